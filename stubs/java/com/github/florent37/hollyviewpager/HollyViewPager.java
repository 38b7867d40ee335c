// Small working replacement of HollyViewPager as this app calls it (not served).
package com.github.florent37.hollyviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small working replacement of HollyViewPager as this app uses it: a vertical LinearLayout with a
 * header row of page tabs (the adapter's page title, or the page number) above a ViewPager.
 * Clicking a tab shows its page; the shown page's tab is marked.
 */
public class HollyViewPager extends LinearLayout {

	/** ViewPager 的 id，进程内固定，页面 Fragment 重建时能找到容器 */
	private static final int PAGER_ID = View.generateViewId();

	private final LinearLayout mHeader;
	private final ViewPager mViewPager;
	private PagerAdapter mAdapter;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateHeader();
		}
	};

	public HollyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		HorizontalScrollView headerScroll = new HorizontalScrollView(context);
		headerScroll.setHorizontalScrollBarEnabled(false);
		mHeader = new LinearLayout(context);
		mHeader.setOrientation(HORIZONTAL);
		headerScroll.addView(mHeader);
		addView(headerScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mViewPager = new ViewPager(context);
		mViewPager.setId(PAGER_ID);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markSelected();
			}
		});
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mViewPager.setAdapter(adapter);
		adapter.registerDataSetObserver(mObserver);
		updateHeader();
	}

	/**
	 * 按页数重建头部标签
	 */
	private void updateHeader() {
		mHeader.removeAllViews();
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			CharSequence title = mAdapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title != null ? title : String.valueOf(i + 1));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mHeader.addView(tab);
		}
		markSelected();
	}

	private void markSelected() {
		int current = mViewPager.getCurrentItem();
		for (int i = 0; i < mHeader.getChildCount(); i++) {
			View tab = mHeader.getChildAt(i);
			tab.setSelected(i == current);
			tab.setAlpha(i == current ? 1f : 0.5f);
		}
	}
}
