/*
 * Lists the shifts of one bus line and opens a shift's details on tap. The page starts from either
 * a line JSON string or a name and id pair. onCreate resolves the line's name and id, binds the
 * list to a shared shifts list through ShiftAdapter, and sends one request. The response callback
 * fills that list, refreshes the adapter and toggles the empty text. The tap handler reads the
 * chosen shift back from the adapter and passes it on together with the original JSON.
 */
package com.obvoto.careasy.scheduledbus.busnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.scheduledbus.bus.adapter.ShiftAdapter;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewBusLineBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewSingleShiftBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.SingleShiftListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shifts of one bus line (opened from the line lists with the line's JSON, or with its name and
 * id); a shift opens its details.
 */
public class NewBusLineShiftsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept as received so that the details page gets the same line JSON. It is null when the page
     * was opened by name and id.
     */
    private String busLineJson;
    private String lineBaseId;
    private String lineName;
    /**
     * The backing list is owned by the activity and shared with the adapter. showShifts replaces
     * its contents in place, so the adapter sees the change once notifyDataSetChanged is called.
     */
    private final List<NewSingleShiftBean> shifts = new ArrayList<>();
    private ShiftAdapter adapter;
    private TextView emptyText;

    public static void launchFromBean(Context context, String busLineJson) {
        Intent intent = new Intent(context, NewBusLineShiftsListActivity.class);
        intent.putExtra("bus_line_bean", busLineJson);
        context.startActivity(intent);
    }

    public static void launchFromIdAndName(Context context, String name, String lineBaseId) {
        Intent intent = new Intent(context, NewBusLineShiftsListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("lineBaseId", lineBaseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduledbus_shifts_list_activity);
        busLineJson = getIntent().getStringExtra("bus_line_bean");
        lineName = getIntent().getStringExtra("name");
        lineBaseId = getIntent().getStringExtra("lineBaseId");
        // When the JSON yields a line, its name and id override the plain extras. Otherwise the
        // values put by launchFromIdAndName stay.
        NewBusLineBean line = JsonUtils.fromJson(busLineJson, NewBusLineBean.class);
        if (line != null) {
            lineName = line.getName();
            lineBaseId = line.getLineBaseId();
        }
        new ActionBarTitleHelper().bindTitleBar(this, JsonUtils.isEmpty(lineName) ? getString(R.string.scheduledbus_shifts) : lineName);
        ListView listView = (ListView) findViewById(R.id.list_view);
        emptyText = (TextView) findViewById(R.id.bus_line_empty_tv);
        adapter = new ShiftAdapter(this, shifts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestShifts();
    }

    private void requestShifts() {
        Map<String, String> params = new HashMap<>();
        params.put("lineBaseId", lineBaseId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> response, Map<String, String> headers) {
                showShifts(response);
            }
        });
        task.execute(ApiUrls.busShiftListUrl, params);
    }

    private void showShifts(Map<String, Object> response) {
        // Any result other than "success" stops here with a toast and leaves the list as it was.
        // The result is compared as text, so a missing result reads as "null" and also fails.
        if (response == null || !"success".equals(String.valueOf(response.get("result")))) {
            CommonUtils.showToast(this, response == null ? getString(R.string.data_exception) : String.valueOf(response.get("message")));
            return;
        }
        Object model = response.get("model");
        List<NewSingleShiftBean> list = null;
        // The model is either a JSON array of shifts or an object parsed as SingleShiftListModel,
        // whose getList holds them. For example, text that starts with "[" after trimming takes
        // the first branch, and anything else takes the second.
        if (model != null && model.toString().trim().startsWith("[")) {
            list = JsonUtils.fromJsonType(model.toString(), new TypeToken<List<NewSingleShiftBean>>() {
            });
        } else if (model != null) {
            SingleShiftListModel listModel = JsonUtils.fromJson(model.toString(), SingleShiftListModel.class);
            list = listModel == null ? null : listModel.getList();
        }
        // Clearing before adding means each response replaces the shown shifts. A model that
        // yields no list leaves the list empty and shows the empty text.
        shifts.clear();
        if (list != null) {
            shifts.addAll(list);
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(shifts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewSingleShiftBean shift = adapter.getShift(position);
        if (shift != null) {
            NewBusLineShiftsDetailsActivity.start10(this, shift, busLineJson, shift.getLineShiftScheduleCirculId());
        }
    }
}
