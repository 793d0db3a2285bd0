/*
 * Pairs a value of any type with an int position so both travel together. Either can be replaced
 * through its setter, and nothing checks the position's range or the value for null.
 */
package com.obvoto.careasy.drivertask.tongqin.bean;

/**
 * 已执行任务
 */

public class ExecutedTask<T> {
    T mExecutedTask;
    int position;

    public ExecutedTask(T executedTask, int position) {
        mExecutedTask = executedTask;
        this.position = position;
    }

    public T getExecutedTask() {
        return mExecutedTask;
    }

    public void setExecutedTask(T executedTask) {
        mExecutedTask = executedTask;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
