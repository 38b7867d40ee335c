/*
 * Wraps a response made of an integer res code, a count, a description string and two nested
 * Parcelable objects, a CObjEntity and a CPageListVoEntity. It flattens itself into a Parcel and
 * rebuilds from one. The nested objects are handed to their own Parcelable code through
 * writeParcelable and readParcelable.
 */
package com.quadefen.entity.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName CResult
 */
public class CResult implements Parcelable {
    private int res;
    private CObjEntity obj;
    private int count;
    private CPageListVoEntity pageListVo;
    private String resDesc;

    public void setRes(int res) {
        this.res = res;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRes() {
        return res;
    }

    public int getCount() {
        return count;
    }

    public CObjEntity getObj() {
        return obj;
    }

    public void setObj(CObjEntity obj) {
        this.obj = obj;
    }

    public CPageListVoEntity getPageListVo() {
        return pageListVo;
    }

    public void setPageListVo(CPageListVoEntity pageListVo) {
        this.pageListVo = pageListVo;
    }

    public String getResDesc() {
        return this.resDesc;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.res);
        // writeParcelable records the object's class name before its contents, so a null obj or
        // pageListVo is written as a null marker and read back as null.
        dest.writeParcelable(this.obj, 0);
        dest.writeInt(this.count);
        dest.writeParcelable(this.pageListVo, 0);
        dest.writeString(this.resDesc);
    }

    public CResult() {
    }

    protected CResult(Parcel in) {
        this.res = in.readInt();
        // The class loader lets readParcelable resolve the nested type and its CREATOR. The read
        // order must match writeToParcel: res, obj, count, pageListVo, resDesc.
        this.obj = in.readParcelable(CObjEntity.class.getClassLoader());
        this.count = in.readInt();
        this.pageListVo = in.readParcelable(CPageListVoEntity.class.getClassLoader());
        this.resDesc = in.readString();
    }

    public static final Parcelable.Creator<CResult> CREATOR = new Parcelable.Creator<CResult>() {
        @Override
        public CResult createFromParcel(Parcel source) {
            return new CResult(source);
        }

        @Override
        public CResult[] newArray(int size) {
            return new CResult[size];
        }
    };
}
