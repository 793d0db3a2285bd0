/*
 * Lets the user search for an airport pick-up by flight number and date, and fills a shared order
 * bean with the result. onCreate reads the "time" argument and the host activity. onCreateView
 * then binds views, starts the flight-history request and builds the date picker, in that order.
 * Server history arrives in onResult and fills a list whose rows copy a flight number into the
 * input. The apply button validates input and opens the flight search screen. When airport results
 * arrive, one airport is chosen directly or from a wheel, written into the order bean, and the
 * host activity is finished.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.fragment.airplane;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.FlightSearchActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.SearchByFlightNumActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter.FlightHistoryAdapter;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.CleanFlightHistoryEvent;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.FlightHistoryBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model.CleanFlightDataModel;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model.AirportOrStationModel;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.CustomDatePicker;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchByFlightNumberFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback , AirportOrStationModel.LocationCallback {

    /**
     * Date string passed through newInstance under "time". When set, the delete icon starts
     * visible and the date picker opens at this date; it may be null when no argument was given.
     */
    private String timeArg;

    private View rootView;
    private TextView flightTimeView;
    private ImageView deleteTimeView;
    private ContainsEmojiEditText flightNumEdit;
    private ImageView deleteFlightNumView;
    private BigButton applyButton;
    private CustomDatePicker datePicker;
    /**
     * Order bean taken from OnlineOrderManager by the "AIRPORTPICKUPUSECAR" key. The date picker,
     * submitSearch and selectAirport change it in place rather than copying it.
     */
    private OnlineOrderBean orderBean;
    /**
     * Stays null until the date picker reports a selection, then holds the date, a space and
     * HH:mm:ss.
     */
    private String startTime;

    /**
     * Cast in onCreate, so hosting this fragment in any other activity throws ClassCastException
     * there.
     */
    private FlightSearchActivity activity;

    //航班历史
    private NoScrollListView historyList; //航班历史
    private TextView clearView;     //清除历史
    private LinearLayout historyLayout; //航班历史布局
    /**
     * Replaced on each successful history response; onItemClick indexes it by row position, so it
     * must be the same list given to the adapter.
     */
    private List<FlightHistoryBean> historyItems; //历史数据

    //航站
    private AirportOrStationModel airportModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy, not onDestroyView. A second
        // onCreateView on the same instance finds it already registered and skips it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.car_easy_fragment_search_by_flight_num,container,false);
        orderBean = OnlineOrderManager.getInstance().getOrderBean("AIRPORTPICKUPUSECAR");
        // bindViews must run first because the following calls use the view fields it assigns;
        // refreshTimeDeleteIcon also starts the history request.
        bindViews(rootView);
        refreshTimeDeleteIcon();
        bindListeners();
        initDatePicker();
        return rootView;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(CleanFlightHistoryEvent event){
        // Only hides the history section; historyItems and the adapter keep their old contents.
        if (event!=null){
            historyLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            timeArg = arguments.getString("time");

        }
        // Taken in onCreate, so it is already set when any click or callback runs.
        activity = ((FlightSearchActivity)getActivity());
    }

    /**
     * 根据时间参数显示删除按钮，并加载航班历史
     */
    private void refreshTimeDeleteIcon(){
        if (!JsonUtils.isEmpty(timeArg)){
            deleteTimeView.setVisibility(View.VISIBLE);
        }else{
            deleteTimeView.setVisibility(View.GONE);
        }
        // Runs on every onCreateView, so each new view asks the server for history again.
        loadFlightHistory();
    }

    /**
     * 加载航班历史
     */
    private void loadFlightHistory() {
        // Reads auth_id from the "user_info_car" preferences; if the key is absent the request is
        // still sent with an empty authId.
        String authId = CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("auth_id", "");
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setProgressType(0);
        HashMap<String,String> params = new HashMap<>();
        params.put("authId",authId);
        // Replies come back through onResult, and failures through onFailure, both on this
        // fragment.
        task.setCallback(this);
        task.execute(ApiUrls.userFlightRecordUrl,params);
    }

    private void bindListeners() {
        historyList.setOnItemClickListener(this);
        clearView.setOnClickListener(this);
        flightTimeView.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        deleteTimeView.setOnClickListener(this);
        deleteFlightNumView.setOnClickListener(this);
        // Keeps the clear icon in step with the input: hidden when the text is empty, shown once
        // any character is typed.
        flightNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())){
                    deleteFlightNumView.setVisibility(View.GONE);
                }else{
                    deleteFlightNumView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void bindViews(View rootView) {
        flightTimeView = rootView.findViewById(R.id.tv_flight_time);
        deleteTimeView = rootView.findViewById(R.id.iv_delete_time);
        flightNumEdit = rootView.findViewById(R.id.ed_flight_num);
        deleteFlightNumView = rootView.findViewById(R.id.iv_delete_flight_num);
        applyButton = rootView.findViewById(R.id.bt_apply);

        //历史
        historyList =rootView.findViewById(R.id.lv_history);
        clearView =rootView.findViewById(R.id.tv_clear);
        historyLayout =rootView.findViewById(R.id.ll_flight_history);
    }

    /**
     * A null str is stored as-is, so timeArg stays null and the time delete icon starts hidden.
     */
    public static SearchByFlightNumberFragment newInstance(String str){
        SearchByFlightNumberFragment fragment = new SearchByFlightNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("time",str);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initDatePicker(){
        // The picker range runs from today at 00:00 up to the date returned by
        // DateUtils.getLaterDate(13), also at 00:00.
        String nowTime = DateUtils.formatDay(DateUtils.getCurrentDate());
        String beginTime = new StringBuffer(nowTime).append(" 00:00").toString();
        String endDate = DateUtils.getLaterDate(13);
        String endTime = new StringBuffer(endDate).append(" 00:00").toString();
        datePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String time) {
                // The first ten characters become the text of the date field. The time is parsed
                // and reformatted to HH:mm:ss, and both go into the order bean and startTime,
                // joined by a space.
                String dateStr = time.substring(0, 10);
                String timeStr = DateUtils.formatTime(DateUtils.parseTime(time), "HH:mm:ss");

                flightTimeView.setText(dateStr);
                orderBean.setStartTime(dateStr+" "+timeStr);

                startTime = dateStr+" "+timeStr;

                // Shows the delete icon even when timeArg was empty, since a date is now present.
                deleteTimeView.setVisibility(View.VISIBLE);
            }
        },beginTime,endTime);

        // The picker offers dates only; setLoop(true) is set on the same instance before any show
        // call.
        datePicker.setShowTime(false);
        datePicker.setLoop(true);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_flight_time){
            // The picker opens at timeArg when one was passed, otherwise at the current date; in
            // both cases " 00:00" is appended.
            if (JsonUtils.isEmpty(timeArg)){
                String curTime = DateUtils.getCurrentDate();
                String endTime = new StringBuffer(curTime).append(" 00:00").toString();
                datePicker.show(endTime);
            }else{
                String endTime = new StringBuffer(timeArg).append(" 00:00").toString();
                datePicker.show(endTime);
            }
        }else if (id == R.id.bt_apply){
            submitSearch();
        }else if (id == R.id.iv_delete_time){
            clearTime();
        }else if (id == R.id.iv_delete_flight_num){
            clearFlightNum();
        }else if (id==R.id.tv_clear){
            // 清空航班历史
            clearHistory();
        }
    }

    private void clearHistory(){
        // The history section is not hidden here; that happens in onReceiveEvent when a
        // CleanFlightHistoryEvent is posted.
        new CleanFlightDataModel(getActivity()).clearFlightHistory();
    }

    private void submitSearch() {
        // The flight number is checked before the date; the first empty one shows its toast and
        // stops the search.
        String flightNum = flightNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(flightNum)){
            CommonUtils.showToast(getActivity(), com.obvoto.careasy.R.string.person_travel_airport_flight_number);
            return;
        }
        if (TextUtils.isEmpty(flightTimeView.getText().toString().trim())){
            CommonUtils.showToast(getActivity(), com.obvoto.careasy.R.string.person_travel_airport_pick_up_time);
            return;
        }

        orderBean.setFlightTrainNumber(flightNum);
        // startTime is written only if the picker set it; otherwise the bean keeps its earlier
        // start time and a null startTime is passed on.
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime)))
            orderBean.setStartTime(startTime);
        // Passes both the context and the FlightSearchActivity held since onCreate, together with
        // the bean's type.
        SearchByFlightNumActivity.start(getActivity(),activity,flightNum,startTime,orderBean.getType());
    }

    private void clearTime() {
        // Clears only the shown date and its icon; the order bean and startTime keep the last
        // picked value.
        flightTimeView.setText("");
        deleteTimeView.setVisibility(View.GONE);
    }

    private void clearFlightNum() {
        flightNumEdit.setText("");
        deleteFlightNumView.setVisibility(View.GONE);
    }

    @Override
    public void onAirportsLoaded() {
        //查询航站楼
        List<AirportOrStationBean> items = new ArrayList<>();
        // Copies the results, so the selection below works on a list separate from the model's.
        items.addAll(airportModel.getResults());

        // One result is used directly unless its arrival city is empty, which shows a toast
        // instead. More than one opens a wheel labelled by location name, and none shows the same
        // toast as an empty city.
        if (items.size() == 1){
            if (JsonUtils.isEmpty(items.get(0).getArrCity())){
                CommonUtils.showToast(getActivity(), com.obvoto.careasy.R.string.person_travel_airport_null);
            }else {
                selectAirport(items.get(0));
            }
        }else if (items.size()>1){
            SingleItemSelectWheelView<AirportOrStationBean> selectWheelView = new SingleItemSelectWheelView<>(getActivity());
            selectWheelView.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<AirportOrStationBean>() {
                @Override
                public String format(AirportOrStationBean item) {
                    return item.getLocationName();
                }
            });
            selectWheelView.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<AirportOrStationBean>() {
                @Override
                public void onSelect(AirportOrStationBean item) {
                    selectAirport(item);
                }
            });
            selectWheelView.setAnimationMode(1);
            selectWheelView.setTitle(getString(com.obvoto.careasy.R.string.person_travel_airport));
            selectWheelView.setItems(items);
            selectWheelView.show();
        }else {
            CommonUtils.showToast(getActivity(),com.obvoto.careasy.R.string.person_travel_airport_null);
        }
    }
    /**
     * 选择机场
     */
    private void selectAirport(AirportOrStationBean airportOrStationBean){
        if (airportOrStationBean != null){
            // The flight number is read from the input at selection time, so later edits before
            // this point are what get stored.
            orderBean.setFlightTrainNumber(flightNumEdit.getText().toString().trim());
            orderBean.setAirportOrStationBean(airportOrStationBean);
            // The location name is used both as the fixed address and as the display address of
            // the pick-up point.
            orderBean.setFixedAddress(airportOrStationBean.getLocationName());
            OnlineApplyOrderAddressBean startAddressBean = new OnlineApplyOrderAddressBean();
            startAddressBean.setAddress(airportOrStationBean.getLocationName());
            // If a coordinate is empty or not a number, Double.valueOf throws. The user is asked
            // to choose again and the pick-up address is not stored.
            try {
                startAddressBean.setLineAddress(StringDisplayUtil.nullToEmpty(airportOrStationBean.getAddress()));
                startAddressBean.setLng(StringDisplayUtil.nullToEmpty(airportOrStationBean.getLng()));
                startAddressBean.setLat(StringDisplayUtil.nullToEmpty(airportOrStationBean.getLat()));
                // LatLng takes latitude first, then longitude, matching the lat and lng strings
                // set just above.
                startAddressBean.setLatLng(new LatLng(Double.valueOf(StringDisplayUtil.nullToEmpty(airportOrStationBean.getLat())), Double.valueOf(StringDisplayUtil.nullToEmpty(airportOrStationBean.getLng()))));
                startAddressBean.setCity(StringDisplayUtil.nullToEmpty(airportOrStationBean.getArrCity()));
            } catch (Exception e) {
                CommonUtils.showToast(getActivity(), com.obvoto.careasy.R.string.person_travel_choose_airport_again);
                return;
            }
            // Reached only when every field above parsed, so a half-filled address is never stored
            // on the bean.
            orderBean.setUpAddress(startAddressBean);

            // The start time is copied again before the host activity returns its result.
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime)))
                orderBean.setStartTime(startTime);
            ((FlightSearchActivity)getActivity()).finishWithResult();
        }else{
            // A null airport leaves the bean unchanged and asks the user to choose a station
            // again.
            CommonUtils.showToast(getActivity(),com.obvoto.careasy.R.string.person_travel_choose_station_again);
        }
    }

    @Override
    public void onResult(Map<String, Object> response,Map<String,String> headers) {
        // A null response returns without touching the history section, so it keeps whatever
        // visibility it had.
        if(null == response)
            return;
        try {
            String result = (String) response.get("result");
            String message = (String) response.get("message");
            // Only the exact string "success" counts; any other result hides the history section.
            if(!JsonUtils.isEmpty(result) && "success".equals(result) ){

                String model = (String) response.get("model");
                Map<String, Object> stringObjectMap = JsonUtils.toMap(model);
                // If the model has no userFlightRecordList key, toString throws and the catch
                // below shows the system error text.
                String listJson = stringObjectMap.get("userFlightRecordList").toString();
                    TypeToken<List<FlightHistoryBean>> typeToken = new TypeToken<List<FlightHistoryBean>>() {};
                    if (!JsonUtils.isEmpty(model)&&!JsonUtils.isEmpty(listJson)){
                        historyItems = JsonUtils.fromJson(listJson,typeToken);
                        // A null or empty parsed list hides the section instead of showing an
                        // empty list.
                        if (historyItems==null||historyItems.size()==0){
                            historyLayout.setVisibility(View.GONE);
                            return;
                        }
                        historyLayout.setVisibility(View.VISIBLE);
                        //适配
                        FlightHistoryAdapter adapter = new FlightHistoryAdapter(getActivity(),historyItems);
                        historyList.setAdapter(adapter);
                    }else{
                        historyLayout.setVisibility(View.GONE);
                    }
            }else{
                historyLayout.setVisibility(View.GONE);
                // The server message is shown unless it is empty or the literal text "null".
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showMessage(getActivity(), message);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            // getActivity() returns null if the fragment has been detached before the reply
            // arrives; no message is shown then.
            if (getActivity() != null)
                CommonUtils.showMessage(getActivity(),getActivity().getResources().getString(com.obvoto.careasy.R.string.system_error));
        }
    }
    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the flight number is filled in from the history row; the date field is left as it
        // is.
        FlightHistoryBean bean = historyItems.get(position);
        flightNumEdit.setText(StringDisplayUtil.nullToEmpty(bean.getFnum()));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView, so events stop arriving only once the fragment
        // itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFailure() {

    }

}
