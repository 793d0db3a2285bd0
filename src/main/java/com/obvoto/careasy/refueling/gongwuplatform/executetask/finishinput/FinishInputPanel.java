/*
 * Collects and submits the completion record for a refueling task: paid and receivable amounts,
 * discount, volume, unit price, mileage, pay way, oil card unit and card, oil type, company,
 * station, address, time and photos. bindView inflates the layout into the parent and reads the
 * user ids. It then wires the views, pre-fills them from the order, and asks for a run task id;
 * oil card units load next, and they in turn load the cards. Per-field boolean flags feed
 * updateSubmitState, which enables the submit button, and the card fields count only when the pay
 * type is "OILCARD". Debounced watchers link amount, volume and price so that the third is derived
 * from the other two. submit checks the input, builds a form map and posts it, then notifies the
 * listener and the event bus or shows the assist dialog.
 */
package com.obvoto.careasy.refueling.gongwuplatform.executetask.finishinput;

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
 * 完成信息录入UI
 */

public class FinishInputPanel<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener {

    /**
     * Parent passed to bindView; the layout is inflated directly into it.
     */
    private T container;
    /**
     * Because inflate is called with attachToRoot true, Android returns the root itself, so this
     * is the container and every findViewById searches inside it.
     */
    private View rootView;

    /**
     * 输入应付金额
     */
    private EditText supposedFeeEdt;
    /**
     * 实际支付金额编辑框
     */
    private EditText gasolineFeeEdt;
    /**
     * 折扣率
     */
    private TextView discountTv;
    /**
     * 支付方式
     */
    private TextView payWayTv;
    /**
     * 加油时间
     */
    private TextView timeTv;
    /**
     * 加油量
     */
    private EditText gasolineNumEdt;

    /**
     * Mileage input, limited by the shared decimal filter helper with arguments 7 and 2; its
     * watcher drives milesFilled and the clear button.
     */
    private ContainsEmojiEditText milesEdt;
    /**
     * 清空里程
     */
    private ImageButton clearButton;

    /**
     * 关闭Image
     */
    private ImageView closeImage;
    /**
     * 加油地址
     */
    private ContainsEmojiEditText oilAddressEdt;

    private TextView oilCardUnitTv;
    private AlwaysMarqueeTextView companyTv;
    /**
     * Opens the station wheel, while stationEdt stays free text, so the user can type a station
     * that is not in the loaded list.
     */
    private ImageView stationPickImage;
    private TextView cardNoTv;
    private TextView oilTypeTv;

    /**
     * Unit price field; computePrice writes it from amount and volume, and edits to it make
     * computeVolume derive the volume instead.
     */
    private ContainsEmojiEditText oilPriceEdt;

    /**
     * Its clickable state is only ever changed by updateSubmitState and the initial false in
     * initViews; submit still runs its own checks.
     */
    private BigButton submitButton;
    /**
     * 上传图片
     */
    private ImageSelector imageSelector;
    private LinearLayout cardLayout;
    /**
     * Card unit and card row, shown only while the pay type is "OILCARD".
     */
    private LinearLayout oilCardLayout;
    /**
     * 输入油站名称编辑框
     */
    private ContainsEmojiEditText stationEdt;

    /**
     * Optional; every call on it is guarded by a null check.
     */
    private FinishListener listener;

    /**
     * The pay way, oil type and company wheels are built once and reused, so they keep the item
     * list and start index from their first opening; the station and oil card unit wheels are
     * rebuilt on every open and see refreshed lists.
     */
    private SingleItemSelectWheelView<StationBean> stationWheel;
    private SingleItemSelectWheelView<NameDesBean> companyWheel;
    private SingleItemSelectWheelView<NameDesBean> oilTypeWheel;
    private SingleItemSelectWheelView<OilCardUnitBean> oilCardUnitWheel;
    private SingleItemSelectWheelView<PayWayBean> payWayWheel;
    /**
     * Built in initViews over the same cards list object that loadOilCards clears and refills in
     * place, which is why that list is never reassigned.
     */
    private CardPickerViewModel cardViewModel;

    /**
     * Set by the station wheel or fillFromOrder; submit overwrites it when the typed station name
     * matches a loaded station.
     */
    private StationBean selectedStation;
    /**
     * Wheel positions remembered from each wheel's init() on selection, so a reopened or rebuilt
     * picker starts at the last choice.
     */
    private int stationIndex;
    private int companyIndex;
    private int oilTypeIndex;
    private int oilCardUnitIndex;
    private int payWayIndex;

    /**
     * Pay type code, one of the codes in payWays; taken from the order, replaced by the pay way
     * picker, and the deciding value for whether card fields are required and sent.
     */
    private String payType;

    private NameDesBean company;
    private NameDesBean oilType;
    private OilCardUnitBean oilCardUnit;
    private CardBean card;
    private PayWayBean payWay;

    /**
     * Task id from stationBean; used for the run task request, as the fallback order id on submit,
     * and for the assist dialog.
     */
    private String oilId;
    /**
     * Stays null when the order has no car data; card and unit requests then send a null car id,
     * and updateOilCardUnitSection skips loading cards.
     */
    private String carId;
    private String oilCardNo;

    /**
     * Read from the "user_info_car" preferences in bindView, with "" when a key is absent.
     */
    private String organId;
    private String userId;
    private String userRealName;

    /**
     * Null until loadStations succeeds; each response replaces the whole list, and a parse failure
     * sets it back to null.
     */
    private List<StationBean> stations;
    private List<CardBean> cards = new ArrayList<>();
    /**
     * Filled in initViews in a fixed order; TradeTypeHelper's code is used as an index into it, so
     * the order must match those codes.
     */
    private List<PayWayBean> payWays = new ArrayList<>();
    /**
     * Only replaced when the server returns a non-empty list, so an empty response keeps the
     * previous units.
     */
    private List<OilCardUnitBean> oilCardUnits = new ArrayList<>();
    /**
     * Read once at construction from RefuelingDataHolder; the company wheel uses this list.
     */
    private List<NameDesBean> companies;
    /**
     * Null when the holder has no back enum, in which case the oil type picker only shows a
     * no-data toast.
     */
    private List<NameDesBean> oilTypes;

    /**
     * The first card list load leaves the card chosen from the order alone; later loads replace it
     * with the first card bound to the car. loadOilCardUnits clears it for non-oil-card pay types
     * so a later switch auto-selects.
     */
    private boolean firstLoad = true;

    /**
     * All-zero year, month and day mean no time has been picked yet; showTimePicker uses that to
     * choose between the current time and the last pick.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private int hour = 0;
    /**
     * Captured when the panel is created, so the default time and the picker's initial hour and
     * minute come from that moment, not from when the picker opens.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Kept as text and parsed with Integer.parseInt when the picker reopens with the previous
     * selection.
     */
    private String hourText = "0";
    private String minuteText = "0";
    private Calendar pickedCalendar = Calendar.getInstance();
    /**
     * Display and submitted value in the "yyyy-MM-dd HH:mm" pattern; set to the creation time in
     * initViews and replaced by each pick.
     */
    private String oilTime;
    /**
     * Read by initViews for the button label and by submit for the success path, so setAssist has
     * to be called before bindView for the label to match.
     */
    private boolean assist = false;
    /**
     * Filled from the order in fillFromOrder and overwritten with the station field text at
     * submit.
     */
    private String stationName = "";

    /**
     * Needs to be an Activity, because initViews casts it for ImageSelector.create.
     */
    private Context context;

    /**
     * 是否填写了加油费
     */
    private boolean feeFilled = false;

    /**
     * 是否填写了加油量
     */
    private boolean volumeFilled = false;
    /**
     * 是否选择了支付类型
     */
    private boolean payTypeChosen = false;

    /**
     * 是否选择了加油卡归属单位
     */
    private boolean oilCardUnitChosen = false;
    /**
     * 是否选择了加油卡
     */
    private boolean cardChosen = false;
    /**
     * 是否上传了图片
     */
    private boolean photosUploaded = false;
    /**
     * 是否填写了里程
     */
    private boolean milesFilled = false;
    /**
     * 是否选择了油品类别
     */
    private boolean oilTypeChosen = false;
    /**
     * Supplies oilId, the default address and the coordinates sent when that address is left
     * unchanged.
     */
    private ExeTaskStationBean stationBean;
    /**
     * Source of the pre-filled pay type, card, unit, oil type, mileage, company, station and
     * arrive address.
     */
    private RefuelingMyOrderBean orderBean;
    /**
     * Null until requestRunTask succeeds; while it is null, submit returns without a message.
     */
    private String runTaskId;
    /**
     * Keeps at most two fraction digits and drops trailing zeros, so 93.3333 shows as "93.33" and
     * 95.0 as "95".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.##");
    private Dialog dialog;

    public FinishInputPanel(Context context, ExeTaskStationBean stationBean, RefuelingMyOrderBean orderBean) {
        // Pulls the identifiers and pay type out of the order and station at creation, before any
        // views exist.
        this.context = context;
        this.stationBean = stationBean;
        this.orderBean = orderBean;
        if (this.orderBean != null && this.orderBean.getOrderCarVO() != null)
            carId = this.orderBean.getOrderCarVO().getCarId();
        oilCardNo = orderBean.getOilCardNo();
        payType = orderBean.getPayType();
        oilId = stationBean.getOilId();
        companies = RefuelingDataHolder.getInstance().getApplyList();
    }

    public void setAssist(boolean assist) {
        // Only affects the button label if called before bindView; submit reads it at send time.
        this.assist = assist;
    }

    /**
     * 绘制完成信息录入视图并绑定事件
     *
     * @param container 父布局
     */
    public void bindView(T container) {

        // The container is kept so the inflate call below can attach the layout to it.
        this.container = container;

        rootView = LayoutInflater.from(context).inflate(R.layout.refueling_execute_finish_input,
            this.container, true);

        // These three ids are sent with card, unit, station and finish requests, so they are read
        // before any request starts.
        SharedPreferences sp = CommonUtils.getSharedPreferences(context, "user_info_car");
        organId = sp.getString("organid", "");
        userId = sp.getString("userid", "");
        userRealName = sp.getString("applyUserRealName", "");

        // Without a back enum, oilTypes stays null and the oil type picker reports no data.
        if (RefuelingDataHolder.getInstance().getBackEnum() != null) {
            oilTypes = RefuelingDataHolder.getInstance().getBackEnum().getOilTypeList();
        }

        // initViews has to run first because fillFromOrder writes into companyTv and stationEdt,
        // which initViews looks up.
        initViews();
        fillFromOrder();

        // Oil card units are loaded whether or not the run task id arrives. On failure a toast is
        // shown and runTaskId stays null, so submit then returns without sending anything.
        ExeTaskModel.getInstance().requestRunTask(context, oilId, "EXECUTE", new ExeTaskModel.ExeTaskModelCallback() {
            @Override
            public void onSuccess(String str) {
                // Stored before the units load so that submit works once the panel is filled in.
                runTaskId = str;
                loadOilCardUnits();
            }

            @Override
            public void onFailure(String str) {
                CommonUtils.showToastMessage(context, TextUtils.isEmpty(str) ? context.getString(R.string.data_exception) : str);
                loadOilCardUnits();
            }
        });

    }

    /**
     * 每个字段输入完整之后就会验证整个表单是否填写完整
     */
    private void updateSubmitState() {
        // The card unit and card flags count only for "OILCARD". For example, with "CASH" and the
        // six shared flags true, the button is enabled even though cardChosen is false. The
        // non-short-circuit & gives the same result as && here.
        if ("OILCARD".equals(payType)) {
            submitButton.setThisClickable(
                feeFilled
                    & volumeFilled
                    & milesFilled
                    & payTypeChosen
                    & photosUploaded
                    & oilTypeChosen
                    & oilCardUnitChosen
                    & cardChosen
            );
        } else {
            submitButton.setThisClickable(
                feeFilled
                    & volumeFilled
                    & milesFilled
                    & payTypeChosen
                    & photosUploaded
                    & oilTypeChosen
            );
        }
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        payWays.add(new PayWayBean(context.getString(R.string.car_easy_refueling_way_card), "OILCARD"));
        payWays.add(new PayWayBean(context.getString(R.string.car_easy_refueling_way_money), "CASH"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_card), "BANKCARD"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_alipay), "ALIPAY"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_wx), "WECHAT"));
        //加油时间
        timeTv = (TextView) rootView.findViewById(R.id.time_tv);
        timeTv.setOnClickListener(this);
        // The current time is built as text, with the month shifted by one because Calendar months
        // start at zero, then parsed and formatted with this pattern to get the display form.
        final String formatStr = "yyyy-MM-dd HH:mm";
        //当前时间点
        String nowTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
            + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
        oilTime = DateUtils.formatDate(formatStr, DateUtils.parseDate(nowTime, formatStr));
        timeTv.setText(oilTime);
        //现场录入加油地址
        oilAddressEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.show_oil_address_edt);
        //油品公司
        companyTv = (AlwaysMarqueeTextView) rootView.findViewById(R.id.show_company_tv);
        companyTv.setOnClickListener(this);
        //选择油站名称
        stationEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.show_station_tv);
        stationPickImage = (ImageView) rootView.findViewById(R.id.station_tv_click);
        stationPickImage.setOnClickListener(this);
        //关闭
        closeImage = (ImageView) rootView.findViewById(R.id.close_image);
        closeImage.setOnClickListener(this);

        cardLayout = (LinearLayout) rootView.findViewById(R.id.card_layout);
        clearButton = (ImageButton) rootView.findViewById(R.id.input_clear);

        clearButton.setOnClickListener(this);

        milesEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.miles_edt);
        milesEdt.setFilters(EditTextLimits.decimalInputFilter(milesEdt, 7, 2));
        // Empty text clears milesFilled and hides the clear button with INVISIBLE, which keeps its
        // layout space; every edit rechecks the submit state.
        milesEdt.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                milesFilled = !TextUtils.isEmpty(s.toString());
                if (milesFilled) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                updateSubmitState();
            }
        });

        oilCardUnitTv = (TextView) rootView.findViewById(R.id.oil_card_unit_tv);
        oilCardUnitTv.setOnClickListener(this);

        payWayTv = (TextView) rootView.findViewById(R.id.pay_way_tv);
        payWayTv.setOnClickListener(this);

        oilCardLayout = (LinearLayout) rootView.findViewById(R.id.oil_card_ll);

        // Actual paid amount; it has no input filter here, so parseAmount turns unparsable text
        // into 0.
        gasolineFeeEdt = (EditText) rootView.findViewById(R.id.gasoline_fee);


        oilTypeTv = (TextView) rootView.findViewById(R.id.oil_type_tv);
        oilTypeTv.setOnClickListener(this);

        gasolineNumEdt = (EditText) rootView.findViewById(R.id.gasoline_num);
        // Volume filter with arguments 4 and 2; computeVolume writes two-decimal values into this
        // field.
        gasolineNumEdt.setFilters(EditTextLimits.decimalInputFilter(gasolineNumEdt, 4, 2));

        oilPriceEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.oil_price_tv);
        oilPriceEdt.setFilters(EditTextLimits.decimalInputFilter(oilPriceEdt, 2, 2));

        supposedFeeEdt = (EditText) rootView.findViewById(R.id.supposed_gasoline_fee);
        // Discount percent shown as paid divided by receivable times 100; both amount watchers
        // recompute it.
        discountTv = (TextView) rootView.findViewById(R.id.zhekoulv_et);

        cardNoTv = (TextView) rootView.findViewById(R.id.oil_card_tv);

        submitButton = (BigButton) rootView.findViewById(R.id.finish_input_exe_bt);
        // Needs assist to be set before bindView for the label to match the submit path.
        if (assist) {
            submitButton.setText(R.string.refueling_assist_complete);
        } else {
            submitButton.setText(R.string.exe_refueling_task_finish);
        }
        submitButton.setOnClickListener(this);

        // Starts disabled until the required flags become true.
        submitButton.setThisClickable(false);

        // Recomputes the discount when the paid amount changes. For example, paid 180 and
        // receivable 200 give 90. An empty or zero receivable, or an empty paid amount, blanks it.
        // feeFilled is then updated and the submit state rechecked.
        gasolineFeeEdt.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (supposedFeeEdt != null) {
                    String supposeStr = supposedFeeEdt.getText().toString().trim();
                    if (!TextUtils.isEmpty(supposeStr)) {
                        double suppose = parseAmount(supposedFeeEdt.getText().toString().trim());
                        if (suppose != 0) {
                            if (s != null && !TextUtils.isEmpty(s.toString())) {
                                discountTv.setText("" + decimalFormat.format((parseAmount(s.toString()) / suppose) * 100));
                            } else {
                                discountTv.setText("");
                            }
                        } else {
                            discountTv.setText("");
                        }
                    } else {
                        discountTv.setText("");
                    }
                } else {
                    discountTv.setText("");
                }
                feeFilled = !TextUtils.isEmpty(s.toString());
                updateSubmitState();
            }
        });

        // Receivable changes also schedule refreshTask, which rederives price or volume.
        supposedFeeEdt.addTextChangedListener(amountWatcher);

        // Volume edits schedule a price recomputation; see oilVolumeWatcher.
        gasolineNumEdt.addTextChangedListener(oilVolumeWatcher);

        // Price edits schedule a volume recomputation; see oilPriceWatcher.
        oilPriceEdt.addTextChangedListener(oilPriceWatcher);

        // Everything below is taken from the order, so without one the panel stops here.
        if (orderBean == null) return;

        // A negative code leaves the pay way unset, and its picker then opens at index 0.
        int code = TradeTypeHelper.getTradeTypeCode(payType);
        if (code >= 0) {
            payWayIndex = code;
            payWay = payWays.get(payWayIndex);
            payWayTv.setText(payWay.getName());
        }

        // The order gives the oil type key; its display text comes from OilTypeStore, and submit
        // sends the key from getName.
        if (orderBean.getOilType() != null) {
            NameDesBean oilType = new NameDesBean();
            oilType.setName(orderBean.getOilType());
            String name = OilTypeStore.getInstance().getOilTypeName(orderBean.getOilType());
            oilType.setDesc(name);
            this.oilType = oilType;
            oilTypeTv.setText(name);
            oilTypeChosen = true;
        } else {
            oilTypeChosen = false;
        }

        // With no pay type, the card section is cleared and the pay type is left unchosen, which
        // keeps the button disabled.
        if (JsonUtils.isEmpty(payType)) {
            oilCardUnit = null;
            oilCardUnitTv.setText("");
            oilCardUnitChosen = false;
            oilCardLayout.setVisibility(View.GONE);
            card = null;
            cardNoTv.setText("");
            payTypeChosen = false;
            updateSubmitState();
        } else {
            payTypeChosen = true;
            updateCardSection("OILCARD".equals(payType));
        }


        // Prefills mileage, which fires the miles watcher and sets milesFilled.
        if (orderBean.getOrderCarVO() != null)
            milesEdt.setText(orderBean.getOrderCarVO().getMile());
        else milesEdt.setText("");


        // photosUploaded needs getImageList to hold more than one entry, so a list of size 1
        // leaves the button disabled.
        NoScrollGridView gridView = rootView.findViewById(R.id.picgridview);
        imageSelector = ImageSelector.create((Activity) context, gridView, 5,
            R.drawable.car_easy_apply_uploadpic_big, new ImageSelector.ImageSelectListener() {
                @Override
                public void onSelectChanged() {
                    //  回调接口里面获取选择的图片资源
                    Log.i("SelfFinishInputUI", "selectFinish: " + imageSelector.getImageList().size());
                    photosUploaded = imageSelector.getImageList() != null && imageSelector.getImageList().size() > 1;
                    updateSubmitState();
                }
            });

        // The card popup is anchored to the card number view and shares the cards list.
        initCardPicker(cardNoTv);

        cardNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardPicker();
            }
        });

        // The station address is written first and the order's arrive address second, so a
        // non-empty arrive address wins.
        if (stationBean != null) {
            oilAddressEdt.setText(stationBean.getAddress());
        }

        if (orderBean != null && !JsonUtils.isEmpty(orderBean.getArriveAddress())) {
            oilAddressEdt.setText(orderBean.getArriveAddress());
        }
    }

    //刷新工单上的加油地址
    public void refreshStationAddress() {
        // Same priority as initViews: the arrive address, when present, replaces the station
        // address; the null checks cover calls made before bindView.
        if (stationBean != null) {
            if (oilAddressEdt != null) {
                oilAddressEdt.setText(stationBean.getAddress());
            }
        }
        if (orderBean != null && !JsonUtils.isEmpty(orderBean.getArriveAddress())) {
            if (oilAddressEdt != null) {
                oilAddressEdt.setText(orderBean.getArriveAddress());
            }
        }
    }

    /**
     * Dispatches by view id. Clearing the mileage goes through the miles watcher, which clears
     * milesFilled and hides the clear button.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.finish_input_exe_bt) {
            submit();
        } else if (viewId == R.id.pay_way_tv) {
            showPayWayPicker();
        } else if (viewId == R.id.input_clear) {
            milesEdt.setText("");
        } else if (viewId == R.id.oil_card_unit_tv) {
            // The unit picker opens only when the order carries car data, and it passes that car
            // id on to the card reload.
            if (orderBean.getOrderCarVO() != null)
                showOilCardUnitPicker(orderBean.getOrderCarVO().getCarId());
        } else if (viewId == R.id.close_image) {
            if (dialog != null) dialog.dismiss();
        } else if (viewId == R.id.oil_type_tv) {
            showOilTypePicker();
        } else if (viewId == R.id.time_tv) {
            showTimePicker();
        } else if (v.getId() == R.id.show_company_tv) {
            showCompanyPicker();
        } else if (v.getId() == R.id.station_tv_click) {
            showStationPicker();
        }
    }

    /**
     * Choosing the pay way already in use does nothing. Any other choice stores the index, name
     * and code, then shows or clears the oil card section. Both branches do the same work; the
     * null branch covers the first choice.
     */
    private void showPayWayPicker() {
        if (payWayWheel == null) {
            payWayWheel = new SingleItemSelectWheelView<>(context);
            //选择支付类型
            payWayWheel.setTitle(context.getString(R.string.refueling_pay_way));
            payWayWheel.setItems(payWays);
            payWayWheel.setSelectedIndex(payWayIndex);
            payWayWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<PayWayBean>() {
                @Override
                public String format(PayWayBean t) {
                    return t.getName();
                }
            });
            payWayWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<PayWayBean>() {
                @Override
                public void onSelect(PayWayBean item) {
                    if (item != null) {
                        if (payWay != null) {
                            if (payWay.getPayType().equals(item.getPayType())) {
                                return;
                            } else {
                                payWayIndex = payWayWheel.init();
                                payTypeChosen = true;
                                payWayTv.setText(item.getName());
                                payWay = item;
                                payType = payWay.getPayType();

                                updateOilCardUnitSection(item.getPayType().equals("OILCARD"));
                            }
                        } else {
                            payWayIndex = payWayWheel.init();
                            payTypeChosen = true;
                            payWayTv.setText(item.getName());
                            payWay = item;
                            payType = payWay.getPayType();

                            updateOilCardUnitSection(item.getPayType().equals("OILCARD"));
                        }
                    }
                }
            });
            payWayWheel.setAnimationMode(1);
        }
        payWayWheel.show();
    }

    /**
     * Used at bind time to restore the oil card section from the order. The unit comes from the
     * order's possess organ, and the card from the order's card number. Without a card number, the
     * first card in cards is used only if its getHasBindCar is "YES"; an empty list clears the
     * card. Non-oil-card pay types clear both the unit and the card.
     */
    private void updateCardSection(boolean isOilCard) {
        if (isOilCard) {
            oilCardLayout.setVisibility(View.VISIBLE);
            if (!JsonUtils.isEmpty(orderBean.getPossessOrganId())) {
                OilCardUnitBean oilCardUnit = new OilCardUnitBean();
                oilCardUnit.setOrganId(orderBean.getPossessOrganId());
                oilCardUnit.setOrganName(orderBean.getPossessOrganName());
                this.oilCardUnit = oilCardUnit;
                oilCardUnitTv.setText(this.oilCardUnit.getOrganName());
                oilCardUnitChosen = true;
            } else {
                oilCardUnitChosen = false;
            }
            // A new bean is always made first, but it is kept only when the order has a card
            // number; the other branches replace it or set it to null.
            card = new CardBean();
            if (!TextUtils.isEmpty(orderBean.getOilCardNo())) {
                card.setOilCardId(orderBean.getOilCardId());
                card.setCardNo(orderBean.getOilCardNo());
                cardNoTv.setText(orderBean.getOilCardNo());
                cardChosen = true;
            } else {
                if (!cards.isEmpty()) {
                    CardBean card = cards.get(0);
                    if ("YES".equals(card.getHasBindCar())) {
                        this.card = card;
                        cardNoTv.setText(this.card.getCardNo());
                        cardChosen = true;
                    } else {
                        this.card = null;
                        cardNoTv.setText("");
                        cardChosen = false;
                    }
                } else {
                    this.card = null;
                    cardNoTv.setText("");
                    cardChosen = false;
                }
            }
        } else {
            oilCardLayout.setVisibility(View.GONE);
            oilCardUnit = null;
            oilCardUnitTv.setText("");
            card = null;
            cardNoTv.setText("");
            cardChosen = false;
            oilCardUnitChosen = false;
        }
        updateSubmitState();
    }

    /**
     * Used when the user switches pay way. For "OILCARD" it picks the first loaded unit and
     * reloads that unit's cards. With no units loaded, the row is shown but the current unit and
     * its flag are left as they are. Other pay types hide the row and clear the card; the unit
     * flag is left set, but updateSubmitState ignores it there.
     */
    private void updateOilCardUnitSection(boolean isOilCard) {
        if (isOilCard) {
            oilCardLayout.setVisibility(View.VISIBLE);
            if (!oilCardUnits.isEmpty()) {
                OilCardUnitBean unit = oilCardUnits.get(0);
                this.oilCardUnit = unit;
                oilCardUnitChosen = true;
                oilCardUnitTv.setText(this.oilCardUnit.getOrganName());
                if (carId != null && oilCardUnit != null) {
                    loadOilCards(carId, oilCardUnit.getOrganId());
                }
            }
        } else {
            oilCardLayout.setVisibility(View.GONE);
            oilCardUnit = null;
            oilCardUnitTv.setText("");
            card = null;
            cardNoTv.setText("");
            cardChosen = false;
        }
        updateSubmitState();
    }

    /**
     * Rebuilt on each open so it lists the latest units. A choice stores the unit and reloads the
     * cards for it; that reload either picks the first card bound to the car or clears the card,
     * unless it is still the first load.
     */
    private void showOilCardUnitPicker(final String carId) {
        if (oilCardUnits != null && oilCardUnits.size() > 0) {
            oilCardUnitWheel = new SingleItemSelectWheelView<>(context);
            //加油卡归属单位
            oilCardUnitWheel.setTitle(context.getString(R.string.refueling_card_unit));
            oilCardUnitWheel.setItems(oilCardUnits);
            oilCardUnitWheel.setSelectedIndex(oilCardUnitIndex);
            oilCardUnitWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>() {
                @Override
                public String format(OilCardUnitBean t) {
                    return t.getOrganName();
                }
            });
            oilCardUnitWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>() {
                @Override
                public void onSelect(OilCardUnitBean item) {
                    oilCardUnitChosen = true;
                    oilCardUnitIndex = oilCardUnitWheel.init();
                    oilCardUnit = item;
                    oilCardUnitTv.setText(oilCardUnit.getOrganName());
                    updateSubmitState();
                    loadOilCards(carId, oilCardUnit.getOrganId());
                }
            });
            oilCardUnitWheel.setAnimationMode(1);
            oilCardUnitWheel.show();
        } else {
            CommonUtils.showToastRes(context, R.string.no_data);
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. They cover a missing run
     * task id (no message), the paid amount, the paid amount exceeding a non-empty receivable
     * (paid 210 against 200 fails), the oil type text, the volume, the mileage, the pay type, a
     * card for "OILCARD", and unfinished uploads.
     */
    private void submit() {
        if (runTaskId == null) return;
        String gasolineNumStr = gasolineFeeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(gasolineNumStr)) {
            CommonUtils.showToast(context, context.getString(R.string.car_easy_refueling_apply_input_money));
            return;
        }
        String contractMoeny = supposedFeeEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(contractMoeny) && (parseAmount(gasolineNumStr) > parseAmount(contractMoeny))) {
            CommonUtils.showToast(context, context.getString(R.string.car_easy_refueling_apply_input_money_2));
            return;
        }
        String oilTypeStr = oilTypeTv.getText().toString().trim();
        if (TextUtils.isEmpty(oilTypeStr)) {
            CommonUtils.showToast(context, context.getString(R.string.oil_no_oils));
            return;
        }

        String gasolineNumFeeStr = gasolineNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(gasolineNumFeeStr)) {
            //请输入加油量
            CommonUtils.showToast(context, context.getString(R.string.edit_oil_amount_oils));
            return;
        }

        String milesFeeStr = milesEdt.getText().toString().trim();
        if (TextUtils.isEmpty(milesFeeStr)) {
            CommonUtils.showToast(context, context.getString(R.string.edit_oil_stopwatch));
            return;
        }
        //实际支付方式
        if (TextUtils.isEmpty(payType)) {
            CommonUtils.showToast(context, context.getString(R.string.car_easy_refueling_execute_actual_pay_way_select));
            return;
        }

        if ("OILCARD".equals(payType) && card == null) {
            CommonUtils.showToast(context, context.getString(R.string.car_easy_refueling_choose_card));
            return;
        }

        if (imageSelector.isUploading()) {
            CommonUtils.showToast(context, context.getString(R.string.upload_not_finished));
            return;
        }

        // Upload paths are joined with commas and no trailing comma, so paths a, b, c become
        // "a,b,c" and no images give "".
        ArrayList<SingleImage> images = imageSelector.getUploadedImages();
        StringBuilder strb = new StringBuilder();

        for (int i = 0; i < images.size(); i++) {
            strb.append(images.get(i).getUploadedPath());
            if (i < images.size() - 1) {
                strb.append(",");
            }
        }
        String images_string = strb.toString();

        Map<String, String> postParams = new HashMap<>();
        postParams.put("isNeedInterceptUrl", "YES");
        postParams.put("addUserId", userId);
        postParams.put("addRealName", userRealName);
        // Both sources hold the task id taken from stationBean in the constructor.
        postParams.put("orderId", stationBean != null ? stationBean.getOilId() : oilId);
        postParams.put("runTaskId", runTaskId);

        // Coordinates are sent only when the address text still equals the preset one, and the
        // order's arrive address takes priority over the station address. Edited text is sent
        // without coordinates, and empty edited text sends no address at all.
        String oilStationAddress = oilAddressEdt.getText().toString().trim();
        if (orderBean != null && !JsonUtils.isEmpty(orderBean.getArriveAddress())) {
            if (oilStationAddress.equals(orderBean.getArriveAddress())) {
                postParams.put("oilStationAddress", orderBean.getArriveAddress());
                postParams.put("stationLongitude", orderBean.getArriveLongitude() + "");
                postParams.put("stationLatitude", orderBean.getArriveLatitude() + "");
            } else {
                if (!JsonUtils.isEmpty(oilStationAddress)) {
                    postParams.put("oilStationAddress", oilStationAddress);
                }
            }
        } else {
            if (stationBean == null) {
                if (!JsonUtils.isEmpty(oilStationAddress)) {
                    postParams.put("oilStationAddress", oilStationAddress);
                }
            } else if (!oilStationAddress.equals(stationBean.getAddress())) {
                if (!JsonUtils.isEmpty(oilStationAddress)) {
                    postParams.put("oilStationAddress", oilStationAddress);
                }
            } else {
                postParams.put("oilStationAddress", stationBean.getAddress());
                postParams.put("stationLongitude", stationBean.getLng() + "");
                postParams.put("stationLatitude", stationBean.getLat() + "");
            }
        }

        // Sent even when empty; the discount below is the formatted text shown, possibly "".
        postParams.put("amountReceivable", supposedFeeEdt.getText().toString().trim());
        //折扣率
        postParams.put("discountRate", discountTv.getText().toString().trim());
        // The paid amount is sent as oilAmount, and the volume field below goes as oilVolume.
        postParams.put("oilAmount", gasolineNumStr);
        //油品类型
        postParams.put("oilType", oilType.getName());
        postParams.put("oilVolume", gasolineNumFeeStr);
        //里程
        postParams.put("mile", milesFeeStr);
        //所有上传图片服务器路径，逗号分隔
        postParams.put("fileJson", images_string);
        //实际支付方式
        postParams.put("payType", payType);

        // The creation-time value from initViews unless the user picked a time.
        postParams.put("oilTime", oilTime);

        postParams.put("assistFlag", assist ? "YES" : "NO");
        postParams.put("version", "YES");
        // Unit and card ids go out only for "OILCARD", and each only when it is set.
        if ("OILCARD".equals(payType)) {
            if (oilCardUnit != null) {
                postParams.put("possessOrganId", oilCardUnit.getOrganId());
                postParams.put("possessOrganName", oilCardUnit.getOrganName());
            }

            if (card != null) {
                postParams.put("oilCardId", card.getOilCardId());
                postParams.put("oilCardNo", card.getCardNo());
            }
        }

        if (company != null) {
            //公司key
            postParams.put("companyKey", company.getName());
            //公司名称
            postParams.put("companyName", company.getDesc());
        }

        // The station is matched by the typed name against the loaded list, not by the picker
        // choice. A match sends its id and name; otherwise only the typed name is sent.
        stationName = stationEdt.getText().toString().trim();
        StationBean station = StationFinder.findStation(stationName, stations);
        if (station != null) {
            selectedStation = station;
            //油站id
            postParams.put("oilStationId", selectedStation.getOilOrganId());
            //油站名称
            postParams.put("oilStationName", selectedStation.getOilOrganName());
        } else {
            //油站名称
            postParams.put("oilStationName", stationName);
        }

        //加油单价
        postParams.put("oilPrice", oilPriceEdt.getText().toString().trim());

        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setProgressMode(0);

        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {
                // A missing "result" or "message" throws, and the catch shows the data exception
                // toast. On success outside assist mode, the listener is told first and a
                // FinishedOilEvent is then posted. In assist mode, the back dialog decides when
                // the listener is told.
                try {
                    String result = data.get("result").toString();
                    String message = data.get("message").toString();
                    CommonUtils.showToast(context, message);
                    if ("success".equals(result)) {
                        if (!assist) {
                            if (listener != null) {
                                listener.onFinished();
                            }
                            EventBus.getDefault().post(new FinishedOilEvent());
                        } else {
                            showBackDialog();
                        }
                    } else {
                        // Any non-success result reports onFailed after the server message has
                        // been shown.
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                } catch (Exception e) {
                    Log.e("SelfFinishInputUI", "postFormComplete: ", e);
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
            }
        });

        task.execute(ApiUrls.oilCheckFinishOrderUrl, postParams);
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    /**
     * The deploy sign is the current organ or user id when a deploy mode is set, otherwise
     * CommonUtils fills it. The model's oilCardList refills cards in place. The popup selection is
     * reset to -1, and on any load after the first the chosen card follows the new list.
     */
    private void loadOilCards(String carId, String belongOrganId) {


        Map<String, String> postParams = new HashMap<>();
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                postParams.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                postParams.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(postParams, "deploySign");
        }
        postParams.put("organId", organId);
        postParams.put("belongOrganId", belongOrganId);
        postParams.put("carId", carId);
        postParams.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setProgressMode(0);

        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {
                try {
                    String result = data.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> retMap = JsonUtils.jsonToMap(data.get("model").toString());
                        TypeToken<List<CardBean>> typeToken = new TypeToken<List<CardBean>>() {
                        };
                        List<CardBean> list = JsonUtils.fromJson(retMap.get("oilCardList").toString(), typeToken);
                        // Clearing before adding means an empty or null response leaves the list
                        // empty, and showCardPicker then reports no data.
                        cards.clear();
                        if (list != null && !list.isEmpty()) {
                            cards.addAll(list);
                        }
                        if (cardViewModel != null) {
                            // Clears the popup's highlighted row, since its position may point
                            // into the old list.
                            cardViewModel.selectPosition(-1);
                        }
                        if (firstLoad) {
                            firstLoad = false;
                        } else {
                            // If the new list is empty, the previously chosen card is cleared.
                            if (cards != null && !cards.isEmpty()) {
                                CardBean card = cards.get(0);
                                if ("YES".equals(card.getHasBindCar())) {
                                    FinishInputPanel.this.card = card;
                                    cardNoTv.setText(FinishInputPanel.this.card.getCardNo());
                                    cardChosen = true;
                                } else {
                                    cardNoTv.setText("");
                                    FinishInputPanel.this.card = null;
                                    cardChosen = false;
                                }
                            } else {
                                cardNoTv.setText("");
                                FinishInputPanel.this.card = null;
                                cardChosen = false;
                            }
                        }
                        updateSubmitState();
                    } else {
                        String message = data.get("message").toString();
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }

            }
        });

        task.execute(ApiUrls.oilOrderFindCardInfoByCarIdUrl, postParams);
    }

    /**
     * Same deploy sign rule as loadOilCards. A null or empty list returns early and leaves the
     * units and firstLoad as they were. For "OILCARD", the first unit is taken only if none came
     * from the order, then that unit's cards are loaded. Other pay types only clear firstLoad.
     */
    private void loadOilCardUnits() {


        Map<String, String> postParams = new HashMap<>();
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                postParams.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                postParams.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }

        } else {
            CommonUtils.putDeploySign(postParams, "deploySign");
        }

        postParams.put("carId", carId);
        postParams.put("organId", organId);
        postParams.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setProgressMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {
                try {
                    String result = data.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> retMap = JsonUtils.jsonToMap(data.get("model").toString());
                        TypeToken<List<OilCardUnitBean>> typeToken = new TypeToken<List<OilCardUnitBean>>() {
                        };
                        // The list value is cast to String here, so a non-string value throws and
                        // ends in the data exception toast.
                        List<OilCardUnitBean> list = JsonUtils.fromJson((String) retMap.get("oilCardList"), typeToken);
                        if (list != null && !list.isEmpty()) {
                            oilCardUnits.clear();
                            oilCardUnits.addAll(list);
                        } else {
                            return;
                        }
                        if ("OILCARD".equals(payType)) {
                            if (oilCardUnit == null) {
                                oilCardUnit = oilCardUnits.get(0);
                                oilCardUnitTv.setText(oilCardUnit.getOrganName());
                                oilCardUnitChosen = true;
                                updateSubmitState();
                            }
                            if (oilCardUnit != null) {
                                loadOilCards(carId, oilCardUnit.getOrganId());
                            }
                        } else {
                            firstLoad = false;
                        }
                    } else {
                        String message = data.get("message").toString();
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }

            }
        });

        task.execute(ApiUrls.oilOrderFindCardInfoProssUrl, postParams);
    }

    /**
     * Built on first open with the oil types present then; choosing one stores the
     * key-and-description bean shown by description.
     */
    private void showOilTypePicker() {
        if (oilTypes != null && oilTypes.size() > 0) {
            if (oilTypeWheel == null) {
                oilTypeWheel = new SingleItemSelectWheelView<>(context);
                //选择油品种类
                oilTypeWheel.setTitle(context.getString(R.string.oil_style_oils));
                oilTypeWheel.setItems(oilTypes);
                oilTypeWheel.setSelectedIndex(oilTypeIndex);
                oilTypeWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean t) {
                        return t.getDesc();
                    }
                });
                oilTypeWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                    @Override
                    public void onSelect(NameDesBean item) {
                        oilType = item;
                        oilTypeTv.setText(oilType.getDesc());
                        oilTypeIndex = oilTypeWheel.init();
                        oilTypeChosen = true;
                        updateSubmitState();
                    }
                });
                oilTypeWheel.setAnimationMode(1);
            }
            oilTypeWheel.show();
        } else {
            CommonUtils.showToastRes(context, R.string.no_data);
        }
    }

    /**
     * A new dialog is made each time. With no earlier pick it starts at the panel's creation hour
     * and minute; otherwise it restores the last pick. The callback is set after show and rebuilds
     * oilTime from the picked parts as "year-month-day hour:minute" through the same pattern.
     */
    private void showTimePicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
            context.getString(R.string.oil_time));
        if (year == 0 && month == 0 && day == 0) {
            timePickerDialog.setCurrentTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            timePickerDialog.setSelectedTime(hour, year, month, day, Integer.parseInt(hourText), Integer.parseInt(minuteText));
        }
        timePickerDialog.setPosition(1);
        timePickerDialog.show();
        timePickerDialog.setCallback(new TimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int hour, int year, int month, int day, String hourText, String minuteText) {
                FinishInputPanel.this.hour = hour;
                FinishInputPanel.this.year = year;
                FinishInputPanel.this.month = month;
                FinishInputPanel.this.day = day;
                FinishInputPanel.this.hourText = hourText;
                FinishInputPanel.this.minuteText = minuteText;
                final String formatStr1 = "yyyy-MM-dd HH:mm";
                String date = year + "-" + month + "-" + day + " " + hourText + ":" + minuteText;
                oilTime = DateUtils.formatDate(formatStr1, DateUtils.parseDate(date, formatStr1));
                timeTv.setText(oilTime);
            }
        });
    }

    /**
     * The popup opens only when cards is non-empty; the list is filled by loadOilCards.
     */
    private void showCardPicker() {
        if (cards != null && !cards.isEmpty()) {
            cardViewModel.showPopup();
        } else {
            CommonUtils.showToastRes(context, R.string.no_data);
        }
    }

    /**
     * Choosing a company resets the station index, the selected station and the station text, then
     * reloads stations with progress mode 0. Stations chosen earlier belong to the old company.
     */
    private void showCompanyPicker() {
        if (companies != null && companies.size() > 0) {
            if (companyWheel == null) {
                companyWheel = new SingleItemSelectWheelView<>(context);

                companyWheel.setTitle(context.getString(R.string.oil_company));
                companyWheel.setItems(companies);
                companyWheel.setSelectedIndex(companyIndex);
                companyWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean t) {
                        return t.getDesc();
                    }
                });
                companyWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                    @Override
                    public void onSelect(NameDesBean item) {
                        companyIndex = companyWheel.init();
                        stationIndex = 0;
                        company = item;
                        companyTv.setText(company.getDesc());
                        selectedStation = null;
                        stationEdt.setText("");
                        loadStations(false);
                    }
                });
                companyWheel.setAnimationMode(1);
            }
            companyWheel.show();
        } else {
            CommonUtils.showToastRes(context, R.string.no_data);
        }
    }

    /**
     * A company must be chosen first, because the stations are loaded per company key. The wheel
     * is rebuilt each time since loadStations replaces the list.
     */
    private void showStationPicker() {
        if (company == null) {
            CommonUtils.showToast(context, context.getString(R.string.car_easy_refueling_apply_company_first));
            return;
        }
        if (stations != null && stations.size() > 0) {

            stationWheel = new SingleItemSelectWheelView<>(context);
            //选择油站
            stationWheel.setTitle(context.getString(R.string.car_easy_refueling_apply_station));
            stationWheel.setItems(stations);
            stationWheel.setSelectedIndex(stationIndex);
            stationWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<StationBean>() {
                @Override
                public String format(StationBean t) {
                    return t.getOilOrganName();
                }
            });
            stationWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<StationBean>() {
                @Override
                public void onSelect(StationBean item) {
                    selectedStation = item;
                    stationEdt.setText(selectedStation.getOilOrganName());
                    stationIndex = stationWheel.init();
                }
            });
            stationWheel.setAnimationMode(1);
            stationWheel.show();
        } else {
            CommonUtils.showToastRes(context, R.string.no_data);
        }
    }

    /**
     * Needs company to be set, because its key is read first. The flag only chooses progress mode
     * 2 over 0. A non-success result shows the message and keeps the old list, while a parse error
     * sets stations to null.
     */
    private void loadStations(boolean autoSelect) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("companyKey", company.getName());
        postParams.put("organId", organId);
        postParams.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(context, null);
        if (autoSelect) {
            task.setProgressMode(2);
        } else {
            task.setProgressMode(0);
        }
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {
                try {
                    String result = data.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> retMap = JsonUtils.jsonToMap(data.get("model").toString());

                        TypeToken<List<StationBean>> typeToken = new TypeToken<List<StationBean>>() {
                        };

                        String station = retMap.get("oilStationList").toString();
                        stations = JsonUtils.fromJson(station, typeToken);
                    } else {
                        String message = data.get("message").toString();
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    stations = null;
                }

            }
        });

        task.execute(ApiUrls.oilOrderFindOilStationInfoUrl, postParams);
    }

    /**
     * Unparsable text becomes 0, so "." gives 0 and "12.5" gives 12.5. Callers compare against 0
     * before dividing.
     */
    private static double parseAmount(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Recomputes the discount from the new receivable amount. It then reschedules refreshTask one
     * second later: removeCallbacks followed by postDelayed means only the last edit within a
     * second runs it.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !TextUtils.isEmpty(s.toString()) && parseAmount(s.toString()) != 0) {
                if (!TextUtils.isEmpty(gasolineFeeEdt.getText().toString().trim())) {
                    discountTv.setText("" + decimalFormat.format((parseAmount(gasolineFeeEdt.getText().toString().trim()) / parseAmount(s.toString())) * 100));
                } else {
                    discountTv.setText("");
                }
            } else {
                discountTv.setText("");
            }
            if (supposedFeeEdt != null) {
                supposedFeeEdt.removeCallbacks(refreshTask);
                supposedFeeEdt.postDelayed(refreshTask, 1000);
            }
        }
    };

    /**
     * 协助完成回场对话框
     */
    private void showBackDialog() {

        // The listener's onFinished runs on a successful result and on cancel; a failed result
        // leaves the panel as it is.
        CommonConfirmDialog commonDialog = new CommonConfirmDialog(context,
            oilId, R.string.refueling_back_to_the_field_assist_message);

        commonDialog.setListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onResult(String messgae, boolean succeed) {
                if (succeed) {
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

        commonDialog.show();
    }

    /**
     * Price is amount divided by volume, rounded half up to two decimals, so 200 / 30 gives
     * "6.67". The price watcher is detached while writing, so this write does not schedule
     * computeVolume and start a loop; each return path reattaches it. An empty amount leaves the
     * price as it is, and an empty or zero volume clears it.
     */
    private void computePrice() {
        if (supposedFeeEdt == null || gasolineNumEdt == null ||
            supposedFeeEdt == null || oilPriceEdt == null) {
            return;
        }
        oilPriceEdt.removeTextChangedListener(oilPriceWatcher);
        String amountStr = supposedFeeEdt.getText().toString().trim();
        String volumeStr = gasolineNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) {
            oilPriceEdt.addTextChangedListener(oilPriceWatcher);
            return;
        }
        if (TextUtils.isEmpty(volumeStr)) {
            oilPriceEdt.setText("");
            oilPriceEdt.addTextChangedListener(oilPriceWatcher);
            return;
        }
        BigDecimal volume = new BigDecimal(volumeStr);
        if (volume.compareTo(BigDecimal.ZERO) == 0) {
            oilPriceEdt.setText("");
            oilPriceEdt.addTextChangedListener(oilPriceWatcher);
            return;
        }

        BigDecimal amount = BigDecimal.valueOf(parseAmount(amountStr));
        BigDecimal price = amount.divide(volume, 2, BigDecimal.ROUND_HALF_UP);
        oilPriceEdt.setText(price.toString());
        oilPriceEdt.addTextChangedListener(oilPriceWatcher);
    }

    /**
     * Prefills the company, with its description from ExtraDescStore, and starts a station load
     * for it. A station id from the order becomes a partial selected station. Either branch puts
     * the order's station name into the field and into stationName.
     */
    private void fillFromOrder() {
        if (orderBean == null) return;
        if (!TextUtils.isEmpty(orderBean.getCompanyKey())) {
            company = new NameDesBean();
            String desc = ExtraDescStore.getInstance().getDesc(orderBean.getCompanyKey());
            company.setDesc(desc);
            company.setName(orderBean.getCompanyKey());
            companyTv.setText(desc);
            loadStations(true);
        }

        if (!TextUtils.isEmpty(orderBean.getOilStationId())) {
            selectedStation = new StationBean();
            selectedStation.setOilOrganName(orderBean.getOilStationName());
            selectedStation.setOrganId(orderBean.getOilStationId());
            selectedStation.setOilOrganAddress(orderBean.getOilStationAddress());
            stationEdt.setText(stationName = orderBean.getOilStationName());
        } else {
            stationEdt.setText(stationName = orderBean.getOilStationName());
        }
    }

    /**
     * Told when the task completes (directly, or after the assist dialog) and when the server
     * reports failure.
     */
    public interface FinishListener {
        void onFinished();

        void onFailed();
    }

    /**
     * Debounces price edits by one second before derived volume is computed.
     */
    private TextWatcher oilPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (oilPriceEdt != null) {
                oilPriceEdt.removeCallbacks(volumeTask);
                oilPriceEdt.postDelayed(volumeTask, 1000);
            }
        }
    };

    /**
     * Posted on oilPriceEdt and replaced by each new price edit.
     */
    private Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            computeVolume();
        }
    };

    /**
     * Sets volumeFilled at once, but the submit state is refreshed only when the delayed priceTask
     * runs.
     */
    private TextWatcher oilVolumeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            volumeFilled = !TextUtils.isEmpty(s.toString());
            if (gasolineNumEdt != null) {
                gasolineNumEdt.removeCallbacks(priceTask);
                gasolineNumEdt.postDelayed(priceTask, 1000);
            }
        }
    };

    /**
     * Posted on gasolineNumEdt one second after the last volume edit; it also refreshes the submit
     * state that the watcher left pending.
     */
    private Runnable priceTask = new Runnable() {
        @Override
        public void run() {
            computePrice();
            updateSubmitState();
        }
    };

    /**
     * Runs one second after the receivable changes. An empty volume with a price present derives
     * the volume: 300 at price 7.50 gives 40.00. In every other case it derives the price.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (supposedFeeEdt == null || gasolineNumEdt == null || supposedFeeEdt == null || oilPriceEdt == null) {
                return;
            }
            String volumeStr = gasolineNumEdt.getText().toString().trim();
            String priceStr = oilPriceEdt.getText().toString().trim();
            if (TextUtils.isEmpty(volumeStr) && !TextUtils.isEmpty(priceStr)) {
                computeVolume();
            } else {
                computePrice();
            }
        }
    };

    /**
     * Volume is amount divided by price, rounded half up to two decimals, so 200 / 7.5 gives
     * "26.67". The volume watcher is detached while writing, so volumeFilled and the submit state
     * are updated here directly. An empty amount changes nothing, and an empty or zero price
     * clears the volume.
     */
    private void computeVolume() {
        if (supposedFeeEdt == null || oilPriceEdt == null || gasolineNumEdt == null) {
            return;
        }
        String amountStr = supposedFeeEdt.getText().toString().trim();
        String priceStr = oilPriceEdt.getText().toString().trim();
        gasolineNumEdt.removeTextChangedListener(oilVolumeWatcher);
        if (TextUtils.isEmpty(amountStr)) {
            gasolineNumEdt.addTextChangedListener(oilVolumeWatcher);
            return;
        }
        if (TextUtils.isEmpty(priceStr)) {
            gasolineNumEdt.setText("");
            gasolineNumEdt.addTextChangedListener(oilVolumeWatcher);
            return;
        }
        BigDecimal price = new BigDecimal(priceStr);
        if (price.compareTo(BigDecimal.ZERO) == 0) {
            gasolineNumEdt.setText("");
            gasolineNumEdt.addTextChangedListener(oilVolumeWatcher);
            return;
        }
        BigDecimal amount = BigDecimal.valueOf(parseAmount(amountStr));
        BigDecimal volume = amount.divide(price, 2, BigDecimal.ROUND_HALF_UP);
        gasolineNumEdt.setText(volume.toString());
        volumeFilled = !TextUtils.isEmpty(gasolineNumEdt.getText().toString().trim());
        updateSubmitState();
        gasolineNumEdt.addTextChangedListener(oilVolumeWatcher);
    }

    //加油卡选择view
    private void initCardPicker(View anchor) {
        // A picked card is stored, shown and marked chosen; a null pick is ignored.
        cardViewModel = new CardPickerViewModel(context, anchor, cards);
        cardViewModel.setCardSelectListener(new CardPickerViewModel.CardSelectListener() {
            @Override
            public void onCardSelected(CardBean card) {
                if (card != null) {
                    cardChosen = true;
                    FinishInputPanel.this.card = card;
                    cardNoTv.setText(card.getCardNo());
                    updateSubmitState();
                }
            }
        });
    }

}
