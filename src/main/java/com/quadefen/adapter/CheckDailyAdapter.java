/*
 * Drives an expandable browsing log in which each group is a header naming the group and its
 * record count. Each group's single child hosts a grid of that group's RowsEntity records. The
 * group list also acts as an empty-state flag: a list holding exactly one null entry makes the
 * header show a half-screen hint and hides the child grid. Each child bind builds a new
 * CheckDailyGridViewAdapter for its group. Opening a record goes through startActivity, which tags
 * the record, packs it into a Bundle and launches the details screen from the hosting fragment so
 * the result returns there.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.entity.RowsGroup;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.view.gridview.MyGridView;

import java.util.List;

/**
 * 浏览日志
 */
@SuppressLint("InflateParams")
public class CheckDailyAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference and not copied, so changes the caller makes to this list appear after the
     * adapter is refreshed.
     */
    private List<RowsGroup> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private Fragment journalGridFragment;
    /**
     * mDpiHeight holds the second element of getPhoneDpi, and half of it sizes the empty-state
     * hint.
     */
    public int mDpiHeight, mDpiWidth;

    public CheckDailyAdapter(Context context, List<RowsGroup> list, Fragment journalGridFragment) {
        mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
        this.journalGridFragment = journalGridFragment;
        // The fragment must already be attached, because its Activity is passed to BearUtil here
        // and is used later for the transition animation.
        BearUtil bearUtil = new BearUtil(journalGridFragment.getActivity());
        mDpiHeight = bearUtil.getPhoneDpi()[1];
    }

    /**
     * position is the group index, and posi is the record index within that group.
     */
    public void startActivity(int position, int posi) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The type is set to 2 on the list entry itself before it is packed, so the change stays
        // in the adapter's data.
        mList.get(position).getRowsEntities().get(posi).setType(2);
        // The record must implement Parcelable; otherwise this cast throws ClassCastException.
        bundle.putParcelable("topic_Info", (Parcelable) mList.get(position).getRowsEntities().get(posi));
        bundle.putInt("moduleType", 4);
        Intent intent = new Intent(mContext, SokingDetailsActivity.class);// 独活详情
        intent.putExtras(bundle);
        // Launching through the fragment with request code 7 delivers the result to that
        // fragment's onActivityResult.
        journalGridFragment.startActivityForResult(intent, 7);
        // The start animation runs after the launch call, on the fragment's Activity.
        AnimUtil.anim_start(journalGridFragment.getActivity());
    }

    class ViewHolder {
        public ViewHolder(View convertView) {
            gv_content = (MyGridView) convertView.findViewById(R.id.gv_content);
            ll_data_show = (LinearLayout) convertView.findViewById(R.id.ll_data_show);
        }

        MyGridView gv_content;
        LinearLayout ll_data_show;
    }

    /**
     * 一级标签
     */
    class GroupViewHolde {
        public GroupViewHolde(View convertView) {
            mTvName = (TextView) convertView.findViewById(R.id.tv_time);
            ll_grouping_time = (LinearLayout) convertView.findViewById(R.id.ll_grouping_time);
            ll_one_add = (LinearLayout) convertView.findViewById(R.id.ll_one_add);
            tv_no_data_add = (TextView) convertView.findViewById(R.id.tv_no_data_add);
            img_one_add = (ImageView) convertView.findViewById(R.id.img_one_add);
            ll_add_data = (LinearLayout) convertView.findViewById(R.id.ll_add_data);
        }

        TextView mTvName;
        LinearLayout ll_grouping_time;
        LinearLayout ll_one_add;
        TextView tv_no_data_add;
        ImageView img_one_add;
        LinearLayout ll_add_data;

    }

    @Override
    public int getGroupCount() {
        return (mList == null || mList.isEmpty()) ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the grid that holds all of the group's records.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group's record list with the child position, so with a single child this
        // returns the first record.
        return mList.get(groupPosition).getRowsEntities()
                .get(childPosition);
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
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolde groupViewHolde = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grouping_title_item, null);
            groupViewHolde = new GroupViewHolde(convertView);
            convertView.setTag(groupViewHolde);
        } else {
            groupViewHolde = (GroupViewHolde) convertView.getTag();
        }
        // A lone null group is the empty-state marker; the header then turns into the hint box,
        // and no group data is read.
        if (mList.size() == 1 && mList.get(0) == null) {
            groupViewHolde.ll_grouping_time.setVisibility(View.GONE);    // 普通显示
            groupViewHolde.ll_one_add.setVisibility(View.VISIBLE);
            android.view.ViewGroup.LayoutParams layoutParams = groupViewHolde.ll_one_add.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The hint box fills the width and half the screen height; a second getPhoneDpi value
            // of 1920 gives 960.
            layoutParams.height = mDpiHeight / 2;
            groupViewHolde.ll_one_add.setLayoutParams(layoutParams);
            groupViewHolde.tv_no_data_add.setText("" + mContext.getResources().getString(R.string.user_no_dialy_hint));
            groupViewHolde.img_one_add.setVisibility(View.GONE);
        } else {
            // The panels are set explicitly because a recycled header may come from the
            // empty-state branch.
            groupViewHolde.ll_add_data.setVisibility(View.GONE);
            groupViewHolde.ll_one_add.setVisibility(View.GONE);
            groupViewHolde.ll_grouping_time.setVisibility(View.VISIBLE);
            // The header text is the group name converted by ConvertUtil, two spaces, then the
            // count followed by 条, so a count of 5 ends the text with "  5条".
            groupViewHolde.mTvName.setText(ConvertUtil.yyyyMMformToYYYYMM(mList.get(groupPosition).getGroupCountVos().getGroupName()) + "  "
                    + mList.get(groupPosition).getGroupCountVos().getGroupCount() + "条");
        }
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grouping_child_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Uses the same null-marker test as the header, hiding the grid when there is no data.
        if (mList.size() == 1 && mList.get(0) == null) {
            holder.ll_data_show.setVisibility(View.GONE);
        } else {
            holder.ll_data_show.setVisibility(View.VISIBLE);
            // A new grid adapter is built on every bind, carrying the group's record list, the
            // group index and the fragment.
            CheckDailyGridViewAdapter mAdapter = new CheckDailyGridViewAdapter(mContext,
                    mList.get(groupPosition).getRowsEntities(), groupPosition, journalGridFragment);
            holder.gv_content.setAdapter(mAdapter);
        }
        return convertView;
    }

    /**
     * Item click listener that stores a group index and passes it, with the clicked grid position
     * as the record index, to startActivity.
     */
    class MyItemOnClik implements AdapterView.OnItemClickListener {
        int mPosition;

        public MyItemOnClik(int posi) {
            mPosition = posi;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            startActivity(mPosition, position);

        }

    }
}
