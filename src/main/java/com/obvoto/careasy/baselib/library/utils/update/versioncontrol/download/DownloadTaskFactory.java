/*
 * Builds the download task for an update file. It saves the file in the given directory under the
 * name UpdateFileUtils derives from the URL, creating the directory first when it is missing.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.download;

import com.liulishuo.okdownload.DownloadTask;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.files.UpdateFileUtils;

import java.io.File;

/**
 * DownloadTaskFactory
 * 文件描述：创建更新包（apk 或补丁）的下载任务，文件名取自下载地址。
 */
public class DownloadTaskFactory {

    private static final DownloadTaskFactory INSTANCE = new DownloadTaskFactory();

    private DownloadTaskFactory() {
    }

    public static DownloadTaskFactory getInstance() {
        return INSTANCE;
    }

    public DownloadTask createTask(String url, File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Progress is reported at most every 300 ms, and a file that is already complete is
        // downloaded again, not passed over.
        return new DownloadTask.Builder(url, dir.getAbsolutePath(), UpdateFileUtils.getFileName(url))
                .setMinIntervalMillisCallbackProcess(300)
                .setPassIfAlreadyCompleted(false)
                .build();
    }
}
