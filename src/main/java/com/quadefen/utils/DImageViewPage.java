/*
 * Builds an image ViewPager for one post (RowsEntity) and adds it to a given RelativeLayout; the
 * two overloads differ only in which list fragment they store and the module type they set (1 or
 * 4). Each page inflates an image layout, fills it with a random color from
 * AppConstants.COLOER_BG_LIST and loads the image through ImageLoader. Tapping any page opens
 * SokingDetailsActivity for result with request code 7 through the stored fragment. The context,
 * type and fragment fields are shared, so a later getViewPager call on the same object changes
 * them for pagers it made earlier.
 */
package com.quadefen.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadefen.R;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.common.BaseAPI;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.CheckJournalListFragment;
import com.quadefen.fragment.JournalListFragment;
import com.quadefen.view.TopRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**动态多图对象
 */
public class DImageViewPage {
	private Context mContext;
	private BaseAPI mApi;
	private int type = -1;
	private JournalListFragment mJournalListFragment;
	
	//checkjournal
	private CheckJournalListFragment mCheckJournalListFragmentl;

	// 多图的
	public ViewPager getViewPager(Context mContext, RowsEntity mDaily, int position, RelativeLayout view, int width, int height,JournalListFragment tiemframe) {
		// Returns null without touching view when mDaily is null or has no images; otherwise the
		// pager, sized width by height, is added to view.
		mApi = new BaseAPI();
		this.mContext = mContext;
		this.mJournalListFragment = tiemframe;
		type = 1; //动态图片的状态  1 代表timeframe
		
		
		ViewPager mViewPager = null;
		mViewPager = new ViewPager(mContext);

		if (mDaily == null || mDaily.getImageVos().size() == 0) {
			mViewPager = null;
		} else {
			PagerAdapter adapter = new PagerAdapter(mDaily,position);

			LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(width, height);
			mViewPager.setLayoutParams(vParams);
			// 让控件居中显示
			vParams.gravity = Gravity.CENTER;
			view.addView(mViewPager);
			mViewPager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		return mViewPager;
	}
	
	// 多图的  重新扩展为checkjournal的类
		public ViewPager getViewPager(Context mContext, RowsEntity mDaily, int position, RelativeLayout view, int width, int height,CheckJournalListFragment tiemframe) {
			mApi = new BaseAPI();
			this.mContext = mContext;
			this.mCheckJournalListFragmentl = tiemframe;
			// The entity is marked type 2 before the pager is built, the same type startActivity
			// sets when a page is tapped.
			if (mDaily != null) {
				mDaily.setType(2);
			}
			type = 4; //动态图片的状态  1 代表timeframe  4代表checkjournal
			
			
			ViewPager mViewPager = null;
			mViewPager = new ViewPager(mContext);

			if (mDaily == null || mDaily.getImageVos().size() == 0) {
				mViewPager = null;
			} else {
				PagerAdapter adapter = new PagerAdapter(mDaily,position);

				LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(width, height);
				mViewPager.setLayoutParams(vParams);
				// 让控件居中显示
				vParams.gravity = Gravity.CENTER;
				view.addView(mViewPager);
				mViewPager.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			
			return mViewPager;
		}

	class PagerAdapter extends android.support.v4.view.PagerAdapter {
		private RowsEntity mDaily;
		private int mPosition;
		public PagerAdapter(RowsEntity mDaily,int position) {
			this.mDaily = mDaily;
			this.mPosition = position;
		}
			
		
		@Override
		public int getCount() {
			return mDaily.getImageVos().size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View channelView = LayoutInflater.from(mContext).inflate(R.layout.soking_image_show, container, false);
			TopRoundImageView mImageView = (TopRoundImageView) channelView.findViewById(R.id.img_soking_image_show);
			// A random pick from 1 up to the list size, shifted down by one so it can index the
			// color list from 0.
			int m = RandomUtil.getRandom(1, AppConstants.COLOER_BG_LIST.size())-1;

			// The bitmap is cleared so the random color shows as a placeholder while ImageLoader
			// loads the image.
			mImageView.setImageBitmap(null);
			mImageView.setBackgroundColor(mContext.getResources().getColor(AppConstants.COLOER_BG_LIST.get(m)));

			container.addView(channelView);

			// 显示图片
			ImageLoader.getInstance().displayImage(Util.getPath(QuadeFenUrl.IMG_BASE_URL, mDaily.getImageVos().get(position).getImageUrl()), mImageView);

			channelView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the position given to getViewPager, not the tapped page index, so
					// every page opens the details screen at the same position.
					startActivity(mPosition, mDaily);
				}
			});

			return channelView;
		}
		
		/**
		 * The journal fragment is used when set; otherwise the check-journal fragment is used, and
		 * if neither was set this throws NullPointerException.
		 */
		public void startActivity(int position,RowsEntity daily){
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			daily.setType(2);
			bundle.putParcelable("topic_Info", daily);
			bundle.putInt("moduleType", type);
			Intent intent = new Intent(mContext, SokingDetailsActivity.class);
			intent.putExtras(bundle);
			if(mJournalListFragment != null){
				mJournalListFragment.startActivityForResult(intent, 7);
				AnimUtil.anim_start(mJournalListFragment.getActivity());
			}else{
				mCheckJournalListFragmentl.startActivityForResult(intent, 7);
				AnimUtil.anim_start(mCheckJournalListFragmentl.getActivity());
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void startUpdate(View arg0) {
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages instead
			// of keeping existing ones.
			return PagerAdapter.POSITION_NONE;
		}



	}


}
