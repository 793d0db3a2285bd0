/*
 * Mutable record of one attached file: its id, file name, three URL strings, an int file type, an
 * int size with a separate text description, a string type and the id of the uploading staff
 * member. All of them are set and read through plain accessors.
 */
package com.obvoto.careasy.officialreceptions.beans;

public class AttachmentBean {
    private String id;
    private String fileName;
    private String prefixUrl;
    private String fileUrl;
    /**
     * absoluteUrl is its own field and is not built from prefixUrl and fileUrl here, so the three
     * URLs agree only if the caller sets them that way.
     */
    private String absoluteUrl;
    private int fileType;
    private int size;
    /**
     * sizeDesc is not computed from size, and changing one leaves the other as it was; size reads
     * 0 until set.
     */
    private String sizeDesc;
    private String type;
    private String uploadStaffId;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUploadStaffId(String uploadStaffId) {
        this.uploadStaffId = uploadStaffId;
    }

    public String getUploadStaffId() {
        return uploadStaffId;
    }

}
