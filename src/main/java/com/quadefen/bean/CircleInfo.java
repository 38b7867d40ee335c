/*
 * Carries one feed item as a Parcelable so it can pass between Android components: plain strings,
 * several ints, three typed child lists, a nested UserInfo and a comment adapter reference.
 * CREATOR rebuilds an instance by reading fields in exactly the sequence writeToParcel writes
 * them, so the two methods form one contract and any field added to one must be added to the other
 * at the same position. The list getters create an empty list on first access, so callers can add
 * to them without null checks. getTitle and getContent turn values that Util.isEmpty judges empty
 * into "". The adapter lives only in memory and is never parceled.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadefen.adapter.CircleCommentAdapter;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CircleInfo implements Parcelable {

    /**
     * Android looks this object up by its exact name when unparceling, so it must stay public,
     * static and called CREATOR or reading a CircleInfo from a Parcel fails at runtime.
     */
    public static final Parcelable.Creator<CircleInfo> CREATOR = new Parcelable.Creator<CircleInfo>() {

        // Reads values by position with no field tags: each read consumes the next value, so
        // reading a String where writeToParcel wrote an int would shift every later field and
        // corrupt the object.
        @Override
        public CircleInfo createFromParcel(Parcel p) {
            CircleInfo link = new CircleInfo();
            link.userId = p.readString();
            link.tag = p.readString();
            link.title = p.readString();
            link.content = p.readString();
            link.isvisibleArea = p.readString();
            link.isforward = p.readString();
            link.sourceName = p.readString();
            link.sourceId = p.readString();
            link.linkType = p.readString();
            link.photoUrl = p.readString();
            link.resourceId = p.readString();
            link.videoId = p.readString();
            link.sourceUrl = p.readString();
            link.readSourceLink = p.readString();
            link.linkAbstract = p.readString();
            link.comment_count = p.readString();
            link.pralse_count = p.readString();
            link.updateTime = p.readString();
            link.readNum = p.readString();
            link.readSum = p.readString();
            link.isquan = p.readString();
            link.isdelete = p.readString();
            link.id = p.readString();
            // The five ints sit between id and updategroup, mirroring the writeInt calls in
            // writeToParcel.
            link.issucceed = p.readInt();
            link.width = p.readInt();
            link.heigh = p.readInt();
            link.widths = p.readInt();
            link.heighs = p.readInt();
            link.updategroup = p.readString();
            link.photoSize = p.readString();
            // Each list is read into a fresh ArrayList; if writeToParcel wrote a null list,
            // readTypedList leaves this one empty, so the restored object holds an empty list
            // rather than null.
            List<Comment> comments = new ArrayList<>();
            p.readTypedList(comments, Comment.CREATOR);
            link.comments = comments;
            List<Praise> praises = new ArrayList<>();
            p.readTypedList(praises, Praise.CREATOR);
            link.praises = praises;
            List<DailyPhoto> photos = new ArrayList<>();
            p.readTypedList(photos, DailyPhoto.CREATOR);
            link.photos = photos;
            // The UserInfo class loader is passed so the nested Parcelable's class can be
            // resolved; the result is null when a null user was written.
            link.user = p.readParcelable(UserInfo.class.getClassLoader());
            link.isCheck = p.readInt();
            // isPraise is read last, replacing the -1 field default with whatever the sender held.
            link.isPraise = p.readInt();
            // adapter is never assigned here, so an unparceled copy has a null adapter even if the
            // sender's object had one.
            return link;
        }

        @Override
        public CircleInfo[] newArray(int size) {
            return new CircleInfo[size];
        }
    };

    private List<Comment> comments;

    private List<Praise> praises;

    /**
     * width, heigh, widths and heighs are parceled as consecutive ints right after issucceed and
     * stay 0 until set.
     */
    private int width;

    private int heigh;

    private int widths;

    private int heighs;
    /**
     * Starts at -1 only for objects built with the constructor; objects created by CREATOR take
     * the parceled value instead.
     */
    private int isPraise=-1;

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * Written with writeParcelable, so UserInfo must implement Parcelable; it may be null.
     */
    private UserInfo user;

    private int isCheck;

    private String id;
    /**
     * 用户
     */
    private String userId;
    /**
     * 标签列表
     */
    private String tag;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;
    /**
     * 是否可见
     */
    private String isvisibleArea;
    /**
     * 是否转发
     */
    private String isforward;
    /**
     * 来源名称
     */
    private String sourceName;
    /**
     *来源ID
     */
    private String sourceId;
    /**
     * 链接类型
     */
    private String linkType;
    /**
     * 图片url
     */
    private String photoUrl;
    /**
     * 链接id
     */
    private String resourceId;
    /**
     * 视屏id
     */
    private String videoId;
    /**
     * 链接地址
     */
    private String sourceUrl;
    /**
     * 阅读原文
     */
    private String readSourceLink;
    /**
     * 描述信息抽取
     */
    private String linkAbstract;
    /**
     * 评论数
     */
    private String comment_count;
    /**
     * 点赞数
     */
    private String pralse_count;
    /**
     * 更新时间
     */
    private String updateTime;
    /**
     *点击量
     */
    private String readNum;
    /**
     * 文章阅读总量
     */
    private String readSum;
    /**
     * 是否为犟哥圈
     */
    private String isquan;
    /**
     * 是否删除
     */
    private String isdelete;
    /**
     * 是否成功
     */
    private int issucceed;
    /**
     * 隔组
     */
    private String updategroup;

    private List<DailyPhoto> photos;

    private String photoSize;

    /**
     * When photos is null an empty list is created and stored, so additions made through the
     * returned list persist in this object.
     */
    public List<DailyPhoto> getPhotos() {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        return photos;
    }

    public CircleInfo() {
    }

    public void setPhotos(List<DailyPhoto> photos) {
        this.photos = photos;
    }

    /**
     * Kept only in memory: writeToParcel skips it and CREATOR never sets it, so a parceled copy
     * must be given an adapter again.
     */
    private CircleCommentAdapter adapter;

    public CircleCommentAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CircleCommentAdapter adapter) {
        this.adapter = adapter;
    }

    public String getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(String photoSize) {
        this.photoSize = photoSize;
    }

    /**
     * Same lazy creation as getPhotos, applied to comments; getPraises below does the same for
     * praises.
     */
    public List<Comment> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Praise> getPraises() {
        if (praises == null) {
            praises = new ArrayList<>();
        }
        return praises;
    }

    public void setPraises(List<Praise> praises) {
        this.praises = praises;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        // Returns "" instead of the stored title whenever Util.isEmpty(title, "null") reports
        // true; the field is left untouched, so writeToParcel still writes the raw value.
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

    public String getIsvisibleArea() {
        return isvisibleArea;
    }

    public void setIsvisibleArea(String isvisibleArea) {
        this.isvisibleArea = isvisibleArea;
    }

    public String getIsforward() {
        return isforward;
    }

    public void setIsforward(String isforward) {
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

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getReadSourceLink() {
        return readSourceLink;
    }

    public void setReadSourceLink(String readSourceLink) {
        this.readSourceLink = readSourceLink;
    }

    public String getLinkAbstract() {
        return linkAbstract;
    }

    public void setLinkAbstract(String linkAbstract) {
        this.linkAbstract = linkAbstract;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getPralse_count() {
        return pralse_count;
    }

    public void setPralse_count(String pralse_count) {
        this.pralse_count = pralse_count;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getReadSum() {
        return readSum;
    }

    public void setReadSum(String readSum) {
        this.readSum = readSum;
    }

    public String getIsquan() {
        return isquan;
    }

    public void setIsquan(String isquan) {
        this.isquan = isquan;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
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

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeigh() {
        return heigh;
    }

    public void setHeigh(int heigh) {
        this.heigh = heigh;
    }

    public int getWidths() {
        return widths;
    }

    public void setWidths(int widths) {
        this.widths = widths;
    }

    public int getHeighs() {
        return heighs;
    }

    public void setHeighs(int heighs) {
        this.heighs = heighs;
    }

    /**
     * 0 signals that no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that createFromParcel reads back one for one: 23 strings,
     * 5 ints, updategroup and photoSize, the three typed lists, the user, then isCheck and
     * isPraise.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(userId);
        p.writeString(tag);
        p.writeString(title);
        p.writeString(content);
        p.writeString(isvisibleArea);
        p.writeString(isforward);
        p.writeString(sourceName);
        p.writeString(sourceId);
        p.writeString(linkType);
        p.writeString(photoUrl);
        p.writeString(resourceId);
        p.writeString(videoId);
        p.writeString(sourceUrl);
        p.writeString(readSourceLink);
        p.writeString(linkAbstract);
        p.writeString(comment_count);
        p.writeString(pralse_count);
        p.writeString(updateTime);
        p.writeString(readNum);
        p.writeString(readSum);
        p.writeString(isquan);
        p.writeString(isdelete);
        p.writeString(id);
        p.writeInt(issucceed);
        p.writeInt(width);
        p.writeInt(heigh);
        p.writeInt(widths);
        p.writeInt(heighs);
        p.writeString(updategroup);
        p.writeString(photoSize);
        // writeTypedList requires each element to implement Parcelable; a null list is written as
        // a marker that CREATOR turns into an empty list.
        p.writeTypedList(comments);
        p.writeTypedList(praises);
        p.writeTypedList(photos);
        // flags are passed through to the nested user, so any write hint given for this object
        // also applies to it.
        p.writeParcelable(user, flags);
        p.writeInt(isCheck);
        p.writeInt(isPraise);

    }
}
