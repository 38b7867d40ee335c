package com.quadefen.bean;

import com.quadefen.entity.UserInfo;

import java.io.Serializable;
import java.util.List;

public class FriendInfo implements Serializable {
    private static final long serialVersionUID = -6229025494722670255L;
    /**
     * Holds UserInfo from com.quadefen.entity, not the bean-package UserInfo that CircleInfo
     * parcels.
     */
    private List<UserInfo> friendUserVo;

    public List<UserInfo> getFriendUserVo() {
        return friendUserVo;
    }

    public void setFriendUserVo(List<UserInfo> friendUserVo) {
        this.friendUserVo = friendUserVo;
    }
}
