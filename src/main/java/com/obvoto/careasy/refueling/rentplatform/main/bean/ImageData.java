/*
 * Wraps a single path string, stored and returned as given; it is null until setUploadedPath is
 * called.
 */
package com.obvoto.careasy.refueling.rentplatform.main.bean;

public class ImageData {
    private String uploadedPath;


    public String getUploadedPath() {
        return uploadedPath;
    }

    public void setUploadedPath(String uploadedPath) {
        this.uploadedPath = uploadedPath;
    }

}
