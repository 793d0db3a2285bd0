/*
 * Hosts two pages of standby drivers in a ViewPager, one grouped by department and one by driver
 * name, with a radio group and a search field above them. This fragment makes the search request
 * itself, then hands the parsed list to the pages by posting a SearchDriverEvent on EventBus. The
 * event carries the department flag that was in force when the request was sent, this fragment's
 * status argument and the keyword, and each page uses these to decide whether to take the list.
 * Switching pages sets isDepartmentMode, which picks the URL, and clears the field. Search history
 * kept in SharedPreferences feeds the autocomplete dropdown.
 */
package com.obvoto.careasy.gongwu.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.gongwu.bean.NewDriverTaskDetailBean;
import com.obvoto.careasy.gongwu.bean.SearchDriverEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 待命司机
 */
public class DriverWaitStatusFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, HttpRequestTask2.RequestCallback {

    private MyFragmentAdapter pagerAdapter;
    private ViewPager listPager;
    private RadioGroup filterGroup;
    private RadioButton departmentRadio;
    private RadioButton nameRadio;
    /**
     * Sent as the event status. The name page accepts an event only when this equals STANDBY.
     */
    private String statusArg;
    private static String logTag = "DriverWaitStatusFragment";
    /**
     * Read from the arguments set by newInstance. It is passed on to both child pages.
     */
    private int typeArg;

    private LinearLayout emptyView;
    private TextView emptyTextView;
    private LinearLayout networkErrorLayout;
    private Button loadAgainButton;
    private RefreshLayout refreshLayout;
    private Button loadAgainNetButton;
    private ExtendedListView listView;
    private View headerView;
    //输入框部分
    private AutoCompleteTextView queryInput;
    private ImageButton clearButton;
    private Button searchButton;
    /**
     * Sent as the offset. performSearch sets it to 0 and nothing here advances it, so every
     * request asks for the first page.
     */
    private int offset;
    private String organId = "";

    /**
     * 司机数据列表
     */
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();
    /**
     * 输入框
     */
    private String searchKeyword = "";
    /**
     * 是否带关键字
     */
    private boolean hasSearchKey = false;
    /**
     * 历史记录
     */
    private SharedPreferences sharedPreferences;
    private ArrayAdapter<String> myAutoCompleteAdapter;
    String areaId;
    String isMajor;
    String isDiaodu;
    String roleType;
    /**
     * 页面
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * 是否是部门筛选
     * true:是
     * false:否，是司机名
     */
    private boolean isDepartmentMode = true;
    /**
     * Set from the mode captured when the request was sent, so a reply that arrives after a page
     * switch is still tagged for the page that asked.
     */
    private boolean resultIsDepartment = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statusArg = getArguments().getString("status");
            typeArg = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.driverstatus_car_easy_carstatus_free, container, false);
    }

    /**
     * Status and type travel in the arguments bundle and are read back in onCreate.
     */
    public static DriverWaitStatusFragment newInstance(String status, int type) {
        DriverWaitStatusFragment fragment = new DriverWaitStatusFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * findViews must come first because initUserInfo fills queryInput's dropdown. initPager comes
     * last and needs listPager and filterGroup.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initUserInfo();
        bindListeners();
        initPager();
    }

    /**
     * 填充Pager
     */
    private void initPager() {
        // Both children get this fragment's arguments. The department page is created through a
        // factory that does not appear here.
        DriverWaitStatusByDepartmentFragment departmentFragment = DriverWaitStatusByDepartmentFragment.newInstance(statusArg,typeArg);
        // The name page's factory keeps these values in static fields rather than arguments.
        DriverWaitStatusByNameFragment nameFragment = DriverWaitStatusByNameFragment.newInstance(statusArg,typeArg);
        fragments.clear();
        fragments.add(departmentFragment);
        fragments.add(nameFragment);
        pagerAdapter = new MyFragmentAdapter(getChildFragmentManager(),fragments);
        listPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both child fragments created, so both stay
        // registered on EventBus while hidden.
        listPager.setOffscreenPageLimit(fragments.size());
        listPager.setCurrentItem(0);
        listPager.addOnPageChangeListener(this);
        // Checking a radio button moves the pager, and onPageSelected checks the matching button,
        // so the two stay in step in both directions.
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.driver_department_rb){
                    listPager.setCurrentItem(0);
                }else if(checkedId == R.id.driver_name_rb){
                    listPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Every retry target reruns the search with whatever is in the input field.
     */
    private void bindListeners() {
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerSearch();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerSearch();
            }
        });
        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerSearch();
            }
        });
        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerSearch();
            }
        });
    }

    //加载数据
    private void triggerSearch() {
        performSearch();
    }

    /**
     * History is loaded first so the dropdown is ready. organId from the user preferences is sent
     * with every request.
     */
    private void initUserInfo() {
        sharedPreferences = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String historkey = sharedPreferences.getString("historykey", "");
        setupHistoryDropdown(historkey);
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = preferences.getString("role_type", "");
        areaId = preferences.getString("areaid", "");
        isMajor = preferences.getString("ismajor", "");
        isDiaodu = preferences.getString("isdiaodu", "");
        organId = preferences.getString("organid", "");
    }

    /**
     * 根据历史记录加载autoText信息
     * @param historkey
     */
    private void setupHistoryDropdown(String historkey) {
        // Java's split drops trailing empty strings, so the trailing comma after the last entry
        // adds no blank suggestion.
        String[] container = historkey.split(",");
        myAutoCompleteAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, container);
        // Only the 10 newest entries are shown, because new searches are appended to the end. For
        // example, with 12 saved entries the dropdown shows entries 2 to 11.
        if (container.length > 10) {
            String[] rebuildContianer = new String[10];
            System.arraycopy(container, container.length - 10, rebuildContianer, 0, 10);
            myAutoCompleteAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, rebuildContianer);
        }
        queryInput.setAdapter(myAutoCompleteAdapter);
        // performSearch reads its keyword from the input field, not from the clicked item.
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });


    }

    private void findViews(View view) {

        listPager = view.findViewById(R.id.driver_list_pager);
        // Clearing focus when the keyboard hides stops the field from keeping focus after the
        // keyboard closes.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("keyboardlog","键盘显示 高度" + keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("keyboardlog","键盘隐藏 高度" + keyboardSize);
                queryInput.clearFocus();
            }
        });
        emptyTextView = (TextView) view.findViewById(R.id.textViewshow);
        emptyTextView.setText(getString(R.string.nodatanowdriver));
        Drawable drawable = getResources().getDrawable(R.drawable.car_easy_empty_img_sj_normal);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        emptyTextView.setCompoundDrawables(null,drawable,null,null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);
        //输入框
        queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        // The clear button starts hidden. SearchTextWatcher shows it once the field has text.
        clearButton.setVisibility(View.GONE);
        searchButton = (Button) view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.GONE);
        queryInput.addTextChangedListener(new SearchTextWatcher());
        // The keyboard's search action is one way to start a keyword search. A suggestion click is
        // another.
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        //RadioBtn筛选部分
        filterGroup = view.findViewById(R.id.driver_rg);
        departmentRadio = view.findViewById(R.id.driver_department_rb);
        nameRadio = view.findViewById(R.id.driver_name_rb);
        // Styles page 0, the department page, as selected, matching the pager's initial item.
        departmentRadio.setBackgroundResource(R.drawable.driverstatus_title_bg_left);
        departmentRadio.setTextColor(getResources().getColor(R.color.white));
        nameRadio.setBackgroundResource(R.drawable.driverstatus_title_bg_right);
    }

    /**
     * 保存搜索历史
     */
    private void saveSearchHistory() {
        // Besides saving, this sets hasSearchKey, which startSearch depends on, so it must run
        // before startSearch.
        String text = queryInput.getText().toString().trim();
        String history = sharedPreferences.getString("historykey", "");
        String temp = history;
        StringBuilder historyBuilder = new StringBuilder(temp);
        if (!TextUtils.isEmpty(text)) {
            hasSearchKey = true;
            historyBuilder.append(text + ",");
            // An entry is saved only if the text is not already a whole entry of the history, so
            // "an" is still saved when "Jan," already exists.
            if (!("," + history).contains("," + text + ",")) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("historykey", historyBuilder.toString());
                // commit writes synchronously, so the next read of historykey sees the new entry.
                editor.commit();
            }
        } else {
            hasSearchKey = false;
        }
    }

    /**数据初始化，刷新请求数据
     *
     */
    private void performSearch() {
        // Clears only this fragment's own list. The pages change their lists only when an event
        // arrives.
        offset = 0;
        searchKeyword = queryInput.getText().toString().trim();
        saveSearchHistory();
        if (null != driverList) driverList.clear();


        startSearch();
    }

    /**
     * Setting the text to empty also triggers SearchTextWatcher, which reruns the search without a
     * keyword.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_clear
                ) {
            queryInput.setText("");
            searchKeyword = "";
        } else if (id == R.id.search) {
            performSearch();
        }
    }

    private void startSearch() {
        // hasSearchKey is true only when the trimmed input is non-empty, and searchKeyword holds
        // that same text, so both branches send the trimmed input.
        if (hasSearchKey) {
            LogUtils.logLongInfo(logTag, "searchWithParms");
            //有关键词的
            requestDrivers(searchKeyword);

        } else {
            //无关键词的
            LogUtils.logLongInfo(logTag, "search no params");
            requestDrivers("");
        }
    }

    /**
     * 请求司机列表
     */
    private void requestDrivers(String driverName) {
        // When offline, only the error layout is shown. No event is posted, so the pages keep
        // their current lists.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            params.put("organId", organId);
            params.put("status", "STANDBY");
            params.put("driverName",driverName);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setType(0);
            // Captured now, because the user may switch pages before the reply arrives.
            final boolean requestDepartment = isDepartmentMode;
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> data, Map<String, String> header) {
                    resultIsDepartment = requestDepartment;
                    DriverWaitStatusFragment.this.onResult(data, header);
                }
            });
            if (CommonUtils.isLegacyApi()) {
                if(isDepartmentMode) {
                    task.execute(ApiUrls.driverStatusV2Url, params);
                }else {
                    task.execute(ApiUrls.driverStatusOrderByNameUrl, params);
                }
            } else {
                if(isDepartmentMode) {
                    task.execute(ApiUrls.driverStatusListUrl, params);
                }else{
                    task.execute(ApiUrls.driverStatusListByNameUrl, params);
                }
            }

        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求返回结果处理
     *
     * @param data
     */
    @Override
    public void onResult(Map<String, Object> data, Map<String, String> header) {
        // A reply that is present but not success does nothing, and an empty list is still posted
        // so the page can show its empty state.
        if (!isAdded()) return;
        String flag = (String) data.get("result");
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("success")) {
                //得到新请求的集合
                String model = data.get("model").toString();
                // The same model and driverInfoVOList parsing the name page uses for its own
                // requests.
                List<NewDriverTaskDetailBean> tempList = JsonUtils.fromJson(JsonUtils.toMap(model).get("driverInfoVOList").toString(),new TypeToken<List<NewDriverTaskDetailBean>>(){});
                //发送事件进行处理
                SearchDriverEvent event = new SearchDriverEvent();
                event.setDeaprtment(resultIsDepartment);
                event.setmList(tempList);
                // Posting from the main thread reaches MAIN-mode subscribers such as the name
                // page's onReceiveEvent.
                event.setStatus(statusArg);
                event.setSearchKey(searchKeyword);
                EventBus.getDefault().post(event);
            }
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
        }
    }

    /**
     * 搜索编辑框输入情况
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            // Emptying the field, by typing or through the clear button, reruns the search with no
            // keyword so the page gets its unfiltered list. Text alone never starts a search.
            if (editable.length() == 0) {

                clearButton.setVisibility(View.GONE);
                performSearch();
            } else {

                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The mode is updated before the field is cleared, so any search that the clear sets off
        // already uses the new page's URL and department flag.
        updateTabState(position);
        //切换的时候，输入框清空
        queryInput.setText("");
        searchKeyword = "";
    }

    /**
     * Only positions 0 and 1 are handled. Each one sets the mode, checks its radio button and
     * swaps the text colours.
     */
    private void updateTabState(int position) {
        if(position == 0){
            isDepartmentMode = true;
            departmentRadio.setTextColor(getResources().getColor(R.color.white));
            departmentRadio.setChecked(true);
            departmentRadio.setTextColor(getResources().getColor(R.color.white));
            nameRadio.setTextColor(getResources().getColor(R.color.c9));

        }else if(position == 1){
            isDepartmentMode = false;
            nameRadio.setTextColor(getResources().getColor(R.color.white));
            nameRadio.setChecked(true);
            departmentRadio.setTextColor(getResources().getColor(R.color.c9));
            nameRadio.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
