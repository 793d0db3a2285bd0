/*
 * Manages a growing list of transfer rows on an emergency screen. setup hooks the addZhuanChe
 * button, found in the fragment's view or in the activity, so that each tap raises rowCount and
 * calls addRow. addRow inflates one row, backs it with a new ZhuanCheBean, and wires its car and
 * driver pickers and its delete icon. It then appends the view to the container and the bean to
 * the caller's list. The list and the container stay in step: every added row adds one bean, and
 * every delete removes both.
 */
package com.obvoto.careasy.emergency.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectEmergencyCarUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectEmergencyDriverUtil;
import com.obvoto.careasy.R;

import java.util.List;

/**
 * 说明：应急管理
 * 转车信息行管理器
 */

public class ZhuanCheRowManager {
    private LinearLayout rootView;
    private ImageView addButton;
    /**
     * Starts at -1 because each tap pre-increments it, so the first row gets sequence 0. Numbers
     * are never reused: after rows 0, 1 and 2, deleting row 1 and tapping again gives row 3.
     */
    private int rowCount = -1;


    @Deprecated
    public void setup(final Activity activity, final BaseFragment fragment, View view, final List<ZhuanCheBean> zhuanCheList){
        // Fragment mode wins when both a fragment and its view are given; with neither a
        // fragment/view pair nor an activity, no listener is set at all.
        if(fragment != null && view != null) { //fragment
            addButton = view.findViewById(R.id.addZhuanChe);
            rootView = view.findViewById(R.id.zhuancheRootView);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ++rowCount;
                    addRow(activity,rootView,rowCount,zhuanCheList,fragment);
                }
            });
        }else if(activity != null){
            ImageView add =  activity.findViewById(R.id.addZhuanChe);
            final LinearLayout layout =activity.findViewById(R.id.zhuancheRootView);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ++rowCount;
                    addRow(activity,layout,rowCount,zhuanCheList,fragment);
                }
            });
        }
    }


    private void addRow(Activity activity, final LinearLayout rootView, int rowCount, final List<ZhuanCheBean> zhuanCheList, BaseFragment fragment){
        // Rows are added only when the activity, the container and the list are all non-null; the
        // activity is needed here for the LayoutInflater.
        if(activity != null && rootView != null && zhuanCheList != null) {
            final ZhuanCheBean zhuanCheBean = new ZhuanCheBean();
            View view = LayoutInflater.from(activity).inflate(R.layout.emergency_car_easy_apply_car_select_zhuanche,null);
            ImageView image = view.findViewById(R.id.image);

            final TextView carNo = view.findViewById(R.id.usecar);
            final TextView driverName = view.findViewById(R.id.usedriver);

            zhuanCheBean.setView(view);
            // The rowCount parameter holds the field's value at tap time, and that becomes this
            // row's fixed sequence number.
            zhuanCheBean.setSequence(rowCount);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootView.removeView(zhuanCheBean.getView());
                    zhuanCheList.remove(zhuanCheBean);
                }
            });

            SelectEmergencyCarUtil.newInstance()
                    .setFragmentAndView(fragment,view)
                    .setEmergencyCars(zhuanCheList)
                    .setListener(new SelectEmergencyCarUtil.OnEmergencyCarSelectedListener(){

                            @Override
                            public void onSelected(ZhuanCheBean bean) {
                                // Only the car number, id and currentWatch are copied from the
                                // picked bean into this row's own bean; the picked object itself
                                // is not added to the list.
                                if(bean !=null){
                                    zhuanCheBean.setCarNo(bean.getCarNo());
                                    zhuanCheBean.setCarId(bean.getCarId());
                                    zhuanCheBean.setCurrentWatch(bean.getCurrentWatch());
                                    carNo.setText(bean.getCarNo());
                                }
                            }

                    })
                    .show();
            SelectEmergencyDriverUtil.newInstance()
                    .setFragmentAndView(fragment,view)
                    .setDrivers(zhuanCheList)
                    .setListener(new SelectEmergencyDriverUtil.OnEmergencyDriverSelectedListener() {
                        @Override
                        public void onSelected(ZhuanCheBean bean) {
                            if(bean != null) {
                                zhuanCheBean.setDriverName(bean.getDriverName());
                                zhuanCheBean.setDriverId(bean.getDriverId());
                                zhuanCheBean.setDriverPhone(bean.getDriverPhone());
                                driverName.setText(bean.getDriverName());
                            }
                        }
                    })
                    .show();
            // The view and the bean are added last, after both pickers and the delete icon are
            // wired.
            rootView.addView(zhuanCheBean.getView());
            zhuanCheList.add(zhuanCheBean);
        }

    }
}
