/*
 * Receives the outcome of an image pick: onSelected with the chosen images and a tag, or onCancel.
 */
package com.obvoto.careasy.baselib.library.imageselector.callback;

import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;

import java.util.ArrayList;

/**
 * ImageSelectCallback
 * 文件描述：图片选择结果：选中的图片（tag 为发起时的标记），或取消。
 */
public interface ImageSelectCallback {

    void onSelected(ArrayList<SingleImage> images, String tag);

    void onCancel();
}
