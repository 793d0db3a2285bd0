package com.obvoto.careasy.baselib.base.maintab.common.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvoto.careasy.baselib.AppResources;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.baseadapter.bean.WorkPlateMenuModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *工作版块菜单管理
 */

public abstract class MenuManager<T> {


    /**
     * Localized names for car business menus. Each is resolved once per manager. menu_line_draw
     * appears twice, which only adds a duplicate string to carBusinessNames.
     */
    private static final int[] menuNameIds = {
            AppResources.StringRes.menu_driver_task,
            AppResources.StringRes.menu_verify,
            AppResources.StringRes.menu_order_dispatch,
            AppResources.StringRes.menu_jiaocheshenhe,
            AppResources.StringRes.menu_car_registration,
            AppResources.StringRes.menu_diaobo_manager,
            AppResources.StringRes.menu_train,
            AppResources.StringRes.menu_add_oil,
            AppResources.StringRes.menu_fix,
            AppResources.StringRes.menu_performance,
            AppResources.StringRes.menu_attendance,
            AppResources.StringRes.menu_driver_reimbursement,
            AppResources.StringRes.menu_keycabinet,
            AppResources.StringRes.menu_emergency,
            AppResources.StringRes.menu_one_key_to_car,
            AppResources.StringRes.menu_car_supplement,
            AppResources.StringRes.menu_line_draw,
            AppResources.StringRes.menu_vehicle_inspection,
            AppResources.StringRes.menu_line_draw,
            AppResources.StringRes.menu_shortself
    };

    public enum MenuType {
        CAR_BUSINESS,//车务
        BUSINESS_MANAGER,//公务管理
        MORE//更多
    }

    protected WorkPlateMenuModel menuModel;

    protected boolean useCache = true;

    protected List<String> carBusinessNames = new ArrayList<>();


    protected  Context context;

    public MenuManager(Context context){
        this.context = context;
        initCarBusinessNames();
    }

    /**
     * Needs context, so it runs in the constructor after context is assigned.
     */
    private void initCarBusinessNames(){
        carBusinessNames.clear();
        for(int i = 0 ; i < menuNameIds.length; ++i){
            carBusinessNames.add(context.getString(menuNameIds[i]));
        }
    }

    public WorkPlateMenuModel getMenuModel(){
        return menuModel;
    }

    /**
     * onContextReady runs first so a subclass can prepare before loading. When useCache is false
     * the local model is loaded and the return value is ignored. Otherwise the cached list goes
     * through applyMenus.
     */
    public void loadMenus(){
        onContextReady(context);
        if(!useCache){
            loadLocalMenuModel();
        }else{
            applyMenus(loadMenuList());
        }
    }

    /**
     * Matching is by display name, so it depends on the current locale's strings. Empty or null
     * names map to MORE. Any other name not in the car business list is BUSINESS_MANAGER.
     */
    public MenuType getMenuType(String name){
        if(!JsonUtils.isEmpty(name)){
            if(carBusinessNames.contains(name)){
                return MenuType.CAR_BUSINESS;
            }
            return MenuType.BUSINESS_MANAGER;
        }
        return MenuType.MORE;
    }

    protected abstract void onContextReady(Context context);

    protected abstract void applyMenuModel(WorkPlateMenuModel model);

    protected abstract void applyMenus(List<BaseMenu> menus);

    protected abstract List<BaseMenu> loadMenuList();

    public abstract WorkPlateMenuModel loadLocalMenuModel();

    public abstract void saveMenus();

    protected abstract void refreshMenus();

    public abstract T getConfig();

    public abstract SharedPreferences getPreferences();
}
