/*
 * Parcelable record of ten strings and one long. writeToParcel writes backIDCode through
 * updateTime in the order the fields are declared and then isStick, and CREATOR reads them back in
 * that same order, so the two must always change together. Each getter returns its field exactly
 * as stored, with no substitution for null or empty values.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomBean implements Parcelable {


    public static final Parcelable.Creator<CustomBean> CREATOR = new Parcelable.Creator<CustomBean>() {
        // Reads strictly by position with no tags; a reordered or skipped read would place every
        // later value in the wrong field.
        @Override
        public CustomBean createFromParcel(Parcel p) {
            CustomBean c=new CustomBean();
            c.backIDCode=p.readString();
            c.customIDCode=p.readString();
            c.id=p.readString();
            c.linkAbstract=p.readString();
            c.pralse_count=p.readString();
            c.readNum=p.readString();
            c.sourceUrl=p.readString();
            c.tag=p.readString();
            c.title=p.readString();
            c.updateTime=p.readString();
            // isStick is read with readLong to match writeLong, and the sender's value replaces
            // the -1 default.
            c.isStick=p.readLong();
            return c;
        }

        @Override
        public CustomBean[] newArray(int i) {
            return new CustomBean[i];
        }
    };

    private String backIDCode;
    private String customIDCode;
    private String id;
    private String linkAbstract;
    private String pralse_count;
    private String readNum;
    private String sourceUrl;
    private String tag;
    private String title;
    private String updateTime;
    /**
     * Stays -1 until set or unparceled.
     */
    private long isStick=-1;

    public String getBackIDCode() {
        return backIDCode;
    }

    public void setBackIDCode(String backIDCode) {
        this.backIDCode = backIDCode;
    }

    public String getCustomIDCode() {
        return customIDCode;
    }

    public void setCustomIDCode(String customIDCode) {
        this.customIDCode = customIDCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkAbstract() {
        return linkAbstract;
    }

    public void setLinkAbstract(String linkAbstract) {
        this.linkAbstract = linkAbstract;
    }

    public String getPralse_count() {
        return pralse_count;
    }

    public void setPralse_count(String pralse_count) {
        this.pralse_count = pralse_count;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getIsStick() {
        return isStick;
    }

    public void setIsStick(long isStick) {
        this.isStick = isStick;
    }

    /**
     * 0 means no file descriptors are among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten writeString calls, then one writeLong, matching createFromParcel's read order exactly.
     */
    @Override
    public void writeToParcel(Parcel p, int i) {
     p.writeString(backIDCode);
     p.writeString(customIDCode);
     p.writeString(id);
     p.writeString(linkAbstract);
     p.writeString(pralse_count);
     p.writeString(readNum);
     p.writeString(sourceUrl);
     p.writeString(tag);
     p.writeString(title);
     p.writeString(updateTime);
     p.writeLong(isStick);
    }
}
