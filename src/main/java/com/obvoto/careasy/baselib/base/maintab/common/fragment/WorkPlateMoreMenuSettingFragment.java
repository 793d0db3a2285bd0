/*
 * Lets the user move workbench menus between a shown list and a hidden list, for one menu section
 * picked by menuType. onCreate picks a menu manager and loads its model, and initView binds one
 * recycler per list. A tap on an item in either list moves it to the other adapter.
 * updateMenuStatus then mirrors the move in the model's hidden and more lists, and saveMenus
 * persists it. Both adapters share menuChanged, which records that at least one move happened.
 */
package com.obvoto.careasy.baselib.base.maintab.common.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.MenuSettingShowAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.SettingMenuHiddenAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.maintab.common.model.MenuManager;
import com.obvoto.careasy.baselib.base.maintab.common.model.RentWorkPlateMenuManager;
import com.obvoto.careasy.baselib.base.maintab.common.model.WorkPlateMenuManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作版块更多--】更多设置(菜单设置)
 */
public class WorkPlateMoreMenuSettingFragment extends BaseFragment {
    /**
     * 0 shows the car-business list, 1 the business-manager list and 2 the more list; it also
     * filters hidden entries (0 keeps CAR_BUSINESS, any other value keeps BUSINESS_MANAGER).
     */
    private int menuType;
    private MenuManager menuManager;
    private RecyclerView showMenuRecycler;
    private RecyclerView hiddenMenuRecycler;
    /**
     * Taken straight from the manager's model; moreMenus and hiddenMenus are likewise the model's
     * own lists, so updateMenuStatus edits what saveMenus writes.
     */
    private List<BaseMenu> showMenus;
    private List<BaseMenu> moreMenus;
    private List<BaseMenu> hiddenMenus;
    private MenuSettingShowAdapter showMenuAdapter;
    private SettingMenuHiddenAdapter hiddenMenuAdapter;

    private  String firstArg;
    private  String secondArg;

    /**
     * Set on the first move in either direction and never cleared here, so isMenuChanged tells a
     * host whether anything moved while this fragment lived.
     */
    private  boolean menuChanged = false;

    public boolean isMenuChanged(){
        return menuChanged;
    }


    public WorkPlateMoreMenuSettingFragment() {
    }


    /**
     * Only "menutype" is stored, so in onCreate param1 and param2 fall back to "" and menuType
     * takes the given value.
     */
    public static WorkPlateMoreMenuSettingFragment newInstance(int menuType) {
        WorkPlateMoreMenuSettingFragment fragment = new WorkPlateMoreMenuSettingFragment();
        Bundle args = new Bundle();
        args.putInt("menutype", menuType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1", "");
            secondArg = getArguments().getString("param2", "");
            menuType = getArguments().getInt("menutype",0);
        }
        // Both managers extend MenuManager, so the rest of the fragment works the same whichever
        // is chosen.
        if(CommonUtils.isWorkPlateVersion()){
            menuManager =  new WorkPlateMenuManager(getContext());
        } else {
            menuManager =  new RentWorkPlateMenuManager(getContext());
        }
        // Loading in onCreate, before any view exists, puts the model in place before the setup
        // methods call getMenuModel.
        menuManager.loadMenus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.car_easy_work_plate_more_menu_setting_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    protected void initView() {
        bindViews(getView());
        // The shown list is set up first and the hidden list second. Each adapter's click listener
        // writes into the other adapter, so both must exist before the first tap.
        setupShowMenus(menuType);
        setupHiddenMenus(menuType);
    }

    private void bindViews(View view){
        showMenuRecycler = view.findViewById(R.id.show_menu_recycler);
        hiddenMenuRecycler = view.findViewById(R.id.hidden_menu_recycler);
    }

    private void setupHiddenMenus(int menuType){
        if(menuManager.getMenuModel() == null){
            return;
        }
        // A missing hidden list is replaced by an empty list stored back in the model, so
        // hiddenMenus and the model share one list.
        if(menuManager.getMenuModel().getHidenList() == null){
            menuManager.getMenuModel().setHidenList(new ArrayList<BaseMenu>());
        }
        hiddenMenus = menuManager.getMenuModel().getHidenList();
        // This filtered list is separate from hiddenMenus, so removing an item from
        // hiddenMenuAdapter does not shrink hiddenMenus; updateMenuStatus does that.
        List<BaseMenu> menus = new ArrayList<>();
        for(BaseMenu menu : hiddenMenus){
            if(menuType == 0){
                if(MenuManager.MenuType.CAR_BUSINESS == menuManager.getMenuType(menu.getName())){
                    menus.add(menu);
                }
            }else{
                if(MenuManager.MenuType.BUSINESS_MANAGER == menuManager.getMenuType(menu.getName())){
                    menus.add(menu);
                }
            }
        }
        hiddenMenuAdapter = new SettingMenuHiddenAdapter(menus);
        hiddenMenuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rejects positions outside the adapter's current range, such as -1 for a row that
                // is no longer bound.
                if(position >= 0 && position < hiddenMenuAdapter.getItemCount()){
                    menuChanged = true;
                    BaseMenu menu = hiddenMenuAdapter.getItem(position);
                    hiddenMenuAdapter.remove(position);
                    // The contains check keeps the menu from appearing twice in the shown list.
                    if(!showMenuAdapter.getData().contains(menu)){
                        menu.setShowStatus(true);
                        showMenuAdapter.addData(menu);
                    }
                    // Whatever menuType is, a restored menu is appended to the model's more list
                    // and taken out of its hidden list.
                    updateMenuStatus(menu,true);
                    if(menuManager != null){
                        menuManager.saveMenus();
                    }
                }
            }
        });

        hiddenMenuRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 0.3dp above and below each row, converted to pixels for the device density.
                outRect.top = DensityUtils.dip2px(getContext(), 0.3f);
                outRect.bottom = DensityUtils.dip2px(getContext(), 0.3f);
            }
        });

        hiddenMenuRecycler.setAdapter(hiddenMenuAdapter);
    }

    private void setupShowMenus(int menuType){
        if(menuManager.getMenuModel() == null){
            return;
        }
        if(menuManager.getMenuModel().getMoreList() == null){
            menuManager.getMenuModel().setMoreList(new ArrayList<BaseMenu>());
        }
        // A missing more list is first replaced by an empty one stored in the model, so moreMenus
        // always refers to the model's list.
        moreMenus = menuManager.getMenuModel().getMoreList();
        if(menuType == 0){
            showMenus = menuManager.getMenuModel().getCarBusinessList();

        }else if(menuType == 1) {
            showMenus =menuManager.getMenuModel().getBusinessManagerList();
        }else if(menuType == 2){
            // For type 2, showMenus and moreMenus are the same list, so hiding an item here also
            // goes through moreMenus.remove in updateMenuStatus.
            showMenus = menuManager.getMenuModel().getMoreList();
        }

        showMenuAdapter = new MenuSettingShowAdapter(showMenus);
        showMenuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(position >= 0 && position < showMenuAdapter.getItemCount()){
                    menuChanged = true;
                    BaseMenu menu = showMenuAdapter.getItem(position);
                    showMenuAdapter.remove(position);
                    // Mirrors the hidden-to-shown path: the menu is flagged hidden, added to the
                    // hidden adapter once, then recorded in the model and saved.
                    if(!hiddenMenuAdapter.getData().contains(menu)){
                        menu.setShowStatus(false);
                        hiddenMenuAdapter.addData(menu);
                    }
                    updateMenuStatus(menu,false);
                    if(menuManager != null){
                        menuManager.saveMenus();
                    }
                }
            }
        });

        showMenuRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtils.dip2px(getContext(), 0.3f);
                outRect.bottom = DensityUtils.dip2px(getContext(), 0.3f);
            }
        });

        showMenuRecycler.setAdapter(showMenuAdapter);

    }

    /**
     * Keeps the model lists matching a move. For isShow false, the menu is added to hiddenMenus if
     * absent and removed from moreMenus. For true, it is added to moreMenus if absent and removed
     * from hiddenMenus. The contains checks make a repeated call add nothing twice.
     */
    private void updateMenuStatus(BaseMenu menu,boolean isShow){
        if(!isShow){
            if(!hiddenMenus.contains(menu)){
                menu.setShowStatus(false);
                hiddenMenus.add(menu);
            }
            if(moreMenus.contains(menu)){
                moreMenus.remove(menu);
            }
        }else{
            if(!moreMenus.contains(menu)){
                menu.setShowStatus(true);
                moreMenus.add(menu);
            }
            if(hiddenMenus.contains(menu)){
                hiddenMenus.remove(menu);
            }

        }
    }

}
