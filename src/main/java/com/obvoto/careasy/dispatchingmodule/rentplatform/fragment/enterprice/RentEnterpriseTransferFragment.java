/*
 * Shows a paged, pull-to-refresh list of transfer orders, with an order-number search box backed
 * by a stored search history, an organ filter picked on a separate screen, and two three-state
 * sort toggles. Swipe, load-more, clearing the search text, search, filter result, sort click and
 * retry all go through onRefresh or onLoad. Those set loadMode and offset, then call
 * requestOrders. The reply arrives in postFormComplete, which uses loadMode to replace or append
 * to dataList, a list the adapter shares in place. On any failure, stopLoadingOnFailure stops the
 * spinner and undoes a load-more's offset step.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice;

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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.FromOrganSelectCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.DiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentTransferAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

// Rental platform: enterprise transfer order list with search, filter and sorting
public class RentEnterpriseTransferFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    public static String TAG = RentEnterpriseTransferFragment.class.getName();

    private View headerView;
    private AutoCompleteTextView searchEdit;
    private ImageButton searchClearButton;
    private SharedPreferences searchHistoryPrefs;
    private TextView filterMoreTextView;
    /**
     * Filled only from the first successful response's customerOrganList and passed to the filter
     * screen; it stays null until then.
     */
    private ArrayList<FromOrganBean> fromOrganList;
    /**
     * Null until the filter screen returns a selection; while null, requestOrders sends no organ
     * filter at all.
     */
    private List<FromOrganBean> selectedOrgans;

    // Rank apply time
    private LinearLayout rankApplyTimeLayout;
    private ImageView rankApplyTimeImage;
    private final String defaultSort = "";
    private final String ascSort = "ASC";
    private final String descSort = "DESC";
    /**
     * Empty string means no sort, so requestOrders leaves the dateCreatedSort parameter out.
     */
    private String dateCreatedSort = defaultSort;
    /**
     * Starts at -1 so the first click yields 0, which updateSortValues maps to ascending.
     */
    private int dateCreatedClickCount = -1;

    // Rank use time
    private LinearLayout rankUseTimeLayout;
    private ImageView rankUseTimeImage;
    private final String defaultUseSort = "";
    private final String ascUseSort = "ASC";
    private final String descUseSort = "DESC";
    private String useTimeSort = defaultUseSort;
    /**
     * Same cycle as dateCreatedClickCount; a click on either toggle resets the other to -1, so
     * only one sort is active at a time.
     */
    private int useTimeClickCount = -1;

    /**
     * Cleared after the organ list is read once, so later pages and refreshes do not overwrite it.
     */
    private boolean organListNeedsLoad = true;

    // Contents
    private RentTransferAdapter adapter;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorLayout;
    private TextView refreshTextView;
    private TextView retryTextView;

    private OnStatusMapListener statusListener;

    // Request, response
    private String keyword;
    private String organId;
    private String userId;
    private String roleType;
    /**
     * Stays -1 until the first refresh or load, and stopLoadingOnFailure ignores that value.
     */
    private int loadMode = -1; // 1: load more; 2: refresh
    /**
     * Row offset of the page to request; it moves in steps of 10 and is reset to 0 by every
     * refresh.
     */
    private int offset = 0;
    /**
     * The adapter holds this same instance, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<RentPaicheListBean> dataList = new ArrayList<>();
    private ActionCallback refreshCallback = new ActionCallback() {
        @Override
        public void onAction() {
            onRefresh();
        }
    };

    public RentEnterpriseTransferFragment() {
        keyword = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set by initViews and cleared by the first response, so visibility changes trigger an
     * automatic refresh only until data has come back once per view.
     */
    private boolean needsRefresh = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The refreshLayout check skips the refresh when the hint arrives before onCreateView has
        // built the views; onCreateView then does the refresh itself.
        if (isVisibleToUser && needsRefresh && refreshLayout != null) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);
        initViews(rootView);
        loadUserInfo();
        // The header is added before setAdapter and marked not selectable; it occupies list
        // position 0 ahead of the orders.
        listView.addHeaderView(headerView, null, false);
        adapter = new RentTransferAdapter(getActivity(), dataList, this);
        listView.setAdapter(adapter);
        setListeners();
        // Loads at once when the fragment is already visible while its views are created, covering
        // the case setUserVisibleHint could not handle.
        if (getUserVisibleHint() && needsRefresh) {
            onRefresh();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    private void initViews(View rootView) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                // Dropping focus when the keyboard hides closes the history dropdown of the search
                // box.
                searchEdit.clearFocus();
            }
        });
        // Re-armed each time the view is rebuilt, so a recreated view loads again when shown.
        needsRefresh = true;
        refreshLayout = rootView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
        listView = rootView.findViewById(R.id.elv_check);
        emptyView = rootView.findViewById(R.id.empty_view);
        networkErrorLayout = rootView.findViewById(R.id.linearLayout3);
        retryTextView = rootView.findViewById(R.id.textViewshow2);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        refreshTextView  = rootView.findViewById(R.id.textViewshow);
        searchEdit = (AutoCompleteTextView) rootView.findViewById(R.id.query);
        searchClearButton = (ImageButton) rootView.findViewById(R.id.search_clear);
        Button searchButton = (Button) rootView.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.VISIBLE);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Typing does not search; only an emptied box (including the clear button's
                // setText) or the literal text "null" resets the keyword and reloads the
                // unfiltered list.
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())) {
                    keyword = "";
                    onRefresh();
                }
            }
        });
        filterMoreTextView = (TextView) rootView.findViewById(R.id.filter_more_text_view);
        rankApplyTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_apply_time_ll);
        rankApplyTimeImage = (ImageView) rootView.findViewById(R.id.rank_apply_time_image);
        rankUseTimeLayout = (LinearLayout) rootView.findViewById(R.id.rank_use_time_ll);
        rankUseTimeImage = (ImageView) rootView.findViewById(R.id.rank_use_time_image);
        filterMoreTextView.setOnClickListener(this);
        rankApplyTimeLayout.setOnClickListener(this);
        rankUseTimeLayout.setOnClickListener(this);
    }

    private void loadUserInfo() {
        SharedPreferences sharedPreferences= CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = sharedPreferences.getString("role_type", "");
        organId = sharedPreferences.getString("organid", "");
        userId = sharedPreferences.getString("id", "");
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String historyKey = searchHistoryPrefs.getString("historykey", "");
        setupSearchHistory(historyKey);
    }

    private void setupSearchHistory(String historyKey) {
        // The stored value ends with a comma, and split drops the trailing empty piece, so
        // "aa,bb," yields two entries.
        final String[] historyKeys = historyKey.split(",");
        ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, historyKeys);
        // New entries are appended at the end, so the last 10 are the newest; with 12 entries the
        // copy starts at index 2.
        if (historyKeys.length > 10) {
            String[] hiskeys = new String[10];
            System.arraycopy(historyKeys, historyKeys.length - 10, hiskeys, 0, 10);
            searchAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, hiskeys);
        }
        searchEdit.setAdapter(searchAdapter);
        searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a history entry fills the box first, so performSearch reads the chosen
                // text.
                performSearch();
            }
        });
    }

    private void performSearch() {
        keyword = searchEdit.getText().toString().trim();
        // A blank search only shows a toast and keeps the current list and keyword.
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            offset = 0;
            saveSearchHistory();
            // The old rows are removed before the request so they don't stay visible under the new
            // search's spinner.
            if (dataList != null) dataList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
            onRefresh();
        }
    }

    private void saveSearchHistory() {
        String inputString = searchEdit.getText().toString().trim();
        String usedString = searchHistoryPrefs.getString("historykey", "");      // aa,bb,cc,
        StringBuilder builder = new StringBuilder(usedString);
        if (!TextUtils.isEmpty(inputString)) {
            builder.append(inputString).append(",");
            // The leading comma forces whole-entry matching: with "aa,bb," the input "a" tests
            // ",aa,bb," for ",a," and is saved, while "bb" is found and nothing is written.
            if (!("," + usedString).contains("," + inputString + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    private void setListeners() {
        // This fragment is both the swipe-refresh listener and the load-more listener, so both
        // gestures enter through onRefresh or onLoad.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        refreshTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    private void requestOrders() {
        boolean isAvailable = NetworkUtil2.isNetworkAvailable(getActivity());
        if (isAvailable) {
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            // Reads the box directly rather than keyword, so text typed but not submitted still
            // filters refreshes and load-more pages.
            String orderSn = searchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(orderSn)) {
                params.put("orderSn", orderSn);
            }
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }
            if (!TextUtils.isEmpty(useTimeSort)) {
                params.put("startTimeSort", useTimeSort);
            }
            // An empty selection still sends the filter, as the JSON text "[]".
            if (selectedOrgans != null) {
                JSONArray array = new JSONArray();
                for (FromOrganBean organ : selectedOrgans) {
                    array.put(organ.getFromOrganId());
                }
                params.put("fromOrganIdListJson", array.toString());
            }
            HttpRequestTask2 regtask = new HttpRequestTask2(getActivity(), null);
            regtask.setRequestType(2);
            // The result comes back through postFormComplete on this fragment.
            regtask.setCallback(this);
            regtask.execute(ApiUrls.pageTransferOrderUrl, params);
        } else {
            // With no network, the error layout appears and the spinner stops, and a load-more
            // offset step is undone, the same as a failed response.
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopLoadingOnFailure();
        }
    }

    private void stopLoadingOnFailure() {
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            // Undoes the +10 from onLoad so the next load-more asks for the same page again.
            offset -= 10;
        } else if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.search_clear) {
            // Goes through the TextWatcher, which resets keyword and reloads.
            searchEdit.setText("");
        } else if (viewId == R.id.search) {
            performSearch();
        } else if (viewId == R.id.filter_more_text_view) {
            DiaoduOrderFiltrateActivity.start(getActivity(), fromOrganList, (ArrayList<FromOrganBean>) selectedOrgans, new FromOrganSelectCallback() {
                @Override
                public void onFromOrgansSelected(List<FromOrganBean> organBeans) {
                    // The returned selection replaces the old one, and the reload starts from
                    // offset 0.
                    selectedOrgans = organBeans;
                    onRefresh();
                }
            });
        } else if (viewId == R.id.rank_apply_time_ll) {
            useTimeClickCount = -1;
            dateCreatedClickCount += 1;
            updateSortValues();
            onRefresh();
        } else if (viewId == R.id.rank_use_time_ll) {
            dateCreatedClickCount = -1;
            useTimeClickCount += 1;
            updateSortValues();
            onRefresh();
        }
    }

    private void updateSortValues() {
        // Java's % keeps the sign, so -1 % 3 is -1 and falls to default; clicks then cycle 0
        // ascending, 1 none, 2 descending, 3 ascending again.
        switch (dateCreatedClickCount % 3) {
            case 0:
                dateCreatedSort = ascSort;
                break;
            case 1:
                dateCreatedSort = defaultSort;
                break;
            case 2:
                dateCreatedSort = descSort;
                break;
            default:
                dateCreatedSort = defaultSort;
        }
        switch (useTimeClickCount % 3) {
            case 0:
                useTimeSort = ascUseSort;
                break;
            case 1:
                useTimeSort = defaultUseSort;
                break;
            case 2:
                useTimeSort = descUseSort;
                break;
            default:
                useTimeSort = defaultUseSort;
        }
    }

    private void updateSortIcons() {
        // The use-time constants hold the same strings as these, so matching useTimeSort against
        // the apply-time constants below yields the same icon.
        switch (dateCreatedSort) {
            case ascSort:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case defaultSort:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case descSort:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankApplyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (useTimeSort) {
            case ascSort:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case defaultSort:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case descSort:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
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
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        // Assumes pages of 10, the same size postFormComplete checks to detect the last page.
        offset += 10;
        refreshLayout.setLoading(true);
        requestOrders();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        // Hides the empty view before the request; postFormComplete shows it again if the reply
        // has no rows.
        setEmptyVisible(false);
        refreshLayout.setRefreshing(true);
        requestOrders();
    }

    public RentEnterpriseTransferFragment setStatusListener(OnStatusMapListener listener) {
        this.statusListener = listener;
        return this;
    }

    @Override
    public void postFormComplete(Map<String, Object> stringObjectMap, Map<String, String> map) {
        try {
            // Cleared for every reply, including failures and replies arriving after the fragment
            // is detached.
            needsRefresh = false;
            // A reply arriving after the fragment is detached is ignored, because getString and
            // view access need an attached fragment.
            if (isAdded()) {
                String result = stringObjectMap.get("result").toString();
                // Any result text ending in "success" is treated as success; anything else shows
                // the server's message.
                if (result.endsWith("success")) {
                    String model = stringObjectMap.get("model").toString();
                    Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                    if (organListNeedsLoad) {
                        fromOrganList = JsonUtils.fromJson(modelMap.get("customerOrganList").toString(), new TypeToken<ArrayList<FromOrganBean>>() {
                        });
                        organListNeedsLoad = false;
                    }
                    String orderList = modelMap.get("orderList").toString();
                    // Passed on as raw JSON text; a listener set by setStatusListener decides how
                    // to use it.
                    String orderStatusEnumMap = (String) modelMap.get("orderStatusEnumMap");
                    if (statusListener != null) statusListener.onStatusMapReady(orderStatusEnumMap);
                    List<RentPaicheListBean> data = JsonUtils.fromJson(orderList, new TypeToken<List<RentPaicheListBean>>() {
                    });
                    if (data != null && data.size() != 0) {
                        // A refresh replaces every row, so page 0 never piles up on older results.
                        if (loadMode == 2) {
                            dataList.clear();
                            dataList.addAll(data);
                        } else if (loadMode == 1) {
                            // Appending at the current size keeps earlier pages in place.
                            dataList.addAll(dataList.size(), data);
                            // A short page means the server has no more rows; 7 rows after offset
                            // 10 gives the no-more toast.
                            if (data.size() < 10) {
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                        if (loadMode == 2) {
                            refreshLayout.setRefreshing(false);
                        } else if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                        }
                    } else {
                        if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                            // An empty extra page rolls the offset back, so a later load-more asks
                            // for the same offset again instead of skipping ahead.
                            offset -= 10;
                            showToast(getString(R.string.notdatemore));
                        } else if (loadMode == 2) {
                            dataList.clear();
                            refreshLayout.setRefreshing(false);
                            // The empty refresh result still clears the old rows, so
                            // notifyDataSetChanged below shows nothing behind the empty view.
                            setEmptyVisible(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Icons change only after a successful reply, so an arrow always matches the
                    // sort of the rows on screen.
                    updateSortIcons();
                } else {
                    String message = stringObjectMap.get("message").toString();
                    showToast(message);
                    stopLoadingOnFailure();
                }
            }
        } catch (Exception e) {
            // Parse errors and missing keys, such as a null model entry hit by toString, all end
            // here with the spinner stopped and a generic toast.
            Log.e(TAG, "postFormComplete: ", e);
            stopLoadingOnFailure();
            showToast(getString(R.string.data_exception));
        }
    }

    private void setEmptyVisible(boolean visible) {
        // The swipe container is hidden with the list, so pull-to-refresh is unavailable while the
        // empty view is showing.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Receives the order status map JSON from each successful reply; set through the chainable
     * setStatusListener.
     */
    public interface OnStatusMapListener {
        void onStatusMapReady(String orderStatusEnumMap);
    }
}
