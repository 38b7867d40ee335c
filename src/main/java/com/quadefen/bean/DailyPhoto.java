/*
 * Holds one image of a daily post: its IDs, URL, original and thumbnail sizes, and update time,
 * with one getter and one setter per field. It implements Parcelable. writeToParcel writes four
 * strings, then four int sizes, then the time, in field order, and CREATOR reads them back in
 * exactly that order, so the sequence of write and read calls is the only contract between the
 * two.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日常中的一张图片：原图和缩略图的宽高、地址。随 Daily、CircleInfo 以 Parcelable 列表传递。
 */
public class DailyPhoto implements Parcelable {

	private String id;	//图片ID
	private String dailyId;	//所属日常ID
	private String userId;	//用户ID
	private String url;	//图片地址
	private int bwidth;	//原图宽
	private int bheight;	//原图高
	/**
	 * Thumbnail sizes that are never set stay 0.
	 */
	private int swidth;	//缩略图宽
	private int sheight;	//缩略图高
	private String updateTime;	//更新时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDailyId() {
		return dailyId;
	}

	public void setDailyId(String dailyId) {
		this.dailyId = dailyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getBwidth() {
		return bwidth;
	}

	public void setBwidth(int bwidth) {
		this.bwidth = bwidth;
	}

	public int getBheight() {
		return bheight;
	}

	public void setBheight(int bheight) {
		this.bheight = bheight;
	}

	public int getSwidth() {
		return swidth;
	}

	public void setSwidth(int swidth) {
		this.swidth = swidth;
	}

	public int getSheight() {
		return sheight;
	}

	public void setSheight(int sheight) {
		this.sheight = sheight;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 顺序须与 CREATOR 中读取的顺序一致
		dest.writeString(id);
		dest.writeString(dailyId);
		dest.writeString(userId);
		dest.writeString(url);
		// The sizes are written as ints, so they must be read with readInt at the same positions;
		// reading them with any other type would misalign every value after them.
		dest.writeInt(bwidth);
		dest.writeInt(bheight);
		dest.writeInt(swidth);
		dest.writeInt(sheight);
		dest.writeString(updateTime);
	}

	public static final Parcelable.Creator<DailyPhoto> CREATOR = new Parcelable.Creator<DailyPhoto>() {

		@Override
		public DailyPhoto createFromParcel(Parcel source) {
			// The object starts from the implicit constructor, and every field is then filled from
			// the parcel.
			DailyPhoto info = new DailyPhoto();
			info.id = source.readString();
			info.dailyId = source.readString();
			info.userId = source.readString();
			info.url = source.readString();
			info.bwidth = source.readInt();
			info.bheight = source.readInt();
			info.swidth = source.readInt();
			info.sheight = source.readInt();
			info.updateTime = source.readString();
			return info;
		}

		@Override
		public DailyPhoto[] newArray(int size) {
			// Parcel calls this when it reads typed arrays; it returns an array of nulls of the
			// requested size.
			return new DailyPhoto[size];
		}
	};
}
