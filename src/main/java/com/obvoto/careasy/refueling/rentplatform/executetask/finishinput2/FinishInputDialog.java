/*
 * Shows a bottom-anchored dialog where the driver records a finished refuel: the amount paid, the
 * original fee, the oil quantity, the mileage, the pay way, an optional oil card and photos.
 * Callers construct it with the station and order, optionally set a FinishListener, then call
 * show, which builds the views, opens the dialog and starts a chain of requests that loads oil
 * card units and then the cards for the chosen unit. Text watchers and pickers keep five boolean
 * flags current, and updateConfirmEnabled ANDs them to enable the finish button. submitFinish
 * validates the inputs again, posts them as form params and reports the server result to the
 * listener.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.finishinput2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.ViewGroupHolder;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.rentplatform.executetask.adapter.CardAdapter;
import com.obvoto.careasy.refueling.rentplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.PayWayBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineCardUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineTradeType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * T is the type of the parent view group handed to show; it is only used as the inflate parent and
 * kept in the parent field.
 */
public class FinishInputDialog<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener{

    /**
     * Its measured width sets the card popup width when the popup is first built.
     */
    private LinearLayout cardLayout;
    /**
     * 关闭按钮
     */
    private ImageView closeImage;
    /**
     *  加油费
     */
    private EditText gasolineFeeEdt;
    /**
     * 油量
     */
    private EditText gasolineNumEdt;
    /**
     * 应付油费
     */
    private EditText supposedFeeEdt;
    /**
     * 折扣
     */
    private TextView discountText;
    /**
     * 油卡号
     */
    private TextView oilCardText;
    /**
     * 里程数
     */
    private ContainsEmojiEditText milesEdt;
    /**
     * 清除可输入框文字按钮
     */
    private ImageButton clearButton;

    /**
     * Created in initViews; it provides the image list for the upload flag, the uploading check
     * and the uploaded paths sent on submit.
     */
    private ImageSelector imageSelector;
    /**
     * 完成加油按钮
     */
    private BigButton finishButton;

    /**
     * Built in show; it is dismissed by the close icon or once a submit response has been parsed.
     */
    private Dialog dialog;

    private View contentView;
    /**
     * Together with the next four flags, these gate the finish button in updateConfirmEnabled;
     * each is set only by its own watcher, picker or callback.
     */
    private boolean feeFilled = false;
    private boolean numFilled = false;
    private boolean cardChosen = false;
    private boolean imagesUploaded = false;
    private boolean milesFilled = false;
    /**
     * Rounds to at most one decimal and drops a trailing zero, so 87.5 prints as "87.5" and 85.0
     * prints as "85".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.#");

    private String cardNo;
    private Context context;
    private ExeTaskStationBean station;
    private RefuelingMyOrderBean order;
    private FinishListener finishListener;
    private T parent;
    private TextView payWayText;
    /**
     * Starts as the order's check trade type, is replaced by each pay way picked and is sent as
     * tradeType; its emptiness decides whether the card section shows.
     */
    private String payType;
    /**
     * The same list object is handed to CardAdapter when the popup is built; loadCards clears and
     * refills it in place.
     */
    private List<CardBean> cards = new ArrayList<>();
    private List<PayWayBean> payWays = new ArrayList<>();
    private SingleItemSelectWheelView<PayWayBean> payWayPicker;

    PayWayBean selectedPayWay;
    /**
     * Set from the order, from the popup, or from the first loaded card; submit reads its id and
     * number.
     */
    private CardBean selectedCard;

    private TextView oilCardUnitText;
    private LinearLayout oilCardLayout;
    /**
     * Makes the first loadCards response keep whatever card updateCardVisibility already chose;
     * later responses reselect from the new list.
     */
    private boolean firstLoad = true;
    private CardAdapter cardAdapter;
    /**
     * Built on the first tap of the card field and reused after that, so its width and adapter are
     * fixed from that first build.
     */
    private OkPopupWindow cardPopup;

    private List<OilCardUnitBean> oilCardUnits = new ArrayList<>();
    private OilCardUnitBean selectedOilUnit;

    /**
     * Only stores the inputs and copies two order fields; no view exists until show runs.
     */
    public FinishInputDialog(Context context, ExeTaskStationBean station, RefuelingMyOrderBean order){
        this.context = context;
        this.station = station;
        this.order = order;

        cardNo = order.getCardNo();
        payType = order.getCheckTradeType();
    }

    /**
     * Must be called before any other use, because initViews, the watchers and all callbacks need
     * contentView and the views found in it.
     */
    public void show(T parent){
        this.parent = parent;

        // Passing parent with attachToRoot false lets the layout's root params resolve without
        // adding the view to parent.
        contentView = LayoutInflater.from(context).inflate(R.layout.refueling_execute_finish_input, parent, false);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        // With a non-null window, the zero padding plus MATCH_PARENT width and bottom gravity make
        // the dialog span the screen width at the bottom.
        if(window != null){
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.refueling_finish_oil_bg);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }

        // Views are wired before dialog.show so that nothing visible is left without its
        // listeners.
        initViews();
        dialog.show();

        // Runs last so the response callbacks find oilCardUnitText and oilCardText already bound.
        loadOilCardUnits();
    }

    /**
     * Fills the pay way list, binds every view, attaches the watchers, applies the order's pay
     * type and mileage, and creates the image selector and card popup trigger.
     */
    private void initViews(){
        // The order of these five entries matters: initViews looks up the starting pay way by
        // index with the code from GasolineTradeType.
        payWays.add(new PayWayBean(context.getString(R.string.car_easy_refueling_way_money), "CASH"));
        payWays.add(new PayWayBean(context.getString(R.string.car_easy_refueling_way_card), ""));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_card), "BANK_CARD"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_alipay), "ALIPAY"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_wx), "WEIXIN"));

        closeImage = (ImageView) contentView.findViewById(R.id.close_image);
        closeImage.setOnClickListener(this);
        cardLayout = (LinearLayout) contentView.findViewById(R.id.card_layout);                //供油卡布局

        clearButton = (ImageButton) contentView.findViewById(R.id.input_clear);
        clearButton.setOnClickListener(this);
        milesEdt = (ContainsEmojiEditText) contentView.findViewById(R.id.miles_edt);
        //设置最大可输入位数
        milesEdt.setFilters(EditTextLimits.decimalInputFilter(milesEdt, 7, 2));

        //输入监听
        milesEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even a lone digit, counts as filled; the clear button is
                // hidden without collapsing its space.
                milesFilled = !TextUtils.isEmpty(s.toString());
                if(milesFilled){
                    clearButton.setVisibility(View.VISIBLE);
                }else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                updateConfirmEnabled();
            }
        });

        oilCardUnitText = (TextView) contentView.findViewById(R.id.oil_card_unit_tv);
        oilCardUnitText.setOnClickListener(this);
        payWayText = (TextView) contentView.findViewById(R.id.pay_way_tv);
        payWayText.setOnClickListener(this);
        oilCardLayout = (LinearLayout) contentView.findViewById(R.id.oil_card_ll);
        gasolineFeeEdt = (EditText) contentView.findViewById(R.id.gasoline_fee);
        gasolineNumEdt = (EditText) contentView.findViewById(R.id.gasoline_num);
        //设置小数位输入类型
        gasolineNumEdt.setFilters(EditTextLimits.decimalInputFilter(gasolineNumEdt, 4, 2));

        supposedFeeEdt = (EditText) contentView.findViewById(R.id.supposed_gasoline_fee);
        discountText = (TextView) contentView.findViewById(R.id.zhekoulv_et);
        oilCardText = (TextView) contentView.findViewById(R.id.oil_card_tv);
        finishButton = (BigButton) contentView.findViewById(R.id.finish_input_exe_bt);
        finishButton.setOnClickListener(this);
        finishButton.setThisClickable(false);

        gasolineFeeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Discount is paid fee divided by original fee times 100, shown only when both
                // fields hold text and the original fee parses to non-zero.
                if (supposedFeeEdt != null) {
                    if (!TextUtils.isEmpty(supposedFeeEdt.getText().toString().trim())) {
                        double sum = parseAmount(supposedFeeEdt.getText().toString().trim());
                        // A zero or unparseable original fee gives 0 from parseAmount, so this
                        // check keeps the division from running.
                        if (sum != 0) {
                            if (s == null || TextUtils.isEmpty(s.toString())) {
                                discountText.setText("");
                            } else {
                                // Paid 80.5 against an original 92 gives 80.5 / 92 * 100 = 87.5,
                                // shown as "87.5"; an unparseable paid fee counts as 0 and shows
                                // "0".
                                discountText.setText("" + decimalFormat.format(parseAmount(s.toString()) / sum * 100));
                            }
                        } else {
                            discountText.setText("");
                        }
                    } else {
                        discountText.setText("");
                    }
                } else {
                    discountText.setText("");

                }
                // Only this field's emptiness counts for the button; the original fee field has no
                // flag.
                feeFilled = !TextUtils.isEmpty(s.toString());
                updateConfirmEnabled();

            }
        });
        supposedFeeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the discount formula from this side, so editing either fee field
                // refreshes the discount; this watcher leaves the button state alone.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    discountText.setText("");
                } else {
                    if (parseAmount(s.toString()) != 0) {
                        if (!TextUtils.isEmpty(gasolineFeeEdt.getText().toString().trim())) {
                            discountText.setText("" + decimalFormat.format(parseAmount(gasolineFeeEdt.getText().toString().trim()) / parseAmount(s.toString()) * 100));
                        } else {
                            discountText.setText("");
                        }
                    } else {
                        discountText.setText("");
                    }
                }
            }
        });
        gasolineNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty quantity counts; the input filter set above limits what can be
                // typed.
                numFilled = !TextUtils.isEmpty(s.toString());
                updateConfirmEnabled();
            }
        });


        // The returned code is used directly as a list index, so it has to fall within the five
        // entries added at the top of initViews.
        int tradeCode = GasolineTradeType.getTradeTypeCode(payType);
        selectedPayWay = payWays.get(tradeCode);
        // The card section shows only when the order's pay type is the empty code, which is also
        // the code of the second pay way.
        updateCardVisibility("".equals(payType));
        payWayText.setText(selectedPayWay.getName());

        // Setting the mileage fires the mileage watcher, which sets milesFilled and refreshes the
        // button; this works because finishButton was bound earlier.
        milesEdt.setText(order.getApplyWatch());

        /* 上传图片模块 */
        final NoScrollGridView gridView = (NoScrollGridView) contentView.findViewById(R.id.picgridview);
        // The context is cast to Activity, so the dialog must be built with an Activity context.
        imageSelector = ImageSelector.create((Activity)context, gridView, 5, R.drawable.car_easy_apply_uploadpic_big, new ImageSelector.ImageSelectListener() {
            @Override
            public void onImagesChanged() {
                // More than one item in getImageItems is needed: with one item the flag stays
                // false, with two it turns true.
                imagesUploaded = imageSelector.getImageItems() != null && imageSelector.getImageItems().size() > 1;
                updateConfirmEnabled();
            }
        });

        oilCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard checks the GasolineCardUtil list, while the popup itself lists this
                // dialog's cards field.
                if (GasolineCardUtil.getInstance().getCardList() == null || GasolineCardUtil.getInstance().getCardList().size() <= 0) {
                    CommonUtils.showMessageRes(context,R.string.no_data);
                    return;
                }
                //弹出油卡选择框
                if (cardPopup == null) {
                    // The first tap inflates the popup and wires its list and background; later
                    // taps only show it again.
                    View popView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_pop_title, null);
                    ListView listView = (ListView) popView.findViewById(R.id.lv_selector);
                    LinearLayout ll_main = (LinearLayout) popView.findViewById(R.id.ll_main);
                    cardAdapter = new CardAdapter(context, cards);
                    listView.setAdapter(cardAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a card sets the shown number and cardChosen, refreshes the
                            // button and closes the popup.
                            selectedCard = cardAdapter.getCard(position);
                            oilCardText.setText(selectedCard.getCardNo());
                            cardChosen = true;
                            updateConfirmEnabled();
                            cardPopup.dismiss();
                        }
                    });
                    // A tap on the popup's outer layout closes it without changing the selection.
                    ll_main.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            cardPopup.dismiss();
                        }
                    });
                    cardPopup = new OkPopupWindow(context);
                    cardPopup.setContentView(popView);
                    cardPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    cardPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cardPopup.setFocusable(true);
                    cardPopup.setOutsideTouchable(true);
                    // The width is read from cardLayout's last measurement when the popup is first
                    // built and is not updated afterwards.
                    cardPopup.setWidth(cardLayout.getMeasuredWidth());
                    cardPopup.showAsDropDown(oilCardText, 0, 0);
                }else {
                    cardPopup.showAsDropDown(oilCardText, 0, 0);
                }
                // The order's car id is passed to the adapter on every open, after the popup has
                // been shown.
                if (cardAdapter != null) {
                    cardAdapter.setSelectedCardId(order.getCarId());
                }
            }
        });

    }

    /**
     * The finish button is enabled only when all five flags are true; any one false flag disables
     * it.
     */
    private void updateConfirmEnabled(){
        finishButton.setThisClickable(feeFilled & numFilled & milesFilled & cardChosen & imagesUploaded);
    }

    /**
     * Routes taps by view id to the submit, pay way picker, mileage clear and close actions.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == R.id.finish_input_exe_bt){
            submitFinish();

        }else if(i == R.id.pay_way_tv){
            showPayWayPicker();

        }else if(i == R.id.input_clear){
            // Clearing fires the mileage watcher, which clears milesFilled and hides this button.
            milesEdt.setText("");

        }else if(i == R.id.close_image){
            dialog.dismiss();

        }
    }

    /**
     * 显示支付方式
     */
    private void showPayWayPicker() {
        // The wheel picker is built once with the pay way list and reused on later taps.
        if(payWayPicker == null){
            payWayPicker = new SingleItemSelectWheelView<>(context);
            payWayPicker.setTitle(context.getString(R.string.refueling_pay_way));
            payWayPicker.setItems(payWays);
            payWayPicker.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<PayWayBean>() {
                @Override
                public String format(PayWayBean payWayBean) {
                    return payWayBean.getName();
                }
            });
            payWayPicker.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<PayWayBean>() {
                @Override
                public void onSelect(PayWayBean payBean) {
                    // A non-null pick stores the pay way and pay type, then updateCardVisibility
                    // recomputes the card state and the button.
                    if(payBean != null){
                        // updateCardVisibility overwrites this value right away in every branch.
                        cardChosen = true;
                        payWayText.setText(payBean.getName());
                        selectedPayWay = payBean;
                        payType = selectedPayWay.getPayType();

                        updateCardVisibility(payBean.getPayType().equals(""));

                    }
                }
            });
            payWayPicker.setAnimationMode(1);
        }

        payWayPicker.show();
    }

    /**
     * With show true it reveals the card section and picks a starting card; with false it hides
     * the section and marks the card step done, so the flag never blocks a non-card payment.
     */
    private void updateCardVisibility(boolean show){
        if(show){
            oilCardLayout.setVisibility(View.VISIBLE);

            // A fresh CardBean holds the order's card when one exists; the else-if chain below
            // goes in priority order: order card number, then applied card number, then the first
            // loaded card.
            selectedCard = new CardBean();
            // Both order-based branches reuse the order's oil card id, and only the card number
            // differs between them.
            if(!TextUtils.isEmpty(order.getCardNo())){
                selectedCard.setOilCardId(order.getOilCardId());
                selectedCard.setCardNo(order.getCardNo());
                oilCardText.setText(order.getCardNo());
                cardChosen = true;
            } else if(!TextUtils.isEmpty(order.getApplyCardNo())){
                selectedCard.setOilCardId(order.getOilCardId());
                selectedCard.setCardNo(order.getApplyCardNo());
                oilCardText.setText(order.getApplyCardNo());
                cardChosen = true;
            }else if(!cards.isEmpty()){
                CardBean firstCard = cards.get(0);
                // The first card is taken only when its car id equals the order's, e.g. order car
                // "A" and first card car "A"; otherwise the field stays empty and cardChosen is
                // false.
                if(order.getCarId() !=null && order.getCarId().equals(firstCard.getCarId())){
                    selectedCard = firstCard;
                    oilCardText.setText(selectedCard.getCardNo());
                    cardChosen = true;
                }else {
                    selectedCard = null;
                    oilCardText.setText("");
                    cardChosen = false;
                }
            } else {
                selectedCard = null;
                oilCardText.setText("");
                cardChosen = false;
            }

        }else {
            oilCardLayout.setVisibility(View.GONE);
            selectedCard = null;
            oilCardText.setText("");
            // A hidden card section counts as chosen, so it never keeps the button disabled.
            cardChosen = true;

        }

        // Each branch changes cardChosen, so the button is refreshed at the end.
        updateConfirmEnabled();
    }

    /**
     * 提交完成加油
     */
    private void submitFinish() {
        // Checks run in this order and stop at the first failure, showing that failure's message.
        String trim = gasolineFeeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            CommonUtils.showMessage(context, context.getString(R.string.car_easy_refueling_apply_input_money));
            return;
        }
        String trim1 = supposedFeeEdt.getText().toString().trim();
        // The paid amount may not exceed the original fee, so paid 120 against 100 is rejected; an
        // empty original fee skips this check.
        if (!TextUtils.isEmpty(trim1) && parseAmount(trim) > parseAmount(trim1)) {
            CommonUtils.showMessage(context, context.getString(R.string.car_easy_refueling_apply_input_money_2));
            return;
        }

        // The oil quantity is not validated here; the button only enables once numFilled is true.
        String oilNum = gasolineNumEdt.getText().toString().trim();

        if (TextUtils.isEmpty(payType)) {
            CommonUtils.showMessage(context, context.getString(R.string.edit_oil_amount_oils));
            return;
        }
        String car_mileage = milesEdt.getText().toString().trim();
        if (TextUtils.isEmpty(car_mileage)) {
            CommonUtils.showMessage(context, context.getString(R.string.edit_oil_stopwatch));
            return;
        }
        if(TextUtils.isEmpty(payType)){
            CommonUtils.showMessage(context,context.getString(R.string.car_easy_refueling_execute_actual_pay_way_select));
            return;
        }
        // For the empty pay code a card object is required; it can be non-null with no card number
        // only if the order supplied one.
        if("".equals(payType) && selectedCard == null){
            CommonUtils.showMessage(context,context.getString(R.string.car_easy_refueling_choose_card));
            return;
        }

        // A submit during an upload is refused so every image has its uploaded path before it is
        // sent.
        if(imageSelector.isUploading()){
            CommonUtils.showMessage(context, context.getString(R.string.upload_not_finished));
            return;
        }

        // Only the uploaded path of each selected image goes into the JSON array, in selection
        // order.
        ArrayList<SingleImage> imageList = imageSelector.getSelectedImages();
        JSONArray jsonArray = new JSONArray();
        for(SingleImage image: imageList){
            jsonArray.put(image.getUploadedPath());
        }

        // Android's org.json escapes each "/" as "\/" in toString, so dropping backslashes leaves
        // plain paths; it also drops any other backslash in the text.
        String finishImages = jsonArray.toString().replace("\\","");

        // Every value is sent trimmed as it stands in its field, and the discount is sent as
        // shown, for example "87.5".
        Map<String, String> params = new HashMap<>();
        params.put("originOilFeeStr", supposedFeeEdt.getText().toString().trim());
        params.put("discountStr", discountText.getText().toString().trim());
        params.put("", station.getOilId());
        params.put("", trim);
        params.put("oilNumStr", oilNum);
        params.put("currentWatchStr", car_mileage);
        params.put("finishImgs", finishImages);
        params.put("tradeType",payType);

        // Card id and number are added only for the empty pay code.
        if("".equals(payType)){
            if(selectedCard != null){
                params.put("", selectedCard.getOilCardId());
                params.put("", selectedCard.getCardNo());
                Log.i("FinishInputUI",""+selectedCard.getCardNo());
            }else{
                params.put("","");
                params.put("","");
            }
        }

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);

        // The callback parses result and message; if either is missing, the exception is caught, a
        // data error message shows and the dialog stays open.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> response) {
                try {
                    String result = data.get("result").toString();
                    String msg = data.get("message").toString();

                    CommonUtils.showMessage(context, msg);
                    // The dialog closes on any parsed response, before the listener is called.
                    dialog.dismiss();

                    // Only the exact string "success" counts; any other result calls onFailure.
                    if ("success".equals(result)) {
                        if(finishListener != null){
                            finishListener.onSuccess();
                        }

                    }else {
                        if(finishListener != null){
                            finishListener.onFailure();
                        }
                    }

                } catch (Exception e) {
                    Log.e("FinishInputUI", "postFormComplete: ",e );
                    CommonUtils.showMessage(context,context.getString(R.string.data_exception));
                }

            }
        });
        task.execute(ApiUrls.doFinishOilV2Url,params);


    }

    /**
     * May be left null; both callbacks check for null before calling it.
     */
    public void setFinishListener(FinishListener finishListener){
        this.finishListener = finishListener;
    }

    /**
     * 完成注油的接口
     */
    public interface FinishListener {
        /**
         * Called after the server returns "success" and the dialog has closed.
         */
        void onSuccess();

        /**
         * Called for any other result string once the response's message has been shown.
         */
        void onFailure();
    }

    /**
     * Fetches the oil card units usable for the order's car and apply time, then, when no card is
     * selected, picks the first unit and loads its cards; otherwise it looks up the unit that owns
     * the order's card, and that lookup loads the cards.
     */
    public void loadOilCardUnits(){
        Map<String, String> params = new HashMap<>();
        params.put("", order.getCarId());
        params.put("applyOilTime", order.getApplyOilTime());

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);

        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> response) {
                try {
                    String result = data.get("result").toString();
                    if ("success".equals(result)) {
                        // The model field is itself a JSON string; its carCanUseOilOrganList entry
                        // is parsed into unit beans.
                        Map dataJson = JsonUtils.toMap(data.get("model").toString());
                        TypeToken<List<OilCardUnitBean>> typeToken = new TypeToken<List<OilCardUnitBean>>() {};
                        List<OilCardUnitBean> bean = JsonUtils.fromJsonType(dataJson.get("carCanUseOilOrganList").toString(),typeToken);

                        // An empty or missing list leaves the previous units and selection as they
                        // were.
                        if(bean != null && !bean.isEmpty()){
                            oilCardUnits.clear();
                            oilCardUnits.addAll(bean);
                            // selectedCard is non-null here when updateCardVisibility already
                            // chose a card from the order.
                            if(selectedCard == null){
                                selectedOilUnit = oilCardUnits.get(0);
                                oilCardUnitText.setText(selectedOilUnit.getOrganName());

                                loadCards(order.getCarId(), selectedOilUnit.getOrganId());
                            }else {
                                // Uses the order's oil card id, not the selected card's, to find
                                // the owning unit.
                                loadOilCardUnit(order.getOilCardId());
                            }
                        }
                    } else {
                        // Any non-success result only shows the server message; no units or cards
                        // are loaded.
                        String msg = data.get("message").toString();
                        CommonUtils.showMessage(context, msg);
                    }

                } catch (Exception e) {
                    CommonUtils.showMessage(context,context.getString(R.string.data_exception));
                }

            }
        });
        task.execute(ApiUrls.findRecentOilMessageV2Url,params);
    }

    /**
     * Loads the cards of the given unit usable by the car into cards, and on every call after the
     * first reselects the starting card.
     */
    private void loadCards(String carId, String organId) {

        Map<String, String> params = new HashMap<>();
        params.put("", carId);
        params.put("belongOrganId", organId);

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);

        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> response) {
                try {
                    String result = data.get("result").toString();
                    if ("success".equals(result)) {
                        Map dataJson = JsonUtils.toMap(data.get("model").toString());
                        TypeToken<List<CardBean>> typeToken = new TypeToken<List<CardBean>>() {};
                        List<CardBean> bean = JsonUtils.fromJsonType(dataJson.get("canUseOilCardList").toString(),typeToken);

                        // Clearing first means an empty or missing list leaves cards empty rather
                        // than stale.
                        cards.clear();
                        if (bean != null && !bean.isEmpty()) {

                            cards.addAll(bean);
                        }

                        // The first response only fills the list, so a card chosen from the order
                        // in updateCardVisibility is kept.
                        if(firstLoad){
                            firstLoad = false;
                        }else {
                            if(cards != null && !cards.isEmpty()){
                                CardBean firstCard = cards.get(0);
                                // Same rule as updateCardVisibility: the first card is taken only
                                // when its car id equals the order's, otherwise the selection and
                                // the field are cleared.
                                if(order.getCarId() !=null && order.getCarId().equals(firstCard.getCarId())){
                                    selectedCard = firstCard;
                                    oilCardText.setText(selectedCard.getCardNo());
                                }else {
                                    oilCardText.setText("");
                                    selectedCard = null;
                                }
                            }else {
                                oilCardText.setText("");
                                selectedCard = null;
                            }

                        }

                    } else {
                        String msg = data.get("message").toString();
                        CommonUtils.showMessage(context, msg);
                    }

                } catch (Exception e) {
                    CommonUtils.showMessage(context,context.getString(R.string.data_exception));
                }

            }
        });
        task.execute(ApiUrls.findCarCanUseOilCardListV2Url,params);
    }

    /**
     * Finds the unit that owns the given card, shows its name, then loads that unit's cards.
     */
    private void loadOilCardUnit(String oilCardId){
        Map<String, String> params = new HashMap<>();
        params.put("queryCardId", oilCardId);

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);

        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> response) {
                try {
                    String result = data.get("result").toString();
                    if ("success".equals(result)) {
                        Map dataJson = JsonUtils.toMap(data.get("model").toString());

                        // belongOrgan is read as a JSON string and parsed into a single unit bean;
                        // a null result stops the chain here.
                        String organ = dataJson.get("belongOrgan").toString();
                        OilCardUnitBean card = JsonUtils.fromJson(organ,OilCardUnitBean.class);
                        if(card != null){
                            selectedOilUnit = card;
                            oilCardUnitText.setText(selectedOilUnit.getOrganName());

                            // This is the only route to loadCards when a card was already selected
                            // at load time.
                            loadCards(order.getCarId(), selectedOilUnit.getOrganId());
                        }

                    } else {
                        String msg = data.get("message").toString();
                        CommonUtils.showMessage(context, msg);
                    }

                } catch (Exception e) {
                    CommonUtils.showMessage(context,context.getString(R.string.data_exception));
                }

            }
        });
        task.execute(ApiUrls.findBelongOrganV2Url,params);
    }

    /**
     * Returns the parsed number, or 0 for text that is not a valid number; for example "12.5"
     * gives 12.5 and "abc" gives 0, which the callers treat like an empty original fee.
     */
    private static double parseAmount(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
