/*
 * Grid adapter over Share items; each cell shows the item's icon resource and its name. Cells are
 * recycled through a ViewHolder kept in the cell's tag, so each call only rebinds the icon and the
 * text for the given position.
 */
package com.quadefen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.ShareActivity;
import com.quadefen.bean.Share;

import java.util.List;

/**
 * 分享面板 gridview 数据适配器：每格一个图标和名称，点击位置由 ShareActivity 处理
 */
public class ShareAdapter extends BaseAdapter {

	/**
	 * Kept by reference; a null list counts as zero cells.
	 */
	private List<Share> mShares;
	private LayoutInflater mInflater;

	public ShareAdapter(ShareActivity activity, List<Share> shares) {
		this.mShares = shares;
		this.mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mShares == null ? 0 : mShares.size();
	}

	@Override
	public Object getItem(int position) {
		return mShares.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; click handling elsewhere works from positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false applies the cell's XML layout
			// params without adding it; the grid adds the cell itself.
			convertView = mInflater.inflate(R.layout.share_grid_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Share share = mShares.get(position);
		// getResourceId must return a valid drawable resource id.
		holder.img_share_icon.setImageResource(share.getResourceId());
		// String concatenation shows a null name as the text "null".
		holder.tv_share_name.setText("" + share.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView img_share_icon;
		TextView tv_share_name;

		public ViewHolder(View view) {
			img_share_icon = (ImageView) view.findViewById(R.id.img_share_icon);
			tv_share_name = (TextView) view.findViewById(R.id.tv_share_name);
		}
	}
}
