/*
 * Switches one container between the list of all bus lines and the list of outgoing lines. The
 * all-lines fragment is the base layer. Tapping the card adds the outgoing-lines fragment on the
 * back stack, hides the card and retitles the bar. Back press reverses that while a back-stack
 * entry exists and otherwise leaves the activity.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.fragment.BusLineOutListFragment;
import com.obvoto.careasy.scheduledbus.bus.fragment.BusLinesListFragment;

/**
 * 所有班线和外发班线
 */

public class BusLineAllAndOutActivity extends BaseActivity {
    private static final String TAG5 = BusLineAllAndOutActivity.class.getSimpleName();
    CardView outLayout;
    /**
     * Taken from the title helper in setupTitle; showOutLines and onBackPressed change its text,
     * so it must be set before either can run.
     */
    TextView titleView;
    private FragmentManager fragmentManager;
    private BusLinesListFragment allLinesFragment;
    private BusLineOutListFragment outLinesFragment;
    private Bundle extras;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_line_all_and_out_activity);
        outLayout = (CardView) findViewById(R.id.view_out_layout);
        outLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showOutLines();
            }
        });
        setupTitle();
        // Reads the extras before any fragment is built, since both fragment factories receive
        // them; they stay null without an intent or extras.
        readIntentExtras();
        // Also sets fragmentManager, which onBackPressed and showOutLines rely on.
        addAllLinesFragment();
    }


    @Override
    public void onBackPressed() {
        // Zero entries means only the base all-lines list is showing, so back leaves the screen;
        // otherwise the outgoing-lines add is popped and the card and title are restored.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            outLayout.setVisibility(View.VISIBLE);
            titleView.setText(R.string.bus_line_all);
            fragmentManager.popBackStack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //点击事件
    public void showOutLines(){
        outLayout.setVisibility(View.GONE);
        titleView.setText(R.string.bus_line_out);
        // The same fragment instance is reused on later taps; popping the back stack reverses its
        // add, so it can be added again.
        if (outLinesFragment == null) {
            outLinesFragment = BusLineOutListFragment.newInstance(extras);
        }
        // The fragment tag and the back-stack name are both out_line, and each tap adds exactly
        // one back-stack entry.
        fragmentManager.beginTransaction()
                .add(R.id.bus_line_list_container, outLinesFragment,"out_line")
                .addToBackStack("out_line")
                .commit();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
       if (intent != null){
           extras = intent.getExtras();
       }
    }

    
    private void setupTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.bus_line_all));
        titleView =  actionBarTitleHelper.getTitleView();
    }


    /**
     * Added without a back-stack entry, so it stays as the base list that back navigation returns
     * to; a recreated activity keeps the restored one.
     */
    private void addAllLinesFragment(){
        fragmentManager = getSupportFragmentManager();
        allLinesFragment = (BusLinesListFragment) fragmentManager.findFragmentByTag("all_line");
        if (allLinesFragment == null) {
            allLinesFragment = BusLinesListFragment.newInstance(extras);
            fragmentManager.beginTransaction()
                    .add(R.id.bus_line_list_container, allLinesFragment,"all_line")
                    .commit();
        }
    }


}
