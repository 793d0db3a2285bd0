/*
 * Shows a centered, non-cancelable dialog in which the user chooses how a refuel record is settled
 * (cash or oil card), picks a card-owning unit and a card, writes a note and submits. On creation
 * it requests the units the car may use. From that response it either takes the first unit or,
 * when a card was passed in, asks the server for that card's unit. Either path then loads the
 * unit's usable cards. Picking a unit in the wheel reloads the cards, and the card popup sets the
 * selection. A successful submit notifies the listener with oilId and closes the dialog; every
 * request is asynchronous and shares the dialog's selection and list fields.
 */
package com.obvoto.careasy.refueling.rentplatform.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.CardAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加油卡加油
 * 主要是关于加油卡相关处理
 * 包括：
 * 1.选择加油卡
 */

public class OilCardDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    /**
     * Called only after the submit request reports "success", with the oilId given to the
     * constructor, just before the dialog dismisses itself.
     */
    public interface OnRefuelSuccessListener{
        void onRefuelSuccess(String oilId);
    }

    private LinearLayout oilCardLayout;
    private TextView unitText;
    private LinearLayout cardUnitLayout;
    private TextView cardText;
    private LinearLayout cardNoLayout;
    private ContainsEmojiEditText reasonEdit;
    private RadioGroup radioGroup;
    private RadioButton cashRadio;
    private RadioButton cardRadio;
    private TextView cancelText;
    private TextView okText;
    private OnRefuelSuccessListener listener;
    private String carId;
    /**
     * Id of a card to preselect; when non-empty it switches the unit lookup to the card's own unit
     * and is sent as queryCardId.
     */
    private String cardId;
    private String cardNo;
    private String oilId;
    private String applyOilTime;
    private SingleItemSelectWheelView<OilCardUnitBean> unitWheel;
    private OilCardUnitBean selectedUnit;
    private CardBean selectedCard;
    /**
     * Cleared and refilled in place by loadCards rather than replaced, so the list object handed
     * to the card adapter stays the same one.
     */
    private List<CardBean> cards = new ArrayList<>();
    private List<OilCardUnitBean> units = new ArrayList<>();
    private CardAdapter adapter;
    private OkPopupWindow cardPopup;
    /**
     * True until the first card list response arrives; that first response keeps whatever card is
     * already selected, while later ones reselect.
     */
    private boolean firstLoad = true;
    private Context context;
    /**
     * Null until a radio button is checked, which blocks submit; set to "CASH" or "OIL_CARD" in
     * onCheckedChanged.
     */
    private String tradeType;

    /**
     * Only stores the values; no view or request work happens until onCreate. cardNo is shown as
     * the preselected card's text when cardId is non-empty.
     */
    public OilCardDialog(Context context, String carId, String cardId, String cardNo, String oilId, String applyOilTime) {
        super(context);
        this.context = context;
        this.carId = carId;
        this.cardId = cardId;
        this.cardNo = cardNo;
        this.oilId = oilId;
        this.applyOilTime=applyOilTime;
    }


    public void setListener(OnRefuelSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android framework requires requestWindowFeature to be called before setContentView,
        // otherwise it throws, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.refueling_uncheck_agreen_dialog);
        // Back key and outside touches cannot close the dialog; it closes only through the cancel
        // button or a successful submit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimationFade);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.update_background_main_tab);
        // Dialog width is the display width minus 64dp of margin; if 64dp converts to 192px on a
        // 1080px-wide display, the width is 888px.
        layoutParams.width = (int) (defaultDisplay.getWidth() * 1f) - DensityUtils.dpToPx(context, 64f);
        window.setAttributes(layoutParams);

        // Must run before the preselection below, which writes into cardText, and before any
        // request callback touches the views.
        initViews();
        //若传入了加油卡，则预先选中
        if (!TextUtils.isEmpty(cardId)) {
            // The preselected card carries only id and number; its non-null presence later makes
            // loadUnits resolve the unit from the card instead of taking the first unit.
            selectedCard = new CardBean();
            selectedCard.setCardNo(cardNo);
            selectedCard.setOilCardId(cardId);

            cardText.setText(cardNo);
        }

        // Starts the chain of requests that fills units, then selectedUnit, then cards.
        loadUnits();

    }

    @Override
    public void show() {
        super.show();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        TextView way = (TextView) findViewById(R.id.way);

        // Draws the title and method labels bold through the paint instead of a typeface.
        title.getPaint().setFakeBoldText(true);
        way.getPaint().setFakeBoldText(true);

        oilCardLayout = (LinearLayout) findViewById(R.id.oil_card_ll);
        cardUnitLayout = (LinearLayout) findViewById(R.id.card_unit_ll);
        cardNoLayout = (LinearLayout) findViewById(R.id.card_no_ll);
        unitText = (TextView) findViewById(R.id.choose_unit);
        cardText = (TextView) findViewById(R.id.choose_card);
        reasonEdit = (ContainsEmojiEditText) findViewById(R.id.input_reason_et);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        cashRadio = (RadioButton) findViewById(R.id.cash_rb);
        cardRadio = (RadioButton) findViewById(R.id.card_rb);
        cancelText = (TextView) findViewById(R.id.cancel);
        okText = (TextView) findViewById(R.id.ok);

        // The dialog itself handles both radio changes and clicks, dispatching by view id in
        // onCheckedChanged and onClick.
        radioGroup.setOnCheckedChangeListener(this);
        cardUnitLayout.setOnClickListener(this);
        cardNoLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

    private void submit() {
        // No trade type means neither radio button has been checked yet, so nothing is sent.
        if (TextUtils.isEmpty(tradeType)) {
            CommonUtils.showMessage(context, context.getString(R.string.car_easy_refueling_way));
            return;
        }

        //OIL_CARD 加油卡；CASH 现金
        //若是加油卡方式
        if ("OIL_CARD".equals(tradeType) && selectedCard == null) {
            CommonUtils.showMessage(context, context.getString(R.string.car_easy_refueling_choose_card));
            return;
        }

        String checkNote = reasonEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("oilId", oilId);
        params.put("checkNote", checkNote);
        params.put("tradeType", tradeType);
        // Card fields are sent whenever a card is selected, whatever the trade type; otherwise
        // empty strings keep both keys present in every request.
        if (selectedCard != null) {
            params.put("oilCardId", selectedCard.getOilCardId());
            params.put("oilCardNo", selectedCard.getCardNo());
        } else {
            params.put("oilCardId", "");
            params.put("oilCardNo", "");
        }
        // Each submit builds a new task, so repeated taps on OK can send repeated requests.
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setLoadingMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback(){

            @Override
            public void onResult(Map<String, Object> dataMap, Map<String, String> headMap) {
                try {
                    // A missing "result" or "message" key makes toString throw, which lands in the
                    // catch below and shows the data-exception message.
                    String result = dataMap.get("result").toString();
                    String msg = dataMap.get("message").toString();
                    // The server's message is shown for both success and failure; only "success"
                    // triggers the callback and dismissal.
                    CommonUtils.showMessage(context, msg);
                    if ("success".equals(result)) {
                        if (listener != null) {
                            listener.onRefuelSuccess(oilId);
                        }
                        dismiss();
                    }
                } catch (Exception e) {
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.doCheckV2Url, params);
    }

    private void showCardPopup() {
        // With no cards loaded, the user only sees a no-data message and the popup is not built.
        if (cards == null || cards.size() <= 0) {
            CommonUtils.showMessageRes(context, R.string.no_data);
            return;
        }

        // The popup is built once and reused, so its width comes from the card row's measured
        // width at first opening only.
        if (cardPopup == null) {
            //加载UI
            View customView = LayoutInflater.from(context).inflate(R.layout.refueling_oil_card_list_window, null);
            ListView listView = (ListView) customView.findViewById(R.id.lv_selector);
            LinearLayout ll_main = (LinearLayout) customView.findViewById(R.id.ll_main);

            adapter = new CardAdapter(context, cards);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                    // Replaces the current selection with the tapped card, shows its number and
                    // closes the popup; submit then sends this card.
                    selectedCard = adapter.getCard(postion);
                    if (cardText != null) {
                        cardText.setText(selectedCard.getCardNo());
                    }
                    cardPopup.dismiss();
                }
            });
            // Taps on the popup's outer layout close it without changing the selection.
            ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardPopup.dismiss();
                }
            });
            cardPopup = new OkPopupWindow(context);
            cardPopup.setContentView(customView);
            cardPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            cardPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cardPopup.setFocusable(true);
            cardPopup.setOutsideTouchable(true);
            cardPopup.setWidth(cardNoLayout.getMeasuredWidth());
            cardPopup.showAsDropDown(cardNoLayout, 0, 0);
        } else {
            // Later openings reuse the same popup and adapter; card reloads change the shared
            // cards list rather than the adapter's source.
            cardPopup.showAsDropDown(cardNoLayout, 0, 0);
        }

        if (adapter != null) {
            // Passes carId: the adapter marks the cards whose car id matches as bound to this car.
            adapter.setSelectedCardId(carId);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Cash hides the card section but leaves selectedCard untouched, so a selected card is
        // still sent on submit.
        if (checkedId == cashRadio.getId()) {
            tradeType = "CASH";
            oilCardLayout.setVisibility(View.GONE);
        } else if (checkedId == cardRadio.getId()) {
            tradeType = "OIL_CARD";
            oilCardLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Unit and card rows open their pickers; cancel closes without notifying the listener; OK
        // runs the checks in submit.
        if (v.getId() == R.id.card_unit_ll) {//单位
            showUnitPicker(carId);
        } else if (v.getId() == R.id.card_no_ll) {//卡
            showCardPopup();
        } else if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (v.getId() == R.id.ok) {
            submit();
        }
    }

    //选择加油卡所属单位
    private void showUnitPicker(final String carId) {
        // Units come only from the loadUnits response, so before it arrives or when it was empty
        // the picker does not open.
        if (units == null || units.size() <= 0) {
            CommonUtils.showMessageRes(context, R.string.no_data);
            return;
        }

        // A new wheel is built on every tap, always showing the current contents of units.
        unitWheel = new SingleItemSelectWheelView<>(context);
        unitWheel.setTitle(context.getString(R.string.refueling_card_unit));
        unitWheel.setItems(units);

        unitWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>(){

            @Override
            public String format(OilCardUnitBean item) {
                return item.getOrganName();
            }
        });
        unitWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>(){

            @Override
            public void onSelect(OilCardUnitBean item) {
                // Choosing a unit reloads its cards; because firstLoad is already false by then,
                // the response replaces or clears the selected card.
                selectedUnit = item;
                unitText.setText(selectedUnit.getOrganName());
                loadCards(carId, selectedUnit.getOrganId());
            }
        });
        unitWheel.setAnimationMode(1);
        unitWheel.show();
    }

    private void loadCards(String carId, String belongOrganId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("belongOrganId", belongOrganId);
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        // The very first card request runs with a different loading mode from every later one.
        task.setLoadingMode(firstLoad ? 2 : 0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> dataMap, Map<String, String> headMap) {
                try {
                    String result = dataMap.get("result").toString();
                    if ("success".equals(result)) {
                        String modelStr = dataMap.get("model").toString();
                        Map<String, Object> modelMaps = JsonUtils.jsonToMap(modelStr);
                        String list = modelMaps.get("canUseOilCardList").toString();
                        TypeToken<List<CardBean>> token = new TypeToken<List<CardBean>>() {};
                        List<CardBean> objs = JsonUtils.fromJson(list, token);
                        // The list is emptied even when the response holds no cards, so a unit
                        // with none leaves the popup showing a no-data message.
                        cards.clear();
                        if (objs != null && !objs.isEmpty()) {
                            cards.addAll(objs);
                        }

                        // The first response only fills the list, so a card passed to the
                        // constructor stays selected even if it is not in the list.
                        if (firstLoad) {
                            firstLoad = false;
                        } else {
                            // When the new list is empty, the selection and its text are cleared.
                            if (cards != null && !cards.isEmpty()) {
                                // Only the first card is checked; it becomes the selection only
                                // when its car id equals this dialog's car, otherwise the
                                // selection is cleared even if a later card matches.
                                CardBean cardBean = cards.get(0);
                                if (OilCardDialog.this.carId != null && OilCardDialog.this.carId.equals(cardBean.getCarId())) {
                                    selectedCard = cardBean;
                                    cardText.setText(selectedCard.getCardNo());
                                } else {
                                    cardText.setText("");
                                    selectedCard = null;
                                }
                            } else {
                                cardText.setText("");
                                selectedCard = null;
                            }
                        }
                    } else {
                        // On failure the server message is shown and cards, selection and
                        // firstLoad stay as they were.
                        String msg = dataMap.get("message").toString();
                        CommonUtils.showMessage(context, msg);
                    }
                } catch (Exception e) {
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.findCarCanUseOilCardListV2Url, params);
    }

    /**
     * 加载可用单位列表
     */
    public void loadUnits() {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("applyOilTime",applyOilTime);
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setLoadingMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> dataMap, Map<String, String> headMap) {
                try {
                    String result = dataMap.get("result").toString();
                    if ("success".equals(result)) {
                        String modelStr = dataMap.get("model").toString();
                        Map<String, Object> modelMaps = JsonUtils.jsonToMap(modelStr);
                        // The units are read from the carCanUseOilOrganList entry inside the model
                        // JSON.
                        String list = modelMaps.get("carCanUseOilOrganList").toString();
                        TypeToken<List<OilCardUnitBean>> token = new TypeToken<List<OilCardUnitBean>>() {};
                        List<OilCardUnitBean> objs = JsonUtils.fromJson(list, token);
                        // An empty or missing list leaves units with its earlier contents and
                        // loads no cards.
                        if (objs != null && !objs.isEmpty()) {
                            units.clear();
                            units.addAll(objs);
                            // Without a preselected card, the first unit is taken automatically
                            // and its cards are requested.
                            if (selectedCard == null) {
                                selectedUnit = units.get(0);
                                unitText.setText(selectedUnit.getOrganName());
                                loadCards(carId, selectedUnit.getOrganId());
                            } else {
                                // Uses the constructor's cardId, not the id of any card the user
                                // has since picked.
                                loadUnitByCard(cardId);
                            }
                        }
                    } else {
                        String msg = dataMap.get("message").toString();
                        CommonUtils.showMessage(context, msg);
                    }
                } catch (Exception e) {
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.findRecentOilMessageV2Url, params);
    }

    private void loadUnitByCard(String cardId) {
        Map<String, String> params = new HashMap<>();
        params.put("queryCardId", cardId);
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setLoadingMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback(){

            @Override
            public void onResult(Map<String, Object> dataMap, Map<String, String> headMap) {
                try {
                    String result = dataMap.get("result").toString();
                    if ("success".equals(result)) {
                        String modelStr = dataMap.get("model").toString();
                        Map<String, Object> modelMaps = JsonUtils.jsonToMap(modelStr);
                        String belongOrgan = modelMaps.get("belongOrgan").toString();
                        // The card's owning unit arrives as the belongOrgan JSON object and
                        // becomes selectedUnit before its cards are loaded.
                        OilCardUnitBean bean = JsonUtils.fromJson(belongOrgan, OilCardUnitBean.class);
                        // If the unit cannot be parsed, no unit is shown and no cards are loaded.
                        if (bean != null) {
                            selectedUnit = bean;
                            unitText.setText(selectedUnit.getOrganName());
                            loadCards(carId, selectedUnit.getOrganId());
                        }
                    } else {
                        String msg = dataMap.get("message").toString();
                        CommonUtils.showMessage(context, msg);
                    }
                } catch (Exception e) {
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.findBelongOrganV2Url, params);
    }
}
