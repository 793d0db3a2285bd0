/*
 * Wires the R.id.selectcartype view in an activity or a fragment so that a tap opens
 * SelectLawCarnoActivity. Callers set a host, then call setApplyCarList and setListener, and then
 * bindLawCarnoSelect. That method throws on the first missing piece and otherwise installs the
 * click handler, which passes the list and the listener to the page.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.applycar.activity.SelectLawCarnoActivity;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;

import java.util.List;

public class SelectLawCarnoUtil {
    private Activity activity;
    private Fragment fragment;
    private View view;
    private OnLawCarnoSelectListener listener;
    private List<ApplyCarBaseBean> applyCarList;

    public static SelectLawCarnoUtil create(){
        return new SelectLawCarnoUtil();
    }

    private SelectLawCarnoUtil() {
    }

    /**
     * SelectLawCarnoUtil必须在使用bind函数之前调用此函数或者setFragment函数
     * @param bindActivity 绑定SelectLawCarnoUtil的activity
     * @return 返回SelectLawCarnoUtil本身
     */
    public SelectLawCarnoUtil setActivity(Activity bindActivity){
        activity = bindActivity;
        return this;
    }

    /**
     * SelectLawCarnoUtil必须在使用bind函数之前调用此函数或者setActivity函数
     * @param bindFragment 绑定SelectLawCarnoUtil的Fragment
     * @param bindView 绑定SelectLawCarnoUtil的Fragment的View
     * @return 返回SelectLawCarnoUtil本身
     */
    public SelectLawCarnoUtil setFragment(Fragment bindFragment, View bindView){
        fragment = bindFragment;
        view = bindView;
        return this;
    }

    public SelectLawCarnoUtil setApplyCarList(List<ApplyCarBaseBean> applyCarList){
        this.applyCarList = applyCarList;
        return this;
    }

    /**
     * 在bind函数前调用此函数绑定监听器，将监听返回的选择结果
     * @return 类本身
     */
    public SelectLawCarnoUtil setListener(OnLawCarnoSelectListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * 绑定点击事件，点击后打开SelectLawCarnoActivity
     * 选中后使用监听类OnLawCarnoSelectListener回传选择的列表
     */
    public void bindLawCarnoSelect() {
        View selectcartype = null;
        // The fragment-and-view pair wins over setActivity and replaces activity with the
        // fragment's getActivity().
        if (fragment != null && view != null) {
            selectcartype = view.findViewById(R.id.selectcartype);
            activity = fragment.getActivity();

        } else if (activity != null) {
            selectcartype = activity.findViewById(R.id.selectcartype);
        } else {
            throw  new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
        }

        // These checks throw before any click listener is set. Their messages name SelectCarUtil,
        // not this class.
        if (selectcartype == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }

        if (listener == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        }

        if (applyCarList == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }

        selectcartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applyCarList and listener are read when the view is clicked, not when bind runs.
                SelectLawCarnoActivity.start(activity, applyCarList, listener);
            }
        });
    }

    public interface OnLawCarnoSelectListener {
        /**
         * Receives the list that SelectLawCarnoActivity sends back.
         */
        void onApplyCarsSelected(List<ApplyCarBaseBean> applyCarList);
    }
}
