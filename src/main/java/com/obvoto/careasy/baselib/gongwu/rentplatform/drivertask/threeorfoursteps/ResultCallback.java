package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps;

/**
 * Callback carrying a result string and a message string back to the caller.
 */
public interface ResultCallback {

    /**
     * 返回结果
     *
     * @param result  结果
     * @param message 消息
     */
    void onResult(String result, String message);
}
