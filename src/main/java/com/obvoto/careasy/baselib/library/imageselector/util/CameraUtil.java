/*
 * Builds a timestamp-named JPEG File for a camera capture and stores its absolute path in the
 * static cameraPath, where later code can read it. When external storage is mounted, the file goes
 * in a CarEasyImages folder under it; otherwise it goes in the app's internal files directory.
 * Only the path is prepared here; the image file itself is not created.
 */
package com.obvoto.careasy.baselib.library.imageselector.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtil {
    /**
     * Shared by all callers and overwritten on every createImageFile call, so it always holds the
     * latest path.
     */
    public static String cameraPath;

    public static File createImageFile(Context context) {
        //用当前时间给取得的图片命名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "IMG_" + timeStamp;
        File storageDir = null;
        if (isSdCardAvailable()) {
            storageDir = new File(getStorageDirectory() + "/CarEasyImages");
            if (!storageDir.exists()) {
                // Creates any missing parent folders as well.
                storageDir.mkdirs();
            }
        } else {
            // Without mounted external storage the file goes straight under the app's files directory,
            // not a CarEasyImages folder.
            storageDir = context.getFilesDir();
        }
        File image = new File(storageDir, imageFileName + ".jpg");
        cameraPath = image.getAbsolutePath();
        Log.i("CameraUtil", "=====camera path:" + cameraPath);

        return image;
    }

    private static String getStorageDirectory() {
        // createImageFile calls this only after the mounted check, so it always takes the
        // external-storage branch there.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() :
                Environment.getDataDirectory().getAbsolutePath() + "/data";
    }

    private static boolean isSdCardAvailable() {// 判断sd卡是否可以获得写权限
        boolean canWrite = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!canWrite) {
            Log.i("CameraUtil", "SD card is not available/writable right now.");
            return false;
        }
        return true;
    }
}
