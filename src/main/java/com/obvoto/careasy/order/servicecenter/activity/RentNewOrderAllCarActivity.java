/*
 * Lists the order's cars passed in by the caller. When the order is finished, it lets the user
 * pick a car whose status is END, WAIT_RETURN_CHECK or RETURN, and returns that car's carId and
 * list position as the result. onCreate's order matters. Views are found first, and extras are
 * read before the adapter is built, because the adapter receives both the list and the finished
 * flag. Item taps are wired last.
 */
package com.obvoto.careasy.order.servicecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.DriverMessageBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.order.servicecenter.adapter.DriverListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class RentNewOrderAllCarActivity extends BaseActivity {

    private ListView listView;
    /**
     * The adapter receives this same list instance. Filling it in readExtras before setupAdapter
     * is what puts rows on screen.
     */
    private List<DriverMessageBean> driverMessages = new ArrayList<>();
    /**
     * Comes from the "isFinished" extra and defaults to false. It gates selection and is also
     * handed to the adapter.
     */
    private boolean finished;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_person_all_car);
        findViews();
        readExtras();
        showHint();
        setupAdapter();
        setListeners();
    }

    private void setListeners(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap does nothing unless the order is finished and the tapped car has a
                // non-empty status. A car in any status other than the three below leaves the
                // screen open with no result.
                if(finished && !JsonUtils.isEmpty(driverMessages.get(i).getOrderCarStatus())){
                    if ((TextUtils.equals(driverMessages.get(i).getOrderCarStatus(),  "END") ||
                            TextUtils.equals(driverMessages.get(i).getOrderCarStatus(), "WAIT_RETURN_CHECK") ||
                            TextUtils.equals(driverMessages.get(i).getOrderCarStatus(),"RETURN"))){
                        Intent intent = new Intent();
                        intent.putExtra("carId", driverMessages.get(i).getCarId());
                        intent.putExtra("position", i);
                        // The caller gets carId and position with RESULT_OK through its activity
                        // result. Backing out returns no such result.
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                }
            }
        });
    }
    private void readExtras(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            finished = extras.getBoolean("isFinished",false);
            // If any extras are present, orderCarList must be among them as a serializable
            // List<DriverMessageBean>. addAll throws on a null list, and the unchecked cast trusts
            // the element type.
            driverMessages.addAll((List<DriverMessageBean>)extras.getSerializable("orderCarList"));
        }
    }
    private void setupAdapter(){
        DriverListAdapter2 adapter = new DriverListAdapter2(this, driverMessages, finished);
        listView.setAdapter(adapter);
    }

    private void showHint() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.allcar));
    }
    private void findViews() {
        listView = (ListView) findViewById(R.id.lv);
    }
}
