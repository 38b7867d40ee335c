/*
 * Lays out each RowsGroup's entries in rows of three tiles under a header, so a group of n entries
 * has n / 3 rows rounded up, and row r shows entries 3r, 3r+1 and 3r+2. getChildView checks each
 * slot for an entry, then showChildItem fills it as an image tile or a text tile, while
 * childItemGone hides it. The first slot of the first group is always an add tile instead of entry
 * data. A list holding exactly one null element is the empty state: the header shows an add
 * placeholder and the rows hide their content. Tile height is computed once in the constructor and
 * applied by each ViewHolder.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.BearSelectActivity;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.SokingGridFragment;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class SokingAdapterTest extends BaseExpandableListAdapter {

	private Context mContext;

	private List<RowsGroup> mList;

	private LayoutInflater mInflater;

	public int mDpiWidth, mDpiHeight;

	/**
	 * Pixel height applied by every ViewHolder to its tile panels; it is set in the constructor,
	 * before any holder is created.
	 */
	private int height;

	private SokingGridFragment mSokingGridFragment;

	public SokingAdapterTest(Context context, List<RowsGroup> list,
			SokingGridFragment sokingGridFragment) {
		super();

		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		mSokingGridFragment = sokingGridFragment;
		BearUtil bearUtil = new BearUtil(
				sokingGridFragment.getActivity());
		mDpiHeight = bearUtil.getPhoneDpi()[1];
		
		// Takes one third of the first getPhoneDpi() value after subtracting 12; for example 1080
		// gives (1080 - 12) / 3 = 356.
		height = (bearUtil.getPhoneDpi()[0] - 12) / 3;
	}

	@Override
	public int getGroupCount() {
		return mList != null && !mList.isEmpty() ? mList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Rows are the entry count divided by three and rounded up: 6 entries give 2 rows, 7 give
		// 2 + 1 = 3, and 0 entries give 0 rows.
		int count;
		// A null group, the empty-state sentinel, still gets one row so its content view is bound
		// and hidden.
		if(mList.get(groupPosition) == null){
			count = 1;
		}else if(mList.get(groupPosition).getRowsEntities().size()%3 == 0){
			count=mList.get(groupPosition).getRowsEntities().size()/3;
		}else{
			count=mList.get(groupPosition).getRowsEntities().size()/3+1;
		}
		return count;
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
		
		// Same sentinel test as the row views. Both branches set every visibility because a
		// recycled header may come from either state.
		if(mList.size() == 1 && mList.get(0) == null){
			//没有数据
			holde.ll_grouping_time.setVisibility(View.GONE);
			holde.ll_add_data.setVisibility(View.VISIBLE);
			holde.ll_one_add.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams layoutParams = holde.ll_one_add.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// The placeholder takes half the second getPhoneDpi() value, for example 960 for 1920.
			layoutParams.height = mDpiHeight / 2;
			holde.ll_one_add.setLayoutParams(layoutParams);
			
			holde.tv_no_data_add.setText("" + mContext.getResources().getString(R.string.no_link_hint));
			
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
					.inflate(R.layout.group_child_item, null);
			holde = new ViewHolder(convertView);
			convertView.setTag(holde);
		} else {
			holde = (ViewHolder) convertView.getTag();
		}
		
		// In the empty state only the content block is hidden. Otherwise ll_data_show is visible
		// on a group's last row only; with 7 entries, rows 0 and 1 hide it and row 2 shows it.
		if(mList.size() == 1 && mList.get(0) == null){
			//没有数据加入
			holde.ll_data_show.setVisibility(View.GONE);
		}else{
			//判断是不是最后一行
			if(childPosition == getChildrenCount(groupPosition) - 1){
				//最后一行显示
				holde.ll_data_show.setVisibility(View.VISIBLE);
			}else{
				//不是最后一行隐藏
				holde.ll_data_show.setVisibility(View.GONE);
			}
			
			/**
			 * 左侧item数据
			 */
			if(childPosition * 3 < mList.get(groupPosition).getRowsEntities().size() && !Util.isEmpty(mList.get(groupPosition).getRowsEntities().get(childPosition * 3))){
				//存在数据
				showChildItem(groupPosition, childPosition * 3, holde, mList.get(groupPosition).getRowsEntities());
				/**
				 * 中间的item数据
				 */
				if(childPosition * 3 + 1 < mList.get(groupPosition).getRowsEntities().size() && !Util.isEmpty(mList.get(groupPosition).getRowsEntities().get(childPosition * 3 + 1))){
					// The left slot decides the row: if entry 3r is missing or empty the whole row
					// collapses. Otherwise the middle and right slots are each filled, or made
					// INVISIBLE so they keep their space and the left tile keeps its width.
					showChildItem(groupPosition, childPosition * 3 + 1, holde, mList.get(groupPosition).getRowsEntities());
				}else{
					// Example: with 7 entries, row 2 shows entry 6, and indexes 7 and 8 are past
					// the end, so both of those slots become INVISIBLE.
					childItemGone(groupPosition, childPosition * 3 + 1, holde, View.INVISIBLE);		
				}
				/**
				 * 右侧数据
				 */
				if(childPosition * 3 + 2 < mList.get(groupPosition).getRowsEntities().size() && !Util.isEmpty(mList.get(groupPosition).getRowsEntities().get(childPosition * 3 + 2))){
					showChildItem(groupPosition, childPosition * 3 + 2, holde, mList.get(groupPosition).getRowsEntities());
				}else{
					childItemGone(groupPosition, childPosition * 3 + 2, holde, View.INVISIBLE);		
				}
			}else{
				//一行全不显示
				childItemGone(groupPosition, childPosition * 3, holde, View.GONE);
				// GONE rather than INVISIBLE, so a row with no left entry takes no height;
				// childItemGone still keeps the add tile for slot 0 of group 0.
				childItemGone(groupPosition, childPosition * 3 + 1, holde, View.GONE);
				childItemGone(groupPosition, childPosition * 3 + 2, holde, View.GONE);
			}
		}
		
		return convertView;
	}

	/**
	 * adapter的每一小项的显示逻辑
	 * @param groupPosition
	 * @param position
	 * @param holde
	 * @param mList
	 */
	private void showChildItem(int groupPosition, int position, ViewHolder holde, List<RowsEntity> mList) {
		//该项在一行中的位置
		int viewPosition = position % 3;
		// position % 3 is the slot within the row; entry 7 goes to slot 1, the middle tile. Entry
		// 0 of group 0 is never drawn, because its slot always shows the add tile with the
		// add_link text.
		if(position == 0 && groupPosition == 0){
			//数据第一行,为第一组数据
			holde.rl_write_or_add[viewPosition].setVisibility(View.VISIBLE);
			holde.rl_image_show[viewPosition].setVisibility(View.GONE);
			holde.rl_content[viewPosition].setVisibility(View.GONE);
			holde.tv_write_type[viewPosition].setText("" + mContext.getResources().getString(R.string.add_link));
		}else{
			holde.rl_write_or_add[viewPosition].setVisibility(View.GONE);
			// Entries with image data become image tiles, which show a caption over a picture; all
			// other entries become text tiles.
			if(!Util.isEmpty(mList.get(position).getImageVos())){
				//图片链接
				holde.rl_image_show[viewPosition].setVisibility(View.VISIBLE);
				holde.rl_content[viewPosition].setVisibility(View.GONE);
				/**
				 * 显示数据内容:
				 */
				String heng = "";
				// The separator appears only when both title and content pass the check, so a lone
				// part is shown without it.
				if(!Util.isEmpty(mList.get(position).getTitle(), "null") && !Util.isEmpty(mList.get(position).getContent(), "null")){
					heng= "--";
				}
				holde.tv_bear_content[viewPosition].setText("" + (Util.isEmpty(mList.get(position).getTitle(), "null") ? "" : mList.get(position).getTitle()) + heng + (Util.isEmpty(mList.get(position).getContent(), "null") ? "" : mList.get(position).getContent()));
				holde.img_play[viewPosition].setVisibility(View.GONE);//隐藏
				//图片
				int random=RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size()-1);
				holde.img_bear[viewPosition].setImageResource(AppConstants.DRAWABLE_BG_LIST.get(random));	
				ImageLoader.getInstance().displayImage(
						com.quadefen.utils.Util.getMinImageUrl(mList.get(position).getImageVos().get(0).getImageUrl()), holde.img_bear[viewPosition]);
			}else{
				//文字链接
				holde.rl_image_show[viewPosition].setVisibility(View.GONE);
				holde.rl_content[viewPosition].setVisibility(View.VISIBLE);
				// Text tiles always set their content, but the title strip is shown only when the
				// title passes the same check the image caption uses.
				holde.tv_content[viewPosition].setText("" + mList.get(position).getContent());
				if (!Util.isEmpty(mList.get(position).getTitle(), "null")) {
					// 把这块文字链接设置为可见
					holde.rl_text_show[viewPosition].setVisibility(View.VISIBLE);
					
				}else{
					//隐藏
					holde.rl_text_show[viewPosition].setVisibility(View.GONE);
				}
				
				// The title text is written whenever the entry is non-empty, even when its strip
				// was just hidden, so the tile's title view is overwritten on each bind.
				if(!Util.isEmpty(mList.get(position))){				
					holde.tv_content_title[viewPosition]
							.setText("" + mList.get(position).getTitle());
				}
			}
			
		}
	}

	/**
	 * 设置不可见
	 * @param groupPosition
	 * @param position
	 * @param holde
	 * @param gone
	 */
	private void childItemGone(int groupPosition, int position, ViewHolder holde, int gone) {
		// Uses the same slot mapping and add-tile rule as showChildItem, so slot 0 of group 0
		// keeps its add tile even when asked to hide.
		int viewPosition = position % 3;
		if(position == 0 && groupPosition == 0){
			//数据第一行,为第一组数据
			holde.rl_write_or_add[viewPosition].setVisibility(View.VISIBLE);
			holde.rl_image_show[viewPosition].setVisibility(View.GONE);
			holde.rl_content[viewPosition].setVisibility(View.GONE);
		}else{
			/**
			 * 不可见
			 */
			holde.rl_write_or_add[viewPosition].setVisibility(View.GONE);
			// The gone argument is View.INVISIBLE for a partly filled row, which keeps the space,
			// or View.GONE for an empty row, which removes it.
			holde.rl_content[viewPosition].setVisibility(gone);
			holde.rl_image_show[viewPosition].setVisibility(gone);
			holde.img_play[viewPosition].setVisibility(gone);//隐藏
		
			holde.rl_content[viewPosition].setVisibility(gone);
		
			holde.rl_text_show[viewPosition].setVisibility(gone);
		}
	}

	/**
	 * 子条目一行三项的ViewHolder
	 */
	class ViewHolder {
		/**
		 * Each array holds one view per slot, with index 0, 1 and 2 for the left, middle and right
		 * tiles.
		 */
		LinearLayout ll_data_show;
		
		ImageView[] img_play = new ImageView[3];
		ImageView[] img_bear = new ImageView[3];
		
		RelativeLayout[] rl_write_or_add = new RelativeLayout[3];
		TextView[] tv_bear_content = new TextView[3];
		
		RelativeLayout[] rl_image_show = new RelativeLayout[3];
		TextView[] tv_write_type = new TextView[3];
		RelativeLayout[] rl_content = new RelativeLayout[3];
		TextView[] tv_content = new TextView[3];
		
		ImageView[] bri_text_link_title_bg = new ImageView[3];
		TextView[] tv_content_title = new TextView[3];
		RelativeLayout[] rl_text_show = new RelativeLayout[3];

		public ViewHolder(View view) {
			super();
			ll_data_show = (LinearLayout) view.findViewById(R.id.ll_data_show);
			// Slot k binds ids with no suffix, suffix 2 and suffix 3 for k = 0, 1 and 2.
			int k = 0;
			img_bear[k] = (ImageView) view.findViewById(R.id.img_bear);
			img_play[k] = (ImageView) view.findViewById(R.id.img_play);
			tv_bear_content[k] = (TextView) view.findViewById(R.id.tv_bear_content);
			
			rl_write_or_add[k] = (RelativeLayout) view.findViewById(R.id.rl_write_or_add);
			rl_image_show[k] = (RelativeLayout) view.findViewById(R.id.rl_image_show);
			
			tv_write_type[k] = (TextView) view.findViewById(R.id.tv_write_type);
			rl_content[k] = (RelativeLayout) view.findViewById(R.id.rl_content);
			tv_content[k] = (TextView) view.findViewById(R.id.tv_content);
			
			bri_text_link_title_bg[k] = (ImageView) view.findViewById(R.id.bri_text_link_title_bg);
			tv_content_title[k] = (TextView) view.findViewById(R.id.tv_content_title);
			rl_text_show[k] = (RelativeLayout) view.findViewById(R.id.rl_text_show);
			
			 k = 1;
			img_bear[k] = (ImageView) view.findViewById(R.id.img_bear2);
			img_play[k] = (ImageView) view.findViewById(R.id.img_play2);
			tv_bear_content[k] = (TextView) view.findViewById(R.id.tv_bear_content2);
			
			rl_write_or_add[k] = (RelativeLayout) view.findViewById(R.id.rl_write_or_add2);
			rl_image_show[k] = (RelativeLayout) view.findViewById(R.id.rl_image_show2);
			
			tv_write_type[k] = (TextView) view.findViewById(R.id.tv_write_type2);
			rl_content[k] = (RelativeLayout) view.findViewById(R.id.rl_content2);
			tv_content[k] = (TextView) view.findViewById(R.id.tv_content2);
			
			bri_text_link_title_bg[k] = (ImageView) view.findViewById(R.id.bri_text_link_title_bg2);
			tv_content_title[k] = (TextView) view.findViewById(R.id.tv_content_title2);
			rl_text_show[k] = (RelativeLayout) view.findViewById(R.id.rl_text_show2);
			
			 k = 2;
			img_bear[k] = (ImageView) view.findViewById(R.id.img_bear3);
			img_play[k] = (ImageView) view.findViewById(R.id.img_play3);
			tv_bear_content[k] = (TextView) view.findViewById(R.id.tv_bear_content3);
			
			rl_write_or_add[k] = (RelativeLayout) view.findViewById(R.id.rl_write_or_add3);
			rl_image_show[k] = (RelativeLayout) view.findViewById(R.id.rl_image_show3);
			
			tv_write_type[k] = (TextView) view.findViewById(R.id.tv_write_type3);
			rl_content[k] = (RelativeLayout) view.findViewById(R.id.rl_content3);
			tv_content[k] = (TextView) view.findViewById(R.id.tv_content3);
			
			bri_text_link_title_bg[k] = (ImageView) view.findViewById(R.id.bri_text_link_title_bg3);
			tv_content_title[k] = (TextView) view.findViewById(R.id.tv_content_title3);
			rl_text_show[k] = (RelativeLayout) view.findViewById(R.id.rl_text_show3);
			
			for(int i=0;i<3;i++){//设置item的高度
				// Add tiles take the adapter's computed tile height.
				ViewGroup.LayoutParams layoutParams = rl_write_or_add[i].getLayoutParams();
				layoutParams.height = height;
				rl_write_or_add[i].setLayoutParams(layoutParams);
			}
			
			for(int i=0;i<3;i++){//设置item的高度
				ViewGroup.LayoutParams layoutParams = rl_image_show[i].getLayoutParams();
				layoutParams.height = height;
				rl_image_show[i].setLayoutParams(layoutParams);
				
				// rl_content is given the very LayoutParams object of rl_image_show, so both
				// panels in a slot share one height.
				rl_content[i].setLayoutParams(layoutParams);
			}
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
			// Launched from the fragment, so the result carrying request code 29 returns to that
			// fragment.
			mSokingGridFragment.startActivityForResult(intent, 29);
		}
		
	}
}
