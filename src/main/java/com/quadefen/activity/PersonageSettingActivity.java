/*
 * Shows the personal settings screen: the user's name, id code, default homepage, bound phone and
 * cache size, plus rows that open sub-screens for each setting. The user detail comes, in order,
 * from the launching intent, then the local user database, then a server request whose reply
 * arrives in successData. Sub-screens opened with request code 9 return an edited detail that is
 * shown and written back to the database. The cache size is computed in a background task and
 * refreshed through a handler after an application-wide clear. A hidden panel, shown only for two
 * fixed id codes, rewrites the shared server endpoints and broadcasts a logout.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.bean.User;
import com.quadefen.bean.UserBean;
import com.quadefen.bean.UserDetail;
import com.quadefen.bean.UserInfo;
import com.quadefen.common.BaseAPI;
import com.quadefen.common.InfoApi;
import com.quadefen.db.UserDetailDB;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.FileUtil;
import com.quadefen.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

/**
 * 个人设置界面
 */
@SuppressLint("SdCardPath")
public class PersonageSettingActivity extends BaseActivity {
	private final String TAG = PersonageSettingActivity.class.getSimpleName(); //LOG TAG
	private LinearLayout ll_user_info; //个人信息界面

	private TextView title_right;
	private TextView tvTitle;
	private LinearLayout ll_title_bar;
	private LinearLayout ll_clean,ll_default,ll_binding_phone,ll_navigation,ll_customization_search;
	private ImageView title_Left,img_user_icon;
	private TextView tv_user_id,tv_user_name,tv_default_homepage,tv_binding_phone,tv_clear_cache;
	private InfoApi mApi;
	/**
	 * Local cache of user details, read in init and rewritten after every server reply or
	 * sub-screen result.
	 */
	private UserDetailDB mUserDetailDB;
	/**
	 * Id used for the database lookup and the server request; taken from the intent, else from the
	 * login info.
	 */
	private String mUserId;
	/**
	 * Current user detail shared by updateUI, the click guards and the database writes; null until
	 * one of the three sources supplies it.
	 */
	private UserDetail userDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personage_setting);
		mUserDetailDB = new UserDetailDB(this);
		// Restores the login info, user detail and id saved by onSaveInstanceState under the same
		// keys, so a recreated activity can show data without refetching.
		if (savedInstanceState != null) {
			if (((SApplication) getApplication()).loginInfo == null) {
				((SApplication) getApplication()).loginInfo = savedInstanceState.getParcelable("p_setting_login_user");
			}
			if (userDetail == null) {
				userDetail = savedInstanceState.getParcelable("p_setting_userDetail");
			}
			if (Util.isEmpty(mUserId,"null")) {
				mUserId = savedInstanceState.getString("p_setting_mUserId");
			}
		}
		// Views must be found before init runs, because init can call updateUI, which writes into
		// these TextViews.
		findByID();
		initListener();
		init();
	}

	public void findByID() {
		super.findByID();
		ll_user_info  = (LinearLayout) findViewById(R.id.ll_user_info);
	
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);
		
		tvTitle= (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.personage_setting));
		tvTitle.setTextColor(getResources().getColor(R.color.black));
		
		ll_title_bar= (LinearLayout) findViewById(R.id.ll_title_bar);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
		params.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(params);

		ll_clean  = (LinearLayout) findViewById(R.id.ll_clean);

		ll_default = (LinearLayout) findViewById(R.id.ll_default);

		
		ll_binding_phone = (LinearLayout) findViewById(R.id.ll_binding_phone);

	
		ll_navigation = (LinearLayout) findViewById(R.id.ll_navigation);
		

		
		ll_customization_search = (LinearLayout) findViewById(R.id.ll_customization_search);
		
		
		title_Left= (ImageView) findViewById(R.id.title_Left);
		
		img_user_icon = (ImageView) findViewById(R.id.img_user_icon);
		
		tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		
		tv_user_id = (TextView)findViewById(R.id.tv_user_id);

		tv_default_homepage = (TextView)findViewById(R.id.tv_default_homepage);
	
		tv_binding_phone = (TextView)findViewById(R.id.tv_binding_phone);
		
		
		tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
		// Runs only after tv_clear_cache and the other views are bound.
		test();
	}
	
	
	/**
	 * Builds the endpoint switcher: marks the radio button matching the current base URL, wires
	 * each button to a fixed host and port, and lets a typed URL set a custom endpoint.
	 */
	private void test(){
		final RadioButton mRadioButton_1 = (RadioButton)findViewById(R.id.radiobutton_1);
		final RadioButton mRadioButton_2 = (RadioButton)findViewById(R.id.radiobutton_2);
		final RadioButton mRadioButton_3 = (RadioButton)findViewById(R.id.radiobutton_3);
		final EditText mtest_edittext  = (EditText) findViewById(R.id.test_edittext);
		Button button =(Button)findViewById(R.id.test_button);
		final TextView mtest_dis  = (TextView) findViewById(R.id.test_dis);
		// Only two fixed base URLs map to a radio button; any other value is treated as custom
		// input and copied into the edit box.
		if(BaseAPI.getInstance().BASE_URL.equals("http://203.0.113.10:8081/quadeFen/")){
			mtest_dis.setText("环境：正式环境");
			mRadioButton_2.setChecked(true);
		}else if(BaseAPI.getInstance().BASE_URL.equals("http://192.168.1.180:8181/quadefenWeb/")){
			mtest_dis.setText("环境：测试环境");
			mRadioButton_3.setChecked(true);
		}else{
			mtest_dis.setText("环境：个人输入环境");
			mtest_edittext.setText(BaseAPI.getInstance().BASE_URL);
		}
		LinearLayout ll_test = (LinearLayout) findViewById(R.id.test_item);
		UserInfo userinfo =((SApplication) getApplication()).loginInfo;
		if(userinfo != null){
			// The switcher row stays in its layout default state unless a user is logged in and
			// their id code is one of these two values.
			if(userinfo.getIdCode().equals("100000001") || userinfo.getIdCode().equals("100000002")){
				ll_test.setVisibility(View.VISIBLE);
			}
		}
		
		mRadioButton_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRadioButton_1.setChecked(true);
				mRadioButton_2.setChecked(false);
				mRadioButton_3.setChecked(false);
				setAPI("192.168.1.160",":8181/quadefenWeb/");
				Toast.makeText(getApplicationContext(), "开发环境", Toast.LENGTH_SHORT).show();
			}
		});
		
		mRadioButton_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRadioButton_1.setChecked(false);
				mRadioButton_2.setChecked(true);
				mRadioButton_3.setChecked(false);
				setAPI("203.0.113.10",":8081/quadeFen/");
				Toast.makeText(getApplicationContext(), "公网环境", Toast.LENGTH_SHORT).show();
			}
		});
		
		mRadioButton_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRadioButton_1.setChecked(false);
				mRadioButton_2.setChecked(false);
				mRadioButton_3.setChecked(true);
				Toast.makeText(getApplicationContext(), "测试环境", Toast.LENGTH_SHORT).show();
				setAPI("192.168.1.180",":8181/quadefenWeb/");
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String editexturl = mtest_edittext.getText().toString().trim();
				if(editexturl.indexOf("://") >= 0){
					editexturl = editexturl.substring(editexturl.indexOf("://") + 3);
				}
				if(editexturl.contains(":")){
					String []splitarray = editexturl.split(":");
					setAPI(splitarray[0],":"+splitarray[1]);
					String s = BaseAPI.getInstance().BASE_URL;
				}
				
				String s = BaseAPI.getInstance().BASE_URL;
				
			}
		});
	}
	
	private void setAPI(String curl,String cport){
		BaseAPI.getInstance().BASE_URL ="http://"+curl+cport;
		BaseAPI.getInstance().webip ="ws://"+curl;
		BaseAPI.getInstance().webport =cport+"websck?user=";
		BaseAPI.getInstance().BASE_WEBSOCKET_URL =BaseAPI.getInstance().webip+BaseAPI.getInstance().webport;
		BaseAPI.getInstance().CONNECT_SERVICE_URL = "http://"+curl+cport+"checkSocket?checkId=";
		// Broadcasts a logout so the rest of the app drops the session opened against the previous
		// server.
		Intent intent = new Intent();
		intent.setAction(MainActivity.RECEIVER_EXIT_LOGIN);
		sendBroadcast(intent); // 发送退出登录广播
		
		Log.e(TAG, "BaseAPI.getInstance().BASE_URL============"+BaseAPI.getInstance().BASE_URL);
	}

	public void initListener() {
		super.initListener();
		ll_user_info.setOnClickListener(this);
		ll_clean.setOnClickListener(this);
		ll_default.setOnClickListener(this);
		ll_binding_phone.setOnClickListener(this);
		ll_navigation.setOnClickListener(this);
		ll_customization_search.setOnClickListener(this);
		title_Left.setOnClickListener(this);
	}


	@Override
	public void init() {
		super.init();
		// Starts the cache-size task; its result reaches tv_clear_cache in onPostExecute on the UI
		// thread.
		ClearThread clearThread = new ClearThread();
		clearThread.execute("");
		
		mApi = new InfoApi();
		// Replaces mUserId with the intent extra, which may be null, and shows an intent-supplied
		// detail at once.
		getMUserId(getIntent());
		
		MobclickAgent.onEvent(getApplicationContext(), "enterSetting");
		// Falls back to the logged-in user's id when the intent carried none.
		if (Util.isEmpty(mUserId) && ((SApplication) getApplication()).loginInfo != null) {
			mUserId = ((SApplication) getApplication()).loginInfo.getId();
		}
		if (userDetail == null && mUserId != null) {
			// The cached row holds the detail as JSON; the user name is stored in its own column
			// and copied in after parsing.
			UserBean userBean = mUserDetailDB.findUser(mUserId);
			if (userBean != null) {
				userDetail = JSONObject.parseObject(userBean.getJsonData(), UserDetail.class);
				userDetail.setUserName(userBean.getUserName());
				updateUI();
			}
		} else if (userDetail != null) {
			updateUI();
		}
		// Only when neither the intent nor the database produced a detail is the server asked;
		// 1119 is the request code matched in successData.
		if (userDetail == null) {
			mApi.findUserDetailByUseeId(mUserId, 1119, this);
		}
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Rerun on every resume, so the header image and name follow the login info after
		// sub-screens change it.
		if (((SApplication) getApplication()).loginInfo != null
				&& ((SApplication) getApplication()).loginInfo.getUserHeadUrl() != null) {
			ImageLoader.getInstance().displayImage(Util.getPath(BaseAPI.getInstance().BASE_URL,
               ((SApplication) getApplication()).loginInfo.getUserHeadUrl()), img_user_icon);
		} else {
			img_user_icon.setImageResource(R.drawable.user_icon);
		}
		if(((SApplication) getApplication()).loginInfo != null){
			tv_user_name.setText(""+((SApplication) getApplication()).loginInfo.getUserName());
		}
	}

	/**
	 * Every settings row except cache cleaning opens only once userDetail is loaded, sends it
	 * along and uses request code 9, so onActivityResult can rely on a non-null detail.
	 */
	@Override  
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_user_info:{ //进入个人信息选项界面
			if (userDetail != null) {
				Intent pre = new Intent(PersonageSettingActivity.this,PersonageInfoActivity.class);
				pre.putExtra("userdetail", userDetail);
				startActivityForResult(pre, 9);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		}
			break;
		case R.id.ll_default: { //进入默认主页设置界面
			if (userDetail != null) {
				Intent home = new Intent(PersonageSettingActivity.this,SettingDefaultHomeActivity.class);
				home.putExtra("user_detail", userDetail);
				startActivityForResult(home, 9);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		}
			break;
		case R.id.ll_binding_phone:{ //进入绑定手机号码界面
			if (userDetail != null) {
				Intent phone = new Intent(PersonageSettingActivity.this, BindingPhoneActivity.class);
				phone.putExtra("name", getResources().getString(R.string.your_id_code));
				phone.putExtra("user_detail", userDetail);
				startActivityForResult(phone, 9);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		}
			break;
		case R.id.ll_navigation: {//进入卫星导航设置界面
			if (userDetail != null) {
				Intent navigation = new Intent(PersonageSettingActivity.this, SatelliteNavigationActivity.class);
				navigation.putExtra("user_detail", userDetail);
				startActivityForResult(navigation, 9);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		}
			break;
		case R.id.ll_customization_search:{ //进入自定义搜索引擎界面
			if (userDetail != null) {
				Intent custom = new Intent(PersonageSettingActivity.this, SettingCustomActivity.class);
				custom.putExtra("name", getResources().getString(R.string.your_id_code));
				custom.putExtra("user_detail", userDetail);
				startActivityForResult(custom, 9);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		}
			break;
		// Cache cleaning uses request code 4 and needs no user detail.
		case R.id.ll_clean:{//进入清理缓存数据界面
			Intent clean = new Intent(PersonageSettingActivity.this, DelOrWipeCacheActivity.class);
			clean.putExtra("reques_code", 4);
			startActivityForResult(clean, 4);
			AnimUtil.anim_fade_in(PersonageSettingActivity.this);//进入fade_in动画效果
		}
			break;
		case R.id.title_Left: { //返回按键
		    finish();
            AnimUtil.anim_finish(PersonageSettingActivity.this); //finish()动画效果
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		if (requestCode == 1119) {
			// The same body is parsed twice: once as a User for the data, once as a generic object
			// to read the status field.
			User user = JSONObject.parseObject(responseInfo.result, User.class);
			JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
			// Accepts the reply only when "code" is the string "1"; any other value leaves the
			// screen and database as they were.
			if (user != null && !Util.isEmpty(jsonObject) && jsonObject.getString("code").equals("1")) {
				userDetail = user.getUserdetail();
				userDetail.setUserName(user.getUserName());
				updateUI();
				// Writes the fresh detail back under the logged-in user's id so the next visit can
				// skip the request.
				mUserDetailDB.replaceUser(((SApplication) getApplication()).loginInfo.getId(), userDetail.getUserName(),1,
						                            JSONObject.toJSONString(userDetail));
			}
			
		}

	}

	@Override
	public void requestFailure(int requestCode, int position, String msg, HttpException error) {
		super.requestFailure(requestCode, position, msg, error);
		Log.i(TAG, "[requestFailure] requestCode:" + requestCode + " msg:" + msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for code 9 take the returned "user_detail" and save it. Otherwise, a result code
		// of 4 starts the shared cache clear with this activity's handler, which later receives
		// the new size.
		if (requestCode == 9) {
			updateUI(data);
            mUserDetailDB.replaceUser(((SApplication) getApplication()).loginInfo.getId(), userDetail.getUserName(),1,
                                        JSONObject.toJSONString(userDetail));
		}else if(resultCode == 4){
			((SApplication) getApplication()).mClearCache.setHandler(handler);
			((SApplication) getApplication()).mClearCache.setIsShow(1);
			((SApplication) getApplication()).mClearCache.clear();
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the handler and sets isShow to -1 so the shared cache clearer stops posting to
		// this activity once it is gone.
		super.onDestroy();
		((SApplication) getApplication()).mClearCache.setHandler(null);
		((SApplication) getApplication()).mClearCache.setIsShow(-1);
		finish();
	}

	/**
	 * Ignores a null intent or a missing detail, leaving the previously shown values in place.
	 */
	public void updateUI(Intent intent) {
		if (intent != null) {
			UserDetail detail = intent.getParcelableExtra("user_detail");
			if (detail != null) {
				userDetail = detail;
				updateUI();
			}
		}
	}

	public void getMUserId(Intent intent) {
		if (intent != null) {
			mUserId = intent.getStringExtra("userid");
			UserDetail detail = intent.getParcelableExtra("user_detail");
			if (detail != null) {
				userDetail = detail;
				updateUI();
			}
		}
	}

	/**
	 * String concatenation turns a null field into the text "null".
	 */
	public void updateUI() {
		if (userDetail != null) {
			tv_user_name.setText(""+userDetail.getUserName());
			tv_default_homepage.setText(""+userDetail.getUserWebsite());
			tv_user_id.setText(""+userDetail.getUserIdCode());
			// Treats both an empty phone and the literal text "null" as no bound phone, showing an
			// empty field.
			if (!Util.isEmpty(userDetail.getUserPhone()) && !userDetail.getUserPhone().equals("null")) {
				tv_binding_phone.setText(""+userDetail.getUserPhone());
			}else{
				tv_binding_phone.setText("");
			}
		}
	}

	/**
	 * Back finishes with the custom exit animation, and the key is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
            AnimUtil.anim_finish(PersonageSettingActivity.this); //finish()动画效果
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Keys here must match those read in onCreate; values that are null, or an id that is empty or
	 * "null", are not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (((SApplication) getApplication()).loginInfo!= null) {
			outState.putParcelable("p_setting_login_user", ((SApplication) getApplication()).loginInfo);
		}
		if (userDetail!= null) {
			outState.putParcelable("p_setting_userDetail", userDetail);
		}
		if (!Util.isEmpty(mUserId,"null")) {
			outState.putString("p_setting_mUserId", mUserId);
		}
	}

	/**
	 * 计算图片及数据库缓存大小
	 */
	class ClearThread extends AsyncTask<String, Integer, BigDecimal> {
		/**
		 * Adds the sizes of the image folder on external storage and the app's database folder; 3
		 * is passed to FileUtil as given.
		 */
		@Override
		protected BigDecimal doInBackground(String... params) {
			// 计算指定目录(包括该目录下的子目录)下的文件或文件夹的大小
			double size = FileUtil.getFileOrFilesSize(Environment.getExternalStorageDirectory()+"/guxiong/image", 3);
			// 数据库目录的大小
			double dataSize = FileUtil.getFileOrFilesSize("/data/data/com.quadefen/databases", 3);
			BigDecimal bg = new BigDecimal(size + dataSize);
			return bg;
		}
		@Override
		protected void onPostExecute(BigDecimal bg) {
			super.onPostExecute(bg);
			// The value is rounded to two decimals half-up, and results below 1.0 are cut to an
			// integer. For example 0.734 becomes 0.73 and shows "0MB", while 12.3456 becomes 12.35
			// and shows "12.35MB".
			if (bg != null) {
				// 保留两位小数
				if (bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() < 1.0) {
					tv_clear_cache.setText((int) bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB");
				} else {
					tv_clear_cache.setText(bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB");
				}
			}
		}
	}

	/**
	 * Receives the cache-clear result: message 4 carries the remaining size in obj as text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:  
				Util.showHintDialog(PersonageSettingActivity.this, "缓存清除完成");
				// Uses the same display rule as onPostExecute: below 1.0 is shown as an integer,
				// so "0.5" becomes "0MB". The text must parse as a double.
				if (Double.parseDouble(msg.obj.toString()) < 1.0) {
					tv_clear_cache.setText((int) Double.parseDouble(msg.obj.toString()) + "MB");
				} else {
					tv_clear_cache.setText(Double.parseDouble(msg.obj.toString()) + "MB");
				}
				break;
			}
		}
	};
}
