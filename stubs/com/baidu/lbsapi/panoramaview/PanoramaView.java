// Stand-in for the Baidu panorama SDK view (com.baidu.lbsapi.panoramaview.PanoramaView): a plain
// FrameLayout. There is no street imagery: it keeps the point asked for and tells the listener (if
// one is set at that time) that loading began and failed.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    public enum ImageDefinition {ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh}

    private ImageDefinition imageLevel = ImageDefinition.ImageDefinitionMiddle;
    private PanoramaViewListener listener;
    private double longitude;
    private double latitude;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
        this.imageLevel = level;
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanorama(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        if (listener != null) {
            listener.onLoadPanoramaBegin();
            listener.onLoadPanoramaError("no panorama at " + latitude + "," + longitude);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        listener = null;
    }
}
