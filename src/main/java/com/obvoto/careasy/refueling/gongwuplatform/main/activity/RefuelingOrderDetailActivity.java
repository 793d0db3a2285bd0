/*
 * Fetches one refuelling order by its id and shows it, switching which sections of the detail
 * screen are visible according to the status number the caller passes in. start launches the
 * screen with the order id, an order-list flag and that status. On creation the views are bound,
 * filled once with placeholders, and a detail request is sent. Its callback parses the order,
 * reasons, trade types, logs and cards into fields and shared lookup stores, then fills the screen
 * a second time. The apply and check fill methods read those fields and return early while the
 * order bean is still null. Approving, sending back or confirming opens a dialog, posts a request
 * or starts another screen, and a success notifies a static listener and closes this one.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.activity;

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
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.detail.PhotoAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.detail.ProcessLogAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.DetailsLogBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.RefuelingApproveDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.CardStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusColors;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.TradeTypeHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity is both the click listener for the bottom buttons and the callback for the detail
 * request. The postFormComplete defined here handles only the detail reply; the send-back request
 * uses its own anonymous callback.
 */
public class RefuelingOrderDetailActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {



    /**
     * Order id from the intent, sent with both the detail request and the reject request.
     */
    private String oilId;
    private List<CardBean> oilCards;
    private String oilType;
    private String oilTime;
    private String oilFee;
    /**
     * Starts as "--" so the order-number line shows a placeholder before the detail reply arrives.
     */
    private String oilNo = "--";
    private String oilNum;
    private String discount = "";
    private String originOilFee = "";
    private String confirmNote = "";
    /**
     * Raw map of the order object from the reply. Every string field below is read from it with
     * toString, so a missing key throws and stops the reading of the keys after it.
     */
    private Map<String, Object> orderDetailMap;
    /**
     * Shared two-decimal formatter for fees, readings, amounts and the discount; for example "88"
     * becomes "88.00" and "12.5" becomes "12.50". Callers overwrite the source field with the
     * formatted text, so a later call reformats an already formatted value, which leaves it
     * unchanged.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");
    private String tradeType;
    private String oilOrganAddress;
    private String applyOilTime;
    private String applyOilFee;
    private String applyOilNum;
    private String applyOilType;
    private String cancelReason;
    private String oilStationAddress;
    private String oilOrganName;
    private String oilCompany;

    private AlwaysMarqueeTextView snNumTv;
    private TextView statusTv;
    private ImageView carImg;
    private TextView carNoTv;
    private TextView timeTv;
    private TextView moneyTv;
    private TextView oilTypeTv;
    private TextView locationTv;
    private TextView reasonTv;
    private TextView watchTv;
    private TextView oilTv;
    private TextView noteTv;
    private TextView applyWatchTv;
    private TextView applyNoteTv;
    private TextView oilCardTv;
    private TextView lastWatchTv;
    private TextView lastOtherWatchTv;

    private String carNo;
    private String orderStatus;
    private String checkNote;
    private String checkTradeType;
    private String driverName;
    private String applyReason;
    private String applyImgList;
    private String finishImgList;
    private String currentWatch;
    private String preWatch;
    private String note;
    private String cardNo;
    /**
     * Glide request manager tied to this activity. It is created only after the order id check
     * passes, so image loading happens only on screens that bound their views.
     */
    private RequestManager imageRequester;
    private LinearLayout applyPicLayout;
    private LinearLayout finishPicLayout;
    /**
     * Send-back dialog, kept in a field so onDestroy can dismiss it if the activity closes while
     * it is showing.
     */
    private Dialog dialog;
    /**
     * Status number from the launching intent, -1 when absent. It selects the case in
     * setOrderStatus and several display branches; the server's status text in orderStatus never
     * changes it.
     */
    private int statusType = -1;
    /**
     * Car details, set only when the carBaseDTO text is neither empty nor "null". It stays null
     * otherwise, and then no car image is loaded.
     */
    private Map<String, Object> carBaseInfo;
    /**
     * Log entries for the progress section; null until the log list parses.
     */
    private List<DetailsLogBean> processLogs;
    /**
     * True when launched from the order list. It picks the status text and colour helpers and
     * keeps the confirmation bar hidden.
     */
    private boolean isFromOrder;
    private LinearLayout confirmLayout;
    private TextView confirmSuggestionTv;
    private String applyCardId;
    private String applyCardNo;
    private String dateCreated;
    /**
     * Typed copy of the same order object, parsed with Gson. It is null until a reply parses, and
     * while it is null the apply and check fill methods and the agree button do nothing.
     */
    private RefuelingMyOrderBean myOrderBean;

    /**
     * Launches the detail screen. The extra keys here must match the ones initIntent reads.
     * orderStatus becomes statusType and decides which sections are visible; for example 1 shows
     * the send-back and agree buttons.
     */
    public static void start(Context context, String mOilId, boolean isFromOrderList, int orderStatus) {
        Intent intent = new Intent(context, RefuelingOrderDetailActivity.class);
        intent.putExtra("oilId", mOilId);
        intent.putExtra("isFromOrder", isFromOrderList);
        intent.putExtra("OrderStatus", orderStatus);

        context.startActivity(intent);
    }

    /**
     * The title is bound before the intent is read, so even a launch without an order id shows a
     * titled screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_order_detail);
        initTitle();
        initIntent();
    }

    /**
     * Reads the launch extras, binds the views, draws a first placeholder pass and starts the
     * detail request. That pass calls setOrderStatus(false), which shows "--" as the status and
     * sets section visibility for statusType before any data exists.
     */
    private void initIntent() {
        Intent intent = getIntent();
        statusType = intent.getIntExtra("OrderStatus", -1);
        oilId = intent.getStringExtra("oilId");
        isFromOrder = intent.getBooleanExtra("isFromOrder", false);
        // Without an order id there is nothing to request. A toast is shown, the error is logged
        // with a stack trace, and the method returns before any view is bound, leaving the layout
        // unfilled.
        if (TextUtils.isEmpty(oilId)) {
            CommonUtils.showToast(RefuelingOrderDetailActivity.this, getString(R.string.dataAnalysis));
            Log.e("RefuelingOrderDetailAct", "initIntent: ", new RuntimeException("mOilId is null"));
            return;
        }
        imageRequester = Glide.with(this);
        bindViews();
        // The first fill runs with mostly null fields, so the time and amount show "--" and the
        // order number shows the "--" default.
        fillCommonData();
        setOrderStatus(false);
        requestDetail();
    }


    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.orderdetails));
    }

    /**
     * Sends the order id to the detail endpoint with request type 0. The reply comes back through
     * this activity's postFormComplete, which is registered as the callback.
     */
    private void requestDetail() {
        Map<String, String> param = new HashMap<>();
        param.put("oilId", oilId);
        HttpRequestTask2 task = new HttpRequestTask2(RefuelingOrderDetailActivity.this, null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(ApiUrls.obtainOilDetailUrl, param);
    }


    /**
     * Parses the detail reply in independent try blocks, so a failure in one part, such as the log
     * list, does not stop the reason map or the cards from being stored. Any failure in a later
     * block sets result to false; that skips the second fill and shows the data exception toast.
     * Values already parsed stay in the fields and stores.
     */
    @Override
    public void postFormComplete(Map<String, Object> resultMap, Map<String, String> header) {

        boolean result = false;
        Map<String, Object> modelMap = null;
        try {
            // A reply whose result is not "success" shows the server message and stops. A missing
            // result, message or model key throws and is logged, and modelMap stays null, so the
            // method returns below without any toast.
            result = "success".equals(resultMap.get("result").toString());
            if (!result) {
                CommonUtils.showToast(RefuelingOrderDetailActivity.this, resultMap.get("message").toString());
                return;
            }
            modelMap = JsonUtils.jsonToMap(resultMap.get("model").toString());
        } catch (Exception e) {
            result = false;
            Log.e("RefuelingOrderDetailAct", "postFormComplete: ", e);
        }

        // A null model is reached only after an exception in the first block. Nothing is redrawn
        // and the placeholder pass stays on screen.
        if (modelMap == null) {
            return;
        }

        // The reason map goes into the shared OilReasonStore, which the fill methods later use to
        // turn reason codes into descriptions.
        try {
            Map<String, Object> reasonMap = JsonUtils.jsonToMap(modelMap.get("carOilReasonMap").toString());
            OilReasonStore.getInstance().setReasonMap(reasonMap);
        } catch (Exception e) {
            result = false;
            Log.e("RefuelingOrderDetailAct", "postFormComplete: ", e);
        }

        // Each key is read with toString in order, so the first missing key throws and every field
        // after it keeps its old value. The trade type map at the end of this block is then not
        // stored either.
        try {
            String manageOilDTOString = modelMap.get("manageOilDTO").toString();
            // The same text is parsed twice. The bean gives the typed getters used by the fill
            // methods and the approve dialog; the map gives the plain string fields below.
            myOrderBean = new Gson().fromJson(manageOilDTOString, RefuelingMyOrderBean.class);
            orderDetailMap = JsonUtils.jsonToMap(manageOilDTOString);
            dateCreated = orderDetailMap.get("dateCreated").toString();
            oilNo = orderDetailMap.get("oilNo").toString();
            carNo = orderDetailMap.get("carNo").toString();
            oilTime = orderDetailMap.get("oilTime").toString();
            Log.e("hahhahahahahah", "postFormComplete oilTime: " + oilTime);
            oilFee = orderDetailMap.get("oilFee").toString();
            oilNum = orderDetailMap.get("oilNum").toString();
            oilType = orderDetailMap.get("oilType").toString();
            tradeType = orderDetailMap.get("tradeType").toString();
            oilOrganAddress = orderDetailMap.get("oilOrganAddress").toString();
            Log.i("RefuelingOrderDetailAct", "postFormComplete oilOrganAddress: " + oilOrganAddress);

            applyOilTime = orderDetailMap.get("applyOilTime").toString();
            Log.e("hahhahahahahah", "postFormComplete mApplyOilTime: " + applyOilTime);
            applyOilFee = orderDetailMap.get("applyOilFee").toString();
            applyOilNum = orderDetailMap.get("applyOilNum").toString();
            applyOilType = orderDetailMap.get("applyOilType").toString();
            discount = orderDetailMap.get("discount").toString();
            originOilFee = orderDetailMap.get("originOilFee").toString();
            confirmNote = orderDetailMap.get("confirmNote").toString();
            cancelReason = orderDetailMap.get("cancelReason").toString();
            // oilStationAddress is read from the same oilOrganAddress key as oilOrganAddress.
            oilStationAddress = orderDetailMap.get("oilOrganAddress").toString();
            oilCompany = orderDetailMap.get("oilCompany").toString();
            oilOrganName = orderDetailMap.get("oilOrganName").toString();
            orderStatus = orderDetailMap.get("status").toString();
            checkTradeType = orderDetailMap.get("checkTradeType").toString();
            checkNote = orderDetailMap.get("checkNote").toString();
            driverName = orderDetailMap.get("driverName").toString();
            applyReason = orderDetailMap.get("applyReason").toString();
            currentWatch = orderDetailMap.get("currentWatch").toString();
            preWatch = orderDetailMap.get("preWatch").toString();
            note = orderDetailMap.get("note").toString();
            cardNo = orderDetailMap.get("cardNo").toString();
            orderDetailMap.get("carId").toString();
            // This local shadows the field of the same name and is used only for logging; the
            // field itself is assigned separately below.
            String applyCardNo = orderDetailMap.get("applyCardNo").toString();
            Log.i("RefuelingOrderDetailAct", "postFormComplete: cardNo =" + cardNo);
            Log.i("RefuelingOrderDetailAct", "postFormComplete: applyCardNo =" + applyCardNo);
            applyImgList = orderDetailMap.get("applyImgList").toString();
            finishImgList = orderDetailMap.get("finishImgList").toString();
            applyCardId = orderDetailMap.get("applyCardId").toString();
            this.applyCardNo = orderDetailMap.get("applyCardNo").toString();
            // carBaseDTO holds a nested object. The local named carId holds its text, which is
            // parsed into carBaseInfo only when it is neither empty nor "null".
            String carId = orderDetailMap.get("carBaseDTO").toString();
            if (!TextUtils.isEmpty(carId) && !"null".equals(carId)) {
                carBaseInfo = JsonUtils.jsonToMap(carId);
            }

            // The trade type map goes to TradeTypeHelper, which the review and finish sections use
            // to turn codes such as OILCARD into display text.
            Map<String, Object> tradeTypeMap = JsonUtils.jsonToMap(modelMap.get("carOilTradeTypeMap").toString());
            TradeTypeHelper.setTradeTypeMap(tradeTypeMap);
        } catch (Exception e) {
            result = false;
            Log.e("RefuelingOrderDetailAct", "postFormComplete: ", e);
        }

        // The log list is read into DetailsLogBean objects through a TypeToken so the generic
        // element type is kept. showProgress shows it only on the data pass.
        try {
            processLogs = JsonUtils.fromJson(modelMap.get("manageOilLogDTOList").toString(), new TypeToken<List<DetailsLogBean>>() {
            });
        } catch (Exception e) {
            result = false;
            Log.e("RefuelingOrderDetailAct", "postFormComplete: ", e);
        }


        // The card list is kept in the field and handed to the shared CardStore.
        try {
            String oilCardStr = modelMap.get("manageOilCardDTOList").toString();
            oilCards = JsonUtils.fromJson(oilCardStr, new TypeToken<List<CardBean>>() {
            });
            CardStore.getInstance().setCards(oilCards);
        } catch (Exception e) {
            result = false;
            Log.e("RefuelingOrderDetailAct", "postFormComplete: ", e);
        }
        // The screen is redrawn with the parsed data and the real status text only when every
        // block succeeded. The second setOrderStatus call reads the same statusType as the first.
        if (result) {
            fillCommonData();
            setOrderStatus(true);
        } else {
            CommonUtils.showToast(RefuelingOrderDetailActivity.this, getString(R.string.data_exception));
        }
    }

    /**
     * Looks up each view once. The fields are bound to generically numbered ids, and the two fill
     * methods put different data into the same views.
     */
    private void bindViews() {
        snNumTv = (AlwaysMarqueeTextView) findViewById(R.id.sn_num);
        statusTv = (TextView) findViewById(R.id.statues_tv);

        carImg = (ImageView) findViewById(R.id.car_img);
        carNoTv = (TextView) findViewById(R.id.car_no_tv);

        timeTv = (TextView) findViewById(R.id.time_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        // These views change meaning with the layout. In the apply layout oilTypeTv shows the
        // driver name, reasonTv the time, watchTv the reason and noteTv the oil type. In the check
        // layout they show the type, the reason, the current reading and the note.
        oilTypeTv = (TextView) findViewById(R.id.refueling_zero_tv);
        locationTv = (TextView) findViewById(R.id.refueling_one_tv);
        reasonTv = (TextView) findViewById(R.id.refueling_two_tv);
        watchTv = (TextView) findViewById(R.id.refueling_three_tv);
        oilTv = (TextView) findViewById(R.id.refueling_four_tv);
        noteTv = (TextView) findViewById(R.id.refueling_five_tv);
        applyWatchTv = (TextView) findViewById(R.id.refueling_six_tv);
        applyNoteTv = (TextView) findViewById(R.id.refueling_seven_tv);
        oilCardTv = (TextView) findViewById(R.id.refueling_oil_card_tv);
        lastWatchTv = (TextView) findViewById(R.id.refueling_last_watch_tv);
        lastOtherWatchTv = (TextView) findViewById(R.id.refueling_last_other_watch_tv);

        applyPicLayout = (LinearLayout) findViewById(R.id.apply_pic_ll);
        finishPicLayout = (LinearLayout) findViewById(R.id.finish_pic_Ll);

        confirmLayout = (LinearLayout) findViewById(R.id.order_status_confirm);
        confirmSuggestionTv = (TextView) findViewById(R.id.confirm_suggestion);

    }

    /**
     * Fills the header rows shared by every status: order number, car image, plate, date and
     * requested amount. It runs on both passes, so each branch handles null fields.
     */
    private void fillCommonData() {
        snNumTv.setText(getString(R.string.car_easy_refueling_order_sn, oilNo));
        // The placeholder image covers the time until the picture arrives.
        if (carBaseInfo != null && carBaseInfo.get("img") != null) {
            String carImgUrl = carBaseInfo.get("img").toString();
            Log.i("RefuelingOrderDetailAct", "setCommonData: " + carImgUrl);
            if (!TextUtils.isEmpty(carImgUrl) && !"null".equals(carImgUrl)) {
                imageRequester.load(carImgUrl).error(R.drawable.car_easy_driver_caricon).into(carImg);
            }
        }

        carNoTv.setText(StringDisplayUtil.nullToEmpty(carNo));

        // Statuses 5 and 6 show the actual refuelling date and the others show the requested date.
        // Either is reduced to yyyy-MM-dd, and an empty or "null" value shows "--".
        if (5 == statusType || 6 == statusType) {
            if (!TextUtils.isEmpty(oilTime) && !"null".equals(oilTime))
                timeTv.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(oilTime)));
            else timeTv.setText("--");
        } else {
            if (!TextUtils.isEmpty(applyOilTime) && !"null".equals(applyOilTime))
                timeTv.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(applyOilTime)));
            else timeTv.setText("--");
        }


        // A requested amount of "-1" shows the oil_money_full text instead of a number. Any other
        // value is formatted to two decimals, e.g. "300" becomes "300.00"; if parsing fails, the
        // raw text is shown as received.
        if (!TextUtils.isEmpty(applyOilFee) && !"null".equals(applyOilFee)) {
            if ("-1".equals(applyOilFee)) {
                moneyTv.setText(getString(R.string.oil_money_full));
            } else {
                try {
                    applyOilFee = moneyFormat.format(Double.valueOf(applyOilFee));
                } catch (Exception e) {
                    Log.e("RefuelingOrderDetailAct", "setCommonData: ", e);
                }
                moneyTv.setText(getString(R.string.car_easy_refueling_order_money, applyOilFee));
            }
        } else
            moneyTv.setText(getString(R.string.car_easy_refueling_order_money, "--"));
    }

    /**
     * Sets the status label and chooses the visible sections for statusType. With isOilOrder false
     * (the placeholder pass) the label reads "--" and the photo grid and log list are left
     * untouched. With true, the apply photos and the server's status text are filled.
     */
    private void setOrderStatus(boolean isOilOrder) {
        if (isOilOrder) {
            setApplyPic();
            Log.i("RefuelingOrderDetailAct", "setOrderStatus: " + orderStatus);
            // Orders opened from the order list use the status text and colour helpers that
            // include cancellation; other launches use the oil status variants.
            if (isFromOrder) {
                statusTv.setText(StatusLookup.getInstance().getStatusText(this, orderStatus));
                StatusColors.setStatusTextColorWithCancel(this, statusTv, orderStatus);
            } else {
                statusTv.setText(StatusLookup.getInstance().getOilStatusText(this, orderStatus));
                StatusColors.setStatusTextColor(this, statusTv, orderStatus);
            }
        } else {
            statusTv.setText("--");
        }
        // Every numbered case hides the cancel section. Cases 1 to 4 fill the apply layout and
        // cases 5 to 8 fill the check layout. A number outside 1 to 8, including the -1 default,
        // changes no section visibility and no amount colour.
        switch (statusType) {
            // Status 1 is the only case that shows the send-back and agree buttons; the amount is
            // drawn in colour c2.
            case 1:
                moneyTv.setTextColor(getResources().getColor(R.color.c2));
                fillApplyInfo();
                showBottomButtons(true);
                showCheckedInfo(false);
                showProgress(false, isOilOrder);
                showFinishInfo(false);
                showBottomConfirm(false);
                showCancelInfo(false);
                break;
            // Status 2 adds the review section, with opinion and trade type, to the apply layout.
            case 2:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillApplyInfo();
                showBottomButtons(false);
                showCheckedInfo(true);
                showProgress(false, isOilOrder);
                showFinishInfo(false);
                showBottomConfirm(false);
                showCancelInfo(false);
                break;
            // Status 3 adds the progress log instead of the review section.
            case 3:
                moneyTv.setTextColor(getResources().getColor(R.color.c2));
                fillApplyInfo();
                showBottomButtons(false);
                showCheckedInfo(false);
                showProgress(true, isOilOrder);
                showFinishInfo(false);
                showBottomConfirm(false);
                showCancelInfo(false);
                break;
            // Status 4 shows both the review section and the progress log.
            case 4:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillApplyInfo();
                showBottomButtons(false);
                showCheckedInfo(true);
                showProgress(true, isOilOrder);
                showFinishInfo(false);
                showBottomConfirm(false);
                showCancelInfo(false);
                break;
            // Status 5 switches to the check layout and adds the finish section with actual
            // amounts, photos and payment.
            case 5:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillCheckInfo();
                showBottomButtons(false);
                showCheckedInfo(false);
                showProgress(true, isOilOrder);
                showFinishInfo(true);
                showBottomConfirm(false);
                showCancelInfo(false);
                break;
            // Status 6 is like status 5 but can also show the confirmation bar.
            case 6:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillCheckInfo();
                showBottomButtons(false);
                showCheckedInfo(false);
                showProgress(true, isOilOrder);
                showFinishInfo(true);
                // The confirmation bar stays hidden while the server status is APPROVE,
                // ARRIVESATAION or GOFUEL. Any other text, including null on the placeholder pass,
                // requests the bar, and showBottomConfirm still hides it for list launches.
                if ("APPROVE".equals(orderStatus)
                        || "ARRIVESATAION".equals(orderStatus)
                        || "GOFUEL".equals(orderStatus)) {
                    showBottomConfirm(false);
                } else {
                    showBottomConfirm(true);
                }
                showCancelInfo(false);
                break;
            // Status 7 pairs the check layout with the review section and the progress log.
            case 7:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillCheckInfo();
                showBottomButtons(false);
                showCheckedInfo(true);
                showProgress(true, isOilOrder);
                showFinishInfo(false);
                showBottomConfirm(false);
                showCancelInfo(false);
                break;
            // Status 8 shows only the check layout and the progress log.
            case 8:
                moneyTv.setTextColor(getResources().getColor(R.color.c8));
                fillCheckInfo();
                showBottomButtons(false);
                showCheckedInfo(false);
                showProgress(true, isOilOrder);
                showFinishInfo(false);
                showBottomConfirm(false);
                showCancelInfo(false);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the cancel reason section, with empty text when the reason is empty or "null". Every
     * case in setOrderStatus passes false.
     */
    private void showCancelInfo(boolean isShow) {
        LinearLayout cancelLinearLayout = (LinearLayout) findViewById(R.id.order_status_cancel);
        TextView cancelReasonTextView = (TextView) findViewById(R.id.cancalReason);
        if (isShow) {
            cancelLinearLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(cancelReason) || "null".equals(cancelReason)) {
                cancelReasonTextView.setText("");
            } else {
                cancelReasonTextView.setText(cancelReason);
            }
        } else {
            cancelLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the confirmation bar and wires its button to onClick, which opens the add-oil
     * confirmation screen. List launches never see the bar, whatever isShow is.
     */
    private void showBottomConfirm(boolean isShow) {
        LinearLayout bottomLinearLayout = (LinearLayout) findViewById(R.id.ll_bottom_confirm);
        if (isShow && !isFromOrder) {
            bottomLinearLayout.setVisibility(View.VISIBLE);
            Button agreeButton = (Button) findViewById(R.id.agree_bt_confirm);
            agreeButton.setOnClickListener(this);
        } else {
            bottomLinearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the shared views for the check layout (statuses 5 to 8) and hides the apply-only
     * reading and note rows. It returns at once until the order bean is parsed, so the placeholder
     * pass leaves these views as laid out.
     */
    private void fillCheckInfo() {
        if (myOrderBean == null) {
            return;
        }
        // Once the status is TOBECONFIRMED or SUCCESS, the actual oil type is shown; before that,
        // the requested type. OilTypeStore turns the codes into names.
        if ("TOBECONFIRMED".equals(orderStatus) || "SUCCESS".equals(orderStatus)) {
            if (!TextUtils.isEmpty(oilType) && !"null".equals(oilType)) {
                oilTypeTv.setText(getString(R.string.car_easy_refueling_order_type, OilTypeStore.getInstance().getOilTypeName(oilType)));
            } else {
                oilTypeTv.setText(getString(R.string.car_easy_refueling_order_type, "--"));
            }
        }else{
            if (TextUtils.isEmpty(applyOilType) || "null".equals(applyOilType)) {
                oilTypeTv.setText(getString(R.string.car_easy_refueling_order_type, "--"));
            } else {
                oilTypeTv.setText(getString(R.string.car_easy_refueling_order_type, OilTypeStore.getInstance().getOilTypeName(applyOilType)));
            }
        }

        // The card row shows the requested card number, or "--" when it is empty or "null".
        if (TextUtils.isEmpty(applyCardNo) || "null".equals(applyCardNo)) {
            oilCardTv.setText(getString(R.string.refueling_oil_card_no_format, "--"));
        } else {
            oilCardTv.setText(getString(R.string.refueling_oil_card_no_format, applyCardNo));
        }

        // The location prefers the order's station name, then the name inside the bean's organ
        // object, and shows "--" when both are missing.
        if (TextUtils.isEmpty(oilOrganName) || "null".equals(oilOrganName)) {
            if (myOrderBean.getManageOilOrganDTO() != null) {
                String organName = myOrderBean.getManageOilOrganDTO().getOilOrganName();
                if (JsonUtils.isNullOrEmpty(organName)) {
                    locationTv.setText(getString(R.string.car_easy_refueling_order_location, "--"));
                } else {
                    locationTv.setText(getString(R.string.car_easy_refueling_order_location, organName));
                }
            } else
                locationTv.setText(getString(R.string.car_easy_refueling_order_location, "--"));
        } else {
            locationTv.setText(getString(R.string.car_easy_refueling_order_location, oilOrganName));
        }

        // Status 5 shows only the bean's oil reason. Other statuses fall back to the requested
        // reason when the oil reason is empty.
        if (5 == statusType) {
            if (TextUtils.isEmpty(myOrderBean.getOilReason()) || "null".equals(myOrderBean.getOilReason())) {
                reasonTv.setText(getString(R.string.car_easy_refueling_order_reason, "--"));
            } else {
                reasonTv.setText(getString(R.string.car_easy_refueling_order_reason, OilReasonStore.getInstance().getReasonDesc(myOrderBean.getOilReason())));
            }
        } else {
            if (JsonUtils.isNullOrEmpty(myOrderBean.getOilReason())) {
                if (JsonUtils.isNullOrEmpty(applyReason)) {
                    reasonTv.setText(getString(R.string.car_easy_refueling_order_reason, "--"));
                } else {
                    reasonTv.setText(getString(R.string.car_easy_refueling_order_reason, OilReasonStore.getInstance().getReasonDesc(applyReason)));
                }
            } else {
                reasonTv.setText(getString(R.string.car_easy_refueling_order_reason, OilReasonStore.getInstance().getReasonDesc(myOrderBean.getOilReason())));
            }
        }


        // The check layout shows the previous reading in lastOtherWatchTv and hides lastWatchTv;
        // fillApplyInfo does the reverse.
        lastWatchTv.setVisibility(View.GONE);
        if (TextUtils.isEmpty(preWatch) || "null".equals(preWatch)) {
            lastOtherWatchTv.setText(getString(R.string.refueling_last_stopwatch_format, "--"));
        } else {
            try {
                preWatch = moneyFormat.format(Double.valueOf(preWatch));
            } catch (Exception e) {
                Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            lastOtherWatchTv.setText(getString(R.string.refueling_last_stopwatch_format, preWatch));
        }


        if (TextUtils.isEmpty(currentWatch) || "null".equals(currentWatch))
            watchTv.setText(getString(R.string.car_easy_refueling_order_watch, "--"));
        else {
            try {
                currentWatch = moneyFormat.format(Double.valueOf(currentWatch));
            } catch (Exception e) {
                Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            watchTv.setText(getString(R.string.car_easy_refueling_order_watch, currentWatch));
        }


        // This row shows the requested amount of oil even in the check layout; the actual amount
        // appears in the finish section.
        if (TextUtils.isEmpty(applyOilNum) || "null".equals(applyOilNum))
            oilTv.setText(getString(R.string.car_easy_refueling_order_oil, "--"));
        else {
            try {
                applyOilNum = moneyFormat.format(Double.valueOf(applyOilNum));
            } catch (Exception e) {
                Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            oilTv.setText(getString(R.string.car_easy_refueling_order_oil, applyOilNum));
        }

        if (TextUtils.isEmpty(note) || "null".equals(note))
            noteTv.setText(getString(R.string.car_easy_refueling_order_note, "--"));
        else
            noteTv.setText(getString(R.string.car_easy_refueling_order_note, note));

        // The confirmation remark section appears only when the remark has text.
        if (TextUtils.isEmpty(confirmNote) || "null".equals(confirmNote)) {
            confirmSuggestionTv.setText("");
            confirmLayout.setVisibility(View.GONE);
        } else {
            confirmSuggestionTv.setText(confirmNote);
            confirmLayout.setVisibility(View.VISIBLE);
        }
        applyWatchTv.setVisibility(View.GONE);
        applyNoteTv.setVisibility(View.GONE);


    }

    /**
     * Fills the shared views for the apply layout (statuses 1 to 4). It returns at once until the
     * order bean is parsed.
     */
    private void fillApplyInfo() {
        if (myOrderBean == null) {
            return;
        }
        // In this layout the first row shows the driver name, unformatted, instead of the oil
        // type.
        oilTypeTv.setText(driverName);
        if (TextUtils.isEmpty(applyCardNo) || "null".equals(applyCardNo)) {
            oilCardTv.setText(getString(R.string.refueling_oil_card_no_format, "--"));
        } else {
            oilCardTv.setText(getString(R.string.refueling_oil_card_no_format, applyCardNo));
        }
        // The location prefers the bean's requested station name, then its organ object's name,
        // else "--".
        if (TextUtils.isEmpty(myOrderBean.getApplyOilOrganName()) || "null".equals(myOrderBean.getApplyOilOrganName())) {
            if (myOrderBean.getManageOilOrganDTO() != null) {
                String organName = myOrderBean.getManageOilOrganDTO().getOilOrganName();
                if (JsonUtils.isNullOrEmpty(organName)) {
                    locationTv.setText(getString(R.string.car_easy_refueling_order_location, "--"));
                } else {
                    locationTv.setText(getString(R.string.car_easy_refueling_order_location, organName));
                }
            } else {
                locationTv.setText(getString(R.string.car_easy_refueling_order_location, "--"));
            }

        } else {
            locationTv.setText(getString(R.string.car_easy_refueling_order_location, myOrderBean.getApplyOilOrganName()));
        }

        // The time row reuses reasonTv and shows the requested date as yyyy-MM-dd, or "--" when
        // the date is empty.
        if (5 == statusType || 6 == statusType) {
            if (TextUtils.isEmpty(myOrderBean.getApplyOilTime()) || "null".equals(myOrderBean.getApplyOilTime())) {
                reasonTv.setText(getString(R.string.car_easy_refueling_order_time, "--"));
            } else {
                Log.i("hahhahahahahah", "---->: getOilTime -->" + oilTime);
                reasonTv.setText(getString(R.string.car_easy_refueling_order_time, DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(myOrderBean.getApplyOilTime()))));
            }
        } else {
            if (TextUtils.isEmpty(applyOilTime) || "null".equals(applyOilTime))
                reasonTv.setText(getString(R.string.car_easy_refueling_order_time, "--"));
            else
                reasonTv.setText(getString(R.string.car_easy_refueling_order_time, DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(applyOilTime))));
        }
        // The reason row reuses watchTv. The bean's oil reason wins, then the requested reason,
        // then "--".
        if (JsonUtils.isNullOrEmpty(myOrderBean.getOilReason())) {
            if (JsonUtils.isNullOrEmpty(applyReason))
                watchTv.setText(getString(R.string.car_easy_refueling_order_reason, "--"));
            else {
                watchTv.setText(getString(R.string.car_easy_refueling_order_reason, OilReasonStore.getInstance().getReasonDesc(applyReason)));
            }
        } else {
            watchTv.setText(getString(R.string.car_easy_refueling_order_reason, OilReasonStore.getInstance().getReasonDesc(myOrderBean.getOilReason())));
        }


        // The requested oil amount is formatted to two decimals in place before display.
        if (TextUtils.isEmpty(applyOilNum) || "null".equals(applyOilNum))
            oilTv.setText(getString(R.string.car_easy_refueling_order_oil, "--"));
        else {
            try {
                applyOilNum = moneyFormat.format(Double.valueOf(applyOilNum));
            } catch (Exception e) {
                Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            oilTv.setText(getString(R.string.car_easy_refueling_order_oil, applyOilNum));

        }


        // In this layout the oil type goes into noteTv.
        if (TextUtils.isEmpty(applyOilType) || "null".equals(applyOilType))
            noteTv.setText(getString(R.string.car_easy_refueling_order_type, "--"));
        else
            noteTv.setText(getString(R.string.car_easy_refueling_order_type, OilTypeStore.getInstance().getOilTypeName(applyOilType)));

        // The apply layout shows the previous reading in lastWatchTv and hides lastOtherWatchTv.
        lastOtherWatchTv.setVisibility(View.GONE);
        if (TextUtils.isEmpty(preWatch) || "null".equals(preWatch)) {
            lastWatchTv.setText(getString(R.string.refueling_last_stopwatch_format, "--"));
        } else {
            try {
                preWatch = moneyFormat.format(Double.valueOf(preWatch));
            } catch (Exception e) {
                Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            lastWatchTv.setText(getString(R.string.refueling_last_stopwatch_format, preWatch));
        }


        if (TextUtils.isEmpty(myOrderBean.getApplyWatch()) || "null".equals(myOrderBean.getApplyWatch()))
            applyWatchTv.setText(getString(R.string.car_easy_refueling_order_watch, "--"));
        else {
            // The requested reading is formatted into currentWatch, and that field is what the row
            // displays.
            try {
                currentWatch = moneyFormat.format(Double.valueOf(myOrderBean.getApplyWatch()));
            } catch (Exception e) {
                Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
            }
            applyWatchTv.setText(getString(R.string.car_easy_refueling_order_watch, currentWatch));
        }


        if (TextUtils.isEmpty(note) || "null".equals(note))
            applyNoteTv.setText(getString(R.string.car_easy_refueling_order_note, "--"));
        else
            applyNoteTv.setText(getString(R.string.car_easy_refueling_order_note, note));
    }

    /**
     * Shows the finish photos. An empty or "[]" list hides the section; otherwise the text is
     * unescaped, parsed as a JSON array, and each element's text becomes a photo URL for the grid.
     */
    private void setActualPic() {
        NoScrollGridView imgGv = (NoScrollGridView) findViewById(R.id.actual_pic_gv);
        Log.i("RefuelingOrderDetailAct", "setActualPic 11111: " + finishImgList);
        if (TextUtils.isEmpty(finishImgList) || "[]".equals(finishImgList)) {
            finishPicLayout.setVisibility(View.GONE);
        } else {
            // Removing backslashes turns escaped quotes back into a parseable array, e.g.
            // [\"a.jpg\"] becomes ["a.jpg"].
            finishImgList = finishImgList.replace("\\", "");
            Log.i("RefuelingOrderDetailAct", "setActualPic 22222: " + finishImgList);
            if (TextUtils.isEmpty(finishImgList) && "[]".equals(finishImgList)) {
                finishPicLayout.setVisibility(View.GONE);
            } else {
                finishPicLayout.setVisibility(View.VISIBLE);
                JSONArray jsonArray = null;
                List<String> pics = new ArrayList<>();
                // A parse error is only logged. The grid still gets an adapter holding the URLs
                // read before the error.
                try {
                    jsonArray = new JSONArray(finishImgList);
                    Log.i("RefuelingOrderDetailAct", "setActualPic jsonArray: " + jsonArray.toString());
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        String url = jsonArray.get(i).toString();
                        pics.add(url);
                    }
                } catch (JSONException e) {
                    Log.e("RefuelingOrderDetailAct", "setActualPic: ", e);
                }
                PhotoAdapter adapter = new PhotoAdapter(this, pics);
                imgGv.setAdapter(adapter);
            }
        }
    }

    /**
     * Works like setActualPic for the requested photos. It is called on every data pass whatever
     * the status, so the request photos appear whenever the list has entries.
     */
    private void setApplyPic() {
        NoScrollGridView imgGv = (NoScrollGridView) findViewById(R.id.pic_gv);
        if (TextUtils.isEmpty(applyImgList) || "[]".equals(applyImgList)) {
            applyPicLayout.setVisibility(View.GONE);
        } else {
            applyImgList = applyImgList.replace("\\", "");
            if (TextUtils.isEmpty(applyImgList) && "[]".equals(applyImgList)) {
                applyPicLayout.setVisibility(View.GONE);
            } else {
                applyPicLayout.setVisibility(View.VISIBLE);
                JSONArray jsonArray = null;
                List<String> pics = new ArrayList<>();
                try {
                    jsonArray = new JSONArray(applyImgList);
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        String url = jsonArray.get(i).toString();
                        pics.add(url);
                    }
                } catch (JSONException e) {
                    Log.e("RefuelingOrderDetailAct", "setApplyCommonPic: ", e);
                }
                PhotoAdapter adapter = new PhotoAdapter(this, pics);
                imgGv.setAdapter(adapter);
            }
        }
    }


    /**
     * Shows the send-back and agree buttons used by status 1 and routes both to onClick.
     */
    private void showBottomButtons(boolean isShow) {
        LinearLayout bottomLinearLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        if (isShow) {
            bottomLinearLayout.setVisibility(View.VISIBLE);
            Button sendBackButton = (Button) findViewById(R.id.send_back_bt);
            sendBackButton.setOnClickListener(this);
            Button agreeButton = (Button) findViewById(R.id.agree_bt);
            agreeButton.setOnClickListener(this);
        } else {
            bottomLinearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the review section with the check note and the check trade type, each shown as "--"
     * when empty.
     */
    private void showCheckedInfo(boolean isShow) {
        LinearLayout checkedLinearLayout = (LinearLayout) findViewById(R.id.order_status_checked);
        if (isShow) {
            checkedLinearLayout.setVisibility(View.VISIBLE);
            TextView opinionTv = (TextView) findViewById(R.id.opinion_tv);
            if (TextUtils.isEmpty(checkNote) || "null".equals(checkNote))
                opinionTv.setText("--");
            else
                opinionTv.setText(checkNote);

            TextView wayTv = (TextView) findViewById(R.id.way_tv);
            if (TextUtils.isEmpty(checkTradeType) || "null".equals(checkTradeType)) {
                wayTv.setText("--");
            } else {
                // For OILCARD the card number is appended directly after the trade type text, with
                // nothing in between. Other trade types show only their text.
                if ("OILCARD".equals(checkTradeType)) {
                    if (!TextUtils.isEmpty(cardNo) && !"null".equals(cardNo)) {
                        wayTv.setText(TradeTypeHelper.getTradeTypeText(this, checkTradeType) + cardNo);
                    } else {
                        wayTv.setText(TradeTypeHelper.getTradeTypeText(this, checkTradeType));
                    }
                } else {
                    wayTv.setText(TradeTypeHelper.getTradeTypeText(this, checkTradeType));
                }
            }
        } else {
            checkedLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the finish section with the actual photos, address, paid and original amounts,
     * discount, oil amount and payment method. Each amount is reformatted to two decimals in its
     * own field before display.
     */
    private void showFinishInfo(boolean isShow) {
        LinearLayout finishLinearLayout = (LinearLayout) findViewById(R.id.order_status_finish);
        if (isShow) {
            finishLinearLayout.setVisibility(View.VISIBLE);

            setActualPic();
            TextView actualAddressTv = (TextView) findViewById(R.id.actual_address_tv);
            if (TextUtils.isEmpty(oilOrganAddress) || "null".equals(oilOrganAddress))
                actualAddressTv.setText(getString(R.string.car_easy_refueling_order_address, "--"));
            else
                actualAddressTv.setText(getString(R.string.car_easy_refueling_order_address, oilOrganAddress));
            TextView actualMoneyTv = (TextView) findViewById(R.id.actual_money_tv);
            if (TextUtils.isEmpty(oilFee) || "null".equals(oilFee))
                actualMoneyTv.setText(getString(R.string.car_easy_refueling_order_actual_money, "--"));
            else {
                try {
                    oilFee = moneyFormat.format(Double.valueOf(oilFee));
                } catch (Exception e) {
                    Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
                }
                actualMoneyTv.setText(getString(R.string.car_easy_refueling_order_actual_money, oilFee));
            }

            TextView suppostMoneyTv = (TextView) findViewById(R.id.supposed_money_tv);
            if (TextUtils.isEmpty(originOilFee) || "null".equals(originOilFee))
                suppostMoneyTv.setText(getString(R.string.car_easy_refueling_origin_oil_fee, "--"));
            else {
                try {
                    originOilFee = moneyFormat.format(Double.valueOf(originOilFee));
                } catch (Exception e) {
                    Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
                }
                suppostMoneyTv.setText(getString(R.string.car_easy_refueling_origin_oil_fee, originOilFee));
            }

            TextView discountTv = (TextView) findViewById(R.id.zhekoulv_tv);
            if (TextUtils.isEmpty(discount) || "null".equals(discount)) {
                discountTv.setText(getString(R.string.car_easy_refueling_discount, "--"));
            } else {
                try {
                    discount = moneyFormat.format(Double.valueOf(discount));
                } catch (Exception e) {
                    Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
                }
                // The percent sign is added outside the format string; e.g. a discount of "95"
                // reads as the formatted 95.00 followed by %.
                discountTv.setText(getString(R.string.car_easy_refueling_discount, discount) + "%");
            }

            TextView actualOilTv = (TextView) findViewById(R.id.actual_oil_tv);
            if (TextUtils.isEmpty(oilNum) || "null".equals(oilNum))
                actualOilTv.setText(getString(R.string.car_easy_refueling_order_oil, "--"));
            else {
                try {
                    oilNum = moneyFormat.format(Double.valueOf(oilNum));
                } catch (Exception e) {
                    Log.e("RefuelingOrderDetailAct", "showOrderCheckInfo: ", e);
                }
                actualOilTv.setText(getString(R.string.car_easy_refueling_order_oil, oilNum));
            }
            TextView actualPayWayTv = (TextView) findViewById(R.id.actual_pay_way_tv);
            Log.e("RefuelingOrderDetailAct", "setFinish tradeType: " + tradeType);
            // Statuses 5 and 6 use the actual_way_1 label and other statuses use actual_way. In
            // both, OILCARD payments get the card number appended after the formatted text.
            if (5 == statusType || 6 == statusType) {
                if (TextUtils.isEmpty(tradeType) || "null".equals(tradeType))
                    actualPayWayTv.setText(getString(R.string.car_easy_refueling_order_actual_way_1, "--"));
                else {
                    if ("OILCARD".equals(tradeType)) {
                        if (!TextUtils.isEmpty(cardNo) && !"null".equals(cardNo)) {
                            actualPayWayTv.setText(getString(R.string.car_easy_refueling_order_actual_way_1, TradeTypeHelper.getTradeTypeText(this, tradeType)) + cardNo);
                        } else {
                            actualPayWayTv.setText(getString(R.string.car_easy_refueling_order_actual_way_1, TradeTypeHelper.getTradeTypeText(this, tradeType)));
                        }
                    } else {
                        actualPayWayTv.setText(getString(R.string.car_easy_refueling_order_actual_way_1, TradeTypeHelper.getTradeTypeText(this, tradeType)));
                    }
                }
            } else {
                if (TextUtils.isEmpty(tradeType) || "null".equals(tradeType))
                    actualPayWayTv.setText(getString(R.string.car_easy_refueling_order_actual_way, "--"));
                else {
                    if ("OILCARD".equals(tradeType)) {
                        if (!TextUtils.isEmpty(cardNo) && !"null".equals(cardNo)) {
                            actualPayWayTv.setText(getString(R.string.car_easy_refueling_order_actual_way, TradeTypeHelper.getTradeTypeText(this, tradeType)) + cardNo);
                        } else {
                            actualPayWayTv.setText(getString(R.string.car_easy_refueling_order_actual_way, TradeTypeHelper.getTradeTypeText(this, tradeType)));
                        }
                    } else {
                        actualPayWayTv.setText(getString(R.string.car_easy_refueling_order_actual_way, TradeTypeHelper.getTradeTypeText(this, tradeType)));
                    }
                }
            }
        } else {
            finishLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the progress section. The log list adapter is built only on the data pass and only
     * when the logs parsed; each call replaces the previous adapter with a new one.
     */
    private void showProgress(boolean isShow, boolean isOilOrder) {
        LinearLayout progressLinearLayout = (LinearLayout) findViewById(R.id.order_status_progress);
        if (isShow) {
            progressLinearLayout.setVisibility(View.VISIBLE);
            if (isOilOrder && processLogs != null) {
                NoScrollListView logLv = (NoScrollListView) findViewById(R.id.process_lv);
                ProcessLogAdapter adapter = new ProcessLogAdapter(this, processLogs);
                logLv.setAdapter(adapter);
            }
        } else {
            progressLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the three buttons wired by showBottomButtons and showBottomConfirm.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_back_bt) {
            showSendBackDialog();
        } else if (v.getId() == R.id.agree_bt) {
            // The agree button is already wired on the placeholder pass, before the order bean
            // exists; until then it does nothing.
            if (myOrderBean == null) {
                return;
            }
            // The approve dialog gets the car, card and order ids plus the requested time from the
            // bean. When it reports approval, the static listener receives the order id and this
            // screen closes.
            RefuelingApproveDialog approveDialog = new RefuelingApproveDialog(this, myOrderBean.getCarId(), myOrderBean.getOilCardId(), myOrderBean.getApplyCardNo(), myOrderBean.getOilId(), myOrderBean.getApplyOilTime());
            approveDialog.setCallback(new RefuelingApproveDialog.ApproveCallback() {

                @Override
                public void onApproved(String oilId) {
                    if (orderResultListener != null) {
                        orderResultListener.onResult(oilId);
                    }
                    finish();
                }
            });
            approveDialog.show();
        } else if (v.getId() == R.id.agree_bt_confirm) {
            openAddOilConfirm();
        }
    }

    /**
     * A result for request code 1111 with RESULT_OK closes this screen as well; other results are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1111 == requestCode && RESULT_OK == resultCode) {
            finish();
        }
    }

    /**
     * Opens the add-oil confirmation screen with the order id taken from the bean.
     */
    private void openAddOilConfirm() {
        AddOilConfirmActivity.start(this, myOrderBean.getOilId());
    }

    /**
     * Builds the send-back dialog. Cancel only dismisses it; OK posts the trimmed reason as
     * checkNote, together with the order id, to the reject endpoint. An empty reason is sent as it
     * is.
     */
    private void showSendBackDialog() {
        View view = View.inflate(this, R.layout.refueling_uncheck_send_back_dialog, null);
        // The dialog is kept in the field so onDestroy can dismiss it.
        dialog = CommonUtils.showDialog(this, view, 1.0F, 0.0F);
        TextView alertTv = (TextView) view.findViewById(R.id.title);
        alertTv.getPaint().setFakeBoldText(true);
        final ContainsEmojiEditText reasonEdit = (ContainsEmojiEditText) view.findViewById(R.id.input_reason_et);
        TextView cancalTv = (TextView) view.findViewById(R.id.cancel);
        cancalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView okTv = (TextView) view.findViewById(R.id.ok);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonEdit.getText().toString().trim();
                Map<String, String> param = new HashMap<String, String>();
                param.put("oilId", oilId);
                param.put("checkNote", reason);

                HttpRequestTask2 task = new HttpRequestTask2(RefuelingOrderDetailActivity.this, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void postFormComplete(Map<String, Object> resultMap, Map<String, String> header) {
                        try {
                            // The server message is shown for success and failure alike; only
                            // success notifies the listener and closes the screen. A missing
                            // result or message key is logged and nothing else happens.
                            boolean result = "success".equals(resultMap.get("result").toString());
                            String message = resultMap.get("message").toString();
                            CommonUtils.showToast(RefuelingOrderDetailActivity.this, message);
                            if (result) {
                                if (orderResultListener != null) {
                                    orderResultListener.onResult(oilId);
                                }
                                finish();
                            }
                        } catch (Exception e) {
                            Log.e("RefuelingOrderDetailAct", "postFormComplete: ", e);
                        }
                    }
                });
                task.execute(ApiUrls.doCheckRejectUrl, param);
                // The dialog closes as soon as the request starts, without waiting for the reply.
                dialog.dismiss();
            }
        });
    }

    /**
     * Dismisses a send-back dialog that is still open and clears the static listener.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The listener is static and shared by every instance, so destroying any detail screen
        // clears it for all of them.
        if (orderResultListener != null) {
            orderResultListener = null;
        }
        super.onDestroy();
    }

    /**
     * Static callback that receives the order id after an approval or a successful send-back. It
     * outlives single instances and is reset to null in onDestroy.
     */
    private static BaseListViewModel.StringCallback orderResultListener;
}
