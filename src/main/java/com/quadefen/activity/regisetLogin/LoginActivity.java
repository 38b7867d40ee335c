/*
 * Logs a user in with an account and password and pre-fills both fields from the locally stored
 * user. A login is sent as request 1110, and the password that is sent is also written to
 * PassWordDB. On success the token and user are saved, then MyAnalysisThread posts message 17 to
 * the handler. That handler broadcasts a MsgInfo on EventBus and either opens MainActivity or
 * returns result 1110 to the caller before finishing. A failed or rejected login clears the stored
 * password and shows a message.
 */
package com.quadefen.activity.regisetLogin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.MsgInfo;
import com.quadefen.db.CircleDB;
import com.quadefen.db.PassWordDB;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 
 * @功能说明:登陆界面
 * 
 * 
 */
@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
public class LoginActivity extends BaseActivity {
	public static final String BEAR_USERID = "bear_userid";
	public static final String QUADEFEN_USER_LOGIN_STR = "quadefen_user_login";
	public static final String LOGIN_IDCODE = "login_idcode";
	public static final String RECEIVER_LOGIN_USER = "quadefen_user_login_ok";
	private final String TAG = LoginActivity.class.getSimpleName();
	private ImageView title_Left;
	private TextView tvTitle;
	private Button btn_login;
	private LinearLayout ll_regist, ll_forget_password;
	private EditText et_user_name, et_password;
	private UserInfo mUserInfo;
	private TextView title_right;
	// Set to 1 when init filled the password field from storage; the first touch on the field
	// clears it and sets the flag back to 0, so the user types a fresh password.
	private int isLoginPassword = 0;
	private PassWordDB passWordDB;
	private CircleDB mCircleDB;
	private UserInfoDB userInfoDB;
	private NewInfoApi mApi;
	private SharedPreferences sp;

	// Message 17 arrives only from MyAnalysisThread.onPostExecute after a successful login.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 17:
				EventBus.getDefault().post(new MsgInfo(true));
				
				// Searches SApplication.allActivity for an activity whose simple class name equals
				// MainActivity's. If one is found, the screen sets result 1110 instead of starting
				// a second MainActivity.
				boolean is = false;
				for (int i = 0; i < ((SApplication) getApplication()).allActivity
						.size(); i++) {
					if (((SApplication) getApplication()).allActivity
							.get(i).getClass().getSimpleName()
							.equals("" + MainActivity.class.getSimpleName())) {
						is = true;
						break;
					}
				}
				if (!is) {
					AnimUtil.anim(LoginActivity.this, MainActivity.class);
				} else {
					LoginActivity.this.setResult(1110);
				}
				Log.i("LT.F", "结束时间:" + ConvertUtil.millionSeconTODateSSS(Calendar.getInstance().getTimeInMillis()));
				finish();
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_home);
		mApi = new NewInfoApi();
		findByID();
		init();
		initListener();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left: // 返回
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.ll_forget_password: // 忘记密码
			AnimUtil.anim(this, ResetPasswordActivity.class);
			break;
		case R.id.ll_regist: // 注册
			AnimUtil.anim(this, RegistActivity.class);
			finish();
			break;
		case R.id.btn_login: // 登陆
			String idCode = et_user_name.getText().toString();
			// Nothing else happens unless VerifyUtil.checkLogin accepts the account text.
			boolean account = VerifyUtil.checkLogin(idCode, et_user_name, this, TitleDialogActivity.class);
			if (account) {
				String password = et_password.getText().toString();
				if (Util.isEmpty(password, "null")) {
					et_password.requestFocus();
					VerifyUtil.startActivity(this,TitleDialogActivity.class, "请输入密码");
					return;
				}
				if (null == userInfoDB) {
					userInfoDB = new UserInfoDB(this);
				}
				if (null == password) {
					passWordDB = new PassWordDB(this);
				}
				// When isLoginUser matches the typed value against the stored user, that value is
				// sent unchanged. Otherwise the saved password is cleared and the typed text is
				// hashed with MD5 before it is stored and sent.
				boolean loginUser = userInfoDB.isLoginUser(idCode, password);
				if (loginUser) {// 本地密码就是你的密码
					// In both branches PassWordDB keeps exactly the value sent to the server, and
					// successData reads it back by idCode.
					passWordDB.replacePassWord(idCode, password, "");
					mApi.loginQuadefen(idCode, password, 1, 1110, this, null, null);
				} else {// 用户本你新输入的密码
					userInfoDB.clearPassword();
					passWordDB.replacePassWord(idCode, MD5Util.MD5(password), "");
					mApi.loginQuadefen(idCode, MD5Util.MD5(password), 1,
							1110, this, null, null);
				}
			}
			break;
		}

	}

	public void findByID() {
		super.findByID();
		title_Left = (ImageView) findViewById(R.id.title_Left);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		btn_login = (Button) findViewById(R.id.btn_login);
		ll_regist = (LinearLayout) findViewById(R.id.ll_regist);
		ll_forget_password = (LinearLayout) findViewById(R.id.ll_forget_password);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_password = (EditText) findViewById(R.id.et_password);
	}

	public void initListener() {
		super.initListener();
		btn_login.setOnClickListener(this);
		ll_regist.setOnClickListener(this);
		ll_forget_password.setOnClickListener(this);
		title_Left.setOnClickListener(this);
		// Returning false lets the EditText handle the touch as usual, so focus and the cursor
		// still work after the clear.
		et_password.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isLoginPassword == 1) {
					isLoginPassword = 0;
					et_password.setText("");
				}
				return false;
			}
		});
	}

	public void init() {
		super.init();
		passWordDB = new PassWordDB(this);
		mCircleDB = new CircleDB(this);
		userInfoDB = new UserInfoDB(this);

		title_Left.setImageResource(R.drawable.close_login_selected);
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
		/*----------------获取用户信息**开始--------------------------*/
		BaseUser userInfo = userInfoDB.findUserLogin();
		if (userInfo != null) {
			et_user_name.setText("" + userInfo.getIdCode());
			et_user_name.setSelection(et_user_name.getText().length());
			// The password field is pre-filled, and marked with isLoginPassword = 1, only when the
			// stored password is not empty by Util.isEmpty(..., "null").
			if (Util.isEmpty(userInfo.getPassWord(), "null")) {// 密码为空
				isLoginPassword = 0;
				et_password.setText("");
			} else {
				isLoginPassword = 1;
				et_password.setText("" + userInfo.getPassWord());
			}
		}
		/*----------------获取用户信息**结束--------------------------*/
	}

	public void startRunable() {
		super.startRunable();
	}

	@Override
	public void successData(int requestCode, int position,ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		Log.i("LT.F", "[successData] requestCode: " + requestCode);
		ResultVo resultVo = JSONObject.parseObject(responseInfo.result,ResultVo.class);
		// Only a 1110 response with res == 1 counts as a login: the token is saved with savaPra
		// and obj is parsed into the user.
		if (requestCode == 1110 && resultVo.getRes() == 1) {
			savaPra("token", resultVo.getToken());
			BaseUser baseUser = JSONObject.parseObject(resultVo.getObj(), BaseUser.class);
			if(null == passWordDB){
				passWordDB = new PassWordDB(this);
			}
			// The password recorded when the login was sent is attached to the user before
			// saveLoginUser, unless that lookup is empty.
			String password = passWordDB.findPassWord(baseUser.getIdCode(), "");
			if(!Util.isEmpty(password,"null")){
				baseUser.setPassWord(password);
			}
			//设置头像
			if(null != baseUser.getCompanyModel()){
				baseUser.setHeadPhotoUrl(baseUser.getCompanyModel().getHeadPhotoUrl());
			}else{
				baseUser.setHeadPhotoUrl(baseUser.getUserModel().getHeadPhotoUrl());
			}
			getApp().saveLoginUser(baseUser);
			// The second argument "1" selects type 1, whose result makes onPostExecute post
			// message 17.
			MyAnalysisThread analysisThread = new MyAnalysisThread();
			analysisThread.execute("","1");
		} else {
			if(null == userInfoDB){
				userInfoDB = new UserInfoDB(this);
			}
			// Every other response, whether another request code or a res other than 1, clears the
			// stored password and shows the server's msg.
			userInfoDB.clearPassword();
			Util.showHint(this, resultVo.getMsg());
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		Log.e(TAG, "[requestFailure] msg:" + msg+"   requestCode=="+requestCode);
		// The network-error hint is shown for any request other than 2024 whose msg is non-null
		// and not "Method Not Allowed". The 1110 branch runs only when that test fails, for
		// example request 1110 with a null msg or "Method Not Allowed".
		if(requestCode != 2024 && msg != null && !msg.equals("Method Not Allowed")){
			Util.showHint(this, getString(R.string.net_error));
		}else if (requestCode == 1110) {
			if(null == userInfoDB){
				userInfoDB = new UserInfoDB(this);
			}
			userInfoDB.clearPassword();
			Util.showHintDialog(this, "登录失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 26 opens ResendCodeActivity with code 39, type "activate" and the user and
		// email from mUserInfo.
		if (resultCode == 26) {// 跳转重新发送激活码
			Intent intent = new Intent(this, ResendCodeActivity.class);
			intent.putExtra("code", 39);
			intent.putExtra("type_value", "activate");
			intent.putExtra("userinfo", mUserInfo);
			intent.putExtra("email",mUserInfo.getEmail());
			intent.putExtra("btn_value", getString(R.string.confirm));
			startActivity(intent);
			AnimUtil.anim_start(this);
		}
	}

	// doInBackground parses params[1] as a type and returns it as text. onPostExecute runs on the
	// UI thread and posts message 17 only for "1", so execute("", "1") gives "1" and then message
	// 17.
	class MyAnalysisThread extends AsyncTask<String, Integer, String> {
		protected String doInBackground(String... params) {
			int mType = Integer.parseInt(params[1]);
			switch (mType) {
			case 1:
				if (getApp().getUserLoginInfo() != null) {
				}
			}
			return "" + mType;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!Util.isEmpty(result, "null") && result.equals("1")) {
				handler.sendEmptyMessage(17);
			}
		}
	}

	// Back finishes the screen with the exit animation and still passes the key to super.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
