/*
 * Lists the car types offered by one rental company, whose id arrives in the "serviceOrganId"
 * extra. onCreate first sets up the list and its header, then reads the id, then sends it to
 * rentCarTypeListUrl through HttpRequestTask2. The reply comes back in onRequestFinished, which
 * checks "result", unpacks "model" into a map and parses its "list" entry into CarTypeBean rows.
 * The screen shows the rows through CarTypeAdapter, or shows the empty layout when there is no
 * data.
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
 * @Description: 选择车企的车辆信息
 */
public class ReLeaCompanyCarInforActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    private ListView listView;
    private CarTypeAdapter adapter;
    private RelativeLayout emptyLayout;
    //租车企业的id
    private String serviceOrganId;
    private int mode = 0;
    private Intent intent;
    private Bundle extras;
    private List<CarTypeBean> carTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_leacompany_carinfor);
        // Must run before the request, because the reply handler uses emptyLayout and listView.
        initListView();
        parseIntent();
        // Runs after parseIntent so the id is set. A missing extra sends a null serviceOrganId.
        requestCarList();

    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listView);
        emptyLayout = (RelativeLayout) findViewById(R.id.textViewshow);
        View headerView = getLayoutInflater().inflate(R.layout.car_easy_header, null);
        // The header is added before any adapter is set. The adapter is only set once the reply
        // arrives.
        listView.addHeaderView(headerView);
        showTitle();
    }

    private void showTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.carinfostr));
    }

    private void parseIntent() {
        intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                serviceOrganId = extras.getString("serviceOrganId");
            }
        }
    }


    private void requestCarList() {
        Map<String, String> map = new HashMap<>();
        map.put("serviceOrganId", serviceOrganId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestMode(0);
        httpRequestTask2.setCallback(this);
        httpRequestTask2.execute(ApiUrls.rentCarTypeListUrl, map);
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRequestFinished(Map<String, Object> datas, Map<String, String> headers) {
        try {
            // A missing "result" or a non-String value throws here, and the catch below shows the
            // system error toast without showing the empty layout.
            if (((String) datas.get("result")).equals("success")) {
                Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(datas.get("model").toString());
                Log.d("zkdev", "modelMap: " + stringObjectMap);
                // When "model" cannot be turned into a map, "list" is set to an empty string
                // rather than null. That case skips the failure toast and goes on to parsing.
                if (stringObjectMap == null) {
                    stringObjectMap = new HashMap<>();
                    stringObjectMap.put("list", "");
                }
                String list = stringObjectMap.get("list") == null ? null : stringObjectMap.get("list").toString();
                // Only a missing or null "list" entry gives the failure toast. Its path also shows
                // the empty layout.
                if (list == null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.getcarsfailed));
                    return;
                }
                carTypes = JsonUtils.fromJson(list, new TypeToken<List<CarTypeBean>>() {
                });
                // A parse result of null or of zero items shows the empty layout and no adapter.
                if (carTypes != null && carTypes.size() != 0) {
                    adapter = new CarTypeAdapter(this, carTypes);
                    listView.setAdapter(adapter);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // On a non-success result the server's "message" is shown. A missing message
                // throws and falls to the catch.
                showToast(datas.get("message").toString());
                emptyLayout.setVisibility(View.VISIBLE);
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
