/*
 * Lets the user edit an order's start time, end time, passenger count, pickup and drop-off points,
 * stopovers and car type, then sends the changes to the server. launch puts the order flags into
 * the Intent and keeps the refresh callback and the prefilled values map in static fields.
 * onCreate reads the extras, finds the views, wires clicks and fills the form from that map. The
 * time pickers, the location search screen and the type selector write into the fields that submit
 * reads later, and each accepted time change asks the server for the duration text kept in times.
 * A successful submit posts an EventBus event, closes the screen and calls the stored callback.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.base.ui.dialog.RentTimePickerDialog;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start.ViaOrderAddressDTO;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCRentDiaoDuModifyFinishEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改订单信息页面
 */

public class DiaoModifyOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order number shown in the header and passed on to the detail screen. getIntentExtras falls
     * back to "--" when the extra is absent.
     */
    private String idenNo;
    private String feeMoney;
    private String isFinished;
    /**
     * This field and the other order flags below are only carried through to
     * NewCarStatusDiaoDuCompleteActivity when the order detail row is tapped. They do not affect
     * how this screen edits or submits.
     */
    private String isDiaoDuFinish = "";
    private boolean isDiaoDu = false;
    private ArrayList<String> reasons;
    private String orderStartTime;
    private OrderListBean orderListBean;
    private String centralizedDispatch;
    private String centralizedDispatchAnhui;
    private String centralizedAttachmentsExist;
    private String isNeedCheckImg = "";
    /**
     * startTime and endTime hold "yyyy-MM-dd HH:mm" strings that are sent to the server. The *Text
     * pair holds the display form shown in the views. times holds the duration text from
     * queryDuration. applyId is sent as orderId. type is the incoming car type name, and typeStr
     * is the JSON map of type keys to names.
     */
    private String startTime, endTime, startTimeText, endTimeText, type, typeStr, times, applyId;
    /**
     * Both flags are "YES" or "NO" strings and default to "NO". The first decides whether the
     * order message block is shown and validated on submit. The second decides whether the car
     * type row is shown.
     */
    private String isOrderCarMessagesModify;
    private String enableUpdateUseCarType;
    private RelativeLayout orderDetail;
    private TextView sno;
    private LinearLayout startTime_layout, endTime_layout;
    private TextView startTimeView, endTimeView;
    private EditText numEdit;
    private ImageView upLocationDingdingImg, downLocationDingdingImg;
    private ContainsEmojiEditText upLocation;
    private ContainsEmojiEditText downLocation;
    private BigButton submit;
    /**
     * Static so the callback can be handed over without going through the Bundle. It is shared by
     * every instance and is read again in onClick and in the submit callback.
     */
    private static RefreshCallback callback1;
    private LinearLayout llOrderType;
    private TextView tvOrderType;
    private LinearLayout orderMessageLayout;
    /**
     * Format that every stored start and end time is normalised to before it is compared or sent.
     */
    private static String dateFormat = "yyyy-MM-dd HH:mm";
    /**
     * Prefilled order values keyed by "startTime", "endTime", "times", "num", the two address DTO
     * JSON strings and "viaOrderAddressDTOList". doMethod reads them only once.
     */
    private static Map<String, Object> extraInfo;
    private String isNeedShowBottom = "";
    /**
     * Stays "0" here, so applyTimeInterval takes its fallback branch and sets visibleItemCount to
     * 0.
     */
    private String timeInterval = "0";
    /**
     * The last date and time picked in either picker. All three ints being 0 means nothing has
     * been picked yet, and the picker then starts from the current clock. The start and end
     * pickers share these values.
     */
    private int selectedMonth = 0;
    private int selectedDay = 0;
    private int selectedHour = 0;
    private String selectedHourText = "";
    private String selectedMinuteText = "";
    private int selectedYear = 0;
    private Calendar calendar;
    private boolean isDownLocation = false;
    /**
     * Stopovers built from extraInfo. The same list is handed to stopoverUtil, which updates it
     * from activity results, and submit reads each entry's edit text and serialises it into the
     * route JSON.
     */
    private List<StopoverBean> stopoverList = new ArrayList<>();
    private StopoverUtil stopoverUtil = new StopoverUtil();
    private List<OwnAddressBean> ownAddressList = new ArrayList<>();
    /**
     * Type names offered in the selector, in the same order as scopeAndTypeBeans because both are
     * filled from the same map.
     */
    private ArrayList<String> orderType = new ArrayList<>();
    /**
     * Starts at 0 whatever the incoming type is, so the selector first highlights the first entry
     * until the user picks one.
     */
    private int orderTypeSelectedNo = 0;
    private List<ScopeAndTypeBean> scopeAndTypeBeans = new ArrayList<>();
    /**
     * True only when the hide extra is exactly "YES". It then hides the end time row, blanks
     * endTime and skips the end time check in submit.
     */
    private boolean hideEndTime=false;//是否隐藏还车时间
    /**
     * @param extraInfo 用车时间 还车时间 用车时长 用车人数 上车点下车点 经停点
     */
    public static void launch(Context context, String idenNo, String applyId, String isFinished, String feeMoney
            , String isNeedShowBottom, String isNeedCheckImg, String isDiaoDuFinish, boolean isDiaoDu, List<String> reason, RefreshCallback call
            , String startTime, OrderListBean orderListBean, String centralizedDispatch, String centralizedDispatchAnhui, boolean isShowBottom
            , String centralizedAttachmentsExist, String typeStr, String type, String isOrderMessagesModify, String enableUpdateCarType
            , Map<String, Object> extraInfo, String hideEndTime


    ) {
        // Every key written here must match the key getIntentExtras reads, including the lowercase
        // "feemoney" and "enableEndTimeHideAndApplyTimesHandWrite", which carries hideEndTime. The
        // reason list is cast to ArrayList, so passing any other List type throws
        // ClassCastException.
        Intent intent = new Intent(context, DiaoModifyOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("idenNo", idenNo);//订单编号
        bundle.putString("applyId", applyId);
        bundle.putString("isFinished", isFinished);//订单是否可修改
        bundle.putString("feemoney", feeMoney);//费用
        bundle.putString("isNeedShowBottom", isNeedShowBottom);//派车是否显示提交按钮
        bundle.putString("isNeedCheckImg", isNeedCheckImg);//完成调度是否需要验证用车清单
        bundle.putString("isDiaoDuFinish", isDiaoDuFinish);//调度费是否可以修改
        bundle.putBoolean("isDiaoDu", isDiaoDu);//调度修改时间逻辑
        bundle.putStringArrayList("reason", (ArrayList<String>) reason);//调度原因
        bundle.putString("startTime", startTime);//用车时间
        bundle.putParcelable("orderListBean", orderListBean);//订单信息
        bundle.putString("isUseCentralizedDispatch", centralizedDispatch);//是否需要集中调度
        bundle.putString("isUseCentralizedDispatch_anhui", centralizedDispatchAnhui);//是否需要集中调度
        bundle.putBoolean("isShowBottom", isShowBottom);//是否显示底部 派车按钮
        bundle.putString("centralizedDispatchWithAttachmentsExist", centralizedAttachmentsExist); //集中调度附件是否存在
        bundle.putString("typeStr", typeStr);//预计使用类型
        bundle.putString("type", type);//预计使用类型
        bundle.putString("isOrderCarMessagesModify", isOrderMessagesModify);
        bundle.putString("enableUpdateUseCarType", enableUpdateCarType);
        bundle.putString("enableEndTimeHideAndApplyTimesHandWrite", hideEndTime);
        intent.putExtras(bundle);
        // The callback and extraInfo travel in static fields rather than in the Bundle, so they
        // are not written into the Intent and must be set before startActivity. onDestroy clears
        // both again once the screen finishes.
        callback1 = call;
        DiaoModifyOrderActivity.extraInfo = extraInfo;
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras must be read before initView uses the modify flags, and the
        // views must exist before AddEvent and doMethod use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_diaodu_modify_order_activity);

        initTitleBar();
        getIntentExtras();
        initView();
        AddEvent();
        doMethod();
    }

    private void doMethod() {
        // Snapshot of the current time. The pickers use it as their first position until a date
        // has been selected.
        calendar = Calendar.getInstance();
        // The stopover helper is bound to the still-empty lists before extraInfo adds any
        // stopovers to them.
        stopoverUtil.bindViewReadOnly(this, null, null, stopoverList, ownAddressList, true);

        //赋值
        if (extraInfo != null) {
            //订单编号
            String sText = "<font color = \"#333333\">" + getResources().getString(R.string.startstr_message) + "</font><font color = \"#4897FF\">" + StringDisplayUtil.nullToEmpty(idenNo) + "</font><font color = \"#333333\">" + getResources().getString(R.string.modify_order_diaodu) + "</font>";
            // Html.fromHtml renders the three font spans: grey label text around the order number
            // in blue.
            sno.setText(Html.fromHtml(sText));
            //开始时间
            String startTimeText = (String) extraInfo.get("startTime");
            // The raw start value is parsed and reformatted to dateFormat for requests, while the
            // display text is derived separately from the same raw string. The end time below is
            // handled the same way.
            startTime = DateUtils.format(dateFormat, DateUtils.parse(startTimeText));
            this.startTimeText = DateUtils.toDisplayText(startTimeText);
            startTimeView.setText(this.startTimeText);
            String endTimeText = (String) extraInfo.get("endTime");
            endTime = DateUtils.format(dateFormat, DateUtils.parse(endTimeText));
            this.endTimeText = DateUtils.toDisplayText(endTimeText);
            endTimeView.setText(this.endTimeText);
            //用车天数时长
            times = (String) extraInfo.get("times");
            //用车人数
            String numText = (String) extraInfo.get("num");
            numEdit.setText(StringDisplayUtil.nullToEmpty(numText));
            //上车点
            Map<String, Object> upMap = JsonUtils.parseMap((String) extraInfo.get("upOrderAddressDTO"));
            // The address DTO arrives as a JSON string. A missing string, an unparseable string or
            // a missing "address" key all leave the field empty.
            String upLocationText = upMap != null && upMap.get("address") != null ? upMap.get("address").toString() : "";
            upLocation.setText(StringDisplayUtil.nullToEmpty(upLocationText));
            //下车点
            Map<String, Object> downMap = JsonUtils.parseMap((String) extraInfo.get("downOrderAddressDTO"));
            String downLocationText = null != downMap && null != downMap.get("address") ? downMap.get("address").toString() : "";
            downLocation.setText(StringDisplayUtil.nullToEmpty(downLocationText));
            //经停点
            List<ViaOrderAddressDTO> stopoverRes = JsonUtils.fromJson((String) extraInfo.get("viaOrderAddressDTOList"), new TypeToken<List<ViaOrderAddressDTO>>() {
            });
            // Each via address becomes a StopoverBean whose sequence is its 0-based position in
            // the server list, so a list of three gives sequences 0, 1 and 2.
            if (null != stopoverRes && stopoverRes.size() > 0) {
                for (int i = 0; i < stopoverRes.size(); i++) {
                    StopoverBean stopoverBean = new StopoverBean();
                    stopoverBean.setPlace(stopoverRes.get(i).getAddress());
                    stopoverBean.setSequence(i);
                    stopoverList.add(stopoverBean);
                }
                stopoverUtil.clearStopovers(stopoverList);
                stopoverUtil.showStopoversWithFragment(this, null, stopoverList, ownAddressList, true);
            }
            //用车类型
        }
        // Shows the incoming type name. submit maps the shown name back to its key, so this text
        // must match one of the map's values to send a non-empty type.
        tvOrderType.setText(StringDisplayUtil.nullToEmpty(type));
        // typeStr is a JSON object of key to name. For example {"1":"A","2":"B"} gives the beans
        // 1→A and 2→B and the selector list [A, B].
        if (!JsonUtils.isBlank(typeStr)) {
            scopeAndTypeBeans.clear();
            Map<String, Object> typeList = JsonUtils.parseMap(typeStr);
            if (null != typeList) {
                for (Map.Entry<String, Object> entry : typeList.entrySet()) {
                    ScopeAndTypeBean scopeAndTypeBean = new ScopeAndTypeBean();
                    scopeAndTypeBean.setKey(entry.getKey());
                    scopeAndTypeBean.setValue(entry.getValue().toString());
                    scopeAndTypeBeans.add(scopeAndTypeBean);
                }
                // entrySet and values of the same map iterate in the same order, which keeps
                // selector positions aligned with scopeAndTypeBeans.
                orderType = new ArrayList(typeList.values());
            }
        }
            //处理时间
        if (hideEndTime){
            endTime_layout.setVisibility(View.GONE);
            endTime="";
            endTimeText="";
        }else {
            endTime_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取传递过来的值
     */
    private void getIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Defaults apply only when a key is missing. Keys present with a null value still
                // come back as null.
                idenNo = bundle.getString("idenNo", "--");
                applyId = bundle.getString("applyId", "");
                feeMoney = bundle.getString("feemoney", "0");
                isFinished = bundle.getString("isFinished", "0");
                isNeedShowBottom = bundle.getString("isNeedShowBottom");
                isNeedCheckImg = bundle.getString("isNeedCheckImg");
                isDiaoDuFinish = bundle.getString("isDiaoDuFinish");
                isDiaoDu = bundle.getBoolean("isDiaoDu", false);
                reasons = bundle.getStringArrayList("reason");
                //用车时间
                orderStartTime = bundle.getString("startTime");
                orderListBean = bundle.getParcelable("orderListBean");
                centralizedDispatch = bundle.getString("isUseCentralizedDispatch");//是否使用集中调度
                centralizedDispatchAnhui = bundle.getString("isUseCentralizedDispatch_anhui");//是否使用集中调度
                centralizedAttachmentsExist = bundle.getString("centralizedDispatchWithAttachmentsExist"); //集中调度附件是否存在
                typeStr = bundle.getString("typeStr");
                type = bundle.getString("type");
                isOrderCarMessagesModify = bundle.getString("isOrderCarMessagesModify", "NO");
                enableUpdateUseCarType = bundle.getString("enableUpdateUseCarType", "NO");
                String hideString = bundle.getString("enableEndTimeHideAndApplyTimesHandWrite", "NO");
                // Any value other than exactly "YES", including null, leaves the end time visible.
                if ("YES".equals(hideString)) {
                    hideEndTime = true;
                } else {
                    hideEndTime = false;
                }

            }
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.modify_order_info));
    }

    private void initView() {
        orderDetail = (RelativeLayout) findViewById(R.id.orderDetail);
        sno = (TextView) findViewById(R.id.sno);
        startTime_layout = (LinearLayout) findViewById(R.id.ll_start_time);
        endTime_layout = (LinearLayout) findViewById(R.id.ll_end_time);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        numEdit = (EditText) findViewById(R.id.et_num);
        upLocationDingdingImg = (ImageView) findViewById(R.id.up_location_dingwei);
        downLocationDingdingImg = (ImageView) findViewById(R.id.down_location_dingwei);
        upLocation = (ContainsEmojiEditText) findViewById(R.id.up_location);
        downLocation = (ContainsEmojiEditText) findViewById(R.id.down_location);
        orderMessageLayout = (LinearLayout) findViewById(R.id.ll_order_message);
        llOrderType = (LinearLayout) findViewById(R.id.ll_order_type);
        tvOrderType = (TextView) findViewById(R.id.tv_order_type);
        submit = (BigButton) findViewById(R.id.submit);
        //订单需求信息及用车类型是否可修改
        if ("YES".equals(isOrderCarMessagesModify) && "YES".equals(enableUpdateUseCarType)) {
            orderMessageLayout.setVisibility(View.VISIBLE);
            llOrderType.setVisibility(View.VISIBLE);
        } else if ("YES".equals(isOrderCarMessagesModify) && "NO".equals(enableUpdateUseCarType)) {
            orderMessageLayout.setVisibility(View.VISIBLE);
            llOrderType.setVisibility(View.GONE);
        } else if ("NO".equals(isOrderCarMessagesModify) && "YES".equals(enableUpdateUseCarType)) {
            orderMessageLayout.setVisibility(View.GONE);
            llOrderType.setVisibility(View.VISIBLE);
        } else {
            orderMessageLayout.setVisibility(View.GONE);
            llOrderType.setVisibility(View.GONE);
        }
    }

    private void AddEvent() {
        orderDetail.setOnClickListener(this);
        startTime_layout.setOnClickListener(this);
        endTime_layout.setOnClickListener(this);
        upLocationDingdingImg.setOnClickListener(this);
        downLocationDingdingImg.setOnClickListener(this);
        submit.setOnClickListener(this);
        llOrderType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.orderDetail) {
            // Opens the order detail screen with this screen's extras and the static callback. The
            // bottom button flag is forced to false.
            NewCarStatusDiaoDuCompleteActivity.start(this, idenNo, applyId, isFinished, feeMoney, isNeedShowBottom, isNeedCheckImg,
                    isDiaoDuFinish, isDiaoDu, reasons, callback1, orderStartTime, orderListBean, centralizedDispatch, centralizedDispatchAnhui
                    , false, centralizedAttachmentsExist);
        } else if (viewId == R.id.ll_start_time) {
            // The same picker serves both times, and the boolean tells it which field to update.
            showTimePicker(true);
        } else if (viewId == R.id.ll_end_time) {
            showTimePicker(false);
        } else if (viewId == R.id.up_location_dingwei) {
            // isDownLocation records which field the search result goes to. onActivityResult reads
            // it when the search screen returns.
            isDownLocation = false;
            searchLocation();
        } else if (viewId == R.id.down_location_dingwei) {
            isDownLocation = true;
            searchLocation();
        } else if (viewId == R.id.submit) {
            submit();
        } else if (viewId == R.id.ll_order_type) {
            showOrderType();
        }
    }

    /**
     * 提交
     */
    private void submit() {
        String num = numEdit.getText().toString().trim();
        String up = upLocation.getText().toString().trim();
        String down = downLocation.getText().toString().trim();
        String typeName = tvOrderType.getText().toString().trim();
        // Local type key that shadows the type field. It starts empty and gets the key of the
        // first bean whose value equals the shown name. If nothing matches, an empty type is sent.
        String type = "";
        if (null != scopeAndTypeBeans) {
            int size = scopeAndTypeBeans.size();
            for (int i = 0; i < size; i++) {
                if (typeName.equals(scopeAndTypeBeans.get(i).getValue())) {
                    type = scopeAndTypeBeans.get(i).getKey();
                    break;
                }
            }
        }

        // Field validation runs only when the order message block is editable. Otherwise the
        // current values are sent unchecked, even if they are blank.
        if ("YES".equals(isOrderCarMessagesModify)) {
            if (JsonUtils.isEmpty(startTime)) {
                showToast(getString(R.string.use_car_time_start_can_not_be_null));
                return;
            }
            if (!hideEndTime) {
                if (JsonUtils.isEmpty(endTime)) {
                    showToast(getString(R.string.use_car_time_end_can_not_be_null));
                    return;
                }
            }
            //查询用车时长
            if (JsonUtils.isBlank(times)) {
                queryDuration(startTime, endTime, this);
                return;
            }

            if (JsonUtils.isEmpty(num)) {
                showToast(getString(R.string.usePersonNumber));
                return;
            }
            if (JsonUtils.isEmpty(up)) {
                showToast(getString(R.string.uolocationnull));
                return;
            }
            if (JsonUtils.isEmpty(down)) {
                showToast(getString(R.string.downlocationnull));
                return;
            }
            // Every stopover needs non-empty text in its bound edit field before the form can be
            // sent.
            for (StopoverBean stopoverBean : stopoverList) {
                String text = stopoverBean.getStopoverEditText().getText().toString().trim();
                if (JsonUtils.isEmpty(text)) {
                    CommonUtils.showToastRes(this, R.string.stopover_completed);
                    return;
                }
            }

        }

        String startPoint = up;
        String endPoint = down;

        // Pickup, stopovers and drop-off are serialised into one route JSON and sent as
        // orderAddressJson.
        String json = CarJsonBuilder.simpleRouteJson(startPoint, stopoverList, endPoint);
        //请求地址
        String url = ApiUrls.upOrderMessagesUrl;
        Map<String, String> params = new HashMap<>(6);
        //订单 id
        params.put("orderId", applyId);
        //用车人数
        params.put("num", num);
        //用车时间
        params.put("startTime", startTime);
        //还车时间
        params.put("endTime", endTime);
        //用车时长
        params.put("times", times);
        //用车类型
        params.put("type", type);
        //上下车点及经停点
        params.put("orderAddressJson", json);
        HttpRequestTask2 task1 = new HttpRequestTask2(this, null);
        task1.setRequestType(0);
        task1.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                // A missing "result" or "message" key throws NullPointerException, which is caught
                // and shown as the data exception toast. The server message is shown whether the
                // result is success or not.
                try {
                    String message = result.get("result").toString();
                    String str = result.get("message").toString();
                    CommonUtils.showToast(DiaoModifyOrderActivity.this, str);
                    if ("success".equals(message)) {
                        EventBus.getDefault().post(new SCRentDiaoDuModifyFinishEvent());
                        // finish only schedules the close, so onDestroy has not yet cleared
                        // callback1 when it is called just after.
                        DiaoModifyOrderActivity.this.finish();
                        if (null != callback1) {
                            callback1.onRefresh();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(DiaoModifyOrderActivity.this, getString(R.string.data_exception));
                }
            }

        });
        task1.execute(url,params);

    }

    /**
     * 选择用车类型
     */
    private void showOrderType() {
        // The selector opens on the last picked position and writes the chosen name into the type
        // row. submit converts that name back to a key.
        StringSelectView selectView = StringSelectView.createWithFlag(this, false)
                .setSelectedIndex(orderTypeSelectedNo)
                .setTitle(getString(R.string.usecartype))
                .addItems(orderType).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        tvOrderType.setText(item);
                        orderTypeSelectedNo = position;
                    }
                })
                .setBottomStyle(1);
        selectView.show();
    }

    /**
     * 搜索地点
     */
    private void searchLocation() {
        Intent intent = new Intent(this, NewSearchLocationActivity.class);

        if (isDownLocation) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }

        // Request code 9 identifies this search when onActivityResult runs.
        startActivityForResult(intent, 9);
    }

    /**
     * 接受回传值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the stopover helper first, so stopover searches update
        // stopoverList whatever their request code is.
        stopoverUtil.onActivityResult(requestCode, resultCode, data, stopoverList);
        // resultCode is not checked. Any non-null data with code 9 writes its "location" extra
        // into the field chosen by isDownLocation, even when that extra is null.
        if (9 == requestCode && data != null) {
            String location = data.getStringExtra("location");
            if (isDownLocation) {
                downLocation.setText(location);
            } else {
                upLocation.setText(location);
            }
        }

    }

    /**
     * 时间选择
     */
    private void showTimePicker(final boolean onStart) {
        RentTimePickerDialog dialog = new RentTimePickerDialog(this, true, 3);
        // Sets the picker's visible item count from timeInterval before its date is set.
        applyTimeInterval(dialog, timeInterval);
        // When nothing has been picked yet, the picker opens at the current date and time. After a
        // pick, it reopens at the previous selection, whether that pick was for the start or the
        // end.
        if (selectedMonth == 0 && selectedDay == 0 && selectedHour == 0) {
            dialog.setDateTime(DateUtils.getStartIndex(3), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dialog.setDateTime(selectedYear, selectedMonth, selectedDay, selectedHour,
                    Integer.parseInt(selectedHourText), Integer.parseInt(selectedMinuteText));
        }
        dialog.applyWindowStyle(1);
        dialog.show();
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int year, int month, int day, int hour, String hourText, String minuteText) {
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedHour = hour;
                selectedHourText = hourText;
                selectedMinuteText = minuteText;
                // Builds the string that is parsed into both stored forms. For example month 5,
                // day 12, hour 3, "09" and "30" give "5-12-3 09:30".
                String selectedText = selectedMonth + "-" + selectedDay + "-" + selectedHour + " " + selectedHourText + ":" + selectedMinuteText;

                //处理时间
                try {
                    //开始时间
                    if (onStart) {
                        // A new start is stored as it is when no end time exists yet, and no
                        // duration is queried in that case.
                        if (TextUtils.isEmpty(endTime) || TextUtils.equals(endTime, null)) {
                            String time = DateUtils.format(dateFormat, DateUtils.parse(selectedText));
                            startTime = time;
                            startTimeText = DateUtils.toDisplayText(selectedText);
                            startTimeView.setText(startTimeText);
                        } else {
                            //如果点击的开始时间的时间点大于结束时间，直接清空操作，并提示重新选
                            String time = DateUtils.format(dateFormat, DateUtils.parse(selectedText));
                            // isBefore gets the current end first and the new start second. A true
                            // result clears the start and its view and shows the start time toast.
                            boolean isClear = DateUtils.isBefore(endTime, time);
                            if (isClear) {
                                startTime = "";
                                startTimeText = "";
                                startTimeView.setText(startTimeText);
                                showToast(getString(R.string.start_time_msg));
                            } else {
                                startTime = DateUtils.format(dateFormat, DateUtils.parse(selectedText));
                                startTimeText = DateUtils.toDisplayText(selectedText);
                                startTimeView.setText(startTimeText);
                                // The start was accepted and an end exists, so the duration is
                                // fetched again for the new pair.
                                queryDuration(startTime, endTime, DiaoModifyOrderActivity.this);
                            }
                        }

                    } else {
                        //结束时间
                        //如果有开始时间
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {
                            //如果结束时间比开始时间小，直接清空操作，并提示重新选
                            String time = DateUtils.format(dateFormat, DateUtils.parse(selectedText));
                            // isBefore gets the current start first and the new end second. A
                            // false result clears the end and its view, so an end equal to the
                            // start is rejected as well.
                            boolean isClear = !DateUtils.isBefore(startTime, time);
                            if (isClear) {
                                endTime = "";
                                endTimeText = "";
                                endTimeView.setText(endTimeText);
                                showToast(getString(R.string.end_time_msg));
                            } else {
                                // The end was accepted, so it is stored in both forms and the
                                // duration is fetched again.
                                endTime = DateUtils.format(dateFormat, DateUtils.parse(selectedText));
                                endTimeText = DateUtils.toDisplayText(selectedText);
                                endTimeView.setText(endTimeText);
                                queryDuration(startTime, endTime, DiaoModifyOrderActivity.this);
                            }
                        } else {
                            //没有开始时间
                            String time = DateUtils.format(dateFormat, DateUtils.parse(selectedText));
                            // With no start yet, the end is stored without any check, and the
                            // order is only checked when a start is picked later.
                            endTime = time;
                            endTimeText = DateUtils.toDisplayText(selectedText);
                            endTimeView.setText(endTimeText);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void applyTimeInterval(RentTimePickerDialog dialog, String interval) {
        // "1" gives 30 visible items, "2" gives 4320, and anything else, including empty or null,
        // gives 0.
        if (!TextUtils.isEmpty(interval) && "1".equals(interval)) {
            dialog.visibleItemCount = 30;
        } else if (!TextUtils.isEmpty(interval) && "2".equals(interval)) {
            dialog.visibleItemCount = 4320;
        } else {
            dialog.visibleItemCount = 0;
        }
    }

    /**
     * 查询用车时长
     */
    public void queryDuration(String startTime, String endTime, final Context context) {
        // Both bounds must be non-blank. Otherwise no request is made and times stays as it was.
        if (JsonUtils.isBlank(startTime) || JsonUtils.isBlank(endTime)) {
            return;
        }

        String usecarduration = ApiUrls.useCarDurationUrl; //用车时长
        Map<String, String> params = new HashMap<>(2);
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        HttpRequestTask2 task1 = new HttpRequestTask2(context, null);
        task1.setRequestType(2);
        task1.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                // The casts and parseMap can throw when the model is missing or has the wrong
                // shape. That is caught and shown as the system error toast.
                try {
                    String message = (String) result.get("result");
                    String detail = (String) result.get("message");
                    if ("success".equals(message)) {
                        String model = (String) result.get("model");
                        Map<String, Object> time = JsonUtils.parseMap(model);
                        String day = (String) time.get("day");
                        String hour = (String) time.get("hour");
                        // Writes the duration into the field that submit reads. For example day
                        // "1" and hour "2" give "1", the day label, "2" and then the hour label.
                        times = day + context.getString(R.string.day) + hour + context.getString(R.string.xiaoshi);
                    } else {
                        // A failure message is shown only when it is non-empty and is not the
                        // literal text "null".
                        if (!TextUtils.isEmpty(detail) && !TextUtils.equals("null", detail)) {
                            CommonUtils.showToast(context, detail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, context.getString(R.string.system_error));
                }
            }
        });
        task1.execute(usecarduration, params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics are cleared when the screen finishes so they do not outlive it; a recreated
        // screen keeps them. They are shared by every instance of this class.
        if (isFinishing() && null != callback1) {
            callback1 = null;
        }
        if (isFinishing() && null != extraInfo) {
            extraInfo = null;
        }
    }
}
