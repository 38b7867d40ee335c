/*
 * Holds the strings id, isavailable, state, idCode, userName, userId, userType, randomCode,
 * headPhotoUrl, sourceType, website and positionType, plus two boolean flags. It is Parcelable.
 * Every accessor stores or returns its value unchanged, with no defaults, so unset strings stay
 * null. writeToParcel writes all fourteen fields in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Matching order is the only link
 * between the two methods.
 */
package com.quadefen.entity.article;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBaseVoEntity implements Parcelable {
    private String id;
    private String isavailable;
    private String state;
    private boolean flag;
    private boolean validFlag;
    private String idCode;
    private String userName;
    private String userId;
    private String userType;
    private String randomCode;
    private String headPhotoUrl;
    private String sourceType;
    private String website;
    private String positionType;

    public void setId(String id) {
        this.id = id;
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

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getId() {
        return id;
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

    public String getIdCode() {
        return idCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getWebsite() {
        return website;
    }

    public String getPositionType() {
        return positionType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel stores no field names, so this order is the whole format. Adding, removing or
     * moving a field here without the same change in the Parcel constructor shifts every later
     * value on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString gives null back, so null strings survive the
        // round trip.
        dest.writeString(this.id);
        dest.writeString(this.isavailable);
        dest.writeString(this.state);
        // Each boolean is stored as one byte, 1 for true and 0 for false. For example, flag false
        // and validFlag true write 0 and then 1.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.validFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.idCode);
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.userType);
        dest.writeString(this.randomCode);
        dest.writeString(this.headPhotoUrl);
        dest.writeString(this.sourceType);
        dest.writeString(this.website);
        dest.writeString(this.positionType);
    }

    public UserBaseVoEntity() {
    }

    /**
     * Must read twelve strings and two bytes in exactly the write order. Reading a byte where a
     * string was written would misalign every field after it.
     */
    protected UserBaseVoEntity(Parcel in) {
        this.id = in.readString();
        this.isavailable = in.readString();
        this.state = in.readString();
        // Any nonzero byte counts as true, so the 1 and 0 written above come back as true and
        // false.
        this.flag = in.readByte() != 0;
        this.validFlag = in.readByte() != 0;
        this.idCode = in.readString();
        this.userName = in.readString();
        this.userId = in.readString();
        this.userType = in.readString();
        this.randomCode = in.readString();
        this.headPhotoUrl = in.readString();
        this.sourceType = in.readString();
        this.website = in.readString();
        this.positionType = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray only allocates an
     * array of the given size with null slots.
     */
    public static final Parcelable.Creator<UserBaseVoEntity> CREATOR = new Parcelable.Creator<UserBaseVoEntity>() {
        @Override
        public UserBaseVoEntity createFromParcel(Parcel source) {
            return new UserBaseVoEntity(source);
        }

        @Override
        public UserBaseVoEntity[] newArray(int size) {
            return new UserBaseVoEntity[size];
        }
    };
}
