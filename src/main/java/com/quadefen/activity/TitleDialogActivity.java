/*
 * Shows a one-button hint dialog. onCreate binds the views, sets a default hint in black, then
 * lets the launching intent's "hint" extra replace that text and stores its "code" extra. Tapping
 * confirm closes the dialog, first opening LoginActivity with a transition when the code is 1110.
 * A touch that reaches the activity, or the back key, also closes it.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;

public class TitleDialogActivity extends BaseActivity {
	private TextView tv_hint,tv_confirm;
	private int code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_title_hint);
		findByID();
		init();
		initListener();
		// Runs after init so a non-empty "hint" extra replaces the default text that init set.
		updateUI(getIntent());
	}

	@Override
	public void findByID() {
		super.findByID();
		tv_hint=(TextView)findViewById(R.id.tv_hint);
		tv_confirm=(TextView)findViewById(R.id.tv_confirm);
	}

	@Override
	public void init() {
		super.init();
		tv_hint.setText(""+getResources().getString(R.string.regist_hint_b));
		tv_hint.setTextColor(getResources().getColor(android.R.color.black));
	}

	@Override
	public void initListener() {
		super.initListener();
		
		tv_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.tv_confirm:
			// code is -1 when the intent had no "code" extra, so confirm then only closes the
			// dialog.
			if(code==1110){
				Intent intent=new Intent(this, LoginActivity.class);
				startActivity(intent);
				AnimUtil.anim_start(this);
			}
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called only for touches that no child view consumed, so a tap outside the confirm button
		// dismisses the dialog.
		finish();
		return super.onTouchEvent(event);
	}

	public void updateUI(Intent intent) {
		if(intent!=null){
			String hint=intent.getStringExtra("hint");
			code=intent.getIntExtra("code", -1);
			if(!Util.isEmpty(hint)){
				tv_hint.setText(""+hint);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity, and the event is still passed to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
