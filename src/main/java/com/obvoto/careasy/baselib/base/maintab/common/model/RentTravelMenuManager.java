/*
 * Decides which travel menu entries a user may see and lays them out into a home (common) list, a
 * more list and a hidden list. Both the permission snapshot and the layout are saved as Gson JSON
 * in a preferences file named by the user id. onContextReady turns flags from the user_info_car
 * preferences into a TravelMenuAuthBean held in a field, runs refreshMenus to migrate a layout
 * saved under an older auth version, then compares against the stored bean to record whether
 * permissions changed. loadMenuList builds one BaseMenu per title from two parallel resource
 * arrays and splits them into authorised menus and the unavailableMenus map. applyMenus places the
 * authorised ones, with at most two on the home list, and respects a cached layout when one
 * exists. The authBean field must be set before loadMenuList runs, because several of its branches
 * read it without a null check.
 */
package com.obvoto.careasy.baselib.base.maintab.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.baseadapter.bean.TravelMenuAuthBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.WorkPlateMenuModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context, menuModel and permissionsChanged used below are not declared here, so they come
 * from MenuManager.
 */
public class RentTravelMenuManager extends MenuManager {
    //顺序必须在业务里添加一致
    private static final int[] iconResIds = {
            R.drawable.car_easy_transport_govern_ico,
            R.drawable.car_easy_transport_person_driving_ico,
            R.drawable.car_easy_transport_commuterbus_ico,
            R.drawable.car_easy_transport_driving_assis_ico,
            R.drawable.car_easy_transport_vocation_driving_ico,
            R.drawable.car_easy_transport_wanjia_ico,
            R.drawable.car_easy_transport_key_driving_ico,
            R.drawable.car_easy_transport_law_driving_ico,
            R.drawable.car_easy_transport_arran_driving_ico,
            R.drawable.car_easy_transport_patrol_driving_ico,
            R.drawable.car_easy_transport_gps_map_ico,
            R.drawable.car_easy_transport_bus_ico,
    };

    /**
     * loadMenuList and applyMenus resolve each title through the context and compare it as text,
     * so the branch a menu takes depends on its localized string, not on its index.
     */
    public static final int[] titleResIds = {
            R.string.menu_gongwu_travel,
            R.string.menu_personal_travel,
            R.string.menu_tsbanche,
            R.string.menu_travel_helper,
            R.string.menu_holiday_travel,
            R.string.menu_fu_pin,
            R.string.menu_one_key_travel,
            R.string.menu_one_key_law,
            R.string.menu_one_key_to_car,
            R.string.menu_one_key_patrol,
            R.string.menu_one_key_navi,
            R.string.menu_bus
    };

    /**
     * Keyed by localized title. It is rebuilt on every loadMenuList call, and applyMenus consults
     * its values to drop cached more and hidden entries that are no longer permitted.
     */
    private Map<String, BaseMenu> unavailableMenus = new HashMap<String, BaseMenu>();

    /**
     * The permission snapshot built in onContextReady; it stays null until then.
     */
    private TravelMenuAuthBean authBean;


    /**
     * Parses the stored auth bean afresh from preferences, or returns null when none has been
     * saved; it does not return the authBean field.
     */
    @Override
    public Object getConfig() {
        return initCarBusinessNames();
    }

    public RentTravelMenuManager(Context context) {
        super(context);
    }

    @Override
    protected void onContextReady(Context context) {
        // Permission flags are read from the shared user_info_car file, while the bean and the
        // layout are saved in the per-user file returned by getPreferences.
        SharedPreferences preferences = CommonUtils.getSharedPreferences(context.getApplicationContext(), "user_info_car");
        // Read before the new bean is saved, so it holds the snapshot saved in an earlier session
        // for the comparison below.
        TravelMenuAuthBean authBean = initCarBusinessNames();
        String isCanFuPin = preferences.getString("isCanFuPin", "NO");//是否可以拼车(是否可以发起拼车）
        String isLawDriver = preferences.getString("isLawDriver", "NO");//是否司法出行
        preferences.getString("isHasPatrolCheckCar", "NO");//是否有巡车功能
        String oneKeySendCarPermission = preferences.getString("oneKeySendCarPermission", "NO");//是否有一键派车权限
        preferences.getString("holidaysCarReportPermission", "NO");//是否有假日上报权限
        String showCommuterBusSwitch = preferences.getString("showCommuterBusSwitch", "NO");//是否显示通勤班车开关
        String oneKeyTripOutSwitch = preferences.getString("oneKeyTripOutSwitch", "NO");//是否显示开关
        String organId = preferences.getString("organid", "");
        // The field must be assigned before refreshMenus runs, because refreshMenus calls
        // loadMenuList, which dereferences it.
        this.authBean = new TravelMenuAuthBean();
        this.authBean.setIsCanFuPin(isCanFuPin);
        this.authBean.setIsLawDriver(isLawDriver);
        this.authBean.setIsHasPatrolCheckCar("NO");
        this.authBean.setIsOneKeySendCarPermission(oneKeySendCarPermission);
        this.authBean.setHolidaysCarReportPermission("NO");
        this.authBean.setShowCommuterBusSwitch(showCommuterBusSwitch);
        this.authBean.setOneKeyTripOutSwitch(oneKeyTripOutSwitch);
        // With YES set here, loadMenuList marks personal travel unavailable even for users with
        // car-use permission, unless CommonUtils.isPersonalTravelAlwaysShown() returns true.
        this.authBean.setIsHidesPersonalTravelFunctions("YES");//默认都隐藏功能
        this.authBean.setOrganId(organId);
        // refreshMenus treats any stored bean whose version differs from this string as an older
        // layout to migrate; once this bean is saved, later sessions skip that migration.
        this.authBean.setVersion("3.4");
        // This runs while the stored bean still has its old version, because saveAuth happens only
        // afterwards. Swapping the order would make the version check see 3.4 and skip the
        // migration.
        refreshMenus();
        // When the saved bean equals the freshly built one, permissionsChanged is false; when they
        // differ, or nothing was saved (null), the new bean is saved and permissionsChanged is
        // true.
        if (this.authBean.equals(authBean)) {
            permissionsChanged = false;
        } else {
            saveAuth(this.authBean);
            permissionsChanged = true;
        }
    }


    @Override
    public SharedPreferences getPreferences() {
        // Each user id gets its own preferences file, so the auth snapshot and the menu layout are
        // kept per user.
        String userId = CommonUtils.getSharedPreferences(context.getApplicationContext(), "user_info_car").getString("userid", "");
        return context.getSharedPreferences(userId, Context.MODE_PRIVATE);
    }

    public TravelMenuAuthBean initCarBusinessNames() {
        String travelAuthJson = getPreferences().getString("rent_travel_auth", "");
        // When nothing is saved the method returns null, and onContextReady then counts the
        // permissions as changed.
        if (TextUtils.isEmpty(travelAuthJson)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(travelAuthJson, TravelMenuAuthBean.class);
    }

    public void saveAuth(TravelMenuAuthBean menuAuth) {
        Gson gson = new Gson();
        String json = gson.toJson(menuAuth);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("rent_travel_auth", json);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read that follows sees the new JSON.
        editor.apply();
    }

    @Override
    protected void applyMenus(List menus) {
        // This is a separately parsed copy, so the edits made to it below leave the menuModel
        // field's lists untouched.
        WorkPlateMenuModel cacheMenuModel = loadLocalMenuModel();
        List<BaseMenu> mores = new ArrayList<BaseMenu>();
        List<BaseMenu> rights = new ArrayList<BaseMenu>();
        List<BaseMenu> hidenMenus = new ArrayList<BaseMenu>();
        if (cacheMenuModel != null) {
            //先获取所有权限
            for (BaseMenu menu : (List<BaseMenu>) menus) {
                // Only official travel, personal travel, commuter bus (for managers) and travel
                // helper can reach the home list, at most two of them, in menus order. Once two
                // are taken this loop adds nothing, and the rest reach the more list through the
                // set difference further down.
                if (rights.size() < 2) {
                    //如果有用车，则添加用车至首页，否则应该添加至更多
                    if (context.getString(R.string.menu_gongwu_travel).equals(menu.getName())
                            || context.getString(R.string.menu_personal_travel).equals(menu.getName())) {
                        // Removed from the cached more list so that copying that list into mores
                        // below does not list the menu a second time.
                        if (cacheMenuModel.getMoreList() != null && cacheMenuModel.getMoreList().contains(menu)) {
                            cacheMenuModel.getMoreList().remove(menu);
                        }
                        // A menu the user hid stays hidden and takes no home slot, which leaves
                        // room for the next candidate.
                        if (cacheMenuModel.getHidenList() != null && cacheMenuModel.getHidenList().contains(menu)) {
                            continue;
                        }
                        rights.add(menu);
                    } else if (context.getString(R.string.menu_tsbanche).equals(menu.getName())) {
                        // A non-manager's commuter bus entry is skipped here and lands in mores
                        // through the set difference below, unless it is hidden.
                        if (CommonUtils.isCommuterBusManager()) { //是否拥有通勤班车管理权限（车辆审批人身份）
                            if (cacheMenuModel.getMoreList() != null && cacheMenuModel.getMoreList().contains(menu)) {
                                cacheMenuModel.getMoreList().remove(menu);
                            }
                            if (cacheMenuModel.getHidenList() != null && cacheMenuModel.getHidenList().contains(menu)) {
                                continue;
                            }
                            rights.add(menu);
                        }
                    } else if (context.getString(R.string.menu_travel_helper).equals(menu.getName())) {
                        if (cacheMenuModel.getMoreList() != null && cacheMenuModel.getMoreList().contains(menu)) {
                            cacheMenuModel.getMoreList().remove(menu);
                        }
                        if (cacheMenuModel.getHidenList() != null && cacheMenuModel.getHidenList().contains(menu)) {
                            continue;
                        }
                        rights.add(menu);
                    }
                }
            }

            if (cacheMenuModel.getCommonList() != null) {
                cacheMenuModel.getCommonList().clear();
                cacheMenuModel.getCommonList().addAll(rights);
            }

            if (cacheMenuModel.getHidenList() != null) {
                for (BaseMenu hide : cacheMenuModel.getHidenList()) {
                    // Hidden entries whose menu is now unavailable are dropped; containsValue
                    // matches them by BaseMenu equality.
                    if (!unavailableMenus.containsValue(hide)) {
                        hidenMenus.add(hide);
                    }
                }
            }

            //然后添加进更多
            if (cacheMenuModel.getMoreList() != null) {
                for (BaseMenu menu : cacheMenuModel.getMoreList()) {
                    //如果不是unavailable里的menu,则更新保存
                    if (!unavailableMenus.containsValue(menu)) {
                        mores.add(menu);
                    }
                }
            }
            // Each authorised menu that is neither on the home list nor hidden, and not yet in
            // mores, is appended at the end. Example: a cached more list of [C] and menus [A, B,
            // C, D], with rights [A, B] and nothing hidden, gives mores [C, D].
            List list = new ArrayList();
            list.addAll(menus);
            list.removeAll(rights);
            list.removeAll(hidenMenus);
            for (BaseMenu menu : (List<BaseMenu>) list) {
                if (!mores.contains(menu)) {
                    mores.add(menu);
                }
            }
            // The new model replaces the field; applyMenuModel only writes it to preferences.
            menuModel = new WorkPlateMenuModel();
            menuModel.setAuthList(menus);
            menuModel.setCommonList(rights);
            menuModel.setMoreList(mores);
            menuModel.setHidenList(hidenMenus);
            applyMenuModel(menuModel);
        } else {
            // r_pos and h_pos number the home and more entries separately, each from 0. Example:
            // menus [official, commuter bus for a non-manager, travel helper, navigation, bus]
            // give home official 0 and helper 1, and more commuter bus 0, navigation 1 and bus 2.
            int r_pos = 0;
            int h_pos = 0;
            for (BaseMenu menu : (List<BaseMenu>) menus) {
                if (rights.size() < 2) {
                    //如果有用车，则添加用车至首页，否则应该添加至更多
                    if (context.getString(R.string.menu_gongwu_travel).equals(menu.getName())) {
                        menu.setPosition(r_pos);
                        rights.add(menu);
                        r_pos++;
                    } else if (context.getString(R.string.menu_personal_travel).equals(menu.getName())) {
                        menu.setPosition(r_pos);
                        rights.add(menu);
                        r_pos++;
                    } else if (context.getString(R.string.menu_tsbanche).equals(menu.getName())) {
                        if (CommonUtils.isCommuterBusManager()) { //是否拥有通勤班车管理权限（车辆审批人身份）
                            menu.setPosition(r_pos);
                            rights.add(menu);
                            r_pos++;
                        } else {
                            menu.setPosition(h_pos);
                            mores.add(menu);
                            h_pos++;
                        }
                    } else if (context.getString(R.string.menu_travel_helper).equals(menu.getName())) {
                        menu.setPosition(r_pos);
                        rights.add(menu);
                        r_pos++;
                    } else {
                        menu.setPosition(h_pos);
                        mores.add(menu);
                        h_pos++;
                    }
                } else {
                    //首页已满，其余添加至更多
                    menu.setPosition(h_pos);
                    mores.add(menu);
                    h_pos++;
                }
            }
            //刚开始hiden里面不存东西，所以不做处理
            menuModel = new WorkPlateMenuModel();
            menuModel.setAuthList(menus);
            menuModel.setCommonList(rights);
            menuModel.setMoreList(mores);
            menuModel.setHidenList(hidenMenus);
            applyMenuModel(menuModel);
        }
    }

    @Override
    protected List<BaseMenu> loadMenuList() {
        List<BaseMenu> menus = new ArrayList<BaseMenu>();
        // Cleared first so that a menu which has become available is no longer counted as
        // unavailable.
        unavailableMenus.clear();
        for (int i = 0; i < titleResIds.length; i++) {
            String title = context.getString(titleResIds[i]);
            // The resource entry name is stored rather than the id, and the same name serves as
            // both icon and small icon.
            String icon = context.getResources().getResourceEntryName(iconResIds[i]);
            String smallicon = context.getResources().getResourceEntryName(iconResIds[i]);
            BaseMenu menu = new BaseMenu(i, title, icon, smallicon);
            if (context.getString(R.string.menu_gongwu_travel).equals(title)) {//公务用车
                menus.add(menu); //默认都有此权限
            } else if (context.getString(R.string.menu_personal_travel).equals(title)) { //个人租车
                //判断是否有用车
                if (CommonUtils.isPersonalTravelAlwaysShown()) {
                    menus.add(menu);
                } else {
                    if (CommonUtils.hasCarUsePermission(context)) { //是否有用车
                        // With the YES that onContextReady sets, this branch always marks personal
                        // travel unavailable for the bean built there.
                        if ("YES".equals(authBean.getIsHidesPersonalTravelFunctions())) {
                            unavailableMenus.put(title, menu);
                        } else {
                            menus.add(menu);
                        }
                    } else { //无权限灰化
                        unavailableMenus.put(title, menu);
                    }
                }
            } else if (context.getString(R.string.menu_tsbanche).equals(title)) { //通勤班车
                if (CommonUtils.isCommuterBusManager()) { //车辆调度员
                    menus.add(menu);
                } else { //非车辆调度员
                    //判断管理员是否分配通勤班车功能
                    if ("YES".equals(authBean.getShowCommuterBusSwitch())) {
                        menus.add(menu);
                    } else { //无权限灰化
                        unavailableMenus.put(title, menu);
                    }
                }
            } else if (context.getString(R.string.menu_travel_helper).equals(title)) { //出行助手
                //公务出行助手默认展示
                menus.add(menu);
            } else if (context.getString(R.string.menu_holiday_travel).equals(title)) {//假日出行
                // Holiday travel is always unavailable, whatever the permission flags say.
                unavailableMenus.put(title, menu);
            } else if (context.getString(R.string.menu_fu_pin).equals(title)) { //拼车
                if ("YES".equals(authBean.getIsCanFuPin())) { //管理员是否进行拼车分配
                    menus.add(menu);
                } else { //无权限灰化
                    unavailableMenus.put(title, menu);
                }
            } else if (context.getString(R.string.menu_one_key_travel).equals(title)) {
                // Shown only when an organisation id is present and the switch reads NO, the
                // opposite sense to the YES checks used for the other items. The preference
                // default of NO therefore shows it to anyone who has an organisation id.
                if (!JsonUtils.isEmpty(authBean.getOrganId()) && "NO".equals(authBean.getOneKeyTripOutSwitch())) {
                    menus.add(menu);
                } else {
                    unavailableMenus.put(title, menu);
                }
            } else if (context.getString(R.string.menu_one_key_law).equals(title)) {
                if ("YES".equals(authBean.getIsLawDriver())) { //是否有法律出行的权限
                    menus.add(menu);
                } else { //无权限灰化
                    unavailableMenus.put(title, menu);
                }
            } else if (context.getString(R.string.menu_one_key_to_car).equals(title)) {
                if ("YES".equals(authBean.getIsOneKeySendCarPermission())) {
                    menus.add(menu);
                } else { //无权限灰化
                    unavailableMenus.put(title, menu);
                }
            } else if (context.getString(R.string.menu_one_key_patrol).equals(title)) {
                // Patrol is always unavailable, whatever the permission flags say.
                unavailableMenus.put(title, menu);
            } else if (context.getString(R.string.menu_one_key_navi).equals(title)) {
                menus.add(menu);
            } else if (context.getString(R.string.menu_bus).equals(title)) {
                menus.add(menu);
            } else {
                // A title that matches no branch is treated as unavailable.
                unavailableMenus.put(title, menu);
            }
        }

        return menus;
    }

    @Override
    protected void applyMenuModel(WorkPlateMenuModel menuModel) {
        Gson gson = new Gson();
        String menuModelJson = gson.toJson(menuModel);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("rent_travel_menu_model", menuModelJson);
        editor.apply();
    }

    @Override
    public void saveMenus() {
        // Nothing is written when no model has been built or loaded yet.
        if (menuModel == null) {
            return;
        }
        Gson gson = new Gson();
        String menuModelJson = gson.toJson(menuModel);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("rent_travel_menu_model", menuModelJson);
        editor.apply();
    }

    @Override
    public WorkPlateMenuModel loadLocalMenuModel() {
        String menuModelJson = getPreferences().getString("rent_travel_menu_model", "");
        if (TextUtils.isEmpty(menuModelJson)) {
            return null;
        }
        Gson gson = new Gson();
        WorkPlateMenuModel localMenuModel = gson.fromJson(menuModelJson, WorkPlateMenuModel.class);
        if (menuModel == null) {
            if (localMenuModel != null) {
                menuModel = localMenuModel;
            } else {
                // When Gson yields null from a non-empty string, the field gets an empty model
                // whose four lists are empty but present.
                menuModel = new WorkPlateMenuModel();
                menuModel.setHidenList(new ArrayList<BaseMenu>());
                menuModel.setMoreList(new ArrayList<BaseMenu>());
                menuModel.setCommonList(new ArrayList<BaseMenu>());
                menuModel.setAuthList(new ArrayList<BaseMenu>());
            }
        } else {
            if (localMenuModel != null) {
                // An existing field keeps its object and list instances, which are cleared and
                // refilled, so code holding those lists sees the stored contents. The field's four
                // lists and the stored ones must all be non-null here.
                menuModel.getMoreList().clear();
                menuModel.getMoreList().addAll(localMenuModel.getMoreList());
                menuModel.getCommonList().clear();
                menuModel.getCommonList().addAll(localMenuModel.getCommonList());
                menuModel.getHidenList().clear();
                menuModel.getHidenList().addAll(localMenuModel.getHidenList());
                menuModel.getAuthList().clear();
                menuModel.getAuthList().addAll(localMenuModel.getAuthList());
            }
        }
        // Callers get the freshly parsed copy, not the field.
        return localMenuModel;
    }

    @Override
    protected void refreshMenus() {
        // This is the stored bean, not the field, so it carries the version saved in an earlier
        // session; when nothing is stored, no migration runs.
        TravelMenuAuthBean authBean = initCarBusinessNames();
        if (authBean != null && !"3.4".equals(authBean.getVersion())) {
            WorkPlateMenuModel localMenuModel = loadLocalMenuModel();
            if (localMenuModel != null) {
                // Also rebuilds unavailableMenus as a side effect.
                List<BaseMenu> baseMenus = loadMenuList();
                List authList = localMenuModel.getAuthList();
                List moreList = localMenuModel.getMoreList();
                List commonList = localMenuModel.getCommonList();
                List hidenList = localMenuModel.getHidenList();
                List removeMenus = new ArrayList();
                List addMenus = new ArrayList();
                if (authList != null && baseMenus != null) {
                    // Copies the current icon, small icon and other name onto the matching stored
                    // entry in each of the four lists, found by indexOf (BaseMenu equality).
                    // Positions and list membership are left as they were.
                    for (BaseMenu baseMenu : baseMenus) {
                        int indexOf = authList.indexOf(baseMenu);
                        if (indexOf >= 0) {
                            BaseMenu authMenu = (BaseMenu) authList.get(indexOf);
                            authMenu.setIconName(baseMenu.getIconName());
                            authMenu.setSmallIconName(baseMenu.getSmallIconName());
                            authMenu.setOtherName(baseMenu.getOtherName());
                        }

                        if (moreList != null) {
                            int indexOf2 = moreList.indexOf(baseMenu);
                            if (indexOf2 >= 0) {
                                BaseMenu baseMenu2 = (BaseMenu) moreList.get(indexOf2);
                                baseMenu2.setIconName(baseMenu.getIconName());
                                baseMenu2.setSmallIconName(baseMenu.getSmallIconName());
                                baseMenu2.setOtherName(baseMenu.getOtherName());
                            }
                        }

                        if (commonList != null) {
                            int indexOf2 = commonList.indexOf(baseMenu);
                            if (indexOf2 >= 0) {
                                BaseMenu baseMenu2 = (BaseMenu) commonList.get(indexOf2);
                                baseMenu2.setIconName(baseMenu.getIconName());
                                baseMenu2.setSmallIconName(baseMenu.getSmallIconName());
                                baseMenu2.setOtherName(baseMenu.getOtherName());
                            }
                        }

                        if (hidenList != null) {
                            int indexOf2 = hidenList.indexOf(baseMenu);
                            if (indexOf2 >= 0) {
                                BaseMenu baseMenu2 = (BaseMenu) hidenList.get(indexOf2);
                                baseMenu2.setIconName(baseMenu.getIconName());
                                baseMenu2.setSmallIconName(baseMenu.getSmallIconName());
                                baseMenu2.setOtherName(baseMenu.getOtherName());
                            }
                        }

                    }

                    // Example: stored auth [A, B, X] and current [A, B, C] add C to the auth and
                    // more lists, then remove X from all four lists, leaving auth [A, B, C].
                    addMenus.addAll(baseMenus);
                    addMenus.removeAll(authList);
                    authList.addAll(addMenus);
                    moreList.addAll(addMenus);
                    // Stored auth entries missing from the current list are collected first and
                    // removed afterwards, because removing them while iterating authList would
                    // throw ConcurrentModificationException.
                    for (Object object : authList) {
                        int indexOf = baseMenus.indexOf(object);
                        if (indexOf < 0) {
                            removeMenus.add(object);
                        }
                    }
                    authList.removeAll(removeMenus);
                    for (Object object : removeMenus) {
                        if (moreList != null) {
                            int indexOf2 = moreList.indexOf(object);
                            if (indexOf2 >= 0) {
                                moreList.remove(object);
                            }
                        }

                        if (commonList != null) {
                            int indexOf2 = commonList.indexOf(object);
                            if (indexOf2 >= 0) {
                                commonList.remove(object);
                            }
                        }

                        if (hidenList != null) {
                            int indexOf2 = hidenList.indexOf(object);
                            if (indexOf2 >= 0) {
                                hidenList.remove(object);
                            }
                        }
                    }
                }
                // Runs whenever a stored model exists, so without an auth list the stored layout
                // is rewritten unchanged.
                applyMenuModel(localMenuModel);
            }
        }
    }
}
