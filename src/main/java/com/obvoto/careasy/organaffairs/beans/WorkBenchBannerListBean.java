/*
 * Groups a list of carousel items with a scaleRatio and pictureRange held at list level. Each
 * CarouselsBean repeats the seven String fields of WorkBenchBannerBean, including its own
 * scaleRatio and pictureRange. Nothing here copies the list-level values into the items or checks
 * that they match, so the reader picks which ones to honour.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.io.Serializable;
import java.util.List;

public class WorkBenchBannerListBean implements Serializable {

    public String scaleRatio;
    public String pictureRange;
    /**
     * Public, and stored by reference through the setter; null until set. Serializing the whole
     * bean succeeds only if the List implementation assigned here is itself serializable, as
     * java.util.ArrayList is.
     */
    public List<CarouselsBean> carousels;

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

    public List<CarouselsBean> getCarousels() {
        return carousels;
    }

    public void setCarousels(List<CarouselsBean> carousels) {
        this.carousels = carousels;
    }

    /**
     * Static nested class, so items can be created and serialized without an enclosing
     * WorkBenchBannerListBean instance.
     */
    public static class CarouselsBean implements Serializable{

        public String dataUrlType;
        public String pictureRange;
        public String pictureUploadType;
        public String scaleRatio;
        public String context;
        public String thumbnailUrl;
        public String jumpUrl;

        public String getDataUrlType() {
            return dataUrlType;
        }

        public void setDataUrlType(String dataUrlType) {
            this.dataUrlType = dataUrlType;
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

        public String getScaleRatio() {
            return scaleRatio;
        }

        public void setScaleRatio(String scaleRatio) {
            this.scaleRatio = scaleRatio;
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
}
