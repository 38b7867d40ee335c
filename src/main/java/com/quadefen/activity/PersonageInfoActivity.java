/*
 * Shows a user profile, lets the user edit name, sex, age and profession in place, and opens other
 * screens for the avatar, signature, QR code and logout. Profile data arrives as Parcelable extras
 * ("userdetail", "user") or from a saved bundle, and updateUI copies it into the text views. When
 * a "user" extra is present, the edit listeners are never attached, the arrows and logout button
 * are hidden, and that user's details are fetched with request 1119. Each inline save writes into
 * mDetail, shows a progress popup and calls InfoApi.updateUserDetail with a code from 2028 to
 * 2031. successData then closes the matching editor and copies the confirmed field into
 * mUserDetail, which is returned to the caller with result code 9 when the screen closes.
 */
package com.quadefen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.bean.User;
import com.quadefen.bean.UserDetail;
import com.quadefen.bean.UserInfo;
import com.quadefen.bean.eventbus.UserMessage;
import com.quadefen.common.BaseAPI;
import com.quadefen.common.InfoApi;
import com.quadefen.db.UserInfoDB;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.quadefen.view.CircleImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * 个人信息
 *
 */
public class PersonageInfoActivity extends BaseActivity {
    /**
     * 用户信息
     */
    private UserDetail mUserDetail,mDetail;
    /**
     * Display rows and their tap areas; the ll_*_outer layouts around the name, age and profession
     * rows open the same inline editor as the inner rows and arrows.
     */
    private LinearLayout ll_two_dimension_code,ll_sign,ll_age, ll_age_outer,ll_sex, ll_setting_sex, ll_name
            ,ll_name_outer, ll_profession_outer, ll_profession,ll_avatar;
    /**
     * Sends profile requests; each call passes a request code, and successData and requestFailure
     * branch on that same code.
     */
    private InfoApi mApi;
    /**
     * Inline editors, each paired with a display row: rl_username_edit with ll_name, rl_sex with
     * ll_sex, rl_age_edit with ll_age, rl_profession_edit with ll_profession; only one of each
     * pair is shown at a time.
     */
    private RelativeLayout rl_sex, rl_age_edit, rl_profession_edit,rl_username_edit, rl_is_visible;
    public RelativeLayout rl_sign;
    /**
     * ll_is_visible is the display row of the field being edited and rl_is_visible is its editor;
     * opening another field restores this pair first, so at most one editor is open. Both are null
     * until the first editor opens.
     */
    private LinearLayout ll_is_visible;
    private EditText et_age, et_profession,et_name;
    private TextView tv_user_name,tv_user_sex, tv_age_value, tv_profession_value,tv_user_id,tv_user_sign;
    private RadioButton rdo_sex_man, rdo_sex_woman;
    private TextView title_right;
    private TextView btn_sex_ok, btn_name_ok, btn_age_ok, btn_profession_ok;
    /**
     * Holder returned by PopWindowUtil.mySendPopWindow; element 0 is cast to PopupWindow, and
     * onClick drops most taps while it is showing. It stays null until the first save.
     */
    private Object[] popWindow;
    private LinearLayout ll_edit_personage_info;
    private ImageView img_forward_user_icon, img_user_id, img_forward_user_name, img_forward_two_dimension_code, img_forward_sex, img_forward_age,
            img_forward_profession ,img_forward_sign;
    private LinearLayout ll_title_bar;
    private ImageView title_Left;
    private TextView tvTitle;
    private final String TAG = PersonageInfoActivity.class.getSimpleName();
    private SharedPreferences sp;
    private CircleImageView img_user_icon;
    private Button btn_log_out;
    /**
     * Filled from the "user" extra; when non-null the screen is read-only and its details come
     * from request 1119 instead of the "userdetail" extra.
     */
    private UserInfo userDetail;
    private UserInfoDB userInfoDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personage_info);
        findByID();
        init();
        // Restores the models written by onSaveInstanceState, using the same keys; a field that is
        // already set is not overwritten.
        if (savedInstanceState != null){
            if (mDetail == null){
                mDetail = savedInstanceState.getParcelable("p_mDetail_user");
            }
            if (mUserDetail == null){
                mUserDetail = savedInstanceState.getParcelable("p_mUserDetail_user");
            }
            if (userDetail == null){
                userDetail = savedInstanceState.getParcelable("p_userDetail_user");
            }
            // The app-wide login record lives on the Application object, so it is restored from
            // the bundle as well when it is missing.
            if (((SApplication)getApplication()).loginInfo == null){
                ((SApplication)getApplication()).loginInfo = savedInstanceState.getParcelable("p_login_user");
            }

        }
        // Must run before initListener, because initListener checks userDetail, which is set here
        // or restored above, to decide whether the edit listeners are attached. It also needs mApi from init.
        updateUI(savedInstanceState == null ? getIntent() : null);
        initListener();
    }

    /**
     * 初始化变量
     */
    public void init() {
        super.init();
        sp = getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME,
                Context.MODE_PRIVATE); // 参数1：内部使用名字（生：含义，生成的时候的含义） 参数2：操作模式

        mApi = new InfoApi();
        userInfoDB = new UserInfoDB(this);
    }

    /**
     * The back button and the QR-code row always get this listener; every editing view gets it
     * only when userDetail is null, so taps on them do nothing for a read-only profile.
     */
    public void initListener() {
        super.initListener();
        title_Left.setOnClickListener(this);
        ll_two_dimension_code.setOnClickListener(this);
        if (userDetail == null) {
            ll_avatar.setOnClickListener(this);
            img_forward_user_icon.setOnClickListener(this);
            img_forward_user_name.setOnClickListener(this);
            img_forward_sex.setOnClickListener(this);
            img_forward_age.setOnClickListener(this);
            img_forward_profession.setOnClickListener(this);
            img_forward_two_dimension_code.setOnClickListener(this);
            img_forward_sign.setOnClickListener(this);
            ll_name.setOnClickListener(this);
            ll_setting_sex.setOnClickListener(this);
            ll_age.setOnClickListener(this);
            ll_profession.setOnClickListener(this);
            ll_sign.setOnClickListener(this);
            btn_name_ok.setOnClickListener(this);
            btn_sex_ok.setOnClickListener(this);
            btn_age_ok.setOnClickListener(this);
            btn_profession_ok.setOnClickListener(this);
            btn_log_out.setOnClickListener(this);
            ll_name_outer.setOnClickListener(this);
            ll_age_outer.setOnClickListener(this);
            ll_profession_outer.setOnClickListener(this);
        }
    }

    /**
     * All clicks come through here; each id case either opens an editor, saves one field, or
     * starts another screen.
     */
    @Override
    public void onClick(final View v) {


        // A tap is handled if it is back, avatar or logout, or if no progress popup exists yet or
        // it is hidden; while a save popup is showing, taps on rows and OK buttons are ignored.
        if ((v.getId() == R.id.title_Left || v.getId() == R.id.ll_avatar || (v.getId() == R.id.btn_log_out) || popWindow == null || ((PopupWindow) popWindow[0]).isShowing() == false)) {
            super.onClick(v);

            switch (v.getId()) {
                case R.id.btn_log_out:
                    //退出登录
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("alertdialog_type", "3");
                    intent.putExtra("alertdialog_title", getResources().getString(R.string.log_out_hint));
                    startActivityForResult(intent, 28);
                    break;
                case R.id.ll_avatar://头像
                    // Passes the user id and id code from mUserDetail; any result with code 9 is
                    // reapplied through updateUI(data).
                    Intent photoGraph = new Intent(PersonageInfoActivity.this, PhotoGraphActivity.class);
                    photoGraph.putExtra("Avatar", "Avatar");
                    photoGraph.putExtra("type", "User");
                    photoGraph.putExtra("userid",mUserDetail.getUserId());
                    photoGraph.putExtra("idCode",""+mUserDetail.getUserIdCode());
                    startActivityForResult(photoGraph,15);
                    AnimUtil.anim_fade_in(PersonageInfoActivity.this);
                    break;
                case R.id.ll_name_outer:
                case R.id.ll_name://昵称
                case R.id.img_forward_user_name:
                    et_name.setText(tv_user_name.getText());
                    Util.setCursorLocation(et_name);
                    // Closes whatever editor is open: its display row is shown again and its
                    // editor hidden, before this row's pair takes over.
                    if (ll_is_visible != null) {
                        ll_is_visible.setVisibility(View.VISIBLE);
                        rl_is_visible.setVisibility(View.GONE);
                    }
                    ll_is_visible = ll_name;
                    rl_is_visible = rl_username_edit;
                    ll_name.setVisibility(View.GONE);
                    rl_username_edit.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_name_ok:
                    Util.hideInput(PersonageInfoActivity.this,et_name);
                    String name = et_name.getText().toString();
                    // The label is updated before the server answers; if the request fails, the
                    // label keeps the new name and the editor stays open.
                    if(VerifyUtil.checkUserName(name,et_name,PersonageInfoActivity.this, TitleDialogActivity.class)) {
                        tv_user_name.setText("" + name);
                        // The "1" flag set here is put back to "0" in successData once the name
                        // save is confirmed.
                        mDetail.setIfUser("1");
                        mDetail.setUserName(name);
                        // Creates the progress popup on the first save and reuses it afterwards.
                        showPopWindow(PersonageInfoActivity.this, ll_edit_personage_info, popWindow);
                        mApi.updateUserDetail(mDetail, 2028, PersonageInfoActivity.this);
                    }
                    break;
                case R.id.ll_setting_sex:
                case R.id.img_forward_sex://性别
                    if (ll_is_visible != null) {
                        ll_is_visible.setVisibility(View.VISIBLE);
                        rl_is_visible.setVisibility(View.GONE);
                    }

                    ll_is_visible = ll_sex;
                    rl_is_visible = rl_sex;

                    String sex_val = tv_user_sex.getText().toString();
                    // Picks the radio button from the label: any non-empty text other than "男"
                    // checks woman, e.g. "女"; empty text or "男" checks man.
                    if (!Util.isEmpty(sex_val) && !sex_val.trim().equals("男")) {
                        rdo_sex_woman.setChecked(true);
                    }else{
                        rdo_sex_man.setChecked(true);
                    }
                    ll_sex.setVisibility(View.GONE);
                    rl_sex.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_sex_ok:
                    // Sex is stored as a code, "1" for man and "2" for woman; updateUI shows woman
                    // only for "2", so any other value reads as man.
                    StringBuffer sex = new StringBuffer();
                    if (rdo_sex_man.isChecked()) {
                        sex.append("男");
                        mDetail.setUserSex("1");
                    } else {
                        sex.append("女");
                        mDetail.setUserSex("2");
                    }
                    tv_user_sex.setText(sex.toString());

                    showPopWindow(PersonageInfoActivity.this,ll_edit_personage_info,popWindow);
                    mApi.updateUserDetail(mDetail,2029, PersonageInfoActivity.this);
                    break;
                case R.id.ll_age_outer:
                case R.id.ll_age://年龄
                case R.id.img_forward_age:
                    if(ll_is_visible != null){
                        ll_is_visible.setVisibility(View.VISIBLE);
                        rl_is_visible.setVisibility(View.GONE);
                    }
                    ll_is_visible = ll_age;
                    rl_is_visible = rl_age_edit;
                    et_age.setText(tv_age_value.getText());
                    Util.setCursorLocation(et_age);
                    ll_age.setVisibility(View.GONE);
                    rl_age_edit.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_age_ok:
                    Util.hideInput(PersonageInfoActivity.this,et_age);
                    String age = et_age.getText().toString();

                    // Example: "25" is shown, stored in mDetail and sent as request 2030; "120"
                    // leaves mDetail unchanged and only shows the hint.
                    if(!Util.isEmpty(age,"null") && Integer.parseInt(age) <= 99) {
                        tv_age_value.setText(age);
                        mDetail.setAge(age);
                        showPopWindow(PersonageInfoActivity.this,ll_edit_personage_info,popWindow);
                        mApi.updateUserDetail(mDetail,2030, PersonageInfoActivity.this);
                    }else{
                        Util.showHint(PersonageInfoActivity.this,"请输入99以内的数字");
                    }
                    break;
                case R.id.ll_profession_outer:
                case R.id.ll_profession://职业
                case R.id.img_forward_profession:
                    if(ll_is_visible != null){
                        ll_is_visible.setVisibility(View.VISIBLE);
                        rl_is_visible.setVisibility(View.GONE);
                    }
                    ll_is_visible = ll_profession;
                    rl_is_visible = rl_profession_edit;
                    et_profession.setText(tv_profession_value.getText());
                    Util.setCursorLocation(et_profession);
                    ll_profession.setVisibility(View.GONE);
                    rl_profession_edit.setVisibility(View.VISIBLE);

                    break;
                case R.id.btn_profession_ok:
                    Util.hideInput(PersonageInfoActivity.this,et_profession);
                    // Profession has no check, so any text, including an empty one, is stored and
                    // sent as request 2031.
                    String pro = et_profession.getText().toString();
                    tv_profession_value.setText(pro);
                    mDetail.setJob(pro);
                    showPopWindow(PersonageInfoActivity.this,ll_edit_personage_info,popWindow);
                    mApi.updateUserDetail(mDetail,2031, PersonageInfoActivity.this);
                    break;
                case R.id.ll_two_dimension_code://二维码
                case R.id.img_forward_two_dimension_code:
                    Intent qrCodeIntent = new Intent(PersonageInfoActivity.this,MyQrCoreActivity.class);
                    // Passes userDetail, which is null when no "user" extra was given.
                    qrCodeIntent.putExtra("QRcode",userDetail);
                    startActivity(qrCodeIntent);
                    AnimUtil.anim_start(PersonageInfoActivity.this);
                    break;
                case R.id.ll_sign://个性签名
                case R.id.img_forward_sign:
                    Intent signa = new Intent(PersonageInfoActivity.this, PersonalizedSignatureActivity.class);
                    // Gives the signature screen the confirmed copy mUserDetail, not mDetail,
                    // which may hold an edit that is not yet confirmed.
                    signa.putExtra("user_detail", mUserDetail);
                    startActivityForResult(signa, 9);
                    AnimUtil.anim_start(PersonageInfoActivity.this);
                    break;
                case R.id.title_Left://返回
                    // Back closes any popup and returns mUserDetail under "user_detail" with
                    // result code 9, the same as the hardware back key in onKeyDown.
                    PopWindowUtil.dismissMySendPopWindow(popWindow);
                    Intent userIntent = new Intent();
                    userIntent.putExtra("user_detail", mUserDetail);
                    setResult(9, userIntent);
                    finish();
                    // Build.VERSION.SDK is the API level as a string; the custom exit animation is
                    // applied only from level 5 up.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) {
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                    AnimUtil.anim_finish(this);
                    break;

            }
        }
    }
    /**
     * 更新用户数据
     */
    public void updateUI(Intent intent) {
        // The intent is null when onCreate restores from a bundle, so the restored fields are kept
        // and only the labels are refreshed.
        if (intent != null){
            mDetail = intent.getParcelableExtra("userdetail");
            if (mDetail != null){
                    // A JSON round trip builds a separate UserDetail, so edits made to mDetail
                    // stay out of mUserDetail until successData copies each confirmed field
                    // across.
                    mUserDetail = JSONObject.parseObject(JSONObject.toJSONString(mDetail),UserDetail.class);
            }

            userDetail = intent.getParcelableExtra("user");
            // Keeps the app-wide login record in step with the detail just received, including its
            // signature note.
            if (((SApplication)getApplication()).loginInfo != null && mDetail != null){
                ((SApplication)getApplication()).loginInfo.setUserDetail(mDetail);
                ((SApplication)getApplication()).loginInfo.setUser_note(mDetail.getUser_note());
            }

        }
        updateUI();

        if(userDetail != null){
            // Asks the server for this user's details; the answer arrives in successData as
            // request 1119 and replaces mDetail.
            mApi.findUserDetailByUseeId(userDetail.getId(),1119, PersonageInfoActivity.this);
        }
        if (userDetail != null) {
            // One MarginLayoutParams object is shared by seven of the views (not the signature
            // arrow), so setting its left margin to 0 affects all of them at once.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img_forward_user_icon.getLayoutParams();
            ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) img_forward_sign.getLayoutParams();
            params.leftMargin = 0;
            rParams.leftMargin = 0;
            img_forward_user_icon.setLayoutParams(params);
            img_forward_user_name.setLayoutParams(params);
            img_forward_sex.setLayoutParams(params);
            img_forward_age.setLayoutParams(params);
            img_forward_profession.setLayoutParams(params);
            img_forward_two_dimension_code.setLayoutParams(params);
            img_forward_sign.setLayoutParams(rParams);
            img_user_id.setLayoutParams(params);
            // INVISIBLE hides the arrows but keeps their space in the layout; the logout button
            // uses GONE and frees its space.
            img_forward_user_icon.setVisibility(View.INVISIBLE);
            img_forward_user_name.setVisibility(View.INVISIBLE);
            img_forward_sex.setVisibility(View.INVISIBLE);
            img_forward_age.setVisibility(View.INVISIBLE);
            img_forward_profession.setVisibility(View.INVISIBLE);
            img_forward_two_dimension_code.setVisibility(View.INVISIBLE);
            img_forward_sign.setVisibility(View.INVISIBLE);
            img_user_id.setVisibility(View.INVISIBLE);
            btn_log_out.setVisibility(View.GONE);
        }
    }

    /**
     * Copies mDetail into the labels; when mDetail is null the labels keep whatever they showed
     * before.
     */
    public void updateUI() {

        if (mDetail != null) {
            tv_user_name.setText("" + mDetail.getUserName());

            // Only the code "2" shows the woman string; "1", or any other code, shows man, e.g. "
            // 2 " is trimmed and shows woman.
            if (mDetail.getUserSex().trim().equals("2")) {
                tv_user_sex.setText("" + getResources().getString(R.string.sex_woman));
            } else {
                tv_user_sex.setText("" + getResources().getString(R.string.sex_man));
            }

            // The ""+ concatenation turns a null field into the text "null" rather than failing.
            tv_profession_value.setText(""+mDetail.getJob());
            tv_age_value.setText("" + mDetail.getAge());
            tv_user_id.setText(""+mDetail.getUserIdCode());
            tv_user_sign.setText(""+mDetail.getUser_note());
        }
    }

    /**
     * 显示某个popwindow
     *
     * @param context    上下文对象
     * @param parentView popwindow 显示控制位置参照View
     * @param popWindow  需要显示的popwindow
     */
    public void showPopWindow(Activity context, View parentView, Object[] popWindow) {
        // The parameter shadows the field of the same name; callers pass the field, so the first
        // call stores the new popup in this.popWindow and later calls update that same one.
        if (popWindow == null) {
            this.popWindow = PopWindowUtil.mySendPopWindow(context, parentView);
        } else {
            PopWindowUtil.updateMySendPopWindow(context, parentView, 0, "", popWindow);
        }

    }

    @Override
    public void successData(int requestCode, int position,
                            ResponseInfo<String> responseInfo) {

        super.successData(requestCode, position, responseInfo);
        // Every successful response, whatever its request code, dismisses the progress popup with
        // a success message before the branches below run.
        PopWindowUtil.dismissPopWindowSuccess(this, ll_edit_personage_info, "修改成功", popWindow);
        if (requestCode == 1128) {
            UserMessage userMessage = new UserMessage();
            //更新好友信息
            userMessage.setId(((SApplication)getApplication()).loginInfo.getId());
            userMessage.setUser_note(((SApplication)getApplication()).loginInfo.getUser_note());
            userMessage.setUserName(((SApplication)getApplication()).loginInfo.getUserName());
            userMessage.setUserHeadUrl(((SApplication)getApplication()).loginInfo.getUserHeadUrl());

            ((SApplication)getApplication()).loginInfo.setUserName(mDetail.getUserName());

            userMessage.setUserInfo(((SApplication)getApplication()).loginInfo);
            mDetail.setIfUser("0");
            EventBus.getDefault().post(((SApplication)getApplication()).loginInfo);
        }else if(requestCode == 1119){
            // The body is parsed twice, once as a User bean and once as raw JSON to read "code";
            // only code "1" replaces the shown details.
            User user = JSONObject.parseObject(responseInfo.result,User.class);
            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
            if(user != null && !Util.isEmpty(jsonObject) && jsonObject.getString("code").equals("1")){
                // The name lives on User rather than on its detail object, so it is copied in
                // before the labels are refreshed.
                mDetail = user.getUserdetail();
                mDetail.setUserName(user.getUserName());
                updateUI();
            }
        }else if(requestCode == 2028){
            // Name confirmed: closes the name editor, updates the login record, copies the name
            // into mUserDetail and posts the record.
            ll_name.setVisibility(View.VISIBLE);
            rl_username_edit.setVisibility(View.GONE);

            UserMessage userMessage = new UserMessage();
            //更新好友信息
            userMessage.setId(((SApplication)getApplication()).loginInfo.getId());
            userMessage.setUser_note(((SApplication)getApplication()).loginInfo.getUser_note());
            userMessage.setUserName(((SApplication)getApplication()).loginInfo.getUserName());
            userMessage.setUserHeadUrl(((SApplication)getApplication()).loginInfo.getUserHeadUrl());

            ((SApplication)getApplication()).loginInfo.setUserName(mDetail.getUserName());

            userMessage.setUserInfo(((SApplication)getApplication()).loginInfo);
            mDetail.setIfUser("0");
            mUserDetail.setUserName(mDetail.getUserName());
            EventBus.getDefault().post(((SApplication)getApplication()).loginInfo);
        }else if(requestCode == 2029){
            // Sex confirmed: only now does the returned copy mUserDetail take the new value.
            mUserDetail.setUserSex(mDetail.getUserSex());
            ll_sex.setVisibility(View.VISIBLE);
            rl_sex.setVisibility(View.GONE);
        }else if (requestCode == 2030){
            mUserDetail.setAge(mDetail.getAge());
            ll_age.setVisibility(View.VISIBLE);
            rl_age_edit.setVisibility(View.GONE);
        }else if (requestCode == 2031){
            mUserDetail.setJob(mDetail.getJob());
            ll_profession.setVisibility(View.VISIBLE);
            rl_profession_edit.setVisibility(View.GONE);
        }

    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, HttpException error) {
        super.requestFailure(requestCode, position, msg, error);
        // On failure the popup shows a failure state, but the open editor and the label already
        // changed in onClick are left as they are.
        PopWindowUtil.dismissPopWindowFailure(this, ll_edit_personage_info, popWindow);
        Log.i(TAG, "[requestFailure] requestCode:" + requestCode + " msg:" + msg + " 异常:" + error.getLocalizedMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 9 means the returned intent is read like a launch intent, through its
        // "userdetail" and "user" extras.
        if (resultCode == 9) {
            Log.i("LT.F", "[onActivityResult] userDetail:" + userDetail);
            updateUI(data);
        } else if (resultCode == 26) {
            Intent intent = new Intent(PersonageInfoActivity.this, MainActivity.class);
            intent.putExtra("logout", 999);
            startActivity(intent);
            finish();
            AnimUtil.anim_finish(this);
        }
    }

    @Override
    public void findByID() {
        super.findByID();
        //右侧自定义标签
        title_right = (TextView) findViewById(R.id.title_right);
        // The right-hand title slot is hidden with INVISIBLE, so it still takes up space in the
        // title bar.
        title_right.setVisibility(View.INVISIBLE);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.personage_info));
        tvTitle.setTextColor(getResources().getColor(R.color.black));

        //标题栏容器
        ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
        // setMargins takes pixels, so this adds 5 raw pixels above and below the title bar,
        // whatever the screen density.
        params.setMargins(0, 5, 0, 5);
        ll_title_bar.setLayoutParams(params);
        ll_avatar = (LinearLayout) findViewById(R.id.ll_avatar);
        //个性签名
        rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);

        //二维码
        ll_two_dimension_code = (LinearLayout) findViewById(R.id.ll_two_dimension_code);

        title_Left = (ImageView) findViewById(R.id.title_Left);

        img_forward_user_icon = (ImageView) findViewById(R.id.img_forward_user_icon);
        img_forward_user_name = (ImageView) findViewById(R.id.img_forward_user_name);
        img_forward_sex = (ImageView) findViewById(R.id.img_forward_sex);
        img_forward_age = (ImageView) findViewById(R.id.img_forward_age);
        img_forward_profession = (ImageView) findViewById(R.id.img_forward_profession);
        img_forward_two_dimension_code = (ImageView) findViewById(R.id.img_forward_two_dimension_code);
        img_forward_sign = (ImageView) findViewById(R.id.img_forward_sign);

        btn_name_ok = (TextView) findViewById(R.id.btn_name_ok);
        btn_sex_ok = (TextView) findViewById(R.id.btn_sex_ok);
        btn_age_ok = (TextView) findViewById(R.id.btn_age_ok);
        btn_profession_ok = (TextView) findViewById(R.id.btn_profession_ok);
        ll_edit_personage_info = (LinearLayout) findViewById(R.id.ll_edit_personage_info);

        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_age = (LinearLayout) findViewById(R.id.ll_age);
        ll_profession = (LinearLayout) findViewById(R.id.ll_profession);

        ll_setting_sex = (LinearLayout) findViewById(R.id.ll_setting_sex);

        ll_sign = (LinearLayout) findViewById(R.id.ll_sign);

        rl_username_edit = (RelativeLayout) findViewById(R.id.rl_username_edit);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_age_edit = (RelativeLayout) findViewById(R.id.rl_age_edit);
        rl_profession_edit = (RelativeLayout) findViewById(R.id.rl_profession_edit);


        et_name = (EditText) findViewById(R.id.et_name);
        et_age = (EditText) findViewById(R.id.et_age);
        et_profession = (EditText) findViewById(R.id.et_profession);

        rdo_sex_man = (RadioButton) findViewById(R.id.rdo_sex_man);
        rdo_sex_woman = (RadioButton) findViewById(R.id.rdo_sex_woman);


        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
        tv_age_value = (TextView) findViewById(R.id.tv_age_value);
        tv_profession_value = (TextView) findViewById(R.id.tv_profession_value);


        // These views are looked up a second time here; each lookup returns the same view as the
        // one above.
        et_name = (EditText) findViewById(R.id.et_name);
        et_age = (EditText) findViewById(R.id.et_age);
        et_profession = (EditText) findViewById(R.id.et_profession);
        rdo_sex_man = (RadioButton) findViewById(R.id.rdo_sex_man);
        rdo_sex_woman = (RadioButton) findViewById(R.id.rdo_sex_woman);

        //tv_user_id
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        tv_user_sign = (TextView) findViewById(R.id.tv_user_sign);
        img_user_icon = (CircleImageView) findViewById(R.id.img_user_icon);
        btn_log_out = (Button) findViewById(R.id.btn_log_out);
        img_user_id = (ImageView) findViewById(R.id.img_user_id);


        ll_name_outer = (LinearLayout) findViewById(R.id.ll_name_outer);
        ll_age_outer = (LinearLayout) findViewById(R.id.ll_age_outer);
        ll_profession_outer = (LinearLayout) findViewById(R.id.ll_profession_outer);


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userDetail != null) {
            // Runs on every resume, so an avatar changed on the photo screen appears on return; an
            // empty URL or the text "null" is skipped.
            if (!Util.isEmpty(userDetail.getUserHeadUrl()) && !userDetail.getUserHeadUrl().equals("null")) {
                ImageLoader.getInstance().displayImage(Util.getPath(BaseAPI.getInstance().BASE_URL, userDetail.getUserHeadUrl())
                        , img_user_icon);
            }
        } else if (((SApplication)getApplication()) != null
                && ((SApplication)getApplication()).loginInfo != null) {
            // With no "user" extra, the avatar comes from the app-wide login record instead.
            ImageLoader.getInstance().displayImage(Util.getPath(BaseAPI.getInstance().BASE_URL, ((SApplication)getApplication()).loginInfo.getUserHeadUrl())
                    , img_user_icon);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back closes the screen the same way as the title back button; returning true stops the
        // default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PopWindowUtil.dismissMySendPopWindow(popWindow);
            Intent intent = new Intent();
            intent.putExtra("user_detail", mUserDetail);
            setResult(9, intent);
            finish();
            AnimUtil.anim_finish(this);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are written; the keys must match the ones read in onCreate.
        if (mDetail != null){
            outState.putParcelable("p_mDetail_user",mDetail);
        }
        if (mUserDetail != null){
            outState.putParcelable("p_mUserDetail_user",mUserDetail);
        }
        if (userDetail != null){
            outState.putParcelable("p_userDetail_user",userDetail);
        }
        if (((SApplication)getApplication()).loginInfo != null){
            outState.putParcelable("p_login_user",((SApplication)getApplication()).loginInfo);
        }
    }

    /*
 * 退出
 */
    private void logout() {
        ((SApplication)getApplication()).loginInfo = null;
        // The app-wide login record has just been cleared above, and the local user database is
        // cleared next.
        userInfoDB.logout();
        // This is a different preferences file from the one opened in init.
        SharedPreferences preferences = getSharedPreferences("quadefen-2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorDay = preferences.edit();// 获取编辑器
        // Writes today's date, in the format ConvertUtil gives, under "day" in "quadefen-2".
        editorDay.putString("day", ConvertUtil.getStringDate(new Date()));
        // commit writes synchronously and returns only after the value is saved.
        editorDay.commit();
    }
}
