/*
 * Runs the commuter bus home screen, where two tabs, bus lines and tickets, share one container.
 * Every tab tap goes through onViewClicked, which first restyles the icons, label colors and title
 * bar in updateTabs and then calls showFragment, which hides both pages and either shows the
 * chosen one or creates and adds it under a fixed tag. The activity stays registered on the
 * default EventBus from onCreate until onDestroy. An IdRes event forces the bus tab back and
 * switches that page to its tab 2.
 */
package com.obvoto.careasy.scheduledbus.busnew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.scheduledbus.busnew.bean.res.ResourceIds;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.fragment.BusLinePageFragment;
import com.obvoto.careasy.scheduledbus.busnew.fragment.TicketPageFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusLineHomepageActivity extends BaseActivity {


    /**
     * Icon and label views for the two tabs; updateTabs restyles them together so exactly one tab
     * looks active.
     */
    ImageView busLineImage;
    TextView busLineText;
    ImageView busTicketImage;
    TextView busTicketText;
    View tabBusGroup;
    View tabTicketGroup;

    /**
     * Title bar views taken from the helper in initTitleBar. updateTabs writes to both, so
     * initTitleBar must run before the first tab click.
     */
    TextView titleView;
    TextView historyView;

    /**
     * Cached pages, null until first shown; after the activity is recreated they stay null until
     * showFragment finds them by tag.
     */
    private BusLinePageFragment busLineFragment;
    private TicketPageFragment ticketFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_line_homepage_activity);

        tabBusGroup = findViewById(R.id.tab_bus_gp);
        tabTicketGroup = findViewById(R.id.tab_ticket_gp);
        busLineImage = (ImageView) findViewById(R.id.bus_line_image);
        busLineText = (TextView) findViewById(R.id.bus_line_tv);
        busTicketImage = (ImageView) findViewById(R.id.bus_ticket_image);
        busTicketText = (TextView) findViewById(R.id.bus_ticket_tv);
        findViewById(R.id.tab_ticket_gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusLineHomepageActivity.this.onViewClicked(view);
            }
        });
        findViewById(R.id.tab_bus_gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusLineHomepageActivity.this.onViewClicked(view);
            }
        });
        // Registration comes before the first tab is shown, so the subscriber is live for any
        // later IdRes event; onDestroy undoes it.
        EventBus.getDefault().register(this);

        initTitleBar();
        // A simulated tap, so the first page and its styling take the same path as a user click;
        // titleView and historyView are already set at this point.
        tabBusGroup.performClick();
        StatService.onEvent(this,"goCommuterBus",getString(R.string.bus_main));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(
                this,
                getString(R.string.bus_main)
        );
        titleView = actionBarTitleHelper.getTitleView();
        historyView = actionBarTitleHelper.getRightTitleView();
        historyView.setTextColor(getResources().getColor(R.color.c7));
        historyView.setText(getString(R.string.scheduledbus_take_history));
        // Opens ride history. updateTabs hides this link on the bus tab and shows it only on the
        // ticket tab.
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusTakeHistoryActivity.start(BusLineHomepageActivity.this);
            }
        });
    }

    /**
     * Restyling happens before the page swap. A view that is neither tab group changes nothing.
     */
    public void onViewClicked(View view) {
        updateTabs(view);
        int id = view.getId();
        if (id == R.id.tab_bus_gp) {
            showFragment(0);
        } else if (id == R.id.tab_ticket_gp) {
            showFragment(1);
        }
    }

    /**
     * 切换首页tab
     */
    private void updateTabs(View view) {

        // Bus tab: bus icon active, its label blue, ticket icon and label greyed, history link
        // hidden, title set to bus_main. Ticket tab: the reverse, with the history link shown and
        // the ticket title.
        int id = view.getId();
        if (id == R.id.tab_bus_gp) {
            busLineImage.setImageResource(R.mipmap.car_easy_shuttlebus);
            busLineText.setTextColor(getResources().getColor(R.color.color_4897FF));
            busTicketImage.setImageResource(R.mipmap.car_easy_ticket_no);
            busTicketText.setTextColor(getResources().getColor(R.color.c7));

            historyView.setVisibility(View.GONE);
            titleView.setText(getResources().getString(R.string.bus_main));

        } else if (id == R.id.tab_ticket_gp) {
            busLineImage.setImageResource(R.mipmap.car_easy_shuttlebus_no);
            busLineText.setTextColor(getResources().getColor(R.color.c7));
            busTicketImage.setImageResource(R.mipmap.car_easy_ticket);
            busTicketText.setTextColor(getResources().getColor(R.color.color_4897FF));

            historyView.setVisibility(View.VISIBLE);
            titleView.setText(getResources().getString(R.string.bus_line_ticket));
        }
    }

    /**
     * Hides whichever pages already exist, so only the page shown later in the same transaction
     * stays visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (busLineFragment != null) {
            transaction.hide(busLineFragment);
        }
        if (ticketFragment != null) {
            transaction.hide(ticketFragment);
        }
    }

    /**
     * type 0 shows the bus page and 1 the ticket page; any other value hides both and shows
     * nothing. Example: a first ticket tap while the bus page exists hides the bus page, creates
     * the ticket page and adds it under "ticketFragment".
     */
    private void showFragment(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fields are null while the fragment manager may still hold the
        // pages. Looking them up by tag reuses those pages instead of adding second copies.
        if (busLineFragment == null) {
            busLineFragment = (BusLinePageFragment) getSupportFragmentManager().findFragmentByTag("busLineFragment");
        }
        if (ticketFragment == null) {
            ticketFragment = (TicketPageFragment) getSupportFragmentManager().findFragmentByTag("ticketFragment");
        }
        hideFragments(transaction);

        if (type == 0) {
            if (busLineFragment == null) {
                busLineFragment = BusLinePageFragment.newInstance();
                transaction.add(R.id.homepage_container, busLineFragment, "busLineFragment");
            } else {
                transaction.show(busLineFragment);
            }
        } else if (type == 1) {
            if (ticketFragment == null) {
                ticketFragment = TicketPageFragment.newInstance();
                transaction.add(R.id.homepage_container, ticketFragment, "ticketFragment");
            } else {
                transaction.show(ticketFragment);
            }
        }

        // commitAllowingStateLoss does not throw when state is already saved, for example on a
        // late event, but the change can then be lost.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Delivered on the main thread because it updates views and commits a fragment transaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ResourceIds.IdRes event){
        updateTabs(tabBusGroup);
        showFragment(0);
        if(busLineFragment != null){
            // Selects index 2 inside the bus page right after the bus tab is forced.
            busLineFragment.switchTab(2);
        }
    }
}
