/*
 * Backs an expandable list of journal entries grouped by period. Each RowsGroup in the list
 * becomes one group header, and each group has exactly one child row, whose grid is filled by a
 * fresh DailyGridViewAdapter over that group's entries. A list holding a single null element marks
 * the empty state: the header then shows a large add prompt and the child hides its data area.
 * Taps on the prompt check the daily publishing permission, then either show a notice dialog or
 * open the writing screen through the owning JournalGridFragment with request code 29. Detail
 * navigation uses request code 7, so the fragment can tell the two results apart.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.quadefen.activity.WriteQuadeFenActivity;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.entity.RowsGroup;
import com.quadefen.fragment.JournalGridFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.gridview.MyGridView;

import java.util.List;

/**
 * @Description: "记录"Fragment 中每日豆出来单个布局的parent
 * @ProjectName QuadeFen
 */
public class DailyAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;


    private List<RowsGroup> mList;
    /**
     * mDpiHeight holds the second value from BearUtil.getPhoneDpi(), read once at construction.
     * getGroupView gives the empty-state prompt half of it, e.g. 1920 gives a prompt height of
     * 960.
     */
    public int mDpiWidth, mDpiHeight;
    private JournalGridFragment journalGridFragment;

    public DailyAdapter(Context context, List<RowsGroup> list, JournalGridFragment journalGridFragment) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        this.journalGridFragment = journalGridFragment;
        BearUtil bearUtil = new BearUtil(journalGridFragment.getActivity());
        mDpiHeight = bearUtil.getPhoneDpi()[1];
    }

    @Override
    public int getGroupCount() {
        // A null list and an empty list both report zero groups; the empty-state list of one null
        // element still counts as one group, so its add prompt gets drawn.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The single child is the whole grid of that group's entries, not one row per entry.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Since only child 0 exists, this returns the group's first entry, not the grid's full
        // list.
        return mList.get(groupPosition).getRowsEntities().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just their positions, so an id names a slot, not a particular
        // RowsGroup.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolde groupViewHolde;
        // Headers are recycled: inflation only happens when no convertView is offered, and the
        // holder kept in the tag avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grouping_title_item, null);
            groupViewHolde = new GroupViewHolde(convertView);
            convertView.setTag(groupViewHolde);
        } else {
            groupViewHolde = (GroupViewHolde) convertView.getTag();
        }
        //如果没有分组数据，只显示添加视图
        if (mList.size() == 1 && mList.get(0) == null) {
            // Both branches set every visibility, because a recycled header may come from the
            // other state.
            groupViewHolde.ll_grouping_time.setVisibility(View.GONE);
            groupViewHolde.ll_one_add.setVisibility(View.VISIBLE);
            groupViewHolde.ll_add_data.setVisibility(View.VISIBLE);
            // The prompt is stretched to full width and mDpiHeight / 2 tall, so the placeholder
            // fills a large tap area.
            ViewGroup.LayoutParams layoutParams = groupViewHolde.ll_one_add.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = mDpiHeight / 2;
            groupViewHolde.ll_one_add.setLayoutParams(layoutParams);
            groupViewHolde.tv_no_data_add.setText(mContext.getResources().getString(R.string.no_dialy_add) + "");
            // The prompt container and its icon get the same handler, so either tap starts the
            // permission check.
            groupViewHolde.ll_one_add.setOnClickListener(new MyAddDataOnClick());
            groupViewHolde.img_one_add.setOnClickListener(new MyAddDataOnClick());
        } else {
            groupViewHolde.ll_add_data.setVisibility(View.GONE);
            groupViewHolde.ll_one_add.setVisibility(View.GONE);
            groupViewHolde.ll_grouping_time.setVisibility(View.VISIBLE);
            // Header text is the reformatted group name, two spaces, then the group's count and
            // the unit 条; e.g. a count of 5 ends in "5条".
            groupViewHolde.mTvName.setText(ConvertUtil.yyyyMMformToYYYYMM(mList.get(groupPosition).getGroupCountVos().getGroupName()) + "  " + mList.get(groupPosition).getGroupCountVos().getGroupCount() + "条");
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grouping_child_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same single-null marker used for headers hides the grid, so no grid adapter is built
        // for the placeholder.
        if (mList.size() == 1 && mList.get(0) == null) {
            holder.ll_data_show.setVisibility(View.GONE);
        } else {
            holder.ll_data_show.setVisibility(View.VISIBLE);
            // A new grid adapter is built on every bind and handed groupPosition; the grid adapter
            // turns the first cell of group 0 into the write tile.
            holder.gv_content.setAdapter(new DailyGridViewAdapter(mContext, mList.get(groupPosition).getRowsEntities(), groupPosition, journalGridFragment));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * 用于设置空布局点击事件
     */
    class MyAddDataOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // isOk becomes true only for a logged-in user of type "2" whose permission array has
            // "0" first, a non-empty second value, and a second value for which Util.compareTime
            // returns false. In every other case, including no context or no login, the writing
            // screen opens.
            boolean isOk = false;
            if (mContext != null && ((BaseFragmentActivity) mContext).getApp().getUserLoginInfo() != null) {
                String userType = ((BaseFragmentActivity) mContext).getApp().getUserLoginInfo().getUserType();
                if (userType.equals("2")) {
                    String[] da = ((BaseFragmentActivity) mContext).getDailyPermiss();
                    if (da[0].equals("0") && !Util.isEmpty(da[1], "null")) {
                        if (!Util.compareTime(da[1])) {
                            isOk = true;
                        }
                    }
                }
            }
            if (isOk) {
                //今天的发布权限已用过，给出提示
                Intent intent = new Intent(mContext, TitleDialogActivity.class);
                intent.putExtra("I_know", "我知道了");
                intent.putExtra("hint", "企业每天只能发布一篇日志，\n你今天已使用了此权限");
                mContext.startActivity(intent);
            } else {
                //去写日志
                Intent intent = new Intent(mContext, WriteQuadeFenActivity.class);
                // Started from the fragment, so the result with request code 29 reaches
                // JournalGridFragment's onActivityResult.
                journalGridFragment.startActivityForResult(intent, 29);
                AnimUtil.anim_start(journalGridFragment.getActivity());
            }
        }
    }

    /**
     * 列表项点击，进入详情页
     */
    class MyItemOnClik implements AdapterView.OnItemClickListener {
        /**
         * Holds the group index given at construction; the cell index comes from the click
         * callback, and both go to startActivity.
         */
        int mPosition;

        public MyItemOnClik(int posi) {
            this.mPosition = posi;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i_item_pisiton, long id) {
            startActivity(mPosition, i_item_pisiton);
        }
    }

    /**
     * 跳转到详情页面 Soking
     *
     * @param groupposition
     * @param childposition
     */
    public void startActivity(int groupposition, int childposition) {
        // Bundles the group index, the chosen entry cast to Parcelable, and moduleType 1, then
        // opens the detail screen with request code 7. Type 2 is set on the entry object held in
        // mList before it is parcelled, so the change stays in the list.
        Bundle bundle = new Bundle();
        bundle.putInt("position", groupposition);
        mList.get(groupposition).getRowsEntities().get(childposition).setType(2);
        bundle.putParcelable("topic_Info", (Parcelable) mList.get(groupposition).getRowsEntities().get(childposition));
        bundle.putInt("moduleType", 1);

        Intent intent = new Intent(mContext, SokingDetailsActivity.class);
        intent.putExtras(bundle);
        journalGridFragment.startActivityForResult(intent, 7);
        AnimUtil.anim_start(journalGridFragment.getActivity());
    }

    class ViewHolder {
        LinearLayout ll_data_show;
        MyGridView gv_content;

        public ViewHolder(View convertView) {
            gv_content = (MyGridView) convertView.findViewById(R.id.gv_content);
            ll_data_show = (LinearLayout) convertView.findViewById(R.id.ll_data_show);
        }
    }

    class GroupViewHolde {
        TextView mTvName, tv_no_data_add;
        ImageView img_one_add;
        LinearLayout ll_grouping_time, ll_one_add, ll_add_data;

        public GroupViewHolde(View convertView) {
            mTvName = (TextView) convertView.findViewById(R.id.tv_time);
            ll_grouping_time = (LinearLayout) convertView.findViewById(R.id.ll_grouping_time);
            ll_one_add = (LinearLayout) convertView.findViewById(R.id.ll_one_add);
            //显示没有数据去添加 无图片的
            tv_no_data_add = (TextView) convertView.findViewById(R.id.tv_no_data_add);
            //显示没有数据去添加 有图标的
            img_one_add = (ImageView) convertView.findViewById(R.id.img_one_add);
            ll_add_data = (LinearLayout) convertView.findViewById(R.id.ll_add_data);
        }
    }
}
