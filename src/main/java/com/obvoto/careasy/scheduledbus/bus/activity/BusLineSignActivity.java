/*
 * Sign-in screen for one bus shift, with a calendar, a sign button and a collapsing app bar. start
 * packs today's sign state, shift id, line id and shift index into the intent; initViews reads
 * them, passes them to CalendarView.setup and wires the button, which either says the user has
 * already signed or calls calendarView.signToday, whose success callback sets signed and swaps the
 * image. An app-bar offset listener switches the toolbar between an expanded and a collapsed look.
 * A slogan chosen by hour and day of year and a rules dialog from the options menu complete the
 * screen, and onDestroy dismisses the open dialogs.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.view.buscalendar.CalendarPage;
import com.obvoto.careasy.scheduledbus.view.buscalendar.CalendarView;

import java.util.Calendar;

/**
 * 线路签到
 */

public class BusLineSignActivity extends BaseAppCompatActivity {
    private CalendarView calendarView;
    private TextView toolbarTitle;
    private TextView sloganView;
    private Toolbar toolbar;
    /**
     * Null until onCreateOptionsMenu runs, which is why the offset listener checks it.
     */
    private MenuItem ruleItem;
    private AppBarLayout appBarLayout;
    /**
     * These two colors are read by the offset listener. They are assigned at the end of onCreate,
     * before any layout pass can fire it.
     */
    private int whiteColor;
    private int blueColor;
    private Dialog ruleDialog;
    /**
     * Starts from the "todaySign" extra (default false) and becomes true only in the sign success
     * callback; it gates the button.
     */
    boolean signed = false;

    /**
     * Keys written here are the ones initViews reads back.
     */
    public static void start(Context context,boolean todaySign,String shiftId,String lineId,String shiftIndex){
        Intent intent = new Intent(context, BusLineSignActivity.class);
        intent.putExtra("todaySign",todaySign);
        intent.putExtra("idClassLineShift",shiftId);
        intent.putExtra("busLineId",lineId);
        intent.putExtra("shiftIndex",shiftIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        statusBarColor = R.color.transparent;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_line_sign);
        // InitViews must run before initToolbar and initAppBarListener, because those use the
        // toolbar and app bar fields it assigns.
        initViews();


        // Needs sloganView, which initViews assigns.
        showSlogan();
        initToolbar();
        initAppBarListener();
        whiteColor = ContextCompat.getColor(this,R.color.white);
        blueColor = ContextCompat.getColor(this, R.color.color_4eadff);

    }

    private boolean unusedFlag = false;

    private void initToolbar() {
        // The navigation arrow finishes the activity instead of doing an up navigation.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews(){
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        final ImageView signButton = (ImageView) findViewById(R.id.iv_sign);
        String shiftId = getIntent().getStringExtra("idClassLineShift");
        String busLineId = getIntent().getStringExtra("busLineId");
        String shiftIndex = getIntent().getStringExtra("shiftIndex");
        signed = getIntent().getBooleanExtra("todaySign",false);
        calendarView.setup(signed,shiftId,busLineId,shiftIndex);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (signed){
                    CommonUtils.showToastRes(BusLineSignActivity.this, R.string.bus_hava_signed);
                    return;
                }
                // signed is set only inside onSignSuccess, so if that callback never fires, the
                // button stays active for another try.
                calendarView.signToday(new CalendarPage.SignCallback() {
                    @Override
                    public void onSignSuccess() {
                        signed = true;
                        signButton.setImageResource(R.mipmap.car_easy_bus_signed_btn);
                    }
                });
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        sloganView = (TextView) findViewById(R.id.sign_slogan);

        // The first image follows the passed-in state, so a shift already signed today opens with
        // the signed button.
        if (signed){
            signButton.setImageResource(R.mipmap.car_easy_bus_signed_btn);
        } else {
            signButton.setImageResource(R.mipmap.car_easy_bus_sign_btn);
        }
        StatusBarUtils.setupStatusBar(BusLineSignActivity.this);

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_login_rule,menu);
        // Kept so the offset listener can hide the rule item when the bar collapses.
        ruleItem = menu.findItem(R.id.item_rule);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_rule){
                // A new dialog is inflated on each tap. ruleDialog holds only the latest one, for
                // its close icon and for onDestroy.
                View view = View.inflate(this,R.layout.car_easy_bus_login_rule_dialog,null);
                ruleDialog = CommonUtils.showViewDialog(this, view , 1.0f, 0.5f);
                ImageView cancelIv = (ImageView)view.findViewById(R.id.cancel_iv);
                cancelIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ruleDialog.cancel();
                    }
                });
        }
        // The rule item is handled above yet still passed to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    private void showSlogan(){
        Resources res = getResources();
        Calendar c = Calendar.getInstance();
        // Indexing by day of year keeps one slogan for a whole day within each time band and moves
        // to the next the day after. For example, day 45 with 7 entries gives index 3.
        int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Hours 0 to 9 use the morning array, 10 to 14 the noon array, and 15 to 23 the afternoon
        // array. HOUR_OF_DAY never reaches 24, so one branch always runs.
        if (hour < 10){
            String[] morningSigns = res.getStringArray(R.array.bus_sign_morning);
            int index = dayOfYear % morningSigns.length;
            sloganView.setText(morningSigns[index]);
        } else if (hour < 15){
            String[] signs = res.getStringArray(R.array.bus_sign_noon);
            int index = dayOfYear % signs.length;
            sloganView.setText(signs[index]);
        } else if (hour < 24){
            String[] nightSigns = res.getStringArray(R.array.bus_sign_afternoon);
            int index = dayOfYear % nightSigns.length;
            sloganView.setText(nightSigns[index]);
        }
    }

    private void initAppBarListener(){
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the bar is fully expanded and grows negative as it
                // collapses. Past 150 px it switches to the collapsed look: blue back icon, c7
                // title, rule item hidden and a white calendar; otherwise it restores the expanded
                // look.
                if (verticalOffset < -150) {
                    toolbar.setNavigationIcon(R.mipmap.car_easy_nav_back_normal_blue);
                    toolbarTitle.setTextColor(getResources().getColor(R.color.c7));
                    if (ruleItem != null) {
                        ruleItem.setVisible(false);
                    }
                    calendarView.setBackgroundColor(whiteColor);
                } else {
                    toolbar.setNavigationIcon(R.drawable.car_easy_rent_arr_back);
                    toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                    if (ruleItem != null) {
                        ruleItem.setVisible(true);
                    }
                    calendarView.setBackgroundColor(blueColor);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the calendar's own dialogs and then the rules dialog.
        calendarView.dismissDialogs();
        if (ruleDialog != null){
            ruleDialog.dismiss();
            ruleDialog = null;
        }
    }
}
