package com.obvoto.careasy.officialreceptions.util.upload;

import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;

/**
 * Callbacks of the reception forms' photo grid ({@link com.obvoto.careasy.officialreceptions.upload.PhotoPickerHelper}).
 */
public final class PhotoPickerCallbacks {

    private PhotoPickerCallbacks() {
    }

    /** An image was removed from the grid. */
    public interface OnImageDeletedListener {
        void onImageDeleted(SingleImage image);
    }
}
