// Stand-in for React Native (com.facebook.react.ReactInstanceManager): React Native is served but its classes
// need native libraries that do not load here, so no JS bundle runs. It keeps the builder's settings, creates
// the packages' native modules when an application starts, tracks the hosting activity, and, with no JS to
// take a back press, hands it to the activity's default back action.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsBundleFile;
    private final String bundleAssetName;
    private final String jsMainModulePath;
    private final boolean useDeveloperSupport;
    private LifecycleState lifecycleState;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private ReactApplicationContext reactContext;
    private final List<NativeModule> nativeModules = new ArrayList<>();

    private ReactInstanceManager(Builder b) {
        this.application = b.application;
        this.packages = new ArrayList<>(b.packages);
        this.jsBundleFile = b.jsBundleFile;
        this.bundleAssetName = b.bundleAssetName;
        this.jsMainModulePath = b.jsMainModulePath;
        this.useDeveloperSupport = b.useDeveloperSupport;
        this.lifecycleState = b.initialLifecycleState;
        this.currentActivity = b.currentActivity;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds the context and the packages' native modules once, as the first application starts. */
    void createReactContext() {
        // Runs synchronously, only once, and loads no JS bundle. React Native builds its context
        // on a background thread and runs the bundle.
        if (reactContext != null) {
            return;
        }
        reactContext = new ReactApplicationContext(application);
        if (currentActivity != null) {
            reactContext.onHostResume(currentActivity);
        }
        for (ReactPackage reactPackage : packages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        currentActivity = activity;
        backBtnHandler = defaultBackButtonImpl;
        lifecycleState = LifecycleState.RESUMED;
        if (reactContext != null) {
            reactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        // Only the state changes here. React Native also pauses the context's host.
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            backBtnHandler = null;
            lifecycleState = LifecycleState.BEFORE_CREATE;
            if (reactContext != null) {
                reactContext.onHostDestroy();
            }
        }
    }

    public void onBackPressed() {
        // This stub always runs the activity's default back action. React Native sends the press
        // to JS while a context is running.
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public static class Builder {
        private Application application;
        private Activity currentActivity;
        private final List<ReactPackage> packages = new ArrayList<>();
        private String jsBundleFile;
        private String bundleAssetName;
        private String jsMainModulePath;
        private boolean useDeveloperSupport;
        private LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setCurrentActivity(Activity activity) {
            this.currentActivity = activity;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            this.bundleAssetName = bundleAssetName;
            return this;
        }

        public Builder setJSMainModulePath(String jsMainModulePath) {
            this.jsMainModulePath = jsMainModulePath;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            this.jsBundleFile = jsBundleFile;
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            this.useDeveloperSupport = useDeveloperSupport;
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            this.initialLifecycleState = initialLifecycleState;
            return this;
        }

        public ReactInstanceManager build() {
            // Only the application is checked here. React Native also rejects a build that has no
            // bundle when developer support is off.
            if (application == null) {
                throw new IllegalStateException("Application property has not been set with this builder");
            }
            return new ReactInstanceManager(this);
        }
    }
}
