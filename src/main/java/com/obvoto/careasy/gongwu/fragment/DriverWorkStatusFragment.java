/*
 * Shows the working drivers in two child pages, one grouped by department and one sorted by name,
 * under one shared search box. onViewCreated wires the views, loads the saved search history and
 * the user's ids from preferences, then builds the pager. Every search trigger runs performSearch,
 * then saveSearchHistory, dispatchSearch and requestDriverList, which picks one of four endpoints
 * from the legacy-API flag and isDepartment. onRequestResult parses the reply into beans and posts
 * a SearchDriverEvent over EventBus, so the child pages get the list by event rather than through
 * a direct call. Switching pages updates isDepartment, then clears the box, which starts a new
 * search for that page.
 */
package com.obvoto.careasy.gongwu.fragment;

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

import com.example.gongwu.R;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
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

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作中驾驶员列表总 fragment
 */
public class DriverWorkStatusFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        HttpRequestTask2.OnResultListener {
    /**
     * Read from the arguments set by newInstance; setupPager passes it to the child pages.
     */
    private String status;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout retryLayout;
    private Button loadAgainButton;
    private Button loadAgainNetButton;
    String roleType;
    String areaId;
    String isMajor;
    String isDispatch;
    private ExtendedListView listView;
    private View headerView;
    private int offset;
    private ViewPager viewPager;
    /**
     * Read from the arguments set by newInstance, as status is.
     */
    private int mode;
    private String searchKey = "";
    private boolean searchActive = false;
    private AutoCompleteTextView searchEdit;
    private ImageButton clearButton;
    private Button searchButton;
    private SharedPreferences historyPrefs;
    private ArrayAdapter<String> suggestionAdapter;
    private TextView emptyText;
    private String organId = "";
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();
    private static String TAG = "NewDriverAllStatusFragment";
    private RadioGroup driverRadioGroup;
    private RadioButton departmentRadioButton;
    private RadioButton nameRadioButton;
    private MyFragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * True while page 0 (grouped by department) is shown. requestDriverList picks its endpoint
     * from this, and SearchDriverEvent carries the value it had at request time so the right
     * child page takes the result.
     */
    private boolean isDepartment = true;  // 是否是分组，还是正常列表
    /**
     * Holds the isDepartment value captured when the pending request was sent. The result listener
     * sets it just before onRequestResult reads it, so a page switch during the request does not
     * mislabel the event.
     */
    private boolean resultIsDepartment = true;

    /**
     * 默认空参构造函数
     */
    public DriverWorkStatusFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, status stays null and mode stays 0, and both are passed on to the
        // child pages as they are.
        if (getArguments() != null) {
            status = getArguments().getString("status");
            mode = getArguments().getInt("mode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.driverstatus_car_easy_carstatus_free, container, false);
    }

    /**
     * Builds an instance with the empty constructor and keeps the values in its arguments.
     */
    public static DriverWorkStatusFragment newInstance(String status, int mode) {
        DriverWorkStatusFragment fragment = new DriverWorkStatusFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadPreferences();
        bindClickListeners();
        setupPager();
    }

    /**
     * 设置按部门、按姓名的 pagerAdapter 和上方状态的切换
     */
    private void setupPager() {
        DriverWorkStatusByDepartmentFragment driverWorkStatusByDepartmentFragment = DriverWorkStatusByDepartmentFragment.newInstance(status, mode);
        DriverWorkStatusByNameFragment driverWorkStatusByNameFragment = DriverWorkStatusByNameFragment.newInstance(status, mode);
        // Clearing first keeps the list at exactly two pages if the view is created again on the
        // same instance. Page 0 is by department and page 1 by name, matching updateTabStyle and
        // the radio listener.
        fragments.clear();
        fragments.add(driverWorkStatusByDepartmentFragment);
        fragments.add(driverWorkStatusByNameFragment);

        pagerAdapter = new MyFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so neither child page is destroyed while the other is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so that initial call does not reach
        // onPageSelected. The starting tab look comes from initViews instead.
        viewPager.addOnPageChangeListener(this);


        // Checking a button moves the pager, and onPageSelected then calls updateTabStyle. That
        // calls setChecked on the button already checked, which fires no new change, so the two
        // listeners do not loop.
        driverRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.driver_department_rb) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.driver_name_rb) {
                    viewPager.setCurrentItem(1);
                }
            }
        });

    }

    /**
     * 设置点击事件
     */
    private void bindClickListeners() {
        // The retry area, the empty view and both reload buttons all rerun the search with the
        // current text, not an unfiltered load.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchTriggered();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchTriggered();
            }
        });

        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchTriggered();
            }
        });

        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchTriggered();
            }
        });
    }

    /**
     * 触发搜索
     */
    private void onSearchTriggered() {
        performSearch();
    }

    /**
     * 加载默认配置信息
     */
    private void loadPreferences() {
        // Must run after initViews, because setupHistory attaches its adapter to searchEdit. The
        // history is one comma-separated string stored under "historykey".
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", getActivity().MODE_PRIVATE);
        setupHistory(historyPrefs.getString("historykey", ""));
        // Missing values read as empty strings. Of these, only organId is sent with the list
        // request.
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = preferences.getString("role_type", "");
        areaId = preferences.getString("areaid", "");//地区id
        isMajor = preferences.getString("ismajor", "");
        isDispatch = preferences.getString("isdiaodu", "");//是否调度模式
        organId = preferences.getString("organid", "");
    }

    /**
     * 设置搜索历史记录
     */
    private void setupHistory(String history) {
        // A trailing comma leaves no empty last item, but an empty history gives one empty
        // suggestion. Only the last 10 entries, which are the latest saved, are offered.
        String[] historyStrs = history.split(",");
        suggestionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, historyStrs);
        if (historyStrs.length > 10) {
            String[] sub = new String[10];
            // Example: 12 stored entries give a copy from index 2 to 11, leaving the last 10 in
            // saved order.
            System.arraycopy(historyStrs, historyStrs.length - 10, sub, 0, 10);
            suggestionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, sub);
        }
        searchEdit.setAdapter(suggestionAdapter);
        // Picking a suggestion puts it into the box first, so performSearch reads the chosen text.
        searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                performSearch();

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        viewPager = view.findViewById(R.id.driver_list_pager);
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardSize);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardSize);
                // Dropping focus when the keyboard hides stops the box from staying active with no
                // keyboard shown.
                searchEdit.clearFocus();
            }
        });
        emptyText = view.findViewById(R.id.textViewshow);
        emptyText.setText(getString(com.obvoto.careasy.baselib.R.string.nodatanowdriver));
        Drawable img = getResources().getDrawable(R.mipmap.car_easy_empty_img_sj_normal);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        emptyText.setCompoundDrawables(null, img, null, null);

        refreshLayout = view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = view.findViewById(R.id.lv_common);
        emptyView = view.findViewById(R.id.empty_view);
        retryLayout = view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = view.findViewById(R.id.loadagainnet);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        loadAgainButton = view.findViewById(R.id.loadagain);
        searchEdit = view.findViewById(R.id.query);
        clearButton = view.findViewById(R.id.search_clear);
        // The clear button stays hidden until SearchTextWatcher sees text. The search button is
        // hidden for good, so searches come from the keyboard action, suggestions, the reload
        // views or clearing the text.
        clearButton.setVisibility(View.GONE);
        searchButton = view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.GONE);

        searchEdit.addTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int arg1, KeyEvent arg2) {
                // Only the keyboard's search action is consumed. Other actions return false and
                // keep their default handling.
                if(arg1 == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        driverRadioGroup=view.findViewById(R.id.driver_rg);
        departmentRadioButton=view.findViewById(R.id.driver_department_rb);
        nameRadioButton=view.findViewById(R.id.driver_name_rb);

        // Sets the starting look for page 0, the page setupPager opens on.
        departmentRadioButton.setBackgroundResource(R.drawable.driverstatus_title_bg_left);
        departmentRadioButton.setTextColor(getResources().getColor(R.color.white));
        nameRadioButton.setBackgroundResource(R.drawable.driverstatus_title_bg_right);


    }

    /**
     * 保存历史搜索记录
     */
    private void saveSearchHistory() {
        // Sets searchActive, which dispatchSearch reads, so it must run before dispatchSearch. The
        // entry is added only when the text is not already a whole entry in the stored history.
        String text = searchEdit.getText().toString().trim();
        String historyKey = historyPrefs.getString("historykey", "");
        StringBuilder buffer = new StringBuilder(historyKey);
        if (!TextUtils.isEmpty(text)) {
            searchActive = true;
            buffer.append(text + ",");
            // Prefixing a comma makes the check match whole entries only. Example: with history
            // "a,b,", the text "b" is found as ",b," and nothing is saved. The text "ab" is not
            // found, so "a,b,ab," is stored.
            if (!("," + historyKey).contains("," + text + ",")) {
                SharedPreferences.Editor ed = historyPrefs.edit();
                ed.putString("historykey", buffer.toString());
                ed.commit();
            }
        } else {
            searchActive = false;
        }
    }

    /**
     * 触发搜索动作
     */
    private void performSearch() {
        // Each new search starts again at offset 0. searchKey is read before saveSearchHistory,
        // which trims and reads the same text.
        offset = 0;
        searchKey = searchEdit.getText().toString().trim();
        saveSearchHistory();
        if (driverList != null) {
            driverList.clear();
        }
        dispatchSearch();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Setting empty text also fires SearchTextWatcher, which hides this button and reloads the
        // full list.
        if (id == com.obvoto.careasy.baselib.R.id.search_clear) {
            searchEdit.setText("");
            searchKey = "";
        } else if (id == com.obvoto.careasy.baselib.R.id.search) {
            performSearch();
        }
    }

    /**
     * 分发搜索
     */
    private void dispatchSearch() {
        // searchActive is false when the trimmed text is empty. In that case driverName is sent
        // empty, which requests the unfiltered list.
        if (searchActive) {
            LogUtils.logLongInfo(TAG, "searchWithParms");
            requestDriverList(searchKey);
        } else {
            LogUtils.logLongInfo(TAG, "search no params");
            requestDriverList("");
        }
    }

    /**
     * 请求驾驶员列表
     */
    private void requestDriverList(String keyWord) {
        // Without a network, only the retry area is shown and no request is sent.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            retryLayout.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<String, String>();
            map.put("offset", offset + "");
            map.put("organId", organId);
            // The status parameter is fixed to WORKING here, whatever status came in the
            // arguments.
            map.put("status", "WORKING");
            map.put("driverName", keyWord);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(0);
            // Captured as final so the reply is tagged with the page it was requested for, not the
            // page shown when it arrives.
            final boolean requestDepartment = isDepartment;
            task.setOnResultListener(new HttpRequestTask2.OnResultListener() {
                @Override
                public void onRequestResult(Map<String, Object> userInfo, Map<String, String> header) {
                    resultIsDepartment = requestDepartment;
                    DriverWorkStatusFragment.this.onRequestResult(userInfo, header);
                }
            });
            // The legacy-API flag chooses the endpoint family, and isDepartment chooses grouped or
            // by-name within it. That gives four possible URLs.
            if (CommonUtils.isLegacyApi()) {
                if (isDepartment) {
                    task.execute(ApiUrls.driverStatusV2Url, map);
                } else {
                    task.execute(ApiUrls.driverStatusOrderByNameUrl, map);
                }
            } else {
                if (isDepartment) {
                    task.execute(ApiUrls.driverStatusListUrl, map);
                } else {
                    task.execute(ApiUrls.driverStatusListByNameUrl, map);
                }
            }
        } else {
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestResult(Map<String, Object> userInfo, Map<String, String> header) {
        // The reply can arrive after the fragment is detached. Returning early avoids getString
        // and getActivity calls with no host.
        if (!isAdded()) {
            return;
        }
        String result = (String) userInfo.get("result");
        if (!TextUtils.isEmpty(result)) {
            // A non-empty result other than "success" is dropped without a message. Only an empty
            // or missing result shows the error toast.
            if (result.equals("success")) {
                Map<String, Object> modelMap =
                        JsonUtils.toMap(userInfo
                                .get("model")
                                .toString());
                String taskDetailInfoList =  modelMap
                        .get("driverInfoVOList").toString();

                // The list is taken from model.driverInfoVOList and mapped to beans through Gson's
                // TypeToken, so the element type survives erasure.
                List<NewDriverTaskDetailBean> mList = JsonUtils.fromJson(taskDetailInfoList,
                        new TypeToken<List<NewDriverTaskDetailBean>>() {
                        });

                // 在分组或列表更新数据
                SearchDriverEvent event = new SearchDriverEvent();
                event.setDeaprtment(resultIsDepartment);
                event.setmList(mList);
                event.setStatus(status);
                // searchKey is read when the reply arrives, so it matches the text in the box at
                // that moment.
                event.setSearchKey(searchKey);

                // Posted on the default bus. Both child pages can receive it, and the department
                // flag tells them which one the list is for.
                EventBus.getDefault().post(event);

            }

        }else {
            CommonUtils.showToast(getActivity(),getString(com.obvoto.careasy.baselib.R.string.system_error));
        }
    }

    /**
     * 搜索监听器
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An emptied box reloads the full list at once, whether the user deleted the text or
            // it was cleared by code. Any non-empty text only shows the clear button and waits for
            // an explicit search.
            if (editable.length() == 0) {
                clearButton.setVisibility(View.GONE);
                performSearch();
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page flag must be set before the text is cleared. Clearing fires SearchTextWatcher,
        // whose search must go to the endpoint for the newly selected page.
        updateTabStyle(position);
        searchEdit.setText("");
        searchKey = "";
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Positions other than 0 and 1 change nothing. The radio buttons are checked here so that a
     * swipe keeps them in step with the pager.
     */
    private void updateTabStyle(int position){
        if (position==0){
            isDepartment = true;
            departmentRadioButton.setTextColor(getResources().getColor(R.color.white));
            departmentRadioButton.setChecked(true);
            departmentRadioButton.setTextColor(getResources().getColor(R.color.white));
            nameRadioButton.setTextColor(getResources().getColor(R.color.c9));
        }else if (position==1){
            isDepartment = false;
            nameRadioButton.setTextColor(getResources().getColor(R.color.white));
            nameRadioButton.setChecked(true);
            departmentRadioButton.setTextColor(getResources().getColor(R.color.c9));
            nameRadioButton.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
