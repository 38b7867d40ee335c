/*
 * Describes one entry through these fields: identifiers, timestamps and status strings, two
 * boolean flags, the posting user, a source type and source id, content text, and a parent id with
 * its user. It moves between components as a Parcelable. Strings and flags are written directly,
 * while the two UserInfo objects go through Java serialization inside the Parcel. The field order
 * in writeToParcel and in the Parcel constructor is the wire format, so the two must change
 * together.
 */
package com.quadefen.entity.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadefen.entity.UserInfo;

/**
 * @ClassName CRowsEntity
 * @Description 评论内容
 */
public class CRowsEntity implements Parcelable {
    private String id;
    private String createTime;
    private String createBy;
    private String isavailable;
    private String state;
    private boolean flag;
    private boolean validFlag;
    private String userId;
    private String userName;
    private String sourceType;
    private String sourceId;
    private String content;
    /**
     * This field is written with writeSerializable, so UserInfo must stay Serializable for this
     * class to compile and parcel.
     */
    private UserInfo userBaseVo;
    /**
     * Stored alongside parentUserVo. A null value survives the round trip because writeString and
     * readString preserve null.
     */
    private String parentId;
    private UserInfo parentUserVo;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setIsavailable(String isavailable) {
        this.isavailable = isavailable;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setValidFlag(boolean validFlag) {
        this.validFlag = validFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getIsavailable() {
        return isavailable;
    }

    public String getState() {
        return state;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isValidFlag() {
        return validFlag;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getContent() {
        return content;
    }

    public UserInfo getUserBaseVo() {
        return userBaseVo;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setUserBaseVo(UserInfo userBaseVo) {
        this.userBaseVo = userBaseVo;
    }

    public UserInfo getParentUserVo() {
        return parentUserVo;
    }

    public void setParentUserVo(UserInfo parentUserVo) {
        this.parentUserVo = parentUserVo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createTime);
        dest.writeString(this.createBy);
        dest.writeString(this.isavailable);
        dest.writeString(this.state);
        // Each boolean takes one byte, 1 or 0, and the constructor reads any nonzero byte as true.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.validFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.sourceType);
        dest.writeString(this.sourceId);
        dest.writeString(this.content);
        // Serialization writes the class name and the object graph, so it takes more space than
        // the string fields. A null UserInfo is written as a null marker and read back as null.
        dest.writeSerializable(this.userBaseVo);
        dest.writeString(this.parentId);
        dest.writeSerializable(this.parentUserVo);
    }

    public CRowsEntity() {
    }

    /**
     * Reads 15 values in the order they were written: five strings, two flag bytes, five strings,
     * a serialized user, a string and a serialized user.
     */
    protected CRowsEntity(Parcel in) {
        this.id = in.readString();
        this.createTime = in.readString();
        this.createBy = in.readString();
        this.isavailable = in.readString();
        this.state = in.readString();
        this.flag = in.readByte() != 0;
        this.validFlag = in.readByte() != 0;
        this.userId = in.readString();
        this.userName = in.readString();
        this.sourceType = in.readString();
        this.sourceId = in.readString();
        this.content = in.readString();
        // The cast is needed because readSerializable returns Serializable. If the stream holds
        // another type, a ClassCastException is thrown here.
        this.userBaseVo = (UserInfo) in.readSerializable();
        this.parentId = in.readString();
        this.parentUserVo = (UserInfo) in.readSerializable();
    }

    /**
     * The framework looks up this static CREATOR field by name to rebuild instances, and newArray
     * supports typed arrays of entries.
     */
    public static final Creator<CRowsEntity> CREATOR = new Creator<CRowsEntity>() {
        @Override
        public CRowsEntity createFromParcel(Parcel source) {
            return new CRowsEntity(source);
        }

        @Override
        public CRowsEntity[] newArray(int size) {
            return new CRowsEntity[size];
        }
    };
}
