/*
 * List adapter over WebBookMarkBean items; each row shows the bookmark name and URL, and a null
 * field shows as empty text. Rows are recycled: a new row gets a ViewHolder stored in its tag, and
 * a reused row reads the holder back instead of looking up its views again.
 */
package com.quadefen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.BookmarkListActivtity;
import com.quadefen.bean.WebBookMarkBean;

import java.util.List;

/**
 * 书签列表(添加自定义搜索)：每行显示书签名称和网址
 */
public class BookmarkListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so later changes to the caller's list appear after notifyDataSetChanged;
	 * a null list counts as zero rows.
	 */
	private List<WebBookMarkBean> mList;
	private LayoutInflater mInflater;

	public BookmarkListAdapter(BookmarkListActivtity activity, List<WebBookMarkBean> list) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(activity);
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
			convertView = mInflater.inflate(R.layout.bookmark_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder from the inflate branch.
			holder = (ViewHolder) convertView.getTag();
		}
		WebBookMarkBean bean = mList.get(position);
		holder.tv_bookmark_name.setText(bean.getBookmarkName() == null ? "" : bean.getBookmarkName());
		holder.tv_bookmark_url.setText(bean.getBookmarkUrl() == null ? "" : bean.getBookmarkUrl());
		return convertView;
	}

	class ViewHolder {
		TextView tv_bookmark_name;
		TextView tv_bookmark_url;

		public ViewHolder(View view) {
			tv_bookmark_name = (TextView) view.findViewById(R.id.tv_bookmark_name);
			tv_bookmark_url = (TextView) view.findViewById(R.id.tv_bookmark_url);
		}
	}
}
