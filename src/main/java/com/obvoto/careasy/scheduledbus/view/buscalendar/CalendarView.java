/*
 * A month calendar made of a title bar and a ViewFlipper that holds two CalendarPage views used in
 * turns: moving to another month loads that month into the hidden page and flips it in, so only
 * two pages ever exist. Navigation comes from the title's left/right drawables or from horizontal
 * swipes on the flipper, and both paths adjust year and month with rollover. The AttributeSet
 * constructor inflates the layout and sets context; setup must then be called to create the pages
 * before signToday or dismissDialogs do anything useful. The single-argument constructor does
 * neither, so setup would fail after it.
 */
package com.obvoto.careasy.scheduledbus.view.buscalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.DrawableTextView;

import java.util.Calendar;

public class CalendarView extends FrameLayout {

    private String lineShiftId;
    /**
     * The caller's "already signed" flag, set in setup and passed unchanged to CalendarPage.sign.
     */
    private  boolean signed;
    private Context context;

    private String dataOne;
    private String dataTwo;

    private DrawableTextView titleView;

    private CalendarPage pageOne;
    private CalendarPage pageTwo;
    private CalendarPage currentPage;
    /**
     * Captured when the view is created. It seeds the first displayed month and is handed to both
     * pages as their "today".
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Month uses Calendar's 0-based numbering; year and month track the month currently shown.
     */
    private int year;
    private int month;

    private Animation leftInAnimation;
    private Animation leftOutAnimation;
    private Animation rightInAnimation;
    private Animation rightOutAnimation;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.car_easy_calendar, this, true);
        titleView = (DrawableTextView) findViewById(R.id.title_tv);


        titleView.setLeftDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View view) {
                showPreviousMonth();
            }
        });
        titleView.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View view) {
                showNextMonth();
            }
        });

    }

    /**
     * 设置初始化动作
     * @param signed 是否已签到
     */
    public void setup(boolean signed, String lineShiftId, String dataOne, String dataTwo) {
        this.signed = signed;
        this.lineShiftId = lineShiftId;
        this.dataOne = dataOne;
        this.dataTwo = dataTwo;

        initView();
    }

    /**
     * Steps back one month. It has no effect until initView has created the flipper.
     */
    private void showPreviousMonth() {
        if (flipper != null) {
            if (leftInAnimation == null) {
                leftInAnimation = AnimationUtils.loadAnimation(context, R.anim.car_easy_calendar_view_flipper_animation_in_left);
            }
            if (leftOutAnimation == null) {
                leftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.car_easy_calendar_view_flipper_animation_out_left);
            }
            flipper.setInAnimation(leftInAnimation);
            flipper.setOutAnimation(leftOutAnimation);
            // Rolls over at the start of the year: month 0 becomes 11 of the previous year.
            month--;
            if (month < 0) {
                year--;
                month = 11;
            }

            // Picks the page that is not visible by its tag. With exactly two children, that page
            // is also the one showPrevious brings in.
            if ("ONE".equals(flipper.getCurrentView().getTag().toString())) {
                currentPage = pageTwo;

            }else if ("TWO".equals(flipper.getCurrentView().getTag().toString())) {
                currentPage = pageOne;
            }

            // The month is loaded before the flip, so the incoming page can still show its old
            // cells until fillDays and the records request finish.
            currentPage.loadMonth(year, month);

            flipper.showPrevious();
            // The title shows year and the 1-based month.
            titleView.setText(context.getResources().getString(R.string.calendar_title, year, month + 1));
        }
    }

    private void showNextMonth() {
        if (flipper != null) {
            if (rightInAnimation == null) {
                rightInAnimation = AnimationUtils.loadAnimation(context, R.anim.car_easy_calendar_view_flipper_animation_in);
            }
            if (rightOutAnimation == null) {
                rightOutAnimation = AnimationUtils.loadAnimation(context, R.anim.car_easy_calendar_view_flipper_animation_out);
            }
            flipper.setInAnimation(rightInAnimation);
            flipper.setOutAnimation(rightOutAnimation);

            // Rolls over at the end of the year: month 11 becomes 0 of the next year.
            month++;
            if (month > 11) {
                year++;
                month = 0;
            }

            if ("ONE".equals(flipper.getCurrentView().getTag().toString())) {
                currentPage = pageTwo;
            }else if ("TWO".equals(flipper.getCurrentView().getTag().toString())) {
                currentPage = pageOne;
            }

            currentPage.loadMonth(year, month);

            flipper.showNext();
            titleView.setText(context.getResources().getString(R.string.calendar_title, year, month + 1));
        }
    }

    public void signToday(CalendarPage.SignCallback callback) {
        // Does nothing before setup. CalendarPage.sign works on the today calendar, so the page
        // only decides which grid gets redrawn after success.
        if (currentPage != null) {
            LogUtils.logLongInfo("CalendarView", "signToday---->");
            currentPage.sign(signed, callback);
        }
    }

    private ViewFlipper flipper;
    /**
     * The x position of the last ACTION_DOWN, compared with the x position at ACTION_UP to detect
     * a swipe.
     */
    private float touchDownX;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);

        LogUtils.logLongInfo("CalendarView", "initViewPager: " + month);
        titleView.setText(context.getResources().getString(R.string.calendar_title, year, month + 1));

        flipper = (ViewFlipper) findViewById(R.id.view_flipper);

        // A drag of more than 100 px to the right shows the next month and one to the left shows
        // the previous month. Returning true for every event consumes all touches on the flipper.
        flipper.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float lastX = event.getX();
                        if (lastX - touchDownX > 100) {
                            showNextMonth();
                        }
                        if (touchDownX - lastX > 100) {
                            showPreviousMonth();
                        }
                        break;
                }
                return true;
            }
        });



        //加入预设数据
        pageOne = new CalendarPage(context, calendar,lineShiftId,dataOne,dataTwo);
        // Page one sits at index 0, tagged "ONE", loads the current month and starts as the
        // current page. Page two at index 1 stays empty until the first navigation loads it.
        flipper.addView(pageOne.createPageView("ONE"),0);
        pageOne.loadMonth(year, month);
        currentPage = pageOne;
        pageTwo = new CalendarPage(context, calendar,lineShiftId,dataOne,dataTwo);
        flipper.addView(pageTwo.createPageView("TWO"),1);

    }

    /**
     * Call only after setup, since both pages are created there.
     */
    public void dismissDialogs() {
        pageOne.dismiss();
        pageTwo.dismiss();
    }

}
