/*
 * Shows the enterprise account settings screen. It fills a header with the company's name, ID
 * code, phone, website and photo, shows the local cache size, and opens a sub-screen for each row.
 * The company model comes from saved state or the application, else from the locally stored login
 * user, and UpdateUser events from other screens replace it. Clearing the cache goes through a
 * dialog activity; its result hooks the application's clear-cache helper to this screen's handler.
 * onCreate runs findByID before initListener and init, because both of those use the views it
 * looks up.
 */
package com.quadefen.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.about.AboutQuadeFen;
import com.quadefen.activity.about.UserFeedback;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.DelOrWipeCacheActivity;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.FileUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

/**
 * 企业账号页面
 */
@SuppressLint({"SdCardPath", "HandlerLeak"})
public class EnterpriseSettingActivity extends BaseActivity {
    /**
     * 顶端状态栏
     */
    private LinearLayout ll_title_bar;
    private TextView title_right;
    private TextView tv_homepage, tvTitle;
    private ImageView title_Left;
    private LinearLayout ll_user_info;//整个基本信息模块
    private LinearLayout ll_default;//默认主页布局
    private LinearLayout ll_binding_phone;//绑定手机布局
    private LinearLayout ll_navigation;//卫星导航设置
    private LinearLayout ll_customization_search;//定制搜索
    private LinearLayout ll_clean;//清除缓存
    private LinearLayout ll_about;//关于
    private LinearLayout ll_user_feedback;//用户反馈

    private CompanyModel mCompanyModel;//企业
    private String mUserId;//用户id

    private TextView tv_user_name;//用户名称
    private TextView tv_user_id;//用户ID
    private TextView tv_default_homepage;//默认主页
    private TextView tv_binding_phone;//绑定手机
    private TextView tv_clear_cache;//清除缓存
    private CircleImageView img_user_icon;//用户头像
    private LinearLayout ll_enterprise_data;
    private ImageView img_enterprise_data;


    /**
     * 更新界面
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    Util.showHintDialog(EnterpriseSettingActivity.this, "缓存清除完成");
                    if (Double.parseDouble(msg.obj.toString()) < 1) {
                        tv_clear_cache.setText((int) Double.parseDouble(msg.obj.toString()) + "MB");
                    } else {
                        tv_clear_cache.setText(msg.obj + "MB");
                    }

                    break;
            }

        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personage_setting);
        // Restores the user id and login user that onSaveInstanceState wrote when the activity was
        // recreated. The company is taken from the application only once a login user exists
        // again.
        if (savedInstanceState != null) {
            mUserId = savedInstanceState.getString("mUserId");
            if (getApp().getUserLoginInfo() == null) {
                getApp().setUserLoginInfo((BaseUser) savedInstanceState.getSerializable("es_user"));
            }
            if (getApp().getUserLoginInfo() != null) {
                mCompanyModel = getApp().getCompanyModel();
            }

        }
        findByID();
        initListener();
        init();
        // When no company was restored, it is read from the locally stored login user. mUserId has
        // been set by init just before, from the intent or from the login user.
        if (mCompanyModel == null && mUserId != null) {//从本地登录用户读取企业数据
            BaseUser userBean = userInfoDB.findLoginUser();
            if(userBean!= null){
                mCompanyModel = userBean.getCompanyModel();
                updateUI();
            }
        } else if (mCompanyModel != null) {
            updateUI();
        }
    }

    @Override
    public void findByID() {//查找控件资源
        super.findByID();

        tv_homepage = (TextView) findViewById(R.id.tv_homepage);
        ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
        title_right = (TextView) findViewById(R.id.title_right);
        title_right.setVisibility(View.INVISIBLE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.enterprise_setting));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        tv_homepage.setText(getResources().getString(R.string.enterprise_official_website));
        ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) ll_title_bar
                .getLayoutParams();
        Params.setMargins(0, 5, 0, 5);
        ll_title_bar.setLayoutParams(Params);

        title_Left = (ImageView) findViewById(R.id.title_Left);//返回键
        ll_default = (LinearLayout) findViewById(R.id.ll_default);//默认
        ll_binding_phone = (LinearLayout) findViewById(R.id.ll_binding_phone);//绑定手机
        ll_navigation = (LinearLayout) findViewById(R.id.ll_navigation);//关导航设置
        ll_customization_search = (LinearLayout) findViewById(R.id.ll_customization_search);//定制搜索
        ll_clean = (LinearLayout) findViewById(R.id.ll_clean);//清除缓存

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);//用户名
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);//用户ID
        tv_default_homepage = (TextView) findViewById(R.id.tv_default_homepage);//默认主页
        tv_binding_phone = (TextView) findViewById(R.id.tv_binding_phone);//绑定手机
        img_user_icon = (CircleImageView) findViewById(R.id.img_user_icon);//用户头像

        tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);//清除缓存
        ll_about = (LinearLayout) findViewById(R.id.ll_about);//关于
        ll_user_feedback = (LinearLayout) findViewById(R.id.ll_user_feedback);//用户反馈
        ll_enterprise_data = (LinearLayout) findViewById(R.id.ll_enterprise_data);
        img_enterprise_data = (ImageView) findViewById(R.id.img_enterprise_data);
        ll_enterprise_data.setVisibility(View.VISIBLE);
        img_enterprise_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void init() {//初始化数据
        super.init();
        getMUserId(getIntent());
        if (Util.isEmpty(mUserId)) {
            mUserId = getApp().getUserLoginInfo()
                    .getId();
        }

        double size = FileUtil.getFileOrFilesSize(
                Environment.getExternalStorageDirectory() + "/guxiong", 3);
        // The size is rounded to two places, half up, and values under 1 are cast to int. For
        // example, 0.456 becomes 0.46 and shows "0MB", while 7.126 shows "7.13MB".
        BigDecimal bg = new BigDecimal(size);
        if (bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() < 1) {
            tv_clear_cache.setText((int) bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB");
        } else {
            tv_clear_cache.setText(bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB");
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        ll_user_info.setOnClickListener(this);
        title_Left.setOnClickListener(this);

        ll_default.setOnClickListener(this);
        ll_binding_phone.setOnClickListener(this);
        ll_navigation.setOnClickListener(this);
        ll_customization_search.setOnClickListener(this);
        ll_clean.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_user_feedback.setOnClickListener(this);
        ll_enterprise_data.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_binding_phone://绑定手机布局跳转
                if (mCompanyModel != null) {
                    Intent intent1 = new Intent(EnterpriseSettingActivity.this, BindingPhoneActivity.class);
                    intent1.putExtra("enterprise_company", mCompanyModel);
                    intent1.putExtra("name", getResources().getString(R.string.enterprise_id_code) + "");
                    intent1.putExtra("code", "10");
                    startActivityForResult(intent1, 10);
                    // VERSION.SDK is parsed as a number, and the slide animation runs only from
                    // API level 5 upward.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
                break;
            case R.id.ll_user_info://用户信息布局跳转
                Intent intent5 = new Intent(EnterpriseSettingActivity.this, EnterpriseInfoActivity.class);
                intent5.putExtra("enterprise_company", mCompanyModel);
                startActivityForResult(intent5, 10);
                if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.ll_default://默认主页布局跳转
                Intent intent6 = new Intent(EnterpriseSettingActivity.this, SettingDefaultHomeActivity.class);
                intent6.putExtra("enterprise_company", mCompanyModel);
                intent6.putExtra("name", getResources().getString(R.string.enterprise_id_code) + "");
                intent6.putExtra("code", "10");
                startActivityForResult(intent6, 10);
                if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.ll_navigation://卫星导航布局跳转
                if (mCompanyModel != null) {
                    Intent intent7 = new Intent(EnterpriseSettingActivity.this, EnterpriseSatelliteNavigationActivity.class);
                    intent7.putExtra("enterprise_company", mCompanyModel);
                    intent7.putExtra("name", getResources().getString(R.string.enterprise_id_code) + "");
                    intent7.putExtra("code", "31");
                    startActivityForResult(intent7, 31);//关卫星
                    AnimUtil.anim_start(EnterpriseSettingActivity.this);
                }
                break;
            case R.id.ll_customization_search://定制搜索布局跳转
                if (mCompanyModel != null) {
                    Intent intentSearch = new Intent(EnterpriseSettingActivity.this, SettingCustomActivity.class);
                    intentSearch.putExtra("name", getResources().getString(R.string.your_id_code));
                    intentSearch.putExtra("enterprise_company", mCompanyModel);
                    startActivityForResult(intentSearch, 10);
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
                break;
            case R.id.ll_enterprise_data:
                if (mCompanyModel != null) {
                    Intent intentData = new Intent(EnterpriseSettingActivity.this, EnterpriseDataActivity.class);
                    intentData.putExtra("name", getResources().getString(R.string.enterprise_id_code));
                    intentData.putExtra("enterprise_data", mCompanyModel);
                    startActivity(intentData);
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
                break;
            case R.id.ll_user_feedback:
                Intent intent4 = new Intent(EnterpriseSettingActivity.this, UserFeedback.class);
                startActivity(intent4);
                break;
            case R.id.ll_about://关于
                Intent intent3 = new Intent(EnterpriseSettingActivity.this, AboutQuadeFen.class);
                startActivity(intent3);

                break;
            case R.id.ll_clean://清除缓存
                // The dialog also gets 4 as a "reques_code" extra, and onActivityResult acts on a
                // result code of 4 coming back from it.
                Intent intent2 = new Intent(this, DelOrWipeCacheActivity.class);
                intent2.putExtra("reques_code", 4);
                startActivityForResult(intent2, 4);
                AnimUtil.anim_fade_in(EnterpriseSettingActivity.this);
                break;
            case R.id.title_Left://返回键
                finish();
                AnimUtil.anim_finish(EnterpriseSettingActivity.this);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
        } else if (resultCode == 4) {
            ((SApplication) getApplication()).mClearCache.setHandler(handler);
            ((SApplication) getApplication()).mClearCache.setIsShow(1);
            ((SApplication) getApplication()).mClearCache.clear();
        }
    }

    @Override
    public void successData(int requestCode, int what,
                            ResponseInfo<String> responseInfo) {
        super.successData(requestCode, what, responseInfo);
        Log.i("LT.F", "[successData] json:" + responseInfo.result);
    }

    @Override
    public void onEventMainThread(UpdateUser updateUser) {
        super.onEventMainThread(updateUser);
        if (updateUser != null) {
            if (!updateUser.getClassName().equals(this.getClass().getSimpleName())) {
                //根据用户信息刷新界面
                mCompanyModel = updateUser.getUserInfo().getCompanyModel();
                updateUI();
            }
        }
    }

    @Override
    public void requestFailure(int requestCode, int index, String msg,
                               Throwable error) {
        super.requestFailure(requestCode, index, msg, error);
        Util.showHint(this, "碉堡了，网络跳线了");
    }

    /**
     * 更新ＵＩ
     */
    public void updateUI(Intent data) {
        if (data != null) {
            CompanyModel find = (CompanyModel) data.getSerializableExtra("company_detail");
            if (find != null) {
                mCompanyModel = find;
                updateUI();
            }
        }
    }

    ;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((SApplication) getApplication()).mClearCache.setHandler(null);
        ((SApplication) getApplication()).mClearCache.setIsShow(-1);
        finish();
    }

    /**
     * 从Intent中读取用户ID
     *
     * @param intent
     */
    public void getMUserId(Intent intent) {
        if (intent != null) {
            mUserId = intent.getStringExtra("userid");
        }

    }

    // Does nothing while no company is loaded. Name, phone and website show empty when
    // Util.isEmpty matches them with "null". The ID code is concatenated as it is, so a null shows
    // as "null". The photo is loaded only for a non-empty URL; otherwise the current icon stays.
    private void updateUI() {//更新UI界面
        if (mCompanyModel != null) {
            tv_user_name.setText(""
                    + (Util.isEmpty(mCompanyModel.getCompanyName(), "null") ? "" : mCompanyModel.getCompanyName()));//用户名
            tv_user_id.setText("" + mCompanyModel.getIdCode());//用户ID
            tv_binding_phone.setText("" + (Util.isEmpty(mCompanyModel.getContactPhone(), "null") ?
                    "" : mCompanyModel.getContactPhone()));//绑定手机标签
            tv_default_homepage.setText("" + (Util.isEmpty(mCompanyModel.getWebsite(), "null") ?
                    "" : mCompanyModel.getWebsite()));
            if (!Util.isEmpty(mCompanyModel.getHeadPhotoUrl())) {
                ImageLoader.getInstance().displayImage(
                        Util.getHeadUrl(mCompanyModel.getHeadPhotoUrl()), img_user_icon);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_finish(EnterpriseSettingActivity.this);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mUserId", mUserId);
        outState.putSerializable("es_user", getApp().getUserLoginInfo());
    }
}
