/*
 * Callbacks that report a chosen organization id as it changes and when confirmed.
 */
package com.obvoto.careasy.establishmanage.listener;

/**
 * 选择的机构数值
 *
 */
public interface OrganSelectListener {

    /**
     *
     * @param organid 选择的机构id
     */
    void onOrganChanged(String organid);

    void onOrganSubmitted(String organid);
}
