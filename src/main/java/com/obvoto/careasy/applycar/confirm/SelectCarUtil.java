/*
 * Wires a car-type selection button on a rental car application screen so that a click checks the
 * entered trip details and then opens one of two car-selection screens. A caller builds an
 * instance with create() and chains setters to attach a host, the car type list and a result
 * callback. The host is a re-apply fragment with its root view, a global travel fragment with its
 * root view, or the re-apply update activity. The caller then calls bindSelectCarClick or
 * bindSelectCarClickChecked. Binding registers a listener on the host that copies route nodes,
 * stopovers, times and flags into this object's fields as the host reports them, and installs a
 * click handler that reads those fields at click time. The car list and the callback are passed
 * straight to the opened screen.
 */
package com.obvoto.careasy.applycar.confirm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.route.PlanNode;
import com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForRent;
import com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForRentFee;
import com.obvoto.careasy.applycar.activity.ReApplyCarToRentCpmpanyUpdateActivity;
import com.obvoto.careasy.applycar.activity.RoutePlanListener;
import com.obvoto.careasy.applycar.fragment.GlobalTravelApplyCarToRentCompanyFragment;
import com.obvoto.careasy.applycar.fragment.ReApplyCarToRentCompanyFragment;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import java.util.List;

/**
 * Holds both the setup given through the setters and the trip state pushed in by the host
 * listener; the click handler reads the fields, not copies, so each click sees the latest values
 * the host reported.
 */
public class SelectCarUtil {

    /**
     * Chooses the click path: true runs the validation chain and opens the fee-estimate screen,
     * false opens the plain selection screen with no checks. It starts false, so the plain screen
     * is used until the host reports a value.
     */
    private boolean isFeeMode;
    /**
     * Private, so instances come only from create().
     */
    private SelectCarUtil() {
    }

    /**
     * Receives the car types chosen on the opened selection screen; the same instance is handed to
     * whichever of the two screens is started.
     */
    public interface SelectCarTypeCallback {
        void onCarTypeSelected(List<CarTypeBean> carTypeBeen);
    }

    /**
     * The bind methods test these hosts in a fixed order and use only the first that qualifies;
     * the others are ignored for that bind.
     */
    private GlobalTravelApplyCarToRentCompanyFragment globalTravelFragment;
    private ReApplyCarToRentCompanyFragment reApplyFragment;
    private ReApplyCarToRentCpmpanyUpdateActivity reApplyActivity;

    /**
     * Route endpoints, stopovers, remark and times are filled only by the host listener and stay
     * null until the host reports them; they are forwarded to the fee screen, and
     * bindSelectCarClickChecked can require both nodes to be set.
     */
    private PlanNode startNode;
    private PlanNode endNode;
    private List<StopoverBean> stopovers;
    private String remark;
    private String startTime;
    private String endTime;

    private List<CarTypeBean> carTypes;

    private SelectCarTypeCallback selectCarTypeCallback;

    /**
     * Context for toasts and screen starts on the fragment paths, taken from the fragment at bind
     * time; the activity path uses reApplyActivity directly and leaves this field unchanged.
     */
    private Activity activity;
    /**
     * Searched for R.id.selectcartype on the fragment paths; the activity path searches the
     * activity's own layout instead.
     */
    private View rootView;
    /**
     * Passed to both selection screens.
     */
    private boolean isSelfDrive;
    /**
     * Passed only to the fee-estimate screen.
     */
    private boolean isOneWay;

    /**
     * This activity is used as host only when no re-apply fragment with a root view is set, and in
     * bindSelectCarClick also only when no global travel fragment is set.
     */
    public SelectCarUtil setReApplyActivity(ReApplyCarToRentCpmpanyUpdateActivity activity) {
        reApplyActivity = activity;
        return this;
    }

    /**
     * Both fragment setters write the same rootView field, so calling both leaves whichever view
     * was set last.
     */
    public SelectCarUtil setGlobalTravelFragment(GlobalTravelApplyCarToRentCompanyFragment globalTravelFragment, View rootView) {
        this.globalTravelFragment = globalTravelFragment;
        this.rootView = rootView;
        return this;
    }

    public SelectCarUtil setReApplyFragment(ReApplyCarToRentCompanyFragment reApplyFragment, View rootView) {
        this.reApplyFragment = reApplyFragment;
        this.rootView = rootView;
        return this;
    }

    /**
     * Required: both bind methods throw IllegalStateException if this is still null at bind time.
     * The list is stored as given and handed on when a screen is opened.
     */
    public SelectCarUtil setCarTypes(List<CarTypeBean> carTypes) {
        this.carTypes = carTypes;
        return this;
    }

    /**
     * Required like setCarTypes; a null callback makes binding throw.
     */
    public SelectCarUtil setSelectCarTypeCallback(SelectCarTypeCallback callback) {
        this.selectCarTypeCallback = callback;
        return this;
    }

    /**
     * Entry point for the chained setup; each setter returns this instance.
     */
    public static SelectCarUtil create() {
        return new SelectCarUtil();
    }

    /**
     * Finds the select view on the chosen host, registers a state listener on that host and sets a
     * click handler that validates input in fee mode before starting a selection screen. selfType
     * and the three views are captured, and their text is read only when clicked, so the text at
     * click time is what gets checked.
     */
    public void bindSelectCarClick(final String selfType, final TextView carTypeView, final ContainsEmojiEditText upLocationEdit, final ContainsEmojiEditText downLocationEdit) {

        // Fixed for this bind and captured by the click handler: true sends toasts and screen
        // starts through reApplyActivity, false through the activity field.
        final boolean usesActivity;

        View selectView;
        // The re-apply fragment wins whenever it and a root view are both set; a fragment without
        // a root view falls through to the other hosts.
        if (reApplyFragment != null && rootView != null) {
            selectView = rootView.findViewById(R.id.selectcartype);
            activity = reApplyFragment.getActivity();
            // Each listener method only stores its argument in one field, paired by parameter name
            // rather than method name: setStartEnabled fills isFeeMode, setStartCity the remark,
            // setEndCity startTime, setStopoverCity endTime, setEndEnabled isOneWay and
            // setStopoverEnabled isSelfDrive.
            reApplyFragment.setApplyDialogHelper(new RoutePlanListener() {
                @Override
                public void setStartNode(PlanNode startNode) {
                    SelectCarUtil.this.startNode = startNode;
                }

                @Override
                public void setEndNode(PlanNode endNode) {
                    SelectCarUtil.this.endNode = endNode;

                }

                @Override
                public void setStopovers(List<StopoverBean> stopovers) {
                    SelectCarUtil.this.stopovers = stopovers;
                }

                @Override
                public void setStartEnabled(boolean isFeeMode) {
                    SelectCarUtil.this.isFeeMode = isFeeMode;
                }

                @Override
                public void setStartCity(String remark) {
                    SelectCarUtil.this.remark = remark;
                }

                @Override
                public void setEndCity(String startTime) {
                    SelectCarUtil.this.startTime = startTime;
                }

                @Override
                public void setStopoverCity(String endTime) {
                    SelectCarUtil.this.endTime = endTime;
                }

                @Override
                public void setEndEnabled(boolean isOneWay) {
                    SelectCarUtil.this.isOneWay = isOneWay;
                }

                @Override
                public void setStopoverEnabled(boolean isSelfDrive) {
                    SelectCarUtil.this.isSelfDrive = isSelfDrive;
                }
            });
            usesActivity = false;
        } else {
            // Without a global travel fragment the update activity is the last option; with none
            // of the hosts available, binding fails.
            if (globalTravelFragment == null) {
                if (reApplyActivity != null) {
                    usesActivity = true;
                    selectView = reApplyActivity.findViewById(R.id.selectcartype);
                    // The activity reports state through its own listener type, whose method names
                    // line up with the fields they fill.
                    reApplyActivity.setStateListener(new ReApplyCarToRentCpmpanyUpdateActivity.ApplyStateListener() {
                        @Override
                        public void onStartNodeChanged(PlanNode startNode) {
                            SelectCarUtil.this.startNode = startNode;
                        }

                        @Override
                        public void onEndNodeChanged(PlanNode endNode) {
                            SelectCarUtil.this.endNode = endNode;

                        }

                        @Override
                        public void onStopoversChanged(List<StopoverBean> stopovers) {
                            SelectCarUtil.this.stopovers = stopovers;
                        }

                        @Override
                        public void onEstimateModeChanged(boolean isFeeMode) {
                            SelectCarUtil.this.isFeeMode = isFeeMode;
                        }

                        @Override
                        public void onCarTypeKeyChanged(String remark) {
                            SelectCarUtil.this.remark = remark;
                        }

                        @Override
                        public void onStartTimeChanged(String startTime) {
                            SelectCarUtil.this.startTime = startTime;
                        }

                        @Override
                        public void onEndTimeChanged(String endTime) {
                            SelectCarUtil.this.endTime = endTime;
                        }

                        @Override
                        public void onComeBackChanged(boolean isOneWay) {
                            SelectCarUtil.this.isOneWay = isOneWay;
                        }

                        @Override
                        public void onBrandModelChanged(boolean isSelfDrive) {
                            SelectCarUtil.this.isSelfDrive = isSelfDrive;
                        }

                    });
                } else {
                    // Reached when no host was attached before binding.
                    throw new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
                }
            } else {
                // Uses the root view stored by setGlobalTravelFragment to find the select button.
                selectView = rootView.findViewById(R.id.selectcartype);
                activity = globalTravelFragment.getActivity();
                // Same field pairing as the re-apply fragment listener above.
                globalTravelFragment.setPopupListener(new RoutePlanListener() {
                    @Override
                    public void setStartNode(PlanNode startNode) {
                        SelectCarUtil.this.startNode = startNode;
                    }

                    @Override
                    public void setEndNode(PlanNode endNode) {
                        SelectCarUtil.this.endNode = endNode;

                    }

                    @Override
                    public void setStopovers(List<StopoverBean> stopovers) {
                        SelectCarUtil.this.stopovers = stopovers;
                    }

                    @Override
                    public void setStartEnabled(boolean isFeeMode) {
                        SelectCarUtil.this.isFeeMode = isFeeMode;
                    }

                    @Override
                    public void setStartCity(String remark) {
                        SelectCarUtil.this.remark = remark;
                    }

                    @Override
                    public void setEndCity(String startTime) {
                        SelectCarUtil.this.startTime = startTime;
                    }

                    @Override
                    public void setStopoverCity(String endTime) {
                        SelectCarUtil.this.endTime = endTime;
                    }

                    @Override
                    public void setEndEnabled(boolean isOneWay) {
                        SelectCarUtil.this.isOneWay = isOneWay;
                    }

                    @Override
                    public void setStopoverEnabled(boolean isSelfDrive) {
                        SelectCarUtil.this.isSelfDrive = isSelfDrive;
                    }
                });
                usesActivity = false;
            }

        }

        // These checks run after the host listener is already registered, so a failed check still
        // leaves that listener with the host. A null view here means the host's layout has no
        // R.id.selectcartype.
        if (selectView == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }
        if (selectCarTypeCallback == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        }
        if (carTypes == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }
        // View.setOnClickListener replaces any earlier listener, so binding again swaps the
        // behaviour rather than adding a second handler.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Texts are trimmed, so input made only of spaces counts as empty in the checks
                // below.
                String userCarType = carTypeView.getText().toString().trim();
                String upLocation = upLocationEdit.getText().toString().trim();
                String downLocation = downLocationEdit.getText().toString().trim();

                //判断费用预估到这里
                if (isFeeMode) {

                    // Fee mode checks five inputs in this order and stops at the first empty one
                    // with a toast: car type text, start time, end time, pick-up text, drop-off
                    // text. Example: car type "SUV" with startTime never reported shows only the
                    // start-time toast and opens nothing. TextUtils.isEmpty treats null and ""
                    // alike, so times the host never sent fail here.
                    if (TextUtils.isEmpty(userCarType)) {
                        // The toast target follows usesActivity; on the fragment paths the
                        // activity was captured from the fragment when binding.
                        if(usesActivity) {
                            ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.use_car_type_can_not_be_null1));
                        }else{
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_type_can_not_be_null1));
                        }
                    } else if (TextUtils.isEmpty(startTime)) {
                        if(usesActivity) {
                            ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.use_car_time_start_can_not_be_null1));
                        }else{
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_start_can_not_be_null1));
                        }
                    } else if (TextUtils.isEmpty(endTime)) {
                        if(usesActivity) {
                            ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.use_car_time_end_can_not_be_null1));
                        }else{
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_end_can_not_be_null1));
                        }
                    } else if (TextUtils.isEmpty(upLocation)) {
                        if(usesActivity) {
                            ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.uolocationnull1));
                        }else{
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.uolocationnull1));
                        }
                    } else if (TextUtils.isEmpty(downLocation)) {
                        if(usesActivity) {
                            ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.downlocationnull1));
                        }else{
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.downlocationnull1));
                        }
                    } else {
                        //拓示新页面
                        if(usesActivity) {
                            // All five inputs present: open the fee-estimate selection screen with
                            // the full trip state as it stands at this click.
                            ApplyCarSelectCarsActivityForRentFee.start(reApplyActivity, carTypes, selectCarTypeCallback, selfType, startNode, endNode, stopovers, remark, startTime, endTime, isOneWay, isSelfDrive);
                        }else{
                            ApplyCarSelectCarsActivityForRentFee.start(activity, carTypes, selectCarTypeCallback, selfType, startNode, endNode, stopovers, remark, startTime, endTime, isOneWay, isSelfDrive);
                        }
                    }
                } else {
                    //拓示新页面
                    if(usesActivity) {
                        // Outside fee mode nothing is validated, and only the car list, callback,
                        // selfType and isSelfDrive go to the plain selection screen.
                        ApplyCarSelectCarsActivityForRent.start(reApplyActivity, carTypes, selectCarTypeCallback, selfType, isSelfDrive);
                    }else{
                        ApplyCarSelectCarsActivityForRent.start(activity, carTypes, selectCarTypeCallback, selfType, isSelfDrive);
                    }
                }
            }
        });
    }

    /**
     * Same flow as bindSelectCarClick with two differences: a global travel fragment is never used
     * as host, and when isCheck is true the fee path also needs both route nodes before opening
     * the fee screen.
     */
    public void bindSelectCarClickChecked(final String selfType, final TextView carTypeView, final ContainsEmojiEditText upLocationEdit, final ContainsEmojiEditText downLocationEdit, final boolean isCheck) {

        final boolean usesActivity;

        View selectView;
        // Host order here is only the re-apply fragment with a root view, then the update
        // activity.
        if (reApplyFragment != null && rootView != null) {
            selectView = rootView.findViewById(R.id.selectcartype);
            activity = reApplyFragment.getActivity();
            // Same parameter-to-field pairing as in bindSelectCarClick.
            reApplyFragment.setApplyDialogHelper(new RoutePlanListener() {
                @Override
                public void setStartNode(PlanNode startNode) {
                    SelectCarUtil.this.startNode = startNode;
                }

                @Override
                public void setEndNode(PlanNode endNode) {
                    SelectCarUtil.this.endNode = endNode;

                }

                @Override
                public void setStopovers(List<StopoverBean> stopovers) {
                    SelectCarUtil.this.stopovers = stopovers;
                }

                @Override
                public void setStartEnabled(boolean isFeeMode) {
                    SelectCarUtil.this.isFeeMode = isFeeMode;
                }

                @Override
                public void setStartCity(String remark) {
                    SelectCarUtil.this.remark = remark;
                }

                @Override
                public void setEndCity(String startTime) {
                    SelectCarUtil.this.startTime = startTime;
                }

                @Override
                public void setStopoverCity(String endTime) {
                    SelectCarUtil.this.endTime = endTime;
                }

                @Override
                public void setEndEnabled(boolean isOneWay) {
                    SelectCarUtil.this.isOneWay = isOneWay;
                }

                @Override
                public void setStopoverEnabled(boolean isSelfDrive) {
                    SelectCarUtil.this.isSelfDrive = isSelfDrive;
                }
            });
            usesActivity = false;
        } else {
            // The update activity is the only remaining host; an instance set up only with a
            // global travel fragment throws here.
            if (reApplyActivity != null) {
                usesActivity = true;
                selectView = reApplyActivity.findViewById(R.id.selectcartype);
                // Activity listener fills the same fields as in bindSelectCarClick.
                reApplyActivity.setStateListener(new ReApplyCarToRentCpmpanyUpdateActivity.ApplyStateListener() {
                    @Override
                    public void onStartNodeChanged(PlanNode startNode) {
                        SelectCarUtil.this.startNode = startNode;
                    }

                    @Override
                    public void onEndNodeChanged(PlanNode endNode) {
                        SelectCarUtil.this.endNode = endNode;

                    }

                    @Override
                    public void onStopoversChanged(List<StopoverBean> stopovers) {
                        SelectCarUtil.this.stopovers = stopovers;
                    }

                    @Override
                    public void onEstimateModeChanged(boolean isFeeMode) {
                        SelectCarUtil.this.isFeeMode = isFeeMode;
                    }

                    @Override
                    public void onCarTypeKeyChanged(String remark) {
                        SelectCarUtil.this.remark = remark;
                    }

                    @Override
                    public void onStartTimeChanged(String startTime) {
                        SelectCarUtil.this.startTime = startTime;
                    }

                    @Override
                    public void onEndTimeChanged(String endTime) {
                        SelectCarUtil.this.endTime = endTime;
                    }

                    @Override
                    public void onComeBackChanged(boolean isOneWay) {
                        SelectCarUtil.this.isOneWay = isOneWay;
                    }

                    @Override
                    public void onBrandModelChanged(boolean isSelfDrive) {
                        SelectCarUtil.this.isSelfDrive = isSelfDrive;
                    }

                });
            } else {
                throw new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
            }

        }

        // Same required-setup checks as bindSelectCarClick, also run after the host listener is
        // registered.
        if (selectView == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }
        if (selectCarTypeCallback == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        }
        if (carTypes == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }
        // Replaces any earlier click listener on the select view, including one set by
        // bindSelectCarClick.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed like in bindSelectCarClick, so blank input fails the checks.
                String userCarType = carTypeView.getText().toString().trim();
                String upLocation = upLocationEdit.getText().toString().trim();
                String downLocation = downLocationEdit.getText().toString().trim();

                //判断费用预估到这里
                if (isFeeMode) {

                    // Same five ordered emptiness checks as bindSelectCarClick; the first empty
                    // input shows its toast and ends the click.
                    if (TextUtils.isEmpty(userCarType)) {
                        if(usesActivity) {
                            ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.use_car_type_can_not_be_null1));
                        }else{
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_type_can_not_be_null1));
                        }
                    } else if (TextUtils.isEmpty(startTime)) {
                        if(usesActivity) {
                            ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.use_car_time_start_can_not_be_null1));
                        }else{
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_start_can_not_be_null1));
                        }
                    } else if (TextUtils.isEmpty(endTime)) {
                        if(usesActivity) {
                            ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.use_car_time_end_can_not_be_null1));
                        }else{
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_end_can_not_be_null1));
                        }
                    } else if (TextUtils.isEmpty(upLocation)) {
                        if(usesActivity) {
                            ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.uolocationnull1));
                        }else{
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.uolocationnull1));
                        }
                    } else if (TextUtils.isEmpty(downLocation)) {
                        if(usesActivity) {
                            ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.downlocationnull1));
                        }else{
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.downlocationnull1));
                        }
                    } else {

                        // Runs only after the five text checks pass. Example: isCheck true,
                        // startNode set and endNode null shows the change-pick-up-and-drop-off
                        // toast and returns without opening a screen; with isCheck false, null
                        // nodes are passed on as they are.
                        if (isCheck && (startNode == null || endNode == null)) {
                            if(usesActivity) {
                                ToastHelper.getInstance().showToast(reApplyActivity, reApplyActivity.getString(R.string.please_change_up_and_down));
                            }else{
                                ToastHelper.getInstance().showToast(activity, activity.getString(R.string.please_change_up_and_down));
                            }
                            return;
                        }
                        //拓示新页面
                        if(usesActivity) {
                            // Opens the fee-estimate screen with the same arguments as in
                            // bindSelectCarClick.
                            ApplyCarSelectCarsActivityForRentFee.start(reApplyActivity, carTypes, selectCarTypeCallback, selfType, startNode, endNode, stopovers, remark, startTime, endTime, isOneWay, isSelfDrive);
                        }else{
                            ApplyCarSelectCarsActivityForRentFee.start(activity, carTypes, selectCarTypeCallback, selfType, startNode, endNode, stopovers, remark, startTime, endTime, isOneWay, isSelfDrive);
                        }
                    }



                } else {
                    //拓示新页面
                    if(usesActivity) {
                        // The non-fee path ignores isCheck and opens the plain screen without any
                        // checks.
                        ApplyCarSelectCarsActivityForRent.start(reApplyActivity, carTypes, selectCarTypeCallback, selfType, isSelfDrive);
                    }else{
                        ApplyCarSelectCarsActivityForRent.start(activity, carTypes, selectCarTypeCallback, selfType, isSelfDrive);
                    }
                }
            }
        });
    }
}
