/*
 * Shows rows grouped by period in an expandable list. Each group header shows the formatted group
 * name and a count, and each group has exactly one child, a MyGridView backed by a new
 * CheckSokingGridViewAdapter over that group's rows. A list holding exactly one null element acts
 * as the no-data state: the header shows a hint block sized to half the screen height, and the
 * child hides its grid. Screen height is read once in the constructor through BearUtil on the
 * fragment's activity.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.entity.RowsGroup;
import com.quadefen.fragment.CheckSokingGridFragment;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.view.gridview.MyGridView;

import java.util.List;

public class CheckSokingAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<RowsGroup> mList;
	private CheckSokingGridFragment mSokingGridFragment;
	public int mDpiWidth, mDpiHeight;

	public CheckSokingAdapter(Context pContext, List<RowsGroup> pList, CheckSokingGridFragment pSokingGridFragment) {
		mContext = pContext;
		mList = pList;
		mInflater = LayoutInflater.from(pContext);
		this.mSokingGridFragment = pSokingGridFragment;
		BearUtil bearUtil = new BearUtil(mSokingGridFragment.getActivity());
		// Second value from getPhoneDpi, used only to size the empty-state hint block.
		mDpiHeight = bearUtil.getPhoneDpi()[1];

	}

	@Override
	public int getGroupCount() {
		// Returns zero groups for a null or empty list. The no-data placeholder is a single null
		// element, so it still counts as one group.
		return mList != null && !mList.isEmpty() ? mList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 每个分组只有一个子项，用网格展示该分组的全部内容
		return  1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getRowsEntities().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they stay stable only as long as the list is not reordered
		// while it is shown.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolde groupViewHolde;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grouping_title_item, null);
			groupViewHolde = new GroupViewHolde(convertView);
			convertView.setTag(groupViewHolde);
		} else {
			groupViewHolde = (GroupViewHolde) convertView.getTag();
		}
		
		// A single null element marks the empty state. It is checked before any
		// mList.get(groupPosition) access because that element has no group data.
		if(mList.size() == 1 && mList.get(0) == null){
			groupViewHolde.ll_grouping_time.setVisibility(View.GONE);
			groupViewHolde.ll_one_add.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = groupViewHolde.ll_one_add.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Makes the hint block half the screen height, for example 1920 gives 960.
			layoutParams.height = mDpiHeight / 2;
			groupViewHolde.ll_one_add.setLayoutParams(layoutParams);
			groupViewHolde.tv_no_data_add.setText(""+mContext.getResources().getString(R.string.user_no_link_hint));
			groupViewHolde.img_one_add.setVisibility(View.GONE);
			groupViewHolde.ll_add_data.setVisibility(View.VISIBLE);
		}else{
			groupViewHolde.ll_add_data.setVisibility(View.GONE);
			groupViewHolde.ll_one_add.setVisibility(View.GONE);
			groupViewHolde.ll_grouping_time.setVisibility(View.VISIBLE);
			// The label joins the group name converted by ConvertUtil.yyyyMMformToYYYYMM, two
			// spaces, the group count and the character "条".
			groupViewHolde.mTvName.setText(ConvertUtil.yyyyMMformToYYYYMM(mList.get(groupPosition).getGroupCountVos().getGroupName())+"  "+mList.get(groupPosition).getGroupCountVos().getGroupCount()+"条");
		}
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.grouping_child_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Applies the same empty-state test as the header, so the header's hint and the hidden
		// grid always appear together.
		if(mList.size() == 1 && mList.get(0) == null){
			// 自己没有链接，显示添加框
			holder.ll_data_show.setVisibility(View.GONE);
		}else{
			holder.ll_data_show.setVisibility(View.VISIBLE);
			// A new grid adapter is built on every child bind and receives groupPosition, which
			// the detail page later gets back as group_position.
			holder.gv_content.setAdapter(new CheckSokingGridViewAdapter(mContext,
					mList.get(groupPosition).getRowsEntities(), groupPosition, mSokingGridFragment));
		}
		
		return convertView;
	}

	class GroupViewHolde {

		TextView mTvName, tv_no_data_add;

		ImageView img_one_add;

		LinearLayout ll_add_data;

		LinearLayout ll_grouping_time, ll_one_add;

		public GroupViewHolde(View convertView) {
			this.mTvName = (TextView) convertView.findViewById(R.id.tv_time);
			this.ll_grouping_time = (LinearLayout) convertView
					.findViewById(R.id.ll_grouping_time);
			this.ll_one_add = (LinearLayout) convertView
					.findViewById(R.id.ll_one_add);
			this.tv_no_data_add = (TextView) convertView
					.findViewById(R.id.tv_no_data_add);
			this.img_one_add = (ImageView) convertView
					.findViewById(R.id.img_one_add);
			this.ll_add_data = (LinearLayout) convertView.findViewById(R.id.ll_add_data);

		}

	}

	class ViewHolder {
		MyGridView gv_content;
		LinearLayout ll_data_show;

		public ViewHolder(View view) {
			this.gv_content = (MyGridView) view.findViewById(R.id.gv_content);
			this.ll_data_show = (LinearLayout) view.findViewById(R.id.ll_data_show);
		}

	}
}
