/*
 * Holds one message-center notice as a plain getter/setter record with no logic of its own. Server
 * identifiers, sender details and display text are all strings, while the local row key, the icon
 * resource and the read flag are numeric. Callers fill it field by field, and nothing here checks
 * or links the fields. Any parsing, such as splitting authorSelect, is left to the code that reads
 * it.
 */
package com.quadefen.bean;

/**
 * 消息中心的一条消息（长连接推送的通知，保存在 MessageDao 的 message 表）。
 */
public class QuadeFenMessage {

	/**
	 * A numeric local key, kept apart from the string id that identifies the message itself; an
	 * object that has not been stored yet reads 0 here.
	 */
	private long dbid;	//本地自增ID
	private String id;	//消息ID
	private String noticeType;	//通知类型
	private String type;	//消息类型
	/**
	 * Boxed Integer rather than int, so "no icon" can be held as null; unboxing it into an int
	 * without a check throws NullPointerException.
	 */
	private Integer typeImage;	//类型图标资源ID
	private String userId;	//发送人ID
	/**
	 * The accessors for this field keep its lowercase first letter (getaUserId / setaUserId). Bean
	 * introspection derives the property name "aUserId" from them, so renaming either accessor
	 * changes the name that reflection-based mappers see.
	 */
	private String aUserId;	//另一方用户ID
	private String userName;	//发送人昵称
	private String headUrl;	//发送人头像
	private String idCode;	//发送人熊号
	private String friendId;	//好友ID
	private String naviType;	//导航推送类型
	private String noticeContent;	//通知内容
	private String noticeTime;	//通知时间
	private String title;	//标题
	private String sourceId;	//来源ID
	private String contentId;	//内容ID
	private String contentType;	//内容类型
	private String articleOrDiary;	//文章或日常
	private String photoUrl;	//图片地址
	private String praiseType;	//点赞类型
	private String buttonText;	//按钮文字
	/**
	 * Only the raw text is stored; the reader splits it on the comma and turns both parts into
	 * numbers. For "10,19" that gives start 10 and end 19.
	 */
	private String authorSelect;	//昵称在内容中的起止位置，如 "10,19"
	/**
	 * A primitive int, so a message that was never marked reads as 0.
	 */
	private int isRead;	//是否已读
	/**
	 * Stored as a String, unlike isRead, so any comparison has to be done on text.
	 */
	private String show;	//是否显示

	public long getDbid() {
		return dbid;
	}

	public void setDbid(long dbid) {
		this.dbid = dbid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(Integer typeImage) {
		this.typeImage = typeImage;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getaUserId() {
		return aUserId;
	}

	public void setaUserId(String aUserId) {
		this.aUserId = aUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getNaviType() {
		return naviType;
	}

	public void setNaviType(String naviType) {
		this.naviType = naviType;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getArticleOrDiary() {
		return articleOrDiary;
	}

	public void setArticleOrDiary(String articleOrDiary) {
		this.articleOrDiary = articleOrDiary;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPraiseType() {
		return praiseType;
	}

	public void setPraiseType(String praiseType) {
		this.praiseType = praiseType;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public String getAuthorSelect() {
		return authorSelect;
	}

	public void setAuthorSelect(String authorSelect) {
		this.authorSelect = authorSelect;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}
}
