/*
 * Fills a grid of fixed categories, where each cell shows the string at its position in mList and
 * an icon chosen by that same position. The cell size is computed once in the constructor from the
 * screen size and reapplied to every cell at bind time. Cells are recycled through a ViewHolder
 * stored as the view's tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.utils.BearUtil;

/**
 * net_all()界面的Gridview的adapter
 */
public class NavigationNetListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context context;
	@SuppressWarnings("unused")
	private BearUtil mBearUtil;
	private String[] mList;
    private int width,height;

	
	/**
	 * The context must be an Activity, because it is cast to one for BearUtil.
	 */
	public NavigationNetListAdapter(Context context,String[] mList) {
		this.context = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(context);
		mBearUtil = new BearUtil((Activity) context);

        // The width is a quarter of the first getPhoneDpi value, giving four columns; for example,
        // 1080 gives 270.
        width = mBearUtil.getPhoneDpi()[0] / 4;
		// The second value, minus 37 and 49, is halved, reduced by 24 and split into four rows;
		// for example, 1920 gives ((1920-86)/2-24)/4 = (917-24)/4 = 223.
		height = ((mBearUtil.getPhoneDpi()[1] - 37 - 49) / 2 - 24) / 4;

	}

	@Override
	public int getCount() {
		
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new cell is inflated only when no recycled view is offered; otherwise the holder saved
		// in the tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.navigation_net_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

        // The size is set on every bind so that recycled cells also get the computed dimensions.
        ViewGroup.LayoutParams layoutParams = holder.ll_root.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        holder.ll_root.setLayoutParams(layoutParams);
        
		// Only positions 0 to 11 have icons, so mList needs at least as many entries as getCount
		// reports up to 12. Any later position keeps whatever a recycled cell last showed.
		switch (position) {
		case 0:
			holder.mNstName.setText(mList[0]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_boygirl_icon);
			break;
		case 1:
			holder.mNstName.setText(mList[1]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_stylist_icon);
			break;
		case 2:
			holder.mNstName.setText(mList[2]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_showpeopel_icon);
			break;
		case 3:
			holder.mNstName.setText(mList[3]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_it_icon);
			break;
		case 4:
			holder.mNstName.setText(mList[4]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_art_icon);
			break;
		case 5:
			holder.mNstName.setText(mList[5]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_star_icon);
			break;
		case 6:
			holder.mNstName.setText(mList[6]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_publicnumber_icon);
			break;
		case 7:
			holder.mNstName.setText(mList[7]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_travel_icon);
			break;
		case 8:
			holder.mNstName.setText(mList[8]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_shopping_icon);
			break;
		case 9:
			holder.mNstName.setText(mList[9]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_bearhappy_icon);
			break;
		case 10:
			holder.mNstName.setText(mList[10]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_eat_icon);
			break;
		case 11:
			holder.mNstName.setText(mList[11]);
			holder.mNetIcon.setImageResource(R.drawable.navigation_player_icon);
			break;

		default:
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Caches the name, icon and root layout lookups, so findViewById runs once per inflated cell.
	 */
	class ViewHolder{
		TextView mNstName;
		ImageView mNetIcon;
		LinearLayout  ll_root;
		public ViewHolder(View item) {
			mNstName = (TextView) item.findViewById(R.id.navigation_net_name);
			mNetIcon = (ImageView) item.findViewById(R.id.navigation_net_list_icon);
			ll_root = (LinearLayout) item.findViewById(R.id.ll_navigation_net_list_root);
		}
	}
}
