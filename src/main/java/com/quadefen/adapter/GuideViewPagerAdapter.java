/*
 * Pager adapter over a list of views that the caller fills in advance; each page's key object is
 * the view itself, added to the pager on demand and removed when the pager releases it.
 */
package com.quadefen.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页 ViewPager 适配器：每页是调用方事先填好的一个 View
 */
public class GuideViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public GuideViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the same view it adds to the container.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is removed from the pager but stays in the list, so it can be added again when
		// the page comes back.
		container.removeView(views.get(position));
	}
}
