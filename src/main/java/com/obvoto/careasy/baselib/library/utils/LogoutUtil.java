/*
 * Ends the user's session on the device. logout sends the logout request and, when isExit is set,
 * wipes stored user data and shuts the app down after the server answers. clearUserInfo is the
 * shared wipe: it blanks the user fields in the user_info_car store and empties the in-memory
 * settings, the HTTP cache and the WebView cookies. On a full reset it also writes islogin as
 * false and empties user_refuse_mode. setLoginState writes only islogin to the same store.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.taobao.sophix.SophixManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.HashMap;
import java.util.Map;

public class LogoutUtil {
    /**
     * 退出登录的一波操作
     * @param context
     * @param isExit 是否退出app
     */
    public static void logout(final Context context, final boolean isExit){
        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        task.setType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> error) {
                // Neither result nor error is checked, so with isExit the wipe and exit run
                // whether the request succeeded or failed; with isExit false the callback does
                // nothing and local data stays.
                if(isExit) {
                    // The full wipe runs before exitApp, whose lighter wipe then leaves islogin
                    // and the refuse-mode store as written here.
                    clearUserInfo(context,true);
                    exitApp();
                }
            }
        });
        task.execute(ApiUrls.logoutUrl,null);

    }

    /**
     * 退出app
     */
    public static void exitApp(){
        com.zzhoujay.richtext.d_2.a();
        // With isClear false this blanks session and profile keys but not islogin; the application
        // context is used because no context is passed in.
        clearUserInfo(CarEasyApplication.getAppContext(),false);
        AppExitManager.getInstance().exitAll();
        // Teardown order is data cleared, then exitAll called, then the Sophix process kill, with
        // System.exit(0) as the last step.
        SophixManager.getInstance().killProcessSafely();
        System.exit(0);
    }
    /**
     * 清除用户信息
     */
    public static void clearUserInfo(Context context , boolean isClear){
        // Only the keys put in this map are passed to saveMap; every value is blank except
        // islogin, which becomes false on a full reset.
        Map<String, String> userinfo = new HashMap<>();
        if(isClear){
            userinfo.put("islogin", "false");
            userinfo.put("versionXmlUrl", "");
            userinfo.put("belongSource", "");
            userinfo.put("organid", "");
            userinfo.put("auth_id", "");
            clearRefuseMode();
        }
        userinfo.put("", "");
        userinfo.put("str_rent", "");
        userinfo.put("sessionId", "");
        userinfo.put("token", "");
        userinfo.put("private_organid", "");// 机构ID
        userinfo.put("realname", "");// 用户名
        userinfo.put("role_type", "");
        userinfo.put("isdriver", "");
        userinfo.put("", "");
        userinfo.put("ischeck", "");
        userinfo.put("ismajor", "");// 主账号还是附属账号
        userinfo.put("servermodel", "");
        userinfo.put("centerOrganid", ""); // 所属中心机构id
        userinfo.put("isinputwatch", "");
        userinfo.put("orgnano", ""); // 所属单位机构码
        userinfo.put("orgnaname", ""); // 所属单位机构名字
        userinfo.put("phoneMap", "");
        userinfo.put("", "");
        userinfo.put("checkStatus", "");
        userinfo.put("refuseReason", "");// 审核失败原因
        userinfo.put("applyOrganName", ""); // 申请人的部门
        userinfo.put("maintenanceCarManager", ""); // 是否是保养车辆的负责人
        userinfo.put("maintenanceAuditor", ""); // 是否是保养审核人
        userinfo.put("maintenanceApprover", ""); //是否是保养批准人
        userinfo.put("isShowTrainingColumn",""); // 是否显示培训信息
        userinfo.put("", "");
        userinfo.put("isDriverTour",""); // 判断是否是团组预约司机端还是普通司机端
        userinfo.put("deptId",""); // 用户的部门id
        userinfo.put("deptName",""); // 用户的部门名称

        userinfo.put("applyUserId",""); // 申请人user_id
        userinfo.put("applyUserRealName",""); // 申请人姓名
        userinfo.put("applyUserPhone",""); // 申请人电话
        userinfo.put("jobNo",""); // 工号
        userinfo.put("duty","");
        userinfo.put("areaId",""); // 区域id

        userinfo.put("oneKeyRepairAndMaintainSwitch",""); // 一键维修保养开关


        userinfo.put("appTrainingModuleName","");
        //用户id
        userinfo.put("userid","");
        //是否隐藏个人出行功能
        userinfo.put("isHidesPersonalTravelFunctions","");
        //一键派车权限
        userinfo.put("oneKeySendCarPermission","");
        //节假日用车上报开关
        userinfo.put("holidaysCarReportPermission","");
        //是否展示通勤巴士开关
        userinfo.put("showCommuterBusSwitch","");

        //一键出行开关
        userinfo.put("oneKeyTripOutSwitch", "");
        //是否有车管权限
        userinfo.put("isHaveCarCompile", "");
        userinfo.put("isCanFuPin","");
        userinfo.put("isHasPatrolCheckCar","");
        userinfo.put("","");
        //是否可以显示员工出勤
        userinfo.put("isShowAttendance","");
        //是否开启视频会议功能
        userinfo.put("enableAppMeetingFeature","");
        //是否是财务报销审核人
        userinfo.put("isReimbursementCheck","");
        //是否需要手动调度
        userinfo.put("isDispatchOrderCheck","");
        //是否需要展示隐藏路线功能
        userinfo.put("enableHideDriverRoutePlan","");
        // 是否可驳回订单
        userinfo.put("canDriverRejectOrder","");
        // 是否开启自驾
        userinfo.put("enableSelfDriverSwitch","");
        // 是否开启个人用车
        userinfo.put("enablePersonCarSwitch","");

        // 是否是审核用车人
        userinfo.put("haveCheckOptional","");

        // 中心旗下调度用车审核之后发送消息直接返回选项的配置开关
        userinfo.put("openReturnBack","");

        // 保修审核人
        userinfo.put("isRepairBider","");
        // 自驾车不需要选择终端直接点完成出行
        userinfo.put("enableSelfDriverNoTerminalModel","");
        CommonUtils.saveMap(context, userinfo, "user_info_car");
        // After the stored fields, the in-memory settings string, the HTTP client's cache and the
        // cookies are emptied, so responses and cookies from the old session are discarded.
        CarEasyApplication.settingsData = "";
        HttpUtils.getInstance().getClient().getCache().clear();
        // The sync manager is created before cookies are removed; removeAllCookies gets a null
        // callback, so this method does not wait for removal to finish.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * 记录登录状态（user_info_car 的 islogin）
     */
    public static void setLoginState(Context context, boolean isLogin) {
        // Writes islogin as the text true or false, the same form clearUserInfo uses for the
        // logged-out state.
        Map<String, String> userinfo = new HashMap<>();
        userinfo.put("islogin", String.valueOf(isLogin));
        CommonUtils.saveMap(context, userinfo, "user_info_car");
    }

    /**
     * 清空 user_refuse_mode 配置
     */
    private static void clearRefuseMode(){
        SharedPreferences userPreferences = CommonUtils.getPreferences(CarEasyApplication.getAppContext(), "user_refuse_mode");
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.clear();
        // commit writes synchronously, so the store is empty before clearUserInfo continues; its
        // boolean result is ignored.
        editor.commit();
    }
}
