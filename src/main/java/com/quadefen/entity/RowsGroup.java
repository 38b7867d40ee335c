/*
 * Pairs one GroupCountVosEntity with a list of RowsEntity so the pair can travel through an
 * Android Parcel. writeToParcel writes the group entity and then the list, and the Parcel
 * constructor reads them back in that same order, so both methods must change together.
 * getRowsEntities creates and stores an empty list when none is set, so callers can add rows to it
 * directly.
 */
package com.quadefen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadefen.entity.article.GroupCountVosEntity;
import com.quadefen.entity.article.RowsEntity;

import java.util.ArrayList;
import java.util.List;

public class RowsGroup implements Parcelable {

    private GroupCountVosEntity groupCountVos;
    private List<RowsEntity> rowsEntities;

    public GroupCountVosEntity getGroupCountVos() {
        return groupCountVos;
    }

    public void setGroupCountVos(GroupCountVosEntity groupCountVos) {
        this.groupCountVos = groupCountVos;
    }

    public List<RowsEntity> getRowsEntities() {
        if (rowsEntities == null) {
            rowsEntities = new ArrayList<>();
        }
        return rowsEntities;
    }

    public void setRowsEntities(List<RowsEntity> rowsEntities) {
        this.rowsEntities = rowsEntities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.groupCountVos, 0);
        // A null list is written as a null marker and read back as null by createTypedArrayList,
        // after which getRowsEntities supplies an empty list.
        dest.writeTypedList(rowsEntities);
    }

    public RowsGroup() {
    }

    protected RowsGroup(Parcel in) {
        this.groupCountVos = in.readParcelable(GroupCountVosEntity.class.getClassLoader());
        this.rowsEntities = in.createTypedArrayList(RowsEntity.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild a RowsGroup from a Parcel; newArray
     * returns an array of the given size holding only nulls.
     */
    public static final Parcelable.Creator<RowsGroup> CREATOR = new Parcelable.Creator<RowsGroup>() {
        @Override
        public RowsGroup createFromParcel(Parcel source) {
            return new RowsGroup(source);
        }

        @Override
        public RowsGroup[] newArray(int size) {
            return new RowsGroup[size];
        }
    };
}
