/*
 * Edits a company address and returns it to the caller. The field starts from the "address" extra,
 * and a text watcher shows how many of 100 characters remain, recolouring the counter when the
 * count goes negative. Done accepts 3 to 100 characters and returns them as result 1134 under
 * "address". Any other length opens TitleDialogActivity with a hint and keeps the screen open.
 */
package com.quadefen.activity.user;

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
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;

public class EnterpriseAddressActivity  extends BaseActivity {
	private ImageView title_Left;
	private EditText et_write_value;
	private TextView title_right,tvTitle,tv_left_num;
	private LinearLayout top_right_linear;
	
	/**
	 * True while the counter shows the over-limit colour, so the colour is only changed when the
	 * count crosses zero.
	 */
	private boolean  isUpdateColor = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_address_home);
		findByID();
		init();
		initListener();
		updateUI(getIntent());
	}

	
	public void findByID() {
		super.findByID();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setText(""+getResources().getString(R.string.write_done));
		title_right.setTextColor(getResources().getColor(R.color.s11));
		tvTitle.setText(""+getResources().getString(R.string.enterprise_address));
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		
		et_write_value = (EditText) findViewById(R.id.et_write_value);
		tv_left_num = (TextView) findViewById(R.id.tv_left_num);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
		et_write_value.addTextChangedListener(new MyEdit());
	}

	public void init() {
		super.init();
	}

	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		top_right_linear.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.title_right:
		case R.id.top_right_linear:
			String address = et_write_value.getText().toString();
			// For example, 2 or 101 characters show the hint, while 3 through 100 are returned and
			// the screen closes.
			if (address.length() > 100 || address.length() < 3) {
				et_write_value.requestFocus();
				showHint("企业地址内容长度3-100");
			} else {
				Intent intent = new Intent();
				intent.putExtra("address", address);
				setResult(1134, intent);
				finish();
			}
			break;
		default:
			break;

		}
	}

	private void updateUI(Intent intent) {
		if (null != intent) {
			String address = intent.getStringExtra("address");
			intent.getIntExtra("codeId", -1);

			// With an empty extra the field keeps its layout text and the counter is not updated
			// until the first edit.
			if (!Util.isEmpty(address))
				et_write_value.setText("" + (Util.isEmpty(address, "null") ? ""
						: address));

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with the exit animation without setting a result, then passes the key on
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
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
			// Remaining = 100 minus the current length. For example, 104 characters give -4 in
			// colour s18, and deleting back to 100 gives 0 in s4.
			int len=100-s.toString().length();
			if(len<0&&!isUpdateColor){
				isUpdateColor = true;
				tv_left_num.setTextColor(getResources().getColor(R.color.s18));
			}else if(len>=0&&isUpdateColor){
				isUpdateColor = false;
				tv_left_num.setTextColor(getResources().getColor(R.color.s4));
			}
			tv_left_num.setText(""+len);
		}
		
	}
	
	/**
	 * Hints are shown by starting a dialog-styled activity rather than a toast.
	 */
	private void showHint(String hint) {
		Intent intent = new Intent(this, TitleDialogActivity.class);
		intent.putExtra("hint", hint);
		startActivity(intent);
	}

}
