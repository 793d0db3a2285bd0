/*
 * Single callback that asks the implementer to load the data again.
 */
package com.obvoto.careasy.establishmanage.listener;

/**
 * 重新加载数据
 *
 */
public interface RetryListener {

    void onRetry();

}
