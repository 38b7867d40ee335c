/*
 * Runs the forgot-password flow by email: the user enters an address and taps to get a
 * verification code, then enters that code to go on to the reset screen. Sending the code starts a
 * 120-second countdown, driven by self-posting handler messages, that keeps the request button
 * disabled. successData tells the two server calls apart by request code: 20 for sending the email
 * and 21 for checking the code. The countdown (second) and the address last used (mEmail) are
 * shared between the click handler, the handler and the response callback.
 */
package com.quadefen.activity.regisetLogin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.quadefen.api.NewInfoApi;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;

/**
 * 
 * @功能说明:忘记密码界面
 * 
 * 
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("unused")
public class ForgetInputEmailActivity extends BaseActivity {
	/** 返回按钮 */
	private ImageView title_Left;
	/**标题*/
	private TextView tvTitle;
	/** 重置密码按钮 */
	private Button btn_reset_password;
	/** 返回登录 */
	private LinearLayout ll_go_back_login;
	/** 获取验证码 */
	private TextView tv_get_verification_code;
	/** 获取验证码布局 */
	private LinearLayout ll_get_verification_code;
	/** 邮箱 */
	private EditText et_email;
	/** 输入验证码 */
	private EditText et_verification_code;
	/**
	 * Seconds left before another code can be requested; set back to 120 when the countdown ends
	 * or the send request fails.
	 */
	private int second = 120;
	/**
	 * Message id of the one-second countdown tick.
	 */
	private final int SECOND_CODE = 11;
	/** 邮箱的账号 */
	private String mEmail;
	private TextView title_right;
	private NewInfoApi mApi;
	/**
	 * Each SECOND_CODE message lowers second by one and, while it is still positive, shows it and
	 * posts the next tick a second later. Starting from 120, the first tick shows 119, and the
	 * 120th tick reaches 0, restores the label and re-enables the button.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SECOND_CODE:
				second--;
				if (second <= 0) {
					second = 120;
					tv_get_verification_code.setText("" + getResources().getString(R.string.get_verification_code_value));
					ll_get_verification_code.setEnabled(true);
					mHandler.removeMessages(SECOND_CODE);
				} else {
					tv_get_verification_code.setText("" + second);
					ll_get_verification_code.setEnabled(false);
					// Pending ticks are removed before the next one is posted, so only one tick is
					// ever queued and a repeated start cannot make the countdown run faster.
					mHandler.removeMessages(SECOND_CODE);
					mHandler.sendEmptyMessageDelayed(SECOND_CODE, 1000);
				}
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_email_main);
		findByID();
		initListener();
		init();
	};

	@Override
	protected void onDestroy() {
		// Drops queued countdown ticks so the handler does not update views after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void findByID() {
		super.findByID();
		title_Left = (ImageView) findViewById(R.id.title_Left);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		btn_reset_password = (Button) findViewById(R.id.btn_reset_password);
		ll_go_back_login = (LinearLayout) findViewById(R.id.ll_go_back_login);
		tv_get_verification_code = (TextView) findViewById(R.id.tv_get_verification_code);
		ll_get_verification_code = (LinearLayout) findViewById(R.id.ll_get_verification_code);
		et_email = (EditText) findViewById(R.id.et_email);
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);
		title_Left.setImageResource(R.drawable.close_login_selected);
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
	}

	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);
		ll_get_verification_code.setOnClickListener(this);
		ll_go_back_login.setOnClickListener(this);
		btn_reset_password.setOnClickListener(this);
	}

	public void init() {
		super.init();
		mApi = new NewInfoApi();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left: // 返回
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.ll_get_verification_code: // 获取验证码
			String email = et_email.getText().toString();
			// An address that fails the check shows a dialog and returns before the countdown
			// starts or any request is sent.
			if (!VerifyUtil.checkEmailMa(email)) {
				VerifyUtil.startActivity(this,TitleDialogActivity.class, "请输入正确的邮箱");
				return;
			}
			//已填写,可以正常发送邮件
			sendEmail(email);
			break;
		case R.id.btn_reset_password: // 重置密码
			String code = et_verification_code.getText().toString();
			if (Util.isEmpty(code)) {
				VerifyUtil.startActivity(this,TitleDialogActivity.class, "请输入验证码");
			}else{
				// The address is read again at submit time, so ResetActivity receives the address
				// that was sent together with the code.
				mEmail = et_email.getText().toString();
				//发送请求
				mApi.validateEmail(mEmail, code, 21, this, null, null);
			}
			break;
		case R.id.ll_go_back_login: // 返回登录
			finish();
			AnimUtil.anim_finish(this);
			break;
		}
	}

	/**发送邮件*/
	private void sendEmail(String email) {
		// The countdown starts before the server replies; successData undoes it if request 20
		// fails.
		tv_get_verification_code.setText("" + second);
		ll_get_verification_code.setEnabled(false);
		mHandler.sendEmptyMessageDelayed(SECOND_CODE, 1000);
		mEmail = email;//填写邮箱
		mApi.email(mEmail, 20, this, null, null);
	}
	
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		Log.i("LT.F", getClass().getSimpleName() + "[successData] JSON:"
				+ responseInfo.result);
		// Both request codes treat res == 1 as success.
		ResultVo resultVo = JSONObject.parseObject(responseInfo.result,ResultVo.class);
		if (requestCode == 20 && resultVo.getRes() == 1) {//邮件发送成功
			Intent intent = new Intent(this, TitleDialogActivity.class);
			intent.putExtra("hint", "验证码已发送至你的邮箱，请查阅");
			intent.putExtra("I_know", "我知道了");
			startActivity(intent);
		} else if (requestCode == 21 && resultVo.getRes() == 1) {//邮箱验证通过
			Intent intent = new Intent(this, ResetActivity.class);
			intent.putExtra("memail", mEmail);
			startActivity(intent);
			// The slide transition is applied only when the parsed SDK level is 5 or higher.
			if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
				this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			finish();
		} else {
			//邮件发送失败,重置获取验证码
			if (requestCode == 20) {
				second = 120;
				tv_get_verification_code.setText("" + getResources().getString(R.string.get_verification_code_value));
				ll_get_verification_code.setEnabled(true);
				mHandler.removeMessages(SECOND_CODE);
			}
			// Shows getMsg() unless Util.isEmpty(getMsg(), "null") holds, in which case
			// getResDesc() is shown instead.
			String resDesc = Util.isEmpty(resultVo.getMsg(),"null")?
					resultVo.getResDesc():resultVo.getMsg();
			Intent intent = new Intent(this, TitleDialogActivity.class);
			intent.putExtra("hint", resDesc);
			startActivity(intent);
		}
	}

}
