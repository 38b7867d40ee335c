/*
 * Shows the share sheet for one article or daily item and carries out the chosen share. onCreate
 * seeds a ShareModel from the static SHARE_* fields, then getMIntent overwrites it from the intent
 * extras. The targets appear either as a GridView (user type "2") or as a fixed set of
 * LinearLayouts; onItemClick dispatches by grid position and onClick by view id, to largely the
 * same actions. Reposts into the app go through ArticleApi, whose replies return to successData or
 * requestFailure by request code. ShareSDK outcomes arrive in onComplete, onError or onCancel,
 * which post a Message to mHandler to show a toast and close the screen.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.adapter.ShareAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.bean.Share;
import com.quadefen.bean.ShareModel;
import com.quadefen.bean.eventbus.MessageBean;
import com.quadefen.common.SokingApi;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.ShareUtil;
import com.quadefen.utils.Util;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The HandlerLeak suppression covers the anonymous mHandler below; the class is its own grid item
 * listener and its own ShareSDK action listener, so every platform share started here reports back
 * to onComplete, onError or onCancel.
 */
@SuppressLint("HandlerLeak")
public class ShareActivity extends
		BaseActivity implements AdapterView.OnItemClickListener, PlatformActionListener {

	/**
	 * Shown only for user type "2"; a tapped cell's position must match the order of mShares built
	 * in initData, because onItemClick switches on that index.
	 */
	private GridView myGridView;
	private Button btnCancel;
	private LinearLayout ll_share_soking;// 发表到日志
	private LinearLayout ll_share_circle;// 分享到圈子
	private LinearLayout ll_share_wechat;// 分享到微信
	private LinearLayout ll_share_wechat_friends;// 分享到微信朋友圈
	private LinearLayout ll_share_qq;// 分享到qq
	private LinearLayout ll_share_qzone;// 分享到qq空间
	private LinearLayout ll_share_sina_weibo;// 分享到新浪微博
	private LinearLayout ll_share_tencent_weibo;// 分享到腾讯微博
	private LinearLayout ll_share_copylink;// 复制链接
	private LinearLayout ll_share_complaint;// 投诉
	private LinearLayout ll_share_quadefen;// 在浏览器打开
	/**
	 * Visible whenever the grid is hidden, that is for users who are not logged in or whose type
	 * is not "2".
	 */
	private LinearLayout ll_item_content;// 非 gridview 时显示的分享项容器
	/**
	 * Filled by initData with ten entries; their order fixes the positions 0 to 9 handled in
	 * onItemClick.
	 */
	private List<Share> mShares;// gridview 数据

	private ShareAdapter mAdapter;

	/**
	 * Holds the title, text, URL and image URL sent to every external platform; it must exist
	 * before getMIntent runs, which writes into it.
	 */
	private ShareModel model;
	/**
	 * Created in init before any click can arrive; its calls pass this activity as the callback,
	 * so replies come back to successData or requestFailure tagged with the request code given.
	 */
	private ArticleApi mArticleApi;
	private SokingApi mSokingApi;
	/**
	 * Keys that callers use to put extras on the starting intent; getMIntent reads them back.
	 */
	public static String SHARE_OBJECT = "share_object";
	public static String SHARE_OBJECT_ID = "share_object_id";
	public static String SHARE_OBJECT_TYPE = "";
	public static String SHARE_OBJECT_TITLE = "share_object_title";
	public static String SHARE_OBJECT_URL = "share_object_url";
	public static String SHARE_OBJECT_IMGURL = "share_object_imgurl";
	public static String SHARE_OBJECT_CONTENT = "share_object_content";
	/**
	 * Read from the "share_topic" extra; its type 1 or 2 picks which repost call is made, and when
	 * it is null the two repost targets do nothing for a logged-in user.
	 */
	private RowsEntity mTopicInfo;

	/**
	 * Static seeds copied into model in onCreate; getMIntent then replaces the title, URL, image
	 * URL and text whenever the intent is not null.
	 */
	public static String SHARE_TITLE = "";
	public static String SHARE_CONTENT;
	public static String SHARE_URL;
	public static String SHARE_ICONURL;
	/**
	 * Remembers which repost branch ran last so successData can post a refresh event for module
	 * "1" or "2".
	 */
	private int typeUpdate = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_main);
		// ShareSDK is initialised before any getPlatform call made from the click handlers.
		ShareSDK.initSDK(this);
		model = new ShareModel();
		model.setTitle(SHARE_TITLE);
		model.setText(SHARE_CONTENT);
		model.setUrl(SHARE_URL);
		model.setImageUrl(SHARE_ICONURL);

		// Order matters: initListener and init touch views found by findByID, and getMIntent
		// writes into the model created just above.
		findByID();
		initListener();
		init();
		getMIntent(this.getIntent());

		// BypassApproval set to false for both WeChat platforms; this runs inside onCreate, so it
		// is in place before the user can tap a target.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("BypassApproval", false);
		ShareSDK.setPlatformDevInfo("Wechat", map);
		ShareSDK.setPlatformDevInfo("WechatMoments", map);
	}

	@Override
	public void findByID() {
		super.findByID();
		myGridView = (GridView) findViewById(R.id.gv_share);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		ll_share_soking = (LinearLayout) findViewById(R.id.ll_share_soking);
		ll_share_circle = (LinearLayout) findViewById(R.id.ll_share_circle);
		ll_share_wechat = (LinearLayout) findViewById(R.id.ll_share_wechat);
		ll_share_wechat_friends = (LinearLayout) findViewById(R.id.ll_share_wechat_friends);
		ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_qq);
		ll_share_qzone = (LinearLayout) findViewById(R.id.ll_share_qzone);
		ll_share_sina_weibo = (LinearLayout) findViewById(R.id.ll_share_sina_weibo);
		ll_share_tencent_weibo = (LinearLayout) findViewById(R.id.ll_share_tencent_weibo);
		ll_share_copylink = (LinearLayout) findViewById(R.id.ll_share_copylink);
		ll_share_complaint = (LinearLayout) findViewById(R.id.ll_share_complaint);
		ll_share_quadefen = (LinearLayout) findViewById(R.id.ll_share_quadefen);
		ll_item_content = (LinearLayout) findViewById(R.id.ll_item_content);
	}

	@Override
	public void initListener() {
		super.initListener();
		btnCancel.setOnClickListener(this);
		ll_share_soking.setOnClickListener(this);
		ll_share_circle.setOnClickListener(this);
		ll_share_wechat.setOnClickListener(this);
		ll_share_wechat_friends.setOnClickListener(this);
		ll_share_qq.setOnClickListener(this);
		ll_share_qzone.setOnClickListener(this);
		ll_share_sina_weibo.setOnClickListener(this);
		ll_share_tencent_weibo.setOnClickListener(this);
		ll_share_copylink.setOnClickListener(this);
		ll_share_complaint.setOnClickListener(this);
		ll_share_quadefen.setOnClickListener(this);
		myGridView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Cancel closes the sheet with the fade-out transition.
		case R.id.btn_cancel:
			this.finish();
			AnimUtil.anim_fade_out(ShareActivity.this);
			break;
		case R.id.ll_share_soking:// 发表到日志
			MobclickAgent.onEvent(getApplicationContext(), "forwardContent");
			// Every logged-in check follows this pattern: with no user, the login screen is opened
			// and this sheet stays open underneath.
			BaseUser user_ss = getApp().getUserLoginInfo();
			if (user_ss == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
				AnimUtil.anim_start(ShareActivity.this);
			} else {
				// Type 1 reposts a link as a one-element id list, type 2 reposts a daily item; any
				// other type sends nothing.
				if (mTopicInfo != null && mTopicInfo.getType() == 1) {
					List<String> links = new ArrayList<>();
					links.add(mTopicInfo.getId());
					typeUpdate = 1;
					// An empty third argument with request code 1104 marks the journal target;
					// successData matches this code to choose the success message.
					mArticleApi.addMoerLink(getToken(), links, "", 1104, this,
							null, null);
				} else if (mTopicInfo != null && mTopicInfo.getType() == 2) {
					typeUpdate = 2;

					// Request code 1112 is the daily-item counterpart of 1104 and gets the same
					// handling in successData.
					mArticleApi.addDailySoking(getToken(), mTopicInfo.getId(),
							"", 1112, this, null, null);
				}
			}
			break;
		case R.id.ll_share_circle:// 分享到圈子
			MobclickAgent.onEvent(getApplicationContext(), "forwardContent");
			BaseUser user_sc = getApp().getUserLoginInfo();
			if (user_sc == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
				AnimUtil.anim_start(ShareActivity.this);
			} else {

				if (mTopicInfo != null && mTopicInfo.getType() == 1) {
					List<String> links = new ArrayList<>();
					links.add(mTopicInfo.getId());
					typeUpdate = 1;
					// These are the same calls as the journal target but with "3" as the third
					// argument and the circle request codes 1158 and 1157.
					mArticleApi.addMoerLink(getToken(), links, "3", 1158, this,
							null, null);
				} else if (mTopicInfo != null && mTopicInfo.getType() == 2) {

					// This branch leaves typeUpdate unchanged, so successData posts a refresh
					// event only if an earlier branch set it to 1 or 2.
					mArticleApi.addDailySoking(getToken(), mTopicInfo.getId(),
							"3", 1157, this, null, null);
				}
			}
			break;
		case R.id.ll_share_wechat:// 分享到微信
		{

			// Unlike the journal branch, the WeChat login redirect plays no enter animation.
			BaseUser user_wc = getApp().getUserLoginInfo();
			if (user_wc == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
			} else {
				Platform weixin = ShareSDK.getPlatform("Wechat");
				Platform.ShareParams oks = new Platform.ShareParams();
				// A webpage share built from the model; the result returns through the
				// PlatformActionListener callbacks below.
				oks.setShareType(Platform.SHARE_WEBPAGE);
				oks.setText(model.getText());
				oks.setTitle(model.getTitle());
				oks.setImageUrl(model.getImageUrl());
				oks.setUrl(model.getUrl());

				weixin.setPlatformActionListener(this);
				weixin.share(oks);

			}
		}
		break;
		case R.id.ll_share_wechat_friends:// 分享到微信朋友圈
		{
			BaseUser user_wf = getApp().getUserLoginInfo();
			if (user_wf == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
				AnimUtil.anim_start(ShareActivity.this);
			} else {
				Platform weixinhaoyou = ShareSDK
						.getPlatform(WechatMoments.NAME);
				Platform.ShareParams oks = new Platform.ShareParams();
				oks.setShareType(Platform.SHARE_WEBPAGE);
				oks.setText(model.getText());
				oks.setTitle(model.getTitle());
				oks.setImageUrl(model.getImageUrl());
				oks.setUrl(model.getUrl());
				weixinhaoyou.setPlatformActionListener(this);
				weixinhaoyou.share(oks);

			}
		}
		break;
		case R.id.ll_share_qq:// 分享到qq
		{
			BaseUser user_qq = getApp().getUserLoginInfo();
			if (user_qq == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
			} else {

				// Building the QQ share is delegated to ShareUtil with the same model and this
				// activity.
				ShareUtil.qq(this, model, this);

			}
		}
		break;
		case R.id.ll_share_qzone: {
			BaseUser user_qz = getApp().getUserLoginInfo();
			if (user_qz == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
			} else {
				ShareUtil.qzone(this, model, this);
			}
		}
		break;
		case R.id.ll_share_sina_weibo: {
			BaseUser user_s = getApp().getUserLoginInfo();
			if (user_s == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
			} else {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(model.getTitle());
				// Concatenating with "" always yields a String, so a null URL or title becomes the
				// text "null" instead of a null parameter.
				sp.setTitleUrl("" + model.getUrl());
				// The text is cut to its first 40 characters before the URL is appended: a
				// 50-character text sends characters 0 to 39 plus the URL, while a 12-character
				// text is sent whole plus the URL. model.getText() must not be null here.
				if (model.getText().length() >= 40) {
					sp.setText(model.getText().substring(0, 40) + model.getUrl());
				} else {
					sp.setText(model.getText() + model.getUrl());
				}
				sp.setUrl("" + model.getUrl());
				sp.setImageUrl("" + model.getImageUrl());
				// A fixed comment string ("my comment on this shared content") goes with every
				// Sina Weibo share.
				sp.setComment("我对此分享内容的评论");
				sp.setSite("" + model.getTitle());
				sp.setSiteUrl("" + model.getUrl());

				Platform sinna = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				sinna.setPlatformActionListener(this);
				// 执行图文分享
				sinna.share(sp);

			}
		}
		break;
		case R.id.ll_share_tencent_weibo: {
			BaseUser user_tc = getApp().getUserLoginInfo();
			if (user_tc == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
			} else {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(model.getTitle());
				sp.setTitleUrl("" + model.getUrl());
				if (model.getText().length() >= 40) {
					sp.setText(model.getText().substring(0, 40) + model.getUrl());
				} else {
					sp.setText(model.getText() + model.getUrl());
				}
				sp.setImageUrl("" + model.getImageUrl());
				sp.setComment("我对此分享内容的评论");
				sp.setSite("" + model.getTitle());
				sp.setSiteUrl("" + model.getUrl());
				// A non-empty image URL makes this an image share; otherwise it is a webpage share
				// carrying the URL.
				if (!Util.isEmpty(model.getImageUrl())) {
					sp.setShareType(Platform.SHARE_IMAGE);
					sp.setImagePath("");
				} else {
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setUrl("" + model.getUrl());
				}

				Platform tent = ShareSDK.getPlatform(this, TencentWeibo.NAME);
				tent.setPlatformActionListener(this);
				// 执行图文分享
				tent.share(sp);
				// Finishes the sheet after 2000 ms even if no callback arrives; if a callback
				// reaches mHandler first, it removes this pending runnable before finishing.
				mHandler.postDelayed(runnableFinish, 2000);
			}
		}
		break;
		case R.id.ll_share_copylink: {
			// The clipboard is read back and compared with the URL; both outcomes close the sheet
			// from this button, and only the toast text differs.
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(model.getUrl());
			if (cmb.getText().equals(model.getUrl())) {
				Toast.makeText(ShareActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
				this.finish();
			} else {
				Toast.makeText(ShareActivity.this, "复制失败", Toast.LENGTH_SHORT).show();
				this.finish();

			}
		}
		break;
			// The complaint screen gets mTopicInfo under "c_info", and the sheet closes whether or
			// not a topic was supplied.
			case R.id.ll_share_complaint: {
				Intent intent = new Intent(ShareActivity.this,
						ComplaintActivity.class);
				intent.putExtra("c_info", mTopicInfo);
				startActivity(intent);
			}
			this.finish();
			break;

		case R.id.ll_share_quadefen: {
			BaseUser user_idb = getApp().getUserLoginInfo();
			if (user_idb == null) {
				Intent logoin = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(logoin);
				AnimUtil.anim_start(ShareActivity.this);
			} else {
				// The in-app browser opens only for a logged-in user and a URL that passes the
				// Util.isEmpty check with "null"; REORDER_TO_FRONT brings a running browser
				// instance forward instead of stacking a new one.
				if (!Util.isEmpty(model.getUrl(), "null")) {

					Intent bearIntent = new Intent(ShareActivity.this,
							BrowserMultiwindowActivtiy.class);
					bearIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bundler = new Bundle();
					String mNetUrl = model.getUrl();
					bundler.putString("cool_net_url", mNetUrl);
					bearIntent.putExtras(bundler);

					startActivity(bearIntent);

					AnimUtil.anim_start(ShareActivity.this);
					this.finish();
				}
			}
		}
		break;

		default:
			break;
		}
	}

	// 点击分享ICON以外的空白处退出分享编辑界面
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no child view consumed, so tapping
		// outside the share items closes the sheet.
		this.finish();
		AnimUtil.anim_fade_out(ShareActivity.this);

		return super.onTouchEvent(event);
	}

	@Override
	public void init() {
		super.init();
		// Counted once each time the sheet is created.
		MobclickAgent.onEvent(getApplicationContext(), "shareContent");
		mArticleApi = new ArticleApi();
		// mShares must be filled before the adapter is built from it below.
		initData();
		mSokingApi = new SokingApi();
		BaseUser userInfo = getApp().getUserLoginInfo();
		// Only a logged-in user whose type equals "2" gets the grid; a null user or any other type
		// gets the fixed item row.
		if (userInfo != null && !Util.isEmpty(userInfo.getUserType(), "null")
				&& userInfo.getUserType().equals("2")) {
			myGridView.setVisibility(View.VISIBLE);
			ll_item_content.setVisibility(View.GONE);
			mAdapter = new ShareAdapter(this, mShares);
			myGridView.setAdapter(mAdapter);
			myGridView.setOnItemClickListener(this);
		} else {
			myGridView.setVisibility(View.GONE);
			ll_item_content.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unused")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The action name is only a default; onComplete, onError and onCancel send arg1 values
			// of 1, 2 or 3, and each of these replaces it.
			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
				case 1: {
					text = "分享成功";
				}
				break;
				case 2: {
					// For errors obj is the Throwable from onError, matched by its simple class
					// name; both WeChat exception names give the same "install or update WeChat"
					// text.
					if ("WechatClientNotExistException".equals(msg.obj.getClass()
							.getSimpleName())) {
						text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
					} else if ("WechatTimelineNotSupportedException".equals(msg.obj
							.getClass().getSimpleName())) {
						text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
					} else {
						text = "分享失败";
					}
				}
				break;
				case 3: {
					text = "分享取消";
				}
				break;

			}
			Toast.makeText(ShareActivity.this, text, Toast.LENGTH_LONG).show();
			// Cancels the delayed finish queued by the Tencent Weibo branch so the screen is not
			// finished twice.
			mHandler.removeCallbacks(runnableFinish);
			ShareActivity.this.finish();
			AnimUtil.anim_fade_out(ShareActivity.this);
		}
	};
	/**
	 * Posted with a 2000 ms delay by the Tencent Weibo branches as a fallback close.
	 */
	private Runnable runnableFinish = new Runnable() {

		@Override
		public void run() {
			ShareActivity.this.finish();
		}
	};

	/**
	 * Maps ShareSDK action codes to names: 9 gives "ACTION_SHARE", while 3 or 4, which have no
	 * case, give "UNKNOWN".
	 */
	public String actionToString(int action) {
		String s = "UNKNOWN";
		switch (action) {
		case 1: {
			s = "ACTION_AUTHORIZING";
		}
			break;
		case 2: {
			s = "ACTION_GETTING_FRIEND_LIST";
		}
			break;
		case 6: {
			s = "ACTION_FOLLOWING_USER";
		}
			break;
		case 8: {
			s = "ACTION_USER_INFOR";
		}
			break;
		case 5: {
			s = "ACTION_SENDING_DIRECT_MESSAGE";
		}
			break;
		case 7: {
			s = "ACTION_TIMELINE";
		}
			break;
		case 9: {
			s = "ACTION_SHARE";
		}
			break;

		}
		return s;
	}

	/**
	 * 初始化gridview数据
	 */
	private void initData() {
		// Each entry pairs a label string with its selected-state icon; the null third argument is
		// the same for all ten.
		mShares = new ArrayList<Share>();
		mShares.add(new Share(getString(R.string.share_soking),
				R.drawable.share_soking_selected,null));
		mShares.add(new Share(getString(R.string.share_wechat),
				R.drawable.share_wechat_selected,null));
		mShares.add(new Share(getString(R.string.share_wechat_friends),
				R.drawable.share_wechat_friends_selected,null));
		mShares.add(new Share(getString(R.string.share_qq),
				R.drawable.share_qq_selected,null));
		mShares.add(new Share(getString(R.string.share_qzone),
				R.drawable.share_qzone_selected,null));
		mShares.add(new Share(getString(R.string.share_sina_weibo),
				R.drawable.share_sina_weibo_icon_selected,null));
		mShares.add(new Share(getString(R.string.share_tencent_weibo),
				R.drawable.share_tencent_weibo_icon_selected,null));
		mShares.add(new Share(getString(R.string.share_copylink),
				R.drawable.share_copylink_selected,null));
		mShares.add(new Share(getString(R.string.share_complaint),
				R.drawable.share_complaint_selected,null));
		mShares.add(new Share(getString(R.string.share_quadefen),
				R.drawable.share_quadefen_open_selected,null));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Mirrors onClick by index instead of view id, with no circle target; here copy link (7),
		// complaint (8) and open-in-browser (9) leave the sheet open.
		switch (position) {
		case 0:// 发表到日志
			MobclickAgent.onEvent(getApplicationContext(), "forwardContent");
			BaseUser user_ss = getApp().getUserLoginInfo();
			if (user_ss == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
				AnimUtil.anim_start(ShareActivity.this);
			} else {
				if (mTopicInfo != null && mTopicInfo.getType() == 1) {
					List<String> links = new ArrayList<>();
					links.add(mTopicInfo.getId());
					// Same request code 1104 as the journal button, so successData treats both
					// sources alike.
					typeUpdate = 1;
					mArticleApi.addMoerLink(getToken(), links, "", 1104, this,
							null, null);
				} else if (mTopicInfo != null && mTopicInfo.getType() == 2) {
					typeUpdate = 2;

					mArticleApi.addDailySoking(getToken(), mTopicInfo.getId(),
							"", 1112, this, null, null);
				}
			}
			break;
		case 1:// 分享到微信
		{
			BaseUser user_wc = getApp().getUserLoginInfo();
			if (user_wc == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
			} else {
				Platform weixin = ShareSDK.getPlatform("Wechat");
				Platform.ShareParams oks = new Platform.ShareParams();
				oks.setShareType(Platform.SHARE_WEBPAGE);
				oks.setText(model.getText());
				oks.setTitle(model.getTitle());
				oks.setImageUrl(model.getImageUrl());
				oks.setUrl(model.getUrl());

				weixin.setPlatformActionListener(this);
				weixin.share(oks);

			}
		}
		break;
		case 2:// 分享到微信朋友圈
		{
			BaseUser user_wf = getApp().getUserLoginInfo();
			if (user_wf == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
				AnimUtil.anim_start(ShareActivity.this);
			} else {
				Platform weixinhaoyou = ShareSDK
						.getPlatform(WechatMoments.NAME);
				Platform.ShareParams oks = new Platform.ShareParams();
				oks.setShareType(Platform.SHARE_WEBPAGE);
				oks.setText(model.getText());
				oks.setTitle(model.getTitle());
				oks.setImageUrl(model.getImageUrl());
				oks.setUrl(model.getUrl());
				weixinhaoyou.setPlatformActionListener(this);
				weixinhaoyou.share(oks);

			}
		}
		break;
		case 3:// 分享到qq
			BaseUser user_qq = getApp().getUserLoginInfo();
			if (user_qq == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
			} else {
				ShareUtil.qq(this, model, this);

			}
			break;
		case 4: {
			BaseUser user_qz = getApp().getUserLoginInfo();
			if (user_qz == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
			} else {
				ShareUtil.qzone(this, model, this);

			}
		}
		break;
		case 5: {
			BaseUser user_s = getApp().getUserLoginInfo();
			if (user_s == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
			} else {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(model.getTitle());
				sp.setTitleUrl("" + model.getUrl());
				if (model.getText().length() >= 40) {
					sp.setText(model.getText().substring(0, 40) + model.getUrl());
				} else {
					sp.setText(model.getText() + model.getUrl());
				}
				sp.setUrl("" + model.getUrl());
				sp.setImageUrl("" + model.getImageUrl());
				sp.setComment("我对此分享内容的评论");
				sp.setSite("" + model.getTitle());
				sp.setSiteUrl("" + model.getUrl());

				Platform sinna = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				sinna.setPlatformActionListener(this);
				// 执行图文分享
				sinna.share(sp);

			}
		}
		break;
		case 6: {
			BaseUser user_tc = getApp().getUserLoginInfo();
			if (user_tc == null) {
				Intent intent = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(intent);
			} else {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(model.getTitle());
				sp.setTitleUrl("" + model.getUrl());
				if (model.getText().length() >= 40) {
					sp.setText(model.getText().substring(0, 40) + model.getUrl());
				} else {
					sp.setText(model.getText() + model.getUrl());
				}
				sp.setImageUrl("" + model.getImageUrl());
				sp.setComment("我对此分享内容的评论");
				sp.setSite("" + model.getTitle());
				sp.setSiteUrl("" + model.getUrl());
				if (!Util.isEmpty(model.getImageUrl())) {
					sp.setShareType(Platform.SHARE_IMAGE);
					sp.setImagePath("");
				} else {
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setUrl("" + model.getUrl());
				}

				Platform tent = ShareSDK.getPlatform(this, TencentWeibo.NAME);
				tent.setPlatformActionListener(this);
				// 执行图文分享
				tent.share(sp);
				// Same 2000 ms fallback close as the button version; mHandler removes it when a
				// ShareSDK callback comes first.
				mHandler.postDelayed(runnableFinish, 2000);

			}
		}
		break;
		case 7: {
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(model.getUrl());
			// Unlike the button version, the sheet stays open after copying, whichever toast is
			// shown.
			if (cmb.getText().equals(model.getUrl())) {
				Toast.makeText(ShareActivity.this, "复制成功", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(ShareActivity.this, "复制失败", Toast.LENGTH_SHORT).show();

			}
		}
		break;
		case 8: {
			Intent intent = new Intent(ShareActivity.this,
					ComplaintActivity.class);
			intent.putExtra("c_info", mTopicInfo);
			// The complaint screen opens on top without finishing this sheet.
			startActivity(intent);

		}
		break;

		case 9: {
			BaseUser user_idb = getApp().getUserLoginInfo();
			if (user_idb == null) {
				Intent logoin = new Intent(ShareActivity.this,
						PersonageLoginActivity.class);
				startActivity(logoin);
				AnimUtil.anim_start(ShareActivity.this);
			} else {
				if (!Util.isEmpty(model.getUrl(), "null")) {

					Intent bearIntent = new Intent(ShareActivity.this,
							BrowserMultiwindowActivtiy.class);
					bearIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bundler = new Bundle();
					String mNetUrl = model.getUrl();
					bundler.putString("cool_net_url", mNetUrl);
					bearIntent.putExtras(bundler);

					// The browser opens without finishing this sheet, unlike the button version.
					startActivity(bearIntent);

					AnimUtil.anim_start(ShareActivity.this);
				}
			}
		}
		break;

		}
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Log.i("ShareSelectTypeDialog", "取消了分享:");
		// A cancel reported by QZone is ignored: no toast appears and the sheet stays open, while
		// any other platform's cancel shows "share cancelled" and closes it.
		if (!plat.getName().equals(QZone.NAME)) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = plat;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Log.i("ShareSelectTypeDialog", "分享成功了");
		// Going through mHandler runs the toast and finish on the looper the handler was created
		// on, which is the thread that constructed the activity.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Log.i("ShareSelectTypeDialog", "分享异常了" + t.getMessage());
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		// The throwable, not the platform, goes in obj so mHandler can tell WeChat install errors
		// apart by class name.
		msg.obj = t;
		mHandler.sendMessage(msg);
	}

	/**
	 * Opens an SMS compose intent whose body is a fixed app name, a CRLF line break, then
	 * share_content.
	 */
	public void sendSMS(String share_content) {

		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		sendIntent.putExtra("sms_body", "谷熊" + "\r\n" + share_content);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);

	}

	/**
	 * Builds parameters with a fixed fallback title: empty title, text "x" and URL "u" give the
	 * fallback title, text "x" and a webpage share, while an empty URL gives a text-only share.
	 */
	@SuppressWarnings("unused")
	private Platform.ShareParams getShareParams(String share_title, String share_content,
			String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		if (!Util.isEmpty(share_title)) {
			sp.setTitle(share_title);
		} else {
			sp.setTitle("谷熊");
		}
		if (!Util.isEmpty(share_content)) {
			sp.setText(share_content);
		}

		if (!Util.isEmpty(url)) {
			sp.setUrl(url);
			sp.setShareType(Platform.SHARE_WEBPAGE);
		} else {
			sp.setShareType(Platform.SHARE_TEXT);
		}
		return sp;
	}

	private void getMIntent(Intent intent) {
		// With a null intent the model keeps the static seed values from onCreate.
		if (intent != null) {
			mTopicInfo = intent.getParcelableExtra("share_topic");
			intent.getStringExtra(SHARE_OBJECT_TYPE);
			String objetId = intent.getStringExtra(SHARE_OBJECT_ID);
			String shareTitle = intent.getStringExtra(SHARE_OBJECT_TITLE);
			// An empty title, including the text "null", is replaced by a fixed default title.
			if (Util.isEmpty(shareTitle, "null")) {
				model.setTitle("谷熊发表了一篇日志");
			}else{
				model.setTitle(shareTitle);
			}
			// The share URL is always the base open URL plus "id=" and the object id; a missing id
			// becomes "id=null" through string concatenation.
			String shareUrl = QuadeFenUrl.ID_BEAR_OPEN_URL + "id=" + objetId;
			model.setUrl(shareUrl);
			String shareImgUrl = intent.getStringExtra(SHARE_OBJECT_IMGURL);
			// Without an image extra, a fixed default image under BASE_IMAGE_URL is used;
			// otherwise Util.getPath joins the base with the extra.
			if (Util.isEmpty(shareImgUrl, "null")) {
				model.setImageUrl( QuadeFenUrl.BASE_IMAGE_URL
						+ "/common/quadefen.png");
			} else {
				model.setImageUrl( Util.getPath(
						QuadeFenUrl.BASE_IMAGE_URL,
						intent.getStringExtra(ShareWebActivity.SHARE_OBJECT_IMGURL)));
			}
			String shareContent = intent.getStringExtra(SHARE_OBJECT_CONTENT);
			// Text choice: title "A" with content "B" gives "A--B"; an empty title with "B" gives
			// "B"; "A" with empty content gives "A"; both empty give "".
			if (Util.isEmpty(shareTitle, "null")
					&& !Util.isEmpty(shareContent, "null")) {
				model.setText( shareContent);
			}else if(Util.isEmpty(shareContent, "null")
					&& !Util.isEmpty(shareTitle, "null")){
				model.setText(shareTitle);
			}else if(Util.isEmpty(shareContent, "null")
					&& Util.isEmpty(shareTitle, "null")){
				model.setText("");
			}else{
				model.setText( shareTitle + "--" + shareContent);
			}


		}
	}

	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		// The reply body is parsed with fastjson; res equal to 1 counts as success, and any other
		// value falls through to the failure message.
		ResultVo resultVo = JSONObject
				.parseObject(responseInfo.result, ResultVo.class);
		String msg;
		// 1104 and 1158 are the link reposts to the journal and to the circle; 1112 and 1157 below
		// are the daily-item reposts.
		if (resultVo.getRes() == 1 && (requestCode == 1104 || requestCode==1158)) {
			MessageBean bean = new MessageBean();
			bean.setIsMessageType(1);
			bean.setChange(true);
			// typeUpdate starts at -1; the link branches set it to 1 and the journal target's daily
			// branches to 2. While it is -1, no refresh event is posted.
			if (typeUpdate == 1) {
				bean.setUpdateModule("1");
				EventBus.getDefault().post(bean);
			} else if (typeUpdate == 2) {
				bean.setUpdateModule("2");
				EventBus.getDefault().post(bean);
			}
			// Circle codes show the circle success text; journal codes show the general share
			// success text, and both then close the sheet.
			if(requestCode==1158){
				Util.showHintDialog(ShareActivity.this,
						getString(R.string.circle_share_success));			}else{
			Util.showHintDialog(ShareActivity.this,
					getString(R.string.share_success));}
			finish();
			AnimUtil.anim_fade_out(ShareActivity.this);
		} else if (resultVo.getRes() == 1 && (requestCode == 1112 || requestCode==1157) ) {
			MessageBean bean = new MessageBean();
			bean.setIsMessageType(1);
			bean.setChange(true);
			if (typeUpdate == 1) {
				bean.setUpdateModule("1");
				EventBus.getDefault().post(bean);
			} else if (typeUpdate == 2) {
				bean.setUpdateModule("2");
				EventBus.getDefault().post(bean);
			}
			if(requestCode==1157){
				Util.showHintDialog(ShareActivity.this,
						getString(R.string.circle_share_success));			}else{
				Util.showHintDialog(ShareActivity.this,
						getString(R.string.share_success));}

			finish();
			AnimUtil.anim_fade_out(ShareActivity.this);
		} else {
			// On failure the server's msg is preferred, then resDesc, and a fixed "add failed"
			// text is shown if both are empty.
			if (Util.isEmpty(resultVo.getMsg(), "null")) {
				msg = resultVo.getResDesc();
			} else {
				msg = resultVo.getMsg();
			}
			if (!Util.isEmpty(msg, "null")) {
				Util.showHintDialog(ShareActivity.this, msg);
			} else {
				Util.showHintDialog(ShareActivity.this, "添加失败");
			}

		}
	}

	@Override
	public void requestFailure(int requestCode, int position,
			String errorMsg, Throwable t) {
		super.requestFailure(requestCode, position, errorMsg, t);
		// Only the daily circle code 1157 shows "forward failed"; every other request code shows
		// "add failed".
		if(requestCode == 1157){
			Util.showHintDialog(ShareActivity.this,
					"转发失败");
		}else{
			Util.showHintDialog(ShareActivity.this,
					"添加失败");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the fade-out transition before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ShareActivity.this.finish();
			AnimUtil.anim_fade_out(ShareActivity.this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
