/*
 * Lays out a fixed array of site names in a grid whose cells line up in four columns. Each entry
 * is a comma-separated string, and only its first field is shown. Cell height comes from the
 * screen height read through BearUtil, and horizontal alignment comes from the column a position
 * falls in.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;

/**
 * 网站列表 数据适配器
 * 
 * 
 */
public class NavigationNetAdapter extends BaseAdapter {
	private static final String TAG = "NavigationNetAdapter";
	/** 上下文 */
	private Context context;
	/** 列表数据 */
	private String[] mList;
	/** 布局加载器 */
	private LayoutInflater mInflater;
	/** item的宽度 */
	private int width;
	/** item的高度 */
	private int height;

	private BearUtil mBearUtil;

	public NavigationNetAdapter(Context context, String[] mList) {
		super();
		this.context = context;
		this.mList = mList;
		// The context must be an Activity, or this cast throws ClassCastException.
		mBearUtil = new BearUtil((Activity) context);
		mInflater = LayoutInflater.from(context);
		width = mBearUtil.getPhoneDpi()[0] / 4;
		// Screen height less 37 and 49, halved, then split over 8 rows: 1920 px gives (1920 - 86)
		// / 2 / 8 = 114.
		height = (mBearUtil.getPhoneDpi()[1] - 37 - 49) / 2 / 8;
	}

	@Override
	public int getCount() {
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.navigation_net_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An entry "Name,rest" shows only Name; an entry without a comma shows in full.
		holder.mNetName.setText(mList[position].split(",")[0]);

		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) holder.rl_jx
				.getLayoutParams();
		ll.height = height;
		// Clears all three alignment rules and the margins, because a recycled view keeps the
		// params of its previous position.
		ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		ll.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		ll.setMargins(0, 0, 0, 0);
		holder.iv.setVisibility(View.VISIBLE);
		// Positions 0, 4, … 20 form the left column, aligned left with a 20 dp margin. Positions
		// 3, 7, … 23 form the right column, aligned right with a 20 dp margin and the iv image
		// hidden. All other positions, including any beyond 23, are centered.
		if (position == 0 || position == 4 || position == 8 || position == 12
				|| position == 16 || position == 20) {
			// -1 is RelativeLayout.TRUE and sets the rule, while the 0 used above removes it.
			ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			ll.setMargins(Util.dip2px(context, 20), 0, 0, 0);
		} else if (position == 3 || position == 7 || position == 11
				|| position == 15 || position == 19 || position == 23) {
			ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			ll.setMargins(0, 0, Util.dip2px(context, 20), 0);
			holder.iv.setVisibility(View.GONE);
		} else {
			ll.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		}
		holder.rl_jx.setLayoutParams(ll);
		return convertView;
	}

	class ViewHolder {
		private RelativeLayout rl_jx;
		private TextView mNetName;
		private ImageView iv;

		public ViewHolder(View view) {
			mNetName = (TextView) view.findViewById(R.id.navigation_net_name);
			rl_jx = (RelativeLayout) view.findViewById(R.id.rl_jx);
			iv = (ImageView) view.findViewById(R.id.iv);
		}
	}
}
