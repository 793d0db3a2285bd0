/*
 * Downloads a remote attachment and shows it in an embedded Tencent TBS document reader. The
 * static start method passes a URL and display name. openFromIntent derives a local file name from
 * the URL and checks storage permissions. downloadFile then streams the file with OkHttp into the
 * download directory, skipping the network when the file already exists there, and openFile hands
 * it to TbsReaderView on the UI thread. Any failure reveals a tappable empty view, which
 * initialises X5, shows a loading animation and retries both from the X5 callback and after a
 * Timer/Handler countdown. A denied permission leads to a dialog that either finishes the activity
 * or opens app settings, and onStart retries when the user returns.
 */
package com.obvoto.careasy.baselib.base.useinstruction;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Also serves as the click listener for the empty view, which is the only view it is attached to.
 */
public class TBSActivity extends BaseActivity implements View.OnClickListener, TbsReaderView.ReaderCallback {

    /**
     * Last path segment of the URL, taken without its query. It is used both as the local file
     * name and as the source of the extension passed to preOpen. It stays empty until
     * openFromIntent runs.
     */
    private String fileName = "";

    /**
     * No-op callback handed to the TbsReaderView, so reader actions are ignored.
     */
    private TbsReaderView.ReaderCallback readerCallback = new TbsReaderView.ReaderCallback() {
        @Override
        public void onCallBackAction(Integer integer, Object o, Object o1) {
        }
    };

    private TbsReaderView readerView;
    private LinearLayout emptyView;

    /**
     * Ticks left before the fallback retry. Each tap resets it to 10, and onDestroy sets it to -1
     * so later decrements can never reach the zero branch.
     */
    private int countdown = 10;

    /**
     * The extra keys "fileUrl" and "fileName" must match the keys read back in openFromIntent.
     */
    public static void start(Context context, String url, String fileName) {
        Intent intent = new Intent(context, TBSActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fileUrl", url);
        bundle.putString("fileName", fileName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbs);
        ImageUtils.init();
        readerView = new TbsReaderView(this, readerCallback);
        emptyView = findViewById(R.id.ll_empty);
        RelativeLayout rlRoot = findViewById(R.id.rl_root);
        // The reader fills the root layout.
        rlRoot.addView(readerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        initTitleBar();
        // Must run after initTitleBar, because openFromIntent writes to titleView.
        openFromIntent();
        emptyView.setOnClickListener(this);
    }

    private ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
    private TextView titleView;

    /**
     * Binds the title bar with a default title. openFromIntent later replaces that title with the
     * attachment name when one is given.
     */
    public void initTitleBar() {
        titleBarHelper.bindTitleBar(this, getString(R.string.accessory));
        titleView = titleBarHelper.getTitleView();
    }

    /**
     * Index 0 is write and index 1 is read. Both are requested together under request code 1.
     */
    private static final String[] storagePermissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * Set when the user is sent to app settings. onStart uses it once to retry, then clears it.
     */
    private boolean returnFromSettings = false;

    private void openFromIntent() {
        // The empty view is hidden at the start of every attempt. It is shown again if the
        // download, preOpen or opening fails.
        emptyView.setVisibility(View.GONE);
        final Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String downloadUrl = bundle.getString("fileUrl");
                String attachmentName = bundle.getString("fileName");
                // The display name only affects the title. The local file name always comes from
                // the URL.
                if (!JsonUtils.isEmpty(attachmentName)) {
                    titleView.setText(attachmentName);
                }
                fileName = getFileName(downloadUrl);

                boolean hasWriteStorage = ContextCompat.checkSelfPermission(this, storagePermissions[0]) == PackageManager.PERMISSION_GRANTED;
                boolean hasReadStorage = ContextCompat.checkSelfPermission(this, storagePermissions[1]) == PackageManager.PERMISSION_GRANTED;
                // Missing either permission requests both. The download starts only when both are
                // already granted.
                if (!hasWriteStorage || !hasReadStorage) {
                    ActivityCompat.requestPermissions(this, storagePermissions, 1);
                } else {
                    downloadFile(downloadUrl);
                }

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs on first launch, but the flag is false then, so only a return from
        // settings retries here.
        if (returnFromSettings) {
            openFromIntent();
            returnFromSettings = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result, the write permission, is checked. openFromIntent then
            // rechecks both and asks again if read is still missing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFromIntent();
            } else {
                showPermissionDialog();
            }
        }
    }

    private Dialog permissionDialog;

    private void showPermissionDialog() {
        View permissionView = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        permissionDialog = CommonUtils.showSizedDialog(this, permissionView, 1, 0.5f);

        TextView tvTitle = permissionView.findViewById(R.id.tv_title);
        TextView tvContent = permissionView.findViewById(R.id.tv_content);
        Button btCancel = permissionView.findViewById(R.id.bt_cancle);
        Button btOk = permissionView.findViewById(R.id.bt_sure);

        tvTitle.setText(R.string.tishistr);
        tvContent.setText(R.string.download_reminder_content);
        btCancel.setText(R.string.cancel);
        btOk.setText(R.string.dialog_ok);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                finish();
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                // The flag is set after settings is launched. onStart, which runs when the user
                // comes back, consumes it.
                openAppSettings();
                returnFromSettings = true;
            }
        });
    }

    private void openAppSettings() {
        // This action string opens the system details page for the package named in the "package:"
        // URI, which is this app.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    private void openFile(final File file) {
        LogUtils.logJson("TBSActivity", "success");
        LogUtils.logJson("TBSActivity", file.getAbsolutePath() + "----" + file.getName());
        LogUtils.logJson("TBSActivity", "" + file.isFile());
        // Callers run on either the UI thread (cached file) or an OkHttp thread (fresh download),
        // so all reader work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //加载文件
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", file.getAbsolutePath());
                    bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
                    // preOpen is checked against the extension of fileName, so "manual.pdf" gives
                    // "pdf". A name without a dot passes the whole name, since lastIndexOf returns
                    // -1.
                    boolean b = readerView != null && readerView.preOpen(getExtension(fileName), false);
                    if (b) {
                        if (readerView != null) {
                            readerView.openFile(bundle);
                        }
                    } else {
                        // On a rejected type the X5 WebView cache is cleared and the empty view
                        // offers a retry.
                        QbSdk.clearAllWebViewCache(TBSActivity.this, true);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    LogUtils.logJson("TBSActivity", "open failed: " + e.toString());
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Posts to the UI thread because its callers are OkHttp callback threads.
     */
    private void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void downloadFile(String url) {
        // Each call builds its own client. All three timeouts are 200000 ms, which is 200 seconds.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(200000, TimeUnit.MILLISECONDS)
                .readTimeout(200000, TimeUnit.MILLISECONDS)
                .writeTimeout(200000, TimeUnit.MILLISECONDS)
                .build();
        // An existing file with the same name is opened without downloading, even if it came from
        // a different URL. Both failure paths delete the file so that a partial copy is not picked
        // up here.
        final File file = new File(ImageUtils.getDownloadDir() + File.separator, fileName);
        if (file.exists()) {
            openFile(file);
            return;
        }
        Request request = new Request.Builder().url(url)
                .build();
        // enqueue is asynchronous, so both callbacks run on an OkHttp background thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logJson("TBSActivity", "下载失败 1： " + e.toString());
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                showEmptyView();
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[4096];
                int len;
                FileOutputStream fos = null;
                long current = 0;
                try {
                    // A non-2xx response writes nothing and only shows the empty view.
                    if (!response.isSuccessful()) {
                        LogUtils.logJson("TBSActivity", "download failed, code: " + response.code());
                        response.close();
                        showEmptyView();
                        return;
                    }
                    // contentLength can be -1 when the length is unknown. It is used here only for
                    // logging.
                    long total = response.body().contentLength();
                    LogUtils.logJson("TBSActivity", "total------>" + total);
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    // Copies in chunks of up to 4096 bytes. For a 10000-byte body, current reads
                    // 4096, then 8192, then 10000.
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        LogUtils.logJson("TBSActivity", "current------>" + current);
                    }
                    fos.flush();
                    openFile(file);
                } catch (Exception e) {
                    LogUtils.logJson("TBSActivity", "下载失败 2： " + e.toString());
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    showEmptyView();
                } finally {
                    // The streams are closed after openFile has already been posted. A failure
                    // while closing is only logged.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        LogUtils.logJson("TBSActivity", e.toString());
                    }
                }
            }
        });
    }


    /**
     * Stops the reader, drops queued ticks, cancels the timer and dismisses both dialogs so that
     * nothing fires into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (readerView != null) {
            readerView.onStop();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask = null;
        }

        countdown = -1;

        if (gifDialog != null) {
            gifDialog.dismiss();
            gifDialog = null;
        }

        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    private String getExtension(String path) {
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * For a URL ending in "/", the segment is empty, so the current time in milliseconds becomes
     * the file name.
     */
    private String getFileName(String url) {
        String filename = null;
        try {
            filename = url.substring(url.lastIndexOf("/") + 1);
            int queryStart = filename.indexOf('?');
            if (queryStart >= 0) {
                filename = filename.substring(0, queryStart);
            }
        } finally {
            if (TextUtils.isEmpty(filename)) {
                filename = String.valueOf(System.currentTimeMillis());
            }
        }
        return filename;
    }

    @Override
    public void onClick(View v) {
        // Only the empty view is wired to this listener. It is shown when the download fails or
        // the reader cannot open the file. The tap initialises X5 and tries openFromIntent again once the view
        // init reports back, while the countdown below gives a second retry if that callback is
        // slow.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                LogUtils.logJson("X5", " onViewInitFinished is " + b);
                openFromIntent();
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.logJson("X5", " onCoreInitFinished");
            }
        });
        // The loading dialog stays up until the countdown reaches zero. The X5 callback path does
        // not dismiss it.
        View gifView = View.inflate(this, R.layout.car_easy_common_gif_dialog, null);
        gifDialog = CommonUtils.showLoadingDialog(this, gifView);
        ImageView ivGif = gifView.findViewById(R.id.iv_gif);
        gifDrawable = (AnimationDrawable) ivGif.getBackground();
        gifDrawable.start();

        // A repeated tap cancels the previous timer and task so that only one task at a time posts
        // ticks to the handler.
        if (timer != null) {
            timer.cancel();
            if (timerTask != null) {
                timerTask.cancel();
            }
        }

        // Runs on the Timer thread and only posts a message. All countdown logic runs on the
        // handler's thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        countdown = 10;
        timer = new Timer();
        // The first tick fires immediately, so 10 becomes 9 at once and the tenth tick, about nine
        // seconds after the tap, reaches zero.
        timer.schedule(timerTask, 0, 1000);
    }

    private Dialog gifDialog;
    private AnimationDrawable gifDrawable;
    private Timer timer;
    private TimerTask timerTask;

    // Ticks once per second; after the countdown ends, hides the loading dialog and retries opening
    private Handler handler = new Handler() {
        // Every message decrements the counter, whatever its what value. Only the tick that makes
        // it exactly zero dismisses the dialog, stops the animation, cancels the timer and
        // retries.
        @Override
        public void handleMessage(Message msg) {
            countdown--;
            if (countdown == 0) {
                if (gifDialog != null) {
                    gifDialog.dismiss();
                }
                if (gifDrawable != null) {
                    gifDrawable.stop();
                }
                if (timer != null) {
                    timer.cancel();
                }
                openFromIntent();
            }
        }
    };

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
    }

}
