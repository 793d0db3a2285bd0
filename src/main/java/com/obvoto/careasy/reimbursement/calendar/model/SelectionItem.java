/*
 * Pairs a date with start and end BoundPair<Date> ranges, a text range and a selected flag,
 * reusing instances through a static pool. Since the constructor is private, instances come from
 * obtain. startRange and endRange have no setters, so obtain is the only place they are set.
 */
package com.obvoto.careasy.reimbursement.calendar.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectionItem {

    private static final List<SelectionItem> pool = new ArrayList<>();

    private Date date;
    private BoundPair<Date> startRange;
    private BoundPair<Date> endRange;
    private BoundPair<String> textRange;
    private boolean selected = false;

    private SelectionItem() {

    }

    public Date getDate() {
        return date;
    }

    public SelectionItem setDate(Date date) {
        this.date = date;
        return this;
    }

    public BoundPair<Date> getStartRange() {
        return startRange;
    }

    public BoundPair<Date> getEndRange() {
        return endRange;
    }

    public SelectionItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public BoundPair<String> getTextRange() {
        return textRange;
    }

    public SelectionItem setTextRange(BoundPair<String> textRange) {
        this.textRange = textRange;
        return this;
    }

    /**
     * 获取一个实例对象
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @return 对象
     */
    public static SelectionItem obtain(BoundPair<Date> startDate, BoundPair<Date> endDate) {
        // Only the two ranges are assigned, so date and textRange are null and selected is false,
        // whether the instance is new or was reset by recycle.
        SelectionItem instance = pool.size() == 0 ? new SelectionItem() : pool.remove(0);
        instance.startRange = startDate;
        instance.endRange = endDate;

        return instance;
    }

    /**
     * 如果使用完对象，请调用此方法 防止多次创建对象
     */
    public void recycle() {
        // The identity check through contains keeps one object from being pooled twice. The ranges
        // are dropped, not recycled themselves.
        if (!pool.contains(this)) {
            date = null;
            startRange = null;
            endRange = null;
            textRange = null;
            selected = false;
            pool.add(this);
        }
    }
}
