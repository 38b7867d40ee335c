/*
 * Confirmation dialog for one of several delete actions, chosen by an integer type in the
 * launching intent. getMIntent reads the type before init, which needs it to pick the hint text.
 * Confirming returns a result code matched to that type and echoes the type back as an extra.
 * Cancel, the back key and a touch not handled by the buttons all close the dialog without setting
 * a result.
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
import com.quadefen.utils.AnimUtil;

public class DelActivity extends BaseActivity {
     private Button btnCancel,btn_clear; //统一 取消、功能按钮
     private TextView tv_hint;	//提示文字
     /**
      * Read from the "type" extra. It is -1 when the extra is absent, which matches no hint and no
      * result code.
      */
     private int type; //区分不同的删除类型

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

		if (type==1) {
			tv_hint.setText(getResources().getString(R.string.del_comment_hint));
		}else if(type==2){
			tv_hint.setText(getResources().getString(R.string.del_invitation_hint));
		}else if(type==3){
			tv_hint.setText(getResources().getString(R.string.del_history_hint));
		}else if(type==4){
			tv_hint.setText(getResources().getString(R.string.del_coolnet_hint));
		}else if(type==5){
			tv_hint.setText(getResources().getString(R.string.del_mark_hint));
		}else if(type==6){
			tv_hint.setText(getResources().getString(R.string.del_notification_hint));
		}else if(type==7){
			tv_hint.setText(R.string.confirm_del_search_record);
		}else if(type ==8){
			tv_hint.setText(getResources().getString(R.string.del_journal_hint));
		}

		// The confirm button shows the same label for every type.
		btn_clear.setText(getResources().getString(R.string.del_friend));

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
			AnimUtil.anim_fade_out(DelActivity.this);
			break;
		case R.id.btn_clear:    //执行删除
			Intent intent  = new Intent();
			intent.putExtra("type", type);
			// Each type maps to its own result code, for example type 3 returns 1150. Types 2 and
			// 8 both return 1146, so the caller must read the type extra to tell them apart. A
			// type outside 1 to 8 sets no result.
			if (type==1) {
				setResult(1145,intent);
			}else if(type==2){
				setResult(1146,intent);
			}else if(type==3){
				setResult(1150,intent);
			}else if(type==4){
				setResult(1152,intent);
			}else if(type==5){
				setResult(1153,intent);
			}else if(type==6){
				setResult(1154,intent);
			}else if(type==7){
				setResult(1156,intent);
			}else if(type==8){
				setResult(1146,intent);
			}
			finish();
			AnimUtil.anim_fade_out(DelActivity.this);
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_fade_out(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity itself, meaning one not handled by a child view,
		// dismisses the dialog.
		finish();
		AnimUtil.anim_fade_out(this);
		return super.onTouchEvent(event);
	}

	private void getMIntent(Intent intent2) {
		if (intent2!=null) {
			type  = intent2.getIntExtra("type", -1);
		}
	}

}
