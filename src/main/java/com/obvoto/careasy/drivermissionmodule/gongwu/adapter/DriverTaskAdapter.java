/*
 * Binds a list of driver task beans to list rows and turns each row's confirm and execute taps
 * into dialogs, server requests and screen launches. Confirm opens a dialog, records the tapped
 * row in clickedPosition and posts a confirm request whose reply comes back to this adapter's own
 * onRequestComplete, which marks that row confirmed and redraws the list. Execute sets currentTask
 * and runs checkAndStart, which asks DriverTaskChecker whether another task is active, whether the
 * start time is in the allowed window and whether the task may start. From those answers it opens
 * the execution screen, posts a pre-start check request, shows a too-early toast, or shows a stop
 * or cannot-execute dialog. Open dialogs are kept in three fields so dismissDialogs can close
 * them.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.adapter;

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
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.DriverTaskChecker;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.gongwu.activity.DriverTaskExecutedActivity;
import com.obvoto.careasy.drivermissionmodule.gongwu.activity.DriverTaskOrderDetailActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the request callback so that confirm replies return to this instance; the pre-start
 * check in requestStartTask uses its own callback instead.
 */
public class DriverTaskAdapter extends BaseAdapter implements HttpRequestTask2.RequestCallback {
    private Context context ;
    private LayoutInflater inflater ;
    private List<DriverTaskBean> tasks ;
    /**
     * Index of the row whose confirm dialog was last accepted; onRequestComplete reads it to pick
     * the row to mark confirmed, and it starts at row 0.
     */
    private int clickedPosition = 0 ;
    /**
     * Passed to DriverTaskChecker.isWithinWindow and parseMinutes; the parseMinutes result chooses
     * which too-early toast appears.
     */
    private String currentDate ;
    /**
     * Given to DriverTaskChecker.pickOtherTask together with the tapped task; a non-null answer
     * sends the tap to the stop dialog instead of the normal checks.
     */
    private DriverTaskBean selectedTask ;
    /**
     * Written when execute is tapped, before any check runs, so it holds the tapped task even when
     * starting is then refused.
     */
    private DriverTaskBean currentTask ;

    /**
     * Each show overwrites the previous reference, so dismissDialogs closes only the latest dialog
     * of each kind; cannotExecuteDialog also receives the calendar reminder dialog.
     */
    private Dialog logoutDialog ;
    private Dialog cannotExecuteDialog ;
    private Dialog stopTaskDialog ;
    /**
     * Passed through to DriverTaskExecutedActivity.start5 on every launch of the execution screen.
     */
    private String source;

    public DriverTaskBean getCurrentTask() {
        return currentTask;
    }

    public void setCurrentTask(DriverTaskBean currentTask) {
        this.currentTask = currentTask;
    }

    /**
     * One list shared by all rows, cleared and refilled on every bind; it never holds more than
     * the single type label.
     */
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();
    /**
     * Decides on each bind whether the chat icon is shown or removed from the layout.
     */
    private boolean showChat;

    /**
     * Sends the order group request when a row's chat icon is tapped.
     */
    private OrderGroupHelper actionHelper = new OrderGroupHelper();
    /**
     * The task list is kept by reference, so the confirm reply's change to a bean also shows in
     * the caller's list.
     */
    public DriverTaskAdapter(Context context, List<DriverTaskBean> tasks, String driverOrgName, String driverName, String currentDate, String source, boolean showChat) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        this.currentDate = currentDate ;
        this.source = source;
        this.showChat = showChat;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any row in that case.
        if(tasks != null)
            return tasks.size() ;
        else
            return 0 ;
    }

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }
    /**
     * Returns null when there is no list; an out-of-range position still fails in List.get.
     */
    public DriverTaskBean getTask(int position) {
        if(tasks != null)
            return tasks.get(position) ;
        else
            return null ;
    }
    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when rows are added or removed ahead of them.
        return position;
    }

    /**
     * 设置已选择的任务
     * @param selectedTask 所选定的任务
     */
    public void setSelectedTask(DriverTaskBean selectedTask){
        this.selectedTask = selectedTask ;
    }

    /**
     * On first use the row layout is inflated and its views are cached in a ViewHolder kept in the
     * view tag; recycled rows reuse that holder. Each visibility, text and listener is set on
     * every bind, in both branches, so a recycled row keeps nothing from the task it showed
     * before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view ;
        if(convertView ==null){
            holder = new ViewHolder() ;
            view = inflater.inflate(R.layout.drivermission_car_easy_gov_driver_current_task_item,parent,false);
            holder.itemRoot = view.findViewById(R.id.item_root_ll);
            holder.snName = view.findViewById(R.id.sn_name);
            holder.carImage = view.findViewById(R.id.carimg);
            holder.carNo = view.findViewById(R.id.carno_name);
            holder.userCarTime = view.findViewById(R.id.usercartime);
            holder.applyCarPerson = view.findViewById(R.id.apply_car_person);
            holder.useCarPerson = view.findViewById(R.id.use_car_person);
            holder.userPersonNum = view.findViewById(R.id.userpersonnum);
            holder.upPlace = view.findViewById(R.id.upplace);
            holder.downPlace = view.findViewById(R.id.downplace);
            holder.userCarDay = view.findViewById(R.id.usercarday);
            holder.confirmButton = view.findViewById(R.id.confirm_button);
            holder.executeButton = view.findViewById(R.id.execute_button);
            holder.labelView = view.findViewById(R.id.labelView);

            holder.oneKeyLayout = view.findViewById(R.id.one_key_rl);
            holder.oneKeyCarNo = view.findViewById(R.id.one_key_carno_name);
            holder.oneKeyApplyNames = view.findViewById(R.id.one_key_applynames);
            holder.normalLayout = view.findViewById(R.id.normal_ll);
            holder.normalLayout1 = view.findViewById(R.id.normal_ll_1);
            holder.useCarDuration = view.findViewById(R.id.use_car_duration);

            holder.alarmIcon = view.findViewById(R.id.iv_alarm);
            holder.chatIcon = view.findViewById(R.id.iv_chat);
            holder.copyIcon = view.findViewById(R.id.iv_copy);
            view.setTag(holder);
        }else{
            view = convertView ;
            holder = (ViewHolder)view.getTag();
        }

        // Read straight from the list; getCount returns 0 when the list is null, so no row is
        // bound then.
        final DriverTaskBean task = tasks.get(position);

        if (showChat) {
            holder.chatIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chatIcon.setVisibility(View.GONE);
        }

        // Set again on each bind so the captured task matches the row now shown, not an earlier
        // one in a recycled view.
        holder.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderNo = task.getOrderSn();
                String deploySign = task.getDeploySign();
                actionHelper.sendOrderGroupRequest(context, deploySign, orderNo);
            }
        });

            // START uses the running style; every other status uses the execute style, so a
            // recycled row never keeps another task's style.
            String orderCarStatus = task.getOrderCarStatus();
            if ("WAITSTART".equals(orderCarStatus)) {
                holder.executeButton.setText(R.string.execute);
                holder.executeButton.setTextColor(context.getResources().getColor(R.color.color_4897FF));
                holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_alpha);
            } else if ("START".equals(orderCarStatus)) {
                holder.executeButton.setText(R.string.executenow);
                holder.executeButton.setTextColor(context.getResources().getColor(R.color.c4));
                holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_execution);
            } else {
                holder.executeButton.setText(R.string.execute);
                holder.executeButton.setTextColor(context.getResources().getColor(R.color.color_4897FF));
                holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_alpha);
            }

        // These stay at their defaults when the task has no apply info and are then shown through
        // nullToDash.
        String startTime = null;
        String applyTime = null;
        String endTime = null;
        String applyUserRealName = null;
        String applyUserPhone = null;
        String upAddress = null;
        String downAddress = null;
        String num = "";
        String day = null;

        String orderSn = task.getOrderSn();

        DriverTaskBean.ApplyInfoVOBean applyInfoVO = task.getApplyInfoVO();
        String applyInfoEntry = null;
        String applyInfoReason = null;
        if (applyInfoVO != null) {
            applyInfoEntry = applyInfoVO.getOrderEntry();
            applyInfoReason = applyInfoVO.getReason();

            startTime = applyInfoVO.getStartTime();
            // Holds the same start time as startTime but is only used for the reminder-icon check
            // below.
            applyTime = applyInfoVO.getStartTime();
            endTime = applyInfoVO.getEndTime();
            applyUserRealName = applyInfoVO.getApplyUserRealName();
            applyUserPhone = applyInfoVO.getApplyUserPhone();

            upAddress = applyInfoVO.getUpAddress();
            downAddress = applyInfoVO.getDownAddress();

            // Concatenation turns the count into text whatever its type, so nullToDash receives a
            // string.
            num = applyInfoVO.getNum() + "";
            // Replaced further down by a computed duration when both start and end times are
            // present.
            day = applyInfoVO.getTimes();
        }

            // One-key entries get the compact layout with plate and reason; the normal layouts and
            // duration block are hidden.
            if ("ONEKEY_CAR".equals(applyInfoEntry) || "ONEKEY_LAW_CAR".equals(applyInfoEntry)
                    || "ONEKEY_SEND_CAR".equals(applyInfoEntry)){
                holder.oneKeyLayout.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.normalLayout1.setVisibility(View.GONE);
                holder.useCarDuration.setVisibility(View.GONE);
                holder.oneKeyCarNo.setText(StringDisplayUtil.nullToDash(task.getCarNo()));
                holder.oneKeyApplyNames.setText(context.getString(R.string.one_key_enforce_law_note,
                        StringDisplayUtil.nullToDash(applyInfoReason)));
                // The empty listener replaces any detail-opening listener left on a recycled row,
                // so tapping a one-key row does nothing.
                holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.oneKeyLayout.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.normalLayout1.setVisibility(View.VISIBLE);
                holder.useCarDuration.setVisibility(View.VISIBLE);
                // Normal rows open the order detail screen for this task.
                holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DriverTaskOrderDetailActivity.launch(context, task, true, true);
                    }
                });
                //距用车开始时间超过15分钟时显示日程提醒图标
                if (com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(applyTime) || "ONEKEY_PATROL_CAR".equals(applyInfoEntry)) {
                    // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether
                    // or not a reminder is offered.
                    holder.alarmIcon.setVisibility(View.INVISIBLE);
                } else if (DateUtils.getMillisBetween(DateUtils.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"), applyTime) / 60000L > 15L) {
                    holder.alarmIcon.setVisibility(View.VISIBLE);
                    // The start time is parsed once at bind time and captured for the reminder
                    // dialog.
                    final long finalStartTime = DateUtils.parseToMillis(applyTime);
                    holder.alarmIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both calendar permissions are requested with request code 1; on
                            // grant the reminder dialog is kept in cannotExecuteDialog so
                            // dismissDialogs can close it, and on denial only a toast is shown.
                            PermissionHelper.requestPermissions2(context, 1, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                                    new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            cannotExecuteDialog = CommonUtils.showCalendarReminderDialog(context, finalStartTime);
                                        }

                                        @Override
                                        public void onDenied() {
                                            CommonUtils.showToast(context, context.getString(R.string.permission_forbidden_remind));
                                        }
                                    });
                        }
                    });
                } else {
                    holder.alarmIcon.setVisibility(View.INVISIBLE);
                }
            }

        //处理订单角标展示
        labelList.clear();
        // A null label means the entry type has none, and the label view is then hidden.
        LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, applyInfoEntry);
        if (labelItem != null) {
            labelList.add(labelItem);
        }
        if (labelList.size() == 0)
            holder.labelView.setVisibility(View.GONE);
        else{
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labelList);
        }

        holder.snName.setText(orderSn);

        //车辆图片
        String carImgUrl = StringDisplayUtil.nullToEmpty(task.getImg());
        // A null URL is mapped to empty before the test, so both null and empty fall back to the
        // built-in car icon.
        if(!TextUtils.isEmpty(carImgUrl)){
            carImgUrl = task.getImg();
            Glide.with(context).load(carImgUrl).into(holder.carImage) ;
        }else{
            // Clearing the view's Glide request stops an image load started for an earlier task
            // from landing on the fallback icon of a recycled row.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.mipmap.car_easy_driver_caricon);
        }
        holder.carNo.setText(StringDisplayUtil.nullToDash(task.getCarNo()));
        // A present start time is reformatted for display; otherwise the raw value goes through
        // nullToDash.
        if(! com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(startTime)) {
            String startTimeStr = DateUtils.formatDisplayTime(startTime);
            holder.userCarTime.setText(startTimeStr);
        }else{
            holder.userCarTime.setText(StringDisplayUtil.nullToDash(startTime));
        }
        holder.applyCarPerson.setText(StringDisplayUtil.nullToDash(applyUserRealName));
        // Copied into a final local so the drawable click listener can capture it; a null phone is
        // turned into an empty string when dialled.
        final String applyPhone = applyUserPhone;
        holder.applyCarPerson.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View view) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyPhone), context);
            }
        });

        // Only the first rider is shown; the rider row is hidden when the list is null or empty or
        // its first entry is null.
        if(task.getOrderUserList() != null && task.getOrderUserList().size() != 0 && task.getOrderUserList().get(0) != null){
            final DriverTaskBean.OrderUserBean orderUserBean = task.getOrderUserList().get(0);
            holder.useCarPerson.setVisibility(View.VISIBLE);
            holder.useCarPerson.setText(StringDisplayUtil.nullToDash(orderUserBean.getUserRealName()));
            holder.useCarPerson.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                @Override
                public void onDrawableClicked(View view) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUserBean.getUserPhone()), context);
                }
            });
        }else{
            holder.useCarPerson.setVisibility(View.GONE);
        }
        holder.upPlace.setText(StringDisplayUtil.nullToDash(upAddress));
        holder.downPlace.setText(StringDisplayUtil.nullToDash(downAddress));
        holder.userPersonNum.setText(StringDisplayUtil.nullToDash(num));
        // When both times are present the computed duration text replaces the value from getTimes.
        if((!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) && (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTime))))
            day = DateUtils.getDurationText(context, startTime, endTime);
        holder.userCarDay.setText(StringDisplayUtil.nullToDash(day));

        final String taskFlag = task.getTaskFlag();
        // Concatenation turns a null flag into the text null, so any value other than exactly YES
        // leaves the confirm button active.
        final String isDriverConfirm = task.getIsDriverConfirm() + "";
        if(TextUtils.isEmpty(isDriverConfirm) || !"YES".equals(isDriverConfirm)){
            holder.confirmButton.setText(R.string.ok);
            holder.confirmButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.confirmButton.setEnabled(true);
            holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View dialogView = View.inflate(context, R.layout.car_easy_logout,null);
                    // The dialog's text and buttons are looked up on the dialog once it has been
                    // shown with the inflated layout.
                    logoutDialog = CommonUtils.showCustomDialog(context,dialogView);
                    TextView textView = logoutDialog.findViewById(R.id.tv_show);
                    final Button cancel = logoutDialog.findViewById(R.id.bt_switch);
                    final Button confirm = logoutDialog.findViewById(R.id.bt_confirm);
                    cancel.setText(context.getString(R.string.cancel));
                    textView.setText(context.getString(R.string.confirm_driver_task_tip));

                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logoutDialog.dismiss();
                            // Written before the request is sent so the reply in onRequestComplete
                            // updates this row; the position is the one captured when the row was
                            // bound.
                            clickedPosition = position ;
                            // Tasks flagged FROMGONGWU go to the driver confirm URL keyed by
                            // orderCarId; any other flag, including none, goes to the bus confirm
                            // URL with the same id under driverLogId. Both replies come back to
                            // this adapter.
                            if(!TextUtils.isEmpty(taskFlag) && TextUtils.equals("FROMGONGWU", taskFlag)){
                                Map<String,String> params = new HashMap<>();
                                params.put("orderCarId",task.getOrderCarId());
                                HttpRequestTask2 request = new HttpRequestTask2(context,null);
                                request.setRequestMode(0);
                                request.setCallback(DriverTaskAdapter.this);
                                request.execute(ApiUrls.driverConfirmTaskUrl,params);
                            } else {
                                Map<String,String> params = new HashMap<>();
                                params.put("driverLogId",task.getOrderCarId());
                                HttpRequestTask2 request = new HttpRequestTask2(context,null);
                                request.setRequestMode(0);
                                request.setCallback(DriverTaskAdapter.this);
                                request.execute(ApiUrls.busConfirmTaskUrl,params);
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logoutDialog.dismiss();
                        }
                    });
                }
            });

        }else{
            // An already confirmed task shows the confirmed text, has its listener removed and is
            // disabled, so it cannot be confirmed twice.
            holder.confirmButton.setText(R.string.plsconfirmhas);
            holder.confirmButton.setTextColor(context.getResources().getColor(R.color.gray));
            holder.confirmButton.setOnClickListener(null);
            holder.confirmButton.setEnabled(false);
        }
        final String startTimeText = startTime;
        // The start time captured at bind time is handed to checkAndStart together with this row's
        // task and position.
        holder.executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTask = task;
                checkAndStart(startTimeText,task,position);
            }
        });

        // Binds the copy icon to this row's order number, or an empty string when there is none.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyIcon);
        return view ;
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialogs(){
        // Each field is nulled after dismissing so a second call does nothing for dialogs already
        // closed.
        if(logoutDialog != null){
            logoutDialog.dismiss();
            logoutDialog = null ;
        }
        if(cannotExecuteDialog != null){
            cannotExecuteDialog.dismiss();
            cannotExecuteDialog = null ;
        }
        if(stopTaskDialog != null){
            stopTaskDialog.dismiss();
            stopTaskDialog =null ;
        }
    }

    private void checkAndStart(final String startTime, final DriverTaskBean task, final int position){
        // A non-null answer means another task takes precedence; the stop dialog then shows and
        // none of the checks below run.
        DriverTaskBean selected = DriverTaskChecker.pickOtherTask(task, selectedTask);
        if(selected != null){
            showStopTaskDialog(selected,position);
            return;
        }

        // Computed before canStart so the same answer can be handed to the cannot-execute dialog.
        boolean isInTime = DriverTaskChecker.isWithinWindow(currentDate,startTime);

        boolean canExecute = DriverTaskChecker.canStart(task, tasks) ;
        if(canExecute){
            // A task already in START skips the time window and the pre-start request and reopens
            // the execution screen.
            if ("START".equals(task.getOrderCarStatus())) {
                DriverTaskExecutedActivity.start5(context,position,task,source,null);
                return;
            }
            if(isInTime)
                startTask(task,position);
            else{
                // Only the results 30, 60, 120 and 180 have a toast; any other value leaves the
                // tap with no visible effect.
                int hours = DriverTaskChecker.parseMinutes(currentDate);
                if(hours == 30)
                    CommonUtils.showToast(context,context.getString(R.string.start_too_early));
                else if(hours == 60)
                    CommonUtils.showToast(context,context.getString(R.string.start_too_early1));
                else if(hours == 120)
                    CommonUtils.showToast(context,context.getString(R.string.start_too_early2));
                else if(hours == 180)
                    CommonUtils.showToast(context,context.getString(R.string.start_too_early3));
            }
        }else{
            // A task that may not start still gets a dialog whose confirm can go ahead, using the
            // window result computed above.
            showCannotExecuteDialog(position,isInTime);
        }
    }

    private void startTask(DriverTaskBean task,int position){
        // Every start goes through the server pre-start check in requestStartTask.
        requestStartTask(task,position);
    }

    /**
     * 停止任务执行的对话框
     */
    private void showStopTaskDialog(final DriverTaskBean task, final int position){
        // The dialog acts on the task it is given, which is the one returned by pickOtherTask, and
        // repeats the START and time-window steps but not canStart.
        View taskView = View.inflate(context, R.layout.car_easy_common_dialog,null);
        stopTaskDialog = CommonUtils.showSizedDialog(context,taskView,1,0.5f);
        TextView textView = taskView.findViewById(R.id.tv_content);
        Button cancel = taskView.findViewById(R.id.bt_cancle);
        Button confirm = taskView.findViewById(R.id.bt_sure);
        confirm.setText(R.string.to_stop);
        textView.setText(R.string.othertaskexecute_stop);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTaskDialog.dismiss();
                if ("START".equals(task.getOrderCarStatus())) {
                    DriverTaskExecutedActivity.start5(context,position,task,source,null);
                    return;
                }
                // Stays an empty string when the task has no apply info, and that value is what
                // the window check receives.
                String startTime = "";
                DriverTaskBean.ApplyInfoVOBean applyInfoVO = task.getApplyInfoVO();
                if (applyInfoVO != null) {
                    startTime = applyInfoVO.getStartTime();
                }
                boolean isInTime = DriverTaskChecker.isWithinWindow(currentDate,startTime);
                if(isInTime)
                    startTask(task,position);
                else{
                    int hours = DriverTaskChecker.parseMinutes(currentDate);
                    if(hours == 30)
                        CommonUtils.showToast(context,context.getString(R.string.start_too_early));
                    else if(hours == 60)
                        CommonUtils.showToast(context,context.getString(R.string.start_too_early1));
                    else if(hours == 120)
                        CommonUtils.showToast(context,context.getString(R.string.start_too_early2));
                    else if(hours == 180)
                        CommonUtils.showToast(context,context.getString(R.string.start_too_early3));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTaskDialog.dismiss();
            }
        });
    }

    /**
     * 请求接口校验是否可以开始执行任务，通过后进入执行界面。
     * @param task          需要执行的任务
     * @param position      当前执行任务在任务列表中的位置
     */
    private void requestStartTask(final DriverTaskBean task, final int position){
        // A null task returns without a request or any message.
        if(task == null)
            return;

        final String orderCarId = task.getOrderCarId();

        final Map<String ,String > params = new HashMap<>() ;
        HttpRequestTask2 request = new HttpRequestTask2(context,null);
        params.put("orderCarId",orderCarId);
        request.setRequestMode(0);
        // A separate callback so that pre-start replies do not reach the adapter's confirm
        // handler; success opens the execution screen, fail shows the server message and any other
        // status is ignored.
        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {
                // The reply map is read without a null check, and result and message are cast
                // straight to String.
                String status = (String) result.get("result");
                String info = (String) result.get("message");

                if("success".equals(status)){
                    // 跳转到开始工作界面
                    DriverTaskExecutedActivity.start5(context,position,task,source,null);
                }else if("fail".equals(status)){
                    CommonUtils.showToast(context,info);
                }
            }
        });
        request.execute(ApiUrls.checkBeforeOrderCarStartUrl,params);
    }

    /**
     * 无法执行任务的提示框
     */
    private void showCannotExecuteDialog(int mPosition,boolean isInTime){
        final int position = mPosition ;
        // The task is read again from the list by position, so the dialog acts on whatever row now
        // sits there.
        final DriverTaskBean task = tasks.get(position) ;
        View taskView = View.inflate(context, R.layout.car_easy_common_dialog,null);
        cannotExecuteDialog = CommonUtils.showSizedDialog(context,taskView,1,0.5f);
        TextView textView = taskView.findViewById(R.id.tv_content);
        Button cancel = taskView.findViewById(R.id.bt_cancle);
        Button confirm = taskView.findViewById(R.id.bt_sure);
        textView.setText(R.string.taskcannotexecute);

        // Confirm proceeds even though canStart refused: a START task reopens the execution
        // screen, an in-window task goes to the pre-start request, and anything else gets a
        // too-early toast.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cannotExecuteDialog.dismiss();
                if ("START".equals(task.getOrderCarStatus())) {
                    DriverTaskExecutedActivity.start5(context,position,task,source,null);
                    return;
                }
                if (isInTime) {
                    startTask(task, position);
                } else {
                    int hours = DriverTaskChecker.parseMinutes(currentDate);
                    if(hours == 30)
                        CommonUtils.showToast(context,context.getString(R.string.start_too_early));
                    else if(hours == 60)
                        CommonUtils.showToast(context,context.getString(R.string.start_too_early1));
                    else if(hours == 120)
                        CommonUtils.showToast(context,context.getString(R.string.start_too_early2));
                    else if(hours == 180)
                        CommonUtils.showToast(context,context.getString(R.string.start_too_early3));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cannotExecuteDialog.dismiss();
            }
        });
    }
    

    /**
     * 任务列表项的视图缓存
     *
     */
	private static class ViewHolder {
        private TextView snName;
        private LabelViewGroup labelView;
        private ImageView carImage ;
        private TextView carNo ;
        private TextView userCarTime ;
        private TextView userPersonNum;
        private TextView upPlace ;
        private TextView downPlace;
        private DrawableTextView applyCarPerson;
        private DrawableTextView useCarPerson ;
        private TextView userCarDay ;
        private TextView confirmButton ;
        private TextView executeButton ;
        /**
         * Carries the click listener for the whole row, either the detail launch or the empty one
         * for one-key entries.
         */
        private LinearLayout itemRoot ;

        /**
         * Shown only for the one-key entry types; the three normal blocks below are hidden
         * whenever it is shown.
         */
        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNo;
        private TextView oneKeyApplyNames;

        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
        private LinearLayout useCarDuration;

        /**
         * Made visible only for normal rows whose start time is more than 15 whole minutes off and
         * whose entry is not a patrol entry.
         */
        public ImageView alarmIcon;
        private ImageView chatIcon;
        private ImageView copyIcon;
	}

    /**
     * Handles the reply to the driver-confirm request sent from the confirm dialog. The row it
     * updates is taken from clickedPosition, which is written when the dialog's confirm is tapped,
     * so a reply always applies to the row tapped most recently.
     */
    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {
        String status = (String) result.get("result");
        String info = (String) result.get("message");
        if("success".equals(status)){
            //更新状态
            CommonUtils.showToast(context,info);
            // The size check covers the list shrinking between the tap and the reply; if the row
            // is gone the reply only shows its toast.
            if(tasks != null && !tasks.isEmpty()){
                if(tasks.size() > clickedPosition){
                    DriverTaskBean task = tasks.get(clickedPosition);
                    // Setting YES and then notifying makes getView rebind the row in its disabled,
                    // confirmed state.
                    task.setIsDriverConfirm("YES");
                    tasks.set(clickedPosition,task);
                    notifyDataSetChanged();
                }
            }
        }else if("fail".equals(status)){
            // The context is cast to Activity here, so a fail reply needs an adapter built with an
            // Activity context.
            String cancel = CommonUtils.getString(context, R.string.app_name_tip);
            String sure = CommonUtils.getString(context,R.string.dialog_ok);
            CommonUtils.showTipDialog((Activity) context,cancel,null,sure,info,3);
        }
    }
}
