/*
 * Lets the user choose a partner company and transfer an order to it. onCreate reads the order id,
 * sets up the toolbar and views, binds clicks, then requests the company list, with the activity
 * itself as that request's callback. The adapter reports the pick through companySelectListener
 * into selectedCompany, and the confirm button posts the transfer using that company's fields. A
 * successful transfer notifies the static refreshListener, sends a broadcast and shows a result
 * dialog that onDestroy dismisses.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.TransferCompanyAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.TransferCompanyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferActivity extends BaseAppCompatActivity implements HttpRequestTask2.RequestCallback {

    private LinearLayout emptyView;
    private NoScrollListView companyListView;
    private LinearLayout retryLayout;
    private Button retryButton;
    private MiddleButton cancelButton;
    private MiddleButton sureButton;
    private TransferCompanyAdapter companyAdapter;
    /**
     * Each received list is appended here; it is never cleared.
     */
    private List<TransferCompanyBean> companies = new ArrayList<>();
    /**
     * Null until the adapter reports a pick; the confirm button refuses to submit while it is
     * null.
     */
    private TransferCompanyBean selectedCompany;
    private String partnerOrganId = "";
    private String partnerOrganName = "";
    private String note = "";
    private String deploySign = "YES";
    private String orderId = "";
    /**
     * Last result dialog shown after a transfer, kept so onDestroy can dismiss it.
     */
    private Dialog dialog;

    private CompanySelectListener companySelectListener = new CompanySelectListener() {
        @Override
        public void onCompanySelected(TransferCompanyBean company) {
            selectedCompany = company;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_diaodu_transfer);
        readIntent();
        initToolbar();
        // initViews must run before bindClicks and loadCompanies, which both use the views it
        // finds.
        initViews();
        bindClicks();
        loadCompanies();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
        }
    }

    private void initViews() {
        companyListView = (NoScrollListView) findViewById(R.id.elv_check);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        retryLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        retryButton = (Button) findViewById(R.id.loadagainnet);
        cancelButton = (MiddleButton) findViewById(R.id.text_cancel);
        cancelButton.setSituation(4);
        sureButton = (MiddleButton) findViewById(R.id.text_sure);
    }

    private void bindClicks() {
        // The retry area, the empty placeholder and the retry button all rerun loadCompanies.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a pick only a toast is shown and nothing is sent.
                if (selectedCompany != null) {
                    Map<String,String> para = new HashMap<String,String>();
                    // Every request field comes from the selected company except orderId, which
                    // comes from the intent.
                    para.put("partnerOrganId",selectedCompany.getOrganId());
                    para.put("orderId",orderId);
                    para.put("partnerOrganName",selectedCompany.getOrganName());
                    para.put("note",selectedCompany.getBeiZhu());
                    para.put("deploySign",selectedCompany.getDeploySign());
                    para.put("settleTransferOutOrgan",selectedCompany.getIsSettleUnit());
                    HttpRequestTask2 httpRequestTask = new HttpRequestTask2(TransferActivity.this,null);
                    httpRequestTask.setLoadingType(0);
                    httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {

                        @Override
                        public void onComplete(Map<String, Object> data, Map<String, String> filesMap) {
                            // Skips the result when the response is missing or the screen is
                            // already finishing, so no dialog opens on a closing activity.
                            if (data != null && !isFinishing()) {
                                String result = (String) data.get("result");
                                String message = (String) data.get("message");
                                // Comparing against the literal first treats a missing result as
                                // failure.
                                if ("success".equals(result)) {
                                    // refreshListener is static, so it may have been set by a
                                    // screen created before this one.
                                    if (refreshListener != null) {
                                        refreshListener.onTransferred();
                                    }
                                    Intent intent = new Intent("com.zkml.careasyapp.transferfinish");
                                    sendBroadcast(intent);
                                    // The dialog shows the server's message in both outcomes; only
                                    // its success flag differs.
                                    dialog =  CommonUtils.showSuccessMsgDialog(TransferActivity.this, true, message,  true);
                                } else {
                                    dialog =   CommonUtils.showSuccessMsgDialog(TransferActivity.this, false, message, true);
                                }
                            }
                        }

                    });
                    httpRequestTask.execute(ApiUrls.transferOrderUrl, para);


                } else {
                    ToastHelper.getInstance().showToast(TransferActivity.this, getString(R.string.selectleacompany));
                }
            }
        });
    }

    /**
     * Shared by all instances and kept until setRefreshListener replaces it; when null, nobody is
     * told about transfers.
     */
    private static TransferListener refreshListener;
    public interface TransferListener {
        void onTransferred();
    }

    public static void setRefreshListener(TransferListener refreshListener) {
        TransferActivity.refreshListener = refreshListener;
    }

    private void reload() {
        loadCompanies();
    }

    private void loadCompanies() {
        // Offline, only the retry area is shown and no request is made; tapping it calls
        // loadCompanies again.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            Map<String,String> para = new HashMap<String,String>();
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this,null);
            httpRequestTask.setLoadingType(0);
            httpRequestTask.setCallback(this);
            // The response arrives in this activity's onComplete.
            httpRequestTask.execute(ApiUrls.partnerOrganListUrl, para);
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setEmptyState(boolean enable) {
        emptyView.setVisibility(enable ? View.VISIBLE : View.GONE);
        companyListView.setVisibility(enable ? View.GONE : View.VISIBLE);
    }




    @Override
    public void onComplete(Map<String, Object> data, Map<String, String> fileMap) {
        try {
            // Any failure here, such as a missing model or organList entry, is caught below and
            // ends in the system error toast.
            Map<String,String> modelMap = JsonUtils.jsonToMap(data.get("model").toString());
            Log.d("lyyo", "modelMap: "+modelMap);
            // A null map is replaced by one holding an empty organList, so the lookup below runs
            // on a real map.
            if(modelMap==null){
                modelMap=new HashMap<>();
                modelMap.put("organList","");
            }
            List<TransferCompanyBean> modelList = JsonUtils.fromJson(modelMap.get("organList").toString(), new TypeToken<List<TransferCompanyBean>>() {});
            showCompanies(modelList);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.getInstance().showToast(this, getString(R.string.system_error));
        }
    }

    private void showCompanies(List<TransferCompanyBean> list) {
        // An empty or missing list shows the empty placeholder, which reloads on tap; otherwise
        // the adapter is built on the new list, not on companies.
        if (list == null || list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            companies.addAll(list);
            companyAdapter = new TransferCompanyAdapter(this, list, companySelectListener);
            companyListView.setAdapter(companyAdapter);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initToolbar() {
        Toolbar toolbar_top = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_top);
        toolbar_top.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the stored dialog keeps it from outliving the activity.
        if (dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }
}
