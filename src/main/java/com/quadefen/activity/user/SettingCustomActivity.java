/*
 * Shows the signed-in user's custom searches in a swipe-menu list and keeps them in step with the
 * server and the local CustomDB cache. On start, a list restored from saved state is shown as it
 * is. Otherwise NewInfoApi request 1149 is sent, and its reply (or its failure) runs
 * MyAnalysisThread, which writes the rows to CustomDB, reads the user's full cached list back and
 * copies it into mCustoms. mCustoms is the one list instance the adapter wraps, so every change is
 * made in place and followed by notifyDataSetChanged. Swipe actions pin, edit (through
 * WebAddMySearchActivity and onActivityResult) or delete a row; a delete only takes effect when
 * the server replies with success.
 */
package com.quadefen.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.BookmarkListActivtity;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.WebAddMySearchActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.adapter.SettingCustomAdapter;
import com.quadefen.api.NewInfoApi;
import com.quadefen.db.CustomDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.customizing.CustomInfo;
import com.quadefen.entity.customizing.CustomResult;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.swipemenulistview.SwipeMenu;
import com.quadefen.view.swipemenulistview.SwipeMenuCreator;
import com.quadefen.view.swipemenulistview.SwipeMenuItem;
import com.quadefen.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class SettingCustomActivity extends BaseActivity {

	private SwipeMenuListView mListView;
	private ImageView title_Left;
	private SettingCustomAdapter mAdapter;
	/**
	 * The list the adapter holds; it is assigned only in onCreate or init and afterwards only
	 * cleared, filled, reordered or edited in place, so the adapter always sees the current
	 * contents.
	 */
	private ArrayList<CustomInfo> mCustoms;
	private TextView tvTitle, title_right;
	private NewInfoApi mInfoApi;
	private LinearLayout ll_title_bar;
	private RelativeLayout ll_add_custom_search;
	private TextView tv_id_code, et_id_code;
	private TextView tv_custom_search_hint;
	private String name;
	/**
	 * Row index chosen by the last edit or delete swipe, -1 before any; onActivityResult writes
	 * the edited bean back at this index.
	 */
	private int isPosition = -1;
	private CustomDB mCustomDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_search_home);
		// Restoring happens before init runs, so a non-empty restored list makes init skip the
		// server fetch.
		if (savedInstanceState != null) {
			if (null == getApp().getUserLoginInfo()) {
				getApp().setUserLoginInfo(
						(BaseUser) savedInstanceState.getSerializable("custom_user"));
			}
			if (null == mCustoms) {
				this.mCustoms = savedInstanceState
						.getParcelableArrayList("custom_list");
			}
			if (Util.isEmpty(this.name)) {
				this.name = savedInstanceState.getString("custom_name");
			}
		}
		findByID();
		init();
		initListener();
	}

	@Override
	public void findByID() {
		super.findByID();
		mListView = (SwipeMenuListView) findViewById(R.id.slv_link);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);
		tvTitle.setText("" + getResources().getString(R.string.setting_costom_search));
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		title_Left = (ImageView) findViewById(R.id.title_Left);
		addMenu();
		this.ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		this.ll_add_custom_search = (RelativeLayout) findViewById(R.id.ll_add_custom_search);
		this.tv_id_code = (TextView) findViewById(R.id.tv_id_code);
		this.et_id_code = (TextView) findViewById(R.id.et_id_code);
		this.tv_custom_search_hint = (TextView) findViewById(R.id.tv_custom_search_hint);
	}

	@Override
	public void init() {
		super.init();
		mCustomDB = new CustomDB(this);
		mInfoApi = new NewInfoApi();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
		// setMargins takes pixels, so these are 5 raw pixels above and below, not dp.
		params.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(params);
		// Needs the views bound in findByID, so it must follow findByID.
		getMIntent(getIntent());
		// A restored non-empty list is shown as it is; otherwise the adapter gets an empty list,
		// which MyAnalysisThread fills in place.
		if (Util.isEmpty(this.mCustoms)) {
			// Request code 1149 routes the reply to the matching branch of successData or
			// requestFailure.
			mInfoApi.findCustom(getToken(), 1149, this, null, null);
		} else {
			if (null != getApp().getUserLoginInfo()) {
				if (getApp().getUserLoginInfo().getUserType().equals("1")) {
					this.tv_custom_search_hint.setText(getString(R.string.personage_custom_search_hint));
				} else {
					this.tv_custom_search_hint.setText(getString(R.string.custom_search_hint));
				}
			}
		}
		// On the fetch path the list may still be null, so an empty one is created here;
		// onPostExecute later fills this same instance.
		if (mCustoms == null) {
			mCustoms = new ArrayList<CustomInfo>();
		}
		mAdapter = new SettingCustomAdapter(this, mCustoms);
		mListView.setAdapter(mAdapter);
		
		ll_add_custom_search.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setOnMenuItemClickListener(new MyOnMenuItemClickListener());
		title_Left.setOnClickListener(this);
		ll_add_custom_search.setOnClickListener(this);
		this.mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								SettingCustomActivity.this,
								BrowserMultiwindowActivtiy.class);
						// Brings an already running browser activity to the front instead of
						// stacking a new one.
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Bundle bundler = new Bundle();
						// The click position is used directly as an index into mCustoms, which
						// matches only while the list view shows no header rows.
						String mNetUrl = mCustoms
								.get(position).getSourceUrl();
						bundler.putString("cool_net_url", mNetUrl);
						intent.putExtras(bundler);
						startActivity(intent);
						AnimUtil.anim_start(SettingCustomActivity.this);
					}
				});
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_add_custom_search:
			Intent intent = new Intent(this, BookmarkListActivtity.class);
			startActivityForResult(intent, 34);
			// Build.VERSION.SDK is the API level as a string; the transition is overridden only
			// from API level 5 up.
			int version = Integer.valueOf(android.os.Build.VERSION.SDK);
			if (version >= 5) {
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;
		}
	}

	/**
	 * Builds the same three swipe items for every row, in the order pin, edit, delete; their
	 * indexes 0, 1 and 2 are the cases in MyOnMenuItemClickListener, so reordering them changes
	 * what each button does.
	 */
	private void addMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "up" item
				SwipeMenuItem stick = new SwipeMenuItem(SettingCustomActivity.this);
				// set item background
				stick.setBackground(new ColorDrawable(Color.rgb(0x03, 0x9B,
						0xE5)));
				// set item width
				stick.setWidth(dp2px(60));
				// set item title
				stick.setTitle("置顶");
				// set item title fontsize
				stick.setTitleSize(13);
				// set item title font color
				stick.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(stick);

				// create "edit" item
				SwipeMenuItem writeItem = new SwipeMenuItem(
						SettingCustomActivity.this);
				// set item background
				writeItem.setBackground(new ColorDrawable(Color.rgb(0x29, 0xB6,
						0xFB)));
				// set item width
				writeItem.setWidth(dp2px(60));
				// set item title
				writeItem.setTitle("编辑");
				// set item title fontsize
				writeItem.setTitleSize(13);
				// set item title font color
				writeItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(writeItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						SettingCustomActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x0,
						0x0)));
				// set item width
				deleteItem.setWidth(dp2px(60));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(13);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		this.mListView.setMenuCreator(creator);

	}

	class MyOnMenuItemClickListener implements
			SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
			case 0:
				// The moved row gets the top row's isStick plus one, so it holds the largest
				// value: if the top row has 3, the chosen row gets 4 and is moved to index 0.
				long manPosition = mCustoms.get(0).getIsStick();
				CustomInfo mCustomBean = mCustoms.get(position);
				mCustomBean.setIsStick(manPosition + 1);
				mCustoms.remove(position);
				mCustoms.add(0,mCustomBean);
				// The list and the cache are updated before the server call, and the 110008
				// success branch does nothing, so a failed server update is not rolled back.
				mAdapter.notifyDataSetChanged();
				String mUserId = getApp().getUserLoginInfo().getUserId();
				mCustomDB.updateCustom(mCustomBean,mUserId);
				mInfoApi.updateCustom(getToken(), mCustomBean.getId(), mCustomBean.getSearchType()+"", "1", "", isPosition, mCustomBean, 110008, SettingCustomActivity.this, null, null);
				break;
			case 1:// 编辑
				// Remembered so the result of the edit screen can replace this row.
				isPosition = position;
				Intent intent = new Intent(SettingCustomActivity.this,
						WebAddMySearchActivity.class);
				intent.putExtra("search_bean", (Parcelable) mCustoms.get(position));
				// User type "2" sends the company model; any other type sends the user model.
				if (getApp().getUserLoginInfo().getUserType().equals("2")) {
					intent.putExtra("enterprise", getApp().getUserLoginInfo().getCompanyModel());
				} else {
					intent.putExtra("userDetail", getApp().getUserLoginInfo().getUserModel());
				}
				// The edit screen's result is handled in onActivityResult, which checks the result
				// code 34.
				startActivityForResult(intent, 34);
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				if (version >= 5) {
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				break;
			case 2:
				// 删除
				isPosition = position;
				mInfoApi.updateCustom(getToken(), mCustoms.get(isPosition)
						.getId(),mCustoms.get(isPosition)
						.getSearchType()+"", "", "0", isPosition, mCustoms.get(isPosition), 110006, SettingCustomActivity.this, null, null);
				break;
			}
			return true;
		}

	}

	@Override
	public void successData(int requestCode, int taskId, Object bean,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, taskId, bean, responseInfo);
		// Every reply is parsed as a CustomResult before its request code is checked.
		CustomResult customResult = JSONObject.parseObject(
				responseInfo.result, CustomResult.class);
		if (requestCode == 1149) {
			String userId = getApp().getUserLoginInfo().getUserId();
			if (customResult.getRes() == 1) {
				// Rows are turned back into a JSON string so that MyAnalysisThread parses them off
				// the main thread; when no rows arrive, the hint is changed only if the list is
				// also empty.
				if (!Util.isEmpty(customResult.getPageListVo()) && !Util.isEmpty(customResult.getPageListVo().getRows())) {
					MyAnalysisThread analysisThread = new MyAnalysisThread(JSONObject.toJSONString(customResult.getPageListVo().getRows()), userId);
					analysisThread.execute();
				} else if (Util.isEmpty(this.mCustoms)) {
					this.tv_custom_search_hint.setText(getString(R.string.custom_search_not_hint));
				}
			}else {
				// A reply with a non-success code still reloads the list, now only from the cached
				// rows in CustomDB.
				MyAnalysisThread analysisThread = new MyAnalysisThread("", userId);
				analysisThread.execute();
			}

		} else if (requestCode == 110006) {
			if (customResult.getRes() == 1) {
				if (!Util.isEmpty(bean)) {
					String userId = getApp().getUserLoginInfo().getUserId();
					mCustomDB.deleteCustom(userId,((CustomInfo)bean).getId());
					// Removes by object, using the bean handed over in the delete swipe.
					mCustoms.remove((CustomInfo) bean);
					mAdapter.notifyDataSetChanged();
				}
				if (Util.isEmpty(this.mCustoms)) {
					this.tv_custom_search_hint.setText(getString(R.string.custom_search_not_hint));
				}
			}
		}else if(requestCode == 110008){
			if (customResult.getRes() == 1) {
			}
		}
	}

	@Override
	public void requestFailure(int requestCode, int taskId, Object bean,
			String msg, Throwable error) {
		super.requestFailure(requestCode, taskId, bean, msg, error);
		Log.i(SettingCustomActivity.class.getSimpleName(), "[requestFailure] msg:" + msg);
		// A failed 1149 request falls back to the cached rows, just like a reply with a
		// non-success code.
		if (requestCode == 1149) {
			String userId = getApp().getUserLoginInfo().getUserId();
				MyAnalysisThread analysisThread = new MyAnalysisThread("", userId);
				analysisThread.execute();
		}
	}

	/**
	 * doInBackground stores the parsed rows in CustomDB and then reads back all of this user's
	 * cached rows; onPostExecute runs on the main thread and copies them into mCustoms.
	 */
	class MyAnalysisThread extends AsyncTask<String, Integer, List<CustomInfo>> {
		String mJson;
		String mUserId;

		MyAnalysisThread(String json, String userId) {
			mJson = json;
			mUserId = userId;
		}

		@Override
		protected List<CustomInfo> doInBackground(String... params) {
			List<CustomInfo> beans = new ArrayList<CustomInfo>();
			// When this check does not pass, nothing is written and the cache is only read.
			if (!Util.isEmpty(mJson, "null")) {
				List<CustomInfo> customInfos = JSONObject.parseArray(mJson, CustomInfo.class);
				if (customInfos != null) {
					beans.addAll(customInfos);
					customInfos.clear();
				}
				mCustomDB.UpdateOrInsertCustom(beans, mUserId, "");
				beans.clear();
			}
			// The list shown comes from the cache, in whatever order findCustom returns, not in
			// the server's order.
			return mCustomDB.findCustom(mUserId);
		}

		@Override
		protected void onPostExecute(List<CustomInfo> result) {
			super.onPostExecute(result);
			if (result != null) {
				// mCustoms is already non-null here, because init creates it before any request is
				// sent.
				if (mCustoms != null) {
					mCustoms.clear();
				}
				mCustoms.addAll(result);
			}
			// The empty-list hint and the adapter refresh are both done by mHandler.
			mHandler.sendEmptyMessage(UPDATE_ADAPER);
		}

	}

	/**
	 * What-code of the only message mHandler handles.
	 */
	private final int UPDATE_ADAPER = 14;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_ADAPER:
				if (Util.isEmpty(mCustoms)) {
					tv_custom_search_hint.setText(getString(R.string.custom_search_not_hint));
				}
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Converts dp to pixels for the current display, e.g. 60 dp at density 2.0 gives 120 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	public void getMIntent(Intent intent) {
		if (intent != null) {
			// The "name" extra replaces any name restored in onCreate, even when the extra is
			// missing.
			this.name = intent.getStringExtra("name");
		}
		if (null != getApp().getUserLoginInfo()) {
			// Only user type "1" gets the personal hint and has the name shown in tv_id_code; the
			// id code is filled for every signed-in user.
			if (getApp().getUserLoginInfo().getUserType().equals("1")) {
				this.tv_custom_search_hint.setText(getString(R.string.personage_custom_search_hint));
				this.tv_id_code.setText(""+ name);
			}
			String idCode = getApp().getUserLoginInfo().getIdCode();
			this.et_id_code.setText(Util.isEmpty(idCode)?"" : idCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked, not the request code; with a returned bean, the row at
		// isPosition is replaced, and with no data the whole list is fetched again.
		if (resultCode == 34) {
			if (data != null) {
				CustomInfo customBean = data.getParcelableExtra("search_bean");
				if (null != customBean) {
					mCustoms.set(isPosition, customBean);
					mAdapter.notifyDataSetChanged();
					String userId = getApp().getUserLoginInfo().getUserId();
					mCustomDB.updateCustom(customBean, userId);
				}
			}else {
				mInfoApi.findCustom(getToken(), 1149, this, null, null);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the exit animation, then still passes the key on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
		   finish();
		   AnimUtil.anim_finish(this);
		 }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These three values are read back in onCreate before init runs.
		outState.putSerializable("custom_user", getApp().getUserLoginInfo());
		outState.putParcelableArrayList("custom_list", mCustoms);
		outState.putString("custom_name", this.name);
	}
}
