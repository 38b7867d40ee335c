/*
 * Carries a group count and a group name, and is Parcelable so Android can pass an instance
 * between components. writeToParcel writes the int and then the string. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.quadefen.entity.article;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupCountVosEntity implements Parcelable {
    private int groupCount;
    private String groupName;

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel stores no field names, so the write order here is the whole format the
     * constructor below depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupCount);
        dest.writeString(this.groupName);
    }

    public GroupCountVosEntity() {
    }

    /**
     * Must read in the same order writeToParcel wrote: int first, then string. Swapping the two
     * reads would misread both values.
     */
    protected GroupCountVosEntity(Parcel in) {
        this.groupCount = in.readInt();
        this.groupName = in.readString();
    }

    public static final Parcelable.Creator<GroupCountVosEntity> CREATOR = new Parcelable.Creator<GroupCountVosEntity>() {
        @Override
        public GroupCountVosEntity createFromParcel(Parcel source) {
            return new GroupCountVosEntity(source);
        }

        @Override
        public GroupCountVosEntity[] newArray(int size) {
            return new GroupCountVosEntity[size];
        }
    };
}
