/*
 * List adapter over MapPoiSearchBear results; each row shows the item's name and address, and null
 * values show as empty text. Rows are recycled: a new row gets a ViewHolder stored in its tag, and
 * a reused row reads that holder back so only the two texts are rebound.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.bean.MapPoiSearchBear;

import java.util.List;

/**
 * 地图关键字搜索的输入提示列表：每行显示名称和所在区域
 */
public class MapSearchAdapter extends BaseAdapter {

	/**
	 * Kept by reference; a null list counts as zero rows.
	 */
	private List<MapPoiSearchBear> mList;
	private LayoutInflater mInflater;

	public MapSearchAdapter(Context context, List<MapPoiSearchBear> list) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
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
			// Inflating with the parent but attachToRoot false applies the row's XML layout params
			// without adding it; the list adds the row itself.
			convertView = mInflater.inflate(R.layout.map_search_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MapPoiSearchBear bear = mList.get(position);
		// The null checks keep a missing name or address from showing as text.
		holder.tv_map_search_name.setText(bear.getmName() == null ? "" : bear.getmName());
		holder.tv_map_search_address.setText(bear.getmAddress() == null ? "" : bear.getmAddress());
		return convertView;
	}

	class ViewHolder {
		TextView tv_map_search_name;
		TextView tv_map_search_address;

		public ViewHolder(View view) {
			tv_map_search_name = (TextView) view.findViewById(R.id.tv_map_search_name);
			tv_map_search_address = (TextView) view.findViewById(R.id.tv_map_search_address);
		}
	}
}
