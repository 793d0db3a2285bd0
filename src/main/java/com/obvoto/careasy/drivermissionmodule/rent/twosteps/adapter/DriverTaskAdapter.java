/*
 * Binds a list of driver tasks to rows and turns row taps into the checks and requests that
 * confirm or start a task. getView fills each recycled row from a DriverTaskBean and resets every
 * listener and visibility, because a recycled row still holds the last task's state. The confirm
 * button sends a confirm request whose result comes back to this adapter's own onRequestComplete.
 * The execute button runs a chain that can end in the execution or face-detection screen:
 * intercity lookup or handleTaskClick, then dispatchTask, optional dialogs, startOrExplain and
 * verifyAndStart. The chain shares currentTask, pendingTask and startLimit, and the three dialog
 * fields that releaseDialogs dismisses.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.VirtualPhoneDialer;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.CityDriverTaskDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.CityDriverTaskListActivity;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.util.IntercityServiceChecker;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.model.CityInterOrderRequest;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.FaceDetectionActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentOrderDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentTaskExecutedActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fee.DriverTaskUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的任务适配器
 */
public class DriverTaskAdapter extends BaseAdapter implements HttpRequestTask2.RequestCallback {
    /**
     * Must be an Activity: the constructor and onRequestComplete both cast it to Activity.
     */
    private Context context;
    private List<DriverTaskBean> taskList;
    private LayoutInflater inflater;
    private RequestManager imageLoader;
    private Dialog taskDialog;
    private Dialog warnDialog;
    private Dialog calendarDialog;
    /**
     * Set to the row position each time that row's confirm button opens its dialog.
     */
    private int clickedPosition = 0;
    private String source;
    /**
     * One list shared by every row; getView clears it before building the labels of the row being
     * bound.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    private String entryType;
    /**
     * Set when a row's execute button is tapped; the intercity callbacks read this field when they
     * run, not the task captured at tap time.
     */
    private DriverTaskBean currentTask;
    /**
     * Set from outside and passed with the tapped task to DriverTaskUtils.getOtherOrderTask; a
     * non-null result makes dispatchTask show the stop dialog instead.
     */
    private DriverTaskBean pendingTask;
    /**
     * When true, every row shows its chat icon; when false, it is hidden.
     */
    private boolean chatEnabled;
    /**
     * Sends the order group request when a row's chat icon is tapped.
     */
    private OrderGroupHelper callHelper = new OrderGroupHelper();
    //开车前多久允许/不允许执行任务的时间限制
    private String startLimit;
    /**
     * Loads intercity task details when the execute button is tapped on an intercity product.
     */
    private CityInterOrderRequest cityTaskLoader;

    //认证开关
    private String faceRecogSetting = "NO";

    /**
     * The context is cast to Activity here, so passing any other Context throws
     * ClassCastException.
     */
    public DriverTaskAdapter(Context context, List<DriverTaskBean> taskList, String orderEntry, String originOrderEntry,
                             String startTimeLimit, String sourceType, String entry, boolean enableChat) {
        this.context = context;
        cityTaskLoader = new CityInterOrderRequest((Activity) context);
        inflater = LayoutInflater.from(context);
        this.taskList = taskList;
        this.startLimit = startTimeLimit;
        this.source = sourceType;
        this.entryType = entry;
        imageLoader = Glide.with(context);
        chatEnabled = enableChat;
        // Read once, so a later change to the preference needs a new adapter to take effect.
        faceRecogSetting = CommonUtils.getSharedPreferences(context, "user_info_car")
                .getString("isCloseDriverFaceRecog", "NO");
        LogUtils.logLongInfo("zkml","isCloseDriverFaceRecog-->"+faceRecogSetting);
    }

    public DriverTaskBean getCurrentTask() {
        return currentTask;
    }

    public void setCurrentTask(DriverTaskBean currentTask) {
        this.currentTask = currentTask;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if (taskList != null) {
            return taskList.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取当前的任务
     */
    public DriverTaskBean getTask(int position) {
        // Returns null only when the list is null; an out-of-range position still throws from
        // List.get.
        if (taskList != null) {
            return taskList.get(position);
        }
        return null;
    }

    public void setPendingTask(DriverTaskBean pendingTask) {
        this.pendingTask = pendingTask;
    }

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the row's views only for a new row; recycled rows reuse the
        // ViewHolder kept in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.drivermission_car_easy_rent_driver_current_task_item, parent, false);
            viewHolder.itemRoot = (LinearLayout) convertView.findViewById(R.id.item_root_ll);
            viewHolder.snName = (TextView) convertView.findViewById(R.id.sn_name);
            viewHolder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            viewHolder.carImage = (ImageView) convertView.findViewById(R.id.carimg);
            viewHolder.carNo = (TextView) convertView.findViewById(R.id.carno_name);
            viewHolder.useCarTime = (TextView) convertView.findViewById(R.id.usercartime);
            viewHolder.applyCarPerson = (DrawableTextView) convertView.findViewById(R.id.apply_car_person);
            viewHolder.useCarPerson = (DrawableTextView) convertView.findViewById(R.id.use_car_person);
            viewHolder.useCarPersonLayout = (LinearLayout) convertView.findViewById(R.id.use_car_person_ll);
            viewHolder.upPlace = (TextView) convertView.findViewById(R.id.upplace);
            viewHolder.downPlace = (TextView) convertView.findViewById(R.id.downplace);
            viewHolder.useCarDay = (TextView) convertView.findViewById(R.id.usercarday);
            viewHolder.confirmButton = (TextView) convertView.findViewById(R.id.confirm_button);
            viewHolder.executeButton = (TextView) convertView.findViewById(R.id.execute_button);
            viewHolder.personNum = (TextView) convertView.findViewById(R.id.userpersonnum);
            viewHolder.oneKeyLayout = (RelativeLayout) convertView.findViewById(R.id.one_key_rl);
            viewHolder.oneKeyCarNo = (TextView) convertView.findViewById(R.id.one_key_carno_name);
            viewHolder.oneKeyApplyNames = (TextView) convertView.findViewById(R.id.one_key_applynames);
            viewHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_ll);
            viewHolder.normalLayout1 = (LinearLayout) convertView.findViewById(R.id.normal_ll_1);
            viewHolder.useCarDuration = (LinearLayout) convertView.findViewById(R.id.use_car_duration);
            viewHolder.alarmIcon = convertView.findViewById(R.id.iv_alarm);
            viewHolder.chatIcon = convertView.findViewById(R.id.iv_chat);
            viewHolder.copyIcon = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DriverTaskBean task = taskList.get(position);

        final DriverTaskBean.OrderBaseDTOBean orderBaseDTOBean = task.getOrderBaseDTO();
        // Visibility is set on every bind, so a recycled row cannot keep the previous setting.
        if (chatEnabled) {
            viewHolder.chatIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chatIcon.setVisibility(View.GONE);
        }
        viewHolder.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderSnStr = "";
                String projectSign = "";
                String productType = "";
                if (orderBaseDTOBean != null) {
                    orderSnStr = orderBaseDTOBean.getOrderSn();
                    projectSign = orderBaseDTOBean.getDeploySign();
                    productType = orderBaseDTOBean.getOrderType();
                }
                // ONLINECAR orders send the deploy sign with the order number. Other types send
                // the organisation id in organ mode, else the user id. With no order data,
                // productType stays "" and the order number is sent empty.
                if ("ONLINECAR".equals(productType)) {
                    callHelper.sendOrderGroupRequest(context, projectSign, orderSnStr);
                } else {
                    if (CommonUtils.isOrganMode()) {
                        callHelper.sendOrderGroupRequest(context, ApiUrls.currentOrganId, orderSnStr);
                    } else {
                        callHelper.sendOrderGroupRequest(context, ApiUrls.currentUserId, orderSnStr);
                    }
                }
            }
        });

        String entry = null;
        String originEntry = "";
        String rectify = null;
        if (task.getOrderBaseDTO() != null) {
            entry = task.getOrderBaseDTO().getOrderEntry();
            rectify = task.getOrderBaseDTO().getReason();
            originEntry = task.getOrderBaseDTO().getOriginOrderEntry();
        }
        // One-key dispatch and one-key enforcement rows show only the car number and reason and
        // hide the normal layouts.
        if ("ONEKEY_CAR".equals(entry) || "ONEKEY_LAW_CAR".equals(entry)) {
            viewHolder.oneKeyLayout.setVisibility(View.VISIBLE);
            viewHolder.normalLayout.setVisibility(View.GONE);
            viewHolder.normalLayout1.setVisibility(View.GONE);
            viewHolder.useCarDuration.setVisibility(View.GONE);

            // 接受一键派车整改通知或一键执法时, 不展示按钮和任务状态
            viewHolder.oneKeyCarNo.setText(StringDisplayUtil.nullToDash(task.getCarNo()));
            viewHolder.oneKeyApplyNames.setText(context.getString(R.string.one_key_enforce_law_note, StringDisplayUtil.nullToDash(rectify)));

            // An empty listener replaces any detail-screen listener left on a recycled row, so
            // tapping a one-key row does nothing.
            viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            viewHolder.oneKeyLayout.setVisibility(View.GONE);
            viewHolder.normalLayout.setVisibility(View.VISIBLE);
            viewHolder.normalLayout1.setVisibility(View.VISIBLE);
            viewHolder.useCarDuration.setVisibility(View.VISIBLE);

            viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String productType = orderBaseDTOBean.getProductType();
                    // Both calls open the order detail; the fourth argument is true only for
                    // ONLINE_CAR_SERVICE products.
                    if ("ONLINE_CAR_SERVICE".equals(productType)) {
                        RentOrderDetailActivity.start(context, task, true, true,"",true);
                    } else {
                        RentOrderDetailActivity.start(context, task, true, false,"",true);
                    }
                }
            });

            String placeTime = task.getOrderBaseDTO().getStartTime();
            if (!JsonUtils.isBlank(placeTime)) {
                String current = DateUtils.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
                // The millisecond difference is divided by 60000 to get whole minutes. For
                // example, 1,200,000 ms gives 20, which is over 15, so the alarm shows; 900,000 ms
                // gives exactly 15 and hides it.
                long warnTime = DateUtils.getTimeDiff(current, placeTime) / (1000 * 60);
                if (warnTime > 15) {
                    viewHolder.alarmIcon.setVisibility(View.VISIBLE);
                    //把开始时间传到日历上去， 通知用户
                    final long startMillis = DateUtils.toMillis(placeTime);
                    viewHolder.alarmIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both calendar permissions are requested together with request code
                            // 1. The reminder dialog opens only on grant and is kept in
                            // calendarDialog so releaseDialogs can dismiss it.
                            PermissionHelper.requestPermissions2(context, 1,
                                    new String[]{Manifest.permission.WRITE_CALENDAR,
                                            Manifest.permission.READ_CALENDAR},
                                    new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            calendarDialog = CommonUtils.showCalendarReminderDialog(context, startMillis);
                                        }

                                        @Override
                                        public void onDenied() {
                                            CommonUtils.showToast(context, context.getString(R.string.permission_forbidden_remind));
                                        }
                                    });
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so the row layout does
                    // not shift between tasks.
                    viewHolder.alarmIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.alarmIcon.setVisibility(View.INVISIBLE);
            }
        }
        //处理lablView
        labels.clear();

        /*
         * 以下标签处理规则:
         * 原始type始终显示；当前type与originType一致或为全程任务时，不再添加当前type的标签
         * 无论type是否与originType一致，都需要判断该任务是否被驳回，如果被驳回，对应打上标签
         */
        String type = entry;
        String originType = originEntry;
        String rejectOrder = task.getRejectOrder();
        // A GLOBAL_TRIP current type, or one equal to the origin type, is blanked so it is not
        // looked up as a second label. For example, entry X with origin X adds one label for X,
        // while entry X with origin Y adds both.
        if (!"GLOBAL_TRIP".equals(type)) {
            if (!JsonUtils.isNullOrEmpty(type) && type.equals(originType)) {
                type = "";
            }
        } else {
            type = "";
        }

        // The origin type label always comes first, whatever the current type is.
        LabelViewGroup.LabelItem originItem = DispatchLabels.getTypeLabel(context, originType);
        if (originItem != null) {
            labels.add(originItem);
        }


        // The current-type label must be looked up here, before type is reused below for the
        // reject lookup.
        LabelViewGroup.LabelItem item = DispatchLabels.getTypeLabel(context, type);
        // type is reused as the key of the reject label: "REJECTORDER" when the task was rejected,
        // otherwise blank.
        if ("YES".equals(rejectOrder)) {
            if ("YES".equals(rejectOrder)) {
                type = "REJECTORDER";
            }
        } else {
            type = "";
        }

        LabelViewGroup.LabelItem rejectItem = DispatchLabels.getTypeLabel(context, type);

        if (item != null) {
            labels.add(item);
        }
        if (rejectItem != null) {
            labels.add(rejectItem);
        }
        // With no labels at all, the label group is hidden rather than shown empty.
        if (labels.size() == 0) {
            viewHolder.labelView.setVisibility(View.GONE);
        } else {
            viewHolder.labelView.setVisibility(View.VISIBLE);
            viewHolder.labelView.setData(labels);
        }

        // Empty defaults leave the text fields blank or dashed when the task has no order data.
        String startTime = "";
        String endTime = "";
        String applyUserRealName = "";
        String applyUserPhone = "";
        String upAddress = "";
        String downAddress = "";
        String num = "";
        String time = "";
        String orderSn = "";

        if (orderBaseDTOBean != null) {
            // Only the first entry of the user list is shown. The list must exist, be non-empty,
            // and have a non-null first entry; otherwise the passenger row is hidden.
            if (orderBaseDTOBean.getOrderUserList() != null && orderBaseDTOBean.getOrderUserList().size() > 0
                    && orderBaseDTOBean.getOrderUserList().get(0) != null) {
                final DriverTaskBean.OrderBaseDTOBean.OrderUserBean orderUserBean = orderBaseDTOBean.getOrderUserList().get(0);
                viewHolder.useCarPerson.setText(StringDisplayUtil.nullToDash(orderUserBean.getUserRealName()));
                viewHolder.useCarPerson.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                    @Override
                    public void onDrawableClicked(View view) {
                        String productType = orderBaseDTOBean.getProductType();
                        if (!JsonUtils.isBlank(productType)) {
                            // ONLINE_CAR_SERVICE calls the passenger through VirtualPhoneDialer
                            // with the root order id. Other or blank product types dial the phone
                            // number directly.
                            if ("ONLINE_CAR_SERVICE".equals(productType)) {
                                //呼叫乘客， 走中间号
                                VirtualPhoneDialer.callDriver(orderBaseDTOBean.getRootOrderId(), orderUserBean.getUserPhone(), context);
                            } else {
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUserBean.getUserPhone()), context);
                            }
                        } else {
                            CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUserBean.getUserPhone()), context);
                        }

                    }
                });
                viewHolder.useCarPersonLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.useCarPerson.setText(StringDisplayUtil.nullToDash(""));
                viewHolder.useCarPersonLayout.setVisibility(View.GONE);
            }
            startTime = orderBaseDTOBean.getStartTime();
            endTime = orderBaseDTOBean.getEndTime();
            applyUserRealName = orderBaseDTOBean.getApplyUserRealName();
            applyUserPhone = orderBaseDTOBean.getApplyUserPhone();

            DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderAddressDTOBean = orderBaseDTOBean.getUpOrderAddressDTO();
            if (upOrderAddressDTOBean != null && upOrderAddressDTOBean.getAddress() != null) {
                upAddress = upOrderAddressDTOBean.getAddress();
            }

            DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = orderBaseDTOBean.getDownOrderAddressDTO();
            if (downOrderAddressDTOBean != null && downOrderAddressDTOBean.getAddress() != null) {
                downAddress = downOrderAddressDTOBean.getAddress();
            }
            // String concatenation turns the count into text for the passenger-number field.
            num = orderBaseDTOBean.getNum() + "";
            time = orderBaseDTOBean.getTimes();
            orderSn = orderBaseDTOBean.getOrderSn();
        }

        String carStatus = task.getOrderCarStatus();  //执行 ， 立即执行
        String orderCarId = task.getOrderCarId();

        //根据不同的状态，显示不同的颜色和样式  执行， 立即执行
        if ("WAITSTART".equals(carStatus)) {
            viewHolder.executeButton.setText(R.string.execute);

            viewHolder.executeButton.setTextColor(context.getResources().getColor(R.color.color_4897FF));
            viewHolder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_alpha);

        } else if ("START".equals(carStatus)) {

            viewHolder.executeButton.setText(R.string.executenow);
            viewHolder.executeButton.setTextColor(context.getResources().getColor(R.color.c4));
            viewHolder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_execution);

        } else {
            viewHolder.executeButton.setText(R.string.execute);
            viewHolder.executeButton.setTextColor(context.getResources().getColor(R.color.color_4897FF));
            viewHolder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_alpha);
        }
        //订单编号
        viewHolder.snName.setText(StringDisplayUtil.nullToDash(orderSn));
        //车辆配图
        DriverTaskBean.CarBaseDTOBean carBaseDTOBean = task.getCarBaseDTO();
        String carImgUrl = "";
        if (carBaseDTOBean != null && carBaseDTOBean.getImgUrl() != null) {
            carImgUrl = carBaseDTOBean.getImgUrl();
        }
        // A null or empty URL clears any Glide load still pending on this recycled ImageView, so a
        // late image from another task cannot replace the default icon.
        if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carImgUrl))) {
            //没有图片设置一个默认图
            Glide.clear(viewHolder.carImage);
            viewHolder.carImage.setImageResource(R.mipmap.car_easy_driver_caricon);
        } else {
            imageLoader.load(carImgUrl).into(viewHolder.carImage);
        }
        viewHolder.carNo.setText(StringDisplayUtil.nullToDash(task.getCarNo()));
        // A blank start time leaves the field empty rather than dashed, unlike the other fields.
        if (!JsonUtils.isBlank(startTime)) {
            String useCarTime = DateUtils.formatUseTime(startTime);
            viewHolder.useCarTime.setText(useCarTime);
        } else {
            viewHolder.useCarTime.setText("");
        }

        //申请人
        viewHolder.applyCarPerson.setText(StringDisplayUtil.nullToDash(applyUserRealName));

        // Copied to a final local so the anonymous listener can capture it.
        final String applyPhone = applyUserPhone;
        viewHolder.applyCarPerson.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View view) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyPhone), context);
            }
        });
        //上下车地点
        viewHolder.upPlace.setText(StringDisplayUtil.nullToDash(upAddress));
        viewHolder.downPlace.setText(StringDisplayUtil.nullToDash(downAddress));
        viewHolder.personNum.setText(num);
        // The empty branch keeps the duration text from getTimes(). Only when both start and end
        // exist is it replaced by the duration DateUtils computes from them.
        if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime)) || TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))) {

        } else {
            time = DateUtils.getDurationText(context, startTime, endTime);
        }
        viewHolder.useCarDay.setText(StringDisplayUtil.nullToDash(time));
        // Any value other than "YES", null included, is treated as unconfirmed.
        String isDriverConfirm = task.getIsDriverConfirm() + "";
        if (!TextUtils.isEmpty(isDriverConfirm) && "YES".equals(isDriverConfirm)) {
            //已经确认，把按钮设置为不可点击，字段颜色设置为灰色
            viewHolder.confirmButton.setText(R.string.plsconfirmhas);
            viewHolder.confirmButton.setTextColor(context.getResources().getColor(R.color.gray));
            // The listener is removed and the button disabled so a confirmed row, even after
            // recycling, cannot send another confirm request.
            viewHolder.confirmButton.setOnClickListener(null);
            viewHolder.confirmButton.setEnabled(false);
        } else {
            viewHolder.confirmButton.setText(R.string.ok);
            viewHolder.confirmButton.setTextColor(context.getResources().getColor(R.color.c8));
            viewHolder.confirmButton.setEnabled(true);
            // Final copy of the order car id for the nested dialog listener.
            final String orderCarIdFianl = orderCarId;
            viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = position;
                    View taskView = View.inflate(context, R.layout.car_easy_logout, null);
                    // Kept in taskDialog so releaseDialogs can dismiss it if it is still open.
                    taskDialog = CommonUtils.showCustomDialog(context, taskView);
                    TextView tvShow = (TextView) taskDialog.findViewById(R.id.tv_show);
                    Button bt_confirm = (Button) taskDialog.findViewById(R.id.bt_confirm);
                    Button bt_switch = (Button) taskDialog.findViewById(R.id.bt_switch);
                    bt_switch.setText(context.getString(R.string.cancel));
                    tvShow.setText(context.getString(R.string.confirm_driver_task_tip));
                    bt_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            taskDialog.dismiss();
                            Map<String, String> params = new HashMap<>();
                            params.put("orderCarId", orderCarIdFianl);
                            //我的任务请求数据
                            HttpRequestTask2 mTask = new HttpRequestTask2(context, null);
                            mTask.setRequestMode(0);
                            mTask.setCallback(DriverTaskAdapter.this);
                            mTask.execute(ApiUrls.mobileDriverConfirmTaskUrl, params);
                        }
                    });

                    bt_switch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            taskDialog.dismiss();
                        }
                    });
                }
            });
        }

        // Final copy so the execute listener and the intercity callbacks can capture the start
        // time.
        final String startTimeFinal = startTime;

        viewHolder.executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将当前点击的任务缓存  开始新检接口
                currentTask = task;
                String productType = orderBaseDTOBean.getProductType();
                // Intercity products first load the task detail. More than one order opens the
                // intercity list screen, and a single order opens its detail. An empty result or a
                // message falls back to the normal flow; the other callbacks do nothing.
                if (IntercityServiceChecker.isIntercityService(productType)) {
                    // 检查新接口数据
                    cityTaskLoader.requestTaskDetail(currentTask.getOrderCarId(), new CityInterOrderRequest.TaskCallback() {
                        @Override
                        public void onTaskLoaded(CityInterTaskBean listBean, boolean moreOrders) {
                            if (moreOrders) {
                                // 跳转到列表页
                                CityDriverTaskListActivity.start(context, currentTask.getOrderCarId());
                            } else {
                                // 跳转到详情页
                                CityDriverTaskDetailActivity.start(
                                        context, currentTask.getOrderCarId());
                            }
                        }

                        @Override
                        public void onOrderCarsLoaded(List<CityInterTaskBean.OrderCarListBean> itemList) {

                        }

                        @Override
                        public void onReplaced() {

                        }

                        @Override
                        public void onEmpty() {
                            // 降级
                            handleTaskClick(productType, startTimeFinal, task, position);
                        }

                        @Override
                        public void onMessage(String msg) {
                            // 降级
                            handleTaskClick(productType, startTimeFinal, task, position);
                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
                } else {
                    handleTaskClick(productType, startTimeFinal, task, position);
                }
            }
        });
        // Binds the copy icon to the order number, or an empty string when there is none.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), viewHolder.copyIcon);
        return convertView;
    }

    /**
     * Dismisses and clears each dialog this adapter may still hold. warnDialog holds whichever
     * warning, common or stop dialog was shown last.
     */
    public void releaseDialogs() {
        if (taskDialog != null) {
            taskDialog.dismiss();
            taskDialog = null;
        }
        if (calendarDialog != null) {
            calendarDialog.dismiss();
            calendarDialog = null;
        }
        if (warnDialog != null) {
            warnDialog.dismiss();
            warnDialog = null;
        }
    }

    /**
     * 从模型中取出状态,判定任务
     */
    private void handleTaskClick(String productType, String startTimeFinal, DriverTaskBean task, int position) {
        // Only ONLINE_CAR_SERVICE tasks in WAITSTART whose start time is still ahead get the
        // warning dialog before dispatch. If either date fails to parse, the warning is skipped
        // and dispatch goes ahead.
        if ("ONLINE_CAR_SERVICE".equals(productType)) {
            // The current time is formatted and parsed back, so both dates compared below come
            // from the same parser.
            String realTineStr = DateUtils.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
            Date startTime = DateUtils.parseDate(startTimeFinal);
            Date realTime = DateUtils.parseDate(realTineStr);
            String carStatus = task.getOrderCarStatus();
            if (startTime != null && realTime != null
                    && realTime.before(startTime) && "WAITSTART".equals(carStatus)) {
                //出现统一的提示框
                showWarnDialog(startTimeFinal, position, task);
            } else {
                //判断该行程是否在该任务时间点，不在。
                dispatchTask(startTimeFinal, position, task);
            }

        } else {
            //判断该行程是否在该任务时间点，不在。
            dispatchTask(startTimeFinal, position, task);
        }
    }

    private void showWarnDialog(final String startTimeFinal, final int position, final DriverTaskBean task) {
        View commonView = View.inflate(context, R.layout.car_easy_driver_warn_dialog, null);
        // Stored in warnDialog, so releaseDialogs can dismiss it; confirming continues to
        // dispatchTask and cancelling ends the flow.
        warnDialog = CommonUtils.showSizedDialog(context, commonView, 1f, 0.5f);
        TextView tvContent = (TextView) commonView.findViewById(R.id.tv_content);
        Button btCancel = (Button) commonView.findViewById(R.id.bt_cancle);
        Button btSure = (Button) commonView.findViewById(R.id.bt_sure);

        //弹出框子
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                //判断该行程是否在该任务时间点，不在。
                dispatchTask(startTimeFinal, position, task);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    /**
     * 分发订单请求
     */
    private void dispatchTask(String startTimeFinal, int position, DriverTaskBean task) {
        // Another task linked to the pending one takes precedence: the stop dialog offers to act
        // on that task instead of this one.
        DriverTaskBean other = DriverTaskUtils.getOtherOrderTask(task, pendingTask);
        if (other != null) {
            showStopDialog(position, other);
        } else {
            // The result is used as the allowStart flag for startOrExplain. A conflicting task
            // goes straight to startOrExplain; otherwise the driver must first confirm the "task
            // cannot execute" dialog.
            boolean allowStart = DriverTaskUtils.isOutOfTimeWindow(startLimit, startTimeFinal);
            if (DriverTaskUtils.hasConflictingTask(task, taskList, startTimeFinal)) {
                startOrExplain(position, task, allowStart);
            } else {
                showCommonDialog(position, task, allowStart);
            }
        }
    }

    /**
     * 显示普通弹出框
     *
     * @param allowStart 判定是否允许开始任务
     */
    private void showCommonDialog(final int position, final DriverTaskBean task, final boolean allowStart) {
        // Confirming runs the same startOrExplain as the direct path with the allowStart value
        // worked out in dispatchTask; cancel just closes the dialog.
        View mView = View.inflate(context, R.layout.car_easy_common_dialog, null);

        warnDialog = CommonUtils.showSizedDialog(context, mView, 1f, 0.5f);
        TextView tvContent = (TextView) mView.findViewById(R.id.tv_content);
        Button btCancel = (Button) mView.findViewById(R.id.bt_cancle);
        Button btSure = (Button) mView.findViewById(R.id.bt_sure);
        tvContent.setText(R.string.taskcannotexecute);
        //弹出框子
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                //继续执行检查任务
                startOrExplain(position, task, allowStart);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    /**
     * @param allowStart 允许开始任务
     */
    private void startOrExplain(int position, DriverTaskBean task, boolean allowStart) {
        String carStatus = task.getOrderCarStatus();
        // A task already in START reopens the execution screen directly and skips the time-window
        // check.
        if ("START".equals(carStatus)) {
            //立即执行
            RentTaskExecutedActivity.openTaskActivity(context, position, task, source, null);
        } else {
            if (allowStart) {
                //执行检查
                startTask(task, position);
            } else {  //时间间隔不符合
                //提示距离开始时间太远
                int timeWindow = DriverTaskUtils.getWindowMinutes(startLimit);
                if (timeWindow == 30) {
                    CommonUtils.showToast(context, context.getString(R.string.start_too_early));
                } else if (timeWindow == 60) {
                    CommonUtils.showToast(context, context.getString(R.string.start_too_early1));
                } else if (timeWindow == 120) {
                    CommonUtils.showToast(context, context.getString(R.string.start_too_early2));
                } else if (timeWindow == 180) {
                    CommonUtils.showToast(context, context.getString(R.string.start_too_early3));
                }
            }
        }
    }

    /**
     * 开始任务
     */
    private void startTask(DriverTaskBean bean, int clickedPosition) {
        // Delegates to verifyAndStart; the task is started only after the server check passes.
        verifyAndStart(bean, clickedPosition);
    }

    /**
     * 开始任务
     */
    private void verifyAndStart(final DriverTaskBean task, final int position) {
        // Asks the server whether the task may start, sending orderId and orderCarId. "success"
        // opens face detection for ONLINECAR orders when faceRecogSetting is "NO", otherwise the
        // execution screen. "fail" toasts the server message, and any other result is ignored.
        if (task == null) return;
        String orderCarId = task.getOrderCarId();
        String orderId = task.getOrderId();
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 mTask = new HttpRequestTask2(context, null);
        params.put("orderId", orderId);
        params.put("orderCarId", orderCarId);
        mTask.setRequestMode(0);
        mTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> headerMap) {
                String result = (String) resultMap.get("result");
                String message = (String) resultMap.get("message");
                if ("success".equals(result)) {
                    if ("ONLINECAR".equals(task.getOrderBaseDTO().getOrderType())
                            && "NO".equals(faceRecogSetting)) {
                        FaceDetectionActivity.startTwoSteps(context, position, task, source, "1", null);
                    } else {
                        RentTaskExecutedActivity.openTaskActivity(context, position, task, source, null);
                    }
                } else if ("fail".equals(result)) {
                    CommonUtils.showToast(context, message);
                }
            }
        });
        mTask.execute(ApiUrls.mobileCanStartTaskUrl, params);
    }

    /**
     * Confirming acts on otherTask, not the tapped task. allowStart is recomputed from otherTask's
     * start time, while the tapped row's position is still passed on.
     */
    private void showStopDialog(final int position, final DriverTaskBean otherTask) {
        View mView = View.inflate(context, R.layout.car_easy_common_dialog, null);

        warnDialog = CommonUtils.showSizedDialog(context, mView, 1f, 0.5f);
        TextView tvContent = mView.findViewById(R.id.tv_content);
        Button btCancel = mView.findViewById(R.id.bt_cancle);
        Button btSure = mView.findViewById(R.id.bt_sure);
        btSure.setText(R.string.to_stop);
        tvContent.setText(R.string.othertaskexecute_stop);
        //确定
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                // 执行当前的任务
                String startTime = otherTask.getStartTime();
                boolean allowStart = DriverTaskUtils.isOutOfTimeWindow(startLimit, startTime);
                startOrExplain(position, otherTask, allowStart);
            }
        });
        //取消
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> headmap) {
        String status = (String) result.get("result");
        String message = (String) result.get("message");
        if ("success".equals(status)) {
            CommonUtils.showToast(context, message);
            EventBus.getDefault().post(new ConfiemTaskEvent());
        } else if ("fail".equals(status)) {
            String title = CommonUtils.getString(context, R.string.app_name_tip);
            String rightStr = CommonUtils.getString(context, R.string.dialog_ok);
            CommonUtils.showTipDialog((Activity) context, title, null, rightStr, message, 3);
        }
    }


    /**
     * One per inflated row, stored in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView snName;
        private LabelViewGroup labelView;
        private ImageView carImage;
        private TextView carNo;
        private TextView useCarTime;
        private DrawableTextView applyCarPerson;
        private DrawableTextView useCarPerson;
        private LinearLayout useCarPersonLayout;
        private TextView upPlace;
        private TextView downPlace;
        private TextView useCarDay;
        private TextView confirmButton;
        private TextView executeButton;
        private TextView personNum;
        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNo;
        private TextView oneKeyApplyNames;
        private LinearLayout itemRoot;
        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
        private LinearLayout useCarDuration;
        public ImageView alarmIcon;
        private ImageView chatIcon;
        private ImageView copyIcon;
    }//end ViewHolder

}
