/*
 * Single no-argument callback interface for signalling that an action happened.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter;

public interface JiaoCheCallback {
    public void onAction();
}
