/*
 * Shows one news article under a collapsing app bar. The caller passes an article id, a column
 * title and the list item as JSON, and a login check gates a detail request whose reply decides
 * how the body is shown. A one-page image header appears only when the list item has an image URL.
 * The reply sends the web view to an adapter page or an external link, hands the body text and
 * TextView to d_2, or wraps the body in an HTML page for the web view. The back key walks web
 * history first, and onDestroy detaches and destroys the web view.
 */
package com.obvoto.careasy.organaffairs.activities;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.CarvideoView;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.DynamicContentBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;
import com.obvoto.careasy.organaffairs.views.UIndicator;
import com.zzhoujay.richtext.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivityNew extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView detailText, titleText, stateText, timeText;
    private ImageView coverImage;
    private ConstraintLayout pagerLayout;
    private ViewPager imagePager;
    private DemoPagerAdapter pagerAdapter;
    private UIndicator pagerIndicator;
    /**
     * Parsed from the "mListData" extra; DemoPagerAdapter reads its image URL for every page, and
     * the adapter is only built when this is non-null.
     */
    private DynamicContentBean.DataBean.ListBean newsItem;
    private TextView toolbarTitle;
    private ImageView backButton;
    private ProgressWebView webView;
    /**
     * Result of the most recent connectivity check made in loadWebUrl.
     */
    private boolean networkAvailable;
    /**
     * Taken from the "columnTitle" extra and shown in stateText once the detail reply arrives; it
     * becomes null if the extra is absent.
     */
    private String columnTitle = "";
    private CoordinatorLayout coordinatorLayout;
    private ConstraintLayout videoLayout;
    private CarvideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already false while the base class's onCreate
        // runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_news_detail_new);
        // Views must be bound first, because loadNewsData and its request callback write straight
        // into them.
        bindViews();
        loadNewsData();
    }

    private void bindViews() {
        detailText = (TextView) findViewById(R.id.txt_detail);
        titleText = (TextView) findViewById(R.id.txt_title);
        stateText = (TextView) findViewById(R.id.tv_work_state);
        timeText = (TextView) findViewById(R.id.tv_time);
        coverImage = (ImageView) findViewById(R.id.iv_news);
        imagePager = (ViewPager) findViewById(R.id.viewPager3);
        pagerIndicator = (UIndicator) findViewById(R.id.indicator3);
        pagerLayout = (ConstraintLayout) findViewById(R.id.viewpager_layout);
        toolbarTitle = (TextView) findViewById(R.id.title);
        webView = (ProgressWebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setSupportZoom(true);//支持缩放
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setPluginState(WebSettings.PluginState.ON);
        // This later call replaces the LOAD_DEFAULT set above, so the effective mode is
        // LOAD_NO_CACHE; the repeated wide-viewport, zoom and overview calls set the same values
        // again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//没有缓存
        // Asks for single-column layout and renders text at 90 percent of its normal size.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setTextZoom(90);
        // NewsWebViewClient keeps link clicks inside this view and rescales images after each
        // load; loadWebUrl later swaps in its own client.
        webView.setWebViewClient(new NewsWebViewClient());
        webView.setDownloadListener(new DownloadListener() {


            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Only http and https links leave the app, through an ACTION_VIEW intent; a null
                // URL or any other scheme is dropped.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }

            }
        });
        backButton = (ImageView) findViewById(R.id.img_back_title);
        backButton.setImageResource(R.drawable.organaffairs_white_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        final View flLayout = findViewById(R.id.fl_layout);


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Float radio = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                // When the scroll range is 0, the float division gives NaN, the int cast turns the
                // alpha into 0, and the equality test below counts the bar as collapsed.
                int scrollRangeAbs = appBarLayout.getTotalScrollRange();
                int verticalOffsetAbs = Math.abs(verticalOffset);
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed. Alpha is 255 times the collapsed fraction: with a range of 200 and an
                // offset of -100, 255 * 0.5 = 127.5 truncates to 127, a half-transparent white
                // bar.
                if (verticalOffsetAbs <= scrollRangeAbs) {
                    //按折叠程度设置标题栏背景的透明度
                    flLayout.setBackgroundColor(Color.argb((int) (255f * ((float) verticalOffsetAbs / (float) scrollRangeAbs)), 255, 255, 255));
                    //如果完全折叠了，就显示黑色标题
                    if (verticalOffsetAbs == scrollRangeAbs) {
                        backButton.setImageResource(R.drawable.organaffairs_black_return);
                        toolbarTitle.setVisibility(View.VISIBLE);
                    } else {
                        // Any offset short of the full range, even by one pixel, restores the
                        // white icon and hides the toolbar title.
                        backButton.setImageResource(R.drawable.organaffairs_white_back);
                        toolbarTitle.setVisibility(View.GONE);
                    }
                }

            }

        });
        videoLayout = (ConstraintLayout) findViewById(R.id.video_view_layout);
        videoView = (CarvideoView) findViewById(R.id.video_view);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns a list holding a single new ImageView, so the header pager always has exactly one
     * page.
     */
    public List<ImageView> createImageViews() {
        List<ImageView> imageViews = new ArrayList<>();
        ImageView imageView = new ImageView(this);
        imageViews.add(imageView);
        return imageViews;
    }

    /**
     * Glide's RESULT disk strategy stores the transformed image on disk while skipMemoryCache
     * bypasses the memory cache. The same drawable serves as placeholder during loading and as
     * fallback on failure, and dontAnimate shows the result without a crossfade.
     */
    private void loadImage(String imageUrl, ImageView view, int defaultImage) {
        Glide.with(NewsDetailActivityNew.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true).placeholder(defaultImage).error(defaultImage).dontAnimate().centerCrop().into(view);
    }

    private void loadNewsData() {
        Intent intent = getIntent();
        // A missing "mListData" extra gives Gson a null string, which yields a null item and hides
        // the pager below.
        String newsIdStr = intent.getStringExtra("newsId");
        columnTitle = intent.getStringExtra("columnTitle");
        Gson gson = new Gson();
        String bean = intent.getStringExtra("mListData");
        newsItem = gson.fromJson(bean, DynamicContentBean.DataBean.ListBean.class);
        String imageUrl = "";
        if (newsItem != null) {

            imageUrl = newsItem.getImageUrl();
            // An empty image URL hides the pager; otherwise a one-page adapter is attached, and
            // the indicator is tied to the pager only after the adapter is set.
            if (JsonUtils.isEmpty(imageUrl)) {
                pagerLayout.setVisibility(View.GONE);
            } else {
                pagerLayout.setVisibility(View.VISIBLE);
                pagerAdapter = new DemoPagerAdapter(createImageViews());
                imagePager.setAdapter(pagerAdapter);
                pagerIndicator.setViewPager(imagePager);
            }

        } else {
            pagerLayout.setVisibility(View.GONE);
        }
        // Only the exact string "true" under "islogin" passes. A missing key defaults to "false",
        // so the toast shows and no request is sent, though the header pager set up above stays.
        SharedPreferences prefs = CommonUtils.getUserPrefs(this, "user_info_car");
        String currentUserLogin = prefs.getString("islogin", "false");
        if (!"true".equals(currentUserLogin)) {
            showToast(getResources().getString(R.string.organaffairs_login_hint));
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();

        // The article id from the extras goes in as "id"; a null id is put into the map as is.
        params.put("id", newsIdStr);
        params.put("isNeedInterceptUrl", "YES");
        ProgressRequest userInfoRequest = new ProgressRequest(this, ApiUrls.newsDetailUrl, params, 0, null);
        userInfoRequest.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // Any exception in this handler lands in the catch and shows the system error
                // toast. That includes a missing "success" value, a non-string field or a missing
                // "newsTime". Views updated before the failure keep their new state.
                try {
                    String success = (String) result.get("success");
                    if (success.equals("true")) {
                        String dataStr = (String) result.get("data");
                        LogUtils.logLongInfo("NewsDetailActivityNew","-----dataStr-----"+dataStr);
                        // An empty data string leaves every view untouched and shows no message.
                        if (!JsonUtils.isEmpty(dataStr)) {
                            Map<String, Object> mapData = JsonUtils.jsonToMap(dataStr);
                            String newsDetailStr = (String) mapData.get("newsContent");

                            String isOutLink = (String) mapData.get("isOutlink");
                            String outlink = (String) mapData.get("outlink");
                            LogUtils.logLongInfo("NewsDetailActivityNew","-----dataStr--isOutlink---"+isOutLink);

                            // Three body paths follow. With a third-party link, the internal or
                            // external mode picks between a web page and the TextView. Without
                            // one, the body is wrapped into an HTML page for the web view.
                            String thirdPartyLinkStr = (String) mapData.get("thirdPartyLink");
                            if(!JsonUtils.isEmpty(thirdPartyLinkStr) ){
                                Map<String, Object> map = JsonUtils.jsonToMap(thirdPartyLinkStr);
                                String thirdPartyLinkParams = (String) map.get("params");
                                LogUtils.logLongInfo("NewsDetailActivityNew","-----dataStr--thirdPartyLinkParams---"+thirdPartyLinkParams);

                                // Internal mode needs isOutlink exactly "YES" and non-empty
                                // params. The params are then appended raw as srcUrl: params "abc"
                                // loads resourceServerUrl +
                                // "/pageadapter/adapter.html?srcUrl=abc".
                                if (CommonUtils.isInternalMode()) {//内
                                    if(!JsonUtils.isEmpty(isOutLink) && "YES".equals(isOutLink) && !JsonUtils.isEmpty(thirdPartyLinkParams)){
                                        detailText.setVisibility(View.GONE);
                                        webView.setVisibility(View.VISIBLE);
                                        LogUtils.logLongInfo("NewsDetailActivityNew","-----dataStr--thirdPartyLinkParams--11-"+thirdPartyLinkParams);
                                        loadWebUrl(ServerConfig.resourceServerUrl + "/pageadapter/adapter.html?srcUrl="+thirdPartyLinkParams);
                                    }else{
                                        LogUtils.logLongInfo("NewsDetailActivityNew","-----dataStr--thirdPartyLinkParams--22-"+thirdPartyLinkParams);
                                        detailText.setVisibility(View.VISIBLE);
                                        webView.setVisibility(View.GONE);
                                        d_2.b(newsDetailStr).a(detailText);
                                    }
                                } else if (CommonUtils.isExternalMode()) {//外
                                    // External mode opens the outlink directly and, unlike the
                                    // internal branch, leaves the visibility of detailText and
                                    // webView as laid out. If neither mode is active, no body is
                                    // shown at all.
                                    if(!JsonUtils.isEmpty(isOutLink) && "YES".equals(isOutLink) && !JsonUtils.isEmpty(outlink)){
                                        loadWebUrl(outlink);
                                    }else{
                                        detailText.setVisibility(View.VISIBLE);
                                        webView.setVisibility(View.GONE);
                                        d_2.b(newsDetailStr).a(detailText);
                                    }
                                }
                            }else{
                                LogUtils.logLongInfo("NewsDetailActivityNew","-----dataStr--thirdPartyLinkParams--33--");
                                detailText.setVisibility(View.VISIBLE);
                                // Both views are made visible here, but the body goes only into
                                // the web view.
                                webView.setVisibility(View.VISIBLE);
                                String data = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>" + newsDetailStr + "</body></html>";
                                // The wrapper page caps images and videos at the screen width and
                                // strips the literal Flash type text from the body. It is loaded
                                // with an empty base URL and no history URL. A null newsContent
                                // throws at the replace call and falls into the catch.
                                String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style type=\"text/css\"> body { line-height:normal} </style> \n" +
                                        "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                                        "<style>video {display: block;max-width:100%; height:auto\n" +
                                        " }</style><style type=\"text/css\"> \n" +
                                        "</style> \n" +
                                        "</head><body>"
                                        + newsDetailStr.replace("type=application/x-shockwave-flash", "")
                                        + "</body></html>";
                                webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
                            }
                            titleText.setText((String) mapData.get("newsTitle"));
                            String photoCoverUrl = (String) mapData.get("photoCoverUrl");
                            if (!TextUtils.isEmpty(photoCoverUrl)) {
                                coverImage.setVisibility(View.GONE);
                                Glide.with(NewsDetailActivityNew.this).load(photoCoverUrl).into(coverImage);
                            } else {
                                coverImage.setVisibility(View.GONE);
                            }
                            // Keeps only the text before the first space, so a date followed by a
                            // time shows just the date; a value with no space is kept whole.
                            String timeStr = ((String) mapData.get("newsTime")).split(" ")[0];
                            timeText.setText(timeStr);
                            stateText.setText(OrganSettingsUtils.valueOrDash(columnTitle));
                        }

                    } else {
                        showToast(result.get("msg").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }

            }

        });
    }

    /**
     * Checks connectivity, then replaces the web view's client and download listener before
     * loading the URL. With no network it only shows a toast, and the current page stays.
     */
    private void loadWebUrl(String url) {
        networkAvailable = NetworkUtil2.isNetworkAvailable(this);
        if (networkAvailable) {
            LogUtils.logJson("webUrl", "");
            // This client keeps every navigation inside the view but, unlike NewsWebViewClient,
            // runs no image scaling when a page finishes.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            // Same rule as in bindViews: only http and https downloads open through an ACTION_VIEW
            // intent.
            webView.setDownloadListener(new DownloadListener() {


                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }

                }
            });

            webView.loadUrl(url);
        } else {
            showToast(getResources().getString(R.string.net_exception_tip));
        }


    }


    // 返回键先在网页内后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and only while the web view has history; otherwise the
        // base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Client installed in bindViews and used for the inline HTML page. Each link click loads in
     * the same view, and each finished page gets its images rescaled.
     */
    private class NewsWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            scaleImages();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl marks the navigation as handled here, so the link is
            // not handed to another app.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Pager adapter over a fixed list of ImageViews. Every page shows newsItem's image URL, so it
     * must only be built when newsItem is non-null.
     */
    public class DemoPagerAdapter extends PagerAdapter {

        private List<ImageView> imageViews;

        public DemoPagerAdapter(List<ImageView> imageViews) {
            this.imageViews = imageViews;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The same ImageView object belongs to its position: it is added to the container here
            // and removed again in destroyItem.
            ImageView imageView = imageViews.get(position);
            loadImage(newsItem.getImageUrl(), imageView, R.drawable.organaffairs_nodata);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // matches page and view.
            return view == object;

        }
    }


    /**
     * Injects JavaScript through a javascript: URL that limits every img element to the page width
     * with automatic height. It acts on whichever page is loaded at the time of the call.
     */
    private void scaleImages() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) {" +
                "var img = objs[i];  " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                "}" +
                "})()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is detached from coordinatorLayout before it is stopped and destroyed.
        // Disabling JavaScript and clearing history first stops scripts and drops page state.
        if (webView != null) {
            coordinatorLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }


}
