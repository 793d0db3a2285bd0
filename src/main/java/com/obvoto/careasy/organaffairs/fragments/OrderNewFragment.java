/*
 * Builds an order-entry screen with official travel, personal travel and smart-service sections,
 * whose visible entries and labels come from a server response. initView binds the views, reads
 * login and organ id from preferences, and sets the starting visibility of the official section
 * and of the empty view versus the scroll view. lazyLoad applies the "defaultColor4" title colour
 * and, unless the order page is disabled, requests the order groups. The request callback parses
 * them into orderGroups, and applyOrderGroups reveals each entry whose type it recognises, setting
 * group titles and entry names. Clicks check the cached login state and organ id before
 * navigating, or open web or plugin pages for the smart-service entries.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.addcompany.ApplyAddToCompanyActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.OrderGroupBean;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderNewFragment extends DecorateFragment {
    private JumpUtils jumpUtils;
    //进行中
    private LinearLayout officialProcessingLayout;
    //历史订单
    private LinearLayout officialHistoryLayout;
    //进行中
    private LinearLayout personalProcessingLayout;
    //历史订单
    private LinearLayout personalHistoryLayout;
    private String loginState;
    private String organId;
    private TextView orderTabText;

    private TextView officialProcessingTab;

    private TextView officialHistoryTab;
    private TextView diningText;
    private TextView productText;

    private TextView personalProcessingTab;

    private TextView personalHistoryTab;

    private OrganSettingsUtils settingsUtils;

    private LinearLayout orderLayout;
    private LinearLayout swlpOrderLayout;
    /**
     * Inner list of the outer item that applyOrderGroups is currently walking. Afterwards it holds
     * the last outer item's inner list, which may be null or empty.
     */
    private List<OrderGroupBean.OrderGroupsBean> currentGroups;
    /**
     * Parsed server response; it stays null until a request succeeds and is replaced on each later
     * success.
     */
    private List<OrderGroupBean> orderGroups;

    private LinearLayout officialTravelLayout;
    private TextView officialTravelTitle;
    private LinearLayout personalTravelLayout;
    private TextView personalTravelTitle;
    private LinearLayout smartServiceLayout;
    private TextView smartServiceTitle;
    private ScrollView scrollView;
    private LinearLayout emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_order_new;
    }

    @Override
    protected void initView() {
        super.initView();

        officialTravelLayout = (LinearLayout) rootView.findViewById(R.id.layout_official_travel);
        officialTravelTitle = (TextView) rootView.findViewById(R.id.layout_official_travel_title);
        personalTravelLayout = (LinearLayout) rootView.findViewById(R.id.layout_personal_travel);
        personalTravelTitle = (TextView) rootView.findViewById(R.id.layout_personal_title);
        smartServiceLayout = (LinearLayout) rootView.findViewById(R.id.layout_smart_service);
        smartServiceTitle = (TextView) rootView.findViewById(R.id.layout_smart_service_title);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);

        // When the order page is disabled, the empty view replaces the whole scroll view. lazyLoad
        // checks the same flag and skips the request, so the empty state stays.
        if (CommonUtils.isOrderPageDisabled()) {
            setEmptyState(true);
        }else {
            setEmptyState(false);
        }


        officialProcessingLayout = (LinearLayout) rootView.findViewById(R.id.layout_official_processing);
        officialProcessingLayout.setOnClickListener(this);

        officialHistoryLayout = (LinearLayout) rootView.findViewById(R.id.layout_official_historical_order);
        officialHistoryLayout.setOnClickListener(this);

        personalProcessingLayout = (LinearLayout) rootView.findViewById(R.id.layout_personal_processing);
        personalProcessingLayout.setOnClickListener(this);

        personalHistoryLayout = (LinearLayout) rootView.findViewById(R.id.layout_personal_historical_order);
        personalHistoryLayout.setOnClickListener(this);

        /**进行中历史订单**/
        officialProcessingTab = (TextView) rootView.findViewById(R.id.gongwu_tab1);
        officialHistoryTab = (TextView) rootView.findViewById(R.id.gongwu_tab2);
        personalProcessingTab = (TextView) rootView.findViewById(R.id.personal_tab1);
        personalHistoryTab = (TextView) rootView.findViewById(R.id.personal_tab2);

        diningText = (TextView) rootView.findViewById(R.id.text_dinning);
        productText = (TextView) rootView.findViewById(R.id.text_product);
        /**
         * 智慧厂区布局
         */
        orderLayout = (LinearLayout) rootView.findViewById(R.id.layout_order);
        orderLayout.setOnClickListener(this);
        swlpOrderLayout = (LinearLayout) rootView.findViewById(R.id.layout_swlp_order);
        swlpOrderLayout.setOnClickListener(this);
        /**
         * 智慧厂区布局结束
         */

        orderTabText = (TextView) rootView.findViewById(R.id.tv_order_tab);

        // Login and organ id are read once here and cached. The click handlers use these copies,
        // so changes made after initView are not seen until it runs again.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        loginState = sharedPreferences.getString("islogin", "false");
        organId = sharedPreferences.getString("organid", "");
        // The literal string "null" counts as no organ, the same as an empty value. This sets only
        // the starting visibility: applyOrderGroups can later make these official views visible
        // for matching types without checking organId.
        if (!TextUtils.isEmpty(organId) && !"null".equals(organId)) {
            officialTravelLayout.setVisibility(View.VISIBLE);
            officialProcessingLayout.setVisibility(View.VISIBLE);
            officialHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            officialTravelLayout.setVisibility(View.GONE);
            officialProcessingLayout.setVisibility(View.GONE);
            officialHistoryLayout.setVisibility(View.GONE);
        }
        jumpUtils = new JumpUtils(context);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_official_processing) {//进行中
            openOfficialProcessing();
        } else if (id == R.id.layout_official_historical_order) {//历史订单
            openOfficialHistory();
        } else if (id == R.id.layout_personal_processing) {//进行中
            openPersonalProcessing();
        } else if (id == R.id.layout_personal_historical_order) {//历史订单
            openPersonalHistory();
        } else if (id == R.id.layout_order) {//订单
            // With web order pages on, this opens the web page coded "WDDD", the same string
            // applyOrderGroups matches for this entry; otherwise it opens the plugin coded "8889".
            if (CommonUtils.useWebOrderPages()) {
                jumpUtils.openWebViewChecked("WDDD");
            } else {
                jumpUtils.openPluginNongYe("8889");
            }
        } else if (id == R.id.layout_swlp_order) {//商品订单
            // Both branches open a web page and only the code differs: "ZHHQ-SPDD", matching this
            // entry's group type, or "8899".
            if (CommonUtils.useWebOrderPages()) {
                jumpUtils.openWebViewChecked("ZHHQ-SPDD");
            } else {
                jumpUtils.openWebViewChecked("8899");
            }
        }
    }

    private void openOfficialHistory() {
        if (!TextUtils.isEmpty(loginState) && "true".equals(loginState)) {
            if (!TextUtils.isEmpty(organId) && !"null".equals(organId)) {
                // type is 1 unless alternate mode is on, in which case it is 0. The last argument
                // is 1 here for history and 0 in openOfficialProcessing. For example, a logged-in
                // user with an organ id in normal mode gets openMainOrderFragmentActivity(context,
                // 1, 1).
                int type = 1;
                if (!CommonUtils.isAlternateMode()) {
                    type = 1;
                } else {
                    type = 0;
                }
                ActivityNavigator.getInstance().openMainOrderFragmentActivity(context, type, 1);
            } else {
                // A logged-in user whose organ id is empty or "null" is sent to apply to join a
                // company instead.
                ApplyAddToCompanyActivity.start(context);
            }
        } else {
            // Any login state other than exactly "true", including the "false" default, shows the
            // toast and opens the login screen.
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    /**
     * Personal orders need only login. The boolean asks openOnlineOrderFragment for history when
     * true, and openPersonalProcessing passes false for the processing list.
     */
    private void openPersonalHistory() {
        if (!TextUtils.isEmpty(loginState) && "true".equals(loginState)) {
            ActivityNavigator.getInstance().openOnlineOrderFragment(getActivity(), true);
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    private void openPersonalProcessing() {
        if (!TextUtils.isEmpty(loginState) && "true".equals(loginState)) {
            ActivityNavigator.getInstance().openOnlineOrderFragment(getActivity(), false);
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    private void openOfficialProcessing() {
        if (!TextUtils.isEmpty(loginState) && "true".equals(loginState)) {
            if (!TextUtils.isEmpty(organId) && !"null".equals(organId)) {
                int type = 1;
                if (!CommonUtils.isAlternateMode()) {
                    type = 1;
                } else {
                    type = 0;
                }
                ActivityNavigator.getInstance().openMainOrderFragmentActivity(context, type, 0);
            } else {
                ApplyAddToCompanyActivity.start(context);
            }
        } else {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    @Override
    public void lazyLoad() {
        // Created once and reused; applyTitleTextColor calls isDarkColor on it, so it must be set
        // before that helper runs.
        if (settingsUtils == null) {
            settingsUtils = new OrganSettingsUtils(context);
        }
        String orderTitleColor = settingsUtils.getString("defaultColor4");
        applyBackgroundColor(orderTitleColor);
        applyTitleTextColor(orderTitleColor);

        if (!CommonUtils.isOrderPageDisabled()) {
            loadOrderGroups();
        }
    }

    private void loadOrderGroups() {
        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        final HttpRequestTask httpRequestTask = new HttpRequestTask(context, null);
        // Request code 100 is set before the callback is attached and the task executed; the
        // callback shown does not read it.
        httpRequestTask.setRequestCode(100);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                // A null result map is ignored silently, leaving the views as initView set them.
                if (map != null) {
                    try {
                        // The casts assume string values. A non-string value throws
                        // ClassCastException, which the catch below only prints; it does the same
                        // for any failure in parsing or in applyOrderGroups.
                        String message = (String) map.get("message");
                        String success = (String) map.get("success");
                        // success must be the string "true". Otherwise a non-empty server message
                        // is shown as a toast and the layout is left unchanged.
                        if ("true".equals(success)) {
                            String result = (String) map.get("data");
                            TypeToken<List<OrderGroupBean>> typeToken = new TypeToken<List<OrderGroupBean>>() {
                            };
                            // The response is replaced each time. applyOrderGroups only shows
                            // views and never hides them, so entries revealed by an earlier
                            // response stay visible.
                            orderGroups = JsonUtils.fromJson(result, typeToken);
                            applyOrderGroups();
                        } else {
                            if (!JsonUtils.isEmpty(message)) {
                                showToast(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        httpRequestTask.execute(ApiUrls.staffUrl, params);
    }

    private void applyOrderGroups() {
        // Only a null or zero-size outer list switches to the empty view. A list whose groups hold
        // no recognised type keeps the scroll view, with only what initView made visible.
        if (orderGroups != null && orderGroups.size() > 0) {
            int len = orderGroups.size();
            for (int i = 0; i < len; i++) {
                OrderGroupBean orderGroupBean = orderGroups.get(i);
                currentGroups = orderGroupBean.getOrderGroups();
                // An outer item with a null or empty inner group list is skipped.
                if (currentGroups == null || currentGroups.size() <= 0) {
                    continue;
                }
                int currentGroupsLen = currentGroups.size();
                for (int j = 0; j < currentGroupsLen; j++) {
                    OrderGroupBean.OrderGroupsBean orderGroupsBean = currentGroups.get(j);
                    // Each type string maps to one entry and its section, and unknown types are
                    // ignored. Every match sets the section title from getGroupName, so when two
                    // entries share a section the later one's group name wins. For example,
                    // "GWCX.JXZ" followed by "GWCX.LSDD" shows officialTravelLayout with the
                    // second item's group name.
                    String type = orderGroupsBean.getType();
                    //公务出行
                    if ("GWCX.JXZ".equals(type)) {//进行中
                        officialTravelLayout.setVisibility(View.VISIBLE);
                        officialProcessingLayout.setVisibility(View.VISIBLE);
                        officialTravelTitle.setText(currentGroups.get(j).getGroupName());
                        officialProcessingTab.setText(currentGroups.get(j).getName());
                    } else if ("GWCX.LSDD".equals(type)) {//历史订单
                        officialTravelLayout.setVisibility(View.VISIBLE);
                        officialHistoryLayout.setVisibility(View.VISIBLE);
                        officialTravelTitle.setText(currentGroups.get(j).getGroupName());
                        officialHistoryTab.setText(currentGroups.get(j).getName());
                    }
                    //个人出行
                    else if ("GRCX.JXZ".equals(type)) {//进行中
                        personalTravelLayout.setVisibility(View.VISIBLE);
                        personalProcessingLayout.setVisibility(View.VISIBLE);
                        personalTravelTitle.setText(currentGroups.get(j).getGroupName());
                        personalProcessingTab.setText(currentGroups.get(j).getName());
                    } else if ("GRCX.LSDD".equals(type)) {//历史订单
                        personalTravelLayout.setVisibility(View.VISIBLE);
                        personalHistoryLayout.setVisibility(View.VISIBLE);
                        personalTravelTitle.setText(currentGroups.get(j).getGroupName());
                        personalHistoryTab.setText(currentGroups.get(j).getName());
                    }
                    //智能服务
                    else if ("WDDD".equals(type)) {//订单
                        smartServiceLayout.setVisibility(View.VISIBLE);
                        smartServiceTitle.setText(currentGroups.get(j).getGroupName());
                        orderLayout.setVisibility(View.VISIBLE);
                        diningText.setText(currentGroups.get(j).getName());
                    } else if ("ZHHQ-SPDD".equals(type)) {//订单-商品
                        smartServiceLayout.setVisibility(View.VISIBLE);
                        smartServiceTitle.setText(currentGroups.get(j).getGroupName());
                        swlpOrderLayout.setVisibility(View.VISIBLE);
                        productText.setText(currentGroups.get(j).getName());
                    }
                }
            }
        } else {
            setEmptyState(true);
        }
    }

    private void applyBackgroundColor(String orderTitleColor) {
        if (!JsonUtils.isEmpty(orderTitleColor)) {
            // Color.parseColor throws IllegalArgumentException for text it cannot read; nothing
            // here catches it, and lazyLoad calls this directly.
            orderTabText.setBackgroundColor(Color.parseColor(orderTitleColor));
        }
    }

    private void applyTitleTextColor(String orderTitleColor) {
        if (!JsonUtils.isEmpty(orderTitleColor)) {
            int color = Color.parseColor(orderTitleColor);
            // When isDarkColor is true the text becomes black, otherwise white. An empty setting
            // leaves the layout's own text colour.
            if (settingsUtils.isDarkColor(color)) {
                orderTabText.setTextColor(getResources().getColor(R.color.black));
            } else {
                orderTabText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 空布局出现
     *
     * @param isEmpty 是否为空
     */
    private void setEmptyState(boolean isEmpty) {
        // The two views are always set opposite to each other: one shown, the other gone.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected int getStateBarViewId() {
        // Returns -1 instead of a view id such as the R.id.state_bar_view that OrderFragment
        // returns.
        return -1;
    }

}
