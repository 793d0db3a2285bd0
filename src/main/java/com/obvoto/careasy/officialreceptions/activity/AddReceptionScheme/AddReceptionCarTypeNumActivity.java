/*
 * Lets the user pick car types and counts for one dispatch unit and returns the choice to the
 * caller as JSON. It reads serviceOrganId from the intent, requests the car-type list for that
 * unit, and builds the adapter only when the response has data. The adapter's count callback
 * rebuilds the list of chosen entries, and a click on the bottom layout returns that list under
 * carDetailListBeans with RESULT_OK.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter.AddCarSchemeTypeNumAdapter;
import com.obvoto.careasy.officialreceptions.beans.UseCarSchemeBeans;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddReceptionCarTypeNumActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private RecyclerView recyclerView;
    private AddCarSchemeTypeNumAdapter adapter;
    private List<UseCarSchemeBeans.CarDetailListBean> carTypeList = new ArrayList<>();
    /**
     * Entries whose isSet() is true, rebuilt on each count change; it stays empty until the first
     * change, so closing earlier returns an empty JSON array.
     */
    private List<UseCarSchemeBeans.CarDetailListBean> mChoiceCarDetailListBean = new ArrayList<>();
    private ConstraintLayout layout;
    private String serviceOrganId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.officialreceptions_add_cartypenum_scheme_activity);
        showTitleBar();
        initViews();
        loadData();
    }


    private void initViews() {
        layout = (ConstraintLayout) findViewById(R.id.netstep_layout);
        layout.setOnClickListener(this);

        // No adapter is set yet; it is attached once the car-type response arrives.
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_master);
        setupLayoutManager(recyclerView);
    }

    private void setupLayoutManager(RecyclerView mRecyclerView) {
        //线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void showTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.officialreceptions_select_car_type));
    }

    private void loadData() {
        if (getIntent() != null) {
            // serviceOrganId stays null when the extra is missing and is then sent as null.
            serviceOrganId = getIntent().getStringExtra("serviceOrganId");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("serviceOrganId", serviceOrganId);
        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        httpRequestTask.setRequestCode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // Only the data entry is read and no success flag is checked; when data is null no
                // adapter is attached and the list stays empty.
                String data = (String) result.get("data");
                JsonUtils.logJson(data);
                if (data != null) {
                    TypeToken<List<UseCarSchemeBeans.CarDetailListBean>> typeToken = new TypeToken<List<UseCarSchemeBeans.CarDetailListBean>>() {
                    };
                    carTypeList = JsonUtils.fromJson(data, typeToken);


                    // The adapter gets the parsed list, and its count callback later hands back a
                    // list of entries.
                    adapter = new AddCarSchemeTypeNumAdapter(AddReceptionCarTypeNumActivity.this, carTypeList);
                    recyclerView.setAdapter(adapter);

                    adapter.setListener(new AddCarSchemeTypeNumAdapter.CountChangeListener() {
                        @Override
                        public void onCountChanged(List<UseCarSchemeBeans.CarDetailListBean> mList) {
                            // The selection is cleared and refilled from the list the adapter
                            // passes, so it matches the latest counts only.
                            mChoiceCarDetailListBean.clear();
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).isSet()) {
                                    mChoiceCarDetailListBean.add(mList.get(i));
                                }
                            }

                            LogUtils.logLongInfo("zzz1", "mChoiceCarDetailListBean -->" + new Gson().toJson(mChoiceCarDetailListBean));
                        }
                    });
                }
            }
        });
        httpRequestTask.execute(ReceptionUrls.carTypeListUrl2, params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.netstep_layout) {
            Intent intent = new Intent();
            // This key must match the one AddReceptionCarSchemeActivity reads in onActivityResult.
            intent.putExtra("carDetailListBeans", new Gson().toJson(mChoiceCarDetailListBean));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false means touch events are not consumed here.
        return false;
    }

}
