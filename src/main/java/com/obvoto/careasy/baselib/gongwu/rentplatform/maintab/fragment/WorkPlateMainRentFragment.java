/*
 * Runs the rental work-plate tab: a banner carousel and a hot-event carousel at the top, a grid of
 * common menus, and a paged set of grouped menus whose entries carry count badges. Banners come
 * from the advertisement endpoint, using the module 2 entry, and fall back to built-in defaults;
 * menus come from a RentWorkPlateMenuManager and are split into common, more, car-business and
 * manager-business lists. On resume, pull-to-refresh or refreshData, count requests fill
 * markerNumberMap, keyed by menu display name, then refresh both list adapters and post EventBus
 * events that carry the same map to the paged menu fragments. Taps from the grid, or
 * MenuItemEvents from those fragments, are routed by matching the menu name against string
 * resources to the open* methods, which check login and often fetch organization settings before
 * navigating. EventBus registration lasts from onCreateView to onDestroyView, and initView and
 * initData need the inflated view to exist.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.maintab.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.WorkPlateMenuListAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.WorkPlateMenuTitleAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BannerBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BannerListBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.baseadapter.bean.HotBannerBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.TitleBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.WorkPlateAuthBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.WorkPlateMenuModel;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.maintab.common.activity.WorkPlateMenuManagerActivity;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MainMyCarCountEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MenuItemEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MenuWorkCarEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MenuWorkManagerEvent;
import com.obvoto.careasy.baselib.base.maintab.common.fragment.WorkPlateMenuFragment;
import com.obvoto.careasy.baselib.base.maintab.common.model.MenuManager;
import com.obvoto.careasy.baselib.base.maintab.common.model.RentWorkPlateMenuManager;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.H5SummaryActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.activity.WorktableSummaryActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.mainschdulebus.schdule.WebContentActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.SwitchOrganEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.BackToFieldController;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.OilApplyUtils;
import com.obvoto.careasy.baselib.library.utils.FormDataUtils;
import com.obvoto.careasy.baselib.library.utils.FormSubmitter;
import com.obvoto.careasy.baselib.view.viewimage.Animations.CustomSliderAnimation;
import com.obvoto.careasy.baselib.view.viewimage.Animations.SliderLayout;
import com.obvoto.careasy.baselib.view.viewimage.Indicators.PagerIndicator;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.BaseSliderView;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.LottieSliderView;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.TextSliderRoundView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作台 租车
 */

public class WorkPlateMainRentFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //订单数
    private String acceptCount;
    /**
     * Oil check and confirm counts from requestOilCounts, set to "0" when the server sends nothing
     * usable; they are passed to OilApplyUtils.startOilCheck when the oil menu is tapped, so they
     * are still null if the menu is tapped before the first oil response.
     */
    private String oilCheckCount;
    private String oilConfirmCount;
    /**
     * Reimbursement count from requestTaskCounts; it is added to the verify badge only when the
     * user has the reimbursement-check or major flag.
     */
    private String reimbursementCount;

    //登录状态 "true"/"false"
    private String loginStatus;

    /**
     * Created in initView through initDriverTaskController. openDriverTask refuses with a toast
     * while it is null, refreshMenus asks it to request its status, and navigateDriverTask picks a
     * screen from its status flag.
     */
    private BackToFieldController driverTaskHelper;

    //banner图
    private SliderLayout slider;
    private SliderLayout lottieSlider;
    private ProgressBar loadingBar;
    /**
     * Cache of the work-plate banners currently shown. loadBanners calls the network only while
     * this is null, and a SwitchOrganEvent clears it so the next load asks the server again.
     */
    private List<BannerBean> banners;
    /**
     * Parsed server reply with one entry per module; only the entry whose module is 2 feeds the
     * work-plate banners and hot-event banners.
     */
    private List<BannerListBean> bannerListItems;
    private LinearLayout summaryLayout;

    //更多菜单分组
    private RecyclerView titleRecycler;
    private View moreTipView;
    private ViewPager menuPager;
    private WorkPlateMenuTitleAdapter titleAdapter;
    /**
     * Built once in initMenuPager; refreshMenuTitles adds each one back to menuFragments only when
     * its menu list is non-empty.
     */
    private WorkPlateMenuFragment carMenuFragment;
    private WorkPlateMenuFragment managerMenuFragment;
    /**
     * Titles for the two menu groups, built in onCreate; index 0 is car business and index 1 is
     * manager business, matching the keys used in menuGroups.
     */
    private String[] menuTitles;
    private MenuPagerAdapter pagerAdapter;

    private SwipeRefreshLayout refreshLayout;

    private ImageView menuManagerImage;//编辑

    private RecyclerView commonUseRecycler;
    private ConstraintLayout commonLayout;
    private ConstraintLayout moreLayout;
    private ImageView moreMenuImage;
    private ImageView moreMenuImage1;

    private MenuManager menuManager;

    private WorkPlateAuthBean workPlateAuth;
    private WorkPlateMenuListAdapter commonMenuAdapter;
    private GridLayoutManager gridLayoutManager;
    private WorkPlateMenuListAdapter moreMenuAdapter;
    /**
     * Preference file "user_info_car", opened in onCreate. Login state, role flags and switches
     * used across this class are read from it, and several methods open the same file again for
     * ids.
     */
    private SharedPreferences userPrefs;
    /**
     * isDriverTour and isDriver are read only once in onCreate, so a change to these flags is seen
     * only after the fragment is created again.
     */
    private String isDriverTour;
    private String dispatchSwitch;
    private String isDriver;
    private String orderCount;
    private String restituteCount;
    private String dispatchCheckCount;
    private String checkCount;
    private String bidCount;

    /**
     * Filled in place by updateMenus with clear and addAll and then shown through
     * commonMenuAdapter, which was built with this list in initData; moreMenus is handled the same
     * way with moreMenuAdapter.
     */
    private List<BaseMenu> commonMenus = new ArrayList<>();
    private List<BaseMenu> moreMenus = new ArrayList<>();

    /**
     * Set in onResume when the count requests start and cleared in onPause, so the requests run at
     * most once per resume.
     */
    private boolean autoRefreshing = false;

    /**
     * Badge counts are kept as decimal strings and parsed with Integer.parseInt when they are
     * summed; they start at "0" so a sum made before any response still parses.
     */
    private String driverTaskCount = "0";
    private String waitCheckCount = "0";
    private String oilTotalCount = "0";
    /**
     * Badge count per menu, keyed by the localized menu name. The same instance goes to both list
     * adapters and into every MenuWorkCarEvent and MenuWorkManagerEvent, so one put here updates
     * every view that is notified afterwards.
     */
    private Map<String, Integer> markerNumberMap = new HashMap<>();
    /**
     * Pages for menuPager, rebuilt by refreshMenuTitles; pagerAdapter keeps its own list and
     * receives this one through setFragments.
     */
    private ArrayList<WorkPlateMenuFragment> menuFragments = new ArrayList<>();
    /**
     * One title per non-empty menu group, listed in the same order as menuFragments, so a title's
     * index equals its page index.
     */
    private List<TitleBean> titles = new ArrayList<>();
    /**
     * These two lists are the very objects stored in menuGroups at 0 and 1, so refilling them in
     * place also changes the group sizes that refreshMenuTitles checks.
     */
    private List<BaseMenu> carBusinessMenus = new ArrayList<>();
    private List<BaseMenu> managerBusinessMenus = new ArrayList<>();
    // 0 车管业务 1 管理业务
    private SparseArray<List<BaseMenu>> menuGroups = new SparseArray<>();

    /**
     * Keeps the title strip in step with swipes by marking only the title at the selected page.
     * This works because refreshMenuTitles adds titles and fragments under the same non-empty
     * conditions, so the indexes line up.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < titles.size(); i++) {
                titles.get(i).setSelected(i == position);
            }
            // The selected flags on the TitleBeans changed, so the whole strip is redrawn to move
            // the highlight.
            titleAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Handles taps in the common-menu grid. The menu's display name is compared with string
     * resources, so renaming a resource changes the routing; the chain mirrors onMenuClick.
     */
    private BaseQuickAdapter.OnItemClickListener commonMenuClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            BaseMenu menu = commonMenuAdapter.getMenu(position);
            if (menu == null) {
                return;
            }
            String name = menu.getName();
            // Login state is read fresh from preferences on every tap. When it is not "true" the
            // tap does nothing at all, and no login screen is opened from here.
            String isLogin = userPrefs.getString("islogin", "false");
            if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
                // Each branch calls the open* helper or ActivityNavigator entry for one menu; a
                // name that matches no resource falls through silently.
                if (getString(R.string.menu_driver_task).equals(name)) {
                    openDriverTask();
                } else if (getString(R.string.menu_verify).equals(name)) {
                    openVerify(isLogin);
                } else if (getString(R.string.menu_order_dispatch).equals(name)) {
                    openOrderDispatch();
                } else if (getString(R.string.menu_jiaocheshenhe).equals(name)) {
                    openReturnCarVerify();
                } else if (getString(R.string.menu_add_oil).equals(name)) {
                    OilApplyUtils.startOilCheck(getActivity(), oilCheckCount, oilConfirmCount, 1);
                } else if (getString(R.string.menu_fix).equals(name)) {
                    openRepair();
                } else if (getString(R.string.menu_performance).equals(name)) {
                    openPerformance();
                } else if (getString(R.string.menu_warninginfo).equals(name)) {
                    openWarningInfo();
                } else if (getString(R.string.menu_diaobo_manager).equals(name)) {
                    openTransferManager();
                } else if (getString(R.string.menu_car_status).equals(name)) {
                    openCarStatus();
                } else if (getString(R.string.menu_driver_status).equals(name)) {
                    openDriverStatus();
                } else if (getString(R.string.menu_attendance).equals(name)) {
                    openAttendance();
                } else if (getString(R.string.menu_train).equals(name)) {
                    openTrain();
                } else if (getString(R.string.menu_servicepoint).equals(name)) {
                    openServicePoint();
                } else if (getString(R.string.menu_car_registration).equals(name)) {
                    openCarRegistration();
                } else if (getString(R.string.menu_driver_reimbursement).equals(name)) {
                    openDriverReimbursement(isLogin);
                } else if (getString(R.string.menu_car_statistics).equals(name)) {
                    openCarStatistics(isLogin);
                } else if (getString(R.string.menu_bus_management).equals(name)) {
                    ActivityNavigator.getInstance().openBusManagementMain(getContext());
                } else if (getString(R.string.menu_real_time_line).equals(name)) {
                    ActivityNavigator.getInstance().openRealTimeLine(getContext());
                } else if (getString(R.string.menu_customer_info).equals(name)) {
                    ActivityNavigator.getInstance().openCustomManager(getActivity());
                } else if (getString(R.string.menu_customer_billing).equals(name)) {
                    ActivityNavigator.getInstance().openCustomOrderMain(getActivity());
                } else if (getString(R.string.menu_customer_settlement).equals(name)) {
                    ActivityNavigator.getInstance().openCustomerSettlementMain(getActivity());
                } else if (getString(R.string.menu_invoice_management).equals(name)) {
                    ActivityNavigator.getInstance().openInvoiceManagementList(getActivity());
                } else if (getString(R.string.menu_keycabinet).equals(name)) {
                    ActivityNavigator.getInstance().openKeyCabinetMain(getActivity());
                } else if (getString(R.string.menu_line_draw).equals(menu.getName())) {
                    openLineDraw(isLogin);
                } else if (getString(R.string.menu_vehicle_inspection).equals(menu.getName())) {
                    openVehicleInspection(isLogin);
                } else if (getString(R.string.menu_shortself).equals(menu.getName())) {
                    ActivityNavigator.getInstance().openShortSelfCheckMain(getActivity());
                }
            }
        }
    };

    /**
     * Taps in the more-menu list go through onMenuClick, which uses the same name-based routing as
     * the grid.
     */
    private BaseQuickAdapter.OnItemClickListener moreMenuClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            BaseMenu menu = moreMenuAdapter.getMenu(position);
            onMenuClick(menu);
        }
    };

    /**
     * Reads the role flags and creates the menu manager before any view exists, because initView,
     * initData and refreshMenus all use these values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All flags below come from the "user_info_car" preference file; a missing key yields the
        // given default, so an absent driver flag reads as an empty string and counts as not
        // "YES".
        userPrefs = CommonUtils.getPreferences(getActivity(), "user_info_car");
        isDriver = userPrefs.getString("isdriver", "");
        isDriverTour = userPrefs.getString("isDriverTour", "");
        dispatchSwitch = userPrefs.getString("", "");
        // The order of this array fixes the group indexes: 0 is car business and 1 is manager
        // business, matching the keys that updateMenus stores in menuGroups.
        menuTitles = new String[]{getString(R.string.work_plate_menu_carbusiness), getString(R.string.work_plate_menu_managerbusiness)};
        // Supplies menu config and menu lists; refreshMenus calls loadMenus on it before
        // updateMenus reads getConfig and getMenuModel.
        menuManager = new RentWorkPlateMenuManager(getContext());
    }


    /**
     * Inflates the layout, finds and sizes the banner area, registers for EventBus events and
     * starts loading banners. Registration here pairs with the unregister in onDestroyView;
     * EventBus rejects registering the same subscriber twice, so the two must stay matched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_work_plate_main_fragment, container, false);
        initViews(view);
        EventBus.getDefault().register(this);
        loadBanners();
        return view;
    }

    /**
     * Finds the two sliders and the loading bar, wires the summary row to
     * WorktableSummaryActivity, and resizes the header, back-to-field and hot-event containers to
     * heights computed from the screen.
     */
    public void initViews(View view) {
        /**
         * 广告
         * */
        slider = (SliderLayout) view.findViewById(R.id.slider);
        lottieSlider = (SliderLayout) view.findViewById(R.id.sliderLottie);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);

        //2019年重要数据汇总
        summaryLayout = (LinearLayout) view.findViewById(R.id.worktable_2019summary);
        // Tapping the summary row always opens WorktableSummaryActivity; no login or flag is
        // checked here.
        summaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WorktableSummaryActivity.class);
                startActivity(intent);
            }
        });
        // 重置banner 宽高
        RelativeLayout carEasyRentHeadLayout = (RelativeLayout) view.findViewById(R.id.car_easy_rent_head_layout);
        RelativeLayout backToTheFieldRelativeLayout = (RelativeLayout) view.findViewById(R.id.back_to_the_field_relative_layout);
        RelativeLayout hotEventLayout = (RelativeLayout) view.findViewById(R.id.car_easy_workplate_hotevent_layout);

        RelativeLayout.LayoutParams hotEventLayoutLayoutParams = (RelativeLayout.LayoutParams) hotEventLayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) carEasyRentHeadLayout.getLayoutParams();
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) backToTheFieldRelativeLayout.getLayoutParams();
        // The header and back-to-field containers get the same computed height, so they keep the
        // same size on every screen; the hot-event container uses a smaller ratio with the same
        // other arguments.
        layoutParams.height = CommonUtils.getScaledHeight(getActivity(), 32, 0.45731708F);
        layoutParams1.height = CommonUtils.getScaledHeight(getActivity(), 32, 0.45731708F);
        hotEventLayoutLayoutParams.height = CommonUtils.getScaledHeight(getActivity(), 32, 0.24390244F);
        carEasyRentHeadLayout.setLayoutParams(layoutParams);
        backToTheFieldRelativeLayout.setLayoutParams(layoutParams1);
        hotEventLayout.setLayoutParams(hotEventLayoutLayoutParams);
    }


    /**
     * Shows the cached banners if there are any; otherwise posts appPackageId, belongSource and
     * organId to the advertisement endpoint and builds both carousels from the reply. Every
     * failure path, whether the reply is null, the result is not "success" or parsing throws, ends
     * with the default banners and default hot banners, so the carousels are never left unbuilt
     * once a reply arrives.
     */
    public void loadBanners() {
        List<BannerBean> advertisement = banners;
        if (advertisement == null) {
            LogUtils.logJson("", "app page: " + ApiUrls.currentHost);
            SharedPreferences sharedPreferences = CommonUtils.getPreferences(getContext(), "user_info_car");
            String belongSource = sharedPreferences.getString("belongSource", "");
            String organId = sharedPreferences.getString("organid", "");
            Map params = new HashMap<>();
            params.put("appPackageId", ApiUrls.currentHost);
            params.put("belongSource", belongSource);
            params.put("organId", organId);
            // The loading bar is handed to the request task, which shows it while the request is
            // running.
            HttpRequestTask2 advertisementTask = new HttpRequestTask2(getActivity(), loadingBar);
            advertisementTask.setRequestType(1);
            advertisementTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                    // Clears the previous list before a new one is chosen; banners is then
                    // replaced by the server list or by defaults.
                    if (banners != null && banners.size() != 0) {
                        banners.clear();
                    }
                    try {
                        if (json != null) {
                            if ("success".equals((String) json.get("result"))) {
                                // Reads model.banners from the JSON string and turns it into
                                // BannerListBean items through a Gson TypeToken.
                                String bannersJson = JsonUtils.parseMap(json.get("model").toString()).get("banners").toString();
                                LogUtils.logJson("", "app page222: " + bannersJson);
                                TypeToken<List<BannerListBean>> token = new TypeToken<List<BannerListBean>>() {
                                };
                                bannerListItems = JsonUtils.fromJson(bannersJson, token);
                                boolean showHotEvent = false;
                                if (bannerListItems != null && bannerListItems.size() > 0) {
                                    // Takes the first entry whose module is 2 and stops there. For
                                    // a reply with modules [1, 2, 2] only the second item is used;
                                    // the same entry also supplies the hot-event banners.
                                    for (int i = 0; i < bannerListItems.size(); i++) {
                                        // module 2 为工作台
                                        if (bannerListItems.get(i).getModule() == 2) {
                                            banners = bannerListItems.get(i).getBanners();
                                            showHotBanners(bannerListItems.get(i).getActivityBanners());
                                            showHotEvent = true;
                                            break;
                                        }
                                    }
                                }
                                LogUtils.logJson("", "app page333: " + String.valueOf(banners));
                                // If module 2 is missing or has no banners, the built-in list from
                                // ApiUrls is used, so the banner slider is never built from an
                                // empty list.
                                if (banners == null || banners.size() == 0) {
                                    banners = defaultBanners();
                                }
                                showBanners(banners);
                                // A reply with no module 2 entry never reached showHotBanners in
                                // the loop, so the hot-event carousel is built here from the local
                                // defaults.
                                if (!showHotEvent) {
                                    showHotBanners(null);
                                }
                            } else {
                                // result is not "success": both carousels fall back to the
                                // defaults.
                                banners = defaultBanners();
                                showBanners(banners);
                                showHotBanners(null);
                            }
                        } else {
                            banners = defaultBanners();
                            showBanners(banners);
                            showHotBanners(null);
                        }
                    } catch (Exception e) {
                        // Any parse error, such as a missing model or banners key, is logged and
                        // handled like a failed reply.
                        e.printStackTrace();
                        banners = defaultBanners();
                        showBanners(banners);
                        showHotBanners(null);
                    }
                }
            });
            advertisementTask.execute(ApiUrls.advertisementUrl, params);
        } else {
            showBanners(advertisement);
        }
    }


    /**
     * A null or empty list means the hot-event carousel is built from the Lottie files bundled in
     * assets.
     */
    public void showHotBanners(List<HotBannerBean> hotBannerBeans) {
        if (hotBannerBeans != null && !hotBannerBeans.isEmpty()) {
            showLottieBanners(hotBannerBeans);
        } else {
            showLottieBanners(defaultHotBanners());
        }
    }

    private void showBanners(List<BannerBean> bannerBeans) {
        // Drops banners without a usable image URL; if none remain, the defaults are shown
        // instead, and the defaults are not filtered again.
        List<BannerBean> validBanners = filterBanners(bannerBeans);
        if (validBanners != null && validBanners.size() != 0) {
            buildBannerSlider(validBanners);
        } else {
            buildBannerSlider(defaultBanners());
        }
    }

    private void showLottieBanners(List<HotBannerBean> hotBannerBeans) {
        // Same pattern as showBanners, filtering on activityUrl; after filtering,
        // buildHotBannerSlider always gets a non-null list.
        List<HotBannerBean> validBanners = filterHotBanners(hotBannerBeans);
        if (validBanners != null && validBanners.size() != 0) {
            buildHotBannerSlider(validBanners);
        } else {
            buildHotBannerSlider(defaultHotBanners());
        }
    }

    /**
     * Menu taps posted by the paged menu fragments arrive here on the main thread. Only an
     * attached and visible instance reacts, so a hidden copy of this tab does not navigate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickMenuTypeItem(MenuItemEvent event) {
        if (event != null && isAdded() && isVisible()) {
            onMenuClick(event.getBaseMenu());
        }
    }

    /**
     * Creates the two group fragments and the pager adapter, and sets up the horizontal title
     * strip. The adapter starts with the empty menuFragments list; pages appear only after
     * refreshMenuTitles fills it and calls setFragments.
     */
    private void initMenuPager() {
        // Each fragment gets its group index, the shared group list and a reference to menuPager.
        carMenuFragment = WorkPlateMenuFragment.newInstance(0, (ArrayList) carBusinessMenus, menuPager);
        managerMenuFragment = WorkPlateMenuFragment.newInstance(1, (ArrayList) managerBusinessMenus, menuPager);
        pagerAdapter = new MenuPagerAdapter(getChildFragmentManager(), menuFragments);
        menuPager.setAdapter(pagerAdapter);
        // Removing the listener before adding it at the end keeps a second call of this method
        // from attaching it twice.
        menuPager.removeOnPageChangeListener(pageChangeListener);
        titleAdapter = new WorkPlateMenuTitleAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        titleRecycler.setLayoutManager(manager);
        titleRecycler.setAdapter(titleAdapter);
        // Puts 30dp of space to the right of every title.
        titleRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = DensityUtils.dp2px(getContext(), 30.0F);
            }
        });
        titleAdapter.setNewData(titles);
        menuPager.addOnPageChangeListener(pageChangeListener);
        // Tapping a title turns to the page at the same index, which onPageSelected then marks as
        // selected.
        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                menuPager.setCurrentItem(position);
            }
        });
    }

    /**
     * Rebuilds the titles and pages from the non-empty menu groups. With no group holding menus,
     * it shows the empty-tip view and hides the title strip and pager. Otherwise it makes one
     * title per non-empty group in array order, rebuilds menuFragments in the same order, and
     * posts each group's menus to its fragment.
     */
    private void refreshMenuTitles() {
        List<TitleBean> list = new ArrayList<>();
        for (int i = 0; i < menuTitles.length; i++) {
            // menuGroups.get returns a fresh empty list for an index never stored, so a group
            // updateMenus never filled counts as empty.
            if (menuGroups.get(i, new ArrayList<BaseMenu>()).size() > 0) {
                TitleBean bean = new TitleBean();
                bean.setTitle(menuTitles[i]);
                list.add(bean);
            }
        }
        // No group has menus: show the tip and the manager image, hide the strip and pager, and
        // leave titles and pages as they were.
        if (list.size() == 0) {
            moreTipView.setVisibility(View.VISIBLE);
            moreMenuImage.setVisibility(View.VISIBLE);
            titleRecycler.setVisibility(View.GONE);
            menuPager.setVisibility(View.GONE);
            return;
        }
        moreTipView.setVisibility(View.GONE);
        moreMenuImage.setVisibility(View.GONE);
        titleRecycler.setVisibility(View.VISIBLE);
        menuPager.setVisibility(View.VISIBLE);
        // The list from the counting loop is thrown away and rebuilt, this time with the selected
        // flags set.
        list.clear();
        for (int i = 0; i < menuTitles.length; i++) {
            if (menuGroups.get(i, new ArrayList<BaseMenu>()).size() > 0) {
                TitleBean bean = new TitleBean();
                // Only the title at array index 0 starts selected. With both groups present the
                // car-business title is highlighted, matching setCurrentItem(0) below.
                bean.setSelected(i == 0);
                bean.setTitle(menuTitles[i]);
                list.add(bean);
            }
        }
        titles.clear();
        titles.addAll(list);
        // With a single title the adapter is told to hide its selection indicator; with two it
        // shows it.
        if (titles.size() == 1) {
            titleAdapter.setSuppressIndicator(true);
        } else {
            titleAdapter.setSuppressIndicator(false);
        }
        if (menuPager != null) {
            // Emptying menuFragments and pushing the empty list makes the pager drop its old pages
            // before the new set is built.
            menuFragments.clear();
            pagerAdapter.setFragments(menuFragments);
            // Pages are added under the same size checks that created the titles, so titles.get(i)
            // and page i belong to the same group.
            if (carBusinessMenus.size() > 0) {
                menuFragments.add(carMenuFragment);
                // Each group fragment receives its menus through EventBus instead of a direct
                // call, on the event that matches its group.
                EventBus.getDefault().post(new MenuWorkCarEvent(carBusinessMenus));
            }
            if (managerBusinessMenus.size() > 0) {
                menuFragments.add(managerMenuFragment);
                EventBus.getDefault().post(new MenuWorkManagerEvent(managerBusinessMenus));
            }
            pagerAdapter.setFragments(menuFragments);
            titleAdapter.notifyDataSetChanged();
            // Returns to the first page after every rebuild, so the pager never points past the
            // end after a group disappears.
            if (menuFragments.size() > 0) {
                menuPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Rebuilds the main carousel from scratch; removeAllSliders first keeps repeated loads, such
     * as after switching organization, from stacking slides.
     */
    private void buildBannerSlider(List<BannerBean> bannerBeans) {
        slider.removeAllSliders();
        // The click handlers below keep only a weak reference to the activity.
        WeakReference<Context> activityRef = new WeakReference<>(getActivity());
        for (BannerBean item : bannerBeans) {
            TextSliderRoundView sliderView = new TextSliderRoundView(activityRef.get());
            // Each slide's bundle carries its click flag and the BannerBean itself, which the
            // click handler reads back.
            sliderView.getBundle().putBoolean("isEnableClick", item.isEnableClick());
            sliderView.getBundle().putSerializable("data", item);
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView clickedSlider) {
                    // Opens the banner's web page with its title only when the slide was marked
                    // clickable; other slides ignore taps.
                    if (clickedSlider.getBundle() != null && clickedSlider.getBundle().getBoolean("isEnableClick", false)) {
                        BannerBean data = (BannerBean) clickedSlider.getBundle().getSerializable("data");
                        WebContentActivity.launch(activityRef.get(), data.getUrlWeb(), data.getTitle());
                    }
                }
            });
            sliderView.setImageUrl(item.getUrl());
            sliderView.setErrorResId(R.mipmap.car_easy_empty_banner_worktable);
            slider.addSlider(sliderView);
        }
        // Applies the accordion transition, a bottom-centre indicator and the custom text
        // animation after all slides are added.
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new CustomSliderAnimation());
    }

    /**
     * Rebuilds the hot-event carousel. Each item becomes a bundled Lottie animation, a remote
     * Lottie animation or a remote image, and auto-cycling with a visible indicator is used only
     * when there is more than one item.
     */
    private void buildHotBannerSlider(List<HotBannerBean> hotBannerBeans) {
        lottieSlider.removeAllSliders();
        WeakReference<Context> activityRef = new WeakReference<>(getActivity());
        for (HotBannerBean item : hotBannerBeans) {
            LottieSliderView lottieSliderView = new LottieSliderView(activityRef.get());
            // A slide is clickable only when activityIsLink is exactly "1".
            lottieSliderView.getBundle().putBoolean("isEnableClick", "1".equals(item.getActivityIsLink()));
            lottieSliderView.getBundle().putSerializable("data", item);
            lottieSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView clickedSlider) {
                    if (clickedSlider.getBundle() != null && clickedSlider.getBundle().getBoolean("isEnableClick", false)) {
                        HotBannerBean data = (HotBannerBean) clickedSlider.getBundle().getSerializable("data");
                        // When isSplicy is "1" and a link exists, the first "NATIONAL-OPERATER" in
                        // the link is removed and the result opens in H5SummaryActivity; otherwise
                        // the raw link opens in WebContentActivity.
                        if ("1".equals(data.getIsSplicy()) && !JsonUtils.isEmpty(data.getActivityLinkAddress())) {
                            H5SummaryActivity.start(getActivity(), data.getActivityLinkAddress().replaceFirst("NATIONAL-OPERATER", ""));
                        } else {
                            WebContentActivity.launch(activityRef.get(), data.getActivityLinkAddress(), data.getActivityTitle());
                        }
                    }
                }
            });
            // The source is chosen in order. A local item whose isJson is not "1" plays a bundled
            // asset; otherwise isJson "1" loads a remote animation and anything else loads a
            // remote image. Either remote URL has the marker text removed when isSplicy is "1" and
            // the URL is non-empty.
            if (item.isIsmLocalLottieUrl() && !"1".equals(item.getIsJson())) {
                // 本地lottie动画
                lottieSliderView.setAnimationAsset(item.getLottieAssetName(), item.getLottieJsonName());
                lottieSliderView.setErrorResId(R.mipmap.car_easy_hotevent_default);
            } else {
                if ("1".equals(item.getIsJson())) {
                    if ("1".equals(item.getIsSplicy()) && !JsonUtils.isEmpty(item.getActivityUrl())) {
                        lottieSliderView.setAnimationUrl(item.getActivityUrl().replaceFirst("NATIONAL-OPERATER", ""));
                    } else {
                        lottieSliderView.setAnimationUrl(item.getActivityUrl());
                    }
                } else if ("1".equals(item.getIsSplicy()) && !JsonUtils.isEmpty(item.getActivityUrl())) {
                    lottieSliderView.setImageUrl(item.getActivityUrl().replaceFirst("NATIONAL-OPERATER", ""));
                } else {
                    lottieSliderView.setImageUrl(item.getActivityUrl());
                }
                lottieSliderView.setErrorResId(R.mipmap.car_easy_hotevent_default);
            }
            lottieSlider.addSlider(lottieSliderView);
        }
        lottieSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        // One slide or none: hide the indicator and stop cycling; two or more: show it and cycle
        // automatically.
        if (hotBannerBeans.size() <= 1) {
            lottieSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            lottieSlider.stopAutoCycle();
        } else {
            lottieSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            lottieSlider.startAutoCycle();
        }
        lottieSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        lottieSlider.setCustomAnimation(new CustomSliderAnimation());
    }

    /**
     * Keeps banners whose image URL is non-empty and not the literal text "null". It returns an
     * empty list for null or empty input, never null.
     */
    public List<BannerBean> filterBanners(List<BannerBean> bannerBeans) {
        List<BannerBean> result = new ArrayList<>();
        if (bannerBeans != null && bannerBeans.size() != 0) {
            for (BannerBean bean : bannerBeans) {
                String url = bean.getUrl();
                if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * Same filter as filterBanners, applied to activityUrl.
     */
    public List<HotBannerBean> filterHotBanners(List<HotBannerBean> hotBannerBeans) {
        List<HotBannerBean> result = new ArrayList<>();
        if (hotBannerBeans != null && hotBannerBeans.size() != 0) {
            for (HotBannerBean bean : hotBannerBeans) {
                String activityUrl = bean.getActivityUrl();
                if (!TextUtils.isEmpty(activityUrl) && !"null".equals(activityUrl)) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    //banner图
    private List<BannerBean> defaultBanners() {
        // One banner per entry of ApiUrls.bannerImageUrls, in that order.
        List<BannerBean> banners = new ArrayList<>();
        for (int i = 0; i < ApiUrls.bannerImageUrls.length; i++) {
            banners.add(new BannerBean(ApiUrls.bannerImageUrls[i]));
        }
        return banners;
    }


    /**
     * Builds one local Lottie hot banner per file in the assets folder lottiejson/hot. If listing
     * the folder throws, the error is logged and an empty list is returned.
     */
    private List<HotBannerBean> defaultHotBanners() {
        List<HotBannerBean> hotBanners = new ArrayList<>();
        try {
            String[] fileNames = getActivity().getAssets().list("lottiejson/hot");
            for (int i = 0; i < fileNames.length; i++) {
                HotBannerBean hotBanner = new HotBannerBean();
                hotBanner.setIsmLocalLottieUrl(true);
                // Each item points at the folder as its asset name and at the folder plus file
                // name as its JSON file; both are passed to setAnimationAsset in
                // buildHotBannerSlider.
                hotBanner.setLottieAssetName("lottiejson/hot" + "/");
                hotBanner.setLottieJsonName("lottiejson/hot/" + fileNames[i]);
                hotBanners.add(hotBanner);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hotBanners;
    }

    /**
     * Does nothing in guest mode. Otherwise it reloads menus, which also refreshes loginStatus,
     * and, when logged in and not already started during this resume, requests task, repair and
     * oil counts and the line-draw permission.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!CommonUtils.isGuestMode()) {
            refreshMenus();
            // autoRefreshing is set before the requests go out and cleared only in onPause, so a
            // second onResume without a pause sends nothing.
            if (!autoRefreshing && "true".equals(loginStatus)) {
                autoRefreshing = true;
                requestTaskCounts();
                requestRepairCounts();
                requestOilCounts();
                requestLineDrawPower();
            }
            // Runs on every non-guest resume, whatever the login state.
            checkYearEndSummary();
        }
    }

    /**
     * The summary is shown only when the organization switch driverYearEndSummarySwitch is "YES"
     * and the user is a driver; checkDriverSummary checks the second condition.
     */
    private void checkYearEndSummary() {
        if ("YES".equals(userPrefs.getString("driverYearEndSummarySwitch", ""))) {
            checkDriverSummary();
        } else {
            hideYearEndSummary();
        }
    }

    private void checkDriverSummary() {
        if ("YES".equals(userPrefs.getString("isdriver", ""))) {
            showYearEndSummary();
        } else {
            hideYearEndSummary();
        }
    }

    /**
     * Clearing the flag lets the next onResume request fresh counts.
     */
    @Override
    public void onPause() {
        super.onPause();
        autoRefreshing = false;
    }

    /**
     * Public refresh for callers outside this fragment: it reloads menus and the three counts but
     * skips the line-draw permission request, and it ignores the autoRefreshing guard.
     */
    public void refreshData() {
        if (!CommonUtils.isGuestMode()) {
            refreshMenus();
            if ("true".equals(loginStatus)) {
                requestTaskCounts();
                requestRepairCounts();
                requestOilCounts();
            }
        }
    }

    /**
     * Pairs with the register call in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops the references to the two group fragments when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (carMenuFragment != null) {
            carMenuFragment = null;
        }
        if (managerMenuFragment != null) {
            managerMenuFragment = null;
        }
        super.onDestroy();
    }

    /**
     * Finds the refresh, menu and pager views and wires their listeners. It reads getView(), which
     * is set only after onCreateView returns, so it must run after that.
     */
    @Override
    protected void initView() {
        View view = getView();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        menuManagerImage = (ImageView) view.findViewById(R.id.menu_manager_image);
        commonUseRecycler = (RecyclerView) view.findViewById(R.id.common_use_recycler);
        titleRecycler = (RecyclerView) view.findViewById(R.id.mSlidingTab);
        menuPager = (ViewPager) view.findViewById(R.id.mPager);
        commonLayout = (ConstraintLayout) view.findViewById(R.id.common_layout);
        moreLayout = (ConstraintLayout) view.findViewById(R.id.more_layout);
        moreMenuImage = (ImageView) view.findViewById(R.id.more_menu_manager_image);
        moreMenuImage1 = (ImageView) view.findViewById(R.id.more_menu_manager_image1);
        moreTipView = view.findViewById(R.id.more_tv);
        slider = (SliderLayout) view.findViewById(R.id.slider);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        // Four colours cycle in the pull-to-refresh spinner.
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        // The spinner starts just below the status bar and stops 50dp lower, for example 24px
        // status bar plus 50dp.
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        int end = DensityUtils.dp2px(getContext(), 50.0F) + statusBarHeight;
        refreshLayout.setProgressViewOffset(true, statusBarHeight, end);
        refreshLayout.setOnRefreshListener(this);
        // All three images share onClick, which opens the menu manager screen.
        menuManagerImage.setOnClickListener(this);
        moreMenuImage.setOnClickListener(this);
        moreMenuImage1.setOnClickListener(this);
        initDriverTaskController(view);
    }

    /**
     * Builds the common-menu grid and the more-menu adapter around the shared lists and badge map,
     * then sets up the menu pager. It needs the views from initView.
     */
    @Override
    protected void initData() {
        // Starts with four columns; updateMenus narrows this when fewer than four common menus
        // exist.
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        commonUseRecycler.setLayoutManager(gridLayoutManager);
        commonMenuAdapter = new WorkPlateMenuListAdapter(commonMenus, markerNumberMap);
        commonMenuAdapter.setOnItemClickListener(commonMenuClickListener);
        // Adds 5dp above and below every grid cell.
        commonUseRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtils.dp2px(getContext(), 5.0F);
                outRect.top = DensityUtils.dp2px(getContext(), 5.0F);
            }
        });
        commonUseRecycler.setAdapter(commonMenuAdapter);
        // Uses the same markerNumberMap as the common adapter, so both show the same badge values.
        moreMenuAdapter = new WorkPlateMenuListAdapter(moreMenus, markerNumberMap);
        moreMenuAdapter.setOnItemClickListener(moreMenuClickListener);
        initMenuPager();
    }

    /**
     * The controller finds its own views inside the fragment view and is kept in driverTaskHelper.
     */
    private void initDriverTaskController(View view) {
        driverTaskHelper = new BackToFieldController();
        driverTaskHelper.initViews(getActivity(), view);
    }

    /**
     * Reads login state into loginStatus. When logged in and not a guest, it reloads menus from
     * the manager and updates the lists and layout. Drivers, and users whose dispatch switch is
     * "YES", also get a back-to-field status request.
     */
    public void refreshMenus() {
        if (!CommonUtils.isGuestMode()) {
            loginStatus = userPrefs.getString("islogin", "false");
            if (!TextUtils.isEmpty(loginStatus) && loginStatus.equals("true")) {
                // loadMenus must run before updateMenus, which reads the manager's config and menu
                // model.
                menuManager.loadMenus();
                updateMenus();
                // The back-to-field status is requested only for drivers or when dispatchSwitch is
                // "YES", and only once the controller exists.
                if ("YES".equals(isDriver) || "YES".equals(dispatchSwitch)) {
                    BackToFieldController controller = driverTaskHelper;
                    if (controller != null) {
                        controller.requestStatus();
                    }
                }
            }
        }
    }

    /**
     * Copies the manager's menu model into the shared lists, sets the grid column count, rebuilds
     * the grouped pager and picks which menu sections are visible. A null model hides both the
     * common and the more sections.
     */
    private void updateMenus() {
        // The config is kept only when present, so a null config leaves the earlier workPlateAuth
        // in place; the count requests return early while it is still null.
        if (menuManager.getConfig() != null) {
            workPlateAuth = (WorkPlateAuthBean) menuManager.getConfig();
        }
        WorkPlateMenuModel model = menuManager.getMenuModel();
        if (model != null) {
            if (model.getCommonList() != null) {
                // Column count follows the number of common menus up to four: 1, 2 or 3 menus give
                // that many columns, while 0 or 4 and more give four. For example, three menus
                // fill one row of three.
                commonMenus.clear();
                commonMenus.addAll(model.getCommonList());
                // 常用菜单不足4个时按实际个数分列
                if (commonMenus.size() == 1) {
                    gridLayoutManager.setSpanCount(1);
                } else if (commonMenus.size() == 2) {
                    gridLayoutManager.setSpanCount(2);
                } else if (commonMenus.size() == 3) {
                    gridLayoutManager.setSpanCount(3);
                } else {
                    gridLayoutManager.setSpanCount(4);
                }
                WorkPlateMenuListAdapter adapter = this.commonMenuAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // The grouped lists are refreshed only when a more list exists, and only groups the
            // model supplies are replaced, so a null group keeps its old contents and its
            // menuGroups entry.
            if (model.getMoreList() != null) {
                moreMenus.clear();
                moreMenus.addAll(model.getMoreList());
                if (model.getCarBusinessList() != null) {
                    carBusinessMenus.clear();
                    carBusinessMenus.addAll(model.getCarBusinessList());
                    menuGroups.put(0, carBusinessMenus);
                }
                if (model.getBusinessManagerList() != null) {
                    managerBusinessMenus.clear();
                    managerBusinessMenus.addAll(model.getBusinessManagerList());
                    menuGroups.put(1, managerBusinessMenus);
                }
                refreshMenuTitles();
            }
            // Both manager images are hidden first; the branches below show at most one of them.
            moreMenuImage1.setVisibility(View.GONE);
            moreMenuImage.setVisibility(View.GONE);
            // Visibility rules: common present and more empty shows only common; both present
            // shows both; common empty shows only the more section, with the image matching
            // whether more has items.
            if (!commonMenus.isEmpty() && moreMenus.isEmpty()) {
                commonLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
            } else if (!commonMenus.isEmpty() && !moreMenus.isEmpty()) {
                commonLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                commonLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                if (!moreMenus.isEmpty()) {
                    moreMenuImage1.setVisibility(View.VISIBLE);
                } else {
                    moreMenuImage.setVisibility(View.VISIBLE);
                }
            }
        } else {
            commonLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 下拉刷新接口
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh sends the three count requests again. Each request stops the spinner
        // when it returns or skips itself, so the spinner stops at the first of them to finish.
        requestTaskCounts();
        requestRepairCounts();
        requestOilCounts();
    }

    @Override
    public void onClick(View view) {
        // Every registered image opens WorkPlateMenuManagerActivity with request code 112.
        startActivityForResult(new Intent(getContext(), WorkPlateMenuManagerActivity.class), 112);
    }

    /**
     * Routes a menu from the more list or from a MenuItemEvent by comparing its name with string
     * resources. A null menu or a logged-out user does nothing.
     */
    private void onMenuClick(BaseMenu menu) {
        if (menu == null) {
            return;
        }
        String name = menu.getName();
        // Login state is read fresh here instead of from loginStatus, so a logout elsewhere stops
        // the navigation.
        String isLogin = userPrefs.getString("islogin", "false");
        if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
            if (getString(R.string.menu_driver_task).equals(name)) {
                openDriverTask();
            } else if (getString(R.string.menu_verify).equals(name)) {
                openVerify(isLogin);
            } else if (getString(R.string.menu_order_dispatch).equals(name)) {
                openOrderDispatch();
            } else if (getString(R.string.menu_jiaocheshenhe).equals(name)) {
                openReturnCarVerify();
            } else if (getString(R.string.menu_add_oil).equals(name)) {
                OilApplyUtils.startOilCheck(getActivity(), oilCheckCount, oilConfirmCount, 1);
            } else if (getString(R.string.menu_fix).equals(name)) {
                openRepair();
            } else if (getString(R.string.menu_performance).equals(name)) {
                openPerformance();
            } else if (getString(R.string.menu_warninginfo).equals(name)) {
                openWarningInfo();
            } else if (getString(R.string.menu_diaobo_manager).equals(name)) {
                openTransferManager();
            } else if (getString(R.string.menu_car_status).equals(name)) {
                openCarStatus();
            } else if (getString(R.string.menu_driver_status).equals(name)) {
                openDriverStatus();
            } else if (getString(R.string.menu_attendance).equals(name)) {
                openAttendance();
            } else if (getString(R.string.menu_train).equals(name)) {
                openTrain();
            } else if (getString(R.string.menu_servicepoint).equals(name)) {
                openServicePoint();
            } else if (getString(R.string.menu_car_registration).equals(name)) {
                openCarRegistration();
            } else if (getString(R.string.menu_driver_reimbursement).equals(name)) {
                openDriverReimbursement(isLogin);
            } else if (getString(R.string.menu_car_statistics).equals(name)) {
                openCarStatistics(isLogin);
            } else if (getString(R.string.menu_bus_management).equals(name)) {
                ActivityNavigator.getInstance().openBusManagementMain(getContext());
            } else if (getString(R.string.menu_real_time_line).equals(name)) {
                ActivityNavigator.getInstance().openRealTimeLine(getContext());
            } else if (getString(R.string.menu_customer_info).equals(name)) {
                ActivityNavigator.getInstance().openCustomManager(getActivity());
            } else if (getString(R.string.menu_customer_billing).equals(name)) {
                ActivityNavigator.getInstance().openCustomOrderMain(getActivity());
            } else if (getString(R.string.menu_keycabinet).equals(name)) {
                ActivityNavigator.getInstance().openKeyCabinetMain(getActivity());
            } else if (getString(R.string.menu_customer_settlement).equals(name)) {
                ActivityNavigator.getInstance().openCustomerSettlementMain(getActivity());
            } else if (getString(R.string.menu_invoice_management).equals(name)) {
                ActivityNavigator.getInstance().openInvoiceManagementList(getActivity());
            } else if (getString(R.string.menu_line_draw).equals(menu.getName())) {
                openLineDraw(isLogin);
            } else if (getString(R.string.menu_vehicle_inspection).equals(menu.getName())) {
                openVehicleInspection(isLogin);
            } else if (getString(R.string.menu_shortself).equals(menu.getName())) {
                ActivityNavigator.getInstance().openShortSelfCheckMain(getActivity());
            }
        }
    }

    /**
     * Loads the home statistics and turns them into the verify, order-dispatch, return-car and
     * driver-task badges, then notifies adapters and fragments and sends the driver-task
     * broadcast. It stops the refresh spinner and returns at once when workPlateAuth is still null
     * or the user is not logged in.
     */
    private void requestTaskCounts() {
        if (workPlateAuth == null) {
            SwipeRefreshLayout layout = refreshLayout;
            if (layout != null) {
                layout.setRefreshing(false);
            }
            return;
        }
        if ("true".equals(loginStatus)) {
            // No progress view is passed, so this request runs without a loading indicator.
            HttpRequestTask2 countTask = new HttpRequestTask2(getActivity(), null);
            countTask.setRequestType(2);
            countTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                    // The spinner is stopped first, before any parsing that might throw.
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    try {
                        // model arrives as a JSON string inside the reply and is parsed into a
                        // map; a null model skips every update below.
                        Map<String, Object> model = JsonUtils.parseMap((String) json.get("model"));
                        if (model != null) {
                            // A missing or empty waitCheckCount becomes "0"; the dispatch and
                            // reimbursement counts below follow the same rule.
                            Object waitCheck = model.get("waitCheckCount");
                            String busTaskCount = "0";
                            if (waitCheck != null) {
                                waitCheckCount = model.get("waitCheckCount").toString();
                                if (TextUtils.isEmpty(waitCheckCount)) {
                                    waitCheckCount = "0";
                                }
                            } else {
                                waitCheckCount = "0";
                            }
                            if (model.get("dispatchCheckOrderCount") != null) {
                                dispatchCheckCount = model.get("dispatchCheckOrderCount").toString();
                                if (JsonUtils.isEmpty(dispatchCheckCount)) {
                                    dispatchCheckCount = "0";
                                }
                            } else {
                                dispatchCheckCount = "0";
                            }
                            if (model.get("reimbursementCount") != null) {
                                reimbursementCount = model.get("reimbursementCount").toString();
                                if (JsonUtils.isEmpty(reimbursementCount)) {
                                    reimbursementCount = "0";
                                }
                            } else {
                                reimbursementCount = "0";
                            }
                            // These role flags decide which counts go into the verify badge.
                            String isReimbursementCheck = userPrefs.getString("isReimbursementCheck", "");
                            String isCheck = userPrefs.getString("ischeck", "");
                            String isMajor = userPrefs.getString("ismajor", "");
                            String isDispatchOrderCheck = userPrefs.getString("isDispatchOrderCheck", "");
                            // 审核角标 = 用车审核 + 报销审核 + 调度单审核
                            String verifyCount;
                            // Verify badge = waitCheckCount if ischeck is "YES", plus
                            // reimbursementCount if isReimbursementCheck or ismajor is "YES", plus
                            // dispatchCheckCount if isDispatchOrderCheck is "YES". For example
                            // waitCheck 3, reimbursement 2 and dispatch 1 with all three flags
                            // give 6; with only ischeck it is 3.
                            if (!JsonUtils.isEmpty(isCheck) && TextUtils.equals("YES", isCheck)) {
                                verifyCount = "" + (Integer.parseInt("0") + Integer.parseInt(waitCheckCount));
                            } else {
                                verifyCount = "0";
                            }
                            if (!JsonUtils.isEmpty(isReimbursementCheck) && TextUtils.equals("YES", isReimbursementCheck)
                                    || !JsonUtils.isEmpty(isMajor) && TextUtils.equals("YES", isMajor)) {
                                verifyCount = "" + (Integer.parseInt(verifyCount) + Integer.parseInt(reimbursementCount));
                            }
                            if (!JsonUtils.isEmpty(isDispatchOrderCheck) && TextUtils.equals("YES", isDispatchOrderCheck)) {
                                verifyCount = "" + (Integer.parseInt(verifyCount) + Integer.parseInt(dispatchCheckCount));
                            }
                            // The badge is stored under the verify menu's display name, which is
                            // how the adapters match it to the menu.
                            markerNumberMap.put(getString(R.string.menu_verify), Integer.parseInt(verifyCount));
                            // restituteCount and orderCount are read without a null check; if a
                            // key is absent, the exception ends this callback in the catch below,
                            // and the badges already stored keep their new values.
                            if (!TextUtils.isEmpty(model.get("restituteCount").toString())) {
                                restituteCount = model.get("restituteCount").toString();
                                if (TextUtils.isEmpty(restituteCount)) {
                                    restituteCount = "0";
                                }
                            } else {
                                restituteCount = "0";
                            }
                            if (!TextUtils.isEmpty(model.get("orderCount").toString())) {
                                orderCount = model.get("orderCount").toString();
                            } else {
                                orderCount = "0";
                            }
                            // The dispatch total, orderCount plus restituteCount, only decides the
                            // broadcast below; the two badges are stored separately.
                            String dispatchTotal = "" + (Integer.parseInt(orderCount) + Integer.parseInt(restituteCount));
                            markerNumberMap.put(getString(R.string.menu_order_dispatch), Integer.parseInt(orderCount));
                            markerNumberMap.put(getString(R.string.menu_jiaocheshenhe), Integer.parseInt(restituteCount));
                            String driverTask;
                            // driverTaskCount falls back to "0" when missing or empty;
                            // busTaskCount keeps its "0" default.
                            if (model.get("driverTaskCount") != null
                                    && !JsonUtils.isEmpty(model.get("driverTaskCount").toString())) {
                                driverTask = model.get("driverTaskCount").toString();
                            } else {
                                driverTask = "0";
                            }
                            if (model.get("busTaskCount") != null
                                    && !JsonUtils.isEmpty(model.get("busTaskCount").toString())) {
                                busTaskCount = model.get("busTaskCount").toString();
                            }
                            // With showCommuterBusSwitch "YES" the driver-task badge adds the bus
                            // task count; for example 2 driver tasks and 3 bus tasks give 5,
                            // otherwise 2.
                            String showCommuterBusSwitch = userPrefs.getString("showCommuterBusSwitch", "");
                            if (!JsonUtils.isEmpty(showCommuterBusSwitch) && TextUtils.equals("YES", showCommuterBusSwitch)) {
                                driverTaskCount = "" + (Integer.parseInt(driverTask) + Integer.parseInt(busTaskCount));
                            } else {
                                driverTaskCount = "" + Integer.parseInt(driverTask);
                            }
                            markerNumberMap.put(getString(R.string.menu_driver_task), Integer.parseInt(driverTaskCount));
                            // Both adapters read markerNumberMap, so notifying them redraws the
                            // new badges.
                            if (commonMenuAdapter != null) {
                                commonMenuAdapter.notifyDataSetChanged();
                            }
                            if (moreMenuAdapter != null) {
                                moreMenuAdapter.notifyDataSetChanged();
                            }
                            // A null menu list with the badge map attached updates only the badges
                            // in the group fragments.
                            MenuWorkCarEvent carEvent = new MenuWorkCarEvent(null);
                            carEvent.setmMarkerNumberMap(markerNumberMap);
                            EventBus.getDefault().post(carEvent);
                            MenuWorkManagerEvent managerEvent = new MenuWorkManagerEvent(null);
                            managerEvent.setmMarkerNumberMap(markerNumberMap);
                            EventBus.getDefault().post(managerEvent);
                            // Broadcast chain: a driver with pending tasks sends
                            // DRIVERTASKNUM_BROADCAST and stops. Otherwise a NOSHOW is sent, then
                            // a verify count over 0 with isCheck "YES" sends the show broadcast
                            // and stops; otherwise another NOSHOW is sent and the dispatch total
                            // decides the last one. A non-driver with 2 to verify thus gets NOSHOW
                            // then show.
                            if ("YES".equals(isDriver) && Integer.parseInt(driverTaskCount) > 0) {
                                Intent intent = new Intent("DRIVERTASKNUM_BROADCAST");
                                getActivity().sendBroadcast(intent);
                                return;
                            }
                            Intent intent = new Intent("DRIVERTASKNUM_NOSHOW_BROADCAST");
                            getActivity().sendBroadcast(intent);
                            if ("YES".equals(workPlateAuth.getIsCheck()) && Integer.parseInt(verifyCount) > 0) {
                                Intent checkIntent = new Intent("DRIVERTASKNUM_BROADCAST");
                                getActivity().sendBroadcast(checkIntent);
                                return;
                            }
                            Intent checkIntent = new Intent("DRIVERTASKNUM_NOSHOW_BROADCAST");
                            getActivity().sendBroadcast(checkIntent);
                            if ("YES".equals(dispatchSwitch) && Integer.parseInt(dispatchTotal) > 0) {
                                Intent dispatchIntent = new Intent("DRIVERTASKNUM_BROADCAST");
                                getActivity().sendBroadcast(dispatchIntent);
                            } else {
                                Intent dispatchIntent = new Intent("DRIVERTASKNUM_NOSHOW_BROADCAST");
                                getActivity().sendBroadcast(dispatchIntent);
                            }
                        }
                    } catch (Exception e) {
                        // Parse and number errors are only logged; badges stored before the
                        // failure remain.
                        e.printStackTrace();
                    }
                }
            });
            countTask.execute(ApiUrls.mobileHomeStatisticsUrl);
        } else {
            SwipeRefreshLayout layout = refreshLayout;
            if (layout != null) {
                layout.setRefreshing(false);
            }
        }
    }

    /**
     * Repair counts posted by another screen replace the fields used by openRepair and set the
     * repair badge to the sum of check, bid and accept counts, for example 1+2+0 = 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MainMyCarCountEvent event) {
        if (event != null) {
            checkCount = event.getCheckCount();
            bidCount = event.getBidCount();
            acceptCount = event.getAcceptCount();
            try {
                // A null or non-numeric count throws NumberFormatException, which is caught, so
                // the badge and the views keep their old values while the three fields keep the
                // new strings.
                int count = Integer.parseInt(checkCount) + Integer.parseInt(bidCount) + Integer.parseInt(acceptCount);
                markerNumberMap.put(getString(R.string.menu_fix), count);
                if (commonMenuAdapter != null) {
                    commonMenuAdapter.notifyDataSetChanged();
                }
                MenuWorkCarEvent carEvent = new MenuWorkCarEvent(null);
                carEvent.setmMarkerNumberMap(markerNumberMap);
                EventBus.getDefault().post(carEvent);
                MenuWorkManagerEvent managerEvent = new MenuWorkManagerEvent(null);
                managerEvent.setmMarkerNumberMap(markerNumberMap);
                EventBus.getDefault().post(managerEvent);
                if (moreMenuAdapter != null) {
                    moreMenuAdapter.notifyDataSetChanged();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sticky, so an organization switch posted before this fragment registered is still delivered
     * when it registers. It drops the banner cache so loadBanners asks the server for the new
     * organization, then checks the summary flags again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(SwitchOrganEvent event) {
        if (isAdded() && event != null) {
            List<BannerBean> list = banners;
            // Only a non-empty cache is cleared; an empty non-null list stays, and loadBanners
            // then shows it, which falls back to the default banners.
            if (list != null && list.size() != 0) {
                banners.clear();
                banners = null;
            }
            loadBanners();
            checkYearEndSummary();
        }
    }

    /**
     * Fetches the repair check, bid and accept counts and sets the repair badge to their sum.
     * Without a config, or when not attached, it only stops the spinner.
     */
    private void requestRepairCounts() {
        if (isAdded()) {
            WorkPlateAuthBean authBean = this.workPlateAuth;
            if (authBean != null) {
                // When the repair switch in the config has any non-empty value, no request is sent
                // and only the spinner is stopped; the request goes out only while that switch is
                // empty.
                if (!JsonUtils.isEmpty(authBean.getOneKeyRepairAndMaintainSwitch())
                        && !TextUtils.equals("", this.workPlateAuth.getOneKeyRepairAndMaintainSwitch())) {
                    SwipeRefreshLayout layout = refreshLayout;
                    if (layout != null) {
                        layout.setRefreshing(false);
                    }
                    return;
                }
                SharedPreferences sharedPreferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
                String applyUserId = sharedPreferences.getString("applyUserId", "");
                String organId = sharedPreferences.getString("organid", "");
                Map<String, String> params = new HashMap<>();
                // deploySign is the current organization id or user id when a deploy mode is set,
                // depending on whether it is an organization deploy; otherwise CommonUtils fills
                // it.
                if (CommonUtils.isDeployModeSet()) {
                    if (CommonUtils.isOrganDeploy()) {
                        params.put("deploySign", ApiUrls.currentOrganId);
                    } else {
                        params.put("deploySign", ApiUrls.currentUserId);
                    }
                } else {
                    CommonUtils.putDeploySign(params, "deploySign");
                }
                params.put("isNeedInterceptUrl", "YES");
                params.put("userId", applyUserId);
                params.put("organId", organId);
                HttpRequestTask repairTask = new HttpRequestTask(getActivity(), null);
                repairTask.setRequestType(2);
                repairTask.setCallback(new HttpRequestTask.OnGetCompleteListener() {
                    @Override
                    public void reqGetComplete(Map<String, Object> map) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        try {
                            // The fragment may have been detached while the request was running,
                            // and getString below needs it attached, so the reply is ignored when
                            // it is not.
                            if (isAdded()) {
                                Map<String, Object> model = JsonUtils.parseMap((String) map.get("model"));
                                if (model != null) {
                                    checkCount = (String) model.get("checkCount");
                                    bidCount = (String) model.get("bidCount");
                                    acceptCount = (String) model.get("acceptCount");
                                    // Same sum as for MainMyCarCountEvent; a missing count makes
                                    // parseInt throw, and the catch leaves the badge unchanged.
                                    int count = Integer.parseInt(checkCount) + Integer.parseInt(bidCount)
                                            + Integer.parseInt(acceptCount);
                                    markerNumberMap.put(getString(R.string.menu_fix), count);
                                    if (commonMenuAdapter != null) {
                                        commonMenuAdapter.notifyDataSetChanged();
                                    }
                                    if (moreMenuAdapter != null) {
                                        moreMenuAdapter.notifyDataSetChanged();
                                    }
                                    MenuWorkCarEvent carEvent = new MenuWorkCarEvent(null);
                                    carEvent.setmMarkerNumberMap(markerNumberMap);
                                    EventBus.getDefault().post(carEvent);
                                    MenuWorkManagerEvent managerEvent = new MenuWorkManagerEvent(null);
                                    managerEvent.setmMarkerNumberMap(markerNumberMap);
                                    EventBus.getDefault().post(managerEvent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                repairTask.execute(ApiUrls.repairTaskCountUrl, params);
                return;
            }
        }
        // Reached when detached or without a config: only the spinner is stopped.
        SwipeRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }

    /**
     * Fetches oil check and confirm counts, but only when the config's isOilCheck is "YES"; in
     * every other case it just stops the spinner.
     */
    private void requestOilCounts() {
        if (isAdded()) {
            WorkPlateAuthBean authBean = this.workPlateAuth;
            if (authBean != null) {
                if ("YES".equals(authBean.getIsOilCheck())) {
                    SharedPreferences sharedPreferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
                    String userId = sharedPreferences.getString("userid", "");
                    String organId = sharedPreferences.getString("organid", "");
                    String isMajor = sharedPreferences.getString("ismajor", "");
                    // The current user id, organization id and major flag from preferences are
                    // sent with the request.
                    Map params = new HashMap<>();
                    params.put("isNeedInterceptUrl", "YES");
                    params.put("addUserId", userId);
                    params.put("fromOrganId", organId);
                    params.put("isMajor", isMajor);
                    HttpRequestTask oilTask = new HttpRequestTask(getActivity(), null);
                    oilTask.setRequestType(2);
                    oilTask.setCallback(new HttpRequestTask.OnGetCompleteListener() {
                        @Override
                        public void reqGetComplete(Map<String, Object> map) {
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                            try {
                                Map<String, Object> model = JsonUtils.parseMap((String) map.get("model"));
                                if (model != null) {
                                    // A missing count, an empty one or the text "null" becomes
                                    // "0", so the sum below normally parses.
                                    if (model.get("checkCount") != null) {
                                        oilCheckCount = model.get("checkCount").toString();
                                        if (TextUtils.isEmpty(oilCheckCount) || "null".equals(oilCheckCount)) {
                                            oilCheckCount = "0";
                                        }
                                    } else {
                                        oilCheckCount = "0";
                                    }
                                    if (model.get("confirmCount") != null) {
                                        oilConfirmCount = model.get("confirmCount").toString();
                                        if (TextUtils.isEmpty(oilConfirmCount) || "null".equals(oilConfirmCount)) {
                                            oilConfirmCount = "0";
                                        }
                                    } else {
                                        oilConfirmCount = "0";
                                    }
                                    // Oil badge = checkCount + confirmCount, for example 2 + 3 =
                                    // 5; any parse failure sets the total to "0" instead of
                                    // aborting.
                                    try {
                                        oilTotalCount = "" + (Integer.parseInt(oilCheckCount) + Integer.parseInt(oilConfirmCount));
                                    } catch (Exception e) {
                                        oilTotalCount = "0";
                                    }
                                    // workPlateAuth is read again when the reply arrives, so a
                                    // config that changed in the meantime can zero the badge.
                                    if ("YES".equals(workPlateAuth.getIsOilCheck())) {
                                        markerNumberMap.put(getString(R.string.menu_add_oil), Integer.parseInt(oilTotalCount));
                                    } else {
                                        markerNumberMap.put(getString(R.string.menu_add_oil), 0);
                                    }
                                    if (commonMenuAdapter != null) {
                                        commonMenuAdapter.notifyDataSetChanged();
                                    }
                                    if (moreMenuAdapter != null) {
                                        moreMenuAdapter.notifyDataSetChanged();
                                    }
                                    MenuWorkCarEvent carEvent = new MenuWorkCarEvent(null);
                                    carEvent.setmMarkerNumberMap(markerNumberMap);
                                    EventBus.getDefault().post(carEvent);
                                    MenuWorkManagerEvent managerEvent = new MenuWorkManagerEvent(null);
                                    managerEvent.setmMarkerNumberMap(markerNumberMap);
                                    EventBus.getDefault().post(managerEvent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    oilTask.execute(ApiUrls.findOutOilCountUrl, params);
                    return;
                }
                // Config present but oil check off: no request, spinner stopped.
                SwipeRefreshLayout layout = refreshLayout;
                if (layout != null) {
                    layout.setRefreshing(false);
                }
                return;
            }
        }
        SwipeRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }

    /*------司机任务申请------*/
    private void openDriverTask() {
        // Refreshes loginStatus from preferences, so this entry does not depend on an earlier
        // refreshMenus.
        loginStatus = userPrefs.getString("islogin", "false");
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            // Navigation depends on the controller's status flag, so the tap is refused with a
            // toast until the controller exists.
            if (driverTaskHelper == null) {
                showToast(getString(R.string.driver_task_a_fail_init_driver_status));
                return;
            }
            // The organization settings are fetched and saved first when the cached settings are
            // empty; navigation then happens in the callback, and a failure shows a data-error
            // toast instead.
            if (JsonUtils.isEmpty(CarEasyApplication.settingsData)) {
                HttpRequestTask2 settingsTask = new HttpRequestTask2(getActivity(), null);
                settingsTask.setRequestType(0);
                settingsTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                        try {
                            FormDataUtils.saveFormData(getActivity(), json);
                            navigateDriverTask();
                        } catch (Exception e) {
                            CommonUtils.showToast(getActivity(), R.string.data_exception);
                        }
                    }
                });
                settingsTask.execute(ApiUrls.userOrganSwitchDetailUrl);
            } else {
                navigateDriverTask();
            }
            return;
        }
        // Logged out: open the login screen and show the login-first toast.
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * If any of driverTaskSwitch, isDriverTour, showCommuterBusSwitch or isAssistant is "YES", the
     * dispatch task home opens. Otherwise the controller's status flag chooses: "YES" opens the
     * special task list, an empty flag opens my tasks, and any other value, including null, shows
     * the network-error toast.
     */
    private void navigateDriverTask() {
        String showCommuterBusSwitch = userPrefs.getString("showCommuterBusSwitch", "");
        String isAssistant = userPrefs.getString("isAssistant", "");
        if (!"YES".equals(CarEasyApplication.driverTaskSwitch) && !"YES".equals(isDriverTour)
                && !"YES".equals(showCommuterBusSwitch) && !"YES".equals(isAssistant)) {
            if ("YES".equals(driverTaskHelper.getStatusFlag())) {
                ActivityNavigator.getInstance().openDriverTask(getActivity(),
                        getResources().getString(R.string.diaobo_specialtask), false);
            } else if ("".equals(driverTaskHelper.getStatusFlag())) {
                ActivityNavigator.getInstance().openRentMyTask(getActivity(),
                        getActivity().getResources().getString(R.string.mytask));
            } else {
                showToast(getString(R.string.net_low_error));
            }
        } else {
            ActivityNavigator.getInstance().openDiaoboTaskMain(getActivity());
        }
    }

    /**
     * Picks the audit screen from the role flags. With ischeck or isAssistant: the combined audit
     * home if any other audit flag or isAssistant is also set, else the use-car verify list. With
     * reimbursement or major rights only: combined home if dispatch-order check is also set, else
     * reimbursement check. With dispatch-order check alone: dispatch check. No flag at all:
     * nothing opens.
     */
    private void openVerify(String isLogin) {
        if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
            String isReimbursementCheck = userPrefs.getString("isReimbursementCheck", "");
            String isCheck = userPrefs.getString("ischeck", "");
            String isMajor = userPrefs.getString("ismajor", "");
            String isDispatchOrderCheck = userPrefs.getString("isDispatchOrderCheck", "");
            String isAssistant = userPrefs.getString("isAssistant", "");
            // && binds tighter than ||, so this reads (ischeck set and "YES") or isAssistant
            // "YES".
            if (!JsonUtils.isEmpty(isCheck) && TextUtils.equals("YES", isCheck) || "YES".equals(isAssistant)) {
                if (!JsonUtils.isEmpty(isReimbursementCheck) && TextUtils.equals("YES", isReimbursementCheck)
                        || !JsonUtils.isEmpty(isMajor) && TextUtils.equals("YES", isMajor)
                        || !JsonUtils.isEmpty(isDispatchOrderCheck) && TextUtils.equals("YES", isDispatchOrderCheck)
                        || "YES".equals(isAssistant)) {
                    ActivityNavigator.getInstance().openRentShenHeMain(getActivity());
                } else {
                    ActivityNavigator.getInstance().openRentUseCarVerify(getActivity(), 0);
                }
            } else if (!JsonUtils.isEmpty(isReimbursementCheck) && TextUtils.equals("YES", isReimbursementCheck)
                    || !JsonUtils.isEmpty(isMajor) && TextUtils.equals("YES", isMajor)) {
                // Reimbursement or major rights together with dispatch-order check still go to the
                // combined audit home.
                if (!JsonUtils.isEmpty(isDispatchOrderCheck) && TextUtils.equals("YES", isDispatchOrderCheck)) {
                    ActivityNavigator.getInstance().openRentShenHeMain(getActivity());
                } else {
                    ActivityNavigator.getInstance().openReimbursementCheck(getActivity(), 0);
                }
            } else if (!JsonUtils.isEmpty(isDispatchOrderCheck) && TextUtils.equals("YES", isDispatchOrderCheck)) {
                ActivityNavigator.getInstance().openRentDispatchCheck(getActivity(), 0);
            }
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Checks the loginStatus field, which was last set by refreshMenus or openDriverTask, rather
     * than reading preferences again.
     */
    private void openAttendance() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            ActivityNavigator.getInstance().openAttendance(getContext());
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Logged in: hands off to FormSubmitter.submitForm with the context.
     */
    private void openTrain() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            FormSubmitter.submitForm(getContext());
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Opens the vehicle dispatch screen, the service-centre one when CommonUtils reports that
     * version. When the cached settings are empty they are fetched and saved first and navigation
     * happens in the callback; a failure there shows the data-error toast.
     */
    private void openOrderDispatch() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            if (JsonUtils.isEmpty(CarEasyApplication.settingsData)) {
                HttpRequestTask2 settingsTask = new HttpRequestTask2(getActivity(), null);
                settingsTask.setRequestType(0);
                settingsTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                        try {
                            FormDataUtils.saveFormData(getActivity(), json);
                            if (CommonUtils.isServiceCenterVersion()) {
                                ActivityNavigator.getInstance().openSCRentDiaodu(getContext(), false);
                            } else {
                                ActivityNavigator.getInstance().openRentDiaoduCar(getContext(), false);
                            }
                        } catch (Exception e) {
                            CommonUtils.showToast(getActivity(), R.string.data_exception);
                        }
                    }
                });
                settingsTask.execute(ApiUrls.userOrganSwitchDetailUrl);
            } else if (CommonUtils.isServiceCenterVersion()) {
                ActivityNavigator.getInstance().openSCRentDiaodu(getContext(), false);
            } else {
                ActivityNavigator.getInstance().openRentDiaoduCar(getContext(), false);
            }
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Same settings-then-navigate pattern as openOrderDispatch, opening the service-centre or
     * rental return-car verify screen.
     */
    private void openReturnCarVerify() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            if (JsonUtils.isEmpty(CarEasyApplication.settingsData)) {
                HttpRequestTask2 settingsTask = new HttpRequestTask2(getActivity(), null);
                settingsTask.setRequestType(0);
                settingsTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                        try {
                            FormDataUtils.saveFormData(getActivity(), json);
                            if (CommonUtils.isServiceCenterVersion()) {
                                ActivityNavigator.getInstance().openSCJiaoCarVerify();
                            } else {
                                ActivityNavigator.getInstance().openRentJiaoCarVerify(getContext(), false);
                            }
                        } catch (Exception e) {
                            CommonUtils.showToast(getActivity(), R.string.data_exception);
                        }
                    }
                });
                settingsTask.execute(ApiUrls.userOrganSwitchDetailUrl);
            } else if (CommonUtils.isServiceCenterVersion()) {
                ActivityNavigator.getInstance().openSCJiaoCarVerify();
            } else {
                ActivityNavigator.getInstance().openRentJiaoCarVerify(getContext(), false);
            }
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Passes the last repair count strings, which stay null until a repair count reply or
     * MainMyCarCountEvent has arrived.
     */
    private void openRepair() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            ActivityNavigator.getInstance().openCountsPage(getActivity(), checkCount, bidCount, acceptCount);
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * In guest mode a logged-in user gets no navigation and no message; otherwise the
     * service-centre or standard warning screen opens.
     */
    private void openWarningInfo() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            if (CommonUtils.isGuestMode()) {
                return;
            }
            if (CommonUtils.isServiceCenterVersion()) {
                ActivityNavigator.getInstance().openServiceCenterWarningInfo();
            } else {
                ActivityNavigator.getInstance().openWarningInfo();
            }
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Always fetches the organization settings, with no cache check, and opens the performance
     * screen once the reply is handled, even when saving it throws.
     */
    private void openPerformance() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            HttpRequestTask2 settingsTask = new HttpRequestTask2(getActivity(), null);
            settingsTask.setRequestType(0);
            settingsTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                    try {
                        FormDataUtils.saveFormData(getActivity(), json);
                        ActivityNavigator.getInstance().openPerformanceServiceCenter(getActivity());
                    } catch (Exception e) {
                        ActivityNavigator.getInstance().openPerformanceServiceCenter(getActivity());
                    }
                }
            });
            settingsTask.execute(ApiUrls.userOrganSwitchDetailUrl);
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Same settings-then-navigate pattern, opening the service-centre allocation list or the
     * rental allocation screen.
     */
    private void openTransferManager() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            if (JsonUtils.isEmpty(CarEasyApplication.settingsData)) {
                HttpRequestTask2 settingsTask = new HttpRequestTask2(getActivity(), null);
                settingsTask.setRequestType(0);
                settingsTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                        try {
                            FormDataUtils.saveFormData(getActivity(), json);
                            if (CommonUtils.isServiceCenterVersion()) {
                                ActivityNavigator.getInstance().openServiceCenterAllocationList(getActivity());
                            } else {
                                ActivityNavigator.getInstance().receiveAllocate(getActivity());
                            }
                        } catch (Exception e) {
                            CommonUtils.showToast(getActivity(), R.string.data_exception);
                        }
                    }
                });
                settingsTask.execute(ApiUrls.userOrganSwitchDetailUrl);
            } else if (CommonUtils.isServiceCenterVersion()) {
                ActivityNavigator.getInstance().openServiceCenterAllocationList(getActivity());
            } else {
                ActivityNavigator.getInstance().receiveAllocate(getActivity());
            }
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Same settings-then-navigate pattern, opening the service-centre car registration (with 0) or
     * the rental one.
     */
    private void openCarRegistration() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            if (JsonUtils.isEmpty(CarEasyApplication.settingsData)) {
                HttpRequestTask2 settingsTask = new HttpRequestTask2(getActivity(), null);
                settingsTask.setRequestType(0);
                settingsTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                        try {
                            FormDataUtils.saveFormData(getActivity(), json);
                            if (CommonUtils.isServiceCenterVersion()) {
                                ActivityNavigator.getInstance().openCarRegistration(getContext(), 0);
                            } else {
                                ActivityNavigator.getInstance().openRentCarRegistration(getContext());
                            }
                        } catch (Exception e) {
                            CommonUtils.showToast(getActivity(), R.string.data_exception);
                        }
                    }
                });
                settingsTask.execute(ApiUrls.userOrganSwitchDetailUrl);
            } else if (CommonUtils.isServiceCenterVersion()) {
                ActivityNavigator.getInstance().openCarRegistration(getContext(), 0);
            } else {
                ActivityNavigator.getInstance().openRentCarRegistration(getContext());
            }
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Same settings-then-navigate pattern; the service point screen opens with its title resource
     * and the "rent" mode text.
     */
    private void openServicePoint() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            if (JsonUtils.isEmpty(CarEasyApplication.settingsData)) {
                HttpRequestTask2 settingsTask = new HttpRequestTask2(getActivity(), null);
                settingsTask.setRequestType(0);
                settingsTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                        try {
                            FormDataUtils.saveFormData(getActivity(), json);
                            ActivityNavigator.getInstance().openServerPoint(getActivity(),
                                    getResources().getString(R.string.servicepoint), "rent");
                        } catch (Exception e) {
                            CommonUtils.showToast(getActivity(), R.string.data_exception);
                        }
                    }
                });
                settingsTask.execute(ApiUrls.userOrganSwitchDetailUrl);
            } else {
                ActivityNavigator.getInstance().openServerPoint(getActivity(),
                        getResources().getString(R.string.servicepoint), "rent");
            }
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Same settings-then-navigate pattern, choosing the new driver status screen for the
     * service-centre version.
     */
    private void openDriverStatus() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            if (JsonUtils.isEmpty(CarEasyApplication.settingsData)) {
                HttpRequestTask2 settingsTask = new HttpRequestTask2(getActivity(), null);
                settingsTask.setRequestType(0);
                settingsTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                        try {
                            FormDataUtils.saveFormData(getActivity(), json);
                            if (CommonUtils.isServiceCenterVersion()) {
                                ActivityNavigator.getInstance().openNewDriverStatus(getActivity());
                            } else {
                                ActivityNavigator.getInstance().openDriverStatus(getActivity());
                            }
                        } catch (Exception e) {
                            CommonUtils.showToast(getActivity(), R.string.data_exception);
                        }
                    }
                });
                settingsTask.execute(ApiUrls.userOrganSwitchDetailUrl);
            } else if (CommonUtils.isServiceCenterVersion()) {
                ActivityNavigator.getInstance().openNewDriverStatus(getActivity());
            } else {
                ActivityNavigator.getInstance().openDriverStatus(getActivity());
            }
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Same settings-then-navigate pattern; both versions open the new car status screen.
     */
    private void openCarStatus() {
        if (!TextUtils.isEmpty(loginStatus) && "true".equals(loginStatus)) {
            if (JsonUtils.isEmpty(CarEasyApplication.settingsData)) {
                HttpRequestTask2 settingsTask = new HttpRequestTask2(getActivity(), null);
                settingsTask.setRequestType(0);
                settingsTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                        try {
                            FormDataUtils.saveFormData(getActivity(), json);
                            ActivityNavigator.getInstance().openNewCarStatus(getActivity());
                        } catch (Exception e) {
                            CommonUtils.showToast(getActivity(), R.string.data_exception);
                        }
                    }
                });
                settingsTask.execute(ApiUrls.userOrganSwitchDetailUrl);
            } else {
                ActivityNavigator.getInstance().openNewCarStatus(getActivity());
            }
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Passes the applicant's real name and phone from preferences, empty strings if they are
     * unset, to the reimbursement start page.
     */
    private void openDriverReimbursement(String isLogin) {
        if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
            SharedPreferences sharedPreferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
            String applyUserRealName = sharedPreferences.getString("applyUserRealName", "");
            String phone = sharedPreferences.getString("phone", "");
            ActivityNavigator.getInstance().openReimburseStartPage(getActivity(), applyUserRealName, phone);
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Uses the login state passed in by the caller rather than the loginStatus field.
     */
    private void openCarStatistics(String isLogin) {
        if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
            if (CommonUtils.isServiceCenterVersion()) {
                ActivityNavigator.getInstance().openRentStatisticsMain(getContext());
            } else {
                ActivityNavigator.getInstance().openRentStatisticsMain(getContext());
            }
            return;
        }
        openActivity(LoginMainActivity.class);
        showToast(getString(R.string.loginfirst));
    }

    /**
     * Logged in: open the bus route list; otherwise the toast comes first, then the login screen.
     */
    private void openLineDraw(String isLogin) {
        if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
            ActivityNavigator.getInstance().openBusRouteListMain(getActivity());
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    /**
     * Same pattern as openLineDraw, opening the vehicle inspection home.
     */
    private void openVehicleInspection(String isLogin) {
        if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
            ActivityNavigator.getInstance().openInspectionMain(getActivity());
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    /**
     * Asks the server whether the user may draw lines, stores a non-empty hasLineDrawPower in the
     * menu manager's preferences, then reloads menus so the menu lists reflect it. Nothing is sent
     * without a network connection.
     */
    private void requestLineDrawPower() {
        if (NetworkUtil2.isNetworkAvailable(getContext())) {
            String organId = userPrefs.getString("organid", "");
            String userId = userPrefs.getString("userid", "");
            Map params = new HashMap<>();
            params.put("organId", organId);
            params.put("userId", userId);
            HttpRequestTask2 powerTask = new HttpRequestTask2(getContext(), null);
            powerTask.setRequestType(2);
            powerTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> json, Map<String, String> ret) {
                    try {
                        if (json != null) {
                            String result = (String) json.get("result");
                            String message = (String) json.get("message");
                            // Only a "success" result is parsed; any other result shows the server
                            // message unless it is empty or the text "null".
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                Map<String, Object> model = JsonUtils.parseMap(json.get("model").toString());
                                if (model != null && model.containsKey("hasLineDrawPower")) {
                                    String hasLineDrawPower = (String) model.get("hasLineDrawPower");
                                    if (!JsonUtils.isEmpty(hasLineDrawPower)) {
                                        // apply writes the value asynchronously, but the in-memory
                                        // preferences already hold it, so the refreshMenus call
                                        // below sees the new value.
                                        SharedPreferences.Editor editor = menuManager.getPreferences().edit();
                                        editor.putString("hasLineDrawPower", hasLineDrawPower);
                                        editor.apply();
                                        // refreshMenus also sends a back-to-field status request
                                        // for drivers, so each permission reply can cause one.
                                        refreshMenus();
                                        MenuWorkCarEvent carEvent = new MenuWorkCarEvent(null);
                                        carEvent.setmMarkerNumberMap(markerNumberMap);
                                        EventBus.getDefault().post(carEvent);
                                        MenuWorkManagerEvent managerEvent = new MenuWorkManagerEvent(null);
                                        managerEvent.setmMarkerNumberMap(markerNumberMap);
                                        EventBus.getDefault().post(managerEvent);
                                    }
                                }
                            } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                showToast(message);
                            }
                        } else {
                            // A null reply or any exception while parsing shows the generic
                            // system-error toast.
                            showToast(getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            powerTask.execute(ApiUrls.lineDrawUserConfigUrl, params);
        }
    }

    private void showYearEndSummary() {
    }

    private void hideYearEndSummary() {
    }

    /**
     * Pager adapter over the group menu fragments. It keeps its own list, which setFragments
     * replaces, and FragmentStatePagerAdapter saves and destroys pages that are off screen.
     */
    private class MenuPagerAdapter extends FragmentStatePagerAdapter {
        private List<WorkPlateMenuFragment> fragments = new ArrayList<>();

        /**
         * Copies the given fragments into its own list, so later changes to the caller's list are
         * picked up only through setFragments.
         */
        public MenuPagerAdapter(FragmentManager manager, List<WorkPlateMenuFragment> list) {
            super(manager);
            if (list != null) {
                fragments.clear();
                fragments.addAll(list);
            }
        }

        /**
         * position comes from the pager and is always below getCount, so get does not go out of
         * range while the list and count agree.
         */
        @Override
        public Fragment getItem(int position) {
            List<WorkPlateMenuFragment> list = fragments;
            if (list == null) {
                return null;
            }
            return list.get(position);
        }

        @Override
        public int getCount() {
            List<WorkPlateMenuFragment> list = fragments;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        /**
         * Replaces the list and notifies the pager; a null argument is ignored and leaves the
         * current pages.
         */
        void setFragments(List<WorkPlateMenuFragment> list) {
            if (list != null) {
                fragments.clear();
                fragments.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every current page as removed on each
         * notifyDataSetChanged, so pages are rebuilt from the new list even when the same fragment
         * moves to another index.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

}
