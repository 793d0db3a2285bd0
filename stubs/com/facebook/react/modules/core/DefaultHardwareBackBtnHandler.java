// Stand-in for React Native (com.facebook.react.modules.core.DefaultHardwareBackBtnHandler): runs the
// activity's own back action when JS does not take the back press. React Native is served but its classes need
// native libraries that do not load here.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
