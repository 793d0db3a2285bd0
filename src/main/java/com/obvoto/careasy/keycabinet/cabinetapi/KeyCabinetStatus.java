package com.obvoto.careasy.keycabinet.cabinetapi;

/**
 * <p>Description:钥匙柜状态，不同定义</p >
 */
public enum KeyCabinetStatus {

    /**
     * 绑定还钥匙成功
     */
    BIND_KEY_IN,

    /**
     * 绑定拿钥匙成功
     */
    BIND_KEY_OUT,

    /**
     * 解绑成功
     */
    UNBIND_KEY
}
