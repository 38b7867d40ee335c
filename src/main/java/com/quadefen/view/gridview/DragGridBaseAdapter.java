package com.quadefen.view.gridview;

/**
 * What a {@link DragGridView} needs from its adapter to reorder cells while one is dragged.
 */
public interface DragGridBaseAdapter {

	/**
	 * 把 oldPosition 的数据移到 newPosition
	 */
	public void reorderItems(int oldPosition, int newPosition);

	/**
	 * 隐藏正在拖动的格子 (-1 = 不隐藏)
	 */
	public void setHideItem(int hidePosition);
}
