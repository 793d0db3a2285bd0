package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * FileUtils
 * 文件描述：签名/拍照图片的保存、压缩、旋转与回收；订单图片的缩略显示与点开大图。
 */
public class FileUtils {

    private static final String GALLERY_ACTIVITY = "com.obvoto.careasy.baselib.base.GalleryActivity";

    private FileUtils() {
    }

    /** Writes the bitmap as PNG to name.png in the image folder; null when it cannot be written. */
    public static File saveBitmap(Bitmap bitmap, String name) {
        File file = new File(ImageUtils.getImageDirPath(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The same in the app's own cache folder. */
    public static File saveBitmap(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes a photo as JPEG with a time-stamped name to the photo folder. */
    public static File saveBitmapToFile(Bitmap bitmap) {
        File file = new File(ImageUtils.getPhotoDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The bitmap turned by degrees (clockwise). */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Reads the picture at 1/sampleSize of its size and writes it as JPEG to target. */
    public static void compressImage(String source, int sampleSize, String target) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void releaseBitmap(Bitmap bitmap) {
        recycleBitmap(bitmap);
    }

    /** The address of a picture item: an ImageDetailBean, a SingleImage or a String. */
    private static String urlOf(Object item) {
        if (item instanceof ImageDetailBean) {
            return ((ImageDetailBean) item).getImgUrl();
        }
        if (item instanceof SingleImage) {
            SingleImage image = (SingleImage) item;
            return image.getUploadedPath() != null ? image.getUploadedPath() : image.getPath();
        }
        return item == null ? null : item.toString();
    }

    /**
     * Shows the first picture in the view; a tap opens all of them full screen (GalleryActivity).
     * An empty list hides the view.
     */
    public static void showImages(final Activity activity, List<?> images, ImageView view) {
        final ArrayList<String> urls = new ArrayList<>();
        if (images != null) {
            for (Object item : images) {
                String url = urlOf(item);
                if (url != null && url.length() > 0) {
                    urls.add(url);
                }
            }
        }
        if (urls.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        Glide.with(activity).load(urls.get(0)).centerCrop().into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened by name, as the push handlers open screens, so this helper stays free of the
                // gallery screen's own dependencies.
                Intent intent = new Intent().setClassName(activity, GALLERY_ACTIVITY);
                intent.putExtra("PHOTO_SOURCE_ID", urls.toArray(new String[0]));
                intent.putExtra("PHOTO_SELECT_POSITION", 0);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                intent.putExtra("PHOTO_SELECT_X_TAG", location[0]);
                intent.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
                intent.putExtra("PHOTO_SELECT_W_TAG", v.getWidth());
                intent.putExtra("PHOTO_SELECT_H_TAG", v.getHeight());
                activity.startActivity(intent);
            }
        });
    }

    public static void bindImagePreview(Activity activity, List<?> images, ImageView view) {
        showImages(activity, images, view);
    }

    public static void showImagePreview(Activity activity, List<?> images, ImageView view) {
        showImages(activity, images, view);
    }

    public static void loadImages(Activity activity, List<?> images, ImageView view) {
        showImages(activity, images, view);
    }
}
