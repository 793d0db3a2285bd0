/*
 * Lets the user pick one entry from a label list and returns the choice to the calling screen. The
 * "SearchFrom" extra picks the source. "PERSON" loads duty levels for an organ, "YARD" loads yard
 * summaries for a courtyard, and any other value leaves the list empty. Each successful load
 * replaces the list and rebuilds the adapter on the shared ListView. The clear button and layout
 * changes set the adapter's action string. The confirm button returns the duty level id and organ
 * id of the entry stored under key 0 of selectedItems.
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
import com.obvoto.careasy.gongfang.adapters.LabelAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.PersonDutiesLevelBean;
import com.obvoto.careasy.gongfang.beans.summary.SummaryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongFangUnitAllSearchActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, LabelAdapter.LabelSelectionListener {

    private TextView passView;
    private Context context;
    private ListView listView;
    private LabelAdapter adapter;
    private String organId;
    private String courtyardId;
    private String searchFrom;
    /**
     * Starts empty so the adapter built in initViews has a list before any data arrives. A
     * finished person load assigns a new list here rather than filling this one.
     */
    private List<PersonDutiesLevelBean> personList = new ArrayList<>();
    private List<SummaryList> yardList;
    /**
     * Selections keyed by Integer. Only the entry under key 0 is read, when the confirm button is
     * pressed.
     */
    Map<Integer, PersonDutiesLevelBean> selectedItems = new HashMap<>();
    private String selectedDutyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_person_search_activity);
        context = this;
        // Views are looked up first because readIntent starts loads whose callbacks rebuild the
        // adapter on listView.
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
        // A new adapter is built on each call because loads assign a new list object to
        // personList, and an adapter made earlier would still show the old list.
        adapter = new LabelAdapter<>(this, personList, "PersonDutiesLevel");
        listView.setAdapter(adapter);
        adapter.setListener(this);
        listView.addOnLayoutChangeListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            organId = intent.getStringExtra("organId");
            courtyardId = intent.getStringExtra("courtyardId");
            searchFrom = intent.getStringExtra("SearchFrom");
            courtyardId = intent.getStringExtra("courtyardId");
        }
        // equals is called on the constant, so a missing extra (null) matches neither case and no
        // request is made.
        if ("PERSON".equals(searchFrom)) {
            loadPersonData();
        } else if ("YARD".equals(searchFrom)) {
            loadYardData();
        }
    }
    private void loadYardData() {
        // With no network nothing is requested, no message is shown, and the list stays as it is.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> params = new HashMap<>();
            params.put("courtyardId", courtyardId);
            params.put("isNeedInterceptUrl", "YES");
            new ProgressRequest(context, GongFangApi.yardTable1SelectUrl, params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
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
                        // If the data entry is missing, toString throws, and the catch below shows
                        // the system error text.
                        String data = result.get("data").toString();
                        TypeToken<List<SummaryList>> token = new TypeToken<List<SummaryList>>() {
                        };
                        // The element type relies on the TypeToken passed to JsonUtils.
                        List<SummaryList> temp = JsonUtils.fromJson(data, token);
                        yardList = temp;
                        // setupAdapter is followed at once by setupYardAdapter, so the adapter
                        // left in the field and on the list is the yard one over yardList.
                        setupAdapter();
                        setupYardAdapter();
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
    private void setupYardAdapter() {
        adapter = new LabelAdapter<SummaryList>(this, yardList, "yardselect");
        listView.setAdapter(adapter);
        adapter.setListener(this);
        listView.addOnLayoutChangeListener(this);
    }

    private void loadPersonData() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> params = new HashMap<>();
            params.put("organId", organId);
            params.put("isNeedInterceptUrl", "YES");
            new ProgressRequest(context, GongFangApi.organDutiesUrl, params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String requestResult = (String) result.get("result");
                        if (requestResult != null ) {
                            if (!"success".equals(requestResult)) {
                                showToast(result.get("message").toString());
                                return;
                            }
                        }
                        String data = result.get("data").toString();
                        TypeToken<List<PersonDutiesLevelBean>> token = new TypeToken<List<PersonDutiesLevelBean>>() {
                        };
                        List<PersonDutiesLevelBean> temp = JsonUtils.fromJson(data, token);
                        personList = temp;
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
        // Clear sets the "clearall" action. The next layout change of the list sets the action
        // back to empty in onLayoutChange.
        if (R.id.gongfang_textview_bohui == vId) {//清空
            if (selectedItems != null || selectedItems.size() > 0) {
                if (adapter != null) {
                    adapter.setAction("clearall");
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (R.id.gongfang_textview_pass == vId) {//确定
            // Only the entry under key 0 is returned. Without it no result is set, but the screen
            // still closes, so the caller gets the default canceled result.
            if (selectedItems != null && selectedItems.get(0) != null) {
                selectedDutyId = selectedItems.get(0).getDutiesLevelId();
                String organId = selectedItems.get(0).getOrganId();
                Intent intent = new Intent();
                intent.putExtra("selectedDutyId", selectedDutyId);
                intent.putExtra("organId", organId);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (R.id.gongfang_textview4 == vId) {
            // Closes without setting any result.
            finish();
        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs on every layout change of listView and resets any action set before, such as
        // "clearall", to the empty string.
        if (adapter != null) {
            adapter.setAction("");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectionChanged(Map<Integer, SummaryList> summaryList) {

    }
}
