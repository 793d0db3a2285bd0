/*
 * Shows the details of one bus shift: stations, seats left, a live map, sign-in state and a chat
 * room whose incoming text messages scroll over the screen. The shift bean comes in through the
 * intent, and the shift-details response fills the schedule and track lists. Both lists are then
 * handed, as the same list objects, to the map helper and the station list adapter. Chat room
 * state (barrageOpen, chatRoomId) is set by server responses, EventBus events and the join flow,
 * and read by the local broadcast receiver. onCreate must run its steps in order, and onDestroy
 * undoes the registrations made there.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.mapapi.map.MapView;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.chatui.bean.UpdateSwitchEvent;
import com.obvoto.careasy.baselib.base.login.bean.LoginImFinishEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.SlideListView;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.ActivityCollector;
import com.obvoto.careasy.scheduledbus.bus.adapter.ScheduleStationAdapter;
import com.obvoto.careasy.scheduledbus.bus.bean.ScheduleEntityBean;
import com.obvoto.careasy.scheduledbus.bus.bean.SingleShiftBean;
import com.obvoto.careasy.scheduledbus.bus.bean.TrackBean;
import com.obvoto.careasy.scheduledbus.bus.map.BusLineDetailsSingleMap;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.b_2;
import master.flame.danmaku.danmaku.model.android.e;
import master.flame.danmaku.danmaku.model.android.j;
import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.l;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusLineShiftsDetailsActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private ImageView chatRoomIv;
    private String authId;
    private String imUserId;
    private String imPassword;
    /**
     * True only when the latest server response or UpdateSwitchEvent gave exactly "YES"; "NO",
     * empty or any other value leaves it false. MessageReceiver drops every message while it is
     * false.
     */
    private boolean barrageOpen;
    private String imShowBusAuthSwitch;
    private SharedPreferences userPrefs;
    private BusLineShiftsDetailsActivity.MessageReceiver messageReceiver;
    private LocalBroadcastManager broadcastManager;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    /**
     * Parser handed to danmakuView in initDanmaku; its only override returns a new e instance from
     * a().
     */
    private master.flame.danmaku.danmaku.a.a_2 danmakuParser = new master.flame.danmaku.danmaku.a.a_2() {
        @Override
        protected l a() {
            return new e();
        }
    };
    private boolean isChatOpen = false;
    /**
     * Set only by joinChatRoom. Until then it is null, so MessageReceiver cannot match any
     * conversation and adds nothing.
     */
    private String chatRoomId;
    private int danmakuCount = 0;

    /**
     * Stores the bean under the "singleShiftBean" key, which readIntent reads back. The bean's
     * getId, getIdClassLine and getBusLineName values feed every request this screen makes.
     */
    public static void start(Context context, SingleShiftBean singleShiftBean) {
        Intent intent = new Intent(context, BusLineShiftsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("singleShiftBean", singleShiftBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private ListView listView;
    private ImageView foldIv;
    private TextView leftSeatsTv;
    private BusLineDetailsSingleMap busLineAdapter;
    private MapView mapView;

    private LinearLayout siteLayout;
    private SlideListView siteListView;
    private RelativeLayout rootLayout;
    private TextView startStationTv;
    private TextView endStationTv;
    private TextView driverAndBusTv;
    private String shiftIndex;
    private String startStation;
    private String endStation;
    private String carNo;
    private String driverName;
    private SingleShiftBean singleShift;
    private String classLineId;
    private ScheduleStationAdapter scheduleAdapter;

    private String leftSeats;


    private ImageView signIv;

    /**
     * Filled only by appending in onRequestComplete. The same list objects go to
     * BusLineDetailsSingleMap and ScheduleStationAdapter, and toggleList sizes the station list
     * from its count.
     */
    private List<ScheduleEntityBean> scheduleEntities = new ArrayList<>();
    private List<TrackBean> trackEntities = new ArrayList<>();

    /**
     * Recomputed on every toggleList call, so it never holds a stale station count.
     */
    private int listHeight = 0;

    private AlwaysMarqueeTextView currentStationTv;
    private AlwaysMarqueeTextView currentDistanceTv;
    private ImageView addImage;
    private PopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle bundle) {

        // Registered before super.onCreate and removed in onDestroy, so the collector lists this
        // screen for its whole life.
        ActivityCollector.getInstance().addActivity(this);

        // The platform only accepts window feature requests before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // readIntent must come before initViews, because initViews reads
        // singleShift.getBusLineName() for the title.
        readIntent();
        setContentView(R.layout.car_easy_bus_line_details_single);
        // initViews finds chatRoomIv and the other views, which initUserInfo and the request
        // callbacks use later.
        initViews();
        loadShiftDetails();
        // initUserInfo sets authId, which loadChatRoom sends as a request parameter, so it has to
        // run before loadChatRoom.
        initUserInfo();
        // initDanmaku has to come before registerMessageReceiver, since a message broadcast leads
        // to addDanmaku, which uses danmakuContext and danmakuView.
        initDanmaku();
        registerMessageReceiver();
        loadChatRoom();
    }

    /**
     * Asks the server about this line's chat room when the screen opens. It sends classLineId and
     * authId, so initUserInfo must have set authId first.
     */
    private void loadChatRoom() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("serviceId", classLineId);
        map.put("authId", authId);
        HttpRequestTask2 action = new HttpRequestTask2(this, null);
        action.setRequestType(2);
        action.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> response, Map<String, String> headers) {
                String result = (String) response.get("result");
                String message = (String) response.get("message");
                String str = (String) response.get("model");
                if ("success".equals(result)) {
                    //根据id判断是否进入过聊天篇
                    if (!JsonUtils.isEmpty(str)) {
                        // model is itself a JSON string, so it is parsed a second time to reach
                        // barrageOpen, chatRoomId and name.
                        Map<String, Object> map = JsonUtils.parseMap(str);
                        String barrageOpen = (String) map.get("barrageOpen");
                        if (!JsonUtils.isEmpty(barrageOpen) && TextUtils.equals("YES", barrageOpen)) {
                            BusLineShiftsDetailsActivity.this.barrageOpen = true;
                        } else if (!JsonUtils.isEmpty(barrageOpen) && TextUtils.equals("NO", barrageOpen)) {
                            BusLineShiftsDetailsActivity.this.barrageOpen = false;
                        } else {
                            BusLineShiftsDetailsActivity.this.barrageOpen = false;
                        }

                        // The view null checks matter because onDestroy nulls danmakuView, and
                        // this response can arrive after the screen is gone.
                        if (BusLineShiftsDetailsActivity.this.barrageOpen) {
                            if (danmakuView != null) {
                                danmakuView.p();
                            }
                        } else {
                            if (danmakuView != null) {
                                danmakuView.q();
                            }
                        }

                        String chatId = (String) map.get("chatRoomId");
                        String name = (String) map.get("name");
                        // Joining is skipped when barrageOpen is absent. In that case the flag set
                        // above stays false and chatRoomId stays unset.
                        if (!JsonUtils.isEmpty(barrageOpen)) {
                            joinChatRoom(chatId, barrageOpen, name, false);
                        }
                    }
                } else {
                    showToast(message);
                }
            }
        });
        action.execute(ApiUrls.chatRoomUrl, map);
    }


    /**
     * 接收UpdateSwitchEvent事件,关闭开启弹幕接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(UpdateSwitchEvent event) {
        // Same mapping as joinChatRoom: "YES" turns barrageOpen on and calls p(); "NO", empty or
        // anything else turns it off and calls q().
        if (event != null) {
            String barrage = event.getBarrageOpen();
            if (!JsonUtils.isEmpty(barrage) && TextUtils.equals("YES", barrage)) {
                barrageOpen = true;
            } else if (!JsonUtils.isEmpty(barrage) && TextUtils.equals("NO", barrage)) {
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

    /**
     * 聊天IM登录结束后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(LoginImFinishEvent event) {
        // Reads the IM values again from userPrefs, which initUserInfo set during onCreate, so
        // chatRoomIv's visibility follows the new imShowBusAuthSwitch. It is shown only for
        // exactly "YES".
        if (event != null) {
            imUserId = userPrefs.getString("imUserId", "");
            imPassword = userPrefs.getString("imPassword", "");
            imShowBusAuthSwitch = userPrefs.getString("imShowBusAuthSwitch", "");
            if (!JsonUtils.isEmpty(imShowBusAuthSwitch) && TextUtils.equals("YES", imShowBusAuthSwitch)) {
                chatRoomIv.setVisibility(View.VISIBLE);
            } else {
                chatRoomIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Listens on the app-local broadcast manager for "action_message_received". onDestroy removes
     * the receiver through the same broadcastManager and messageReceiver fields.
     */
    private void registerMessageReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_message_received");
        messageReceiver = new MessageReceiver();
        broadcastManager.registerReceiver(messageReceiver, filter);
    }


    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logInfo("EMIMHelper", "BusLineShiftsDetailsActivity");
            if ("action_message_received".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    EMMessage emMessage = extras.getParcelable("message");
                    // Three conditions must all hold: a message in the "message" extra,
                    // barrageOpen true, and a conversation id equal to chatRoomId. Messages from
                    // other conversations are ignored.
                    if (emMessage != null && barrageOpen) {
                        String conversationId = emMessage.conversationId();
                        if (!JsonUtils.isEmpty(conversationId) && TextUtils.equals(conversationId, chatRoomId)) {
                            String messageText = getMessageText(emMessage);
                            if (!JsonUtils.isEmpty(messageText)) {
                                // Texts of 30 characters or more go through substring(0, 30). A
                                // 45-character message shows its first 30 characters, and a
                                // 30-character message shows in full.
                                if (messageText.length() >= 30) {
                                    addDanmaku(messageText.substring(0, 30), false);
                                } else {
                                    addDanmaku(messageText, false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be paired with registerMessageReceiver; broadcastManager is only assigned there.
     */
    private void unregisterMessageReceiver() {
        broadcastManager.unregisterReceiver(messageReceiver);
    }


    /**
     * 解析普通消息
     */
    private String getMessageText(EMMessage message) {
        // Only TXT messages yield text; every other type returns "", which the receiver skips.
        switch (message.getType()) {
            case TXT:
                EMMessage txtMessage = message;
                EMTextMessageBody txtBody = (EMTextMessageBody) txtMessage.getBody();
                boolean isBigExpression = txtMessage.getBooleanAttribute("em_is_big_expression", false);
                // With the em_is_big_expression attribute, an empty body becomes "". Otherwise the
                // body text is returned as is.
                if (isBigExpression) {
                    if (!TextUtils.isEmpty(txtBody.getMessage())) {
                        return txtBody.getMessage();
                    } else {
                        return "";
                    }
                }
                return txtBody.getMessage();
            default:
                return "";
        }
    }


    /**
     * Wires danmakuView to the parser and a fresh context, then limits and overlap settings are
     * applied to that context. Only the no-argument callback does anything, calling o() on the
     * view; the other callbacks are empty.
     */
    private void initDanmaku() {
        danmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        danmakuView.a(true);
        danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
            @Override
            public void a(d danmaku) {

            }

            @Override
            public void a() {
                BusLineShiftsDetailsActivity.this.danmakuView.o();
            }

            @Override
            public void a(master.flame.danmaku.danmaku.model.f timer) {

            }

            @Override
            public void b() {

            }
        });
        danmakuContext = DanmakuContext.a();
        danmakuView.a(danmakuParser, danmakuContext);

        HashMap<Integer, Integer> maxLines = new HashMap<Integer, Integer>();
        maxLines.put(1, 3); // 滚动弹幕最大显示3行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);

        // The chained calls all act on the same danmakuContext: the max-lines map, then a
        // BackgroundCacheStuffer with an empty proxy, then the overlap map.
        danmakuContext.a(maxLines)
                .a(new BackgroundCacheStuffer(this), new b_2.a_2() {
                    @Override
                    public void a(d danmaku) {

                    }

                    @Override
                    public void a(d danmaku, boolean b) {

                    }
                })
                .b(overlappingEnablePair); // 防弹幕重叠
    }

    /**
     * Builds one item from danmakuContext.t.a(1), with the text passed through nullToDash and
     * EaseSmileUtils.getSmiledText. Its time is set to the view's current time, and the item is
     * passed to danmakuView.b(). Field l is set to green only when withBorder is true; the
     * receiver always passes false.
     */
    private void addDanmaku(String content, boolean withBorder) {
        danmakuCount++;
        d danmaku = danmakuContext.t.a(1);
        danmaku.b = EaseSmileUtils.getSmiledText(this, StringDisplayUtil.nullToDash(content));
        danmaku.x = true;
        danmaku.m = 5;
        danmaku.n = 0;
        danmaku.k = spToPx(12);
        danmaku.f = Color.WHITE;
        danmaku.d(danmakuView.getCurrentTime());
        if (withBorder) {
            danmaku.l = Color.GREEN;
        }
        danmakuView.b(danmaku);
    }

    /**
     * Rounds to the nearest pixel for positive values. For example, 12 at a scaledDensity of 2.75
     * gives 12 × 2.75 + 0.5 = 33.5, which truncates to 33.
     */
    public int spToPx(float pxValue) {
        float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * Needs chatRoomIv from initViews. authId read here becomes a request parameter in
     * loadChatRoom, openChatRoom, enterChatRoom and showChatRoomFromLine; a missing key gives "".
     */
    private void initUserInfo() {
        userPrefs = CommonUtils.getSharedPrefs(this, "user_info_car");
        authId = userPrefs.getString("auth_id", "");
        imUserId = userPrefs.getString("imUserId", "");
        imPassword = userPrefs.getString("imPassword", "");
        imShowBusAuthSwitch = userPrefs.getString("imShowBusAuthSwitch", "");
        if (!JsonUtils.isEmpty(imShowBusAuthSwitch) && TextUtils.equals("YES", imShowBusAuthSwitch)) {
            chatRoomIv.setVisibility(View.VISIBLE);
        } else {
            chatRoomIv.setVisibility(View.GONE);
        }
    }

    /**
     * With no extras or no bean, every derived field stays null. singleShift is still used
     * directly later by initViews and checkSignStatus.
     */
    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            singleShift = bundle.getParcelable("singleShiftBean");
            if(singleShift != null) {
                classLineId = singleShift.getIdClassLine();
                shiftIndex = singleShift.getShiftIndex();
                startStation = singleShift.getNameStartStation();
                endStation = singleShift.getNameEndStation();
                driverName = singleShift.getNameDriver();
                carNo = singleShift.getCarNo();
            }
        }
    }

    /**
     * The response arrives in this activity's own onRequestComplete, since the task's callback is
     * the activity itself.
     */
    private void loadShiftDetails() {
        Map<String, String> map = new HashMap<>();

        map.put("shiftIndex", shiftIndex);
        map.put("id", classLineId);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(ApiUrls.busLineShiftDetailUrl, map);
    }

    @Override
    public void onRequestComplete(Map<String, Object> response, Map<String, String> headers) {
        // A missing result or message key throws on toString, and so does any parse failure. The
        // catch turns every such case into the data_exception toast.
        try {
            String result = response.get("result").toString();
            String message = response.get("message").toString();
            if ("success".equals(result)) {
                String model = response.get("model").toString();
                Map<String, Object> maps = JsonUtils.parseMap(model);
                // shiftDTO is a JSON string nested inside model, so it needs its own parseMap. Its
                // scheduleEntityEntities value is again a JSON string decoded into beans.
                String shiftDetailInfo = (String) maps.get("shiftDTO");
                Map<String, Object> map = JsonUtils.parseMap(shiftDetailInfo);
                leftSeats = (String) map.get("leftSeats");
                List<ScheduleEntityBean> scheduleBeans = JsonUtils.fromJson((String) map.get("scheduleEntityEntities"), new TypeToken<List<ScheduleEntityBean>>() {
                });
                if (scheduleBeans != null) {
                    this.scheduleEntities.addAll(scheduleBeans);
                    for (int i = 0 ; i < scheduleBeans.size() ; i++){
                        LogUtils.logInfo("scheduleEntityBean.toString():" + scheduleBeans.get(i).toString());
                    }
                }

                List<TrackBean> trackBeen = null;
                // trackEntities is optional: when absent, trackBeen stays null and trackEntities
                // keeps its earlier contents.
                Object trackObj = map.get("trackEntities");
                if (trackObj != null) {
                    trackBeen = JsonUtils.fromJson(trackObj.toString(), new TypeToken<List<TrackBean>>() {
                    });
                }
                if (trackBeen != null) {
                    this.trackEntities.addAll(trackBeen);
                }
            } else {
                CommonUtils.showToast(this, message);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("BusLineShiftsDetailsAct", "postFormComplete: ", e);
            CommonUtils.showToast(this, getString(R.string.data_exception));
        }
        // These run after the try block on success, failure and exception alike. The header and
        // map are therefore built even when the lists stayed empty.
        refreshHeader();
        initAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so the sign icon is queried again whenever the screen becomes
        // visible, such as on return from BusLineSignActivity.
        checkSignStatus();
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        if (busLineAdapter != null) {
            busLineAdapter.resume();
        }
        //resume danmaku
        if (danmakuView != null && danmakuView.i() && danmakuView.m()) {
            danmakuView.l();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        //pause danmaku
        if (danmakuView != null && danmakuView.i()) {
            danmakuView.k();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        // The map helper is paused here but resumed in onResume, so each pause is matched by a
        // later onResume.
        if (busLineAdapter != null) {
            busLineAdapter.pause();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.logLongInfo("mmmmzzzzz", "onDestroy: 2222");
        if (busLineAdapter != null) {
            busLineAdapter.release();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        //destroy danmaku
        barrageOpen = false;
        if (danmakuView != null) {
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

    private boolean signed = false;

    /**
     * Sends singleShift.getId(), so it relies on readIntent having found a bean.
     */
    private void checkSignStatus() {
        Map<String, String> map = new HashMap<>();

        map.put("idClassLineShift", singleShift.getId());
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> response, Map<String, String> headers) {
                try {
                    String result = response.get("result").toString();
                    String message = response.get("message").toString();
                    if (!"success".equals(result)) {
                        showToast(message);
                    }

                    // The model is parsed even when result is not "success". signed becomes true
                    // only when res is exactly "true". If parsing throws before the assignment,
                    // signed keeps its previous value and the icon follows that value.
                    String model = (String) response.get("model");
                    Map<String, Object> decodeInfo = JsonUtils.parseMap(model);
                    String res = (String) decodeInfo.get("res");
                    signed = "true".equals(res);
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable("BusLineShiftsDetailsAct", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
                // The icon is set after the try block, so it is updated in every case, including
                // after the data_exception toast.
                if (signed) {
                    signIv.setImageResource(R.mipmap.car_easy_tqbc_icon_signed_normal);
                } else {
                    signIv.setImageResource(R.mipmap.car_easy_tqbc_icon_sign_normal);
                }
            }
        });
        task.execute(ApiUrls.busTodaySignInCheckUrl, map);
    }

    private void initViews() {
        chatRoomIv = (ImageView) findViewById(R.id.iv_chat_room);
        chatRoomIv.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.actionbar_title);
        tvTitle.setText(StringDisplayUtil.nullToDash(singleShift.getBusLineName()));
        findViewById(R.id.btn_title_back).setOnClickListener(this);
        findViewById(R.id.to_to_ll).setOnClickListener(this);
        signIv = (ImageView) findViewById(R.id.station_customization_iv);
        signIv.setOnClickListener(this);
        startStationTv = (TextView) findViewById(R.id.start_station_tv);
        endStationTv = (TextView) findViewById(R.id.end_station_tv);
        driverAndBusTv = (TextView) findViewById(R.id.driver_and_bus_tv);
        leftSeatsTv = (TextView) findViewById(R.id.tv_left);
        listView = (ListView) findViewById(R.id.list_view);
        foldIv = (ImageView) findViewById(R.id.fold_iv);
        siteLayout = (LinearLayout) findViewById(R.id.ll_site);
        siteListView = (SlideListView) findViewById(R.id.slv_sites);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        // post defers the call until after layout, when the measured heights are known. For
        // example, a root of 1920 px and a site layout of 600 px pass 1320.
        siteListView.post(new Runnable() {
            @Override
            public void run() {
                siteListView.set(rootLayout.getMeasuredHeight() - siteLayout.getMeasuredHeight());
            }
        });

        foldIv.setOnClickListener(this);
        // "CLOSE" is the starting state that toggleList reads on its first click.
        foldIv.setTag("CLOSE");

        mapView = (MapView) findViewById(R.id.map_view);
        currentStationTv = (AlwaysMarqueeTextView) findViewById(R.id.bus_line_single_loc_tv);
        currentDistanceTv = (AlwaysMarqueeTextView) findViewById(R.id.bus_line_single_distance_tv);

        // The "--" placeholders fill both format arguments, since nothing else in this activity
        // updates these views.
        currentStationTv.setText(getString(R.string.bus_current_station, "--", "--"));
        currentDistanceTv.setText(getString(R.string.bus_current_station_distance, "--", "--"));
        signIv.setVisibility(View.INVISIBLE);
        addImage = (ImageView) findViewById(R.id.add_image);
        addImage.setOnClickListener(this);
        initPopupMenu();
    }

    /**
     * Station names go through nullToDash, but driverName and carNo are joined directly with three
     * spaces between them.
     */
    private void refreshHeader() {
        if (scheduleEntities == null) {
            return;
        }
        startStationTv.setText(StringDisplayUtil.nullToDash(startStation));
        endStationTv.setText(StringDisplayUtil.nullToDash(endStation));
        driverAndBusTv.setText(driverName + "   " + carNo);

        showLeftSeats(leftSeats);
    }

    private void showLeftSeats(String leftSeats) {
        // An empty value and "0" both show left_no_seats. "5", for example, is inserted into the
        // left_some_seats format.
        if (TextUtils.isEmpty(leftSeats) || "0".equals(leftSeats)) {
            leftSeatsTv.setText(getString(R.string.left_no_seats));
        } else {
            String seatText = String.format(getString(R.string.left_some_seats), leftSeats);
            leftSeatsTv.setText(seatText);
        }
    }

    /**
     * Called from onRequestComplete; each call builds new adapters. BusLineDetailsSingleMap is
     * created first because ScheduleStationAdapter takes it, and the calls after it run in this
     * order. updateData receives the same list objects held here.
     */
    private void initAdapter() {
        if (scheduleEntities == null) {
            return;
        }
        busLineAdapter = new BusLineDetailsSingleMap(this, mapView, scheduleEntities);
        scheduleAdapter = new ScheduleStationAdapter(this, scheduleEntities, busLineAdapter);
        siteListView.setAdapter(scheduleAdapter);
        scheduleAdapter.setListener(busLineAdapter.getRefreshListener());
        busLineAdapter.initMap();
        busLineAdapter.startLocating();
        busLineAdapter.setDisplayText(singleShift.getBusLineName());
        busLineAdapter.setSeatsView(leftSeatsTv);
        busLineAdapter.updateData(trackEntities, scheduleEntities, scheduleAdapter);
        busLineAdapter.bindShiftService(shiftIndex, classLineId);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // to_to_ll gets a listener in initViews but takes no action here.
        if (id == R.id.to_to_ll) {
            // The route row itself has no click action.
        } else if (id == R.id.fold_iv) {
            toggleList();
        } else if (id == R.id.btn_title_back) {
            onBackPressed();
        } else if (id == R.id.station_customization_iv) {
            if (singleShift != null) {
                // signed from the latest checkSignStatus response is passed on, together with the
                // shift id, classLineId and shiftIndex.
                BusLineSignActivity.start(BusLineShiftsDetailsActivity.this, signed, singleShift.getId(), classLineId, shiftIndex);
            } else {
                showToast(R.string.system_error);
            }
        } else if (id == R.id.add_image) {
            showMenu(view);
        } else if (id == R.id.buy_ticket_view) {
            dismissMenu();
        } else if (id == R.id.verification_ticket_view) {
            dismissMenu();
            openActivity(BusLineTicketListActivity.class);
        } else if (id == R.id.iv_chat_room) {
            openChatRoom();
        }
    }

    /**
     * 打开聊天室
     */
    private void openChatRoom() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("serviceId", classLineId);
        map.put("authId", authId);
        HttpRequestTask2 action = new HttpRequestTask2(this, null);
        action.setRequestType(0);
        action.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> response, Map<String, String> headers) {
                String result = (String) response.get("result");
                String message = (String) response.get("message");
                String str = (String) response.get("model");
                if ("success".equals(result)) {
                    //根据id判断是否进入过聊天篇
                    if (!JsonUtils.isEmpty(str)) {
                        Map<String, Object> map = JsonUtils.parseMap(str);
                        String barrageOpen = (String) map.get("barrageOpen");
                        String chatId = (String) map.get("chatRoomId");
                        String name = (String) map.get("name");
                        if (!JsonUtils.isEmpty(barrageOpen)) {
                            joinChatRoom(chatId, barrageOpen, name, true);
                        } else {
                            enterChatRoom(chatId, name);
                        }
                    } else {
                        showChatRoomFromLine();
                    }
                } else {
                    showToast(message);
                }
            }
        });
        action.execute(ApiUrls.chatRoomUrl, map);
    }

    /**
     * 加入聊天室
     */
    private void joinChatRoom(String chatId, String barrageOpen, String name, boolean enterChat) {
        // Only exactly "YES" enables the barrage; "NO", empty or any other value disables it.
        // chatRoomId is then recorded so MessageReceiver can match messages. startChat runs only
        // for a non-empty chatId.
        if (!JsonUtils.isEmpty(barrageOpen) && TextUtils.equals("YES", barrageOpen)) {
            this.barrageOpen = true;
        } else if (!JsonUtils.isEmpty(barrageOpen) && TextUtils.equals("NO", barrageOpen)) {
            this.barrageOpen = false;
        } else {
            this.barrageOpen = false;
        }
        chatRoomId = chatId;
        if (this.barrageOpen) {
            if (danmakuView != null) {
                danmakuView.p();
            }
        } else {
            if (danmakuView != null) {
                danmakuView.q();
            }
        }
        if (!JsonUtils.isEmpty(chatId)) {
            ChatManager.getInstance().startChat(this, chatId, 3, name);
        }
    }

    /**
     * 进入聊天室
     */
    private void enterChatRoom(final String chatId, final String name) {
        // authId is sent as membersInfo. On success the join always passes "NO", so the barrage
        // ends up off after this route.
        Map<String, String> map = new HashMap<String, String>();
        map.put("chatRoomId", chatId);
        map.put("membersInfo", authId);
        HttpRequestTask2 action = new HttpRequestTask2(this, null);
        action.setRequestType(0);
        action.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> response, Map<String, String> headers) {
                String result = (String) response.get("result");
                String message = (String) response.get("message");
                if ("success".equals(result)) {
                    joinChatRoom(chatId, "NO", name, true);
                } else {
                    showToast(message);
                }
            }
        });
        action.execute(ApiUrls.addUsersToChatRoomUrl, map);
    }

    /**
     * 从当前线路进入聊天室
     */
    private void showChatRoomFromLine() {
        // Sends singleShift.getBusLineName() as the room name. The join uses the barrageOpen,
        // chatRoomId and name values the server returns; nothing happens when the model is empty.
        Map<String, String> map = new HashMap<String, String>();
        map.put("serviceId", classLineId);
        map.put("authId", authId);
        map.put("name", singleShift.getBusLineName());
        HttpRequestTask2 action = new HttpRequestTask2(this, null);
        action.setRequestType(0);
        action.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> response, Map<String, String> headers) {
                String result = (String) response.get("result");
                String message = (String) response.get("message");
                String str = (String) response.get("model");
                if ("success".equals(result)) {
                    //根据id判断是否进入过聊天篇
                    if (!JsonUtils.isEmpty(str)) {
                        Map<String, Object> map = JsonUtils.parseMap(str);
                        String barrageOpen = (String) map.get("barrageOpen");
                        String chatId = (String) map.get("chatRoomId");
                        String name = (String) map.get("name");
                        joinChatRoom(chatId, barrageOpen, name, true);
                    }
                } else {
                    showToast(message);
                }
            }
        });
        action.execute(ApiUrls.createChatRoomUrl, map);
    }


    /**
     * The height is 60 plus one px100 dimension per station, capped at the px984 dimension when
     * opening. For example, with px100 at 100 px and 12 stations it is 1260, cut down if px984 is
     * smaller. Closing always uses the px200 dimension, and the tag swaps between "CLOSE" and
     * "OPEN".
     */
    private void toggleList() {
        listHeight = 60 + getResources().getDimensionPixelOffset(R.dimen.px100) * scheduleEntities.size();
        if (foldIv.getTag().equals("CLOSE")) {
            if (listHeight > getResources().getDimensionPixelOffset(R.dimen.px984)) {
                listHeight = getResources().getDimensionPixelOffset(R.dimen.px984);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
            listView.setLayoutParams(params);
            foldIv.setImageResource(R.mipmap.car_easy_bus_line_list_control_collect_normal);
            foldIv.setTag("OPEN");
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.px200));
            listView.setLayoutParams(params);
            foldIv.setImageResource(R.mipmap.car_easy_bus_line_list_control_open_normal);
            foldIv.setTag("CLOSE");
        }
    }

    private void initPopupMenu() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.car_easy_bus_line_ticket_option_menu, null);
        // Created once in initViews and reused by showMenu. The two menu entries route their
        // clicks back to onClick.
        menuWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // An empty ColorDrawable together with outside touchable lets a tap outside the popup
        // dismiss it.
        menuWindow.setBackgroundDrawable(new ColorDrawable());
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        menuWindow.setWidth((int) getResources().getDimension(R.dimen.px420));

        View buyTicketView = view.findViewById(R.id.buy_ticket_view);
        View verificationTicketView = view.findViewById(R.id.verification_ticket_view);
        buyTicketView.setOnClickListener(this);
        verificationTicketView.setOnClickListener(this);
    }

    private void showMenu(View view) {
        if (menuWindow != null) {
            menuWindow.showAsDropDown(view);
        }
    }

    private void dismissMenu() {
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
    }

    /**
     * Draws a translucent rounded backdrop behind each item. context must be the one passed in,
     * since dpToPx reads its display density.
     */
    public static class BackgroundCacheStuffer extends j {

        public BackgroundCacheStuffer(Context context) {
            this.context = context;
        }

        Paint paint = new Paint();
        Paint borderPaint = new Paint();
        Context context;

        @Override
        public void a(d danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Sets m to 7 dp in pixels before the superclass runs, e.g. 21 at density 3.0 (7 × 3 +
            // 0.5 = 21.5, truncated).
            danmaku.m = dpToPx(7);
            super.a(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void a(d danmaku, Canvas canvas, float left, float top) {
            // The paints are reused on every call, so their style and color are set each time
            // instead of once.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(new RectF(left, top, left + danmaku.o, top + danmaku.p), paint);
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(Color.BLACK);
            // 255 × 0.4 = 102, so the backdrop is black at about 40% opacity.
            borderPaint.setAlpha((int) (255 * 0.4));
            borderPaint.setAntiAlias(true);
            // The rectangle is inset 2 px at each side and 5 dp at top and bottom. The 100 dp
            // corner radius exceeds half the height of a typical line, so the ends come out fully
            // rounded.
            canvas.drawRoundRect(new RectF(left + 2, top + dpToPx(5), left + danmaku.o - 2, top + danmaku.p - dpToPx(5)), dpToPx(100), dpToPx(100), borderPaint);
            canvas.save();
        }

        @Override
        public void a(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }

        /**
         * Same rounding as spToPx, but based on density rather than scaledDensity, so font scaling
         * does not affect it.
         */
        public int dpToPx(float value) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (value * scale + 0.5f);
        }

    }


}
