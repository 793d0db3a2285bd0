/*
 * Holds one image choice for the selector: whether the default icon is shown and the path of the
 * replacement image, both changeable through plain getters and setters.
 */
package com.obvoto.careasy.baselib.library.imageselector.bean;

public class ImageSelectedBean {
    /**
     * 控制图标的显示状态
     */
    private boolean isShowDefault;
    /**
     * 更换的图片路径
     */
    private String url;

    public ImageSelectedBean(boolean isShowDefault, String url) {
        this.isShowDefault = isShowDefault;
        this.url = url;
    }

    public boolean isShowDefault() {
        return isShowDefault;
    }

    public void setShowDefault(boolean showDefault) {
        isShowDefault = showDefault;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
