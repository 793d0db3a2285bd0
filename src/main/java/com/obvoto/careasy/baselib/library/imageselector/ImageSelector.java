/*
 * Drives a GridView of image cells for a form: each image gets a cell, an add cell follows while
 * there is room, and new images start uploading as soon as they arrive. Four collections hold the
 * state: images is the ordered list shown, uploading and failed mark cells in flight or failed,
 * and percent keeps the last progress for each image; the adapter renders from all four. Upload
 * progress and results are posted through runOnUiThread before they touch that state. Adding,
 * removing and finishing an upload go through changed(), which redraws the grid and notifies the
 * listener.
 */
package com.obvoto.careasy.baselib.library.imageselector;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.imageselector.activity.PreviewActivity;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.imageselector.callback.ImageSelectCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * ImageSelector
 * 文件描述：表单里的上传图片格：显示已选/已传的图片和一个“添加”格（未满 max 张时），点添加打开
 * 选图页，选中的图片立即上传（ApiUrls.uploadImageUrl），格上显示进度；点图片预览，点角标删除，
 * 上传失败的图片点一下重传。提交时读 getImages()（每张的 getUploadedPath 即服务器地址），
 * isUploading() 为真时还有图片在上传。
 */
public class ImageSelector {

    /**
     * The images changed (added, uploaded, removed). Screens implement it under two names; the
     * selector calls onImagesChanged, which hands on to onSelectChanged.
     */
    public interface ImageSelectListener {
        /**
         * A screen that overrides only onSelectChanged still hears every change, because this
         * default forwards to it. Overriding onImagesChanged without calling onSelectChanged
         * breaks that link.
         */
        default void onImagesChanged() {
            onSelectChanged();
        }

        default void onSelectChanged() {
        }
    }

    private final Activity activity;
    private final GridView gridView;
    /**
     * Zero or less means no limit: the add cell always shows, and neither setImages nor the picker
     * callback trims the list.
     */
    private final int maxCount;
    private final int addIconRes;
    private final ImageSelectListener listener;
    private final ArrayList<SingleImage> images = new ArrayList<>();
    /**
     * Membership in these sets and in the percent map depends on SingleImage's equals and
     * hashCode.
     */
    private final Set<SingleImage> failed = new HashSet<>();
    private final Set<SingleImage> uploading = new HashSet<>();
    /**
     * The last progress for each image in whole percent, 0 to 100. An image with no entry yet
     * shows 0.
     */
    private final java.util.Map<SingleImage, Integer> percent = new java.util.HashMap<>();
    private final GridAdapter adapter = new GridAdapter();
    private boolean single;
    private String uploadUrl = ApiUrls.uploadImageUrl;

    private ImageSelector(Activity activity, GridView gridView, int maxCount, int addIconRes, ImageSelectListener listener) {
        this.activity = activity;
        this.gridView = gridView;
        this.maxCount = maxCount;
        this.addIconRes = addIconRes;
        this.listener = listener;
        // The adapter is attached here, so the grid shows the add cell at once. Clicks on any
        // cell, the add cell included, go to onCellClick.
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
    }

    public static ImageSelector create(Activity activity, GridView gridView, int maxCount, int addIconRes) {
        return new ImageSelector(activity, gridView, maxCount, addIconRes, null);
    }

    public static ImageSelector create(Activity activity, GridView gridView, int maxCount, int addIconRes, ImageSelectListener listener) {
        return new ImageSelector(activity, gridView, maxCount, addIconRes, listener);
    }

    public static ImageSelector bind(Activity activity, GridView gridView, int maxCount, int addIconRes, ImageSelectListener listener) {
        return create(activity, gridView, maxCount, addIconRes, listener);
    }

    /** Shows images that are already on the server (their uploaded path set) or still to upload. */
    public void setImages(ArrayList<SingleImage> list) {
        // The state sets are cleared first, so cells from an earlier list lose their marks. An
        // earlier upload still running will later call finished, which only removes the image from
        // uploading and records a failure only if the image is still listed.
        images.clear();
        failed.clear();
        uploading.clear();
        if (list != null) {
            for (SingleImage image : list) {
                // Entries past maxCount are dropped silently. For example, a max of 3 and a list
                // of 5 keeps the first 3.
                if (maxCount > 0 && images.size() >= maxCount) {
                    break;
                }
                images.add(image);
            }
        }
        // Only entries with a local path and no uploaded path are sent. Server images, which have
        // an uploaded path set, are shown but not uploaded again.
        upload(pendingOf(images));
        changed();
    }

    /** Where picked images are uploaded (ApiUrls.uploadImageUrl unless a module names its own). */
    public void setUploadUrl(String url) {
        // Applies only to uploads started after the call, because each batch builds its uploader
        // with the URL current at that moment.
        this.uploadUrl = url;
    }

    /** 0: the picker takes one picture at a time; otherwise several. */
    public void setSelectMode(int mode) {
        // Any other value, for example 1 or 9, means several at a time.
        this.single = mode == 0;
    }

    /** The picker always offers the camera as its first cell; nothing to switch. */
    public void setShowCamera(boolean show) {
    }

    /** The images shown, without the add cell. */
    public ArrayList<SingleImage> getImages() {
        // A copy of the list, so callers cannot add or remove cells through it. The SingleImage
        // objects themselves are shared.
        return new ArrayList<>(images);
    }

    public ArrayList<SingleImage> getSelectedImages() {
        return getImages();
    }

    public ArrayList<SingleImage> getImageList() {
        return getImages();
    }

    public ArrayList<SingleImage> getImageItems() {
        return getImages();
    }

    /** The images that reached the server. */
    public ArrayList<SingleImage> getUploadedImages() {
        ArrayList<SingleImage> done = new ArrayList<>();
        for (SingleImage image : images) {
            // An image counts as uploaded only when its uploaded path is non-empty, and this is
            // what the incomplete check counts against.
            if (!TextUtils.isEmpty(image.getUploadedPath())) {
                done.add(image);
            }
        }
        return done;
    }

    /** Some image has not reached the server yet: its one caller (SealSignPanel.hasPhotos) holds a send until then. */
    public boolean hasImages() {
        return isUploadIncomplete();
    }

    /** Some image is still on its way to the server. */
    public boolean isUploading() {
        return !uploading.isEmpty();
    }

    public boolean hasUploading() {
        return isUploading();
    }

    public boolean isUploadRunning() {
        return isUploading();
    }

    /** Some image failed to upload (and was not retried successfully). */
    public boolean hasUploadError() {
        return !failed.isEmpty();
    }

    /** Some image has no server path yet (uploading or failed). */
    public boolean isUploadIncomplete() {
        // Compares counts. For example, 4 images with 3 uploaded paths gives true, and an empty
        // list gives false.
        return images.size() != getUploadedImages().size();
    }

    public boolean hasPendingUpload() {
        return isUploadIncomplete();
    }

    private boolean showsAddCell() {
        // For example, with a max of 3: 2 images make 3 cells (2 images plus the add cell), and at
        // 3 images the add cell disappears.
        return maxCount <= 0 || images.size() < maxCount;
    }

    private void onCellClick(int position) {
        // Positions at or past images.size() can only be the add cell, because the adapter puts it
        // last.
        if (position >= images.size()) {
            openPicker();
            return;
        }
        SingleImage image = images.get(position);
        // A failed image is retried instead of previewed. upload clears its failed mark, so the
        // cell shows progress again.
        if (failed.contains(image)) {
            ArrayList<SingleImage> retry = new ArrayList<>();
            retry.add(image);
            upload(retry);
            adapter.notifyDataSetChanged();
            return;
        }
        ArrayList<SingleImage> shown = getImages();
        // Preview gets a copy of the list, an empty selection and no callback, so nothing done
        // there changes this grid.
        PreviewActivity.launch(activity, shown, shown, new ArrayList<SingleImage>(), position, 0, null, "");
    }

    private void openPicker() {
        // room is what the picker may still add. For example, a max of 5 with 2 shown gives 3;
        // with no limit it passes 0.
        int room = maxCount <= 0 ? 0 : maxCount - images.size();
        com.obvoto.careasy.baselib.library.imageselector.util.ImageSelector picker =
                com.obvoto.careasy.baselib.library.imageselector.util.ImageSelector.create();
        picker.setListener(new ImageSelectCallback() {
            @Override
            public void onSelected(ArrayList<SingleImage> chosen, String tag) {
                ArrayList<SingleImage> added = new ArrayList<>();
                for (SingleImage image : chosen) {
                    // Checked again because room was computed when the picker opened. Each
                    // accepted image is rebuilt from only its path, time and name, so the grid
                    // holds its own objects.
                    if (maxCount > 0 && images.size() >= maxCount) {
                        break;
                    }
                    SingleImage copy = new SingleImage(image.getPath(), image.getTime(), image.getName());
                    images.add(copy);
                    added.add(copy);
                }
                upload(added);
                changed();
            }

            @Override
            public void onCancel() {
            }
        });
        picker.open(activity, single, room);
    }

    private static ArrayList<SingleImage> pendingOf(ArrayList<SingleImage> list) {
        ArrayList<SingleImage> pending = new ArrayList<>();
        for (SingleImage image : list) {
            if (TextUtils.isEmpty(image.getUploadedPath()) && !TextUtils.isEmpty(image.getPath())) {
                pending.add(image);
            }
        }
        return pending;
    }

    private void upload(ArrayList<SingleImage> list) {
        if (list.isEmpty()) {
            return;
        }
        for (final SingleImage image : list) {
            // The marks are set before the uploader starts, so a cell shows as uploading from the
            // first redraw and a retried image loses its failed mark.
            failed.remove(image);
            uploading.add(image);
            // The listener is set on each image before the uploader is started with the list.
            image.setProgressListener(new SingleImage.ProgressListener() {
                @Override
                public void onProgress(final long total, final long current, boolean done) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Computed as current*100/total in long arithmetic before the cast.
                            // For example, 30 of 120 bytes gives 25, and a total of zero or less
                            // shows 0.
                            percent.put(image, total <= 0 ? 0 : (int) (current * 100 / total));
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void success(String uploadedPath) {
                    finished(image, false);
                }

                @Override
                public void fail(String errorMsg) {
                    finished(image, true);
                }
            });
        }
        // One uploader per batch, built with the upload URL as it stands now.
        ImageUploader uploader = new ImageUploader(activity, uploadUrl, true);
        uploader.setImages(list);
        uploader.uploadAll();
        adapter.notifyDataSetChanged();
    }

    private void finished(final SingleImage image, final boolean error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploading.remove(image);
                // A failure for an image deleted in the meantime is not recorded, so removed cells
                // never come back as failed.
                if (error && images.contains(image)) {
                    failed.add(image);
                }
                changed();
            }
        });
    }

    private void changed() {
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onImagesChanged();
        }
    }

    private final class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showsAddCell() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < images.size() ? images.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below sets the visibility of the progress text
            // and the delete badge again. Leaving one out would show stale marks from another
            // cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.image_selector_grid_item, parent, false);
            }
            ImageView thumb = (ImageView) convertView.findViewById(R.id.image_selector_thumb);
            TextView progress = (TextView) convertView.findViewById(R.id.image_selector_progress);
            ImageView delete = (ImageView) convertView.findViewById(R.id.image_selector_delete);
            if (position >= images.size()) {
                thumb.setImageResource(addIconRes);
                progress.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                return convertView;
            }
            final SingleImage image = images.get(position);
            Glide.with(activity).load(image.getPath()).centerCrop().into(thumb);
            if (uploading.contains(image)) {
                progress.setVisibility(View.VISIBLE);
                progress.setText(activity.getString(R.string.zkml_image_selector_uploading, percent.containsKey(image) ? percent.get(image) : 0));
            } else if (failed.contains(image)) {
                progress.setVisibility(View.VISIBLE);
                progress.setText(R.string.zkml_image_selector_upload_failed);
            } else {
                progress.setVisibility(View.GONE);
            }
            // Whether the delete badge shows depends on the image's own isDelete flag, not on its
            // upload state.
            delete.setVisibility(image.isDelete() ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting removes the cell from every state set. If its upload is still
                    // running, the later finished call finds the image gone and records no
                    // failure.
                    images.remove(image);
                    uploading.remove(image);
                    failed.remove(image);
                    changed();
                }
            });
            return convertView;
        }
    }
}
