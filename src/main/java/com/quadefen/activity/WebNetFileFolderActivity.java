/*
 * Shows one category of website links in a grid and opens the tapped site in the browser activity.
 * The category index arrives as the "net_name" intent extra; init uses it to pick a string array
 * of link entries, hands that array to the grid adapter, and sets the header title and icon from
 * the same index. Item taps read the link back out of that same array by grid position, so the
 * adapter and the click handler must share mNetChildLists in the same order. The close icon, the
 * outer layout and the back key all finish the activity with the exit animation.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.adapter.NavigationNetAdapter;
import com.quadefen.utils.AnimUtil;
import com.quadefen.view.gridview.MyGridView;
import com.log.BearLog;

/**
 * 在线浏览功能该Activity显示GridView中的项
 */
public class WebNetFileFolderActivity extends BaseFragmentActivity {
	private static final String TAG = WebNetFileFolderActivity.class
			.getSimpleName();
	// GridView
	private MyGridView mGridVIew;
	// 网址分类名称集合
	private String[] mNetLists;
	// 网址集合
	private String[] mNetChildLists;
	// ImageView显示网址的图片
	private ImageView mNetIcon;
	// TextView显示网址的名称
	private TextView mNetName;
	// ImageView返回上一界面
	private ImageView mFinish;

	// 整个view返回上一个界面
	private LinearLayout mNavigation_file_folder_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.navigation_net_file_folder);
		// Views must be found before listeners are attached and before init fills them, or these
		// calls would reach null fields.
		findByID();
		initListener();
		init();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void findByID() {
		mGridVIew = (MyGridView) findViewById(R.id.navigation_netfolder_gridview);
		mNetIcon = (ImageView) findViewById(R.id.navigation_net_folder_list_icon);
		mNetName = (TextView) findViewById(R.id.navigation_net_folder_name);
		mFinish = (ImageView) findViewById(R.id.navigation_net_folder_finish);
		mNavigation_file_folder_ll = (LinearLayout) findViewById(R.id.navigation_file_folder_ll);

	}

	/**
	 * 初始化监听
	 */
	@Override
	public void initListener() {
		mFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The exit animation is applied right after finish so the closing transition
				// replaces the default one.
				AnimUtil.anim_finish(WebNetFileFolderActivity.this);
			}
		});
		mNavigation_file_folder_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				AnimUtil.anim_finish(WebNetFileFolderActivity.this);
			}
		});
		// The grid position indexes mNetChildLists directly, so it relies on the adapter showing
		// the array in its own order.
		mGridVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent intent = new Intent(WebNetFileFolderActivity.this,
							BrowserMultiwindowActivtiy.class);
					Bundle bundler = new Bundle();
					// Passes the second comma-separated field of the tapped entry; an entry with
					// no comma throws ArrayIndexOutOfBoundsException, which the catch below logs
					// instead of crashing.
					bundler.putString("cool_net_url",
							mNetChildLists[position].split(",")[1]);
					intent.putExtras(bundler);
					startActivity(intent);
					// Build.VERSION.SDK is a string, so it is parsed before the comparison; the
					// slide transition is applied only from API level 5.
					if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				} catch (Exception e) {
					BearLog.e(TAG, e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 初始化设值
	 */
	@Override
	public void init() {
		// A missing extra falls back to 0, the first category.
		int position = getIntent().getIntExtra("net_name", 0);
		// 从strings数组文件中获取数据作为网名称
		mNetLists = getResources().getStringArray(R.array.net_list);
		// Each index from 0 to 11 selects its own resource array; other values leave
		// mNetChildLists unassigned.
		if (position == 0) {
			mNetChildLists = getResources().getStringArray(
					R.array.net_house_boygirl);
		} else if (position == 1) {
			mNetChildLists = getResources().getStringArray(R.array.net_design);
		} else if (position == 2) {
			mNetChildLists = getResources()
					.getStringArray(R.array.net_creative);
		} else if (position == 3) {
			mNetChildLists = getResources().getStringArray(
					R.array.net_programmer);
		} else if (position == 4) {
			mNetChildLists = getResources().getStringArray(R.array.net_art);
		} else if (position == 5) {
			mNetChildLists = getResources().getStringArray(R.array.net_media);
		} else if (position == 6) {
			mNetChildLists = getResources().getStringArray(
					R.array.net_public_number);
		} else if (position == 7) {
			mNetChildLists = getResources().getStringArray(R.array.net_tourism);
		} else if (position == 8) {
			mNetChildLists = getResources()
					.getStringArray(R.array.net_shopping);
		} else if (position == 9) {
			mNetChildLists = getResources().getStringArray(R.array.net_happy);
		} else if (position == 10) {
			mNetChildLists = getResources().getStringArray(R.array.net_eat);
		} else if (position == 11) {
			mNetChildLists = getResources().getStringArray(R.array.net_player);
		}

		// 适配器
		NavigationNetAdapter adapter = new NavigationNetAdapter(
				WebNetFileFolderActivity.this, mNetChildLists);
		mGridVIew.setAdapter(adapter);
		// Header title and icon use the same index as the link array, so the header and the grid
		// describe the same category.
		setNetname(position);
	}

	/**
	 * 设置网名称和图片
	 */
	private void setNetname(int position) {

		// Values outside 0 to 11 hit the default branch and leave the header as it was laid out.
		switch (position) {
		case 0:
			mNetName.setText(mNetLists[0]);
			mNetIcon.setImageResource(R.drawable.navigation_boygirl_icon);
			break;
		case 1:
			mNetName.setText(mNetLists[1]);
			mNetIcon.setImageResource(R.drawable.navigation_stylist_icon);
			break;
		case 2:
			mNetName.setText(mNetLists[2]);
			mNetIcon.setImageResource(R.drawable.navigation_showpeopel_icon);
			break;
		case 3:
			mNetName.setText(mNetLists[3]);
			mNetIcon.setImageResource(R.drawable.navigation_it_icon);
			break;
		case 4:
			mNetName.setText(mNetLists[4]);
			mNetIcon.setImageResource(R.drawable.navigation_art_icon);
			break;
		case 5:
			mNetName.setText(mNetLists[5]);
			mNetIcon.setImageResource(R.drawable.navigation_star_icon);
			break;
		case 6:
			mNetName.setText(mNetLists[6]);
			mNetIcon.setImageResource(R.drawable.navigation_publicnumber_icon);
			break;
		case 7:
			mNetName.setText(mNetLists[7]);
			mNetIcon.setImageResource(R.drawable.navigation_travel_icon);
			break;
		case 8:
			mNetName.setText(mNetLists[8]);
			mNetIcon.setImageResource(R.drawable.navigation_shopping_icon);
			break;
		case 9:
			mNetName.setText(mNetLists[9]);
			mNetIcon.setImageResource(R.drawable.navigation_bearhappy_icon);
			break;
		case 10:
			mNetName.setText(mNetLists[10]);
			mNetIcon.setImageResource(R.drawable.navigation_eat_icon);
			break;
		case 11:
			mNetName.setText(mNetLists[11]);
			mNetIcon.setImageResource(R.drawable.navigation_player_icon);
			break;

		default:
			break;
		}

	}

	/**
	 * 重写keyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the exit animation, and the event is still passed on to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
