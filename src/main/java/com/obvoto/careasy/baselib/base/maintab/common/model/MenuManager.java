/*
 * Sorts workbench menus into sections by display name, and defines the load and save steps that
 * concrete managers supply. The constructor resolves a fixed set of string resources into
 * carBusinessNames, and getMenuType checks names against it. loadMenus runs onContextReady first,
 * then either loadLocalMenuModel or applyMenus(loadMenuList()), depending on permissionsChanged.
 * Subclasses fill menuModel, which callers read through getMenuModel.
 */
package com.obvoto.careasy.baselib.base.maintab.common.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvoto.careasy.R;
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
     * Resolved to text once, in the constructor. menu_line_draw appears twice, which only repeats
     * a name in carBusinessNames and does not change any contains result.
     */
    private static final int[] menuNameIds = {
            R.string.menu_driver_task,
            R.string.menu_verify,
            R.string.menu_order_dispatch,
            R.string.menu_jiaocheshenhe,
            R.string.menu_car_registration,
            R.string.menu_diaobo_manager,
            R.string.menu_train,
            R.string.menu_add_oil,
            R.string.menu_fix,
            R.string.menu_performance,
            R.string.menu_attendance,
            R.string.menu_driver_reimbursement,
            R.string.menu_keycabinet,
            R.string.menu_emergency,
            R.string.menu_one_key_to_car,
            R.string.menu_car_supplement,
            R.string.menu_line_draw,
            R.string.menu_vehicle_inspection,
            R.string.menu_line_draw,
            R.string.menu_shortself
    };

    public enum MenuType {
        CAR_BUSINESS,//车务
        BUSINESS_MANAGER,//公务管理
        MORE//更多
    }

    /**
     * Stays null until a subclass assigns it, so callers of getMenuModel check for null.
     */
    protected WorkPlateMenuModel menuModel;

    /**
     * Starts true, so loadMenus takes the applyMenus path unless a subclass clears this first.
     */
    protected boolean permissionsChanged = true;

    protected List<String> carBusinessNames = new ArrayList<>();


    protected  Context context;

    /**
     * The context is used right away to resolve resource strings, so it must be usable when the
     * manager is constructed.
     */
    public MenuManager(Context context){
        this.context = context;
        initCarBusinessNames();
    }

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
     * onContextReady runs first so a subclass can prepare before loading. When permissionsChanged
     * is false the local model is loaded and the return value is ignored. Otherwise the cached
     * list goes through applyMenus.
     */
    public void loadMenus(){
        onContextReady(context);
        // onContextReady runs just before this check, so a subclass can set permissionsChanged
        // there to choose the path for this load.
        if(!permissionsChanged){
            loadLocalMenuModel();
        }else{
            applyMenus(loadMenuList());
        }
    }

    /**
     * Example: the string of R.string.menu_fix gives CAR_BUSINESS, any other name
     * JsonUtils.isEmpty rejects gives BUSINESS_MANAGER, and a name it reports as empty gives MORE.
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
