/*
 * Shows a confirmation after enterprise member details have been submitted. The screen displays a
 * hint text and hides the operation area. It closes on the back key, on any touch not consumed by
 * a child view, or when its handler receives a message with what equal to 28.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.BearUtil;

/**
 * 企业会员信息提交成功
 */
public class EnterpriseRegisterDoneActivity extends BaseActivity {

	LinearLayout ll_operation;
	private TextView tv_hint;
	private int[] dpi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_done_hint);
		findByID();
		init();
		BearUtil bearUtil = new BearUtil(this);
		dpi = bearUtil.getPhoneDpi();
		if (dpi[0] > 720)
			tv_hint.setText(getResources().getString(R.string.enterprise_submit_hint_a));
		else
			tv_hint.setText(getResources().getString(R.string.enterprise_submit_hint_a));
	}

	@Override
	public void findByID() {
		super.findByID();
		ll_operation = (LinearLayout) findViewById(R.id.ll_operation);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
	}

	@Override
	public void init() {
		super.init();
		// Hides the operation area, so only the hint text is left on screen.
		ll_operation.setVisibility(View.GONE);
	}

	/**
	 * Only messages with what equal to 28 close the screen; any other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 28:
				finish();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning false after finish keeps the default back handling from running as well.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
}
