package com.obvoto.careasy.officialreceptions.upload;

import android.app.Activity;
import android.widget.GridView;

import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.officialreceptions.util.upload.PhotoPickerCallbacks;

import java.util.ArrayList;

/**
 * The reception forms' photo grid: the baselib {@link ImageSelector} (pick, upload, preview,
 * remove), with the limit and upload address that the form sets after creating it, and a
 * listener told of each image the user removes ({@code adapter.setListener}).
 */
public class PhotoPickerHelper implements ImageSelector.ImageSelectListener {

    /** Holds the removed-image listener. */
    public static class Adapter {
        private PhotoPickerCallbacks.OnImageDeletedListener listener;

        public void setListener(PhotoPickerCallbacks.OnImageDeletedListener listener) {
            this.listener = listener;
        }
    }

    public final Adapter adapter = new Adapter();
    private final Activity activity;
    private final GridView gridView;
    private final int addIconRes;
    private ImageSelector selector;
    private String uploadUrl;
    private boolean deletable = true;
    private ArrayList<SingleImage> shown = new ArrayList<>();

    private PhotoPickerHelper(Activity activity, GridView gridView, int maxCount, int addIconRes) {
        this.activity = activity;
        this.gridView = gridView;
        this.addIconRes = addIconRes;
        setMaxCount(maxCount);
    }

    public static PhotoPickerHelper create(Activity activity, GridView gridView, int maxCount, int addIconRes) {
        return new PhotoPickerHelper(activity, gridView, maxCount, addIconRes);
    }

    public void setMaxCount(int maxCount) {
        ArrayList<SingleImage> kept = selector == null ? new ArrayList<SingleImage>() : selector.getImages();
        selector = ImageSelector.create(activity, gridView, maxCount, addIconRes, this);
        if (uploadUrl != null) {
            selector.setUploadUrl(uploadUrl);
        }
        selector.setImages(kept);
    }

    /** Whether the user may remove images picked here. */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    /** The grid always offers the add cell while there is room. */
    public void setAllowAdd(boolean allowAdd) {
    }

    public void setUploadUrl(String url) {
        this.uploadUrl = url;
        selector.setUploadUrl(url);
    }

    public void setImages(ArrayList<SingleImage> images) {
        selector.setImages(images);
    }

    public ArrayList<SingleImage> getImages() {
        return selector.getImages();
    }

    @Override
    public void onImagesChanged() {
        ArrayList<SingleImage> now = selector.getImages();
        for (SingleImage image : now) {
            if (!shown.contains(image) && image.getId() == null) {
                image.setDelete(deletable);
            }
        }
        for (SingleImage image : shown) {
            if (!now.contains(image) && adapter.listener != null) {
                adapter.listener.onImageDeleted(image);
            }
        }
        shown = now;
    }
}
