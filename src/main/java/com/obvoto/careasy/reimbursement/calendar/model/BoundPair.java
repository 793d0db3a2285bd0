/*
 * Holds a start and an end value of type T, each with its own int index. setStart and setEnd
 * return this for chaining; the index setters return nothing.
 */
package com.obvoto.careasy.reimbursement.calendar.model;

public class BoundPair<T> {

    private int startIndex;
    private T start;
    private int endIndex;
    private T end;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public T getStart() {
        return start;
    }

    public BoundPair<T> setStart(T start) {
        this.start = start;
        return this;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public T getEnd() {
        return end;
    }

    public BoundPair<T> setEnd(T end) {
        this.end = end;
        return this;
    }

    /**
     * 判断边界是否完整
     *
     * @return true 边界完整
     */
    public boolean isComplete() {
        // Checks only the two values and ignores both indexes.
        return getStart() != null && getEnd() != null;
    }
}
