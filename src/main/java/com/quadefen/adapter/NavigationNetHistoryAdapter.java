/*
 * Feeds an expandable list where each group row shows the date of one WebHistoryBean, and each
 * child row shows a name and URL from that bean's child list, newest-last entries first. Callers
 * replace the data with update and mark the group whose arrow should point up with
 * clickItemUpdate; both methods redraw through notifyDataSetChanged. Rows are inflated anew on
 * every call and tagged with their group and child positions under the two layout ids, so a shared
 * click handler can tell a group row (father tag -1) from a child row.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.bean.WebHistoryBean;

import java.util.List;

/**
 * 
 * 
 * @description  navigation_net_histroy activity历史记录列表
 * 
 */
public class NavigationNetHistoryAdapter extends BaseExpandableListAdapter{
	
	private Context context;
	@SuppressWarnings("unused")
	private View fatherview;
	private List<WebHistoryBean> fatherlist;
	/**
	 * Group index whose arrow is drawn pointing up; the large default matches no real group, so
	 * every arrow starts pointing down.
	 */
	private int mClickItem = 99999999;
	

	public NavigationNetHistoryAdapter(Context context, List<WebHistoryBean> fatherlist) {
		super();
		this.context = context;
		this.fatherlist = fatherlist;
	}
	
	/**
	 *更新fatherlist
	 */
	public void update(List<WebHistoryBean> fatherlist) {
		this.fatherlist = fatherlist;
		notifyDataSetChanged();
	}
	
	/**
	 *点击item改变button图片
	 */
	public void clickItemUpdate(int clickitem) {
		// Passing 10000 also leaves every arrow pointing down, because getGroupView excludes that
		// value.
		mClickItem = clickitem;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {	
		   View childview = View.inflate(context, R.layout.navigation_net_history_child, null);
		   // The child position is stored under the child layout id and the group position under
		   // the father layout id, mirroring the tags set on group rows.
		   childview.setTag(R.layout.navigation_net_history_child, childPosition);
		   childview.setTag(R.layout.navigation_net_history_father, groupPosition);
		   TextView mNetName = (TextView) childview.findViewById(R.id.navigation_net_history_netname);
		   TextView mNetUrl = (TextView) childview.findViewById(R.id.navigation_net_history_neturl);
		   // Guards against a missing list or child list; in that case the row is returned with
		   // its layout's default text.
		   if (fatherlist!=null && fatherlist.size()>0&& fatherlist.get(groupPosition).getChildlist()!=null) {
			   // Children are read back to front: with 5 entries, childPosition 0 reads index 4
			   // and childPosition 4 reads index 0.
			   if (fatherlist.get(groupPosition).getChildlist().size()-(childPosition+1)>=0) {
				   mNetUrl.setText(fatherlist.get(groupPosition).getChildlist().get(fatherlist.get(groupPosition).getChildlist().size()-(childPosition+1)).getNetUrl());
				   mNetName.setText(fatherlist.get(groupPosition).getChildlist().get(fatherlist.get(groupPosition).getChildlist().size()-(childPosition+1)).getNetName());
			   }
			  
		   }
		return childview;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return fatherlist.get(groupPosition).getChildlist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return fatherlist.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return fatherlist.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		fatherview = View.inflate(context, R.layout.navigation_net_history_father, null);
		ImageView mFatherButton = (ImageView) fatherview.findViewById(R.id.navigation_net_history_button);
		TextView mDay = (TextView) fatherview.findViewById(R.id.navigation_net_history_day);
		// The arrow points up only for the group recorded by clickItemUpdate, and never when that
		// value is 10000.
		if (mClickItem == groupPosition && mClickItem!=10000) {
			mFatherButton.setImageResource(R.drawable.history_record_arrow_up);
		}else {
			mFatherButton.setImageResource(R.drawable.history_record_arrow_down);
		}
		fatherview.setTag(R.layout.navigation_net_history_child, groupPosition);
		// A father tag of -1 marks this view as a group row rather than a child row.
		fatherview.setTag(R.layout.navigation_net_history_father, -1);
		mDay.setText(fatherlist.get(groupPosition).getDate());
		return fatherview;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

}
