package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of one module of the app (the banner answer lists one entry per module): the
 * module's number, its picture banners and its activity (hot) banners.
 */
public class BannerListBean implements Serializable {

    private int module;
    private List<BannerBean> banners;
    private List<HotBannerBean> activityBanners;

    public int getModule() {
        return module;
    }

    public List<BannerBean> getBanners() {
        return banners;
    }

    public List<HotBannerBean> getActivityBanners() {
        return activityBanners;
    }
}
