/*
 * Shows the signed-in user's saved web bookmarks and lets them pick one to make into a custom
 * search. onCreate binds views, then init starts a background bookmark query keyed by the login id
 * code and sets up the adapter over the shared mList, and finally the click listeners are
 * registered. When the query ends, the results are appended to mList on the UI thread and the list
 * is redrawn. Tapping a row opens WebAddMySearchActivity with that bookmark's name and URL. If
 * that screen returns result code 34, this one passes 34 back to its own caller and closes.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.adapter.BookmarkListAdapter;
import com.quadefen.bean.WebBookMarkBean;
import com.quadefen.dao.WebBookMarkDao;
import com.quadefen.utils.AnimUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BookmarkListActivtity extends BaseActivity implements AdapterView.OnItemClickListener{
	// 更新书签列表
	public static final int MESSAGE_UPDATE_BOOKMARK = 0;
	// 更新书签列表(web)
	public final int MESSAGE_UPDATE_BOOKMARK_WEB = 1;

	private LinearLayout ll_title_bar;

	private ImageView title_Left;
	private TextView title_right;

	private TextView tvTitle;
	private ListView mListView;

	private WebBookMarkDao mBookMarkDao;
	/**
	 * The adapter and the background task share this list; it stays empty until the query returns.
	 */
	private List<WebBookMarkBean> mList = new ArrayList<WebBookMarkBean>();

	private BookmarkListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_list_main);
		findByID();
		init();
		initListener();
	}

	@Override
	public void findByID() {
		super.findByID();
		mListView = (ListView) findViewById(R.id.lv_bookmark);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);
		tvTitle.setText(""+getResources().getString(R.string.add_custom_search));
		tvTitle.setTextColor(getResources().getColor(R.color.s2));

		title_Left = (ImageView) findViewById(R.id.title_Left);
		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);



	}

	@Override
	public void init() {
		super.init();

		MobclickAgent.onEvent(getApplicationContext(), "addLink");

		mBookMarkDao = new WebBookMarkDao(this);
		//执行查询所有书签的操作  放在了异步进程里
		getApp().getUserLoginInfo()
				.getIdCode();
		MyGetData myGetData = new MyGetData();
		// The task starts before mAdapter exists, but onPostExecute runs on the UI thread only
		// after init has returned, so the adapter is set by then.
		myGetData.execute("");
		// 设置标题栏
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
		//  设置上下边距的参数
		params.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(params);

		mAdapter = new BookmarkListAdapter(this, mList);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void initListener() {
		super.initListener();

		title_Left.setOnClickListener(this);
		mListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;
		default:
			break;
		}
	}

	class MyGetData extends AsyncTask<String, Integer, List<WebBookMarkBean>> {

		@Override
		protected List<WebBookMarkBean> doInBackground(String... params) {
			// 登录用户存在 getUserLoginInfo 里（loginInfo 只在旧的注册流程里赋值）
			String idCode = getApp().getUserLoginInfo()
					.getIdCode();
			// Runs on a worker thread, so it touches only the DAO and not any views.
			return mBookMarkDao.findAllBookMark(idCode);
		}

		@Override
		protected void onPostExecute(List<WebBookMarkBean> result) {
			super.onPostExecute(result);
			// A null result leaves the list empty instead of failing on addAll.
			if (result != null) {
				mList.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_UPDATE_BOOKMARK:
				break;
			case MESSAGE_UPDATE_BOOKMARK_WEB:

				break;
			}
		}
	};

	//点击提交自定义搜索
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(BookmarkListActivtity.this,
				WebAddMySearchActivity.class);
		// The list position indexes mList directly; this holds because the adapter was built on
		// this same list.
		intent.putExtra("directedSearch_name", mList.get(position).getBookmarkName());
		intent.putExtra("directedSearch_url", mList.get(position).getBookmarkUrl());
		startActivityForResult(intent, 34);
		AnimUtil.anim_start(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not request code 34, so any child activity returning 34
		// closes this screen.
		if(resultCode == 34){
			this.setResult(34);
			finish();
			AnimUtil.anim_finish(this);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
