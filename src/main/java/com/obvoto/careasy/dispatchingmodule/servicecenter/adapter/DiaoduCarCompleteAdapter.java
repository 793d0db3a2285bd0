/*
 * Binds dispatched rental orders to list rows and handles the actions each row offers. getView
 * fills a cached ViewHolder for a row and builds its label chips from the order's type, entry,
 * repair, allocation and per-car overtime flags. It then chooses which action buttons show from
 * showActions and the order's entry type, and wires clicks that open the edit, detail and
 * car-location screens. The cancel button runs showCancelDialog, which lets the user pick cars of
 * the order, sends their ids with a reason to the cancel-dispatch endpoint and calls
 * refreshCallback when the server reports success. The dialog field is shared by showCancelDialog,
 * its buttons and dismissDialog.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.graphics.drawable.GradientDrawable;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderUserListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduSendingDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduSentDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCRentDiaoDuCarLocationActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCRentStartDiaoduActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * List adapter for dispatched orders; one row per RentPaicheListBean, in list order.
 */
public class DiaoduCarCompleteAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stored by reference, not copied, so getCount and every click read the caller's current list.
	 */
	private List<RentPaicheListBean> items;
	/**
	 * Passed on to the edit and detail screens, and called by the cancel flow after a successful
	 * response.
	 */
	private SimpleCallback refreshCallback;
	/**
	 * When false, getView hides the edit, cancel, car-position and bottom areas, and the flag is
	 * forwarded to the sent-details screen.
	 */
	private boolean showActions = true;
	/**
	 * scheduleMode, scheduleType and scheduleSource are only passed through to the edit and
	 * sent-details screens.
	 */
	private String scheduleMode;
	private String scheduleType;
	private String scheduleSource;

	/**
	 * The cancel dialog most recently shown; the dialog's own buttons and dismissDialog act on
	 * this field.
	 */
	private Dialog dialog;
	/**
	 * Scratch list shared by every getView call: cleared at the start of each bind and refilled
	 * with that row's labels.
	 */
	List<LabelViewGroup.LabelItem> labelItems = new ArrayList<>();

	public DiaoduCarCompleteAdapter(Context context, List<RentPaicheListBean> items, SimpleCallback refreshCallback, String scheduleMode, String scheduleType, String scheduleSource, boolean showActions) {
		this.context = context;
		this.items = items;
		this.refreshCallback = refreshCallback;
		this.scheduleMode = scheduleMode;
		this.scheduleType = scheduleType;
		this.scheduleSource = scheduleSource;
		this.showActions = showActions;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null; an index outside the list throws from List.get.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Standard view recycling: views are looked up once per inflated row and cached in the
		// tag. Every field set below must be set on each bind, or a recycled row keeps values from
		// an earlier order.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_diaodu_car_complete_item, parent, false);
			holder.toDetailLayout = convertView.findViewById(R.id.toDetail);
			holder.serialNoText = convertView.findViewById(R.id.sno);
			holder.driverPaidText = convertView.findViewById(R.id.ispaidriver);
			holder.carTypeText = convertView.findViewById(R.id.cartype);
			holder.startDateText = convertView.findViewById(R.id.startDate);
			holder.updateButton = convertView.findViewById(R.id.update);
			holder.upLocationText = convertView.findViewById(R.id.uplocation);
			holder.downLocationText = convertView.findViewById(R.id.downlocation);
			holder.cancelOrderButton = convertView.findViewById(R.id.chedan);
			holder.printButtonText = convertView.findViewById(R.id.printOrder);
			holder.applyPersonView = convertView.findViewById(R.id.applyPersonInfoView);
			holder.userPersonView = convertView.findViewById(R.id.userPersonInfoView);
			holder.labelGroup = convertView.findViewById(R.id.labelView);
			holder.signLayout = convertView.findViewById(R.id.qianpi_ll);
			holder.signPersonText = convertView.findViewById(R.id.qianpiPerson);
			holder.bottomLayout = convertView.findViewById(R.id.ll_bottom);
			holder.bottomDivider = convertView.findViewById(R.id.divide_bottom);
			holder.carPositionLayout = convertView.findViewById(R.id.ll_car_position);
			holder.buttonDivider = convertView.findViewById(R.id.showbtnline);
			holder.copyImage = convertView.findViewById(R.id.iv_copy);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		labelItems.clear();
		// Labels are appended in a fixed order: order type, origin entry, current entry, repair,
		// allocation, overtime, then timeout. The label group shows them in that order.
		LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, items.get(position).getType());
		if (labelItem != null) {
			labelItems.add(labelItem);
		}
		//划转标识
		String orderEntry = items.get(position).getOrderEntry();//要覆盖这个字段
		String originOrderEntry = items.get(position).getOriginOrderEntry();
		// The entry label is dropped for GLOBAL_TRIP and whenever it repeats the origin entry, so
		// the same chip is never shown twice.
		if (TextUtils.equals("GLOBAL_TRIP", orderEntry) || (!JsonUtils.isNullOrEmpty(orderEntry) && orderEntry.equals(originOrderEntry))) {
			// Only the local copy is cleared: the bean keeps its entry for orderEntryType, the
			// PROFESSION_CAR check in the update click and the detail screens. For example,
			// orderEntry "TRANSFER_IN" with originOrderEntry "TRANSFER_IN" shows only the origin
			// label, and the row still keeps its TRANSFER_IN buttons.
			orderEntry = "";
		}
		//更改划转标识
		LabelViewGroup.LabelItem labelOriginOrderEntry = DispatchLabels.getTypeLabel(context, originOrderEntry);
		if (labelOriginOrderEntry != null) {
			labelItems.add(labelOriginOrderEntry);
		}

		LabelViewGroup.LabelItem labelOrderEntry = DispatchLabels.getTypeLabel(context, orderEntry);
		if (labelOrderEntry != null) {
			labelItems.add(labelOrderEntry);
		}
		//维修标识
		if(items.get(position).getOrderBusinessDTO() !=null){
			// The repair flag is read only when a business DTO exists; a missing DTO adds no
			// repair label.
			LabelViewGroup.LabelItem isRepair = DispatchLabels.getTypeLabel(context, items.get(position).getOrderBusinessDTO().getIsRepair());
			if (isRepair != null) {
				labelItems.add(isRepair);
			}
		}
		String allocateOrder = "";
		// Only the exact value "YES" maps to the allocation label key; any other value leaves the
		// key empty.
		if(TextUtils.equals("YES", items.get(position).getAllocateOrder())){
			allocateOrder = "ALLOCATEORDER";
		}

		LabelViewGroup.LabelItem labelAllocateOrder = DispatchLabels.getTypeLabel(context, allocateOrder);
		if (labelAllocateOrder != null) {
			labelItems.add(labelAllocateOrder);
		}
		//TRANSFER_IN（划入方），TRANSFER_OUT（划出方）
		String orderEntryType = "";
		// The row's action rules read the bean's entry, not the local orderEntry that may have
		// been blanked above. The literal string "null" is treated like no value.
		if(!TextUtils.isEmpty(items.get(position).getOrderEntry()) && !TextUtils.equals("null",items.get(position).getOrderEntry())){
			orderEntryType = items.get(position).getOrderEntry();
		}

		if(!showActions){
			holder.updateButton.setVisibility(View.INVISIBLE);
			holder.cancelOrderButton.setVisibility(View.INVISIBLE);
			holder.carPositionLayout.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.GONE);
			holder.bottomDivider.setVisibility(View.GONE);
		}else {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.bottomDivider.setVisibility(View.GONE);
			holder.carPositionLayout.setVisibility(View.VISIBLE);
			// TRANSFER_IN rows keep the edit button, and show cancel only when
			// CarEasyApplication.token equals "YES". TRANSFER_OUT rows show cancel but hide edit.
			// All other rows show both.
			if(!TextUtils.isEmpty(orderEntryType) && !TextUtils.equals("null", orderEntryType) && TextUtils.equals(orderEntryType, "TRANSFER_IN")){
				if(TextUtils.equals("YES", CarEasyApplication.token)){
					holder.cancelOrderButton.setVisibility(View.VISIBLE);
				}else {
					holder.cancelOrderButton.setVisibility(View.GONE);
				}
				holder.updateButton.setVisibility(View.VISIBLE);
				holder.buttonDivider.setVisibility(View.GONE);
			}else if(!TextUtils.isEmpty(orderEntryType) && !TextUtils.equals("null", orderEntryType) && TextUtils.equals(orderEntryType, "TRANSFER_OUT")){
				holder.cancelOrderButton.setVisibility(View.VISIBLE);
				holder.updateButton.setVisibility(View.GONE);
				holder.buttonDivider.setVisibility(View.GONE);
			}else {
				holder.cancelOrderButton.setVisibility(View.VISIBLE);
				holder.updateButton.setVisibility(View.VISIBLE);
				holder.buttonDivider.setVisibility(View.GONE);
			}
		}

		holder.serialNoText.setText(items.get(position).getOrderSn());
		holder.startDateText.setText(items.get(position).getStartTime());

		boolean isOwnCompany = false;
		String orderType = items.get(position).getOrderType();
		// Rows whose order type is OWNCOMPANYCAR pass true to both person views.
		if (!JsonUtils.isNullOrEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType)) {
			isOwnCompany = true;
		}
		// The applicant always appears as a single-person list built from the order's own
		// applicant fields.
		List<PersonInfoBean> applyPersons = new ArrayList<>();
		PersonInfoBean applyPerson = new PersonInfoBean();
		applyPerson.setName(items.get(position).getApplyUserRealName());
		applyPerson.setPhone(items.get(position).getApplyUserPhone());
		applyPerson.setPost(items.get(position).getApplyUserDuty());
		applyPerson.setCompany(items.get(position).getApplyOrganName());
		applyPersons.add(applyPerson);
		holder.applyPersonView.setPersonInfos(applyPersons, true, isOwnCompany);

		// Each order user becomes one PersonInfoBean in list order; a null user list is passed on
		// as null, not as an empty list.
		if (items.get(position).getOrderUserList() != null) {
			List<PersonInfoBean> usePersons = new ArrayList<>();
			for (OrderUserListBean bean : items.get(position).getOrderUserList()) {
				PersonInfoBean userPerson = new PersonInfoBean();
				userPerson.setName(bean.getUserRealName());
				userPerson.setPhone(bean.getUserPhone());
				userPerson.setPost(bean.getUserDuty());
				userPerson.setCompany(bean.getUserOrganName());
				usePersons.add(userPerson);
			}
			holder.userPersonView.setPersonInfos(usePersons, false, isOwnCompany);
		} else {
			holder.userPersonView.setPersonInfos(null, false, isOwnCompany);
		}

		// The signer row shows only when pushEnabled is on and the checker name is neither empty
		// nor the string "null".
		if(CarEasyApplication.pushEnabled){
			if (!TextUtils.isEmpty(items.get(position).getCheckUserRealName()) && !"null".equals(items.get(position).getCheckUserRealName())) {
				holder.signLayout.setVisibility(View.VISIBLE);
				holder.signPersonText.setText(items.get(position).getCheckUserRealName());
			} else {
				holder.signLayout.setVisibility(View.GONE);
			}
		}else {
			holder.signLayout.setVisibility(View.GONE);
		}


		StringBuffer buffer = new StringBuffer();
		StringBuffer driverName = new StringBuffer();
		StringBuffer carModel = new StringBuffer();

		List<String> listIsOver = new ArrayList<>();
		List<String> listIsTimeOut = new ArrayList<>();

		// Each car adds its plate, driver and type name to three parallel buffers, with a comma
		// between cars but none after the last. For example, cars A1 and B2 give "A1,B2". The
		// per-car overtime and timeout flags are collected as well.
		if (items.get(position).getOrderCarList() != null) {
			for (int i = 0; i < items.get(position).getOrderCarList().size(); i++) {
				buffer.append(((OrderCarListBean) items.get(position).getOrderCarList().get(i)).getCarNo());
				driverName.append(((OrderCarListBean) items.get(position).getOrderCarList().get(i)).getDriverUserRealName());
				carModel.append(((OrderCarListBean) items.get(position).getOrderCarList().get(i)).getCarTypeName());

				listIsOver.add(((OrderCarListBean) items.get(position).getOrderCarList().get(i)).getIsOvertime());
				listIsTimeOut.add(((OrderCarListBean) items.get(position).getOrderCarList().get(i)).getIsTimeOut());

				if (i != items.get(position).getOrderCarList().size() - 1) {
					buffer.append(",");
					driverName.append(",");
					carModel.append(",");
				}
			}
		}
		String isOverTime = "";
		// Any single car flagged "YES" marks the whole order; for flags ["NO", "YES"] the loop
		// breaks at the second car and isOverTime becomes "YES".
		if (listIsOver != null && listIsOver.size() > 0) {
			for (int i = 0, j = listIsOver.size(); i < j; i++) {
				if (TextUtils.equals("YES", listIsOver.get(i))) {
					isOverTime = "YES";
					break;
				}
			}
		}


		String isTimeOut = "";
		// Both lists are filled in the same loop, so they always have the same size, and testing
		// listIsOver here also covers listIsTimeOut.
		if (listIsOver != null && listIsOver.size() > 0) {
			for (int i = 0, j = listIsTimeOut.size(); i < j; i++) {
				if (TextUtils.equals("YES", listIsTimeOut.get(i))) {
					isTimeOut = "YES";
					break;
				}
			}
		}

		// The "YES" results are turned into the OVERTIME and TIMEOUT label keys; without a "YES"
		// the keys stay empty.
		if (TextUtils.equals(isOverTime, "YES")) {
			isOverTime = "OVERTIME";
		}

		if (TextUtils.equals(isTimeOut, "YES")) {
			isTimeOut = "TIMEOUT";
		}


		LabelViewGroup.LabelItem labelItem2 = DispatchLabels.getTypeLabel(context, isOverTime);
		if (labelItem2 != null) {
			labelItems.add(labelItem2);
		}

		LabelViewGroup.LabelItem labelItem3 = DispatchLabels.getTypeLabel(context, isTimeOut);
		if (labelItem3 != null) {
			labelItems.add(labelItem3);
		}

		// An order with no labels hides the label group, so a recycled row does not keep the chips
		// of an earlier order.
		if (labelItems.size() == 0) {
			holder.labelGroup.setVisibility(View.GONE);
		} else {
			holder.labelGroup.setVisibility(View.VISIBLE);
			holder.labelGroup.setData(labelItems);
		}

		// The car-type field shows the joined plate numbers, and falls back to the joined car type
		// names only when the plates come out empty or as "null".
		final String carModelStr = buffer.toString();
		holder.driverPaidText.setText(StringDisplayUtil.nullToEmpty(driverName.toString()));
		if (TextUtils.isEmpty(carModelStr) || "null".equals(carModelStr)) {
			holder.carTypeText.setText(carModel.toString());
		} else {
			holder.carTypeText.setText(carModelStr);
		}

		// A missing address DTO, an empty address and the literal "null" all show the nullstr
		// placeholder; the drop-off address below follows the same rules.
		if (items.get(position).getUpOrderAddressDTO() != null) {
			String upAddress = items.get(position).getUpOrderAddressDTO().getAddress();
			if (TextUtils.isEmpty(upAddress) || "null".equals(upAddress)) {
				holder.upLocationText.setText(context.getString(R.string.nullstr));
			} else {
				holder.upLocationText.setText(upAddress);
			}
		} else {
			holder.upLocationText.setText(context.getString(R.string.nullstr));
		}

		if (items.get(position).getDownOrderAddressDTO() != null) {
			String downAddress = items.get(position).getDownOrderAddressDTO().getAddress();
			if (TextUtils.isEmpty(downAddress) || "null".equals(downAddress)) {
				holder.downLocationText.setText(context.getString(R.string.nullstr));
			} else {
				holder.downLocationText.setText(downAddress);
			}
		} else {
			holder.downLocationText.setText(context.getString(R.string.nullstr));
		}

		// Listeners are replaced on every bind, and each one captures the current position, so
		// clicks on a recycled row act on its current order.
		holder.updateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// PROFESSION_CAR orders cannot be edited: the click only shows a toast. Other
				// orders open the dispatch editor with the bean and the refresh callback.
				if("PROFESSION_CAR".equals(items.get(position).getOrderEntry())){
					CommonUtils.showToast(context, R.string.PROFESSION_CAR_CAN_NOT_MODIFY);
				}else {
					SCRentStartDiaoduActivity.startActivity5(context, items.get(position), refreshCallback, true, scheduleMode, scheduleType, scheduleSource, false);
				}
			}
		});
		holder.cancelOrderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDialog(position);
			}
		});
		holder.printButtonText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Copied into a final local so the click listener can capture this row's entry type.
		final String entryType = orderEntryType;
		holder.toDetailLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Orders transferred out open the sending-details screen; all other orders open
				// the sent-details screen with the schedule values and showActions.
				if(!TextUtils.isEmpty(entryType) && !TextUtils.equals("null", entryType) && TextUtils.equals(entryType, "TRANSFER_OUT")) {
					SCNewRentDiaoduSendingDetailsActivity.start(context, items.get(position), false);
				}else {
					SCNewRentDiaoduSentDetailsActivity.start(context, items.get(position), scheduleMode, scheduleType, scheduleSource, refreshCallback, showActions);
				}
			}
		});


		holder.carPositionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the location screen with the order id and its whole car list.
				SCRentDiaoDuCarLocationActivity.start4(context, items.get(position).getOrderId(), items.get(position).getOrderCarList());
			}
		});

		// The copy icon copies the serial number, with a null serial turned into an empty string.
		CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(items.get(position).getOrderSn()), holder.copyImage);

		return convertView;
	}

	/**
	 * Closes the current cancel dialog, if there is one, and clears the field so a second call
	 * does nothing.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Builds the cancel dialog for the order at position flag. The cast to Activity means this
	 * adapter must be created with an Activity context when cancel is used, or the cast throws.
	 */
	private void showCancelDialog(final int flag) {
		final RentPaicheListBean bean = items.get(flag);
		// The dialog list shows these same OrderCarListBean objects, so the selection the user
		// makes is read back from them on submit.
		final List<OrderCarListBean> orderCars = bean.getOrderCarList();
		View view = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
		dialog = CommonUtils.showCustomDialog((Activity) context, view, 1f, 0.5f);

		TextView tvDialogTitle = view.findViewById(R.id.title);
		LinearLayout ll_top = view.findViewById(R.id.top);
		LinearLayout ll_bottom = view.findViewById(R.id.bottom);
		LinearLayout ll_middle = view.findViewById(R.id.middle);
		final EditText et_reason = view.findViewById(R.id.et_reason);
		//输入框背景
		et_reason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.bg) , DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 1), context.getResources().getColor(R.color.bg)));

		tvDialogTitle.setText(context.getString(R.string.please_select_withdraw_order_info));
		ListView list = view.findViewById(R.id.list);
		OrderCarListAdapter listAdapter = new OrderCarListAdapter(context, orderCars);
		list.setAdapter(listAdapter);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list.getLayoutParams();
		// measure(0, 0) uses an UNSPECIFIED spec, giving each section its natural height before
		// the dialog is laid out.
		ll_top.measure(0, 0);
		ll_bottom.measure(0, 0);
		ll_middle.measure(0, 0);
		int listHeight = CommonUtils.getListViewHeight(list);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The list may take only the window height left after the other sections. For example,
		// with a window height of 1000 and sections of 200, 150 and 250, the limit is 400: a
		// 600-pixel list is cut to 400, and a 300-pixel list shrinks the window to 900.
		int dvalue = lp.height - ll_top.getMeasuredHeight() - ll_bottom.getMeasuredHeight() - ll_middle.getMeasuredHeight();
		if (listHeight >= dvalue) {
			listHeight = dvalue;
		}
		params.height = listHeight;
		lp.height = ll_top.getMeasuredHeight() + ll_bottom.getMeasuredHeight() + listHeight + ll_middle.getMeasuredHeight();
		list.setLayoutParams(params);
		dialog.getWindow().setAttributes(lp);

		Button dialogSubmit = view.findViewById(R.id.dialogsubmit);
		dialogSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// bl records whether any car was selected. Selected ids are packed into the JSON
				// array at consecutive indexes, so unselected cars leave no gaps.
				boolean bl = false;
				String orderCarIdListStr = "";
				try {
					JSONArray jsonIDArray = new JSONArray();
					int index = 0;
					for (int i = 0; i < orderCars.size(); i++) {
						if (orderCars.get(i).isSelected()) {
							bl = true;
							jsonIDArray.put(index, orderCars.get(i).getOrderCarId());
							index++;
						}
					}
					orderCarIdListStr = jsonIDArray.toString();
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.getInstance().showToast(context, context.getString(R.string.system_error));
				}

				// With nothing selected a toast is shown and the dialog stays open for another
				// try.
				if (!bl) {
					CommonUtils.showToast(context, R.string.please_select_first);
					return;
				}
				// The reason is trimmed and may be empty; it is sent as typed.
				final String reason = et_reason.getText().toString().trim();
				//调用取消订单接口
				dialog.dismiss();

				// The request sends three parameters: orderId, the JSON array of selected car ids
				// under orderCarIdJson, and the reason.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("orderId", bean.getOrderId());
				//待取消的orderCarIdListJson
				map.put("orderCarIdJson", orderCarIdListStr);
				map.put("reason", reason);
				HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
				requestTask.setMethod(0);
				requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
					@Override
					public void onResponse(Map<String, Object> response, Map<String, String> error) {
						try {
							// A response missing "result" or "message" throws, and the catch below
							// shows a system error message without refreshing.
							String result = response.get("result").toString();
							String message = response.get("message").toString();
							// Only a "success" result refreshes the list, but the server message
							// is shown in every case.
							if ("success".equals(result)) {
								refreshCallback.onDone();
							}
							CommonUtils.showMessage(context, message);
						} catch (Exception e) {
							e.printStackTrace();
							ToastHelper.getInstance().showToast(context, context.getString(R.string.system_error));
						}
					}
				});
				requestTask.execute(ApiUrls.mobileCancelDispatchUrl, map);
			}
		});
		// Closing the dialog without submitting sends nothing.
		Button dialogcancel = view.findViewById(R.id.dialogcancel);
		dialogcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Caches the row's child views so getView looks each one up only once per inflated row.
	 */
	private final class ViewHolder {
		private LinearLayout toDetailLayout;
		private TextView serialNoText;
		private TextView driverPaidText;
		private TextView carTypeText;
		private TextView startDateText;
		private TextView upLocationText;
		private TextView downLocationText;
		private TextView printButtonText;
		private Button updateButton;
		private Button cancelOrderButton;
		private View buttonDivider;
		private PersonInfoView applyPersonView;
		private PersonInfoView userPersonView;
		private LabelViewGroup labelGroup;
		private RelativeLayout signLayout;
		private TextView signPersonText;
		private LinearLayout bottomLayout;
		private View bottomDivider;
		private LinearLayout carPositionLayout;
		private ImageView copyImage;
	}
}
