package com.obvoto.careasy.reimbursement.calendar.model;

import java.util.Date;

/**
 * Callers get separate callbacks for a range selection and for a single date selection.
 */
public interface DateSelectionListener {

    /**
     * 范围选择监听
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    void onRangeSelected(Date startDate, Date endDate);

    /**
     * 单个日期选择监听
     *
     * @param date 日期
     */
    void onDateSelected(Date date);
}
