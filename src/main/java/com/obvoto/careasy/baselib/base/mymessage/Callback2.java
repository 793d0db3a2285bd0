/*
 * Signals completion through a single onComplete method that takes no arguments and returns
 * nothing.
 */
package com.obvoto.careasy.baselib.base.mymessage;

public interface Callback2 {

    void onComplete();

}
