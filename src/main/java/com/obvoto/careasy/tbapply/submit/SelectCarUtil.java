/*
 * Wires one of three order-form fragments to a "select car type" button and decides, on each
 * click, which car-selection screen to open. The caller builds an instance with create, attaches
 * exactly one fragment with its anchor view, and sets the car-type list and the selection
 * callback; only then may it call bindSelectCarView. Binding registers a listener on the fragment
 * that copies every form change into this object's fields. The click handler then validates those
 * fields, together with the address TextViews, at the moment of the click. Because the fields are
 * read only when the button is pressed, the latest values reported by the fragment are always the
 * ones checked and forwarded.
 */
package com.obvoto.careasy.tbapply.submit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.route.PlanNode;
import com.obvoto.careasy.applycar.activity.ApplyCarSelectCarsActivityForServiceCenter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.activity.LuoexApplyCarSelectCarsActivityForServiceCenterFee;
import com.obvoto.careasy.tbapply.fragment.LuoexOrderFragment;
import com.obvoto.careasy.tbapply.fragment.LuoexPickUpStationFragment;
import com.obvoto.careasy.tbapply.fragment.LuoexTransferFragment;

import java.util.List;

/**
 * The constructor is private, so instances come only from create followed by the chained setters.
 */
public class SelectCarUtil {
    private LuoexOrderFragment orderFragment;
    private LuoexPickUpStationFragment pickUpStationFragment;
    private LuoexTransferFragment transferFragment;

    /**
     * 页面选择租赁、 公务车等种类的标记
     */
    private int rentType = -1;

    private Activity activity;
    private View anchorView;

    /**
     * Id of the chosen company or service centre. The bound fragment's listener fills it, and an
     * empty value blocks the click when rentType is 1 or 2.
     */
    public String serviceOrganId;


    /**
     * Chooses the path on click. When true, the trip fields are validated and the fee-aware screen
     * opens. When false, only the organisation is checked before the plain service-centre screen
     * opens.
     */
    private boolean isTransferMode;

    private PlanNode startNode, endNode;
    private List<StopoverBean> stopovers;
    private String upPlaceName;
    private String startTime;
    private String endTime;
    private boolean hasRoundTrip;
    private boolean isComeBack;

    private List<CarTypeBean> carTypes;
    private SelectCarTypeCallback selectCallback;

    public interface SelectCarTypeCallback {
        void onCarTypesSelected(List<CarTypeBean> carTypeBeans);
    }

    public SelectCarUtil setCarTypes(List<CarTypeBean> carTypes) {
        this.carTypes = carTypes;
        return this;
    }

    public SelectCarUtil setSelectCallback(SelectCarTypeCallback callback) {
        this.selectCallback = callback;
        return this;
    }


    private SelectCarUtil() {
    }


    public static SelectCarUtil create() {
        return new SelectCarUtil();
    }


    /**
     * Each fragment setter overwrites the shared anchorView, so the anchor passed last is the one
     * searched in bindSelectCarView.
     */
    public SelectCarUtil setOrderFragment(LuoexOrderFragment orderFragment, View anchorView) {
        this.orderFragment = orderFragment;
        this.anchorView = anchorView;
        return this;
    }

    public SelectCarUtil setPickUpStationFragment(LuoexPickUpStationFragment pickUpStationFragment, View anchorView) {
        this.pickUpStationFragment = pickUpStationFragment;
        this.anchorView = anchorView;
        return this;
    }


    public SelectCarUtil setTransferFragment(LuoexTransferFragment transferFragment, View anchorView) {
        this.transferFragment = transferFragment;
        this.anchorView = anchorView;
        return this;
    }

    /**
     * flag and useCarTime are accepted but not read here. isSelfFragment selects which trip fields
     * are required on a transfer-mode click.
     */
    public void bindSelectCarView(final String flag, final TextView useCarTime, final TextView upAddressView, final TextView downAddressView, final boolean isSelfFragment) {
        View selectCartypeFee;
        // Fragments are tried in a fixed order: order, then transfer, then pick-up station. If
        // more than one is set, the earlier one wins and the others get no listener.
        if (orderFragment != null && anchorView != null) {
            selectCartypeFee = anchorView.findViewById(R.id.selectcartype_fee);
            selectCartypeFee.setVisibility(View.VISIBLE);
            activity = orderFragment.getActivity();
            // Each callback stores its value under the field shown, whatever the callback's name.
            // For example, onCompanyIdChanged fills upPlaceName, onDownAddressChanged fills
            // startTime and onBrandModelChanged fills isComeBack. This is the only listener that
            // sets endTime and hasRoundTrip.
            orderFragment.setOrderListener(new LuoexOrderFragment.OrderListener() {
                @Override
                public void onUpNodeSelected(PlanNode planNode) {
                    startNode = planNode;
                }

                @Override
                public void onDownNodeSelected(PlanNode planNode) {
                    endNode = planNode;
                }

                @Override
                public void onStopoversChanged(List<StopoverBean> list) {
                    stopovers = list;
                }

                @Override
                public void onTransferChanged(boolean b) {
                    isTransferMode = b;
                }

                @Override
                public void onCompanyIdChanged(String s) {
                    upPlaceName = s;
                }

                @Override
                public void onDownAddressChanged(String s) {
                    startTime = s;
                }

                @Override
                public void onEndTimeSelected(String s) {
                    endTime = s;
                }

                @Override
                public void onRoundTripChanged(boolean b) {
                    hasRoundTrip = b;
                }

                @Override
                public void onBrandModelChanged(boolean b) {
                    isComeBack = b;
                }

                @Override
                public void onCompanySelected(String s) {
                    serviceOrganId = s;
                }

                @Override
                public void onServiceModeChanged(int n) {
                    rentType = n;
                }
            });
        } else if (transferFragment != null && anchorView != null) {
            selectCartypeFee = anchorView.findViewById(R.id.selectcartype_fee);
            selectCartypeFee.setVisibility(View.VISIBLE);
            activity = transferFragment.getActivity();
            // Same field mapping as the order listener, but this callback set has no end-time or
            // round-trip events, so endTime and hasRoundTrip keep whatever value they already had.
            transferFragment.setOrderCallback(new LuoexTransferFragment.OrderCallback() {
                @Override
                public void onStartNodeChanged(PlanNode planNode) {
                    startNode = planNode;
                }

                @Override
                public void onEndNodeChanged(PlanNode planNode) {
                    endNode = planNode;
                }

                @Override
                public void onStopoversChanged(List<StopoverBean> list) {
                    stopovers = list;
                }

                @Override
                public void onApplyOptionChanged(boolean b) {
                    isTransferMode = b;
                }

                @Override
                public void onUseCarTypeChanged(String s) {
                    upPlaceName = s;
                }

                @Override
                public void onUseCarTimeChanged(String s) {
                    startTime = s;
                }

                @Override
                public void onBrandModelModeChanged(boolean b) {
                    isComeBack = b;
                }

                @Override
                public void onServiceOrganChanged(String s) {
                    serviceOrganId = s;
                }

                @Override
                public void onServiceModeChanged(int n) {
                    rentType = n;
                }
            });
        } else if (pickUpStationFragment != null && anchorView != null) {
            selectCartypeFee = anchorView.findViewById(R.id.selectcartype_fee);
            selectCartypeFee.setVisibility(View.VISIBLE);
            activity = pickUpStationFragment.getActivity();
            // Pick-up station mapping. onCarTypeFlagChanged drives isTransferMode and
            // onCarUsageChanged fills upPlaceName. Here too, nothing sets endTime or hasRoundTrip.
            pickUpStationFragment.setListener(new LuoexPickUpStationFragment.ApplyFormListener() {
                @Override
                public void onPickUpNodeChanged(PlanNode planNode) {
                    startNode = planNode;
                }

                @Override
                public void onDropNodeChanged(PlanNode planNode) {
                    endNode = planNode;
                }

                @Override
                public void onStopoversChanged(List<StopoverBean> list) {
                    stopovers = list;
                }

                @Override
                public void onCarTypeFlagChanged(boolean b) {
                    isTransferMode = b;
                }

                @Override
                public void onCarUsageChanged(String s) {
                    upPlaceName = s;
                }

                @Override
                public void onUseTimeChanged(String s) {
                    startTime = s;
                }

                @Override
                public void onBrandFlagChanged(boolean b) {
                    isComeBack = b;
                }

                @Override
                public void onOrganIdChanged(String s) {
                    serviceOrganId = s;
                }

                @Override
                public void onServiceModeChanged(int n) {
                    rentType = n;
                }
            });
        } else {
            // Reached when no fragment was attached, or when anchorView is null.
            throw new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
        }

        // These checks run after the fragment listener is already registered and the button made
        // visible, so a thrown exception still leaves those changes in place.
        if (selectCartypeFee == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }
        if (selectCallback == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        }
        if (carTypes == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }

        selectCartypeFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The addresses are read from the TextViews at click time and trimmed, so text
                // made only of spaces counts as empty.
                String upAddress = upAddressView.getText().toString().trim();
                String downAddress = downAddressView.getText().toString().trim();
                LogUtils.log("Test111111111111", "开始时间" + startTime + "rent" + rentType);
                if (isTransferMode) {
                    if (!isSelfFragment) {
                        // Checks run in order and only the first failure is shown. For example,
                        // with rentType 2, an empty serviceOrganId and an empty startTime, only
                        // the service-centre toast appears. A rentType other than 1 or 2 skips the
                        // organisation check entirely.
                        if (TextUtils.isEmpty(serviceOrganId) && rentType == 1) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.selectleacompany));
                        } else if (TextUtils.isEmpty(serviceOrganId) && rentType == 2) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.choice_service_center));
                        } else if (TextUtils.isEmpty(startTime)) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_start_can_not_be_null1));
                        } else if (TextUtils.isEmpty(endTime)) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_end_can_not_be_null1));
                        } else if (TextUtils.isEmpty(upAddress)) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.uolocationnull1));
                        } else if (TextUtils.isEmpty(downAddress)) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.downlocationnull1));
                        } else {
                            LuoexApplyCarSelectCarsActivityForServiceCenterFee.start(activity, carTypes,
                                    selectCallback, serviceOrganId, startNode, endNode, stopovers, upPlaceName,
                                    startTime, endTime, hasRoundTrip, isComeBack);
                        }

                    } else {
                        // The self-fragment variant requires map nodes instead of address text and
                        // does not check endTime, so a null endTime can still be forwarded.
                        if (TextUtils.isEmpty(serviceOrganId) && rentType == 1) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.selectleacompany));
                        } else if (TextUtils.isEmpty(serviceOrganId) && rentType == 2) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.choice_service_center));
                        } else if (TextUtils.isEmpty(startTime)) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.use_car_time_start_can_not_be_null1));
                        } else if (startNode == null) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.uolocationnull1));
                        } else if (endNode == null) {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.downlocationnull1));
                        } else {
                            LuoexApplyCarSelectCarsActivityForServiceCenterFee.start(activity, carTypes,
                                    selectCallback, serviceOrganId, startNode, endNode, stopovers, upPlaceName,
                                    startTime, endTime, hasRoundTrip, isComeBack);
                        }
                    }
                } else {
                    // Outside transfer mode, only the organisation is required, and just carTypes,
                    // the callback, the organisation and isComeBack are passed on.
                    if (TextUtils.isEmpty(serviceOrganId) && rentType == 1) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.selectleacompany));
                    } else if (TextUtils.isEmpty(serviceOrganId) && rentType == 2) {
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.choice_service_center));
                    } else {
                        ApplyCarSelectCarsActivityForServiceCenter.start(activity, carTypes,
                                selectCallback::onCarTypesSelected, serviceOrganId, isComeBack);
                    }
                }
            }
        });
    }
}
