/*
 * Binds a list of driver tasks into item rows and runs each task's confirm and execute flows from
 * buttons in its row. getView reuses rows through a ViewHolder, and bindView fills each row from a
 * DriverTaskBean: it picks the one-key or the normal layout, builds the type labels and attaches
 * every click handler. Confirming posts the order car id with the adapter itself as callback, so
 * onRequestComplete shows the result and posts a ConfiemTaskEvent on success. Executing passes
 * through an intercity detail lookup, a before-start warning for online car service, a conflict
 * check against the task given to setRunningTask, and an order check over the whole list, before
 * the can-start request opens face detection or the execute screen. The confirm, warn and calendar
 * dialogs are kept in fields so dismissDialogs can close them.
 */
package com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.DriverTaskStatusText;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.ResultCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.VirtualPhoneDialer;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.CityDriverTaskDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.CityDriverTaskListActivity;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.model.CityInterOrderRequest;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.util.IntercityServiceChecker;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.ExecuteTaskActivity;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.FaceDetectionActivity;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.OrderDetailActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverTaskAdapter extends BaseAdapter implements HttpRequestTask2.RequestCallback {

    /**
     * Cast to Activity in the constructor and in onRequestComplete, so anything other than an
     * Activity fails with a ClassCastException.
     */
    private Context context;
    /**
     * The caller's list is kept as given; getCount, getItem and isExecutable all read it directly,
     * so changes the caller makes are seen on the next bind or tap.
     */
    private List<DriverTaskBean> tasks;

    /**
     * warnDialog is reused by the warn, cannot-execute and stop-other dialogs; each new one
     * replaces the field, so dismissDialogs closes only the latest.
     */
    private Dialog warnDialog, confirmDialog;
    private Dialog calendarDialog;

    /**
     * Row position whose confirm button was tapped last.
     */
    private int selectedPosition = 0;
    /**
     * Set to the row's bean when its execute button is tapped; the intercity callback reads it
     * back for the order car id.
     */
    private DriverTaskBean currentTask;
    /**
     * Task already in progress; findConflictingTask compares against it, and null turns the
     * conflict check off.
     */
    private DriverTaskBean runningTask;
    private ResultCallback listener;
    private String source;
    private boolean showChat;

    /**
     * One list shared by every row: bindView clears and refills it each time before passing it to
     * that row's label view.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    private OrderGroupHelper navigator = new OrderGroupHelper();
    private CityInterOrderRequest cityTaskPresenter;

    /**
     * Defaults to "NO" and is replaced from preferences in the constructor; with "NO", an
     * ONLINECAR task goes to face detection after a successful can-start request.
     */
    private String faceRecogSetting = "NO";

    /**
     * The face recognition setting is read once here, so a later change in preferences is only
     * seen by a newly built adapter.
     */
    public DriverTaskAdapter(Context context,
                             List<DriverTaskBean> tasks,
                             ResultCallback listener,
                             String source,
                             boolean showChat) {
        this.context = context;
        this.tasks = tasks;
        this.listener = listener;
        this.source = source;
        this.showChat = showChat;
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        faceRecogSetting = sharedPreferences.getString("isCloseDriverFaceRecog", "NO");
        LogUtils.logLongInfo("zkml","isCloseDriverFaceRecog-->" + faceRecogSetting);

        // The intercity request helper needs an Activity, which is why the context is cast here.
        cityTaskPresenter = new CityInterOrderRequest((Activity)DriverTaskAdapter.this.context);
    }

    /**
     * Null until an execute button is tapped or setCurrentTask is called.
     */
    public DriverTaskBean getCurrentTask() {
        return currentTask;
    }

    public void setCurrentTask(DriverTaskBean currentTask) {
        this.currentTask = currentTask;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public DriverTaskBean getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the task.
        return position;
    }


    /**
     * 当前执行的任务
     * */
    public void setRunningTask(DriverTaskBean runningTask) {
        this.runningTask = runningTask;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.drivermission_car_easy_driver_task_version_a_current_item_new, parent, false);
            holder.rootLayout = convertView.findViewById(R.id.root_ll);
            holder.labelView = convertView.findViewById(R.id.labelView);
            holder.orderNoText = convertView.findViewById(R.id.order_no);
            holder.statusText = convertView.findViewById(R.id.order_status);
            holder.carImage = convertView.findViewById(R.id.img);
            holder.carNoText = convertView.findViewById(R.id.car_no);
            holder.startTimeText = convertView.findViewById(R.id.task_start_time);
            holder.applyPersonText = convertView.findViewById(R.id.apply_person);
            holder.applyPersonTelIcon = convertView.findViewById(R.id.apply_person_tel);
            holder.userLayout = convertView.findViewById(R.id.user_linear);
            holder.useCarPersonText = convertView.findViewById(R.id.use_car_person);
            holder.useCarPersonTelIcon = convertView.findViewById(R.id.use_car_person_tel);
            holder.upAddressText = convertView.findViewById(R.id.up_address);
            holder.downAddressText = convertView.findViewById(R.id.down_address);
            holder.durationText = convertView.findViewById(R.id.duration);
            holder.sureButton = convertView.findViewById(R.id.sure);
            holder.executeButton = convertView.findViewById(R.id.execute);
            holder.personNumText = convertView.findViewById(R.id.userpersonnum);
            holder.oneKeyLayout = convertView.findViewById(R.id.one_key_rl);
            holder.oneKeyCarNoText = convertView.findViewById(R.id.one_key_carno_name);
            holder.oneKeyApplyText = convertView.findViewById(R.id.one_key_applynames);
            holder.normalLayout = convertView.findViewById(R.id.normal_ll);
            holder.normalLayout1 = convertView.findViewById(R.id.normal_ll_1);
            holder.durationLayout = convertView.findViewById(R.id.duration_ll);
            holder.alarmIcon = convertView.findViewById(R.id.iv_alarm);
            holder.chatIcon = convertView.findViewById(R.id.iv_chat);
            holder.copyIcon = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Caches the views of one row so a recycled row skips findViewById.
     */
    private static final class ViewHolder {
        private LinearLayout rootLayout;
        private LabelViewGroup labelView;
        private TextView orderNoText;
        private TextView statusText;
        private ImageView carImage;
        private TextView carNoText;
        private TextView startTimeText;
        private TextView applyPersonText;
        private ImageView applyPersonTelIcon;
        private ConstraintLayout userLayout;
        private TextView useCarPersonText;
        private ImageView useCarPersonTelIcon;
        private TextView upAddressText;
        private TextView downAddressText;
        private TextView durationText;
        private TextView sureButton;
        private TextView executeButton;
        private TextView personNumText;
        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNoText;
        private TextView oneKeyApplyText;

        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
        private LinearLayout durationLayout;
        public ImageView alarmIcon;
        private ImageView chatIcon;
        private ImageView copyIcon;
    }

    /**
     * Fills one row and wires its handlers. Values from the order base are gathered into locals
     * first, with empty defaults when the order base is null, then the layout, labels, buttons,
     * image and texts are set from them.
     */
    private void bindView(final ViewHolder holder, final DriverTaskBean bean, final int position) {
        String orderCarServiceStatus = bean.getOrderCarServiceStatus();
        // An empty status or the text "null" is written back onto the bean as "NULL", so the
        // status lookup always gets a key and the bean in the list keeps the change.
        if (TextUtils.isEmpty(orderCarServiceStatus) || "null".equals(orderCarServiceStatus)) {
            bean.setOrderCarServiceStatus("NULL");
        }
        holder.statusText.setText(DriverTaskStatusText.getStatusText(bean.getOrderCarServiceStatus()));
        final DriverTaskBean.OrderBaseDTOBean orderBase = bean.getOrderBaseDTO();

        if (showChat) {
            holder.chatIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chatIcon.setVisibility(View.GONE);
        }

        // ONLINECAR orders open the order group with the deploy sign as owner; other orders use
        // the organization id in government mode and the user id otherwise. Without an order base
        // all three strings stay empty, so the user or organization branch is taken.
        holder.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderSn = "";
                String deploySign = "";
                String orderType = "";
                if (orderBase != null) {
                    orderSn = orderBase.getOrderSn();
                    deploySign = orderBase.getDeploySign();
                    orderType = orderBase.getOrderType();
                }

                if ("ONLINECAR".equals(orderType)) {
                    navigator.sendOrderGroupRequest(context, deploySign, orderSn);
                } else {
                    if (CommonUtils.isGovMode()) {
                        navigator.sendOrderGroupRequest(context, ApiUrls.currentOrganId, orderSn);
                    } else {
                        navigator.sendOrderGroupRequest(context, ApiUrls.currentUserId, orderSn);
                    }
                }
            }
        });

        String title = null;
        String applyUserRealName = "";// 预约人姓名
        String applyUserPhone = ""; // 预约人电话

        String startTime = "";// 用车时间附带日期
        String goingPlace = ""; // 出发地
        String address = "";// 目的地
        // Assigned in both branches below, so it is always set before the type and label checks
        // read it.
        final String orderTypeCode; // 订单类型编号
        String orderTypeOriginCode; // 原始订单类型编号
        String times = "";

        String orderSn = "";// 订单编号
        if (orderBase != null) {
            title = orderBase.getReason();
            // 用车人姓名
            if (orderBase.getOrderUserList() != null
                    && orderBase.getOrderUserList().size() > 0
                    && orderBase.getOrderUserList().get(0) != null) {
                List<DriverTaskBean.OrderUserBean> users = orderBase.getOrderUserList();
                if (users == null) {
                    holder.userLayout.setVisibility(View.GONE);
                    return;
                } else {
                    final DriverTaskBean.OrderUserBean orderUser = users.get(0);

                    // A blank name or the text "null" hides the whole user area, phone icon
                    // included.
                    if (TextUtils.isEmpty(orderUser.getUserRealName()) || "null".equals(orderUser.getUserRealName())) {
                        holder.userLayout.setVisibility(View.GONE);
                    } else {
                        holder.userLayout.setVisibility(View.VISIBLE);
                        holder.useCarPersonText.setText(orderUser.getUserRealName());

                        // 用车人电话
                        if (TextUtils.isEmpty(orderUser.getUserPhone())
                                || "null".equals(orderUser.getUserPhone())) {
                            holder.useCarPersonTelIcon.setVisibility(View.GONE);
                        } else {
                            holder.useCarPersonTelIcon.setVisibility(View.VISIBLE);
                            holder.useCarPersonTelIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The product type is read when tapped. ONLINE_CAR_SERVICE
                                    // calls through VirtualPhoneDialer with the root order id; a
                                    // blank or any other product type dials the number directly.
                                    String productType = orderBase.getProductType();
                                    if (JsonUtils.isBlank(productType)) {
                                        CommonUtils.callPhone(StringDisplayUtil.safeText(orderUser.getUserPhone()), context);
                                    } else {
                                        if ("ONLINE_CAR_SERVICE".equals(productType)) {
                                            VirtualPhoneDialer.callDriver(orderBase.getRootOrderId(), orderUser.getUserPhone(), context);
                                        } else {
                                            CommonUtils.callPhone(StringDisplayUtil.safeText(orderUser.getUserPhone()), context);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                holder.userLayout.setVisibility(View.GONE);
            }

            // May still be null or "null"; the alarm and start-time checks below handle both.
            startTime = orderBase.getStartTime();

            applyUserRealName = orderBase.getApplyUserRealName();
            // 预约人电话
            applyUserPhone = orderBase.getApplyUserPhone();

            // The order entry is the type code used for layout and labels; the origin entry feeds
            // the original-type label.
            orderTypeCode = orderBase.getOrderEntry();
            orderTypeOriginCode = orderBase.getOriginOrderEntry();

            // 出发地点
            DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderAddressDTO = orderBase.getUpOrderAddressDTO();
            if (upOrderAddressDTO != null && upOrderAddressDTO.getAddress() != null) {
                goingPlace = upOrderAddressDTO.getAddress();
            }
            // 目的地
            DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downOrderAddressDTO = orderBase.getDownOrderAddressDTO();
            if (downOrderAddressDTO != null && downOrderAddressDTO.getAddress() != null) {
                address = downOrderAddressDTO.getAddress();
            }

            if (orderBase.getTimes() != null) {
                times = orderBase.getTimes();
            }

            if (orderBase.getOrderSn() != null) {
                orderSn = orderBase.getOrderSn();
            }
        } else {
            orderTypeCode = null;
            orderTypeOriginCode = "";
        }

        // 一键直下
        if ("ONEKEY_CAR".equals(orderTypeCode) || "ONEKEY_LAW_CAR".equals(orderTypeCode)) {
            holder.oneKeyLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.normalLayout1.setVisibility(View.GONE);
            holder.durationLayout.setVisibility(View.GONE);

            holder.oneKeyCarNoText.setText(StringDisplayUtil.displayText(bean.getCarNo()));

            holder.oneKeyApplyText.setText(context.getString(R.string.one_key_enforce_law_note, StringDisplayUtil.displayText(title)));
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            holder.oneKeyLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.normalLayout1.setVisibility(View.VISIBLE);
            holder.durationLayout.setVisibility(View.VISIBLE);

            // 正常订单
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderBase != null && "ONLINECAR".equals(orderBase.getOrderType())) {
                        OrderDetailActivity.start(context, bean, true, true, true, listener, false);
                    } else {
                        OrderDetailActivity.start(context, bean, true, false, true, listener, false);
                    }
                }
            });

            // The time difference is cut to whole minutes. At 15 or less the alarm is hidden:
            // 900000 ms gives 15 and hides it, 960000 ms gives 16 and shows it. INVISIBLE keeps
            // the icon's space in the layout.
            if (!JsonUtils.isBlank(startTime)) {
                String now = DateUtils.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");

                long minutes = DateUtils.getTimeDifference(now, startTime) / (60 * 1000);
                if (minutes <= 15) {
                    holder.alarmIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.alarmIcon.setVisibility(View.VISIBLE);
                    // Worked out once at bind time and captured, so the reminder uses the start
                    // time of this bind.
                    final long startMillis = DateUtils.toMillis(startTime);
                    holder.alarmIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calendar read and write access is asked for on tap; when granted,
                            // the reminder dialog is kept in calendarDialog so dismissDialogs can
                            // close it.
                            PermissionHelper.requestPermissions2(context, 1, new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR}, new PermissionHelper.PermissionCallback() {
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
                }
            } else {
                // No start time means no reminder can be set, so the alarm is hidden.
                holder.alarmIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Labels are built in a fixed order: original type, entry type, then reject. The
        // entry-type key is set to empty text for GLOBAL_TRIP or when it equals the original code,
        // so for entry "X" with origin "X" only the origin's label comes from that code.
        labels.clear();
        String label = orderTypeCode;
        if ("GLOBAL_TRIP".equals(orderTypeCode)) {
            label = "";
        } else {
            if (!JsonUtils.isEmpty(orderTypeCode)) {
                if (orderTypeCode.equals(orderTypeOriginCode)) {
                    label = "";
                }
            }
        }
        // 原始订单
        LabelViewGroup.LabelItem originLabelItem = DispatchLabels.getTypeLabel(context, orderTypeOriginCode);
        // getTypeLabel may return null; null labels are skipped rather than added.
        if (originLabelItem != null) labels.add(originLabelItem);

        // Looked up before the label variable is reused for the reject key.
        LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, label);

        // 添加拒绝标签
        String rejectOrder = bean.getRejectOrder();

        // Only a reject flag of "YES" gives the reject key; any other value gives empty text.
        if ("YES".equals(rejectOrder) && "YES".equals(rejectOrder)) {
            label = "REJECTORDER";
        } else {
            label = "";
        }

        LabelViewGroup.LabelItem rejectLabelItem = DispatchLabels.getTypeLabel(context, label);

        if (labelItem != null)
            labels.add(labelItem);

        if (rejectLabelItem != null)
            labels.add(rejectLabelItem);

        // With no labels the whole label group is hidden instead of shown empty.
        if (labels.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }

        // Only WAITSTART and START change the execute button's text, colour and background; for
        // any other status the button is left as it is.
        String orderCarStatus = bean.getOrderCarStatus();

        final String carId = bean.getOrderCarId();
        if ("WAITSTART".equals(orderCarStatus)) { //待执行
            holder.executeButton.setText(R.string.driver_task_a_execute);
            holder.executeButton.setTextColor(context.getResources().getColor(R.color.color_4897FF));
            holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_alpha);
        } else if ("START".equals(orderCarStatus)) { //执行中
            holder.executeButton.setText(R.string.executenow);
            holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_execution);
            holder.executeButton.setTextColor(context.getResources().getColor(R.color.c4));
        }
        // Without an order base the order number is empty, so only the prefix shows.
        holder.orderNoText.setText(context.getString(R.string.snno) + orderSn);

        String imgUrl = "";
        DriverTaskBean.CarBaseDTOBean carBaseDTO = bean.getCarBaseDTO();
        if (carBaseDTO != null && carBaseDTO.getImgUrl() != null) {
            imgUrl = carBaseDTO.getImgUrl();
        }

        // A blank or "null" URL clears any pending Glide load on the view before the default icon
        // is set, so a load started for an earlier row cannot replace it later.
        if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
            String imageUrl = imgUrl;
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.mipmap.car_easy_driver_caricon)
                    .error(R.mipmap.car_easy_driver_caricon)
                    .into(holder.carImage);
        } else {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.mipmap.car_easy_driver_caricon);
        }
        holder.carNoText.setText(bean.getCarNo());

        // Blank or "null" start time shows the shared placeholder text.
        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {

            String time = DateUtils.formatDisplayTime(startTime);

            holder.startTimeText.setText(time);
        } else {
            holder.startTimeText.setText(context.getResources().getString(R.string.nullstr));
        }
        holder.applyPersonText.setText(applyUserRealName);

        // Without an order base the number is empty text. The "" concatenation also turns a
        // missing number into the text "null".
        holder.personNumText.setText(StringDisplayUtil.displayText(orderBase != null ? orderBase.getNum() + "" : ""));

        // 拨打预约人电话
        final String applyPhone = applyUserPhone;
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; FLAG_ACTIVITY_NEW_TASK lets the intent start from any context.
        holder.applyPersonTelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + applyPhone));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(phoneIntent);
            }
        });
        holder.upAddressText.setText(goingPlace);
        holder.downAddressText.setText(address);

        // Duration falls back to the same placeholder text as the start time.
        if (!TextUtils.isEmpty(times) && !"null".equals(times)) {
            holder.durationText.setText(times);
        } else {
            holder.durationText.setText(context.getResources().getString(R.string.nullstr));
        }

        // The concatenation turns a null flag into "null", which is not "YES", so such a task
        // counts as unconfirmed. Confirmed rows get grey text, lose their listener and are
        // disabled.
        String isConfirm = bean.getIsDriverConfirm() + "";
        if (!TextUtils.isEmpty(isConfirm) && "YES".equals(isConfirm)) {
            holder.sureButton.setText(R.string.plsconfirmhas);
            holder.sureButton.setTextColor(context.getResources().getColor(R.color.gray));

            holder.sureButton.setOnClickListener(null);
            holder.sureButton.setEnabled(false);
        } else {
            // Re-enabled explicitly because a recycled row may have been disabled as confirmed.
            holder.sureButton.setText(R.string.ok);
            holder.sureButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.sureButton.setEnabled(true);

            holder.sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is remembered before the confirmation dialog opens.
                    selectedPosition = position;
                    View logoutView = View.inflate(context, R.layout.car_easy_logout, null);
                    confirmDialog = CommonUtils.createDialog(context, logoutView);
                    TextView tipTv = confirmDialog.findViewById(R.id.tv_show);
                    Button okBtn = confirmDialog.findViewById(R.id.bt_confirm);
                    Button cancelBtn = confirmDialog.findViewById(R.id.bt_switch);
                    cancelBtn.setText(context.getString(R.string.cancel));
                    tipTv.setText(context.getString(R.string.confirm_driver_task_tip));
                    // OK closes the dialog and then posts the order car id to the confirm URL with
                    // request type 0; the reply arrives in this adapter's onRequestComplete.
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("orderCarId", carId);
                            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
                            httpRequestTask2.setRequestType(0);
                            httpRequestTask2.setCallback(DriverTaskAdapter.this);
                            httpRequestTask2.execute(ApiUrls.mobileDriverConfirmTaskUrl, map);
                        }
                    });

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                }
            });
        }

        // Final copies so the execute listener and the intercity callback can capture them.
        final String startTimeFinal = startTime;
        final DriverTaskBean.OrderBaseDTOBean orderBaseInfo = orderBase;
        holder.executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before any request so the intercity callback can read the order car id
                // back.
                currentTask = bean;
                // Without an order base the product type is empty text.
                String productType = orderBaseInfo != null ? orderBaseInfo.getProductType() : "";
                // Intercity tasks fetch their detail first: a replaced task with data opens the
                // list screen, any other loaded result the detail screen. onEmpty and onMessage
                // fall back to the normal execute path; onReplaced, onOrderCarsLoaded and
                // onCancelled do nothing.
                if (IntercityServiceChecker.isIntercityService(productType)) {
                    cityTaskPresenter.requestTaskDetail(currentTask.getOrderCarId(), new CityInterOrderRequest.TaskCallback() {
                        @Override
                        public void onTaskLoaded(CityInterTaskBean data, boolean replaced) {
                            if (replaced && data != null) {
                                CityDriverTaskListActivity.start(context, currentTask.getOrderCarId());
                            } else {
                                CityDriverTaskDetailActivity.start(context, currentTask.getOrderCarId());
                            }
                        }

                        @Override
                        public void onReplaced() {
                        }

                        @Override
                        public void onOrderCarsLoaded(List<CityInterTaskBean.OrderCarListBean> orderCars) {

                        }

                        @Override
                        public void onEmpty() {
                            handleExecute(productType, startTimeFinal, bean);
                        }

                        @Override
                        public void onMessage(String message) {
                            handleExecute(productType, startTimeFinal, bean);
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
                } else {
                    // Every task that is not intercity goes straight to the normal execute path.
                    handleExecute(productType, startTimeFinal, bean);
                }
            }
        });

        // Copies the order number, or empty text when there is none.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.safeText(orderSn), holder.copyIcon);
    }

    /**
     * Closes each held dialog and clears its field, so the adapter keeps no reference to it; a
     * second call finds null fields and does nothing.
     */
    public void dismissDialogs() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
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
     * Only ONLINE_CAR_SERVICE can trigger the early-start warning. Now is formatted and parsed
     * again so both dates go through the same parser. Example: start 10:00, now 09:30, status
     * WAITSTART shows the warning; now 10:05, or an unparsable start time, goes straight on.
     */
    private void handleExecute(String productType, String startTimeFinal, DriverTaskBean bean) {
        if ("ONLINE_CAR_SERVICE".equals(productType)) {
            String nowTime = DateUtils.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
            Date startDate = DateUtils.parseDate(startTimeFinal);
            Date nowDate = DateUtils.parseDate(nowTime);
            String status = bean.getOrderCarStatus();
            if (startDate != null && nowDate != null && nowDate.before(startDate)
                    && "WAITSTART".equals(status)) {
                showWarnDialog(startTimeFinal, bean);
            } else {
                proceedTask(bean, startTimeFinal);
            }
        } else {
            proceedTask(bean, startTimeFinal);
        }
    }

    /**
     * 提醒的弹出框
     */
    private void showWarnDialog(final String startTime, final DriverTaskBean bean) {
        // OK continues with the same task and start time; cancel only closes the dialog.
        View warnView = View.inflate(context, R.layout.car_easy_driver_warn_dialog, null);
        warnDialog = CommonUtils.showSizedDialog(context, warnView, 1, 0.5f);
        TextView contentTv = warnView.findViewById(R.id.tv_content);
        Button cancelBtn = warnView.findViewById(R.id.bt_cancle);
        Button okBtn = warnView.findViewById(R.id.bt_sure);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                proceedTask(bean, startTime);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    /**
     * 后续操作
     */
    private void proceedTask(final DriverTaskBean bean, final String startTime) {
        // The order id from the order base, or empty text when missing.
        DriverTaskBean.OrderBaseDTOBean orderBaseDTO = bean.getOrderBaseDTO();
        String orderId = "";
        if (orderBaseDTO != null && orderBaseDTO.getOrderId() != null) {
            orderId = orderBaseDTO.getOrderId();
        }

        // 判断是否和正在执行的任务冲突
        DriverTaskBean runningTask = findConflictingTask(bean, this.runningTask);
        if (runningTask != null) {
            // 冲突
            showStopOtherTaskDialog(runningTask);
        } else {
            if (isExecutable(bean, tasks, startTime)) {
                String taskStatus = bean.getOrderCarStatus();
                if (TextUtils.isEmpty(taskStatus) || "null".equals(taskStatus)
                        || !"START".equals(taskStatus)) {// 没开始执行过
                    executeTask(bean);
                } else {
                    ExecuteTaskActivity.startExecuteTask(context, bean, listener, null);
                }
            } else {
                // The cannot-execute dialog still lets the driver continue with the same task.
                showCannotExecuteDialog(bean);
            }
        }
    }

    /**
     * 是否可以执行 等待执行
     */
    private boolean isExecutable(DriverTaskBean current, List<DriverTaskBean> tasks,
                                 String clickTaskStartTime) {
        if (tasks == null || tasks.size() == 0) {
            return false;
        }

        DriverTaskBean.OrderBaseDTOBean currentOrderBaseDTO = current.getOrderBaseDTO();
        String currentStatus = current.getOrderCarStatus();
        String currentorderId = "";
        if (currentOrderBaseDTO != null && currentOrderBaseDTO.getOrderId() != null) {
            currentorderId = currentOrderBaseDTO.getOrderId();
        }
        // When the tapped start time cannot be parsed, only tasks of the same order can pass the
        // check.
        Date afterMinDate = DateUtils.parseDate(clickTaskStartTime);
        boolean flag = false;
        // 点击了执行中的状态，然后执行点击事件.
        if (!TextUtils.isEmpty(currentStatus) && !"null".equals(currentStatus)
                && "START".equals(currentStatus)) {
            return true;
        }

        for (DriverTaskBean task : tasks) {
            DriverTaskBean.OrderBaseDTOBean orderBaseDTOBean = task.getOrderBaseDTO();
            String orderId = "";
            String startTime = "";
            if (orderBaseDTOBean != null) {
                if (orderBaseDTOBean.getOrderId() != null) {
                    orderId = orderBaseDTOBean.getOrderId();
                }
                startTime = orderBaseDTOBean.getStartTime();
            }
            // Tasks without a start time are skipped and leave the flag as it was.
            if (TextUtils.isEmpty(startTime) || "null".equals(startTime)) {
                continue;
            }
            Date date = DateUtils.parseDate(startTime);
            if (currentorderId.equals(orderId) || (afterMinDate != null && date != null && afterMinDate.before(date))) {//点击执行的时间必须小于集合中最小开始时间
                flag = true;
            } else {
                flag = false;
                break;
            }
        }

        return flag;
    }

    /**
     * OK still continues: a START task opens the execute screen, any other status goes through
     * executeTask.
     */
    private void showCannotExecuteDialog(final DriverTaskBean task) {
        View cannotExecuteView = View.inflate(context, R.layout.car_easy_common_dialog, null);
        warnDialog = CommonUtils.showSizedDialog(context, cannotExecuteView, 1,
                0.5f);
        TextView contentTv = cannotExecuteView.findViewById(R.id.tv_content);
        Button cannaclBtn = cannotExecuteView.findViewById(R.id.bt_cancle);
        Button okBtn = cannotExecuteView.findViewById(R.id.bt_sure);
        contentTv.setText(R.string.taskcannotexecute);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                String taskStatus = task.getOrderCarStatus();
                if (TextUtils.isEmpty(taskStatus) || "null".equals(taskStatus)
                        || !"START".equals(taskStatus)) {// 没开始执行过
                    executeTask(task);
                } else {
                    ExecuteTaskActivity.startExecuteTask(context, task, listener, null);
                }
            }
        });

        cannaclBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    /**
     * The task passed in is the running one, so OK acts on the running task, not on the tapped
     * row.
     */
    private void showStopOtherTaskDialog(final DriverTaskBean task) {
        View stopView = View.inflate(context, R.layout.car_easy_common_dialog, null);
        warnDialog = CommonUtils.showSizedDialog(context, stopView, 1, 0.5f);
        TextView textView1 = stopView.findViewById(R.id.tv_content);
        Button cancelButton = stopView.findViewById(R.id.bt_cancle);
        Button sureButton = stopView.findViewById(R.id.bt_sure);
        sureButton.setText(R.string.to_stop);
        textView1.setText(R.string.othertaskexecute_stop);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                String taskStatus = task.getOrderCarStatus();
                if (TextUtils.isEmpty(taskStatus) || "null".equals(taskStatus)
                        || !"START".equals(taskStatus)) {// 没开始执行过
                    executeTask(task);
                } else {
                    ExecuteTaskActivity.startExecuteTask(context, task, listener, null);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
            }
        });
    }

    /**
     * 执行任务
     */
    private void executeTask(final DriverTaskBean task) {
        requestExecuteTask(task);
    }

    /**
     * @param current 点击的那条数据
     * @param running 正在执行的任务
     * @return 找出冲突的任务
     */
    private DriverTaskBean findConflictingTask(DriverTaskBean current, DriverTaskBean running) {
        if (running == null) {
            return null;
        }

        String currentId = current.getOrderId();
        String runningId = running.getOrderId();
        if (!TextUtils.isEmpty(runningId) && !"null".equals(runningId) && !runningId.equals(currentId)) {
            // 正在执行的任务id不为空并且等于当前点击的id，说明此当前任务可以正常执行，反之不可以
            return running;
        }
        return null;
    }

    /**
     * 查看任务状态，检查是否可以执行
     */
    private void requestExecuteTask(final DriverTaskBean task) {

        if (task == null) {
            return;
        }

        final String orderCarId = task.getOrderCarId();
        String orderId = task.getOrderId();

        Map<String, Object> params = new HashMap<>();

        final HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        params.put("orderId", orderId);
        params.put("orderCarId", orderCarId);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> result, Map<String, String> headerMap) {
                // The result and message are cast to String, so other value types would fail here.
                String returnCode = (String) result.get("result");
                String message = (String) result.get("message");

                if ("success".equals(returnCode)) { // 请求成功
                    if (task.getOrderBaseDTO() != null && "ONLINECAR".equals(task.getOrderBaseDTO().getOrderType()) && "NO".equals(faceRecogSetting)) {
                        FaceDetectionActivity.startThreeOrFourSteps(context, task, listener, "0", null);
                    } else {
                        ExecuteTaskActivity.startExecuteTask(context, task, listener, null);
                    }
                } else if ("fail".equals(returnCode)) {
                    CommonUtils.showToast(context, message);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.mobileCanStartTaskUrl, params);
    }

    /**
     * Only the confirm request uses the adapter as its callback. Success shows the message and
     * posts a ConfiemTaskEvent so subscribers can react; failure shows a tip dialog, which needs
     * the context to be an Activity.
     */
    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> headerMap) {

        String returnCode = (String) result.get("result");
        String message = (String) result.get("message");

        if ("success".equals(returnCode)) { // 请求成功
            CommonUtils.showToast(context, message);
            EventBus.getDefault().post(new ConfiemTaskEvent());

        } else if ("fail".equals(returnCode)) {
            String title = CommonUtils.getString(context, R.string.app_name_tip);
            String okText = CommonUtils.getString(context, R.string.dialog_ok);
            CommonUtils.showTipDialog((Activity) context, title, null, okText, message, 3);
        }
    }
}
