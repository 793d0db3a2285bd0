/*
 * Shows a list of attendance clock-in and clock-out shift records as rows, and keeps a live clock
 * on each row ticking. A background thread starts when the first data-set observer registers and
 * is interrupted when the last one unregisters. Each second it posts message 101 to a Handler,
 * which calls notifyDataSetChanged unless a punch, update or note control is being pressed, so
 * getView runs again and refreshCurrentTime writes the current time. getView reuses row views
 * through a ViewHolder, then bindShiftSetting fills the header and divider and passes on to
 * bindClockStatus. bindClockStatus sets what is visible from the record's flags and the four
 * string flags given to setScopeFlags.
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

/**
 * 考勤打卡适配器
 */

public class AttendanceClockShiftAdapter extends BaseAdapter {

    /**
     * 考勤设置列表
     */
    private List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean> beans;

    private LayoutInflater inflater;

    /**
     * Used only to look up strings, colors and the inflater; rows take their text and colors from
     * its resources.
     */
    private Activity activity;

    /**
     * Receives message 101 from ClockRefreshTask once a second and turns it into a rebind of all
     * visible rows.
     */
    private Handler refreshHandler;

    /**
     * Read only for clockType 1 rows; only the exact string "true" shows the terminal text, and
     * null (before setScopeFlags is called) counts as not "true".
     */
    private String terminalFirst;

    /**
     * The clockType 2 counterpart of terminalFirst; it also decides whether past clock-out rows
     * show the terminal update text.
     */
    private String terminalSecond;

    /**
     * Chooses the green in-scope or red out-of-scope label on upcoming clockType 1 rows; anything
     * but "true", null included, gives the out-of-scope label.
     */
    private String inScopeFirst;

    private String inScopeSecond;

    /**
     * Set by ACTION_DOWN on the punch, update or note control of any row, and cleared by ACTION_UP
     * or ACTION_CANCEL. While it is set the per-second rebind is skipped, so the pressed view is
     * not rebound during the press.
     */
    private boolean touching;

    /**
     * One listener shared by the three clickable controls of every row; it can tell rows apart
     * only by the position tag that getView stores under each control's own id.
     */
    private View.OnClickListener clickListener;

    /**
     * Non-null while a ticker thread is running; a second thread is never started while this is
     * set.
     */
    private Thread refreshThread;

    /**
     * Net count of observers registered through this adapter; the ticker stops when it drops back
     * to zero.
     */
    private int observerCount;

    /**
     * The caller's list is stored as given, so entries the caller changes in that list show up at
     * the next rebind.
     */
    public AttendanceClockShiftAdapter(Activity activity, List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean> beans, View.OnClickListener clickListener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.clickListener = clickListener;
        this.beans = beans;

        // A Handler built with no Looper argument binds to the Looper of the constructing thread.
        // The adapter must therefore be created on the main thread for notifyDataSetChanged to run
        // there.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                boolean arrangeRefresh;
                switch (msg.what) {
                    case 101:
                        // For example, if a finger is down on a punch button when a tick arrives,
                        // that second's refresh is dropped and the next tick after release catches
                        // up.
                        arrangeRefresh = !touching;
                        if (arrangeRefresh) {
                            notifyDataSetChanged();
                        }
                        break;
                }
            }
        };
        // The ticker thread runs while a list view observes this adapter; see
        // registerDataSetObserver.
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The base class must record the observer, or the list view would never learn of
        // notifyDataSetChanged.
        super.registerDataSetObserver(observer);
        observerCount++;
        // However many list views observe the adapter, only one ticker runs; the first
        // registration starts it.
        if (refreshThread == null) {
            refreshThread = new Thread(new ClockRefreshTask());
            refreshThread.start();
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        observerCount--;
        // The thread is cleared after the interrupt, so a later registration starts a fresh one
        // instead of reusing the stopped thread.
        if (observerCount == 0 && refreshThread != null) {
            refreshThread.interrupt();
            refreshThread = null;
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        if (beans != null) {
            return beans.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Matches getCount: with a null list there are no rows, and this returns null.
        if (beans != null) {
            return beans.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.attendance_car_easy_attendance_item_sc, null);
            viewHolder.shadowView = (ImageView) view.findViewById(R.id.iv_shadow);
            viewHolder.clockIcon = (ImageView) view.findViewById(R.id.attendance_item_clock);
            viewHolder.timeText = (TextView) view.findViewById(R.id.attendance_item_time);
            viewHolder.clockTimeLayout = (LinearLayout) view.findViewById(R.id.attendance_item_ll_clock_time);
            viewHolder.clockTimeText = (TextView) view.findViewById(R.id.attendance_item_tv_clock_time);
            viewHolder.clockStatusText = (TextView) view.findViewById(R.id.attendance_item_tv_clock_status);
            viewHolder.locationLayout = (RelativeLayout) view.findViewById(R.id.rl_attendance_loaction);
            viewHolder.addressText = (TextView) view.findViewById(R.id.attendance_item_address);
            viewHolder.operationLayout = (LinearLayout) view.findViewById(R.id.attendance_item_ll_operation);
            viewHolder.updateText = (TextView) view.findViewById(R.id.attendance_item_tv_update);
            viewHolder.updateLine = view.findViewById(R.id.attendance_item_view_line);
            viewHolder.noteText = (TextView) view.findViewById(R.id.attendance_item_tv_note);
            viewHolder.punchLayout = (RelativeLayout) view.findViewById(R.id.attendance_item_rl_punch);
            viewHolder.punchText = (TextView) view.findViewById(R.id.attendance_item_tv_punch);
            viewHolder.punchTimeText = (TextView) view.findViewById(R.id.attendance_item_tv_punch_time);
            viewHolder.scopeText = (TextView) view.findViewById(R.id.attendance_item_tv_isScopeLocation);
            viewHolder.terminalText = (TextView) view.findViewById(R.id.attendance_in_terminal);
            viewHolder.terminalUpdateText = (TextView) view.findViewById(R.id.attendance_in_terminal_update);
            viewHolder.divider = view.findViewById(R.id.view_line);
            // The holder is kept as the row's tag so recycled rows skip every findViewById lookup.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Runs on every bind, and every tick triggers a rebind, so the time text moves forward
        // once a second on each visible row.
        refreshCurrentTime(viewHolder);
        AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean dto = beans.get(position);
        if (dto != null) {
            bindShiftSetting(dto, viewHolder, position);
        }

        // The position is stored again on every bind because a recycled row may now stand for a
        // different record; the shared click listener reads it back with this same key.
        viewHolder.punchLayout.setTag(R.id.attendance_item_rl_punch, position);
        viewHolder.punchLayout.setOnClickListener(clickListener);
        // Returns false so the event still reaches the click listener; the listener only tracks
        // whether a press is in progress, and ACTION_MOVE leaves the flag as it is.
        viewHolder.punchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        break;
                }
                return false;
            }
        });
        // The update control is tagged and tracked the same way as the punch control, under its
        // own id.
        viewHolder.updateText.setTag(R.id.attendance_item_tv_update, position);
        viewHolder.updateText.setOnClickListener(clickListener);
        viewHolder.updateText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        break;
                }
                return false;
            }
        });
        // The note control is tagged and tracked the same way, under its own id.
        viewHolder.noteText.setTag(R.id.attendance_item_tv_note, position);
        viewHolder.noteText.setOnClickListener(clickListener);
        viewHolder.noteText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        break;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * 设置考勤设置
     */
    private void bindShiftSetting(AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean dto, ViewHolder holder, int position) {
        // clockType 1 and 2 pick different header labels and punch-button texts. Any other type,
        // or an empty setting time, sets neither text here.
        int clockType = dto.getClockType();

        String settingTime = dto.getSettingTime();
        if (!JsonUtils.isEmpty(settingTime)) {
            if (clockType == 1) {
                holder.timeText.setText(activity.getResources().getString(R.string.work_hours) + settingTime);
                holder.punchText.setText(activity.getResources().getString(R.string.punck_clock));
            } else if (clockType == 2) {
                holder.timeText.setText(activity.getResources().getString(R.string.closing_time) + settingTime);
                holder.punchText.setText(activity.getResources().getString(R.string.clock_after_work));
            }
        }
        // Only the last row hides its divider; with three rows, position 2 hides it and positions
        // 0 and 1 show it.
        if (position == beans.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Status, visibility and enabled state are all decided in bindClockStatus, after the
        // header text is set.
        bindClockStatus(clockType, dto, holder, position);
    }

    /**
     * 设置打卡时间和打卡状态
     */
    private void bindClockStatus(int clockType, AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean dto, ViewHolder holder, int position) {
        String clockTime = dto.getClockTime();
        if (!JsonUtils.isEmpty(clockTime)) {
            // Uses the same empty check as settingTime; a missing clock time shows a fixed message
            // in place of the prefixed time.
            holder.clockTimeText.setText(activity.getResources().getString(R.string.punch_time) + clockTime);
        } else {
            holder.clockTimeText.setText(activity.getResources().getString(R.string.punching_time_is_not_available));
        }

        String clockStatus = dto.getClockStatus();
        // isClocking decides whether an upcoming row shows the punch area; isClock, read further
        // down, decides only whether that area is enabled.
        boolean isClock = dto.isClocking();
        // A recorded status shows the result parts and hides punching. The isPast branch below can
        // still change these visibilities again.
        if (!JsonUtils.isEmpty(clockStatus)) {
            holder.clockStatusText.setVisibility(View.VISIBLE);
            holder.clockTimeLayout.setVisibility(View.VISIBLE);
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.operationLayout.setVisibility(View.VISIBLE);
            holder.punchLayout.setVisibility(View.GONE);
            holder.scopeText.setVisibility(View.GONE);
            // Codes "1" to "7" each set a label, a background and a color; only "1" uses the green
            // normal style. Unmatched codes set no label or style. The update visibility chosen
            // here is replaced by the isEdit check at the end.
            switch (clockStatus) {
                case "1":
                    holder.clockStatusText.setText(activity.getResources().getString(R.string.normal));
                    holder.clockStatusText.setBackgroundResource(R.drawable.bg_attendance_status_normal_sc);
                    holder.clockStatusText.setTextColor(activity.getResources().getColor(R.color.color_3DCC6D));
                    holder.updateText.setVisibility(View.GONE);
                    holder.updateLine.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.clockStatusText.setText(activity.getResources().getString(R.string.arrive_late));
                    holder.clockStatusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                    holder.clockStatusText.setTextColor(activity.getResources().getColor(R.color.C4));
                    holder.updateText.setVisibility(View.GONE);
                    holder.updateLine.setVisibility(View.GONE);
                    break;
                case "3": // leave early
                    holder.clockStatusText.setText(activity.getResources().getString(R.string.leave_early));
                    holder.clockStatusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                    holder.clockStatusText.setTextColor(activity.getResources().getColor(R.color.C4));
                    // Even here, the update link ends up hidden if the record's isEdit returns
                    // false.
                    holder.updateText.setVisibility(View.VISIBLE);
                    holder.updateLine.setVisibility(View.VISIBLE);
                    break;
                case "4": // absenteeism
                    holder.clockStatusText.setText(activity.getResources().getString(R.string.absenteeism));
                    holder.clockStatusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                    holder.clockStatusText.setTextColor(activity.getResources().getColor(R.color.C4));
                    holder.updateText.setVisibility(View.GONE);
                    holder.updateLine.setVisibility(View.GONE);
                    break;
                case "5":
                    holder.clockStatusText.setText(activity.getResources().getString(R.string.missing_card));
                    holder.clockStatusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                    holder.clockStatusText.setTextColor(activity.getResources().getColor(R.color.C4));
                    holder.updateText.setVisibility(View.GONE);
                    holder.updateLine.setVisibility(View.GONE);
                    break;
                case "6":
                    holder.clockStatusText.setText(activity.getResources().getString(R.string.missing_card_on));
                    holder.clockStatusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                    holder.clockStatusText.setTextColor(activity.getResources().getColor(R.color.C4));
                    holder.updateText.setVisibility(View.GONE);
                    holder.updateLine.setVisibility(View.GONE);
                    break;
                case "7": // 考勤异常
                    holder.clockStatusText.setText(activity.getResources().getString(R.string.attendance_abnormal));
                    holder.clockStatusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                    holder.clockStatusText.setTextColor(activity.getResources().getColor(R.color.C4));
                    holder.updateText.setVisibility(View.GONE);
                    holder.updateLine.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // 没有考勤结果时，按打卡类型显示缺卡状态
            if (clockType == 1) {
                // With no status, clockType 1 gets the missing_card_on label and clockType 2 the
                // missing_card label, which match codes "6" and "5".
                holder.clockStatusText.setText(activity.getResources().getString(R.string.missing_card_on));
                holder.clockStatusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                holder.clockStatusText.setTextColor(activity.getResources().getColor(R.color.C4));
                holder.updateText.setVisibility(View.GONE);
                holder.updateLine.setVisibility(View.GONE);
            } else if (clockType == 2) {
                holder.clockStatusText.setText(activity.getResources().getString(R.string.missing_card));
                holder.clockStatusText.setBackgroundResource(R.drawable.bg_attendance_status_missing_card);
                holder.clockStatusText.setTextColor(activity.getResources().getColor(R.color.C4));
                holder.updateText.setVisibility(View.GONE);
                holder.updateLine.setVisibility(View.GONE);
            }
        }
        // Past rows always show the clock time and hide the terminal text, punch area and scope
        // label. Only clock-out rows can swap location and operations for the terminal update
        // text.
        if (dto.isPast()) {
            holder.clockTimeLayout.setVisibility(View.VISIBLE);
            holder.terminalText.setVisibility(View.GONE);
            if (clockType == 2) {
                // Only the exact string "true" in terminalSecond shows the terminal update text.
                if (!JsonUtils.isEmpty(terminalSecond) && "true".equals(terminalSecond)) {
                    holder.terminalUpdateText.setVisibility(View.VISIBLE);
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.operationLayout.setVisibility(View.GONE);
                } else {
                    holder.terminalUpdateText.setVisibility(View.GONE);
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.operationLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.terminalUpdateText.setVisibility(View.GONE);
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.operationLayout.setVisibility(View.VISIBLE);
            }
            holder.punchLayout.setVisibility(View.GONE);
            holder.clockIcon.setBackgroundResource(R.drawable.item_attendance_unclock_shape);
            holder.scopeText.setVisibility(View.GONE);
        } else {
            // Upcoming rows never show the terminal update text, whatever the flags say.
            holder.terminalUpdateText.setVisibility(View.GONE);
            // When punching is open, the defaults above are applied first, and then the clock-type
            // branch decides between the punch button and the terminal notice.
            if (isClock) {
                holder.punchLayout.setVisibility(View.VISIBLE);
                holder.shadowView.setBackgroundResource(R.drawable.round_punch_bg_normal);
                holder.clockTimeLayout.setVisibility(View.GONE);
                holder.locationLayout.setVisibility(View.GONE);
                holder.operationLayout.setVisibility(View.GONE);
                holder.clockIcon.setBackgroundResource(R.drawable.item_attendance_clock_shape);
                if (clockType == 1) {
                    // terminalFirst "true" replaces the punch button and scope label with the
                    // terminal text; otherwise the punch button and scope label are shown.
                    if (!JsonUtils.isEmpty(terminalFirst) && "true".equals(terminalFirst)) {
                        holder.terminalText.setVisibility(View.VISIBLE);
                        holder.clockTimeLayout.setVisibility(View.GONE);
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.operationLayout.setVisibility(View.GONE);
                        holder.punchLayout.setVisibility(View.GONE);
                        holder.scopeText.setVisibility(View.GONE);
                    } else {
                        holder.terminalText.setVisibility(View.GONE);
                        holder.clockTimeLayout.setVisibility(View.GONE);
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.operationLayout.setVisibility(View.GONE);
                        holder.punchLayout.setVisibility(View.VISIBLE);
                        holder.scopeText.setVisibility(View.VISIBLE);
                    }
                    // The scope label text and color are set even when the label is hidden, so
                    // they are already correct if a later bind shows it.
                    if (!JsonUtils.isEmpty(inScopeFirst) && "true".equals(inScopeFirst)) {
                        holder.scopeText.setText(activity.getResources().getString(R.string.clock_in_scope));
                        holder.scopeText.setTextColor(activity.getResources().getColor(R.color.color_3DCC6D));
                    } else {
                        holder.scopeText.setText(activity.getResources().getString(R.string.clock_not_in_scope));
                        holder.scopeText.setTextColor(activity.getResources().getColor(R.color.red));
                    }
                } else if (clockType == 2) {
                    // Same choice as for clockType 1, driven by terminalSecond and inScopeSecond.
                    if (!JsonUtils.isEmpty(terminalSecond) && "true".equals(terminalSecond)) {
                        holder.terminalText.setVisibility(View.VISIBLE);
                        holder.clockTimeLayout.setVisibility(View.GONE);
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.operationLayout.setVisibility(View.GONE);
                        holder.punchLayout.setVisibility(View.GONE);
                        holder.scopeText.setVisibility(View.GONE);
                    } else {
                        holder.terminalText.setVisibility(View.GONE);
                        holder.clockTimeLayout.setVisibility(View.GONE);
                        holder.locationLayout.setVisibility(View.GONE);
                        holder.operationLayout.setVisibility(View.GONE);
                        holder.punchLayout.setVisibility(View.VISIBLE);
                        holder.scopeText.setVisibility(View.VISIBLE);
                    }
                    if (!JsonUtils.isEmpty(inScopeSecond) && "true".equals(inScopeSecond)) {
                        holder.scopeText.setText(activity.getResources().getString(R.string.clock_in_scope));
                        holder.scopeText.setTextColor(activity.getResources().getColor(R.color.color_3DCC6D));
                    } else {
                        holder.scopeText.setText(activity.getResources().getString(R.string.clock_not_in_scope));
                        holder.scopeText.setTextColor(activity.getResources().getColor(R.color.red));
                    }
                }
            } else {
                // Neither past nor open for punching: only the header and status remain on the
                // row.
                holder.terminalText.setVisibility(View.GONE);
                holder.punchLayout.setVisibility(View.GONE);
                holder.shadowView.setBackgroundResource(R.drawable.round_punch_bg_normal);
                holder.clockTimeLayout.setVisibility(View.GONE);
                holder.locationLayout.setVisibility(View.GONE);
                holder.operationLayout.setVisibility(View.GONE);
                holder.scopeText.setVisibility(View.GONE);
            }
        }

        // Runs after every branch above, so isEdit alone decides the final visibility of the
        // update link and its line.
        if (dto.isEdit()) {
            // 可编辑
            holder.updateText.setVisibility(View.VISIBLE);
            holder.updateLine.setVisibility(View.VISIBLE);
        } else {
            holder.updateText.setVisibility(View.GONE);
            holder.updateLine.setVisibility(View.GONE);
        }
        // Runs last, so the shadow drawable set in the branches above is always replaced here. A
        // disabled punch layout does not fire the click listener.
        if (dto.isClock()) {
            // 可以打卡
            holder.punchLayout.setEnabled(true);
            holder.shadowView.setBackgroundResource(R.drawable.round_punch_bg_normal);
        } else {
            holder.punchLayout.setEnabled(false);
            holder.shadowView.setBackgroundResource(R.drawable.round_punch_bg_disabled);
        }
        String clockLocation = dto.getClockLocation();
        // A missing location shows the no_address text instead of a blank line.
        if (!JsonUtils.isEmpty(clockLocation)) {
            holder.addressText.setText(clockLocation);
        } else {
            holder.addressText.setText(activity.getResources().getString(R.string.no_address));
        }
    }

    /**
     * Formats the device clock in the default time zone as 24-hour HH:mm:ss, for example 14:05:09
     * at 2:05:09 pm.
     */
    private void refreshCurrentTime(ViewHolder holder) {
        long sysTime = System.currentTimeMillis();
        String sysTimeStr = new SimpleDateFormat("HH:mm:ss").format(new Date(sysTime));
        holder.punchTimeText.setText(sysTimeStr);
    }

    /**
     * The parameter order is both scope flags first, then both terminal flags. The new values take
     * effect at the next rebind, at most one tick later while the ticker runs.
     */
    public void setScopeFlags(String inScopeFirst, String inScopeSecond, String terminalFirst, String terminalSecond) {
        this.inScopeFirst = inScopeFirst;
        this.inScopeSecond = inScopeSecond;
        this.terminalFirst = terminalFirst;
        this.terminalSecond = terminalSecond;
    }

    /**
     * One holder is created per inflated row and kept in its tag for reuse.
     */
    private static class ViewHolder {
        private ImageView shadowView;
        private ImageView clockIcon;
        private TextView timeText;
        private LinearLayout clockTimeLayout;
        private TextView clockTimeText;
        private TextView clockStatusText;
        private RelativeLayout locationLayout;
        private TextView addressText;
        private LinearLayout operationLayout;
        private TextView updateText;
        private TextView noteText;
        private RelativeLayout punchLayout;
        private TextView punchText;
        private TextView punchTimeText;
        private TextView scopeText;
        private TextView terminalText;
        private TextView terminalUpdateText;
        private View updateLine;
        private View divider;
    }

    /**
     * Sends message 101, then sleeps one second, until the thread is interrupted. An interrupt
     * that lands during sleep clears the flag, so the catch block sets it again; without that the
     * loop would never end.
     */
    class ClockRefreshTask implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                Message message = new Message();
                message.what = 101;
                refreshHandler.sendMessage(message);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
