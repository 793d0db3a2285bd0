/*
 * Hosts the meeting-room React Native screen. onCreate builds a ReactInstanceManager that loads
 * the meeting_room bundle through CodePush. It then asks the server for the user's platform role,
 * keyed by the stored auth_id. The response callback picks a role code and, where one applies,
 * calls loadJSBundle, which packs session data from the user_info_car preferences into
 * controllerData and starts the JS app "App". controllerData and gatewayBaseUrl are shared state:
 * the callback writes the auth switch and the gateway path into them before loadJSBundle reads
 * them. Lifecycle and back-button events are forwarded to the React instance.
 */
package com.obvoto.careasy.meetingroommodule;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.config.ServerConfig;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.GatewayConfig;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.microsoft.codepush.react.CodePush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MeetingRoomMainV1Activity extends Activity implements DefaultHardwareBackBtnHandler {

    /**
     * Built once in onCreate. The pause, resume, destroy and back handlers forward to it so the JS
     * side follows the activity's lifecycle.
     */
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    /**
     * Passed to JS as the initial prop controllerData. It is filled in two steps: isAuthentication
     * is set in the permission callback, and the remaining keys are set in loadJSBundle.
     */
    private Bundle controllerData;
    // 平台网关根路径
    private String gatewayBaseUrl = ServerConfig.appGatewayUrl;
    // 标记 调试：false 发布环境：true
    private boolean isRelease;

    /**
     * isRelease starts as false, but onCreate replaces it with the intent extra before anything
     * reads it.
     */
    public MeetingRoomMainV1Activity(){
        controllerData = new Bundle();
        isRelease = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取intent里传递过来的标记 是调试环境还是发布环境，默认发布环境
        isRelease = getIntent().getBooleanExtra("isRelease", true);
        CodePush.overrideAppVersion("1.0.0");  // 自定义版本号
        // Developer support and CodePush debug mode are both on only when isRelease is false. The
        // JS bundle path is resolved by CodePush for the named asset.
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
                .setUseDeveloperSupport(isRelease?false:true)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // The view is created here but only attached by setContentView in loadJSBundle, after a
        // successful role response, so until then no React content is shown.
        mReactRootView = new ReactRootView(this);

        // 从本地获取用户相关信息
        SharedPreferences preferences = CommonUtils.getSharedPreferences(MeetingRoomMainV1Activity.this, "user_info_car");
        // The request runs asynchronously, so onCreate returns before any role is known.
        getUserPermission(preferences);
    }

    /**
     * 获取用户权限，根据不同权限选择要加载的rn bundle
     * @param preferences 用户信息存储cache
     */
    private void getUserPermission(SharedPreferences preferences) {

        // An empty string is sent as authId when none is stored.
        String authId = preferences.getString("auth_id", "");
        // 从网关权限配置项里面拿相关平台网关部署信息
        String gatewayRelayServiceConfAuth = preferences.getString("gatewayRelayServiceConfAuth", null);

        // 获取intent里传递过来的标记 是调试环境还是发布环境，默认发布环境
        Bundle extras = this.getIntent().getExtras();
        // Reads the same flag again, this time from the extras Bundle, with the same default of
        // true.
        isRelease = extras.getBoolean("isRelease", true);

        // Parsed here and read inside the callback. The meeting_member or meeting_manage entry is
        // itself a JSON string that holds deploySign and authSwitch.
        Map<String, Object> configMap = JsonUtils.parseToMap(gatewayRelayServiceConfAuth);

        // 根据authId请求用户的平台权限信息
        Map<String, Object> roleParamsMap = new HashMap();
        roleParamsMap.put("authId", authId);

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(MeetingRoomMainV1Activity.this, null);
        httpRequestTask.setLoadingType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> errorMap) {
                // A null resultMap, or a result that is neither "success" nor "fail", does
                // nothing: no bundle is loaded and the activity stays open.
                if (resultMap != null) {
                    String result = (String) resultMap.get("result");
                    if ("success".equals(result)) {
                        // 正常返回，拿到权限等信息
                        String model = (String) resultMap.get("model");
                        Map<String, Object> mapTemp = JsonUtils.parseToMap(model);
                        // platformType selects the branch. The isManager, isChecker and is_server
                        // name values are strings compared with "true" or "YES", so any other
                        // value, null included, counts as not set.
                        String platformType = (String) mapTemp.get("platformType");
                        String resultMapString = (String) mapTemp.get("resultMap");
                        String isManager = (String) mapTemp.get("isManager");
                        String isChecker = (String) mapTemp.get("isChecker");
                        String is_server = (String) mapTemp.get("is_server");
                        String isServerName = (String) JsonUtils.parseToMap(is_server).get("name");

                        /**
                         *   物流单位 LOGISTICS
                         *   车管单位 MANAGE
                         */

                        if ("LOGISTICS".equals(platformType)) {
                            // 物流平台

                            Map<String, Object> mapMeetingMember = JsonUtils.parseToMap((String) configMap.get("meeting_member"));
                            String deploySign = (String) mapMeetingMember.get("deploySign");
                            String authSwitch = (String) mapMeetingMember.get("authSwitch");

                            // 免鉴权开关
                            controllerData.putString("isAuthentication", "YES".equals(authSwitch) ? "1" : "0");

                            // Appended once per response. For example, a base G, a path P and a
                            // deploySign D give G/P/D, which loadJSBundle passes to JS as
                            // gatewayBaseUrl.
                            gatewayBaseUrl = gatewayBaseUrl + "/" + GatewayConfig.meetingMemberPath + "/" + deploySign;
                            // Manager takes precedence over checker: a user flagged as both gets
                            // "3", and a user with neither flag gets "1".
                            if ("true".equals(isManager)) {
                                // 负责人
                                loadJSBundle(preferences, "3");
                            } else if ("true".equals(isChecker)) {
                                // 调度员
                                loadJSBundle(preferences, "2");
                            } else {
                                loadJSBundle(preferences, "1");
                            }
                        } else if ("MANAGE".equals(platformType)) {
                            // 车管平台

                            Map<String, Object> mapMeetingManage = JsonUtils.parseToMap((String) configMap.get("meeting_manage"));
                            String deploySign = (String) mapMeetingManage.get("deploySign");
                            String authSwitch = (String) mapMeetingManage.get("authSwitch");

                            // 免鉴权开关
                            controllerData.putString("isAuthentication", "YES".equals(authSwitch) ? "1" : "0");

                            gatewayBaseUrl = gatewayBaseUrl + "/" + GatewayConfig.meetingManagePath + "/" + deploySign;
                            // The order sets precedence. An is_server name of "YES" gives "10",
                            // even for a manager. A manager gets "13" when resultMap is the
                            // literal string "{}" and "12" otherwise. A checker gets "11", and
                            // anyone else sees a toast and the activity closes.
                            if ("YES".equals(isServerName)) {
                                // 填单人
                                loadJSBundle(preferences, "10");
                            } else if ("true".equals(isManager)) {
                                // 负责人 判断有没有车机关
                                if ("{}".equals(resultMapString)) {
                                    // 负责人未登记车机关
                                    loadJSBundle(preferences, "13");
                                } else {
                                    // 负责人
                                    loadJSBundle(preferences, "12");
                                }
                            } else if ("true".equals(isChecker)) {
                                // 调度员
                                loadJSBundle(preferences, "11");
                            } else {
                                CommonUtils.showToast(MeetingRoomMainV1Activity.this, "请联系管理员配置角色");
                                MeetingRoomMainV1Activity.this.finish();
                            }
                        }

                    } else if ("fail".equals(result)) {
                        // 用户没有权限
                        CommonUtils.showToast(MeetingRoomMainV1Activity.this, "请联系管理员配置角色");
                        MeetingRoomMainV1Activity.this.finish();
                    }
                }
            }
        });
        // Posts authId to the platform verify URL; the callback above then runs with the parsed
        // response.
        httpRequestTask.execute(ApiUrls.meetingPlatformVerifyConfigUrl, roleParamsMap);
    }

    /** 加载rn bundle */
    public void loadJSBundle(SharedPreferences preferences, String identifierNo) {
        // 用户 token
        String authId = preferences.getString("auth_id", null);
        String token = preferences.getString("token", null);
        String appChannel = preferences.getString("appChannel", null);
        String userId = preferences.getString("applyUserId", null);
        String phone = preferences.getString("phone", null);
        String applyUserRealName = preferences.getString("applyUserRealName", null);
        // Build.SERIAL serves as the device identifier placed in the gateway header info.
        String deviceUUID = android.os.Build.SERIAL;

        Map<String, String> systemParamMap = new HashMap();
        systemParamMap.put("terminalType", "ANDROID");
        systemParamMap.put("phoneSystem", android.os.Build.VERSION.RELEASE);
        systemParamMap.put("token", token);
        systemParamMap.put("appPackageId", ApiUrls.currentHost);
        systemParamMap.put("appChannel", appChannel);
        // systemParam reaches JS as one JSON string holding terminalType, phoneSystem, token,
        // appPackageId and appChannel, not as separate Bundle entries.
        String systemParam = JsonUtils.toJson(systemParamMap);

        Bundle info = new Bundle();
        Bundle initialProps = new Bundle();

        // These puts overwrite any earlier values. The isAuthentication entry set by the
        // permission callback is left in place.
        controllerData.putString("name", "MeetingRoom");
        controllerData.putString("authId", authId);
        controllerData.putString("token", token);
        controllerData.putString("systemParam", systemParam);
        controllerData.putString("gongWuUserId", userId);
        controllerData.putString("userRealName", applyUserRealName);
        controllerData.putString("phone", phone);
        // 登录用户的权限认证标识
        controllerData.putString("identifierNo", identifierNo);
        /**
         * 记录网关gateway地址
         */
        controllerData.putString("gatewayBaseUrl", gatewayBaseUrl);
        //放入是否是生产环境 还是测试环境
        controllerData.putString("env", isRelease ? "1" : "0");
        controllerData.putString("isGoThroughGatewayRequest", "1");

        // 免鉴权的url list
        ArrayList<String> unNecessaryAuthenticationArray = new ArrayList<>();
        // The list is built empty here, so JS receives an empty unNecessaryAuthenticationUrlList.
        controllerData.putStringArrayList("unNecessaryAuthenticationUrlList", unNecessaryAuthenticationArray);

        // 网关鉴权 所需要统一的参数
        info.putString("version", CarEasyApplication.getVersionName(this));
        info.putString("appChannel", appChannel);
        info.putString("deviceUUID", deviceUUID);
        controllerData.putBundle("authenticationHeadInfo", info);

        initialProps.putBundle("controllerData", controllerData);
        // Starts the JS component registered as "App", with controllerData as its only initial
        // prop. setContentView follows so that the started root view becomes visible.
        mReactRootView.startReactApplication(mReactInstanceManager, "App", initialProps);
        setContentView(mReactRootView);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called by React when JS does not handle a back press; it falls through to the default
        // Activity behaviour, which finishes the screen.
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
        // Destroys the React host first, then unmounts the root view, null-checking each.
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
        if (mReactInstanceManager != null) {
            // React gets the back press first and hands it back through invokeDefaultOnBackPressed
            // if JS does not consume it.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
