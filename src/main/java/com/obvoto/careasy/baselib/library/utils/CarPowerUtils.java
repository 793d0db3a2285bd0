/*
 * Shows a vehicle's remaining charge on one of three screens: apply-for-car, dispatch and rental
 * dispatch. Each method looks up two string values in a shared map keyed by a vehicle identifier,
 * turns the charge percentage into a ten-cell battery grid through EnergyBatteryAdapter, and
 * writes a "percent (mileage km)" label. The three methods repeat the same steps. They differ only
 * in how they get the identifier: the apply flow reads the VIN from the nested business DTO,
 * dispatch reads the VIN from the list bean, and rental uses the car id. If there is no
 * identifier, no map, or neither value, the battery layout is hidden.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.CarBusinessDTOBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.EnergyBatteryAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车辆续航公共工具类
 */
public class CarPowerUtils {

    /**
     * 申请用车页续航显示
     */
    public void showApplyCarPower(Context context, LinearLayout layoutBattery, NoScrollGridView gridviewBattery,
                                   TextView tvEnergyResidue, ApplyCarBaseBean curApply, Map<String, Object> powerResidue) {

        // The VIN comes from the nested business DTO, so an application with no DTO has no key and
        // the battery row is hidden.
        CarBusinessDTOBean cBusinessCar = curApply.getCarBusinessDTO();
        if (cBusinessCar != null){
            String licence = cBusinessCar.getVin();
            if (!JsonUtils.isEmpty(licence) && powerResidue != null){
                // Keys are the identifier plus a suffix, for example "VIN123_powerRemain". Map
                // values must be Strings, or the cast throws ClassCastException.
                String powerRemain = (String) powerResidue.get(licence+"_powerRemain");
                String enduranceMileage = (String) powerResidue.get(licence+"_enduranceMileage");
                // The row is hidden only when both values are missing; one of them is enough to
                // show the grid.
                if (JsonUtils.isEmpty(powerRemain) && JsonUtils.isEmpty(enduranceMileage)){
                    layoutBattery.setVisibility(View.GONE);
                }else {
                    layoutBattery.setVisibility(View.VISIBLE);
                    List<String> info = new ArrayList<>();
                    int residueBarNum=0;
                    if (!JsonUtils.isEmpty(powerRemain)){
                        // Integer.valueOf throws NumberFormatException on non-numeric text.
                        // Integer division gives one lit cell per full 10 percent: "57" gives 5
                        // and "9" gives 0. Values of 100 or more light all ten cells.
                        residueBarNum =  Integer.valueOf(powerRemain);
                        residueBarNum = residueBarNum / 10;
                    }
                    // The grid always has ten cells, whatever the charge value.
                    int totalNum = 10;
                    info.clear();
                    for (int i = 0; i < totalNum; i++) {
                        info.add("YES");
                    }
                    if (info.size() != 0) {
                        // The first residueBarNum cells become "YES" (filled) and the rest "NO",
                        // so "57" yields five YES then five NO. With no charge value, every cell
                        // is NO.
                        for (int i = 0; i < info.size(); i++) {
                            if (i < residueBarNum) {
                                info.set(i, "YES");
                            } else {
                                info.set(i, "NO");
                            }
                        }
                    }
                    // A new adapter is set on every call, so calling again for another vehicle
                    // redraws the grid.
                    EnergyBatteryAdapter adapter = new EnergyBatteryAdapter(context, info);
                    gridviewBattery.setAdapter(adapter);
                    if (!JsonUtils.isEmpty(enduranceMileage)) {
                        // The label is built only when mileage is present. For example "57", "120"
                        // becomes 57, the percent-sign resource, the left bracket, 120, the km
                        // resource and the right bracket.
                        tvEnergyResidue.setText(powerRemain + context.getString(R.string.percent_sign) + context.getString(R.string.leftbracket) + StringDisplayUtil.nullToDash(enduranceMileage) + context.getString(R.string.km) + context.getString(R.string.rightbracket));
                    } else {
                        // The label is cleared instead of left as is, so a reused view does not
                        // keep another vehicle's text.
                        tvEnergyResidue.setText("");
                    }
                }
            }else {
                layoutBattery.setVisibility(View.GONE);
            }
        }else {
            layoutBattery.setVisibility(View.GONE);
        }

    }

    /**
     * 调度页续航显示
     */
    public void showStartCarPower(Context context, LinearLayout layoutBattery, NoScrollGridView gridviewBattery,
                                   TextView tvEnergyResidue, StartCarListBean curStartCar, Map<String, Object> powerResidue) {

        // Same steps as the apply screen, but the VIN is read straight from the dispatch list
        // bean, with no DTO null check.
        String licence = curStartCar.getVin();
        if (!JsonUtils.isEmpty(licence) && powerResidue != null){
            String powerRemain = (String) powerResidue.get(licence+"_powerRemain");
            String enduranceMileage = (String) powerResidue.get(licence+"_enduranceMileage");
            if (JsonUtils.isEmpty(powerRemain) && JsonUtils.isEmpty(enduranceMileage)){
                layoutBattery.setVisibility(View.GONE);
            }else {
                layoutBattery.setVisibility(View.VISIBLE);
                List<String> info = new ArrayList<>();
                int residueBarNum=0;
                if (!JsonUtils.isEmpty(powerRemain)){
                    // Same scaling: "83" gives 8 lit cells out of ten.
                    residueBarNum =  Integer.valueOf(powerRemain);
                    residueBarNum = residueBarNum / 10;
                }
                int totalNum = 10;
                info.clear();
                for (int i = 0; i < totalNum; i++) {
                    info.add("YES");
                }
                if (info.size() != 0) {
                    for (int i = 0; i < info.size(); i++) {
                        if (i < residueBarNum) {
                            info.set(i, "YES");
                        } else {
                            info.set(i, "NO");
                        }
                    }
                }
                EnergyBatteryAdapter adapter = new EnergyBatteryAdapter(context, info);
                gridviewBattery.setAdapter(adapter);
                if (!JsonUtils.isEmpty(enduranceMileage)) {
                    // Same label format: percent, then mileage in brackets with the km unit.
                    tvEnergyResidue.setText(powerRemain + context.getString(R.string.percent_sign) + context.getString(R.string.leftbracket) + StringDisplayUtil.nullToDash(enduranceMileage) + context.getString(R.string.km) + context.getString(R.string.rightbracket));
                } else {
                    tvEnergyResidue.setText("");
                }
            }
        }else {
            layoutBattery.setVisibility(View.GONE);
        }
    }

    /**
     * 租车调度页续航显示
     */
    public void showRentCarPower(Context context, LinearLayout layoutBattery, NoScrollGridView gridviewBattery,
                                  TextView tvEnergyResidue, RentCarListBean curRentCar, Map<String, Object> powerResidue) {

        // Unlike the other two methods, this one first disables clicking, pressed state and
        // enabling on the grid, so the cells are display only.
        gridviewBattery.setClickable(false);
        gridviewBattery.setPressed(false);
        gridviewBattery.setEnabled(false);
        // The rental map is keyed by car id instead of VIN, for example "carId_powerRemain".
        String licence = curRentCar.getCarId();
        if (!JsonUtils.isEmpty(licence) && powerResidue != null){
            String powerRemain = (String) powerResidue.get(licence+"_powerRemain");
            String enduranceMileage = (String) powerResidue.get(licence+"_enduranceMileage");
            if (JsonUtils.isEmpty(powerRemain) && JsonUtils.isEmpty(enduranceMileage)){
                layoutBattery.setVisibility(View.GONE);
            }else {
                layoutBattery.setVisibility(View.VISIBLE);
                List<String> info = new ArrayList<>();
                int residueBarNum=0;
                if (!JsonUtils.isEmpty(powerRemain)){
                    // Same scaling as the other screens: "45" gives 4 lit cells.
                    residueBarNum =  Integer.valueOf(powerRemain);
                    residueBarNum = residueBarNum / 10;
                }
                int totalNum = 10;
                info.clear();
                for (int i = 0; i < totalNum; i++) {
                    info.add("YES");
                }
                if (info.size() != 0) {
                    for (int i = 0; i < info.size(); i++) {
                        if (i < residueBarNum) {
                            info.set(i, "YES");
                        } else {
                            info.set(i, "NO");
                        }
                    }
                }
                EnergyBatteryAdapter adapter = new EnergyBatteryAdapter(context, info);
                gridviewBattery.setAdapter(adapter);
                if (!JsonUtils.isEmpty(enduranceMileage)) {
                    tvEnergyResidue.setText(powerRemain + context.getString(R.string.percent_sign) + context.getString(R.string.leftbracket) + StringDisplayUtil.nullToDash(enduranceMileage) + context.getString(R.string.km) + context.getString(R.string.rightbracket));
                } else {
                    tvEnergyResidue.setText("");
                }
            }
        }else {
            layoutBattery.setVisibility(View.GONE);
        }
    }
}
