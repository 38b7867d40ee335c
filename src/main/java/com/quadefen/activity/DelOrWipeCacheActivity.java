/*
 * Acts as a generic confirmation dialog whose hint text and returned result code are both supplied
 * by the caller. Confirm returns the chosen code with no data. Cancel, back, or a background touch
 * closes the dialog without a result.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.utils.AnimUtil;

public class DelOrWipeCacheActivity extends BaseActivity{
	private Button 	btnCancel; //取消
	private Button	btn_clear; //确定
	private TextView tv_hint;
	private String title;
	/**
	 * The result code sent on confirm. It is read from the "reques_code" extra and defaults to 4
	 * when that extra is absent.
	 */
	private int request_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wipe_cache);
		Intent intent = this.getIntent();
		findByID();
		init();
		initListener();
		// Runs after findByID because it writes into tv_hint and btn_clear, which are still null
		// before that call.
		if(intent!=null){
			title = intent.getStringExtra("title");
			// Without a title, both the hint and the button keep the layout's text. With one, the
			// button is also relabelled with the delete string.
			if(!TextUtils.isEmpty(title)){
				tv_hint.setText(""+title);
				btn_clear.setText(""+getResources().getString(R.string.del));
			}
			request_code = intent.getIntExtra("reques_code", 4);
		}
	}
	
	@Override
	public void  findByID(){
		super.findByID();

		 btnCancel = (Button) this.findViewById(R.id.btn_cancel);
		 btn_clear = (Button) this.findViewById(R.id.btn_clear);
		 tv_hint = (TextView) this.findViewById(R.id.tv_hint);

	}
	
	@Override
	public void  init(){
		super.init();
		
	

	}
	
	@Override
	public void  initListener(){
		super.initListener();

		 btnCancel.setOnClickListener(this);
		 btn_clear.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_cancel://取消
			finish();
			AnimUtil.anim_fade_out(this);
			break;
		case R.id.btn_clear://确定
			// Only the result code is returned; no intent data is attached.
			setResult(request_code);
			finish();
			AnimUtil.anim_fade_out(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
    		this.finish();
    		AnimUtil.anim_fade_out(this);
    	}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		AnimUtil.anim_fade_out(this);
		return super.onTouchEvent(event);
	}
	
}
