/*
 * Loads and lists the car types offered by one service organisation, whose id arrives as the
 * "serviceOrganId" extra of the launching intent. onCreate binds the views and the title bar,
 * reads that id, and then sends it in a request whose answer returns through onRequestFinished.
 * That callback unpacks the "model" JSON into CarTypeBean objects and either binds a
 * CarTypeAdapter to the list or reveals the empty layout. The request needs the id, so the intent
 * must be read before it is sent.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型选择
 */


public class ReServiceCenterCarInforActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    private ListView listView;
    /**
     * Filled only by a successful response, and then wrapped by a new adapter; it stays null until
     * then.
     */
    private List<CarTypeBean> carTypeList;
    private CarTypeAdapter adapter;
    private Intent intent;
    private Bundle extras;
    private String serviceOrganId;
    private RelativeLayout emptyLayout;
    private int selectedIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListView must run first because it finds listView and emptyLayout, which the request
        // callback later uses.
        setContentView(R.layout.car_easy_re_service_center_car_infor);
        initListView();

        // Must run before loadCarTypes, because the request map is built from serviceOrganId; if
        // the intent or its extras are missing, the id stays null and null is sent as the
        // parameter value.
        getIntentData();
        loadCarTypes();

    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listView);
        emptyLayout = (RelativeLayout) findViewById(R.id.textViewshow);
        // The header is inflated with no parent and added before any adapter is set, so it sits
        // above every car type row.
        View view = getLayoutInflater().inflate(R.layout.car_easy_header, null);
        listView.addHeaderView(view);
        showHint();
    }

    private void showHint() {

        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.carinfostr));
    }

    @Override
    public void onClick(View view) {

    }

    private void getIntentData() {
        intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                serviceOrganId = extras.getString("serviceOrganId");
            }
        }
    }

    private void loadCarTypes() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("serviceOrganId", serviceOrganId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.rentCarTypeListUrl, map);
    }

    @Override
    public void onRequestFinished(Map<String, Object> result, Map<String, String> urlConns) {
        try {
            String response = (String) result.get("result");
            // A missing "result" entry makes this throw, which the catch below turns into the
            // system-error toast.
            if (!response.equals("success")) {
                showToast(result.get("message").toString());
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            }

            Object modelObj = result.get("model");
            Map<String, Object> modelMap = null;
            // A missing "model" entry throws here and also ends in the catch block.
            modelMap = JsonUtils.jsonToMap(modelObj.toString());
            Log.d("lyyo", "modelMap: " + modelMap);
            // A null parse result is replaced by a map whose "list" is an empty string, so the
            // code goes on to the list parse below instead of the failure branch.
            if (modelMap == null) {
                modelMap = new HashMap<String, Object>();
                modelMap.put("list", "");
            }
            String listJson = modelMap.get("list") == null ? null : modelMap.get("list").toString();
            // Null only when "list" is absent or maps to null; then the empty layout and a failure
            // toast are shown.
            if (listJson == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                showToast(getString(R.string.getcarsfailed));
                return;
            }

            carTypeList = JsonUtils.fromJson(listJson, new TypeToken<List<CarTypeBean>>() {
            });
            // A null or empty list only reveals the empty layout. A non-empty one is bound to the
            // list, and emptyLayout keeps the visibility the layout file gives it.
            if (carTypeList == null || carTypeList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // 初始化适配器
                adapter = new CarTypeAdapter(this, carTypeList);
                listView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
