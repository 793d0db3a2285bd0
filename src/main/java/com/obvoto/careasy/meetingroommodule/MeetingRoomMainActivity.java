/*
 * Hosts a React Native meeting-room screen. onCreate builds the gateway base URL and a
 * ReactInstanceManager, then asks the server for the user's role. Only a successful role reply
 * leads to loadJSBundle, which packs user, token and gateway data from the user_info_car
 * preferences into initial props and mounts the root view; a failed reply shows a toast and closes
 * the activity. Lifecycle and back-press callbacks forward to the manager so the JS side sees
 * pause, resume, destroy and back.
 */
package com.obvoto.careasy.meetingroommodule;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.config.ServerConfig;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.GatewayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 会议服务（meeting_v2）：按入口传入的网关路径（meeting_path）查询用户的会议室角色，再加载会议室 rn 页面
 */
public class MeetingRoomMainActivity extends Activity implements DefaultHardwareBackBtnHandler {

    /**
     * Null only before onCreate has built it, which is what the lifecycle null checks cover.
     */
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    /**
     * Values are written into this one bundle in loadJSBundle and overwritten rather than cleared.
     */
    private Bundle controllerData = new Bundle();
    // 会议网关根路径
    private String gatewayBaseUrl;
    // 标记 调试：false 发布环境：true
    private boolean isRelease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With no extras the screen counts as release; with extras, a missing isRelease also
        // defaults to true.
        isRelease = extras == null || extras.getBoolean("isRelease", true);
        String meetingPath = extras == null ? null : extras.getString("meeting_path");
        // An empty or missing meeting_path falls back to the configured meetingV2Path.
        if (TextUtils.isEmpty(meetingPath)) {
            meetingPath = GatewayConfig.meetingV2Path;
        }
        // For a path of meeting_v2 this gives the gateway URL followed by
        // /meeting_v2/APPGATEWAYIDENTIFICATION; it is stored for the props built later in
        // loadJSBundle.
        gatewayBaseUrl = ServerConfig.appGatewayUrl + "/" + meetingPath + "/APPGATEWAYIDENTIFICATION";

        // Set before CodePush is created so updates are matched against this fixed version rather
        // than the app's own.
        CodePush.overrideAppVersion("1.0.0");  // 自定义版本号
        // Developer support and CodePush debug mode are on only when not release; the bundle file
        // comes from CodePush, with the named asset as fallback.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setBundleAssetName("meeting_room.android.bundle")
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new ReactNativePackage())
                .addPackage(new com.beefe.picker.PickerViewPackage())
                .addPackage(new CodePush(ServerConfig.appKey, getApplicationContext(), !isRelease, ServerConfig.codePushServerUrl))
                .setJSBundleFile(CodePush.getJSBundleFile("meeting_room.android.bundle"))
                .setUseDeveloperSupport(!isRelease)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // Created now but set as content view only once the role reply arrives, so the activity
        // shows nothing until then.
        mReactRootView = new ReactRootView(this);

        SharedPreferences preferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        // Runs last because the async callback may call loadJSBundle, which needs both the manager
        // and the root view to exist.
        getUserRole(preferences);
    }

    /** 获取会议室用户角色，有角色才加载 rn bundle */
    private void getUserRole(final SharedPreferences preferences) {
        Map<String, Object> params = new HashMap<>();
        // A missing auth_id is sent as an empty string rather than omitted.
        params.put("authId", preferences.getString("auth_id", ""));
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setLoadingType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> errorMap) {
                // Ignores a null result and any reply that arrives after the activity began
                // finishing, so no view is set on a closing screen.
                if (resultMap == null || isFinishing()) {
                    return;
                }
                // success is compared as text, so both a Boolean true and the string "true" pass.
                if ("true".equals(String.valueOf(resultMap.get("success")))) {
                    loadJSBundle(preferences, (String) resultMap.get("data"));
                } else {
                    String msg = (String) resultMap.get("msg");
                    // A missing or empty msg falls back to a fixed prompt asking the user to have
                    // an admin set a role.
                    CommonUtils.showToast(MeetingRoomMainActivity.this, TextUtils.isEmpty(msg) ? "请联系管理员配置角色" : msg);
                    finish();
                }
            }
        });
        httpRequestTask.execute(ApiUrls.meetingRoleByUserUrl, params);
    }

    /** 加载rn bundle，userRole 为会议室角色查询的结果 */
    public void loadJSBundle(SharedPreferences preferences, String userRole) {
        // Missing preference values stay null and go into the map and bundle as null.
        String appChannel = preferences.getString("appChannel", null);
        String token = preferences.getString("token", null);

        Map<String, String> systemParamMap = new HashMap<>();
        systemParamMap.put("terminalType", "ANDROID");
        systemParamMap.put("phoneSystem", android.os.Build.VERSION.RELEASE);
        systemParamMap.put("token", token);
        systemParamMap.put("appPackageId", ApiUrls.currentHost);
        systemParamMap.put("appChannel", appChannel);

        controllerData.putString("name", "MeetingRoom");
        controllerData.putString("authId", preferences.getString("auth_id", null));
        controllerData.putString("token", token);
        // systemParam reaches JS as one JSON string rather than a nested bundle.
        controllerData.putString("systemParam", JsonUtils.toJson(systemParamMap));
        controllerData.putString("gongWuUserId", preferences.getString("applyUserId", null));
        controllerData.putString("userRealName", preferences.getString("applyUserRealName", null));
        controllerData.putString("phone", preferences.getString("phone", null));
        controllerData.putString("userRole", userRole);
        controllerData.putString("gatewayBaseUrl", gatewayBaseUrl);
        // "1" for release and "0" for debug, mirroring isRelease.
        controllerData.putString("env", isRelease ? "1" : "0");
        controllerData.putString("isGoThroughGatewayRequest", "1");
        controllerData.putStringArrayList("unNecessaryAuthenticationUrlList", new ArrayList<String>());

        // 网关鉴权 所需要统一的参数
        Bundle info = new Bundle();
        info.putString("version", CarEasyApplication.getVersionName(this));
        info.putString("appChannel", appChannel);
        info.putString("deviceUUID", android.os.Build.SERIAL);
        controllerData.putBundle("authenticationHeadInfo", info);

        Bundle initialProps = new Bundle();
        initialProps.putBundle("controllerData", controllerData);
        // The module name App must match the name the bundle registers; the props reach it under
        // controllerData.
        mReactRootView.startReactApplication(mReactInstanceManager, "App", initialProps);
        // Only now does the activity get a content view.
        setContentView(mReactRootView);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JS leaves back unhandled; it goes straight to the system
        // back, because calling onBackPressed below would hand it to the manager again.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the React host and unmounts the JS app from the root view; both are guarded
        // in case onCreate never built them.
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    @Override
    public void onBackPressed() {
        // Lets JS handle back first; if it does not, React Native calls
        // invokeDefaultOnBackPressed.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
