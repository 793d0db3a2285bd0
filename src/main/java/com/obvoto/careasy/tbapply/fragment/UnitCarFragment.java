/*
 * Loads a list of cars from one of three endpoints chosen by rentType, shows it with single
 * selection, and on confirmation runs a battery check and a server status check before posting a
 * SelfDriverSelectCarEvent through EventBus and finishing the host activity. newInstance packs the
 * arguments, onCreate unpacks them into fields, and onCreateView wires the views and issues the
 * first query. The fragment itself receives the car-list response, while the two status checks use
 * their own anonymous callbacks. The cars list is shared with the adapter and rewritten in place,
 * so every change to it is followed by notifyDataSetChanged.
 */
package com.obvoto.careasy.tbapply.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelfDriverSelectCarEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.alertdialog.ConfirmDialog;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.activity.SelfDriverChoiceCarActivity;
import com.obvoto.careasy.tbapply.adapter.CarSelectAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RequestCallback so that queryCars can register the fragment itself; that onResult
 * handles only the car-list response.
 */
public class UnitCarFragment extends BaseFragment implements  HttpRequestTask2.RequestCallback {


    private View rootView;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Set by casting getActivity in onCreateView, so the host must be a
     * SelfDriverChoiceCarActivity or a ClassCastException is thrown; finish is called on it after
     * a car is accepted.
     */
    private SelfDriverChoiceCarActivity activity;
    //开始日期
    private String startDate;
    //结束日期
    private String endDate;

    private BigButton bt_sure;
    //车列表
    private List<CarTypeBean.brandModelListBean> cars = new ArrayList<>();

    //适配器
    private CarSelectAdapter carAdapter;

    //选择的车
    private CarTypeBean.brandModelListBean selectedCar;

    //车
    private List<CarTypeBean.brandModelListBean> fetchedCars;


    /**
     * Kept as text: queryCars passes it to Double.valueOf, so it must be numeric, and the mileage
     * label shows it unchanged.
     */
    private String estimateMile;//估计公里数
    /**
     * The code also handles 2. For a missing key, getInt yields -1; without any arguments the
     * field keeps the int default 0. Any value other than 1 or 2 queries the estimate endpoint.
     */
    private int rentType;//0 用车 1 租车

    private LinearLayout emptyView;
    private RelativeLayout dataLayout;
    private String branchId;


    //租车的id
    private String organId;

    /**
     * Only read in queryCars, where it decides whether a mileage that formats as "0.00" is sent as
     * "0.01".
     */
    private boolean isTg;

    /**
     * Kept as a field so the acknowledge button and onDestroy can dismiss it.
     */
    private Dialog messageDialog;


    /**
     * Nulled after each dismissal so the null checks in the click handlers and onDestroy don't
     * dismiss it twice.
     */
    private ConfirmDialog lowPowerDialog;


    private void reloadCars() {
        //获取车数据
        queryCars();
    }

    /**
     * Sends the date range, the mileage and the current plate filter; every request sets
     * feeComputeType to SHORTRENT and carOwnership to LOGISTICS.
     */
    private void queryCars() {

        Map<String, String> params = new HashMap<>();
        params.put("feeComputeType", "SHORTRENT");
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // When formatAmount renders the mileage as "0.00" and isTg is set, "0.01" is sent in place
        // of the raw value; otherwise the raw string goes out as given.
        if(DecimalUtils.formatAmount(Double.valueOf(estimateMile)).equals("0.00") && isTg ){
            params.put("estimateMile", "0.01");
        }else{
            params.put("estimateMile", estimateMile);
        }

        params.put("carOwnership", "LOGISTICS");
        params.put("carNo", plateQuery);
        // organId and branchId go out only for types 1 and 2, matching the two endpoints below
        // that take them.
        if (rentType==1||rentType==2) {

            params.put("serviceOrganId", organId);
            params.put("branchId", branchId);

        }
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(0);
        // Type 1 uses rentCarInfoUrl and type 2 uses serviceCenterCarInfoUrl; every other value,
        // including 0 and -1, falls back to estimateMileFeeUrl.
        if (rentType == 1) {
            task.execute(ApiUrls.rentCarInfoUrl, params);
        } else if(rentType == 2){
            task.execute(ApiUrls.serviceCenterCarInfoUrl, params);
        }else {
            task.execute(ApiUrls.estimateMileFeeUrl, params);
        }
        task.setCallback(this);
    }


    /**
     * Starts empty, so the first query sends an empty carNo; the text watcher updates it and the
     * next query reads it.
     */
    private String plateQuery = "";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tbapply_car_easy_unit_car_fragment, container, false);
        activity = (SelfDriverChoiceCarActivity) getActivity();
        initViews(rootView);

        reloadCars();

        return rootView;
    }

    /**
     * Runs before onCreateView, so the fields are filled before the first queryCars reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            startDate = arguments.getString("startDate");
            endDate = arguments.getString("endDate");
            estimateMile = arguments.getString("estimateMile");
            rentType = arguments.getInt("isRent",-1);
            organId = arguments.getString("organId");
            isTg = arguments.getBoolean("isTG", false);
            branchId = arguments.getString("branchId");

        }
    }



    /**
     * The keys must match those read in onCreate; note that rentType travels under "isRent" and
     * isTg under "isTG".
     */
    public static UnitCarFragment newInstance(String startDate, String endDate, String estimateMile,int rentType,String organId,boolean isTg,String branchId) {
        UnitCarFragment instance = new UnitCarFragment();
        Bundle args = new Bundle();
        args.putString("startDate", startDate);
        args.putString("endDate", endDate);
        args.putString("estimateMile", estimateMile);
        args.putInt("isRent", rentType);
        args.putString("organId", organId);
        args.putBoolean("isTG", isTg);
        args.putString("branchId", branchId);
        instance.setArguments(args);
        return instance;
    }


    private void initViews(View rootView) {
        autoCompleteTextView = (AutoCompleteTextView) rootView.findViewById(R.id.query);
        autoCompleteTextView.setHint(getResources().getString(R.string.please_enter_plate_number));
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, or text equal to "null", resets the filter and reloads at
                // once; any other text is only stored and waits for the search key.
                if (TextUtils.isEmpty(s.toString())||"null".equals(s.toString())) {
                    plateQuery = "";
                    queryCars();
                } else {
                    plateQuery = s.toString();
                    return;
                }
            }
        });
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action re-runs the query with whatever plateQuery the watcher last
                // stored, and returning true consumes the action.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    queryCars();
                    return true;
                }
                return false;
            }
        });


        emptyView=(LinearLayout)rootView.findViewById(R.id.empty_view);
        dataLayout=(RelativeLayout)rootView.findViewById(R.id.rl_data);


        ((TextView) rootView.findViewById(R.id.tv_num_mile)).setText(estimateMile + "KM");

        ListView lv_car = (ListView) rootView.findViewById(R.id.lv_car);
        // The adapter gets the shared list, the row click listener and rentType; rows must tag
        // their select view with their position under R.id.iv_select for carClickListener to work.
        carAdapter = new CarSelectAdapter(getActivity(), cars, carClickListener,rentType);
        lv_car.setAdapter(carAdapter);

        bt_sure = (BigButton) rootView.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            //确定
            @Override
            public void onClick(View v) {
                // The first selected car wins. If nothing is selected now, selectedCar is reset to
                // null and the user is asked to pick a car.
                selectedCar = null;
                for (int j = 0; j < cars.size(); j++) {
                    if (cars.get(j).isSelected()) {
                        selectedCar = cars.get(j);
                        break;
                    }
                }
                if (selectedCar == null) {
                    showToast(getResources().getString(R.string.carnull));
                } else {
                    // Types 1 and 2 read the battery level from the extension object; with no
                    // extension object the battery check is skipped and the apply request goes
                    // straight out.
                    if(rentType==1||rentType==2){
                        String carNo = selectedCar.getCarNo();
                        CarTypeBean.brandModelListBean.CarExtendDTO carExtendDTO = selectedCar.getCarExtendDTO();
                        if(carExtendDTO != null){
                            String powerRemain = carExtendDTO.getPowerPercent();
                            // The level is parsed as a number and compared with 50: for example
                            // "35" opens the warning, while "50" or an empty value goes straight
                            // to submitApply.
                            if (!JsonUtils.isEmpty(powerRemain) && Double.valueOf(powerRemain)<50){
                                showLowPowerDialog(carNo,rentType);
                            } else {
                                submitApply(carNo);
                            }
                        }else{
                            submitApply(carNo);
                        }

                    }
                    else{
                        // Type 0 reads getPowerRemain instead and, after the same under-50 test,
                        // checks availability rather than submitting an apply request.
                        if(rentType==0){
                            //判断电量
                            String carNo = selectedCar.getCarNo();
                            String powerRemain = selectedCar.getPowerRemain();
                            if (!JsonUtils.isEmpty(powerRemain) && Double.valueOf(powerRemain)<50){
                                showLowPowerDialog(carNo,rentType);
                            } else {
                                checkCarAvailable(carNo);
                            }
                        }else {
                            // Any type other than 0, 1 or 2 skips both the battery check and the
                            // server check and hands the car back at once.
                            SelfDriverSelectCarEvent event= new SelfDriverSelectCarEvent();
                            event.setData(selectedCar);
                            event.setPerson(false);
                            event.setTotalMile(estimateMile);
                            //发送数据
                            EventBus.getDefault().post(event);
                            activity.finish();
                        }
                    }



                }
            }
        });
    }

    /**
     * 低电量
     */
    private void showLowPowerDialog(final String carNo, final int type){
        // The confirm button only closes the warning and leaves the user on the list; the switch
        // button closes it and continues with the flow the caller would have run, so choosing a
        // low-battery car needs that explicit second tap.
        lowPowerDialog = new ConfirmDialog(getActivity(), getResources().getString(R.string.low_electric_message), getResources().getString(R.string.sure), getResources().getString(R.string.chongzhi));
        TextView confirmTextView = lowPowerDialog.getConfirmButton();
        TextView cancelTextView = lowPowerDialog.getSwitchButton();

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lowPowerDialog != null){
                    lowPowerDialog.dismissDialog();
                    lowPowerDialog.dismiss();
                    lowPowerDialog = null;
                }

            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lowPowerDialog != null){
                    lowPowerDialog.dismissDialog();
                    lowPowerDialog.dismiss();
                    lowPowerDialog = null;
                }
                // A type of 0 continues to the availability check; the only other values passed
                // here are 1 and 2, which continue to submitApply.
                if(type==0)
                {
                    checkCarAvailable(carNo);}
                else{
                    submitApply(carNo);
                }
            }

        });

    }

    /**
     *
     * 检查用车车辆状态
     */
    private void checkCarAvailable(final String carNo) {
        // Asks the own-company status endpoint whether the car is free for the formatted start and
        // end times; only a result of exactly "success" accepts it.
        Map<String,String> params = new HashMap<>(3);
        params.put("carNo",carNo);
        params.put("startTime", DateUtils.formatDateTime(startDate));
        params.put("endTime",DateUtils.formatDateTime(endDate));

        HttpRequestTask2 task = new HttpRequestTask2(getActivity(),null);
        task.setMode(0);
        task.execute(ApiUrls.ownCompanyCarStatusCheckUrl,params);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    if (stringObjectMap != null) {
                        String result = (String)stringObjectMap.get("result");
                        String message = (String)stringObjectMap.get("message");
                        if (!JsonUtils.isEmpty(result)&&"success".equals(result)) {
                            // The event carries the selectedCar field rather than carNo, so it
                            // describes the car chosen at confirm time.
                            SelfDriverSelectCarEvent event= new SelfDriverSelectCarEvent();
                            event.setData(selectedCar);
                            event.setPerson(false);
                            event.setTotalMile(estimateMile);
                            //发送数据
                            EventBus.getDefault().post(event);
                            activity.finish();

                        } else if (!TextUtils.isEmpty(message)&&!TextUtils.equals("null",message)) {
                            showErrorDialog(message);
                        }
                    }else{
                        // A null response map or any exception while reading it, such as a
                        // non-string result, ends in the generic system-error toast.
                        CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));
                }
            }
        });






    }

    /**提交申请
     */
    private void submitApply(String carNo) {

        // Reached only for types 1 and 2: applyType is RENTCAR for 1 and SERVICECENTERCAR
        // otherwise, and both go to rentCarStatusCheckUrl with serviceOrganId.
        Map<String,String> params = new HashMap<>(4);
        params.put("carNo", carNo);
        params.put("startTime", DateUtils.formatDateTime(startDate));
        params.put("endTime", DateUtils.formatDateTime(endDate));
        params.put("serviceOrganId",organId);
        if(rentType==1){
            params.put("applyType","RENTCAR");
        }else{
            params.put("applyType","SERVICECENTERCAR");
        }

        HttpRequestTask2 task = new HttpRequestTask2(getActivity(),null);
        task.setMode(0);
        task.execute(ApiUrls.rentCarStatusCheckUrl,params);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    if (stringObjectMap != null) {
                        String result = (String)stringObjectMap.get("result");
                        String message = (String)stringObjectMap.get("message");

                        // Success is handled the same way as in checkCarAvailable: post the event
                        // for selectedCar, then finish the activity.
                        if (!JsonUtils.isEmpty(result)&&"success".equals(result)) {

                            SelfDriverSelectCarEvent event= new SelfDriverSelectCarEvent();
                            event.setData(selectedCar);
                            event.setPerson(false);
                            event.setTotalMile(estimateMile);
                            //发送数据
                            EventBus.getDefault().post(event);
                            activity.finish();

                        } else if (!TextUtils.isEmpty(message)&&!TextUtils.equals("null",message)) {
                            showErrorDialog(message);
                        }
                    }else{
                        CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));
                }
            }
        });
    }



    /**
     * 点击选中的车
     */
    private View.OnClickListener carClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only taps on the select view count; the view tag gives the row position in cars.
            if (v.getId() == R.id.iv_select) {
                int index = (int) v.getTag(R.id.iv_select);
                CarTypeBean.brandModelListBean carTypeListBean = cars.get(index);
                // Clearing every flag before setting one keeps at most one car selected, which the
                // confirm loop depends on.
                for (int j = 0; j < cars.size(); j++) {
                    cars.get(j).setSelected(false);
                }
                carTypeListBean.setSelected(true);
                carAdapter.notifyDataSetChanged();
            }
        }
    };

    private void showErrorDialog(String message) {
        // Reuses a two-button layout but hides the switch button, leaving a single acknowledge
        // button that just dismisses the dialog.
        View view = View.inflate(getActivity(), R.layout.car_easy_logout, null);
        messageDialog = CommonUtils.createDialog(getActivity(), view);
        TextView content=(TextView)messageDialog.findViewById(R.id.tv_show);
        content.setTextColor(getResources().getColor(R.color.c7));
        content.setText(message);
        Button ok=(Button)messageDialog.findViewById(R.id.bt_confirm);
        ok.setText(getActivity().getResources().getString(R.string.jiaoche_knowed));
        Button cancel=(Button)messageDialog.findViewById(R.id.bt_switch);
        cancel.setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageDialog != null) {
                    messageDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onResult(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
        try {
        if (stringObjectMap != null) {
            String result = (String)stringObjectMap.get("result");
            String message = (String)stringObjectMap.get("message");
            // On success, the "model" string is itself JSON; an empty model shows the empty view
            // and leaves cars as it was.
            if (!JsonUtils.isEmpty(result)&&"success".equals(result)) {
                String data = (String)stringObjectMap.get("model");
                if(JsonUtils.isEmpty(data)){
                    emptyView.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                }else{
                Map<String,Object>camp= JsonUtils.jsonToMap(data);

                String list="";
                // The list sits under luoexCarDTOList for types 1 and 2 and under
                // carInfoAndEstimateMileFeeVOList otherwise, matching the endpoint chosen in
                // queryCars.
                if(rentType==1||rentType==2){
                    list= (String)camp.get("luoexCarDTOList");
                }else{
                    list= (String)camp.get("carInfoAndEstimateMileFeeVOList");
                }
                fetchedCars = JsonUtils.fromJson(list,new TypeToken<List<CarTypeBean.brandModelListBean>>(){});
            if(fetchedCars!=null&&fetchedCars.size()>0){
                emptyView.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            }
                // Replacing the contents drops any earlier selection, because the new bean objects
                // arrive unselected unless the parsed JSON sets the flag.
                cars.clear();
                if (fetchedCars != null) {
                    cars.addAll(fetchedCars);
                }
                carAdapter.notifyDataSetChanged();
                }

            } else if (!TextUtils.isEmpty(message)&&!TextUtils.equals("null",message)) {
                CommonUtils.showToast(getActivity(),message);

            }
        }else{
            CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));
        }
    }catch (Exception e){
            e.printStackTrace();
            CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.system_error));
        }
    }

    /**
     * Dismisses both dialogs before the fragment goes away so that neither is left showing over a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        if(lowPowerDialog != null){
            lowPowerDialog.dismissDialog();
            lowPowerDialog.dismiss();
            lowPowerDialog = null;
        }
        super.onDestroy();
    }
}
