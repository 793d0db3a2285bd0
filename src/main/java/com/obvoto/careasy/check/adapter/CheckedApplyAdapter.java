/*
 * Renders a list of application records into recycled rows of a list view: getView inflates a row
 * layout only when no recycled view is supplied, caches its child views in a ViewHolder stored as
 * the view's tag, and hands the holder to bindView. bindView reads one ApplyBaseBean and treats
 * both empty strings and the literal text "null" as absent. It then picks a green-logistics or
 * regular layout, builds the label chips, and formats the applicant, addresses, car selection and
 * status. It also wires taps to open one of two detail screens. The labelList field is shared by
 * every row and rebuilt on each bind, and dictType is JSON text that is parsed again on every bind
 * to map type codes to display names.
 */
package com.obvoto.careasy.check.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.check.activity.GreenTravelCarHasCheckedActivity;
import com.obvoto.careasy.check.activity.NewCarStatusCompleteActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckedApplyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference from the caller, so any change the caller makes to this list is what
	 * getCount, getItem and the click listeners read later.
	 */
	private List<ApplyBaseBean> applyList;
	/**
	 * Shared across all rows: bindView clears and refills it for the row being bound, so after any
	 * bind it holds only that row's labels.
	 */
	private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();
	/**
	 * JSON object text mapping a type code to its display name; bindView parses it with
	 * JsonUtils.parseMap each time a row is bound and looks up the record's raw type in it.
	 */
	private String dictType = "";
	private boolean isShowOperation;

	public CheckedApplyAdapter(Context context, List<ApplyBaseBean> applyList, String dictType, boolean isShowOperation) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.applyList = applyList;
		this.dictType = dictType;
		this.isShowOperation = isShowOperation;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view shows nothing rather than calling
		// getView.
		if (applyList != null) {
			return applyList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (applyList != null) {
			return applyList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// View lookups happen only for a newly inflated row; a recycled row gets its holder back
		// from the tag, which is why setTag must follow the lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.check_car_easy_usecar_hasverify_item, parent, false);
			viewHolder.snoText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);
			viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
			viewHolder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
			viewHolder.startDateText = (TextView) convertView.findViewById(R.id.startDate);
			viewHolder.usePersonText = (TextView) convertView.findViewById(R.id.useperson);
			viewHolder.usePersonList = (NoScrollListView) convertView.findViewById(R.id.listview_useperson);
			viewHolder.carTypeText = (TextView) convertView.findViewById(R.id.selectCarType);
			viewHolder.carSelectNameText = (TextView) convertView.findViewById(R.id.carselectname);
			viewHolder.upLocationText = (TextView) convertView.findViewById(R.id.uplocation);
			viewHolder.downLocationText = (TextView) convertView.findViewById(R.id.downlocation);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_apply_status);
			viewHolder.useTypeLayout = (LinearLayout) convertView.findViewById(R.id.ll_use_type);
			viewHolder.carTypeLayout = (LinearLayout) convertView.findViewById(R.id.ll_car_type);
			viewHolder.upLayout = (LinearLayout) convertView.findViewById(R.id.ll_up);
			viewHolder.downLayout = (LinearLayout) convertView.findViewById(R.id.ll_down);
			viewHolder.destinationLayout = (LinearLayout) convertView.findViewById(R.id.ll_destination);
			viewHolder.destinationText = (TextView) convertView.findViewById(R.id.tv_destination);
			viewHolder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Binding runs for fresh and recycled rows alike, so every view property that bindView
		// changes has to be set on every branch, or a value from the row previously shown in this
		// view stays visible.
		bindView(viewHolder, position);

		return convertView;
	}

	private void bindView(final ViewHolder holder, final int position) {
		holder.snoText.setText(applyList.get(position).getApplySn());

		String applyType = "";

		// The literal string "null" counts as absent, like an empty value. The result is then
		// collapsed to one of two codes: "OWNCOMPANYCAR" stays, while any other value, such as
		// "OTHER", and a missing value both become "NOTOWNCOMPANYCAR".
		if(!TextUtils.isEmpty(applyList.get(position).getApplyType()) && !TextUtils.equals("null", applyList.get(position).getApplyType())){
			applyType = applyList.get(position).getApplyType();
		}
		if (TextUtils.isEmpty(applyType) || !"OWNCOMPANYCAR".equals(applyType)) {
			applyType = "NOTOWNCOMPANYCAR";
		} else {
			applyType = "OWNCOMPANYCAR";
		}

		/**绿色出行*/
		String mOrderEntry = "";
		if(!TextUtils.isEmpty(applyList.get(position).getOrderEntry()) && !TextUtils.equals("null", applyList.get(position).getOrderEntry())){
			mOrderEntry = applyList.get(position).getOrderEntry();
		}
		// A row is green-logistics only when orderEntry is exactly "GREEN_LOGISTICS_CAR". This
		// flag drives both the layout choice here and the detail screen opened on tap.
		boolean isGreenCar = (!JsonUtils.isNullOrEmpty(mOrderEntry) && TextUtils.equals(mOrderEntry, "GREEN_LOGISTICS_CAR"));
		// Green rows hide the use-type, car-type, pick-up and drop-off sections and show only the
		// destination; the regular branch restores all five visibilities because the view may be
		// recycled.
		if (isGreenCar) {
			//绿色物流出行方式展示
			holder.useTypeLayout.setVisibility(View.GONE);
			holder.carTypeLayout.setVisibility(View.GONE);
			holder.upLayout.setVisibility(View.GONE);
			holder.downLayout.setVisibility(View.GONE);
			//目的地
			holder.destinationLayout.setVisibility(View.VISIBLE);
			List<ApplyAddressBean> list = applyList.get(position).getApplyAddressList();
			// With a null or empty address list the destination text shows the empty placeholder.
			if (list != null && list.size() != 0) {
				String destinationAddress = "";
				// Only entries typed "VIA" with a non-empty address are joined, with
				// R.string.denghao as separator. For example, VIA "A", VIA "B" and then a non-VIA
				// last entry build "A" + sep + "B" + sep, because the separator is skipped only
				// when the VIA entry sits at the last index.
				for (int i = 0; i < list.size(); i++) {
					if (!JsonUtils.isNullOrEmpty(list.get(i).getType()) &&
							TextUtils.equals("VIA", list.get(i).getType())) {
						if (!JsonUtils.isNullOrEmpty(list.get(i).getAddress())) {
							if (i == list.size() - 1) {
								destinationAddress = destinationAddress + list.get(i).getAddress();
							} else {
								destinationAddress = destinationAddress + list.get(i).getAddress() + context.getString(R.string.denghao);
							}
						}
					}
				}

				if (!JsonUtils.isNullOrEmpty(destinationAddress)) {
					// Removes the trailing separator left in the case above by cutting the final
					// character of the joined text.
					if (destinationAddress.endsWith(context.getString(R.string.denghao))) {
						destinationAddress = destinationAddress.substring(0, destinationAddress.length() - 1);
					}
				}

				if(!JsonUtils.isNullOrEmpty(destinationAddress)) {
					holder.destinationText.setText(destinationAddress);
				} else {
					holder.destinationText.setText(context.getResources().getString(R.string.nullstr));
				}
			} else {
				holder.destinationText.setText(context.getResources().getString(R.string.nullstr));
			}
			mOrderEntry = "GREEN_LOGISTICS_CAR";
		} else {
			//常规出行方式
			holder.useTypeLayout.setVisibility(View.VISIBLE);
			holder.carTypeLayout.setVisibility(View.VISIBLE);
			holder.upLayout.setVisibility(View.VISIBLE);
			holder.downLayout.setVisibility(View.VISIBLE);
			//目的地
			holder.destinationLayout.setVisibility(View.GONE);
		}

		String mType = "";
		if(!TextUtils.isEmpty(applyList.get(position).getType()) && !TextUtils.equals("null", applyList.get(position).getType())){
			mType = applyList.get(position).getType();
		}

		// Labels are added in a fixed order: record type, order entry, then apply type. A code for
		// which DispatchLabels returns null adds no chip, and the label view is hidden when none
		// remain.
		labelList.clear();
		LabelViewGroup.LabelItem typeBean = DispatchLabels.getTypeLabel(context, mType);
		if (typeBean != null) {
			labelList.add(typeBean);
		}
		LabelViewGroup.LabelItem orderEntryBean = DispatchLabels.getTypeLabel(context, mOrderEntry);
		if (orderEntryBean != null) {
			labelList.add(orderEntryBean);
		}
		LabelViewGroup.LabelItem applyTypeBean = DispatchLabels.getTypeLabel(context, applyType);
		if (applyTypeBean != null) {
			labelList.add(applyTypeBean);
		}
		if (labelList.size() == 0) {
			holder.labelView.setVisibility(View.GONE);
		} else {
			holder.labelView.setVisibility(View.VISIBLE);
			holder.labelView.setData(labelList);
		}

		holder.startDateText.setText(applyList.get(position).getStartTime());
		List<ApplyUserBean> personList = applyList.get(position).getApplyUserList();
		// The nested user list is filled by ActivityNavigator from this record's user list on
		// every bind.
		ActivityNavigator.getInstance().showApplyUserList(context, personList, holder.usePersonList);

		// Builds the applicant line as name followed by a bracketed part. With duty "D" and
		// company "C" it is name + leftbracket + "D" + douhao + "C" + rightbracket; with only one
		// of them, that one alone sits in brackets, and with neither there are no brackets.
		String realName = "";

		if(!TextUtils.isEmpty(applyList.get(position).getApplyUserRealName()) && !TextUtils.equals("null", applyList.get(position).getApplyUserRealName())){
			realName = applyList.get(position).getApplyUserRealName();
		}
		String duty = "";
		if(!TextUtils.isEmpty(applyList.get(position).getApplyUserDuty()) && !TextUtils.equals("null", applyList.get(position).getApplyUserDuty())){
			duty = applyList.get(position).getApplyUserDuty();
		}
		String mobile = "";
		if(!TextUtils.isEmpty(applyList.get(position).getApplyUserPhone()) && !TextUtils.equals("null", applyList.get(position).getApplyUserPhone())){
			mobile = applyList.get(position).getApplyUserPhone();
		}
		String companyname = "";
		if(!TextUtils.isEmpty(applyList.get(position).getDeptName()) && !TextUtils.equals("null", applyList.get(position).getDeptName())){
			companyname = applyList.get(position).getDeptName();
		}
		if (!TextUtils.isEmpty(duty) && !TextUtils.equals("null", duty)) {
			if (!TextUtils.isEmpty(companyname) && !TextUtils.equals("null", companyname)) {
				realName = realName + context.getString(R.string.leftbracket) + duty + context.getString(R.string.douhao) + companyname + context.getString(R.string.rightbracket);
			} else {
				realName = realName + context.getString(R.string.leftbracket) + duty + context.getString(R.string.rightbracket);
			}

		} else if (!TextUtils.isEmpty(companyname) && !TextUtils.equals("null", companyname)) {
			realName = realName + context.getString(R.string.leftbracket) + companyname + context.getString(R.string.rightbracket);
		}

		// The applicant text gets the call-phone drawable, and tapping it dials this row's phone.
		CommonUtils.setTextWithDrawable(realName, holder.usePersonText,
				ContextCompat.getDrawable(context, R.drawable.callphone),false);
		// Copied into a final local so the listener captures this row's number; when the phone is
		// absent the empty string is what reaches callPhone.
		final String phone = mobile;
		holder.usePersonText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.callPhone(phone, context);
			}
		});

		// A null pick-up object, or an address that is empty or "null", shows the R.string.nullstr
		// placeholder; the drop-off below follows the same rule.
		ApplyAddressBean upPlaceDTO = applyList.get(position).getUpPlaceDTO();

		String upPlace = "";
		if(upPlaceDTO != null){
			upPlace = upPlaceDTO.getAddress();
		}

		if(TextUtils.isEmpty(upPlace) || "null".equals(upPlace)){
			holder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
		}else{
			holder.upLocationText.setText(upPlace);
		}

		ApplyAddressBean downPlaceDTO = applyList.get(position).getDownPlaceDTO();

		String downPlace = "";
		if(downPlaceDTO != null){
			downPlace = downPlaceDTO.getAddress();
		}

		if(TextUtils.isEmpty(downPlace) || "null".equals(downPlace)){
			holder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
		} else{
			holder.downLocationText.setText(downPlace);
		}

		// Uses the raw getType value, not the normalized mType. If dictType does not parse, or has
		// no entry for that code, the car-type text is set to empty so a recycled row is cleared.
		String selectedCarType = applyList.get(position).getType();

		String selectedCarTypeName = "";
		Map typeList = JsonUtils.parseMap(dictType);
		if(typeList != null) {
			if(typeList.get(selectedCarType) != null){
				selectedCarTypeName =  typeList.get(selectedCarType).toString();
			}
		}
		holder.carTypeText.setText(selectedCarTypeName);

		List<ApplyCarinfoBean> carinfoDTOs = applyList.get(position).getApplyCarinfoList();
		String result = applyList.get(position).getSelectCarType();

		// The selected-car text is cleared first, so a missing or unknown selectCarType leaves
		// it blank.
		holder.carSelectNameText.setText("");
		if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
			// "CARNO" joins plate numbers with ";" and keeps absent plates as empty segments. For
			// example, plates "X", null and "Y" give "X;;Y".
			if(TextUtils.equals(result, "CARNO")){
				StringBuffer resultBuffer = new StringBuffer();
				if (carinfoDTOs != null) {
					for(int i =0; i<carinfoDTOs.size(); i++){
						String carplateno = carinfoDTOs.get(i).getCarNo();
						if(TextUtils.isEmpty(carplateno) || "null".equals(carplateno)){
							carplateno = "";
						}
						if (i == carinfoDTOs.size() - 1) {
							resultBuffer.append(carplateno);
						} else {
							resultBuffer.append(carplateno + ";");
						}
					}
					holder.carSelectNameText.setText(resultBuffer.toString());
				}else{
					holder.carSelectNameText.setText("");
				}
			}else if(TextUtils.equals(result, "CARTYPE")){
				// "CARTYPE" writes name*count per car, with count defaulting to "1". For example,
				// name "S" with no count gives "S*1", and two such cars give "S*1;S*1".
				StringBuffer resultBuffer = new StringBuffer();
				if (carinfoDTOs != null) {
					for(int i =0; i<carinfoDTOs.size(); i++){
						String cartypeName = carinfoDTOs.get(i).getCartypeName();
						String cartypeNum = carinfoDTOs.get(i).getCartypeNum();
						if(TextUtils.isEmpty(cartypeName) || "null".equals(cartypeName)){
							cartypeName = "";
						}
						if(TextUtils.isEmpty(cartypeNum) || "null".equals(cartypeNum)){
							cartypeNum = "1";
						}
						if (i == carinfoDTOs.size() - 1) {
							resultBuffer.append(cartypeName + "*" + cartypeNum);
						} else {
							resultBuffer.append(cartypeName + "*" + cartypeNum + ";");
						}
					}
					holder.carSelectNameText.setText(resultBuffer.toString());
				}else{
					holder.carSelectNameText.setText("");
				}
			}else if(TextUtils.equals(result, "BRAND_MODEL")){
				// "BRAND_MODEL" writes brand and model run together, then *count, with count
				// defaulting to "1". For example, brand "B", model "M" and count "2" give "BM*2".
				StringBuffer resultBuffer = new StringBuffer();
				if (carinfoDTOs != null) {
					for(int i =0; i<carinfoDTOs.size(); i++){
						String brandName = carinfoDTOs.get(i).getBrandName();
						String modelName = carinfoDTOs.get(i).getModelName();
						String modelNum = carinfoDTOs.get(i).getModelNum();
						if(TextUtils.isEmpty(brandName) || "null".equals(brandName)){
							brandName = "";
						}
						if(TextUtils.isEmpty(modelName) || "null".equals(modelName)){
							modelName = "";
						}
						if(TextUtils.isEmpty(modelNum) || "null".equals(modelNum)){
							modelNum = "1";
						}
						if (i == carinfoDTOs.size() - 1) {
							resultBuffer.append(brandName + modelName + "*" + modelNum);
						} else {
							resultBuffer.append(brandName + modelName + "*" + modelNum + ";");
						}
					}
					holder.carSelectNameText.setText(resultBuffer.toString());
				}else{
					holder.carSelectNameText.setText("");
				}
			}
		}

		// Copied into a final local for the listeners. Both the detail area and the status text
		// open the same screen: the green-travel checked screen for green rows, the
		// completed-status screen otherwise.
		final boolean isGreenLogisticsCar = isGreenCar;
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record is read from the list at click time, so a tap uses whatever currently
				// sits at this position, not a snapshot from bind time.
				ApplyBaseBean checkedApplyBean = applyList.get(position);
				if (isGreenLogisticsCar) {
					GreenTravelCarHasCheckedActivity.start(context,
							checkedApplyBean.getApplySn(),
							checkedApplyBean.getApplyId());
				} else {
					NewCarStatusCompleteActivity.launch(context,
							checkedApplyBean.getApplySn(), checkedApplyBean.getApplyId());
				}
			}
		});

		holder.statusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplyBaseBean checkedApplyBean = applyList.get(position);
				if (isGreenLogisticsCar) {
					GreenTravelCarHasCheckedActivity.start(context,
							checkedApplyBean.getApplySn(),
							checkedApplyBean.getApplyId());
				} else {
					NewCarStatusCompleteActivity.launch(context,
							checkedApplyBean.getApplySn(), checkedApplyBean.getApplyId());
				}
			}
		});

		// Status text and colour come from flowStatus: SUCCESS, CANCEL, REJECT and NEWAPPLY each
		// map to one string. CHECKING first checks outerFlowStatus NEWAPPLY, then checkModel
		// OPTIONAL, then checkStatus. For example, CHECKING with outer status "X", no checkModel
		// and checkStatus "TWO" shows checking_two in c1.
		String flowStatus = applyList.get(position).getFlowStatus();
		String checkStatus = applyList.get(position).getCheckStatus();
		String newFlowStatus = applyList.get(position).getOuterFlowStatus();
		String checkModel = applyList.get(position).getCheckModel();
		if (!TextUtils.isEmpty(flowStatus) && !TextUtils.equals("null", flowStatus)) {
			if (TextUtils.equals(flowStatus, "SUCCESS")) {
				holder.statusText.setText(context.getString(R.string.oil_pass_shenhe));
				holder.statusText.setTextColor(context.getResources().getColor(R.color.c3));
			}else if (TextUtils.equals(flowStatus, "CANCEL")) {
				holder.statusText.setText(context.getString(R.string.cancel));
				holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
			}else if(TextUtils.equals(flowStatus, "REJECT")){
				holder.statusText.setText(context.getString(R.string.sendback3));
				holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
			}else if(TextUtils.equals(flowStatus, "CHECKING")){
				if (TextUtils.equals("NEWAPPLY", newFlowStatus)) {
					holder.statusText.setText(context.getString(R.string.waitingcheckorgan));
					holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
				}else if (JsonUtils.isEqual(checkModel, "OPTIONAL")) {
					holder.statusText.setText(context.getString(R.string.waitcheck));
					holder.statusText.setTextColor(context.getResources().getColor(R.color.c1));
				}else{
					if (!TextUtils.isEmpty(checkStatus) && !TextUtils.equals("null", checkStatus)) {
						if(TextUtils.equals(checkStatus, "ONE")){
							holder.statusText.setText(context.getString(R.string.checking_one));
							holder.statusText.setTextColor(context.getResources().getColor(R.color.c1));
						}else if (TextUtils.equals(checkStatus, "TWO")) {
							holder.statusText.setText(context.getString(R.string.checking_two));
							holder.statusText.setTextColor(context.getResources().getColor(R.color.c1));
						}else if(TextUtils.equals(checkStatus, "THREE")){
							holder.statusText.setText(context.getString(R.string.checking_three));
							holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
						}else{
							holder.statusText.setText(context.getString(R.string.waitcheck));
							holder.statusText.setTextColor(context.getResources().getColor(R.color.c1));
						}
					}else{
						holder.statusText.setText("");
						holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
					}
				}
			}else if (JsonUtils.isEqual(flowStatus, "NEWAPPLY")) {
				holder.statusText.setText(context.getString(R.string.waitingcheck));
				holder.statusText.setTextColor(context.getResources().getColor(R.color.c1));
			}else{
				// Unknown or missing statuses clear the text and reset the colour to c5, so a
				// recycled row never keeps a previous row's status.
				holder.statusText.setText("");
				holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
			}
		}else {
			holder.statusText.setText("");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
		}

		//订单号copy
		CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(applyList.get(position).getApplySn()), holder.copyIcon);
	}
	
	/**
	 * One holder per inflated row, stored in the row's tag by getView; it caches the child views
	 * so that binding a recycled row needs no further lookups.
	 */
	private final class ViewHolder {
		private AlwaysMarqueeTextView snoText;
		private LinearLayout detailLayout;
		private LabelViewGroup labelView;
		private TextView startDateText;
		private TextView usePersonText;
		private NoScrollListView usePersonList;
		//目的地
		private LinearLayout destinationLayout;
		private TextView destinationText;
		//用车类型
		private LinearLayout useTypeLayout;
		private TextView carTypeText;
		private LinearLayout carTypeLayout;
		private TextView carSelectNameText;
		//上车地
		private LinearLayout upLayout;
		private TextView upLocationText;
		//下车地
		private LinearLayout downLayout;
		private TextView downLocationText;
		private TextView statusText;
		private ImageView copyIcon;
	}
}
