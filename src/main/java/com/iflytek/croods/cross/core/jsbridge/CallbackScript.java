/*
 * Builds the JavaScript text that calls the page function named by a callbackId with a plugin
 * result and, unless the callback is kept, calls croods.callbackDestroy for that id. buildWrapper
 * opens one or two try{...}finally{ blocks and leaves them open, and closingSuffix returns exactly
 * as many closing braces, so both results must come from the same instance for the script to
 * balance.
 */
package com.iflytek.croods.cross.core.jsbridge;

import com.iflytek.mobilex.hybrid.PluginResult;

public class CallbackScript {

    final String functionName;
    final PluginResult handler;

    /**
     * 构造js脚本生成器
     *
     * @param callbackId     原生插件方法调用时传入的 callbackId
     * @param pluginResult 原生插件执行结果。<br/>
     *                     <br/>
     *                     <strong>Note:</strong>{@code pluginResult == null} 或 {@code pluginResult.isKeepCallback() == false}  <br/>
     *                     &nbsp;&nbsp;函数执行完毕后会销毁 <code>callbackId</code> 对应的 JS function。
     */
    CallbackScript(PluginResult pluginResult, String callbackId) {
        // The callbackId becomes the JavaScript function name, so a missing id is rejected at
        // once.
        if (callbackId == null) {
            throw new NullPointerException();
        }
        this.functionName = callbackId;
        this.handler =  pluginResult;

    }

    /**
     * 选择闭合大括号
     *
     * @return 返回后缀
     */
    String closingSuffix() {
        // With no result, buildWrapper opens two blocks (the callback call and the destroy call),
        // so two braces close them.
        if (handler == null) {
            return "}}";
        }
        // 状态 -2 表示未返回结果
        if (handler.getStatus() == -2) {
            return "}";
        }
        // For example, with keepCallback false the destroy block is added after the callback
        // block, giving "}}"; with it true only one block is open.
        return handler.isKeepCallback() ? "}" : "}}";
    }

    /**
     * 构建js脚本
     *
     * @return 返回js脚本
     */
    String buildWrapper() {
        StringBuilder jsBuilder = new StringBuilder();
        if (handler == null) {
            // With no result, the callback is called with an empty argument list and then
            // destroyed by its quoted id.
            jsBuilder.append(String.format("try{%s(%s);}finally{", functionName, ""));
            jsBuilder.append(String.format("try{%s(%s);}finally{", "croods.callbackDestroy", "'" + functionName + "'"));
        } else if (handler.getStatus() == -2) {
            // 未返回结果
            jsBuilder.append(String.format("try{%s(%s);}finally{", "croods.callbackDestroy", functionName));
        } else {
            // 已返回结果
            jsBuilder.append(String.format("try{%s(%s);}finally{", functionName, handler.toJsonString()));
            // A kept callback stays alive in the page so later results can reach it again.
            if (!handler.isKeepCallback()) {  // 不需要保留回调,则执行回调清除操作
                jsBuilder.append(String.format("try{%s(%s);}finally{", "croods.callbackDestroy", "'" + functionName + "'"));
            }
        }
        return jsBuilder.toString();
    }
}
