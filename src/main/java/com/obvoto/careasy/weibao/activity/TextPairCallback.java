/*
 * Single-method callback that passes two strings, named host and port, on selection.
 */
package com.obvoto.careasy.weibao.activity;

/**
 * 双文本回调接口
 */
public interface TextPairCallback {
    void onSelect(String host, String port);
}
