/*
 * Collects an enterprise account registration form, validates it field by field and submits it
 * through NewInfoApi under request code 1106, together with a business-license image and a
 * navigation location. The image and location come back from child activities through
 * onActivityResult into mImageFile and mLocationInfo, and request() refuses to submit while either
 * is null. An email verification code is requested under request code 20, and a Handler countdown
 * keeps the code button disabled for 120 seconds. Server replies arrive in successData or
 * requestFailure, which reset the isRequest guard and update the progress popup.
 */
package com.quadefen.activity.regisetLogin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.EnterpriseRegisterDoneActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.PhotoGraphActivity;
import com.quadefen.activity.UserAgreementActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.amap.navigation.LocationCameraActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.LocationInfo;
import com.quadefen.biz.AFUtil;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.FileUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.MyFileUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

/**
 * 企业账号注册界面
 */

public class EnterpriseRegisterActivity extends BaseActivity {
	private ImageView tvLeft;
	private TextView tvTitle,tv_business_license_hint,tv_get_verification_code,tv_setting_location_value;
	private LinearLayout ll_business_license,ll_id_bear_protocol,ll_enterpruser,ll_setting_location,
			ll_title_bar,ll_user_registration,ll_change_password_style;
	private CompanyModel mCompanyModel;
    private EditText et_input_full_name,et_input_abbreviation,et_input_password,
			et_input_contacts,et_input_phone,et_input_email,et_input_official_website,et_input_address,et_verification_code;
	private Button tv_done;
	/**
	 * Set only from onActivityResult when FileUtil.FormetFileSize(length, 3) gives at most 10.0;
	 * while null, submission stops with an upload hint.
	 */
	private File mImageFile;//营业执照
	private ImageView img_change_style;
	/**
	 * Filled from the result-code 22 branch of onActivityResult; locationToJson stamps its type
	 * and update time before it is sent.
	 */
	private LocationInfo mLocationInfo;
	
   private NewInfoApi mApi;
   /**
    * Array from PopWindowUtil whose element 0 is cast to PopupWindow; while that popup is showing,
    * taps on the submit button are ignored.
    */
   private Object[] popWindow;
   /**
    * 2 while a registration call is outstanding, 1 otherwise; both callbacks reset it to 1 for any
    * request code, including verification-code replies.
    */
   private int isRequest =1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterpriser_register_main);
		// Views must be looked up before initListener attaches listeners to them; init then
		// creates mApi, which request() and sendEmail use.
		findByID();
		initListener();
		init();
		mCompanyModel = new CompanyModel();
	}
	
	public void findByID(){
		super.findByID();
		ll_title_bar = (LinearLayout)findViewById(R.id.ll_title_bar);
		tvLeft       = (ImageView) findViewById(R.id.title_Left);
		tvTitle      = (TextView) findViewById(R.id.tvTitle);
		
		tv_done      = (Button)findViewById(R.id.tv_done);
		ll_user_registration = (LinearLayout)findViewById(R.id.ll_user_registration);
		et_input_full_name      = (EditText)findViewById(R.id.et_input_full_name);
		et_input_abbreviation   = (EditText)findViewById(R.id.et_input_abbreviation);
        et_input_password       = (EditText)findViewById(R.id.et_input_password);
        et_input_contacts       = (EditText)findViewById(R.id.et_input_contacts);
        et_input_phone          = (EditText)findViewById(R.id.et_input_phone);
        et_input_email          = (EditText)findViewById(R.id.et_input_email);
        et_input_official_website = (EditText)findViewById(R.id.et_input_official_website);
        et_input_address        = (EditText)findViewById(R.id.et_input_address);
        ll_business_license     = (LinearLayout)findViewById(R.id.ll_business_license);
        ll_setting_location     = (LinearLayout)findViewById(R.id.ll_setting_location);
        ll_id_bear_protocol     = (LinearLayout)findViewById(R.id.ll_id_bear_protocol);
        tv_business_license_hint= (TextView)findViewById(R.id.tv_business_license_hint);
        ll_enterpruser          = (LinearLayout)findViewById(R.id.ll_enterpruser);
        tv_get_verification_code= (TextView)findViewById(R.id.tv_get_verification_code);
        et_verification_code    = (EditText)findViewById(R.id.et_verification_code);
        ll_change_password_style= (LinearLayout)findViewById(R.id.ll_change_password_style);
    	img_change_style        = (ImageView)findViewById(R.id.img_change_style);
    	tv_setting_location_value= (TextView)findViewById(R.id.tv_setting_location_value);
	}
	
	public void initListener(){
		super.initListener();
		tvLeft.setOnClickListener(this);
		tv_done.setOnClickListener(this);
		ll_user_registration.setOnClickListener(this);
		ll_business_license.setOnClickListener(this);
		ll_setting_location.setOnClickListener(this);
		ll_id_bear_protocol.setOnClickListener(this);
		tv_business_license_hint.setEnabled(false);
		tv_get_verification_code.setOnClickListener(this);
		ll_change_password_style.setOnClickListener(this);
		et_input_email.addTextChangedListener(new MyTextWatcher());
		et_input_abbreviation.addTextChangedListener(new MyTextWatcher());
	}
	
	public void init(){
		super.init();
		tvTitle.setText(""+getResources().getString(R.string.enterprise_registration_value));
		tvTitle.setTextColor(getResources().getColor(R.color.s1));
		ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams)ll_title_bar.getLayoutParams();
		layoutParam.topMargin = 0;
		ll_title_bar.setLayoutParams(layoutParam);
		mApi = new NewInfoApi();
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			finish();
			break;
		case R.id.ll_user_registration:
			AnimUtil.anim(this,CompanyLoginActivity.class);
			finish(); 
			break;
		case R.id.tv_done://提交
			if(popWindow != null&&((PopupWindow)popWindow[0]).isShowing()){
				return;
			}
			request();
			break;
		case R.id.ll_business_license:
			Intent photoGraphIntent = new Intent();
			photoGraphIntent.setClass(EnterpriseRegisterActivity.this, PhotoGraphActivity.class);
			// The photo name carries the current date and is read back from the result intent as
			// "photo_name" when the camera returns result code 11.
			photoGraphIntent.putExtra("photo_name", "quadefen_daily"+ConvertUtil.dateFormString(new Date())+".jpg");
			startActivityForResult(photoGraphIntent,6);
			AnimUtil.anim_fade_in(this);
			break;
		case R.id.ll_setting_location://设置导航位置，选择拍照或者我的位置
			Intent settingLocation = new Intent(EnterpriseRegisterActivity.this,LocationCameraActivity.class);
			startActivityForResult(settingLocation, 22);
			// Build.VERSION.SDK is the API level as a string; the slide transition is applied only
			// from level 5 up.
			int version = Integer.valueOf( Build.VERSION.SDK ) ;
			if(version >= 5){
				this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_id_bear_protocol:
			Intent userAgreement = new Intent(EnterpriseRegisterActivity.this,UserAgreementActivity.class);
			// Shares request code 22 with the location picker; onActivityResult tells results
			// apart by result code, not request code.
			startActivityForResult(userAgreement, 22);
			int version_code = Integer.valueOf( Build.VERSION.SDK ) ;
			if(version_code >= 5){
				this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_change_password_style:
			// The three listed types count as hidden or plain, so they switch to visible; anything
			// else, such as the visible value 0x91 (TYPE_CLASS_TEXT 0x1 plus VISIBLE_PASSWORD
			// 0x90), switches back to hidden 0x81.
			int type = et_input_password.getInputType();
			if(type ==(InputType.TYPE_TEXT_VARIATION_PASSWORD)||
					type ==(InputType.TYPE_CLASS_TEXT)||
					type ==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
				et_input_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
				img_change_style.setImageResource(R.drawable.open_password);
			}else{
				et_input_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				img_change_style.setImageResource(R.drawable.private_password);
			}
			// Puts the caret after the last character so typing continues at the end once the
			// input type has changed.
			CharSequence text=et_input_password.getText();
			if (text instanceof Spannable) 
			{
				Spannable spanText = (Spannable)text;
				Selection.setSelection(spanText, text.length());
			  }
			break;
		case R.id.tv_get_verification_code://点击获取验证码
	     sendEmail(et_input_email.getText().toString());
			break;
		default:
			break;
		}
	}
	/**
	 * 提交
	 */
	private void request(){
		// Each field must pass its check before the next is read, so validation ends at the first
		// failing field, in form order.
		String full_name = et_input_full_name.getText().toString();//企业全称
		if(VerifyUtil.checkEnterpriseName(full_name,et_input_full_name,EnterpriseRegisterActivity.this,TitleDialogActivity.class)){
		String abbreviation = et_input_abbreviation.getText().toString();//企业简称
		if(VerifyUtil.checkEnterpriseAbbreviation(abbreviation,et_input_abbreviation,EnterpriseRegisterActivity.this,TitleDialogActivity.class)){
		String password     = et_input_password.getText().toString();
		if(VerifyUtil.checkPassword(password,et_input_password,EnterpriseRegisterActivity.this,TitleDialogActivity.class)){
		String contacts     = et_input_contacts.getText().toString();
		if(VerifyUtil.checkContacts(contacts,et_input_contacts,EnterpriseRegisterActivity.this,TitleDialogActivity.class)){
		String phone        = et_input_phone.getText().toString();
		// Phone must be non-empty and pass VerifyUtil.checkTel; each failure focuses the field and
		// shows its own hint.
		if(Util.isEmpty(phone,"null")){
			et_input_phone.requestFocus();
			showHint("请输入联系电话");
		}else if(!VerifyUtil.checkTel(phone)){
			et_input_phone.requestFocus();
			showHint("请输入正确的电话号码");
		}else{
		String email        = et_input_email.getText().toString();
		if(VerifyUtil.checkEmailMa(email,et_input_email,EnterpriseRegisterActivity.this,TitleDialogActivity.class)){
	    String official_website = et_input_official_website.getText().toString();
	    // The website is optional: an empty value passes, and any other value must pass checkURL.
	    if(Util.isEmpty(official_website,"null")||
	    		VerifyUtil.checkURL(official_website,et_input_official_website,EnterpriseRegisterActivity.this,TitleDialogActivity.class)){
		String address  = et_input_address.getText().toString();
	   if(Util.isEmpty(address)){
		   et_input_address.requestFocus();
		   showHint("地址不能为空");
	    }else if(VerifyUtil.containsEmoji(address)){
	    		 et_input_address.requestFocus();
	    		 showHint("不能含有表情符");
	    	}else if(address.length()>100|| address.length()<3){
	    		 et_input_address.requestFocus();
	    		 showHint("企业地址内容长度3-100");
	    	}else{
	    		// After the text fields, the license image, then the location, then the
	    		// verification code are required, in that order.
	    		if(mImageFile == null){
	    			//营业执照
	    			tv_business_license_hint.setText("");
	    			showHint("请上传营业执照");
	    		}else if(mLocationInfo == null){
	    			showHint("请设置导航位置");
	    		}else{
	    		String code = et_verification_code.getText().toString();
	    		if(Util.isEmpty(code,"null")){
	    			showHint("请输入验证码");
	    		}else{
	    		
	    		// The popup is created once and reused afterwards; any exception while showing it
	    		// is ignored, so the request still goes out.
	    		try {
					if (popWindow == null) {
						popWindow = PopWindowUtil.mySendPopWindow(this,
								ll_enterpruser, "提交中");
					} else {
						PopWindowUtil.updateMySendPopWindow(this,
								ll_enterpruser, 0, "提交中", popWindow);
					}
		    	 } catch (Exception e) {

				}
	    	if(mCompanyModel == null){
	    		mCompanyModel = new CompanyModel();
	    	}
	    		MobclickAgent.onEvent(EnterpriseRegisterActivity.this, "registerForCompany");
				mCompanyModel.setCompanyFullName(full_name);//企业全称
				mCompanyModel.setCompanyName(abbreviation);//企业名称
				// The abbreviation is sent both as the company name and as the abbreviated name.
				mCompanyModel.setCompanyAbbrName(abbreviation);//企业名称
				// The password is sent as MD5Util.MD5 of the typed text.
				mCompanyModel.setPassWord(MD5Util.MD5(password));//密码
				mCompanyModel.setContactPerson(contacts);//联系人
				mCompanyModel.setContactPhone(phone);//电话号码
				mCompanyModel.setEmail(email);//企业邮箱
				mCompanyModel.setWebsite(official_website);//企业官网
				mCompanyModel.setAddress(address);//企业地址
				// Serialised as a JSON array holding one location.
				mCompanyModel.setPositionStatic(this.locationToJson(mLocationInfo));//导航位置
			    
		        // Blocks a second registration call until successData or requestFailure sets
		        // isRequest back to 1.
		        if(isRequest!=2){
		   isRequest =2;
		   // Request code 1106 is what successData matches to detect a finished registration.
		   mApi.registerCompany(mCompanyModel, mImageFile,code, AFUtil.getPhoneInfo(19, this),1106, EnterpriseRegisterActivity.this, null, null);
		        }
	    		}
	    		}
	    	}
		
    }
		}
		}
		}
		}
		}
		}
	}
	
	/**
	 * Each hint is shown as a separate TitleDialogActivity that reads the text from the "hint"
	 * extra.
	 */
	private void showHint(String hint){//弹出异常提示框
		Intent intent = new Intent(EnterpriseRegisterActivity.this,TitleDialogActivity.class);
		intent.putExtra("hint", hint);
		startActivity(intent);
	}
    
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears a leftover success label when no image is held, so the label never claims an
		// upload that mImageFile does not back.
		if(mImageFile == null){
		if(!Util.isEmpty(tv_business_license_hint.getText(),"null")&&tv_business_license_hint.getText().toString().trim().equals("上传成功")){
			tv_business_license_hint.setText("");
		}
		}
	}
	
	@Override
	public void onDestroy() {
		// Dismisses the popup and drops pending countdown ticks so the handler stops updating
		// views of a destroyed activity.
		PopWindowUtil.dismissMySendPopWindow(popWindow);
		mHandler.removeMessages(SECOND_CODE);
		super.onDestroy();
	}
	
	
	/**
	 * 回调
	 */
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		isRequest =1;
		ResultVo resultVo = JSONObject.parseObject(responseInfo.result, ResultVo.class);
		if(requestCode == 1106&&resultVo.getRes() == 1){
			
			PopWindowUtil.dismissPopWindowSuccess(EnterpriseRegisterActivity.this, ll_enterpruser,"提交成功", popWindow);
			Intent ergd = new Intent(EnterpriseRegisterActivity.this,EnterpriseRegisterDoneActivity.class);
			startActivityForResult(ergd, 7777);
		}else if(requestCode ==20){
			if(resultVo.getRes() == 1){
				Intent intent = new Intent(EnterpriseRegisterActivity.this,TitleDialogActivity.class);
				intent.putExtra("hint", "验证码已发送至你的邮箱，请查阅");
				intent.putExtra("I_know", "我知道了");
				startActivity(intent);
			}else{
				// A failed code request restores the button at once, so the user can ask again
				// without waiting out the countdown.
				second = 120;
				tv_get_verification_code.setText("" + getResources().getString(R.string.get_verification_code_value));
				tv_get_verification_code.setEnabled(true);
				mHandler.removeMessages(SECOND_CODE);
				// Falls back to resDesc when msg is empty.
				String msg = Util.isEmpty(resultVo.getMsg())?resultVo.getResDesc():resultVo.getMsg();
				Util.showHintDialog(EnterpriseRegisterActivity.this, msg);
			}
		}else{
			String s= Util.isEmpty(resultVo.getMsg(),"null")?resultVo.getResDesc():resultVo.getMsg();
			PopWindowUtil.delayDismissPopWindow(EnterpriseRegisterActivity.this, ll_enterpruser, ""+s, popWindow);
		}
	}
	
	 public void requestFailure(int requestCode, int position, String s, Throwable e) {
		 super.requestFailure(requestCode, position, s, e);
		 isRequest =1;
		 // A failed code request restores the code button; any other request code is treated as a
		 // failed submission.
		 if(requestCode == 20){
				second = 120;
				tv_get_verification_code.setText("" + getResources().getString(R.string.get_verification_code_value));
				tv_get_verification_code.setEnabled(true);
				mHandler.removeMessages(SECOND_CODE);
			}else{
				 PopWindowUtil.dismissPopWindowFailure(EnterpriseRegisterActivity.this,  ll_enterpruser, "提交失败", popWindow);
			}
	 }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result 12 carries a picked image; its file is resolved from the intent, and any
		// exception while doing so ends in a toast instead of storing an image.
		if(resultCode == 12){
			if(data!= null){
				try {
					File file = MyFileUtil.getReturnFile(EnterpriseRegisterActivity.this, data);
					double size = FileUtil.FormetFileSize(file.length(), 3);
					if(size<=10.0){
						mImageFile = file	;
						tv_business_license_hint.setText("上传成功");
					}else{//图片超过10M
								tv_business_license_hint.setText("不能超过10M");
					}
				
				} catch (Exception e) {
					Toast.makeText(EnterpriseRegisterActivity.this, "不支持该图库", Toast.LENGTH_SHORT).show();
				}
			}
		}else if(resultCode == 11){//拍照成功
			// Result 11 is the camera; the file is found again from the "photo_name" extra sent
			// when the camera was started.
			String photo_name = data.getStringExtra("photo_name");
			File file = MyFileUtil.getTakePhotoOutputFile(photo_name);
			double size_local = FileUtil.FormetFileSize(file.length(), 3);
			// A size of 0 leaves the current image and label unchanged.
			if(size_local>0){
				if(size_local<=10.0){
					mImageFile = file;
					tv_business_license_hint.setText("上传成功");
				}else{//图片超过10M
					tv_business_license_hint.setText("不能超过10M");
				}
			}
			
		}else if(resultCode == 21){
			finish();
			AnimUtil.anim_finish(EnterpriseRegisterActivity.this);
		}else if(resultCode == 22){//设置导航位置
			if(data != null){
				// The location arrives as the Parcelable "location_info"; its formatted address
				// and street number are shown in the location row.
				mLocationInfo = data.getParcelableExtra("location_info");
				if(mLocationInfo != null){
					JSONArray jsonArray = new JSONArray();
					jsonArray.add(mLocationInfo);
					tv_setting_location_value.setText(mLocationInfo.getFormatAddress()+""+mLocationInfo.getStreetNumber());
				}
			}
			
		}else if(resultCode == 21){
			finish();
			AnimUtil.anim_finish(EnterpriseRegisterActivity.this);
		}else if(requestCode==7777){
			Intent ergd = new Intent(EnterpriseRegisterActivity.this,MainActivity.class);
			startActivity(ergd);
		}
	}
	
	
	/**
	 * Returns "" for null; otherwise writes type "1" and the current time into mLocationInfo, the
	 * object request() passes as info, and serialises info as a one-element JSON array.
	 */
	private String locationToJson(LocationInfo info){
		String json = "";
		if(info == null){
			
		}else{
			mLocationInfo.setType("1");
			mLocationInfo.setUpdateTime(""+ConvertUtil.getStringDate(new Date()));
			JSONArray jsonArray = new JSONArray();
			jsonArray.add(info);
			json = jsonArray.toJSONString();
		}
		return json;
	}
	
	/**
	 *点击获取验证码
	 */
	private int second = 120;
	/**
	 * Message "what" used for countdown ticks; also checked by MyTextWatcher to learn whether a
	 * countdown is running.
	 */
	private final int SECOND_CODE = 11;
	/**
	 * Requires a valid email and abbreviation, shows 120 on the button, disables it, schedules the
	 * first tick one second ahead and then requests the code under request code 20.
	 */
	private void sendEmail(String email){
		if(VerifyUtil.checkEmailMa(email,et_input_email,EnterpriseRegisterActivity.this,TitleDialogActivity.class)){
			String abbreviation = et_input_abbreviation.getText().toString();//企业简称
				if(VerifyUtil.checkEnterpriseAbbreviation(abbreviation,et_input_abbreviation,EnterpriseRegisterActivity.this,TitleDialogActivity.class)){
			tv_get_verification_code.setText("" + second);
			tv_get_verification_code.setEnabled(false);
			mHandler.sendEmptyMessageDelayed(SECOND_CODE, 1000);
			mApi.getCode(email, 20, this, null, null);
		}
		}
	}
	
	/**
	 * Default constructor binds the handler to the Looper of the thread creating the activity.
	 * Each tick lowers second by one; starting at 120, the 120th tick reaches 0, restores the
	 * button text and stops. Removing messages before each send keeps at most one tick pending.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SECOND_CODE:
				second--;
				if (second <= 0) {
					second = 120;
					tv_get_verification_code.setText("" + getResources().getString(R.string.get_verification_code_value));
					tv_get_verification_code.setEnabled(true);
					mHandler.removeMessages(SECOND_CODE);
				} else {
					tv_get_verification_code.setText("" + second);
					tv_get_verification_code.setEnabled(false);
					mHandler.removeMessages(SECOND_CODE);
					mHandler.sendEmptyMessageDelayed(SECOND_CODE, 1000);
				}
				break;

			default:
				break;
			}
		}

	};
	
	
	/**
	 * Watches both the email and abbreviation fields; any change re-checks both, so the code
	 * button depends on their combined state.
	 */
	class MyTextWatcher implements TextWatcher{
		public MyTextWatcher() {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int num = 0;
			String email =    et_input_email.getText().toString();//邮箱
			if(VerifyUtil.checkEmailMa(email)){
				num++;
			}
		String abbreviation = et_input_abbreviation.getText().toString();//企业简称
		if(VerifyUtil.checkEnterpriseAbbreviation(abbreviation)){
			num++;
		  }
		// Both checks must pass: for example, a valid email with an empty abbreviation gives num
		// 1, which disables the button and greys its border.
		if(num == 2){
			// Stays disabled while a tick is pending, so editing a field during the countdown
			// cannot re-enable the button early.
			tv_get_verification_code.setEnabled(!mHandler.hasMessages(SECOND_CODE));
			tv_get_verification_code.setBackgroundResource(R.drawable.verification_code_bottom_border);
		}else{
			 tv_get_verification_code.setEnabled(false);
			 tv_get_verification_code.setBackgroundResource(R.drawable.verification_code_bottom_border_grey);
		}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
}
