/*
 * Shows a paged list of new orders from the dispatch order list endpoint, with keyword search, two
 * three-state sort columns, an organ filter picked in another activity and a popup filter.
 * Pull-to-refresh, search, sort clicks, filter changes, bus events and transfers all go through
 * onRefresh, which resets the offset to 0 and sets refreshMode to 2; reaching the list end goes
 * through onLoadMore, which moves the offset by 10 and sets mode 1. requestOrders turns the shared
 * sort, filter and search state into request parameters, and onDataLoaded uses refreshMode to
 * replace or append rows and to stop the matching spinner. The first successful response also
 * supplies the organ list and builds the filter popup, so the filter tap does nothing before then.
 * Search keywords are kept in preferences as one comma-joined string that feeds the input's
 * autocomplete.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.AllocateRefreshEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity.ListCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.OrderTypeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.ui.DispatchFilterPopupWindow;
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
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.TransferActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentDiaoduCarAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * 租车平台派车fragment
 */

public class RentEnterpriseSendingCarFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, DispatchFilterPopupWindow.OnConfirmListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener, TransferActivity.TransferListener {

    public static String TAG = RentEnterpriseSendingCarFragment.class.getName();
    /**
     * Read from the arguments in onCreate and passed to the adapter when the view is created.
     */
    private boolean enterpriseFlag = false;
    private boolean transferFlag = false;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyLayout, networkErrorLayout;
    private TextView hintTextView, hintTextView2;
    private View headerView;
    /**
     * refreshMode is -1 before any request, 2 for a full refresh and 1 for load more; pageOffset
     * moves in steps of 10 and is stepped back when a load-more page fails or comes back empty.
     */
    private int refreshMode = -1, pageOffset = 0;
    private AutoCompleteTextView searchInput;
    private ImageButton searchClearButton;
    private SharedPreferences searchHistoryPrefs;
    /**
     * Cleared and refilled in place and never reassigned, because this instance is the one handed
     * to the adapter in onCreateView.
     */
    private List<RentPaicheListBean> orders = new ArrayList<>();
    private RentDiaoduCarAdapter adapter;
    private String roleType;
    private String organId;
    private String userId;
    /**
     * Set by search and emptied when the input empties; requestOrders reads the input text
     * directly, not this field.
     */
    private String searchKey = "";
    /**
     * Given to the adapter so actions on a row can reload the whole list.
     */
    private ActionCallback refreshListener = new ActionCallback() {
        @Override
        public void onAction() {
            onRefresh();
        }
    };

    private TextView filterMoreTextView;
    private LinearLayout paicarTimeLayout;
    private LinearLayout rankApplyTimeLayout;
    private LinearLayout rankUseTimeLayout;
    private ImageView rankApplyTimeImage;
    private ImageView rankUseTimeImage;

    // sort field
    private final String defaultSort = "";
    private final String ascSort = "ASC";
    private final String descSort = "DESC";
    private String dateCreatedSort = defaultSort;
    /**
     * Starts at -1 so the first click makes it 0, which updateSortOrders maps to ascending.
     */
    private int applyTimeClickCount = -1;

    private final String defaultStartSort = "";
    private final String ascStartSort = "ASC";
    private final String descStartSort = "DESC";
    private String startTimeSort = defaultStartSort;
    private int useTimeClickCount = -1;

    // popdown related fields
    protected ImageView filterImage;
    protected TextView filterText;
    /**
     * Null until the first successful response fills it from the model's organ list; passed to the
     * filter activity as the choices.
     */
    private ArrayList<FromOrganBean> fromOrgans;
    /**
     * Null means no organ parameter is sent; an empty list still sends an empty JSON array.
     */
    private List<FromOrganBean> selectedFromOrgans;
    private RelativeLayout checkLayout;

    // filter related properties
    private boolean firstLoad = true;

    /**
     * Null when no popup filter is active; onConfirm sets it back to null for an empty filter.
     */
    protected FilterData filterData;

    /**
     * Null until the first successful load builds it, so the filter tap is ignored until then.
     */
    private DispatchFilterPopupWindow filterPopup;

    private List<String> selectedOrderTypes = new ArrayList<>();
    /**
     * Filled by CommonUtils.loadRejectReasons; the result is handed to the adapter after each
     * successful load when it is not empty.
     */
    private ListCallback orderTypeCallback = new ListCallback() {
        @Override
        public void onResult(List<String> result) {
            selectedOrderTypes = result;
        }
    };

    /**
     * Fragments need a public no-argument constructor so the system can re-create them; arguments
     * come through newInstance.
     */
    public RentEnterpriseSendingCarFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags stay false when the fragment was created without arguments.
        Bundle args = getArguments();
        if (args != null) {
            enterpriseFlag = args.getBoolean("enterprise", false);
            transferFlag = args.getBoolean("transfer", false);
        }
    }
    /**
     * The flags are kept in the fragment arguments, so each instance, including ones the system
     * re-creates, keeps the values it was created with.
     */
    public static RentEnterpriseSendingCarFragment newInstance(boolean enterprise, boolean transfer) {
        RentEnterpriseSendingCarFragment fragment = new RentEnterpriseSendingCarFragment();
        Bundle args = new Bundle();
        args.putBoolean("enterprise", enterprise);
        args.putBoolean("transfer", transfer);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here but unregistered only in onDestroy; if the view is created again without
        // the fragment being destroyed, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // bindViews must run before loadPreferences, since setupSearchHistory sets the adapter on
        // the search input, and loadPreferences before the adapter, which is built with the role,
        // organ and user ids.
        View view = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);
        bindViews(view);

        registerOrderTypeCallback();

        loadPreferences();

        // The header is added before setAdapter and is not selectable, so row positions in the
        // list are offset by one.
        listView.addHeaderView(headerView, null, false);
        adapter = new RentDiaoduCarAdapter(getActivity(), orders, refreshListener, roleType, organId, userId, true, enterpriseFlag,transferFlag);

        listView.setAdapter(adapter);

        bindListeners();

        // The view was inflated with attachToRoot false, so parent is normally null and this step
        // is skipped.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Starts the first full load, whose response also builds the filter popup.
        onRefresh();
        return view;
    }

    private void registerOrderTypeCallback() {
        CommonUtils.loadRejectReasons(getActivity(), orderTypeCallback);
    }

    /**
     * Delivered on the main thread; any non-null event reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AllocateRefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            onRefresh();
        }
    }

    /**
     * Called through the static listener set in bindViews once an order has been transferred.
     */
    @Override
    public void onTransferred() {
        onRefresh();
    }

    private void bindViews(View view) {
        // The static listener points at this fragment until onDestroyView clears it.
        TransferActivity.setRefreshListener(this);
        // On keyboard hide the search field loses focus; the heights are only logged.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }


            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                searchInput.clearFocus();
            }
        });

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        hintTextView2 = (TextView) view.findViewById(R.id.textViewshow2);


        // Inflated without a parent, then attached to the list as a header in onCreateView.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);


        hintTextView = (TextView) view.findViewById(R.id.textViewshow);

        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.hint_input_key_ddsy);
        searchClearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // The button is hidden, so a search starts from the keyboard search action or from a
        // picked history entry.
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
                // Emptying the field, including through the clear button, or typing the literal
                // text null, reloads the list without a keyword; each edit that leaves it empty
                // starts a new refresh.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKey = "";
                    onRefresh();
                }
            }

        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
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

        paicarTimeLayout = (LinearLayout) view.findViewById(R.id.paicar_time_ll);
        filterText = (TextView) view.findViewById(R.id.filter_tv);
        filterImage = (ImageView) view.findViewById(R.id.filter_image);
        paicarTimeLayout.setVisibility(View.VISIBLE);

        checkLayout = (RelativeLayout) view.findViewById(R.id.rl_check);
        filterText.setOnClickListener(this);

        // ensure hit area
        CommonUtils.expandTouchArea(filterText, 30, 30, 100, 100);
    }


    /**
     * Builds the popup without showing it; the filter_tv click shows it anchored to checkLayout.
     */
    private void showFilterPopup(List<OrderTypeBean> orderTypeArray) {
        filterPopup = new DispatchFilterPopupWindow(getActivity(), "", "", true, orderTypeArray);
        filterPopup.setFilterData(filterData);
        filterPopup.setOnConfirmListener(this);
        filterPopup.setOnDismissListener(this);
    }

    /**
     * Reads the ids the adapter needs and the saved search history.
     */
    private void loadPreferences() {
        SharedPreferences sharePreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        roleType = sharePreferences.getString("role_type", "");
        organId = sharePreferences.getString("organid", "");
        userId = sharePreferences.getString("id", "");

        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        setupSearchHistory(searchHistoryPrefs.getString("historykey", ""));
    }

    /**
     * Java's split drops trailing empty strings, so "a,b," gives ["a","b"], while an empty history
     * gives one empty entry. The adapter is built only here, so keywords saved later appear in the
     * dropdown only after the view is created again.
     */
    private void setupSearchHistory(String history) {
        String[] strings = history.split(",");
        ArrayAdapter<String> historyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, strings);
        // only keep 10 history records
        if (strings.length > 10) {
            String[] newStrings = new String[10];
            System.arraycopy(strings, strings.length - 10, newStrings, 0, 10);
            historyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, newStrings);
        }
        searchInput.setAdapter(historyAdapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
    }

    /**
     * An empty keyword only shows a toast and sends nothing; otherwise the history is saved and
     * the list is cleared before the reload so old rows vanish while the request runs.
     */
    private void search() {
        searchKey = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            // onRefresh resets the offset again; this reset only orders it before the list is
            // cleared.
            pageOffset = 0;
            saveSearchHistory();
            if (orders != null) {
                orders.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }

            onRefresh();

        }
    }

    /**
     * The keyword plus a trailing comma is appended to the stored string, so entries always end
     * with a comma.
     */
    private void saveSearchHistory() {
        String historyKeyWord = searchInput.getText().toString().trim();
        String savedHistory = searchHistoryPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(savedHistory);
        if (!TextUtils.isEmpty(historyKeyWord)) {
            builder.append(historyKeyWord).append(",");
            // The keyword is saved only when it is not already a whole entry of the history, which
            // keeps duplicates out; a keyword that ends another saved one is still saved.
            if (!("," + savedHistory).contains("," + historyKeyWord + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Tapping either hint text retries the load from the first page.
        hintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        hintTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    /**
     * Offline, the error layout is shown and the running spinner is stopped, with load more
     * stepping its offset back; online, the parameters are built from current state and the
     * response arrives in onDataLoaded.
     */
    private void requestOrders() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>();
            params.put("offset", "" + pageOffset);
            params.put("orderStatus", "NEWORDER");
            params.put("customerType", "GOV_COM");
            // Taken from the live input text, so text typed but not yet submitted is also sent on
            // refresh and load more.
            String orderSn = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(orderSn)) {
                params.put("orderSn", orderSn);
            }
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }

            if (!TextUtils.isEmpty(startTimeSort)) {
                params.put("startTimeSort", startTimeSort);
            }

            // Sends the selected organ ids as a JSON array string, for example ["a","b"].
            if (selectedFromOrgans != null) {
                JSONArray array = new JSONArray();
                for (FromOrganBean fromOrganBean : selectedFromOrgans) {
                    array.put(fromOrganBean.getFromOrganId());
                }
                params.put("fromOrganIdListJson", array.toString());
            }

            // Sent only when the popup filter has a value for it.
            if (filterData != null && !JsonUtils.isNullOrEmpty(filterData.getmGlobalTrip())) {
                params.put("isGlobalTrip", filterData.getmGlobalTrip());
            }

            HttpRequestTask2 dataLoadTask = new HttpRequestTask2(getActivity(), null);
            dataLoadTask.setRequestType(2);

            dataLoadTask.setCallback(this);
            dataLoadTask.execute(ApiUrls.dispatchOrderListV2Url, params);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            stopLoadingAfterFailure();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.search_clear) {
            // Emptying the text fires afterTextChanged, which reloads the full list.
            searchInput.setText("");

        } else if (i == R.id.search) {
            search();

        } else if (i == R.id.filter_more_text_view) {
            // The activity returns the chosen organs through the callback, which replaces the
            // selection and reloads.
            DiaoduOrderFiltrateActivity.start(getActivity(), fromOrgans, (ArrayList<FromOrganBean>) selectedFromOrgans, new FromOrganSelectCallback() {
                @Override
                public void onFromOrgansSelected(List<FromOrganBean> selectedOrgan) {
                    selectedFromOrgans = selectedOrgan;
                    onRefresh();
                }
            });

        } else if (i == R.id.rank_apply_time_ll) {
            // Clicking one sort column sets the other count back to -1, which maps to no sort, so
            // only one column sorts at a time and its next click sorts ascending.
            useTimeClickCount = -1;
            applyTimeClickCount++;
            updateSortOrders();
            // A sort click clears the dispatch time of the popup filter, so a column sort and a
            // dispatch time filter are not active together.
            if (filterData != null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();

        } else if (i == R.id.rank_use_time_ll) {
            applyTimeClickCount = -1;
            useTimeClickCount++;
            updateSortOrders();
            if (filterData != null) {
                filterData.setmDispatchTime("");
            }
            onRefresh();
        } else if (i == R.id.filter_tv) {
            // The icon and color set here are put back by onDismiss when the popup closes.
            if (filterPopup != null) {
                filterPopup.showAtAnchor(filterData, checkLayout);
                filterImage.setImageResource(R.mipmap.car_easy_tab_rank_up);
                filterText.setTextColor(getResources().getColor(R.color.C1));
            }
        }
    }

    /**
     * Counts cycle 0 to ASC, 1 to no sort, 2 to DESC, 3 to ASC again; the starting -1 gives -1 in
     * Java's remainder and falls to the default, no sort.
     */
    private void updateSortOrders() {
        switch (applyTimeClickCount % 3) {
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
                startTimeSort = ascStartSort;
                break;
            case 1:
                startTimeSort = defaultStartSort;
                break;
            case 2:
                startTimeSort = descStartSort;
                break;
            default:
                startTimeSort = defaultStartSort;
        }
    }

    /**
     * Switching on these strings compiles because the final fields are initialised with literals
     * and so are constants. Called only after a successful load, so the icons change once the
     * sorted data has arrived.
     */
    private void updateSortIcons() {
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

        switch (startTimeSort) {
            case ascStartSort:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case defaultStartSort:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case descStartSort:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankUseTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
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
        // Pairs with the registration in onCreateView; the adapter's dialogs are dismissed so they
        // do not outlive the fragment.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.dismissDialogs();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static listener so transfers no longer reach a fragment without a view.
        TransferActivity.setRefreshListener(null);
    }

    @Override
    public void onLoadMore() {
        // Pages hold 10 rows; the offset is moved before the request, for example from 10 to 20,
        // and moved back if the page fails or is empty.
        refreshMode = 1;
        pageOffset += 10;
        refreshLayout.setLoading(true);
        requestOrders();
    }

    @Override
    public void onRefresh() {
        refreshMode = 2;
        pageOffset = 0;
        refreshLayout.setRefreshing(true);
        // Hides any empty state so the list and refresh layout are visible while the request runs.
        showEmptyState(false);
        requestOrders();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoaded(Map<String, Object> response, Map<String, String> headers) {
        // Missing keys or bad JSON throw and land in the catch; a response that arrives after the
        // fragment is detached is dropped, spinner included.
        try {
            if (isAdded()) {
                if (response.get("result").toString().endsWith("success")) {
                    // add fromOrgans for filter
                    Map<String, Object> modelMap = JsonUtils.toMap(response.get("model").toString());
                    if (firstLoad) {
                        // If this parse throws, firstLoad stays true and the next successful
                        // response tries again.
                        fromOrgans = JsonUtils.fromJson(modelMap.get("customerOrganList").toString(), new TypeToken<ArrayList<FromOrganBean>>() {
                        });

                        // firstLoad is cleared before the order types are parsed, so a failure
                        // from here on is not retried on later loads.
                        firstLoad = false;
                        List<OrderTypeBean> orderTypeArray = JsonUtils.fromJson((String) modelMap.get("orderEntryList"), new TypeToken<List<OrderTypeBean>>() {
                        });
                        showFilterPopup(orderTypeArray);
                    }

                    List<RentPaicheListBean> result = JsonUtils.fromJson(modelMap.get("orderList").toString(), new TypeToken<List<RentPaicheListBean>>() {
                    });
                    // An empty page on load more steps the offset back, for example 20 to 10, so
                    // the next load asks for the same page; on refresh the list is emptied and the
                    // empty state shown.
                    if (result == null || result.size() == 0) {
                        if (refreshMode == 1) {
                            refreshLayout.setLoading(false);
                            pageOffset = pageOffset - 10;
                            showToast(getString(R.string.notdatemore));
                        } else if (refreshMode == 2) {
                            orders.clear();
                            refreshLayout.setRefreshing(false);
                            showEmptyState(true);
                        }
                    } else {
                        if (refreshMode == 2) {
                            orders.clear();
                            orders.addAll(result);
                        } else if (refreshMode == 1) {
                            // Appends to the end; a page of fewer than 10 rows, for example 7,
                            // means no later page and shows the toast.
                            orders.addAll(orders.size(), result);
                            if (result.size() < 10) {
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                        if (refreshMode == 2) {
                            refreshLayout.setRefreshing(false);

                        } else if (refreshMode == 1) {
                            refreshLayout.setLoading(false);
                        }
                    }
                    if (selectedOrderTypes != null && selectedOrderTypes.size() != 0) {
                        adapter.setRejectReasons(selectedOrderTypes);
                    }
                    // Also covers the clear in the empty-refresh branch, which does not notify on
                    // its own.
                    adapter.notifyDataSetChanged();

                    updateSortIcons();

                } else {
                    // The server message is shown and the spinner stopped, with load more stepping
                    // its offset back.
                    showToast(response.get("message").toString());
                    stopLoadingAfterFailure();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The spinner of the running request is stopped; a failed load-more steps the offset
            // back.
            stopLoadingAfterFailure();
            showToast(getString(R.string.data_exception));
        }

    }

    /**
     * The refresh layout is hidden with the list, so pull-to-refresh is unavailable while the
     * empty state shows.
     */
    private void showEmptyState(boolean show) {
        emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void stopLoadingAfterFailure() {
        // Load more stops its footer and steps the offset back by one page; any other mode,
        // including -1, stops the refresh spinner.
        if (refreshMode == 1) {
            refreshLayout.setLoading(false);
            pageOffset = pageOffset - 10;
        } else {
            refreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onConfirm(FilterData filterData) {
        // An empty filter clears the active state and reloads with the sort columns unchanged.
        if (filterData == null || filterData.isEmpty()) {
            setFilterActivated(false);
            this.filterData = null;
            onRefresh();
        } else {
            setFilterActivated(true);
            this.filterData = filterData;
            // A dispatch time sets both counts to 1, which updateSortOrders maps to no sort, so
            // the two sort columns are cleared while the time filter applies.
            if (!JsonUtils.isNullOrEmpty(filterData.getmDispatchTime())) {
                applyTimeClickCount = 1;
                useTimeClickCount = 1;
            }
            updateSortOrders();
            onRefresh();
        }
    }

    /**
     * Only deactivation puts back the down icon; activation leaves the icon as the popup set it.
     */
    protected void setFilterActivated(boolean activated) {
        if (activated) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            filterImage.setImageResource(com.obvoto.careasy.baselib.R.mipmap.car_easy_tab_rank_down);
        }
    }

    @Override
    public void onDismiss() {
        // Puts back the icon and color set when the popup was shown; the null check covers a
        // dismiss before the views are bound.
        if (filterImage != null) {
            filterImage.setImageResource(com.obvoto.careasy.baselib.R.mipmap.car_easy_tab_rank_down);
            filterText.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }
}
