/*
 * Shows one subject's news as a paged vertical list under a collapsing header image, and opens a
 * detail screen when an item is tapped. onCreate runs initViews, which reads the "subjectId",
 * "imgUrl" and "title" extras and wires the header fade, item clicks and load-more, then initData
 * asks for page 1. requestNews sends subjectId, pageNum and pageSize; on success it clears
 * newsList for page 1 or appends to it for later pages, then hands the list to the adapter.
 * hasMore is set from whether a page came back with at least 10 items, and it decides whether the
 * load-more listener calls loadNextPage. loadNextPage raises pageNum just before the request, so
 * failure handlers can step it back.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.adapters.SpecialCloumnNewsItemChildAdapter;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.DynamicContentOtherBean;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnNewsBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialColumnNoChildActivity extends BaseAppCompatActivity {

    private RecyclerView recyclerView;
    private ImageView headImage;
    private TextView titleView;
    private ImageView backButton;

    private String subjectId;
    private String headImageUrl;
    private String newsTitle;
    /**
     * Holds every page loaded so far, in server order; item-click positions are read against this
     * list.
     */
    private ArrayList<SpecialColumnNewsBean.SubjectNews.ItemBean> newsList = new ArrayList<>();
    private SpecialCloumnNewsItemChildAdapter adapter;
    /**
     * Sent to the server as the page size, but the full-page test in requestNews compares against
     * the literal 10.
     */
    private int pageSize = 10;
    /**
     * One-based page last requested; raised only in loadNextPage and lowered again when a later
     * page fails.
     */
    private int pageNum = 1;
    /**
     * True only after a page returned at least 10 items; it starts false, so load-more fetches
     * nothing until page 1 comes back full.
     */
    private boolean hasMore = false;
    private int initialLoadCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        isNeedNewLoginRegister = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_special_column_no_child);
        initViews();
        // Must follow initViews: requestNews reads subjectId, and its callback drives adapter,
        // both of which are set there.
        initData();
    }

    private void initViews() {
        // getStringExtra yields null for an absent extra, and a null subjectId is still put into
        // the request parameters.
        subjectId = getIntent().getStringExtra("subjectId");
        headImageUrl = getIntent().getStringExtra("imgUrl");
        newsTitle = getIntent().getStringExtra("title");
        titleView = findViewById(R.id.title);
        titleView.setText(newsTitle);
        backButton = findViewById(R.id.img_back_title);
        backButton.setImageResource(R.drawable.organaffairs_white_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpecialColumnNoChildActivity.this.finish();
            }
        });

        headImage = findViewById(R.id.iv_head);
        // headImageUrl is loaded as given; a launch without an "imgUrl" extra loads null.
        Glide.with(this).load(headImageUrl)
                .placeholder(R.drawable.organaffairs_picture_no)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(headImage);
        AppBarLayout layout2 = findViewById(R.id.appbar);
        final View flLayout = findViewById(R.id.fl_layout);
        //根据折叠程度调整标题栏背景、返回图标和标题
        layout2.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener(){
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                float a = Float.valueOf(Math.abs(i));
                float b = Float.valueOf(appBarLayout.getTotalScrollRange());

                // AppBarLayout reports 0 when fully expanded and down to -totalScrollRange when
                // collapsed, so offset runs from 0 to totalScrollRange; anything larger is
                // ignored.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int offset = Math.abs(i);
                if(offset>totalScrollRange){
                    return;
                }
                // Alpha grows linearly with collapse: with range 400 and offset 200, 200/400*255 =
                // 127.5, which truncates to 127, a half-opaque white bar. If the range is 0, the
                // float division gives NaN, which casts to 0 (transparent); offset then equals
                // range, so the collapsed branch below runs.
                flLayout.setBackgroundColor(Color.argb((int) ((float) offset / totalScrollRange * 255.0F),255,255,255));
                // Only the exact fully collapsed position shows the title in dark text with the
                // dark back icon; any partial expansion hides the title and restores the white
                // icon.
                if(offset == totalScrollRange){
                    backButton.setImageResource(R.drawable.organaffairs_black_return);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setTextColor(getResources().getColor(R.color.organaffairs_color_333333));
                }else{
                    backButton.setImageResource(R.drawable.organaffairs_white_back);
                    titleView.setVisibility(View.GONE);
                    titleView.setTextColor(getResources().getColor(R.color.organaffairs_color_FFFFFF));
                }
            }
        });
        recyclerView = findViewById(R.id.rv_child_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusableInTouchMode(false);

        adapter = new SpecialCloumnNewsItemChildAdapter(R.layout.organaffairs_special_column_news_item_inner);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The guard only rejects an empty list; position is used as a direct index into
                // newsList.
                if(newsList != null && newsList.size()>0){
                    Intent intent = new Intent(SpecialColumnNoChildActivity.this, NewsDetailActivityNew.class);
                    SpecialColumnNewsBean.SubjectNews.ItemBean bean = newsList.get(position);
                    // The detail screen gets a list bean carrying only the image URL, sent as JSON
                    // under "mListData" along with the news id and column title.
                    DynamicContentOtherBean.DataBean.ListBean am = new DynamicContentOtherBean.DataBean.ListBean();
                    am.setImageUrl(bean.getImageUrl());
                    intent.putExtra("newsId",bean.getId());
                    intent.putExtra("columnTitle",bean.getColumnTitle());
                    intent.putExtra("mListData", new Gson().toJson(am));
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Both branches act alike: whatever pageNum is, a true hasMore schedules the next
                // page, and false tells the adapter there is nothing more to load.
                if (pageNum == 1) {
                    if (hasMore) {
                        //如果是第一页并且有更多页数据，那么开始加载网络数据，
                        loadNextPage();
                    } else {
                        //如果没有更多，则结束加载更多
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    //进入下一页加载，前提是 如果有下一页数据并且不是首页
                    if (hasMore) {
                        loadNextPage();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }
            }
        }, recyclerView);



        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        requestNews();
    }

    private void loadNextPage() {
        // The 1500 ms delay postpones both the pageNum increment and the request, so pageNum still
        // names the last finished page until the runnable runs.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum++;
                requestNews();
            }
        }, 1500);
    }

    /**
     * Requests the page named by pageNum; all parameters are sent as strings, e.g. page 3 of size
     * 10 gives "3" and "10".
     */
    private void requestNews(){
        Map<String, String> params = new HashMap<>();
        params.put("subjectId", subjectId);
        params.put("pageNum", ""+pageNum);
        params.put("pageSize", ""+pageSize);
        params.put("isNeedInterceptUrl", "YES");
        ProgressRequest request = new ProgressRequest(this, ApiUrls.newsPageBySubjectIdUrl, params, 100, null);
        request.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try{
                    String success = (String) result.get("success");
                    // A null "success" throws, and the catch shows the system error instead. On a
                    // non-"true" value on a later page, the page number is stepped back and the
                    // load-more is marked failed so it can be retried.
                    if(!success.equals("true")){
                        showToast(result.get("msg").toString());
                        if(pageNum > 1){
                            pageNum--;
                            adapter.loadMoreFail();
                        }
                        return;
                    }
                    // "data" holds a JSON string whose "list" entry is parsed into item beans; any
                    // exception thrown while parsing reaches the catch below.
                    Map<String, String> carMap = JsonUtils.jsonToMap((String) result.get("data"));
                    List<SpecialColumnNewsBean.SubjectNews.ItemBean> newsBeans = JsonUtils.fromJson(carMap.get("list"), new TypeToken<List<SpecialColumnNewsBean.SubjectNews.ItemBean>>(){});
                    if(newsBeans != null && newsBeans.size()>0){
                        // A short page is taken as the last one: 7 items set hasMore false and end
                        // load-more, while exactly 10 keep it true. If the next page then comes
                        // back empty, the else branch below ends paging.
                        if(newsBeans.size()<10){
                            hasMore = false;
                            adapter.loadMoreEnd(true);
                        }else{
                            hasMore = true;
                        }
                        // Replacing the list on page 1 keeps a repeated first-page request from
                        // duplicating rows.
                        if(pageNum == 1){
                            newsList.clear();
                            newsList.addAll(newsBeans);
                        }else{
                            newsList.addAll(newsBeans);
                        }
                        adapter.setNewData(newsList);
                        adapter.loadMoreComplete();
                    }else{
                        // An empty or null list ends paging without touching newsList, so earlier
                        // pages stay shown.
                        hasMore = false;
                        adapter.loadMoreEnd(true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                    // On a later page, stepping pageNum back and setting hasMore true lets the
                    // next load-more retry the same page; a first-page failure only marks
                    // load-more failed.
                    if(pageNum > 1){
                        pageNum--;
                        hasMore = true;
                    }
                    adapter.loadMoreFail();
                }

            }
        });
    }

}
