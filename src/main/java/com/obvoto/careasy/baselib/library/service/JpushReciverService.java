/*
 * Receives JPush broadcasts and handles each by its intent action: registration id, custom
 * message, notification received, notification opened, rich push callback and connection change.
 * On API 26 and above, a received notification is re-posted as the app's own notification on a
 * high-importance channel, with the tap target chosen from the user's platform or role and, on the
 * assets platform, from the "type" field of the extras JSON. Custom messages and pre-26
 * notifications are rebroadcast inside the app through sendMessageBroadcast, which carries the
 * msgType and receivedMessage fields set just before it. Received notifications post a NoticeEvent
 * on EventBus and raise the launcher badge count held in BadgeCountStore (pre-26 drivers
 * excepted), and opening a notification resets that count to zero.
 */
package com.obvoto.careasy.baselib.library.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.chatui.bean.NoticeEvent;
import com.obvoto.careasy.baselib.base.maintab.common.activity.MainTabActivity;
import com.obvoto.careasy.baselib.base.maintab.driver.activity.DriverMainTabActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.badge.BadgeCountStore;

import java.util.Iterator;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类似接受通知信息的广播，该广播只用来接收通知信息
 * <p/>
 * Jpush的信息分为2部分
 * <p/>
 * 1. 透传信息
 * <p/>
 * 2. 推送信息
 */
public class JpushReciverService extends BroadcastReceiver {
    private static final String TAG = "JpushReciverService";
    /**
     * Keeps "-1" unless a pre-26 notification's extras JSON carries a "type"; it is forwarded as
     * the "msgType" extra.
     */
    private String msgType = "-1"; // 消息类型

    private String alertText;
    /**
     * Holds the custom message text or the notification alert, and is forwarded as the
     * "receiceMessage" extra.
     */
    private String receivedMessage;

    //修改角标相关
    private int badgeNum = CarEasyApplication.badgeCount;


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // extrasToString expands every extra, including each key of the extras JSON, into one log
        // line per key.
        Log.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
        // On API 26 and above this branch handles received notifications; every other action
        // goes to the action-specific branches below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //如果是Android8.0
            Log.i(TAG, "8.0处理了");
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String channelId = context.getPackageName();
            // The channel id is the package name, so each notification reuses one channel;
            // creating a channel whose id already exists leaves the existing channel in place.
            NotificationChannel channel = new NotificationChannel(channelId, "消息通知", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            //弹出消息
            Notification.Builder builder = new Notification.Builder(context, channelId);
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            Intent activityintent = null;

            // The extras JSON is read here but used for routing only on the assets platform branch
            // below.
            String messageStr = bundle.getString(JPushInterface.EXTRA_EXTRA);

            // Target choice: drivers open DriverMainTabActivity, the assets platform routes by
            // "type", the organ-affairs platforms open OrganAffairsMainActivity, and everyone else
            // opens MainTabActivity.
            if (CommonUtils.isDriver()) {
                activityintent = new Intent(context, DriverMainTabActivity.class);
            } else if (CommonUtils.isJingwuAssetsPlatform()) {
                try {
                    // An empty or "{}" extras payload carries no type, so the organ-affairs main
                    // page is opened with the "jpush_jingwu_message" marker in the bundle.
                    if (JsonUtils.isEmpty(messageStr) || "{}".equals(messageStr)) {
                        // The target class is loaded by name; if loading fails, the outer catch
                        // leaves activityintent null and the notification is posted without a tap
                        // action.
                        activityintent = new Intent(context, Class.forName("com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity"));
                        try {
                            bundle.putString("jpush_jingwu_message", "jpush_jingwu_message");
                        } catch (Exception e) {
                        }

                    } else {
                        Map<String, Object> messgaeList = JsonUtils.jsonToMap(messageStr);
                        // The cast throws if "type" is not a String; the outer catch then leaves
                        // activityintent null.
                        String type = (String) messgaeList.get("type");
                        if (JsonUtils.isEmpty(type)) {
                            activityintent = new Intent(context, Class.forName("com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity"));
                            try {
                                bundle.putString("jpush_jingwu_message", "jpush_jingwu_message");
                            } catch (Exception e) {
                            }
                        } else {
                            // Example: type "4003" opens AssetsDataMonitorActivity, while an
                            // unknown type such as "9999" falls back to OrganAffairsMainActivity,
                            // which the check below then marks with "jpush_jingwu_message".
                            String addressName = getTargetActivity(type);
                            activityintent = new Intent(context, Class.forName(addressName));
                            try {
                                // Types "4000" and "4001" open the same activity, so the "From"
                                // extra (1 or 2) is what tells them apart.
                                if (type.equals("4000")) {
                                    bundle.putInt("From", 1);
                                } else if (type.equals("4001")) {
                                    bundle.putInt("From", 2);
                                }

                                if (addressName.equals("com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity")) {
                                    bundle.putString("jpush_jingwu_message", "jpush_jingwu_message");

                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                } catch (Exception e) {

                }
            } else if (CommonUtils.isOrganAffairsPlatform() || CommonUtils.isOrganAffairsCarPlatform() || CommonUtils.isOrganAffairsServicePlatform() || CommonUtils.isOrganAffairsUnitPlatform()) {
                activityintent = null;
                try {
                    activityintent = new Intent(context, Class.forName("com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity"));

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    activityintent = null;
                }

            } else {
                activityintent = new Intent(context, MainTabActivity.class);
            }
            // Every bundle change, including this marker and the ones above, must happen before
            // putExtras copies the bundle into the target intent.
            bundle.putString("jpush", "jpush");
            // Refreshes the application's role type from the "user_info_car" preferences (empty
            // string if absent) before the target page can open.
            String roleType = CommonUtils.getSharedPreferences(context, "user_info_car").getString("role_type", "");
            CarEasyApplication.setRoleType(roleType);

            // 通知点击触发的Activity
            builder.setContentTitle(title)
                    .setChannelId(channelId)
                    .setContentText(alert)
                    .setAutoCancel(true) // 手动点开后，状态栏消失
                    .setSmallIcon(R.drawable.car_easy_caricon);
            // When no target activity could be resolved, the notification still shows but tapping
            // it only dismisses it.
            if (activityintent != null) {
                // 设置intent的flag
                activityintent.setFlags(
                        // 如果应用不在运行情况下，点击通知，打开该应用
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                // 清除当前activity
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activityintent.putExtras(bundle);
                // The notification id doubles as the request code, so each notification keeps its
                // own PendingIntent instead of FLAG_UPDATE_CURRENT overwriting another
                // notification's extras.
                PendingIntent notifyIntent = PendingIntent.getActivity(context, notificationId, activityintent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(notifyIntent);
            }
            Notification notification = builder.build();

            // Posting with an id already on screen replaces that notification rather than adding a
            // second one.
            manager.notify(notificationId, notification);
            // 非小米系统角标设置
            if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                // On non-Xiaomi devices the stored count is incremented and applied to the launcher
                // badge.
                updateBadgeCount(context);
            } else {
                //小米系统角标设置
                updateXiaomiBadge(context, notification);
            }
            // Posted after the notification is shown so subscribers can refresh their unread
            // state.
            postNoticeEvent();
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            // The registration id is only logged here and not stored.
            Log.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages leave msgType untouched, so the broadcast carries whatever value the
            // field already holds.
            receivedMessage = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            sendMessageBroadcast(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Below API 26, JPush has already displayed this notification itself; this branch only
            // counts, forwards and, on one manufacturer, replaces it.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String messageStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            alertText = bundle.getString(JPushInterface.EXTRA_ALERT);
            receivedMessage = bundle.getString(JPushInterface.EXTRA_ALERT);
            Log.i(TAG, "extras" + messageStr);
            // The event is posted before parsing and again if parsing fails, so a malformed
            // payload yields two NoticeEvents.
            postNoticeEvent();
            if (messageStr != null && !TextUtils.isEmpty(messageStr)) {
                try {
                    JSONObject extraObject = new JSONObject(messageStr);
                    // getString throws when "type" is absent; msgType then keeps its previous
                    // value.
                    msgType = extraObject.getString("type");
                } catch (JSONException e) {
                    postNoticeEvent();
                    e.printStackTrace();
                }
            }

            // 非司机角色才显示角标
            if (!CommonUtils.isDriver()) {
                // 非小米系统角标设置
                if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    updateBadgeCount(context);
                } else {
                    //小米系统角标设置
                    JPushInterface.clearNotificationById(context, notifactionId);
                    showNotification(context, bundle);
                }

            }

            // Sent for every role, including drivers, who get no badge update above.
            sendMessageBroadcast(context, bundle);

            Log.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver] 用户点击打开了通知");
            // 清除角标
            BadgeCountStore.getInstance().setCount(0);
            // On the singled-out manufacturer the badge is tied to the notification itself, so
            // only other devices clear it through ShortcutBadger.
            if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                ShortcutBadger.removeCount(context.getApplicationContext());
            }
            // Role type is refreshed before startMainActivity so the opened page sees the current
            // role.
            String roleType = CommonUtils.getSharedPreferences(context, "user_info_car").getString("role_type", "");
            CarEasyApplication.setRoleType(roleType);
            //打开自定义的Activity
            CommonUtils.startMainActivity(context, bundle, true);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String extrasToString(Bundle bundle) {
        // Values are read with the getter matching each known key's type: notification id as int,
        // connection change as boolean, extras as JSON, and all others as strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string is skipped, so no line is added for that key.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // On a JSON error, lines already appended for earlier keys are kept and the
                    // error is logged.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Bundle.getString returns null for a value of another type, so such keys are
                // printed as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //发送消息广播
    private void sendMessageBroadcast(Context context, Bundle bundle) {
        // The bundle is only logged; the broadcast takes its data from the msgType and
        // receivedMessage fields, which callers set before calling.
        Log.i(TAG, "" + bundle.toString());
        // Receivers in the app listen for this action and read the "message", "msgType" and
        // "receiceMessage" extras.
        Intent intent = new Intent("com.obvoto.careasy.MESSAGE_RECEIVED_ACTION");
        intent.putExtra("message", "CarEasyApp");
        intent.putExtra("msgType", msgType);
        intent.putExtra("receiceMessage", receivedMessage);
        context.sendBroadcast(intent);
    }


    /**
     * Rebuilds a pre-26 notification with the same role routing as the API 26 branch except the
     * assets-platform case, then attaches the badge count to it.
     */
    private void showNotification(Context context, Bundle bundle) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        String channelId = context.getPackageName();
        //弹出消息
        Notification.Builder builder = new Notification.Builder(context);

        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Intent activityintent = null;


        if (CommonUtils.isDriver()) {
            activityintent = new Intent(context, DriverMainTabActivity.class);
        } else if (CommonUtils.isOrganAffairsPlatform() || CommonUtils.isOrganAffairsCarPlatform() || CommonUtils.isOrganAffairsServicePlatform() || CommonUtils.isOrganAffairsUnitPlatform()) {
            activityintent = null;
            try {
                activityintent = new Intent(context, Class.forName("com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity"));

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                activityintent = null;
            }

        } else {
            activityintent = new Intent(context, MainTabActivity.class);
        }

        bundle.putString("jpush", "jpush");

        String roleType = CommonUtils.getSharedPreferences(context, "user_info_car").getString("role_type", "");
        CarEasyApplication.setRoleType(roleType);

        // 通知点击触发的Activity
        builder.setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true) // 手动点开后，状态栏消失
                .setSmallIcon(R.drawable.car_easy_caricon);
        if (activityintent != null) {
            // 设置intent的flag
            activityintent.setFlags(
                    // 如果应用不在运行情况下，点击通知，打开该应用
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            // 清除当前activity
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activityintent.putExtras(bundle);
            PendingIntent notifyIntent = PendingIntent.getActivity(context, notificationId, activityintent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(notifyIntent);
        }
        Notification notification = builder.build();

        manager.notify(notificationId, notification);
        // The badge count is incremented and bound to the notification just posted.
        updateXiaomiBadge(context, notification);
    }

    /**
     * 发送消息通知事件
     */
    private void postNoticeEvent() {
        // The event carries no data; subscribers on the default bus only react to its arrival.
        NoticeEvent event = new NoticeEvent();
        EventBus.getDefault().post(event);
    }

    // 角标数加一并更新桌面角标
    private void updateBadgeCount(Context context) {
        // Read, add one, store: a stored count of 3 becomes 4 and is shown as 4 on the launcher
        // icon.
        badgeNum = BadgeCountStore.getInstance().getCount();
        badgeNum = badgeNum + 1;
        BadgeCountStore.getInstance().setCount(badgeNum);
        // The stored count is incremented on every device, but ShortcutBadger is applied only when
        // the manufacturer check passes.
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyCount(context.getApplicationContext(), badgeNum);
        }
    }


    private void updateXiaomiBadge(Context context, Notification notification) {
        // Same increment as updateBadgeCount; the count is applied through the notification
        // instead of ShortcutBadger.applyCount.
        badgeNum = BadgeCountStore.getInstance().getCount();
        badgeNum = badgeNum + 1;
        BadgeCountStore.getInstance().setCount(badgeNum);
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyNotification(context, notification, badgeNum);
            LogUtils.logError("JpushReciverService", "setXiaoMiBadgeNum:" + badgeNum);
        }
    }

    /**
     * 根据推送类型返回要打开的页面
     */
    private String getTargetActivity(String orderType) {
        // Maps a push type to the class name to open; the initial value is replaced in every case
        // of the switch.
        String addressName = "com.obvoto.assetsmodule.activity.AssetsMainActivity"; //首页跳转

        switch (orderType) {
            // Types "4000" and "4001" share a target; the caller tells them apart with the "From"
            // extra.
            case "4001":
            case "4000":
                addressName = "com.obvoto.assetsmodule.activity.AssetsMainActivity";
                break;
            case "4002":
                addressName = "com.obvoto.assetsmodule.scan.CaptureActivityNew";
                break;
            case "4003":
                addressName = "com.obvoto.assetsmodule.activity.AssetsDataMonitorActivity";
                break;
            case "4008":
                addressName = "com.obvoto.assetsmodule.activity.AssetsOrganDataMonitorActivity";
                break;
            case "4004":
                addressName = "com.obvoto.assetsmodule.activity.MaintenanceWarningActivity";
                break;
            case "4005":
                addressName = "com.obvoto.assetsmodule.activity.InvalidWarningActivity";
                break;
            case "4006":
                addressName = "com.obvoto.assetsmodule.activity.RepairManagementActivity";
                break;
            case "4007":
                addressName = "com.obvoto.assetsmodule.activity.ScrapManagementActivity";
                break;
            default:
                // Any unlisted type, for example "9999", opens the organ-affairs main page.
                addressName = "com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity";
        }
        return addressName;
    }

}
