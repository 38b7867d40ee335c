/*
 * Feeds a draggable grid of website shortcuts, each with an icon, a shortened name and an optional
 * delete badge. The drag grid calls setHideItem to blank the dragged cell and reorderItems to move
 * the item as it travels. A delete tap records its position in mPosition and posts a sticky
 * DelCoolSitEvent, so the event's receiver reads getPosition to learn which site to remove. update
 * sets the delete mode and the list together.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.events.DelCoolSitEvent;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.gridview.DragGridBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * 网站列表 数据适配器
 * 
 * 
 */
public class NavigationCoolNetAdapter extends BaseAdapter implements DragGridBaseAdapter {
	private static final String TAG = NavigationCoolNetAdapter.class.getSimpleName();
	private Context context;
	private List<WebCoolNetBean> mList;

	/**
	 * Position of the last delete tap, read through getPosition after a DelCoolSitEvent.
	 */
	private int mPosition;
	
	/**
	 * When true, sites that are not public show their delete badge.
	 */
	private boolean displayDel;

	public NavigationCoolNetAdapter(Activity context, List<WebCoolNetBean> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	public void update(boolean displayDel,List<WebCoolNetBean> mList) {
		this.displayDel = displayDel;
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each row is inflated fresh and starts visible, so only the dragged cell needs its
		// visibility set.
		convertView = View.inflate(context, R.layout.navigation_cool_net_item, null);
		ImageView icon = ((ImageView) convertView.findViewById(R.id.nacigation_cool_net_icon));
		TextView name = ((TextView) convertView.findViewById(R.id.nacigation_cool_net_name));
		RelativeLayout delete = ((RelativeLayout) convertView.findViewById(R.id.navigation_cool_net_delete_ll));
		// Index 0 always uses the built-in ic_uc icon whatever its data. Other sites load their
		// processed photo URL, or the link icon when they have none.
		if (position == 0) {
			icon.setImageResource(R.drawable.ic_uc);
		} else if(mList.get(position).getPhotoUrl()!=null){
			ImageLoader.getInstance().displayImage(StrUtil.dealMyCoolSiteUrl(mList.get(position).getPhotoUrl()),icon);
		}else{
			icon.setImageResource(R.drawable.link);
		}
		// Names longer than four characters are cut to their first four, so a six-character name
		// loses its last two.
		if(!Util.isEmpty(mList.get(position).getWebsiteName(), "null")&&
				mList.get(position).getWebsiteName().length()>4){
			name.setText(mList.get(position).getWebsiteName().substring(0,4));
		}else{
		name.setText(mList.get(position).getWebsiteName());
		}
		if (position == mHidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		}
		// Only sites with isPublic equal to 0 can show the delete badge, and only in delete mode.
		if(mList.get(position).getIsPublic()==0&&displayDel){
			delete.setVisibility(View.VISIBLE);
		}else{
			delete.setVisibility(View.GONE);
		}
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is stored before posting because the event is created without
				// arguments.
				NavigationCoolNetAdapter.this.mPosition = position;
				DelCoolSitEvent delCoolSitEvent = new DelCoolSitEvent();
				EventBus.getDefault().postSticky(delCoolSitEvent);
			}
		});
		return convertView;
	}

	/**
	 * Index of the cell being dragged, or -1 when no cell is hidden.
	 */
	private int mHidePosition = -1; // 正在拖拽的position

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		if ((((oldPosition >= 0) && (oldPosition <= mList.size())) || (oldPosition > 0)) && (newPosition != -1)) {
			// Moves the item by adjacent swaps. From 1 to 3, swap(1,2) and then swap(2,3) carry it
			// to index 3 and shift the items between down by one. set then writes the same item
			// back at the target.
			WebCoolNetBean temp = mList.get(oldPosition);
			if (oldPosition < newPosition) {
				for (int i = oldPosition; i < newPosition; i++) {
					Collections.swap(mList, i, i + 1);
				}
			} else if (oldPosition > newPosition) {
				for (int i = oldPosition; i > newPosition; i--) {
					Collections.swap(mList, i, i - 1);
				}
			}
			mList.set(newPosition, temp);
			notifyDataSetChanged();
		} else {
			// Positions outside the accepted range are only logged and leave the list unchanged.
			Log.i(TAG, "adapter 异常");
		}
	}

	@Override
	public void setHideItem(int hidePosition) {
		// Redraws so that getView can blank the cell at this position.
		mHidePosition = hidePosition;
		notifyDataSetChanged();
	}

}
