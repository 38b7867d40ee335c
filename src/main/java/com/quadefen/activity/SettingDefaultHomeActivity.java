/*
 * Lets a user or company edit a website address and saves it to the server. The user detail and
 * company come from the intent in updateUI; the saved state restores them, along with the
 * application's loginInfo. Saving checks the text, prefixes a scheme if none is present, updates
 * the local object, shows a progress popup and sends request 1127 for a user or 1129 for a
 * company. On success a message is shown, and one second later the activity returns the updated
 * object with result code 9 or 10 and finishes. Any failure dismisses the popup.
 */
package com.quadefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.quadefen.common.InfoApi;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 描述：账户设置---设置默认主页
 */
public class SettingDefaultHomeActivity extends BaseActivity {
	private TextView title_right;
	private TextView tvTitle;
	private ImageView title_Left;
	private LinearLayout ll_title_bar;
	private LinearLayout top_right_linear;
	private EditText et_defult_home;
	private TextView et_id_code;
	private InfoApi mApi;
	private UserDetail userDetail;
	private Company company;
	private TextView tv_defult_home;
	private LinearLayout ll_settings_home;
	/**
	 * Array returned by PopWindowUtil whose element 0 is the PopupWindow; null until the first
	 * save creates it in showPopWindow.
	 */
	private Object [] popWindow;
	private String homeNet="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.default_home_setting);
		
		// Fills only fields that are still null. updateUI, called below, reassigns both fields
		// from the intent whenever getIntent returns one.
		if(savedInstanceState != null){
			if(userDetail == null){
				userDetail = savedInstanceState.getParcelable("home_userDetail");
			}
			
			if(company == null){
				company = savedInstanceState.getParcelable("home_company");
			}
			
			if (((SApplication)getApplication()).loginInfo == null) {
				((SApplication)getApplication()).loginInfo = savedInstanceState.getParcelable("home_login_user");
			}
		}
		
		findByID();
		
		init();
		
		initListener();
		
		// Runs after findByID, because it writes into the views found there.
		updateUI();
	}

	@Override
	public void findByID() {
		super.findByID();
		
		title_right = (TextView) findViewById(R.id.title_right);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		title_Left = (ImageView)findViewById(R.id.title_Left);
		ll_title_bar = (LinearLayout)findViewById(R.id.ll_title_bar);
		et_defult_home = (EditText)findViewById(R.id.et_defult_home);
		et_id_code = (TextView)findViewById(R.id.et_id_code);
		tv_defult_home = (TextView)findViewById(R.id.tv_defult_home);
		ll_settings_home = (LinearLayout)findViewById(R.id.ll_settings_home);
		top_right_linear = (LinearLayout)findViewById(R.id.top_right_linear);
	}

	@Override
	public void init() {
		super.init();
		title_right.setText(getResources().getString(R.string.write_done));
		title_right.setTextColor(getResources().getColor(R.color.s11));
		tvTitle.setText(getResources().getString(R.string.setting_default_homepage));
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ll_title_bar.getLayoutParams();
		layoutParams.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(layoutParams);
		
		mApi = new InfoApi();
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
			finish();
			AnimUtil.anim_finish(this);;
			break;
		case R.id.title_right:
		case R.id.top_right_linear:
			// A tap while the popup is showing is ignored, so a second save cannot start while one
			// is on screen.
			if (popWindow == null || !((PopupWindow)popWindow[0]).isShowing()) {
				String text = et_defult_home.getText().toString();
				if (Util.isEmpty(text,"null")) {
					Util.showHint(this, "不能为空");
					return;
				}
				if (!Util.isEmpty(text,"null")) {
					if (!text.contains("http://") && !text.contains("https://")) {
						text = "http://" +text;
					}
				}
				if (userDetail != null || company != null) {
					if (userDetail != null) {
						// The local object is changed before the request, and it is what gets
						// returned to the caller on success.
						userDetail.setUserWebsite(text);
						showPopWindow(this, ll_settings_home, popWindow);
						mApi.updateUserWebsite(userDetail.getUserId(), text, 1127, this);
					} else if (company != null){
						company.setCompanyWebSite(text);
						showPopWindow(this, ll_settings_home, popWindow);
						mApi.updateCompanyWebSite(company.getId(), text, 1129, this);
					}
				}
				
			}
			
			break;

		default:
			break;
		}
	}
	/**
	 * Loads the user or company from the intent, with the user taking precedence, and shows its
	 * website, ID code and label. It then places the cursor in the edit field.
	 */
	public void updateUI() {
		Intent intent = getIntent();
		if (intent != null) {
			userDetail = intent
					.getParcelableExtra("user_detail");
			intent.getStringExtra("name");
			company = intent
					.getParcelableExtra("enterprise_company");
			if (userDetail != null) {
				// A null website is concatenated as the text "null".
				et_defult_home.setText(""+userDetail.getUserWebsite());
				et_id_code.setText("" + userDetail.getUserIdCode());
				homeNet = getString(R.string.default_homepage);
				tv_defult_home.setText("" + getString(R.string.default_homepage));
				
			} else if (company != null){
				homeNet = getString(R.string.enterprise_official_website);
				et_defult_home.setText("" + company.getCompanyWebSite());
				et_id_code.setText("" + company.getCompanyIdCode());
				tv_defult_home.setText("" + getString(R.string.enterprise_official_website));
			}
			Util.setCursorLocation(et_defult_home);
		}
	}
	@Override
	public void successData(int mResponseType, int pos,
			ResponseInfo<String> arg0) {
		super.successData(mResponseType, pos, arg0);
		if (mResponseType == 1127) {
			JSONObject jsonObject = JSONObject.parseObject(arg0.result);
			// The user update accepts only a lowercase "code" equal to "1".
			if (!Util.isEmpty(jsonObject.getString("code") , "null") && jsonObject.getString("code").equals("1")) {
				PopWindowUtil.updateMySendPopWindow(this, ll_settings_home,0, "修改成功", popWindow);
				// The one-second delay keeps the success message visible before the result is set
				// and the activity finishes; the caller receives the updated detail under result
				// code 9.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						Intent intent = new Intent(SettingDefaultHomeActivity.this,PersonageSettingActivity.class);

						intent.putExtra("user_detail",userDetail);
						setResult(9, intent);
						finish();
						AnimUtil.anim_finish(SettingDefaultHomeActivity.this);
					}
				}, 1000);
				
			} else {
				PopWindowUtil.dismissPopWindowFailure(this, ll_settings_home, popWindow);
			}
		}else if (mResponseType == 1129) {
			JSONObject jsonObject = JSONObject.parseObject(arg0.result);
			// The company update accepts either "Code" or "code" equal to "1"; && binds tighter
			// than ||, so each key is checked on its own.
			if (!Util.isEmpty(jsonObject.getString("Code") , "null") && jsonObject.getString("Code").equals("1") || (!Util.isEmpty(jsonObject.getString("code") , "null") && jsonObject.getString("code").equals("1"))) {
				
				PopWindowUtil.updateMySendPopWindow(this, ll_settings_home,0, "修改成功", popWindow);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						Intent intent = new Intent(SettingDefaultHomeActivity.this,EnterpriseSettingActivity.class);
						intent.putExtra("company_detail",company);
						setResult(10,intent);
						finish();
						AnimUtil.anim_finish(SettingDefaultHomeActivity.this);
					}
				}, 1000);
				
			} else {
				PopWindowUtil.dismissPopWindowFailure(this, ll_settings_home, popWindow);
			}
		}else {
			// Any other response type is treated as a failure and dismisses the popup.
			PopWindowUtil.dismissPopWindowFailure(this, ll_settings_home, popWindow);
		}
	}

	@Override
	public void requestFailure(int mResponseType, int pos, String errorMessage,
			HttpException arg0) {
		super.requestFailure(mResponseType, pos, errorMessage, arg0);
		Log.i("", "[requestFailure] msg:" + errorMessage);
		PopWindowUtil.dismissPopWindowFailure(this, ll_settings_home, popWindow);
	}
	/**
	 * The first call creates the popup and stores it in the field. Later calls reuse the stored
	 * window and reset its text to empty.
	 */
	public void showPopWindow(Activity activity, View view,Object [] window){
		if(window == null){
			popWindow = PopWindowUtil.mySendPopWindow(activity, view);
		}else{
			PopWindowUtil.updateMySendPopWindow(activity, view, 0, "", window);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Stores the non-null objects under the keys that onCreate reads back when the activity is
	 * recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(userDetail!=null)
		{
			outState.putParcelable("home_userDetail", userDetail);
		}
		if(company!=null)
		{
			outState.putParcelable("home_company", company);
		}
		if (((SApplication)getApplication()).loginInfo != null) {
			outState.putParcelable("home_login_user", ((SApplication)getApplication()).loginInfo);
		}
	}
}
