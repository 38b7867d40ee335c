/*
 * Builds a horizontally paged photo viewer for one Daily entry and opens a details screen when a
 * page is tapped. Each getViewPager overload stores the context and its calling fragment on this
 * object, then creates a ViewPager, adds it to the given parent and attaches the inner adapter.
 * The adapter reads those shared fields when it inflates pages and when it launches
 * SokingDetailsActivity. Because the fields are reused, each call overwrites the context, module
 * type and fragment the adapter will use.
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
import com.quadefen.bean.Daily;
import com.quadefen.common.BaseAPI;
import com.quadefen.fragment.CheckJournalListFragment;
import com.quadefen.fragment.JournalListFragment;
import com.quadefen.view.TopRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewPageShowImgae {
	private BaseAPI mApi;
	private Context mContext;
	private JournalListFragment mJournalListFragment;
	private CheckJournalListFragment mCheckJournalListFragmentl;
	/**
	 * Module type forwarded to the details screen as "moduleType": 1 when built for
	 * JournalListFragment, 4 for CheckJournalListFragment, and -1 before either overload runs.
	 */
	private int type = -1;

	public ViewPager getViewPager(Context context, Daily daily, int position, RelativeLayout parent, int width, int height, JournalListFragment journalListFragment) {
		this.mApi = new BaseAPI();
		this.mContext = context;
		this.mJournalListFragment = journalListFragment;
		this.type = 1;
		ViewPager mViewPager = new ViewPager(context);
		// With no Daily or no photos nothing is added to the parent and null is returned, so
		// callers must check the result.
		if (daily == null || daily.getPhotos().size() == 0){
			mViewPager = null;
		}else {
			PagerAdapter adapter = new PagerAdapter(daily, position);
			LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(width, height);
			mViewPager.setLayoutParams(vParams);
			vParams.gravity = Gravity.CENTER;
			parent.addView(mViewPager);
			mViewPager.setAdapter(adapter);
			// The adapter pages through the Daily's photos and is told to open the details screen
			// at the given position.
			adapter.notifyDataSetChanged();
		}
		return mViewPager;
	}

	public ViewPager getViewPager(Context context, Daily daily, int position, RelativeLayout parent, int width, int height, CheckJournalListFragment journalListFragment) {
		this.mApi = new BaseAPI();
		this.mContext = context;
		this.mCheckJournalListFragmentl = journalListFragment;
		this.type = 4;
		ViewPager mViewPager = new ViewPager(context);
		if (daily == null || daily.getPhotos().size() == 0){
			mViewPager = null;
		}else {
			PagerAdapter adapter = new PagerAdapter(daily, position);
			LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(width, height);
			mViewPager.setLayoutParams(vParams);
			vParams.gravity = Gravity.CENTER;
			parent.addView(mViewPager);
			mViewPager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		return mViewPager;
	}

	/**
	 * Serves one inflated image page per photo of the Daily and removes it when the pager discards
	 * it.
	 */
	class PagerAdapter extends android.support.v4.view.PagerAdapter {
		Daily mDaily;
		int mPosition;

		public PagerAdapter(Daily daily, int position) {
			this.mDaily = daily;
			this.mPosition = position;
		}

		@Override
		public int getCount() {
			return mDaily.getPhotos().size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all
			// pages, instead of keeping pages the pager already has.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View channelView = LayoutInflater.from(mContext).inflate(
					R.layout.soking_image_show, container, false);
			TopRoundImageView mImageView = (TopRoundImageView) channelView.findViewById(R.id.img_soking_image_show);
			// Picks a random placeholder colour; subtracting one turns the 1-based random value
			// into a list index, e.g. a value of 3 selects COLOER_BG_LIST.get(2).
			int i = RandomUtil.getRandom(1, AppConstants.COLOER_BG_LIST.size()) - 1;
			// Clears any bitmap and shows the colour until ImageLoader finishes loading the photo
			// into the view.
			mImageView.setImageBitmap(null);
			mImageView.setBackgroundColor(mContext.getResources().getColor(AppConstants.COLOER_BG_LIST.get(i)));
			container.addView(channelView);
			ImageLoader.getInstance().displayImage(Util.getPath(QuadeFenUrl.BASE_URL, mDaily.getPhotos().get(position).getUrl()), mImageView);
			channelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the position given to the adapter's constructor, not the index of the
					// tapped page, so every page opens the details screen at the same position.
					startActivity(mPosition, mDaily);
				}
			});
			return channelView;
		}

		/**
		 * Bundles the position, the Daily and the module type, then launches the details screen
		 * with request code 7 so the fragment receives the result.
		 */
		public void startActivity(int position, Daily daily) {
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putParcelable("mDaily", daily);
			bundle.putInt("moduleType", type);
			Intent intent = new Intent(mContext, SokingDetailsActivity.class);
			intent.putExtras(bundle);
			// The journal list fragment is used whenever it is set; otherwise the check list
			// fragment is expected to be present.
			if (mJournalListFragment != null) {
				mJournalListFragment.startActivityForResult(intent, 7);
				AnimUtil.anim_start(mJournalListFragment.getActivity());
			}else {
				mCheckJournalListFragmentl.startActivityForResult(intent, 7);
				AnimUtil.anim_start(mCheckJournalListFragmentl.getActivity());
			}

		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the inflated views themselves, as returned by instantiateItem, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
}
