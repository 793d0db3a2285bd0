/*
 * Holds one set of filter criteria as plain serializable fields and reports through isEmpty
 * whether any criterion has been set. The getters and setters only read and write fields, and
 * isEmpty is the one place that interprets them.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean;

import android.text.TextUtils;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class FilterData implements Serializable {
    FilterType mFilterType;
    private String mGlobalTrip,mDispatchTime,mDiaoboType,mTimeType,mStartTime,mEndTime;
    /**
     * Not consulted by isEmpty; it is set through the boolean overload of setTimeType.
     */
    private boolean mIsTimeType = false;
    private List<String> mOrderType;




    public String getmGlobalTrip() {
        return mGlobalTrip;
    }

    public void setmGlobalTrip(String mGlobalTrip) {
        this.mGlobalTrip = mGlobalTrip;
    }

    public List getmOrderType() {
        return mOrderType;
    }

    public void setmOrderType(List mOrderType) {
        this.mOrderType = mOrderType;
    }

    public String getmDispatchTime() {
        return mDispatchTime;
    }

    public void setmDispatchTime(String mDispatchTime) {
        this.mDispatchTime = mDispatchTime;
    }

    public String getmDiaoboType() {
        return mDiaoboType;
    }

    public void setmDiaoboType(String mDiaoboType) {
        this.mDiaoboType = mDiaoboType;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getTimeType() {
        return mTimeType;
    }

    public void setTimeType(String mTimeType) {
        this.mTimeType = mTimeType;
    }

    public boolean isTimeType() {
        return mIsTimeType;
    }

    public void setTimeType(boolean mIsTimeType) {
        this.mIsTimeType = mIsTimeType;
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    public void setFilterType(FilterType mFilterType) {
        this.mFilterType = mFilterType;
    }

    /**
     * Returns false as soon as any one criterion is present, and true only when all of them are
     * absent.
     */
    public boolean isEmpty() {
        if (!TextUtils.isEmpty(mTimeType)) {
            return false;
        }
        // The date range counts only when both ends are non-empty; for example, a start time with
        // a null end time and nothing else set still yields true.
        if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
            return false;
        }
        if (!JsonUtils.isBlank(mDispatchTime)) {
            return false;
        }
        if (!JsonUtils.isBlank(mDiaoboType)) {
            return false;
        }

        if (!JsonUtils.isBlank(mGlobalTrip)) {
            return false;
        }

        // An order type list counts only when it has at least one element, so null and empty lists
        // are treated alike.
        if((mOrderType != null) && (mOrderType.size() > 0))
            return false;

        if (mFilterType != null) {
            return false;
        }
        return true;
    }
}
