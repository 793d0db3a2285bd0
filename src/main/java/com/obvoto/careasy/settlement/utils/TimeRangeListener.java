/*
 * Callbacks for a chosen time range and a monthly-mode toggle.
 */
package com.obvoto.careasy.settlement.utils;

/**
 * 时间范围选择监听器
 */
public interface TimeRangeListener {
    void onTimeRangeSelected(String timeType, String startTime, String endTime);

    void onTimeTypeChanged(boolean isMonthly);
}
