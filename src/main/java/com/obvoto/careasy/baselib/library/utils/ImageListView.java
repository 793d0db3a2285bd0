/*
 * Shows an order's pictures from a JSON list, either in a grid or as an empty-state label.
 * bindViews must run first, because showPicList uses all three views without null checks.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.List;

/**
 * 图片列表展示 辅助类
 */
public class ImageListView {

    private NoScrollGridView picGridView;
    private TextView emptyText;
    private LinearLayout picLayout;

    /** 绑定视图 */
    public void bindViews(Activity activity) {
        picGridView = activity.findViewById(R.id.picgridView);
        emptyText = activity.findViewById(R.id.tv_wu);
        picLayout = activity.findViewById(R.id.ll_pic);
    }

    /** 展示图片列表 */
    public void showPicList(String picListJson, final Activity activity) {
        // The list type comes from the TypeToken. A null or unparsable result is treated the same
        // as an empty list.
        List<ImageDetailBean> list = JsonUtils.fromJson(picListJson,
                new TypeToken< List<ImageDetailBean> >() {});
        // Exactly one of the picture block and the empty label is visible after each call, so
        // repeated calls switch cleanly between the two states.
        if (list != null && list.size() != 0) {
            picLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // A new adapter is built on every call, replacing any earlier one on the grid.
            ImagePreviewAdapter adapter = new ImagePreviewAdapter(activity, list, true);
            picGridView.setAdapter(adapter);
        } else {
            picLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
