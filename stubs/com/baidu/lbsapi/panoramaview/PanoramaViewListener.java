// Stand-in for the Baidu panorama SDK view listener (com.baidu.lbsapi.panoramaview.PanoramaViewListener).
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onDescriptionLoadEnd(String json);

    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onMessage(String msgName, int msgType);

    void onCustomMarkerClick(String key);

    void onMoveStart();

    void onMoveEnd();
}
