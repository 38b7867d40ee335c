/*
 * Shows the signed-in user's bookmarks and keeps the list, a local DAO and the remote bookmark
 * service in step. onCreateView wires up the views, the listeners and a broadcast receiver. Data
 * then arrives in one of two ways. A server query (request code 2005) replaces the local copy in
 * successData, and a background DAO query reloads bookmarklist when the device is offline or the
 * server call fails. Both paths end in handler message 0, which binds or refreshes the adapter on
 * the main thread. Deleting a bookmark is a long press, then a DelActivity result, then a local
 * delete. After that, a server delete (2004) runs when online; when offline, a SharedPreferences
 * flag is set so that the next successful server query rebuilds the local rows.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.BaseFragment;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.DelActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.adapter.NavigationBookmarksAdapter;
import com.quadefen.bean.WebBookMarkBean;
import com.quadefen.common.WebBookmarkAPI;
import com.quadefen.dao.WebBookMarkDao;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.NetWorkJudgeUtil;
import com.quadefen.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WebBookmarksFragment extends BaseFragment{
	private ListView mListView;
	private RelativeLayout rl;
	private NavigationBookmarksAdapter adapter;
	/**
	 * Backing list for the adapter. It is swapped out by updateUI and refilled by successData, and
	 * it can be null after the server reports that the user has no bookmarks.
	 */
	private List<WebBookMarkBean> bookmarklist = new ArrayList<WebBookMarkBean>();
	private WebBookmarkAPI mAllbookmarkApi;
	private LoginUserBookMarkReceiver mReceiver;
	private static final String TAG = "moyunfei";
	public static final String RECEIVER_LOGIN_USER_BOOKMARK = "receiver_login_user_bookmark";
	public static final String RECEIVER_UPDATE_BOOKMARK = "receiver_update_bookmark";
	private WebBookMarkDao dao;
	private NetWorkJudgeUtil netutil;
	private LinearLayout mProgressbar;
	/**
	 * Created fresh for each successful server query and filled from bookmarklist by message
	 * MESSAGE_UPDATE_BOOKMARK_WEB.
	 */
	private List<String> mbookmarkurllist;
	/**
	 * The bookmarks parsed from the latest successful server query. The
	 * MESSAGE_UPDATE_BOOKMARK_WEB branch compares these against the displayed list.
	 */
	private List<WebBookMarkBean> jsonlist;
	/**更新当前网址收藏界面*/
	public static final int MESSAGE_UPDATE_BOOKMARK_WEB = 1;
	private Util mUtil;
	private SharedPreferences sp;
	// 用于删除书签 缓存的变量
	private boolean deletebooknet;
	private String deletename;
	private String deleteurl;
	/**
	 * The item chosen by the last long press. onActivityResult and the 2004 response both act on
	 * it, so it must be set before DelActivity returns.
	 */
	private WebBookMarkBean deletebean;
	/**无网络时删除书签后通过sp携带的标志 true是删除过 false 是没删除*/
	private static final String RECEIVER_BOOKMARK_DELETE = "receiver_bookmark_delete";
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 comes straight from successData after a server load. updateUI also hands
			// this handler and 0 to the DAO query. The adapter is created on first use and
			// otherwise updated in mode 1.
			case 0:
				if (adapter == null) {
					adapter = new NavigationBookmarksAdapter(getActivity(),bookmarklist);
					mListView.setAdapter(adapter);
				}else{
					adapter.update(bookmarklist,1);
				}
				mProgressbar.setVisibility(View.GONE);
				break;
			case MESSAGE_UPDATE_BOOKMARK_WEB:
				// Collects every displayed URL. Any server bookmark whose URL is missing from that
				// set gets a server delete with request code 2004, but only when getworknet
				// reports a connection. The adapter then refreshes in mode 2.
				if (bookmarklist!=null) {
					for (int j = 0; j < bookmarklist.size(); j++) {
						mbookmarkurllist.add(bookmarklist.get(j).getBookUrl());
					}
					for (int i = 0; i < jsonlist.size(); i++) {
						if (!mbookmarkurllist.contains(jsonlist.get(i).getBookUrl())) {
							int netutils=netutil.getworknet(getActivity().getApplicationContext());
							if (netutils!=0) {
								// 执行删除数据库的网络请求
								mAllbookmarkApi.deletebookmark(jsonlist.get(i).getId(),2004,WebBookmarksFragment.this);
							}
						}
					}
					adapter.update(bookmarklist,2);
				}
				mProgressbar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across calls, so setup runs only once per fragment instance.
		if (view == null) {
            view = inflater.inflate(R.layout.navigation_bookmarks, container,false);
            netutil = new NetWorkJudgeUtil();
            findByID(view);
            initListener();
            inintReceiver();
            init();
		}else {
			// A cached view may still be attached to its previous container. It has to be detached
			// before the framework adds it again, because Android throws when a view that already
			// has a parent is added.
			ViewGroup mViewGroup=(ViewGroup) view.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void successData(int requestCode, int position,
                            ResponseInfo<String> responseInfo) {
			Log.i(TAG, "----==============-----查询书签啦----===========------"+responseInfo.result);
		// 2005 is the request code used for every full bookmark query in this class.
		if (requestCode==2005) {
			JSONObject jsonObject=JSONObject.parseObject(responseInfo.result);
			String message=jsonObject.getString("message");
			// The branches compare the server's "message" text exactly, so any change in the
			// server wording drops into none of them.
			if (message.equals("用户暂无书签")) {
				mProgressbar.setVisibility(View.GONE);
				// Setting the list to null makes the item click and long-press listeners ignore
				// taps until data is loaded again.
				bookmarklist = null;
			}else if(message.equals("查询书签成功")){
				// 获得之后列表加载
				String  bookmarks=jsonObject.getString("bookmarks");
				mbookmarkurllist = new ArrayList<String>();
				jsonlist = JSONObject.parseArray(bookmarks,
						WebBookMarkBean.class);
				// 放到UI集合中
				if (bookmarklist!=null) {
					bookmarklist.clear();
					bookmarklist.addAll(jsonlist);
				}else{
					bookmarklist = new ArrayList<WebBookMarkBean>();
					bookmarklist.addAll(jsonlist);
				}

				// 是否是删除了 网络请求
				boolean deleteresult = sp.getBoolean(
						RECEIVER_BOOKMARK_DELETE, false);
				// 刷新了网络 将原先的本地数据全部替换
				if (deleteresult) {					
					//给用户清空缓存的标识还原
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean(RECEIVER_BOOKMARK_DELETE, false);
					editor.commit();
					// The rows are read before any deletes happen, so the loop below removes
					// exactly what was stored before this sync.
					List<WebBookMarkBean> list=dao.findAllBookMark(mUtil.getDBUserIdOrIdCode(getActivity(), "idcode",13), handler, 2);
					// 将原先数据库删除
					String tiancai = mUtil.getDBUserIdOrIdCode(getActivity(), "idcode",10);
					for (WebBookMarkBean string : list) {
						dao.delete(tiancai, string.getBookName(), string.getBookUrl());
					}
					for (WebBookMarkBean string2 : jsonlist) {
						dao.insert(tiancai, string2.getId(), string2.getBookName(), string2.getBookUrl());
					}
				}else{
					// Without a pending offline delete, the server bookmarks are only inserted
					// over whatever is already stored locally.
					String tiancai = mUtil.getDBUserIdOrIdCode(getActivity(), "idcode",11);
					for (WebBookMarkBean string : jsonlist) {
						dao.insert(tiancai, string.getId(), string.getBookName(), string.getBookUrl());
					}
				}
				// The adapter refresh is posted through the handler instead of being done inline.
				handler.sendEmptyMessage(0);
			}else if (message.equals("删除书签成功")) {
				
			}else if (message.equals("删除书签失败")) {
				
			}
		}else if (requestCode==2004) {
			JSONObject jsonObject=JSONObject.parseObject(responseInfo.result);
			String message=jsonObject.getString("message");
			if (message.equals("删除书签成功")) {
				Log.i(TAG, "---------删除书签啦----------"+deletebean.getBookName()+"  sieze ====="+bookmarklist.size());
				// The removal always targets deletebean, the last long-pressed item, whichever
				// path sent this delete.
				bookmarklist.remove(deletebean);
				adapter.update(bookmarklist,3);
			}else if (message.equals("删除书签失败")) {
				
			}
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			HttpException error) {
		// Only a failed full query is handled. It falls back to the local database so the list
		// still fills offline; a failed delete gets no handling here.
		if (requestCode==2005) {
			Log.i(TAG, "allbook =466= "+requestCode);
			mProgressbar.setVisibility(View.GONE);
			getAllBookMark();
		}
	}
	
	@Override
	public void onResume() {
		// A getworknet result of 0 is treated throughout this class as having no connection.
		int netdata=netutil.getworknet(getActivity().getApplicationContext());
		boolean  resulte=sp.getBoolean("login_success_bookmark", false);
		boolean addbookmark=sp.getBoolean("addbookmark_bookmark", false);
		// A pending login triggers a server query, but only with a connection. Without one, the
		// login flag stays set and is tried again on a later resume. A pending add instead just
		// reloads from the local database.
		if (resulte&&netdata!=0) {
			String userId = mUtil.getUserId(getActivity(),true);
			// The response arrives in successData or requestFailure under 2005.
			mAllbookmarkApi.getallbookmark(userId, 2005, this);
			//给用户清空缓存的标识还原
			SharedPreferences.Editor editor = sp.edit();
			// The flag is cleared as soon as the request is sent, so later resumes do not query
			// again, whatever the request's outcome.
			editor.putBoolean("login_success_bookmark", false);
			editor.commit();
		}else if(addbookmark){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("addbookmark_bookmark", false);
			editor.commit();
			updateUI();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void findByID(View view) {
		rl = (RelativeLayout) view.findViewById(R.id.navigation_bookmark_rl);
		mListView = (ListView) view
				.findViewById(R.id.navigation_bookmarks_listview);
		TextView title = (TextView) view.findViewById(R.id.navigation_title);
		mProgressbar = (LinearLayout) view.findViewById(R.id.progressbar);
		title.setText("我的书签");
	}

	@Override
	public void initListener() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false when there is no list lets the long press go unhandled instead
				// of indexing a null list.
				if (bookmarklist == null) {
					return false;
				}
				deletebean = bookmarklist.get(position);
				Intent delIntent = new Intent(getActivity(), DelActivity.class);
				// 标志是书签类型
				delIntent.putExtra("type", 5);
				startActivityForResult(delIntent, 1153);
				AnimUtil.anim_fade_in(getActivity());
				return true;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (bookmarklist != null) {
					if (bookmarklist.size() <= 0) {
					} else {
						try {
							// 将URL取出传到 浏览器 Activity里
							Intent intent = new Intent(getActivity(),
									BrowserMultiwindowActivtiy.class);
							// REORDER_TO_FRONT brings an existing browser activity forward rather
							// than stacking a new one.
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							Bundle bundler = new Bundle();
							String mNetUrl = bookmarklist.get(position)
									.getBookUrl();
							bundler.putString("cool_net_url", mNetUrl);
							intent.putExtras(bundler);
							startActivity(intent);
							// Build.VERSION.SDK is a string that is parsed here;
							// overridePendingTransition is only called from API level 5 upward.
							if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
								getActivity().overridePendingTransition(
										R.anim.push_left_in,
										R.anim.push_left_out);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		});
	}
	@Override
	public void init() {
		// Shared with MainActivity through the same preferences file name, which is where the
		// login, add and delete flags live.
		sp = getActivity().getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME, Context.MODE_PRIVATE);
		MobclickAgent.onEvent(getActivity(), "enterBookMark");
		mUtil = Util.getInstace();
		// The API and DAO are created only when missing, so calling init again keeps the existing
		// instances.
		if (mAllbookmarkApi==null) {
			mAllbookmarkApi = new WebBookmarkAPI();
		}
		if (dao == null) {
			dao = new WebBookMarkDao(getActivity());
		}
	}

	private void inintReceiver() {
		// 注册广播接受者 监听用户的登陆 然后将数据库中的书签一并串入UI哦!
		IntentFilter filter = new IntentFilter();
		filter.addAction(RECEIVER_LOGIN_USER_BOOKMARK);
		filter.addAction(RECEIVER_UPDATE_BOOKMARK);
		mReceiver = new LoginUserBookMarkReceiver();
		// Registered on the host activity and unregistered in onDestroy.
		getActivity().registerReceiver(mReceiver, filter);
	}

	private void getAllBookMark() {
		// 去数据库里查询是否有数据 并且装入到集合中 渲染到UI
		if (dao != null) {
			updateUI();
		}
	}

	private void updateUI() {
		// The DAO query runs off the main thread. Its result replaces bookmarklist, and the views
		// change only through the handler passed in.
		new Thread() {
			public void run() {
				bookmarklist = dao.findAllBookMark(mUtil.getDBUserIdOrIdCode(getActivity(), "idcode",12), handler, 0);
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		if (mReceiver != null) {
			// mReceiver is nulled afterwards so a repeated onDestroy does not unregister twice.
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

	class LoginUserBookMarkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A login broadcast reloads from the local database only. An update broadcast queries
			// the server when connected and falls back to the database otherwise.
			if (intent.getAction().equals(RECEIVER_LOGIN_USER_BOOKMARK)) {
				getAllBookMark();
			}else if (intent.getAction().equals(RECEIVER_UPDATE_BOOKMARK)) {
				int netdata=netutil.getworknet(getActivity().getApplicationContext());
				if (netdata!=0) {
					String userId = mUtil.getUserId(getActivity(),true);
					mAllbookmarkApi.getallbookmark(userId, 2005, WebBookmarksFragment.this);
				}else{
					getAllBookMark();
				}
			}
		}
	}
	@Override
	public void startRunable() {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This checks the result code that DelActivity returns as confirmation, not the 1153
		// request code set in the long-click listener.
		if (resultCode == 1153) {
			deletebooknet = true;
			//将数据库中数据干掉
			dao.delete(mUtil.getDBUserIdOrIdCode(getActivity(), "idcode",15), deletebean.getBookName(), deletebean.getBookUrl());
			int line=netutil.getworknet(getActivity().getApplicationContext());
			// Offline, the flag tells the next successful server query to rebuild the local rows,
			// because the server still holds this bookmark.
			if (line==0) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(RECEIVER_BOOKMARK_DELETE, true);
				editor.commit();
				//刷新UI
				updateUI();
			}else{
				deletename = deletebean.getBookName();
				deleteurl = deletebean.getBookUrl();
				// 执行删除数据库的网络请求
				mAllbookmarkApi.deletebookmark(deletebean.getId(),2004,this);
			}
		}
	}
	
}
