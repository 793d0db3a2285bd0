/*
 * Shows the device's pictures in a four-column grid with a camera cell first, lets the user switch
 * folders, preview and pick, and hands the choice back through an ImageSelectCallback. launch
 * stores its arguments in static fields before starting the activity, and onCreate reads them, so
 * launch must come first; a second launch before the first opens overwrites them. The media store
 * is read on a worker thread and the result is posted to the main thread, where images, allImages
 * and folders are replaced. The caller gets onSelected from deliver, or onCancel when the activity
 * is destroyed while finishing with nothing delivered.
 */
package com.obvoto.careasy.baselib.library.imageselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.imageselector.adapter.FolderAdapter;
import com.obvoto.careasy.baselib.library.imageselector.adapter.ImageAdapter;
import com.obvoto.careasy.baselib.library.imageselector.bean.Folder;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.imageselector.callback.ImageSelectCallback;
import com.obvoto.careasy.baselib.library.imageselector.util.CameraUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ImageSelectorActivity
 * 文件描述：选择图片：相册图片网格（第一格拍照），可切换文件夹、预览，最多选 selectNum 张
 * （单选时点一张即完成）。结果经 ImageSelectCallback 交回，tag 为打开时的文件夹路径。
 */
public class ImageSelectorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request code the camera result must come back with; onActivityResult handles only this
     * code.
     */
    public static final int cameraRequestCode = 0x2B;

    /**
     * Static so that launch can hand the callback and settings to the new instance without an
     * Intent. onDestroy clears the callback and the starting selection, but not the other three.
     */
    private static ImageSelectCallback callback;
    private static ArrayList<SingleImage> startSelected;
    private static boolean single;
    private static int maxCount;
    private static String directoryPath;

    /**
     * images is what the grid shows: the camera cell plus one folder's pictures. allImages keeps
     * every picture for the all-images folder. selectedImages is handed to the adapter and to
     * previews, so every part reads the choice from this one list.
     */
    private final ArrayList<SingleImage> images = new ArrayList<>();
    private final ArrayList<SingleImage> allImages = new ArrayList<>();
    private final ArrayList<SingleImage> selectedImages = new ArrayList<>();
    private final ArrayList<Folder> folders = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private RecyclerView folderList;
    private TextView folderView;
    private TextView confirmView;
    /**
     * Set before the callback runs, so that onDestroy does not also report a cancel.
     */
    private boolean delivered;

    public static void launch(Activity activity, boolean isSingle, int selectNum, ArrayList<SingleImage> selected,
                              String currentDirectoryPath, ImageSelectCallback listener) {
        callback = listener;
        startSelected = selected;
        single = isSingle;
        // A single-choice picker always allows one, whatever selectNum says.
        maxCount = isSingle ? 1 : selectNum;
        directoryPath = currentDirectoryPath;
        activity.startActivity(new Intent(activity, ImageSelectorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkml_image_selector_activity);
        if (startSelected != null) {
            // The starting selection is copied into a list of this screen's own, so the caller's
            // list is not changed; deliver later returns a new list.
            selectedImages.addAll(startSelected);
        }
        folderView = (TextView) findViewById(R.id.tv_folder);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_preview).setOnClickListener(this);
        folderView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        RecyclerView imageList = (RecyclerView) findViewById(R.id.rv_image);
        imageList.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new ImageAdapter(this, maxCount, images, selectedImages, new ImageAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(SingleImage image, int position) {
                // In single mode a tap picks the image and returns at once. In multi mode it opens
                // the preview instead.
                if (single) {
                    selectedImages.clear();
                    selectedImages.add(image);
                    deliver();
                } else {
                    ArrayList<SingleImage> pictures = new ArrayList<>(images);
                    // The camera cell is dropped from what the preview pages through, and the
                    // position shifts to match: tapping grid cell 3 opens the preview at picture
                    // 2. Math.max keeps the index from going negative.
                    if (!pictures.isEmpty() && pictures.get(0).isCameraItem()) {
                        pictures.remove(0);
                        position--;
                    }
                    PreviewActivity.launch(ImageSelectorActivity.this, pictures, pictures, selectedImages,
                            Math.max(0, position), maxCount, previewCallback(), directoryPath);
                }
            }
        }, new ImageAdapter.OnImageSelectListener() {
            @Override
            public void onSelectChanged(SingleImage image, boolean isSelected, int totalSelected) {
                updateConfirm();
            }
        });
        imageList.setAdapter(imageAdapter);

        folderList = (RecyclerView) findViewById(R.id.rv_folder);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new FolderAdapter(this, folders, new FolderAdapter.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(Folder folder) {
                // Picking a folder hides the folder list and refills the grid with the camera cell
                // plus that folder's pictures.
                folderList.setVisibility(View.GONE);
                folderView.setText(folder.getName());
                showImages(folder.getImages());
            }
        });
        folderList.setAdapter(folderAdapter);
        updateConfirm();
        loadImages();
    }

    private ImageSelectCallback previewCallback() {
        return new ImageSelectCallback() {
            @Override
            public void onSelected(ArrayList<SingleImage> chosen, String tag) {
                // A confirm in the preview replaces the selection with what the preview returns
                // and closes this screen as well. A cancel only redraws, since the selection list
                // was handed to the preview.
                selectedImages.clear();
                selectedImages.addAll(chosen);
                deliver();
            }

            @Override
            public void onCancel() {
                imageAdapter.notifyDataSetChanged();
                updateConfirm();
            }
        };
    }

    /** Reads the pictures of the media store, newest first, grouped by folder, off the UI thread. */
    private void loadImages() {
        // A snapshot, so the worker thread reads a list the UI thread is not changing. Pictures
        // whose path matches a selected one come back already marked.
        final ArrayList<SingleImage> selectedSnapshot = new ArrayList<>(selectedImages);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SingleImage> found = new ArrayList<>();
                final Map<String, Folder> byFolder = new LinkedHashMap<>();
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED};
                try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                    // A null cursor ends the loop. Rows whose file no longer exists are skipped,
                    // so stale media entries are not shown.
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path == null || !new File(path).exists()) {
                            continue;
                        }
                        SingleImage image = new SingleImage(path, cursor.getLong(2), cursor.getString(1));
                        for (SingleImage s : selectedSnapshot) {
                            if (path.equals(s.getPath())) {
                                image.setSelected(true);
                            }
                        }
                        found.add(image);
                        File parent = new File(path).getParentFile();
                        String dir = parent.getName();
                        // Folders are keyed by full parent path but named by its last segment, so
                        // two directories with the same name appear as two entries. The
                        // LinkedHashMap keeps folders in the order their newest picture appeared.
                        Folder folder = byFolder.get(parent.getPath());
                        if (folder == null) {
                            folder = new Folder(dir);
                            byFolder.put(parent.getPath(), folder);
                        }
                        folder.addImage(image);
                    }
                } catch (RuntimeException ignored) {
                    // No permission to read the media store: only the camera is offered.
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the query ran; its lists are then
                        // left alone.
                        if (isFinishing()) {
                            return;
                        }
                        allImages.clear();
                        allImages.addAll(found);
                        folders.clear();
                        // The all-images entry always comes first and shares the allImages list
                        // itself.
                        folders.add(new Folder(getString(R.string.zkml_image_selector_all_images), allImages));
                        folders.addAll(byFolder.values());
                        folderAdapter.notifyDataSetChanged();
                        showImages(allImages);
                    }
                });
            }
        }).start();
    }

    private void showImages(ArrayList<SingleImage> shown) {
        images.clear();
        // Every listing starts with the camera cell, which is why the preview code strips index 0.
        images.add(new SingleImage(true));
        images.addAll(shown);
        imageAdapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        int n = selectedImages.size();
        // For example: with none picked the label shows the plain confirm text, 2 picked with a
        // max of 9 fills the two-number text with 2 and 9, and with no limit only the count is
        // filled.
        if (n == 0) {
            confirmView.setText(R.string.zkml_image_selector_confirm);
        } else if (maxCount > 0) {
            confirmView.setText(getString(R.string.zkml_image_selector_confirm_content_two, String.valueOf(n), String.valueOf(maxCount)));
        } else {
            confirmView.setText(getString(R.string.zkml_image_selector_confirm_content, String.valueOf(n)));
        }
    }

    private void deliver() {
        delivered = true;
        if (callback != null) {
            // Hands back a copy of the selection along with the folder path given to launch, then
            // closes.
            callback.onSelected(new ArrayList<>(selectedImages), directoryPath);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            // Confirm with nothing picked does nothing, and the same holds for preview below.
            if (!selectedImages.isEmpty()) {
                deliver();
            }
        } else if (id == R.id.tv_folder) {
            folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_preview) {
            if (!selectedImages.isEmpty()) {
                ArrayList<SingleImage> chosen = new ArrayList<>(selectedImages);
                PreviewActivity.launch(this, chosen, chosen, selectedImages, 0, maxCount, previewCallback(), directoryPath);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result whose file exists is accepted. The photo is added to the
        // selection, replacing it in single mode, and returned at once.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK && CameraUtil.cameraPath != null
                && new File(CameraUtil.cameraPath).exists()) {
            File photo = new File(CameraUtil.cameraPath);
            SingleImage image = new SingleImage(photo.getAbsolutePath(), System.currentTimeMillis(), photo.getName());
            image.setSelected(true);
            if (single) {
                selectedImages.clear();
            }
            selectedImages.add(image);
            deliver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancel is reported, and the static callback and starting list released, only when the
        // activity is really finishing. When it is destroyed without finishing, both stay set.
        if (isFinishing()) {
            if (!delivered && callback != null) {
                callback.onCancel();
            }
            callback = null;
            startSelected = null;
        }
    }
}
