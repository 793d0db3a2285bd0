/*
 * Exposes two methods to JS under the module name YFRNViewController: one closes the current
 * activity, and the other opens the QR scanner and settles a Promise with the result. Only one
 * scan Promise is held at a time, in mPromise. The listener registered in the constructor settles
 * it and then clears it.
 */
package com.obvoto.careasy.meetingroommodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.obvoto.careasy.baselib.base.scan.CaptureLauncher;

public class ReactNativeModule extends ReactContextBaseJavaModule {

    private Promise mPromise;

    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    public String getName() {
        return "YFRNViewController";
    }

    public ReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Field initializers run before this constructor body, so mActivityEventListener is
        // already set when it is registered.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Results with another request code, or that arrive with no pending Promise, are
            // ignored.
            if (mPromise !=null && requestCode == SCANNIN_GREQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Bundle bundle = data.getExtras();
                        // A RESULT_OK with no extras counts as a cancel (code 300). An exception
                        // while reading, such as from null data, gives code 203.
                        if (null == bundle) {
                            mPromise.reject("300", "取消扫描二维码");
                            return;
                        }
                        String content = bundle.getString("result");
                        mPromise.resolve(content);
                    } catch (Exception e) {
                        mPromise.reject("203", "二维码识别失败，请稍候再试");
                    }
                } else {
                    mPromise.reject("300", "取消扫描二维码");
                }
                // Cleared after settling so that a later result cannot settle the same Promise
                // again.
                mPromise = null;
            }
        }
    };

    @ReactMethod
    public void backToNativeController() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    @ReactMethod
    public void scanQrCodeController(final Promise promise) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject("E_ACTIVITY_DOES_NOT_EXIST", "Activity doesn't exist");
            return;
        }
        // A scan that is still pending is rejected as cancelled before the new Promise replaces
        // it.
        if (mPromise != null) {
            mPromise.reject("300", "取消扫描二维码");
        }
        mPromise = promise;
        try {
            CaptureLauncher.startCapture(currentActivity, SCANNIN_GREQUEST_CODE);
        } catch (Exception e) {
            // If the scanner cannot start, the Promise is rejected and cleared at once.
            mPromise.reject("START_ACTIVITY_ERROR", "START_ACTIVITY_ERROR");
            mPromise = null;
        }
    }

}
