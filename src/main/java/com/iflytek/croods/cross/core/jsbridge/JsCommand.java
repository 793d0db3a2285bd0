package com.iflytek.croods.cross.core.jsbridge;

/**
 * JS指令抽象类
 */
public abstract class JsCommand {

    /**
     * 执行命令
     */
    public abstract void execute(JsMessage response);

    /**
     * 命令执行完毕回调，默认不做处理
     */
    public void onFinish() {
    }
}
