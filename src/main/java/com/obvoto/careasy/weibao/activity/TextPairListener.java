/*
 * Single-method callback that passes two strings, named host and port, on input.
 */
package com.obvoto.careasy.weibao.activity;

/**
 * 双文本回调接口
 */
public interface TextPairListener {
    void onInput(String host, String port);
}
