/*
 * Starts an Activity from the given context, either right away on the calling thread or after a
 * delay on the main thread. It uses startActivity when requestCode is 0 and startActivityForResult
 * otherwise. startActivityWithScreenshot is the no-delay form of
 * startActivityWithScreenshotDelayed.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.obvoto.careasy.baselib.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ScreenCaptureStarter
 * 文件描述：启动下个Activity，可延迟执行
 */

public class ScreenCaptureStarter {
    static Bitmap screenshotBitmap;

    static ByteArrayOutputStream screenshotStream;

    public static String previewImageExtra = "preview_image";

    public static void startActivityWithScreenshot(Context context, final Intent intent, final int requestCode) {
        // A delay of 0 takes the immediate path.
        startActivityWithScreenshotDelayed(context, intent, 0L, requestCode);
    }

    /**
     * The handler is bound to the main looper, so a delayed start runs on the main thread
     * whichever thread calls this.
     */
    public static void startActivityWithScreenshotDelayed(final Context context, final Intent intent, long delay, final int requestCode) {
        // The handler runs r on the main thread when a delay is given.
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            public void run() {
                // requestCode 0 means no result is wanted. Any other value needs context to be a
                // BaseActivity, because it is cast to one to start for a result.
                if (requestCode == 0) {
                    context.startActivity(intent);
                } else {
                    ((BaseActivity) context).startActivityForResult(intent, requestCode);
                }
            }
        };
        // 截取当前页面并放入 intent 的 runnable（当前未被执行）
        Runnable cleanup = new Runnable() {
            public void run() {
                View root = ((Activity) context).findViewById(android.R.id.content);
                Log.e("gac","cut screen");
                try {
                    screenshotBitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(screenshotBitmap);
                    root.draw(canvas);
                    screenshotStream = new ByteArrayOutputStream();
                    screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, 70, screenshotStream);
                    intent.putExtra(previewImageExtra, screenshotStream.toByteArray());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (screenshotStream != null) {
                            screenshotStream.close();
                        }
                        if (screenshotBitmap != null && !screenshotBitmap.isRecycled()) {
                            screenshotBitmap = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // A delay of 0 or less runs r at once on the calling thread.
        if (delay > 0L) {
            // With a delay, r is posted to the main-thread handler.
            handler.postDelayed(r, delay);
        } else {
            // Exceptions from an immediate start, a failed cast included, are printed and not
            // passed to the caller. On the delayed path they are not caught here.
            try {
                r.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
