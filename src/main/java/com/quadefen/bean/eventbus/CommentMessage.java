/*
 * Event payload describing a comment on one piece of content: the content id, its kind, the
 * comment itself, who wrote it and how receivers should refresh. All values are plain fields set
 * one by one.
 */
package com.quadefen.bean.eventbus;

import com.quadefen.entity.comment.CRowsEntity;

/**
 * 评论事件，由 AFUtil.postCommentMessage 发出，列表页据此刷新对应内容的评论。
 */
public class CommentMessage {

	private String contentId;		/* 内容ID*/

	/**
	 * An int code, not a boolean, despite its name; it defaults to 0 when unset.
	 */
	private int isLink;				/* 内容类型*/

	private CRowsEntity comment;	/* 评论*/

	private int isWhoComment;		/* 谁发的评论*/

	/**
	 * Defaults to 0 when the sender never sets it, so receivers see 0 for an unset refresh type.
	 */
	private int type;				/* 刷新类型*/

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public int getIsLink() {
		return isLink;
	}

	public void setIsLink(int isLink) {
		this.isLink = isLink;
	}

	public CRowsEntity getComment() {
		return comment;
	}

	public void setComment(CRowsEntity comment) {
		this.comment = comment;
	}

	public int getIsWhoComment() {
		return isWhoComment;
	}

	public void setIsWhoComment(int isWhoComment) {
		this.isWhoComment = isWhoComment;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
