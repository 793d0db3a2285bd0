/*
 * Checks a RePlugin plugin against a version served as update info, downloads a new build through
 * a bound download service when needed, and can then start the plugin's main activity. startUpdate
 * runs UpdateCheckTask on a background thread. The task reads the installed version, fetches and
 * parses the update info, stores the download URL and posts a result code to updateHandler. The
 * handler either checks storage permission and binds DownloadPluinUserService, or launches the
 * plugin directly; the download callbacks unbind the service and launch the plugin when autoLaunch
 * is set. updateHandler is created with the object, so construct it on a thread with a Looper,
 * normally the main thread.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.service.DownloadPluinUserService;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description: 对自管家的插件进行版本更新的操作
 */

public class PluginUpdater {

    //需要插件信息  ：插件名、发版信息
    private String pluginPackage;
    private String pluginActivity;
    /**
     * UpdateCheckTask writes this before it posts a message, and it is read when the download
     * service connects; the handler runs only after that post, so the URL is in place by then.
     */
    private String pluginDownloadUrl;
    //责任者
    private Activity activity;
    //true 有权限即下载并在完成后拉起插件  false 仅在WIFI下下载且不拉起插件
    private boolean autoLaunch;
    //用于临时下载插件的ServiceConnection
    private ServiceConnection serviceConnection;
    /**
     * The loading dialog and its frame animation are created in onStart only when autoLaunch is
     * true, and are stopped in the success, failure and disconnect callbacks.
     */
    private Dialog progressDialog;
    private AnimationDrawable loadingAnimation;

    //下载插件需要的存储权限

    private static String[] storagePermissions = {
            //存储的读取权限
            Manifest.permission.READ_EXTERNAL_STORAGE,
            //存储的写入权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    //拿到一些必备的参数
    public PluginUpdater(Activity activity, boolean autoLaunch) {
        this.activity = activity;
        this.autoLaunch = autoLaunch;
    }

    //进行存储权限的申请，有权限时开始下载
    private void checkPermissionAndStart(Activity activity) {
        // Only the write permission is checked, but both storage permissions are requested with
        // request code 1. After making the request, the method returns without starting the
        // download, and nothing in this class starts it after the user answers. With permission,
        // autoLaunch true downloads on any network, while false downloads only on Wi-Fi and
        // otherwise does nothing.
        try {
            //检查权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //无权限则申请权限
                activity.requestPermissions(storagePermissions, 1);
                return;
            }
            //有权限则绑定服务进行下载
            if (autoLaunch) {
                bindDownloadService();
            } else if (isWifiConnected(activity)) {
                bindDownloadService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //对插件的相关信息进行获取后开始进行更新
    public void startUpdate() {
        // The package and activity names are set to fixed values on each call, so the check always
        // targets the same plugin.
        pluginPackage = "zkml.com.wanjiauser";
        pluginActivity = "zkml.com.wanjiauser.MainActivity";
        UpdateCheckTask task = new UpdateCheckTask();
        new Thread(task).start();
    }

    //通过开启服务进行更新
    private void bindDownloadService() {
        // The success and failure callbacks unbind the connection held in this field, so it must
        // be the same object passed to bindService below.
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                //这就是获取到下载的service
                DownloadPluinUserService downloadPluinCarService = ((DownloadPluinUserService.LocalBinder) service).getService();
                Log.i("pluginUrlpluginUrl", "pluginUrl: " + pluginDownloadUrl);
                // The download starts as soon as the service connects. Failure still launches the
                // plugin when autoLaunch is set, so the installed build opens even if the update
                // could not be fetched.
                downloadPluinCarService.download(pluginDownloadUrl, new DownloadPluinUserService.DownloadListener2() {
                    @Override
                    public void onStart() {
                        //弹出d对话框让用户看到进度
                        if (autoLaunch) {
                            View loadingView = View.inflate(activity, R.layout.car_easy_common_gif_dialog, null);
                            progressDialog = CommonUtils.createDialog(activity, loadingView);
                            ImageView imageView = (ImageView) loadingView.findViewById(R.id.iv_gif);
                            loadingAnimation = (AnimationDrawable) imageView.getBackground();
                            loadingAnimation.start();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.i("progress", progress + "");
                    }

                    @Override
                    public void onSuccess(File result) {
                        //下载成功的回调
                        Log.i("progress", "下载成功");

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        if (loadingAnimation != null) {
                            loadingAnimation.stop();
                        }
                        // With BIND_AUTO_CREATE, unbinding lets the system stop the service once
                        // no client remains bound and it was not started separately.
                        activity.unbindService(serviceConnection);
                        if (autoLaunch) {
                            launchPlugin();
                        }
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        //下载失败的回调
                        Log.i("progress", "下载失败");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (loadingAnimation != null) {
                            loadingAnimation.stop();
                        }
                        activity.unbindService(serviceConnection);
                        //进行已安装插件的开启
                        if (autoLaunch) {
                            launchPlugin();
                        }

                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Called when the connection to the service is lost unexpectedly; only the dialog
                // and animation are stopped, and no launch follows.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (loadingAnimation != null) {
                    loadingAnimation.stop();
                }
            }
        };

        //进行服务与下载绑定
        Intent intent = new Intent(activity, DownloadPluinUserService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and onServiceConnected then
        // arrives on the main thread.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    //检测插件版本的任务
    public class UpdateCheckTask implements Runnable {

        @Override
        public void run() {
            try {
                //传入的插件名
                Log.i("pluginName", "pluginName:  " + pluginPackage);
                int localversioncode = RePlugin.getPluginVersion(pluginPackage);
                //检测插件是否安装
                boolean choose = RePlugin.isPluginInstalled(pluginPackage);
                // 如果服务器的版本大于应用的版本，那么就提示更新
                URL url = new URL(ApiUrls.backupBaseUrl);
                // The five-second timeout bounds only the connection attempt; no read timeout is
                // set.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setUseCaches(false);
                conn.setConnectTimeout(5000);
                //建立与更新服务器的通讯
                if (200 == conn.getResponseCode()) {
                    // 获取到服务器返回数据的输入流
                    InputStream is = conn.getInputStream();
                    // 解析的到的更新信息输入流 UpdataInfo 能获取到的变量为url地址，
                    UpdataInfo info;
                    // The stream and connection are closed in finally, so a parse failure still
                    // releases them before the outer catch runs.
                    try {
                        info = UpdateInfoParser.parse(is);
                    } finally {
                        is.close();
                        conn.disconnect();
                    }
                    Log.i("InputStream", is.toString() + "++++" + info.toString());

                    //获取服务器的版本信息
                    int servercode = Integer.parseInt(info.getVersion());
                    pluginDownloadUrl = info.getUrl();
                    Log.i("lyyo", "info: " + info.toString() + "servercode: " + servercode + " localversioncode: " + localversioncode + "choose:" + choose);

                    // If the plugin is not installed, the task posts 4. A server version above the
                    // local one posts 6, and anything else posts 5. For example, server version 12
                    // against local 10 posts 6, while 10 against 10 posts 5. A non-numeric version
                    // makes parseInt throw, which falls to the catch below.
                    if (choose) {
                        if (servercode > localversioncode) {
                            //需要更新
                            Message message = new Message();
                            message.what = 6;
                            updateHandler.sendMessage(message);
                        } else {
                            //已经是最新的了
                            Message message = new Message();
                            message.what = 5;
                            updateHandler.sendMessage(message);
                        }
                    } else {
                        //没有安装
                        Message message = new Message();
                        message.what = 4;
                        updateHandler.sendMessage(message);
                    }
                } else {
                    // A non-200 reply, a bad version string or any other exception skips the
                    // update, and the plugin is opened only when autoLaunch is set.
                    conn.disconnect();
                    //返回码偶然是非200时也加载进程
                    if (autoLaunch) {
                        launchPlugin();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (autoLaunch) {
                    launchPlugin();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (autoLaunch) {
                    launchPlugin();
                }
            }
        }
    }

    //根据得到的情况，对应拉起插件
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the constructing thread's Looper. Codes 4 and 6 both go through the
            // permission check and download, and code 5 opens the plugin only when autoLaunch is
            // set.
            switch (msg.what) {
                //没有安装
                case 4:
                    checkPermissionAndStart(activity);
                    break;
                //需要更新
                case 6:
                    checkPermissionAndStart(activity);
                    break;
                //已经是最新的了
                case 5:
                    if (autoLaunch) {
                        launchPlugin();
                    }
                    break;
            }
        }
    };

    //拉起插件
    private void launchPlugin() {
        // Runs on a new thread. It reads the login fields from the user_info_car preferences, each
        // defaulting to an empty string, and passes them and the host package name as extras to
        // the plugin's main activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = CommonUtils.getPreferences(activity, "user_info_car");
                String appPackageName = activity.getPackageName();
                String authId = preferences.getString("auth_id", "");
                String pic = preferences.getString("pic", "");
                String orgnaname = preferences.getString("orgnaname", "");
                String deptName = preferences.getString("deptName", "");
                String applyUserRealName = preferences.getString("applyUserRealName", "");
                Log.i("packageName", appPackageName);
                // These extra keys are what the started activity receives, so renaming one changes
                // the data it gets.
                Intent intent = RePlugin.createIntent("zkml.com.wanjiauser", "zkml.com.wanjiauser.MainActivity");
                intent.putExtra("authId", authId);
                intent.putExtra("pic", pic);
                intent.putExtra("carPackageName", appPackageName);
                intent.putExtra("orgnaname", orgnaname);
                intent.putExtra("deptName", deptName);
                intent.putExtra("applyUserRealName", applyUserRealName);
                RePlugin.startActivity(activity, intent);//通过上面Intent启动新Activity
            }
        }).start();
    }

    //判断WIFI是否连接
    private boolean isWifiConnected(Context context) {
        // Checks only the active network: with no active network it returns false, and a connected
        // mobile network also returns false.
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }


}
