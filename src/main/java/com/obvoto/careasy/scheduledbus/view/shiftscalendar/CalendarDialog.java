/*
 * Bottom-anchored dialog that shows a calendar, checks tapped dates against a JSON map of
 * LineCycle entries and reports the chosen entry's content string to the host activity.
 * newInstance packs the map and an initial LineCycle as JSON arguments, and onCreate decodes both
 * with Gson. onCreateView styles the window, then initViews sets a six-month range either side,
 * registers this fragment as the view's listener, and marks and moves to the initial cycle's date.
 * Clicking a date replaces lineCycle with that day's map entry, and confirm hands its content to
 * the activity's DateSelectListener. The host activity must implement DateSelectListener or
 * onAttach throws.
 */
package com.obvoto.careasy.scheduledbus.view.shiftscalendar;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.bean.LineCycle;

import java.util.HashMap;
import java.util.Map;

public class CalendarDialog extends DialogFragment implements View.OnClickListener, CalendarView.a_2, CalendarView.e, CalendarView.g, CalendarView.j {


    private BigButton confirmButton;
    private CalendarView calendarView;
    private ImageView closeImage;
    private TextView dateText;


    /**
     * Keys are compared with the yyyy-MM-dd strings built in a(Calendar) and b(Calendar, boolean).
     */
    private Map<String, LineCycle> cycleMap;
    /**
     * Starts as the decoded argument and is replaced on each date click; confirm sends this
     * value's content.
     */
    private LineCycle lineCycle;




    private DateSelectListener listener;


    public interface DateSelectListener {
        public void onDateSelect(String dateString);
    }



    /**
     * Both arguments are JSON: dateMap an object from date key to LineCycle, lineCycle a single
     * LineCycle.
     */
    public static CalendarDialog newInstance(String dateMap,String lineCycle) {
        CalendarDialog fragment = new CalendarDialog();
        Bundle args = new Bundle();
        args.putString("date_map", dateMap);
        args.putString("line_cycle", lineCycle);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attachment fails with a RuntimeException unless the activity implements the listener;
        // onDetach clears the reference again.
        if (activity instanceof DateSelectListener) {
            listener = (DateSelectListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Runs in onStart so the dialog window exists; width fills the screen and height wraps
            // the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String dateMapJson = getArguments().getString("date_map");
            // The anonymous TypeToken subclass keeps the full Map<String, LineCycle> type, so Gson
            // builds LineCycle values rather than plain maps.
            TypeToken<Map<String,LineCycle>> token = new TypeToken<Map<String, LineCycle>>() {};

            cycleMap = new Gson().fromJson(dateMapJson, token.getType());

            String lineCyclebean = getArguments().getString("line_cycle");
            lineCycle = (LineCycle) new Gson().fromJson(lineCyclebean, LineCycle.class);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features are requested here, before the inflated view is returned, because they
        // must be set before the dialog's content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);


        return inflater.inflate(R.layout.scheduledbus_calendar_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    /**
     * Builds a yyyy-MM-dd key from the calendar's a(), b() and c(), then returns false when
     * cycleMap holds that key and true otherwise, including when cycleMap is null.
     */
    @Override
    public boolean a(Calendar calendar) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.YEAR, calendar.a());
        // java.util.Calendar months are zero-based, so a value of 3 from b() becomes index 2.
        c.set(java.util.Calendar.MONTH, calendar.b()-1);
        c.set(java.util.Calendar.DATE, calendar.c());


        // Only the date fields were overwritten; the current time of day is dropped by the format.
        String dateKey = DateUtils.formatMillis(c.getTimeInMillis(), "yyyy-MM-dd");

        if (cycleMap !=null &&cycleMap.containsKey(dateKey)){

            return false;
        }else {

            return true;
        }
    }

    @Override
    public void b(Calendar calendar, boolean isClick) {
        // calendarView.b() runs first; the lookup then yields null for a date missing from the
        // map, and confirm then sends nothing but still dismisses.
        calendarView.b();

        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.YEAR, calendar.a());
        c.set(java.util.Calendar.MONTH, calendar.b()-1);
        c.set(java.util.Calendar.DATE, calendar.c());


        String dateKey = DateUtils.formatMillis(c.getTimeInMillis(), "yyyy-MM-dd");
        lineCycle = cycleMap.get(dateKey);


    }

    @Override
    public void a(Calendar calendar, boolean isClick) {

    }

    @Override
    public void b(Calendar calendar) {

    }


    @Override
    public void a(int i) {

    }

    @Override
    public void a(int i, int i1) {
        // Writes the two ints into the scheduledbus_year_month header string.
        dateText.setText(getString(R.string.scheduledbus_year_month,i,i1));
    }


    private void initViews(View v) {
        confirmButton = (BigButton) v.findViewById(R.id.confirm_btn);
        calendarView = (CalendarView) v.findViewById(R.id.calendar_view);
        closeImage = (ImageView) v.findViewById(R.id.close_image);
        dateText = (TextView) v.findViewById(R.id.date_tv);


        closeImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        //可选日期范围：前后各六个月
        java.util.Calendar minQuery = java.util.Calendar.getInstance();
        // add rolls the year when needed and pins the day to the target month's length, so day 31
        // moved into a 30-day month becomes 30.
        minQuery.add(java.util.Calendar.MONTH, -6);

        int minYear = minQuery.get(java.util.Calendar.YEAR);
        // Adds one back so calendarView.a receives months counted from 1.
        int minMonth = minQuery.get(java.util.Calendar.MONTH) +1;
        int minDay = minQuery.get(java.util.Calendar.DAY_OF_MONTH);

        java.util.Calendar maxQuery = java.util.Calendar.getInstance();
        maxQuery.add(java.util.Calendar.MONTH, 6);

        int maxYear = maxQuery.get(java.util.Calendar.YEAR);
        int maxMonth = maxQuery.get(java.util.Calendar.MONTH) +1;
        int maxDay = maxQuery.get(java.util.Calendar.DAY_OF_MONTH);

        calendarView.a(minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
        calendarView.a();

        // Listeners are registered only after the range has been set.
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarInterceptListener(this);



        // Sets the header once at start, before any month-change callback fires.
        dateText.setText(getString(R.string.scheduledbus_year_month,calendarView.getCurYear(),calendarView.getCurMonth()));


        if (lineCycle!=null&&lineCycle.getContent()!=null){
            // The initial content must parse as yyyy-MM-dd; without content no date is marked or
            // jumped to.
            java.util.Calendar cycleTime = DateUtils.parseCalendar(lineCycle.getContent(),"yyyy-MM-dd");


            int year = cycleTime.get(java.util.Calendar.YEAR);
            int month = cycleTime.get(java.util.Calendar.MONTH)+1;
            int day = cycleTime.get(java.util.Calendar.DAY_OF_MONTH);

            Map<String, Calendar> schemes = new HashMap<>();
            // The map key is the scheme Calendar's own toString, and its value is an equal scheme
            // carrying the text "记".
            schemes.put(createScheme(year, month, day,"记").toString(),createScheme(year, month, day,"记"));
            calendarView.setSchemeDate(schemes);

            // Moves the view to the cycle date, passing the month counted from 1.
            calendarView.a(year,month,day);
        }

    }


    /**
     * 创建标记item
     */
    private Calendar createScheme(int year, int month, int day, String text) {
        // Sets a, b and c from year, month and day, then the String overload b(text) stores the
        // label.
        Calendar calendar = new Calendar();
        calendar.a(year);
        calendar.b(month);
        calendar.c(day);
        calendar.b(text);
        return calendar;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.confirm_btn){
            // Reports only when both the listener and lineCycle are non-null, but dismisses either
            // way.
            if (listener!=null && lineCycle!=null) {
                listener.onDateSelect(lineCycle.getContent());
            }
            dismiss();

        }else if (v.getId()==R.id.close_image){
            dismiss();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment keeps none.
        listener = null;
    }
}
