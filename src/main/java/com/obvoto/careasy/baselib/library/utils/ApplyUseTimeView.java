/*
 * Drives the use-duration block of a car request form: it binds the views, tracks whether the
 * duration is entered in hours, in days or as a half day, fills in the server-computed day/hour
 * span, and moves values between the widgets, order maps and ApplyTransmitDataEvent. The three
 * modes live in two flags. Only the select*Mode methods change them, and those same methods also
 * swap timeEdit against halfDaysText and set the radio icons. Each bind method sets a different
 * group of fields, so a caller must run the variant that binds the views its later calls read. The
 * time picker writes its chosen value straight into timeText.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyTransmitDataEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.mykeyboard.OnTimeSelectedListener;
import com.obvoto.careasy.baselib.library.utils.picker.TimePickerHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 叫车界面 用车时长模块公共组件
 *
 * 封装：
 *   - 用车时间天/小时文字布局 + 半日/按小时/按天选择
 *   - 用车时间选择、用车时长查询
 *   - transmitData 保存/加载
 */
public class ApplyUseTimeView {

    // ---- 天/小时文字布局组件 ----
    private TextView dayText;
    /**
     * dayText and hourText hold the day and hour span; queryTimeRange, fillFromMap, loadFromEvent
     * and clearTime write them, and getDayHourText and saveToEvent read them.
     */
    private TextView hourText;
    private LinearLayout useTimeLayout;

    // ---- 用车选择组件（半日/按小时/按天） ----
    private ContainsEmojiEditText timeEdit;
    private TextView timeText;       // 留用时间选择 (tv_time)
    private TextView halfDaysText;
    private ImageView hourRadio;
    private ImageView dayRadio;
    private ImageView halfDaysRadio;

    // ---- 状态 ----
    private boolean hourMode = true;
    /**
     * Together with hourMode these encode three modes: hour is (true, false), half day is (false,
     * true), and day is (false, false); the pair (true, true) is never set.
     */
    private boolean halfDaysMode = false;

    // ---- 老布局兼容 ----
    private LinearLayout useTimeOldLayout;
    /**
     * These legacy-layout views are only touched by showOldLayout, which null-checks each one.
     */
    private ImageView endTimeStar;
    private LinearLayout endTimeOldLayout;
    private View divideEndTime;

    // ======================== 初始化方法 ========================

    /**
     * 初始化：Activity版（含 timeText 点击）
     */
    public void initViews(final Activity activity) {
        // findViewById returns null for ids missing from the layout; timeEdit and the three radios
        // are dereferenced below without checks, so the layout must contain ed_time, iv_hour,
        // iv_halfdays and iv_day.
        useTimeLayout = activity.findViewById(R.id.ll_apply_use_time);
        dayText = activity.findViewById(R.id.tv_day);
        hourText = activity.findViewById(R.id.tv_hour);
        useTimeOldLayout = activity.findViewById(R.id.ll_apply_use_time_old);
        timeEdit = activity.findViewById(R.id.ed_time);
        halfDaysText = activity.findViewById(R.id.tv_halfdays);
        hourRadio = activity.findViewById(R.id.iv_hour);
        halfDaysRadio = activity.findViewById(R.id.iv_halfdays);
        dayRadio = activity.findViewById(R.id.iv_day);
        endTimeStar = activity.findViewById(R.id.iv_end_time_star);
        endTimeOldLayout = activity.findViewById(R.id.ll_end_time_old);
        divideEndTime = activity.findViewById(R.id.divide_end_time);

        // 留用时间选择
        timeText = activity.findViewById(R.id.tv_time);
        // Only this variant treats tv_time as optional and skips the picker wiring when it is
        // absent.
        if (timeText != null) {
            timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set on the shared picker instance on every click, so the
                    // picker's result lands in this object's timeText rather than in whichever
                    // screen registered last.
                    TimePickerHelper.getInstance()
                            .setOnTimeSelectedListener(new OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(String dateTime) {
                                    timeText.setText(dateTime);
                                }
                            })
                            .show(activity);
                }
            });
        }

        // setFilters replaces any filters already on timeEdit with the array returned here.
        timeEdit.setFilters(EditTextLimits.decimalInputFilter(timeEdit, 7, 2));

        hourRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHourMode();
            }
        });
        halfDaysRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHalfDaysMode();
            }
        });
        dayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDayMode();
            }
        });

    }

    /** 切换到按小时模式 */
    private void selectHourMode() {
        // Every view access is null-checked so that fillFromMap can switch modes even when only
        // bindViews ran and the radios and timeEdit were never bound.
        hourMode = true;
        halfDaysMode = false;
        if (timeEdit != null) timeEdit.setVisibility(View.VISIBLE);
        if (halfDaysText != null) halfDaysText.setVisibility(View.GONE);
        if (hourRadio != null) hourRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
        if (halfDaysRadio != null) halfDaysRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
        if (dayRadio != null) dayRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
    }

    /** 切换到半日模式 */
    private void selectHalfDaysMode() {
        hourMode = false;
        halfDaysMode = true;
        if (timeEdit != null) timeEdit.setVisibility(View.GONE);
        // The half-day text is shown in place of timeEdit while timeEdit is removed.
        if (halfDaysText != null) halfDaysText.setVisibility(View.VISIBLE);
        if (hourRadio != null) hourRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
        if (halfDaysRadio != null) halfDaysRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
        if (dayRadio != null) dayRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
    }

    /** 切换到按天模式 */
    private void selectDayMode() {
        hourMode = false;
        halfDaysMode = false;
        if (timeEdit != null) timeEdit.setVisibility(View.VISIBLE);
        if (halfDaysText != null) halfDaysText.setVisibility(View.GONE);
        if (hourRadio != null) hourRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
        if (halfDaysRadio != null) halfDaysRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
        if (dayRadio != null) dayRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
    }

    /** 初始化：通用版（仅绑定天/小时文字布局） */
    public void bindViews(View view) {
        // Only the day/hour display is bound here; getDurationText and setUseTimeVisible still
        // need their own views, so this suits screens that only show the computed span.
        useTimeLayout = view.findViewById(R.id.ll_apply_use_time);
        dayText = view.findViewById(R.id.tv_day);
        hourText = view.findViewById(R.id.tv_hour);
    }

    /**
     * 初始化：Activity版（按小时/按天点击监听）
     */
    public void initViewsForActivity(final Activity activity) {
        useTimeLayout = activity.findViewById(R.id.ll_apply_use_time);
        dayText = activity.findViewById(R.id.tv_day);
        hourText = activity.findViewById(R.id.tv_hour);
        useTimeOldLayout = activity.findViewById(R.id.ll_apply_use_time_old);
        timeEdit = activity.findViewById(R.id.ed_time);
        halfDaysText = activity.findViewById(R.id.tv_halfdays);
        hourRadio = activity.findViewById(R.id.iv_hour);
        halfDaysRadio = activity.findViewById(R.id.iv_halfdays);
        dayRadio = activity.findViewById(R.id.iv_day);
        endTimeStar = activity.findViewById(R.id.iv_end_time_star);
        endTimeOldLayout = activity.findViewById(R.id.ll_end_time_old);
        divideEndTime = activity.findViewById(R.id.divide_end_time);

        timeEdit.setFilters(EditTextLimits.decimalInputFilter(timeEdit, 7, 2));

        // This variant wires only the hour and day radios; the half-day radio gets no listener.
        hourRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHourMode();
            }
        });
        dayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDayMode();
            }
        });

    }

    /**
     * 绑定视图 + 设置事件监听（用View参数）
     * 需要在布局中传入含这些id的root view
     */
    public void bindViewsWithListeners(View root, final Context context) {
        // The counterpart to bindViews: it does not set useTimeLayout, dayText or hourText, so
        // screens that also show the span must call both.
        useTimeOldLayout = root.findViewById(R.id.ll_apply_use_time_old);
        timeEdit = root.findViewById(R.id.ed_time);
        halfDaysText = root.findViewById(R.id.tv_halfdays);
        timeText = root.findViewById(R.id.tv_time);
        hourRadio = root.findViewById(R.id.iv_hour);
        dayRadio = root.findViewById(R.id.iv_day);
        halfDaysRadio = root.findViewById(R.id.iv_halfdays);
        endTimeStar = root.findViewById(R.id.iv_end_time_star);
        endTimeOldLayout = root.findViewById(R.id.ll_end_time_old);
        divideEndTime = root.findViewById(R.id.divide_end_time);

        timeEdit.setFilters(EditTextLimits.decimalInputFilter(timeEdit, 7, 2));

        hourRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { selectHourMode(); }
        });
        halfDaysRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { selectHalfDaysMode(); }
        });
        dayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { selectDayMode(); }
        });

        // Unlike initViews, tv_time is required here because timeText is used without a null
        // check.
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerHelper.getInstance()
                        .setOnTimeSelectedListener(new OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelected(String dateTime) {
                                timeText.setText(dateTime);
                            }
                        })
                        .show(context);
            }
        });

    }

    // ======================== 网络查询 ========================

    /**
     * 查询用车时长
     */
    public void queryTimeRange(String startTime, String endTime, final Context context) {
        // Both times are passed through as given; a null value is put into the map unchanged.
        Map<String, String> params = new HashMap<>(2);
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        // The callback runs after the request completes and writes to dayText and hourText, so one
        // of the methods that binds them must have been called first.
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> bean, Map<String, String> stringStringMap) {
                try {
                    String result = (String) bean.get("result");
                    String msg = (String) bean.get("message");
                    // On success, "model" is itself a JSON string; it is parsed again into a map
                    // whose "day" and "hour" strings are shown, with null shown as empty.
                    if ("success".equals(result)) {
                        Map<String, Object> listMap = JsonUtils.jsonToMap((String) bean.get("model"));
                        String day = (String) listMap.get("day");
                        String hour = (String) listMap.get("hour");

                        dayText.setText(StringDisplayUtil.nullToEmpty(day));
                        hourText.setText(StringDisplayUtil.nullToEmpty(hour));
                    } else {
                        // A failure message is toasted only when it is non-empty and not the
                        // literal text "null".
                        if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)) {
                            CommonUtils.showToast(context, msg);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in parsing, including a non-String value cast above or a null
                    // model, ends in the generic system-error toast instead of leaving the screen
                    // half-updated.
                    e.printStackTrace();
                    CommonUtils.showToast(context, context.getString(R.string.system_error));
                }
            }
        });

        // The request is identical in both branches; CommonUtils.isLegacyApi() only selects which
        // endpoint receives it.
        if (CommonUtils.isLegacyApi()) {
            task.execute(ApiUrls.useCarDurationUrl, params);
        } else {
            task.execute(ApiUrls.mobileUseCarDurationUrl, params);
        }
    }

    // ======================== Getter ========================

    /** 获取天/小时文字显示组装的字符串 */
    public String getDayHourText(Context c) {
        String day = dayText.getText().toString().trim();
        String hour = hourText.getText().toString().trim();
        // The empty string is returned only when both parts are empty; if just one part is
        // present, the other is left blank in the joined text.
        if (JsonUtils.isNullOrEmpty(day) && JsonUtils.isNullOrEmpty(hour)) return "";
        // For example, day "2" and hour "3.5" give "2", then the day resource text, then "3.5",
        // then the hour resource text.
        return day + c.getString(R.string.day) + hour + c.getString(R.string.xiaoshi);
    }

    /** 获取用车选择文字显示（半日/X小时/X天） */
    public String getDurationText(Context context) {
        // timeEdit is read before the mode is checked, so it must be bound even in half-day mode.
        String day = timeEdit.getText().toString().trim();
        // Half-day mode returns its label even when timeEdit is empty, because no number goes with
        // it.
        if (halfDaysMode) {
            return context.getString(R.string.halfdays);
        }
        if (JsonUtils.isNullOrEmpty(day)) return "";
        // For example, "4" returns "4" plus the hour resource text in hour mode, and "4" plus the
        // day resource text in day mode.
        return hourMode ? (day + context.getString(R.string.xiaoshi)) : (day + context.getString(R.string.day));
    }

    /** 获取留用时间选择的文本 */
    public String getTimeText() {
        // This is null-safe because bindViews and initViewsForActivity never set timeText.
        return timeText != null ? timeText.getText().toString().trim() : "";
    }

    // ======================== 填表 ========================

    /**
     * 从 Map 填充
     */
    public void fillFromMap(Map<String, Object> orderMap, Context context) {
        // Values are cast to String, so a non-String entry throws ClassCastException here before
        // any view is changed.
        String day = (String) orderMap.get("day");
        String hours = (String) orderMap.get("hoursInDouble");
        dayText.setText(StringDisplayUtil.nullToEmpty(day));
        hourText.setText(StringDisplayUtil.nullToEmpty(hours));

        String times = (String) orderMap.get("times");
        // 填充留用时间
        if (timeText != null) {
            timeText.setText(StringDisplayUtil.nullToEmpty(times));
        }
        // This reverses getDurationText. The half-day, day and hour texts are tested in that order
        // and the first match wins, so text containing more than one of these resource strings
        // takes the earliest mode.
        if (!JsonUtils.isNullOrEmpty(times) && times.contains(context.getString(R.string.halfdays))) {
            selectHalfDaysMode();
        } else if (!JsonUtils.isNullOrEmpty(times) && times.contains(context.getString(R.string.day))) {
            selectDayMode();
            if (timeEdit != null) {
                // The number is everything before the first occurrence of the unit; for example,
                // "3" followed by the day text puts "3" into timeEdit.
                timeEdit.setText(times.substring(0, times.indexOf(context.getString(R.string.day))));
            }
        } else if (!JsonUtils.isNullOrEmpty(times) && times.contains(context.getString(R.string.xiaoshi))) {
            selectHourMode();
            if (timeEdit != null) {
                timeEdit.setText(times.substring(0, times.indexOf(context.getString(R.string.xiaoshi))));
            }
        } else {
            // Empty, null or unrecognised text falls back to hour mode and leaves timeEdit's
            // contents as they were.
            selectHourMode();
        }
    }

    // ======================== transmitData ========================

    /** 保存天/小时到 transmitData */
    public void saveToEvent(ApplyTransmitDataEvent td) {
        // Only the day/hour span is saved; the selected mode, timeEdit and timeText are not part
        // of the event.
        td.setDay(dayText.getText().toString().trim());
        td.setHour(hourText.getText().toString().trim());
    }

    /** 清空天/小时 */
    public void clearTime() {
        dayText.setText("");
        hourText.setText("");
    }

    /** 从 transmitData 填充天/小时 */
    public void loadFromEvent(ApplyTransmitDataEvent td) {
        // This is the inverse of saveToEvent and restores just the two span texts.
        dayText.setText(td.getDay());
        hourText.setText(td.getHour());
    }

    // ======================== 可见性 ========================

    /** 显示/隐藏整个用车时长模块 */
    public void setUseTimeVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the surrounding form closes the gap.
        if (visible) {
            useTimeLayout.setVisibility(View.VISIBLE);
        } else {
            useTimeLayout.setVisibility(View.GONE);
        }
    }

    /** 显示老布局及相关星号/分隔线控制 */
    public void showOldLayout() {
        // Each view is checked because, depending on which bind method ran, any of them may be
        // unbound.
        if (useTimeOldLayout != null) {
            useTimeOldLayout.setVisibility(View.VISIBLE);
        }
        if (useTimeLayout != null) {
            useTimeLayout.setVisibility(View.GONE);
        }
        if (endTimeStar != null) {
            // INVISIBLE keeps the star's space so the row stays aligned, while the end-time views
            // below are removed with GONE.
            endTimeStar.setVisibility(View.INVISIBLE);
        }
        if (endTimeOldLayout != null) {
            endTimeOldLayout.setVisibility(View.GONE);
        }
        if (divideEndTime != null) {
            divideEndTime.setVisibility(View.GONE);
        }
    }
}
