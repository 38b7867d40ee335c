/*
 * Confirms removal of one user. The UserInfo and its list position arrive in the launch intent. On
 * confirm both are handed back unchanged under result code 1141, so the caller knows which entry
 * to remove. Cancel, back, or a touch outside the buttons closes the dialog without a result.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.bean.UserInfo;
import com.quadefen.utils.AnimUtil;

public class DelFriendActivity extends BaseActivity{
	private Button 	btnCancel; //取消
	private Button	btn_clear; //确定
	private TextView tv_hint;
	private UserInfo userInfo;
	/**
	 * Comes from the "position" extra and defaults to -1 when absent. It is returned as is, so the
	 * caller must handle -1.
	 */
	private int position;
	private String title;
	private int request_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wipe_cache);
		// The extras are read before the views are set up, so they are ready by the time confirm
		// can be pressed.
		getMIntent(getIntent());

		findByID();
		init();
		initListener();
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
		tv_hint.setText(""+getResources().getString(R.string.del_friend_hint));
		btn_clear.setText(""+getResources().getString(R.string.del_friend));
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
			Intent intent = new Intent();
			// The same "UserInfo" and "position" keys used to read the extras are used for the
			// reply, so the caller gets back exactly what it passed.
			intent.putExtra("UserInfo", userInfo);
			intent.putExtra("position", position);
			setResult(1141, intent);
			finish();
			AnimUtil.anim_fade_out(this);
			break;
		default:
			break;
		}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		AnimUtil.anim_fade_out(this);
		return super.onTouchEvent(event);
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
    		this.finish();
    		AnimUtil.anim_fade_out(this);
    	}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * 获取 传递的数据
     * @param intent
     */
    private void getMIntent(Intent intent) {
        if(intent != null) {
        	userInfo = intent.getParcelableExtra("UserInfo");
        	position = intent.getIntExtra("position", -1);
        }
    }
}
