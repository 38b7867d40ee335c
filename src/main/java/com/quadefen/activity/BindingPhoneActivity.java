/*
 * Lets the user change the phone number bound to either a personal account or an enterprise,
 * depending on which object the launch intent carries. updateUI fills the form from the intent.
 * Pressing done sends the new number through InfoApi and shows a progress popup. successData or
 * requestFailure then either hands the updated object back to the caller or dismisses the popup.
 * The user detail, the company and the application's login info are saved in onSaveInstanceState
 * and read back in onCreate, so they survive the activity being recreated.
 */
package com.quadefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.bean.Company;
import com.quadefen.bean.UserDetail;
import com.quadefen.bean.UserInfo;
import com.quadefen.common.InfoApi;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class BindingPhoneActivity extends BaseActivity{
	
	private TextView title_right,tvTitle;
	private ImageView title_Left;
	private LinearLayout ll_title_bar;
	private EditText et_tel_phone;
	private TextView tv_enterprise_id_code;
	private TextView et_enterprise_id_code;
	private UserDetail userDetail;
	private Company company;
	private LinearLayout ll_binding_phone;
	/**
	 * Holds what PopWindowUtil.mySendPopWindow returns; element 0 is the PopupWindow. It stays
	 * null until the first submit, and showPopWindow uses that null to decide whether to create
	 * the popup or reuse it.
	 */
	private Object[] popWindow;
	/**
	 * Created in init, so it exists before any click can trigger a request. It reports back
	 * through successData and requestFailure on this activity.
	 */
	private InfoApi mApi;
	private LinearLayout top_right_linear;
	private TextView tv_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_phone_settings);
		// A non-null bundle means the activity is being recreated. The null checks keep any value
		// that is already set instead of overwriting it with the saved one.
		if(null!=savedInstanceState){
			if (null==userDetail) {
				userDetail=(UserDetail) savedInstanceState.getParcelable("phone_userDetail");
			}
			if (null==company) {
				company=(Company) savedInstanceState.getParcelable("phone_company");
			}
			// The login info lives on the application object, which may have been rebuilt empty.
			// It is refilled only when it is missing.
			if (((SApplication)getApplication()).loginInfo==null) {
				((SApplication)getApplication()).loginInfo=(UserInfo) savedInstanceState.getParcelable("phone_login_user");
			}
		}
		// Views must be looked up before init and updateUI write text into them.
		findByID();
		init();
		initListener();
		updateUI();
	}

	@Override
	public void findByID() {
		super.findByID();
		title_right=(TextView) findViewById(R.id.title_right);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		title_Left=(ImageView) findViewById(R.id.title_Left);
		ll_title_bar=(LinearLayout) findViewById(R.id.ll_title_bar);
		et_tel_phone=(EditText) findViewById(R.id.et_tel_phone);
		et_enterprise_id_code=(TextView) findViewById(R.id.et_enterprise_id_code);
		tv_enterprise_id_code=(TextView) findViewById(R.id.tv_enterprise_id_code);
		tv_hint=(TextView) findViewById(R.id.tv_hint);
		ll_binding_phone=(LinearLayout) findViewById(R.id.ll_binding_phone);
		top_right_linear=(LinearLayout) findViewById(R.id.top_right_linear);
	}
	
	@Override
	public void init() {
		super.init();
		title_right.setText(getResources().getString(R.string.write_done));
		title_right.setTextColor(getResources().getColor(R.color.s11));
		tvTitle.setText(getResources().getString(R.string.setting_binding_phone));
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		// The margins are raw pixel values: 5 px above and below the title bar.
		LinearLayout.LayoutParams rpars;
	    rpars  = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
	    rpars.setMargins(0,5, 0, 5);
	    ll_title_bar.setLayoutParams(rpars);
		
		mApi=new InfoApi();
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
			AnimUtil.anim_finish(BindingPhoneActivity.this);
			break;
		case R.id.title_right:
		case R.id.top_right_linear:
			// While the popup is showing a request is still in flight, so further taps are
			// ignored. This stops the same update from being sent twice.
			if (popWindow!=null) {
				if (((PopupWindow)popWindow[0]).isShowing()) {
					return;
				}
			}
			String phone = et_tel_phone.getText().toString();
			// An empty number is refused with a hint and nothing is sent.
			if(Util.isEmpty(phone, "null")){
				Util.showHint(BindingPhoneActivity.this, "请输入联系电话");
				return;
			}
			// A user detail takes precedence over a company. If neither was passed, the click does
			// nothing.
			if (userDetail!=null) {
				userDetail.setUserPhone(phone);
				showPopWindow(BindingPhoneActivity.this, ll_binding_phone,
						popWindow);
				// Request code 1127 marks a personal phone update. successData uses it to choose
				// the personal branch.
				mApi.updateUserPhone(userDetail.getUserId(), phone, 1127, this);
			} else if(company!=null){
				company.setPhone(phone);
				showPopWindow(BindingPhoneActivity.this, ll_binding_phone,
						popWindow);
				// Request code 1129 marks an enterprise phone update. The whole company object is
				// sent with its phone already replaced.
				mApi.updatePhone(company, 1129, this);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads the user detail or the company from the launch intent, along with a display name. The
	 * first non-null one decides which fields and which hint text are shown.
	 */
	public void updateUI(){
		Intent intent = this.getIntent();
		if(intent != null){
			userDetail=intent.getParcelableExtra("user_detail");
			String name=intent.getStringExtra("name");
			company=intent.getParcelableExtra("enterprise_company");
			code=intent.getStringExtra("code");
			if(userDetail!=null){
				// The empty-string prefix turns a null phone into the text "null" instead of
				// failing.
				et_tel_phone.setText(""+userDetail.getUserPhone());
				et_enterprise_id_code.setText(""+userDetail.getUserIdCode());
				tv_enterprise_id_code.setText(name);
				tv_hint.setText(""+getString(R.string.personage_binding_hint));
			}else if(company!=null){
				et_tel_phone.setText(""+company.getPhone());
				et_enterprise_id_code.setText(""+company.getCompanyIdCode());
				tv_enterprise_id_code.setText(name);
				tv_hint.setText(""+getString(R.string.binding_hint));
			}
			// Called after the text is set so the cursor placement uses the pre-filled number.
			Util.setCursorLocation(et_tel_phone);
		}
	}
	
	private String code;
	@SuppressWarnings("deprecation")
	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		// The personal update counts as successful only when the response's "code" field is the
		// string "1".
		if (requestCode==1127 && "1".equals(jsonObject.getString("code"))) {
			PopWindowUtil.updateMySendPopWindow(BindingPhoneActivity.this,
					ll_binding_phone, 0, "修改成功", popWindow);
			
			// The one-second delay lets the success popup stay visible before the result is set
			// and the screen closes.
			Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(BindingPhoneActivity.this,
							PersonageSettingActivity.class);
					intent.putExtra("user_detail", userDetail);
					// Result code 9 returns the edited user detail to the caller.
					BindingPhoneActivity.this.setResult(9, intent);
					// Build.VERSION.SDK is a string, so it is parsed before comparing.
					// overridePendingTransition exists only from API level 5.
					if(Integer.valueOf(Build.VERSION.SDK)>=5){
						BindingPhoneActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
					BindingPhoneActivity.this.finish();
				}
			}, 1000);
	        
		 }else if(requestCode==1129 && (!Util.isEmpty(jsonObject.getString("Code"), "null") && jsonObject.getString("Code").equals("1")
				 || !Util.isEmpty(jsonObject.getString("code"), "null") && jsonObject.getString("code").equals("1"))){
			PopWindowUtil.updateMySendPopWindow(BindingPhoneActivity.this,
					ll_binding_phone, 0, "修改成功", popWindow);
			Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(BindingPhoneActivity.this,
							EnterpriseSettingActivity.class);
					intent.putExtra("company_detail", company);
					// Result code 10 returns the edited company to the caller.
					BindingPhoneActivity.this.setResult(10, intent);
					if(Integer.valueOf(Build.VERSION.SDK)>=5){
						BindingPhoneActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
					BindingPhoneActivity.this.finish();
				}
			}, 1000);
		}else{
			// Any other request code, or a code other than "1", is treated as a failure and closes
			// the popup.
			PopWindowUtil.dismissPopWindowFailure(
					BindingPhoneActivity.this, ll_binding_phone, popWindow);
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			HttpException error) {
		super.requestFailure(requestCode, position, msg, error);
		PopWindowUtil.dismissPopWindowFailure(
				BindingPhoneActivity.this, ll_binding_phone, popWindow);
		
	}
	
	/**
	 * Takes the field as its argument. On the first call it is null, so a new popup is stored in
	 * the field. Later calls reuse the existing popup with an empty message.
	 */
	public void showPopWindow(final Activity context, final View reference, 
			Object[] popWindo){
		if(popWindo==null){
			popWindow=PopWindowUtil.mySendPopWindow(context, reference);
		}else{
			PopWindowUtil.updateMySendPopWindow(context, 
					reference,
					0, "", popWindo);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the same exit animation as the title's left button. No
		// result is set.
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
    		this.finish();
    		AnimUtil.anim_finish(BindingPhoneActivity.this);
    	}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each value is stored only when present. This matches the keys that onCreate reads back.
		if(userDetail!=null){
			outState.putParcelable("phone_userDetail", userDetail);
		}
		if(company!=null){
			outState.putParcelable("phone_company", company);
		}
		if(((SApplication)getApplication()).loginInfo!=null){
			outState.putParcelable("phone_login_user", ((SApplication)getApplication()).loginInfo);
		}
	}
}
