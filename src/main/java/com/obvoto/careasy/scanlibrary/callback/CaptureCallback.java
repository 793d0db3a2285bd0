package com.obvoto.careasy.scanlibrary.callback;

import android.graphics.Rect;
import android.os.Handler;

/**
 * The scanning screen, as the decoder sees it: where in the camera frame to look for a code, and
 * who gets the text of the code found.
 */
public interface CaptureCallback {

    /** The handler that decodes for this screen, or null while the camera is closed. */
    Handler getHandler();

    /**
     * The part of the frame to decode, in the coordinates of the frame turned upright (x across the
     * preview's height, y along its width).
     */
    Rect getCropRect();

    /** Called on the main thread with the text of the first code read. */
    void onScanResult(String text);
}
