/*
 * Lets the user pick a pick-up station from a JSON asset, fetches that station's details from the
 * server and hands them back to the calling activity. onCreate reads the "city" extra, binds views
 * and starts a background load that parses the asset and orders stations by the pinyin initial of
 * their city. The load then posts the ordered list to the UI thread, which fills the RecyclerView,
 * wires the letter index and builds the grid of stations for the passed city. A tap in either list
 * copies that station into shared fields and calls requestStationDetail. On a success reply,
 * onResult passes the server's values to returnResult, which sets result code 1 and finishes; the
 * search box only filters the list adapter.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.CityItemAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.recyclerviewdecoration.DividerItemDecoration;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.LocalStationAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.StationItemAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.TitleStationItemDecoration;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.LocalStationBean;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.indexview.IndexView;
import com.obvoto.careasy.baselib.view.indexview.PinyinUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickUpChooseStationActivity extends BaseActivity implements CityItemAdapter.OnItemClickListener, HttpRequestTask2.RequestCallback {
    private IndexView indexView;
    private RecyclerView recyclerView;
    private TextView cityTextView;
    /**
     * The adapter and the title decoration are built with this same list instance, so it must be
     * filled in place (one addAll on the UI thread) and never reassigned.
     */
    private List<LocalStationBean> sortedStations = new ArrayList<>();
    /**
     * Work list for the background grouping step; stations are removed from it as each letter
     * group is taken.
     */
    private List<LocalStationBean> pendingStations = new ArrayList<>();
    private StationItemAdapter stationAdapter;
    //特殊处理外地站点点击事件
    private List<LocalStationBean> cityStations = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Stays null until the background task parses the asset; showCityStations reads it only from
     * the task's UI callback, after it has been built.
     */
    private List<LocalStationBean> allStations;
    /**
     * Set by an index jump and consumed by the very next onScrolled call.
     */
    private boolean ignoreNextScroll = false;
    private Dialog loadingDialog;

    //特殊处理外地站点点击事件搜索框相关
    private String city;
    private EditText searchEdit;
    private ImageButton clearButton;
    private NoScrollGridView cityGridView;

    //获取站点详情相关
    private String stationName;
    private String stationCode;
    private String stationCity;
    private Double latitude;
    private Double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_pick_up_station_activity);
        // The steps run in this order because loadStations needs recyclerView from bindViews, and
        // the load's UI callback reads city via showCityStations.
        readIntentExtras();
        showTitleBar();
        bindViews();
        loadStations();
        initSearchViews();
    }

    /**
     * 通过页面的上个页面点击的城市找到对应的城市下的站点列表
     */
    private void showCityStations() {
        // With no "city" extra the grid is left unset and only the full list is usable.
        if (JsonUtils.isEmpty(city)) {
            return;
        }
        // Cleared first so a repeated call does not append the same stations twice.
        cityStations.clear();
        for (int i = 0; i < allStations.size(); i++) {
            if (city.equals(allStations.get(i).getCity())) {
                LocalStationBean localStationBean = allStations.get(i);
                cityStations.add(localStationBean);
            }
        }
        //初始化适配器
        LocalStationAdapter localStationAdapter = new LocalStationAdapter(this, cityStations);
        cityGridView = (NoScrollGridView) findViewById(R.id.city_grid_view);
        cityGridView.setAdapter(localStationAdapter);
        //点击修改城市文字外观
        cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-enables every child and then disables the tapped one, so exactly one grid
                // cell shows as selected.
                for (int i = 0; i < cityStations.size(); i++) {
                    cityGridView.getChildAt(i).setEnabled(true);
                }
                view.setEnabled(false);

                // The grid position indexes cityStations directly, with no offset, unlike
                // onItemClick.
                stationName = cityStations.get(position).getStatinName();
                latitude = cityStations.get(position).getLatitude();
                longitude = cityStations.get(position).getLongitude();
                stationCity = cityStations.get(position).getCity();
                stationCode = cityStations.get(position).getStationCode();

                requestStationDetail();
            }
        });
    }

    private void readIntentExtras(){
        // Null when the caller did not pass the extra.
        city = getIntent().getStringExtra("city");
    }


    /**
     * 初始化头部相关的控件
     */
    private void initSearchViews() {
        searchEdit = (EditText) findViewById(R.id.search);
        searchEdit.setHint(getResources().getString(R.string.enter_city_name_query));
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which refilters with an empty string
                // and hides this button.
                searchEdit.getText().clear();;
            }
        });
        addSearchWatcher();
    }

    /**
     *   为搜索框增加监听器，输入城市中文会显示到展示的城市名称
     */
    private void addSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
              // Both the filtering and the clear button's visibility change only while the adapter
              // and its filter exist.
              if (stationAdapter != null && stationAdapter.getFilter() != null) {
                  stationAdapter.getFilter().filter(s.toString());
                  if (s.toString().length() > 0) {
                      clearButton.setVisibility(View.VISIBLE);
                  } else {
                      clearButton.setVisibility(View.INVISIBLE);
                  }
              }
            }
        });
    }

    /**
     * 加载显示所有站点
     */
    private void loadStations(){
        // The dialog is dismissed by the load's UI callback; if the load throws, the catch only
        // prints the stack trace, so the dialog stays up until onDestroy.
        loadingDialog = CommonUtils.showLoadingDialog(this);
        // When the executor is not yet built, it is started on a new thread and the load task
        // runs on that same thread afterwards.
        if (BackgroundExecutor.executor == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BackgroundExecutor.getInstance().start();
                    createLoadStationsTask().run();
                }
            }).start();
        } else {
            BackgroundExecutor.executor.execute(createLoadStationsTask());
        }

        //初始化适配器
        stationAdapter = new StationItemAdapter(this, sortedStations, this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TitleStationItemDecoration(this, sortedStations));
        //如果add两个，那么按照先后顺序，依次渲染。
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(stationAdapter);
    }

    private Runnable createLoadStationsTask() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the whole asset into one string before parsing, joining lines with no
                    // separator.
                    InputStreamReader is = new InputStreamReader(getResources().getAssets()
                            .open("station.txt"));
                    BufferedReader reader = new BufferedReader(is);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();
                    is.close();
                    String result = builder.toString().trim();
                    allStations = new ArrayList<>();
                    // Every element must carry all five keys; getString or getDouble throws
                    // JSONException on a missing key, which ends the whole load in the catch
                    // below.
                    JSONArray JSONArray = new JSONArray(result);
                    for (int i = 0; i < JSONArray.length(); i++) {
                        LocalStationBean localStationBean = new LocalStationBean();
                        JSONObject jsonObject = JSONArray.getJSONObject(i);
                        localStationBean.setStatinName(jsonObject.getString("statinName"));
                        localStationBean.setLatitude(jsonObject.getDouble("latitude"));
                        localStationBean.setLongitude(jsonObject.getDouble("longitude"));
                        localStationBean.setCity(jsonObject.getString("city"));
                        localStationBean.setStationCode(jsonObject.getString("stationCode"));
                        allStations.add(localStationBean);
                    }

                    // Final so the UI-thread runnable can capture it; only that runnable copies it
                    // into sortedStations.
                    final List<LocalStationBean> loaded = new ArrayList<>();
                    if (allStations != null && allStations.size() != 0) {
                        for (LocalStationBean localStationBean : allStations) {
                            // The tag is the pinyin initial of the station's city, not of its
                            // name, and the grouping below matches it against "A" to "Z" and "#".
                            localStationBean.setTag(String.valueOf(PinyinUtils.getPinyinInitial(localStationBean.getCity())));
                            pendingStations.add(localStationBean);
                        }

                        // 按 A-Z、# 的顺序依次取出对应首字母的站点
                        List<LocalStationBean> tmp = new ArrayList<>();
                        // Tags are bucketed by char code: 65..90 map to 'A'..'Z', and 91 stands
                        // for '#', so the '#' group is taken last. Each station lands in exactly
                        // one pass, so the result is grouped by letter with the file order
                        // kept inside each group.
                        int charCode = 65;
                        String selectLetter;
                        // A tag that is none of the 27 letters is never matched, so such a station
                        // stays in pendingStations and is left out of the list. Example: tags C,
                        // A, C, # give A, C, C, #.
                        while (charCode <= 91) {
                            if (charCode < 91) {
                                selectLetter = String.valueOf((char) charCode);
                            } else {
                                selectLetter = String.valueOf('#');
                            }
                            // Matches are gathered in tmp and removed after the scan, since
                            // removing while indexing would shift the list and skip elements.
                            for (int i = 0; i < pendingStations.size(); i++) {
                                if (pendingStations.get(i).getTag().equals(selectLetter)) {
                                    loaded.add(pendingStations.get(i));
                                    tmp.add(pendingStations.get(i));
                                }
                            }
                            for (LocalStationBean localStationBean : tmp) {
                                pendingStations.remove(localStationBean);
                            }
                            tmp.clear();
                            // Stops early once every station is placed instead of scanning the
                            // remaining letters.
                            if (pendingStations.size() == 0) {
                                break;
                            }
                            charCode++;
                        }
                    }

                    // Adapter and view updates must run on the main thread, while parsing and
                    // grouping stay on the background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sortedStations.addAll(loaded);
                            if (stationAdapter!=null){
                                stationAdapter.notifyDataSetChanged();
                            }
                            // The index and scroll listeners are installed only now, because they
                            // search sortedStations.
                            setupIndexAndScroll();
                            //跟新特殊处理外地站点的展示列表
                            showCityStations();
                            if (loadingDialog!=null){
                                loadingDialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 处理站点的滚动和索引的滚动，界面的滚动导致索引的滚动；索引的滚动导致界面的滚动
     */
    private void setupIndexAndScroll() {
        //索引点击监听
        indexView.setOnIndexChangeListener(new IndexView.IndexChangeListener() {
            @Override
            public void onIndexChanged(int index, char word) {
                // Searches for the first station with the tapped letter; a letter with no stations
                // leaves position at -1 and nothing scrolls. Example: tags A, A, B and word 'B'
                // give position 2 and a jump to row 3.
                int position = -1;
                for (int i = 0; i < sortedStations.size(); i++) {
                    if (sortedStations.get(i).getTag().equals(String.valueOf(word))) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    // Scrolls to the station index plus one, matching the one-row offset used in
                    // onItemClick. ignoreNextScroll makes the onScrolled this jump triggers skip
                    // updating indexView, so the two views do not drive each other in a loop.
                    layoutManager.scrollToPositionWithOffset(position + 1, 0);
                    ignoreNextScroll = true;
                }
            }
        });
        //recyclerView连带indexView滚动，key：解决循环滚动的问题
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (ignoreNextScroll) {
                    ignoreNextScroll = false;
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Skips row 0 and the NO_POSITION value of -1, since the check below compares each
                // row with the row before it.
                if (sortedStations.size() > firstVisibleItemPosition && firstVisibleItemPosition > 0) {
                    // The index changes only at a group boundary. Example: tags A, A, B with the
                    // first visible row at 2 compare B against A and set the index to "B".
                    if (!sortedStations.get(firstVisibleItemPosition).getTag().equals(sortedStations.get(firstVisibleItemPosition - 1).getTag())) {
                        indexView.setIndex(sortedStations.get(firstVisibleItemPosition).getTag());
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 绑定所有控件
     */
    private void bindViews() {
        indexView = (IndexView) findViewById(R.id.indexView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        cityTextView = (TextView) findViewById(R.id.city);
        cityTextView.setText(getResources().getString(R.string.dingwei));
        cityTextView.setTextColor(getResources().getColor(R.color.tv_c7_color));
    }

    private void showTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.select_station));
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter position maps to the following element of sortedStations, the same one-row
        // offset used by the index jump. Position n reads element n+1.
        stationName = sortedStations.get(position+1).getStatinName();
        latitude = sortedStations.get(position+1).getLatitude();
        longitude = sortedStations.get(position+1).getLongitude();
        stationCity = sortedStations.get(position+1).getCity();
        stationCode = sortedStations.get(position+1).getStationCode();

        requestStationDetail();
    }

    private void requestStationDetail(){
        Map<String, String> mapReq = new HashMap<>();
        // The station code is the only parameter sent.
        mapReq.put("stationCode", stationCode);

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.execute(ApiUrls.stationInfoUrl, mapReq);
        // Replies are delivered to onResult on this activity.
        httpRequestTask2.setCallback(this);
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> headers) {
        try {
            if (result != null) {
                String resultStr = (String) result.get("result");
                String message = (String) result.get("message");
                // Success requires the "result" value to equal "success". The "model" string is
                // then parsed into a map whose staName, longitude and latitude entries are cast to
                // String.
                if (!JsonUtils.isEmpty(resultStr) && "success".equals(resultStr)) {
                    String model = (String)result.get("model");
                    Map<String, Object> map = JsonUtils.parseJsonToMap(model);
                    returnResult(
                            (String)map.get("staName"),
                            (String)map.get("longitude"),
                            (String)map.get("latitude"));
                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showMessage(this, message);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed cast, is only printed and the activity stays open.
            e.printStackTrace();
        }
    }

    private void returnResult(String staName, String longitude,
                              String latitude) {
        Intent intent = new Intent();
        intent.putExtra("staName", staName);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        // The city comes from the tapped local station, not from the server reply.
        intent.putExtra("city", stationCity);
        // The caller must check for result code 1, not RESULT_OK.
        setResult(1, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here in case the load has not finished. Nulling the field makes the load's UI
        // callback skip its own dismiss.
        if (loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
