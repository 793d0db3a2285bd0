/*
 * Shows a paged list of orders with status DISPACHED for customers of type PERSON, and lets the
 * user search by order number, sort by apply time or use time, and filter by source organ. Every
 * reload goes through onRefresh or onLoadMore. These set requestMode and pageOffset before
 * requestOrders posts the query. HttpRequestTask2 then calls onResult, which reads requestMode to
 * decide whether to replace or append to orderList, the list the adapter displays. Search text,
 * sort strings and the selected organs are fields that requestOrders reads, so each control
 * changes a field and then calls onRefresh.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.single;

import android.app.Dialog;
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchCache;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.FromOrganListCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCDiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SimpleCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.RentPaicheAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SCRentSingleSentCarFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Read from the user_info_car preferences in loadUserPrefs and handed to the adapter when it
     * is built.
     */
    private String roleType, organId, userId;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout contentLayout;
    private TextView emptyHintView;
    private TextView refreshHintView;
    private View headerView;
    private AutoCompleteTextView searchEdit;
    /**
     * Holds the search history under "historykey" as keywords each followed by a comma, for
     * example "A1,B2,".
     */
    private SharedPreferences searchHistoryPrefs;
    private RentPaicheAdapter adapter;
    private Dialog loadingDialog;

    /**
     * Filled only from the first successful response, so it is null until then; it is passed to
     * the filter screen as it stands.
     */
    private ArrayList<SCFromOrganBean> customerOrganList;
    /**
     * Organs chosen on the filter screen. Null sends no fromOrganIdListJson parameter, while an
     * empty list sends "[]".
     */
    private List<SCFromOrganBean> selectedOrganList;
    /**
     * Values sent as sort parameters; NONE_SORT makes requestOrders leave the parameter out.
     */
    private final String NONE_SORT = "";
    private final String ASC_SORT = "ASC";
    private final String DESC_SORT = "DESC";

    /**
     * Compared against the sort strings in updateSortIcons; they hold the same text as the sort
     * values above.
     */
    private final String NONE_SORT_STATE = "";
    private final String ASC_SORT_STATE = "ASC";
    private final String DESC_SORT_STATE = "DESC";
    /**
     * 1 means load more, 2 means refresh and -1 means no request yet. onResult and stopLoading
     * branch on it, so it must be set before requestOrders runs.
     */
    private int requestMode = -1;
    /**
     * Start of the requested page, sent as "offset"; it moves in steps of 10.
     */
    private int pageOffset = 0;
    /**
     * The same instance the adapter holds. It is only cleared and added to, never replaced, so
     * notifyDataSetChanged shows every change.
     */
    private List<RentPaicheListBean> orderList = new ArrayList<>();
    /**
     * True from initViews until the first response arrives, so becoming visible triggers a reload
     * only before that point.
     */
    private boolean canRefresh = false;
    private String orderSnKeyword = "";
    private String dateCreatedSort = "";
    /**
     * Click counters for the two sort columns; -1 means no sort, and updateSortOrder maps other
     * values modulo 3.
     */
    private int applyTimeClickCount = -1;
    private String startTimeSort = "";
    private int useTimeClickCount = -1;
    private LinearLayout applyTimeLayout, useTimeLayout;
    private ImageView applyTimeArrow, useTimeArrow;
    private TextView filterMoreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.dispatching_schedule_car, container, false);

        // initViews must run first because loadUserPrefs sets the history adapter on searchEdit,
        // and the order adapter below needs the ids that loadUserPrefs reads.
        initViews(view);
        loadUserPrefs();

        // The header is added before setAdapter, as older ListView versions require; false keeps
        // it from being selectable.
        listView.addHeaderView(headerView, null, false);
        adapter = new RentPaicheAdapter(getActivity(), orderList, refreshCallback, roleType, organId, userId, true);
        listView.setAdapter(adapter);
        bindListeners();

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //如果fragment可见时进行逻辑操作
        if (isVisibleToUser && canRefresh) {
            // Reloads on becoming visible only while canRefresh holds, that is, until onResult has
            // run once.
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        // When the soft keyboard hides, the search field loses focus.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                searchEdit.clearFocus();
            }
        });

        // Enables the reload in setUserVisibleHint until the first result clears it again.
        canRefresh = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2,R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        emptyHintView = (TextView) view.findViewById(R.id.textViewshow2);
        searchEdit = view.findViewById(R.id.query);
        ImageButton clearButton = view.findViewById(R.id.search_clear);
        Button searchButton = view.findViewById(R.id.search);

        // Inflated from its own layout and attached to the list in onCreateView.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header,null);
        refreshHintView = (TextView) view.findViewById(R.id.textViewshow);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.VISIBLE);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field, including through the clear button, resets the keyword and
                // reloads the unfiltered list. The literal text "null" counts as empty. Non-empty
                // edits never search; only the button or a history pick does.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    orderSnKeyword = "";
                    onRefresh();
                }
            }
        });

        //筛选、排序

        filterMoreView = view.findViewById(R.id.filter_more_text_view);

        applyTimeLayout = view.findViewById(R.id.rank_apply_time_ll);
        applyTimeArrow = view.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = view.findViewById(R.id.rank_use_time_ll);
        useTimeArrow = view.findViewById(R.id.rank_use_time_image);

        // All three go to onClick, which tells them apart by view id.
        filterMoreView.setOnClickListener(this);
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);
    }

    private void loadUserPrefs() {
        SharedPreferences userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        roleType = userPrefs.getString("role_type", "");
        organId = userPrefs.getString("organid", "");
        userId = userPrefs.getString("id", "");

        // The history lives in its own preferences file, separate from the user info.
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = searchHistoryPrefs.getString("historykey", "");
        // setupSearchHistory runs only from here, so keywords saved later appear in the dropdown
        // only after the view is created again.
        setupSearchHistory(history);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        refreshHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        emptyHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    private void setupSearchHistory(String historyStr) {
        // History is a comma-joined string; an empty string still splits into one empty entry.
        // Only the last 10 entries are offered in the dropdown.
        String[] historyArr = historyStr.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, historyArr);

        // For example, 12 entries copy from index 2, which leaves entries 2 through 11.
        if (historyArr.length > 10) {
            String[] customArr = new String[10];
            System.arraycopy(historyArr, historyArr.length - 10, customArr, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, customArr);
        }

        searchEdit.setAdapter(adapter);
        // Picking an entry puts its text in the field first, so search then runs on that keyword.
        searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
    }

    private void search() {
        // Trimmed, so a keyword made only of spaces counts as empty and sends no request.
        orderSnKeyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(orderSnKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // onRefresh sets the offset to 0 as well.
        pageOffset = 0;
        saveSearchHistory();
        onRefresh();
    }

    /**
     * The leading comma lets the first entry match too. With history "A1,B2," the keyword "B2"
     * finds ",B2," in ",A1,B2," and nothing is written. The keyword "B" finds no match, so
     * "A1,B2,B," is saved.
     */
    private void saveSearchHistory() {
        String keyword = searchEdit.getText().toString().trim();
        String history = searchHistoryPrefs.getString("historykey", "");

        StringBuilder sb = new StringBuilder(history);
        if (!TextUtils.isEmpty(keyword)) {
            sb.append(keyword).append(",");
            if (!("," + history).contains("," + keyword + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }
    }

    /**
     * Hides contentLayout while a request is under way. With no network it shows the layout and
     * ends the spinner through stopLoading, which also undoes a load-more offset.
     */
    private void requestOrders() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            contentLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", pageOffset + "");
            // Both orderStatus and orderStatusListJson are sent; the list form also includes
            // USECARSTART.
            params.put("orderStatus", "DISPACHED");
            params.put("customerType", "PERSON");
            if (!TextUtils.isEmpty(orderSnKeyword)) params.put("orderSn", orderSnKeyword);
            if (!TextUtils.isEmpty(dateCreatedSort)) params.put("dateCreatedSort", dateCreatedSort);
            if (!TextUtils.isEmpty(startTimeSort)) params.put("startTimeSort", startTimeSort);
            // Organ ids go into the JSON array in the order the filter screen returned them.
            if (selectedOrganList != null) {
                JSONArray array = new JSONArray();
                for (SCFromOrganBean bean : selectedOrganList) {
                    array.put(bean.getFromOrganId());
                }
                params.put("fromOrganIdListJson", array.toString());
            }
            JSONArray array = new JSONArray();
            array.put("DISPACHED");
            array.put("USECARSTART");
            params.put("orderStatusListJson", array.toString());

            // Results come back through onResult because this fragment is set as the callback.
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
            httpRequestTask2.setMode(2);
            httpRequestTask2.setCallback(this);
            httpRequestTask2.execute(ApiUrls.dispatchOrderListV2Url, params);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            stopLoading();
        }
    }

    /** Stops the indicator of the current load; a failed load-more steps the offset back. */
    private void stopLoading() {
        // For example, load more raised the offset from 10 to 20. A failure puts it back at 10, so
        // the next load more asks for the same page.
        if (requestMode == 1) {
            pageOffset -= 10;
            refreshLayout.setLoading(false);
        } else if (requestMode == 2) {
            refreshLayout.setRefreshing(false);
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
        // Dismisses the fragment's own dialog and the adapter's dialog before the fragment is
        // destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (adapter != null) {
            adapter.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // The offset is raised before the request; onResult or stopLoading lowers it again when
        // the page is empty or the request fails.
        requestMode = 1;
        pageOffset = pageOffset + 10;
        refreshLayout.setLoading(true);
        requestOrders();
    }

    @Override
    public void onRefresh() {
        requestMode = 2;
        pageOffset = 0;
        // Shows the list and hides the empty view before the request; onResult shows the empty
        // view again if the refresh returns no orders.
        setListVisible(false);
        refreshLayout.setRefreshing(true);
        requestOrders();
    }

    /**
     * Handed to the adapter; each call to onDone reloads the list from offset 0.
     */
    private SimpleCallback refreshCallback = new SimpleCallback() {
        @Override
        public void onDone() {
            onRefresh();
        }
    };

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> arg2) {
        try {
            // Cleared on every result, including failures and results that arrive while detached.
            canRefresh = false;
            // Returns before touching views or lists when the fragment is not attached to an
            // activity.
            if (!isAdded()) {
                return;
            }
            // The result must end with "success"; an empty result does not pass.
            if (result.get("result").toString().endsWith("success")) {
                // A missing key here makes toString throw; the catch then stops loading and shows
                // the data_exception message.
                Map<String, Object> dataMap = JsonUtils.jsonToMap(result.get("model").toString());
                // The status map and the organ list are read only from the first successful
                // response; later copies of them are ignored.
                if (firstLoad) {
                    String orderCarStatusEnumMap = dataMap.get("orderCarStatusEnumMap").toString();
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(orderCarStatusEnumMap))) {
                        Map<String, Object> orderCarStatusMap = JsonUtils.jsonToMap(orderCarStatusEnumMap);
                        DispatchCache.getInstance().setValues(orderCarStatusMap);
                    }

                    customerOrganList = JsonUtils.fromJson(dataMap.get("customerOrganList").toString(), new TypeToken<ArrayList<SCFromOrganBean>>() {
                    });
                    firstLoad = false;
                }

                List<RentPaicheListBean> list = JsonUtils.fromJson(dataMap.get("orderList").toString(), new TypeToken<List<RentPaicheListBean>>() {
                });
                // An empty page has two outcomes. In load-more mode the offset is rolled back and
                // a no-more toast appears. In refresh mode the list is cleared and the empty view
                // is shown.
                if (list == null || list.size() == 0) {
                    if (requestMode == 1) {
                        pageOffset -= 10;
                        refreshLayout.setLoading(false);
                        showToast(getString(R.string.notdatemore));
                    } else if (requestMode == 2) {
                        orderList.clear();
                        refreshLayout.setRefreshing(false);
                        setListVisible(true);
                    }
                } else {
                    if (requestMode == 2) {
                        orderList.clear();
                        orderList.addAll(list);
                    } else if (requestMode == 1) {
                        orderList.addAll(orderList.size(), list);
                        // Pages hold 10 rows, so a short page means the end of the data. For
                        // example, 7 rows returned at offset 20 shows the no-more toast.
                        if (list.size() < 10) {
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                    if (requestMode == 2) {
                        refreshLayout.setRefreshing(false);
                    } else if (requestMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // Redraws the arrows after each successful load so they match the sort fields.
                updateSortIcons();
            } else {
                showToast(result.get("message").toString());
                // Shows the server's message and ends whichever indicator the current mode
                // started.
                stopLoading();
            }
        } catch (Exception e) {
            Log.e("RentSingleSentCarFragme", "postFormComplete: ", e);
            stopLoading();
            showToast(getString(R.string.data_exception));
        }
    }

    /**
     * True until the first successful response; onResult reads it and then sets it to false.
     */
    private boolean firstLoad = true;

    /**
     * Maps each sort string to an arrow icon; any string other than the three known values shows
     * the neutral icon.
     */
    private void updateSortIcons() {
        switch (dateCreatedSort) {
            case ASC_SORT_STATE:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case NONE_SORT_STATE:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case DESC_SORT_STATE:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (startTimeSort) {
            case ASC_SORT_STATE:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case NONE_SORT_STATE:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case DESC_SORT_STATE:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeArrow.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    /**
     * True shows the empty view and hides both the list and the refresh layout; false does the
     * reverse.
     */
    private void setListVisible(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // Emptying the field fires afterTextChanged, which resets the keyword and reloads.
            searchEdit.setText("");
        } else if (id == R.id.search) {
            search();
        } else if (id == R.id.filter_more_text_view) {
            // The cast also works for null before any filter has been chosen. The callback stores
            // the chosen organs and reloads from offset 0.
            SCDiaoduOrderFiltrateActivity.launch(getActivity(), customerOrganList, (ArrayList<SCFromOrganBean>) selectedOrganList, new FromOrganListCallback() {
                @Override
                public void onFromOrganListLoaded(List<SCFromOrganBean> list) {
                    selectedOrganList = list;
                    onRefresh();
                }
            });
        } else if (id == R.id.rank_apply_time_ll) {
            // Clicking one sort column sets the other column's counter to -1, which maps to no
            // sort, so only one column sorts at a time. Its next click then goes to 0, ascending.
            useTimeClickCount = -1;
            applyTimeClickCount++;
            updateSortOrder();
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            // Resets the apply-time counter to -1 (no sort) so it does not combine with the
            // use-time sort.
            applyTimeClickCount = -1;
            useTimeClickCount++;
            updateSortOrder();
            onRefresh();
        }
    }

    /**
     * Each counter cycles: 0 means ascending, 1 means no sort and 2 means descending, then the
     * cycle repeats. For example, a fourth click on a fresh column gives 3 % 3 = 0, ascending
     * again. In Java, -1 % 3 is -1, so the default branch gives no sort.
     */
    private void updateSortOrder() {
        switch (applyTimeClickCount % 3) {
            case 0:
                dateCreatedSort = ASC_SORT;
                break;
            case 1:
                dateCreatedSort = NONE_SORT;
                break;
            case 2:
                dateCreatedSort = DESC_SORT;
                break;
            default:
                dateCreatedSort = NONE_SORT;
                break;
        }
        switch (useTimeClickCount % 3) {
            case 0:
                startTimeSort = ASC_SORT;
                break;
            case 1:
                startTimeSort = NONE_SORT;
                break;
            case 2:
                startTimeSort = DESC_SORT;
                break;
            default:
                startTimeSort = NONE_SORT;
                break;
        }
    }
}
