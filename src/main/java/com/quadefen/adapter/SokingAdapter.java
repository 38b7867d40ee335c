/*
 * Backs an expandable list where each RowsGroup becomes a header row plus a single child row that
 * hosts a grid adapter over that group's entries. A list holding exactly one null element is the
 * empty state. In that state the header shows a half-screen add placeholder, clicking it opens
 * BearSelectActivity through the fragment, and the child hides its content. Views are recycled
 * through holders kept in each view's tag, so each binding branch sets every visibility it relies
 * on.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.BearSelectActivity;
import com.quadefen.entity.RowsGroup;
import com.quadefen.fragment.SokingGridFragment;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.view.gridview.MyGridView;

import java.util.List;

@SuppressLint("InflateParams")
public class SokingAdapter extends BaseExpandableListAdapter {

	private Context mContext;

	/**
	 * Held by reference, not copied, so the next bind reads whatever the caller's list holds at
	 * that moment.
	 */
	private List<RowsGroup> mList;

	private LayoutInflater mInflater;

	public int mDpiWidth, mDpiHeight;

	/**
	 * Owner fragment: it supplies the activity for screen metrics, is handed to each grid adapter,
	 * and launches the select screen so the result comes back to it.
	 */
	private SokingGridFragment mSokingGridFragment;

	public SokingAdapter(Context context, List<RowsGroup> list,
			SokingGridFragment sokingGridFragment) {
		super();

		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		mSokingGridFragment = sokingGridFragment;
		BearUtil bearUtil = new BearUtil(
				sokingGridFragment.getActivity());
		// Only the second value from getPhoneDpi() is kept; getGroupView uses half of it as the
		// placeholder height.
		mDpiHeight = bearUtil.getPhoneDpi()[1];
	}

	@Override
	public int getGroupCount() {
		// A null or empty list yields no groups, while the one-null sentinel list still counts as
		// one group.
		return mList != null && !mList.isEmpty() ? mList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the row whose grid carries all of the group's
		// entries.
		return 1;
	}

	/**
	 * 获取指定的组
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	/**
	 * 根据组的位置和组中子条目的位置获取子条目
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition)
				.getRowsEntities().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 组和子条目的ID是否稳定
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 子条目是否可选择
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 获取组的视图
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolde holde;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.grouping_title_item, null);
			holde = new GroupViewHolde(convertView);
			convertView.setTag(holde);
		} else {
			holde = (GroupViewHolde) convertView.getTag();
		}
		
		// Empty-state sentinel: one element and it is null. Both branches set all three
		// visibilities because a recycled header may arrive from either state.
		if(mList.size() == 1 && mList.get(0) == null){
			//没有数据
			holde.ll_grouping_time.setVisibility(View.GONE);
			holde.ll_add_data.setVisibility(View.VISIBLE);
			holde.ll_one_add.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams layoutParams = holde.ll_one_add.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Placeholder height is half the second getPhoneDpi() value; for example 1920 gives
			// 960.
			layoutParams.height = mDpiHeight / 2;
			holde.ll_one_add.setLayoutParams(layoutParams);
			
			holde.tv_no_data_add.setText("" + mContext.getResources().getString(R.string.no_link_hint));
			
			// The placeholder area and its icon both open the select screen, and each bind
			// attaches a new listener that replaces the previous one.
			holde.ll_one_add.setOnClickListener(new MyAddDataOnClick());
			holde.img_one_add.setOnClickListener(new MyAddDataOnClick());
			
		}else{
			holde.ll_add_data.setVisibility(View.GONE);
			 holde.ll_one_add.setVisibility(View.GONE);
			 holde.ll_grouping_time.setVisibility(View.VISIBLE);
			 
			 // Header text is the converted group name, two spaces, then the group count followed
			 // by a unit suffix.
			 holde.mTvName.setText(ConvertUtil.yyyyMMformToYYYYMM(mList.get(
					 groupPosition).getGroupCountVos().getGroupName())
					 + "  "
					 + mList.get(groupPosition).getGroupCountVos()
					 .getGroupCount() + "条");
		}

		return convertView;
	}

	/**
	 * 获取子条目的视图
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holde;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.grouping_child_item, null);
			holde = new ViewHolder(convertView);
			convertView.setTag(holde);
		} else {
			holde = (ViewHolder) convertView.getTag();
		}
		
		// In the empty state the child keeps its row but hides the content block.
		if(mList.size() == 1 && mList.get(0) == null){
			//没有数据加入
			holde.ll_data_show.setVisibility(View.GONE);
		}else{
			holde.ll_data_show.setVisibility(View.VISIBLE);
			
			// A fresh grid adapter is built on every bind from the group's entries and position,
			// so a recycled child view never keeps another group's grid.
			SokingGridViewAdapter sokingGridViewAdapter = new SokingGridViewAdapter(
					mContext, mList.get(groupPosition)
							.getRowsEntities(), groupPosition, mSokingGridFragment);
			holde.gv_content.setAdapter(sokingGridViewAdapter);
		}
		
		return convertView;
	}

	/**
	 * GridView的ViewHolder
	 */
	class ViewHolder {
		LinearLayout ll_data_show;
		MyGridView gv_content;

		public ViewHolder(View view) {
			super();
			gv_content = (MyGridView) view.findViewById(R.id.gv_content);
			ll_data_show = (LinearLayout) view.findViewById(R.id.ll_data_show);
		}
	}

	/**
	 * GroupView的viewHolder
	 */
	class GroupViewHolde {
		TextView mTvName;
		LinearLayout ll_grouping_time;
		LinearLayout ll_one_add;
		TextView tv_no_data_add;
		ImageView img_one_add;
		LinearLayout ll_add_data;
		

		public GroupViewHolde(View view) {
			super();
			mTvName = (TextView) view.findViewById(R.id.tv_time);
			ll_grouping_time = (LinearLayout) view.findViewById(R.id.ll_grouping_time);
			
			 ll_one_add = (LinearLayout) view.findViewById(R.id.ll_one_add);
			 tv_no_data_add = (TextView) view.findViewById(R.id.tv_no_data_add);
			 img_one_add = (ImageView) view.findViewById(R.id.img_one_add);
			 ll_add_data = (LinearLayout) view.findViewById(R.id.ll_add_data);
		}
	}
	
	class MyAddDataOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, BearSelectActivity.class);
			// Started from the fragment rather than the context, so the result carrying request
			// code 29 is delivered to that fragment's onActivityResult.
			mSokingGridFragment.startActivityForResult(intent, 29);
		}
		
	}
}
