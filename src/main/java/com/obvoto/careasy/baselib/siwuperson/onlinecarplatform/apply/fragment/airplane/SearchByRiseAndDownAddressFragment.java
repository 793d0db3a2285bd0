/*
 * Lets the user pick a departure city, an arrival city and a date, then opens a flight search
 * result screen for that choice. The fragment also shows a list of earlier city pairs that the
 * server returns for the stored auth id. Each city pick runs in a separate picker activity, and
 * the result comes back through onActivityResult, which fills a name label and a matching code
 * field. After the view is created, pendingHistoryLoad makes each later setUserVisibleHint call
 * fetch the history, until a success response clears the flag. The clear button starts a server
 * delete, and that delete posts a CleanFlightHistoryEvent back to onReceiveEvent.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.fragment.airplane;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.FlightSearchActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.FlightSearchResultActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.PickUpChooseCityActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.FlightHistoryAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.CleanFlightHistoryEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FlightHistoryBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.PreOrderInfoBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model.CleanFlightDataModel;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.CustomDatePicker;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchByRiseAndDownAddressFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,HttpRequestTask2.RequestCallback {
    private View rootView;
    private TextView takeOffCityText;
    private TextView landCityText;
    private TextView flightTimeText;
    private BigButton applyButton;
    private CustomDatePicker datePicker;
    private OnlineOrderBean orderBean;
    /**
     * Set only by the date callback, in the form date plus " HH:mm:ss". It is empty until the user
     * picks a date, and onClick uses that to choose where the picker opens.
     */
    private String startTime;
    /**
     * City codes come from a picker's "id" extra or from a history row, and are handed to the
     * result screen with the names. A history row fills both codes with nullToEmpty, so the codes
     * are never null after the user taps a row.
     */
    private String takeOffCityCode;
    private String landCityCode;
    /**
     * Assigned by a cast in onStart, so a host that is not a FlightSearchActivity throws
     * ClassCastException there.
     */
    private FlightSearchActivity searchActivity;
    private NoScrollListView historyListView;
    private TextView clearView;
    private LinearLayout historyLayout;
    /**
     * Replaced by each successful history response. onItemClick indexes this list by row position,
     * so it must stay the same list that backs the adapter.
     */
    private List<FlightHistoryBean> historyList;
    //是否需要加载航班记录。点击时不去加载航班记录
    private boolean pendingHistoryLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so a clear-history event can reach this
        // fragment for its whole lifetime, including after the view is gone. A second
        // onCreateView on the same instance finds it already registered and skips it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The date callback writes the chosen start time into this shared order object, as well as
        // into the local startTime.
        orderBean = OnlineOrderManager.getInstance().getOrder("AIRPORTPICKUPUSECAR");
        rootView = inflater.inflate(R.layout.car_easy_fragment_search_by_rise_and_down_address, container, false);
        // initViews must run before setClickListeners and the picker setup, because both use the
        // view fields that it assigns.
        initViews(rootView);
        setClickListeners();
        initDatePicker();
        return rootView;
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the visibility change is allowed
     * wherever the event was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(CleanFlightHistoryEvent orderBean) {
        if(null == orderBean) {
            return;
        }
        // Only the section is hidden. historyList and the adapter keep their old rows until the
        // next successful load.
        historyLayout.setVisibility(View.GONE);
    }
    /**
     * Every call while the flag is set starts a new request, whether the fragment is becoming
     * visible or hidden. Before onCreateView the flag is still false, so early calls do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(pendingHistoryLoad) {
            loadFlightHistory();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setClickListeners() {
        takeOffCityText.setOnClickListener(this);
        landCityText.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        flightTimeText.setOnClickListener(this);
        clearView.setOnClickListener(this);
        historyListView.setOnItemClickListener(this);
    }

    //加载航班记录
    private void loadFlightHistory() {
        // The auth id is read from the "user_info_car" preferences, and is an empty string when
        // none is stored. It is sent unchanged.
        String authId = CommonUtils.getSharedPrefs(getActivity(), "user_info_car").getString("auth_id", "");
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(),null);
        httpRequestTask2.setRequestMode(0);
        Map<String,String > map = new HashMap<>();
        map.put("authId",authId);
        // The response comes back to this fragment's onRequestResult, which fills or hides the
        // history section.
        httpRequestTask2.setCallback(this);
        httpRequestTask2.execute(ApiUrls.userFlightRecordUrl,map);


    }

    @Override
    public void onStart() {
        super.onStart();
        searchActivity = (FlightSearchActivity)getActivity();
    }

    private void initViews(View rootView) {
        // Arms the load, so the first visibility hint after the view exists fetches the history.
        pendingHistoryLoad = true;
        takeOffCityText = (TextView) rootView.findViewById(R.id.tv_take_off_city);
        landCityText = (TextView) rootView.findViewById(R.id.tv_land_city);
        flightTimeText = (TextView) rootView.findViewById(R.id.tv_flight_time);
        applyButton =  (BigButton) rootView.findViewById(R.id.bt_apply);
        historyListView = (NoScrollListView) rootView.findViewById(R.id.lv_history);
        clearView = (TextView) rootView.findViewById(R.id.tv_clear);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.ll_flight_history);
    }

    /**
     * The PreOrderInfoBean is stored in the arguments under "preOrderInfoBean".
     */
    public static SearchByRiseAndDownAddressFragment newInstance(PreOrderInfoBean searchBean){
        SearchByRiseAndDownAddressFragment fragment = new SearchByRiseAndDownAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("preOrderInfoBean", searchBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initDatePicker() {

        // The picker range runs from today at 00:00 to 13 days later at 00:00. With today as day
        // D, the user can pick day D through day D+13.
        String nowTime = DateUtils.normalizeDay( DateUtils.currentDateString());
        StringBuffer buffer = new StringBuffer(nowTime);
        final String beginTime = buffer.append(" 00:00").toString();

        final String endTime = DateUtils.daysLater(13);
        StringBuffer buffer2 = new StringBuffer(endTime);
        final String endTimeStr = buffer2.append(" 00:00").toString();

        datePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String time) {
                // The first 10 characters are taken as the date. The time is reformatted with
                // seconds, so a picked "yyyy-MM-dd 08:30" gives "yyyy-MM-dd 08:30:00" for the
                // order and startTime. The label shows only the date.
                String date = time.substring(0,10);
                String timeStr = DateUtils.formatDate(DateUtils.parseDateTime(time), "HH:mm:ss");
                flightTimeText.setText(date);
                orderBean.setStartTime(date + " " + timeStr);

                startTime = date + " " + timeStr;

            }
        }, beginTime, endTimeStr);
        datePicker.setShowTime(false);
        datePicker.setLoop(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_take_off_city) {//起飞城市
            Intent goSelectCity = new Intent(getActivity(), PickUpChooseCityActivity.class);
            // Request code 6 means take-off city and 7 means landing city. onActivityResult tells
            // the two results apart by these codes.
            startActivityForResult(goSelectCity, 6);

        } else if (i == R.id.tv_land_city) {//降落城市
            Intent goSelectCity = new Intent(getActivity(), PickUpChooseCityActivity.class);
            startActivityForResult(goSelectCity, 7);

        } else if (i == R.id.tv_flight_time) {//预约时间
            // With no date picked yet, the picker opens at the current date. Otherwise it opens at
            // a string built from the previously picked startTime.
            if (JsonUtils.isEmpty(startTime)) {
                String nowTime = DateUtils.currentDateString();
                StringBuffer buffer = new StringBuffer(nowTime);
                String showTime = buffer.append(" 00:00").toString();
                datePicker.show(showTime);
            } else {
                final String beginTime = startTime;
                StringBuffer buffer = new StringBuffer(beginTime);
                String showTime = buffer.append(" 00:00").toString();
                datePicker.show(showTime);
            }

        } else if (i == R.id.bt_apply) {//点击查询
            submitSearch();
        } else if(i == R.id.tv_clear){
            //清空航班记录
            clearHistory();
        }

    }
    private void clearHistory() {
        new CleanFlightDataModel(getActivity()).clearFlightHistory();

    }

    /**
     * The checks run in this order: take-off city, landing city, different cities, then date. The
     * first failing check shows a toast and stops. The same-city check compares the display names,
     * not the codes.
     */
    private void submitSearch() {
        String takeOffCity = takeOffCityText.getText().toString().trim();

        if (JsonUtils.isEmpty(takeOffCity)) {
            CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.choice_take_off_city));
            return;
        }

        String landCity = landCityText.getText().toString().trim();
        if (JsonUtils.isEmpty(landCity)) {
            CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.choice_land_city));
            return;
        }

        if (takeOffCity.equals(landCity)) {
            CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.take_off_city_and_land_city_can_not_the_same));
            return;
        }

        String time = flightTimeText.getText().toString().trim();
        if (JsonUtils.isEmpty(time)) {
            CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.person_travel_airport_pick_up_time));
            return;
        }

        // searchActivity is the host that was cast in onStart and is passed on to the result
        // screen.
        FlightSearchResultActivity.open(getActivity(),takeOffCityCode,landCityCode,takeOffCity,landCity, time,searchActivity);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6://拾取城市
                // A null intent, for example when the user backs out of the picker, leaves the
                // earlier selection and code as they were.
                if (data != null) {
                    String takeOffCity = data.getStringExtra("data");
                    takeOffCityCode = data.getStringExtra("id");
                    takeOffCityText.setText(takeOffCity);
                }
                break;
            case 7://目的地
                if (data != null) {
                    String landCity = data.getStringExtra("data");
                    landCityCode = data.getStringExtra("id");
                    landCityText.setText(landCity);
                }
                break;
            // Any non-null result for code 8 makes the host activity finish through
            // finishWithResult.
            case 8:
                if (data != null) {
                    ((FlightSearchActivity)getActivity()).finishWithResult();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestResult(Map<String, Object> map, Map<String, String> map1) {
        // A null response map is ignored, so the history section keeps its current state.
        if (map != null) {
            try {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    String modelId = (String)map.get("model");
                    // A missing model or missing userFlightRecordList key leaves the value null,
                    // so the emptiness check below hides the list.
                    Object recordObj = JsonUtils.isEmpty(modelId) ? null : JsonUtils.parseMap(modelId).get("userFlightRecordList");
                    // The record list value is turned into a string with toString, then parsed
                    // again into FlightHistoryBean objects with the TypeToken.
                    String userFlightRecordList = recordObj == null ? null : recordObj.toString();
                    TypeToken<List<FlightHistoryBean>> typeToken = new TypeToken<List<FlightHistoryBean>>() {};
                    if(!JsonUtils.isEmpty(modelId) && !JsonUtils.isEmpty(userFlightRecordList)) {
                        historyList = JsonUtils.fromJson(userFlightRecordList, typeToken);
                        if (historyList == null || historyList.size() == 0) {
                            historyLayout.setVisibility(View.GONE);
                        } else {
                            //有历史记录时显示  否则隐藏
                            historyLayout.setVisibility(View.VISIBLE);
                            // A new adapter is built on each successful load, backed by the list
                            // that onItemClick reads.
                            FlightHistoryAdapter historyAdapter = new FlightHistoryAdapter(getActivity(),historyList);
                            historyListView.setAdapter(historyAdapter);
                        }
                    }else {
                        historyLayout.setVisibility(View.GONE);
                    }
                    // The flag is cleared on any success result, whether the list was empty or
                    // not. A failure or an exception leaves it set, so the next visibility hint
                    // tries again.
                    pendingHistoryLoad = false;

                } else {
                    //隐藏
                    historyLayout.setVisibility(View.GONE);
                    // The server message is shown only when it is non-empty and is not the literal
                    // text "null".
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(getActivity(), message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // getActivity() is null once the fragment is detached; no toast is shown then.
                if (getActivity() != null)
                    CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));

            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击历史记录选中位置
        FlightHistoryBean flightHistoryBean = historyList.get(position);
        // Only the two cities are filled from the chosen row. The date label stays as it was and
        // is still required by submitSearch.
        takeOffCityText.setText(StringDisplayUtil.nullToEmpty(flightHistoryBean.getDeptCityName()));
        takeOffCityCode = StringDisplayUtil.nullToEmpty(flightHistoryBean.getDeptCityCode());
        landCityText.setText(StringDisplayUtil.nullToEmpty(flightHistoryBean.getArrCityName()));
        landCityCode = StringDisplayUtil.nullToEmpty(flightHistoryBean.getArrCityCode());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so no events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
