/*
 * Binds one editable row for each DriverTaskAddAttrsBean and picks each row's input mode by
 * comparing its cnfDesc with resource strings: a limited numeric field, free text, a short code
 * field, a tappable missed-meals value, or a start/end date pair. Text the user types goes through
 * ContentTextWatcher into the bean and into beanMap, which the owner reads through getBeanMap.
 * Dates use two pickers in sequence. Tapping a start view opens the start picker, and choosing a
 * start builds a new end picker bounded from that start to today and opens it at once. An accepted
 * end fills the second slot and a refused one clears it. The date pair is shared by every row, and
 * every change redraws the whole list.
 */
package com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.adapter;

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

public class NewFourThreeDriverTaskAddAttrsAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Holds the first ten characters of the last start pick. It is null until the first pick, and
     * while it is empty onBindViewHolder does not make the end view clickable.
     */
    public String startDate;

    /**
     * Holds the last accepted end pick. A refused pick clears dateRange[1] but leaves this value
     * unchanged.
     */
    public String endDate;

    /**
     * Receives the row position when a missed-meals view is tapped. While it is null, those taps
     * do nothing.
     */
    private PositionCallback missedMealListener;

    /**
     * When this is non-null and its settleWithTimes is "YES", the missed-meals row shows a
     * tappable text view instead of the edit field.
     */
    private DriverMissMeal missMeal;

    private LayoutInflater inflater;

    private List<DriverTaskAddAttrsBean> attrBeans;
    /**
     * Maps each edited adapter position to the same bean object held in attrBeans. Positions never
     * edited have no entry.
     */
    private HashMap<Integer, DriverTaskAddAttrsBean> beanMap = new HashMap<>();

    private CustomDateStartPicker startDatePicker;
    /**
     * Rebuilt on every start pick and every tap on the end view, so its lower bound follows the
     * current start. It is null until the first of these.
     */
    private CustomDateStartPicker endDatePicker;

    /**
     * Holds the start/end pair that every row's date views display: index 0 is the start and index
     * 1 the end. Both entries are null until set.
     */
    private String[] dateRange = new String[2];

    /**
     * When non-empty, the start picker opens on this value instead of today at 00:00.
     */
    private String defaultDate;

    private Context context;


    /**
     * attrBeans is kept by reference, so the watchers' edits change the caller's list. Only the
     * start picker exists after construction.
     */
    public NewFourThreeDriverTaskAddAttrsAdapter(List<DriverTaskAddAttrsBean> attrBeans, Context context,String defaultDate) {
        this.context = context;
        inflater = LayoutInflater.from(context);//LayoutInflater.from()：获取这个类的一个实例
        this.attrBeans = attrBeans;
        this.defaultDate = defaultDate;
        initDatePickers();
    }

    public void setMissMeal(DriverMissMeal missMeal){
        this.missMeal = missMeal;
        // A full rebind is needed because the missed-meals row reads missMeal only while binding
        // and may already be on screen.
        notifyDataSetChanged();
    }

    public void setMissedMealListener(PositionCallback missedMealListener){
        this.missedMealListener = missedMealListener;
    }

    /**
     * Builds the start picker, limited to the range from 365 days ago to today, both at 00:00.
     * Calling this again replaces the picker, which the cancel path uses to return to the initial
     * state.
     */
    private void  initDatePickers() {
        // 当前时间
        String nowTime = DateUtils.getCurrentDate();
        // 之前365天的时间
        String beforTime = DateUtils.getDateBeforeDays(365);
        // 开始时间
        String startTime = new StringBuffer(beforTime).append(" 00:00").toString();
        // 结束时间
        String endTime = new StringBuffer(nowTime).append(" 00:00").toString();
        // 通过日期选择器控件的初始化，来区分开始时间和结束时间
        startDatePicker = new CustomDateStartPicker(context, new CustomDateStartPicker.OnDateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                // Keeps only the first ten characters of the picker string; a shorter string would
                // make substring throw.
                date = date.substring(0, 10);
                startDate = date;
                // Choosing a new start clears the old end, so the pair never holds an end chosen
                // against a different start.
                dateRange[0] = "";
                dateRange[1] = "";
                dateRange[0] = startDate;

                // 此方法会调用getItemViewType 和 onBindViewHolder方法
                notifyDataSetChanged();

                startDatePicker.dismiss();
                // The end picker is built only now so that its lower bound is the chosen start,
                // and it opens on that start so both dates are picked in one flow.
                initEndDatePicker(startDate);
                // 结束时间
                String endTime = new StringBuffer(startDate).append(" 00:00").toString();
                endDatePicker.show(endTime);

            }
        }, startTime, endTime, context.getResources().getString(R.string.start_time_business), true, false);
        startDatePicker.showSpecificTime(false);
        startDatePicker.setIsLoop(true);
    }

    /*
    * 时间range
    * */
    private void initEndDatePicker(final String from) {
        // The end range runs from the chosen start to today, both at 00:00.
        final String to = DateUtils.getCurrentDate();
        String startTime = new StringBuffer(from).append(" 00:00").toString();
        String endTime = new StringBuffer(to).append(" 00:00").toString();
        endDatePicker = new CustomDateStartPicker(context, new CustomDateStartPicker.OnDateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                date = date.substring(0, 10);
                //所选结束日期与当前日期比较，不符合时重置结束日期
                if(DateUtils.compareDate(to, date)){
                    dateRange[1] ="";
                    CommonUtils.showToast(context, context.getString(R.string.selection_time_earlier_time));
                    notifyDataSetChanged();
                }else{
                    endDate = date;
                    dateRange[1] = endDate;
                    notifyDataSetChanged();
                }

            }
        }, startTime, endTime, context.getResources().getString(R.string.end_time_business), false, true);
        endDatePicker.showSpecificTime(false);
        endDatePicker.setIsLoop(true);
        // Cancel on the end picker goes to onClick's tv_cancle branch, which restarts the whole
        // start-then-end selection.
        endDatePicker.getCancelView().setOnClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drivermission_car_easy_rent_driver_task_addattrs_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        // A recycled holder still carries the two watchers from its previous position. Removing
        // both first stops edits at this position from writing into the old bean or applying the
        // day limit.
        if(mHolder.editText.getTag(R.id.task_edit_watcher)!=null){
            TextWatcher watcher = (TextWatcher)mHolder.editText.getTag(R.id.task_edit_watcher);
            mHolder.editText.removeTextChangedListener(watcher);
        }
        if(mHolder.editText.getTag(R.id.task_day_watcher)!=null){
            TextWatcher watcher = (TextWatcher)mHolder.editText.getTag(R.id.task_day_watcher);
            mHolder.editText.removeTextChangedListener(watcher);
        }
        mHolder.editText.setHint(context.getString(R.string.inputplease) + attrBeans.get(position).getCnfDesc());
        // The text is set before the new ContentTextWatcher is attached, so loading the bean's
        // content does not write back into beanMap.
        mHolder.editText.setText(attrBeans.get(position).getContent());
        mHolder.startDateView.setText(dateRange[0]);
        mHolder.endDateView.setText(dateRange[1]);
        // The watcher keeps the position fixed at bind time, so it stays correct only while a
        // holder is rebound after each data change.
        ContentTextWatcher mWatcher = new ContentTextWatcher(this ,position, attrBeans, beanMap);
        mHolder.editText.addTextChangedListener(mWatcher);
        mHolder.editText.setTag(R.id.task_edit_watcher, mWatcher);
        /*加日 限制最大日期为365*/
        final TextWatcher dayTextWatcher = EditTextLimits.decimalTextWatcher(mHolder.editText, 365, 3, 1);
        mHolder.editText.setTag(R.id.task_day_watcher, dayTextWatcher);
        mHolder.label.setText(attrBeans.get(position).getCnfDesc());
        // The position tag lets the missed-meals click listener report which row was tapped
        // without capturing the position.
        mHolder.missedMealsView.setTag(position);
        String cnfDesc = attrBeans.get(position).getCnfDesc();
        // Only rows whose isShow is "YES" are visible. Any other value, null included, hides the
        // row but still resets its input to the default numeric setup, so a recycled holder keeps
        // no earlier mode.
        if("YES".equals(attrBeans.get(position).getIsShow())){
            mHolder.itemRoot.setVisibility(View.VISIBLE);
            // A cnfDesc that matches none of these resource strings falls to the final default
            // branch, which uses a numeric field with decimalInputFilter(…, 4, 2).
            if (context.getString(R.string.chuchaidaysstr).equals(cnfDesc)) {
                mHolder.editText.addTextChangedListener(dayTextWatcher);
                mHolder.editText.setVisibility(View.VISIBLE);
                mHolder.missedMealsView.setVisibility(View.GONE);
                mHolder.timeLayout.setVisibility(View.GONE);
                mHolder.editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
            }else if (context.getString(R.string.carmabiaoshustr).equals(cnfDesc)) {
                mHolder.editText.setVisibility(View.VISIBLE);
                mHolder.missedMealsView.setVisibility(View.GONE);
                mHolder.editText.removeTextChangedListener(dayTextWatcher);
                mHolder.editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
                mHolder.editText.setFilters(EditTextLimits.decimalInputFilter(mHolder.editText, 7, 2));
                mHolder.timeLayout.setVisibility(View.GONE);
            }else if (context.getResources().getString(R.string.date_travel).equals(cnfDesc)) {
                // The date row hides the edit field and shows the time layout. The numeric setup
                // is still applied so the hidden field stays consistent when the holder is reused.
                mHolder.editText.setVisibility(View.GONE);
                mHolder.missedMealsView.setVisibility(View.GONE);
                mHolder.editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
                mHolder.editText.setFilters(EditTextLimits.decimalInputFilter(mHolder.editText, 7, 2));
                mHolder.editText.removeTextChangedListener(dayTextWatcher);
                mHolder.timeLayout.setVisibility(View.VISIBLE);
            }else if (context.getResources().getString(R.string.actual_trip).equals(cnfDesc)) {
                mHolder.editText.setVisibility(View.VISIBLE);
                mHolder.missedMealsView.setVisibility(View.GONE);
                mHolder.editText.removeTextChangedListener(dayTextWatcher);
                // Free text up to 200 characters. The key listener is reset to plain text input.
                mHolder.editText.setKeyListener(TextKeyListener.getInstance());
                mHolder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                mHolder.timeLayout.setVisibility(View.GONE);
            }else if (context.getResources().getString(R.string.snd_car_number).equals(cnfDesc)) {
                // Accepts only the characters in input_type, up to 20.
                mHolder.editText.setVisibility(View.VISIBLE);
                mHolder.missedMealsView.setVisibility(View.GONE);
                mHolder.editText.removeTextChangedListener(dayTextWatcher);
                mHolder.editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_type)));
                mHolder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                mHolder.timeLayout.setVisibility(View.GONE);
            }else if (context.getResources().getString(R.string.drivertask_missed_meals).equals(cnfDesc)){
                // Three cases: settleWithTimes "YES" shows missMealFee in a tappable view, while
                // any other value or a null missMeal shows the same numeric edit field as the
                // default.
                if(missMeal != null){
                    if("YES".equals(missMeal.getSettleWithTimes())){
                        mHolder.editText.setVisibility(View.GONE);
                        mHolder.editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
                        mHolder.missedMealsView.setVisibility(View.VISIBLE);
                        mHolder.missedMealsView.setHint(context.getString(R.string.inputplease) + attrBeans.get(position).getCnfDesc());
                        // A new listener is set on each bind and reads the position from the view
                        // tag at click time.
                        mHolder.missedMealsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int tag = (int) v.getTag();
                                if(missedMealListener != null){
                                    missedMealListener.onPosition(tag);
                                }
                            }
                        });
                        mHolder.missedMealsView.setText(missMeal.getMissMealFee());
                        mHolder.editText.removeTextChangedListener(dayTextWatcher);
                        mHolder.editText.setFilters(EditTextLimits.decimalInputFilter(mHolder.editText, 4, 2));
                        mHolder.timeLayout.setVisibility(View.GONE);
                    }else{
                        mHolder.editText.setVisibility(View.VISIBLE);
                        mHolder.missedMealsView.setVisibility(View.GONE);
                        mHolder.editText.removeTextChangedListener(dayTextWatcher);
                        mHolder.editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
                        mHolder.editText.setFilters(EditTextLimits.decimalInputFilter(mHolder.editText, 4, 2));
                        mHolder.timeLayout.setVisibility(View.GONE);
                    }
                }else{
                    mHolder.editText.setVisibility(View.VISIBLE);
                    mHolder.missedMealsView.setVisibility(View.GONE);
                    mHolder.editText.removeTextChangedListener(dayTextWatcher);
                    mHolder.editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
                    mHolder.editText.setFilters(EditTextLimits.decimalInputFilter(mHolder.editText, 4, 2));
                    mHolder.timeLayout.setVisibility(View.GONE);
                }
            }else{
                mHolder.editText.setVisibility(View.VISIBLE);
                mHolder.missedMealsView.setVisibility(View.GONE);
                mHolder.editText.removeTextChangedListener(dayTextWatcher);
                mHolder.editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
                mHolder.editText.setFilters(EditTextLimits.decimalInputFilter(mHolder.editText, 4, 2));
                mHolder.timeLayout.setVisibility(View.GONE);
            }
        }else{
            mHolder.itemRoot.setVisibility(View.GONE);
            mHolder.editText.setVisibility(View.VISIBLE);
            mHolder.missedMealsView.setVisibility(View.GONE);
            mHolder.editText.removeTextChangedListener(dayTextWatcher);
            mHolder.editText.setKeyListener(DigitsKeyListener.getInstance(context.getResources().getString(R.string.input_number_type)));
            mHolder.editText.setFilters(EditTextLimits.decimalInputFilter(mHolder.editText, 4, 2));
            mHolder.timeLayout.setVisibility(View.GONE);
        }
        // The start view is always clickable. The end view gets the listener only once startDate
        // is non-empty.
        mHolder.startDateView.setOnClickListener(this);
        if (!JsonUtils.isEmpty(startDate))
            mHolder.endDateView.setOnClickListener(this);
        Log.i("AttrsAdapter", "" + mHolder.editText);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return attrBeans != null?attrBeans.size():0;
    }

    /**
     * Returns the live map rather than a copy, so later edits are visible to the caller.
     */
    public HashMap<Integer, DriverTaskAddAttrsBean> getBeanMap(){
        return beanMap;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on a start view clears both dates and redraws, then reopens the start picker on
        // defaultDate or on today at 00:00.
        if (id == R.id.tv_time) {
            if (startDatePicker != null) {
                dateRange[0] = "";
                dateRange[1] = "";
                notifyDataSetChanged();
                // 当前时间
                final String nowTime = DateUtils.getToday();

                String tempDate = new StringBuffer(nowTime).append(" 00:00").toString();
                if(!JsonUtils.isEmpty(defaultDate)){
                    startDatePicker.show(defaultDate);
                }else{
                    startDatePicker.show(tempDate);
                }

            }

        } else if (id == R.id.tv_cancle) {
            //时间对话框关闭清除到初始状态
            if (endDatePicker != null)
                endDatePicker.dismiss();
            // Rebuilding the start picker discards its previous state, and reopening it makes
            // cancelling the end step restart the range.
            initDatePickers();

            // 当前时间
            final String nowTime = DateUtils.getToday();

            String tempDate = new StringBuffer(nowTime).append(" 00:00").toString();
            if(!JsonUtils.isEmpty(defaultDate)){
                startDatePicker.show(defaultDate);
            }else{
                startDatePicker.show(tempDate);
            }

        } else if (id == R.id.tv_time_end) {
            // A tap on the end view clears only the end and keeps the start.
            dateRange[1] = "";
            // 实例化其他日期控件
            initEndDatePicker(startDate);

            // startDate is set here, because this listener is attached only after a start pick and
            // startDate is never cleared afterwards.
            String tempDate = new StringBuffer(startDate).append(" 00:00").toString();

            endDatePicker.show(tempDate);

        }

    }

    /**
     * Returns the live array, whose entries may be null or empty.
     */
    public String[] getDateRange(){
        return dateRange;
    }

    /**
     * Finds each row's views once per inflated item. The single editText serves every input mode
     * and is reconfigured on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView label;
        public ContainsEmojiEditText editText;
        public TextView startDateView;
        public TextView endDateView;

        public LinearLayout timeLayout;

        public LinearLayout itemRoot;


        public TextView missedMealsView;

        public ViewHolder(View view) {
            super(view);
            root = view;
            label = (TextView) view.findViewById(R.id.mTextView);
            editText = (ContainsEmojiEditText) view.findViewById(R.id.mTextView_et);
            startDateView = (TextView) view.findViewById(R.id.tv_time);
            endDateView = (TextView) view.findViewById(R.id.tv_time_end);
            timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
            itemRoot = (LinearLayout) view.findViewById(R.id.item_root);
            missedMealsView = (TextView) view.findViewById(R.id.missed_meals_tv);
        }
    }

    /**
     * Copies each change into the bean at the captured position and records that bean in beanMap.
     * A repeat put on the same key stores the same object again.
     */
    static class ContentTextWatcher implements TextWatcher {

        private int position = -1;
        private Map<Integer, DriverTaskAddAttrsBean> beanMap;
        private List<DriverTaskAddAttrsBean> attrBeans;

        private NewFourThreeDriverTaskAddAttrsAdapter adapter;

        public ContentTextWatcher(NewFourThreeDriverTaskAddAttrsAdapter adapter, int position, List<DriverTaskAddAttrsBean> attrBeans, Map<Integer, DriverTaskAddAttrsBean> beanMap) {
            this.position = position;
            this.attrBeans = attrBeans;
            this.beanMap = beanMap;
            this.adapter = adapter;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including deletions, so clearing the field stores an empty
            // string rather than null.
            DriverTaskAddAttrsBean bean = attrBeans.get(position);
            bean.setContent(s.toString());
            beanMap.put(position, bean);
        }
    }
}
