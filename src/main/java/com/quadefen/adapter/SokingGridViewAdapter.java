/*
 * Grid adapter for posts where every cell is a fixed height taken from a screen metric. If the
 * first constructor receives position 0, cell 0 becomes an "add link" tile that calls the
 * fragment's startBearSelect instead of showing data. Other cells show either an image card
 * (random background, first image, title and content caption) or a text card (content and optional
 * title). Tapping a card goes through startActivity, which fills in a missing author with the
 * logged-in user's model. It then opens SokingDetailsActivity for a result through the fragment.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.SokingGridFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 外链列表GridView
 * 
 * 
 */
public class SokingGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	private List<RowsEntity> mList;
	private Context mContext;
	/**
	 * Stays -1 when the second constructor is used, so the add tile never appears there.
	 */
	private int mPosition = -1;
	private int height;
	private SokingGridFragment mSokingGridFragment;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param list
	 */
	public SokingGridViewAdapter(Context context, List<RowsEntity> list,
			int position, SokingGridFragment sokingGridFragment) {
		mContext = context;
		mList = list;
		mPosition = position;
		mInflater = LayoutInflater.from(context);
		mSokingGridFragment = sokingGridFragment;
		BearUtil bearUtil = new BearUtil(mSokingGridFragment.getActivity());
		int i[] = bearUtil.getPhoneDpi();
		// Cell height is a third of the first value returned by getPhoneDpi minus 12; a value of
		// 1080 gives (1080 - 12) / 3 = 356.
		height = (i[0] - 12) / 3;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param list
	 */
	public SokingGridViewAdapter(Context context, List<RowsEntity> list,
			SokingGridFragment sokingGridFragment) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		mSokingGridFragment = sokingGridFragment;
		BearUtil bearUtil = new BearUtil(mSokingGridFragment.getActivity());
		int i[] = bearUtil.getPhoneDpi();
		height = (i[0] - 12) / 3;
	}

	@Override
	public int getCount() {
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
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.soking_grid_item, null);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only cell 0 of an adapter built with position 0 becomes the add tile, and the data at
		// index 0 is not shown in that case.
		if (position == 0 && mPosition == 0) {
			ViewGroup.LayoutParams layoutParams = holder.rl_write_or_add
					.getLayoutParams();
			layoutParams.height = height;
			holder.rl_write_or_add.setLayoutParams(layoutParams);
			holder.rl_write_or_add.setVisibility(View.VISIBLE);
			holder.rl_image_show.setVisibility(View.GONE);
			holder.rl_content.setVisibility(View.GONE);
			holder.tv_write_type.setText(""
					+ mContext.getResources().getString(R.string.add_link));
		} else {
			// The tile is hidden explicitly so a recycled view that showed it before does not keep
			// it.
			holder.rl_write_or_add.setVisibility(View.GONE);

			if (!Util.isEmpty(mList.get(position).getImageVos())) {
				holder.rl_image_show.setVisibility(View.VISIBLE);
				holder.rl_content.setVisibility(View.GONE);
				// "--" is inserted only when neither title nor content is judged empty; title "A"
				// and content "B" give "A--B", while a title alone gives "A".
				String heng = "";
				if (!Util.isEmpty(mList.get(position).getTitle(), "null")
						&& !Util.isEmpty(mList.get(position).getContent(),
								"null")) {
					heng = "--";
				}
				holder.tv_bear_content.setText(""
						+ ""
						+ (Util.isEmpty(mList.get(position).getTitle(), "null") ? ""
								: mList.get(position).getTitle())
						+ heng
						+ ""
						+ (Util.isEmpty(mList.get(position).getContent(),
								"null") ? "" : mList.get(position).getContent()));
				// 默认是图片
				holder.img_play.setVisibility(View.GONE);

				// Picks an index between 0 and size - 1 into DRAWABLE_BG_LIST and sets that
				// drawable before ImageLoader is asked to display the first image's small URL.
				int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST
						.size() - 1);

				holder.img_bear
						.setImageResource(AppConstants.DRAWABLE_BG_LIST.get(i));

				ImageLoader.getInstance().displayImage(
						Util.getMinImageUrl(mList.get(position)
								.getImageVos().get(0).getImageUrl()),
						holder.img_bear);
			} else {
				holder.rl_image_show.setVisibility(View.GONE);
				holder.rl_content.setVisibility(View.VISIBLE);
				holder.tv_content.setText(""
						+ (Util.isEmpty(mList.get(position).getContent(), "null") ? "" : mList.get(position).getContent()));
				// The title row is hidden when the title is empty, but tv_content_title is still
				// set so recycled views are overwritten.
				if (!Util.isEmpty(mList.get(position).getTitle(), "null")) {
					holder.rl_text_show.setVisibility(View.VISIBLE);
				} else {
					holder.rl_text_show.setVisibility(View.GONE);
				}
				holder.tv_content_title.setText(""
						+ mList.get(position).getTitle());
			}
		}

		// All three containers get listeners on every bind; onClick picks the action from the
		// clicked view's id, so only the container that is visible can be tapped.
		holder.rl_content.setOnClickListener(new MyOnclik(position, mPosition));
		holder.rl_image_show
				.setOnClickListener(new MyOnclik(position, mPosition));

		holder.rl_write_or_add.setOnClickListener(new MyOnclik(position,
				mPosition));
		return convertView;
	}

	/**
	 * 控件的实例----减少findViewById对控件进行查询
	 * 
	 */
	class ViewHolder {
		ImageView img_bear, img_play;

		TextView tv_bear_content;

		RelativeLayout rl_write_or_add;

		RelativeLayout rl_image_show, rl_content;

		TextView tv_write_type;

		TextView tv_content, tv_content_title;

		ImageView bri_text_link_title_bg;

		RelativeLayout rl_text_show;

		/**
		 * view: 控件所在的布局
		 * 
		 */
		public ViewHolder(View view) {
			img_bear = (ImageView) view.findViewById(R.id.img_bear);
			img_play = (ImageView) view.findViewById(R.id.img_play);
			tv_bear_content = (TextView) view
					.findViewById(R.id.tv_bear_content);
			rl_write_or_add = (RelativeLayout) view
					.findViewById(R.id.rl_write_or_add);
			rl_image_show = (RelativeLayout) view
					.findViewById(R.id.rl_image_show);

			tv_write_type = (TextView) view.findViewById(R.id.tv_write_type);
			rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
			tv_content = (TextView) view.findViewById(R.id.tv_content);

			bri_text_link_title_bg = (ImageView) view
					.findViewById(R.id.bri_text_link_title_bg);
			tv_content_title = (TextView) view
					.findViewById(R.id.tv_content_title);

			rl_text_show = (RelativeLayout) view
					.findViewById(R.id.rl_text_show);

			// rl_image_show and rl_content share one LayoutParams object with the computed height,
			// so both card types are the same height; the add tile's height is set separately in
			// getView.
			ViewGroup.LayoutParams layoutParams = rl_image_show.getLayoutParams();
			layoutParams.height = height;
			rl_image_show.setLayoutParams(layoutParams);
			rl_content.setLayoutParams(layoutParams);

		}
	}

	/**
	 * Holds the cell position and the adapter's mPosition, passed on as group_position.
	 */
	class MyOnclik implements View.OnClickListener {
		int mPosition;
		int group_position;

		public MyOnclik(int position, int group) {
			mPosition = position;
			group_position = group;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_image_show:
			case R.id.rl_content:
				startActivity(mPosition, group_position);
				break;
			case R.id.rl_write_or_add:
				mSokingGridFragment.startBearSelect();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 跳转到详情
	 * 
	 * @param position
	 */
	public void startActivity(int position, int group_position) {
		// A post with no author, or an author whose idCode is empty, is given the logged-in user's
		// model, which changes the list entry before it is sent.
		if (mList.get(position).getUserBaseVo() == null
				|| Util.isEmpty(mList.get(position).getUserBaseVo()
						.getIdCode())) {
			mList.get(position).setUserBaseVo(
					mSokingGridFragment.getApp().getUserLoginInfo()
							.getUserModel());
		}
		// The extras carry the cell position, the group position, a fixed moduleType of 1 and the
		// whole entity as a Parcelable under "topic_Info".
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putInt("group_position", group_position);
		bundle.putInt("moduleType", 1);
		bundle.putParcelable("topic_Info", mList.get(position));
		Intent intent = new Intent(mContext, SokingDetailsActivity.class);
		intent.putExtras(bundle);
		// Started from the fragment with request code 7, so the result comes back to the fragment
		// rather than the host activity.
		mSokingGridFragment.startActivityForResult(intent, 7);
		AnimUtil.anim_start(mSokingGridFragment.getActivity());
	}
}
