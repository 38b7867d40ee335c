/*
 * Shows a swipeable list of saved search links for either a user or a company, both read from the
 * launching intent. init requests the list from the server (type 1149). successData hands the
 * returned JSON to MyAnalysisThread, which merges it into CustomDB, reads the stored rows back and
 * posts them to mHandler, which refills mCustoms on the UI thread. Swipe actions pin a row
 * locally, open an editor for a result, or send a server update (type 0x22) whose success deletes
 * the row. isPosition carries the chosen row index from the swipe action to that later callback or
 * result.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import com.quadefen.adapter.SettingCustomAdapter;
import com.quadefen.bean.Company;
import com.quadefen.bean.CustomBean;
import com.quadefen.bean.UserDetail;
import com.quadefen.common.InfoApi;
import com.quadefen.db.CustomDB;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.swipemenulistview.SwipeMenu;
import com.quadefen.view.swipemenulistview.SwipeMenuCreator;
import com.quadefen.view.swipemenulistview.SwipeMenuItem;
import com.quadefen.view.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：账户设置---个人设置(搜索搜藏页面)
 */
public class SettingCustomActivity extends BaseActivity {

	private SwipeMenuListView mListView;
	private TextView tvTitle;
	private SettingCustomAdapter mAdapter;
	private TextView title_right;
	private ImageView title_Left;
	private LinearLayout ll_title_bar;
	private UserDetail mUserDetail;
	private Company mCompany;
	private String name;
	/**
	 * Index of the row last picked for edit or delete, read later by onActivityResult and by the
	 * 0x22 success branch; it stays -1 until a swipe action sets it.
	 */
	private int isPosition = -1;
	private TextView tv_id_code;
	private TextView et_id_code;
	private TextView tv_custom_search_hint;
	private CustomDB mCustomDB;
	private List<CustomBean> mCustoms;
	private RelativeLayout ll_add_custom_search;
	private InfoApi mInfoApi;
	private final int UPDATE_ADAPER = 0x0e;
	/**
	 * Created with the activity, so handleMessage runs on that thread. It refills mCustoms in
	 * place rather than assigning a new list, because the adapter was built around this same list
	 * instance; a null payload leaves the list empty.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_ADAPER:
				if (mCustoms != null) {
					mCustoms.clear();
					if (msg.obj != null) {
						mCustoms.addAll((List<CustomBean>) msg.obj);
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_search_home);
		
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
		tvTitle.setText(""
				+ getResources().getString(R.string.setting_costom_search));
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		title_Left = (ImageView) findViewById(R.id.title_Left);
		
		addMenu();
		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		ll_add_custom_search = (RelativeLayout) findViewById(R.id.ll_add_custom_search);
		tv_id_code = (TextView) findViewById(R.id.tv_id_code);

		et_id_code = (TextView) findViewById(R.id.et_id_code);
		tv_custom_search_hint = (TextView) findViewById(R.id.tv_custom_search_hint);
	}

	@Override
	public void init() {
		super.init();
		mCustomDB = new CustomDB(this);
		mInfoApi = new InfoApi();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_title_bar
				.getLayoutParams();
		layoutParams.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(layoutParams);
		// Must run before the request below, because it fills mUserDetail and mCompany; it also
		// writes to header views, so findByID must already have run.
		getMIntent(getIntent());
		// The user ID takes precedence when both a user and a company are present; with neither,
		// no request is sent and the list stays empty.
		if (mUserDetail != null) {
			mInfoApi.findPersonalSearch(mUserDetail.getUserId(),
					1149, this);
		} else if (mCompany != null) {
			mInfoApi.findPersonalSearch(mCompany.getCompanyId(),
					1149, this);
		}
		// This instance is shared with the adapter, and every later change mutates it instead of
		// replacing it.
		mCustoms = new ArrayList<CustomBean>();
		
		mAdapter = new SettingCustomAdapter(this,mCustoms);
		
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setOnMenuItemClickListener(new MyOnMenuItemClickListener());
		title_Left.setOnClickListener(this);
		ll_add_custom_search.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the browser on the tapped row's source URL; REORDER_TO_FRONT brings an
				// existing instance of that activity forward instead of stacking a new one.
				Intent intent = new Intent(SettingCustomActivity.this,
						BrowserMultiwindowActivtiy.class);
				Bundle bundler = new Bundle();
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				String mNetUrl = mCustoms.get(position).getSourceUrl();
				bundler.putString("cool_net_url", mNetUrl);
				intent.putExtras(bundler);
				startActivity(intent);
				AnimUtil.anim_start(SettingCustomActivity.this);

			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.ll_add_custom_search:
			Intent addSearchIntnet = new Intent(SettingCustomActivity.this,
					BookmarkListActivtity.class);
			// Request code 34 matches the editor's. onActivityResult tests only the result code,
			// so results from the bookmark list and the editor arrive in the same branch.
			startActivityForResult(addSearchIntnet,
					34);
			// Build.VERSION.SDK is the API level as a string; the slide transition is applied only
			// on level 5 or higher.
			if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		default:
			break;
		}
	}

	private void addMenu() {
		// Items are added in the order pin, edit, delete, and that order gives the index that
		// onMenuItemClick switches on: 0, 1 and 2.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "stick" item
				SwipeMenuItem stickItem = new SwipeMenuItem(
						SettingCustomActivity.this);
				// set item background
				stickItem.setBackground(new ColorDrawable(Color.rgb(0x03, 0x9B,
						0xE5)));
				// set item width
				stickItem.setWidth(dp2px(60));
				// set item title
				stickItem.setTitle("置顶");
				// set item title fontsize
				stickItem.setTitleSize(13);
				// set item title font color
				stickItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(stickItem);

				// create "edit" item
				SwipeMenuItem write = new SwipeMenuItem(
						SettingCustomActivity.this);
				// set item background
				write.setBackground(new ColorDrawable(Color.rgb(0x29, 0xB6,
						0xFB)));
				// set item width
				write.setWidth(dp2px(60));
				write.setTitle("编辑");
				// set item title fontsize
				write.setTitleSize(13);
				// set item title font color
				write.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(write);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						SettingCustomActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
						0x00)));
				// set item width
				deleteItem.setWidth(dp2px(60));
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
		mListView.setMenuCreator(creator);
	}

	/**
	 * Handles the three swipe actions by index. Pin changes only the local DB, edit waits for an
	 * activity result, and delete waits for the server reply.
	 */
	class MyOnMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
			case 0:
				// The pinned row gets a stick value one above the current first row. For example,
				// if the first row has 3, the moved row gets 4 and is placed at index 0. Only
				// CustomDB is updated; no server request is made.
				long manPosition = mCustoms.get(0).getIsStick();
				CustomBean mCustomBean = mCustoms.get(position);
				mCustomBean.setIsStick(manPosition +1);
				mCustoms.remove(position);
				mCustoms.add(0, mCustomBean);
				mAdapter.notifyDataSetChanged();
				String userId = null;
				if (mUserDetail != null) {
					userId = mUserDetail.getUserId();
				} else {
					userId = mCompany.getCompanyId();
				}
				mCustomDB.updateCustom(mCustomBean, userId);
				break;
			case 1:
				// Saved so that onActivityResult can replace this row with the edited bean.
				isPosition = position;
				Intent intent = new Intent(SettingCustomActivity.this,
						WebAddMySearchActivity.class);
				intent.putExtra("search_bean", (Parcelable) mCustoms.get(position));
				if (mUserDetail != null) {
					intent.putExtra("userDetail", mUserDetail);
				} else {
					intent.putExtra("enterprise", mCompany);
				}
				startActivityForResult(intent, 34);
				if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				break;
			case 2:
				// The row is not removed here; the 0x22 success branch removes the entry at this
				// index once the server confirms.
				isPosition = position;
				userId = null;
				if (mUserDetail != null) {
					userId = mUserDetail.getUserId();
				} else {
					userId = mCompany.getCompanyId();
				}
				CustomBean customBean = mCustoms.get(position);
				// Removes this user's ID as a whole entry from the comma-separated code list.
				// For example, "a,u1" with user "u1" becomes "a".
				String cID = removeCodeId(customBean.getCustomIDCode(), userId);
				String bID = removeCodeId(customBean.getBackIDCode(), userId);
				customBean.setCustomIDCode(cID);
				customBean.setBackIDCode(bID);
				mInfoApi.updatePersonalSearch(customBean, 0x22, SettingCustomActivity.this);
				break;
			}
			return true;
		}

	}

	public void successData(int mResponseType, int pos,
			ResponseInfo<String> arg0) {
		super.successData(mResponseType, pos, arg0);

		// The body is parsed before the type is checked. Both handled types treat a "code" value
		// of "1" as success and otherwise do nothing.
		JSONObject jsonObject = JSONObject.parseObject(arg0.result);

		if (mResponseType == 1149) {
			if (!Util.isEmpty(jsonObject.getString("code"))
					&& jsonObject.getString("code").equals("1")) {
				String userId;
				// Here the company ID is preferred when both are set, the opposite of the order
				// used in init.
				if (mCompany != null) {
					userId = mCompany.getCompanyId();
				} else {
					userId = mUserDetail.getUserId();
				}
				// JSON parsing and DB work run off the UI thread; results come back through
				// mHandler.
				MyAnalysisThread myThread = new MyAnalysisThread(jsonObject.getString("searchLink"),userId);
				myThread.start();
			}
		}else if (mResponseType == 0x22) {
			if (!Util.isEmpty(jsonObject.getString("code"))
					&& jsonObject.getString("code").equals("1")) {
				
				String userId;
				if (mCompany != null) {
					userId = mCompany.getCompanyId();
				} else {
					userId = mUserDetail.getUserId();
				}
				// Uses the index stored by the delete swipe to find both the DB row (by its id)
				// and the list entry to drop.
				mCustomDB.deleteCustom(userId, mCustoms.get(isPosition).getId());
				mCustoms.remove(isPosition);
				mAdapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * Only logs the message; the list and any pending isPosition stay as they were.
	 */
	@Override
	public void requestFailure(int mResponseType, int pos,
			String errorMessage, HttpException arg0) {
		super.requestFailure(mResponseType, pos, errorMessage, arg0);
		Log.i(SettingCustomActivity.class.getSimpleName(), "[requestFailure] msg:"
				+ errorMessage);
	}

	/**
	 * Converts dp to pixels using the display density. For example, 60 dp at density 2.0 gives 120
	 * px, and the cast truncates any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Matches whole entries exactly and keeps the order of the others: "u1,b,u1" with "u1" gives
	 * "b". An empty input gives an empty result, and a list holding only the ID also gives "".
	 */
	private String removeCodeId(String codes, String userId) {
		StringBuilder sb = new StringBuilder();
		for (String s : codes.split(",")) {
			if (!s.equals(userId)) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads the user detail, name and company extras. A user fills the hint, name and ID code;
	 * otherwise the company's ID code is shown, and the hint and name label keep their layout
	 * text.
	 */
	public void getMIntent(Intent intent) {
		if (intent != null) {
			mUserDetail = intent
					.getParcelableExtra("user_detail");
			name = intent.getStringExtra("name");
			mCompany = intent
					.getParcelableExtra("enterprise_company");
			if (mUserDetail != null) {
				tv_custom_search_hint.setText(getString(R.string.personage_custom_search_hint));
				tv_id_code.setText(""+name);
				et_id_code.setText("" + mUserDetail.getUserIdCode());

			} else {
				et_id_code.setText("" + mCompany.getCompanyIdCode());
				
			}
		}
	}

	/**
	 * With result code 34, a returned bean replaces the row at isPosition and is written to
	 * CustomDB. With no data, the whole list is requested again from the server.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 34) {
			if (data != null) {
				CustomBean searchBean = data
						.getParcelableExtra("search_bean");
				if (searchBean != null) {
					mCustoms.set(isPosition, searchBean);
					mAdapter.notifyDataSetChanged();
					String userId;
					if (mCompany != null) {
						userId = mCompany.getCompanyId();
					} else {
						userId = mUserDetail.getUserId();
					}

					mCustomDB.updateCustom(searchBean, userId);
				}
			} else {
				if (mUserDetail != null) {
					mInfoApi.findPersonalSearch(mUserDetail.getUserId(),
							1149, this);
				} else if (mCompany != null) {
					mInfoApi.findPersonalSearch(mCompany.getCompanyId(),
							1149, this);
				}
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the custom exit animation, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Worker for the 1149 response. It merges the parsed beans into CustomDB for the owner, then
	 * reloads that owner's rows from the DB, so the list shows stored state such as local stick
	 * values, not the raw server list.
	 */
	class MyAnalysisThread extends Thread {

		private String mUserId;
		private String mJson;

		MyAnalysisThread(String json,String userId) {
			mJson = json;
			mUserId = userId;
		}

		public void run() {
			super.run();

			List<CustomBean> searchBeans = JSONObject.parseArray(mJson,
					CustomBean.class);

			mCustomDB.UpdateOrInsertCustom(searchBeans, mUserId, "");

			searchBeans.clear();
			searchBeans = mCustomDB.findCustom(mUserId);

			// The list update and notifyDataSetChanged must run on the UI thread, so they are
			// posted to mHandler instead of being done here.
			mHandler.obtainMessage(UPDATE_ADAPER, searchBeans).sendToTarget();

		}
	}

}
