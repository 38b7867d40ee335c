/*
 * Describes one image for the full-size viewer as an ID and a URL. It implements Parcelable, so a
 * list of these can be passed in an Intent and rebuilt on the other side.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查看大图时的一张图片：id 为图片ID（本地图片用序号或 "-1"），url 为图片地址。
 * 以 Parcelable 列表（"urls"）传给 CheckPhotoActivity。
 */
public class CheckPhoto implements Parcelable {

	private String id;
	private String url;

	public CheckPhoto(String id, String url) {
		this.id = id;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<CheckPhoto> CREATOR = new Parcelable.Creator<CheckPhoto>() {

		// Java evaluates constructor arguments from left to right, so the first readString fills
		// id and the second fills url, which matches the write order.
		@Override
		public CheckPhoto createFromParcel(Parcel source) {
			// 与 writeToParcel 顺序一致：id，url
			return new CheckPhoto(source.readString(), source.readString());
		}

		@Override
		public CheckPhoto[] newArray(int size) {
			return new CheckPhoto[size];
		}
	};
}
