/*
 * Shows one scheduled bus shift as a map with stations and a sliding station list, with a header
 * for route, driver, seats and vehicle choice, plus ticket, QR, share and chat-room actions.
 * onCreate reads the launch extras and builds the views. It then requests the vehicles running the
 * shift and takes the first vehicle's schedule id to request shift details. The first detail
 * response creates the BusLineSingleMap presenter and station adapter, which share timeList and
 * trackList; later responses, triggered by picking another vehicle, go to that presenter. A
 * chat-room lookup at start sets the barrage switch and the room id. Incoming IM messages for that
 * room arrive as local broadcasts and are shown as barrage, EventBus events update the switch and
 * IM settings, and lifecycle callbacks are forwarded to the map, presenter and barrage view.
 */
package com.obvoto.careasy.scheduledbus.busnew.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.chatui.bean.UpdateSwitchEvent;
import com.obvoto.careasy.baselib.base.login.bean.LoginImFinishEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.ActivityCollector;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineSignActivity;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineTicketListActivity;
import com.obvoto.careasy.scheduledbus.bus.bean.BusPositionBean;
import com.obvoto.careasy.scheduledbus.busnew.adapter.ShiftDetailsCarListAdapter;
import com.obvoto.careasy.scheduledbus.busnew.adapter.ScheduledStationAdapter;
import com.obvoto.careasy.scheduledbus.busnew.api.ScheduledBusUrls;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewSingleShiftBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.ShiftScheduleBus;
import com.obvoto.careasy.scheduledbus.busnew.bean.SingleShiftModel;
import com.obvoto.careasy.scheduledbus.busnew.bean.SingleShiftTimeBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.SingleShiftTrackBean;
import com.obvoto.careasy.scheduledbus.busnew.map.BusLineSingleMap;
import com.obvoto.careasy.view.scrolllayout.ScrollLayout;
import com.obvoto.careasy.view.scrolllayout.content.ContentListView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.b_2;
import master.flame.danmaku.danmaku.model.android.e;
import master.flame.danmaku.danmaku.model.android.j;
import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;
import master.flame.danmaku.danmaku.model.l;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班线班次详情新界面
 */

public class NewBusLineShiftsDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        HttpRequestTask2.RequestCallback, BusLineSingleMap.ShiftModelListener {

    private RelativeLayout rootLayout;
    private ListView listView;
    private ScrollLayout scrollLayout;
    /**
     * Header views live in the inflated list header, not the activity layout; initViews looks them
     * up through that header.
     */
    private TextView driverAndBusView, startStationView, endStationView, leftSeatsView;
    private ImageView addImage, foldImage, customizationImage, chatRoomImage;
    private PopupWindow ticketMenuWindow;
    private ContentListView contentListView;
    private MapView mapView;
    /**
     * Built once in setupSiteList over the shared timeList, so it reflects later detail loads
     * because the list is refilled in place.
     */
    private ScheduledStationAdapter stationAdapter;

    /**
     * Cached in initViews; a third of it becomes the ScrollLayout's max offset, e.g. 1920 px gives
     * 640 px.
     */
    private int screenHeight;
    private RecyclerView carRecycler;
    private String lineShiftId;
    /**
     * Passed through from the launch intent to the schedule-list request and the share dialog; it
     * is never changed here.
     */
    private String lineCirculId;
    /**
     * Selects which vehicle's details are loaded: set from the intent, then replaced by the first
     * vehicle of the schedule list, then by any vehicle the user taps.
     */
    private String lineShiftScheduleId;
    /**
     * Kept as the server's string so setSeatsText can treat empty and "0" alike.
     */
    private String spareSeatCount;
    /**
     * Opaque string from the launcher, handed unchanged to BusLineBuyTicketActivity.
     */
    private String busLineBean;
    private String imUserId;
    private String imPassword;
    private String imShowBusAuthSwitch;
    private SharedPreferences preferences;
    /**
     * Barrage switch read by MessageReceiver; it is set from "YES"/"NO" server or event values,
     * and any other value turns it off.
     */
    private boolean barrageOpen;
    /**
     * Filled by loadUserInfo and sent with every chat-room request; it stays null if those
     * requests run earlier.
     */
    private String authId;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    /**
     * Set only by openChat; MessageReceiver shows a message only when its conversation id equals
     * this, so nothing appears before a room is opened.
     */
    private String chatRoomId;
    /**
     * Registered in onCreate and unregistered in onDestroy through localBroadcastManager.
     */
    private NewBusLineShiftsDetailsActivity.MessageReceiver messageReceiver;

    private LocalBroadcastManager localBroadcastManager;

    private ShiftDetailsCarListAdapter carListAdapter;


    /**
     * Launches the screen with the shift bean serialized to JSON under "singleShiftBean", which
     * readIntentExtras parses back. Without that extra, readIntentExtras falls back to separate
     * per-field extras.
     */
    public static void start10(Context context, NewSingleShiftBean shiftBean, String busLineBean,String lineCirculId) {
        Intent intent = new Intent(context, NewBusLineShiftsDetailsActivity.class);
        intent.putExtra("singleShiftBean", JsonUtils.getGson().toJson(shiftBean));
        intent.putExtra("lineCirculId", lineCirculId);
        intent.putExtra("bus_line_bean", busLineBean);
        context.startActivity(intent);
    }

    /**
     * Shared by reference with the presenter and station adapter, so postFormComplete clears and
     * refills it instead of replacing it; a new list would leave them showing old stations.
     */
    private List<SingleShiftTimeBean> timeList = new ArrayList<>();
    private List<SingleShiftTrackBean> trackList = new ArrayList<>();
    private String lineBaseId;
    private String startStation;
    private String endStation;
    private String carNo;
    private String driverName;
    private NewSingleShiftBean shiftBean;
    private com.obvoto.careasy.scheduledbus.view.ShareDialog shareDialog;
    /**
     * Recomputed on every toggleListExpand call from the station count.
     */
    private int listHeight = 0;
    private boolean signEnabled = false;
    private master.flame.danmaku.danmaku.a.a_2 danmakuAdapter = new master.flame.danmaku.danmaku.a.a_2() {
        @Override
        protected l a() {
            return new e();
        }
    };
    private BusLineSingleMap shiftPresenter;
    private LinearLayout scrollContainer;
    /**
     * True only when the shift sells tickets and its fare parses to a non-zero number; gates the
     * buy-ticket menu item.
     */
    private boolean canBuyTicket = false;
    /**
     * Backing list of carListAdapter, refilled in place by loadShiftSchedules so the adapter keeps
     * its reference.
     */
    private List<ShiftScheduleBus> scheduleBusList = new ArrayList<>();
    /**
     * Marks the first shift-detail response, which builds the map and station list; every later
     * response updates the existing presenter instead.
     */
    private boolean firstLoad = true;
    private int sentBarrageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything else and removed in onDestroy, so ActivityCollector tracks
        // this screen for its whole life.
        ActivityCollector.getInstance().addActivity(this);
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Guarded so a second register call on the same object does not throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Needs to run before initViews, which reads shiftBean for the title.
        readIntentExtras();
        setContentView(R.layout.car_easy_bus_line_details_single_new);

        initViews();
        // Asynchronous; its callback later touches carRecycler and carListAdapter, which initViews
        // has already created.
        loadShiftSchedules();
        // Runs after initViews because it sets chatRoomImage visibility. It also fills authId,
        // which loadChatRoomOnStart sends, so it must stay ahead of that call.
        loadUserInfo();
        // Must precede the chat-room lookup, whose callback and the receiver call methods on
        // danmakuView.
        initDanmaku();
        registerMessageReceiver();
        loadChatRoomOnStart();
        // Logs an analytics event tagged with the bus line name; shiftBean is non-null here
        // because readIntentExtras always sets it.
        StatService.onEvent(this, "goBusShift", shiftBean.getBusLineName());
    }

    /**
     * Startup lookup of this line's chat room. It sets barrageOpen from the returned "barrageOpen"
     * value and starts or stops the barrage view. When a status is present it also calls openChat,
     * which stores the room id so incoming messages can be matched. A failed result shows the
     * server message; an empty model changes nothing.
     */
    private void loadChatRoomOnStart() {

        Map<String, String> params = new HashMap<>();
        params.put("serviceId", lineBaseId);
        params.put("authId", authId);
        HttpRequestTask2 chatRoomTask = new HttpRequestTask2(this, null);
        chatRoomTask.setRequestType(2);
        chatRoomTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> data, Map<String, String> tokens) {
                String result = (String) data.get("result");
                String message = (String) data.get("message");
                String dataMap = (String) data.get("model");
                if ("success".equals(result)) {
                    if (!JsonUtils.isEmpty(dataMap)) {
                        Map<String, Object> busLineDataMap = JsonUtils.toMap(dataMap);
                        String barrageOpenStatus = (String) busLineDataMap.get("barrageOpen");
                        // Same mapping as in openChat and the event handler: only "YES" enables,
                        // and "NO", empty or any other text disables.
                        if (!JsonUtils.isEmpty(barrageOpenStatus) && TextUtils.equals("YES", barrageOpenStatus)) {
                            barrageOpen = true;
                        } else if (!JsonUtils.isEmpty(barrageOpenStatus) && TextUtils.equals("NO", barrageOpenStatus)) {
                            barrageOpen = false;
                        } else {
                            barrageOpen = false;
                        }
                        if (barrageOpen) {
                            if (danmakuView != null) {
                                danmakuView.p();
                            }
                        } else {
                            if (danmakuView != null) {
                                danmakuView.q();
                            }
                        }
                        String chatRoomId = (String) busLineDataMap.get("chatRoomId");
                        String name = (String) busLineDataMap.get("name");
                        // Without a status the room id is not stored, so MessageReceiver keeps
                        // ignoring all messages.
                        if (!JsonUtils.isEmpty(barrageOpenStatus)){
                            openChat(chatRoomId, barrageOpenStatus, name, false);
                        }
                    }
                } else {
                    showToast(message);
                }
            }
        });
        chatRoomTask.execute(ApiUrls.chatRoomUrl, params);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(UpdateSwitchEvent event) {
        if (event != null) {
            String barrageOpenStatus = event.getBarrageOpen();
            if (!JsonUtils.isEmpty(barrageOpenStatus) && TextUtils.equals("YES", barrageOpenStatus)) {
                barrageOpen = true;
            } else if (!JsonUtils.isEmpty(barrageOpenStatus) && TextUtils.equals("NO", barrageOpenStatus)) {
                barrageOpen = false;
            } else {
                barrageOpen = false;
            }
            if (barrageOpen) {
                if (danmakuView != null) {
                    danmakuView.p();
                }
            } else {
                if (danmakuView != null) {
                    danmakuView.q();
                }
            }
        }

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(LoginImFinishEvent event) {
        if (event != null) {
            imUserId = preferences.getString("imUserId", "");
            imPassword = preferences.getString("imPassword", "");
            imShowBusAuthSwitch = preferences.getString("imShowBusAuthSwitch", "");
            if (!JsonUtils.isEmpty(imShowBusAuthSwitch) && TextUtils.equals("YES", imShowBusAuthSwitch)) {
                chatRoomImage.setVisibility(View.VISIBLE);
            } else {
                chatRoomImage.setVisibility(View.GONE);
            }
            if (isBusManagement){
                chatRoomImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Listens only for local broadcasts with the "action_message_received" action; the receiver is
     * removed in onDestroy.
     */
    private void registerMessageReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_message_received");
        messageReceiver = new NewBusLineShiftsDetailsActivity.MessageReceiver();
        localBroadcastManager.registerReceiver(messageReceiver, intentFilter);
    }

    /**
     * Turns an incoming IM message into a barrage line when barrage is on and the message belongs
     * to the current chatRoomId. Empty text is dropped. Text of 30 or more characters is cut to
     * its first 30, e.g. a 45-character message shows characters 0 to 29.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logInfo("EMIMHelper", "NewBusLineShiftsDetailsActivity");
            String action = intent.getAction();
            if ("action_message_received".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    EMMessage message = (EMMessage) bundle.getParcelable("message");
                    // Checking barrageOpen here stops showBarrage from running after onDestroy,
                    // which clears the flag before nulling danmakuView.
                    if (message != null && barrageOpen) {
                        String id = message.conversationId();
                        if (!JsonUtils.isEmpty(id) && TextUtils.equals(id, chatRoomId)) {
                            String messageTxt = getMessageText(message);
                            if (!JsonUtils.isEmpty(messageTxt)) {
                                if (messageTxt.length() >= 30) {
                                    messageTxt = messageTxt.substring(0, 30);
                                }
                                showBarrage(messageTxt, false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the body text for TXT messages whether or not they carry the big-expression flag.
     * That yields "" when the body text is empty, and every other message type also yields "",
     * which the receiver then skips.
     */
    private String getMessageText(EMMessage message) {
        switch (message.getType()) {
            case TXT: {
                EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                boolean isBigExpression = message.getBooleanAttribute(
                        "em_is_big_expression", false);
                if (!isBigExpression) {
                    return textMessageBody.getMessage();
                } else {
                    if (!TextUtils.isEmpty(textMessageBody.getMessage())) {
                        return textMessageBody.getMessage();
                    } else {
                        return "";
                    }
                }
            }
            default:
                return "";
        }
    }

    /**
     * Binds the barrage view to danmakuAdapter and a fresh DanmakuContext. It sets a per-type line
     * limit and overlap flags, and installs BackgroundCacheStuffer so each line is drawn over a
     * translucent rounded background. It must run before any showBarrage call, which reads
     * danmakuContext.
     */
    private void initDanmaku() {
        danmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        danmakuView.a(true);
        danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
            @Override
            public void a() {
                danmakuView.o();
            }

            @Override
            public void b() {

            }

            @Override
            public void a(d danmakuTimer) {

            }

            @Override
            public void a(f timer) {

            }
        });
        danmakuContext = DanmakuContext.a();
        danmakuView.a(danmakuAdapter, danmakuContext);
        Map<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 3); // 滚动弹幕最大显示3行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);
        // The stuffer gets this activity as its Context so it can convert dp values using the
        // current display density.
        danmakuContext.a(maxLinesPair).a(new BackgroundCacheStuffer(this), new b_2.a_2() {
            @Override
            public void a(d danmaku) {

            }

            @Override
            public void a(d danmaku, boolean verify) {

            }
        }).b(overlappingEnablePair);
    }

    /**
     * Builds one barrage item through the context's factory, sets its text after passing it
     * through nullToDash and EaseSmileUtils, and sizes the text with spToPx(12). It takes its time
     * from the view's current time and adds it to danmakuView. When self is true, field l gets an
     * extra value; the receiver always passes false.
     */
    private void showBarrage(String messageTxt, boolean self) {
        sentBarrageCount++;
        d danmaku = danmakuContext.t.a(1);
        danmaku.b = EaseSmileUtils.getSmiledText(this, StringDisplayUtil.nullToDash(messageTxt));
        danmaku.x = true;
        danmaku.m = 5;
        danmaku.n = 0;
        danmaku.k = spToPx(12);
        danmaku.f = 0xffffffff;
        danmaku.d(danmakuView.getCurrentTime() );
        if (self) {
            danmaku.l = 0xff00ff00;
        }
        danmakuView.b(danmaku);
    }

    /**
     * Converts sp to pixels using the font-scaled density, rounding to nearest: 12 sp at
     * scaledDensity 2.0 gives 24.5, which truncates to 24.
     */
    public int spToPx(float sp) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * Loads preferences into the field that the login event handler reuses. The chat button shows
     * only when imShowBusAuthSwitch is "YES" and the screen is not in bus-management mode.
     */
    private void loadUserInfo() {
        preferences = CommonUtils.getPreferences(this, "user_info_car");
        authId = preferences.getString("auth_id", "");
        imUserId = preferences.getString("imUserId", "");
        imPassword = preferences.getString("imPassword", "");
        imShowBusAuthSwitch = preferences.getString("imShowBusAuthSwitch", "");
        if (!JsonUtils.isEmpty(imShowBusAuthSwitch) && TextUtils.equals("YES", imShowBusAuthSwitch)) {
            chatRoomImage.setVisibility(View.VISIBLE);
        } else {
            chatRoomImage.setVisibility(View.GONE);
        }
        if (isBusManagement){
            chatRoomImage.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts two launch shapes. If the JSON bean from start10 parses, its ids, stations, driver
     * and car number are used, with dashes standing in for missing driver or car values. Otherwise
     * separate extras fill the fields and a bean is built from them, so shiftBean is never null
     * afterwards. Gson returns null for a null JSON string, which is what selects the fallback.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        String singleShiftBean = intent.getStringExtra("singleShiftBean");
        lineCirculId = intent.getStringExtra("lineCirculId");
        busLineBean = intent.getStringExtra("bus_line_bean");
        shiftBean = JsonUtils.getGson().fromJson(singleShiftBean, NewSingleShiftBean.class);
        if (shiftBean != null) {
            lineShiftId = shiftBean.getLineShiftId();
            lineBaseId = shiftBean.getLineBaseId();
            lineShiftScheduleId = shiftBean.getLineShiftScheduleId();
            startStation = shiftBean.getStartLineSiteName();
            endStation = shiftBean.getEndLineSiteName();
            driverName = StringDisplayUtil.nullToDash(shiftBean.getDriverName());
            carNo = StringDisplayUtil.nullToDash(shiftBean.getCarNo());
        } else {
            lineBaseId = intent.getStringExtra("busLineId");
            lineShiftScheduleId = intent.getStringExtra("lineShiftScheduleId");
            startStation = intent.getStringExtra("startStation");
            endStation = intent.getStringExtra("endStation");
            driverName = intent.getStringExtra("driverName");
            carNo = intent.getStringExtra("carNo");
            lineShiftId = intent.getStringExtra("line_shifts_id");
            String name = intent.getStringExtra("line_shifts_name");
            shiftBean = new NewSingleShiftBean();
            shiftBean.setName(name);
            shiftBean.setLineBaseId(lineBaseId);
            shiftBean.setLineShiftId(lineShiftId);
            shiftBean.setLineShiftScheduleCirculId(lineShiftScheduleId);
            shiftBean.setStartLineSiteName(startStation);
            shiftBean.setEndLineSiteName(endStation);
            shiftBean.setCarNo(carNo);
            shiftBean.setDriverName(driverName);
        }
        // Read in both launch shapes; it hides the ticket, QR and chat buttons and the station
        // collect action.
        isBusManagement = intent.getBooleanExtra("is_bus_management", false);
    }

    private boolean isBusManagement = false;

    /**
     * Requests details for the current lineShiftScheduleId, reading organid and auth_id fresh from
     * preferences. The response goes to this activity's postFormComplete.
     */
    private void loadShiftDetails() {
        SharedPreferences sp = CommonUtils.getPreferences(this, "user_info_car");
        String organId = sp.getString("organid", "");
        String authId = sp.getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("lineShiftScheduleId", lineShiftScheduleId);
        params.put("organId", organId);
        params.put("authId", authId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(ApiUrls.busShiftDetailUrl, params);
    }

    @Override
    public void postFormComplete(Map<String, Object> caseData, Map<String, String> tokens) {
        try {
            String result = caseData.get("result").toString();
            String message = caseData.get("message").toString();
            if ("success".equals(result)) {
                String model = caseData.get("model").toString();
                SingleShiftModel shiftModel = JsonUtils.fromJson(model, SingleShiftModel.class);
                if (shiftModel != null) {
                    if (shiftModel.getShiftDTO() != null) {
                        shiftBean = shiftModel.getShiftDTO();
                        spareSeatCount = shiftBean.getSpareSeatCount();
                        List<SingleShiftTimeBean> tempTimeList = shiftBean.getLineShiftTimeAppList();
                        timeList.clear();
                        if (tempTimeList != null) {
                            timeList.addAll(tempTimeList);
                        }
                        List<SingleShiftTrackBean> tempTrackBeanList = shiftBean.getLineTrackAppList();
                        trackList.clear();
                        if (tempTrackBeanList != null) {
                            trackList.addAll(tempTrackBeanList);
                        }
                        updateTicketButtons(shiftBean);
                        driverName = StringDisplayUtil.nullToDash(shiftBean.getDriverName());
                        carNo = StringDisplayUtil.nullToDash(shiftBean.getCarNo());
                        refreshHeader();

                        // On the first load shiftPresenter does not exist yet; setupSiteList below
                        // creates it from the lists just filled.
                        if (!firstLoad && shiftPresenter != null) {
                            if (shiftModel.getCarPosition() != null && !shiftModel.getCarPosition().isEmpty()) {
                                BusPositionBean busPositionBean = (BusPositionBean) shiftModel.getCarPosition().get(0);
                                if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPositionBean.getLatitude())) || TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(busPositionBean.getLongitude()))) {
                                    CommonUtils.showToast(this, getString(R.string.scheduledbus_loction_empty));
                                }
                            }

                            shiftPresenter.updateShift(lineShiftScheduleId, lineBaseId);
                            shiftPresenter.onShiftModel(shiftModel);
                        }
                    }
                }


            } else {
                CommonUtils.showToast(this, message);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("BusLineShiftsDetailsAct", "postFormComplete: ", e);
            CommonUtils.showToast(this, getString(R.string.data_exception));
        }
        // Runs even when the request failed or threw, so the map and list are built once, possibly
        // with empty station data.
        if (firstLoad) {
            setupSiteList();
        }
        firstLoad = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The map is resumed before super.onResume. resumeShift runs on every resume even though
     * pauseShift is called only from onStop.
     */
    @Override
    protected void onResume() {

        if (mapView != null) {
            mapView.onResume();
        }
        if (shiftPresenter != null) {
            shiftPresenter.resumeShift();
        }
        // 在 Activity 执行 onResume 时执行 mDanmakuView.resume()，以保证 DanmakuView 在调用 onPause 时被暂停后仍能继续工作
        if (danmakuView != null&&danmakuView.i() && danmakuView.m()) {
            danmakuView.l();
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        // Only a prepared barrage view is paused, mirroring the check in onResume.
        if (danmakuView != null&&danmakuView.i()) {
            danmakuView.k();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (shiftPresenter != null) {
            shiftPresenter.pauseShift();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (shiftPresenter != null) {
            shiftPresenter.release();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        barrageOpen = false;
        if (danmakuView != null) {
            // dont forget release!
            danmakuView.g();
            danmakuView = null;
        }
        unregisterMessageReceiver();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Relies on registerMessageReceiver having run in onCreate; otherwise localBroadcastManager is
     * still null.
     */
    private void unregisterMessageReceiver() {
        localBroadcastManager.unregisterReceiver(messageReceiver);
    }

    /**
     * Looks up activity views and inflates the station header, which holds route, driver, seats,
     * chat button and vehicle list. The header is attached to contentListView so it scrolls with
     * the stations. It also sets up the ScrollLayout range, the fold toggle's initial "CLOSE" tag
     * and the ticket popup. Share is shown only when message boards are supported.
     */
    private void initViews() {
        screenHeight = DensityUtils.getScreenHeight(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(StringDisplayUtil.nullToDash(shiftBean.getName()));
        findViewById(R.id.btn_title_back).setOnClickListener(this);
        findViewById(R.id.to_to_ll).setOnClickListener(this);
        customizationImage = (ImageView) findViewById(R.id.station_customization_iv);
        customizationImage.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        foldImage = (ImageView) findViewById(R.id.fold_iv);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        contentListView = (ContentListView) findViewById(R.id.slv_sites);

        View header = LayoutInflater.from(this).inflate(R.layout.scheduledbus_bus_station_head, null, false);
        startStationView = (TextView) header.findViewById(R.id.start_station_tv);
        endStationView = (TextView) header.findViewById(R.id.end_station_tv);
        driverAndBusView = (TextView) header.findViewById(R.id.driver_and_bus_tv);
        leftSeatsView = (TextView) header.findViewById(R.id.tv_left);
        chatRoomImage = (ImageView) header.findViewById(R.id.iv_chat_room);
        chatRoomImage.setOnClickListener(this);
        carRecycler = (RecyclerView) header.findViewById(R.id.car_recycler);
        carListAdapter = new ShiftDetailsCarListAdapter(scheduleBusList);
        // Vehicle taps come back through onItemClick, which reloads details for the tapped
        // schedule.
        carListAdapter.setOnItemClickListener(this);
        carRecycler.setAdapter(carListAdapter);
        scrollContainer = (LinearLayout) header.findViewById(R.id.scroll_ll);
        scrollContainer.setOnClickListener(this);
        contentListView.addHeaderView(header);
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
        scrollLayout.setMinOffset(0);
        scrollLayout.setMaxOffset(screenHeight / 3);
        scrollLayout.setIsSupportExit(false);
        scrollLayout.setMode(0);
        foldImage.setOnClickListener(this);
        foldImage.setTag("CLOSE");

        mapView = (MapView) findViewById(R.id.map_view);
        // Hidden on creation, so the sign-in entry in onClick is reachable only if something later
        // shows this button.
        customizationImage.setVisibility(View.GONE);
        addImage = (ImageView) findViewById(R.id.add_image);

        addImage.setOnClickListener(this);
        initTicketMenu();
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_image);
        qrCodeImage.setOnClickListener(this);
        shareImage = (ImageView) findViewById(R.id.share_image);
        shareImage.setOnClickListener(this);
        if (CommonUtils.isMessageBoardSupported()) {
            shareImage.setVisibility(View.VISIBLE);
        } else {
            shareImage.setVisibility(View.GONE);
        }
    }

    private ImageView qrCodeImage, shareImage;

    /**
     * Chooses between the ticket menu and the ride QR. When tickets are sold, the menu button
     * shows and canBuyTicket depends on the fare; otherwise the QR shows only if the shift flags
     * it. Bus-management mode hides both. BigDecimal.compareTo ignores scale, so "0.00" counts as
     * zero and disables buying, "12.5" enables it, and an unparsable fare such as "abc" disables
     * it.
     */
    private void updateTicketButtons(NewSingleShiftBean shiftBean) {
        if (shiftBean == null) {
            return;
        }
        if ("YES".equals(shiftBean.getIsBuyTicket())) {
            qrCodeImage.setVisibility(View.GONE);
            addImage.setVisibility(View.VISIBLE);
            final String fares = shiftBean.getFares();
            if (!TextUtils.isEmpty(fares)) {
                try {
                    if (new BigDecimal(fares).compareTo(BigDecimal.ZERO) == 0) {
                        canBuyTicket = false;
                    } else {
                        canBuyTicket = true;
                    }
                } catch (NumberFormatException e) {
                    canBuyTicket = false;
                }

            } else {
                canBuyTicket = false;
            }
        } else {

            if ("YES".equals(shiftBean.getIsShowUserRideQr())) {
                qrCodeImage.setVisibility(View.VISIBLE);
                addImage.setVisibility(View.GONE);
            } else {
                qrCodeImage.setVisibility(View.GONE);
                addImage.setVisibility(View.GONE);
            }

        }
        if (isBusManagement){
            qrCodeImage.setVisibility(View.GONE);
            addImage.setVisibility(View.GONE);
        }
    }

    /**
     * Writes stations, driver and car joined by three spaces, and the seat text, into the list
     * header. The null check never fires because timeList is final in practice, initialized at
     * declaration and only refilled.
     */
    private void refreshHeader() {
        if (timeList == null) {
            return;
        }
        startStationView.setText(StringDisplayUtil.nullToDash(startStation));
        endStationView.setText(StringDisplayUtil.nullToDash(endStation));
        driverAndBusView.setText(driverName + "   " + carNo);

        setSeatsText(spareSeatCount);
    }

    /**
     * Empty and "0" both show the no-seats string; any other value is put into the left_some_seats
     * format, e.g. "5".
     */
    private void setSeatsText(String spareSeatCount) {
        if (!TextUtils.isEmpty(spareSeatCount) && !"0".equals(spareSeatCount)) {
            String seatStr = String.format(getString(R.string.left_some_seats), spareSeatCount);
            leftSeatsView.setText(seatStr);
        } else {
            leftSeatsView.setText(getString(R.string.left_no_seats));
        }
    }

    /**
     * One-time setup on the first detail response. It creates the presenter over the map and
     * timeList, builds the station adapter around it and wires favourite changes into the
     * presenter. It then starts the map, location and shift service for the current schedule and
     * registers this activity to receive model updates in onShiftModel.
     */
    private void setupSiteList() {
        if (timeList == null) {
            return;
        }
        shiftPresenter = new BusLineSingleMap(this, mapView, timeList);

        stationAdapter = new ScheduledStationAdapter(this, timeList, shiftPresenter, lineBaseId);
        stationAdapter.setCollectHidden(isBusManagement);
        contentListView.setAdapter(stationAdapter);
        stationAdapter.setChangeListener(shiftPresenter.getFavChangeListener());

        shiftPresenter.initMap();
        shiftPresenter.startLocation();
        shiftPresenter.setCarNo(shiftBean.getCarNo());
        shiftPresenter.setSeatCountView(leftSeatsView);
        shiftPresenter.setDirection(shiftBean.getDirection());
        shiftPresenter.refreshData(trackList, timeList, stationAdapter);
        shiftPresenter.bindShiftService(lineShiftScheduleId, lineBaseId);
        shiftPresenter.setShiftModelListener(this);

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.to_to_ll == vId) {
        } else if (R.id.fold_iv == vId) {
            toggleListExpand();
        } else if (R.id.btn_title_back == vId) {
            onBackPressed();
        } else if (R.id.station_customization_iv == vId) {
            if (shiftBean == null) {
                showToast(R.string.system_error);
                return;
            }
            BusLineSignActivity.start(this, signEnabled, lineShiftId, lineBaseId, lineShiftScheduleId);
        } else if (R.id.add_image == vId) {
            //弹出票务菜单
            showTicketMenu(v);
        } else if (R.id.buy_ticket_view == vId) {
            //跳转到购票页
            dismissTicketMenu();
            // Tapping buy while the fare is zero or unknown only closes the menu.
            if (canBuyTicket) {
                BusLineBuyTicketActivity.start(this, busLineBean);
            }
        } else if (R.id.verification_ticket_view == vId) {
            //跳转到验票页
            dismissTicketMenu();
            openActivity(BusLineTicketListActivity.class);
        } else if (R.id.iv_chat_room == vId) {
            loadChatRoom();
        } else if (R.id.qr_code_image == vId) {
            //扫码用票
            MyQtScanActivity.start(this, true);
        } else if (R.id.scroll_ll == vId) {
            // Toggles the sliding panel based on the last fling state: e() when it was OPENED, d()
            // otherwise.
            if (scrollLayout.getLastFlingStatus() == ScrollLayout.Status.OPENED) {
                scrollLayout.e();
            } else {
                scrollLayout.d();
            }
        } else if (R.id.share_image == vId) {
            shareDialog = new com.obvoto.careasy.scheduledbus.view.ShareDialog(this, lineShiftId, lineCirculId);
            shareDialog.show();
        }
    }

    /**
     * Opens the chat room when the user taps the chat button. If the server returns a room with a
     * barrage status, it is opened directly. A room without a status is joined first through
     * joinChatRoom, and an empty model makes createChatRoom build one. Server failure shows its
     * message.
     */
    private void loadChatRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", lineBaseId);
        params.put("authId", authId);
        HttpRequestTask2 chatRoomTask = new HttpRequestTask2(this, null);
        chatRoomTask.setRequestType(0);
        chatRoomTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> data, Map<String, String> tokens) {
                String result = (String) data.get("result");
                String message = (String) data.get("message");
                String dataMap = (String) data.get("model");
                if ("success".equals(result)) {
                    if (!JsonUtils.isEmpty(dataMap)) {
                        Map<String, Object> busLineDataMap = JsonUtils.toMap(dataMap);
                        String barrageOpenStatus = (String) busLineDataMap.get("barrageOpen");
                        String chatRoomId = (String) busLineDataMap.get("chatRoomId");
                        String name = (String) busLineDataMap.get("name");
                        if (!JsonUtils.isEmpty(barrageOpenStatus)) {
                            openChat(chatRoomId, barrageOpenStatus, name, true);
                        } else {
                            joinChatRoom(chatRoomId, name);
                        }
                    } else {
                        createChatRoom();
                    }
                } else {
                    showToast(message);
                }
            }
        });
        chatRoomTask.execute(ApiUrls.chatRoomUrl, params);
    }

    /**
     * Applies the "YES"-only barrage rule, stores the room id that MessageReceiver matches against
     * and starts the barrage view or stops it. It then opens the chat UI through ChatManager when
     * the id is non-empty. The last parameter is not read.
     */
    private void openChat(String chatRoomId, String barrageOpenStatus, String name, boolean flag) {
        if (!JsonUtils.isEmpty(barrageOpenStatus) && TextUtils.equals("YES", barrageOpenStatus)) {
            barrageOpen = true;
        } else if (!JsonUtils.isEmpty(barrageOpenStatus) && TextUtils.equals("NO", barrageOpenStatus)) {
            barrageOpen = false;
        } else {
            barrageOpen = false;
        }
        this.chatRoomId = chatRoomId;
        if (barrageOpen) {
            if (danmakuView != null) {
                danmakuView.p();
            }
        } else {
            if (danmakuView != null) {
                danmakuView.q();
            }
        }
        if (!JsonUtils.isEmpty(chatRoomId)) {
            ChatManager.getInstance().startChat(this, chatRoomId, 3, name);
        }
    }

    /**
     * Adds the current user, by authId, to an existing room. On success it opens the chat with
     * status "NO", so barrage ends up off.
     */
    private void joinChatRoom(String chatRoomId, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("chatRoomId", chatRoomId);
        params.put("membersInfo", authId);
        HttpRequestTask2 joinChatRoomTask = new HttpRequestTask2(this, null);
        joinChatRoomTask.setRequestType(0);
        joinChatRoomTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> data, Map<String, String> tokens) {
                String result = (String) data.get("result");
                String message = (String) data.get("message");
                if ("success".equals(result)) {
                    openChat(chatRoomId, "NO", name, true);
                } else {
                    showToast(message);
                }
            }
        });
        joinChatRoomTask.execute(ApiUrls.addUsersToChatRoomUrl, params);
    }

    /**
     * Creates a room for this line, named after the bus line, and opens it with whatever barrage
     * status the server returns.
     */
    private void createChatRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", lineBaseId);
        params.put("authId", authId);
        params.put("name", shiftBean.getBusLineName());
        HttpRequestTask2 createChatRoomTask = new HttpRequestTask2(this, null);
        createChatRoomTask.setRequestType(0);
        createChatRoomTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> data, Map<String, String> tokens) {
                String result = (String) data.get("result");
                String message = (String) data.get("message");
                String dataMap = (String) data.get("model");
                if ("success".equals(result)) {
                    if (!JsonUtils.isEmpty(dataMap)) {
                        Map<String, Object> busLineDataMap = JsonUtils.toMap(dataMap);
                        String barrageOpenStatus = (String) busLineDataMap.get("barrageOpen");
                        String chatRoomId = (String) busLineDataMap.get("chatRoomId");
                        String name = (String) busLineDataMap.get("name");
                        openChat(chatRoomId, barrageOpenStatus, name, true);
                    }
                } else {
                    showToast(message);
                }
            }
        });
        createChatRoomTask.execute(ApiUrls.createChatRoomUrl, params);
    }

    /**
     * 列表展开收起
     */
    private void toggleListExpand() {
        // Height grows with the station count: with px100 resolving to 100 px and 12 stations the
        // value is 1260, then capped at px984 when expanding. Collapsing ignores it and uses
        // px200.
        listHeight = (int) this.getResources().getDimensionPixelOffset(R.dimen.px100) * timeList.size() + 60;
        // The tag starts as "CLOSE" in initViews and flips on each call, so it tracks which state
        // the next tap applies.
        if (((String) foldImage.getTag()).equals("CLOSE")) {
            if (listHeight > (int) this.getResources().getDimensionPixelOffset(R.dimen.px984)) {
                listHeight = (int) this.getResources().getDimensionPixelOffset(R.dimen.px984);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
            listView.setLayoutParams(layoutParams);
            foldImage.setImageResource(R.mipmap.car_easy_bus_line_list_control_collect_normal);
            foldImage.setTag("OPEN");
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.getResources().getDimensionPixelOffset(R.dimen.px200));
            listView.setLayoutParams(layoutParams);

            foldImage.setImageResource(R.mipmap.car_easy_bus_line_list_control_open_normal);
            foldImage.setTag("CLOSE");
        }
    }

    /**
     * 票务按钮的弹出菜单
     */
    private void initTicketMenu() {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.car_easy_bus_line_ticket_option_menu, null);

        // Focusable and outside-touchable with a background drawable set, so a tap outside the
        // popup dismisses it.
        ticketMenuWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ticketMenuWindow.setBackgroundDrawable((new ColorDrawable()));

        ticketMenuWindow.setFocusable(true);
        ticketMenuWindow.setOutsideTouchable(true);
        ticketMenuWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        ticketMenuWindow.setWidth((int) (this.getResources().getDimension(R.dimen.px420)));
        View buyTicketView = customView.findViewById(R.id.buy_ticket_view);
        View verificationTicketView = customView.findViewById(R.id.verification_ticket_view);
        buyTicketView.setOnClickListener(this);
        verificationTicketView.setOnClickListener(this);
    }

    /**
     * Shows the ticket popup anchored below the tapped add button.
     */
    private void showTicketMenu(View parentView) {
        if (ticketMenuWindow != null) {
            ticketMenuWindow.showAsDropDown(parentView);
        }
    }

    /**
     * Checking isShowing lets both popup items call this safely even if the popup already closed.
     */
    private void dismissTicketMenu() {
        if (ticketMenuWindow != null && ticketMenuWindow.isShowing()) {
            ticketMenuWindow.dismiss();
        }
    }


    /**
     * First network step after creation: fetches the vehicles running this shift. An empty or
     * missing list returns early, so details and the map are never loaded. Otherwise the first
     * vehicle's schedule id becomes current, the vehicle row shows only when there is more than
     * one, and loadShiftDetails runs.
     */
    private void loadShiftSchedules() {
        Map<String, String> params = new HashMap<>();
        params.put("lineShiftId", lineShiftId);
        params.put("lineCirculId", lineCirculId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> caseData, Map<String, String> tokens) {
                try {
                    String result = caseData.get("result").toString();
                    String message = caseData.get("message").toString();
                    if ("success".equals(result)) {
                        String model = caseData.get("model").toString();
                        List<ShiftScheduleBus> tempList = JsonUtils.fromJsonType(model, new TypeToken<List<ShiftScheduleBus>>() {
                        });
                        if (tempList==null||tempList.isEmpty()) {
                            return;
                        }
                        scheduleBusList.clear();
                        scheduleBusList.addAll(tempList);
                        lineShiftScheduleId = scheduleBusList.get(0).getLineShiftScheduleId();
                        if (scheduleBusList.size() > 1) {
                            carRecycler.setVisibility(View.VISIBLE);
                        } else {
                            carRecycler.setVisibility(View.GONE);
                        }
                        if (null != carListAdapter) {
                            carListAdapter.notifyDataSetChanged();
                        }
                        loadShiftDetails();

                    } else {
                        CommonUtils.showToast(NewBusLineShiftsDetailsActivity.this, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(NewBusLineShiftsDetailsActivity.this, getString(R.string.data_exception));
                }
            }
        });
        task.execute(ScheduledBusUrls.shiftScheduleUrl, params);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (carListAdapter != null) {
            ShiftScheduleBus item = carListAdapter.getItem(position);
            if (item != null) {
                lineShiftScheduleId = item.getLineShiftScheduleId();
                loadShiftDetails();
            }
        }
    }

    @Override
    public void onShiftModel(SingleShiftModel model) {
        if (model != null) {
            if (model.getShiftDTO() != null) {
                shiftBean = model.getShiftDTO();
                spareSeatCount = shiftBean.getSpareSeatCount();
                updateTicketButtons(shiftBean);
                driverName = StringDisplayUtil.nullToDash(shiftBean.getDriverName());
                carNo = StringDisplayUtil.nullToDash(shiftBean.getCarNo());
                refreshHeader();
            }
        }
    }

    /**
     * Barrage drawing helper whose background hook paints a transparent stroked rectangle over the
     * item's area, then a black rounded rectangle at alpha 0x66 (102 of 255, about 40 percent)
     * inset 2 px on the sides and 5 dp top and bottom. The 100 dp corner radius exceeds the
     * height, so the ends come out fully rounded.
     */
    public static class BackgroundCacheStuffer extends j {
        Paint p1 = new Paint();
        Paint p2 = new Paint();
        Context context;

        public BackgroundCacheStuffer(Context context) {
            this.context = context;
        }

        @Override
        public void a(d danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Sets field m to 7 dp in pixels before delegating, e.g. 7 × 3.0 + 0.5 = 21.5,
            // truncated to 21 at density 3.
            danmaku.m = dpToPx(7); // 7dp to pixel value
            super.a(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void a(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }

        @Override
        public void a(d danmaku, Canvas canvas, float left, float top) {
            p1.setStyle(Paint.Style.STROKE);
            p1.setColor(Color.TRANSPARENT);
            canvas.drawRect(new RectF(left, top, left + danmaku.o, top + danmaku.p), p1);
            p2.setStyle(Paint.Style.FILL);
            p2.setColor(Color.BLACK);
            p2.setAlpha(0x66);
            p2.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(left + 2, top + dpToPx(5), left + danmaku.o - 2, top + danmaku.p - dpToPx(5)), dpToPx(100), dpToPx(100), p2);
            canvas.save();

        }

        /**
         * Rounds to nearest pixel using the display density of the context passed to the
         * constructor.
         */
        public int dpToPx(float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
