/*
 * Runs a vehicle application form that cannot be used until a service center is chosen. After the
 * view is created and the fragment is visible, it fetches the service-center list once. If there
 * is exactly one company with exactly one center, that center is picked automatically and shown in
 * a child fragment; otherwise the data section and scope list are shown and the user picks a
 * center in a separate activity, whose result comes back as an ApplyCarSelectCompanyFinishEvent.
 * Sticky ClickTopButtonEvent and ApplyTransmitDataEvent messages carry form values out of and back
 * into this fragment, each handled after a 50 ms delay on the shared handler. The profession-car
 * switch swaps the child fragment shown in the content area.
 */
package com.obvoto.careasy.applycar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.activity.FlagCallback;
import com.obvoto.careasy.applycar.confirm.ApplyEventFiller;
import com.obvoto.careasy.applycar.bean.ClickEnsureCarEvent;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectServiceCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarSelectCompanyFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyTransmitDataEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ClickTopButtonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RentCompanyBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.applycar.CommonDataRequester;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 集团接待－集团服务中心模版
 *
 */
public class GlobalTravelApplyServiceCenterFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Kept so setUserVisibleHint and onResume, which have no view argument, can pass the inflated
	 * view to loadRentCompanies.
	 */
	private View rootView;

	/**
	 * Its on/off listener in initTopViews switches the child fragment and records the choice in
	 * carTypeSelection.
	 */
	private SwitchButton professionCarSwitch;
	private View divideProfessionCarView;

	private SwitchButton transferSwitch;//外放转化/
	private TextView wfText;
	private LinearLayout wfTipLayout;

	/**
	 * Filled from incoming ApplyTransmitDataEvent and shown in unitTimeText; before form values
	 * are exported it falls back to the hour string when empty.
	 */
	private String useCarTimeUnit;

	//申请人部门ＩＤ
	private String deptDdSelect;
	//申请人部门名称
	private String deptNameSelect;
	//人员列表请求需要的值
	private String jobNo;
	private String duty;
	//申请人信息
	private String applyUserId;
	private String applyUserRealName;
	private String applyUserPhone;
	//所选时间显示
	private String showStartTime,showEndTime;
	//所选时间
	private String useCarDate,useCarEndDate;
	//签批单号,项目号
	private String qianPiStr,projectNo;
	//关联人姓名,电话,地址
	private String associatePeople,associatePhone,associateAddress;

	private LinearLayout dataLayout;
	//所选时间模版
	private int selectTime;

	private LinearLayout selectCompanyLayout;
	private TextView companyText;
	private TextView selectNameText;

	private TextView serviceCenterTipText;
	private RelativeLayout serviceCenterTipLayout;

	private LinearLayout topLayout;
	private LinearLayout allTopLayout;
	/**
	 * The child fragment placed in R.id.fg_content. showTopFragment and switchCarTypeFragment
	 * create it only when null, while resetTopFragment always replaces it with a fresh instance.
	 */
	private GlobalTravelApplyCarTopServiceCenterFragment topFragment;
	/**
	 * Null or empty means no center is chosen yet; onClick and the switch and list listeners check
	 * it and show the choose-service-center toast while it is empty.
	 */
	private String serviceOrganId;
	private String serviceOrganName;

	/**
	 * When true, tapping the company row does not open the center picker, so an automatically
	 * selected single center cannot be changed.
	 */
	private boolean isSingleCompany;
	private TextView usePersonDeptText;

	private TextView usePersonText;
	private TextView unitTimeText;
	private TextView applyPhoneText;
	private EditText personNumEdit;
	private EditText useCarLongEdit;
	private AlwaysMarqueeTextView startTimeText;
	private AlwaysMarqueeTextView endTimeText;

	private HorizontalListView scopeListView;
	private ApplyMainListAdapter scopeAdapter;
	private ArrayList<NewApplyMainBean> scopeItems = new ArrayList<>();

	/**
	 * Set true in onCreateView and cleared at the start of the list request callback, so the
	 * center list is fetched once per created view once a response arrives.
	 */
	private boolean needsLoad = false;
	/**
	 * Only ever set to true, in setUserVisibleHint; onResume reads it to decide whether a resumed
	 * fragment should start the pending load.
	 */
	private boolean isVisibleToUser = false;

	/**
	 * Runs the delayed event work; onDestroyView removes all its pending callbacks so none of them
	 * touch views after destruction.
	 */
	private Handler handler = new Handler();

	/**
	 * True while the profession-car switch is off; resetTopFragment passes the old child
	 * fragment's data to the new one only in this state.
	 */
	private boolean isDefaultCarType = true;

	/**
	 * Owns the time views: bound in initViews, written into outgoing events, read from incoming
	 * events and cleared by resetForm.
	 */
	private ApplyUseTimeView applyCarHelper = new ApplyUseTimeView();

	//旺放单城 true是旺放false 是单城
	private boolean isWangFang = true;

	/**
	 * Copied into outgoing events and from incoming ones; resetForm sets it back to true.
	 */
	private boolean isPb = true;
	//用车人
	private List<UseCarPersonBean> useCarPersons = new ArrayList<UseCarPersonBean>();
	/**
	 * Becomes true once a center is fixed, either the automatic single center or one chosen
	 * through the picker. While true, the ClickTopButtonEvent handler neither exports nor resets
	 * the form.
	 */
	private boolean isSingleCompanyLocked = false;
	/**
	 * Last switch state, 0 for off and 1 for on; compared before posting ClickEnsureCarEvent so an
	 * unchanged state does not post again.
	 */
	private int carTypeSelection = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.applycar_car_easy_reconfig_applycar, container, false);

		// Registered here and unregistered in onDestroyView, so there is one registration per view
		// lifetime; EventBus throws if the same subscriber registers twice. Sticky events already
		// posted can be delivered during this call, before the views below are bound.
		EventBus.getDefault().register(GlobalTravelApplyServiceCenterFragment.this);

		// needsLoad is false until this point, so a visibility hint arriving before the view
		// exists starts no request.
		needsLoad = true;
		// initTopViews ends by calling initViews, so every view field is bound before the view is
		// returned.
		initTopViews(rootView);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only the change to visible is handled; becoming hidden changes no state here.
		if (isVisibleToUser) {
			if (needsLoad) {
				loadRentCompanies(rootView);
			}
			this.isVisibleToUser = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Covers the case where the fragment was already marked visible but the load is still
		// pending when it resumes, for example when the hint arrived before the view was created.
		if (isVisibleToUser && needsLoad) {
			loadRentCompanies(rootView);
		}
	}

	//初始化控件
	private void initViews(View view){

		// Bound first so the time views exist before any incoming event is loaded into them
		// through loadFromEvent.
		applyCarHelper.bindViews(view);

		transferSwitch = (SwitchButton) view.findViewById(R.id.sw_transfer);
		wfText=(TextView) view.findViewById(R.id.tv_wf);
		wfTipLayout=(LinearLayout) view.findViewById(R.id.ll_wf_tip);

		RelativeLayout rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
		usePersonDeptText = (TextView) view.findViewById(R.id.usepersondept);
		applyPhoneText = (TextView) view.findViewById(R.id.apply_phone);

		RelativeLayout userCarPersonAll = (RelativeLayout) view.findViewById(R.id.user_car_person_all);
		usePersonText = (TextView) view.findViewById(R.id.useperson);
		personNumEdit = (EditText) view.findViewById(R.id.txt_personnum);
		startTimeText = (AlwaysMarqueeTextView) view.findViewById(R.id.start_use_car_time);
		endTimeText = (AlwaysMarqueeTextView) view.findViewById(R.id.ending_use_car_time);
		useCarLongEdit = (EditText) view.findViewById(R.id.txt_usecarlong);
		LinearLayout danwei = (LinearLayout) view.findViewById(R.id.danwei_layout);
		ImageView upDingweiImgView = (ImageView) view.findViewById(R.id.up_location_dingwei);
		ImageView downDingweiImgView = (ImageView) view.findViewById(R.id.down_location_dingwei);
		TextView upBtn = (TextView) view.findViewById(R.id.btn_common);
		TextView downBtn = (TextView) view.findViewById(R.id.btn_common_down);
		ImageView addStopover = (ImageView) view.findViewById(R.id.addStopover);
		TextView strategy = (TextView) view.findViewById(R.id.ed_car_style);
		TextView causeBtn = (TextView) view.findViewById(R.id.btn_common_reason);
		TextView remarkBtn = (TextView) view.findViewById(R.id.btn_common_beizhu);
		LinearLayout selectCarType = (LinearLayout) view.findViewById(R.id.selectcartype);
		ImageView picImg = (ImageView) view.findViewById(R.id.pic_item);
		BigButton submitBtn = (BigButton) view.findViewById(R.id.submit);

		unitTimeText = (TextView) view.findViewById(R.id.danwei_time_value);

		rlTop.setOnClickListener(this);
		userCarPersonAll.setOnClickListener(this);
		startTimeText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
		danwei.setOnClickListener(this);
		upDingweiImgView.setOnClickListener(this);
		downDingweiImgView.setOnClickListener(this);
		upBtn.setOnClickListener(this);
		downBtn.setOnClickListener(this);
		addStopover.setOnClickListener(this);
		strategy.setOnClickListener(this);
		causeBtn.setOnClickListener(this);
		remarkBtn.setOnClickListener(this);
		selectCarType.setOnClickListener(this);
		picImg.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		//限制用车人数位数
		personNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(personNumEdit, 9999, 1));

		scopeListView = (HorizontalListView) view.findViewById(R.id.lv_scope);

		scopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (JsonUtils.isEmpty(serviceOrganId)) {
					showToast(getString(R.string.please_choose_service_center));
				}
				return;
			}
		});

		//外放转内置开关
		transferSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
			@Override
			public void onSwitchOn() {

				if (JsonUtils.isEmpty(serviceOrganId)) {
					showToast(getString(R.string.please_choose_service_center));
				}
				return ;
			}

			@Override
			public void onSwitchOff() {

				if (JsonUtils.isEmpty(serviceOrganId)) {
					showToast(getString(R.string.please_choose_service_center));
				}
				return ;

			}

		});
	}

	//获取范围列表和日期颜色值
	private void loadScopeList(){

		// CommonDataRequester loads the shared lists from addGlobalTripServiceApplyUrl; of
		// everything the callback receives, only the scopes list is used here.
		CommonDataRequester.create(getActivity()).setCallback(new CommonDataRequester.CommonDataCallback() {
			@Override
			public void onCommonDataLoaded(Map<String, Object> commonMap, List<OwnAddressBean> addresses, List<OwnNoteBean> notes, List<OwnReasonBean> reasons, List<ScopeAndTypeBean> scopes, List<ScopeAndTypeBean> typeBeanList, boolean jfkDefault, boolean zcDefault, boolean tyDefault, boolean zdDefault, boolean yxCheck, boolean yjCheck, boolean bjCheck, boolean pbCheck, boolean pcCheck, boolean zyccCheck, boolean zdccCheck, boolean lccCheck, boolean wsbfCheck, boolean ztfCheck, boolean stfCheck, boolean zgfCheck, boolean zhrnghrCheck, boolean sjgzryCheck) {

				// A null or empty scopes list leaves the current items and adapter unchanged.
				if(null != scopes && scopes.size() !=0 ){

					// The first scope is pre-selected and the rest start unselected. Earlier
					// items in scopeItems are cleared first.
					scopeItems.clear();
					for(int i = 0 ; i < scopes.size(); i++){

						NewApplyMainBean bean = new NewApplyMainBean();

						bean.setName(scopes.get(i).getValue());

						// For scopes [A, B, C] this gives items A (selected), B and C
						// (unselected).
						if(i == 0){

							bean.setSelected(true);

						}else {

							bean.setSelected(false);
						}

						scopeItems.add(bean);
					}
					//列表刷新
					scopeAdapter = new ApplyMainListAdapter(scopeItems,getActivity());
					scopeListView.setAdapter(scopeAdapter);

				}

			}
		}).loadFrom(ApiUrls.addGlobalTripServiceApplyUrl);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering here pairs with the register call in onCreateView, so a recreated view can
		// register again without an exception.
		EventBus.getDefault().unregister(GlobalTravelApplyServiceCenterFragment.this);
		// Removing both sticky event types keeps a later view of this fragment from replaying
		// stale form or tab data when it registers.
		EventBus.getDefault().removeStickyEvent(ApplyTransmitDataEvent.class);
		EventBus.getDefault().removeStickyEvent(ClickTopButtonEvent.class);
		// Passing null removes every pending runnable, including the 50 ms event tasks, which
		// would otherwise use views from the destroyed layout.
		handler.removeCallbacksAndMessages(null);
	}

	//点击事件
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ClickTopButtonEvent clickEvent) {
		if(null == clickEvent){
			return;
		}
		// A click on the tab that is already current does nothing.
		if (clickEvent.getCurrentPosition() != clickEvent.getLastPosition()) {
			// The 50 ms delay moves the work out of delivery, which for a sticky event can happen
			// inside register before initTopViews has bound personNumEdit and the other views.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The form is exported only when leaving position 1 with no locked center. For
					// last 1 and current 5 the event is filled with position 5 and posted; after a
					// center is fixed, nothing is exported.
					if(clickEvent.getLastPosition() == 1 && !isSingleCompanyLocked){
						ApplyTransmitDataEvent event = new ApplyTransmitDataEvent();
						// An empty unit is replaced with the hour string, so the exported event
						// always carries a unit.
						if(JsonUtils.isEmpty(useCarTimeUnit)){
							useCarTimeUnit = getString(R.string.xiaoshi);
						}
						// The field values and the edit-text contents are read here, before
						// resetForm runs, so the event keeps the entered data.
						ApplyEventFiller.fillEvent(event,clickEvent.getCurrentPosition(),
								deptDdSelect, deptNameSelect,jobNo,duty,applyUserId,applyUserRealName,applyUserPhone,useCarPersons,
								personNumEdit.getText().toString().trim(),showStartTime,showEndTime,useCarDate, useCarEndDate,
								useCarLongEdit.getText().toString().trim(), useCarTimeUnit, selectTime,isWangFang,qianPiStr,projectNo,isPb,associatePeople,associatePhone,associateAddress);
						// Must come before resetForm, which calls applyCarHelper.clearTime;
						// swapping the two would export cleared times.
						applyCarHelper.saveToEvent(event);
						resetForm();
						LogUtils.log("hbmzkml","服务中心未选模版");
						// Posted sticky so a receiver that registers later still gets it. Because
						// this fragment also subscribes to ApplyTransmitDataEvent, an event whose
						// position is 5 or 9 is delivered back to the handler below as well.
						EventBus.getDefault().postSticky(event);
					}
				}
			},50);
		}
	}

	/**
	 * Clears the applicant, head-count, time and duration fields and restores isWangFang and isPb
	 * to true. useCarPersons, selectTime, useCarTimeUnit, qianPiStr, projectNo, the associate
	 * fields and the start and end time texts keep their values.
	 */
	private void resetForm() {
		deptDdSelect="";
		deptNameSelect="";
		jobNo="";
		duty="";
		applyUserId="";
		applyUserRealName="";
		applyUserPhone="";
		personNumEdit.setText("");
		showStartTime="";
		showEndTime="";
		useCarDate="";
		useCarEndDate="";
		useCarLongEdit.setText("");
		isWangFang = true;
		isPb=true;
		usePersonText.setText("");
		usePersonDeptText.setText("");
		applyPhoneText.setText("");
		applyCarHelper.clearTime();
	}

	//非. 点击购物车跳转界面事件
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ApplyTransmitDataEvent transmitEvent) {

		// Delayed for the same reason as the ClickTopButtonEvent handler: sticky delivery during
		// register in onCreateView happens before the views are bound.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only events for positions 5, 9 or 1 fill the form; any other position is
				// ignored.
				if(null != transmitEvent && (transmitEvent.getPosition() == 5 || transmitEvent.getPosition() == 9 || transmitEvent.getPosition() == 1)){

					StringBuilder sb = new StringBuilder();
					// Joins the names of selected persons with commas, then drops the trailing
					// comma: selected A and B give "A,B," and then "A,B". With none selected the
					// text becomes empty, and with a null or empty list the previous text is kept.
					if(transmitEvent.getUseCarPersonListData() != null && transmitEvent.getUseCarPersonListData().size() != 0){
						for(int i = 0; i < transmitEvent.getUseCarPersonListData().size(); i++){

							UseCarPersonBean bean = transmitEvent.getUseCarPersonListData().get(i);


							if(bean.isSelected()){

								sb.append(bean.getUserRealName());
								sb.append(",");
							}
						}

						String showStr = sb.toString();
						if(showStr.length() > 1){
							showStr = showStr.substring(0, showStr.length() - 1);
						}

						usePersonText.setText(showStr);
					}

					//申请人部门ＩＤ
					deptDdSelect = transmitEvent.getDeptDdSelect();
					//申请人部门名称
					deptNameSelect = transmitEvent.getDeptnameSelect();

					//人员列表请求需要的值
					jobNo = transmitEvent.getJobNo();
					duty = transmitEvent.getDuty();
					//申请人信息
					applyUserId = transmitEvent.getApplyUserIdSelect();
					applyUserRealName = transmitEvent.getApplyUserRealNameSelect();
					applyUserPhone = transmitEvent.getApplyUserPhoneSelect();


					//下面样式上显示赋值
					usePersonDeptText.setText(applyUserRealName);
					applyPhoneText.setText(applyUserPhone);
					//选择用车人赋值
					useCarPersons.clear();
					useCarPersons.addAll(transmitEvent.getUseCarPersonListData());

					personNumEdit.setText(transmitEvent.getUseNum());

					//开始日期
					showStartTime = transmitEvent.getShowStarttime();

					startTimeText.setText(showStartTime);

					//结束日期
					showEndTime = transmitEvent.getShowEndTime();

					endTimeText.setText(showEndTime);

					//所选时间
					useCarDate = transmitEvent.getUseCarDateSelect();
					useCarEndDate = transmitEvent.getUseCarEndDateSelect();

					useCarLongEdit.setText(transmitEvent.getUseCarTime());

					useCarTimeUnit = transmitEvent.getUseCarTimeDW();

					// The unit is displayed exactly as received, with no mapping like the
					// DAY/HOUR/MINUTE handling used for the tip.
					unitTimeText.setText(useCarTimeUnit);

					//所选时间模版
					selectTime = transmitEvent.getSelectTime();

					isWangFang = transmitEvent.isWF();
					qianPiStr = transmitEvent.getQianPiStr();
					projectNo = transmitEvent.getProjectNo();
					associatePeople = transmitEvent.getAssociatepeople();
					associatePhone = transmitEvent.getAssociatephone();
					associateAddress = transmitEvent.getAssociateaddress();
					isPb=transmitEvent.isPB();

					// Switch state, label and tip visibility all follow isWangFang: on with the
					// tip shown, or off with the tip hidden.
					if(isWangFang){
						transferSwitch.setIsOpen(true);

						wfTipLayout.setVisibility(View.VISIBLE);
						wfText.setText(getString(R.string.wangfang));
					}else{
						transferSwitch.setIsOpen(false);
						wfText.setText(getString(R.string.dancheng));

						wfTipLayout.setVisibility(View.GONE);
					}
					// Time-view data is restored last, after the plain fields have been filled.
					applyCarHelper.loadFromEvent(transmitEvent);
				}
			}
		},50);
    }


	//选择服务中心事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveEvent(ApplyCarSelectCompanyFinishEvent applyCarSelectLocationFinishEvent) {
		// Not sticky, so a selection is seen only while this fragment is registered.
		if (applyCarSelectLocationFinishEvent != null) {
			//是否是服务中心
			if(applyCarSelectLocationFinishEvent.isServiceCenter()){

				//是否是自驾车
				if(!applyCarSelectLocationFinishEvent.isSelfDriver()){

					// Stored before resetTopFragment because that method reads both fields into
					// the new child fragment's arguments.
					serviceOrganId = applyCarSelectLocationFinishEvent.getServiceOrganId();
					serviceOrganName = applyCarSelectLocationFinishEvent.getServiceOrganName();
					companyText.setText(serviceOrganName);


					// Also locks the selection and hides dataLayout, so later tab changes stop
					// exporting the form.
					resetTopFragment();

					String startServiceTime = applyCarSelectLocationFinishEvent.getStartServiceTime();
					String endServiceTime = applyCarSelectLocationFinishEvent.getEndServiceTime();
					String isOpenServiceTime = applyCarSelectLocationFinishEvent.getIsOpenServiceTime();

					String openApplyTime = applyCarSelectLocationFinishEvent.getOpenApplyTime();

					String minApplyTimeUnit = applyCarSelectLocationFinishEvent.getMinApplyTimeUnit();
					String maxApplyTimeUnit = applyCarSelectLocationFinishEvent.getMaxApplyTimeUnit();

					String minApplyTime = applyCarSelectLocationFinishEvent.getMinApplyTime();
					String maxApplyTime = applyCarSelectLocationFinishEvent.getMaxApplyTime();


					// Only the exact value "YES" turns on the min/max application-time tip; DAY,
					// HOUR and MINUTE map to unit strings, and any other unit becomes an empty
					// string.
					if(!JsonUtils.isEmpty(openApplyTime) && TextUtils.equals("YES", openApplyTime)){

						serviceCenterTipLayout.setVisibility(View.VISIBLE);

						String minUnit = "";

						if(!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "DAY")){

							minUnit = getString(R.string.day);
						}else if(!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "HOUR")){

							minUnit = getString(R.string.xiaoshi);
						}else if(!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "MINUTE")){

							minUnit = getString(R.string.minute);
						}

						String maxUnit = "";
						if(!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "DAY")){

							maxUnit = getString(R.string.day);
						}else if(!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "HOUR")){

							maxUnit = getString(R.string.xiaoshi);
						}else if(!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "MINUTE")){

							maxUnit = getString(R.string.minute);
						}

						// Example: min "2" HOUR, max "3" DAY, service time "YES" gives the
						// reminder, then the min/max text with 2, hour, 3, day, then the comma
						// string and the start-end service hours. With neither min nor max set,
						// the tip is shown but keeps its earlier text.
						if(!JsonUtils.isEmpty(minApplyTime) && !JsonUtils.isEmpty(maxApplyTime)){

							if(!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)){

								serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minUnit,StringDisplayUtil.nullToDash(maxApplyTime),maxUnit)+ getString(R.string.douhao) + getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
							}else{

								serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minUnit,StringDisplayUtil.nullToDash(maxApplyTime),maxUnit));
							}
						}else if(!JsonUtils.isEmpty(minApplyTime)){

							if(!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)){

								serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minUnit)+ getString(R.string.douhao) + getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
							}else{

								serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minUnit));
							}
						}else if(!JsonUtils.isEmpty(maxApplyTime)){

							if(!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)){

								serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxUnit)+ getString(R.string.douhao) + getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
							}else{

								serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxUnit));
							}
						}

					}else{

						// With no application-time limit, the tip shows only the service hours
						// when they are enabled, and is hidden otherwise.
						if(!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)){
							//开启
							serviceCenterTipLayout.setVisibility(View.VISIBLE);
							serviceCenterTipText.setText(getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
						}else{
							//关闭
							serviceCenterTipLayout.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	//获取所有服务中心列表
	private void loadRentCompanies(View view) {

		// The list request sends no parameters.
		Map<String, Object> objectMap = new HashMap<>();

		HttpRequestTask2 listTask = new HttpRequestTask2(getActivity(), null);
		listTask.setMode(2);
		listTask.setCallback(new HttpRequestTask2.RequestCallback() {
			@Override
			public void onComplete(Map<String, Object> outMap, Map<String, String> tipMap) {
				try{
					// Cleared before parsing, so a response that fails to parse is not fetched
					// again on the next resume or visibility change.
					needsLoad = false;

					// A missing "model" entry makes toString throw; the catch block then shows the
					// system-error toast.
					Map<String,Object> resultMap = JsonUtils.parseMap(outMap.get("model").toString());

					// When parsing gives null, an empty "list" value is put in so the lookup on
					// the next line has an entry to read.
					if(null == resultMap){
						resultMap = new HashMap<>();
						resultMap.put("list","");
					}

					List<RentCompanyBean> resultList = JsonUtils.fromJson(resultMap.get("list").toString(), new TypeToken<List<RentCompanyBean>>() {});

					// One company with one center leads to automatic selection. One company with
					// several centers, several companies, or an empty list all show dataLayout and
					// load scopes. One company with a null or empty center list changes nothing.
					if(null != resultList && resultList.size() != 0){

						if(resultList.size() == 1){//一公司

							List<RentCompanyBean.CompanyListBean> companyList = resultList.get(0).getCompanyList();

							if(null != companyList && companyList.size() != 0){

								if(companyList.size() == 1){ //一公司一服务中心

									isSingleCompany = true;
									isSingleCompanyLocked = true;

									dataLayout.setVisibility(View.GONE);
									showCompanyInfo(companyList);
								}else{//一公司多服务中心
									isSingleCompany = false;
									dataLayout.setVisibility(View.VISIBLE);
									loadScopeList();
								}
							}

						}else{
							isSingleCompany = false;
							dataLayout.setVisibility(View.VISIBLE);
							loadScopeList();
						}
					}else{

						isSingleCompany = false;
						dataLayout.setVisibility(View.VISIBLE);
						loadScopeList();
					}
				}catch (Exception e){
					e.printStackTrace();
					// getString needs an attached context and throws otherwise, so the toast is
					// skipped when the response arrives after detachment.
					if(isAdded()) {
						showToast(getString(R.string.system_error));
					}
				}
			}
		});

		listTask.execute(ApiUrls.globalTripServiceListUrl,objectMap);
	}

	//一公司一服务中心信息
	private void showCompanyInfo(List<RentCompanyBean.CompanyListBean> companyList){

		// Always the first entry, which the caller has checked is the only one. The id and name
		// are set before showTopFragment so its bundle carries them.
		serviceOrganId = companyList.get(0).getCompanyId();
		serviceOrganName = companyList.get(0).getCompanyName();
		companyText.setText(serviceOrganName);

		showTopFragment();

		// The same tip rules as in the selection-event handler, applied to the single center's own
		// fields.
		String isOpenServiceTime = companyList.get(0).getIsOpenServiceTime();
		String startServiceTime = companyList.get(0).getStartServiceTime();
		String endServiceTime = companyList.get(0).getEndServiceTime();

		String openApplyTime = companyList.get(0).getOpenApplyTime();

		String minApplyTimeUnit = companyList.get(0).getMinApplyTimeUnit();
		String maxApplyTimeUnit = companyList.get(0).getMaxApplyTimeUnit();

		String minApplyTime = companyList.get(0).getMinApplyTime();
		String maxApplyTime = companyList.get(0).getMaxApplyTime();


		if(!JsonUtils.isEmpty(openApplyTime) && TextUtils.equals("YES", openApplyTime)){

			serviceCenterTipLayout.setVisibility(View.VISIBLE);
			String minUnit = "";

			if(!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "DAY")){

				minUnit = getString(R.string.day);
			}else if(!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "HOUR")){

				minUnit = getString(R.string.xiaoshi);
			}else if(!JsonUtils.isEmpty(minApplyTimeUnit) && TextUtils.equals(minApplyTimeUnit, "MINUTE")){

				minUnit = getString(R.string.minute);
			}

			String maxUnit = "";
			if(!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "DAY")){

				maxUnit = getString(R.string.day);
			}else if(!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "HOUR")){

				maxUnit = getString(R.string.xiaoshi);
			}else if(!JsonUtils.isEmpty(maxApplyTimeUnit) && TextUtils.equals(maxApplyTimeUnit, "MINUTE")){

				maxUnit = getString(R.string.minute);
			}


			if(!JsonUtils.isEmpty(minApplyTime) && !JsonUtils.isEmpty(maxApplyTime)){

				if(!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)){

					serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minUnit,StringDisplayUtil.nullToDash(maxApplyTime),maxUnit)+ getString(R.string.douhao) + getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
				}else{

					serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minUnit,StringDisplayUtil.nullToDash(maxApplyTime),maxUnit));
				}
			}else if(!JsonUtils.isEmpty(minApplyTime)){

				if(!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)){

					serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minUnit)+ getString(R.string.douhao) + getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
				}else{

					serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minUnit));
				}
			}else if(!JsonUtils.isEmpty(maxApplyTime)){

				if(!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)){

					serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxUnit)+ getString(R.string.douhao) + getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
				}else{

					serviceCenterTipText.setText(getString(R.string.kindlyReminder1) + getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxUnit));
				}
			}

		}else{

			if(!JsonUtils.isEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)){
				//开启
				serviceCenterTipLayout.setVisibility(View.VISIBLE);
				serviceCenterTipText.setText(getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
			}else{
				//关闭
				serviceCenterTipLayout.setVisibility(View.GONE);
			}
		}
	}

	//初始化布局
	private void initTopViews(View view) {

		divideProfessionCarView = view.findViewById(R.id.divide_profession_car);

		professionCarSwitch = (SwitchButton) view.findViewById(R.id.sw_transfer_profession_car);
		// On: hides the child fragment (position 1 adds none) and posts ClickEnsureCarEvent with
		// position 9 if the previous state was not 1. Off: shows or creates the child fragment and
		// posts position 5 if the previous state was not 0.
		professionCarSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
			@Override
			public void onSwitchOn() {

				isDefaultCarType = false;
				switchCarTypeFragment(1);

				if(carTypeSelection != 1) {
					ClickEnsureCarEvent event = new ClickEnsureCarEvent();
					event.setPosition(9);
					EventBus.getDefault().postSticky(event);
				}

				carTypeSelection = 1;

			}

			@Override
			public void onSwitchOff() {

				isDefaultCarType = true;
				switchCarTypeFragment(0);

				if(carTypeSelection != 0){

                    ClickEnsureCarEvent event = new ClickEnsureCarEvent();
                    event.setPosition(5);
                    EventBus.getDefault().postSticky(event);
                }

				carTypeSelection = 0;

			}

		});


		dataLayout = (LinearLayout) view.findViewById(R.id.ll_data);

		selectCompanyLayout = (LinearLayout) view.findViewById(R.id.ll_select_company);
		topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
		allTopLayout = (LinearLayout) view.findViewById(R.id.ll_all_top);
		// The top section starts visible; the child fragment's callback can later hide topLayout
		// and the divider, but not this outer layout.
		allTopLayout.setVisibility(View.VISIBLE);

		companyText = (TextView) view.findViewById(R.id.tv_company);
		selectNameText=(TextView)view.findViewById(R.id.tv_select_name);
		serviceCenterTipText=(TextView)view.findViewById(R.id.tv_serverice_center_tip);
		serviceCenterTipLayout=(RelativeLayout)view.findViewById(R.id.rl_serverice_center_tip);


		selectCompanyLayout.setVisibility(View.VISIBLE);
		companyText.setHint(getString(R.string.please_choose_service_center));
		selectNameText.setText(getString(R.string.myservicecenter));

		// Opens the picker only when the center is not fixed automatically; its choice comes back
		// through the ApplyCarSelectCompanyFinishEvent handler.
		selectCompanyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isSingleCompany) {
					Intent intent = new Intent(getActivity(), NewApplyCarSelectServiceCompanyActivity.class);
					intent.putExtra("showServiceCenterTip", true);
					intent.putExtra("isGlobalTravel",true);
					startActivity(intent);
				}
			}
		});

		// The top views are bound first, then the form views and their listeners.
		initViews(view);
	}

	//展示Fragment
	private void showTopFragment(){

		// The child fragment receives the current center id and name through its arguments.
		Bundle bundle = new Bundle();
		bundle.putString("serviceOrganId", serviceOrganId);
		bundle.putString("serviceOrganName", serviceOrganName);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

		// The first call creates and adds the fragment; later calls reattach the callback and show
		// the existing instance.
		if(topFragment == null){

			topFragment = new GlobalTravelApplyCarTopServiceCenterFragment();
			topFragment.setFragmentCallback(new FlagCallback() {
				@Override
				public void onResult(boolean isFromNet) {

					// Whatever the flag, a result from the child fragment hides the top layout and
					// the profession-car divider.
					topLayout.setVisibility(View.GONE);
					divideProfessionCarView.setVisibility(View.GONE);
				}
			});

			transaction.add(R.id.fg_content, topFragment);

		}else{

			topFragment.setFragmentCallback(new FlagCallback() {
				@Override
				public void onResult(boolean isFromNet) {

					topLayout.setVisibility(View.GONE);
					divideProfessionCarView.setVisibility(View.GONE);
				}
			});
			transaction.show(topFragment);
		}

		topFragment.setArguments(bundle);
		// Allows the commit even after state is saved, which can happen because this runs from a
		// network callback; the change may then be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	//重置ＴopFragment
	private void resetTopFragment() {

		// A newly chosen center resets the switch and selection to the default template, locks the
		// selection and hides the data section.
		professionCarSwitch.setIsOpen(false);
		carTypeSelection = 0;
		isSingleCompanyLocked = true;
        dataLayout.setVisibility(View.GONE);
		Bundle bundle = new Bundle();
		bundle.putString("serviceOrganId", serviceOrganId);
		bundle.putString("serviceOrganName", serviceOrganName);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

		// Only in the default template is the old child fragment's data, from buildTransmitData,
		// passed to its replacement under "data".
		if (isDefaultCarType) {
			if(topFragment != null){

				bundle.putSerializable("data", topFragment.buildTransmitData());
			}

		}

		// The old instance is removed and the new one added in the same transaction, so the
		// content area never holds both.
		if (topFragment != null) {
			transaction.remove(topFragment);
		}
		topFragment = new GlobalTravelApplyCarTopServiceCenterFragment();
		topFragment.setFragmentCallback(new FlagCallback() {
			@Override
			public void onResult(boolean isFromNet) {

				topLayout.setVisibility(View.GONE);
				divideProfessionCarView.setVisibility(View.GONE);
			}
		});

		topFragment.setArguments(bundle);
		transaction.add(R.id.fg_content, topFragment);
		transaction.commitAllowingStateLoss();
	}

	//模版切换
	private void switchCarTypeFragment(int position) {

		// Hides the current child fragment, then shows or creates it only for position 0; for any
		// other position the content area stays hidden.
		Bundle bundle = new Bundle();
		bundle.putString("serviceOrganId", serviceOrganId);
		bundle.putString("serviceOrganName", serviceOrganName);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

		hideTopFragment(transaction);

		if (position == 0) {
			if (topFragment == null) {
				topFragment = new GlobalTravelApplyCarTopServiceCenterFragment();
				transaction.add(R.id.fg_content, topFragment);
			} else {
				transaction.show(topFragment);
			}
		}
		transaction.commit();
	}

	/**
	 * Null-safe, so it can run before any child fragment exists.
	 */
	private void hideTopFragment(FragmentTransaction transaction) {

		if (topFragment != null) {
			transaction.hide(topFragment);
		}
	}

	//控件点击事件
	@Override
	public void onClick(View view) {

		// Every listed view goes through the same check first: with no chosen center it shows the
		// choose-service-center toast and returns.
		int viewId = view.getId();

		if(viewId == R.id.rl_top){//申请人部门
			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.user_car_person_all){//选择用车人

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.start_use_car_time){//预计开始时间

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.ending_use_car_time){//预计结束时间

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.danwei_layout){//时间单位

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.up_location_dingwei){//上车地定位

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.down_location_dingwei){//下车地定位

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.btn_common){//上车地常用点

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.btn_common_down){//下车地常用点

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.addStopover){//添加停靠地址

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.ed_car_style){//查看用车策略

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.btn_common_reason){//常用事由

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.btn_common_beizhu){//常用备注

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.selectcartype){//选择车型级别

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.pic_item){

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}

		else if(viewId == R.id.submit){//提交申请

			if (JsonUtils.isEmpty(serviceOrganId)) {
				showToast(getString(R.string.please_choose_service_center));
				return;
			}
		}
	}
}
