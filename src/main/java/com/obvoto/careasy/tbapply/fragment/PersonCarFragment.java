/*
 * Lists privately owned cars for a self-drive trip and lets the user pick and confirm one. The
 * host creates it through newInstance, and onCreate reads the dates, mileage and flags from the
 * arguments. onCreateView builds the views and asks the mileage-fee endpoint for cars; the reply
 * refills carList, which CarSelectAdapter shows, and a tap on a row marks that car as the only
 * selected one. The plate field narrows the list when the user searches and reloads it when
 * cleared. Confirming sends the chosen car and time range to a status check, which either posts a
 * SelfDriverSelectCarEvent and closes the host activity or shows the server message in a dialog.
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
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.adapter.CarSelectAdapter;
import com.obvoto.careasy.tbapply.activity.SelfDriverChoiceCarActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 个人车
 */

public class PersonCarFragment extends BaseFragment implements HttpRequestTask2.RequestCallback {

    private View contentView;
    /**
     * Host activity, cast in onCreateView; the fragment only works inside
     * SelfDriverChoiceCarActivity, which it finishes after a successful pick.
     */
    private SelfDriverChoiceCarActivity choiceActivity;
    private LinearLayout emptyView;
    private RelativeLayout dataLayout;

    /**
     * Filled from the arguments in onCreate, which runs before onCreateView, so initViews and
     * requestCarList already see them.
     */
    private String startDate;
    private String endDate;
    private String estimateMile;
    /**
     * Plate filter sent as carNo on every list request; starts as "" so the first request is
     * unfiltered.
     */
    private String plateNo;


    private List<CarTypeBean.brandModelListBean> carInfoList;
    /**
     * The same list object is handed to the adapter in initViews, so results are copied into it in
     * place rather than assigning a new list.
     */
    private List<CarTypeBean.brandModelListBean> carList = new ArrayList<>();
    private CarSelectAdapter carAdapter;
    /**
     * Holds the "isRent" argument, -1 when absent, and is only passed on to the adapter.
     */
    private int kalu;
    /**
     * Kept in a field so the confirm button and onDestroy can dismiss the most recent message
     * dialog.
     */
    private Dialog dialog;
    /**
     * Set by the confirm button and read later in the async status-check callback, which puts it
     * into the posted event.
     */
    private CarTypeBean.brandModelListBean selectedCar;
    private AutoCompleteTextView plateInput;
    private boolean isTg;

    public PersonCarFragment() {
        plateNo = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.tbapply_car_easy_person_car_fragment, container, false);
        choiceActivity = (SelfDriverChoiceCarActivity) getActivity();
        initViews(contentView);
        initData35();
        return contentView;
    }

    private void initData35(){
        requestCarList();
    }

    private void initViews(View view) {
        plateInput = view.findViewById(R.id.query);
        plateInput.setHint(getResources().getString(R.string.please_enter_plate_number));
        plateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Typing only records the filter; a request is sent on the search action. Clearing the
            // field reloads at once, e.g. typing "A1" then deleting both letters sets plateNo back
            // to "" and requests the full list.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    plateNo = "";
                    requestCarList();
                } else {
                    plateNo = s.toString();
                }
            }
        });

        plateInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action; other actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestCarList();
                    return true;
                }
                return false;
            }
        });

        TextView tvMileNum = view.findViewById(R.id.tv_num_mile);
        tvMileNum.setText(estimateMile + "KM");

        emptyView = view.findViewById(R.id.empty_view);
        dataLayout = view.findViewById(R.id.rl_data);
        ListView lvCar = view.findViewById(R.id.lv_car);
        // carSelectListener is a field initializer, so it is already assigned when this runs.
        carAdapter = new CarSelectAdapter(getActivity(), carList, carSelectListener,kalu);
        lvCar.setAdapter(carAdapter);

        BigButton btSure = view.findViewById(R.id.bt_sure);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reset first so a car picked in an earlier click is not reused when nothing is
                // selected now; the first selected row wins, and the row listener keeps at most
                // one selected.
                selectedCar = null;
                for (int index = 0; index < carList.size(); index++) {
                    if (carList.get(index).isSelected()) {

                        selectedCar = carList.get(index);
                        break;
                    }
                }

                if (selectedCar == null) {
                    showToast(PersonCarFragment.this.getResources().getString(R.string.carnull));
                } else {
                    String carNo = selectedCar.getCarNo();
                    submitSelectedCar(carNo);
                }
            }
        });
    }

    /**
     * Checks the chosen car's status for the trip's time span; the selection is only handed back
     * to the caller if the server answers with result "success".
     */
    private void submitSelectedCar(String carNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("carNo", carNo);
        // The check endpoint takes timestamps, while the list request sends the raw date strings.
        params.put("startTime", DateUtils.toTimestamp(startDate));
        params.put("endTime", DateUtils.toTimestamp(endDate));
        HttpRequestTask2 submitTask = new HttpRequestTask2(getActivity(), null);
        submitTask.setLoadingMode(0);
        submitTask.execute(ApiUrls.ownCompanyCarStatusCheckUrl, params);
        submitTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> invoker) {
                try {
                    if (null != result) {
                        String resultCode = (String) result.get("result");
                        String message = (String) result.get("message");
                        if (!JsonUtils.isEmpty(resultCode)
                                && "success".equals(resultCode)) {
                            SelfDriverSelectCarEvent selfDriverSelectCarEvent = new SelfDriverSelectCarEvent();
                            selfDriverSelectCarEvent.setData(selectedCar);
                            selfDriverSelectCarEvent.setPerson(true);
                            selfDriverSelectCarEvent.setTotalMile(estimateMile);
                            // Subscribers receive the car with the person flag set, telling them
                            // it came from this private-car tab, plus the mileage estimate; the
                            // host activity is then closed.
                            EventBus.getDefault().post(selfDriverSelectCarEvent);
                            choiceActivity.finish();
                        } else {
                            // Blank messages and the literal text "null" are skipped, so a failed
                            // check with no usable message shows nothing.
                            if(!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                                showMessageDialog(message);
                            }
                        }

                    } else {
                        CommonUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.system_error));
                }
            }
        });
    }

    /**
     * Reuses the logout layout as a one-button notice: the switch button is hidden and the confirm
     * button, relabelled, just dismisses the dialog.
     */
    private void showMessageDialog(String message) {
        View contentView = View.inflate(getActivity(), R.layout.car_easy_logout, null);
        dialog = CommonUtils.createDialog(getActivity(), contentView);
        TextView textView = dialog.findViewById(R.id.tv_show);
        textView.setTextColor(getResources().getColor(R.color.c7));
        textView.setText(message);
        Button btnConfirm = dialog.findViewById(R.id.bt_confirm);
        btnConfirm.setText(getActivity().getResources().getString(R.string.jiaoche_knowed));
        Button btnSwitch = dialog.findViewById(R.id.bt_switch);
        btnSwitch.setVisibility(View.GONE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches short-rent cars of person ownership with fee estimates for the date range and
     * mileage; the reply arrives in this fragment's onResult.
     */
    private void requestCarList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("feeComputeType", "SHORTRENT");
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // A zero estimate is sent as 0.01 for TG requests
        if(DecimalUtils.formatAmount(Double.valueOf(estimateMile)).equals("0.00") && isTg){
            params.put("estimateMile", "0.01");
        }else{
            params.put("estimateMile", estimateMile);
        }

        params.put("carOwnership", "PERSON");

        // An empty plateNo is sent as "", so the request always carries the key.
        params.put("carNo", plateNo);
        HttpRequestTask2 carTask = new HttpRequestTask2(getActivity(), null);
        carTask.setLoadingMode(0);
        carTask.execute(ApiUrls.estimateMileFeeUrl, params);
        carTask.setCallback(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            startDate = args.getString("startDate");
            endDate = args.getString("endDate");
            estimateMile = args.getString("estimateMile");
            // Without arguments these fields stay at their Java defaults (null, 0, false) rather
            // than these fallbacks.
            kalu = args.getInt("isRent", -1);
            isTg = args.getBoolean("isTG",false);
        }
    }

    /**
     * The only way shown to pass trip data in; the keys written here must match those read in
     * onCreate.
     */
    public static PersonCarFragment newInstance(String startDate, String endDate, String estimateMile, int isRent, boolean istg) {
        PersonCarFragment fragment = new PersonCarFragment();
        Bundle args = new Bundle();
        args.putString("startDate", startDate);
        args.putString("endDate", endDate);
        args.putString("estimateMile", estimateMile);
        args.putInt("isRent", isRent);
        args.putBoolean("isTG",istg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles the car-list reply only; the status check uses its own callback. On success the
     * "model" value is a JSON string whose car list is itself a JSON string, so it is parsed
     * twice.
     */
    @Override
    public void onResult(Map<String, Object> result, Map<String, String> invoker) {
        try {
            if (result != null) {
                String resultCode = (String) result.get("result");
                String message = (String) result.get("message");
                if (!JsonUtils.isEmpty(resultCode)
                        && "success".equals(resultCode)) {
                    String carTypeStr = (String) result.get("model");
                    // A missing model shows the empty view but leaves carList and the adapter
                    // unchanged, so rows from an earlier search stay in the hidden list.
                    if (JsonUtils.isEmpty(carTypeStr)) {
                        emptyView.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                    } else {
                        Map<String, Object> carTpe = JsonUtils.jsonToMap(carTypeStr);
                        String carInfoListString = (String) carTpe.get("carInfoAndEstimateMileFeeVOList");
                        carInfoList = JsonUtils.fromJson(carInfoListString, new TypeToken<List<CarTypeBean.brandModelListBean>>() {
                        });
                        // A null or empty parsed list shows the empty view; carList is still
                        // cleared below so no stale rows remain.
                        if (carInfoList != null && carInfoList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                        }
                        carList.clear();
                        if (carInfoList != null) {
                            carList.addAll(carInfoList);
                        }
                        carAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Server errors are shown as a short message instead of a dialog, with the
                    // same blank and "null" filtering as the status check.
                    if(!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                        CommonUtils.showMessage(getActivity(), message);
                    }
                }
            } else {
                CommonUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.system_error));
        }
    }

    /**
     * Expects the clicked view's tag under R.id.iv_select to be the row's index in carList. It
     * clears every row and then selects the tapped one, so exactly one car is selected after a
     * tap.
     */
    private View.OnClickListener carSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_select) {
                int index = (Integer) v.getTag(R.id.iv_select);
                CarTypeBean.brandModelListBean current = carList.get(index);
                for (int i = 0; i < carList.size(); i++) {
                    carList.get(i).setSelected(false);
                }
                current.setSelected(true);
                carAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();

    }

}
