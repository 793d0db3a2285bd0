/*
 * Builds a panel in which a user can draw a signature, pick one or more seals from a grid, attach
 * photos and flag whether a new quote is needed, then turns those choices into values for the
 * caller. The caller constructs it with the seal list, calls bindViews once with an Activity
 * before anything else, and then reads results through the public getters, saveSignature and
 * uploadImage. The seal list is shared: the grid adapter renders it, item clicks toggle each
 * bean's chosen flag in place, and getSealUrls reads those flags back. Upload results arrive
 * asynchronously through the PathCallback registered with setResultCallback.
 */
package com.obvoto.careasy.weibao.fee;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.WritePaintView1;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.adapter.SealAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoSealBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 印章签字面板控制器
 */
public class SealSignPanel {

    // UI 引用
    private LinearLayout signLayout;
    /**
     * All view references stay null until bindViews runs.
     */
    private LinearLayout attachLayout;
    private ImageView signIcon;
    private ImageView sealIcon;
    private ImageView attachIcon;
    private ImageView requoteIcon;
    private ImageView clearIcon;
    private TextView signText;
    private WritePaintView1 signPaintView;
    private TextView sealText;
    private TextView sealStrText;
    private NoScrollGridView sealGrid;
    private NoScrollGridView photoGrid;

    // 状态
    private boolean signChecked = false;
    private boolean sealChecked = false;
    private boolean attachChecked = false;
    private boolean requoteChecked = true; // 默认勾选需要重新报价

    /**
     * Replaced by the constructor argument; the same list instance is handed to SealAdapter, so
     * flag changes made here show up in the grid after notifyDataSetChanged.
     */
    private List<WeiBaoSealBean> sealList = new ArrayList<>();
    private SealAdapter sealAdapter;
    /**
     * Created in bindListeners; getPhotoPaths and hasPhotos dereference it, so calling either
     * before bindViews throws NullPointerException.
     */
    private ImageSelector imageSelector;
    /**
     * Holds the last captured signature so recycleSignBitmap can release it; stays null if no
     * signature was ever saved.
     */
    private Bitmap signBitmap;
    /**
     * Keeps its previous value when saveSignature runs without a paint view; null until the first
     * save.
     */
    private String signPath;

    // 回调接口
    public interface PathCallback {
        void onPathReady(String path);
    }

    /**
     * Read only when an upload completes, so it can be set after uploadImage is called as long as
     * that happens before the response arrives.
     */
    private PathCallback resultCallback;

    /**
     * The list may be null or empty; bindListeners then hides the seal option.
     */
    public SealSignPanel(List<WeiBaoSealBean> sealBeans) {
        this.sealList = sealBeans;
    }

    /**
     * 初始化视图绑定
     */
    public void bindViews(View rootView, Context context) {
        attachLayout = rootView.findViewById(R.id.ll_attach);
        signLayout = rootView.findViewById(R.id.ll_sign);
        signIcon = rootView.findViewById(R.id.iv_sign);
        sealIcon = rootView.findViewById(R.id.iv_seal);
        signText = rootView.findViewById(R.id.tv_sign);
        signPaintView = rootView.findViewById(R.id.wv_sign);
        signPaintView.setStrokeWidth(20);
        sealText = rootView.findViewById(R.id.tv_seal);
        sealGrid = rootView.findViewById(R.id.gv_seal);
        photoGrid = rootView.findViewById(R.id.no_scroll_grid_view_weibao);
        clearIcon = rootView.findViewById(R.id.iv_clear);
        sealStrText = rootView.findViewById(R.id.tv_seal_str);
        requoteIcon = rootView.findViewById(R.id.iv_re_baojia);
        attachIcon = rootView.findViewById(R.id.iv_fujian);

        // 显示签名区域
        signLayout.setVisibility(View.VISIBLE);

        // Listeners are wired only after every view above is found, since bindListeners
        // dereferences them directly.
        bindListeners(context);
    }

    /**
     * 绑定交互监听器
     */
    private void bindListeners(final Context context) {
        // 初始化 ImageSelector
        imageSelector = ImageSelector.create((Activity) context, photoGrid, 5,
                R.drawable.car_easy_photo_add_normal);

        // 签名勾选
        signIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle flips its flag and then syncs the icon and the visibility of its
                // section to the new value, so the UI always mirrors the flag.
                signChecked = !signChecked;
                if (signChecked) {
                    signIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                    signText.setVisibility(View.VISIBLE);
                    signPaintView.setVisibility(View.VISIBLE);
                } else {
                    signIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                    signText.setVisibility(View.GONE);
                    signPaintView.setVisibility(View.GONE);
                }
            }
        });

        // 印章勾选
        sealIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sealChecked = !sealChecked;
                if (sealChecked) {
                    sealIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                    sealText.setVisibility(View.VISIBLE);
                    sealGrid.setVisibility(View.VISIBLE);
                } else {
                    sealIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                    sealText.setVisibility(View.GONE);
                    sealGrid.setVisibility(View.GONE);
                }
            }
        });

        // 清除签名
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing wipes the drawing, which is expected to make getFlag return false, so
                // that saveSignature then yields an empty path.
                if (null != signPaintView) {
                    signPaintView.clear();
                }
            }
        });

        // 印章列表（如果有数据）
        if (null != sealList && 0 != sealList.size()) {
            // The seal choice and its hint are shown only when there is at least one seal;
            // otherwise no adapter is set and the grid stays empty.
            sealIcon.setVisibility(View.VISIBLE);
            sealStrText.setVisibility(View.VISIBLE);
            sealAdapter = new SealAdapter(context, sealList);
            sealGrid.setAdapter(sealAdapter);
        } else {
            sealIcon.setVisibility(View.GONE);
            sealStrText.setVisibility(View.GONE);
        }

        // 印章点击选择
        sealGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is registered even without seals, so this guard keeps an empty or
                // null list from being indexed.
                if (null != sealList && 0 != sealList.size()) {
                    for (int i = 0; i < sealList.size(); i++) {
                        if (i == position) {
                            // Only the clicked item flips, and others keep their state, so several
                            // seals can be chosen at once; clicking the same seal twice deselects
                            // it.
                            sealList.get(position).setChoosed(!sealList.get(position).isChoosed());
                        }
                    }
                    if (null != sealAdapter) {
                        sealAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // 需要重新报价勾选
        requoteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because requoteChecked starts true, the first click here clears it.
                requoteChecked = !requoteChecked;
                if (requoteChecked) {
                    requoteIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                } else {
                    requoteIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                }
            }
        });

        // 附件勾选
        attachIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachChecked = !attachChecked;
                if (attachChecked) {
                    attachIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                    attachLayout.setVisibility(View.VISIBLE);
                } else {
                    attachIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                    attachLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    // ==========================================
    // Public API
    // ==========================================

    /**
     * 获取照片路径字符串
     */
    public String getPhotoPaths() {
        // The uploaded images are serialized to a JSON string of their server URLs.
        List<String> urls = new ArrayList<>();
        // Only images the selector reports as uploaded contribute, each by its server path; an
        // empty selection yields the JSON for an empty list.
        for (com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage image : imageSelector.getUploadedImages()) {
            urls.add(image.getUploadedPath());
        }
        return WeiBaoJsonUtils.toImgUrlJson(urls);
    }

    /**
     * 是否有选择照片
     */
    public boolean hasPhotos() {
        return imageSelector.hasImages();
    }

    /**
     * 是否需要重新报价
     */
    public boolean isRequoteChecked() {
        return requoteChecked;
    }

    /**
     * 保存签名图片到本地文件，返回文件路径
     */
    public String saveSignature(Context context) {
        if (null != signPaintView) {
            // A captured signature is written to a file named with the fixed key below, so each
            // save overwrites the previous one.
            if (signPaintView.getFlag()) {
                signBitmap = signPaintView.getCachebBitmap();
                signPath = FileUtils.saveBitmap(context.getApplicationContext(), signBitmap, "weibaoHandWriteBitmap").getAbsolutePath();
            } else {
                // An empty string, rather than null, signals that nothing was drawn.
                signPath = "";
            }
        }
        return signPath;
    }

    /**
     * 获取选中印章的URL（逗号分隔）
     */
    public String getSealUrls() {
        // Chosen URLs are joined in list order; for seals a, b, c with a and c chosen the result
        // is "a,c", and with none chosen it is "".
        StringBuilder sealUrl = new StringBuilder();
        if (null != sealList && 0 != sealList.size()) {
            for (int i = 0; i < sealList.size(); i++) {
                if (sealList.get(i).isChoosed()) {
                    // The separator goes before every URL except the first, so there is no leading
                    // or trailing comma.
                    if (sealUrl.length() > 0) {
                        sealUrl.append(",");
                    }
                    sealUrl.append(sealList.get(i).getUrl());
                }
            }
        }
        return sealUrl.toString();
    }

    /**
     * 释放签名位图
     */
    public void recycleSignBitmap() {
        // Uses the bitmap from the most recent saveSignature; the path returned earlier still
        // points to the saved file.
        FileUtils.recycleBitmap(signBitmap);
    }

    /**
     * 上传图片到服务器
     *
     * @param context  Context
     * @param picPath  本地图片路径
     */
    public void uploadImage(final Context context, String picPath) {
        // The local path is passed under the "image" key as an absolute path; the upload itself
        // runs in HttpRequestTask2.
        File file = new File(picPath);
        Map<String, Object> params = new HashMap<>();
        params.put("image", file.getAbsolutePath());

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                // A null result means no callback fires at all, so callers waiting on onPathReady
                // get no answer in that case.
                if (null != result) {
                    try {
                        String resultStr = (String) result.get("result");
                        // The model is parsed before the status check, so a failure response with
                        // no "model" entry lands in the catch block and still reports "".
                        Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());
                        // On success the server path goes to the callback; any other status or an
                        // exception reports "", letting the caller treat an empty path as failure.
                        if ("success".equals(resultStr)) {
                            String imgPath = model.get("path").toString();
                            if (null != resultCallback) {
                                resultCallback.onPathReady(imgPath);
                            }
                        } else {
                            if (null != resultCallback) {
                                resultCallback.onPathReady("");
                            }
                        }
                    } catch (Exception e) {
                        if (null != resultCallback) {
                            resultCallback.onPathReady("");
                        }
                    }
                }
            }
        });
        task.execute(ApiUrls.uploadImageUrl, params);
    }

    /**
     * 设置图片上传后的回调
     */
    public SealSignPanel setResultCallback(PathCallback callback) {
        // Returns this so the callback can be set in the same expression that builds the panel.
        this.resultCallback = callback;
        return this;
    }
}
