/*
 * Shows a paged list of history orders, with a search box whose past queries are kept in shared
 * preferences. A refresh clears the list, resets the offset to 0 and requests the first page. A
 * refresh comes from a swipe, a tap on the retry views, the lazy first load, a cancel event or an
 * emptied search box. A load-more raises the offset by 10 and appends to the list.
 * onRequestComplete merges each reply according to loadType, which the most recent onRefresh or
 * onLoad set. The reply's status, scope and type data go to an optional FilterDataListener.
 */
package com.obvoto.careasy.customorder.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.customorder.adapter.CustomOrderAdapter;
import com.obvoto.careasy.customorder.api.OrderApiUrls;
import com.obvoto.careasy.customorder.bean.CustomOrderBean;
import com.obvoto.careasy.customorder.bean.CustomOrderCancleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomHistoryOrderFragment extends LazyBaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout noNetworkView;
    /**
     * Fixed status filter sent as orderStatusApp with every request.
     */
    private String orderStatus = "HISTORY";

    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;

    /**
     * 1 means load-more and 2 means refresh; it stays -1 until one of them runs, and
     * onRequestComplete and stopLoading branch on it.
     */
    private int loadType = -1;
    /**
     * Paging offset sent to the server, moved in steps of 10: the first page is 0, the second 10,
     * the third 20.
     */
    private int offset = 0;
    private CustomOrderAdapter adapter;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private List<CustomOrderBean> orderList = new ArrayList<>();
    private SharedPreferences preferences;

    /**
     * Query sent as orderMobileSn, where an empty string means no filter; set by performSearch and
     * reset to empty when the box is emptied.
     */
    private String searchStr = "";

    /**
     * Optional receiver of the filter data from each successful reply; may stay null.
     */
    private FilterDataListener filterListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; a second onCreateView on the same
        // instance keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.customorder_doing_order_fragment, container, false);
        initViews(view);
        bindListeners();
        initAdapter();
        return view;
    }

    /**
     * Any non-null cancel event reloads the first page on the main thread, so the list reflects
     * the cancelled order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(CustomOrderCancleEvent event) {
        if(event != null)
            onRefresh();
    }

    /**
     * Must run after initViews, because it fills searchInput's dropdown and attaches the list
     * adapter.
     */
    private void initAdapter() {
        preferences = getActivity().getSharedPreferences("key_search_history.xml",
                Context.MODE_PRIVATE);
        // Stored history is one comma-joined string under "historykey", empty when nothing was
        // saved.
        setupSearchHistory(preferences.getString("historykey", ""));
        // The adapter is given orderList itself, so later changes to the list appear after
        // notifyDataSetChanged.
        adapter = new CustomOrderAdapter(getActivity(), orderList, this);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        emptyView.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
    }

    private void initViews(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkView = (LinearLayout) view.findViewById(R.id.no_network_view);

        searchInput = (AutoCompleteTextView)view.findViewById(R.id.query);
        searchInput.setHint(R.string.customorder_input_search);
        ((LinearLayout)view.findViewById(R.id.ll_search)).setVisibility(View.VISIBLE);

        clearButton = (ImageButton)view.findViewById(R.id.search_clear);
        Button btnSearch = (Button)view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnSearch.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden, so searches start from the keyboard's search action or
        // from picking a history entry.
        btnSearch.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box triggers a reload: clearing the text by hand or with the clear
                // button drops the filter and refreshes, while typing alone never searches.
                if (TextUtils.isEmpty(s.toString())) {
                    searchStr = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the search action; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int maxHeight) {
            }

            @Override
            public void onKeyboardHidden(int height) {
                searchInput.clearFocus();
            }
        });
        ((LinearLayout)view.findViewById(R.id.ll_filter)).setVisibility(View.GONE);

    }

    /**
     * Splits the stored history on commas and offers at most the last 10 entries, in stored
     * order, so the newest saved queries are the ones shown.
     */
    private void setupSearchHistory(String historyKey){
        // An empty stored string splits into a single empty entry, so the dropdown then holds one
        // blank item.
        String[] strings = historyKey.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line,strings);
        // Only the last 10 history entries are offered
        if(strings.length > 10) {
            String[] subStrs = new String[10];
            // With 13 entries this copies indices 3 to 12.
            System.arraycopy(strings, strings.length - 10, subStrs, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line,subStrs);
        }
        searchInput.setAdapter(adapter);
        // AutoCompleteTextView puts the chosen text into the box before calling this listener, so
        // performSearch reads the picked entry.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });
    }

    @Override
    public void onLoad() {
        // Marks the coming reply as an append.
        loadType = 1;
        // Offset moves before the request is sent; a failed or empty request takes it back.
        offset += 10;
        loadOrders();
    }

    private void performSearch() {
        // searchStr is overwritten even when the input is blank, so a later refresh or load-more
        // after a blank search runs unfiltered.
        searchStr = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchStr)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            offset = 0;
            saveSearchHistory();
            // Clearing and notifying here empties the screen at once, before the refresh request
            // goes out.
            if(orderList != null) {
                orderList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
            onRefresh();
        }
    }

    /**
     * Appends the query plus a trailing comma to the stored string and saves only if the query is
     * not already a whole entry in it, so "ab" is saved even when "cab," is stored.
     */
    private void saveSearchHistory() {
        String inputText = searchInput.getText().toString().trim();
        String historyKey = preferences.getString("historykey", "");
        StringBuilder builder = new StringBuilder(historyKey);
        if (!TextUtils.isEmpty(inputText)) {
            builder.append(inputText).append(",");
            // A duplicate query is not saved again, so it keeps its old position in the history.
            if (!("," + historyKey).contains("," + inputText + ",")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Marks the coming reply as a replacement of the whole list.
        loadType = 2;
        if(orderList != null) {
            orderList.clear();
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The offset is reset before posting, so the request asks for the first page.
        offset = 0;
        // Posting to the view runs the block later on the UI thread, where the spinner is switched
        // on and the request is sent.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadOrders();
            }
        }));
    }

    /**
     * Sends the status, offset and search text; with no network only the no-network view is shown
     * and the refresh spinner and load-more footer are stopped.
     */
    private void loadOrders() {
        if(NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Shows the list and hides the placeholders before the reply arrives; an empty result
            // later switches back to the empty view.
            setContentVisible(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            Map<String, String> params1 = new HashMap<>(3);
            params1.put("orderStatusApp", orderStatus);
            params1.put("offset", offset + "");
            params1.put("orderMobileSn", searchStr);
            // The reply comes back through onRequestComplete on this fragment.
            HttpRequestTask2 mHttpRequestTask = new HttpRequestTask2(getActivity(), null);
            mHttpRequestTask.setRequestMode(2);
            mHttpRequestTask.setCallback(CustomHistoryOrderFragment.this);
            mHttpRequestTask.execute(OrderApiUrls.pageBusinessManagerOrderUrl, params1);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            stopLoading();
        }
    }

    /**
     * Undoes a load-more by hiding its footer and taking back the 10 that onLoad added; offset 20
     * goes back to 10, so the next load-more retries the same page. After a refresh it only stops
     * the spinner.
     */
    private void stopLoading() {
        refreshLayout.setRefreshing(false);
        if (loadType == 1) {
            refreshLayout.setLoading(false);
            offset -= 10;
        }
    }

    /**
     * Passing true shows only the empty view; passing false shows the list and refresh layout and
     * hides the empty view.
     */
    private void setContentVisible(boolean isVisible) {
        emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        listView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> params) {
        try{
            // A reply that arrives after the fragment is detached is dropped, since getString and
            // the views need an attached fragment.
            if (!isAdded()) {
                return;
            }

            if ("success".equals(result.get("result"))) {
                // The model is a JSON string holding the page under "list" and the filter data
                // under the other keys.
                Map<String, Object> modelMap = JsonUtils.parseToMap(result.get("model").toString());
                if(modelMap == null){
                    modelMap = new HashMap<>();
                    modelMap.put("list", "");
                }
                String listStr = modelMap.get("list").toString();
                String scopeStr = modelMap.get("scopeList").toString();
                String typeStr = modelMap.get("typeList").toString();
                String orderStatusStr = modelMap.get("orderStatusMap").toString();
                if (filterListener != null) {
                    filterListener.onFilterDataLoaded(orderStatusStr, scopeStr, typeStr);
                }
                List<CustomOrderBean> orderBeans = JsonUtils.fromJson(listStr, new TypeToken<List<CustomOrderBean>>(){});
                refreshLayout.setRefreshing(false);
                // An empty page on refresh leaves an empty list; on load-more it takes back the
                // offset step and tells the user there is no more data.
                if (orderBeans == null || orderBeans.size() == 0) {
                    if (loadType == 2) {//刷新
                        orderList.clear();
                    } else {
                        offset -= 10;
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (loadType == 2) {//刷新
                        orderList.clear();
                        orderList.addAll(orderBeans);
                    } else if (loadType == 1) {//加载更多
                        orderList.addAll(orderBeans);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // If the list is empty after merging, for either load type, the empty view is
                // shown; tapping it starts a refresh.
                if (orderList == null || orderList.size() == 0) {
                    setContentVisible(true);
                }
                if(loadType == 2) {
                    refreshLayout.setRefreshing(false);
                }
                // Load-more state is cleared here on success; error replies and exceptions clear
                // it in stopLoading.
                if(loadType == 1) {
                    refreshLayout.setLoading(false);
                }
            } else {
                // Server-side failure: the reply's message field is shown as given.
                stopLoading();
                showToast((String) result.get("message"));
            }
        }catch (Exception e){
            stopLoading();
            showToast(getString(R.string.system_error));
        }
    }

    public void setFilterListener(FilterDataListener listener) {
        filterListener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the empty view and the no-network view act as retry buttons.
        if (id == R.id.empty_view) {
            onRefresh();
        } else if (id == R.id.no_network_view) {
            onRefresh();
        } else if (id == R.id.search_clear) {
            // Emptying the text fires the TextWatcher, which clears searchStr and refreshes.
            searchInput.setText("");
        }
    }

    @Override
    public void lazyLoad() {
        // The deferred first load is simply a full refresh.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the bus stops holding this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the host to receive the string forms of the model's orderStatusMap, scopeList
     * and typeList entries from each successful reply.
     */
    public interface FilterDataListener {
        void onFilterDataLoaded(String orderStatusStr, String scopeStr, String typeStr);
    }
}
