/*
 * Runs the launch screen: it shows a default layout, starts the message service and, for a
 * logged-in user, requests a start-page image address in the background and saves it in the
 * user_info_car preferences. Three seconds after creation it takes that address from the field or
 * the preferences. With an address, the image loads with a three-second timeout and, once shown, a
 * three-second countdown runs before the main screen opens. Without one, the main screen opens at
 * once. Screen changes pass through the handler's message codes 1 to 4, and the timeout, load
 * failure, countdown end and click all lead to enterMainAndFinish, whose flag lets the main screen
 * open only once.
 */
package com.obvoto.careasy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.service.ZKMLEMIMMessageService;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.statusbar.TranslucentStatusBar;
import com.obvoto.careasy.organaffairs.R;
import com.hyphenate.chat.EMClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {


    private TextView countDownView;
    private RelativeLayout welcomeLayout;
    /**
     * Glide request target kept so the timeout in message 4 and onDestroy can cancel the load with
     * Glide.clear.
     */
    private ViewTarget<View, GlideDrawable> glideTarget;

    /**
     * Start-page address filled by the fetch callback and read by resolveStartPageUrl; an empty
     * value makes that method fall back to the saved preference.
     */
    private String startPageUrl = "";

    /**
     * Created as the activity is constructed on the main thread, so every message and posted
     * runnable here runs on the main thread, including those sent from the Timer thread.
     */
    private Handler handler = new Handler() {
        // Seconds shown by message 1; each message shows the value and then lowers it, so
        // successive ticks read 3s, 2s, 1s.
        int count = 3;

        @Override
        public void handleMessage(Message msg) {
            String resourceUrl = null;
            switch (msg.what) {
                // 1 is a countdown tick sent by the Timer, 2 carries an image address from
                // handleResourceUrl, 3 means there is no image to show, and 4 is the image-load
                // timeout.
                case 1:
                    countDownView.setText(getString(R.string.countback) + " " + String.valueOf(count) + "s");
                    count--;
                    break;

                case 2:
                    resourceUrl = (String) msg.obj;
                    loadStartImage(resourceUrl);
                    break;
                case 3:
                    countDownView.setVisibility(View.GONE);
                    enterMainAndFinish();
                    break;
                case 4:
                    //获取资源超时
                    if (glideTarget != null) {
                        Glide.clear(glideTarget);
                    }
                    countDownView.setVisibility(View.GONE);
                    enterMainAndFinish();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content view is set, hence before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useTransparentStatusBar = false;
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        ChatManager.getInstance().init(getMainLooper());
        TranslucentStatusBar.apply(WelcomeActivity.this);
        setContentView(R.layout.car_driver_launcher_main);
        StatService.setAppChannel(this, "Baidu Market", true);
        startService(new Intent(this, ZKMLEMIMMessageService.class));
        initViews();
        //添加后台请求广告页
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        // The login flag is stored as the string "true", and a missing value counts as logged out.
        // A logged-out user has any saved address removed, so resolveStartPageUrl finds none and
        // message 3 opens the main screen straight after the delay.
        if ("true".equals(sharedPreferences.getString("islogin", "false"))) {
            if (!CommonUtils.isStartPageDisabled()) {
                fetchStartPage(this);
            }
        } else {
            sharedPreferences.edit().remove("startPageUrl").apply();
        }
        //先展示默认启动页
        showAfterDelay(3000);

    }


    /**
     * Created by startCountdown, then cancelled and cleared by the end task, a click or onDestroy,
     * whichever comes first.
     */
    private Timer timer;

    /**
     * 延迟后处理启动页地址
     */
    private void showAfterDelay(long delay) {
        // The runnable runs on the main thread after the delay. If the fetch has filled
        // startPageUrl by then, that address is used; otherwise the one saved on an earlier launch
        // is.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String startPageUrl = resolveStartPageUrl();
                handleResourceUrl(startPageUrl);
            }
        }, delay);


    }

    /**
     * Method description: 获取图片URL
     */
    private void fetchStartPage(Context context) {
        SharedPreferences carInfoSharedPrefences = CommonUtils.getSharedPreferences(this, "user_info_car");
        Map<String, Object> params = new HashMap<>();

        String organid = carInfoSharedPrefences.getString("organid", "");
        String packageId = PackageUtils.getAppPackageId(CarEasyApplication.getAppContext());
        String belongSource = carInfoSharedPrefences.getString("belongSource", "");
        params.put("appPackageId", packageId);
        params.put("organId", organid);
        params.put("belongSource", belongSource);

        HttpRequestTask2 t = new HttpRequestTask2(this, null);
        t.setRequestMode(2);

        t.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> error) {
                try {
                    // A response arriving after the activity began finishing is dropped.
                    if (isFinishing()) {
                        return;
                    }
                    // Any exception while reading the response, such as a missing result or model
                    // entry, lands in the catch below and shows the system-error toast instead of
                    // a start page.
                    String res = (String) result.get("result");
                    if (res.equals("success")) {
                        Map model = JsonUtils.parseToMap(result.get("model").toString());
                        if (model != null && model.containsKey("urls")) {
                            Map urls = JsonUtils.parseToMap(model.get("urls").toString());
                            DisplayMetrics dm = new DisplayMetrics();
                            WelcomeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int screenHeight = dm.heightPixels;
                            int screenWidth = dm.widthPixels;
                            startPageUrl = "";
                            // Only a screen of exactly 720 by 1280 pixels takes the 720×1280
                            // address; every other size, e.g. 1080 by 2340, takes 1080×1920, and a
                            // missing key leaves the address empty.
                            if (screenHeight == 1280 && screenWidth == 720) {
                                if (null != urls && urls.containsKey("720×1280")) {
                                    startPageUrl = urls.get("720×1280").toString();
                                } else {
                                    startPageUrl = "";
                                }
                            } else {
                                if (null != urls && urls.containsKey("1080×1920")) {
                                    startPageUrl = urls.get("1080×1920").toString();
                                } else {
                                    startPageUrl = "";
                                }
                            }
                            // The address is saved even when empty, which replaces any address
                            // kept from an earlier launch; nothing is saved if result is not
                            // success or the model has no urls entry.
                            CommonUtils.getSharedPreferences(context, "user_info_car").edit().putString("startPageUrl", startPageUrl).apply();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        // A fresh cached pool is created for each call, so the request runs off the main thread.
        t.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.appStartPageUrl, params);
    }


    private void initViews() {
        countDownView = (TextView) findViewById(R.id.count_down);
        welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_main);
        countDownView.setOnClickListener(this);
    }

    /**
     * A non-empty address becomes message 2 and loads the image; an empty or null one, or any
     * exception here, becomes message 3 and opens the main screen.
     */
    public void handleResourceUrl(String resourceUrl) {
        LogUtils.logJson("zkml", "resource url-->" + resourceUrl);
        try {
            if (!TextUtils.isEmpty(resourceUrl)) {
                LogUtils.logJson("zkml", "resource url url-->" + resourceUrl);
                Message msg = new Message();
                msg.obj = resourceUrl;
                msg.what = 2;
                handler.sendMessage(msg);
            } else {
                LogUtils.logJson("zkml", "resource url null-->" + resourceUrl);
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogUtils.logJson("zkml", "resource url Exception-->" + e);
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    /**
     * Null counts as not alive, and a Context that is not an Activity always counts as alive.
     */
    public static boolean isActivityAlive(Context activity) {
        if (activity == null) return false;
        if (activity instanceof Activity) {
            Activity baseActivity = (Activity) activity;
            return !baseActivity.isDestroyed() &&
                    !baseActivity.isFinishing();
        }
        return true;
    }

    private void loadStartImage(String url) {
        if (WelcomeActivity.isActivityAlive(WelcomeActivity.this)) {
            // The image lands on countDownView's background even though the target wraps
            // welcomeLayout. The timeout is posted before the load starts, so a result delivered
            // at once, as from memory cache, still finds message 4 to remove.
            glideTarget = new ViewTarget<View, GlideDrawable>(welcomeLayout) {
                @Override
                public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    LogUtils.logJson("zkml", "resource-->" + resource);
                    if (resource != null) {
                        // Removing message 4 stops the timeout from opening the main screen while
                        // the countdown runs.
                        WelcomeActivity.this.handler.removeMessages(4);
                        WelcomeActivity.this.countDownView.setVisibility(View.VISIBLE);
                        countDownView.setBackground(resource.getCurrent());
                        //开始倒计时
                        startCountdown();
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    LogUtils.logJson("zkml", "resource onLoadFailed-->" + e);
                    WelcomeActivity.this.handler.removeMessages(4);
                    WelcomeActivity.this.countDownView.setVisibility(View.GONE);
                    enterMainAndFinish();
                }
            };
            //超过三秒取消加载
            handler.sendEmptyMessageDelayed(4, 3 * 1000);
            // RESULT caches the transformed image, not the source.
            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).into(glideTarget);
        }

    }

    //开始执行倒计时，一秒一次
    private void startCountdown() {
        // Two tasks share one Timer thread: a tick every 1000 ms from now that sends message 1,
        // and a one-off task at now plus 3000 ms. The end task posts to the handler because
        // enterMainAndFinish touches the UI and must run on the main thread.
        timer = new Timer();
        long nowTime = System.currentTimeMillis();
        long finishTimeMills = nowTime + 3 * 1000;
        Date endTime = new Date(finishTimeMills);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //倒计时结束，直接进去App
                        enterMainAndFinish();
                        // The timer may already have been cancelled and cleared by a click or
                        // onDestroy.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                });

            }
        }, endTime);
    }

    /**
     * The field wins when JsonUtils.isEmpty says it is not empty; otherwise the saved preference
     * is read into the field, with an empty string when none is stored.
     */
    private String resolveStartPageUrl() {
        SharedPreferences sharedPreferences;
        if (JsonUtils.isEmpty(startPageUrl)) {
            sharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
            startPageUrl = sharedPreferences.getString("startPageUrl", "");
        }
        return startPageUrl;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Set before any work in enterMainAndFinish, so later calls from the timeout, load failure,
     * countdown end or click return at once.
     */
    private boolean enteredMain;

    private void enterMainAndFinish() {
        if (enteredMain) {
            return;
        }
        enteredMain = true;
        // Loads chat groups and conversations, stores the saved role type (empty if none) and
        // launches the main screen before finishing this one.
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        BaseApplication.setRoleType(CommonUtils.getSharedPreferences(this, "user_info_car").getString("role_type", ""));
        CommonUtils.launchMain(this, null, false);
        WelcomeActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the Glide target, every pending handler message and delayed runnable, and the
        // timer stops any later tick, timeout or countdown end from reaching this destroyed
        // activity.
        if (glideTarget != null) {
            Glide.clear(glideTarget);
        }
        startPageUrl = "";
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    protected void onPause() {
        JPushInterface.onPause(getApplicationContext());
        super.onPause();
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(getApplicationContext());
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Tapping the countdown view skips the rest of the countdown; cancelling the timer keeps
        // the end task from firing, though the enteredMain flag would also stop it.
        if (v.getId() == R.id.count_down) {
            enterMainAndFinish();
            WelcomeActivity.this.finish();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

    }
}
