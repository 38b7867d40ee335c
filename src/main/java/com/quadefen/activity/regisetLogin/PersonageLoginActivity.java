/*
 * Runs the personal sign-in screen, covering account/password login against the server and QQ or
 * WeChat authorization through ShareSDK. Both kinds of login go through NewInfoApi, and the
 * replies come back to successData or requestFailure keyed by request code: 1110 for password, 46
 * for QQ, 47 for WeChat, and 8001 for the offline-message update sent after a password login.
 * ShareSDK callbacks are turned into messages for the handler, which calls the server auth (45),
 * reports failures (3), hides a stalled popup (6666) and routes a finished login (17). Every login
 * path shares popWindow, and while its PopupWindow is showing, new login taps are ignored.
 */
package com.quadefen.activity.regisetLogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.UserAgreementActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.UserInfo;
import com.quadefen.biz.AFUtil;
import com.quadefen.common.WebCoolNetAPI;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.db.PassWordDB;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.LoginStatus;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.MessageUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the ShareSDK action listener itself, so authorize() registers this instance on each
 * platform.
 */
@SuppressLint("ClickableViewAccessibility")
public class PersonageLoginActivity extends BaseActivity implements PlatformActionListener {
	private NewInfoApi mApi;
	// 账号、密码
	private EditText et_user_name, et_password;
	// 登录
	private Button btn_login;
	/**
	 * Read from the "login_ui_type" extra, which defaults to 3. In handler case 17, the values 1
	 * and 2 open MainActivity with that flag, 0 is first replaced by getLoginUIType(), and any
	 * other value returns result 1110 to the caller.
	 */
	private int login_ui_type = 0;
	private int isRequest = 1;
	/**
	 * Reset to false when an authorization starts and set to true by handler case 45, so the 6666
	 * timeout only hides the popup while onComplete has not yet arrived.
	 */
	private boolean isCallback = false;
	/**
	 * Starts at 1 and becomes 2 once a QQ or WeChat authorization is launched. From then on, every
	 * onResume schedules the 6666 check.
	 */
	private int OAUTH_LOGIN = 1; // 2:正在登录微信或QQ

	private Util mUtil;
	private SharedPreferences sp;
	// 标题栏
	private ImageView title_Left;
	private TextView tvTitle, title_right;
	// qq、微信
	private LinearLayout ll_login_qq, ll_login_wechat;
	//用户协议、忘记密码
	private LinearLayout ll_user_protocol;
	private TextView tv_forget_password;
	private LinearLayout ll_my_login;

	private List<String> mIsServerNetList;
	private WebCoolNetDao mCoolNetDao;
	private WebCoolNetAPI collnetAPI;

	private UserInfo mUserInfo;
	private UserInfoDB userInfoDB;
	private PassWordDB passWordDB;
	private LoginStatus mLoginStatus;
	/**
	 * Holder returned by PopWindowUtil whose element 0 is cast to PopupWindow everywhere. It is
	 * created on the first login attempt and re-shown through updateMySendPopWindow afterwards.
	 */
	private Object[] popWindow;
	// 1:密码框中是保存的密码
	private int isLoginPassword = 0;
	private MessageUtil messageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personage_login_main);

		// ShareSDK is initialised before the views are wired, so the platform lookups in later
		// clicks and in onDestroy find an initialised SDK.
		ShareSDK.initSDK(this);
		// findByID must run first because initListener and init both use the view fields it
		// assigns.
		findByID();
		initListener();
		init();
	}

	@Override
	public void findByID() {
		super.findByID();
		title_Left = (ImageView) findViewById(R.id.title_Left);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);

		ll_login_qq = (LinearLayout) findViewById(R.id.ll_login_qq);
		ll_login_wechat = (LinearLayout) findViewById(R.id.ll_login_wechat);

		ll_user_protocol = (LinearLayout) findViewById(R.id.ll_user_protocol);
		tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);

		title_Left.setImageResource(R.drawable.close_login_selected);
		tvTitle.setText(getResources().getString(R.string.personage_login_title));
		tvTitle.setTextColor(getResources().getColor(R.color.s1));
		title_right.setVisibility(View.INVISIBLE);

		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		ll_my_login = (LinearLayout) findViewById(R.id.ll_my_login);
	}

	@Override
	public void init() {
		super.init();

		mApi = new NewInfoApi();
		messageUtil = new MessageUtil(this);
		userInfoDB = new UserInfoDB(this);
		passWordDB = new PassWordDB(this);

		Intent intent = getIntent();
		// Without an intent the field keeps 0, which handler case 17 later resolves through
		// getLoginUIType().
		if (intent != null)
			login_ui_type = intent.getIntExtra("login_ui_type", 3);

		mUtil = Util.getInstance(getApplicationContext());

		// 读取保存的账号密码
		passWordDB = new PassWordDB(this);
		// Prefills the last saved account. The saved password is shown only when Util.isEmpty with
		// "null" rejects it, and isLoginPassword records which case applied.
		LoginStatus findPassWord = passWordDB.findPassWord();
		if (findPassWord != null) {
			et_user_name.setText("" + findPassWord.getIdCode());
			et_user_name.setSelection(et_user_name.getText().length());

			if (!Util.isEmpty(findPassWord.getPassWord(), "null")) {
				isLoginPassword = 1;
				et_password.setText("" + findPassWord.getPassWord());
			} else {
				isLoginPassword = 0;
				et_password.setText("");
			}
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);

		ll_login_qq.setOnClickListener(this);
		ll_login_wechat.setOnClickListener(this);

		ll_user_protocol.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);

		btn_login.setOnClickListener(this);
		et_password.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A prefilled saved password is wiped on the first touch, so the user retypes it
				// instead of editing the stored value. Returning false lets the EditText still
				// handle the touch.
				if (isLoginPassword == 1) {
					isLoginPassword = 0;
					et_password.setText("");
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.ll_login_qq:
			// A visible popup means a login is already running. Otherwise the popup is created
			// once or re-shown with the same text, and exceptions from the popup helper are
			// swallowed so authorization still starts.
			if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) return;
			try {
				if (popWindow == null) popWindow = PopWindowUtil.mySendPopWindow(this, ll_my_login, "登录中");
				else if (!((PopupWindow) popWindow[0]).isShowing()) PopWindowUtil.updateMySendPopWindow(this, ll_my_login, 0, "登录中", popWindow);
			} catch (Exception e) {}

			// Cleared before authorizing so the 6666 check scheduled in onResume can tell whether
			// onComplete arrived.
			isCallback = false;
			OAUTH_LOGIN = 2;
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			// 授权并获取用户资料
			authorize(qq);
			break;
		case R.id.ll_login_wechat:
			if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) return;
			try {
				if (popWindow == null) popWindow = PopWindowUtil.mySendPopWindow(this, ll_my_login, "登录中");
				else if (!((PopupWindow) popWindow[0]).isShowing()) PopWindowUtil.updateMySendPopWindow(this, ll_my_login, 0, "登录中", popWindow);
			} catch (Exception e) {

			}
			OAUTH_LOGIN = 2;
			isCallback = false;
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			// 授权并获取用户资料
			authorize(wechat);
			break;
		case R.id.ll_user_protocol:
			AnimUtil.anim(this, UserAgreementActivity.class);
			break;
		case R.id.tv_forget_password:
			setLoginUIUserType(1);
			AnimUtil.anim(this, ForgetInputEmailActivity.class);
			break;

		case R.id.btn_login:
			if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) return;

			String user_name = et_user_name.getText().toString();
			// Continues only when checkLogin accepts the account text. An empty password then
			// shows a TitleDialogActivity prompt and leaves the switch.
			if (VerifyUtil.checkLogin(user_name, et_user_name, PersonageLoginActivity.this, TitleDialogActivity.class)) {
				// 验证密码
				String password = et_password.getText().toString();
				if (Util.isEmpty(password, "null")) {
					et_password.requestFocus();
					VerifyUtil.startActivity(this, TitleDialogActivity.class, "请输入密码");
					break;
				}

				// 关闭软键盘
				if (et_user_name.isFocused()) Util.closeInput(this, et_user_name);
				else if (et_password.isFocusable()) Util.closeInput(this, et_password);

				if (userInfoDB == null) userInfoDB = new UserInfoDB(this);
				if (password == null) passWordDB = new PassWordDB(this);
				if (mLoginStatus == null) mLoginStatus = new LoginStatus();
				//我的发送中
				try {
					if (popWindow == null) popWindow = PopWindowUtil.mySendPopWindow(this, ll_my_login, "登录中");
					else if (!((PopupWindow) popWindow[0]).isShowing()) PopWindowUtil.updateMySendPopWindow(this, ll_my_login, 0, "登录中", popWindow);
				} catch (Exception e) {}

				// On a success reply, mLoginStatus's password, which is the MD5 digest on this
				// branch, is what gets saved, so a prefilled field already holds the digest. A
				// typed password that differs from the record clears both stores and is hashed
				// before sending. A matching one is sent unchanged and re-saved, so it is not
				// hashed twice.
				if (!passWordDB.isMyPassWord(user_name, password, "")) {
					// 如果不一样,清空数据
					userInfoDB.clearPassword();
					passWordDB.delPassWord();
					String mPassword = MD5Util.MD5(password);
					mLoginStatus.setPassWord(mPassword);
					mLoginStatus.setIdCode(user_name);

					// Request code 1110 routes the reply to the password branch of successData.
					mApi.loginQuadefen(user_name, MD5Util.MD5(password), 1, 1110, this, null, null);
				} else {
					mLoginStatus.setPassWord(password);
					mLoginStatus.setIdCode(user_name);
					// 保存账号密码
					passWordDB.replacePassWord(user_name, password, "");

					mApi.loginQuadefen(user_name, password, 1, 1110, this, null, null);
				}
			}
			break;
		}
	}

	// qq和wechat
	@Override
	public void onCancel(Platform plat, int action) {
		// what 3 with arg1 left at 0 only dismisses the popup in the handler, so a cancel shows no
		// toast.
		Message msg = handler.obtainMessage();
		msg.what = 3;// 取消授权
		msg.sendToTarget();
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// 提示添加中
		if (plat != null) {
			Log.i("LT.F", plat.getName() + "");
			Message msg = handler.obtainMessage();
			msg.what = 45;
			// A platform name containing "QQ" gives arg1 1, and any other name gives 2. Case 45
			// uses this to call auth as QQ with code 46 or as WeChat with code 47.
			msg.arg1 = plat.getName().contains("QQ") ? 1 : 2; // QQ or WeChat
			msg.sendToTarget();
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Log.i("LT.F", "[onError] " + plat.getName() + " action:" + action + " error:" + t.getMessage());

		Message msg = handler.obtainMessage();
		// arg1 2 makes handler case 3 choose a toast by the Throwable's class name, carried in
		// obj.
		msg.what = 3;// 授权失败
		msg.arg1 = 2; // 授权出错
		msg.arg2 = action; // error action
		msg.obj = t;
		msg.sendToTarget();
	}

	/**
	 * 授权
	 */
	private void authorize(Platform plat) {
		// Removing an already valid account forces a fresh authorization. showUser(null) then
		// requests the user's profile, and the outcome arrives through onComplete, onError or
		// onCancel.
		if (plat.isValid()) plat.removeAccount();
		plat.setPlatformActionListener(this);
		// 获取用户资料
		plat.showUser(null);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 45: // 登录
				// Marking the callback and dropping any pending 6666 keeps the timeout from hiding
				// the popup while the server auth request runs. The platform's stored user id and
				// icon are sent with type "1" for QQ or "2" for WeChat.
				isCallback = true;
				handler.removeMessages(6666);
				if (msg.arg1 == 1) {
					//qq登录
					Platform plat = ShareSDK.getPlatform(QQ.NAME);
					mApi.auth(plat.getDb().getUserId(), plat.getDb().getUserIcon(), "1", AFUtil
							.getPhoneInfo(19, PersonageLoginActivity.this), 46,
							PersonageLoginActivity.this, null, null);
				} else {
					//微信登录
					Platform plat = ShareSDK.getPlatform(Wechat.NAME);
					mApi.auth(plat.getDb().getUserId(), plat.getDb().getUserIcon(), "2", AFUtil
							.getPhoneInfo(19, PersonageLoginActivity.this), 47,
							PersonageLoginActivity.this, null, null);
				}
				break;
			case 17: {
				// Reached only after MyAnalysisThread finishes a successful login. It posts
				// MsgInfo(true) on EventBus, then scans SApplication.allActivity for an activity
				// whose simple class name matches MainActivity.
				EventBus.getDefault().post(new MsgInfo(true));
				Util.myWriteActivityFinish(PersonageLoginActivity.this);
				// 判断主界面是否存在
				int isMain = 0;
				for (int i = 0; i < ((SApplication) getApplication()).allActivity.size(); i++) {
					if (((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName()
							.equals("" + MainActivity.class.getSimpleName())) {
						isMain = 1;
						break;
					}
				}
				// Example: with login_ui_type 2, MainActivity is started with login_ui_type_flag
				// 2. With the default 3, setResult(1110) hands result code 1110 back to the
				// caller. finish() follows in every case.
				if (isMain == 0) {
					if (login_ui_type == 0) {
						login_ui_type = getLoginUIType();
					}
					if (login_ui_type == 1) {
						// 注意：重新登录成功，跳转到MainActivity
						anim(PersonageLoginActivity.this, MainActivity.class, 1);
					} else if (login_ui_type == 2) {
						anim(PersonageLoginActivity.this, MainActivity.class, 2);
					} else {
						setResult(1110);
					}
				} else {
					if (login_ui_type == 0) {
						login_ui_type = getLoginUIType();
					}
					if (login_ui_type == 1) {
						anim(PersonageLoginActivity.this, MainActivity.class, 1);
					} else if (login_ui_type == 2) {
						// 注意：登录成功，跳转到MainActivity
						anim(PersonageLoginActivity.this, MainActivity.class, 2);
					} else {
						setResult(1110);
					}

				}
				finish();
			}
				break;
			case 3: {// 授权失败的提示
				// Any pending 6666 is removed along with the popup, because this failure already
				// ends the wait.
				if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) {
					handler.removeMessages(6666);
					((PopupWindow) popWindow[0]).dismiss();
				}
				switch (msg.arg1) {
				case 2: // 授权出错
				{
					String text = "";
					// The two WeChat client exception names get the install-WeChat message and
					// anything else gets "分享失败". obj is read only under arg1 2, which only onError
					// sends, and onError always sets obj.
					if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
						text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
					} else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
						text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
					} else {
						text = "分享失败";
					}
					Toast.makeText(PersonageLoginActivity.this, text, Toast.LENGTH_LONG).show();
				}
					break;
				}
			}
				break;
			case 6666:
				// Runs two seconds after a resume that followed a third-party authorization. If
				// onComplete never came, the popup is dismissed so the screen accepts taps again.
				handler.removeMessages(6666);
				if (!isCallback) {
					if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) {
						((PopupWindow) popWindow[0]).dismiss();
					}
				}
				break;
			}
		}
	};

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		// Replies to 8001, the offline-message update, end here. Every other reply is parsed as a
		// ResultVo before the branches below.
		if (requestCode != 8001) {
			isRequest = 1;
			ResultVo resultVo = JSONObject.parseObject(responseInfo.result, ResultVo.class);

			// After a successful password login, the token is saved and the account with its
			// digest from mLoginStatus replaces the stored credentials. The head photo comes from
			// the company model when present and otherwise from the user model, then the user is
			// stored in the application and MyAnalysisThread leads on to handler case 17.
			if (requestCode == 1110 && resultVo.getRes() == 1) {
				savaPra("token", resultVo.getToken());
				BaseUser baseUser = JSONObject.parseObject(resultVo.getObj(), BaseUser.class);
				if (passWordDB == null) passWordDB = new PassWordDB(this);
				if (mLoginStatus != null) {
					// 保存账号密码
					passWordDB.replacePassWord(mLoginStatus.getIdCode(), mLoginStatus.getPassWord(), "");
					baseUser.setPassWord(mLoginStatus.getPassWord());
				}
				if (baseUser.getCompanyModel() != null) {
					baseUser.setHeadPhotoUrl(baseUser.getCompanyModel().getHeadPhotoUrl());
				} else {
					baseUser.setHeadPhotoUrl(baseUser.getUserModel().getHeadPhotoUrl());
				}
				getApp().saveLoginUser(baseUser);
				// 通知界面登录完成
				MyAnalysisThread mythread = new MyAnalysisThread();
				mythread.execute(new String[] { "", "1" });

				// 重新启动服务
				Util.getInstance(getApplicationContext()).startServeConnectService(this, 0, true, resultVo.getToken());

				// Marks this account's offline messages through request 8001, whose reply the
				// check above skips.
				String idArray = messageUtil.getMessageIdArray(baseUser.getIdCode());
				messageUtil.modifyOffLineMessageState(idArray, getToken(), baseUser.getIdCode(),
						8001, null, null, null);

			} else if ((requestCode == 46 
					|| requestCode == 47)
					&& resultVo.getRes() == 1) {
				// 第三方的授权用户是否包含昵称
				if (passWordDB == null) {
					passWordDB = new PassWordDB(this);
				}
				// A third-party login drops the saved password record, so the next screen opens
				// without the previous account prefilled.
				passWordDB.delPassWord();
				savaPra("token", resultVo.getToken());
				BaseUser baseUser = JSONObject.parseObject(resultVo.getObj(), BaseUser.class);
				baseUser.setHeadPhotoUrl(baseUser.getUserModel().getHeadPhotoUrl());
				// An empty third-party user name records "-1" as the name and opens
				// WriteNicknameActivity with loginType 1 or 2 and the parsed user, without saving
				// the user or reaching case 17 here. A non-empty name is saved and then finished
				// like a password login.
				if (Util.isEmpty(baseUser.getUserModel().getUserName(), "null")) {
					if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) {
						PopWindowUtil.dismissMySendPopWindow(popWindow);
					}
					saveUserLoginType(
							baseUser.getIdCode(),
							"-1",
							requestCode == 46 ? 1
									: 2);
					Intent intent = new Intent(this, WriteNicknameActivity.class);
					intent.putExtra(
							"loginType",
							requestCode == 46 ? 1
									: 2);
					intent.putExtra("oauthUser", baseUser);
					startActivity(intent);
				} else {
					if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) {
						PopWindowUtil.dismissMySendPopWindow(popWindow);
					}
					saveUserLoginType(
							baseUser.getIdCode(),
							baseUser.getUserModel().getUserName(),
							requestCode == 46 ? 1
									: 2);
					getApp().saveLoginUser(baseUser);
					// 通知界面登录完成
					MyAnalysisThread mythread = new MyAnalysisThread();
					mythread.execute(new String[] { "", "1" });

				}
				// 重新启动服务
				Util.getInstance(getApplicationContext()).startServeConnectService(this, 0, true, null);

			} else {
				// Any reply that is not a success clears both credential stores. For the three
				// login codes, the popup turns into a failure notice using msg first, then
				// resDesc, then "登录失败". Other codes show msg as a hint.
				if (userInfoDB == null) userInfoDB = new UserInfoDB(this);
				userInfoDB.clearPassword();
				passWordDB.delPassWord();
				switch (requestCode) {
				case 1110:
				case 46:
				case 47: {
					String msg = "";
					if (Util.isEmpty(resultVo.getMsg(), "null")) {
						msg = resultVo.getResDesc();
					} else {
						msg = resultVo.getMsg();
					}
					if (!Util.isEmpty(msg, "null")) {
						PopWindowUtil.dismissPopWindowFailure(this, ll_my_login, msg, popWindow);
					} else {
						PopWindowUtil.dismissPopWindowFailure(this, ll_my_login, "登录失败", popWindow);
					}
				}
					break;
				default:
					Util.showHint(this, resultVo.getMsg());
					break;
				}

			}
		}
	}

	private void loginSucc() {

	}

	@Override
	public void requestFailure(int requestCode, int position, String msg, Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		// Network failures of the three login requests clear stored credentials and show "登录失败".
		// Other codes, including 2024 with a message other than "Method Not Allowed", get only the
		// base class handling.
		isRequest = 1;

		if (requestCode == 2024 && msg != null && !msg.equals("Method Not Allowed")) {

		} else {
			switch (requestCode) {
			case 1110:
			case 46:
			case 47: {
				if (userInfoDB == null) userInfoDB = new UserInfoDB(this);
				passWordDB.delPassWord();
				userInfoDB.clearPassword();
				PopWindowUtil.dismissPopWindowFailure(this, ll_my_login, "登录失败", popWindow);
			}
				break;
			}
		}

	}

	// 登录完成后通知界面跳转
	class MyAnalysisThread extends AsyncTask<String, Integer, String> {
		/**
		 * params[1] must be an integer string, since parseInt throws otherwise. It is returned as
		 * text, so the { "", "1" } input yields "1".
		 */
		@Override
		protected String doInBackground(String... params) {
			// 转化数据
			int mType = Integer.parseInt(params[1]);
			if (mType == 1) {
				if (((SApplication) getApplication()).loginInfo != null) {
				}
			}
			return mType + "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!Util.isEmpty(result, "null")) {
				// Only "1" posts handler message 17, which routes and closes the screen.
				if (result.equals("1")) {
					handler.sendEmptyMessage(17);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 26) {
			Intent intent = new Intent(this, ResendCodeActivity.class);
			intent.putExtra("code", 39);
			intent.putExtra("type_value", "activate");
			intent.putExtra("userinfo", mUserInfo);
			intent.putExtra("email", mUserInfo.getEmail());
			intent.putExtra("btn_value", getString(R.string.confirm));
			startActivity(intent);
			AnimUtil.anim_start(this);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with its exit animation and still passes the key on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts cls with login_ui_type_flag set to type. The slide transition is applied after
	 * parsing the SDK level from the Build.VERSION.SDK string.
	 */
	private void anim(Activity context, Class<?> cls, int type) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("login_ui_type_flag", type);
		context.startActivity(intent);
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) context.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销授权
		removeAccount();
		if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) {
			((PopupWindow) popWindow[0]).dismiss();
		}
	}

	/**
	 * Checked only when the application has no logged-in user. A valid QQ account with a non-empty
	 * user id is removed and returns early, so WeChat is examined only when QQ had nothing to
	 * clear.
	 */
	private void removeAccount() {
		// 如过已经有登录的就不移除
		if (getApp().getUserLoginInfo() == null) {
			Platform qqLogin = ShareSDK.getPlatform(QQ.NAME);
			if (qqLogin.isValid()) {
				String id = qqLogin.getDb().getUserId();
				if (!TextUtils.isEmpty(id)) {
					qqLogin.removeAccount();
					return;
				}
			}

			Platform wxLogin = ShareSDK.getPlatform(Wechat.NAME);
			if (wxLogin.isValid()) {
				String id = wxLogin.getDb().getUserId();
				if (!TextUtils.isEmpty(id)) {
					wxLogin.removeAccount();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the QQ or WeChat screen resumes this activity, so after any authorization
		// has been launched, each resume arms a two-second limit on waiting for onComplete.
		if (OAUTH_LOGIN == 2) handler.sendEmptyMessageDelayed(6666, 2000);
	}
}
