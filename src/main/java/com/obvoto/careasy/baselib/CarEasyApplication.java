/*
 * Sets up process-wide state and third-party libraries when the app process starts, and holds the
 * session, switch and location values that screens read and write as static fields.
 * attachBaseContext runs first. onCreate then sets instance and appContext before the steps that
 * read them and runs the quick setup in order. It posts the heavier setup (location, chat, push,
 * map, crash reports, downloads, update checker) to run on the main thread one second later.
 * Activity start and stop callbacks keep a count of started activities, and coming back from the
 * background resets the stored badge count and the launcher badge.
 */
package com.obvoto.careasy.baselib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.SDKInitializer;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.config.ServerConfig;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.httputils.cache.CacheMode;
import com.obvoto.careasy.baselib.library.service.X5NetService;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.ActivityStack;
import com.obvoto.careasy.baselib.library.utils.GatewayConfig;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.badge.BadgeCountStore;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtils;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.checktask.CheckUpdaterImpl;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.updater.UpdateManager;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnSQLite;
import com.liulishuo.okdownload.core.breakpoint.DownloadStore;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qihoo360.replugin.RePlugin;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CarEasyApplication
        extends Application {
    /**
     * Set in onCreate; getInstance returns null before that, and the lifecycle callbacks pass it
     * to ShortcutBadger.
     */
    private static CarEasyApplication instance;
    /**
     * Application context saved in onCreate ahead of initImageLoader and initBadge, which read it;
     * null until then.
     */
    private static Context appContext;
    public static int screenWidth;
    /**
     * Session values start as empty strings; this class neither reads nor writes them after that.
     */
    public static String mobile = "";
    public static String token = "";
    public static String userName = "";
    public static String userId = "";
    public static String orgId = "";
    public static String roleId = "";
    public static String unitId = "";

    /**
     * Starts as EASY_MODE; nothing in this class changes it.
     */
    public static String appMode = "EASY_MODE";
    public static String appVersion;
    public static String appName = "";
    public static int deviceType;
    /**
     * Loaded from BadgeCountStore by initBadge and shown on the launcher icon at start.
     */
    public static int badgeCount;
    public static String pushToken;
    public static String deviceId;
    private static String roleType;
    public static boolean loginFlag;
    /**
     * Set on each activity stop to whether no activity is left started; the next start reads it to
     * know the app has come back to the front.
     */
    private boolean inBackground = false;
    /**
     * Started minus stopped activities, kept by the callbacks in registerLifecycleCallbacks;
     * static so noActivityRunning can read it.
     */
    private static int activityCount;

    /**
     * Built on the first initOkDownload call and reused on later calls, so the header interceptor
     * is added only once.
     */
    private OkHttpClient.Builder okHttpBuilder;
    public Vibrator vibrator;

    public Map<String, String> extraHeaders = new HashMap<>();

    /**
     * Feature switches default to false; in this class only badgeEnabled is set (by initBadge) and
     * only downloadLogEnabled is read (by initOkDownload).
     */
    public static boolean mapEnabled;

    private BMapManager mapManager;

    public static boolean updateChecked;

    public LocationUtils locationUtils;
    public static boolean locationEnabled;

    public static boolean pushEnabled;

    public static boolean x5Enabled;

    public static boolean chatEnabled;

    public static boolean badgeEnabled;

    public static boolean downloadLogEnabled;

    public static boolean team;
    /** Test runs: end-of-task screens skip their progress dialogs and go on to the confirm step. */
    public static boolean debugMode;
    /** YES: a driver who ends a task is asked whether to keep taking orders. */
    public static String receivingOrdersPrompt = "";
    public static String channelName = "";
    public static String release = "";

    public static String city = "";

    /**
     * Filled by the first getTypeface call and returned from then on.
     */
    public static Typeface iconTypeface;

    public static String mode = "NO_MODE";
    /** The organ switch detail last kept (FormDataUtils), as JSON; empty until it is loaded. */
    public static String settingsData = "";
    /** That detail's driverTaskSwitch (YES: the driver has allocation tasks; the task landings show their section). */
    public static String driverTaskSwitch = "";
    /** That detail's transferInRevokeFlag (YES: an order transferred in may be revoked). */
    public static String transferInRevokeFlag = "";
    /** That detail's reasonMaskFlag (set: the order detail shows the reason). */
    public static String reasonMaskFlag = "";
    /** That detail's routeSwitch (YES: the return check shows the route row). */
    public static String routeSwitch = "";
    /** That detail's appointmentOrderModifiable (YES: a dispatcher may modify an appointment order). */
    public static String appointmentOrderModifiable = "";
    /** Build switches of the dispatch details: the approval/check info, the add-remark row, the action log. */
    public static boolean showCheckInfo = true;
    public static boolean showAddRemark = true;
    public static boolean showActionList = true;
    //地址
    public static String address = "";
    //纬度
    public static String latitude = "";
    //经度
    public static String longitude = "";

    public static String nickname = "";

    public static String avatarUrl = "";
    /** YES: the rent route form rounds its total fee to whole yuan. */
    public static String roundFee = "";

    public static String phone = "";

    /** Device id and system-version switch of the session; cleared on the login screen. */
    public static String imei = "";
    public static String systemVersion = "";

    /** Server address (ip:port) of the platform that the user joined, by platform. */
    public static String gongwuServerUrl = "";
    public static String rentServerUrl = "";
    public static String serviceCenterServerUrl = "";

    public static Bitmap cachedBitmap;

    public String extra;

    /**
     * Breakpoint store handed to OkDownload, created once and kept across initOkDownload calls.
     */
    private DownloadStore downloadStore;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }


    /**
     * Reads versionName from this package's PackageInfo; returns null if the lookup throws.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Configures Universal Image Loader. Bitmaps kept in memory are limited to 480x800, three
     * threads do the loading, and only one size of each image URI stays in memory. The LRU memory
     * cache holds 2 * 1024 * 1024 = 2,097,152 bytes. Disk files go to universalimageloader/Cache
     * in the app's own cache directory, named by the MD5 of the URI. LIFO order loads the newest
     * request first, and the downloader uses a 5 s connect timeout and a 30 s read timeout.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "universalimageloader/Cache");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();

        // ImageLoader must be initialised before any image is displayed; display calls made
        // earlier fail.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Null before onCreate sets it.
     */
    public static CarEasyApplication getInstance() {
        return instance;
    }


    public static void setRoleType(String roleType) {
        CarEasyApplication.roleType = roleType;
    }

    /** The logged-in user's role type, as set at start and by the push receiver. */
    public static String getRoleType() {
        return roleType;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RePlugin.a_2.a();
        // Set early because later steps read instance or appContext, among them initImageLoader,
        // initBadge and the lifecycle callbacks.
        instance = this;
        appContext = getApplicationContext();
        ServerConfig.initServerUrls();
        GatewayConfig.getInstance().loadGatewayConfig();
        initHttpUtils();
        initImageLoader(appContext);
        // BadgeCountStore must be initialised before initBadge calls its getInstance.
        BadgeCountStore.init(appContext);
        initBadge();
        initSettings();
        initAppPackageName(appContext);
        initDataAsync();
        startX5Service();
        registerLifecycleCallbacks();
        // The Handler created here binds to the main looper, so the block runs on the main thread
        // 1000 ms later. Until then locationUtils and vibrator are null and the update checker is
        // not set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initLocation();
                initChatUi();
                initJPush();
                initBaiduMap();
                initCrashReport();
                initOkDownload();
                UpdateManager.getInstance(CarEasyApplication.this).setChecker(new CheckUpdaterImpl(CarEasyApplication.this));
            }
        },1000);

    }

    /**
     * Finds the entry for this pid and compares its process name with the package name. The main
     * process is named after the package, while a process such as package:remote is not. Returns
     * false if the pid is not listed.
     */
    public boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
            if (appProcess.pid == pid) {
                return context.getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    public void initOkDownload() {
        // OkDownload setup runs only in the main process; other processes return here.
        if (!isMainProcess(getApplicationContext())) {
            return;
        }
        LogUtils.logLongInfo("CarEasyApplication", "initOkDownload");

        if (okHttpBuilder == null) {
            // Every download request gets keep-alive and Accept-Encoding: identity, which asks the
            // server for an uncompressed body so its length and byte ranges match the file on
            // disk. Connect, read and write timeouts are 200000 ms, that is 200 s.
            okHttpBuilder = new OkHttpClient.Builder().addInterceptor(
                    new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Request.Builder builder = request.newBuilder();
                            builder.addHeader("Connection", "keep-alive");
                            builder.addHeader("Accept-Encoding", "identity");
                            request = builder.build();
                            return chain.proceed(request);
                        }
                    }).connectTimeout(200000L, TimeUnit.MILLISECONDS)
                    .readTimeout(200000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(200000L, TimeUnit.MILLISECONDS);


        }

        DownloadOkHttp3Connection.Factory connectionFactory = new DownloadOkHttp3Connection.Factory().setBuilder(okHttpBuilder);
        if (downloadStore == null) {
            downloadStore = new BreakpointStoreOnSQLite(this).createRemitSelf();
            LogUtils.logLongInfo("CarEasyApplication", "mDownloadStore");
        }
        OkDownload.Builder builder = new OkDownload.Builder(this)
                .connectionFactory(connectionFactory)
                .downloadStore(downloadStore);

        // setSingletonInstance throws when an OkDownload singleton already exists; the exception
        // is printed and the existing instance stays in use.
        try {
            OkDownload okDownload = builder.build();
            OkDownload.setSingletonInstance(okDownload);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // downloadLogEnabled starts false, so console logging stays off unless it is set before
        // this delayed call runs.
        if (downloadLogEnabled) {
            com.liulishuo.okdownload.core.Util.enableConsoleLog();
        }
    }

    private void initCrashReport() {
        //bugly异常上传
        CrashReport.initCrashReport(getApplicationContext());
        CrashReport.enableBugly(false);
    }

    /**
     * Loads iconfont.ttf from the given context's assets on the first call; later calls return the
     * cached typeface whatever context is passed.
     */
    public static Typeface getTypeface(Context asset) {
        if (null != iconTypeface) {
            return iconTypeface;
        }
        iconTypeface = Typeface.createFromAsset(asset.getAssets(), "iconfont.ttf");
        return iconTypeface;
    }


    private void initDataAsync() {
        // BackgroundExecutor's work runs on a new thread so onCreate does not wait for it.
        new Thread(new Runnable() {
            public void run() {
                BackgroundExecutor.getInstance()
                        .execute();
            }
        }).start();
    }

    private void initBaiduMap() {
        // The null check keeps one BMapManager if this is called again; the listener only logs the
        // permission state code.
        if (mapManager == null) {
            mapManager = new BMapManager(this);
            mapManager.init(new MKGeneralListener() {
                @Override
                public void onGetPermissionState(int code) {
                    Log.i("CarEasyApplication", "onGetPermissionState i: " + code);
                }
            });
        }
    }

    private void initAppPackageName(Context context) {
        // Stores the package name returned by PackageUtils in ApiUrls.currentHost and logs it.
        ApiUrls.currentHost = PackageUtils.getAppPackageName(context);
        LogUtils.logJson("APP_PACKAGENAME", ApiUrls.currentHost);
    }

    private void startX5Service() {
        startService(new Intent(this, X5NetService.class));
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
    }

    private void initSettings() {
        ActivityStack.getInstance().init();
    }

    private void initChatUi() {
        ChatManager cManager = ChatManager.getInstance();
        cManager.init(this);
    }

    //初始化GPS定位等相关源信息
    private void initLocation() {
        locationUtils = new LocationUtils(getApplicationContext());//定位
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);//震动提醒
        // Sets up the Baidu map SDK with the application context, one second after start.
        SDKInitializer.initialize(getApplicationContext());
    }

    private void initHttpUtils() {
        // HttpUtils.init must run before getInstance is configured with the timeouts and cache
        // mode.
        HttpUtils.init(this);

        HttpUtils.getInstance()
                .setConnectTimeout(200000)
                .setReadTimeout(200000)
                .setWriteTimeout(200000)
                .setCacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
        ;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so this RePlugin setup comes before every step there, including
        // the RePlugin.a_2.a() call that opens it.
        super.attachBaseContext(base);
        com.qihoo360.replugin.e eo = new com.qihoo360.replugin.e();
        eo.a(true);
        eo.b(true);
        RePlugin.a_2.a(this, eo);
    }


    @Override
    public void onLowMemory() {
        // Low-memory, trim and configuration events are passed to RePlugin.a_2 after the
        // framework's own handling.
        super.onLowMemory();
        RePlugin.a_2.b();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        RePlugin.a_2.a(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RePlugin.a_2.a(newConfig);
    }

    private static void initBadge() {
        // Forces badgeEnabled true, loads the stored count and shows it on the launcher icon. The
        // ShortcutBadger call is skipped when the manufacturer is Xiaomi, compared
        // case-insensitively. appContext and BadgeCountStore must be set up first.
        badgeEnabled = true;
        badgeCount = BadgeCountStore.getInstance().getCount();
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            me.leolin.shortcutbadger.ShortcutBadger.applyCount(appContext.getApplicationContext(), badgeCount);
        }
    }

    private void registerLifecycleCallbacks() {
        // Example: A starts (count 1) and opens B, which starts (2) before A stops (1), so the
        // count never reaches 0 while moving between screens. Pressing Home stops B (0) and
        // inBackground becomes true. The next start sets the count to 1, stores 0 as the badge
        // count, removes the launcher badge except on Xiaomi, and resets inBackground.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                LogUtils.logJson("CarEasyApplication", "onActivityStarted " + activityCount);
                if (inBackground) {
                    BadgeCountStore.getInstance().setCount(0);
                    if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                        me.leolin.shortcutbadger.ShortcutBadger.removeCount(instance);
                    }
                    LogUtils.logJson("CarEasyApplication", "onActivityStarted  clear");
                    inBackground = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                LogUtils.logJson("CarEasyApplication", "onActivityStopped " + activityCount);
                inBackground = CarEasyApplication.noActivityRunning();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static boolean noActivityRunning() {
        // True when no activity is started; the <= check also covers a count below zero.
        return activityCount <= 0;
    }

}
