/*
 * StaggeredGridLayoutManager subclass that only passes span count and orientation through to the
 * superclass.
 */
package com.quadefen.recyclerviewutil;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流布局管理器（RecommendAdapter 持有其引用）
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

	public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}
}
