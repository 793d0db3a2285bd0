/*
 * Shows the cars of one supply unit that have not yet been dispatched, and returns the one the
 * user taps. onCreate() must run readIntent(), then initViews(), then initList(). The lists come
 * from the intent, and initList() needs the RecyclerView found in initViews(). The intent's car
 * list has every dispatched car removed by plate number before it reaches the adapter. The sort
 * tabs change sortField and the ascending/descending state, and a tap returns the bean with
 * RESULT_OK.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.SCCarNoListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：调度管理-服务中心的选择车辆界面(展示某个供应机构下的未派车辆)
 */
public class SCCarSelectorByNoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private AutoCompleteTextView queryView;
    private ImageButton clearButton;
    private Button searchButton;
    /**
     * 排序等功能区域
     **/
    private LinearLayout taskNumLayout;
    private TextView taskNumText;
    private ImageView taskNumIcon;
    private LinearLayout vehicleNumLayout;
    private TextView vehicleNumText;
    private ImageView vehicleNumIcon;
    /**
     * 搜索条件区域
     **/
    private LinearLayout searchLayout;

    private RecyclerView carList;
    private LinearLayout emptyView;
    private LinearLayout filterLayout;
    private SCCarNoListAdapter adapter;
    /**
     * 已派车数据列表
     **/
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();
    /**
     * 用于保存当前供应机构下的车辆列表
     **/
    private List<RentCarListBean> allocateList = new ArrayList<>();
    /**
     * Initial sort field matches the vehicle-count tab, which initViews() highlights at start.
     */
    private String sortField = "CURRENT_MISSION_COUNT";
    private String taskSortOrder = "ASC";
    /**
     * Starting at -1 makes the first tap yield 0, giving DESC. The second tap yields 1, giving
     * ASC, and taps keep alternating after that.
     */
    private int taskClickCount = -1;
    private String vehicleSortOrder = "ASC";
    private int vehicleClickCount = -1;
    /**
     * 已派车辆
     **/
    private String hasPaiCarJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_car_selector_by_no_fragment);
        initTitleBar();
        readIntent();
        initViews();
        initList();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.selectcar));
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // This is an unchecked cast of the serializable extra. A missing extra leaves
            // allocateList null.
            allocateList = (List<RentCarListBean>) intent.getSerializableExtra("ARG_ALLOCATE");
            hasPaiCarJson = intent.getStringExtra("mHasPaiCarListData");
            if (null != hasPaiCarJson) {
                TypeToken typeToken = new TypeToken<List<RentHasPaiCarModel>>() {
                };
                List<RentHasPaiCarModel> hasPaiCarModelList = (List<RentHasPaiCarModel>) JsonUtils.fromJson(hasPaiCarJson, typeToken);
                if (null != hasPaiCarModelList) {
                    hasPaiCarList = hasPaiCarModelList;
                }
            }
        }
    }

    /**
     * 过滤已派车辆
     * 此过滤规则是通过 已派车牌号与所有车辆的车牌号做比较实现过滤的 所以需要 RentCarListBean.carNo / RentHasPaiCarModel.carNo 相等
     *
     * @param allCarList   所有车辆
     * @param hasPaiCarist 已派车辆
     * @return 过滤后的未派车辆
     */
    private List<RentCarListBean> removeAllocated(List<RentHasPaiCarModel> hasPaiCarist, List<RentCarListBean> allCarList) {
        // The list is edited in place and then returned. With no dispatched cars, the input comes
        // back untouched, even if it is null.
        if (null != hasPaiCarist && 0 != hasPaiCarist.size()) {
            for (int i = 0; i < hasPaiCarist.size(); i++) {
                // This is checked on every dispatched entry. Example: cars [A] with dispatched [A,
                // B] removes A at i=0, then returns null at i=1 instead of an empty list.
                if (allCarList == null || allCarList.isEmpty()) {
                    return null;
                }
                for (int j = 0; j < allCarList.size(); j++) {
                    if (hasPaiCarist.get(i).getCarNo().equals(allCarList.get(j).getCarNo())) {
                        // Step back after removing at j so the element that shifts into j is
                        // checked too; e.g. cars [A, A, B] with A dispatched leave [B].
                        allCarList.remove(j);
                        j--;
                    }
                }
            }
        }
        return allCarList;
    }

    private void initList() {
        // The result may be null. The check below treats null and empty alike and shows the empty
        // view.
        List<RentCarListBean> allCarLists = removeAllocated(hasPaiCarList, allocateList);
        adapter = new SCCarNoListAdapter(this, allCarLists, true);
        adapter.setOnItemClickListener(this);
        carList.setAdapter(adapter);
        if (allCarLists != null && allCarLists.size() > 0) {
            showEmpty(false);
        } else {
            showEmpty(true);
        }
    }

    private void showEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        carList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void initViews() {
        searchLayout = findViewById(R.id.ll_search);
        queryView = findViewById(R.id.query);
        queryView.setHint(getResources().getString(R.string.input_car_no_key_word));
        clearButton = findViewById(R.id.search_clear);
        searchButton = findViewById(R.id.search);

        taskNumText = findViewById(R.id.rank_task_num_tv);
        taskNumIcon = findViewById(R.id.rank_task_num_image);
        taskNumLayout = findViewById(R.id.rank_task_num_ll);
        taskNumLayout.setOnClickListener(this);
        // The task-count tab is hidden, so only the vehicle-count tab can be tapped to change the
        // sort.
        taskNumLayout.setVisibility(View.GONE);

        vehicleNumText = findViewById(R.id.rank_vehicles_num_tv);
        vehicleNumIcon = findViewById(R.id.rank_vehicles_num_image);
        vehicleNumLayout = findViewById(R.id.rank_vehicles_num_ll);
        vehicleNumLayout.setOnClickListener(this);

        filterLayout = findViewById(R.id.ll_filter);
        //empty view
        emptyView = findViewById(R.id.empty_view);
        //car list
        carList = findViewById(R.id.car_list_recycler);

        // searchLayout was just hidden, so this branch always runs: it hides the filter row and
        // shows the search button.
        searchLayout.setVisibility(View.GONE);
        if (searchLayout.getVisibility() == View.GONE) {
            filterLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
        }
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        queryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                if (!TextUtils.isEmpty(content)) {
                    if ("null".equals(content)) {
                    } else {
                    }
                }

            }
        });
        queryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // This returns true only for the IME search action, consuming it with no further
                // effect; other actions fall through to default handling.
                return i == EditorInfo.IME_ACTION_SEARCH;
            }
        });
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // Showing the keyboard gives the search field focus, and hiding it drops that
                // focus.
                queryView.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int height) {
                queryView.clearFocus();
            }
        });
        // The vehicle-count tab starts highlighted to match the initial sortField value.
        vehicleNumText.setTextColor(getResources().getColor(R.color.c5));
    }

    @Override
    public void onClick(View view) {
        // This runs for every click. Tapping search or clear therefore also leaves both sort tabs
        // in the reset colour.
        resetTabColors();
        if (view.getId() == R.id.rank_task_num_ll) {
            taskNumText.setTextColor(getResources().getColor(R.color.c5));
            // Example: the first tap sets WAIT_START_COUNT, and taskClickCount goes from -1 to 0,
            // giving DESC.
            sortField = "WAIT_START_COUNT";
            taskClickCount++;
            updateTaskSortOrder();
        } else if (view.getId() == R.id.rank_vehicles_num_ll) {
            vehicleNumText.setTextColor(getResources().getColor(R.color.c5));
            sortField = "CURRENT_MISSION_COUNT";
            vehicleClickCount++;
            updateVehicleSortOrder();
        } else if (view.getId() == R.id.search) {
        } else if (view.getId() == R.id.search_clear) {
            queryView.setText("");
        }
    }

    private void resetTabColors() {
        taskNumText.setTextColor(getResources().getColor(R.color.c8));
        vehicleNumText.setTextColor(getResources().getColor(R.color.c8));
    }

    private void updateVehicleSortOrder() {
        // Even counts give DESC and odd counts give ASC; the default case is never reached for the
        // non-negative counts that clicks produce.
        switch (vehicleClickCount % 2) {
            case 0:
                vehicleSortOrder = "DESC";
                break;
            case 1:
            default:
                vehicleSortOrder = "ASC";
                break;
        }
    }

    private void updateTaskSortOrder() {
        switch (taskClickCount % 2) {
            case 0:
                taskSortOrder = "DESC";
                break;
            case 1:
            default:
                taskSortOrder = "ASC";
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapter != null) {
            // There is no header here, so the adapter position is used directly. A null bean is
            // ignored and the screen stays open.
            RentCarListBean bean = adapter.getItem(i);
            if (null != bean) {
                Intent intent = new Intent();
                intent.putExtra("mRentCarListBean", bean);
                // The launching screen receives the chosen car under "mRentCarListBean" with
                // RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
