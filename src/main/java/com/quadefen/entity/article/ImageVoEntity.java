/*
 * Holds one image's id, availability string, two boolean flags, image URL, source fields, and
 * original and compressed width and height. It is Parcelable so an instance can cross Android
 * component boundaries. Setters and getters store and return values unchanged, with no checks or
 * defaults. writeToParcel flattens all thirteen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, restores them in exactly that order.
 */
package com.quadefen.entity.article;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageVoEntity implements Parcelable {
    private String id;
    private String isavailable;
    private boolean flag;
    private boolean validFlag;
    private String imageUrl;
    private String sourceId;
    private String sourceType;
    /**
     * The four size fields are plain ints with no range check, so zero or negative values are kept
     * and parceled as given.
     */
    private int originalWidth;
    private int originalHeight;
    private int compressWidth;
    private int compressHeight;
    private String imageSourceUrl;
    private String imageSourceType;

    public void setId(String id) {
        this.id = id;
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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setCompressWidth(int compressWidth) {
        this.compressWidth = compressWidth;
    }

    public void setCompressHeight(int compressHeight) {
        this.compressHeight = compressHeight;
    }

    public void setImageSourceUrl(String imageSourceUrl) {
        this.imageSourceUrl = imageSourceUrl;
    }

    public void setImageSourceType(String imageSourceType) {
        this.imageSourceType = imageSourceType;
    }

    public String getId() {
        return id;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getCompressWidth() {
        return compressWidth;
    }

    public int getCompressHeight() {
        return compressHeight;
    }

    public String getImageSourceUrl() {
        return imageSourceUrl;
    }

    public String getImageSourceType() {
        return imageSourceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the wire format, since the Parcel carries no field names and the reader
     * must consume the same types in the same positions. Any field that is added or moved has to
     * change here and in the Parcel constructor together, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.isavailable);
        // Each boolean becomes one byte, 1 for true and 0 for false. For example, flag true and
        // validFlag false write 1 and then 0.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.validFlag ? (byte) 1 : (byte) 0);
        // writeString accepts null, and readString later returns null for it, so unset string
        // fields round-trip as null.
        dest.writeString(this.imageUrl);
        dest.writeString(this.sourceId);
        dest.writeString(this.sourceType);
        dest.writeInt(this.originalWidth);
        dest.writeInt(this.originalHeight);
        dest.writeInt(this.compressWidth);
        dest.writeInt(this.compressHeight);
        dest.writeString(this.imageSourceUrl);
        dest.writeString(this.imageSourceType);
    }

    public ImageVoEntity() {
    }

    /**
     * Reads strings, bytes and ints in the exact write order. Reading an int where a string was
     * written would shift every field after it.
     */
    protected ImageVoEntity(Parcel in) {
        this.id = in.readString();
        this.isavailable = in.readString();
        // Any nonzero byte counts as true, so the 1 and 0 written above come back as true and
        // false.
        this.flag = in.readByte() != 0;
        this.validFlag = in.readByte() != 0;
        this.imageUrl = in.readString();
        this.sourceId = in.readString();
        this.sourceType = in.readString();
        this.originalWidth = in.readInt();
        this.originalHeight = in.readInt();
        this.compressWidth = in.readInt();
        this.compressHeight = in.readInt();
        this.imageSourceUrl = in.readString();
        this.imageSourceType = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
     * allocates an array of the requested size whose slots are null.
     */
    public static final Parcelable.Creator<ImageVoEntity> CREATOR = new Parcelable.Creator<ImageVoEntity>() {
        @Override
        public ImageVoEntity createFromParcel(Parcel source) {
            return new ImageVoEntity(source);
        }

        @Override
        public ImageVoEntity[] newArray(int size) {
            return new ImageVoEntity[size];
        }
    };
}
