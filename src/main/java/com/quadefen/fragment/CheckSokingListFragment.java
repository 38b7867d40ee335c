/*
 * Shows the hosting CheckSokingActivity's link list in a pull-to-refresh ListView, and keeps the
 * list data and counters on that activity, not here. A pull-down asks ArticleApi for the list
 * under request code 1101. On success it updates the activity, saves the rows through ArticleCache
 * and at once asks for the next page under 11101. When either request fails, it reads cached rows
 * through ArticleCache.readLink into the local handler. Deleting goes through the DelActivity
 * dialog, whose result 1146 sends a delete request under 1105.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.BearSelectActivity;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.adapter.CheckSokingListAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.biz.AFUtil;
import com.quadefen.biz.ArticleCache;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;

import java.util.List;

/**
 * Registering as the refresh layout's delegate in initRefreshingView routes its pull-down and
 * load-more gestures to the two callbacks at the end of the class.
 */
public class CheckSokingListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

	private ListView mListView;
	public CheckSokingListAdapter mAdapter;
	
	private int width = 1200;
	private int height = 940;
	
	private int [] dpi;
	
	public ArticleApi mApi;
	private String mUserId;
	
 	private String time;
	private String linkid;
	
	/**
	 * Holds the row picked in showDelView until onActivityResult sends the delete request; -1
	 * means no row has been picked.
	 */
	public int mDownPosition = -1;
	
	private RelativeLayout rl_no_data;
	private LinearLayout ll_view_data;
	private LinearLayout ll_one_add;//添加搜客
	private BGARefreshLayout bgaRefreshLayout;
	private MyPullRefresh bgaNormalRefreshViewHolder;

	/**
	 * Branches on the request code given to ArticleApi: 1101 is a refresh, 11101 is the next-page
	 * fetch, 1105 is a delete and 110001 is a posted comment.
	 */
	@Override
	public void successData(int requestCode, int position, Object result,
							ResponseInfo<String> response) {
		super.successData(requestCode, position, result, response);
		// 成功的返回
		if (requestCode == 1101) {
			Article entity = JSONObject.parseObject(response.result,
					Article.class);
			if (entity.getRes() == 1) {
				if(entity.getObj().getUserTypeVo()!=null){
					getCheckSoking().mUserInfo = entity.getObj().getUserTypeVo();
					getCheckSoking().updateTopUI();
				}
				// The refresh animation ends as soon as the response reports res 1, before the
				// list itself is rebuilt.
				bgaRefreshLayout.endRefreshing(0,"刷新成功");
				if(entity.getObj()!=null&&entity.getObj().getLinkCountVo()!=null){
					getCheckSoking().linkSum = entity.getObj().getLinkCountVo().getLinkCount();
					getCheckSoking().dailySum = entity.getObj().getLinkCountVo().getDailyCount();
				}
				getCheckSoking().refreshLinkBiz(entity);
				getCheckSoking().setLinkAndJournalSum();
				getCheckSoking().updateLinkListView();
				// Counting the loaded page before the next request means the prefetch below asks
				// for the page after the one just shown.
				getCheckSoking().linkPageCount++;// 刷新完成后增加一页
				//刷新成功的回调
				mApi.findTALinkList(getToken(),  mUserId, getCheckSoking().linkPageCount + "", 11101,
						null, this,null);// 同时加载下一页
				// The saved rows and group counts are what requestFailure later reads back when
				// the network fails.
				ArticleCache.linkSave(getActivity().getApplicationContext(),
						mUserId,
						entity.getPageListVo().getRows(),
						entity.getObj().getLinkGroupCountVos(),null);
			}else{
				bgaRefreshLayout.endRefreshing(1,"刷新失败");
			}
		} else if (requestCode == 1105) {
			int res = JSONObject.parseObject(response.result).getIntValue("res");
			if(res==1){
				// The position and row come back unchanged from the deleteLink call in
				// onActivityResult, so the activity removes the row the user picked.
				getCheckSoking().setDelLink(position, (RowsEntity) result);
			}
		} else if (requestCode == 1143) {
		} else if (requestCode == 11101) {
			Article entity = JSONObject.parseObject(response.result,
					Article.class);
			if (entity.getRes() == 1) {
				if(entity.getObj()!=null&&entity.getObj().getLinkCountVo()!=null){
					getCheckSoking().linkSum = entity.getObj().getLinkCountVo().getLinkCount();
					getCheckSoking().dailySum = entity.getObj().getLinkCountVo().getDailyCount();
				}
				// The refresh layout is handed over so the activity can end its load-more state
				// after appending the page.
				getCheckSoking().loadMoreLinkBiz(entity,bgaRefreshLayout);
				getCheckSoking().setLinkAndJournalSum();
				getCheckSoking().updateLinkListView();
				ArticleCache.linkSave(getActivity().getApplicationContext(),
						mUserId,
						entity.getPageListVo().getRows(),
						entity.getObj().getLinkGroupCountVos(),null);
			}
		} else if (requestCode == 110001) {
			String infos = JSONObject.parseObject(response.result).getString("obj");
			CRowsEntity row = JSONObject.parseObject(infos, CRowsEntity.class);
			if (row != null) {
				// The parsed comment is stamped with the logged-in user's model before being
				// posted on as a praise message for the target row's id and type.
				row.setUserBaseVo(getApp().getUserLoginInfo().getUserModel());
				AFUtil.postPraiseMessage(
						((RowsEntity)result).getId(),
						((RowsEntity)result).getType(),
						row,
						4,
						1
						);
			}
			
		}
	}
	
	public void showDelView(int position) {
		mDownPosition = position;
		Intent delIntent = new Intent(getActivity(), DelActivity.class);
		delIntent.putExtra("type", 2);
		startActivityForResult(delIntent, 1105);
		AnimUtil.anim_fade_in(getActivity());
	}
	
	@Override
	public void requestFailure(int requestCode, int position, Object object,
			String msg, Throwable error) {
		// 失败的返回
		super.requestFailure(requestCode, position, object, msg, error);
		// type records which gesture failed, for the cache read below: 2 means load-more, 1 means
		// an active refresh, and 0 means nothing was showing progress.
		if (requestCode == 1101 || requestCode == 11101) {
			int type = 0;
			if (bgaRefreshLayout.mIsLoadingMore) {
				bgaRefreshLayout.endLoadingMore();
				type = 2;
			} else {
				if (bgaRefreshLayout.mCurrentRefreshStatus == BGARefreshLayout.RefreshStatus.IDLE) {
					type = 0;
				} else {
					bgaRefreshLayout.endRefreshing(1,"刷新失败");
					type = 1;
				}
			}
			String linkid = "";
			String createTime = "";
			// Only a load-more uses the last shown row's id and create time as the cache position;
			// for example, with 20 rows the cursor is row 19.
			if (getCheckSoking()!=null&&!Util.isEmpty(getCheckSoking().linkList) && type == 2) {
				linkid = getCheckSoking().linkList.get(
						getCheckSoking().linkList
								.size() - 1).getId();
				createTime = getCheckSoking().linkList.get(
						getCheckSoking().linkList
								.size() - 1).getCreateTime();
			}
			ArticleCache.readLink(
					getActivity(),
					mUserId,
					"",
					createTime,
					linkid,
					handler,type);
           
		}
	}
	
	/**
	 * Receives the cached rows read by ArticleCache.readLink in requestFailure; case 51 carries
	 * the row list and the group list in the bundle.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 51:// 读取心得列表的缓存
				Bundle bundle = msg.getData();
				if (bundle != null) {
					List<RowsEntity> linkList_cache = msg.getData().getParcelableArrayList("msk_link_list");
					List<RowsGroup> linkGroupList_cache = msg.getData().getParcelableArrayList("msk_link_group_list");
					// For a load-more the cached rows are appended, and the page counter moves on
					// just as it does after a network page.
					if (msg.arg1 == 2) {// 加更多
						if (linkList_cache != null
								&& linkGroupList_cache != null
								&& linkList_cache.size()>0) {
							getCheckSoking().linkPageCount++;// 加载更多完成后增加一页
							getCheckSoking().setGroupLink(linkGroupList_cache);
							getCheckSoking().linkList.addAll(
									linkList_cache);
							getCheckSoking().updateLinkListView();
						}
					} else {
						// On a refresh or an idle failure, rows already on screen are kept and the
						// cache is ignored, so cached data only fills an empty list.
						if (getCheckSoking().linkList != null
								&& getCheckSoking().linkList.size() > 0) {
							break;
						}
						if (linkList_cache != null
								&& linkGroupList_cache != null
								&& linkList_cache.size()>0) {
							getCheckSoking().linkPageCount++;// 刷新完成后增加一页
							getCheckSoking().linkList.clear();
							getCheckSoking().linkRowsGroups.clear();
							getCheckSoking().linkList.addAll(
									linkList_cache);
							getCheckSoking().linkRowsGroups.addAll(
									linkGroupList_cache);
							getCheckSoking().updateLinkListView();
						}
					}
					linkList_cache.clear();
					linkGroupList_cache.clear();
				}
				break;
			default:
				break;
			}
		}

	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_one_add://添加文章
			startBearSelect();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void findByID(View v) {
		super.findByID(v);
		
		mListView = (ListView) v.findViewById(R.id.lv_soking_content);
		bgaRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refresh_view_rl);
		ll_view_data = (LinearLayout) v.findViewById(R.id.ll_view_data);
		rl_no_data = (RelativeLayout) v.findViewById(R.id.rl_no_data);
		ll_one_add = (LinearLayout) v.findViewById(R.id.ll_one_add);
		ll_one_add.setOnClickListener(this);
		
		// Assumes the host is CheckSokingActivity; the cast throws ClassCastException under any
		// other activity.
		mUserId = ((CheckSokingActivity)getActivity()).mUserId;
	}
	
	@Override
	public void initListener() {
		super.initListener();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void init() {
		super.init();
		
		BearUtil bu = new BearUtil(getActivity());
		dpi = bu.getPhoneDpi();// 当前手机分辨率
		// Must run after findByID and after dpi is set, because the adapter takes dpi[0] and
		// dpi[1] and is bound to mListView.
		setListFragmentAdapter();
	}
	
	@Override
	public void startRunable() {
		super.startRunable();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so the setup calls run only the first time.
		if (view == null) {
			view = inflater.inflate(R.layout.soking_grid_list, null);
			mApi= new ArticleApi();
			findByID(view);
			init();
			initRefreshingView();
		} else {
			// A reused view is detached from its old parent first, because a view can have only
			// one parent when the new container adds it.
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			mViewGroup.removeView(view);
		}
		return view;
	}
	
	/** 
     * 动态设置ListView的高度 
     * @param listView 
     */  
    public void setListViewHeightBasedOnChildren(ListView listView) {  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        }  
      
        // Measures every row at an unconstrained size and adds the dividers between rows; for
        // example, three 100px rows with a 2px divider give 300 + 2 * 2 = 304.
        int totalHeight = 0; 
        final int len = listAdapter.getCount(); 
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  
          
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        
        /**
         * listView.getDividerHeight()获取子项间分隔符占用的高度  
         * params.height最后得到整个ListView完整显示需要的高度  
         */
        params.height = totalHeight +  listView.getDividerHeight() * (listAdapter.getCount() - 1);   
        listView.setLayoutParams(params);
    }

 	/**
	 * 设置适配
	 */
	public void setListFragmentAdapter(){
		if(getActivity()!=null){
			// The adapter is handed the activity's linkList, so it lists the same entries the
			// success and cache paths fill.
			if(getCheckSoking().linkList!=null){
				mAdapter = new CheckSokingListAdapter(getActivity(),getCheckSoking().linkList,
						width,height,dpi[0],dpi[1],this);
				mListView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==29){
		}else if(resultCode==1146){
			//删除心得
			if( mDownPosition != -1 && mDownPosition <  getCheckSoking().linkList.size()){
				 mApi.deleteLink(getToken(),  getCheckSoking().linkList.get(mDownPosition).getId(),
						 mDownPosition,getCheckSoking().linkList.get(mDownPosition),1105,null, this,null);
			 }
		}
	}
	
	public CheckSokingActivity getCheckSoking(){
		return ((CheckSokingActivity)getActivity());
	}
	
	
	/**
	 * 开始搜客
	 */
	public void startBearSelect(){
		Intent intent =new Intent(getActivity(),BearSelectActivity.class);
		startActivityForResult(intent, 29);
		if(Integer.valueOf(android.os.Build.VERSION.SDK)>=5){
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	private void initRefreshingView() {
		bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
		//设置使用默认的刷新样式
		bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
		bgaRefreshLayout.setDelegate(this);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A pull-down always requests the list under code 1101, which is handled in successData
		// and requestFailure.
		mApi.findTALinkList(getToken(), mUserId, "", 1101,
				null,this,null);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Paging is left to the activity, and its boolean is passed straight back to the refresh
		// layout as the load-more answer.
		return getCheckSoking().loadLink(refreshLayout,this);
	}

}
