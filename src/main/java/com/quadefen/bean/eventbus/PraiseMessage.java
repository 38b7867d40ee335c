/*
 * The payload AFUtil.postPraiseMessage fills and posts on the default EventBus after a like.
 * contentId and isLink identify the item, praise carries the like entry itself, and isWhoPraise
 * and type tell receivers where the change came from. That method never sets position or isvalid,
 * so they stay 0 unless a caller sets them.
 */
package com.quadefen.bean.eventbus;

import com.quadefen.entity.comment.CRowsEntity;

public class PraiseMessage {

	/**
	 * List position of the affected item for the receiver; 0 when the sender leaves it unset.
	 */
	private int position;
	
	private int type; /*0:个人，1：关注*/
	
	private int isvalid; //feed是否是有效的状态，2:失效

	private CRowsEntity praise;
	
	private int isWhoPraise; /* 0 :自己点赞刷新，1： 评论刷新*/
	
	private String contentId; /* 内容ID*/
	
	private int isLink; /* 1:散文，2：导航，3：日报*/

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CRowsEntity getPraise() {
		return praise;
	}

	public void setPraise(CRowsEntity praise) {
		this.praise = praise;
	}

	public int getIsWhoPraise() {
		return isWhoPraise;
	}

	public void setIsWhoPraise(int isWhoPraise) {
		this.isWhoPraise = isWhoPraise;
	}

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

	
	
	public int getIsvalid() {
		return isvalid;
	}

	public void setIsvalid(int isvalid) {
		this.isvalid = isvalid;
	}
	
	
}
