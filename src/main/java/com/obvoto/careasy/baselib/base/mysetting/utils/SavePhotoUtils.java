/*
 * Turns what a view shows into a bitmap and inserts it into the media store under a time-stamped
 * name, with a toast for success or failure. savePhoto takes an image view's drawable and inserts
 * it directly. savePicture draws a whole view and hands the result to saveBitmap, which does the
 * insert.
 */
package com.obvoto.careasy.baselib.base.mysetting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvoto.careasy.baselib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Saves the picture an image view shows into the phone's gallery, named by the time. */
public class SavePhotoUtils {

    private final Context context;

    public SavePhotoUtils(Context context) {
        this.context = context;
    }

    public void savePhoto(ImageView imageView) throws ParseException {
        Drawable drawable = imageView.getDrawable();
        // An image view with no drawable has nothing to save.
        if (drawable == null) {
            Toast.makeText(context, R.string.save_photo_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap;
        // A bitmap drawable's own bitmap is used as it is; any other drawable is painted onto a
        // fresh bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without a size, such as plain colours, report -1, and createBitmap refuses
            // sizes below 1, so each side is at least 1 pixel.
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        // The name is IMG_ followed by yyyyMMdd_HHmmss, so it changes only once a second and two
        // saves in the same second share a title.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // insertImage returns null when the insert fails, which selects the failure toast.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
        Toast.makeText(context, uri != null ? R.string.save_photo_done : R.string.save_photo_failed, Toast.LENGTH_SHORT).show();
    }
    /** Saves the bitmap to the gallery under the name and says whether it worked. */
    public void saveBitmap(Bitmap bitmap, String name) {
        String uri = bitmap == null ? null : MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
        Toast.makeText(context, uri != null ? R.string.save_photo_done : R.string.save_photo_failed, Toast.LENGTH_SHORT).show();
    }

    /** Saves what the web view shows to the gallery. */
    public void savePicture(android.view.View webView) throws ParseException {
        int width = webView.getWidth();
        int height = webView.getHeight();
        // A view that has not been laid out yet has zero size and cannot be drawn into a bitmap.
        if (width <= 0 || height <= 0) {
            Toast.makeText(context, R.string.save_photo_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Draws the view at its current width and height into the new bitmap.
        webView.draw(new Canvas(bitmap));
        saveBitmap(bitmap, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
    }
}
