/*
 * Shows a full-screen filter popup for dispatch records and returns the chosen filter through
 * OnConfirmListener. The popup offers a start/end date range, a sort order, a diaobo option, a
 * global-trip option and a two-column grid of order types. The five-argument constructor builds
 * the order types and decides which sections to hide. showAtAnchor loads a saved FilterData into
 * the views and opens the popup below an anchor. Radio listeners and the date picker only update
 * fields such as sortOrder, diaoboType, globalTrip, startTime and endTime. Confirm checks the
 * start/end pairing, copies those fields into filterData, passes the result on and closes the
 * popup.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.OrderTypeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DispatchFilterPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Filter being edited. setFilterData replaces it and confirmFilter creates it only if it is
     * still null, so the same instance is filled and passed to the listener.
     */
    private FilterData filterData;
    private List<FilterType> filterTypes;

    private OnConfirmListener confirmListener;

    private LinearLayout typeLayout;
    private RecyclerView typeRecycler;
    private DispatchFilterTypeAdapter typeAdapter;
    private TextView startTimeView;
    private TextView endTimeView;
    private Button cancelButton;
    private Button confirmButton;

    private RadioGroup timeGroup;
    private RadioButton defaultRb ;
    private RadioButton nearToFarRb ;
    private RadioButton farToNearRb ;
    private LinearLayout timeLayout;//调派时间外部类

    private LinearLayout diaoboLayout;//调派类型
    private RadioGroup diaoboGroup;//根据是否是跨行业调派
    private RadioButton diaoboWholeRb ;
    private RadioButton diaoboYesRb ;

    private LinearLayout globalLayout;//调派范围外部类
    private RadioGroup globalGroup;//根据是否是全行业调派
    private RadioButton globalWholeRb ;
    private RadioButton globalYesRb ;

    /**
     * Sort order stored as mDispatchTime: empty for the default, "DESC" or "ASC". Only the
     * timeGroup listener sets it.
     */
    private String sortOrder;
    //选中的年月日
    private int selectedYear = 0;
    /**
     * When all three are zero, no date has been picked and the picker opens on the
     * construction-time date. The start and end pickers share these fields, so either picker opens
     * on the last date picked in either.
     */
    private int selectedMonth = 0;
    private int selectedDay = 0;
    /**
     * Starts at 3, then holds the picker type the dialog last reported, which is passed back into
     * initDateTime.
     */
    private int pickerMode = 0; //当前选择的选择器类型

    Calendar calendar;
    private int minYear;
    private int maxYear;
    /**
     * When true, confirm skips the start/end pairing check and stores timeType. Picking any date
     * sets it back to false.
     */
    private boolean bSelectedTimeType = false;//用以判断是否选择了时间选择器
    private String startTime, endTime;
    private String timeType;//用以判断在页面上选中的是哪个时间段
    /**
     * Empty means no restriction. This field and globalTrip become "YES" only when the second
     * radio button of their group is checked.
     */
    private String diaoboType = "";//开关调派
    private String globalTrip = "";//全行业开关
    private Context context;

    protected String startTag;
    protected String endTag;

    /**
     * Built from orderTypes and given to the adapter as the same list, so the adapter toggles the
     * very objects confirmFilter later reads.
     */
    private List<FilterType> selectedTypes = new ArrayList<>();

    /**
     * Calls the one-argument constructor first because the views it binds are used below. Each
     * order type becomes a FilterType whose id is its list index as a string; for example, the
     * third entry gets "2".
     */
    public DispatchFilterPopupWindow(Context context, String startTag, String endTag, boolean isHideLayout, List<OrderTypeBean> orderTypes) {
        this(context);
        this.startTag = startTag;
        this.endTag = endTag;

        selectedTypes.clear();
        if (orderTypes != null && orderTypes.size() > 0) {
            int size = orderTypes.size();
            for (int i = 0; i < size; i++) {
                selectedTypes.add(new FilterType("" + i, orderTypes.get(i).getDesc(), orderTypes.get(i).getName()));
            }
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            typeLayout.setVisibility(View.GONE);
        }

        // With an empty list no adapter is created, so typeAdapter stays null.
        setFilterTypes(selectedTypes);

        if (isHideLayout) {
            timeLayout.setVisibility(View.GONE);
        } else {
            timeLayout.setVisibility(View.VISIBLE);
        }

        //调派类型只在满足条件时展示
        if (CommonUtils.isDiaoboEnabled()) {
            diaoboLayout.setVisibility(View.VISIBLE);
        } else {  //此时需要去掉局部的平台调派
            // Hiding typeLayout here overrides the visibility chosen from orderTypes above. The
            // order-type grid shows only when the diaobo check passes and the list is non-empty.
            diaoboLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Makes the popup full size with a transparent background and the popup animation, then
     * inflates and binds the content. Being focusable and outside-touchable lets a touch outside
     * the window close it.
     */
    public DispatchFilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        calendar = Calendar.getInstance();
        // Picker year bounds: with a current year Y, years Y-3 through Y+3 can be chosen.
        minYear = calendar.get(Calendar.YEAR) - 3;
        maxYear = calendar.get(Calendar.YEAR) + 3;
        pickerMode = 3;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dispatching_filter_popwindow, null, false);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupWindowAnimation);
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.float_transparent)));

        setFocusable(true);
        setOutsideTouchable(true);

        bindViews(contentView);
    }

    /**
     * Finds every view, sets up the two-column grid and wires the click and radio listeners. The
     * radio listeners only store strings for confirmFilter to read later.
     */
    private void bindViews(View contentView) {
        startTimeView = (TextView) contentView.findViewById(R.id.filter_time_start_tv);
        endTimeView = (TextView) contentView.findViewById(R.id.filter_time_end_tv);
        timeGroup = (RadioGroup) contentView.findViewById(R.id.filter_time_rg);
        defaultRb = (RadioButton) contentView.findViewById(R.id.rb_default);
        nearToFarRb = (RadioButton) contentView.findViewById(R.id.rb_near_to_far);
        farToNearRb = (RadioButton) contentView.findViewById(R.id.rb_far_to_near);
        typeRecycler = (RecyclerView) contentView.findViewById(R.id.filter_type_recycler);
        typeLayout = (LinearLayout) contentView.findViewById(R.id.filter_type_layout);

        cancelButton = (Button) contentView.findViewById(R.id.cancle_btn);
        confirmButton = (Button) contentView.findViewById(R.id.confirm_btn);
        FrameLayout blank = (FrameLayout) contentView.findViewById(R.id.blank_view);


        diaoboGroup = (RadioGroup) contentView.findViewById(R.id.filter_diaobo_rg);
        diaoboWholeRb = (RadioButton) contentView.findViewById(R.id.rb_diaobo_whole);
        diaoboYesRb = (RadioButton) contentView.findViewById(R.id.rb_diaobo_yes);
        timeLayout = (LinearLayout) contentView.findViewById(R.id.ll_dispatch_time);
        diaoboLayout = (LinearLayout) contentView.findViewById(R.id.filter_type_diaobo);

        globalLayout = (LinearLayout) contentView.findViewById(R.id.ll_type_global);
        globalGroup = (RadioGroup) contentView.findViewById(R.id.filter_global_rg);
        globalWholeRb = (RadioButton) contentView.findViewById(R.id.rb_global_whole);
        globalYesRb = (RadioButton) contentView.findViewById(R.id.rb_global_yes);

        //两列
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        typeRecycler.setLayoutManager(layoutManager);
        typeRecycler.setHasFixedSize(true);
        typeRecycler.setNestedScrollingEnabled(false);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch stores a value only if its button really is checked, so a callback
                // for an unchecked button changes nothing.
                if (checkedId == R.id.rb_default) {
                    if (!defaultRb.isChecked()) {
                        return;
                    }
                    sortOrder = "";
                } else if (checkedId == R.id.rb_near_to_far) {
                    if (!nearToFarRb.isChecked()) {
                        return;
                    }
                    sortOrder = "DESC";
                } else if (checkedId == R.id.rb_far_to_near) {
                    if (!farToNearRb.isChecked()) {
                        return;
                    }
                    sortOrder = "ASC";
                }
            }
        });

        diaoboGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_diaobo_whole) {
                    //全部
                    if (!diaoboWholeRb.isChecked()) {
                        return;
                    }
                    diaoboType = "";
                } else if (checkedId == R.id.rb_diaobo_yes) {
                    //只是开启
                    if (!diaoboYesRb.isChecked()) {
                        return;
                    }
                    diaoboType = "YES";
                }
            }
        });
        globalGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same pattern as diaoboGroup, but it writes globalTrip.
                if (checkedId == R.id.rb_global_whole) {
                    //全部
                    if (!globalWholeRb.isChecked()) {
                        return;
                    }
                    globalTrip = "";
                } else if (checkedId == R.id.rb_global_yes) {
                    //只是开启
                    if (!globalYesRb.isChecked()) {
                        return;
                    }
                    globalTrip = "YES";
                }
            }
        });
        //空白区域
        blank.setOnClickListener(this);

        // Shown by default; the five-argument constructor may hide it again.
        typeLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Loads a saved filter into the views. A null filter resets everything. Otherwise only the
     * time-type flag and string, the start and end text, and the default sort button are restored
     * from data.
     */
    public void setFilterData(FilterData data) {
        filterData = data;
        if (null == filterData) {
            resetFilter();
        } else {
            bSelectedTimeType = filterData.isTimeType();
            // timeType is copied only when a preset period was chosen; otherwise the earlier value
            // stays.
            if (filterData.isTimeType()) {
                timeType = filterData.getTimeType();
            }

            startTime = filterData.getStartTime();
            endTime = filterData.getEndTime();
            startTimeView.setText(startTime);
            endTimeView.setText(endTime);

            //如果是null则都需要是默认的选中
            if (JsonUtils.isNullOrEmpty(filterData.getmDispatchTime())) {
                // Checking the default button runs the timeGroup listener, which clears sortOrder
                // when the check actually changes.
                defaultRb.setChecked(true);
            }

        }
    }


    /**
     * The time fields open the picker for their end of the range, and cancel resets the choices
     * without closing. Confirm validates and closes, while the blank area closes without saving.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.filter_time_start_tv) {
            showTimePicker(true);
        } else if (viewId == R.id.filter_time_end_tv) {
            showTimePicker(false);
        } else if (viewId == R.id.cancle_btn) {
            resetFilter();
        } else if (viewId == R.id.confirm_btn) {
            //确定
            confirmFilter();
        } else if (viewId == R.id.blank_view) {
            dismissOnBlankClick(v);
        }
    }

    /**
     * Returns every choice to its default: dates, time type, the three radio groups and the
     * order-type selection. The radio listeners then reset sortOrder, diaoboType and globalTrip.
     * The popup stays open, and filterData is untouched until confirm.
     */
    private void resetFilter() {
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;
        startTimeView.setText("");
        endTimeView.setText("");

        startTime = "";
        endTime = "";

        bSelectedTimeType = false;//用以判断是否选择了时间选择器
        timeType = "";//用以判断在页面上选中的是哪个时间段

        defaultRb.setChecked(true);

        diaoboWholeRb.setChecked(true);

        globalWholeRb.setChecked(true);

        // Null when no order types were given.
        if (null != typeAdapter) {
            typeAdapter.clearSelection();
        }
    }

    /**
     * Creates a new adapter that shares the given list, and adds item spacing from the px24
     * dimension horizontally and the px32 dimension vertically. A null or empty list leaves any
     * previous adapter in place.
     */
    public void setFilterTypes(List<FilterType> types) {
        filterTypes = types;

        if (null != filterTypes && !filterTypes.isEmpty()) {
            typeAdapter = new DispatchFilterTypeAdapter(filterTypes);
            typeRecycler.setAdapter(typeAdapter);
            typeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    final int leftOffset = context.getResources().getDimensionPixelSize(R.dimen.px24);
                    final int rightOffset = context.getResources().getDimensionPixelSize(R.dimen.px24);
                    final int topOffset = context.getResources().getDimensionPixelSize(R.dimen.px32);
                    final int bottomOffset = context.getResources().getDimensionPixelSize(R.dimen.px32);
                    outRect.left = leftOffset;
                    outRect.right = rightOffset;
                    outRect.top = topOffset;
                    outRect.bottom = bottomOffset;
                }
            });
            typeAdapter.setOnItemClickListener(this);
        }
    }


    /**
     * Toggles the clicked type, so several types can be selected at once. The adapter calls
     * notifyDataSetChanged before this, but rebinding happens on the next layout pass, so the new
     * state is what gets drawn.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FilterType type = typeAdapter.getItem(i);
        if (null != type) {
            type.setSelect(!type.isSelect());
        }
    }

    /**
     * Validates the choices, writes all of them into filterData and hands it to the listener. For
     * example, a picked start with an empty end and no preset period shows the end-time toast and
     * returns, leaving the popup open.
     */
    private void confirmFilter() {

        //未选择时间段时，开始时间和结束时间必须同时填写或同时为空
        if (!bSelectedTimeType) {
            if(!TextUtils.isEmpty(endTime)&&TextUtils.isEmpty(startTime)){
                ToastHelper.getInstance().showToast(context,context.getString(R.string.start_time_empty));
                return ;
            }
            if(!TextUtils.isEmpty(startTime)&&TextUtils.isEmpty(endTime)){
                ToastHelper.getInstance().showToast(context,context.getString(R.string.end_time_empty));
                return ;
            }
        }

        // Reuses the instance given to setFilterData, so the caller's object is filled directly.
        if (null == filterData) {
            filterData = new FilterData();
        }

        // Both branches store the same start and end; only the time-type string differs, and it is
        // blanked when no preset period is active.
        if (bSelectedTimeType) {
            filterData.setTimeType(timeType);
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        } else {
            filterData.setTimeType("");
            filterData.setStartTime(startTime);
            filterData.setEndTime(endTime);
        }

        // The boolean overload of setTimeType records whether a preset period is in effect.
        filterData.setTimeType(bSelectedTimeType);

        List<String> list = new ArrayList<>();

        // Collects the mType of each selected order type in list order; selecting none gives an
        // empty list.
        for (int i = 0; i < selectedTypes.size(); i++) {
            FilterType filterType = selectedTypes.get(i);
            if (filterType.isSelect()) {
                list.add(filterType.getmType());
            }
        }

        filterData.setmDispatchTime(sortOrder);

        filterData.setmDiaoboType(diaoboType);

        filterData.setmOrderType(list);

        filterData.setmGlobalTrip(globalTrip);

        if (null != confirmListener) {
            if (filterData.isEmpty()) {//如果菜单选中项没有值，将filterData的对象置为null传出去。
                confirmListener.onConfirm(null);
            } else {
                confirmListener.onConfirm(filterData);
            }
        }

        // Dismisses even when no listener is set.
        dismiss();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }


    /**
     * Opens the date dialog for one end of the range. On selection it stores the formatted date,
     * provided DateUtils.isDateOrderValid accepts the pair against the other end.
     */
    private void showTimePicker(final boolean isStart) {
        String title;
        if (isStart) {
            title = isStart ? context.getString(R.string.warning_select_start_time) : context.getString(R.string.warning_select_end_time);
        } else {
            title = isStart ? context.getString(R.string.warning_select_start_time) : context.getString(R.string.warning_select_end_time);
        }
        DateTimePickerDialog dtDialog = new DateTimePickerDialog(context, true, minYear, maxYear, true, title);

        // Before any pick, the dialog opens on the construction-time date with the last flag true;
        // after a pick, it opens on the last picked date. Hour and minute always come from the
        // construction-time calendar.
        if (selectedYear==0&&selectedMonth==0&&selectedDay==0) {
            //默认为当前时间
            dtDialog.initDateTime(pickerMode, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } else {

            dtDialog.initDateTime(pickerMode, selectedYear, selectedMonth, selectedDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }
        dtDialog.setSelectMode(1);
        dtDialog.show();

        dtDialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int pickerType, int year, int month, int day, String hour, String minute, boolean isDefault) {
                // A picked date replaces any preset period, so both the time-type flag and the
                // string are cleared.
                bSelectedTimeType = false;

                clearTimeType();
                StringBuilder dateBuilder;

                // On the first pick, a non-default month is stored plus one, so month 4 becomes 5.
                // Later picks store the month exactly as reported.
                if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {

                    pickerMode = pickerType;
                    selectedYear = year;
                    if (isDefault) {
                        selectedMonth = month;
                    } else {
                        selectedMonth = month + 1;
                    }
                    selectedDay = day;


                } else {

                    pickerMode = pickerType;
                    selectedYear = year;
                    selectedMonth = month;
                    selectedDay = day;

                }

                dateBuilder = new StringBuilder();
                // Builds an unpadded year-month-day string; for example, year Y, month 5 and day 9
                // give "Y-5-9", which DateUtils then compares and formats.
                String str = dateBuilder.append(selectedYear).append("-").append(selectedMonth).append("-").append(selectedDay).toString();
                try {

                    if (isStart) {
                        // Order is checked only when the other end holds something other than
                        // empty or the literal "null". A rejected pick clears this end, shows a
                        // toast and keeps the other end.
                        if (!TextUtils.isEmpty(endTime)&&!TextUtils.equals(endTime,"null")) {
                            boolean compare =  DateUtils.isDateOrderValid(str, endTime);
                            if(!compare){
                                startTime = "";
                                startTimeView.setText(startTime);
                                ToastHelper.getInstance().showToast(context,context.getString(R.string.start_time_msg));
                            }else{
                                startTime =  DateUtils.formatDate(str);
                                startTimeView.setText(startTime);
                            }
                        }else{
                            startTime =  DateUtils.formatDate(str);
                            startTimeView.setText(startTime);
                        }
                    } else {
                        if ( !TextUtils.isEmpty(startTime)&&!TextUtils.equals(startTime, "null")) {
                           boolean compare =  DateUtils.isDateOrderValid(startTime, str);
                            if(!compare){
                                endTime = "";
                                endTimeView.setText(endTime);
                                ToastHelper.getInstance().showToast(context,context.getString(R.string.end_time_msg));
                            }else{
                                endTime =  DateUtils.formatDate(str);
                                endTimeView.setText(endTime);
                            }
                        } else {
                            endTime =  DateUtils.formatDate(str);
                            endTimeView.setText(endTime);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or format failure is printed, and the field keeps its previous
                    // text.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Restores data into the views, then drops the popup down below the anchor.
     */
    public void showAtAnchor(FilterData data, View anchor) {
        setFilterData(data);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // From API 24, the height is the screen height minus the anchor's visible top minus 20
            // px, for example 1920 - 300 - 20 = 1600. Older versions keep the full-screen height
            // set in the constructor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.top - 20;
            setHeight(height);
            showAsDropDown(anchor, 0, 0);
        } else {
            showAsDropDown(anchor, 0, 0);
        }
    }


    //清楚当前的时间类型  等级重新赋值
    private void clearTimeType() {
        timeType = "";
    }


    //空白处的点击
    public void dismissOnBlankClick(View view){
        // Closes without touching filterData or calling the listener.
        dismiss();
    }


    /**
     * Receives the confirmed filter, or null when FilterData.isEmpty reports that nothing was
     * chosen.
     */
    public interface OnConfirmListener {
        void onConfirm(FilterData data);
    }
}
