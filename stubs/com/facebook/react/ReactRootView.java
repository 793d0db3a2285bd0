// Stand-in for React Native (com.facebook.react.ReactRootView): the view the JS application draws into. No JS
// engine runs here (React Native's native libraries do not load), so it stays an empty view; starting the
// application hands the instance manager the activity's modules.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        reactInstanceManager.createReactContext();
    }

    /** The initial properties the JS application was started with. */
    public Bundle getAppProperties() {
        return appProperties;
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
        jsModuleName = null;
        appProperties = null;
    }
}
