/*
 * Entry point for the image selector screen. create() returns a fresh instance and setListener
 * stores the callback. open or start then pass the options and that callback to
 * ImageSelectorActivity.launch, so setListener must be called first for the callback to be passed
 * on.
 */
package com.obvoto.careasy.baselib.library.imageselector.util;

import android.app.Activity;

import com.obvoto.careasy.baselib.library.imageselector.activity.ImageSelectorActivity;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.imageselector.callback.ImageSelectCallback;

import java.util.ArrayList;

public class ImageSelector {

    private ImageSelectCallback listener;

    private ImageSelector() {

    }

    public static ImageSelector create() {
        return new ImageSelector();
    }

    public void open(Activity activity, boolean isSingle, int selectNum) {
        // Opens with no preselected results (null) and an empty directory path.
        start(activity, isSingle, selectNum, null, "");
    }

    public void start(Activity mActivity, boolean isSingle, int selectNum, ArrayList<SingleImage> mResultList, String currentDirectoryPath) {
        ImageSelectorActivity.launch(mActivity, isSingle, selectNum, mResultList, currentDirectoryPath, listener);
    }

    public void setListener(ImageSelectCallback listener) {
        this.listener = listener;
    }
}
