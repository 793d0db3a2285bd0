/*
 * Shows a paged list of orders with status NEWORDER, requested ten at a time from the online car
 * order endpoint, with a keyword search and a stored search history. onCreateView builds the
 * views, attaches the adapter and history dropdown, and loads the first page at once.
 * Pull-to-refresh, the reload texts, clearing the box and an adapter callback go through
 * onRefresh, which uses offset 0. Load-more goes through onLoad, which adds 10 to the offset. Both
 * send through fetchData, and every reply reaches onRequestFinished, which reads loadMode as it
 * stands when the reply arrives.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.single;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentDiaoduAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewRentSingleSendingCarFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener ,HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

    /**
     * Static, so the value set by newInstance is shared by every instance of this class rather
     * than kept per fragment.
     */
    private static boolean sCreateFlag = false;

    private ExtendedListView listView;

    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    private LinearLayout noNetworkLayout;
    private TextView reloadButton;
    private TextView reloadText;

    private View headerView;

    private AutoCompleteTextView searchInput;

    private TextView filterMoreText;
    private LinearLayout applyTimeSortLayout;
    private ImageView applyTimeSortImage;
    private LinearLayout useTimeSortLayout;
    private ImageView useTimeSortImage;




    /**
     * Read by both onRequestFinished and stopRefreshing. Replies are not matched to requests, so
     * each reply is handled with whatever mode the latest call set.
     */
    private int loadMode = -1;//1上拉，2下拉
    /**
     * Number of rows before the page being requested; the third page starts at 20.
     */
    private int pageOffset = 0;//分页偏移量

    /**
     * Last submitted keyword. fetchData filters on it, and it is reset to empty when the box is
     * cleared.
     */
    private String searchKeyword = "";

    /**
     * The same instance is given to the adapter and is cleared or appended to in place before
     * notifyDataSetChanged.
     */
    private List<NewRentDiaoduBean> list = new ArrayList<>();//调度数据
    private RentDiaoduAdapter listAdapter;//调度适配器

    private String roleType;
    private String organId;//部门Id
    private String userId;//用户Id

    private SharedPreferences sharedPreferences;

    public NewRentSingleSendingCarFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_scheduled_notcar, container, false);
        bindViews(view);

        // init uses listView and searchInput, so it must follow bindViews.
        init();


        setListeners();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // The first page is requested as soon as the view exists, without waiting for visibility.
        onRefresh();
        return view;
    }

    private void init() {
        // The adapter receives refreshListener, through which it can trigger onRefresh.
        listAdapter = new RentDiaoduAdapter(getActivity(), list, refreshListener);
        listView.setAdapter(listAdapter);

        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        roleType = sp.getString("role_type", "");
        organId = sp.getString("organid", "");
        userId = sp.getString("id", "");


        sharedPreferences = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String search_kesy_history = sharedPreferences.getString("historykey", "");

        // Stored entries are comma-terminated, so "car,bus," yields two entries; an empty history
        // yields one empty entry.
        final String[] keys = search_kesy_history.split(",");


        ArrayAdapter historyAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, keys);
        // Only the 10 newest entries are offered, because new keywords are appended at the end.
        if(keys.length >10){
            String[] key_array = new String[10];
            // Example: with 15 entries, indices 5 to 14 are copied.
            System.arraycopy(keys,keys.length - 10,key_array,0,10);

            historyAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, key_array);
        }

        searchInput.setAdapter(historyAdapter);
        // AutoCompleteTextView puts the chosen suggestion into the box before this listener runs,
        // so performSearch reads it.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                performSearch();
            }
        });
    }

    /**
     * The flag goes into the static field, so a later call overwrites it for fragments that were
     * created earlier.
     */
    public static NewRentSingleSendingCarFragment newInstance(boolean isAurora) {
        sCreateFlag = isAurora;
        return new NewRentSingleSendingCarFragment();
    }

    /**
     * Lets the adapter reload the list from the first page.
     */
    private ActionCallback refreshListener = new ActionCallback() {
        @Override
        public void onAction() {
            onRefresh();
        }
    };

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Both reload views restart from the first page.
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        listView.setOnItemClickListener(this);

    }

    private void bindViews(View view) {

        // When the soft keyboard hides, the search box loses focus; the shown event is only
        // logged.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardSize);
                searchInput.clearFocus();
            }
        });
        refreshLayout = view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadButton = (TextView) view.findViewById(R.id.textViewshow2);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadText = (TextView) view.findViewById(R.id.textViewshow);

        searchInput = view.findViewById(R.id.query);

        searchInput.setHint(R.string.hint_input_key_ds);
        //清除按钮
        ImageButton clearBtn = view.findViewById(R.id.search_clear);
        Button searchbtn = view.findViewById(R.id.search);

        clearBtn.setOnClickListener(this);
        searchbtn.setOnClickListener(this);

        // The search button is styled and then hidden, so searches start only from the keyboard
        // search action or a history pick.
        searchbtn.setBackgroundResource(com.obvoto.careasy.dispatchingmodule.R.drawable.car_easy_warning_startnow);

        searchbtn.setVisibility(View.GONE);


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, for example through the clear button, drops the keyword and
                // reloads the unfiltered first page; the literal "null" counts as empty.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {

                    searchKeyword = "";
                    onRefresh();

                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        filterMoreText = (TextView) view.findViewById(R.id.filter_more_text_view);

        applyTimeSortLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeSortImage = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        useTimeSortLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        useTimeSortImage = (ImageView) view.findViewById(R.id.rank_use_time_image);


        RelativeLayout rlCheck = view.findViewById(R.id.rl_check);
        rlCheck.setVisibility(View.GONE);

    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        pageOffset = 0;
        // Restores the list in case the empty view was showing.
        setEmptyState(false);
        // Only the refresh spinner is started. With loadMode now 2, later stopRefreshing calls
        // clear this spinner and not a load-more indicator.
        refreshLayout.setRefreshing(true);
        fetchData();
    }


    @Override
    public void onLoad() {
        loadMode = 1;
        // The offset is rolled back if the request fails, so the next load-more retries that
        // page.
        pageOffset += 10;
        fetchData();
    }

    private void fetchData() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.GONE);
            Map<String,String> params = new HashMap<>();
            // The offset is sent as a decimal string, for example "10" for the second page.
            params.put("offset",pageOffset+"");
            params.put("orderStatus","NEWORDER");
            // The filter is the last submitted keyword, so typed but unsubmitted text does not
            // apply to a refresh or load-more.
            String querykey = searchKeyword;
            if(!TextUtils.isEmpty(querykey)){
                params.put("queryParameters",querykey);
            }
            HttpRequestTask2 task2 = new HttpRequestTask2(getActivity(),null);
            task2.setMode(2);
            // The fragment itself is the callback, so replies are handled in arrival order without
            // checking which request they answer.
            task2.setCallback(this);
            task2.execute(ApiUrls.pageOnlineCarOrderUrl,params);
        }else{
            // Without network no request is made, so the spinner is stopped and a load-more
            // offset is rolled back.
            noNetworkLayout.setVisibility(View.VISIBLE);
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            stopRefreshing();
        }
    }

    private void setEmptyState(boolean show) {
        // Shows either the empty view or the list. The refresh layout is hidden with the list, so
        // pulling is unavailable until onRefresh calls this with false.
        emptyView.setVisibility(show?View.VISIBLE:View.GONE);
        listView.setVisibility(show?View.GONE:View.VISIBLE);
        refreshLayout.setVisibility(show?View.GONE:View.VISIBLE);
    }

    @Override
    public void onRequestFinished(Map<String, Object> resultMap, Map<String, String> currentListMap) {
        // A reply can come after the fragment is detached, when getString and toasts have no
        // activity.
        if (!isAdded()) {
            return;
        }
        String result = (String) resultMap.get("result");
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("success")) {
                // The model JSON is parsed into a map, and its list entry is then parsed into
                // beans.
                Map<String, Object> datamodel = JsonUtils.jsonToMap(resultMap.get("model").toString());
                List<NewRentDiaoduBean> tempRentDiaoduBeanList = JsonUtils.fromJson(datamodel.get("list").toString(), new TypeToken<List<NewRentDiaoduBean>>(){});
                if (null != tempRentDiaoduBeanList && tempRentDiaoduBeanList.size() != 0) {
                    LogUtils.logLongInfo("Test1111","刷新"+tempRentDiaoduBeanList.size());
                    // A non-empty page replaces the list on refresh and is appended on load-more.
                    if (loadMode == 2) {//下拉
                        list.clear();
                        list.addAll(tempRentDiaoduBeanList);
                    } else if (loadMode == 1) {//上拉
                        list.addAll(tempRentDiaoduBeanList);
                    }
                } else {
                    // An empty page empties the list on refresh. On load-more it keeps the
                    // existing rows and only shows a no-data toast.
                    if (loadMode == 2) {//下拉
                        list.clear();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                    //没数据了
                }
                listAdapter.notifyDataSetChanged();

                // This only switches to the empty view; a non-empty list keeps the visibility set
                // by onRefresh.
                if (list == null || list.size() == 0) {
                    setEmptyState(true);
                }
                stopRefreshing();
            } else {
                // A non-success load-more returns its offset, for example 20 back to 10, and keeps
                // the rows visible. A non-success refresh shows the server's message and the empty
                // view.
                if(loadMode == 1 ){//说明是上拉
                    pageOffset -= 10;
                    CommonUtils.showToast(getActivity(), getString(R.string.notdatemore));
                    stopRefreshing();
                    setEmptyState(false);
                }else{//说明是下拉
                    CommonUtils.showToast(getActivity(), resultMap.get("message").toString());
                    stopRefreshing();
                    setEmptyState(true);
                }
            }
        } else {
            // An empty or missing result rolls back a load-more offset and then shows the
            // system-error toast and the empty view.
            if (loadMode == 1) {
                pageOffset -= 10;
            }
            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
            stopRefreshing();
            setEmptyState(true);
        }
    }


    private void stopRefreshing() {
        // Only the indicator matching the current loadMode stops. Before any request loadMode is
        // -1, so nothing changes.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }

    }


    private void performSearch() {

        searchKeyword = searchInput.getText().toString().trim();

        // An empty or whitespace-only box only shows a toast. The keyword is still overwritten
        // with the empty value, so later refreshes go unfiltered.
        if(TextUtils.isEmpty(searchKeyword)){
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        pageOffset = 0;
        saveSearchHistory();
        onRefresh();
    }

    private void saveSearchHistory() {
        // Reads the box again; from performSearch this equals the trimmed searchKeyword.
        String querykey = searchInput.getText().toString().trim();

        String keyhisory = sharedPreferences.getString("historykey", "");

        // The new entry is appended with a trailing comma, which keeps every stored entry
        // comma-terminated.
        StringBuffer sb = new StringBuffer(keyhisory);
        if (!TextUtils.isEmpty(querykey)) {
            sb.append(querykey).append(",");
            // Whole-entry matching means a keyword that ends an existing entry, such as "b" when
            // "ab," is stored, is still saved.
            if(!(","+keyhisory).contains(","+querykey+",")){
                // Example: with "car,bus," stored, "bus" is found as ",bus," and nothing is
                // written; "van" writes "car,bus,van,".
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("historykey", sb.toString());
                editor.apply();

            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {//清除搜索输入框
            // Setting empty text fires afterTextChanged, which clears the keyword and reloads.
            searchInput.setText("");
        } else if (id == R.id.search) { //搜索

            performSearch();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewRentDiaoduBean rentDiaoduBean = list.get(position);
    }


    @Override
    public void onDestroy() {
        // listAdapter stays null when onCreateView never ran, so the adapter is only asked to
        // dismiss its dialog when it exists.
        if (listAdapter != null) {
            listAdapter.dismissDialog();
        }
        super.onDestroy();
    }
}
