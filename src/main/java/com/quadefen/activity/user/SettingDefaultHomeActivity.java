/*
 * Lets the signed-in user edit the website of either a personal profile or a company and send it
 * to the server. updateUI picks the record to edit from the launching intent's extras, or else
 * from the app's login info, and fills the form. A click on the done control validates and
 * normalises the text, writes it into the local record, shows a sending popup and calls the
 * matching update API. successData then copies the new website into the app-wide model, stores the
 * login user, posts an UpdateUser event and closes the screen after a second; a failed request or
 * a non-success reply dismisses the popup instead.
 */
package com.quadefen.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;

import de.greenrobot.event.EventBus;

/**
 * 设置默认主页
 */
public class SettingDefaultHomeActivity extends BaseActivity {

    private TextView title_right;
    private TextView tvTitle;
    private ImageView title_Left;
    private LinearLayout ll_title_bar, ll_settings_home;
    private LinearLayout top_right_linear;
    private TextView tv_defult_home;
    private TextView et_id_code;
    private EditText et_defult_home;
    private UserInfo mUserInfo;
    private CompanyModel mCompanyModel;
    private String homeNet = "";
    private NewInfoApi mApi;
    /**
     * Holds whatever PopWindowUtil.mySendPopWindow returns, null until the first send; element 0
     * is cast to PopupWindow to see whether a send is in progress, and the whole array is handed
     * back to PopWindowUtil to update or dismiss the popup.
     */
    private Object[] popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_home_setting);
        // After the process is recreated, the app object may have lost the login user, so it is
        // restored from the bundle written by onSaveInstanceState, but only when the app has none.
        if (savedInstanceState != null) {
            if (getApp().getUserLoginInfo() == null) {
                getApp().setUserLoginInfo((BaseUser) savedInstanceState.getSerializable("home_user"));
            }
        }
        // Order matters: views must be looked up before init styles them and initListener attaches
        // clicks, and updateUI fills them last.
        findByID();
        init();
        initListener();
        updateUI();
    }

    @Override
    public void findByID() {
        super.findByID();
        title_right = (TextView) findViewById(R.id.title_right);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_Left = (ImageView) findViewById(R.id.title_Left);
        ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
        et_defult_home = (EditText) findViewById(R.id.et_defult_home);
        et_id_code = (TextView) findViewById(R.id.et_id_code);
        tv_defult_home = (TextView) findViewById(R.id.tv_defult_home);
        ll_settings_home = (LinearLayout) findViewById(R.id.ll_settings_home);
        top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
    }

    @Override
    public void init() {
        super.init();
        title_right.setText(getResources().getString(R.string.write_done));
        title_right.setTextColor(getResources().getColor(R.color.s11));
        tvTitle.setText(getResources().getString(R.string.setting_default_homepage));
        tvTitle.setTextColor(getResources().getColor(R.color.s2));
        // Sets the title bar's top and bottom margins to 5 pixels; the cast holds only while the
        // bar sits inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
        params.setMargins(0, 5, 0, 5);
        ll_title_bar.setLayoutParams(params);
        mApi = new NewInfoApi();
    }

    @Override
    public void initListener() {
        super.initListener();
        title_Left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        top_right_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_Left:
                finish();
                AnimUtil.anim_finish(this);
                break;
            case R.id.title_right:
            case R.id.top_right_linear:
                // Ignores further taps while the sending popup is still showing, so one edit is
                // not sent twice.
                if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing())
                    return;
                //验证输入网址
                String home = et_defult_home.getText().toString();
                // Text that Util.isEmpty accepts skips the URL check and is sent unchanged; any
                // other text must pass VerifyUtil.checkURL or the click stops here.
                if (!Util.isEmpty(home, "null") && !VerifyUtil.checkURL(home, et_defult_home, this, TitleDialogActivity.class))
                    return;

                if (!Util.isEmpty(home, "null") && !home.contains("http://") && !home.contains("https://")) {
                    home = "http://" + home;
                }

                // The person record wins when both extras were supplied. The local model is
                // changed before the server answers, and the task id passed here is what
                // successData matches to know which record was saved.
                if (mUserInfo != null) {
                    mUserInfo.setWebsite(home);
                    showPopWindow(this, ll_settings_home, popWindow);
                    mApi.updateUserInfo(mUserInfo.getId(), "website", home, getToken(), 1127, this, null, null);
                } else if (mCompanyModel != null) {
                    mCompanyModel.setWebsite(home);
                    showPopWindow(this, ll_settings_home, popWindow);
                    mApi.updateCompanyInfo(mCompanyModel.getId(), "website", home, getToken(), 1129, this, null, null);
                }
                break;
        }
    }

    /**
     * Chooses which record to edit and fills the label, id code and website field from it.
     */
    public void updateUI() {
        Intent intent = getIntent();
        // The fallback to the login info runs only when there is no intent; there, user type "2"
        // selects the company model and any other type the person model.
        if (intent != null) {
            mUserInfo = (UserInfo) intent.getSerializableExtra("user_detail");
            mCompanyModel = (CompanyModel) intent.getSerializableExtra("enterprise_company");
        } else {
            if (getApp().getUserLoginInfo().getUserType().equals("2")) {
                mCompanyModel = getApp().getUserLoginInfo().getCompanyModel();
            } else {
                mUserInfo = getApp().getUserLoginInfo().getUserModel();
            }
        }

        if (mUserInfo != null) {
            // A stored website that Util.isEmpty accepts is shown as an empty field instead of its
            // raw text.
            et_defult_home.setText("" + (Util.isEmpty(mUserInfo.getWebsite(), "null") ? "" : mUserInfo.getWebsite()));
            et_id_code.setText("" + mUserInfo.getIdCode());
            homeNet = getString(R.string.default_homepage);
            tv_defult_home.setText("" + getString(R.string.default_homepage));
        } else if (mCompanyModel != null) {
            homeNet = getString(R.string.enterprise_official_website);
            et_defult_home.setText("" + (Util.isEmpty(mCompanyModel.getWebsite(), "null") ? "" : mCompanyModel.getWebsite()));
            et_id_code.setText("" + mCompanyModel.getIdCode());
            tv_defult_home.setText("" + getString(R.string.enterprise_official_website));
        }

        Util.setCursorLocation(et_defult_home);
    }

    @Override
    public void successData(int taskId, int tag, ResponseInfo<String> tResponseInfo) {
        super.successData(taskId, tag, tResponseInfo);
        Log.i("LT.F", "[successData] JSON:" + tResponseInfo.result);
        final String JSON = tResponseInfo.result;
        // Success needs both a known task id and res equal to 1; any other reply goes to the
        // failure popup.
        ResultVo resultVo = JSONObject.parseObject(JSON, ResultVo.class);
        if (taskId == 1127 && resultVo.getRes() == 1) {
            //更新UserInfo
            getApp().getUserInfo().setWebsite(mUserInfo.getWebsite());
            UpdateUser updateUser = new UpdateUser(this.getClass().getSimpleName(), getApp().getUserLoginInfo());
            userInfoDB.updateLogingUser(updateUser.getUserInfo());
            EventBus.getDefault().post(updateUser);

            // Reuses the open popup to show the success text, then waits 1000 ms so it can be read
            // before the screen closes.
            PopWindowUtil.updateMySendPopWindow(this, ll_settings_home, 0, "发送成功", popWindow);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    AnimUtil.anim_finish(SettingDefaultHomeActivity.this);
                }
            }, 1000);
        } else if (taskId == 1129 && resultVo.getRes() == 1) {
            getApp().getCompanyModel().setWebsite(mCompanyModel.getWebsite());
            UpdateUser updateUser = new UpdateUser(this.getClass().getSimpleName(), getApp().getUserLoginInfo());
            userInfoDB.updateLogingUser(updateUser.getUserInfo());
            EventBus.getDefault().post(updateUser);

            PopWindowUtil.updateMySendPopWindow(this, ll_settings_home, 0, "发送成功", popWindow);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Hands the edited company back to the caller under "company_detail" with
                    // result code 10.
                    Intent intent = new Intent(SettingDefaultHomeActivity.this, EnterpriseSettingActivity.class);
                    intent.putExtra("company_detail", mCompanyModel);
                    setResult(10, intent);
                    finish();
                    AnimUtil.anim_finish(SettingDefaultHomeActivity.this);
                }
            }, 1000);
        } else {
            PopWindowUtil.dismissPopWindowFailure(this, ll_settings_home, popWindow);
        }
    }


    @Override
    public void requestFailure(int taskId, int tag, String resultMsg, Throwable e) {
        super.requestFailure(taskId, tag, resultMsg, e);
        Log.i("", "[requestFailure] msg:" + resultMsg);
        // Dismissing the popup lets the click guard accept a new attempt.
        PopWindowUtil.dismissPopWindowFailure(this, ll_settings_home, popWindow);
    }

    /**
     * PopWindow
     */
    public void showPopWindow(Activity activity, View view, Object[] popWindow) {
        // The parameter, not the field, is tested; callers pass the field, so the first send
        // creates and stores the popup and later sends reuse it with empty text.
        if (popWindow == null) {
            this.popWindow = PopWindowUtil.mySendPopWindow(activity, view);
        } else {
            PopWindowUtil.updateMySendPopWindow(activity, view, 0, "", popWindow);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the custom exit animation, and the default handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the login user so onCreate can restore it if the process is recreated.
        outState.putSerializable("home_user", getApp().getUserLoginInfo());
    }
}
