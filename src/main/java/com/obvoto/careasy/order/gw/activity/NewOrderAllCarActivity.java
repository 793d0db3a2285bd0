/*
 * Lists every car of an order passed in through intent extras. For a finished order it lets the
 * user pick a car whose status is END, WAIT_RETURN_CHECK or RETURN, and returns that car's id and
 * list position to the caller with RESULT_OK. The steps in onCreate must stay in this order:
 * extras are read before the adapter is built so it gets the filled list and flag, and the
 * ListView is found before listeners are attached.
 */
package com.obvoto.careasy.order.gw.activity;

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
import com.obvoto.careasy.order.gw.adapter.DriverAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的全部车辆
 */
public class NewOrderAllCarActivity extends BaseActivity {
    private ListView listView;

    /**
     * The same list instance is handed to the adapter, so row positions and indexes into this list
     * match.
     */
    private List<DriverMessageBean> orderCarList = new ArrayList<>();

    private boolean isFinished;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_person_all_car);

        initViews();

        readExtras();

        initTitle();

        initAdapter();

        setListeners();



    }
    /*设置列表点击事件*/
    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is ignored unless the order is finished and the row's status is
                // non-empty and one of the three listed values.
                if (isFinished && !JsonUtils.isNullOrEmpty(orderCarList.get(position).getOrderCarStatus()) && (TextUtils.equals(orderCarList.get(position).getOrderCarStatus(),"END")
                        || TextUtils.equals(orderCarList.get(position).getOrderCarStatus(),"WAIT_RETURN_CHECK") || TextUtils.equals(orderCarList.get(position).getOrderCarStatus(),"RETURN"))) {
                    Intent intent = new Intent();
                    intent.putExtra("carId",orderCarList.get(position).getCarId());
                    // position indexes the list the caller sent, so the caller can map it back to
                    // its own entry.
                    intent.putExtra("position",position);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    private void readExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            isFinished = bundle.getBoolean("isFinished",false);
            // When extras exist they must hold orderCarList as a List<DriverMessageBean>; a
            // missing key gives null, and addAll(null) throws NullPointerException.
            orderCarList.addAll((List<DriverMessageBean>) bundle.getSerializable("orderCarList"));
        }
    }


    private void initAdapter() {
        // isFinished goes to the adapter as well, so rows can be shown differently for finished
        // orders.
        DriverAdapter driverAdapter = new DriverAdapter(this,orderCarList,isFinished);
        listView.setAdapter(driverAdapter);
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.allcar));
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv);


    }
}
