/*
 * Shows a paged, pull-to-refresh list of orders that the server returns with status REJECT and
 * customer type GOV_COM, with an order-number search box, two time sorts, and organ and trip
 * filters. User actions lead to onRefresh or onLoadMore, which set loadMode and offset and call
 * loadOrders. loadOrders builds the request from the current input text, the sort fields, the
 * selected organs and filterData, and the reply comes back in onRequestComplete. That handler
 * replaces or extends the shared orders list the adapter displays, and on the first successful
 * reply it also stores the organ list and builds the filter popup. Failures and empty pages go
 * through stopLoadingAndRollback, which undoes the page step so offset matches what is shown.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice;

import android.app.Activity;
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

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.OrderTypeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.ui.DispatchFilterPopupWindow;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.FromOrganSelectCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.DiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentDiaoduCarAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as its own listener for clicks, popup dismissal and confirmation, refresh, paging and
 * request results, so all these callbacks land on this one instance.
 */
public class RentEnterpriseSendBackCarFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener
        , SwipeRefreshLayout.OnRefreshListener, DispatchFilterPopupWindow.OnConfirmListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

    public static String className = RentEnterpriseSendBackCarFragment.class.getName();

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private View headerView;
    private LinearLayout emptyView;
    private LinearLayout contentLayout;
    private TextView emptyTextView;
    private TextView errorTextView;

    private RentDiaoduCarAdapter adapter;

    private AutoCompleteTextView queryInput;
    private ImageButton clearButton;

    private String userId;
    private String organId;
    private String roleType;
    /**
     * Row index of the page to request; it moves in steps of 10, the page size assumed by
     * onLoadMore and onRequestComplete, and every refresh resets it to 0.
     */
    private int offset = 0;
    /**
     * Kind of request in flight: 2 for a refresh that replaces the list, 1 for a load-more that
     * appends to it; while it is still -1, neither result branch changes the list.
     */
    private int loadMode = -1;
    /**
     * The adapter is given this same list instance, so results are applied by changing it in place
     * and notifying the adapter, not by assigning the field.
     */
    private List<RentPaicheListBean> orders = new ArrayList<>();

    /**
     * Set once the views exist and cleared by the first reply that reaches an attached fragment,
     * so setUserVisibleHint loads only for a built view that has not loaded yet.
     */
    private boolean needsRefresh = false;

    private String keyword = "";

    private SharedPreferences historyPrefs;


    private LinearLayout applyTimeLayout;
    private ImageView applyTimeImage;
    private LinearLayout useTimeLayout;
    private ImageView useTimeImage;

    private final String noSortValue = "";
    private final String ascSortValue = "ASC";
    private final String descSortValue = "DESC";
    private String dateCreatedSort = noSortValue;
    /**
     * Click counter for the created-time sort; updateSortModes derives dateCreatedSort from it, so
     * change the counter rather than the string.
     */
    private int applyTimeClicks = -1;

    private final String noStartSortValue = "";
    private final String ascStartSortValue = "ASC";
    private final String descStartSortValue = "DESC";
    private String startTimeSort = noStartSortValue;
    private int useTimeClicks = -1;


    private TextView filterMoreText;
    /**
     * Organ choices from the first successful reply and the user's picks from the filter screen; a
     * null selection sends no organ filter, while an empty one sends an empty JSON array.
     */
    private ArrayList<FromOrganBean> fromOrgans;
    private List<FromOrganBean> selectedFromOrgans;
    private LinearLayout paicarTimeLayout;
    /**
     * Built only after the first successful reply, so until then it is null and taps on the filter
     * label do nothing.
     */
    private DispatchFilterPopupWindow filterPopup;
    protected TextView filterText;
    protected ImageView filterImage;
    /**
     * Current popup filter, or null when none is set; onConfirm stores null rather than an empty
     * filter.
     */
    protected FilterData filterData;
    private RelativeLayout checkLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dispatching_rent_send_back_car, container, false);
        initViews(contentView);
        // Must run after initViews, because loading the history sets an adapter on queryInput, and
        // before the list adapter is built, which takes the role, organ and user ids read here.
        loadUserInfo();
        // The header goes in before setAdapter, and passing false as isSelectable keeps taps on it
        // from counting as item clicks.
        listView.addHeaderView(headerView, null, false);
        adapter = new RentDiaoduCarAdapter(getActivity(), orders, null, roleType, organId, userId, false);
        listView.setAdapter(adapter);
        bindListeners();
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // No request is made here; the first load comes from setUserVisibleHint or a user action.
        return contentView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // needsRefresh becomes true only in initViews, so a hint that arrives before the views
        // exist does not trigger a load.
        if(isVisibleToUser && needsRefresh){
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View contentView){
        // Hiding the soft keyboard also takes focus away from the search box.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml","键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml","键盘隐藏 高度" + height);
                queryInput.clearFocus();
            }
        });
        needsRefresh = true;
        refreshLayout = contentView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);

        listView = contentView.findViewById(R.id.elv_check);
        emptyView = contentView.findViewById(R.id.empty_view);
        contentLayout = contentView.findViewById(R.id.linearLayout3);
        errorTextView = contentView.findViewById(R.id.textViewshow2);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        emptyTextView = contentView.findViewById(R.id.textViewshow);


        queryInput = contentView.findViewById(R.id.query);
        queryInput.setHint(R.string.hint_input_key_ddsy);
        clearButton = contentView.findViewById(R.id.search_clear);
        Button button = contentView.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        button.setOnClickListener(this);
        button.setBackgroundResource(R.drawable.car_easy_warning_startnow);

        // With the button hidden, a search starts from the keyboard's search action or from a
        // picked suggestion.
        button.setVisibility(View.GONE);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing alone sends no query. Only when the box becomes empty, as after the clear
                // button sets "", is the keyword reset and the full list reloaded; any other text
                // returns early and waits for search().
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())){
                    keyword = "";
                }else {
                    return;
                }
                onRefresh();
            }
        });
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions return false and get
                // the default handling.
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        search();
                        return true;
                    default:
                        return false;
                }
            }
        });

        filterMoreText = (TextView) contentView.findViewById(R.id.filter_more_text_view);

        applyTimeLayout = (LinearLayout) contentView.findViewById(R.id.rank_apply_time_ll);
        applyTimeImage = (ImageView) contentView.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = (LinearLayout) contentView.findViewById(R.id.rank_use_time_ll);
        useTimeImage = (ImageView) contentView.findViewById(R.id.rank_use_time_image);
        filterMoreText.setOnClickListener(this);
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);
        paicarTimeLayout = (LinearLayout) contentView.findViewById(R.id.paicar_time_ll);
        filterText = (TextView) contentView.findViewById(R.id.filter_tv);
        filterImage = (ImageView) contentView.findViewById(R.id.filter_image);
        paicarTimeLayout.setVisibility(View.VISIBLE);
        checkLayout = (RelativeLayout) contentView.findViewById(R.id.rl_check);
        CommonUtils.expandTouchArea(filterText,30,30,100,100);
    }

    private void loadUserInfo() {
        // Missing keys read as empty strings, which then go to the adapter unchanged.
        SharedPreferences shared = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        roleType = shared.getString("role_type","");
        organId = shared.getString("organid","");
        userId = shared.getString("id", "");
        // History is one comma-joined string under "historykey", which saveSearchHistory appends
        // to.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Activity.MODE_PRIVATE);
        loadSearchHistory(historyPrefs.getString("historykey", ""));
    }

    private void loadSearchHistory(String searchHistory) {
        // split drops trailing empty strings, so a stored "a,b,c," gives three entries, while an
        // empty store gives one empty entry.
        String[] histories = searchHistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, histories);

        // The dropdown shows at most the last 10 stored entries. Because new entries are
        // appended, these are the newest ones.
        if (histories.length > 10) {
            String[] _histories = new String[10];
            // With 12 entries, this copies indexes 2 to 11.
            System.arraycopy(histories, histories.length - 10, _histories, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, _histories);
        }

        queryInput.setAdapter(adapter);
        // Picking a suggestion runs search(), which reads the text that is now in the box.
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
    }



    private void search() {
        // Text is trimmed; empty input only shows a toast and leaves the list unchanged.
        keyword = queryInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)){
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        saveSearchHistory();
        // Clearing and notifying before the request removes the old results at once, not only when
        // the reply arrives.
        if (null != orders) {
            orders.clear();
        }
        if (null != adapter){
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }


    private void saveSearchHistory() {
        String text = queryInput.getText().toString().trim();

        String oldText = historyPrefs.getString("historykey", "");
        // The new term is appended as "term,", but the store is written only if the term is not
        // already there. The leading comma lets the first entry match too: old "a,b," is checked
        // as ",a,b,", which contains ",a,", so searching "a" again writes nothing.
        StringBuilder builder = new StringBuilder(oldText);
        if (!TextUtils.isEmpty(text)) {
            builder.append(text).append(",");
            if (!("," + oldText).contains("," + text + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }


    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // These taps are the only way to retry while the empty view is up, because showEmptyView
        // hides the refresh layout and its pull gesture with it.
        emptyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onRefresh();
            }
        });

        errorTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        filterText.setOnClickListener(this);
    }

    private void loadOrders() {
        // When offline, the error area is shown and the refresh or page step is undone without
        // sending anything.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            contentLayout.setVisibility(View.VISIBLE);
            stopLoadingAndRollback();
            return;
        } else {
            contentLayout.setVisibility(View.GONE);
        }

        Map<String, String> args = new HashMap<>();
        args.put("offset", "" + offset);
        // Fixed filters: only REJECT orders of customer type GOV_COM are requested.
        args.put("orderStatus", "REJECT");
        args.put("customerType", "GOV_COM");
        // Read from the box at request time rather than from keyword, so text in the box also
        // narrows pull-to-refresh and load-more, even if search() never ran on it.
        String searchKey = queryInput.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKey)) {
            args.put("orderSn", searchKey);
        }

        // An empty sort string means no sort, so the parameter is left out.
        if(!TextUtils.isEmpty(dateCreatedSort)){
            args.put("dateCreatedSort", dateCreatedSort);
        }

        if(!TextUtils.isEmpty(startTimeSort)){
            args.put("startTimeSort", startTimeSort);
        }
        if (selectedFromOrgans != null) {
            JSONArray jsonArray = new JSONArray();
            for (FromOrganBean organBean : selectedFromOrgans) {
                jsonArray.put(organBean.getFromOrganId());
            }
            // The organ ids are sent as one JSON array string.
            args.put("fromOrganIdListJson", jsonArray.toString());
        }

        if (filterData != null) {
            if(!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(filterData.getmGlobalTrip())){
                args.put("isGlobalTrip", filterData.getmGlobalTrip());
            }
        }
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(2);
        // The reply arrives in onRequestComplete, with this fragment as the callback.
        task.setCallback(this);
        task.execute(ApiUrls.dispatchOrderListV2Url, args);
    }


    /**
     * Runs only after a successful reply, so the icons show the sort of the data on screen; any
     * unexpected value gets the neutral icon.
     */
    private void updateSortIcons() {
        switch (dateCreatedSort){
            case noSortValue:
                applyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case ascSortValue:
                applyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case descSortValue:
                applyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }

        switch (startTimeSort){
            case noStartSortValue:
                useTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case ascStartSortValue:
                useTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case descStartSortValue:
                useTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }

    }



    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.search_clear) {
            // Setting "" fires the text watcher, which resets the keyword and reloads the full
            // list.
            queryInput.setText("");
        } else if (viewId == R.id.search) {
            search();
        } else if (viewId == R.id.filter_more_text_view) {
            // The filter screen gets the current choices and picks; its callback stores the new
            // picks and reloads.
            DiaoduOrderFiltrateActivity.start(getActivity(), fromOrgans, (ArrayList<FromOrganBean>) selectedFromOrgans, new FromOrganSelectCallback() {
                @Override
                public void onFromOrgansSelected(List<FromOrganBean> fromOrgans) {
                    selectedFromOrgans = fromOrgans;
                    onRefresh();
                }
            });
        } else if (viewId == R.id.rank_apply_time_ll) {
            // Only one time sort is active at once. Forcing the other counter back to -1 clears its
            // sort before this counter advances.
            useTimeClicks = -1;
            // Example: from -1 the first click gives 0, which updateSortModes maps to ascending.
            applyTimeClicks++;
            updateSortModes();
            onRefresh();
        } else if (viewId == R.id.rank_use_time_ll) {  // 用车时间
            applyTimeClicks = -1;
            useTimeClicks++;
            updateSortModes();
            onRefresh();
        } else if (viewId == R.id.filter_tv) {
            if (filterPopup != null) {
                // The arrow and text colour set here are restored by onDismiss when the popup
                // closes.
                filterPopup.showAtAnchor(filterData,checkLayout);
                filterImage.setImageResource(R.mipmap.car_easy_tab_rank_up);
                filterText.setTextColor(getResources().getColor(R.color.C1));
            }
        }
    }


    /**
     * Maps a click counter to a sort direction in a three-step cycle. Counters start at -1, so the
     * first click gives 0 (ascending), the next 1 (none), then 2 (descending), and it repeats.
     * While a counter is still -1, Java's -1 % 3 is -1, which falls to the default case and means
     * no sort. Setting a counter back to -1 turns that sort off, and the next click on it starts
     * again at ascending.
     */
    private void updateSortModes() {
        switch (applyTimeClicks % 3){
            case 0:
                //上
                dateCreatedSort = ascSortValue;
                break;
            case 1:
                //无
                dateCreatedSort = noSortValue;
                break;
            case 2:
                //下
                dateCreatedSort = descSortValue;
                break;
            default:
                dateCreatedSort = noSortValue;
                break;
        }
        switch (useTimeClicks % 3){
            case 0:
                //上
                startTimeSort = ascStartSortValue;
                break;
            case 1:
                //无
                startTimeSort = noStartSortValue;
                break;
            case 2:
                //下
                startTimeSort = descStartSortValue;
                break;
            default:
                startTimeSort = noStartSortValue;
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
        if (null != adapter) {
            adapter.release();
        }
    }


    @Override
    public void onLoadMore() {
        // Steps to the next page of 10 rows; an empty page or a failed request undoes the step.
        // For example, offset 20 becomes 30, and an empty reply sets it back to 20.
        loadMode = 1;
        offset += 10;
        refreshLayout.setLoading(true);
        loadOrders();
    }

    @Override
    public void onRefresh() {
        // Shows the list again first, because an earlier empty result hid it together with the
        // refresh layout.
        showEmptyView(false);
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    @Override
    public void onRequestComplete(Map<String, Object> content, Map<String, String> map) {
        try {
            // A reply that arrives after the fragment is detached is dropped.
            if (!this.isAdded()) {
                return;
            }
            // Any reply on an attached fragment, even a failed one, ends the pending first load,
            // so later visibility changes do not reload.
            needsRefresh = false;
            // The result only has to end in "success"; anything else shows the server message and
            // undoes the step.
            if (content.get("result").toString().endsWith("success")) {
                Map<String, String> result = com.obvoto.careasy.baselib.library.cache.JsonUtils.jsonToMap(content.get("model").toString());

                // The organ list and order types are read only on the first successful reply and
                // are used once to set up the organ screen and the filter popup.
                if (firstLoad) {
                    fromOrgans = com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson(result.get("customerOrganList").toString(),
                            new TypeToken<ArrayList<FromOrganBean>>() {
                            });
                    firstLoad = false;
                    List<OrderTypeBean> orderTypes = com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson(result.get("orderEntryList"),
                            new TypeToken<List<OrderTypeBean>>() {
                            });
                    initFilterPopup(orderTypes);
                }

                List<RentPaicheListBean> paicheListBeans = com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson(
                        result.get("orderList").toString(),
                        new TypeToken<List<RentPaicheListBean>>(){});

                // An empty refresh clears the list and shows the empty view. An empty load-more
                // undoes the page step and says there is no more data.
                if (paicheListBeans == null || paicheListBeans.size() == 0) {
                    if (loadMode == 2) {
                        orders.clear();
                        refreshLayout.setRefreshing(false);
                        showEmptyView(true);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        offset -= 10;
                        showToast(getString(R.string.notdatemore));
                    }
                } else {
                    if (loadMode == 2) {
                        orders.clear();
                        orders.addAll(paicheListBeans);
                    } else if (loadMode == 1) {
                        // Appends at the end; a page shorter than 10 rows also brings the
                        // no-more-data toast, but offset keeps its step.
                        orders.addAll(orders.size(), paicheListBeans);
                        if (paicheListBeans.size() < 10) {
                            showToast(getString(R.string.notdatemore));
                        }
                    }
                    if (loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                }
                // Runs for every successful reply, so the adapter also sees the clear done for an
                // empty refresh.
                adapter.notifyDataSetChanged();
                updateSortIcons();

            } else {
                stopLoadingAndRollback();
                showToast(content.get("message").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopLoadingAndRollback();
            showToast(getString(R.string.data_exception));
        }
    }

    /**
     * Set to false by the first successful parse so the organ list and the popup are set up only
     * once.
     */
    private boolean firstLoad = true;

    /**
     * Always stops the refresh spinner; the page step is undone only for a load-more, since a
     * refresh is already at offset 0.
     */
    private void stopLoadingAndRollback() {
        refreshLayout.setRefreshing(false);
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            offset -= 10;
        }
    }

    private void initFilterPopup(List<OrderTypeBean> orderTypes) {
        // Built with the current filterData, which is null at first; this fragment handles its
        // confirm and dismiss events.
        filterPopup = new DispatchFilterPopupWindow(getActivity(), "",
                "", true,orderTypes);
        filterPopup.setFilterData(filterData);
        filterPopup.setOnConfirmListener(this);
        filterPopup.setOnDismissListener(this);
    }

    private void showEmptyView( boolean isShow) {
        // While the list is empty, the whole refresh layout is hidden, so only a tap on the empty
        // text can reload.
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        listView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onConfirm(FilterData mFilterData) {
        // An empty filter is stored as null, so loadOrders sends no trip flag; the time sorts stay
        // as they were.
        if (mFilterData == null || mFilterData.isEmpty()) {
            setFilterActive(false);
            filterData = null;
            onRefresh();
        } else {
            setFilterActive(true);
            filterData = mFilterData;
            // A dispatch-time filter sets both counters to 1, which updateSortModes maps to no
            // sort, so both time sorts are dropped. The next click on either gives 2, descending.
            if(!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(mFilterData.getmDispatchTime())){
                applyTimeClicks = 1;
                useTimeClicks = 1;
            }
            updateSortModes();
            onRefresh();
        }
    }

    protected void setFilterActive(boolean isActive) {
        // Only the inactive case resets the arrow image; the active case changes only the
        // activated state.
        if (isActive) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            filterImage.setImageResource(com.obvoto.careasy.baselib.R.mipmap.car_easy_tab_rank_down);
        }
    }

    @Override
    public void onDismiss() {
        if (filterImage != null){
            // Restores the arrow and text colour that the filter_tv click changed when it opened
            // the popup.
            filterImage.setImageResource(com.obvoto.careasy.baselib.R.mipmap.car_easy_tab_rank_down);
            filterText.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }
}
