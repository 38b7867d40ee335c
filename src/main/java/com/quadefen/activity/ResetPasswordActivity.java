/*
 * Collects an email address for a password reset, asks the server through InfoApi whether a user
 * has it, and on a success code opens ResendCodeActivity for the next step. onCreate calls
 * findByID before initListener and init, because both use the views findByID looks up. Request
 * code 20 links the lookup call to its handling in successData and to the started screen, whose
 * result code 21 closes this one.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.common.InfoApi;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.lidroid.xutils.http.ResponseInfo;

public class ResetPasswordActivity extends BaseActivity {

	/**
	 * type_value and btn_value come from the launching Intent; when both are set the button is
	 * relabelled and different extras go to the next screen. mEmail keeps the last submitted
	 * address so successData can forward it.
	 */
	private String type_value,btn_value,mEmail;

	private TextView tvTitle,title_right;
	private Button tv_done;
	private LinearLayout ll_registered_please_login;
	private ImageView title_Left;
	private EditText et_input;
	private InfoApi mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		// init runs after this and overwrites type_value and btn_value with the Intent's extras,
		// null when absent.
		if(savedInstanceState !=null){
			type_value = savedInstanceState.getString("type_value");
			btn_value = savedInstanceState.getString("btn_value");
			mEmail = savedInstanceState.getString("res_pass_email");
		}
		mApi = new InfoApi();
		findByID();
		initListener();
		init();
	}

	@Override
	public void findByID() {
		super.findByID();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
		tv_done = (Button) findViewById(R.id.tv_done);
		ll_registered_please_login = (LinearLayout) findViewById(R.id.ll_registered_please_login);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		et_input = (EditText) findViewById(R.id.et_input);
	}
	
	@Override
	public void init() {
		super.init();
		Intent intent = getIntent();
		if(intent !=null){
			type_value = intent.getStringExtra("type_value");
			btn_value = intent.getStringExtra("btn_value");
		}
		// Only a non-empty btn_value relabels the button; otherwise the layout text stays.
		if(!Util.isEmpty(btn_value)){
			tv_done.setText(""+btn_value);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		tv_done.setOnClickListener(this);
		ll_registered_please_login.setOnClickListener(this);
		title_Left.setOnClickListener(this);
	}
	

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_done:
			mEmail = et_input.getText().toString();
			// The lookup is sent only when VerifyUtil.checkEmail accepts the address, tagged with
			// request code 20 for successData.
			if(VerifyUtil.checkEmail(mEmail, et_input, this, TitleDialogActivity.class)){
				mApi.findUserByEmail(mEmail, 20, this);
			}
			break;
		case R.id.ll_registered_please_login:
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;
		}
	}
	
	@Override
	public void successData(int requestCode,int position,ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		// The parentheses make request code 20 required for both tests; either the lowercase code
		// or the capitalised Code field equal to "1" counts as success, and everything else falls
		// to the message dialog.
		if(requestCode ==20 && (!Util.isEmpty(jsonObject.getString("code"), "null") && jsonObject.getString("code").equals("1") 
				|| !Util.isEmpty(jsonObject.getString("Code"), "null") && jsonObject.getString("Code").equals("1"))){
			Intent intent = new Intent(this, ResendCodeActivity.class);
			intent.putExtra("email", mEmail);
			// With both launch values set, the next screen gets the extra code 39 and the custom
			// label; otherwise it gets the reset-password string as its value.
			if(!Util.isEmpty(type_value) && !Util.isEmpty(btn_value)){
				intent.putExtra("code", 39);
				intent.putExtra("value", btn_value);
			}else{
				intent.putExtra("value", getString(R.string.reset_password));
			}
			startActivityForResult(intent, 20);
			// Build.VERSION.SDK holds the API level as a string; the slide transition is applied
			// only from level 5 up.
			if(Integer.valueOf(Build.VERSION.SDK) >= 5){
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		}else{
			Util.showHintDialog(this, jsonObject.getString("message"));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 21 from the started screen shows a success hint and closes this one.
		if(resultCode ==21){
			Util.showHintDialog(this, getString(R.string.activate_succeed));
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the shared exit animation before the default handling runs.
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(!Util.isEmpty(type_value, "null")){
			outState.putString("type_val", type_value);
		}
		if(!Util.isEmpty(btn_value, "null")){
			outState.putString("btn_val", btn_value);
		}
		if(!Util.isEmpty(mEmail, "null")){
			outState.putString("res_pass_email", mEmail);
		}
	}

}
