/*
 * Holds vehicle-track filter choices: a time type string, a custom start/end range, hour and
 * minute values, a boolean flag and a FilterType. isEmpty reports whether any filter that counts
 * is set.
 */
package com.obvoto.careasy.cartrack.bean;

import android.text.TextUtils;

public class FilterData {

    private String  mStartTime;
    private String  mEndTime;
    private String  hourNum;
    private String  minuteNum;
    private String  mTimeType;
    private boolean mIsTimeType = false;
    private FilterType mFilterType;

    public String getStartTime() {
        return mStartTime;
    }

    public String getHourNum() {
        return hourNum;
    }

    public void setHourNum(String hourNum) {
        this.hourNum = hourNum;
    }

    public String getMinuteNum() {
        return minuteNum;
    }

    public void setMinuteNum(String minuteNum) {
        this.minuteNum = minuteNum;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public String getTimeType() {
        return mTimeType;
    }

    public void setTimeType(String timeType) {
        mTimeType = timeType;
    }

    public boolean isTimeType() {
        return mIsTimeType;
    }

    /**
     * Overload of setTimeType taking a boolean. It sets mIsTimeType, while the String overload
     * sets mTimeType.
     */
    public void setTimeType(boolean timeType) {
        mIsTimeType = timeType;
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    public void setFilterType(FilterType filterType) {
        mFilterType = filterType;
    }

    /**
     * Returns false once one filter is found: a non-empty time type, both times set, or a
     * FilterType. Hour, minute and the flag are ignored. Example: start set, end null, no type, no
     * FilterType gives true.
     */
    public boolean isEmpty() {
        if(!TextUtils.isEmpty(mTimeType)) {
            return false;
        }
        if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
            return false;
        }
        if(mFilterType != null) {
            return false;
        } else {
            return true;
        }
    }

}
