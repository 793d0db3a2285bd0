/*
 * Lists rental cars for dispatch by plate number, lets the user search by plate keyword and sort
 * by one of two count columns, and returns the tapped car to the host activity. Each search builds
 * a request from branchId, fromOrganId, the active sortField with its matching direction, and the
 * current text of the query box. onRequestResult parses the reply, removes cars already in
 * hasPaiCarList and refreshes the shared carList that the adapter was built on. A sort click
 * changes sortField and flips that column's direction before searching again, while the sort
 * arrows are redrawn only after a successful reply.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.CarNoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 租凭平台 车牌调度选择车辆
 */

public class CarSelectorByNoRentFragment extends LazyBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback {


    /**
     * The adapter holds this same list, since setupAdapter passes it to CarNoListAdapter, so
     * results are copied in with clear and addAll rather than by reassigning the field.
     */
    private List<RentCarListBean> carList = new ArrayList<>();
    private CarNoListAdapter adapter;
    private AutoCompleteTextView mQueryEdit;//关键字搜索
    private ImageButton mSearchClear;
    private Button mSearchButton;
    private LinearLayout mQueryContainer;
    //排序
    private TextView rank_task_num_tv;
    private ImageView rank_task_num_image;
    private LinearLayout rank_task_num_ll;
    private TextView rank_vehicles_num_tv;
    private ImageView rank_vehicles_num_image;
    private LinearLayout rank_vehicles_num_ll;


    private LinearLayout mFilterContainer;
    private LinearLayout ll_empty_view;
    private RecyclerView rv_car_list;
    private String mHasPaiCarListData;//已经被选中的车列表

    /**
     * Reread from the query box on every searchCars call and sent only when non-empty.
     */
    private String carNoFilter;
    private String branchId;//本部门id
    private String fromOrganId;//用车单位id

    //排序
    private String sortField = "CURRENT_MISSION_COUNT";//排序字段
    /**
     * Stays as it was while the vehicle column is active, so switching back to the task column
     * keeps the last direction used there.
     */
    private String taskSortType = "ASC";//排序类型 任务数量排序类型
    /**
     * Sent as sortType only while sortField is CURRENT_MISSION_COUNT.
     */
    private String vehicleSortType = "ASC";//车辆排序类型
    /**
     * Both counters start at -1, so the first click makes a counter 0, which the update methods
     * map to DESC; after that each click alternates: 0 DESC, 1 ASC, 2 DESC.
     */
    private int rankTaskClick = -1;
    private int rankVehicleClick = -1;


    /**
     * Parsed from mHasPaiCarListData in onCreate; it stays an empty list when the argument is
     * missing or does not parse, and then removeAssignedCars returns results unchanged.
     */
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     */
    public static CarSelectorByNoRentFragment newInstance(String hasPaiCarListData, String branchId, String fromOrganId) {
        // The argument keys written here must match the keys read in onCreate, and
        // hasPaiCarListData is parsed there as a JSON array of RentHasPaiCarModel.
        CarSelectorByNoRentFragment fragment = new CarSelectorByNoRentFragment();
        Bundle args = new Bundle();
        args.putString("mHasPaiCarListData" , hasPaiCarListData);
        args.putString("branch_id" , branchId);
        args.putString("from_organ_id" , fromOrganId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHasPaiCarListData = getArguments().getString("mHasPaiCarListData");
            branchId = getArguments().getString("branch_id");
            fromOrganId = getArguments().getString("from_organ_id");
            // The JSON is parsed once here; a null parse result keeps the empty default list
            // instead of storing null.
            if (mHasPaiCarListData != null) {
                TypeToken<List<RentHasPaiCarModel>> type = new TypeToken<List<RentHasPaiCarModel>>() {
                };
                List<RentHasPaiCarModel> temp = JsonUtils.fromJson(mHasPaiCarListData, type);
                if (temp != null) {
                    hasPaiCarList = temp;
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dispatching_car_selector_by_no_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because setupAdapter attaches to rv_car_list, which is looked
        // up there.
        initViews(view);
        setupAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void initViews(View view) {
        mQueryEdit = view.findViewById(R.id.query);
        mQueryEdit.setHint(getActivity().getResources().getString(R.string.input_car_no_key_word));
        mSearchClear = view.findViewById(R.id.search_clear);
        mSearchButton = view.findViewById(R.id.search);
        mQueryContainer = view.findViewById(R.id.ll_search);

        rank_task_num_tv = view.findViewById(R.id.rank_task_num_tv);
        rank_task_num_image = view.findViewById(R.id.rank_task_num_image);
        rank_task_num_ll = view.findViewById(R.id.rank_task_num_ll);
        rank_task_num_ll.setOnClickListener(this);
        rank_vehicles_num_tv = view.findViewById(R.id.rank_vehicles_num_tv);
        rank_vehicles_num_image = view.findViewById(R.id.rank_vehicles_num_image);
        rank_vehicles_num_ll = view.findViewById(R.id.rank_vehicles_num_ll);
        rank_vehicles_num_ll.setOnClickListener(this);

        mFilterContainer = view.findViewById(R.id.ll_filter);
        ll_empty_view = view.findViewById(R.id.empty_view);

        rv_car_list = view.findViewById(R.id.car_list_recycler);

        mSearchButton.setVisibility(View.VISIBLE);

        mSearchClear.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
        mQueryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a box that becomes empty, or holds the literal text "null", triggers a
                // reload, so clearing the query restores the unfiltered list and plain typing
                // sends no request; searchCars rereads the box, so the value set here is
                // overwritten at once.
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())) {
                    carNoFilter = "";
                    searchCars();
                }
            }
        });
        mQueryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard's search action sends the same request as the search button and
                // consumes the event; other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCars();
                    return true;
                }
                return false;
            }
        });

        //监听输入法打开还是关闭
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Focus follows the soft keyboard, so the query box gains focus when the keyboard
                // opens and drops it when the keyboard closes.
                mQueryEdit.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                mQueryEdit.clearFocus();
            }
        });


        // The vehicle column is highlighted at start because sortField starts as
        // CURRENT_MISSION_COUNT, the vehicle column's field.
        rank_vehicles_num_tv.setTextColor(getResources().getColor(R.color.c5));

    }

    private void setupAdapter() {
        // Because the adapter keeps the carList reference, in-place changes followed by
        // notifyDataSetChanged are enough to refresh the rows.
        adapter = new CarNoListAdapter(getContext(), carList);
        adapter.setItemClickListener(this);
        rv_car_list.setAdapter(adapter);
    }



    @Override
    public void onClick(View v) {
        // Both labels go back to c8 before the tapped column is set to c5, so after a sort click
        // only that column is highlighted.
        resetTextColors();
        if (v.getId() == R.id.rank_task_num_ll) {
            rank_task_num_tv.setTextColor(getResources().getColor(R.color.c5));
            //修改任务数排序规则
            sortField = "WAIT_START_COUNT";
            this.rankTaskClick++;
            updateTaskSortType();
            searchCars();
        } else if (v.getId() == R.id.rank_vehicles_num_ll) {
            rank_vehicles_num_tv.setTextColor(getResources().getColor(R.color.c5));
            //修改车辆排序规则
            sortField = "CURRENT_MISSION_COUNT";
            // The vehicle column starts active with ASC, so its first tap moves the counter to 0
            // and sends DESC.
            this.rankVehicleClick++;
            updateVehicleSortType();
            searchCars();
        } else if (v.getId() == R.id.search) {
            //按关键字搜索
            searchCars();
        }
    }
    private void updateTaskSortType() {
        // After an increment the counter is at least 0, so the remainder is 0 or 1; only an int
        // overflow could give a negative remainder, which the default branch maps to ASC.
        switch (this.rankTaskClick % 2) {
            case 0:
                taskSortType = "DESC";
                break;
            case 1:
                taskSortType = "ASC";
                break;
            default:
                taskSortType = "ASC";
                break;
        }
    }
    private void updateVehicleSortType() {
        switch (this.rankVehicleClick % 2) {
            case 0:
                vehicleSortType = "DESC";
                break;
            case 1:
                vehicleSortType = "ASC";
                break;
            default:
                vehicleSortType = "ASC";
                break;
        }
    }
    /**
     * Redraws both arrows from their stored directions, not just the active column's arrow.
     * Because it runs only after a successful reply, an arrow changes once the sorted data has
     * arrived.
     */
    private void updateSortIcons() {
        switch (taskSortType) {
            case "ASC":
                rank_task_num_image.setImageResource(R.drawable.car_easy_tab_rank_none_up);
                break;
            case "DESC":
                rank_task_num_image.setImageResource(R.drawable.car_easy_tab_rank_none_down);
                break;
            default:
                rank_task_num_image.setImageResource(R.drawable.car_easy_tab_rank_none_down);
        }

        switch (vehicleSortType) {
            case "ASC":
                rank_vehicles_num_image.setImageResource(R.drawable.car_easy_tab_rank_none_up);
                break;
            case "DESC":
                rank_vehicles_num_image.setImageResource(R.drawable.car_easy_tab_rank_none_down);
                break;
            default:
                rank_vehicles_num_image.setImageResource(R.drawable.car_easy_tab_rank_none_down);
        }

    }


    private void resetTextColors() {
        rank_task_num_tv.setTextColor(getResources().getColor(R.color.c8));
        rank_vehicles_num_tv.setTextColor(getResources().getColor(R.color.c8));
    }

    /**
     * Each call sends the full current state, so a sort click keeps the typed keyword and a
     * keyword search keeps the current sort.
     */
    private void searchCars() {

        Map<String, String> params = new HashMap<>();
        params.put("branchId" , branchId);
        params.put("fromOrganId" , fromOrganId);
        params.put("sortField" , sortField);
        // Only the active column's direction is sent; the other direction is kept until that
        // column is chosen again.
        if ("CURRENT_MISSION_COUNT".equals(sortField)) {
            params.put("sortType" , vehicleSortType);
        } else {
            params.put("sortType" , taskSortType);
        }

        // The keyword is read from the box at request time rather than taken from the text
        // watcher, so the latest text is used.
        carNoFilter = mQueryEdit.getText().toString();
        if (!TextUtils.isEmpty(carNoFilter)) {
            params.put("carNoFilter" , carNoFilter);
        }
        HttpRequestTask2 task = new HttpRequestTask2(getContext() , null);
        task.setRequestMode(0);
        // The reply comes back through onRequestResult together with the params map built here.
        task.setCallback(this);
        task.execute(ApiUrls.changeBranchAppDispatchByCarNoUrl, params);

    }

    @Override
    public void lazyLoad() {
        // The first load uses the defaults, CURRENT_MISSION_COUNT with vehicleSortType ASC, plus
        // any text already in the query box.
        searchCars();
    }

    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> params) {

        try {
            // The reply must carry result and, on success, model, a JSON string holding carList,
            // hasNewEnergyTerminal and terminalCarInfoMap; on failure it carries message. A
            // missing key or a wrong type throws and reaches the catch, which shows the generic
            // data error.
            if ("success".equals(result.get("result").toString())) {
                Map<String, Object> modelMap = JsonUtils.jsonToMap(result.get("model").toString());
                if (modelMap == null) {
                    throw new IllegalStateException("modelMap is null");
                }
                List<RentCarListBean> tmpCarList = JsonUtils.fromJson(modelMap.get("carList").toString(), new TypeToken<List<RentCarListBean>>() {
                });

                // Only a non-empty filtered list replaces carList; the empty outcomes just switch
                // to the empty view.
                if (tmpCarList == null || tmpCarList.size() == 0) {
                    setEmptyState(true);
                } else {
                    List<RentCarListBean> retList  = removeAssignedCars(hasPaiCarList, tmpCarList);

                    if (retList == null || retList.size() <= 0) {
                        setEmptyState(true);
                    } else {
                        carList.clear();
                        carList.addAll(retList);
                        setEmptyState(false);
                    }

                }
                // The adapter is refreshed in every success case, including empty ones, using the
                // new-energy flag and terminal map from the same reply.
                if (adapter != null) {
                    String newEnergyFlag = (String) modelMap.get("hasNewEnergyTerminal");
                    Map<String, Object> newEnergyCarInfoMap = JsonUtils.jsonToMap((String) modelMap.get("terminalCarInfoMap"));
                    adapter.setCacheParams(newEnergyFlag, newEnergyCarInfoMap);
                    adapter.notifyDataSetChanged();
                    adapter.setWaitStartCountKey(sortField);
                }
                updateSortIcons();
            } else {
                showToast(result.get("message").toString());
            }
        } catch (Exception e) {
            showToast(getString(R.string.data_exception));
        }
    }

    /**
     * Works on each entry's nested car list: for every assigned car it walks each entry's
     * getCarList and removes items with the same carId in place, so the outer list keeps its size.
     * Example: assigned id 7 and one entry holding cars 5 and 7 leave that entry with only car 5.
     * With no assigned cars the input is returned as is; with assigned cars and a null or empty
     * input the result is null.
     */
    private List<RentCarListBean> removeAssignedCars(List<RentHasPaiCarModel> hasPaiCarList, List<RentCarListBean> retCarList) {
        if (hasPaiCarList == null || hasPaiCarList.size() == 0) {
            return retCarList;
        } else {
            for (RentHasPaiCarModel temp : hasPaiCarList) {
                if (retCarList !=  null && !retCarList.isEmpty()) {
                    for (RentCarListBean rentCarListBeanTemp : retCarList) {
                        if (rentCarListBeanTemp.getCarList() != null) {
                            // Removing through the iterator lets items be dropped during the walk
                            // without a ConcurrentModificationException.
                            Iterator<RentCarListBean> iterator = rentCarListBeanTemp.getCarList().iterator();
                            while (iterator.hasNext()) {
                                RentCarListBean temp2 = iterator.next();
                                if (temp.getCarId().equals(temp2.getCarId())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }

                } else {
                    return null;
                }

            }

        }
        return retCarList;
    }

    /**
     * 设置空界面显示状态
     */
    private void setEmptyState(boolean isEmpty) {
        // Exactly one of the empty view and the list is visible at any time.
        ll_empty_view.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rv_car_list.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // The tapped car goes back to the host activity under the mRentCarListBean extra with
            // RESULT_OK, and the activity closes, which ends the selection.
            RentCarListBean rentCarListBean = adapter.getCar(position);
            if (rentCarListBean != null) {
                Intent intent = new Intent();
                intent.putExtra("mRentCarListBean" , rentCarListBean);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }


    }
}
