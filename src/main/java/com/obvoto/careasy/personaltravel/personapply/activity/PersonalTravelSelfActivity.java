/*
 * Hosts four travel-mode tabs in a view pager and, while it is created, starts location tracking,
 * copies the stored rider into the global order manager and checks the pre-order bean for an
 * unsigned usage agreement or a blacklist flag, building a non-cancelable dialog for each.
 * readIntentExtras must run before setupViewPager and checkAgreementAndBlacklist, because both
 * read preOrderInfo. Back presses are coordinated with the tab fragments over EventBus: a
 * BackEvent records which tab can step back, and back then posts a ClearEvent instead of closing
 * the screen. Agreeing posts an HTTP request whose callback dismisses the agreement dialog on
 * success.
 */
package com.obvoto.careasy.personaltravel.personapply.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.base.viewpager.TitleInIndicatorView;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.PersonTravelMainTabAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderUser;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.personapply.bean.BackEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.ClearEvent;
import com.obvoto.careasy.personaltravel.personapply.fragment.AirTransferFragment;
import com.obvoto.careasy.personaltravel.personapply.fragment.PersonPickUpStationFragment;
import com.obvoto.careasy.personaltravel.personapply.fragment.SelfDriverFragment;
import com.obvoto.careasy.personaltravel.personapply.fragment.SpecialTrainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as the click listener for both dialogs' buttons, the pager's page listener,
 * the HTTP callback and the location callback.
 */
public class PersonalTravelSelfActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, HttpRequestTask2.RequestCallback, MapController.LocationCallback {
    protected PersonTravelMainTabAdapter tabAdapter;
    protected List<TabInfo> tabs = new ArrayList<>();

    /**
     * Index of the selected tab, kept current by onPageSelected and compared with backPosition on
     * back press.
     */
    protected int currentPosition = 0;
    /**
     * Set to currentPosition in setupViewPager and again each time scrolling comes to rest.
     */
    protected int lastPosition = -1;

    private String customerServicePhone;
    /**
     * Filled only by onLocated; they stay 0.0 until the first fix arrives.
     */
    private double longitude, latitude;
    private PreOrderInfoBean preOrderInfo;
    private String organId, organName;
    /**
     * Both values come from the latest BackEvent and decide whether back clears the tab or leaves
     * the screen.
     */
    private boolean canBack = false;
    private int backPosition = -1;
    private TitleInIndicatorView pageIndicator;
    private ViewPagerCompat viewPager;
    private MapController viewModel;
    private Dialog agreementDialog, blacklistDialog;
    private ProgressWebView progressWebView;// 网络正在加载视图
    private TextView phoneText;
    private LinearLayout callServerLayout;
    private ImageView closeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        // 自定义个人出行主页面显示布局
        setContentView(R.layout.car_easy_pesron_travel_activity);
        // Location starts before the tabs are built, but the fragments get only the coordinates
        // held at that moment, which are 0.0 unless onLocated has already run.
        startLocation();
        // 读取启动页面所传递的参数
        readIntentExtras();
        showLoading();
        // 初始化个人出行主界面控件组件
        initViews();
        // 设置页面
        setupViewPager();
        //存储使用者信息
        saveUserInfo();
        // 检查用车协议与黑名单
        checkAgreementAndBlacklist();
    }

    /**
     * Delivered on the main thread; a null event is ignored, otherwise both fields are overwritten
     * together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BackEvent event) {
        if (event != null) {
            boolean b = event.isCanBack();
            backPosition = event.getPosition();
            canBack = b;
        }
    }

    @Override
    public void onBackPressed() {
        //当前页面可回退时发送清空事件，而不是关闭页面
        if (canBack) {
            // Example: after BackEvent(canBack=true, position=2), back on tab 2 posts ClearEvent
            // and the screen stays open, while back on tab 0 closes it normally.
            if (backPosition == currentPosition) {
                ClearEvent clearEvent = new ClearEvent();
                EventBus.getDefault().post(clearEvent);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void startLocation() {
        viewModel = new MapController(this, this);
        viewModel.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates stop and any open dialogs are dismissed and dropped, so none outlives
        // the activity's window.
        viewModel.stop();
        EventBus.getDefault().unregister(this);
        if (null != agreementDialog) {
            agreementDialog.dismiss();
            agreementDialog = null;
        }
        if (null != blacklistDialog) {
            blacklistDialog.dismiss();
            blacklistDialog = null;
        }
    }

    /**
     * 设置页面
     */
    private void setupViewPager() {
        //动态添加页面布局
        currentPosition = addTabs(tabs);
        //设置PersonTravelMainTabAdapter
        tabAdapter = new PersonTravelMainTabAdapter(this, getSupportFragmentManager(), tabs);
        //设置ViewPagerCompat
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(com.obvoto.careasy.baselib.R.color.page_viewer_margin_color1);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(this);
        // The limit equals the tab count (four), so every fragment stays alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(tabs.size());

        pageIndicator.init(currentPosition, tabs, viewPager);
        // addTabs always adds four tabs, so here the indicator is shown; it would be hidden only
        // for a single tab.
        if (tabs.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(currentPosition);
        lastPosition = currentPosition;
    }

    /**
     * 读取启动页面所传递的参数
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If there are no extras, preOrderInfo stays null, which checkAgreementAndBlacklist
            // later dereferences directly.
            preOrderInfo = (PreOrderInfoBean) extras.getSerializable("preOrderBean");
        }
    }

    /**
     * 存储乘车人信息（乘车人姓名，乘车人手机号）
     */
    private void saveUserInfo() {
        //从缓存中读取乘车人信息
        SharedPreferences spUser = getSharedPreferences("user_info_car", MODE_PRIVATE);
        String username = spUser.getString("username", "");
        String userphone = spUser.getString("phone", "");
        String sid = spUser.getString("applyUserId", "");
        //保存到全局OnlineOrderManager中
        OnlineOrderUser onlineOrderUser = new OnlineOrderUser();
        // A rider with no stored name is shown under the stored phone number instead; missing keys
        // give empty strings rather than null.
        if (TextUtils.isEmpty(username)) {
            username = userphone;
        }
        onlineOrderUser.setUserRealName(username);
        onlineOrderUser.setUserPhone(userphone);
        onlineOrderUser.setUserId(sid);//申请人ID
        OnlineOrderManager.getInstance()
                .setOrderUser(onlineOrderUser);

    }

    /**
     * 动态添加页面布局
     */
    private int addTabs(List<TabInfo> tabs) {
        //专车出行页面布局PersonTravelMainTabAdapter
        tabs.add(new TabInfo(0, getString(R.string.special_train),
                SpecialTrainFragment.newInstance(preOrderInfo, longitude, latitude)));
        //机场接送页面布局PersonTravelMainTabAdapter
        tabs.add(new TabInfo(1, getString(R.string.person_travel_airport_transfer),
                AirTransferFragment.newInstance(preOrderInfo)));
        //接站用车页面布局PersonTravelMainTabAdapter
        tabs.add(new TabInfo(2, getString(R.string.person_travel_station_transfer),
                PersonPickUpStationFragment.newInstance(preOrderInfo)));
        //自驾用车页面布局PersonTravelMainTabAdapter
        tabs.add(new TabInfo(3, getString(R.string.person_travel_self_driver),
                SelfDriverFragment.newInstance(preOrderInfo, longitude, latitude)));
        // The returned index becomes the initially selected tab, so the special-train tab (id 0,
        // first in the list) opens first; ids 0 to 3 match list order.
        return 0;
    }

    /**
     * 初始化组件控件
     */
    private void initViews() {

        pageIndicator = (TitleInIndicatorView) findViewById(R.id.pagerindicator);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        viewPager.setViewTouchMode(true);
    }

    private void showLoading() {
        //设置标题栏
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.personchuxing));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator needs an absolute pixel offset: with width 1080, margin 0, position 1 and
        // 540 pixels into the swipe, it receives 1080*1 + 540 = 1620.
        pageIndicator.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        pageIndicator.onSwitched(position);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the idle state, so lastPosition changes only once a swipe has settled.
        if (state == 0) {
            lastPosition = currentPosition;
        }
    }

    /**
     * 登记用户协议对话框
     *
     * @param url 用车协议h5链接
     */
    private void showAgreementDialog(String url, String title) {
        // 通过LayoutInflater获取要显示的自定义view
        final View view = View.inflate(this,
                R.layout.car_easy_uesr_agreement_dialog, null);
        // 把上面的自定义view，set到要显示的dialog中
        agreementDialog = CommonUtils.createDialog(this, view,
                1.0F,
                0.5F);
        // 设置点击返回键/外部区域不取消
        agreementDialog.setCancelable(false);
        // Because the dialog cannot be cancelled, leaving it takes one of its buttons.
        agreementDialog.setCanceledOnTouchOutside(false);
        // 加载得到的用车协议H5网址
        progressWebView = view.findViewById(R.id.progressWebView);
        // Back inside the dialog walks the web page history, reading from cache first; when there
        // is no history it returns false and, since the dialog is not cancelable, nothing closes.
        agreementDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && progressWebView.canGoBack()) {
                    progressWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    progressWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        Button bt_cancle = view.findViewById(R.id.bt_cancle);
        Button bt_sure = view.findViewById(R.id.bt_sure);
        TextView tv_title_agreement = view.findViewById(R.id.tv_title_agreement);
        // The layout's own title stays when the bean carries none.
        if (!JsonUtils.isEmpty(title)) {
            tv_title_agreement.setText(title);
        }
        // Both buttons are dispatched by id in onClick: sure submits the agreement, cancel
        // finishes the activity.
        bt_cancle.setOnClickListener(PersonalTravelSelfActivity.this);
        bt_sure.setOnClickListener(PersonalTravelSelfActivity.this);
        loadAgreementPage(url);
    }

    /**
     * 检查用车协议与黑名单
     */
    private void checkAgreementAndBlacklist() {
        // Expects preOrderInfo to have been read; each getter below is called on it without a
        // check.
        String isConsentUserAgreement = preOrderInfo.getIsConsentUserAgreement(); // YES:已登记用车协议，NO:未登记用车协议
        String isBlackRoll = preOrderInfo.getIsBlackRoll(); // YES:名单在内,NO:不在名单,
        String url = preOrderInfo.getUrl();
        String title = preOrderInfo.getTitle();
        PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderInfo.getOnlineCarOrganBaseDTO();
        if (onlineCarOrganBaseDTO != null) {
            organName = onlineCarOrganBaseDTO.getOrganName();
            organId = onlineCarOrganBaseDTO.getOrganId();
        } else {
            // Empty strings keep submitSign from sending null organ values.
            organName = "";
            organId = "";
        }
        // 登记用车协议
        if (!JsonUtils.isEmpty(isConsentUserAgreement) && "NO".equals(isConsentUserAgreement)) {
            showAgreementDialog(url, title);
        }
        // 黑名单
        if (!JsonUtils.isEmpty(isBlackRoll) && getResources().getString(com.obvoto.careasy.baselib.R.string.YES).equals(isBlackRoll)) {
            showBlacklistDialog();
        }
    }

    /**
     * 黑名单提示对话框
     */
    private void showBlacklistDialog() {
        // 通过LayoutInflater获取要显示的自定义view
        final View view = View.inflate(this, R.layout.car_easy_uesr_blacklist_dialog, null);
        // 把上面的自定义view，set到要显示的dialog中
        blacklistDialog = CommonUtils.createDialog(this, view,
                1.0F, 0.5F);
        // 设置点击返回键/外部区域不取消
        blacklistDialog.setCancelable(false);
        blacklistDialog.setCanceledOnTouchOutside(false);
        phoneText = view.findViewById(R.id.phone_number);
        callServerLayout = view.findViewById(R.id.ll_call_server);
        closeImage = view.findViewById(R.id.iv_cancle);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        callServerLayout.setOnClickListener(PersonalTravelSelfActivity.this);
        closeImage.setOnClickListener(PersonalTravelSelfActivity.this);
        // The message view is reset to empty text when the bean has no message.
        String blackRollMessage = preOrderInfo.getBlackRollMessage(); // 黑名单的消息
        if (!JsonUtils.isEmpty(blackRollMessage)) {
            tv_message.setText(blackRollMessage);
        } else {
            tv_message.setText("");
        }
        customerServicePhone = preOrderInfo.getCustomerServicePhone(); // 客服电话
        // The phone view is filled only when a number exists; onClick checks the same field, so
        // tapping the call row does nothing without one.
        if (!JsonUtils.isEmpty(customerServicePhone)) {
            phoneText.setText(customerServicePhone);
        }
    }

    /**
     * 使用ProgressWebView加载进度条
     *
     * @param url 用车协议h5链接
     */
    private void loadAgreementPage(String url) {
        //启用支持 JavaScript
        progressWebView.getSettings().setJavaScriptEnabled(true);
        //将JS声明的接口映射到Java对象
        progressWebView.addJavascriptInterface(this, "AndroidWebView");
        //设置缩放效果
        progressWebView.getSettings().setUseWideViewPort(true);
        //webView文字自适应屏幕并不换行（可以展开的拖动）
        progressWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至页面至最大尺寸
        progressWebView.getSettings().setLoadWithOverviewMode(true);
        // The agreement's host is taken once; a null URL gives a null host, which sends every
        // later link out of the dialog.
        final String agreementHost = url == null ? null : Uri.parse(url).getHost();
        progressWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 协议站点内的网页使用我自己的WebView来显示，其他网页交给系统或第三方浏览器
                Uri target = Uri.parse(url);
                // A link on the agreement's host (any letter case) loads in this WebView; any
                // other link goes to an ACTION_VIEW intent, and if no app can open it the
                // exception is printed and nothing opens. Returning true stops the WebView from
                // also loading it.
                if (agreementHost != null && agreementHost.equalsIgnoreCase(target.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        progressWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Only http and https download links are handed to a viewing app; null or other
                // schemes are dropped.
                if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                    return;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        progressWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id across both dialogs' buttons.
        if (v.getId() == R.id.bt_sure) {
            submitSign();
        } else if (v.getId() == R.id.bt_cancle) {
            // Declining the agreement closes the whole screen rather than just the dialog.
            finish();
        } else if (v.getId() == R.id.ll_call_server) {
            if (!JsonUtils.isEmpty(customerServicePhone)) {
                callCustomerService();
            }
        } else if (v.getId() == com.obvoto.careasy.baselib.R.id.iv_cancle) {
            finish();
        }
    }

    /**
     * 拨打电话
     */
    private void callCustomerService() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intentDirectCall = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + customerServicePhone));
        intentDirectCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentDirectCall);
    }

    /**
     * 提交用户同意协议
     */
    private void submitSign() {
        // The auth id falls back to an empty string when it is not stored.
        String authId = CommonUtils.getSharedPrefs(PersonalTravelSelfActivity.this, "user_info_car").getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("organId", organId);
        params.put("organName", organName);
        params.put("authId", authId);
        CommonUtils.putDeploySign(params, "fromDeploySign");
        // Coordinates are sent as decimal strings, for example "0.0" when no fix has arrived yet.
        params.put("longitude", "" + longitude);
        params.put("latitude", "" + latitude);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(PersonalTravelSelfActivity.this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.customerConsentAgreementUrl, params);
    }

    @Override
    public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> paramsMap) {
        try {
            if (resultMap != null) {
                // Only a result of exactly "success" dismisses the agreement dialog; any other
                // result shows the server message unless it is empty or the text "null".
                String result = (String) resultMap.get("result");
                String message = (String) resultMap.get("message");
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    if (agreementDialog != null) {
                        agreementDialog.dismiss();
                    }
                } else {
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(PersonalTravelSelfActivity.this, message);
                    }
                }
            } else {
                // A null result map or a failed cast both end in the generic system-error toast.
                CommonUtils.showToast(PersonalTravelSelfActivity.this, getString(com.obvoto.careasy.baselib.R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(PersonalTravelSelfActivity.this, getString(com.obvoto.careasy.baselib.R.string.system_error));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the dialog's key listener at activity level: back steps through the agreement
        // page history only while that dialog is showing and the page can go back.
        if (progressWebView != null && agreementDialog != null && agreementDialog.isShowing() && keyCode == KeyEvent.KEYCODE_BACK && progressWebView.canGoBack()) {
            progressWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            progressWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocated(String address, double latitude, double longitude) {
        // Each fix moves the map camera and replaces the stored coordinates, so a later agreement
        // submission sends the newest position, while tabs already built keep the values they were
        // given.
        viewModel.moveCamera(new LatLng(latitude, longitude));
        this.longitude = longitude;//保存经度
        this.latitude = latitude;//保存纬度
    }
}
