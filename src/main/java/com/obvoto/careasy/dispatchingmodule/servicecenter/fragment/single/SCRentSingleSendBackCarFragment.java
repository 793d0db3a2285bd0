/*
 * Shows a paged, pull-to-refresh list of REJECT dispatch orders for PERSON customers, with an
 * order-number search, a from-organ filter and two three-state sort toggles. Search, clearing the
 * field, a filter result, a sort click, retry and becoming visible all end in onRefresh, which
 * resets offset to 0; onLoadMore moves offset on by 10. Both call loadOrders, which builds the
 * request from the shared fields searchKey, dateCreatedSort, startTimeSort and selectedFromOrgans.
 * onRequestComplete uses loadMode to replace or append orderList, then refreshes the adapter and
 * the sort arrows. On failure the active indicator is stopped and a load-more step is undone.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.single;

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
import com.obvoto.careasy.dispatchingmodule.servicecenter.FromOrganListCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCDiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.RentDiaoduAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The fragment is its own listener for clicks, swipe refresh, load-more and HTTP results, so each
 * of those events lands in a method of this class.
 */
public class SCRentSingleSendBackCarFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    public static String logTag = SCRentSingleSendingCarFragment.class.getName();
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private LinearLayout rankApplyTimeLayout;
    private ImageView rankApplyTimeImage;
    private LinearLayout rankUseTimeLayout;
    private ImageView rankUseTimeImage;
    private TextView retryTextView, reloadTextView;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;

    private RentDiaoduAdapter adapter;
    private AutoCompleteTextView queryEditText;
    private SharedPreferences historyPreference;

    private String userId;
    private String roleType;
    private String organId;
    private String searchKey = "";

    private TextView filterMoreTextView;
    private ArrayList<SCFromOrganBean> customerOrganList;
    private List<SCFromOrganBean> selectedFromOrgans;

    private View headerView;

    /**
     * Set to 2 by onRefresh and 1 by onLoadMore before each request; the response handler and
     * stopLoadingIndicator read it to know which indicator to stop and whether to replace or
     * append.
     */
    private int loadMode = -1;
    /**
     * Always a multiple of 10 while pages are 10 long: 0 on refresh, then 10, 20, and so on, with
     * failed load-more steps taken back.
     */
    private int offset = 0;
    /**
     * Lets setUserVisibleHint refresh only once the views exist. It is set in initViews and
     * cleared by the first response that arrives while attached.
     */
    private boolean viewReady = false;
    /**
     * The list handed to the adapter; responses change it in place and then call
     * notifyDataSetChanged.
     */
    private List<RentPaicheListBean> orderList = new ArrayList<>();

    /**
     * An empty sort string means loadOrders sends no sort parameter for that column.
     */
    private final String noSortDate = "";
    private final String ascDate = "ASC";
    private final String descDate = "DESC";
    private String dateCreatedSort = noSortDate;
    /**
     * -1 means this column is unsorted; each click on it adds one, and a click on the other column
     * resets it to -1.
     */
    private int applyTimeClickCount = -1;

    private final String noSortStart = "";
    private final String ascStart = "ASC";
    private final String descStart = "DESC";
    private String startTimeSort = noSortStart;
    private int useTimeClickCount = -1;

    /**
     * Makes only the first successful response read customerOrganList, which the filter screen
     * needs.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_rent_single_send_back_car, container, false);
        // initViews must run first because loadPreferences fills the suggestion adapter of
        // queryEditText, and loadPreferences must run before the adapter is built because it
        // supplies roleType, organId and userId.
        initViews(view);
        loadPreferences();

        // The header row is added as not selectable.
        listView.addHeaderView(headerView, null, false);
        adapter = new RentDiaoduAdapter(getActivity(), orderList, null, roleType, organId, userId, false);
        listView.setAdapter(adapter);

        setListeners();

        ViewGroup group = (ViewGroup) view.getParent();
        if (null != group) {
            group.removeAllViewsInLayout();
        }

        // Initial load of the first page.
        onRefresh();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onCreateView has run, viewReady is false, so no request is made while listView
        // and refreshLayout are still null.
        if (isVisibleToUser && viewReady) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int sizeDiff) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + sizeDiff);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                // Hiding the keyboard drops focus from the search field.
                queryEditText.clearFocus();
            }
        });

        viewReady = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadTextView = (TextView) view.findViewById(R.id.textViewshow2);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        retryTextView = (TextView) view.findViewById(R.id.textViewshow);

        queryEditText = (AutoCompleteTextView) view.findViewById(R.id.query);

        ImageButton button = (ImageButton) view.findViewById(R.id.search_clear);
        Button button1 = (Button) view.findViewById(R.id.search);
        button.setOnClickListener(this);
        button1.setOnClickListener(this);
        button1.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        button1.setVisibility(View.VISIBLE);

        queryEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Clearing the field, including through the clear button's setText(""), drops the
                // search term and reloads the full list; the literal text "null" is treated the
                // same way.
                if (TextUtils.isEmpty(text) || "null".equals(text)) {
                    searchKey = "";
                    onRefresh();
                }
            }
        });

        filterMoreTextView = (TextView) view.findViewById(R.id.filter_more_text_view);
        rankApplyTimeLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        rankApplyTimeImage = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        rankUseTimeLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage = (ImageView) view.findViewById(R.id.rank_use_time_image);

        filterMoreTextView.setOnClickListener(this);
        rankApplyTimeLayout.setOnClickListener(this);
        rankUseTimeLayout.setOnClickListener(this);
    }

    private void loadPreferences() {
        final SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = preferences.getString("role_type", "");
        organId = preferences.getString("organid", "");
        userId = preferences.getString("id", "");
        // Search history is kept as one comma-joined string under "historykey".
        historyPreference = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String searchHistory = historyPreference.getString("historykey", "");
        setupSearchHistory(searchHistory);
    }

    private void setupSearchHistory(String searchHistory) {
        // Saved history always ends with a comma, and split drops the trailing empty piece, so
        // "a,b," gives two items.
        String[] items = searchHistory.split(",");
        // 取最近10条数据
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, items);
        // At most the last 10 history entries, in the order they were saved, are offered as
        // suggestions.
        if (items.length > 10) {
            String[] firstItems = new String[10];
            // Example: with 13 items, items 3 to 12 are copied, keeping the newest 10 in saved
            // order.
            System.arraycopy(items, items.length - 10, firstItems, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, firstItems);
        }
        queryEditText.setAdapter(adapter);
        queryEditText.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Picking a suggestion fills the field first, so search reads the chosen
                        // term.
                        search();
                    }
                });
    }

    private void search() {
        // searchKey is overwritten even when the check below fails, so an empty search leaves it
        // empty.
        searchKey = queryEditText.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // A new search restarts paging and empties the shown list before reloading.
        offset = 0;
        saveSearchHistory();
        if (null != orderList) {
            orderList.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    private void saveSearchHistory() {
        String text = queryEditText.getText().toString().trim();
        String longhistory = historyPreference.getString("historykey", "");
        StringBuilder sb = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            // sb always gets the new term, but it is only written back when the check below
            // passes. The stored string is never shortened; only the suggestion list shows just
            // the last 10.
            sb.append(text + ",");
            // A term is only stored if it is not already a whole entry. A term that is the tail of
            // an earlier one, such as "23" after "123", is still stored.
            if (!("," + longhistory).contains("," + text + ",")) {
                SharedPreferences.Editor ed = historyPreference.edit();
                ed.putString("historykey", sb.toString());
                ed.apply();
            }
        }
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Both retry texts start a fresh refresh from offset 0.
        retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        reloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    private void loadOrders() {

        // With no network the request is not sent at all; the error layout is shown and the
        // indicator stopped instead.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            // Status REJECT and customer type PERSON are fixed; only paging, search, sorts and the
            // organ filter vary.
            params.put("orderStatus", "REJECT");
            params.put("customerType", "PERSON");
            if (!TextUtils.isEmpty(searchKey)) {
                params.put("orderSn", searchKey);
            }
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }
            if (!TextUtils.isEmpty(startTimeSort)) {
                params.put("startTimeSort", startTimeSort);
            }

            // Once a filter has been chosen the id list is sent even when empty, as "[]"; while it
            // is null no filter parameter is sent.
            if (selectedFromOrgans != null) {
                JSONArray fromOrganListJSON = new JSONArray();
                for (SCFromOrganBean fromOrgan : selectedFromOrgans) {
                    fromOrganListJSON.put(fromOrgan.getFromOrganId());
                }
                params.put("fromOrganIdListJson", fromOrganListJSON.toString());
            }

            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(2);
            task.setCallback(this);
            task.execute(ApiUrls.dispatchOrderListV2Url, params);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopLoadingIndicator();
        }
    }

    /** Stops the indicator of the current load; a failed load-more steps the offset back. */
    private void stopLoadingIndicator() {
        // Example: a load-more from offset 20 sets offset to 30; if it fails, this returns offset
        // to 20, so the next attempt asks for the same page.
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            offset -= 10;
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_clear) {
            queryEditText.setText("");

        } else if (id == R.id.search) {
            search();

        } else if (id == R.id.filter_more_text_view) {
            // The filter screen gets the organ list from the first response, which is null before
            // any successful load, and the current selection; its callback replaces the selection
            // and reloads from offset 0.
            SCDiaoduOrderFiltrateActivity.launch(getActivity(), customerOrganList, (ArrayList<SCFromOrganBean>) selectedFromOrgans, new FromOrganListCallback() {
                @Override
                public void onFromOrganListLoaded(List<SCFromOrganBean> fromOrganList) {
                    selectedFromOrgans = fromOrganList;
                    onRefresh();
                }
            });

        } else if (id == R.id.rank_apply_time_ll) {
            // Choosing one sort column resets the other to unsorted, so at most one sort is sent
            // at a time.
            useTimeClickCount = -1;
            applyTimeClickCount++;
            updateSortStates();
            onRefresh();

        } else if (id == R.id.rank_use_time_ll) {
            applyTimeClickCount = -1;
            useTimeClickCount++;
            updateSortStates();
            onRefresh();

        }
    }

    private void updateSortStates() {
        // Trace for one column: first click 0 gives ASC, second 1 gives no sort, third 2 gives
        // DESC, fourth 3 % 3 = 0 gives ASC again. A count of -1 gives -1 % 3 = -1 in Java, which
        // falls to default and means no sort.
        switch (applyTimeClickCount % 3) {
            case 0:
                dateCreatedSort = ascDate;
                break;
            case 1:
                dateCreatedSort = noSortDate;
                break;
            case 2:
                dateCreatedSort = descDate;
                break;
            default:
                dateCreatedSort = noSortDate;
                break;
        }

        switch (useTimeClickCount % 3) {
            case 0:
                startTimeSort = ascStart;
                break;
            case 1:
                startTimeSort = noSortStart;
                break;
            case 2:
                startTimeSort = descStart;
                break;
            default:
                startTimeSort = noSortStart;
                break;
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
        if (null != adapter) {
            // The adapter is asked to close any dialogs it opened before the fragment is
            // destroyed.
            adapter.dismissDialogs();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // Pages are 10 orders long, so the next page starts 10 further on.
        offset += 10;
        refreshLayout.setLoading(true);
        loadOrders();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        // Hides any earlier empty state so the list and refresh layout are visible while loading.
        showEmptyState(false);
        loadOrders();
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> response) {
        try {
            // Responses that arrive after the fragment has been detached are ignored.
            if (isAdded()) {
                // After this, becoming visible again no longer triggers a refresh by itself.
                viewReady = false;
                // The result must end with "success"; an empty result does not pass.
                if (result.get("result").toString().endsWith("success")) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result.get("model").toString());

                    // The organ list is read only once, so later responses need not carry it.
                    if (firstLoad) {
                        customerOrganList = JsonUtils.fromJson(map.get("customerOrganList").toString(),
                                new TypeToken<ArrayList<SCFromOrganBean>>() {
                                });
                        firstLoad = false;
                    }

                    List<RentPaicheListBean> tmp = JsonUtils.fromJson(map.get("orderList").toString(),
                            new TypeToken<List<RentPaicheListBean>>() {
                            });

                    // An empty page means different things per mode: in load-more the offset step
                    // is undone and a no-more-data toast shown; in refresh the list is cleared and
                    // the empty view shown.
                    if (tmp == null || tmp.size() == 0) {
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
                            orderList.addAll(tmp);
                        } else if (loadMode == 1) {
                            // Load-more appends the new page after the orders already shown.
                            orderList.addAll(orderList.size(), tmp);
                            // A page shorter than 10 is taken to be the last one, so the user is
                            // told there is no more data.
                            if (tmp.size() < 10) {
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                        if (loadMode == 2) {
                            refreshLayout.setRefreshing(false);
                        } else if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                        }
                    }
                    // Runs for empty and non-empty pages alike, so a cleared list is shown at
                    // once.
                    adapter.notifyDataSetChanged();

                    // Arrows are updated only here, after a successful response, so they match the
                    // sort of the shown data rather than a click whose request failed.
                    updateSortIcons();
                } else {
                    // A non-success result stops the indicator and shows the server's message.
                    stopLoadingIndicator();
                    showToast(result.get("message").toString());
                }
            }
        } catch (Exception e) {
            // A missing key or bad JSON in the result throws here; orderList and the adapter keep
            // their previous content.
            Log.e(logTag, "postFormComplete: ", e);
            // The indicator of the current mode is stopped here; during load-more the offset is
            // also rolled back.
            stopLoadingIndicator();
            showToast(getString(R.string.data_exception));
        }
    }

    private void updateSortIcons() {
        int applyRes;
        // Both sort strings hold only "", "ASC" or "DESC"; any other value shows the neutral
        // arrow.
        switch (dateCreatedSort) {
            case ascDate:
                applyRes = R.mipmap.car_easy_sx_conbo_icon_up;
                break;
            case descDate:
                applyRes = R.mipmap.car_easy_sx_conbo_icon_down;
                break;
            case noSortDate:
                applyRes = R.mipmap.car_easy_sx_conbo_icon_normal;
                break;
            default:
                applyRes = R.mipmap.car_easy_sx_conbo_icon_normal;
                break;
        }
        rankApplyTimeImage.setImageResource(applyRes);

        int useRes;
        switch (startTimeSort) {
            case ascStart:
                useRes = R.mipmap.car_easy_sx_conbo_icon_up;
                break;
            case descStart:
                useRes = R.mipmap.car_easy_sx_conbo_icon_down;
                break;
            case noSortStart:
                useRes = R.mipmap.car_easy_sx_conbo_icon_normal;
                break;
            default:
                useRes = R.mipmap.car_easy_sx_conbo_icon_normal;
                break;
        }
        rankUseTimeImage.setImageResource(useRes);
    }

    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        // The refresh layout is hidden along with the list, so the empty view stays until a new
        // refresh calls this with false.
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

}
