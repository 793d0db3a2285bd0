/*
 * Binds a list of DriverTaskAddAttrsBean rows into a RecyclerView and picks each row's input style
 * by matching its getCnfDesc text against string resources. Text typed into a row is written back
 * into that row's bean and recorded in selectedBeans by position through ContentWatcher, so
 * callers read the results from the shared beans or from getSelectedBeans. A two-slot timeRange,
 * shared by all rows, holds a start and an end date chosen through two CustomDateStartPicker
 * dialogs. Choosing a start clears both slots, rebuilds the end picker with the start as its lower
 * bound and opens it at once. onClick routes taps on the start view, the end view and the end
 * picker's cancel view, and every bind shows the current pair in the row's time views.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.callback.PositionCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverMissMeal;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskAddAttrsBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.CustomDateStartPicker;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewDriverTaskAddAttrsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Rows whose text has changed, keyed by adapter position; ContentWatcher stores the same bean
     * object taken from beans, and a repeated edit of one row overwrites its key.
     */
    private HashMap<Integer, DriverTaskAddAttrsBean> selectedBeans = new HashMap<>();
    private List<DriverTaskAddAttrsBean> beans;
    /**
     * Null until initEndPicker first runs, which happens on the first start selection or on a tap
     * of the end view; each run replaces the previous instance.
     */
    private CustomDateStartPicker endPicker;
    private CustomDateStartPicker startPicker;
    /**
     * Both hold the first ten characters of the picker's result string, the date part without the
     * appended time.
     */
    public String selectedStartDate;
    public String selectedEndDate;
    /**
     * Slot 0 is the start date and slot 1 the end date; both start as null, and an empty string
     * marks a cleared slot.
     */
    private String[] timeRange = new String[2];
    /**
     * Taken from the constructor's time argument; when non-empty the start picker opens at this
     * value instead of the current date plus " 00:00".
     */
    private String defaultDate;
    /**
     * Receives the row position when the missed-meals text view is tapped.
     */
    private PositionCallback missedMealListener;

    /**
     * Decides how the missed-meals row is laid out; while null that row is a plain numeric edit
     * field.
     */
    private DriverMissMeal missMeal;

    /**
     * Rebinding every row lets the missed-meals row switch between its edit field and its text
     * view and show the fee.
     */
    public void setMissMeal(DriverMissMeal missMeal) {

        this.missMeal = missMeal;
        notifyDataSetChanged();

    }

    public void setMissedMealListener(PositionCallback missedMealListener) {
        this.missedMealListener = missedMealListener;
    }

    /**
     * 初始化开始时间选择器
     */
    private void initStartPicker() {

        // The start picker's range runs from 365 days ago to today, each bound padded with "
        // 00:00" to the date-time form the picker takes.
        final String today = DateUtils.getTodayDate();

        String str = DateUtils.getDateDaysAgo(365);
        StringBuffer stringBuffer = new StringBuffer(str);
        stringBuffer.append(" 00:00");

        String dateTime = stringBuffer.toString();

        StringBuffer stringBuffer1 = new StringBuffer(today);
        stringBuffer1.append(" 00:00");

        String dateTime1 = stringBuffer1.toString();
        // On selection both slots are emptied before the start is stored, so an end chosen for an
        // earlier start never stays paired with a new one; the end picker must be rebuilt before
        // show because it may still be null and its lower bound must follow the new start.
        startPicker = new CustomDateStartPicker(context, new CustomDateStartPicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String s) {

                String date = s.substring(0, 10);
                selectedStartDate = date;

                timeRange[0] = "";
                timeRange[1] = "";
                timeRange[0] = selectedStartDate;

                notifyDataSetChanged();
                startPicker.dismiss();
                initEndPicker(selectedStartDate);

                StringBuffer sb = new StringBuffer(selectedStartDate);
                sb.append(" 00:00");
                String dateTime = sb.toString();

                endPicker.show(dateTime);

            }
        }, dateTime, dateTime1
                , context.getResources().getString(R.string.start_time_business), true, false);
        startPicker.setLoop(false);
        startPicker.setShowTime(true);
    }

    /**
     * 初始化结束时间选择器
     */
    private void initEndPicker(String start) {

        // The end picker's lower bound is the chosen start and its upper bound is today, both
        // padded with " 00:00".
        final String today = DateUtils.getTodayDate();
        StringBuffer sb = new StringBuffer(start);
        sb.append(" 00:00");
        String dateTime2 = sb.toString();

        StringBuffer stringBuffer1 = new StringBuffer(today);
        stringBuffer1.append(" 00:00");

        String dateTime1 = stringBuffer1.toString();

        endPicker = new CustomDateStartPicker(context, new CustomDateStartPicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String s) {

                String date = s.substring(0, 10);
                // When DateUtils.isEarlier(today, date) holds the choice is refused: the end slot
                // is emptied, a message is shown and rows rebind; otherwise the date becomes the
                // end slot.
                boolean boo = DateUtils.isEarlier(today, date);
                if (boo) {

                    timeRange[1] = "";
                    CommonUtils.showMessage(context, context.getString(R.string.selection_time_earlier_time));

                    notifyDataSetChanged();

                } else {

                    selectedEndDate = date;

                    timeRange[1] = selectedEndDate;

                    notifyDataSetChanged();

                }

            }
        }, dateTime2, dateTime1
                , context.getResources().getString(R.string.end_time_business), false, true);
        endPicker.setLoop(false);
        endPicker.setShowTime(true);

        // The cancel view is handed to this adapter's onClick, which dispatches by view id and, in
        // its tv_cancle branch, dismisses this picker and reopens a fresh start picker.
        TextView cancleView = endPicker.getCancelView();
        cancleView.setOnClickListener(this);

    }

    /**
     * The start picker is built here so it exists before any bind wires the start view to onClick;
     * the end picker waits until a start date is known.
     */
    public NewDriverTaskAddAttrsAdapter(List<DriverTaskAddAttrsBean> beans, Context mContext,String time) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.beans = beans;
        defaultDate = time;

        initStartPicker();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drivermission_car_easy_rent_driver_task_addattrs_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A recycled holder still carries the watchers of the row it showed before, kept as view
        // tags; removing them first stops the setText below from writing this row's text into the
        // earlier row's bean.
        ViewHolder viewHolder = (ViewHolder) holder;

        if (viewHolder.contentEdit.getTag(R.id.task_edit_watcher) != null) {
            TextWatcher watcher = (TextWatcher) viewHolder.contentEdit.getTag(R.id.task_edit_watcher);
            viewHolder.contentEdit.removeTextChangedListener(watcher);
        }
        if (viewHolder.contentEdit.getTag(R.id.task_day_watcher) != null){
            TextWatcher textWatcher = (TextWatcher) viewHolder.contentEdit.getTag(R.id.task_day_watcher);
            viewHolder.contentEdit.removeTextChangedListener(textWatcher);
        }

        viewHolder.contentEdit.setHint(context.getString(R.string.inputplease) + beans.get(position).getCnfDesc());
        // The text is set before the new ContentWatcher is attached, so loading stored content
        // does not put this row into selectedBeans.
        viewHolder.contentEdit.setText(beans.get(position).getContent());
        viewHolder.startTimeView.setText(timeRange[0]);
        viewHolder.endTimeView.setText(timeRange[1]);
        // The watcher is fixed to this position and tagged so the next bind of this holder can
        // detach it.
        ContentWatcher watcher = new ContentWatcher(position, beans, selectedBeans);
        viewHolder.contentEdit.addTextChangedListener(watcher);
        viewHolder.contentEdit.setTag(R.id.task_edit_watcher,watcher);
        // A fresh decimal watcher is made and tagged for every row, but only the chuchaidaysstr
        // branch attaches it.
        TextWatcher textWatcher = EditTextLimits.decimalTextWatcher(viewHolder.contentEdit, 365, 3, 1);
        viewHolder.contentEdit.setTag(R.id.task_day_watcher,textWatcher);
        viewHolder.titleView.setText(beans.get(position).getCnfDesc());

        // The click listener on this view reads the position from this tag when tapped, not from
        // the bind that created it.
        viewHolder.missedMealsView.setTag(position);

        final String desc = beans.get(position).getCnfDesc();
        // Only "YES" shows the row; other values hide rootLayout yet still reset the fields to the
        // numeric default, so a reused holder carries no settings from another row.
        if ("YES".equals(beans.get(position).getIsShow())){

            viewHolder.rootLayout.setVisibility(View.VISIBLE);

            // The first branch whose string resource equals the description wins; a description
            // matching none falls to the last else, a numeric field limited to 4 integer and 2
            // decimal digits.
            if (context.getString(R.string.chuchaidaysstr).equals(desc)) {
                viewHolder.contentEdit.addTextChangedListener(textWatcher);
                viewHolder.contentEdit.setVisibility(View.VISIBLE);
                viewHolder.missedMealsView.setVisibility(View.GONE);
                viewHolder.timeLayout.setVisibility(View.GONE);
                /**
                 * 设置EditText只能输入数字
                 */
                viewHolder.contentEdit.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));

            } else if (context.getString(R.string.carmabiaoshustr).equals(desc)) {

                // Digits only, with at most 7 integer and 2 decimal digits; setFilters replaces
                // the whole filter array, so a length filter set for another row does not carry
                // over.
                viewHolder.contentEdit.setVisibility(View.VISIBLE);
                viewHolder.missedMealsView.setVisibility(View.GONE);
                viewHolder.contentEdit.removeTextChangedListener(textWatcher);
                /**
                 * 设置EditText只能输入数字
                 */
                viewHolder.contentEdit.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));

                /**
                 * 设置EditText的整数位及小数位位数
                 */
                int integerDigits = 7;
                int decimalDigits = 2;

                viewHolder.contentEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.contentEdit, integerDigits, decimalDigits));
                viewHolder.timeLayout.setVisibility(View.GONE);

            } else if (context.getResources().getString(R.string.date_travel).equals(desc)) {

                // This row shows the start and end views instead of the edit field, which is
                // hidden but still set to the numeric configuration.
                viewHolder.contentEdit.setVisibility(View.GONE);
                viewHolder.missedMealsView.setVisibility(View.GONE);
                /**
                 * 设置EditText只能输入数字
                 */
                viewHolder.contentEdit.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));

                /**
                 * 设置EditText的整数位及小数位位数
                 */
                int integerDigits = 7;
                int decimalDigits = 2;

                viewHolder.contentEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.contentEdit, integerDigits, decimalDigits));
                viewHolder.contentEdit.removeTextChangedListener(textWatcher);
                viewHolder.timeLayout.setVisibility(View.VISIBLE);

            } else if (context.getResources().getString(R.string.actual_trip).equals(desc)) {

                viewHolder.contentEdit.setVisibility(View.VISIBLE);
                viewHolder.missedMealsView.setVisibility(View.GONE);
                viewHolder.contentEdit.removeTextChangedListener(textWatcher);
                // Free text for the actual trip, capped at 200 characters; a text key listener is
                // set so a recycled holder does not keep another row's digits-only listener.
                viewHolder.contentEdit.setKeyListener(TextKeyListener.getInstance());
                viewHolder.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                viewHolder.timeLayout.setVisibility(View.GONE);

            } else if (context.getResources().getString(R.string.snd_car_number).equals(desc)) {

                // Input is limited to the characters of the input_type resource and to 20
                // characters.
                viewHolder.contentEdit.setVisibility(View.VISIBLE);
                viewHolder.missedMealsView.setVisibility(View.GONE);
                viewHolder.contentEdit.removeTextChangedListener(textWatcher);
                viewHolder.contentEdit.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_type)));
                viewHolder.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                viewHolder.timeLayout.setVisibility(View.GONE);

            }
            else if (context.getResources().getString(R.string.drivertask_missed_meals).equals(desc)){

                // When missMeal settles with times ("YES"), the fee is shown in a tappable text
                // view that reports the row position; in every other case, including a null
                // missMeal, the row is a numeric edit field limited to 4 integer and 2 decimal
                // digits.
                if (missMeal != null){
                    if ("YES".equals(missMeal.getSettleWithTimes())){

                        viewHolder.contentEdit.setVisibility(View.GONE);
                        viewHolder.contentEdit.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
                        viewHolder.missedMealsView.setVisibility(View.VISIBLE);
                        viewHolder.missedMealsView.setHint(context.getString(R.string.inputplease) +
                                beans.get(position).getCnfDesc());
                        // A new listener is set on each bind; it does nothing while no listener
                        // has been set on the adapter.
                        viewHolder.missedMealsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int tag = (int) v.getTag();
                                if (missedMealListener != null){
                                    missedMealListener.onPosition(tag);
                                }
                            }
                        });
                        viewHolder.missedMealsView.setText(missMeal.getMissMealFee());

                        viewHolder.contentEdit.removeTextChangedListener(textWatcher);

                        /**
                         * 设置EditText的整数位及小数位位数
                         */
                        int integerDigits = 4;
                        int decimalDigits = 2;

                        viewHolder.contentEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.contentEdit, integerDigits, decimalDigits));

                        viewHolder.timeLayout.setVisibility(View.GONE);

                    }else {

                        viewHolder.contentEdit.setVisibility(View.VISIBLE);

                        viewHolder.missedMealsView.setVisibility(View.GONE);
                        /**
                         * 设置EditText只能输入数字
                         */
                        viewHolder.contentEdit.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));

                        viewHolder.contentEdit.removeTextChangedListener(textWatcher);

                        /**
                         * 设置EditText的整数位及小数位位数
                         */
                        int integerDigits = 4;
                        int decimalDigits = 2;

                        viewHolder.contentEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.contentEdit, integerDigits, decimalDigits));

                        viewHolder.timeLayout.setVisibility(View.GONE);

                    }
                }else {

                    viewHolder.contentEdit.setVisibility(View.VISIBLE);

                    viewHolder.missedMealsView.setVisibility(View.GONE);
                    /**
                     * 设置EditText只能输入数字
                     */
                    viewHolder.contentEdit.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));

                    viewHolder.contentEdit.removeTextChangedListener(textWatcher);

                    /**
                     * 设置EditText的整数位及小数位位数
                     */
                    int integerDigits = 4;
                    int decimalDigits = 2;

                    viewHolder.contentEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.contentEdit, integerDigits, decimalDigits));

                    viewHolder.timeLayout.setVisibility(View.GONE);

                }
            }
            else {
                viewHolder.missedMealsView.setVisibility(View.GONE);

                viewHolder.contentEdit.setVisibility(View.VISIBLE);
                /**
                 * 设置EditText只能输入数字
                 */
                viewHolder.contentEdit.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
                viewHolder.contentEdit.removeTextChangedListener(textWatcher);

                /**
                 * 设置EditText的整数位及小数位位数
                 */
                int integerDigits = 4;
                int decimalDigits = 2;

                viewHolder.contentEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.contentEdit, integerDigits, decimalDigits));

                viewHolder.timeLayout.setVisibility(View.GONE);

            }

        }else {

            // Hidden row: fields still reset to the numeric default for reuse.
            viewHolder.rootLayout.setVisibility(View.GONE);

            viewHolder.contentEdit.setVisibility(View.VISIBLE);
            viewHolder.missedMealsView.setVisibility(View.GONE);
            /**
             * 设置EditText只能输入数字
             */
            viewHolder.contentEdit.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
            viewHolder.contentEdit.removeTextChangedListener(textWatcher);

            /**
             * 设置EditText的整数位及小数位位数
             */
            int integerDigits = 4;
            int decimalDigits = 2;

            viewHolder.contentEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.contentEdit, integerDigits, decimalDigits));

            viewHolder.timeLayout.setVisibility(View.GONE);

        }

        // The end view only gets this click handler once a start date exists, so the end picker
        // cannot open before a start is chosen.
        viewHolder.startTimeView.setOnClickListener(this);

        if (!JsonUtils.isEmpty(selectedStartDate)) {

            viewHolder.endTimeView.setOnClickListener(this);

        }
        Log.i("AttrsAdapter", "" + viewHolder.contentEdit);

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return beans != null ? beans.size() : 0;
    }

    /**
     * Returns the live map, so entries added after the call are visible to the caller.
     */
    public HashMap<Integer, DriverTaskAddAttrsBean> getSelectedBeans() {
        return selectedBeans;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view: start view, end picker cancel, or end view.
        int id = v.getId();

        if (id == R.id.tv_time) {

            if (startPicker != null) {

                // Both slots are cleared before the start picker opens; the views show this only
                // after the next rebind.
                timeRange[0] = "";
                timeRange[1] = "";

                String date = DateUtils.getCurrentDate();
                StringBuffer stringBuffer = new StringBuffer(date);
                stringBuffer.append(" 00:00");
                String dateTime1 = stringBuffer.toString();
                if (JsonUtils.isEmpty(defaultDate)) {
                    startPicker.show(dateTime1);
                } else {
                    startPicker.show(defaultDate);
                }

            }

        } else if (id == R.id.tv_cancle) {

            // The start picker is rebuilt before being shown again; the end slot is already empty
            // because the earlier start selection cleared it.
            if (endPicker != null) {
                endPicker.dismiss();
            }
            initStartPicker();

            String date = DateUtils.getCurrentDate();
            StringBuffer stringBuffer = new StringBuffer(date);
            stringBuffer.append(" 00:00");
            String dateTime1 = stringBuffer.toString();
            if (JsonUtils.isEmpty(defaultDate)) {
                startPicker.show(dateTime1);
            } else {
                startPicker.show(defaultDate);
            }

        } else if (id == R.id.tv_time_end) {

            // Reached only through the listener set once selectedStartDate is non-empty; the end
            // picker is rebuilt around that start and opened at it.
            timeRange[1] = "";
            initEndPicker(selectedStartDate);

            StringBuffer sb = new StringBuffer(selectedStartDate);
            sb.append(" 00:00");
            String dateTime = sb.toString();
            endPicker.show(dateTime);

        }

    }

    /**
     * Returns the array itself, so later picks change what the caller holds.
     */
    public String[] getTimeRange() {
        return timeRange;
    }

    /**
     * Copies a row's text into its bean after every change and records the bean in the shared map
     * under the position it was bound to.
     */
    static class ContentWatcher implements TextWatcher {

        private int position = -1;
        private List<DriverTaskAddAttrsBean> beans;
        private Map<Integer, DriverTaskAddAttrsBean> selectedBeans;

        public ContentWatcher(int position, List<DriverTaskAddAttrsBean> beans, Map<Integer, DriverTaskAddAttrsBean> selectedBeans) {
            this.position = position;
            this.beans = beans;
            this.selectedBeans = selectedBeans;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The list is the adapter's own list, so setContent changes the bean the adapter binds
            // from on the next rebind.
            DriverTaskAddAttrsBean bean = beans.get(position);
            bean.setContent(s.toString());
            selectedBeans.put(position, bean);
            Log.i("AttrsAdapter", "position = " + position + " content = " + s.toString());

        }
    }

    /**
     * Caches the row's views by id once per inflation so binds do not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView titleView;
        public ContainsEmojiEditText contentEdit;
        public TextView startTimeView;
        public TextView endTimeView;
        public LinearLayout timeLayout;
        public LinearLayout rootLayout;
        public TextView missedMealsView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.mTextView);
            contentEdit = (ContainsEmojiEditText) itemView.findViewById(R.id.mTextView_et);
            startTimeView = (TextView) itemView.findViewById(R.id.tv_time);
            endTimeView = (TextView) itemView.findViewById(R.id.tv_time_end);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.ll_time);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.item_root);
            missedMealsView = (TextView) itemView.findViewById(R.id.missed_meals_tv);
        }
    }

}
