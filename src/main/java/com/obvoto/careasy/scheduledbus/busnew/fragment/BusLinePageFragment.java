/*
 * Shows the user's bus line categories as a tab strip over a swipeable pager, one child page per
 * category, and rotates main-line notice titles in a banner above them. The organ and auth ids
 * read in onCreate feed the label request started from initData. A successful label response
 * builds the tabs and pages, then starts the notice request. The notice response starts
 * marqueeRunnable, which reposts itself every 3 seconds until onDestroyView removes it. Tab
 * clicks, switchTab and two EventBus event types all move the pager, and pager indexes follow
 * label order.
 */
package com.obvoto.careasy.scheduledbus.busnew.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineNoticeActivity;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineListBean;
import com.obvoto.careasy.scheduledbus.bus.page.AutoVerticalScrollTextView;
import com.obvoto.careasy.scheduledbus.busnew.api.ScheduledBusUrls;
import com.obvoto.careasy.scheduledbus.busnew.activity.BusLineSearchActivity;
import com.obvoto.careasy.scheduledbus.busnew.adapter.BusLabelListAdapter;
import com.obvoto.careasy.scheduledbus.busnew.bean.BusLineLabel;
import com.obvoto.careasy.scheduledbus.busnew.bean.res.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusLinePageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = BusLinePageFragment.class.getSimpleName();
    private ViewPagerCompat viewPager;
    private RecyclerView tabRecycler;
    private TextView searchText;
    private ImageButton searchClearButton;
    private AutoVerticalScrollTextView marqueeView;
    private LinearLayout noticeLayout;
    private ImageView scrollArrow;
    private Context context;
    private List<BusLineListBean> lineList;
    private String organId;
    private String authId;
    private BusLabelListAdapter labelAdapter;
    private LinePagerAdapter pagerAdapter;
    /**
     * Holds one page per label, in label order, so a tab position is also a page index.
     * LinePagerAdapter is given this same list object.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Counts banner ticks. The shown title is noticeIndex modulo the list size, so with 3 notices
     * the ticks show entries 1, 2, 0, 1 and so on.
     */
    private int noticeIndex = 0;
    /**
     * Passed to the search screen as its starting tab. No code shown here assigns it again.
     */
    private String busType = "ALL_BUS";
    /**
     * Filled by addAll in loadLabels and read by setupLabelTabs to build both the tab adapter and
     * the page list.
     */
    private List<BusLineLabel> labels = new ArrayList<>();
    /**
     * Makes the scroll listener skip the arrow update on its first onScrolled call, then stays
     * false.
     */
    private boolean firstScroll = true;

    public static BusLinePageFragment newInstance() {
        BusLinePageFragment fragment = new BusLinePageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Missing keys give empty strings, and those are sent unchanged as organId and authId in
        // loadLabels.
        SharedPreferences sharePreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        organId = sharePreferences.getString("organid", "");
        authId = sharePreferences.getString("auth_id", "");
        new BusLineLabel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(
                R.layout.car_easy_bus_line_page_fragment, container, false);
        // Paired with unregister in onDestroyView, so each created view registers exactly once.
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Uses getView(), so initView must run only after onCreateView has returned the inflated
        // layout.
        scrollArrow = getView().findViewById(R.id.scroll_arrow_image);
        scrollArrow.setOnClickListener(this);
        viewPager =
                (ViewPagerCompat)getView().findViewById(R.id.pager);
        tabRecycler =
                (RecyclerView) getView().findViewById(R.id.tab_recycler);
        tabRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        searchText = (TextView) getView().findViewById(R.id.search_tv);
        searchClearButton = (ImageButton) getView().findViewById(R.id.search_clear);
        marqueeView = (AutoVerticalScrollTextView) getView().findViewById(R.id.marquee_view);
        noticeLayout = (LinearLayout) getView().findViewById(R.id.ll_notice);

        //设置点击事件
        getView().findViewById(R.id.search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        marqueeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusLineNoticeActivity.start(getContext());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the request chain. Notices are requested only after the label request returns
        // success.
        loadLabels();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the self-reposting banner loop so it no longer touches a view that is being torn
        // down.
        if (marqueeView != null)
            marqueeView.removeCallbacks(marqueeRunnable);
        EventBus.getDefault().unregister(this);
    }

    private void loadMainLines() {
        // Picks the notice endpoint based on the legacy-API flag. The same parameters are sent to
        // either endpoint.
        String url = !CommonUtils.isLegacyApi() ? ScheduledBusUrls.noticePageUrl : ApiUrls.busNoticeListUrl;
        Map<String, String> userMap = new HashMap<>();
        userMap.put("showType", "MAIN_LINE");
        userMap.put("export", "NO");
        HttpRequestTask2 tHttpRequestTask = new HttpRequestTask2(context, null);
        tHttpRequestTask.setRequestMode(2);
        tHttpRequestTask.execute(url, userMap);
        tHttpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> tResultMap, Map<String, String> tResultInfoMap) {
                try {
                    if (tResultMap != null) {
                        String result = (String) tResultMap.get("result");
                        String message = (String) tResultMap.get("message");
                        // An empty result string is silently ignored, and any other non-success
                        // value is ignored too.
                        if (JsonUtils.isEmpty(result)) {
                        } else if ("success".equals(result)) {
                            // The payload is JSON nested inside strings: "model" holds an object
                            // whose "pageDTO" is another JSON string, and that string's "list"
                            // holds the BusLineListBean array.
                            String error = (String) tResultMap.get("model");
                            Map<String, Object> resultObj = JsonUtils.parseToMap(error);
                            String listStr = (String) resultObj.get("pageDTO");
                            Map<String, Object> pageDTO = JsonUtils.parseToMap(listStr);
                            listStr = (String) pageDTO.get("list");
                            TypeToken<List<BusLineListBean>> typeToken = new TypeToken<List<BusLineListBean>>() {
                            };
                            lineList = JsonUtils.fromJson(listStr, typeToken);
                            showNotice(lineList);
                        }
                    } else {
                        // A null result map and any exception while parsing both end in the same
                        // system-error toast.
                        CommonUtils.showToast(context, context.getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, context.getResources().getString(R.string.system_error));
                }
            }
        });
    }

    private void loadLabels() {
        Map<String, String> userMap = new HashMap<>();
        userMap.put("organId", organId);
        userMap.put("authId", authId);
        HttpRequestTask2 tHttpRequestTask = new HttpRequestTask2(context, null);
        tHttpRequestTask.setRequestMode(0);
        tHttpRequestTask.execute(ScheduledBusUrls.lineConfigLabelUrl, userMap);
        tHttpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> tResultMap, Map<String, String> tResultInfoMap) {
                try {
                    if (tResultMap != null) {
                        String result = (String) tResultMap.get("result");
                        if (JsonUtils.isEmpty(result)) {
                        } else if ("success".equals(result)) {
                            // Here "model" is a JSON array of labels, decoded directly with no
                            // page wrapper.
                            String error = (String) tResultMap.get("model");
                            TypeToken<List<BusLineLabel>> typeToken = new TypeToken<List<BusLineLabel>>() {
                            };
                            List<BusLineLabel> tlabels = JsonUtils.fromJson(error, typeToken);
                            // Tabs are built only for a non-empty list, but notices are loaded
                            // after any success, even with no labels.
                            if (tlabels != null && !tlabels.isEmpty()) {
                                labels.addAll(tlabels);
                                setupLabelTabs();
                            }
                            loadMainLines();
                        }
                    } else {
                        CommonUtils.showToast(context, context.getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, context.getResources().getString(R.string.system_error));
                }
            }
        });
    }

    private void setupLabelTabs() {
        labelAdapter = new BusLabelListAdapter(
                labels);
        labelAdapter.setOnItemClickListener(this);
        RecyclerView.LayoutManager layoutManager;
        // With more than 3 labels, the tabs scroll horizontally and the arrow is shown. With
        // fewer, a grid with one column per label spreads the tabs across the width. Three labels,
        // for example, give 3 equal columns.
        if (labels.size() > 3) {
            scrollArrow.setVisibility(View.VISIBLE);
            layoutManager =
                    new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                            false);
            tabRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The arrow turns to 0 degrees when the first tab is fully visible and to 180
                    // when the last is. With 5 tabs scrolled to the end, the last fully visible
                    // position is 4, which equals getItemCount() - 1, so the arrow rotates to 180.
                    if (!firstScroll) {
                        LinearLayoutManager manager = (LinearLayoutManager) tabRecycler.getLayoutManager();
                        int entirelyCount = manager.findFirstCompletelyVisibleItemPosition();
                        if (entirelyCount == 0) {
                            scrollArrow.animate().setDuration(800).rotation(0);
                        }
                        if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                            scrollArrow.animate().setDuration(800).rotation(180);
                        }
                    }
                    firstScroll = false;
                }
            });
        } else {
            scrollArrow.setVisibility(View.GONE);
            if (labels.size() > 0) {
                layoutManager =
                        new GridLayoutManager(getContext(), labels.size());
            } else {
                layoutManager =
                        new GridLayoutManager(getContext(), 3);
            }
        }
        tabRecycler.setLayoutManager(layoutManager);
        tabRecycler.setAdapter(labelAdapter);
        for (BusLineLabel type : labels) {
            // A string switch throws NullPointerException on a null label type, and the catch in
            // loadLabels turns that into the error toast. ROUTINE_BUS and any unrecognised type
            // both get the common-use page.
            switch (type.getLabelType()) {
                case "COMPANY_BUS": {
                    fragments.add(BusLineEnterpriseFragment.newInstance(true, type.getLabelType(), type.getLineLabelConfigId()));
                    break;
                }
                case "CUSTOMIZED_BUS": {
                    fragments.add(BusLineCustomFragment.newInstance(type.getLabelType(), type.getLineLabelConfigId()));
                    break;
                }
                case "ROUTINE_BUS":
                default: {
                    fragments.add(BusLineCommonUseFragment.newInstance());
                    break;
                }
            }
        }
        // Keeping every page as offscreen limit means no page view is destroyed and rebuilt while
        // swiping between categories.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter =
                new LinePagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setViewTouchMode(true);
    }

    private void showNotice(List<BusLineListBean> lineList) {
        // A null or empty list leaves the banner as it was. Otherwise the first title shows at
        // once and the runnable advances it after 3000 ms.
        if (lineList != null && lineList.size() > 0) {
            noticeLayout.setVisibility(View.VISIBLE);
            marqueeView.setText(lineList.get(0).getTitle());
            marqueeView.postDelayed(marqueeRunnable, 3000);
        }
    }
    /**
     * Opens search with busType as its initial tab.
     */
    public void openSearch() {
        BusLineSearchActivity.startWithTab(context, busType);
    }

    /**
     * This event always selects page 1, whatever label sits at that position. The null check
     * covers events that arrive before initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ResourceIds.StyleRes event) {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * This event always selects page 2, again a fixed index that does not depend on label order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ResourceIds.LayoutRes event) {
        if (viewPager != null) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * A thin adapter over the shared page list. getItem returns the prebuilt instances rather than
     * creating new ones.
     */
    class LinePagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();

        public LinePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    /**
     * Only indexes 0 to 2 are accepted, and anything else is ignored. Calls made before initView
     * do nothing because viewPager is still null.
     */
    public void switchTab(int tabId) {
        if (tabId >= 0 && tabId <= 2) {
            if (viewPager != null)
                viewPager.setCurrentItem(tabId);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tab position maps directly to a page index because both were built from labels in
        // the same order.
        tabRecycler.smoothScrollToPosition(position);
        viewPager.setCurrentItem(position);
    }

    /**
     * Each tick resets the text animation, advances noticeIndex and shows the next title modulo
     * the list size, then schedules itself again, so it runs until removeCallbacks in
     * onDestroyView.
     */
    private Runnable marqueeRunnable = new Runnable() {
        @Override
        public void run() {
            if (marqueeView != null) {
                marqueeView.resetAnimations();
                noticeIndex += 1;
                marqueeView.setText(lineList.get(noticeIndex % lineList.size()).getTitle());
                marqueeView.postDelayed(marqueeRunnable, 3000);
            }
        }
    };


}
