/*
 * Base class for hybrid plugins. initialize stores the name, activity bridge, host page and
 * options, then calls onInit. Every other hook has a default: it does nothing, returns null or
 * false, or returns true for isEnabled, while openUri throws FileNotFoundException, so subclasses
 * override only what they handle. A static counter hands out activity request codes.
 */
package com.iflytek.mobilex.hybrid.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.croods.cross.core.resource.JsCallState;
import com.iflytek.mobilex.hybrid.ActivityBridge;
import com.iflytek.mobilex.hybrid.JsCallback;
import com.iflytek.mobilex.hybrid.Options;
import com.iflytek.mobilex.hybrid.PluginHost;

import java.io.FileNotFoundException;

import org.json.JSONException;

/**
 * 插件基类。
 */
public abstract class Plugin {

    /**
     * Shared by all plugins and config constants. Each call returns the current value and then
     * increments it: the first call gets 1000000000, the second 1000000001, so values depend on
     * the order of the calls.
     */
    private static int nextRequestCode = 1000000000; // 编号从此开始
    private String name;

    protected ActivityBridge activity;
    protected PluginHost page;
    protected Options handler;

    public static int nextRequestCode() {
        return nextRequestCode++;
    }

    /**
     * onInit runs last, so subclasses can already use activity, page and handler inside it.
     */
    public final void initialize(String name, ActivityBridge activity, PluginHost page, Options handler) {
        // With assertions enabled, a second initialize on the same plugin fails here.
        assert this.activity == null;
        this.name = name;
        this.activity = activity;
        this.page = page;
        this.handler = handler;
        // Emulates class constructor method
        this.onInit();
    }

    /**
     * 获取插件名称
     */
    public String getName() {
        return name;
    }

    /**
     * 打开指定 URI。默认不支持，抛出 FileNotFoundException。
     *
     * @throws FileNotFoundException 插件不能处理该 URI
     */
    public JsCallState.Result openUri(Uri uri) throws FileNotFoundException {
        // Subclasses that serve URIs override this and return a Result instead of throwing.
        throw new FileNotFoundException("Plugin can't handle uri: " + uri);
    }

    /**
     * 匹配WebView在加载远程资源前拦截并改其路由
     *
     * @return {@code null} 表示不进行路由改写
     */
    public Uri remapUri(Uri uri) {
        // Returning null leaves the URI as it is.
        return null;
    }

    /**
     * WebView 的回调。
     */
    public Object handleEvent(String type, Object data) {
        return null;
    }

    /**
     * 内存低，应进行资源清理
     */
    public void onTrimMemory(int level) {
    }

    /**
     * 接收 Activity 的结果。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * 接收 Activity 的请求授权的结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 接收 Activity 的新 Intent
     */
    @SuppressWarnings("unused")
    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate(Bundle savedInstanceState, JsCallback callback) {
    }

    /**
     * 设置是否可见。
     */
    public void setVisible(boolean visible) {
    }

    /**
     * 是否能处理指定动作。
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public boolean canHandle(String action) {
        return false;
    }

    /**
     * 执行
     *
     * @param action           动作名称
     * @param rawArgs          参数
     * @param callback         返回结果
     * @return true if the action was valid, or false if not.
     */
    public boolean execute(String action, String rawArgs, JsCallback callback) throws JSONException {
        // false means the action was not handled, so the caller may offer it to another plugin.
        return false;
    }

    protected void onInit() {
    }

    public void setHidden(boolean hidden) {
    }

    /**
     * 是否阻塞其它消息执行。
     */
    public boolean isBlocking() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * 销毁。
     */
    public void onDestroy() {
    }

    public Bundle saveState() {
        return null;
    }

    public void onFinish() {
    }

    public boolean isEnabled() {
        return true;
    }

}
