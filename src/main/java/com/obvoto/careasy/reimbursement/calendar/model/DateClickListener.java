package com.obvoto.careasy.reimbursement.calendar.model;

import java.util.Date;

/**
 * Called once for each tap on a date cell, independent of the selection callbacks.
 */
public interface DateClickListener {

    /**
     * 日期单元格点击事件
     *
     * @param date 日期
     */
    void onDateClick(Date date);
}
