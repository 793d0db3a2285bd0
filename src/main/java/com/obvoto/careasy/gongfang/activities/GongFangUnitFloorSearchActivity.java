/*
 * Lets the user pick a floor for an organ and courtyard and returns its label to the caller. The
 * floor list is requested once at start, using the organId and courtyardId extras. Each successful
 * load replaces floorList and rebuilds the adapter. The adapter reports selections through
 * onRoomsChanged, which mirrors them into selectedItems. Confirm reads the entry under key 0 and
 * returns its label as "selectedFloor".
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.LabelFilterAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.FloorSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongFangUnitFloorSearchActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, LabelFilterAdapter.RoomSelectListener {

    private TextView passView;
    private Context context;
    private ListView listView;
    private LabelFilterAdapter adapter;
    private String organId;
    private String courtyardId;
    /**
     * Holds the floors shown. It stays empty until the request returns and is then replaced by the
     * parsed list.
     */
    private List<FloorSearchBean.ChildrenBeanX.ChildrenBean> floorList = new ArrayList<>();
    /**
     * Copy of the adapter's last reported selection. The confirm button reads only key 0.
     */
    Map<Integer, FloorSearchBean.ChildrenBeanX.ChildrenBean> selectedItems = new HashMap<>();
    private String selectedFloor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_person_search_activity);
        context = this;
        initViews();
        readIntent();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.gongfang_textview4)).setOnClickListener(this);
        ((TextView) findViewById(R.id.gongfang_textview_bohui)).setOnClickListener(this);
        passView = (TextView) findViewById(R.id.gongfang_textview_pass);
        passView.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_home);

        setupAdapter();
    }

    private void setupAdapter() {
        // A new adapter wraps the current floorList on each call, because a load assigns a new
        // list instead of filling the old one.
        adapter = new LabelFilterAdapter<>(this, floorList, "PersonDutiesLevel");
        listView.setAdapter(adapter);
        adapter.setRoomListener(this);
        listView.addOnLayoutChangeListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            organId = intent.getStringExtra("organId");
            courtyardId = intent.getStringExtra("courtyardId");
        }
        // The load runs whatever the intent holds. Absent extras leave organId and courtyardId
        // null, and they are sent that way.
        loadFloorData();

    }

    private void loadFloorData() {
        // Without a network no request is made, and the list stays empty with no message.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> params = new HashMap<>();
            params.put("useOrganId", organId);
            params.put("courtyardId", courtyardId);
            params.put("isNeedInterceptUrl", "YES");
            new ProgressRequest(context, GongFangApi.floorAndStoreysUrl, params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String requestResult = (String) result.get("result");
                        // A null result field is not treated as a failure, so parsing of data
                        // still goes ahead.
                        if (requestResult != null ) {
                            if (!"success".equals(requestResult)) {
                                showToast(result.get("message").toString());
                                return;
                            }
                        }
                        // A missing data entry throws here, and the catch shows the system error
                        // text.
                        String data = result.get("data").toString();
                        TypeToken<List<FloorSearchBean.ChildrenBeanX.ChildrenBean>> token = new TypeToken<List<FloorSearchBean.ChildrenBeanX.ChildrenBean>>() {
                        };
                        List<FloorSearchBean.ChildrenBeanX.ChildrenBean> temp = JsonUtils.fromJson(data, token);
                        floorList = temp;
                        setupAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.system_error));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.gongfang_textview_bohui == vId) {//清空
            if (selectedItems != null || selectedItems.size() > 0) {
                if (adapter != null) {
                    // Sets the "clearall" filter. onLayoutChange sets it back to empty on the next
                    // layout change of the list.
                    adapter.setFilter("clearall");
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (R.id.gongfang_textview_pass == vId) {//确定
            // A floor is returned only when key 0 holds an entry. The screen closes either way, so
            // without a selection the caller gets the default canceled result.
            if (selectedItems != null && selectedItems.size() > 0 && selectedItems.get(0) != null) {
                selectedFloor = selectedItems.get(0).getLabel();
                Intent intent = new Intent();
                intent.putExtra("selectedFloor", selectedFloor);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (R.id.gongfang_textview4 == vId) {
            finish();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (adapter != null) {
            // Every layout change of listView resets the filter, including a "clearall" set by the
            // clear button, to the empty string.
            adapter.setFilter("");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRoomsChanged(Map<Integer, FloorSearchBean.ChildrenBeanX.ChildrenBean> selectedItems) {
        // Clearing first drops keys the adapter no longer reports, and copying keeps the same map
        // object that onClick reads. For example, a previous {0: A} followed by a report of {}
        // leaves the map empty, so confirm returns nothing.
        this.selectedItems.clear();
        this.selectedItems.putAll(selectedItems);
    }
}
