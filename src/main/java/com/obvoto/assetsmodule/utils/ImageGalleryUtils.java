/*
 * Collects the picture URLs of an equipment's images or of a form's attachments into an array in
 * list order, then installs a click listener on the given view. The gallery starts only on a later
 * tap, when GalleryActivity receives the URL array, the index to open at, and the view's on-screen
 * position and size as extras. Both public methods differ only in the list type they read, and
 * both end in showGallery.
 */
package com.obvoto.assetsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.assetsmodule.bean.AttachmentList;
import com.obvoto.careasy.baselib.base.GalleryActivity;

import java.util.List;

/**
 * Opens the app's picture gallery (GalleryActivity) on the equipment's pictures or a form's
 * attachments, at the tapped picture, growing from the tapped view.
 */
public final class ImageGalleryUtils {

    private ImageGalleryUtils() {
    }

    public static void showEquipImageGallery(Context context, List<AssetsEquipmentDetailBeans.EquipImageListBean> images,
                                             int position, View from) {
        // The array keeps list order, so position indexes the same picture: for three images and
        // position 1, the gallery opens on urls[1], the second image's URL.
        String[] urls = new String[images.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = images.get(i).getUrl();
        }
        showGallery(context, urls, position, from);
    }

    public static void showAttachmentGallery(Context context, List<AttachmentList> attachments, int position, View from) {
        String[] urls = new String[attachments.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = attachments.get(i).getUrl();
        }
        showGallery(context, urls, position, from);
    }

    /** The adapters call this as they bind a picture: a tap on it opens the gallery. */
    private static void showGallery(final Context context, final String[] urls, final int position, final View from) {
        // setOnClickListener replaces any listener the view had, so binding a recycled view again
        // leaves only the latest urls and position in effect.
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                // Read at tap time rather than bind time, so the coordinates reflect where the
                // view sits after any scrolling since it was bound.
                from.getLocationOnScreen(location);
                Intent intent = new Intent(context, GalleryActivity.class);
                intent.putExtra("PHOTO_SOURCE_ID", urls);
                intent.putExtra("PHOTO_SELECT_POSITION", position);
                intent.putExtra("PHOTO_SELECT_X_TAG", location[0]);
                intent.putExtra("PHOTO_SELECT_Y_TAG", location[1]);
                intent.putExtra("PHOTO_SELECT_W_TAG", from.getWidth());
                intent.putExtra("PHOTO_SELECT_H_TAG", from.getHeight());
                context.startActivity(intent);
                // overridePendingTransition exists only on Activity, so with another Context the
                // system's default transition stays in place.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        });
    }
}
