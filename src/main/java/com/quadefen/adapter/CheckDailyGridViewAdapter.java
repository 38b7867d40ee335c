/*
 * Binds a list of RowsEntity rows to grid cells, each shown either as an image tile or as a text
 * tile, with every cell given a height derived from the screen in the constructors. getView picks
 * the tile form and attaches a fresh MyOnclik carrying the row index and the adapter's group
 * position. Tapping a tile runs startActivity, which parcels the row and opens
 * SokingDetailsActivity for a result through the hosting fragment. The write/add button checks the
 * logged-in user's daily publishing permission and then shows either a notice dialog or the
 * writing screen.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.WriteQuadeFenActivity;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.CheckJournalGridFragment;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CheckDailyGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<RowsEntity> mList;
	/** 分组位置，作为 group_position 传给详情页，默认 -1 */
	private int mPosition = -1;
	/**
	 * Only mDpiHeight is assigned, with the second value from BearUtil.getPhoneDpi().
	 */
	public int mDpiWidth, mDpiHeight;
	private Fragment journalGridFragment;
	/**
	 * Cell height in pixels, computed once in the constructors and applied to each new ViewHolder.
	 */
	private int height;
	private int i;

	/**
	 * Leaves mPosition at -1, so detail pages opened from this adapter receive group_position -1.
	 */
	public CheckDailyGridViewAdapter(Context pContext, List<RowsEntity> pList,
			CheckJournalGridFragment pJournalGridFragment) {
		mContext = pContext;
		mList = pList;
		mInflater = LayoutInflater.from(pContext);
		this.journalGridFragment = pJournalGridFragment;
		BearUtil bearUtil = new BearUtil(pJournalGridFragment.getActivity());
		mDpiHeight = bearUtil.getPhoneDpi()[1];
		final int[] mNumDpi = bearUtil.getPhoneDpi();
		// Splits the first getPhoneDpi value minus 12 into three columns using integer division,
		// for example (1080 - 12) / 3 = 356.
		height = ((mNumDpi[0] - 12) / 3);

	}

	/**
	 * 带分组位置的构造
	 * 
	 * @param pContext
	 * @param pList
	 * @param pPosition
	 *            分组位置
	 * @param pJournalGridFragment
	 */
	public CheckDailyGridViewAdapter(Context pContext, List<RowsEntity> pList,
			int pPosition, Fragment pJournalGridFragment) {
		// Same setup as the first constructor, but stores pPosition so every click forwards it to
		// the detail page as group_position.
		mContext = pContext;
		mList = pList;
		mPosition = pPosition;
		mInflater = LayoutInflater.from(pContext);
		this.journalGridFragment = pJournalGridFragment;
		BearUtil bearUtil = new BearUtil(pJournalGridFragment.getActivity());
		mDpiHeight = bearUtil.getPhoneDpi()[1];
		final int[] mNumDpi = bearUtil.getPhoneDpi();
		height = ((mNumDpi[0] - 12) / 3);
	}

	@Override
	public int getCount() {
		// A null list yields zero cells instead of throwing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses a recycled cell's holder from its tag, so every visibility, text and listener
		// below must be set on each bind to overwrite the previous row's state.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.soking_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The write/add block is hidden on every bind, so in practice only the image and text
		// tiles can receive taps.
		holder.rl_write_or_add.setVisibility(View.GONE);
		// 内容切换为图片形式
		if (!Util.isEmpty(mList.get(position).getImageVos())) {
			// Rows that have at least one image use the image tile and hide the text tile.
			holder.rl_image_show.setVisibility(View.VISIBLE);
			holder.rl_content.setVisibility(View.GONE);
			holder.img_play.setVisibility(View.GONE);
			holder.rl_image_show.setOnClickListener(new MyOnclik(position, mPosition));
			String heng = "";
			// The "--" separator is used only when both title and content pass Util.isEmpty(...,
			// "null"). For example, title "A" and content "B" give "A--B", while an empty title
			// gives just "B".
			if (!(Util.isEmpty(mList.get(position).getTitle(), "null") || Util.isEmpty(
					mList.get(position).getContent(), "null"))) {
				heng = "--";
			}
			holder.tv_bear_content.setText("" + (Util.isEmpty(mList.get(position).getTitle(), "null") ? "" : mList.get(position).getTitle()) + heng + (Util.isEmpty(mList.get(position).getContent(), "null") ? "" : mList.get(position).getContent()));
			// Shows a randomly chosen background drawable in img_bear first, so the cell has an
			// image while ImageLoader loads the real one asynchronously.
			int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);
			holder.img_bear.setImageResource(AppConstants.DRAWABLE_BG_LIST.get(i));
			// Only the first entry of getImageVos is displayed, with its URL resolved by
			// Util.getImageUrl.
			ImageLoader.getInstance().displayImage(Util.getImageUrl(mList.get(position).getImageVos().get(0).getImageUrl()),holder.img_bear);
		} else {
			// 文字
			holder.rl_image_show.setVisibility(View.GONE);
			// Rows without images fall back to the text tile, showing the content and a title bar
			// only when a title exists.
			holder.rl_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText("" + (Util.isEmpty(mList.get(position).getContent(), "null") ? "" : mList.get(position).getContent()));
			// 标题为空时隐藏标题栏
			if (!Util.isEmpty(mList.get(position).getTitle(), "null")) {
				holder.rl_text_show.setVisibility(View.VISIBLE);
			} else {
				holder.rl_text_show.setVisibility(View.GONE);
			}
			holder.tv_content_title.setText("" + mList.get(position).getTitle());
		}

		// New listeners are attached on every bind so that a recycled cell opens its current row,
		// not the row it showed before.
		holder.rl_content.setOnClickListener(new MyOnclik(position, mPosition));
		holder.rl_image_show.setOnClickListener(new MyOnclik(position, mPosition));
		holder.rl_write_or_add.setOnClickListener(new MyOnclik(position, mPosition));

		return convertView;
	}

	class MyOnclik implements View.OnClickListener {
		int mPosition, group_position;

		public MyOnclik(int pPosition, int pGroup_position) {
			this.mPosition = pPosition;
			this.group_position = pGroup_position;
		}

		@Override
		public void onClick(View v) {
			// A single listener class serves all three areas and branches on the clicked view's
			// id.
			switch (v.getId()) {
			case R.id.rl_image_show:
			case R.id.rl_content:
				startActivity(mPosition, group_position);
				break;
			// 创作或者添加
			case R.id.rl_write_or_add:
				// When true, today's publishing right is already used and the writer is blocked.
				// It stays false for any user whose type is not "2".
				boolean if_daily_permission=false;
				// Casts mContext to Activity to reach SApplication, and casts it to
				// BaseFragmentActivity for user type "2", so the adapter's context is expected to
				// be such an activity.
				if (mContext != null && ((SApplication) ((Activity) mContext).getApplication()).getUserLoginInfo() != null
						&& !Util.isEmpty(((SApplication) ((Activity) mContext).getApplication()).getUserLoginInfo().getUserType(), "null")) {
					if (((SApplication) ((Activity) mContext).getApplication())
							.getUserLoginInfo().getUserType().equals("2")) {
						String mDailyPermiss[] = ((BaseFragmentActivity)mContext).getDailyPermiss();
						// getDailyPermiss element 0 must be "0" and element 1 must be non-empty.
						// Element 1 is then passed to Util.compareTime, and a false result marks
						// the day's right as used.
						if(mDailyPermiss[0].equals("0")&&!Util.isEmpty(mDailyPermiss[1], "null")&&!Util.compareTime(mDailyPermiss[1])){
							if_daily_permission=true;
						}
					}
				}
				if(if_daily_permission){
					// Opens a dialog-style activity whose hint says an enterprise can publish only
					// one log a day and that today's right has been used.
					Intent intent = new Intent(mContext,TitleDialogActivity.class);
					intent.putExtra("I_know", "我知道了");
					intent.putExtra("hint", "企业每天只能发布一篇日志，\n你今天已使用了此权限");
					mContext.startActivity(intent);
				}else{
					// Opens the writing screen with a slide-left transition.
					mContext.startActivity(new Intent(mContext, WriteQuadeFenActivity.class));
					// Build.VERSION.SDK is a string, so it is parsed before the comparison.
					// overridePendingTransition exists only from API level 5 onward.
					if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
						((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
				break;

			}
		}
	}

	class ViewHolder {
		ImageView img_bear, img_play, img_one_add, bri_text_link_title_bg;
		TextView tv_bear_content, tv_content, tv_content_title, tv_no_data_add,
				tv_write_type;
		RelativeLayout rl_write_or_add, rl_image_show, rl_content,rl_text_show;
		LinearLayout ll_one_add, ll_data_show;

		public ViewHolder(View convertView) {
			img_bear = (ImageView) convertView.findViewById(R.id.img_bear);
			img_play = (ImageView) convertView.findViewById(R.id.img_play);
			tv_bear_content = (TextView) convertView
					.findViewById(R.id.tv_bear_content);
			rl_write_or_add = (RelativeLayout) convertView
					.findViewById(R.id.rl_write_or_add);
			rl_image_show = (RelativeLayout) convertView
					.findViewById(R.id.rl_image_show);
			tv_write_type = (TextView) convertView
					.findViewById(R.id.tv_write_type);
			ll_one_add = (LinearLayout) convertView
					.findViewById(R.id.ll_one_add);
			ll_data_show = (LinearLayout) convertView.findViewById(R.id.ll_data_show);
			tv_no_data_add = (TextView) convertView
					.findViewById(R.id.tv_no_data_add);
			img_one_add = (ImageView) convertView.findViewById(R.id.img_one_add);
			rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			bri_text_link_title_bg = (ImageView) convertView
					.findViewById(R.id.bri_text_link_title_bg);
			tv_content_title = (TextView) convertView.findViewById(R.id.tv_content_title);
			rl_text_show = (RelativeLayout) convertView.findViewById(R.id.rl_text_show);
			// rl_image_show and rl_content share the same LayoutParams object, so both tiles get
			// the computed height and keep the same size whichever one is visible.
			ViewGroup.LayoutParams layoutParams = rl_image_show.getLayoutParams();
			layoutParams.height = height;
			rl_image_show.setLayoutParams(layoutParams);
			rl_content.setLayoutParams(layoutParams);

		}
	}

	/**
	 * Packs the row index, group position and row into a Bundle under the keys "position",
	 * "group_position" and "topic_Info", with moduleType 4, for SokingDetailsActivity.
	 */
	public void startActivity(int position, int group_position) {
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putInt("group_position", group_position);
		// Marks the row with type 2 before it is parceled, so the detail page receives the type on
		// its copy. The list entry itself is also changed.
		mList.get(position).setType(2);
		bundle.putParcelable("topic_Info",
				mList.get(position));
		bundle.putInt("moduleType", 4);
		Intent intent = new Intent(mContext, SokingDetailsActivity.class);
		intent.putExtras(bundle);
		// Starts the activity through the fragment with request code 7, so the result is delivered
		// to the fragment's onActivityResult rather than the activity's.
		journalGridFragment.startActivityForResult(intent,
				7);
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			journalGridFragment.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}

	};
}
