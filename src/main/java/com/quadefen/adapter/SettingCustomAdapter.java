/*
 * List adapter over CustomInfo entries; each row shows the entry's title and source URL, and null
 * values show as empty text. Rows are recycled through a ViewHolder kept in the row's tag, so each
 * call only rebinds the two texts for the given position.
 */
package com.quadefen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.user.SettingCustomActivity;
import com.quadefen.entity.customizing.CustomInfo;

import java.util.ArrayList;

/**
 * 自定义搜索列表：每行显示名称和网址；置顶、编辑、删除由 SettingCustomActivity 的滑动菜单处理
 */
public class SettingCustomAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so changes the activity makes to this list appear after
	 * notifyDataSetChanged; a null list counts as zero rows.
	 */
	private ArrayList<CustomInfo> mCustoms;
	private LayoutInflater mInflater;

	public SettingCustomAdapter(SettingCustomActivity activity, ArrayList<CustomInfo> customs) {
		this.mCustoms = customs;
		this.mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mCustoms == null ? 0 : mCustoms.size();
	}

	@Override
	public Object getItem(int position) {
		return mCustoms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the root's XML layout attributes are not applied; the list gives
			// the row default layout params.
			convertView = mInflater.inflate(R.layout.setting_custom_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomInfo info = mCustoms.get(position);
		// The null checks keep a missing title or URL from showing as text.
		holder.tv_custom_title.setText(info.getTitle() == null ? "" : info.getTitle());
		holder.tv_custom_url.setText(info.getSourceUrl() == null ? "" : info.getSourceUrl());
		return convertView;
	}

	class ViewHolder {
		TextView tv_custom_title;
		TextView tv_custom_url;

		public ViewHolder(View view) {
			tv_custom_title = (TextView) view.findViewById(R.id.tv_custom_title);
			tv_custom_url = (TextView) view.findViewById(R.id.tv_custom_url);
		}
	}
}
