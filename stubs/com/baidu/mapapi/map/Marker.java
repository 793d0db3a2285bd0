// Stand-in for the Baidu map SDK marker (com.baidu.mapapi.map.Marker): remembers the options it was
// made from and the changes the app makes to it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotate;
    private float alpha = 1f;
    private float scaleX = 1f;
    private float scaleY = 1f;

    Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
        this.rotate = options.rotate;
        this.zIndex = options.zIndex;
        this.extraInfo = options.extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
