/*
 * Asks for an email, checks it with `VerifyUtil.checkEmail` and sends `findUserByEmail` under
 * request code 20. A reply whose "code" or "Code" is "1" opens `ResendCodeActivity` with the email
 * and a label. The label is the caller's `btn_value` plus a code of 39 when both intent extras are
 * set, otherwise the reset-password string. A result code of 21 from that screen shows the
 * activation message and closes this one.
 */
package com.quadefen.activity.regisetLogin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.common.InfoApi;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;

/**
 * 重设登录密码、重设登录密码中，输入邮箱地址后，重发验证码的提示页面
 */
public class ResetPasswordActivity extends BaseActivity {
    /**
     * 标题
     */
    private ImageView title_Left;
    private TextView tvTitle;
    private TextView title_right;

    private LinearLayout ll_registered_please_login;
    private Button tv_done;
    private EditText et_input;
    private InfoApi mApi;
    /**
     * Kept so the email passed to `ResendCodeActivity` is the one actually sent in the request.
     */
    private String mEmail;
    /**
     * Only tested for emptiness: together with `btn_value` it decides whether code 39 is
     * forwarded.
     */
    private String type_value;
    private String btn_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);
        mApi = new InfoApi();

        findByID();
        initListener();
        init();
    }

    /**
     * 初始化界面资源
     */
    @Override
    public void findByID() {
        super.findByID();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_right = (TextView) findViewById(R.id.title_right);
        tvTitle.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);

        tv_done = (Button) findViewById(R.id.tv_done);
        ll_registered_please_login = (LinearLayout) findViewById(R.id.ll_registered_please_login);
        title_Left = (ImageView) findViewById(R.id.title_Left);
        et_input = (EditText) findViewById(R.id.et_input);
    }

    /**
     * 初始化数据
     */
    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras stay null when the intent lacks them, which leaves the default button
            // text and the reset-password label.
            type_value = intent.getStringExtra("type_value");//跳转到下个页面的标识
            btn_value = intent.getStringExtra("btn_value");//按钮上的字段内容
        }

        if (!Util.isEmpty(btn_value)){
            tv_done.setText(""+btn_value);
        }
    }

    /**
     * 设置监听事件
     */
    @Override
    public void initListener() {
        super.initListener();
        tv_done.setOnClickListener(this);
        ll_registered_please_login.setOnClickListener(this);
        title_Left.setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_done:
                //根据输入的邮箱地址，查找用户
                mEmail = et_input.getText().toString();
                // The lookup is sent only when `checkEmail` accepts the text.
                boolean email_sure = VerifyUtil.checkEmail(mEmail, et_input, this, TitleDialogActivity.class);
                if (email_sure) {
                    mApi.findUserByEmail(mEmail, 20, this);
                }
                break;
            case R.id.ll_registered_please_login:
                // "Back to login" just closes this screen; it does not start a login screen.
                finish();
                AnimUtil.anim_finish(this);
                break;
            case R.id.title_Left:
                //返回键
                finish();
                AnimUtil.anim_finish(this);
                break;
        }
    }

    /**
     * 访问网络成功的回调
     *
     * @param requestCode  请求码
     * @param position     标记
     * @param responseInfo 返回结果
     */
    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);

        Log.i("", "[successData] JSON:" + responseInfo.result);
        JSONObject object = JSONObject.parseObject(responseInfo.result);
        // Operator precedence groups this as requestCode 20 AND (lowercase "code" is "1" OR
        // capital "Code" is "1"). For example {"Code":"1"} on code 20 passes, while any other
        // reply shows its "message" field.
        if ((requestCode == 20) && (!Util.isEmpty(object.getString("code"), "null") && (object.getString("code").equals("1"))
                || (!Util.isEmpty(object.getString("Code"), "null") && (object.getString("Code").equals("1"))))) {
            Intent intent = new Intent(this, ResendCodeActivity.class);
            intent.putExtra("email", mEmail);
            // Both extras must be non-empty for code 39 and the caller's label to be forwarded.
            if (!Util.isEmpty(type_value) && !Util.isEmpty(btn_value)) {
                intent.putExtra("code", 39);//带key为code的值，到下个页面，作为判断用
                intent.putExtra("value", btn_value);
            } else {
                intent.putExtra("value", getString(R.string.reset_password));
            }

            // Request code 20 ties the result from `ResendCodeActivity` to `onActivityResult`.
            startActivityForResult(intent, 20);
            if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        } else {
            Util.showHintDialog(this, object.getString("message"));
        }
    }

    /**
     * 请求or跳转后返回的值
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any request returning 21 shows the message and
        // finishes.
        switch (resultCode) {
            case 21:
                Util.showHintDialog(this, getString(R.string.activate_succeed));
                finish();
                break;
        }
    }

    /**
     * 按键事件响应
     *
     * @param keyCode 按下的按键值
     * @param event   事件状态
     * @return true:拦截事件; false:不拦截事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the exit animation and still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
