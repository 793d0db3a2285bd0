/*
 * Lets the user pick one car, grouped by car type, and hands it back to the host activity. The
 * lazy load calls loadCarTypes, which requests the car type list. It removes every car whose id
 * matches one in the already-dispatched list passed in through the arguments, then builds the
 * expandable adapter and reapplies the current search keyword. The search field in the list header
 * drives the adapter's filter. The filter callback expands every group while a keyword is set;
 * otherwise it restores each group's open state from groupExpandedState, which group clicks keep
 * up to date by type name. Clicking a car sets result code 3 with the car as an extra and finishes
 * the activity.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.adapter.DiaoDuSelectCarNewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.ExpandableCarList;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.dispatchingmodule.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarSelectorByTypeFragment extends LazyBaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {
    private static final String ARG_PARAM1 = "mHasPaiCarListData";
    private static final String ARG_PARAM2 = "param2";
    private int groupIndex = 0;

    private AutoCompleteTextView searchInput;
    /**
     * 一级车辆列表
     */
    private List<ExpandableCarList> primaryCarList = new ArrayList<>();
    /**
     * Cars already dispatched, read from the arguments in onCreate; any loaded car whose carId
     * matches one of these is removed before display.
     */
    private List<HasPaiCarModel> hasPaiCarList = new ArrayList<>();

    private DiaoDuSelectCarNewAdapter carAdapter;
    private LinearLayout emptyView;
    private String extraString;
    private ExpandableListView carListView;
    /**
     * Last text typed into the search field, kept so applyFilter can reapply it after a reload
     * replaces the adapter; it stays null until the user types once the adapter exists.
     */
    private String searchKeyword;
    /**
     * Maps a car type name to whether the user left that group open. It is keyed by name rather
     * than position because filtering changes which group sits at which index.
     */
    private Map<String, Boolean> groupExpandedState = new HashMap<>();


    /**
     * The car list is stored as a Serializable under ARG_PARAM1, which is why an ArrayList is
     * required; onCreate reads both arguments back under the same keys.
     */
    public static CarSelectorByTypeFragment newInstance(ArrayList<HasPaiCarModel> mHasPaiCarListData, String param2) {
        CarSelectorByTypeFragment fragment = new CarSelectorByTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mHasPaiCarListData);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CarSelectorByTypeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the argument is absent, this yields null, and removeSelectedCars treats a null
            // list as nothing to exclude.
            hasPaiCarList = (List<HasPaiCarModel>) getArguments().getSerializable(ARG_PARAM1);
            extraString = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dispatching_car_selector_by_type_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
    protected void initView() {
        // Relies on getView() being non-null, so this must run after onCreateView has inflated the
        // layout.
        carListView = (ExpandableListView) getView().findViewById(R.id.list);
        carListView.setOnChildClickListener(this);
        carListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        emptyView = (LinearLayout) getView().findViewById(R.id.empty_view);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.car_easy_search_bar_with_selsect_car, null);
        headerView.findViewById(R.id.view_head).setVisibility(View.VISIBLE);
        // The search header is attached here, before setupCarAdapter later calls setAdapter on the
        // same list.
        carListView.addHeaderView(headerView);

        carListView.setChildDivider(new ColorDrawable(Color.WHITE));
        searchInput = (AutoCompleteTextView) headerView.findViewById(R.id.query);
        searchInput.addTextChangedListener(new SearchTextWatcher());
        searchInput.setHint(getActivity().getResources().getString(R.string.input_car_type_key_word));
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("DiaoDuSelect", "hasFocus: " + hasFocus);
            }
        });
        // Moves focus into the search field when the soft keyboard appears and clears it when the
        // keyboard hides, so focus follows the keyboard.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                searchInput.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                searchInput.clearFocus();
            }
        });

    }

    /**
     * setupCarAdapter: 设置车辆列表的数据和过滤
     *
     * @param carNosListPrimary 一级车辆列表
     * @param modelMap
     */
    private void setupCarAdapter(List<ExpandableCarList> carNosListPrimary, Map<String, Object> modelMap) {
        // A new adapter is built on every load. The modelMap values read below must be Strings; a
        // wrong type throws, and the caller's catch turns that into the data exception toast.
        carAdapter = new DiaoDuSelectCarNewAdapter(getContext(), carNosListPrimary);
        carAdapter.setFilterListener(new DiaoDuSelectCarNewAdapter.FilterListener() {
            @Override
            public void onFiltered(CharSequence constraint, List<ExpandableCarList> carGroups) {
                if (carGroups != null) {
                    // 有关键字，全部展开
                    if (!TextUtils.isEmpty(constraint)) {
                        for (int i = 0; i < carGroups.size(); i++) {
                            carListView.expandGroup(i);
                        }
                    } else {
                        // With no keyword, each group returns to the state the user chose. For
                        // example, if Sedan was opened, a search typed and then cleared, Sedan
                        // reopens and every other group collapses.
                        for (int i = 0; i < carGroups.size(); i++) {
                            // A type the user never clicked has no entry, so a null lookup counts
                            // as collapsed.
                            if (groupExpandedState.get(carGroups.get(i).getCarTypeName()) != null && groupExpandedState.get(carGroups.get(i).getCarTypeName())) {
                                carListView.expandGroup(i);
                            } else {
                                carListView.collapseGroup(i);
                            }
                        }
                    }
                }
            }
        });
        carListView.setAdapter(carAdapter);

        // 设置缓存数据
        String hasNewEnergyTerminal = (String) modelMap.get("hasNewEnergyTerminal");
        String terminalCarMapStr = (String) modelMap.get("terminalCarInfoMap");
        Map<String, Object> terminalCarMap = JsonUtils.jsonToMap(terminalCarMapStr);
        carAdapter.setCacheParams(hasNewEnergyTerminal, terminalCarMap);

        carListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                String groupName = carAdapter.getCarGroup(groupPosition).getCarTypeName();
                // The state is read before the list toggles the group, so a group that is
                // currently expanded is about to collapse and is recorded as false.
                if (parent.isGroupExpanded(groupPosition)) {
                    groupExpandedState.put(groupName, false);
                } else {
                    groupExpandedState.put(groupName, true);
                }
                // Returning false lets ExpandableListView perform its default expand or collapse
                // after the state is recorded.
                return false;
            }
        });
    }


    @Override
    public void lazyLoad() {
        loadCarTypes();
    }

    /**
     * @param hasPaiCarList:已经派车的车辆列表
     * @param primaryCarList：查询的车辆列表
     * @note:先判断两个集合是否为空，在排除已经再派的车辆
     * @return: 返回一个更新后的primaryCarList集合，已排除已经派的车辆
     */
    private List<ExpandableCarList> removeSelectedCars(List<HasPaiCarModel> hasPaiCarList, List<ExpandableCarList> primaryCarList) {
        if (hasPaiCarList != null && hasPaiCarList.size() != 0) {
            for (HasPaiCarModel hasPaiCarModel : hasPaiCarList) {
                if (primaryCarList == null || primaryCarList.isEmpty()) {
                    return null;
                }
                for (ExpandableCarList expandableCarList : primaryCarList) {
                    if (expandableCarList.getCarList() == null) {
                        continue;
                    }
                    Iterator<StartCarListBean> iterator = expandableCarList.getCarList().iterator();
                    while (iterator.hasNext()) {
                        StartCarListBean carInfo = iterator.next();
                        // Uses the iterator's remove so the list can shrink during traversal
                        // without a ConcurrentModificationException.
                        if (hasPaiCarModel.getCarId().equals(carInfo.getCarId())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return primaryCarList;
    }

    private List<ExpandableCarList> filterOutSelectedCars(List<ExpandableCarList> primaryCarList) {
        return removeSelectedCars(hasPaiCarList, primaryCarList);
    }

    private void loadCarTypes() {
        SharedPreferences userSharedPreferences = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        String organid = userSharedPreferences.getString("organid", "");
        HashMap<String, Object> rMap = new HashMap<>();
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getContext(), null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultObj, Map<String, String> header) {
                try {
                    // A missing result, model or carTypeList key throws inside the try block,
                    // which ends in the data exception toast.
                    if ("success".equals(resultObj.get("result").toString())) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(resultObj.get("model").toString());
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        List mCarNosListPrimary = JsonUtils.fromJson(modelMap.get("carTypeList").toString(), new TypeToken<List<ExpandableCarList>>() {
                        });

                        LogUtils.logJson("zkml", "mCarNosListPrimary: " + primaryCarList);
                        if (mCarNosListPrimary != null && mCarNosListPrimary.size() != 0) {
                            // Filtering may return null or only empty groups; the size check below
                            // decides between the empty view and the list.
                            primaryCarList = filterOutSelectedCars(mCarNosListPrimary);
                            if (primaryCarList != null && primaryCarList.size() > 0) {
                                showEmptyState(false);
                            } else {
                                showEmptyState(true);
                            }
                        } else {
                            //处理空状态
                            showEmptyState(true);
                        }
                        // The adapter is rebuilt even in the empty state, and applyFilter then
                        // reapplies any earlier keyword so the new adapter matches the search
                        // field.
                        setupCarAdapter(primaryCarList, modelMap);
                        applyFilter();
                    } else {
                        // On a non-success result, the server's message is shown as a toast and
                        // the existing adapter is left as it was.
                        String eMsg = resultObj.get("message").toString();
                        CommonUtils.showToast(getContext(), eMsg);
                    }
                } catch (Exception e) {
                    LogUtils.logJson("zkml", "e--->" + e);
                    CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                }
            }
        });
        // Sends the request with an empty parameter map; the response arrives in the callback set
        // above.
        httpRequestTask.execute(ApiUrls.carListToSendCarTypeAndInfoUrl, rMap);


    }

    /**
     * Shows exactly one of the empty view and the list.
     */
    private void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        carListView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void applyFilter() {
        if (carAdapter != null
                && carAdapter.getFilter() != null) {
            // When no keyword was ever saved this passes null, and the filter listener then sees
            // an empty constraint and restores the saved group states.
            carAdapter.getFilter().filter(searchKeyword);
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
            // The keyword is saved only once an adapter exists, so text typed before the first
            // load finishes is not reapplied by applyFilter.
            if (carAdapter != null && carAdapter.getFilter() != null) {
                searchKeyword = s.toString();
                carAdapter.getFilter().filter(s.toString());
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (carAdapter != null) {
            // A car under repair still shows a warning toast, but it is returned as the selection
            // all the same.
            StartCarListBean clickCar = carAdapter.getCarItem(groupPosition, childPosition);
            if (clickCar.getCarBusinessDTO() != null) {
                String carStatus = clickCar.getCarBusinessDTO().getStatus();
                if ("REPAIR".equals(carStatus)) {
                    CommonUtils.showToastById(getActivity(), R.string.car_status_repair);
                }
            }
            if (clickCar != null) {
                Intent localIntent = new Intent();
                localIntent.putExtra("mStartCarListBean", clickCar);
                // The host activity receives result code 3 with the chosen car under the
                // mStartCarListBean extra.
                getActivity().setResult(3, localIntent);
                getActivity().finish();
            }
        }
        // Always returns true, consuming the click whether or not an adapter exists.
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }


}
