/*
 * Shows a column page that has sub-columns, using the subject id, header image URL and title
 * passed in the launching intent. initViews reads those extras, loads the header image, and wires
 * an app-bar listener that fades a white toolbar in as the header collapses. initData then
 * requests the column's children and binds them to a vertical list through
 * SpecialColumnNewsAdapter. Tapping a sub-column opens SpecialColumnNoChildActivityNew with the
 * same image and title. Tapping an article opens NewsDetailActivityNew with its id, column title
 * and a JSON bean that carries the cover image.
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
import com.obvoto.careasy.organaffairs.adapters.SpecialColumnNewsAdapter;
import com.obvoto.careasy.organaffairs.adapters.SpecialColumnNewsItemAdapter;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.DynamicContentOtherBean;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnNewsBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特殊栏目
 */

public class SpecialColumnActivity extends BaseAppCompatActivity implements SpecialColumnNewsItemAdapter.SpecialColumnNewsItemClickListener {
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter. It is filled only by a successful, non-empty response, and
     * both click handlers index into it by position, so its order must match the rows shown.
     */
    private ArrayList<SpecialColumnNewsBean.SubjectNews> subjects = new ArrayList<>();
    /**
     * Stays null until the first non-empty response, then is created once and reused.
     */
    private SpecialColumnNewsAdapter adapter;
    private String subjectId;//栏目id
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_special_column);
        // initViews stores subjectId from the intent, so it has to run before initData, whose
        // request sends that id.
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
        // The title text is replaced only when JsonUtils.isEmpty reports a value, so otherwise the
        // layout's own text stays.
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
        // The no-picture resource is shown as the placeholder, and results are cached on disk.
        Glide.with(this).load(imgUrl).placeholder(R.mipmap.organaffairs_picture_no).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(headImage);

        AppBarLayout mAppBarLayout = findViewById(R.id.appbar);
        final View flLayout = findViewById(R.id.fl_layout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float offset = Float.valueOf(Math.abs(verticalOffset));
                float distance = Float.valueOf(appBarLayout.getTotalScrollRange());
                // Alpha grows linearly with how far the bar has collapsed. With a range of 300 and
                // an offset of -150, alpha is (150/300)*255 = 127.5, cast down to 127, giving a
                // half-transparent white bar.
                int range = appBarLayout.getTotalScrollRange();
                int abs = Math.abs(verticalOffset);
                if (abs <= range) {
                    int alpha = (int) ((abs / (float) range) * 255);
                    flLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    // Only the fully collapsed position shows the title, in dark text, with the
                    // dark back icon. Any other offset hides the title and restores the white icon
                    // over the header image. When range is 0, 0/0f is NaN, which casts to alpha 0,
                    // and the bar counts as collapsed.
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(SpecialColumnActivity.this);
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
        // Requests the children of this column. isNeedInterceptUrl is always sent as the literal
        // string "YES".
        params.put("subjectId", subjectId);
        params.put("isNeedInterceptUrl", "YES");
        ProgressRequest progressRequest = new ProgressRequest(this, ApiUrls.subjectChildListUrl, params, 100, null);
        progressRequest.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> response) {
                try {
                    String success = (String) response.get("success");
                    // If the success entry is missing, equals throws a NullPointerException. That
                    // exception lands in the catch below, which shows the generic system error
                    // instead of msg.
                    if (!success.equals("true")) {
                        String msg = response.get("msg").toString();
                        showToast(msg);
                        return;
                    }
                    List<SpecialColumnNewsBean.SubjectNews> list = JsonUtils.fromJson((String) response.get("data"), new TypeToken<List<SpecialColumnNewsBean.SubjectNews>>() {
                    });
                    // A null or empty list returns without touching subjects or the adapter, so
                    // the rows already shown stay on screen.
                    if (list != null && list.size() > 0) {
                        subjects.clear();
                        subjects.addAll(list);

                        if (adapter == null) {
                            adapter = new SpecialColumnNewsAdapter(SpecialColumnActivity.this, subjects);
                        }

                        // Both listeners and setAdapter run again on every non-empty response,
                        // even when the adapter already existed.
                        adapter.setOnNewsClickListener(new SpecialColumnNewsAdapter.NewsClickListener() {
                            @Override
                            public void onNewsClick(View view, int position) {
                                // position indexes subjects, the same list handed to the adapter.
                                // The child page receives this page's image and title, not values
                                // from the child.
                                String id = subjects.get(position).getId();
                                //跳转到SpecialColumnNoChildActivityNew
                                Intent intent = new Intent(SpecialColumnActivity.this, SpecialColumnNoChildActivityNew.class);
                                intent.putExtra("subjectId", id);
                                intent.putExtra("imgUrl", imgUrl);
                                intent.putExtra("title", title);
                                startActivity(intent);
                            }
                        });
                        adapter.setOnItemClickListener(SpecialColumnActivity.this);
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
        // Only the entry whose index equals newsIndex is used. A newsIndex outside the list
        // matches nothing, and no page opens.
        for (int i = 0; i < subjects.size(); i++) {
            if (i == newsIndex) {
                List<SpecialColumnNewsBean.SubjectNews.ItemBean> itemList = subjects.get(i).getItemList();
                if (itemList != null && itemList.size() > 0) {
                    Intent intent = new Intent(SpecialColumnActivity.this, NewsDetailActivityNew.class);
                    SpecialColumnNewsBean.SubjectNews.ItemBean itemBean = itemList.get(itemIndex);
                    // Only the image URL is set on this detail bean, which travels as a Gson JSON
                    // string under mListData.
                    DynamicContentOtherBean.DataBean.ListBean bean = new DynamicContentOtherBean.DataBean.ListBean();
                    bean.setImageUrl(itemBean.getImageUrl());
                    intent.putExtra("newsId", itemBean.getId());
                    intent.putExtra("columnTitle", itemBean.getColumnTitle());
                    intent.putExtra("mListData", new Gson().toJson(bean));
                    startActivity(intent);
                }
            }
        }
        // Runs after every tap, whether or not a detail page was started.
        adapter.notifyDataSetChanged();
    }
}
