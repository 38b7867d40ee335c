/*
 * Holds two ints, linkCount and dailyCount, through plain accessors with no checks. Both read 0
 * until they are set.
 */
package com.quadefen.entity.article;

public class LinkCountVoEntity {
    private int linkCount;
    private int dailyCount;

    public void setLinkCount(int linkCount) {
        this.linkCount = linkCount;
    }

    public void setDailyCount(int dailyCount) {
        this.dailyCount = dailyCount;
    }

    public int getLinkCount() {
        return linkCount;
    }

    public int getDailyCount() {
        return dailyCount;
    }
}
