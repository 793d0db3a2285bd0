/*
 * Single-method callback that passes two strings, named host and port, on confirmation.
 */
package com.obvoto.careasy.weibao.activity;

/**
 * 双文本回调接口
 */
public interface TextPairConfirmListener {
    void onConfirm(String host, String port);
}
