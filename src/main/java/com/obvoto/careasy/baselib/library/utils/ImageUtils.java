package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * ImageUtils
 * 文件描述：图片目录、拍照、裁剪与 FileProvider 地址。
 * Photos and downloads go under the external storage folder "CarEasy". File URIs handed to other
 * apps (camera, crop, installer) come from the FileProvider declared in the manifest with the
 * authority getFileProviderAuthority, i.e. the application id plus ".fileprovider".
 */
public class ImageUtils {

    private static final String ROOT = "CarEasy";

    private ImageUtils() {
    }

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    private static String dir(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Creates the image, photo and download folders. */
    public static void init() {
        dir("image");
        dir("photo");
        dir("download");
    }

    public static void initImageDir() {
        init();
    }

    public static void ensureImageDir() {
        init();
    }

    public static String getImageDirPath() {
        return dir("image");
    }

    public static String getImageDir() {
        return getImageDirPath();
    }

    public static String getPhotoDir() {
        return dir("photo");
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    /** A URI for the file that other apps may read and write (content:// from API 24). */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        }
        return Uri.fromFile(file);
    }

    public static Uri getUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    /** Opens the camera; the photo is written to file and requestCode comes back to the activity. */
    public static void takePhoto(Activity activity, File file, int requestCode) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCamera(Activity activity, File file, int requestCode) {
        takePhoto(activity, file, requestCode);
    }

    /** Opens the system crop screen for a square picture of 300 x 300 written to out. */
    public static void cropImage(Activity activity, Uri source, File out, int requestCode) {
        activity.startActivityForResult(cropIntent(source, out), requestCode);
    }

    /** The same, with the result going to the fragment. */
    public static void cropImage(androidx.fragment.app.Fragment fragment, Uri source, File out, int requestCode) {
        fragment.startActivityForResult(cropIntent(source, out), requestCode);
    }

    private static Intent cropIntent(Uri source, File out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }
}
