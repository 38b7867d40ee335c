/*
 * Shows a delete confirmation whose hint text and result code depend on an integer "type" from the
 * launch intent. Type values 1 to 7 each map to their own hint string and result code. Cancel,
 * back, or a touch that no child view consumes all close the dialog without setting a result. Only
 * the confirm button reports back, sending the type along with the result.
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
import com.quadefen.utils.AnimUtil;

public class DelActivity extends BaseActivity{
	private Button 	btnCancel;
	private Button	btn_clear;
	private TextView tv_hint;
	/**
	 * Comes from the "type" extra and defaults to -1. Only values 1 to 7 change the hint or
	 * produce a result.
	 */
	private int type;
	private String title;
	private int request_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wipe_cache);
		// The type must be read before init, because init picks the hint from it.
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
		// For any type outside 1 to 7, the hint keeps the layout's own text. The confirm button's
		// label is set in every case.
		if(type==1){
			tv_hint.setText(""+getResources().getString(R.string.del_comment_hint));
		}else if(type==2){
			tv_hint.setText(""+getResources().getString(R.string.del_invitation_hint));
		}else if(type==3){
			tv_hint.setText(""+getResources().getString(R.string.del_history_hint));
		}else if(type==4){
			tv_hint.setText(""+getResources().getString(R.string.del_coolnet_hint));
		}else if(type==5){
			tv_hint.setText(""+getResources().getString(R.string.del_mark_hint));
		}else if(type==6){
			tv_hint.setText(""+getResources().getString(R.string.del_notification_hint));
		}else if(type==7){
			tv_hint.setText(""+getResources().getString(R.string.del_search_hint));
		}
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
			intent.putExtra("type", type);
			// Mapping: 1→1145, 2→1146, 3→1150, 4→1152, 5→1153, 6→1154, 7→1156. For an unknown type
			// no result is set, so the caller receives the default canceled result.
			if(type==1){
				setResult(1145, intent);
			}else if(type==2){
				setResult(1146, intent);
			}else if(type==3){
				setResult(1150, intent);
			}else if(type==4){
				setResult(1152, intent);
			}else if(type==5){
				setResult(1153, intent);
			}else if(type==6){
				setResult(1154, intent);
			}else if(type==7){
				setResult(1156, intent);
			}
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
	
    /**
     * 获取 传递的数据
     * @param intent
     */
    private void getMIntent(Intent intent) {
        if(intent != null) {
        	type = intent.getIntExtra("type", -1);
        	
        }
    }

}
