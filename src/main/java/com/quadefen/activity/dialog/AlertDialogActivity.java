/*
 * Shows a confirm or cancel dialog whose message, confirm label and action all come from the
 * launching intent. init reads the alertdialog_title, alertdialog_type and confirm extras, and an
 * empty title closes the dialog at once. Cancel returns result 27. Confirm acts on type by setting
 * a result code, dialing the title as a phone number, or sending a broadcast, and then it closes.
 */
package com.quadefen.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.PhoneUtil;
import com.quadefen.utils.Util;

public class AlertDialogActivity extends BaseActivity {
	private TextView tv_hint, tv_cancel,tv_confirm;	//主界面内容文字、取消按钮、确认按钮
	private final String ALERTDIALOG_TITLE="alertdialog_title";
	private final String ALERTDIALOG_TYPE="alertdialog_type";
	private String  title,type,confirm_buttom_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_hint_ty);
		findByID();
		init();
		initListener();
	}

	@Override
	public  void findByID() {  //查找id
		super.findByID();
		tv_hint= (TextView) findViewById(R.id.tv_hint);
		tv_cancel= (TextView) findViewById(R.id.tv_cancel);
		tv_confirm=(TextView) findViewById(R.id.tv_confirm);

	}

	@Override
	public void init() {   //初始化
		super.init();
		Intent intent = getIntent();
		if(intent!=null){
			title=intent.getStringExtra(ALERTDIALOG_TITLE);
			type=intent.getStringExtra(ALERTDIALOG_TYPE);
			confirm_buttom_value = intent.getStringExtra("confirm");
			// An empty title means there is nothing to show, so the dialog finishes immediately.
			if (!Util.isEmpty(title)) {
				tv_hint.setText(""+title);
			}else{
				finish();
			}
		}
		if (!Util.isEmpty(confirm_buttom_value)) {
			tv_confirm.setText(""+confirm_buttom_value);
		}
		// This runs even when the intent was null or the dialog is already finishing, so the
		// message always ends up as title.
		tv_hint.setText(title);
	}

	@Override
	public void initListener() {//设置监听
		super.initListener();
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog without setting a result and returns false, so the key is not
		// handed to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {  //点击事件
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Result 27 tells the caller the user declined.
			setResult(27);
			finish();
			break;
		case R.id.tv_confirm:  //确认
			// Type "0" and any type not listed below only close the dialog, with no result and no
			// broadcast.
			if (type.equals("0")) {

			}else if(type.equals("1")){ //拨打电话
				PhoneUtil phoneUtil= new PhoneUtil(mContext);
				// For type "1", the title text itself is the number that gets dialed.
				phoneUtil.call(title);
			}else if(type.equals("3")){
				// Types "3" and "4" only report back, using result codes 26 and 2027.
				setResult(26);
			}else if(type.equals("4")){
				setResult(2027);
			}else if(type.equals("5")){
				//发送广播
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest");
				sendBroadcast(intent);//发送广播
			}else if(type.equals("6")){
				//发送广播
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_bearsearch");
				Intent intent1 = getIntent();
				String notice_user_id = "";
				if(intent1!= null){
					// The fallback "" applies only when there is no intent. A missing extra gives
					// null here.
					notice_user_id = getIntent().getStringExtra("NOTICE_USER_ID");
				}
				 intent.putExtra("NOTICE_USER_ID",notice_user_id);
				// This second setAction replaces the one above, so type "6" broadcasts the
				// magickey_search action with the NOTICE_USER_ID extra.
				intent.setAction("receiver_send_phonenumber_resuest_magickey_search");
				sendBroadcast(intent);//发送广播
			}else if(type.equals("7")) {
				//发送广播
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_bearsearch");
				Intent intent1 = getIntent();
				String notice_user_id = "";
				if (intent1 != null) {
					notice_user_id = getIntent().getStringExtra("NOTICE_USER_ID");
				}
				// Type "7" sends the bearsearch action carrying both the type and NOTICE_USER_ID.
				intent.putExtra("type", type);
				intent.putExtra("NOTICE_USER_ID", notice_user_id);
				sendBroadcast(intent);//发送广播
			}else if(type.equals("8")) {
				//发送广播
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_sockingdetail");
				sendBroadcast(intent);//发送广播
			}else if (type.equals("9")) {
				//发送广播
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_magickey");
				sendBroadcast(intent);//发送广播
			}else if (type.equals("10")) {
				//发送广播
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_fansearch");
				sendBroadcast(intent);//发送广播
			}else if (type.equals("11")) {
				//发送广播
				Intent intent = new Intent();
				intent.putExtra("type",type);
				intent.setAction("receiver_send_phonenumber_resuest_magickey_not_login");
				sendBroadcast(intent);//发送广播
			}else if (type.equals("12")) {
				//发送广播
				Intent intent = new Intent();
				intent.putExtra("type",type);
				intent.setAction("receiver_send_phonenumber_resuest_not_login");
				sendBroadcast(intent);//发送广播
			}else if (type.equals("13")||type.equals("14")) {
				//发送广播
				Intent intent = new Intent();
				// Types "12", "13" and "14" share the not_login action. The type extra lets the
				// receiver tell them apart.
				intent.putExtra("type",type);
				intent.setAction("receiver_send_phonenumber_resuest_not_login");
				sendBroadcast(intent);//发送广播
			}else if (type.equals("15")) {
				//发送广播
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_magickey_add_friend");
				sendBroadcast(intent);//发送广播
			}else if (type.equals("16")) {
				//发送广播
				Intent intent = new Intent();
				// Types "16" and "17" share one action and differ only in the type extra.
				intent.putExtra("type","16");
				intent.setAction("receiver_send_phonenumber_resuest_add_friend");
				sendBroadcast(intent);//发送广播
			}else if (type.equals("17")) {
				//发送广播
				Intent intent = new Intent();
				intent.putExtra("type","17");
				intent.setAction("receiver_send_phonenumber_resuest_add_friend");
				sendBroadcast(intent);//发送广播
			}else if(type.equals("18")){
				//发送广播
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_add_friend_fansearch");
				sendBroadcast(intent);//发送广播
			}else if(type.equals("19")){
//发送广播
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_magickey_call_my");
				sendBroadcast(intent);//发送广播
			}else if(type.equals("21")){
				//发送广播
				Intent intent = new Intent();
				// Types "20" and "21" send the same call_my action.
				intent.setAction("receiver_send_phonenumber_resuest_call_my");
				sendBroadcast(intent);//发送广播
			}else if(type.equals("20")){
				//发送广播
				Intent intent = new Intent();
				intent.setAction("receiver_send_phonenumber_resuest_call_my");
				sendBroadcast(intent);//发送广播
			}
			// Every confirm path, including types that match no branch, ends by closing the
			// dialog.
			finish();
			break;

		}

	}
}
