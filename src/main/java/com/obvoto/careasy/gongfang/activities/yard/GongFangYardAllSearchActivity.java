/*
 * Lets the user pick yard conditions from server-loaded labels for one courtyard and return the
 * chosen duty title and organId to the caller. onCreate builds an empty list first, then
 * readIntent reads the extras and requests the labels. A successful response replaces items and
 * rebuilds the LabelAdapter. The adapter reports selections through onSelectionChanged into
 * selectedItems, which the pass button reads by the keys 0 and 2 before it finishes.
 */
package com.obvoto.careasy.gongfang.activities.yard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.LabelAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.summary.SummaryList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 院落条件选择
 */
public class GongFangYardAllSearchActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, LabelAdapter.LabelSelectionListener {

    private String courtyardId;
    private TextView passView;
    /**
     * Mirror of the adapter's latest selection, keyed by the integer the adapter supplies; it is
     * replaced wholesale on every selection callback.
     */
    Map<Integer,SummaryList> selectedItems = new HashMap<>();
    private String organId;
    private ListView listView;
    private List<SummaryList> items;
    private LabelAdapter adapter;
    private Context context;
    private String selectedId;
    private String selectedDutyId;
    private String searchFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_person_search_activity);
        context = this;
        // initViews runs first so the list and adapter exist, with items still null, before
        // readIntent starts the request that fills them.
        initViews();
        readIntent();
    }

    private void initViews() {
        //返回
        TextView goBackView = (TextView) findViewById(R.id.gongfang_textview4);
        goBackView.setOnClickListener(this);

        //驳回
        TextView  bohuiView = (TextView) findViewById(R.id.gongfang_textview_bohui);
        bohuiView.setOnClickListener(this);

        //确定(通过)
        passView = (TextView) findViewById(R.id.gongfang_textview_pass);
        passView.setOnClickListener(this);

        this.listView = (ListView) findViewById(R.id.lv_home);
        setupAdapter();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.courtyardId = intent.getStringExtra("courtyardId");
            this.organId = intent.getStringExtra("organId");
            this.searchFrom = intent.getStringExtra("SearchFrom");
        }


        // The request is sent even when there is no intent, in which case courtyardId is still
        // null.
        getUseData();
    }

    //数据回调显示
    private void getUseData() {
        // Without a network nothing is requested and no message is shown, so the list stays empty.
        if(NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> params = new HashMap<>();
            params.put("courtyardId", courtyardId);
            params.put("isNeedInterceptUrl", "YES");
            new ProgressRequest(context, GongFangApi.yardTable1SelectUrl, params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> response) {
                    try {

                        String result = (String) response.get("result");
                        // A missing result counts as success; only a non-null value other than
                        // "success" shows the server message and stops.
                        if( result != null && !"success".equals(result)) {
                            showToast(response.get("message").toString());
                            return;
                        }
                        String resultValue = response.get("data").toString();
                        TypeToken<List<SummaryList>> token = new TypeToken<List<SummaryList>>(){};
                        items = JsonUtils.fromJson(resultValue, token);

                        // A new adapter is built around the parsed list and gets this activity as
                        // its listener again, replacing the one made in initViews.
                        setupAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        // Any cast or parse failure in the handler ends here with the generic
                        // system error toast.
                        showToast(getString(R.string.system_error));
                    }
                }
            });
        }
    }

    private void setupAdapter() {
            adapter = new LabelAdapter<>(this, items, "yardselect");
        listView.setAdapter(adapter);
        adapter.setListener(this);
        listView.addOnLayoutChangeListener(this);

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (R.id.gongfang_textview_bohui == id) {
            if (selectedItems != null || selectedItems.size() > 0) {
                if (adapter != null) {
                    // Only the adapter is told to clear; selectedItems changes only when the
                    // adapter calls onSelectionChanged.
                    adapter.setAction("clearall");
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (R.id.gongfang_textview_pass == id) {
            // When no selection qualifies, no result is set, so the caller gets Android's default
            // RESULT_CANCELED when finish runs below.
            if (selectedItems != null && selectedItems.size() > 0) {
                selectedItems.size();
                // Entries 0 and 2 and their building and land lists are all checked before the
                // first title of each is read.
                if (selectedItems.get(0) != null && selectedItems.get(2) != null
                        && selectedItems.get(2).getLands() != null && !selectedItems.get(2).getLands().isEmpty()
                        && selectedItems.get(0).getBuildings() != null && !selectedItems.get(0).getBuildings().isEmpty()) {
                    // Only the first land title of entry 2 is returned, as selectedDutyId,
                    // together with organId.
                    selectedDutyId = selectedItems.get(2).getLands().get(0).getTitle();
                    selectedId = selectedItems.get(0).getBuildings().get(0).getTitle();
                    Intent intent1 = new Intent();
                    intent1.putExtra("selectedDutyId", selectedDutyId);
                    intent1.putExtra("organId", organId);
                    setResult(RESULT_OK, intent1);
                }
            }
            finish();
        } else if (R.id.gongfang_textview4 == id) {
            finish();
        }
    }

    @Override
    public void onSelectionChanged(Map<Integer, SummaryList> selection) {
        // Clearing before putAll drops keys that the adapter no longer reports, and the caller's
        // map is copied rather than kept.
        selectedItems.clear();
        selectedItems.putAll(selection);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Every layout pass sets the action back to an empty string, so a "clearall" from the
        // reject button stays set only until the next layout change.
        if (adapter != null ) {
            adapter.setAction("");
            adapter.notifyDataSetChanged();
        }
    }
}
