/*
 * Runs the car-choice screen's countdown and switches views and map markers as a stage string
 * moves between "1", "2" and "3". The activity hands in views through initViews, bindListViews,
 * bindPickViews and setContainerLayout, and markers through setMarkers; these must run before
 * showWaiting, startCountdown or the first tick, which use them without null checks.
 * startCountdown starts a Timer that posts a message each second to tickHandler, which decrements
 * minutes and seconds and writes them out. At zero the handler hides the booking views and
 * markers, stops the timer and asks the activity to reload cars.
 */
package com.obvoto.careasy.order.gw.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.order.gw.activity.GreenTravelChooseCarActivity;
import com.obvoto.careasy.order.gw.adapter.BatteryAdapter;
import com.obvoto.careasy.order.gw.bean.GreenTravelCarPositionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Countdown and view state for choosing a green-travel car.
 */
public class ChooseCarCountdown {
    /**
     * Time left on the countdown; -1 in either field means stopped, and tickHandler then ignores
     * ticks.
     */
    private int minutes,seconds;
    private Timer countdownTimer;
    private Context context;
    /**
     * startCountdown sets "2", showPickItems "3", and the end of the countdown "1"; the starting
     * value comes from initViews.
     */
    private String stage;
    private TimerTask timerTask;
    /**
     * False from startCountdown until the countdown reaches zero; reset does not set it back to
     * true.
     */
    private boolean idle = true;
    /**
     * Indexed in step with positions, so it must hold at least as many markers as positions has
     * entries.
     */
    private Marker[] markers;
    private TextView labelOne,labelTwo,timeLabel,statusText,pickLabel,returnLabel,selectedTimeText,selectedDateText,
            infoTextOne,infoTextTwo,infoTextThree,minutesText,secondsText,durationLabel,startLabel,endLabel,detailLabel,noteText,addressText,priceText,tipText;
    private RelativeLayout bottomLayout,headerLayout,countdownLayout,waitLayout,stageLayout,returnContainerLayout,footerLayout,timeOrPlaceLayout,mapLayout;
    private LinearLayout containerLayout,listLayout;
    private BigButton confirmButton,secondaryButton,primaryButton;
    private CancelReasonDialog cancelDialog;
    private NoScrollGridView listGridView,carGridView,pickGridView,secondGridView;
    private ImageView statusIcon,returnIcon,arrowIcon,pickIcon,startIcon,closeIcon;
    //绿色出行选择车辆
    private GreenTravelChooseCarActivity activity;
    private List<GreenTravelCarPositionBean> positions = new ArrayList<>();
    private int currentIndex = 0;

    /**
     * mapLayout bound here is hidden by tickHandler when the countdown ends, so this must run
     * before any countdown can finish.
     */
    public void bindPickViews(NoScrollGridView grid, TextView pickL, ImageView pickI, TextView returnL, ImageView returnI,TextView timeT,TextView dataT,ImageView arrowI,TextView stage1,TextView stage2,TextView stage3,RelativeLayout mapL) {
        pickGridView=grid;
        pickLabel = pickL;
        pickIcon = pickI;
        returnLabel = returnL;
        returnIcon = returnI;
        selectedTimeText= timeT;
        selectedDateText= dataT;
        arrowIcon = arrowI;
        infoTextOne = stage1;
        infoTextTwo = stage2;
        infoTextThree = stage3;
        mapLayout = mapL;
    }

    /**
     * Copies the list labels into the pick labels; showWaiting filled the list labels from the
     * initViews labels, so it must run first for the trip texts to carry through.
     */
    public void showPickItems(List<String> data) {
        stage = "3";
        BatteryAdapter adapter = new BatteryAdapter(this.context,data);
        this.pickGridView.setAdapter(adapter);
        this.pickLabel.setText(labelOne.getText().toString().trim());
        this.selectedDateText.setText(labelTwo.getText().toString().trim());
        this.selectedTimeText.setText(timeLabel.getText().toString().trim());
    }

    /**
     * The activity serves as the Context and as the target of reloadNearbyCars; startLabel,
     * endLabel and durationLabel are the source texts that showWaiting copies.
     */
    public void initViews(
            GreenTravelChooseCarActivity activity,
            String stage,
            TextView statusText,
            BigButton primaryButton,
            NoScrollGridView carGridView,
            TextView startLabel,
            TextView endLabel,
            ImageView startIcon,
            TextView durationLabel,
            NoScrollGridView secondGridView,
            TextView detailLabel,
            TextView noteText,
            BigButton secondaryButton,
            RelativeLayout headerLayout,
            LinearLayout listLayout,
            TextView tipText,
            TextView addressText,
            TextView priceText,
            ImageView closeIcon,
            RelativeLayout footerLayout) {
        this.context = activity;
        this.activity = activity;
        this.stage = stage;
        this.statusText = statusText;
        this.primaryButton = primaryButton;
        this.carGridView = carGridView;
        this.startLabel=startLabel;
        this.endLabel=endLabel;
        this.startIcon=startIcon;
        this.durationLabel=durationLabel;
        this.secondGridView=secondGridView;
        this.detailLabel=detailLabel;
        this.noteText=noteText;
        this.secondaryButton=secondaryButton;
        this.headerLayout=headerLayout;
        this.listLayout=listLayout;
        this.tipText=tipText;
        this.addressText=addressText;
        this.priceText=priceText;
        this.closeIcon=closeIcon;
        this.footerLayout = footerLayout;
        primaryButton.setSituation(4);
    }

    /**
     * The dialog is built and loaded only once; later calls just show it again, so the id and time
     * from the first call stay in effect even if others are passed. currentTime is passed as the
     * order number.
     */
    public void showCancelDialog(Context context,String id,String currentTime){
        if (cancelDialog == null) {
            cancelDialog = new CancelReasonDialog(context);
            cancelDialog.loadReasons(id,currentTime);
        }
        cancelDialog.show();

    }

    public void setContainerLayout(LinearLayout layout) {
        this.containerLayout = layout;
    }

    /**
     * minutesText and secondsText bound here are rewritten on every tick, and bottomLayout is
     * hidden when the countdown ends.
     */
    public void bindListViews(NoScrollGridView gridView, TextView label1, TextView label2, TextView timeLabel, TextView minutes, TextView seconds, RelativeLayout countdown, RelativeLayout wait, BigButton button, RelativeLayout bottomLayout, ImageView statusIcon) {
        listGridView = gridView;
        labelOne = label1;
        labelTwo = label2;
        this.timeLabel = timeLabel;
        minutesText = minutes;
        secondsText = seconds;
        countdownLayout = countdown;
        waitLayout = wait;
        confirmButton = button;
        this.bottomLayout = bottomLayout;
        this.statusIcon = statusIcon;
    }

    /**
     * Copies the start, end and duration texts into the list labels and stores the time to count
     * down from; counting does not begin until startCountdown.
     */
    public void showWaiting(List<String> data, int minutes, int seconds) {
        BatteryAdapter adapter = new BatteryAdapter(this.context,data);
        this.listGridView.setAdapter(adapter);
        this.labelOne.setText(startLabel.getText().toString().trim());
        this.labelTwo.setText(endLabel.getText().toString().trim());
        this.timeLabel.setText(durationLabel.getText().toString().trim());
        this.minutes = minutes;
        this.seconds = seconds;

        // Only the marker at currentIndex stays visible; entries whose position is null leave
        // their marker untouched. Example: with three positions and currentIndex 1, markers 0 and
        // 2 get alpha 0 and marker 1 gets alpha 1.
        if (positions != null && positions.size() != 0) {
            for(int i = 0; i < positions.size(); i++) {
                if (positions.get(i) != null) {
                    if (i == currentIndex) {
                        markers[i].setAlpha(1.0f);
                    } else {
                        markers[i].setAlpha(0.0f);
                    }
                }
            }
        }

    }

    public void setTime(int minutes, int seconds) {
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Keeps the given array and list by reference, so later changes the activity makes to them are
     * seen here.
     */
    public void setMarkers(Marker[] markers, List<GreenTravelCarPositionBean> positions, int currentIndex) {
        this.markers = markers;
        this.positions = positions;
        this.currentIndex = currentIndex;
    }

    public boolean isIdle() {
        return idle;
    }

    public String getStage() {
        return this.stage;
    }

    /**
     * Pending ticks are removed and both fields set to -1, so a tick that the Timer thread posts
     * after this is dropped by the guard in tickHandler.
     */
    public void reset() {
        tickHandler.removeCallbacksAndMessages(null);

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (timerTask != null) {
            timerTask = null;
        }

        this.minutes = -1;
        this.seconds = -1;

    }

    /**
     * Zero delay with a one-second period makes the first tick arrive at once, so the display
     * drops a second immediately. Example: after showWaiting(data, 2, 0), the first tick shows 01
     * and 59.
     */
    public void startCountdown() {
        this.stage = "2";
        this.idle = false;
        timerTask = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 0;
                tickHandler.sendMessage(message);
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(timerTask, 0, 1000);
    }

    // 每秒更新一次分秒显示，倒计时结束后恢复选车状态
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage (Message message)
        {
            // The fields start at zero, not -1, so a tick with no time set goes straight to the
            // end-of-countdown branch.
            if (minutes < 0 || seconds < 0) {
                return;
            }
            // In the last minute only seconds fall, and minutes is always shown as "00". Example:
            // 0:10 becomes 00:09, with the seconds padded to "09".
            if (minutes==0) {

                if (seconds==0)
                {
                    idle = true;
                    statusText.setText(context.getResources().getString(R.string.green_travel_choose_car));
                    stage = "1";
                    footerLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.GONE);
                    if (positions != null && positions.size() != 0) {
                        for(int i = 0; i < positions.size(); i++) {
                            if (positions.get(i) != null) {
                                // Hides every marker, unlike showWaiting, which keeps the current
                                // one visible.
                                markers[i].setAlpha(0.0f);
                            }
                        }
                    }
                    if(countdownTimer !=null){
                        countdownTimer.cancel();
                        countdownTimer=null;
                    }
                    if(timerTask !=null){
                        timerTask=null;
                    }

                    if (activity != null)
                        activity.reloadNearbyCars();
                    return;
                }
                seconds--;
                if (seconds>=10)
                {
                    minutesText.setText("0" + minutes);
                    secondsText.setText(seconds+"");
                }
                else
                {
                    minutesText.setText("0" + minutes);
                    secondsText.setText("0"+seconds);
                }
            } else {
                // Borrows a minute: when seconds is 0 the next value is minutes minus one and 59,
                // shown right away and returned without the decrement below. Example: 10:00
                // becomes 09:59, shown as "09" and "59".
                if (seconds==0)
                {
                    seconds=59;
                    minutes--;
                    if (minutes>=10)
                    {
                        minutesText.setText(minutes+"");
                        secondsText.setText(seconds+"");
                    }
                    else {
                        minutesText.setText("0" + minutes);
                        secondsText.setText(seconds + "");
                    }

                    return;
                }
                // Each field is padded to two digits on its own. Example: 12:03 becomes "12" and
                // "02"; 5:11 becomes "05" and "10".
                seconds--;
                if (seconds>=10) {
                    if (minutes>=10)
                    {
                        minutesText.setText(minutes+"");
                        secondsText.setText(seconds+"");
                    }
                    else {
                        minutesText.setText("0" + minutes);
                        secondsText.setText(seconds + "");
                    }
                } else {
                    if (minutes>=10){
                        minutesText.setText(minutes+"");
                        secondsText.setText("0"+seconds);
                    }else {
                        minutesText.setText("0" + minutes);
                        secondsText.setText("0" + seconds);
                    }
                }
            }
        }
    };
}
