/*
 * Carries one banner entry as seven String fields, each with a getter and setter that only read or
 * assign it. The fields are also public, so code may assign them directly without the setters, and
 * both routes see the same value.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.io.Serializable;

/**
 * Implements Serializable and holds only Strings, so every field is written out along with the
 * object.
 */
public class WorkBenchBannerBean implements Serializable {

    public String dataUrlType;
    public String scaleRatio;
    public String pictureRange;
    public String pictureUploadType;
    public String context;
    public String thumbnailUrl;
    public String jumpUrl;

    public String getDataUrlType() {
        return dataUrlType;
    }

    public void setDataUrlType(String dataUrlType) {
        this.dataUrlType = dataUrlType;
    }

    public String getScaleRatio() {
        return scaleRatio;
    }

    public void setScaleRatio(String scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public String getPictureRange() {
        return pictureRange;
    }

    public void setPictureRange(String pictureRange) {
        this.pictureRange = pictureRange;
    }

    public String getPictureUploadType() {
        return pictureUploadType;
    }

    public void setPictureUploadType(String pictureUploadType) {
        this.pictureUploadType = pictureUploadType;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
