/*
 * Asks the user to confirm deleting a friend. On confirm, it hands the friend and its list
 * position back to the caller with result code 1141. getMIntent reads the UserInfo and position
 * extras before the views are set up. Cancel, back and touches outside the buttons close the
 * dialog without a result.
 */
package com.quadefen.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;

public class DelFriendActivity extends BaseActivity {
     private Button btnCancel,btn_clear; //取消、确定按钮
     private TextView tv_hint;	//主界面内容文字
     /**
      * This is -1 when the launching intent has no position extra.
      */
     private int position; // 标记用户位置
     private int request_code;
     private UserInfo userInfo;
     private String title;
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wipe_cache);
		getMIntent(getIntent());
		findByID();
		init();
		initListener();
	}

	@Override
	public  void findByID() {  //查找id
		super.findByID();
		btnCancel=(Button)findViewById(R.id.btn_cancel);
		btn_clear=(Button)findViewById(R.id.btn_clear);
		tv_hint=(TextView)findViewById(R.id.tv_hint);
	}

	@Override
	public void init() {   //初始化
		super.init();
		tv_hint.setText(""+getResources().getString(R.string.del_friend_hint));
		btn_clear.setText(""+getResources().getString(R.string.del_friend));
		
	}

	@Override
	public void initListener() {//设置监听
		super.initListener();
		btnCancel.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {  //点击事件
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			AnimUtil.anim_fade_out(DelFriendActivity.this);
			break;
		case R.id.btn_clear:    //执行删除
			Intent intent  = new Intent();
			// Returns the same UserInfo and position it received, so the caller knows which entry
			// to remove.
			intent.putExtra("UserInfo", userInfo);
			intent.putExtra("position", position);
			setResult(1141,intent);
			finish();
			AnimUtil.anim_fade_out(DelFriendActivity.this);
			break;

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch not taken by a child view closes the dialog without confirming the deletion.
		finish();
		AnimUtil.anim_fade_out(this);
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_fade_out(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getMIntent(Intent intent2) {
		if (intent2!=null) {
			userInfo = (UserInfo) intent2.getSerializableExtra("UserInfo");
			position = intent2.getIntExtra("position", -1);
		}
	}
}
