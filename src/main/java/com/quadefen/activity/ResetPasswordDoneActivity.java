/*
 * Lets the user type a new password twice, sends its MD5 hash through InfoApi.changePassword under
 * request code 21, and on success closes the sign-in and recovery screens and opens a fresh
 * LoginActivity. onCreate calls findByID before initListener, since the listeners attach to the
 * views it looks up. The server reply reaches successData, where the res field decides between
 * showing the server's message and ending the flow; request failures only reach requestFailure,
 * which logs them.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.quadefen.common.InfoApi;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class ResetPasswordDoneActivity extends BaseActivity {
	private TextView tvTitle, title_right;
	private LinearLayout ll_registered_please_login;
	private ImageView title_Left;
	private EditText et_input, et_confirm_input;
	private Button tv_done;
	private InfoApi mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_done);
		mApi = new InfoApi();
		findByID();
		initListener();
	}

	@Override
	public void findByID() {
		super.findByID();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
		ll_registered_please_login = (LinearLayout) findViewById(R.id.ll_registered_please_login);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		et_input = (EditText) findViewById(R.id.et_input);
		et_confirm_input = (EditText) findViewById(R.id.et_confirm_input);
		tv_done = (Button) findViewById(R.id.tv_done);
	}

	@Override
	public void initListener() {
		super.initListener();
		ll_registered_please_login.setOnClickListener(this);
		title_Left.setOnClickListener(this);
		tv_done.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_done:
			String password = et_input.getText().toString();
			// An empty first field stops here with a toast; the confirmation field is only
			// compared, so a match means both are filled.
			if(Util.isEmpty(password)){
				Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!password.equals(et_confirm_input.getText().toString())){
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the MD5 digest of the password is passed to the API; request code 21 ties this
			// call to its branch in successData.
			mApi.changePassword(null, MD5Util.MD5(password), 21, this);
			break;
		case R.id.ll_registered_please_login:
			// Opens the login screen without finishing this one, so back returns here.
			startActivity(new Intent(this, LoginActivity.class));
			if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;
		}
	}

	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		// Any res other than 1, including a missing field, which fastjson's getIntValue reads as
		// 0, shows the server's message and leaves the screen open.
		if (requestCode == 21 && jsonObject.getIntValue("res") != 1) {
			Util.showHint(this, jsonObject.getString("message"));
		} else if (requestCode == 21) {
			// close the login / reset / registration screens still on the stack
			for (int i = 0; i < ((SApplication) getApplication()).allActivity.size(); i++) {
				// Each tracked activity is compared by simple class name with LoginActivity,
				// ResetPasswordActivity, ResendCodeActivity and RegistActivity, and every match is
				// finished; this screen is not in that set and is finished separately below.
				if (((SApplication) getApplication()).allActivity.get(i)
						.getClass().getSimpleName()
						.equals(""+ LoginActivity.class.getSimpleName())
						|| ((SApplication) getApplication()).allActivity.get(i)
								.getClass().getSimpleName()
								.equals(""+ResetPasswordActivity.class.getSimpleName())
						|| ((SApplication) getApplication()).allActivity.get(i)
								.getClass().getSimpleName()
								.equals(""+ResendCodeActivity.class.getSimpleName())
						|| ((SApplication) getApplication()).allActivity.get(i)
								.getClass().getSimpleName()
								.equals(""+RegistActivity.class.getSimpleName())){
					((SApplication) getApplication()).allActivity.get(i).finish();
				}
			}

			// A new LoginActivity replaces any finished above, so the user signs in again with the
			// new password.
			startActivity(new Intent(this, LoginActivity.class));
			if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			// Finishing last also removes this screen, leaving the new login screen on top.
			finish();
		}
	}
	
	@Override
	public void requestFailure(int requestCode, int position, String msg,
			HttpException error) {
		super.requestFailure(requestCode, position, msg, error);
		// Failures are only logged here; this method shows the user no hint.
		Log.i("", "[requestFailure] msg:"+msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the shared exit animation before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
