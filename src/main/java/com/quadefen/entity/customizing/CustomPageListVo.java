/*
 * Parcelable page of CustomInfo rows, so the list can travel in an Intent or Bundle: writeToParcel
 * writes one typed list and the Parcel constructor reads it back with CustomInfo.CREATOR.
 */
package com.quadefen.entity.customizing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 定制搜索的分页结果，rows 为 CustomInfo。
 */
public class CustomPageListVo implements Parcelable {
	private List<CustomInfo> rows;

	public List<CustomInfo> getRows() {
		return rows;
	}

	public void setRows(List<CustomInfo> rows) {
		this.rows = rows;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null list is written as a -1 length, which createTypedArrayList reads back as null;
		// any new field must be written here and read in the constructor in the same order.
		dest.writeTypedList(this.rows);
	}

	public CustomPageListVo() {
	}

	protected CustomPageListVo(Parcel in) {
		this.rows = in.createTypedArrayList(CustomInfo.CREATOR);
	}

	public static final Creator<CustomPageListVo> CREATOR = new Creator<CustomPageListVo>() {
		@Override
		public CustomPageListVo createFromParcel(Parcel source) {
			return new CustomPageListVo(source);
		}

		@Override
		public CustomPageListVo[] newArray(int size) {
			return new CustomPageListVo[size];
		}
	};
}
