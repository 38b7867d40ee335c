/*
 * Collects a nickname after a third-party login and finishes that login. Layout setup in onCreate
 * is followed by loading the BaseUser and login type, from saved state if the activity is being
 * recreated and otherwise from the launching Intent. Pressing done copies the typed name into the
 * user model, validates it, and sends an update tagged with request code 45. When successData gets
 * a successful 45 reply, it stores the user, starts the server connection, broadcasts the login,
 * and runs MyAnalysisThread. That task posts message 17 to the handler, which opens MainActivity
 * or returns result 1110 and then closes this screen. Leaving by back or the title arrow drops the
 * unfinished QQ or WeChat authorization.
 */
package com.quadefen.activity.regisetLogin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.common.WebCoolNetAPI;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.db.CircleDB;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.quadefen.utils.WebSocketUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 填写昵称界面
 */
public class WriteNicknameActivity extends BaseActivity {
	private TextView tvTitle, title_right;
	private ImageView title_Left;
	private Button btn_done;
	private EditText et_input;
	private TextView tv_show_idcode;
	private NewInfoApi mApi;
	private BaseUser userInfo;
	private CircleDB mCircleDB;
	private UserInfoDB userInfoDB;
	/**
	 * Both network callbacks reset this to 1; nothing else in this class reads it.
	 */
	private int isRequest = 1;
	private WebCoolNetDao mCoolNetDao;
	private List<String> mIsServerNetList;
	private WebCoolNetAPI collnetAPI;
	private List<WebCoolNetBean> jsonlist;
	private Util mUtil;
	private SharedPreferences sp;
	/**
	 * Holds -1 when neither the saved state nor the Intent carries a login type.
	 */
	private int loginType;
	/**
	 * Starts at 0, which means not yet known; the handler fills it from getLoginUIType the first
	 * time it needs it.
	 */
	private int login_ui_type;
	/**
	 * Handles only what 17, which MyAnalysisThread sends once the nickname has been saved; any
	 * other message is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 总界面最后的数据记录完毕后，进入最主界面
			case 17:
				// 发送一个 用户登录后发送广播,刷新书签/历史
				EventBus.getDefault().post(new MsgInfo(true));
				Util.myWriteActivityFinish(WriteNicknameActivity.this);
				// 检查MainActivity是否已经打开
			    int isMain = 0;
				// Looks for MainActivity among the activities the application keeps open,
				// comparing simple class names rather than instances.
				for (int i = 0; i < ((SApplication) getApplication()).allActivity.size(); i++) {
					if (((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName()
							.equals(MainActivity.class.getSimpleName() + "")) {
						isMain = 1;
						break;
					}
				}
				if (isMain == 0) {
					// Types 1 and 2 start MainActivity with that type as the login_ui_type_flag
					// extra. Any other value only sets result 1110 for the caller before this
					// screen finishes.
					if (login_ui_type == 0) {
						login_ui_type = getLoginUIType();
					}
					if (login_ui_type == 1) {
						anim(WriteNicknameActivity.this, MainActivity.class,
								1);
					} else if (login_ui_type == 2) {

						anim(WriteNicknameActivity.this, MainActivity.class,
								2);
					} else {
						WriteNicknameActivity.this.setResult(1110);
					}
				} else {
					if (login_ui_type == 0) {
						login_ui_type = getLoginUIType();
					}
					if (login_ui_type == 1) {
						anim(WriteNicknameActivity.this, MainActivity.class,
								1);
					} else if (login_ui_type == 2) {

						anim(WriteNicknameActivity.this, MainActivity.class,
								2);
					} else {
						WriteNicknameActivity.this.setResult(1110);
					}
				}
				// Reached for every login UI type, so this screen never stays on the back stack
				// after a successful nickname save.
				finish();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_nickname_main);
		ShareSDK.initSDK(this);
		findByID();
		initListener();
		init();
		// On recreation the values come from the keys written in onSaveInstanceState
		// ("oauthUsers", "loginTypes"), which differ from the Intent extra names read below.
		if (savedInstanceState != null) {
			userInfo = (BaseUser) savedInstanceState.getSerializable("oauthUsers");
			loginType = savedInstanceState.getInt("loginTypes", -1);
		} else {
			Intent intent = getIntent();
			userInfo = (BaseUser) intent.getSerializableExtra("oauthUser");
			loginType = intent.getIntExtra("loginType", -1);
		}
		// The ID code is shown only when a user arrived; a missing user leaves the text view as
		// the layout set it.
		if (userInfo != null) {
			tv_show_idcode.setText(userInfo.getIdCode() + "");
		}
	}

	public void findByID() {
		super.findByID();
		title_Left = (ImageView) findViewById(R.id.title_Left);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		tvTitle.setText("填写昵称");
		tvTitle.setTextColor(getResources().getColor(R.color.s1));
		title_right.setVisibility(View.INVISIBLE);
		et_input = (EditText) findViewById(R.id.et_input);
		tv_show_idcode = (TextView) findViewById(R.id.tv_show_idcode);

		btn_done = (Button) findViewById(R.id.btn_done);
	}

	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);
		btn_done.setOnClickListener(this);
	}

	public void init() {
		super.init();
		mApi = new NewInfoApi();
		mCircleDB = new CircleDB(this);
		userInfoDB = new UserInfoDB(this);
		mUtil = Util.getInstance(getApplicationContext());
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			// Authorization is revoked before finishing, so abandoning the nickname step leaves no
			// half-finished QQ or WeChat login.
			removeAccount();
			Util.closeInput(this, et_input);
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.btn_done:
			// 调昵称接口
			String userName = et_input.getText().toString();
			// 提交的时候将用户昵称保存在对象中
			if (userInfo != null) {
				// The name goes into the model before validation, so successData later saves
				// exactly what was submitted.
				userInfo.getUserModel().setUserName(userName);
			}
			Util.closeInput(this, et_input);
			boolean check = VerifyUtil.checkNickname(userName, et_input, this, TitleDialogActivity.class);
			if (check) {
				// Request code 45 is how successData recognizes this nickname-update reply.
				mApi.update(userInfo.getUserModel().getId(), userName, getToken(), 45,
						WriteNicknameActivity.this, null, null);
			}

			break;
		}
	}

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> response) {
		super.successData(requestCode, position, response);
		isRequest = 1;
		// Every reply is parsed as a ResultVo before the request code is examined, including
		// replies whose result is ignored.
		ResultVo vo = JSONObject.parseObject(response.result, ResultVo.class);
		if (requestCode == 45) {
			// res == 1 means success; any other value shows the server's message instead.
			if (vo.getRes() == 1) {
				// 保存登录状态类型
				saveUserLoginType(userInfo.getIdCode(), userInfo.getUserModel().getUserName());
				// 保存第三方的登录信息
				getApp().setUserLoginInfo(userInfo);
				// 保存登录用户的信息
				getApp().saveLoginUser(userInfo);
				// The user id and ID code are refreshed before the socket login code is copied, so
				// WebSocketUtil sees the new account.
				mUtil.getUserId(this,true);
				WebSocketUtil.LOGIN_IDCODE = mUtil.getUserIdcode(this);
				
				mUtil.startServeConnectService(this, 0, true, null);

				// A single Intent is reused: each setAction replaces the action before the next
				// send, so three separate broadcasts go out in order.
				Intent intents = new Intent();
				// 发送一个 用户登录后发送广播
				intents.setAction("receiver_login_user_bookmark");
				sendBroadcast(intents);
				intents.setAction("receiver_login_user_history");
				sendBroadcast(intents);
				intents.setAction("quadefen_user_login_ok");
				sendBroadcast(intents);
				// Mode 0 is MODE_PRIVATE; the three flags record the successful login for other
				// screens to read from MainActivity's preference file.
				sp = getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME, 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("login_success_coolnet", true);
				editor.putBoolean("login_success_bookmark", true);
				editor.putBoolean("quadefen_user_login", true);
				editor.commit();
				// 登录完成后进入主界面
				MyAnalysisThread analysisThread=new MyAnalysisThread();
				// The second argument "1" makes the task return "1", which in turn triggers
				// handler message 17 on the main thread.
				analysisThread.execute("", String.valueOf(1));
				BearUtil bearUtil = new BearUtil(this);
				// The cool-site list is requested with code 2022, so its reply comes back through
				// successData's 2022 branch.
				bearUtil.getAllCoolNet(getApplicationContext(), getToken(), 2022, null,
						null, this);
			} else {
				String str = "";
				// The message text is used unless Util.isEmpty, given "null" as well, judges it
				// empty, in which case resDesc is shown.
				if (Util.isEmpty(vo.getMsg(), "null")) {
					str = vo.getResDesc();
				} else {
					str = vo.getMsg();
				}
				Util.showHint(this, str);
			}
		} else if (requestCode == 2022) {
			mCoolNetDao = new WebCoolNetDao(this);
			if ("查询酷站成功".equals(vo.getMsg())) {
			}
		} else if (requestCode == 2004) {

		} else {
			// Replies with codes other than 45, 2022 and 2004 are treated as login errors: the
			// stored password is cleared and the server text is shown.
			String hint_Error = "";
			if (Util.isEmpty(vo.getMsg(), "null")) {
				hint_Error = vo.getResDesc();
			} else {
				hint_Error = vo.getMsg();
			}
			if (userInfoDB == null) {
				userInfoDB = new UserInfoDB(this);
			}
			userInfoDB.clearPassword();
			Util.showHint(this, hint_Error);
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg, Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		isRequest = 1;
		// Because of the final && requestCode == 1110, this block runs only for request code 1110;
		// the bracketed test then passes when msg is null or equals "Method Not Allowed".
		if ((requestCode == 2024 || msg == null || msg.equals("Method Not Allowed")) && requestCode == 1110) {

			if (userInfoDB == null) {
				userInfoDB = new UserInfoDB(this);
			}
			userInfoDB.clearPassword();
			Util.showHintDialog(this, "登录失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key tears down the screen the same way as the title arrow, then still passes
		// the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Util.closeInput(this, et_input);
			removeAccount();
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 解除账号授权
	 */
	private void removeAccount() {
		// Runs only while the application holds no login info, so an account whose login has
		// already been completed keeps its authorization.
		if (getApp().getUserLoginInfo() == null) {
			Platform singleQQ = ShareSDK.getPlatform(QQ.NAME);
			if (singleQQ.isValid()) {
				String userId = singleQQ.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					singleQQ.removeAccount();
					// QQ is checked first, and once a QQ account is removed, WeChat is left
					// untouched.
					return;
				}
			}

			Platform singleWeChat = ShareSDK.getPlatform(Wechat.NAME);
			if (singleWeChat.isValid()) {
				String userId = singleWeChat.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					singleWeChat.removeAccount();
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match those read in onCreate; otherwise the user and login type would be lost
		// on recreation.
		outState.putSerializable("oauthUsers", userInfo);
		outState.putInt("loginTypes", loginType);
	}

	private void anim(Activity context, Class<?> cls, int type) {
		Intent it = new Intent(context, cls);
		it.putExtra("login_ui_type_flag", type);
		context.startActivity(it);

		// overridePendingTransition exists from API level 5, hence the check of the SDK string
		// parsed as an integer.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}
	
	
	// 登录后切换到主界面
	class MyAnalysisThread extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// params[1] is the flag passed to execute; with "1" the task returns "1".
			int isExecute = Integer.parseInt(params[1]);
			if (isExecute == 1 && ((SApplication) getApplication()).loginInfo != null) {
			}
			return "" + isExecute;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the result "1" moves on to the main screen; any other or empty result does
			// nothing.
			if (!Util.isEmpty(result, "null")) {
				if (result.equals("1")) {
					handler.sendEmptyMessage(17);
				}
			}
		}
	}
	

}
