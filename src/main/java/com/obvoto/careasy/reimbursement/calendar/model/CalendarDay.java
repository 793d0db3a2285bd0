/*
 * Describes one calendar cell by day, index, a rangeStart/rangeEnd pair, display text and label.
 * Instances are reused through a static pool. Because the constructor is private, instances come
 * only from obtain, and recycle resets one and hands it back to the pool.
 */
package com.obvoto.careasy.reimbursement.calendar.model;

import java.util.ArrayList;
import java.util.List;

public class CalendarDay {
    /**
     * The pool is shared by every caller: obtain takes from the front and recycle appends to the
     * end.
     */
    private static final List<CalendarDay> pool = new ArrayList<>();

    private int day;
    private int index;
    private int rangeStart;
    private int rangeEnd;
    private String text;
    private String label;

    private CalendarDay() {
    }

    public int getDay() {
        return day;
    }

    public CalendarDay setDay(int day) {
        this.day = day;
        return this;
    }

    /**
     * 索引在 0..31 之间时返回 index + 1，否则返回空字符串
     */
    public String formatIndex() {
        String result = "";
        // For example, obtain(5, 4, "5") gives a formatIndex of "5". After recycle sets index to
        // -1, it gives "".
        if (index >= 0 && index <= 31)
            result = String.valueOf(index + 1);
        return result;
    }

    public int getIndex() {
        return index;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public CalendarDay setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
        return this;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    public CalendarDay setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
        return this;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public CalendarDay setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * 如果使用完对象，请调用此方法 防止多次创建对象
     */
    public void recycle() {
        // contains uses equals, which is not overridden here, so it tests identity. That keeps the
        // same object from entering the pool twice.
        if (!pool.contains(this)) {
            day = 0;
            index = -1;
            rangeStart = 0;
            rangeEnd = 0;
            text = "";
            label = null;
            pool.add(this);
        }
    }

    /**
     * 获取一个实例对象
     *
     * @param day   日期
     * @param index 日期索引
     * @param text  显示文字
     * @return 对象
     */
    public static CalendarDay obtain(int day, int index, String text) {
        CalendarDay instance = pool.size() == 0 ? new CalendarDay() : pool.remove(0);
        instance.day = day;
        instance.index = index;
        // The range starts as the single day: obtain(7, 6, "7") gives rangeStart 7 and rangeEnd 7.
        // label is not set here, so it is null on both new and reused instances.
        instance.rangeStart = day;
        instance.rangeEnd = day;
        instance.text = text;
        return instance;
    }
}
