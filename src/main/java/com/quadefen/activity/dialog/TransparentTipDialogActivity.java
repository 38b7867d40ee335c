/*
 * Short-lived transparent tip. It shows the "hint" text from the intent, shows the error icon only
 * when "error" is 1, and closes itself 2000 ms later through a delayed message 28 on its handler.
 * A touch or the back key closes it early and removes that pending message first.
 */
package com.quadefen.activity.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.Util;

/**
 * @Description 透明提示框：显示 intent 传来的 "hint"，"error" 为1时带错误图标；
 * 停留一段时间后自动关闭，触摸或返回键提前关闭
 */
public class TransparentTipDialogActivity extends BaseActivity {

	private TextView tv_hint;
	private ImageView img_tip_error;

	/**
	 * 消息28：超时关闭
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 28:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_transparent_tip);
		findByID();
		// The views must be found before updateUI writes to them.
		updateUI(getIntent());
		// Schedules the automatic close 2000 ms after creation.
		handler.sendMessageDelayed(handler.obtainMessage(28), 2000);
	}

	@Override
	public void findByID() {
		super.findByID();
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		img_tip_error = (ImageView) findViewById(R.id.img_tip_error);
	}

	public void updateUI(Intent intent) {
		if (null != intent) {
			String hint = intent.getStringExtra("hint");
			// The default of -1 when the extra is missing hides the icon, like any value other
			// than 1.
			int error = intent.getIntExtra("error", -1);
			if (!Util.isEmpty(hint, "null")) {
				tv_hint.setText("" + hint);
			}
			img_tip_error.setVisibility(error == 1 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Removing the pending message stops it from calling finish a second time later.
		handler.removeMessages(28);
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handler.removeMessages(28);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
