/*
 * Runs the key-grid home screen: a search box above a dial-pad style grid whose keys either insert
 * digits or act on what has been typed. Digit-only text triggers a user-id lookup whose result
 * fills the search list; the function keys place calls, open navigation, the browser or the search
 * screen, or toggle one of four history lists. The grid listener, the history list, the text
 * watcher and the handler share state through mSearchIePhoneNavi, searchClick, userlist,
 * mHistorylist and friendinfo. onCreateView must run findByID, init, initReceiver and initListener
 * in that order, and the long-press delete key feeds the handler from a Timer thread.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.FriendVerifyActivity;
import com.quadefen.activity.GpsActivity;
import com.quadefen.activity.QuadeFenSearchActivity;
import com.quadefen.activity.QrCaptureActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.dialog.AccwizMagickeyActivity;
import com.quadefen.activity.dialog.AddressBooKActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.adapter.MagickeyAdapter;
import com.quadefen.adapter.MagickeyAddressBookAdapter;
import com.quadefen.adapter.MagickeyUserSearchAdapter;
import com.quadefen.bean.LocationHistoryBean;
import com.quadefen.common.FriendApi;
import com.quadefen.common.SearchAPI;
import com.quadefen.dao.BearUserDao;
import com.quadefen.dao.MagickeyNaviDao;
import com.quadefen.dao.MagickeySearchDao;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.LunarCalendar;
import com.quadefen.utils.PhoneUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.UserUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.gridview.MyGridView;
import com.log.BearLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class MagickeyFragment extends BaseFragment{
	
	/**
	 * Broadcast actions handled by SendPhoneNumberRequestReceiver; all five are added to the
	 * filter in initReceiver.
	 */
	public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_SEARCH = "receiver_send_phonenumber_resuest_magickey_search";
	
	public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_NOT_LOGIN = "receiver_send_phonenumber_resuest_magickey_not_login";
	
	public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_ADD_FRIEND = "receiver_send_phonenumber_resuest_magickey_add_friend";
	
	public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_CALL_MY = "receiver_send_phonenumber_resuest_magickey_call_my";
	
	public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY = "receiver_send_phonenumber_resuest_magickey";
	
	/**
	 * Bundle key under which a handler message carries either a LocationHistoryBean or a UserInfo.
	 */
	public static final String MESSAGE_USERINFO = "message_userinfo";

	/**
	 * Equals the extra key keyboardSearch writes the query under when it opens
	 * QuadeFenSearchActivity.
	 */
	public static final String SEARCH_CONTENT = "search_content";

	public static final String SEARCH_GOBACK_TIP = "search_goback_tip";
	
		/**
		 * Bundle key whose value, "serializable" or "parcelable", tells handleMessage how to read
		 * MESSAGE_USERINFO.
		 */
		public static final String MESSAGE_USER_BEAN_TYPE = "message_user_bean_type";
		/**
		 * Handler message codes: 10 and 11 act on friendinfo, 12 and 14 come from MyTimerTask, and
		 * 15 and 16 open a user; all seven are switched on in handleMessage.
		 */
		public static final int MESSAGE_IE_CODE = 11;

		public static final int MESSAGE_PHONE_CODE = 10;
		
		private static final int MESSAGE_DELETE_EDITTEXT = 12;
	
		protected static final int MESSAGE_DELETE_LONG_KEYDOWN = 14;
		public static final int MESSAGE_SCROLL_LISTVIEW = 13;

		public static final int MESSAGE_ICON_CLICK = 15;
	
	
		public static final int MESSAGE_NAME_ADN_ID_CLCIK = 16;
	
	/**
	 * Network client; its search and phone-request calls report back through successData or
	 * requestFailure with their request code.
	 */
	private SearchAPI mApi ;

	protected static final String TAG = MagickeyFragment.class.getSimpleName();
	/**
	 * Repeating timer for the held delete key; it is created on each long press and cancelled on
	 * ACTION_UP or once the text is empty.
	 */
	private Timer timer;
	/**
	 * Names the history list now shown ("phone", "navi", "search" or "ie"), or "" when none is;
	 * hideShowRecord reads it to toggle the list.
	 */
	private String mSearchIePhoneNavi;
	/**
	 * Set by a long press on key 14 so that the click which follows returns without deleting a
	 * second character.
	 */
	private boolean mGridViewDeleteLongClick;
	private MagickeySearchDao mSearchdao;
	private Util mUtil;
	private SharedPreferences sp;
	private PopupWindow mPopupWindow;
	
	/**
	 * Type names passed to MagickeyAdapter via setAdapter; they pair with the int types 0, 1, 2
	 * and 3 used there.
	 */
	public static String MAGICKEY_PHOINE_CALL = "phone_call";
	public static String MAGICKEY_NAVIGATION = "navigation";
	public static String MAGICKEY_SEARCH = "search";
	public static String MAGICKEY_IE = "ie";
	
	
	private EditText search_natigagion_edittext;
	private MyGridView mGridView;
	private ImageView search;
	private ListView mBearTAListView;
	private ListView mSearchListView;
	private ImageView mIdbearlog;
	private TextView mMounth;
	private RelativeLayout mDateRl;
	private TextView oldday;
	private TextView week;
	private LunarCalendar lunarCalendar;
	private ImageView mSearch_natigagion_image_footicon;
	private ContentResolver cr;
	private String mImie;
	private UserInfo friendinfo;
	private BearUserDao bearUserDao;
	/**
	 * Raised by searchCancel; the text watcher clears it on every text change, so it can suppress
	 * at most the one change that follows.
	 */
	private boolean cancelButton;
	private BearUtil util;
	private ConvertUtil convertutil;

	/**
	 * True while the search box is in edit mode; it switches the foot icon between cancelling and
	 * opening the QR scanner.
	 */
	private boolean searchClick;

	private ImageView img_question_mark;

	/**
	 * Creates the API client here, before onCreateView, so the text watcher and receiver can use
	 * it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = new SearchAPI();
	}

	/**
	 * Handles the user-id lookup sent by the text watcher with code 1120. If the box was emptied
	 * while the request was pending, stale results are cleared; otherwise, on res "1", the rows in
	 * pageListVo replace userlist, the history list is hidden and the search list is shown with a
	 * new or updated adapter.
	 */
	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		BearLog.i(TAG, "魔键===" + responseInfo.result);
		if (requestCode == 1120) {
			if (Util.isEmpty(search_natigagion_edittext.getText().toString(), "")) {
				if (userlist != null) {
					userlist.clear();
				}
				if (usersearchadapter != null) {
					usersearchadapter.notifyDataSetChanged();
				}
			} else if (jsonObject.getString("res").equals("1")) {
				if (userlist != null) {
					userlist.clear();
				}
				userlist = JSON.parseArray(JSONObject.parseObject(jsonObject.getString("pageListVo")).getString("rows"),
						UserInfo.class);
				mBearTAListView.setVisibility(View.GONE);
				mSearchIePhoneNavi = "";
				if (usersearchadapter == null) {
					usersearchadapter = new MagickeyUserSearchAdapter(getContext(), userlist,
							mUtil.getUserIdcode(getActivity()), handler, "magickey");
					mSearchListView.setAdapter(usersearchadapter);
				} else {
					usersearchadapter.update(userlist);
				}
				hideQuadeFenLog();
				mSearchListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Failures are only logged; the lists stay as they were.
	 */
	@Override
	public void requestFailure(int requestCode, int position, String msg, Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		BearLog.e(TAG, "[requestFailure] requestCode:" + requestCode + " msg:" + msg);
	}

	/**
	 * True only while the history list is on screen.
	 */
	public boolean isShow() {
		boolean result = false;
		if (mBearTAListView != null && mBearTAListView.getVisibility() == View.VISIBLE) {
			result = true;
		}
		return result;
	}

	/**
	 * Leaves search mode: restores the logo and date, hides both lists, resets the list state,
	 * puts the QR icon back, empties the box and hides the keyboard. cancelButton is raised before
	 * setText(null) so the resulting text change is recognised.
	 */
	private void searchCancel() {
		showQuadeFenLog();
		mBearTAListView.setVisibility(View.GONE);
		mSearchListView.setVisibility(View.GONE);
		mSearchIePhoneNavi = "";
		cancelButton = true;
		searchClick = false;
		mSearch_natigagion_image_footicon.setImageResource(R.drawable.ic_qr_code);
		search_natigagion_edittext.setBackgroundColor(getResources().getColor(R.color.white));
		search_natigagion_edittext.setText(null);
		search_natigagion_edittext.setCursorVisible(false);
		Util.hideInput(getActivity(), search_natigagion_edittext);
	}
	/**
	 * Wires every control of the screen; it needs the views found in findByID and the helpers
	 * built in init.
	 */
	@Override
	public void initListener() {
		super.initListener();
		// The foot icon is a cancel button while searchClick is set and a QR-scanner shortcut
		// otherwise.
		mSearch_natigagion_image_footicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(searchClick){
					searchCancel();
				}else{
					Intent intent = new Intent(getActivity(), QrCaptureActivity.class);
					startActivity(intent);
				}
			}
		});

		// Acts on a tapped history row according to its record type; rows of any type other than
		// navi, search or ie are treated as phone numbers and dialled.
		mBearTAListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mHistorylist != null && mHistorylist.size()>0) {
						
						// A null record type also falls through to the dialling branch.
						String mRecordType = mHistorylist.get(position).getRecordtype();
						if (mRecordType != null && mRecordType.equals("navi")) {
								MobclickAgent.onEvent(getActivity(), "navForOther");
								Intent intent = new Intent(getActivity(), GpsActivity.class);
								// Passes the current typed keyword under NAVI_USERID, while the
								// UserInfo below is built from the tapped record.
								intent.putExtra(NAVI_USERID, searchKeyword);
								
								UserInfo info = new UserInfo();
								info.setNaviusetype("onlyidcode");
								info.setIdCode(mHistorylist.get(position).getIdcode());
								info.setUserName(mHistorylist.get(position).getName());
								info.setPositionStatic(mHistorylist.get(position).getUserPositionUse());
								info.setHeadPhotoUrl(mHistorylist.get(position).getIconurl());
								info.setId(mHistorylist.get(position).getUserid());
								Log.e(TAG,"id="+mHistorylist.get(position).getUserid()+"   idcode=="+mHistorylist.get(position).getIdcode());
								intent.putExtra("gps_user", info );
								startActivity(intent);
								AnimUtil.anim_start(getActivity());
							
						} else {
							if (mRecordType != null && mRecordType.equals("search")) {
								MobclickAgent.onEvent(getActivity(), "SearchForOther");
								// Re-runs a past search without saving it again, since
								// searchresult is false.
								keyboardSearch(mHistorylist.get(position).getSearchstr(), false, "");
							}else if(mRecordType != null && mRecordType.equals("ie")){
								MobclickAgent.onEvent(getActivity(), "enterOhterWebSite");
								// Homepage rows go through the handler as a serialized
								// LocationHistoryBean, so handleMessage rebuilds friendinfo from
								// it before calling ieNet.
								Message message = new Message();
								message.what= MESSAGE_IE_CODE;
								Bundle bundle = new Bundle();
								bundle.putString(MESSAGE_USER_BEAN_TYPE, "serializable");
								bundle.putSerializable(MESSAGE_USERINFO,
										mHistorylist.get(position));
								message.setData(bundle);
								handler.sendMessage(message);
							}else {
								MobclickAgent.onEvent(getActivity(),"telForOther");
								// ACTION_CALL dials at once rather than showing the dialler.
								Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mHistorylist.get(position).getPhonenumber()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						}
			
				}
			}
		});
		
		search_natigagion_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Returns true only when offline, consuming the action; otherwise false lets
					// the default editor action run as well.
					if(!Util.networkStatusOK(getContext())){
						Toast.makeText(getContext(),"请检查网络",Toast.LENGTH_SHORT).show();
						return true;
					}else {
						MobclickAgent.onEvent(getActivity(), "searchForKeyword");
						String mUrl = search_natigagion_edittext.getText()
								.toString();
						// Whitespace-only input leaves search mode instead of searching.
						if (mUrl.trim().equals("")) {
							searchCancel();
						} else {
							// Text that StrUtil judges to be a URL gets a prefix from
							// addHttpPrefix and opens in the browser; anything else becomes a
							// saved keyboard search.
							if (StrUtil.urlJudge(mUrl)) {
								mUrl = StrUtil.addHttpPrefix(mUrl);
								Intent intent = new Intent(getActivity(), BrowserMultiwindowActivtiy.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								Bundle bundle = new Bundle();
								bundle.putString("cool_net_url", mUrl);
								intent.putExtras(bundle);
								startActivity(intent);
							}else {
								keyboardSearch(search_natigagion_edittext.getText().toString(), true,
										"SEARCH_CHANNEL_BEAR_KEYBORD_SEARCH");
							}
						}
					}
					return false;
			}
		});
		
		search_natigagion_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the box itself rather than s; both hold the same text here.
				int length = search_natigagion_edittext.getText().length();
				String searchContent = search_natigagion_edittext.getText().toString();
				// Empty text drops the previous lookup results so stale users are not offered.
				if(length <= 0 && userlist != null){
					userlist.clear();
				}
				// Digit-only input is looked up as a user id
				if(length > 0 && Pattern.compile("[0-9]*").matcher(searchContent).matches()){
					// Skips the lookup while cancelButton is set; each digit change otherwise
					// sends a new request with code 1120.
					if(!cancelButton){
						mApi.searchByUserId("0",searchContent
								,getToken()
								,1120
								,null,MagickeyFragment.this,null);
					}

				}
				cancelButton = false;
				// An emptied box also hides the history list and brings back the logo.
				if (Util.isEmpty(searchContent)) {
					hiddenaddressbooklist();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		search_natigagion_edittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The first tap on non-empty text enters search mode, shows the cancel icon
					// and selects all the text; a tap while already in search mode only clears
					// focus.
					if (search_natigagion_edittext.getText().toString().length() > 0) {
						search_natigagion_edittext.setCursorVisible(true);
						if (!searchClick) {
							searchClick = true;
							mSearch_natigagion_image_footicon.setImageResource(R.drawable.ic_cancel);
							mSearch_natigagion_image_footicon.setVisibility(View.VISIBLE);
							search_natigagion_edittext.requestFocus();
							// Re-setting the same text before selectAll makes the whole current
							// text the selection.
							search_natigagion_edittext.setText(search_natigagion_edittext.getText().toString());
							search_natigagion_edittext.selectAll();
						} else {
							search_natigagion_edittext.clearFocus();
						}
					} else {
						search_natigagion_edittext.setCursorVisible(true);

					}
			}
		});
		
		mGridView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Releasing the finger stops the repeating delete started by a long press on key
				// 14.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (timer != null) {
						timer.cancel();
					}
				}
				return false;
			}
		});
		
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 14 is the delete key; holding it removes characters until release or
				// until the box is empty.
				if (position == 14) {
					mGridViewDeleteLongClick = true;
					if (!search_natigagion_edittext.getText().toString()
							.equals("")) {
						// Delay 0 and period 100 ms: the first character goes at once, then one
						// more every 100 ms; a box holding "123" is empty after the third run.
						timer = new Timer();
						MyTimerTask mTask = new MyTimerTask();
						timer.schedule(mTask, 0, 100);
					}
				}
				// Returning false leaves the event unconsumed; the flag above makes the next click
				// on key 14 return early.
				return false;
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Captures the trimmed text before the branches below, which decide by whether it
				// is empty.
				searchKeyword = search_natigagion_edittext.getText().toString().trim();
				// Created lazily because the navigation and homepage keys both read history from
				// it.
				if (naidao == null) {
					naidao = new MagickeyNaviDao(getActivity()
							.getApplicationContext());
				}
				// Map grid positions to keypad digits; function keys are handled in their own branches
				if (position == 0) {
					// Positions 0-2 become digits 1-3, 8-10 become 7-9 and 13 becomes 0; positions
					// 4-6 keep their own values, so tapping position 9 inserts "8".
					position = 1;
				}else if (position == 1) {
					position = 2;
				}else if (position == 2) {
					position = 3;
				}
				else if (position == 8) {
					position = 7;
					int index = search_natigagion_edittext
							.getSelectionStart();
					Editable editable = search_natigagion_edittext.getText();
					editable.insert(index, position + "");
				} else if (position == 9) {
					position = 8;
				} else if (position == 10) {
					position = 9;
				}else if (position == 3) {
					
					// Moved to 103 so the call key cannot be taken for digit 3 by the final
					// insert, which excludes 103.
					position = 103;
					// With an empty box the call key toggles the call-history list; with text it
					// dials the text when it is all digits.
					if (searchKeyword.equals("")) {
						boolean phone = hideShowRecord("phone");
						if (phone) {
							showQuadeFenLog();
							return;
						}
						removeHistory();
						MobclickAgent.onEvent(getActivity(), "callHistoryList");
						// Call history comes from BearUtil and is shown with list type 0.
						mHistorylist = util.getcallrecords(getActivity().getApplicationContext());
						if (mHistorylist != null && mHistorylist.size() > 0) {
							setAdapter(mHistorylist, MAGICKEY_PHOINE_CALL, 0);
							mBearTAListView.setVisibility(View.VISIBLE);
							hideQuadeFenLog();
							search_natigagion_edittext.setHint("最近通话记录");
						}else {
							hiddenaddressbooklist();
							
							search_natigagion_edittext.setHint("无通话记录");
							// The "no records" hint is replaced by the normal hint after 2
							// seconds.
							new Handler().postDelayed(new Runnable(){

								@Override
								public void run() {
									search_natigagion_edittext.setHint("");
									search_natigagion_edittext.setHint(getString(R.string.net_search_hint));
								}
								
							}, 2000);
						}
	
					}else {
						if (TextUtils.isDigitsOnly(searchKeyword)) {
							PhoneUtil phoneutil = new PhoneUtil(getContext());
							phoneutil.call(searchKeyword);
						}
						else {
							Toast.makeText(getContext(),"请输入正确的电话号码",Toast.LENGTH_SHORT).show();
						}

					}
				} else if (position == 7) {
					// Position 7 opens the address book; no digit is inserted for it.
					MobclickAgent.onEvent(getActivity(), "addressList");
					try {
						AnimUtil.anim(getActivity(), AddressBooKActivity.class);
					} catch (Exception e) {
						BearLog.e(TAG,e.getLocalizedMessage());
						e.printStackTrace();
					}
				} else if (position == 11) {
					// Position 11 is the navigation key: with an empty box it toggles navigation
					// history, otherwise it navigates to the looked-up user whose id code equals
					// the text.
					removeHistory();
					if (searchKeyword.equals("")) {
						boolean navi = hideShowRecord("navi");
						if (navi) {
							showQuadeFenLog();
							return;
						}
						MobclickAgent.onEvent(getActivity(), "navHistoryList");
						// Navigation history is read for the logged-in user id or the IMEI, as
						// chosen by UserUtil.
						mHistorylist = naidao.findHistoryRecord(userUtil.getUserIdOrImei());
						Log.e(TAG,"mHistorylist="+mHistorylist.size());
						if (mHistorylist != null && mHistorylist.size()> 0) {
							setAdapter(mHistorylist, MAGICKEY_NAVIGATION, 1);
							mBearTAListView.setVisibility(View.VISIBLE);
							hideQuadeFenLog();
							search_natigagion_edittext.setHint("最近导航记录");
						}else {
							hiddenaddressbooklist();
							
							search_natigagion_edittext.setHint("无导航记录");
							new Handler().postDelayed(new Runnable(){

								@Override
								public void run() {
									search_natigagion_edittext.setHint("");
									search_natigagion_edittext.setHint(getString(R.string.net_search_hint));
								}
								
							}, 2000);
						}
						
						
						
					}else {
						// Every user whose id code matches starts GpsActivity; with no match, or
						// with no lookup results at all, a hint dialog appears instead.
						boolean isCode = false;
						if (userlist != null && userlist.size() >0) {
							for (int i = 0; i < userlist.size(); i++) {
								String idcode = userlist.get(i).getIdCode();
								if (idcode.equals(searchKeyword.trim())) {
									isCode = true;
									Intent intent = new Intent(getActivity(), GpsActivity.class);
									intent.putExtra(NAVI_USERID, searchKeyword);
									
									UserInfo info = new UserInfo();
									info.setNaviusetype("onlyidcode");
									info.setIdCode(searchKeyword);
									intent.putExtra("gps_user", userlist.get(i) );
									startActivity(intent);
									AnimUtil.anim_start(getActivity());
								} 
							}
							if (!isCode) {
								Util.showHintDialog(getActivity(), getActivity().getString(R.string.no_id_code_hint));
							}
						}else {
							Util.showHintDialog(getActivity(), getActivity().getString(R.string.no_id_code_hint));
						}
					}
				} else if (position == 12) {
					// Position 12 is the homepage key: an empty box toggles the homepage history
					// list, read through the navigation DAO with type "ie".
					if (searchKeyword.equals("")) {
						boolean ie = hideShowRecord("ie");
						if (ie) {
							showQuadeFenLog();
							return;
						}
						removeHistory();
						MobclickAgent.onEvent(getActivity(), "websiteHistoryList");
						mHistorylist = naidao.findAllNavi(userUtil.getUserIdOrImei(), "ie");
						if (mHistorylist != null && mHistorylist.size() > 0) {
							
							mBearTAListView.setVisibility(View.VISIBLE);
							setAdapter(mHistorylist, MAGICKEY_IE, 3);
							hideQuadeFenLog();
							search_natigagion_edittext.setHint("最近主页记录");
						}else {
							hiddenaddressbooklist();
							
							search_natigagion_edittext.setHint("无主页记录");
							new Handler().postDelayed(new Runnable(){

								@Override
								public void run() {
									search_natigagion_edittext.setHint("");
									search_natigagion_edittext.setHint(getString(R.string.net_search_hint));
								}
								
							}, 2000);
						}
						
					}else {
						BaseUser userinfo = ((SApplication) getActivity().getApplication()).getUserLoginInfo();
						// With lookup results the first user's homepage opens; otherwise URL-like
						// text opens in the browser and any other text becomes a saved search.
						if (userlist != null && userlist.size()> 0) {
							ieNet(userinfo, userlist.get(0));
						}else if (StrUtil.urlJudge(searchKeyword)) {
							Intent intent = new Intent(getActivity(), BrowserMultiwindowActivtiy.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							Bundle bundler = new Bundle();
							bundler.putString("cool_net_url", Util.httpdeal(searchKeyword));
							intent.putExtras(bundler);
							startActivity(intent);
						}else {
							keyboardSearch(search_natigagion_edittext.getText().toString(), true, 
									"SEARCH_CHANNEL_HOME_PAGE");
						}
					}
				} else if (position == 13) {
					// Position 13 is digit 0 and reaches the final insert.
					position = 0;
				} else if (position == 14) {
					// A click that follows a long press on delete is swallowed, as MyTimerTask has
					// already been deleting.
					if (mGridViewDeleteLongClick) {
						mGridViewDeleteLongClick = false;
						return;
					}
					// With no selection, one character before the cursor is removed; a selection
					// starting at 0 is removed whole. For "123" with the cursor at 3 the result is
					// "12".
					int index = search_natigagion_edittext.getSelectionStart();
					int end = search_natigagion_edittext.getSelectionEnd();
					if (index > 0 && index == end) {
						Editable editable = search_natigagion_edittext.getText();
						editable.delete(index - 1, index);
					} else if (index == 0 && end > 0) {
						search_natigagion_edittext.getText().delete(index, end);
					}
					// Once the cursor is back at the start, both lists are hidden and the logo
					// returns.
					if (search_natigagion_edittext.getSelectionStart() == 0) {
						showQuadeFenLog();
						mSearchListView.setVisibility(View.GONE);
						mBearTAListView.setVisibility(View.GONE);
						mSearchIePhoneNavi = "";
					}
				} else if (position == 15) {
					// The search key checks the network before anything else; offline it only
					// shows a toast.
					if(!Util.networkStatusOK(getContext())){
						Toast.makeText(getContext(),"请检查网络",Toast.LENGTH_SHORT).show();
					}else {
						if (mSearchdao == null) {
							mSearchdao = new MagickeySearchDao(
									getActivity().getApplicationContext());
						}
						// An empty box toggles the saved search history; otherwise URL-like text
						// opens in the browser and other text is searched and saved.
						if(searchKeyword.trim().equals("")){
							boolean search = hideShowRecord("search");
							if (search) {
								showQuadeFenLog();
								return;
							}
							MobclickAgent.onEvent(getActivity(), "seachHistoryList");
							removeHistory();
							mHistorylist = mSearchdao.findAllSearch();
							if (mHistorylist != null && mHistorylist.size()> 0) {
								
								setAdapter(mHistorylist, MAGICKEY_SEARCH, 2);
								mBearTAListView.setVisibility(View.VISIBLE);
								hideQuadeFenLog();
								search_natigagion_edittext.setHint("搜索记录");
							}else {
								
								hiddenaddressbooklist();
								search_natigagion_edittext.setHint("无搜索记录");
								new Handler().postDelayed(new Runnable(){

									@Override
									public void run() {
										search_natigagion_edittext.setHint("");
										search_natigagion_edittext.setHint(getString(R.string.net_search_hint));
									}
									
								}, 2000);
							}
						}else {
							MobclickAgent.onEvent(getActivity(), "searchForKeyword");
							if (StrUtil.urlJudge(searchKeyword)) {
								searchKeyword = StrUtil.addHttpPrefix(searchKeyword);
								Intent intent = new Intent(getActivity(), BrowserMultiwindowActivtiy.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								Bundle bundle = new Bundle();
								bundle.putString("cool_net_url", Util.httpdeal(searchKeyword));
								intent.putExtras(bundle);
								startActivity(intent);
							}else {
								keyboardSearch(searchKeyword, true, "SEARCH_CHANNEL_BEAR_KEYBORD_SEARCH");
							}
							
						}
					}
				}
				

				// Digit keys insert their digit at the cursor
				if(position != 103 && position != 7 && position != 11 && position != 12 && position != 14 && position != 15){
					// Reached only for digit keys; inserting at the selection start puts the digit
					// at the cursor rather than at the end.
					int index = search_natigagion_edittext.getSelectionStart();
					Editable editable = search_natigagion_edittext.getText();
					editable.insert(index, position+"");
				}

				
			}
			
		});
		
		// The fragment is the click listener for both views; onClick below handles only the
		// question mark and leaves the rest to BaseFragment.
		search.setOnClickListener(this);

		img_question_mark.setOnClickListener(this);
		
	}

	/**
	 * Tapping the question mark hides it for good by storing helpMagickey = 1, which init checks,
	 * and then opens the help activity.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.img_question_mark:
				img_question_mark.setVisibility(View.GONE);
				getActivity().getSharedPreferences("quadefen-2",Context.MODE_PRIVATE).edit().putInt("helpMagickey",1).commit();
				Intent intent = new Intent(getActivity(), AccwizMagickeyActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Empties the current history list in place before it is replaced by freshly read records.
	 */
	private void removeHistory() {
		if (mHistorylist != null) {
			mHistorylist.removeAll(mHistorylist);
		}
	}

	/**
	 * Looks up the views from the inflated layout; it must run before init and initListener, which
	 * use these fields.
	 */
	@Override
	public void findByID(View view) {
		super.findByID(view);
		search_natigagion_edittext = (EditText) view.findViewById(R.id.search_natigagion_edittext);
		mGridView = (MyGridView) view.findViewById(R.id.magickey_key_gridview);
		search = (ImageView) view.findViewById(R.id.search_natigagion_image_icon);
		mBearTAListView = (ListView) view.findViewById(R.id.magickey_addressbook_listview);
		mSearchListView = (ListView) view.findViewById(R.id.magickey_search_listview);
		mIdbearlog = (ImageView) view.findViewById(R.id.quadefen_log);
		mMounth = (TextView) view.findViewById(R.id.mounth);
		mDateRl = (RelativeLayout) view.findViewById(R.id.date);
		oldday = (TextView) view.findViewById(R.id.oldday);
		mSearch_natigagion_image_footicon = (ImageView) view.findViewById(R.id.search_natigagion_image_footicon);
		week = (TextView) view.findViewById(R.id.week);
		// The screen starts with the QR icon and a hidden cursor, and searchClick false to match.
		mSearch_natigagion_image_footicon.setImageResource(R.drawable.ic_qr_code);
		search_natigagion_edittext.setCursorVisible(false);
		search_natigagion_edittext.requestFocus();

		img_question_mark = (ImageView) view.findViewById(R.id.img_question_mark);
	}
	
	/**
	 * INVISIBLE, not GONE, keeps the logo and date taking their space while a list covers them.
	 */
	private void hideQuadeFenLog() {
		if (mIdbearlog != null) {
			mIdbearlog.setVisibility(View.INVISIBLE);
		}
		if (mMounth != null) {
			mMounth.setVisibility(View.INVISIBLE);
		}
		if (mDateRl != null) {
			mDateRl.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Also restores the normal search hint, replacing any history-title or "no records" hint.
	 */
	private void showQuadeFenLog() {
		search_natigagion_edittext.setHint(getString(R.string.net_search_hint));
		if (mIdbearlog != null) {
			mIdbearlog.setVisibility(View.VISIBLE);
		}
		if (mMounth != null) {
			mMounth.setVisibility(View.VISIBLE);
		}
		if (mMounth != null) {
			mMounth.setVisibility(View.VISIBLE);
		}
		if (mDateRl != null) {
			mDateRl.setVisibility(View.VISIBLE);
		}
	}

	// Toggles the history list of the given type; returns true when the list was hidden
	public boolean hideShowRecord(String str) {
		// Example: an empty box and the call key tapped twice; the first call sets "phone" and
		// returns false so the list is shown, the second finds "phone", hides the list and returns
		// true.
		Log.e(TAG,"str="+str+"  mSearchIePhoneNavi="+mSearchIePhoneNavi);
		if (str.equals("phone")) {
			if (mSearchIePhoneNavi.equals("phone")) {
				mBearTAListView.setVisibility(View.GONE);
				mSearchIePhoneNavi = "";
				return true;
			}
			mSearchIePhoneNavi = "phone";
		}else if (str.equals("navi")) {
			if (mSearchIePhoneNavi.equals("navi")) {
				mBearTAListView.setVisibility(View.GONE);
				mSearchIePhoneNavi = "";
				return true;
			}
			mSearchIePhoneNavi = "navi";
		}else if (str.equals("search")) {
			if (mSearchIePhoneNavi.equals("search")) {
				mBearTAListView.setVisibility(View.GONE);
				mSearchIePhoneNavi = "";
				return true;
			}
			mSearchIePhoneNavi = "search";
		}else if (str.equals("ie")) {
			if (mSearchIePhoneNavi.equals("ie")) {
				mBearTAListView.setVisibility(View.GONE);
				mSearchIePhoneNavi = "";
				return true;
			}
			mSearchIePhoneNavi = "ie";
		}
		return false;
	}

	/**
	 * Hides the history list and forgets which one was shown, so the next key press shows a list
	 * again instead of toggling it off.
	 */
	public void hiddenaddressbooklist() {
		if (mBearTAListView != null) {
			mBearTAListView.setVisibility(View.GONE);
			mSearchIePhoneNavi = "";
		}
		showQuadeFenLog();
	}

	
	/**
	 * One-time setup after findByID: helpers, DAOs, IMEI, keyboard manager, grid adapter, date
	 * text and the help marker.
	 */
	@SuppressLint("NewApi")
	@Override
	public void init() {
		super.init();
		// Stored but not read anywhere in this class.
		sp = this.getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
		search_natigagion_edittext.setHint(getString(R.string.net_search_hint));
		this.mUtil = Util.getInstance(getContext());
		if (bearUserDao == null) {
			bearUserDao = new BearUserDao(getActivity().getApplicationContext());
		}
		
		this.mUtil = Util.getInstance(getContext());
		// The IMEI is the owner id for searches saved while no user is logged in.
		mImie = mUtil.getImei(getActivity());
		
		mInput = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Must be non-null before hideShowRecord calls equals on it.
		mSearchIePhoneNavi = "";
		cr = getActivity().getApplicationContext().getContentResolver();
		MagickeyAdapter adapter = new MagickeyAdapter(getActivity());
	    mGridView.setAdapter(adapter);
	    
	    DisplayMetrics dm = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    setDateShow();
	    util = new BearUtil(getActivity());

		// -1 is the default returned when helpMagickey was never written, meaning the help screen
		// has not been opened yet.
		int help = getActivity().getSharedPreferences("quadefen-2",Context.MODE_PRIVATE).getInt("helpMagickey",-1);
		if (help == -1){
			img_question_mark.setVisibility(View.VISIBLE);
		}
        
	}
	
	/**
	 * Fills the solar and lunar date views for today. The month's short name is spaced letter by
	 * letter and followed by "- " and the day, so a name "Abc" on day 5 gives "A b c - 5 ".
	 */
	public void setDateShow() {
		if (oldday != null) {
			Date date = new Date();
			lunarCalendar = new LunarCalendar(date);
			oldday.setText(""
					+ lunarCalendar.dateToString());
			week.setText("" + lunarCalendar.getWeek(date).getChineseName());
			String month = lunarCalendar.getMonth(date).getShortName();
			StringBuffer mBuffer = new StringBuffer();
			for (int i = 0; i < month.length(); i++) {
				mBuffer.append(month.charAt(i) + " ");
			}
			mBuffer.append("- ");
			mBuffer.append(""
					+ DateFormat.format("d", date));
			mMounth.setText("" + mBuffer.toString());
		}
	}

    /**
     * Created in init; used only to hide the soft keyboard.
     */
    private InputMethodManager mInput;
	private MagickeyNaviDao naidao;
	/**
	 * Users returned by the last id lookup; the navigation, homepage and icon-click paths read
	 * from it.
	 */
	private List<UserInfo> userlist;
	public final String NAVI_USERID = "navi_userid";
	/**
	 * Trimmed box text captured at each grid tap.
	 */
	private String searchKeyword = "";
	private UserUtil userUtil;
	
	/**
	 * Starts a search for the given text, first saving it to search history when searchresult is
	 * true. The extras carry the text, a return tip of 0 and the channel name.
	 */
	private void keyboardSearch(String editext, Boolean searchresult, String
			searchChannel) {
		hiddenKeyboard();
		if (convertutil == null) {
			convertutil = new ConvertUtil();
		}
		if (mSearchdao == null) {
			mSearchdao = new MagickeySearchDao(getActivity()
					.getApplicationContext());
		}
		
		if (searchresult) {
			BaseUser userinfo = getBaseUser();
			if (userinfo != null) {
				// A logged-in user's search is saved under their id code; without login it is
				// saved under the IMEI with the box's current text rather than the editext
				// argument.
				mSearchdao.insert(userinfo.getIdCode(),
						editext, convertutil.millionSeconTODate(System
								.currentTimeMillis()), "", "", "", "");
			} else {
				mSearchdao.insert(mImie,
						search_natigagion_edittext.getText().toString(),
						convertutil.millionSeconTODate(System
								.currentTimeMillis()), "", "", "", "");
			}
		} 
		Intent intent = new Intent(getActivity(), QuadeFenSearchActivity.class);
		intent.putExtra("search_content", editext);
		intent.putExtra("search_goback_tip", 0);
		intent.putExtra("SEARCH_CHANNEL", searchChannel);
		startActivity(intent);
		AnimUtil.anim_start(getActivity());
	}
	
	/**
	 * Uses the search box's window token, so it hides the keyboard opened for that box.
	 */
	private void hiddenKeyboard() {
		mInput.hideSoftInputFromWindow(search_natigagion_edittext.getWindowToken(), 0);
	}
	
	@Override
	public void startRunable() {
		super.startRunable();
	}
	
	
	
	

	/**
	 * Inflates and wires the layout only on the first call; later calls reuse the cached view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Runs on every call, so userUtil is rebuilt with the current context.
		initUtil();
		if (view == null) {
			view = inflater.inflate(R.layout.magickey_home, container, false);
			findByID(view);
			init();
			initReceiver();
			initListener();
		}else {
			// A cached view still attached to its old parent is detached so the caller can attach
			// it again.
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			mViewGroup.removeView(view);
		}
		return view;
	}
	
	private void initUtil() {
		userUtil = new UserUtil(getContext());
	}

	/**
	 * Unregisters the receiver before super.onDestroy and nulls it so it is never unregistered
	 * twice.
	 */
	@Override
	public void onDestroy() {
		if(mReceiver != null){
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}
	
	
	
	private SendPhoneNumberRequestReceiver mReceiver;
	/**
	 * Registers one receiver for all five actions on the host activity; onDestroy undoes it.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY);
		filter.addAction(RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_SEARCH);
		filter.addAction(RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_NOT_LOGIN);
		filter.addAction(RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_ADD_FRIEND);
		filter.addAction(RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_CALL_MY);
		mReceiver = new SendPhoneNumberRequestReceiver();
		// From API 33 the receiver is registered as not exported; below that, senders must hold
		// AppConstants.RECEIVER_PERMISSION.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter, AppConstants.RECEIVER_PERMISSION, null);
		}
	}
	
	// Removes the last character repeatedly while the delete key is held
	private class MyTimerTask extends TimerTask {

		/**
		 * Runs on the Timer thread, so it only posts messages and leaves the EditText change to
		 * the handler on the main thread.
		 */
		@Override
		public void run() {
			String text = search_natigagion_edittext.getText().toString();
			// An empty box stops the timer and asks the handler to restore the idle screen.
			if (text.equals("")) {
				timer.cancel();
				Message msg = new Message();
				msg.what = MESSAGE_DELETE_LONG_KEYDOWN;
				handler.sendMessage(msg);
			}else {
				// Sends the text minus its last character; MESSAGE_DELETE_EDITTEXT sets it and
				// moves the cursor to the end.
				String str = text.substring(0, text.length() - 1);
				Message msg = new Message();
				msg.what = MESSAGE_DELETE_EDITTEXT;
				msg.obj = str;
				handler.sendMessage(msg);
			}
			
		}

	}
	


	/**
	 * Adapter for the history list, created on first use in setAdapter.
	 */
	private MagickeyAddressBookAdapter addressbookadapter;
	/**
	 * Adapter for lookup results; it receives this handler and posts user actions back to it.
	 */
	private MagickeyUserSearchAdapter usersearchadapter;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// friendinfo is replaced only when the message names a bean type; other messages act
			// on the value left by an earlier one.
			String beanType = msg.getData().getString(MESSAGE_USER_BEAN_TYPE);
			if (beanType != null && beanType.equals("serializable")) {
				LocationHistoryBean locationBean
				= (LocationHistoryBean) msg.getData().getSerializable(
						MESSAGE_USERINFO);
				// A history record carries only a user id and web URL, so just the id code and
				// website are copied.
				friendinfo = new UserInfo();
				friendinfo.setIdCode(locationBean.getUserid());
				friendinfo.setWebsite(locationBean.getWeburl());
			}else if (beanType != null && beanType.equals("parcelable")) {
				friendinfo = (UserInfo) msg.getData()
						.getSerializable(MESSAGE_USERINFO);
			}
		
			// May be null when nobody is logged in; the icon-click branch sends the user to login
			// in that case.
			BaseUser userloginInfo = getBaseUser();
			BearLog.i(TAG,"getPhone=2=="+(friendinfo == null));
			switch (msg.what) {
			case MESSAGE_PHONE_CODE:
				BearLog.i(TAG,"getPhone==="+ friendinfo.getPhone());
				mUtil.bearPhone(getActivity().getApplicationContext(),
				userloginInfo, friendinfo, "magickey");
				break;
			// Opens the friend's page through ieNet for homepage history rows and adapter clicks.
			case MESSAGE_IE_CODE:
				BearLog.i(TAG,"getWebsite==="+ friendinfo.getWebsite());
				ieNet(userloginInfo,friendinfo);
				break;
			case MESSAGE_DELETE_EDITTEXT:
				search_natigagion_edittext.setText(msg.obj.toString());
				// Puts the cursor after the shortened text so the next delete removes the new last
				// character.
				search_natigagion_edittext.setSelection(search_natigagion_edittext.getText().length());
				BearLog.i(TAG,msg.obj.toString());
				break;
			// Scrolls the lookup results to their last row.
			case MESSAGE_SCROLL_LISTVIEW:
				mSearchListView.smoothScrollToPosition(mSearchListView.getCount() - 1);
				break;
			// Sent by MyTimerTask once the box is empty; it restores the idle screen.
			case MESSAGE_DELETE_LONG_KEYDOWN:
				showQuadeFenLog();
				mSearchListView.setVisibility(View.GONE);
				mBearTAListView.setVisibility(View.GONE);
				mSearchIePhoneNavi = "";
				break;
			// For a user who is neither a friend nor the current user this adds them; friends and
			// the current user get their page opened instead.
			case MESSAGE_ICON_CLICK:
				if (friendinfo != null) {
					if (!friendinfo.isFriend()
							&& !isMe(friendinfo)) {
						if (userloginInfo == null) {
							Intent loginIntent = new Intent(getActivity(),
									PersonageLoginActivity.class);
							startActivity(loginIntent);
							break;
						}
						// User type "1" goes to the verify screen; other types are added directly
						// with request code 1140 and marked as friends locally.
						if (friendinfo.getUserType()
								.equals("1")) {
							Intent intent = new Intent(
									getActivity(),
									FriendVerifyActivity.class);
							intent.putExtra("userinfo", friendinfo);
							startActivity(intent);
						}else {
							FriendApi mApi = new FriendApi();
							mApi.addFriend(friendinfo.getId(), friendinfo.getUserName()+"加您为好友。", getToken(), 1140,null,null,null);
							Util.showHintDialog(getActivity(), "添加好友成功");
							// The row to mark comes from the position the adapter reports,
							// indexing userlist.
							int position = usersearchadapter.getPosition();
							userlist.get(position).setFriendFlag("1");
							usersearchadapter.notifyDataSetChanged();
	
						}
					} else {
						mUtil.openCheckSoking(getActivity(),
								friendinfo);
						// The SDK level is parsed from Build.VERSION.SDK; from level 5 the
						// slide-left transition is applied.
						int version = Integer.valueOf(android.os.Build.VERSION.SDK);
						if (version >= 5) {
							getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				}
				break;
			// Opens the user's page directly, whatever their friend status.
			case MESSAGE_NAME_ADN_ID_CLCIK:
				mUtil.openCheckSoking(getActivity(),
						friendinfo);
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				if (version >= 5) {
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * False when either side is missing; otherwise compares the id codes of the given user and the
	 * logged-in user.
	 */
	private boolean isMe(UserInfo friendinfo) {
		boolean mIsMe = false;
		if (friendinfo != null) {
			BaseUser baseUser = getBaseUser();
			if (baseUser != null) {
				mIsMe = friendinfo.getIdCode().equals(baseUser.getIdCode());
			}
		}
		return mIsMe;
	}
	
	
	/**
	 * Delegates to Util, which receives both the logged-in user and the target user.
	 */
	private void ieNet(BaseUser userinfo,UserInfo friendid) {
		mUtil.goSokeOrHomepage(getActivity(), userinfo, friendid);
	}
		/**
		 * Starts as an empty list so history-row clicks can check its size before any history is
		 * loaded.
		 */
		private List<LocationHistoryBean> mHistorylist = new ArrayList<LocationHistoryBean>();
	/**
	 * Shows a history list, using type 0 for calls, 1 for navigation, 2 for searches and 3 for
	 * homepages. The search results list is hidden first so only one list is visible.
	 */
	private void setAdapter(List<LocationHistoryBean> list,String typestr,int type) {
		mSearchListView.setVisibility(View.GONE);
		// The first call creates the adapter with the given list and type; later calls pass the
		// new list and type to update on the same adapter.
		if (addressbookadapter == null) {
			addressbookadapter = new MagickeyAddressBookAdapter(getContext(),list,util ,cr ,type);
			mBearTAListView.setAdapter(addressbookadapter);
		}else {
			addressbookadapter.update(typestr,list,type);
		}
		
	}

	/**
	 * Reacts to broadcasts from other screens by sending a phone request, opening login, the
	 * friend-verify screen or personal settings.
	 */
	class SendPhoneNumberRequestReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent receivedIntent) {
			// Only a non-empty NOTICE_USER_ID sends the request, with code 2017, followed by a
			// success hint.
			if(receivedIntent.getAction().equals(RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_SEARCH)){
				String userId = receivedIntent.getStringExtra("NOTICE_USER_ID");
				if(!StrUtil.isEmpty(userId)){
					mApi.phoneRequestNew(userId, getToken(), 2017, MagickeyFragment.this,null,null);
					Util.showHintDialog(getActivity(), getResources().getString(R.string.request_send_success));
				}
			}else if(receivedIntent.getAction().equals(RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY)){
			} else if(receivedIntent.getAction().equals(RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_NOT_LOGIN)){
				
				Intent loginIntent = new Intent(getActivity(),PersonageLoginActivity.class);
				startActivity(loginIntent);
				
			}else if(receivedIntent.getAction().equals(RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_ADD_FRIEND)){
				// Uses the friendinfo set by the handler's last bean message.
				BearLog.i(TAG,"friendinfo==="+ (friendinfo == null));
				Intent intent = new Intent(getActivity(), FriendVerifyActivity.class);
				intent.putExtra("userinfo", friendinfo);
				intent.putExtra("activity_type", friendinfo.getUserType());
				startActivity(intent);
				AnimUtil.anim_start(getActivity());
			}else if(receivedIntent.getAction().equals(RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_CALL_MY)){
				// Opens personal settings with the app's transition animation.
				AnimUtil.anim(getActivity(), PersonageSettingActivity.class);
			}
		}
		
	}

}
