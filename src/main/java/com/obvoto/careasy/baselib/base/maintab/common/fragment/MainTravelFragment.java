/*
 * Runs the travel home tab: a banner slider fed by the advertisement endpoint with built-in
 * fallback images, and two menu grids whose items come from a MenuManager picked by whether travel
 * mode is enabled. Grid taps are matched by display name against string resources, then routed
 * through gates that check the saved login flag and, depending on the item, a joined organ, GPS,
 * location permission and network before a screen opens. Shared state lives in the user_info_car
 * preferences, which are re-read on each grid tap, and in the banner cache, the location pair and
 * the menu lists the adapters hold by reference. Menus reload on resume, on a login broadcast and
 * on an organ-switch event, which also refetches banners. A separate path checks storage
 * permission, binds a download service and launches a RePlugin activity.
 */
package com.obvoto.careasy.baselib.base.maintab.common.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.addcompany.ApplyAddToCompanyActivity;
import com.obvoto.careasy.baselib.base.baseadapter.TravelCommonListAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.TravelMoreListAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BannerBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BannerListBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseServiceBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.WorkPlateMenuModel;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.maintab.common.activity.TravelMenuManagerActivity;
import com.obvoto.careasy.baselib.base.maintab.common.model.MenuManager;
import com.obvoto.careasy.baselib.base.maintab.common.model.RentTravelMenuManager;
import com.obvoto.careasy.baselib.base.maintab.common.model.TravelMenuManager;
import com.obvoto.careasy.baselib.base.redirectbrige.demo.BusLineBridge;
import com.obvoto.careasy.baselib.base.redirectbrige.demo.OneKeyRouteBridge;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.config.ServerConfig;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.greencar.activity.GreenCarActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.mainschdulebus.schdule.WebContentActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.SwitchOrganEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.service.DownloadPluinUserService;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.FormDataUtils;
import com.obvoto.careasy.baselib.library.utils.LocationPermissionHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.PluginUpdater;
import com.obvoto.careasy.baselib.library.utils.locationutils.BDLoacationsingle;
import com.obvoto.careasy.baselib.siwuperson.location.GpsUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.view.viewimage.Animations.CustomSliderAnimation;
import com.obvoto.careasy.baselib.view.viewimage.Animations.SliderLayout;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.BaseSliderView;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.TextSliderRoundView;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出行首页Fragment
 */
public class MainTravelFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each view creation has
     * exactly one live registration.
     */
    private LoginSuccessReceiver loginReceiver;
    private RecyclerView moreRecyclerView;

    private ProgressBar loadingBar;
    private View rootView;
    private SliderLayout bannerSlider;
    private List<BannerBean> banners;

    private String organId;
    private List<BaseServiceBean> serviceList = new ArrayList<>();
    private BDLoacationsingle locationHelper;
    /**
     * Filled by locateCurrentPosition with two strings split from the helper's result: index 0 is
     * sent as longitude and index 1 as latitude. It stays null until the first successful fix,
     * which openPersonalTravel and openNavigation both check for.
     */
    private String[] location;
    private SharedPreferences userPrefs;

    private String ipAddress;
    private String macAddress;

    private String pendingText = "";

    private String downloadUrl;
    private Dialog progressDialog;
    private AnimationDrawable gifAnimation;
    private ServiceConnection downloadConnection;
    private RecyclerView commonRecyclerView;
    private TravelCommonListAdapter commonAdapter;
    private ImageView moreMenuImage;
    private TravelMoreListAdapter moreAdapter;
    /**
     * 获取菜单管理类
     */
    private MenuManager menuManager;
    private List<BannerListBean> bannerList;

    private String loginState = "NO";
    private String authState = "NO";
    private String permissionState = "NO";

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that builds the
     * fragment and handles messages there. Codes 4 and 6 both lead to the storage permission
     * check, which in turn binds the download service; code 5 launches the plugin directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    checkStoragePermission(getActivity());
                    break;
                case 6:
                    checkStoragePermission(getActivity());
                    break;
                case 5:
                    launchPluginApp();
                    break;
            }
        }
    };
    private String statusFlag = "NO";
    //承载常用服务和更多服务数据
    private List<BaseMenu> commonMenus = new ArrayList<>();
    private List<BaseMenu> moreMenus = new ArrayList<>();
    //权限管理
    private LocationPermissionHelper permissionHelper = new LocationPermissionHelper();
    /**
     * Set when the permission helper has sent the user to GPS settings or to app settings;
     * onResume consumes each flag once to re-run the location check when the user comes back.
     */
    private boolean pendingLocationRequest = false;
    private boolean pendingSettingsRequest = false;


    /**
     * The isRegistered guard matters because EventBus throws if the same subscriber registers
     * twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The location lookup starts first so that it can run in the background while the layout
        // is inflated and the menus are built.
        locateCurrentPosition();
        userPrefs = CommonUtils.getPreferences(getActivity(), "user_info_car");
        organId = userPrefs.getString("organid", "");
        String authId = userPrefs.getString("auth_id", "");
        macAddress = PackageUtils.getMacAddress();
        ipAddress = PackageUtils.getIpAddress(this.getActivity());
        LogUtils.logJson("macAddress", "macAddress--------" + macAddress + "ipAddress--------" + ipAddress);
        LogUtils.logJson("MainTravelFragment","organId" + organId);
        rootView = inflater.inflate(R.layout.car_easy_rent_main_public_travel_schdule, container, false);

        //根据是否开启出差，选择菜单管理类
        if (CommonUtils.isTravelEnabled()) {
            menuManager = new TravelMenuManager(getContext());
        } else {
            menuManager = new RentTravelMenuManager(getContext());
        }
        // bindViews must run before loadBanners, because a cached banner list is shown at once
        // through bannerSlider, and before the receiver is registered, because its handler
        // refreshes the adapters.
        bindViews();
        loadBanners();
        //注册登录成功广播，刷新首页菜单
        registerLoginReceiver();
        //定位权限回调
        setupPermissionCallbacks();
        return rootView;
    }

    /**
     * 设置权限回调监听
     */
    private void setupPermissionCallbacks() {
        // Permission granted starts a new location lookup right away. The two settings callbacks
        // only raise flags, because the user is leaving the app and the check can only be repeated
        // in onResume.
        permissionHelper.setListener(new LocationPermissionHelper.LocationCallback() {
            @Override
            public void onPermissionGranted() {
                locateCurrentPosition();
            }

            @Override
            public void onGpsSettingsOpened() {
                pendingLocationRequest = true;
            }

            @Override
            public void onPermissionSettingsOpened() {
                pendingSettingsRequest = true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新加载菜单数据
        menuManager.loadMenus();
        refreshMenus();
        //重新检查定位权限
        if (pendingLocationRequest) {
            permissionHelper.checkLocationPermission(getActivity(), 100);
            pendingLocationRequest = false;
        }
        // Both flags lead to the same request code 100 check. Each is cleared after use so that a
        // later resume does not prompt again.
        if (pendingSettingsRequest) {
            permissionHelper.checkLocationPermission(getActivity(), 100);
            pendingSettingsRequest = false;
        }
    }


    /**
     * A fresh helper is built on each call, and the result reaches location only through
     * onPostExecute on the main thread.
     */
    private void locateCurrentPosition() {
        locationHelper = new BDLoacationsingle(getActivity());
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                // The loop polls getLocation until it returns a non-null string, so the task ends
                // only when the helper produces either a value or "error".
                String rel = null;
                while (rel == null) {
                    rel = locationHelper.getLocation();
                }
                return rel;
            }


            @Override
            protected void onPostExecute(String result) {
                // An "error" result leaves location unchanged, so a failed retry keeps any earlier
                // fix.
                if (result.equals("error")) {
                    showToast(getString(R.string.currentloactionfailed));
                } else {
                    // The result is split on a literal pipe: "116.3|39.9" becomes ["116.3",
                    // "39.9"], read later as longitude then latitude.
                    location = result.split("\\|");
                }
            }
        }.execute();
    }


    private void displayBanners(List<BannerBean> source) {
        List<BannerBean> banners = filterValidBanners(source);
        // The list from filterValidBanners is never null, so the fallback is taken when every
        // entry was filtered out or the source was empty.
        if (banners == null || banners.size() == 0) {
            createBannerSlides(defaultBanners());
        } else {
            createBannerSlides(banners);
        }
    }

    /**
     * 过滤无效的广告图片
     *
     * @param source 原始广告图片数据
     * @return 有效的广告图片列表
     */
    public List<BannerBean> filterValidBanners(List<BannerBean> source) {
        // A null or empty source gives an empty list, never null. An entry is kept only if its URL
        // is non-empty and not the literal text "null": for URLs "a.png", "" and "null", only the
        // first entry survives.
        List<BannerBean> banners = new ArrayList<>();
        if (source != null && source.size() != 0) {
            for (BannerBean banner : source) {
                final String url = banner.getUrl();
                if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                    banners.add(banner);
                }
            }
        }
        return banners;
    }

    /**
     * 创建banner轮播图
     */
    private void createBannerSlides(List<BannerBean> banners) {
        // All existing slides are cleared first, so repeated calls after an organ switch or a
        // reload replace the slides instead of appending to them.
        bannerSlider.removeAllSliders();
        // Slide construction and clicks take the activity through a weak reference, so the
        // listeners stored on each slide do not themselves keep the activity alive.
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(getActivity());
        for (BannerBean data : banners) {
            TextSliderRoundView textSliderView = new TextSliderRoundView(activityRef.get());
            // The click flag and the bean travel in the slide's own bundle; the listener reads
            // them back from the clicked slide instead of capturing the loop variable.
            textSliderView.getBundle().putBoolean("isEnableClick", data.isEnableClick());
            textSliderView.getBundle().putSerializable("data", data);
            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // Slides without a bundle, and slides whose isEnableClick was false or
                    // missing, ignore taps; only enabled slides open the bean's web URL with its
                    // title.
                    if (slider.getBundle() == null) return;
                    boolean isEnableClick = slider.getBundle().getBoolean("isEnableClick", false);
                    if (!isEnableClick) return;

                    BannerBean data = (BannerBean) slider.getBundle().getSerializable("data");
                    WebContentActivity.launch(activityRef.get(), data.getUrlWeb(), data.getTitle());
                }
            });
            textSliderView.setImageUrl(data.getUrl());
            bannerSlider.addSlider(textSliderView);
        }

        // Transformer, indicator and animation are applied once, after all slides have been added.
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setCustomAnimation(new CustomSliderAnimation());
    }

    /**
     * 控件初始化以及设置事件
     */
    public void bindViews() {
        //顶部轮播广告
        bannerSlider = (SliderLayout) rootView.findViewById(R.id.slider);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading_bar);
        //服务类目：常用服务、更多服务
        commonRecyclerView = (RecyclerView) rootView.findViewById(R.id.grid_view1);
        moreRecyclerView = (RecyclerView) rootView.findViewById(R.id.grid_view2);
        //更多快捷→图片
        moreMenuImage = (ImageView) rootView.findViewById(R.id.more_menu_manager_image);
        //绑定更多快捷点击事件
        moreMenuImage.setOnClickListener(this);

        // 设置卡片的高度
        final RelativeLayout mCardRl = (RelativeLayout) rootView.findViewById(R.id.mCardRl);
        // The card is sized from the screen through CommonUtils.scaledHeight, so its height does
        // not come from the layout file; this cast needs the card's parent to be a LinearLayout.
        LinearLayout.LayoutParams mCardRlLayoutParams = (LinearLayout.LayoutParams) mCardRl.getLayoutParams();
        mCardRlLayoutParams.height = CommonUtils.scaledHeight(getActivity(), 16, 0.45731708F);
        mCardRl.setLayoutParams(mCardRlLayoutParams);

        //1、常用服务
        commonAdapter = new TravelCommonListAdapter(commonMenus);
        // Items are dispatched by comparing the menu's display name with localized string
        // resources, so an item whose name matches none of them does nothing when tapped.
        commonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The login flag and organ id are re-read from preferences on each tap, so a login
                // or organ switch made after this view was built is honoured.
                String isLogin = userPrefs.getString("islogin", "false");
                organId = userPrefs.getString("organid", "");
                BaseMenu menu = commonAdapter.getItem(position);
                //因公出行
                if (getString(R.string.menu_gongwu_travel).equals(menu.getName())) {
                    // Because && binds tighter than ||, official travel opens only when travel
                    // mode is on and either the organ check or the organ mode check passes; every
                    // other combination falls back to openSelfDrive.
                    if (!CommonUtils.isSpecialOrgan(getActivity()) && !CommonUtils.isSpecialOrganMode()
                            || !CommonUtils.isTravelEnabled()) {
                        openSelfDrive(isLogin);
                    } else {
                        openOfficialTravel(isLogin);
                    }
                } else if (getString(R.string.menu_tsbanche).equals(menu.getName())) {
                    //跳转班车
                    openBusLine(isLogin);
                } else if (getString(R.string.menu_personal_travel).equals(menu.getName())) {
                    //公车私用
                    openPersonalTravel(isLogin);
                } else if (getString(R.string.menu_travel_helper).equals(menu.getName())) {
                    //跳转周边查询
                    openTravelHelper(isLogin);
                }
            }
        });
        commonRecyclerView.setAdapter(commonAdapter);
        // Spacing is converted from 14dp to pixels and split between two columns by
        // SpacingItemDecoration; only the common grid gets this decoration.
        commonRecyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(getActivity(), 14.0F), 2));

        moreAdapter = new TravelMoreListAdapter(moreMenus);
        // This grid uses the same name-matching dispatch as the common grid. Menu names that also
        // appear there, such as the travel helper and the bus line, route to the same methods.
        moreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //判断用户是否登录
                String isLogin = userPrefs.getString("islogin", "false");
                organId = userPrefs.getString("organid", "");
                BaseMenu menu = moreAdapter.getItem(position);
                //一钮导航
                if (getString(R.string.menu_one_key_navi).equals(menu.getName())) {
                    openNavigation(isLogin);
                } else if (getString(R.string.menu_bus).equals(menu.getName())) {
                    //跳转附近站点
                    ActivityNavigator.getInstance().openNearByBus(getContext());
                } else if (getString(R.string.publicMoreFour).equals(menu.getName())) {
                    //跳转绿色车行
                    openGreenCar(isLogin);
                }
                //一键通行
                else if (getString(R.string.menu_one_key_travel).equals(menu.getName())) {
                    openOneKeyRoute(isLogin);
                } else if (getString(R.string.menu_one_key_law).equals(menu.getName())) {
                    openOneKeyLaw(isLogin);
                } else if (getString(R.string.menu_fu_pin).equals(menu.getName())) {
                    //跳转扶贫
                    openFuPin(isLogin);
                } else if (getString(R.string.menu_travel_helper).equals(menu.getName())) {
                    openTravelHelper(isLogin);
                } else if (getString(R.string.menu_tsbanche).equals(menu.getName())) {
                    //跳转班车
                    openBusLine(isLogin);
                } else if (getString(R.string.menu_one_key_patrol).equals(menu.getName())) {
                    openOneKeyPatrol(isLogin);
                } else if (getString(R.string.menu_one_key_to_car).equals(menu.getName())) {
                    openOneKeyToCar(isLogin);
                } else if (getString(R.string.menu_holiday_travel).equals(menu.getName())) {
                    openHolidayTravel(isLogin);
                } else if (getString(R.string.menu_charging_pile).equals(menu.getName())) {
                    // Opens a mini program by the fixed id given here, with no login gate.
                    CommonUtils.openMiniProgram(getActivity(), "YOUR_MINI_PROGRAM_ID");
                } else if (getString(R.string.menu_parking).equals(menu.getName())) {
                    // Parking requires the login flag to be exactly "true". It then appends the
                    // stored phone and token as query parameters to the parking server URL,
                    // without encoding them.
                    if (isLogin == null || !"true".equals(isLogin)) {
                        openActivity(LoginMainActivity.class);
                        showToast(getString(R.string.loginfirst));
                    } else {
                        String phoneNumber = userPrefs.getString("phone", "");
                        String token = userPrefs.getString("token", "");
                        ActivityNavigator.getInstance().openParkingMain(getActivity(), ServerConfig.neServerUrl + "?phone=" + phoneNumber + "&token=" + token);
                    }
                } else if (getString(R.string.global_travel).equals(menu.getName())) {
                    // An empty or non-"true" flag sends the user to login with a toast, just like
                    // the other gates.
                    if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                        //需要先登录
                        openActivity(LoginMainActivity.class);
                        showToast(getString(R.string.loginfirst));
                    } else {
                        openGlobalTravel();
                    }
                }
            }
        });
        moreRecyclerView.setAdapter(moreAdapter);

    }

    private void openGlobalTravel() {
        ActivityNavigator.getInstance().openGlobalTravelApply(getContext());
    }

    /**
     * 刷新数据
     */
    /** Reloads the menus from the login's flags (the main tabs call it when they come back). */
    public void refresh() {
        menuManager.loadMenus();
        refreshMenus();
    }

    /**
     * The adapters were built on these exact list objects in bindViews, so the lists are cleared
     * and refilled in place rather than replaced; a new list would leave the adapters showing
     * stale data.
     */
    private void refreshMenus() {
        WorkPlateMenuModel menuModel = menuManager.getMenuModel();
        // A null model or a null sub-list leaves that grid's previous items untouched, and the
        // adapter checks allow this to run before bindViews has created them.
        if (menuModel != null) {
            if (menuModel.getCommonList() != null) {
                commonMenus.clear();
                commonMenus.addAll(menuModel.getCommonList());
                if (commonAdapter != null) {
                    commonAdapter.notifyDataSetChanged();
                }
            }
            if (menuModel.getMoreList() != null) {
                moreMenus.clear();
                moreMenus.addAll(menuModel.getMoreList());
                if (moreAdapter != null) {
                    moreAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * 打开假日出行
     */
    private void openHolidayTravel(String isLogin) {
        // Like every gate here, any flag other than the exact string "true", including null,
        // counts as logged out and opens the login screen.
        if (isLogin == null || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            ActivityNavigator.getInstance().openHolidayTravelOrHelp(getActivity(), organId);
        }

    }


    /**
     * 因公出行
     */
    private void openOfficialTravel(String isLogin) {
        if (isLogin == null || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }else {
            // An organ id that is empty or the literal text "null" counts as not having joined an
            // organ, and the user is sent to the join screen instead.
            if (TextUtils.isEmpty(organId)||"null".equals(organId)) {
                //1.首先跳转到加入机构
                ApplyAddToCompanyActivity.start(getActivity());
            }else {
                //2.跳到因公出行页面
                ActivityNavigator.getInstance().openNewApplyCarMain(getActivity());
            }
        }
    }

    /**
     * 公车私用
     */
    private void openPersonalTravel(String isLogin) {
        // Checks run in this order: login, GPS switched on, fine-location permission, network,
        // travel mode, then an available location fix. The first failing check decides what the
        // user sees.
        if (isLogin == null || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            // With GPS off, the settings dialog is shown and the flow stops. The helper's
            // onGpsSettingsOpened callback then makes onResume re-check permission, but it does
            // not resume this tap.
            if (!GpsUtils.isGpsEnabled(getActivity())) {
                permissionHelper.showGpsSettingsDialog(getActivity(), 100);
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionHelper.checkLocationPermission(getActivity(), 100);
            } else {
                boolean isNetOK = NetworkUtil2.isNetworkAvailable(getActivity());
                if (isNetOK) {
                    //判断是否开启出差
                    if (CommonUtils.isTravelEnabled()) {
                        // If no location fix has arrived yet, or either coordinate is empty, the
                        // tap returns silently with no message.
                        if (location == null || JsonUtils.isEmpty(location[0]) || JsonUtils.isEmpty(location[1])) {
                            return;
                        }
                        // The request carries the auth id, the two coordinates and the device MAC
                        // and IP captured in onCreateView.
                        String fAuthId = userPrefs.getString("auth_id", "");
                        Map<String, String> params = new HashMap<>();
                        params.put("authId", fAuthId);
                        params.put("longitude", location[0]);//经度
                        params.put("latitude", location[1]);//纬度
                        params.put("phoneMac", macAddress);
                        params.put("phoneIp", ipAddress);
                        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
                        task.setRequestType(0);
                        task.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onComplete(Map<String, Object> map, Map<String, String> response) {
                                // A null map produces no feedback. A result other than "success"
                                // shows the server's message field.
                                if (map != null) {
                                    String result = (String) map.get("result");
                                    if (JsonUtils.isEmpty(result) || !"success".equals(result)) {
                                        String message = (String) map.get("message");
                                        CommonUtils.showMessage(getActivity(), message);
                                    } else {
                                        // An empty model on success also ends silently. Otherwise
                                        // the model JSON is parsed into the pre-order bean and
                                        // passed on with a freshly read organ id.
                                        String model = (String) map.get("model");
                                        if (!JsonUtils.isEmpty(model)) {
                                            PreOrderInfoBean orderBean = JsonUtils.fromJson(model,
                                                    new TypeToken<PreOrderInfoBean>() {
                                                    });
                                            Bundle cBundle = new Bundle();
                                            cBundle.putSerializable("preOrderBean", orderBean);
                                            SharedPreferences userPrefs = CommonUtils.getPreferences(getActivity(), "user_info_car");
                                            String organId = userPrefs.getString("organid", "");
                                            ActivityNavigator.getInstance().openPersonalTravel(getActivity(), orderBean, organId);
                                        }
                                    }
                                }
                            }
                        });
                        task.execute(ApiUrls.onlineCarOrganBaseAndOrderUrl, params);
                    } else {
                        showToast(getString(R.string.developing));
                    }
                } else {
                    CommonUtils.showMessage(getActivity(), getResources().getString(R.string.netexception));
                }
            }
        }
    }

    /**
     * 一键通行
     */
    private void openOneKeyRoute(String isLogin) {
        // The login and organ gates come first; only then does travel mode and a feature flag
        // choose one of three target URLs for the bridge.
        if (isLogin == null || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            //判断用户是否加入机构
            if (TextUtils.isEmpty(organId)||"null".equals(organId)) {
                //跳转到加入机构页
                ApplyAddToCompanyActivity.start(getActivity());
            }else {
                //跳转到一键出行界面
                OneKeyRouteBridge bridge = new OneKeyRouteBridge(getActivity());
                // Travel mode always uses the trip URL. Outside it, the one-key car list flag
                // chooses between the car list URL and the profession car URL.
                if (CommonUtils.isTravelEnabled()) {//判断是否开启出差
                    bridge.start(getActivity(), true, ApiUrls.addOneKeyTripCarUrl);
                } else {
                    if (CommonUtils.isOneKeyCarListEnabled()) {
                        bridge.start(getActivity(), true, ApiUrls.oneKeyCarListUrl);
                    } else {
                        bridge.start(getActivity(), true, ApiUrls.professionCarUrl);
                    }
                }
            }
        }
    }

    /**
     * 一键申领
     */
    private void openOneKeyLaw(String isLogin) {
        if (isLogin == null || !"true".equals(isLogin)) {
            //需要先登录
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            //判断是否开启出差，对出差托管的特殊处理
            if (CommonUtils.isTravelEnabled()) {
                // Unlike most entries, this one has no organ check; travel mode only picks the
                // government variant or the rental variant of the screen.
                ActivityNavigator.getInstance().openGovOneKeyEnforceLaw(getActivity(), "");
            } else {
                ActivityNavigator.getInstance().openRentOneKeyEnforceLaw(getActivity());
            }
        }
    }

    /**
     * 更新广告
     */
    public void loadBanners() {
        // A non-null cache is shown without any network call, which is why onReceiveEvent sets
        // banners to null to force a fetch. A non-null but empty list instead falls through
        // displayBanners to the defaults.
        if (banners == null) {
            LogUtils.logJson("appdev", "app page: " + ApiUrls.currentHost);
            fetchBanners();
        } else {
            displayBanners(banners);
        }
    }

    public void fetchBanners() {
        // Preferences are read here rather than through userPrefs, so this also works when the
        // fetch is triggered before onCreateView has assigned that field.
        SharedPreferences userPref = CommonUtils.getPreferences(getContext(), "user_info_car");
        String belongSource = userPref.getString("belongSource", "");
        String organId = userPref.getString("organid", "");
        Map<String, String> params = new HashMap<>();
        params.put("appPackageId", ApiUrls.currentHost);
        params.put("belongSource", belongSource);
        params.put("organId", organId);
        // The loading bar is handed to the request task; before bindViews has run it is still
        // null.
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), loadingBar);
        task.setRequestType(1);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> response) {
                // The old list is emptied before parsing, so if no group with module 3 comes back,
                // banners ends up empty rather than stale and the default images replace it.
                if (banners != null && banners.size() != 0) {
                    banners.clear();
                }
                try {
                    if (map != null) {
                        if ("success".equals((String) map.get("result"))) {
                            // The model string is turned into a map and its "banners" entry is
                            // parsed again as a list of groups. A missing model or missing key
                            // throws and is caught below, which yields the defaults.
                            String model = JsonUtils.toMap(map.get("model").toString()).get("banners").toString();
                            TypeToken<List<BannerListBean>> bannerToken = new TypeToken<List<BannerListBean>>() {
                            };
                            bannerList = JsonUtils.fromJson(model, bannerToken);
                            if (bannerList != null && bannerList.size() > 0) {
                                for (int i = 0; i < bannerList.size(); i++) {
                                    // Only the group whose module equals 3 supplies the slides; if
                                    // several groups match, the last one in the list wins.
                                    if (bannerList.get(i).getModule() == 3) {
                                        banners = bannerList.get(i).getBanners();
                                    }
                                }

                            }
                            LogUtils.logJson("appdev", "app page333: " + banners);
                            // Every path of this callback (success with data, success without
                            // data, non-success, null map, exception) ends in a single
                            // displayBanners call, so the slider is never left without slides.
                            if (banners == null || banners.size() == 0) {
                                banners = defaultBanners();
                            }
                            displayBanners(banners);
                        } else {
                            banners = defaultBanners();
                            displayBanners(banners);
                        }
                    } else {
                        banners = defaultBanners();
                        displayBanners(banners);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, and the default images are shown instead.
                    e.printStackTrace();
                    banners = defaultBanners();
                    displayBanners(banners);
                }
            }
        });
        task.execute(ApiUrls.advertisementUrl, params);
    }

    /**
     * Builds a new list on every call, with one bean per entry of ApiUrls.bannerImageUrls and in
     * the same order, so callers may clear or keep it freely.
     */
    private List<BannerBean> defaultBanners() {
        List<BannerBean> banners = new ArrayList<>();
        for (int i = 0; i < ApiUrls.bannerImageUrls.length; i++) {
            banners.add(new BannerBean(ApiUrls.bannerImageUrls[i]));
        }
        return banners;
    }

    /**
     * 自驾租车
     */
    private void openSelfDrive(String isLogin) {
        // The stored phone list is read before the login check and captured by the request
        // callback below; an empty value, "[]" or "null" counts as having none.
        final String phones = userPrefs.getString("phoneMap", "");
        if (isLogin == null || !"true".equals(isLogin)) {
            //需要先登录
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            //判断用户是否加入机构
            if (TextUtils.isEmpty(organId)||"null".equals(organId)) {
                ApplyAddToCompanyActivity.start(getActivity());
            }else {
                // Outside travel mode, the organ switch details are fetched and saved as form data
                // before any navigation. In travel mode the saved phone list alone decides whether
                // to navigate.
                if (!CommonUtils.isTravelEnabled()) {
                    HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
                    task.setRequestType(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> response, Map<String, String> map) {
                            try {
                                // If saving throws, nothing is opened and a data exception message
                                // is shown. Otherwise the rent screen opens whatever the phone
                                // list holds, unless the application instance is null.
                                FormDataUtils.saveFormData(getActivity(), response);
                                // 跳转到租车预约
                                if (TextUtils.isEmpty(phones) || "[]".equals(phones) || "null".equals(phones)) {
                                    if (CarEasyApplication.getInstance() != null) {
                                        openRentCar(getActivity());
                                    } else {
                                        showToast(getString(R.string.loadformating));
                                    }
                                } else {
                                    //跳转到租车预约列表
                                    openRentCar(getActivity());
                                }
                            } catch (Exception e) {
                                CommonUtils.showMessageRes(getActivity(), R.string.data_exception);
                            }
                        }
                    });
                    task.execute(ApiUrls.userOrganSwitchDetailUrl);
                } else {
                    // In travel mode, an empty phone list shows the loading-format toast and stays
                    // on this screen.
                    if (TextUtils.isEmpty(phones) || "[]".equals(phones) || "null".equals(phones)) {
                        showToast(getString(R.string.loadformating));
                    } else {
                        //跳转到租车预约列表
                        openRentCar(getActivity());
                    }
                }
            }

        }
    }

    /**
     * Opens the same apply-car screen that official travel uses in openOfficialTravel.
     */
    private static void openRentCar(Context mContext) {
        ActivityNavigator.getInstance().openNewApplyCarMain(mContext);
    }

    /**
     * 一键到车/到点
     */
    private void openOneKeyToCar(String isLogin) {
        // Login and organ gates apply; travel mode then picks the government send-car screen over
        // the standard one.
        if (isLogin == null || !"true".equals(isLogin)) {
            //需要先登录
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            //判断用户是否加入机构
            if (TextUtils.isEmpty(organId)||"null".equals(organId)) {
                ApplyAddToCompanyActivity.start(getActivity());
            }else {
                //跳转到一键到车/一键到点
                //判断是否开启出差，对出差托管的特殊处理
                if (CommonUtils.isTravelEnabled()) {
                    ActivityNavigator.getInstance().openGovOnekeySendCar(getActivity());
                } else {
                    ActivityNavigator.getInstance().openOnekeySendCar(getActivity());
                }
            }
        }
    }

    /**
     * 巡游服务
     */
    private void openOneKeyPatrol(String isLogin) {
        // Follows the same login-then-organ gate as the other organ-bound services before opening
        // the patrol screen.
        if (isLogin == null || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            if (TextUtils.isEmpty(organId)||"null".equals(organId)) {
                ApplyAddToCompanyActivity.start(getActivity());
            }else {
                //跳转到巡游服务页面
                ActivityNavigator.getInstance().openPatrolCar(getActivity());
            }
        }
    }

    /**
     * 周边查询
     */
    public void openTravelHelper(String isLogin) {
        // Public, and gated only on login; no organ is needed for the travel helper.
        if (isLogin == null || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            //跳转到周边查询页面
            ActivityNavigator.getInstance().openTravelHelper(getActivity());
        }
    }

    /**
     * 打开扶贫
     */
    private void openFuPin(String isLogin) {
        if (isLogin == null || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            launchFuPin();
        }
    }

    /**
     * 更新并打开插件应用
     */
    private void launchFuPin() {
        // The updater is built with the current activity and true, and it handles both the update
        // and the launch.
        PluginUpdater pluginUpdate = new PluginUpdater(getActivity(), true);
        pluginUpdate.startUpdate();
    }

    private void launchPluginApp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new worker thread and reads getActivity from there, so it needs the
                // fragment to still be attached when the thread runs.
                String carPackageName = getActivity().getPackageName();
                String authId = userPrefs.getString("auth_id", "");
                String phone = userPrefs.getString("pic", "");
                Log.i("packageName", carPackageName);
                // The intent targets the plugin's main activity by package and class name. It
                // carries the auth id, the stored "pic" value and the host package name, which the
                // plugin receives as extras.
                Intent intent = RePlugin.createIntent("zkml.com.wanjiauser", "zkml.com.wanjiauser.MainActivity");
                intent.putExtra("authId", authId);
                intent.putExtra("pic", phone);
                intent.putExtra("carPackageName", carPackageName);
                RePlugin.startActivity(getActivity(), intent);
            }
        }).start();
    }

    private void bindDownloadService() {
        // Each call builds a new connection and bind; no unbind call appears in this class.
        downloadConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast to LocalBinder only works when the service runs in this app's process
                // and returns that binder type.
                DownloadPluinUserService.LocalBinder binder = (DownloadPluinUserService.LocalBinder) service;
                DownloadPluinUserService downloadService = binder.getService();

                // A progress dialog with an animated image is shown when the download starts. Both
                // success and failure end in launchPluginApp, so the plugin is attempted either
                // way.
                downloadService.download(downloadUrl, new DownloadPluinUserService.DownloadListener2() {

                    @Override
                    public void onStart() {
                        View loadingView = View.inflate(getActivity(), R.layout.car_easy_common_gif_dialog, null);
                        progressDialog = CommonUtils.createDialog(getActivity(), loadingView);
                        ImageView iv_gif = (ImageView) loadingView.findViewById(R.id.iv_gif);
                        gifAnimation = (AnimationDrawable) iv_gif.getBackground();
                        gifAnimation.start();

                    }

                    @Override
                    public void onProgress(int downloaded_bytes) {
                        Log.i("progress", downloaded_bytes + "");
                    }

                    @Override
                    public void onSuccess(File rawFile) {
                        // The dialog and animation are released only if onStart created them.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (gifAnimation != null) {
                            gifAnimation.stop();
                        }
                        launchPluginApp();
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        launchPluginApp();
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
            }
        };
        //開啟服務
        Intent serviceIntent = new Intent(getActivity(), DownloadPluinUserService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the download begins only once
        // onServiceConnected fires.
        getActivity().bindService(serviceIntent, downloadConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Requested together under request code 1, which onRequestPermissionsResult matches.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * 检查存储权限
     */
    private void checkStoragePermission(final Activity activity) {

        // Delegates straight to hasStoragePermission, which either asks for permission or binds
        // the download service.
        hasStoragePermission(activity);
    }

    /**
     * 没有存储权限时申请，否则绑定下载服务
     */
    private void hasStoragePermission(Activity activity) {
        try {
            // Only WRITE_EXTERNAL_STORAGE is tested. Using the fragment's requestPermissions sends
            // the answer back to this fragment's onRequestPermissionsResult rather than the
            // activity's.
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(storagePermissions, 1);
            } else {
                bindDownloadService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, which corresponds to READ_EXTERNAL_STORAGE in
        // storagePermissions. A denial does nothing, and the download service is not bound.
        if (requestCode == 1 && grantResults.length > 0) {  //存储权限请求结果
            int resultCode = grantResults[0];
            if (resultCode == PackageManager.PERMISSION_GRANTED) {
                bindDownloadService();
            }
        }
    }

    /**
     * 打开班车
     */
    private void openBusLine(String isLogin) {
        // After the login gate, the organ id is tested before the bridge runs, so the bus line
        // bridge only starts for users with an organ.
        if (isLogin == null || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            //判断用户是否加入机构
            if (TextUtils.isEmpty(organId)||"null".equals(organId)) {
                //跳转到加入机构页
                ApplyAddToCompanyActivity.start(getActivity());
            }else {
                //跳转班车
                if (TextUtils.isEmpty(organId)||"null".equals(organId)) {
                    //跳转到加入机构页
                    ApplyAddToCompanyActivity.start(getActivity());
                }else {
                    BusLineBridge bridge = new BusLineBridge(getActivity());
                    bridge.run();
                }

            }
        }
    }

    /**
     * 打开绿色车行
     */
    private void openGreenCar(String isLogin) {
        // Green car opens only in travel mode; otherwise a "developing" toast is shown, even for a
        // logged-in user.
        if (isLogin == null || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            if (CommonUtils.isTravelEnabled()) {
                openActivity(GreenCarActivity.class);
            } else {
                showToast(getString(R.string.developing));
            }
        }
    }

    /**
     * 一钮导航
     */
    private void openNavigation(String isLogin) {
        // No login is needed here. The map app is opened whether or not a location fix exists, and
        // any exception it throws shows the no-map dialog instead.
        try {
            // The coordinates are logged only once the location task has produced them.
            if (location != null) {
                Log.d("hb", location[1] + "hb" + location[0]);
            }
            MapUtils.openMapApp(getActivity());
        } catch (Exception e) {
            MapUtils.showNoMapDialog(getActivity());
        }
    }


    @Override
    public void onDestroyView() {
        //注销广播
        unregisterLoginReceiver();
        // 清除Handler所有消息和回调
        if (mHandler != null) {
            // Clears pending what-codes 4, 5 and 6 so that no permission check or plugin launch
            // runs after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
        }

        // 清理Dialog资源
        if (progressDialog != null) {
            // The field is nulled after dismissal so that the download success callback's null
            // check skips the already-dismissed dialog.
            progressDialog.dismiss();
            progressDialog = null;
        }

        // 清理SliderLayout资源
        if (bannerSlider != null) {
            // Stopping auto-cycle ends the slider's timer, which would otherwise keep changing
            // slides on a detached view.
            bannerSlider.stopAutoCycle();
        }

        // 清理地图Dialog
        MapUtils.dismissMapDialog();

        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {
        // Opens menu management; when the user comes back, onResume reloads both grids.
        if (v.getId() == R.id.more_menu_manager_image) {
            TravelMenuManagerActivity.start(getActivity());
        }
    }

    /**
     * 登录成功广播接收
     */
    private class LoginSuccessReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the login-success action is handled. The manager is re-chosen because the
            // travel mode flag is read afresh, and the grids are then refilled.
            if ("com.zkml.rentcar.loginsuccess.action".equals(intent.getAction())) {
                if (CommonUtils.isTravelEnabled()) {
                    menuManager = new TravelMenuManager(getContext());
                } else {
                    menuManager = new RentTravelMenuManager(getContext());
                }
                if (menuManager != null) {
                    menuManager.loadMenus();
                    refreshMenus();
                }
            }
        }
    }

    /**
     * Registered on the hosting activity, so getActivity must be non-null when this runs in
     * onCreateView.
     */
    private void registerLoginReceiver() {
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction("com.zkml.rentcar.loginsuccess.action");
        //注册广播
        loginReceiver = new LoginSuccessReceiver();
        getActivity().registerReceiver(loginReceiver, dynamic_filter);
    }

    private void unregisterLoginReceiver() {
        // Paired with the registration in onCreateView.
        getActivity().unregisterReceiver(loginReceiver);
    }

    /**
     * Because the subscription is sticky, the last organ-switch event posted before this fragment
     * registered is delivered during register() in onCreate, before the views exist. Delivery is
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(SwitchOrganEvent event) {
        // Events arriving while the fragment is detached are ignored.
        if (!isAdded()) return;
        if (event != null) {
            // Nulling the cache forces loadBanners to fetch banners for the new organ instead of
            // showing the old ones. An empty but non-null list is left as it is.
            if (banners != null && banners.size() != 0) {
                banners.clear();
                banners = null;
            }
            loadBanners();
            // The manager is rebuilt so that both the travel mode flag and the new organ are
            // picked up, and then both grids are refreshed.
            if (CommonUtils.isTravelEnabled()) {
                menuManager = new TravelMenuManager(getContext());
            } else {
                menuManager = new RentTravelMenuManager(getContext());
            }
            if (menuManager != null) {
                menuManager.loadMenus();
                refreshMenus();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate; the guard avoids EventBus complaining about a
        // subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // GridLayout宫格样式
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * edgeIndex stays 0, so the left column is always identified as the one at adapter
         * position 0 modulo the span count.
         */
        private int spanCount = 2;
        private int spacing;
        private int halfSpacing;
        private int edgeIndex = 0;

        /**
         * halfSpacing uses integer division: 28 px gives 14 on each side of a column gap, and an
         * odd 29 gives 14.
         */
        public SpacingItemDecoration(int spacing, int spanCount) {
            this.spacing = spacing;
            this.halfSpacing = this.spacing / 2;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int spacing = this.spacing;
            int halfSpacing = this.halfSpacing;

            // Despite its name, this holds the adapter position, and the column is derived from it
            // with the modulo below. A view being removed reports -1, and since -1 % 2 is -1 in
            // Java it matches neither branch and gets no offsets.
            int spanIndex = parent.getChildAdapterPosition(view);

            // With two columns and spacing 28, position 0 gets right = 14 and position 1 gets left
            // = 14, which gives a 28 px gap between the columns and none at the outer edges.
            if (spanIndex % spanCount == edgeIndex) {//最左边一列只设置右边间距
                if (spanCount > 1) {
                    outRect.right = halfSpacing;
                } else {
                    outRect.right = spacing;
                }
                return;
            }
            // With a span count above 2, middle columns match neither check and get no horizontal
            // offset at all.
            if (spanIndex % spanCount == spanCount - 1) { //最右边一列只设置左边间距
                if (spanCount > 1) outRect.left = halfSpacing;
                else outRect.left = spacing;
                return;
            }
        }
    }
}
