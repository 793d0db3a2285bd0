/*
 * Shows a pick list of earlier addresses and returns the chosen one, with its coordinates, to the
 * caller. loadHistory uses the "common" extra to choose one of three SharedPreferences stores
 * (common, train, fly). Each store holds comma-joined address, longitude and latitude strings
 * whose entries pair up by index, and at most the first ten are shown. The reload button fetches
 * the list from the server instead and replaces addressList. A row tap returns the address, the
 * coordinates and the passed stopover index with result code 6.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CommonAddressAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CommonAddressBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.newton.NewtonCradleLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desciption 常用地址(历史地址选择)
 */
public class CommonAddressActivity extends BaseActivity{
    private ListView listView;
    private CommonAddressAdapter adapter;
    private List<CommonAddressBean> addressList = new ArrayList<>();
    private RelativeLayout loadView;
    private NewtonCradleLoading loadingView;
    private LinearLayout emptyView;
    private Button reloadButton;
    /**
     * Chooses the history store: "common", "train" or "fly"; any other value, or a missing extra,
     * loads nothing.
     */
    private String addressType; //地址添加类型
    /**
     * Sent back unchanged in the result so the caller can tell which stop is being set; -1 when
     * the extra is absent.
     */
    private int stopoverSequence;

    private SharedPreferences historyPrefs;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_rent_commonaddress_list);
        initTitleBar();
        initViews();
        // loadHistory needs listView and emptyView, so initViews must run first.
        loadHistory();
    }
    private void loadHistory(){
        Intent intent=getIntent();
        addressType= intent.getStringExtra("common");
        stopoverSequence = intent.getIntExtra("stopoverSequence", -1);

        if (!TextUtils.isEmpty(addressType) && "common".equals(addressType)) {
            loadCommonHistory();
        } else if (!TextUtils.isEmpty(addressType) && "train".equals(addressType)) {
            loadTrainHistory();
        } else if (!TextUtils.isEmpty(addressType) && "fly".equals(addressType)) {
            loadFlyHistory();
        }
    }

    /**
     * Reads the common_history store; the train and fly loaders repeat this logic on their own
     * stores.
     */
    private void loadCommonHistory(){
        historyPrefs = getSharedPreferences("common_history" + ".xml",
                Context.MODE_PRIVATE);
        String historyStr = historyPrefs.getString("history", "");
        String Lngs = historyPrefs.getString("longitude", "");
        String Lats = historyPrefs.getString("latitude", "");
        // These are parallel arrays, and entry i of each belongs together: history "A,B",
        // longitude "1,2" and latitude "3,4" give (A,1,3) and (B,2,4).
        String[] addressHistory = historyStr.split(",");
        String[] Lng = Lngs.split(",");
        String[] Lat = Lats.split(",");
        // The raw string is checked because "".split(",") still returns one empty element, which
        // would otherwise become a blank row.
        if (!TextUtils.isEmpty(historyStr)) {
            // With more than ten entries only indices 0 to 9 are kept, so twelve saved addresses
            // show as ten rows, namely the first ten stored.
            if (addressHistory.length > 10) {
                String[] addresse10 = new String[10];
                String[] Lng10 = new String[10];
                String[] Lat10 = new String[10];
                System.arraycopy(addressHistory, 0, addresse10, 0, addresse10.length);
                // Precondition: the longitude and latitude strings hold at least ten entries here,
                // or arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(Lng, 0, Lng10, 0, Lng10.length);
                System.arraycopy(Lat, 0, Lat10, 0, Lat10.length);
                for (int i = 0; i < addresse10.length; i++) {
                    CommonAddressBean bean = new CommonAddressBean(addresse10[i], Lng10[i], Lat10[i]);
                    addressList.add(bean);
                }
                if (addressList == null || addressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter = new CommonAddressAdapter(this, addressList);
                    listView.setAdapter(adapter);
                }
            } else {
                // With ten or fewer entries every one becomes a row; Lng and Lat must be at least
                // as long as addressHistory, or the index lookup throws.
                for (int i = 0; i < addressHistory.length; i++) {
                    CommonAddressBean bean = new CommonAddressBean(addressHistory[i], Lng[i], Lat[i]);
                    addressList.add(bean);
                }

                if (addressList == null || addressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter = new CommonAddressAdapter(this, addressList);
                    listView.setAdapter(adapter);
                }
            }
        } else {
            // Nothing is stored: the empty view shows and no adapter is set.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same parsing, cap and empty handling against the train_history store.
     */
    private void loadTrainHistory(){
        historyPrefs = getSharedPreferences("train_history" + ".xml",
                Context.MODE_PRIVATE);
        String historyStr = historyPrefs.getString("history", "");
        String Lngs = historyPrefs.getString("longitude", "");
        String Lats = historyPrefs.getString("latitude", "");
        String[] addressHistory = historyStr.split(",");
        String[] Lng = Lngs.split(",");
        String[] Lat = Lats.split(",");

        if (!TextUtils.isEmpty(historyStr)) {
            if (addressHistory.length > 10) {
                String[] addresse10 = new String[10];
                String[] Lng10 = new String[10];
                String[] Lat10 = new String[10];
                System.arraycopy(addressHistory, 0, addresse10, 0, addresse10.length);
                System.arraycopy(Lng, 0, Lng10, 0, Lng10.length);
                System.arraycopy(Lat, 0, Lat10, 0, Lat10.length);
                for (int i = 0; i < addresse10.length; i++) {
                    CommonAddressBean bean = new CommonAddressBean(addresse10[i], Lng[i], Lat[i]);
                    addressList.add(bean);
                }
                if (addressList == null || addressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter = new CommonAddressAdapter(this, addressList);
                    listView.setAdapter(adapter);
                }
            } else {
                for (int i = 0; i < addressHistory.length; i++) {
                    CommonAddressBean bean = new CommonAddressBean(addressHistory[i], Lng[i], Lat[i]);
                    addressList.add(bean);
                }

                if (addressList == null || addressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter = new CommonAddressAdapter(this, addressList);
                    listView.setAdapter(adapter);
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same parsing, cap and empty handling against the fly_history store.
     */
    private void loadFlyHistory(){
        historyPrefs = getSharedPreferences("fly_history" + ".xml",
                Context.MODE_PRIVATE);
        String historyStr = historyPrefs.getString("history", "");
        String Lngs = historyPrefs.getString("longitude", "");
        String Lats = historyPrefs.getString("latitude", "");
        String[] addressHistory = historyStr.split(",");
        String[] Lng = Lngs.split(",");
        String[] Lat = Lats.split(",");
        if (!TextUtils.isEmpty(historyStr)) {
            if (addressHistory.length > 10) {
                String[] addresse10 = new String[10];
                String[] Lng10 = new String[10];
                String[] Lat10 = new String[10];
                System.arraycopy(addressHistory, 0, addresse10, 0, addresse10.length);
                System.arraycopy(Lng, 0, Lng10, 0, Lng10.length);
                System.arraycopy(Lat, 0, Lat10, 0, Lat10.length);
                for (int i = 0; i < addresse10.length; i++) {
                    CommonAddressBean bean = new CommonAddressBean(addresse10[i], Lng[i], Lat[i]);
                    addressList.add(bean);
                }
                if (addressList == null || addressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter = new CommonAddressAdapter(this, addressList);
                    listView.setAdapter(adapter);
                }
            } else {
                for (int i = 0; i < addressHistory.length; i++) {
                    CommonAddressBean bean = new CommonAddressBean(addressHistory[i], Lng[i], Lat[i]);
                    addressList.add(bean);
                }

                if (addressList == null || addressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter = new CommonAddressAdapter(this, addressList);
                    listView.setAdapter(adapter);
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
       actionBarTitleHelper.bindTitleBar(this, getString(R.string.commonaddress));
    }

    
    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_select);
        loadView = (RelativeLayout) findViewById(R.id.load_view);
        loadingView = (NewtonCradleLoading) findViewById(R.id.newton_cradle_loading);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        reloadButton = (Button) findViewById(R.id.loadagain);
        // Reload asks the server rather than reading the stored history again.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddresses();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes addressList directly; each adapter set in this class is built
                // from the addressList of that moment.
                CommonAddressBean bean = addressList.get(position);
                Intent intent = new Intent();
                intent.putExtra("commonaddress", bean.getAddress());
                intent.putExtra("Lng" , bean.getLongitude());
                intent.putExtra("Lat" , bean.getLatitude());
                intent.putExtra("stopoverSequence", stopoverSequence);
                // Result code 6 with the extras commonaddress, Lng, Lat and stopoverSequence.
                setResult(6, intent);
                finish();
            }
        });
    }

    private void requestAddresses(){
        Map<String, String> rentCar = new HashMap<>();
        // The parameter map is sent empty.
        HttpRequestTask2 task = new HttpRequestTask2(this, loadView);
        task.setLoadingType(1);
        // The loading animation starts before execute and is stopped first thing in the callback.
        loadingView.start();
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> stringStringMap) {
                loadingView.stop();
                emptyView.setVisibility(View.GONE);

                String json = map.get("model").toString();
                Map<String,String> resultMap=JsonUtils.parseJsonToMap(json);
                // A model that does not parse to a map is replaced by a map whose list is an empty
                // string, so parsing continues on that.
                if(resultMap == null){
                    resultMap = new HashMap<>();
                    resultMap.put("list", "");
                }
                String listJson = resultMap.get("list").toString();
                TypeToken<List<CommonAddressBean>> type = new TypeToken<List<CommonAddressBean>>(){};
                // addressList is reassigned, not refilled: the history rows are dropped and row
                // taps now index the server list.
                addressList = JsonUtils.fromJson(listJson, type);
                // A null or empty result brings back the empty view that the callback hid at its
                // start; otherwise a new adapter is built over the new list.
                if (addressList == null || addressList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    adapter = new CommonAddressAdapter(CommonAddressActivity.this, addressList);
                    listView.setAdapter(adapter);
                }
            }
        });
        task.execute(ApiUrls.commonAddressUrl, rentCar);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
