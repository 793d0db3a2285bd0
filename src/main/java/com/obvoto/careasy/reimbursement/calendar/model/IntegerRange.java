/*
 * An Integer BoundPair whose values and indexes all start at -1, so isComplete is already true.
 */
package com.obvoto.careasy.reimbursement.calendar.model;

public class IntegerRange extends BoundPair<Integer> {

    public IntegerRange() {
        setStart(-1);
        setStartIndex(-1);
        setEnd(-1);
        setEndIndex(-1);
    }

    /**
     * 判断数值是否在当前区间中
     *
     * @param value 数值
     * @return true 在区间中
     */
    public boolean containsValue(int value) {
        // Both ends are inclusive. A null bound throws NullPointerException on unboxing.
        return value >= getStart() && value <= getEnd();
    }
}
