// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.croods.cross.core.bridge.JsBridgeHandler), a
// vendor type the tree names (PluginHost, HybridView) but does not hold: the page's JS bridge, through which
// native code calls a JS-side plugin with an argument.
package com.iflytek.croods.cross.core.bridge;

public interface JsBridgeHandler {
    void callPlugin(String name, Object arg);
}
