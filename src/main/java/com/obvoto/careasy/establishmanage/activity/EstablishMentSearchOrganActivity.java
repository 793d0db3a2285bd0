/*
 * Lets the user search organizations by name within an area and returns the chosen one to the
 * caller. A keyword from the search box, or one passed in as an extra, starts a load: the list is
 * cleared, the refresh spinner is posted, and loadOrgans starts an HttpRequestTask2 that calls
 * back into onResponse. onResponse parses the model's organList into beans, replaces or appends
 * the list depending on loadMode, and rebuilds the adapter under a single non-clickable header.
 * Picking a row or pressing back finishes with result code 10 and the extras organId, organName
 * and searchContent.
 */
package com.obvoto.careasy.establishmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.establishmanage.R;
import com.obvoto.careasy.establishmanage.adapter.SuperviseOrganAdapter;
import com.obvoto.careasy.establishmanage.bean.SuperviseOrganBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EstablishMentSearchOrganActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback {


    private AutoCompleteTextView searchInput;
    private Button searchButton;
    private ImageButton clearButton;
    private View headerView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private Button loadAgainButton;
    private int loadMode = -1; // 用于设置上一次内容刷新传回服务端时的状态，servicyType有四个值：-1初始加载，0下拉刷新，1上拉加载更多，2搜索框刷新
    private List<SuperviseOrganBean> organList;
    private SuperviseOrganAdapter adapter;
    private String organType; // 机构类型
    private String areaId; // 地区代码
    /**
     * Reset to 0 by every new search, refresh or reload.
     */
    private int pageIndex = 0; // 传回服务端的页对象索引
    /**
     * Set true only when onResponse throws, and cleared at the start of each response.
     */
    private boolean loadFailed = false; // 所要加载的信息是否加载失败
    /**
     * organId and organName stay null until a row is clicked, so pressing back without a choice
     * returns null for both.
     */
    private String organId;
    private String organName;
    /**
     * Filled from the launching intent, and overwritten with the box text when a row is clicked.
     */
    private String searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.establishmanage_car_easy_establishment_searchorgan);
        initTitle();
        readIntentExtras();
        initViews();
        initListeners();
    }

    @Override
    public void onBackPressed() {
        // Returns the same result code and keys as a row click, so the caller gets the previous
        // values when nothing was chosen.
        Intent intent = new Intent();
        intent.putExtra("organId",organId);
        intent.putExtra("organName",organName);
        intent.putExtra("searchContent",searchContent);
        setResult(10,intent);
        finish();
    }

    private void initTitle(){
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.establishmanage_searchorgan));
    }

    // 启动方法
    private void readIntentExtras() {
        Intent intent = getIntent();
        organType = intent.getStringExtra("organ_type");
        areaId = intent.getStringExtra("areaId");
        searchContent = intent.getStringExtra("searchContent");
    }

    private void initViews() {
        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) findViewById(R.id.elv_check);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        loadAgainButton = (Button) findViewById(R.id.loadagainnet);
        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        // Inflated without a parent and added to the list once results exist, which shifts every
        // data row down by one position.
        headerView = getLayoutInflater().inflate(R.layout.header, null);
        searchInput.setHint(R.string.establishmanage_alerthint);
        searchButton = (Button) findViewById(R.id.search);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box holds text.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Subtracts one because the header occupies position 0; position 1 maps to
                // organList index 0.
                organId = organList.get(position-1).getData();
                organName = organList.get(position-1).getValue();
                // Passed back under the same key readIntentExtras reads, so a caller that forwards
                // it relaunches with the box pre-filled.
                searchContent = searchInput.getText().toString();
                intent.putExtra("organId",organId);
                intent.putExtra("organName",organName);
                intent.putExtra("searchContent",searchContent);
                setResult(10,intent);
                finish();
            }
        });
        // A literal "null" string is treated like an empty extra, so the box is never filled with
        // that word.
        if (!TextUtils.isEmpty(searchContent) && !"null".equals(searchContent)) {
            searchInput.setText(searchContent);
        } else {
            searchInput.setText("");
        }
    }

    private void initListeners() {

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setLoading(false);
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });

        // When a keyword arrived with the intent, a search runs right away without the user
        // pressing search.
        if (!TextUtils.isEmpty(searchContent) && !"null".equals(searchContent)) {
            searchOrgan(searchContent);
        }
    }

    /**
     * 再次刷新数据
     */
    private void reload() {
        Log.i("UseCarWaitVerFragment", "loadAgain: ");
        // Error and empty views both reload with the box text, so a retry repeats the last query.
        loadMode = 2;
        if (organList != null) {
            organList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        pageIndex = 0;
        // Posting queues the spinner start on the UI thread, while loadOrgans runs immediately;
        // the offline branch's stop is queued after this start.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        loadOrgans(searchInput.getText().toString());
    }

    private void loadOrgans(String key){
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // With false this hides the empty view and shows the list and refresh layout before
            // the request goes out.
            setLoadingState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>();
            // organType, parentId and type are fixed values; only areaId from the intent and the
            // name keyword vary.
            params.put("organType", "");
            params.put("areaId", areaId);
            params.put("parentId",  "11");
            params.put("type",  "organ");
            params.put("name",  key);

            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestType(2);
            // The response arrives through onResponse on this activity.
            task.setCallback(this);
            task.execute(ApiUrls.organOrCarSearchBackupUrl,params);
        } else {
            // Without a network the error layout is shown and the spinner set by the caller is
            // stopped through the UI queue, after any pending start.
            networkErrorLayout.setVisibility(View.VISIBLE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void searchOrgan(final String keyword) {
        loadMode = 2;
        if (organList != null) {
            organList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        pageIndex = 0;
        // Unlike reload, both the spinner start and the load run inside the posted task, so
        // nothing is sent before the layout can show the spinner.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadOrgans(keyword);
            }
        }));
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        if (organList != null) {
            organList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageIndex = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadOrgans(searchInput.getText().toString());
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            onRefresh();
        } else if (id == R.id.search_clear) {
            // Emptying the box first makes the following refresh load with an empty name.
            searchInput.setText("");
            onRefresh();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Map<String, Object> result, Map<String, String> headers) {
        try {
            Map<String, Object> modelMap;
            loadFailed = false;
            // If the result has no model entry, calling toString on null throws and lands in the
            // catch below as a system error.
            modelMap = JsonUtils.jsonToMap(result.get("model").toString());
            Log.d("lyyo", "modelMap: " + modelMap);
            if (modelMap == null) {
                modelMap = new HashMap<>();
                // A missing model map is replaced by one whose organList is an empty string.
                modelMap.put("organList", "");
            }
            List<SuperviseOrganBean> fetchItems = JsonUtils.fromJson(modelMap.get("organList").toString(), new TypeToken<List<SuperviseOrganBean>>() {});

            // An empty page stops both spinners; loadMode 1 shows a no-more-data toast and
            // loadMode 2 shows the empty view.
            if (fetchItems == null || fetchItems.size() == 0) {
                if (loadMode == 1 || loadMode == 2) {
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                    if(loadMode == 1){
                        showToast(getString(R.string.notdatemore));
                    }
                    if(loadMode == 2){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadMode == 0 || loadMode == 2) {
                    // Modes 0 and 2 replace the whole list with the new page.
                    organList = fetchItems;
                } else if (loadMode == 1) {
                    // 上拉加载更多时
                    if (organList != null) {
                        organList.addAll(organList.size(), fetchItems);
                        // A page shorter than 10 is taken as the last one; a page of 7 stops
                        // further loading and shows the toast.
                        if (fetchItems.size() < 10) {
                            refreshLayout.setLoading(false);
                            showToast(getString(R.string.notdatemore));
                        }
                    }

                }
                if (organList != null && organList.size() != 0) {
                    // The header count check keeps repeated responses from stacking several
                    // headers.
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(headerView, null, false);
                    }
                    // A new adapter is created on every non-empty response instead of updating the
                    // old one.
                    adapter = new SuperviseOrganAdapter(this, organList);
                    listView.setAdapter(adapter);

                }

                if (loadMode == 0 || loadMode == 2) {
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                } else if (loadMode == 1) {
                    refreshLayout.setLoading(false);
                    adapter.notifyDataSetChanged();
                    // Moves the list to where the new rows begin; with 20 rows after appending 10,
                    // it selects position 10.
                    listView.setSelection(organList.size() - fetchItems.size());
                }
            }
        } catch (Exception e) {
            // Any parsing or UI failure stops the spinner and shows a generic error toast; the
            // list keeps its previous contents.
            loadFailed = true;
            refreshLayout.setRefreshing(false);
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
        if (organList != null) {
            Log.e("UseCarWaitVerFragment", "postFormComplete tempItems.size(): " + organList.size());
        }
    }

    private void setLoadingState(boolean isLoadSuccess) {
        // true shows the empty view and hides the list and refresh layout; false does the reverse.
        emptyView.setVisibility(isLoadSuccess ? View.VISIBLE : View.GONE);
        listView.setVisibility(isLoadSuccess ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isLoadSuccess ? View.GONE : View.VISIBLE);
    }

}
