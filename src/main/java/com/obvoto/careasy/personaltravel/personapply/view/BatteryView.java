/*
 * Draws a ten-segment charge bar with a text label. init inflates the layout into this view, fills
 * the bar container with ten green icons and keeps them in batteryIcons. The setters then recolour
 * the first `process` icons as filled and grey out the rest. The label is set on its own through a
 * separate setter.
 */
package com.obvoto.careasy.personaltravel.personapply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

public class BatteryView extends LinearLayout {
    private Context context;

    private LinearLayout batteryLayout;
    private TextView energyText;
    private View rootView;

    /**
     * Holds exactly ten icons after init, in display order; the setters index positions 0 to 9
     * directly.
     */
    private List<ImageView> batteryIcons = new ArrayList<ImageView>();

    /**
     * This constructor calls init, so the icons and text view are set up before the setters are
     * used.
     */
    public BatteryView(Context context) {
        super(context, null);
        this.context = context;
        init(context);
    }

    /**
     * init also assigns the context field, so both constructors leave it set.
     */
    public BatteryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        rootView = layoutInflater.inflate(R.layout.personal_travel_carbattery_layout, this, true);
        batteryLayout = (LinearLayout) rootView.findViewById(R.id.mBatteryLL);
        energyText = (TextView) rootView.findViewById(R.id.carEnergyTv);
        this.context = context;
        // Clearing the list and the container first means a repeated init still leaves exactly ten
        // icons.
        batteryIcons.clear();//在刷新的时候先清空了之前添加的控件
        batteryLayout.removeAllViews();
        for (int i = 0; i < 10; i++) {
            ImageView iv = new ImageView(this.context);
            iv.setImageResource(R.drawable.car_easy_energy_electric_green);
            batteryLayout.addView(iv);
            batteryIcons.add(iv);
        }
    }

    /**
     * Values of 10 or more fill every segment, and 0 or below greys them all. For example, 4 makes
     * icons 0 to 3 green and icons 4 to 9 grey.
     */
    public void setBatteryProgress(int process) {
        if (process >= 10) {
            for (int i = 0; i < 10; i++) {
                batteryIcons.get(i).setImageResource(R.drawable.car_easy_energy_electric_green);
            }
        } else {
            for (int i = 0; i < 10; i++) {
                if (i < process) {
                    batteryIcons.get(i).setImageResource(R.drawable.car_easy_energy_electric_green);
                } else {
                    batteryIcons.get(i).setImageResource(R.drawable.car_easy_energy_electric_gray);
                }
            }
        }
    }

    /**
     * 设置当前的电量进度
     *
     * @param process           当前的进度条
     * @param isFreedomBattery true : 已有进度显示为绿色，false : 已有进度显示为深灰色
     */
    public void setBatteryProgressTinted(int process,boolean isFreedomBattery) {
        if (process >= 10) {
            for (int i = 0; i < 10; i++) {
                batteryIcons.get(i).setImageResource(isFreedomBattery ? R.drawable.car_easy_energy_electric_green : R.drawable.car_easy_energy_electric_deepgrey);
            }
        } else {
            // Only the filled colour depends on the flag; unfilled segments always use the plain
            // grey image.
            for (int i = 0; i < 10; i++) {
                if (i < process) {
                    batteryIcons.get(i).setImageResource(isFreedomBattery ? R.drawable.car_easy_energy_electric_green : R.drawable.car_easy_energy_electric_deepgrey);
                } else {
                    batteryIcons.get(i).setImageResource(R.drawable.car_easy_energy_electric_gray);
                }
            }
        }
    }

    /**
     * Only changes the label; the bar is not touched, so callers set progress and text separately.
     */
    public void setmBatteryEngeryText(String text) {
        energyText.setText(StringDisplayUtil.nullToEmpty(text));
    }
}
