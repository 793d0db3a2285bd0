/*
 * Sends a search request on each change of the trimmed text and shows the returned entries in one
 * list, dropping replies from any request that is no longer the latest. Launch parameters come in
 * through start and are read once in onCreate, then reused as search filters and passed on when an
 * entry is tapped. A tap routes by entry type: car entries go to CarLocationActivity, all others
 * to OrganSearchMarkerActivity.
 */
package com.obvoto.careasy.monitor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.monitor.R;
import com.obvoto.careasy.monitor.adapter.CarListAdapter2;
import com.obvoto.careasy.monitor.bean.CarListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fleet monitor's search: the organs and cars of the area whose name holds the typed text. An
 * organ opens its cars on the map, a car its live position.
 */
public class InputSearchActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    /**
     * Backing list shared with the adapter, so it is changed in place and never reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    private final List<CarListBean> results = new ArrayList<>();
    private CarListAdapter2 adapter;
    private String organType, areaId, taskFilter, areaPoint, belongSource;
    /**
     * Latest request issued; replies from any other task are dropped, and it is set to null when
     * the text is cleared so pending replies no longer apply.
     */
    private HttpRequestTask2 currentTask;

    /**
     * Extra keys here must match those read in onCreate; areaPoint goes under point and
     * belongSource under belong_source.
     */
    public static void start(Context context, String organType, String areaId, String taskFilter, String areaPoint, String belongSource) {
        Intent intent = new Intent(context, InputSearchActivity.class);
        intent.putExtra("organ_type", organType);
        intent.putExtra("areaId", areaId);
        intent.putExtra("taskFilter", taskFilter);
        intent.putExtra("point", areaPoint);
        intent.putExtra("belong_source", belongSource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_input_search_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.supervision));
        organType = getIntent().getStringExtra("organ_type");
        areaId = getIntent().getStringExtra("areaId");
        taskFilter = getIntent().getStringExtra("taskFilter");
        areaPoint = getIntent().getStringExtra("point");
        belongSource = getIntent().getStringExtra("belong_source");

        ListView listView = findViewById(R.id.lv_result);
        adapter = new CarListAdapter2(this, results);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes results directly, which holds while the list has no header
                // views.
                CarListBean bean = results.get(position);
                // Only the exact type car goes to the car screen; null or any other type is
                // treated as an organ.
                if ("car".equals(bean.getType())) {
                    CarLocationActivity.start6(InputSearchActivity.this, areaId, bean.getSign(), bean.getValue());
                } else {
                    OrganSearchMarkerActivity.launch(InputSearchActivity.this, bean.getData(), bean.getValue(), bean.getSign(),
                            areaPoint, areaId, belongSource);
                }
            }
        });
        EditText input = findViewById(R.id.et_search);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, so typing abc issues three requests and only the reply for
                // abc is kept.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // Clearing the text empties the list at once and, by nulling currentTask, discards replies
        // still pending.
        if (keyword.isEmpty()) {
            currentTask = null;
            results.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", keyword);
        params.put("areaId", areaId);
        params.put("organType", organType);
        params.put("type", taskFilter);
        params.put("belongSource", belongSource);
        // Held in a final local so the callback can compare it with currentTask when the reply
        // comes back.
        final HttpRequestTask2 task = new HttpRequestTask2(this, null);
        currentTask = task;
        task.setRequestType(2);
        task.setSilentMode(true);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                // Identity check: a reply for an older keyword is dropped even if it arrives after
                // a newer one.
                if (task == currentTask) {
                    InputSearchActivity.this.onResult(result, headers);
                }
            }
        });
        task.execute(ApiUrls.organOrCarSearchUrl, params);
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> headers) {
        try {
            // A reply whose result is not success leaves the current list as it is.
            if (result == null || !"success".equals(result.get("result"))) {
                return;
            }
            // model arrives as a nested JSON string, so it is parsed twice: first into a map, then
            // its organList into beans.
            Map<String, Object> model = JsonUtils.jsonToMap(String.valueOf(result.get("model")));
            List<CarListBean> found = model == null ? null : JsonUtils.fromJson(String.valueOf(model.get("organList")),
                    new TypeToken<List<CarListBean>>() {
                    });
            // Cleared before adding, so a successful reply with no organList empties the list
            // instead of keeping old entries.
            results.clear();
            if (found != null) {
                results.addAll(found);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
