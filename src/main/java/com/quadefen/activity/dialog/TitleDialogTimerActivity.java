/*
 * Self-closing variant of the hint dialog, with the regist_hint_b string as its default message.
 * onCreate posts message 28 with a 3000 ms delay; the handler then sets result 28 and finishes.
 * Confirm, touch and back also set result 28, so the caller sees the same code however the dialog
 * ends. Touch and back cancel the pending message before finishing.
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
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;

/**
 * @Description Dialog,带标题的,标题可以动态的通过intent传值
 */

public class TitleDialogTimerActivity extends BaseActivity
{

	private TextView tv_hint, tv_confirm;
	private int code;
	private String i_know;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 28:
				setResult(28);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_title_hint);
		findByID();
		init();
		initListener();
		updateUI(getIntent());
		// Example: if the dialog opens at t=0 and is left alone, the handler closes it at about
		// t=3s with result 28.
		handler.sendMessageDelayed(
				handler.obtainMessage(28),
				3000);
	}

	public void findByID()
	{
		super.findByID();
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}

	public void init()
	{
		super.init();
		tv_hint.setText("" + getResources().getString(R.string.regist_hint_b));
		tv_hint.setTextColor(getResources().getColor(android.R.color.black));
	}

	public void initListener()
	{
		super.initListener();
		tv_confirm.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.tv_confirm:
			// As in TitleDialogActivity, code 1110 also opens personal login before the dialog
			// closes.
			if (code == 1110)
			{
				Intent intent = new Intent(this, PersonageLoginActivity.class);
				startActivity(intent);
				AnimUtil.anim_start(this);
			}
			setResult(28);
			finish();
			break;

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Dropping the queued message stops the timer from calling setResult and finish again
		// after this close.
		handler.removeMessages(28);
		setResult(28);
		finish();
		return super.onTouchEvent(event);
	}

	public void updateUI(Intent intent)
	{
		if (null != intent)
		{
			String hint = intent.getStringExtra("hint");
			code = intent.getIntExtra("code", -1);
			i_know = intent.getStringExtra("I_know");
			if (!Util.isEmpty(hint))
			{
				tv_hint.setText("" + hint);
			}

			if (!Util.isEmpty(i_know, "null"))
			{
				tv_confirm.setText(i_know);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			handler.removeMessages(28);
			setResult(28);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
