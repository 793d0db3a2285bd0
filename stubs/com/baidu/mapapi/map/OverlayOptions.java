// Stand-in for the Baidu map SDK overlay description (com.baidu.mapapi.map.OverlayOptions): the
// options an overlay is made from when it is added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
