/*
 * Collects feedback text and optional contact details, validates them, and sends them with device
 * and version data through MoreApi under request code 1233. While the user types, onTextChanged
 * keeps a remaining-character counter against a 3000 limit. The submit tap shows a sending popup
 * held in popWindow, which the later successData or requestFailure callback updates or dismisses.
 * On success the activity returns result code 29 after a one-second pause, so a caller that
 * started it for a result can react.
 */
package com.quadefen.activity.about;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.api.MoreApi;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;

import java.util.UUID;

/**
 * 用户反馈
 */
public class UserFeedback extends BaseActivity {
	/**
	 * 标题
	 */
	private TextView tvTitle;

	// 系统返回
	private ImageView title_Left;
	// 提交
	private TextView title_right;

	private TextView tv_num;
	private EditText et_content;
	private EditText et_contact_information;
	private LinearLayout ll_feedback;
	
	/**
	 * Remaining characters; this goes negative once the text is longer than 3000.
	 */
	private int length;
	/**
	 * 是否已经变换过颜色
	 */
	private boolean isUpdateColor = false;
	/**
	 * Created in init and separate from the base class's own MoreApi, so onClick depends on init
	 * having run first.
	 */
	private MoreApi moreApi;
	
	/**
	 * Array returned by PopWindowUtil whose first element is the PopupWindow; it stays null until
	 * the first submit and is reused after that.
	 */
	private Object[] popWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feedback_main);
		findByID();
		initListener();
		init();
	}

	@Override
	public void findByID() {
		super.findByID();

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		title_right = (TextView) findViewById(R.id.title_right);
		tv_num = (TextView) findViewById(R.id.tv_num);
		et_content = (EditText) findViewById(R.id.et_content);
		et_contact_information = (EditText) findViewById(R.id.et_contact_information);
		ll_feedback= (LinearLayout) findViewById(R.id.ll_feedback);
	}
	
	@Override
	public void init() {
		super.init();
		title_right.setText(getResources().getString(R.string.submit));
		tvTitle.setText("用户反馈");
		title_right.setTextColor(getResources().getColor(R.color.s11)); 
		tvTitle.setTextColor(getResources().getColor(R.color.s1));
		moreApi=new MoreApi();
	}
	
	@Override
	public void initListener() {
		super.initListener();
		
		et_content.addTextChangedListener(new MyEdit());
		title_Left.setOnClickListener(this);
		title_right.setOnClickListener(this);
	}

	//文本改变时调用，显示剩余字数
	class MyEdit implements TextWatcher{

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
			   // For example, 3005 characters gives -5, which switches the counter colour once;
			   // isUpdateColor stops the colour from being set again on every keystroke while the
			   // count stays on the same side of zero.
			   length = 3000-s.toString().length();

			if(length<0){
				if(!isUpdateColor){
					isUpdateColor = true;
					tv_num.setTextColor(getResources().getColor(R.color.s18));
				}
			}else if (length>=0) {
				if(isUpdateColor){
					isUpdateColor = false;
					tv_num.setTextColor(getResources().getColor(R.color.s4));
				}
			}
			tv_num.setText(""+length);
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// 系统返回
			case R.id.title_Left:
				finish();
				AnimUtil.anim_finish(this);
				break;
			// 提交
			case R.id.title_right:
				// While the sending popup is showing, a second tap does nothing, so only one
				// request from this screen is in flight at a time.
				if(popWindow!=null&&((PopupWindow)popWindow[0]).isShowing()){
					return;
				}
				String string_contact_information=et_contact_information.getText().toString();
				String string_content=et_content.getText().toString();
				//进行符合判空
				int isTrue=0;
				// isTrue reaches 2 only when the contact is non-empty and fails both the mobile
				// check and the email check, so either format is accepted and an empty contact
				// passes; for example "abc" fails both and is rejected.
				if(!Util.isEmpty(string_contact_information)&&!VerifyUtil.checkMobile(string_contact_information)){
					isTrue++;
				}
				if(!Util.isEmpty(string_contact_information)&&!VerifyUtil.checkEmailMa(string_contact_information)){
					isTrue++;
				}
				if(isTrue==2){
					VerifyUtil.startActivity(this,TitleDialogActivity.class,"联系方式格式错误");
					return;
				}
				// The content check runs before any device data is read, so a rejected submit
				// sends no request.
				if(Util.isEmpty(string_content,"null")){
					VerifyUtil.startActivity(this,TitleDialogActivity.class,"内容不能为空");
					return;
				}

				TelephonyManager tm = (TelephonyManager)
						this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
				// String concatenation turns a null from these telephony calls into the text
				// "null", so the hashCode calls below never see a null.
				String tmDevice = "" + tm.getDeviceId();
				String tmSerial = ""+ tm.getSimSerialNumber();
				String androidId = "" + Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				// The UUID's high 64 bits come from the ANDROID_ID hash and its low bits combine
				// the device and SIM hashes, so the same inputs always give the same id string.
				UUID deviceUuid = new UUID(androidId.hashCode(), ((long)
						tmDevice.hashCode() << 32) | tmSerial.hashCode());
				String deviceId = deviceUuid.toString();
				String model_Phone=Build.MODEL;
				//获取软件的版本号
				String app_name = getVersionName();
				// The first submit creates the popup; later submits reuse the same one and reset
				// its message to "".
				if(popWindow==null){
					popWindow= PopWindowUtil.mySendPopWindow(UserFeedback.this,ll_feedback);
				}else {
					PopWindowUtil.updateMySendPopWindow(UserFeedback.this,ll_feedback,0,"",popWindow);
				}
				// 1233 is the request code that successData and requestFailure compare against to
				// recognise this call.
				moreApi.feedBack(getToken(),app_name, string_contact_information, model_Phone, deviceId, string_content, 1233, this, null, null);
				break;
		}
	}

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		// The result is parsed before requestCode is checked, so every response that reaches this
		// method is parsed as JSON.
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		if(requestCode==1233){
			// Only res 1 counts as success. Any other value shows "发送失败" and closes the popup.
			if(jsonObject.getIntValue("res")==1){
				PopWindowUtil.updateMySendPopWindow(UserFeedback.this,ll_feedback,0,"发送成功",popWindow);
				// The delay keeps the success message visible for 1000 ms before the result is set
				// and the screen closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent=new Intent();
						intent.putExtra("code",29);
						setResult(29,intent);
						finish();
					}
				},1000);
			}else {
				PopWindowUtil.dismissPopWindowFailure(this, ll_feedback,popWindow);
			}
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg, Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		if(requestCode==1233){
			PopWindowUtil.dismissPopWindowFailure(this, ll_feedback,popWindow);
		}
	}

	// 获取当前版本号
	private String getVersionName() {
		// This fallback is returned when the package lookup throws, because the empty catch leaves
		// the initial value unchanged.
		String app_name = "1.2.0";
		try {
			app_name = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return app_name;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the exit animation and then still passes the key on to the
		// superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
