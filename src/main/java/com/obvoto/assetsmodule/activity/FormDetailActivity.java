/*
 * Shows the detail of one distribution form as a pull-to-refresh list with a total in its header,
 * and lets the user confirm the form when it was opened as pending. The intent's relateId and code
 * go to the distribution-group request with this activity as callback, and reqGetComplete parses
 * the reply into formDetail. bindDetail then copies the reply's page list into pageList, which a
 * new adapter renders. The confirm button opens a dialog filled from formDetail, so it only works
 * after a load has succeeded. Confirming posts relateId to the confirm request and, on success,
 * sends a BeSureConfirmEvent and closes the screen.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.adapter.FormDetailAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.BeSureConfirmEvent;
import com.obvoto.assetsmodule.bean.FormDetailBean;
import com.obvoto.assetsmodule.view.ConfirmUseDialog;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FormDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener ,HttpRequestTask.RequestCallback{

    /**
     * Confirm button, made visible only when the intent's code equals pendingCode.
     */
    private LinearLayout sureConfirmLayout;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private ExtendedListView listView;
    private String relateId;
    private FormDetailAdapter adapter;
    /**
     * One list instance is kept for the activity's life: bindDetail clears and refills it in
     * place, and each new adapter is built over this same list.
     */
    private List<FormDetailBean.AppGroupPageVOListBean> pageList = new ArrayList<>();;
    /**
     * Last parsed reply; null until a load succeeds. Both the confirm button and the header total
     * read it.
     */
    private FormDetailBean formDetail;
    private String code;
    private ConfirmUseDialog confirmDialog;
    /**
     * Intent code that marks a form as pending. For example, code "1" shows the confirm button,
     * while "2" leaves it as the layout declares it.
     */
    private String pendingCode = "1";
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.assets_color_004D9F;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_activity_form_detail);
        // Order matters: initViews finds the views and reads relateId and code, which setListeners
        // and loadData then use.
        initTitleBar();
        initViews();
        setListeners();
        loadData();
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) findViewById(R.id.listview__form_detail);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        sureConfirmLayout = (LinearLayout) findViewById(R.id.layout_sure_confirm);
        Intent intent=getIntent();
        relateId = intent.getStringExtra("relateId");
        code = intent.getStringExtra("code");
        if(code.equals(pendingCode)){
            sureConfirmLayout.setVisibility(View.VISIBLE);
        }
        // Replaced with a fresh dialog on every click of the confirm button.
        confirmDialog = new ConfirmUseDialog(FormDetailActivity.this);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.assets_form_detail));
        actionBarTitleHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        actionBarTitleHelper.getRightTitleView().setTextColor(getResources().getColor(R.color.white));
        actionBarTitleHelper.setBackground(R.color.assets_color_004D9F);
        actionBarTitleHelper.setBackIcon(this,R.drawable.assets_accessory);
    }
    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        sureConfirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An open dialog is dismissed before the field is replaced, so an earlier dialog
                // is not left on screen.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new ConfirmUseDialog(FormDetailActivity.this);
                // Before the first successful load, a click creates a dialog but never shows it.
                if (null != formDetail) {
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.setData(formDetail.getName(), formDetail.getTotalNum(),formDetail.getTotalInvalidNum());
                    confirmDialog.setOnConfirmListener(new ConfirmUseDialog.ConfirmActionListener() {
                        @Override
                        public void onConfirmClick() {
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                                // The dialog is dismissed before the request starts, and the
                                // relateId passed in is the one read from the intent.
                                submitConfirm(relateId);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                        }
                    });
                    confirmDialog.show();
                }

            }
        });

    }

    private void loadData() {
        //判断网络
        if (NetworkUtil2.isNetworkAvailable(FormDetailActivity.this)) {
            emptyView.setVisibility(View.GONE);
            // The activity is the callback, so the reply arrives in reqGetComplete below.
            HttpRequestTask httpRequestTask = new HttpRequestTask(FormDetailActivity.this, null);
            Map<String, String> parmsMap = new HashMap<>();
            parmsMap.put("isNeedInterceptUrl", "YES");
            parmsMap.put("relateId", relateId);
            parmsMap.put("code", code);
            httpRequestTask.setRequestType(100);
            httpRequestTask.setCallback(FormDetailActivity.this);
            httpRequestTask.execute(AssetsApi.distributionGroupUrl, parmsMap);
        } else {
            // With no network, no request is made and only the empty view is shown. The refresh
            // spinner is stopped on this path as well.
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
        }
    }
    private void refreshAdapter(){
        // A new adapter is built on every pass over the shared pageList.
        adapter = new FormDetailAdapter(this,pageList);
        // The header is added only once, so repeated refreshes never stack headers. Its total text
        // is set on every pass, so it follows the latest load.
        if (listView.getHeaderViewsCount() == 0) {
            headView = getLayoutInflater().inflate(R.layout.assets_form_detail_title_item, null);
            listView.addHeaderView(headView);
        }
        ((TextView) headView.findViewById(R.id.tv_total_amount)).setText( formDetail.getTotalNum() + "");
        listView.setAdapter(adapter);
    }
    /**
     * Switches the empty view against both the list and the refresh layout together, so the two
     * are never shown at once.
     */
    private void showEmptyState(boolean show){
        emptyView.setVisibility(show?View.VISIBLE:View.GONE);
        listView.setVisibility(show?View.GONE:View.VISIBLE);
        refreshLayout.setVisibility(show?View.GONE:View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {
            refreshLayout.setRefreshing(false);
            String isSuccess = map.get("success").toString();
            // Only the literal text "true" counts as success; for example, "false" falls to the
            // else branch and toasts the server's msg.
            if (isSuccess == null || "true".equals(isSuccess)) {
                String datas = (String) map.get("data");
                if (datas != null) {
                    // Stored in the field before binding, so the header and the confirm dialog use
                    // this reply.
                    formDetail = JsonUtils.fromJson(datas, new TypeToken<FormDetailBean>(){});
                    bindDetail(formDetail);
                }
            } else {
                showToast(map.get("msg").toString());
            }
        } catch (Exception e) {
            // A parse failure or a missing key lands here, where the spinner is stopped and a
            // generic error is shown.
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            showToast(getString(R.string.system_error));
        }
    }
    private void bindDetail(FormDetailBean bean) {
        // A null bean, a null page list or an empty page list all lead to the empty state, with
        // pageList cleared so the adapter shows no rows.
        if (bean == null || bean.getAppGroupPageVOList() == null || bean.getAppGroupPageVOList().size() == 0) {
            pageList.clear();
            refreshLayout.setRefreshing(false);
            showEmptyState(true);
        } else {
            List<FormDetailBean.AppGroupPageVOListBean> appGroupPageVOList = bean.getAppGroupPageVOList();
            refreshLayout.setRefreshing(false);
            pageList.clear();
            pageList.addAll(appGroupPageVOList);
            showEmptyState(false);
        }
        // Runs in both branches, so the header total is refreshed even when the list is empty.
        refreshAdapter();
    }
    /**
     * 确认分发
     */
    private void submitConfirm(String relateId) {
        // With no network, nothing is sent and no message is shown.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("isNeedInterceptUrl", "YES");
            maps.put("relateId", relateId);
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            httpRequestTask.setRequestType(100);
            // A separate callback is used here, so the confirm reply does not pass through this
            // activity's reqGetComplete and bindDetail.
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> map) {
                    try {
                        String success = map.get("success").toString();
                        if (success == null || "true".equals(success)) {
                            showToast(map.get("msg").toString());
                            // The event is posted before finish so that any EventBus subscriber to
                            // BeSureConfirmEvent learns of the confirmation.
                            EventBus.getDefault().post(new BeSureConfirmEvent());
                            finish();
                        } else {
                            showToast(map.get("msg").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.system_error));
                    }
                }
            });
            httpRequestTask.execute(AssetsApi.confirmEquipUrl, maps);
        }
    }
}
