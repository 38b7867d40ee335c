/*
 * Shows the user's browsing history grouped into today, yesterday, the day before and earlier, and
 * lets the user reopen or delete entries. getData loads the records for the current user id or
 * IMEI through WebHistoryDao, buckets them by timestamp against local midnight, sorts each bucket
 * and stores the result in mFatherList, which the expandable list adapter displays. Each row view
 * carries its group and child indices as tags, and a group header's group tag is -1. A long press
 * stores those tags in the activity fields groupId and childId and opens the delete dialog;
 * onActivityResult then uses them to remove either one entry or a whole group from both the list
 * and the database.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.adapter.NavigationNetHistoryAdapter;
import com.quadefen.bean.WebHistoryBean;
import com.quadefen.bean.WebHistoryChildBean;
import com.quadefen.dao.WebHistoryDao;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.UserUtil;
import com.log.BearLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @file WebNetHistoryActivity.java 在线浏览功能历史记录界面
 */
public class WebNetHistoryActivity extends BaseActivity {
	private static final String TAG = WebNetHistoryActivity.class
			.getSimpleName();

	private ConvertUtil mDateUtil;
	// 组时间
	private String[] dateArray = { "今天", "昨天", "前天", "更早" };
	private BearUtil bearUtil;
	private WebHistoryDao webHistoryDao;
	private UserUtil userUtil;
	// 子列表值集合
	private List<WebHistoryChildBean> webHistoryChildBeans;
	private List<WebHistoryBean> mFatherList;
	// 两级实现绑定数据
	private ExpandableListView expandable_list_view_history_record;
	private NavigationNetHistoryAdapter adapter;
	// 此接收器接收登陆注册用户历史记录数据
	public static final String RECEIVER_LOGIN_USER_HISTORY = "receiver_login_user_history";
	// 返回按钮
	private ImageView image_view_history;
	// 写入常量记录的父列表组ID
	private int groupId = 999999999;
	// 写入常量项索引号和显示ID
	private int childId = 999999999;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_net_history);
		bearUtil = new BearUtil(this);
		userUtil = new UserUtil(this);
		findByID();
		initListener();
		init();
	}

	@Override
	public void findByID() {
		image_view_history = (ImageView) findViewById(R.id.image_view_history);
		// The back image is made focusable and takes focus when the screen opens.
		image_view_history.setImageResource(R.drawable.circle_operation_up);
		image_view_history.setClickable(true);
		image_view_history.setFocusable(true);
		image_view_history.setFocusableInTouchMode(true);
		image_view_history.requestFocus();
		// ExpandableListVIew实现能显示两级的功能
		expandable_list_view_history_record = (ExpandableListView) findViewById(R.id.expandable_list_view_history_record);
		((TextView) findViewById(R.id.text_view_navigate_title)).setText("历史记录");
	}

	@Override
	public void initListener() {
		// ExpandableListView里面有父列表的点击事件监听
		expandable_list_view_history_record
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Group headers carry -1 under this key, so only that case runs the expand
						// handling below.
						int groupId = (Integer) v
								.getTag(R.layout.navigation_net_history_father);
						Log.i(TAG,
								"show=="
										+ expandable_list_view_history_record
												.isGroupExpanded(groupPosition));
						// 如果groupId是-1并且集合是有数据项的
						if (groupId == -1 && mFatherList != null
								&& mFatherList.size() > 0) {
							// 如果父列表组有子下面就调用此方法
							if (mFatherList.get(groupPosition).getChildlist()
									.size() > 0) {
								// 设置在groupView列表里面child可以展开显示
								if (!expandable_list_view_history_record
										.isGroupExpanded(groupPosition)) {
									// The adapter is told which group is opening; collapsing
									// passes 10000 instead of a group position.
									adapter.clickItemUpdate(groupPosition);
								} else {
									// 设置在groupView列表里面child不可以展开显示
									adapter.clickItemUpdate(10000);
								}
							}
						}
						// Returning false lets the list perform its own expand or collapse.
						return false;
					}
				});
		// ExpandableListView里面子列表的点击事件监听
		expandable_list_view_history_record
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					// These fields shadow the activity's groupId and childId, so a tap never
					// changes which entry a later delete acts on.
					private int groupId = 999999999;
					private int childId = 999999999;

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// 接收ID的上一界面传出的负责点击事件的item IDchildId
						childId = (Integer) v
								.getTag(R.layout.navigation_net_history_child);
						// 父列表组ChildId
						groupId = (Integer) v
								.getTag(R.layout.navigation_net_history_father);
						// 如果父列表组索引不是-1默认值并且集合的长度是大于0
						if (groupId != -1 && mFatherList != null
								&& mFatherList.size() > 0) {
							// 反向排列按时间最新的历史记录在最上面显示
							int size = mFatherList.get(groupId).getChildlist()
									.size();
							// 本项在集合中所存在的请求记录
							WebHistoryChildBean childbean = mFatherList
									.get(groupId).getChildlist()
									.get(size - 1 - childId);
							// The child above is read from the end of its list: with 5 children,
							// childId 0 maps to element 4, the last one stored.
							try {
								// REORDER_TO_FRONT brings an existing browser activity forward
								// instead of stacking a new one.
								Intent intent = new Intent(mContext,
										BrowserMultiwindowActivtiy.class);
								// 如果该Activity已存在则将其移到前台
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								Bundle bundle = new Bundle();
								// 传值往在线浏览的第二窗口
								String mNetUrl = childbean.getNetUrl();
								bundle.putString("cool_net_url", mNetUrl);
								intent.putExtras(bundle);
								startActivity(intent);
								if (Integer
										.valueOf(Build.VERSION.SDK) >= 5) {
									overridePendingTransition(R.anim.push_left_in,
											R.anim.push_left_out);
								}
							} catch (Exception e) {
								BearLog.e(TAG, e.getLocalizedMessage());
								e.printStackTrace();
							}
						}

						// Returning false leaves the click unconsumed.
						return false;
					}
				});
		// ExpandableListView里面子列表项的长按事件监听
		expandable_list_view_history_record
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@SuppressLint("ShowToast")
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Unlike the tap handler, these assignments go to the activity fields so
						// that onActivityResult can see which entry was pressed.
						childId = (Integer) view
								.getTag(R.layout.navigation_net_history_child);
						groupId = (Integer) view
								.getTag(R.layout.navigation_net_history_father);
						Log.i(TAG, "groupId long ===" + groupId);
						Intent delIntent = new Intent(mContext, DelActivity.class);
						delIntent.putExtra("type", 3);
						// Request code 1150; onActivityResult checks the result code against the
						// same number to confirm the deletion.
						startActivityForResult(delIntent, 1150);
						AnimUtil.anim_fade_in(mActivity);
						// Returning true consumes the long press so no click fires after it.
						return true;
					}
				});
		image_view_history.setOnClickListener(this);
	}

	@Override
	public void init() {
		MobclickAgent.onEvent(mContext, "enterHistory");
		// getData replaces mFatherList with a new list on each call, so the adapter is created
		// once and refreshed with update afterwards.
		getData();
		// 绑定适配器
		if (adapter == null) {
			adapter = new NavigationNetHistoryAdapter(mContext, mFatherList);
			expandable_list_view_history_record.setAdapter(adapter);
		} else if (adapter != null && mFatherList != null)
			adapter.update(mFatherList);
	}

	/**
	 * 获得历史记录集合
	 */
	private void getData() {
		if (webHistoryDao == null) {
			webHistoryDao = new WebHistoryDao(getApplicationContext());
		}
		// 用户无论是否登陆，都可以从本地缓存中读取历史记录集合,把userid也传达进去能区分登陆和注册用户
		webHistoryChildBeans = webHistoryDao.findAllHistory(userUtil
				.getUserIdOrImei());
		mDateUtil = new ConvertUtil();
		mFatherList = new ArrayList<WebHistoryBean>();
		// 获得本地系统当天00:00:000的毫秒
		long mMillionSend = mDateUtil.dateToMillionSecond(mDateUtil.getDate());
		// Every record is scanned once per group and copied into a fresh bean only in the pass
		// whose j matches its window.
		for (int j = 0; j < dateArray.length; j++) {
			List<WebHistoryChildBean> mChildList = new ArrayList<WebHistoryChildBean>();
			for (int i = 0; i < webHistoryChildBeans.size(); i++) {
				WebHistoryChildBean bean = webHistoryChildBeans.get(i);
				WebHistoryChildBean webHistoryChildBean = new WebHistoryChildBean();
				String timestr = bean.getTime();
				String netName = bean.getNetName();
				String netUrl = bean.getNetUrl();
				webHistoryChildBean.setId(bean.getId());
				int sort = bean.getSort();
				// Stored times are millisecond strings, and a non-numeric value throws
				// NumberFormatException here; for example, one hour before midnight, m-3600000,
				// falls in the yesterday window.
				long time = Long.parseLong(timestr);
				if (time >= mMillionSend
						&& time < mMillionSend + 24 * 3600 * 1000 && j == 0) {
					webHistoryChildBean.setNetName(netName);
					webHistoryChildBean.setNetUrl(netUrl);
					webHistoryChildBean.setSort(sort);
					mChildList.add(webHistoryChildBean);
				} else if (time < mMillionSend && time >= mMillionSend
						- 1 * 24 * 3600 * 1000 && j == 1) {
					webHistoryChildBean.setNetName(netName);
					webHistoryChildBean.setNetUrl(netUrl);
					webHistoryChildBean.setSort(sort);
					mChildList.add(webHistoryChildBean);
				} else if (time < mMillionSend - 1 * 24 * 3600 * 1000
						&& time >= mMillionSend - 2 * 24 * 3600 * 1000 && j == 2) {
					webHistoryChildBean.setNetName(netName);
					webHistoryChildBean.setNetUrl(netUrl);
					webHistoryChildBean.setSort(sort);
					mChildList.add(webHistoryChildBean);
				} else if (time < mMillionSend - 2 * 24 * 3600 * 1000 && j == 3) {
					webHistoryChildBean.setNetName(netName);
					webHistoryChildBean.setNetUrl(netUrl);
					webHistoryChildBean.setSort(sort);
					mChildList.add(webHistoryChildBean);
				}
			}
			WebHistoryBean fatherBean = new WebHistoryBean();
			fatherBean.setDate(dateArray[j]);
			// 此行将集合进行重新排列，主要是根据sort的字段进行重新排列
			fatherBean.setChildlist(bearUtil.historyRecordSort(mChildList));
			mFatherList.add(fatherBean);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked against 1150, the same value used as the request code for the delete dialog.
		if (resultCode == 1150) {
			if (groupId == -1) {
				if (mFatherList != null && mFatherList.size() > 0) {
					// With a group header pressed, childId carries the group index, so every child
					// of that group is deleted from the database and then removed from the list.
					List<WebHistoryChildBean> childlist = mFatherList.get(
							childId).getChildlist();
					for (int i = 0; i < childlist.size(); i++) {
						WebHistoryChildBean childbean = childlist.get(i);
						// 从本地缓存删除本地子历史记录项
						webHistoryDao.deleteById(childbean.getId());
					}
					// Removing the list from itself empties it in place, so the same list object
					// stays inside the group bean the adapter holds.
					childlist.removeAll(childlist);
					adapter.update(mFatherList);
				}
			} else {
				if (mFatherList != null && mFatherList.size() > 0) {
					// 将childId数值对应未删除的数值
					int chid = mFatherList.get(groupId).getChildlist().size()
							- (childId + 1);
					// childId counts from the end: with 4 children and childId 1, chid is
					// 4-(1+1)=2.
					WebHistoryChildBean childBean = mFatherList.get(groupId)
							.getChildlist().get(chid);
					// 从数据集合中删除本地子历史记录项
					mFatherList.get(groupId).getChildlist().remove(childBean);
					// 从本地缓存删除本地子历史记录项
					webHistoryDao.deleteById(childBean.getId());
				}
				// The adapter is refreshed even when nothing was removed.
				adapter.update(mFatherList);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener; a tap on it closes the history
		// screen.
		switch (v.getId()) {
		case R.id.image_view_history:
			finish();
			break;
		default:
			break;
		}
	}

}
