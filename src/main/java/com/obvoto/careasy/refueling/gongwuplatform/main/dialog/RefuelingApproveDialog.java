/*
 * Presents an approval form for a refueling request and submits an ADOPT result to the check
 * endpoint. The form carries a pay type, an optional unit and oil card, and a note. onCreate reads
 * the logged-in organ, user id and name from the "user_info_car" preferences and prefills the card
 * and unit from the request. It then picks a mode. When the request's fromOrganId equals the
 * user's organ, the pay-type radios are shown and the car's card units are loaded, which chains to
 * loading that unit's oil cards. Otherwise the pay type is taken from the request (default CASH)
 * and the card section is hidden. A successful submit calls ApproveCallback with applyOrderId and
 * dismisses.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingCheckBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.CardPickerViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefuelingApproveDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The bean must be non-null because it is dereferenced at once. carId stays null when the bean
     * has no OrderCarVO, and that null then goes into every later request.
     */
    public RefuelingApproveDialog(Context context, RefuelingCheckBean bean) {
        super(context);
        checkBean = bean;
        this.context = context;

        if (bean.getOrderCarVO() != null){

            carId = bean.getOrderCarVO().getCarId();
        }

        oilCardId = bean.getOilCardId();
        oilCardNo = bean.getOilCardNo();
        applyOrderId = bean.getApplyOrderId();
        applyTime = bean.getApplyTime();


    }

    /**
     * This constructor leaves checkBean null, so onCreate takes the branch for another organ's
     * request and the approval is sent with the pay type CASH and this applyOrderId.
     */
    public RefuelingApproveDialog(Context context, String carId, String oilCardId, String oilCardNo,
                                      String applyOrderId, String applyTime) {

        super(context);
        this.context = context;
        this.carId = carId;
        this.oilCardId = oilCardId;
        this.oilCardNo = oilCardNo;
        this.applyOrderId = applyOrderId;
        this.applyTime = applyTime;
    }

    private ApproveCallback callback;

    public void setCallback(ApproveCallback callback) {
        this.callback = callback;
    }

    private Context context;
    /**
     * This stays true until the first successful card-list reply. While true, card requests use
     * mode 2 and the prefilled card is kept instead of being auto-replaced.
     */
    private boolean firstLoad = true;
    private String carId;
    private String oilCardId;
    private String oilCardNo;
    private String applyOrderId;
    private String applyTime;
    private LinearLayout oilCardLayout;
    private LinearLayout cardUnitLayout;
    private LinearLayout cardNoLayout;
    private TextView cancelButton;
    private TextView okButton;
    private CardPickerViewModel cardSelector;
    private TextView unitText;
    private TextView cardText;
    private TextView wayView;
    private RadioGroup payTypeGroup;
    private RadioButton cashRadio;
    private RadioButton cardRadio;
    /**
     * The value is "CASH", "OILCARD", or whatever the request bean carries in the other-organ
     * branch. submitApproval refuses to send while it is empty.
     */
    private String payType;
    /**
     * This same instance is handed to CardPickerViewModel in initCardSelector. The list is cleared
     * and refilled in place rather than reassigned, so the picker's reference keeps pointing at
     * it.
     */
    private List<CardBean> cardList = new ArrayList<>();
    private List<OilCardUnitBean> unitList = new ArrayList<>();
    private OilCardUnitBean selectedUnit;
    private CardBean selectedCard;
    private RefuelingCheckBean checkBean;
    private SingleItemSelectWheelView<OilCardUnitBean> unitWheel;

    /**
     * Starts at 0. After each wheel pick it stores the int returned by unitWheel.init(), and the
     * next open passes it to setSelectedIndex.
     */
    private int selectedUnitIndex;

    //当前登录人区域ID
    private String organId ;
    //当前登录人ID
    private String userId ;
    //当前登录人真实姓名
    private String userRealName ;

    private ContainsEmojiEditText reasonEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.refueling_uncheck_agreen_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Window window = getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(com.obvoto.careasy.R.style.AnimationFade);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置显示位置
        window.setGravity(Gravity.CENTER);
        // 设置窗口背景
        window.setBackgroundDrawableResource(R.drawable.update_background_main_tab);

        lp.width = (int) (1.0 * display.getWidth()) - DensityUtils.dpToPx(context, 64);
        window.setAttributes(lp);

        // Missing keys default to "", so organId is never null for the equals check further down.
        SharedPreferences preferences = CommonUtils.getPreferences(getContext(), "user_info_car");
        organId = preferences.getString("organid", "");
        userId = preferences.getString("userid", "");
        userRealName = preferences.getString("applyUserRealName","");

        // This must run before the prefill steps, because it binds cardText and unitText.
        initViews();

        // The request's own card becomes selectedCard, so an OILCARD approval can be sent without
        // opening the picker.
        if (!TextUtils.isEmpty(oilCardId)) {

            selectedCard = new CardBean();
            selectedCard.setCardNo(oilCardNo);
            selectedCard.setOilCardId(oilCardId);
            cardText.setText(oilCardNo);
        }

        // A prefilled unit keeps loadCardUnits from replacing it with the first unit in the list.
        if (checkBean != null && !JsonUtils.isEmpty(checkBean.getPossessOrganId())){

            OilCardUnitBean unitBean = new OilCardUnitBean();
            unitBean.setOrganId(checkBean.getPossessOrganId());
            unitBean.setOrganName(checkBean.getPossessOrganName());
            selectedUnit = unitBean;
            unitText.setText(selectedUnit.getOrganName());
        }

        // The second constructor leaves checkBean null, so it always takes the else branch. In
        // this branch, setChecked fires onCheckedChanged, because the listener was already set in
        // initViews; that call sets payType and shows or hides the card section.
        if(checkBean != null && organId.equals(checkBean.getFromOrganId())){

            wayView.setVisibility(View.VISIBLE);
            payTypeGroup.setVisibility(View.VISIBLE);
            // The load runs asynchronously, so the radio below is checked before any unit or card
            // reply arrives.
            loadCardUnits();

            if (JsonUtils.isEmpty(checkBean.getOilCardId())){

                cashRadio.setChecked(true);

            }else {

                cardRadio.setChecked(true);
            }
        }else {

            wayView.setVisibility(View.GONE);
            payTypeGroup.setVisibility(View.GONE);
            oilCardLayout.setVisibility(View.GONE);

            // For example, a request whose payType is null or empty is submitted as "CASH".
            payType = checkBean != null ? checkBean.getPayType() : null;

            if (JsonUtils.isEmpty(payType)){

                payType = "CASH";
            }
        }

    }

    @Override
    public void show() {
        super.show();
    }

    private void initViews() {

        TextView title = (TextView) findViewById(R.id.title);
        wayView = (TextView) findViewById(R.id.way);
        title.getPaint().setFakeBoldText(true);
        wayView.getPaint().setFakeBoldText(true);

        oilCardLayout = (LinearLayout) findViewById(R.id.oil_card_ll);
        cardUnitLayout = (LinearLayout) findViewById(R.id.card_unit_ll);
        cardNoLayout = (LinearLayout) findViewById(R.id.card_no_ll);
        unitText = (TextView) findViewById(R.id.choose_unit);
        cardText = (TextView) findViewById(R.id.choose_card);
        reasonEdit = (ContainsEmojiEditText) findViewById(R.id.input_reason_et);
        payTypeGroup = (RadioGroup) findViewById(R.id.rg);
        cashRadio = (RadioButton) findViewById(R.id.cash_rb);
        cardRadio = (RadioButton) findViewById(R.id.card_rb);
        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton = (TextView) findViewById(R.id.ok);


        initCardSelector(cardNoLayout);
        // The listener must be registered before onCreate calls setChecked; otherwise payType
        // would stay null in the same-organ branch.
        payTypeGroup.setOnCheckedChangeListener(this);
        cardUnitLayout.setOnClickListener(this);
        cardNoLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }



    private void submitApproval() {

        if (TextUtils.isEmpty(payType)) {

            CommonUtils.showToast(context, context.getString(R.string.car_easy_refueling_way));
            return;
        }

        // OILCARD needs a card, but the unit is optional and is sent only when one is selected.
        if ("OILCARD".equals(payType) && selectedCard == null) {

            CommonUtils.showToast(context, context.getString(R.string.car_easy_refueling_choose_card));
            return;
        }

        String reasonString = reasonEdit.getText().toString().trim();

        Map<String,String> params = new HashMap<>();
        params.put("payType", payType);
        // Card and unit fields are sent only for OILCARD, so a CASH approval never carries a
        // prefilled or picked card.
        if("OILCARD".equals(payType)){
            if(selectedUnit!=null){
                params.put("possessOrganId", selectedUnit.getOrganId());
                params.put("possessOrganName", selectedUnit.getOrganName());
            }
            if(selectedCard!=null){
                params.put("oilCardId", selectedCard.getOilCardId());
                params.put("oilCardNo", selectedCard.getCardNo());
            }
        }
        params.put("organId",organId);
        params.put("addUserId",userId);
        params.put("addRealName",userRealName);
        // applyId comes from the bean when there is one, else from the constructor. taskId comes
        // only from the bean, so the second constructor sends a null taskId.
        params.put("applyId",checkBean != null ? checkBean.getApplyOrderId() : applyOrderId);
        params.put("taskId", checkBean != null ? checkBean.getTaskId() : null);
        params.put("resultType", "ADOPT");
        params.put("note",reasonString);
        params.put("isNeedInterceptUrl","YES");


        HttpRequestTask task = new HttpRequestTask(context,null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {

                try {
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    CommonUtils.showToast(context, message);
                    // On a non-success result the server message is shown, the dialog stays open
                    // and the callback is not called.
                    if("success".equals(result)){

                        if (callback != null){

                            // The callback is called before dismiss and receives the applyOrderId
                            // field, which for the bean constructor is the bean's applyOrderId.
                            callback.onApproved(applyOrderId);
                        }

                        dismiss();
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.oilCheckDoCheckUrl,params);

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {

        // Any other id, such as -1 from a cleared group, leaves payType and the card section
        // unchanged.
        if (id == cashRadio.getId()) {

            payType = "CASH";
            oilCardLayout.setVisibility(View.GONE);

        } else if (id == cardRadio.getId()) {

            payType = "OILCARD";
            oilCardLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.card_unit_ll) {

            showUnitPicker(carId);

        } else if (view.getId() == R.id.card_no_ll) {

            showCardSelector();

        } else if (view.getId() == R.id.cancel) {

            dismiss();

        } else if (view.getId() == R.id.ok) {

            submitApproval();
        }

    }


    private void showUnitPicker(final String carId) {

        // Only loadCardUnits fills unitList, and it runs only in the same-organ branch. Until a
        // non-empty reply arrives, a tap shows the no-data toast.
        if (unitList == null || unitList.size() <= 0){

            CommonUtils.showToast(context, R.string.no_data);
            return;
        }

        unitWheel = new SingleItemSelectWheelView<>(context);
        unitWheel.setTitle(context.getString(R.string.refueling_card_unit));
        unitWheel.setItems(unitList);
        unitWheel.setSelectedIndex(selectedUnitIndex);

        unitWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>() {
            @Override
            public String format(OilCardUnitBean item) {

                return item.getOrganName();
            }
        });

        unitWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>() {
            @Override
            public void onSelect(OilCardUnitBean item) {

                selectedUnit = item;
                unitText.setText(selectedUnit.getOrganName());
                selectedUnitIndex = unitWheel.init();
                // Each pick reloads the cards for the new unit. Once firstLoad is false, this
                // reload replaces the current card selection.
                loadOilCards(carId, selectedUnit.getOrganId());
            }
        });

        unitWheel.setAnimationMode(1);
        unitWheel.show();
    }


    private void loadOilCards(String carId, String belongOrganId) {

        Map<String,String> param = new HashMap<>();

        // deploySign is the current organ id or user id depending on the deploy mode; when no mode
        // is set, putDeploySign fills it. loadCardUnits builds the same key the same way.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                param.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                param.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(param, "deploySign");
        }
        param.put("organId",organId);
        param.put("belongOrganId",belongOrganId);
        param.put("carId", carId);
        param.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(context, null);
        // The first card load uses request mode 2 and later loads use 0. firstLoad flips only on a
        // successful reply, so a failed first load keeps mode 2 for the next attempt.
        task.setRequestMode(firstLoad ? 2 : 0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    String result1 = map.get("result").toString();
                    if ("success".equals(result1)) {
                        String modelStr1 = map.get("model").toString();
                        Map<String, Object> m1 = JsonUtils.parseMap(modelStr1);
                        String value1 = m1.get("oilCardList").toString();

                        TypeToken<List<CardBean>> typeToken1 = new TypeToken<List<CardBean>>() {

                        };

                        List<CardBean> list = JsonUtils.parseList(value1, typeToken1);
                        // The list is cleared only on success, so an empty reply leaves cardList
                        // empty and the picker then shows the no-data toast.
                        cardList.clear();

                        if (list == null || list.isEmpty()) {

                        } else {

                            cardList.addAll(list);
                        }

                        // The picker position is reset to -1 so that no index from the previous
                        // unit's list carries over.
                        if (cardSelector != null) cardSelector.selectPosition(-1);

                        // 首次加载保留已有油卡,之后切换单位时只自动选择绑定本车的第一张油卡
                        if (firstLoad) {

                            firstLoad = false;

                        } else {
                            // Only index 0 is checked. For example, if the first card's hasBindCar
                            // differs from carId, the selection is cleared even when a later card
                            // is bound to this car.
                            if (cardList == null || cardList.isEmpty()) {

                                cardText.setText("");
                                selectedCard = null;
                            } else {

                                CardBean cardBean = cardList.get(0);

                                // A null carId never matches, so the card text and selection are
                                // cleared.
                                if (carId != null && carId.equals(cardBean.getHasBindCar())) {

                                    selectedCard = cardBean;
                                    cardText.setText(selectedCard.getCardNo());

                                } else {

                                    cardText.setText("");
                                    selectedCard = null;
                                }
                            }
                        }

                    } else {

                        // On a failed reply, cardList and selectedCard keep their previous
                        // contents.
                        String message1 = map.get("message").toString();
                        CommonUtils.showToast(context, message1);

                    }

                } catch (Exception e) {

                    CommonUtils.showToast(context, context.getString(R.string.data_exception));

                }
            }
        });

        task.execute(ApiUrls.oilOrderFindCardInfoProssUrl, param);

    }


    /**
     * Called once from onCreate, and only when the request's fromOrganId matches the user's organ.
     */
    private void loadCardUnits() {

        Map<String,String> params = new HashMap<>();
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("carId", carId);
        params.put("organId",organId);
        params.put("isNeedInterceptUrl", "YES");

        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {

                try {
                    String result = map.get("result").toString();

                    if (!"success".equals(result)) {

                        String message = map.get("message").toString();
                        CommonUtils.showToast(context, message);
                        return;
                    }

                    String modelStr = map.get("model").toString() ;
                    Map<String, Object> m = JsonUtils.parseMap(modelStr);
                    String value = m.get("oilCardList").toString();

                    TypeToken<List<OilCardUnitBean>> typeToken = new TypeToken<List<OilCardUnitBean>>(){
                    };

                    List<OilCardUnitBean> list = JsonUtils.parseList(value,typeToken);

                    // An empty or missing unit list returns without loading any cards, so unitList
                    // keeps its earlier contents (empty on the first call).
                    if (list == null || list.isEmpty()) {
                        return;
                    }

                    unitList.clear();
                    unitList.addAll(list);
                    // A unit prefilled from the request is kept; otherwise the first unit returned
                    // becomes the default.
                    if (selectedUnit == null) {
                        selectedUnit = unitList.get(0);
                        unitText.setText(selectedUnit.getOrganName());
                    }

                    if (selectedUnit != null) {
                        // This chains the initial card load for the selected unit, with firstLoad
                        // still true unless a card reply has already succeeded.
                        loadOilCards(carId, selectedUnit.getOrganId());
                    }

                } catch (Exception e) {

                    CommonUtils.showToast(context, context.getString(R.string.data_exception));

                }


            }
        });
        task.execute(ApiUrls.oilOrderFindCardInfoByCarIdUrl, params);

    }

    private void initCardSelector(View view) {

        // The picker receives the shared cardList instance. Each non-null pick updates
        // selectedCard and the card text, and null picks are ignored.
        cardSelector = new CardPickerViewModel(context, view, cardList);
        cardSelector.setCardSelectListener(new CardPickerViewModel.CardSelectListener() {
            @Override
            public void onCardSelected(CardBean pickedCard) {

                if (pickedCard != null) {

                    selectedCard = pickedCard;
                    if (cardText != null) cardText.setText(selectedCard.getCardNo());
                }
            }
        });

    }

    private void showCardSelector() {

        // The popup opens only when the current unit's card list has entries.
        if (cardList == null || cardList.isEmpty()) {

            CommonUtils.showToast(context, R.string.no_data);
            return;
        }

        cardSelector.showPopup();


    }


    public interface ApproveCallback {

        /**
         * The argument is the dialog's applyOrderId field.
         */
        void onApproved(String applyModeId);
    }

}
