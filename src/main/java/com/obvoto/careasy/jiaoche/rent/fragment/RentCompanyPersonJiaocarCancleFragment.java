/*
 * Shows a paged list of cancelled delivery records for person customers, loaded from the server
 * ten at a time with an optional search keyword. Every refresh path (pull, becoming visible, a
 * finish broadcast, a retry tap, a search) sets loadType to 2 and the offset to 0, then posts a
 * call to requestData. Load-more sets loadType to 1 and advances the offset by ten. requestData
 * sends the offset and keyword and names this fragment as the callback. onResult replaces or
 * extends dataList, creates the adapter on first data, and uses loadType to stop the matching
 * animation, so loadType and pageOffset must be set before each request.
 */
package com.obvoto.careasy.jiaoche.rent.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.adapter.JiaoCheCheckAdapter4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人客户已取消的交车列表fragment
 */
public class RentCompanyPersonJiaocarCancleFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    //加载类型：1 加载更多，2 刷新
    private int loadType = -1;
    /**
     * Offset sent to the server, in steps of ten. It is reset to 0 on refresh and moved back by
     * ten when a load-more fails, so it stays on the last page that loaded.
     */
    private int pageOffset;
    /**
     * Created in initList and handed to the adapter when the adapter is built. onResult then
     * changes this list in place and notifies the adapter rather than assigning a new list.
     */
    private List<JiaoCheBean> dataList;
    /**
     * Stays null until the first successful non-empty page arrives.
     */
    private JiaoCheCheckAdapter4 adapter;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private View headerView;
    private Button reloadNetButton;
    private Button reloadButton;
    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    /**
     * Kept so registration happens once and onDestroy can unregister the same instance.
     */
    private FinishBroadcastReceiver receiver;
    /**
     * Set in loadSearchHistory, so saveSearchHistory can only run after onViewCreated has
     * completed.
     */
    private SharedPreferences searchPrefs;
    //可见时是否需要更新数据
    private boolean needsRefresh = false;
    //是否显示请求错误信息
    private boolean showErrorToast = true;
    //搜索关键字
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiaoche_fragment_waitshenhe, container, false);

        registerFinishReceiver();

        return view;
    }

    /**
     * Listens on the host activity for three actions, and any of them triggers a full refresh
     * through FinishBroadcastReceiver.
     */
    private void registerFinishReceiver() {
        // onCreateView can run again for the same fragment instance when its view is rebuilt. This
        // guard keeps a single registration to match the single unregister in onDestroy.
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkml.careasyapp.jiaochefinish");
        filter.addAction("com.zkml.careasyapp.deletehaipaichecarfinish");
        filter.addAction("com.zkml.careasyapp.feidanfinish");
        receiver = new FinishBroadcastReceiver();
        getActivity().registerReceiver(receiver, filter);

    }

    /**
     * needsRefresh starts false and is only set in initViews. A visibility hint that arrives
     * before the views exist therefore never calls onRefresh on unset fields. It is cleared by the
     * first result, so later visits do not reload.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser && needsRefresh){
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadSearchHistory();
        initList();
        bindListeners();
    }

    private void loadSearchHistory() {//加载搜索历史记录

        // History is one comma-joined string under "historykey". Each saved entry ends with a
        // comma.
        searchPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String oldHistoryKey = searchPrefs.getString("historykey", "");
        showSearchSuggestions(oldHistoryKey);
    }

    private void showSearchSuggestions(String oldHistoryKey) {

        // String.split drops trailing empty strings, so "ab,cd," yields two keys, not three.
        String[] keys = oldHistoryKey.split(",");
        ArrayAdapter<String> suggestionAdapter;
        suggestionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, keys);
        // History is stored oldest first, so this keeps the ten newest entries, not the oldest.
        // The first adapter is only replaced when more than ten keys exist. An empty history
        // splits to a single empty string.
        if (keys.length > 10) {//只显示最近10条数据
            // With 12 keys, this copies indices 2 to 11 into the ten slots.
            String[] showKeys = new String[10];
            System.arraycopy(keys, keys.length - 10, showKeys, 0, 10);
            suggestionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, showKeys);
        }
        searchInput.setAdapter(suggestionAdapter);
        // The dropdown writes the chosen entry into the input before this listener runs, so
        // performSearch reads the selected text.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });
    }

    /**
     * An empty trimmed input only shows a toast and leaves the list and keyword as they are.
     * Otherwise the old rows are cleared and the adapter notified, so stale results vanish before
     * onRefresh fetches page zero with the new keyword.
     */
    private void performSearch() {
        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            pageOffset = 0;
            saveSearchHistory();
            if(dataList != null){
                dataList.clear();
            }
            if(null != adapter){
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
            onRefresh();
        }
    }

    /**
     * Reads the stored string again rather than reusing the loaded suggestions, so repeated
     * searches in one session build on each other. Example: stored "ab,cd," plus "ef" saves
     * "ab,cd,ef,", while "cd" is found as ",cd," inside ",ab,cd," and nothing is written.
     */
    private void saveSearchHistory() {
        String newHistoryKey = searchInput.getText().toString().trim();

        String oldHistoryKey = searchPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(oldHistoryKey);
        if (!TextUtils.isEmpty(newHistoryKey)) {
            sb.append(newHistoryKey).append(",");
            // The new key is appended only when it is not already a whole entry of the string. A
            // key that is a suffix of an existing entry, such as "b" after "ab", is still saved.
            if (!("," + oldHistoryKey).contains("," + newHistoryKey + ",")) {
                SharedPreferences.Editor editor = searchPrefs.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();
            }
        }
    }


    /**
     * Looks up the views, hides the search button, and wires the input. Searches then start from
     * the keyboard search action or from a suggestion pick.
     */
    private void initViews(View view) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("kbwatch","键盘显示 高度"+keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("kbwatch","键盘隐藏 高度"+keyboardHeight);
                // Dropping focus when the keyboard hides also closes the input's editing state, so
                // the suggestion dropdown does not linger.
                searchInput.clearFocus();
            }
        });
        // Marks the list as stale so the first time the fragment becomes visible,
        // setUserVisibleHint loads it.
        needsRefresh = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        // Inflated with no parent; initList adds it as the list header.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ds);
        clearButton = (ImageButton)view.findViewById(R.id.search_clear);
        Button searchButton = (Button)view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.GONE);

        // Only the transition to empty text acts here: the clear button or deleting every
        // character resets keyword and reloads the full list. Typing non-empty text does nothing
        // until a search is performed.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    keyword = "";
                    onRefresh();
                }
            }
        });
        // Only the IME search action is consumed; other actions return false so the view handles
        // them normally.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Emptying the text fires the text watcher, which resets the keyword and refreshes.
        if (id == R.id.search_clear) {
            searchInput.setText("");

        } else if (id == R.id.search) {
            performSearch();

        }
    }

    private void initList() {
        dataList = new ArrayList<>();
        // The guard prevents a second copy of the header from being added to the same list view.
        if(listView.getHeaderViewsCount() == 0){
            listView.addHeaderView(headerView);
        }
    }

    /**
     * The network error area, its reload button and the empty view all restart from page zero.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFromStart();

            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFromStart();
            }
        });

        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFromStart();

            }
        });
    }


    /**
     * Same steps as onRefresh. Posting to refreshLayout runs the Runnable on the main thread once
     * the view is ready to show the spinner. The Thread object is only passed as a Runnable and is
     * never started.
     */
    private void refreshFromStart() {
        loadType = 2;
        pageOffset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    /**
     * Offline, it shows the error layout and undoes the ten that onLoadMore already added: 10
     * becomes 20 on load-more, then goes back to 10. It then stops the spinner. Online, it hides
     * the empty and error views and sends the offset, the CANCEL status, the PERSON customer type
     * and the keyword, which is "" when no search is active. The result arrives in onResult.
     */
    private void requestData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            showEmptyView(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", "" + pageOffset);
            params.put("orderCarStatus", "CANCEL");  //取消

                params.put("customerType", "PERSON");    //个人

            params.put("keyword", keyword);
            HttpRequestTask task = new HttpRequestTask(getActivity(), null);
            task.setRequestType(2);
            Log.e("reqlog", "Request Message");
            task.setCallback(this);
            task.execute(ApiUrls.pageReviewUrl, params);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            if (loadType == 1) {
                pageOffset -= 10;
            }
            stopRefreshAnimation();
        }
    }

    /**
     * Advances by ten, the page step used throughout this fragment.
     */
    @Override
    public void onLoadMore() {
        loadType = 1;
        // The offset moves forward before the request, and a failed load-more moves it back.
        pageOffset += 10;
        requestData();
    }


    @Override
    public void onRefresh() {
        // Set synchronously before the post, so the coming result is treated as a replacement and
        // stops the refresh spinner.
        loadType = 2;
        pageOffset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }


    @Override
    public void onResult(Map<String, Object> result, Map<String, String> dto) {
        try {
            // The callback can arrive after the fragment is detached, when getActivity would be
            // unusable. Such results are ignored.
            if(isAdded()) {

                needsRefresh = false;

                Log.e("PersonJiaocarCancleFrag", "resultMAP:" + result);

                // A missing "result" entry throws here and ends in the catch block. A failed
                // refresh shows the empty view and the message. A failed load-more steps the
                // offset back and shows its message once, until a non-empty page sets
                // showErrorToast true again.
                if (!((String) result.get("result")).equals("success")) {
                    if (loadType != 1) {
                        showEmptyView(true);
                        CommonUtils.showToast(getActivity(), result.get("message").toString());
                    } else {
                        pageOffset -= 10;
                        if (showErrorToast) {
                            CommonUtils.showToast(getActivity(), result.get("message").toString());
                            showErrorToast = false;
                        }
                    }
                    stopRefreshAnimation();
                    return;
                }

                // The "model" field is parsed as JSON, and its "list" field becomes the page of
                // beans.
                Map<String, Object> resultMap = JsonUtils.jsonToMap(result.get("model").toString());
                List<JiaoCheBean> tempList = JsonUtils.fromJson(resultMap.get("list").toString(), new TypeToken<List<JiaoCheBean>>() {});

                refreshLayout.setRefreshing(false);

                // A refresh replaces the rows and a load-more appends them. Example: 10 rows plus
                // a 4-row page gives 14.
                if (tempList != null && tempList.size() != 0) {
                    if (loadType == 2) {
                        dataList.clear();
                        dataList.addAll(tempList);
                    } else if (loadType == 1) {
                        dataList.addAll(tempList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {

                        adapter = new JiaoCheCheckAdapter4(getActivity(), dataList);
                        listView.setAdapter(adapter);
                    }
                    showErrorToast = true;
                } else {
                    // An empty refresh clears the rows. An empty load-more keeps them and tells
                    // the user there is no more data.
                    if (loadType == 2) {
                        dataList.clear();
                    } else showToast(getString(R.string.no_data));
                }
                // The empty view is only shown here; requestData hides it again when the next
                // online request starts.
                if (dataList == null || dataList.size() == 0) {
                    showEmptyView(true);
                }

                stopRefreshAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopRefreshAnimation();
        }
    }

    /**
     * Hiding the refresh layout along with the list removes pull-to-refresh while empty, so
     * tapping the empty view is the way to reload.
     */
    private void showEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the indicator matching loadType is stopped. While loadType is still -1, nothing is
     * stopped.
     */
    private void stopRefreshAnimation() {
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This pairs with the registration in onCreateView, which registers the receiver only
        // once for the life of the fragment.
        getActivity().unregisterReceiver(receiver);
    }

    private class FinishBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter already limits delivery to these actions; any of them causes a reload
            // from page zero.
            if (action.equals("com.zkml.careasyapp.jiaochefinish")||action.equals("com.zkml.careasyapp.deletehaipaichecarfinish")||action.equals("com.zkml.careasyapp.feidanfinish")) {
                onRefresh();
            }
        }
    }
}
