/*
 * Drives a car-picker popup, a reason input and an approver picker for one form, all bound to
 * views the caller passes in. loadCars requests the car page from the server, and onDataLoaded
 * then does several things: it refills the car lists in place, sets the reason suggestions and
 * approver names, and shows or hides the reason and approver rows. show2 builds the popup once,
 * links its search box to the CarAdapter filter through onTextChanged, and drops the popup below
 * parentPopLayout. Picks made in the popup or the approver dialog are stored here and pushed to
 * the optional CarSelectListener, which has to be set before these events to receive them.
 */
package com.obvoto.careasy.onekeyenforcelaw.gongwu.carselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CheckerListBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.EmptyListener;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.adapter.CarAdapter;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.bean.CarBean;
import com.obvoto.careasy.sendcar.adapter.SendCarSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆选择的ViewModel
 */
public class CarNoSelectViewModel implements TextWatcher, 
        View.OnClickListener, AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback, EmptyListener, CarAdapter.OnCarClickListener  {

    private Context context;
    private ContainsEmojiEditText queryEditText;
    private TextView noCarTextView;
    private ImageButton clearButton;
    private ListView carListView;
    private CarAdapter carAdapter;
    /**
     * Both lists are handed to CarAdapter in show2 and afterwards only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the loaded cars; cars holds every car, filterCars
     * the ones currently shown, and the two start out equal after each load.
     */
    private List<CarBean> cars = new ArrayList<>(), filterCars = new ArrayList<>();
    private List<String> reasonList = new ArrayList<>();
    /**
     * Both are replaced wholesale by onDataLoaded; reasonList backs the reason suggestions, and
     * checkerList pairs each approver's real name with the user id sent to the listener.
     */
    private List<CheckerListBean> checkerList = new ArrayList<>();

    private CarBean selectedCar;

    private OkPopupWindow carPopWindow;
    private RelativeLayout parentPopLayout, rlReasonWrite, rlSelectApprove;
    private AlwaysMarqueeTextView tvSelectCarNo;
    private LinearLayout llCheckLayout;
    private AutoCompleteTextView etReasonWrite;
    private AlwaysMarqueeTextView tvSelectApprove;
    /**
     * User id of the approver picked in the dialog, found by matching the picked name against
     * checkerList.
     */
    private String approveUserId;

    //记录选择的审核人员的index
    private int otherPerson = 0;
    /**
     * Real names in checkerList order, rebuilt by fillCheckers and shown as the approver dialog's
     * items; otherPerson is an index into this list.
     */
    private ArrayList<String> otherPersonArrayList = new ArrayList<>();

    private CarSelectListener listener;

    public CarNoSelectViewModel(Context context, 
                                RelativeLayout parentPopLayout, AlwaysMarqueeTextView tvSelectCarNo, RelativeLayout rlReasonWrite, AutoCompleteTextView etReasonWrite, 
                                LinearLayout llCheckLayout, RelativeLayout rlSelectApprove, AlwaysMarqueeTextView tvSelectApprove) {
        this.context = context;
        this.parentPopLayout = parentPopLayout;
        this.tvSelectCarNo = tvSelectCarNo;
        this.rlReasonWrite = rlReasonWrite;
        this.etReasonWrite = etReasonWrite;
        this.llCheckLayout = llCheckLayout;
        this.tvSelectApprove = tvSelectApprove;
        this.rlSelectApprove = rlSelectApprove;
        // Only the approver row is wired here; the search and clear buttons get this as their
        // listener when show2 inflates the popup, and onClick tells the three apart by view id.
        this.rlSelectApprove.setOnClickListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the popup's query box has this watcher, so clearButton already exists whenever this
        // runs; the clear button is visible only while the box holds text.
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        if (carAdapter != null) {
            // Each change re-filters the car list through the adapter's Filter, and nothing is
            // filtered before show2 has created the adapter.
            carAdapter.getFilter().filter(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The popup is built only on the first call and reused afterwards, so its width stays the
     * measured width of parentPopLayout at that first call; the empty-state check below runs on
     * every call so the view matches the data loaded since.
     */
    public void show2() {
        if (carPopWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View lawCarPopWindowLayout = inflater.inflate(R.layout.onekey_car_easy_one_key_enforce_car_list_pop_window, null);
            queryEditText = lawCarPopWindowLayout.findViewById(R.id.query_Complete_tv);
            queryEditText.addTextChangedListener(this);
            clearButton = (ImageButton) lawCarPopWindowLayout.findViewById(R.id.search_clear);
            TextView searchTextView = lawCarPopWindowLayout.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchTextView.setOnClickListener(this);
            carListView = (ListView) lawCarPopWindowLayout.findViewById(R.id.lv_selector);
            noCarTextView = (TextView) lawCarPopWindowLayout.findViewById(R.id.no_car_tv);
            carAdapter = new CarAdapter(context, cars, filterCars, this, this);
            carListView.setAdapter(carAdapter);
            carPopWindow = new OkPopupWindow(context);
            carPopWindow.setWidth(parentPopLayout.getMeasuredWidth());
            carPopWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.px790));
            carPopWindow.setContentView(lawCarPopWindowLayout);
            carPopWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // Focusable lets the query box take keyboard input inside the popup, and together with
            // the background drawable an outside touch dismisses it.
            carPopWindow.setFocusable(true);
            carPopWindow.setOutsideTouchable(true);
        }

        // filterCars is checked because it holds what the list shows; with no cars loaded yet,
        // every opening shows the no-car text and a toast.
        if (null != filterCars && filterCars.size() > 0) {
            onNotEmpty();
        } else {
            onEmpty();
        }

        carPopWindow.showAsDropDown(parentPopLayout, 0, 0);
    }

    @Override
    public void onEmpty() {
        // Touches popup views, so it relies on show2 having inflated them before it is called.
        noCarTextView.setVisibility(View.VISIBLE);
        carListView.setVisibility(View.GONE);
        CommonUtils.showToast(context, context.getString(R.string.nolawcar));
    }

    @Override
    public void onNotEmpty() {
        noCarTextView.setVisibility(View.GONE);
        carListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCarClick(CarBean car) {
        // A car with status REPAIR is still selected and reported to the listener; it only adds a
        // warning toast after the popup closes.
        selectedCar = car;
        tvSelectCarNo.setText(car.getCarNo());

        carPopWindow.dismiss();
        //车辆为维修状态弹出提示
        if ("REPAIR".equals(car.getStatus())){
            CommonUtils.showToast(context, R.string.car_status_repair);
        }

        if (listener != null){
            listener.onCarSelected(selectedCar);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            clearSelection();
        } else if (id == R.id.search_tv) {
            onSearchClick();
        } else if (id == R.id.rl_seleect_approve) {           //审批人
            createApprovePerson();
        }
    }

    /**
     * Opens a string picker over otherPersonArrayList with otherPerson preselected, so reopening
     * the dialog starts on the last choice.
     */
    private void createApprovePerson() {
        StringSelectView.createWithFlag(context, false).setSelectedIndex(otherPerson).setTitle(context.getString(R.string.approving_person)).addItems(otherPersonArrayList).setSelectListener(new StringSelectView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String title) {
                tvSelectApprove.setText(title);
                otherPerson = position;
                // Maps the picked name back to a user id by scanning checkerList; with duplicate
                // real names the first match wins, and with no match approveUserId keeps its
                // previous value before it is sent to the listener.
                int size = checkerList.size();
                for (int i = 0; i < size; i++) {
                    String realName = checkerList.get(i).getRealName();
                    if (title.equals(realName)) {
                        //userId是审核
                        approveUserId = checkerList.get(i).getUserId();
                        break;
                    }
                }

                if (listener != null){
                    listener.onApproverChanged(approveUserId);
                }
            }
        }).setBottomStyle(1).show();
    }

    private void onSearchClick() {

    }

    /**
     * Clearing queryEditText also fires onTextChanged, which hides the clear button and re-filters
     * with an empty query; the listener receives null to mean no car is selected.
     */
    private void clearSelection() {
        selectedCar = null;
        tvSelectCarNo.setText("");
        queryEditText.setText("");
        if (listener != null){
            listener.onCarSelected(selectedCar);
        }
    }

    /**
     * Sends an empty parameter map to the car page URL with this as the callback, so the answer
     * arrives in onDataLoaded; without a network nothing is requested and onNoNetwork is called
     * instead.
     */
    public void loadCars() {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, Object> params = new HashMap<>();
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setCallback(this);
            task.setRequestMode(0);
            task.execute(ApiUrls.oneKeyLawCarPageUrl, params);
        } else {
            onNoNetwork();
        }
    }

    public void onNoNetwork() {
    }

    @Override
    public void onDataLoaded(Map<String, Object> result, Map<String, String> responseInfo) {
        // A failure anywhere inside lands in the catch and shows the generic data-exception toast.
        // Examples are a missing result or message key, or a model that does not parse.
        try {
            String resultStatus = result.get("result").toString();
            String message2 = result.get("message").toString();
            // Only the exact string success counts; any other status shows the server message if
            // it is not empty.
            if ("success".equals(resultStatus)) {
                Map<String, Object> model = JsonUtils.parseMap((String) result.get("model"));
                Object carList = model.get("lawCarVOList");
                String isSecret = (String)model.get("isSecret");
                String reasonJson = (String) model.get("reasonList");
                String checkerJson = (String) model.get("checkerList");

                // Suggestions are set up only when the parsed list is non-empty; otherwise the
                // field keeps whatever adapter and listeners it already had.
                reasonList = JsonUtils.fromJson(reasonJson, new TypeToken<List<String>>(){});
                if (reasonList!=null && reasonList.size()>0) {
                    setupReasonInput();
                    setReasonAdapter();
                }
                checkerList = JsonUtils.fromJson(checkerJson,new TypeToken<List<CheckerListBean>>(){});
                // The approver row is shown and the listener told true only when at least one
                // checker came back; a null or empty list hides the row and reports false.
                if (checkerList != null && checkerList.size()>0){
                    fillCheckers();
                    llCheckLayout.setVisibility(View.VISIBLE);
                    if (listener != null){
                        listener.onCheckerStateChanged(true);
                    }
                } else {
                    llCheckLayout.setVisibility(View.GONE);
                    if (listener != null){
                        listener.onCheckerStateChanged(false);
                    }
                }


                // The reason row is visible only when isSecret is exactly YES.
                if (!JsonUtils.isEmpty(isSecret) && "YES".equals(isSecret)){
                    rlReasonWrite.setVisibility(View.VISIBLE);
                } else {
                    rlReasonWrite.setVisibility(View.GONE);
                }

                List<CarBean> carListt = null;
                if (carList != null) {
                    carListt = JsonUtils.fromJson((String) carList,
                            new TypeToken<List<CarBean>>() {
                            });
                }

                // The lists are cleared in place rather than reassigned so the adapter built in
                // show2 keeps its references; both end up equal, so the next popup lists every
                // loaded car.
                cars.clear();
                filterCars.clear();

                if (null != carListt) {
                    cars.addAll(carListt);
                    filterCars.addAll(cars);
                }
                // The adapter is null until show2 has run once; the lists are filled anyway, so
                // the first show2 picks them up.
                if (null != carAdapter) {
                    carAdapter.notifyDataSetChanged();
                }
            } else {
                if (!JsonUtils.isEmpty(message2)) {
                    CommonUtils.showToast(context, message2);
                }
            }
        } catch (Exception e) {
            Log.e("CarNoSelectViewModel", "postFormComplete: ",e );
            CommonUtils.showToast(context, context.getString(R.string.data_exception));
        }
    }

    /**
     * 填充审核人员信息数据
     */
    private void fillCheckers() {
        // Rebuilt from scratch so repeated loads don't append duplicate names; checkers named A
        // and B give the items [A, B].
        otherPersonArrayList.clear();
        int size = checkerList.size();
        String realName;
        String userId;
        for (int i = 0; i < size; i++) {
            realName = checkerList.get(i).getRealName();
            otherPersonArrayList.add(realName);
        }
        //当查到的审核人个数为1时，默认审核人设置
        if (size == 1) {
            realName = checkerList.get(0).getRealName();
            userId = checkerList.get(0).getUserId();
            // The sole checker's name goes into the approver field and its id straight to the
            // listener, without changing otherPerson or approveUserId.
            tvSelectApprove.setText(StringDisplayUtil.nullToEmpty(realName));
            if (listener != null){
                listener.onApproverChanged(userId);
            }
        }
    }

    /**
     * Runs on every load that returns reasons, so each run replaces the focus and click listeners
     * set before.
     */
    private void setupReasonInput() {
        //1.threshold设置触发提示的字符数，默认为2。设置Threshold为1，输入1个字符就开始触发提示。
        etReasonWrite.setThreshold(1);
        //2.焦点变化时触发该监听回调方法
        etReasonWrite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
                //如果有焦点，自动弹出选项列表
                if (hasFocus) {
                    autoCompleteTextView.showDropDown();
                }

            }
        });
        //3.点击输入框时也弹出提示列表
        etReasonWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手动显示下拉提示
                ((AutoCompleteTextView) v).showDropDown();
            }
        });
    }

    /**
     * A new adapter over the freshly loaded reasonList is set on each load, and item taps come
     * back to onItemClick in this class.
     */
    private void setReasonAdapter() {
        SendCarSpinnerAdapter adapter = new SendCarSpinnerAdapter(context, reasonList);
        etReasonWrite.setAdapter(adapter);
        etReasonWrite.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is looked up in reasonList directly, and the chosen text replaces the field's
        // whole content.
        String reason = reasonList.get(position);
        etReasonWrite.setText(reason);
    }

    public void setListener(CarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the hosting screen: the picked car (null after clearing), whether approvers
     * exist, and the chosen approver's user id.
     */
    public interface CarSelectListener{
        void onCarSelected(CarBean car);
        void onCheckerStateChanged(boolean flag);
        void onApproverChanged(String userId);
    }
}
