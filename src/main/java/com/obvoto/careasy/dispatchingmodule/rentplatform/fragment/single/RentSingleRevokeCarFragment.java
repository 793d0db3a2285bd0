/*
 * Shows a paged list of cancelled orders for personal customers, with search by order number, a
 * saved search history, a department filter and two three-state time sorts. Each user action ends
 * in onRefresh or onLoadMore, which set loadMode and pageOffset and call requestOrders.
 * requestOrders builds the query from the shared fields searchKey, the two sort strings and
 * selectedOrgans, and sends it through HttpRequestTask2. onResult replaces or extends orders
 * according to loadMode, then redraws the adapter and the sort arrows. The first successful
 * response also fills DispatchCache and the department list used by the filter screen.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.single;

import android.app.Activity;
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.FromOrganSelectCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.DiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentDiaoduOrderAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/*租车平台-个人-已取消*/

public class RentSingleRevokeCarFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private AutoCompleteTextView searchInput;
    private TextView hintTextView;
    private ExtendedListView listView;
    private RentDiaoduOrderAdapter adapter;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;

    private View headerView;
    private LinearLayout noDataLayout;
    private TextView hintTextView2;

    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private List<RentPaicheListBean> orders = new ArrayList<>();
    /**
     * Server offset in steps of 10 (one page): 0 for the first page, 10 for the second, and so on.
     */
    private int pageOffset = 0;
    /**
     * -1 before any request, 1 while loading more, 2 while refreshing; onResult and stopLoading
     * use it to pick which spinner to stop and whether to append or replace.
     */
    private int loadMode = -1;
    /**
     * Set true once views are built and cleared by the first handled response, so
     * setUserVisibleHint refreshes only until a result has arrived.
     */
    private boolean dataReady = false;
    private String userId;
    private String roleType;
    private String organId;
    /**
     * Sent as orderSn when not empty; an empty value sends no order-number filter.
     */
    private String searchKey = "";


    /**
     * Null means no department parameter is sent; once the filter screen returns a list, its ids
     * are always sent, even if the list is empty ("[]").
     */
    private List<FromOrganBean> selectedOrgans; // 已选用车部门
    private TextView filterMoreView;
    /**
     * Stays null until the first successful response fills it from customerOrganList.
     */
    private ArrayList<FromOrganBean> customerOrgans; // 使用部门列表


    private LinearLayout applyTimeLayout;

    private final String emptySortValue = "";
    private final String ascValue = "ASC";
    private final String descValue = "DESC";
    private String dateCreatedSort = emptySortValue; // 申请时间排序，空，从早到晚，从晚到早，

    private ImageView applyTimeArrow;
    /**
     * Starts at -1, which updateSortState maps to no sort, since -1 % 3 is -1 in Java and falls to
     * the default branch.
     */
    private int applyTimeClicks = -1; // 申请时间，点击次数
    private LinearLayout useTimeLayout;

    private final String blankSortValue = "";
    private final String ascValue2 = "ASC";
    private final String descValue2 = "DESC";
    private String startTimeSort = blankSortValue; // 使用时间排序，空，从早到晚，从晚到早，
    private ImageView useTimeArrow;
    private int useTimeClicks = -1;
    private SharedPreferences historyPrefs;


    // 是否首次加载
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater mInflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are built before preferences are read, because loading the history needs
        // searchInput to exist.
        View view = mInflater.inflate(
                R.layout.dispatching_rent_single_revoke_car, container, false);
        initViews(view);
        loadPreferences();
        // The header is added before setAdapter and is passed as not selectable, so taps on it do
        // nothing.
        listView.addHeaderView(headerView, null, false);

        //设置Adapter
        adapter = new RentDiaoduOrderAdapter(getActivity(), orders, null, roleType, organId, userId,false);
        listView.setAdapter(adapter);

        initListeners();

        // The view is inflated without attaching, so a parent is present only if something else
        // attached it; in that case its children are cleared before the view is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes when the page becomes visible, but only while dataReady is still true.
        if (isVisibleToUser && dataReady) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                // Hiding the keyboard drops focus from the search box, which also closes its
                // suggestion dropdown.
                searchInput.clearFocus();
            }
        });
        // Set here so the first visibility change can load data.
        dataReady = true;

        refreshLayout = view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);

        listView = view.findViewById(R.id.elv_check);

        emptyView = view.findViewById(R.id.empty_view);

        noDataLayout = view.findViewById(R.id.linearLayout3);
        hintTextView2 = (TextView) view.findViewById(R.id.textViewshow2);

        searchInput = view.findViewById(R.id.query);
        ImageButton clearList = view.findViewById(R.id.search_clear);

        Button acce = view.findViewById(R.id.search);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        hintTextView = (TextView) view.findViewById(R.id.textViewshow);
        clearList.setOnClickListener(this);
        acce.setOnClickListener(this);
        acce.setBackgroundResource(R.mipmap.car_easy_warning_startnow);
        acce.setVisibility(View.VISIBLE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the box is cleared, including through the clear button, and reloads
                // without an order-number filter; the literal text "null" is handled as empty too.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKey = "";
                    onRefresh();
                }
            }
        });

        filterMoreView = (TextView) view.findViewById(R.id.filter_more_text_view);
        applyTimeLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeArrow = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        useTimeArrow = (ImageView) view.findViewById(R.id.rank_use_time_image);

        filterMoreView.setOnClickListener(this);
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);
    }


    private void loadPreferences() {

        // User identity and role come from the "user_info_car" preferences; missing keys fall back
        // to empty strings.
        SharedPreferences shared = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = shared.getString("role_type", "");
        organId = shared.getString("organid", "");
        userId = shared.getString("id", "");

        //-----------------用来保存搜索历史---------------------
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Activity.MODE_PRIVATE);
        //取出搜索历史
        String filesName = historyPrefs.getString("historykey", "");
        // The dropdown is filled only here, so entries saved later appear the next time the view
        // is created.
        setupSearchHistory(filesName);

    }

    private void initListeners() {

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        hintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentSingleRevokeCarFragment.this.onRefresh();
            }
        });
        hintTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentSingleRevokeCarFragment.this.onRefresh();
            }
        });
    }

    private void setupSearchHistory(String filesName) {
        // History is stored as a comma-separated string and split here; at most the last 10
        // entries are offered in the dropdown. An empty history splits into a single empty entry.
        String[] array = filesName.split(",");
        ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, array);
        if (array.length > 10) {
            String[] b = new String[10];
            // With 12 stored entries, copying starts at index 2 and keeps entries 2 through 11.
            System.arraycopy(array, array.length - 10, b, 0, 10);//用来截取
            autoCompleteAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, b);
        }
        searchInput.setAdapter(autoCompleteAdapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking a suggestion has already put its text in the box, so the search reads
                // that text.
                searchOrders();
            }
        });
    }

    private void searchOrders() {
        // Trimmed text becomes the active filter; blank input only shows a toast and keeps the
        // previous list.
        searchKey = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            pageOffset = 0;
            // History is saved before the request, so a search that later fails is still
            // remembered.
            saveSearchHistory();
            onRefresh();
        }
    }

    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String oldText = historyPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(oldText);
        if (!TextUtils.isEmpty(text)) {
            builder.append(text).append(",");
            // The duplicate check adds a leading comma to old text: with old "A,B," and text "B",
            // ",A,B," contains ",B," so nothing is written; with text "C", "A,B,C," is stored.
            if (!("," + oldText).contains("," + text + ",")) {
                //步骤2：实例化SharedPreferences.Editor对象
                SharedPreferences.Editor editor = historyPrefs.edit();
                //步骤3：将获取过来的值放入文件
                editor.putString("historykey", builder.toString());
                //步骤4：提交
                editor.apply();
            }
        }
    }

    /**
     * 请求订单列表数据
     */
    private void requestOrders() {
        // Without a network the request is skipped, the no-data layout is shown, and stopLoading
        // stops the spinner and undoes any load-more offset step.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            noDataLayout.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            map.put("offset", pageOffset + "");
            // Fixed filters keep this list to cancelled orders of personal customers.
            map.put("orderStatus", "CANCEL");
            map.put("customerType", "PERSON");
            if (!TextUtils.isEmpty(searchKey)) {
                map.put("orderSn", searchKey);
            }
            if (!TextUtils.isEmpty(dateCreatedSort)) {
                map.put("dateCreatedSort", dateCreatedSort);
            }
            if (!TextUtils.isEmpty(startTimeSort)) {
                map.put("startTimeSort", startTimeSort);
            }
            if (selectedOrgans != null) {
                // The department ids are sent as a JSON array string in one form field.
                JSONArray array = new JSONArray();
                for (FromOrganBean organBean : selectedOrgans) {
                    array.put(organBean.getFromOrganId());
                }
                map.put("fromOrganIdListJson", array.toString());
            }
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            // The task runs asynchronously and reports back through onResult on this fragment.
            task.setRequestType(2);
            task.setCallback(this);
            task.execute(ApiUrls.dispatchOrderListV2Url, map);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            stopLoading();
        }
    }

    private void stopLoading() {
        // After a failed load-more the offset goes back down by 10, so the next scroll asks for
        // the same page again; a failed refresh only stops its spinner.
        if (loadMode == 1) {
            pageOffset = pageOffset - 10;
            refreshLayout.setLoading(false);
        } else if (loadMode == 2) {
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
        super.onDestroy();
        // Closes any dialog the adapter opened, as the fragment goes away.
        if (adapter != null) adapter.dismissDialog();
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // Offset goes up before the request; for example, 0 becomes 10 to fetch the second page.
        // Failure and empty paths take it back down.
        pageOffset = pageOffset + 10;
        refreshLayout.setLoading(true);
        requestOrders();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        // A refresh always starts again from the first page and shows the list again in case the
        // empty view was visible.
        pageOffset = 0;
        setEmptyVisible(false);
        refreshLayout.setRefreshing(true);
        requestOrders();
    }

    @Override
    public void onResult(Map<String, Object> map, Map<String, String> map1) {
        try {
            // Cleared on every response, success or not, which stops later visibility changes from
            // refreshing.
            dataReady = false;
            // If the fragment is no longer attached, the response is dropped and no views are
            // touched.
            if (isAdded()) {
                String result = map.get("result").toString();
                // The result must end with "success"; an empty result does not pass.
                if (result.endsWith("success")) {
                    // A missing model, orderList or first-load key throws here; the catch below
                    // stops the spinner and shows a data-error toast.
                    Map<String, Object> model = JsonUtils.jsonToMap(map.get("model").toString());
                    if (firstLoad) {
                        String json = model.get("orderCarStatusEnumMap").toString();
                        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(json))) {
                            Map<String, Object> result2 = JsonUtils.jsonToMap(json);
                            // Status labels are stored in the shared DispatchCache for other
                            // screens, only when the JSON is not empty.
                            DispatchCache.getInstance().setValues(result2);
                        }
                        String organJson = model.get("customerOrganList").toString();
                        customerOrgans = JsonUtils.fromJson(organJson, new TypeToken<ArrayList<FromOrganBean>>() {
                        });
                        // Cleared only after both first-load values are read, so a failure here
                        // retries on the next response.
                        firstLoad = false;
                    }

                    String orderList = model.get("orderList").toString();
                    List<RentPaicheListBean> newItems = JsonUtils.fromJson(orderList, new TypeToken<List<RentPaicheListBean>>() {
                    });
                    // 成功返回
                    if (newItems != null && newItems.size() != 0) {
                        if (loadMode == 2) {
                            orders.clear();
                            orders.addAll(newItems);
                        } else if (loadMode == 1) {
                            // Load-more appends at the end; a page shorter than 10 items means the
                            // server has no more, so the user is told.
                            orders.addAll(orders.size(), newItems);
                            if (newItems.size() < 10) {
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                        if (loadMode == 2) {
                            refreshLayout.setRefreshing(false);
                        } else if (loadMode == 1) {
                            refreshLayout.setLoading(false);
                        }

                    } else {
                        //无数据
                        if (loadMode == 1) {
                            // An empty load-more page undoes the offset step, so further scrolling
                            // keeps asking for the same offset.
                            pageOffset = pageOffset - 10;
                            refreshLayout.setLoading(false);
                            showToast(getString(R.string.notdatemore));
                        } else if (loadMode == 2) {
                            // An empty refresh clears old rows and swaps the list for the empty
                            // view.
                            orders.clear();
                            refreshLayout.setRefreshing(false);
                            setEmptyVisible(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Arrows are redrawn only after a successful response, so they match the sort
                    // the server applied.
                    updateSortIcons();
                } else {
                    // A non-success result stops the spinner and shows the server's message.
                    stopLoading();
                    showToast(map.get("message").toString());
                }
            }
        } catch (Exception e) {
            Log.e("RentSingleRevokeCarFrag", "postFormComplete: ", e);
            stopLoading();
            showToast(getString(R.string.data_exception));
        }
    }

    private void setEmptyVisible(boolean b) {
        emptyView.setVisibility(b ? View.VISIBLE : View.GONE);
        listView.setVisibility(b ? View.GONE : View.VISIBLE);
        // The refresh layout is hidden with the list, so pull-to-refresh is unavailable while
        // empty; the hint texts wired in initListeners still trigger a refresh.
        refreshLayout.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_clear) {
            // Clearing the text triggers the watcher in initViews, which reloads without the
            // order-number filter.
            searchInput.setText("");

        } else if (id == R.id.search) {
            searchOrders();

        } else if (id == R.id.filter_more_text_view) {//更多筛选
            // customerOrgans is null until the first successful response; the callback stores the
            // chosen departments and reloads from the first page.
            DiaoduOrderFiltrateActivity.start(getActivity(), customerOrgans, (ArrayList<FromOrganBean>) selectedOrgans, new FromOrganSelectCallback() {
                @Override
                public void onFromOrgansSelected(List<FromOrganBean> organBeans) {
                    selectedOrgans = organBeans;
                    onRefresh();
                }
            });

        } else if (id == R.id.rank_apply_time_ll) {//申请时间排序
            // Clicking apply-time sorting resets the use-time counter to -1, which maps to "no
            // sort", so only one of the two time sorts is active per request; the next click on
            // the other column starts again at ascending.
            useTimeClicks = -1;
            applyTimeClicks++;
            updateSortState();
            onRefresh();

        } else if (id == R.id.rank_use_time_ll) {//使用时间排序
            // Mirror of the apply-time branch: setting the apply-time counter to -1 clears its sort
            // so only use-time ordering is sent.
            applyTimeClicks = -1;
            useTimeClicks++;
            updateSortState();
            onRefresh();

        }
    }

    private void updateSortState() {
        // Each click moves the counter through a cycle of three: the first click (0) sends ASC,
        // the second (1) no sort, the third (2) DESC, and the fourth (3) ASC again.
        switch (applyTimeClicks % 3) {
            case 0:
                dateCreatedSort = ascValue;
                break;
            case 1:
                dateCreatedSort = emptySortValue;
                break;
            case 2:
                dateCreatedSort = descValue;
                break;
            default:
                dateCreatedSort = emptySortValue;
                break;
        }
        // Same cycle for use time; because onClick sets the other counter to -1, that column falls
        // to the default branch and sends no sort.
        switch (useTimeClicks % 3) {
            case 0:
                startTimeSort = ascValue2;
                break;
            case 1:
                startTimeSort = blankSortValue;
                break;
            case 2:
                startTimeSort = descValue2;
                break;
            default:
                startTimeSort = blankSortValue;
                break;
        }
    }

    private void updateSortIcons() {
        // String switches need constant labels; these final fields set from literals qualify. The
        // empty and blank values are equal but sit in separate switches, so the labels do not
        // clash.
        switch (dateCreatedSort) {
            case ascValue:
                applyTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case emptySortValue:
                applyTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case descValue:
                applyTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
        }
        // Any value other than the three known ones shows the neutral arrow.
        switch (startTimeSort) {
            case ascValue2:
                useTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case blankSortValue:
                useTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
            case descValue2:
                useTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeArrow.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
        }
    }
}
