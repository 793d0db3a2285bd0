/*
 * Backs a driver's task list in a ListView-style widget: each DriverTaskBean becomes a recycled
 * row that shows order number, car, people, places, time and duration. Rows whose order entry is
 * ONEKEY_CAR or ONEKEY_LAW_CAR get a compact layout; all others get the full layout, which opens
 * the order detail screen when tapped. The confirm button shows a dialog and posts orderCarId; the
 * adapter is its own callback, and the reply is matched back to the row through pendingPosition.
 * The execute button runs checkAndExecute, which goes through dialogs and a server check before
 * opening the execution or face detection screen. Every dialog is kept in a field so
 * dismissDialogs can close it.
 */
package com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.adapter;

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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentTaskExecutedActivity;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.FaceDetectionActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentOrderDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fee.DriverTaskUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机任务列表适配器类
 */
public class DriverTaskAdapter extends BaseAdapter implements HttpRequestTask2.RequestCallback {
    /**
     * Backing list, used as given; getView and the conflict check read it, and a successful
     * confirm changes one element in place.
     */
    private List<DriverTaskBean> tasks;
    private Dialog taskDialog;
    private Dialog calendarDialog;
    private Dialog commonDialog;
    private Context context;
    /**
     * Row index of the last confirm request; onResult uses it to mark that row as confirmed.
     */
    private int pendingPosition = 0;
    private LayoutInflater inflater;
    /**
     * Passed to DriverTaskUtils.getOtherOrderTask as the second argument when checking for another
     * task in progress.
     */
    private DriverTaskBean task;
    private String workStartTime;
    private String executeType;
    private String extraParam;
    private RequestManager imageLoader;
    /**
     * Shared buffer for row labels, cleared at the start of each label pass so a row gets only its
     * own label.
     */
    private List<LabelViewGroup.LabelItem> labelItems = new ArrayList<>();
    /**
     * Read once from the "user_info_car" preferences under "isCloseDriverFaceRecog", defaulting to
     * "NO"; only "NO" routes a started ONLINECAR order through face detection.
     */
    private String faceRecogSwitch = "NO";
    /**
     * Keeps the context, list, work start time, execute type and extra parameter, and creates one
     * Glide request manager for all rows.
     */
    public DriverTaskAdapter(Context com, List<DriverTaskBean> os, String type,
                             String t,String workStartTime,String _executeType,String extraParam) {
        this.context = com;
        this.inflater = LayoutInflater.from(com);
        this.tasks = os;
        this.workStartTime = workStartTime;
        this.executeType = _executeType;
        this.extraParam=extraParam;
        imageLoader = Glide.with(context);
        faceRecogSwitch = CommonUtils.getSharedPreferences(context, "user_info_car").getString("isCloseDriverFaceRecog", "NO");
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget shows nothing instead of failing.
        if (tasks != null) {
            return tasks.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    /**
     * Returns null only when the list itself is null; an out-of-range position still throws from
     * the list.
     */
    public DriverTaskBean getTask(int position) {
        if (tasks != null) {
            return tasks.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or refills one row. Every field that differs per row is written on each call, because
     * a recycled view still holds the previous row's values.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View inflate = convertView;
        // Looks up the child views once per inflated view and stores them in the tag, so scrolling
        // reuses the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            inflate = inflater.inflate(R.layout.drivermission_car_easy_rent_driver_current_task_item, parent, false);
            holder.itemRoot = inflate.findViewById(R.id.item_root_ll);
            holder.snName = inflate.findViewById(R.id.sn_name);
            holder.labelView = (LabelViewGroup) inflate.findViewById(R.id.labelView);
            holder.carImage = inflate.findViewById(R.id.carimg);
            holder.carNoName = inflate.findViewById(R.id.carno_name);
            holder.useCarTime = inflate.findViewById(R.id.usercartime);
            holder.applyCarPerson = inflate.findViewById(R.id.apply_car_person);
            holder.useCarPerson = inflate.findViewById(R.id.use_car_person);
            holder.useCarPersonLayout = inflate.findViewById(R.id.use_car_person_ll);
            holder.upPlace = inflate.findViewById(R.id.upplace);
            holder.downPlace = inflate.findViewById(R.id.downplace);
            holder.useCarDay = inflate.findViewById(R.id.usercarday);
            holder.confirmButton = inflate.findViewById(R.id.confirm_button);
            holder.executeButton = inflate.findViewById(R.id.execute_button);
            holder.userPersonNum = inflate.findViewById(R.id.userpersonnum);
            holder.oneKeyLayout = inflate.findViewById(R.id.one_key_rl);
            holder.oneKeyCarNo = inflate.findViewById(R.id.one_key_carno_name);
            holder.oneKeyApplyNames = inflate.findViewById(R.id.one_key_applynames);
            holder.normalLayout = inflate.findViewById(R.id.normal_ll);
            holder.normalLayout1 = inflate.findViewById(R.id.normal_ll_1);
            holder.useCarDuration = inflate.findViewById(R.id.use_car_duration);
            holder.alarmIcon = inflate.findViewById(R.id.iv_alarm);
            holder.copyIcon = inflate.findViewById(R.id.iv_copy);
            inflate.setTag(holder);
        } else {
            holder = (ViewHolder) inflate.getTag();
        }

        final DriverTaskBean taskBean = tasks.get(position);


        DriverTaskBean.OrderBaseDTOBean orderBaseDTOBean = taskBean.getOrderBaseDTO();
        String orderTypeEn = null;
        String orderType = null;
        // The order type and reason stay null when the order base is missing; later string checks
        // use "constant".equals(...), so a null value just takes the normal path.
        if (taskBean.getOrderBaseDTO() != null) {
            orderTypeEn = taskBean.getOrderBaseDTO().getOrderEntry();
            orderType = taskBean.getOrderBaseDTO().getReason();
        }

        // One-key orders show only the car number and a reason note; the normal layouts and the
        // duration block are hidden.
        if("ONEKEY_CAR".equals(orderTypeEn)||"ONEKEY_LAW_CAR".equals(orderTypeEn)){
            holder.oneKeyLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.normalLayout1.setVisibility(View.GONE);
            holder.useCarDuration.setVisibility(View.GONE);
            holder.oneKeyCarNo.setText(StringDisplayUtil.nullToDash(taskBean.getCarNo()));
            holder.oneKeyApplyNames.setText(context.getString(R.string.one_key_enforce_law_note,StringDisplayUtil.nullToDash(orderType)));
            // An empty listener replaces any detail-opening listener left on a recycled row, so
            // tapping a one-key row does nothing.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
        else{
            holder.oneKeyLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.normalLayout1.setVisibility(View.VISIBLE);
            holder.useCarDuration.setVisibility(View.GONE);

            // Normal rows open the order detail screen for this task with fixed flags and the
            // "SIDAO" source.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RentOrderDetailActivity.start(DriverTaskAdapter.this.context, taskBean, true, false, "SIDAO", false);
                }
            });
            //设置铃铛图标显隐
            String startTime = orderBaseDTOBean != null ? orderBaseDTOBean.getStartTime() : null;
            if(!JsonUtils.isEmpty(startTime)) {
                // Gets the time difference between now, formatted as yyyy-MM-dd HH:mm:ss, and the
                // start time, then divides it by 60 000 to get minutes. For example, 40 minutes
                // gives 2 400 000 / 60 000 = 40.
                long interval = DateUtils.getTimeDiff(DateUtils.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"), startTime) / (1 * 60 * 1000);
                // The bell only appears when more than 15 minutes remain. At 40 it shows; at 15 or
                // less, or with no start time, it is INVISIBLE, so the row keeps its layout space.
                if (interval > 15) {
                    holder.alarmIcon.setVisibility(View.VISIBLE);
                    long startMillis = DateUtils.toMillis(startTime);
                    holder.alarmIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The calendar reminder for the start time needs both calendar
                            // permissions. If they are denied, a message appears and no dialog
                            // opens.
                            PermissionHelper.requestPermissions2(context, 1, new String[]{android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR}, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    calendarDialog = CommonUtils.showCalendarReminderDialog(context, startMillis);
                                }

                                @Override
                                public void onDenied() {
                                    CommonUtils.showMessage(context, context.getString(R.string.permission_forbidden_remind));
                                }
                            });
                        }
                    });
                } else {
                    holder.alarmIcon.setVisibility(View.INVISIBLE);
                }
            }else {
                holder.alarmIcon.setVisibility(View.INVISIBLE);
            }

        }

        // Builds at most one type label from the order entry; with none, the label view is GONE.
        labelItems.clear();
        LabelViewGroup.LabelItem item = DispatchLabels.getTypeLabel(context, orderTypeEn);
        if(item != null)
            labelItems.add(item);
        if(labelItems.size() == 0){
            holder.labelView.setVisibility(View.GONE);
        }else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labelItems);
        }

        // Defaults used when the order base is null. Empty strings turn into dashes through
        // nullToDash, except for the person count.
        String upplaceTmp = "";
        String downplaceTmp = "";
        String springTimeTmp = "";
        String endTimeTmp = "";
        String applyUser = "";
        String applyPhone = "";
        String num = "";
        String days = "";
        String sn = "";
        if(orderBaseDTOBean != null){
            //使用人电话
            if(orderBaseDTOBean.getOrderUserList() != null && orderBaseDTOBean.getOrderUserList().size()>0 &&
                    orderBaseDTOBean.getOrderUserList().get(0) != null){
                // Only the first user in the list is shown. Tapping its right-side icon dials that
                // user's phone, with null turned into an empty number.
                final DriverTaskBean.OrderBaseDTOBean.OrderUserBean orderUserBean = orderBaseDTOBean.getOrderUserList().get(0);
                holder.useCarPerson.setText(StringDisplayUtil.nullToDash(orderUserBean.getUserRealName()));
                holder.useCarPerson.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                    @Override
                    public void onDrawableClicked(View target) {
                        CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUserBean.getUserPhone()), context);
                    }
                });
                holder.useCarPersonLayout.setVisibility(View.VISIBLE);
            }else {
                holder.useCarPerson.setText(StringDisplayUtil.nullToDash(""));
                holder.useCarPersonLayout.setVisibility(View.GONE);
            }

            springTimeTmp = orderBaseDTOBean.getStartTime();
            endTimeTmp = orderBaseDTOBean.getEndTime();
            applyUser = orderBaseDTOBean.getApplyUserRealName();
            applyPhone = orderBaseDTOBean.getApplyUserPhone();
            DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderAddressDTOBean = orderBaseDTOBean.getUpOrderAddressDTO();
            if(upOrderAddressDTOBean != null && upOrderAddressDTOBean.getAddress() != null){
                upplaceTmp = upOrderAddressDTOBean.getAddress();
            }
            DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = orderBaseDTOBean.getDownOrderAddressDTO();
            if(downOrderAddressDTOBean != null && downOrderAddressDTOBean.getAddress() != null){
                downplaceTmp = downOrderAddressDTOBean.getAddress();
            }
            num = orderBaseDTOBean.getNum()+ "";
            days = orderBaseDTOBean.getTimes();
            sn = orderBaseDTOBean.getOrderSn();
        }
        // Final copy of the start time, so the execute listener can capture it.
        final String startTime = springTimeTmp;

        //状态
        final String orderCarStatus = taskBean.getOrderCarStatus();
        final String orderCarId = taskBean.getOrderCarId();
        // Sets the button for the two known statuses: WAITSTART gets the "execute" text and style,
        // and START gets the "executing" style.
        if("WAITSTART".equals(orderCarStatus)) {
            holder.executeButton.setText(R.string.execute);
            holder.executeButton.setTextColor(context.getResources().getColor(R.color.color_4897FF));
            holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_alpha);
        } else if("START".equals(orderCarStatus)) {
            holder.executeButton.setText(R.string.executenow);
            holder.executeButton.setTextColor(context.getResources().getColor(R.color.c4));
            holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_execution);
        }

        holder.snName.setText(StringDisplayUtil.nullToDash(sn));
        //图片
        String imgUrl = "";
        DriverTaskBean.CarBaseDTOBean carBaseDTOBean = taskBean.getCarBaseDTO();
        if(carBaseDTOBean != null && carBaseDTOBean.getImgUrl() != null){
            imgUrl = carBaseDTOBean.getImgUrl();
        }
        // With no image URL, the pending Glide request on this ImageView is cleared before the
        // placeholder is set. Otherwise a late load started for an earlier row could overwrite the
        // placeholder.
        if(!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(imgUrl))) {
            imageLoader.load(imgUrl).into(holder.carImage);
        }else {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.mipmap.car_easy_driver_caricon);
        }
        //车牌号
        holder.carNoName.setText(StringDisplayUtil.nullToDash(taskBean.getCarNo()));

        // Without a start time, the time field is blanked, so a recycled row does not keep an
        // earlier row's time.
        if (!JsonUtils.isEmpty(startTime)) {
            String starttime = DateUtils.formatDisplayTime(startTime);
            holder.useCarTime.setText(starttime);
        } else {
            holder.useCarTime.setText("");
        }

        holder.applyCarPerson.setText(StringDisplayUtil.nullToDash(applyUser));

        // Final copy of the applicant's phone for the dial listener on the applicant's icon.
        final String applyUserPhone = applyPhone;
        holder.applyCarPerson.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View target) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), context);
            }
        });

        holder.upPlace.setText(StringDisplayUtil.nullToDash(upplaceTmp));
        holder.downPlace.setText(StringDisplayUtil.nullToDash(downplaceTmp));

        holder.userPersonNum.setText(num);
        // When both start and end times exist, the duration text comes from
        // DateUtils.getDurationText. Otherwise the server's times value is used, shown as a dash
        // if null.
        days = !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime)) && !TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(endTimeTmp))
                ? DateUtils.getDurationText(context, startTime, endTimeTmp) : days;
        holder.useCarDay.setText(StringDisplayUtil.nullToDash(days));

        // The confirm button stays GONE, but its text, colour, enabled state and listener are
        // still reset to match the row's confirm flag.
        holder.confirmButton.setVisibility(View.GONE);
        // String concatenation turns a null flag into "null", so only an exact "YES" counts as
        // confirmed and disables the button.
        String isDriverConfirm = ""+taskBean.getIsDriverConfirm();
        if (!TextUtils.isEmpty(isDriverConfirm) && "YES".equals(isDriverConfirm)) {
            holder.confirmButton.setText(R.string.plsconfirmhas);
            holder.confirmButton.setTextColor(context.getResources().getColor(R.color.gray));
            holder.confirmButton.setOnClickListener(null);
            holder.confirmButton.setEnabled(false);
        } else {
            holder.confirmButton.setText(R.string.plsconfirm);
            holder.confirmButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.confirmButton.setEnabled(true);

            holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the row before the request. onResult reads the position from this
                    // one field, so only the latest confirm request is tracked.
                    pendingPosition = position;
                    View dialogView = View.inflate(context,
                            R.layout.car_easy_logout, null);
                    //弹窗
                    taskDialog = CommonUtils.showDialog(context,dialogView);
                    TextView tvShow = (TextView) taskDialog.findViewById(R.id.tv_show);
                    Button btConfirm = (Button) taskDialog.findViewById(R.id.bt_confirm);
                    Button btCancel = (Button) taskDialog.findViewById(R.id.bt_switch);
                    btCancel.setText(context.getString(R.string.cancel));

                    tvShow.setText(context.getString(R.string.confirm_driver_task_tip));

                    btConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            taskDialog.dismiss();
                            Map<String, String> map = new HashMap<>();
                            map.put("orderCarId", orderCarId);

                            // Posts orderCarId to the confirm endpoint with the adapter as
                            // callback; the reply arrives in onResult.
                            HttpRequestTask2 task = new HttpRequestTask2(context, null);
                            task.setMode(0);
                            task.setCallback(DriverTaskAdapter.this);
                            task.execute(ApiUrls.mobileDriverConfirmTaskUrl, map);


                        }
                    });

                    btCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            taskDialog.dismiss();
                        }
                    });
                }
            });

        }

        // Each tap uses the start time, position and bean captured for this row when it was bound.
        holder.executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAndExecute(startTime, position, taskBean);
            }
        });

        // Binds the copy icon to the order number, or to a dash when there is none.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToDash(sn), holder.copyIcon);

        return inflate;
    }

    /**
     * Closes and clears any of the three tracked dialogs that is still open; the owner can call it
     * to close them all.
     */
    public void dismissDialogs() {
        if (taskDialog != null) {
            taskDialog.dismiss();
            taskDialog = null;
        }

        if (calendarDialog != null) {
            calendarDialog.dismiss();
            calendarDialog = null;
        }

        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
    }

    /**
     * First checks whether another task is in progress. If not, it works out the time-window flag
     * and the conflict check's result, then either proceeds or asks the driver first.
     */
    private void checkAndExecute(String startTimeTmp, int position, DriverTaskBean curTask) {
        // When another task is found, the driver is asked about that task, and the tapped one
        // waits.
        DriverTaskBean runingTask = DriverTaskUtils.getOtherOrderTask(curTask, task);
        if (null != runingTask) {
            showStopOtherTaskDialog(position, runingTask);
        } else {
            // This flag later decides whether startTaskOrWarn asks the server or shows a "too
            // early" message.
            boolean isWindowTime = DriverTaskUtils.isOutOfTimeWindow(workStartTime, startTimeTmp);
            // A true result goes straight to startTaskOrWarn; false shows the cannot-execute
            // dialog, which still lets the driver go on.
            boolean isExecutable = DriverTaskUtils.hasConflictingTask(curTask, tasks, startTimeTmp);
            if (isExecutable) {
                startTaskOrWarn(position, curTask, isWindowTime);
            } else {
                showCannotExecuteDialog(position, curTask, isWindowTime);
            }
        }
    }

    /**
     * 显示提示无法执行的dialog
     */
    private void showCannotExecuteDialog(int position, DriverTaskBean curTask, boolean isWindowTime) {
        // Sized dialog, full width and half height; its confirm button goes on to startTaskOrWarn
        // with the same arguments.
        View commonView = View.inflate(context,R.layout.car_easy_common_dialog,null);
        commonDialog = CommonUtils.showSizedDialog(context, commonView, 1f, 0.5f);
        TextView content = (TextView) commonView.findViewById(R.id.tv_content);
        Button cancle = (Button) commonView.findViewById(R.id.bt_cancle);
        Button sure = (Button) commonView.findViewById(R.id.bt_sure);
        content.setText(R.string.taskcannotexecute);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                startTaskOrWarn(position, curTask, isWindowTime);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });

    }

    /**
     * Chooses a path by status and time flag. A started task reopens its execution screen.
     * Otherwise a true flag asks the server whether the task can start, and a false flag shows a
     * "too early" message.
     */
    private void startTaskOrWarn(int position, DriverTaskBean curTask, boolean isWindowTime) {
        if ("START".equals(curTask.getOrderCarStatus())) {
            RentTaskExecutedActivity.openTaskActivity(context, position, curTask, executeType, null);
        } else if (isWindowTime) {
            requestTaskExecution(curTask, position);
        } else {
            // Picks the message by the window length from the work start time. Only 30, 60, 120
            // and 180 minutes have a message; any other value shows nothing.
            int window = DriverTaskUtils.getWindowMinutes(workStartTime);
            if (window == 30) {
                CommonUtils.showMessage(context, context.getString(R.string.start_too_early));
            } else if (window == 60) {
                CommonUtils.showMessage(context, context.getString(R.string.start_too_early1));
            } else if (window == 120) {
                CommonUtils.showMessage(context, context.getString(R.string.start_too_early2));
            } else if (window == 180) {
                CommonUtils.showMessage(context, context.getString(R.string.start_too_early3));
            }
        }
    }

    /**
     * Thin pass-through kept as the single entry point for the server start check.
     */
    private void requestTaskExecution(DriverTaskBean task, int position) {
        requestOrderExecute(task, position);
    }


    /**
     * Sends orderId and orderCarId to the can-start endpoint. The reply picks the next screen, and
     * a null bean sends nothing.
     */
    private void requestOrderExecute(final DriverTaskBean taskBean, final int position) {
        if (null == taskBean) {
            return;
        }
        final String orderCarId = taskBean.getOrderCarId();
        final String orderId = taskBean.getOrderId();
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        params.put("orderId", orderId);
        params.put("orderCarId", orderCarId);
        task.setMode(0);
        // Uses its own callback instead of the adapter's onResult, so replies from this check
        // never touch pendingPosition.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultObj, Map<String, String> header) {
                String result = (String) resultObj.get("result");
                String message = (String) resultObj.get("message");

                if ("success".equals(result)) {
                    // An ONLINECAR order goes through face detection when the face check switch
                    // read at construction is "NO". Every other success opens the execution screen
                    // directly.
                    if(taskBean.getOrderBaseDTO() != null && "ONLINECAR".equals(taskBean.getOrderBaseDTO().getOrderType())
                            && "NO".equals(faceRecogSwitch)){
                        //若满足人脸识别规则，人脸识别
                        FaceDetectionActivity.startTwoSteps(context, position, taskBean, executeType, "1",null);
                    }else{
                        RentTaskExecutedActivity.openTaskActivity(context, position, taskBean, executeType, null);
                    }
                } else if ("fail".equals(result)) {
                    CommonUtils.showMessage(context, message);
                }
            }
        });
        task.execute(ApiUrls.bizTravelCanStartTaskUrl, params);
    }

    /**
     * 显示有其他任务在执行的dialog
     */
    private void showStopOtherTaskDialog(int position, DriverTaskBean runingTask) {
        // Offers to act on the task already in progress. Confirming runs startTaskOrWarn on that
        // task with its own time-window flag, not on the tapped one.
        View touView=  View.inflate(context,R.layout.car_easy_common_dialog,null);
        commonDialog = CommonUtils.showSizedDialog(context, touView, 1f, 0.5f);
        TextView content = (TextView) touView.findViewById(R.id.tv_content);
        Button cancle = (Button) touView.findViewById(R.id.bt_cancle);
        Button sure = (Button) touView.findViewById(R.id.bt_sure);
        sure.setText(R.string.to_stop);
        content.setText(R.string.othertaskexecute_stop);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                // The window check uses the running task's start time, so whether it reopens, asks
                // the server or warns depends on that task alone.
                String runingStartTime = runingTask.getStartTime();
                boolean isWindowTime = DriverTaskUtils.isOutOfTimeWindow(workStartTime, runingStartTime);
                startTaskOrWarn(position, runingTask, isWindowTime);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * Reply to the confirm request. On success it shows the message, sets the pending row's flag
     * to "YES" and refreshes the list, which redraws that row's button as confirmed.
     */
    @Override
    public void onResult(Map<String, Object> resultObj, Map<String, String> header) {
        String result = (String) resultObj.get("result");
        String message = (String) resultObj.get("message");

        if ("success".equals(result)) {
            CommonUtils.showMessage(context, message);
            // Depends on pendingPosition still matching the same list entry. A list changed
            // between the request and the reply would mark whatever row is now at that index.
            DriverTaskBean taskBeanTmp = tasks.get(pendingPosition);
            taskBeanTmp.setIsDriverConfirm("YES");
            tasks.set(pendingPosition,taskBeanTmp);
            notifyDataSetChanged();
        } else if ("fail".equals(result)) {
            String title = CommonUtils.getString(context, R.string.app_name_tip);
            String ok = CommonUtils.getString(context, R.string.dialog_ok);
            // Casts the context to Activity, so the fail path needs the adapter to be built with
            // an Activity.
            CommonUtils.showTipDialog((Activity) context, title, null,
                    ok, message, 3);
        }
    }

    /**
     * Child views of a row, found once at inflation and reused while the row view is recycled.
     */
    private static class ViewHolder {
        private LinearLayout itemRoot;
        private TextView snName;
        private LabelViewGroup labelView;
        private ImageView carImage;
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
        public ImageView alarmIcon;
        private TextView userPersonNum;
        private ImageView copyIcon;
        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNo;
        private TextView oneKeyApplyNames;
        private LinearLayout useCarDuration;
        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
    }
}
