/*
 * Lets the user pick one vehicle from a service center's car list, searching by a plate keyword
 * and sorting by one of two count columns, then returns the pick to the host activity as its
 * result. newInstance packs the branch id, the source organization id and a JSON list of cars
 * already assigned, and onCreate parses that list once. Every sort click, search action, cleared
 * query and lazyLoad goes through search(). search() posts the current sort and filter, and
 * onRequestComplete strips already-assigned cars from the returned groups before refilling the
 * carList that the adapter shows. Sort arrows are redrawn only when a response arrives.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment;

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

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.SCCarNoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 销定车派车-车牌 服务中心车辆选择页
 */
public class SCCarSelectorByNoRentFragment extends LazyBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback {

    private AutoCompleteTextView queryView;
    private ImageButton clearButton;
    private Button searchButton;
    private LinearLayout searchLayout;
    private TextView rankTaskNumText;
    private ImageView arrowView;
    private LinearLayout rankTaskNumLayout;
    private TextView rankVehiclesNumText;
    private ImageView rankVehiclesNumImage;
    private LinearLayout rankVehiclesNumLayout;
    private LinearLayout filterLayout;
    private LinearLayout emptyView;
    private RecyclerView carListRecycler;

    private SCCarNoListAdapter adapter;

    /**
     * Shared by reference with the adapter built in initAdapter. onRequestComplete clears and
     * refills it in place and never reassigns it, so the adapter keeps seeing the current rows.
     */
    private List<RentCarListBean> carList = new ArrayList<>();
    /**
     * The initial sort matches the vehicle-count column, which is why initViews highlights the
     * vehicle-count text before anything is clicked.
     */
    private String sortField = "CURRENT_MISSION_COUNT";
    /**
     * Each column keeps its own direction, so leaving a column and coming back resumes its last
     * direction. search() sends only the one that matches sortField.
     */
    private String taskSortType = "ASC";
    private String vehicleSortType = "ASC";
    /**
     * The counters start at -1 so the first click raises them to 0, which the update methods map
     * to "DESC". Since both types start as "ASC", the first click flips the direction. For
     * example, clicks take the counter -1→0 (DESC), →1 (ASC), →2 (DESC).
     */
    private int taskSortClicks = -1;
    private int vehicleSortClicks = -1;


    /**
     * Cars already assigned elsewhere, whose ids are stripped from every response. If it stays
     * empty, filterSelectedCars returns the server list unchanged.
     */
    private List<RentHasPaiCarModel> hasPaiCarModels = new ArrayList<>();
    /**
     * Overwritten from the query text on each search(), so its value between searches only mirrors
     * the last request.
     */
    private String carNoFilter;
    private String branchId;
    private String fromOrganId;
    private String hasPaiCarListData;

    public SCCarSelectorByNoRentFragment() {
    }

    /**
     * These argument keys must match the ones onCreate reads back, or the fields stay null.
     */
    public static SCCarSelectorByNoRentFragment newInstance(String rentCarListBeansJson, String branch_id, String from_organ_id) {
        SCCarSelectorByNoRentFragment fragment = new SCCarSelectorByNoRentFragment();
        Bundle args = new Bundle();
        args.putString("mHasPaiCarListData", rentCarListBeansJson);
        args.putString("branch_id", branch_id);
        args.putString("from_organ_id", from_organ_id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hasPaiCarListData = getArguments().getString("mHasPaiCarListData");
            branchId = getArguments().getString("branch_id");
            fromOrganId = getArguments().getString("from_organ_id");
            // If the JSON argument is missing or parses to null, hasPaiCarModels keeps its empty
            // default and no cars are filtered out.
            TypeToken<List<RentHasPaiCarModel>> typeToken = new TypeToken<List<RentHasPaiCarModel>>() {};
            if (hasPaiCarListData != null){
                List<RentHasPaiCarModel> list = JsonUtils.fromJson(hasPaiCarListData, typeToken);
                if (list != null){
                    hasPaiCarModels = list;
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dispatching_car_selector_by_no_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because initAdapter attaches to carListRecycler, which
        // initViews looks up.
        initViews(view);
        initAdapter();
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
        queryView = (AutoCompleteTextView) view.findViewById(R.id.query);
        queryView.setHint(getActivity().getResources().getString(R.string.input_car_no_key_word));
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        searchButton = view.findViewById(R.id.search);
        searchLayout = view.findViewById(R.id.ll_search);
        //排序的view
        rankTaskNumText = view.findViewById(R.id.rank_task_num_tv);
        arrowView = view.findViewById(R.id.rank_task_num_image);
        rankTaskNumLayout = view.findViewById(R.id.rank_task_num_ll);
        rankTaskNumLayout.setOnClickListener(this);
        rankVehiclesNumText = view.findViewById(R.id.rank_vehicles_num_tv);
        rankVehiclesNumImage = view.findViewById(R.id.rank_vehicles_num_image);
        rankVehiclesNumLayout = view.findViewById(R.id.rank_vehicles_num_ll);
        rankVehiclesNumLayout.setOnClickListener(this);
        filterLayout = view.findViewById(R.id.ll_filter);
        emptyView = view.findViewById(R.id.empty_view);
        carListRecycler = view.findViewById(R.id.car_list_recycler);

        searchButton.setVisibility(View.VISIBLE);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);


        // Typing alone never searches. Only emptying the field, the keyboard search action, or the
        // search button sends a request.
        queryView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the query becomes empty or the literal text "null", so the list
                // reloads without a keyword. The clear button's setText("") reaches search()
                // through this path.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    carNoFilter = "";
                    search();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        queryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // Keeps input focus in step with the soft keyboard: the query gains focus when the
        // keyboard shows and loses it when it hides.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int heightMeasurePx) {
                //请求获取焦点
                queryView.requestFocus();

            }

            @Override
            public void onKeyboardHidden(int heightMeasurePx) {
                //取消焦点
                queryView.clearFocus();

            }
        });
        // Highlights the vehicle-count header text at start, matching sortField's starting
        // vehicle-count field.
        rankVehiclesNumText.setTextColor(getResources().getColor(R.color.c5));
    }

    private void initAdapter() {
        // The adapter holds the carList reference itself, which is why later updates only need
        // notifyDataSetChanged.
        adapter = new SCCarNoListAdapter(getContext(), carList);
        adapter.setOnItemClickListener(this);
        carListRecycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // This reset runs before the branch on every click, including the search and clear
        // buttons, so those clicks also leave both headers in the unhighlighted color.
        resetSortColors();
        if(v.getId() == R.id.rank_task_num_ll) {
            rankTaskNumText.setTextColor(getResources().getColor(R.color.c5));
            sortField = "WAIT_START_COUNT";
            // Only the clicked column's counter advances, so the other column's direction is left
            // as it was.
            taskSortClicks++;
            updateTaskSortType();
            search();
        } else if(v.getId() == R.id.rank_vehicles_num_ll) {
            rankVehiclesNumText.setTextColor(getResources().getColor(R.color.c5));
            sortField = "CURRENT_MISSION_COUNT";
            vehicleSortClicks ++;
            updateVehicleSortType();
            search();
        } else if(v.getId() == R.id.search){
            search();
        } else if(v.getId() == R.id.search_clear){
            queryView.setText("");
        }
    }
    /**
     * An even count gives "DESC" and an odd count gives "ASC". The default branch is reached only
     * by a negative remainder, which cannot happen once the counter has left -1.
     */
    private void updateTaskSortType() {
        switch (taskSortClicks % 2) {
            case 0: // 降序
                taskSortType = "DESC";
                break;
            case 1: // 升序
                taskSortType = "ASC";
                break;
            default: // 默认升序
                taskSortType = "ASC";
                break;
        }
    }

    private void updateVehicleSortType() {
        switch (vehicleSortClicks % 2) {
            case 0: // 降序
                vehicleSortType = "DESC";
                break;
            case 1: // 升序
                vehicleSortType = "ASC";
                break;
            default: // 默认升序
                vehicleSortType = "ASC";
                break;
        }
    }
    /**
     * Both arrows are drawn from their stored types, not just the active column's. Because the
     * only caller is onRequestComplete, an arrow changes after the server answers, not at click
     * time.
     */
    private void updateSortIcons() {
        // Update icon for task number sorting
        switch (taskSortType) {
            case "DESC":
                arrowView.setImageResource(R.drawable.car_easy_tab_rank_none_down); // Descending
                break;
            case "ASC":
                arrowView.setImageResource(R.drawable.car_easy_tab_rank_none_up); // Ascending
                break;
            default:
                arrowView.setImageResource(R.drawable.car_easy_tab_rank_none_down); // Default icon
                break;
        }

        // Update icon for vehicle number sorting
        switch (vehicleSortType) {
            case "DESC":
                rankVehiclesNumImage.setImageResource(R.drawable.car_easy_tab_rank_none_down); // Descending
                break;
            case "ASC":
                rankVehiclesNumImage.setImageResource(R.drawable.car_easy_tab_rank_none_up); // Ascending
                break;
            default:
                rankVehiclesNumImage.setImageResource(R.drawable.car_easy_tab_rank_none_down); // Default icon
                break;
        }
    }
    private void resetSortColors() {
        rankTaskNumText.setTextColor(getResources().getColor(R.color.c8));
        rankVehiclesNumText.setTextColor(getResources().getColor(R.color.c8));
    }

    private void search() {
        Map<String, String> params = new HashMap<>();
        params.put("branchId", branchId);
        params.put("fromOrganId", fromOrganId);
        params.put("sortField", sortField);
        // The direction sent follows the active field. For example, at start sortField is
        // "CURRENT_MISSION_COUNT" and vehicleSortType is "ASC", so the first load asks for
        // ascending order. One click on the task header then sends "WAIT_START_COUNT" with "DESC".
        if ("CURRENT_MISSION_COUNT".equals(sortField)){
            params.put("sortType", vehicleSortType);
        } else {
            params.put("sortType", taskSortType);
        }

        carNoFilter = queryView.getText().toString();
        // The keyword parameter is omitted entirely when the field is empty, rather than sent
        // blank.
        if (!TextUtils.isEmpty(carNoFilter)) {
            params.put("carNoFilter", carNoFilter);
        }

        // The response comes back through onRequestComplete, since this fragment is registered as
        // the callback.
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getContext(),null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.changeBranchAppDispatchByCarNoUrl, params);
    }

    @Override
    public void lazyLoad() {
        search();
    }

    @Override
    public void onRequestComplete(Map<String, Object> responseObject, Map<String, String> urlParams) {
        try {
            if ("success".equals(responseObject.get("result").toString())) {
                Map<String, Object> resultMap = JsonUtils.toMap(responseObject.get("model").toString());
                if (resultMap != null) {
                    List<RentCarListBean> remoteCarList = JsonUtils.fromJson((String)resultMap.get("carList"), new TypeToken<List<RentCarListBean>>() {
                    });
                    if (remoteCarList != null && remoteCarList.size() > 0) {
                        // Filtering can leave groups with no children; the list counts as empty
                        // only when the group list itself is null or empty.
                        remoteCarList = filterSelectedCars(hasPaiCarModels,remoteCarList);
                        if (remoteCarList != null && remoteCarList.size() > 0){
                            carList.clear();
                            carList.addAll(remoteCarList);
                            showEmpty(false);
                        }else {
                            showEmpty(true);
                        }
                    } else {
                        // On an empty result, carList keeps its previous rows; only the visibility
                        // swap hides them.
                        showEmpty(true);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        // The current sortField is passed to the adapter after every successful
                        // response, so the count label follows the column the data was sorted by.
                        adapter.setCountLabel(sortField);
                    }
                    updateSortIcons();
                } else {
                    // Thrown into this method's own catch, so a missing model also ends in the
                    // data_exception toast.
                    throw new IllegalStateException("modelMap is null");
                }
            } else {
                showToast(responseObject.get("message").toString());
            }
        } catch (Exception e) {
            showToast(getString(R.string.data_exception));
        }
    }
    /**
     * Removes, in place, every child car whose id matches an assigned car, from each group's
     * getCarList(); the groups themselves are kept even when emptied. For example, groups A[c1,c2]
     * and B[c3] with c2 assigned become A[c1] and B[c3]. It returns the same list object, or null
     * when the group list is null or empty while assigned cars exist.
     */
    private List<RentCarListBean> filterSelectedCars(List<RentHasPaiCarModel> hasPaiCarModels, List<RentCarListBean> carList) {
        if (hasPaiCarModels == null || hasPaiCarModels.size() == 0) {
            return carList;
        }
        for (RentHasPaiCarModel hasPaiCarModel : hasPaiCarModels) {
            if (carList != null && !carList.isEmpty()) {
                for (RentCarListBean carBean : carList) {
                        // 使用迭代器遍历并移除匹配的 RentCarListBean 对象
                        //可能也可以用for拿到carBean.getCarList()的index直接删除
                        if (carBean.getCarList() != null){
                            Iterator<RentCarListBean> iterator = carBean.getCarList().iterator();
                            while (iterator.hasNext()) {
                                RentCarListBean car = iterator.next();
                                // An assigned entry with a null car id throws here; in
                                // onRequestComplete this lands in the catch.
                                if (hasPaiCarModel.getCarId().equals(car.getCarId())) {
                                    iterator.remove();
                                }
                            }
                        }

                    }
            }else return null;
            }

        return carList;
    }

    /**
     * The empty view and the recycler are shown exclusively, one at a time.
     */
    private void showEmpty(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        carListRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // The position indexes into the adapter's items, which are the filtered carList rows.
            RentCarListBean rentCarListBean = adapter.getItem(position);
            if (rentCarListBean != null) {
                Intent intent = new Intent();
                intent.putExtra("mRentCarListBean", rentCarListBean);
                // The chosen car goes back under "mRentCarListBean" with RESULT_OK, and the host
                // activity is closed right away.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }
}
