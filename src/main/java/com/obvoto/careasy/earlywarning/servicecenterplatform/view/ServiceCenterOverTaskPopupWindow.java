/*
 * Lets the user set an overdue threshold and passes it as two strings to
 * OnOverTaskConfirmListener. The day count is typed into a text field with "15" as the default,
 * and the hour count from 0 to 23 is chosen in a list picker. The hour list is built before the
 * views so the first hour label can be filled from it. Labels drop the "小时" suffix, so the
 * listener receives bare digits such as "0". Cancel restores the defaults without closing; confirm
 * and taps on the blank area close the window.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterOverTaskPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;


    private OnOverTaskConfirmListener listener;

    private TextView typeTextView;
    private EditText dayNumEdit;
    private TextView hourTextView;
    private ConstraintLayout filterTypeLayout;

    private Button cancelButton;
    private Button confirmButton;

    /**
     * Updated to the last confirmed value by submit, but set back to "15" by resetInput.
     */
    private String defaultDayNum = "15";
    private List<String> hourOptions = new ArrayList<>();
    /**
     * Position in hourOptions; 0 means the "0小时" entry.
     */
    private int selectedHourIndex = 0;

    public ServiceCenterOverTaskPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.earlywarning_service_center_overdue_task_filter_window, null, false);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupWindowAnimation);
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.float_transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        // Must run before initViews, which reads hourOptions to fill the hour label. In the other
        // order the list would still be empty and the label would keep its layout text.
        fillHourOptions();
        initViews(view);
    }


    public void setOnOverTaskConfirmListener(OnOverTaskConfirmListener listener) {
        this.listener = listener;
    }


    private void initViews(View view) {

        typeTextView = view.findViewById(R.id.type_tv);
        dayNumEdit = view.findViewById(R.id.mDayNumEdt);
        hourTextView = view.findViewById(R.id.mHourNumTv);
        filterTypeLayout = view.findViewById(R.id.filter_type_layout);

        cancelButton = view.findViewById(R.id.cancle_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);

        FrameLayout blankView = view.findViewById(R.id.blank_view);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        blankView.setOnClickListener(this);
        hourTextView.setOnClickListener(this);

        filterTypeLayout.setVisibility(View.VISIBLE);
        dayNumEdit.setText(defaultDayNum);
        // Puts the cursor after the default text so typing continues from its end.
        dayNumEdit.setSelection(defaultDayNum.length());
        if (!hourOptions.isEmpty() && selectedHourIndex < hourOptions.size()) {
            hourTextView.setText(hourOptions.get(selectedHourIndex).replace("小时", ""));
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancle_btn) {
            resetInput();
        } else if (i == R.id.confirm_btn) {
            submit();
        } else if (i == R.id.blank_view) {
            onBlankClick(v);
        } else if (i == R.id.mHourNumTv) {
            showHourPicker();
        }
    }

    /**
     * Builds 24 labels, "0小时" to "23小时". Clearing first keeps the count at 24 if this runs again.
     */
    private void fillHourOptions() {
        hourOptions.clear();
        for (int hour = 0; hour < 24; hour++) {
            hourOptions.add(hour + "小时");
        }
    }

    /**
     * The cast works because hourOptions is created as an ArrayList. A null item is ignored,
     * leaving the label and index unchanged. Otherwise the label shows only the digits, and the
     * index is kept so the next opening starts there.
     */
    private void showHourPicker() {
        StringSelectView.create(context)
                .setSelectedIndex(selectedHourIndex)
                .setTitle(context.getString(R.string.earlywarning_out_time_hour))
                .addItems((ArrayList<String>) hourOptions)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        if (null == item) {
                            return;
                        }
                        hourTextView.setText(item.replace("小时", ""));
                        selectedHourIndex = position;
                    }
                })
                .setBottomStyle(1)
                .show();
    }


    /**
     * 重置筛选条件
     */
    private void resetInput() {
        // Leaves the window open; only the day text, cursor and hour go back to "15" and 0.
        defaultDayNum = "15";
        dayNumEdit.setText(defaultDayNum);
        dayNumEdit.setSelection(defaultDayNum.length());
        selectedHourIndex = 0;
        if (!hourOptions.isEmpty() && selectedHourIndex < hourOptions.size()) {
            hourTextView.setText(hourOptions.get(selectedHourIndex).replace("小时", ""));
        }
    }

    private void submit() {
        // Only emptiness is checked, so any non-empty text is passed on as typed. An empty field
        // shows a hint toast and keeps the window open.
        if (JsonUtils.isEmpty(dayNumEdit.getText().toString())) {
            CommonUtils.showToast(context, CommonUtils.getString(context, R.string.earlywarning_warn_input_hint_day));
            return;
        }
        defaultDayNum = dayNumEdit.getText().toString();
        if (null != listener) {
            // The hour is read back from the label, so it carries digits without the suffix, for
            // example "8" for "8小时".
            listener.onConfirm(defaultDayNum, hourTextView.getText().toString());
        }
        dismiss();
    }

    public void setFilterData(FilterData filterData) {

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 显示弹窗
     *
     * @param filterData 筛选数据
     * @param anchorView 锚点View（通常为列表的头部View）
     */
    public void showAt(FilterData filterData, View anchorView) {
        setFilterData(filterData);
        // 动态设置弹窗高度（从锚点底部到屏幕底部）
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
            setHeight(screenHeight - rect.bottom);

            showAsDropDown(anchorView, 0, 0);
        }else {
            showAsDropDown(anchorView, 0, 0);
        }

    }


    /**
     * Closes without calling the listener, so nothing typed is reported.
     */
    public void onBlankClick(View v) {
        dismiss();
    }


    /**
     * dayNum is the raw text of the day field, and hourStr is the hour digits shown in the label.
     */
    public interface OnOverTaskConfirmListener {
        void onConfirm(String dayNum, String hourStr);
    }

}
