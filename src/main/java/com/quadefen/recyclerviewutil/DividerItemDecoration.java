/*
 * Draws list dividers with the theme's list-divider drawable for a linear list. The orientation
 * passed to the constructor picks both the drawing routine and the offset shape, so the two stay
 * in step. A vertical list gets a full-width line under each item, and a horizontal list gets a
 * full-height line to the right of each item. Every child, including the last one, gets a divider.
 */
package com.quadefen.recyclerviewutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的分割线，用主题的 android:listDivider：
 * 竖直列表画在每项下方，水平列表画在每项右侧。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable mDivider;
	/**
	 * Only LinearLayoutManager.VERTICAL selects the vertical path; any other value is drawn and
	 * offset as horizontal.
	 */
	private int mOrientation;

	/**
	 * @param orientation LinearLayoutManager.HORIZONTAL（0）或 VERTICAL（1）
	 */
	public DividerItemDecoration(Context context, int orientation) {
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		// The TypedArray is recycled once the drawable is taken; it must not be reused.
		a.recycle();
		mOrientation = orientation;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	/** 竖直列表：每项下方一条横线 */
	private void drawVertical(Canvas c, RecyclerView parent) {
		// The line spans the RecyclerView's width inside its padding, not the child's own width.
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The line starts just past the child's bottom margin, inside the offset that
			// getItemOffsets reserved.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	/** 水平列表：每项右侧一条竖线 */
	private void drawHorizontal(Canvas c, RecyclerView parent) {
		// Vertical lines run the parent's height inside its padding.
		int top = parent.getPaddingTop();
		int bottom = parent.getHeight() - parent.getPaddingBottom();
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int left = child.getRight() + params.rightMargin;
			int right = left + mDivider.getIntrinsicWidth();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			// Only the bottom (vertical) or the right (horizontal) edge is offset, matching where
			// the matching draw method paints.
			outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
		}
	}
}
