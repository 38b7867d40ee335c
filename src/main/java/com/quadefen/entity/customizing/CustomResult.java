/*
 * Carries a response code, a description, a count and one nested CustomPageListVo through a
 * Parcel. Values are written and read in the order res, resDesc, count, pageListVo. The nested
 * object is handed to its own Parcelable implementation.
 */
package com.quadefen.entity.customizing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName CustomResult
 */
public class CustomResult implements Parcelable {
    private int res;
    private String resDesc;
    private int count;
    private CustomPageListVo pageListVo;

    public void setRes(int res) {
        this.res = res;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPageListVo(CustomPageListVo pageListVo) {
        this.pageListVo = pageListVo;
    }

    public int getRes() {
        return res;
    }

    public String getResDesc() {
        return resDesc;
    }

    public int getCount() {
        return count;
    }

    public CustomPageListVo getPageListVo() {
        return pageListVo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.res);
        dest.writeString(this.resDesc);
        dest.writeInt(this.count);
        // writeParcelable stores the class name before the contents, so a null pageListVo is
        // written as a marker and comes back null.
        dest.writeParcelable(this.pageListVo, 0);
    }

    public CustomResult() {
    }

    protected CustomResult(Parcel in) {
        this.res = in.readInt();
        this.resDesc = in.readString();
        this.count = in.readInt();
        // The CustomPageListVo class loader is passed so that readParcelable can resolve that
        // class and its CREATOR when another component reads the Parcel.
        this.pageListVo = in.readParcelable(CustomPageListVo.class.getClassLoader());
    }

    public static final Creator<CustomResult> CREATOR = new Creator<CustomResult>() {
        @Override
        public CustomResult createFromParcel(Parcel source) {
            return new CustomResult(source);
        }

        @Override
        public CustomResult[] newArray(int size) {
            return new CustomResult[size];
        }
    };
}
