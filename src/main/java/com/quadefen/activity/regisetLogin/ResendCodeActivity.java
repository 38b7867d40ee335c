/*
 * Screen where the user enters an emailed verification code, with a 120-second countdown before a
 * new code can be requested. The intent decides the user kind: a CompanyModel, a UserInfo, or
 * neither, in which case only an email address is used. sendEmail and the btn_done click pick the
 * matching API by that same three-way test. Sending uses request code 20 and validating uses 21;
 * successData acts only on responses to 21 and shows the server message for everything else. The
 * countdown runs through mHandler messages and is cleared in onDestroy.
 */
package com.quadefen.activity.regisetLogin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.quadefen.activity.UserAgreementActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.MsgInfo;
import com.quadefen.common.InfoApi;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 文件描述：重发验证码
 */
public class ResendCodeActivity extends BaseActivity { 

	private TextView tvTitle, // 标题
	title_right; // 右上角按钮
	private Button btn_done; // 完成
	private EditText et_input;  // 输入框
	private TextView tv_resend; // 重新倒计时
	private LinearLayout ll_id_bear_protocol, // ID bear协议
			ll_registered_please_login;  // 已经注册，请登陆
	/**
	 * Seconds left; the handler resets it to 120 when it reaches zero, so the next countdown
	 * starts full.
	 */
	private int second = 120;  // 倒数秒
	/**
	 * Message what value for one countdown tick.
	 */
	private final int SECOND_CODE = 11;  // 递减标志
	private CompanyModel mCompany;  // 公司
	private UserInfo mUserInfo;  // 个人信息
	/**
	 * -1 means the screen was not entered from enterprise registration; any other value selects
	 * the enterprise-done branch in successData.
	 */
	private int mEnterpriseCode = -1;  //  企业进入标识
	/**
	 * Button text from the intent; when it equals the reset-password string it also selects the
	 * reset-password branches.
	 */
	private String mValue;  // 按钮文本值
	private String mEmail;  // 邮箱
	/**
	 * Request code from the intent for an email sent right away in onCreate; -1 means none.
	 */
	private int type_code = -1;
	private ImageView title_Left;  // 返回
	private InfoApi mApi;  // api接口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resend_main);
		if (savedInstanceState != null) {
			if (mCompany == null)
				mCompany = (CompanyModel) savedInstanceState.getSerializable("resend_company");
			if (mUserInfo == null)
				mUserInfo = (UserInfo) savedInstanceState.getSerializable("resend_userInfo");
			if (mEnterpriseCode == -1)
				mEnterpriseCode = savedInstanceState.getInt("resend_enterprise", -1);
			if (Util.isEmpty(mValue, "null"))
				mValue = savedInstanceState.getString("resend_value");
			if (Util.isEmpty(mEmail, "null"))
				mEmail = savedInstanceState.getString("resend_email");
			if (type_code != -1)
				type_code = savedInstanceState.getInt("resend_code", -1);
		}
		mApi = new InfoApi();
		findByID();
		initListener();
		init();
		// getMIntent assigns every field from the intent, so intent values replace anything just
		// restored from the bundle, and a missing extra sets null or -1.
		getMIntent(getIntent());
		// A null address starts the countdown without sending anything, since sendEmail only sends
		// for a non-empty email.
		sendEmail(null);
		if (type_code != -1 && mUserInfo != null)
			mApi.email(mUserInfo, type_code, this);
	}

	@Override
	public void findByID() {
		super.findByID();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);

		ll_registered_please_login = (LinearLayout) findViewById(R.id.ll_registered_please_login);
		btn_done = (Button) findViewById(R.id.btn_done);
		tv_resend = (TextView) findViewById(R.id.tv_resend);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		et_input = (EditText) findViewById(R.id.et_input);

		ll_id_bear_protocol = (LinearLayout) findViewById(R.id.ll_id_bear_protocol);

	}

	@Override
	public void initListener() {
		super.initListener();
		MobclickAgent.onEvent(getApplicationContext(), "resetPassword");
		ll_registered_please_login.setOnClickListener(this);
		tv_resend.setOnClickListener(this);
		btn_done.setOnClickListener(this);
		title_Left.setOnClickListener(this);
		ll_id_bear_protocol.setOnClickListener(this);

	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_id_bear_protocol: // id bear协议
			AnimUtil.anim(this, UserAgreementActivity.class);
			break;
		case R.id.ll_registered_please_login: // 已经注册，请登陆
			AnimUtil.anim(this, LoginActivity.class);
			break; 
		case R.id.tv_resend: // 发送验证码
			sendEmail(mEmail);
			break;
		case R.id.btn_done: // 完成
			String code = et_input.getText().toString();
			// 参数为空判断
			if (Util.isEmpty(code)) {
				Toast.makeText(this, "输入不能为空" ,Toast.LENGTH_SHORT).show();
				break;
			}
			// 发送验证码校验请求
			if (mCompany == null && mUserInfo == null) { // 个人用户(邮箱)
				// The code is lowercased for each of the three user kinds, and all of them use
				// request code 21 so that successData can recognise the reply.
				new NewInfoApi().validateEmail(mEmail, code.toLowerCase(), 21, this, null, null);
			} else if (mCompany != null) { // 企业用户
				mApi.validCompany(mCompany.getId(), code.toLowerCase(), 21, this);
			} else { // 注册的个人用户
				mApi.valid(mUserInfo.getId(), code.toLowerCase(), 21, this);
			}
			break;
		case R.id.title_Left: // 返回按钮
			finish();
			AnimUtil.anim_finish(this);
			break;
		default:
			break;
		}
	}

	/**
	 * @func:递减倒计时
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SECOND_CODE: // 递减second
				// Each tick lowers the count by one: starting from 120 the button shows 119, 118
				// and so on, and on the tick that reaches 0 it is re-enabled with the resend text.
				second--;
				if (second <= 0) {
					second = 120;
					tv_resend.setBackgroundResource(R.drawable.resend_button_selected);
					tv_resend.setTextColor(getResources().getColor(R.color.s11));
					tv_resend.setText(""
							+ getResources().getString(R.string.resend));
					tv_resend.setEnabled(true);
					mHandler.removeMessages(SECOND_CODE);
				} else {
					tv_resend.setText("" + second);
					tv_resend.setEnabled(false);
					// Removing pending ticks before scheduling the next one leaves a single tick
					// queued after each step.
					mHandler.removeMessages(SECOND_CODE);
					mHandler.sendEmptyMessageDelayed(SECOND_CODE, 1000);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @func:发邮箱验证
	 */
	private void sendEmail(String email) {
		// Shows the full count, disables and greys the button, and schedules the first tick.
		tv_resend.setText("" + second);
		tv_resend.setEnabled(false); // 设置不可点击
		tv_resend.setBackgroundResource(R.drawable.resend_button_grey);
		tv_resend.setTextColor(getResources().getColor(R.color.s3));
		mHandler.sendEmptyMessageDelayed(SECOND_CODE, 1000);
		// Nothing is sent for a null or empty address; each user kind calls its own API with
		// request code 20.
		if(!Util.isEmpty(email)){
			if (mCompany == null && mUserInfo == null) { // 个人用户(邮箱)
				new NewInfoApi().email(email, 20, this, null, null);
			} else if (mCompany != null) { // 企业用户
				mApi.emailCompany(mCompany, 20, this);
			} else { // 注册的个人用户
				mApi.email(mUserInfo, 20, this);
			}
		}
	}

	@Override
	public void successData(int requestCode, int position,ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		// First branch: a correct code whose reply also carries a user logs that user in, storing
		// the token and the user before deciding where to go.
		if (requestCode == 21
				&& !Util.isEmpty(jsonObject.getString("code"))
				&& jsonObject.getString("code").equals("1") && // 验证码
				!Util.isEmpty(jsonObject.getString("user"))) { // 注册成功回调
			savaPra("token", jsonObject.getString("token"));
			getApp().saveLoginUser(JSONObject.parseObject(jsonObject.getString("user"), BaseUser.class));
			// mUserInfo is replaced by the logged-in user, so the check below uses that value.
			mUserInfo = getApp().getUserInfo(); 	//初始化用户信息
			if (mCompany == null && mUserInfo == null) { // 个人用户注册
				if(mValue.equals(getString(R.string.reset_password))){ // 重置密码
					Intent intent = new Intent(this, ResetPasswordDoneActivity.class);
					startActivity(intent);
					AnimUtil.anim_start(this);
				}else{
					setResult(21);
				}
			} else {  // 企业用户注册
				// Other pages are notified of the login, then the registration, reset-password and
				// login screens are closed.
				EventBus.getDefault().post(new MsgInfo(true)); //发送登陆通知
				myWriteActivityFinish();
				setResult(21);
			}
			// Both paths of this branch start the message service and finish this screen.
			Util.getInstance(this).startServeConnectService(this, 0, true, "新用户登录成功"); // 开始启动消息服务
			finish();
			AnimUtil.anim_finish(this);
		} else if (requestCode == 21
				&& !Util.isEmpty(jsonObject.getString("code"))
				&& jsonObject.getString("code").equals("1") && // 验证码
				!Util.isEmpty(mValue, "null")
				&& mValue.equals(getString(R.string.reset_password))) {  // 验证码，重置密码

			// Reached when the code is correct, no user came back and the button text is the
			// reset-password string; it opens the done screen with a slide animation.
			Intent intent = new Intent(this, ResetPasswordDoneActivity.class);
			startActivity(intent);
			// The SDK level is read as a string and parsed to an int; overridePendingTransition
			// exists from level 5.
			if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			finish();
		} else if (requestCode == 21 // 验证码
				&& !Util.isEmpty(jsonObject.getString("code")) // code码
				&& jsonObject.getString("code").equals("1") // 成功
				&& mEnterpriseCode != -1) { // 企业
			// Reached for a correct code with the enterprise flag set when neither of the branches
			// above matched.
			Util.showEnterpriseRegisterDoneDialog(this, getString(R.string.enterprise_submit_hint));
			setResult(21);
			finish();
			AnimUtil.anim_finish(this);
		} else {
			// Any other reply shows the server's message, including every request-20 response and
			// a code of "1" that matches no branch.
			Util.showHint(this, jsonObject.getString("message"));
		}
	}

	/**
	 * @func:关闭注册、重置密码和登录页面
	 */
	private void myWriteActivityFinish() {
		// Walks the application's activity list by index and finishes each entry whose class
		// simple name is one of the listed screens.
		for (int i = 0; i < ((SApplication) getApplication()).allActivity
				.size(); i++) {
			if (getActivityName(i).equals(
					"" + RegistActivity.class.getSimpleName())
					|| getActivityName(i).equals(
							"" + ResetPasswordActivity.class.getSimpleName())
					|| getActivityName(i).equals(
							"" + ResetPasswordActivity.class.getSimpleName())
					|| getActivityName(i).equals(
							"" + LoginActivity.class.getSimpleName())) {
				((SApplication) getApplication()).allActivity.get(i).finish();
			}
		}
	}

	/**
	 * @param position
	 * @return:得到当前activity的名字
	 */
	private String getActivityName(int position) {
		// Simple class name of the activity at that index in the application's list.
		return ((SApplication) getApplication()).allActivity.get(position)
				.getClass().getSimpleName();
	}

	// 网络访问失败的回调
	@Override
	public void requestFailure(int requestCode, int position, String msg,
			Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
	}

	/**
	 * @func:得到intent传递的参数
	 * @param intent
	 */
	public void getMIntent(Intent intent) {
		if (intent != null) {
			mCompany = (CompanyModel) intent.getSerializableExtra("company");
			mUserInfo = (UserInfo) intent.getSerializableExtra("userinfo");
			mEnterpriseCode = intent.getIntExtra("enterprise", -1);
			mValue = intent.getStringExtra("value");
			type_code = intent.getIntExtra("code", -1);
			if (mCompany != null) {
				mEmail = mCompany.getEmail();
			} else if (mUserInfo != null) {
				// Without a company, the address is built from the user's id code plus a fixed
				// domain; with neither object, the "email" extra is used.
				mEmail = mUserInfo.getIdCode() + "@qq.com";
			} else {
				mEmail = intent.getStringExtra("email");
			}
			if (!Util.isEmpty(mValue)) {
				btn_done.setText("" + mValue);
			}
		}
	}

	/**
	 * @func:监听手机返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick, so the handler stops updating views after the screen
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * 保存传入的值
	 */
	/**
	 * @api {Bundle} onSaveInstanceState()
	 * @apiName onSaveInstanceState
	 * @apiGroup ResendCodeActivity
	 * @apiDescription 保存值
	 * @apiParam {CompanyModel} mCompany 传递公司类
	 * @apiParam {UserInfo} mUserInfo 传递用户类
	 * @apiParam {int} mEnterpriseCode 企业标识
	 * @apiParam {String} mValue 显示文本
	 * @apiParam {String} mEmail 邮箱
	 * @apiParam {int} type_code 重发验证码的code
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only non-default values are written, under the resend_ keys that onCreate reads back
		// when the activity is recreated.
		super.onSaveInstanceState(outState);
		// 注册
		if (mCompany != null)
			outState.putSerializable("resend_company", mCompany);
		// 注册
		if (mUserInfo != null)
			outState.putSerializable("resend_userInfo", mUserInfo);
		// 企业标识
		if (mEnterpriseCode != -1)
			outState.putInt("resend_enterprise", mEnterpriseCode);
		// 按钮文本
		if (!Util.isEmpty(mValue, "null"))
			outState.putString("resend_value", mValue);
		// email
		if (!Util.isEmpty(mEmail, "null"))
			outState.putString("resend_email", mEmail);
		// 重发验证码的code
		if (type_code != -1)
			outState.putInt("resend_code", type_code);
	}
}
