/*
 * Lets the user pick one car from a list the caller passes in. onCreate parses that list once into
 * carNos, which the adapter shows and filters. Each edit of the query box reruns the adapter's
 * filter. A tap hands the chosen item to choose, which returns it as JSON and closes the screen,
 * while cancel closes without setting a result.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.servicecenterplatform.adapter.SCCarNoAdapter;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.CarNoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a car of the service centre for its warning lists. The cars come from the opening page
 * ("car_no_list", JSON of the cars with their ids) and are filtered by the typed text
 * ("car_no_query" to start with). The choice goes back as the result's "car_no", the JSON of a
 * {@link CarNoBean}.
 */
public class SCCarNoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled once in onCreate and not changed afterwards. The adapter shows and filters over this
     * list.
     */
    private final List<CarNoBean> carNos = new ArrayList<>();
    private SCCarNoAdapter adapter;
    private EditText queryEdit;
    private TextView noDataText;
    private RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_car_no_selector_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.earlywarning_choose_car_no));
        queryEdit = findViewById(R.id.query_edt);
        noDataText = findViewById(R.id.no_datatv);
        recycler = findViewById(R.id.car_no_recycler);

        // A missing extra, or one that parses to null, leaves the list empty.
        List<CarNoBean> list = JsonUtils.fromJson(getIntent().getStringExtra("car_no_list"), new TypeToken<List<CarNoBean>>() {
        });
        if (list != null) {
            carNos.addAll(list);
        }
        adapter = new SCCarNoAdapter(carNos);
        adapter.setOnItemClickListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The watcher is attached before the starting query is set below, so that setText also
        // runs the filter.
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter runs on every change, including clearing the box back to empty.
                adapter.getFilter().filter(s.toString());
            }
        });
        String query = getIntent().getStringExtra("car_no_query");
        if (!TextUtils.isEmpty(query)) {
            // An empty or missing starting query leaves the full list shown.
            queryEdit.setText(query);
        }
        // Decided once, from the list before any filtering.
        showEmpty(carNos.isEmpty());
    }

    private void showEmpty(boolean empty) {
        noDataText.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter maps the tapped position to its item, and a null item is ignored.
        CarNoBean bean = adapter.getCarNoBean(position);
        if (bean != null) {
            choose(bean);
        }
    }

    private void choose(CarNoBean bean) {
        Intent data = new Intent();
        // The whole bean is serialised with the shared Gson, so the caller gets both carNo and
        // carId back.
        data.putExtra("car_no", JsonUtils.getGson().toJson(bean));
        // Cancel and back leave the result unset, so only this path returns RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }
}
