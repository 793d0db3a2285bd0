/*
 * Lists one subject's articles page by page under a collapsing header image, and opens the detail
 * screen for a tapped article. initViews reads the "subjectId", "imgUrl" and "title" extras and
 * sets up the header fade, item clicks and load-more, before initData requests page 1. Each
 * successful response replaces newsList on page 1 or appends to it afterwards, then passes it to
 * the adapter. hasMore records whether the last page held at least 10 items and gates
 * loadNextPage. loadNextPage raises pageNum just before requesting, and every failure path for a
 * later page lowers it again.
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
import com.obvoto.careasy.organaffairs.adapters.SpecialCloumnNewsChildAdapterNew;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.DynamicContentOtherBean;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnNoChildBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialColumnNoChildActivityNew extends BaseAppCompatActivity {

    private RecyclerView recyclerView;
    private ImageView headImage;
    private TextView titleView;
    private ImageView backButton;

    private String subjectId;
    private String headImageUrl;
    private String newsTitle;
    /**
     * Accumulates all loaded pages in server order; item-click positions are read against it.
     */
    private ArrayList<SpecialColumnNoChildBean> newsList = new ArrayList<>();
    private SpecialCloumnNewsChildAdapterNew adapter;
    /**
     * Sent to the server as the page size, though requestNews judges a full page by the literal
     * 10.
     */
    private int pageSize = 10;
    /**
     * One-based number of the page last requested.
     */
    private int pageNum = 1;
    /**
     * Starts false, so nothing more is fetched until a page arrives with at least 10 items.
     */
    private boolean hasMore = false;
    private int initialLoadCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so it is already set while the base class's onCreate
        // runs.
        isNeedNewLoginRegister = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_special_column_no_child);
        initViews();
        // Runs after initViews because requestNews needs subjectId, and its callback updates the
        // adapter created there.
        initData();
    }

    private void initViews() {
        // Absent extras come back null; a null subjectId is still put into the request map.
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
                SpecialColumnNoChildActivityNew.this.finish();
            }
        });

        headImage = findViewById(R.id.iv_head);
        // The header image is loaded from the "imgUrl" extra as given, with a placeholder drawable
        // shown until it arrives.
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

                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // Offset is 0 when expanded and -totalScrollRange when collapsed; an absolute
                // value beyond the range is ignored.
                int offset = Math.abs(i);
                if(offset>totalScrollRange){
                    return;
                }
                // Bar alpha follows collapse: offset 100 of range 400 gives 0.25*255 = 63.75,
                // truncated to 63. A range of 0 gives NaN, which casts to alpha 0, and then counts
                // as collapsed in the check below.
                flLayout.setBackgroundColor(Color.argb((int) ((float) offset / totalScrollRange * 255.0F),255,255,255));
                // The title and dark back icon appear only when fully collapsed; otherwise the
                // title is hidden and the white icon is used.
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

        adapter = new SpecialCloumnNewsChildAdapterNew(R.layout.organaffairs_special_column_news_item_inner);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(newsList != null && newsList.size()>0){
                    Intent intent = new Intent(SpecialColumnNoChildActivityNew.this, NewsDetailActivityNew.class);
                    SpecialColumnNoChildBean bean = newsList.get(position);
                    // The first photo cover, when present, becomes the image passed to the detail
                    // screen. With no covers, or a cover that JsonUtils.isEmpty rejects, the bean
                    // goes without an image URL.
                    List<String> photoCoverList = bean.getPhotoCoverUrlList();
                    String coverUrl = "";
                    if(photoCoverList !=null && photoCoverList.size()>0){
                        coverUrl = photoCoverList.get(0);
                    }
                    DynamicContentOtherBean.DataBean.ListBean am = new DynamicContentOtherBean.DataBean.ListBean();
                    if(!JsonUtils.isEmpty(coverUrl)){
                        am.setImageUrl(coverUrl);
                    }

                    intent.putExtra("newsId",bean.getId());
                    // The article source name is what the detail screen receives as its column
                    // title.
                    intent.putExtra("columnTitle",bean.getArticleSourceName());
                    intent.putExtra("mListData", new Gson().toJson(am));
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Both branches behave the same: hasMore true schedules loadNextPage, and false
                // ends load-more.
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
        // The finishing check happens only when scheduling; the runnable itself does not repeat
        // it, so one posted just before finishing still runs after 100 ms.
        if(!isFinishing()){
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // pageNum rises only here, immediately before its request, so failure handlers
                    // can step it back to the last page that loaded.
                    pageNum++;
                    requestNews();
                }
            }, 100);
        }
    }

    /**
     * Fetches the page named by pageNum from pageBySubjectIdUrl; numbers are sent as strings such
     * as "2" and "10".
     */
    private void requestNews(){
        Map<String, String> params = new HashMap<>();
        params.put("subjectId", subjectId);
        params.put("pageNum", ""+pageNum);
        params.put("pageSize", ""+pageSize);
        params.put("isNeedInterceptUrl", "YES");
        ProgressRequest request = new ProgressRequest(this, ApiUrls.pageBySubjectIdUrl, params, 100, null);
        request.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try{
                    String success = (String) result.get("success");
                    // A null "success" throws and is handled by the catch. On any other non-"true"
                    // value, the server message is shown, a later page's number is stepped back,
                    // and load-more is marked failed, even on page 1.
                    if(!success.equals("true")){
                        showToast(result.get("msg").toString());
                        if(pageNum > 1){
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        return;
                    }
                    // The "data" string is parsed to a map whose "list" JSON is read as article
                    // beans; exceptions here fall to the catch.
                    Map<String, String> carMap = JsonUtils.jsonToMap((String) result.get("data"));
                    List<SpecialColumnNoChildBean> newsBeans = JsonUtils.fromJson(carMap.get("list"), new TypeToken<List<SpecialColumnNoChildBean>>(){});
                    if(newsBeans != null && newsBeans.size()>0){
                        // Fewer than 10 items marks the last page; exactly 10 keeps paging, and an
                        // empty next page then ends it through the else branch.
                        if(newsBeans.size()<10){
                            hasMore = false;
                            adapter.loadMoreEnd(true);
                        }else{
                            hasMore = true;
                        }
                        // Page 1 replaces the list, so reloading it does not duplicate entries.
                        if(pageNum == 1){
                            newsList.clear();
                            newsList.addAll(newsBeans);
                        }else{
                            newsList.addAll(newsBeans);
                        }
                        adapter.setNewData(newsList);
                        adapter.loadMoreComplete();
                    }else{
                        // An empty or null page leaves earlier items in place and stops paging.
                        hasMore = false;
                        adapter.loadMoreEnd(true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                    // Restoring pageNum and forcing hasMore true makes the next load-more retry
                    // the failed page.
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
