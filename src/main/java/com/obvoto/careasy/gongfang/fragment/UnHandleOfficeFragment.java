/*
 * Shows a paged list of pending office applications, fetched from the server and filtered by a
 * name keyword typed in an auto-completing search box. A refresh or a load-more sets loadMode and
 * currentPage, and requestOfficeList sends the request with this fragment as the callback.
 * onRequestComplete then parses the reply and hands the page to showOfficeList, which replaces or
 * extends officeItems and stops the matching indicator. Failed requests go through endFailedLoad,
 * which undoes the page step of a load-more. Typed keywords are kept as a comma-separated history
 * in SharedPreferences and offered as suggestions, and a ModifyOrderFinishEvent from EventBus
 * triggers a fresh reload.
 */
package com.obvoto.careasy.gongfang.fragment;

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
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.adapters.UncheckedOfficeAdapter;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.beans.OfficeUnCheckBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnHandleOfficeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    public static String className = UnHandleOfficeFragment.class.getName();
    private AutoCompleteTextView searchInput;
    private ImageButton searchClearButton;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout loadingView;
    private ExtendedListView officeListView;
    private TextView refreshHintView;
    private TextView emptyHintView;
    private String userId;
    private String roleType;
    private String organId;
    /**
     * Tells the shared completion code which indicator to stop: 1 means load-more, 2 means
     * pull-to-refresh, and -1 is the start value, replaced by 2 in onRefresh before any request is
     * sent.
     */
    private int loadMode = -1;
    /**
     * Sent to the server as currentPage; it moves in steps of 10, is set back to 0 by every
     * refresh and search, and is lowered by 10 again when a load-more fails or returns nothing.
     */
    private int currentPage = 0;
    // 服务器端一页多少条数据
    private int pageSize = 10;
    private UncheckedOfficeAdapter officeAdapter;
    private List<OfficeUnCheckBeans> officeList;
    /**
     * Backing list handed to the adapter; it is only cleared or appended to in place, and each
     * change is followed by notifyDataSetChanged so the list view stays in step.
     */
    private List<OfficeUnCheckBeans> officeItems = new ArrayList<>();
    private String keyword = "";
    private SharedPreferences searchHistoryPrefs;
    private final String sortNone = "";
    private final String sortAsc = "ASC";
    private final String sortDesc = "DESC";
    private String applyTimeSort = sortNone;
    private int applyTimeClicks = 0;
    private final String useTimeNone = "";
    private final String useTimeAsc = "ASC";
    private final String useTimeDesc = "DESC";
    private String useTimeSort = useTimeNone;
    private int useTimeClicks = 0;
    private List<String> searchHistory = new ArrayList<>();
    private ListCallback historyCallback = new ListCallback() {
        @Override
        public void onResult(List<String> result) {
            searchHistory = result;
        }
    };
    private String pendingValue = "";
    private View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again when the view is recreated, so the check stops a second
        // registration; onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View layoutView = inflater.inflate(R.layout.gongfang_check_office, container, false);
        // initViews must come first because loadPreferences sets the suggestion adapter on
        // searchInput, and the adapter must exist before onRefresh because showOfficeList calls
        // notifyDataSetChanged on it.
        initViews(layoutView);
        loadPreferences();
        initAdapter();

        onRefresh();
        bindListeners();
        return layoutView;
    }

    private void initAdapter() {
        officeAdapter = new UncheckedOfficeAdapter(getActivity(), officeItems);
        officeListView.setAdapter(officeAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        onRefresh();
    }

    private void initViews(View layoutView) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                // Dropping focus when the keyboard closes keeps the suggestion dropdown from
                // staying tied to a field the user has left.
                searchInput.clearFocus();
            }
        });
        refreshLayout = (RefreshLayout) layoutView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        officeListView = (ExtendedListView) layoutView.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) layoutView.findViewById(R.id.empty_view);
        loadingView = (LinearLayout) layoutView.findViewById(R.id.linearLayout3);
        emptyHintView = (TextView) layoutView.findViewById(R.id.textViewshow2);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        refreshHintView = (TextView) layoutView.findViewById(R.id.textViewshow);

        searchInput = (AutoCompleteTextView) layoutView.findViewById(R.id.query);
        searchInput.setHint(R.string.gongfang_office_check_search_hint);
        searchClearButton = (ImageButton) layoutView.findViewById(R.id.search_clear);
        Button searchButton = (Button) layoutView.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by hand or through the clear button, drops the filter and
                // reloads the full list; non-empty text waits for a search action.
                if(TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key runs a search; other editor actions return false
                // so the default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void loadPreferences() {
        // The user values are read from the "user_info_car" preferences file, and an empty string
        // stands in for any missing key.
        final SharedPreferences pref = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = pref.getString("role_type", "");
        organId = pref.getString("organid", "");
        userId = pref.getString("id", "");
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        setupSearchHistory(searchHistoryPrefs.getString("historykey", ""));
    }

    private void setupSearchHistory(String searchStr) {
        // String.split drops trailing empty strings, so a stored "a,b,c," gives three entries
        // rather than four.
        String[] array = searchStr.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, array);
        // Show at most the last 10 history entries
        if (array.length > 10){
            String[] tip = new String[10];
            // Copies the newest ten from the tail; with 12 entries, indices 2 to 11 go into tip,
            // and the two oldest are left out.
            System.arraycopy(array,array.length - 10,tip,0,10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line,tip);
        }
        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion has already put its text in the field, so doSearch reads it
                // from there like a typed keyword.
                doSearch();
            }
        });
    }

    private void doSearch() {
        keyword = searchInput.getText().toString().trim();
        // A blank keyword shows a toast and leaves the current list and page untouched.
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        currentPage = 0;
        saveSearchHistory();
        // Clearing the items first blanks the list at once, so rows from the old filter do not
        // stay on screen while the new request runs.
        if (officeItems != null){
            officeItems.clear();
        }
        if (officeAdapter != null){
            officeAdapter.notifyDataSetChanged();
        }
        onRefresh();
    }

    private void saveSearchHistory() {
        String key = searchInput.getText().toString().trim();
        String keyList = searchHistoryPrefs.getString("historykey", "");
        // Each stored entry ends in a comma, so the new key is appended with its own trailing
        // comma and the string stays "key1,key2,".
        StringBuilder result = new StringBuilder(keyList);
        if (!TextUtils.isEmpty(key)) {
            result.append(key).append(",");
            // This is a whole-entry check, so a key that appears at the end of a longer stored
            // entry is still saved.
            if (!("," + keyList).contains("," + key + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", result.toString());
                editor.apply();
            }
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Both the refresh hint and the empty-state hint act as retry buttons and run the same
        // reload as a pull gesture.
        refreshHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    private void requestOfficeList() {
        // With no network, the loading panel is shown, the pending indicator is stopped and no
        // request is sent.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            loadingView.setVisibility(View.VISIBLE);
            endFailedLoad();
        } else {
            loadingView.setVisibility(View.GONE);
            Map<String, String> urlMap = new HashMap<>();
            urlMap.put("platForm", "userSystem");
            // The keyword travels as realName, so the server filters on the applicant's name, and
            // an empty keyword sends no filter text.
            urlMap.put("businessCode", "APPLY_HOUSE");
            urlMap.put("currentPage", "" + currentPage);
            urlMap.put("pageSize", "" + pageSize);
            urlMap.put("realName", keyword);

            HttpRequestTask2 mGetContactsTask = new HttpRequestTask2(getActivity(), null);
            mGetContactsTask.setRequestType(2);
            // The reply comes back through onRequestComplete on this fragment; the task gets no
            // extra view argument.
            mGetContactsTask.setCallback(this);
            mGetContactsTask.execute(GongFangApi.waitingApplyUrl, urlMap);

        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.search_clear) {
            searchInput.setText("");
        } else if (i == R.id.search) {
            doSearch();

        } else if (i == R.id.rank_apply_time_ll) {
            // Setting the other column's counter to 1 turns its order off (1 % 3 is the "none"
            // case), so only one column is sorted at a time.
            useTimeClicks = 1;
            applyTimeClicks++;
            updateSortOrder();
            onRefresh();

        } else if (i == R.id.rank_use_time_ll) {
            applyTimeClicks = 1;
            useTimeClicks++;
            updateSortOrder();
            onRefresh();

        }
    }

    private void updateSortOrder() {
        // Clicks cycle through three states: from 0, the first click gives 1 (no order), the
        // second gives 2 (DESC), and the third gives 3, whose remainder 0 selects ASC.
        switch (applyTimeClicks % 3) {
            case 0:
                applyTimeSort = sortAsc;
                break;
            case 1:
                applyTimeSort = sortNone;
                break;
            case 2:
                applyTimeSort = sortDesc;
                break;
            // Only a negative counter reaches this branch, since Java's % keeps the sign of the
            // left operand.
            default:
                applyTimeSort = sortNone;
                break;
        }

        switch (useTimeClicks % 3) {
            case 0:
                useTimeSort = useTimeAsc;
                break;
            case 1:
                useTimeSort = useTimeNone;
                break;
            case 2:
                useTimeSort = useTimeDesc;
                break;
            default:
                useTimeSort = useTimeNone;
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
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void loadNextPage() {
        loadMode = 1;
        // The step is taken before the request, so endFailedLoad and the empty-page branch of
        // showOfficeList both subtract 10 again to return to the last page that loaded.
        currentPage += 10;
        refreshLayout.setLoading(true);
        requestOfficeList();
    }

    @Override
    public void onRefresh() {
        // The empty panel hides the refresh layout, so it must be hidden before setRefreshing for
        // the spinner to be seen.
        setEmptyVisible(false);
        loadMode = 2;
        currentPage = 0;
        refreshLayout.setRefreshing(true);
        requestOfficeList();
    }

    @Override
    public void onRequestComplete(Map<String, Object> maps, Map<String, String> heads) {
        try {
            // A reply that arrives after the fragment has been detached is dropped, since the
            // toasts and string lookups below need an attached activity.
            if (isAdded()) {
                // A missing result or message key makes toString throw, and the catch below treats
                // that as a failed load.
                String result = maps.get("result").toString();
                if (result != null && !"success".equals(result)) {
                    showToast(maps.get("message").toString());
                    endFailedLoad();
                    return;
                }
                // The payload is nested: the outer "data" string is a JSON object whose own "data"
                // field holds the list of rows.
                Map<String, Object> resultMap = JsonUtils.jsonToMap((String) maps.get("data"));
                if (resultMap != null) {
                    officeList = JsonUtils.fromJson(resultMap.get("data").toString(),
                            new TypeToken<List<OfficeUnCheckBeans>>() {
                            });
                    showOfficeList(officeList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            endFailedLoad();
            showToast(getString(R.string.system_error));
        }

    }

    private void showOfficeList(List<OfficeUnCheckBeans> officeList) {

        // An empty page is handled by mode: on a load-more the page step is undone and a
        // no-more-data toast shown, while on a refresh the old rows are removed and the empty
        // panel is shown instead of the list.
        if (officeList == null || officeList.size() == 0) {
            if (loadMode == 1) {
                refreshLayout.setLoading(false);
                currentPage -= 10;
                showToast(getString(R.string.notdatemore));
            } else if (loadMode == 2) {
                officeItems.clear();
                refreshLayout.setRefreshing(false);
                setEmptyVisible(true);
            }
        } else {
            if (loadMode == 2) {
                officeItems.clear();
                officeItems.addAll(officeList);
            } else if (loadMode == 1) {
                // Appends at the end, after the rows already shown, so earlier pages keep their
                // places.
                officeItems.addAll(officeItems.size(), officeList);
                // Fewer than 10 rows means this was the last page, so the user is told at once
                // rather than on the next pull; a full page of exactly 10 gives no toast.
                if (officeList.size() < 10) {
                    showToast(getString(R.string.notdatemore));
                }
            }

            if (loadMode == 2) {
                refreshLayout.setRefreshing(false);
            } else if (loadMode == 1) {
                refreshLayout.setLoading(false);
            }
        }
        // Runs on every path, so the adapter also sees the clear done on an empty refresh.
        officeAdapter.notifyDataSetChanged();
    }

    private void endFailedLoad() {
        // Any mode other than load-more, the -1 start value included, is treated as a refresh, so
        // only the refresh spinner is stopped and the page is left as it is.
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            currentPage -= 10;
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void setEmptyVisible(boolean visible) {
        // The empty panel and the list always show opposite states, and the refresh layout is
        // hidden along with the list.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        officeListView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

}
