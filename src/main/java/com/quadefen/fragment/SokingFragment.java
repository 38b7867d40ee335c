package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.MessageListActivity;
import com.quadefen.activity.base.BaseSokingFragment;
import com.quadefen.activity.user.EnterpriseSettingActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.api.ArticleApi;
import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.bean.InitBear;
import com.quadefen.bean.MonthInfo;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.eventbus.CommentMessage;
import com.quadefen.bean.eventbus.QuadeFen;
import com.quadefen.bean.eventbus.MessageBean;
import com.quadefen.bean.eventbus.PraiseMessage;
import com.quadefen.biz.ArticleCache;
import com.quadefen.dao.MessageDao;
import com.quadefen.db.InitDB;
import com.quadefen.db.article.ArticleLinkDB;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.GroupCountVosEntity;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.service.WebSocketService;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SokingFragment extends BaseSokingFragment {
	protected InitDB mInitDB;
	private Util mUtil;
	private MessageDao messageDao;
	protected static final int MESSAGE_GET_ALL_MESSAGES = 0;
	private String uidcode;
	private MessagePuLLReceiver mReceiver;
	private int mMessageData;
	protected List<RowsEntity> linkList = new ArrayList<>();
	protected List<RowsGroup> linkRowsGroups = new ArrayList<>();// 分组的数据
	protected List<RowsEntity> dailyList = new ArrayList<>();
	protected List<RowsGroup> dailyRowsGroups = new ArrayList<>();// 分组的数据

	protected Map<String, GroupCountVosEntity> linkGroupCount = new HashMap<>();
	protected Map<String, GroupCountVosEntity> dailyGroupCount = new HashMap<>();
	protected int linkPageCount = 0;
	protected int dailyPageCount = 0;
	protected Map<String, Object> linkMap = new HashMap<>();
	protected Map<String, Object> dailyMap = new HashMap<>();

	protected ArticleLinkDB mLinkDB;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_GET_ALL_MESSAGES:
				if (mMessageData >= 100) {
					mMessageData = 99;
					tv_message_or_add.setText(mMessageData + "+");
					tv_message_or_add.setBackgroundResource(R.drawable.notification_selector);
				} else if (mMessageData > 10 && mMessageData <= 99) {
					tv_message_or_add.setText(" " + mMessageData);
					tv_message_or_add.setBackgroundResource(R.drawable.notification_selector);
				} else if (mMessageData > 0) {
					tv_message_or_add.setText("  " + mMessageData);
					tv_message_or_add.setBackgroundResource(R.drawable.notification_selector);
				} else {
					tv_message_or_add.setText(" ");
					tv_message_or_add.setBackgroundResource(R.drawable.no_notification_selector);
				}
				break;
			case 51:
				List<RowsEntity> curSokingLinkList = msg.getData().getParcelableArrayList("msk_link_list");
				List<RowsGroup> curSokingLinkGroupList = msg.getData()
						.getParcelableArrayList("msk_link_group_list");

				if (curSokingLinkList != null && curSokingLinkList.size() > 0 && curSokingLinkGroupList != null) {
					linkPageCount++;
					linkList.clear();
					linkRowsGroups.clear();
					linkGroupCount.clear();
					linkMap.clear();

					linkList.addAll(curSokingLinkList);

					linkRowsGroups.addAll(curSokingLinkGroupList);
					curSokingLinkList.clear();
					curSokingLinkGroupList.clear();
				}
				updateLinkListView();
				break;
			case 52:// 读取缓存的日志动态
				List<RowsEntity> curSokingDailyList = msg.getData()
						.getParcelableArrayList("msk_daily_list");
				List<RowsGroup> curSokingDailyGroupList = msg.getData()
						.getParcelableArrayList("msk_daily_group_list");
				if (curSokingDailyList != null && curSokingDailyList.size() > 0
						&& curSokingDailyGroupList != null) {
					dailyPageCount++;
					dailyList.clear();
					dailyRowsGroups.clear();
					dailyGroupCount.clear();
					dailyMap.clear();
					dailyList.addAll(curSokingDailyList);
					dailyRowsGroups.addAll(curSokingDailyGroupList);
					curSokingDailyList.clear();
					curSokingDailyGroupList.clear();
				}
				updateJournalListView();
				break;
			}
		}
	};

	public String userId;														// 登陆用户的id

	public int executeLogin = -1;

	@Override
	public void successData(int reqType, int method, Object object, ResponseInfo<String> responseInfo) {
		if (reqType == 1114) {
			Article article = JSONObject.parseObject(responseInfo.result, Article.class);
			if (article.getRes() == 1) {
				refreshDailyBiz(article);
				updateJournalListView();
				// 再次更新数据
				api.findDailyList(getToken(), "" + (dailyPageCount + 1), 11114, null, this, null);
				ArticleCache.dailySave(getActivity().getApplicationContext(), getApp().getUserLoginInfo().getId(), article.getPageListVo().getRows(), article.getObj()
						.getDailyGroupCountVos(), null);
				if (!Util.isEmpty(article.getPageListVo().getRows())) {
					mInitDB.replaceMySokingDaily(JSONObject.toJSONString(dailyRowsGroups), article.getPageListVo().getRows().get(0).getUserId());
				}
			}
		} else if (reqType == 1101) {// 获取 link 数据

			Article article = JSONObject.parseObject(responseInfo.result, Article.class);

			if (article.getRes() == 1) {
				if (article.getObj() != null && article.getObj().getLinkCountVo() != null) {
					linkSum = article.getObj().getLinkCountVo().getLinkCount();
					dailySum = article.getObj().getLinkCountVo().getDailyCount();
				}
				setLinkAndJournalSum();
				refreshLinkBiz(article);
				updateLinkListView();
				api.findLinkList(getToken(), "" + (linkPageCount + 1), 11101, null, this, null);
				ArticleCache.linkSave(getActivity().getApplicationContext(), getApp().getUserLoginInfo().getId(), article.getPageListVo().getRows(), article.getObj()
						.getLinkGroupCountVos(), null);
				if (!Util.isEmpty(article.getPageListVo().getRows())) {
					mInitDB.replaceMySokingLink(JSONObject.toJSONString(linkRowsGroups), article.getPageListVo().getRows().get(0).getUserId());
				}
			}

		} else if (reqType == 11101) {// 链接分页数据

			Article article = JSONObject.parseObject(responseInfo.result, Article.class);
			if (article.getRes() == 1) {
				if (article.getObj() != null && article.getObj().getLinkCountVo() != null) {
					linkSum = article.getObj().getLinkCountVo().getLinkCount();
					dailySum = article.getObj().getLinkCountVo().getDailyCount();
				}

				loadMoreLinkBiz(article, null);
				ArticleCache.linkSave(getActivity().getApplicationContext(), getApp().getUserLoginInfo().getId(), article.getPageListVo().getRows(), article.getObj()
						.getLinkGroupCountVos(), null);
			}
		} else if (reqType == 11114) {// 日志分页数据

			Article article = JSONObject.parseObject(responseInfo.result, Article.class);
			if (article.getRes() == 1) {
				if (article.getObj() != null && article.getObj().getLinkCountVo() != null) {
					linkSum = article.getObj().getLinkCountVo().getLinkCount();
					dailySum = article.getObj().getLinkCountVo().getDailyCount();
				}
				loadMoreDailyBiz(article, null);
				ArticleCache.dailySave(getActivity().getApplicationContext(), getApp().getUserLoginInfo().getId(), article.getPageListVo().getRows(), article.getObj()
						.getDailyGroupCountVos(), null);
			}
		}
	}

	@Override
	public void requestFailure(int reqType, int method, Object object, String msg, Throwable error) {
		super.requestFailure(reqType, method, object, msg, error);
		if (reqType == 1114) {
			// 获取动态失败 读取缓存

			ArticleCache.readDaily(getActivity(), userId, "", "", "", handler, 0);

		} else if (reqType == 1101) {
			// 获取情报失败 读取缓存

			ArticleCache.readLink(getActivity(), userId, "", "", "", handler, 0);

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_link:
			setLinkNum(null, null);

			if (isList) {
				currentId = R.id.ll_title_link;
				updateContent(currentId);
			} else {
				currentId = 1;
				updateContent(currentId);
			}
			break;
		case R.id.ll_title_journal:
			setJournalNum(null, null);
			if (isList) {
				currentId = R.id.ll_title_journal;
				updateContent(currentId);
			} else {
				currentId = 2;
				updateContent(currentId);
			}
			break;
		case R.id.ll_title_circle:
			setCircleNum();
			updateContent(R.id.ll_title_circle);
			break;
		case R.id.ll_qiehuang:							// 点击 小图标，切换列表和九宫格模式
		case R.id.img_qh:
			if (isList) {
				isList = false;
				if (currentId == R.id.ll_title_link)
					currentId = 1;
				else if (currentId == R.id.ll_title_journal)
					currentId = 2;
				updateContent(currentId);
			} else {
				isList = true;
				if (currentId == 1)

					currentId = R.id.ll_title_link;
				else if (currentId == 2)
					currentId = R.id.ll_title_journal;
				updateContent(currentId);
			}
			break;
		case R.id.img_soking_icon:
		case R.id.ll_soking_user:
			// 个人信息
			if (getApp().getUserLoginInfo() != null && getApp().getUserLoginInfo().getUserType() != null) {
				int type = Integer.parseInt(getApp().getUserLoginInfo().getUserType());
				if (type == 2) {
					AnimUtil.anim(getActivity(), EnterpriseSettingActivity.class);
				} else {
					AnimUtil.anim(getActivity(), PersonageSettingActivity.class);
				}
			}
			break;
		case R.id.ll_message_or_add:
		case R.id.tv_message_or_add:
			tv_message_or_add.setText(" ");
			tv_message_or_add.setBackgroundResource(R.drawable.no_notification_selector);
			AnimUtil.anim(getActivity(), MessageListActivity.class);
			break;
		default:
			break;
		}
	}

	// 设置日志数量和情报数量的颜色值
	private void setJournalNum(String linkNum, String journalNum) {

		if (isList) {
			mImgQh.setImageResource(R.drawable.soking_list);
		} else {
			mImgQh.setImageResource(R.drawable.soking_grid);
		}

		mImgQh.setEnabled(true);

		tv_title_journal.setTextColor(getResources().getColor(R.color.s11));
		tv_title_journal_num.setTextColor(getResources().getColor(R.color.s11));
		tv_title_link.setTextColor(getResources().getColor(R.color.s3));
		tv_title_link_num.setTextColor(getResources().getColor(R.color.s3));
		tv_circle_title.setTextColor(getResources().getColor(R.color.s3));
	}

	public void setLinkNum(String num, String journalNum) {
		if (isList) {
			mImgQh.setImageResource(R.drawable.soking_list);
		} else {
			mImgQh.setImageResource(R.drawable.soking_grid);
		}

		mImgQh.setEnabled(true);

		tv_title_link.setTextColor(getResources().getColor(R.color.s11));
		tv_title_link_num.setTextColor(getResources().getColor(R.color.s11));
		tv_title_journal.setTextColor(getResources().getColor(R.color.s3));
		tv_title_journal_num.setTextColor(getResources().getColor(R.color.s3));
		tv_circle_title.setTextColor(getResources().getColor(R.color.s3));
	}

	public void setCircleNum() {

		if (isList) {
			mImgQh.setImageResource(R.drawable.soking_list_grey);
		} else {
			mImgQh.setImageResource(R.drawable.soking_grid_grey);
		}

		mImgQh.setEnabled(false);

		tv_title_link.setTextColor(getResources().getColor(R.color.s3));
		tv_title_link_num.setTextColor(getResources().getColor(R.color.s3));
		tv_title_journal.setTextColor(getResources().getColor(R.color.s3));
		tv_title_journal_num.setTextColor(getResources().getColor(R.color.s3));
		tv_circle_title.setTextColor(getResources().getColor(R.color.s11));
	}

	@Override
	public void onEvent(Boolean b) {
	}

	private void inintReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("message_pull");
		filter.addAction("quadefen_user_login_ok");
		mReceiver = new MessagePuLLReceiver();
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void init() {
		super.init();
		api = new ArticleApi();
		mInitDB = new InitDB(getActivity());
		executeLogin=1;
		mUtil = Util.getInstance(getActivity());
		isLogin();
		if (messageDao == null) {
			messageDao = new MessageDao(getActivity());
		}
		WebSocketService.mSokingHandrel = handler;

		getMessageData();
	}
	public void isLogin(){
		if(getApp().getUserLoginInfo()!=null){
			userId=getApp().getUserLoginInfo().getId();
			showHeadIcon();
			// 先读取数据库中缓存的分组数据
			InitBear initBear = mInitDB.findCircle(userId, 3);
			if (initBear != null&&!Util.isEmpty(initBear.getJsonData(),"null")) {
				linkRowsGroups.clear();
				linkList.clear();
				linkRowsGroups.addAll(JSONObject.parseArray(initBear.getJsonData(), RowsGroup.class));
				for (int i = 0; i < linkRowsGroups.size(); i++) {
					for (int j = 0; j < linkRowsGroups.get(i).getRowsEntities().size(); j++) {
						if (linkRowsGroups.get(i).getRowsEntities().get(j) != null) {
							linkList.add(linkRowsGroups.get(i).getRowsEntities().get(j));
						}
					}
				}
				updateLinkListView();
			}
			initBear = mInitDB.findCircle(userId, 4);
			if (initBear != null&&!Util.isEmpty(initBear.getJsonData(),"null")) {
				dailyRowsGroups.clear();
				dailyList.clear();
				dailyRowsGroups.addAll(JSONObject.parseArray(initBear.getJsonData(), RowsGroup.class));
				for (int i = 0; i < dailyRowsGroups.size(); i++) {
					for (int j = 0; j < dailyRowsGroups.get(i).getRowsEntities().size(); j++) {
						if (dailyRowsGroups.get(i).getRowsEntities().get(j) != null) {
							dailyList.add(dailyRowsGroups.get(i).getRowsEntities().get(j));
						}
					}
				}
				updateJournalListView();
				}  
				api.findLinkList(getToken(), "", 1101, null, this, null);

				api.findDailyList(getToken(), "", 1114, null, this, null);

			}
	}

	// 获取总的消息数
	private void getMessageData() {
		mMessageData = 0;
		uidcode = mUtil.getUserIdcode(getActivity());
		if (messageDao != null && uidcode != null) {
			Thread thread = new Thread() {
				public void run() {
					super.run();
					List<QuadeFenMessage> mMessageList = messageDao.findAllMessage(uidcode);
					int count = 0;
					for (int i = 0; i < mMessageList.size(); i++) {
						if (mMessageList.get(i).getShow() != null && mMessageList.get(i).getShow().equals("yes")) {
							count = count + 1;
						}
					}
					mMessageData = count;
					handler.sendEmptyMessage(MESSAGE_GET_ALL_MESSAGES);
				};
			};
			thread.start();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (view == null) {
			view = inflater.inflate(R.layout.my_soking_home, container, false);
			EventBus.getDefault().register(this);
			findByID(view);
			initListener();
			isList = false;
			currentId = 1;
			init();
			inintReceiver();
			updateContent(currentId);
		} else {
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			mViewGroup.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		WebSocketService.mSokingHandrel = null;
		try {
			removeAllFragment();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	// 将json 格式的时间解析成一个 list
	public List<MonthInfo> getTime(String time) {
		List<MonthInfo> infos = new ArrayList<>();
		if (!Util.isEmpty(time)) {
			String mTime = time.replace("\"", "").replace("{", "").replace("}", "").replace("[", "").replace("]", "");
			String[] times = mTime.split(",");
			if (!Util.isEmpty(times) && !Util.isEmpty(mTime)) {
				for (int i = 0; i < times.length; i++) {
					String[] months = times[i].split(":");
					MonthInfo info = new MonthInfo();
					info.setTime(months[0]);
					info.setCount(months[1]);
					infos.add(info);
				}
			}
		}
		return infos;
	}

	// 设置情报的分组数据

	public void setGroupLink(List<RowsGroup> list) {
		RowsGroup rowsGroup = null;
		RowsGroup grouping = null;
		if (linkRowsGroups.size() > 0) {
			if (list != null && list.size() > 0) {
				rowsGroup = linkRowsGroups.get(linkRowsGroups.size() - 1);
				grouping = list.get(0);
			}
		}
		// 同名分组合并到最后一组，其余分组追加
		int num = 0;
		if (rowsGroup != null && grouping != null) {
			if (rowsGroup.getGroupCountVos() != null && rowsGroup.getGroupCountVos().getGroupName().equals(grouping.getGroupCountVos().getGroupName())) {
				num++;
				linkRowsGroups.get(linkRowsGroups.size() - 1).getRowsEntities().addAll(grouping.getRowsEntities());
			}
			for (int i = num; i < list.size(); i++) {
				linkRowsGroups.add(list.get(i));
			}
		}
	}

	// 设置日志的分组数据
	public void setGroupDaily(List<RowsGroup> list) {
		RowsGroup dailyGrouping = null;
		RowsGroup grouping = null;
		if (dailyRowsGroups.size() > 0) {
			if (list != null && list.size() > 0) {
				dailyGrouping = dailyRowsGroups.get(dailyRowsGroups.size() - 1);
				grouping = list.get(0);
			}
		}
		// 同名分组合并到最后一组，其余分组追加
		int num = 0;
		if (dailyGrouping != null && grouping != null) {
			if (dailyGrouping.getGroupCountVos() != null && dailyGrouping.getGroupCountVos().getGroupName().equals(grouping.getGroupCountVos().getGroupName())) {
				num++;
				dailyRowsGroups.get(dailyRowsGroups.size() - 1).getRowsEntities().addAll(grouping.getRowsEntities());
			}
			for (int i = num; i < list.size(); i++) {
				dailyRowsGroups.add(list.get(i));
			}
		}
		if (dailyRowsGroups.size() > 0 && dailyRowsGroups.get(0).getRowsEntities().size() > 0 && dailyRowsGroups.get(0).getRowsEntities().get(0) != null) {
			dailyRowsGroups.get(0).getRowsEntities().add(0, null);
		}

	}

	public void removeAllFragment() {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		Fragment sokingGridFragment = fm.findFragmentByTag(SokingGridFragment.class.getSimpleName());
		if (sokingGridFragment != null) {
			if (sokingGridFragment.isAdded()) {
				tr.hide(sokingGridFragment);
				tr.remove(sokingGridFragment);
			}
		}
		Fragment journalListFragmentFragment = fm.findFragmentByTag(JournalListFragment.class.getSimpleName());
		if (journalListFragmentFragment != null) {
			if (journalListFragmentFragment.isAdded()) {
				tr.hide(journalListFragmentFragment);
				tr.remove(journalListFragmentFragment);
			}
		}

		Fragment ournalGridFragment = fm.findFragmentByTag(JournalGridFragment.class.getSimpleName());
		if (ournalGridFragment != null) {
			if (ournalGridFragment.isAdded()) {
				tr.hide(ournalGridFragment);
				tr.remove(ournalGridFragment);
			}
		}
		Fragment sokingListFragmentFragment = fm.findFragmentByTag(SokingListFragment.class.getSimpleName());
		if (sokingListFragmentFragment != null) {
			if (sokingListFragmentFragment.isAdded()) {
				tr.hide(sokingListFragmentFragment);
				tr.remove(sokingListFragmentFragment);
			}
		}
		tr.commitAllowingStateLoss();
		// 让fm 立即执行执行transaction事务
		fm.executePendingTransactions();
		currentId = 1;
		updateContent(currentId);
	}

	public void updateLinkListView() {
		if (linkList.size() == 0) {
			linkRowsGroups.add(null);
			linkList.add(null);
		}
		if (linkRowsGroups.size() > 0 && linkRowsGroups.get(0) != null && linkRowsGroups.get(0).getRowsEntities().size() > 0 && linkRowsGroups.get(0).getRowsEntities().get(0) != null) {
			linkRowsGroups.get(0).getRowsEntities().add(0, null);
		}
		if (mListFragment != null) {
			if (mListFragment.mAdapter != null) {
				mListFragment.mAdapter.notifyDataSetChanged();
			} else
				mListFragment.setListFragmentAdapter();
		}
		if (mGridFragment != null) {
			if (mGridFragment.mAdapter != null) {
				mGridFragment.mNotifyDataSetChanged();
			} else
				mGridFragment.setListFragmentAdapter();
		}
	}

	public void updateJournalListView() {
		if (dailyList.size() == 0) {
			dailyRowsGroups.add(null);
			dailyList.add(null);
		}
		if (dailyRowsGroups.size() > 0 && dailyRowsGroups.get(0) != null && dailyRowsGroups.get(0).getRowsEntities().size() > 0 && dailyRowsGroups.get(0).getRowsEntities().get(0) != null) {
			dailyRowsGroups.get(0).getRowsEntities().add(0, null);
		}
		if (mJournalFragment != null) {
			if (mJournalFragment.mAdapter != null) {
				mJournalFragment.mAdapter.notifyDataSetChanged();
			} else
				mJournalFragment.setListFragmentAdapter();
		}

		if (mJournalGridFragment != null) {
			if (mJournalGridFragment.mAdapter != null) {
				mJournalGridFragment.mNotifyDataSetChanged();
			} else

				mJournalGridFragment.setListFragmentAdapter();
		}
	}

	public void setLinkAndJournalSum() {
		if (linkSum < 0) {
			linkSum = 0;
		}
		if (dailySum < 0) {
			dailySum = 0;
		}
		if (linkSum > 0 && linkSum < 1000) {
			tv_title_link_num.setText(linkSum + "");
		} else if (linkSum >= 1000) {
			tv_title_link_num.setText("1000+");
		} else {
			tv_title_link_num.setText("");
		}
		if (dailySum > 0 && dailySum < 1000) {
			tv_title_journal_num.setText(dailySum + "");
		} else if (dailySum >= 1000) {
			tv_title_journal_num.setText("1000+");
		} else {
			tv_title_journal_num.setText("");
		}
	}

	// 事件处理
	public void onEventMainThread(QuadeFen quadeFen) {
		int position = quadeFen.getPosition();
		int group_position = quadeFen.getGroup_position();

		if (quadeFen.getType() != 5) {
			RowsEntity topicInfo = null;
			if (quadeFen.getTopicInfo() != null && quadeFen.getTopicInfo().getType() == 1) {// 删除情报
				// 查找
				// 根据类型和位置
				if (position != -1 && quadeFen.getType() == 1) {
					if (group_position != -1) {// 分组处理
						topicInfo = linkRowsGroups.get(group_position).getRowsEntities().get(position);
					} else {
						topicInfo = linkList.get(position);// 删除话题
					}
				} else {
					for (int i = 0; i < linkList.size(); i++) {// 删除话题
						if (linkList.get(i) != null && linkList.get(i).getId().equals(quadeFen.getTopicInfo().getId())) {
							topicInfo = linkList.get(i);
							break;
						}
					}
				}
				if (topicInfo != null)
					delLinkList(topicInfo);
			} else if (quadeFen.getTopicInfo() != null && quadeFen.getTopicInfo().getType() == 2) {
				if (position == -1) {// 删除话题
					for (int i = 0; i < dailyList.size(); i++) {
						if (dailyList.get(i) != null && dailyList.get(i).getId().equals(quadeFen.getTopicInfo().getId())) {
							topicInfo = dailyList.get(i);
							break;
						}
					}
				} else {
					if (group_position != -1) {// 分组处理
						topicInfo = dailyRowsGroups.get(group_position).getRowsEntities().get(position);
					} else {
						topicInfo = dailyList.get(position);// 删除话题
					}
				}
				if (topicInfo != null)
					delJournalList(topicInfo);
			}
		}
	}

	// 登陆成功
	public void onEventMainThread(MsgInfo msgInfo) {
		if (msgInfo != null) {
			if (msgInfo.isLogin()) {
				isLogin();	
			}
		}
	}


	public void onEventMainThread(PraiseMessage info) {
		if (info.getIsWhoPraise() != 1) {
			if (info.getIsLink() == 1) {
				updatePraise(info, linkList, 1);
			} else {
				updatePraise(info, dailyList, 2);
			}
		}
	}

	public void onEventMainThread(CommentMessage info) {
		if (info.getIsWhoComment() != 1) {
			if (info.getIsLink() == 1) {
				updateComment(info, linkList, 1);
			} else {
				updateComment(info, dailyList, 2);
			}
		}
	}

	// 点赞处理
	public void updatePraise(PraiseMessage info, List<RowsEntity> list, int type) {
		if (list.size() > 0 && list.get(0) != null) {
			for (int i = 0; i < list.size(); i++) {
				if (info.getContentId().equals(list.get(i).getId())) {
					int praiseCount = list.get(i).getPraiseCount();
					if (info.getType() == 2) {// 取消点赞
						list.get(i).setSelfPraise("0");
						if (!Util.isEmpty(info.getPraise())) {
							list.get(i).getPraiseVos().remove(info.getPraise());
						}
						list.get(i).setPraiseCount(praiseCount > 0 ? praiseCount - 1 : 0);
					} else {
						if (!Util.isEmpty(info.getPraise())) {
							list.get(i).getPraiseVos().add(info.getPraise());
						}
						list.get(i).setSelfPraise("1");
						list.get(i).setPraiseCount(praiseCount + 1);
					}
					// notyfy
					if (type == 1) {
						updateLinkListView();
					} else {
						updateJournalListView();
					}
					break;
				}
			}
		}
	}

	private void updateComment(CommentMessage info, List<RowsEntity> list, int type) {
		if (list.size() > 0 && list.get(0) != null) {
			for (int i = 0; i < list.size(); i++) {
				if (info.getContentId().equals(list.get(i).getId())) {
					int comment_count = list.get(i).getCommentCount();
					RowsEntity rowsEntity = list.get(i);
					Log.i("LT.F", "updateComment 1111 count:" + rowsEntity.getCommentCount());
					if (info.getType() == 2) {// 取消评论
						rowsEntity.setCommentCount(comment_count > 0 ? comment_count - 1 : 0);
					} else {
						rowsEntity.setCommentCount(comment_count + 1);
					}
					Log.i("LT.F", "updateComment count:" + rowsEntity.getCommentCount());
					if (type == 1) {
						updateLinkListView();
					} else {
						updateJournalListView();
					}
					break;
				}
			}
		}
	}

	// 提醒
	public void onEventMainThread(MessageBean bean) {
		if (bean != null) {
			if (bean.getIsMessageType() == 11) {
				// 不处理
			} else if (bean.getIsMessageType() == 1) {
				if (bean.isChange()) {
					if (!Util.isEmpty(userId,"null")) {
						if (bean.getUpdateModule().contains("1")) {
							// 更新情报
							api.findLinkList(getToken(), "", 1101, null, this, null);
						}
					}
				}
			} else if (bean.getIsMessageType() == 2) {// 动态提醒
				if (bean.isChange()) {
					if (!Util.isEmpty(userId,"null")) {
						if (bean.getUpdateModule().contains("1")) {
							// 更新日志
							dailySum++;
							setLinkAndJournalSum();
							api.findDailyList(getToken(), "", 1114, null, this, null);
						}

					}
				}
			}
		}
	}

	// 删除情报列表数据并更新
	@SuppressWarnings("unchecked")
	public void delLinkList(RowsEntity link) {
		linkList.remove(link);
		if (linkRowsGroups == null) {
			linkRowsGroups = new ArrayList<RowsGroup>();
		}

		String linkTime = ConvertUtil.stringformToYYYYMM(link.getCreateTime());
		// 删除分组数据即可
		for (int i = 0; i < linkRowsGroups.size(); i++) {
			if (linkTime.equals(linkRowsGroups.get(i).getGroupCountVos().getGroupName())) {
				linkRowsGroups.get(i).getRowsEntities().remove(link);
				if (!Util.isEmpty(linkRowsGroups.get(i).getGroupCountVos().getGroupCount(), "null")) {
					int count = linkRowsGroups.get(i).getGroupCountVos().getGroupCount() - 1;
					linkRowsGroups.get(i).getGroupCountVos().setGroupCount(count);
				}
				break;
			}
		}
		if (linkRowsGroups.size() == 1) {
			if (linkRowsGroups.get(0).getRowsEntities().size() == 1) {
				linkRowsGroups.remove(0);
			}
		} else if (linkRowsGroups.size() > 1) {
			if (linkRowsGroups.get(0).getRowsEntities().size() == 1) {
				linkRowsGroups.remove(0);
				linkRowsGroups.get(0).getRowsEntities().add(0, null);
			}

		} else {
			if (linkList.size() == 0) {
				linkRowsGroups.add(null);
				linkList.add(null);
			}
		}
		updateLinkListView();
		linkSum--;
		setLinkAndJournalSum();
	}

	// 删除日志数据并且更新列表
	public void delJournalList(RowsEntity daily) {
		dailyList.remove(daily);
		if (dailyRowsGroups == null) {
			dailyRowsGroups = new ArrayList<RowsGroup>();
		}
		String dailyTime = ConvertUtil.stringformToYYYYMM(daily.getCreateTime());
		// 删除分组数据即可
		for (int i = 0; i < dailyRowsGroups.size(); i++) {
			if (dailyTime.equals(dailyRowsGroups.get(i).getGroupCountVos().getGroupName())) {
				dailyRowsGroups.get(i).getRowsEntities().remove(daily);
				if (!Util.isEmpty(dailyRowsGroups.get(i).getGroupCountVos().getGroupCount(), "null")) {
					int count = dailyRowsGroups.get(i).getGroupCountVos().getGroupCount() - 1;
					dailyRowsGroups.get(i).getGroupCountVos().setGroupCount(count);
				}
				break;
			}
		}
		if (dailyRowsGroups.size() == 1) {
			if (dailyRowsGroups.get(0).getRowsEntities().size() == 1) {
				dailyRowsGroups.remove(0);
			}
		} else if (dailyRowsGroups.size() > 1) {
			if (dailyRowsGroups.get(0).getRowsEntities().size() == 1) {
				dailyRowsGroups.remove(0);
				dailyRowsGroups.get(0).getRowsEntities().add(0, null);
			}
		}
		updateJournalListView();
		dailySum--;
		setLinkAndJournalSum();
	}

	/**
	 * 删除日志数据
	 * 
	 * @param poistion
	 *            位置
	 * @param daily
	 */
	public void setDelJournal(int poistion, RowsEntity daily) {
		QuadeFen quadeFen = new QuadeFen();
		quadeFen.setType(5);
		quadeFen.setPosition(poistion);
		quadeFen.setTopicInfo(daily);
		delJournalList(daily);
		EventBus.getDefault().post(quadeFen);
	}

	public void setDelLink(int poistion, RowsEntity link) {
		QuadeFen quadeFen = new QuadeFen();
		quadeFen.setType(5);
		quadeFen.setPosition(poistion);
		quadeFen.setTopicInfo(link);
		delLinkList(link);
		EventBus.getDefault().post(quadeFen);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// --------------------------------------------------
	/**
	 * 更新 情报的业务数据
	 * 
	 * @param article
	 */
	protected void refreshLinkBiz(Article article) {

		linkList.clear();
		linkRowsGroups.clear();
		linkGroupCount.clear();
		{
			if (linkMap != null) {
				linkMap.clear();
			}
		}
		// 设置数量 和时间及数量
		for (int i = 0; i < article.getObj().getLinkGroupCountVos().size(); i++) {
			linkGroupCount.put(article.getObj().getLinkGroupCountVos().get(i).getGroupName(), article.getObj().getLinkGroupCountVos().get(i));
		}
		linkList.addAll(article.getPageListVo().getRows());
		if (article.getPageListVo() != null) {
			linkPageCount = article.getPageListVo().getCurrPage();
		}
		{
			linkMap.put("isNull", "0");
		}
		int num = 0;
		for (int i = 0; i < article.getObj().getLinkPageCountVos().size(); i++) {
			RowsGroup linkRowsGroup = new RowsGroup();
			String groupName = article.getObj().getLinkPageCountVos().get(i).getPageName();
			linkRowsGroup.setGroupCountVos(linkGroupCount.get(groupName));
			List<RowsEntity> mList = new ArrayList<>();
			{
				int end = num + article.getObj().getLinkPageCountVos().get(i).getPageCount();
				if (end > num)
					mList.addAll(article.getPageListVo().getRows().subList(num, end));
				num = num + article.getObj().getLinkPageCountVos().get(i).getPageCount();
			}
			{
				linkRowsGroup.setRowsEntities(mList);
				linkRowsGroups.add(linkRowsGroup);
			}
		}
		if (linkRowsGroups.size() > 0 && linkRowsGroups.get(0).getRowsEntities() != null && linkRowsGroups.get(0).getRowsEntities().size() > 0
				&& linkRowsGroups.get(0).getRowsEntities().get(0) != null) {
			linkRowsGroups.get(0).getRowsEntities().add(0, null);
		}
	}

	/**
	 * 加载更多情报
	 * 
	 * @param refreshLayout
	 */
	@SuppressWarnings("unchecked")
	protected boolean loadLink(BGARefreshLayout refreshLayout, com.quadefen.activity.base.BaseFragment fragment) {
		if (linkList == null || linkList.size() == 0 || linkList.get(0) == null) {
			refreshLayout.endLoadingMore();
			return false;
		}
		int addCount = 0;
		if (linkMap.get("linkList") != null && ((List<RowsEntity>) linkMap.get("linkList")).size() > 0) {
			addCount = ((List<RowsEntity>) linkMap.get("linkList")).size();
			List<RowsGroup> mList = new ArrayList<>();
			int num = 0;
			if (((List<RowsEntity>) linkMap.get("linkList")).size() > 18) {
				// 取出部分数据
				List<RowsEntity> list = new ArrayList<>(((List<RowsEntity>) linkMap.get("linkList")).subList(0, 17));
				linkList.addAll(list);
				for (int i = 0; i < ((List<RowsGroup>) linkMap.get("linkGroupList")).size(); i++) {
					num = num + ((List<RowsGroup>) linkMap.get("linkGroupList")).get(i).getRowsEntities().size();
					if (num > 18) {
						break;
					}
					mList.add(((List<RowsGroup>) linkMap.get("linkGroupList")).get(i));
				}
				setGroupLink(mList);
				((List<RowsEntity>) linkMap.get("linkList")).removeAll(list);
				((List<RowsGroup>) linkMap.get("linkGroupList")).removeAll(mList);
				// 舍弃数据
				list.clear();
				mList.clear();
				updateLinkListView();
			} else {
				List<RowsEntity> list = (List<RowsEntity>) linkMap.get("linkList");
				linkList.addAll(list);

				mList.addAll((List<RowsGroup>) linkMap.get("linkGroupList"));

				setGroupLink(mList);
				((List<RowsEntity>) linkMap.get("linkList")).removeAll(list);
				((List<RowsGroup>) linkMap.get("linkGroupList")).removeAll(mList);
				// 舍弃数据
				list.clear();
				mList.clear();
				updateLinkListView();
			}
		}
		if (linkMap.get("isNull") != null && linkMap.get("isNull").toString().equals("1")) {
			if (addCount == 0) {
				refreshLayout.endLoadingMore("已无更多");
				return true;
			}
		}
		if (addCount >= 18) {
		} else {// 内存缓存中的数据少于18条，并且服务器已没有更多了
			if (linkMap.get("isNull") != null && !linkMap.get("isNull").toString().equals("0")) {
				refreshLayout.endLoadingMore();
				return false;
			}
		}
		api.findLinkList(getToken(), "" + (linkPageCount + 1), 11101, null, fragment, null);
		return true;
	}

	protected void loadMoreLinkBiz(Article article, BGARefreshLayout refreshLayout) {
		int currPage = 0;
		if (article.getPageListVo() != null) {
			currPage = article.getPageListVo().getCurrPage();
		}
		if (currPage <= linkPageCount) {
			if (refreshLayout != null && refreshLayout.mIsLoadingMore) {
				refreshLayout.endLoadingMore();
			}
		} else {
			for (int i = 0; i < article.getObj().getLinkGroupCountVos().size(); i++) {
				linkGroupCount.put(article.getObj().getLinkGroupCountVos().get(i).getGroupName(), article.getObj().getLinkGroupCountVos().get(i));
			}
			linkPageCount = currPage;
			List<RowsEntity> listRow = article.getPageListVo().getRows();
			List<RowsGroup> mList = new ArrayList<>();
			int num = 0;
			for (int i = 0; i < article.getObj().getLinkPageCountVos().size(); i++) {
				RowsGroup linkRowsGroup = new RowsGroup();
				String groupName = article.getObj().getLinkPageCountVos().get(i).getPageName();
				linkRowsGroup.setGroupCountVos(linkGroupCount.get(groupName));
				List<RowsEntity> mmList = new ArrayList<>();
				{
					int end = num + article.getObj().getLinkPageCountVos().get(i).getPageCount();
					if (end > num)
						mmList.addAll(article.getPageListVo().getRows().subList(num, end));
					num = num + article.getObj().getLinkPageCountVos().get(i).getPageCount();
				}
				{
					linkRowsGroup.setRowsEntities(mmList);
					mList.add(linkRowsGroup);
				}
			}
			if (listRow != null && listRow.size() >= 18) {
				linkMap.put("isNull", "0");
			} else {
				linkMap.put("isNull", "1");
			}
			if (refreshLayout != null && refreshLayout.mIsLoadingMore) {
				linkList.addAll(listRow);
				setGroupLink(mList);
				refreshLayout.endLoadingMore();
				if (linkMap.get("isNull") != null && !linkMap.get("isNull").toString().equals("1")) {
					if (linkMap.get("linkList") == null || ((List<RowsEntity>) linkMap.get("linkList")).size() == 0) {// 内存缓存中没有数据，并且服务器还有更多
						api.findLinkList(getToken(), "" + (linkPageCount + 1), 11101, null, this, null);
					}
				}
			} else {
				if (linkMap.get("linkList") != null) {
					((List<RowsEntity>) linkMap.get("linkList")).addAll(listRow);
					((List<RowsGroup>) linkMap.get("linkGroupList")).addAll(mList);
				} else {
					Object isNull = linkMap.get("isNull");
					linkMap.clear();
					linkMap.put("isNull", isNull);
					linkMap.put("linkList", listRow);
					linkMap.put("linkGroupList", mList);
				}
			}
		}

	}

	/**
	 * 更新日志业务数据
	 * 
	 * @param article
	 */
	protected void refreshDailyBiz(Article article) {
		dailyList.clear();
		dailyRowsGroups.clear();
		{
			if (dailyMap != null) {
				dailyMap.clear();
			}
		}
		dailyGroupCount.clear();
		for (int i = 0; i < article.getObj().getDailyGroupCountVos().size(); i++) {
			dailyGroupCount.put(article.getObj().getDailyGroupCountVos().get(i).getGroupName(), article.getObj().getDailyGroupCountVos().get(i));
		}
		if (article.getPageListVo() != null) {
			dailyPageCount = article.getPageListVo().getCurrPage();
		}
		{
			dailyMap.put("isNull", "0");
		}
		dailyList.addAll(article.getPageListVo().getRows());
		int num = 0;
		for (int i = 0; i < article.getObj().getDailyPageCountVos().size(); i++) {
			RowsGroup dailyRowsGroup = new RowsGroup();
			String groupName = article.getObj().getDailyPageCountVos().get(i).getPageName();
			dailyRowsGroup.setGroupCountVos(dailyGroupCount.get(groupName));
			List<RowsEntity> mList = new ArrayList<>();
			for (int j = num; j < article.getObj().getDailyPageCountVos().get(i).getPageCount() + num; j++) {
				mList.add(article.getPageListVo().getRows().get(j));
			}
			num = num + article.getObj().getDailyPageCountVos().get(i).getPageCount();
			dailyRowsGroup.setRowsEntities(mList);
			dailyRowsGroups.add(dailyRowsGroup);
		}

		if (dailyRowsGroups.size() > 0 && dailyRowsGroups.get(0).getRowsEntities() != null && dailyRowsGroups.get(0).getRowsEntities().size() > 0
				&& dailyRowsGroups.get(0).getRowsEntities().get(0) != null) {
			dailyRowsGroups.get(0).getRowsEntities().add(0, null);
		}
	}

	@SuppressWarnings("unchecked")
	protected boolean loadDaily(BGARefreshLayout refreshLayout, com.quadefen.activity.base.BaseFragment fragment) {
		// 如果为空，则不用加载更多
		if (dailyList == null || dailyList.size() == 0 || dailyList.get(0) == null) {
			refreshLayout.endLoadingMore();
			return false;
		}
		int addCount = 0;
		if (dailyMap.get("dailyList") != null && ((List<RowsEntity>) dailyMap.get("dailyList")).size() > 0) {
			addCount = ((List<RowsEntity>) dailyMap.get("dailyList")).size();
			List<RowsGroup> mList = new ArrayList<>();
			int num = 0;
			if (((List<RowsEntity>) dailyMap.get("dailyList")).size() > 18) {
				// 取出部分数据
				List<RowsEntity> list = new ArrayList<>(((List<RowsEntity>) dailyMap.get("dailyList")).subList(0, 17));
				dailyList.addAll(list);
				{
					for (int i = 0; i < ((List<RowsGroup>) dailyMap.get("dailyGroupList")).size(); i++) {
						num = num + ((List<RowsGroup>) dailyMap.get("dailyGroupList")).get(i).getRowsEntities().size();
						if (num > 18) {
							break;
						}
						mList.add(((List<RowsGroup>) dailyMap.get("dailyGroupList")).get(i));
					}
					setGroupDaily(mList);
					((List<RowsEntity>) dailyMap.get("dailyList")).removeAll(list);
					((List<RowsGroup>) dailyMap.get("dailyGroupList")).removeAll(mList);
					// 舍弃数据
					list.clear();
					mList.clear();
				}
				updateJournalListView();
			} else {
				List<RowsEntity> list = (List<RowsEntity>) dailyMap.get("dailyList");
				dailyList.addAll(list);

				mList.addAll((List<RowsGroup>) dailyMap.get("dailyGroupList"));

				setGroupDaily(mList);
				((List<RowsEntity>) dailyMap.get("dailyList")).removeAll(list);
				((List<RowsGroup>) dailyMap.get("dailyGroupList")).removeAll(mList);
				// 舍弃数据
				list.clear();
				mList.clear();
				updateJournalListView();
			}
		}
		if (dailyMap.get("isNull") != null && dailyMap.get("isNull").toString().equals("1")) {
			if (addCount == 0) {
				refreshLayout.endLoadingMore("已无更多");
				return true;
			}
		}
		if (addCount >= 18) {
		} else {// 内存缓存中的数据少于18条，并且服务器已没有更多了

			if (dailyMap.get("isNull") != null && !dailyMap.get("isNull").toString().equals("0")) {
				refreshLayout.endLoadingMore();
				return false;
			}
		}
		api.findDailyList(getToken(), "" + (dailyPageCount + 1), 11114, null, fragment, null);
		return true;
	}

	protected void loadMoreDailyBiz(Article article, BGARefreshLayout refreshLayout) {
		// 已加载过的页不再处理
		int currPage = 0;
		if (article.getPageListVo() != null) {
			currPage = article.getPageListVo().getCurrPage();
		}
		if (currPage <= dailyPageCount) {
			if (refreshLayout != null && refreshLayout.mIsLoadingMore) {
				refreshLayout.endLoadingMore();
			}
		} else {
			for (int i = 0; i < article.getObj().getDailyGroupCountVos().size(); i++) {
				dailyGroupCount.put(article.getObj().getDailyGroupCountVos().get(i).getGroupName(), article.getObj().getDailyGroupCountVos().get(i));
			}
			dailyPageCount = currPage;
			List<RowsEntity> listRow = article.getPageListVo().getRows();// 获取最新列表最新获取的链接数据
			List<RowsGroup> mList = new ArrayList<>();
			int num = 0;
			for (int i = 0; i < article.getObj().getDailyPageCountVos().size(); i++) {
				RowsGroup dailyRowsGroup = new RowsGroup();
				String groupName = article.getObj().getDailyPageCountVos().get(i).getPageName();
				dailyRowsGroup.setGroupCountVos(dailyGroupCount.get(groupName));
				List<RowsEntity> mmList = new ArrayList<>();
				{
					int end = num + article.getObj().getDailyPageCountVos().get(i).getPageCount();
					if (end > num)
						mmList.addAll(article.getPageListVo().getRows().subList(num, end));
					num = num + article.getObj().getDailyPageCountVos().get(i).getPageCount();
				}
				{
					dailyRowsGroup.setRowsEntities(mmList);
					mList.add(dailyRowsGroup);
				}
			}

			if (listRow != null && listRow.size() >= 18) {
				dailyMap.put("isNull", "0");
			} else {
				dailyMap.put("isNull", "1");
			}
			if (refreshLayout != null && refreshLayout.mIsLoadingMore) {
				dailyList.addAll(listRow);
				setGroupDaily(mList);// 设置分组
				refreshLayout.endLoadingMore();
				if (dailyMap.get("isNull") != null && !dailyMap.get("isNull").toString().equals("1")) {
					if (dailyMap.get("dailyList") == null || ((List<RowsEntity>) dailyMap.get("dailyList")).size() == 0)// 内存缓存中没有数据，并且服务器还有更多
					{
						api.findDailyList(getToken(), "" + (dailyPageCount + 1), 11114, null, this, null);
					}
				}
			} else {
				if (dailyMap.get("dailyList") != null) {
					((List<RowsEntity>) dailyMap.get("dailyList")).addAll(listRow);
					((List<RowsGroup>) dailyMap.get("dailyGroupList")).addAll(mList);
				} else {
					dailyMap.put("dailyList", listRow);
					dailyMap.put("dailyGroupList", mList);
				}
			}
		}
	}

	// --------------------------------------------------
	/**
	 * 消息数据广播接收器
	 */
	class MessagePuLLReceiver extends BroadcastReceiver {// 消息推送广播接收器

		@Override
		public void onReceive(Context context, Intent intent) {
			// 处理
			if (intent.getAction().equals("message_pull")) {
				getMessageData();
			} else if(intent.getAction().equals("quadefen_user_login_ok")){
				
			}
		}

	}
}
