/*
 * Draws grid dividers with the theme's list-divider drawable. getItemOffsets reserves a strip
 * below every item, and one to its right unless the item sits in the last span. onDraw then paints
 * the drawable into those same strips. Both methods decide "last span" through getSpanIndex and
 * getSpanCount, so the gaps and the lines follow one rule. The drawable is read once in the
 * constructor and reused for every item.
 */
package com.quadefen.recyclerviewutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格（GridLayoutManager / StaggeredGridLayoutManager）的分割线，用主题的 android:listDivider：
 * 每项下方和右侧各一条，最后一列不画右侧线。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Theme attribute looked up by index 0 in the constructor.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable mDivider;

	public DividerGridItemDecoration(Context context) {
		// The TypedArray is recycled right after the drawable is read, so it must not be used
		// after this constructor.
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Only the children currently laid out are visited, so only on-screen items get lines.
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// 下方横线，延伸到右侧竖线的宽度
			int left = child.getLeft() - params.leftMargin;
			// The horizontal line is widened by the divider width so it also fills the corner
			// below the item's right-hand vertical line.
			int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
			// 右侧竖线
			if (getSpanIndex(child, parent) == getSpanCount(parent) - 1) {
				continue;
			}
			top = child.getTop() - params.topMargin;
			bottom = child.getBottom() + params.bottomMargin;
			left = child.getRight() + params.rightMargin;
			right = left + mDivider.getIntrinsicWidth();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Example: with spanCount 2, spanIndex 0 gets (0, 0, w, h) and spanIndex 1 gets (0, 0, 0,
		// h), where w and h are the drawable's intrinsic size.
		int spanCount = getSpanCount(parent);
		int spanIndex = getSpanIndex(view, parent);
		if (spanIndex == spanCount - 1) {
			// 最后一列不留右侧线
			outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
		}
	}

	/** 列数：Grid 与 Staggered 取各自的 spanCount，其它为 1 */
	private int getSpanCount(RecyclerView parent) {
		// Any other layout manager, or none, counts as one span. Every item then has spanIndex 0
		// and is treated as the last column.
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			return ((GridLayoutManager) layoutManager).getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
		}
		return 1;
	}

	/** 该项所在的列（0 起） */
	private int getSpanIndex(View view, RecyclerView parent) {
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
		// The staggered params are checked first. Params of any other type yield span 0.
		if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
			return ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
		} else if (params instanceof GridLayoutManager.LayoutParams) {
			return ((GridLayoutManager.LayoutParams) params).getSpanIndex();
		}
		return 0;
	}
}
