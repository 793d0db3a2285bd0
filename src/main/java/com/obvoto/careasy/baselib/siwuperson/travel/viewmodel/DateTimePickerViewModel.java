/*
 * Opens a DateTimePickerDialog and reports the chosen moment to a DateCallback as "yyyy-MM-dd
 * HH:mm" text. The last selection is kept in fields, so reopening the dialog starts from it. Until
 * something is chosen, the dialog starts from the time captured when this object was built.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.viewmodel;

import android.content.Context;

import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.util.Calendar;

public class DateTimePickerViewModel implements DateTimePickerDialog.OnDateTimeSelectedListener{

    private Context context;

    private DateCallback callback;

    private DateTimePickerDialog dialog;

    /**
     * All three at zero means nothing has been selected yet.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private int pickerYear = 0;
    private String hour = "";
    private String minute = "";

    /**
     * Captured once at construction, so the first dialog shows that moment, not the time
     * showDialog runs.
     */
    private Calendar calendar = Calendar.getInstance();

    private boolean fullDisplay;

    //构造方法，参数context用于传入DateTimePickerDialog的上下文，DateCallback为选择完时间日期后的回调
    public DateTimePickerViewModel(Context context, DateCallback callback) {
        this.context = context;
        this.callback = callback;
    }
   public DateTimePickerViewModel(Context context, DateCallback callback,boolean fullDisplay) {
        this.context = context;
        this.callback = callback;
       this.fullDisplay = fullDisplay;
    }

    public void showDialog(){
        if (fullDisplay){
            dialog = new DateTimePickerDialog(context, true,fullDisplay);
        }else
        dialog = new DateTimePickerDialog(context,true);
        dialog.advanceMinutes = 0;
        dialog.applyWindowStyle(1);
        dialog.setListener(this);
        if (year == 0 && month == 0 && day == 0) {
            // Calendar.MONTH is zero-based, so +1 gives 1–12; the picker-year argument is 0 when
            // there is no prior selection.
            dialog.setSelectedDate( 0,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            // hour and minute are strings saved from the previous selection, parsed back to ints
            // here.
            dialog.setSelectedDate(pickerYear, year, month, day,Integer.parseInt(hour),Integer.parseInt(minute));
        }
        dialog.show();
    }

    public interface DateCallback{
        void onDateSelected(String date);
    }

    @Override
    public void onTimeSelected(int selectedPickerYear, int selectedYear, int selectedMonth, int selectedDay, String selectedHour, String selectedMinute) {

        pickerYear = selectedPickerYear;
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;
        hour = selectedHour;
        minute = selectedMinute;

        // Fields are not padded; month 3, day 7, hour "9", minute "5" yields "...-3-7 9:5".
        String date = selectedYear + "-" + month + "-" + day + " " + hour + ":" + minute;

        // Parsing and reformatting pads that example to "...-03-07 09:05".
        String finalDate = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(date));

        if(callback != null ){
            callback.onDateSelected(finalDate);
        }
    }
}
