/*
 * Shows a hint text passed in the intent with cancel and confirm buttons, then acts on confirm
 * according to a type code. init reads the title, type and confirm-label extras; onClick maps the
 * type to a phone call, a result code or a broadcast, and finishes after either button. Cancel
 * sets result 27, type 3 sets 26 and type 4 sets 2027, which only reach a caller that started this
 * for a result.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.utils.Util;

/**
 * 提示dialog
 */
public class AlertDialogActivity extends BaseActivity {
	private TextView tv_hint;
	private TextView tv_cancel;
	private TextView tv_confirm;
	private String title;
	private String type;
	private String confirm_buttom_value;
	private final String ALERTDIALOG_TITLE = "alertdialog_title";
	private final String ALERTDIALOG_TYPE = "alertdialog_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_hint_ty);
		findByID();
		init();
		initListener();
	}

	@Override
	public void findByID() {
		super.findByID();
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}

	@Override
	public void init() {
		super.init();
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra(ALERTDIALOG_TITLE);
			type = intent.getStringExtra(ALERTDIALOG_TYPE);
			// The confirm label is read from the plain key confirm, unlike the title and type keys
			// held in the constants.
			confirm_buttom_value = intent.getStringExtra("confirm");
			if (!Util.isEmpty(title)) {
				tv_hint.setText("" + title);
			} else {
				// finish() does not return from init, so the remaining steps still run and the
				// listeners are still attached.
				finish();
			}
		}
		if (!Util.isEmpty(confirm_buttom_value)) {
			tv_confirm.setText("" + confirm_buttom_value);
		}
		tv_hint.setText(title);
	}

	@Override
	public void initListener() {
		super.initListener();
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cancel:
			setResult(27);
			finish();
			break;
		case R.id.tv_confirm:
			// type "0" only closes the dialog
			if (type.equals("1")) {
				// Type 1 treats the hint text itself as the phone number and dials it at once with
				// ACTION_CALL.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + title));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (type.equals("3")) {
				setResult(26);
			} else if (type.equals("4")) {
				setResult(2027);
			} else if (type.equals("5")) {
				// Types 5 to 21 each send a broadcast with no extras, so receivers tell cases
				// apart only by action; types 12 and 13, 16 and 17, and 20 and 21 share the same
				// action.
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest");
				sendBroadcast(intent);
			} else if (type.equals("6")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_magickey_search");
				sendBroadcast(intent);
			} else if (type.equals("7")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_bearsearch");
				sendBroadcast(intent);
			} else if (type.equals("8")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_sockingdetail");
				sendBroadcast(intent);
			} else if (type.equals("9")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_magickey");
				sendBroadcast(intent);
			} else if (type.equals("10")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_fansearch");
				sendBroadcast(intent);
			} else if (type.equals("11")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_magickey_not_login");
				sendBroadcast(intent);
			} else if (type.equals("12")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_not_login");
				sendBroadcast(intent);
			} else if (type.equals("13")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_not_login");
				sendBroadcast(intent);
			} else if (type.equals("15")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_magickey_add_friend");
				sendBroadcast(intent);
			} else if (type.equals("16")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_add_friend");
				sendBroadcast(intent);
			} else if (type.equals("17")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_add_friend");
				sendBroadcast(intent);
			} else if (type.equals("18")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_add_friend_fansearch");
				sendBroadcast(intent);
			} else if (type.equals("19")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_magickey_call_my");
				sendBroadcast(intent);
			}else if (type.equals("21")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_call_my");
				sendBroadcast(intent);
			}else if (type.equals("20")) {
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_call_my");
				sendBroadcast(intent);
			}
			// Every confirm path, including types with no branch, ends here.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setting a result, so a caller waiting for one gets the default
		// canceled code rather than 27.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
