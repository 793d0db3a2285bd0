/*
 * Shows a paged list of dispatched "PERSON" rental orders, with order-number search, two sort
 * toggles and an organ filter. onRefresh and onLoadMore set requestStatus (2 for refresh, 1 for
 * load more) and offset, then call requestList, which builds the query from the current search
 * key, sort values and selected organs. onPostComplete reads requestStatus to replace or append
 * mItems, which the row adapter shows, and uses stopLoading to roll back the indicators and offset
 * when a request does not go through. Each filter or sort change stores its state in fields and
 * then calls onRefresh, so every later request sends it again.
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.FromOrganSelectCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.DiaoduOrderFiltrateActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentDiaoduOrderAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 已派车订单列表
 */

public class RentSingleSentCarFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * 派车列表适配器
     */
    private RentDiaoduOrderAdapter rentDiaoduOrderAdapter;

    /**
     * 当前登陆人角色类型
     */
    private String roleType;

    /**
     * 当前登陆人的机构ID
     */
    private String organId;

    /**
     * 当前登陆人的ID
     */
    private String id;

    /**
     * 是否已经加载过数据
     */
    private boolean isHasRequested;

    /**
     * 搜索关键字
     */
    private AutoCompleteTextView query;

    /**
     * 历史搜索记录SharedPrferences
     */
    private SharedPreferences historyPreferences;

    /**
     * Header rows that toggle the two sorts, and their arrow images; updateSortIcons resets the
     * images after each successful response.
     */
    private LinearLayout rankApplyTimeLayout;
    private ImageView rankApplyTimeImage;
    private LinearLayout rankUseTimeLayout;
    private ImageView rankUseTimeImage;

    /**
     * Values sent as dateCreatedSort or startTimeSort; the empty value means requestList leaves
     * that parameter out entirely.
     */
    private final String noSortValue = "";
    private final String ascSortValue = "ASC";
    private final String descSortValue = "DESC";

    /**
     * Used only as case labels in updateSortIcons, which is allowed because they are final Strings
     * set from literals and so are compile-time constants.
     */
    private final String noSortDate = "";
    private final String ascSortDate = "ASC";
    private final String descSortDate = "DESC";

    private TextView filterMoreTextView;
    /**
     * organList is parsed once, from the first successful response, and handed to the filter
     * screen; selectedOrgans stays null until that screen returns a choice, and while null no
     * organ filter is sent.
     */
    private ArrayList<FromOrganBean> organList;
    private List<FromOrganBean> selectedOrgans;

    public RentSingleSentCarFragment() {
    }

    /**
     * 控件
     */
    private View headerView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout nodateemptyview;
    private LinearLayout nologin;
    private TextView daodulogin;
    private TextView nodatetext;

    /**
     * -1 before any request, 1 during load more, 2 during refresh; stopLoading and onPostComplete
     * branch on it.
     */
    private int requestStatus = -1;
    /**
     * Sent as "offset": reset to 0 on refresh, raised by 10 per load more, and lowered by 10 again
     * when a load more fails or returns nothing, so the next attempt asks for the same page.
     */
    private int offset = 0;
    private List<RentPaicheListBean> mItems = new ArrayList<>();

    /**
     * 页面可见时是否需要刷新
     */
    private boolean isHasUpdate = false;
    /**
     * Order number sent as orderSn; when empty the list is not filtered by order number.
     */
    private String strKey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews must run first: initData sets the history adapter on the query box, and the
        // list view needs the header and adapter attached. The user's role, organ id and id are
        // read from "user_info_car" and passed to the row adapter.
        View view = inflater.inflate(R.layout.dispatching_schedule_car, container, false);

        findViews(view);
        //内次车上的用户信息
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        roleType = sharedPreferences.getString("role_type", "");
        organId = sharedPreferences.getString("organid", "");
        id = sharedPreferences.getString("id", "");
        // The "historykey" entry holds past search keys as one comma-separated string, in the
        // order they were saved.
        historyPreferences = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String longhistory = historyPreferences.getString("historykey", "");
        initData(longhistory);
        listView.addHeaderView(headerView, null, false);
        rentDiaoduOrderAdapter = new RentDiaoduOrderAdapter(getActivity(), mItems, refreshCallback, roleType, organId, id, true);
        listView.setAdapter(rentDiaoduOrderAdapter);
        initListener();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isHasUpdate is set true in findViews and cleared by the first response, so becoming
        // visible triggers a load only until some response has arrived; before findViews has run
        // it is false, and nothing loads.
        if (isVisibleToUser && isHasUpdate) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化控件
     */
    private void findViews(View view) {
        // When the soft keyboard hides, focus leaves the search box.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示" + " 高度" + height);


            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏" + " 高度" + height);
                query.clearFocus();

            }
        });
        // Set here so that the first time this page becomes visible after its views exist,
        // setUserVisibleHint loads the list.
        isHasUpdate = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        nodateemptyview = (LinearLayout) view.findViewById(R.id.empty_view);

        nologin = (LinearLayout) view.findViewById(R.id.linearLayout3);// 无网络
        nodatetext = (TextView) view.findViewById(R.id.textViewshow2);
        query = (AutoCompleteTextView) view.findViewById(R.id.query);
        ImageButton searchClearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button search = (Button) view.findViewById(R.id.search);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        daodulogin = (TextView) view.findViewById(R.id.textViewshow);


        searchClearButton.setOnClickListener(this);
        search.setOnClickListener(this);
        search.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        search.setVisibility(View.VISIBLE);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box, by typing or with the clear button, drops the key and reloads
                // the full list; the literal text "null" is treated as empty too.
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())) {
                    strKey = "";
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

    /**
     * 初始化数据
     *
     * @param longhistory
     */
    private void initData(String longhistory) {
        // Stored "a,b," splits to ["a","b"], because split drops trailing empty strings; an empty
        // stored string gives one empty entry.
        String[] hisArrays = longhistory.split(",");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_dropdown_item_1line, hisArrays);
        //只显示10条
        if (hisArrays.length > 10) {
            String[] newArrays = new String[10];
            System.arraycopy(hisArrays, hisArrays.length - 10, newArrays, 0, 10);
            adapter = new ArrayAdapter<>(
                    getActivity(),
                    android.R.layout.simple_dropdown_item_1line, newArrays);
        }
        query.setAdapter(adapter);
        // Choosing a suggestion puts it into the box before this listener runs, so search() reads
        // the chosen entry.
        query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //点击列表，触发搜索
                search();
            }
        });
    }

    /**
     * 监听
     */
    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(RentSingleSentCarFragment.this);
        // The retry texts on the no-network and empty views both reload from the first page.
        daodulogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        nodatetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

    }


    /**
     * 搜索
     */
    private void search() {
        // A blank key shows a toast and stops without requesting; strKey is still cleared to "",
        // so a later refresh is unfiltered.
        strKey = query.getText().toString().trim();
        if (TextUtils.isEmpty(strKey)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        saveHistory();
        onRefresh();
    }

    /**
     * 保存历史
     */
    private void saveHistory() {
        // Appends "key," only when the key is not already a whole stored entry, so repeats
        // are not saved twice, while "12" is still saved when "312," is stored.
        String Str_str = query.getText().toString().trim();
        String longhistory = historyPreferences.getString("historykey", "");
        StringBuilder builder = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(Str_str)) {
            builder = builder.append(Str_str + ",");
            if (!("," + longhistory).contains("," + Str_str + ",")) {
                SharedPreferences.Editor editor = historyPreferences.edit();
                editor.putString("historykey", builder.toString());
                editor.apply();
            }
        }
    }


    private void requestList() {
        // Without network nothing is requested, so refreshing or loading indicators already
        // started by the caller are turned off here and a load-more offset step is undone.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            nologin.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // orderStatus and orderStatusListJson go with every request; the list asks for both
            // DISPACHED and USECARSTART orders.
            params.put("offset", "" + offset);
            params.put("orderStatus", "DISPACHED");
            String customerType = "PERSON";
            params.put("customerType", customerType);
            if (!TextUtils.isEmpty(strKey)) {
                params.put("orderSn", strKey);
            }
            if (!TextUtils.isEmpty(rankApplyTimeSort)) {
                params.put("dateCreatedSort", rankApplyTimeSort);
            }
            if (!TextUtils.isEmpty(rankUseTimeSort)) {
                params.put("startTimeSort", rankUseTimeSort);
            }
            // A non-null but empty selection still sends "[]" as fromOrganIdListJson.
            if (selectedOrgans != null) {
                JSONArray organJsonArray = new JSONArray();
                for(FromOrganBean fromOrganBean : selectedOrgans) {
                    organJsonArray.put(fromOrganBean.getFromOrganId());
                }
                params.put("fromOrganIdListJson", organJsonArray.toString());
            }
            JSONArray orderStatusListJson = new JSONArray();
            orderStatusListJson.put("DISPACHED");
            orderStatusListJson.put("USECARSTART");
            params.put("orderStatusListJson", orderStatusListJson.toString());
            // Request type 2 with this fragment as callback, so the result comes back through
            // onPostComplete.
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setRequestType(2);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ApiUrls.dispatchOrderListV2Url, params);
        } else {
            nologin.setVisibility(View.VISIBLE);
            stopLoading();
        }
    }

    /**
     * Undoes what onLoadMore or onRefresh started; with requestStatus -1 (no request yet) it does
     * nothing.
     */
    private void stopLoading() {
        if (requestStatus == 1) {
            offset = offset - 10;
            refreshLayout.setLoading(false);
        } else if (requestStatus == 2) {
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
        // Closes any dialog the row adapter may still be showing, so it does not outlive the
        // fragment.
        super.onDestroy();
        if (null != rentDiaoduOrderAdapter) {
            rentDiaoduOrderAdapter.dismissDialog();
        }
    }

    /**
     * Advances before requesting, e.g. offset 20 becomes 30 and rows 30 onward are asked for;
     * stopLoading or the empty-page branch steps it back.
     */
    @Override
    public void onLoadMore() {
        requestStatus = 1;
        offset += 10;
        refreshLayout.setLoading(true);
        requestList();
    }

    /**
     * setListVisible(false) shows the list and hides the empty view while the request runs.
     */
    @Override
    public void onRefresh() {
        requestStatus = 2;
        offset = 0;
        setListVisible(false);
        refreshLayout.setRefreshing(true);
        requestList();
    }

    @Override
    public void onPostComplete(Map<String, Object> content, Map<String, String> paramsMap) {

        try {
            // Cleared on every response, including failures and parse errors, so later visibility
            // changes no longer reload the list.
            isHasUpdate = false;
            if (isAdded()) {
                // Success means the "result" text ends with "success". A missing key makes
                // toString() throw, which the catch below handles by resetting the indicators and
                // showing the data error toast.
                if (content.get("result").toString().endsWith("success")) {
                    Map<String, String> allStatuMap = JsonUtils.jsonToMap(content.get("model").toString());

                    // Only on the first successful response: the order-car status map is stored in
                    // DispatchCache when its display string is not empty, and organList is parsed
                    // for the filter screen.
                    if (!isHasRequested) {
                        if (!TextUtils.isEmpty(StringDisplayUtil.toDisplayString(allStatuMap.get("orderCarStatusEnumMap").toString()))) {
                            DispatchCache.getInstance().setValues(JsonUtils.jsonToMap(allStatuMap.get("orderCarStatusEnumMap").toString()));
                        }
                        organList = JsonUtils.fromJson(allStatuMap.get("customerOrganList").toString(), new TypeToken<ArrayList<FromOrganBean>>() {
                        });
                        isHasRequested = true;
                    }
                    List<RentPaicheListBean> dispatchingOldEntities = JsonUtils.fromJson(allStatuMap.get("orderList").toString(), new TypeToken<List<RentPaicheListBean>>() {
                    });

                    // An empty page on load more undoes the offset step and says there is no more.
                    // On refresh it clears the list and shows the empty view.
                    if (null == dispatchingOldEntities || dispatchingOldEntities.size() == 0) {
                        if (requestStatus == 1) {
                            offset = offset - 10;
                            refreshLayout.setLoading(false);
                            showToast(getString(R.string.notdatemore));
                        } else if (requestStatus == 2) {
                            mItems.clear();
                            refreshLayout.setRefreshing(false);

                            setListVisible(true);
                        }
                    } else {
                        if (requestStatus == 2) {
                            mItems.clear();
                            mItems.addAll(dispatchingOldEntities);
                        } else if (requestStatus == 1) {
                            mItems.addAll(mItems.size(), dispatchingOldEntities);
                            // A short page is still appended and the offset kept; e.g. at offset
                            // 10 with 4 rows back, mItems grows from 10 to 14 and the no-more
                            // toast is shown.
                            if (dispatchingOldEntities.size() < 10) {
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                        if (requestStatus == 2) {
                            refreshLayout.setRefreshing(false);
                        } else if (requestStatus == 1) {
                            refreshLayout.setLoading(false);
                        }
                    }
                    // The adapter holds mItems itself, so it must be told after every change.
                    // Icons are redrawn here so they match the sort sent with the request that
                    // just returned.
                    rentDiaoduOrderAdapter.notifyDataSetChanged();
                    updateSortIcons();
                } else {
                    showToast(content.get("message").toString());
                    stopLoading();
                }
            }
        } catch (Exception e) {
            Log.e("RentSingleSentCarFragme", "postFormComplete: ", e);
            stopLoading();
            showToast(getString(R.string.data_exception));
        }



    }

    private void updateSortIcons() {
        // The icon follows the stored sort string, which holds the same text as the *Value
        // constants; any other value shows the neutral icon.
        switch (rankApplyTimeSort) {
            case ascSortDate:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case descSortDate:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            case noSortDate:
            default:
                rankApplyTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (rankUseTimeSort) {
            case ascSortDate:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_up);
                break;
            case descSortDate:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_down);
                break;
            case noSortDate:
            default:
                rankUseTimeImage.setImageResource(R.drawable.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    /**
     * 是否有订单切换显示数据列表或空视图
     *
     * @param visible
     */
    private void setListVisible(boolean visible) {
        // true shows the empty view and hides both the list and the refresh layout; false does the
        // reverse.
        nodateemptyview.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_clear) {
            query.setText("");
        } else if (v.getId() == R.id.search) {
            search();
        } else if (v.getId() == R.id.filter_more_text_view) {
            // The filter screen gets the full organ list and the current selection; its callback
            // stores the new selection and reloads from the first page.
            DiaoduOrderFiltrateActivity.start(getActivity(), organList, (ArrayList<FromOrganBean>) selectedOrgans,
                    new FromOrganSelectCallback() {
                        @Override
                        public void onFromOrgansSelected(List<FromOrganBean> selectedOrgans) {
                            RentSingleSentCarFragment.this.selectedOrgans = selectedOrgans;
                            onRefresh();
                        }
                    });
        } else if (v.getId() == R.id.rank_apply_time_ll) {
            // Clicking one sort resets the other to -1, which is "no sort" after the modulo. So
            // only one sort field is active at a time.
            rankUseTimeClickTimes = -1;
            rankApplyTimeClickTimes++;
            updateSortStates();
            onRefresh();
        } else if (v.getId() == R.id.rank_use_time_ll) {
            rankApplyTimeClickTimes = -1;
            rankUseTimeClickTimes++;
            updateSortStates();
            onRefresh();
        }
    }

    /**
     * Click counters start at -1, which updateSortStates maps to no sort; the first click makes 0,
     * which means ascending.
     */
    private String rankApplyTimeSort = "";
    private int rankApplyTimeClickTimes = -1;

    private String rankUseTimeSort = "";
    private int rankUseTimeClickTimes = -1;

    /**
     * Each counter modulo 3 gives the sort: 0 ascending, 1 none, 2 descending, so clicks cycle
     * ASC, none, DESC, ASC. A counter of -1 gives -1 in Java and falls to the default, no sort.
     */
    private void updateSortStates() {
        switch (rankApplyTimeClickTimes % 3) {
            case 0:
                rankApplyTimeSort = ascSortValue;
                break;
            case 1:
                rankApplyTimeSort = noSortValue;
                break;
            case 2:
                rankApplyTimeSort = descSortValue;
                break;
            default:
                rankApplyTimeSort = noSortValue;
                break;
        }
        switch (rankUseTimeClickTimes % 3) {
            case 0:
                rankUseTimeSort = ascSortValue;
                break;
            case 1:
                rankUseTimeSort = noSortValue;
                break;
            case 2:
                rankUseTimeSort = descSortValue;
                break;
            default:
                rankUseTimeSort = noSortValue;
                break;
        }
    }

    /**
     * Given to the row adapter so actions taken on a row can reload the whole list from the first
     * page.
     */
    private ActionCallback refreshCallback = new ActionCallback() {
        @Override
        public void onAction() {
            onRefresh();
        }
    };
}
