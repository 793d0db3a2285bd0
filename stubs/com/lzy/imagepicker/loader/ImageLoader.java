// Stand-in for ImagePicker (com.lzy.imagepicker.loader.ImageLoader), which no registry here serves: the
// interface through which the picker shows an image file; a(...) is the obfuscated displayImage.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void a(Activity activity, String path, ImageView imageView, int width, int height);
}
