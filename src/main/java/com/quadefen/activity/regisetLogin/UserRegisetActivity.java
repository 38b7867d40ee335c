/*
 * User registration screen that checks the typed ID, nickname, password and verification code,
 * then sends a register request. Its results arrive through the successData and requestFailure
 * callbacks. Tapping the verification-code row sends a code request under request code 20 and
 * starts a 120-second countdown. mHandler drives that countdown one tick per second until the row
 * is enabled again. A successful registration under request code 1107 saves the returned user,
 * posts a login event and opens MainActivity. Any other response, and any network failure, is
 * shown in a TitleDialogActivity hint.
 */
package com.quadefen.activity.regisetLogin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.UserAgreementActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.UserInfo;
import com.quadefen.common.InfoApi;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 用户注册页面
 * */
public class UserRegisetActivity extends BaseActivity {

	private LinearLayout ll_title_bar;// 标题栏

	private ImageView tvLeft; // 返回

	private TextView tvTitle; // 标题

	private Button tv_done; // 完成

	private LinearLayout ll_enterprise_registration;// 企业注册

	private EditText et_input_qq_id;// 输入Q号

	private EditText et_input_user;// 输入用户昵称

	private EditText et_input_password;// 输入密码

	private LinearLayout ll_id_bear_protocol;// id熊协议

	private InfoApi mApi;

	/**
	 * Guards against duplicate register requests: register sends only while this is not 2, and
	 * both callbacks set it back to 1 whatever the request code, including the code request.
	 */
	private int isRequest = 1;// 是否正在请求，1否，2是

	private UserInfo mUserInfo;
	
	private TextView tv_hint;// 提示

	private ImageView img_change_style;// 密码显示切换图标

	private LinearLayout ll_change_password_style;// 密码切换

	private   LinearLayout ll_get_verification_code;// 获取验证码

	private TextView tv_get_verification_code;// 获取验证码文字/倒计时

	private   EditText et_verification_code;// 验证码
	
	/**
	 * Seconds left on the code countdown. It is shown on the row and reset to 120 when it reaches
	 * 0.
	 */
	private int second = 120;
	/**
	 * Message "what" value for one countdown tick in mHandler.
	 */
	private final int SECOND_CODE = 11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regiset_main);

		findByID();
		initListener();
		// init must run after findByID because it writes to tvTitle and ll_title_bar, which are
		// only looked up there.
		init();
	}

	/***
	 * 查找组件
	 * */
	@Override
	public void findByID() {
		super.findByID();
		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		tvLeft = (ImageView) findViewById(R.id.title_Left);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tv_done = (Button) findViewById(R.id.tv_done);
		ll_enterprise_registration = (LinearLayout) findViewById(R.id.ll_enterprise_registration);
		et_input_qq_id = (EditText) findViewById(R.id.et_input_qq_id);
		et_input_user = (EditText) findViewById(R.id.et_input_user);
		et_input_password = (EditText) findViewById(R.id.et_input_password);
		ll_id_bear_protocol = (LinearLayout) findViewById(R.id.ll_id_bear_protocol);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		ll_change_password_style = (LinearLayout) findViewById(R.id.ll_change_password_style);
		img_change_style = (ImageView) findViewById(R.id.img_change_style);
		ll_get_verification_code = (LinearLayout) findViewById(R.id.ll_get_verification_code);
		tv_get_verification_code = (TextView) findViewById(R.id.tv_get_verification_code);
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);
	}

	/***
	 * 绑定事件
	 * */
	@Override
	public void initListener() {
		super.initListener();
		tvLeft.setOnClickListener(this);
		tv_done.setOnClickListener(this);
		ll_enterprise_registration.setOnClickListener(this);
		et_input_qq_id.addTextChangedListener(new MyTextWatcher());
		ll_id_bear_protocol.setOnClickListener(this);
		ll_change_password_style.setOnClickListener(this);
		ll_get_verification_code.setOnClickListener(this);
	}

	/***
	 * 初始化数据
	 * */
	@Override
	public void init() {
		super.init();
		tvTitle.setText(""
				+ getResources().getString(R.string.user_register_value));
		tvTitle.setTextColor(getResources().getColor(R.color.s1));

		// The cast requires the title bar's layout params to be margin params. Zeroing the top
		// margin and setting the params back applies the change.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll_title_bar
				.getLayoutParams();
		params.topMargin = 0;
		ll_title_bar.setLayoutParams(params);

		mApi = new InfoApi();
	}

	/***
	 * 点击事件
	 * */

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_done:
			register();// 注册
			break;
		case R.id.ll_id_bear_protocol:
			AnimUtil.anim(this, UserAgreementActivity.class);
			break;
		case R.id.ll_change_password_style:
			// Any of 128, 1 or 129 switches to 145 with the open-eye icon. Every other type, 145
			// included, goes back to 129 with the closed icon.
			int inputType = et_input_password.getInputType();
			// 隐藏 <-> 明文 切换
			if (inputType == 128 || inputType == 1 || inputType == 129) {
				et_input_password.setInputType(145);
				img_change_style.setImageResource(R.drawable.open_password);
			} else {
				et_input_password.setInputType(129);
				img_change_style.setImageResource(R.drawable.private_password);
			}
			// Puts the cursor back at the end of the password after the input type changes.
			Spannable spanText = et_input_password.getText();
			if (spanText instanceof Spannable) {
				Selection.setSelection(spanText, spanText.length());
			}
			break;
		case R.id.ll_get_verification_code:
			// The code is always requested with an empty email string.
			sendEmail("");
			break;
		case R.id.title_Left:
			finish();
			break;
		case R.id.ll_enterprise_registration:
			// Enterprise registration replaces this screen: the new screen opens and this one
			// finishes.
			AnimUtil.anim(this, EnterpriseRegisterActivity.class);
			finish();
			break;
		default:
			break;
		}
	}

	

	/***
	 * 注册
	 * */
	private void register() {

		// A fresh UserInfo on each attempt, filled only once every check passes.
		mUserInfo = new UserInfo();

		String userID = et_input_qq_id.getText().toString();
		String userNmae = et_input_user.getText().toString();
		String pwd = et_input_password.getText().toString();
		String code = et_verification_code.getText().toString();
		// The checks run in the order ID, nickname, password, and the && short-circuits, so only
		// the first failing field is reported.
		if (VerifyUtil.checkUserIdCode(userID, et_input_qq_id, this,
				TitleDialogActivity.class)
				&& VerifyUtil.checkUserName(userNmae, et_input_user, this,
						TitleDialogActivity.class)
				&& VerifyUtil.checkPassword(pwd, et_input_password, this,
						TitleDialogActivity.class)) {
			// 判断验证码
			if (Util.isEmpty(code, "null")) {
				VerifyUtil.startActivity(this, TitleDialogActivity.class,
						"请输入验证码");
				et_verification_code.requestFocus();
			} else {
				// 统计
				MobclickAgent.onEvent(this, "registerForUser");

				// mUserInfo keeps the MD5 of the password, and the same hash is what the request
				// sends.
				mUserInfo.setIdCode(userID);
				mUserInfo.setUserName(userNmae);
				mUserInfo.setPassword(MD5Util.MD5(pwd));
				// A second tap while a request is pending (isRequest == 2) sends nothing.
				if (isRequest != 2) {
					isRequest = 2;
					mApi.registerUserNew(userID, userNmae, MD5Util.MD5(pwd), code,
							1107, this);
				}

			}
		}
	}

	/***
	 * 请求成功回调
	 * */
	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		// Reset before parsing, so a later tap can send again even if this response is an error.
		isRequest = 1;
		// Example: a response for 1107 with code "1" and a non-empty user takes the login path. A
		// 1107 response with any other code falls to the final branch and shows its message.
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		if (requestCode == 1107
				&& !Util.isEmpty(jsonObject.getString("code"))
				&& jsonObject.getString("code").equals("1")
				&& !Util.isEmpty(jsonObject.getString("user"))) {
			((SApplication) getApplication()).saveLoginInfo(jsonObject
					.getString("user").replace("userType", "usertype"), null);
			// The user JSON is saved with "userType" renamed to "usertype", then read back from
			// the application as loginInfo, which is what MainActivity receives.
			mUserInfo = ((SApplication) getApplication()).loginInfo;
			EventBus.getDefault().post(new MsgInfo(true));
			Util.getInstance(getApplicationContext()).startServeConnectService(
					this, 0, true, null);
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("userinfo", mUserInfo);
			startActivity(intent);
			int version = Integer.valueOf(android.os.Build.VERSION.SDK);
			if (version >= 5) {
				// 换成自己定义的动画效果
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}else if(requestCode == 20 && "1".equals(jsonObject.getString("code"))){
			// A code request that succeeded only shows a dialog. The countdown started in
			// sendEmail keeps running.
			Log.i("LT.F", "EMAIL_VERIFY");
			Intent intent = new Intent(this, TitleDialogActivity.class);
			intent.putExtra("hint", "验证码已发送至你的QQ邮箱，请查阅");
			intent.putExtra("I_know", "我知道了");
			startActivity(intent);
		}else {
			// Covers failed 1107 and 20 responses and every other request code, showing the
			// server's message field.
			showHint(jsonObject.getString("message"));
		}
	}

	/***
	 * 请求失败回调
	 * */
	@Override
	public void requestFailure(int requestCode, int position, String msg,
			Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		// Network failures also release the request guard, then show a fixed hint.
		isRequest = 1;
		showHint("碉堡了，网络跳线了");
	}

	/***
	 * 提示
	 * */
	private void showHint(String msg) {
		Intent intent = new Intent(this, TitleDialogActivity.class);
		intent.putExtra("hint", msg);
		startActivity(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A started screen that returns result code 21 closes this screen too, with the exit
		// animation.
		if (resultCode == 21) {
			finish();
			AnimUtil.anim_finish(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so none runs against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/*****
	 * 发送邮件
	 */
	private void sendEmail(String email){
		// Only the ID is checked here. The nickname and password are not needed to ask for a code.
		String userID = et_input_qq_id.getText().toString();
		if(VerifyUtil.checkUserIdCode(userID, et_input_qq_id, this,TitleDialogActivity.class)){
			tv_get_verification_code.setText(""+second);
			ll_get_verification_code.setEnabled(false);
			// The countdown starts before the request is sent and is not stopped if the request
			// fails. The row stays disabled until the count reaches 0.
			mHandler.sendEmptyMessageDelayed(SECOND_CODE, 1000);
			mApi.getCode(userID, "", email, "1", 20, this);
		}
	}
	
	/****
	 * 时间设置
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SECOND_CODE:
				// Trace: sendEmail shows 120; the first tick shows 119, and so on. The tick that
				// brings the count to 0 restores the label, re-enables the row and resets the
				// count to 120, about 120 seconds after the tap.
				second -- ;
				if(second <= 0){
					second = 120;
					tv_get_verification_code.setText(""+getResources().getString(R.string.get_verification_code_value));
					ll_get_verification_code.setEnabled(true);
					mHandler.removeMessages(SECOND_CODE);
				}else{
					tv_get_verification_code.setText(""+second);
					ll_get_verification_code.setEnabled(false);
					// Clearing before posting keeps at most one pending tick, so the countdown
					// cannot speed up.
					mHandler.removeMessages(SECOND_CODE);
					mHandler.sendEmptyMessageDelayed(SECOND_CODE, 1000);
				}
				break;

			default:
				break;
			}
		}
	};
	// 输入监听
		class MyTextWatcher implements TextWatcher {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field's current text to pick visibility. The hint is hidden when the
				// field is empty, and otherwise shows a default homepage address built from the
				// typed ID.
				String key = et_input_qq_id.getText().toString();
				if (Util.isEmpty(key)) {
					tv_hint.setVisibility(View.INVISIBLE);
				} else {
					if(tv_hint.getVisibility() == View.INVISIBLE){
						tv_hint.setVisibility(View.VISIBLE);
					}
					tv_hint.setText("默认主页: " + s + ".qzone.qq.com");
				}
			}
		}	
}
