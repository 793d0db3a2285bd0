/*
 * An IntentService whose worker thread, for each intent, waits six seconds and then initializes
 * the X5 web core through QbSdk. It allows the core download over mobile data, logs init, download
 * and install progress, and starts a TbsDownloader download when one is reported as needed. Since
 * onHandleIntent runs off the main thread, the delay does not block the UI.
 */
package com.obvoto.careasy.baselib.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

public class X5NetService extends IntentService {
    public X5NetService() {
        super("X5NetService");

    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            // If the wait is interrupted, initialization still goes ahead right away.
            Thread.sleep(6000);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        initX5Core();

    }

    public void initX5Core() {
        // Set before initX5Environment so a core download started during init may use mobile data.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                LogUtils.logJson("X5", "    内核下载完成");
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtils.logJson("X5", "    内核安装完成");
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtils.logJson("X5", "   内核下载进度:" + i);
            }
        });
        // The download starts only when TbsDownloader reports that a core is needed.
        if (TbsDownloader.needDownload(this, TbsDownloader.DOWNLOAD_OVERSEA_TBS)) {
            TbsDownloader.startDownload(this);
        }
    }

    /**
     * Created with the service instance, so it exists before onHandleIntent passes it to QbSdk.
     */
    QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onCoreInitFinished() {
            LogUtils.logJson("X5", " onCoreInitFinished");
        }
        @Override
        public void onViewInitFinished(boolean b) {
            LogUtils.logJson("X5", " onViewInitFinished is " + b);
        }
    };
}
