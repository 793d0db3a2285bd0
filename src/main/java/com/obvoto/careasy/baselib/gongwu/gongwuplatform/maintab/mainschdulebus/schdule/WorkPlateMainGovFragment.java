/*
 * Drives a workbench screen: a top banner carousel, a hot-event carousel, a grid of common menus,
 * and a tabbed pager of car-business and manager-business menus that carry badge counts. Banners
 * come from the advertisement endpoint and fall back to ApiUrls.bannerImageUrls or to bundled
 * Lottie assets. On resume the menus are rebuilt from WorkPlateMenuManager, whose config also
 * becomes authBean, and only then are the count requests sent, because each of them needs
 * authBean. Every count lands in the shared markerNumberMap, which both grid adapters read and
 * which is republished as sticky events for the pager pages.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.mainschdulebus.schdule;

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
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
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
import com.obvoto.careasy.baselib.base.maintab.common.model.WorkPlateMenuManager;
import com.obvoto.careasy.baselib.base.mymessage.bridge.OuterOrganAuthRedirectBridge;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.H5SummaryActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.activity.WorktableSummaryActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.SwitchOrganEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.FormSubmitter;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.OilApplyUtils;
import com.obvoto.careasy.baselib.library.utils.OrderDispatchHelper;
import com.obvoto.careasy.baselib.library.utils.OrganSyncUtils;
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
 * 工作台-公车
 */
public class WorkPlateMainGovFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Top-carousel banners. Null means not yet fetched: loadBanners calls the server only while
     * this is null and otherwise redraws this list. SwitchOrganEvent sets it back to null to force
     * a fetch for the new organ.
     */
    private List<BannerBean> banners;
    /**
     * Banner groups from the last successful response. Only the first group whose module is 2
     * supplies top banners and hot banners.
     */
    private List<BannerListBean> bannerLists;
    private SliderLayout bannerSlider;
    /**
     * Progress bar handed to the banner request; the count requests pass null instead.
     */
    private ProgressBar loadingBar;
    /**
     * Hot-event carousel, rebuilt by addHotBannerSlides with Lottie or image slides.
     */
    private SliderLayout lottieSlider;
    /**
     * Tapping it opens WorktableSummaryActivity; the listener is attached in bindViews.
     */
    private LinearLayout summaryLayout;
    private SwipeRefreshLayout refreshLayout;
    private ImageView menuManagerImage;
    private RecyclerView commonRecycler;
    private RecyclerView moreRecycler;
    private ConstraintLayout commonLayout;
    private ConstraintLayout moreLayout;
    /**
     * Manager icon shown when neither common nor more menus exist; moreMenuManagerImage1 plays the
     * same role when only more menus exist.
     */
    private ImageView moreMenuManagerImage;
    /**
     * Column layout of the common grid. updateMenuLists resets it to the number of common menus,
     * capped at 4.
     */
    private GridLayoutManager gridManager;

    /**
     * Source of the menu model and of the auth config. It is created in onCreate as a
     * WorkPlateMenuManager and reloaded by refreshMenus.
     */
    private MenuManager menuManager;
    private SharedPreferences userPrefs;
    /**
     * Last islogin value read from preferences; only the exact string "true" counts as logged in.
     */
    private String loginState;
    /**
     * Role flags taken from menuManager.getConfig(). This is null until refreshMenus has found a
     * config, and every count request is skipped while it is null.
     */
    private WorkPlateAuthBean authBean;
    /**
     * Set on the first onResume after onPause so that the four requests fire once per resume;
     * onPause clears it.
     */
    private boolean dataLoaded = false;
    /**
     * Both adapters are built over the same markerNumberMap, so a put followed by
     * notifyDataSetChanged updates the badges in both grids.
     */
    private WorkPlateMenuListAdapter commonAdapter, moreAdapter;

    /**
     * Backing lists of the two adapters. They are cleared and refilled in place so that the
     * adapters keep seeing the same list objects.
     */
    private List<BaseMenu> commonMenus = new ArrayList<>();
    private List<BaseMenu> moreMenus = new ArrayList<>();
    /**
     * Counts kept as the server's strings; each one is parsed only when a badge is computed.
     */
    private String orderCount;
    private String restituteCount;
    private String checkCount;
    private String bidCount;
    private String acceptCount;
    private String driverTaskCount;
    private String waitCheckCount;
    private String reimbursementCount;
    /**
     * Sum of oilCheckCount and oilConfirmCount as a string; it starts at "0" before any oil
     * response.
     */
    private String oilCount = "0";
    private String oilCheckCount;
    private String oilConfirmCount;
    /**
     * Badge numbers keyed by a menu's display name. For example, getString(R.string.menu_fix) maps
     * to the summed repair counts. Both adapters read this map, and it is posted to the pager
     * pages.
     */
    private Map<String, Integer> markerNumberMap = new HashMap<>();

    private RecyclerView tabRecycler;
    private ViewPager pager;
    private WorkPlateMenuTitleAdapter titleAdapter;
    private WorkPlateMenuFragment carFragment;
    private WorkPlateMenuFragment managerFragment;
    /**
     * Pages shown in the pager, in the same order as titleBeans. MenuPagerAdapter keeps its own
     * copy, so changes take effect only through setFragments.
     */
    private ArrayList<WorkPlateMenuFragment> pageFragments = new ArrayList<>();
    /**
     * Tab titles, one per non-empty menu group; pageChangeListener flips their selection flags.
     */
    private List<TitleBean> titleBeans = new ArrayList<>();
    /**
     * Group names indexed like the menuGroups keys: 0 is car business, 1 is manager business.
     */
    private String[] titles;
    /**
     * Filled in place from the menu model. The same list objects are handed to the page fragments
     * and stored in menuGroups.
     */
    private List<BaseMenu> carBusinessMenus = new ArrayList<>();
    private List<BaseMenu> managerMenus = new ArrayList<>();
    private View moreTextView;
    private ImageView moreMenuManagerImage1;
    private MenuPagerAdapter pagerAdapter;
    /**
     * Key 0 holds carBusinessMenus and key 1 holds managerMenus once the model has supplied them;
     * updateTitles reads a missing key as an empty list.
     */
    private SparseArray<List<BaseMenu>> menuGroups = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Per-user preferences used throughout for login state, role flags and ids.
        userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        // Built here, once the fragment is attached and getString can resolve resources; the array
        // indices must match the menuGroups keys.
        titles = new String[]{getString(R.string.work_plate_menu_carbusiness),
                getString(R.string.work_plate_menu_managerbusiness)};
        menuManager = new WorkPlateMenuManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_work_plate_main_fragment, container, false);
        // loadBanners and the pager use the views found here, so binding must come before both.
        bindViews(view);
        // Registering with a sticky subscriber delivers any pending SwitchOrganEvent at once,
        // which runs loadBanners and refreshMenus. The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        // When the view is recreated, cached banners are redrawn without a new request.
        loadBanners();
        return view;
    }

    /**
     * Fetches banners for the current app package, belongSource and organId, or redraws the cached
     * list. The callback ends by filling both carousels. The top carousel gets server banners when
     * the first module-2 group has some, and ApiUrls.bannerImageUrls otherwise. The hot carousel
     * gets the bundled Lottie files when no module-2 group exists. A non-success result, a null
     * response and any exception all take this same default path.
     */
    public void loadBanners() {
        if (banners == null) {
            //轮播图
            LogUtils.logJson("", "app page: " + ApiUrls.currentHost);
            SharedPreferences userPrefs = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
            String belongSource = userPrefs.getString("belongSource", "");
            String organid = userPrefs.getString("organid", "");
            Map<String, String> map = new HashMap<>();
            map.put("appPackageId", ApiUrls.currentHost);
            map.put("belongSource", belongSource);
            map.put("organId", organid);
            HttpRequestTask2 networkUtil2 = new HttpRequestTask2(getActivity(), loadingBar);
            networkUtil2.setRequestMode(1);
            networkUtil2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> reMap, Map<String, String> errorMap) {
                    // Any list already held is emptied before the response replaces it.
                    if (banners != null && banners.size() != 0) {
                        banners.clear();
                    }
                    try {
                        if (reMap != null) {
                            String result = (String) reMap.get("result");
                            if ("success".equals(result)) {
                                // The banners entry of the model map is turned back into a string
                                // and then parsed with the TypeToken into BannerListBean objects.
                                String model = JsonUtils.jsonToMap(reMap.get("model").toString()).get("banners").toString();
                                LogUtils.logJson("", "app page222333333: " + model);
                                TypeToken tt = new TypeToken<List<BannerListBean>>() {
                                };
                                bannerLists = (List<BannerListBean>) JsonUtils.fromJson(model, tt);
                                // Records whether a module-2 group was found; if not, the hot
                                // carousel gets the bundled assets further down.
                                boolean hadHot = false;

                                if (bannerLists != null && bannerLists.size() > 0) {
                                    for (int i = 0; i < bannerLists.size(); i++) {
                                        // Only the first group with module 2 is used; break stops
                                        // the scan, so later module-2 groups are ignored.
                                        if (bannerLists.get(i).getModule() == 2) {
                                            banners = bannerLists.get(i).getBanners();
                                            hadHot = true;
                                            setHotBanners(bannerLists.get(i).getActivityBanners());
                                            break;
                                        }
                                    }
                                }
                                LogUtils.logJson("", "app page333: " + banners);

                                // A module-2 group without banners, or no such group at all, falls
                                // back to the built-in URLs.
                                if (banners == null || banners.size() == 0) {
                                    banners = defaultBanners();
                                }
                                showBanners(banners);
                                if (!hadHot) {
                                    setHotBanners(null);
                                }
                            } else {
                                banners = defaultBanners();
                                showBanners(banners);
                                setHotBanners(null);
                            }
                        } else {
                            banners = defaultBanners();
                            showBanners(banners);
                            setHotBanners(null);
                        }
                    } catch (Exception e) {
                        // Parse and cast failures land here and still leave both carousels filled
                        // with defaults.
                        e.printStackTrace();
                        banners = defaultBanners();
                        showBanners(banners);
                        setHotBanners(null);
                    }
                }
            });
            networkUtil2.execute(ApiUrls.advertisementUrl, map);
        } else {
            showBanners(banners);
        }
    }

    /**
     * Draws only banners with a usable image URL. If none pass filterBanners, the built-in banners
     * are drawn instead, without filtering.
     */
    private void showBanners(List<BannerBean> banners) {
        List<BannerBean> bannerList = filterBanners(banners);
        if (bannerList == null || bannerList.size() == 0) {
            addBannerSlides(defaultBanners());
        } else {
            addBannerSlides(bannerList);
        }
    }

    /**
     * Rebuilds the top carousel from scratch. removeAllSliders runs first so that repeated calls
     * do not stack slides. Each slide carries its bean and a click flag in its bundle. A tap opens
     * WebContentActivity with the bean's web URL and title, but only when that flag is true.
     */
    private void addBannerSlides(List<BannerBean> bannerList) {
        bannerSlider.removeAllSliders();
        // Listeners hold the activity only weakly, so get() returns null once it has been
        // collected.
        final WeakReference<Context> activityRef = new WeakReference<Context>(getActivity());
        for (BannerBean bean : bannerList) {
            TextSliderRoundView textSliderRoundView = new TextSliderRoundView(activityRef.get());
            textSliderRoundView.getBundle().putBoolean("isEnableClick", bean.isEnableClick());
            textSliderRoundView.getBundle().putSerializable("data", bean);
            textSliderRoundView
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            if (slider.getBundle() != null && slider.getBundle().getBoolean("isEnableClick", false)) {
                                BannerBean bean = (BannerBean) slider.getBundle().getSerializable("data");
                                WebContentActivity.launch(activityRef.get(), bean.getUrlWeb(), bean.getTitle());
                            }
                        }
                    });
            textSliderRoundView.setImageUrl(bean.getUrl());
            // Shown when the banner image fails to load.
            textSliderRoundView.setErrorResId(R.drawable.car_easy_empty_banner_worktable);
            bannerSlider.addSlider(textSliderRoundView);
        }
        // Transformer, indicator and animation are reapplied on every rebuild.
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setCustomAnimation(new CustomSliderAnimation());
    }

    /**
     * Returns a new list, never null. It keeps beans whose image URL is non-empty and is not the
     * literal text "null". For URLs ["a.png", "", "null"] only the first bean survives.
     */
    public List<BannerBean> filterBanners(List<BannerBean> banners) {
        List<BannerBean> bannerList = new ArrayList<>();
        if (banners == null || banners.size() == 0) {
            return bannerList;
        } else {
            for (BannerBean bean : banners) {
                String url = bean.getUrl();
                if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                    bannerList.add(bean);
                }
            }
            return bannerList;
        }
    }

    /**
     * Same fallback shape as showBanners: if filtering leaves nothing, the unfiltered bundled list
     * from localHotBanners is drawn.
     */
    private void showHotBanners(List<HotBannerBean> banners) {
        List<HotBannerBean> bannerList = filterHotBanners(banners);
        if (bannerList == null || bannerList.size() == 0) {
            addHotBannerSlides(localHotBanners());
        } else {
            addHotBannerSlides(bannerList);
        }
    }

    /**
     * One bean per entry of ApiUrls.bannerImageUrls, in array order; an empty array gives an empty
     * list.
     */
    private List<BannerBean> defaultBanners() {
        List<BannerBean> bannerList = new ArrayList<>();
        for (int i = 0; i < ApiUrls.bannerImageUrls.length; i++) {
            bannerList.add(new BannerBean(ApiUrls.bannerImageUrls[i]));
        }
        return bannerList;
    }

    /**
     * Null or empty input means there are no server hot banners, so the bundled assets are used.
     */
    public void setHotBanners(List<HotBannerBean> hotBanners) {
        if (hotBanners == null || hotBanners.isEmpty()) {
            showHotBanners(localHotBanners());
        } else {
            showHotBanners(hotBanners);
        }
    }

    /**
     * Rebuilds the hot carousel, and each slide picks its content. A local bean whose isJson is
     * not "1" plays a bundled Lottie file. An isJson of "1" plays a Lottie animation from
     * activityUrl. Anything else shows a plain image from activityUrl. Every slide shares the same
     * error drawable.
     */
    private void addHotBannerSlides(List<HotBannerBean> bannerList) {
        lottieSlider.removeAllSliders();
        final WeakReference<Context> activityRef = new WeakReference<Context>(getActivity());
        for (HotBannerBean bean : bannerList) {
            LottieSliderView view = new LottieSliderView(activityRef.get());
            // A slide is clickable only when activityIsLink is exactly "1".
            view.getBundle().putBoolean("isEnableClick", "1".equals(bean.getActivityIsLink()));
            view.getBundle().putSerializable("data", bean);
            view.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    if (slider.getBundle() != null && slider.getBundle().getBoolean("isEnableClick", false)) {
                        HotBannerBean bean = (HotBannerBean) slider.getBundle().getSerializable("data");
                        // When isSplicy is "1" and the address is non-empty, the first
                        // "NATIONAL-OPERATER" is removed from the address and H5SummaryActivity
                        // opens. Otherwise WebContentActivity opens with the raw address and the
                        // activity title.
                        if ("1".equals(bean.getIsSplicy()) && !JsonUtils.isNullOrEmpty(bean.getActivityLinkAddress())) {
                            H5SummaryActivity.start(getActivity(), bean.getActivityLinkAddress().replaceFirst("NATIONAL-OPERATER", ""));
                        } else {
                            WebContentActivity.launch(activityRef.get(), bean.getActivityLinkAddress(), bean.getActivityTitle());
                        }
                    }
                }
            });

            // Bundled assets are used only for beans built by localHotBanners that are not marked
            // as JSON.
            if (bean.isIsmLocalLottieUrl() && !"1".equals(bean.getIsJson())) {
                view.setAnimationAsset(bean.getLottieAssetName(), bean.getLottieJsonName());
                view.setErrorResId(R.drawable.car_easy_hotevent_default);
            } else {
                if ("1".equals(bean.getIsJson())) {
                    view.setAnimationUrl(bean.getActivityUrl());
                } else {
                    view.setImageUrl(bean.getActivityUrl());
                }
                view.setErrorResId(R.drawable.car_easy_hotevent_default);
            }
            lottieSlider.addSlider(view);
        }
        // With one slide or none, the indicator is hidden and auto-cycling stops; with two or
        // more, the indicator shows and cycling starts. For example, a single bundled file gives
        // neither indicator nor cycling.
        if (bannerList.size() <= 1) {
            lottieSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            lottieSlider.stopAutoCycle();
        } else {
            lottieSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            lottieSlider.startAutoCycle();
        }
        lottieSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        lottieSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        lottieSlider.setCustomAnimation(new CustomSliderAnimation());
    }

    /**
     * Keeps beans whose activityUrl is non-empty and is not the text "null"; returns a new list
     * that is never null.
     */
    public List<HotBannerBean> filterHotBanners(List<HotBannerBean> banners) {
        List<HotBannerBean> bannerList = new ArrayList<>();
        if (banners == null || banners.size() == 0) {
            return bannerList;
        } else {
            for (HotBannerBean bean : banners) {
                String url = bean.getActivityUrl();
                if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                    bannerList.add(bean);
                }
            }
            return bannerList;
        }
    }

    /**
     * Builds one local bean per file in the asset folder lottiejson/hot; a.json, for example,
     * becomes lottiejson/hot/a.json. These beans get no activityUrl here, so filterHotBanners may
     * drop them. Either way, showHotBanners ends up drawing this list, because an empty filtered
     * list falls back to it.
     */
    private List<HotBannerBean> localHotBanners() {
        List<HotBannerBean> bannerList = new ArrayList<>();
        try {
            String[] filenames = getActivity().getAssets().list("lottiejson/hot");
            for (int i = 0; i < filenames.length; i++) {
                HotBannerBean bannerBean = new HotBannerBean();
                bannerBean.setIsmLocalLottieUrl(true);
                bannerBean.setLottieAssetName("lottiejson/hot" + "/");
                bannerBean.setLottieJsonName("lottiejson/hot" + "/" + filenames[i]);
                bannerList.add(bannerBean);
            }
        } catch (IOException e) {
            // A listing failure yields an empty list, which leaves the hot carousel without
            // slides.
            e.printStackTrace();
        }
        return bannerList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guest mode skips all work. refreshMenus runs before the count requests because it sets
        // authBean, which loadTaskCounts, loadBidCounts and loadOilCounts all check.
        // loadLineDrawPower later stores its flag and calls refreshMenus again.
        if (!CommonUtils.isGuestMode()) {
            refreshMenus();
            if (!dataLoaded) {
                dataLoaded = true;
                loadTaskCounts();
                loadBidCounts();
                loadOilCounts();
                loadLineDrawPower();
            }
            // Evaluated on every resume, even when the counts are skipped, so preference changes
            // show up at once.
            checkDriverSummary();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickMenuTypeItem(MenuItemEvent event) {
        if (event != null) {
            if (isAdded() && isVisible()) {
                openMenu(event.getBaseMenu());
            }
        }
    }

    /**
     * Creates both page fragments over the live group lists and wires the pager to the tab strip.
     * The adapter starts with whatever pageFragments holds at this point; updateTitles fills it
     * later. The page-change listener is removed before it is added, so it stays attached only
     * once, and tapping tab n selects page n.
     */
    private void initPager() {
        // The casts hold because these fields are created as ArrayList instances.
        carFragment = WorkPlateMenuFragment.newInstance(0, (ArrayList<BaseMenu>) carBusinessMenus, pager);
        managerFragment = WorkPlateMenuFragment.newInstance(1, (ArrayList<BaseMenu>) managerMenus, pager);
        pagerAdapter = new MenuPagerAdapter(getChildFragmentManager(), pageFragments);
        pager.setAdapter(pagerAdapter);
        pager.removeOnPageChangeListener(pageChangeListener);
        titleAdapter = new WorkPlateMenuTitleAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        tabRecycler.setLayoutManager(manager);
        tabRecycler.setAdapter(titleAdapter);
        tabRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 30dp to the right of each tab title.
                outRect.right = DensityUtils.dp2px(getContext(), 30);
            }
        });
        titleAdapter.setNewData(titleBeans);
        pager.addOnPageChangeListener(pageChangeListener);
        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                pager.setCurrentItem(position);
            }
        });
    }

    /**
     * Shows tabs only for non-empty menu groups. With no non-empty group, it shows moreTextView
     * and moreMenuManagerImage and hides the tabs and the pager. Otherwise it rebuilds the titles,
     * suppresses the tab indicator when there is a single title, and rebuilds the pages in the
     * same group order. Each non-empty group's menus are posted as a sticky event. Example: 3 car
     * menus and 0 manager menus give one title, no indicator and only carFragment.
     */
    private void updateTitles() {
        List<TitleBean> tempList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // SparseArray.get with a default value treats a missing key as an empty group.
            List<BaseMenu> tempMenus = menuGroups.get(i, new ArrayList<BaseMenu>());
            if (tempMenus.size() > 0) {
                TitleBean bean = new TitleBean();
                bean.setTitle(titles[i]);
                tempList.add(bean);
            }
        }
        if (tempList.size() == 0) {
            moreTextView.setVisibility(View.VISIBLE);
            moreMenuManagerImage.setVisibility(View.VISIBLE);
            tabRecycler.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            return;
        } else {
            moreTextView.setVisibility(View.GONE);
            moreMenuManagerImage.setVisibility(View.GONE);
            tabRecycler.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
        }
        // A second pass builds the same titles, this time marking the group at index 0 as
        // selected.
        tempList.clear();
        for (int i = 0; i < titles.length; i++) {
            List<BaseMenu> tempMenus = menuGroups.get(i, new ArrayList<BaseMenu>());
            if (tempMenus.size() > 0) {
                TitleBean bean = new TitleBean();
                bean.setSelected(i == 0);
                bean.setTitle(titles[i]);
                tempList.add(bean);
            }
        }
        titleBeans.clear();
        titleBeans.addAll(tempList);
        // A single title hides the tab indicator; two titles show it.
        if (titleBeans.size() == 1) {
            titleAdapter.setSuppressIndicator(true);
        } else {
            titleAdapter.setSuppressIndicator(false);
        }
        if (pager != null) {
            // The adapter is emptied and notified first. Because getItemPosition returns
            // POSITION_NONE, the pager drops its current pages before the new list arrives.
            pageFragments.clear();
            pagerAdapter.setFragments(pageFragments);
            if (carBusinessMenus.size() > 0) {
                pageFragments.add(carFragment);
                // Posted sticky, so a page fragment that registers later still receives its menus.
                EventBus.getDefault().postSticky(new MenuWorkCarEvent(carBusinessMenus));
            }
            if (managerMenus.size() > 0) {
                pageFragments.add(managerFragment);
                EventBus.getDefault().postSticky(new MenuWorkManagerEvent(managerMenus));
            }
            pagerAdapter.setFragments(pageFragments);
            titleAdapter.notifyDataSetChanged();
            if (pageFragments.size() > 0) {
                // Returns to the first page, which matches the first title.
                pager.setCurrentItem(0);
            }
        }
    }

    /**
     * The driver summary applies only when driverYearEndSummarySwitch is "YES" and checkDriverRole
     * then finds isdriver also "YES"; any other value hides it.
     */
    private void checkDriverSummary() {
        String summarySwitch = userPrefs.getString("driverYearEndSummarySwitch", "");
        if ("YES".equals(summarySwitch)) {
            checkDriverRole();
        } else {
            hideDriverSummary();
        }
    }

    private void checkDriverRole() {
        String isDriverFlag = userPrefs.getString("isdriver", "");
        if ("YES".equals(isDriverFlag)) {
            showDriverSummary();
        } else {
            hideDriverSummary();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that the next onResume fetches the counts again.
        dataLoaded = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Stops the top carousel's auto-cycle and drops the page fragment references.
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
        }
        if (carFragment != null) {
            carFragment = null;
        }
        if (managerFragment != null) {
            managerFragment = null;
        }
        super.onDestroy();
    }

    /**
     * Finds the views that exist before initView runs and sizes three header regions. Each height
     * comes from CommonUtils.getScaledHeight with the same margin and a per-region scale factor.
     * The head and back regions share heightScale, so their heights are equal.
     */
    public void bindViews(View view) {
        bannerSlider = (SliderLayout) view.findViewById(R.id.slider);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        lottieSlider = (SliderLayout) view.findViewById(R.id.sliderLottie);
        summaryLayout = (LinearLayout) view.findViewById(R.id.worktable_2019summary);
        summaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WorktableSummaryActivity.class);
                startActivity(intent);
            }
        });
        tabRecycler = (RecyclerView) view.findViewById(R.id.mSlidingTab);
        pager = (ViewPager) view.findViewById(R.id.mPager);
        RelativeLayout head_layout = (RelativeLayout) view.findViewById(R.id.car_easy_rent_head_layout);
        RelativeLayout bakc_layout = (RelativeLayout) view.findViewById(R.id.back_to_the_field_relative_layout);
        RelativeLayout event_layout = (RelativeLayout) view.findViewById(R.id.car_easy_workplate_hotevent_layout);
        // The casts match the parent types in the layout: the back region sits in a FrameLayout
        // and the other two sit in RelativeLayouts.
        RelativeLayout.LayoutParams event_params = (RelativeLayout.LayoutParams) event_layout.getLayoutParams();
        RelativeLayout.LayoutParams head_params = (RelativeLayout.LayoutParams) head_layout.getLayoutParams();
        FrameLayout.LayoutParams back_params = (FrameLayout.LayoutParams) bakc_layout.getLayoutParams();

        int marginString = 32;
        final float eventHeightScale = 0.24390244f;
        final float heightScale = 0.45731708f;
        head_params.height = CommonUtils.getScaledHeight(getActivity(), marginString, heightScale);
        back_params.height = CommonUtils.getScaledHeight(getActivity(), marginString, heightScale);
        event_params.height = CommonUtils.getScaledHeight(getActivity(), marginString, eventHeightScale);
        head_layout.setLayoutParams(head_params);
        bakc_layout.setLayoutParams(back_params);
        event_layout.setLayoutParams(event_params);
    }

    @Override
    protected void initView() {
        // Reads views through getView(), so this works only after onCreateView has returned a
        // view.
        View view = getView();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        menuManagerImage = (ImageView) view.findViewById(R.id.menu_manager_image);
        commonRecycler = (RecyclerView) view.findViewById(R.id.common_use_recycler);
        moreRecycler = (RecyclerView) view.findViewById(R.id.more_recycler);
        commonLayout = (ConstraintLayout) view.findViewById(R.id.common_layout);
        moreLayout = (ConstraintLayout) view.findViewById(R.id.more_layout);
        moreMenuManagerImage = (ImageView) view.findViewById(R.id.more_menu_manager_image);
        moreMenuManagerImage1 = (ImageView) view.findViewById(R.id.more_menu_manager_image1);
        moreTextView = view.findViewById(R.id.more_tv);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        // The refresh spinner travels from the status bar height to 50dp below it. At density 3
        // with a 72px status bar, that is 72px to 222px.
        int defaultStart = DensityUtils.getStatusBarHeight(getContext());
        int defalutEnd = DensityUtils.dp2px(getContext(), 50) + defaultStart;
        refreshLayout.setProgressViewOffset(true, defaultStart, defalutEnd);
        refreshLayout.setOnRefreshListener(this);
        // All three manager icons route to onClick, which opens the menu manager screen.
        menuManagerImage.setOnClickListener(this);
        moreMenuManagerImage.setOnClickListener(this);
        moreMenuManagerImage1.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Sets up both menu grids and then the pager. The common grid starts at 4 columns, and
        // updateMenuLists narrows it when there are fewer menus. Both adapters share
        // markerNumberMap and put 5dp above and below each item.
        gridManager = new GridLayoutManager(getContext(), 4);
        commonRecycler.setLayoutManager(gridManager);
        commonAdapter = new WorkPlateMenuListAdapter(commonMenus, markerNumberMap);
        commonAdapter.setOnItemClickListener(commonItemClickListener);
        commonRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtils.dp2px(getContext(), 5);
                outRect.top = DensityUtils.dp2px(getContext(), 5);
            }
        });
        commonRecycler.setAdapter(commonAdapter);

        moreAdapter = new WorkPlateMenuListAdapter(moreMenus, markerNumberMap);
        moreAdapter.setOnItemClickListener(moreItemClickListener);
        moreRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtils.dp2px(getContext(), 5);
                outRect.top = DensityUtils.dp2px(getContext(), 5);
            }
        });
        moreRecycler.setAdapter(moreAdapter);
        // initPager needs pager and tabRecycler, both found in bindViews.
        initPager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MainMyCarCountEvent event) {
        if (event != null) {
            checkCount = event.getCheckCount();
            bidCount = event.getBidCount();
            acceptCount = event.getAcceptCount();
            try {
                int all = Integer.parseInt(checkCount) + Integer.parseInt(bidCount) + Integer.parseInt(acceptCount);
                markerNumberMap.put(getString(R.string.menu_fix), all);
                if (commonAdapter != null) {
                    commonAdapter.notifyDataSetChanged();
                }
                if (moreAdapter != null) {
                    moreAdapter.notifyDataSetChanged();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(SwitchOrganEvent event) {
        if (isAdded()) {
            if (event != null) {
                // Only a non-empty list is reset to null; an empty list that is not null makes
                // loadBanners redraw rather than fetch.
                if (banners != null && banners.size() != 0) {
                    banners.clear();
                    banners = null;
                }
                loadBanners();
                checkDriverSummary();
                refreshMenus();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment stops any spinner left running by a pending refresh.
        if (refreshLayout != null && hidden)
            refreshLayout.setRefreshing(false);
    }

    /**
     * Menus are reloaded only for a non-guest user whose islogin is "true"; otherwise the lists
     * keep their last content.
     */
    public void refreshMenus() {
        if (!CommonUtils.isGuestMode()) {
            loginState = userPrefs.getString("islogin", "false");
            if ("true".equals(loginState)) {
                menuManager.loadMenus();
                updateMenuLists();
            }
        }
    }

    /**
     * Copies the model into the adapter lists and sets visibility. The common grid uses one column
     * per menu up to 4: 2 menus give 2 columns, 7 give 4, and 0 also gives 4. If only common menus
     * exist, only the common block shows. If both kinds exist, both blocks show. If there are no
     * common menus, the more block shows with moreMenuManagerImage1 when more menus exist, or with
     * moreMenuManagerImage when both lists are empty. A null model hides both blocks.
     */
    private void updateMenuLists() {
        // authBean keeps its previous value when the config is null.
        if (menuManager.getConfig() != null)
            authBean = (WorkPlateAuthBean) menuManager.getConfig();
        WorkPlateMenuModel model = menuManager.getMenuModel();
        if (model != null) {
            if (model.getCommonList() != null) {
                commonMenus.clear();
                commonMenus.addAll(model.getCommonList());
                if (commonMenus.size() == 1) {
                    gridManager.setSpanCount(1);
                } else if (commonMenus.size() == 2) {
                    gridManager.setSpanCount(2);
                } else if (commonMenus.size() == 3) {
                    gridManager.setSpanCount(3);
                } else {
                    gridManager.setSpanCount(4);
                }
                if (commonAdapter != null) {
                    commonAdapter.notifyDataSetChanged();
                }
            }
            if (model.getMoreList() != null) {
                moreMenus.clear();
                moreMenus.addAll(model.getMoreList());
                // The group lists are refreshed only together with a non-null more list, and
                // updateTitles then rebuilds the tabs from them.
                if (model.getCarBusinessList() != null) {
                    carBusinessMenus.clear();
                    carBusinessMenus.addAll(model.getCarBusinessList());
                    menuGroups.put(0, carBusinessMenus);
                }
                if (model.getBusinessManagerList() != null) {
                    managerMenus.clear();
                    managerMenus.addAll(model.getBusinessManagerList());
                    menuGroups.put(1, managerMenus);
                }
                updateTitles();
                if (moreAdapter != null) {
                    moreAdapter.notifyDataSetChanged();
                }
            }
            // These resets run after updateTitles, so they override the visibility it gave
            // moreMenuManagerImage.
            moreMenuManagerImage1.setVisibility(View.GONE);
            moreMenuManagerImage.setVisibility(View.GONE);
            if (!commonMenus.isEmpty() && moreMenus.isEmpty()) {
                commonLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
            } else {
                if (!commonMenus.isEmpty() && !moreMenus.isEmpty()) {
                    commonLayout.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    commonLayout.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.VISIBLE);
                    if (!moreMenus.isEmpty()) {
                        moreMenuManagerImage1.setVisibility(View.VISIBLE);
                    } else {
                        moreMenuManagerImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            commonLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches home statistics when the user is logged in and holds any of the driver, check,
     * oil-check or diaodu roles. Otherwise, or when authBean is missing, it only stops the
     * spinner. The response sets the verify, order-dispatch, jiaoche and driver-task badges,
     * republishes the badge map and sends driver-task broadcasts. A parse failure is caught, and
     * every badge and broadcast after it is skipped.
     */
    private void loadTaskCounts() {
        loginState = userPrefs.getString("islogin", "false");
        if (authBean == null) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        if ("true".equals(loginState) && ("YES".equals(authBean.getIsDriver())
                || "YES".equals(authBean.getIsCheck())
                || "YES".equals(authBean.getIsOilCheck())
                || "YES".equals(authBean.getIsDiaodu()))) {
            HttpRequestTask2 networkUtil2 = new HttpRequestTask2(getActivity(), null);
            networkUtil2.setRequestMode(2);
            networkUtil2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> reMap, Map<String, String> errorMap) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    try {
                        // A null reMap or model throws here and is caught; the spinner has already
                        // been stopped.
                        Map<String, Object> data = JsonUtils.jsonToMap((String) reMap.get("model"));
                        if (data != null) {
                            // A missing or empty count becomes "0" before it is parsed.
                            if (data.get("waitCheckCount") != null) {
                                waitCheckCount = data.get("waitCheckCount").toString();
                                if (TextUtils.isEmpty(waitCheckCount)) {
                                    waitCheckCount = "0";
                                }
                            } else {
                                waitCheckCount = "0";
                            }
                            if (data.get("reimbursementCount") != null) {
                                reimbursementCount = data.get("reimbursementCount").toString();
                                if (JsonUtils.isNullOrEmpty(reimbursementCount)) {
                                    reimbursementCount = "0";
                                }
                            } else {
                                reimbursementCount = "0";
                            }
                            String isReimbursementCheck = userPrefs.getString("isReimbursementCheck", "");
                            String isCheck = userPrefs.getString("ischeck", "");
                            String isMajor = userPrefs.getString("ismajor", "");
                            // This local checkCount shadows the repair-count field, so the sum
                            // below never touches the values that openFix passes on.
                            String checkCount = "0";
                            if (!JsonUtils.isNullOrEmpty(isCheck) && TextUtils.equals("YES", isCheck)) {
                                // Integer addition happens before string concatenation: 0 + 3
                                // gives 3 and then "3".
                                checkCount = 0 + Integer.parseInt(waitCheckCount) + "";
                            }
                            // Reimbursement counts are added when either flag is "YES". With
                            // ischeck YES and 3 waiting, and ismajor YES with 2 reimbursements,
                            // the verify badge is 5; with ischeck not YES and the same data, it is
                            // 2.
                            if ((!JsonUtils.isNullOrEmpty(isReimbursementCheck) && TextUtils.equals("YES", isReimbursementCheck))
                                    || (!JsonUtils.isNullOrEmpty(isMajor) && TextUtils.equals("YES", isMajor))) {
                                checkCount = Integer.parseInt(checkCount) + Integer.parseInt(reimbursementCount) + "";
                            }
                            markerNumberMap.put(getString(R.string.menu_verify), Integer.parseInt(checkCount));
                            if (data.get("restituteCount") != null) {
                                restituteCount = data.get("restituteCount").toString();
                                if (TextUtils.isEmpty(restituteCount)) {
                                    restituteCount = "0";
                                }
                            } else {
                                restituteCount = "0";
                            }
                            if (data.get("orderCount") != null) {
                                orderCount = data.get("orderCount").toString();
                                if (TextUtils.isEmpty(orderCount)) {
                                    orderCount = "0";
                                }
                            } else {
                                orderCount = "0";
                            }
                            // orderCountNum, the sum of orders and returns, drives only the diaodu
                            // broadcast; the two badges below get their counts separately.
                            String orderCountNum = Integer.parseInt(orderCount) + Integer.parseInt(restituteCount) + "";
                            if (TextUtils.isEmpty(orderCountNum)) {
                                orderCountNum = "0";
                            }
                            markerNumberMap.put(getString(R.string.menu_order_dispatch), Integer.parseInt(orderCount));
                            markerNumberMap.put(getString(R.string.menu_jiaocheshenhe), Integer.parseInt(restituteCount));
                            if (data.get("driverTaskCount") != null) {
                                driverTaskCount = data.get("driverTaskCount").toString();
                                if (TextUtils.isEmpty(driverTaskCount)) {
                                    driverTaskCount = "0";
                                }
                            } else {
                                driverTaskCount = "0";
                            }
                            markerNumberMap.put(getString(R.string.menu_driver_task), Integer.parseInt(driverTaskCount));
                            if (commonAdapter != null) {
                                commonAdapter.notifyDataSetChanged();
                            }
                            if (moreAdapter != null) {
                                moreAdapter.notifyDataSetChanged();
                            }
                            // Events with a null menu list carry only the badge map and are posted
                            // sticky for the pager pages.
                            MenuWorkCarEvent carCountEvent = new MenuWorkCarEvent(null);
                            carCountEvent.setmMarkerNumberMap(markerNumberMap);
                            EventBus.getDefault().postSticky(carCountEvent);
                            MenuWorkManagerEvent managerEvent = new MenuWorkManagerEvent(null);
                            managerEvent.setmMarkerNumberMap(markerNumberMap);
                            EventBus.getDefault().postSticky(managerEvent);
                            // Checks run in the order driver, check, diaodu. Each failing check
                            // sends DRIVERTASKNUM_NOSHOW_BROADCAST. The first passing check sends
                            // DRIVERTASKNUM_BROADCAST, and the driver and check cases then return.
                            // Example: a driver with 0 tasks who is also a checker with 4 waiting
                            // gets NOSHOW and then the show broadcast.
                            if ("YES".equals(authBean.getIsDriver()) && Integer.parseInt(driverTaskCount) > 0) {
                                Intent broadIntent = new Intent("DRIVERTASKNUM_BROADCAST");
                                getActivity().sendBroadcast(broadIntent);
                                return;
                            } else {
                                Intent broadNoShowIntent = new Intent("DRIVERTASKNUM_NOSHOW_BROADCAST");
                                getActivity().sendBroadcast(broadNoShowIntent);
                            }

                            if ("YES".equals(authBean.getIsCheck()) && Integer.parseInt(waitCheckCount) > 0) {
                                Intent broadIntent = new Intent("DRIVERTASKNUM_BROADCAST");
                                getActivity().sendBroadcast(broadIntent);
                                return;
                            } else {
                                Intent broadNoShowIntent = new Intent("DRIVERTASKNUM_NOSHOW_BROADCAST");
                                getActivity().sendBroadcast(broadNoShowIntent);
                            }

                            if ("YES".equals(authBean.getIsDiaodu()) && Integer.parseInt(orderCountNum) > 0) {
                                Intent broadIntent = new Intent("DRIVERTASKNUM_BROADCAST");
                                getActivity().sendBroadcast(broadIntent);
                            } else {
                                Intent broadNoShowIntent = new Intent("DRIVERTASKNUM_NOSHOW_BROADCAST");
                                getActivity().sendBroadcast(broadNoShowIntent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            networkUtil2.execute(ApiUrls.homeStatisticsUrl);
        } else {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Fetches repair task counts unless the fragment is detached, authBean is missing, or
     * OneKeyRepairAndMaintainSwitch holds any non-empty value; each skip stops the spinner. The
     * response overwrites the three repair-count fields, sets the repair badge to their sum and
     * republishes the badge map.
     */
    private void loadBidCounts() {
        if (isAdded()) {
            if (authBean != null) {
                if (!JsonUtils.isNullOrEmpty(authBean.getOneKeyRepairAndMaintainSwitch()) && !TextUtils.equals("", authBean.getOneKeyRepairAndMaintainSwitch())) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    return;
                }
                SharedPreferences userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
                String userId = userPrefs.getString("applyUserId", "");
                String organid = userPrefs.getString("organid", "");
                Map<String, String> map = new HashMap<>();
                // deploySign is the current organ id or user id when a deploy mode is set;
                // otherwise CommonUtils fills it in.
                if (CommonUtils.isDeployModeSet()) {
                    if (CommonUtils.isOrganDeploy()) {
                        map.put("deploySign", ApiUrls.currentOrganId);
                    } else {
                        map.put("deploySign", ApiUrls.currentUserId);
                    }
                } else {
                    CommonUtils.putDeploySign(map, "deploySign");
                }
                map.put("isNeedInterceptUrl", "YES");
                map.put("userId", userId);
                map.put("organId", organid);
                HttpRequestTask networkUtil2 = new HttpRequestTask(getActivity(), null);
                networkUtil2.setRequestMode(2);
                networkUtil2.setCallback(new HttpRequestTask.RequestCallback() {
                    @Override
                    public void reqGetComplete(Map<String, Object> reMap) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        try {
                            Map<String, Object> data = JsonUtils.jsonToMap((String) reMap.get("model"));
                            if (data != null) {
                                // The counts are cast straight to String. A non-string value
                                // throws, and a missing one fails in parseInt; both are caught,
                                // and the badge stays unchanged.
                                checkCount = (String) data.get("checkCount");
                                bidCount = (String) data.get("bidCount");
                                acceptCount = (String) data.get("acceptCount");
                                int all = Integer.parseInt(checkCount) + Integer.parseInt(bidCount) + Integer.parseInt(acceptCount);
                                markerNumberMap.put(getString(R.string.menu_fix), all);
                                if (commonAdapter != null) {
                                    commonAdapter.notifyDataSetChanged();
                                }
                                if (moreAdapter != null) {
                                    moreAdapter.notifyDataSetChanged();
                                }
                                MenuWorkCarEvent carEvent = new MenuWorkCarEvent(null);
                                carEvent.setmMarkerNumberMap(markerNumberMap);
                                EventBus.getDefault().postSticky(carEvent);
                                MenuWorkManagerEvent managerEvent = new MenuWorkManagerEvent(null);
                                managerEvent.setmMarkerNumberMap(markerNumberMap);
                                EventBus.getDefault().postSticky(managerEvent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                networkUtil2.execute(ApiUrls.repairTaskCountUrl, map);
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
    }

    /**
     * Fetches oil approval counts only when isOilCheck is "YES", keyed by user, organ and the
     * ismajor flag. Missing, empty or "null" counts become "0", and a failed sum also becomes "0",
     * so the oil badge receives a number once the model map has been read.
     */
    private void loadOilCounts() {
        if (isAdded()) {
            if (authBean != null) {
                if ("YES".equals(authBean.getIsOilCheck())) {
                    SharedPreferences userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
                    String userId = userPrefs.getString("userid", "");
                    String organid = userPrefs.getString("organid", "");
                    String isMajor = userPrefs.getString("ismajor", "");
                    Map<String, String> map = new HashMap<>();
                    map.put("isNeedInterceptUrl", "YES");
                    map.put("addUserId", userId);
                    map.put("fromOrganId", organid);
                    map.put("isMajor", isMajor);
                    HttpRequestTask networkUtil2 = new HttpRequestTask(getActivity(), null);
                    networkUtil2.setRequestMode(2);
                    networkUtil2.setCallback(new HttpRequestTask.RequestCallback() {
                        @Override
                        public void reqGetComplete(Map<String, Object> reMap) {
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                            try {
                                Map<String, Object> data = JsonUtils.jsonToMap((String) reMap.get("model"));
                                if (data != null) {
                                    if (data.get("checkCount") != null) {
                                        oilCheckCount = data.get("checkCount").toString();
                                        if (TextUtils.isEmpty(oilCheckCount) || "null".equals(oilCheckCount)) {
                                            oilCheckCount = "0";
                                        }
                                    } else {
                                        oilCheckCount = "0";
                                    }
                                    if (data.get("confirmCount") != null) {
                                        oilConfirmCount = data.get("confirmCount").toString();
                                        if (TextUtils.isEmpty(oilConfirmCount) || "null".equals(oilConfirmCount)) {
                                            oilConfirmCount = "0";
                                        }
                                    } else {
                                        oilConfirmCount = "0";
                                    }
                                    String sum;
                                    try {
                                        // Example: "3" and a missing confirmCount give 0 + 3 + 0 =
                                        // 3, which is stored as "3".
                                        sum = 0 + Integer.parseInt(oilCheckCount) + Integer.parseInt(oilConfirmCount) + "";
                                    } catch (Exception e) {
                                        sum = "0";
                                    }
                                    oilCount = sum;
                                    // authBean is read again when the response arrives, so a role
                                    // change in between sets the badge to 0.
                                    if ("YES".equals(authBean.getIsOilCheck())) {
                                        markerNumberMap.put(getString(R.string.menu_add_oil), Integer.parseInt(oilCount));
                                    } else {
                                        markerNumberMap.put(getString(R.string.menu_add_oil), 0);
                                    }
                                    if (commonAdapter != null) {
                                        commonAdapter.notifyDataSetChanged();
                                    }
                                    if (moreAdapter != null) {
                                        moreAdapter.notifyDataSetChanged();
                                    }
                                    MenuWorkCarEvent carCount = new MenuWorkCarEvent(null);
                                    carCount.setmMarkerNumberMap(markerNumberMap);
                                    EventBus.getDefault().postSticky(carCount);
                                    MenuWorkManagerEvent managerCount = new MenuWorkManagerEvent(null);
                                    managerCount.setmMarkerNumberMap(markerNumberMap);
                                    EventBus.getDefault().postSticky(managerCount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    networkUtil2.execute(ApiUrls.findOutOilCountUrl, map);
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every registered icon opens the menu manager with request code 112. The result is not
        // read; the changed menus appear when onResume calls refreshMenus.
        Intent intent = new Intent(getContext(), WorkPlateMenuManagerActivity.class);
        startActivityForResult(intent, 112);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the three count requests; whichever of them finishes or
        // skips first stops the spinner.
        loadTaskCounts();
        loadBidCounts();
        loadOilCounts();
    }

    /**
     * Opens the screen for a tapped common menu by comparing its name with string resources; a
     * name that matches none does nothing. The chain mirrors openMenu, so a new entry has to be
     * added in both places.
     */
    private BaseQuickAdapter.OnItemClickListener commonItemClickListener =
            new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BaseMenu menu = commonAdapter.getMenu(position);
                    // A position without a menu is ignored.
                    if (menu == null) return;
                    String name = menu.getName();
                    String isLogin = userPrefs.getString("islogin", "false");
                    // Only an islogin of "true" dispatches; any other value leaves the tap without
                    // effect.
                    if (!TextUtils.isEmpty(isLogin)) {
                        if ("true".equals(isLogin)) {
                            if (getString(R.string.menu_driver_task).equals(name)) {
                                openDriverTask(isLogin);
                            } else if (getString(R.string.menu_verify).equals(name)) {
                                openVerify(isLogin);
                            } else if (getString(R.string.menu_order_dispatch).equals(name)) {
                                openOrderDispatch(isLogin);
                            } else if (getString(R.string.menu_jiaocheshenhe).equals(name)) {
                                openJiaocheApproval(isLogin);
                            } else if (getString(R.string.menu_add_oil).equals(name)) {
                                // 加油审批
                                OilApplyUtils.startOilCheckWithDeploy(getActivity(), oilCheckCount, oilConfirmCount, 1);
                            } else if (getString(R.string.menu_fix).equals(name)) {
                                openFix(isLogin);
                            } else if (getString(R.string.menu_performance).equals(name)) {
                                ActivityNavigator.getInstance().openPerformanceGw(getActivity());
                            } else if (getString(R.string.menu_warninginfo).equals(name)) {
                                openWarning(isLogin);
                            } else if (getString(R.string.menu_emergency).equals(name)) {
                                openEmergency(isLogin);
                            } else if (getString(R.string.menu_car_status).equals(name)) {
                                openCarStatus(isLogin);
                            } else if (getString(R.string.menu_driver_status).equals(name)) {
                                openDriverStatus(isLogin);
                            } else if (getString(R.string.menu_attendance).equals(name)) {
                                openAttendance(isLogin);
                            } else if (getString(R.string.menu_train).equals(name)) {
                                openTrain(isLogin);
                            } else if (getString(R.string.menu_establishment_manager).equals(name)) {
                                openEstablishment(isLogin);
                            } else if (getString(R.string.menu_car_supplement).equals(name)) {
                                openCarSupplement(isLogin);
                            } else if (getString(R.string.menu_meeting_server).equals(name)) {
                                openMeetingServer(isLogin);
                            } else if (getString(R.string.menu_driver_reimbursement).equals(name)) {
                                // 司机报销
                                openDriverReimbursement(isLogin);
                            } else if (getString(R.string.menu_car_statistics).equals(name)) {
                                // 用车统计
                                openCarStatistics(isLogin);
                            } else if (getString(R.string.menu_bus_management).equals(name)) {
                                // 跳转车辆位置管理
                                ActivityNavigator.getInstance().openBusManagementMain(getContext());
                            } else if (getString(R.string.menu_real_time_line).equals(name)) {
                                // 跳转车辆实时监控
                                ActivityNavigator.getInstance().openRealTimeLine(getContext());
                            } else if (getString(R.string.menu_car_tracker).equals(name)) {
                                // 车辆实时跟踪
                                ActivityNavigator.getInstance().openSearchCarList(getContext());
                            } else if (getString(R.string.menu_one_key_to_car).equals(menu.getName())) {
                                // 一键接车
                                openOneKeyCar(isLogin);
                            } else if (getString(R.string.menu_line_draw).equals(menu.getName())) {
                                openLineDraw(isLogin);
                            }
                        }
                    }
                }
            };

    private BaseQuickAdapter.OnItemClickListener moreItemClickListener =
            new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The more grid shares its dispatch with MenuItemEvent through openMenu.
                    BaseMenu menu = moreAdapter.getMenu(position);
                    openMenu(menu);
                }
            };

    /**
     * Shared dispatch for the more grid and for MenuItemEvent. Exact name equality decides the
     * target, so renaming a string resource changes routing without any error. The oil entry
     * passes oilCheckCount and oilConfirmCount, which stay null until loadOilCounts has answered.
     */
    private void openMenu(BaseMenu menu) {
        if (menu == null) return;
        String name = menu.getName();
        String isLogin = userPrefs.getString("islogin", "false");
        if (!TextUtils.isEmpty(isLogin)) {
            if ("true".equals(isLogin)) {
                if (getString(R.string.menu_driver_task).equals(name)) {
                    openDriverTask(isLogin);
                } else if (getString(R.string.menu_verify).equals(name)) {
                    openVerify(isLogin);
                } else if (getString(R.string.menu_order_dispatch).equals(name)) {
                    openOrderDispatch(isLogin);
                } else if (getString(R.string.menu_jiaocheshenhe).equals(name)) {
                    openJiaocheApproval(isLogin);
                } else if (getString(R.string.menu_add_oil).equals(name)) {
                    // 加油审批
                    OilApplyUtils.startOilCheckWithDeploy(getActivity(), oilCheckCount, oilConfirmCount, 1);
                } else if (getString(R.string.menu_fix).equals(name)) {
                    openFix(isLogin);
                } else if (getString(R.string.menu_performance).equals(name)) {
                    ActivityNavigator.getInstance().openPerformanceGw(getActivity());
                } else if (getString(R.string.menu_warninginfo).equals(name)) {
                    openWarning(isLogin);
                } else if (getString(R.string.menu_emergency).equals(name)) {
                    openEmergency(isLogin);
                } else if (getString(R.string.menu_car_status).equals(name)) {
                    openCarStatus(isLogin);
                } else if (getString(R.string.menu_driver_status).equals(name)) {
                    openDriverStatus(isLogin);
                } else if (getString(R.string.menu_attendance).equals(name)) {
                    openAttendance(isLogin);
                } else if (getString(R.string.menu_train).equals(name)) {
                    openTrain(isLogin);
                } else if (getString(R.string.menu_establishment_manager).equals(name)) {
                    openEstablishment(isLogin);
                } else if (getString(R.string.menu_car_supplement).equals(name)) {
                    openCarSupplement(isLogin);
                } else if (getString(R.string.menu_meeting_server).equals(name)) {
                    openMeetingServer(isLogin);
                } else if (getString(R.string.menu_driver_reimbursement).equals(name)) {
                    // 司机报销
                    openDriverReimbursement(isLogin);
                } else if (getString(R.string.menu_car_statistics).equals(name)) {
                    // 用车统计
                    openCarStatistics(isLogin);
                } else if (getString(R.string.menu_bus_management).equals(name)) {
                    // 跳转车辆位置管理
                    ActivityNavigator.getInstance().openBusManagementMain(getContext());
                } else if (getString(R.string.menu_real_time_line).equals(name)) {
                    // 跳转车辆实时监控
                    ActivityNavigator.getInstance().openRealTimeLine(getContext());
                } else if (getString(R.string.menu_car_tracker).equals(name)) {
                    // 车辆实时跟踪
                    ActivityNavigator.getInstance().openSearchCarList(getContext());
                } else if (getString(R.string.menu_one_key_to_car).equals(menu.getName())) {
                    openOneKeyCar(isLogin);
                } else if (getString(R.string.menu_line_draw).equals(menu.getName())) {
                    openLineDraw(isLogin);
                }
            }
        }
    }

    private void showDriverSummary() {

    }

    private void hideDriverSummary() {

    }

    /**
     * Each open method repeats the same guard: without islogin "true" it shows the login toast and
     * opens LoginMainActivity; otherwise it opens its own target.
     */
    private void openOneKeyCar(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
            return;
        }
        // 一键接车
        ActivityNavigator.getInstance().openGovOnekeySendCar(getActivity());
    }

    private void openEstablishment(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        // This entry syncs organ info through OrganSyncUtils rather than calling
        // ActivityNavigator.
        OrganSyncUtils.syncOrganInfo(getActivity());
    }

    private void openWarning(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        ActivityNavigator.getInstance().openGovWarningInfo();
    }
    
    /**
     * Passes the repair counts from the last loadBidCounts response or MainMyCarCountEvent; they
     * are null until either has arrived.
     */
    private void openFix(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        ActivityNavigator.getInstance().openCountsPage(getActivity(), checkCount, bidCount, acceptCount);
    }
    
    private void openTrain(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        FormSubmitter.submitForm(getContext());
    }

    private void openAttendance(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        ActivityNavigator.getInstance().openAttendance(getContext());
    }

    private void openDriverStatus(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        ActivityNavigator.getInstance().openDriverStatus(getActivity());
    }

    private void openCarStatus(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        ActivityNavigator.getInstance().openNewCarStatus(getActivity());
    }

    private void openEmergency(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        ActivityNavigator.getInstance().openEmergency(getActivity());
    }

    private void openJiaocheApproval(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        ActivityNavigator.getInstance().openJiaoCarVerify();
    }

    private void openOrderDispatch(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        OrderDispatchHelper.getInstance().checkCentralizedDispatch(getActivity());
    }

    /**
     * Routes by role flags read from preferences. ischeck YES together with reimbursement or major
     * YES opens the combined review screen. Reimbursement or major alone opens reimbursement
     * review at index 0. ischeck alone starts the outer-organ auth bridge with applyUserId. If
     * none of the flags is YES, nothing opens.
     */
    private void openVerify(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        String isReimbursementCheck = userPrefs.getString("isReimbursementCheck", "");
        String isCheck = userPrefs.getString("ischeck", "");
        String isMajor = userPrefs.getString("ismajor", "");
        if (!JsonUtils.isNullOrEmpty(isCheck) && TextUtils.equals("YES", isCheck) &&
                ((!JsonUtils.isNullOrEmpty(isReimbursementCheck) && TextUtils.equals("YES", isReimbursementCheck)) ||
                        (!JsonUtils.isNullOrEmpty(isMajor) && TextUtils.equals("YES", isMajor)))) {
            ActivityNavigator.getInstance().openShenHeMain(getActivity());
        } else {
            if ((!JsonUtils.isNullOrEmpty(isReimbursementCheck) && TextUtils.equals("YES", isReimbursementCheck)) ||
                    (!JsonUtils.isNullOrEmpty(isMajor) && TextUtils.equals("YES", isMajor))) {
                ActivityNavigator.getInstance().openReimbursementCheck(getActivity(), 0);
            } else if (!JsonUtils.isNullOrEmpty(isCheck) && TextUtils.equals("YES", isCheck)) {
                OuterOrganAuthRedirectBridge bridge = new OuterOrganAuthRedirectBridge(getActivity(), 0);
                SharedPreferences prefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
                Map<String, Object> map = new HashMap<>();
                map.put("userId", prefs.getString("applyUserId", ""));
                bridge.startWithParams(getActivity(), true, ApiUrls.outOrganCheckAuthUrl, map);
            }
        }
    }

    private void openCarSupplement(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        ActivityNavigator.getInstance().openCarSupplement(getContext());
    }

    private void openMeetingServer(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        ActivityNavigator.getInstance().openMeetingRoomMainV1(getContext());
    }

    /**
     * Passes the applicant's real name and phone from preferences, or empty strings when they are
     * absent.
     */
    private void openDriverReimbursement(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        SharedPreferences userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String userRealName = userPrefs.getString("applyUserRealName", "");
        String phone = userPrefs.getString("phone", "");
        ActivityNavigator.getInstance().openReimburseStartPage(getActivity(), userRealName, phone);
    }

    private void openCarStatistics(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }
        ActivityNavigator.getInstance().openStatisticsMain(getContext());
    }

    /**
     * A showCommuterBusSwitch of "YES" opens the driver task main screen; any other value opens
     * the task order list.
     */
    private void openDriverTask(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            openActivity(LoginMainActivity.class);
            showToast(getString(R.string.loginfirst));
            return;
        }

        String isShowCommuterBus = userPrefs.getString("showCommuterBusSwitch", "");
        if ("YES".equals(isShowCommuterBus)) {
            ActivityNavigator.getInstance().openDriverTaskMain(getActivity());
        } else {
            ActivityNavigator.getInstance().openDriverTaskOrderList(getActivity());
        }
    }

    private void openLineDraw(String isLogin) {
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
            return;
        }
        ActivityNavigator.getInstance().openBusRouteListMain(getActivity());
    }

    /**
     * Asks the server whether the user may draw lines, and only while a network is available. A
     * success with a non-empty hasLineDrawPower stores it in the menu manager's preferences,
     * reloads the menus and republishes the badge map. A failed result shows the server message
     * unless it is empty or "null". A null response or an exception shows the generic system
     * error.
     */
    private void loadLineDrawPower() {
        if (NetworkUtil2.isNetworkAvailable(getContext())) {
            String organId = userPrefs.getString("organid", "");
            String userId = userPrefs.getString("userid", "");
            Map<String, String> map = new HashMap<>();
            map.put("organId", organId);
            map.put("userId", userId);
            HttpRequestTask2 request2 = new HttpRequestTask2(getContext(), null);
            request2.setRequestMode(2);
            request2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> reMap, Map<String, String> errorMap) {
                    try {
                        if (reMap != null) {
                            String resultStr = (String) reMap.get("result");
                            String message = (String) reMap.get("message");
                            if (!JsonUtils.isNullOrEmpty(resultStr) && "success".equals(resultStr)) {
                                Map<String, Object> modelMap = JsonUtils.jsonToMap(reMap.get("model").toString());
                                if (modelMap != null && modelMap.containsKey("hasLineDrawPower")) {
                                    String hasLineDrawPower = (String) modelMap.get("hasLineDrawPower");
                                    if (!JsonUtils.isNullOrEmpty(hasLineDrawPower)) {
                                        // Written before refreshMenus, so a reload that reads
                                        // these preferences sees the new value; apply() updates
                                        // the in-memory copy at once and saves to disk
                                        // asynchronously.
                                        SharedPreferences.Editor editor = menuManager.getPreferences().edit();
                                        editor.putString("hasLineDrawPower", hasLineDrawPower);
                                        editor.apply();
                                        refreshMenus();
                                        MenuWorkCarEvent carCount = new MenuWorkCarEvent(null);
                                        carCount.setmMarkerNumberMap(markerNumberMap);
                                        EventBus.getDefault().postSticky(carCount);
                                        MenuWorkManagerEvent managerCount = new MenuWorkManagerEvent(null);
                                        managerCount.setmMarkerNumberMap(markerNumberMap);
                                        EventBus.getDefault().postSticky(managerCount);
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    showToast(message);
                                }
                            }
                        } else {
                            showToast(getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            request2.execute(ApiUrls.lineDrawUserConfigUrl, map);
        }
    }

    /**
     * Pager adapter over a private copy of the page list. setFragments replaces the copy and
     * notifies the pager. Because getItemPosition always answers POSITION_NONE, every notify makes
     * the pager drop and recreate all pages, which is how a group that became empty disappears.
     */
    private class MenuPagerAdapter extends FragmentStatePagerAdapter {
        private List<WorkPlateMenuFragment> fragments = new ArrayList<>();

        /**
         * Copies the list, so later edits to pageFragments show only after setFragments.
         */
        public MenuPagerAdapter(FragmentManager fm, List<WorkPlateMenuFragment> list) {
            super(fm);
            if (list != null) {
                fragments.clear();
                fragments.addAll(list);
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null) return null;
            // The position must be below getCount, or List.get throws.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            if (fragments == null) {
                return 0;
            }
            return fragments.size();
        }

        void setFragments(List<WorkPlateMenuFragment> list) {
            if (list != null) {
                fragments.clear();
                fragments.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Marks the title of the selected page and clears the others. Titles and pages are built in
     * the same group order, so position n names the same group in both. Example: with two tabs,
     * selecting page 1 selects only titleBeans[1].
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < titleBeans.size(); i++) {
                TitleBean bean = titleBeans.get(i);
                bean.setSelected(i == position);
            }
            titleAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
