/*
 * Hosts a search box and a two-page pager of child driver lists for one status, with one page
 * ordered by department and one by name, and fetches the free-driver list itself. The radio group
 * and the pager drive each other, and each page change updates isDepartment and clears the box,
 * which starts a new search. A search resets the offset, records the key in a comma-joined history
 * in shared preferences, and sends one request whose URL depends on the API flag and isDepartment.
 * A successful reply is not shown here: it is parsed into driver beans and posted on the default
 * EventBus as a SearchDriverEvent with the request's page mode, the status argument and the search
 * key.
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
 * 司机状态页面_空闲，按部门或姓名切换查询
 */
public class DriverFreeStatusFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, HttpRequestTask2.RequestCallback {

    private static String TAG = "DriverFreeStatusFragment";
    private RadioGroup typeRadioGroup;
    private RadioButton departmentRadio;
    private RadioButton nameRadio;

    /**
     * Set by newInstance and passed unchanged to both child pages. It is also copied into every
     * posted event, while the request itself always asks for FREE.
     */
    private String status;

    /**
     * Only read from the arguments and passed on to the child pages.
     */
    private int mode;

    String roleType;
    String areaId;
    String isMajor;
    String dispatchFlag;


    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout netErrorLayout;
    private Button reloadButton;
    private Button reloadNetButton;
    private ExtendedListView listView;
    private View headerView;
    //搜索
    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    private Button searchButton;
    /**
     * Refreshed from the box on each search and copied into every posted event.
     */
    private String searchKey = "";
    /**
     * Set by saveHistory according to whether the trimmed box text is non-empty; searchDrivers
     * reads it to decide whether to send the key.
     */
    private boolean hasKeyword = false;
    /**
     * Sent as organId with every request, taken from the user_info_car preferences.
     */
    private String organId = "";
    /**
     * Only performSearch sets this, always to 0, so every request from this class asks for the
     * first page.
     */
    private int offset;
    private SharedPreferences historyPrefs;
    private ArrayAdapter<String> historyAdapter;
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();
    /**
     * Fixed order: index 0 is the department page and index 1 the name page, matching the radio
     * listener and selectTab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyFragmentAdapter pagerAdapter;
    /**
     * 默认按照部门查询
     */
    private boolean isDepartment = true;
    /**
     * Mode of the request whose reply is being handled. The reply callback sets it just before
     * handleResponse runs, so a page switch during a request does not mislabel the result.
     */
    private boolean resultIsDepartment = true;
    private ViewPager listPager;
    private TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, status stays null and mode stays 0.
        Bundle args = getArguments();
        if (args != null) {
            status = args.getString("status");
            mode = args.getInt("mode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.driverstatus_car_easy_carstatus_free, container,
                false);
    }

    /**
     * status and mode are kept in the arguments of each instance; the child pages built in
     * initPager read the values of their own parent.
     */
    public static DriverFreeStatusFragment newInstance(String s, int mode) {
        DriverFreeStatusFragment fragment = new DriverFreeStatusFragment();
        Bundle args = new Bundle();
        args.putString("status", s);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because loadPreferences attaches the history adapter to
        // searchInput and initListeners and initPager use the other views.
        bindViews(view);
        loadPreferences();
        initListeners();
        initPager();
    }

    /**
     * 初始化分页
     */
    private void initPager() {
        // Both children receive this fragment's own status and mode.
        DriverFreeStatusByDepartmentFragment departmentFragment = DriverFreeStatusByDepartmentFragment.newInstance(status, mode);
        DriverFreeStatusByNameFragment byNameFragment = DriverFreeStatusByNameFragment.newInstance(status, mode);
        fragments.clear();
        fragments.add(departmentFragment);
        fragments.add(byNameFragment);
        // The child fragment manager ties the pages to this fragment rather than to the activity.
        pagerAdapter = new MyFragmentAdapter(getChildFragmentManager(), fragments);
        listPager.setAdapter(pagerAdapter);
        // A limit equal to the page count, here 2, keeps both child pages alive while the other
        // one is shown.
        listPager.setOffscreenPageLimit(fragments.size());
        // The page is set before the change listener is added, so opening the screen does not run
        // onPageSelected and does not start a search.
        listPager.setCurrentItem(0);
        listPager.addOnPageChangeListener(this);
        // Checking a radio moves the pager, and onPageSelected then updates isDepartment and
        // restarts the search. When selectTab checks a radio itself, this asks for the page
        // already shown, which the pager treats as no change.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.driver_department_rb) {
                    listPager.setCurrentItem(0);
                } else if (i == R.id.driver_name_rb) {
                    listPager.setCurrentItem(1);
                }
            }
        });

    }


    /**
     * 初始化监听
     */
    private void initListeners() {
        //刷新
        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every retry view restarts the search with the current box text.
                searchFromClick();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchFromClick();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchFromClick();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchFromClick();
            }
        });
    }

    /**
     * 刷新点击
     */
    private void searchFromClick() {
        performSearch();

    }

    /**
     * 加载使用过的搜索
     */
    private void loadPreferences() {
        // History is kept in its own preferences file under historykey as one comma-joined string;
        // the user values come from user_info_car.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", getActivity().MODE_PRIVATE);
        String historys = historyPrefs.getString("historykey", "");
        // The dropdown is built only here, so keys saved later do not appear in it until the view
        // is created again.
        setupHistoryAdapter(historys);
        SharedPreferences userInfo = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = userInfo.getString("role_type", "");
        areaId = userInfo.getString("areaid", "");
        isMajor = userInfo.getString("ismajor", "");
        dispatchFlag = userInfo.getString("isdiaodu", "");
        organId = userInfo.getString("organid", "");
    }

    /***
     * 添加历史记录
     */
    private void setupHistoryAdapter(String historys) {
        // split drops trailing empty strings, so a stored value of a,b, gives two items.
        String items[] = historys.split(",");
        historyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, items);
        // Only the last 10 history entries are shown, oldest first, because saveHistory appends
        // new keys at the end.
        if (historyAdapter.getCount() > 10) {
            // Example: with 13 stored keys, items 3 to 12 are copied into the shown array.
            String[] limited = new String[10];
            System.arraycopy(items, items.length - 10, limited, 0, 10);
            historyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, limited);
        }
        searchInput.setAdapter(historyAdapter);
        // Picking an entry puts its text in the box before this listener runs, so performSearch
        // searches for that key.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                performSearch();
            }

        });
    }

    private void bindViews(View view) {
        listPager = view.findViewById(R.id.driver_list_pager);

        // When the soft keyboard closes, the search box loses focus.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int h) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + h);
            }

            @Override
            public void onKeyboardHidden(int h) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + h);
                searchInput.clearFocus();
            }
        });
        emptyText = (TextView) view.findViewById(R.id.textViewshow);
        emptyText.setText(getString(R.string.nodatanowdriver));
        // setCompoundDrawables needs explicit bounds, so the empty-state picture is given its
        // minimum size and drawn above the message.
        Drawable nologin = getResources().getDrawable(R.mipmap.car_easy_empty_img_sj_normal);  //nologin为图片
        nologin.setBounds(0, 0, nologin.getMinimumWidth(), nologin.getMinimumHeight());
        emptyText.setCompoundDrawables(null, nologin, null, null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header,
                null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        // The clear button is shown only while the box holds text, as SearchTextWatcher decides.
        clearButton.setVisibility(View.GONE);
        searchButton = (Button) view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button stays hidden. Searches start from the keyboard search action, the
        // history dropdown, emptying the box, a retry view or a page switch.
        searchButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new SearchTextWatcher());
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false leaves other actions to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        typeRadioGroup = (RadioGroup) view.findViewById(R.id.driver_rg);
        departmentRadio = (RadioButton) view.findViewById(R.id.driver_department_rb);
        nameRadio = (RadioButton) view.findViewById(R.id.driver_name_rb);
        // The starting style marks the department radio as chosen, which matches page 0.
        departmentRadio.setBackgroundResource(R.drawable.driverstatus_title_bg_left);
        departmentRadio.setTextColor(getResources().getColor(R.color.white));
        nameRadio.setBackgroundResource(R.drawable.driverstatus_title_bg_right);

    }

    /**
     * When the box becomes empty, whether the user deletes the text, presses the clear button or
     * switches pages, the search runs again with no key.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                clearButton.setVisibility(View.GONE);
                performSearch();
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * Records the trimmed box text and sets hasKeyword. searchDrivers reads that flag, so this
     * must run before the request is built.
     */
    private void saveHistory() {
        String key = searchInput.getText().toString().trim();
        String historys = historyPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(historys);
        SharedPreferences.Editor editor;
        if (!TextUtils.isEmpty(key)) {
            hasKeyword = true;
            // Each entry is stored with a trailing comma, so the string stays a list of
            // comma-ended keys. The builder is written back only when the duplicate test passes.
            sb.append(key + ",");
            // This is a whole-entry test. A new key "b" is saved even when "ab," is stored.
            if (!("," + historys).contains("," + key + ",")) {
                editor = historyPrefs.edit();
                editor.putString("historykey", sb.toString());
                editor.commit();
            }
        } else {
            hasKeyword = false;
        }


    }

    /**
     * 查询输入框
     */
    private void performSearch() {
        // Each search starts from the first page. The key is read before saveHistory updates
        // hasKeyword from the same text.
        offset = 0;
        searchKey = searchInput.getText().toString().trim();
        saveHistory();
        if (driverList != null) {
            driverList.clear();
        }
        searchDrivers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            searchInput.setText("");
            searchKey = "";
        } else if (id == R.id.search) {
            performSearch();
        }
    }


    /**
     * 查询
     */
    private void searchDrivers() {
        // The key is sent only when saveHistory found one; otherwise driverName is sent empty.
        if (hasKeyword) {
            LogUtils.logLongInfo(TAG, "searchWithParms");
            requestDrivers(searchKey);
        } else {
            LogUtils.logLongInfo(TAG, "search no params");
            requestDrivers("");
        }
    }

    /**
     * 获取数据
     */
    private void requestDrivers(String key) {
        // Without a network, only the error layout is shown and no request or event follows.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            netErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // The offset here is always 0, and the status sent is fixed to FREE whatever the
            // status argument holds.
            params.put("offset", offset + "");
            params.put("organId", organId);
            params.put("status", "FREE");
            params.put("driverName", key);
            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setRequestType(0);
            // The page mode is captured now because the user can switch pages and change
            // isDepartment before the reply arrives.
            final boolean requestDepartment = isDepartment;
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void handleResponse(Map<String, Object> map, Map<String, String> headers) {
                    resultIsDepartment = requestDepartment;
                    DriverFreeStatusFragment.this.handleResponse(map, headers);
                }
            });
            // There are four endpoints: the API flag picks the legacy or the current pair, and
            // isDepartment picks the department or the by-name list within it.
            if (CommonUtils.isLegacyApi()) {
                if (isDepartment) {
                    requestTask.execute(ApiUrls.driverStatusV2Url, params);
                } else {
                    requestTask.execute(ApiUrls.driverStatusOrderByNameUrl, params);
                }
            } else {
                if (isDepartment) {
                    requestTask.execute(ApiUrls.driverStatusListUrl, params);
                } else {
                    requestTask.execute(ApiUrls.driverStatusListByNameUrl, params);
                }
            }
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleResponse(Map<String, Object> map, Map<String, String> headers) {
        // Replies that arrive after the fragment is detached are dropped, since getString and
        // getActivity need an attached fragment.
        if (!isAdded()) {
            return;
        }
        String result = (String) map.get("result");
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("success")) {
                // The reply holds a model whose driverInfoVOList is parsed into driver beans.
                Map<String, Object> modelMap = JsonUtils.parseToMap(map.get("model").toString());
                List<NewDriverTaskDetailBean> mList = JsonUtils.fromJson(modelMap.get("driverInfoVOList").toString(),  new TypeToken<List<NewDriverTaskDetailBean>>() {
                }
                );
                // The event carries the request's page mode, the status argument and the current
                // searchKey; this class does nothing else with the list.
                SearchDriverEvent event = new SearchDriverEvent();
                event.setDeaprtment(resultIsDepartment);
                event.setmList(mList);
                event.setStatus(status);
                event.setSearchKey(searchKey);
                EventBus.getDefault().post(event);
            } else {
                // A result other than success is dropped without a message.
                return;
            }
        } else {
            // A missing or empty result is shown as a system error.
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.system_error));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //切换fragment选择
        selectTab(position);
        // selectTab runs first so that isDepartment matches the new page. Clearing the box then
        // fires SearchTextWatcher, whose empty branch searches again for that page with no key.
        searchInput.setText("");
        searchKey = "";
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sets the request mode and mirrors the page on the radios, with white text on the chosen one
     * and c9 on the other. Positions other than 0 and 1 change nothing.
     */
    private void selectTab(int position) {
        if (position == 0) {
            isDepartment = true;
            departmentRadio.setTextColor(getResources().getColor(R.color.white));
            departmentRadio.setChecked(true);
            departmentRadio.setTextColor(getResources().getColor(R.color.white));
            nameRadio.setTextColor(getResources().getColor(R.color.c9));

        } else if (position == 1) {
            isDepartment = false;
            nameRadio.setTextColor(getResources().getColor(R.color.white));
            nameRadio.setChecked(true);
            departmentRadio.setTextColor(getResources().getColor(R.color.c9));
            nameRadio.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
