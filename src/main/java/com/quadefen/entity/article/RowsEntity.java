/*
 * Holds one row's ids, creator and time strings, title, content and source fields, praise, comment
 * and read counts, a main image and an image list, author and source UserInfo, and comment and
 * praise lists of CRowsEntity. It also holds a background value drawn at random. It is Parcelable:
 * writeToParcel and the Parcel constructor share one fixed field order, and CREATOR links them for
 * Android. The list getters create empty lists on demand, and getSelfPraise turns an empty value
 * into "". getImgBackground draws a new entry from AppConstants.DRAWABLE_BG_LIST whenever the
 * stored value is 0 or -1.
 */
package com.quadefen.entity.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadefen.R;
import com.quadefen.entity.UserInfo;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RowsEntity implements Parcelable {
    private String id;
    private String createTime;
    private String createBy;
    private String isavailable;
    private boolean flag;
    private boolean validFlag;
    private String userId;
    private String title;
    private String tagName;
    private int type;
    private String dataType;
    private String linkType;
    private String rangeType;
    private String isForward;
    private long timeNode;
    private String content;
    private String abstractVal;
    private String sourceUrl;
    private int praiseCount;
    private int commentCount;
    private ImageVoEntity imageVo;
    private List<ImageVoEntity> imageVos;
    /**
     * Holds an entry taken from AppConstants.DRAWABLE_BG_LIST. Both constructors and
     * getImgBackground treat 0 and -1 as not yet chosen.
     */
    private int imgBackground;
    private int isCheck;
    private UserInfo userBaseVo;
    /**
     * Both lists hold CRowsEntity and stay null until set, read from a Parcel, or created by their
     * getters.
     */
    private List<CRowsEntity> commentVos;
    private List<CRowsEntity> praiseVos;
    private int readCount;
    /**
     * Kept raw here; only getSelfPraise maps an empty value to "", and writeToParcel writes the
     * raw field.
     */
    private String selfPraise;

    private String sourceId;
    private String sourceUserId;
    private String sourceUserName;
    private UserInfo sourceUserBaseVo;//表示原创者
    private int friendFlag;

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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public void setIsForward(String isForward) {
        this.isForward = isForward;
    }

    public void setTimeNode(long timeNode) {
        this.timeNode = timeNode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAbstractVal(String abstractVal) {
        this.abstractVal = abstractVal;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setImageVo(ImageVoEntity imageVo) {
        this.imageVo = imageVo;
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

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getTagName() {
        return tagName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getRangeType() {
        return rangeType;
    }

    public String getIsForward() {
        return isForward;
    }

    public long getTimeNode() {
        return timeNode;
    }

    public String getContent() {
        return content;
    }

    public String getAbstractVal() {
        return abstractVal;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public ImageVoEntity getImageVo() {
        return imageVo;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int pralseCount) {
        this.praiseCount = pralseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public RowsEntity() {
        // 随机背景图
        if (imgBackground == 0 || imgBackground == -1) {
            // The bounds passed are 0 and size minus one, the first and last index of the list.
            // For a list of five, the bounds are 0 and 4, and the chosen entry is stored so it
            // stays fixed for this instance.
            int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);
            imgBackground = AppConstants.DRAWABLE_BG_LIST.get(i);
        }

    }

    public UserInfo getUserBaseVo() {
        return userBaseVo;
    }

    public void setUserBaseVo(UserInfo userBaseVo) {
        this.userBaseVo = userBaseVo;
    }

    public UserInfo getSourceUserBaseVo() {
        return sourceUserBaseVo;
    }

    public void setSourceUserBaseVo(UserInfo sourceUserBaseVo) {
        this.sourceUserBaseVo = sourceUserBaseVo;
    }

    /**
     * Replaces a null list with a new empty ArrayList and keeps it, so callers can add to the
     * returned list directly and later calls see the same list. writeToParcel uses the field
     * itself, so a list never fetched through here is written as null.
     */
    public List<ImageVoEntity> getImageVos() {
        if (imageVos == null)
            imageVos = new ArrayList<>();
        return imageVos;
    }

    public void setImageVos(List<ImageVoEntity> imageVos) {
        this.imageVos = imageVos;
    }

    /**
     * A value set through setImgBackground or read from a Parcel is returned as is unless it is 0
     * or -1. Only those two values trigger a random pick. The pick is stored, so repeated calls on
     * one instance give the same background.
     */
    public int getImgBackground() {
        if (imgBackground == 0 || imgBackground == -1) {
            int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);
            imgBackground = AppConstants.DRAWABLE_BG_LIST.get(i);
        }
        return imgBackground;
    }

    /**
     * Ignores all state and returns the same drawable constant on every call.
     */
    public int getImgWhiteBackground() {
        return  R.drawable.draw_bg_white_two;
    }

    /**
     * Same lazy creation as getImageVos, so the returned list is never null and is shared with
     * this object.
     */
    public List<CRowsEntity> getCommentVos() {
        if (null == commentVos)
            commentVos = new ArrayList<>();
        return commentVos;
    }

    public void setCommentVos(List<CRowsEntity> commentVos) {
        this.commentVos = commentVos;
    }

    public List<CRowsEntity> getPraiseVos() {
        if (null == praiseVos)
            praiseVos = new ArrayList<>();
        return praiseVos;
    }

    public void setPraiseVos(List<CRowsEntity> praiseVos) {
        this.praiseVos = praiseVos;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    /**
     * Returns "" in place of any value Util.isEmpty reports as empty. The stored field is left
     * unchanged.
     */
    public String getSelfPraise() {
        if (Util.isEmpty(selfPraise)) {
            return "";
        }
        return selfPraise;
    }

    public void setSelfPraise(String selfPraise) {
        this.selfPraise = selfPraise;
    }

    public int getFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(int friendFlag) {
        this.friendFlag = friendFlag;
    }

    public void setImgBackground(int imgBackground) {
        this.imgBackground = imgBackground;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixes the Parcel layout that the Parcel constructor reads back field for field. type is
     * written between title and tagName, and dataType after imageVos, not in declaration order.
     * Both methods must therefore change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createTime);
        dest.writeString(this.createBy);
        dest.writeString(this.isavailable);
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.validFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.userId);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.tagName);
        dest.writeString(this.linkType);
        dest.writeString(this.rangeType);
        dest.writeString(this.isForward);
        dest.writeLong(this.timeNode);
        dest.writeString(this.content);
        dest.writeString(this.abstractVal);
        dest.writeString(this.sourceUrl);
        dest.writeInt(this.praiseCount);
        dest.writeInt(this.commentCount);
        // imageVo goes in as a nested Parcelable with flags 0. writeTypedList then writes each
        // ImageVoEntity through its own writeToParcel.
        dest.writeParcelable(this.imageVo, 0);
        dest.writeTypedList(this.imageVos);
        dest.writeString(this.dataType);
        dest.writeInt(this.imgBackground);
        dest.writeInt(this.isCheck);
        // UserInfo goes through Java serialization rather than Parcelable. writeSerializable
        // accepts it only because UserInfo is Serializable, and the reader casts it back.
        dest.writeSerializable(this.userBaseVo);
        // Each CRowsEntity is written through its own writeToParcel, matching the
        // CRowsEntity.CREATOR used on read.
        dest.writeTypedList(this.commentVos);
        dest.writeTypedList(this.praiseVos);

        dest.writeInt(this.readCount);
        dest.writeString(this.selfPraise);
        dest.writeString(this.sourceId);
        dest.writeString(this.sourceUserId);
        dest.writeString(this.sourceUserName);
        dest.writeSerializable(this.sourceUserBaseVo);
        dest.writeInt(this.friendFlag);
    }

    /**
     * Repeats the random background pick of the no-argument constructor, since this constructor
     * does not call it. The later read of imgBackground overwrites that pick with the parceled
     * value. A parceled 0 or -1 is replaced only when getImgBackground is called.
     */
    protected RowsEntity(Parcel in) {
        if (imgBackground == 0 || imgBackground == -1) {
            int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);
            imgBackground = AppConstants.DRAWABLE_BG_LIST.get(i);
        }

        this.id = in.readString();
        this.createTime = in.readString();
        this.createBy = in.readString();
        this.isavailable = in.readString();
        this.flag = in.readByte() != 0;
        this.validFlag = in.readByte() != 0;
        this.userId = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.tagName = in.readString();
        this.linkType = in.readString();
        this.rangeType = in.readString();
        this.isForward = in.readString();
        this.timeNode = in.readLong();
        this.content = in.readString();
        this.abstractVal = in.readString();
        this.sourceUrl = in.readString();
        this.praiseCount = in.readInt();
        this.commentCount = in.readInt();
        // The class loader of ImageVoEntity is used to find its CREATOR. A null written for
        // imageVo reads back as null.
        this.imageVo = in.readParcelable(ImageVoEntity.class.getClassLoader());
        // A list written as null comes back null here, and getImageVos then supplies an empty one.
        this.imageVos = in.createTypedArrayList(ImageVoEntity.CREATOR);
        this.dataType = in.readString();
        this.imgBackground = in.readInt();
        this.isCheck = in.readInt();
        // The cast matches the UserInfo written at this position. A null written for userBaseVo
        // reads back as null.
        this.userBaseVo = (UserInfo) in.readSerializable();
        this.commentVos = in.createTypedArrayList(CRowsEntity.CREATOR);
        this.praiseVos = in.createTypedArrayList(CRowsEntity.CREATOR);
        this.readCount = in.readInt();
        this.selfPraise = in.readString();
        this.sourceId = in.readString();
        this.sourceUserId = in.readString();
        this.sourceUserName = in.readString();
        this.sourceUserBaseVo = (UserInfo) in.readSerializable();
        this.friendFlag = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild rows. createFromParcel always goes
     * through the Parcel constructor above.
     */
    public static final Parcelable.Creator<RowsEntity> CREATOR = new Parcelable.Creator<RowsEntity>() {
        @Override
        public RowsEntity createFromParcel(Parcel source) {
            return new RowsEntity(source);
        }

        @Override
        public RowsEntity[] newArray(int size) {
            return new RowsEntity[size];
        }
    };


}
