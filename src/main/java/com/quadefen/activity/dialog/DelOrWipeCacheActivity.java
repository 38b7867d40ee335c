/*
 * Shows a confirmation dialog for clearing a cache or deleting a file. When the caller passes a
 * non-empty "title" extra, the hint is replaced and the confirm button is relabelled with the
 * delete string. Confirming returns the request code from the intent as the result code and closes
 * with a fade-out. Cancel, the back key and touches on the activity itself close it the same way
 * without setting a result.
 */
package com.quadefen.activity.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.AnimUtil;

/**
 * 删除文件或清除缓存
 */

public class DelOrWipeCacheActivity extends BaseActivity
{
	private Button btnCancel,btn_clear;
	private TextView tv_hint;
	private int request_code;
	private String title;
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wipe_cache);
		Intent intent = getIntent();
		
		findByID();
		init();
		initListener();
		if(intent != null)
		{
			title = intent.getStringExtra("title");
			if(!TextUtils.isEmpty(title))
			{
				tv_hint.setText("" + title);
				btn_clear.setText("" + getResources().getString(R.string.del));
			}
			
			// The key read here is "reques_code", so callers must use exactly that key; when it is
			// absent the code defaults to 4, and onClick later passes that value to setResult.
			request_code = intent.getIntExtra("reques_code", 4);
		}
	}
	
	public void findByID()
	{
		super.findByID();
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
	}
	
	public void init()
	{
		super.init();
	}
	
	public void initListener()
	{
		super.initListener();
		btnCancel.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
	}
	
	public void onClick(android.view.View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btn_cancel:
			finish();
			AnimUtil.anim_fade_out(this);
			break;
			
		case R.id.btn_clear:
			// The result is the caller-supplied code, so the caller can tell which action was
			// confirmed by the value it passed in.
			setResult(request_code);
			finish();
			AnimUtil.anim_fade_out(this);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode 	== KeyEvent.KEYCODE_BACK)
		{
			finish();
			AnimUtil.anim_fade_out(this);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch that no child view consumes lands here and closes the dialog with no result set.
		finish();
		AnimUtil.anim_fade_out(this);
		return super.onTouchEvent(event);
	} 
}
