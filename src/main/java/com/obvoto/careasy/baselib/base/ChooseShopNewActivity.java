/*
 * Shows the stores of one city, optionally split into districts, and reports the store the user
 * taps by broadcast. The city id arrives as the cityId extra, and loadDistricts finds that city's
 * district list in the CityAndDistrict.txt asset. The first district is preselected and its stores
 * fetched, and tapping another district fetches again. When no districts are found, the district
 * column is hidden and stores are fetched with the city id itself as areaId. allShops holds the
 * last fetched stores and shops holds the visible subset, which the search watcher rebuilds and
 * StoreAdapter displays.
 */
package com.obvoto.careasy.baselib.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.DistrictAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.StoreAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.bean.DistrictBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.LocalCityBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.StoreBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseShopNewActivity extends BaseActivity {
    private final String TAG = "ChooseShopNewActivity";
    private ListView shopListView, districtListView;
    // 加载动画
    private ImageView progressView;
    private EditText searchEdit;
    private String cityId;
    private List<DistrictBean> districts;
    /**
     * Stays -1 until districts load; after that it is the index of the highlighted district.
     */
    private int selectedDistrictPosition = -1;
    /**
     * shops is the list handed to StoreAdapter and is edited in place; allShops keeps the full
     * fetch result for filtering.
     */
    private List<StoreBean> shops = new ArrayList<>(), allShops = new ArrayList<>();
    private StoreAdapter shopAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_zijia_choose_shop_new);
        // A failure during setup is printed, leaving the screen partly initialised.
        try {
            initTitle();
            loadCityId();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.chooseShop));
    }

    private void loadCityId() {
        Intent intent = getIntent();
        // Null when the extra is absent. The value is compared against each asset city id and,
        // when there are no districts, sent as areaId.
        cityId = intent.getStringExtra("cityId");
    }

    private void initViews(){
        searchEdit = (EditText) findViewById(R.id.search);
        searchEdit.addTextChangedListener(new ShopSearchWatcher());
        progressView = (ImageView) findViewById(R.id.storeProgressBar);

        shopListView = (ListView) findViewById(R.id.shop);
        shopAdapter = new StoreAdapter(this, shops);
        shopListView.setAdapter(shopAdapter);
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shops.get(position).setSelected(true);
                shops.get(position).setSelected(false);
                shopAdapter.notifyDataSetChanged();
                // The store goes out as a broadcast with action getReturnStore and the extras Id,
                // Name, Longitude and Latitude, not through setResult; a receiver for that action
                // picks it up.
                Intent intent = new Intent();
                intent.setAction("getReturnStore");
                intent.putExtra("Id",shops.get(position).getStoreId());
                intent.putExtra("Name", shops.get(position).getStoreName());
                intent.putExtra("Longitude", shops.get(position).getLongitude());
                intent.putExtra("Latitude", shops.get(position).getLatitude());
                sendBroadcast(intent);
                finish();
            }
        });

        districtListView = (ListView) findViewById(R.id.district);
        districts = loadDistricts();
        if (null != districts && districts.size() != 0) {
            Log.i("districtList：", "districtList is not null");
            // Preselects the first district and fetches its stores, so the shop list fills on
            // entry.
            districts.get(0).setSelected(true);
            selectedDistrictPosition = 0;
            loadShops(districts.get(0).getDistrictId());
            final DistrictAdapter districtAdapter = new DistrictAdapter(this, districts);
            districtListView.setAdapter(districtAdapter);
            districtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {
                        // Tapping the district that is already selected does nothing.
                        if (selectedDistrictPosition != position) {
                            String districtId = districts.get(position).getDistrictId();
                            Log.i(TAG, "DistrictName:" + districts.get(position).getDistrictName());
                            loadShops(districtId);
                            // Clears the old highlight before setting the new one and notifies
                            // once. selectedDistrictPosition is updated last because the clearing
                            // step needs the old value.
                            districts.get(selectedDistrictPosition).setSelected(false);
                            districts.get(position).setSelected(true);
                            Log.i(TAG, "prePosition:"+ selectedDistrictPosition);
                            Log.i(TAG, "position:"+ position);
                            districtAdapter.notifyDataSetChanged();
                            selectedDistrictPosition = position;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Log.i("districtList：", "districtList is null");
            districtListView.setVisibility(View.GONE);
            // In this branch the city id is sent as areaId.
            loadShops(cityId);
        }
    }

    private List<DistrictBean> loadDistricts() {
        List<DistrictBean> districts = null;
        String district = null;
        try {
            StringBuilder builder = new StringBuilder();
            // Same record layout as address.txt; each record's district field is itself a JSON
            // string listing the city's districts.
            InputStream is = getResources().getAssets().open("CityAndDistrict.txt");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            isr.close();
            String content = builder.toString().trim();

            List<LocalCityBean> list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(content);
                for (int i = 0; i < jsonArray.length(); i++) {
                    LocalCityBean localCityBean = new LocalCityBean();
                    JSONObject jsonObject =jsonArray.getJSONObject(i);
                    localCityBean.setCityId(jsonObject.getString("cityId"));
                    localCityBean.setCityName(jsonObject.getString("cityName"));
                    localCityBean.setDistrict(jsonObject.getString("district"));
                    list.add(localCityBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (LocalCityBean bean : list) {
                // The first record with a matching cityId wins, and district stays null if none
                // match.
                if (bean.getCityId().equals(cityId)) {
                    Log.i(TAG, "CityId：" + cityId);
                    district = bean.getDistrict();
                    break;
                }
            }
            // 解析json, 获取片区
            districts = JsonUtils.fromJson(district,
                    new TypeToken<List<DistrictBean>>(){});
        } catch (IOException e) {
            // On a read failure districts stays null, and initViews takes the no-district path.
            e.printStackTrace();
        }
        Log.i(TAG, "district：" + district);
        return districts;
    }

    private void loadShops(String districtId) {
        final Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.loading_animation);
        progressView.startAnimation(animation);
        progressView.setVisibility(View.VISIBLE);
        // 请求推荐门店列表
        Map<String, Object> params = new HashMap<>();
        Log.i(TAG, "DistrictId:" + districtId);
        params.put("areaId", districtId);
        HttpRequestTask2 hrCityNames = new HttpRequestTask2(this, null);
        hrCityNames.setRequestMethod(2);
        hrCityNames.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> header) {
                try {
                    // The response must carry both result and message; a missing key throws into
                    // the catch, which shows the generic data error.
                    String status = result.get("result").toString();
                    String msg = result.get("message").toString();
                    if ("success".equals(status)) {
                        // Stores sit under model.list. Both lists are replaced, so search text
                        // already in the field is not reapplied until it changes again.
                        String model = JsonUtils.toMap(result.get("model").toString()).get("list").toString();
                        TypeToken<List<StoreBean>> type = new TypeToken<List<StoreBean>>(){};
                        shops.clear();
                        allShops.clear();
                        List<StoreBean> list = JsonUtils.fromJson(model, type);
                        shops.addAll(list);
                        allShops.addAll(list);
                        shopAdapter.notifyDataSetChanged();
                        // The progress view is hidden on success, on a failed status and on an
                        // exception alike.
                        progressView.setVisibility(View.GONE);
                    } else {
                        showToast(msg);
                        progressView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.dataerror1));
                    progressView.setVisibility(View.GONE);
                }
            }
        });
        hrCityNames.execute(ApiUrls.storeListByAreaUrl, params);
    }

    private class ShopSearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            Log.i(TAG, "input contents :" + content);
            if (content.length() > 0) {
                shops.clear();
                for (StoreBean bean : allShops) {
                    String shopNameAndAddr = bean.getStoreName() + bean.getAddress();
                    // Matches in either direction against the store name and address joined
                    // together: input that is part of that text, or input that contains all of it.
                    // An empty field restores the full list.
                    if (shopNameAndAddr.contains(content) || content.contains(shopNameAndAddr)) {
                        shops.add(bean);
                    }
                }
                shopAdapter.notifyDataSetChanged();
            } else {
                shops.clear();
                shops.addAll(allShops);
                shopAdapter.notifyDataSetChanged();
            }
        }
    }
}
