/*
 * Shows a two-page car picker. Page 0 searches by plate number and page 1 by conditions, and both
 * are built from the list of already-dispatched cars passed in the launch intent. The radio group
 * and the ViewPager mirror each other: checking a radio moves the pager, and a page change
 * recolors the radios and checks the matching one. onCreate must read the extras before building
 * the fragments, since both fragments receive hasPaiCarList when they are created.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.CarSelectorByNoFragment;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.CarSelectorByTypeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车选择
 */
public class CarSelectorActivity extends BaseActivity implements View.OnClickListener , ViewPager.OnPageChangeListener{
	/**
	 * fragment集合
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * ViewPager
	 */
	private ViewPager viewPager;

	/**
	 * 返回按钮
	 */
	private Button backButton;

	/**
	 * 按车牌搜索
	 */
	private RadioButton carNoRadio;
	/**
	 * 按条件搜索
	 */
	private RadioButton carTypeRadio;
    /**
     * Holds both search radios; its check listener, set in setupFragments, moves the pager.
     */
    private RadioGroup carNoGroup;
	/**
	 * 已派车的车辆列表
	 */
	private ArrayList<HasPaiCarModel> hasPaiCarList = new ArrayList<HasPaiCarModel>();

	/**
	 * ViewPager适配器
	 */
	private MyFragmentAdapter fragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title must be removed before any content is set, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatching_car_selector_activity);
		readIntentExtras();
		initViews();
		setupFragments();
	}

	private void readIntentExtras(){
		Intent intent = getIntent();
		if(intent!=null){
			// Replaces the empty default list with the serialized list stored under
			// mHasPaiCarListData, using an unchecked cast.
			hasPaiCarList = (ArrayList<HasPaiCarModel>)intent.getSerializableExtra("mHasPaiCarListData");
		}
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.car_list_pager);
		backButton = (Button) findViewById(R.id.btn_title_back);

		carNoRadio = (RadioButton) findViewById(R.id.car_no_rb);
		carTypeRadio = (RadioButton) findViewById(R.id.car_type_rb);
		carNoGroup = (RadioGroup) findViewById(R.id.car_no_rg);

		// The starting look matches page 0: the plate-number radio gets white text, the same color
		// upDateTabbleState gives the selected tab.
		carNoRadio.setBackgroundResource(R.drawable.car_easy_jiaoche_check_left);
		carNoRadio.setTextColor(getResources().getColor(R.color.white));
		carTypeRadio.setBackgroundResource(R.drawable.car_easy_jiaoche_check_right);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	private void setupFragments(){

		CarSelectorByNoFragment carSelectorByNoFragment = CarSelectorByNoFragment.newInstance(hasPaiCarList,"","");
		CarSelectorByTypeFragment carSelectorByTypeFragment = CarSelectorByTypeFragment.newInstance(hasPaiCarList,"");

		fragments.add(carSelectorByNoFragment);
		fragments.add(carSelectorByTypeFragment);

		fragmentAdapter =new MyFragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fragmentAdapter);
		// An offscreen limit equal to the page count (2) keeps both fragments alive, so switching
		// pages does not recreate them.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(this);
		// Radio checks drive the pager, and setCurrentItem fires onPageSelected, which checks the
		// radio again. Checking an already checked button changes nothing, so the loop stops
		// there.
		carNoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.car_no_rb) {
					viewPager.setCurrentItem(0);
				}else if (checkedId == R.id.car_type_rb) {
					viewPager.setCurrentItem(1);
				}
			}
		});
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		upDateTabbleState(position);
	}

	/**
	 * 根据选中的页卡(position)来更改tab的字体等
	 */
	private void upDateTabbleState(int position) {
		// Both tabs are first reset to blue, then only the selected one turns white and is
		// checked. Positions other than 0 and 1 leave both tabs blue.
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
