/*
 * Shows one posted item, either a link or a daily entry, passed in through the intent, and lets
 * the user praise it, comment on it, delete it, share it and reach its poster. init reads the
 * intent extras, draws the item at once and then asks the server for the full detail. The network
 * callbacks switch on the request code to update topicInfo, mPraises and the counters, then redraw
 * through updateUI. A lower container holds either a RecommendFragment or a SokingCommentFragment,
 * swapped by updateContent; the comment fragment reads and writes state held here, such as
 * mPraises and its own comment reply target. EventBus callbacks and a registered broadcast
 * receiver also feed changes back into the screen.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.activity.soking.BaseSokingInfoActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.api.ArticleApi;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.CheckPhoto;
import com.quadefen.bean.eventbus.CommentMessage;
import com.quadefen.bean.eventbus.QuadeFen;
import com.quadefen.bean.eventbus.PraiseMessage;
import com.quadefen.biz.AFUtil;
import com.quadefen.common.FriendApi;
import com.quadefen.common.SokingApi;
import com.quadefen.dao.BearUserDao;
import com.quadefen.db.DailyInfoDB;
import com.quadefen.db.LinkInfoDB;
import com.quadefen.db.PraiseDB;
import com.quadefen.db.TopicDetailsDB;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.entity.comment.CResult;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.fragment.RecommendFragment;
import com.quadefen.fragment.SokingCommentFragment;
import com.quadefen.listener.MyOnGlobalLayoutListener;
import com.quadefen.utils.ActivityUtil;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.MImageLoadingListener;
import com.quadefen.utils.MyImageLoadingListener;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyScrollview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SokingDetailsActivity extends BaseSokingInfoActivity {

	public final String TAG = SokingDetailsActivity.class.getSimpleName();
	/**
	 * Tag of the fragment now shown in fl_recommend_comment; updateContent hides the fragment
	 * found under this tag before it shows the next one, and null means nothing is shown yet.
	 */
	private String currentContentFragmentTag = null;

	/**
	 * List positions of the item in the calling screen, read from the intent with -1 as default;
	 * they are passed to the delete requests and carried in the QuadeFen deletion event.
	 */
	private int mPosition = -1;
	private int mGroupPosition = -1;
	/**
	 * Read from the intent extra "type" with 1 as default, and passed to the recommend fragment
	 * when fresh detail arrives.
	 */
	public int type = 1;
	/**
	 * Intent extra "comment"; when it is set, onCreate passes it to updateContent to pick the
	 * first fragment, otherwise id 2 (recommend) is used.
	 */
	private int isComment = -1;
	public SokingCommentFragment mCommentFragment;
	public RowsEntity topicInfo;
	public ArticleApi mArticleApi;
	private NewInfoApi mInfoApi;
	/**
	 * Id last handed to updateContent whose transaction was committed.
	 */
	public int currentId;
	/**
	 * Starts at -1 and becomes 1 on the first praise-list reply.
	 */
	public int addPraiseCount = -1;

	protected int commentCount;
	protected int praiseCount;

	/**
	 * Message code for the handler branch that decides whether the add-friend badge is shown.
	 */
	private final int IS_FRIEND = 55555;

	private BearUserDao userDao;
	public String article;
	public String mUserId;
	public String myCommentId;

	private String myPraiseId;
	private String mId;
	private SendPhoneNumberRequestReceiver mReceiver;
	private DailyInfoDB mDailyInfoDB;
	public RecommendFragment mRecommendFragment;
	private LinkInfoDB mLinkInfoDB;
	private TopicDetailsDB topDetailsDB;
	public PraiseDB mPraiseDB;
	/**
	 * Praise rows for this item: refilled from topicInfo.getPraiseVos() by updateUI, appended to
	 * on a successful praise, and shrunk on a cancelled praise; the comment fragment redraws from
	 * it through updatePriseUI.
	 */
	public List<CRowsEntity> mPraises;
	/**
	 * Index of the current user's praise in mPraises as found by AFUtil.findPraisePosition, or -1
	 * when none; a successful praise sets it to 0, and handler message 1125 uses it to pick the
	 * praise drawable.
	 */
	public int mPraisesPosition = -1;
	public int isOne = 1;
	private UserInfoDB mInfoDB;
	/**
	 * Every comment entity returned by a successful comment request is kept here in arrival order.
	 */
	public List<CRowsEntity> mAddCommentList = new ArrayList<CRowsEntity>();
	/**
	 * Photos handed to CheckPhotoActivity when the picture is tapped; updateUI clears and rebuilds
	 * it from the item's images on each redraw.
	 */
	private ArrayList<CheckPhoto> mCheckPhotos;
	private Util mUtil;
	int count = 0;
	private BearUtil mBearUtil;
	/**
	 * Root view height minus the text layout's height, refreshed on every layout pass by
	 * inputIsHide.
	 */
	public int heightDiff;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Dispatches on the message code; codes other than the two below are ignored.
			switch (msg.what) {
			case 1125:
				// A recorded praise position means the current user has praised, so the selected
				// drawable is used.
				if (mPraisesPosition != -1) {
					tv_praise.setBackgroundResource(R.drawable.praise_grey_selected);
				} else {
					tv_praise.setBackgroundResource(R.drawable.ic_no_praise_selector);
				}
				break;

			case IS_FRIEND: // 判断用户是否是好友，牌面是否显示
				// The badge is hidden when no poster is known, when the poster is the logged-in
				// user, or when the local user table already has a row for the pair of id codes;
				// it is shown otherwise, and nothing changes when no one is logged in.
				if (mUserInfo != null) {
					BaseUser loginInfo = getApp().getUserLoginInfo();
					if (loginInfo != null) {
						if (loginInfo.getId().equals(mUserInfo.getId())) { // 个人userId一样
							img_add_friend_icon.setVisibility(View.INVISIBLE);
						} else {
							// 在user表中查找有没有这个用户
							if (userDao.findUser(loginInfo.getIdCode(), mUserInfo.getIdCode()) != null) {
								img_add_friend_icon.setVisibility(View.INVISIBLE);
							} else {
								img_add_friend_icon.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					img_add_friend_icon.setVisibility(View.INVISIBLE);
				}

				// Drops any further queued IS_FRIEND messages so the check runs once per batch.
				handler.removeMessages(IS_FRIEND);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soking_details);
		topDetailsDB = new TopicDetailsDB(this);
		mBearUtil = new BearUtil(this);
		mCheckPhotos = new ArrayList<CheckPhoto>();

		findByID();
		inintReceiver();
		initListener();
		init();

		// Must run after init, which reads the "comment" extra into isComment; with no extra the
		// recommend fragment (id 2) is shown first.
		updateContent(isComment != -1 ? isComment : 2);

	}

	@Override
	public void initListener() {
		super.initListener();
		top_left_linear.setOnClickListener(this);
		ll_details_share.setOnClickListener(this);
		img_share.setOnClickListener(this);
		// Tapping the comment box while logged out opens the login screen instead of showing the
		// cursor.
		mCommentEdit.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				if (getApp().getUserLoginInfo() == null) {
					Intent intent = new Intent(SokingDetailsActivity.this, PersonageLoginActivity.class);
					startActivity(intent);
					AnimUtil.anim_start(SokingDetailsActivity.this);
				} else {
					mCommentEdit.setCursorVisible(true);
				}
			}
		});
		ll_comment.setOnClickListener(this);
		img_add_friend.setOnClickListener(this);
		img_del.setOnClickListener(this);
		ll_praise.setOnClickListener(this);
		ll_send.setOnClickListener(this);
		img_user_icon.setOnClickListener(this);
		ll_user_info.setOnClickListener(this);
		ll_ta_home.setOnClickListener(this);
		ll_ta_search.setOnClickListener(this);
		ll_ta_navigation.setOnClickListener(this);
		ll_ta_phone.setOnClickListener(this);
		ll_my_card.setOnClickListener(this);
		rl_my_card.setOnClickListener(this);
		rl_user_icon.setOnClickListener(this);
		// Walks the whole scroll content so a touch outside the input cancels a pending reply.
		setupUI(sv_details_top);
		rl_soking_full_text.getViewTreeObserver().addOnGlobalLayoutListener(
				new MyOnGlobalLayoutListener(SokingDetailsActivity.this, rl_soking_full_text, ll_details_bottom,
						sv_details_top));
		// When the scroll view reaches its bottom, a visible recommend fragment loads its next
		// page; otherwise a visible comment fragment loads more, but only while heightDiff is at
		// most 100, which the input-height check uses to tell that the keyboard is closed.
		sv_details_top.setScrollBottomListener(new MyScrollview.ScrollBottomListener() {

			@Override
			public void scrollBottom() {
				if (mRecommendFragment != null && !mRecommendFragment.isHidden()) {
					mRecommendFragment.loadMoreList();
				} else if (mCommentFragment != null && !mCommentFragment.isHidden() && heightDiff <= 100) {
					mCommentFragment.loadMore();
				}
			}
		});
		inputIsHide();
	}

	@Override
	public void init() {
		super.init();
		MobclickAgent.onEvent(this, "contentDetail");
		mInfoApi = new NewInfoApi();
		mArticleApi = new ArticleApi();
		userDao = new BearUserDao(this);
		mDailyInfoDB = new DailyInfoDB(this);
		mLinkInfoDB = new LinkInfoDB(this);
		mPraiseDB = new PraiseDB(this);
		mInfoDB = new UserInfoDB(this);
		mPraises = new ArrayList<CRowsEntity>();
		// Missing extras fall back to -1, or to 1 for type, so callers may omit any of them.
		Intent intent = getIntent();
		mUtil = Util.getInstance(getApplicationContext());

		if (intent != null) {
			topicInfo = intent.getParcelableExtra("topic_Info"); // 话题信息
			mPosition = intent.getIntExtra("position", -1);
			mGroupPosition = intent.getIntExtra("group_position", -1);
			type = intent.getIntExtra("type", 1);
			isComment = intent.getIntExtra("comment", -1);
		}
		// The intent copy of the item is drawn right away with the bottom bar hidden; the detail
		// request then returns the server copy under request code 11021, and a logged-out user
		// sends an empty token.
		if (topicInfo != null) {
			progressbar.setVisibility(View.GONE);
			ll_soking_details.setVisibility(View.VISIBLE);
			ll_details_bottom.setVisibility(View.GONE);
			updateUI();

			/**
			 * 获取详情
			 */
			if (getApp().getUserLoginInfo() != null) {

				mArticleApi.findDetail(getToken(), topicInfo.getId(), 11021, null, null, this);

			} else {
				mArticleApi.findDetail("", topicInfo.getId(), 11021, null, null, this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Until an item is loaded, only the back button responds; every other view id is ignored.
		if (topicInfo != null || v.getId() == R.id.top_left_linear) {
			switch (v.getId()) {

			case R.id.img_share:
			case R.id.ll_details_share:
				if (!Util.networkStatusOK(this)) {
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					AFUtil.setShareInfo(this, topicInfo);
				}
				break;

			case R.id.ll_praise:
				// Praising needs both a network connection and a login; a logged-out user is sent
				// to the login screen.
				if (!Util.networkStatusOK(this)) {
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					if (getApp().getUserLoginInfo() == null) {
						Intent intent = new Intent(SokingDetailsActivity.this, PersonageLoginActivity.class);
						startActivity(intent);
						AnimUtil.anim_start(this);
					} else {
						updatePraise();
					}
				}
				break;

			case R.id.ll_send:
				if (!Util.networkStatusOK(this)) {
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					// The keyboard is closed before comment() reads the text box and then clears
					// it.
					Util.closeInput(this, mCommentEdit);
					comment();
				}

				break;

			case R.id.ll_my_card:
			case R.id.rl_my_card:
			case R.id.ll_user_info:
				if (!Util.networkStatusOK(this)) {
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					if (mUserInfo != null) {
						Intent soking = new Intent(SokingDetailsActivity.this, CheckSokingActivity.class);
						soking.putExtra("userid", mUserInfo.getId());
						soking.putExtra("mUser", mUserInfo);
						startActivity(soking);
						// The SDK level is parsed from the string form of the version; transitions
						// are only overridden at level 5 or above.
						int version = Integer.valueOf(android.os.Build.VERSION.SDK);
						if (version >= 5) {

							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				}

				break;

			case R.id.img_user_icon:
			case R.id.rl_user_icon:
				if (!Util.networkStatusOK(this)) {
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					if (mUserInfo != null) {

						if (getApp().getUserLoginInfo() == null) {
							Intent intent = new Intent(SokingDetailsActivity.this, PersonageLoginActivity.class);
							startActivity(intent);
							AnimUtil.anim_start(this);
						} else {
							// A friend's profile opens directly; otherwise a poster whose user
							// type is "1" goes to the friend-verify screen, and any other poster
							// gets an add-friend request whose reply arrives under 1140.
							if (mUserInfo.isFriend()) {
								Intent soking = new Intent(SokingDetailsActivity.this, CheckSokingActivity.class);
								soking.putExtra("userid", mUserInfo.getId());
								soking.putExtra("mUser", mUserInfo);
								startActivity(soking);
								int version = Integer.valueOf(android.os.Build.VERSION.SDK);
								if (version >= 5) {

									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}

							} else {
								if ("1".equals(mUserInfo.getUserType())) {
									new ActivityUtil().goFriendVerifyActivity(SokingDetailsActivity.this, mUserInfo);
								} else {
									FriendApi mApi = new FriendApi();
									mApi.addFriend(mUserInfo.getId(), mUserInfo.getUserName() + "加您为好友。",
											getToken(), 1140, null, null, this);
								}
							}

						}
					}
				}

				break;
			case R.id.ll_ta_home:
				if (!Util.networkStatusOK(this)) {
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					if (mUserInfo != null) {
						if (mUserInfo != null) {
							// Records the visit with kind "1" under request code 45 before
							// navigating.
							mInfoApi.recordUpdate(mUserInfo.getId(), "1", 45, null, null, this);
						}
						// A poster with a website, neither empty nor "null", is handed to ieNet;
						// otherwise their profile screen opens.
						if (!Util.isEmpty(mUserInfo.getWebsite(), "null")) {
							ieNet(mUserInfo);
						} else {
							Intent sokings = new Intent(SokingDetailsActivity.this, CheckSokingActivity.class);
							sokings.putExtra("userid", mUserInfo.getId());
							sokings.putExtra("mUser", mUserInfo);
							startActivity(sokings);
							int versions = Integer.valueOf(android.os.Build.VERSION.SDK);
							if (versions >= 5) {

								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						}

					}
				}
				break;
			case R.id.ll_ta_search:
				if (!Util.networkStatusOK(this)) {
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					mUtil.bearSearch(getApplicationContext(), mUserInfo);
					int version = Integer.valueOf(android.os.Build.VERSION.SDK);
					if (version >= 5) {

						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}

				break;
			case R.id.ll_ta_navigation: // 导航
				if (!Util.networkStatusOK(this)) {
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					mUtil.bearNavi(getApplicationContext(), mUserInfo);
					AnimUtil.anim_start(this);
				}
				break;
			case R.id.ll_ta_phone:
				// The phone action runs even without a network check; it records kind "4" under
				// request code 45 and delegates the call flow to Util.bearPhone.
				MobclickAgent.onEvent(getApplicationContext(), "telForOther");
				BearUserDao mUserDao = new BearUserDao(this);
				BaseUser loginUserInfo = getApp().getUserLoginInfo();

				if (mUserInfo != null) {
					mInfoApi.recordUpdate(mUserInfo.getId(), "4", 45, null, null, this);
				}
				mUtil.bearPhone(this, loginUserInfo, mUserInfo, "soukedetail");
				break;
			case R.id.img_add_friend:
				MobclickAgent.onEvent(getApplicationContext(), "xiongTA");
				// Toggles the expanded card: when the hidden row is gone it is shown with the blue
				// background and cancel icon, and the next tap restores the white background and
				// hides the row again.
				if (ll_my_card_hind.getVisibility() == View.GONE) {
					ll_my_card.setBackgroundResource(R.drawable.round_blue_background);
					img_my_card_line.setVisibility(View.VISIBLE);
					ll_my_card_hind.setVisibility(View.VISIBLE);
					tv_user_id.setTextColor(getResources().getColor(R.color.s1));
					img_add_friend.setBackgroundResource(R.drawable.xml_quadefen_get_ta_cancel);
				} else {
					ll_my_card.setBackgroundResource(R.drawable.round_bai_background);
					img_add_friend.setBackgroundResource(R.drawable.xml_quadefen_get_ta);
					tv_user_id.setTextColor(getResources().getColor(R.color.s5));
					ll_my_card_hind.setVisibility(View.GONE);
					img_my_card_line.setVisibility(View.INVISIBLE);
				}
				break;

			case R.id.ll_link:
			case R.id.ll_accwiz_hint:
				// Storing 1 under helpSokingDetails stops updateUI from showing the link hint
				// again, since it only shows the hint when this key is missing.
				SharedPreferences mPreferences = getSharedPreferences("quadefen-2", Context.MODE_PRIVATE);

				mPreferences.edit().putInt("helpSokingDetails", 1).commit();

				// A source URL that is empty or the text "null" leaves the tap with no effect
				// beyond saving the preference.
				if (Util.isEmpty(topicInfo.getSourceUrl()) || topicInfo.getSourceUrl().equals("null")) {

				} else {
					MobclickAgent.onEvent(getApplicationContext(), "enterSourceUrl");

					if (ll_accwiz_hint != null) {
						if (ll_accwiz_hint.getVisibility() == View.VISIBLE) {
							ll_accwiz_hint.setVisibility(View.GONE);
						}
					}

					Intent intent = new Intent(this, BrowserMultiwindowActivtiy.class);
					// Reorders an existing browser screen to the front instead of stacking another
					// one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bundler = new Bundle();
					String mNetUrl = topicInfo.getSourceUrl();
					bundler.putString("cool_net_url", mNetUrl);
					intent.putExtras(bundler);
					startActivity(intent);
					int version = Integer.valueOf(android.os.Build.VERSION.SDK);
					if (version >= 5) {

						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}

				break;
			case R.id.ll_comment: // 评论
				Util.hideInput(this, mCommentEdit);
				// Shows the comment fragment, which also makes the bottom input bar visible.
				updateContent(1);
				break;

			case R.id.img_del:
				if (!Util.networkStatusOK(this)) {
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					MobclickAgent.onEvent(getApplicationContext(), "deleteDaily");
					Intent delIntent = new Intent(this, DelActivity.class);
					// A daily entry (type 2) opens the delete dialog with type 8 and anything else
					// with type 2; the dialog's confirm answer comes back through
					// onActivityResult.
					if (topicInfo.getType() == 2) {
						delIntent.putExtra("type", 8);
					} else {
						delIntent.putExtra("type", 2);
					}

					startActivityForResult(delIntent, 1146);
					AnimUtil.anim_fade_in(this);
				}
				break;

			case R.id.top_left_linear:
				// The keyboard is closed before finishing so it does not stay up over the previous
				// screen.
				if (mCommentEdit != null) {
					Util.closeInput(this, mCommentEdit);
				}
				finish();
				AnimUtil.anim_finish(this);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void successData(int requestCode, int position, Object object, ResponseInfo<String> responseInfo) {
		// Calls the base class's three-argument successData, not the override further down in this
		// class.
		super.successData(requestCode, position, responseInfo);
		// The reply body is parsed once up front, and every branch below reads from this object.
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		// Both delete replies, link (1105) and daily (1113), broadcast the deletion with the
		// original list positions and then close the screen.
		if (requestCode == 1105 || requestCode == 1113) {
			if (topicInfo != null) {
				setDelTopicInfo(mPosition, mGroupPosition, topicInfo);
			}
			finish();
			AnimUtil.anim_finish(this);
		} else if (requestCode == 110005) { // 评论接口

			// The new comment is taken from "obj"; when the comment fragment exists it updates its
			// own list, otherwise the count and the item's comment list are bumped here, so a
			// comment is counted only once either way.
			CRowsEntity entity = JSONObject.parseObject(jsonObject.getString("obj"), CRowsEntity.class);
			if (!Util.isEmpty(entity)) {
				mAddCommentList.add(entity);
				if (mCommentFragment != null) {
					mCommentFragment.addComment(entity);
				} else {
					topicInfo.setCommentCount(topicInfo.getCommentCount() + 1);
					setCount(topicInfo.getCommentCount(), tv_comment); // 评论数量
					topicInfo.getCommentVos().add(entity);

				}

				AFUtil.postCommentMessage(topicInfo.getId(), topicInfo.getType(), entity, 3, 1);
			}

		} else if (requestCode == 110000) { // 点赞列表

			// Praise-list reply: mPraises is replaced with the returned rows only when res is 1
			// and a page list is present.
			if (addPraiseCount == -1) {
				addPraiseCount = 1;
			}
			int res = jsonObject.getIntValue("res");
			if (res == 1) {
				CResult result = JSONObject.parseObject(responseInfo.result, CResult.class);
				if (result.getPageListVo() != null) {
					mPraises.clear();
					mPraises.addAll(result.getPageListVo().getRows());
					if (mCommentFragment != null) {
						mCommentFragment.updatePriseUI();
						mCommentFragment.isShowList();
					}

				}

			}

		} else if (requestCode == 110001) { // 点赞

			// Praise reply: the new row is appended to mPraises and announced even when res is not
			// 1, but the praise count only grows when res is 1.
			mPraisesPosition = 0;

			CRowsEntity praiseObj = JSONObject.parseObject(jsonObject.getString("obj"), CRowsEntity.class);
			if (Util.isEmpty(getApp().getUserLoginInfo().getUserModel())) {
				UserInfo userInfo = new UserInfo();
				userInfo.setIdCode(praiseObj.getUserBaseVo().getIdCode());
			} else {
				// The logged-in user's model is attached so the praise row can show the praiser's
				// details.
				praiseObj.setUserBaseVo(getApp().getUserLoginInfo().getUserModel());
			}
			mPraises.add(praiseObj);
			if (mCommentFragment != null) {
				mCommentFragment.updatePriseUI();
				mCommentFragment.isShowList();
			}
			int res = jsonObject.getIntValue("res");
			AFUtil.postPraiseMessage(topicInfo.getId(), topicInfo.getType(), praiseObj, 3, 1);
			if (res == 1) {
				topicInfo.setPraiseCount(topicInfo.getPraiseCount() + 1);
			}

			setCount(topicInfo.getPraiseCount(), tv_praise);

		} else if (requestCode == 110002) { // 取消点赞
			// Cancel-praise reply: object is the praise row passed to the request by updatePraise,
			// and it is removed from mPraises by identity once the count is updated.
			if (!Util.isEmpty(object)) {
				int res = jsonObject.getIntValue("res");
				if (res == 1) {
					topicInfo.setPraiseCount(topicInfo.getPraiseCount() - 1);
				}
				setCount(topicInfo.getPraiseCount(), tv_praise);
				if (!Util.isEmpty(object)) {
					AFUtil.postPraiseMessage(topicInfo.getId(), topicInfo.getType(), (CRowsEntity) object, 3, 2);
				}

				mPraises.remove(object);
				if (mCommentFragment != null) {
					mCommentFragment.updatePriseUI();
					mCommentFragment.isShowList();
				}
			}
		} else if (requestCode == 11021) { // 获取详情
			int res = jsonObject.getIntValue("res");
			if (res == 1) {
				// The server copy replaces the intent copy; the praise rows are appended here, but
				// updateUI then clears mPraises and refills it from the same list, leaving one
				// copy of each row.
				RowsEntity detail = JSONObject.parseObject(jsonObject.getString("obj"), RowsEntity.class);
				if (detail != null) {
					topicInfo = detail;
					mPraises.addAll(topicInfo.getPraiseVos());
					setCount(topicInfo.getPraiseCount(), tv_praise);
					setCount(topicInfo.getCommentCount(), tv_comment); // 评论数量
					updateUI();

					if (mRecommendFragment != null) {
						// Recommendations are reloaded with the type read from the intent once the
						// full detail is known.
						mRecommendFragment.getRecommendData(type);
					}
				}

			}
		}
	}

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		// Only the add-friend reply (1140) is handled here; res 1 hides the badge and shows a
		// success hint, and any other value keeps it visible with a failure hint.
		if (requestCode == 1140) {
			JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
			int res = jsonObject.getInteger("res");
			if (1 == res) {
				Util.showHintDialog(this, "添加好友成功");
				img_add_friend_icon.setVisibility(View.GONE);
			} else {
				Util.showHintDialog(this, "添加好友失败");
				img_add_friend_icon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Writes a counter into a label with a cap, for example 150 becomes "99+", 7 becomes "7", and
	 * 0 or a negative value leaves the label empty.
	 */
	public void setCount(int count, TextView textView) {

		if (count > 99) {
			textView.setText("99+");
		} else {

			if (count <= 0) {
				textView.setText("");
			} else {
				textView.setText("" + count);
			}

		}

		// For the comment label, the background follows topicInfo's comment count rather than the
		// count argument.
		if (textView.getId() == tv_comment.getId()) {
			if (topicInfo.getCommentCount() > 0) {
				tv_comment.setBackgroundResource(R.drawable.comment_selected);
			} else {
				tv_comment.setBackgroundResource(R.drawable.soking_no_comment_selector);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// DelActivity, started with request code 1146, answers with result code 1146 when the
		// deletion is confirmed.
		if (resultCode == 1146) {

			if (topicInfo != null) {
				mId = topicInfo.getId();
				String userID = "" + getApp().getUserLoginInfo().getId();
				// The logged-in user's own item uses deleteLink or deleteDaily, and anyone else's
				// uses the "Other" variants; links (type 1) reply under 1105 and everything else
				// under 1113.
				if (userID.equals(topicInfo.getUserId())) {
					if (topicInfo.getType() == 1) {
						mArticleApi.deleteLink(getToken(), topicInfo.getId(), mPosition, topicInfo,
								1105, null, null, this);
					} else {
						mArticleApi.deleteDaily(getToken(), topicInfo.getId(), mPosition, topicInfo,
								1113, null, null, this);
					}

				} else {
					if (topicInfo.getType() == 1) {
						mArticleApi.deleteLinkOther(getToken(), topicInfo.getId(), mPosition, topicInfo,
								1105, null, null, this);
					} else {
						mArticleApi.deleteDailyOther(getToken(), topicInfo.getId(), mPosition, topicInfo,
								1113, null, null, this);
					}

				}
			}

		}
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg, Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		if (requestCode == 1102) {

		} else if (requestCode == 1115) {

		} else if (requestCode == 44) {
			// Only request code 44 produces a message on failure; 1102 and 1115 are matched and
			// left without action.
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

	private void updateUI() {
		if (topicInfo != null) {
			// The link hint is hidden first; the link branch below shows it again only while the
			// help preference is unset.
			ll_accwiz_hint.setVisibility(View.GONE);
			if (topicInfo.getType() == 2) { // 日志
				ll_deatils_link.setVisibility(View.GONE);
				ll_link.setVisibility(View.GONE);
				tv_daily_title.setVisibility(View.VISIBLE);
				img_link_icon.setVisibility(View.GONE);
			} else { // 链接
				img_link_icon.setVisibility(View.VISIBLE);
				ll_link.setVisibility(View.VISIBLE);
				tv_daily_title.setVisibility(View.GONE);
				ll_link.setOnClickListener(this);
				ll_accwiz_hint.setOnClickListener(this);
			}

			// The photo list is rebuilt from the item's images further down, so it is cleared here
			// to avoid duplicates on each redraw.
			if (mCheckPhotos != null) {
				mCheckPhotos.clear();
			}
			// mPraises is refilled from the item's praise rows; if the list were null a new empty
			// list is made instead.
			if (mPraises != null) {
				mPraises.clear();
				mPraises.addAll(topicInfo.getPraiseVos());
			} else {
				mPraises = new ArrayList<CRowsEntity>();
			}

			if (mCommentFragment != null) {
				mCommentFragment.updateCommentUI(topicInfo.getCommentVos());
			}

			// Redraws the praise and comment icons from the item's selfPraise flag and comment
			// count.
			isMyPraise();
			isComment();
			if (mCommentFragment != null) {
				mCommentFragment.updatePriseUI();
				if (!mCommentFragment.isHidden()) {
					mCommentFragment.isShowList();
				}
			}
			// Read count shows "999+" above 999, and a count of 0 is shown as 1.
			if (topicInfo.getReadCount() > 999) {
				title_right.setText("999+人读过");
			} else {
				title_right.setText("" + (topicInfo.getReadCount() == 0 ? 1 : topicInfo.getReadCount()) + "人读过");
			}

			String time = "";
			time = "" + topicInfo.getCreateTime();

			tv_time.setText(time);

			// Content, tag and title each count as absent when empty or equal to the text "null".
			if (Util.isEmpty(topicInfo.getContent(), "null")) {
				tv_soking_content.setVisibility(View.GONE);
			} else {
				tv_soking_content.setVisibility(View.VISIBLE);
				tv_soking_content.setText("" + topicInfo.getContent());
			}

			if (Util.isEmpty(topicInfo.getTagName(), "null")) {
				ll_label.setVisibility(View.GONE);

				if (tv_soking_content.getVisibility() == View.VISIBLE) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv_soking_content
							.getLayoutParams();
					// With no tag row below the content, the content gets a bottom margin of 16
					// pixels.
					params.bottomMargin = 16;
					tv_soking_content.setLayoutParams(params);
				}

			} else {

				ll_label.setVisibility(View.VISIBLE);
				// Commas in the tag list become three spaces, for example "a,b" shows as "a   b".
				tv_label.setText("" + topicInfo.getTagName().replace(",", "   "));
			}

			if (topicInfo.getType() == 2) { // 日志

				tv_link_title.setVisibility(View.GONE);
				if (Util.isEmpty(topicInfo.getTitle(), "null")) {
					tv_daily_title.setVisibility(View.GONE);
				} else {
					tv_daily_title.setVisibility(View.VISIBLE);
					tv_daily_title.setText("" + topicInfo.getTitle());
				}
			} else {
				tv_daily_title.setVisibility(View.GONE);
				if (Util.isEmpty(topicInfo.getTitle(), "null")) {
					tv_link_title.setVisibility(View.GONE);
				} else {

					tv_link_title.setVisibility(View.VISIBLE);
					tv_link_title.setText("" + topicInfo.getTitle());
				}

				// A link with no images shows the plain link block; a link with images shows the
				// image link block instead.
				if (Util.isEmpty(topicInfo.getImageVos())) {
					ll_deatils_link.setVisibility(View.VISIBLE);
					ll_link.setVisibility(View.GONE);
				} else {
					ll_deatils_link.setVisibility(View.GONE);
					ll_link.setVisibility(View.VISIBLE);
				}
				SharedPreferences preferences = getSharedPreferences("quadefen-2", Context.MODE_PRIVATE);

				int help = preferences.getInt("helpSokingDetails", -1);

				if (help == -1) {
					ll_accwiz_hint.setVisibility(View.VISIBLE);
				}
			}

			// The top block's bottom margin is dropped to 0 when there is no tag and no content,
			// and the item is either a daily entry without a title or a link.
			if (Util.isEmpty(topicInfo.getTagName(), "null") && Util.isEmpty(topicInfo.getContent(), "null")
					&& ((Util.isEmpty(topicInfo.getTitle(), "null") && topicInfo.getType() == 2)
							|| topicInfo.getType() == 1)) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll_soking_item_top
						.getLayoutParams();
				params.bottomMargin = 0;
				ll_soking_item_top.setLayoutParams(params);
			}

			if (!Util.isEmpty(topicInfo.getImageVos())) {
				ll_soking_item_top.setVisibility(View.VISIBLE);

				// Only the first image is drawn here, sized from its original width and height,
				// while all images go into mCheckPhotos; the count badge appears only for two or
				// more images.
				setImageValue(img_link_picture, Util.getImageUrl(topicInfo.getImageVos().get(0).getImageUrl()),
						topicInfo.getImageVos().get(0).getOriginalWidth(),
						topicInfo.getImageVos().get(0).getOriginalHeight());
				for (int i = 0; i < topicInfo.getImageVos().size(); i++) {
					mCheckPhotos.add(new CheckPhoto(topicInfo.getImageVos().get(i).getId(),
							Util.getImageUrl(topicInfo.getImageVos().get(i).getImageUrl())));
				}

				if (topicInfo.getImageVos().size() > 1) {
					tv_picture_num.setVisibility(View.VISIBLE);
					tv_picture_num.setText(topicInfo.getImageVos().size() + "");
				} else {
					tv_picture_num.setVisibility(View.GONE);
				}

			} else {
				ll_soking_item_top.setVisibility(View.GONE);
				tv_picture_num.setVisibility(View.GONE);
			}
		}

		BaseUser loginInfo = getApp().getUserLoginInfo();
		if (topicInfo.getUserBaseVo() != null || topicInfo.getSourceUserBaseVo() != null) {

			// The poster shown is the source user when present, otherwise the author.
			if (topicInfo.getSourceUserBaseVo() != null) {
				mUserInfo = topicInfo.getSourceUserBaseVo();
			} else {
				mUserInfo = topicInfo.getUserBaseVo();
			}

			String imgUrl = mUserInfo.getHeadPhotoUrl();

			if (!Util.isEmpty(imgUrl)) {

				ImageLoader.getInstance().displayImage(Util.getHeadUrl(imgUrl), img_user_icon);
			}
			tv_user_name.setText(""
					+ (Util.isEmpty(mUserInfo.getUserName(), "null") ? "" : mUserInfo.getUserName())
					);
			tv_user_id.setText(""
					+ (Util.isEmpty(mUserInfo.getIdCode(), "null") ? "" : mUserInfo.getIdCode())
					);

			img_add_friend.setVisibility(View.VISIBLE);
			// 判断发布者是否是当前登录的用户或其好友
			if (mUserInfo != null && loginInfo != null) {

				// The server's friend flag of 1 hides the badge before the local checks are tried.
				if (topicInfo.getFriendFlag() == 1) { // 是好友
					img_add_friend_icon.setVisibility(View.INVISIBLE);
				} else {
					if (loginInfo.getId().equals(mUserInfo.getId())) { // 个人userId一样
						img_add_friend_icon.setVisibility(View.INVISIBLE);
					} else {
						// 在user表中查找有没有这个用户
                        if (userDao.findUser(loginInfo.getIdCode(), mUserInfo.getIdCode()) != null) {
                            img_add_friend_icon.setVisibility(View.INVISIBLE);
                        }else {
                            img_add_friend_icon.setVisibility(View.VISIBLE);
                        }
						
					}
				}

			} else {
				img_add_friend_icon.setVisibility(View.VISIBLE);
			}
		} else {
			img_add_friend_icon.setVisibility(View.INVISIBLE);
		}

		// The delete row is shown when the logged-in user is the poster or has one of five listed
		// id codes, and hidden otherwise or when either user is unknown.
		if (loginInfo != null && mUserInfo != null) {
			if (loginInfo.getId().equals(mUserInfo.getId()) || loginInfo.getIdCode().equals("81562259") || loginInfo.getIdCode().equals("1376210315")
					|| loginInfo.getIdCode().equals("4967323")|| loginInfo.getIdCode().equals("4581887")|| loginInfo.getIdCode().equals("1787107")) {
				ll_soking_del.setVisibility(View.VISIBLE);
			} else {
				ll_soking_del.setVisibility(View.GONE);
			}
		} else {
			ll_soking_del.setVisibility(View.GONE);
		}

		ll_soking_details.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);

	}

	private void isMyPraise() {

		// The praise icon is selected only for a logged-in user whose selfPraise flag on the item
		// is "1".
		if (getApp().getUserLoginInfo() != null && !Util.isEmpty(topicInfo.getSelfPraise())
				&& topicInfo.getSelfPraise().equals("1")) {

			tv_praise.setBackgroundResource(R.drawable.praise_grey_selected);

		} else {

			tv_praise.setBackgroundResource(R.drawable.ic_no_praise_selector);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void comment() {
		MobclickAgent.onEvent(getApplicationContext(), "comment");
		if (getApp().getUserLoginInfo() == null) {
			Intent intent = new Intent(SokingDetailsActivity.this, PersonageLoginActivity.class);
			startActivity(intent);
			AnimUtil.anim_start(this);

		} else {

			String content = mCommentEdit.getText().toString();

			// Text that is empty or equal to "null" is rejected with a hint instead of being sent.
			if (Util.isEmpty(content, "null")) {
				Util.showHintDialog(this, "评论内容不能为空", 1);
			} else {
				if (topicInfo != null) {
					// With no reply target the text is posted as a top-level comment with an empty
					// parent id.
					if (mCommentFragment.comment == null) {

						mArticleApi.comment(getToken(), "", topicInfo.getType() + "", topicInfo.getId(), content,
								-1, null, 110005, null, null, this);

					} else {
						// Reply text drops every "@" and the target user's name, for example "@Tom
						// hi" with target Tom becomes " hi", before the request is sent with the
						// target comment's id.
						String mContent = content.replace("@", "").replace(
								mCommentFragment.comment.getUserName() + "", "");
						if (!Util.isEmpty(mCommentFragment.comment.getParentId(), "null")) { // 回复评论

							mArticleApi.comment(getToken(), mCommentFragment.comment.getId(), topicInfo.getType()
									+ "", topicInfo.getId(), mContent, -1, null, 110005,
									null, null, this);

						} else { // 直接回复

							mArticleApi.comment(getToken(), mCommentFragment.comment.getId(), topicInfo.getType()
									+ "", topicInfo.getId(), mContent, -1, null, 110005,
									null, null, this);

						}
					}
				}

				// The reply target, hint and text are reset as soon as the request is sent,
				// without waiting for the reply.
				mCommentFragment.comment = null;
				mCommentEdit.setHint("" + getResources().getString(R.string.comment));
				mCommentEdit.setText("");
			}
		}
	}

	public void updatePraise() {
		// An item not yet praised by this user, where selfPraise is empty or not "1", sends a
		// praise; otherwise the praise is cancelled.
		if (topicInfo == null || Util.isEmpty(topicInfo.getSelfPraise()) || !topicInfo.getSelfPraise().equals("1")) {
			// 1：准备点赞
			// 0：准备取消点赞
			if (topicInfo != null) {
				// The flag is set before the request so isMyPraise below shows the new state at
				// once; the reply arrives under 110001.
				topicInfo.setSelfPraise("1");
				mArticleApi.praise(getToken(), "" + topicInfo.getType(), topicInfo.getId(), "1", -1, null,
						110001, null, null, this);
			}

			/* 准备取消点赞 */
		} else {

			// A cancel needs the user's own row in mPraises; if it is not found, no request is
			// sent and the flag stays "1".
			mPraisesPosition = AFUtil.findPraisePosition(mPraises, getApp().getUserLoginInfo().getId());
			if (mPraisesPosition != -1) {
				topicInfo.setSelfPraise("0");
				mArticleApi.praise(getToken(), topicInfo.getType() + "", topicInfo.getId(), "0", mPraisesPosition,
						mPraises.get(mPraisesPosition), 110002, null, null, this);

			}

		}
		isMyPraise();
	}

	/**
	 * Sizes the picture from its original dimensions and the first two values of getPhoneDpi, then
	 * loads it.
	 */
	private void setImageValue(ImageView img_link_picture, String url, int width, int height) {

		img_link_picture.setOnClickListener(new MyOnClick());
		ll_soking_home.setOnClickListener(new MyOnClick());

		ViewGroup.LayoutParams params = img_link_picture.getLayoutParams();

		int[] dpi = mBearUtil.getPhoneDpi();
		int widths = dpi[0];
		// For example with values {1080, 1920} and a 800 by 600 image, the height is 600 * 1080 /
		// 800 = 810; with a width of 0 the divisor becomes the second value instead.
		int itemHeight = height * dpi[0] / (width != 0 ? width : dpi[1]);

		// If the first value is 0 the height becomes a third of the second value; otherwise it is
		// raised to at least a quarter of it, for example 1920 / 4 = 480.
		if (widths == 0) {
			itemHeight = dpi[1] / 3;
		} else {
			if (itemHeight < dpi[1] / 4) {
				itemHeight = dpi[1] / 4;
			}
		}

		params.width = widths;
		params.height = itemHeight;
		img_link_picture.setLayoutParams(params);

		// A random placeholder colour shows behind the picture while it loads.
		int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);

		img_link_picture.setBackgroundColor(getResources().getColor(AppConstants.COLOER_BG_LIST.get(i)));

		// When the original width is unknown (0), a listener that is given the container and the
		// utility handles the picture once it is loaded.
		if (width != 0) {
			ImageLoader.getInstance().displayImage(url, img_link_picture, new MImageLoadingListener(this));
		} else {
			ImageLoader.getInstance().displayImage(url, img_link_picture,
					new MyImageLoadingListener(this, ll_soking_home, img_link_picture, url, mBearUtil));

		}

	}

	/**
	 * Opens the photo viewer with every image collected in mCheckPhotos.
	 */
	class MyOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SokingDetailsActivity.this, CheckPhotoActivity.class);
			intent.putParcelableArrayListExtra("urls", mCheckPhotos);
			startActivity(intent);
		}
	}

	/**
	 * Opens the video player with the item's source URL under two extra keys.
	 */
	class MyPlay implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent playIntent = new Intent(SokingDetailsActivity.this, VideoPlayerActivity.class);
			playIntent.putExtra(VideoPlayerActivity.VIDEO_PLAY_URL, topicInfo.getSourceUrl());
			playIntent.putExtra("video_url", topicInfo.getSourceUrl());
			startActivity(playIntent);
		}

	}

	/**
	 * Shows the fragment for id 1 (comments) or any other id (recommendations) in the shared
	 * container, reusing an existing fragment found by tag so each kind is added only once.
	 */
	public void updateContent(int id) {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();

			if (currentContentFragmentTag != null) {
				Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
				if (currentFragment != null) {
					tr.hide(currentFragment);
				}
			}

			String tag;
			Fragment fragment;

			switch (id) {
			case 1:
				tag = SokingCommentFragment.class.getSimpleName();
				Fragment soking = fm.findFragmentByTag(tag);
				if (soking != null) {
					fragment = soking;
				} else {
					fragment = new SokingCommentFragment();
				}
				// The comment fragment is stored for the callbacks here, and showing it also
				// restyles the info panel and shows the bottom input bar.
				mCommentFragment = (SokingCommentFragment) fragment;
				rl_soking_info.setBackgroundResource(R.drawable.bai_round_background);
				rl_soking_details.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				ll_details_bottom.setVisibility(View.VISIBLE);

				break;

			case 2:
				tag = RecommendFragment.class.getSimpleName();
				Fragment circle = fm.findFragmentByTag(tag);
				if (circle != null) {
					fragment = circle;
				} else {
					fragment = new RecommendFragment();
				}
				mRecommendFragment = (RecommendFragment) fragment;

				break;

			default:
				tag = RecommendFragment.class.getSimpleName();
				Fragment home = fm.findFragmentByTag(tag);
				if (home != null) {
					fragment = home;
				} else {
					fragment = new RecommendFragment();
				}
				mRecommendFragment = (RecommendFragment) fragment;
				break;
			}

			// An already-added fragment is only shown again; commitAllowingStateLoss avoids an
			// exception when this runs after the state is saved, and the tag is recorded only once
			// the commit is queued.
			if (fragment != null) {
				if (fragment.isAdded()) {
					tr.show(fragment);
				} else {
					tr.add(R.id.fl_recommend_comment, fragment, tag);
				}
				tr.commitAllowingStateLoss();
				currentContentFragmentTag = tag;
				currentId = id;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Fragments are removed and the receiver registered in onCreate is unregistered before the
		// base class tears down.
		removeAllFragment();
		if (mReceiver !=null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		
		super.onDestroy();

	}

	public long exitTime;

	public void onEventMainThread(PraiseMessage info) {

		if (!(info.getIsWhoPraise() == 3) && info.getIsLink() == 1) {
		}
	}

	public void onEventMainThread(CommentMessage info) {
		// Only events for this item change the count: type 1 adds one, type 2 removes one, and the
		// result is clamped at 0, so a removal at 0 stays at 0.
		if (info.getContentId().equals(topicInfo.getId())) {
			int count = topicInfo.getCommentCount();
			if (info.getType() == 1) { // 评论
				count = count + 1;
			} else if (info.getType() == 2) { // 删除回复及全部回复
				count = count - 1;
			}
			count = count < 0 ? 0 : count;
			topicInfo.setCommentCount(count); // 评论数量
			isComment();
			// After a comment change the page scrolls to its bottom.
			sv_details_top.fullScroll(ScrollView.FOCUS_DOWN);
			exitTime = System.currentTimeMillis();

		}
	}

	/**
	 * Unlike setCount, the comment count is shown without the 99+ cap, so 150 shows as "150".
	 */
	private void isComment() {
		if (topicInfo.getCommentCount() > 0) {
			tv_comment.setText(""+topicInfo.getCommentCount());
			tv_comment.setBackgroundResource(R.drawable.comment_selected);

		} else {
			tv_comment.setText("");
			tv_comment.setBackgroundResource(R.drawable.soking_no_comment_selector);
		}
	}

	public void onEventMainThread(QuadeFen quadeFen) {
		// Type 9 is the event setDelTopicInfo posts, so this screen skips its own deletion notice;
		// any other type for the same item id closes the screen.
		if (quadeFen.getType() != 9) {
			if (topicInfo != null) {
				if (quadeFen.getTopicInfo().getId().equals(topicInfo.getId())) {
					finish();
					AnimUtil.anim_finish(this);
				}
			}
		}
	}

	/**
	 * Broadcasts a deletion of the item on EventBus as type 9 with its list positions so other
	 * screens can drop it.
	 */
	public void setDelTopicInfo(int position, int group_position, RowsEntity entity) {
		QuadeFen quadeFen = new QuadeFen();
		quadeFen.setType(9);
		quadeFen.setPosition(position);
		quadeFen.setGroup_position(group_position);
		quadeFen.setTopicInfo(entity);
		EventBus.getDefault().post(quadeFen);
	}

	/**
	 * Opens the alert dialog screen with a title and a type extra.
	 */
	private void dialogShow(String title, String type) {
		Intent intent = new Intent(this, AlertDialogActivity.class);
		intent.putExtra("alertdialog_title", title);
		intent.putExtra("alertdialog_type", type);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the screen and still passes the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Delegates the choice between the poster's page and their homepage to Util.goSokeOrHomepage.
	 */
	private void ieNet(UserInfo userInfo) {
		BaseUser userloginInfo = getApp().getUserLoginInfo();
		mUtil.goSokeOrHomepage(this, userloginInfo, userInfo);
	}

	private String httpdeal(String url) {
		if (url != null) {
			if (!url.contains("https://") && !url.contains("http://")) {
				url = "http://" + url;
			}
		}
		return url;
	}

	/**
	 * Hides and removes both fragment kinds if added, and executePendingTransactions applies the
	 * removal at once instead of later.
	 */
	private void removeAllFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		Fragment recommendFragment = fm.findFragmentByTag(RecommendFragment.class.getSimpleName());
		if (recommendFragment != null && recommendFragment.isAdded()) {
			tr.hide(recommendFragment);
			tr.remove(recommendFragment);
		}

		Fragment commentFragment = fm.findFragmentByTag(SokingCommentFragment.class.getSimpleName());
		if (commentFragment != null && commentFragment.isAdded()) {
			tr.hide(commentFragment);
			tr.remove(commentFragment);
		}
		tr.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	public void setupUI(View view) {

		// Every view except text boxes and the send bar gets a touch listener that drops a pending
		// reply target and hides the keyboard; it returns false so the touch still reaches the
		// view.
		if (!(view instanceof EditText) && !(view instanceof LinearLayout && view.getId() == R.id.ll_send)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mCommentFragment != null && mCommentFragment.comment != null) {
						mCommentFragment.comment = null;
						mCommentEdit.setText("");
						mCommentEdit.setHint(getResources().getString(R.string.comment));
						mCommentEdit.clearFocus();
						Util.hideInput(SokingDetailsActivity.this, mCommentEdit);
					}
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			// Container children are visited recursively so nested views get the same listener.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	public ScrollView getSv_details_top() {
		return sv_details_top;
	}

	/**
	 * Listens for four actions from the phone-request and friend dialogs; from API 33 the receiver
	 * is registered as not exported, and below that senders must hold the app's receiver
	 * permission.
	 */
	private void inintReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("receiver_send_phonenumber_resuest_sockingdetail");
		mFilter.addAction("receiver_send_phonenumber_resuest_not_login");
		mFilter.addAction("receiver_send_phonenumber_resuest_add_friend");
		mFilter.addAction("receiver_send_phonenumber_resuest_call_my");
		mReceiver = new SendPhoneNumberRequestReceiver();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, mFilter, AppConstants.RECEIVER_PERMISSION, null);
		}
	}

	class SendPhoneNumberRequestReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Sends the logged-in user's id, id code, name and photo with the poster's id as a
			// phone request under code 2017, and shows the success hint without waiting for the
			// reply.
			if (intent.getAction().equals("receiver_send_phonenumber_resuest_sockingdetail")) {
				UserInfo loginUserInfo = getApp().getUserLoginInfo().getUserModel();
				SokingApi mApi = new SokingApi();
				mApi.phoneRequest(loginUserInfo.getId(), loginUserInfo.getIdCode(), loginUserInfo.getUserName(),
						loginUserInfo.getHeadPhotoUrl(), mUserInfo.getId(), "5", 2017,
						null, null, SokingDetailsActivity.this);
				Util.showHintDialog(SokingDetailsActivity.this,
						getResources().getString(R.string.request_send_success));

			} else if (intent.getAction().equals("receiver_send_phonenumber_resuest_not_login")) {
				Activity activity = getApp().getActivityByName(PersonageLoginActivity.class.getName());
				String type = intent.getStringExtra("type");
				// The login screen opens only for type "13" and only when it is not already
				// running.
				if (activity == null && !Util.isEmpty(type) && type.equals("13")) {
					Intent intent1 = new Intent(SokingDetailsActivity.this, PersonageLoginActivity.class);
					startActivity(intent1);
				}
			} else if (intent.getAction().equals("receiver_send_phonenumber_resuest_add_friend")) {
				String type = intent.getStringExtra("type");
				// Type "17" opens friend verification for the poster, passing the logged-in user's
				// type.
				if ("17".equals(type)) {
					Intent intent1 = new Intent(SokingDetailsActivity.this, FriendVerifyActivity.class);
					intent1.putExtra("userinfo", mUserInfo);
					intent1.putExtra("activity_type", getApp().getUserLoginInfo().getUserType());
					startActivity(intent1);
					AnimUtil.anim_start(SokingDetailsActivity.this);
				}
			} else if (intent.getAction().equals("receiver_send_phonenumber_resuest_call_my")) {
				AnimUtil.anim(SokingDetailsActivity.this, PersonageSettingActivity.class);
			}

		}

	}


	/**
	 * Reads the scroll offset, view height and content height on each move and returns false, so
	 * the touch is never consumed.
	 */
	class TouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			switch (motionEvent.getAction()) {

				case MotionEvent.ACTION_MOVE:
					int contentTop = view.getScrollY();

					int layoutHeight = view.getHeight();

					int scrollerHeight = getSv_details_top().getChildAt(0).getMeasuredHeight();
					
					break;

				default:
					break;
			}
			return false;
		}

	}
	
	private void inputIsHide() { // 记录根布局与内容的高度差，用于判断软键盘是否弹出
		rl_soking_full_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// For example a root of 1920 and a layout of 1900 gives 20, which allows comment
				// paging; an open keyboard shrinks the layout, say to 1100, giving 820.
				heightDiff = rl_soking_full_text.getRootView().getHeight() - rl_soking_full_text.getHeight();
			}
		});
	}

}
