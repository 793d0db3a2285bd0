package com.iflytek.mobilex.hybrid.plugin;

/**
 * 定制 Query 插件的实现规格
 */
public abstract class QueryPlugin extends Plugin {

    /**
     * 是否支持该指令
     * @param action 指令
     * @return true 支持， false 反之, null 不确定（交给更底层的 Plugin 处理）
     */
    public Boolean checkSupport(String action) {
        // Each check returns a three-state value; null defers the decision to a lower plugin, so
        // callers must handle null and not unbox it.
        return null;
    }

    /**
     * 是否已开启
     * @param action 指令
     * @return true 已开启， false 反之，null 不确定（交给更底层的 Plugin 处理）
     */
    public Boolean checkEnabled(String action) {
        return null;
    }

    /**
     *
     * 是否准备好
     *
     * @param action 指令
     * @return true 准备好了， false 反之，null 不确定（交给更底层的 Plugin 处理）
     */
    public Boolean checkReady(String action) {
        return null;
    }
}
