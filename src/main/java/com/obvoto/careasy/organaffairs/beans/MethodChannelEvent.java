/*
 * Wraps one Flutter MethodChannel reference so it can be passed as an object; the field stays null
 * until setMethodChannel is called.
 */
package com.obvoto.careasy.organaffairs.beans;

import io.flutter.plugin.common.MethodChannel;

public class MethodChannelEvent {

    private MethodChannel methodChannel;

    public MethodChannel getMethodChannel() {
        return methodChannel;
    }

    public void setMethodChannel(MethodChannel methodChannel) {
        this.methodChannel = methodChannel;
    }
}
