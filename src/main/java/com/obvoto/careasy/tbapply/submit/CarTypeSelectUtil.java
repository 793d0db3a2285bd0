/*
 * Wires a car type picker to a tap on a layout in the order form. Calls go create(), then
 * setFragment, setCarTypeList and setSelectCallback, and last bindSelectView, which checks that
 * the view, list and callback are present and sets the click listener. setFragment registers a
 * route listener that keeps the most recent PlanNode. The click handler reads that node at tap
 * time and passes its latitude and longitude to ApplyNetCarSelectCarTypeActivity, or shows a
 * message while no node has been chosen.
 */
package com.obvoto.careasy.tbapply.submit;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.search.route.PlanNode;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyNetCarSelectCarTypeActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.fragment.LuoexOrderFragment;

import java.util.List;

/**
 * 车型选择工具类
 */
public class CarTypeSelectUtil {

    /**
     * Only bindSelectView assigns this, from the fragment, so it holds whatever getActivity()
     * returned at bind time.
     */
    private Activity activity;

    private Fragment fragment;
    private LuoexOrderFragment orderFragment;

    /**
     * 用于查找ll_cartype的根视图
     */
    private View anchorView;
    private boolean useGivenContainer;
    private LinearLayout carTypeContainer;

    private List<CarTypeBean> carTypeList;

    /**
     * Set only by the route listener. It stays null until the fragment reports a node, and while
     * it is null the picker will not open.
     */
    private PlanNode planNode;//路线规划节点
    private SelectCarTypeUtil.OnCarTypeSelectedListener selectCallback;

    private String startAddress;
    private String endAddress;

    private CarTypeSelectUtil(){

    }

    /**
     * 静态工厂创建工具类
     * @return the util
     */
    public static CarTypeSelectUtil create() {
        return new CarTypeSelectUtil();
    }

    /**
     * 设置Fragment及相关视图
     * @param fragment the fragment
     * @return CarTypeSelectUtil
     */
    public CarTypeSelectUtil setFragment(LuoexOrderFragment fragment, View anchorView,
                                         boolean useGivenContainer, LinearLayout container,
                                         String startAddress, String endAddress) {
        this.orderFragment = fragment;
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.useGivenContainer = useGivenContainer;
        this.carTypeContainer = container;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        // The time callbacks are left empty; only the selected route node is kept for the picker.
        this.orderFragment.setRouteListener(new LuoexOrderFragment.RouteListener() {
            @Override
            public void onStartTimeChanged(String time) {

            }

            @Override
            public void onEndTimeChanged(String time) {

            }

            @Override
            public void onPlanNodeSelected(PlanNode planNode) {
                CarTypeSelectUtil.this.planNode = planNode;
            }
        });
        return this;
    }

    /**
     * 设置车型list
     * @param list 车型列表
     * @return CarTypeSelectUtil
     */
    public CarTypeSelectUtil setCarTypeList(List<CarTypeBean> list) {
        this.carTypeList = list;
        return this;
    }

    /**
     * set the callback 回调车辆选择
     * @param callback the Interface
     * @return CarTypeSelectUtil
     */
    public CarTypeSelectUtil setSelectCallback(SelectCarTypeUtil.OnCarTypeSelectedListener callback) {
        this.selectCallback = callback;
        return this;
    }

    // binding
    public void bindSelectView() {
        View clickView=null;

        // With a fragment and anchor view set, the click target is either the given container or
        // ll_cartype under the anchor view. Otherwise ll_cartype is looked up in the activity,
        // which must already be set.
        if(fragment!=null&&anchorView!=null){
            if(useGivenContainer){
                clickView=carTypeContainer;
            }else{
                clickView = anchorView.findViewById(R.id.ll_cartype);
            }
            activity = fragment.getActivity();
        }else{
            if(activity==null){
                throw new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
            }
            clickView = activity.findViewById(R.id.ll_cartype);
        }

        // Each missing piece throws IllegalStateException here instead of failing later on tap. An
        // empty carTypeList passes because only null is checked.
        if (clickView == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }
        if (selectCallback == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        }
        if (carTypeList == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a route node exists show the uolocationnull1 message and open
                // nothing.
                if(planNode==null){
                    CommonUtils.showMessage(activity,activity.getResources().getString(R.string.uolocationnull1));
                } else {
                    // Coordinates go as decimal strings built with String.valueOf, so latitude
                    // 31.5 becomes "31.5".
                    ApplyNetCarSelectCarTypeActivity.launch(activity, carTypeList, selectCallback,
                            String.valueOf(planNode.getLocation().latitude),String.valueOf(planNode.getLocation().longitude));
                }

            }
        });
    }
}
