/*
 * Bottom-sheet dialog that collects the finishing details of a refuelling order and posts them to
 * the server. The details are a paid amount, an optional reference amount, a volume, an odometer
 * reading, a payment way, an oil card and photos. show() inflates the layout and wires the
 * listeners in initViews(), then starts a chain of requests: loadOilCardUnits() fetches the
 * card-issuing units for the car, and loadCards() or loadOilCardUnitByCard() then fills the shared
 * cards list that the card popup and updateCardSection() read. Five boolean flags, set by text
 * watchers, pickers and the image callback, feed updateSubmitState(), which enables the submit
 * button only when all five are true. submit() checks the inputs again and reports the server's
 * answer to an optional FinishListener.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.finishinput;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
 * T is only the type of the optional parent passed to show(), which is used to give the inflated
 * layout its layout params; the holder also acts as the click listener for the views wired in
 * initViews().
 */
public class FinishInputDialog<T extends ViewGroup> extends ViewGroupHolder<T> implements View.OnClickListener {
    private Context context;
    private RefuelingMyOrderBean order;
    private Dialog dialog;
    private View dialogView;
    private LinearLayout cardLayout;
    private ImageView closeImage;
    private TextView payWayText;
    private ImageButton clearButton;
    private ContainsEmojiEditText mileageEdit;
    private BigButton submitButton;
    private EditText oilFeeEdit, supposedFeeEdit, oilNumEdit;
    private TextView oilCardText, oilCardUnitText, discountText;
    private ImageSelector imageSelector;
    /**
     * Each flag mirrors one requirement for the submit button. They are written by watchers,
     * pickers and updateCardSection(), and updateSubmitState() must run after any change for the
     * button to follow.
     */
    private boolean feeFilled = false, numFilled = false, tradeTypeChosen = false, imagesChosen = false, mileageFilled = false;
    /**
     * The "##.#" pattern keeps at most one decimal place, so a ratio of 66.666… shows as 66.7 and
     * 90.0 shows as 90.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.#");
    private CardBean selectedCard;
    private OilCardUnitBean selectedOilCardUnit;
    /**
     * Filled only by loadCards(), which clears and refills this same list object; the CardAdapter
     * built for the popup wraps this object, so replies change what the popup lists.
     */
    private List<CardBean> cards = new ArrayList<>();
    private CardAdapter cardAdapter;
    private OkPopupWindow cardPopup;
    private List<PayWayBean> payWays = new ArrayList<>();
    private LinearLayout oilCardLayout;
    /**
     * Replaced in place by loadOilCardUnits(); showOilCardUnitPicker() refuses to open while it is
     * empty.
     */
    private List<OilCardUnitBean> oilCardUnits = new ArrayList<>();

    /**
     * Null when the two-argument constructor is used; submit() then falls back to oilId.
     */
    private ExeTaskStationBean station;
    private SingleItemSelectWheelView<PayWayBean> payWayPicker;
    private SingleItemSelectWheelView<OilCardUnitBean> oilCardUnitPicker;
    private T container;
    private FinishListener finishListener;
    PayWayBean selectedPayWay;
    /**
     * payType holds a trade type code such as "CASH" or "OIL_CARD". It starts from the order, is
     * replaced whenever a pay way is picked, and is sent as tradeType.
     */
    private String payType, oilId, cardNo;
    /**
     * True until the first loadCards() reply has been handled; that reply must not overwrite the
     * card that updateCardSection() took from the order.
     */
    private boolean firstLoad = true;

    /**
     * oilId is not set here; submit() takes the oil id from station and only falls back to the
     * still-null oilId if station is null.
     */
    public FinishInputDialog(Context ctx, ExeTaskStationBean item, RefuelingMyOrderBean order) {
        context = ctx;
        this.station = item;
        this.order = order;
        cardNo = order.getCardNo();
        payType = order.getCheckTradeType();
    }

    /**
     * No station is kept, so submit() sends the order's own oil id.
     */
    public FinishInputDialog(Context context, RefuelingMyOrderBean order) {
        this.context = context;
        this.order = order;
        this.cardNo = order.getCardNo();
        this.oilId = order.getOilId();
        this.payType = order.getCheckTradeType();
    }

    /**
     * Does nothing before show() has built the dialog or when the dialog is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Each call builds a new Dialog. With a null container the layout is inflated without a
     * parent; otherwise the container supplies layout params only, since attachToRoot is false.
     * initViews() must run before loadOilCardUnits(), because the request callbacks write into
     * views and lists that initViews() sets up.
     */
    public void show(T container) {
        this.container = container;
        if (container == null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.refueling_execute_finish_input, null);
        } else {
            dialogView = LayoutInflater.from(context).inflate(R.layout.refueling_execute_finish_input, container, false);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        if (null != window) {
            // Clearing the decor padding and using a MATCH_PARENT width lets the sheet span the
            // full screen width at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.refueling_finish_oil_bg);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
        initViews();
        dialog.show();
        loadOilCardUnits();
    }

    /**
     * The non-short-circuit & reads every flag; the result is the same as && over all five.
     */
    private void updateSubmitState() {
        Log.i("SelfFinishInputUI", "canSubmit isFee: " + feeFilled);
        Log.i("SelfFinishInputUI", "canSubmit isNum: " + numFilled);
        Log.i("SelfFinishInputUI", "canSubmit isTradeType: " + tradeTypeChosen);
        Log.i("SelfFinishInputUI", "canSubmit isImage: " + imagesChosen);
        submitButton.setThisClickable(feeFilled & numFilled & mileageFilled & tradeTypeChosen & imagesChosen);
    }

    private void initViews() {
        // List positions are CASH 0, OIL_CARD 1, BANK_CARD 2, ALIPAY 3, WEIXIN 4. Both the index
        // from getTradeTypeCode() and the pay way picker's starting index 1 depend on this order.
        payWays.add(new PayWayBean(context.getString(R.string.car_easy_refueling_way_money), "CASH"));
        payWays.add(new PayWayBean(context.getString(R.string.car_easy_refueling_way_card), "OIL_CARD"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_card), "BANK_CARD"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_alipay), "ALIPAY"));
        payWays.add(new PayWayBean(context.getString(R.string.refueling_way_wx), "WEIXIN"));

        closeImage = dialogView.findViewById(R.id.close_image);
        closeImage.setOnClickListener(this);
        cardLayout = dialogView.findViewById(R.id.card_layout);
        clearButton = dialogView.findViewById(R.id.input_clear);
        clearButton.setOnClickListener(this);
        mileageEdit = dialogView.findViewById(R.id.miles_edt);
        mileageEdit.setFilters(EditTextLimits.decimalInputFilter(mileageEdit, 7, 2));
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty raw text counts, including text put in by setText() from the
                // order.
                mileageFilled = !TextUtils.isEmpty(s.toString());

                // INVISIBLE rather than GONE keeps the button's space, so the field does not shift
                // when the button appears.
                if (mileageFilled)
                    clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.INVISIBLE);

                updateSubmitState();
            }
        });
        oilCardUnitText = dialogView.findViewById(R.id.oil_card_unit_tv);
        oilCardUnitText.setOnClickListener(this);
        payWayText = dialogView.findViewById(R.id.pay_way_tv);
        payWayText.setOnClickListener(this);
        oilCardLayout = dialogView.findViewById(R.id.oil_card_ll);
        oilFeeEdit = dialogView.findViewById(R.id.gasoline_fee);
        oilNumEdit = dialogView.findViewById(R.id.gasoline_num);
        oilNumEdit.setFilters(EditTextLimits.decimalInputFilter(oilNumEdit, 4, 2));
        supposedFeeEdit = dialogView.findViewById(R.id.supposed_gasoline_fee);
        discountText = dialogView.findViewById(R.id.zhekoulv_et);
        oilCardText = dialogView.findViewById(R.id.oil_card_tv);
        submitButton = dialogView.findViewById(R.id.finish_input_exe_bt);
        submitButton.setOnClickListener(this);
        // All flags are still false here, so the button starts disabled. The updateCardSection()
        // call further down may then set tradeTypeChosen.
        submitButton.setThisClickable(false);

        oilFeeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The discount is paid amount / reference amount * 100. For example, 85 against
                // 100 gives "85", and 100 against 120 gives 83.333… and shows as "83.3". An empty
                // reference amount, or one that parses to 0, blanks the field instead of dividing
                // by zero.
                if (supposedFeeEdit != null) {
                    if (!TextUtils.isEmpty(supposedFeeEdit.getText().toString().trim())) {
                        double supposedFee = parseAmount(supposedFeeEdit.getText().toString().trim());
                        if (supposedFee != 0) {
                            if (s != null && !TextUtils.isEmpty(s.toString())) {
                                double oil = parseAmount(s.toString());
                                discountText.setText(decimalFormat.format(oil / supposedFee * 100) + "");
                            } else
                                discountText.setText("");
                        } else {
                            discountText.setText("");
                        }
                    } else {
                        discountText.setText("");
                    }
                } else {
                    discountText.setText("");
                }
                // Only emptiness matters here, not whether the text parses as a number.
                feeFilled = !TextUtils.isEmpty(s.toString());
                updateSubmitState();
            }
        });

        // Repeats the fee watcher's calculation from the other side, so the discount stays current
        // whichever field changes last. It sets no flag because the reference amount is optional.
        supposedFeeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // parseAmount() returns 0 for text it cannot parse, so both "." and "0" blank the
                // discount.
                if (s != null && !TextUtils.isEmpty(s.toString()) && parseAmount(s.toString()) != 0) {
                    if (!TextUtils.isEmpty(oilFeeEdit.getText().toString().trim())) {
                        double fee = parseAmount(oilFeeEdit.getText().toString().trim());
                        double supposedFee = parseAmount(s.toString());
                        discountText.setText(decimalFormat.format(fee / supposedFee * 100) + "");
                    } else
                        discountText.setText("");
                } else
                    discountText.setText("");
            }
        });

        oilNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                numFilled = !TextUtils.isEmpty(s.toString());
                updateSubmitState();
            }
        });

        // The returned code is used directly as a position in payWays, so it must lie in 0..4 and
        // match the list order above; otherwise get() throws IndexOutOfBoundsException.
        int index = GasolineTradeType.getTradeTypeCode(payType);
        selectedPayWay = payWays.get(index);
        // This runs before any card list has loaded, so only the order's own card numbers can
        // preselect a card at this point.
        updateCardSection("OIL_CARD".equals(payType));
        payWayText.setText(selectedPayWay.getName());
        // The mileage watcher is already attached, so an order that already has a reading starts
        // with mileageFilled true and the clear button visible.
        mileageEdit.setText(order.getApplyWatch());
        NoScrollGridView imageGridView = dialogView.findViewById(R.id.picgridview);
        // The cast requires the context to be an Activity. The selector is bound to the grid with
        // a value of 5, and its callback recomputes imagesChosen on every change.
        imageSelector = ImageSelector.bind((Activity) context, imageGridView, 5, R.drawable.car_easy_apply_uploadpic_big, new ImageSelector.ImageSelectListener() {
            @Override
            public void onSelectChanged() {
                Log.i("SelfFinishInputUI", "selectFinish: " + imageSelector.getImages().size());
                // More than one entry from getImages() is required, so a single entry leaves the
                // flag false.
                imagesChosen = imageSelector.getImages() != null && imageSelector.getImages().size() > 1;
                updateSubmitState();
            }
        });

        oilCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gate reads the list held by GasolineCardUtil, while the popup itself lists
                // the local cards field filled by loadCards().
                if (GasolineCardUtil.getInstance().getCardList() == null || GasolineCardUtil.getInstance().getCardList().size() <= 0) {
                    CommonUtils.showToast(context, R.string.no_data);
                    return;
                }

                // The popup and its adapter are built on the first tap and reused afterwards.
                if (cardPopup == null) {
                    View popupView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_pop_title, null);
                    ListView lv_selector = popupView.findViewById(R.id.lv_selector);
                    LinearLayout ll_main = popupView.findViewById(R.id.ll_main);
                    cardAdapter = new CardAdapter(context, cards);
                    lv_selector.setAdapter(cardAdapter);
                    lv_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a card satisfies the oil-card requirement directly, so
                            // tradeTypeChosen is set here rather than via updateCardSection().
                            selectedCard = cardAdapter.getCard(position);
                            oilCardText.setText(selectedCard.getCardNo());
                            tradeTypeChosen = true;
                            updateSubmitState();
                            cardPopup.dismiss();
                        }
                    });
                    ll_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardPopup.dismiss();
                        }
                    });

                    cardPopup = new OkPopupWindow(context);
                    cardPopup.setContentView(popupView);
                    cardPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    cardPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    cardPopup.setFocusable(true);
                    cardPopup.setOutsideTouchable(true);// 点击外面的时候可以隐藏
                    // The measured width of cardLayout is taken here; the tap can only happen
                    // after the dialog has been laid out.
                    cardPopup.setWidth(cardLayout.getMeasuredWidth());
                    cardPopup.showAsDropDown(oilCardText, 0, 0);

                } else {
                    cardPopup.showAsDropDown(oilCardText, 0, 0);
                }

                // Runs on every open, passing the order's car id to the adapter.
                if (cardAdapter != null)
                    cardAdapter.setSelectedCardId(order.getCarId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks of the views registered with this holder in initViews().
        int i = v.getId();
        if (i == R.id.finish_input_exe_bt) {
            submit();

        } else if (i == R.id.pay_way_tv) {
            showPayWayPicker();

        } else if (i == R.id.input_clear) {
            mileageEdit.setText("");

        } else if (i == R.id.oil_card_unit_tv) {
            showOilCardUnitPicker(order.getCarId());

        } else if (i == R.id.oil_card_unit_tv) {
            showOilCardUnitPicker(order.getCarId());

        } else if (i == R.id.close_image) {
            // Closes without notifying finishListener.
            dialog.dismiss();

        }
    }


    /**
     * The picker is created once and reused, so its labels, listener and starting index 1 are set
     * only on the first open; later opens keep the wheel's last position.
     */
    private void showPayWayPicker() {
        if (payWayPicker == null) {
            payWayPicker = new SingleItemSelectWheelView<PayWayBean>(context);
            payWayPicker.setTitle(context.getString(R.string.refueling_pay_way));
            payWayPicker.setItems(payWays);
            payWayPicker.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<PayWayBean>() {
                @Override
                public String format(PayWayBean item) {
                    return item.getName();
                }
            });
            payWayPicker.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<PayWayBean>() {
                @Override
                public void onSelect(PayWayBean item) {
                    // tradeTypeChosen is set before updateCardSection(), which may reset it to
                    // false when the oil card way is picked and no card can be preselected.
                    if (item != null) {
                        tradeTypeChosen = true;
                        payWayText.setText(item.getName());
                        selectedPayWay = item;
                        payType = selectedPayWay.getPayType();
                        updateCardSection(item.getPayType().equals("OIL_CARD"));
                    }
                }
            });
            payWayPicker.setSelectedIndex(1);
        }
        payWayPicker.show();
    }

    /**
     * Shows or hides the card row for the chosen pay way, chooses a default card and refreshes the
     * submit state.
     */
    private void updateCardSection(boolean hasCard) {
        // Priority is the order's card number, then its applied card number, then the first loaded
        // card if it belongs to the same car. For example, with an empty cardNo and applyCardNo
        // "X", the row shows X together with the order's oil card id.
        if (hasCard) {
            oilCardLayout.setVisibility(View.VISIBLE);
            selectedCard = new CardBean();
            if (!TextUtils.isEmpty(order.getCardNo())) {
                selectedCard.setOilCardId(order.getOilCardId());
                selectedCard.setCardNo(order.getCardNo());
                oilCardText.setText(order.getCardNo());
                tradeTypeChosen = true;
            } else if (!TextUtils.isEmpty(order.getApplyCardNo())) {
                selectedCard.setOilCardId(order.getOilCardId());
                selectedCard.setCardNo(order.getApplyCardNo());
                oilCardText.setText(order.getApplyCardNo());
                tradeTypeChosen = true;
            } else if (!cards.isEmpty()) {
                // Only the first entry is checked; if it belongs to another car, nothing is
                // preselected even if a later entry matches.
                CardBean bean = cards.get(0);
                if (order.getCarId() != null && order.getCarId().equals(bean.getCarId())) {
                    selectedCard = bean;
                    oilCardText.setText(selectedCard.getCardNo());
                    tradeTypeChosen = true;
                } else {
                    selectedCard = null;
                    oilCardText.setText("");
                    tradeTypeChosen = false;
                }
            } else {
                selectedCard = null;
                oilCardText.setText("");
                tradeTypeChosen = false;
            }
        } else {
            // Other pay ways need no card, so the requirement counts as met at once and any
            // earlier card is dropped.
            oilCardLayout.setVisibility(View.GONE);
            selectedCard = null;
            oilCardText.setText("");
            tradeTypeChosen = true;
        }
        updateSubmitState();
    }

    /**
     * A new picker is built on every call, so the wheel starts again at index 1 each time. carId
     * is captured for the card request made on selection.
     */
    private void showOilCardUnitPicker(final String carId) {
        if (oilCardUnits == null || oilCardUnits.size() <= 0) {
            CommonUtils.showToast(context, R.string.no_data);
            return;
        }
        oilCardUnitPicker = new SingleItemSelectWheelView<OilCardUnitBean>(context);
        oilCardUnitPicker.setTitle(context.getString(R.string.refueling_card_unit));
        oilCardUnitPicker.setItems(oilCardUnits);
        oilCardUnitPicker.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>() {
            @Override
            public String format(OilCardUnitBean item) {
                return item.getOrganName();
            }
        });

        oilCardUnitPicker.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>() {
            @Override
            public void onSelect(OilCardUnitBean item) {
                selectedOilCardUnit = item;
                oilCardUnitText.setText(selectedOilCardUnit.getOrganName());
                // Choosing a unit reloads the cards for that unit; once the first loadCards()
                // reply has been handled, the reply also replaces the selected card.
                loadCards(carId, selectedOilCardUnit.getOrganId());
            }
        });

        oilCardUnitPicker.setSelectedIndex(1);
        oilCardUnitPicker.show();
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure with a message, without
     * relying on the button's enabled state.
     */
    private void submit() {
        String gasolineFee = oilFeeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(gasolineFee)) {
            CommonUtils.showMessage(context, context.getString(R.string.car_easy_refueling_apply_input_money));
            return;
        }

        String supposedFee = supposedFeeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(supposedFee)) {
            // A paid amount of 120 against a reference of 100 is rejected; equal amounts pass, and
            // an empty reference skips this check.
            if (parseAmount(gasolineFee) > parseAmount(supposedFee)) {
                CommonUtils.showMessage(context, context.getString(R.string.car_easy_refueling_apply_input_money_2));
                return;
            }
        }

        String gasolineNumber = oilNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(gasolineNumber)) {
            CommonUtils.showMessage(context, context.getString(R.string.edit_oil_amount_oils));
            return;
        }

        String miles = mileageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(miles)) {
            CommonUtils.showMessage(context, context.getString(R.string.edit_oil_stopwatch));
            return;
        }

        if (TextUtils.isEmpty(payType)) {
            CommonUtils.showMessage(context, context.getString(R.string.car_easy_refueling_execute_actual_pay_way_select));
            return;
        }

        if ("OIL_CARD".equals(payType)) {
            if (selectedCard == null) {
                CommonUtils.showMessage(context, context.getString(R.string.car_easy_refueling_choose_card));
                return;
            }
        }

        // Uploads must be done because each image's uploaded path goes into the request.
        if (imageSelector.isUploading()) {
            CommonUtils.showMessage(context, context.getString(R.string.upload_not_finished));
            return;
        }

        ArrayList<SingleImage> images = imageSelector.getSelectedImages();
        JSONArray jsonArray = new JSONArray();
        for (SingleImage image : images) {
            jsonArray.put(image.getUploadedPath());
        }

        // Android's org.json writes "/" as "\/", so removing backslashes turns ["a\/b.jpg"] into
        // ["a/b.jpg"]; any other backslash in the text is removed as well.
        String imageUrlString = jsonArray.toString().replace("\\", "");
        Map<String, String> params = new HashMap<>();
        params.put("originOilFeeStr", supposedFeeEdit.getText().toString().trim());
        // The discount is sent as displayed, so it can be an empty string when no ratio was
        // computed.
        params.put("discountStr", discountText.getText().toString().trim());
        // With a station, its oil id wins over the one copied from the order.
        params.put("oilId", station != null ? station.getOilId() : oilId);
        params.put("oilFeeStr", gasolineFee);
        params.put("oilNumStr", gasolineNumber);
        params.put("currentWatchStr", miles);
        params.put("finishImgs", imageUrlString);
        params.put("tradeType", payType);
        if ("OIL_CARD".equals(payType)) {
            if (selectedCard != null) {
                params.put("oilCardId", selectedCard.getOilCardId());
                params.put("oilCardNo", selectedCard.getCardNo());
                Log.i("SelfFinishInputUI", "onClick  oilCardNo: " + selectedCard.getCardNo());
            } else {
                params.put("oilCardId", "");
                params.put("oilCardNo", "");
            }
        }

        // The reply must carry both "result" and "message". A missing key throws inside the try,
        // and the user then sees the data_exception message while no listener is called.
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> headers) {
                try {
                    String result = resultMap.get("result").toString();
                    String message = resultMap.get("message").toString();
                    CommonUtils.showMessage(context, message);
                    // Only "success" closes the dialog; any other result leaves it open so the
                    // inputs can be edited and sent again.
                    if ("success".equals(result)) {
                        dialog.dismiss();
                        if (finishListener != null)
                            finishListener.onFinishSuccess();
                    } else {
                        if (finishListener != null)
                            finishListener.onFinishFailure();
                    }
                } catch (Exception e) {
                    Log.e("SelfFinishInputUI", "postFormComplete: ", e);
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.doFinishOilV2Url, params);

    }

    /**
     * A null listener means the outcome is only shown as a message.
     */
    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Called by show() after the views exist. It posts the car id and the order's apply time and
     * expects the unit list under model.carCanUseOilOrganList.
     */
    public void loadOilCardUnits() {
        Map<String, String> params = new HashMap<>();
        params.put("carId", order.getCarId());
        params.put("applyOilTime", order.getApplyOilTime());
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> headers) {
                try {
                    String result = resultMap.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> map = JsonUtils.parseMap(resultMap.get("model").toString());
                        TypeToken<List<OilCardUnitBean>> typeToken = new TypeToken<List<OilCardUnitBean>>() {
                        };
                        List<OilCardUnitBean> data = JsonUtils.fromJson(map.get("carCanUseOilOrganList").toString(), typeToken);

                        // An empty or missing list returns early, keeping the previous units. No
                        // card request is then made, so cards stays empty and firstLoad stays
                        // true.
                        if (data == null || data.isEmpty())
                            return;

                        oilCardUnits.clear();
                        oilCardUnits.addAll(data);
                        // When a card was preselected from the order, the unit that owns the
                        // order's oil card is looked up, so the unit label matches the card.
                        // Otherwise the first unit is used.
                        if (selectedCard == null) {
                            selectedOilCardUnit = oilCardUnits.get(0);
                            oilCardUnitText.setText(selectedOilCardUnit.getOrganName());
                            loadCards(order.getCarId(), selectedOilCardUnit.getOrganId());
                        } else {
                            loadOilCardUnitByCard(order.getOilCardId());
                        }
                    } else {
                        String message = resultMap.get("message").toString();
                        CommonUtils.showMessage(context, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.findRecentOilMessageV2Url, params);

    }

    /**
     * Posts the car id and unit id and expects the card list under model.canUseOilCardList. Every
     * reply replaces the contents of cards, and only later replies touch the selection.
     */
    private void loadCards(final String carId, String belongOrgan) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("belongOrganId", belongOrgan);

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> headers) {
                try {
                    String result = resultMap.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> map = JsonUtils.parseMap(resultMap.get("model").toString());
                        TypeToken<List<CardBean>> typeToken = new TypeToken<List<CardBean>>() {
                        };
                        List<CardBean> data = JsonUtils.fromJson(map.get("canUseOilCardList").toString(), typeToken);
                        // The list is cleared even when the reply holds no cards, so cards from a
                        // previous unit never remain.
                        cards.clear();
                        if (data != null && !data.isEmpty()) {
                            cards.addAll(data);
                        }

                        if (firstLoad) {
                            // The first reply only fills the list, leaving the card preselected
                            // from the order by updateCardSection() in place.
                            firstLoad = false;
                        } else {
                            // On later replies an empty list clears the current selection.
                            if (cards != null && !cards.isEmpty()) {
                                CardBean bean = cards.get(0);
                                if (order.getCarId() != null && order.getCarId().equals(bean.getCarId())) {
                                    selectedCard = bean;
                                    oilCardText.setText(selectedCard.getCardNo());
                                } else {
                                    oilCardText.setText("");
                                    selectedCard = null;
                                }
                            } else {
                                oilCardText.setText("");
                                selectedCard = null;
                            }
                        }

                    } else {
                        String message = resultMap.get("message").toString();
                        CommonUtils.showMessage(context, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.findBelongOrganV2Url, params);

    }

    /**
     * Asks for the unit owning the given card id, expected under model.belongOrgan. On success it
     * shows that unit and loads its cards; a null result ends the chain.
     */
    private void loadOilCardUnitByCard(String cardId) {
        Map<String, String> params = new HashMap<>();
        params.put("queryCardId", cardId);

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> headers) {
                try {
                    String result = resultMap.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> map = JsonUtils.parseMap(resultMap.get("model").toString());
                        OilCardUnitBean data = JsonUtils.fromJson(map.get("belongOrgan").toString(), OilCardUnitBean.class);
                        if (data != null) {
                            selectedOilCardUnit = data;
                            oilCardUnitText.setText(selectedOilCardUnit.getOrganName());
                            loadCards(order.getCarId(), selectedOilCardUnit.getOrganId());
                        }

                    } else {
                        String message = resultMap.get("message").toString();
                        CommonUtils.showMessage(context, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.findCarCanUseOilCardListV2Url, params);

    }

    /**
     * onFinishSuccess follows a "success" result after the dialog is dismissed, and
     * onFinishFailure follows any other result. Neither is called when parsing the reply throws.
     */
    public interface FinishListener {
        void onFinishSuccess();
        void onFinishFailure();
    }

    /**
     * Text that Double cannot parse yields 0, which callers treat as "no usable value" before
     * dividing. For example, "12.5" gives 12.5 and "." gives 0.
     */
    private static double parseAmount(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
