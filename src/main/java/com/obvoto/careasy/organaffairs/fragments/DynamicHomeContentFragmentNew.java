/*
 * Shows the home news feed: a list of news items, optionally headed by a swipeable carousel of up
 * to five banners, with pull-to-refresh and load-more. lazyLoad fills the list from the
 * homeNewsList argument and builds the banner header from bannerListStr, with no network call. A
 * pull-down calls requestSiteNews for page 1 of the index data, and load-more calls requestNews
 * for the next page of the subject taken from the first initial item. Both hand their page to
 * showNews, which merges it into newsItems according to loadMode. newsAdapter is created in
 * lazyLoad, so lazyLoad must run before any request result reaches showNews.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.activities.BannerNewsDetailActivity;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.adapters.HomeBannerAdapter;
import com.obvoto.careasy.organaffairs.adapters.NewsListAdapter;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.HomeBannerBean;
import com.obvoto.careasy.organaffairs.beans.SiteProgramBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;
import com.obvoto.careasy.organaffairs.views.CustomExtendedListView;
import com.obvoto.careasy.organaffairs.views.DynamicSpaceItemDecoration;
import com.obvoto.careasy.organaffairs.views.UIndicator;
import com.hyphenate.util.DensityUtil;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicHomeContentFragmentNew extends DecorateFragment {

    private SmartRefreshLayout refreshLayout;
    private CustomExtendedListView listView;
    private NewsListAdapter newsAdapter;
    private LinearLayout emptyView;
    /**
     * Set in lazyLoad from the first initial item's program id and sent only by requestNews; stays
     * null when the initial list is missing or empty.
     */
    private String subjectId;
    // 2: refresh, 1: load more
    private int loadMode = 2;
    /**
     * 1-based page number sent to the server; reset to 1 by a refresh, raised by one per
     * load-more, and lowered again when that load fails or returns nothing.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The list the adapter shows; showNews changes it in place with clear and addAll rather than
     * replacing it, so notifyDataSetChanged on the same adapter picks up the change.
     */
    private List<SiteProgramBean.NewsList> newsItems = new ArrayList<>();
    /**
     * Last page parsed by a request, kept apart from newsItems; requestSiteNews leaves it
     * unchanged when no program matches.
     */
    private List<SiteProgramBean.NewsList> newsList;
    private TextView titleText;
    private RecyclerView bannerRecycler;
    private List<HomeBannerBean> bannerList;
    private UIndicator bannerIndicator;
    /**
     * Index of the banner the carousel last snapped to; starts at 0 so the first title shows
     * before any swipe.
     */
    private int bannerPosition = 0;
    /**
     * Set once the spacing decoration has been added, so it is added at most once per fragment
     * instance.
     */
    private boolean decorationAdded;
    private List<SiteProgramBean.NewsList> cachedNews = new ArrayList<>();
    private View headerView;
    private String bannerListJson;

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_dynamic_content_new;
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (CustomExtendedListView) rootView.findViewById(R.id.listview_dynamic);
        initRefresh();
        // The list view reports through this callback whether pull gestures are allowed, and
        // refresh and load-more both follow that one flag.
        listView.setRefreshLayoutEnabledListener(new CustomExtendedListView.RefreshEnabledListener() {
            @Override
            public void onRefreshEnabled(boolean enabled) {
                if(refreshLayout !=null){
                    refreshLayout.setEnableRefresh(enabled);
                    refreshLayout.setEnableLoadMore(enabled);
                }
            }
        });
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
    }

    private void initRefresh() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        final MaterialHeader header = rootView.findViewById(R.id.MaterialHeader);
        header.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        // A pull-down restarts at page 1 in refresh mode and turns load-more off while page 1 is
        // fetched; finishRefresh is called right after sending, and showNews calls it again when
        // the result arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMode = 2;
                pageNum = 1;
                DynamicHomeContentFragmentNew.this.refreshLayout.setEnableRefresh(true);
                DynamicHomeContentFragmentNew.this.refreshLayout.setEnableLoadMore(false);
                requestSiteNews(false);
                refreshLayout.finishRefresh();
            }
        });
        // Load-more sets loadMode to 1 first, so showNews appends and a failure rolls pageNum
        // back; afterwards both gestures stay disabled until something, such as the list view's
        // callback, enables them again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMode = 1;
                ++pageNum;
                requestNews(false);
                refreshLayout.finishLoadMore();
                DynamicHomeContentFragmentNew.this.refreshLayout.setEnableRefresh(false);
                DynamicHomeContentFragmentNew.this.refreshLayout.setEnableLoadMore(false);
            }
        });
    }

    private void requestNews(boolean show) {
        // request mode handed to ProgressRequest
        int mode;
        // The only caller passes false, so mode 2 is what ProgressRequest receives.
        if (show) {
            mode = 100;
        } else {
            mode = 2;
        }
        Map<String, String> param = new HashMap<>();
        param.put("subjectId", subjectId);
        param.put("pageNum", pageNum + "");
        param.put("pageSize", pageSize + "");
        param.put("isNeedInterceptUrl", "YES");
        ProgressRequest SiteTypeRequest = new ProgressRequest(context, ApiUrls.subjectAndHomeNewsUrl, param, mode, null);
        SiteTypeRequest.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    // The success entry is compared to the string "true"; a missing entry throws
                    // and lands in the catch block, which shows the system error toast.
                    boolean isSuccess = map.get("success").equals("true");
                    if (isSuccess) {
                        String dataStr = (String) map.get("data");
                        // The data entry is a JSON object whose list entry is itself a JSON array
                        // string, decoded in a second step into news items.
                        Map<String, String> data = JsonUtils.jsonToMap(dataStr);
                        String newsStr = data.get("list");
                        TypeToken<List<SiteProgramBean.NewsList>> siteType = new TypeToken<List<SiteProgramBean.NewsList>>() {
                        };
                        newsList = JsonUtils.fromJson(newsStr, siteType);
                        showNews(newsList);
                    } else {
                        // A failed load-more gives back the page it claimed: for example pageNum 3
                        // drops back to 2, so the next load-more asks for page 3 again.
                        if (loadMode == 1) --pageNum;
                        showToast(map.get("msg").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadMode == 1) --pageNum;
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    private void loadBanners() {
        // getArguments must be non-null here; a blank string means no banners and no header.
        bannerListJson = getArguments().getString("bannerListStr");

        if (JsonUtils.isBlank(bannerListJson)) {
            return;
        }

        headerView = LayoutInflater.from(context).inflate(R.layout.organaffairs_banner_header_new, null);

        TypeToken<List<HomeBannerBean>> typeToken = new TypeToken<List<HomeBannerBean>>() {
        };
        bannerList = JsonUtils.fromJson(bannerListJson, typeToken);

        if (bannerList == null || bannerList.size() == 0) {
            return;
        }

        // Only the first five banners are kept; for example eight entries shrink to indices 0 to
        // 4, and the indicator, titles and click handling all use this shortened list.
        if (bannerList.size() > 5) {
            bannerList = bannerList.subList(0, 5);
        }

        HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(context, bannerList, R.layout.organaffairs_dynamic_banner_item_layout);
        setupBannerView(headerView, homeBannerAdapter);
        // lazyLoad calls this before setAdapter, so the header is already in place when the
        // adapter is attached.
        if (!CommonUtils.isGuestMode()) {
            listView.addHeaderView(headerView);
        }
    }

    private void setupBannerView(View headerView, HomeBannerAdapter bannerAdapter) {
        bannerRecycler = headerView.findViewById(R.id.recyclerView);
        bannerIndicator = headerView.findViewById(R.id.indicator);
        titleText = headerView.findViewById(R.id.organaffairs_textview5);

        // Horizontal layout puts the banners side by side, so the snap helper below can settle on
        // one banner per page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerRecycler.setLayoutManager(layoutManager);

        if (!decorationAdded) {
            // 6 dp of spacing and a 12 dp deduction width, both converted to pixels for the screen
            // density before being passed to the decoration.
            int spacing = DensityUtil.dip2px(context, 6);
            int deductionWidth = DensityUtil.dip2px(context, 12);
            bannerRecycler.addItemDecoration(new DynamicSpaceItemDecoration(spacing, deductionWidth));
            decorationAdded = true;
        }
        // Turns the pull-to-refresh off while the banner is being dragged and back on as soon as
        // it scrolls or comes to rest, so horizontal swipes are not read as a pull-down.
        bannerRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(true);
                }
            }
        });
        // Besides choosing the target page, this snap helper moves the indicator, the title text
        // and its animation to the banner being snapped to, reading the title from bannerList at
        // that index.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                LogUtils.logError("jdoe: ", "---findTargetSnapPosition---");
                bannerPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

                LogUtils.logError("jdoe: ", "targetPos: " + bannerPosition);
                bannerIndicator.setRecyclerView(bannerRecycler, bannerPosition);
                titleText.setText(bannerList.get(bannerPosition).getTitle());
                animateTitle(titleText);
                return bannerPosition;
            }
        };

        // attachToRecyclerView throws IllegalStateException if the RecyclerView already has an
        // OnFlingListener, so any existing one is cleared first.
        bannerRecycler.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(bannerRecycler);

        bannerRecycler.setAdapter(bannerAdapter);
        // The initial indicator and title follow bannerPosition, which is 0 unless an earlier snap
        // changed it.
        bannerIndicator.setRecyclerView(bannerRecycler, bannerPosition);
        titleText.setText(bannerList.get(bannerPosition).getTitle());
        animateTitle(titleText);

        // Only the NEWS and URL banner types open a screen, and a blank or any other type does
        // nothing; NEWS passes the news id plus the whole banner as JSON, while URL passes only
        // the link.
        bannerAdapter.setOnItemClickListener(new HomeBannerAdapter.OnBannerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeBannerBean bannerBean = bannerList.get(position);
                String bannerType = bannerBean.getBannerType();
                if (JsonUtils.isBlank(bannerType)) return;
                if ("NEWS".equals(bannerType)) {
                    Intent intent = new Intent(context, NewsDetailActivityNew.class);
                    intent.putExtra("newsId", bannerBean.getNewsId());
                    intent.putExtra("mListData", new Gson().toJson(bannerBean));
                    startActivity(intent);
                } else if ("URL".equals(bannerType)) {
                    Intent intent = new Intent(context, BannerNewsDetailActivity.class);
                    intent.putExtra("url", bannerBean.getLinkUrl());
                    startActivity(intent);
                }
            }
        });
    }

    private void animateTitle(TextView titleView) {
        // Slides the title in from 150 px to the left over 500 ms while fading it in: alpha equals
        // translationX / 150 + 1, so -150 gives 0, -75 gives 0.5 and 0 gives 1.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(titleView, "translationX", -150, 0);
        objectAnimator.setDuration(500);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                titleView.setAlpha(value / 150 + 1f);
            }
        });
        objectAnimator.start();
    }

    /**
     * Refresh request: fetches the index data without subjectId and takes the news list of the
     * program whose name equals the organaffairs_mainpage string resource.
     */
    private void requestSiteNews(boolean show) {
        // request mode handed to ProgressRequest
        int mode;
        if (show) {
            mode = 100;
        } else {
            mode = 2;
        }
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", pageNum + "");
        param.put("pageSize", pageSize + "");
        param.put("isNeedInterceptUrl", "YES");
        ProgressRequest SiteTypeRequest = new ProgressRequest(context, ApiUrls.indexDataUrl, param, mode, null);
        SiteTypeRequest.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    boolean isSuccess = map.get("success").equals("true");
                    if (isSuccess) {
                        String dataStr = (String) map.get("data");
                        Map<String, String> data = JsonUtils.jsonToMap(dataStr);
                        String siteStr = data.get("siteProgramList");
                        TypeToken<List<SiteProgramBean>> siteType = new TypeToken<List<SiteProgramBean>>() {
                        };
                        List<SiteProgramBean> siteList = JsonUtils.fromJson(siteStr, siteType);
                        // If several programs match, the last one wins; if none does, newsList
                        // keeps its earlier value and showNews receives that.
                        for (int j = 0, m = siteList.size(); j < m; j++) {
                            SiteProgramBean program = siteList.get(j);
                            if (getString(R.string.organaffairs_mainpage).equals(program.getProgramName())) {
                                newsList = program.getNewsList();
                            }
                        }
                        showNews(newsList);
                    } else {
                        // There is no pageNum rollback here because the only caller, a pull-down,
                        // always resets pageNum to 1 first.
                        showToast(map.get("msg").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    private void showNews(List<SiteProgramBean.NewsList> newsList) {
        // A null list and an empty list both go to the else branch.
        int lenth = newsList == null ? 0 : newsList.size();
        LogUtils.logLongInfo("zzz1", "size--->  " + lenth);
        if (newsList != null && lenth > 0) {
            showEmptyState(false);
            // A refresh replaces the whole list, while a load-more appends after the current last
            // item.
            if (loadMode == 2) {
                newsItems.clear();
                newsItems.addAll(newsList);
            } else if (loadMode == 1) {
                newsItems.addAll(newsItems.size(), newsList);
                // A short page is treated as the last one: for example 6 items are appended and
                // the no-more toast shows; the literal 10 matches pageSize.
                if (newsList.size() < 10) {
                    showToast(getString(R.string.notdatemore));
                }
            }
            if (loadMode == 2) {
                refreshLayout.finishRefresh();
            } else if (loadMode == 1) {
                refreshLayout.finishLoadMore();
            }
        } else {
            if (loadMode == 1) {
                refreshLayout.finishLoadMore();
                // An empty load-more page gives back the page it claimed, in the same way as a
                // failed request.
                --pageNum;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) {
                newsItems.clear();
                refreshLayout.finishRefresh();
                //如果轮播图列表为空，就判断内容是否为空，
                if (bannerList == null || bannerList.isEmpty()) {
                    showEmptyState(true);
                } else {
                    // When banners exist the empty view stays hidden, so the banner header remains
                    // visible above an empty list.
                    showEmptyState(false);
                }
            }
        }
        // Requires newsAdapter from lazyLoad; it is notified in every branch because newsItems may
        // have changed in any of them.
        newsAdapter.notifyDataSetChanged();
    }

    private void showEmptyState(boolean isEmpty) {
        // Hiding refreshLayout as well means no pull gesture is available while the empty view
        // shows.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void lazyLoad() {
        // Nothing loads unless the islogin preference in user_info_car is the string "true";
        // otherwise only a login hint toast is shown.
        String info = CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("islogin", "false");
        if ("true".equals(info)) {
            // The whole setup is skipped when the fragment is not attached.
            if (isAdded()) {
                // Banners are loaded only outside guest, admin and privacy modes.
                if (!CommonUtils.isGuestMode() && !CommonUtils.isAdminMode() && !CommonUtils.isPrivacyMode()) {
                    loadBanners();
                }

                String listStr = getArguments().getString("homeNewsList");
                // Without an initial list, an adapter over the empty newsItems is set before
                // returning, so a later showNews has an adapter to notify.
                if (JsonUtils.isEmpty(listStr)) {
                    newsAdapter = new NewsListAdapter(getContext(), newsItems);
                    listView.setAdapter(newsAdapter);
                    return;
                }
                // The argument holds one SiteProgramBean as JSON; its news list becomes newsItems
                // itself, so later refreshes and appends change that same list.
                SiteProgramBean bean = new Gson().fromJson(listStr, SiteProgramBean.class);
                newsItems = bean.getNewsList();
                newsAdapter = new NewsListAdapter(getContext(), newsItems);
                listView.setAdapter(newsAdapter);
                // subjectId is set whenever there is at least one item.
                if (newsItems != null && newsItems.size()>0) {
                    subjectId = newsItems.get(0).getSiteProgramId();
                }
            }
        } else {
            showToast(getResources().getString(R.string.organaffairs_login_hint));
        }

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getStateBarViewId() {
        return -1;
    }
}
