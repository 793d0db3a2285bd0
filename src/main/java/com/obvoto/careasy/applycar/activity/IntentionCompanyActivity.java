/*
 * Lets the user pick an intended rental company for the service organization passed in as the
 * serviceOrganId extra. loadCompanies checks connectivity and sends that id to
 * ApiUrls.intentionRentCompanyUrl with this activity as the callback. onRequestFinished parses the
 * reply into organs and shows either the list or the empty view. Tapping the error or empty view
 * repeats the request, and tapping a company returns it to the caller and closes the screen.
 */
package com.obvoto.careasy.applycar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.adapter.OrganListAdapter;
import com.obvoto.careasy.applycar.bean.RentOrganListBean;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentionCompanyActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout errorView;
    private OrganListAdapter adapter;

    /**
     * Shared with OrganListAdapter, so it is updated in place (clear, then addAll) and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<RentOrganListBean> organs = new ArrayList<>();
    /**
     * Taken from the launching intent; if the extra is missing it is null and is still put into
     * the request map.
     */
    private String serviceOrganId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applycar_activity_intention_company);
        setupTitleBar();
        initViews();
        setListeners();
        // Runs last because loadCompanies touches the views found in initViews.
        readExtrasAndLoad();
    }

    private void readExtrasAndLoad() {
        Intent intent = getIntent();
        if (intent != null) {
            serviceOrganId = intent.getStringExtra("serviceOrganId");
            loadCompanies();
        }
    }

    private void setupTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.intention_company));
    }

    private void initViews() {
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        errorView = (LinearLayout) findViewById(R.id.ll_net_error);
        listView = (ExtendedListView) findViewById(R.id.lv_common);
    }

    private void setListeners() {
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCompanies();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCompanies();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while no companies are loaded.
                if (organs == null || organs.size() == 0) {
                    return;
                }

                Bundle bd = new Bundle();
                // The cast requires RentOrganListBean to be Serializable; the chosen bean goes
                // back under the key rentOrganListBean with result code 7.
                bd.putSerializable("rentOrganListBean", (Serializable) organs.get(position));
                Intent intent = new Intent();
                intent.putExtras(bd);
                setResult(7, intent);
                finish();
            }
        });
    }

    private void loadCompanies() {
        // Without a network, only the error view is made visible; the list and the empty view keep
        // their current visibility.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // The list is shown before the request, so a non-empty response needs no further
            // visibility change.
            showEmptyView(false);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            map.put("serviceOrganId", serviceOrganId);
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestType(0);
            task.setCallback(this);
            task.execute(ApiUrls.intentionRentCompanyUrl, map);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestFinished(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
        try {
            // The response map carries result, message and model. model is a JSON string whose
            // rentOrganList field is itself a JSON array string that is parsed again into beans.
            String result = (String) stringObjectMap.get("result");
            String message = (String) stringObjectMap.get("message");
            if (JsonUtils.isEqual(result, "success")) {
                Map<String, Object> map = JsonUtils.jsonToMap((String) stringObjectMap.get("model"));
                String rentOrganList = (String) map.get("rentOrganList");
                List<RentOrganListBean> organ = JsonUtils.fromJson(rentOrganList, new TypeToken<List<RentOrganListBean>>(){});
                // A missing or empty list clears the old entries and leads to the empty view
                // below; the adapter is created only on the first non-empty response.
                if (organ == null || organ.size() == 0) {
                    organs.clear();
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                } else {
                    organs.clear();
                    organs.addAll(organ);
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    } else {
                        this.adapter = new OrganListAdapter(this, organs);
                        listView.setAdapter(adapter);
                    }
                }

                if (organs == null || organs.size() == 0) {
                    showEmptyView(true);
                }
            } else {
                // On a non-success result the list keeps its previous contents and only the server
                // message is shown.
                CommonUtils.showMessage(this, StringDisplayUtil.nullToDash(message));
            }
        } catch (Exception e) {
            // Any failure while reading or parsing the response, such as a value under a key that
            // is not a String, ends here with a generic system error toast.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }
}
