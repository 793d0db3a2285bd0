/*
 * Shows a paged list of content items under an image banner slider, and opens a detail screen when
 * a row or slide is tapped. lazyLoad checks a stored login flag, then starts both the first list
 * page (through onRefresh) and the banner request. onRefresh and onLoadMore set the shared
 * loadMode and pageNum fields before calling loadList. Each list response is parsed into dataList
 * and merged into items by applyListData, while failures go to stopListLoading, which ends the
 * spinner. Responses arrive in callbacks, so the mode seen there is whichever gesture ran last.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.viewimage.Animations.CustomSliderAnimation;
import com.obvoto.careasy.baselib.view.viewimage.Animations.SliderLayout;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.BaseSliderView;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.TextSliderView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.adapters.DynamicContentAdapter;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.DynamicContentBean;
import com.obvoto.careasy.organaffairs.beans.NewsBannerBean;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicHomeContentFragment extends DecorateFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener{

    /**
     * Set to 2 by onRefresh, which replaces the rows, and to 1 by onLoadMore, which appends.
     * applyListData and stopListLoading branch on it when a response arrives.
     */
    private int loadMode = 2;

    private SliderLayout bannerSlider;
    private RecyclerView recyclerView;
    private DynamicContentAdapter adapter;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;

    /**
     * The list the adapter displays. A refresh clears it and each load-more page adds to it, so it
     * can hold many pages while dataList holds one.
     */
    private List<DynamicContentBean.DataBean.ListBean> items = new ArrayList<>();
    /**
     * Page counter sent with each request. onRefresh resets it to 1 and onLoadMore raises it.
     * Empty or failed load-more responses lower it again.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size and compared with the returned count, so a page with fewer than 10
     * rows triggers the "no more data" toast.
     */
    private int pageSize = 10;
    /**
     * Only the most recently parsed page. It is null when the response has no parsable "list". The
     * row click handler serializes it.
     */
    private List<DynamicContentBean.DataBean.ListBean> dataList;
    /**
     * A new header is inflated on each loadBanner call. It is attached to the adapter only after a
     * successful response with a non-null list.
     */
    private View bannerHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_dynamic_content;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = rootView.findViewById(R.id.recycler_dynamic);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DynamicContentAdapter(R.layout.organaffairs_dynamic_content_item);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent(context, NewsDetailActivityNew.class);
                // The position indexes items, the list the adapter shows. The latest response's
                // list is serialized so the detail screen receives every item of the page, not just
                // the clicked one.
                intent.putExtra("newsId",items.get(i).getId());
                intent.putExtra("listBean",new Gson().toJson(dataList));
                startActivity(intent);
            }
        });
        // This empty layout belongs to the adapter. The separate emptyView found below is the one
        // setEmptyVisible toggles.
        View empty = LayoutInflater.from(context).inflate(R.layout.organaffairs_empty_layout,null);
        adapter.setEmptyView(empty);
        recyclerView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.empty_view);
        refreshLayout = rootView.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        // The fragment itself receives both callbacks: pull-down calls onRefresh and the load-more
        // gesture calls onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * Requests the banner entries and builds one slide per entry. Errors are reported by toast and
     * do not touch the list state.
     */
    private void loadBanner(){
        bannerHeader = LayoutInflater.from(context).inflate(R.layout.organaffairs_banner_header,null);
        bannerSlider = bannerHeader.findViewById(R.id.slider);
        Map<String,Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl","YES");
        ProgressRequest resourcesPresenter = new ProgressRequest(context,ApiUrls.bannerListUrl,params,2,null);
        resourcesPresenter.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try{
                    // A missing "success" key makes the equals call throw, which the catch below
                    // turns into the system error toast.
                    String success = (String) resultMap.get("success");
                    if (success.equals("success")) {
                        String data = (String) resultMap.get("data");
                        Map<String,String> resultMapData = JsonUtils.jsonToMap(data);
                        String dataResultList = resultMapData.get("list");
                        // The generic type token lets JsonUtils build a list of banner beans
                        // rather than raw maps.
                        TypeToken bannerList = new TypeToken<List<NewsBannerBean.DataBean.ListBean>>() {};
                        List<NewsBannerBean.DataBean.ListBean> bannerListBeans = (List) JsonUtils.fromJson(dataResultList, bannerList);
                        if (bannerListBeans == null){
                            return;
                        }
                        int length = bannerListBeans.size();
                        for (int i = 0; i < length; i++) {
                            NewsBannerBean.DataBean.ListBean item = bannerListBeans.get(i);
                            // The dip values 16 and 2 are converted to pixels for the current
                            // screen density before the slide view is built.
                            TextSliderView sliderLayout = new TextSliderView(getActivity(), DensityUtils.dipToPx(context, 16.0F), 0, 0, DensityUtils.dipToPx(context, 2.0F));
                            // Each listener captures its own loop item. Tapping a slide sends that
                            // banner's id plus only that item as "mListData", unlike a row tap,
                            // which sends the whole page as "listBean".
                            sliderLayout.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    Intent intent = new Intent(context,NewsDetailActivityNew.class);
                                    intent.putExtra("newsId",item.getId());
                                    intent.putExtra("mListData",new Gson().toJson(item));

                                    startActivity(intent);
                                }
                            });
                            sliderLayout.setDescription(item.getTitle()).setImageUrl(item.getImageUrl());
                            sliderLayout.getBundle().putString("extra", item.getTitle());
                            bannerSlider.addSlider(sliderLayout);
                        }
                        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                        bannerSlider.setCustomAnimation(new CustomSliderAnimation());
                        // An empty but non-null list still reaches this line, so the header is
                        // added with no slides. A null list returned earlier and adds nothing.
                        adapter.addHeaderView(bannerHeader);
                    }else {
                        showToast(resultMap.get("msg").toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    /**
     * Sends the current pageNum and pageSize. On success the page goes to applyListData, and any
     * failure goes to stopListLoading.
     */
    private void loadList(){

        Map<String,Object> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("isNeedInterceptUrl","YES");
        ProgressRequest resourcesPresenter = new ProgressRequest(context,ApiUrls.newsPageListUrl,params,2,null);
        resourcesPresenter.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try{
                    String success = (String) resultMap.get("success");
                    if (success.equals("success")) {
                        String data = (String) resultMap.get("data");
                        Map<String,String> resultMapData = JsonUtils.jsonToMap(data);
                        String dataResultList = resultMapData.get("list");
                        TypeToken bannerList = new TypeToken<List<DynamicContentBean.DataBean.ListBean>>() {};
                        // May be null. applyListData treats null the same as an empty page.
                        dataList = (List) JsonUtils.fromJson(dataResultList, bannerList);

                        // The adapter is given the merged "items" list, which applyListData
                        // fills, so a load-more response appends to the visible rows.
                        adapter.setNewData(items);
                        applyListData(dataList);
                    }else {
                        showToast(resultMap.get("msg").toString());
                        // Ends the spinner for the current mode. In load-more mode this also
                        // undoes the page step.
                        stopListLoading();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    stopListLoading();
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    /**
     * Example: a refresh that returns 10 rows clears items, adds the 10 and hides the empty view.
     * A load-more for page 2 that returns 4 rows makes items 14 long and shows the "no more" toast
     * because 4 < 10, but pageNum stays 2. An empty refresh clears items and shows the empty view.
     */
    private void applyListData(List<DynamicContentBean.DataBean.ListBean> data) {
        int sendLength = data == null ? 0 : data.size();
        //判断新数据是否为空
        if (data == null || sendLength == 0) {
            if (loadMode == 1) {
                refreshLayout.setLoading(false);
                // This undoes the step taken in onLoadMore, so the next load-more
                // requests the same page number again.
                pageNum -= 1;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) {
                items.clear();
                refreshLayout.setRefreshing(false);
                setEmptyVisible(true);
            }
        } else {//不为空时处理数据
            if (loadMode == 2) {
                items.clear();
                items.addAll(data);
                setEmptyVisible(false);
            } else if (loadMode == 1) {
                items.addAll(items.size(), data);
                int len = data.size();
                if (len < pageSize) {
                    showToast(getString(R.string.notdatemore));
                }
            }
            if (loadMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (loadMode == 1) {
                refreshLayout.setLoading(false);
            }
        }
        // Runs on every path, including the empty ones, so the adapter re-reads items after any
        // clear or append.
        adapter.notifyDataSetChanged();
    }

    /**
     * Failure counterpart of applyListData's empty branch. In load-more mode it stops the footer
     * and steps pageNum back, for example from 3 to 2, so a retry asks for the same page. Refresh
     * mode only stops the spinner.
     */
    private void stopListLoading() {
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            pageNum -= 1;
        } else if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * When true, the list and the refresh layout both become GONE, leaving only emptyView shown.
     * False restores both and hides emptyView.
     */
    private void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getStateBarViewId() {
        return -1;
    }

    @Override
    public void lazyLoad() {
        // Reads "islogin" from the "user_info_car" preferences, defaulting to "false". Only the
        // exact string "true" starts loading.
        String isLogin = CommonUtils.getSharedPrefs(getActivity(), "user_info_car").getString("islogin","false");
        if("true".equals(isLogin)) {
            // Loading runs only while the fragment is attached, since the requests and views need
            // its activity and context.
            if(isAdded()){
                // Both requests are asynchronous, so the banner header may be added before or
                // after the first page arrives.
                onRefresh();
                loadBanner();
            }
        }else{
            showToast(getResources().getString(R.string.organaffairs_login_hint));
        }
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        pageNum = 1;
        // Set explicitly because lazyLoad calls onRefresh without a pull gesture. Clearing the
        // loading flag stops any load-more footer still showing.
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadList();
    }

    @Override
    public void onLoadMore() {
        // Mode 1 makes applyListData append to items and stopListLoading roll pageNum back on
        // failure.
        loadMode = 1;
        // The page number advances by one, so the second request sends pageNum 2 with
        // pageSize 10. Any "no more data" rollback in applyListData subtracts the same step.
        pageNum = pageNum + 1;
        loadList();
    }
}
