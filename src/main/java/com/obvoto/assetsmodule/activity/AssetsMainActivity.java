/*
 * Hosts a two-page ViewPager under a pair of text tabs, reads an integer "From" extra from the
 * launching intent and passes it to both page fragments. Tab taps move the pager, and page changes
 * restyle the tabs, so tabs and pages stay in step through the same index order used by tabIds and
 * onClick. setupViewPager also depends on initViews having bound viewPager, which is why onCreate
 * calls them in that order.
 */
package com.obvoto.assetsmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.fragment.UseHistoryFragment;
import com.obvoto.assetsmodule.fragment.UsingFragment;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class AssetsMainActivity extends BaseActivity implements View.OnClickListener{

    private Button backButton;
    private TextView deptCustodyTab;
    private TextView personalCustodyTab;
    private ViewPager viewPager;
    /**
     * Holds -1 only until initViews overwrites it; if the "From" key is absent, Bundle.getInt
     * yields 0, not -1.
     */
    private int fromType = -1;

    private List<Fragment> fragments = new ArrayList<>();
    private MyFragmentAdapter fragmentAdapter;
    /**
     * Indexed by pager position: page 0 maps to the personal-custody tab and page 1 to the
     * dept-custody tab, the same positions onClick selects.
     */
    private final int[] tabIds = new int[]{R.id.assets_tab_personal_custody,R.id.assets_tab_dept_custody};

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because window features must be set
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_activity_main);
        initViews();
        setupViewPager();
    }

    private void initViews(){
        backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager)findViewById(R.id.viewpager_home);
        deptCustodyTab = (TextView)findViewById(R.id.assets_tab_dept_custody);
        personalCustodyTab = (TextView)findViewById(R.id.assets_tab_personal_custody);
        deptCustodyTab.setOnClickListener(this);
        personalCustodyTab.setOnClickListener(this);
        fromType =  getIntent().getExtras().getInt("From");

    }

    /**
     * Both fragments receive the same "From" value that was read in initViews, so this must run
     * after it.
     */
    private void setupViewPager() {
        Bundle args = new Bundle();
        args.putInt("From", fromType);
        Fragment myCustodyFragment = new UsingFragment();
        myCustodyFragment.setArguments(args);
        Fragment borrowHistoryFragment = new UseHistoryFragment();
        borrowHistoryFragment.setArguments(args);
        fragments.add(myCustodyFragment);
        fragments.add(borrowHistoryFragment);
        fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // The limit equals the page count (2), so neither fragment is torn down while the other
        // page is showing.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int arg0) {
            // Example: selecting page 1 reads tabIds[1], the dept-custody id, and highlights that
            // tab; adding a page means growing tabIds too, or the lookup runs past the array.
            int viewId = tabIds[arg0];
            updateTabStyles(viewId);
        }

    };

    /**
     * Gives the checked tab the selected background and text color and the other tab the
     * unselected pair; an id matching neither tab changes nothing.
     */
    private void updateTabStyles(int checkedId) {
        if (checkedId == R.id.assets_tab_personal_custody) {
            personalCustodyTab.setBackground(getResources().getDrawable(R.drawable.assets_office_unit_sum_area_switch_text_bg));
            deptCustodyTab.setBackground(getResources().getDrawable(R.drawable.assets_office_unit_sum_area_switch_bg));
            personalCustodyTab.setTextColor(getResources().getColor(R.color.assets_color_333333));
            deptCustodyTab.setTextColor(getResources().getColor(R.color.assets_color_95989C));


        } else if (checkedId == R.id.assets_tab_dept_custody) {
            deptCustodyTab.setBackground(getResources().getDrawable(R.drawable.assets_office_unit_sum_area_switch_text_bg));
            personalCustodyTab.setBackground(getResources().getDrawable(R.drawable.assets_office_unit_sum_area_switch_bg));
            deptCustodyTab.setTextColor(getResources().getColor(R.color.assets_color_333333));
            personalCustodyTab.setTextColor(getResources().getColor(R.color.assets_color_95989C));

        }
    }

    @Override
    public void onClick(View v) {
        // Only moves the pager; the tab restyle follows through pageChangeListener rather than
        // being done here.
        int i = v.getId();
        if (R.id.assets_tab_personal_custody == i) {
            viewPager.setCurrentItem(0);
        } else if (R.id.assets_tab_dept_custody == i) {
            viewPager.setCurrentItem(1);
        }
    }
}
