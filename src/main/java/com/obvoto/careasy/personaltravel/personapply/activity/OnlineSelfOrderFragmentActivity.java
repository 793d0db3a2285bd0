/*
 * Shows a two-tab order screen: a ViewPager with two PersonOrderMainFragment pages, types 10 and
 * 11, kept in step with a pair of radio buttons. Swiping fires onPageSelected, which maps the
 * position through tabIds to the button to highlight. Checking a button moves the pager to the
 * matching page. An orderType of 10 (also the default) starts on page 0, and any other value
 * starts on page 1. initViews must run before setupPager, because setupPager uses the pager and
 * tab fields that initViews assigns.
 */
package com.obvoto.careasy.personaltravel.personapply.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.order.fragment.PersonOrderMainFragment;

import java.util.ArrayList;
import java.util.List;

public class OnlineSelfOrderFragmentActivity extends BaseActivity {
  private ViewPager viewPager;
  private RadioButton onlineTab;
  private RadioButton selfTab;
  /**
   * Array index equals pager position (0 is the online tab, 1 the self tab), and onPageSelected
   * relies on this order.
   */
  private final int[] tabIds = new int[]{R.id.pt_tab_onlinecar, R.id.pt_tab_selfcar};
  private int selectedTab = 0;
  /**
   * Filled once in setupPager; the order of insertion fixes each page's position.
   */
  private List<Fragment> fragments = new ArrayList<>();
  private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      // The adapter holds exactly two fragments, so the position is always 0 or 1 and the lookup
      // stays in range.
      updateTabState(tabIds[position]);
    }
  };

  private boolean isUnpay;
  private boolean isOnlineOrder;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must come before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.person_travel_order_main_activity);
    readIntentExtras();
    showDispatchTip();
    initViews();
    setupPager();
  }

  private void readIntentExtras() {
    isUnpay = getIntent().getBooleanExtra("isUnpay", false);
    int orderType = getIntent().getIntExtra("orderType", 10);
    // For example, orderType 11 gives false, so the screen opens on page 1.
    isOnlineOrder = orderType == 10;
  }

  private void showDispatchTip(){
    ActionBarTitleHelper helper = new ActionBarTitleHelper();
    helper.bindTitleBar(this, getString(R.string.dingdanDiaodu));
  }

  private void initViews() {
    final Button back = (Button) findViewById(R.id.btn_title_back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    viewPager = (ViewPager) findViewById(R.id.viewpager_home);

    onlineTab = (RadioButton) findViewById(R.id.pt_tab_onlinecar);
    selfTab = (RadioButton) findViewById(R.id.pt_tab_selfcar);
    // Initial styling marks the online tab as selected; setupPager then applies the real starting
    // tab through updateTabState.
    onlineTab.setBackgroundResource(R.drawable.car_easy_order_diaobo_left);
    onlineTab.setTextColor(getResources().getColor(R.color.white));
    selfTab.setBackgroundResource(R.drawable.car_easy_order_diaobo_right);

  }

  private void setupPager() {
    PersonOrderMainFragment onlineFragment = PersonOrderMainFragment.newInstance(isUnpay, 10);
    // Both pages share the same isUnpay flag and differ only in the type passed: 10 for the first
    // page and 11 for the second.
    PersonOrderMainFragment selfFragment = PersonOrderMainFragment.newInstance(isUnpay, 11);

    fragments.add(onlineFragment);
    fragments.add(selfFragment);

    MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
    viewPager.setAdapter(adapter);
    // The listener is attached only after this block, so the starting page does not fire
    // onPageSelected and the tab state is set by the explicit calls instead.
    if (isOnlineOrder){
      viewPager.setCurrentItem(0);
      updateTabState(R.id.pt_tab_onlinecar);
    } else {
      viewPager.setCurrentItem(1);
      updateTabState(R.id.pt_tab_selfcar);
    }
    viewPager.setOnPageChangeListener(pageChangeListener);

    RadioGroup radioGroup = (RadioGroup) findViewById(R.id.home_page_select);
    // Button checks drive the pager, while the pager drives tab colors through onPageSelected. Ids
    // other than the two tabs are ignored.
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.pt_tab_onlinecar) {
          viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.pt_tab_selfcar) {
          viewPager.setCurrentItem(1);
        }

      }
    });
  }

  /**
   * Both tabs are first reset to bacncolo, then only the matching one is turned white and checked;
   * any other id leaves both unhighlighted. Checking one button lets the RadioGroup uncheck the
   * other.
   */
  private void updateTabState(int id){
    onlineTab.setTextColor(getResources().getColor(R.color.bacncolo));
    selfTab.setTextColor(getResources().getColor(R.color.bacncolo));

    if (id ==R.id.pt_tab_onlinecar) {//网约车订单
      onlineTab.setTextColor(getResources().getColor(R.color.white));
      onlineTab.setChecked(true);
    } else if (id == R.id.pt_tab_selfcar) {//自备车订单
      selfTab.setTextColor(getResources().getColor(R.color.white));
      selfTab.setChecked(true);
    }
  }
}
