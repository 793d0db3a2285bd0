/*
 * Declares a one-method interface whose onDone takes no arguments and returns nothing.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity;

public interface Callback2 {
    void onDone();
}
