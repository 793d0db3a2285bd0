/*
 * Shows a paged list of rent dispatch orders, requested with orderStatus REJECT and customerType
 * PERSON through HttpRequestTask2, with a search box, two three-state sort headers and a
 * source-organ filter. onRefresh and onLoadMore set loadMode and offset, then call
 * requestOrderList, which builds its request parameters from the current keyword, sort and filter
 * fields. onResult reads loadMode to decide whether the returned page replaces or extends
 * orderList. The adapter is then notified. Search terms are kept in SharedPreferences as one
 * comma-separated string and offered as dropdown suggestions under the search field.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.single;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.FromOrganSelectCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.DiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentPaicheAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RentSingleSendBackCarFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    public static String TAG = RentSingleSendingCarFragment.class.getName();

    /**
     * -1 until the first load, 1 while a load-more is running, 2 while a refresh is running;
     * onResult and resetAfterFailedLoad branch on it.
     */
    private int loadMode = -1;
    /**
     * Row offset sent to the server: 0 on refresh, +10 per load-more, and stepped back by 10 when
     * a load-more returns nothing or fails.
     */
    private int offset = 0;
    /**
     * Changed only in place (clear, addAll), never reassigned; this instance is handed to the
     * adapter, which is notified after each change.
     */
    private List<RentPaicheListBean> orderList = new ArrayList<>();
    /**
     * Set in initViews and cleared by the first response handled in onResult, so
     * setUserVisibleHint refreshes only after the views exist and before any result has arrived.
     */
    private boolean readyToRefresh = false;

    private String keyword = "";
    private SharedPreferences historyPreferences;
    private LinearLayout contentLayout;
    private AutoCompleteTextView queryInput;
    private TextView emptyText;
    private TextView networkErrorText;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private View headerView;
    private RentPaicheAdapter adapter;

    private String roleType;
    private String organId;
    private String userId;
    /**
     * An empty sort value means the matching parameter is left out of the request.
     */
    private final String emptySort = "";
    private final String ascSort = "ASC";
    private final String descSort = "DESC";
    private String dateSortOrder = emptySort;
    /**
     * Click counter for the apply-time header; -1 means unsorted, and its value modulo 3 picks the
     * order in updateSortState.
     */
    private int applyTimeClicks = -1;
    private final String emptyTimeSort = "";
    private final String ascTimeSort = "ASC";
    private final String descTimeSort = "DESC";
    private String startTimeSort = emptyTimeSort;
    private int useTimeClicks = -1;
    private TextView filterMoreText;
    private LinearLayout rankApplyTimeLayout;
    private ImageView rankApplyTimeImage;
    private LinearLayout rankUseTimeLayout;
    private ImageView rankUseTimeImage;
    private ArrayList<FromOrganBean> customerOrganList;
    /**
     * Null means no organ filter parameter is sent; replaced by the filter activity's callback.
     */
    private List<FromOrganBean> selectedFromOrgans;
    /**
     * Ensures customerOrganList is parsed from the first successful response only.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dispatching_rent_single_send_back_car, container, false);
        initViews(rootView);
        loadUserInfo();
        // The header is added before the adapter is set; the false flag keeps the header row from
        // being selectable.
        listView.addHeaderView(headerView, null, false);
        // Built after loadUserInfo, because the role, organ and user ids it receives are read
        // there.
        adapter = new RentPaicheAdapter(getActivity(), orderList, null, roleType, organId, userId, false);
        listView.setAdapter(adapter);
        setListeners();

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Starts the first page load as soon as the view is built.
        onRefresh();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before onCreateView; readyToRefresh is still false then, so
        // onRefresh is not reached while refreshLayout is null.
        if (isVisibleToUser && readyToRefresh) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void initViews(View root) {

        // Drop the search field's focus once the soft keyboard is hidden
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                queryInput.clearFocus();
            }
        });

        readyToRefresh = true;
        refreshLayout = (RefreshLayout) root.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3
        );
        listView = (ExtendedListView) root.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) root.findViewById(R.id.empty_view);
        contentLayout = (LinearLayout) root.findViewById(R.id.linearLayout3);
        networkErrorText = (TextView) root.findViewById(R.id.textViewshow2);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        emptyText = (TextView) root.findViewById(R.id.textViewshow);
        queryInput = (AutoCompleteTextView) root.findViewById(R.id.query);
        ImageButton searchClearButton = (ImageButton) root.findViewById(R.id.search_clear);
        Button searchButton = (Button) root.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.VISIBLE);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box (or the text "null") resets the keyword and reloads the
                // unfiltered list; other typing does not search until the search button or a
                // suggestion is used.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        filterMoreText = (TextView) root.findViewById(R.id.filter_more_text_view);
        rankApplyTimeLayout = (LinearLayout) root.findViewById(R.id.rank_apply_time_ll);
        rankApplyTimeImage = (ImageView) root.findViewById(R.id.rank_apply_time_image);
        rankUseTimeLayout = (LinearLayout) root.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage = (ImageView) root.findViewById(R.id.rank_use_time_image);
        filterMoreText.setOnClickListener(this);
        rankApplyTimeLayout.setOnClickListener(this);
        rankUseTimeLayout.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // Missing keys default to empty strings, so the adapter never receives null ids from here.
        SharedPreferences loginInfo = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = loginInfo.getString("role_type", "");
        organId = loginInfo.getString("organid", "");
        userId = loginInfo.getString("id", "");
        // Holds the search history under the key "historykey"; the same key is written in
        // saveSearchHistory.
        historyPreferences = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String strHistroy = historyPreferences.getString("historykey", "");
        setupSearchHistory(strHistroy);
    }

    /**
     * Splitting an empty history string yields one empty entry, so the dropdown is never built
     * from a zero-length array. Only the last 10 stored entries are offered.
     */
    private void setupSearchHistory(String strHistroy) {
        String[] history = strHistroy.split(",");
        ArrayAdapter<String> historyArray = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, history);
        if (history.length > 10) {
            String[] tmp = new String[10];
            // With 13 stored entries, indices 3 to 12 are copied, keeping the last 10.
            System.arraycopy(history, history.length - tmp.length, tmp, 0, tmp.length);
            historyArray = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, tmp);
        }
        queryInput.setAdapter(historyArray);
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // performSearch reads the search field's current text rather than the clicked
                // item.
                performSearch();
            }
        });
    }

    private void performSearch() {
        keyword = queryInput.getText().toString().trim();
        // A blank search shows a message and leaves the current list and keyword untouched.
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        saveSearchHistory();
        // Old rows are cleared and the adapter notified so stale results are not shown while the
        // new request runs.
        if (orderList != null) {
            orderList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /**
     * The history is one comma-terminated string, for example "A1,B2,". A term is written only if
     * "term," is not already present. New terms go at the end, so the 10-entry limit in
     * setupSearchHistory keeps the newest ones.
     */
    private void saveSearchHistory() {
        String strAddNew = queryInput.getText().toString().trim();
        final String key = "historykey";
        String strHistroy = historyPreferences.getString(key, "");
        StringBuilder strBuilder = new StringBuilder(strHistroy);
        if (!TextUtils.isEmpty(strAddNew)) {
            strBuilder.append(strAddNew).append(",");
            // The leading comma lets the first entry match too: with history "A1,B2," and term
            // "A1", ",A1,B2," contains ",A1,", so nothing is written.
            if (!("," + strHistroy).contains("," + strAddNew + ",")) {
                SharedPreferences.Editor editor = historyPreferences.edit();
                editor.putString(key, strBuilder.toString());
                // apply writes the preference asynchronously and does not return a result.
                editor.apply();
            }
        }
    }



    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Tapping the empty or network-error message retries with a full refresh.
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        networkErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    /**
     * Without a network connection, no request is sent and contentLayout is made visible. The
     * running indicator is stopped and a load-more offset step is undone.
     */
    private void requestOrderList() {
        boolean isNetworkAvailable = NetworkUtil2.isNetworkAvailable(getActivity());
        if (!isNetworkAvailable) {
            contentLayout.setVisibility(View.VISIBLE);
            resetAfterFailedLoad();
            return;
        }
        // Hidden again once a network connection is found.
        contentLayout.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("offset", "" + offset);
        params.put("orderStatus", "REJECT");
        params.put("customerType", "PERSON");
        // Keyword and both sorts are sent only when set, so an empty value leaves that criterion
        // to the server's default.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("orderSn", keyword);
        }
        if (!TextUtils.isEmpty(dateSortOrder)) {
            params.put("dateCreatedSort", dateSortOrder);
        }
        if (!TextUtils.isEmpty(startTimeSort)) {
            params.put("startTimeSort", startTimeSort);
        }
        // An empty selection still sends "[]", while a null selection sends no organ parameter at
        // all.
        if (null != selectedFromOrgans) {
            JSONArray fromOrganIdListJson = new JSONArray();
            for (FromOrganBean fromOrganBean : selectedFromOrgans) {
                fromOrganIdListJson.put(fromOrganBean.getFromOrganId());
            }
            params.put("fromOrganIdListJson", fromOrganIdListJson.toString());
        }
        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setRequestMode(2);
        // The response is delivered to onResult of this fragment.
        requestTask.setCallback(this);
        requestTask.execute(ApiUrls.dispatchOrderListV2Url, params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // Clearing the text fires afterTextChanged, which resets the keyword and refreshes.
            queryInput.setText("");
        } else if (id == R.id.search) {
            performSearch();
        } else if (id == R.id.filter_more_text_view) {
            // customerOrganList stays null until the first successful response has been parsed.
            DiaoduOrderFiltrateActivity.start(getActivity(), customerOrganList, (ArrayList<FromOrganBean>) selectedFromOrgans, new FromOrganSelectCallback() {
                @Override
                public void onFromOrgansSelected(List<FromOrganBean> fromOrgans) {
                    selectedFromOrgans = fromOrgans;
                    onRefresh();
                }
            });
        } else if (id == R.id.rank_apply_time_ll) {
            // Only one sort is active at a time. Setting the other counter to -1 puts it in the "no
            // sort" state. From the start (-1), the first click on this header moves it to 0
            // (ascending), then to 1 (none), then to 2 (descending), then to 3, which wraps back
            // to ascending.
            useTimeClicks = -1;
            applyTimeClicks += 1;
            updateSortState();
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            // Mirrors the apply-time branch: the apply-time sort is reset to none and the use-time
            // counter advances.
            applyTimeClicks = -1;
            useTimeClicks += 1;
            updateSortState();
            onRefresh();
        }
    }

    private void updateSortState() {
        // Java's remainder keeps the sign, so -1 % 3 is -1 and falls to default (no sort); a
        // counter of 4 gives 1, also no sort.
        switch (applyTimeClicks % 3) {
            case 0:
                dateSortOrder = ascSort;
                break;
            case 1:
                dateSortOrder = emptySort;
                break;
            case 2:
                dateSortOrder = descSort;
                break;
            default:
                dateSortOrder = emptySort;
        }
        // Same mapping for the use-time counter; only one of the two counters is ever above -1
        // after a header click.
        switch (useTimeClicks % 3) {
            case 0:
                startTimeSort = ascTimeSort;
                break;
            case 1:
                startTimeSort = emptyTimeSort;
                break;
            case 2:
                startTimeSort = descTimeSort;
                break;
            default:
                startTimeSort = emptyTimeSort;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if onCreateView never ran, so the check prevents a crash on destroy.
        if (null != adapter) {
            adapter.dismissDialogs();
        }
    }

    /**
     * Offsets advance in steps of 10, matching the page size assumed in onResult. For
     * example, three load-more calls after a refresh request offsets 10, 20 and 30.
     */
    @Override
    public void onLoadMore() {
        loadMode = 1;
        offset += 10;
        // Shows the load-more indicator; onResult or resetAfterFailedLoad turns it off.
        refreshLayout.setLoading(true);
        requestOrderList();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        // Hides any empty view left from a previous result so the list and spinner are visible
        // during the request.
        showEmptyState(false);
        requestOrderList();
    }

    @Override
    public void onResult(Map<String, Object> responseMap, Map<String, String> params) {
        try {
            // A response arriving after the fragment is detached is ignored, including its
            // indicator and offset handling.
            if (isAdded()) {
                readyToRefresh = false;
                // Success is detected by the result text ending in "success"; any other value
                // takes the error branch with the server's message.
                if (responseMap.get("result").toString().endsWith("success")) {
                    Map<String, Object> orderModel = JsonUtils.jsonToMap(responseMap.get("model").toString());
                    if (firstLoad) {
                        customerOrganList = JsonUtils.fromJson(orderModel.get("customerOrganList").toString(), new TypeToken<ArrayList<FromOrganBean>>() {
                        });
                        firstLoad = false;
                    }
                    List<RentPaicheListBean> tempList = JsonUtils.fromJson(orderModel.get("orderList").toString(), new TypeToken<List<RentPaicheListBean>>() {
                    });
                    // An empty page means different things per mode: for load-more it is past the
                    // end, so the offset step is undone; for refresh there are no orders at all,
                    // so the empty view is shown.
                    if (tempList == null || tempList.size() == 0) {
                        if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                            offset -= 10;
                            showToast(getString(R.string.notdatemore));
                        } else if (loadMode == 2) {
                            orderList.clear();
                            refreshLayout.setRefreshing(false);
                            showEmptyState(true);
                        }
                    } else {
                        if (loadMode == 2) {
                            orderList.clear();
                            orderList.addAll(tempList);
                        } else if (loadMode == 1) {
                            // Appends after existing rows; a page shorter than 10, for example 7
                            // rows, also tells the user there is no more data.
                            orderList.addAll(orderList.size(), tempList);
                            if (tempList.size() < 10) {
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                        if (loadMode == 2) {
                            refreshLayout.setRefreshing(false);
                        } else if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                        }
                    }
                    // Sort icons are updated only after a successful response, so a failed request
                    // keeps the previous icons.
                    adapter.notifyDataSetChanged();
                    updateSortIcons();
                } else {
                    // Server-reported failure: indicators stop and the server's message is shown.
                    resetAfterFailedLoad();
                    showToast(responseMap.get("message").toString());
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing key whose value is null before toString, lands here
            // and is treated like a failed request.
            Log.e(TAG, "postFormComplete: ", e);
            resetAfterFailedLoad();
            showToast(getString(R.string.data_exception));
        }
    }

    /**
     * Stops the running indicator after a failed request. A failed load-more also steps the
     * offset back, so the next attempt asks for the same page again.
     */
    private void resetAfterFailedLoad() {
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            offset -= 10;
        }
        // Called in both modes so the refresh spinner never stays on after a failure.
        refreshLayout.setRefreshing(false);
    }

    private void updateSortIcons() {
        // Switching on a String compares with equals; the final constants are compile-time
        // constants, so they are valid case labels.
        switch (dateSortOrder) {
            case ascSort:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case emptySort:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case descSort:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
        // The case labels reuse the date constants; the time constants hold the same strings, so
        // every state maps to its icon.
        switch (startTimeSort) {
            case ascSort:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case emptySort:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case descSort:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;

        }
    }

    /**
     * Shows either the empty view or the list with its refresh layout, never both.
     */
    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
