/*
 * Single no-argument callback for notifying a listener that an action happened.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter;

public interface JiaoCheActionListener {

    public void onAction();
}
