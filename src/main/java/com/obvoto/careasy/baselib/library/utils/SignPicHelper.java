/*
 * Shows the signature and evaluation images from a JSON list in a preview grid, and hides the row
 * when none qualify; bindViews must run before showSignPics so that the grid and row fields are
 * set.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description 签字评价图片的通用绑定
 */
public class SignPicHelper {

    private NoScrollGridView signGridView;
    private LinearLayout signPicLayout;

    public void bindViews(Activity activity) {
        signGridView = activity.findViewById(R.id.picgridView_sign);
        signPicLayout = activity.findViewById(R.id.ll_pic_sign);
    }

    public void showSignPics(String pepAssessImages, Activity activity) {
        List<ImageDetailBean> imageDetailBeanList = JsonUtils.fromJson(pepAssessImages, new TypeToken<List<ImageDetailBean>>() {
        });
        List<ImageDetailBean> list = new ArrayList<>();

        // A null or empty parse result leaves the list empty. Entries need a non-empty URL whose
        // lowercase form ends in jpg, png, jpeg, bmp or gif, with no dot required, so b.JPEG is
        // kept and b.mp4 is dropped.
        if (imageDetailBeanList == null || imageDetailBeanList.size() == 0) {
        } else {
            for (int i = 0; i < imageDetailBeanList.size(); i++) {
                ImageDetailBean bean = imageDetailBeanList.get(i);
                String elementUrl = bean.getImgUrl();
                if (JsonUtils.isEmpty(elementUrl)) {
                    continue;
                }
                if (elementUrl.toLowerCase(Locale.ROOT).endsWith("jpg") || elementUrl.toLowerCase(Locale.ROOT).endsWith("png") || elementUrl.toLowerCase(Locale.ROOT).endsWith("jpeg") || elementUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || elementUrl.toLowerCase(Locale.ROOT).endsWith("gif")) {
                    list.add(bean);
                }
            }
        }

        // Each call with images sets a fresh ImagePreviewAdapter over the filtered list. With
        // none, the row is hidden and the grid keeps whatever adapter it had.
        if (list.size() != 0) {
            signPicLayout.setVisibility(View.VISIBLE);
            ImagePreviewAdapter imageAdapter = new ImagePreviewAdapter(activity, list, true);
            signGridView.setAdapter(imageAdapter);
        } else {
            signPicLayout.setVisibility(View.GONE);
        }
    }
}
