/*
 * Event payload for a change to one listed item, carrying a change code, its position and group
 * position, and the item itself.
 */
package com.quadefen.bean.eventbus;

import com.quadefen.entity.article.RowsEntity;

/**
 * 内容变化事件：type 为变化类型，position / group_position 为内容在列表中的位置，topicInfo 为内容本身。
 */
public class QuadeFen {

	private int type;				/* 事件类型*/

	/**
	 * Both position fields default to 0, which is also a valid first index, so an unset position
	 * cannot be told apart from the first row.
	 */
	private int position;			/* 列表中的位置*/

	private int group_position;		/* 分组位置*/

	private RowsEntity topicInfo;	/* 内容*/

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getGroup_position() {
		return group_position;
	}

	public void setGroup_position(int group_position) {
		this.group_position = group_position;
	}

	public RowsEntity getTopicInfo() {
		return topicInfo;
	}

	public void setTopicInfo(RowsEntity topicInfo) {
		this.topicInfo = topicInfo;
	}
}
