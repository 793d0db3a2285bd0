/*
 * Shows a column page whose children are sub-columns with their own article lists. It reads the
 * subject id, header image URL and title from the launching intent. initViews loads the header
 * image and fades a white toolbar in as the app bar collapses. initData then requests the child
 * list from childrenListUrl and binds it through SpecialColumnHasChildAdapter. A sub-column tap
 * opens SpecialColumnNoChildActivityNew with this page's image and title. An article tap opens
 * NewsDetailActivityNew, taking the cover image from the article's first photo URL and the column
 * title from its source name.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.adapters.SpecialColumnHasChildAdapter;
import com.obvoto.careasy.organaffairs.adapters.SpecialColumnNewsItemAdapterNew;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.DynamicContentOtherBean;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnHasChildBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有子栏目的专栏页
 */

public class SpecialColumnActivityNew extends BaseAppCompatActivity implements SpecialColumnNewsItemAdapterNew.SpecialColumnNewsNewItemClickListener {
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter, holding one SpecialColumnHasChildBean per sub-column. Only a
     * successful, non-empty response replaces its contents, and the click handlers index into it
     * by position.
     */
    private ArrayList<SpecialColumnHasChildBean> subjects = new ArrayList<>();
    /**
     * Remains null until the first non-empty response arrives, and is reused for later ones.
     */
    private SpecialColumnHasChildAdapter adapter;
    private String subjectId;//栏目id
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class sees the value during its own onCreate.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_special_column);
        // initViews fills subjectId from the intent, and the request in initData sends it, so this
        // order is needed.
        initViews();
        initData();
    }


    private ImageView headImage;
    private String imgUrl;
    private String title;
    private TextView titleView;

    private void initViews() {
        subjectId = getIntent().getStringExtra("subjectId");
        imgUrl = getIntent().getStringExtra("imgUrl");
        title = getIntent().getStringExtra("title");

        titleView = findViewById(R.id.title);
        // The layout's title text is replaced only when JsonUtils.isEmpty does not report the
        // extra as empty.
        if (!JsonUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        backImage = findViewById(R.id.img_back_title);
        backImage.setImageResource(R.mipmap.organaffairs_white_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headImage = findViewById(R.id.iv_head);
        // The no-picture resource is the placeholder, and results are cached on disk.
        Glide.with(this).load(imgUrl).placeholder(R.mipmap.organaffairs_picture_no).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(headImage);

        AppBarLayout mAppBarLayout = findViewById(R.id.appbar);
        final View flLayout = findViewById(R.id.fl_layout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float offset = Float.valueOf(Math.abs(verticalOffset));
                float distance = Float.valueOf(appBarLayout.getTotalScrollRange());
                // The toolbar background alpha follows the collapsed fraction. For a range of 200
                // and an offset of -50, alpha is (50/200)*255 = 63.75, cast to 63.
                int range = appBarLayout.getTotalScrollRange();
                int abs = Math.abs(verticalOffset);
                if (abs <= range) {
                    int alpha = (int) ((abs / (float) range) * 255);
                    flLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    // Only an offset equal to the full range counts as collapsed: the title is
                    // shown in dark text and the dark back icon appears. Any smaller offset hides
                    // the title and restores the white icon. A zero range yields NaN, cast to
                    // alpha 0, and is treated as collapsed.
                    if (abs == range) {
                        backImage.setImageResource(R.mipmap.organaffairs_black_return);
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setTextColor(getResources().getColor(R.color.organaffairs_color_333333));
                    } else {
                        backImage.setImageResource(R.mipmap.organaffairs_white_back);
                        titleView.setVisibility(View.GONE);
                        titleView.setTextColor(getResources().getColor(R.color.organaffairs_color_FFFFFF));
                    }
                }

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SpecialColumnActivityNew.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusableInTouchMode(false);
    }


    private void initData() {
        requestNews();
    }

    /**
     * 查询文章
     */
    private void requestNews() {
        Map<String, Object> params = new HashMap<>();
        // Asks for this column's sub-columns. isNeedInterceptUrl is always sent as the literal
        // string "YES".
        params.put("subjectId", subjectId);
        params.put("isNeedInterceptUrl", "YES");
        ProgressRequest progressRequest = new ProgressRequest(this, ApiUrls.childrenListUrl, params, 100, null);
        progressRequest.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> response) {
                try {
                    String success = (String) response.get("success");
                    // A missing success entry throws a NullPointerException on equals. The catch
                    // below then shows the generic system error toast rather than msg.
                    if (!success.equals("true")) {
                        String msg = response.get("msg").toString();
                        showToast(msg);
                        return;
                    }
                    List<SpecialColumnHasChildBean> list = JsonUtils.fromJson((String) response.get("data"), new TypeToken<List<SpecialColumnHasChildBean>>() {
                    });
                    // A null or empty result leaves subjects, the adapter and the shown rows
                    // unchanged.
                    if (list != null && list.size() > 0) {
                        subjects.clear();
                        subjects.addAll(list);

                        if (adapter == null) {
                            adapter = new SpecialColumnHasChildAdapter(SpecialColumnActivityNew.this, subjects);
                        }

                        // The listeners and setAdapter are applied on every non-empty response,
                        // including when the adapter is reused.
                        adapter.setOnHasChildClickListener(new SpecialColumnHasChildAdapter.HasChildClickListener() {
                            @Override
                            public void onHasChildClick(View view, int position) {
                                // The position refers to subjects. The next page gets the
                                // sub-column's id but this page's image and title.
                                String id = subjects.get(position).getId();
                                //跳转到SpecialColumnNoChildActivityNew
                                Intent intent = new Intent(SpecialColumnActivityNew.this, SpecialColumnNoChildActivityNew.class);
                                intent.putExtra("subjectId", id);
                                intent.putExtra("imgUrl", imgUrl);
                                intent.putExtra("title", title);
                                startActivity(intent);
                            }
                        });
                        adapter.setOnItemClickListener(SpecialColumnActivityNew.this);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    @Override
    public void onItemClick(int newsIndex, int itemIndex) {
        // The loop acts only at the index equal to newsIndex, so an out-of-range newsIndex opens
        // nothing.
        for (int i = 0; i < subjects.size(); i++) {
            if (i == newsIndex) {
                // The article list is taken from the tapped sub-column's getNewsList, and
                // itemIndex picks the article within it.
                List<SpecialColumnHasChildBean.NewsList> itemList = subjects.get(i).getNewsList();
                if (itemList != null && itemList.size() > 0) {
                    Intent intent = new Intent(SpecialColumnActivityNew.this, NewsDetailActivityNew.class);
                    SpecialColumnHasChildBean.NewsList itemBean = itemList.get(itemIndex);
                    DynamicContentOtherBean.DataBean.ListBean bean = new DynamicContentOtherBean.DataBean.ListBean();
                    List<String> photoCoverUrlList = itemBean.getPhotoCoverUrlList();
                    // The first photo cover URL becomes the image. A null or empty list gives an
                    // empty string, so the bean always carries a non-null URL.
                    bean.setImageUrl(photoCoverUrlList != null && photoCoverUrlList.size() > 0 ? photoCoverUrlList.get(0) : "");
                    intent.putExtra("newsId", itemBean.getId());
                    // The article's source name is passed as the column title shown on the detail
                    // page.
                    intent.putExtra("columnTitle", itemBean.getArticleSourceName());
                    // The bean is serialised with Gson, and the detail page receives it as a JSON
                    // string under mListData.
                    intent.putExtra("mListData", new Gson().toJson(bean));
                    startActivity(intent);
                }
            }
        }
        // Refreshes the list after every tap, whether or not an article was opened.
        adapter.notifyDataSetChanged();
    }
}
