// Stand-in for React Native (com.facebook.react.bridge.ReactContextBaseJavaModule): a native module that keeps
// its ReactApplicationContext. React Native is served but its classes need native libraries that do not load here.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
