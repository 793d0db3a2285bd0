/*
 * Shows one news item. The list entry passed as JSON in the intent decides whether the image pager
 * appears, and a network request by newsId then fills the title, body text, image view and date.
 * The request is sent only when the stored login flag is "true"; otherwise a hint is toasted after
 * the pager has already been set up. Scrolling drives the header: at the top the floating back
 * button shows and the action bar is hidden, and once the offset reaches scrollRange, measured
 * after the first layout, the opaque action bar replaces it. Both back buttons simply finish the
 * activity.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.DynamicContentBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;
import com.obvoto.careasy.organaffairs.views.ObservableScrollView;
import com.obvoto.careasy.organaffairs.views.UIndicator;
import com.hyphenate.util.DensityUtil;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NewsDetailActivity
 * 新闻详情
 */
public class NewsDetailActivity extends DecorateActivity implements View.OnClickListener, ObservableScrollView.OnScrollListener {
    private TextView detailText;
    private TextView titleText;
    private TextView timeText;
    private ImageView newsImage;
    private ViewPager imagePager;
    private DynamicContentBean.DataBean.ListBean newsBean;
    private UIndicator indicator;
    private DemoPagerAdapter pagerAdapter;
    private ObservableScrollView scrollView;
    private ConstraintLayout actionBarLayout;
    private ConstraintLayout pagerLayout;
    /**
     * Pager height minus action-bar height in pixels, set once after the first layout; it stays 0
     * until then.
     */
    private int scrollRange;
    private ImageView backTitleImage;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both settings come before super.onCreate and setContentView, because Android requires
        // window features to be requested before content is added.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_news_detail);
        initViews();
        loadNews();
        // Attached last, once every view it touches has been bound.
        scrollView.setOnObservableScrollViewListener(this);
    }

    private void initViews() {
        detailText = (TextView) findViewById(R.id.txt_detail);
        titleText = (TextView) findViewById(R.id.txt_title);
        timeText = (TextView) findViewById(R.id.tv_time);
        newsImage = (ImageView) findViewById(R.id.iv_news);
        imagePager = (ViewPager) findViewById(R.id.viewPager3);
        indicator = (UIndicator) findViewById(R.id.indicator3);

        pagerLayout = (ConstraintLayout) findViewById(R.id.viewpager_layout);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        actionBarLayout = (ConstraintLayout) findViewById(R.id.actionbar_layout);
        // Heights are only known after layout, so the range is measured in a one-shot global
        // layout listener that removes itself on its first call. For example, a 600 px pager under
        // a 150 px action bar gives a scrollRange of 450.
        pagerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pagerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollRange = pagerLayout.getHeight() - actionBarLayout.getHeight();
            }
        });


        //返回按钮
        backImage = (ImageView) findViewById(R.id.img_back);
        backTitleImage = (ImageView) findViewById(R.id.img_back_title);
        backTitleImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }


    /**
     * Returns exactly one ImageView, so the pager and its indicator always hold a single page.
     */
    public List<ImageView> createImageViews() {
        List<ImageView> imageList = new ArrayList<>();
        imageList.add(new ImageView(this));

        return imageList;
    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        // At or above the top, the action bar is hidden and the floating back button shows. From
        // scrollRange down the opposite applies, with a fully opaque white bar. Offsets between 0
        // and scrollRange leave the previous state as it is.
        if (t <= 0) {
            actionBarLayout.setVisibility(View.GONE);
            backTitleImage.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
            // Only the layout params object's top margin is changed here, with 68 dp converted to
            // pixels for the current density.
            lp.topMargin = DensityUtil.dip2px(this, 68);
        } else if (t >= scrollRange) {
            actionBarLayout.setVisibility(View.VISIBLE);
            backTitleImage.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
            lp.topMargin = DensityUtil.dip2px(this, 68);
            actionBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }

    /**
     * An adapter over a fixed list of ImageViews; the view at each position is also the page key
     * returned by instantiateItem.
     */
    public class DemoPagerAdapter extends PagerAdapter {
        private List<ImageView> images;

        public DemoPagerAdapter(List<ImageView> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = images.get(position);
            // Every page loads the same newsBean image URL. newsBean is non-null here because the
            // adapter is only created after that check in loadNews.
            loadImage(newsBean.getImageUrl(), image, R.drawable.organaffairs_nodata);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, found by position.
            container.removeView(images.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }
    }

    private void loadImage(String url, ImageView image, int failedResId) {
        // Caches only the result on disk and skips the memory cache. The same drawable serves as
        // placeholder and error image, and the image is center-cropped without animation.
        Glide
                .with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .placeholder(failedResId)
                .error(failedResId)
                .dontAnimate()
                .centerCrop()
                .into(image);
    }

    private void loadNews() {
        Intent intent = getIntent();
        String newsId = intent.getStringExtra("newsId");
        String newsStr = intent.getStringExtra("mListData");
        // Gson returns null for a missing extra, which hides the pager the same way a blank image
        // URL does.
        newsBean = new Gson().fromJson(newsStr, DynamicContentBean.DataBean.ListBean.class);
        if (newsBean != null) {
            if (JsonUtils.isBlank(newsBean.getImageUrl())) {
                pagerLayout.setVisibility(View.GONE);
            } else {
                pagerLayout.setVisibility(View.VISIBLE);
                pagerAdapter = new DemoPagerAdapter(createImageViews());
                imagePager.setAdapter(pagerAdapter);
                indicator.setViewPager(imagePager);
            }
        } else {
            pagerLayout.setVisibility(View.GONE);
        }
        // This check comes after the pager setup, so a logged-out user still sees the list image
        // but no details.
        SharedPreferences userInfoPrefs = CommonUtils.getUserPrefs(this, "user_info_car");
        String isLogin = userInfoPrefs.getString("islogin", "false");
        if (!"true".equals(isLogin)) {
            showToast(getResources().getString(R.string.organaffairs_login_hint));
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("newsId", newsId);
        param.put("isNeedInterceptUrl", "YES");
        new ProgressRequest(context,
                ApiUrls.newsDetailUrl,
                param,
                0,
                null).
                send(new HttpRequestTask.RequestCallback() {
                    @Override
                    public void reqGetComplete(Map<String, Object> responseTask) {
                        // Any exception in the handler, such as a missing success, data or
                        // releaseTime field, ends in the system_error toast.
                        try {
                            String success = (String) responseTask.get("success");
                            // Any success value other than the string "success" shows the server's
                            // msg and stops.
                            if (!success.equals("success")) {
                                showToast(responseTask.get("msg").toString());
                                return;
                            }
                            String dataStr = (String) responseTask.get("data");
                            // data arrives as a JSON string and is parsed into a map before its
                            // fields are read.
                            Map<String, Object> data = JsonUtils.parseMap(dataStr);
                            String content = (String) data.get("content");
                            RichText.b(content).a(detailText);
                            String title = (String) data.get("title");
                            titleText.setText(title);
                            String imageUrl = (String) data.get("imageUrl");
                            if (!TextUtils.isEmpty(imageUrl)) {
                                //图片不显示
                                newsImage.setVisibility(View.GONE);
                                Glide
                                        .with(context)
                                        .load(imageUrl)
                                        .into(newsImage);
                            } else {
                                newsImage.setVisibility(View.GONE);
                            }

                            String releaseTime = (String) data.get("releaseTime");
                            // Keeps the text before the first space, so a combined date-and-time
                            // value shows only its date part.
                            String[] dateAndTime = releaseTime.split(" ");
                            timeText.setText(dateAndTime[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both back buttons, the floating one and the one in the action bar, close the screen.
        int i = v.getId();
        if (i == R.id.img_back) {
            finish();

        } else if (i == R.id.img_back_title) {
            finish();
        }
    }
}
