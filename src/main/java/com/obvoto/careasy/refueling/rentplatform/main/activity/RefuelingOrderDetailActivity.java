/*
 * Shows one refueling order fetched from the server by its id, and offers reject, approve or
 * confirm actions depending on the status code the caller passes in. launch or launchWithCallback
 * puts oilId, isFromOrder and OrderStatus into the Intent. onCreate then runs initIntent, which
 * binds views, draws "--" placeholders through setCommonData and setOrderStatus(false), and calls
 * requestDetail. postFormComplete parses the reply into fields and bean, loads lookup maps into
 * the reason, trade-type and card helpers, and redraws with setOrderStatus(true), which switches
 * on orderStatus to pick sections and fill the shared rows. The static callback links
 * launchWithCallback to the reject, approve and confirm handlers, and onDestroy clears it.
 */
package com.obvoto.careasy.refueling.rentplatform.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.main.dialog.OilCardDialog;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.detail.ImagePreviewAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.detail.ProcessLogAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineCardUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineReasonUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineTradeType;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusColor;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DetailsLogBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class RefuelingOrderDetailActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    /**
     * Glide request manager, created in initIntent only after the id check passes. setCommonData
     * uses it only once carBaseMap exists, which happens only after a reply has been parsed.
     */
    private RequestManager requestManager;

    // view
    private ImageView carImg;
    /**
     * Header views, written by setCommonData and by the status text code in setOrderStatus.
     */
    private TextView statusTv, carNoTv, timeTv, moneyTv;
    /**
     * The numbered rows are shared by fillApplyInfo and fillCheckInfo, so their meaning depends on
     * the status. For example, type1Tv shows the driver name for statuses 1-4 and the oil type for
     * statuses 5-8.
     */
    private TextView type1Tv, type2Tv, type3Tv, type4Tv, type5Tv, type6Tv, type7Tv, type8Tv, oilCardTv, lastStopwatchTv, lastOtherstopwatchTv;

    /**
     * Shows the order number formatted through R.string.car_easy_refueling_order_sn.
     */
    private AlwaysMarqueeTextView snNumTv;
    /**
     * Wrappers that are hidden when there are no applied or finished pictures, or no confirm note.
     */
    private LinearLayout applyPicLl, finishPicLl, confirmStatusLl;
    private TextView confirmStatusTv;

    /**
     * Starts as "--", so the placeholder pass before the reply puts "--" into the order number
     * text.
     */
    private String oilNo = "--";
    /**
     * The string fields below come from toString() on the parsed order map. The display code
     * treats both an empty string and the literal text "null" as missing.
     */
    private String dateCreated;
    private String carNo;
    /**
     * Each pair holds the actual value and the applied value. Statuses 5 and 6 read the actual one
     * and the rest read the applied one.
     */
    private String oilTime, applyOilTime;
    private String oilFee, applyOilFee;
    private String oilNum, applyOilNum;
    private String oilType, applyOilType;
    private String tradeType, checkTradeType;
    private String oilOrganAddress, orderAddress;
    private String oilCompany, oilOrganName;
    private String status;
    private String checkNote;
    private String driverName;
    private String applyReason;
    /**
     * Odometer readings. Display code overwrites them with their two-decimal form.
     */
    private String currentWatch, preWatch;

    private String note;

    private String cardNo;
    /**
     * JSON array text of image URLs. setApplyPic and setActualPic strip backslashes from it before
     * parsing.
     */
    private String applyImgList, finishImgList;
    /**
     * applyCardNo is shown as the oil card number in both fill methods.
     */
    private String oilCardId, applyCardNo;

    /**
     * Empty until parsed, so fillCheckInfo hides the confirm-note block when no reply has arrived.
     */
    private String confirmNote = "";
    /**
     * Built by Gson from the same JSON as mapMy. Both fill methods return early while it is null,
     * so the placeholder pass leaves those rows untouched.
     */
    private RefuelingMyOrderBean bean;
    private Map<String, Object> mapMy;
    private Map<String, Object> carBaseMap;
    /**
     * When true, setOrderStatus uses the getStatusText and setConfirmTextColor pair, and
     * toggleConfirmSection keeps the confirm bar hidden.
     */
    private boolean isFromOrder;

    private String cancelReason;

    /**
     * Set once from the Intent and never changed afterwards, so each instance runs only one branch
     * of the status switch and only one of the fill methods.
     */
    private int orderStatus = -1;
    private String mOilId;
    private Dialog dialog;
    /**
     * Static, so launchWithCallback can set it before startActivity and the new instance can read
     * it. It receives the order id after a successful reject or approval, is handed to
     * AddOilConfirmActivity, and is cleared in onDestroy.
     */
    private static BaseListViewModel.StringCallback callback;
    /**
     * Two-decimal format used for fees, amounts, readings and discount. For example "12.5" becomes
     * "12.50" and "3" becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");//保留两位小数
    /**
     * Process log list shown by showProgress. It stays null if its JSON fails to parse.
     */
    private List<DetailsLogBean> logs;
    private List<CardBean> cards;

    /**
     * Both start empty, so toggleFinishSection shows "--" for them until a reply fills them.
     */
    private String discount = "";
    private String originOilFee = "";

    /**
     * Starts the detail screen for order id and leaves the static callback as it is.
     */
    public static void launch(Context context, String id, boolean fromOrder, int orderStatus) {
        Intent intent = new Intent(context, RefuelingOrderDetailActivity.class);
        intent.putExtra("oilId", id);
        intent.putExtra("isFromOrder", fromOrder);
        intent.putExtra("OrderStatus", orderStatus);
        context.startActivity(intent);
    }

    /**
     * Stores the callback before sending the Intent so that the new instance can invoke it after a
     * reject, approval or confirm.
     */
    public static void launchWithCallback(Context context, String id, boolean fromOrder, int orderStatus, BaseListViewModel.StringCallback requestCallback) {
        RefuelingOrderDetailActivity.callback = requestCallback;
        Intent intent = new Intent(context, RefuelingOrderDetailActivity.class);
        intent.putExtra("oilId", id);
        intent.putExtra("isFromOrder", fromOrder);
        intent.putExtra("OrderStatus", orderStatus);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is bound before initIntent, so the title bar appears even if the id is missing
        // and initIntent returns early.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_order_detail);
        setupTitle();
        initIntent();
    }

    /**
     * Reads the three extras. If oilId is empty or missing, it shows a toast, logs and returns, so
     * no views are bound and no request is made. Otherwise bindViews must run before setCommonData
     * and setOrderStatus(false), because both write to the bound views. Those two calls paint "--"
     * placeholders and the matching sections, then requestDetail starts the network load.
     */
    private void initIntent() {
        Intent intent = getIntent();
        orderStatus = intent.getIntExtra("OrderStatus", -1);
        mOilId = intent.getStringExtra("oilId");
        isFromOrder = intent.getBooleanExtra("isFromOrder", false);

        // TextUtils.isEmpty is true for both null and "", so a missing extra takes this branch as
        // well.
        if (TextUtils.isEmpty(mOilId)) {
            CommonUtils.showToast(RefuelingOrderDetailActivity.this, RefuelingOrderDetailActivity.this.getString(R.string.dataAnalysis));
            LogUtils.error("RefuelingOrderDetailAct", "initIntent: ", new RuntimeException("mOilId is null"));
            return;
        }
        requestManager = Glide.with(this);
        bindViews();
        setCommonData();
        // Passing false puts "--" into the status text and skips pictures and the log list until
        // real data arrives.
        setOrderStatus(false);
        requestDetail();
    }

    private void setupTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.orderdetails));
    }

    /**
     * Posts the single oilId parameter to the detail endpoint. The reply comes back to this
     * activity's postFormComplete, because the activity registers itself as the callback.
     */
    private void requestDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("oilId", mOilId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(RefuelingOrderDetailActivity.this, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(RefuelingOrderDetailActivity.this);
        httpRequestTask.execute(ApiUrls.obtainOilDetailV2Url, params);
    }

    /**
     * Parses the reply in four independent try blocks: the reason map, the order DTO, the log list
     * and the card list. A failure in any block sets resultSuc to false, but the remaining blocks
     * still run, so partly parsed fields can stay set. The screen is redrawn only if every block
     * succeeds; otherwise a data_exception toast is shown. A non-success result shows the server
     * message and returns.
     */
    @Override
    public void postFormComplete(Map<String, Object> result, Map<String, String> responseHeaders) {
        boolean resultSuc = false;
        Map<String, Object> model = null;

        try {
            // If "result" is missing, toString throws, and the catch below logs it. model then
            // stays null and the method returns without any toast.
            if ("success".equals(result.get("result").toString())) {
                model = JsonUtils.jsonToMap(result.get("model").toString());
                resultSuc = true;
            } else {
                CommonUtils.showToast(RefuelingOrderDetailActivity.this, result.get("message").toString());
                return;
            }
        } catch (Exception e) {
            LogUtils.error("RefuelingOrderDetailAct", "postFormComplete: ", e);
        }
        // model is still null here only when the first block threw.
        if (model == null) {
            return;
        }


        try {
            // Gives the reason map to the GasolineReasonUtil singleton. The fill methods later
            // read it through getShowValue to turn reason codes into display text.
            Map<String, Object> reasonMap = JsonUtils.jsonToMap(model.get("carOilReasonMap").toString());
            GasolineReasonUtil.getInstance().setReasonMap(reasonMap);
        } catch (Exception e) {
            resultSuc = false;
            LogUtils.error("RefuelingOrderDetailAct", "postFormComplete: ", e);
        }

        try {
            // Every field is read with get(...).toString(). A key missing from the map returns
            // null and throws, which ends this block early: fields after that point keep their
            // previous values and the trade-type map below is not set.
            String bean = model.get("manageOilDTO").toString();
            this.bean = new Gson().fromJson(bean, RefuelingMyOrderBean.class);
            mapMy = JsonUtils.jsonToMap(bean);
            dateCreated = mapMy.get("dateCreated").toString();
            oilNo = mapMy.get("oilNo").toString();
            carNo = mapMy.get("carNo").toString();
            oilTime = mapMy.get("oilTime").toString();
            oilFee = mapMy.get("oilFee").toString();
            oilNum = mapMy.get("oilNum").toString();
            oilType = mapMy.get("oilType").toString();
            tradeType = mapMy.get("tradeType").toString();
            oilOrganAddress = mapMy.get("oilOrganAddress").toString();
            applyOilTime = mapMy.get("applyOilTime").toString();
            applyOilFee = mapMy.get("applyOilFee").toString();
            applyOilNum = mapMy.get("applyOilNum").toString();
            applyOilType = mapMy.get("applyOilType").toString();
            orderAddress = mapMy.get("oilOrganAddress").toString();
            oilCompany = mapMy.get("oilCompany").toString();
            oilOrganName = mapMy.get("oilOrganName").toString();
            status = mapMy.get("status").toString();
            checkTradeType = mapMy.get("checkTradeType").toString();
            checkNote = mapMy.get("checkNote").toString();
            driverName = mapMy.get("driverName").toString();
            applyReason = mapMy.get("applyReason").toString();
            currentWatch = mapMy.get("currentWatch").toString();
            preWatch = mapMy.get("preWatch").toString();
            note = mapMy.get("note").toString();
            cardNo = mapMy.get("cardNo").toString();
            mapMy.get("carId").toString();
            // This local copy exists only for the debug log. The field itself is assigned a few
            // lines below.
            String applyCardNo = mapMy.get("applyCardNo").toString();
            LogUtils.debug("RefuelingOrderDetailAct", "postFormComplete: " + "cardNo =" + cardNo);
            LogUtils.debug("RefuelingOrderDetailAct", "postFormComplete: " + "applyCardNo =" + applyCardNo);
            applyImgList = mapMy.get("applyImgList").toString();
            finishImgList = mapMy.get("finishImgList").toString();

            oilCardId = mapMy.get("oilCardId").toString();
            this.applyCardNo = mapMy.get("applyCardNo").toString();

            // The car block is optional. carBaseMap stays null when it is empty or the text
            // "null", and setCommonData then skips the car image.
            String carBase = mapMy.get("carBaseDTO").toString();
            if (!TextUtils.isEmpty(carBase) && !"null".equals(carBase)) {
                carBaseMap = JsonUtils.jsonToMap(carBase);
            }
            discount = mapMy.get("discount").toString();
            originOilFee = mapMy.get("originOilFee").toString();
            confirmNote = mapMy.get("confirmNote").toString();
            cancelReason = mapMy.get("cancelReason").toString();
            // The trade-type map feeds GasolineTradeType.getTradeTypeShow, which the checked and
            // finish sections use to turn checkTradeType and tradeType into display text.
            Map<String, Object> tradeTypeMap = JsonUtils.jsonToMap(model.get("carOilTradeTypeMap").toString());
            GasolineTradeType.setTradeTypeMap(tradeTypeMap);
        } catch (Exception e) {
            resultSuc = false;
            LogUtils.error("RefuelingOrderDetailAct", "postFormComplete: ", e);
        }

        try {
            // A TypeToken is needed so Gson can build a List of DetailsLogBean from the generic
            // type. showProgress displays this list.
            String deals = model.get("manageOilLogDTOList").toString();
            logs = JsonUtils.fromJson(deals, new TypeToken<List<DetailsLogBean>>() {
            });
        } catch (Exception e) {
            resultSuc = false;
            LogUtils.error("RefuelingOrderDetailAct", "postFormComplete: ", e);
        }

        try {
            String dealsCards = model.get("manageOilCardDTOList").toString();
            // The parsed card list is also handed to the GasolineCardUtil singleton.
            cards = JsonUtils.fromJson(dealsCards, new TypeToken<List<CardBean>>() {
            });
            GasolineCardUtil.getInstance().setCardList(cards);
        } catch (Exception e) {
            resultSuc = false;
            LogUtils.error("RefuelingOrderDetailAct", "postFormComplete: ", e);
        }

        // Redraws the header, then calls setOrderStatus(true), which adds status text, applied
        // pictures and the log list.
        if (resultSuc) {
            setCommonData();
            setOrderStatus(true);
        } else {
            CommonUtils.showToast(RefuelingOrderDetailActivity.this, getString(R.string.data_exception));
        }
    }

    /**
     * Looks up every view that the fill methods write to. It must run before setCommonData, or
     * those calls would dereference null fields.
     */
    private void bindViews() {
        snNumTv = (AlwaysMarqueeTextView) findViewById(R.id.sn_num);
        statusTv = (TextView) findViewById(R.id.statues_tv);
        carImg = (ImageView) findViewById(R.id.car_img);
        carNoTv = (TextView) findViewById(R.id.car_no_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        type1Tv = (TextView) findViewById(R.id.refueling_zero_tv);
        type2Tv = (TextView) findViewById(R.id.refueling_one_tv);
        type3Tv = (TextView) findViewById(R.id.refueling_two_tv);
        type4Tv = (TextView) findViewById(R.id.refueling_three_tv);
        type5Tv = (TextView) findViewById(R.id.refueling_four_tv);
        type6Tv = (TextView) findViewById(R.id.refueling_five_tv);
        type7Tv = (TextView) findViewById(R.id.refueling_six_tv);
        type8Tv = (TextView) findViewById(R.id.refueling_seven_tv);
        oilCardTv = (TextView) findViewById(R.id.refueling_oil_card_tv);
        lastStopwatchTv = (TextView) findViewById(R.id.refueling_last_watch_tv);
        lastOtherstopwatchTv = (TextView) findViewById(R.id.refueling_last_other_watch_tv);
        applyPicLl = (LinearLayout) findViewById(R.id.apply_pic_ll);
        finishPicLl = (LinearLayout) findViewById(R.id.finish_pic_Ll);
        confirmStatusLl = (LinearLayout) findViewById(R.id.order_status_confirm);
        confirmStatusTv = (TextView) findViewById(R.id.confirm_suggestion);
    }

    /**
     * Fills the header: order number, car image, plate, date and requested amount. It runs twice,
     * once with placeholders and once after parsing, so each value has a "--" fallback.
     */
    private void setCommonData() {
        snNumTv.setText(this.getString(R.string.car_easy_refueling_order_sn, oilNo));
        // carBaseMap is null during the placeholder pass and when the reply had no car block.
        if (carBaseMap != null) {
            String imgUrl = carBaseMap.get("imgUrl").toString();
            LogUtils.debug("RefuelingOrderDetailAct", "setCommonData: " + imgUrl);
            // R.drawable.car_easy_driver_caricon is shown only if the image load fails. No other
            // placeholder is given.
            if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
                // A placeholder drawable is set for the load.
                requestManager.load(imgUrl).error(R.drawable.car_easy_driver_caricon).into(carImg);
            }
        }
        //车牌
        carNoTv.setText(StringDisplayUtil.nullToEmpty(carNo));
        //加油时间
        if (5 == orderStatus || 6 == orderStatus) {
            // Statuses 5 and 6 show the actual refuel time; the rest show the applied time. Both
            // are reformatted to "yyyy-MM-dd", which keeps only the date part.
            if (!TextUtils.isEmpty(oilTime) && !"null".equals(oilTime)) {
                timeTv.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(oilTime)));//保留长度为10的时间字段
            } else {
                timeTv.setText("--");
            }
        } else {
            if (!TextUtils.isEmpty(applyOilTime) && !"null".equals(applyOilTime)) {
                timeTv.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(applyOilTime)));//保留长度为10的时间字段
            } else {
                timeTv.setText("--");
            }
        }
        // An applied fee of "-1" shows the R.string.oil_money_full text instead of a number. Any
        // other value is reformatted to two decimals.
        if (!TextUtils.isEmpty(applyOilFee) && !"null".equals(applyOilFee)) {
            if ("-1".equals(applyOilFee)) {
                moneyTv.setText(getString(R.string.oil_money_full));
            } else {
                try {
                    // The formatted value is written back to the field, which leaves it unchanged
                    // on the second pass: "8" becomes "8.00", and "8.00" stays "8.00". If the text
                    // cannot be parsed, it is logged and shown as it is.
                    applyOilFee = df.format(Double.valueOf(applyOilFee));
                } catch (Exception e) {
                    LogUtils.error("RefuelingOrderDetailAct", "setCommonData: ", e);
                }
                moneyTv.setText(this.getString(R.string.car_easy_refueling_order_money, applyOilFee));
            }
        } else {
            moneyTv.setText(this.getString(R.string.car_easy_refueling_order_money, "--"));
        }
    }

    /**
     * With showTime false, which is the state before data arrives, the status text is "--" and no
     * pictures are loaded. The switch then runs either way. Statuses 1-4 fill the applied data and
     * 5-8 the checked data. Status 1 alone shows the reject/approve bar. Statuses 2, 4 and 7 show
     * the check result, 3-8 show the progress log, and 5-6 show the finish details. The money text
     * uses color c2 for statuses 1 and 3 and c8 for the rest.
     */
    private void setOrderStatus(boolean showTime) {
        if (showTime) {
            setApplyPic();
            LogUtils.debug("RefuelingOrderDetailAct", "setOrderStatus: " + status);
            // The status text and color helpers are chosen as a pair by isFromOrder.
            if (isFromOrder) {
                statusTv.setText(OrderStatusText.getInstance().getStatusText(this, status));//加油状态更新
                OrderStatusColor.setConfirmTextColor(this, statusTv, status);
            } else {
                statusTv.setText(OrderStatusText.getInstance().getConfirmStatusText(this, status));//确认加油状态更新
                OrderStatusColor.setStatusTextColor(this, statusTv, status);
            }
        } else {
            statusTv.setText("--");
        }

        // There is no default branch, so an orderStatus of -1 or one outside 1-8 leaves every
        // section as the layout defines it.
        switch (orderStatus) {
            case 1:
                moneyTv.setTextColor(getResources().getColor(R.color.c2));
                fillApplyInfo();
                toggleBottomBar(true);
                toggleCheckedSection(false);
                showProgress(false, showTime);
                toggleFinishSection(false);
                toggleConfirmSection(false);
                toggleCancelSection(false);
                break;
            case 2:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillApplyInfo();
                toggleBottomBar(false);
                toggleCheckedSection(true);
                showProgress(false, showTime);
                toggleFinishSection(false);
                toggleConfirmSection(false);
                toggleCancelSection(false);
                break;
            case 3:
                moneyTv.setTextColor(getResources().getColor(R.color.c2));
                fillApplyInfo();
                toggleBottomBar(false);
                toggleCheckedSection(false);
                showProgress(true, showTime);
                toggleFinishSection(false);
                toggleConfirmSection(false);
                toggleCancelSection(false);
                break;
            case 4:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillApplyInfo();
                toggleBottomBar(false);
                toggleCheckedSection(true);
                showProgress(true, showTime);
                toggleFinishSection(false);
                toggleConfirmSection(false);
                toggleCancelSection(false);
                break;
            case 5:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillCheckInfo();
                toggleBottomBar(false);
                toggleCheckedSection(false);
                showProgress(true, showTime);
                toggleFinishSection(true);
                toggleConfirmSection(false);
                toggleCancelSection(false);
                break;
            case 6:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillCheckInfo();
                toggleBottomBar(false);
                toggleCheckedSection(false);
                showProgress(true, showTime);
                toggleFinishSection(true);
                // At status 6 the confirm bar appears unless the server status is APPROVE,
                // ARRIVESATAION or GOFUEL.
                if ("APPROVE".equals(status) || "ARRIVESATAION".equals(status) || "GOFUEL".equals(status)) {
                    toggleConfirmSection(false);
                } else {
                    toggleConfirmSection(true);
                }
                toggleCancelSection(false);
                break;
            case 7:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillCheckInfo();
                toggleBottomBar(false);
                toggleCheckedSection(true);
                showProgress(true, showTime);
                toggleFinishSection(false);
                toggleConfirmSection(false);
                toggleCancelSection(false);
                break;
            case 8:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillCheckInfo();
                toggleBottomBar(false);
                toggleCheckedSection(false);
                showProgress(true, showTime);
                toggleFinishSection(false);
                toggleConfirmSection(false);
                toggleCancelSection(false);
                break;
        }
    }

    /**
     * Looks the views up on each call. When shown, it writes cancelReason or an empty string.
     */
    private void toggleCancelSection(boolean show) {
        LinearLayout section = (LinearLayout) findViewById(R.id.order_status_cancel);
        TextView reason = (TextView) findViewById(R.id.cancalReason);
        if (show) {
            section.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cancelReason) && !"null".equals(cancelReason)) {
                reason.setText(cancelReason);
            } else {
                reason.setText("");
            }
        } else {
            section.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the confirm bar only when asked and when the screen was not opened with isFromOrder.
     * The click listener is attached each time it is shown.
     */
    private void toggleConfirmSection(boolean show) {
        LinearLayout section = (LinearLayout) findViewById(R.id.ll_bottom_confirm);
        if (show && !isFromOrder) {
            section.setVisibility(View.VISIBLE);
            Button agree = (Button) findViewById(R.id.agree_bt_confirm);
            agree.setOnClickListener(this);
        } else {
            section.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the shared rows for statuses 5-8: oil type, card, station, reason, previous and
     * current readings, applied amount, note and confirm note. It hides type7Tv, type8Tv and
     * lastStopwatchTv. Because orderStatus never changes, fillApplyInfo never runs on the same
     * instance to make them visible again.
     */
    private void fillCheckInfo() {
        if (bean == null) {
            return;
        }
        //油品
        if ("WAITCONFIRM".equals(status) || "SUCCESS".equals(status)) {
            // A WAITCONFIRM or SUCCESS order shows the actual oil type; other statuses show the
            // applied type. GasolineNameDescUtil maps the type name to its description.
            if (!TextUtils.isEmpty(oilType) && !"null".equals(oilType)) {
                type1Tv.setText(getString(R.string.car_easy_refueling_order_type, GasolineNameDescUtil.getInstance().getDescByName(oilType)));
            } else {
                type1Tv.setText(getString(R.string.car_easy_refueling_order_type, "--"));
            }
        } else {
            if (!TextUtils.isEmpty(applyOilType) && !"null".equals(applyOilType)) {
                type1Tv.setText(getString(R.string.car_easy_refueling_order_type, GasolineNameDescUtil.getInstance().getDescByName(applyOilType)));
            } else {
                type1Tv.setText(getString(R.string.car_easy_refueling_order_type, "--"));
            }
        }
        //加油卡号
        if (!TextUtils.isEmpty(applyCardNo) && !"null".equals(applyCardNo)) {
            oilCardTv.setText(getString(R.string.refueling_oil_card_no_format, applyCardNo));
        } else {
            oilCardTv.setText(getString(R.string.refueling_oil_card_no_format, "--"));
        }
        //加油点
        if (!TextUtils.isEmpty(oilOrganName) && !"null".equals(oilOrganName)) {
            // Station name falls back in three steps: the order's oilOrganName, then the nested
            // manageOilOrganDTO name, then "--".
            type2Tv.setText(getString(R.string.car_easy_refueling_order_location, oilOrganName));
        } else {
            if (bean.getManageOilOrganDTO() != null) {
                String oilOrName = bean.getManageOilOrganDTO().getOilOrganName();
                if (JsonUtils.isNullOrEmpty(oilOrName)) {
                    type2Tv.setText(getString(R.string.car_easy_refueling_order_location, "--"));
                } else {
                    type2Tv.setText(getString(R.string.car_easy_refueling_order_location, oilOrName));
                }
            } else {
                type2Tv.setText(getString(R.string.car_easy_refueling_order_location, "--"));
            }
        }
        //加油原因
        if (5 == orderStatus) {
            // Status 5 shows only the order's own oilReason, or "--" if it is missing. Other
            // statuses fall back to applyReason before showing "--".
            if (!TextUtils.isEmpty(bean.getOilReason()) && !"null".equals(bean.getOilReason())) {
                type3Tv.setText(this.getString(R.string.car_easy_refueling_order_reason, GasolineReasonUtil.getInstance().getShowValue(bean.getOilReason())));
            } else {
                type3Tv.setText(this.getString(R.string.car_easy_refueling_order_reason, "--"));
            }
        } else {
            if (!JsonUtils.isNullOrEmpty(bean.getOilReason())) {
                type3Tv.setText(this.getString(R.string.car_easy_refueling_order_reason, GasolineReasonUtil.getInstance().getShowValue(bean.getOilReason())));
            } else {
                if (!JsonUtils.isNullOrEmpty(applyReason)) {//若申请信息的加油理由不为空
                    type3Tv.setText(this.getString(R.string.car_easy_refueling_order_reason, GasolineReasonUtil.getInstance().getShowValue(applyReason)));
                } else {
                    type3Tv.setText(this.getString(R.string.car_easy_refueling_order_reason, "--"));
                }
            }
        }

        // Here the previous reading goes into lastOtherstopwatchTv. fillApplyInfo uses
        // lastStopwatchTv and hides this one instead.
        lastStopwatchTv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(preWatch) && !"null".equals(preWatch)) {
            try {
                // Written back to the field in its two-decimal form. For example "1520" becomes
                // "1520.00".
                preWatch = df.format(Double.valueOf(preWatch));
            } catch (Exception e) {
                Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            lastOtherstopwatchTv.setText(this.getString(R.string.refueling_last_stopwatch_format, preWatch));
        } else {
            lastOtherstopwatchTv.setText(this.getString(R.string.refueling_last_stopwatch_format, "--"));
        }
        //加油里程
        if (!TextUtils.isEmpty(currentWatch) && !"null".equals(currentWatch)) {
            try {
                // Same write-back for the current reading, which is shown in type4Tv.
                currentWatch = df.format(Double.valueOf(currentWatch));
            } catch (Exception e) {
                LogUtils.error("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            type4Tv.setText(this.getString(R.string.car_easy_refueling_order_watch, currentWatch));
        } else {
            type4Tv.setText(this.getString(R.string.car_easy_refueling_order_watch, "--"));
        }
        //加油量
        if (!TextUtils.isEmpty(applyOilNum) && !"null".equals(applyOilNum)) {
            try {
                // Shows the applied amount, formatted and written back the same way as the other
                // numbers.
                applyOilNum = df.format(Double.valueOf(applyOilNum));
            } catch (Exception e) {
                LogUtils.error("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            type5Tv.setText(this.getString(R.string.car_easy_refueling_order_oil, applyOilNum));
        } else {
            type5Tv.setText(this.getString(R.string.car_easy_refueling_order_oil, "--"));
        }
        // The free-text note, or "--" if there is none.
        if (!TextUtils.isEmpty(note) && !"null".equals(note)) {
            type6Tv.setText(this.getString(R.string.car_easy_refueling_order_note, note));
        } else {
            type6Tv.setText(this.getString(R.string.car_easy_refueling_order_note, "--"));
        }
        //加油卡确认信息信息
        if (!TextUtils.isEmpty(confirmNote) && !"null".equals(confirmNote)) {
            // The confirm-note block is shown only when a note exists, and is hidden otherwise.
            confirmStatusTv.setText(confirmNote);
            confirmStatusLl.setVisibility(View.VISIBLE);
        } else {
            confirmStatusTv.setText("");
            confirmStatusLl.setVisibility(View.GONE);
        }
        type7Tv.setVisibility(View.GONE);
        type8Tv.setVisibility(View.GONE);
    }

    /**
     * Fills the shared rows for statuses 1-4: driver, card, applied station, applied date, reason,
     * applied amount, applied oil type, previous reading, applied reading and note. It hides
     * lastOtherstopwatchTv.
     */
    private void fillApplyInfo() {
        if (bean == null) {
            return;
        }
        //驾驶员
        type1Tv.setText(driverName);
        //加油卡号
        if (!TextUtils.isEmpty(applyCardNo) && !"null".equals(applyCardNo)) {
            oilCardTv.setText(getString(R.string.refueling_oil_card_no_format, applyCardNo));
        } else {
            oilCardTv.setText(getString(R.string.refueling_oil_card_no_format, "--"));
        }
        //加油点
        if (!TextUtils.isEmpty(bean.getApplyOilOrganName()) && !"null".equals(bean.getApplyOilOrganName())) {
            // The applied station name is used first, then the nested manageOilOrganDTO name, then
            // "--".
            type2Tv.setText(this.getString(R.string.car_easy_refueling_order_location, bean.getApplyOilOrganName()));
        } else {
            if (bean.getManageOilOrganDTO() != null) {
                String oilOrName = bean.getManageOilOrganDTO().getOilOrganName();
                if (JsonUtils.isNullOrEmpty(oilOrName)) {
                    type2Tv.setText(getString(R.string.car_easy_refueling_order_location, "--"));
                } else {
                    type2Tv.setText(getString(R.string.car_easy_refueling_order_location, oilOrName));
                }
            } else {
                type2Tv.setText(this.getString(R.string.car_easy_refueling_order_location, "--"));
            }
        }
        //加油时间
        if (!TextUtils.isEmpty(applyOilTime) && !"null".equals(applyOilTime)) {
            // The applied time is cut to "yyyy-MM-dd" here as well.
            type3Tv.setText(this.getString(R.string.car_easy_refueling_order_time, DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(applyOilTime))));
        } else {
            type3Tv.setText(this.getString(R.string.car_easy_refueling_order_time, "--"));
        }
        //加油原因
        if (!JsonUtils.isNullOrEmpty(bean.getOilReason())) {
            // The reason row uses bean.getOilReason() first, then applyReason, then "--".
            // GasolineReasonUtil turns the code into display text.
            type4Tv.setText(this.getString(R.string.car_easy_refueling_order_reason, GasolineReasonUtil.getInstance().getShowValue(bean.getOilReason())));
        } else {
            if (!JsonUtils.isNullOrEmpty(applyReason)) {//若申请信息的加油理由不为空
                type4Tv.setText(this.getString(R.string.car_easy_refueling_order_reason, GasolineReasonUtil.getInstance().getShowValue(applyReason)));
            } else {
                type4Tv.setText(this.getString(R.string.car_easy_refueling_order_reason, "--"));
            }
        }

        //加油数量
        if (!TextUtils.isEmpty(applyOilNum) && !"null".equals(applyOilNum)) {
            try {
                applyOilNum = df.format(Double.valueOf(applyOilNum));
            } catch (Exception e) {
                LogUtils.error("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            type5Tv.setText(this.getString(R.string.car_easy_refueling_order_oil, applyOilNum));
        } else {
            type5Tv.setText(this.getString(R.string.car_easy_refueling_order_oil, "--"));
        }
        //油品
        if (!TextUtils.isEmpty(applyOilType) && !"null".equals(applyOilType)) {
            type6Tv.setText(getString(R.string.car_easy_refueling_order_type, GasolineNameDescUtil.getInstance().getDescByName(applyOilType)));
        } else {
            type6Tv.setText(getString(R.string.car_easy_refueling_order_type, "--"));
        }
        //加油前里程
        lastOtherstopwatchTv.setVisibility(View.GONE);
        // The previous reading goes into lastStopwatchTv, which is the opposite row to the one
        // fillCheckInfo uses.
        if (!TextUtils.isEmpty(preWatch) && !"null".equals(preWatch)) {
            try {
                preWatch = df.format(Double.valueOf(preWatch));
            } catch (Exception e) {
                Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            lastStopwatchTv.setText(this.getString(R.string.refueling_last_stopwatch_format, preWatch));
        } else {
            lastStopwatchTv.setText(this.getString(R.string.refueling_last_stopwatch_format, "--"));
        }
        //加油里程
        if (!TextUtils.isEmpty(bean.getApplyWatch()) && !"null".equals(bean.getApplyWatch())) {
            // The applied reading from the bean is formatted into the currentWatch field,
            // replacing the server's currentWatch, and then shown in type7Tv.
            try {
                currentWatch = df.format(Double.valueOf(bean.getApplyWatch()));
            } catch (Exception e) {
                LogUtils.error("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            type7Tv.setText(this.getString(R.string.car_easy_refueling_order_watch, currentWatch));
        } else {
            type7Tv.setText(this.getString(R.string.car_easy_refueling_order_watch, "--"));
        }

        // The note goes into type8Tv here, while fillCheckInfo uses type6Tv for it.
        if (!TextUtils.isEmpty(note) && !"null".equals(note)) {
            type8Tv.setText(this.getString(R.string.car_easy_refueling_order_note, note));
        } else {
            type8Tv.setText(this.getString(R.string.car_easy_refueling_order_note, "--"));
        }
    }

    /**
     * Runs only from toggleFinishSection when the finish section is shown. An empty list or "[]"
     * hides the picture block. Otherwise backslashes are removed, so ["img\/a.jpg"] becomes
     * ["img/a.jpg"]. The text is then parsed as a JSON array, and each element's string form
     * becomes one grid item. A parse error is logged and the grid gets an empty list.
     */
    private void setActualPic() {
        NoScrollGridView gvActualPic = (NoScrollGridView) findViewById(R.id.actual_pic_gv);
        LogUtils.debug("RefuelingOrderDetailAct", "setActualPic 11111: " + finishImgList);
        if (TextUtils.isEmpty(finishImgList) || "[]".equals(finishImgList)) {
            finishPicLl.setVisibility(View.GONE);
            return;
        }
        // 去掉图片地址里的转义字符
        finishImgList = finishImgList.replace("\\", "");
        LogUtils.debug("RefuelingOrderDetailAct", "setActualPic 22222: " + finishImgList);
        if (!TextUtils.isEmpty(finishImgList) || !"[]".equals(finishImgList)) {
            finishPicLl.setVisibility(View.VISIBLE);
        } else {
            finishPicLl.setVisibility(View.GONE);
        }
        List<String> imgList = new ArrayList<>();
        try {
            // org.json.JSONArray throws JSONException on malformed text, which the catch below
            // handles.
            JSONArray imgJsonArray = new JSONArray(finishImgList);
            LogUtils.debug("RefuelingOrderDetailAct", "setActualPic jsonArray: " + imgJsonArray.toString());
            int length = imgJsonArray.length();
            for (int i = 0; i < length; i++) {
                String imgUrl = imgJsonArray.get(i).toString();
                imgList.add(imgUrl);
            }
        } catch (JSONException e) {
            LogUtils.error("RefuelingOrderDetailAct", "setActualPic: ", e);
        }
        // A new adapter is set on each call, replacing any earlier one.
        gvActualPic.setAdapter(new ImagePreviewAdapter(RefuelingOrderDetailActivity.this, imgList));
    }

    /**
     * Runs only from setOrderStatus(true), so applied pictures appear only after the reply. It
     * parses and displays the same way as setActualPic, using applyImgList and R.id.pic_gv.
     */
    private void setApplyPic() {
        NoScrollGridView gvPic = (NoScrollGridView) findViewById(R.id.pic_gv);

        if (TextUtils.isEmpty(applyImgList) || "[]".equals(applyImgList)) {
            applyPicLl.setVisibility(View.GONE);
            return;
        }
        // 去掉图片地址里的转义字符
        applyImgList = applyImgList.replace("\\", "");
        if (!TextUtils.isEmpty(applyImgList) || !"[]".equals(applyImgList)) {
            applyPicLl.setVisibility(View.VISIBLE);
        } else {
            applyPicLl.setVisibility(View.GONE);
        }
        List<String> imgList = new ArrayList<>();
        try {
            JSONArray imgJsonArray = new JSONArray(applyImgList);
            int length = imgJsonArray.length();
            for (int i = 0; i < length; i++) {
                String imgUrl = imgJsonArray.get(i).toString();
                imgList.add(imgUrl);
            }
        } catch (JSONException e) {
            LogUtils.error("RefuelingOrderDetailAct", "setApplyCommonPic: ", e);
        }
        gvPic.setAdapter(new ImagePreviewAdapter(RefuelingOrderDetailActivity.this, imgList));
    }

    /**
     * Only status 1 shows this bar. It wires the send-back and agree buttons to onClick.
     */
    private void toggleBottomBar(boolean show) {
        LinearLayout bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        if (show) {
            bottom.setVisibility(View.VISIBLE);
            Button sendBack = (Button) findViewById(R.id.send_back_bt);
            sendBack.setOnClickListener(this);
            Button agree = (Button) findViewById(R.id.agree_bt);
            agree.setOnClickListener(this);
        } else {
            bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the check opinion and payment way, with "--" for either when it is missing. For
     * OIL_CARD the card number is added straight after the trade-type text, with no separator.
     */
    private void toggleCheckedSection(boolean show) {
        LinearLayout section = (LinearLayout) findViewById(R.id.order_status_checked);
        if (show) {
            section.setVisibility(View.VISIBLE);
            TextView opinion = (TextView) findViewById(R.id.opinion_tv);
            if (!TextUtils.isEmpty(checkNote) && !"null".equals(checkNote)) {
                opinion.setText(checkNote);
            } else {
                opinion.setText("--");
            }
            TextView way = (TextView) findViewById(R.id.way_tv);
            if (!TextUtils.isEmpty(checkTradeType) && !"null".equals(checkTradeType)) {
                if ("OIL_CARD".equals(checkTradeType)) {
                    if (!TextUtils.isEmpty(cardNo) && !"null".equals(cardNo)) {
                        way.setText(GasolineTradeType.getTradeTypeShow(this, checkTradeType) + cardNo);
                    } else {
                        way.setText(GasolineTradeType.getTradeTypeShow(this, checkTradeType));
                    }
                } else {
                    way.setText(GasolineTradeType.getTradeTypeShow(this, checkTradeType));
                }
            } else {
                way.setText("--");
            }
        } else {
            section.setVisibility(View.GONE);
        }
    }

    /**
     * Status 5 and 6 details: finished pictures, address, actual fee, original fee, discount,
     * actual amount and payment way. Each number is formatted to two decimals and written back to
     * its field.
     */
    private void toggleFinishSection(boolean show) {
        LinearLayout section = (LinearLayout) findViewById(R.id.order_status_finish);
        if (show) {
            section.setVisibility(View.VISIBLE);
            setActualPic();
            TextView address = (TextView) findViewById(R.id.actual_address_tv);
            address.setText(getString(R.string.car_easy_refueling_order_address, StringDisplayUtil.nullToDash(oilOrganAddress)));
            TextView actualMoney = (TextView) findViewById(R.id.actual_money_tv);
            if (!TextUtils.isEmpty(oilFee) && !"null".equals(oilFee)) {
                try {
                    oilFee = df.format(Double.valueOf(oilFee));
                } catch (Exception e) {
                    LogUtils.error("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
                }
                // Shows the actual fee in the R.string.car_easy_refueling_order_actual_money
                // format.
                actualMoney.setText(this.getString(R.string.car_easy_refueling_order_actual_money, oilFee));
            } else {
                actualMoney.setText(this.getString(R.string.car_easy_refueling_order_actual_money, "--"));
            }
            //原价费用
            TextView supposedMoney = (TextView) findViewById(R.id.supposed_money_tv);
            if (!TextUtils.isEmpty(originOilFee) && !"null".equals(originOilFee)) {
                try {
                    originOilFee = df.format(Double.valueOf(originOilFee));
                } catch (Exception e) {
                    Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
                }
                // Shows the original fee, formatted to two decimals.
                supposedMoney.setText(this.getString(R.string.car_easy_refueling_origin_oil_fee, originOilFee));
            } else {
                supposedMoney.setText(this.getString(R.string.car_easy_refueling_origin_oil_fee, "--"));
            }
            //折扣率
            TextView zhekoulv = (TextView) findViewById(R.id.zhekoulv_tv);
            if (!TextUtils.isEmpty(discount) && !"null".equals(discount)) {
                try {
                    discount = df.format(Double.valueOf(discount));
                } catch (Exception e) {
                    Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
                }
                // The percent sign is added outside the format string, so "95" displays as "95.00"
                // followed by "%". The "--" fallback has no sign.
                zhekoulv.setText(this.getString(R.string.car_easy_refueling_discount, discount) + "%");
            } else {
                zhekoulv.setText(this.getString(R.string.car_easy_refueling_discount, "--"));
            }

            TextView oil = (TextView) findViewById(R.id.actual_oil_tv);
            if (!TextUtils.isEmpty(oilNum) && !"null".equals(oilNum)) {
                try {
                    oilNum = df.format(Double.valueOf(oilNum));
                } catch (Exception e) {
                    LogUtils.error("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
                }
                // The actual amount uses the same string format as the applied amount rows.
                oil.setText(this.getString(R.string.car_easy_refueling_order_oil, oilNum));
            } else {
                oil.setText(this.getString(R.string.car_easy_refueling_order_oil, "--"));
            }

            TextView way = (TextView) findViewById(R.id.actual_pay_way_tv);
            Log.e("RefuelingOrderDetailAct", "setFinish tradeType: " + tradeType);
            // The status picks which format string wraps the trade-type text. For OIL_CARD a
            // non-empty cardNo is appended after it.
            if (5 == orderStatus || 6 == orderStatus) {
                if (!TextUtils.isEmpty(tradeType) && !"null".equals(tradeType)) {
                    if ("OIL_CARD".equals(tradeType)) {
                        if (!TextUtils.isEmpty(cardNo) && !"null".equals(cardNo)) {
                            way.setText(this.getString(R.string.car_easy_refueling_order_actual_way_1, GasolineTradeType.getTradeTypeShow(this, tradeType)) + cardNo);
                        } else {
                            way.setText(this.getString(R.string.car_easy_refueling_order_actual_way_1, GasolineTradeType.getTradeTypeShow(this, tradeType)));
                        }
                    } else {
                        way.setText(this.getString(R.string.car_easy_refueling_order_actual_way_1, GasolineTradeType.getTradeTypeShow(this, tradeType)));
                    }
                } else {
                    way.setText(this.getString(R.string.car_easy_refueling_order_actual_way_1, "--"));
                }
            } else {
                if (!TextUtils.isEmpty(tradeType) && !"null".equals(tradeType)) {
                    if ("OIL_CARD".equals(tradeType)) {
                        if (!TextUtils.isEmpty(cardNo) && !"null".equals(cardNo)) {
                            way.setText(this.getString(R.string.car_easy_refueling_order_actual_way, GasolineTradeType.getTradeTypeShow(this, tradeType)) + cardNo);
                        } else {
                            way.setText(this.getString(R.string.car_easy_refueling_order_actual_way, GasolineTradeType.getTradeTypeShow(this, tradeType)));
                        }
                    } else {
                        way.setText(this.getString(R.string.car_easy_refueling_order_actual_way, GasolineTradeType.getTradeTypeShow(this, tradeType)));
                    }
                } else {
                    way.setText(this.getString(R.string.car_easy_refueling_order_actual_way, "--"));
                }
            }
        } else {
            section.setVisibility(View.GONE);
        }
    }

    /**
     * style controls whether the progress section is visible. The log list is attached only when
     * showTime is true and the log JSON parsed, so the placeholder pass shows an empty section.
     */
    private void showProgress(boolean style, boolean showTime) {
        LinearLayout section = (LinearLayout) findViewById(R.id.order_status_progress);
        if (style) {
            section.setVisibility(View.VISIBLE);
            if (showTime) {
                if (logs != null) {
                    NoScrollListView nslv = (NoScrollListView) findViewById(R.id.process_lv);
                    nslv.setAdapter(new ProcessLogAdapter(this, logs));
                }
            }
        } else {
            section.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the three action buttons wired by toggleBottomBar and toggleConfirmSection.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.send_back_bt) {
            showSendBackDialog();
        } else if (i == R.id.agree_bt) {
            // Before the reply bean is null, so the approve button does nothing until the data has
            // loaded.
            if (bean == null) {
                return;
            }
            // Passes the order's car, card, applied card, id and applied time to OilCardDialog. On
            // success it reports the id to the static callback and closes this screen.
            OilCardDialog dialog = new OilCardDialog(this,
                    bean.getCarId(), bean.getOilCardId(), bean.getApplyCardNo(), bean.getOilId(), bean.getApplyOilTime());
            dialog.setListener(new OilCardDialog.OnRefuelSuccessListener() {
                @Override
                public void onRefuelSuccess(String oilId) {
                    if (callback != null) {
                        callback.onResult(oilId);
                    }
                    RefuelingOrderDetailActivity.this.finish();
                }
            });
            dialog.show();
        } else if (i == R.id.agree_bt_confirm) {
            goToConfirm();
        }
    }

    /**
     * A result for request code 1111 with RESULT_OK closes this screen. Other codes and results
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                this.finish();
            }
        }
    }

    /**
     * Passes the order id and the static callback on to AddOilConfirmActivity. Nothing happens
     * while bean is null.
     */
    private void goToConfirm() {
        if (bean != null) {
            AddOilConfirmActivity.start(this, bean.getOilId(), callback);
        }
    }

    /**
     * Builds the reject dialog and keeps it in the dialog field so onDestroy can dismiss it. OK
     * posts oilId and the trimmed reason to the reject endpoint, and the reason may be empty. The
     * reply's message is always shown as a toast. On success the callback gets mOilId and the
     * screen closes.
     */
    private void showSendBackDialog() {
        View dialogView = View.inflate(this, R.layout.refueling_uncheck_send_back_dialog, null);
        dialog = CommonUtils.createDialog(this, dialogView, 1.0F, 0.0F);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        // Fake bold is set on the paint so the title renders bold without a bold typeface.
        title.getPaint().setFakeBoldText(true);
        final ContainsEmojiEditText inputEt = (ContainsEmojiEditText) dialogView.findViewById(R.id.input_reason_et);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView ok = (TextView) dialogView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickLis) {
                // Trimmed, so a reason of only spaces is sent as an empty checkNote.
                String note = inputEt.getText().toString().trim();
                Map<String, String> params = new HashMap();
                params.put("oilId", mOilId);
                params.put("checkNote", note);
                HttpRequestTask2 httpRequestTask = new HttpRequestTask2(RefuelingOrderDetailActivity.this, null);
                httpRequestTask.setMode(0);
                httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void postFormComplete(Map<String, Object> result, Map<String, String> responseHeaders) {
                        try {
                            // A missing "result" or "message" key throws here. The error is only
                            // logged, and the screen stays open.
                            String res = result.get("result").toString();
                            String message = result.get("message").toString();
                            CommonUtils.showToast(RefuelingOrderDetailActivity.this, message);
                            if ("success".equals(res)) {
                                if (callback != null) {
                                    callback.onResult(mOilId);
                                }
                                RefuelingOrderDetailActivity.this.finish();
                            }
                        } catch (Exception e) {
                            LogUtils.error("RefuelingOrderDetailAct", "postFormComplete: ", e);
                        }
                    }
                });
                httpRequestTask.execute(ApiUrls.doCheckRejectV2Url, params);
                // Dismissed right after the request is sent, without waiting for the reply.
                dialog.dismiss();
            }
        });
    }

    /**
     * Dismisses any open reject dialog so its window is not left attached to a destroyed activity.
     * It also clears the static callback so it does not outlive this screen.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (callback != null) {
            callback = null;
        }
        super.onDestroy();
    }
}
