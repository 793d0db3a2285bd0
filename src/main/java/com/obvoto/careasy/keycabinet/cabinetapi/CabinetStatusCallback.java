package com.obvoto.careasy.keycabinet.cabinetapi;

import java.util.Map;

/**
 * Listener for cabinet events; one method per bind, unbind and online state change, each taking a
 * reserved map argument.
 */
public interface CabinetStatusCallback {

    /**
     * 钥匙绑定还领钥匙成功，
     * @param msg 保留字段
     */
    void onBindKeyIn(Map<String, String> msg);

    /**
     * 钥匙绑定拿钥匙成功
     * @param msg 保留字段
     */
    void onBindKeyOut(Map<String, String> msg);

    /**
     * 钥匙解绑成功
     * @param msg 保留字段
     */
    void onUnbindKey(Map<String, String> msg);

    /**
     * 钥匙柜上线成功
     * @param msg 保留字段
     */
    void onCabinetOnline(Map<String, String> msg);

    /**
     * 钥匙柜下线
     * @param msg 保留字段
     */
    void onCabinetOffline(Map<String, String> msg);

}
