/*
 * Puts one apply form in the fg_content container and swaps it with the profession-car form when
 * the switch flips. The non-law-enforcement form reports through onStateChanged whether the switch
 * row should show; the law-enforcement form gets no callback, so the row stays as the layout sets
 * it. Both forms receive this fragment's own arguments.
 */
package com.obvoto.careasy.applycar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.applycar.activity.ApplyInfoCallback;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.SwitchButton;

/**
 * 公务用车申请页面（NewApplyCarMainActivity 第 0 个标签）：在 fg_content 里放本单位的申请表单
 * （执法版为 ApplyCarLawEnforcementFragment，其余为 ApplyCarProvinceFragment）。表单报告单位配有专车时
 * 显示专车开关，打开后换成专车表单 ApplyCarProvinceFragmentForDXBZ，关上再换回。
 */
public class ApplyCarFragment extends BaseFragment {

    private View professionCarLayout;
    private Fragment form;
    /**
     * Built on the first switch-on and then kept, so its input survives turning the switch off and
     * on again.
     */
    private Fragment professionCarForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.applycar_fragment_apply_car, container, false);
        professionCarLayout = rootView.findViewById(R.id.ll_profession_car);
        SwitchButton professionCarSwitch = (SwitchButton) rootView.findViewById(R.id.sw_transfer_profession_car);
        professionCarSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                if (professionCarForm == null) {
                    professionCarForm = new ApplyCarProvinceFragmentForDXBZ();
                    professionCarForm.setArguments(getArguments());
                }
                show(professionCarForm, form);
            }

            @Override
            public void onSwitchOff() {
                // Switching off before ever switching on passes a null hidden form, which show
                // skips.
                show(form, professionCarForm);
            }
        });
        if (CommonUtils.isLawEnforcement()) {
            form = new ApplyCarLawEnforcementFragment();
        } else {
            form = new ApplyCarProvinceFragment().setActivityCallback(new ApplyInfoCallback() {
                @Override
                public void onServiceTimeChanged(String serviceDate, String startTime, String endTime) {
                }

                @Override
                public void onRouteChanged(String startCity, String startAddress, String endCity, String endAddress, String stopoverAddress) {
                }

                @Override
                public void onStateChanged(boolean professionCar) {
                    professionCarLayout.setVisibility(professionCar ? View.VISIBLE : View.GONE);
                }
            });
        }
        // The forms read getOffAddress (the preset destination) from the tab's arguments.
        form.setArguments(getArguments());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // After recreation the child manager restores the old forms into fg_content; removing them
        // first keeps a second copy from stacking under the new form. A restored profession-car
        // form is removed too, since professionCarForm starts null again.
        for (Fragment restored : getChildFragmentManager().getFragments()) {
            if (restored != null && restored.getId() == R.id.fg_content) {
                transaction.remove(restored);
            }
        }
        transaction.add(R.id.fg_content, form).commitAllowingStateLoss();
        return rootView;
    }

    /**
     * Hides rather than removes, so both forms keep their views and input: on, off, on adds the
     * profession-car form, shows form, then shows the same profession-car instance again.
     */
    private void show(Fragment shown, Fragment hidden) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (hidden != null) {
            transaction.hide(hidden);
        }
        if (shown.isAdded()) {
            transaction.show(shown);
        } else {
            transaction.add(R.id.fg_content, shown);
        }
        transaction.commitAllowingStateLoss();
    }
}
