/*
 * Loads the organizations a logged-in user belongs to, tracks which mode (0, 1 or 2) is active,
 * and switches organizations through a dropdown, all from one shared instance. loadOrgans reads
 * the organ list and the user JSON from the user_info_car preferences, takes the mode from the
 * organ whose default switch is YES, and writes flattened user fields back. bindViews then
 * re-saves those fields for the current mode, notifies the tab callback and, when there are two or
 * more organs, installs a popup. Picking a row posts the organ's ids to the change-organ URL; on
 * success the returned model becomes the user JSON, the mode, ApiUrls.officialCarCode and the
 * preferences are updated, and a sticky SwitchOrganEvent is posted. The static switchType and
 * ApiUrls.officialCarCode are state shared with the rest of the app, and loadOrgans must run
 * before bindViews because only loadOrgans sets activityRef.
 */
package com.obvoto.careasy.baselib.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.OrganAdapter;
import com.obvoto.careasy.baselib.base.login.bean.LoginBusinessOrganDTOBean;
import com.obvoto.careasy.baselib.base.maintab.MainTabCallback;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.SwitchOrganEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.SwitchOrganPopWindow;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各单位切换帮助类
 */
public class SwitchOrganUtil {

    /**
     * Created lazily by getInstance and cleared by destroy, so the first getInstance after destroy
     * returns a new object with empty lists, no user JSON and no callbacks.
     */
    private static SwitchOrganUtil instance;
    /**
     * Static and replaced by each loadOrgans call; bindViews, initPopup, switchOrgan and the save
     * paths all call get() on it, which returns null once the activity has been garbage collected.
     */
    private static WeakReference<Activity> activityRef;
    private TextView organTextView;
    private RelativeLayout switchLayout;
    private ImageView arrowView;
    /**
     * Raw user JSON for the current organ: read from the loginBusinessUserDTO preference by
     * loadOrgans, replaced by the response model after a successful switch, and parsed by the
     * three save methods.
     */
    private String userInfoJson;
    private OnSwitchListener switchListener;
    /**
     * One dropdown row per organ, filled by loadOrgans only when saveInfo is true; this same list
     * is handed to OrganAdapter, so a popup position indexes straight into it.
     */
    private List<OrganAdapter.OrganItem> items = new ArrayList<>();
    /**
     * Decoded from the loginBusinessOrganDTOList preference; its size decides whether bindViews
     * builds the popup.
     */
    private List<LoginBusinessOrganDTOBean> organList = new ArrayList<>();

    /**
     * Receives onSwitchToGov for mode 0 and onReset for modes 1 and 2; a row picked in the popup
     * starts a switch request only while this is set.
     */
    private MainTabCallback tabCallback;

    //0-公务，1-租车，2.服务中心
    public static int switchType;

    private SwitchOrganUtil() {
    }

    /**
     * Returns the shared instance, creating it on first use; the check and the assignment are not
     * synchronized.
     */
    public static SwitchOrganUtil getInstance() {
        if (instance == null) {
            instance = new SwitchOrganUtil();
        }
        return instance;
    }

    /**
     * Drops the listener, the callback and the instance, but leaves the static switchType and
     * activityRef as they are, so a later instance still starts from the last mode.
     */
    public void destroy() {
        if(instance != null) {
            instance.setSwitchListener(null);
            instance.setTabCallback(null);
            instance = null;
        }
    }

    public void setSwitchListener(OnSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Calls onSwitched on the registered listener; with no listener set it does nothing.
     */
    public void notifySwitchListener() {
        if(switchListener != null) {
            switchListener.onSwitched();
        }
    }

    /**
     * Re-saves the user info for the current switchType, then sets up the organ switcher. Organ
     * type 0 refreshes the tabs with onSwitchToGov, while types 1 and 2 reset them with onReset. The
     * tab callback is only called when there is user JSON to save. With no user JSON, defaults are
     * written instead and the tabs are left as they are.
     */
    public SwitchOrganUtil bindViews(TextView organTextView, RelativeLayout switchLayout, ImageView arrowView) {
        this.organTextView = organTextView;
        this.switchLayout = switchLayout;
        this.arrowView = arrowView;
        // The mode comes from the static switchType, which loadOrgans or an earlier successful
        // switch has set; values other than 0, 1 and 2 skip all three branches and go straight to
        // the arrow setup.
        if(switchType == 0){
            // The literal text "null" counts as empty here, so a stored JSON null falls through to
            // the default user fields.
            if (!TextUtils.isEmpty(userInfoJson) && !"null".equals(userInfoJson)) {
                saveGongwuInfo(activityRef.get());
                if(tabCallback != null) {
                    tabCallback.onSwitchToGov();
                }
            }else {
                // The defaults also set ApiUrls.officialCarCode to GONGWU, whatever switchType
                // holds.
                saveDefaultUserInfo(activityRef.get());
            }
        }else if(switchType == 1){
            if (!TextUtils.isEmpty(userInfoJson) && !"null".equals(userInfoJson)) {
                saveRentInfo(activityRef.get());
                if(tabCallback != null) {
                    tabCallback.onReset();
                }
            } else {
                saveDefaultUserInfo(activityRef.get());
            }
        } else if(switchType == 2){
            if (!TextUtils.isEmpty(userInfoJson) && !"null".equals(userInfoJson)) {
                saveServiceCenterInfo(activityRef.get());
                if(tabCallback != null) {
                    tabCallback.onReset();
                }
            }else {
                saveDefaultUserInfo(activityRef.get());
            }
        }

        // With a single organ there is nothing to switch to: one organ gives no arrow and no
        // popup, while two or more give both.
        if(organList != null && organList.size() >= 2) {
            // The separate arrow view is hidden in both branches; when switching is possible the
            // arrow is drawn as the end drawable of the organ text instead.
            this.arrowView.setVisibility(View.GONE);
            // setCompoundDrawablesRelativeWithIntrinsicBounds needs API 17 (JELLY_BEAN_MR1), so
            // older devices get the popup without an arrow.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Drawable arrowDrawable = activityRef.get().getResources().getDrawable(R.drawable.car_easy_common_arrow_small_downwhite_user);
                this.organTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null);
            }
            // initPopup shows the rows in items, which loadOrgans fills only when saveInfo is
            // true; after loadOrgans(ac, false) the popup has no rows and a tap on the layout does
            // nothing.
            instance.initPopup();
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.organTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            this.arrowView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Rebuilds the organ list and the dropdown rows from preferences and sets the mode from the
     * default organ; saveInfo controls only whether dropdown rows are built. Returns this so
     * bindViews can be chained after it.
     */
    public SwitchOrganUtil loadOrgans(Activity ac, boolean saveInfo){
        activityRef = new WeakReference<Activity>(ac);

        // Cleared before the rebuild so that repeated calls do not append duplicate rows.
        items.clear();
        SharedPreferences userSF = CommonUtils.getPreferences(ac, "user_info_car");
        String organJson = userSF.getString("loginBusinessOrganDTOList", "");
        userInfoJson = userSF.getString("loginBusinessUserDTO", "");
        // The TypeToken keeps the generic List element type so that JsonUtils.fromJson can build
        // LoginBusinessOrganDTOBean objects.
        TypeToken token = new TypeToken<List<LoginBusinessOrganDTOBean>>(){};
        // Cleared every time, so with an empty or missing organ preference the list ends up empty.
        organList.clear();
        if(!JsonUtils.isEmpty(organJson)) {
            organList.addAll((List<LoginBusinessOrganDTOBean>) JsonUtils.fromJson(organJson, token));
        }

        String defaultCode = "";
        // No organs means mode 0 with the default user fields written, and the later default-code
        // checks find nothing.
        if (organList == null || organList.size() == 0) {
            switchType = 0;
            saveDefaultUserInfo(activityRef.get());
        }

        if (organList != null && organList.size() != 0) {
            for (int i = 0; i < organList.size(); i++) {

                // Each organ whose default switch is YES overwrites defaultCode, so the last one
                // wins: organs [RENT with YES, GOV with YES] leave defaultCode as GOV.
                if(!JsonUtils.isEmpty(organList.get(i).getDefaultOrganSwitch())) {
                    if (TextUtils.equals("YES", organList.get(i).getDefaultOrganSwitch())) {
                        defaultCode = organList.get(i).getPlatformType();
                    }
                }

                // Row fields carry request data: url holds authId, subtitle holds deploySign,
                // title holds the platform type and code holds organId; switchOrgan reads them
                // back in the same mapping.
                if(saveInfo) {
                    OrganAdapter.OrganItem item = new OrganAdapter.OrganItem();
                    item.setUrl(organList.get(i).getAuthId());
                    item.setSubtitle(organList.get(i).getDeploySign());
                    item.setTitle(organList.get(i).getPlatformType());
                    item.setName(organList.get(i).getOrganName());
                    item.setCode(organList.get(i).getOrganId());
                    item.setRank(i);
                    items.add(item);
                }
            }
        }
        // GOV and COMPANY both map to mode 0, RENT to 1 and SERVICE_CENTER to 2. With no default
        // organ or an unknown code, switchType keeps its earlier value, for example the mode left
        // by a previous switch.
        if (!JsonUtils.isEmpty(defaultCode) && TextUtils.equals(defaultCode, "GOV")) {
            switchType = 0;
            saveGongwuInfo(activityRef.get());
        } else if (!JsonUtils.isEmpty(defaultCode) && TextUtils.equals(defaultCode, "COMPANY")) {
            switchType = 0;
            saveGongwuInfo(activityRef.get());
        } else if (!JsonUtils.isEmpty(defaultCode) && TextUtils.equals(defaultCode, "RENT")) {
            switchType = 1;
            saveRentInfo(activityRef.get());
        } else if (!JsonUtils.isEmpty(defaultCode) && TextUtils.equals(defaultCode, "SERVICE_CENTER")) {
            switchType = 2;
            saveServiceCenterInfo(activityRef.get());
        }

        return this;
    }

    /**
     * Stores the callback and returns this for chaining; destroy clears it again.
     */
    public SwitchOrganUtil setTabCallback(MainTabCallback tabCallback) {
        this.tabCallback = tabCallback;
        return this;
    }

    /**
     * Applies the stored mode; see applyType.
     */
    public void applyCurrentType(Context ctx) {
        applyType(ctx, switchType);
    }

    /**
     * Sets the code before calling the save method because the save methods change the code only
     * when the user JSON can be parsed, so the code follows the type even without user data. Types
     * other than 0, 1 and 2 change nothing.
     */
    public void applyType(Context ctx, int type) {
        switch (type) {
            case 0:
                ApiUrls.officialCarCode = "GONGWU";
                saveGongwuInfo(ctx);
                break;
            case 1:
                ApiUrls.officialCarCode = "RENT";
                saveRentInfo(ctx);
                break;
            case 2:
                ApiUrls.officialCarCode = "SERVICE_CENTER";
                saveServiceCenterInfo(ctx);
                break;
        }
    }

    /**
     * Restores only ApiUrls.officialCarCode from switchType and writes nothing to preferences.
     */
    public void reapplyType() {
        saveSwitchType(switchType);
    }

    /**
     * The parameter hides the static switchType and is never stored; this method only maps 0, 1
     * and 2 to GONGWU, RENT and SERVICE_CENTER and ignores other values.
     */
    public void saveSwitchType(int switchType) {
        switch (switchType) {
            case 0:
                ApiUrls.officialCarCode = "GONGWU";
                break;
            case 1:
                ApiUrls.officialCarCode = "RENT";
                break;
            case 2:
                ApiUrls.officialCarCode = "SERVICE_CENTER";
                break;
        }
    }

    /**
     * Skips blank, "null" and "{}" user JSON. parseUserInfo runs before the code is set, so if
     * parsing throws, the catch leaves both the code and the preferences as they were.
     */
    private void saveServiceCenterInfo(Context ctx) {
        if (!TextUtils.isEmpty(userInfoJson) && !"null".equals(userInfoJson) && !TextUtils.equals(userInfoJson, "{}")) {
            try {
                Map<String, String> map = parseUserInfo(userInfoJson);
                ApiUrls.officialCarCode = "SERVICE_CENTER";
                CommonUtils.savePreferences(ctx, map, "user_info_car");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Same guard and order as saveServiceCenterInfo, with the code RENT.
     */
    private void saveRentInfo(Context ctx) {
        if (!TextUtils.isEmpty(userInfoJson) && !"null".equals(userInfoJson) && !TextUtils.equals(userInfoJson, "{}")) {
            try {
                Map<String, String> map = parseUserInfo(userInfoJson);
                ApiUrls.officialCarCode = "RENT";
                CommonUtils.savePreferences(ctx, map, "user_info_car");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Same guard and order as saveServiceCenterInfo, with the code GONGWU.
     */
    private void saveGongwuInfo(Context ctx) {
        if (!TextUtils.isEmpty(userInfoJson) && !"null".equals(userInfoJson) && !TextUtils.equals(userInfoJson, "{}")) {
            try {
                Map<String, String> map = parseUserInfo(userInfoJson);
                ApiUrls.officialCarCode = "GONGWU";
                CommonUtils.savePreferences(ctx, map, "user_info_car");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes placeholder user fields and sets the code to GONGWU, with no user JSON needed. The
     * key set overlaps the one parseUserInfo builds but is not the same: sex, auth_id,
     * globalTripServiceCenter and globalTripRent are absent here, and servermodel, centerOrganid
     * and bancheorganid appear only here.
     */
    private void saveDefaultUserInfo(Context ctx){
        Map<String, String> map = new HashMap<>();
        ApiUrls.officialCarCode = "GONGWU";
        // Role and identity fields get empty strings, while most feature switches below get NO.
        map.put("role_type", "");
        map.put("isdriver", "");
        map.put("isdiaodu", "");
        map.put("ischeck", "");
        map.put("ismajor", "");
        map.put("servermodel", "");
        map.put("centerOrganid", "");
        map.put("isinputwatch", "");
        map.put("orgnano", "");
        map.put("organid", "");
        map.put("orgnaname", "");
        map.put("deptName", "");
        map.put("bancheorganid", "");
        map.put("phoneMap", "");
        map.put("applyUserRealName", "");
        map.put("jobNo", "");
        map.put("duty", "");
        map.put("belongSource", "");
        map.put("maintenanceCarManager", "");
        map.put("maintenanceAuditor", "");
        map.put("maintenanceApprover", "");
        map.put("isShowTrainingColumn", "");
        map.put("isOilCheck", "");
        map.put("isDriverTour","");
        map.put("deptId", "");
        map.put("applyUserId", "");
        map.put("applyUserPhone", "");
        map.put("areaId", "");
        map.put("oneKeyRepairAndMaintainSwitch", "");
        map.put("appTrainingModuleName", "");
        map.put("userid", "");
        // Empty here, whereas parseUserInfo falls back to YES for this key when the value is
        // missing.
        map.put("isHidesPersonalTravelFunctions", "");
        map.put("oneKeySendCarPermission", "NO"); //一键派车
        map.put("holidaysCarReportPermission", "NO");
        map.put("showCommuterBusSwitch", "NO");
        map.put("oneKeyTripOutSwitch", "NO");
        map.put("isHaveCarCompile", "NO");
        map.put("isCanFuPin", "NO");
        map.put("isHasPatrolCheckCar", "NO");
        map.put("isLawDriver", "NO");
        map.put("isShowAttendance", "NO");
        map.put("enableAppMeetingFeature", "NO");
        map.put("isReimbursementCheck", "NO");
        map.put("isDispatchOrderCheck", "NO");
        map.put("enableHideDriverRoutePlan", "NO");
        map.put("canDriverRejectOrder", "NO");
        map.put("enableSelfDriverSwitch", "NO");
        map.put("enablePersonCarSwitch", "NO");
        map.put("haveCheckOptional", "NO");
        map.put("openReturnBack", "NO");
        // Empty here, whereas parseUserInfo falls back to NO for this key.
        map.put("isRepairBider", "");
        map.put("showCarTrackQuery", "NO");
        map.put("enableSelfDriverNoTerminalModel", "NO");
        map.put("isUseCarReasonEdit", "NO");
        map.put("enableSelfDriverNoTerminalModel", "NO");
        map.put("isOpenKeyCahinet", "NO");
        map.put("isAssistant", "NO");
        map.put("isCarAssistant", "NO");
        map.put("isDriverAssistant", "NO");
        map.put("isSettlementAssistant", "NO");
        map.put("isBusinessManager", "NO");
        CommonUtils.savePreferences(ctx, map, "user_info_car");
    }

    /**
     * Each call builds a new adapter and popup over the shared items list and replaces the
     * layout's click listener, so only the most recent popup is reachable.
     */
    private void initPopup() {
        final OrganAdapter adapter = new OrganAdapter(activityRef.get(), items);
        // popwindow
        final SwitchOrganPopWindow popWindow = new SwitchOrganPopWindow(activityRef.get());
        popWindow.setAdapter(adapter);

        popWindow.setOnItemClickListener(new OrganAdapter.OrganSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Ignores positions outside the row list, so an out-of-range index from the
                // adapter cannot throw.
                if(position >= 0 && position < items.size()) {
                    // The label is set from the chosen row before any request is made.
                    organTextView.setText(items.get(position).getName());
                    // Without a tab callback no request is sent; the error is only logged, with a
                    // stack trace from the new exception.
                    if (tabCallback != null) {
                        OrganAdapter.OrganItem item = items.get(position);
                        switchOrgan(item);
                    } else {
                        Log.e("SwitchOrganUtil", "onItemClick: ", new RuntimeException("mSwitchOrganListener can not be null"));
                    }
                }
            }
        });

        switchLayout.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Opens only when there are rows. The width is matched to the layout on
                        // each open so the dropdown lines up under the tapped row.
                        if (items.size() > 0) {
                            popWindow.setWidth(switchLayout.getWidth());
                            popWindow.showAsDropDown(switchLayout);
                        }
                    }
                });
    }

    /**
     * Asks the server to switch to the chosen organ and, on success, applies the returned user
     * data for that organ's mode. A null item does nothing.
     */
    private void switchOrgan(final OrganAdapter.OrganItem item) {
        if(item != null) {
            // The title holds the organ's platform type, set by loadOrgans, and decides the mode
            // once the response arrives.
            final String title = item.getTitle();
            Map<String, String> params = new HashMap<>();
            // The request fields are read back from the row mapping used in loadOrgans: authId
            // from url, deploySign from subtitle and organId from code.
            params.put("authId", item.getUrl());
            params.put("deploySign", item.getSubtitle());
            params.put("organId", item.getCode());

            HttpRequestTask2 task = new HttpRequestTask2(activityRef.get(), null);
            task.setMode(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {

                @Override
                public void onResult(Map<String, Object> result, Map<String, String> header) {
                    // Success requires the result field to equal success; anything else, including
                    // a missing result, shows the server message instead.
                    String status = (String) result.get("result");
                    String errorMsg = (String) result.get("message");
                    if (!JsonUtils.isEmpty(status) && TextUtils.equals(status, "success")) {
                        // Replaced before the save call so that the save method parses the new
                        // organ's user data rather than the previous one.
                        userInfoJson = (String) result.get("model");

                        // Same platform-to-mode mapping as loadOrgans. For an unknown title the
                        // new user JSON is kept in memory but nothing is saved, and the event
                        // below is still posted.
                        if (!JsonUtils.isEmpty(title) && TextUtils.equals(title, "GOV")) {
                            switchType = 0;
                            saveGongwuInfo(activityRef.get());
                            if (tabCallback != null) tabCallback.onSwitchToGov();
                        } else if (!JsonUtils.isEmpty(title) && TextUtils.equals(title, "COMPANY")) {
                            switchType = 0;
                            saveGongwuInfo(activityRef.get());
                            if (tabCallback != null) tabCallback.onSwitchToGov();
                        } else if (!JsonUtils.isEmpty(title) && TextUtils.equals(title, "RENT")) {
                            switchType = 1;
                            saveRentInfo(activityRef.get());
                            if (tabCallback != null) tabCallback.onReset();

                        } else if (!JsonUtils.isEmpty(title) && TextUtils.equals(title, "SERVICE_CENTER")) {
                            switchType = 2;
                            saveServiceCenterInfo(activityRef.get());
                            if (tabCallback != null) tabCallback.onReset();

                        }

                        SwitchOrganEvent event = new SwitchOrganEvent();
                        event.setSwitchorgansuccess(true);
                        // Posted sticky, so a subscriber that registers after the switch still
                        // receives it.
                        EventBus.getDefault().postSticky(event);

                        if(UdeskSDKManager.getInstance() != null) {
                            // Disconnects the Udesk XMPP session after each successful switch.
                            UdeskSDKManager.getInstance().disConnectXmpp();
                        }
                    } else {
                        CommonUtils.showMessage(activityRef.get(), errorMsg);
                    }
                }
            });

            // Runs against ApiUrls.userChangeOrganV2Url; all state changes happen in the callback,
            // not here.
            task.execute(ApiUrls.userChangeOrganV2Url, params);
        }
    }

    /**
     * Flattens the user JSON into the preference key names read elsewhere, renaming some of them:
     * isDriver to isdriver, organNo to orgnano, organName to orgnaname, authId to auth_id,
     * repairBider to isRepairBider, and userId to both applyUserId and userid. A missing value
     * becomes an empty string or NO, except isHidesPersonalTravelFunctions, which becomes YES.
     */
    private Map<String, String> parseUserInfo(String userInfoJson){
        Map<String, String> map = new HashMap<>();
        // Any exception thrown while building the map propagates to the calling save method, which
        // catches it and saves nothing.
        Map jsonUserInfo = JsonUtils.toMap(userInfoJson);
        // The role type is set from sex first and then overwritten by roleType when both are
        // present.
        if(jsonUserInfo.get("sex") != null) {
            map.put("sex", jsonUserInfo.get("sex").toString());
            CarEasyApplication.setRoleType(jsonUserInfo.get("sex").toString());
        }else {
            map.put("sex", "");
        }
        //roleType
        if(jsonUserInfo.get("roleType") != null) {
            map.put("role_type", jsonUserInfo.get("roleType").toString());
            CarEasyApplication.setRoleType(jsonUserInfo.get("roleType").toString());
        }else {
            map.put("role_type", "");
        }

        //isDriver
        if(jsonUserInfo.get("isDriver") != null) {
            map.put("isdriver", jsonUserInfo.get("isDriver").toString());
        }else {
            map.put("isdriver", "");
        }
        //belongSource
        if(jsonUserInfo.get("belongSource") != null) {
            map.put("belongSource", jsonUserInfo.get("belongSource").toString());
        }else {
            map.put("belongSource", "");
        }
        //isCanFuPin
        if(jsonUserInfo.get("isCanFuPin") != null) {
            map.put("isCanFuPin", jsonUserInfo.get("isCanFuPin").toString());
        }else {
            map.put("isCanFuPin", "NO");
        }
        //isHaveCarCompile
        if(jsonUserInfo.get("isHaveCarCompile") != null) {
            map.put("isHaveCarCompile", jsonUserInfo.get("isHaveCarCompile").toString());
        }else {
            map.put("isHaveCarCompile", "NO");
        }
        //isShowTrainingColumn
        if(jsonUserInfo.get("isShowTrainingColumn") != null) {
            // Two-level check: a missing key and a present but empty value both become NO.
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isShowTrainingColumn").toString())){
                map.put("isShowTrainingColumn", jsonUserInfo.get("isShowTrainingColumn").toString());
            }else {
                map.put("isShowTrainingColumn", "NO");
            }
        }else {
            map.put("isShowTrainingColumn", "NO");
        }
        //isHasPatrolCheckCar
        if(jsonUserInfo.get("isHasPatrolCheckCar") != null) {
            map.put("isHasPatrolCheckCar", jsonUserInfo.get("isHasPatrolCheckCar").toString());
        }else {
            map.put("isHasPatrolCheckCar", "NO");
        }
        //isLawDriver
        if(jsonUserInfo.get("isLawDriver") != null) {
            map.put("isLawDriver", jsonUserInfo.get("isLawDriver").toString());
        }else {
            map.put("isLawDriver", "NO");
        }
        //isDiaodu
        if (jsonUserInfo.get("isDiaodu") != null) {
            map.put("isdiaodu", jsonUserInfo.get("isDiaodu").toString());
        } else {
            map.put("isdiaodu", "");
        }
        //isMajor
        if(jsonUserInfo.get("isMajor") != null) {
            map.put("ismajor", jsonUserInfo.get("isMajor").toString());
        }else {
            map.put("ismajor", "");
        }
        //isCheck
        if(jsonUserInfo.get("isCheck") != null) {
            map.put("ischeck", jsonUserInfo.get("isCheck").toString());
        }else {
            map.put("ischeck", "");
        }

        //isInputWatch
        if(jsonUserInfo.get("isInputWatch") != null) {
            map.put("isinputwatch", jsonUserInfo.get("isInputWatch").toString());
        }else {
            map.put("isinputwatch", "");
        }

        //organNo
        if(jsonUserInfo.get("organNo") != null) {
            map.put("orgnano", jsonUserInfo.get("organNo").toString());
        }else {
            map.put("orgnano", "");
        }

        if(jsonUserInfo.get("organId") != null) {
            map.put("organid", jsonUserInfo.get("organId").toString());
        }else {
            map.put("organid", "");
        }

        //organName
        if(jsonUserInfo.get("organName") != null) {
            map.put("orgnaname", jsonUserInfo.get("organName").toString());
        }else {
            map.put("orgnaname", "");
        }

        //isDriverTour
        if(jsonUserInfo.get("isDriverTour") != null) {
            map.put("isDriverTour", jsonUserInfo.get("isDriverTour").toString());
        }else {
            map.put("isDriverTour", "");
        }

        //phoneMap
        if(jsonUserInfo.get("phoneMap") != null) {
            map.put("phoneMap", jsonUserInfo.get("phoneMap").toString());
        }else {
            map.put("phoneMap", "");
        }

        //部门ID
        if (jsonUserInfo.get("deptId") != null) {
            // Here the text "null" is also treated as blank, so a JSON null stringified as "null"
            // is stored as an empty string.
            if (!TextUtils.isEmpty(jsonUserInfo.get("deptId").toString()) && !TextUtils.equals("null", jsonUserInfo.get("deptId").toString())) {
                map.put("deptId", jsonUserInfo.get("deptId").toString());
            } else {
                map.put("deptId", "");
            }
        } else {
            map.put("deptId", "");
        }
        //部门名称
        if (jsonUserInfo.get("deptName") != null) {
            if (!TextUtils.isEmpty(jsonUserInfo.get("deptName").toString()) && !TextUtils.equals("null"
                    , jsonUserInfo.get("deptName").toString())) {
                map.put("deptName", jsonUserInfo.get("deptName").toString());
            } else {
                map.put("deptName", "");
            }
        } else {
            map.put("deptName", "");
        }

        // userId feeds two keys: applyUserId here, with the "null" text check, and userid further
        // down, with only the JsonUtils empty check.
        if (jsonUserInfo.get("userId") != null) {
            if (!TextUtils.isEmpty(jsonUserInfo.get("userId").toString()) && !TextUtils.equals("null"
                    , jsonUserInfo.get("userId").toString())) {
                //用车人ID
                map.put("applyUserId", jsonUserInfo.get("userId").toString());
            } else {
                map.put("applyUserId", "");
            }
        } else {
            map.put("applyUserId", "");
        }

        // Unlike the fields around it, userRealName and userPhone have no separate null check; a
        // missing value reads as "null".
        if (!TextUtils.isEmpty(String.valueOf(jsonUserInfo.get("userRealName"))) && !TextUtils.equals("null"
                , String.valueOf(jsonUserInfo.get("userRealName")))) {
            //用车人姓名
            map.put("applyUserRealName", jsonUserInfo.get("userRealName").toString());
        } else {
            map.put("applyUserRealName", "");
        }
        if (!TextUtils.isEmpty(String.valueOf(jsonUserInfo.get("userPhone"))) && !TextUtils.equals("null"
                , String.valueOf(jsonUserInfo.get("userPhone")))) {
            //用车人联系方式
            map.put("applyUserPhone", jsonUserInfo.get("userPhone").toString());
        } else {
            map.put("applyUserPhone", "");
        }

        //JobNo
        if (jsonUserInfo.get("jobNo") != null) {
            if (!TextUtils.isEmpty(jsonUserInfo.get("jobNo").toString()) && !TextUtils.equals("null"
                    , jsonUserInfo.get("jobNo").toString())) {
                map.put("jobNo", jsonUserInfo.get("jobNo").toString());
            } else {
                map.put("jobNo", "");
            }
        } else {
            map.put("jobNo", "");
        }
        //duty
        if (jsonUserInfo.get("duty") != null) {
            if (!TextUtils.isEmpty(jsonUserInfo.get("duty").toString()) && !TextUtils.equals("null"
                    , jsonUserInfo.get("duty").toString())) {
                map.put("duty", jsonUserInfo.get("duty").toString());
            } else {
                map.put("duty", "");
            }
        } else {
            map.put("duty", "");
        }
        if(jsonUserInfo.get("isOilCheck") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isOilCheck").toString())){
                map.put("isOilCheck", jsonUserInfo.get("isOilCheck").toString());
            }else {
                map.put("isOilCheck", "NO");
            }
        }else {
            map.put("isOilCheck", "NO");
        }
        if(jsonUserInfo.get("isShowAttendance") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isShowAttendance").toString())){
                map.put("isShowAttendance", jsonUserInfo.get("isShowAttendance").toString());
            }else {
                map.put("isShowAttendance", "NO");
            }
        }else {
            map.put("isShowAttendance", "NO");
        }
        //一键派车开关
        if (jsonUserInfo.get("oneKeySendCarPermission") != null) {
            if (!JsonUtils.isEmpty(jsonUserInfo.get("oneKeySendCarPermission").toString())) {
                map.put("oneKeySendCarPermission", jsonUserInfo.get("oneKeySendCarPermission").toString());
            } else {
                map.put("oneKeySendCarPermission", "NO");
            }
        } else {
            map.put("oneKeySendCarPermission", "NO");
        }

        if (jsonUserInfo.get("holidaysCarReportPermission") != null) {
            if (!JsonUtils.isEmpty(jsonUserInfo.get("holidaysCarReportPermission").toString())) {
                map.put("holidaysCarReportPermission", jsonUserInfo.get("holidaysCarReportPermission").toString());
            } else {
                map.put("holidaysCarReportPermission", "NO");
            }
        } else {
            map.put("holidaysCarReportPermission", "NO");
        }
        if(jsonUserInfo.get("maintenanceCarManager") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("maintenanceCarManager").toString())){
                map.put("maintenanceCarManager", jsonUserInfo.get("maintenanceCarManager").toString());
            }else {
                map.put("maintenanceCarManager", "NO");
            }
        }else {
            map.put("maintenanceCarManager", "NO");
        }
        if(jsonUserInfo.get("maintenanceAuditor") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("maintenanceAuditor").toString())){
                map.put("maintenanceAuditor", jsonUserInfo.get("maintenanceAuditor").toString());
            }else {
                map.put("maintenanceAuditor", "NO");
            }
        }else {
            map.put("maintenanceAuditor", "NO");
        }
        // Read from repairBider but stored under isRepairBider, the key saveDefaultUserInfo
        // writes.
        if(jsonUserInfo.get("repairBider") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("repairBider").toString())){
                map.put("isRepairBider", jsonUserInfo.get("repairBider").toString());
            }else {
                map.put("isRepairBider", "NO");
            }
        }else {
            map.put("isRepairBider", "NO");
        }
        if(jsonUserInfo.get("maintenanceApprover") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("maintenanceApprover").toString())){
                map.put("maintenanceApprover", jsonUserInfo.get("maintenanceApprover").toString());
            }else {
                map.put("maintenanceApprover", "NO");
            }
        }else {
            map.put("maintenanceApprover", "NO");
        }
        if(jsonUserInfo.get("areaId") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("areaId").toString())){
                map.put("areaId", jsonUserInfo.get("areaId").toString());
            }else {
                map.put("areaId", "");
            }
        }else {
            map.put("areaId", "");
        }
        if(jsonUserInfo.get("oneKeyRepairAndMaintainSwitch") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("oneKeyRepairAndMaintainSwitch").toString())){
                map.put("oneKeyRepairAndMaintainSwitch", jsonUserInfo.get("oneKeyRepairAndMaintainSwitch").toString());
            }else {
                map.put("oneKeyRepairAndMaintainSwitch", "");
            }
        }else {
            map.put("oneKeyRepairAndMaintainSwitch", "");
        }
        //通勤功能开关
        if(jsonUserInfo.get("showCommuterBusSwitch") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("showCommuterBusSwitch").toString())){
                map.put("showCommuterBusSwitch", jsonUserInfo.get("showCommuterBusSwitch").toString());
            }else {
                map.put("showCommuterBusSwitch", "NO");
            }
        }else {
            map.put("showCommuterBusSwitch", "NO");
        }
        if(jsonUserInfo.get("oneKeyTripOutSwitch") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("oneKeyTripOutSwitch").toString())){
                map.put("oneKeyTripOutSwitch", jsonUserInfo.get("oneKeyTripOutSwitch").toString());
            }else {
                map.put("oneKeyTripOutSwitch", "NO");
            }
        }else {
            map.put("oneKeyTripOutSwitch", "NO");
        }

        if(jsonUserInfo.get("enableAppMeetingFeature") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("enableAppMeetingFeature").toString())){
                map.put("enableAppMeetingFeature", jsonUserInfo.get("enableAppMeetingFeature").toString());
            }else {
                map.put("enableAppMeetingFeature", "NO");
            }
        }else {
            map.put("enableAppMeetingFeature", "NO");
        }
        //是否隐藏个人出行功能
        if(jsonUserInfo.get("isHidesPersonalTravelFunctions") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isHidesPersonalTravelFunctions").toString())){
                map.put("isHidesPersonalTravelFunctions", jsonUserInfo.get("isHidesPersonalTravelFunctions").toString());
            }else {
                // The only fallback in this method that turns a missing value into YES rather than
                // NO or an empty string.
                map.put("isHidesPersonalTravelFunctions", "YES");
            }
        }else {
            map.put("isHidesPersonalTravelFunctions", "YES");
        }
        //appTrainingModuleName
        if(jsonUserInfo.get("appTrainingModuleName") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("appTrainingModuleName").toString())){
                map.put("appTrainingModuleName", jsonUserInfo.get("appTrainingModuleName").toString());
            }else {
                map.put("appTrainingModuleName", "");
            }
        }else {
            map.put("appTrainingModuleName", "");
        }

        //reimbursementChecker
        if(jsonUserInfo.get("reimbursementChecker") != null) {
            // Read from reimbursementChecker but stored as isReimbursementCheck, the same key
            // that saveDefaultUserInfo resets.
            if(!JsonUtils.isEmpty(jsonUserInfo.get("reimbursementChecker").toString())){
                map.put("isReimbursementCheck", jsonUserInfo.get("reimbursementChecker").toString());
            }else {
                map.put("isReimbursementCheck", "NO");
            }
        }else {
            map.put("isReimbursementCheck", "NO");
        }
        //isDispatchOrderCheck
        if(jsonUserInfo.get("isDispatchOrderCheck") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isDispatchOrderCheck").toString())){
                map.put("isDispatchOrderCheck", jsonUserInfo.get("isDispatchOrderCheck").toString());
            }else {
                map.put("isDispatchOrderCheck", "NO");
            }
        }else {
            map.put("isDispatchOrderCheck", "NO");
        }
        //authId
        if(jsonUserInfo.get("authId") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("authId").toString())){
                // Stored as auth_id, a key saveDefaultUserInfo does not write.
                map.put("auth_id", jsonUserInfo.get("authId").toString());
            }else {
                map.put("auth_id", "");
            }
        }else {
            map.put("auth_id", "");
        }
        //userId
        if(jsonUserInfo.get("userId") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("userId").toString())){
                map.put("userid", jsonUserInfo.get("userId").toString());
            }else {
                map.put("userid", "");
            }
        }else {
            map.put("userid", "");
        }
        //enableHideDriverRoutePlan
        if(jsonUserInfo.get("enableHideDriverRoutePlan") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("enableHideDriverRoutePlan").toString())){
                map.put("enableHideDriverRoutePlan", jsonUserInfo.get("enableHideDriverRoutePlan").toString());
            }else {
                map.put("enableHideDriverRoutePlan", "NO");
            }
        }else {
            map.put("enableHideDriverRoutePlan", "NO");
        }
        //canDriverRejectOrder
        if(jsonUserInfo.get("canDriverRejectOrder") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("canDriverRejectOrder").toString())){
                map.put("canDriverRejectOrder", jsonUserInfo.get("canDriverRejectOrder").toString());
            }else {
                map.put("canDriverRejectOrder", "NO");
            }
        }else {
            map.put("canDriverRejectOrder", "NO");
        }

        //enableSelfDriverSwitch
        if(jsonUserInfo.get("enableSelfDriverSwitch") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("enableSelfDriverSwitch").toString())){
                map.put("enableSelfDriverSwitch", jsonUserInfo.get("enableSelfDriverSwitch").toString());
            }else {
                map.put("enableSelfDriverSwitch", "NO");
            }
        }else {
            map.put("enableSelfDriverSwitch", "NO");
        }

        //enablePersonCarSwitch
        if(jsonUserInfo.get("enablePersonCarSwitch") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("enablePersonCarSwitch").toString())){
                map.put("enablePersonCarSwitch", jsonUserInfo.get("enablePersonCarSwitch").toString());
            }else {
                map.put("enablePersonCarSwitch", "NO");
            }
        }else {
            map.put("enablePersonCarSwitch", "NO");
        }

        //haveCheckOptional
        if(jsonUserInfo.get("haveCheckOptional") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("haveCheckOptional").toString())){
                map.put("haveCheckOptional", jsonUserInfo.get("haveCheckOptional").toString());
            }else {
                map.put("haveCheckOptional", "NO");
            }
        }else {
            map.put("haveCheckOptional", "NO");
        }

        //openReturnBack
        if(jsonUserInfo.get("openReturnBack") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("openReturnBack").toString())){
                map.put("openReturnBack", jsonUserInfo.get("openReturnBack").toString());
            }else {
                map.put("openReturnBack", "NO");
            }
        }else {
            map.put("openReturnBack", "NO");
        }

        //showCarTrackQuery
        if(jsonUserInfo.get("showCarTrackQuery") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("showCarTrackQuery").toString())){
                map.put("showCarTrackQuery", jsonUserInfo.get("showCarTrackQuery").toString());
            }else {
                map.put("showCarTrackQuery", "NO");
            }
        }else {
            map.put("showCarTrackQuery", "NO");
        }

        //isUseCarReasonEdit
        if(jsonUserInfo.get("isUseCarReasonEdit") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isUseCarReasonEdit").toString())){
                map.put("isUseCarReasonEdit", jsonUserInfo.get("isUseCarReasonEdit").toString());
            }else {
                map.put("isUseCarReasonEdit", "NO");
            }
        }else {
            map.put("isUseCarReasonEdit", "NO");
        }

        //enableSelfDriverNoTerminalModel
        if(jsonUserInfo.get("enableSelfDriverNoTerminalModel") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("enableSelfDriverNoTerminalModel").toString())){
                map.put("enableSelfDriverNoTerminalModel", jsonUserInfo.get("enableSelfDriverNoTerminalModel").toString());
            }else {
                map.put("enableSelfDriverNoTerminalModel", "NO");
            }
        }else {
            map.put("enableSelfDriverNoTerminalModel", "NO");
        }

        //isOpenKeyCahinet
        if(jsonUserInfo.get("isOpenKeyCahinet") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isOpenKeyCahinet").toString())){
                map.put("isOpenKeyCahinet", jsonUserInfo.get("isOpenKeyCahinet").toString());
            }else {
                map.put("isOpenKeyCahinet", "NO");
            }
        }else {
            map.put("isOpenKeyCahinet", "NO");
        }

        //isAssistant
        if(jsonUserInfo.get("isAssistant") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isAssistant").toString())){
                map.put("isAssistant", jsonUserInfo.get("isAssistant").toString());
            }else {
                map.put("isAssistant", "NO");
            }
        }else {
            map.put("isAssistant", "NO");
        }

        //isCarAssistant
        if(jsonUserInfo.get("isCarAssistant") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isCarAssistant").toString())){
                map.put("isCarAssistant", jsonUserInfo.get("isCarAssistant").toString());
            }else {
                map.put("isCarAssistant", "NO");
            }
        }else {
            map.put("isCarAssistant", "NO");
        }

        //isDriverAssistant
        if(jsonUserInfo.get("isDriverAssistant") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isDriverAssistant").toString())){
                map.put("isDriverAssistant", jsonUserInfo.get("isDriverAssistant").toString());
            }else {
                map.put("isDriverAssistant", "NO");
            }
        }else {
            map.put("isDriverAssistant", "NO");
        }

        //isSettlementAssistant
        if(jsonUserInfo.get("isSettlementAssistant") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isSettlementAssistant").toString())){
                map.put("isSettlementAssistant", jsonUserInfo.get("isSettlementAssistant").toString());
            }else {
                map.put("isSettlementAssistant", "NO");
            }
        }else {
            map.put("isSettlementAssistant", "NO");
        }

        //isBusinessManager
        if(jsonUserInfo.get("isBusinessManager") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("isBusinessManager").toString())){
                map.put("isBusinessManager", jsonUserInfo.get("isBusinessManager").toString());
            }else {
                map.put("isBusinessManager", "NO");
            }
        }else {
            map.put("isBusinessManager", "NO");
        }

        //globalTripServiceCenter
        if(jsonUserInfo.get("globalTripServiceCenter") != null) {
            // This key and globalTripRent are written here but not by saveDefaultUserInfo.
            if(!JsonUtils.isEmpty(jsonUserInfo.get("globalTripServiceCenter").toString())){
                map.put("globalTripServiceCenter", jsonUserInfo.get("globalTripServiceCenter").toString());
            }else {
                map.put("globalTripServiceCenter", "NO");
            }
        }else {
            map.put("globalTripServiceCenter", "NO");
        }
        //globalTripRent
        if(jsonUserInfo.get("globalTripRent") != null) {
            if(!JsonUtils.isEmpty(jsonUserInfo.get("globalTripRent").toString())){
                map.put("globalTripRent", jsonUserInfo.get("globalTripRent").toString());
            }else {
                map.put("globalTripRent", "NO");
            }
        }else {
            map.put("globalTripRent", "NO");
        }

        // The map always holds every key written above, each with either the JSON value or its
        // fallback, so a caller never has to handle a missing key.
        return map;
    }

    /**
     * Implemented by callers that need a signal; it is fired only through notifySwitchListener,
     * never by a switch inside this class.
     */
    public interface OnSwitchListener {
        void onSwitched();
    }
}
