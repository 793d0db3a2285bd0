/*
 * Lets the user pick online-car types for a position and hands the picks back to a caller. launch
 * stores the caller's current selection and listener in static fields, then starts the activity
 * with the coordinates as intent extras. onCreate requests the type list. A successful reply
 * either opens a consent dialog or fills the list and re-marks the stored picks. Accepting the
 * consent posts a consent request and, on success, fetches the types again. Confirming copies the
 * ticked rows into the shared static list, passes it to the listener and finishes, and onDestroy
 * clears both static fields.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeSelectAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.MapController;
import com.obvoto.careasy.baselib.view.ProgressWebView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyNetCarSelectCarTypeActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback, MapController.LocationCallback, RefreshLayout.OnLoadListener {

    private ListView carTypeListView;
    private LinearLayout emptyView;
    private CarTypeSelectAdapter carTypeAdapter;
    private List<CarTypeBean> displayedCarTypes;

    /**
     * Shared between launch and the running instance: launch sets it, markSelectedCarTypes reads
     * it, confirmSelection refills it in place, and onDestroy sets it to null.
     */
    private static List<CarTypeBean> selectedCarTypes;
    private static SelectCarTypeUtil.OnCarTypeSelectedListener carTypeCallback;

    /**
     * These start from the intent extras, and onLocated overwrites them whenever the location
     * controller reports a fix, so each later request sends the newest position.
     */
    private String longitude, latitude;


    private String organId, organName;
    private ProgressWebView agreementWebView;
    private String agreementUrl;
    private Dialog agreementDialog;
    private MapController travelViewModel;
    /**
     * Holds the last non-empty type list from the server; displayedCarTypes is rebuilt from it on
     * each reply that reaches the list branch.
     */
    private List<CarTypeBean> fetchedCarTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_apply_net_car_selecte_cars_type);
        // Created before setupAdapter so the adapter is bound to this same list instance, which
        // onComplete later changes in place.
        displayedCarTypes = new ArrayList<>();
        setupTitleBar();
        readIntentExtras();
        bindViews();
        setupAdapter();
        // The first request goes out with the intent coordinates, because the location controller
        // is only started on the next line.
        loadData();
        initViewModel();
    }

    /**
     * The list is stored by reference, not copied, so confirmSelection later clears and refills
     * the caller's own list object.
     */
    public static void launch(Context context, List<CarTypeBean> initialSelection, SelectCarTypeUtil.OnCarTypeSelectedListener callback, String latitude, String longitude) {
        selectedCarTypes = initialSelection;
        carTypeCallback = callback;
        Intent intent = new Intent(context, ApplyNetCarSelectCarTypeActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
    }

    private void setupAdapter() {
        carTypeAdapter = new CarTypeSelectAdapter(this, displayedCarTypes);
        carTypeListView.setAdapter(carTypeAdapter);
    }

    private void loadData() {
        requestCarTypes();
    }

    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.selectcartype));
    }

    private void bindViews() {
        MiddleButton cancel = (MiddleButton) findViewById(R.id.text_cancel);
        cancel.setSituation(4);
        cancel.setVisibility(View.GONE);
        MiddleButton confirm = (MiddleButton) findViewById(R.id.text_sure);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        carTypeListView = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);
    }

    /**
     * The activity itself is the callback, so the reply comes back through onComplete below, both
     * on first load and after consent.
     */
    private void requestCarTypes() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("longitude", longitude);
        paramsMap.put("latitude", latitude);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(0);
        task.setCallback(this);
        String url =  ApiUrls.onlineCarSelectCarTypeUrl;
        task.execute(url, paramsMap);

    }

    @Override
    public void onComplete(Map<String, Object> result, Map<String, String> headers) {
        // A missing result or message entry, or a value of an unexpected type, lands in the catch
        // block and shows the data-exception toast.
        try {
            String resultVal = result.get("result").toString();
            String message = result.get("message").toString();
            if ("success".equals(resultVal)) {
                Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());
                // A model that does not parse is replaced by a map with an empty list entry; its
                // agreement flag is then null, which takes the agreement branch below.
                if(model == null){
                    model = new HashMap<>();
                    model.put("list", "");
                }

                // The title and url feed the agreement dialog; they are read whether or not the
                // user has already consented.
                String agreementFlag = (String) model.get("isConsentUserAgreement");
                String agreementTitle = (String) model.get("title");
                String url2 = (String) model.get("url");
                // Organ id and name are kept for the consent request in requestDeploySign, which
                // only the agreement branch below leads to.
                Map<String, Object> organMap = JsonUtils.jsonToMap((String) model.get("onlineCarOrganBaseDTO"));
                if (organMap != null) {
                    organId = (String) organMap.get("organId");
                    organName = (String) organMap.get("organName");
                }
                // Anything other than exactly YES, including a missing flag, counts as not yet
                // consented, and both the list and the empty view are hidden while the dialog
                // shows.
                if (!"YES".equals(agreementFlag)) {
                    showAgreementDialog(url2, agreementTitle);
                    emptyView.setVisibility(View.GONE);
                    carTypeListView.setVisibility(View.GONE);
                } else {
                    String list = model.get("onlineCarCarTypeBaseDTOList").toString();
                    List<CarTypeBean> carTypeBeen = JsonUtils.fromJson(list, new TypeToken<List<CarTypeBean>>() {
                    });
                    boolean isDataAvailable = carTypeBeen != null && carTypeBeen.size() != 0;
                    if (isDataAvailable) {
                        // On an empty response fetchedCarTypes keeps its previous contents, and
                        // those are shown again below even though the empty view is shown.
                        fetchedCarTypes.clear();
                        fetchedCarTypes.addAll(carTypeBeen);
                        setEmptyState(false);
                    } else {
                        setEmptyState(true);
                    }
                    // Replaces whatever displayedCarTypes already holds with the fetched types.
                    displayedCarTypes.clear();
                    displayedCarTypes.addAll(fetchedCarTypes);
                    // Ticks are re-applied after every rebuild, because the rows are new objects
                    // from the latest reply.
                    markSelectedCarTypes();
                    carTypeAdapter.notifyDataSetChanged();
                }
            } else {
                setEmptyState(true);
                showToast(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
           showToast(getString(R.string.data_exception));
        }

    }


    /**
     * The dialog cannot be cancelled or closed by an outside touch; only back-key presses reach
     * onKeyDown, whose return value decides whether the dialog consumes them.
     */
    private void showAgreementDialog(String url, String title) {
        View pwdView = View.inflate(this, R.layout.car_easy_uesr_agreement_dialog, null);
        agreementDialog = CommonUtils.createDialog(this, pwdView, 1, 0.5f);
        agreementDialog.setCancelable(false);
        agreementDialog.setCanceledOnTouchOutside(false);
        agreementDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && onKeyDown(keyCode, event);
            }
        });
        agreementWebView = (ProgressWebView) pwdView.findViewById(R.id.progressWebView);
        Button cancel = (Button) pwdView.findViewById(R.id.bt_cancle);
        Button sure = (Button) pwdView.findViewById(R.id.bt_sure);
        TextView agreementTitle = (TextView) pwdView.findViewById(R.id.tv_title_agreement);
        if (!JsonUtils.isEmpty(title)) {
            agreementTitle.setText(title);
        }
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        loadAgreementPage(url);
    }

    private void loadAgreementPage(String url) {
        // Stored first, because isAgreementOrigin compares every later URL against this one.
        agreementUrl = url;
        WebSettings settings = agreementWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The bridge is set for the first URL before loadUrl, so the first page already has it
        // when it runs.
        updateBridgeFor(agreementWebView, url);
        agreementWebView.getSettings().setUseWideViewPort(true);
        agreementWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        agreementWebView.getSettings().setLoadWithOverviewMode(true);
        agreementWebView.setWebViewClient(new WebViewClient() {
            // Every in-page navigation re-checks the target's origin and loads it in this same
            // view; returning true stops the default handling.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                updateBridgeFor(view, url);
                view.loadUrl(url);
                return true;
            }
        });
        agreementWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                // Only http and https download links are handed to an external viewer; other
                // schemes are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });
        agreementWebView.loadUrl(url);
    }

    /**
     * Exposes this activity to page scripts as AndroidWebView only while the URL shares scheme,
     * host and port with the agreement URL, and removes it otherwise.
     */
    private void updateBridgeFor(WebView view, String url) {
        if (isAgreementOrigin(url)) {
            view.addJavascriptInterface(this, "AndroidWebView");
        } else {
            view.removeJavascriptInterface("AndroidWebView");
        }
    }

    /**
     * All three parts must match: a page on the same host reached over http while the agreement
     * URL uses https fails. Uri.getPort returns -1 when no port is written, so an explicit default
     * port does not match an omitted one.
     */
    private boolean isAgreementOrigin(String url) {
        if (url == null || agreementUrl == null) {
            return false;
        }
        Uri base = Uri.parse(agreementUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Matches by car type id. Each stored pick ticks at most the first displayed row with that id,
     * and a pick absent from the new list ticks nothing.
     */
    private void markSelectedCarTypes() {
        if (selectedCarTypes != null) {
            for (int i = 0; i < selectedCarTypes.size(); i++) {
                CarTypeBean carType = selectedCarTypes.get(i);
                String carTypeId = carType.getCartypeId();
                for (int j = 0; j < displayedCarTypes.size(); j++) {
                    CarTypeBean existingType = displayedCarTypes.get(j);
                    if (existingType.getCartypeId().equals(carTypeId)) {
                        existingType.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    private void setEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        carTypeListView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Only ticked rows of the current fetch are collected, so picks that were not in it are
     * dropped from the result. Setting displayedCarTypes to null makes a second tap before finish
     * return at the first check.
     */
    private void confirmSelection() {
        if (displayedCarTypes == null) {
            return;
        }
        if (selectedCarTypes == null) {
            selectedCarTypes = new ArrayList<>();
        } else {
            selectedCarTypes.clear();
        }
        for (int i = 0; i < displayedCarTypes.size(); i++) {
            CarTypeBean carType = displayedCarTypes.get(i);
            if (carType.isSelected()) {
                selectedCarTypes.add(carType);
            }
        }
        carTypeCallback.onSelected(selectedCarTypes);
        displayedCarTypes = null;
        finish();
    }

    /**
     * Load-more does nothing here; the whole list comes in one request.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // bt_sure and bt_cancle belong to the agreement dialog, and text_sure is the page's
        // confirm button; declining the agreement closes the whole screen.
        if (id == R.id.bt_sure) {
            requestDeploySign();
        } else if (id == R.id.bt_cancle) {
            finish();

        } else if (id == R.id.text_sure) {
            confirmSelection();
        }
    }

    /**
     * organId and organName come from the last type-list reply and stay null if it had no organ
     * block. The stored auth id falls back to an empty string.
     */
    private void requestDeploySign() {

        SharedPreferences infoCar = CommonUtils.getPreferences(this, "user_info_car");
        String auth_id = infoCar.getString("auth_id", "");


        HashMap<String, String> paramsMap  = new HashMap<>();
        paramsMap.put("organId", organId);
        paramsMap.put("organName", organName);
        paramsMap.put("authId", auth_id);
        CommonUtils.putDeploySign(paramsMap, "fromDeploySign");


        // String concatenation turns a null coordinate into the text null instead of leaving the
        // value null.
        paramsMap.put("longitude", longitude + "");
        paramsMap.put("latitude", latitude + "");
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                try {
                    if (result != null) {
                        String resultFlag = (String) result.get("result");
                        String msg = (String) result.get("message");
                        // A missing or non-success flag shows the server message if there is one;
                        // the dialog stays open, so the user can press accept again.
                        if (JsonUtils.isEmpty(resultFlag) || !"success".equals(resultFlag)) {
                            if (!JsonUtils.isEmpty(msg)) {
                                CommonUtils.toast(ApplyNetCarSelectCarTypeActivity.this, msg);
                            }
                        } else {
                            if (agreementDialog != null) {
                                agreementDialog.dismiss();
                            }
                            // Refetches the types, which take the list branch once the server
                            // reports YES for the agreement flag.
                            requestCarTypes();
                        }
                    } else {
                        CommonUtils.toast(ApplyNetCarSelectCarTypeActivity.this, getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.toast(ApplyNetCarSelectCarTypeActivity.this, getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.customerConsentAgreementUrl, paramsMap);

    }

    private void initViewModel() {
        // Each fix only updates the stored coordinates; no request is sent when the position
        // changes.
        travelViewModel = new MapController(this, this);
        travelViewModel.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the agreement dialog shows, back goes back within the agreement page history
        // first. The bridge is updated for the page being returned to before goBack so it
        // matches that page's origin.
        if (agreementWebView != null && agreementDialog != null && agreementDialog.isShowing()
                && keyCode == KeyEvent.KEYCODE_BACK && agreementWebView.canGoBack()) {
            // The previous page is taken from cache when one is there; this cache mode then stays
            // set for later loads in this view.
            agreementWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            WebBackForwardList history = agreementWebView.copyBackForwardList();
            int previousIndex = history.getCurrentIndex() - 1;
            if (previousIndex >= 0 && history.getItemAtIndex(previousIndex) != null) {
                updateBridgeFor(agreementWebView, history.getItemAtIndex(previousIndex).getUrl());
            }
            agreementWebView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        // Dismissing the dialog here stops it outliving the activity. Nulling the static fields
        // releases the caller's listener and list, but the list's contents are left as they are.
        super.onDestroy();
        travelViewModel.stop();
        if (null != agreementDialog){
            agreementDialog.dismiss();
            agreementDialog = null;
        }
        if (null != selectedCarTypes) {
            selectedCarTypes = null;
        }
        if (null != carTypeCallback) {
            carTypeCallback = null;
        }
    }

    @Override
    public void onLocated(String address, double lat, double lng) {
        longitude = String.valueOf(lng);
        latitude = String.valueOf(lat);
    }
}
