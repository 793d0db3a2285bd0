/*
 * Binds a list of attendance shift rows, each showing a set on-duty or off-duty time, punch
 * status, location and a punch button with a live HH:mm:ss clock. While at least one
 * DataSetObserver is registered, ClockRefreshTask sends message 101 to refreshHandler once a
 * second. The handler calls notifyDataSetChanged unless touchActive is set, so getView runs again
 * and updateTime rewrites the clock text. Taps on the punch, update and note controls all go to
 * the one click listener, with the row position stored as a tag keyed by each view's own id.
 * bindItem sets visibility in several ordered steps, and later steps override earlier ones.
 */
package com.obvoto.careasy.attendance.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.bean.AttendanceClockShiftDTOBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AttendanceClockAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean> items;
    private Handler refreshHandler;
    /**
     * Shared by the touch listeners of all three tappable controls in every row: set on
     * ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. While it is true, ticks are dropped
     * so the rows are not rebound in the middle of a press.
     */
    private boolean touchActive;
    /**
     * Null whenever no ticker is running; it is created by the first registerDataSetObserver call
     * and cleared when observerCount falls back to 0.
     */
    private Thread refreshThread;
    /**
     * Number of observers registered through this adapter; starting and stopping refreshThread
     * depends on this count.
     */
    private int observerCount;

    public AttendanceClockAdapter(Activity activity, List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean> items, View.OnClickListener clickListener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.clickListener = clickListener;
        this.items = items;

        // A Handler built with the no-argument constructor uses the looper of the thread that
        // builds the adapter, so notifyDataSetChanged runs on that thread and not on
        // refreshThread.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 101 is the only message ClockRefreshTask sends. Any other what value is
                    // ignored.
                    case 101:
                        if (!touchActive) {
                            notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        //notifyChange
        // The refresh thread runs while a list view observes this adapter; see registerDataSetObserver.
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        observerCount++;
        // Only one ticker runs however many observers register; a second list view attached to
        // this adapter reuses the existing thread.
        if (refreshThread == null) {
            refreshThread = new Thread(new ClockRefreshTask());
            refreshThread.start();
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        observerCount--;
        // The interrupt ends ClockRefreshTask's loop. Clearing the field lets the next
        // registration start a fresh thread.
        if (observerCount == 0 && refreshThread != null) {
            refreshThread.interrupt();
            refreshThread = null;
        }
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            // A position outside the list throws from List.get; a null list gives null.
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;

        // Views are inflated and looked up once per recycled row view and cached in a ViewHolder
        // kept in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout params on the item's root in XML are
            // not applied against the list view.
            convertView = inflater.inflate(R.layout.attendance_car_easy_attendance_item, null);
            holder.shadowImage = (ImageView) convertView.findViewById(R.id.iv_shadow);
            holder.clockIcon = (ImageView) convertView.findViewById(R.id.attendance_item_clock);
            holder.timeText = (TextView) convertView.findViewById(R.id.attendance_item_time);
            holder.clockTimeLayout = (LinearLayout) convertView.findViewById(R.id.attendance_item_ll_clock_time);
            holder.clockTimeText = (TextView) convertView.findViewById(R.id.attendance_item_tv_clock_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.attendance_item_tv_clock_status);
            holder.locationLayout = (RelativeLayout) convertView.findViewById(R.id.rl_attendance_loaction);
            holder.addressText = (TextView) convertView.findViewById(R.id.attendance_item_address);
            holder.operationLayout = (LinearLayout) convertView.findViewById(R.id.attendance_item_ll_operation);
            holder.updateText = (TextView) convertView.findViewById(R.id.attendance_item_tv_update);
            holder.updateLine = convertView.findViewById(R.id.attendance_item_view_line);
            holder.noteText = (TextView) convertView.findViewById(R.id.attendance_item_tv_note);
            holder.punchLayout = (RelativeLayout) convertView.findViewById(R.id.attendance_item_rl_punch);
            holder.punchText = (TextView) convertView.findViewById(R.id.attendance_item_tv_punch);
            holder.punchTimeText = (TextView) convertView.findViewById(R.id.attendance_item_tv_punch_time);
            holder.lineView = convertView.findViewById(R.id.view_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, which is how each one-second notify refreshes the clock text shown
        // on the punch button.
        updateTime(holder);

        // A null item is skipped, so a recycled view keeps the texts and visibility of whichever
        // row it showed before.
        AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean mBean = items.get(position);
        if (mBean != null) {
            bindItem(mBean, holder, position);
        }

        // The shared click listener reads this tag, keyed by the same id, to find which row was
        // tapped. The key must be a resource id for setTag(int, Object).
        holder.punchLayout.setTag(R.id.attendance_item_rl_punch, position);
        holder.punchLayout.setOnClickListener(clickListener);
        // Returning false leaves the event unconsumed, so the click listener still fires. Both
        // ACTION_UP and ACTION_CANCEL clear touchActive, so ticks resume after the finger lifts or
        // the gesture is cancelled.
        holder.punchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        touchActive = true;
                        break;
                    case MotionEvent.ACTION_MOVE://移动过程
                        break;
                    case MotionEvent.ACTION_UP://离开
                        touchActive = false;
                    case MotionEvent.ACTION_CANCEL://离开
                        touchActive = false;
                }
                return false;
            }
        });

        // Same tagging and touch handling as the punch control, for the update action.
        holder.updateText.setTag(R.id.attendance_item_tv_update, position);
        holder.updateText.setOnClickListener(clickListener);
        holder.updateText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        touchActive = true;
                        break;
                    case MotionEvent.ACTION_MOVE://移动过程
                        break;
                    case MotionEvent.ACTION_UP://离开
                        touchActive = false;
                    case MotionEvent.ACTION_CANCEL://离开
                        touchActive = false;
                }
                return false;
            }
        });

        // Same tagging and touch handling for the note action.
        holder.noteText.setTag(R.id.attendance_item_tv_note, position);
        holder.noteText.setOnClickListener(clickListener);
        holder.noteText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        touchActive = true;
                        break;
                    case MotionEvent.ACTION_MOVE://移动过程
                        break;
                    case MotionEvent.ACTION_UP://离开
                        touchActive = false;
                    case MotionEvent.ACTION_CANCEL://离开
                        touchActive = false;
                }
                return false;
            }
        });

        view = convertView;
        return view;
    }

    /**
     * Caches the row's subviews so rebinding once a second does no findViewById lookups.
     */
    private static class ViewHolder {
        private TextView timeText, clockTimeText, statusText, addressText, updateText, noteText, punchText, punchTimeText;
        private ImageView shadowImage, clockIcon;
        private View updateLine, lineView;
        private RelativeLayout locationLayout, punchLayout;
        private LinearLayout clockTimeLayout, operationLayout;
    }

    /**
     * Order matters: the status step sets the layouts and the update link, then the past or
     * clocking step, isEdit and isClock overwrite them. For example, a leave-early row shows the
     * update link in the status step, but if isEdit() is false it ends up hidden. A clocking row
     * has its clock time, location and operation layouts shown by the status step and then hidden
     * again.
     */
    private void bindItem(AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean mBean, ViewHolder holder, int position) {
        int clockType = mBean.getClockType();//班次
        String time = mBean.getSettingTime();//设置的上下班时间
        if (!JsonUtils.isEmpty(time)) {
            // Type 1 labels the row with the on-duty time and type 2 with the off-duty time. Any
            // other type, or an empty setting time, leaves both texts as the recycled view had
            // them.
            if (clockType == 1) {
                holder.timeText.setText(activity.getResources().getString(R.string.work_hours) + time + "");
                holder.punchText.setText(activity.getResources().getString(R.string.punck_clock));
            } else if (clockType == 2) {
                holder.timeText.setText(activity.getResources().getString(R.string.closing_time) + time + "");
                holder.punchText.setText(activity.getResources().getString(R.string.clock_after_work));
            }
        }
        // The divider is hidden only under the last row.
        if (position == items.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }


        String clockTime = mBean.getClockTime();//打卡时间

        // Without a recorded punch time, a placeholder string is shown instead.
        if (!JsonUtils.isEmpty(clockTime)) {
            holder.clockTimeText.setText(activity.getResources().getString(R.string.punch_time) + clockTime);
        } else {
            holder.clockTimeText.setText(activity.getResources().getString(R.string.punching_time_is_not_available));
        }

        String clockStatus = mBean.getClockStatus();//打卡状态
        boolean isClocking = mBean.isClocking();//是否正在打卡
        // The status is compared with the text of string resources, so it only matches when the
        // value equals those strings in the current locale. A status that matches none of them
        // leaves the text, colours and update link unchanged, though the layouts above are still
        // made visible.
        if (!JsonUtils.isEmpty(clockStatus)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.clockTimeLayout.setVisibility(View.VISIBLE);
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.operationLayout.setVisibility(View.VISIBLE);
            holder.punchLayout.setVisibility(View.GONE);
            if (activity.getResources().getString(R.string.normal).equals(clockStatus)) {//正常
                holder.statusText.setText(activity.getResources().getString(R.string.normal));
                holder.statusText.setBackgroundResource(R.drawable.bg_attendance_status_normal);
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.c3));
                holder.updateText.setVisibility(View.GONE);
                holder.updateLine.setVisibility(View.GONE);
            } else if (activity.getResources().getString(R.string.absenteeism).equals(clockStatus)) {//旷工
                holder.statusText.setText(activity.getResources().getString(R.string.absenteeism));
                holder.statusText.setBackgroundResource(R.drawable.bg_attendance_status_absenteeism);
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.exitLogin));
                holder.updateText.setVisibility(View.GONE);
                holder.updateLine.setVisibility(View.GONE);
            } else if (activity.getResources().getString(R.string.missing_card).equals(clockStatus)) {//漏卡
                holder.statusText.setText(activity.getResources().getString(R.string.missing_card));
                holder.statusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.C4));
                holder.updateText.setVisibility(View.GONE);
                holder.updateLine.setVisibility(View.VISIBLE);
            }else if (activity.getResources().getString(R.string.arrive_late).equals(clockStatus)) {//迟到
                holder.statusText.setText(activity.getResources().getString(R.string.arrive_late));
                holder.statusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.C4));
                holder.updateText.setVisibility(View.GONE);
                holder.updateLine.setVisibility(View.GONE);
            }else if (activity.getResources().getString(R.string.leave_early).equals(clockStatus)) {//早退
                holder.statusText.setText(activity.getResources().getString(R.string.leave_early));
                holder.statusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.C4));
                holder.updateText.setVisibility(View.VISIBLE);
                holder.updateLine.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty status hides only the status label; the layouts are settled by the next
            // step.
            holder.statusText.setVisibility(View.GONE);
        }

        // Exactly one branch applies, with isPast() taking priority over isClocking. A past row
        // shows its recorded details and the unclocked icon. A clocking row shows only the punch
        // button and the clock icon.
        if (mBean.isPast()) {//已过期
            holder.clockTimeLayout.setVisibility(View.VISIBLE);
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.operationLayout.setVisibility(View.VISIBLE);
            holder.punchLayout.setVisibility(View.GONE);
            holder.clockIcon.setBackgroundResource(R.drawable.item_attendance_unclock_shape);
        } else if (isClocking) {//正在打卡
            holder.punchLayout.setVisibility(View.VISIBLE);
            holder.shadowImage.setBackgroundResource(R.drawable.round_punch_bg_normal);
            holder.clockTimeLayout.setVisibility(View.GONE);
            holder.locationLayout.setVisibility(View.GONE);
            holder.operationLayout.setVisibility(View.GONE);
            holder.clockIcon.setBackgroundResource(R.drawable.item_attendance_clock_shape);
        } else {//没有进行打卡
            // A row that is neither past nor clocking hides everything and leaves the icon as it
            // was.
            holder.punchLayout.setVisibility(View.GONE);
            holder.shadowImage.setBackgroundResource(R.drawable.round_punch_bg_normal);
            holder.clockTimeLayout.setVisibility(View.GONE);
            holder.locationLayout.setVisibility(View.GONE);
            holder.operationLayout.setVisibility(View.GONE);
        }

        //判断是否显示补打卡
        if (mBean.isEdit()) {
            // This runs after the status step, so isEdit() alone decides whether the update link
            // and its line end up visible.
            holder.updateText.setVisibility(View.VISIBLE);
            holder.updateLine.setVisibility(View.VISIBLE);
        } else {
            holder.updateText.setVisibility(View.GONE);
            holder.updateLine.setVisibility(View.GONE);
        }

        //是否可以打卡
        if (mBean.isClock()) {//可点击
            // This runs last for the punch button, so the enabled or disabled background chosen
            // here replaces any shadow background set above.
            holder.punchLayout.setEnabled(true);
            holder.shadowImage.setBackgroundResource(R.drawable.round_punch_bg_normal);
        } else {//不可点击
            holder.punchLayout.setEnabled(false);
            holder.shadowImage.setBackgroundResource(R.drawable.round_punch_bg_disabled);
        }
        //地址
        String addressStr = mBean.getClockLocation();
        // An empty location falls back to the no-address string.
        if (!JsonUtils.isEmpty(addressStr)) {
            holder.addressText.setText(addressStr);
        } else {
            holder.addressText.setText(activity.getResources().getString(R.string.no_address));
        }
    }

    /**
     * Ticker run on refreshThread. It never touches views itself and only posts messages to
     * refreshHandler.
     */
    class ClockRefreshTask implements Runnable {

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                // A new Message is built each tick because a Message cannot be reused once it has
                // been sent.
                Message message = new Message();
                message.what = 101;
                refreshHandler.sendMessage(message);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the interrupt flag, so it is set again
                    // here to make the while condition end the loop.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Formats the device's current time as HH:mm:ss, with the default locale and time zone, into
     * the punch button's time text.
     */
    private void updateTime(ViewHolder holder) {
        long time = System.currentTimeMillis();
        String currentStr = new SimpleDateFormat("HH:mm:ss").format(new Date(time));
        holder.punchTimeText.setText(currentStr);
    }
}
