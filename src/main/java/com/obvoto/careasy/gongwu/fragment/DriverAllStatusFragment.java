/*
 * Hosts a search box and a two-page ViewPager of driver status lists, page 0 by department and
 * page 1 by name, and runs the searches those pages show. A search starts from the keyboard search
 * action, a history pick, a reload target or an emptied box. startSearch saves history, then
 * fetchDrivers calls one of four endpoints chosen by isDepartment and the legacy API flag.
 * onRequestFinished parses the drivers and posts them as a SearchDriverEvent carrying the
 * department flag captured at request time, the status argument and the search key. A page change
 * sets isDepartment before clearing the box, whose watcher then searches again.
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

public class DriverAllStatusFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, HttpRequestTask2.RequestCallback {

    private static String TAG = "DriverAllStatusFragment";
    /**
     * Read from the arguments set by newInstance and passed on to both child pages.
     */
    private String status;
    /**
     * Read from the arguments and handed, with status, to both pages' newInstance calls; it is 0
     * when no arguments were set.
     */
    private int index;
    private RadioGroup tabGroup;
    private RadioButton departmentRadio;
    private RadioButton nameRadio;
    /**
     * 刷新
     */
    private RefreshLayout refreshLayout;
    /**
     * 空显示
     */
    private LinearLayout emptyView;
    /**
     * 重新加载
     */
    private LinearLayout reloadLayout;

    private ExtendedListView listView;
    /**
     * @Fields headerView : 顶部头部文件
     */
    private View headerView;
    /**
     * 偏移量
     */
    private int offset;
    private Button reloadButton;
    private Button reloadNetButton;
    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    private Button searchButton;
    private SharedPreferences historyPrefs;
    private ArrayAdapter<String> historyAdapter;
    private TextView emptyText;

    String roleType;
    String areaId;
    String isMajor;
    String isDiaodu;
    private String searchKey = "";
    /**
     * Set by saveSearchHistory: true only when the trimmed box text is non-empty. requestDrivers
     * reads it to decide whether searchKey is sent.
     */
    private boolean hasSearchKey = false;
    private String organId = "";
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();

    private List<Fragment> fragments = new ArrayList<>();
    private MyFragmentAdapter pagerAdapter;
    private ViewPager pager;
    /**
     * Picks the endpoint, and the event's department flag as it was when the request went out;
     * kept in step with the pager page by updateTabs.
     */
    private boolean isDepartment = true;
    /**
     * Written in the request callback just before onRequestFinished reads it, so it reflects the
     * request being answered, not the page now shown.
     */
    private boolean resultIsDepartment = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, status stays null and index stays 0.
        if (getArguments() != null) {
            status = getArguments().getString("status");
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        return inflater.inflate(R.layout.driverstatus_car_easy_carstatus_free, container, false);
    }

    /**
     * Puts the values in the fragment's arguments Bundle, which Android keeps across fragment
     * recreation; onCreate reads them back.
     */
    public static DriverAllStatusFragment newInstance(String strStatus, int strIndex) {
        DriverAllStatusFragment fragment = new DriverAllStatusFragment();
        Bundle args = new Bundle();
        args.putString("status", strStatus);
        args.putInt("index", strIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadPreferences();
        setListeners();
        // setupPager runs last because it needs status and index from onCreate and the pager and
        // tabGroup found by initViews.
        setupPager();
    }

    private void setupPager() {
        // Page 0 is the department list and page 1 the name list; the tab listener and updateTabs
        // both depend on this order.
        DriverAllStarusByDepartmentFragment fragment = DriverAllStarusByDepartmentFragment.newInstance(status, index);
        DriverAllStarusByNameFragment fragment1 = DriverAllStarusByNameFragment.newInstance(status, index);
        fragments.clear();
        fragments.add(fragment);
        fragments.add(fragment1);
        pagerAdapter = new MyFragmentAdapter(getChildFragmentManager(), fragments);

        pager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both pages' views alive, so neither is torn down
        // while the other is shown.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setCurrentItem(0);
        // Added after setCurrentItem(0), so that initial selection does not reach onPageSelected
        // and triggers no search.
        pager.addOnPageChangeListener(this);
        // A tab tap moves the pager, and the pager's onPageSelected calls updateTabs, which checks
        // the matching radio button.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.driver_department_rb) {
                    pager.setCurrentItem(0);
                } else if (checkedId == R.id.driver_name_rb) {
                    pager.setCurrentItem(1);
                }
            }
        });
    }

    private void setListeners() {
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrySearch();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrySearch();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrySearch();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrySearch();
            }
        });
    }

    private void retrySearch() {
        startSearch();
    }


    private void loadPreferences() {
        // Search history lives in its own preferences file under one key. User settings are read
        // from the separate user_info_car store.
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String historyStr = historyPrefs.getString("historykey", "");
        setupHistorySuggestions(historyStr);
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = preferences.getString("role_type", "");
        areaId = preferences.getString("areaid", "");
        isMajor = preferences.getString("ismajor", "");
        isDiaodu = preferences.getString("isdiaodu", "");
        organId = preferences.getString("organid", "");
    }

    /**
     * History is one comma-joined string. A trailing comma yields no extra empty item because
     * split drops trailing empty strings, but an empty history gives one empty item. Only the
     * last 10, which are the newest, are shown.
     */
    private void setupHistorySuggestions(String longHistoryStr) {
        String []shortHistory = longHistoryStr.split(",");
        historyAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, shortHistory);
        // Example: with 12 entries, indices 2 to 11 are copied into the ten-slot array. With 10 or
        // fewer, the first adapter is kept.
        if (shortHistory.length > 10) {
            String[] tmpHistory = new String[10];
            System.arraycopy(shortHistory, shortHistory.length - 10, tmpHistory, 0, 10);
            historyAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, tmpHistory);
        }
        searchInput.setAdapter(historyAdapter);
        // Picking a suggestion puts it in the box before this listener runs, so startSearch reads
        // the chosen text.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startSearch();
            }
        });
    }

    private void initViews(View view) {
        pager = (ViewPager) view.findViewById(R.id.driver_list_pager);
        // Hiding the keyboard takes focus off the search box; the heights are only logged.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyboardHeight);
                searchInput.clearFocus();
            }
        });
        emptyText = (TextView) view.findViewById(R.id.textViewshow);
        emptyText.setText(getString(com.obvoto.careasy.baselib.R.string.nodatanowdriver));
        Drawable img = getResources().getDrawable(R.mipmap.car_easy_empty_img_sj_normal);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        emptyText.setCompoundDrawables(null, img, null, null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);

        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        // The clear button starts hidden; the text watcher shows it only while the box holds text.
        clearButton.setVisibility(View.GONE);
        searchButton = (Button) view.findViewById(R.id.search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new SearchTextWatcher());
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and is consumed; any other
                // action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
        tabGroup = (RadioGroup) view.findViewById(R.id.driver_rg);
        departmentRadio = (RadioButton) view.findViewById(R.id.driver_department_rb);
        nameRadio = (RadioButton) view.findViewById(R.id.driver_name_rb);
        // The initial look matches page 0 being selected; updateTabs repaints both buttons on each
        // later page change.
        departmentRadio.setBackgroundResource(R.drawable.driverstatus_title_bg_left);
        departmentRadio.setTextColor(getResources().getColor(R.color.white));

        nameRadio.setBackgroundResource(R.drawable.driverstatus_title_bg_right);
    }

    /**
     * Sets hasSearchKey, which decides whether requestDrivers sends the key. The entry is appended
     * only when the key is not already a whole entry, so a key that ends an earlier entry such as
     * "li" after "wang li," is still added.
     */
    private void saveSearchHistory() {
        String historyKey = searchInput.getText().toString().trim();
        String historyStr = historyPrefs.getString("historykey", "");
        StringBuilder longHistory = new StringBuilder(historyStr);
        // Example: with history "wang,li," the key "zhang" is saved as "wang,li,zhang,", while
        // "li" finds ",li," in ",wang,li," and leaves history unchanged. commit writes
        // synchronously.
        if (!TextUtils.isEmpty(historyKey)) {
            hasSearchKey = true;
            longHistory.append(historyKey + ",");
            if (!("," + historyStr).contains("," + historyKey + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", longHistory.toString());
                editor.commit();
            }
        } else {
            hasSearchKey = false;
        }
    }

    private void startSearch() {
        // Every search starts from the first page and drops the rows held here.
        offset = 0;
        // Read before saveSearchHistory, which sets hasSearchKey from the same trimmed text.
        searchKey = searchInput.getText().toString().trim();
        saveSearchHistory();
        if (driverList != null) {
            driverList.clear();
        }
        requestDrivers();
    }

    private void requestDrivers() {
        // Without a key the request sends an empty driver name.
        if (hasSearchKey) {
            LogUtils.logLongInfo(TAG, "searchWithParms");
            fetchDrivers(searchKey);
        } else {
            LogUtils.logLongInfo(TAG, "search no params");
            fetchDrivers("");
        }
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the box runs an unfiltered search right away, whether the user typed, used
            // the clear button or changed pages. Non-empty text waits for an explicit search
            // action.
            if (s.length() == 0) {
                clearButton.setVisibility(View.GONE);
                startSearch();
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.obvoto.careasy.baselib.R.id.search_clear) {
            // Setting empty text fires the watcher, which already runs the unfiltered search and
            // resets searchKey through startSearch.
            searchInput.setText("");
            searchKey = "";
        } else if (id == com.obvoto.careasy.baselib.R.id.search) {

            startSearch();
        }
    }

    private void fetchDrivers(String name) {
        // Offline, only the reload bar is shown; tapping it retries the whole search.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            reloadLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", ""+offset);
            params.put("organId", organId);
            params.put("status", "");
            params.put("driverName", name);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setMode(0);
            // Captured now because a page change can flip isDepartment before the reply arrives.
            // The callback copies it into resultIsDepartment and then forwards to
            // onRequestFinished.
            final boolean requestDepartment = isDepartment;
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestFinished(Map<String, Object> result, Map<String, String> tag) {
                    resultIsDepartment = requestDepartment;
                    DriverAllStatusFragment.this.onRequestFinished(result, tag);
                }
            });
            // The legacy flag picks the API flavor, and isDepartment picks between the department
            // and by-name listing.
            if (CommonUtils.isLegacyApi()) {
                if (isDepartment) {
                    task.execute(ApiUrls.driverStatusV2Url, params);
                } else {
                    task.execute(ApiUrls.driverStatusOrderByNameUrl, params);
                }

            } else {
                if (isDepartment) {
                    task.execute(ApiUrls.driverStatusListUrl, params);
                } else {
                    task.execute(ApiUrls.driverStatusListByNameUrl, params);
                }
            }
        } else {
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFinished(Map<String, Object> result, Map<String, String> tag) {
        // Replies that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }
        String resultStr = (String) result.get("result");
        if (!TextUtils.isEmpty(resultStr)) {
            // A non-success result is dropped with no message and no event, so the pages keep
            // their current rows.
            if (!resultStr.equals("success")) {
                return;
            }
            String jsonObject = result.get("model").toString();
            Map<String, Object> model = JsonUtils.toMap(jsonObject);
            String driverJsonList = model.get("driverInfoVOList").toString();
            List<NewDriverTaskDetailBean> driverAccInfoVOs = JsonUtils.fromJson(driverJsonList, new TypeToken<List<NewDriverTaskDetailBean>>() {
            });
            // The pages filter on the department flag and the status. The by-name page applies
            // only events flagged false with status "ALL".
            SearchDriverEvent event = new SearchDriverEvent();
            event.setDeaprtment(resultIsDepartment);
            event.setmList(driverAccInfoVOs);
            event.setStatus(status);
            event.setSearchKey(searchKey);
            // Delivered to each subscriber registered at post time; a page that has not registered
            // yet misses this result.
            EventBus.getDefault().post(event);
        } else {
            CommonUtils.toast(getActivity(),
                    getString(com.obvoto.careasy.baselib.R.string.system_error));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // updateTabs runs before the box is cleared, so the search that clearing starts already
        // uses the new page's endpoint.
        updateTabs(position);
        searchInput.setText("");
        searchKey = "";
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateTabs(int position) {
        // Positions other than 0 and 1 change nothing. setChecked also fires the group listener,
        // which asks the pager for the page it already shows.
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
