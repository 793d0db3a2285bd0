/*
 * Hosts a three-tab personal-travel ordering screen (special train, airport transfer and station
 * transfer) in a swipeable pager, with each tab's fragment built from the PreOrderInfoBean passed
 * in the launching intent. onCreate runs a fixed sequence: it starts location updates, reads the
 * extras, binds the title and views, builds the tabs, stores the signed-in user in
 * OnlineOrderManager, and then checks the bean's flags to show the agreement dialog, the blacklist
 * dialog or both. Accepting the agreement posts a request carrying the organ fields and the last
 * located coordinates, and a successful reply dismisses the dialog. Back handling is coordinated
 * with the fragments over EventBus: a BackEvent records whether the tab at a given position wants
 * to intercept back, and a ClearEvent asks that tab to clear itself instead of closing the screen.
 */
package com.obvoto.careasy.personaltravel.personapply.activity;

import android.app.Dialog;
import android.content.Context;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.base.viewpager.TitleInIndicatorView;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.PersonTravelMainTabAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderUser;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.personaltravel.personapply.bean.BackEvent;
import com.obvoto.careasy.personaltravel.personapply.bean.ClearEvent;
import com.obvoto.careasy.personaltravel.personapply.fragment.AirTransferFragment;
import com.obvoto.careasy.personaltravel.personapply.fragment.PersonPickUpStationFragment;
import com.obvoto.careasy.personaltravel.personapply.fragment.SpecialTrainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click, page-change, HTTP-result and location callback for everything it creates, so
 * each of those sources calls back into this one instance.
 */
public class PersonalTravelActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, HttpRequestTask2.RequestCallback, MapController.LocationCallback {

    private Dialog agreementDialog;
    private Dialog blacklistDialog;
    private TextView phoneText;
    private LinearLayout callServerLayout;
    private ImageView closeIcon;
    private String customerServicePhone;
    protected PersonTravelMainTabAdapter tabAdapter;
    /**
     * Holds one TabInfo per page in pager order. The adapter and indicator are built from this
     * same list, so its order decides which fragment sits at which position.
     */
    protected List<TabInfo> tabInfos = new ArrayList();
    /**
     * Index of the page currently selected, updated on every page change and compared with
     * backEventPosition on back.
     */
    protected int currentPosition = 0;
    private TitleInIndicatorView tabIndicator;
    private ViewPagerCompat viewPager;
    /**
     * Set to the current page each time scrolling comes to rest, and -1 until setupViewPager runs.
     */
    protected int lastSettledPosition = -1;
    private ProgressWebView agreementWebView;
    /**
     * Both coordinates stay 0.0 until onLocated first fires, and whatever they hold at that moment
     * is what the first tab and the consent request receive.
     */
    private double longitude;
    private double latitude;
    private MapController viewModel;
    private PreOrderInfoBean preOrderBean;

    private String organName;
    private String organId;

    /**
     * Last canBack value reported by a fragment. It changes only when a new BackEvent arrives and
     * is not reset here.
     */
    private boolean canBack = false;

    /**
     * Position of the tab that sent the latest BackEvent, -1 until one arrives.
     */
    private int backEventPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any fragment exists, so BackEvents posted while the tabs are being
        // created are not missed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.car_easy_pesron_travel_activity);
        startLocation();
        // Must run before setupViewPager and checkAgreementStatus, because both read preOrderBean.
        readIntentExtras();
        initTitle();
        bindViews();
        setupViewPager();
        saveOnlineUser();
        checkAgreementStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BackEvent backEvent){
        if (backEvent != null) {
            boolean canBack = backEvent.isCanBack();
            backEventPosition = backEvent.getPosition();
            this.canBack = canBack;
        }
    }

    @Override
    public void onBackPressed() {
        // For example, if tab 1 reported canBack=true with position 1 and the user is on tab 1,
        // back posts a ClearEvent and the activity stays open. On tab 0 the same event leads to
        // the normal back action.
        if (canBack) {
            if (backEventPosition == currentPosition) {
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
        // Stops location updates and unregisters from EventBus, so no callback or event reaches a
        // destroyed activity. Dismissing the dialogs keeps their windows from outliving it.
        viewModel.stop();
        EventBus.getDefault().unregister(this);
        if (agreementDialog != null) {
            agreementDialog.dismiss();
            agreementDialog = null;
        }
        if (blacklistDialog != null) {
            blacklistDialog.dismiss();
            blacklistDialog = null;
        }
    }

    private void setupViewPager() {
        // addTabs returns 0, so the first tab (special train) is selected at start.
        currentPosition = addTabs(tabInfos);
        tabAdapter = new PersonTravelMainTabAdapter(this, getSupportFragmentManager(), tabInfos);
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(R.color.page_viewer_margin_color1);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps every tab's page alive (3 with the current tabs), so switching tabs never
        // recreates a fragment or loses its state.
        viewPager.setOffscreenPageLimit(tabInfos.size());
        // 初始化指示器
        tabIndicator.init(currentPosition, tabInfos, viewPager);
        // With only one tab the indicator would show a single title, so it is hidden. The three
        // tabs added here keep it visible.
        if (tabInfos.size() == 1) {
            tabIndicator.setVisibility(View.GONE);
        } else {
            tabIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(currentPosition);
        lastSettledPosition = currentPosition;
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the intent has no extras, preOrderBean stays null.
            preOrderBean = (PreOrderInfoBean) bundle.getSerializable("preOrderBean");
        }
    }

    private void saveOnlineUser() {
        SharedPreferences rolesharedPreferences = this.getSharedPreferences("user_info_car", Context.MODE_PRIVATE);
        String realName = rolesharedPreferences.getString("username", "");
        String phoneNumber = rolesharedPreferences.getString("phone", "");
        String userId = rolesharedPreferences.getString("applyUserId", "");

        OnlineOrderUser onlineUser = new OnlineOrderUser();
        // A stored username of "" falls back to the phone number, so the order user always has the
        // phone as a display name when no name was saved.
        onlineUser.setUserRealName("".equals(realName) ? phoneNumber : realName);
        onlineUser.setUserPhone(phoneNumber);
        onlineUser.setUserId(userId);
        // Stored in the shared manager so the tab fragments can read the ordering user without a
        // reference to this activity.
        OnlineOrderManager.getInstance().setOrderUser(onlineUser);
    }

    private int addTabs(List<TabInfo> tabInfos) {
        // Only the special-train tab receives coordinates. They are the values present now, which
        // is 0.0 unless onLocated has already run.
        tabInfos.add(new TabInfo(0, getString(R.string.special_train), SpecialTrainFragment.newInstance(preOrderBean, longitude, latitude)));
        tabInfos.add(new TabInfo(1, getString(R.string.person_travel_airport_transfer), AirTransferFragment.newInstance(preOrderBean)));
        tabInfos.add(new TabInfo(2, getString(R.string.person_travel_station_transfer), PersonPickUpStationFragment.newInstance(preOrderBean)));
        return 0;
    }

    private void bindViews() {
        tabIndicator = (TitleInIndicatorView) findViewById(R.id.pagerindicator);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        // The flag's effect lives inside ViewPagerCompat.
        viewPager.setViewTouchMode(true);
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.personchuxing));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Converts the page index into an absolute pixel offset for the indicator. With a 1080 px
        // wide pager, a margin of 0, position 1 and an offset of 200 px, it passes 1280.
        tabIndicator.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        tabIndicator.onSwitched(position);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Records the page only once the swipe has settled, after onPageSelected has already
            // updated currentPosition.
            lastSettledPosition = currentPosition;
        }
    }

    private void showUserAgreementDialog(String url, String title) {
        View agreementView = View.inflate(this, R.layout.car_easy_uesr_agreement_dialog, null);
        agreementDialog = CommonUtils.createDialog(this, agreementView, 1.0f, 0.5f);
        // The dialog cannot be dismissed by back or an outside touch, so the user must choose
        // cancel, which leaves the screen, or sure, which sends the consent.
        agreementDialog.setCancelable(false);
        agreementDialog.setCanceledOnTouchOutside(false);
        agreementWebView = agreementView.findViewById(R.id.progressWebView);
        // While the dialog has focus it receives key events instead of the activity, so back is
        // handled here as in-page navigation whenever the WebView has history. Otherwise it
        // returns false, and the non-cancelable dialog ignores it.
        agreementDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && agreementWebView.canGoBack()) {
                    agreementWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    agreementWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        Button agreementCancelBtn = agreementView.findViewById(R.id.bt_cancle);
        Button agreementSureBtn = agreementView.findViewById(R.id.bt_sure);
        TextView titleText = agreementView.findViewById(R.id.tv_title_agreement);
        // An empty title keeps the layout's default heading.
        if (!JsonUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        agreementCancelBtn.setOnClickListener(this);
        agreementSureBtn.setOnClickListener(this);
        loadAgreementUrl(url);
    }

    private void checkAgreementStatus() {
        // The string fields below may be null or empty, and each check guards with
        // JsonUtils.isEmpty before comparing.
        String consensusStatus = preOrderBean.getIsConsentUserAgreement();
        String isBlackText = preOrderBean.getIsBlackRoll();
        String url = preOrderBean.getUrl();
        String title = preOrderBean.getTitle();
        PreOrderInfoBean.OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO = preOrderBean.getOnlineCarOrganBaseDTO();
        if (onlineCarOrganBaseDTO != null) {
            organName = onlineCarOrganBaseDTO.getOrganName();  // 用车单位名称
            organId = onlineCarOrganBaseDTO.getOrganId();  // 用车单位ID
        } else {
            // Falls back to empty strings, so submitApply never sends null organ values when the
            // bean has no organ DTO.
            organName = "";
            organId = "";
        }
        // A user who has not accepted the agreement gets its dialog; a blacklisted user gets the
        // blacklist dialog as well, over it.
        if (!JsonUtils.isEmpty(consensusStatus) && "NO".equals(consensusStatus)) {
            showUserAgreementDialog(url, title);
        }
        // The blacklist flag is compared with the localized R.string.YES resource, while the
        // agreement flag above is compared with the literal "NO".
        if (!JsonUtils.isEmpty(isBlackText) && getResources().getString(R.string.YES).equals(isBlackText)) {
            showBlacklistDialog();
        }
    }

    private void showBlacklistDialog() {
        View blacklistView = View.inflate(this, R.layout.car_easy_uesr_blacklist_dialog, null);
        blacklistDialog = CommonUtils.createDialog(this, blacklistView, 1.0f, 0.5f);
        // Like the agreement dialog, it closes only through its close icon, which finishes the
        // activity.
        blacklistDialog.setCancelable(false);
        blacklistDialog.setCanceledOnTouchOutside(false);
        phoneText = blacklistView.findViewById(R.id.phone_number);
        callServerLayout = blacklistView.findViewById(R.id.ll_call_server);
        closeIcon = blacklistView.findViewById(R.id.iv_cancle);
        TextView textMessage = blacklistView.findViewById(R.id.tv_message);
        callServerLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        String message = preOrderBean.getBlackRollMessage();
        if (!JsonUtils.isEmpty(message)) {
            textMessage.setText(message);
        } else {
            // Clears the message view explicitly when the bean has none, so no layout placeholder
            // text shows.
            textMessage.setText("");
        }
        // Kept in a field because the call-service click reads it later. When it is empty, the
        // phone view keeps its layout text and tapping the call row does nothing.
        customerServicePhone = preOrderBean.getCustomerServicePhone();
        if (!JsonUtils.isEmpty(customerServicePhone)) {
            phoneText.setText(customerServicePhone);

        }

    }

    private void loadAgreementUrl(String url) {
        // JavaScript is enabled, and the wide viewport with overview mode fits the agreement page
        // to the dialog's width in a single column.
        agreementWebView.getSettings().setJavaScriptEnabled(true);
        agreementWebView.getSettings().setUseWideViewPort(true);
        agreementWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        agreementWebView.getSettings().setLoadWithOverviewMode(true);
        agreementWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果不需要其他对点击链接事件的处理返回true,否则返回false
                view.loadUrl(url);
                // Returning true after loading the link in this same WebView keeps navigation
                // inside the dialog instead of opening an external browser.
                return true;
            }
        });

        agreementWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only http and https download links are handed to an external app through
                // ACTION_VIEW. Others, including null, are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });

        agreementWebView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_sure) {
            submitApply();
        } else if (id == R.id.bt_cancle) {
            // Cancelling the agreement closes the whole screen, so no order can be placed without
            // consent.
            finish();
        } else if (id == R.id.ll_call_server) {
            // Does nothing when the blacklist data carried no phone number.
            if (!JsonUtils.isEmpty(customerServicePhone)) {
                callCustomerService();
            }
        } else if (id == R.id.iv_cancle) {
            finish();
        }
    }

    private void callCustomerService() {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms
        // the call and no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerServicePhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void submitApply() {

        // Reads auth_id from the same "user_info_car" preferences used by saveOnlineUser,
        // defaulting to an empty string.
        String auth_id = CommonUtils.getPreferences(this, "user_info_car").getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("organId", organId);
        params.put("organName", organName);
        params.put("authId", auth_id);
        CommonUtils.putDeploySign(params, "fromDeploySign");
        // Coordinates are sent as decimal strings, for example 116.4 becomes "116.4", and they are
        // "0.0" if no location has arrived yet.
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestType(0);
        // The reply is delivered to onRequestResult on this activity.
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.customerConsentAgreementUrl, params);
    }

    @Override
    public void onRequestResult(Map<String, Object> resultMap, Map<String, String> stringStringMap) {
        try {
            if (resultMap != null) {
                String result = (String) resultMap.get("result");
                String message = (String) resultMap.get("message");
                // Only a result of exactly "success" counts as accepted. A missing or other result
                // shows the server message, unless it is empty or the literal text "null".
                if (JsonUtils.isEmpty(result) || !"success".equals(result)) {
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(this, message);
                    }
                } else {
                    if (agreementDialog != null) {
                        // On success only the agreement dialog is dismissed, and the activity
                        // stays open so the user can order.
                        agreementDialog.dismiss();
                    }
                }
            } else {
                CommonUtils.showToast(this, getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(this, getString(R.string.system_error));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the agreement dialog shows and its page has history, back navigates within the
        // WebView and prefers cached pages. Otherwise back reaches onBackPressed.
        if (agreementWebView != null && agreementDialog != null && agreementDialog.isShowing() && keyCode == KeyEvent.KEYCODE_BACK && agreementWebView.canGoBack()) {
            agreementWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            agreementWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocated(String adCode, double latitude, double longitude) {
        // The callback gives latitude before longitude, and the map camera is centered on the new
        // point before both values are stored for later requests.
        viewModel.moveCamera(new LatLng(latitude, longitude));
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
