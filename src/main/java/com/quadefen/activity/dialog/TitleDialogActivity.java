/*
 * Hint dialog whose message and button label come from the "hint" and "I_know" extras, with "发送失败"
 * in black as the default message. onCreate must call findByID before init and updateUI, because
 * both write to the views, and updateUI after init so the intent text overrides the default.
 * Confirm closes the dialog, first opening PersonageLoginActivity when the "code" extra is 1110.
 * The back key and touches that no child view consumes close it with no result.
 */
package com.quadefen.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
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
 * 
 */

public class TitleDialogActivity extends BaseActivity
{

	private TextView tv_hint, tv_confirm;
	private int code;
	private String i_know;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_title_hint);
		findByID();
		init();
		initListener();
		updateUI(getIntent());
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
		tv_hint.setText("发送失败");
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
			// Only an explicit code of 1110 sends the user on to personal login; any other code
			// just dismisses.
			if(code == 1110)
			{
				Intent intent = new Intent(this,PersonageLoginActivity.class);
				startActivity(intent);
				AnimUtil.anim_start(this);
			}
			finish();
			break;

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		finish();
		return super.onTouchEvent(event);
	}

	public void updateUI(Intent intent)
	{
		if (null != intent)
		{
			String hint = intent.getStringExtra("hint");
			// A missing "code" extra becomes -1, so the login redirect in onClick cannot fire by
			// default.
			code = intent.getIntExtra("code", -1);
			i_know = intent.getStringExtra("I_know");
			if (!Util.isEmpty(hint))
			{
				tv_hint.setText("" + hint);
			}

			if (!Util.isEmpty(i_know,"null"))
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
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
