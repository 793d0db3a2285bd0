// Stand-in for React Native (com.facebook.react.common.LifecycleState): the state of the hosting activity.
// React Native is served but its classes need native libraries that do not load here.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
