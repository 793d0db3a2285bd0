/*
 * Shows a two-page car picker whose pages are fragments built from string extras of the launching
 * intent. onCreate reads the extras before setupPager because both fragment factories take those
 * fields as arguments. The radio group and the pager drive each other: checking a radio moves the
 * pager, and selecting a page recolours both radios and checks the matching one. The first page,
 * paired with car_no_rb, receives the plate list, branch and organ ids; the second, paired with
 * car_type_rb, receives both plate lists and the terminal strings.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.content.Intent;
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
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.CarSelectorByNoRentFragment;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.CarSelectorByTypeRentFragment;

import java.util.ArrayList;
import java.util.List;

public class CarSelectorRentActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Button backButton;
    private ViewPager viewPager;
    private RadioButton carNoRadio;
    private RadioButton carTypeRadio;
    private RadioGroup carTypeGroup;
    private MyFragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * These fields hold raw intent strings that are handed unchanged to the fragments; a missing
     * extra, or a missing intent, leaves them null, and null is passed on.
     */
    private String  branchId;
    //fromOrganId
    private String fromOrganId;
    private String carNosListPrimary;
    private String hasPaiCarList;


    private String hasNewEnergyTerminal;
    private String terminalCarInfoMapStr;


    private void readIntentExtras(){
        Intent intent = getIntent();
        if(intent != null){

            carNosListPrimary = intent.getStringExtra("mCarNosListPrimary");
            hasPaiCarList = intent.getStringExtra("mHasPaiCarListData");

            branchId = intent.getStringExtra("branch_id");
            fromOrganId = intent.getStringExtra("from_organ_id");


            hasNewEnergyTerminal = intent.getStringExtra("hasNewEnergyTerminal");
            terminalCarInfoMapStr = intent.getStringExtra("terminalCarInfoMapStr");



        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_car_selector_activity);
        readIntentExtras();
        initViews();
        setupPager();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.car_list_pager);
        backButton = (Button) findViewById(R.id.btn_title_back);
        carNoRadio = (RadioButton) findViewById(R.id.car_no_rb);
        carTypeRadio = (RadioButton) findViewById(R.id.car_type_rb);
        carTypeGroup = (RadioGroup)findViewById(R.id.car_no_rg);
        // The first tab is styled as active here because the pager starts on page 0; the second
        // radio keeps its layout text colour until a page change recolours it.
        carNoRadio.setBackgroundResource(R.drawable.car_easy_jiaoche_check_left);
        carNoRadio.setTextColor(getResources().getColor(R.color.white));
        carTypeRadio.setBackgroundResource(R.drawable.car_easy_jiaoche_check_right);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click goes back.
        onBackPressed();
    }

    private void setupPager() {
        CarSelectorByNoRentFragment carByNoFragment = CarSelectorByNoRentFragment.newInstance(
               hasPaiCarList,branchId, fromOrganId);

        CarSelectorByTypeRentFragment carByTypeFragment = CarSelectorByTypeRentFragment.newInstance(
                 hasPaiCarList, carNosListPrimary,
                hasNewEnergyTerminal,terminalCarInfoMapStr );
        fragments.add(carByNoFragment);
        fragments.add(carByTypeFragment);
        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count, here 2, keeps both pages attached while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        // Checking a radio moves the pager; the resulting onPageSelected checks the same radio
        // again, which asks for the page already shown and so ends the round trip.
        carTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.car_no_rb) { // 按车牌号
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.car_type_rb) { // 按车型
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        updateTabColors(position);
    }
    /**
     * Required by ViewPager.OnPageChangeListener; scroll progress is not used here or in
     * onPageScrolled.
     */
    public void onPageScrollStateChanged(int state) {

    }
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }


    /**
     * Resets both radios to the inactive colour, then whitens and checks the one for the page. For
     * example, position 1 makes car_type_rb white and checked while car_no_rb stays in
     * color_4897FF; any position other than 0 or 1 leaves both inactive.
     */
    private void updateTabColors(int position) {
        carNoRadio.setTextColor(getResources().getColor(R.color.color_4897FF));
        carTypeRadio.setTextColor(getResources().getColor(R.color.color_4897FF));
        if (position == 0) {
            carNoRadio.setTextColor(getResources().getColor(R.color.white));
            carNoRadio.setChecked(true);
        } else if (position == 1) {
            carTypeRadio.setTextColor(getResources().getColor(R.color.white));
            carTypeRadio.setChecked(true);
        }
    }
}
