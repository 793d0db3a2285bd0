/*
 * Lets the user pick a car by plate-number keyword and returns the choice to the hosting activity.
 * lazyLoad, the search action, the buttons and an emptied search box all call searchCar, which
 * sends the sort direction and an optional keyword to the car list endpoint. onRequestComplete
 * parses the reply and removes cars whose ids match the already-dispatched list passed in through
 * the arguments. It then refills the shared startCarListBeans list that the adapter was built
 * with, and updates the sort icons. Tapping a row sets result code 3 with the chosen car and
 * finishes the activity.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment;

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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.GovCarNoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarSelectorByNoFragment extends LazyBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback {

    private String paramOne, paramTwo;

    private AutoCompleteTextView mSearchAutoCompleteTextView;
    private ImageButton mSearchClearImageButton;
    private Button mSearchButton;
    private LinearLayout mSearchLinearLayout;
    private TextView mTextView1;
    private ImageView mImageView1;
    private LinearLayout mLinearLayoutFilter1;
    private TextView mTextView2;
    private ImageView mImageView2;
    private LinearLayout mLinearLayoutFilter2;
    private LinearLayout mEmptyView;

    /**
     * Decides which of the two direction fields below searchCar sends as outCarNumSort; the other
     * field is kept but not sent.
     */
    private String sortKey = "WAIT_START_COUNT";//排序字段 WAIT_START_COUNT(待上车数量排序)   CURRENT_MISSION_COUNT（当前任务数量排序）
    private String waitStartCountKey = "ASC";//根据待上车人数排序 DESC(降序)  ASC(升序)
    private String currentMissionCountKey = "ASC";//根据当前任务数量排序  DESC(降序)  ASC(升序)
    private String carNoKeyword;//车牌号关键字
    /**
     * Both click counters start at -1, so the first tap raises the counter to 0 and gives 0 % 2 =
     * 0, which means DESC; the second tap gives 1, which means ASC, and so on.
     */
    private int fristClickOne = -1;
    private int fristClickTwo = -1;

    private RecyclerView mRecyclerView;
    private GovCarNoListAdapter adapter;
    /**
     * Passed to the adapter's constructor in initAdapter; onRequestComplete refills it in place
     * with clear and addAll rather than assigning a new list.
     */
    private List<StartCarListBean> startCarListBeans = new ArrayList<>();//车辆数据列表


    //已经调度车辆列表
    private List<HasPaiCarModel> hasPaiCarList = new ArrayList<>();

    /**
     * Packs the dispatched-car list and the two strings into the arguments Bundle, which onCreate
     * reads back with the same keys.
     */
    public static CarSelectorByNoFragment newInstance(ArrayList<HasPaiCarModel> mHasPaiCarListData, String param1, String param2) {
        CarSelectorByNoFragment fragment = new CarSelectorByNoFragment();
        Bundle args = new Bundle();

        args.putSerializable("mHasPaiCarListData", mHasPaiCarListData);
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CarSelectorByNoFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
            // Unchecked cast; if the key is absent, this becomes null, and excludeHasPaiCars then
            // treats it as having nothing to exclude.
            hasPaiCarList = (List<HasPaiCarModel>) getArguments().getSerializable("mHasPaiCarListData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dispatching_car_selector_by_no_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initAdapter attaches the adapter to mRecyclerView,
        // which initView looks up.
        initView(view);
        initAdapter();

    }

    private void initAdapter() {
        adapter = new GovCarNoListAdapter(getContext(), startCarListBeans);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void lazyLoad() {
        // The first request happens here rather than in onViewCreated, so the list loads when the
        // lazy base fragment decides to load it.
        searchCar();

    }


    private void initView(View view) {

        mSearchAutoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.query);
        mSearchAutoCompleteTextView.setHint(getActivity().getResources().getString(R.string.input_car_no_key_word));
        mSearchClearImageButton = (ImageButton) view.findViewById(R.id.search_clear);
        mSearchButton = (Button) view.findViewById(R.id.search);
        mSearchLinearLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        mTextView1 = (TextView) view.findViewById(R.id.rank_task_num_tv);
        mImageView1 = (ImageView) view.findViewById(R.id.rank_task_num_image);
        mLinearLayoutFilter1 = (LinearLayout) view.findViewById(R.id.rank_task_num_ll);
        mLinearLayoutFilter1.setOnClickListener(this);
        mTextView2 = (TextView) view.findViewById(R.id.rank_vehicles_num_tv);
        mImageView2 = (ImageView) view.findViewById(R.id.rank_vehicles_num_image);
        mLinearLayoutFilter2 = (LinearLayout) view.findViewById(R.id.rank_vehicles_num_ll);
        mLinearLayoutFilter2.setOnClickListener(this);
        mLinearLayoutFilter2.setVisibility(View.VISIBLE);
        LinearLayout filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        mEmptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.car_list_recycler);
        mSearchButton.setVisibility(View.VISIBLE);

        mSearchClearImageButton.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);

        //搜索
        mSearchAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reloads only when the box becomes empty or reads the literal text "null"; other
                // typing waits for the keyboard search action or the search button.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    carNoKeyword = "";
                    searchCar();
                }
            }
        });

        mSearchAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action is left to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCar();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Focus follows the soft keyboard, so hiding the keyboard also removes focus from the
        // search box.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                mSearchAutoCompleteTextView.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int height) {
                mSearchAutoCompleteTextView.clearFocus();
            }
        });

        // Highlights the first sort label at start, matching the default sortKey of
        // WAIT_START_COUNT.
        mTextView1.setTextColor(getResources().getColor(R.color.c5));

    }


    /**
     * 根据车牌号查询车辆列表
     */
    private void searchCar() {


        Map<String, Object> map = new HashMap<>();
        // Only one direction is sent. For example, after a tap on the second label, sortKey is
        // CURRENT_MISSION_COUNT and currentMissionCountKey is DESC, so outCarNumSort=DESC is sent.
        if ("CURRENT_MISSION_COUNT".equals(sortKey)) {
            map.put("outCarNumSort", currentMissionCountKey);
        } else {
            map.put("outCarNumSort", waitStartCountKey);
        }
        // Reads the box on every call, so the keyword is always the current text and not a stale
        // value.
        carNoKeyword = mSearchAutoCompleteTextView.getText().toString();
        // carNo is left out entirely when the box is empty or holds "null", so the request asks
        // for all cars.
        if (!TextUtils.isEmpty(carNoKeyword) && !"null".equals(carNoKeyword)) {
            map.put("carNo", carNoKeyword);
        }
        HttpRequestTask2 task2 = new HttpRequestTask2(getContext(), null);
        task2.setRequestMode(0);
        task2.setCallback(this);
        task2.execute(ApiUrls.carListToSendCarInfoUrl, (Map) map);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Resets both sort labels to the unselected colour before onClick highlights the one that was
     * tapped.
     */
    private void clearTextBG() {
        mTextView1.setTextColor(getResources().getColor(R.color.c8));
        mTextView2.setTextColor(getResources().getColor(R.color.c8));
    }

    @Override
    public void onClick(View v) {
        // The clear button only empties the box, whose watcher reloads the list.
        if (v.getId() == R.id.search_clear) {
            mSearchAutoCompleteTextView.setText("");
            return;
        }
        clearTextBG();
        if (v.getId() == R.id.rank_task_num_ll) {
            mTextView1.setTextColor(getResources().getColor(R.color.c5));
            sortKey = "WAIT_START_COUNT";
            // Flips the direction on each tap of this label. The default branch is reached only if
            // the counter wraps to a negative value, where % 2 gives -1 and the code falls back to
            // ASC.
            fristClickOne++;
            switch (fristClickOne % 2) {
                case 0:
                    waitStartCountKey = "DESC";
                    break;
                case 1:
                    waitStartCountKey = "ASC";
                    break;
                default:
                    waitStartCountKey = "ASC";
                    break;
            }
            searchCar();
        } else if (v.getId() == R.id.rank_vehicles_num_ll) {
            mTextView2.setTextColor(getResources().getColor(R.color.c5));
            sortKey = "CURRENT_MISSION_COUNT";
            // Has its own counter, so switching between the two labels keeps each label's last
            // direction.
            fristClickTwo++;
            switch (fristClickTwo % 2) {
                case 0:
                    currentMissionCountKey = "DESC";
                    break;
                case 1:
                    currentMissionCountKey = "ASC";
                    break;
                default:
                    currentMissionCountKey = "ASC";
                    break;
            }
            searchCar();
        } else if (v.getId() == R.id.search) {
            searchCar();
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> map2) {
        try {
            // Any failure in this block, such as a missing "result", "model" or "carList" key,
            // ends in the catch below and shows the data-exception toast.
            if ("success".equals(map.get("result").toString())) {

                Map<String, Object> obj2 = JsonUtils.jsonToMap(map.get("model").toString());
                // A null model map is turned into an exception on purpose, so it reaches the same
                // catch.
                if (null == obj2) {
                    throw new IllegalStateException("modelMap is null");
                }
                List<StartCarListBean> carList = JsonUtils.fromJson(obj2.get("carList").toString(), new TypeToken<List<StartCarListBean>>() {
                });


                // On an empty reply the recycler is hidden, and the earlier rows stay in
                // startCarListBeans.
                if (null == carList || carList.size() == 0) {
                    setEmptyView(true);
                } else {
                    // excludeHasPaiCars removes entries from carList in place and may return null;
                    // both null and empty are shown as the empty view.
                    List<StartCarListBean> CarNoBeans = excludeHasPaiCars(hasPaiCarList, carList);
                    if (null != CarNoBeans && CarNoBeans.size() > 0) {
                        startCarListBeans.clear();
                        startCarListBeans.addAll(CarNoBeans);
                        setEmptyView(false);
                    } else {

                        setEmptyView(true);
                    }
                }

                if (null != adapter) {
                    // Both values are cast to String, so a non-string JSON value throws into the
                    // catch.
                    String isSupportNewEnergy = (String) obj2.get("hasNewEnergyTerminal");
                    Map<String, Object> stringStringMap = JsonUtils.jsonToMap((String) obj2.get("terminalCarInfoMap"));

                    adapter.setCacheParams(isSupportNewEnergy, stringStringMap);
                    adapter.notifyDataSetChanged();
                    // The adapter receives sortKey, meaning the active sort field, not the
                    // direction string.
                    adapter.setWaitStartCountKey(sortKey);
                }
                // Runs after every successful reply, so both icons show the stored directions even
                // when the list is empty.
                updateSortIcons();

            } else {
                // For a non-success result, shows the server's message; a missing message throws
                // and falls to the generic toast.
                showToast(map.get("message").toString());
            }
        } catch (Exception e) {
            showToast(getString(R.string.data_exception));
        }

    }

    private void setEmptyView(boolean b) {
        // The empty view and the list are always set to opposite visibility states.
        mEmptyView.setVisibility(b ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps each stored direction to its arrow icon; any value other than ASC shows the down arrow.
     */
    private void updateSortIcons() {
        switch (waitStartCountKey) {
            case "DESC":
                mImageView1.setImageResource(R.drawable.car_easy_tab_rank_none_down);
                break;
            case "ASC":
                mImageView1.setImageResource(R.drawable.car_easy_tab_rank_none_up);
                break;
            default:
                mImageView1.setImageResource(R.drawable.car_easy_tab_rank_none_down);
                break;
        }

        switch (currentMissionCountKey) {
            case "DESC":
                mImageView2.setImageResource(R.drawable.car_easy_tab_rank_none_down);
                break;
            case "ASC":
                mImageView2.setImageResource(R.drawable.car_easy_tab_rank_none_up);
                break;
            default:
                mImageView2.setImageResource(R.drawable.car_easy_tab_rank_none_down);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        //选中后赋值，关闭当前页面

        if (adapter != null) {

            StartCarListBean startCarListBean = adapter.getItem(i);
            // A car under repair only triggers a warning toast; it is still returned to the
            // activity below.
            if (startCarListBean.getCarBusinessDTO() != null && "REPAIR".equals(startCarListBean.getCarBusinessDTO().getStatus())) {
                //车辆当前处于维修状态
                CommonUtils.showToast(getActivity(), R.string.car_status_repair);
            }

            if (startCarListBean != null) {
                Intent it = new Intent();
                it.putExtra("mStartCarListBean", startCarListBean);
                // The caller gets result code 3, with the car stored under the extra
                // "mStartCarListBean".
                getActivity().setResult(3, it);
                getActivity().finish();
            }
        }


    }

    /**
     * Removes from result, in place, every car whose id matches a dispatched car. If there are no
     * dispatched cars, result is returned unchanged. Null comes back when result is null or has
     * become empty while dispatched entries remain. For dispatched [A, B] and result [A]: A is
     * removed, then the check for B finds result empty and returns null. For dispatched [A] and
     * result [A]: the loop ends and an empty list is returned.
     */
    private List<StartCarListBean> excludeHasPaiCars(List<HasPaiCarModel> hasPaiCarList, List<StartCarListBean> result) {
        if (null == hasPaiCarList || hasPaiCarList.size() == 0) {
            return result;
        }
        for (HasPaiCarModel hasPaiCarModel : hasPaiCarList) {
            if (null != result && !result.isEmpty()) {
                StartCarListBean item;
                Iterator<StartCarListBean> it = result.iterator();
                while (it.hasNext()) {
                    item = it.next();
                    // The dispatched car's id is the receiver, so a null carId there throws, and
                    // onRequestComplete's catch turns that into the data-exception toast.
                    if (hasPaiCarModel.getCarId().equals(item.getCarId())) {
                        it.remove();
                    }
                }

            } else {
                return null;
            }
        }
        return result;
    }
}
