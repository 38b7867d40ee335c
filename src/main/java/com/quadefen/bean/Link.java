/*
 * Link is a mutable Parcelable record of text, source, media, counter, notice and praise fields,
 * filled through setters and read through getters. Of the getters, only getTitle and getContent
 * change what they return: they hand back "" when Util.isEmpty, called with the literal "null",
 * reports true. getTime and getUpdateTime share the single updateTime field. writeToParcel and
 * CREATOR.createFromParcel are a pair that must list fields in the same order with matching read
 * and write types, because a Parcel stores values by position, not by name. Setters check nothing
 * and store any value, null included.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadefen.utils.Util;

public class Link implements Parcelable {
	
	/**
	 * These three ints default to 0 and travel in the parcel after praiseId, not at the position
	 * they are declared.
	 */
	private int dpHigh;
	private int dpiWidth;
	private int dpiHeght;
	private String linkId;
	private String id;
	private String userId;
	private String tag;
	private String title;
	private String content;
	private String isvisibleArea;
	private String isforward;
	private String sourceName;

	

	private String sourceId;

	private String linkType;
	private String photoUrl;
	private String resourceId;
	private String videoId;
	private String sourceUrl;
	private String readSourceLink;
	private String linkAbstract;
	/**
	 * Both counts are kept as strings, null until set, so a caller must parse them before doing
	 * arithmetic.
	 */
	private String comment_count;
	private String pralse_count;
	/**
	 * updateTime backs both getTime/setTime and getUpdateTime/setUpdateTime, so whichever setter
	 * runs last decides the value both getters return.
	 */
	private String updateTime;
	private String readNum;
	private String readSum;
	private String isquan;
	private String isdelete;
	/**
	 * Unlike most flags in this class, issucceed is an int and defaults to 0.
	 */
	private int issucceed;
	
	/**
	 * The parcel carries these in the order width, widths, heigh, heighs, which is not declaration
	 * order; CREATOR must keep that same order.
	 */
	private int width;
	private int heigh;
	private int widths;
	private int heighs;
	private String updategroup;
	private String photoSize;
	private String customIDCode;
	private String backIDCode;
	private String _version_;
	
	private String idCode;
	private String noticeType;
	private String noticeContent;
	private String aUserId;
	private String content_Id;
	private String headUrl;
	private String userName;
	private int  	isCheck;
	/**
	 * A new Link starts with praiseType 1; createFromParcel overwrites it with whatever int was
	 * parcelled.
	 */
	private int praiseType=1;
	private String praiseId;
	private String nativePhotoUrl;
	private String nativeId;
	private String tabelRowId;
	/**
	 * quadefen_fan_search is the last entry written and read in the parcel, so new parcelled
	 * fields added after it must be appended in both methods.
	 */
	private String quadefen_fan_search;
	public int getDpHigh() {
		return dpHigh;
	}

	public void setDpHigh(int dpHigh) {
		this.dpHigh = dpHigh;
	}

	public int getDpiWidth() {
		return dpiWidth;
	}

	public void setDpiWidth(int dpiWidth) {
		this.dpiWidth = dpiWidth;
	}

	public int getDpiHeght() {
		return dpiHeght;
	}

	public void setDpiHeght(int dpiHeght) {
		this.dpiHeght = dpiHeght;
	}

	
	
	public String getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}

	public int getPraiseType() {
		return praiseType;
	}

	public void setPraiseType(int praiseType) {
		this.praiseType = praiseType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getaUserId() {
		return aUserId;
	}

	public void setaUserId(String aUserId) {
		this.aUserId = aUserId;
	}

	public String getContent_Id() {
		return content_Id;
	}

	public void setContent_Id(String content_Id) {
		this.content_Id = content_Id;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	/**
	 * getTime is an alias that reads updateTime, the same field getUpdateTime returns.
	 */
	public String getTime() {
		return updateTime;
	}

	/**
	 * setTime writes updateTime, so it replaces any value set through setUpdateTime.
	 */
	public void setTime(String time) {
		this.updateTime = time;
	}

	public String getPhotoSize() {
		return photoSize;
	}

	public void setPhotoSize(String photoSize) {
		this.photoSize = photoSize;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		
		// Passes the stored title and the literal "null" to Util.isEmpty and returns "" when that
		// reports true, otherwise the stored title unchanged. The field itself keeps the raw
		// value, which is what writeToParcel and toString use.
		return Util.isEmpty(title,"null")?"":title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		// Same rule as getTitle: the raw content and "null" go to Util.isEmpty, and a true result
		// yields "" while the field keeps its raw value.
		return Util.isEmpty(content,"null")?"":content;
	}

	public String getQuadefen_fan_search() {
		return quadefen_fan_search;
	}

	public void setQuadefen_fan_search(String quadefen_fan_search) {
		this.quadefen_fan_search = quadefen_fan_search;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsvisibleArea() {
		return isvisibleArea;
	}

	public void setIsvisibleArea(String isvisibleArea) {
		this.isvisibleArea = isvisibleArea;
	}

	public String getIsforward() {
		return isforward;
	}

	public void setIsforward(String isforward) {
		this.isforward = isforward;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getReadSourceLink() {
		return readSourceLink;
	}

	public void setReadSourceLink(String readSourceLink) {
		this.readSourceLink = readSourceLink;
	}

	public String getLinkAbstract() {
		return linkAbstract;
	}

	public void setLinkAbstract(String linkAbstract) {
		this.linkAbstract = linkAbstract;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getPralse_count() {
		return pralse_count;
	}

	public void setPralse_count(String pralse_count) {
		this.pralse_count = pralse_count;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getReadNum() {
		return readNum;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	public String getReadSum() {
		return readSum;
	}

	public void setReadSum(String readSum) {
		this.readSum = readSum;
	}

	public String getIsquan() {
		return isquan;
	}

	public void setIsquan(String isquan) {
		this.isquan = isquan;
	}

	public String getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}

	public int getIssucceed() {
		return issucceed;
	}

	public void setIssucceed(int issucceed) {
		this.issucceed = issucceed;
	}

	public String getUpdategroup() {
		return updategroup;
	}

	public void setUpdategroup(String updategroup) {
		this.updategroup = updategroup;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeigh() {
		return heigh;
	}

	public void setHeigh(int heigh) {
		this.heigh = heigh;
	}

	public int getWidths() {
		return widths;
	}

	public void setWidths(int widths) {
		this.widths = widths;
	}

	public int getHeighs() {
		return heighs;
	}

	public void setHeighs(int heighs) {
		this.heighs = heighs;
	}

	public String getNativeId() {
		return nativeId;
	}

	public void setNativeId(String nativeId) {
		this.nativeId = nativeId;
	}

	/**
	 * 0 tells Android that the parcelled contents hold no file descriptors or other objects
	 * needing special flags.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	

	public String getCustomIDCode() {
		return customIDCode;
	}

	public void setCustomIDCode(String customIDCode) {
		this.customIDCode = customIDCode;
	}

	public String getBackIDCode() {
		return backIDCode;
	}

	public void setBackIDCode(String backIDCode) {
		this.backIDCode = backIDCode;
	}

	public String get_version_() {
		return _version_;
	}

	public void set_version_(String _version_) {
		this._version_ = _version_;
	}

	

	public String getNativePhotoUrl() {
		return nativePhotoUrl;
	}

	public void setNativePhotoUrl(String nativePhotoUrl) {
		this.nativePhotoUrl = nativePhotoUrl;
	}

	

	public String getTabelRowId() {
		return tabelRowId;
	}

	public void setTabelRowId(String tabelRowId) {
		this.tabelRowId = tabelRowId;
	}

	

	/**
	 * Prints raw field values, so title and content appear without the "" substitution the getters
	 * apply; quadefen_fan_search is not included.
	 */
	@Override
	public String toString() {
		return "Link [userId=" + userId + ", id=" + id + ", linkId=" + linkId
				+ ", tag=" + tag + ", title=" + title + ", content=" + content
				+ ", isvisibleArea=" + isvisibleArea + ", isforward="
				+ isforward + ", sourceName=" + sourceName + ", sourceId="
				+ sourceId + ", linkType=" + linkType + ", photoUrl="
				+ photoUrl + ", resourceId=" + resourceId + ", videoId="
				+ videoId + ", sourceUrl=" + sourceUrl + ", readSourceLink="
				+ readSourceLink + ", linkAbstract=" + linkAbstract
				+ ", comment_count=" + comment_count + ", pralse_count="
				+ pralse_count + ", updateTime=" + updateTime + ", readNum="
				+ readNum + ", readSum=" + readSum + ", isquan=" + isquan
				+ ", isdelete=" + isdelete + ", issucceed=" + issucceed
				+ ", width=" + width + ", heigh=" + heigh + ", widths="
				+ widths + ", heighs=" + heighs + ", updategroup="
				+ updategroup + ", photoSize=" + photoSize + ", customIDCode="
				+ customIDCode + ", backIDCode=" + backIDCode + ", _version_="
				+ _version_ + ", idCode=" + idCode + ", noticeType="
				+ noticeType + ", noticeContent=" + noticeContent + ", aUserId="
				+ aUserId + ", content_Id=" + content_Id + ", headUrl="
				+ headUrl + ", userName=" + userName + ", isCheck=" + isCheck
				+ ", praiseType=" + praiseType + ", praiseId=" + praiseId
				+ ", dpHigh=" + dpHigh + ", dpiWidth=" + dpiWidth
				+ ", dpiHeght=" + dpiHeght + ", nativePhotoUrl="
				+ nativePhotoUrl + ", nativeId=" + nativeId + ", tabelRowId="
				+ tabelRowId + "]";
	}

	/**
	 * Writes raw field values, not getter results, so a title stored as "null" stays "null" after
	 * a round trip. The flags argument is not used. Every write here has a matching read at the
	 * same position in CREATOR.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeString(this.tag);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.isvisibleArea);
		dest.writeString(this.isforward);
		dest.writeString(this.sourceName);
		dest.writeString(this.sourceId);
		dest.writeString(this.linkType);
		dest.writeString(this.photoUrl);
		dest.writeString(this.resourceId);
		dest.writeString(this.videoId);
		dest.writeString(this.sourceUrl);
		dest.writeString(this.readSourceLink);
		dest.writeString(this.linkAbstract);
		dest.writeString(this.comment_count);
		dest.writeString(this.pralse_count);
		// updateTime is written here and a second time after photoSize; CREATOR reads both slots,
		// so removing either write needs its matching read removed too, or every later field
		// shifts by one.
		dest.writeString(this.updateTime);
		dest.writeString(this.readNum);
		dest.writeString(this.readSum);
		dest.writeString(this.isquan);
		dest.writeString(this.isdelete);
		dest.writeString(this.id);
		// The writes switch from strings to ints here; each slot's type must match its read, since
		// readInt on a string slot returns bytes of the wrong field.
		dest.writeInt(this.issucceed);
		// For example, swapping width and widths here without swapping their reads makes a Link
		// with width 100 and widths 50 come back with width 50 and widths 100.
		dest.writeInt(this.width);
		dest.writeInt(this.widths);
		dest.writeInt(this.heigh);
		dest.writeInt(this.heighs);
		dest.writeString(this.updategroup);
		dest.writeString(this.photoSize);
		// This is the second copy of updateTime; it is the one that ends up in the rebuilt object.
		dest.writeString(this.updateTime);
		dest.writeString(this.customIDCode);
		dest.writeString(this.backIDCode);
		dest.writeString(this._version_);
		dest.writeInt(this.isCheck);
		dest.writeString(this.idCode);
		dest.writeString(this.noticeType);
		dest.writeString(this.noticeContent);
		dest.writeString(this.aUserId);
		dest.writeString(this.content_Id);
		dest.writeString(this.headUrl);
		dest.writeString(this.userName);
		// praiseType is written here, so the default of 1 only holds for objects that never passed
		// through a parcel.
		dest.writeInt(this.praiseType);
		dest.writeString(this.praiseId);
		dest.writeInt(this.dpHigh);
		dest.writeInt(this.dpiWidth);
		dest.writeInt(this.dpiHeght);
		dest.writeString(this.nativePhotoUrl);
		dest.writeString(this.nativeId);
		dest.writeString(this.tabelRowId);
		dest.writeString(this.quadefen_fan_search);
	}

	/**
	 * Android uses CREATOR to rebuild a Link from a Parcel. It starts from the no-argument
	 * constructor and then assigns every field directly, skipping the setters.
	 */
	public static final Creator<Link> CREATOR=new Creator<Link>(){

		@Override
		public Link createFromParcel(Parcel source) {
			Link link=new Link();

			// The reads must follow writeToParcel exactly: strings first from userId to id, then
			// the int block, then the remaining mixed entries.
			link.userId = source.readString();
			link.tag = source.readString();
			link.title = source.readString();
			link.content = source.readString();
			link.isvisibleArea = source.readString();
			link.isforward = source.readString();
			link.sourceName = source.readString();
			link.sourceId = source.readString();
			link.linkType = source.readString();
			link.photoUrl = source.readString();
			link.resourceId = source.readString();
			link.videoId = source.readString();
			link.sourceUrl = source.readString();
			link.readSourceLink = source.readString();
			link.linkAbstract = source.readString();
			link.comment_count = source.readString();
			link.pralse_count = source.readString();
			// This first read of updateTime is replaced by the second read further down; it still
			// has to happen so that the second slot lines up.
			link.updateTime = source.readString();
			link.readNum = source.readString();
			link.readSum = source.readString();
			link.isquan = source.readString();
			link.isdelete = source.readString();
			link.id = source.readString();
			link.issucceed = source.readInt();
			link.width = source.readInt();
			link.widths = source.readInt();
			link.heigh = source.readInt();
			link.heighs = source.readInt();
			link.updategroup = source.readString();
			link.photoSize = source.readString();
			// The second updateTime read overwrites the first, and both came from the same field
			// when written.
			link.updateTime = source.readString();
			
			link.customIDCode = source.readString();
			link.backIDCode = source.readString();
			link._version_ = source.readString();
			// isCheck is read as an int between _version_ and idCode, matching its writeInt
			// position.
			link.isCheck = source.readInt();
			link.idCode = source.readString();
			link.noticeType = source.readString();
			link.noticeContent = source.readString();
			link.aUserId = source.readString();
			link.content_Id = source.readString();
			link.headUrl = source.readString();
			link.userName = source.readString();
			// praiseType comes back from the parcel here, replacing the constructor's 1.
			link.praiseType = source.readInt();
			link.praiseId = source.readString();
			link.dpHigh = source.readInt();
			link.dpiWidth = source.readInt();
			link.dpiHeght = source.readInt();
			link.nativePhotoUrl = source.readString();
			link.nativeId = source.readString();
			link.tabelRowId = source.readString();
			// This last read consumes the final entry; if a read were missing anywhere above, it
			// would get a neighbouring field's data.
			link.quadefen_fan_search = source.readString();
			
			return link;
		}

		@Override
		public Link[] newArray(int size) {
			// Returns an array of nulls of the requested length, which Parcel fills when it
			// unpacks arrays of Link.
			return new Link[size];
		}
		
	};
	
}
