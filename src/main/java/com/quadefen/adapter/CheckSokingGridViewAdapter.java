/*
 * Fills grid cells for one group of rows, choosing an image tile when a row has images and a text
 * tile otherwise. Cell height is computed in the constructors from the screen and applied on every
 * bind. Each tile gets a MyOnclik holding the row index and the group position. A tile tap runs
 * startActivity, which opens SokingDetailsActivity for a result through CheckSokingGridFragment.
 * The write/add area calls the fragment's startBearSelect, although getView keeps that area
 * hidden.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.quadefen.fragment.CheckSokingGridFragment;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cell adapter for soking entries. It mirrors the journal grid, but image URLs are built from
 * QuadeFenUrl.IMG_BASE_URL and the write/add action is delegated to the fragment.
 */
public class CheckSokingGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<RowsEntity> mList;
	/**
	 * Target for startActivityForResult and for the write/add callback, so results and selections
	 * go back to this fragment.
	 */
	private CheckSokingGridFragment mSokingGridFragment;
	/**
	 * Group position sent as group_position. The first constructor leaves it at the int default 0.
	 */
	private int mPosition;
	private int height;

	public CheckSokingGridViewAdapter(Context pContext, List<RowsEntity> pList, CheckSokingGridFragment pSokingGridFragment) {
		mContext = pContext;
		mList = pList;
		mInflater = LayoutInflater.from(pContext);
		this.mSokingGridFragment = pSokingGridFragment;
		BearUtil bearUtil = new BearUtil(pSokingGridFragment.getActivity());
		final int[] mNumDpi = bearUtil.getPhoneDpi();
		// Integer division over three columns after subtracting 12, for example (720 - 12) / 3 =
		// 236 pixels.
		height = ((mNumDpi[0] - 12) / 3);
	}

	/**
	 * 带分组位置的构造
	 * 
	 * @param pContext
	 * @param pList
	 * @param pPosition
	 *            分组位置
	 * @param pSokingGridFragment
	 */
	public CheckSokingGridViewAdapter(Context pContext, List<RowsEntity> pList, int pPosition, CheckSokingGridFragment pSokingGridFragment) {
		mContext = pContext;
		mList = pList;
		mPosition = pPosition;
		mInflater = LayoutInflater.from(pContext);
		this.mSokingGridFragment = pSokingGridFragment;
		BearUtil bearUtil = new BearUtil(pSokingGridFragment.getActivity());
		final int[] mNumDpi = bearUtil.getPhoneDpi();
		height = ((mNumDpi[0] - 12) / 3);
	}

	@Override
	public int getCount() {
		// A null list yields zero cells.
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
		// Recycled cells keep their holder in the view tag, so every bind below rewrites
		// visibility, text and listeners.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.soking_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The write/add area is hidden on every bind, so only the image and text tiles respond to
		// taps.
		holder.rl_write_or_add.setVisibility(View.GONE);
		// The height is reapplied on each bind, not once per holder. Both tiles share one
		// LayoutParams object and therefore the same height.
		ViewGroup.LayoutParams layoutParams = holder.rl_image_show.getLayoutParams();
		layoutParams.height = height;
		holder.rl_image_show.setLayoutParams(layoutParams);
		holder.rl_content.setLayoutParams(layoutParams);

		// 判断是否有图片数据
		if (mList.get(position) != null && !Util.isEmpty(mList.get(position).getImageVos())) {
			// 内容切换为图片形式
			holder.rl_image_show.setVisibility(View.VISIBLE);
			holder.rl_content.setVisibility(View.GONE);
			String heng = "";
			if (!(Util.isEmpty(mList.get(position).getTitle(), "null") || Util.isEmpty(
					mList.get(position).getContent(), "null"))) {
				// The "--" separator is added only when both title and content are present. For
				// example, title "T" and content "C" give "T--C", while content alone gives "C".
				heng = "--";
			}
			holder.tv_bear_content.setText("" + (Util.isEmpty(mList.get(position).getTitle(), "null") ? "" : mList.get(position).getTitle()) + heng + (Util.isEmpty(mList.get(position).getContent(), "null") ? "" : mList.get(position).getContent()));
			holder.img_play.setVisibility(View.GONE);
			// Sets a random background drawable first, so the cell shows something until
			// ImageLoader finishes the asynchronous load.
			int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);
			holder.img_bear.setImageResource(AppConstants.DRAWABLE_BG_LIST.get(i));
			// Only the first image is shown. Its URL is QuadeFenUrl.IMG_BASE_URL concatenated with
			// the row's relative image URL.
			ImageLoader.getInstance().displayImage(QuadeFenUrl.IMG_BASE_URL+ mList.get(position).getImageVos().get(0).getImageUrl(),holder.img_bear);
		} else {
			// 文字
			holder.rl_image_show.setVisibility(View.GONE);
			// The text tile shows the content, with the title bar visible only when the title is
			// non-empty.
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

		// Fresh listeners on each bind bind the click to the row currently shown in this recycled
		// cell.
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

			// Dispatches on the tapped view's id, and the image and text tiles share the same
			// action.
			switch (v.getId()) {
			case R.id.rl_image_show:
			case R.id.rl_content:
				startActivity(mPosition, group_position);
				break;
			// 创作或者添加
			case R.id.rl_write_or_add:
				// The write/add action is handled entirely by the fragment.
				mSokingGridFragment.startBearSelect();
				break;

			}
		}
	}

	class ViewHolder {
		ImageView img_bear, img_play, bri_text_link_title_bg;
		TextView tv_bear_content, tv_content, tv_content_title,tv_write_type;
		RelativeLayout rl_write_or_add, rl_image_show, rl_content, rl_text_show;

		public ViewHolder(View view) {
			this.img_bear = (ImageView) view.findViewById(R.id.img_bear);
			this.img_play = (ImageView) view.findViewById(R.id.img_play);
			this.tv_bear_content = (TextView) view.findViewById(R.id.tv_bear_content);
			this.rl_write_or_add = (RelativeLayout) view.findViewById(R.id.rl_write_or_add);
			this.rl_image_show = (RelativeLayout) view.findViewById(R.id.rl_image_show);
			this.tv_write_type = (TextView) view.findViewById(R.id.tv_write_type);
			this.rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
			this.tv_content = (TextView) view.findViewById(R.id.tv_content);
			this.bri_text_link_title_bg = (ImageView) view.findViewById(R.id.bri_text_link_title_bg);
			this.tv_content_title = (TextView) view.findViewById(R.id.tv_content_title);
			this.rl_text_show = (RelativeLayout) view.findViewById(R.id.rl_text_show);
		}
	}

	/**
	 * Bundles the row index, group position and parceled row with moduleType 4 for
	 * SokingDetailsActivity.
	 */
	public void startActivity(int position, int group_position) {
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putInt("group_position", group_position);
		// Marks the row with type 1 before parceling. This changes the list entry itself as well
		// as the copy sent to the detail page.
		mList.get(position).setType(1);
		bundle.putParcelable("topic_Info",
				mList.get(position));
		bundle.putInt("moduleType", 4);
		Intent intent = new Intent(mContext, SokingDetailsActivity.class);

		intent.putExtras(bundle);
		// Request code 7 routes the result to the fragment's onActivityResult.
		mSokingGridFragment.startActivityForResult(intent,
				7);
		// The string SDK level is parsed and compared with 5, the level where
		// overridePendingTransition first appears. mContext is cast to Activity here, so the
		// adapter's context must be an activity.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			((Activity) mContext).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}

	};
}
