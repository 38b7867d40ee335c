/*
 * Reads a new password twice, rejecting an empty first entry or a mismatch with a toast. It then
 * sends the MD5 hash through `InfoApi.changePassword` with a null first argument and request code
 * 21. When the reply's res is 1, any open `LoginActivity`, `ResetPasswordActivity`,
 * `ResendCodeActivity` or `RegistActivity` tracked by `SApplication` is finished. A fresh
 * `LoginActivity` is then started and this screen closes; any other res shows the reply's message.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.common.InfoApi;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.Util;

/**
 * 忘记密码中，重设密码页面
 */
public class ResetPasswordDoneActivity extends BaseActivity {
    /**
     * 标题
     */
    private ImageView title_Left;
    private TextView tvTitle;
    private TextView title_right;

    private LinearLayout ll_registered_please_login;
    private EditText et_input;
    private EditText et_confirm_input;
    private Button tv_done;
    /**
     * Sends the change request; the reply returns through `successData` with code 21.
     */
    private InfoApi mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_done);
        mApi = new InfoApi();

        findByID();
        initListener();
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

        ll_registered_please_login = (LinearLayout) findViewById(R.id.ll_registered_please_login);
        title_Left = (ImageView) findViewById(R.id.title_Left);
        et_input = (EditText) findViewById(R.id.et_input);
        et_confirm_input = (EditText) findViewById(R.id.et_confirm_input);
        tv_done = (Button) findViewById(R.id.tv_done);
    }

    /**
     * 设置监听事件
     */
    @Override
    public void initListener() {
        super.initListener();
        ll_registered_please_login.setOnClickListener(this);
        title_Left.setOnClickListener(this);
        tv_done.setOnClickListener(this);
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
                //忘记密码后,重设登录密码
                String password = et_input.getText().toString();
                // Only the first field is checked for emptiness; an empty confirmation then fails
                // the equality test.
                if (Util.isEmpty(password)) {
                    Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The comparison is exact and case-sensitive, so trailing spaces count.
                if (!password.equals(et_confirm_input.getText().toString())) {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the MD5 hash of the text is sent, never the plain password.
                mApi.changePassword(null, MD5Util.MD5(password), 21, this);
                break;
            case R.id.ll_registered_please_login:
                //登录页面
                startActivity(new Intent(this, LoginActivity.class));
                if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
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
        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
        // `getIntValue` yields 0 when "res" is absent, so a reply without it is treated as a
        // failure.
        if (requestCode == 21 && jsonObject.getIntValue("res") != 1) {
            Util.showHint(this, jsonObject.getString("message"));
        } else if (requestCode == 21) {
            // Matches by simple class name against the application's activity list, so every
            // instance of the four flow screens is finished. This keeps the new `LoginActivity`
            // from being stacked on top of the old ones.
            for (int i = 0; i < ((SApplication) getApplication()).allActivity.size(); i++) {
                if (((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals(LoginActivity.class.getSimpleName() + "")
                        || ((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals(ResetPasswordActivity.class.getSimpleName() + "")
                        || ((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals(ResendCodeActivity.class.getSimpleName() + "")
                        || ((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals(RegistActivity.class.getSimpleName() + "")) {
                    ((SApplication) getApplication()).allActivity.get(i).finish();
                }
            }
            startActivity(new Intent(this, LoginActivity.class));
            if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            finish();
        }
    }

    /**
     * 访问网络失败的回调
     *
     * @param requestCode 请求码
     * @param position    标记
     * @param msg         错误信息
     * @param e           异常
     */
    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable e) {
        // A failed request is only logged; the user sees no message.
        super.requestFailure(requestCode, position, msg, e);
        Log.i("", "[requestFailure] msg:" + msg);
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
