/*
 * Lets the user edit their signature note, capped at 30 characters, and save it to the server.
 * onCreate wires the views, then the listeners, then the titles, and only then loads the
 * UserDetail from the "user_detail" extra. Setting that text already fires the counter watcher,
 * which fills the remaining-count label. Saving goes through onClick, which shows a progress popup
 * and sends request 1127. successData or requestFailure then updates or dismisses that same popup,
 * whose handle array is kept in popWindow.
 */
package com.quadefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.bean.UserDetail;
import com.quadefen.common.InfoApi;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 文件描述：个性化签名
 */
public class PersonalizedSignatureActivity extends BaseActivity {

	private TextView tvTitle, // 标题
			tv_left_num, // 剩余字数
			title_right; // 保存
	private ImageView title_Left; // 返回
	private RelativeLayout rl_my_edit; // 编辑窗口
	private EditText et_write_sign; // 签名值
	/**
	 * Remaining characters, 30 minus the text length; a negative value means the text is over the
	 * limit and blocks saving.
	 */
	private int length; // 剩余数
	/**
	 * Tracks which color the counter currently has, so the color is only changed when the count
	 * crosses zero.
	 */
	private boolean isUpdateColor = false; // 是否已切换为超限颜色
	private LinearLayout top_right_linear;
	private InfoApi mApi;
	/**
	 * Created on the first save by showPopWindow; element 0 is the PopupWindow, which is checked
	 * to block repeated saves.
	 */
	private Object[] popWindow;
	private UserDetail mDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalized_signature_setting);
		findByID();
		initListener();
		init();
		updateUI();
	}

	@Override
	public void init() {
		super.init();
		title_right.setText(getResources().getString(R.string.write_done)); // 保存
		tvTitle.setText(getResources().getString(
				R.string.personalized_signature)); // 签名
		title_right.setTextColor(getResources().getColor(R.color.s11));
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		mApi = new InfoApi();
		// Returns true for editor actions that arrive as an Enter key event, so they are consumed
		// here; other actions go on as usual.
		et_write_sign.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				return true;
				else
				return false;
			}
		});

	}

	@Override
	public void findByID() {
		super.findByID();
		et_write_sign = (EditText) findViewById(R.id.et_write_sign);
		tv_left_num = (TextView) findViewById(R.id.tv_left_num);
		title_right = (TextView) findViewById(R.id.title_right);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		rl_my_edit = (RelativeLayout) findViewById(R.id.rl_my_edit);
		top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
	}

	@Override
	public void initListener() {
		super.initListener();
		et_write_sign.addTextChangedListener(new MyEdit());
		title_Left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		top_right_linear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left: // 返回
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.title_right: // 保存
		case R.id.top_right_linear:
			// 创建dialog
			if (popWindow != null
					&& ((PopupWindow) (popWindow[0])).isShowing()) {
				// A popup that is still showing means a save is in progress, so a second tap sends
				// nothing.
				return;
			}
			if (length < 0) {
				Util.showHint(this, "已超过字数限制");
				return;
			}
			String sing = et_write_sign.getText().toString();
			// The note is written into the same UserDetail that was loaded from the intent and
			// that is later returned to the caller on success.
			mDetail.setUser_note(sing);
			// The popup is shown before the request goes out; the request code 1127 is what
			// successData matches to recognise this save response.
			showPopWindow(this, rl_my_edit, popWindow);
			// 发送请求更新个人信息
			mApi.updateUserDetail(mDetail, 1127,
					this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @func:更新UI
	 */
	public void updateUI(){
		Intent intent = getIntent();
		if(intent!=null){
			mDetail = intent.getParcelableExtra("user_detail");
			if(mDetail!=null){
				et_write_sign.setText(mDetail.getUser_note() != null ? mDetail.getUser_note() + "" : "");
				Util.setCursorLocation(et_write_sign);
			}
		}
		
	}

	/**
	 * 功能描述：字数统计
	 */
	class MyEdit implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// For example, 35 characters gives -5: the label switches to the over-limit color once
			// and shows -5. Deleting back to 30 characters gives 0 and restores the normal color.
			length = 30 - s.toString().length();
			if (length < 0 && !isUpdateColor) {
				isUpdateColor = true;
				tv_left_num.setTextColor(getResources().getColor(R.color.s18));
			} else if (length >= 0
					&& isUpdateColor) {
				isUpdateColor = false;
				tv_left_num.setTextColor(getResources().getColor(R.color.s4));
			}
			tv_left_num.setText("" + length);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	
	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		// Code "1" marks success: the popup shows the success text, and one second later the
		// edited detail goes back to the caller under "userdetail" with result code 9 before
		// finishing. Any other code dismisses the popup as failed.
		if (requestCode == 1127) { // 保存
			JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
			if (jsonObject.getString("code").equals("1")) {
				PopWindowUtil.updateMySendPopWindow(this, rl_my_edit, 0,
						"修改成功", popWindow);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(
								PersonalizedSignatureActivity.this,
								PersonageInfoActivity.class);
						intent.putExtra("userdetail", mDetail);
						setResult(9, intent);
						finish();
						AnimUtil.anim_finish(PersonalizedSignatureActivity.this);
					}
				}, 1000);
			}else{
				PopWindowUtil.dismissPopWindowFailure(this, rl_my_edit, popWindow);
			}
		}
	}

	/**
	 * @func:展示窗口
	 */
	public void showPopWindow(Activity activity, View view, Object[] popWindow) {
		// The parameter shadows the field; when no popup exists yet the new one is stored in the
		// field, otherwise the existing one is reused with empty text.
		if (popWindow == null) {
			this.popWindow = PopWindowUtil.mySendPopWindow(activity, view);
		} else {
			PopWindowUtil.updateMySendPopWindow(activity, view, 0, "", popWindow);
		}
	}

	// 网络访问失败的回调
	@Override
	public void requestFailure(int requestCode, int position, String msg,
			HttpException error) {
		super.requestFailure(requestCode, position, msg, error);
		// Closing the progress popup means the next tap on save passes the isShowing check again.
		PopWindowUtil.dismissPopWindowFailure(this, rl_my_edit, popWindow);
	}
	
	/**
	 * @func:监听手机返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the exit animation and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}

}
