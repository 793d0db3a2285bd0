package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.widget.ImageView;

import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;

/** The end of an ID-card image upload of the certification screen. */
interface ImageSelectCallback {

    /** The image was uploaded; tag names the card side, message is the server's answer. */
    void onImageSelected(SingleImage image, String tag, ImageView into, String message);

    /** The upload failed: the loading dialog closes. */
    void onDismiss();
}
