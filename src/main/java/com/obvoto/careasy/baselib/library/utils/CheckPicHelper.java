/*
 * Fills the review section of an order screen from two JSON strings. Qualifying remarks from a log
 * list are joined into one message line, and entries of an image list with image file suffixes
 * feed a preview grid. bindViews must run before either show method so that the view fields are
 * set. Both show methods share the same message and image steps; they differ only in the final
 * test that hides the outer section, where showCheckInfoWithList also requires a caller-supplied
 * image list to be empty.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description 审核图片与审核说明的通用绑定
 */
public class CheckPicHelper {

    /**
     * The outer section may be absent from a layout, so it is null-checked before use, and this
     * class only ever hides it.
     */
    private LinearLayout checkLayout;
    private NoScrollGridView picGridView;
    private TextView emptyText;
    private AlwaysMarqueeTextView messageText;
    private LinearLayout picLayout;
    private LinearLayout messageLayout;

    public void bindViews(Activity activity) {
        checkLayout = activity.findViewById(R.id.ll_pic_check);
        picGridView = activity.findViewById(R.id.picgridView_check);
        emptyText = activity.findViewById(R.id.tv_wu_check);
        messageText = activity.findViewById(R.id.tv_check_message);
        picLayout = activity.findViewById(R.id.ll_check_pic);
        messageLayout = activity.findViewById(R.id.ll_check_msg);
    }

    /**
     * includeReject widens the remark filter from CHECK entries to also take REJECT entries whose
     * logType is apply.
     */
    public void showCheckInfo(String picJson, String logJson, Activity activity, boolean includeReject) {
        String text = "";
        List<NewOrderLogBean> newOrderLogBeans = JsonUtils.fromJson(logJson, new TypeToken<List<NewOrderLogBean>>() {
        });

        // A null or empty parse result leaves the message empty, which later hides the message
        // row.
        if (newOrderLogBeans == null || newOrderLogBeans.size() == 0) {
            text = "";
        } else {
            for (int i = 0; i < newOrderLogBeans.size(); i++) {
                // An entry counts only if its type is non-empty and not the literal text null. Its
                // remark must then pass the same test before it is appended with a trailing
                // semicolon.
                if (!TextUtils.isEmpty(newOrderLogBeans.get(i).getType()) && !TextUtils.equals("null", newOrderLogBeans.get(i).getType())) {
                    if (TextUtils.equals(newOrderLogBeans.get(i).getType(), "CHECK")
                            || (includeReject && (TextUtils.equals(newOrderLogBeans.get(i).getType(), "REJECT")
                            && !JsonUtils.isEmpty(newOrderLogBeans.get(i).getLogType()) && TextUtils.equals("apply", newOrderLogBeans.get(i).getLogType())))) {
                        if (!TextUtils.isEmpty(newOrderLogBeans.get(i).getRemark()) && !TextUtils.equals("null", newOrderLogBeans.get(i).getRemark())) {
                            text += newOrderLogBeans.get(i).getRemark() + ";";
                        }
                    }
                }
            }
        }

        // When text is non-empty, its last character is the semicolon added in the loop, so
        // remarks A and B, built up as A;B;, become A;B. With no remarks, the row is hidden and
        // the text is reset to the wu string.
        if (!TextUtils.isEmpty(text) && !TextUtils.equals("null", text)) {
            text = text.substring(0, text.length() - 1);
            messageText.setText(text);
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            messageText.setText(activity.getString(R.string.wu));
            messageLayout.setVisibility(View.GONE);
        }

        List<ImageDetailBean> imageDetailBeanList = JsonUtils.fromJson(picJson, new TypeToken<List<ImageDetailBean>>() {
        });
        List<ImageDetailBean> list = new ArrayList<>();

        // Keeps only entries with a non-empty URL whose lowercase form ends in jpg, png, jpeg, bmp
        // or gif. The suffix test needs no dot, so a.PNG is kept and a.pdf is dropped. Locale.ROOT
        // keeps the lowercase conversion independent of the device language.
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

        // With at least one image, the grid gets a new ImagePreviewAdapter over the filtered list
        // and the empty hint is hidden; otherwise the hint shows in place of the picture row.
        if (list.size() != 0) {
            picLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            ImagePreviewAdapter imageAdapter = new ImagePreviewAdapter(activity, list, true);
            picGridView.setAdapter(imageAdapter);
        } else {
            picLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

        // The whole section is hidden only when both the message and the filtered image list are
        // empty; either one alone keeps it.
        if (JsonUtils.isEmpty(text) && list.size() == 0) {
            if (checkLayout != null) {
                checkLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * imageList is read only in the final hiding test, and its size is taken directly, so it must
     * not be null.
     */
    public void showCheckInfoWithList(String picJson, String logJson, Activity activity, boolean includeReject, List<ImageDetailBean> imageList) {
        String text = "";
        List<NewOrderLogBean> newOrderLogBeans = JsonUtils.fromJson(logJson, new TypeToken<List<NewOrderLogBean>>() {
        });

        if (newOrderLogBeans == null || newOrderLogBeans.size() == 0) {
            text = "";
        } else {
            for (int i = 0; i < newOrderLogBeans.size(); i++) {
                if (!TextUtils.isEmpty(newOrderLogBeans.get(i).getType()) && !TextUtils.equals("null", newOrderLogBeans.get(i).getType())) {
                    if (TextUtils.equals(newOrderLogBeans.get(i).getType(), "CHECK")
                            || (includeReject && (TextUtils.equals(newOrderLogBeans.get(i).getType(), "REJECT")
                            && !JsonUtils.isEmpty(newOrderLogBeans.get(i).getLogType()) && TextUtils.equals("apply", newOrderLogBeans.get(i).getLogType())))) {
                        if (!TextUtils.isEmpty(newOrderLogBeans.get(i).getRemark()) && !TextUtils.equals("null", newOrderLogBeans.get(i).getRemark())) {
                            text += newOrderLogBeans.get(i).getRemark() + ";";
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(text) && !TextUtils.equals("null", text)) {
            text = text.substring(0, text.length() - 1);
            messageText.setText(text);
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            messageText.setText(activity.getString(R.string.wu));
            messageLayout.setVisibility(View.GONE);
        }

        List<ImageDetailBean> imageDetailBeanList = JsonUtils.fromJson(picJson, new TypeToken<List<ImageDetailBean>>() {
        });
        List<ImageDetailBean> list = new ArrayList<>();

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

        if (list.size() != 0) {
            picLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            ImagePreviewAdapter imageAdapter = new ImagePreviewAdapter(activity, list, true);
            picGridView.setAdapter(imageAdapter);
        } else {
            picLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

        // The section stays visible if imageList has entries, even when no remark or qualifying
        // image came from the JSON.
        if (JsonUtils.isEmpty(text) && list.size() == 0 && imageList.size() == 0) {
            if (checkLayout != null) {
                checkLayout.setVisibility(View.GONE);
            }
        }
    }
}
