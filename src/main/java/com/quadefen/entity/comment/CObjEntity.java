/*
 * Holds two boolean flags and two string identifiers and carries them across Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must use the same field order, because a
 * Parcel is read back by position, not by name. CREATOR is the entry point the framework uses to
 * rebuild instances.
 */
package com.quadefen.entity.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName CObjEntity
 * @Description 评论表
 */
public class CObjEntity implements Parcelable{
    private boolean flag;
    private boolean validFlag;
    private String sessionId;
    private String sourceId;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setValidFlag(boolean validFlag) {
        this.validFlag = validFlag;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isValidFlag() {
        return validFlag;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSourceId() {
        return sourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.validFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.sessionId);
        dest.writeString(this.sourceId);
    }

    public CObjEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a new field must be added
     * at the same position in both methods.
     */
    protected CObjEntity(Parcel in) {
        this.flag = in.readByte() != 0;
        this.validFlag = in.readByte() != 0;
        this.sessionId = in.readString();
        this.sourceId = in.readString();
    }

    public static final Parcelable.Creator<CObjEntity> CREATOR = new Parcelable.Creator<CObjEntity>() {
        @Override
        public CObjEntity createFromParcel(Parcel source) {
            return new CObjEntity(source);
        }

        @Override
        public CObjEntity[] newArray(int size) {
            return new CObjEntity[size];
        }
    };
}
