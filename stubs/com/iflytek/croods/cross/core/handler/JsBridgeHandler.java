// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.croods.cross.core.handler.JsBridgeHandler), a
// vendor type the tree names (JsDispatcher) but does not hold: runs one call that came over the JS bridge.
package com.iflytek.croods.cross.core.handler;

import com.iflytek.croods.cross.core.jsbridge.JsParams;

public interface JsBridgeHandler {
    void handle(JsParams params);
}
