/*
 * Hosts four settlement list fragments in a tabbed pager and a filter popup opened from the title
 * bar. Each fragment gets the query range, organ id and time type read from the intent. When the
 * user confirms a filter, it is stored and posted as a sticky EventBus event that also carries a
 * default date range from the first of the current month to today. The title-bar label changes its
 * arrow and colour to show whether the popup is open and whether a filter is active. onCreate must
 * read the intent first, because the popup and the fragments are built from those values.
 */
package com.obvoto.careasy.settlement.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.settlement.R;
import com.obvoto.careasy.settlement.bean.SelectFilterEvent;
import com.obvoto.careasy.settlement.fragment.ReceivedAccountFragment;
import com.obvoto.careasy.settlement.fragment.ToBeCollectedFragment;
import com.obvoto.careasy.settlement.fragment.ToBeConfirmedFragment;
import com.obvoto.careasy.settlement.fragment.ToBeInvoicedFragment;
import com.obvoto.careasy.settlement.utils.SettleMentFilterPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomerSettlementAccountsReceivableActivity extends BaseActivity implements PopupWindow.OnDismissListener,
        ViewPager.OnPageChangeListener, SettleMentFilterPopupWindow.FilterConfirmListener {

    private ViewPagerCompat pager;
    private SlidingTabLayout tabLayout;
    private String[] titles;
    private int currentPage = 0;
    private TextView filterView;
    private SettleMentFilterPopupWindow filterPopup;
    /**
     * Null until a non-empty filter is confirmed, and reset to null when an empty filter is
     * confirmed; it decides which time-type tab the popup preselects.
     */
    public FilterData filterData;
    private ArrayList<Fragment> fragments = new ArrayList<>();


    private String fromOrganId;
    private String queryStartTime;
    private String queryEndTime;
    /**
     * Compared against the filter type codes to preselect a tab while no filter has been
     * confirmed.
     */
    private String queryTimeType;
    private String onlineType;
    private String applyOrganName;

    /**
     * Default range in yyyy-MM-dd form, set by initDefaultDates and sent with every filter event.
     */
    protected String startDate;
    protected String endDate;

    /**
     * -1 means no tab is preselected. It is not reset before each search, so if nothing matches on
     * a later open, the previous index is reused.
     */
    private int selectedFilterIndex = -1;

    private List<FilterType> filterTypes = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settlement_account_receive_list_activity);
        readIntentExtras();
        initFilterPopup();
        initTitleBar();
        initViewPager();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            fromOrganId = intent.getStringExtra("fromOrganId");
            applyOrganName = intent.getStringExtra("applyOrganName");
            queryStartTime = getIntent().getStringExtra("startTime");
            queryEndTime = getIntent().getStringExtra("endTime");
            queryTimeType = getIntent().getStringExtra("queryTimeType");
            onlineType = getIntent().getStringExtra("onlineType");
        }
    }

    private void initFilterPopup() {
        // The dates must exist before the popup constructor, which receives startDate and endDate.
        initDefaultDates();
        filterPopup = new SettleMentFilterPopupWindow(this, startDate, endDate, queryStartTime, queryEndTime);
        // filterData is still null here, so the popup starts with no filter and no selected type.
        filterPopup.setFilterData(filterData, -1);
        filterPopup.setOnFilterConfirmListener(this);
        filterPopup.setOnDismissListener(this);
        filterTypes.clear();
        if (null != filterPopup) {
            // The list order fixes the indices 0 to 3 that selectedFilterIndex refers to; each
            // entry pairs a label with the time-type code the server uses.
            filterTypes.add(new FilterType("0", getResources().getString(R.string.expected_start_time1), "ORDER_BASE_START_TIME"));
            filterTypes.add(new FilterType("1", getResources().getString(R.string.ues_car_star_time_settle), "ORDER_CAR_START_TIME"));
            filterTypes.add(new FilterType("2", getResources().getString(R.string.ues_car_finish_time_settle), "ORDER_CAR_END_TIME"));
            filterTypes.add(new FilterType("3", getResources().getString(R.string.delivery_audit_time_settle), "CONFIRM_RETURN_TIME"));
            filterPopup.setFilterTypes(filterTypes);
        }
    }


    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.settlement_accounts_receivable));
        filterView = helper.getRightTitleView();
        filterView.setText(getResources().getString(R.string.train_screen));
        filterView.setCompoundDrawablePadding(9);
        Drawable drawable = this.getResources().getDrawable(R.drawable.car_easy_tab_rank_down);
        filterView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        filterView.setTextColor(this.getResources().getColor(R.color.c7));

        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != filterPopup) {
                    // 设置弹窗中过滤条件大类tab默认选项
                    int typeSize = filterTypes.size();
                    for (int i = 0; i < typeSize; i++) {
                        FilterType filterType = filterTypes.get(i);
                        if (null == filterData || null == filterData.getFilterType()) {
                            if (queryTimeType.equals(filterType.getmType())) {
                                selectedFilterIndex = i;
                                break;
                            }
                        } else if (filterData.getFilterType().getmType().equals(filterType.getmType())) {
                            selectedFilterIndex = i;
                            break;
                        }
                    }
                    filterPopup.showWithFilter(filterData, tabLayout, selectedFilterIndex);
                    // While the popup is open, the arrow points up and the label uses c5;
                    // onDismiss restores the down arrow and c7.
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.car_easy_tab_rank_up);
                    filterView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    filterView.setTextColor(getResources().getColor(R.color.c5));
                }
            }
        });
    }

    private void initDefaultDates() {
        Calendar cal = Calendar.getInstance();
        Calendar firstCal = Calendar.getInstance();
        // Moves to the first day of the current month. For example, on the 17th, startDate is the
        // 1st and endDate is the 17th of the same month.
        firstCal.set(Calendar.DAY_OF_MONTH, firstCal.getActualMinimum(Calendar.DAY_OF_MONTH));
        startDate = DateUtils.formatDate("yyyy-MM-dd", firstCal.getTime());
        endDate = DateUtils.formatDate("yyyy-MM-dd", cal.getTime());
    }


    private void initViewPager() {
        pager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        titles = this.getResources().getStringArray(R.array.settlement_title_array);

        fragments.add(ToBeConfirmedFragment.newInstance(queryStartTime, queryEndTime, fromOrganId, queryTimeType, onlineType));
        fragments.add(ToBeInvoicedFragment.newInstance(queryStartTime, queryEndTime, fromOrganId, applyOrganName, queryTimeType));
        fragments.add((ToBeCollectedFragment.newInstance(queryStartTime, queryEndTime, fromOrganId, queryTimeType)));
        fragments.add(ReceivedAccountFragment.newInstance(queryStartTime, queryEndTime, fromOrganId, queryTimeType));
        // The limit equals the page count, so all four pages stay within the retained range when
        // switching tabs.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setViewTouchMode(false);
        tabLayout.setViewPager(pager, titles, this, fragments);
        pager.setCurrentItem(currentPage, false);
        pager.addOnPageChangeListener(this);
    }

    /**
     * Activating only recolours the label and keeps the current arrow; deactivating also restores
     * the down arrow.
     */
    protected void setFilterActive(boolean active) {
        if (active) {
            filterView.setActivated(true);
            filterView.setTextColor(getResources().getColor(R.color.c5));
        } else {
            filterView.setActivated(false);
            Drawable drawable = getResources().getDrawable(R.drawable.car_easy_tab_rank_down);
            filterView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            filterView.setTextColor(getResources().getColor(R.color.c7));
        }
    }

    @Override
    public void onFilterConfirmed(FilterData filterData) {
        // An empty filter is treated like null: the stored filter is cleared and the event carries
        // null, so subscribers drop any earlier filter.
        if (filterData != null && !filterData.isEmpty()) {
            setFilterActive(true);
            this.filterData = filterData;
            publishFilterEvent(this.filterData);
        } else {
            setFilterActive(false);
            this.filterData = null;
            publishFilterEvent(null);
        }
    }


    @Override
    public void onDismiss() {
        if (null != filterView) {
            Drawable drawable = getResources().getDrawable(R.drawable.car_easy_tab_rank_down);
            filterView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            filterView.setTextColor(getResources().getColor(R.color.c7));
        }
    }

    private void publishFilterEvent(FilterData filterData) {
        SelectFilterEvent event = new SelectFilterEvent();
        event.setFilterData(filterData);
        event.setDefaultEndTime(endDate);
        event.setDefaultStartTime(startDate);
        // Posted sticky, so a subscriber that registers later still receives the most recent
        // filter and default dates.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The only place currentPage changes after its initial value of 0, which initViewPager
        // uses for the first page shown.
        currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
