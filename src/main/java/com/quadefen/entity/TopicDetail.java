/*
 * Holds one post with its text, tags, counts, images, author, comment list and praise list, plus a
 * background drawable id. The background is picked at random from AppConstants.DRAWABLE_BG_LIST
 * whenever it is 0 or -1: in the no-argument constructor, in getImgBackground and at the start of
 * the Parcel constructor. writeToParcel and TopicDetail(Parcel) must keep the same field order and
 * types, since the author is written as Serializable while images, comments and praise use typed
 * lists. The list getters create and store an empty list when the field is null.
 */
package com.quadefen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadefen.entity.article.ImageVoEntity;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型实体
 *
 */
public class TopicDetail implements Parcelable {


    private String id;// id
    private String createTime;// 创建时间
    private String createBy;// 创建人
    private String isavailable;// 逻辑删除标志
    /**
     * Both flags travel through the Parcel as one byte each, 1 for true and 0 for false.
     */
    private boolean flag;
    private boolean validFlag;
    private String userId;// userId
    private String title;// 文字标题
    private int type;//帖子类型
    private String tagName;// 标签名
    private String linkType;// 链接类型
    private String rangeType;// 传播优先级
    private String isForward;// 是否转发
    private long timeNode;// 时间戳
    private String content;// 文字内容
    private String abstractVal;// 文字摘要
    private String sourceUrl;// 链接参数

    /**
     * Counts are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String pralseCount;//点赞数量
    private String commentCount;//评论数量
    private int praiseType;//是否已点赞

    /**
     * Written with writeParcelable and read back with ImageVoEntity's class loader.
     */
    private ImageVoEntity imageVo;// 主图链接路径
    private List<ImageVoEntity> imageVos;
    private String dataType;
    private List<CRowsEntity> commentVos;  //评论列表
    /**
     * Written with writeSerializable, so UserInfo must implement Serializable for writeToParcel to
     * compile.
     */
    private UserInfo userBaseVo;
    /**
     * Drawable id taken from DRAWABLE_BG_LIST; both 0 and -1 mean no background chosen yet.
     */
    private int imgBackground;//背景图片
    private int isCheck;//是否审核
    private List<CRowsEntity> praiseVos;//点赞列表


    /**
     * imgBackground still holds its default 0 here, so the check always passes and a random entry
     * is picked. Passing size() - 1 as the upper bound, for example 3 for a four-entry list, keeps
     * the index inside the list, which must hold at least one entry because get is called with the
     * chosen index.
     */
    public TopicDetail() {
        if (imgBackground == 0 || imgBackground == -1) {
            int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);
            this.imgBackground = AppConstants.DRAWABLE_BG_LIST.get(i);
        }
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


    public String getPralseCount() {
        return pralseCount;
    }

    public void setPralseCount(String pralseCount) {
        this.pralseCount = pralseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseType() {
        return praiseType;
    }

    public void setPraiseType(int praiseType) {
        this.praiseType = praiseType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public UserInfo getUserBaseVo() {
        return userBaseVo;
    }

    public void setUserBaseVo(UserInfo userBaseVo) {
        this.userBaseVo = userBaseVo;
    }

    /**
     * The created list is stored in the field, so items added through the returned list stay with
     * this object; setting null brings back the lazy creation.
     */
    public List<ImageVoEntity> getImageVos() {
        if (imageVos == null) {
            imageVos = new ArrayList<>();
        }
        return imageVos;
    }

    public void setImageVos(List<ImageVoEntity> imageVos) {
        this.imageVos = imageVos;
    }

    public List<CRowsEntity> getCommentVos() {
        if (commentVos == null) {
            commentVos = new ArrayList<>();
        }
        return commentVos;
    }

    public void setCommentVos(List<CRowsEntity> commentVos) {
        this.commentVos = commentVos;
    }

    public List<CRowsEntity> getPraiseVos() {
        if (praiseVos == null) {
            praiseVos = new ArrayList<>();
        }
        return praiseVos;
    }

    public void setPraiseVos(List<CRowsEntity> praiseVos) {
        this.praiseVos = praiseVos;
    }


    /**
     * Picks again if a setter or the Parcel left 0 or -1; once picked, the value is stored, so
     * later calls return the same background.
     */
    public int getImgBackground() {
        if (imgBackground == 0 || imgBackground == -1) {
            int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);
            imgBackground = AppConstants.DRAWABLE_BG_LIST.get(i);
        }
        return imgBackground;
    }

    /**
     * Passing 0 or -1 makes the next getImgBackground call choose a new random background.
     */
    public void setImgBackground(int imgBackground) {
        this.imgBackground = imgBackground;
    }


    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with TopicDetail(Parcel); a new field must be written and
     * read at the same position in both methods, or every later field is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createTime);
        dest.writeString(this.createBy);
        dest.writeString(this.isavailable);
        dest.writeByte(flag ? (byte) 1 : (byte) 0);
        dest.writeByte(validFlag ? (byte) 1 : (byte) 0);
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
        dest.writeString(this.pralseCount);
        dest.writeString(this.commentCount);
        dest.writeInt(praiseType);
        dest.writeParcelable(this.imageVo, 0);
        // A null list is written as a null marker and comes back as null, after which the list
        // getters return an empty list.
        dest.writeTypedList(imageVos);
        dest.writeString(this.dataType);
        // Written after the constructor's choice, so the receiving side keeps the sender's
        // background instead of drawing a new one.
        dest.writeInt(this.imgBackground);
        dest.writeInt(this.isCheck);
        dest.writeSerializable(this.userBaseVo);
        dest.writeTypedList(commentVos);
        dest.writeTypedList(praiseVos);
    }

    /**
     * The random pick here is replaced by the parcelled value at the imgBackground read below. If
     * that value is 0 or -1, getImgBackground picks again later.
     */
    public TopicDetail(Parcel in) {
        if (imgBackground == 0 || imgBackground == -1) {
            int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);
            imgBackground = AppConstants.DRAWABLE_BG_LIST.get(i);
        }

        this.id = in.readString();
        this.createTime = in.readString();
        this.createBy = in.readString();
        this.isavailable = in.readString();
        this.flag = in.readByte() != 0;
        // Reads the same one-byte form as flag above: any nonzero byte means true.
        this.validFlag = !(in.readByte() == 0);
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
        this.pralseCount = in.readString();
        this.commentCount = in.readString();
        this.praiseType=in.readInt();
        this.imageVo = in.readParcelable(ImageVoEntity.class.getClassLoader());
        this.imageVos = in.createTypedArrayList(ImageVoEntity.CREATOR);
        this.dataType = in.readString();
        this.imgBackground = in.readInt();
        this.isCheck = in.readInt();
        // Reads back whatever writeSerializable stored, including null, and casts it to UserInfo.
        this.userBaseVo = (UserInfo) in.readSerializable();
        // Comments and praise entries share the CRowsEntity element type, so both lists are
        // rebuilt with the same CREATOR.
        this.commentVos = in.createTypedArrayList(CRowsEntity.CREATOR);
        this.praiseVos = in.createTypedArrayList(CRowsEntity.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild a TopicDetail from a Parcel; newArray
     * returns an array of the given size holding only nulls.
     */
    public static final Creator<TopicDetail> CREATOR = new Creator<TopicDetail>() {
        @Override
        public TopicDetail createFromParcel(Parcel source) {
            return new TopicDetail(source);
        }

        @Override
        public TopicDetail[] newArray(int size) {
            return new TopicDetail[size];
        }
    };
}
