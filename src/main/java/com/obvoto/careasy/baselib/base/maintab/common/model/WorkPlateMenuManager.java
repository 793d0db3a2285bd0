/*
 * Builds and stores the workbench menu layout for a car-service user from that user's role and
 * feature flags. onContextReady reads the flags from the "user_info_car" preferences into a
 * WorkPlateAuthBean. It lets refreshMenus migrate a saved layout whose stored snapshot carries
 * another version, then compares the new snapshot with the saved one to set permissionsChanged.
 * loadMenuList turns the three parallel resource arrays into BaseMenu entries, keeping the ones
 * the flags allow and putting the rest in hiddenMenus. applyMenus relies on that map and either
 * merges the allowed list into the saved common, more and hidden lists or builds a fresh default
 * split. Layouts and snapshots are stored as Gson JSON under "menu_model" and "auth" in a
 * preferences file named by the user id.
 */
package com.obvoto.careasy.baselib.base.maintab.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.baseadapter.bean.WorkPlateAuthBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.WorkPlateMenuModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses context, menuModel and permissionsChanged from MenuManager; authBean and hiddenMenus here
 * are only filled once onContextReady and loadMenuList have run, so the layout methods need those
 * calls first.
 */
public class WorkPlateMenuManager extends MenuManager{
    public WorkPlateMenuManager(Context context) {
        super(context);
    }

    /**
     * Index i of this array, largeIconResIds and menuNameResIds describes the same menu; the loop
     * in loadMenuList runs over menuNameResIds.length, so an entry added to one array without the
     * others either throws ArrayIndexOutOfBoundsException or pairs names with the wrong icons.
     */
    private static final int[] smallIconResIds = {
            R.drawable.car_easy_drivingtasks,// 司机任务
            R.drawable.car_easy_examinationapproval,//叫车审核
            R.drawable.car_easy_dispatchtruck,//派车
            R.drawable.car_easy_vehicledeliveryaudit,//交车审核
            R.drawable.car_easy_emergencydispatch,// 紧急调度
            R.drawable.car_easy_transport_arran_driving_small_ico, // 一键用车
            R.drawable.car_easy_car_supplement,
            R.drawable.car_easy_earlywarning_new, // 预警
            R.drawable.car_easy_vehiclestatus,//车辆状态
            R.drawable.car_easy_drivermission,//司机状态
            R.drawable.car_easy_organization,//组织机构
            R.drawable.car_easy_train,//培训
            R.drawable.car_easy_oil, // 加油
            R.drawable.car_easy_maintenance,//维修
            R.drawable.car_easy_achievement,//业绩
            R.drawable.car_easy_checkworkattendance,//考勤
            R.drawable.car_easy_meeting_service,//会议服务
            R.drawable.car_easy_driver_expense_setup, // 司机报销
            R.drawable.car_easy_vehiclestatistics, // 车辆统计
            R.drawable.car_easy_driver_managebus_setup, // 校车管理
            R.drawable.car_easy_actual_timebus_setup, // 实时路线
            R.drawable.car_easy_worktable_trajectory_small, //车辆追踪
            R.drawable.car_easy_drawroute_small, //线路画图
    };
    /**
     * Large-icon counterpart of smallIconResIds, read at the same index; only its resource entry
     * name is kept in the menu.
     */
    private static final int[] largeIconResIds = {
            R.drawable.car_easy_drivingtasks_large,
            R.drawable.car_easy_examinationapproval_large,
            R.drawable.car_easy_dispatchtruck_large,
            R.drawable.car_easy_vehicledeliveryaudit_large,
            R.drawable.car_easy_emergencydispatch_large,
            R.drawable.car_easy_transport_arran_driving_ico,
            R.drawable.car_easy_car_supplement_large,
            R.drawable.car_easy_earlywarning_new_large,//预警
            R.drawable.car_easy_vehiclestatus_large,//车辆状态
            R.drawable.car_easy_drivermission_large,
            R.drawable.car_easy_organization_large,
            R.drawable.car_easy_train_large,
            R.drawable.car_easy_oil_large,
            R.drawable.car_easy_maintenance_large,
            R.drawable.car_easy_achievement_large,
            R.drawable.car_easy_checkworkattendance_large,
            R.drawable.car_easy_meeting_service_large,
            R.drawable.car_easy_driver_expense_large,//司机报销
            R.drawable.car_easy_vehiclestatistics_large,//车辆统计
            R.drawable.car_easy_driver_managebus_large,  //校车管理
            R.drawable.car_easy_actual_timebus_large,//实时路线
            R.drawable.car_easy_worktable_trajectory_big,//车辆追踪
            R.drawable.car_easy_drawroute_worktable_large,//线路画图
    };
    /**
     * Its length sets how many menus loadMenuList builds, and the localized string of each entry
     * is the name that every permission branch compares against.
     */
    public static final int[] menuNameResIds = {
            R.string.menu_driver_task,
            R.string.menu_verify,
            R.string.menu_order_dispatch,
            R.string.menu_jiaocheshenhe,
            R.string.menu_emergency,
            R.string.menu_one_key_to_car,
            R.string.menu_car_supplement,
            R.string.menu_warninginfo,
            R.string.menu_car_status,//车辆状态
            R.string.menu_driver_status,//司机状态
            R.string.menu_establishment_manager,
            R.string.menu_train,
            R.string.menu_add_oil,
            R.string.menu_fix,
            R.string.menu_performance,
            R.string.menu_attendance,
            R.string.menu_meeting_server,
            R.string.menu_driver_reimbursement, // 司机报销
            R.string.menu_car_statistics,       //车辆统计
            R.string.menu_bus_management,
            R.string.menu_real_time_line,
            R.string.menu_car_tracker,//车辆追踪
            R.string.menu_line_draw,   // 线路画图
    };
    /**
     * Raw flag strings copied from preferences; the menu rules treat only the exact value "YES" as
     * granted, so the empty default or any other value denies.
     */
    private String isDriver;
    private String isCheck;
    private String isDiaodu;
    private String isMajor;
    private String isShowAttendance;
    private String isShowTrainingColumn;
    private String isOilCheck;
    /**
     * 车辆管理
     */
    private String maintenanceCarManager;
    /**
     * 车辆审核
     */
    private String maintenanceAuditor;
    /**
     * 车辆批准
     */
    private String maintenanceApprover;
    /**
     * 维修竞价
     */
    private String isRepairBider;
    /**
     * When "YES", the repair menu is hidden whatever the driver or maintenance roles say.
     */
    private String oneKeyRepairAndMaintainSwitch;
    //司机报销
    private String isReimbursementCheck;
    //车辆追踪
    private String showCarTrackQuery;
    /**
     * Current permission snapshot, created in onContextReady; loadMenuList and the default path of
     * applyMenus read it and would throw NullPointerException before it exists.
     */
    private WorkPlateAuthBean authBean;
    /**
     * Menus denied by the current flags, keyed by localized name; loadMenuList rebuilds it, and
     * applyMenus drops any saved entry equal to one of its values.
     */
    private Map<String,BaseMenu> hiddenMenus = new HashMap<>();

    /**
     * Returns the stored permission snapshot, or null if none has been saved yet.
     */
    @Override
    public Object getConfig() {
        return initCarBusinessNames();
    }

    @Override
    protected void onContextReady(Context mContext) {
        // Role and feature flags come from the shared "user_info_car" file, while the snapshot and
        // layouts live in the per-user file from getPreferences.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(mContext.getApplicationContext(), "user_info_car");
        // Read before saveAuth can overwrite it, so the comparison below sees the previously
        // stored snapshot.
        WorkPlateAuthBean localAuthBean = initCarBusinessNames();
        isDriver = sharedPreferences.getString("isdriver", "");
        isCheck = sharedPreferences.getString("ischeck", "");
        isDiaodu = sharedPreferences.getString("isdiaodu", "");
        isMajor = sharedPreferences.getString("ismajor", "");
        isShowAttendance = sharedPreferences.getString("isShowAttendance", "");
        isShowTrainingColumn = sharedPreferences.getString("isShowTrainingColumn", "");
        isOilCheck = sharedPreferences.getString("isOilCheck", "");
        maintenanceCarManager = sharedPreferences.getString("maintenanceCarManager", "");
        maintenanceAuditor = sharedPreferences.getString("maintenanceAuditor", "");
        maintenanceApprover = sharedPreferences.getString("maintenanceApprover", "");
        isRepairBider = sharedPreferences.getString("isRepairBider", "");
        oneKeyRepairAndMaintainSwitch = sharedPreferences.getString("oneKeyRepairAndMaintainSwitch", "");
        isReimbursementCheck = sharedPreferences.getString("isReimbursementCheck","");//司机报销开关
        showCarTrackQuery = sharedPreferences.getString("showCarTrackQuery", "");//车辆追踪开关
        String enableAppMeetingFeature = sharedPreferences.getString("enableAppMeetingFeature", "");//是否支持会议服务
        String isHaveCarCompile = sharedPreferences.getString("isHaveCarCompile", "");//是否支持机构编制
        String appTrainingModuleName = sharedPreferences.getString("appTrainingModuleName", "");//培训名称
        // Unlike the other flags this one defaults to "NO"; either default fails the "YES" test in
        // loadMenuList.
        String isOneKeySendCarPermission = sharedPreferences.getString("oneKeySendCarPermission", "NO"); // 一键派单
        // Read from the per-user file returned by getPreferences, not from "user_info_car", and
        // defaults to "NO".
        String hasLineDrawPower = getPreferences().getString("hasLineDrawPower", "NO");
        authBean = new WorkPlateAuthBean();

        authBean.setIsDriver(isDriver);
        authBean.setIsCheck(isCheck);
        authBean.setIsDiaodu(isDiaodu);
        authBean.setIsMajorStr(isMajor);
        authBean.setIsShowAttendance(isShowAttendance);
        authBean.setIsShowTrainingColumn(isShowTrainingColumn);
        authBean.setIsOilCheck(isOilCheck);
        authBean.setMaintenanceCarManager(maintenanceCarManager);
        authBean.setMaintenanceAuditor(maintenanceAuditor);
        authBean.setMaintenanceApprover(maintenanceApprover);
        authBean.setOneKeyRepairAndMaintainSwitch(oneKeyRepairAndMaintainSwitch);
        authBean.setIsHaveCarCompile(isHaveCarCompile);
        authBean.setEnableAppMeetingFeature(enableAppMeetingFeature);
        authBean.setAppTrainingModuleName(appTrainingModuleName);
        authBean.setIsReimbursementCheck(isReimbursementCheck);
        authBean.setmIsRepairBider(isRepairBider);
        authBean.setmIsOpenGWCarTrack(showCarTrackQuery);
        authBean.setIsOneKeySendCarPermission(isOneKeySendCarPermission);
        authBean.setHasLineDrawPower(hasLineDrawPower);
        // The version stamp lets refreshMenus recognise snapshots saved with this version and skip
        // its migration.
        authBean.setSeeDiaoBo("NO");
        authBean.setVersion("10.4");
        // Must run after authBean is filled, because it calls loadMenuList, and before saveAuth,
        // so its version check still sees the old snapshot; a stored snapshot with any version
        // string other than "10.4" triggers the migration of the saved layout.
        refreshMenus();
        // With the permissions unchanged, the user's saved layout is merged in applyMenus. Any
        // change stores the new snapshot and makes applyMenus rebuild the default layout from
        // scratch.
        if (authBean.equals(localAuthBean)){
            permissionsChanged = false;
        }else{
            // The stored snapshot carries version "10.4", so on later starts refreshMenus returns
            // at once.
            saveAuth(authBean);
            permissionsChanged =  true;
        }
    }
    @Override
    public SharedPreferences getPreferences(){
        // The per-user file name is the userid saved in "user_info_car", so each account on the
        // device keeps its own layout and snapshot.
        String userId = CommonUtils.getSharedPreferences(context.getApplicationContext(), "user_info_car").getString("userid", "");
        return context.getSharedPreferences(userId, Context.MODE_PRIVATE);
    }

    /**
     * 读取本地保存的权限信息
     */
    public WorkPlateAuthBean initCarBusinessNames() {
        // Returns null when no snapshot was saved, which refreshMenus treats as nothing to
        // migrate.
        String str = getPreferences().getString("auth", "");
        if (TextUtils.isEmpty(str))
            return null;
        Gson gson = new Gson();
        return gson.fromJson(str, WorkPlateAuthBean.class);
    }

    /**
     * Stores the snapshot as JSON under "auth", the key initCarBusinessNames reads back.
     */
    public void saveAuth(WorkPlateAuthBean workPlateAuthBean){
        Gson gson = new Gson();
        String str = gson.toJson(workPlateAuthBean);
        SharedPreferences sharedPreferences = getPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("auth",str);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Builds menuModel from authList, the menus the flags allow, and stores it through
     * applyMenuModel; the merge path runs when a saved layout exists and permissionsChanged is
     * false, otherwise the default layout is built.
     */
    @Override
    protected void applyMenus(List authList) {
        // Besides returning the saved model, this call also copies it into the menuModel field.
        WorkPlateMenuModel localMenuModel = loadLocalMenuModel();
        List<BaseMenu> moreList = new ArrayList<>();
        List<BaseMenu> commonList = new ArrayList<>();
        List<BaseMenu> hidenList = new ArrayList<>();
        //车机业务
        ArrayList<BaseMenu> carBusinessList = new ArrayList<>();
        //系统管理
        ArrayList<BaseMenu> businessManagerList = new ArrayList<>();
        // Merge path: the user's saved order and split between the common, hidden and more lists
        // are kept, denied menus are dropped, and menus new in authList join the more list.
        if (localMenuModel != null && !permissionsChanged){
            if (localMenuModel.getCommonList() != null){
                for (BaseMenu commonMenu :
                        localMenuModel.getCommonList()) {
                    // containsValue matches by BaseMenu.equals, so a saved entry whose permission
                    // was withdrawn is left out even though its saved copy still exists.
                    if (!hiddenMenus.containsValue(commonMenu)){
                        commonList.add(commonMenu);
                    }
                    // The saved entry takes the display name of the freshly built menu, such as a
                    // renamed training module; this update also runs for an entry that was just
                    // left out.
                    int indexOf = authList.indexOf(commonMenu);
                    if (indexOf >= 0){
                        BaseMenu baseMenu = (BaseMenu) authList.get(indexOf);
                        if (!baseMenu.getOtherName().equals(commonMenu.getOtherName())){
                            commonMenu.setOtherName(baseMenu.getOtherName());
                        }
                    }
                }
            }
            if (localMenuModel.getHidenList() != null){
                for (BaseMenu hidenMenu :
                        localMenuModel.getHidenList()) {
                    // Saved hidden entries follow the same rule: denied ones drop out, and allowed
                    // ones keep their place in the hidden list.
                    if (!hiddenMenus.containsValue(hidenMenu)){
                        hidenList.add(hidenMenu);
                    }
                    int indexOf = authList.indexOf(hidenMenu);
                    if (indexOf >= 0){
                        BaseMenu baseMenu = (BaseMenu) authList.get(indexOf);
                        if (!baseMenu.getOtherName().equals(hidenMenu.getOtherName())){
                            hidenMenu.setOtherName(baseMenu.getOtherName());
                        }
                    }
                }
            }
            if (localMenuModel.getMoreList() != null){
                for (BaseMenu moreMenu :
                        localMenuModel.getMoreList()) {
                    // Only menus that stay visible are sorted into the car-business and management
                    // groups.
                    if (!hiddenMenus.containsValue(moreMenu)){
                        moreList.add(moreMenu);
                        classifyMenu(carBusinessList, businessManagerList, moreMenu);
                    }
                    int indexOf = authList.indexOf(moreMenu);
                    if (indexOf >= 0){
                        BaseMenu baseMenu = (BaseMenu) authList.get(indexOf);
                        if (!baseMenu.getOtherName().equals(moreMenu.getOtherName())){
                            moreMenu.setOtherName(baseMenu.getOtherName());
                        }
                    }
                }
            }
            // authList minus the common and hidden lists leaves the menus that belong in more;
            // e.g. authList [A,B,C,D] with saved common [A], hidden [B] and more [C] gives [C,D],
            // and only D is appended.
            List<BaseMenu> newTabList = new ArrayList<>();
            newTabList.addAll(authList);
            newTabList.removeAll(commonList);
            newTabList.removeAll(hidenList);
            for (BaseMenu baseMenu :
                    newTabList) {
                // A menu already in the saved more list keeps its position, so only new ones are
                // appended at the end.
                if (!moreList.contains(baseMenu)){
                    moreList.add(baseMenu);
                    classifyMenu(carBusinessList, businessManagerList, baseMenu);
                }
            }
            // A new model replaces the field that loadLocalMenuModel filled, so the sync done
            // there is superseded here.
            menuModel = new WorkPlateMenuModel();
            menuModel.setAuthList(authList);
            menuModel.setCommonList(commonList);
            menuModel.setMoreList(moreList);
            menuModel.setCarBusinessList(carBusinessList);
            menuModel.setBusinessManagerList(businessManagerList);
            menuModel.setHidenList(hidenList);
            applyMenuModel(menuModel);
        }else {
            // Default path: count1 numbers the common list and index numbers the more list,
            // separately and both from 0.
            int count1 = 0;
            int index = 0;
            for (BaseMenu baseMenu :
                    (List<BaseMenu>) authList) {
                // Menus flagged not to show go straight to the hidden list without a position.
                if (!baseMenu.isShowStatus()){
                    hidenList.add(baseMenu);
                    continue;
                }
                //司机任务
                if (context.getString(R.string.menu_driver_task).equals(baseMenu.getName())&&
                        "YES".equals(authBean.getIsDriver())){
                    // Only the four menus tested here can land in common; e.g. with only isDriver
                    // and isDiaodu "YES", a list built by loadMenuList gives driver task 0, order
                    // dispatch 1 and menu_jiaocheshenhe 2 in common, while the other allowed menus
                    // fill more from 0.
                    baseMenu.setPosition(count1);
                    commonList.add(baseMenu);
                    count1++;
                }
                //叫车审核
                else if (context.getString(R.string.menu_verify).equals(baseMenu.getName())&&
                        ("YES".equals(authBean.getIsCheck())||"YES".equals(authBean.getIsMajorStr())||"YES".equals(authBean.getIsReimbursementCheck()))){
                    baseMenu.setPosition(count1);
                    commonList.add(baseMenu);
                    count1++;
                }
                //订单调度
                else if (context.getString(R.string.menu_order_dispatch).equals(baseMenu.getName())&&
                        "YES".equals(authBean.getIsDiaodu())){
                    baseMenu.setPosition(count1);
                    commonList.add(baseMenu);
                    count1++;
                }
                //交车审核
                else if (context.getString(R.string.menu_jiaocheshenhe).equals(baseMenu.getName())&&
                        "YES".equals(authBean.getIsDiaodu())){
                    baseMenu.setPosition(count1);
                    commonList.add(baseMenu);
                    count1++;
                }else {
                    // Every other menu, including any of the four whose flag fails, goes to more
                    // with its own running position.
                    baseMenu.setPosition(index);
                    moreList.add(baseMenu);
                    classifyMenu(carBusinessList, businessManagerList, baseMenu);
                    index++;
                }
            }
            menuModel = new WorkPlateMenuModel();
            menuModel.setAuthList(authList);
            menuModel.setCommonList(commonList);
            menuModel.setMoreList(moreList);
            menuModel.setCarBusinessList(carBusinessList);
            menuModel.setBusinessManagerList(businessManagerList);
            menuModel.setHidenList(hidenList);
            applyMenuModel(menuModel);
        }
    }

    /**
     * Sorts a visible more-list menu by the type getMenuType returns for its name; a menu of any
     * other type joins neither group but stays in more.
     */
    private void classifyMenu(List<BaseMenu> carBusinessList, List<BaseMenu> businessManagerList, BaseMenu baseMenu) {
        if (getMenuType(baseMenu.getName()) == MenuType.CAR_BUSINESS){
            carBusinessList.add(baseMenu);
        }else if (getMenuType(baseMenu.getName()) == MenuType.BUSINESS_MANAGER){
            businessManagerList.add(baseMenu);
        }
    }


    /**
     * 根据权限生成菜单列表，无权限的菜单放入隐藏表
     */
    @Override
    protected List<BaseMenu> loadMenuList() {
        // Returns only the menus the current authBean allows, in array order; each denied or
        // unmatched menu goes to hiddenMenus instead, so each built menu ends up in exactly one of
        // the two.
        List<BaseMenu> menuList = new ArrayList<>();
        // Cleared first so that a menu denied in an earlier call but allowed now leaves the hidden
        // map.
        hiddenMenus.clear();
        for (int i= 0; i< menuNameResIds.length;i++){
            String name = context.getString(menuNameResIds[i]);//获取菜单名称
            // Stores the resource entry name rather than the int id, so the JSON saved under
            // "menu_model" holds no generated resource ids, which can differ between builds.
            String iconName = context.getResources().getResourceEntryName(largeIconResIds[i]);//获取菜单大图固定名称
            String smallIconName = context.getResources().getResourceEntryName(smallIconResIds[i]);//获取菜单小图固定名称
            BaseMenu baseMenu = new BaseMenu(i,name, iconName, smallIconName);
            if (context.getString(R.string.menu_driver_task).equals(name)){
                if ("YES".equals(authBean.getIsDriver())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_verify).equals(name)){
                // Any of isCheck, isMajor or isReimbursementCheck being "YES" shows menu_verify;
                // the default path of applyMenus repeats this test when placing it in common.
                if ("YES".equals(authBean.getIsCheck())||"YES".equals(authBean.getIsMajorStr())||"YES".equals(authBean.getIsReimbursementCheck())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_order_dispatch).equals(name)){
                if ("YES".equals(authBean.getIsDiaodu())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_jiaocheshenhe).equals(name)){
                if ("YES".equals(authBean.getIsDiaodu())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_add_oil).equals(name)){
                // menu_add_oil is open to drivers and to oil checkers.
                if ("YES".equals(authBean.getIsDriver())||"YES".equals(authBean.getIsOilCheck())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_fix).equals(name)){
                // The one-key switch wins over every role: with it "YES", menu_fix is hidden even
                // for a driver; otherwise a driver or any of the four maintenance roles sees it.
                if("YES".equals(authBean.getOneKeyRepairAndMaintainSwitch())){
                    hiddenMenus.put(name,baseMenu);
                }else {
                    if("YES".equals(authBean.getIsDriver())){
                        menuList.add(baseMenu);

                    }else if("YES".equals(authBean.getMaintenanceApprover())||"YES".equals(authBean.getMaintenanceAuditor())
                            ||"YES".equals(authBean.getMaintenanceCarManager())||"YES".equals(authBean.getmIsRepairBider())) {
                        menuList.add(baseMenu);

                    }else{
                        hiddenMenus.put(name,baseMenu);
                    }
                }
            }else if (context.getString(R.string.menu_performance).equals(name)){
                if ("YES".equals(authBean.getIsDriver())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_warninginfo).equals(name)){
                if ("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsMajorStr())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_emergency).equals(name)){
                if ("YES".equals(authBean.getIsDiaodu())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_car_status).equals(name)){//车辆状态
                if ("YES".equals(authBean.getIsDiaodu())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_driver_status).equals(name)){
                if ("YES".equals(authBean.getIsDiaodu())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_attendance).equals(name)){
                if ("YES".equals(authBean.getIsShowAttendance())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_train).equals(name)){
                if ("YES".equals(authBean.getIsShowTrainingColumn())){
                    String appTrainingModuleName = authBean.getAppTrainingModuleName();
                    // The display name comes from appTrainingModuleName when JsonUtils.isEmpty
                    // reports it set, else the default menu_train string; applyMenus and
                    // refreshMenus copy this otherName onto saved entries.
                    if (!JsonUtils.isEmpty(appTrainingModuleName)){
                        baseMenu.setOtherName(appTrainingModuleName);
                        menuList.add(baseMenu);
                    }else {
                        baseMenu.setOtherName(context.getString(R.string.menu_train));
                        menuList.add(baseMenu);
                    }
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_establishment_manager).equals(name)){
                if ("YES".equals(authBean.getIsHaveCarCompile())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_car_supplement).equals(name)){
                if("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsMajorStr())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_meeting_server).equals(name)){
                if ("YES".equals(authBean.getEnableAppMeetingFeature())){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_driver_reimbursement).equals(name)){//司机报销
                if ("YES".equals(authBean.getIsDriver())||("YES".equals(authBean.getIsMajorStr()))){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if (context.getString(R.string.menu_car_statistics).equals(name)){//车辆统计
                if ("YES".equals(authBean.getIsDiaodu())||("YES".equals(authBean.getIsMajorStr()))){
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if(context.getString(R.string.menu_bus_management).equals(name)) {
                if("YES".equals(authBean.getIsMajorStr())) {
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if(context.getString(R.string.menu_real_time_line).equals(name)) {
                if("YES".equals(authBean.getIsMajorStr())) {
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if(context.getString(R.string.menu_one_key_to_car).equals(name)) {
                if("YES".equals(authBean.getIsOneKeySendCarPermission())) {
                    menuList.add(baseMenu);
                }else {
                    hiddenMenus.put(name,baseMenu);
                }
            }else if(context.getString(R.string.menu_car_tracker).equals(name)) {//车辆追踪
                if("YES".equals(authBean.getmIsOpenGWCarTrack())) {
                    menuList.add(baseMenu);
                }else{
                    hiddenMenus.put(name,baseMenu);
                }
            }else if(context.getString(R.string.menu_charging_pile).equals(name)) {//充电桩
                menuList.add(baseMenu);
            }else if(context.getString(R.string.menu_line_draw).equals(name)) {//线路画图
                if("YES".equals(authBean.getHasLineDrawPower())) {
                    menuList.add(baseMenu);
                }else{
                    hiddenMenus.put(name,baseMenu);
                }
            }
            else {
                // Any name matched by no branch above is hidden.
                hiddenMenus.put(name,baseMenu);
            }
        }
        return menuList;
    }

    /**
     * Stores the model as JSON under "menu_model", the key loadLocalMenuModel reads.
     */
    @Override
    protected void applyMenuModel(WorkPlateMenuModel menuModel) {
        Gson gson = new Gson();
        String str = gson.toJson(menuModel);
        SharedPreferences sharedPreferences = getPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("menu_model",str);
        editor.apply();
    }

    @Override
    public void saveMenus(){
        // Nothing is written until a model exists, so an earlier saved layout stays as it is.
        if (menuModel == null)
            return;
        Gson gson = new Gson();
        String str = gson.toJson(menuModel);
        SharedPreferences sharedPreferences = getPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("menu_model",str);
        editor.apply();
    }
    /**
     * Returns the parsed saved layout or null, and as a side effect syncs the menuModel field with
     * it.
     */
    @Override
    public WorkPlateMenuModel loadLocalMenuModel() {
        String str = getPreferences().getString("menu_model", "");
        if (TextUtils.isEmpty(str))
            return null;
        Gson gson = new Gson();
        WorkPlateMenuModel localMenuModel = gson.fromJson(str, WorkPlateMenuModel.class);
        // With no model yet, the field takes the parsed one, or an empty model with all six lists
        // set if parsing yields null.
        if (menuModel == null){
            if (localMenuModel != null){
                menuModel = localMenuModel;
            }else {
                menuModel = new WorkPlateMenuModel();
                menuModel.setHidenList(new ArrayList<>());
                menuModel.setMoreList(new ArrayList<>());
                menuModel.setCommonList(new ArrayList<>());
                menuModel.setAuthList(new ArrayList<>());
                menuModel.setCarBusinessList(new ArrayList<>());
                menuModel.setBusinessManagerList(new ArrayList<>());
            }
        }else {
            if (localMenuModel != null){
                // An existing model keeps its list objects and only has their contents replaced,
                // so any holder of those lists sees the saved layout.
                menuModel.getMoreList().clear();
                menuModel.getMoreList().addAll(localMenuModel.getMoreList());
                menuModel.getCommonList().clear();
                menuModel.getCommonList().addAll(localMenuModel.getCommonList());
                menuModel.getHidenList().clear();
                menuModel.getHidenList().addAll(localMenuModel.getHidenList());
                menuModel.getAuthList().clear();
                menuModel.getAuthList().addAll(localMenuModel.getAuthList());
                menuModel.getCarBusinessList().clear();
                menuModel.getCarBusinessList().addAll(localMenuModel.getCarBusinessList());
                menuModel.getBusinessManagerList().clear();
                menuModel.getBusinessManagerList().addAll(localMenuModel.getBusinessManagerList());
            }
        }
        // When the field was already set, the returned object is a separate instance from the
        // field, so edits to it do not reach menuModel.
        return localMenuModel;
    }

    /**
     * 更新服务导航数据
     */
    @Override
    protected void refreshMenus() {
        WorkPlateAuthBean localAuthBean = initCarBusinessNames();
        // Runs only when a snapshot exists and its version differs from "10.4"; once
        // onContextReady has stored a "10.4" snapshot, this returns immediately.
        if (localAuthBean == null || "10.4".equals(localAuthBean.getVersion()))
            return;
        WorkPlateMenuModel localMenuModel = loadLocalMenuModel();
        if (localMenuModel == null)
            return;
        // Built from the new authBean, so onContextReady must fill that field before calling here;
        // this call also rebuilds hiddenMenus.
        List<BaseMenu> baseMenuList = loadMenuList();
        List authList = localMenuModel.getAuthList();
        List moreList = localMenuModel.getMoreList();
        List commonList = localMenuModel.getCommonList();
        List hiddenList = localMenuModel.getHidenList();
        List<BaseMenu> delete = new ArrayList<>();
        List<BaseMenu> insert = new ArrayList<>();
        if (authList != null && baseMenuList != null){
            for (BaseMenu menu :
                    baseMenuList) {
                //更新和添加
                int indexOf = authList.indexOf(menu);
                // Each list is matched by BaseMenu.equals, and the matching saved entry gets the
                // current icon entry names and display name.
                if (indexOf >= 0){
                    BaseMenu baseMenu = (BaseMenu) authList.get(indexOf);
                    baseMenu.setIconName(menu.getIconName());
                    baseMenu.setSmallIconName(menu.getSmallIconName());
                    baseMenu.setOtherName(menu.getOtherName());
                }
                if (moreList != null){
                    int index = moreList.indexOf(menu);
                    if (index >= 0){
                        BaseMenu baseMenu = (BaseMenu) moreList.get(index);
                        baseMenu.setIconName(menu.getIconName());
                        baseMenu.setSmallIconName(menu.getSmallIconName());
                        baseMenu.setOtherName(menu.getOtherName());
                    }
                }
                if (commonList != null){
                    int index = commonList.indexOf(menu);
                    if (index >= 0){
                        BaseMenu baseMenu = (BaseMenu) commonList.get(index);
                        baseMenu.setIconName(menu.getIconName());
                        baseMenu.setSmallIconName(menu.getSmallIconName());
                        baseMenu.setOtherName(menu.getOtherName());
                    }
                }
                if (hiddenList != null){
                    int index = hiddenList.indexOf(menu);
                    if (index >= 0){
                        BaseMenu baseMenu = (BaseMenu) hiddenList.get(index);
                        baseMenu.setIconName(menu.getIconName());
                        baseMenu.setSmallIconName(menu.getSmallIconName());
                        baseMenu.setOtherName(menu.getOtherName());
                    }
                }
            }
            //更新authList
            insert.addAll(baseMenuList);
            // insert is the fresh list minus the saved authList; e.g. fresh [A,B,D] against saved
            // [A,B,C] gives [D], which is appended to both authList and moreList.
            insert.removeAll(authList);
            authList.addAll(insert);
            //更新moreList
            moreList.addAll(insert);
            //删除无用的
            for (BaseMenu menu :
                    (List<BaseMenu>) authList) {
                // Saved menus absent from the fresh list are deleted: continuing the example, C
                // leaves authList and whichever of the more, common and hidden lists hold it.
                if (baseMenuList.indexOf(menu) < 0){
                    delete.add(menu);
                }
            }
            authList.removeAll(delete);
            for (BaseMenu menu :
                    delete) {
                if (moreList != null && moreList.indexOf(menu) >= 0){
                    moreList.remove(menu);
                }
                if (commonList != null && commonList.indexOf(menu) >= 0){
                    commonList.remove(menu);
                }
                if (hiddenList != null && hiddenList.indexOf(menu) >= 0){
                    hiddenList.remove(menu);
                }
            }
        }
        // The migrated layout is saved, even when a null authList skipped every change above.
        applyMenuModel(localMenuModel);
    }
}
