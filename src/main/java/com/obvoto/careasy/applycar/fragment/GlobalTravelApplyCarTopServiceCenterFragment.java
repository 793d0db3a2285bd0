/*
 * Drives a vehicle-application form for a service center inside a multi-tab apply page, keeping
 * all form state in one ApplyCarFormController and moving that state between tabs through
 * EventBus. onCreateView inflates the layout, reads the service organ from the arguments, binds
 * click handlers and requests configuration from the server. The server flags decide which
 * sections appear, and may lead to restoring an ApplyTransmitDataEvent passed in the arguments.
 * Sticky ClickEnsureCarEvent and ClickTopButtonEvent messages make the fragment copy its fields
 * into an ApplyTransmitDataEvent, clear the form and post that snapshot sticky, while a received
 * ApplyTransmitDataEvent fills the form back in. submitApply validates the inputs in a fixed order
 * before handing everything to ApplyCarSubmitter.
 */
package com.obvoto.careasy.applycar.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.IntentionCompanyActivity;
import com.obvoto.careasy.applycar.activity.FlagCallback;
import com.obvoto.careasy.applycar.activity.CarTypeListener;
import com.obvoto.careasy.applycar.activity.RoutePlanListener;
import com.obvoto.careasy.applycar.confirm.ApplyCarSubmitter;
import com.obvoto.careasy.applycar.confirm.ApplyCarFormController;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
import com.obvoto.careasy.applycar.confirm.SelectCarUtil2;
import com.obvoto.careasy.applycar.confirm.SelectDriverUtil;
import com.obvoto.careasy.applycar.bean.ClickEnsureCarEvent;
import com.obvoto.careasy.applycar.bean.RentOrganListBean;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyTransmitDataEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ClickTopButtonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectUserFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.applycar.CommonDataRequester;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公务用车顶部服务中心申请
 */
public class GlobalTravelApplyCarTopServiceCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the view references and form values that every method here reads and writes. The event
     * handlers, the restore logic and submitApply all go through this one instance, so its fields
     * are the fragment's real state.
     */
    private ApplyCarFormController viewHolder = new ApplyCarFormController();
    /**
     * Replaced wholesale by the SelectCarUtil2 callback; submitApply refuses to submit while it is
     * null or empty.
     */
    private List<CarTypeBean> carTypes = new ArrayList<>();
    /**
     * Replaced wholesale by the SelectDriverUtil callback and passed as it is to the submit
     * dialog.
     */
    private List<DriverRentBean> driverRents = new ArrayList<>();
    /**
     * Its views are looked up in bindViews, and the row is made visible only when the server
     * config enables adding an intended rent organ.
     */
    private IntentionCompanyHelper intendHelper = new IntentionCompanyHelper();// 意向租赁公司
    /**
     * Starts as an empty bean. Request code 10 replaces it with whatever the picker returned,
     * which may be null, and clearIntentionCompany only blanks its name.
     */
    private RentOrganListBean rentOrgan = new RentOrganListBean();
    /**
     * Set only from SelectUserFinishEvent and sent unchanged with the submission; it stays null
     * until that event arrives.
     */
    private String ycrContactId;
    /**
     * Like ycrContactId, it is filled only by SelectUserFinishEvent and is null until then.
     */
    private String leadingUseId; //领导用车对象
    private boolean checkerEnabled; // 是否需要审核(审核人)
    /**
     * Empty until an ApplyTransmitDataEvent with position 5 or 1 supplies it; it is copied into
     * every snapshot and never shown in a view.
     */
    private String projectNo = "";
    /**
     * Created only when the server config sets usePersonFlag, and dismissed and dropped in
     * onDestroyView.
     */
    private Dialog progressDialog;

    /**
     * Set true by a ClickEnsureCarEvent at position 9 and false at position 5. While it is true, a
     * tab switch away from position 1 neither snapshots nor clears the form.
     */
    private boolean ensureCarPending = false;//当前是已确认用车状态

    /**
     * The order of steps matters. The route search exists before the helpers that use it. EventBus
     * registration comes before the views are bound, but the sticky handlers defer their view work
     * by 50 ms on viewHolder.handler. The service organ id is read from the arguments before
     * getCommonDataList, so the car and driver selectors receive it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 路径规划
        viewHolder.routeSearch = RoutePlanSearch.newInstance();

        viewHolder.rootView = inflater.inflate(R.layout.car_easy_reconfig_applycar_province_service_center, container, false);

        // The applyUserId stored in the "user_info_car" preferences seeds the applicant, falling
        // back to an empty string when the key is missing; a later restore or user pick overwrites
        // it.
        SharedPreferences sharedUser = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String isCheck = sharedUser.getString("haveCheckOptional", "");
        checkerEnabled = JsonUtils.parseBoolean(isCheck, "");
        // 审核人选择默认关闭
        checkerEnabled = false;
        viewHolder.applyUserId = sharedUser.getString("applyUserId", "");

        // Registers for the route-id, user-finish and sticky click and transmit events below;
        // onDestroyView unregisters and removes the stickies.
        EventBus.getDefault().register(this);

        ImageUtils.init();

        viewHolder.bindSecondaryViews(getActivity());

        bindViews(viewHolder.rootView);
        viewHolder.initPicGrid(getActivity());

        // isAdded guards the getArguments read. Without arguments, serviceOrganId and
        // serviceOrganName are not set here.
        if (isAdded()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                viewHolder.serviceOrganId = bundle.getString("serviceOrganId");
                viewHolder.serviceOrganName = bundle.getString("serviceOrganName");
            }
        }
        // Builds the address popup before the common data request, whose callback configures the
        // rest of the form.
        initAddressData();

        getCommonDataList();

        return viewHolder.rootView;
    }

    /**
     * 获取通用的数据
     */
    private void getCommonDataList() {
        // Requests the shared form configuration from addGlobalTripServiceApplyUrl and applies the
        // flags it delivers inside the callback. The car and driver selectors and the listeners
        // below are set up in this same call regardless of that result.
        CommonDataRequester.create(getActivity())
                .setCallback(new CommonDataRequester.CommonDataCallback() {
                    @Override
                    public void onCommonDataLoaded(Map<String, Object> root, List<OwnAddressBean> addressBeans,
                                                   List<OwnNoteBean> noteBeans, List<OwnReasonBean> reasonBeans,
                                                   List<ScopeAndTypeBean> priceBeans, List<ScopeAndTypeBean> typeBeans,
                                                   boolean hintScope, boolean ownPriceRule,
                                                   boolean needDept, boolean checkPhone, boolean repeatApply,
                                                   boolean isRequiredPreApply, boolean showCustomNumber, boolean usePersonFlag,
                                                   boolean ownNode, boolean isRequiredIdcard, boolean showImport,
                                                   boolean autoScope, boolean showSelectbox, boolean showAssociatePer,
                                                   boolean showPicEnable, boolean picVisible, boolean approverTip,
                                                   boolean needTransArrange) {

                        // The loading dialog is opened only when usePersonFlag is set;
                        // onDestroyView is the only place in this class that dismisses it.
                        if (usePersonFlag) {
                            progressDialog = CommonUtils.showLoadingDialog(getActivity());
                        }

                        // approverTip sets both the stored flag and whether the subsidy switch is
                        // shown.
                        viewHolder.approverTipEnabled = approverTip;
                        viewHolder.subsidySwitchHelper.setSubsidyVisible(viewHolder.approverTipEnabled);


                        if (showSelectbox) {
                            viewHolder.chooseDriverLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.chooseDriverLayout.setVisibility(View.GONE);
                        }

                        viewHolder.ensureScope = autoScope;
                        viewHolder.ensureScopeHelper.setProtectionVisible(viewHolder.ensureScope);
                        viewHolder.picVisible = picVisible;
                        viewHolder.feeEnabled = ownPriceRule;

                        // yajinFlag is handed to UseCarPersonUtil. It is false whenever
                        // checkerEnabled is true; otherwise it equals needTransArrange.
                        boolean yajinFlag = checkerEnabled? false : needTransArrange;

                        // The root map holds this value as a string, which JsonUtils.parseBoolean
                        // turns into a flag. The intention-company row is only ever shown here,
                        // never hidden, so when the flag is false the row keeps the visibility the
                        // layout gives it.
                        boolean enableServiceCenter = JsonUtils.parseBoolean((String) root.get("enableServiceCenterAddIntendRentOrgan"), "");
                        if (enableServiceCenter) {
                            intendHelper.getLlIntentionCompany().setVisibility(View.VISIBLE);
                        }
                        // The person picker works on viewHolder.usePersonList itself and reports
                        // each selection back through setUsePersonList, together with its summary
                        // text.
                        UseCarPersonUtil.newInstance()
                                .bindFragmentWithExtra(GlobalTravelApplyCarTopServiceCenterFragment.this, viewHolder.rootView, yajinFlag)
                                .setUserList(viewHolder.usePersonList)
                                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                                    @Override
                                    public void onPersonSelected(List<UseCarPersonBean> personList, String summary) {
                                        viewHolder.setUsePersonList(personList, summary);
                                    }
                                });

                        // Passes true plus every flag from the response so the controller can lay
                        // out the optional sections. It runs before the restore below, so restored
                        // values land in a form that is already configured.
                        viewHolder.initFormWithFragment(true, GlobalTravelApplyCarTopServiceCenterFragment.this, getActivity(), addressBeans, noteBeans, reasonBeans, priceBeans, typeBeans,
                                hintScope, ownPriceRule, needDept, checkPhone, repeatApply, isRequiredPreApply, showCustomNumber, usePersonFlag,
                                ownNode, isRequiredIdcard, showImport, autoScope, showSelectbox, showAssociatePer, showPicEnable,
                                picVisible, approverTip);

                        // A serializable ApplyTransmitDataEvent under "data" in the arguments
                        // pre-fills the form; when it is absent, the form keeps its defaults.
                        ApplyTransmitDataEvent events = (ApplyTransmitDataEvent) GlobalTravelApplyCarTopServiceCenterFragment.this.getArguments()
                                .getSerializable("data");
                        if (events != null) {
                            restoreTransmitData(events);
                        }
                    }
                }).loadFrom(ApiUrls.addGlobalTripServiceApplyUrl);

        // Car types are loaded for the service organ and the typed pick-up and drop-off fields.
        // The callback swaps in a new list, so the list handed to setCarTypeList here is only the
        // starting one.
        SelectCarUtil2.create()
                .setGlobalTravelFragment(this, viewHolder.rootView)
                .setCarTypeList(carTypes)
                .setSelectCarTypeInterface(new CarTypeListener() {
                    @Override
                    public void onCarTypesLoaded(List<CarTypeBean> carTypes) {
                        // Replacing the field is what submitApply later checks and submits. After
                        // this assignment, both list arguments given to viewHolder are the same
                        // list.
                        GlobalTravelApplyCarTopServiceCenterFragment.this.carTypes = carTypes;
                        viewHolder.setCarTypeList(getActivity(), GlobalTravelApplyCarTopServiceCenterFragment.this.carTypes, carTypes);
                    }
                })
                .bindSelectCar(viewHolder.serviceOrganId, viewHolder.carStyleText, viewHolder.upLocationEdit, viewHolder.downLocationEdit);

        // Driver choices are loaded for the same service organ, and the callback replaces
        // driverRents the same way carTypes is replaced above.
        SelectDriverUtil.create()
                .setFragment(this, viewHolder.rootView)
                .setDriverList(driverRents)
                .setListener(new SelectDriverUtil.OnDriverSelectListener() {
                    @Override
                    public void onDriversSelected(List<DriverRentBean> driverRents) {
                        GlobalTravelApplyCarTopServiceCenterFragment.this.driverRents = driverRents;
                        viewHolder.setDriverRentList(getActivity(), GlobalTravelApplyCarTopServiceCenterFragment.this.driverRents, driverRents);
                    }
                })
                .bindDriverSelect(viewHolder.serviceOrganId);

        // Listeners are attached last, after the form and both selectors are set up.
        viewHolder.bindListeners(getActivity());
    }

    /**
     * 收到路线id后加载路线地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        // The route id is used to load that route's saved addresses into the form through the
        // controller.
        if (event != null) {
            String routeId = event.getRouteId();

            loadRoute(routeId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelectUserFinishEvent event) {
        // These two ids are kept only for the submission payload and are not shown in the form.
        if (event != null) {
            leadingUseId = event.getLeadingUseId();
            ycrContactId = event.getYcrContactId();
        }
    }

    /**
     * Unregisters first so no handler fires on a torn-down view. It then removes the three sticky
     * event types so a new instance of this fragment does not receive them again on registration.
     * Finally it cancels the pending 50 ms runnables on viewHolder.handler and dismisses the
     * loading dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ClickEnsureCarEvent.class);
        EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
        EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
        viewHolder.handler.removeCallbacksAndMessages(null);

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    /**
     * 保存缓存数据，类似事件传递
     */
    public ApplyTransmitDataEvent buildTransmitData() {
        // Builds a snapshot of the form stamped with position 10 and clears nothing, unlike the
        // event handlers below, which also reset the form and post the snapshot.
        ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
        // An empty time unit is replaced by the R.string.xiaoshi text. The replacement is stored
        // back into viewHolder.timeUnit, so it persists after this call.
        if (JsonUtils.isEmpty(viewHolder.timeUnit)) {
            viewHolder.timeUnit = getString(R.string.xiaoshi);
        }

        // 保存基础字段 + 时间字段
        ApplyEventFiller.fillEvent(event, 10,
                viewHolder.deptId, viewHolder.deptName, viewHolder.jobNo, viewHolder. duty,
                viewHolder.applyUserId, viewHolder.applyUserRealName, viewHolder.applyUserPhone,
                viewHolder.usePersonList,
                viewHolder.personNum.getText().toString().trim(),
                viewHolder. startTimeDisplay, viewHolder.endTimeDisplay, viewHolder.startTimeValue, viewHolder.endTimeValue,
                viewHolder.useDurationEdit.getText().toString().trim(),
                viewHolder.timeUnit, viewHolder.timeUnitIndex,
                viewHolder.transferTurnOn, viewHolder.endorsementEdit.getText().toString().trim(),
                projectNo, viewHolder.backupDriverOn,
                viewHolder.associatePeopleEdit.getText().toString().trim(),
                viewHolder.associatePhoneEdit.getText().toString().trim(),
                viewHolder.associateAddressEdit.getText().toString().trim());
        // The time helper adds its own state to the same event after the shared fields are filled.
        viewHolder.applyTimeHelper.saveToEvent(event);
        return event;
    }

    /**
     * Fills the form from an event passed in the fragment arguments, 50 ms later on
     * viewHolder.handler. Unlike the ApplyTransmitDataEvent handler, it does not check the event
     * position and leaves projectNo unchanged.
     */
    private void restoreTransmitData(final ApplyTransmitDataEvent event) {
        viewHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewHolder.deptId = event.getDeptDdSelect();
                viewHolder.deptName = event.getDeptnameSelect();
                viewHolder.jobNo = event.getJobNo();
                viewHolder.duty = event.getDuty();
                viewHolder.applyUserId = event.getApplyUserIdSelect();
                updateCheckerView();
                viewHolder.applyUserRealName = event.getApplyUserRealNameSelect();
                viewHolder.applyUserPhone = event.getApplyUserPhoneSelect();
                viewHolder.userDeptText.setText(viewHolder.applyUserRealName);
                viewHolder.userPhone.setText(viewHolder.applyUserPhone);

                // The list is cleared and refilled in place rather than replaced. Anything holding
                // the same list, such as the person picker that was given it in the common-data
                // callback, therefore sees the restored entries.
                viewHolder.usePersonList.clear();
                viewHolder.usePersonList.addAll(event.getUseCarPersonListData());
                viewHolder.personNum.setText(event.getUseNum());

                viewHolder.startTimeDisplay = event.getShowStarttime();
                viewHolder.startTimeTv.setText(viewHolder.startTimeDisplay);

                viewHolder.endTimeDisplay = event.getShowEndTime();
                viewHolder.endTimeTv.setText(viewHolder.endTimeDisplay);

                viewHolder.startTimeValue = event.getUseCarDateSelect();
                if (viewHolder.applyPageListener != null) {
                    viewHolder.applyPageListener.setEndCity(viewHolder.startTimeValue);
                }

                viewHolder.endTimeValue = event.getUseCarEndDateSelect();
                if (viewHolder.applyPageListener != null) {
                    viewHolder.applyPageListener.setStopoverCity(viewHolder.endTimeValue);
                }

                viewHolder.useDurationEdit.setText(event.getUseCarTime());

                viewHolder.timeUnit = event.getUseCarTimeDW();
                viewHolder.timeUnitTv.setText(viewHolder.timeUnit);
                viewHolder.timeUnitIndex = event.getSelectTime();

                // The restored transfer flag decides below whether the transfer switch is open,
                // whether the tip row is shown, and which tip text appears.
                viewHolder.transferTurnOn = event.isWF();
                if (viewHolder.applyPageListener != null) {
                    viewHolder.applyPageListener.setEndEnabled(viewHolder.transferTurnOn);
                }
                viewHolder.endorsementEdit.setText(event.getQianPiStr());

                // When backupDriverOn is set, the associate-contact section is hidden and its
                // fields are left untouched; otherwise the section is shown and its fields are
                // filled from the event.
                viewHolder.backupDriverOn = event.isPB();
                if (viewHolder.transferTurnOn) {
                    viewHolder.transferSwitch.setIsOpen(true);
                    if (viewHolder.transferTipLayout != null) {
                        viewHolder.transferTipLayout.setVisibility(View.VISIBLE);
                    }
                    if (viewHolder.transferTip != null) {
                        viewHolder.transferTip.setText(getString(R.string.wangfang));
                    }
                } else {
                    viewHolder.transferSwitch.setIsOpen(false);
                    if (viewHolder.transferTipLayout != null) {
                        viewHolder.transferTipLayout.setVisibility(View.GONE);
                    }
                    if (viewHolder.transferTip != null) {
                        viewHolder.transferTip.setText(getString(R.string.dancheng));
                    }
                }
                if (viewHolder.backupDriverOn) {
                    viewHolder.backupDriverSwitch.setIsOpen(true);
                    viewHolder.associateLayout.setVisibility(View.GONE);
                    viewHolder.associateDivider.setVisibility(View.GONE);
                } else {
                    viewHolder.backupDriverSwitch.setIsOpen(false);
                    viewHolder.associateLayout.setVisibility(View.VISIBLE);
                    viewHolder.associateDivider.setVisibility(View.VISIBLE);
                    viewHolder.associatePeopleEdit.setText(event.getAssociatepeople());
                    viewHolder.associatePhoneEdit.setText(event.getAssociatephone());
                    viewHolder.associateAddressEdit.setText(event.getAssociateaddress());
                }

                // Rebuilds the user summary from selected entries only. Names are joined with
                // commas, and the trailing comma is cut when the text is longer than one
                // character, so selected A and B give "A,B," and then "A,B". With no selected
                // entries the summary becomes empty; with an empty list the text view is left as
                // it was.
                StringBuilder tempStr = new StringBuilder();
                if (viewHolder.usePersonList != null && viewHolder.usePersonList.size() != 0) {
                    for (int i = 0; i < viewHolder.usePersonList.size(); i++) {
                        UseCarPersonBean bean = viewHolder.usePersonList.get(i);
                        if (bean.isSelected()) {
                            tempStr.append(bean.getUserRealName());
                            tempStr.append(",");
                        }
                    }
                    String showStr = tempStr.toString();
                    if (showStr.length() > 1) {
                        showStr = showStr.substring(0, showStr.length() - 1);
                    }
                    viewHolder.usePersonText.setText(showStr);
                }
                // The time helper restores its own state from the same event, after the controller
                // fields are set.
                viewHolder.applyTimeHelper.loadFromEvent(event);
            }
        }, 50);
    }

    /**
     * Sticky, so a click posted before this fragment registered is still delivered on
     * registration. Positions 9 and 5 set and clear ensureCarPending. Only position 9 goes on to
     * snapshot, clear and repost the form; any other position, or a null event, stops at the
     * guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickEnsureCarEvent clickEvent) {

        if (clickEvent != null) {
            if (clickEvent.getPosition() == 9) {
                //已确定用车状态
                ensureCarPending = true;
            }

            if (clickEvent.getPosition() == 5) {
                //申请单状态
                ensureCarPending = false;
            }
        }

        if (clickEvent == null || clickEvent.getPosition() != 9) {
            return;
        }

        // Deferring by 50 ms keeps the view reads out of register(), which can deliver this sticky
        // event during onCreateView before bindViews has run.
        viewHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                if (JsonUtils.isEmpty(viewHolder.timeUnit)) {
                    viewHolder.timeUnit = getString(R.string.xiaoshi);
                }

                // The snapshot is stamped with the click position, 9 here. This fragment's own
                // ApplyTransmitDataEvent handler ignores that position, because it acts only on
                // positions 5 and 1.
                ApplyEventFiller.fillEvent(event, clickEvent.getPosition(),
                        viewHolder.deptId, viewHolder.deptName, viewHolder.jobNo, viewHolder. duty,
                        viewHolder.applyUserId, viewHolder.applyUserRealName, viewHolder.applyUserPhone,
                        viewHolder.usePersonList,
                        viewHolder.personNum.getText().toString().trim(),
                        viewHolder. startTimeDisplay, viewHolder.endTimeDisplay, viewHolder.startTimeValue, viewHolder.endTimeValue,
                        viewHolder.useDurationEdit.getText().toString().trim(),
                        viewHolder.timeUnit, viewHolder.timeUnitIndex,
                        viewHolder.transferTurnOn, viewHolder.endorsementEdit.getText().toString().trim(),
                        projectNo, viewHolder.backupDriverOn,
                        viewHolder.associatePeopleEdit.getText().toString().trim(),
                        viewHolder.associatePhoneEdit.getText().toString().trim(),
                        viewHolder.associateAddressEdit.getText().toString().trim());

                viewHolder.applyTimeHelper.saveToEvent(event);
                // The fields are read into the event before resetForm clears them; swapping these
                // two steps would post an empty snapshot.
                resetForm();
                // Posted sticky so that a page registering later still receives it. It stays until
                // a subscriber removes it, as onDestroyView here does.
                EventBus.getDefault().postSticky(event);
            }
        }, 50);
    }

    /**
     * Ignores a null event or a click on the tab that is already current. Otherwise, 50 ms later,
     * it moves the form out only when leaving position 1 while ensureCarPending is false, and that
     * flag is read when the runnable runs. For example, last 1 and current 2 posts a snapshot
     * stamped 2, while last 2 and current 1 does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent clickEvent) {
        if (clickEvent == null || clickEvent.getCurrentPosition() == clickEvent.getLastPosition()) {
            return;
        }
        viewHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ensureCarPending && clickEvent.getLastPosition() == 1) {
                    ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
                    if (JsonUtils.isEmpty(viewHolder.timeUnit)) {
                        viewHolder.timeUnit = getString(R.string.xiaoshi);
                    }
                    ApplyEventFiller.fillEvent(event, clickEvent.getCurrentPosition(),
                            viewHolder.deptId, viewHolder.deptName, viewHolder.jobNo, viewHolder. duty,
                            viewHolder.applyUserId, viewHolder.applyUserRealName, viewHolder.applyUserPhone,
                            viewHolder.usePersonList,
                            viewHolder.personNum.getText().toString().trim(),
                            viewHolder. startTimeDisplay, viewHolder.endTimeDisplay, viewHolder.startTimeValue, viewHolder.endTimeValue,
                            viewHolder.useDurationEdit.getText().toString().trim(),
                            viewHolder.timeUnit, viewHolder.timeUnitIndex,
                            viewHolder.transferTurnOn, viewHolder.endorsementEdit.getText().toString().trim(),
                            projectNo, viewHolder.backupDriverOn,
                            viewHolder.associatePeopleEdit.getText().toString().trim(),
                            viewHolder.associatePhoneEdit.getText().toString().trim(),
                            viewHolder.associateAddressEdit.getText().toString().trim());

                    viewHolder.applyTimeHelper.saveToEvent(event);
                    // Clearing happens after the snapshot is filled, so the posted event keeps the
                    // values while this tab starts empty.
                    resetForm();

                    //当前数据发往申请页面
                    LogUtils.logJson("", "服务中心非定向");
                    EventBus.getDefault().postSticky(event);
                }
            }
        }, 50);
    }

    /**
     * Blanks the applicant, department, time, duration, endorsement and associate-contact values,
     * both in the fields and in their views, and sets transferTurnOn and backupDriverOn to true.
     * usePersonList, timeUnit, timeUnitIndex, projectNo and the switch widgets are not touched, so
     * they keep their earlier values.
     */
    private void resetForm(){
        viewHolder.deptId = "";
        viewHolder.deptName = "";
        viewHolder.jobNo = "";
        viewHolder.duty = "";
        viewHolder.applyUserId = "";
        viewHolder.applyUserRealName = "";
        viewHolder.applyUserPhone = "";

        viewHolder.personNum.setText("");

        viewHolder.startTimeDisplay = "";
        viewHolder.endTimeDisplay = "";

        viewHolder.startTimeValue = "";
        viewHolder.endTimeValue = "";

        viewHolder.useDurationEdit.setText("");

        viewHolder.transferTurnOn = true;
        viewHolder.endorsementEdit.setText("");

        viewHolder.backupDriverOn = true;
        viewHolder.associatePeopleEdit.setText("");
        viewHolder.associatePhoneEdit.setText("");
        viewHolder.associateAddressEdit.setText("");

        viewHolder.usePersonText.setText("");
        viewHolder.userDeptText.setText("");
        viewHolder.userPhone.setText("");

        // The time helper drops its own stored times after the controller fields are blanked.
        viewHolder.applyTimeHelper.clearTime();
    }

    /**
     * Receives a sticky snapshot, including one posted by this fragment, and 50 ms later loads it
     * only when its position is 5 or 1. Any other position, including the 9 stamped by this
     * class's ensure-car snapshot, is ignored. The restore is field by field, the same as
     * restoreTransmitData, and it additionally takes projectNo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitEvent) {
        viewHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (transmitEvent != null && (transmitEvent.getPosition() == 5 || transmitEvent.getPosition() == 1)) {
                    viewHolder.deptId = transmitEvent.getDeptDdSelect();
                    viewHolder.deptName = transmitEvent.getDeptnameSelect();
                    viewHolder.jobNo = transmitEvent.getJobNo();
                    viewHolder.duty = transmitEvent.getDuty();
                    viewHolder.applyUserId = transmitEvent.getApplyUserIdSelect();
                    updateCheckerView();
                    viewHolder.applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
                    viewHolder.applyUserPhone = transmitEvent.getApplyUserPhoneSelect();

                    viewHolder.userDeptText.setText(viewHolder.applyUserRealName);
                    viewHolder.userPhone.setText(viewHolder.applyUserPhone);

                    viewHolder.usePersonList.clear();
                    viewHolder.usePersonList.addAll(transmitEvent.getUseCarPersonListData());
                    viewHolder.personNum.setText(transmitEvent.getUseNum());

                    viewHolder.startTimeDisplay = transmitEvent.getShowStarttime();
                    viewHolder.startTimeTv.setText(viewHolder.startTimeDisplay);

                    viewHolder.endTimeDisplay = transmitEvent.getShowEndTime();
                    viewHolder.endTimeTv.setText(viewHolder.endTimeDisplay);

                    viewHolder.startTimeValue = transmitEvent.getUseCarDateSelect();
                    if (viewHolder.applyPageListener != null) {
                        viewHolder.applyPageListener.setEndCity(viewHolder.startTimeValue);
                    }

                    viewHolder.endTimeValue = transmitEvent.getUseCarEndDateSelect();
                    if (viewHolder.applyPageListener != null) {
                        viewHolder.applyPageListener.setStopoverCity(viewHolder.endTimeValue);
                    }

                    viewHolder.useDurationEdit.setText(transmitEvent.getUseCarTime());

                    viewHolder.timeUnit = transmitEvent.getUseCarTimeDW();
                    viewHolder.timeUnitTv.setText(viewHolder.timeUnit);
                    viewHolder.timeUnitIndex = transmitEvent.getSelectTime();

                    viewHolder.transferTurnOn = transmitEvent.isWF();
                    if (viewHolder.applyPageListener != null) {
                        viewHolder.applyPageListener.setEndEnabled(viewHolder.transferTurnOn);
                    }
                    viewHolder.endorsementEdit.setText(transmitEvent.getQianPiStr());

                    viewHolder.backupDriverOn = transmitEvent.isPB();
                    if (viewHolder.transferTurnOn) {
                        viewHolder.transferSwitch.setIsOpen(true);
                        if (viewHolder.transferTipLayout != null) {
                            viewHolder.transferTipLayout.setVisibility(View.VISIBLE);
                        }
                        if (viewHolder.transferTip != null) {
                            viewHolder.transferTip.setText(getString(R.string.wangfang));
                        }
                    } else {
                        viewHolder.transferSwitch.setIsOpen(false);
                        if (viewHolder.transferTipLayout != null) {
                            viewHolder.transferTipLayout.setVisibility(View.GONE);
                        }
                        if (viewHolder.transferTip != null) {
                            viewHolder.transferTip.setText(getString(R.string.dancheng));
                        }
                    }
                    if (viewHolder.backupDriverOn) {
                        viewHolder.backupDriverSwitch.setIsOpen(true);
                        viewHolder.associateLayout.setVisibility(View.GONE);
                        viewHolder.associateDivider.setVisibility(View.GONE);
                    } else {
                        viewHolder.backupDriverSwitch.setIsOpen(false);
                        viewHolder.associateLayout.setVisibility(View.VISIBLE);
                        viewHolder.associateDivider.setVisibility(View.VISIBLE);
                        viewHolder.associatePeopleEdit.setText(transmitEvent.getAssociatepeople());
                        viewHolder.associatePhoneEdit.setText(transmitEvent.getAssociatephone());
                        viewHolder.associateAddressEdit.setText(transmitEvent.getAssociateaddress());
                    }

                    // projectNo is set only here, so it survives resetForm and is copied into the
                    // next snapshot.
                    projectNo = transmitEvent.getProjectNo();

                    StringBuilder tempStr = new StringBuilder();
                    if (viewHolder.usePersonList != null && viewHolder.usePersonList.size() != 0) {
                        for (int i = 0; i < viewHolder.usePersonList.size(); i++) {
                            UseCarPersonBean bean = viewHolder.usePersonList.get(i);
                            if (bean.isSelected()) {
                                tempStr.append(bean.getUserRealName());
                                tempStr.append(",");
                            }
                        }
                        String showStr = tempStr.toString();
                        if (showStr.length() > 1) {
                            showStr = showStr.substring(0, showStr.length() - 1);
                        }
                        viewHolder.usePersonText.setText(showStr);
                    }
                    viewHolder.applyTimeHelper.loadFromEvent(transmitEvent);
                }
            }
        }, 50);
    }

    private void initAddressData() {
        viewHolder.initAddressPopWindow(getActivity());
    }

    /**
     * Stores the callback in the controller and returns this, so it can be chained with
     * setStateListener.
     */
    public GlobalTravelApplyCarTopServiceCenterFragment setFragmentCallback(FlagCallback callback) {
        viewHolder.professionalCarListener = callback;
        return this;
    }

    /**
     * The listener may stay null; every use of applyPageListener in this class checks for null
     * first.
     */
    public GlobalTravelApplyCarTopServiceCenterFragment setStateListener(RoutePlanListener listener) {
        viewHolder.applyPageListener = listener;
        return this;
    }

    private void updateCheckerView() {
        checkerEnabled = false;
        // 审核人
        if (checkerEnabled) {
            viewHolder.loadApprovers(getActivity());
        }
    }


    /**
     * Finds the top bar, the time rows, the location icons, the common-address buttons and the
     * submit button in convertView, and routes all their clicks to onClick, along with the
     * intention-company text, arrow and delete icon. The approver views are stored in viewHolder
     * because submitApply reads approverText later.
     */
    private void bindViews(View convertView) {

        //意向租赁公司
        intendHelper.findArrowViews(convertView);
        intendHelper.getTvIntentionCompany().setOnClickListener(this);
        intendHelper.getIvDelete().setOnClickListener(this);
        intendHelper.getIvArrow().setOnClickListener(this);


        viewHolder.approverLayout = (LinearLayout) convertView.findViewById(R.id.ll_checker);
        viewHolder.approverText = (TextView) convertView.findViewById(R.id.tv_checker);
        // The protection and subsidy helpers look up their own views in the same root.
        viewHolder.ensureScopeHelper.initProtectionViewsFromView(convertView, getActivity());
        viewHolder.subsidySwitchHelper.bindView(convertView);

        RelativeLayout rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_top);//顶部选择需求

        LinearLayout lRequestLayout = (LinearLayout) convertView.findViewById(R.id.ll_start_time);
        LinearLayout lReturnLayout = (LinearLayout) convertView.findViewById(R.id.ll_end_time);
        ImageView downImageView = (ImageView) convertView.findViewById(R.id.down_location_dingwei);

        ImageView upImageView = (ImageView) convertView.findViewById(R.id.up_location_dingwei);

        TextView readReaderText = (TextView) convertView.findViewById(R.id.btn_common);
        BigButton submitBtn = (BigButton) convertView.findViewById(R.id.submit);

        TextView reasonText = (TextView) convertView.findViewById(R.id.btn_common_reason);
        TextView beizhuText = (TextView) convertView.findViewById(R.id.btn_common_beizhu);
        TextView downPopView = (TextView) convertView.findViewById(R.id.btn_common_down);


        reasonText.setOnClickListener(this);
        beizhuText.setOnClickListener(this);
        lRequestLayout.setOnClickListener(this);
        lReturnLayout.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        readReaderText.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        downPopView.setOnClickListener(this);
        upImageView.setOnClickListener(this);
        downImageView.setOnClickListener(this);

        viewHolder.carStyleText.setOnClickListener(this);
        viewHolder.upFeeText.setOnClickListener(this);
        viewHolder.downFeeText.setOnClickListener(this);
        viewHolder.approverText.setOnClickListener(this);

        updateCheckerView();
    }


    /**
     * @param isStartTime true表示选择开始时间，false表示结束时间
     */
    private void showTimePicker(boolean isStartTime) {
        viewHolder.showCheckedUseTimePicker(getActivity(), isStartTime);

    }

    private void chooseLocation() {
        // viewHolder.isDownSelect must already say which end is being picked, because it is passed
        // to the search page; each caller in onClick sets it first.
        ActivityNavigator.getInstance().openSearchLocationFromFragment(viewHolder.isDownSelect, getActivity(), this);
    }

    private void chooseRoute() {
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), this);
    }


    /**
     * Every result first goes to one of two route helpers, the fee helper when feeEnabled is set
     * and the plain one otherwise; each is given stopoverList. The listener then receives the
     * stopovers whatever the request code. After that, request codes 9, 7 and 10 are handled, each
     * only when data is non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //费用预估回调
        if (viewHolder.feeEnabled) {
            viewHolder.feeRouteHelper.onActivityResult(requestCode, resultCode, data, viewHolder.stopoverList);
        } else {
            viewHolder.normalRouteHelper.onActivityResult(requestCode, resultCode, data, viewHolder.stopoverList);
        }

        if (viewHolder.applyPageListener != null) {
            viewHolder.applyPageListener.setStopovers(viewHolder.stopoverList);
        }

        // Request code 9 reads a location from the result Intent into the controller.
        if (requestCode == 9) {
            if (data != null) {
                viewHolder.setLocationFromIntent(data);
            }
        } else if (requestCode == 7) {
            if (data != null) {
                viewHolder.loadUserFromIntent(data);
                // After the applicant is loaded from the result, updateCheckerView runs again.
                updateCheckerView();
            }
        } else if (requestCode == 10) {//预选公司
            if (data != null) {
                // Request code 10 is the code openIntentionCompany uses. The returned bean
                // replaces rentOrgan and its name is shown, and the delete icon is made visible
                // only for a non-empty name.
                rentOrgan = (RentOrganListBean) data.getSerializableExtra("rentOrganListBean");
                if (rentOrgan != null) {//预选公司
                    intendHelper.setIntentionCompany(rentOrgan
                            .getOrganName());
                    if (!JsonUtils.isEmpty(rentOrgan.getOrganName())) {
                        intendHelper.getIvDelete().setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * 预选租赁公司页面跳转
     */
    private void openIntentionCompany() {
        // Sends serviceOrganId to IntentionCompanyActivity and starts it with request code 10,
        // which onActivityResult uses to read back the chosen rentOrganListBean.
        Intent intent = new Intent(getActivity(), IntentionCompanyActivity.class);
        intent.putExtra("serviceOrganId", viewHolder.serviceOrganId);
        startActivityForResult(intent, 10);
    }


    /**
     * Reads every input and normalises the pick-up and drop-off addresses. It then walks an
     * else-if chain in which the first failing check shows its toast and stops. Only when every
     * check passes does it check the images and call ApplyCarSubmitter.showSubmitDialog, so
     * reordering the chain changes which message the user sees first.
     */
    private void submitApply() {
        String personNumber = viewHolder.personNum.getText().toString().trim();

        String carStyle = viewHolder.carStyleText.getText().toString().trim();

        String reason = viewHolder.reasonEdit.getText().toString().trim();

        String associatePeople = viewHolder.associatePeopleEdit.getText().toString().trim();
        String associatePhone = viewHolder.associatePhoneEdit.getText().toString().trim();
        String associateAddress = viewHolder.associateAddressEdit.getText().toString().trim();

        String note = viewHolder.noteEdit.getText().toString().trim();
        String flightNo = viewHolder.flightTrainNumberEdit.getText().toString().trim();

        String uolocation = viewHolder.upLocationEdit.getText().toString().trim();
        String feeLocationText = viewHolder.upLocationChooseText.getText().toString().trim();

        // 上车地址：手填与选点同时存在时都不采用
        if (!TextUtils.isEmpty(uolocation)) {
            // For example, typed "A" with nothing picked keeps "A", and nothing typed with "B"
            // picked uses "B". With both present, uolocation is left empty, so the pick-up check
            // below fails. Whenever text is typed, feeLocationText is cleared.
            if (!TextUtils.isEmpty(feeLocationText)) {
                uolocation = "";
            }
            feeLocationText = "";
        } else {
            uolocation = feeLocationText;
        }

        String downLocationText = viewHolder.downLocationEdit.getText().toString().trim();
        String dowmLocation = viewHolder.downLocationChooseText.getText().toString().trim();

        // The drop-off address follows the same rule. Typed "C" alone or picked "D" alone is used,
        // and with both present dowmLocation is left empty, so the drop-off check fails.
        if (TextUtils.isEmpty(downLocationText)) {
            feeLocationText = dowmLocation;
        } else if (TextUtils.isEmpty(dowmLocation)) {
            dowmLocation = downLocationText;
        } else {
            dowmLocation = "";
        }

        String qianPiValue = viewHolder.endorsementEdit.getText().toString().trim();

        String applyPhone = viewHolder.userPhone.getText().toString().trim();

        // With routeLocked the note comes from the time text, otherwise from the duration text.
        // The chain below requires it to be non-empty when routeLocked is set or routeEnabled is
        // not.
        if (viewHolder.routeLocked) {
            viewHolder.pendingNote = viewHolder.applyTimeHelper.getTimeText();
        } else {
            viewHolder.pendingNote = viewHolder.applyTimeHelper.getDurationText(getActivity());
        }

        // With bookingEnabled the reason is blanked, so none is submitted and the reason check
        // below is skipped.
        if (viewHolder.bookingEnabled) {
            reason = "";
        }

        String approverContent = viewHolder.approverText.getText().toString().trim();
        boolean approverTipChecked = viewHolder.subsidySwitchHelper.isSubsidyOpen();

        // 下面是条件检查
        if (TextUtils.isEmpty(viewHolder.deptId) || TextUtils.isEmpty(viewHolder.deptName)) {
            showToast(getString(R.string.deptnotnull));
        } else if (TextUtils.isEmpty(applyPhone)) {
            showToast(getString(R.string.applyphonenotnull));
        } else if (viewHolder.userLayoutVisible && (viewHolder.usePersonList == null || viewHolder.usePersonList.size() == 0)) {
            // The user list is required only when userLayoutVisible is set.
            showToast(getString(R.string.selectusercar));
        } else if (TextUtils.isEmpty(personNumber)) {
            showToast(getString(R.string.usePersonNumber));
        } else if (TextUtils.isEmpty(viewHolder.startTimeValue)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
        } else if ((!viewHolder.routeLocked && TextUtils.isEmpty(viewHolder.endTimeValue))) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
        } else if ((viewHolder.routeLocked || !viewHolder.routeEnabled) && TextUtils.isEmpty(viewHolder.pendingNote)) {
            showToast(getString(R.string.shichangnotnull));
        } else if (!viewHolder.backupDriverOn && TextUtils.isEmpty(associatePeople)) {
            // The three associate-contact fields are required only when backupDriverOn is false,
            // the same state in which the restore code shows that section.
            showToast(getString(R.string.associatepeople));
        } else if (!viewHolder.backupDriverOn && TextUtils.isEmpty(associatePhone)) {
            showToast(getString(R.string.associatephone));
        } else if (!viewHolder.backupDriverOn && TextUtils.isEmpty(associateAddress)) {
            showToast(getString(R.string.associateaddress));
        } else if (TextUtils.isEmpty(uolocation)) {
            showToast(getString(R.string.uolocationnull));
        } else if (TextUtils.isEmpty(dowmLocation)) {
            showToast(getString(R.string.downlocationnull));
        } else if (!viewHolder.viewHelper.isRouteValid(uolocation, dowmLocation, viewHolder.stopoverList, viewHolder.feeEnabled)) {
            // isRouteValid receives the normalised addresses, the stopovers and feeEnabled. On
            // failure it marks the pick-up icon instead of showing a toast.
            viewHolder.viewHelper.showUpIconError(getActivity());
        } else if (TextUtils.isEmpty(viewHolder.scopeName)) {
            showToast(getString(R.string.use_car_scope_can_be_null));
        } else if (TextUtils.isEmpty(carStyle)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
        } else if (!viewHolder.bookingEnabled && TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.reasonnulls));
        } else if (viewHolder.isAirport && TextUtils.isEmpty(flightNo)) {
            // Airport and station trips both require the flight or train number, each with its own
            // message.
            showToast(getString(R.string.xuantian1));
        } else if (viewHolder.isStation && TextUtils.isEmpty(flightNo)) {
            showToast(getString(R.string.xuantian2));
        } else if (carTypes == null || carTypes.size() == 0) {
            // carTypes is filled by the SelectCarUtil2 callback, and an empty list blocks
            // submission even when carStyle has text.
            showToast(getString(R.string.carnull));
        } else if (checkerEnabled && viewHolder.approverList != null
                && viewHolder.approverList.size() != 0 && JsonUtils.isEmpty(approverContent)) {
            showToast(getString(R.string.use_car_checker_can_not_be_null));
        } else {
            // The image checks run only after the chain passes, and an upload still in progress
            // stops submission. pendingNameList is cleared before the uploaded paths are
            // collected, so repeated taps do not pile up paths.
            if (viewHolder.imageSelectHelper.isUploading()) {
                showToast(getString(R.string.upload_not_finished));
                return;
            }
            ArrayList<SingleImage> selectedImages = viewHolder.imageSelectHelper.getSelectedImages();
            viewHolder.pendingNameList.clear();

            for (SingleImage image : selectedImages) {
                viewHolder.pendingNameList.add(image.getUploadedPath());
            }
            // With picVisible set, at least one image and a non-empty endorsement text are
            // required. uploadImageVisible separately requires at least one image.
            if (viewHolder.picVisible && viewHolder.pendingNameList.size() == 0) {
                showToast(getString(R.string.please_upload_image));
                return;
            }
            //批文号检验
            if (viewHolder.picVisible && JsonUtils.isEmpty(qianPiValue)) {
                showToast(getString(R.string.pleaseselect4));
                return;
            }
            if (viewHolder.uploadImageVisible && viewHolder.pendingNameList.size() == 0) {
                showToast(getString(R.string.please_upload_image));
                return;
            }
            // Sends the normalised addresses, the collected lists and the current selections.
            // rentOrgan is passed as it is, so after clearIntentionCompany it carries an empty
            // name.
            ApplyCarSubmitter.newInstance().showSubmitDialog(true, "", "",
                    getActivity(), viewHolder.deptId, viewHolder.deptName, viewHolder.applyUserId, viewHolder.applyUserRealName, applyPhone,
                    viewHolder.usePersonList, personNumber, viewHolder.startTimeDisplay,
                    viewHolder.startTimeValue, viewHolder.endTimeDisplay, viewHolder.endTimeValue,
                    uolocation, viewHolder.stopoverList, dowmLocation, viewHolder.scopeName, viewHolder.scopeKey, viewHolder.pendingNote,
                    carStyle, viewHolder.carStyleKey, reason, note, carTypes, driverRents, viewHolder.serviceOrganId, viewHolder.serviceOrganName, feeLocationText,
                    flightNo, false, viewHolder.needHurryWarning, "0", viewHolder.upLat,
                    viewHolder.upLng, viewHolder.downLat, viewHolder.downLng, viewHolder.feeEnabled, viewHolder.estimateFee, viewHolder.routeSearch, viewHolder.transferTurnOn,
                    viewHolder.pendingText, qianPiValue, viewHolder.jobNo, viewHolder.duty, viewHolder.backupDriverOn,
                    viewHolder.backupDriverVisible, viewHolder.pendingNameList,associatePeople,associatePhone,associateAddress,
                    viewHolder.brandModelMode,false,viewHolder.routeEnabled,viewHolder.ensureScope, viewHolder.ensureScopeHelper.isInsideSelected(), false, false,viewHolder.routeLocked,
                    viewHolder.approverTipEnabled,approverTipChecked,approverContent,
                    viewHolder.approverUserId,checkerEnabled,leadingUseId,rentOrgan,ycrContactId,true);
        }
    }

    /**
     * Dispatches on view id. Before map search or a common-address picker opens,
     * viewHolder.isDownSelect is set: false for pick-up and true for drop-off, so the controller
     * knows which end is being edited.
     */
    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.up_location_dingwei) {
            //点击图标打开地图搜索选点页面
            viewHolder.isDownSelect = false;
            chooseLocation();

        } else if (i == R.id.btn_common) {// 上车地址

            viewHolder.isDownSelect = false;
            showCommonAddress(getString(R.string.common_up_address));

        } else if (i == R.id.submit) {  //提交按钮

            submitApply();

        } else if (i == R.id.btn_common_down) {//下车地址

            viewHolder.isDownSelect = true;
            showCommonAddress(getString(R.string.common_down_address));

        } else if (i == R.id.down_location_dingwei) {
            //点击图标打开地图搜索选点页面
            viewHolder.isDownSelect = true;
            chooseLocation();

        } else if (i == R.id.btn_common_reason) { //选择事由

            viewHolder.showReasonPicker(getActivity(), this);

        } else if (i == R.id.btn_common_beizhu) {//选择备注

            viewHolder.showNotePicker(getActivity(), this);

        } else if (i == R.id.rl_top) {//顶部选择需求

            chooseRoute();

        } else if (i == R.id.ll_start_time) {//选择开始时间

            showTimePicker(true);

        } else if (i == R.id.ll_end_time) {// 选择结束时间

            showTimePicker(false);

        } else if (i == R.id.up_location_choose_fee) {// 上车选点

            viewHolder.isDownSelect = false;
            chooseLocation();

        } else if (i == R.id.down_location_choose_fee) {// 下车选点

            viewHolder.isDownSelect = true;
            chooseLocation();

        } else if (i == R.id.ed_car_style) {// 车型

            viewHolder.selectCarStyle(getActivity());

        } else if (i == R.id.tv_checker) {// 审核人

            viewHolder.showApproverPicker(getActivity());

        } else if (i == R.id.tv_intention_company) {// 意向公司

            // The company text and the arrow both open the same picker.
            openIntentionCompany();

        } else if (i == R.id.iv_arrow) {

            openIntentionCompany();

        } else if (i == R.id.iv_delete) {

            clearIntentionCompany();

        }
    }

    /**
     * 清空意向租赁公司
     */
    private void clearIntentionCompany() {
        // Keeps the bean but blanks its name and the shown text, and hides the delete icon. When
        // rentOrgan is null, after a null picker result, nothing changes.
        if (rentOrgan != null) {
            intendHelper.getTvIntentionCompany().setText("");
            rentOrgan.setOrganName("");
            intendHelper.getIvDelete().setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Drops the controller's popupLayout reference on pause; onDestroy does the same.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (viewHolder.popupLayout != null) {
            viewHolder.popupLayout = null;
        }
    }

    /**
     * The route search created in onCreateView is destroyed here, after the view is gone, rather
     * than in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewHolder.popupLayout != null) {
            viewHolder.popupLayout = null;
        }
        if (viewHolder.routeSearch != null) {
            viewHolder.routeSearch.destroy();
        }

    }

    /**
     * Passes the title so the same picker serves both pick-up and drop-off, with isDownSelect
     * already set by onClick.
     */
    private void showCommonAddress(String title) {
        viewHolder.showCommonAddressPicker(getActivity(), title, this);
    }

    /**
     * The controller loads the addresses for the given route id, with this fragment passed along.
     */
    private void loadRoute(String routeId) {
        viewHolder.loadRouteAddresses(getActivity(), routeId, this);
    }

}
