/*
 * Handles sign-in: validates the typed name and password, sends a login request under code 1110
 * through BaseAPI, and routes every reply through successData or requestFailure by request code. A
 * successful login saves the user in the application, requests messages (2024), starts the
 * connection service, broadcasts the login, writes flags to preferences and fetches the server's
 * cool-site list (2022). That list is merged into the local WebCoolNetDao, and server-only ids are
 * deleted one request at a time (2004). An AsyncTask then posts message 17 to the handler, which
 * loads circle data, announces the login on EventBus and closes this screen. isRequest blocks
 * repeat submits while a login is pending, and isLoginPassword marks that the password field holds
 * the stored value.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.bean.CircleInfo;
import com.quadefen.bean.InitBear;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.UserInfo;
import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.common.BaseAPI;
import com.quadefen.common.WebCoolNetAPI;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.db.CircleDB;
import com.quadefen.db.InitDB;
import com.quadefen.db.UserInfoDB;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.quadefen.utils.WebSocketUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	
	private final String TAG = "LoginTrace";
	
	/** 用户名 和密码  **/
	private EditText et_user_name  ,  et_password;
	
	/** 登陆按钮  **/
	private Button btn_login;
	
	/** 注册   **/
	private LinearLayout ll_regist;
	
	/** 忘记密码  **/
	private LinearLayout ll_forget_password;
	
	
	private BaseAPI mApi;
	
	private WebCoolNetAPI   collnetAPI ;
	
	/** 登录返回图标 **/
	private ImageView title_Left;
	/** 标题 **/
	private TextView tvTitle;
	/** 右边的 标题  **/
	private TextView title_right;

	private CircleDB mCircleDB ;
	
	private  UserInfo   mUserInfo ;
	private   WebCoolNetDao     mCoolNetDao;
	/** 酷网 列表**/
	private List<WebCoolNetBean>  jsonlist;
	private SharedPreferences sp;
	private Util mUtil;
	
	private  List<String>   mIsServerNetList;
	// 1: 密码框中是本地保存的密码, 触摸时清空
	private  int  isLoginPassword=0;
	
	/**
	 * 2 while a login request is pending and 1 otherwise; both successData and requestFailure set
	 * it back to 1.
	 */
	private  int  isRequest=1;
	private  UserInfoDB  userInfoDB;
	
	
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login_home);
			
			mApi = new BaseAPI();
			
			findByID();
			
			init();
			
			initListener();
		}

	    
	    public static final String  RECEIVER_LOGIN_USER="quadefen_user_login_ok";
	    public static final String  QUADEFEN_USER_LOGIN_STR ="quadefen_user_login";
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
		}
		
	
		@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			/** 登陆    **/
			case R.id.btn_login:
				 
				// Ignores taps while a login is pending, so repeated taps cannot send duplicate
				// login requests.
				if(isRequest==2)
					return;
				
				  String user_name = et_user_name.getText().toString();
			      // Stops here when VerifyUtil.checkLogin rejects the typed user name.
			      if(!VerifyUtil.checkLogin(user_name, et_user_name, LoginActivity.this,  TitleDialogActivity.class)) return;
			    
			      String password=et_password.getText().toString();
			      
			      // Util.isEmpty(password, "null") decides emptiness; an empty password moves
			      // focus back to the field and opens the dialog activity asking for one.
			      if(Util.isEmpty(password,"null")){
			    	  et_password.requestFocus();
			    	  VerifyUtil.startActivity(LoginActivity.this, TitleDialogActivity.class, "请输入密码");
					  return;
			      }
			      if(userInfoDB==null)
					userInfoDB=new UserInfoDB(LoginActivity.this);
					
					// Set before the request goes out, so the guard above holds until one of the
					// two callbacks resets it.
					isRequest=2;
					// 本地保存的密码直接提交, 否则先做 MD5
					if(userInfoDB.isLoginUser(user_name, password)){
						mApi.login(user_name, password, 1110,LoginActivity.this, null, null);
					}else{
						// A typed password that does not match the stored one drops the stored
						// copy, so the next init leaves the password field empty.
						userInfoDB.clearPassword();
						// 1110 is the code that successData and requestFailure use to recognise
						// the login reply.
						mApi.login(user_name, MD5Util.MD5(password),1110, LoginActivity.this, null, null);
					}
			   
				break;
				
			/** 注册    **/	
			case R.id.ll_regist:	
				// Registration replaces this screen, while forgot-password opens on top of it and
				// keeps it on the stack.
				AnimUtil.anim(this, RegistActivity.class);
				finish();
				break;
				
			/** 忘记密码  **/	
			case R.id.ll_forget_password:	
				AnimUtil.anim(this, ResetPasswordActivity.class);
				break;
				
			case R.id.title_Left:
				finish();
				AnimUtil.anim_finish(this);
				break;
				
			}
		}
	
	
	@Override
	public void findByID() {
		super.findByID();
		//左边的图标
		title_Left =  (ImageView)findViewById(R.id.title_Left);
		//标题
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		// 右边的 标题
		title_right = (TextView)findViewById(R.id.title_right);
		btn_login = (Button)findViewById(R.id.btn_login);
		ll_regist = (LinearLayout)findViewById(R.id.ll_regist);
		ll_forget_password = (LinearLayout)findViewById(R.id.ll_forget_password);
		et_user_name = (EditText)findViewById(R.id.et_user_name);
		et_password = (EditText)findViewById(R.id.et_password);
	}
	
	
	@Override
	public void initListener() {
		super.initListener();
		btn_login.setOnClickListener(this);
		ll_regist.setOnClickListener(this);
		ll_forget_password.setOnClickListener(this);
		title_Left.setOnClickListener(this);
		
		// The first touch on a prefilled password wipes it so the user types a fresh one;
		// returning false lets the EditText still take focus and place the cursor.
		et_password.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isLoginPassword==1){
					isLoginPassword=0;
					et_password.setText("");
				}
				return false;
			}
		});
		
	}

	public static final String  LOGIN_IDCODE="login_idcode";
	public static final String  BEAR_USERID="bear_userid";
	@Override
	public void init() {
		super.init();
		
		mCircleDB = new CircleDB(this);
		
		userInfoDB=new UserInfoDB(this);
		
		mUtil = Util.getInstace();
		title_Left.setImageResource(R.drawable.close_login_selected);
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
		
		// Prefills the last logged-in user's id code and puts the cursor at its end.
		UserInfo   userInfo= userInfoDB.findUserLogin();
		if(userInfo!=null){
			et_user_name.setText(""+userInfo.getIdCode());
			et_user_name.setSelection(et_user_name.getText().length());
			
			if(!Util.isEmpty( userInfo.getPassword(),"null")){
				// Marks the field as holding the stored password so the touch listener clears it
				// before the user edits.
				isLoginPassword=1;
				et_password.setText(""+userInfo.getPassword());
			}else{
				isLoginPassword=0;
				et_password.setText("");
			}
			
		}
		
	}
	
	@Override
	public void startRunable() {
		super.startRunable();
	}
	
	
	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		
		isRequest=1;
		
		// The "code" field selects the branch: "1" means login succeeded and "7" means the account
		// must be activated first.
		JSONObject    jsonObject =  JSONObject.parseObject(responseInfo.result);
		if(requestCode == 1110 && jsonObject.getString("code").equals("1")){
			
			/** 保存登陆信息  **/
			((SApplication)getApplication()).saveLoginInfo(
					jsonObject.getString("user").replace("userType", "usertype"), 
					jsonObject.getString("userDetail")
					);
			
			String uid = mUtil.getUserId(this,true);
			// Messages are requested under 2024; no branch of successData acts on that reply, and
			// requestFailure shows no network error for it.
			mApi.getAllUserMessages(uid,  2024, this, null, null);
			WebSocketUtil.LOGIN_IDCODE = mUtil.getUserIdcode(this);
			/** 启服务  **/
			mUtil.startServeConnectService(this,0, true, "登录成功");
			
			// One Intent is reused for three broadcasts, with its action changed before each send.
			Intent intents = new Intent();
			intents.setAction("receiver_login_user_bookmark");//书签广播
			sendBroadcast(intents);
			intents.setAction("receiver_login_user_history");//历史广播
			sendBroadcast(intents);
			
			intents.setAction(RECEIVER_LOGIN_USER);
			sendBroadcast(intents);
			
			
			/**登陆之后  在界面显示    **/
			sp = getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME, MODE_PRIVATE);
			SharedPreferences.Editor    editor = sp.edit();
			editor.putBoolean("login_success_coolnet", true);
			editor.putBoolean("login_success_bookmark", true);
			editor.putBoolean(QUADEFEN_USER_LOGIN_STR, true);
			editor.commit();
			MyAnalysisThread analysisThread=new MyAnalysisThread();
    		// The parameters ["", "1"] give type 1, so onPostExecute receives "1" and sends
    		// message 17 to the handler.
    		analysisThread.execute(new String[]{"","1"});
    		
			BearUtil  bearUtil = new BearUtil(this);
			// Fetches the user's cool-site list; the reply returns under 2022.
			bearUtil.getAllCoolNet(getApplicationContext(), uid, 2022,  null, null, this);
			
		}else if(requestCode == 1110 && jsonObject.getString("code").equals("7")){
			
			// 跳转激活
			mUserInfo = JSONObject.parseObject(jsonObject.getString("user"), UserInfo.class);
			Intent intent = new Intent(this,AlertDialogActivity.class);
			intent.putExtra("alertdialog_type", "3");
			intent.putExtra("confirm", getString(R.string.activate));
			intent.putExtra("alertdialog_title", jsonObject.getString("message"));
			startActivityForResult(intent, 28);
			
		}else if(requestCode == 2022) {// 添加网址
			mCoolNetDao = new WebCoolNetDao(this);
			String   message=jsonObject.getString("message");
			// The list is processed only when the message matches this exact success text; any
			// other message is ignored.
			if(message.equals("查询酷站成功")){
			
			String   coolwebsiteLsit=jsonObject.getString("coolwebsiteLsit");
			
				try {
					// The text is turned into bytes in the platform default charset and decoded
					// again as UTF-8 before being parsed into beans.
					jsonlist=JSONObject.parseArray(new String(coolwebsiteLsit.getBytes(), "UTF-8"), WebCoolNetBean.class);
					
					// When the flag is set, server ids with no local match are collected for
					// deletion. Example: server [a, b, c] and local [b] give [a, c]. The flag is
					// then reset to false.
					boolean mNoNetDelete = sp.getBoolean("not_worknet_delete_net", false);
				
					if(mNoNetDelete){
						List<WebCoolNetBean> mNonetDeleteList = mCoolNetDao.findAllCoolNet(mUtil.getUserId(this,true));
						mIsServerNetList = new ArrayList<String>();
						List<String> mIsLocationNetList=new ArrayList<String>();
						for(WebCoolNetBean	isNetList:jsonlist){
							mIsServerNetList.add(isNetList.getId());
						}
						for(WebCoolNetBean	isNetList:mNonetDeleteList){
							mIsLocationNetList.add(isNetList.getId());
						}
						for(String  isNetStr: mIsLocationNetList){
							if(mIsServerNetList.contains(isNetStr))
								mIsServerNetList.remove(isNetStr);
						}
						// Only the first id is sent here; each 2004 reply sends the next one.
						if(mIsServerNetList.size()>0){
							 collnetAPI=new WebCoolNetAPI();
							 collnetAPI.deletecoolnet(mIsServerNetList.get(0), 2004, null, null, this);
						}
						
						SharedPreferences.Editor  editor = sp.edit();
						editor.putBoolean("not_worknet_delete_net", false);
						editor.commit();
					
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// A worker thread inserts each server site whose URL is not yet stored for this
				// user. sort is the current stored count, so new sites are appended: with 3
				// stored, the first insert gets 3 and the next gets 4.
				if(jsonlist.size()>0){
					Thread  thread = new Thread(){
						 
						@Override
						public void run() {
							for(int i=0;i<jsonlist.size();i++){
								boolean     coolnet = mCoolNetDao.find(mUtil.getUserId(LoginActivity.this,true),jsonlist.get(i).getSiteUrl());
								
								if(!coolnet){
									int sort = mCoolNetDao.findAllCoolNet(mUtil.getUserId(LoginActivity.this,true)).size();
									mCoolNetDao.insert(mUtil.getUserId(LoginActivity.this,true), jsonlist.get(i), sort);
								}	
								
							}
							super.run();
						}
						
					};thread.start();
				}
			
			}
		}else if(requestCode==2004){//删除本地已删除网站
			// Each delete reply sets add_coolnet_success in preferences.
			SharedPreferences.Editor  editor = sp.edit();
			editor.putBoolean("add_coolnet_success", true);
			editor.commit();
			
			if(mIsServerNetList!=null&&mIsServerNetList.size()>0){
				// Drops the id whose delete just succeeded, then sends the next; the chain stops
				// once the list is empty.
				mIsServerNetList.remove(0);
				if(mIsServerNetList.size()>0){
					collnetAPI.deletecoolnet(mIsServerNetList.get(0), 2004, null, null, this);
				}
			}
			
		}
		
		else if(requestCode != 2024) {
			if(userInfoDB==null)
				userInfoDB=new UserInfoDB(this);
			userInfoDB.clearPassword();
			Util.showHint(this, jsonObject.getString("message"));
			
		}

	}
	
	@Override
	public void requestFailure(int requestCode, int position, String msg,
			HttpException error) {
		super.requestFailure(requestCode, position, msg, error);
		isRequest=1;
		 Log.e(TAG, "[requestFailure] msg:" + msg+"   requestCode=="+requestCode);
		// Non-2024 failures with a message other than "Method Not Allowed" show the network-error
		// hint. Only a 1110 failure whose msg is null or exactly that text reaches the
		// login-failed branch.
		if(requestCode != 2024 && msg != null && !msg.equals("Method Not Allowed")){
			Util.showHint(this, getString(R.string.net_error));
		}else if(requestCode == 1110){
			if(userInfoDB==null)
				userInfoDB=new UserInfoDB(this);
			userInfoDB.clearPassword();
			Util.showHintDialog(this, "登录失败");
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 26 from the activation dialog opens the resend-code screen, using the user
		// saved from the code "7" reply.
		if(resultCode == 26){//需要激活
			Intent intent = new Intent(this,ResendCodeActivity.class);
			intent.putExtra("code", 39);
			intent.putExtra("type_value", "activate");
			intent.putExtra("userinfo", mUserInfo);
			intent.putExtra("email", mUserInfo.getEmail());
			intent.putExtra("btn_value", getString(R.string.confirm));
			startActivity(intent);
			AnimUtil.anim_start(this);
		}
	}
	/** 点击物理键的返回   **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the exit animation, and the event is still passed to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Finishes every tracked activity whose simple class name is RegistActivity or
	 * ResetPasswordActivity.
	 */
	private void   myWriteActivityFinish(){
		for(int i=0;i<((SApplication)getApplication()).allActivity.size();i++){
			if(getActivityName(i).equals(RegistActivity.class.getSimpleName()+"")
					||getActivityName(i).equals(ResetPasswordActivity.class.getSimpleName()+"")
					||getActivityName(i).equals(ResetPasswordActivity.class.getSimpleName()+""))
				
				((SApplication)getApplication()).allActivity.get(i).finish();
		}
		
	}
	private String  getActivityName(int   position){
		return ((SApplication)getApplication()).allActivity.get(position).getClass().getSimpleName();
	}
	

	
	/**
	 * Returns its second parameter as a string; onPostExecute sends message 17 only when that
	 * result is "1".
	 */
	class MyAnalysisThread extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			int   mType=Integer.parseInt(params[1]);

			if(mType==1){
				UserInfo   userInfo=((SApplication)getApplication()).loginInfo;
			}
			return ""+mType;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!Util.isEmpty(result, "null")){
				if(result.equals("1")){
					handler.sendEmptyMessage(17);
				}
			}
		}
	}
	
	/**
	 * Runs on the main thread once the AsyncTask has posted message 17.
	 */
	private Handler   handler=new Handler(){
		

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				
				InitDB   initDB = new InitDB(LoginActivity.this);
				// Loads InitDB records for the logged-in user; records of type 2 hold JSON arrays
				// of CircleInfo, which are appended to ephemeral_data.
				List<InitBear>   initBears = initDB.findSokingAndCircle(((SApplication)getApplication()).loginInfo.getId());
				
				for(int i=0;i<initBears.size();i++){
					if(initBears.get(i).getType() ==2 ){//圈子
						((SApplication)getApplication()).ephemeral_data.addAll(JSONObject.parseArray(initBears.get(i).getJsonData(), CircleInfo.class));
					}
				}
				
				// 通知页面登陆成功
				EventBus.getDefault().post( new MsgInfo(true) );
				myWriteActivityFinish();
				
				// If no tracked activity is MainActivity it is started; otherwise result 1110 goes
				// back to the caller. This screen finishes in both cases.
				boolean    isMain=false;
				for(int i=0;i<((SApplication)getApplication()).allActivity.size();i++){
					if(getActivityName(i).equals(MainActivity.class.getSimpleName()+""))
						isMain=true;;
				}
				if(!isMain)
					AnimUtil.anim( LoginActivity.this, MainActivity.class);
				else
					setResult(1110);
				finish();
				break;
				
			}
		}
		
	};
	
	
}
