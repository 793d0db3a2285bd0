/*
 * Shows the cabinets of one host device, identified by the deviceSn extra, as tabs, each backed by
 * a MainContentFragment. onCreate registers with EventBus, reads deviceSn, binds views, builds the
 * CabinetAdapterBase loader, then calls reload. reload calls loadCabinets, which sends the request
 * through the loader's onBindKeyIn; its callback hands the result to showCabinets, which rebuilds
 * tabs and fragments. The tab and page listeners keep currentTab up to date. currentTab routes
 * CabinetOpenEvent refreshes and entered keys to the visible fragment. onDestroy unregisters from
 * EventBus and deactivates the loader.
 */
package com.obvoto.careasy.keycabinet.activity;

import android.graphics.drawable.GradientDrawable;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.base.CabinetAdapterBase;
import com.obvoto.careasy.keycabinet.bean.CabinetBean;
import com.obvoto.careasy.keycabinet.bean.CabinetOpenEvent;
import com.obvoto.careasy.keycabinet.fragment.MainContentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeyCabinetMainActivity extends BaseKeyCabinetActivity {
    /**
     * Index of the selected tab. showCabinets does not reset it, so after a reload the same index
     * is selected again.
     */
    private int currentTab = 0;
    /**
     * Mirrors the last list passed to showCabinets. The error paths check it so that tabs already
     * on screen are not covered by the empty view.
     */
    private List<CabinetBean> cabinets = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int offset = 0;
    private CabinetAdapterBase cabinetLoader;
    private SlidingTabLayout tabLayout;
    private ViewPagerCompat viewPager;
    private CommonEmptyView emptyView;

    private String deviceSn = "";


    public static void start(Context context, String deviceSn) {
        Intent intent = new Intent(context, KeyCabinetMainActivity.class);
        intent.putExtra("deviceSn", deviceSn);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keycabinet_main_activity);

        // Registering is required for the @Subscribe method below to receive events; it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            deviceSn = getIntent().getStringExtra("deviceSn");
        }
        setupTitle();
        findViews();
        // The loader must exist before reload, because loadCabinets calls it directly.
        initCabinetLoader();

        reload();
    }

    private void setupTitle() {

        ActionBarTitleHelper barTitleHelper = new ActionBarTitleHelper();
        String title = getString(R.string.keycabinet_title_name);
        barTitleHelper.bindTitleBar(this, title);
    }

    private void findViews() {
        tabLayout = findViewById(R.id.mSlidingTab);
        viewPager = findViewById(R.id.mPager);
        emptyView = findViewById(R.id.mEmptyLL);
        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyClick(View view, Bundle bundle) {
                reload();
            }

            @Override
            public void onRetryClick(View view, Bundle bundle) {
                reload();
            }
        });
    }

    private void initCabinetLoader() {
        // The loader's onBindKeyIn override is used as the cabinet-list request; the other four
        // overrides have empty bodies.
        cabinetLoader = new CabinetAdapterBase(this) {

            @Override
            public void onBindKeyIn(Map<String, String> map) {
                HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
                task2.setDialogMode(0);
                task2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> errors) {
                        try {
                            if (result != null) {
                                String status = (String) result.get("result");
                                String msg = (String) result.get("message");

                                // On success the cabinetList array is parsed into CabinetBean
                                // items; a model without that key calls showCabinets(null), which
                                // clears all tabs and shows the empty view.
                                if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                                    Map<String, Object> model = JsonUtils.toMap(result.get("model").toString());
                                    if (model.containsKey("cabinetList")) {
                                        TypeToken<List<CabinetBean>> type = new TypeToken<List<CabinetBean>>() {
                                        };
                                        List<CabinetBean> tmpList = JsonUtils.fromJson(model.get("cabinetList").toString(), type);

                                        showCabinets(tmpList);
                                    } else {
                                        showCabinets(null);
                                    }
                                } else {
                                    // On failure a message toast is shown, and the empty view
                                    // appears only if no cabinets were loaded before, so existing
                                    // tabs stay usable.
                                    if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)) {
                                        showToast(msg);
                                    }
                                    if (cabinets.isEmpty()) {
                                        emptyView.showEmptyView();
                                    }
                                }
                            } else {
                                showToast(getString(R.string.system_error));
                                if (cabinets.isEmpty()) {
                                    emptyView.showEmptyView();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));
                        }
                    }
                });
                task2.execute(ApiUrls.pageKeyCabinetUrl, map);
            }

            @Override
            public void onBindKeyOut(Map<String, String> map) {

            }


            @Override
            public void onUnbindKey(Map<String, String> map) {

            }

            @Override
            public void onCabinetOnline(Map<String, String> map) {

            }

            @Override
            public void onCabinetOffline(Map<String, String> map) {

            }
        };
    }

    /**
     * Marks only the title at position as selected and clears all others, which drives the
     * selected-state backgrounds set in showCabinets. Returns early if the views are not bound
     * yet.
     */
    private void selectTab(int position) {
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i == position) {
                TextView textView = tabLayout.getTitleView(i);
                textView.setSelected(true);
            } else {
                TextView textView = tabLayout.getTitleView(i);
                textView.setSelected(false);
            }
        }
    }


    private void reload() {
        loadCabinets();
    }

    private void loadCabinets() {
        // Always reset to 0; with max 8000, every cabinet of the device is requested in one page.
        offset = 0;
        if (NetworkUtil2.isNetworkAvailable(activity)) {
            emptyView.hideEmptyView();

            Map<String, String> param = new HashMap<>();

            param.put("offset", offset + "");
            param.put("max", "8000");
            param.put("deviceSn", deviceSn + "");
            cabinetLoader.onBindKeyIn(param);
        } else {
            emptyView.showNoNetwork();
        }
    }

    private void showCabinets(List<CabinetBean> tmpList) {
        // Both lists are cleared and rebuilt in the same loop, so index i in cabinets, tabs and
        // fragments always refers to the same cabinet.
        cabinets.clear();
        fragments.clear();
        ArrayList<String> tabs = new ArrayList<>();
        if (tmpList != null && !tmpList.isEmpty()) {
            int tmpCount = tmpList.size();
            for (int i = 0; i < tmpCount; i++) {
                cabinets.add(tmpList.get(i));

                tabs.add(tmpList.get(i).getCabinetName());

                MainContentFragment contentFragment = new MainContentFragment();
                Bundle bundle = new Bundle();
                // Empty strings replace a missing name or serial, so the fragment never receives
                // null for either argument.
                bundle.putString("name", JsonUtils.isEmpty(tmpList.get(i).getCabinetName()) ? "" : tmpList.get(i).getCabinetName());
                bundle.putString("deviceSn", JsonUtils.isEmpty(deviceSn) ? "" : deviceSn);
                contentFragment.setArguments(bundle);
                fragments.add(contentFragment);
            }
        }

        if (cabinets == null || cabinets.isEmpty()) {
            emptyView.showEmptyView();
        } else {
            emptyView.hideEmptyView();
        }

        // Example: three cabinets give three titles and three fragments, bound together by
        // setViewPager.
        String[] t = tabs.toArray(new String[tabs.size()]);
        tabLayout.setViewPager(viewPager, t, this, fragments);
        for (int i = 0, j = tabLayout.getTabCount(); i < j; i++) {
            TextView textView = tabLayout.getTitleView(i);


            // Each title view gets a DrawableUtil background, 15dp horizontal and 4dp vertical
            // padding, and 8dp side margins. The cast assumes the tab library lays titles out with
            // RelativeLayout parameters.
            textView.setBackground(DrawableUtil.createSelectedSelector(GradientDrawable.RECTANGLE, activity.getResources().getColor(R.color.searchBg), activity.getResources().getColor(R.color.color_ecf4ff), DensityUtils.dpToPx(activity, 16), 0, activity.getResources().getColor(R.color.searchBg)));
            textView.setPadding(DensityUtils.dpToPx(activity, 15), DensityUtils.dpToPx(activity, 4), DensityUtils.dpToPx(activity, 15), DensityUtils.dpToPx(activity, 4));
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            linearParams.leftMargin = DensityUtils.dpToPx(activity, 8);
            linearParams.rightMargin = DensityUtils.dpToPx(activity, 8);

            textView.setLayoutParams(linearParams);
        }


        // A tab tap stores the new index and refreshes the selected state of the titles.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentTab = position;
                tabLayout.getTitleView(position).setSelected(true);
                selectTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Page swipes keep currentTab in step as well. addOnPageChangeListener adds one more
        // listener on each showCabinets call, and every one of them writes the same index.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // Keeps at most five pages alive. For example, 3 cabinets gives a limit of 3 and 8
        // cabinets gives 5; ViewPager raises a limit of 0 to 1.
        viewPager.setOffscreenPageLimit(fragments.size() <= 5 ? fragments.size() : 5);

        // Restoring the selection is skipped when there are no tabs.
        if (fragments.size() > 0) {
            tabLayout.setCurrentTab(currentTab);
            selectTab(currentTab);
        }

    }

    /**
     * Runs on the main thread. When an open event arrives, the visible cabinet's fragment reloads
     * via lazyLoad; the bounds check skips the event when no tabs exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCabinetContent(CabinetOpenEvent event) {
        if (currentTab < fragments.size()) {
            MainContentFragment fragment = (MainContentFragment) fragments.get(currentTab);
            fragment.lazyLoad();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate, so the destroyed activity stops
        // receiving events.
        EventBus.getDefault().unregister(this);

        if (cabinetLoader != null) {
            cabinetLoader.deactivate();
        }
    }



    @Override
    public void onMessageConfirmed() {

    }

    /**
     * An entered key goes to the visible cabinet's fragment; the cast holds because showCabinets
     * only ever adds MainContentFragment instances.
     */
    @Override
    public void onKeyInputEntered(String key) {
        //开关柜...
        if (currentTab < fragments.size()) {
            MainContentFragment fragment = (MainContentFragment) fragments.get(currentTab);
            fragment.openCabinet(key);
        }
    }
}
