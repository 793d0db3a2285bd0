/*
 * Runs as a foreground service that reacts to instant-messaging messages passed to it in start
 * intents. Depending on the message it either plays a new-order voice prompt or opens a
 * scan-result screen. onCreate prepares the sound pool and the ongoing notification. Each start
 * with the message-received action reloads the role and switch flags from shared preferences, then
 * passes the parcelled message to handleEMMessage, which reads the message's ext map to choose a
 * branch. onDestroy frees the sound pool and removes the notification.
 */
package com.obvoto.careasy.baselib.library.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.SoundPoolManager;
import com.hyphenate.chat.EMMessage;

public class ZKMLEMIMMessageService extends Service {
    private static final String TAG = ZKMLEMIMMessageService.class.getSimpleName();
    /**
     * Built once in onCreate and released in onDestroy; the manager ignores play calls that come
     * before its clips have loaded.
     */
    private SoundPoolManager soundPoolManager;

    private String voiceOpenSwitch;//司机声音播报偏好管理-是否开启
    private String showNewOrderRemindAuthSwitch;//调度单状态变化语音播报-是否有权限开始
    private String isDriver;//是否有司机身份
    private String isDispatcher;//是否有调度身份

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        // Loading starts here, before any message arrives, because SoundPoolManager plays nothing
        // until a clip has finished loading.
        soundPoolManager = new SoundPoolManager.Builder(this).build();
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.car_easy_caricon);
        builder.setContentText(getText(R.string.new_order_server));
        builder.setContentTitle(getText(R.string.new_order_server_title));
        builder.setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Notification id 1 keeps the service in the foreground; below API 16 this call is
            // skipped and the service runs as an ordinary started service.
            startForeground(1, builder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any action other than action_message_received, is ignored.
        if (null != intent) {
            if ("action_message_received".equals(intent.getAction())) {
                // The flags are reloaded for every message, so a preference change takes effect
                // from the next message; a missing key gives an empty string, which counts as
                // switched off.
                SharedPreferences sp = CommonUtils.getSharedPreferences(ZKMLEMIMMessageService.this, "user_info_car");
                isDriver = sp.getString("isdriver", "");
                isDispatcher = sp.getString("isdiaodu", "");
                voiceOpenSwitch = sp.getString("imVoiceOpenSwitch", "");
                showNewOrderRemindAuthSwitch = sp.getString("imShowNewOrderRemindAuthSwitch", "");
                EMMessage message = intent.getParcelableExtra("message");
                handleEMMessage(message);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleEMMessage(EMMessage message) {
        if (null != message) {
            if (null != message.ext()) {
                // Only messages whose ext map holds a non-empty isZkml entry are handled; all
                // other messages fall through without effect.
                if (!JsonUtils.isNullOrEmpty((String) message.ext().get("isZkml"))) {
                    String noticeType = (String) message.ext().get("noticeType");
                    String serviceType = (String) message.ext().get("serviceType");
                    if (!JsonUtils.isNullOrEmpty(noticeType) && "VOICEREMIND".equals(noticeType) ) {
                        // The driver prompt plays only when the voice switch and the remind
                        // permission switch are both exactly YES, the service type is NEW_TASK and
                        // the user is a driver; no other combination plays a sound.
                        if (!JsonUtils.isNullOrEmpty(voiceOpenSwitch) && TextUtils.equals("YES", voiceOpenSwitch)
                                && !JsonUtils.isNullOrEmpty(showNewOrderRemindAuthSwitch) && TextUtils.equals("YES", showNewOrderRemindAuthSwitch)
                                && !JsonUtils.isNullOrEmpty(serviceType) && "NEW_TASK".equals(serviceType)) {
                            if (!JsonUtils.isNullOrEmpty(isDriver) && TextUtils.equals("YES", isDriver)) {
                                if (null != soundPoolManager) {
                                    soundPoolManager.play(SoundPoolManager.SoundKey.DRIVER);
                                }
                            }
                        }
                    } else if (!JsonUtils.isNullOrEmpty(noticeType) && "TRANSFERINFO".equals(noticeType) && !JsonUtils.isNullOrEmpty(serviceType) && "TERMINAL_SCAN_APPQR".equals(serviceType)){
                        // serviceInfo is passed to the navigator as read (it may be null), and the
                        // scan-result screen is opened from this service's context.
                        String serviceInfo = (String) message.ext().get("serviceInfo");
                        ActivityNavigator.getInstance().openCodeScanResult(this,serviceInfo);
                    }
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can reach this service only through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        if (null != soundPoolManager) {
            soundPoolManager.release();
        }
        // Removes the notification that startForeground shows in onCreate.
        stopForeground(true);
        super.onDestroy();
    }
}
