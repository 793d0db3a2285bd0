/*
 * Checks a remote descriptor for a newer RePlugin plugin, downloads it through a bound service
 * when needed, and can then start an activity inside the plugin. startUpdate runs
 * PluginUpdateChecker on a new thread, which compares the server version with the installed one
 * and posts code 4, 5 or 6 to the handler on the thread that built this object. Codes 4 and 6 pass
 * through checkStoragePermission to bindDownloadService, whose callbacks dismiss the loading
 * dialog, unbind and launch; code 5 launches directly. pluginUrl and pluginPackage are set before
 * any message is posted and read by the later steps.
 */
package com.obvoto.careasy.organaffairs.utils;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.obvoto.careasy.baselib.library.service.DownloadPluinUserService;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.UpdateInfoParser;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 可以用来做插件的升级和启动
 */

public class PluginLauncher {

    private Activity activity;
    /**
     * When false, the download runs only on Wi-Fi, shows no loading dialog, and the plugin is
     * never started.
     */
    private boolean launchAfterLoad;
    /**
     * Download address from the server descriptor; null until the checker has parsed it.
     */
    private String pluginUrl;
    /**
     * Created only when launchAfterLoad is set, so each dismiss checks for null.
     */
    private Dialog loadingDialog;
    private int counter = 0;

    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private String pluginPackage;
    /**
     * This default is always replaced by the constructor argument.
     */
    private String pluginActivityName = "zkml.com.wanjiauser.MainActivity";
    private String buttonId;    //发起 RePlugin 需要传buttonId

    /**
     * 构造
     *
     * @param activity         启动时的 activity
     * @param launchAfterLoad  启动加载插件后是否启动插件
     * @param pluginActivityName  目标插件中需要启动的Activity
     * @param buttonId 发起 RePlugin 需要传buttonId
     */
    public PluginLauncher(Activity activity, boolean launchAfterLoad, String pluginActivityName, String buttonId) {
        this.activity = activity;
        this.launchAfterLoad = launchAfterLoad;
        this.pluginActivityName = pluginActivityName;
        this.buttonId = buttonId;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void checkStoragePermission(Activity activity) {
        try {
            int readPermission = ContextCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            // Only WRITE_EXTERNAL_STORAGE is checked, but both storage permissions are requested
            // with request code 1; when they are missing this method returns without starting the
            // download.
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(storagePermissions, 1);
            } else { //启动下载服务
                // When the plugin is to be launched, the download starts on any network; a
                // background update waits for Wi-Fi and is otherwise skipped.
                if (launchAfterLoad) {
                    bindDownloadService();
                } else if (isWifiConnected(activity)) {
                    bindDownloadService();
                }
            }
        } catch (Exception ex) {
            // Any failure here is printed and dropped, so no download and no launch follow.
            ex.printStackTrace();
        }
    }

    /**
     * 开启下载插件
     */
    public void startUpdate() {
        // Every path to launchPlugin runs through startUpdate, so the package is always set before
        // it is used.
        pluginPackage = "zkml.com.wanjiauser";
        PluginUpdateChecker pluginUpdateChecker = new PluginUpdateChecker();
        new Thread(pluginUpdateChecker).start();

    }

    public class PluginUpdateChecker implements Runnable {

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                Log.i("pluginName", "pluginName:  " + pluginPackage);
                int version = RePlugin.getPluginVersion(pluginPackage);
                boolean isHaveInstalled = RePlugin.isPluginInstalled(pluginPackage);
                String url;
                // The descriptor path depends on the host app's package name.
                if ("com.obvoto.careasy.mlonefamily".equals(PackageUtils.getPackageName(CarEasyApplication.getAppContext()))) {
                    url = ServerConfig.resourceServerUrl + "/app/plugin/userPlugin.xml";
                } else {
                    url = ServerConfig.resourceServerUrl + "/app/houqin_plugin/jiguanPlugin.xml";
                }
                URL url1 = new URL(url);
                conn = (HttpURLConnection) url1.openConnection();
                conn.setUseCaches(false); // 不适用缓存
                // Gives up connecting after 5000 ms; a timeout lands in the generic catch below.
                conn.setConnectTimeout(5000);
                if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                    InputStream is = conn.getInputStream();
                    UpdataInfo info = UpdateInfoParser.parse(is);
                    is.close();
                    Log.i("InputStream", is.toString() + "++++" + info.toString());
                    // A version that is not an integer throws NumberFormatException, which falls
                    // back to launching the installed plugin.
                    int serverCode = Integer.parseInt(info.getVersion());
                    pluginUrl = info.getUrl();
                    Log.i("lyyo", "info: " + info.toString() + "servercode: "
                            + serverCode + " localversioncode: " + version + "choose:" + isHaveInstalled);
                    if (isHaveInstalled) {//本地有安装插件
                        // 版本判断
                        if (serverCode > version) {//服务器上插件版本比本地高
                            Message msg = new Message();
                            msg.what = 6;
                            handler.sendMessage(msg);
                        } else {
                            //加载	服务器上插件版本与本地插件相同
                            Message msg = new Message();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }
                    } else {//下载安装最新插件
                        Message msg = new Message();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                } else {
                    //从服务器获取版本信息是失败
                    if (launchAfterLoad) {
                        launchPlugin();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (launchAfterLoad) {
                    launchPlugin();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (launchAfterLoad) {
                    launchPlugin();
                }
            } finally {
                // The connection is closed on every path, including after an exception.
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    }

    private boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, or one that is not Wi-Fi, counts as not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null
                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so
     * PluginLauncher must be built on a thread with a looper, such as the main thread; the worker
     * thread hands its results here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    //更新插件
                    PluginLauncher.this.checkStoragePermission(activity);
                    break;
                case 5:
                    //加载
                    if (launchAfterLoad) {
                        launchPlugin();
                    }
                    break;
                case 6:
                    //更新插件
                    PluginLauncher.this.checkStoragePermission(activity);
                    break;
                default:
            }

        }
    };

    private ServiceConnection serviceConnection;

    private void bindDownloadService() {
        //绑定插件下载service
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                //获取服务的实例，管理控制service开启下载
                DownloadPluinUserService downloadPluginService =
                        ((DownloadPluinUserService.LocalBinder) service).getService();
                Log.i("pluginUrlpluginUrl", "pluginUrl: " + pluginUrl);
                downloadPluginService.download(pluginUrl, new DownloadPluinUserService.DownloadListener2() {
                    @Override
                    public void onStart() {

                        //开启下载后将等待动画显示
                        if (launchAfterLoad) {
                            View loading = View.inflate(activity, R.layout.car_easy_dialog_loading, null);
                            loadingDialog = CommonUtils.createDialog(activity, loading);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        //监听下载进度
                        Log.i("progress", progress + "");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.i("progress", "下载成功");
                        //下载成功将等待动画消失
                        if (null != loadingDialog)
                            loadingDialog.dismiss();
                        activity.unbindService(serviceConnection);
                        if (launchAfterLoad) {
                            launchPlugin();
                        }

                    }

                    @Override
                    public void onFail(String error) {
                        //下载失败将等待动画消失
                        Log.i("progress", "下载失败");

                        if (null != loadingDialog)
                            loadingDialog.dismiss();
                        // Like success, a failed download still unbinds and launches, falling back
                        // to the plugin already installed.
                        activity.unbindService(serviceConnection);
                        if (launchAfterLoad) {
                            launchPlugin();
                        }
                    }
                });

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                //服务挂掉，将等待动画消失
                if (null != loadingDialog)
                    loadingDialog.dismiss();

            }
        };
        Intent intent = new Intent(activity, DownloadPluinUserService.class);
        // BIND_AUTO_CREATE creates the service if needed; downloading begins in
        // onServiceConnected.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    private void launchPlugin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread; the login token from user_info_car goes to the plugin
                // activity with buttonId, while auth_id and the package name are only logged.
                SharedPreferences pre = CommonUtils.getPreferences(activity, "user_info_car");
                String packageName = activity.getPackageName();
                String authId = pre.getString("auth_id", "");
                String token = pre.getString("token", "");
                Log.i("authId", authId);
                Log.i("packageName", packageName);
                //组建调起插件所需Intent
                Intent intent = RePlugin.createIntent(pluginPackage, pluginActivityName);
                intent.putExtra("token", token);
                intent.putExtra("buttonId", buttonId);
                //掉到插件中的Activity
                RePlugin.startActivity(activity, intent);
            }
        }).start();
    }
}
