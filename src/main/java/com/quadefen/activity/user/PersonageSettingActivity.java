/*
 * Shows the signed-in user's settings screen: name, id code, default homepage, bound phone, avatar
 * and the size of an image cache folder. onCreate restores the login from saved state and then
 * calls findByID, initListener and init in that order, so views exist before listeners attach and
 * before updateUI fills them. Profile rows open sub-screens with request code 9 and carry the
 * current UserInfo, but only when one is loaded. The cache row opens a confirmation screen with
 * code 4. A result code of 4 from a request other than 9 starts the application-wide cache clear,
 * which reports back through handler.
 */
package com.quadefen.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.about.AboutQuadeFen;
import com.quadefen.activity.about.UserFeedback;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.DelOrWipeCacheActivity;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.FileUtil;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

@SuppressLint("SdCardPath")
public class PersonageSettingActivity extends BaseActivity{
	private ImageView title_Left,img_user_icon;
	private TextView title_right,tvTitle,tv_user_name,tv_default_homepage,tv_binding_phone,tv_user_id,tv_clear_cache;
	private LinearLayout ll_binding_phone,ll_default,ll_customization_search,ll_navigation,
							ll_clean,ll_user_info,ll_title_bar,ll_about,ll_user_feedback;
	private String mUserId;// 登录的id
	/**
	 * Profile shown on screen. It stays null until saved state, the login, the local user store,
	 * an UpdateUser event or updateUI(Intent) supplies it, and every profile row checks it before
	 * opening a screen.
	 */
	private UserInfo mUserInfo;
	private final String TAG = PersonageSettingActivity.class.getSimpleName();
	
	/**
	 * Receives the application cache clearer's messages once onActivityResult has registered it.
	 * Only what == 4 is handled, and its obj is parsed as a size in megabytes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) 
        { 
            switch(msg.what) 
            {
            case 4:
            	Util.showHintDialog(PersonageSettingActivity.this, "缓存清除完成");
                // For example, obj "0.5" is below 1 and is truncated by the int cast to "0MB",
                // while "2.5" is shown as "2.5MB".
                if(Double.parseDouble(msg.obj.toString()) < 1){
                	tv_clear_cache.setText((int) Double.parseDouble(msg.obj.toString()) + "MB");
                }else{
                	tv_clear_cache.setText(Double.parseDouble(msg.obj.toString()) + "MB");
                }
                
                break;
            default:
                break;
            }
        } 
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personage_setting);
		// The keys match onSaveInstanceState. The saved login is put back only when the
		// application no longer holds one, so a live login is never overwritten.
		if (savedInstanceState != null){
			mUserId = savedInstanceState.getString("mUser_id");
			if (getApp().getUserLoginInfo() == null) 
				getApp().setUserLoginInfo((BaseUser) savedInstanceState.getSerializable("p_user"));
			if (getApp().getUserLoginInfo() != null)
				mUserInfo = getApp().getUserInfo();
		}
		findByID();
		initListener();
		init();
	}
	
	
	public void findByID() {
		// Runs the base lookup first so the shared title-bar views are bound before this screen
		// changes them.
		super.findByID();
		ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
		title_right = (TextView) findViewById(R.id.title_right);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ll_clean = (LinearLayout) findViewById(R.id.ll_clean);
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		ll_binding_phone = (LinearLayout) findViewById(R.id.ll_binding_phone);
		ll_navigation = (LinearLayout) findViewById(R.id.ll_navigation);
		ll_customization_search = (LinearLayout) findViewById(R.id.ll_customization_search);
		title_Left=(ImageView) findViewById(R.id.title_Left);
		img_user_icon=(ImageView) findViewById(R.id.img_user_icon);
		tv_user_name=(TextView) findViewById(R.id.tv_user_name);
		tv_user_id=(TextView) findViewById(R.id.tv_user_id);
		tv_default_homepage=(TextView) findViewById(R.id.tv_default_homepage);
		tv_binding_phone=(TextView) findViewById(R.id.tv_binding_phone);
		tv_clear_cache=(TextView) findViewById(R.id.tv_clear_cache);
		ll_about=(LinearLayout) findViewById(R.id.ll_about);
		ll_user_feedback=(LinearLayout) findViewById(R.id.ll_user_feedback);
		
		title_right.setVisibility(View.INVISIBLE);
		tvTitle.setText(getResources().getString(R.string.personage_setting));
		tvTitle.setTextColor(getResources().getColor(R.color.black));
		ll_title_bar=(LinearLayout) findViewById(R.id.ll_title_bar);
        // The cast assumes the title bar's parent is a LinearLayout. setMargins takes pixels, so
        // the 5 is not scaled by screen density.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
        params.setMargins(0, 5, 0, 5);
        ll_title_bar.setLayoutParams(params);
	}

	@Override
	public void initListener() {
		// Every row and the back icon report to onClick, which tells them apart by view id.
		super.initListener();
		ll_user_info.setOnClickListener(this);
		ll_clean.setOnClickListener(this);
		ll_default.setOnClickListener(this);
		ll_binding_phone.setOnClickListener(this);
		ll_navigation.setOnClickListener(this);
		ll_customization_search.setOnClickListener(this);
		title_Left.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_user_feedback.setOnClickListener(this);
	}

	@Override
	public void init() {
		super.init();
		// Records an analytics event each time the screen is initialised.
		MobclickAgent.onEvent(getApplicationContext(), "enterSetting");
		// Measures the cache off the main thread and shows the result in onPostExecute. The ""
		// argument is ignored by doInBackground.
		ClearThread clearThread = new ClearThread();
		clearThread.execute("");
		
		getMUserId(getIntent());
		
		// An id passed in the intent takes priority. The application's login is used only when
		// that extra is missing or empty.
		if (Util.isEmpty(mUserId) && getApp().getUserLoginInfo() != null) {
			mUserId = getApp().getUserLoginInfo().getId();
			mUserInfo = getApp().getUserLoginInfo().getUserModel();
			
		}
		
		// With an id but no profile, falls back to the login user stored in userInfoDB.
		if (mUserInfo == null && mUserId != null){
			mUserInfo = userInfoDB.findLoginUser().getUserModel();
			if (mUserInfo != null)
				updateUI();
		}else if (mUserInfo != null)
			updateUI();
	}
	
	protected void onResume() {
		super.onResume();
	};


	public void onEventMainThread(UpdateUser updateUser) {
		super.onEventMainThread(updateUser);
		// Events whose class name equals this class are skipped, so the screen does not react to
		// updates it posted itself. No update happens while logged out.
		if (getApp().getUserLoginInfo() != null && !updateUser.getClassName().equals(getClass().getSimpleName())) {
			mUserInfo = updateUser.getUserInfo().getUserModel();
			updateUI();
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_binding_phone:
			if (mUserInfo != null) {
				intent = new Intent(this,BindingPhoneActivity.class);
		        intent.putExtra("name", getResources().getString(R.string.your_id_code));
				intent.putExtra("user_detail",mUserInfo);
				// Request code 9 marks profile sub-screens, and onActivityResult uses it to
				// exclude them from cache clearing.
				startActivityForResult(intent,9);
				// Build.VERSION.SDK is a string and is parsed here. overridePendingTransition
				// needs API level 5.
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					  overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			break;
		case R.id.ll_user_info:
			if (mUserInfo != null) {
				intent = new Intent(this,PersonageInfoActivity.class);
				intent.putExtra("userdetail", mUserInfo);
				startActivityForResult(intent,9);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					  overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			break;
		case R.id.ll_default:
			if (mUserInfo != null) {
				intent = new Intent(this,SettingDefaultHomeActivity.class);
				intent.putExtra("user_detail",mUserInfo);
				startActivityForResult(intent,9);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					  overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			break;
		case R.id.ll_navigation:
			if (mUserInfo != null) {
				intent = new Intent(this,SatelliteNavigationActivity.class);
				Log.i("LT.F", "tupe:"+mUserInfo.getPositionType() );
				intent.putExtra("user_detail",mUserInfo);
				startActivityForResult(intent,9);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					  overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			break;
		case R.id.ll_customization_search:
			if (mUserInfo != null) {
				intent = new Intent(this,SettingCustomActivity.class);
		        intent.putExtra("name", getResources().getString(R.string.your_id_code));
				intent.putExtra("user_detail",mUserInfo);
				startActivityForResult(intent,9);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					  overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			break;
		case R.id.ll_user_feedback:
			intent = new Intent(this,UserFeedback.class);
			startActivity(intent);
			break;
		case R.id.ll_about:
			intent = new Intent(this,AboutQuadeFen.class);
			startActivity(intent);
			break;
		case R.id.ll_clean:
			intent = new Intent(this,DelOrWipeCacheActivity.class);
			// Tells the confirmation screen its request code. A result code of 4 from it triggers
			// the clear in onActivityResult.
			intent.putExtra("reques_code", 4);
			startActivityForResult(intent, 4);
			AnimUtil.anim_fade_in(this);
			break;
		case R.id.title_Left:
			// Closes the screen first and then applies the exit animation.
			finish();
			AnimUtil.anim_finish(this);
			break;
		default:
			break;
		}
		
	}
	
	public void successData(int method, int requestCode,
			ResponseInfo<String> responseInfo) {
		super.successData(method, requestCode, responseInfo);
	}
	
	public void requestFailure(int requestCode, int responseCode,
			String responseInfo, Throwable msg) {
		// Only logs the failure; the screen shows nothing to the user.
		super.requestFailure(requestCode, responseCode, responseInfo, msg);
		Log.i(TAG, "[requestFailure] requestCode:" + requestCode +" msg:"+ responseInfo);
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, request 4 with result 4 clears the cache, while request 9 with result 4
		// does nothing. The handler and show flag are set before clear() so the completion message
		// reaches this screen.
		if (requestCode != 9 && resultCode == 4) {
			((SApplication) getApplication()).mClearCache.setHandler(handler);
        	((SApplication) getApplication()).mClearCache.setIsShow(1);
        	((SApplication) getApplication()).mClearCache.clear();
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((SApplication) getApplication()).mClearCache.setHandler(null);
    	((SApplication) getApplication()).mClearCache.setIsShow(-1);
		finish();
	}
	
	
	public void updateUI(Intent intent) {
		// Replaces the profile only when the intent carries a UserInfo under "user_detail". A null
		// intent or a missing extra leaves the current data unchanged.
		if (intent != null) {
			UserInfo detail = (UserInfo) intent.getSerializableExtra("user_detail");
			if (detail != null) {
				mUserInfo = detail;
				updateUI();
			}
		}
	}
	
	public void getMUserId(Intent intent) {
		if (intent != null) {
			// Overwrites mUserId even when the extra is absent, setting it to null, and init then
			// falls back to the login.
			mUserId = intent.getStringExtra("userid");
		}
	}
	
	/**
	 * 已经有用户信息时候调用，加载显示相关信息
	 */
	public void updateUI() {
		if (mUserInfo!=null) {
			tv_user_name.setText(""+mUserInfo.getUserName());
			// A website that is empty or equal to the text "null" is shown blank, as is such a
			// phone number below.
			tv_default_homepage.setText(Util.isEmpty(mUserInfo.getWebsite(), "null")?"":mUserInfo.getWebsite());
			tv_user_id.setText(""+mUserInfo.getIdCode());
			if (Util.isEmpty(mUserInfo.getPhone())||mUserInfo.getPhone().equals("null")) 
				tv_binding_phone.setText("");
			else
				tv_binding_phone.setText(""+mUserInfo.getPhone());
			
			// Util.getHeadUrl builds the full avatar address, and ImageLoader loads it into the
			// view without blocking.
			ImageLoader.getInstance().displayImage(Util.getHeadUrl(mUserInfo.getHeadPhotoUrl()), img_user_icon);
			// Sets the name a second time and replaces an empty name with blank text.
			tv_user_name.setText(""+((Util.isEmpty(mUserInfo.getUserName())?"":mUserInfo.getUserName())));
		}		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the exit animation and is still passed on to the
		// base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 开关api切换接口
	 */
	private void test(){
		// Builds the server-switch panel. It marks the radio button that matches the current base
		// URL, or shows a custom URL in the edit box when neither fixed address matches.
		RadioButton mRadioButton_1=(RadioButton) findViewById(R.id.radiobutton_1);
		RadioButton mRadioButton_2=(RadioButton) findViewById(R.id.radiobutton_2);
		RadioButton mRadioButton_3=(RadioButton) findViewById(R.id.radiobutton_3);
		EditText mtest_edittext=(EditText) findViewById(R.id.test_edittext);
		Button mtest_button=(Button) findViewById(R.id.test_button);
		TextView mtest_dis=(TextView) findViewById(R.id.test_dis);
		if (QuadeFenUrl.BASE_URL.equals("http://203.0.113.10:8081/quadeFen/")) {
			mtest_dis.setText("环境：正式环境");
			mRadioButton_2.setChecked(true);
		}else if (QuadeFenUrl.BASE_URL.equals("http://192.168.1.180:8181/quadefenWeb/")) {
			mtest_dis.setText("环境：测试环境");
			mRadioButton_3.setChecked(true);
		}else {
			mtest_dis.setText("环境：个人输入环境");
			mtest_edittext.setText(QuadeFenUrl.BASE_URL);
		
		}
		LinearLayout ll_test=(LinearLayout) findViewById(R.id.test_item);
		// The panel is made visible only for one fixed id code. A login must exist here, because
		// getUserLoginInfo() is dereferenced directly.
		UserInfo userinfo=getApp().getUserLoginInfo().getUserModel();
		if (userinfo!=null) {
			if (userinfo.getIdCode().equals("123456789")) {
				ll_test.setVisibility(View.VISIBLE);
			}
		}
		
		mRadioButton_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mRadioButton_1.setChecked(true);
				mRadioButton_2.setChecked(false);
				mRadioButton_3.setChecked(false);
				setAPI("192.168.1.160",":8181/quadefenWeb/");
				Toast.makeText(getApplicationContext(), "开发环境", Toast.LENGTH_SHORT).show();
			}
		});
		
		
		mRadioButton_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mRadioButton_1.setChecked(false);
				mRadioButton_2.setChecked(true);
				mRadioButton_3.setChecked(false);
				setAPI("203.0.113.10",":8081/quadeFen/");
				Toast.makeText(getApplicationContext(), "公网环境", Toast.LENGTH_SHORT).show();
			}
		});
		
		mRadioButton_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mRadioButton_1.setChecked(false);
				mRadioButton_2.setChecked(false);
				mRadioButton_3.setChecked(true);
				Toast.makeText(getApplicationContext(), "测试环境", Toast.LENGTH_SHORT).show();
				setAPI("192.168.1.180",":8181/quadefenWeb/");
			}
		});
		
		mtest_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Splits the typed text at colons and uses only the first two parts. For example,
				// "host:8181/web/" becomes setAPI("host", ":8181/web/").
				String editexturl=mtest_edittext.getText().toString().trim();
				if (editexturl.contains(":")) {
					String[] splitarray=editexturl.split(":");
					setAPI(splitarray[0].toString(),":"+splitarray[1].toString());
				}
			}
		});
	}
	
	
	private void setAPI( String curl,String cport){
		QuadeFenUrl.BASE_URL="http://"+curl+cport;
		QuadeFenUrl.webip="ws://"+curl;
		QuadeFenUrl.webport=cport+"/websck?user=";
		QuadeFenUrl.BASE_WEBSOCKET_URL=QuadeFenUrl.webip+QuadeFenUrl.webport;
		
		Intent mintent = new Intent();//定义intent对象就做发送广播
		// MainActivity's receiver for this action handles the switch as a logout.
		mintent.setAction(MainActivity.RECEIVER_EXIT_LOGIN);//action与接收器相同
		sendBroadcast(mintent);//发送广播
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("p_user", getApp().getUserLoginInfo());
		// The id is stored as a Serializable but read back with getString, which works because
		// String is Serializable.
		outState.putSerializable("mUser_id", mUserId);
	}
	
	/**
	 * Measures the image cache folder on external storage and shows its size in tv_clear_cache.
	 */
	class ClearThread extends AsyncTask<String, Integer, BigDecimal>{
		public ClearThread() {
			super();
		}
		
		@Override
		protected BigDecimal doInBackground(String... params) {
			// size type 3: megabytes
			double size = FileUtil.getFileOrFilesSize(Environment.getExternalStorageDirectory() + "/guxiong/image", 3);
			// The raw double is wrapped without rounding. Rounding to two places happens only in
			// onPostExecute.
			return new BigDecimal(size);
		}
		
		@Override
		protected void onPostExecute(BigDecimal bg) {
			super.onPostExecute(bg);
			if (bg != null) {
				// Rounds half-up to two places. For example, 0.456 becomes 0.46, which is below 1
				// and is cast to "0MB", while 12.3456 becomes 12.35 and is shown as "12.35MB".
				if(bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() < 1){
					tv_clear_cache.setText((int) bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB");
				}else{
					tv_clear_cache.setText(bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB");
				}
			}
		}
	}
}
