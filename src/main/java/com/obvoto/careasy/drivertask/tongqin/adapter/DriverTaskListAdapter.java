/*
 * Fills a ListView with commute driver tasks, one row per TongQinDriverTaskBean, and stores a
 * DriverTaskViewHolder in each row's tag so reused rows skip the view lookups. Each row shows the
 * task number, car, time, line, shift, duration and seats. It sets the execute button from the
 * task status and offers a calendar reminder when the computed gap to the task date exceeds 15
 * minutes. Tapping the button opens CommuteTaskExecutedActivity. The adapter is also an
 * HttpRequestTask2 callback that redraws the list or shows a tip dialog, depending on the result
 * map. Dialogs it opens are kept in fields, so the host can close them through dismissDialogs.
 */
package com.obvoto.careasy.drivertask.tongqin.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivertask.R;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteTaskExecutedActivity;
import com.obvoto.careasy.drivertask.tongqin.bean.TongQinDriverTaskBean;
import com.obvoto.careasy.drivertask.tongqin.util.ExecutedTaskLocator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DriverTaskListAdapter extends BaseAdapter implements HttpRequestTask2.RequestCallback {

    private Context context;

    private List<TongQinDriverTaskBean> tasks;

    private LayoutInflater inflater;
    private RequestManager glideManager;
    /**
     * Row index that onRequestResult uses to find the task to write back; it starts at 0.
     */
    private int clickedPosition = 0;
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    private OrderGroupHelper utils;

    private boolean history = false;

    /**
     * Held so that dismissDialogs can close these dialogs later.
     */
    private Dialog calendarDialog;
    private Dialog promptDialog;

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay with a task across setTasks.
        return position;
    }

    public DriverTaskListAdapter(Context context, List<TongQinDriverTaskBean> tasks, boolean history) {
        utils = new OrderGroupHelper();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        glideManager = Glide.with(context);
        this.history = history;
    }

    public void setTasks(List<TongQinDriverTaskBean> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    private TongQinDriverTaskBean selectedTask;


    /**
     * Returns null when no list has been set; an index outside the list throws from List.get.
     */
    public TongQinDriverTaskBean getTask(int position) {
        if (tasks != null) {
            return tasks.get(position);
        }
        return null;

    }

    public void setSelectedTask(TongQinDriverTaskBean selectedTask) {
        this.selectedTask = selectedTask;
    }

    @Override
    public int getCount() {
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DriverTaskViewHolder holder;
        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // holder is stored as the tag. Otherwise the tag returns the holder made earlier.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drivertask_driver_current_task_item, parent, false);
            holder = new DriverTaskViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(DriverTaskViewHolder)convertView.getTag();
        }
        final TongQinDriverTaskBean bean=tasks.get(position);
        holder.snNameTv.setText(StringDisplayUtil.nullToDash(bean.getDriverTaskSn()));

        holder.carNoTv.setText(StringDisplayUtil.nullToEmpty(bean.getCarNo()));
        final String taskDate=bean.getTaskDate();
        // A non-empty date is reformatted by DateUtils.toDisplayDate; an empty one goes through
        // nullToDash instead.
        if (!JsonUtils.isEmpty(taskDate)) {
            String orderStartTimeR = DateUtils.toDisplayDate(taskDate);
            holder.useCarTimeTv.setText(orderStartTimeR);
        } else {
            holder.useCarTimeTv.setText(
                    StringDisplayUtil.nullToDash(taskDate));
        }
        holder.busLineNameTv.setText(StringDisplayUtil.nullToDash(bean.getLineBaseName()));
        holder.busShiftNameTv.setText(StringDisplayUtil.nullToDash(bean.getLineShiftName()));
        holder.useCarDayTv.setText(StringDisplayUtil.nullToDash(bean.getLineDuration()));
        holder.personNumTv.setText(StringDisplayUtil.nullToDash(bean.getSeatNum()));
        String imgUrl = StringDisplayUtil.nullToEmpty(bean.getImgUrl());
        // Glide loads the image URL when it is non-empty. Otherwise the default car icon is set,
        // which also replaces any image left from a recycled row.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(context).load(bean.getImgUrl()).into(holder.carImg);
        } else {
            holder.carImg.setImageResource(R.drawable.car_easy_driver_caricon);
        }

        final String status=bean.getStatus();
        // Only WAITSTART and START change the button's text, color and background. The comparisons
        // call equals on the literals, so they are case-sensitive and a null status matches
        // neither.
        if("WAITSTART".equals(status)){
            holder.executeButton.setText(R.string.execute);
            holder.executeButton.setTextColor(context.getResources().getColor(R.color.color_4897FF));
            holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_alpha);
        }else if("START".equals(status)){
            holder.executeButton.setText(R.string.executenow);
            holder.executeButton.setTextColor(context.getResources().getColor(R.color.c4));
            holder.executeButton.setBackgroundResource(R.drawable.lib_car_easy_button_execution);
        }

        // Each bind sets a new listener that captures this row's position and bean, so a recycled
        // row never acts on the task it showed before.
        holder.executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExecution(taskDate, position,  bean);
            }
        });

        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToDash(bean.getLineBaseSn()), holder.copyIv);

        if (!JsonUtils.isEmpty(taskDate)) {//设置预警
            String nowDateStr = DateUtils.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
            // Dividing by 60,000 turns the millisecond gap into whole minutes and drops the
            // remainder. A gap of 15 min 59 s gives 15, which fails the check below, while 16 min
            // gives 16 and shows the alarm.
            long l = DateUtils.getMillisBetween(nowDateStr, taskDate) / (60 * 1000);
            if (l > 15) {
                holder.alarmIv.setVisibility(View.VISIBLE);
                // The task time is parsed once per bind, and the click listener reuses this value
                // instead of parsing it again.
                final long taskTimeMillis = DateUtils.parseToMillis(taskDate);
                holder.alarmIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calendar read and write permissions are requested on each tap. The
                        // reminder dialog opens only when they are granted, and it is kept in
                        // calendarDialog; a denial shows a toast instead.
                        PermissionHelper.requestPermissions2(context, 1, new String[]
                                        {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                                new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        calendarDialog=CommonUtils.showCalendarReminderDialog(context, taskTimeMillis);
                                    }

                                    @Override
                                    public void onDenied() {
                                        CommonUtils.showToast(context,
                                                context.getString(R.string.permission_forbidden_remind));
                                    }
                                });
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the
                // same with or without the alarm.
                holder.alarmIv.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.alarmIv.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Each dialog is dismissed and then cleared, so a second call, or a call before any dialog
     * exists, does nothing.
     */
    public void dismissDialogs(){
        if(calendarDialog!=null){
            calendarDialog.dismiss();
            calendarDialog=null;
        }
        if(promptDialog!=null){
            promptDialog.dismiss();
            promptDialog=null;
        }
    }

    private void startExecution(String startTime, int position,
                                TongQinDriverTaskBean bean){
        // Looks up the executed task by this row's task id within the current list, then opens the
        // execution screen with the row's position and task id.
        ExecutedTaskLocator.findExecutedTask(tasks.get(position).getDriverTaskId(), tasks);
        CommuteTaskExecutedActivity.start(context,position,bean.getDriverTaskId());
    }

    @Override
    public void onRequestResult(Map<String, Object> returnMap, Map<String, String> headerInfo) {
        // The map is expected to hold String values under result and message; a value of any other
        // type fails the cast.
        String result = (String) returnMap.get("result");
        String msg = (String) returnMap.get("message");
        // success shows the message and redraws the list. fail shows a tip dialog, which needs
        // context to be an Activity because of the cast. Any other result does nothing.
        if ("success".equals(result)) {
            CommonUtils.showToast(context, msg);
            // The bean at clickedPosition is written back to the same slot before
            // notifyDataSetChanged redraws every row.
            TongQinDriverTaskBean bean2 = tasks.get(clickedPosition);
            tasks.set(clickedPosition, bean2);
            notifyDataSetChanged();
        } else if ("fail".equals(result)) {
            String title = CommonUtils.getString(context, R.string.app_name_tip);
            String confirm = CommonUtils.getString(context, R.string.dialog_ok);
            CommonUtils.showTipDialog((Activity) context, title, null, confirm, msg, 3);
        }

    }


    /**
     * A plain holder kept in the row's tag; its fields are public so getView can write to them
     * directly.
     */
    public static class DriverTaskViewHolder {
        public TextView snNameTv;
        public TextView statusTv;
        public ImageView carImg;
        public TextView carNoTv;
        public TextView useCarTimeTv;
        public TextView busLineNameTv;
        public TextView busShiftNameTv;
        public TextView useCarDayTv;
        public TextView personNumTv;
        public TextView executeButton;
        public LinearLayout itemRootLayout;
        public LabelViewGroup labelView;
        public ImageView alarmIv;
        public DrawableTextView applyPersonTv;
        public View rootView;
        public ImageView copyIv;

        public DriverTaskViewHolder(View view) {
            rootView=view;
            snNameTv = (TextView) view.findViewById(R.id.sn_name);
            statusTv = view.findViewById(R.id.status_tv);
            labelView = (LabelViewGroup) view.findViewById(R.id.labelView);
            carImg = (ImageView) view.findViewById(R.id.carimg);
            carNoTv = view.findViewById(R.id.carno_name);
            useCarTimeTv = (TextView) view.findViewById(R.id.usercartime);
            alarmIv = (ImageView) view.findViewById(R.id.iv_alarm);
            applyPersonTv = view.findViewById(R.id.apply_car_person);
            busLineNameTv = view.findViewById(R.id.bus_line_name_tv);
            busShiftNameTv = view.findViewById(R.id.bus_shift_name_tv);
            useCarDayTv = view.findViewById(R.id.usercarday);
            personNumTv = view.findViewById(R.id.userpersonnum);
            executeButton = view.findViewById(R.id.execute_button);
            itemRootLayout = view.findViewById(R.id.item_root_ll);
            copyIv=view.findViewById(R.id.iv_copy);
        }
    }
}
