/*
 * Callbacks that report a keyword as the user types and when it is submitted.
 */
package com.obvoto.careasy.establishmanage.listener;

/**
 * 输入框输入内容状态（数值）
 *
 */
public interface OrganKeywordListener {

    /**
     *
     * @param keyword 添加的keyword内容
     */
    void onKeywordChanged(String keyword);

    void onKeywordSubmitted(String keyword);
}
