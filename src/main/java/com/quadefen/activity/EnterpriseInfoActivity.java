/*
 * Displays one company's profile and, when the viewer is looking at their own company, lets them
 * change it and submit the change. onCreate restores saved state, binds views, creates the API
 * object, reads the company and an optional other user from the intent, and only then attaches
 * listeners. Abbreviation and email are edited inline, while address and introduction go through
 * child screens whose results come back through onActivityResult. A RESULT_OK from the
 * confirmation screen runs doneUpdate, which validates the fields, writes them into mCompany and
 * sends them with request code 1133. successData handles that reply and the 1111 lookup of another
 * user's company. getFlag() == 1 blocks any further edit.
 */
package com.quadefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.bean.Company;
import com.quadefen.bean.Enterprise;
import com.quadefen.bean.UserInfo;
import com.quadefen.common.BaseAPI;
import com.quadefen.common.InfoApi;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.quadefen.view.CircleImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 企业信息
 * 
 */
public class EnterpriseInfoActivity extends BaseActivity {
    public final String TAG = EnterpriseInfoActivity.class.getSimpleName();
    private TextView tvTitle;
    private TextView title_right;
    private ImageView title_Left;
    private LinearLayout ll_title_bar;
    private Button btn_log_out;
    private LinearLayout ll_enterprise_icon;
    private LinearLayout ll_enterprise_profile;
    private LinearLayout ll_enterprise_address;
    private CircleImageView img_enterprise_icon;

    private TextView tv_enterprise_abbreviation;
    private TextView tv_enterprise_full_names;
    private TextView tv_enterprise_id;
    private TextView tv_contact_email;
    private TextView tv_enterprise_address;
    private TextView tv_enterprise_intro;
    private TextView tv_enterprise_wx;


    private ImageView img_forward_icon;// "头像前箭头"
    private ImageView img_forward_abbreviation;// "简称前箭头"
    private ImageView img_forward_email;// "邮箱前箭头"
    private ImageView img_address_forward;// "地址前箭头"
    private ImageView img_intro_forward;// "简介前箭头"
    private ImageView img_full_names; // "全称下画线"
    private ImageView img_enterprise_id;

    private LinearLayout ll_enterprise_abbreviation;

    private LinearLayout ll_email;

    private EditText et_abbreviation;
    private EditText et_email;
    /**
     * Company being shown and edited. It is filled from the intent, from saved state or from a
     * server reply. doneUpdate writes edits into it before sending, and it is handed back to the
     * caller as "company_detail" on exit.
     */
    private Company mCompany;
    private LinearLayout ll_enterprise_info;
    /**
     * Set only when the intent carries "user". When non-null, the screen becomes a read-only view
     * of that user's company: no row listeners, arrows hidden, logout hidden, and a 1111 fetch is
     * sent.
     */
    private UserInfo userDetail;
    private LinearLayout top_right_linear;
    
    /**
     * Holder returned by PopWindowUtil.mySendPopWindow and stays null until the first submit.
     * onClick casts element 0 to PopupWindow to check whether a send popup is still showing.
     */
    private Object[] popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_info);
        // Each value is restored only while its field is still null. updateUI(getIntent()) runs
        // afterwards and assigns mCompany and userDetail from the intent again.
        if(savedInstanceState != null){
            if(((SApplication) this.getApplication()).loginInfo == null){
                ((SApplication) this.getApplication()).loginInfo = savedInstanceState
                    .getParcelable("e_info_login_user");
            }
            if(mCompany == null){
                mCompany =  savedInstanceState
                    .getParcelable("e_info_company");
            }
            if(userDetail == null){
                userDetail = savedInstanceState
                    .getParcelable("e_info_userDetail");
            }
        }
        // The order matters: views must be bound before use, init creates mInfoApi that updateUI
        // needs for findCompany, and initListener reads userDetail, which updateUI sets.
        findByID();
        init();
        updateUI(getIntent());

        initListener();
    }

    @Override
    public void findByID() {
        super.findByID();

        title_right = (TextView) findViewById(R.id.title_right);
        // Kept invisible until a field enters edit mode or a child screen returns a value.
        // successData hides it again on every reply.
        title_right.setVisibility(View.INVISIBLE);
        title_right.setTextColor(getResources().getColor(R.color.s11));
        title_right.setText(""+getResources().getString(R.string.submit));
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.enterprise_info));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
        // The cast assumes the title bar sits in a LinearLayout. setMargins takes pixels, so top
        // and bottom get 5 px each.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar
                .getLayoutParams();
        params.setMargins(0, 5, 0, 5);
        ll_title_bar.setLayoutParams(params);
        ll_enterprise_icon = (LinearLayout) findViewById(R.id.ll_enterprise_icon);
        title_Left = (ImageView) findViewById(R.id.title_Left);
        ll_enterprise_profile = (LinearLayout) findViewById(R.id.ll_enterprise_profile);
        ll_enterprise_address = (LinearLayout) findViewById(R.id.ll_enterprise_address);

        img_enterprise_icon = (CircleImageView) findViewById(R.id.img_enterprise_icon);

        tv_enterprise_abbreviation = (TextView) findViewById(R.id.tv_enterprise_abbreviation);
        tv_enterprise_full_names = (TextView) findViewById(R.id.tv_enterprise_full_names);
        tv_enterprise_id = (TextView) findViewById(R.id.tv_enterprise_id);
        tv_contact_email = (TextView) findViewById(R.id.tv_contact_email);
        tv_enterprise_address = (TextView) findViewById(R.id.tv_enterprise_address);
        tv_enterprise_intro = (TextView) findViewById(R.id.tv_enterprise_intro);

        img_forward_icon = (ImageView) findViewById(R.id.img_forward_icon);
        img_forward_abbreviation = (ImageView) findViewById(R.id.img_forward_abbreviation);
        img_forward_email = (ImageView) findViewById(R.id.img_forward_email);
        img_address_forward = (ImageView) findViewById(R.id.img_address_forward);
        img_intro_forward=(ImageView) findViewById(R.id.img_intro_forward);

        ll_enterprise_abbreviation = (LinearLayout) findViewById(R.id.ll_enterprise_abbreviation);
        ll_email = (LinearLayout) findViewById(R.id.ll_email);

        et_abbreviation = (EditText) findViewById(R.id.et_abbreviation);
        et_email = (EditText) findViewById(R.id.et_email);
        
        btn_log_out = (Button) findViewById(R.id.btn_log_out);
        
        tv_enterprise_wx = (TextView) findViewById(R.id.tv_enterprise_wx);
        
        img_full_names = (ImageView) findViewById(R.id.img_full_names);
        img_enterprise_id = (ImageView) findViewById(R.id.img_enterprise_id);
        
        ll_enterprise_info = (LinearLayout) findViewById(R.id.ll_enterprise_info);
        top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
    }

    @Override
    public void init() {
        super.init();
        // Must run before updateUI(Intent) and doneUpdate, both of which call mInfoApi.
        mInfoApi = new InfoApi();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Back, submit and logout are wired for every viewer. Logout is later hidden with GONE
        // when viewing another user.
        title_Left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        top_right_linear.setOnClickListener(this);
        btn_log_out.setOnClickListener(this);
        //自己的企业信息才可编辑
        if(userDetail == null){
           // Flag 1 is what successData sets after an accepted update. In that case no row
           // listeners are attached and the title shows the "modified this month" label instead of
           // submit.
           if(getFlag() == 1){
               title_right.setText("本月已修改");
               title_right.setTextColor(getResources().getColor(R.color.s5));
               title_right.setVisibility(View.VISIBLE);
           }else{
               ll_enterprise_abbreviation.setOnClickListener(this);
               ll_email.setOnClickListener(this);
               ll_enterprise_icon.setOnClickListener(this);
               ll_enterprise_profile.setOnClickListener(this);
               ll_enterprise_address.setOnClickListener(this);
               img_forward_icon.setOnClickListener(this);
               img_forward_abbreviation.setOnClickListener(this);
               img_forward_email.setOnClickListener(this);
               img_address_forward.setOnClickListener(this);
               img_intro_forward.setOnClickListener(this);
           }
        }

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        //有用户
        if(userDetail != null){
            //有头像
            if(!Util.isEmpty(userDetail.getUserHeadUrl()) && !userDetail.getUserHeadUrl().equals("null")){
                ImageLoader.getInstance().displayImage(Util.getPath(BaseAPI.getInstance().BASE_URL, userDetail.getUserHeadUrl()), img_enterprise_icon);
            }
        }else{
            // For one's own company, the logged-in user's avatar from SApplication.loginInfo is
            // shown. The URL is built by Util.getPath from the API base URL.
            if(((SApplication) this.getApplication()) != null && ((SApplication) this.getApplication()).loginInfo != null){
                ImageLoader.getInstance().displayImage(Util.getPath(BaseAPI.getInstance().BASE_URL, ((SApplication) this.getApplication()).loginInfo.getUserHeadUrl()), img_enterprise_icon);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        String value = null;
        // Row listeners stay attached after a successful update sets flag 1. Each branch therefore
        // checks getFlag() again instead of relying on listener registration.
        switch (v.getId()) {
            case R.id.ll_enterprise_icon:
            case R.id.img_forward_icon:
                // <!-- 头像前箭头 -->
                if(getFlag() != 1){
                    intent = new Intent(this, PhotoGraphActivity.class);
                    intent.putExtra("Avatar", "Avatar");
                    intent.putExtra("type", "Company");
                    // mCompany must be non-null here. The child's reply is dispatched in
                    // onActivityResult by result code, not by request code 15.
                    intent.putExtra("userid", mCompany.getCompanyId());
                    intent.putExtra("idCode", ""+mCompany.getCompanyIdCode());
                    startActivityForResult(intent, 15);
                    AnimUtil.anim_fade_in(this);
                }
                break;

            case R.id.ll_enterprise_abbreviation:
            case R.id.img_forward_abbreviation:
                // <!-- 简称前箭头 -->
                if(getFlag() != 1){
                    // Shows submit, copies the displayed text into the editor, then swaps the
                    // display row for the EditText. doneUpdate swaps them back.
                    if(title_right.getVisibility() == View.INVISIBLE){
                        title_right.setVisibility(View.VISIBLE);
                    }
                    et_abbreviation.setText(""
                            + tv_enterprise_abbreviation.getText().toString());
                    ll_enterprise_abbreviation.setVisibility(View.GONE);
                    et_abbreviation.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_email:
            case R.id.img_forward_email:
                // <!-- 联系邮箱前箭头 -->
                //判断是否已经修改过,没有修改过的可以修改
                if(getFlag() != 1){
                    if(title_right.getVisibility() == View.INVISIBLE){
                        title_right.setVisibility(View.VISIBLE);
                    }
                    // Concatenating with "" turns the CharSequence into a String, so the editor
                    // starts from the displayed email.
                    et_email.setText("" + tv_contact_email.getText());
                    ll_email.setVisibility(View.GONE);
                    et_email.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_enterprise_address:
            case R.id.img_address_forward:
                // <!-- 地址前箭头 -->
                if(getFlag() != 1){
                    // The address screen is expected to reply with result code 1134 and an
                    // "address" extra, which onActivityResult copies into the text view.
                    intent = new Intent(this, EnterpriseAddressActivity.class);
                    value = tv_enterprise_address.getText().toString();
                    intent.putExtra("address", "" + value);
                    intent.putExtra("codeId", mCompany.getCompanyIdCode());
                    startActivityForResult(intent, 1134);
                    // Build.VERSION.SDK is a string and is parsed here. The transition override is
                    // applied only from API level 5.
                    if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                        this.overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                }
                break;
            case R.id.ll_enterprise_profile:
            case R.id.img_intro_forward:
                // <!-- 简介前箭头 -->
                //判断是否已经修改过,没有修改过的可以修改
                if(getFlag() != 1){
                    // EnterpriseProfileSetting replies with result code 1135 and an "intro" extra.
                    // Only the text view changes until doneUpdate copies it into mCompany.
                    intent = new Intent(this, EnterpriseProfileSetting.class);
                    value = tv_enterprise_intro.getText().toString();
                    intent.putExtra("intro", value);
                    intent.putExtra("codeId", mCompany.getCompanyIdCode());
                    startActivityForResult(intent, 1135);
                    if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                        this.overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                }
                break;
            case R.id.btn_log_out:
                // 跳到alertdialog
                intent = new Intent(this, AlertDialogActivity.class);
                intent.putExtra("alertdialog_type", "3");
                intent.putExtra("alertdialog_title",
                        getResources().getString(R.string.log_out_hint));
                startActivityForResult(intent, 28);
                break;
            case R.id.title_Left: // 返回
                // Returns the possibly edited mCompany with result code 10, the same as the back
                // key in onKeyDown.
                intent = new Intent();
                intent.putExtra("company_detail", mCompany);
                this.setResult(10, intent);
                finish();
                AnimUtil.anim_finish(this);
                break;
            case R.id.top_right_linear:
            case R.id.title_right:
                // 判断是否已经修改过,没有修改过的可以修改
                if(getFlag() != 1 && (popWindow == null || !((PopupWindow)popWindow[0]).isShowing())){
                    intent = new Intent(this,EnterpriseUpdateHintActivity.class);
                    startActivityForResult(intent, 7777);
                }
                break;

            default:
                break;
        }
    }
    
    //发送修改完成
    private void doneUpdate(){
        // Checks run in order and the first failure returns, leaving the editors open. For
        // example, an invalid abbreviation stops before the email is checked. The address is read
        // from its display view, since it has no inline editor.
        String abb = et_abbreviation.getText().toString();
        if (!VerifyUtil.checkEnterpriseAbbreviation(abb, et_abbreviation,
                EnterpriseInfoActivity.this, TitleDialogActivity.class)) {
            return;
        }
        String email = et_email.getText().toString();
        if (!VerifyUtil.checkEmail(email, et_email,
                EnterpriseInfoActivity.this, TitleDialogActivity.class)) {
            return;
        }
        String addressVal = tv_enterprise_address.getText().toString();
        if (Util.isEmpty(addressVal)) {
            Util.showHint(this, "地址不能为空");
            return;
        }
        // Reached only when all three checks pass, so the editors close only for data that is
        // about to be sent.
        ll_enterprise_abbreviation.setVisibility(View.VISIBLE);
        et_abbreviation.setVisibility(View.GONE);
        ll_email.setVisibility(View.VISIBLE);
        et_email.setVisibility(View.GONE);
        String introVal = tv_enterprise_intro.getText().toString();

        tv_enterprise_abbreviation.setText("" + abb);
        tv_contact_email.setText("" + email);
        // mCompany is changed in place before the server answers. On success, successData replaces
        // it with the server's copy. On failure, the local edits stay in mCompany and are returned
        // to the caller on exit.
        mCompany.setEmail(email);
        mCompany.setCompanyAbbName(abb);
        mCompany.setCompanyAddress(addressVal);
        mCompany.setCompanyIntroduction("" + introVal);
        // The field is passed in, so the first submit creates the popup and later submits reuse it
        // through updateMySendPopWindow.
        showPopWindow(this, ll_enterprise_info, popWindow);
        // Request code 1133 routes the reply to the update branch of successData and to
        // requestFailure.
        mInfoApi.updateCompany(mCompany, 1133, this);
    }

    private InfoApi mInfoApi;
    
    public void showPopWindow(Activity activity,View view,Object [] popWindow){
        // The parameter shadows the field. Callers pass the field, so null means no popup has been
        // created yet.
        if(popWindow == null){
            this.popWindow = PopWindowUtil.mySendPopWindow(activity, view);
        }else{
            PopWindowUtil.updateMySendPopWindow(activity, view,0,"" ,popWindow);
        }
    }

    /**
     * The company comes from "enterprise_company", falling back to "enterprise". A missing "user"
     * extra leaves userDetail null, which means the viewer's own company.
     */
    public void updateUI(Intent intent) {
        if (intent != null) {
            mCompany = intent.getParcelableExtra("enterprise_company");
            if(mCompany == null){
                mCompany = intent.getParcelableExtra("enterprise");
            }
            userDetail = intent.getParcelableExtra("user");
            updateUI();
        }
        //查询他人的企业信息
        if(userDetail != null){
            // The reply arrives in successData under 1111 and overwrites mCompany with the fetched
            // company.
            mInfoApi.findCompany(userDetail.getId(), 1111, this);
        }
        if(userDetail != null){
            // One MarginLayoutParams instance is assigned to several views, so they share it. With
            // leftMargin set to 0, the hidden arrows take no extra left space.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img_forward_icon
                    .getLayoutParams();
            ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) img_address_forward
                    .getLayoutParams();
            params.leftMargin = 0;
            rParams.leftMargin = 0;
            img_forward_icon.setLayoutParams(params);
            img_forward_abbreviation.setLayoutParams(params);
            img_forward_email.setLayoutParams(params);
            tv_enterprise_wx.setLayoutParams(params);
            img_full_names.setLayoutParams(params);
            img_enterprise_id.setLayoutParams(params);
            img_address_forward.setLayoutParams(rParams);
            img_intro_forward.setLayoutParams(rParams);
            img_forward_icon.setVisibility(View.INVISIBLE);
            img_forward_abbreviation.setVisibility(View.INVISIBLE);
            img_forward_email.setVisibility(View.INVISIBLE);
            tv_enterprise_wx.setVisibility(View.INVISIBLE);
            img_full_names.setVisibility(View.INVISIBLE);
            img_enterprise_id.setVisibility(View.INVISIBLE);
            img_address_forward.setVisibility(View.INVISIBLE);
            img_intro_forward.setVisibility(View.INVISIBLE);
            btn_log_out.setVisibility(View.GONE);
        }
    }

    /**
     * String concatenation renders a null getter as the text "null". For example, a company with
     * no email shows "null" in both the label and the editor.
     */
    private void updateUI() {
        if (mCompany != null) {
            tv_enterprise_abbreviation.setText(""
                    + mCompany.getCompanyAbbName());
            et_abbreviation.setText(""
                    + mCompany.getCompanyAbbName());
            tv_enterprise_full_names.setText(""
                    + mCompany.getCompanyName());
            tv_enterprise_id.setText(""
                    + mCompany.getCompanyIdCode());
            tv_contact_email.setText(""
                    + mCompany.getEmail());
            et_email.setText(""
                    + mCompany.getEmail());
            tv_enterprise_address.setText(""
                    + mCompany.getCompanyAddress());
            tv_enterprise_intro.setText(""
                    + mCompany.getCompanyIntroduction());
        }
    }

    @Override
    public void successData(int requestCode, int position,
            ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);
        // Runs for both request codes. For an accepted 1133 it is shown again with the "modified
        // this month" label.
        title_right.setVisibility(View.INVISIBLE);
        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
        if (requestCode == 1111) { // 公司信息
            // "Code" equal to "1" means success. Otherwise the server's "message" is shown.
            if(!Util.isEmpty(jsonObject) && jsonObject.getString("Code").equals("1")){
                Enterprise enterprise = JSONObject.parseObject(responseInfo.result, Enterprise.class);
                if(enterprise != null){
                    mCompany = enterprise.getCompany();
                    updateUI();
                }
            }else{
                Util.showHint(this, jsonObject.getString("message"));
            }
        }else if(requestCode == 1133){
            if(!Util.isEmpty(jsonObject) && jsonObject.getString("Code").equals("1")){
                Enterprise enterprise = JSONObject.parseObject(responseInfo.result, Enterprise.class);
                if(enterprise != null){
                    // Flag 1 locks every edit path, since each onClick branch and initListener
                    // check getFlag().
                    setFlag(1);
                    title_right.setText("本月已修改");
                    title_right.setTextColor(getResources().getColor(R.color.s5));
                    title_right.setVisibility(View.VISIBLE);
                    PopWindowUtil.dismissPopWindowSuccess(this, ll_enterprise_info,"发送成功",popWindow);
                    mCompany = enterprise.getCompany();
                    updateUI();
                }else{
                    PopWindowUtil.dismissPopWindowFailure(this, ll_enterprise_info, "发送失败",popWindow);
                }
            }else{
                // Any non-"1" code for the update is reported with the once-per-month limit text,
                // whatever the server's actual message.
                PopWindowUtil.dismissPopWindowFailure(this, ll_enterprise_info, "企业信息每月只能修改一次",popWindow);
            }
        }
        

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title_Left branch of onClick and consumes the key so the default back
        // handling does not run.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("company_detail", mCompany);
            this.setResult(10, intent);
            this.finish();
            AnimUtil.anim_finish(this);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
    
    @Override
    public void requestFailure(int requestCode, int position, String msg,
            HttpException error) {
        super.requestFailure(requestCode, position, msg, error);
        // Only the update request has a popup to close. A failed 1111 lookup only gets the base
        // class handling.
        if(requestCode == 1133){
            PopWindowUtil.dismissPopWindowFailure(this, ll_enterprise_info, popWindow);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is by result code, not request code. The intro and address replies only update
        // the display, and mCompany takes them on the next doneUpdate.
        if (resultCode == 1135 && data != null) {
            String intro = data.getStringExtra("intro");
            tv_enterprise_intro.setText("" + intro);
            title_right.setVisibility(View.VISIBLE);
        } else if (resultCode == 1134 && data != null) {
            String address = data.getStringExtra("address");
            tv_enterprise_address.setText("" + address);
            title_right.setVisibility(View.VISIBLE);
        }else if(resultCode == 26){
            Intent intent5 = new Intent(this, MainActivity.class);
            intent5.putExtra("logout", 999);
            startActivity(intent5);
            finish();
            AnimUtil.anim_finish(this);
        }else if(resultCode == Activity.RESULT_OK){
            doneUpdate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match those read back in onCreate. Each value is stored only when non-null,
        // so a missing key restores as null.
        super.onSaveInstanceState(outState);
        //防止回收    
        if (((SApplication) this.getApplication()).loginInfo != null) {
            outState.putParcelable("e_info_login_user",((SApplication) this.getApplication()).loginInfo);
        }
        if(mCompany != null){
            outState.putParcelable("e_info_company", mCompany);
        }
        if(userDetail != null){
            outState.putParcelable("e_info_userDetail", userDetail);
        }
    }
}
