/*
 * Wraps one page of comment or like rows and makes it Parcelable so it can cross Intents and
 * Bundles. writeToParcel and the Parcel constructor handle the single list field, and CREATOR
 * connects them for unparceling.
 */
package com.quadefen.entity.comment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 评论、点赞的分页结果，rows 为 CRowsEntity。
 */
public class CPageListVoEntity implements Parcelable {
	private List<CRowsEntity> rows;

	public List<CRowsEntity> getRows() {
		return rows;
	}

	public void setRows(List<CRowsEntity> rows) {
		this.rows = rows;
	}

	@Override
	public int describeContents() {
		// 0 because the list holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must mirror the Parcel constructor exactly; adding a field means writing and reading it
		// in the same position in both. A null list is written as -1 and comes back as null.
		dest.writeTypedList(this.rows);
	}

	/**
	 * Plain constructor for normal use; the Parcel constructor below is only reached through
	 * CREATOR.
	 */
	public CPageListVoEntity() {
	}

	protected CPageListVoEntity(Parcel in) {
		// Rebuilds each element with CRowsEntity.CREATOR, so CRowsEntity must itself be Parcelable
		// and write its fields in matching order.
		this.rows = in.createTypedArrayList(CRowsEntity.CREATOR);
	}

	/**
	 * Android locates this public static field by the name CREATOR when unparceling; renaming it
	 * breaks reading these objects back.
	 */
	public static final Parcelable.Creator<CPageListVoEntity> CREATOR = new Parcelable.Creator<CPageListVoEntity>() {
		@Override
		public CPageListVoEntity createFromParcel(Parcel source) {
			return new CPageListVoEntity(source);
		}

		@Override
		public CPageListVoEntity[] newArray(int size) {
			// Returns an array of nulls of the requested size, which Parcel then fills.
			return new CPageListVoEntity[size];
		}
	};
}
