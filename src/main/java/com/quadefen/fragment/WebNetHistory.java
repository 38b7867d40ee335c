/*
 * Shows the signed-in user's browsing history as an expandable list with four date groups, and
 * lets the user open an entry or delete one entry or a whole group. getdata reads every record
 * from WebHistoryDao, buckets them by time and sorts each bucket. The resulting mFatherList is
 * both handed to NavigationNetHistoryAdapter and used to resolve click positions, so it must be
 * rebuilt before each adapter update. A long press stores the pressed row's tags in groupId and
 * childId and opens DelActivity; onActivityResult later reads those same fields to decide what to
 * delete. Two broadcast actions trigger a rebuild and refresh while the fragment is alive.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.BaseFragment;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.DelActivity;
import com.quadefen.adapter.NavigationNetHistoryAdapter;
import com.quadefen.bean.WebHistoryBean;
import com.quadefen.bean.WebHistoryChildBean;
import com.quadefen.dao.WebHistoryDao;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 历史
 */
public class WebNetHistory extends BaseFragment {

	private ExpandableListView mListView;
	private RelativeLayout mNavigation_history_rl;

	private NavigationNetHistoryAdapter adapter;

	/**
	 * Always holds four WebHistoryBean groups after getdata, in datearray order, even when a group
	 * has no children.
	 */
	private List<WebHistoryBean> mFatherList;

	private List<WebHistoryChildBean> mWebHistoryList;
	/**
	 * Group labels in display order; index j here is also the bucket index that getdata uses when
	 * testing timestamps.
	 */
	private String[] datearray = { "今天", "昨天", "前天", "更早" };
	private ConvertUtil mDateUtil;

	private static final String TAG = "devlog";

	private WebHistoryDao historyDao;

	private Util mUtil;

	private int data;

	/**
	 * Set by the long-click listener and read in onActivityResult; a group tag of -1 marks a group
	 * header row rather than a child.
	 */
	private int groupId = 999999999;
	private int childId = 999999999;

	/**
	 * Both actions are handled identically by LoginUserHistoryReceiver: the list is rebuilt and
	 * pushed to the adapter.
	 */
	public static final String RECEIVER_LOGIN_USER_HISTORY = "receiver_login_user_history";
	public static final String RECEIVER_UPDATE_HISTORY = "receiver_update_history";

	private LoginUserHistoryReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across calls, so findByID, listeners, receiver registration
		// and init run only on the first creation.
		if (view == null) {
			view = inflater.inflate(R.layout.navigation_net_history, container,
					false);
			findByID(view);
			initListener();
			inintReceiver();
			init();
			Log.i(TAG, "onCreateView");
		} else if (view != null) {
			// A reused view may still be attached to its previous container; Android refuses to
			// add a view that already has a parent, so it is detached first.
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {

	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			HttpException error) {
	}

	@Override
	public void onClick(View v) {

	}

	// 初始化广播接收器
	private void inintReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WebNetHistory.RECEIVER_LOGIN_USER_HISTORY);
		filter.addAction(WebNetHistory.RECEIVER_UPDATE_HISTORY);
		mReceiver = new LoginUserHistoryReceiver();
		// Registered against the hosting activity and unregistered in onDestroy, so updates arrive
		// only while this fragment exists.
		getActivity().registerReceiver(mReceiver, filter);
	}

	class LoginUserHistoryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilding first means the adapter always receives a freshly built list, not the one
			// it currently holds.
			getdata();
			if (intent.getAction().equals(RECEIVER_LOGIN_USER_HISTORY)) {
				Log.i(TAG, "重现登录历史");
				adapter.update(mFatherList);
			} else if (intent.getAction().equals(RECEIVER_UPDATE_HISTORY)) {
				Log.i(TAG, "刷新历史");
				adapter.update(mFatherList);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (mReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void findByID(View view) {
		mNavigation_history_rl = (RelativeLayout) view
				.findViewById(R.id.navigation_history_rl);

		mListView = (ExpandableListView) view
				.findViewById(R.id.navigation_net_history_listview);
		TextView tv=(TextView) view.findViewById(R.id.navigation_title);
		tv.setText("我的历史");
	}

	@Override
	public void initListener() {

		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// The father tag is -1 for header rows, so only header taps are acted on here.
				int groupId = (Integer) v.getTag(R.layout.navigation_net_history_father);
				Log.i(TAG, "show=="+mListView.isGroupExpanded(groupPosition));
				if (groupId == -1) {
					if (mFatherList != null && mFatherList.size() > 0) {
						if (mFatherList.get(groupPosition).getChildlist().size() > 0){
							// Called before the list toggles the group: a collapsed group passes
							// its own position, while an expanded one passes 10000, which is never
							// a valid index among the four groups.
							if(!mListView.isGroupExpanded(groupPosition)){
								adapter.clickItemUpdate(groupPosition);
							}else{
								adapter.clickItemUpdate(10000);
							}
						}
					}

				}
				// Returning false lets ExpandableListView perform its normal expand or collapse.
				return false;
			}
		});

		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			// These fields shadow the fragment's groupId and childId, so opening an entry never
			// changes what a later delete acts on.
			private int groupId = 999999999;
			private int childId = 999999999;
			private int data;

			@Override
			public boolean onChildClick(ExpandableListView parent, View viewa,
					int groupPosition, int childPosition, long id) {
				childId = (Integer) viewa
						.getTag(R.layout.navigation_net_history_child);
				groupId = (Integer) viewa.getTag(R.layout.navigation_net_history_father);
				if (groupId != -1 && mFatherList != null
						&& mFatherList.size() > 0) {
					int size = mFatherList.get(groupId).getChildlist().size();
					
					// The child tag counts from the end of the sorted list: with 5 children, tag 0
					// selects index 4 and tag 4 selects index 0.
					WebHistoryChildBean childbean = mFatherList.get(groupId)
							.getChildlist().get(size - 1 - childId);
					try {
						Intent intent = new Intent(getActivity(),
								BrowserMultiwindowActivtiy.class);
						
						// Brings an existing browser activity forward instead of stacking a new
						// one; the URL travels under the "cool_net_url" key.
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Bundle bundler = new Bundle();

						String mNetUrl = childbean.getNetUrl();
						bundler.putString("cool_net_url", mNetUrl);

						intent.putExtras(bundler);
						// The slide animation below is applied only when the platform's API level
						// string parses to 5 or more.
						startActivity(intent);
						// 切换动画
						if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					} catch (Exception e) {

					}

				}
				return false;
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Stored in the fragment's fields because the delete choice comes back later
				// through onActivityResult.
				childId = (Integer) view
						.getTag(R.layout.navigation_net_history_child);
				groupId = (Integer) view
						.getTag(R.layout.navigation_net_history_father);
				
				Log.i(TAG, "groupId long ===" + groupId);
				Intent delIntent = new Intent(getActivity(), DelActivity.class);
				delIntent.putExtra("type", 3);
				// DelActivity confirms the deletion; onActivityResult checks for a result code of
				// 1150, not the request code.
				startActivityForResult(delIntent, 1150);
				AnimUtil.anim_fade_in(getActivity());
			return true;
			}
		});
	}

	@Override
	public void init() {
		MobclickAgent.onEvent(getActivity(), "enterHistory");
		mUtil = Util.getInstace();
		// getdata needs mUtil for the user id, so it must be assigned first.
		getdata();
		if (adapter == null) {
			adapter = new NavigationNetHistoryAdapter(getActivity(),mFatherList);
			mListView.setAdapter(adapter);
		} else if (adapter != null && mFatherList != null) {
			adapter.update(mFatherList);
		}
	}

	@Override
	public void startRunable() {

	}

	/**
	 * 获取历史
	 */
	private void getdata() {
		// Created lazily and kept, so onActivityResult can use it after getdata has run at least
		// once.
		if (historyDao == null) {
			historyDao = new WebHistoryDao(getActivity().getApplicationContext());
		}
		mWebHistoryList = historyDao.findAllHistory(mUtil.getUserId(
				getActivity(), true));
		mDateUtil = new ConvertUtil();
		mFatherList = new ArrayList<WebHistoryBean>();
		// Reference point for bucketing, derived by ConvertUtil from its current date; all four
		// ranges are offsets from it.
		long mMillionSend = mDateUtil.dateToMillionSecond(mDateUtil.getDate());
		for (int j = 0; j < datearray.length; j++) {
			List<WebHistoryChildBean> mChildList = new ArrayList<WebHistoryChildBean>();
			for (int i = 0; i < mWebHistoryList.size(); i++) {
				WebHistoryChildBean bean = mWebHistoryList.get(i);
				WebHistoryChildBean childbean = new WebHistoryChildBean();
				// 86,400,000 ms; the whole history is rescanned once per group, so each record is
				// tested four times.
				final int ONE_DATE = 1000 * 60 * 60 * 24;
				String timestr = bean.getTime();
				String netName = bean.getNetName();
				String netUrl = bean.getNetUrl();
				int sort = bean.getSort();
				long time = Long.parseLong(timestr);
				// Ranges are half-open: today [M, M+day), yesterday [M-day, M), the day before
				// [M-2day, M-day), earlier below M-2day. A record 30 hours before M, i.e.
				// M-108,000,000, falls in group 2; records at or after M+day go into no group.
				if (time >= mMillionSend &&time < mMillionSend + ONE_DATE && j == 0) {
					childbean.setNetName(netName);
					childbean.setNetUrl(netUrl);
					childbean.setSort(sort);
					mChildList.add(childbean);
				} else if (time < mMillionSend &&time >= mMillionSend - ONE_DATE && j == 1) {
					childbean.setNetName(netName);
					childbean.setNetUrl(netUrl);
					childbean.setSort(sort);
					mChildList.add(childbean);
				} else if (time < mMillionSend - ONE_DATE
						&&time >= mMillionSend - 2 * ONE_DATE && j == 2) {
					childbean.setNetName(netName);
					childbean.setNetUrl(netUrl);
					childbean.setSort(sort);
					mChildList.add(childbean);
				} else if (time < mMillionSend - 2 * ONE_DATE && j == 3) {
					childbean.setNetName(netName);
					childbean.setNetUrl(netUrl);
					childbean.setSort(sort);
					mChildList.add(childbean);
				}
			}
			// Only name, URL and sort are copied into each child bean.
			WebHistoryBean fatherbean = new WebHistoryBean();
			fatherbean.setDate(datearray[j]);
			fatherbean.setChildlist(websort(mChildList));
			mFatherList.add(fatherbean);
		}
	}

	/**
	 * 按 sort 为数据排序
	 * 
	 * @param list
	 * @return
	 */
	private List<WebHistoryChildBean> websort(
			List<WebHistoryChildBean> list) {
		if (list != null && list.size() > 0) {
			// Sorts the list in place by ascending sort value and returns the same instance; null
			// or empty lists are returned unchanged.
			Collections.sort(list, new Comparator() {
				@Override
				public int compare(Object type1, Object type2) {
					int one = ((WebHistoryChildBean) type1).getSort();
					int two = ((WebHistoryChildBean) type2).getSort();
					return one - two;
				}
			});
		}
		return list;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1150) {
			// Header long-press: every child in the list picked by the stored child tag is deleted
			// from the DAO by user id and name, then that list is emptied.
			if (groupId == -1) {
				if (mFatherList != null && mFatherList.size() > 0) {
					List<WebHistoryChildBean> childlist = mFatherList
							.get(childId).getChildlist();
					for (int i = 0; i < childlist.size(); i++) {
						WebHistoryChildBean childbean = childlist.get(i);
						historyDao.delete(mUtil.getUserId(getActivity(),true), childbean.getNetName());
					}
					childlist.removeAll(childlist);
					adapter.update(mFatherList);
					return;
				}
			} else {
				if (mFatherList != null && mFatherList.size() > 0) {
					int size = mFatherList.get(groupId).getChildlist().size();
					// Uses the same end-relative mapping as the child click: with 3 children, tag
					// 0 gives index 2.
					int chid = size - (childId + 1);
					WebHistoryChildBean childbean = mFatherList.get(groupId)
							.getChildlist().get(chid);
					mFatherList.get(groupId).getChildlist().remove(childbean);
					historyDao.delete(mUtil.getUserId(getActivity(),true), childbean.getNetName());
				}
				adapter.update(mFatherList);
			}
		}
	}
}
