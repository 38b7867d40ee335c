/*
 * Shows one search-result link passed in through the launching intent and runs a reverse search on
 * it. The users found are listed through an adapter that posts row clicks back to the handler, and
 * the handler calls, opens homepages, or sends the user to login or friend verification. Praise
 * taps and reverse searches go through SearchAPI, and each answer returns to successData keyed by
 * request code (2012 praise, 2013 reverse search). Broadcasts picked up by the inner receiver act
 * on the friendInfo the handler last stored. The updated Link is handed back to the caller as
 * result 2032.
 */
package com.quadefen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.adapter.MagickeyUserSearchAdapter;
import com.quadefen.bean.BearUser;
import com.quadefen.bean.Link;
import com.quadefen.bean.LocationHistoryBean;
import com.quadefen.common.SearchAPI;
import com.quadefen.dao.BearUserDao;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;
import com.jingchen.pulltorefresh.MyListView;
import com.log.BearLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Screen for the reverse search of one link, together with the praise, browse and add-to-search
 * actions on that link.
 */
public class FanSearchActivity extends BaseFragmentActivity {
	private static final String TAG = FanSearchActivity.class.getName();
	/** 电话 **/
	public static final int MESSAGE_PHONE_CODE = 10;
	/** 访问主页 **/
	public static final int MESSAGE_IE_CODE = 11;
	
	/**
	 * Bundle key whose value, "serializable" or "parcelable", tells the handler how to rebuild
	 * friendInfo from MESSAGE_USERINFO.
	 */
	public static final String MESSAGE_USER_BEAN_TYPE = "message_user_bean_type";
	/** 电话号码或ID号 **/
	public static final String MESSAGE_USERINFO = "message_userinfo";
	/** 搜索 **/
    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_FANSEARCH = "receiver_send_phonenumber_resuest_fansearch";
    /** 未登录 **/
    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_NOT_LOGIN = "receiver_send_phonenumber_resuest_not_login";
	/** 加好友 **/
	public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_ADD_FRIEND_FANSEARCH = "receiver_send_phonenumber_resuest_add_friend_fansearch";
	/** 打电话 **/
	public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_CALL_MY = "receiver_send_phonenumber_resuest_call_my";
	/** 删除ET框内数据 **/
	private static final int MESSAGE_DELETE_EDITTEXT = 12;
	/**
	 * Read from the intent in init and used by every click action; successData changes its praise
	 * count and type, and the whole object is returned as the activity result.
	 */
	private Link mFanlink;
	/** 网页搜索图标 **/
	public static final int MESSAGE_FAN_SEARCH_ICON = 14;
	/**
	 * Message code for a click on a listed user's name or ID; it opens that user's page with a
	 * slide animation.
	 */
	public static final int MESSAGE_NAME_ADN_ID_CLCIK = 17;
	
	/**
	 * Intent extra key under which the caller passes the Link this screen shows.
	 */
	public static final String FAN_SEARCH_LINKE = "fan_search_linke";
	/** 返回结果中的链接 **/
	public static final String FAN_SEARCH_TOTAL_PRISE = "fan_search_link";
	/**
	 * Replaced by each handler message that carries a known bean type and kept otherwise; the
	 * broadcast receiver reads whatever value was stored last.
	 */
	private UserInfo friendInfo;
	private TextView mFanTitle, mFanText, mFanUrl,mFan_search_praise;
	private ImageView mFanSearchWebButton;
	/** 搜索接口 **/
	private SearchAPI mApi;
	private TextView mFan_tv_heat;
	/** 反向搜索结果 **/
    private MyListView mFanSearchResult_list;
	/** 添加到搜索 **/
	private LinearLayout mFan_searech_add_search_ll;
	private LinearLayout mFan_search_praise_ll;
	/** 重新反向搜索 **/
	private ImageView mSearch_natigagion_image_footicon;
	/** 网页信息 **/
	private LinearLayout mFan_ll_web_info;
	private EditText msearch_natigagion_edittext;
	/** 是否是电车 **/
	private boolean beanResult;
	/** 广播消息接收器 **/
	private SendPhoneNumberRequestReceiver mReceiver;

	private BearUtil bearUtil;
	private String mImie;
	private Util mUtil;
	/**
	 * Field form of the praise count, set only in successData when the link has a count; the local
	 * of the same name in init does not touch it.
	 */
	private int mPcunt;
	private int mTotalPralse;
	private MagickeyUserSearchAdapter usersearchadapter;
	private RelativeLayout mTv_search_praise_rl;
	private List<UserInfo> mFanSearchUserList;
	public static final String FAN_SEARCH_ANTI_URL = "fan_search_anit_url";
	/**
	 * Receives the row events the result adapter posts with this handler, rebuilds friendInfo from
	 * the message bundle, then acts on msg.what.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String beanType = msg.getData().getString(MESSAGE_USER_BEAN_TYPE);
            mImie = Util.getImei(FanSearchActivity.this);
            BearUserDao dao = new BearUserDao(getApplicationContext());
            // The serializable path builds a UserInfo from only the history bean's user ID and web
            // URL, so other fields stay at their defaults.
            if (beanType != null && beanType.equals("serializable")) {
                LocationHistoryBean bean = (LocationHistoryBean) msg.getData()
                        .getSerializable(MESSAGE_USERINFO);
                friendInfo = new UserInfo();
                friendInfo.setIdCode(bean.getUserid());
                friendInfo.setWebsite(bean.getWeburl());
                beanResult = false;
            } else if (beanType != null && beanType.equals("parcelable")) {
                beanResult = true;
                // 从搜索或者设置中目名片电车的信息
                friendInfo = (UserInfo) msg.getData().getSerializable(MESSAGE_USERINFO);
            }
            // May be null when nobody is logged in; it is passed to the Util helpers unchanged.
            BaseUser userloginInfo = ((SApplication) getApplication()).getUserLoginInfo();
            switch (msg.what) {
                case MESSAGE_PHONE_CODE:
                    // The call report to the server is skipped when no friend is known, but
                    // bearPhone below still runs.
                    if(friendInfo != null){
                        /** 被打电话了 **/
                        mApi.updateCompanyReport(friendInfo.getId(), 4, 45, null, null, FanSearchActivity.this);
                    }
                    
                    mUtil.bearPhone(getApplicationContext(), userloginInfo, friendInfo, "fansearch");
                    break;
                case MESSAGE_IE_CODE:
                    if(friendInfo != null){
                        /**［被访问主页］被查看网页访问 **/
                        mApi.updateCompanyReport(friendInfo.getId(), 1, 45, null, null, FanSearchActivity.this);
                    }
                    mUtil.goSokeOrHomepage(FanSearchActivity.this, userloginInfo, friendInfo);
                    break;
                case MESSAGE_NAME_ADN_ID_CLCIK:
                    mUtil.openCheckSoking(FanSearchActivity.this, friendInfo);
                    // Build.VERSION.SDK is a string, so it is parsed before the compare;
                    // overridePendingTransition exists from API level 5.
                    if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    break;
                // Known friends open directly; unknown users need a login first and then go to
                // verification.
                case MESSAGE_FAN_SEARCH_ICON:// 头像的点击事件
                    if (friendInfo != null) {
                        if (friendInfo.isFriend()) {// 好友信息
                            mUtil.openCheckSoking(FanSearchActivity.this, friendInfo);
                            if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        } else {// 未知用户

                            // Login is checked through Util's stored user here, not through the
                            // application's BaseUser.
                            UserInfo bean = mUtil.getLoginUserInfo(getApplicationContext());
                            if (bean == null) {
                                Intent intent = new Intent(FanSearchActivity.this,
                                        PersonageLoginActivity.class);
                                startActivity(intent);
                            } else {// 进入验证界面
                                // Only user type "1" opens verification; any other type does
                                // nothing on this path.
                                if (friendInfo.getUserType().equals("1")) {// 电脑
                                    Intent intent2 = new Intent(FanSearchActivity.this, FriendVerifyActivity.class);
                                    intent2.putExtra("userinfo", friendInfo);
                                    startActivity(intent2);
                                }

                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        };
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findByID must run before the listeners and init because both use the views, and init
		// fills mFanlink, mApi and mUtil, which the click handlers read.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fan_search);
		bearUtil = new BearUtil(this);
		findByID();
		inintReceiver();
		initListener();
		init();
	}
	 /*
     * 初始化广播接收者
     */
    private void inintReceiver() {
        // The four actions are set up so the list adapter and its dialogs can reach this screen by
        // broadcast.
        IntentFilter intentFilter = new IntentFilter();
        //打电话的广播接收者
        intentFilter
                .addAction(FanSearchActivity.RECEIVER_SEND_PHONENUMBER_RESUEST_FANSEARCH);
        //未登录的
        intentFilter
                .addAction(FanSearchActivity.RECEIVER_SEND_PHONENUMBER_RESUEST_NOT_LOGIN);
        //添加好友
        intentFilter
                .addAction(FanSearchActivity.RECEIVER_SEND_PHONENUMBER_RESUEST_ADD_FRIEND_FANSEARCH);
        //个人设置
        intentFilter
        .addAction(FanSearchActivity.RECEIVER_SEND_PHONENUMBER_RESUEST_CALL_MY);
        mReceiver = new SendPhoneNumberRequestReceiver();
        // From Android 13 the receiver is registered as not exported; on older versions only
        // senders holding AppConstants.RECEIVER_PERMISSION can deliver to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, intentFilter, AppConstants.RECEIVER_PERMISSION, null);
        }
    }

	@Override
    public void successData(int requestCode, int position,
            ResponseInfo<String> resInfo) {
        // Every reply body is parsed as a JSON object before the request code is checked.
        JSONObject jObject = JSONObject.parseObject(resInfo.result);
        Log.i(TAG, " responseInfo="+resInfo.result);

        if (2013 == requestCode) {
            // "res" is read as an integer here; on 1 the rows under pageListVo become BearUser
            // objects and are then converted to UserInfo for the adapter.
            if (jObject.getInteger("res") == 1) {

                List<BearUser> bearUserList = JSON.parseArray(jObject.getJSONObject("pageListVo").
                        getString("rows"), BearUser.class);
                mFanSearchUserList = bearUtil.getUserInfosByBearUsers(bearUserList);
                  // The adapter gets this screen's handler and the "fansearch" tag, so row taps
                  // come back as handler messages.
                  usersearchadapter = new MagickeyUserSearchAdapter(this, mFanSearchUserList, mUtil.getUserIdcode(this), handler, "fansearch");
                mFanSearchResult_list.setAdapter(usersearchadapter);
            } else {
                BearLog.e(TAG, "reverse error.");
            }
        }else if (2012 == requestCode) {
            // This branch reads "res" as a string and compares it to "1".
            String res = jObject.getString("res");
            if ("1".equals(res)) {
                // 点赞成功
                if (mFanlink.getPralse_count() != null) {
                    // Worked case: a stored count of "7" gives mPcunt 7 and a total of 8, which is
                    // written back to the link and shown; setting praise type 0 stops the praise
                    // button from sending again.
                    mPcunt = Integer.parseInt(mFanlink.getPralse_count());
                }
                mTotalPralse = mPcunt + 1;
                mFanlink.setPralse_count(mTotalPralse+"");
                mFan_search_praise.setText(mTotalPralse+ "");
                mFanlink.setPraiseType(0);
            }
            // The result is set whether the praise succeeded or not, so the caller always gets the
            // current link.
            setResult(2032,new Intent().putExtra(FAN_SEARCH_TOTAL_PRISE, mFanlink));

        } 
    }
	@Override
	public void findByID() {
		mFanTitle = (TextView) findViewById(R.id.fan_tv_web_title);
		mFanText = (TextView) findViewById(R.id.fan_tv_web_text);
		mFanUrl = (TextView) findViewById(R.id.fan_tv_web_url);
		mFanSearchWebButton = (ImageView) findViewById(R.id.img_preview);

		// 反向搜索结果
		 mFanSearchResult_list = (MyListView) findViewById(R.id.fan_bearlistview);

		// 添加到搜索
		mFan_searech_add_search_ll = (LinearLayout) findViewById(R.id.fan_searech_add_search_ll);
        // 点赞
        mFan_search_praise_ll = (LinearLayout) findViewById(R.id.fan_search_praise_ll);

        mFan_search_praise = (TextView) findViewById(R.id.fan_tv_search_praise);
		msearch_natigagion_edittext = (EditText) findViewById(R.id.search_natigagion_edittext);
		mFan_tv_heat = (TextView) findViewById(R.id.fan_tv_heat);
		// 重新反向搜索
		mSearch_natigagion_image_footicon = (ImageView) findViewById(R.id.search_natigagion_image_footicon);
		// 网页信息
		mFan_ll_web_info = (LinearLayout) findViewById(R.id.fan_ll_web_info);
		
		mTv_search_praise_rl = (RelativeLayout) findViewById(R.id.tv_search_praise_rl);

	}

	@Override
	public void initListener() {

		// 重新反向搜索
		mSearch_natigagion_image_footicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reverseSearch();
			}
		});
		// 网页信息
		mFan_ll_web_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the link's source URL in the in-app browser under the key "cool_net_url",
				// in a new task.
				Intent intent = new Intent(FanSearchActivity.this, BrowserMultiwindowActivtiy.class);

				Bundle bundle = new Bundle();
				bundle.putString("cool_net_url", mFanlink.getSourceUrl());
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		// 添加到搜索
		mFan_searech_add_search_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getApplicationContext(), "addSearch");
				// The application's login info decides the route: with no user, the login screen
				// opens instead of the add-to-search form.
				SApplication app = (SApplication) getApplication();
				// 获取应用程序全局变量
				BaseUser userloginInfo = app.getUserLoginInfo();
				if (userloginInfo == null) {// 未登录
					Intent intent = new Intent(getApplicationContext(),
							PersonageLoginActivity.class);
					startActivity(intent);
					AnimUtil.anim_start(FanSearchActivity.this);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							WebAddMySearchActivity.class);
					intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_NAME,
							mFanlink.getTitle());
					intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_URL,
							mFanlink.getSourceUrl());
					// No icon URL is available here, so an empty one is sent with icon type "2".
					intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONURL,"");
					intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONTYPE,"2");
					startActivity(intent);
					AnimUtil.anim_start(FanSearchActivity.this);
				}
			}
		});
        // 点赞
        mFan_search_praise_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 means already praised (init shows the pressed drawable for 0), so only a
                // non-zero type sends a request; the pressed background is shown before the server
                // answers.
                int praiseType = mFanlink.getPraiseType();
                BearLog.i(TAG, "mFanlink.getPraiseType():"+praiseType);
                if (praiseType != 0) {
                    // 点赞 
                	mTv_search_praise_rl.setBackgroundResource(R.drawable.praise_down_2);
                    mApi.addPraise(mFanlink.getId(), "2", 2012, null, null, FanSearchActivity.this, getToken(), Util.getImei(getApplicationContext()));
                } 

            }
        });

	}

	@Override
	public void init() {
		// An existing SearchAPI is kept if init runs again.
		if(mApi == null){
			mApi = new SearchAPI();
		}
		mUtil = Util.getInstance(getApplicationContext());
		Intent intent = getIntent();
		// The intent must carry a Link under FAN_SEARCH_LINKE; every later line reads from it
		// without a null check.
		mFanlink = (Link) intent.getParcelableExtra(FAN_SEARCH_LINKE);
		// 代替搜索框
		msearch_natigagion_edittext.setText("以下是该链接的反搜索结果");
		msearch_natigagion_edittext.setTextColor(getResources().getColor(R.color.s11));
		// The search field only serves as a non-editable label on this screen.
		msearch_natigagion_edittext.setFocusable(false);

		mFan_tv_heat.setText(mFanlink.getReadNum());
		mFanTitle.setText(mFanlink.getTitle());
		mFanText.setText(mFanlink.getLinkAbstract());
        // A count of "0" leaves the label blank; a count that is not numeric makes parseInt throw.
        int mPcunt = Integer.parseInt(mFanlink.getPralse_count());
        if (mPcunt == 0) {
            mFan_search_praise.setText("");
        } else {
            mFan_search_praise.setText(mFanlink.getPralse_count());
        }
        if (mFanlink.getPraiseType() == 0) {
        	mTv_search_praise_rl.setBackgroundResource(R.drawable.praise_down_2);
        } else {
        	mTv_search_praise_rl.setBackgroundResource(R.drawable.xml_no_praise_2);
        }
		if (mFanlink.getSourceUrl().contains("/")) {
			String[] split = mFanlink.getSourceUrl().split("/");
			mFanUrl.setText(split.length > 2 ? split[0]+"//"+split[2] : mFanlink.getSourceUrl());
		}

		  // Results return asynchronously through successData under request code 2013.
		  reverseSearch();
	}

	/**
	 * 反向搜索
	 */
	private void reverseSearch(){
		/**反向搜索的接口*/
		mApi.backSearch(getToken(), mFanlink, 2013, FanSearchActivity.this);
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the link with any praise change goes into the launching intent and is set as
		// result 2032 before the default back handling finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra(FAN_SEARCH_TOTAL_PRISE,mFanlink);
			setResult(2032,intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate so it is not leaked after the screen
		// closes.
		if(mReceiver!=null){
		unregisterReceiver(mReceiver);
		}
	}
	 /**
	  * Acts on the four actions registered in inintReceiver, using the logged-in user and the
	  * friendInfo the handler last set.
	  */
	 class SendPhoneNumberRequestReceiver extends BroadcastReceiver{
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            //获取登录用户的信息
	            UserInfo mMy = mUtil.getLoginUserInfo(getApplicationContext());
	            if (intent
	                    .getAction()
	                    .equals(FanSearchActivity.RECEIVER_SEND_PHONENUMBER_RESUEST_FANSEARCH)) {
	                // Sends a phone request from the logged-in user to friendInfo with type "5"
	                // and code 2017, which successData does not handle; the success hint shows
	                // without waiting for a reply.
	                mApi.phoneRequest(mMy.getId(), mMy.getIdCode(), mMy.getUserName(), 
	                        mMy.getHeadPhotoUrl(), friendInfo.getId(), "5", 2017, null, null, FanSearchActivity.this);
	                
	                Util.showHintDialog(FanSearchActivity.this, getResources().getString(R.string.request_send_success));
	            } else if (intent
	                    .getAction()
	                    .equals(FanSearchActivity.RECEIVER_SEND_PHONENUMBER_RESUEST_NOT_LOGIN)) {
	                // Login opens only when no login screen is already tracked by the application
	                // and the broadcast's type is "12", which avoids stacking duplicates.
	                Activity activity = getApp().getActivityByName(
	                		PersonageLoginActivity.class.getName());
	                String type = intent.getStringExtra("type");
	                if (activity == null && !Util.isEmpty(type) && type.equals("12")) {

	                    Intent intent3 = new Intent(FanSearchActivity.this,
	                    		PersonageLoginActivity.class);
	                    startActivity(intent3);
	                    
	                }
	            } else if (intent
	                    .getAction()
	                    .equals(FanSearchActivity.RECEIVER_SEND_PHONENUMBER_RESUEST_ADD_FRIEND_FANSEARCH)) {
	                //进入验证界面
	                Intent intent2 = new Intent(FanSearchActivity.this,
	                		FriendVerifyActivity.class);
	                // The user type is sent as well so the verification screen can tell which kind
	                // of user it got.
	                intent2.putExtra("userinfo", friendInfo);
	                intent2.putExtra("activity_type", friendInfo.getUserType());
	                startActivity(intent2);
	                AnimUtil.anim_start(FanSearchActivity.this);
	            } else if(intent
	                    .getAction()
	                    .equals(FanSearchActivity.RECEIVER_SEND_PHONENUMBER_RESUEST_CALL_MY)){
	                // The call-my action only opens the personal settings screen with the shared
	                // animation.
	                AnimUtil.anim(FanSearchActivity.this, PersonageSettingActivity.class);
	            }
	        }
	    }
}
