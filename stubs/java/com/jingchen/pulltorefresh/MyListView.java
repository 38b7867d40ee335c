// Small working replacement of com.jingchen.pulltorefresh.MyListView (never published): a ListView.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the MyListView of the jingchen pull-to-refresh demo code: a plain ListView, as this
 * app only inflates it from a layout and gives it an adapter.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
