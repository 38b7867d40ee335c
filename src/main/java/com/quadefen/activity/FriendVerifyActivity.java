/*
 * Screen where the signed-in user writes a verification message and sends a friend request to the
 * user passed in the launching Intent. onCreate binds the views, reads the target user and
 * attaches listeners. Tapping send calls the friend API with request code 1140 and shows a sending
 * popup. successData or requestFailure then updates or dismisses that popup. On result 1 the local
 * new-user entry is deleted and the static callback notified; on result 1 or 4 the screen closes
 * after one second, and result 4 also sets result code 101.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.common.FriendApi;
import com.quadefen.dao.BearNewUserDao;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.UserUtil;
import com.quadefen.utils.Util;
import com.quadefen.watcher.BearTextWatcher;
import com.log.BearLog;

/**
 * 朋友验证
 */
public class FriendVerifyActivity extends BaseActivity {

	private static final String TAG = FriendVerifyActivity.class
			.getSimpleName();
	private TextView tvTitle; // 头部标题
	private TextView title_right; // 头部右边
	private EditText et_write_value; // 检验语
	private int type;
	private FriendApi mApi;
	private UserInfo mInfo;
	private TextView tv_left_num;// 多余的数字显示
	private boolean isUpdateColor = false;// 是否改变颜色
	private BearNewUserDao bearNewUserDao; // 查询新用户respository
	private LinearLayout top_right_linear, title_Left; // 头部右边、左边

	private UserUtil userUtil;// 用来验证用户是否登录
	private Object[] popWindow; // 发送PopWindow
	private RelativeLayout rl_friend_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BearLog.i(TAG, "onCreate()");
		// onClick needs this to look up the current user, so it is created before any listener is
		// attached.
		userUtil = new UserUtil(this);
		setContentView(R.layout.friend_verify_home);
		// Views are bound first, because init and initListener both use the fields set here.
		findByID();
		init();
		initListener();
	}

	@Override
	public void init() {
		// The DAO is created only when absent, so a repeated init call reuses the existing one.
		if (bearNewUserDao == null) {
			bearNewUserDao = new BearNewUserDao(this);
		}
		mApi = new FriendApi();
		// This sets mInfo. If the Intent has no "userinfo" extra, mInfo stays null and onClick
		// returns without sending.
		getMIntent(getIntent());
		super.init();
	}

	@Override
	public void findByID() {
		super.findByID();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setText("" + getResources().getString(R.string.send));
		title_right.setTextColor(getResources().getColor(R.color.s11));
		// The send label starts clickable; onClick sets it unclickable once a request has been
		// sent.
		title_right.setClickable(true);
		tvTitle.setText("" + getResources().getString(R.string.friend_verify_value));
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		et_write_value = (EditText) findViewById(R.id.et_write_value);
		tv_left_num = (TextView) findViewById(R.id.tv_left_num);// 多余的数字显示
		title_Left = (LinearLayout) findViewById(R.id.top_left_linear); // 头部左边
		top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear); // 头部右边
		rl_friend_add = (RelativeLayout) findViewById(R.id.rl_friend_add);
	}

	@Override
	public void initListener() {
		super.initListener();
		et_write_value.addTextChangedListener(new BearTextWatcher() {

			// Input longer than 22 characters is cut back to its first 22, with the cursor at the
			// end. For example, pasting 25 characters leaves 22. The setText call fires this
			// listener again with length 22, which does not truncate again.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 最多保留 22 个字符
				if(s.length()>22){
					et_write_value.setText(s.subSequence(0, 22));
					et_write_value.setSelection(22);
				}
			}
		});
		title_Left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Util.closeInput(FriendVerifyActivity.this, et_write_value);
				finish();
				AnimUtil.anim_finish(FriendVerifyActivity.this);
			}
		});
		// Both header targets lead to the same send branch in onClick.
		top_right_linear.setOnClickListener(this);
		title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right:
		case R.id.top_right_linear: {
			Util.closeInput(FriendVerifyActivity.this, et_write_value);
			BaseUser userInfo = userUtil.getCurrentUser();
			Log.i(TAG, (mInfo != null) + "===" + (userInfo != null));
			// This assumes slot 0 holds the PopupWindow. It blocks a second send while the sending
			// popup is still visible.
			if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing())
				return;
			// With no logged-in user or no target user, the method returns quietly; the keyboard
			// has already been closed.
			if (userInfo == null || mInfo == null)
				return;
			String token = getToken();
			String value = this.et_write_value.getText().toString();
			// An empty message is replaced with a default greeting before sending.
			if (StrUtil.isEmpty(value)) {
				value = "你好，我看了你的文章，很想认识你，麻烦接受我。";
			}
			// Request code 1140 is the value successData checks to recognise this reply.
			mApi.addFriend(mInfo.getId(), value, token,
					1140, null, this, null);
			// The popup is built on the first send and reused through update on later sends.
			if (popWindow == null) {
				popWindow = PopWindowUtil.mySendPopWindow(
						getApplicationContext(), rl_friend_add);
			} else {
				PopWindowUtil.updateMySendPopWindow(this, rl_friend_add, 0, "",
						popWindow);
			}
			// 设成不可点击
			title_right.setClickable(false);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		String result = responseInfo.result;
		JSONObject.parseObject(result);
		final ResultVo resultVo = JSONObject.parseObject(result,
				ResultVo.class);
		// A res of 1 or 4 counts as sent; any other res or request code dismisses the popup as a
		// failure. For example, with res 4 nothing is deleted, the popup shows "请求已发送", and after
		// 1000 ms the result is set to 101 and the screen finishes.
		if (requestCode == 1140&&(resultVo.getRes() == 1||resultVo.getRes() == 4)) {
			if(resultVo.getRes() == 1){
				// 从数据库删除该新用户条目
				bearNewUserDao.delete(mInfo.getIdCode(), mInfo.getUserName());
				if (mPartsListCallBack != null) {
					mPartsListCallBack.addfriendLisSelected();
				}
			}
			final int res = resultVo.getRes();
			PopWindowUtil.updateMySendPopWindow(FriendVerifyActivity.this,
					rl_friend_add, 0, "请求已发送", popWindow);
			// The 1000 ms delay keeps the "请求已发送" popup on screen before the Activity closes.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(res == 4){
						Intent intent = new Intent();
						setResult(101,intent);
					}
					finish();
					AnimUtil.anim_finish(FriendVerifyActivity.this);
				}
			}, 1000);
		} else {
			PopWindowUtil.dismissPopWindowFailure(FriendVerifyActivity.this,rl_friend_add,popWindow);
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, String info,
			Throwable error) {
		super.requestFailure(requestCode, position, info, error);
		PopWindowUtil.dismissPopWindowFailure(FriendVerifyActivity.this,rl_friend_add,popWindow);
	}

	/**
	 * Reads the target user from "userinfo" and the type from "activity_type", which defaults to
	 * 0.
	 */
	private void getMIntent(Intent intent) {
		if (intent != null) {
			this.mInfo = (UserInfo) intent
					.getSerializableExtra("userinfo");
			this.type = intent.getIntExtra(
					"activity_type", 0);
		}
	}

	private String getUserType() {
		// User type "0" or "1" maps to "1"; every other value maps to "2".
		return (mInfo.getUserType().equals("0") || mInfo.getUserType().equals(
				"1")) ? "1" : "2";
	}

	public interface AddFriendSuccesListCallBack {
		public void addfriendLisSelected();
	}

	/**
	 * Static, so the listener registered through callback outlives any one instance; it is
	 * notified only when res is 1.
	 */
	private static AddFriendSuccesListCallBack mPartsListCallBack;

	public static void callback(AddFriendSuccesListCallBack callBackInterface) {
		mPartsListCallBack = callBackInterface;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the keyboard and finishes with the exit animation, then still passes
		// the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Util.closeInput(FriendVerifyActivity.this, et_write_value);
			finish();
			AnimUtil.anim_finish(FriendVerifyActivity.this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 获取登陆的用户 */
	private UserInfo getLoginUser() {
		// Returns null when there is no login info.
		BaseUser mBaseuser = getApp().getUserLoginInfo();
		UserInfo lvo = null;
		if (mBaseuser != null)
			lvo = mBaseuser.getUserModel();
		return lvo;
	}

	/**
	 * 输入框动态监听，输入的文字
	 * 
	 */
	class MyEdit implements TextWatcher {
		@Override
		public void afterTextChanged(Editable editable) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// The remaining count is 23 minus the text length, so 25 characters gives -2.
			// isUpdateColor makes the colour change only when the count crosses zero, not on every
			// keystroke.
			int leftNum = 23 - s.toString().length();
			if (leftNum < 0 && !isUpdateColor) {
				isUpdateColor = true;
				tv_left_num.setTextColor(getResources().getColor(R.color.s18));
			} else if (leftNum >= 0 && isUpdateColor) {
				isUpdateColor = false;
				tv_left_num.setTextColor(getResources().getColor(R.color.s4));
			}
			tv_left_num.setText("" + leftNum);
		}

	}
}
