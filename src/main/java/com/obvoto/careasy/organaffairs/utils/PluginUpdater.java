/*
 * Checks a remote update descriptor for a RePlugin plugin, downloads a missing or newer plugin
 * through a bound download service, and can then open the plugin's activity. checkUpdate sets the
 * plugin package and activity names, then runs UpdateCheckTask on a new thread. That task fetches
 * and parses the descriptor, stores its download URL in pluginUrl and posts a code to
 * messageHandler. The handler either opens the plugin, or checks storage permission and binds
 * DownloadPluinUserService, whose callbacks show or dismiss a loading dialog, unbind and open the
 * plugin. launchAfterInstall decides whether the plugin is opened after each outcome.
 */
package com.obvoto.careasy.organaffairs.utils;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.obvoto.careasy.baselib.library.service.DownloadPluinUserService;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.UpdateInfoParser;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PluginUpdater {

    /**
     * Host activity used to check permissions, bind the service, inflate the dialog, read
     * preferences and start the plugin activity.
     */
    private Activity activity;

    /**
     * When true, the plugin is opened after an up-to-date check, after a download finishes or
     * fails, and after a failed request or an exception; when false, nothing here opens it.
     */
    private boolean launchAfterInstall;

    /**
     * Kept so the download callbacks can unbind the same connection that bindDownloadService
     * registered.
     */
    private ServiceConnection serviceConnection;

    /**
     * Download URL from the parsed descriptor. UpdateCheckTask writes it before posting a message,
     * and it is read when the service connects, so checkUpdate must have run first.
     */
    private String pluginUrl;

    /**
     * Passed through unchanged as the buttonId extra when the plugin activity is started.
     */
    private String buttonId;

    /**
     * Set only when launchAfterInstall is true and the download starts; dismissed on success,
     * failure or service disconnect.
     */
    private Dialog loadingDialog;

    //动态权限相关
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Stores the host and flags only; nothing runs until checkUpdate is called.
     */
    public PluginUpdater(Activity activity_, boolean launchAfterInstall_, String buttonId_) {
        this.activity = activity_;
        this.launchAfterInstall = launchAfterInstall_;
        this.buttonId = buttonId_;
    }

    /**
     * Both names are filled in by checkUpdate and then used by the version check and by
     * launchPlugin.
     */
    private String pluginPackageName;
    private String pluginActivityName;

    /**
     * Binds the download service only when write-storage permission is already granted. Otherwise
     * it asks for both storage permissions with request code 1 and stops, so no download starts
     * from this call. Exceptions are printed and swallowed.
     */
    private void ensureStoragePermission(Activity activity) {
        try {
            //检查权限是否打开
            int writePermission =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                activity.requestPermissions(PERMISSIONS, 1);
            } else {
                if (launchAfterInstall) {
                    bindDownloadService();
                } else {
                    bindDownloadService();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns at once; the network request and parsing happen on a new thread, and the results
     * come back through messageHandler.
     */
    public void checkUpdate() {
        pluginPackageName = "zkml.com.wanjiauser";
        pluginActivityName = "zkml.com.wanjiauser.activity.plugin.PluginCacheActivity";
        UpdateCheckTask task = new UpdateCheckTask();
        new Thread(task).start();
    }

    public class UpdateCheckTask implements Runnable {
        @Override
        public void run() {
            try {
                Log.i("pluginName", "pluginName:  " + pluginPackageName);
                // The installed version and the install flag are read before the request, so the
                // comparison below uses the local state at the time of the check.
                int currentVersionCode = RePlugin.getPluginVersion(pluginPackageName);
                boolean choose = RePlugin.isPluginInstalled(pluginPackageName);
                // If neither server check is true, path stays empty and new URL throws, which the
                // generic catch turns into a plugin launch when launchAfterInstall is set.
                String path = "";
                if (CommonUtils.isPrimaryServer()) {
                    path = ServerConfig.resourceServerUrl + "/app/WanJiaUser/wanJiaUser.xml";
                } else if (CommonUtils.isSecondaryServer()) {
                    path = ServerConfig.resourceServerUrl + "/app/WanJiaUser/wanJiaUser.xml";
                }

                URL url = new URL(path);  //服务器提供的更新信息地址
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setUseCaches(false);
                // Only the connect step is bounded, at 5000 ms. A non-200 status skips the update
                // and, with launchAfterInstall, opens the installed plugin directly.
                con.setConnectTimeout(5000);
                int code = con.getResponseCode();
                if (200 == code) {
                    InputStream inputStream = con.getInputStream();
                    UpdataInfo info;
                    // The finally block closes the stream and disconnects whether parsing succeeds
                    // or throws; a throw then reaches the catch blocks below.
                    try {
                        info = UpdateInfoParser.parse(inputStream);
                    } finally {
                        inputStream.close();
                        con.disconnect();
                    }
                    Log.i("InputStream", inputStream.toString() + "++++" + info.toString());
                    // A version that is not an integer throws NumberFormatException, which is
                    // handled like any other failure by launching the plugin when
                    // launchAfterInstall is set.
                    int servercode = Integer.parseInt(info.getVersion());

                    pluginUrl = info.getUrl();

                    Log.i("lyyo", "info: " + info.toString() + "servercode: " + servercode + " localversioncode: " + currentVersionCode + "choose:" + choose);

                    // Codes for messageHandler: 4 when the plugin is not installed, 6 when it is
                    // installed and the server version is higher (for example server 12 over local
                    // 10), and 5 otherwise, including equal versions.
                    if (choose) {//判断插件是否已安装
                        if (servercode > currentVersionCode) {//服务器版本号大于当前版本号则更新
                            Message message = new Message();
                            message.what = 6;
                            messageHandler.sendMessage(message);
                        } else {//本地版本已是最新
                            Message message = new Message();
                            message.what = 5;
                            messageHandler.sendMessage(message);
                        }
                    } else {//未安装插件
                        Message message = new Message();
                        message.what = 4;
                        messageHandler.sendMessage(message);
                    }
                } else {
                    //网络请求失败，忽略更新直接前往插件页
                    con.disconnect();
                    if (launchAfterInstall) {
                        launchPlugin();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (launchAfterInstall) {
                    launchPlugin();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (launchAfterInstall) {
                    launchPlugin();
                }
            }
        }
    }


    private void bindDownloadService() {
        // The download starts only once the service connects. The binder is cast to the service's
        // LocalBinder, so the service must return that type.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                DownloadPluinUserService service =
                        ((DownloadPluinUserService.LocalBinder) iBinder).getService();

                Log.i("pluginUrlpluginUrl", "pluginUrl: " + pluginUrl);

                // Downloads from the pluginUrl set by the earlier check; each listener callback
                // runs the dialog, unbind and launch steps below.
                service.download(pluginUrl, new DownloadPluinUserService.DownloadListener2() {
                    @Override
                    public void onStart() {
                        if (launchAfterInstall){//如果是直接下载前往则显示加载进度框
                            View view = View.inflate(activity, R.layout.car_easy_dialog_loading, null);
                            loadingDialog = CommonUtils.showCustomDialog(activity, view);
                        }
                    }

                    @Override
                    public void onProgress(int currentProgress) {
                        Log.i("progress", currentProgress + "");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.i("progress", "下载成功");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Unbinding releases the BIND_AUTO_CREATE binding made below once the
                        // download has finished.
                        activity.unbindService(serviceConnection);
                        if (launchAfterInstall){//下载完成后恢复进入直接前往操作
                            launchPlugin();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Log.i("progress", "下载失败");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        activity.unbindService(serviceConnection);
                        if (launchAfterInstall){//下载失败后前往插件
                            launchPlugin();
                        }
                    }
                });
            }

            // Runs only if the connection to the service is lost; it hides the dialog but does not
            // launch the plugin.
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        Intent intent = new Intent(activity, DownloadPluinUserService.class);
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then starts the
        // download.
        activity.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);

    }

    /**
     * Created by the no-argument constructor while this object is built, so it handles messages on
     * the looper of the constructing thread. Codes 4 and 6 both go through the permission check
     * before any download; 5 only opens the plugin.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4://未安装
                    //检查权限
                    ensureStoragePermission(activity);
                    break;
                case 5://不更新
                    if (launchAfterInstall) {
                        //打开插件
                        launchPlugin();
                    }
                    break;
                case 6://更新
                    //检查权限
                    ensureStoragePermission(activity);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * On a new thread, reads the stored user fields from the user_info_car preferences, copies
     * them as extras into a RePlugin intent for the plugin's activity and starts it. The pic extra
     * is always sent empty. checkUpdate must already have set pluginPackageName and
     * pluginActivityName.
     */
    private void launchPlugin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences kv = CommonUtils.getSharedPreferences(activity, "user_info_car");
                String packageName = activity.getPackageName();
                String auth_id = kv.getString("auth_id", "");
                kv.getString("pic", "");
                String orgname = kv.getString("orgnaname", "");
                String deptname = kv.getString("deptName", "");
                String applyUserRealName = kv.getString("applyUserRealName", "");
                // Logs only whether auth_id is present, never its value.
                Log.i("authId", auth_id == null || auth_id.isEmpty() ? "empty" : "set");
                Log.i("packageName", packageName);
                Intent intent = RePlugin.createIntent(pluginPackageName, pluginActivityName);
                intent.putExtra("authId", auth_id);
                intent.putExtra("pic", "");
                intent.putExtra("carPackageName", packageName);
                intent.putExtra("orgnaname", orgname);
                intent.putExtra("deptName", deptname);
                intent.putExtra("applyUserRealName", applyUserRealName);
                intent.putExtra("buttonId", buttonId);
                RePlugin.startActivity(activity, intent);
            }
        }).start();
    }
}
