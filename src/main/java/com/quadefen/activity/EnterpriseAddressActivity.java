/*
 * Edits an enterprise address that is passed in through the "address" extra. A live counter shows
 * how many of 23 characters remain. Confirm returns the text under result code 1134 whatever its
 * length. Back and the left title button close the screen without a result.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;

public class EnterpriseAddressActivity extends BaseActivity{
	
	private TextView title_right,tvTitle;
	private ImageView title_Left;
	private EditText et_write_value;
	private TextView tv_left_num;
	/**
	 * Remembers whether the counter currently shows the over-limit colour, so the colour is
	 * changed only when the text crosses the limit.
	 */
	private boolean isUpdateColor=false;
	private LinearLayout top_right_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_address_home);
		findByID();
		init();
		initListener();
		// This runs after init has attached the watcher, so pre-filled text passes through
		// onTextChanged and the counter starts correct.
		updateUI(getIntent());
	}

	@Override
	public void findByID() {
		super.findByID();
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		title_right=(TextView) findViewById(R.id.title_right);
		title_right.setText(""+getResources().getString(R.string.write_done));
		title_right.setTextColor(getResources().getColor(R.color.s11));
		tvTitle.setText(""+getResources().getString(R.string.enterprise_address));
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		et_write_value=(EditText) findViewById(R.id.et_write_value);
		tv_left_num=(TextView) findViewById(R.id.tv_left_num);
		title_Left=(ImageView) findViewById(R.id.title_Left);
		top_right_linear=(LinearLayout) findViewById(R.id.top_right_linear);
		
	}
	
	@Override
	public void init() {
		super.init();
		et_write_value.addTextChangedListener(new MyEdit());
		
	}
	
	@Override
	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		top_right_linear.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			this.finish();
			AnimUtil.anim_finish(EnterpriseAddressActivity.this);
			break;
		case R.id.title_right:
		case R.id.top_right_linear:
			String address=et_write_value.getText().toString();
			Intent intent=new Intent();
			intent.putExtra("address",address);
			// The text is returned even when it exceeds 23 characters; the counter only warns.
			this.setResult(1134,intent);
			this.finish();
			break;
		default:
			break;
		}
	}

	private void updateUI(Intent intent){
		if(intent!=null){
			String value=intent.getStringExtra("address");
			intent.getIntExtra("codeId", -1);
			// An empty or missing address leaves the field, and therefore the counter, at the
			// layout defaults.
			if(!Util.isEmpty(value)){
				et_write_value.setText(""+value);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
    		this.finish();
    		AnimUtil.anim_finish(EnterpriseAddressActivity.this);
    	}
		return super.onKeyDown(keyCode, event);
	}
	
	class MyEdit implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Remaining characters is 23 minus the current length. For example, 25 characters
			// gives -2, which switches to colour s18. Deleting back to 23 gives 0 and restores
			// colour s4.
			int num=23-s.toString().length();
			if(num<0 && !isUpdateColor){
				isUpdateColor=true;
				tv_left_num.setTextColor(getResources().getColor(R.color.s18));
			}else if(num>=0 && isUpdateColor){
				isUpdateColor=false;
				tv_left_num.setTextColor(getResources().getColor(R.color.s4));
			}
			tv_left_num.setText(""+(num));
		}
		
	}
	
	

}
