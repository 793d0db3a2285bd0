/*
 * Bound service that downloads a plugin APK over OkHttp into the app's private files directory,
 * installs it with RePlugin and reports on the download to one listener. download() stores the
 * listener and enqueues the request. The OkHttp callback runs off the main thread and posts
 * numbered messages to a Handler, which calls the listener on the thread that created the service:
 * 0 for start, 1 for failure, 2 for progress percent and 3 for the finished file. Every call
 * writes to the same file name and deletes any earlier copy first.
 */
package com.obvoto.careasy.baselib.library.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadPluinUserService extends Service {

    private LocalBinder binder = new LocalBinder();
    /**
     * Last percentage posted, so that a progress message goes out only when the whole-number
     * percent changes. It is shared by all downloads of this service and is not reset between
     * them.
     */
    private float lastProgress = 0;


    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    public class LocalBinder extends Binder {
        public DownloadPluinUserService getService() {
            return DownloadPluinUserService.this;
        }
    }

    /**
     * Only the listener from the latest download() call receives messages.
     */
    private DownloadListener2 listener;

    /**
     * Created during construction with no looper argument, so it is tied to the looper of the
     * thread that builds the service and makes its listener calls there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listener.onStart();
                    break;
                case 1:
                    listener.onFail((String) msg.obj);
                    break;
                case 2:
                    int progress = (int) msg.obj;
                    listener.onProgress(progress);
                    break;
                case 3:
                    File file = (File) msg.obj;
                    listener.onSuccess(file);
                    break;
                default:
            }
            // Returning false lets the Handler's own handleMessage run as well, and that does
            // nothing here.
            return false;
        }
    });

    /**
     * 下载apk
     */
    public void download(String url, DownloadListener2 listener) {
        this.listener = listener;
        // An empty URL returns after the listener is stored but before onStart, so no callback is
        // made at all.
        if (TextUtils.isEmpty(url)) return;
        handler.sendEmptyMessage(0);
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // A reply without a body is reported as a failure with a fixed message, and
                    // nothing is written.
                    if (response.body() == null) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = "下载错误";
                        handler.sendMessage(message);
                        return;
                    }
                    is = response.body().byteStream();
                    // 总的长度
                    long total = response.body().contentLength();
                    //创建下载文件
                    File file = createDownloadFile();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Whole-number percent of bytes written so far; for example, 1024 of 4096
                        // bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        if (lastProgress != progress) {
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = progress;
                            handler.sendMessage(message);
                            lastProgress = progress;
                        }
                    }
                    fos.flush();
                    // 下载完成

                    PluginInfo pi = RePlugin.install(file.getAbsolutePath());
                    if (pi != null) {
                        RePlugin.preload(pi);
                    }
                    Log.i("pluginInfo",file.getAbsolutePath()+"  pi: "+pi);

                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = file.getAbsoluteFile();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Errors while reading, writing or installing are only logged, and no failure
                    // message is posted for them.
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whether or not the download finished.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Deletes any existing wanJiaUser.apk in getFilesDir() and creates an empty file in its place;
     * returns null if the new file cannot be created.
     */
    private File createDownloadFile() {
        File downloadFile;
        String sdp = getFilesDir().getPath();
        downloadFile = new File(sdp, "wanJiaUser".concat(".apk"));
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
        try {
            downloadFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return downloadFile;
    }

    public interface DownloadListener2 {
        void onStart();

        void onFail(String msg);

        void onProgress(int progress);

        void onSuccess(File apkFile);
    }
}
