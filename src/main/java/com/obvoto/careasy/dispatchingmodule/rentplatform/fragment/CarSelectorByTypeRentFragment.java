/*
 * Shows rental cars grouped by car type in an expandable list, built from a car list passed in as
 * JSON rather than fetched, and returns the tapped car to the host activity. onCreate parses the
 * arguments, and lazyLoad calls loadCars, which removes cars already in hasPaiCarList and only
 * then builds the adapter. A search header inside the list filters through the adapter's Filter.
 * The filter callback expands every group while a query is present; when the query is empty it
 * restores the expanded state that group taps recorded per car type name in groupExpandedStates.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.CarTypeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarSelectorByTypeRentFragment extends LazyBaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {

    private ExpandableListView mListView;
    private CarTypeListAdapter adapter;
    /**
     * Inflated from its own layout and added as a list header, so the search bar scrolls with the
     * list and is hidden along with it in the empty state.
     */
    private View headerView;
    private AutoCompleteTextView mSearch;
    private LinearLayout mEmptyView;

    private String newEnergyTerminalFlag;
    /**
     * Kept as a JSON string until setupAdapter parses it and passes it to setCacheParams together
     * with newEnergyTerminalFlag.
     */
    private String terminalCarInfoMapJson;
    private List<RentCarListBean> carNosList = new ArrayList<>();
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();
    /**
     * Holds one expanded flag per car type name, written on group taps. A name that was never
     * tapped counts as collapsed when the query is cleared, and groups with the same type name
     * share one entry.
     */
    private Map<String, Boolean> groupExpandedStates = new HashMap<>();


    /**
     * Use this factory method to create a new instance of
     * this fragment.
     */
    public static CarSelectorByTypeRentFragment newInstance(String hasPaiCarListData, String carNoListPrimary, String newEnergyFlag, String terminalCarInfoMapStr) {
        // The argument keys must match the keys read in onCreate; both list arguments are parsed
        // there as JSON arrays.
        CarSelectorByTypeRentFragment fragment = new CarSelectorByTypeRentFragment();
        Bundle args = new Bundle();
        args.putString("mHasPaiCarListData" , hasPaiCarListData);
        args.putString("mCarNosListPrimary" , carNoListPrimary);
        args.putString("hasNewEnergyTerminal" , newEnergyFlag);
        args.putString("terminalCarInfoMapStr" , terminalCarInfoMapStr);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newEnergyTerminalFlag = getArguments().getString("hasNewEnergyTerminal");
            terminalCarInfoMapJson = getArguments().getString("terminalCarInfoMapStr");

            String mCarNosListPrimary = getArguments().getString("mCarNosListPrimary");
            // Missing or unparseable JSON leaves the empty default list, which loadCars then shows
            // as the empty state.
            if (mCarNosListPrimary != null) {
                List<RentCarListBean> temp = JsonUtils.fromJson(mCarNosListPrimary, new TypeToken<List<RentCarListBean>>(){});
                if (temp != null) {
                    carNosList = temp;
                }
            }
            String mHasPaiCarListData = getArguments().getString("mHasPaiCarListData");
            if (mHasPaiCarListData != null) {
                List<RentHasPaiCarModel> temp = JsonUtils.fromJson(mHasPaiCarListData, new TypeToken<List<RentHasPaiCarModel>>(){});
                if (temp != null) {
                    hasPaiCarList = temp;
                }
            }

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dispatching_car_selector_by_type_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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
        // All data comes from the arguments, so building the list needs no network call.
        loadCars();
    }

    private void initViews(View view) {
        mListView = view.findViewById(R.id.list);
        mEmptyView = view.findViewById(R.id.empty_view);

        mListView.setOnChildClickListener(this);
        // A transparent selector removes the row press highlight.
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_search_bar_with_selsect_car, null);
        View resultTextView = headerView.findViewById(R.id.view_head);
        resultTextView.setVisibility(View.VISIBLE);
        // The header is added here, before setupAdapter calls setAdapter on the same list.
        mListView.addHeaderView(headerView);
        //searchview
        mSearch = headerView.findViewById(R.id.query);
        mSearch.setHint(getActivity().getResources().getString(R.string.input_car_type_key_word));
        mSearch.addTextChangedListener(new CarTypeFilterWatcher());

        //监听输入法打开还是关闭
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                mSearch.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                mSearch.clearFocus();
            }
        });
    }

    private void setupAdapter(List<RentCarListBean> results) {
        // Created only from loadCars with a non-empty list, so adapter stays null whenever the
        // empty view is shown.
        adapter = new CarTypeListAdapter(getContext(), results);
        adapter.setFilterListener(new CarTypeListAdapter.FilterResultListener() {
            @Override
            public void onFilterResults(CharSequence constraint, List<RentCarListBean> results) {
                if (results == null) {
                    return;
                }

                // Both loops treat each entry in results as one group index, expanding or
                // collapsing groups 0 to results.size() - 1.
                if (!TextUtils.isEmpty(constraint)) {
                    //如果搜索框不为空，展开所有条目
                    for (int i = 0; i < results.size(); i++) {
                        mListView.expandGroup(i);
                    }
                } else {
                    //恢复状态
                    for (int i = 0; i < results.size(); i++) {
                        // A missing entry counts as collapsed. Example: a type tapped open once
                        // maps to true and is expanded again, while an untapped type is collapsed.
                        if (groupExpandedStates.get(results.get(i).getCarTypeName()) != null && groupExpandedStates.get(results.get(i).getCarTypeName())) {
                            mListView.expandGroup(i);
                        } else {
                            mListView.collapseGroup(i);
                        }
                    }

                }

            }
        });
        mListView.setAdapter(adapter);
        Map<String, Object> terminalCarInfoMap = JsonUtils.jsonToMap(terminalCarInfoMapJson);
        // The terminal map JSON is parsed once per adapter and handed over with the new-energy
        // flag.
        adapter.setCacheParams(newEnergyTerminalFlag, terminalCarInfoMap);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                String carTypeName = adapter.getGroupCar(groupPosition).getCarTypeName();
                // The state is read before the default toggle runs, so a group that is expanded
                // now is recorded as false because this tap collapses it; returning false lets the
                // list perform that toggle.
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

    /**
     * Passes every text change to the adapter's Filter, whose result reaches the listener set in
     * setupAdapter.
     */
    private class CarTypeFilterWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Typing before an adapter exists does nothing.
            if (adapter != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(editable.toString());
            }
        }
    }

    private void loadCars() {

        // The nested lists inside carNosList are pruned in place and the same list is returned, so
        // carNosList itself no longer holds assigned cars.
        List<RentCarListBean> retList = removeAssignedCars(hasPaiCarList, carNosList);
        // Pruning keeps every group entry, so the empty state here comes from an empty input. That
        // input yields an empty list when there are no assigned cars and null when there are, and
        // both cases are handled the same way.
        if (retList == null || retList.isEmpty()) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
            setupAdapter(retList);
        }

    }

    /**
     * Same pruning as in the plate list: each assigned carId is removed through an iterator from
     * every group's nested getCarList, and group entries stay in place even if their lists become
     * empty.
     */
    private List<RentCarListBean> removeAssignedCars(List<RentHasPaiCarModel> hasPaiCarList, List<RentCarListBean> retCarList) {
        if (hasPaiCarList == null || hasPaiCarList.size() == 0) {
            return retCarList;
        } else {
            for (RentHasPaiCarModel temp : hasPaiCarList) {

                if (retCarList !=  null && !retCarList.isEmpty()) {
                    for (RentCarListBean rentCarListBeanTemp : retCarList) {
                        if (rentCarListBeanTemp.getCarList() != null) {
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
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // Hiding the list also hides the search header, because the header is part of the list.
        mListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (adapter != null) {
            // Returns the car with RESULT_OK under the mRentCarListBean extra, the same key the
            // plate list uses, and then closes the host activity.
            RentCarListBean rentCarListBean = adapter.getChildCar(groupPosition, childPosition);
            if (rentCarListBean != null) {
                Intent intent = new Intent();
                intent.putExtra("mRentCarListBean" , rentCarListBean);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

        // Returning true marks the child click as handled.
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }
}
