/*
 * Lists web bookmarks by name in a plain adapter whose data can be swapped through update.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.bean.WebBookMarkBean;

import java.util.List;

/**
 * 导航-书签列表 数据适配器
 * 
 * 
 */
public class NavigationBookmarksAdapter extends BaseAdapter{

	private Context context;
	private List<WebBookMarkBean> bookmarklist; 
	
	
	public NavigationBookmarksAdapter(Context context,List<WebBookMarkBean> bookmarklist) {
		super();
		this.context = context;
		this.bookmarklist = bookmarklist;
	}
	
	
	
	/**
	 * Replaces the list reference and redraws; a null list shows no rows because getCount then
	 * returns 0.
	 */
	public void update(List<WebBookMarkBean> bookmarklist) {
		this.bookmarklist = bookmarklist;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (bookmarklist != null) ? bookmarklist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return bookmarklist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so recycled views are not reused and no view state
		// carries over.
		View view = View.inflate(context, R.layout.navigation_bookmarks_item, null);
		TextView text = (TextView) view.findViewById(R.id.navigation_bookmarks_net_name);
		
		// Guards a null or empty list, for which getCount already yields no rows.
		if(bookmarklist!=null && bookmarklist.size()>0){
			text.setText(bookmarklist.get(position).getBookmarkName());
		}
		return view;
	}
	
}
