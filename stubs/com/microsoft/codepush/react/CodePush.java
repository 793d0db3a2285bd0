// Stand-in for CodePush (com.microsoft.codepush.react.CodePush, npm react-native-code-push), the hot-update
// service of the React Native pages. Its update server is not rebuilt and no update is fetched here, so the page
// always runs the bundle shipped in the app's assets. As a ReactPackage it adds no modules: no JS runs here.
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class CodePush implements ReactPackage {

    private static String appVersion;

    private final String deploymentKey;
    private final Context context;
    private final boolean isDebugMode;
    private final String serverUrl;

    public CodePush(String deploymentKey, Context context, boolean isDebugMode, String serverUrl) {
        this.deploymentKey = deploymentKey;
        this.context = context.getApplicationContext();
        this.isDebugMode = isDebugMode;
        this.serverUrl = serverUrl;
    }

    /** The app version that updates are matched against, in place of the package's version name. */
    public static void overrideAppVersion(String appVersionOverride) {
        appVersion = appVersionOverride;
    }

    /** The bundle to run: with no update installed, the one shipped in the assets. */
    public static String getJSBundleFile(String assetsBundleFileName) {
        return "assets://" + assetsBundleFileName;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
