/*
 * Drives the form for finishing a refueling task. It fills the layout from the order and the
 * task's station, lets the user pick pay way, oil type, card unit, card, company, station and
 * time, and posts everything to the finish-order endpoint. attach() is the entry point: it reads
 * user ids, builds the views, then requests a run-task id, after which card units and, for
 * oil-card payment, cards are loaded. One boolean flag per required input is recomputed by
 * updateSubmitState() to enable the finish button, while debounced watchers keep receivable
 * amount, litres and unit price consistent.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.finish.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.ViewGroupHolder;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.model.ExeTaskModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.FinishedOilEvent;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.StationBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.CommonConfirmDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.ExtraDescStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StationFinder;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.TradeTypeHelper;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.CardPickerViewModel;
import com.obvoto.careasy.refueling.rentplatform.main.bean.PayWayBean;
import com.obvoto.careasy.refueling.rentplatform.timepicker.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 对于加油任务，我们需要几个输入信息，这些都是直接展示给用户填写的。<br/>
 */
public class FinishInputPanel<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener {
    // 是否是协助模式
    private boolean assistMode;

    /**
     * Because the layout is inflated with attachToRoot set to true, inflate returns the container
     * itself, so this holds the container and every findViewById call searches the whole
     * container.
     */
    private View rootView;
    private T container;
    /**
     * The task's station. Its oil id is sent as the order id in the run-task request, in submit()
     * and in the assist dialog, and its address is the last fallback for the oil address field.
     */
    private ExeTaskStationBean station;
    /**
     * Order being finished. It supplies the prefilled pay type, oil type, card, card unit,
     * company, station, address, mileage and car id.
     */
    private RefuelingMyOrderBean order;
    private Context context;
    private Dialog dialog;
    private String oilCardNo;
    /**
     * Set only by a successful run-task request in attach(). While it is null, submit() returns at
     * once, so tapping finish sends nothing until that request has succeeded.
     */
    private String runTaskId;
    private String carId;
    private String organId;
    /**
     * Current pay type code. It starts from the order and is replaced when the user picks a pay
     * way. Whether it equals OILCARD decides which flags updateSubmitState() requires, whether
     * loaded card units trigger a card load, and whether submit() sends card fields.
     */
    private String payType;
    private String userId;
    private String userRealName;
    /**
     * Taken from the shared RefuelingDataHolder at construction. When it is null or empty, the
     * company picker only shows a no-data toast.
     */
    private List<NameDesBean> companies;
    /**
     * Set in attach() only when the shared holder has its back enum. Otherwise it stays null and
     * the oil type picker reports no data.
     */
    private List<NameDesBean> oilTypes;
    private NameDesBean selectedCompany;
    private NameDesBean selectedOilType;
    private StationBean selectedStation;
    private CardBean oilCard;
    private OilCardUnitBean selectedOilCardUnit;
    private PayWayBean selectedPayWay;
    private SingleItemSelectWheelView<PayWayBean> payWayWheel;
    private SingleItemSelectWheelView<OilCardUnitBean> oilCardUnitWheel;
    private SingleItemSelectWheelView<NameDesBean> companyWheel;
    private SingleItemSelectWheelView<StationBean> stationWheel;
    private SingleItemSelectWheelView<NameDesBean> oilTypeWheel;
    private ImageSelector imageSelector;
    /**
     * One flag per required input, each set by the listener of its own input. updateSubmitState()
     * ANDs them to decide whether the finish button is clickable.
     */
    private boolean feeFilled = false;
    private boolean numFilled = false;
    private boolean payWayChosen = false;
    private boolean picturesReady = false;
    private boolean milesFilled = false;
    private boolean oilTypeChosen = false;
    private boolean oilCardUnitChosen = false;
    private boolean cardChosen = false;
    private FinishListener listener;
    /**
     * Keeps at most two fraction digits and drops trailing zeros. For example, 90.0 is shown as 90
     * and 88.888 as 88.89.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.##");
    /**
     * Cards for the selected card unit. The same list object is passed to the card popup in
     * setupCardPopup(), and loadOilCards() clears and refills it in place rather than assigning a
     * new list.
     */
    private List<CardBean> cards = new ArrayList<>();
    /**
     * Filled once in initViews() in a fixed order. payWayIndex points into it, and the code
     * TradeTypeHelper returns for the order's pay type is used directly as that index.
     */
    private List<PayWayBean> payWays = new ArrayList<PayWayBean>();
    /**
     * Last picked positions, used as each wheel's starting selection. The pay way, oil type and
     * company wheels are created once and take their index only then. The card unit and station
     * wheels are rebuilt on every show and take the current index.
     */
    private int payWayIndex, companyIndex, stationIndex, oilCardUnitIndex, oilTypeIndex;
    private List<OilCardUnitBean> oilCardUnits = new ArrayList<>();
    /**
     * True until the first card list arrives, or until card units load while payType is not
     * OILCARD. While it is true, a card response keeps the card already set from the order; later
     * responses pick the first card if it is bound to the car.
     */
    private boolean firstLoad = true;
    private TextView timeView;
    /**
     * Date and time from the last time-picker selection. Year, month and day all at zero means
     * nothing has been picked yet.
     */
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
    private int pickedIndex = 0;
    /**
     * Captured once when the panel is created. Both the initial oilTime and the picker's default
     * hour and minute come from it, so they do not move forward while the form stays open.
     */
    private Calendar now = Calendar.getInstance();
    private String pickedHour = "0";
    private String pickedMinute = "0";
    private Calendar pickedTime = Calendar.getInstance();
    /**
     * Refuel time sent by submit(), in yyyy-MM-dd HH:mm form. It starts from now and is replaced
     * by each time-picker selection.
     */
    private String oilTime;
    private String stationName = "";
    private ImageButton clearButton;
    private LinearLayout cardLayout;
    private LinearLayout oilCardLayout;
    private BigButton finishButton;
    private ImageView stationClickView;
    private ImageView closeImage;
    private ContainsEmojiEditText milesEdit, oilAddressEdit, stationEdit, oilPriceEdit;
    /**
     * Stations of the selected company, filled by loadStations(). It is null until loaded and
     * after a parse error. submit() matches the typed station name against it.
     */
    private List<StationBean> stations;
    private TextView payWayView, oilCardView, discountView, oilTypeView, oilCardUnitView;
    private AlwaysMarqueeTextView companyView;
    private EditText gasolineFeeEdit, supposedFeeEdit, gasolineNumEdit;
    private CardPickerViewModel cardPopup;

    /**
     * Only stores the inputs and reads order data; no views exist yet, so nothing here touches the
     * UI. carId stays null when the order has no car object.
     */
    public FinishInputPanel(Context context, ExeTaskStationBean station, RefuelingMyOrderBean order) {
        this.context = context;
        this.station = station;
        this.order = order;

        oilCardNo = order.getOilCardNo();
        if (order != null && order.getOrderCarVO() != null) {
            carId = order.getOrderCarVO().getCarId();
        }
        payType = order.getPayType();
        // Company choices are read here once; later changes in the holder do not reach this
        // panel's list field.
        companies = RefuelingDataHolder.getInstance().getApplyList();
    }

    /**
     * 设置是否工作与协作模式
     *
     * @param assistMode true 表示协作模式
     */
    public void setAssistMode(boolean assistMode) {
        // Must be called before attach(). initViews() reads the flag once to choose the finish
        // button text, and submit() reads it to set assistFlag and to choose the success path.
        this.assistMode = assistMode;
    }

    public void attach(T container) {
        this.container = container;
        rootView = LayoutInflater.from(context).inflate(R.layout.refueling_execute_finish_input, this.container, true);

        // Organ id, user id and real name default to empty strings when absent. The organ id is
        // sent with card, card unit and station requests; the user fields are sent with submit().
        SharedPreferences preferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        organId = preferences.getString("organid", "");
        userId = preferences.getString("userid", "");
        userRealName = preferences.getString("applyUserRealName", "");
        if (RefuelingDataHolder.getInstance().getBackEnum() != null) {
            oilTypes = RefuelingDataHolder.getInstance().getBackEnum().getOilTypeList();
        }

        // initViews() has to run before fillOrderData(), which writes to companyView and
        // stationEdit, both found in initViews().
        initViews();
        fillOrderData();

        // The run-task id has to be fetched before card units are loaded. Card units are loaded on
        // failure too, after a toast, but runTaskId then stays null and submit() returns without
        // sending anything.
        ExeTaskModel.getInstance().requestRunTask(context, station.getOilId(), "EXECUTE", new ExeTaskModel.ExeTaskModelCallback() {
            @Override
            public void onSuccess(String taskId) {
                runTaskId = taskId;
                loadOilCardUnits();
            }

            @Override
            public void onFailure(String message) {
                CommonUtils.showToastMessage(context, TextUtils.isEmpty(message) ? context.getString(R.string.data_exception) : message);
                loadOilCardUnits();
            }
        });
    }

    private void initViews() {
        // These five entries are indexed by payWayIndex and by the code from TradeTypeHelper.
        // Reordering them changes which pay way an order prefills.
        payWays.add(new PayWayBean(context.getString(R.string.car_easy_refueling_way_card), "OILCARD"));
        payWays.add(new PayWayBean(context.getString(R.string.car_easy_refueling_way_money), "CASH"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_card), "BANKCARD"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_alipay), "ALIPAY"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_wx), "WECHAT"));

        timeView = (TextView) rootView.findViewById(R.id.time_tv);
        timeView.setOnClickListener(this);
        // The current time is assembled as text, including seconds, then parsed and formatted with
        // the minute pattern. This gives oilTime the same form as the value the time picker
        // produces.
        oilTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND), "yyyy-MM-dd HH:mm"));
        timeView.setText(oilTime);

        oilAddressEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.show_oil_address_edt);
        companyView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.show_company_tv);
        companyView.setOnClickListener(this);
        stationEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.show_station_tv);
        stationClickView = (ImageView) rootView.findViewById(R.id.station_tv_click);
        stationClickView.setOnClickListener(this);
        closeImage = (ImageView) rootView.findViewById(R.id.close_image);
        closeImage.setOnClickListener(this);

        cardLayout = (LinearLayout) rootView.findViewById(R.id.card_layout);

        clearButton = (ImageButton) rootView.findViewById(R.id.input_clear);
        clearButton.setOnClickListener(this);

        milesEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.miles_edt);
        milesEdit.setFilters(EditTextLimits.decimalInputFilter(milesEdit, 7, 2));
        milesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mileage counts as filled as soon as any text is present, and only then is the
                // clear button shown. INVISIBLE rather than GONE keeps the button's space in the
                // layout.
                milesFilled = !TextUtils.isEmpty(editable.toString());
                if (milesFilled) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }

                updateSubmitState();
            }
        });
        oilCardUnitView = (TextView) rootView.findViewById(R.id.oil_card_unit_tv);
        oilCardUnitView.setOnClickListener(this);

        payWayView = (TextView) rootView.findViewById(R.id.pay_way_tv);
        payWayView.setOnClickListener(this);

        oilCardLayout = (LinearLayout) rootView.findViewById(R.id.oil_card_ll);

        gasolineFeeEdit = (EditText) rootView.findViewById(R.id.gasoline_fee);

        oilTypeView = (TextView) rootView.findViewById(R.id.oil_type_tv);
        oilTypeView.setOnClickListener(this);
        supposedFeeEdit = (EditText) rootView.findViewById(R.id.supposed_gasoline_fee);

        discountView = (TextView) rootView.findViewById(R.id.zhekoulv_et);

        oilCardView = (TextView) rootView.findViewById(R.id.oil_card_tv);

        finishButton = (BigButton) rootView.findViewById(R.id.finish_input_exe_bt);
        // The button text depends on assistMode at this point, which is why setAssistMode() must
        // be called before attach().
        if (assistMode) {
            finishButton.setText(R.string.refueling_assist_complete);
        } else {
            finishButton.setText(R.string.exe_refueling_task_finish);
        }

        finishButton.setOnClickListener(this);
        // The button starts disabled and stays so until updateSubmitState() finds every required
        // flag set.
        finishButton.setThisClickable(false);

        gasolineNumEdit = (EditText) rootView.findViewById(R.id.gasoline_num);
        gasolineNumEdit.setFilters(EditTextLimits.decimalInputFilter(gasolineNumEdit, 4, 2));
        oilPriceEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.oil_price_tv);
        oilPriceEdit.setFilters(EditTextLimits.decimalInputFilter(oilPriceEdit, 2, 2));

        gasolineFeeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The discount rate is actual fee divided by receivable amount, times 100. For
                // example, a fee of 180 against 200 gives 180 / 200 * 100 = 90, shown as 90. An
                // empty or zero receivable amount, or an empty fee, blanks the rate instead of
                // dividing.
                if (supposedFeeEdit != null) {
                    if(!TextUtils.isEmpty(supposedFeeEdit.getText().toString().trim())) {
                        double zhekou = parseAmount(supposedFeeEdit.getText().toString().trim());
                        if (zhekou != 0) {
                            if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                                discountView.setText(decimalFormat.format((parseAmount(editable.toString()) / zhekou) * 100) + "");
                            } else {
                                discountView.setText("");
                            }
                        } else {
                            discountView.setText("");
                        }
                    }else{
                        discountView.setText("");
                    }
                } else {
                    discountView.setText("");
                }
                // Only emptiness is checked, so a fee of 0 still counts as filled.
                feeFilled = !TextUtils.isEmpty(editable.toString());
                updateSubmitState();
            }
        });

        // These three watchers are fields so that the recalculation methods can detach and
        // reattach them around their own setText calls.
        supposedFeeEdit.addTextChangedListener(supposedFeeWatcher);
        gasolineNumEdit.addTextChangedListener(gasolineNumWatcher);
        oilPriceEdit.addTextChangedListener(oilPriceWatcher);

        // Without an order, none of the prefill below runs, and the image selector and card popup
        // are not set up either.
        if (order == null)
            return;

        // A negative code leaves the pay way label and selectedPayWay unset. Any other code is
        // used directly as the index into payWays.
        int index = TradeTypeHelper.getTradeTypeCode(payType);
        if (index >= 0) {
            payWayIndex = index;
            selectedPayWay = payWays.get(payWayIndex);
            payWayView.setText(selectedPayWay.getName());
        }

        // The order's oil type becomes a NameDesBean: its name is the code submit() sends, and its
        // desc is the display text from OilTypeStore.
        if (order.getOilType() != null) {
            NameDesBean oilType = new NameDesBean();
            oilType.setName(order.getOilType());
            String desc = OilTypeStore.getInstance().getOilTypeName(order.getOilType());
            oilType.setDesc(desc);
            selectedOilType = oilType;
            oilTypeView.setText(desc);
            oilTypeChosen = true;
        } else {
            oilTypeChosen = false;
        }

        // An empty pay type clears the whole card section and leaves payWayChosen false, so the
        // button stays off until a pay way is picked. A non-empty one marks it chosen and builds
        // the card section from the order through setCardPayMode().
        if (JsonUtils.isEmpty(payType)) {
            selectedOilCardUnit = null;
            oilCardUnitView.setText("");
            oilCardUnitChosen = false;

            oilCardLayout.setVisibility(View.GONE);
            oilCard = null;
            oilCardView.setText("");

            payWayChosen = false;
            updateSubmitState();
        } else {
            payWayChosen = true;
            setCardPayMode("OILCARD".equals(payType));
        }

        // Setting the text fires the mileage watcher, which sets milesFilled and the clear button
        // to match the prefilled value.
        if(order.getOrderCarVO() != null) {
            milesEdit.setText(order.getOrderCarVO().getMile());
        }else{
            milesEdit.setText("");
        }


        NoScrollGridView imageGrid = (NoScrollGridView) rootView.findViewById(R.id.picgridview);
        // The context is cast to Activity here, so the panel has to be constructed with an
        // Activity context.
        imageSelector = ImageSelector.create((Activity) context,
                imageGrid,
                5,
                R.drawable.car_easy_apply_uploadpic_big,
                new ImageSelector.ImageSelectListener() {
                    @Override
                    public void onImagesChanged() {
                        // Pictures count as ready only when the selector's list holds more than
                        // one entry; a single entry leaves the flag false.
                        picturesReady = imageSelector.getImageList() != null
                                && imageSelector.getImageList().size() > 1;
                        updateSubmitState();
                    }
                });

        // The popup is anchored to the card label and receives the cards list object that
        // loadOilCards() later refills.
        setupCardPopup(oilCardView);
        oilCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCardPopup();
            }
        });

        // Address precedence is the order's start address, then the order's POI address, then the
        // task station's address. submit() compares the edited text with the first two to decide
        // whether coordinates can be sent.
        if (order != null && order.getStartAddress() != null) {
            oilAddressEdit.setText(order.getStartAddress());
        } else if (order != null && order.getPoiInfo() != null) {
            oilAddressEdit.setText(order.getPoiInfo().address);
        } else if (station != null) {
            oilAddressEdit.setText(station.getAddress());
        } else {
            oilAddressEdit.setText("");
        }
    }

    /**
     * Recomputes whether finish is clickable. The non-short-circuit & evaluates every flag but
     * gives the same result as &&. For a cash payment, fee, litres, mileage, pay way, more than
     * one image entry and oil type are enough. An oil card payment also needs a card unit and a
     * card.
     */
    private void updateSubmitState() {
        // paying by oil card also requires a card unit and a card
        if ("OILCARD".equals(payType)) {
            finishButton.setThisClickable(feeFilled
                    & numFilled
                    & milesFilled
                    & payWayChosen
                    & picturesReady
                    & oilTypeChosen
                    & oilCardUnitChosen
                    & cardChosen);
        } else {
            finishButton.setThisClickable(feeFilled
                    & numFilled
                    & milesFilled
                    & payWayChosen
                    & picturesReady
                    & oilTypeChosen);
        }
    }

    @Override
    public void onClick(View view) {
        // The card label has its own listener from initViews() and does not come through this
        // dispatch.
        int id = view.getId();
        if (id == R.id.finish_input_exe_bt) {

            submit();
        } else if (id == R.id.pay_way_tv) {
            showPayWayPicker();
        } else if (id == R.id.input_clear) {
            milesEdit.setText("");
        } else if (id == R.id.oil_card_unit_tv) {
            // The card unit picker opens only when the order has a car object, whose car id is
            // passed on to loadOilCards() when a unit is selected.
            if (order.getOrderCarVO() != null) {
                showOilCardUnitPicker(order.getOrderCarVO().getCarId());
            }
        } else if (id == R.id.close_image) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (id == R.id.oil_type_tv) {
            showOilTypePicker();
        } else if (id == R.id.time_tv) {
            showTimePicker();
        } else if (view.getId() == R.id.show_company_tv) {
            // show companies
            showCompanyPicker();
        } else if (view.getId() == R.id.station_tv_click) {
            // show stations
            showStationPicker();
        }
    }

    private void showPayWayPicker() {
        // The wheel is built once. Later shows reuse it, together with the item list, label
        // formatter and listener set here.
        if (payWayWheel == null) {
            payWayWheel = new SingleItemSelectWheelView<>(context);
            payWayWheel.setTitle(context.getString(R.string.refueling_pay_way));
            payWayWheel.setItems(payWays);
            payWayWheel.setSelectedIndex(payWayIndex);

            payWayWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<PayWayBean>() {
                @Override
                public String format(PayWayBean payWayBean) {
                    return payWayBean.getName();
                }
            });

            payWayWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<PayWayBean>() {
                @Override
                public void onSelect(PayWayBean payWayBean) {
                    if (payWayBean == null)
                        return;

                    // Picking the pay way that is already selected returns early, so the card
                    // section is not reset. Otherwise, both branches keep the value returned by
                    // the wheel's init() as payWayIndex, then mark the pay way chosen. They set
                    // payType before setOilCardUnitPayMode(), so the updateSubmitState() call
                    // inside it sees the new pay type.
                    if (selectedPayWay != null) {
                        // same pay way chosen again
                        if (selectedPayWay.getPayType().equals(payWayBean.getPayType())) {
                            return;
                        } else {
                            payWayIndex = payWayWheel.init();
                            payWayChosen = true;
                            payWayView.setText(payWayBean.getName());
                            selectedPayWay = payWayBean;
                            payType = selectedPayWay.getPayType();

                            // if not card, hide oilCard layout

                            setOilCardUnitPayMode(payWayBean.getPayType().equals("OILCARD"));
                        }
                    } else {
                        payWayIndex = payWayWheel.init();
                        payWayChosen = true;
                        payWayView.setText(payWayBean.getName());
                        selectedPayWay = payWayBean;
                        payType = selectedPayWay.getPayType();

                        // if not card, hide card layout
                        setOilCardUnitPayMode(payWayBean.getPayType().equals("OILCARD"));
                    }
                }
            });

            payWayWheel.setAnimationMode(1);
        }
        payWayWheel.show();
    }

    /**
     * 根据是否为卡支付方式显隐卡信息选择区域
     *
     * @param cardMode true 表示卡支付方式
     */
    private void setCardPayMode(boolean cardMode) {
        if (cardMode) {
            oilCardLayout.setVisibility(View.VISIBLE);
            // The card unit comes from the order's possessing organ when the order has one.
            // Otherwise it stays unset, and oilCardUnitChosen stays false until the user or
            // loadOilCardUnits() fills it.
            if (JsonUtils.isEmpty(order.getPossessOrganId())) {
                oilCardUnitChosen = false;
            } else {
                OilCardUnitBean unitBean = new OilCardUnitBean();
                unitBean.setOrganId(order.getPossessOrganId());
                unitBean.setOrganName(order.getPossessOrganName());
                selectedOilCardUnit = unitBean;
                oilCardUnitView.setText(selectedOilCardUnit.getOrganName());
                oilCardUnitChosen = true;
            }

            // A card number on the order takes precedence. Without one, the first entry of cards
            // is used only if it is bound to the car. During initViews() cards is still empty, so
            // on that call a card can only come from the order.
            oilCard = new CardBean();
            if (TextUtils.isEmpty(order.getOilCardNo())) {
                if (!cards.isEmpty()) {
                    CardBean cardBean = cards.get(0);
                    if ("YES".equals(cardBean.getHasBindCar())) {
                        oilCard = (CardBean) cards.get(0);
                        oilCardView.setText(oilCard.getCardNo());
                        cardChosen = true;
                    } else {
                        oilCard = null;
                        oilCardView.setText("");
                        cardChosen = false;
                    }
                } else {
                    oilCard = null;
                    oilCardView.setText("");
                    cardChosen = false;
                }
            } else {
                oilCard.setOilCardId(order.getOilCardId());
                oilCard.setCardNo(order.getOilCardNo());
                oilCardView.setText(order.getOilCardNo());
                cardChosen = true;
            }
        } else {
            // Any other pay type hides the section and clears unit, card and both of their flags.
            oilCardLayout.setVisibility(View.GONE);
            selectedOilCardUnit = null;
            oilCardUnitView.setText("");
            oilCard = null;
            oilCardView.setText("");
            cardChosen = false;
            oilCardUnitChosen =false;
        }

        updateSubmitState();
    }

    /**
     * Called when the user picks a pay way. Oil card selects the first loaded card unit and
     * requests its cards; if no units are loaded yet, the section is shown but left empty. Other
     * pay types clear unit and card but leave oilCardUnitChosen, which updateSubmitState() reads
     * only while payType is OILCARD.
     */
    private void setOilCardUnitPayMode(boolean oilCardUnitMode) {
        if (oilCardUnitMode) {
            oilCardLayout.setVisibility(View.VISIBLE);

            if (!oilCardUnits.isEmpty()) {
                selectedOilCardUnit = oilCardUnits.get(0);
                oilCardUnitView.setText(selectedOilCardUnit.getOrganName());
                oilCardUnitChosen = true;

                // Cards are requested only when the order supplied a car id.
                if (carId != null && selectedOilCardUnit != null) {
                    loadOilCards(carId, selectedOilCardUnit.getOrganId());
                }
            }
        } else {
            oilCardLayout.setVisibility(View.GONE);
            selectedOilCardUnit = null;
            oilCardUnitView.setText("");
            oilCard = null;
            oilCardView.setText("");
            cardChosen = false;
        }

        updateSubmitState();
    }

    private void showOilCardUnitPicker(final String carId) {
        if (oilCardUnits == null || oilCardUnits.size() <= 0) {
            CommonUtils.showToast(context, R.string.no_data);

            return;
        }

        // The wheel is recreated on every show, so it always reflects the current oilCardUnits
        // list and oilCardUnitIndex.
        oilCardUnitWheel = new SingleItemSelectWheelView<>(context);
        oilCardUnitWheel.setTitle(context.getString(R.string.refueling_card_unit));
        oilCardUnitWheel.setItems(oilCardUnits);
        oilCardUnitWheel.setSelectedIndex(oilCardUnitIndex);
        oilCardUnitWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>() {
            @Override
            public String format(OilCardUnitBean item) {
                return item.getOrganName();
            }
        });

        oilCardUnitWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>() {
            @Override
            public void onSelect(OilCardUnitBean bean) {
                // The unit is marked chosen at once and its cards are requested. The card label
                // keeps its value until that response arrives, when loadOilCards() may replace it.
                oilCardUnitChosen = true;
                oilCardUnitIndex = oilCardUnitWheel.init();
                selectedOilCardUnit = bean;
                oilCardUnitView.setText(selectedOilCardUnit.getOrganName());
                updateSubmitState();
                loadOilCards(carId, selectedOilCardUnit.getOrganId());
            }
        });

        oilCardUnitWheel.setAnimationMode(1);
        oilCardUnitWheel.show();
    }

    /**
     * Checks, in order: fee, fee against receivable amount, oil type, litres, mileage, pay type, a
     * card for oil card payment, then upload state. It stops at the first failure with a toast,
     * then builds the form and posts it. While runTaskId is null it returns without any message.
     */
    private void submit() {
        if (runTaskId == null)
            return;

        String gasolineFee = gasolineFeeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(gasolineFee)) {
            CommonUtils.showToastMessage(context, context.getString(R.string.car_easy_refueling_apply_input_money));
            return;
        }
        // When a receivable amount is given, the actual fee may not exceed it. A fee of 210
        // against 200 is rejected; 200 against 200 passes.
        String feeStr = supposedFeeEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(feeStr)) {
            if (parseAmount(gasolineFee) > parseAmount(feeStr)) {
                CommonUtils.showToastMessage(context, context.getString(R.string.car_easy_refueling_apply_input_money_2));
                return;
            }
        }

        String oilTypeStr = oilTypeView.getText().toString().trim();
        if (TextUtils.isEmpty(oilTypeStr)) {
            CommonUtils.showToastMessage(context, context.getString(R.string.oil_no_oils));
            return;
        }

        String oilAmount = gasolineNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oilAmount)) {
            CommonUtils.showToastMessage(context, context.getString(R.string.edit_oil_amount_oils));
            return;
        }
        String milesStr = milesEdit.getText().toString().trim();

            if (TextUtils.isEmpty(milesStr)) {
                CommonUtils.showToastMessage(context, context.getString(R.string.edit_oil_stopwatch));
                return;
            }


        if (TextUtils.isEmpty(payType)) {
            CommonUtils.showToastMessage(context, context.getString(R.string.car_easy_refueling_execute_actual_pay_way_select));
            return;
        }

        if ("OILCARD".equals(payType)) {
            if (oilCard == null) {
                CommonUtils.showToastMessage(context, context.getString(R.string.car_easy_refueling_choose_card));
                return;
            }
        }

        // Submission waits until no image is still uploading, so only finished upload paths are
        // sent.
        if (imageSelector.isUploading()) {
            CommonUtils.showToastMessage(context, context.getString(R.string.upload_not_finished));
            return;
        }

        // Uploaded paths are joined with commas and no trailing separator. For example, three
        // images give a,b,c; none gives an empty string.
        ArrayList<SingleImage> pics = imageSelector.getUploadedImages();
        StringBuilder picString = new StringBuilder();
        for (int i = 0; i < pics.size(); i++) {
            picString.append(pics.get(i).getUploadedPath());
            if (i < pics.size() - 1)
                picString.append(",");
        }
        String fileJson = picString.toString();

        Map<String, String> param = new HashMap<>();
        param.put("isNeedInterceptUrl", "YES");
        param.put("addUserId", userId);
        param.put("addRealName", userRealName);
        param.put("orderId", station.getOilId());
        param.put("runTaskId", runTaskId);

        // Coordinates are sent only when the address field still holds the exact address they
        // belong to: the POI address when the order has POI info, otherwise the start address. An
        // edited non-empty address is sent as text only, and an empty one is not sent.
        String stationAddress = oilAddressEdit.getText().toString().trim();
        if (order != null) {
            if (order.getPoiInfo() != null) {
                if (stationAddress.equals(order.getPoiInfo().address)) {
                    param.put("oilStationAddress", order.getPoiInfo().address + "");
                    param.put("stationLongitude", order.getPoiInfo().location.longitude + "");
                    param.put("stationLatitude", order.getPoiInfo().location.latitude + "");
                } else if (!JsonUtils.isEmpty(stationAddress)) {
                    param.put("oilStationAddress", stationAddress);
                }
            } else {
                if (stationAddress.equals(order.getStartAddress())) {
                    param.put("oilStationAddress", order.getStartAddress() + "");
                    param.put("stationLongitude", order.getStartLongitude());
                    param.put("stationLatitude", order.getStartLatitude());
                } else if (!JsonUtils.isEmpty(stationAddress)) {
                    param.put("oilStationAddress", stationAddress);
                }
            }
        } else {
            if (!JsonUtils.isEmpty(stationAddress)) {
                param.put("oilStationAddress", stationAddress);
            }
        }

        // The receivable amount and discount rate are sent as displayed, so either may be empty.
        // The actual fee is sent as oilAmount and the litres as oilVolume.
        param.put("amountReceivable", supposedFeeEdit.getText().toString().trim());
        param.put("discountRate", discountView.getText().toString().trim() + "");
        param.put("oilAmount", gasolineFee);
        // The oil type code, not the display text, is sent. The oil type label is only filled
        // together with selectedOilType.
        param.put("oilType", selectedOilType.getName());
        param.put("oilVolume", oilAmount);
        param.put("mile", milesStr);
        param.put("fileJson", fileJson);
        param.put("payType", payType);
        param.put("oilTime", oilTime);
        param.put("assistFlag", assistMode ? "YES" : "NO");
        param.put("version", "YES");


        // The card unit and card fields are added only for oil card payment, and each only when it
        // has been set.
        if ("OILCARD".equals(payType)) {
            if (selectedOilCardUnit != null) {
                param.put("possessOrganId", selectedOilCardUnit.getOrganId());
                param.put("possessOrganName", selectedOilCardUnit.getOrganName());
            }

            if (oilCard != null) {
                param.put("oilCardId", oilCard.getOilCardId());
                param.put("oilCardNo", oilCard.getCardNo());
            }
        }
        if (selectedCompany != null) {
            param.put("companyKey", selectedCompany.getName());
            param.put("companyName", selectedCompany.getDesc());
        }

        // This local station is the lookup result, not the task station field. A typed name that
        // matches a loaded station sends that station's id and name; otherwise only the typed name
        // is sent.
        stationName = stationEdit.getText().toString().trim();
        StationBean station = StationFinder.findStation(stationName, stations);
        if (station != null) {
            selectedStation = station;
            param.put("oilStationId", station.getOilOrganId());
            param.put("oilStationName", station.getOilOrganName());
        } else {
            param.put("oilStationName", stationName);
        }
        param.put("oilPrice", oilPriceEdit.getText().toString().trim());

        HttpRequestTask requestTask = new HttpRequestTask(context, null);
        requestTask.setMode(0);
        requestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // result and message are read with toString(), so a response lacking either ends
                // in the catch: a data exception toast, and no listener call.
                try {
                    String operateResult = result.get("result").toString();
                    String message = result.get("message").toString();
                    CommonUtils.showToastMessage(context, message);

                    // On success outside assist mode, the listener is told and a FinishedOilEvent
                    // is posted. In assist mode the confirm dialog decides. Any other result calls
                    // onFailed().
                    if ("success".equals(operateResult)) {
                        if (!assistMode) {
                            if (listener != null) {
                                listener.onFinished();
                            }
                            EventBus.getDefault().post(new FinishedOilEvent());
                        } else {
                            showAssistDialog();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }

                } catch (Exception e) {
                    Log.e("FinishInputUI", "postFormComplete: ", e);
                    CommonUtils.showToastMessage(context, context.getString(R.string.data_exception));
                }
            }
        });

        requestTask.execute(ApiUrls.oilCheckFinishOrderUrl, param);
    }

    /**
     * Optional; every use of listener is guarded by a null check.
     */
    public void setFinishListener(FinishListener listener) {
        this.listener = listener;
    }

    /**
     * Requests the cards a car holds under one card unit. deploySign comes from the current organ
     * or user id when a deploy mode is set; otherwise CommonUtils fills it in.
     */
    private void loadOilCards(String carId, String belongOrganId) {
        Map<String, String> param = new HashMap<>();
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                param.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                param.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(param, "deploySign");
        }
        param.put("organId", organId);
        param.put("belongOrganId", belongOrganId);
        param.put("carId", carId);
        param.put("isNeedInterceptUrl", "YES");
        HttpRequestTask requestTask = new HttpRequestTask(context, null);
        requestTask.setMode(0);
        requestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    String operateResult = result.get("result").toString();
                    if ("success".equals(operateResult)) {
                        Map<String, Object> data = JsonUtils.toMap(result.get("model").toString());
                        TypeToken<List<CardBean>> typeToken = new TypeToken<List<CardBean>>() {
                        };
                        List<CardBean> cardsVO = JsonUtils.fromJson(data.get("oilCardList").toString(), typeToken);
                        // The list is cleared before adding, so a response with no cards empties
                        // the popup's choices. The popup selection is reset to -1 on every
                        // success.
                        cards.clear();
                        if (cardsVO != null && !cardsVO.isEmpty()) {
                            cards.addAll(cardsVO);
                        }
                        if (cardPopup != null) {
                            cardPopup.selectPosition(-1);
                        }
                        // The first response only clears firstLoad and keeps the card prefilled
                        // from the order. Later responses select the first card if it is bound to
                        // the car, and clear the card otherwise.
                        if (firstLoad) {
                            firstLoad = false;
                        } else {
                            if (cards != null && !cards.isEmpty()) {
                                CardBean cardBean = cards.get(0);
                                if ("YES".equals(cardBean.getHasBindCar())) {
                                    oilCard = cards.get(0);
                                    oilCardView.setText(oilCard.getCardNo());
                                    cardChosen = true;
                                } else {
                                    oilCardView.setText("");
                                    oilCard = null;
                                    cardChosen = false;
                                }
                            } else {
                                oilCardView.setText("");
                                oilCard = null;
                                cardChosen = false;
                            }
                        }
                        // updateSubmitState() runs on every successful response, including the
                        // first, so a refilled list is reflected in the button at once.
                        updateSubmitState();
                    } else {
                        String message = result.get("message").toString();
                        CommonUtils.showToastMessage(context, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToastMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        requestTask.execute(ApiUrls.oilOrderFindCardInfoByCarIdUrl, param);
    }

    /**
     * Requests the card units available for the car. attach() calls it once, after the run-task
     * request finishes with either result.
     */
    private void loadOilCardUnits() {
        Map<String, String> param = new HashMap<>();
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                param.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                param.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(param, "deploySign");
        }
        param.put("carId", carId);
        param.put("organId", organId);
        param.put("isNeedInterceptUrl", "YES");

        HttpRequestTask requestTask = new HttpRequestTask(context, null);
        requestTask.setMode(0);
        requestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {

                try {
                    String operateResult = result.get("result").toString();
                    if ("success".equals(operateResult)) {
                        Map<String, Object> data = JsonUtils.toMap(result.get("model").toString());
                        TypeToken<List<OilCardUnitBean>> typeToken = new TypeToken<List<OilCardUnitBean>>() {
                        };
                        List<OilCardUnitBean> oilCardUnitsVO = JsonUtils.fromJson((String) data.get("oilCardList"), typeToken);

                        // An empty or absent list returns before anything changes. Earlier units
                        // are kept and firstLoad is left as it was.
                        if (oilCardUnitsVO == null || oilCardUnitsVO.isEmpty()) {
                            return;
                        }

                        oilCardUnits.clear();
                        oilCardUnits.addAll(oilCardUnitsVO);

                        // For oil card payment, the first unit is used only if none came from the
                        // order, then cards are loaded for the selected unit. For other pay types,
                        // firstLoad is cleared, so the first card load after switching to oil card
                        // picks a card.
                        if ("OILCARD".equals(payType)) {
                            if (selectedOilCardUnit == null) {
                                selectedOilCardUnit = oilCardUnits.get(0);
                                oilCardUnitView.setText(selectedOilCardUnit.getOrganName());
                                oilCardUnitChosen = true;
                                updateSubmitState();
                            }

                            if (selectedOilCardUnit != null) {
                                loadOilCards(carId, selectedOilCardUnit.getOrganId());
                            }
                        } else {
                            firstLoad = false;
                        }
                    } else {
                        String message = result.get("message").toString();
                        CommonUtils.showToastMessage(context, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToastMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        requestTask.execute(ApiUrls.oilOrderFindCardInfoProssUrl, param);
    }

    private void showOilTypePicker() {
        if (oilTypes == null || oilTypes.size() <= 0) {
            CommonUtils.showToast(context, R.string.no_data);

            return;
        }

        // Built once with the list present at the first show; the desc of each oil type is shown
        // and the whole item is kept as selectedOilType.
        if (oilTypeWheel == null) {
            oilTypeWheel = new SingleItemSelectWheelView<>(context);
            oilTypeWheel.setTitle(context.getString(R.string.oil_style_oils));
            oilTypeWheel.setItems(oilTypes);
            oilTypeWheel.setSelectedIndex(oilTypeIndex);

            oilTypeWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                @Override
                public String format(NameDesBean item) {
                    return item.getDesc();
                }
            });

            oilTypeWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                @Override
                public void onSelect(NameDesBean item) {
                    selectedOilType = item;
                    oilTypeView.setText(selectedOilType.getDesc());
                    oilTypeChosen = true;
                    oilTypeIndex = oilTypeWheel.init();
                    updateSubmitState();
                }
            });
            oilTypeWheel.setAnimationMode(1);
        }
        oilTypeWheel.show();
    }

    private void showTimePicker() {
        TimePickerDialog pickerDialog = new TimePickerDialog(context, context.getString(R.string.oil_time));
        // Until something has been picked, the picker opens at the current hour and minute. After
        // that it reopens on the last picked index, date and time, whose hour and minute are
        // stored as strings and parsed back here.
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            pickerDialog.setCurrentTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        } else {
            pickerDialog.setSelectedTime(pickedIndex, pickedYear, pickedMonth, pickedDay, Integer.parseInt(pickedHour), Integer.parseInt(pickedMinute));
        }
        pickerDialog.setPosition(1);
        pickerDialog.show();
        // The callback is attached after show() and stores every picked part so the next show can
        // restore them.
        pickerDialog.setCallback(new TimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int selectedIndex, int year, int monthOfYear, int dayOfMonth, String hourOfDay, String minute) {
                pickedIndex = selectedIndex;
                pickedYear = year;
                pickedMonth = monthOfYear;
                pickedDay = dayOfMonth;
                pickedHour = hourOfDay;
                pickedMinute = minute;

                // The picked parts are joined as text, then parsed and reformatted with the same
                // pattern, so the label and the submitted oilTime have one shape.
                String time = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute;
                oilTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time, "yyyy-MM-dd HH:mm"));
                timeView.setText(oilTime);
            }
        });
    }

    private void setupCardPopup(View anchor) {
        cardPopup = new CardPickerViewModel(context, anchor, cards);
        // A null selection is ignored. A picked card replaces any card set from the order or
        // chosen automatically, and marks the card as chosen.
        cardPopup.setCardSelectListener(new CardPickerViewModel.CardSelectListener() {
            @Override
            public void onCardSelected(CardBean bean) {
                if (bean != null) {
                    cardChosen = true;
                    oilCard = bean;
                    oilCardView.setText(oilCard.getCardNo());
                    updateSubmitState();
                }
            }
        });
    }

    private void showCardPopup() {
        // With no cards loaded yet, or after a response with none, only a no-data toast is shown.
        if (cards == null || cards.isEmpty()) {
            CommonUtils.showToast(context, R.string.no_data);
            return;
        }
        cardPopup.showPopup();
    }

    private void showCompanyPicker() {
        if (companies == null || companies.size() <= 0) {
            CommonUtils.showToast(context, R.string.no_data);

            return;
        }

        // Built once, with the companies list and index present at the first show.
        if (companyWheel == null) {
            companyWheel = new SingleItemSelectWheelView<>(context);
            companyWheel.setTitle(context.getString(R.string.oil_company));
            companyWheel.setItems(companies);
            companyWheel.setSelectedIndex(companyIndex);

            companyWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                @Override
                public String format(NameDesBean item) {
                    return item.getDesc();
                }
            });

            companyWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                @Override
                public void onSelect(NameDesBean item) {
                    // Changing company resets the station index, clears the chosen station and its
                    // text, and reloads stations for the new company key. The old stations list
                    // stays in place until that response replaces it.
                    companyIndex = companyWheel.init();
                    stationIndex = 0;
                    selectedCompany = item;
                    companyView.setText(selectedCompany.getDesc());
                    selectedStation = null;
                    stationEdit.setText("");

                    loadStations(false);
                }
            });
            companyWheel.setAnimationMode(1);
        }
        companyWheel.show();
    }

    private void showStationPicker() {
        // Stations are listed only after a company is chosen and its station list has arrived with
        // at least one entry.
        if (selectedCompany == null) {
            CommonUtils.showToastMessage(context, context.getString(R.string.car_easy_refueling_apply_company_first));

            return;
        }

        if (stations == null || stations.size() <= 0) {
            CommonUtils.showToast(context, R.string.no_data);

            return;
        }

        stationWheel = new SingleItemSelectWheelView<>(context);
        stationWheel.setTitle(context.getString(R.string.car_easy_refueling_apply_station));
        stationWheel.setItems(stations);
        stationWheel.setSelectedIndex(stationIndex);

        stationWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<StationBean>() {
            @Override
            public String format(StationBean item) {
                return item.getOilOrganName();
            }
        });

        stationWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<StationBean>() {
            @Override
            public void onSelect(StationBean item) {
                // The station name goes into the editable text, which submit() later matches
                // against stations by name; hand edits to it override this selection.
                selectedStation = item;
                stationEdit.setText(selectedStation.getOilOrganName());
                stationIndex = stationWheel.init();
            }
        });

        stationWheel.setAnimationMode(1);
        stationWheel.show();

    }

    /**
     * complete is true only from fillOrderData() and selects request mode 2 instead of 0. A
     * failure response keeps the previous list and shows its message. An exception while reading
     * the response sets stations to null, so the station picker then reports no data.
     */
    private void loadStations(boolean complete) {
        Map<String, String> param = new HashMap<>();
        param.put("companyKey", selectedCompany.getName());
        param.put("organId", organId);
        param.put("isNeedInterceptUrl", "YES");

        HttpRequestTask requestTask = new HttpRequestTask(context, null);
        if (complete) {
            requestTask.setMode(2);
        } else {
            requestTask.setMode(0);
        }
        requestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    String operateResult = result.get("result").toString();
                    if ("success".equals(operateResult)) {
                        String stationListJSON = JsonUtils.toMap(result.get("model").toString()).get("oilStationList").toString();
                        TypeToken<List<StationBean>> typeToken = new TypeToken<List<StationBean>>() {
                        };
                        stations = JsonUtils.fromJson(stationListJSON, typeToken);
                    } else {
                        String message = result.get("message").toString();
                        CommonUtils.showToastMessage(context, message);
                    }
                } catch (Exception e) {
                    stations = null;
                }
            }
        });
        requestTask.execute(ApiUrls.oilOrderFindOilStationInfoUrl, param);
    }

    /**
     * Prefills company and station from the order. A company key triggers a station load, giving
     * the station picker and submit()'s name lookup a list. The station text is set from the order
     * in both branches; only a station id also creates selectedStation, with that id stored as its
     * organ id.
     */
    private void fillOrderData() {
        if (order == null)
            return;

        if (!TextUtils.isEmpty(order.getCompanyKey())) {
            selectedCompany = new NameDesBean();
            String desc = ExtraDescStore.getInstance().getDesc(order.getCompanyKey());
            selectedCompany.setDesc(desc);
            selectedCompany.setName(order.getCompanyKey());
            companyView.setText(desc);
            loadStations(true);
        }

        if (!TextUtils.isEmpty(order.getOilStationId())) {
            selectedStation = new StationBean();
            selectedStation.setOilOrganName(order.getOilStationName());
            selectedStation.setOrganId(order.getOilStationId());
            selectedStation.setOilOrganAddress(order.getOilStationAddress());
            stationName = order.getOilStationName();
            stationEdit.setText(stationName);
        } else {
            stationName = order.getOilStationName();
            stationEdit.setText(stationName);
        }
    }

    /**
     * Shown only after a successful submit in assist mode. A successful confirm result, or a
     * cancel, calls onFinished(); an unsuccessful result calls nothing. No FinishedOilEvent is
     * posted on this path.
     */
    private void showAssistDialog() {
        if (station == null) return;
        CommonConfirmDialog dialog = new CommonConfirmDialog(context, station.getOilId(), R.string.refueling_back_to_the_field_assist_message);
        dialog.setListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onResult(String id, boolean success) {
                if (success) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns 0 for text that is not a number, such as an empty string or a lone dot, so callers
     * treat it as a zero amount.
     */
    private static double parseAmount(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Recomputes the discount rate with the receivable amount as divisor, blanking it when that
     * amount is empty or zero. It then debounces checkTask: each change removes the pending run
     * and schedules a new one a second later, so only the last edit in a burst recalculates.
     */
    private TextWatcher supposedFeeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null && !TextUtils.isEmpty(editable.toString()) && parseAmount(editable.toString()) != 0) {
                if (!TextUtils.isEmpty(gasolineFeeEdit.getText().toString().trim())) {
                    double zhekou = parseAmount(gasolineFeeEdit.getText().toString().trim());
                    discountView.setText(decimalFormat.format((zhekou / parseAmount(editable.toString())) * 100) + "");
                }else {
                    discountView.setText("");
                }
            } else {
                discountView.setText("");
            }

            if (supposedFeeEdit != null) {
                supposedFeeEdit.removeCallbacks(checkTask);
                supposedFeeEdit.postDelayed(checkTask, 1 * 1000);
            }
        }
    };

    /**
     * numFilled is updated at once, but updateSubmitState() runs only in recalcPriceTask, one
     * second after the last edit. The button therefore reacts to a litre change with that delay.
     */
    private TextWatcher gasolineNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            numFilled = !TextUtils.isEmpty(editable.toString());
            if (gasolineNumEdit != null) {
                gasolineNumEdit.removeCallbacks(recalcPriceTask);
                gasolineNumEdit.postDelayed(recalcPriceTask, 1 * 1000);
            }
        }
    };

    /**
     * A price edit schedules a litre recalculation one second after the last change.
     * recalcOilPrice() detaches this watcher while writing the price, so its own output schedules
     * nothing.
     */
    private TextWatcher oilPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (oilPriceEdit != null) {
                oilPriceEdit.removeCallbacks(recalcNumTask);
                oilPriceEdit.postDelayed(recalcNumTask, 1 * 1000);
            }
        }
    };

    private Runnable recalcNumTask = new Runnable() {
        @Override
        public void run() {
            recalcGasolineNum();
        }
    };

    /**
     * Runs one second after the last litre edit; besides deriving the price, it is where the litre
     * change reaches the finish button.
     */
    private Runnable recalcPriceTask = new Runnable() {
        @Override
        public void run() {
            recalcOilPrice();
            updateSubmitState();
        }
    };

    /**
     * After the receivable amount changes, litres are derived from the price only when litres are
     * empty and a price exists. In every other case the price is derived from the litres.
     */
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (supposedFeeEdit == null || gasolineNumEdit == null || oilPriceEdit == null) {
                return;
            }
            String gasolineNum = gasolineNumEdit.getText().toString().trim();
            String oilPrice = oilPriceEdit.getText().toString().trim();

            if (TextUtils.isEmpty(gasolineNum) && !TextUtils.isEmpty(oilPrice)) {
                recalcGasolineNum();
            } else {
                recalcOilPrice();
            }
        }
    };

    /**
     * Price is receivable amount divided by litres, rounded half up to two decimals. For example,
     * 200 and 25 give 8.00, and 200 and 30 give 6.67. An empty amount leaves the price untouched,
     * and empty or zero litres blank it. The watcher is reattached on every return path, so later
     * user edits are still seen.
     */
    private void recalcOilPrice() {
        if (supposedFeeEdit == null || gasolineNumEdit == null || oilPriceEdit == null) return;
        oilPriceEdit.removeTextChangedListener(oilPriceWatcher);
        String amount = supposedFeeEdit.getText().toString().trim();
        String number = gasolineNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            oilPriceEdit.addTextChangedListener(oilPriceWatcher);
            return;
        }
        if (TextUtils.isEmpty(number)) {
            oilPriceEdit.setText("");
            oilPriceEdit.addTextChangedListener(oilPriceWatcher);
            return;
        }

        BigDecimal numberDecimal = new BigDecimal(number);
        if (numberDecimal.compareTo(BigDecimal.ZERO) == 0) {
            oilPriceEdit.setText("");
            oilPriceEdit.addTextChangedListener(oilPriceWatcher);
            return;
        }

        BigDecimal amountDecimal = BigDecimal.valueOf(parseAmount(amount));
        BigDecimal price = amountDecimal.divide(numberDecimal, 2, BigDecimal.ROUND_HALF_UP);
        oilPriceEdit.setText(price.toString());
        oilPriceEdit.addTextChangedListener(oilPriceWatcher);
    }

    /**
     * Litres are receivable amount divided by price, rounded half up to two decimals; 200 at 7.5
     * gives 26.67. The litre watcher is detached while writing, so numFilled and
     * updateSubmitState() are handled here after a computed value. The blanking paths leave
     * numFilled as it was.
     */
    private void recalcGasolineNum() {
        if (supposedFeeEdit == null || gasolineNumEdit == null || oilPriceEdit == null) return;
        String amount = supposedFeeEdit.getText().toString().trim();
        String price = oilPriceEdit.getText().toString().trim();
        gasolineNumEdit.removeTextChangedListener(gasolineNumWatcher);

        if (TextUtils.isEmpty(amount)) {
            gasolineNumEdit.addTextChangedListener(gasolineNumWatcher);
            return;
        }

        if (TextUtils.isEmpty(price)) {
            gasolineNumEdit.setText("");
            gasolineNumEdit.addTextChangedListener(gasolineNumWatcher);
            return;
        }

        BigDecimal priceDecimal = new BigDecimal(price);
        if (priceDecimal.compareTo(BigDecimal.ZERO) == 0) {
            gasolineNumEdit.setText("");
            gasolineNumEdit.addTextChangedListener(gasolineNumWatcher);
            return;
        }

        BigDecimal amountDecimal = BigDecimal.valueOf(parseAmount(amount));
        BigDecimal number = amountDecimal.divide(priceDecimal, 2, BigDecimal.ROUND_HALF_UP);
        gasolineNumEdit.setText(number.toString());
        numFilled = !TextUtils.isEmpty(gasolineNumEdit.getText().toString().trim());
        updateSubmitState();

        gasolineNumEdit.addTextChangedListener(gasolineNumWatcher);

    }

    /**
     * onFinished() follows a successful submit, in assist mode only once the confirm dialog
     * succeeds or is cancelled. onFailed() follows a response whose result is not success.
     */
    public interface FinishListener {
        public void onFinished();

        public void onFailed();
    }
}
