/*
 * Bundles a LinkCountVoEntity, paired link and daily lists of GroupCountVosEntity and
 * PageCountVos, a BaseUser, two boolean flags and an int friendFlag behind plain getters and
 * setters. Nothing is copied or defaulted. Each list getter returns the very list that was set, or
 * null if none was, so callers must check for null. Any change a caller makes to a returned list
 * is seen through this object. Unlike GroupCountVosEntity, which its group lists hold, this class
 * is not Parcelable.
 */
package com.quadefen.entity.article;

import com.quadefen.entity.BaseUser;

import java.util.List;

public class ObjEntity {
    private boolean flag;
    private boolean validFlag;
    private LinkCountVoEntity linkCountVo;
    /**
     * The link and daily data use the same two element types, one list of each per kind.
     */
    private List<GroupCountVosEntity> linkGroupCountVos;
    private List<PageCountVos> linkPageCountVos;
    private List<GroupCountVosEntity> dailyGroupCountVos;
    private List<PageCountVos> dailyPageCountVos;
    private BaseUser userTypeVo;
    /**
     * An int rather than a boolean, so whatever value is set is kept as given.
     */
    private int friendFlag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setValidFlag(boolean validFlag) {
        this.validFlag = validFlag;
    }

    public void setLinkCountVo(LinkCountVoEntity linkCountVo) {
        this.linkCountVo = linkCountVo;
    }

    public void setLinkGroupCountVos(List<GroupCountVosEntity> linkGroupCountVos) {
        this.linkGroupCountVos = linkGroupCountVos;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isValidFlag() {
        return validFlag;
    }

    public LinkCountVoEntity getLinkCountVo() {
        return linkCountVo;
    }

    public List<GroupCountVosEntity> getLinkGroupCountVos() {
        return linkGroupCountVos;
    }

    public List<PageCountVos> getLinkPageCountVos() {
        return linkPageCountVos;
    }

    public void setLinkPageCountVos(List<PageCountVos> linkPageCountVos) {
        this.linkPageCountVos = linkPageCountVos;
    }

    public List<GroupCountVosEntity> getDailyGroupCountVos() {
        return dailyGroupCountVos;
    }

    public void setDailyGroupCountVos(List<GroupCountVosEntity> dailyGroupCountVos) {
        this.dailyGroupCountVos = dailyGroupCountVos;
    }

    public List<PageCountVos> getDailyPageCountVos() {
        return dailyPageCountVos;
    }

    public void setDailyPageCountVos(List<PageCountVos> dailyPageCountVos) {
        this.dailyPageCountVos = dailyPageCountVos;
    }

    public BaseUser getUserTypeVo() {
        return userTypeVo;
    }

    public void setUserTypeVo(BaseUser userTypeVo) {
        this.userTypeVo = userTypeVo;
    }

    public int getFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(int friendFlag) {
        this.friendFlag = friendFlag;
    }
}
