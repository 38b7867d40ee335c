/*
 * Lets the user switch between two mutually exclusive navigation modes, real-time location sharing
 * and a fixed stored position, for the user passed in the launching intent. Each mode is a string
 * flag on userDetail, "0" meaning on and "1" off: userAutoNav for real-time and userPositionUse
 * for fixed. Toggle changes and location picks update the flags locally, then send both through
 * InfoApi with request code 1127; a newly picked position is uploaded with code 22. successData
 * copies confirmed values into the application's loginInfo and the local database. Leaving the
 * screen returns the edited userDetail with result code 9.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.amap.navigation.LocationCameraActivity;
import com.quadefen.bean.LocationInfo;
import com.quadefen.bean.UserDetail;
import com.quadefen.common.InfoApi;
import com.quadefen.db.UserInfoDB;
import com.quadefen.togglebutton.ToggleButton;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.Date;

/**
 * 卫星导航
 */
public class SatelliteNavigationActivity extends BaseActivity {
    private LinearLayout ll_title_bar;           //自定义标题栏linearLayout
    private UserDetail userDetail;               //封装用户信息
    private ToggleButton tb_rt_navigation_switch;      //实时导航开关
    private ToggleButton tb_fixation_navigation_switch;//固定导航开关
    private LocationInfo mLocationInfo;          //位置信息
    /**
     * JSON form of the last picked location, built in onActivityResult; it becomes userDetail's
     * position only after the upload with code 22 succeeds.
     */
    private String location;
    private TextView tv_rt_navigation_info;   //实时导航状态信息 用于更新UI
    private LinearLayout ll_setting_location_info;//设定 设置位置信息
    private TextView tv_fixation_navigation_address;//固定导航地址显示
    private TextView et_id_code;

    private InfoApi mApi;
    private TextView title_right, tvTitle;          //右边按钮  标题
    private ImageView title_Left;                     //返回按钮
    /**
     * Created last in onCreate; only the network callbacks use it.
     */
    private UserInfoDB userInfoDB;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_satellite_navigation);

        // Restoring mLocationInfo here lets setOpenSwitch reuse it instead of parsing the stored
        // position again. updateUI below reads userDetail from the launching intent only when none was restored.
        if(savedInstanceState!=null){
            if(userDetail==null){
                userDetail=savedInstanceState.getParcelable("satelliteNavigation_userDetail");
            }
            if(mLocationInfo==null){
                mLocationInfo=savedInstanceState.getParcelable("satelliteNavigation_mLocationInfo");
            }
        }
            // Views must be bound before initListener and init touch them, and userDetail must be
            // set before init, which reads it to fill the id text and switches.
            findByID();
            initListener();
            if(userDetail==null){
                updateUI(getIntent());
            }
            init();
            userInfoDB = new UserInfoDB(this);


    }

    @Override
    public void findByID() {
        super.findByID();
        title_right = (TextView) findViewById(R.id.title_right);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_Left = (ImageView) findViewById(R.id.title_Left);
        ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
        tb_rt_navigation_switch = (ToggleButton) findViewById(R.id.tb_rt_navigation_switch);
        tb_fixation_navigation_switch = (ToggleButton) findViewById(R.id.tb_fixation_navigation_switch);
        tv_fixation_navigation_address = (TextView) findViewById(R.id.tv_fixation_navigation_address);
		tv_rt_navigation_info = (TextView) findViewById(R.id.tv_rt_navigation_info);
        et_id_code = (TextView) findViewById(R.id.et_id_code);
        ll_setting_location_info = (LinearLayout) findViewById(R.id.ll_setting_location_info);
    }

    @Override
    public void init() {
        super.init();
        title_right.setText(getResources().getString(R.string.write_done));
        title_right.setTextColor(getResources().getColor(R.color.s11));
        title_right.setVisibility(View.INVISIBLE);
        tvTitle.setText(getResources().getString(R.string.setting_location_navigation));
        tvTitle.setTextColor(getResources().getColor(R.color.s2));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
        // Five pixels of top and bottom margin on the title bar, since setMargins takes pixels.
        params.setMargins(0, 5, 0, 5);
        ll_title_bar.setLayoutParams(params);
        // Created here rather than in onCreate; the toggle listeners and result handler use it,
        // and those only run after onCreate has returned.
        mApi=new InfoApi();
        // With no userDetail from the intent or saved state, the id text and switches keep their
        // layout defaults.
        if (userDetail != null) {
            et_id_code.setText(userDetail.getUserIdCode() + "");
            setOpenSwitch();
        }
    }

    /**
     * 设置选择框的开关
     */
    private void setOpenSwitch() {
        // Any value other than "0", including empty or the literal text "null", shows real-time
        // navigation as off.
        if (!Util.isEmpty(userDetail.getUserAutoNav()) && !userDetail.getUserAutoNav().equals("null")) {
            if (userDetail.getUserAutoNav().equals("0")) {
                tb_rt_navigation_switch.setToggleOn();
                tv_rt_navigation_info.setText("位置已共享");
            } else {
                tb_rt_navigation_switch.setToggleOff();
                tv_rt_navigation_info.setText("实时导航已关闭");
            }
        } else {
            tb_rt_navigation_switch.setToggleOff();
            tv_rt_navigation_info.setText("实时导航已关闭");
        }
        // Fixed navigation needs both a usage flag and a stored position; the stored position is
        // JSON that may carry escaping backslashes, which are stripped before parsing. For
        // example, a stored position with flag "1" is still parsed, but the switch is shown off.
        if (!Util.isEmpty(userDetail.getUserPositionUse()) && !userDetail.getUserPositionUse().equals("null") &&
                !Util.isEmpty(userDetail.getUserPosition()) && !userDetail.getUserPosition().equals("null")) {
            // A location restored from saved state is kept instead of reparsing the stored one.
            if(mLocationInfo==null) {
                mLocationInfo = JSONObject.parseObject(userDetail.getUserPosition().replace("\\", ""), LocationInfo.class);
            }
            if (userDetail.getUserPositionUse().equals("0"))  {     //固定导航  开
                tb_fixation_navigation_switch.setToggleOn();
                tv_fixation_navigation_address.setText(mLocationInfo.getFormatAddress() +mLocationInfo.getStreetNumber());

            } else {
                tb_fixation_navigation_switch.setToggleOff();
                tv_fixation_navigation_address.setText("固定导航已关闭");
            }
        } else {
            tb_fixation_navigation_switch.setToggleOff();
            tv_fixation_navigation_address.setText("固定导航已关闭");
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        title_Left.setOnClickListener(this);
        ll_setting_location_info.setOnClickListener(this);
        tb_rt_navigation_switch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning real-time sharing on forces fixed navigation off in both the flag and
                // the switch, and both flags go to the server in one call.
                if (on) {                       //实时导航共享 开
                    tv_rt_navigation_info.setText("位置已共享");
                    tb_rt_navigation_switch.setToggleOn();
                    userDetail.setUserAutoNav("0");
                    userDetail.setUserPositionUse("1");
                    tb_fixation_navigation_switch.setToggleOff();
                    tv_fixation_navigation_address.setText("固定导航已关闭");
                    mApi.updateUserAutoNavAndUserPositionUse(userDetail.getUserId(),userDetail.getUserAutoNav(),userDetail.getUserPositionUse(),1127,SatelliteNavigationActivity.this);
                } else {
                    // Turning it off leaves userPositionUse unchanged, so fixed navigation stays
                    // as it was.
                    userDetail.setUserAutoNav("1");
                    tv_rt_navigation_info.setText("实时导航已关闭");
                    tb_rt_navigation_switch.setToggleOff();
                    mApi.updateUserAutoNavAndUserPositionUse(userDetail.getUserId(),userDetail.getUserAutoNav(),userDetail.getUserPositionUse(),1127,SatelliteNavigationActivity.this);
                }
            }
        });

        tb_fixation_navigation_switch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {       //固定导航 开
                    // Fixed navigation can only be switched on when a position is already stored;
                    // it then turns real-time sharing off.
                    if (!Util.isEmpty(userDetail.getUserPositionUse()) && !userDetail.getUserPositionUse().equals("null") &&
                            !Util.isEmpty(userDetail.getUserPosition()) && !userDetail.getUserPosition().equals("null")) {
                        userDetail.setUserPositionUse("0");
                        userDetail.setUserAutoNav("1");
                        tb_rt_navigation_switch.setToggleOff();
                        tv_rt_navigation_info.setText("实时导航已关闭");
                        mApi.updateUserAutoNavAndUserPositionUse(userDetail.getUserId(),userDetail.getUserAutoNav(),userDetail.getUserPositionUse(),1127,SatelliteNavigationActivity.this);
                        tb_fixation_navigation_switch.setToggleOn();
                        tv_fixation_navigation_address.setText(mLocationInfo.getFormatAddress()+mLocationInfo.getStreetNumber());
                    } else {
                        // Without a stored position the switch is forced back off and an alert
                        // asks the user to set one; nothing is sent to the server. A result code
                        // of 26 from that alert opens the location picker in onActivityResult.
                        userDetail.setUserPositionUse("1");
                        tv_fixation_navigation_address.setText("固定导航已关闭");
                        tb_fixation_navigation_switch.setToggleOff();
                        Intent intent = new Intent(SatelliteNavigationActivity.this, AlertDialogActivity.class);
                        intent.putExtra("alertdialog_type", "3");
                        intent.putExtra("alertdialog_title", "请先设定您的位置");
                        startActivityForResult(intent,28);
                    }
                } else {
                    userDetail.setUserPositionUse("1");
                    tv_fixation_navigation_address.setText("固定导航已关闭");
                    tb_fixation_navigation_switch.setToggleOff();
                    mApi.updateUserAutoNavAndUserPositionUse(userDetail.getUserId(),userDetail.getUserAutoNav(),userDetail.getUserPositionUse(),1127,SatelliteNavigationActivity.this);
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = null;
        switch (view.getId()) {
            // Result code 9 with the edited userDetail is the same reply onKeyDown sends for the
            // back key.
            case R.id.title_Left:           //返回用户设置 携带用户信息 以更新UI
                intent = new Intent();
                intent.putExtra("user_detail", userDetail);
                setResult(9, intent);
                finish();
                AnimUtil.anim_finish(this);
                break;
            case R.id.ll_setting_location_info:  //设定设置位置信息
                intent = new Intent(this, LocationCameraActivity.class);
                startActivityForResult(intent, 22);
                // Build.VERSION.SDK is the API level as a string; the slide transition is applied
                // only from level 5 upward.
                if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
        }
    }

    /**
     * A null intent leaves userDetail unchanged; an intent without a user_detail extra sets it to
     * null, and init then skips filling the screen.
     */
    public void updateUI(Intent intent) {
        if (intent != null) {
            userDetail = intent.getParcelableExtra("user_detail");
        }
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);
        // Responses are dispatched by request code: 22 is the position upload and 1127 the flag
        // update. The 1127 result is also checked against code.
        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
        // The body is parsed as JSON with a code field, where "1" means success.
        String code = jsonObject.getString("code");
        // A confirmed upload (code 22) stores the picked JSON as the user position, mirrors all
        // three values into the application's loginInfo and the database, then shows the address
        // and turns the fixed switch on.
        if (requestCode == 22 && !Util.isEmpty(code) && code.equals("1")) {
            userDetail.setUserPosition(location);
            ((SApplication) getApplication()).loginInfo.setUserPosition(userDetail.getUserPosition());
            ((SApplication) getApplication()).loginInfo.setUserAutoNav(userDetail.getUserAutoNav());
            ((SApplication) getApplication()).loginInfo.setUserPositionUse(userDetail.getUserPositionUse());
            userInfoDB.updateLocating(((SApplication) getApplication()).loginInfo);
            tv_fixation_navigation_address.setText(mLocationInfo.getFormatAddress()+mLocationInfo.getStreetNumber());
            tb_fixation_navigation_switch.setToggleOn();
        }else if(requestCode==1127 && !Util.isEmpty(code) && code.equals("1")){
            ((SApplication) getApplication()).loginInfo.setUserPosition(userDetail.getUserPosition());
            ((SApplication) getApplication()).loginInfo.setUserAutoNav(userDetail.getUserAutoNav());
            ((SApplication) getApplication()).loginInfo.setUserPositionUse(userDetail.getUserPositionUse());
            userInfoDB.updateLocating(((SApplication) getApplication()).loginInfo);
        }else {
            // Any other outcome, including a code other than "1" on either request, shows the
            // server's message field.
            Util.showHintDialog(this, jsonObject.getString("message"), 1);
        }
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, HttpException error) {
        super.requestFailure(requestCode, position, msg, error);
        // Every transport failure shows the same fixed hint, whatever the request code.
        Util.showHintDialog(this, "碉堡了，网络跳线了", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 26 comes from the alert opened when fixed navigation lacked a position: the fixed
        // flag is set on and sent, then the location picker opens under request code 22 so its
        // answer lands in the next branch.
        if(resultCode==26){
            userDetail.setUserPositionUse("0");
            mApi.updateUserAutoNavAndUserPositionUse(userDetail.getUserId(),userDetail.getUserAutoNav(),userDetail.getUserPositionUse(),1127,this);
            Intent intent=new Intent(this, LocationCameraActivity.class);
            startActivityForResult(intent, 22);
        }else if (resultCode == 22) {//设定位置信息成功
            // The picker returns its choice as a location_info extra; its JSON form is kept in
            // location until the upload confirms it.
            mLocationInfo = data.getParcelableExtra("location_info");
            this.location = locationToJson(mLocationInfo);
            // Picking a location turns fixed navigation on, and turns real-time sharing off if it
            // was on, keeping the two exclusive.
            if("0".equals(userDetail.getUserAutoNav())){     //实时导航共享 开 关闭
                userDetail.setUserAutoNav("1");
                tb_rt_navigation_switch.setToggleOff();
            }
            userDetail.setUserPositionUse("0");
            mApi.updateUserAutoNavAndUserPositionUse(userDetail.getUserId(),userDetail.getUserAutoNav(),userDetail.getUserPositionUse(),1127,this);
            // An empty string from locationToJson, as for a missing location_info extra, skips the
            // position upload while the flag update above is still sent.
            if(!Util.isEmpty(location)) {
                mApi.updateUserPosition(userDetail.getUserId(), location, 22, this);
            }

        }else if(resultCode==27){//设置位置信息 点击取消回调
            // Result 27 means the picker was cancelled, so only the switch is reset; the flags and
            // the server are left untouched.
            tb_fixation_navigation_switch.setToggleOff();
        }

    }
    /**
     * Returns "" for null; otherwise stamps type "1" and the current time as the update time on
     * mLocationInfo before serializing the given object with fastjson. The only caller passes
     * mLocationInfo itself, so the stamps appear in the JSON.
     */
    private String locationToJson(LocationInfo location) {
        String str;
        if (location == null) {
            str = "";
        } else {
            mLocationInfo.setType("1");
            mLocationInfo.setUpdateTime(ConvertUtil.getStringDate(new Date()) + "");
            // 将类类型转变为json字符串
            str = JSON.toJSONString(location);
        }
        return str;
    }



    /**
     * The back key replies exactly like the title-bar back button, so the caller gets the updated
     * userDetail either way.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("user_detail", userDetail);
            setResult(9, intent);
            finish();
            AnimUtil.anim_finish(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null values are not stored, so onCreate then falls back to the intent or to parsing the
        // stored position.
        if(userDetail!=null){
            outState.putParcelable("satelliteNavigation_userDetail",userDetail);
        }
        if(mLocationInfo!=null){
            outState.putParcelable("satelliteNavigation_mLocationInfo",mLocationInfo);
        }
    }
}
