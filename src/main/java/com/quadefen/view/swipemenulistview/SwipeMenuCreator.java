package com.quadefen.view.swipemenulistview;

/**
 * Fills the menu of a {@link SwipeMenuListView} row; called once for every row view the list
 * makes.
 */
public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
