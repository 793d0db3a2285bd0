/*
 * Shows a paged list of an organ's personnel, filtered by duty level and by a name keyword, with
 * pull-to-refresh, load-more and a saved search history. onRefresh and onLoad set refreshMode and
 * currentPage before calling loadData. The request callback then passes parsed rows to
 * handleResult or calls finishFailedRequest. Both read refreshMode to decide whether to replace or
 * append rows and which spinner to stop. Searches are kept in shared preferences as one
 * comma-separated string that also feeds the search field's dropdown. The title bar's right text
 * opens GongFangUnitAllSearchActivity to pick a duty level, and its result reloads the list from
 * page 1.
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.YardUnitListAdapter;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.beans.UnitPersonMsgListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongFangUnitPersonMsgListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private ExtendedListView listView;
    private SharedPreferences prefs;
    private Context context;
    private AutoCompleteTextView searchView;
    private AutoCompleteTextView searchInput;
    private RefreshLayout refreshLayout;
    private ImageButton clearButton;
    private String keyword;
    /**
     * Rows shown by the adapter. The list is cleared and refilled in place, never replaced, so the
     * adapter built once in setupAdapter keeps seeing the current rows.
     */
    private List<UnitPersonMsgListBean.DataBean> dataList = new ArrayList<>();
    /**
     * Last page parsed from the server, before it is merged into dataList.
     */
    private List<UnitPersonMsgListBean.DataBean> fetchedList;
    private LinearLayout emptyView;
    private YardUnitListAdapter personAdapter;

    /**
     * Sent to the server as "currentPage". Refresh resets it to 1, and load-more moves it to the
     * next page.
     */
    private int currentPage = 1;
    /**
     * Rows asked for per request. A page shorter than this is taken as the last one.
     */
    private int pageSize = 10;
    /**
     * These default to empty, but readIntent and onActivityResult overwrite them with
     * getStringExtra, which gives null when an extra is absent.
     */
    private String dutiesLevelId = "";
    private String organId = "";

    // 1: load more, 2: refresh
    private int refreshMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_unit_person_msg_list_activity);

        // readIntent runs before initHistory because initHistory starts the first request, which
        // must carry the intent's organ and duty level. setupAdapter runs last, and handleResult
        // only notifies the adapter when it is non-null.
        setupTitleBar();
        initViews();
        readIntent();
        initHistory();
        setupRefresh();
        setupAdapter();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            organId = intent.getStringExtra("organId");
            dutiesLevelId = intent.getStringExtra("selectedDutyId");
        }
    }

    private void setupTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.gongfang_unit_person_msg_title));
        TextView rightTitle = actionBarTitleHelper.getRightTitleView();
        rightTitle.setText(getResources().getString(R.string.gongfang_service_house_search_title));
        rightTitle.setOnClickListener(this);
    }

    private void initViews() {
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "\u952e\u76d8\u663e\u793a \u9ad8\u5ea6" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "\u952e\u76d8\u9690\u85cf \u9ad8\u5ea6" + height);
                searchView.clearFocus();
            }
        });

        searchView = (AutoCompleteTextView) findViewById(R.id.query);
        searchView.setHint(R.string.gongfang_unit_person_msg_search_hint);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        Button doSearch = (Button) findViewById(R.id.search);

        clearButton.setOnClickListener(this);
        doSearch.setOnClickListener(this);

        doSearch.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden. Searches start from the keyboard's search action or from a
        // history pick.
        doSearch.setVisibility(View.GONE);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field, by typing or through the clear button, drops the keyword and
                // reloads the unfiltered list from page 1.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Other actions return false, so default
                // handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        // Looks up the same R.id.query view that searchView already refers to.
        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        listView = (ExtendedListView) findViewById(R.id.gongfang_unit_person_list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
    }

    private void initHistory() {
        context = this;
        // context is set here, before onRefresh below, because loadData passes it to
        // ProgressRequest.
        prefs = getSharedPreferences("key_search_history.xml", MODE_PRIVATE);

        setupHistoryDropdown(prefs.getString("historykey", ""));
        onRefresh();
    }

    private void setupHistoryDropdown(String historyKey) {
        // Comma-separated history. Only the last 10 entries are shown, e.g. 13 stored gives
        // entries 3 to 12. An empty preference gives one empty entry.
        String[] historyArrays = historyKey.split(",");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, historyArrays);
        if (historyArrays.length > 10) {
            String[] fArrays = new String[10];
            System.arraycopy(historyArrays, historyArrays.length - 10, fArrays, 0, 10);
            arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, fArrays);
        }
        searchView.setAdapter(arrayAdapter);
        // Picking a history entry puts it in the field and runs doSearch with that text.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();
            }
        });
    }

    private void setupAdapter() {
        personAdapter = new YardUnitListAdapter(this, dataList, R.layout.gongfang_unit_person_msg_list_adapter,"unitpersonmsg");
        listView.setAdapter(personAdapter);
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    private void doSearch() {
        // A blank query still sets keyword to empty and then only shows a message. The page and
        // list are left as they are.
        keyword = searchView.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // The list is emptied and the adapter notified before the new request, so old rows are
        // gone while the search loads. onRefresh resets currentPage to 1 as well.
        currentPage = 1;
        saveSearchHistory();
        if (dataList != null) {
            dataList.clear();
        }
        if (personAdapter != null) {
            personAdapter.notifyDataSetChanged();
            personAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    private void saveSearchHistory() {
        String text = searchView.getText().toString().trim();
        String longhistory = prefs.getString("historykey", "");
        // New entries are appended with a trailing comma, so the stored string keeps the form
        // "a,b,". String.split then yields no empty last element.
        StringBuilder stringBuilder = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            stringBuilder.append(text + ",");
            // Prefixing a comma makes each stored entry match only whole. With "a,b," stored, "b"
            // gives ",b," and nothing is saved, while "c" saves "a,b,c,".
            if (("," + longhistory).contains("," + text + ",")) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("historykey", stringBuilder.toString());
            editor.apply();
        }
    }

    private void loadData() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> params = new HashMap<>();
            // Paging values are sent as strings. realName carries the keyword, which stays null
            // until the field is first emptied or a search runs.
            params.put("currentPage", currentPage + "");
            params.put("pageSize", pageSize + "");
            params.put("useOrganId", organId);
            params.put("dutiesLevelId", dutiesLevelId);
            params.put("realName", keyword);
            params.put("isNeedInterceptUrl", "YES");
            new ProgressRequest(context, GongFangApi.organUserListUrl,
                    params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String requestResult = (String) result.get("result");
                        if (requestResult != null) {
                            if (!"success".equals(requestResult)) {
                                showToast(result.get("message").toString());
                                finishFailedRequest();
                                return;
                            }
                        }
                        // The data entry is itself a JSON object whose own data entry holds the
                        // rows. A null map counts as a failure.
                        Map<String, Object> map = JsonUtils.jsonToMap((String) result.get("data"));
                        if (map != null) {
                            String dataTemp = map.get("data").toString();

                            TypeToken<List<UnitPersonMsgListBean.DataBean>> token = new TypeToken<List<UnitPersonMsgListBean.DataBean>>() {
                            };
                            List<UnitPersonMsgListBean.DataBean> temp = JsonUtils.fromJson(dataTemp, token);
                            fetchedList = temp;
                            GongFangUnitPersonMsgListActivity.this.handleResult(fetchedList);
                        } else {
                            finishFailedRequest();
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.system_error));
                        finishFailedRequest();
                    }
                }
            });
        } else {
            // Without a network the request is skipped, but the spinner is still stopped and a
            // load-more page step is undone.
            finishFailedRequest();
        }
    }

    private void finishFailedRequest() {
        // Undoes what onLoad or onRefresh started. A failed load-more steps currentPage back, for
        // example 3 back to 2, so the next attempt asks for the same page. A failed refresh only
        // stops the spinner and keeps the rows already shown.
        if (refreshMode == 1) {
            refreshLayout.setLoading(false);
            currentPage -= 1;
        } else if (refreshMode == 2) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void handleResult(List<UnitPersonMsgListBean.DataBean> fetchedList) {
        if (fetchedList == null || fetchedList.size() == 0) {
            if (refreshMode == 1) {
                refreshLayout.setLoading(false);
                // Undoes the page step made in onLoad. For example, 2 goes back to 1.
                currentPage -= 1;
                showToast(getString(R.string.notdatemore));
            } else if (refreshMode == 2) {
                // An empty refresh clears the rows and swaps the list for the empty view.
                dataList.clear();
                refreshLayout.setRefreshing(false);
                setLoadingState(true);
            }
        } else {
            if (refreshMode == 2) {
                //下拉刷新 添加数据 刷新列表
                dataList.clear();
                dataList.addAll(fetchedList);
            } else if (refreshMode == 1) {
                //上拉加载 添加数据 刷新列表
                dataList.addAll(dataList.size(), fetchedList);
                // A short page marks the end. With pageSize 10, a page of 7 rows is appended, the
                // end-of-data message is shown, and currentPage stays on that page.
                if (fetchedList.size() < pageSize) {
                    //数据全部加载完毕
                    showToast(getString(R.string.notdatemore));
                }
            }
            if (refreshMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (refreshMode == 1) {
                refreshLayout.setLoading(false);
            }
        }
        if (personAdapter != null) {
            personAdapter.notifyDataSetChanged();
        }
    }

    private void setLoadingState(boolean visible) {
        // true shows the empty view and hides both the list and the refresh layout.
        // Pull-to-refresh is then not available until a search, a clear or a filter result calls
        // onRefresh, which passes false.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the duty-level picker in "PERSON" mode. Request code 1000 is matched again in
        // onActivityResult.
        if (R.id.acitionbar_right_title == id) {
            Intent intent = new Intent(this, GongFangUnitAllSearchActivity.class);
            intent.putExtra("SearchFrom", "PERSON");
            startActivityForResult(intent, 1000);
        } else if (R.id.search_clear == id) {
            // Emptying the text fires afterTextChanged, which clears the keyword and refreshes.
            searchView.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // These values are taken directly as the new filter, and the list is then reloaded
            // from page 1.
            organId = data.getStringExtra("organId");
            dutiesLevelId = data.getStringExtra("selectedDutyId");
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The list is shown again before loading, in case an earlier empty refresh had swapped in
        // the empty view. refreshMode is set before loadData because the callback reads it.
        setLoadingState(false);
        refreshMode = 2;
        currentPage = 1;
        refreshLayout.setRefreshing(true);
        loadData();

    }

    @Override
    public void onLoad() {
        refreshMode = 1;
        // Each load asks for the next page. For example, starting from 1, the next page sent is 2.
        currentPage += 1;
        // The load-more indicator is cleared again in handleResult or finishFailedRequest.
        refreshLayout.setLoading(true);
        loadData();
    }
}
