/*
 * Holds one task photo as plain data: ids, URLs, file name, an int size and an int file type, and
 * an add flag, each with a getter and setter. It is Serializable, so it can be put into an Intent
 * or Bundle as a Serializable extra. Equality and hash depend on id alone, so the remaining fields
 * never affect list searches or set membership.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 任务照片
 */
public class TaskPicBeans implements Serializable {
    private String id;
    private String uploadStaffId;
    private String absoluteUrl;
    private int size;
    private String fileName;
    private int fileType;
    private String fileUrl;
    /**
     * add, like every field but id, is ignored by equals and hashCode.
     */
    private boolean add;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUploadStaffId() {
        return uploadStaffId;
    }

    public void setUploadStaffId(String uploadStaffId) {
        this.uploadStaffId = uploadStaffId;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    /** The same photo: the screens find a photo in their lists by its id alone (indexOf of a bean holding only the id). */
    @Override
    public boolean equals(Object other) {
        // Two beans with a null id are equal only when they are the same object; beans with id "a"
        // are equal even if their URLs or add flags differ.
        return this == other || other instanceof TaskPicBeans && id != null && id.equals(((TaskPicBeans) other).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; this stays consistent with equals, since distinct beans are equal
        // only when both carry the same non-null id.
        return id == null ? 0 : id.hashCode();
    }
}
