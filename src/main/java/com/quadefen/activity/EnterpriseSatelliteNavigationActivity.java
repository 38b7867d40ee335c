/*
 * Shows and edits a company's navigation locations: one main location shown as text, plus a swipe
 * list of extra locations, all stored together as one JSON array in the company's position field.
 * On start the array is parsed so that its first entry becomes the main location and the rest fill
 * the list. Adding or editing a location opens LocationCameraActivity, and mPosition decides
 * whether the returned location replaces the main entry or a list slot. Saving rebuilds the array
 * with the main entry first and sends it through InfoApi; a reply with Code "1" copies it into the
 * login info and the local database, returns result 10 and closes the screen.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.adapter.EnterpriseSatelliteNavigationAdapter;
import com.quadefen.amap.navigation.LocationCameraActivity;
import com.quadefen.bean.Company;
import com.quadefen.bean.LocationInfo;
import com.quadefen.bean.UserInfo;
import com.quadefen.common.InfoApi;
import com.quadefen.db.UserInfoDB;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.swipemenulistview.SwipeMenu;
import com.quadefen.view.swipemenulistview.SwipeMenuCreator;
import com.quadefen.view.swipemenulistview.SwipeMenuItem;
import com.quadefen.view.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 企业卫星导航详情
 * 
 */
public class EnterpriseSatelliteNavigationActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	private SwipeMenuListView mListView;

	private TextView add_location, tv_navigation_info, tv_id_code, et_id_code;
	private EnterpriseSatelliteNavigationAdapter mAdapter;
	private List<LocationInfo> mLocationInfos;

	private LinearLayout ll_title_bar, top_right_linear;

	/**
	 * Target of the next request-31 result: -2 means the main location, and 0 or more is the index
	 * in mLocationInfos to replace. It starts at -1 before any edit is chosen.
	 */
	private int mPosition = -1;
	/**
	 * Main location, kept apart from the list and always put first when the positions are
	 * serialized.
	 */
	private LocationInfo mInfo;
	private Company company;

	private String companyPosition;

	private InfoApi mInfoApi;
	private TextView title_right, tvTitle;
	private ImageView title_Left;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_satellite_navigation);
		// Restores the company and the login info from saved state before init runs, so getMInten
		// and the id-code check in onActivityResult can see them.
		if (savedInstanceState != null)
		{
			if (company == null)
				company = savedInstanceState.getParcelable("e_sate_company");
			if (((SApplication) getApplication()).loginInfo == null)
				((SApplication) getApplication()).loginInfo = savedInstanceState
						.getParcelable("e_sate_login");
		}
		findByID();
		initListener();
		init();
		// The database helper is only used in successData, after a server reply, so creating it
		// after init is early enough.
		userInfoDB = new UserInfoDB(this);
	}

	@Override
	public void findByID()
	{
		super.findByID();
		title_right = (TextView) findViewById(R.id.title_right);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		mListView = (SwipeMenuListView) findViewById(R.id.slv_location);
		add_location = (TextView) findViewById(R.id.add_location);
		tv_navigation_info = (TextView) findViewById(R.id.tv_navigation_info);
		tv_id_code = (TextView) findViewById(R.id.tv_id_code);
		et_id_code = (TextView) findViewById(R.id.et_id_code);
		tv_navigation_info = (TextView) findViewById(R.id.tv_navigation_info);
		top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
		title_right = (TextView) findViewById(R.id.title_right);
	}

	@Override
	public void init()
	{
		super.init();
		mInfoApi = new InfoApi();
		mLocationInfos = new ArrayList<>();
		title_right.setText(getResources().getString(R.string.write_done));
		title_right.setTextColor(getResources().getColor(R.color.s11));
		tvTitle.setText(getResources().getString(R.string.setting_location_navigation));
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
		// setMargins takes pixels, so these top and bottom margins are 5 px, not 5 dp.
		params.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(params);
		// Loads the company and its stored positions before the adapter is built, so the list is
		// already filled when it is attached.
		getMInten(getIntent().getExtras());
		addMenu();
		mAdapter = new EnterpriseSatelliteNavigationAdapter(this, mLocationInfos);
		mListView.setAdapter(mAdapter);

		mListView.setOnMenuItemClickListener(new MyOnMenuItemClickListener());
		// The save button stays hidden and disabled until a location result arrives in
		// onActivityResult.
		top_right_linear.setVisibility(View.INVISIBLE);
		top_right_linear.setEnabled(false);
	}

	private UserInfoDB userInfoDB;

	@Override
	public void initListener()
	{
		super.initListener();
		title_Left.setOnClickListener(this);
		add_location.setOnClickListener(this);
		tv_navigation_info.setOnClickListener(this);
		top_right_linear.setOnClickListener(this);
		title_right.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.tv_navigation_info:
			// -2 sends the coming request-31 result to the main location in setLocationInfo.
			mPosition = -2;
			Intent update_intent = new Intent(EnterpriseSatelliteNavigationActivity.this,
					LocationCameraActivity.class);
			update_intent.putExtra("code", 31);
			// Both launches put code 31 in the intent; only the request code (31 for edit, 32 for
			// add) tells their results apart in onActivityResult.
			startActivityForResult(update_intent, 31);
			break;
		case R.id.add_location:
			Intent add_intetn = new Intent(EnterpriseSatelliteNavigationActivity.this,
					LocationCameraActivity.class);
			add_intetn.putExtra("code", 31);
			startActivityForResult(add_intetn, 32);
			break;
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.top_right_linear:
		case R.id.title_right:
			List<LocationInfo> list = new ArrayList<>();
			// Nothing is sent while there is no main location. Otherwise the main entry goes first
			// and the list entries follow, the order jsonToLocation expects when it reads them
			// back.
			if (mInfo != null)
			{
				list.add(mInfo);
				if (mLocationInfos != null)
					list.addAll(mLocationInfos);
				company.setCompanyPosition(locationToJson(list));
				// Request code 31 routes the reply to the matching branch in successData.
				mInfoApi.companyPosition(company, 31, this);
			}

			break;
		}
	}

	private void addMenu()
	{
		// The order in which items are added sets their index: 0 is edit and 1 is delete, as
		// MyOnMenuItemClickListener reads them.
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{
			@Override
			public void create(SwipeMenu menu)
			{
				// create "edit" item
				SwipeMenuItem openItem = new SwipeMenuItem(EnterpriseSatelliteNavigationActivity.this);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(41, 182, 251)));
				// set item width
				openItem.setWidth(dp2px(60));
				// set item title
				openItem.setTitle("编辑");
				// set item title fontsize
				openItem.setTitleSize(13);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(EnterpriseSatelliteNavigationActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
				// set item width
				deleteItem.setWidth(dp2px(60));
				// set item title and fontsize
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(13);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
	}

	private void getMInten(Bundle intent)
	{
		if (intent != null)
		{
			company = intent.getParcelable("enterprise_company");
		}
		if (company != null)
		{
			// Appending "" turns the id code into a string for the text view.
			et_id_code.setText(company.getCompanyIdCode() + "");
			companyPosition = company.getCompanyPosition();
			jsonToLocation(companyPosition);
			if (mInfo != null)
			{
				// The address is shown as the formatted address joined directly to the street
				// number, with no separator.
				tv_navigation_info.setText(mInfo.getFormatAddress() + mInfo.getStreetNumber());
			}
		}
	}

	/**
	 * json转List<LocationInfo>，第一个为主位置，其余加入列表
	 */
	public List<LocationInfo> jsonToLocation(String mJson)
	{
		List<LocationInfo> infos = null;
		// An empty string leaves mInfo and the list untouched and returns null. Example: an array
		// of three entries sets mInfo to the first and appends the other two to mLocationInfos.
		// The returned list is that same parsed list after its first entry was removed.
		if (!Util.isEmpty(mJson))
		{
			infos = JSONObject.parseArray(mJson, LocationInfo.class);
			if (infos != null)
			{
				mInfo = infos.get(0);
				infos.remove(0);
				mLocationInfos.addAll(infos);
			}
		}
		return infos;
	}

	/**
	 * list转json
	 */
	public String locationToJson(List<LocationInfo> locationInfo)
	{
		String s = "";
		if (locationInfo != null)
		{
			for (int i = 0; i < locationInfo.size(); i++)
			{
				// Stamps every entry with the current time. This changes the objects themselves,
				// so the stamp also lands on mInfo and the list items that onClick passes in.
				locationInfo.get(i).setUpdateTime(ConvertUtil.getStringDate(new Date()) + "");
			}
			// A null list returns the empty string instead of a JSON array.
			s = JSONArray.toJSONString(locationInfo);
		}
		return s;
	}

	/**
	 * 对象转json
	 */
	public String locationToJson(LocationInfo locationInfo)
	{
		String s = "";
		if (locationInfo == null)
			return s;
		// Marks the single location as type "1", the same type setLocationInfo gives the main
		// location.
		locationInfo.setType("1");
		locationInfo.setUpdateTime(ConvertUtil.getStringDate(new Date()) + "");
		s = JSON.toJSONString(locationInfo);
		return s;
	}

	/*
	 * 结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results are applied only when the company's id code equals the logged-in user's id code;
		// otherwise picked locations are ignored and the save button stays hidden.
		if (company != null && ((SApplication) this.getApplication()).loginInfo != null
				&& company.getCompanyIdCode().equals(((SApplication) this.getApplication()).loginInfo.getIdCode()))
		{
			if (requestCode == 31 && data != null)
			{
				// An edit result turns on the save button and goes to setLocationInfo, which uses
				// mPosition to choose the target.
				top_right_linear.setVisibility(View.VISIBLE);
				top_right_linear.setEnabled(true);
				LocationInfo locationInfo = data.getParcelableExtra("location_info");
				setLocationInfo(locationInfo);
			} else if (requestCode == 32 && data != null)
			{
				// An add result appends the picked location to the end of the list. A null
				// location still turns on the save button but adds nothing.
				top_right_linear.setVisibility(View.VISIBLE);
				top_right_linear.setEnabled(true);
				LocationInfo locationInfo = data.getParcelableExtra("location_info");
				if (locationInfo != null)
				{
					if (mLocationInfos == null)
						mLocationInfos = new ArrayList<>();
					mLocationInfos.add(locationInfo);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 赋值
	 */
	private void setLocationInfo(LocationInfo locationInfo)
	{
		if (locationInfo != null)
		{
			// A blank main location is created when none was parsed, so a first edit can fill it.
			if (mInfo == null)
				mInfo = new LocationInfo();
			if (mPosition == -2)
			{
				// Copies each field into the existing mInfo instead of replacing the reference. It
				// then sets type "1", stamps the current time and refreshes the address text.
				mInfo.setAdCode(locationInfo.getAdCode());
				mInfo.setBuilding(locationInfo.getBuilding());
				mInfo.setCity(locationInfo.getCity());
				mInfo.setCityCode(locationInfo.getCityCode());
				mInfo.setDescribeContents(locationInfo.getDescribeContents());
				mInfo.setDistrict(locationInfo.getDistrict());
				mInfo.setFormatAddress(locationInfo.getFormatAddress());
				mInfo.setLatitude(locationInfo.getLatitude());
				mInfo.setLongitude(locationInfo.getLongitude());
				mInfo.setLatLonType(locationInfo.getLatLonType());
				mInfo.setLocationId(locationInfo.getLocationId());
				mInfo.setNeighborhood(locationInfo.getNeighborhood());
				mInfo.setProvince(locationInfo.getProvince());
				mInfo.setRadius(locationInfo.getRadius());
				mInfo.setStreetNumber(locationInfo.getStreetNumber());
				mInfo.setTownship(locationInfo.getTownship());
				mInfo.setType("1");
				mInfo.setUpdateTime(ConvertUtil.getStringDate(new Date()) + "");
				tv_navigation_info.setText(mInfo.getFormatAddress() + mInfo.getStreetNumber());
			} else
			{
				// Any other mPosition is used as a list index, set by the edit swipe item to the
				// swiped row.
				mLocationInfos.set(mPosition, locationInfo);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private int dp2px(int dp)
	{
		// Converts dp to pixels with the screen density. Example: 60 dp at density 2.0 gives 120
		// px.
		return (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	class MyOnMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener
	{
		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
		{
			switch (index)
			{
			// Edit remembers the swiped row so the request-31 result replaces that row.
			case 0:
				mPosition = position;
				Intent update_intent = new Intent(EnterpriseSatelliteNavigationActivity.this,
						LocationCameraActivity.class);
				update_intent.putExtra("code", 31);
				startActivityForResult(update_intent, 31);
				break;
			case 1:
				// Delete only changes the local list; the server sees the removal when the user
				// saves.
				mLocationInfos.remove(position);
				mAdapter.notifyDataSetChanged();
				break;

			}
			return true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent update_intent = new Intent(EnterpriseSatelliteNavigationActivity.this,
				LocationCameraActivity.class);
		// Request code 123 is neither 31 nor 32, so onActivityResult applies nothing from this
		// launch.
		startActivityForResult(update_intent, 123);
	}

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo)
	{
		super.successData(requestCode, position, responseInfo);
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		if (requestCode == 31)
		{
			// Only a Code of "1" counts as success. Any other or missing Code leaves the screen
			// open with no message.
			if (!Util.isEmpty(jsonObject.getString("Code")))
			{
				if (jsonObject.getString("Code").equals("1"))
				{
					Intent intent = new Intent();
					intent.putExtra("company_detail", company);
					((SApplication) getApplication()).loginInfo.setCompanyPosition(company.getCompanyPosition());
					// 更新本地位置
					userInfoDB.updateLocating(((SApplication) getApplication()).loginInfo);
					// Result code 10 carries the updated company back to the caller under
					// "company_detail".
					setResult(10, intent);
					finish();
					AnimUtil.anim_finish(this);

				}
			}

		}

	}

	@Override
	public void requestFailure(int requestCode, int position, String msg, HttpException error)
	{
		super.requestFailure(requestCode, position, msg, error);
		Log.i("", "[requestFailure] msg:" + msg);
		// Every request failure shows the same generic hint, whatever the request code.
		Util.showHint(this, "碉堡了，网络跳线了");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back closes the screen with the exit animation, and the key event is still passed to
			// the superclass.
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved under the same keys onCreate reads, so the company and the login info survive the
		// process being recreated.
		if (company != null)
			outState.putParcelable("e_sate_company", company);
		if (((SApplication) getApplication()).loginInfo != null)
			outState.putParcelable("e_sate_login", ((SApplication) getApplication()).loginInfo);
	}
}
