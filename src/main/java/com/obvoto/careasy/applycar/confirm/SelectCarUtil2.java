/*
 * Wires the select-car view (R.id.selectcartype) of one host screen to open a car-selection page.
 * The host can be one of three fragments or two activities. Callers set the host first, then
 * setCarTypeList and setSelectCarTypeInterface, and then call a bind method. Bind registers a
 * callback on the host that copies route nodes, stopovers, two times, a type and three flags into
 * this object's fields. It also installs a click listener that reads those fields when the view is
 * tapped. In fee mode the click checks the form in a fixed order and opens the fee page with the
 * route; otherwise it opens the plain page.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.route.PlanNode;
import com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForServiceCenter;
import com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForServiceCenterFee;
import com.obvoto.careasy.applycar.activity.CarTypeListener;
import com.obvoto.careasy.applycar.activity.ReApplyCarToBasicGuaranteeUpdateActivity;
import com.obvoto.careasy.applycar.activity.ReApplyCarToServiceCenterUpdateActivity;
import com.obvoto.careasy.applycar.activity.RoutePlanListener;
import com.obvoto.careasy.applycar.fragment.GlobalTravelApplyCarTopServiceCenterFragment;
import com.obvoto.careasy.applycar.fragment.ReApplyCarTopBasicGuaranteeFragment;
import com.obvoto.careasy.applycar.fragment.ReApplyCarTopServiceCenterFragment;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import java.util.List;

/**
 * Instances come only from create(), because the constructor is private, and every setter returns
 * this so the calls can be chained.
 */
public class SelectCarUtil2 {
    /**
     * Context used for toasts, string lookups and starting pages. The activity setters set it, and
     * the fragment branches of the bind methods overwrite it with the fragment's getActivity().
     */
    private Activity activity;
    private ReApplyCarTopServiceCenterFragment serviceCenterFragment;
    private ReApplyCarTopBasicGuaranteeFragment basicGuaranteeFragment;
    private GlobalTravelApplyCarTopServiceCenterFragment globalTravelFragment;
    /**
     * Root view of the bound fragment, searched for R.id.selectcartype. Each fragment setter
     * overwrites it, whichever fragment it belongs to.
     */
    private View rootView;
    /**
     * Passed unchanged to whichever selection page opens; bind throws if it is still null.
     */
    private List<CarTypeBean> carTypeList;
    private CarTypeListener selectCarTypeInterface;
    /**
     * Route and form state written only by the host callbacks registered in bind and read at click
     * time. Until a callback fires, these fields stay null or false.
     */
    private PlanNode startNode, endNode;
    private List<StopoverBean> stopovers;
    private String useCarType, startTime, endTime;
    private boolean hasDriver;
    private boolean returnTrip;
    /**
     * True sends a click through validation to the fee page; false, the default before any
     * callback, opens the plain page without checks.
     */
    private boolean feeMode;

    /**
     * The host setters do not clear one another. If several hosts are set, bind uses the first
     * match in its branch order.
     */
    private ReApplyCarToServiceCenterUpdateActivity serviceCenterActivity;
    private ReApplyCarToBasicGuaranteeUpdateActivity basicGuaranteeActivity;

    private SelectCarUtil2() {
    }

    public static SelectCarUtil2 create(){
        return new SelectCarUtil2();
    }

    /**
     * Also makes the activity the context, because the activity branches of bind never reassign
     * activity.
     */
    public SelectCarUtil2 setServiceCenterActivity(ReApplyCarToServiceCenterUpdateActivity bindActivity){
        this.serviceCenterActivity = bindActivity;
        this.activity = bindActivity;
        return this;
    }

    public SelectCarUtil2 setBasicGuaranteeActivity(ReApplyCarToBasicGuaranteeUpdateActivity bindActivity){
        this.basicGuaranteeActivity = bindActivity;
        this.activity = bindActivity;
        return this;
    }

    /**
     * Records only the fragment and its root view; the context is taken later from getActivity()
     * inside bind.
     */
    public SelectCarUtil2 setServiceCenterFragment(ReApplyCarTopServiceCenterFragment bindFragment, View mainView){
        this.serviceCenterFragment = bindFragment;
        rootView = mainView;
        return this;
    }

    public SelectCarUtil2 setBasicGuaranteeFragment(ReApplyCarTopBasicGuaranteeFragment bindFragment,View mainView){
        basicGuaranteeFragment = bindFragment;
        rootView = mainView;
        return this;
    }

    public SelectCarUtil2 setGlobalTravelFragment(GlobalTravelApplyCarTopServiceCenterFragment bindFragment, View mainView){
        this.globalTravelFragment = bindFragment;
        rootView = mainView;
        return this;
    }



    /**
     * 在调用bind函数前设置，传递给选车页面的车辆类型数据
     * @param typeList 车辆类型列表
     * @return  类本身
     */
    public SelectCarUtil2 setCarTypeList(List<CarTypeBean> typeList){
        carTypeList = typeList;
        return this;
    }

    /**
     * 必须在bind之前调用，接收用户选择的车辆类型
     * @param listener 监听器
     * @return 类本身
     */
    public SelectCarUtil2 setSelectCarTypeInterface(CarTypeListener listener){
        selectCarTypeInterface = listener;
        return this;
    }

    /**
     * Registers a state callback on the first configured host and attaches the click handler to
     * that host's select-car view. Branches are tried in this order: service-center fragment,
     * basic-guarantee fragment, global-travel fragment, service-center activity, basic-guarantee
     * activity. If none is set, it throws. It then throws if the view is not found, or if the
     * listener or the car-type list is missing. A repeat call replaces the click listener on the
     * view.
     */
    public void bindSelectCar(
            final String carTypeId,
            final TextView carTypeText,
            final ContainsEmojiEditText upLocationEdit,
            final ContainsEmojiEditText downLocationEdit
    ) {
        // Stays null if the host has no view with this id; the check after the branches catches
        // that case.
        View selectcartype = null;
        if (serviceCenterFragment != null && rootView != null) {
            selectcartype = rootView.findViewById(R.id.selectcartype);
            activity = serviceCenterFragment.getActivity();
            // Each callback method only stores its argument in a field, matched by position:
            // setStartCity goes to useCarType, setEndCity to startTime, setStopoverCity to
            // endTime, setStartEnabled to feeMode, setEndEnabled to hasDriver, and
            // setStopoverEnabled to returnTrip.
            serviceCenterFragment.setScopeSelectListener(new RoutePlanListener() {
                @Override
                public void setStartNode(PlanNode startNode) {
                    SelectCarUtil2.this.startNode = startNode;
                }

                @Override
                public void setEndNode(PlanNode endNode) {
                    SelectCarUtil2.this.endNode = endNode;
                }

                @Override
                public void setStopovers(List<StopoverBean> stopovers) {
                    SelectCarUtil2.this.stopovers = stopovers;
                }

                @Override
                public void setStartEnabled(boolean startEnabled) {
                    feeMode = startEnabled;
                }

                @Override
                public void setStartCity(String startCity) {
                    SelectCarUtil2.this.useCarType = startCity;
                }

                @Override
                public void setEndCity(String endCity) {
                    SelectCarUtil2.this.startTime = endCity;
                }

                @Override
                public void setStopoverCity(String stopoverCity) {
                    SelectCarUtil2.this.endTime = stopoverCity;
                }

                @Override
                public void setEndEnabled(boolean endEnabled) {
                    hasDriver = endEnabled;
                }

                @Override
                public void setStopoverEnabled(boolean stopoverEnabled) {
                    returnTrip = stopoverEnabled;
                }
            });
        } else if (basicGuaranteeFragment != null && rootView != null) {
            selectcartype = rootView.findViewById(R.id.selectcartype);
            activity = basicGuaranteeFragment.getActivity();
            // Same positional field mapping as the service-center fragment branch.
            basicGuaranteeFragment.setApplyFormListener(new RoutePlanListener() {
                @Override
                public void setStartNode(PlanNode startNode) {
                    SelectCarUtil2.this.startNode = startNode;
                }

                @Override
                public void setEndNode(PlanNode endNode) {
                    SelectCarUtil2.this.endNode = endNode;
                }

                @Override
                public void setStopovers(List<StopoverBean> stopovers) {
                    SelectCarUtil2.this.stopovers = stopovers;
                }

                @Override
                public void setStartEnabled(boolean startEnabled) {
                    feeMode = startEnabled;
                }

                @Override
                public void setStartCity(String startCity) {
                    SelectCarUtil2.this.useCarType = startCity;
                }

                @Override
                public void setEndCity(String endCity) {
                    SelectCarUtil2.this.startTime = endCity;
                }

                @Override
                public void setStopoverCity(String stopoverCity) {
                    SelectCarUtil2.this.endTime = stopoverCity;
                }

                @Override
                public void setEndEnabled(boolean endEnabled) {
                    hasDriver = endEnabled;
                }

                @Override
                public void setStopoverEnabled(boolean stopoverEnabled) {
                    returnTrip = stopoverEnabled;
                }
            });
        }  else if (globalTravelFragment != null) {
            // Reached only when neither earlier fragment is set together with a root view. It uses
            // the same field mapping as the other fragment branches.
            selectcartype = rootView.findViewById(R.id.selectcartype);
            activity = globalTravelFragment.getActivity();
            globalTravelFragment.setStateListener(new RoutePlanListener() {
                @Override
                public void setStartNode(PlanNode startNode) {
                    SelectCarUtil2.this.startNode = startNode;
                }

                @Override
                public void setEndNode(PlanNode endNode) {
                    SelectCarUtil2.this.endNode = endNode;
                }

                @Override
                public void setStopovers(List<StopoverBean> stopovers) {
                    SelectCarUtil2.this.stopovers = stopovers;
                }

                @Override
                public void setStartEnabled(boolean startEnabled) {
                    feeMode = startEnabled;
                }

                @Override
                public void setStartCity(String startCity) {
                    SelectCarUtil2.this.useCarType = startCity;
                }

                @Override
                public void setEndCity(String endCity) {
                    SelectCarUtil2.this.startTime = endCity;
                }

                @Override
                public void setStopoverCity(String stopoverCity) {
                    SelectCarUtil2.this.endTime = stopoverCity;
                }

                @Override
                public void setEndEnabled(boolean endEnabled) {
                    hasDriver = endEnabled;
                }

                @Override
                public void setStopoverEnabled(boolean stopoverEnabled) {
                    returnTrip = stopoverEnabled;
                }
            });
        } else if (serviceCenterActivity != null) {
            // Activity hosts search their own view tree, and activity keeps the value set by
            // setServiceCenterActivity.
            selectcartype = serviceCenterActivity.findViewById(R.id.selectcartype);
            // ApplyCallback maps onto the same fields: onEstimateModeChanged to feeMode,
            // onTypeChanged to useCarType, onStartTimeChanged to startTime, onEndTimeChanged to
            // endTime, onComeBackChanged to hasDriver, and onBrandModelChanged to returnTrip.
            serviceCenterActivity.setApplyCallback(new ReApplyCarToServiceCenterUpdateActivity.ApplyCallback() {
                @Override
                public void onStartNodeChanged(PlanNode startNode) {
                    SelectCarUtil2.this.startNode = startNode;
                }

                @Override
                public void onEndNodeChanged(PlanNode endNode) {
                    SelectCarUtil2.this.endNode = endNode;
                }

                @Override
                public void onStopoversChanged(List<StopoverBean> stopovers) {
                    SelectCarUtil2.this.stopovers = stopovers;
                }

                @Override
                public void onEstimateModeChanged(boolean startEnabled) {
                    feeMode = startEnabled;
                }

                @Override
                public void onTypeChanged(String startCity) {
                    SelectCarUtil2.this.useCarType = startCity;
                }

                @Override
                public void onStartTimeChanged(String endCity) {
                    SelectCarUtil2.this.startTime = endCity;
                }

                @Override
                public void onEndTimeChanged(String stopoverCity) {
                    SelectCarUtil2.this.endTime = stopoverCity;
                }

                @Override
                public void onComeBackChanged(boolean endEnabled) {
                    hasDriver = endEnabled;
                }

                @Override
                public void onBrandModelChanged(boolean stopoverEnabled) {
                    returnTrip = stopoverEnabled;
                }
            });
        } else if (basicGuaranteeActivity != null) {
            selectcartype = basicGuaranteeActivity.findViewById(R.id.selectcartype);
            // FormCallback maps setFeeEnabled to feeMode, setStyleKey to useCarType, setStartTime
            // and setEndTime to the two times, setComeBackFlag to hasDriver, and setBrandModelFlag
            // to returnTrip.
            basicGuaranteeActivity.setFormCallback(new ReApplyCarToBasicGuaranteeUpdateActivity.FormCallback() {
                @Override
                public void setUpPlanNode(PlanNode startNode) {
                    SelectCarUtil2.this.startNode = startNode;
                }

                @Override
                public void setDownPlanNode(PlanNode endNode) {
                    SelectCarUtil2.this.endNode = endNode;
                }

                @Override
                public void setStopovers(List<StopoverBean> stopovers) {
                    SelectCarUtil2.this.stopovers = stopovers;
                }

                @Override
                public void setFeeEnabled(boolean startEnabled) {
                    feeMode = startEnabled;
                }

                @Override
                public void setStyleKey(String startCity) {
                    SelectCarUtil2.this.useCarType = startCity;
                }

                @Override
                public void setStartTime(String endCity) {
                    SelectCarUtil2.this.startTime = endCity;
                }

                @Override
                public void setEndTime(String stopoverCity) {
                    SelectCarUtil2.this.endTime = stopoverCity;
                }

                @Override
                public void setComeBackFlag(boolean endEnabled) {
                    hasDriver = endEnabled;
                }

                @Override
                public void setBrandModelFlag(boolean stopoverEnabled) {
                    returnTrip = stopoverEnabled;
                }
            });
        }
        else {
            // Thrown when no host setter was called before bind.
            throw  new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
        }

        // These checks run after the host callback has been registered. A bind that throws here
        // therefore leaves that callback in place but attaches no click listener.
        if (selectcartype == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }

        if (selectCarTypeInterface == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        }

        if (carTypeList == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }

        selectcartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read and trimmed at click time, so input made of only whitespace counts
                // as empty.
                String typeStr = carTypeText.getText().toString().trim();
                String uolocation = upLocationEdit.getText().toString().trim();
                String downlocation = downLocationEdit.getText().toString().trim();
                // Uses the latest value pushed by the host callback, not the value at bind time.
                if (feeMode) {
                    // The checks stop at the first empty item and show one toast. For example,
                    // with a type chosen but startTime still null, only the start-time toast
                    // appears and no page opens.
                    if (TextUtils.isEmpty(typeStr)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_type_can_not_be_null1));
                    } else if (TextUtils.isEmpty(startTime)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_start_can_not_be_null1));
                    } else if (TextUtils.isEmpty(endTime)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_end_can_not_be_null1));
                    } else if (TextUtils.isEmpty(uolocation)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.uolocationnull1));
                    } else if (TextUtils.isEmpty(downlocation)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.downlocationnull1));
                    } else {
                        // Reached only after all five checks pass. startNode, endNode and
                        // stopovers are passed as stored and are not checked here, so they can
                        // still be null.
                        ApplyCarSelectCarsActivityForServiceCenterFee.start(activity, carTypeList, selectCarTypeInterface, carTypeId,
                                startNode, endNode, stopovers, useCarType, startTime, endTime, hasDriver, returnTrip);
                    }
                } else {
                    // Non-fee mode skips every check and passes only returnTrip besides the list,
                    // the listener and the id.
                    ApplyCarSelectCarsActivityForServiceCenter.start(activity, carTypeList, selectCarTypeInterface, carTypeId,
                            returnTrip);
                }
            }
        });
    }

    /**
     * Same binding as bindSelectCar, with an extra route check in fee mode when validated is true.
     * It has no branch for the global-travel fragment, so a util set only through
     * setGlobalTravelFragment reaches the first IllegalStateException.
     */
    public void bindSelectCarValidated(
            final String carTypeId,
            final TextView carTypeText,
            final ContainsEmojiEditText upLocationEdit,
            final ContainsEmojiEditText downLocationEdit,
            final boolean validated
    ) {
        View selectcartype = null;
        if (serviceCenterFragment != null && rootView != null) {
            selectcartype = rootView.findViewById(R.id.selectcartype);
            activity = serviceCenterFragment.getActivity();
            // Uses the same positional field mapping as bindSelectCar.
            serviceCenterFragment.setScopeSelectListener(new RoutePlanListener() {
                @Override
                public void setStartNode(PlanNode startNode) {
                    SelectCarUtil2.this.startNode = startNode;
                }

                @Override
                public void setEndNode(PlanNode endNode) {
                    SelectCarUtil2.this.endNode = endNode;
                }

                @Override
                public void setStopovers(List<StopoverBean> stopovers) {
                    SelectCarUtil2.this.stopovers = stopovers;
                }

                @Override
                public void setStartEnabled(boolean startEnabled) {
                    feeMode = startEnabled;
                }

                @Override
                public void setStartCity(String startCity) {
                    SelectCarUtil2.this.useCarType = startCity;
                }

                @Override
                public void setEndCity(String endCity) {
                    SelectCarUtil2.this.startTime = endCity;
                }

                @Override
                public void setStopoverCity(String stopoverCity) {
                    SelectCarUtil2.this.endTime = stopoverCity;
                }

                @Override
                public void setEndEnabled(boolean endEnabled) {
                    hasDriver = endEnabled;
                }

                @Override
                public void setStopoverEnabled(boolean stopoverEnabled) {
                    returnTrip = stopoverEnabled;
                }
            });
        } else if (basicGuaranteeFragment != null && rootView != null) {
            selectcartype = rootView.findViewById(R.id.selectcartype);
            activity = basicGuaranteeFragment.getActivity();
            basicGuaranteeFragment.setApplyFormListener(new RoutePlanListener() {
                @Override
                public void setStartNode(PlanNode startNode) {
                    SelectCarUtil2.this.startNode = startNode;
                }

                @Override
                public void setEndNode(PlanNode endNode) {
                    SelectCarUtil2.this.endNode = endNode;
                }

                @Override
                public void setStopovers(List<StopoverBean> stopovers) {
                    SelectCarUtil2.this.stopovers = stopovers;
                }

                @Override
                public void setStartEnabled(boolean startEnabled) {
                    feeMode = startEnabled;
                }

                @Override
                public void setStartCity(String startCity) {
                    SelectCarUtil2.this.useCarType = startCity;
                }

                @Override
                public void setEndCity(String endCity) {
                    SelectCarUtil2.this.startTime = endCity;
                }

                @Override
                public void setStopoverCity(String stopoverCity) {
                    SelectCarUtil2.this.endTime = stopoverCity;
                }

                @Override
                public void setEndEnabled(boolean endEnabled) {
                    hasDriver = endEnabled;
                }

                @Override
                public void setStopoverEnabled(boolean stopoverEnabled) {
                    returnTrip = stopoverEnabled;
                }
            });
        } else if (serviceCenterActivity != null) {
            selectcartype = serviceCenterActivity.findViewById(R.id.selectcartype);
            serviceCenterActivity.setApplyCallback(new ReApplyCarToServiceCenterUpdateActivity.ApplyCallback() {
                @Override
                public void onStartNodeChanged(PlanNode startNode) {
                    SelectCarUtil2.this.startNode = startNode;
                }

                @Override
                public void onEndNodeChanged(PlanNode endNode) {
                    SelectCarUtil2.this.endNode = endNode;
                }

                @Override
                public void onStopoversChanged(List<StopoverBean> stopovers) {
                    SelectCarUtil2.this.stopovers = stopovers;
                }

                @Override
                public void onEstimateModeChanged(boolean startEnabled) {
                    feeMode = startEnabled;
                }

                @Override
                public void onTypeChanged(String startCity) {
                    SelectCarUtil2.this.useCarType = startCity;
                }

                @Override
                public void onStartTimeChanged(String endCity) {
                    SelectCarUtil2.this.startTime = endCity;
                }

                @Override
                public void onEndTimeChanged(String stopoverCity) {
                    SelectCarUtil2.this.endTime = stopoverCity;
                }

                @Override
                public void onComeBackChanged(boolean endEnabled) {
                    hasDriver = endEnabled;
                }

                @Override
                public void onBrandModelChanged(boolean stopoverEnabled) {
                    returnTrip = stopoverEnabled;
                }
            });
        } else if (basicGuaranteeActivity != null) {
            selectcartype = basicGuaranteeActivity.findViewById(R.id.selectcartype);
            basicGuaranteeActivity.setFormCallback(new ReApplyCarToBasicGuaranteeUpdateActivity.FormCallback() {
                @Override
                public void setUpPlanNode(PlanNode startNode) {
                    SelectCarUtil2.this.startNode = startNode;
                }

                @Override
                public void setDownPlanNode(PlanNode endNode) {
                    SelectCarUtil2.this.endNode = endNode;
                }

                @Override
                public void setStopovers(List<StopoverBean> stopovers) {
                    SelectCarUtil2.this.stopovers = stopovers;
                }

                @Override
                public void setFeeEnabled(boolean startEnabled) {
                    feeMode = startEnabled;
                }

                @Override
                public void setStyleKey(String startCity) {
                    SelectCarUtil2.this.useCarType = startCity;
                }

                @Override
                public void setStartTime(String endCity) {
                    SelectCarUtil2.this.startTime = endCity;
                }

                @Override
                public void setEndTime(String stopoverCity) {
                    SelectCarUtil2.this.endTime = stopoverCity;
                }

                @Override
                public void setComeBackFlag(boolean endEnabled) {
                    hasDriver = endEnabled;
                }

                @Override
                public void setBrandModelFlag(boolean stopoverEnabled) {
                    returnTrip = stopoverEnabled;
                }
            });
        }
        else {
            // Also reached when the only host set is the global-travel fragment.
            throw  new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
        }

        if (selectcartype == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }

        if (selectCarTypeInterface == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        }

        if (carTypeList == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }

        selectcartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typeStr = carTypeText.getText().toString().trim();
                String uolocation = upLocationEdit.getText().toString().trim();
                String downlocation = downLocationEdit.getText().toString().trim();
                if (feeMode) {
                    if (TextUtils.isEmpty(typeStr)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_type_can_not_be_null1));
                    } else if (TextUtils.isEmpty(startTime)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_start_can_not_be_null1));
                    } else if (TextUtils.isEmpty(endTime)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_end_can_not_be_null1));
                    } else if (TextUtils.isEmpty(uolocation)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.uolocationnull1));
                    } else if (TextUtils.isEmpty(downlocation)) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.downlocationnull1));
                    } else {
                        // With validated true, the fee page opens only when the host has supplied
                        // both a start node and an end node. For example, if both addresses are
                        // typed but endNode is still null, the please_change_up_and_down toast
                        // shows and the click returns.
                        if (validated) {
                            if (startNode == null || endNode == null) {
                                ToastHelper.getInstance().showToast(activity, activity.getString(R.string.please_change_up_and_down));
                                return;
                            }
                        }
                        ApplyCarSelectCarsActivityForServiceCenterFee.start(activity, carTypeList, selectCarTypeInterface, carTypeId,
                                startNode, endNode, stopovers, useCarType, startTime, endTime, hasDriver, returnTrip);
                    }
                } else {
                    // Unchanged from bindSelectCar: validated has no effect outside fee mode.
                    ApplyCarSelectCarsActivityForServiceCenter.start(activity, carTypeList, selectCarTypeInterface, carTypeId,
                            returnTrip);
                }
            }
        });
    }
}
