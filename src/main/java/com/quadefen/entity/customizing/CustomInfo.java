/*
 * Holds one summary record: id, timestamps, an availability string, two flags, title, source URL,
 * abstract text, a search type, a tag name and a long isStick value. It is a Parcelable whose
 * writeToParcel and Parcel constructor share one field order, and that order is the only schema
 * the Parcel carries. The no-argument constructor leaves isStick at -1 until it is set. Instances
 * built from a Parcel take whatever value was written.
 */
package com.quadefen.entity.customizing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName CustomInfo
 * @Description 文章摘要信息
 */
public class CustomInfo implements Parcelable {
    private String id;
    private String createTime;
    private String createBy;
    private String isavailable;
    private boolean flag;
    private boolean validFlag;
    private String title;
    private String sourceUrl;
    private String abstractVal;

    private int searchType;
    private String tagName;
    /**
     * Defaults to -1 rather than 0 for instances made with the no-argument constructor. The Parcel
     * constructor overwrites it, so a parceled copy keeps the sender's value, including -1.
     */
    private long isStick = -1;

    public CustomInfo() {
    }

    /**
     * The order here must mirror writeToParcel exactly. isStick comes right after sourceUrl and
     * before searchType, and abstractVal is read last, even though the field declarations list
     * abstractVal earlier.
     */
    protected CustomInfo(Parcel in) {
        id = in.readString();
        createTime = in.readString();
        createBy = in.readString();
        isavailable = in.readString();
        flag = in.readByte() != 0;
        validFlag = in.readByte() != 0;
        title = in.readString();
        sourceUrl = in.readString();
        // Read as a long to match writeLong. Reading it with readInt would leave four bytes unread
        // and misalign searchType, tagName and abstractVal.
        isStick = in.readLong();

        searchType = in.readInt();
        tagName = in.readString();
        abstractVal = in.readString();
    }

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

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setValidFlag(boolean validFlag) {
        this.validFlag = validFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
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

    public boolean isFlag() {
        return flag;
    }

    public boolean isValidFlag() {
        return validFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public long getIsStick() {
        return isStick;
    }

    public void setIsStick(long isStick) {
        this.isStick = isStick;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getAbstractVal() {
        return abstractVal;
    }

    public void setAbstractVal(String abstractVal) {
        this.abstractVal = abstractVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeString(createBy);
        dest.writeString(isavailable);
        // One byte per boolean, 1 for true and 0 for false, read back as true for any nonzero
        // byte.
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeByte((byte) (validFlag ? 1 : 0));
        dest.writeString(title);
        dest.writeString(sourceUrl);
        dest.writeLong(isStick);
        dest.writeInt(searchType);
        dest.writeString(tagName);
        dest.writeString(abstractVal);
    }

    /**
     * The framework locates this entry point by the field name CREATOR, and newArray lets typed
     * CustomInfo arrays be unparceled.
     */
    public static final Creator<CustomInfo> CREATOR = new Creator<CustomInfo>() {
        @Override
        public CustomInfo createFromParcel(Parcel in) {
            return new CustomInfo(in);
        }

        @Override
        public CustomInfo[] newArray(int size) {
            return new CustomInfo[size];
        }
    };
}
