/*
 * Binds a list of driver transfer tasks into reusable list rows and wires each row's actions. Each
 * row shows the order number, car image and plate, use time and duration, applicant and user with
 * call shortcuts, and the pickup and drop-off addresses. Tapping the row opens the order detail
 * screen, and the alarm icon asks for calendar permissions before showing a reminder dialog. The
 * confirm button posts a request whose reply arrives in onResult, which uses selectedPosition to
 * mark that task confirmed and rebind. The execute button runs conflict, started-task and
 * time-window checks before opening the execution screen, and dialogs opened from rows are held in
 * fields so dismissDialogs can close them.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.adapter;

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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity.RentDiaoBoOrderDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity.RentDiaoboTaskExecutedActivity;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.bean.DriverTaskBean;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.api.DriverTaskApi;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.util.DriverTaskStatusChecker;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fee.DriverTaskUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the callback for its own confirm requests, so every confirmation reply, whichever row
 * sent it, comes back to onResult on this instance.
 */
public class DriverTaskAdapter extends BaseAdapter implements HttpRequestTask2.RequestCallback {

    private Context context;
    /**
     * Shared with the caller and read again when buttons are clicked, so clicks see the list as it
     * is at click time, not as it was at bind time.
     */
    private List<DriverTaskBean> tasks;
    private LayoutInflater inflater;
    /**
     * Window setting passed to DriverTaskUtils for both the can-start check and the minutes used
     * to pick the too-early message.
     */
    private String startTime;
    private String sourceType;
    private String orderType;
    /**
     * Driver id read once at construction and sent as driverUserId with every confirm request; it
     * is an empty string when the preference is absent.
     */
    private String userId;

    /**
     * Kept so dismissDialogs can close the calendar reminder dialog; a later grant replaces the
     * reference with the newer dialog.
     */
    private Dialog permissionDialog;
    private Dialog taskDialog;
    /**
     * Written by a confirm click just before its request is sent and read by onResult to find the
     * task to mark, so only the most recently clicked position is remembered.
     */
    private int selectedPosition = 0;
    private RequestManager glideManager;
    /**
     * Reused for every row and cleared on each bind.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    public DriverTaskAdapter(Context context, List<DriverTaskBean> tasks,
                             String phone, String openstate,
                             String startTime,
                             String sourceType,
                             String orderType
    ) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        this.startTime = startTime;
        this.sourceType = sourceType;
        this.orderType = orderType;
        glideManager = Glide.with(context);
        // Read from the "user_info_car" preferences with an empty default.
        userId = CommonUtils.getPreferences(context, "user_info_car").getString("userid", "");
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getTask(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are inserted or removed.
        return position;
    }

    public DriverTaskBean getTask(int position) {
        // Returns null only when the list is null; an index outside the list still throws from
        // List.get.
        return tasks != null ? tasks.get(position) : null;
    }

    /**
     * Clearing each field after dismissing makes a second call a no-op for dialogs already closed.
     */
    public void dismissDialogs() {
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
            this.permissionDialog = null;
        }
        if (this.taskDialog != null) {
            this.taskDialog.dismiss();
            this.taskDialog = null;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rootView;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.drivermission_car_easy_rent_driver_current_task_item, parent, false);
            rootView = convertView;
            holder.itemRoot = (LinearLayout) convertView.findViewById(R.id.item_root_ll);
            holder.snName = (TextView) convertView.findViewById(R.id.sn_name);
            holder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.carImg = (ImageView) convertView.findViewById(R.id.carimg);
            holder.carNoName = (TextView) convertView.findViewById(R.id.carno_name);
            holder.useCarTime = (TextView) convertView.findViewById(R.id.usercartime);
            holder.applyCarPerson = (DrawableTextView) convertView.findViewById(R.id.apply_car_person);
            holder.useCarPerson = (DrawableTextView) convertView.findViewById(R.id.use_car_person);
            holder.useCarPersonLayout = (LinearLayout) convertView.findViewById(R.id.use_car_person_ll);
            holder.upPlace = (TextView) convertView.findViewById(R.id.upplace);
            holder.downPlace = (TextView) convertView.findViewById(R.id.downplace);
            holder.useCarDay = (TextView) convertView.findViewById(R.id.usercarday);
            holder.confirmButton = (TextView) convertView.findViewById(R.id.confirm_button);
            holder.executeButton = (TextView) convertView.findViewById(R.id.execute_button);
            holder.userPersonNum = (TextView) convertView.findViewById(R.id.userpersonnum);

            holder.oneKeyLayout = (RelativeLayout) convertView.findViewById(R.id.one_key_rl);
            holder.oneKeyCarNo = (TextView) convertView.findViewById(R.id.one_key_carno_name);
            holder.oneKeyApplyNames = (TextView) convertView.findViewById(R.id.one_key_applynames);

            holder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_ll);
            holder.normalLayout1 = (LinearLayout) convertView.findViewById(R.id.normal_ll_1);
            holder.useCarDuration = (LinearLayout) convertView.findViewById(R.id.use_car_duration);

            holder.alarmIcon = (ImageView) convertView.findViewById(R.id.iv_alarm);
            holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);

            // The holder rides on the view's tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rootView = convertView;
        }

        final DriverTaskBean task = tasks.get(position);
        // Resets visibility on every bind so a reused row starts from the same layout: the one-key
        // block hidden, the normal blocks and duration shown.
        holder.oneKeyLayout.setVisibility(View.GONE);
        holder.normalLayout.setVisibility(View.VISIBLE);
        holder.normalLayout1.setVisibility(View.VISIBLE);
        holder.useCarDuration.setVisibility(View.VISIBLE);

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentDiaoBoOrderDetailActivity.launch(context, task, true, false, "DIAOBO", true);
            }
        });

        //用车时间
        final String applyStartTime = task.getApplyStartTime();
        // 设置闹钟
        if (!JsonUtils.isEmpty(applyStartTime)) {

            String nowTime = DateUtils.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
            // The time difference is divided by 60,000 (1000 × 60) to get whole minutes; for
            // example 1,200,000 gives 20, which is above 15, so the alarm icon is shown.
            long deltaMin = DateUtils.getTimeDiff(nowTime, applyStartTime) / (1000 * 60);

            if (deltaMin > 15) {
                holder.alarmIcon.setVisibility(View.VISIBLE);

                // Computed at bind time, so the reminder uses the start time the row had when it
                // was drawn.
                final long startMillis = DateUtils.toMillis(applyStartTime);
                holder.alarmIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for both calendar permissions under request code 1; on grant the
                        // reminder dialog is kept in permissionDialog, on denial only a toast is
                        // shown.
                        PermissionHelper.requestPermissions2(context,
                                1,
                                new String[]{
                                        Manifest.permission.WRITE_CALENDAR,
                                        Manifest.permission.READ_CALENDAR},
                                new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        permissionDialog = CommonUtils.showCalendarReminderDialog(context, startMillis);
                                    }

                                    @Override
                                    public void onDenied() {
                                        CommonUtils.showToast(context, context.getString(R.string.permission_forbidden_remind));
                                    }
                                });
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between tasks with and without an alarm.
                holder.alarmIcon.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.alarmIcon.setVisibility(View.INVISIBLE);
        }

        // Because the list is emptied just before the size check, the label view is hidden on
        // every bind.
        labels.clear();

        if (labels.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }

        // Only the first entry of the user list is shown; an empty list, a null list or a null
        // first entry hides the user block and clears its text.
        if (task.getUsecarApplyUserList() != null && task.getUsecarApplyUserList().size() > 0 && task.getUsecarApplyUserList().get(0) != null) {
            final DriverTaskBean.ApplyUserBean applyUser = task.getUsecarApplyUserList().get(0);
            holder.useCarPerson.setText(StringDisplayUtil.toDisplayText(applyUser.getUserRealName()));
            holder.useCarPerson.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                @Override
                public void onDrawableClicked(View clickedView) {
                    // The phone is read from the bean when the icon is tapped, and a null phone is
                    // passed on as an empty string.
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUser.getUserPhone()), context);
                }
            });
            holder.useCarPersonLayout.setVisibility(View.VISIBLE);
        } else {
            holder.useCarPerson.setText(StringDisplayUtil.toDisplayText(""));
            holder.useCarPersonLayout.setVisibility(View.GONE);
        }
        //用车时间
        final String applyEndTime = task.getApplyEndTime();
        String usecar_username = "";
        String usercarphone = "";

        // Without an order base object the applicant name and phone stay empty strings, and the
        // call shortcut then dials an empty number.
        if (task.getOrderBaseDTO() != null) {
            usecar_username = task.getOrderBaseDTO().getApplyUserRealName();
            usercarphone = task.getOrderBaseDTO().getApplyUserPhone();
        }

        OrderAddressBean up = null;
        OrderAddressBean down = null;
        if (null != task.getOrderAddressList()) {
            // Scans every address; if several share the type "UP" or "DOWN", the last one in the
            // list wins.
            for (OrderAddressBean address : task.getOrderAddressList()) {
                if ("UP".equals(address.getType())) {
                    up = address;
                }
                if ("DOWN".equals(address.getType())) {
                    down = address;
                }
            }
        }
        String down_address = "";
        String up_address = "";
        if (up != null) {
            up_address = up.getAddress();
        }
        if (down != null) {
            down_address = down.getAddress();
        }
        // Concatenation turns the count into text, so a boxed null count would show as "null".
        final String userPersonNum = task.getNum() + "";
        final String carUseDays = task.getTimes();
        String reservationNum = task.getOrderSn();

        final String orderStatus = task.getOrderCarStatus();
        final String orderCarId = task.getOrderCarId();
        // Only the two statuses WAITSTART and START restyle the execute button; any other status
        // leaves the text and style the reused row already had.
        if ("WAITSTART".equals(orderStatus)) {
            holder.executeButton.setText(R.string.execute);
            holder.executeButton.setTextColor(context.getResources().getColor(R.color.color_4897FF));
            holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_alpha);
        } else if ("START".equals(orderStatus)) {
            holder.executeButton.setText(R.string.executenow);
            holder.executeButton.setTextColor(context.getResources().getColor(R.color.c4));
            holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_execution);
        }

        //名称
        holder.snName.setText(StringDisplayUtil.toDisplayText(reservationNum));

        String imgUrl = "";
        if (null != task.getCarImg()) {
            imgUrl = task.getCarImg();
        }

        // Clearing Glide on the view before setting the placeholder stops an earlier load for a
        // recycled row from landing on this task's row.
        if (!JsonUtils.isEmpty(imgUrl)) {
            glideManager.load(imgUrl).into(holder.carImg);
        } else {
            Glide.clear(holder.carImg);
            holder.carImg.setImageResource(R.mipmap.car_easy_driver_caricon);
        }

        holder.carNoName.setText(StringDisplayUtil.toDisplayText(task.getCarNo()));

        // An empty start time clears the time text, so a reused row does not keep the previous
        // task's time.
        if (!JsonUtils.isEmpty(applyStartTime)) {
            String time = DateUtils.formatUseTime(applyStartTime);
            holder.useCarTime.setText(time);
        } else {
            holder.useCarTime.setText("");
        }
        holder.applyCarPerson.setText(StringDisplayUtil.toDisplayText(usecar_username));
        final String applyPhone = usercarphone;
        holder.applyCarPerson.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View clickedView) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyPhone), context);
            }
        });
        holder.upPlace.setText(StringDisplayUtil.toDisplayText(up_address));
        holder.downPlace.setText(StringDisplayUtil.toDisplayText(down_address));
        holder.userPersonNum.setText(userPersonNum);

        // The stored days value is used only as a fallback; when both start and end times are
        // non-empty, a duration computed from them replaces it.
        String days = carUseDays;
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(applyStartTime)) && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(applyEndTime))) {
            days = DateUtils.getDurationText(context, applyStartTime, applyEndTime);
        }

        holder.useCarDay.setText(StringDisplayUtil.toDisplayText(days));

        // Concatenating with an empty string turns a null flag into the text "null", which is not
        // "YES", so such a task keeps an enabled confirm button.
        String isDriverConfirm = task.getIsDriverConfirm() + "";
        if (!TextUtils.isEmpty(isDriverConfirm) && "YES".equals(isDriverConfirm)) {
            holder.confirmButton.setText(R.string.plsconfirmhas);
            holder.confirmButton.setTextColor(context.getResources().getColor(R.color.gray));
            // The listener is removed as well as the button disabled, so a recycled row cannot
            // send a second confirmation for an already confirmed task.
            holder.confirmButton.setOnClickListener(null);
            holder.confirmButton.setEnabled(false);
        } else {
            holder.confirmButton.setText(R.string.ok);
            holder.confirmButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.confirmButton.setEnabled(true);
            // 确认司机是否收到该信息
            holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be set before the request starts, since onResult has no other way to
                    // know which row the reply belongs to.
                    selectedPosition = position;
                    Map<String, Object> formMap = new HashMap<>();
                    formMap.put("fromOrderCarId", orderCarId);
                    formMap.put("driverUserId", userId);

                    HttpRequestTask2 mHttpTask = new HttpRequestTask2(context, null);
                    // Request mode 0 is passed through to HttpRequestTask2, which then posts the
                    // form map to the confirm URL.
                    mHttpTask.setRequestMode(0);
                    mHttpTask.setCallback(DriverTaskAdapter.this);
                    mHttpTask.execute(DriverTaskApi.doConfirmTaskUrl, formMap);
                }
            });
        }
        holder.executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is read from the list at click time, while applyStartTime and position
                // come from the bind, so both refer to the same index only while the list is
                // unchanged.
                final DriverTaskBean exeTask = tasks.get(position);
                // Evaluated once per click and reused by both the direct path and the dialog's
                // confirm path.
                final boolean canStart = DriverTaskUtils.isOutOfTimeWindow(startTime, applyStartTime);
                // When hasTimeConflict returns true the checks run straight away; otherwise a
                // confirmation dialog is shown first and its OK button runs the same checks.
                if (DriverTaskStatusChecker.hasTimeConflict(exeTask, tasks, applyStartTime)) {
                    String orderId = "";
                    if (exeTask.getOrderId() != null) {
                        orderId = exeTask.getOrderId();
                    }
                    // A task already in START is reopened at once, without the started-task or
                    // time-window checks.
                    if ("START".equals(exeTask.getOrderCarStatus())) {
                        RentDiaoboTaskExecutedActivity.launch(context, position, exeTask, sourceType, null);
                    } else {
                        //判断如果这个订单已经执行了，不可以执行别的任务
                        if (DriverTaskStatusChecker.hasOtherStartedTask(orderId, tasks)) {
                            CommonUtils.showToast(context, context.getString(R.string.othertaskexecute));
                        } else {
                            // 执行任务1.可执行任务
                            if (canStart) {
                                RentDiaoboTaskExecutedActivity.launch(context, position, exeTask, sourceType, null);
                            } else {
                                // 30 为提前30min
                                int beforetime = DriverTaskUtils.getWindowMinutes(startTime);
                                if (beforetime == 30) {
                                    CommonUtils.showToast(context, context.getString(R.string.start_too_early));
                                } else if (beforetime == 60) {
                                    CommonUtils.showToast(context, context.getString(R.string.start_too_early1));
                                } else if (beforetime == 120) {
                                    CommonUtils.showToast(context, context.getString(R.string.start_too_early2));
                                } else if (beforetime == 180) {
                                    CommonUtils.showToast(context, context.getString(R.string.start_too_early3));
                                }
                            }
                        }
                    }

                } else {
                    final View dialogV = View.inflate(context, R.layout.car_easy_common_dialog, null);
                    // Stored in taskDialog so dismissDialogs can close it; opening another row's
                    // dialog replaces the reference.
                    taskDialog = CommonUtils.showCustomDialog(context, dialogV, 1.0f, 0.5f);
                    TextView dialogTitle = (TextView) dialogV.findViewById(R.id.tv_content);
                    Button cancelBtn = (Button) dialogV.findViewById(R.id.bt_cancle);
                    Button okBtn = (Button) dialogV.findViewById(R.id.bt_sure);
                    dialogTitle.setText(R.string.taskcannotexecute);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The dialog is closed before the checks run, so a toast or the
                            // execution screen appears over the list rather than under the dialog.
                            taskDialog.dismiss();
                            String orderId = "";
                            if (exeTask.getOrderId() != null) {
                                orderId = exeTask.getOrderId();
                            }
                            // Same order of checks as the direct path: a started task reopens, a
                            // started sibling task blocks, and otherwise the time window decides
                            // between launching and a too-early toast.
                            if ("START".equals(exeTask.getOrderCarStatus())) {
                                RentDiaoboTaskExecutedActivity.launch(context, position, exeTask, sourceType, null);
                            } else {
                                //判断如果这个订单已经执行了，不可以执行别的任务
                                if (DriverTaskStatusChecker.hasOtherStartedTask(orderId, tasks)) {
                                    CommonUtils.showToast(context, context.getString(R.string.othertaskexecute));
                                } else {
                                    // 执行任务1.可执行任务
                                    if (canStart) {
                                        RentDiaoboTaskExecutedActivity.launch(context, position, exeTask, sourceType, null);
                                    } else {
                                        // 30 为提前30min
                                        int beforetime = DriverTaskUtils.getWindowMinutes(startTime);
                                        if (beforetime == 30) {
                                            CommonUtils.showToast(context, context.getString(R.string.start_too_early));
                                        } else if (beforetime == 60) {
                                            CommonUtils.showToast(context, context.getString(R.string.start_too_early1));
                                        } else if (beforetime == 120) {
                                            CommonUtils.showToast(context, context.getString(R.string.start_too_early2));
                                        } else if (beforetime == 180) {
                                            CommonUtils.showToast(context, context.getString(R.string.start_too_early3));
                                        }
                                    }
                                }

                            }
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            taskDialog.dismiss();
                        }
                    });
                }
            }
        });
        // Bound on every call so the copy icon of a reused row copies this task's order number.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.toDisplayText(reservationNum), holder.copyIcon);
        return rootView;
    }

    @Override
    public void onResult(Map<String, Object> map, Map<String, String> map1) {
        String result = (String) map.get("result");
        String message = (String) map.get("message");
        if ("success".equals(result)) {
            CommonUtils.showToast(context, message);
            // Depends on selectedPosition still pointing at the clicked row; if a second confirm
            // was tapped before this reply, the later position is the one marked.
            DriverTaskBean task = tasks.get(selectedPosition);
            task.setIsDriverConfirm("YES");
            // The bean is changed in place, so setting it back into the list at the same index
            // keeps the element the same.
            tasks.set(selectedPosition, task);
            notifyDataSetChanged();
        } else if ("fail".equals(result)) {
            String title = CommonUtils.getString(context, R.string.app_name_tip);
            String confirmButtonText = CommonUtils.getString(context, R.string.dialog_ok);
            // The cast requires the adapter to have been built with an Activity context, or this
            // path throws ClassCastException.
            CommonUtils.showTipDialog((Activity) context, title, null, confirmButtonText, message, 3);
        }
    }

    /**
     * Holds the row's views after one findViewById pass, so rebinding a recycled row only needs
     * the tag lookup.
     */
    private static class ViewHolder {
        private LinearLayout itemRoot;
        private TextView snName;
        private LabelViewGroup labelView;
        private ImageView carImg;
        private TextView carNoName;
        private TextView useCarTime;
        private DrawableTextView applyCarPerson;
        private DrawableTextView useCarPerson;
        private LinearLayout useCarPersonLayout;
        private TextView upPlace;
        private TextView downPlace;
        private TextView useCarDay;
        private TextView confirmButton;
        private TextView executeButton;
        private TextView userPersonNum;
        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNo;
        private TextView oneKeyApplyNames;
        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
        private LinearLayout useCarDuration;
        public ImageView alarmIcon;
        private ImageView copyIcon;
    }
}
