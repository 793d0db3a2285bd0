// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.croods.cross.core.bridge.JsCallState), a vendor
// type the tree names (HybridView.init) but does not hold: the state of the JS bridge's calls.
package com.iflytek.croods.cross.core.bridge;

public class JsCallState {
}
