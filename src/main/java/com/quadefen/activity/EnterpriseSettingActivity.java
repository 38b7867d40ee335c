/*
 * Shows a company's settings page (name, ID code, phone, website, logo and local cache size) and
 * sends each row tap to a sub-screen. The company comes from saved instance state, else from the
 * JSON cached in UserDetailDB for the user id, else from findCompany with request code 1111,
 * answered in successData. Sub-screens that return result code 10 with a "company_detail"
 * parcelable replace the company, which is then written back to UserDetailDB. Result code 4 starts
 * the application-wide cache cleaner, which reports back through handler.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.bean.Company;
import com.quadefen.bean.Enterprise;
import com.quadefen.bean.UserBean;
import com.quadefen.common.BaseAPI;
import com.quadefen.common.InfoApi;
import com.quadefen.db.UserDetailDB;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.FileUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

/**
 * @Description: 企业设置
 * @Description: 设置主界面
 */
@SuppressLint("SdCardPath")
public class EnterpriseSettingActivity extends BaseActivity {
	
	/**
	 * Field values persist only through onSaveInstanceState, which stores company, the login user
	 * and mUserId under the keys read back in onCreate.
	 */
	private final String TAG = EnterpriseSettingActivity.class.getSimpleName(); // Debug Tag
	private LinearLayout ll_title_bar;
	private ImageView title_Left;
	private TextView tvTitle, tv_homepage;
	private TextView title_right;
	private LinearLayout ll_default;
	private LinearLayout ll_binding_phone;
	private LinearLayout ll_navigation;
	private LinearLayout ll_user_info,ll_customization_search,ll_clean;
	private TextView tv_clear_cache;
	
	private CircleImageView img_user_icon;
	
	private TextView tv_user_name,tv_user_id;
	private TextView tv_default_homepage,tv_binding_phone;
	private Company company;
	private InfoApi mApi;
	private String mUserId;
	private UserDetailDB mUserDetailDB;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personage_setting);
		mUserDetailDB = new UserDetailDB(this);
		// State is restored before findByID and init, so the company and login user are in place
		// before any view is filled.
		if(savedInstanceState != null){
			if(((SApplication) getApplication()).loginInfo == null){
				((SApplication) getApplication()).loginInfo = savedInstanceState.getParcelable("e_setting_login_user");
			}
			if(company == null){
				company = savedInstanceState.getParcelable("e_setting_company");
			}
			if(Util.isEmpty(mUserId,"null")){
				mUserId = savedInstanceState.getString("e_setting_mUserId");
			}
		}
		findByID();
		initListener();
		init();
		// A company from saved state skips both the database and the network; the database copy is
		// used only when no company was restored.
		if(company == null && mUserId != null){
			UserBean userBean = mUserDetailDB.findUser(mUserId);
			if(userBean != null){
				company = JSONObject.parseObject(userBean.getJsonData(), Company.class);
				updateUI();
			}
		}else if(company != null){
			updateUI();
		}
		// Reached only when neither saved state nor the database gave a company; the reply comes
		// back to successData as request code 1111.
		if(company == null){
			mApi.findCompany(mUserId,1111,this);
		}
		
	}
	
	@Override
	public void findByID() {
		super.findByID();
		tv_homepage = (TextView) findViewById(R.id.tv_homepage);
		ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.enterprise_setting));
		tvTitle.setTextColor(getResources().getColor(R.color.black));
		tv_homepage.setText(getResources().getString(R.string.enterprise_official_website));
		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
		lp.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(lp);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		ll_binding_phone = (LinearLayout) findViewById(R.id.ll_binding_phone);
		ll_navigation = (LinearLayout) findViewById(R.id.ll_navigation);
		ll_customization_search = (LinearLayout) findViewById(R.id.ll_customization_search);
		ll_clean = (LinearLayout) findViewById(R.id.ll_clean);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_id = (TextView) findViewById(R.id.tv_user_id);
		tv_default_homepage = (TextView) findViewById(R.id.tv_default_homepage);
		tv_binding_phone = (TextView) findViewById(R.id.tv_binding_phone);
		img_user_icon = (CircleImageView) findViewById(R.id.img_user_icon);
		tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
	}
	
	@Override
	public void init() {
		super.init();
		mApi = new InfoApi();
		// The "userid" intent extra replaces any restored mUserId here; when it is missing or
		// empty the logged-in user's id is used instead.
		getMUserId(getIntent());
		if(Util.isEmpty(mUserId)){
			mUserId = ((SApplication) getApplication()).loginInfo.getId();
		}
		// 计算缓存大小
		double file = FileUtil.getFileOrFilesSize(Environment.getExternalStorageDirectory()+"/guxiong/image", 3);
		double file2 = FileUtil.getFileOrFilesSize("/data/data/com.quadefen/databases", 3);
		// The image folder and the app database folder are summed and rounded half-up to two
		// places. For example 0.374 becomes 0.37, which is below 1, so the int cast shows "0MB";
		// 12.345 becomes 12.35 and shows "12.35MB".
		BigDecimal m1 = new BigDecimal(file+file2);
		if (m1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() < 1) {
			tv_clear_cache.setText((int)m1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB");
		} else {
			tv_clear_cache.setText(m1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB");
		}
	}
	
	@Override
	public void initListener() {
		super.initListener();
		ll_user_info.setOnClickListener(this);
		title_Left.setOnClickListener(this);
		ll_default.setOnClickListener(this);
		ll_binding_phone.setOnClickListener(this);
		ll_navigation.setOnClickListener(this);
		ll_customization_search.setOnClickListener(this);
		ll_clean.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		// Runs after onCreate, so on every resume the login user's avatar and name replace the
		// company name and logo that updateUI set, until updateUI runs again.
		super.onResume();
		ImageLoader.getInstance().displayImage(
				Util.getPath(BaseAPI.getInstance().BASE_URL, ((SApplication) getApplication()).loginInfo.getUserHeadUrl()),
				img_user_icon);
		tv_user_name.setText(""+((SApplication) getApplication()).loginInfo.getUserName());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Rows for phone binding, navigation and custom search do nothing until a company is
		// loaded; the user-info and default-home rows pass company even when it is null.
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.ll_binding_phone:
			if(company == null){
				break;
			}
			Intent intent = new Intent(this,BindingPhoneActivity.class);
			intent.putExtra("enterprise_company", company);
			intent.putExtra("name", ""+getResources().getString(R.string.enterprise_id_code));
			intent.putExtra("code", "10");
			startActivityForResult(intent, 10);
			// Build.VERSION.SDK is a string, so it is parsed first; overridePendingTransition
			// exists only from API level 5.
			if(Integer.valueOf(android.os.Build.VERSION.SDK) >= 5){
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_user_info:
			Intent intent1 = new Intent(this,EnterpriseInfoActivity.class);
			intent1.putExtra("enterprise_company", company);
			startActivityForResult(intent1, 10);
			if(Integer.valueOf(android.os.Build.VERSION.SDK) >= 5){
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_default:
			Intent home = new Intent(this,SettingDefaultHomeActivity.class);
			home.putExtra("enterprise_company", company);
			home.putExtra("name", ""+getResources().getString(R.string.enterprise_id_code));
			home.putExtra("code", "10");
			startActivityForResult(home, 10);
			if(Integer.valueOf(android.os.Build.VERSION.SDK) >= 5){
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_navigation:
			if(company == null){
				break;
			}
			Intent enterpriseSetting = new Intent(this,EnterpriseSatelliteNavigationActivity.class);
			enterpriseSetting.putExtra("enterprise_company", company);
			enterpriseSetting.putExtra("name", ""+getResources().getString(R.string.enterprise_id_code));
			// This screen is started with request code 31, but onActivityResult branches only on
			// result codes 10 and 4.
			enterpriseSetting.putExtra("code", "31");
			startActivityForResult(enterpriseSetting, 31);
			AnimUtil.anim_start(this);
			break;
		case R.id.ll_customization_search:
			if(company == null){
				break;
			}
			Intent custom = new Intent(this,SettingCustomActivity.class);
			custom.putExtra("name", getResources().getString(R.string.your_id_code));
			custom.putExtra("enterprise_company", company);
			startActivityForResult(custom,10);
			if(Integer.valueOf(android.os.Build.VERSION.SDK) >= 5){
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_clean:
			Intent intent3 = new Intent(this,DelOrWipeCacheActivity.class);
			intent3.putExtra("reques_code", 4);
			startActivityForResult(intent3,4);
			AnimUtil.anim_fade_in(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // The branch uses resultCode, not requestCode, so any child that returns 10 updates the
		 // company. The database write uses company right after updateUI, so a company must
		 // already be set when the child sends no "company_detail".
		 if(resultCode == 10){
			updateUI(data);
			mUserDetailDB.replaceUser(((SApplication) getApplication()).loginInfo.getId(), company.getCompanyAbbName(), 2, JSONObject.toJSONString(company));
		}else if (resultCode == 4) {
			((SApplication) getApplication()).mClearCache.setHandler(handler);
			((SApplication) getApplication()).mClearCache.setIsShow(1);
			((SApplication) getApplication()).mClearCache.clear();
		}
	}
	
	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		// For request code 1111 the reply must carry Code "1"; otherwise the server's message is
		// shown, or a fixed network hint when the body does not parse.
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		if(requestCode == 1111){
			if(jsonObject == null || Util.isEmpty(jsonObject) || !"1".equals(jsonObject.getString("Code"))){
				Util.showHint(this,jsonObject == null ? "碉堡了，网络跳线了" : jsonObject.getString("message"));
				return;
			}
			
			Enterprise enterprise = JSONObject.parseObject(responseInfo.result, Enterprise.class);
			if(enterprise != null){
				company = enterprise.getCompany();
				updateUI();
				// Stores the fresh company as JSON under the login user's id, and onCreate reads
				// that row by user id on later visits.
				mUserDetailDB.replaceUser(((SApplication) getApplication()).loginInfo.getId(), company.getCompanyAbbName(), 2, JSONObject.toJSONString(company));
			}
		}
	}
	
	@Override
	public void requestFailure(int requestCode, int position, String msg, HttpException error) {
		super.requestFailure(requestCode, position, msg, error);
		Util.showHint(this,"碉堡了，网络跳线了");
	}
	
	public void updateUI(Intent data){
		// A missing intent or a missing "company_detail" extra leaves the current company and
		// views unchanged.
		if(data != null){
			Company Receive = data.getParcelableExtra("company_detail");
			if(Receive != null){
				company = Receive;
				updateUI();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// The cleaner lives in the application and outlives this activity, so its handler is
		// cleared here so that it cannot post to a destroyed screen.
		super.onDestroy();
		((SApplication) getApplication()).mClearCache.setHandler(null);
		((SApplication) getApplication()).mClearCache.setIsShow(-1);
		finish();
	}
	
	public void getMUserId(Intent data){
		if(data != null){
			mUserId = data.getStringExtra("userid");
		}
	}
	
	// 更新界面
	private void updateUI(){
		if(company != null){
			// The "" prefix turns a null field into the text "null" rather than passing null to
			// setText.
			tv_user_name.setText(""+company.getCompanyAbbName());
			tv_user_id.setText(""+company.getCompanyIdCode());
			tv_binding_phone.setText(""+company.getPhone());
			tv_default_homepage.setText(""+company.getCompanyWebSite());
			if(!Util.isEmpty(company.getCompanyHeadUrl())){
				ImageLoader.getInstance().displayImage(company.getCompanyHeadUrl(), img_user_icon);
			}
		}
	}
	
	/**
	 * The handler is created on the main thread, so its callbacks can touch views directly. It
	 * receives what 4 from the cache cleaner with the new size in msg.obj; values below 1 are
	 * shown as whole numbers, for example 0.6 shows "0MB".
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				Util.showHintDialog(EnterpriseSettingActivity.this,"缓存清除完成");
				if (Double.parseDouble(msg.obj.toString()) < 1) {
					tv_clear_cache.setText((int)Double.parseDouble(msg.obj.toString()) + "MB");
				} else {
					tv_clear_cache.setText(msg.obj + "MB");
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(company != null){
			outState.putParcelable("e_setting_company", company);
		}
		if(((SApplication) getApplication()).loginInfo != null){
			outState.putParcelable("e_setting_login_user", ((SApplication) getApplication()).loginInfo);
		}
		if(!Util.isEmpty(mUserId,"null")){
			outState.putString("e_setting_mUserId",mUserId);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Back key; finish is called here so the exit animation plays, and the
		// event still goes to the superclass.
		if(keyCode == 4){
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}

}
