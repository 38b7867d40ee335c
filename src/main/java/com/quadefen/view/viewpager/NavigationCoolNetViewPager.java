package com.quadefen.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quadefen.fragment.MyCoolSitesFragment;

/**
 * Pager of the navigation tab (精选酷站 / 我的酷站). It does not turn pages while the cool-sites
 * grid is in drag mode ({@link MyCoolSitesFragment#getScrollData()} false), so dragging a site
 * sideways moves the site, not the page.
 */
public class NavigationCoolNetViewPager extends ViewPager {

	public NavigationCoolNetViewPager(Context context) {
		super(context);
	}

	public NavigationCoolNetViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return MyCoolSitesFragment.getScrollData() && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return MyCoolSitesFragment.getScrollData() && super.onTouchEvent(ev);
	}
}
