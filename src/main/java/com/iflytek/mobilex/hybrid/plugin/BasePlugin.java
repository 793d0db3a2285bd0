/*
 * Core bridge plugin that maps JavaScript actions to page, app and device operations: closing or
 * going back in the page, broadcasting an app exit, reporting network, app and device info,
 * copying text, and binding hardware keys. It keeps two long-lived JavaScript callbacks.
 * keyCallback receives key events through sendButtonEvent, and eventCallback, set by the
 * messageChannel action, receives events from queueEvent and dispatchEvent. An event queued before
 * messageChannel registers is held in pendingEvent under lock and flushed on registration. A
 * phone-state receiver is registered in onInit and unregistered in onDestroy on the content view's
 * context, and forwards call state to the telephone plugin.
 */
package com.iflytek.mobilex.hybrid.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.logger.Logger;
import com.iflytek.mobilex.hybrid.JsCallback;
import com.iflytek.mobilex.hybrid.PluginResult;
import com.iflytek.mobilex.hybrid.info.AppInfo;
import com.iflytek.mobilex.hybrid.info.DeviceInfo;
import com.iflytek.mobilex.util.ClipboardUtils;
import com.iflytek.mobilex.util.JsonUtils;
import com.iflytek.mobilex.util.NetworkUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasePlugin extends Plugin {

    /**
     * Guards eventCallback and pendingEvent so that queueEvent and the messageChannel registration
     * cannot interleave between the null check and the assignment.
     */
    private final Object lock       = new Object();
    /**
     * Callback from the most recent bindButtons call. While it is null, unbindButtons reports an
     * error and sendButtonEvent does nothing.
     */
    private       JsCallback keyCallback    = null;

    private JsCallback    eventCallback;
    /**
     * Holds only one event: a second queueEvent before messageChannel replaces the first.
     */
    private PluginResult  pendingEvent;
    private BroadcastReceiver phoneStateReceiver;

    @Override
    protected void onInit() {
        // onInit runs from Plugin.initialize after page is assigned, so page.getContentView is
        // usable here.
        registerPhoneStateReceiver();
    }

    /**
     * Returns true for every recognised action, even when that action reports an error through the
     * callback; false lets another plugin try the action.
     */
    @Override
    public boolean execute(String action, String args, JsCallback callbackContext) throws JSONException {
        if ("close".equals(action)) {
            closePage(callbackContext, args);
            return true;
        }
        else if ("goBack".equals(action)) {
            // 左上角页面返回的操作是这个
            goBack(callbackContext);
            return true;
        }
        else if ("exit".equals(action)) {
            exitApp(callbackContext);
            return true;
        }
        else if ("getNetworkType".equals(action)) {
            sendNetworkType(callbackContext);
            return true;
        }
        else if ("bindButton".equals(action)) {
            // 绑定键盘按键
            bindButtons(callbackContext, args);
            return true;
        }
        else if ("unbindButton".equals(action)) {
            // 取绑键盘按键
            unbindButtons(callbackContext, args);
            return true;
        }
        else if ("getAppInfo".equals(action)) {
            sendAppInfo(callbackContext);
            return true;
        }
        else if ("getDeviceInfo".equals(action)) {
            sendDeviceInfo(callbackContext);
            return true;
        }
        else if ("copy".equals(action)) {
            copyText(callbackContext, args);
            return true;
        } else if ("messageChannel".equals(action)) {
            // Registering replaces any earlier channel callback. A pending event is flushed to the
            // new callback at once, and sendToCallback marks it keep-callback so the channel stays
            // open for later events.
            synchronized(lock) {
                eventCallback = callbackContext;
                if (pendingEvent != null) {
                    sendToCallback(pendingEvent);
                    pendingEvent = null;
                }
                return true;
            }
        }

        // 或其它插件处理
        return false;
    }

    /**
     * 复制文本
     */
    private void copyText(JsCallback callbackContext, String args) throws JSONException {
        Logger.debug("BasePlugin", "rawArgs=" + args);
        JSONObject jsonObject = new JSONObject(args);
        // isNull is true both for a missing key and for JSON null, so either case reports error
        // 20004 with the field name; an empty string is rejected the same way below.
        if (jsonObject.isNull("content")) {
            callbackContext.sendErrorCode(20004, new Object[]{"content"});
            return;
        }
        String content = jsonObject.getString("content");
        if (TextUtils.isEmpty(content)) {
            callbackContext.sendErrorCode(20004, new Object[]{"content"});
            return;
        }

        ClipboardUtils.copyText(activity.getActivity(), content);
        callbackContext.sendSuccess();
    }

    private void sendAppInfo(JsCallback callbackContext) {
        // Serialises the AppInfo instance with JsonUtils.toJson2 and returns that JSON as the
        // success payload; sendDeviceInfo does the same for DeviceInfo.
        AppInfo appInfo = AppInfo.getInstance(activity.getActivity());
        callbackContext.sendSuccess(JsonUtils.toJson2(appInfo));
    }

    private void sendDeviceInfo(JsCallback callbackContext) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(activity.getActivity());
        callbackContext.sendSuccess(JsonUtils.toJson2(deviceInfo));
    }

    /**
     * 解绑按键事件
     */
    private void unbindButtons(JsCallback callback, String args) throws JSONException {
        // Unbinding when nothing is bound is answered with error 70001 and changes no state.
        if (keyCallback == null) {
            callback.sendErrorCode(70001, new Object[0]);
            return;
        }
        // 解绑
        JSONObject json = new JSONObject(args);
        JSONArray keycode = json.getJSONArray("keycode");
        if (keycode == null) {
            callback.sendErrorCode(20003, new Object[]{"keycode"});
            return;
        }
        // Each named key is released through setKeyListening; unknown names are only logged, so
        // the loop continues past them.
        for (int i = 0; i < keycode.length(); i++) {
            String key = keycode.getString(i);
            setKeyListening(key, false);
        }
        // clearKeyBinding runs only when page.getPageId() returns 0; otherwise keyCallback stays
        // set and keeps receiving key events.
        int count = page.getPageId();
        Logger.debug("BasePlugin", "Left " + count + " button to unbind");
        if ( 0 == count) {
            // 即注销所有的按键事件
            clearKeyBinding();
        }
        callback.sendSuccess();
    }

    /**
     * 设置键盘事件
     */
    private void setKeyListening(String key, boolean bind) {
        // Maps the JavaScript key names to Android KeyEvent codes and passes the code with the
        // bind flag to page.setLoading; for example, "volumeupbutton" with bind true passes
        // KEYCODE_VOLUME_UP and true.
        if ("backbutton".equals(key)) {
            page.setLoading(KeyEvent.KEYCODE_BACK, bind);
        } else if ("menubutton".equals(key)) {
            page.setLoading(KeyEvent.KEYCODE_MENU, bind);
        } else if ("searchbutton".equals(key)) {
            page.setLoading(KeyEvent.KEYCODE_SEARCH, bind);
        } else if ("volumedownbutton".equals(key)) {
            page.setLoading(KeyEvent.KEYCODE_VOLUME_DOWN, bind);
        } else if ("volumeupbutton".equals(key)) {
            page.setLoading(KeyEvent.KEYCODE_VOLUME_UP, bind);
        } else {
            Logger.warn("BasePlugin", "Key " + key + " is not found.");
        }
    }

    private void clearKeyBinding() {
        // Reads the field once into a local, sends the old callback a PluginResult(-2) without
        // setting keep-callback, then drops the reference.
        JsCallback callback = keyCallback;
        if (callback != null) {
            callback.sendResult(new PluginResult(-2));
            keyCallback = null;
        }
    }

    /**
     * 绑定按键
     */
    private void bindButtons(JsCallback callback, String args) throws JSONException {
        // 先注销
        clearKeyBinding();

        // clearKeyBinding has already run, so a parse error here leaves keyCallback null rather
        // than pointing at the old callback.
        JSONObject json = new JSONObject(args);
        JSONArray keycode = json.getJSONArray("keycode");
        if (keycode == null) {
            callback.sendErrorCode(20003, new Object[]{"keycode"});
            return;
        }

        // 只保留当前一次的 callback
        keyCallback = callback;

        // keyCallback is stored before the keys are bound, and no success is sent. The callback
        // stays open for the key events that sendButtonEvent delivers.
        for (int i = 0; i < keycode.length(); i++) {
            String key = keycode.getString(i);
            setKeyListening(key, true);
        }
    }

    private void sendNetworkType(JsCallback callback) throws JSONException {
        // The network name is lower-cased with Locale.US so the result does not depend on the
        // device language, and is returned as {"network": name}.
        String network = NetworkUtils.getNetworkInfo(activity.getActivity()).toLowerCase(Locale.US);
        JSONObject result = new JSONObject();
        result.put("network", network);
        callback.sendSuccess(result.toString());
    }

    /**
     * 页面关闭，暴露给js调用
     */
    private void closePage(JsCallback callback, String args) throws JSONException {
        // Args that are not JSON leave jsonObject null and lead to the plain close. JSON without
        // "arguments" still keeps jsonObject with cbParams empty, so {"callback":"f"} sets a
        // result with callback "f" and empty arguments.
        JSONObject jsonObject = null;
        String cbParams = "";
        try {
            jsonObject = new JSONObject(args);
            cbParams = jsonObject.getString("arguments");
        } catch (JSONException e) {
            Logger.debug("BasePlugin", e.getMessage(), e);
        }
        // 页面关闭后需要返回值
        if (null != jsonObject && !jsonObject.isNull("callback")) {
            final Intent intent = new Intent();
            intent.putExtra("callback", jsonObject.getString("callback"));
            intent.putExtra("arguments", cbParams);
            // The result is set before finishActivity so the calling activity receives RESULT_OK
            // with the callback name and arguments.
            activity.getActivity().setResult(Activity.RESULT_OK, intent); // 添加返回结果
            finishActivity();
            callback.sendSuccess();
        }
        else { // 默认直接关闭当前页面
            finishActivity();
            callback.sendSuccess();
        }
    }

    /**
     * go back
     *
     * @param callback The callback context.
     */
    private void goBack(JsCallback callback) {
        // page.goBack is posted to the UI thread, and success is sent from the calling thread
        // without waiting for it to run.
        activity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                page.goBack();
            }
        });
        callback.sendSuccess();
    }

    /**
     * 关闭当前页面
     */
    private void finishActivity() {
        // finish goes through runOnUiThread because closePage may be called off the UI thread.
        activity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getActivity().finish();
            }
        });
    }

    /**
     * 退出应用
     */
    private void exitApp(JsCallback callback) {
        final Intent intent = new Intent();
        // Exiting here is only a local broadcast of this action; success is sent without waiting
        // for any receiver.
        intent.setAction("com.iflytek.croods.cross.exit.app");
        LocalBroadcastManager.getInstance(activity.getActivity()).sendBroadcast(intent);
        callback.sendSuccess();
    }

    /**
     * 注册通知来电广播
     */
    private void registerPhoneStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

        phoneStateReceiver = new PhoneStateReceiver();

        // Registration is skipped when the page has no content view yet; onDestroy unregisters
        // through the same view check.
        View v = page.getContentView();
        if (v != null) {
            v.getContext().registerReceiver(phoneStateReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        View v = page.getContentView();
        if (v != null) {
            v.getContext().unregisterReceiver(phoneStateReceiver);
        }
    }

    /**
     * Delivers the result to the message channel if one is registered; otherwise it is stored as
     * pendingEvent until messageChannel arrives.
     */
    public void queueEvent(PluginResult result) {
        synchronized (lock) {
            if (eventCallback != null) {
                sendToCallback(result);
            } else {
                pendingEvent = result;
            }
        }
    }

    /**
     * 通知事件给插件使用者（通常是 Web 层）。
     *
     * @param action 事件名称
     */
    private void sendEvent(String action) {
        // Builds {"action": name} and sends it as PluginResult code 10000. With no channel
        // registered the event is dropped, unlike with queueEvent.
        JSONObject event = new JSONObject();
        try {
            event.put("action", action);
        } catch (JSONException e) {
            Logger.error("BasePlugin", "Failed to create event message", e);
        }
        PluginResult result = new PluginResult(10000, event);
        sendToCallback(result);
    }

    private void sendToCallback(PluginResult result) {
        // Every channel result is marked keep-callback, so the same JavaScript callback can
        // receive further events.
        result.setKeepCallback(true);
        JsCallback callback = eventCallback;
        if (callback != null) {
            callback.sendResult(result);
        }
    }

    public void sendButtonEvent(String keyName) {
        // Key events are sent only after bindButtons has stored a callback.
        if (keyCallback == null) {
            Logger.warn("BasePlugin", "Has not bind any keycode ever.");
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("action", keyName);
        } catch (JSONException e) {
            Logger.error("BasePlugin", "Failed to create event message", e);
        }
        // Uses the same {"action": name} shape and code 10000 as channel events, but goes to the
        // key callback.
        PluginResult result = new PluginResult(10000, data);
        result.setKeepCallback(true);
        keyCallback.sendResult(result);
    }

    /**
     * Goes through sendEvent, so the event is dropped rather than queued when no message channel
     * is registered.
     */
    public void dispatchEvent(String keyName) {
        sendEvent(keyName);
    }

    private class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Filters out null intents, other actions and intents without EXTRA_STATE before the
            // state is read.
            if (intent == null
                    || !intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    || !intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
                return;// 如果来电广播无效，则不处理
            }

            // Each of the three telephony states is forwarded to the telephone plugin through the
            // page bridge as ringing, offhook or idle; any other value is ignored.
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {// 来电
                Logger.debug("BasePlugin", "Telephone RINGING");
                page.getBridge().callPlugin("telephone", "ringing");
            } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Logger.debug("BasePlugin", "Telephone OFFHOOK");
                page.getBridge().callPlugin("telephone", "offhook");
            } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Logger.debug("BasePlugin", "Telephone IDLE");
                page.getBridge().callPlugin("telephone", "idle");
            }

        }
    }

}
