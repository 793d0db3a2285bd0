// Stand-in for the Baidu map SDK marker description (com.baidu.mapapi.map.MarkerOptions).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    public enum MarkerAnimateType {none, drop, grow}

    LatLng position;
    BitmapDescriptor icon;
    int zIndex;
    boolean draggable;
    boolean flat;
    float anchorX = 0.5f;
    float anchorY = 1.0f;
    float rotate;
    MarkerAnimateType animateType = MarkerAnimateType.none;
    Bundle extraInfo;
    boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        this.animateType = animateType;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Draggable, flat, anchor, animation and visibility are kept above but never passed to the
     * Marker, so they have no effect in this stub.
     */
    @Override
    Overlay createOverlay() {
        if (position == null || icon == null) {
            throw new IllegalStateException("a marker needs a position and an icon");
        }
        return new Marker(this);
    }
}
