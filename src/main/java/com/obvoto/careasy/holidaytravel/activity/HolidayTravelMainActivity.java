/*
 * Hosts two tabs inside fg_content: one for adding a report and one for report orders. showTab
 * resets both radio buttons and hides any existing fragment. It then styles the chosen tab, sets
 * the title, and either adds that tab's fragment the first time or shows it again. Fragments are
 * tagged "add_report" and "order", so after recreation they are looked up by tag instead of being
 * added a second time. initTitle must run before showTab because showTab writes to titleView.
 */
package com.obvoto.careasy.holidaytravel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.holidaytravel.fragment.HolidayTravelAddReportFragment;
import com.obvoto.careasy.holidaytravel.fragment.HolidayTravelOrderFragment;

public class HolidayTravelMainActivity extends BaseActivity {

    @BindView(R.id.rb_order)
    RadioButton rbOrder;
    @BindView(R.id.rb_add)
    RadioButton rbAdd;
    /**
     * Both stay null until their tab is first shown or they are recovered by tag after recreation.
     */
    private HolidayTravelAddReportFragment addReportFragment;
    private HolidayTravelOrderFragment orderFragment;
    /**
     * Taken from ActionBarTitleHelper in initTitle; showTab sets its text on every tab switch.
     */
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 弹出键盘不压缩屏幕
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.holidaytravel_re_holiday_travel_main);
        ButterKnife.bind(this);
        initTitle();
        // Without this lookup, the null fields would make showTab add new fragments on top of the
        // ones the fragment manager already restored.
        if (savedInstanceState != null) {
            addReportFragment = (HolidayTravelAddReportFragment) getSupportFragmentManager().findFragmentByTag("add_report");
            orderFragment = (HolidayTravelOrderFragment) getSupportFragmentManager().findFragmentByTag("order");
        }
        // Always opens on the add-report tab, even when the activity is recreated.
        showFirstTab();

    }

    private void showFirstTab() {
        showTab(0);
    }

    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.add_report));
        titleView = titleHelper.getTitleView();
    }

    /**
     * Any index other than 0 or 1 still resets both tabs and hides every fragment, then commits
     * with nothing shown.
     */
    private void showTab(int idx) {
        resetTabs();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        switch (idx) {
            case 0:
                titleView.setText(getResources().getString(R.string.add_report));
                rbAdd.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_add_arrange_new_select, 0, 0);
                rbAdd.setTextColor(rbAdd.getResources().getColor(R.color.selecttextcolor));
                if (addReportFragment == null) {
                    addReportFragment = new HolidayTravelAddReportFragment();
                    fragmentTransaction.add(R.id.fg_content, addReportFragment, "add_report");
                } else {
                    fragmentTransaction.show(addReportFragment);
                }
                break;
            case 1:
                titleView.setText(getResources().getString(R.string.report_order));
                rbOrder.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.car_easy_add_arrange_order_select, 0, 0);
                rbOrder.setTextColor(rbOrder.getResources().getColor(R.color.selecttextcolor));
                if (orderFragment == null) {
                    orderFragment = new HolidayTravelOrderFragment();
                    fragmentTransaction.add(R.id.fg_content, orderFragment, "order");
                } else {
                    fragmentTransaction.show(orderFragment);
                }
                break;
            default:
                break;
        }
        // Unlike commit, this does not throw if the activity state has already been saved, but the
        // change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Sets both tabs to their normal icon and colour so that only the tab chosen afterwards
     * appears selected.
     */
    private void resetTabs() {
        rbAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.car_easy_add_arrange_new_normal, 0, 0);
        rbAdd.setTextColor(rbAdd.getResources().getColor(R.color.tabcolog));
        rbOrder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_add_arrange_order_normal, 0, 0);
        rbOrder.setTextColor(rbOrder.getResources().getColor(R.color.tabcolog));
    }

    /**
     * Skips fragments not yet created, so the first call hides nothing.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (addReportFragment != null) {
            ft.hide(addReportFragment);
        }
        if (orderFragment != null) {
            ft.hide(orderFragment);
        }

    }

    /**
     * onAdd and onOrder switch to tab 0 and tab 1; the View argument is not used.
     */
    public void onAdd(View view) {
        showTab(0);
    }

    public void onOrder(View view) {
        showTab(1);
    }
}
