/*
 * Describes one image in the selector together with its upload state: where it lives locally, when
 * it was taken, whether it is selected and, after upload, its server id, server address and size.
 * Three constructors set up a gallery image (path, time, name), a preset image with its
 * default-icon flag, or a bare camera placeholder item. Every other field starts at its default
 * and is filled later through setters. A ProgressListener and a TextView can be attached so that
 * upload progress, success or failure can be reported against this one entry.
 */
package com.obvoto.careasy.baselib.library.imageselector.bean;

import android.widget.TextView;

public class SingleImage {
    /** 服务器上，特定图片id **/
    private String id;
    /**
     * 控制图标的显示状态
     */
    private boolean isShowDefault = false;
    private String path;
    private long time;
    private String name;
    private boolean selected = false;
    private boolean isCameraItem = false;
    private boolean isModify = false;
    /**
     * Starts true, unlike the other flags here, which all start false.
     */
    private boolean isDelete = true;
    private TextView progressTextView;
    private ProgressListener progressListener;
    /** 服务器返回数据中的图片地址 **/
    private String uploadedPath;

    /** 文件大小 **/
    private int fileSize;

    /**
     * Upload callbacks for this image: onProgress receives the total and current counts plus a
     * done flag, success receives the server-side address, and fail receives an error message.
     */
    public interface ProgressListener{
        void onProgress(long total,long current,boolean done);
        void success(String uploadedPath);
        void fail(String errorMsg);
    }

    public SingleImage(String path,long time,String name) {
        this.path = path;
        this.time = time;
        this.name = name;
    }
    /**
     * Used for preset images: only the path and the default-icon flag are set, and time stays 0
     * and name stays null.
     */
    public SingleImage(String path,boolean isShowDefault) {
        this.path = path;
        this.isShowDefault = isShowDefault;
    }
    /**
     * Builds an entry with no path, time or name; only the camera-item flag is set.
     */
    public SingleImage(boolean isCameraItem) {
        this.isCameraItem = isCameraItem;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TextView getProgressTextView() {
        return progressTextView;
    }

    public void setProgressTextView(TextView progressTextView) {
        this.progressTextView = progressTextView;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    public boolean isCameraItem() {
        return isCameraItem;
    }

    public void setCameraItem(boolean cameraItem) {
        isCameraItem = cameraItem;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public String getUploadedPath() {
        return uploadedPath;
    }

    public void setUploadedPath(String uploadedPath) {
        this.uploadedPath = uploadedPath;
    }

    public boolean isShowDefault() {
        return isShowDefault;
    }

    public void setShowDefault(boolean showDefault) {
        isShowDefault = showDefault;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileSize() {
        return fileSize;
    }
}
