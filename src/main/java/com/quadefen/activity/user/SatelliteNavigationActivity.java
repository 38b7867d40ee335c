/*
 * Settings screen for sharing the user's location in one of two exclusive modes: real-time
 * (positionType "1") or a fixed address (positionType "2"), or neither ("0"). Turning one toggle
 * on turns the other off. Each change is sent as a "positionType" update with request code 1127. A
 * fixed address is picked in LocationCameraActivity, turned into JSON, and sent as
 * "positionStatic" with request code 22. Successful replies update the app's logged-in user and
 * the local database and post an UpdateUser event. Leaving by back or the title arrow returns the
 * edited user with result code 9.
 */
package com.quadefen.activity.user;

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
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.amap.navigation.LocationCameraActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.LocationInfo;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.UserInfo;
import com.quadefen.togglebutton.ToggleButton;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class SatelliteNavigationActivity extends BaseActivity {

    private TextView title_right;
    private TextView tvTitle;
    private ImageView title_Left;
    private LinearLayout ll_title_bar;
    private ToggleButton tb_rt_navigation_switch;
    private ToggleButton tb_fixation_navigation_switch;
    private TextView tv_fixation_navigation_address;
    private TextView tv_rt_navigation_info;
    private TextView et_id_code;
    /**
     * The user being edited. It is taken from the intent, or else from the login user, and it is
     * the object whose position fields the toggles change.
     */
    private UserInfo userDetail;
    private LinearLayout ll_setting_location_info;
    private NewInfoApi mApi;
    private String location;
    /**
     * Parsed fixed location. It supplies the address text and is serialized into positionStatic.
     */
    private LocationInfo mLocationInfo;
    /**
     * Created at the end of onCreate and used only when server replies arrive.
     */
    private UserInfoDB userInfoDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_satellite_navigation);
        // Restores the login user saved under "s_naviga_user" if the app lost it while the screen
        // was in the background.
        if (savedInstanceState != null) {
            if (getApp().getUserLoginInfo() == null) {
                getApp().setUserLoginInfo((BaseUser) savedInstanceState
                        .getSerializable("s_naviga_user"));
            }
        }
        findByID();
        initListener();
        // updateUI must run before init, because init reads userDetail to fill in the ID code and
        // the toggles.
        updateUI(getIntent());
        init();
        userInfoDB = new UserInfoDB(this);
    }

    // 初始化控件ByID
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

    // 初始化界面
    @Override
    public void init() {
        super.init();
        title_right.setText(getResources().getString(R.string.write_done));
        title_right.setTextColor(getResources().getColor(R.color.s11));
        title_right.setVisibility(View.INVISIBLE);
        tvTitle.setText(getResources().getString(
                R.string.setting_location_navigation));
        tvTitle.setTextColor(getResources().getColor(R.color.s2));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar
                .getLayoutParams();
        // Margins are plain pixels: 5 above and 5 below the title bar.
        params.setMargins(0, 5, 0, 5);
        ll_title_bar.setLayoutParams(params);
        mApi = new NewInfoApi();
        if (userDetail != null) {
            // The empty-string prefix turns a null ID code into the text "null" instead of
            // failing.
            et_id_code.setText("" + userDetail.getIdCode());
            setOpenSwitch();
        }
    }

    // 设置打开开关
    private void setOpenSwitch() {
        // A stored fixed location is parsed only once. Backslashes are removed first, so a JSON
        // string stored with escaped quotes can still be parsed.
        if (mLocationInfo == null
                && !Util.isEmpty(userDetail.getPositionStatic(), "null")) {
            mLocationInfo = JSONObject.parseObject(userDetail
                    .getPositionStatic().replace("\\", ""), LocationInfo.class);
        }
        // Type "1" shows real-time sharing as on and the fixed mode as closed.
        if (!Util.isEmpty(userDetail.getPositionType(), "null")
                && userDetail.getPositionType().equals("1")) {

            tb_rt_navigation_switch.setToggleOn();
            tv_fixation_navigation_address.setText("固定导航已关闭");
            tv_rt_navigation_info.setText("位置已共享");
        } else if (!Util.isEmpty(userDetail.getPositionType(), "null")
                && userDetail.getPositionType().equals("2")
                && !Util.isEmpty(userDetail.getPositionStatic(), "null")) {
            tb_rt_navigation_switch.setToggleOff();
            tv_rt_navigation_info.setText("实时导航已关闭");
            tb_fixation_navigation_switch.setToggleOn();
            tv_fixation_navigation_address.setText(mLocationInfo
                    .getFormatAddress() + mLocationInfo.getStreetNumber());
        } else {
            tb_rt_navigation_switch.setToggleOff();
            tv_rt_navigation_info.setText("实时导航已关闭");
            tb_fixation_navigation_switch.setToggleOff();
            tv_fixation_navigation_address.setText("固定导航已关闭");

        }
    }

    // 设置监听事件
    @Override
    public void initListener() {
        super.initListener();
        title_Left.setOnClickListener(this);
        ll_setting_location_info.setOnClickListener(this);
        tb_rt_navigation_switch
                .setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                    @Override
                    public void onToggle(boolean on) {

                        // Turning real-time on forces the fixed toggle off and sends type "1".
                        if (on) {
                            tv_rt_navigation_info.setText("位置已共享");
                            tb_rt_navigation_switch.setToggleOn();
                            userDetail.setPositionType("1");
                            tb_fixation_navigation_switch.setToggleOff();
                            tv_fixation_navigation_address.setText("固定导航已关闭");
                            mApi.updateUserInfo(userDetail.getId(),
                                    "positionType",
                                    "" + 1, getToken(), 1127,
                                    SatelliteNavigationActivity.this, null, null);
                        } else {
                            // 固定导航开着则切换为固定导航，否则全部关闭
                            if (tb_fixation_navigation_switch.getToggle())
                                userDetail.setPositionType("2");

                            else
                                userDetail.setPositionType("0");

                            tv_rt_navigation_info.setText("实时导航已关闭");
                            tb_rt_navigation_switch.setToggleOff();

                            mApi.updateUserInfo(userDetail.getId(),
                                    "positionType",
                                    "" + userDetail.getPositionType(), getToken(), 1127,
                                    SatelliteNavigationActivity.this, null, null);
                        }

                    }
                });
        tb_fixation_navigation_switch
                .setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                    @Override
                    public void onToggle(boolean on) {
                        if (on) {
                            // Fixed mode cannot be turned on without a stored location. The toggle
                            // is reverted, the local type is set from the real-time toggle without
                            // being sent, and a prompt opens with request code 28.
                            if (Util.isEmpty(userDetail.getPositionType(), "null") || Util.isEmpty(userDetail.getPositionStatic(), "null")) {
                                // 尚未设定固定位置，提示先设定
                                if (tb_rt_navigation_switch.getToggle())
                                    userDetail.setPositionType("1");

                                else
                                    userDetail.setPositionType("0");
                                tv_fixation_navigation_address.setText("固定导航已关闭");
                                tb_fixation_navigation_switch.setToggleOff();
                                Intent intent = new Intent(SatelliteNavigationActivity.this, AlertDialogActivity.class);
                                intent.putExtra("alertdialog_type", "3");
                                intent.putExtra("alertdialog_title", "请先设定您的位置");
                                startActivityForResult(intent, 28);
                            } else {
                                // With a stored location, fixed mode becomes type "2", real-time
                                // is switched off, and the address is shown.
                                userDetail.setPositionType("2");
                                tb_rt_navigation_switch.setToggleOff();
                                tv_rt_navigation_info.setText("实时导航已关闭");
                                mApi.updateUserInfo(userDetail.getId(),
                                        "positionType",
                                        "" + userDetail.getPositionType(), getToken(), 1127,
                                        SatelliteNavigationActivity.this, null, null);
                                tb_fixation_navigation_switch.setToggleOn();
                                tv_fixation_navigation_address.setText(mLocationInfo
                                        .getFormatAddress() + mLocationInfo.getStreetNumber());
                            }
                        } else {
                            // 实时导航开着则保留实时导航，否则全部关闭
                            if (tb_rt_navigation_switch.getToggle())
                                userDetail.setPositionType("1");

                            else
                                userDetail.setPositionType("0");
                            tv_fixation_navigation_address.setText("固定导航已关闭");
                            tb_fixation_navigation_switch.setToggleOff();
                            mApi.updateUserInfo(userDetail.getId(),
                                    "positionType",
                                    "" + userDetail.getPositionType(), getToken(), 1127,
                                    SatelliteNavigationActivity.this, null,
                                    null);
                        }
                    }
                });
    }

    // 互动点击触发事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_setting_location_info:
                Intent intent = new Intent(SatelliteNavigationActivity.this,
                        LocationCameraActivity.class);
                // Request code 22 marks the location picker; its result arrives in
                // onActivityResult with result code 22.
                startActivityForResult(intent, 22);
                // Build.VERSION.SDK is a string, so it is parsed before the comparison; API level
                // 5 and above gets the slide-in transition.
                if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
                break;
            case R.id.title_Left:
                Intent userIntent = new Intent();
                userIntent.putExtra("user_detail", userDetail);
                // Result code 9 carries the edited userDetail back to the calling screen, the same
                // as the back key does.
                SatelliteNavigationActivity.this.setResult(9, userIntent);
                finish();
                AnimUtil.anim_finish(this);
                break;

        }
    }

    // 界面的更新
    public void updateUI(Intent intent) {
        // The intent extra takes priority; the login user's model is used only when no extra was
        // passed.
        if (intent != null) {
            userDetail = (UserInfo) intent.getSerializableExtra("user_detail");
        }
        if (userDetail == null && getApp().getUserLoginInfo() != null) {
            userDetail = getApp().getUserLoginInfo().getUserModel();
        }

    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);
        ResultVo resultVo = JSONObject.parseObject(responseInfo.result,
                ResultVo.class);
        // A reply to the positionStatic update (22). The location JSON is stored on both
        // userDetail and the app's user, persisted, and broadcast, and the fixed toggle is shown
        // as on with its address.
        if (requestCode == 22 && resultVo.getRes() == 1) {
            userDetail.setPositionStatic(location);
            getApp().getUserInfo().setPositionStatic(location);
            userInfoDB.updateLocating(getApp().getUserLoginInfo());
            UpdateUser updateUser = new UpdateUser(this.getClass()
                    .getSimpleName(), getApp().getUserLoginInfo());
            userInfoDB.updateLogingUser(updateUser.getUserInfo());
            EventBus.getDefault().post(updateUser);
            tv_fixation_navigation_address.setText(mLocationInfo
                    .getFormatAddress() + mLocationInfo.getStreetNumber());
            tb_fixation_navigation_switch.setToggleOn();
        } else if (requestCode == 1127 && resultVo.getRes() == 1) {
            getApp().getUserLoginInfo().setUserModel(userDetail);
            userInfoDB.updateLocating(getApp().getUserLoginInfo());
            UpdateUser updateUser = new UpdateUser(this.getClass()
                    .getSimpleName(), getApp().getUserLoginInfo());
            userInfoDB.updateLogingUser(updateUser.getUserInfo());
            EventBus.getDefault().post(updateUser);
        } else {
            Util.showHintDialog(
                    SatelliteNavigationActivity.this,
                    Util.isEmpty(resultVo.getMsg()) ? "更改失败" : resultVo
                            .getMsg(), 1);
        }

    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable error) {
        super.requestFailure(requestCode, position, msg, error);
        // Any transport failure shows the same network error dialog, whatever the request was.
        Util.showHintDialog(
                SatelliteNavigationActivity.this, "碉堡了，网络跳线了", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 26, from either screen this one launches, opens the location picker again
        // with request code 22.
        if (resultCode == 26) {
            Intent intent = new Intent(SatelliteNavigationActivity.this,
                    LocationCameraActivity.class);
            startActivityForResult(intent, 22);
        } else if (resultCode == 22) {
            // A picked location arrives as the Parcelable "location_info" extra.
            mLocationInfo = data.getParcelableExtra("location_info");
            location = locationToJson(mLocationInfo);
            // An empty string here means no location was returned. In that case no request is sent
            // and the toggles keep their state.
            if (!Util.isEmpty(location)) {
                userDetail.setPositionType("2");
                tv_rt_navigation_info.setText("实时导航已关闭");
                tb_rt_navigation_switch.setToggleOff();
                // Two separate requests are sent: positionType "2" (1127) and the location JSON
                // (22). successData handles each reply on its own, so one can succeed while the
                // other fails.
                mApi.updateUserInfo(userDetail.getId(), "positionType",
                        "" + userDetail.getPositionType(), getToken(), 1127, this, null, null);
                mApi.updateUserInfo(userDetail.getId(), "positionStatic",
                        location, getToken(), 22, this, null,
                        null);
            }

        } else if (resultCode == 27) {
            // Result code 27 only switches the fixed toggle back off.
            tb_fixation_navigation_switch.setToggleOff();
        }
    }

    private String locationToJson(LocationInfo locationInfo) {
        String str = "";
        // A null location gives an empty string, which onActivityResult treats as nothing picked.
        if (locationInfo == null) {
            return str;
        }
        // Before serializing, the stored location is given type "1" and the current time as its
        // update time, so both fields are part of the JSON sent as positionStatic.
        mLocationInfo.setType("1");
        mLocationInfo.setUpdateTime("" + ConvertUtil.getStringDate(new Date()));
        return JSON.toJSONString(locationInfo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putSerializable("s_naviga_user", getApp().getUserLoginInfo());
    }

    /**
     * 返回键带回用户信息并关闭界面
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back returns the edited user with result code 9 and returns true, so the default back
        // handling does not run a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("user_detail", userDetail);
            SatelliteNavigationActivity.this.setResult(9, intent);
            finish();
            AnimUtil.anim_finish(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
