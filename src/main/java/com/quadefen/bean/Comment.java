/*
 * Holds one comment on a content item: its text, the content it belongs to, its time and type,
 * plus the author's ID, nickname, avatar, signature, bear code and type, and the same details for
 * the user being replied to. Besides the getters and setters, it implements Parcelable so lists of
 * comments can be passed between screens. writeToParcel writes all seventeen strings in field
 * order, and CREATOR reads them back in the same order into a new object.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论（本地评论表 CommentDB 的一行），随 CircleInfo 以 Parcelable 列表传递。
 */
public class Comment implements Parcelable {

	private String id;	//评论ID
	private String content;	//评论内容
	private String contentId;	//所属内容ID
	private String updateTime;	//评论时间
	private String commentType;	//评论类型
	private String userId;	//评论人ID
	private String userName;	//评论人昵称
	private String userHeadUrl;	//评论人头像
	private String user_note;	//评论人签名
	private String idCode;	//评论人熊号
	private String usertype;	//评论人类型
	private String replyUserId;	//被回复人ID
	private String replyUserName;	//被回复人昵称
	private String replyUserHeadUrl;	//被回复人头像
	private String replyUser_note;	//被回复人签名
	private String replyIdCode;	//被回复人熊号
	private String replyUserType;	//被回复人类型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public String getUser_note() {
		return user_note;
	}

	public void setUser_note(String user_note) {
		this.user_note = user_note;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public String getReplyUserHeadUrl() {
		return replyUserHeadUrl;
	}

	public void setReplyUserHeadUrl(String replyUserHeadUrl) {
		this.replyUserHeadUrl = replyUserHeadUrl;
	}

	public String getReplyUser_note() {
		return replyUser_note;
	}

	public void setReplyUser_note(String replyUser_note) {
		this.replyUser_note = replyUser_note;
	}

	public String getReplyIdCode() {
		return replyIdCode;
	}

	public void setReplyIdCode(String replyIdCode) {
		this.replyIdCode = replyIdCode;
	}

	public String getReplyUserType() {
		return replyUserType;
	}

	public void setReplyUserType(String replyUserType) {
		this.replyUserType = replyUserType;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 顺序须与 CREATOR 中读取的顺序一致
		dest.writeString(id);
		// writeString accepts null, so fields that were never set come back as null after a round
		// trip.
		dest.writeString(content);
		dest.writeString(contentId);
		dest.writeString(updateTime);
		dest.writeString(commentType);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(userHeadUrl);
		dest.writeString(user_note);
		dest.writeString(idCode);
		dest.writeString(usertype);
		dest.writeString(replyUserId);
		dest.writeString(replyUserName);
		dest.writeString(replyUserHeadUrl);
		dest.writeString(replyUser_note);
		dest.writeString(replyIdCode);
		dest.writeString(replyUserType);
	}

	/**
	 * A new field must be written in writeToParcel and read here at the same position. Because
	 * every field is a string, a mismatch raises no error; it silently shifts each later value
	 * into the wrong field.
	 */
	public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {

		@Override
		public Comment createFromParcel(Parcel source) {
			// The implicit no-arg constructor leaves every field null; each field is then set
			// directly from the parcel.
			Comment info = new Comment();
			info.id = source.readString();
			info.content = source.readString();
			info.contentId = source.readString();
			info.updateTime = source.readString();
			info.commentType = source.readString();
			info.userId = source.readString();
			info.userName = source.readString();
			info.userHeadUrl = source.readString();
			info.user_note = source.readString();
			info.idCode = source.readString();
			info.usertype = source.readString();
			info.replyUserId = source.readString();
			info.replyUserName = source.readString();
			info.replyUserHeadUrl = source.readString();
			info.replyUser_note = source.readString();
			info.replyIdCode = source.readString();
			info.replyUserType = source.readString();
			return info;
		}

		@Override
		public Comment[] newArray(int size) {
			// Parcel calls this when it reads typed arrays; it returns an array of nulls of the
			// requested size.
			return new Comment[size];
		}
	};
}
