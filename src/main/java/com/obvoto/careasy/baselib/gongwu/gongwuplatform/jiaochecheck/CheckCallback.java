/*
 * A single callback that a caller invokes when a check has finished.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck;

/**
 * 检查完成回调
 **/
public interface CheckCallback {
    public abstract void onCheckDone();
}
