/*
 * Renders a ScrollView's full content into a bitmap, stacks a branded footer under it, writes the
 * result as a PNG in a Screenshots folder on external storage, and hands files or text to the
 * system share sheet. captureScreenshot and mergeAndSave both go through mergeVertically, which
 * recycles both of its inputs, so callers must not reuse bitmaps they pass in. shareImage takes
 * the returned file path; a null path from a failed write makes it do nothing.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screenshot capture and sharing logic.
 * Handles ScrollView capture, header drawing, vertical merge, and image saving/sharing.
 */
public class ScreenshotHelper {

    /**
     * The single instance is created eagerly, and the private constructor keeps all callers on
     * getInstance.
     */
    private static ScreenshotHelper instance = new ScreenshotHelper();
    private static Handler handler = new Handler();

    /**
     * Resolved once, when the instance is built, from the external storage root.
     */
    String saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "/" + "Screenshots";

    private ScreenshotHelper() {
    }

    public static ScreenshotHelper getInstance() {
        return instance;
    }

    /**
     * Capture a screenshot of the given ScrollView with an app header, save as PNG.
     *
     * @param ctx        Context
     * @param scrollView The ScrollView to capture
     * @return File path of the saved image
     */
    public String captureScreenshot(Context ctx, ScrollView scrollView) {
        String filename;
        String format;
        long timeStamp = System.currentTimeMillis();
        // Names are timestamps to the second, so two captures in the same second share a name and
        // the later one overwrites the file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        format = sdf.format(new Date(timeStamp));
        filename = format + "screenshot.png";
        String filePath = "";
        filePath = saveDirectory + File.separator + filename;
        File dir = new File(saveDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View shareView = layoutInflater.inflate(R.layout.share_bottom_layout, null, false);
        ImageView ivShare = (ImageView) shareView.findViewById(R.id.iv_share);
        ImageView ivIcon = (ImageView) shareView.findViewById(R.id.iv_icon);
        Bitmap icon = CommonUtils.getAppIcon(ctx);
        TextView tvName = (TextView) shareView.findViewById(R.id.tv_name);
        TextView tvDes = (TextView) shareView.findViewById(R.id.tv_des);
        // The footer text picks one of three brand variants; anything not matched falls to the
        // last branch.
        if (CommonUtils.isJicenggongwuApp(ctx)) {
            tvName.setText(ctx.getResources().getString(R.string.app_name_jicenggongwu));
            tvDes.setText(ctx.getResources().getString(R.string.Let_the_travel_beauty_network_life));
        } else if (CommonUtils.isMlFamilyApp()) {
            tvName.setText(ctx.getResources().getString(R.string.app_name_mlfamily));
            tvDes.setText(ctx.getResources().getString(R.string.standard_for_safety_mlfamily));
        } else {
            tvName.setText(ctx.getResources().getString(R.string.app_name_yunnan));
            tvDes.setText(ctx.getResources().getString(R.string.Standard_for_safety));
        }
        // Shows whatever bitmap was last stored on the application class.
        ivShare.setImageBitmap(CarEasyApplication.cachedBitmap);
        ivIcon.setImageBitmap(icon);
        DisplayMetrics metric = ctx.getResources().getDisplayMetrics();
        // The footer is rendered at screen width with a fixed height of 318 pixels.
        Bitmap viewBitmap = CommonUtils.viewToBitmap(shareView, metric.widthPixels, 318);
        int h = 0;
        // Summing the child heights gives the full scrollable content height rather than the
        // visible viewport, so draw also captures content that is off screen.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        // Both bitmap and viewBitmap are recycled inside mergeVertically and cannot be used after
        // this call.
        Bitmap showImg = mergeVertically(bitmap, viewBitmap);
        FileOutputStream out = null;
        try {
            // If opening the file fails, the error is printed and null is returned.
            out = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (null != out) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            showImg.compress(Bitmap.CompressFormat.PNG, 100, out);
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Merge two bitmaps vertically and save to file.
     *
     * @param ctx  Context
     * @param top  Top bitmap
     * @param bottom Bottom bitmap
     * @return File path of the saved image
     */
    public String mergeAndSave(Context ctx, Bitmap top, Bitmap bottom) {
        // Unlike captureScreenshot, the caller supplies both bitmaps, and both are recycled before
        // saving.
        Bitmap showImg = mergeVertically(top, bottom);
        String filename;
        String format;
        long timeStamp = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        format = sdf.format(new Date(timeStamp));
        filename = format + "screenshot.png";
        String filePath = "";
        filePath = saveDirectory + File.separator + filename;
        File dir = new File(saveDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Null tells the caller nothing was written; shareImage then skips sharing.
            return null;
        }
        if (null != out) {
            showImg.compress(Bitmap.CompressFormat.PNG, 100, out);
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Vertically merge two bitmaps into one.
     *
     * @param b1 Top bitmap
     * @param b2 Bottom bitmap
     * @return Merged bitmap
     */
    public Bitmap mergeVertically(Bitmap b1, Bitmap b2) {
        int b1W = b1.getWidth();
        int b2W = b2.getWidth();
        int b1H = b1.getHeight();
        int b2H = b2.getHeight();
        // Example: a 1080x2000 top and a 720x318 bottom give a 1080x2318 canvas, with the bottom
        // drawn at y=2000.
        int maxW = Math.max(b1W, b2W);
        Bitmap bg = Bitmap.createBitmap(maxW, b1H + b2H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        canvas.drawBitmap(b1, 0, 0, null);
        canvas.drawBitmap(b2, 0, b1H, null);
        // A narrower bottom bitmap gets a white strip to its right, here 360x318 at x=720; a
        // narrower top bitmap leaves its right side transparent.
        if (b2W < maxW) {
            Bitmap bm = Bitmap.createBitmap(maxW - b2W, b2H, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bm);
            canvas1.drawColor(Color.WHITE);
            canvas.drawBitmap(bm, b2W, b1H, null);
        }
        canvas.save();
        canvas.restore();
        // Recycling frees the inputs' pixel memory, so neither may be drawn or read again.
        b1.recycle();
        b2.recycle();
        return bg;
    }

    /**
     * Share an image file via system share intent.
     *
     * @param ctx      Context
     * @param savePath File path of the image to share
     */
    public void shareImage(Context ctx, String savePath) {
        String imagePath = savePath;
        if (imagePath != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File file = new File(imagePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(ctx, ImageUtils.getFileProviderAuthority(ctx), file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            Intent chooseIntent = Intent.createChooser(intent, ctx.getResources().getString(R.string.share));
            // The chooser starts only when some app can handle the plain send intent, which avoids
            // ActivityNotFoundException when none can.
            if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                ctx.startActivity(chooseIntent);
            }
        }
    }

    /**
     * Share text via system share intent.
     *
     * @param ctx  Context
     * @param text Text to share
     */
    public static void shareText(Context ctx, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getResources().getString(R.string.share));
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The subject line reuses the share string that also titles the chooser.
        ctx.startActivity(Intent.createChooser(sendIntent, ctx.getResources().getString(R.string.share)));
    }
}
