/*
 * Groups a list of Daily items under a time label and a count string, together with two grid
 * adapters and a change flag kept only in memory. The getters for time, count and dailies replace
 * empty or null values when read and store the replacement, so later reads get the same object.
 */
package com.quadefen.bean;

import com.quadefen.adapter.CheckDailyGridViewAdapter;
import com.quadefen.adapter.DailyGridViewAdapter;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class DailyGrouping {
    /*时间*/
    private String time;
    /*数量*/
    private String count;
    private List<Daily> dailies;
    private CheckDailyGridViewAdapter checkDailyGridViewAdapters;
    private boolean isChange;

    private DailyGridViewAdapter dailyGridViewAdapter;

    public String getTime() {
        // When Util.isEmpty reports true the field is overwritten with "", so this getter never
        // returns null; getCount does the same.
        if (Util.isEmpty(time)) {
            time = "";
        }
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        if (Util.isEmpty(count)) {
            count = "";
        }
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Daily> getDailies() {
        if (dailies == null) {
            dailies = new ArrayList<>();
        }
        return dailies;
    }

    public void setDailies(List<Daily> dailies) {
        this.dailies = dailies;
    }

    public CheckDailyGridViewAdapter getCheckDailyGridViewAdapters() {
        return checkDailyGridViewAdapters;
    }

    public void setCheckDailyGridViewAdapters(CheckDailyGridViewAdapter checkDailyGridViewAdapters) {
        this.checkDailyGridViewAdapters = checkDailyGridViewAdapters;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    public DailyGridViewAdapter getDailyGridViewAdapter() {
        return dailyGridViewAdapter;
    }

    public void setDailyGridViewAdapter(DailyGridViewAdapter dailyGridViewAdapter) {
        this.dailyGridViewAdapter = dailyGridViewAdapter;
    }
}
