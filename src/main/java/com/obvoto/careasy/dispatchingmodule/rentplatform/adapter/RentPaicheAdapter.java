/*
 * Binds a list of rental dispatch orders to list rows, each showing order number, drivers, cars or
 * car models, times, pick-up and drop-off addresses, type labels, applicant details and a confirm
 * status, with optional dispatch and reject buttons. getView fills a recycled row through a
 * ViewHolder and reattaches click listeners on every call, so each listener acts on the row's
 * current position. Confirming and rejecting post the order id to server endpoints through
 * HttpRequestTask2 and, on success, update or remove the order in the shared list and call
 * notifyDataSetChanged. Dispatching opens RentStartDiaoduSingleActivity, first asking for
 * confirmation when the start time has passed. Dialogs opened here are kept in fields so
 * dismissDialogs can close them.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.graphics.drawable.GradientDrawable;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.RejectReasonAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentStartDiaoduSingleActivity;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车调度单列表适配器
 */
public class RentPaicheAdapter extends BaseAdapter {
	/**
	 * Also cast to Activity when a dialog is shown, so it must be an Activity.
	 */
	private Context context;
	/**
	 * Held by reference, not copied: a successful reject removes the entry from this same list, so
	 * the caller's list changes too.
	 */
	private List<RentPaicheListBean> orders;
	private ActionCallback callback;
	/**
	 * Only the most recently opened dialog of each kind is kept; dismissDialogs closes and clears
	 * both fields.
	 */
	private Dialog rejectDialog;
	private Dialog sendDialog;

	/**
	 * pageTag, pageFrom and pageMode are read here only to be passed unchanged to
	 * RentStartDiaoduSingleActivity.start.
	 */
	private String pageTag;

	private String pageFrom;

	private String pageMode;
	/**
	 * When false the whole bottom action bar is hidden, overriding showRejectButton.
	 */
	private boolean showActions = true;

	/**
	 * Scratch list shared by all rows: it is cleared and refilled on each getView call, so it
	 * never holds labels left over from another row.
	 */
	List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

	//租车拒绝按钮，默认不显示
	private boolean showRejectButton = false;

	//拒绝原因
	private List<String> reasons=new ArrayList<>();


	/**
	 * Leaves showRejectButton at false, so rows built by this adapter have no reject button.
	 */
	public RentPaicheAdapter(final Context context, final List<RentPaicheListBean> car, ActionCallback callback, String pageTag, String pageFrom, String pageMode, boolean showActions) {
		this.context = context;
		this.orders = car;
		this.callback = callback;
		this.pageTag = pageTag;
		this.pageFrom = pageFrom;
		this.pageMode = pageMode;
		this.showActions = showActions;
	}

	/**
	 * Same as the constructor above, plus the reject-button flag.
	 */
	public RentPaicheAdapter(final Context context, final List<RentPaicheListBean> car, ActionCallback callback, String pageTag, String pageFrom, String pageMode, boolean showActions,boolean showRejectButton) {
		this.context = context;
		this.orders = car;
		this.callback = callback;
		this.pageTag = pageTag;
		this.pageFrom = pageFrom;
		this.pageMode = pageMode;
		this.showActions = showActions;
		this.showRejectButton=showRejectButton;
	}

	/**
	 * Read when a reject dialog opens and again when a reason in it is clicked; the click handler
	 * ignores clicks when this is null or empty.
	 */
	public void setReasons(List<String> reasons) {
		this.reasons = reasons;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		if (orders != null) {
			return orders.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(final int i) {
		if (orders != null) {
			return orders.get(i);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(final int i) {
		return i;
	}

	/**
	 * Every call rebinds all texts and listeners from the order at this position, because a
	 * recycled row still carries the previous order's values and listeners.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// View lookups and the action-view visibility run only when a row is inflated;
		// showRejectButton and showActions are set only in the constructors, so a recycled row
		// already has the right setup.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_diaodu_car_item_single, viewGroup, false);
			viewHolder.orderSnView = (TextView) convertView.findViewById(R.id.sno);

			//调度司机
			viewHolder.driverView = (TextView) convertView.findViewById(R.id.ispaidriver);
			//调度车辆
			viewHolder.carTypeView = (TextView) convertView.findViewById(R.id.cartype);
			//开始时间
			viewHolder.startTimeView = (TextView) convertView.findViewById(R.id.startDate);
			//结束时间
			viewHolder.endTimeView = (TextView) convertView.findViewById(R.id.endDate);
			//上车点
			viewHolder.upLocationView = (TextView) convertView.findViewById(R.id.uplocation);
			//下车点
			viewHolder.downLocationView = (TextView) convertView.findViewById(R.id.downlocation);
			viewHolder.dispatchButton = (Button) convertView.findViewById(R.id.paicar);
			viewHolder.rejectButton = (Button) convertView.findViewById(R.id.jujue);

			viewHolder.confirmView = (TextView) convertView.findViewById(R.id.tvconfirm);

			viewHolder.toDetailLayout = (LinearLayout) convertView.findViewById(R.id.toDetail);

			viewHolder.flightTrainLabelView = (TextView) convertView.findViewById(R.id.flightTrainNumView);
			viewHolder.flightTrainNumberView = (TextView) convertView.findViewById(R.id.flightTrainNumber);
			viewHolder.flightTrainLayout = (LinearLayout) convertView.findViewById(R.id.flightTrainAll);
			viewHolder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
			viewHolder.applyPersonInfoView = (PersonInfoView) convertView.findViewById(R.id.applyPersonInfoView);
			viewHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			viewHolder.bottomDivider = convertView.findViewById(R.id.divide_bottom);
			viewHolder.rejectDivider = convertView.findViewById(R.id.divide_jujue);

			if(showRejectButton){
				viewHolder.rejectButton.setVisibility(View.VISIBLE);
				viewHolder.rejectDivider.setVisibility(View.VISIBLE);
			}else{
				viewHolder.rejectButton.setVisibility(View.GONE);
				viewHolder.rejectDivider.setVisibility(View.GONE);

			}

			// Runs after the reject-button block, so with showActions false the reject button is
			// hidden even when showRejectButton is true; with showActions true the dispatch and
			// confirm views keep their layout visibility.
			if(!showActions){
                viewHolder.dispatchButton.setVisibility(View.GONE);
                viewHolder.rejectButton.setVisibility(View.GONE);
                viewHolder.confirmView.setVisibility(View.GONE);
                viewHolder.bottomLayout.setVisibility(View.GONE);
				viewHolder.bottomDivider.setVisibility(View.GONE);
            }else{
				viewHolder.bottomLayout.setVisibility(View.VISIBLE);
				viewHolder.bottomDivider.setVisibility(View.VISIBLE);
            }
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final copy so the confirm request callback can update this row's text after the network
		// reply.
		final ViewHolder itemHolder = viewHolder;
		//航班号
		viewHolder.flightTrainLayout.setVisibility(View.VISIBLE);
		// The line is made visible first because a recycled row may have been hidden; airport
		// pick-up and drop-off types get one label text, station types another, and any other type
		// hides the flight/train line.
		if ("AIRPORTPICKUPUSECAR".equals(orders.get(position).getType()) || "AIRPORTSENDUSECAR".equals(orders.get(position).getType())) {
			viewHolder.flightTrainLabelView.setText(context.getString(R.string.xuantian5));
		} else if ("STATIONPICKUPUSECAR".equals(orders.get(position).getType()) || "STATIONSENDUSECAR".equals(orders.get(position).getType())) {
			viewHolder.flightTrainLabelView.setText(context.getString(R.string.xuantian4));

		} else {
			viewHolder.flightTrainLayout.setVisibility(View.GONE);
		}
		// Up to three labels: order type, order entry and, when business data exists, the repair
		// flag; a null label from DispatchLabels is skipped, and with none left the label view is
		// hidden.
		labels.clear();
		LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, orders.get(position).getType());
		if (labelItem != null) {
			labels.add(labelItem);
		}
		LabelViewGroup.LabelItem labelItem2 = DispatchLabels.getTypeLabel(context, orders.get(position).getOrderEntry());
		if (labelItem2 != null) {
			labels.add(labelItem2);
		}
		if (orders.get(position).getOrderBusinessDTO() != null) {
			LabelViewGroup.LabelItem labelItem3 = DispatchLabels.getTypeLabel(context, orders.get(position).getOrderBusinessDTO().getIsRepair());
			if (labelItem3 != null) {
				labels.add(labelItem3);
			}
		}

		if (labels.size() == 0) {
			viewHolder.labelView.setVisibility(View.GONE);
		} else {
			viewHolder.labelView.setVisibility(View.VISIBLE);
			viewHolder.labelView.setData(labels);
		}

		viewHolder.flightTrainNumberView.setText(orders.get(position).getFlightTrainNumber());

		// Without a business DTO the order is shown as already confirmed, and the click listener is
		// cleared in that branch so a recycled row does not keep the previous order's listener.
		if (orders.get(position).getOrderBusinessDTO() != null) {
			// Only an isConfirm of exactly "NO" shows the unconfirmed text in orgagecolor; any
			// other value, including null, shows the grey confirmed text.
			if ("NO".equals(orders.get(position).getOrderBusinessDTO().getIsConfirm())) {
				viewHolder.confirmView.setText(context.getString(R.string.diaoduconfirmstr));
				viewHolder.confirmView.setTextColor(context.getResources().getColor(R.color.orgagecolor));
			} else {
				viewHolder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
				viewHolder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
			}
			viewHolder.confirmView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rechecked at click time: a successful confirm sets the value to YES, so
					// later clicks on the same order post nothing.
					if ("NO".equals(orders.get(position).getOrderBusinessDTO().getIsConfirm())) {
						RentPaicheListBean dto = orders.get(position);
						Map<String, String> param = new HashMap<String, String>();
						param.put("orderId", dto.getOrderId());
						HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
						requestTask.setMode(0);
						requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
							@Override
							public void onResult(Map<String, Object> result, Map<String, String> headers) {
								String resultCode = result.get("result").toString();
								if ("success".equals(resultCode)) {
									// The bean is updated so the row stays confirmed when
									// notifyDataSetChanged rebinds it; the direct text change
									// shows it at once.
									orders.get(position).getOrderBusinessDTO().setIsConfirm("YES");
									itemHolder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
									itemHolder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
									notifyDataSetChanged();
								} else {
									// On failure the server message is shown and the order stays
									// unconfirmed.
									String message = result.get("message").toString();
									CommonUtils.showToast(context, message);
								}
							}
						});
						requestTask.execute(ApiUrls.mobileConfirmOrderUrl, param);
					}

				}
			});
		} else {
			viewHolder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
			viewHolder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
			viewHolder.confirmView.setOnClickListener(null);
		}

		//调度单编号
		viewHolder.orderSnView.setText(orders.get(position).getOrderSn());
		//用车开始时间
		viewHolder.startTimeView.setText(orders.get(position).getStartTime());
		//用车结束时间
		viewHolder.endTimeView.setText(orders.get(position).getEndTime());

		// The applicant block gets the company-car tag only when the order type is exactly
		// OWNCOMPANYCAR.
		String isOC = orders.get(position).getOrderType();
		//公车标识
		boolean showGongCHETag = !JsonUtils.isEmpty(isOC) && TextUtils.equals("OWNCOMPANYCAR", isOC);
		//显示申请人信息
		List<PersonInfoBean> infoBeans = new ArrayList<>();
		// A single-entry list built from the order's applicant name, phone, duty and organisation.
		PersonInfoBean infoBean = new PersonInfoBean();
		infoBean.setName(orders.get(position).getApplyUserRealName());
		infoBean.setPhone(orders.get(position).getApplyUserPhone());
		infoBean.setPost(orders.get(position).getApplyUserDuty());
		infoBean.setCompany(orders.get(position).getApplyOrganName());
		infoBeans.add(infoBean);
		viewHolder.applyPersonInfoView.setPersonInfos(infoBeans, true, showGongCHETag);
		//调度单司机
		StringBuilder driver = new StringBuilder();
		// Driver names are joined with commas, e.g. drivers A and B give "A,B"; a null list leaves
		// the text empty.
		if (orders.get(position).getOrderDriverInfoList() != null) {
			for (int j = 0; j < orders.get(position).getOrderDriverInfoList().size(); j++) {
				driver.append(orders.get(position).getOrderDriverInfoList().get(j).getDriverName());
				if (j != orders.get(position).getOrderDriverInfoList().size() - 1) {
					driver.append(",");
				}
			}
		}
		viewHolder.driverView.setText(driver.toString());
		//调度单车辆
		//租车优先显示的是车牌号
		StringBuilder info = new StringBuilder();
		StringBuilder cartype = new StringBuilder();
		// Plates are preferred: for two cars with plates "" and "P1" and models M1 and M2, info
		// becomes "P1" and is shown; only when no plate is kept does the model text appear, here
		// "M1,M2".
		if (orders.get(position).getOrderCarinfoList() != null) {
			for (int j = 0; j < orders.get(position).getOrderCarinfoList().size(); j++) {
				// Blank and literal "null" plates are skipped, and a plate separator is added only
				// between plates that are kept.
				if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(j).getCarNo())&&!"null".equals(orders.get(position).getOrderCarinfoList().get(j).getCarNo())) {
					if (info.length() > 0) {
						info.append(",");
					}
					info.append(orders.get(position).getOrderCarinfoList().get(j).getCarNo());
				}
				if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(j).getCartypeName())&&!"null".equals(orders.get(position).getOrderCarinfoList().get(j).getCartypeName())) {
					cartype.append(orders.get(position).getOrderCarinfoList().get(j).getCartypeName());
					if (j != orders.get(position).getOrderCarinfoList().size() - 1) {
						cartype.append(",");
					}
				}
			}
		}
		String carInfo = info.toString();
		if (TextUtils.isEmpty(carInfo)||"null".equals(carInfo)) {
			viewHolder.carTypeView.setText(cartype.toString());
		} else {
			viewHolder.carTypeView.setText(carInfo);
		}

		// A missing address object, an empty address or the literal string "null" all show the
		// nullstr resource; the drop-off address below follows the same rule.
		if (orders.get(position).getUpOrderAddressDTO() != null) {
			String upaddress = orders.get(position).getUpOrderAddressDTO().getAddress();
			if (TextUtils.isEmpty(upaddress)||"null".equals(upaddress)) {
				viewHolder.upLocationView.setText(context.getString(R.string.nullstr));
			} else {
				viewHolder.upLocationView.setText(upaddress);
			}
		} else {
			viewHolder.upLocationView.setText(context.getString(R.string.nullstr));
		}
		if (orders.get(position).getDownOrderAddressDTO() != null) {
			String downaddress = orders.get(position).getDownOrderAddressDTO().getAddress();
			if (TextUtils.isEmpty(downaddress)||"null".equals(downaddress)) {
				viewHolder.downLocationView.setText(context.getString(R.string.nullstr));
			} else {
				viewHolder.downLocationView.setText(downaddress);
			}
		} else {
			viewHolder.downLocationView.setText(context.getString(R.string.nullstr));
		}

		//进入调度开始单操作界面
		viewHolder.dispatchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				//预计开始时间
				try {
					String time = orders.get(position).getStartTime();
					// Formatting and reparsing the current time drops its seconds to match the
					// minute precision of the start time: a start of 10:30 checked at 10:30:45
					// compares equal, is not before now, and the screen opens directly.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date t1 = DateUtils.parse(time, "yyyy-MM-dd HH:mm");//开始时间
					Date t2 = sdf.parse(sdf.format(new Date()));//当前时间
					// A past start time, or one that cannot be read, asks for confirmation before
					// opening the dispatch screen; otherwise it opens directly.
					if (t1 == null || t1.before(t2)) {//如果已经过了预计用车时间
						View view = View.inflate(context, R.layout.car_easy_common_dialog, null);
						// Stored in sendDialog so dismissDialogs can close it; cancel only closes
						// the dialog.
						sendDialog = CommonUtils.showCustomDialog((Activity) context, view, 1.0f, 0.5f);
						TextView textView = (TextView) view.findViewById(R.id.tv_content);
						Button cancel = (Button) view.findViewById(R.id.bt_cancle);
						Button confirm = (Button) view.findViewById(R.id.bt_sure);
						textView.setText(R.string.goonsendcar);
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								sendDialog.dismiss();
							}
						});
						confirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								sendDialog.dismiss();
								// The order is looked up again by position when confirm is
								// pressed.
								RentStartDiaoduSingleActivity.start(context, orders.get(position), callback, false, pageTag, pageFrom, pageMode);
							}
						});
					} else {
						RentStartDiaoduSingleActivity.start(context, orders.get(position), callback, false, pageTag, pageFrom, pageMode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		//拒绝调度
		viewHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The order object is captured when the dialog opens, so the later removal targets
				// this object rather than whatever sits at the position by then.
				final RentPaicheListBean dto = orders.get(position);
				View view = View.inflate(context, R.layout.car_easy_jujue_dialog, null);
				rejectDialog = CommonUtils.showCustomDialog((Activity) context, view, 1.0f, 0.5f);
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(context.getString(R.string.rejectorder));
				//拒绝理由
				final EditText reason = (EditText) view.findViewById(R.id.et_reason);
				reason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
						context.getResources().getColor(R.color.bg)
						, DensityUtils.dip2px(context, 2.0f)
						, DensityUtils.dip2px(context, 1.0f)
						, context.getResources().getColor(R.color.bg)));
				reason.setHint(context.getString(R.string.inputorchoosejujuereson));

				Button commitBtn = (Button) view.findViewById(R.id.dialogsubmit);
				Button canelbutton = (Button) view.findViewById(R.id.dialogcancel);
				ListView list = (ListView) view.findViewById(R.id.list);
				list.setVisibility(View.VISIBLE);
				// Preset reasons are listed under the text box; picking one fills the box, which
				// stays editable.
				list.setAdapter(new RejectReasonAdapter(context,reasons));

				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The position parameter here is the clicked reason's index in reasons,
						// shadowing the row position.
						if(reasons==null||reasons.size()==0)
							return;

						reason.setText(reasons.get(position));
						// Puts the cursor at the trimmed length, which is the end of the text for
						// reasons without trailing spaces.
						reason.setSelection(reason.getText().toString().trim().length());

					}
				});

				commitBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final String reason1 = reason.getText().toString().trim();
						Log.i("reason--->", reason1);
						// A blank or whitespace-only reason keeps the dialog open and repeats the
						// hint as a toast; otherwise the dialog closes before the request is sent.
						if (!TextUtils.isEmpty(reason1)) {
							rejectDialog.dismiss();

							Map<String, String> param = new HashMap<String, String>();
							param.put("orderId", dto.getOrderId());
							param.put("reason", reason1);
							Log.i("reason--->", reason1);
							HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
							requestTask.setMode(0);
							requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
								@Override
								public void onResult(Map<String, Object> result, Map<String, String> headers) {
									try {
										// The String casts are inside the try, so a non-string
										// result or message falls into the catch and shows the
										// data_exception toast.
										String resultCode = (String) result.get("result");
										String message = (String) result.get("message");
										// On success the captured order is removed from the shared
										// list, and so from the caller's list, and the rows rebind
										// without it; the server message, if any, is then shown as
										// well.
										if ("success".equals(resultCode)) {
											//如果成功
											orders.remove(dto);
											notifyDataSetChanged();
										}
										// The server message, when present, is shown on both success
										// and failure.
										if (message != null) {
											CommonUtils.showToast(context, message);
										}
									} catch (Exception e) {
										e.printStackTrace();
										CommonUtils.showToastRes(context, R.string.data_exception);
									}
								}
							});
							requestTask.execute(ApiUrls.mobileRefuseDispatchUrl, param);
						} else {
							CommonUtils.showToast(context, context.getString(R.string.inputorchoosejujuereson));
						}
					}
				});

				canelbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rejectDialog.dismiss();

					}
				});

			}
		});

		return convertView;
	}

	/**
	 * Closes the held reject and dispatch-confirmation dialogs and clears the fields, so a second
	 * call does nothing.
	 */
	public void dismissDialogs() {
		if (null != rejectDialog) {
			rejectDialog.dismiss();
			rejectDialog = null;
		}
		if (null != sendDialog) {
			sendDialog.dismiss();
			sendDialog = null;
		}
	}

	/**
	 * Caches a row's child views; it is stored as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	private final class ViewHolder {
		private LinearLayout toDetailLayout;
		private TextView orderSnView;//调度单编号
		private TextView driverView;//调度司机
		private TextView carTypeView;//调度车辆

		private TextView startTimeView;
		private TextView endTimeView;

		private TextView upLocationView;//上车点
		private TextView downLocationView;//下车点
		private Button dispatchButton;//调度
		private Button rejectButton;//拒绝
		private TextView confirmView;
		/**
		 * The flight/train label text, its number, and the line holding them, which is hidden for
		 * order types other than airport and station ones.
		 */
		private TextView flightTrainLabelView;
		private TextView flightTrainNumberView;
		private LinearLayout flightTrainLayout;
		private LabelViewGroup labelView;
		private PersonInfoView applyPersonInfoView;
		private LinearLayout bottomLayout;
		/**
		 * Dividers that are hidden and shown together with the bottom bar and the reject button.
		 */
		private View bottomDivider,rejectDivider;
	}

}
