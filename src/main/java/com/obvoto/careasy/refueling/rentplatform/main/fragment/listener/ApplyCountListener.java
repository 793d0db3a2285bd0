/*
 * Callback pair for the pending-approval count: replace it, or lower it.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment.listener;

/**
 * 待审核数量的回调
 */
public interface ApplyCountListener {
    void updateNewApplyCount(String applyCount);
    void decrementNewApplyCount(String applyCount);
}
