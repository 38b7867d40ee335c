/*
 * Parcelable model for one post: text fields, int flags, a typed list of DailyPhoto, size ints and
 * a list of local photo path strings. CREATOR and writeToParcel must agree field for field;
 * strings and ints are interleaved, so reading one as the other shifts every later value.
 * getPhotos creates its list lazily, and getTitle and getContent map values that Util.isEmpty
 * judges empty to "". getNativePhotoUrlList returns its field as is, so it can return null on an
 * object that was never parceled.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class Daily implements Parcelable {


    public static final Creator<Daily> CREATOR = new Creator<Daily>() {
        // Reads by position in the exact order writeToParcel writes: six strings, three ints, five
        // strings, issucceed, the photo list and then the remaining fields.
        @Override
        public Daily createFromParcel(Parcel p) {
            Daily d = new Daily();
            d.userId = p.readString();
            d.title = p.readString();
            d.content = p.readString();
            d.sourceName = p.readString();
            d.sourceId = p.readString();
            d.tag = p.readString();
            d.isvisibleArea = p.readInt();
            d.isforward = p.readInt();
            d.isquan = p.readInt();
            d.id = p.readString();
            d.updateTime = p.readString();
            d.readSum = p.readString();
            d.pralse_count = p.readString();
            d.comment_count = p.readString();
            d.isdelete = p.readString();
            d.issucceed = p.readInt();
            // Photos are read between issucceed and updategroup, the same slot writeToParcel uses;
            // a null list written there arrives as an empty ArrayList.
            List<DailyPhoto> photos = new ArrayList<>();
            p.readTypedList(photos, DailyPhoto.CREATOR);
            d.photos = photos;
            d.updategroup = p.readString();
            // praiseType is overwritten here, so its default of 1 holds only for objects built
            // with the constructor.
            d.praiseType = p.readInt();
            d.praiseId = p.readString();
            d.dpHigh = p.readInt();
            d.dpiWidth = p.readInt();
            d.dpiHeght = p.readInt();
            // readStringList fills a fresh ArrayList, so after a round trip this list is never
            // null even if the sender's was.
            ArrayList<String> nativePhotoUrlList = new ArrayList<>();
            p.readStringList(nativePhotoUrlList);
            d.nativePhotoUrlList = nativePhotoUrlList;
            d.nativeId = p.readString();
            d.aUserId = p.readString();
            return d;
        }

        @Override
        public Daily[] newArray(int i) {
            return new Daily[i];
        }
    };
    /**
     * 关联人
     */
    private String aUserId;

    /*评论数*/
    private String comment_count;
    /*内容*/
    private String content;
    /**
     * Parceled immediately before dpiWidth and dpiHeght; it stays 0 until set.
     */
    private int dpHigh;
    /*webView的高*/
    private int dpiHeght;
    /*webView的宽*/
    private int dpiWidth;
    private String id;
    /*是否删除*/
    private String isdelete;
    /*是或否转发*/
    private int isforward;
    /*是否为犟哥圈*/
    private int isquan;
    /*是否成功*/
    private int issucceed;
    /*0仅自己 1公开*/
    private int isvisibleArea;
    /*本地路径*/
    private String nativeId;
    /**
     * Declared as ArrayList and set through an ArrayList setter, but exposed as List; unlike
     * photos it is never lazily created.
     */
    private ArrayList<String> nativePhotoUrlList;
    /*图片*/
    private List<DailyPhoto> photos;
    /*点赞ID*/
    private String praiseId;
    /*点赞数*/
    private String pralse_count;
    /*文章阅读总量*/
    private String readSum;
    /*来源ID*/
    private String sourceId;
    /*来源名称*/
    private String sourceName;
    /*标签列表*/
    private String tag;
    /*标题*/
    private String title;
    private String updateTime;
    /*隔组*/
    private String updategroup;
    /*用户*/
    private String userId;
    //点赞类型
    private int praiseType = 1;

    public Daily() {
    }

    public String getPraiseId() {
        return praiseId;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    /**
     * When photos is null an empty list is created and stored, so additions made through the
     * returned list persist.
     */
    public List<DailyPhoto> getPhotos() {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        return photos;
    }

    public void setPhotos(List<DailyPhoto> photos) {
        this.photos = photos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getReadSum() {
        return readSum;
    }

    public void setReadSum(String readSum) {
        this.readSum = readSum;
    }

    public String getPralse_count() {
        return pralse_count;
    }

    public void setPralse_count(String pralse_count) {
        this.pralse_count = pralse_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        // Returns "" when Util.isEmpty(title, "null") reports true, without changing the field, so
        // writeToParcel still sends the raw value.
        return Util.isEmpty(title, "null") ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        // Same substitution as getTitle, applied to content.
        return Util.isEmpty(content, "null") ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsvisibleArea() {
        return isvisibleArea;
    }

    public void setIsvisibleArea(int isvisibleArea) {
        this.isvisibleArea = isvisibleArea;
    }

    public int getIsforward() {
        return isforward;
    }

    public void setIsforward(int isforward) {
        this.isforward = isforward;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getIsquan() {
        return isquan;
    }

    public void setIsquan(int isquan) {
        this.isquan = isquan;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIssucceed() {
        return issucceed;
    }

    public void setIssucceed(int issucceed) {
        this.issucceed = issucceed;
    }

    public String getUpdategroup() {
        return updategroup;
    }

    public void setUpdategroup(String updategroup) {
        this.updategroup = updategroup;
    }

    public int getPraiseType() {
        return praiseType;
    }

    public void setPraiseType(int praiseType) {
        this.praiseType = praiseType;
    }

    public int getDpHigh() {
        return dpHigh;
    }

    public void setDpHigh(int dpHigh) {
        this.dpHigh = dpHigh;
    }

    public int getDpiWidth() {
        return dpiWidth;
    }

    public void setDpiWidth(int dpiWidth) {
        this.dpiWidth = dpiWidth;
    }

    public int getDpiHeght() {
        return dpiHeght;
    }

    public void setDpiHeght(int dpiHeght) {
        this.dpiHeght = dpiHeght;
    }

    /**
     * Returns the stored list directly, null included, unless the object came from CREATOR.
     */
    public List<String> getNativePhotoUrlList() {
        return nativePhotoUrlList;
    }

    public String getaUserId() {
        return aUserId;
    }

    public void setaUserId(String aUserId) {
        this.aUserId = aUserId;
    }

    public void setNativePhotoUrlList(ArrayList<String> nativePhotoUrlList) {
        this.nativePhotoUrlList = nativePhotoUrlList;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format createFromParcel depends on; changing it without
     * changing the reader assigns every later value to the wrong field.
     */
    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeString(userId);
        p.writeString(title);
        p.writeString(content);
        p.writeString(sourceName);
        p.writeString(sourceId);
        p.writeString(tag);
        p.writeInt(isvisibleArea);
        p.writeInt(isforward);
        p.writeInt(isquan);
        p.writeString(id);
        p.writeString(updateTime);
        p.writeString(readSum);
        p.writeString(pralse_count);
        p.writeString(comment_count);
        p.writeString(isdelete);
        p.writeInt(issucceed);
        // writeTypedList records the list size before the elements, so the reader knows how many
        // DailyPhoto objects follow.
        p.writeTypedList(photos);
        p.writeString(updategroup);
        p.writeInt(praiseType);
        p.writeString(praiseId);
        p.writeInt(dpHigh);
        p.writeInt(dpiWidth);
        p.writeInt(dpiHeght);
        // writeStringList writes a count and then each string; a null list is written as a marker
        // the reader restores as an empty list.
        p.writeStringList(nativePhotoUrlList);
        p.writeString(nativeId);
        p.writeString(aUserId);
    }
}
