/*
 * Builds the rental workbench menu set from role flags kept in SharedPreferences, and caches both
 * the flags and the resulting layout as Gson JSON in a per-user preferences file. onContextReady
 * reads the flags into a WorkPlateAuthBean, lets refreshMenus patch a layout cached under an older
 * version stamp, then compares the bean with the saved one to set permissionsChanged. loadMenuList
 * turns the three parallel resource arrays into BaseMenu entries, keeping the permitted ones and
 * recording the rest in unavailableMenus by display name. applyMenus splits the permitted list
 * into common, more and hidden groups, either keeping the cached order or laying the groups out
 * fresh. applyMenuModel and saveMenus write the model under "rent_menu_model".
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
 * @description 租赁工作台菜单管理
 */

public class RentWorkPlateMenuManager extends MenuManager {

    /**是否是驾驶员**/
    private String isDriver;
    /**是否是审核人员**/
    private String	isCheck;
    /**是否是调度人员**/
    private String	isDiaodu;
    /**是否是主管人员**/
    private String 	isMajor;
    /**是否显示考勤菜单**/
    private String isShowAttendance;
    /**是否显示培训中心**/
    private String isShowTrainingColumn;
    /**是否录入加油信息的权限**/
    private String isOilCheck;
    /**是否是维修车辆管理员**/
    private String maintenanceCarManager;
    /**是否是审核人**/
    private String maintenanceAuditor;
    /**是否是审批人**/
    private String maintenanceApprover;
    /**一键报修的维修单接口是否启用**/
    private String oneKeyRepairAndMaintainSwitch;
    /**是否有报销审核的权限**/
    private String isReimbursementCheck;
    /**是否有维修人的权限**/
    private String isRepairBider;

    /**
     * Assistant role flag. "YES" opens every role-gated menu in loadMenuList except attendance,
     * training, key cabinet and line drawing.
     */
    private String isAssistant;

    /**
     * Car assistant flag. "YES" adds fuel entry, repair, warnings, vehicle status, vehicle
     * registration, vehicle statistics and bus management.
     */
    private String isCarAssistant;

    /**
     * Driver assistant flag. "YES" adds fuel entry, repair, driver status and vehicle
     * registration.
     */
    private String isDriverAssistant;

    /**
     * Settlement assistant flag. "YES" adds the handover audit, customer settlement and invoice
     * management menus.
     */
    private String isSettlementAssistant;
    /**是否有业务管理员的身份**/
    private String isBusinessManager;

    /**租赁的权限**/
    private WorkPlateAuthBean authBean;
    /**没有权限的菜单**/
    private Map<String,BaseMenu> unavailableMenus = new HashMap<>();


    /**
     * Small icon for each menu. loadMenuList reads this array, largeIconIds and menuTitleIds with
     * the same index i, so all three must keep the same length and order (29 entries each).
     * Otherwise a menu shows another menu's icon, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] smallIconIds = {R.drawable.car_easy_drivingtasks,//任务
            R.drawable.car_easy_examinationapproval,//审验
            R.drawable.car_easy_dispatchtruck,//调度车辆
            R.drawable.car_easy_vehicledeliveryaudit,//交车审核
            R.drawable.car_easy_vehicleregistration,//车辆登记
            R.drawable.car_easy_earlywarning_new,//预警
            R.drawable.car_easy_vehiclestatus,//车辆状态
            R.drawable.car_easy_drivermission,//驾驶员状态
            R.drawable.car_easy_servicenetwork,//服务网点
            R.drawable.car_easy_menu_allocation,//调拨
            R.drawable.car_easy_train,//培训
            R.drawable.car_easy_oil,//加油录入
            R.drawable.car_easy_maintenance,//维修
            R.drawable.car_easy_achievement,//业绩
            R.drawable.car_easy_checkworkattendance,//考勤
            R.drawable.car_easy_driver_expense_setup,//报销
            R.drawable.car_easy_vehiclestatistics,//车辆统计
            R.drawable.car_easy_actual_timebus_setup,//实时公交
            R.drawable.car_easy_driver_managebus_setup,//公交管理
            R.drawable.car_easy_client_message_setup,//客户信息
            R.drawable.car_easy_client_order_setup,//客户用车单
            R.drawable.car_easy_key_ark_small,//钥匙柜
            R.drawable.car_easy_client_paybill_setup,//客户结账
            R.drawable.car_easy_invoice_manage_setup,//发票管理
            R.drawable.car_easy_chargingpile,//充电桩
            R.drawable.car_easy_parkingcar_work,//驻车
            R.drawable.car_easy_drawroute_small,//路线画线
            R.drawable.car_easy_checkcar_setup,//交接车小工作台
            R.drawable.car_easy_selfscheduling_worktable, // 自助调度小工作台
            };
    /**
     * Large icon at the same index as smallIconIds and menuTitleIds. Each BaseMenu stores only the
     * drawable's resource entry name, so the cached JSON refers to icons by name and not by the
     * generated resource id.
     */
    private static final int[] largeIconIds = {R.drawable.car_easy_drivingtasks_large,//任务
            R.drawable.car_easy_examinationapproval_large,//审验
            R.drawable.car_easy_dispatchtruck_large,//调度车辆
            R.drawable.car_easy_vehicledeliveryaudit_large,//交车审核
            R.drawable.car_easy_vehicleregistration_large,//车辆登记
            R.drawable.car_easy_earlywarning_new_large,//预警
            R.drawable.car_easy_vehiclestatus_large,//车辆状态
            R.drawable.car_easy_drivermission_large,//驾驶员状态
            R.drawable.car_easy_servicenetwork_large,//服务网点
            R.drawable.car_easy_menu_allocation_large,//调拨
            R.drawable.car_easy_train_large,//培训
            R.drawable.car_easy_oil_large,//加油录入
            R.drawable.car_easy_maintenance_large,//维修
            R.drawable.car_easy_achievement_large,//业绩
            R.drawable.car_easy_checkworkattendance_large,//考勤

            R.drawable.car_easy_driver_expense_large,//报销
            R.drawable.car_easy_vehiclestatistics_large,//车辆统计
            R.drawable.car_easy_actual_timebus_large,//实时公交
            R.drawable.car_easy_driver_managebus_large,//公交管理
            R.drawable.car_easy_client_message,//客户信息
            R.drawable.car_easy_client_order,//客户用车单
            R.drawable.car_easy_key_ark_big,//钥匙柜
            R.drawable.car_easy_client_paybill,//客户结账
            R.drawable.car_easy_invoice_manage,//发票管理
            R.drawable.car_easy_chargingpile,//充电桩
            R.drawable.car_easy_parkingcar_work,//驻车
            R.drawable.car_easy_drawroute_worktable_large,//路线画线
            R.drawable.car_easy_checkcar_worktable,//交接车大工作台
            R.drawable.car_easy_selfscheduling_worktable // 自助调度大工作台
            };


    /**
     * Titles that drive loadMenuList. The position of a title becomes the BaseMenu id, and menus
     * cached in "rent_menu_model" keep the id they were built with, so reordering or inserting
     * entries shifts ids relative to existing caches.
     */
    public static final int[] menuTitleIds = {R.string.menu_driver_task,
            R.string.menu_verify,
            R.string.menu_order_dispatch,
            R.string.menu_jiaocheshenhe,
            R.string.menu_car_registration,
            R.string.menu_warninginfo,
            R.string.menu_car_status,
            R.string.menu_driver_status,
            R.string.menu_servicepoint,
            R.string.menu_diaobo_manager,
            R.string.menu_train,
            R.string.menu_add_oil,
            R.string.menu_fix,
            R.string.menu_performance,
            R.string.menu_attendance,
            R.string.menu_driver_reimbursement,
            R.string.menu_car_statistics,
            R.string.menu_real_time_line,
            R.string.menu_bus_management,
            R.string.menu_customer_info,
            R.string.menu_customer_billing,
            R.string.menu_keycabinet,
            R.string.menu_customer_settlement,
            R.string.menu_invoice_management,
            R.string.menu_charging_pile,
            R.string.menu_parking,
            R.string.menu_line_draw,
            R.string.menu_vehicle_inspection,
            R.string.menu_shortself,
            };

    /**
     * 获取缓存的租赁权限
     */
    @Override
    public Object getConfig() {
        // Returns a freshly parsed copy of the saved permission bean, or null if saveAuthBean has
        // never run for the current user.
        return initCarBusinessNames();
    }

    public RentWorkPlateMenuManager(Context context) {
        super(context);
    }

    /**
     * Role flags come from the shared "user_info_car" store, where a missing key becomes "", which
     * no check treats as granted. The line-drawing flag comes from the per-user store, where a
     * missing key becomes "NO". oldBean is read before anything is written, so it holds the
     * previous session's bean and is the baseline for the change check at the end.
     */
    @Override
    protected void onContextReady(Context context) {
        SharedPreferences preferences = CommonUtils.getSharedPreferences(context.getApplicationContext(), "user_info_car");
        WorkPlateAuthBean oldBean = initCarBusinessNames();
        isDriver = preferences.getString("isdriver","");
        isCheck = preferences.getString("ischeck","");
        isDiaodu = preferences.getString("isdiaodu","");
        isMajor = preferences.getString("ismajor","");
        isShowAttendance = preferences.getString("isShowAttendance","");
        isShowTrainingColumn = preferences.getString("isShowTrainingColumn","");
        isOilCheck = preferences.getString("isOilCheck","");
        maintenanceCarManager = preferences.getString("maintenanceCarManager","");
        maintenanceAuditor = preferences.getString("maintenanceAuditor","");
        maintenanceApprover = preferences.getString("maintenanceApprover","");
        isRepairBider = preferences.getString("isRepairBider","");
        oneKeyRepairAndMaintainSwitch = preferences.getString("oneKeyRepairAndMaintainSwitch","");
        isReimbursementCheck = preferences.getString("isReimbursementCheck","");
        String trainingModuleName = preferences.getString("appTrainingModuleName","");
        isAssistant = preferences.getString("isAssistant","");
        isCarAssistant = preferences.getString("isCarAssistant","");
        isDriverAssistant = preferences.getString("isDriverAssistant","");
        isSettlementAssistant = preferences.getString("isSettlementAssistant","");
        isBusinessManager = preferences.getString("isBusinessManager","");
        //路线画线权限
        String lineDrawPower = getPreferences().getString("hasLineDrawPower", "NO");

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
        authBean.setIsReimbursementCheck(isReimbursementCheck);
        authBean.setmIsRepairBider(isRepairBider);
        // These values are fixed on every start. Because SeeDiaoBo is always "YES", the transfer
        // menu in loadMenuList depends only on isDiaodu, isMajor and isAssistant.
        authBean.setIsHaveCarCompile("NO");
        authBean.setEnableAppMeetingFeature("NO");
        authBean.setAppTrainingModuleName(trainingModuleName);
        authBean.setSeeDiaoBo("YES");
        // This stamp must be changed together with the literal checked in refreshMenus. If the two
        // differ, every cache saved with the new stamp looks outdated and is patched again on each
        // start.
        authBean.setVersion("9.6");
        authBean.setHasLineDrawPower(lineDrawPower);
        authBean.setIsAssistant(isAssistant);
        authBean.setIsCarAssistant(isCarAssistant);
        authBean.setIsDriverAssistant(isDriverAssistant);
        authBean.setIsSettlementAssistant(isSettlementAssistant);
        authBean.setIsBusinessManager(isBusinessManager);
        //没去更新工作台的权限，检查是否版本更新
        refreshMenus();
        // When the permissions are unchanged, permissionsChanged is set to false, and applyMenus
        // then keeps the stored ordering. When they differ, the new bean is saved and the layout is rebuilt
        // from the permission rules.
        if (authBean.equals(oldBean)) {
            permissionsChanged = false;
        }else {
            //更新权限
            saveAuthBean(authBean);
            // This branch is also taken on the first run, when oldBean is null, since equals(null)
            // is false under the Object.equals contract. apply() in saveAuthBean writes to disk in
            // the background.
            permissionsChanged = true;
        }
    }

    @Override
    public SharedPreferences getPreferences() {
        // Resolves the per-user store: the user id read from "user_info_car" becomes the
        // preferences file name. Each logged-in user therefore has separate "rent_auth",
        // "rent_menu_model" and "hasLineDrawPower" entries, and the id is re-read on every call.
        SharedPreferences sp = CommonUtils.getSharedPreferences(context.getApplicationContext(),"user_info_car");
        String userId = sp.getString("userid","");
        return context.getSharedPreferences(userId, Context.MODE_PRIVATE);
    }

    public WorkPlateAuthBean initCarBusinessNames() {
        // Parses "rent_auth" with Gson on every call, so each caller gets an independent object.
        // An absent or empty entry yields null, not a default bean.
        String json = getPreferences().getString("rent_auth","");
        if (TextUtils.isEmpty(json)){
            return null;
        }else {
            Gson gson = new Gson();
            return gson.fromJson(json,WorkPlateAuthBean.class);
        }
    }
    /**
     * 保存租赁的权限
     * @param authBean 租赁的权限
     */
    public void saveAuthBean(WorkPlateAuthBean authBean){
        // Overwrites "rent_auth". apply() updates the in-memory preferences at once and commits to
        // disk later, so a following initCarBusinessNames already sees the new bean.
        Gson gson = new Gson();
        String json = gson.toJson(authBean);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("rent_auth",json);
        editor.apply();
    }
    /**
     * 新建菜单的时候，应用租赁的权限
     * @param list 菜单列表
     */

    @Override
    protected void applyMenus(List list) {
        // list is treated as the permitted menus: it becomes authList, and any entry of it missing
        // from the cached groups is appended to more. loadLocalMenuModel also copies the cache
        // into this.menuModel as a side effect; the value returned here is the parsed copy. Either
        // branch ends by replacing this.menuModel and persisting it.
        WorkPlateMenuModel menuModel = loadLocalMenuModel();
        List<BaseMenu> moreList = new ArrayList<>();
        List<BaseMenu> commonList = new ArrayList<>();
        List<BaseMenu> hidenList = new ArrayList<>();
        ArrayList<BaseMenu> carBusinessList = new ArrayList<>();
        ArrayList<BaseMenu> businessManagerList = new ArrayList<>();
        //本地有菜单缓存并且权限没有变化的时候，沿用缓存中的菜单排序
        if (menuModel != null && !permissionsChanged) {
            //菜单有修改，使用旧的菜单排序，更新文字信息

            //显示在常用中的消息
            for (BaseMenu menu:menuModel.getCommonList()){
                //当旧菜单中租赁没有该菜单权限的时候，我们不能显示
                if (!unavailableMenus.containsValue(menu)){
                    // Cached entries are matched against unavailableMenus by BaseMenu equality,
                    // not by key. Permissions can be unchanged while menus still become
                    // unavailable: the key cabinet, handover and inspection menus follow
                    // CommonUtils.isKeyCabinetEnabled(), which is not part of the bean.
                    commonList.add(menu);
                }
                //培训菜单有自定义名称，要使用新权限中的培训名称
                if (context.getString(R.string.menu_train).equals(menu.getName())) {
                    // The training title is compared as text in the current locale. When the entry
                    // is found in list, the cached entry takes the module name that loadMenuList
                    // set. This runs even for an entry filtered out above, and a miss (index -1)
                    // leaves the cached name as it is.
                    int index = list.indexOf(menu);
                    if (index >= 0) {
                        BaseMenu authMenu = (BaseMenu) list.get(index);
                        menu.setOtherName(authMenu.getOtherName());
                    }
                }
            }
            //显示在其他按钮中的消息
            for (BaseMenu menu:menuModel.getHidenList()){
                // Hidden entries are filtered and renamed like the common ones but are never
                // classified.
                if (!unavailableMenus.containsValue(menu)){
                    hidenList.add(menu);
                }
                //培训菜单有自定义名称，要使用新权限中的培训名称
                if (context.getString(R.string.menu_train).equals(menu.getName())) {
                    int index = list.indexOf(menu);
                    if (index >= 0) {
                        BaseMenu authMenu = (BaseMenu) list.get(index);
                        menu.setOtherName(authMenu.getOtherName());
                    }
                }
            }
            //显示在更多中的消息
            for (BaseMenu menu: menuModel.getMoreList()){
                if (!unavailableMenus.containsValue(menu)){
                    // Only entries kept in more are sorted into the car-business and
                    // business-manager lists. Both lists are rebuilt here, not taken from the
                    // cache.
                    moreList.add(menu);
                    //车务或者业务管理
                    classifyMenu(carBusinessList, businessManagerList, menu);
                }
                if (context.getString(R.string.menu_train).equals(menu.getName())) {
                    int index = list.indexOf(menu);
                    if (index >= 0) {
                        BaseMenu authMenu = (BaseMenu) list.get(index);
                        menu.setOtherName(authMenu.getOtherName());
                    }
                }
            }
            //将新权限中有的，并且没有放在常用和隐藏列表中的添加到更多列表中
            List<BaseMenu> moreAddMenuList = new ArrayList<>();
            // Example: with list [A,B,C,D], cached common [A], hidden [B] and more [C],
            // moreAddMenuList becomes [C,D]. C is already in more, so only D is appended at the
            // end and classified. removeAll and contains both rely on BaseMenu.equals.
            moreAddMenuList.addAll(list);
            moreAddMenuList.removeAll(commonList);
            moreAddMenuList.removeAll(hidenList);
            for (BaseMenu menu:moreAddMenuList){
                if (!moreList.contains(menu)){
                    moreList.add(menu);
                    classifyMenu(carBusinessList, businessManagerList, menu);
                }
            }
            //初始化工作台模型
            this.menuModel = new WorkPlateMenuModel();
            // The rebuilt model stays in this.menuModel for saveMenus and is written to
            // "rent_menu_model" through applyMenuModel.
            this.menuModel.setAuthList(list);
            this.menuModel.setCommonList(commonList);
            this.menuModel.setMoreList(moreList);
            this.menuModel.setBusinessManagerList(businessManagerList);
            this.menuModel.setCarBusinessList(carBusinessList);
            this.menuModel.setHidenList(hidenList);
            applyMenuModel(this.menuModel);
        }else {
            //没租赁的菜单，开始定义新的菜单
            int moreSmallIndex = 0;
            int normalSmallIndex = 0;

            for (Object object:list){
                BaseMenu baseMenu = (BaseMenu) object;
                // Entries whose show status is off go to the hidden group before any role check
                // and use up no position.
                if(!baseMenu.isShowStatus()) {
                    hidenList.add(baseMenu);
                    continue;
                }
                //常用显示任务的条件
                if (context.getString(R.string.menu_driver_task).equals(baseMenu.getName())
                        && ("YES".equals(authBean.getIsDriver())||"YES".equals(authBean.getIsAssistant()))){
                    // These four common-area conditions repeat the ones in loadMenuList. When list
                    // comes from loadMenuList with the same authBean, these four menus always land
                    // in common.
                    baseMenu.setPosition(normalSmallIndex);
                    commonList.add(baseMenu);
                }
                //常用显示审验的条件
                else if (context.getString(R.string.menu_verify).equals(baseMenu.getName())
                        && ("YES".equals(authBean.getIsCheck())||"YES".equals(authBean.getIsMajorStr())||"YES".equals(authBean.getIsReimbursementCheck())||"YES".equals(authBean.getIsAssistant()))) {
                    baseMenu.setPosition(normalSmallIndex);
                    commonList.add(baseMenu);
                }
                //常用显示调度的条件
                else if (context.getString(R.string.menu_order_dispatch).equals(baseMenu.getName())
                        && ("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsAssistant()))) {
                    baseMenu.setPosition(normalSmallIndex);
                    commonList.add(baseMenu);
                }
                //常用显示交接车的条件
                else if (context.getString(R.string.menu_jiaocheshenhe).equals(baseMenu.getName())
                        && ("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsAssistant())||"YES".equals(authBean.getIsSettlementAssistant()))) {
                    baseMenu.setPosition(normalSmallIndex);
                    commonList.add(baseMenu);
                }
                //其余菜单放到更多中
                else{
                    // Example with only isDriver and isDiaodu set and every entry shown: task,
                    // dispatch and handover audit take common positions 0, 1 and 2. Vehicle
                    // registration, warnings, vehicle status and the rest take more positions 0,
                    // 1, 2, … in title order.
                    baseMenu.setPosition(moreSmallIndex);
                    moreList.add(baseMenu);
                    //车务或者业务管理
                    classifyMenu(carBusinessList, businessManagerList, baseMenu);
                    moreSmallIndex++;
                    // continue skips the common counter, so a more entry never advances
                    // normalSmallIndex.
                    continue;
                }
                normalSmallIndex++;
            }
            //初始化工作台模型
            this.menuModel = new WorkPlateMenuModel();
            this.menuModel.setAuthList(list);
            this.menuModel.setCommonList(commonList);
            this.menuModel.setMoreList(moreList);
            this.menuModel.setBusinessManagerList(businessManagerList);
            this.menuModel.setCarBusinessList(carBusinessList);
            this.menuModel.setHidenList(hidenList);
            applyMenuModel(this.menuModel);
        }
    }

    /**
     * 分类菜单
     * @param carBusinessList 车务菜单
     * @param businessManagerList 业务管理员菜单
     * @param baseMenu 平贴菜单
     */
    private void classifyMenu(List<BaseMenu> carBusinessList, List<BaseMenu> businessManagerList, BaseMenu baseMenu) {
        // The type is looked up by display name through the inherited getMenuType. A menu of
        // neither type stays only in the more list.
        if (getMenuType(baseMenu.getName()) == MenuManager.MenuType.CAR_BUSINESS){
            //车务菜单
            carBusinessList.add(baseMenu);
        }else if (getMenuType(baseMenu.getName()) == MenuManager.MenuType.BUSINESS_MANAGER){
            businessManagerList.add(baseMenu);
        }
    }

    /**
     * 加载新的菜单列表
     * 备注：
     * 1.没有权限的菜单加入到没有权限的菜单表中
     * @return 菜单列表
     */
    @Override
    protected List<BaseMenu> loadMenuList() {
        // Rebuilds the whole catalogue on each call and clears unavailableMenus first, so the map
        // reflects only the current authBean. authBean must already be set, because the role
        // branches read it.
        List<BaseMenu> list = new ArrayList<>();
        unavailableMenus.clear();
        for (int i = 0; i < menuTitleIds.length; i++) {
            String menuName = context.getString(menuTitleIds[i]);
            // getResourceEntryName stores the drawable's name, such as "car_easy_drivingtasks".
            // Cached menus therefore stay valid when resource ids are regenerated between builds.
            String iconName = context.getResources().getResourceEntryName(largeIconIds[i]);
            String smalliconName = context.getResources().getResourceEntryName(smallIconIds[i]);
            //固定的工作台ID：工作台ID + 名称 + 大图标名 + 小图标名
            BaseMenu baseMenu = new BaseMenu(i, menuName, iconName, smalliconName);
            //常用显示任务的条件
            if (context.getString(R.string.menu_driver_task).equals(menuName)) {
                // Every branch either adds the menu to the returned list or records it in
                // unavailableMenus under its display name. Each title ends up in exactly one of
                // the two.
                if ("YES".equals(authBean.getIsDriver())||"YES".equals(authBean.getIsAssistant())){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //常用显示审验的条件
            else if (context.getString(R.string.menu_verify).equals(menuName)) {
                if ("YES".equals(authBean.getIsCheck())||"YES".equals(authBean.getIsMajorStr())||"YES".equals(authBean.getIsReimbursementCheck())||"YES".equals(authBean.getIsAssistant())){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //常用显示调度的条件
            else if (context.getString(R.string.menu_order_dispatch).equals(menuName)) {
                if ("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsAssistant())){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //常用显示交接车的条件
            else if (context.getString(R.string.menu_jiaocheshenhe).equals(menuName)) {
                if ("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsAssistant())||"YES".equals(authBean.getIsSettlementAssistant())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示加油录入的条件
            else if (context.getString(R.string.menu_add_oil).equals(menuName)) {
                // Fuel entry is offered if any one of five flags is "YES": driver, fuel check,
                // assistant, car assistant or driver assistant.
                if ("YES".equals(authBean.getIsDriver())||"YES".equals(authBean.getIsOilCheck())||"YES".equals(authBean.getIsAssistant()) ||
                        "YES".equals(authBean.getIsCarAssistant()) ||
                        "YES".equals(authBean.getIsDriverAssistant())){
                    list.add(baseMenu);
                }
                else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示维修的条件
            else if (context.getString(R.string.menu_fix).equals(menuName)) {
                // The one-key repair switch overrides every role: when it is "YES", the repair
                // menu is withheld even from drivers.
                if("YES".equals(authBean.getOneKeyRepairAndMaintainSwitch())){
                    unavailableMenus.put(menuName,baseMenu);
                }else {
                    // Drivers get repair directly. Everyone else needs the approver, auditor,
                    // vehicle manager or repairer flag, or one of the three assistant flags.
                    if("YES".equals(authBean.getIsDriver())){
                        list.add(baseMenu);
                    }else{
                        if ("YES".equals(authBean.getMaintenanceApprover())||"YES".equals(authBean.getMaintenanceAuditor()) ||
                                ("YES".equals(authBean.getMaintenanceCarManager()) ||("YES".equals(authBean.getmIsRepairBider())))||
                                ("YES".equals(authBean.getIsAssistant())||"YES".equals(authBean.getIsCarAssistant()) ||
                                        "YES".equals(authBean.getIsDriverAssistant()))){
                            list.add(baseMenu);
                        }else{
                            unavailableMenus.put(menuName,baseMenu);
                        }
                    }
                }
            }
            //更多显示业绩的条件
            else if (context.getString(R.string.menu_performance).equals(menuName)) {
                if ("YES".equals(authBean.getIsDriver())||"YES".equals(authBean.getIsAssistant())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示预警的条件
            else if (context.getString(R.string.menu_warninginfo).equals(menuName)) {
                if("YES".equals(authBean.getIsDiaodu()) || "YES".equals(authBean.getIsMajorStr())
                        || "YES".equals(authBean.getIsAssistant()) || "YES".equals(authBean.getIsCarAssistant())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示调拨的条件
            else if (context.getString(R.string.menu_diaobo_manager).equals(menuName)) {
                // The grouping is (isDiaodu && seeDiaoBo) || isMajor || isAssistant, so a
                // dispatcher also needs seeDiaoBo, while a supervisor or assistant does not.
                if (("YES".equals(authBean.getIsDiaodu())&&"YES".equals(authBean.getSeeDiaoBo())) || "YES".equals(authBean.getIsMajorStr())
                        || "YES".equals(authBean.getIsAssistant())
                        ){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示车辆状态的条件
            else if (context.getString(R.string.menu_car_status).equals(menuName)) {
                if ("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsAssistant())||"YES".equals(authBean.getIsCarAssistant())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示驾驶员状态的条件
            else if (context.getString(R.string.menu_driver_status).equals(menuName)) {
                if ("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsAssistant())||"YES".equals(authBean.getIsDriverAssistant())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示考勤的条件
            else if (context.getString(R.string.menu_attendance).equals(menuName)) {
                // Attendance ignores every role, the assistant flags included; only
                // isShowAttendance decides.
                if ("YES".equals(authBean.getIsShowAttendance())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }

            //更多显示培训的条件
            else if (context.getString(R.string.menu_train).equals(menuName)) {
                if ("YES".equals(authBean.getIsShowTrainingColumn())){

                    // When JsonUtils.isEmpty reports no custom module name, the default training
                    // title is used as otherName. otherName is therefore always set when the
                    // training menu is offered, and applyMenus copies it into cached entries.
                    String trainingModuleName = authBean.getAppTrainingModuleName();
                    if (JsonUtils.isEmpty(trainingModuleName)){
                        baseMenu.setOtherName(context.getString(R.string.menu_train));
                        list.add(baseMenu);
                    }else {
                        baseMenu.setOtherName(trainingModuleName);
                        list.add(baseMenu);
                    }
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示服务网点的条件
            else if (context.getString(R.string.menu_servicepoint).equals(menuName)) {
                if ("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsAssistant())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示车辆登记的条件
            else if (context.getString(R.string.menu_car_registration).equals(menuName)) {
                if ("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsAssistant())
                        ||"YES".equals(authBean.getIsDriverAssistant())
                        ||"YES".equals(authBean.getIsCarAssistant())
                        ||"YES".equals(authBean.getIsBusinessManager())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示报销的条件
            else if (context.getString(R.string.menu_driver_reimbursement).equals(menuName)) {
                if ("YES".equals(authBean.getIsDriver())|| "YES".equals(authBean.getIsMajorStr())
                        || "YES".equals(authBean.getIsAssistant())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示车辆统计的条件
            else if (context.getString(R.string.menu_car_statistics).equals(menuName)) {
                if ("YES".equals(authBean.getIsDiaodu())|| "YES".equals(authBean.getIsMajorStr())
                        || "YES".equals(authBean.getIsAssistant()) || "YES".equals(authBean.getIsCarAssistant())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示公交管理的条件
            else if (context.getString(R.string.menu_bus_management).equals(menuName)) {
                if ("YES".equals(authBean.getIsMajorStr()) || "YES".equals(authBean.getIsAssistant())
                        || "YES".equals(authBean.getIsCarAssistant())){
                    list.add(baseMenu);
                }else{
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示实时线路的条件
            else if (context.getString(R.string.menu_real_time_line).equals(menuName)) {
                if ("YES".equals(authBean.getIsMajorStr())|| "YES".equals(authBean.getIsAssistant())){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示客户信息的条件
            else if (context.getString(R.string.menu_customer_info).equals(menuName)) {
                if ("YES".equals(authBean.getIsAssistant())||"YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsBusinessManager())){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示客户用车单的条件
            else if (context.getString(R.string.menu_customer_billing).equals(menuName)) {
                if ("YES".equals(authBean.getIsAssistant())||"YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsBusinessManager())){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示客户结账的条件
            else if (context.getString(R.string.menu_customer_settlement).equals(menuName)) {
                if ("YES".equals(authBean.getIsAssistant())||"YES".equals(authBean.getIsBusinessManager())
                        ||"YES".equals(authBean.getIsSettlementAssistant())||"YES".equals(authBean.getIsDiaodu())){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示发票管理的条件
            else if (context.getString(R.string.menu_invoice_management).equals(menuName)) {
                if ("YES".equals(authBean.getIsAssistant())||"YES".equals(authBean.getIsBusinessManager())
                        ||"YES".equals(authBean.getIsSettlementAssistant())||"YES".equals(authBean.getIsDiaodu())){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示钥匙柜的条件
            else if (context.getString(R.string.menu_keycabinet).equals(menuName)) {
                // The key cabinet needs both CommonUtils.isKeyCabinetEnabled() and the supervisor
                // flag. The two workbench menus below require the cabinet to be off, so they never
                // appear together with it.
                if ((CommonUtils.isKeyCabinetEnabled())&&(("YES".equals(authBean.getIsMajorStr())))){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示路线画线的条件
            else if (context.getString(R.string.menu_line_draw).equals(menuName)) {
                // Line drawing is the only menu driven by the per-user "hasLineDrawPower" entry,
                // which is "NO" when absent.
                if ("YES".equals(authBean.getHasLineDrawPower())){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示交接车小工作台的条件
            else if (context.getString(R.string.menu_shortself).equals(menuName)) {
                // Offered for this title only while the key cabinet is off, and only with isDiaodu
                // or isAssistant.
                if (!CommonUtils.isKeyCabinetEnabled()&&(("YES".equals(authBean.getIsDiaodu())||"YES".equals(authBean.getIsAssistant())))){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            //更多显示车辆验车小工作台的条件
            else if (context.getString(R.string.menu_vehicle_inspection).equals(menuName)) {
                if (!CommonUtils.isKeyCabinetEnabled()&&(("YES".equals(authBean.getIsDriver())||"YES".equals(authBean.getIsAssistant())))){
                    list.add(baseMenu);
                }else {
                    unavailableMenus.put(menuName,baseMenu);
                }
            }
            else {
                // Titles without a branch above, the charging pile and parking entries, fall here
                // and are never offered.
                unavailableMenus.put(menuName,baseMenu);
            }
        }
        // The returned list keeps menuTitleIds order, which the fresh layout in applyMenus turns
        // into positions.
        return list;
    }

    /**
     * 显示新的工作台菜单列表
     * @param menuModel 菜单管理类
     */
    @Override
    protected void applyMenuModel(WorkPlateMenuModel menuModel) {
        // Persists the given model without touching this.menuModel. applyMenus assigns
        // this.menuModel before calling; refreshMenus passes the parsed cache it has patched.
        Gson gson = new Gson();
        String json = gson.toJson(menuModel);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("rent_menu_model",json);
        editor.apply();
    }

    /**
     * 保存菜单
     */
    @Override
    public void saveMenus() {
        // Uses the same key and format as applyMenuModel but always writes this.menuModel. A null
        // model means nothing has been loaded or built yet, so nothing is written.
        if (menuModel == null){
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(menuModel);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("rent_menu_model",json);
        editor.apply();
    }

    /**
     * 载入本地的工作台信息
     * @return 工作台信息
     */
    @Override
    public WorkPlateMenuModel loadLocalMenuModel() {
        // Returns null when no layout is cached. As a side effect it keeps this.menuModel in step
        // with the cache: it adopts the parsed model when this.menuModel is unset, and refills its
        // lists when it is set.
        String json = getPreferences().getString("rent_menu_model","");
        if (TextUtils.isEmpty(json)){
            return null;
        }
        Gson gson = new Gson();
        WorkPlateMenuModel menuModel = gson.fromJson(json,WorkPlateMenuModel.class);
        // Gson can still return null for non-empty text such as the JSON literal null. In that
        // case an empty model with all six lists is created so later code can read its lists.
        if (this.menuModel == null){
            //菜单管理类还没有初始化
            if (menuModel != null){
                this.menuModel = menuModel;
            }else{
                this.menuModel = new WorkPlateMenuModel();
                this.menuModel.setHidenList(new ArrayList<BaseMenu>());
                this.menuModel.setMoreList(new ArrayList<BaseMenu>());
                this.menuModel.setCommonList(new ArrayList<BaseMenu>());
                this.menuModel.setAuthList(new ArrayList());
                this.menuModel.setCarBusinessList(new ArrayList<BaseMenu>());
                this.menuModel.setBusinessManagerList(new ArrayList<BaseMenu>());
            }
        }else if (menuModel != null){
            //菜单管理类已经存在，赋新值
            this.menuModel.getMoreList().clear();
            this.menuModel.getMoreList().addAll(menuModel.getMoreList());
            this.menuModel.getCommonList().clear();
            this.menuModel.getCommonList().addAll(menuModel.getCommonList());
            this.menuModel.getHidenList().clear();
            this.menuModel.getHidenList().addAll(menuModel.getHidenList());
            this.menuModel.getAuthList().clear();
            this.menuModel.getAuthList().addAll(menuModel.getAuthList());
            this.menuModel.getCarBusinessList().clear();
            this.menuModel.getCarBusinessList().addAll(menuModel.getCarBusinessList());
            this.menuModel.getBusinessManagerList().clear();
            this.menuModel.getBusinessManagerList().addAll(menuModel.getBusinessManagerList());
        }
        // The parsed model is returned, not this.menuModel. It can be null even though
        // this.menuModel was just given empty lists.
        return menuModel;
    }

    /**
     * 刷新菜单的文字、图片信息
     */
    @Override
    protected void refreshMenus() {
        // Patches a layout cached under another version stamp. Icon names and other names are
        // copied from the current catalogue onto matching cached entries, new menus are appended
        // to authList and more, and menus missing from the catalogue are dropped. Nothing happens
        // without a saved bean, or when its stamp is already "9.6".
        WorkPlateAuthBean oldBean = initCarBusinessNames();
        if (oldBean != null && !"9.6".equals(oldBean.getVersion())){
            //旧缓存存在，并且版本更新了，没有去刷新工作台图片、文字
            WorkPlateMenuModel menuModel = loadLocalMenuModel();
            if (menuModel != null){
                //存在旧的菜单缓存模型
                List<BaseMenu> list = loadMenuList();
                List authList = menuModel.getAuthList();
                List moreList = menuModel.getMoreList();
                List<BaseMenu> commonList = menuModel.getCommonList();
                List<BaseMenu> hidenList = menuModel.getHidenList();
                List<BaseMenu> deleteList = new ArrayList<>();
                List<BaseMenu> insertList = new ArrayList<>();
                if (authList != null && list != null){
                    //旧缓存的单位权限列表中的菜单刷新图片、文字
                    for (BaseMenu loadBaseMenu : list){
                        //刷新本地缓存中租赁的权限
                        int index = authList.indexOf(loadBaseMenu);
                        if (index >= 0){
                            BaseMenu baseMenu = (BaseMenu) authList.get(index);
                            baseMenu.setIconName(loadBaseMenu.getIconName());
                            baseMenu.setSmallIconName(loadBaseMenu.getSmallIconName());
                            baseMenu.setOtherName(loadBaseMenu.getOtherName());
                        }
                        //刷新本地缓存的更多菜单
                        if (moreList != null){
                            int moreIndex = moreList.indexOf(loadBaseMenu);
                            if (moreIndex >= 0){
                                BaseMenu moreBaseMenu = (BaseMenu) moreList.get(moreIndex);
                                moreBaseMenu.setIconName(loadBaseMenu.getIconName());
                                moreBaseMenu.setSmallIconName(loadBaseMenu.getSmallIconName());
                                moreBaseMenu.setOtherName(loadBaseMenu.getOtherName());
                            }
                        }

                        //刷新本地缓存的常用
                        if (commonList != null){
                            int normalIndex = commonList.indexOf(loadBaseMenu);
                            if (normalIndex >= 0){
                                BaseMenu normalBaseMenu = commonList.get(normalIndex);
                                normalBaseMenu.setIconName(loadBaseMenu.getIconName());
                                normalBaseMenu.setSmallIconName(loadBaseMenu.getSmallIconName());
                                normalBaseMenu.setOtherName(loadBaseMenu.getOtherName());
                            }
                        }
                        //刷新本地缓存的隐藏菜单
                        if (hidenList != null){
                            int normalIndex = hidenList.indexOf(loadBaseMenu);
                            if (normalIndex >= 0){
                                BaseMenu normalBaseMenu = hidenList.get(normalIndex);
                                normalBaseMenu.setIconName(loadBaseMenu.getIconName());
                                normalBaseMenu.setSmallIconName(loadBaseMenu.getSmallIconName());
                                normalBaseMenu.setOtherName(loadBaseMenu.getOtherName());
                            }
                        }
                    }
                    // Example: a cached authList [A,B,C] and a catalogue [B,C,D] give insertList
                    // [D], which is appended to authList and more. A then goes into deleteList and
                    // is removed from each of authList, more, common and hidden that holds it. The
                    // car-business and business-manager lists are not adjusted here.
                    insertList.addAll(list);
                    insertList.removeAll(authList);
                    authList.addAll(insertList);
                    moreList.addAll(insertList);
                    //去除旧缓存的权限中，旧新权限中不存在的菜单
                    for (Object object : authList){
                        BaseMenu baseMenu = (BaseMenu) object;
                        if (list.indexOf(baseMenu) < 0){
                            deleteList.add(baseMenu);
                        }
                    }
                    authList.removeAll(deleteList);
                    for (BaseMenu baseMenu : deleteList){
                        if (moreList != null && moreList.indexOf(baseMenu) >= 0){
                            moreList.remove(baseMenu);
                        }
                        if (commonList != null && commonList.indexOf(baseMenu) >= 0){
                            commonList.remove(baseMenu);
                        }
                        if (hidenList != null && hidenList.indexOf(baseMenu) >= 0){
                            hidenList.remove(baseMenu);
                        }
                    }
                }
                // The patched parsed model is written back, so the next loadLocalMenuModel, in
                // applyMenus, reads the updated layout.
                applyMenuModel(menuModel);
            }
        }
    }

}
