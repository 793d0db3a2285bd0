/*
 * Lets the user pick one vehicle from a service center's fleet, shown grouped by car type in an
 * expandable list, and returns the pick to the host activity. A search bar placed as the list
 * header filters the groups on the device as the user types. lazyLoad calls loadCarTypes, and
 * onRequestComplete parses the response and strips cars already assigned, which onCreate parsed
 * once from the JSON argument. The remaining groups go to a new adapter built by setupAdapter.
 * Expansion that the user chooses by hand is remembered per car type name, so it can be restored
 * when the filter text is cleared.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.SCCarTypeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SCCarSelectorByTypeRentFragment extends LazyBaseFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener, HttpRequestTask2.RequestCallback{
    private AutoCompleteTextView queryView;

    private ExpandableListView listView;
    private LinearLayout emptyView;

    private SCCarTypeListAdapter adapter;
    private View headerView;
    private List<RentCarListBean> carList = new ArrayList<>();
    /**
     * Keyed by car type name rather than position, because filtering shifts group positions. A
     * type with no entry is treated as collapsed when states are restored.
     */
    private Map<String,Boolean> groupExpandedStates = new HashMap<>();
    /**
     * Already-assigned cars removed from each response; if it stays empty, nothing is filtered
     * out.
     */
    private List<RentHasPaiCarModel> hasPaiCarModels = new ArrayList<>();
    private String branchId;
    private String fromOrganId;

    public SCCarSelectorByTypeRentFragment() {
    }

    /**
     * The argument keys here must match the ones onCreate reads.
     */
    public static SCCarSelectorByTypeRentFragment newInstance(String rentCarListBeansJson, String branch_id, String from_organ_id) {
        SCCarSelectorByTypeRentFragment fragment = new SCCarSelectorByTypeRentFragment();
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
            branchId = getArguments().getString("branch_id");
            fromOrganId = getArguments().getString("from_organ_id");
            String listData = getArguments().getString("mHasPaiCarListData");
            // A missing or unparsable-to-null argument leaves the empty default, so
            // filterSelectedCars returns the server list untouched.
            TypeToken<List<RentHasPaiCarModel>> typeToken = new TypeToken<List<RentHasPaiCarModel>>() {};
            if (listData != null){
                List<RentHasPaiCarModel> list = JsonUtils.fromJson(listData, typeToken);
                if (list != null){
                    hasPaiCarModels = list;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dispatching_car_selector_by_type_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void lazyLoad() {
        loadCarTypes();
    }

    private void initViews(View view) {
        listView = (ExpandableListView) view.findViewById(R.id.list);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);

        listView.setOnChildClickListener(this);
        // A transparent selector removes the pressed highlight from rows.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_search_bar_with_selsect_car, null);
        View header = headerView.findViewById(R.id.view_head);
        header.setVisibility(View.VISIBLE);
        // The header is added here, before setupAdapter sets any adapter, which older ListView
        // versions require. Placing the search bar inside the list makes it scroll with the rows.
        listView.addHeaderView(headerView);
        queryView = headerView.findViewById(R.id.query);
        queryView.setHint(getActivity().getResources().getString(R.string.input_car_type_key_word));
        // The watcher is attached before any adapter exists; it ignores edits until one is set.
        queryView.addTextChangedListener(new CarTypeFilterWatcher());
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



    }

    /**
     * Runs on each successful non-empty response, replacing the previous adapter, its filter
     * listener and the group click listener.
     */
    private void setupAdapter(List<RentCarListBean> carList) {
        adapter = new SCCarTypeListAdapter(getContext(), carList);
        adapter.setFilterListener(new SCCarTypeListAdapter.OnFilterResultListener() {
            @Override
            public void onFilterResult(CharSequence constraint, List<RentCarListBean> results) {
                if (results == null) {
                    return;
                }
                // Any non-empty filter expands every matching group so the hits are visible.
                // Clearing the filter restores each group's remembered state. Both loops assume
                // the list's group positions follow the order of results.
                if (!TextUtils.isEmpty(constraint)){
                    for (int i = 0; i < results.size(); i++) {
                        listView.expandGroup(i);
                    }
                }else {
                    for (int i = 0; i < results.size(); i++) {
                        // A type with no recorded state is collapsed, as is one recorded as false.
                        if (groupExpandedStates.get(results.get(i).getCarTypeName()) != null && groupExpandedStates.get(results.get(i).getCarTypeName())) {
                            listView.expandGroup(i);
                        } else {
                            listView.collapseGroup(i);
                        }
                    }
                }
            }
        });
        listView.setAdapter(adapter);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The state is recorded before the list toggles the group, so it stores the state
                // after the click: an expanded group is saved as false. Returning false lets the
                // list perform the toggle itself.
                String carTypeName = adapter.getCarType(groupPosition).getCarTypeName();
                if (parent.isGroupExpanded(groupPosition)) {
                    groupExpandedStates.put(carTypeName, false);
                } else {
                    groupExpandedStates.put(carTypeName, true);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }
    private void loadCarTypes() {
        // Only the branch and organization are sent; the keyword filtering happens locally in the
        // adapter.
        Map<String, String> params = new HashMap<>(2);
        params.put("branchId", branchId);
        params.put("fromOrganId", fromOrganId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(),null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.branchCarTypeAndCarListUrl, params);
    }

    /**
     * For each assigned car, this removes matching ids from every group's child list in place and
     * keeps the groups. It returns the same list, or null when the list is null or empty while
     * assigned cars exist. A null assigned car id throws, and the exception is caught by
     * onRequestComplete.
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
    private void showEmpty(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (adapter != null) {
            RentCarListBean rentCarListBean = adapter.getCar(groupPosition, childPosition);
            if (rentCarListBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("mRentCarListBean", rentCarListBean);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
            }
        }
        return true;
    }

    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> urlParams) {
        try {
            // A non-success result is ignored with no message, and a null model returns early, so
            // in both cases the view keeps whatever it showed before.
            if ("success".equals(map.get("result").toString())) {
                Map<String, Object> resultMap = JsonUtils.toMap(map.get("model").toString());
                if (resultMap == null) {
                    return;
                }
                // Replaces the carList field with the parsed list. The filtered list passed to
                // setupAdapter is this same object whenever it is non-empty.
                carList = JsonUtils.fromJson((String)resultMap.get("carList"), new TypeToken<List<RentCarListBean>>() {});
                List<RentCarListBean> carListByFilter = null;
                if (carList != null) {
                    carListByFilter = filterSelectedCars(hasPaiCarModels,carList);
                }
                if (carListByFilter == null || carListByFilter.isEmpty()) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                    setupAdapter(carListByFilter);
                }
            }
        } catch (Exception e) {
            // Any parsing or filtering exception, including a non-string carList entry, ends here.
            showToast(getActivity().getResources().getString(R.string.data_exception));
        }
    }

    private class CarTypeFilterWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit re-runs the adapter's filter, whose listener in setupAdapter then adjusts
            // which groups are expanded.
            if (adapter != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(s.toString());
            }
        }
    }
}
