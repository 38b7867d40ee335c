package com.quadefen.view.dragtoplayout;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells whether a list sits at its very top, so that the DragTopLayout above it may take a
 * downward drag.
 */
public class AttachUtil {

	/**
	 * @return true when the list is empty or its first row is fully shown at the top
	 */
	public static boolean isAdapterViewAttach(AbsListView listView) {
		if (listView != null && listView.getChildCount() > 0) {
			View first = listView.getChildAt(0);
			if (listView.getFirstVisiblePosition() > 0 || first.getTop() < listView.getPaddingTop()) {
				return false;
			}
		}
		return true;
	}
}
