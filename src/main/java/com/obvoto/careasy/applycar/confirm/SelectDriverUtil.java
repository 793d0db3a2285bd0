/*
 * Wires the R.id.chooseDriver view in an activity or a fragment so that a tap opens the rent
 * driver-selection page. Callers set a host, then call setDriverList and setListener, and then
 * bindDriverSelect. That method checks each piece and installs a click handler, which passes the
 * list, the listener and the given service organ id to the page.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.applycar.activity.ChooseDriverActivityForRent;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;

import java.util.List;

public class SelectDriverUtil {
    private Activity activity;
    private Fragment fragment;
    private View view;
    private OnDriverSelectListener listener;
    private List<DriverRentBean> driverList;

    public static SelectDriverUtil create(){
        return new SelectDriverUtil();
    }

    private SelectDriverUtil() {
    }

    /**
     * SelectDriverUtil必须在使用bind函数之前调用此函数或者setFragment函数
     * @param bindActivity 绑定SelectDriverUtil的activity
     * @return 返回SelectDriverUtil本身
     */
    public SelectDriverUtil setActivity(Activity bindActivity){
        activity = bindActivity;
        return this;
    }

    /**
     * SelectDriverUtil必须在使用bind函数之前调用此函数或者setActivity函数
     * @param bindFragment 绑定SelectDriverUtil的Fragment
     * @param bindView 绑定SelectDriverUtil的Fragment的View
     * @return 返回SelectDriverUtil本身
     */
    public SelectDriverUtil setFragment(Fragment bindFragment, View bindView){
        fragment = bindFragment;
        view = bindView;
        return this;
    }

    public SelectDriverUtil setDriverList(List<DriverRentBean> driverList){
        this.driverList = driverList;
        return this;
    }

    /**
     * 在bind函数前调用此函数绑定监听器，将监听返回的司机数据
     * @return 类本身
     */
    public SelectDriverUtil setListener(OnDriverSelectListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * 绑定选择司机的点击事件，点击后打开选择司机页面
     * 选中后使用监听类OnDriverSelectListener回传选择的司机列表
     */
    public void bindDriverSelect(final String serviceOrganId) {
        // The fragment-and-view pair takes priority over setActivity; when the pair is used,
        // activity is replaced by the fragment's getActivity().
        View selectcartype = null;
        if (fragment != null && view != null) {
            selectcartype = view.findViewById(R.id.chooseDriver);
            activity = fragment.getActivity();

        } else if (activity != null) {
            selectcartype = activity.findViewById(R.id.chooseDriver);
        } else {
            throw  new IllegalStateException("SelectDriverUtil: please setActivity or setFragment first");
        }

        // The checks run in order, and the first missing piece throws before any click listener is
        // attached.
        if (selectcartype == null) {
            throw new IllegalStateException("SelectDriverUtil :select car view id(R.id.selectcartype) is wrong");
        }

        if (listener == null) {
            throw new IllegalStateException("SelectDriverUtil :please setSelectDriverUtilInterface first");
        }

        if (driverList == null) {
            throw new IllegalStateException("SelectDriverUtil :please setSelectedDriver first");
        }

        selectcartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the fields at click time, so a setDriverList or setListener
                // call made after bind changes what is passed.
                ChooseDriverActivityForRent.strar(activity, driverList, listener, serviceOrganId);
            }
        });
    }

    //接口回调函数，当需要传递事件给外部时来使用
    public interface OnDriverSelectListener {
        /**
         * Receives the driver list that the selection page returns.
         */
        void onDriversSelected(List<DriverRentBean> driverList);
    }
}
