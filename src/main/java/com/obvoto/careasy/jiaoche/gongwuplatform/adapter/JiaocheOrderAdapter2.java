/*
 * Binds delivery-handover orders (JiaoCheBean) into list cards, and can withdraw some of an
 * order's cars. For each row, getView shows the serial number, the applicant with a tap-to-call,
 * the pick-up and drop-off addresses, the end time, the plate, the driver, up to three labels and
 * a nested passenger list. Tapping the card opens CarStatusCompleteActivity. The cancel button
 * (hidden here) calls loadOrderCars, which fetches the order's cars and passes them to
 * showCancelDialog; the selected car ids are then posted and the row is removed on success. The
 * orders list, the single dialog field and the reused labels list are shared by these methods.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter.JiaoCheAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheVerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiaocheOrderAdapter2 extends BaseAdapter {
	/**
	 * Assigned by reference in the constructor, so the removal after a successful cancel also
	 * changes the caller's list.
	 */
	private List<JiaoCheBean> orders;
	private LayoutInflater inflater;
	/**
	 * Only the most recently shown cancel dialog is kept; dismissDialog closes it and clears the
	 * field.
	 */
	private Dialog dialog;
	private Context context;

	private int flag = 0;
    //装置标签集合
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    //字典表缓存数据
    private String cacheKey = "";

	/**
	 * Messages 1 and 2 only refresh the list; message 3 also sends the "feidanfinish" broadcast
	 * once no orders remain. The no-argument Handler runs on the looper of the thread that builds
	 * the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			int what = message.what;
			if (what == 1) {
				notifyDataSetChanged();
			} else if (what == 2) {
				notifyDataSetChanged();
			} else if (what == 3) {
				notifyDataSetChanged();
				if (orders.size() == 0) {
					Intent intent = new Intent("com.zkml.careasyapp.feidanfinish");
					context.sendBroadcast(intent);
				}
			}
		}
	};

	/**
	 * CacheKey is JSON text, not a key; getView parses it with JsonUtils.jsonToMap on every bind
	 * to look up scope label text.
	 */
	public JiaocheOrderAdapter2(Context context, List<JiaoCheBean> orders, String CacheKey) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.orders = orders;
		this.cacheKey = CacheKey;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows rather than throwing.
		if (orders != null) {
			return orders.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (orders != null) {
			return orders.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Every row reports id 0, so row identity cannot be taken from ids.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up once per inflated row and stored in the tag; recycled rows
		// reuse that holder and skip the lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.jiaoche_check_list_item, parent, false);
			holder.snoText = (TextView) view.findViewById(R.id.sno);
			holder.applyIdText = (TextView) view.findViewById(R.id.applyid);
			holder.carNoText = (TextView) view.findViewById(R.id.carnos1);
			holder.driverText = (TextView) view.findViewById(R.id.drivers);
			holder.upLocationText = (TextView) view.findViewById(R.id.uplocation);
			holder.downLocationText = (TextView) view.findViewById(R.id.downlocation);
			holder.departTimeText = (TextView) view.findViewById(R.id.jiaochetime);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.editIcon = (ImageView) view.findViewById(R.id.iv_gaipai);
			holder.cancelButton = (Button) view.findViewById(R.id.chedan);
			holder.confirmButton = (Button) view.findViewById(R.id.confirm);
			holder.detailLayout = (ConstraintLayout) view.findViewById(R.id.rl_detail);
			holder.userList = (NoScrollListView) view.findViewById(R.id.listview_useperson);
			holder.labelGroup = (LabelViewGroup) view.findViewById(R.id.labelView);
			holder.copyIcon = (ImageView) view.findViewById(R.id.iv_copy);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

        // The base object may be null; each value derived from it then falls back to "" or null so
        // the row still binds.
        JiaoCheBean.OrderBaseVOBean orderBaseVO = orders.get(position).getOrderBaseVO();
        final String sn = orderBaseVO != null ? orderBaseVO.getOrderSn() : "";
        final String applyId = orderBaseVO != null ?  orderBaseVO.getOrderId() : "";
        //用车人
        final String applyPerson = orderBaseVO != null ? StringDisplayUtil.nullToEmpty(orderBaseVO.getApplyUserRealName()) : "";        //用车人
        final String applyDept = orderBaseVO != null ? StringDisplayUtil.nullToEmpty(orderBaseVO.getApplyDeptName()) : "";         //用车部门
        //联系电话
        final String callPhone = orderBaseVO != null ? StringDisplayUtil.nullToEmpty(orderBaseVO.getApplyUserPhone()) : "";
        //上下车地点
        final JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upLocation = orderBaseVO != null ? orderBaseVO.getUpOrderAddressDTO() : null;
        final JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean DownLocation = orderBaseVO != null ? orderBaseVO.getDownOrderAddressDTO() : null;

        //   业务类型  业务来源  业务范围
        String type = (orderBaseVO != null && !TextUtils.isEmpty(orderBaseVO.getType()) && !TextUtils.equals("null", orderBaseVO.getType())) ? orderBaseVO.getType() : "";
        String orderEntry = (orderBaseVO!=null && !TextUtils.isEmpty(orderBaseVO.getOrderEntry()) && !TextUtils.equals("null", orderBaseVO.getOrderEntry()))?orderBaseVO.getOrderEntry():"";
        String scope = (orderBaseVO!=null)?orderBaseVO.getScope():"";

        // The shared labels list is cleared and refilled for every row, with at most three
        // entries: type, entry and scope, in that order.
        labels.clear();
        LabelViewGroup.LabelItem type_label = DispatchLabels.getTypeLabel(context, type);
        if(type_label != null){
            labels.add(type_label);
        }
        // The entry label is resolved with the same getTypeLabel lookup used for the type.
        LabelViewGroup.LabelItem entry_label = DispatchLabels.getTypeLabel(context, orderEntry);
        if(entry_label != null) {
            labels.add(entry_label);
        }

        //scope 标签处理
        LabelViewGroup.LabelItem scope_label ;
        // Empty or INCITY scope gives no label. INPROVICE gets the inProvince color, and any other
        // non-empty value gets outOfProvince.
        if (JsonUtils.isEmpty(scope) || TextUtils.equals("INCITY", scope)) {
            scope_label = null;
        } else {
            scope_label = new LabelViewGroup.LabelItem();
            if (TextUtils.equals("INPROVICE", scope)) {//省内
                scope_label.setColor(R.color.inProvince);
            } else {
                //省外
                scope_label.setColor(R.color.outOfProvince);
            }
        }
        String text = "";
        // Label text is the dictionary value stored under the scope code; e.g. cacheKey {"A":"B"}
        // with scope "A" gives text "B".
        Map<String, Object> typeMap = JsonUtils.jsonToMap(cacheKey);
        if (typeMap != null) {
            if (typeMap.get(scope) != null) text = typeMap.get(scope).toString();
        }
        // The scope label is added only when it has a color and the dictionary supplies non-empty
        // text, so a scope missing from the dictionary shows no label.
        if(scope_label != null && !JsonUtils.isEmpty(text)) {
            scope_label.setText(text);
            labels.add(scope_label);
        }

        // The group is hidden when no label applies, so it takes no space.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        // 乘车人
        List<ApplyUserBean> mApplyUserBeans = new ArrayList<>();
        if (orderBaseVO != null &&orderBaseVO.getOrderUserList().size() != 0) {
            for (int i = 0; i < orderBaseVO.getOrderUserList().size(); i++) {
                OrderUserBean orderUserBean = orderBaseVO.getOrderUserList().get(i);
                // Each passenger is copied into an ApplyUserBean so ApplyUserAdapter can show it;
                // the department name goes into the organ-name field.
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(orderUserBean.getUserDuty());
                applyUserBean.setUserPhone(orderUserBean.getUserPhone());
                applyUserBean.setUserRealName(orderUserBean.getUserRealName());
                applyUserBean.setUserOrganName(orderUserBean.getUserDeptName());
                mApplyUserBeans.add(applyUserBean);
            }
        }
        //设置乘车人adapter
        ApplyUserAdapter mApplyUserAdapter = new ApplyUserAdapter(context, mApplyUserBeans);
        holder.userList.setAdapter(mApplyUserAdapter);

        //sn号
        holder.snoText.setText(sn);
        //用车人
        String tempName = JsonUtils.isEmpty(applyDept) ? applyPerson : applyPerson
                + context.getString(R.string.leftbracket) + applyDept
                + context.getString(R.string.rightbracket);
        // Shows "person(dept)" using the bracket string resources when a department exists,
        // otherwise just the person, with a call icon; tapping dials the applicant's phone.
        CommonUtils.setTextWithDrawable(tempName, holder.applyIdText, ContextCompat.getDrawable(context, R.drawable.callphone), false);
        holder.applyIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(callPhone,context);
            }
        });

        // 上车地点
        String upAddress = upLocation != null ? upLocation.getAddress():"";
        // An empty address or the literal "null" shows the nullstr resource instead.
        if (TextUtils.isEmpty(upAddress) || "null".equals(upAddress)) {
            holder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.upLocationText.setText(upAddress);
        }

        //下车地点
        String downAddress = DownLocation != null ? DownLocation.getAddress():"";
        if (TextUtils.isEmpty(downAddress) || "null".equals(downAddress)) {
            holder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.downLocationText.setText(downAddress);
        }

        //交车时间 endTime
        String endTime = orders.get(position).getEndTime();
        // The end time follows the same empty-or-"null" fallback as the addresses.
        if (TextUtils.isEmpty(endTime) || "null".equals(endTime)) {
            holder.departTimeText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.departTimeText.setText(endTime);
        }

        //车牌号
        String carNos = orders.get(position).getCarNo();
        holder.carNoText.setText(carNos);

        // 司机   司机电话
        String userRealName = StringDisplayUtil.nullToEmpty(orders.get(position).getDriverUserRealName());
        String carUserRealPhone = StringDisplayUtil.nullToEmpty(orders.get(position).getDriverUserPhone());
        // The phone is appended only when present, e.g. name "A" with phone "123" gives "A(123)",
        // and name "A" without a phone gives "A".
        String carUserRealName = (!TextUtils.isEmpty(carUserRealPhone)) ? (userRealName + "(" + carUserRealPhone + ")") : userRealName;
        holder.driverText.setText(StringDisplayUtil.nullToEmpty(carUserRealName));


		// Both branches hide the edit icon and the confirm button.
		boolean isNeedFeiDan = !TextUtils.isEmpty("0");
		if (isNeedFeiDan) {
			holder.editIcon.setVisibility(View.GONE);
			holder.confirmButton.setVisibility(View.GONE);
		} else {
			holder.editIcon.setVisibility(View.GONE);
			holder.confirmButton.setVisibility(View.GONE);
		}
		// Opens the verification screen, passing the serial number as "sn" and the order id as
		// "id".
		holder.confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JiaocheVerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("sn", sn);
				bundle.putString("id", applyId);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

        //卡片
        holder.detailLayout.setTag(position);
		// The click reads the position back from the tag to fetch orderCarId from orders at click
		// time. The sn and applyId come from this bind, and the remaining extras are fixed flag
		// strings.
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				String orderCarId = orders.get(tag).getOrderCarId();
				Intent intent = new Intent(context, CarStatusCompleteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderCarId", orderCarId);
				bundle.putString("idenNo", sn);
				bundle.putString("applyId", applyId);
				bundle.putString("isFinished", "0");
				bundle.putString("isNeedFeiDan", "0");
				bundle.putString("feemoney", "0");
                bundle.putString("isNeedShowBottom", "1");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

        //撤销按钮
        holder.cancelButton.setVisibility(View.GONE);
        // The button is hidden here but still wired, so showing it starts the withdraw flow for
        // this row.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderCars(position);
            }
        });

        //复制操作
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(sn), holder.copyIcon);

		return view;
	}

	/**
	 * Requests the cars of the row's order. A non-success result shows the server message as a
	 * toast. On success, model.list is parsed into beans, and the dialog opens only if at least
	 * one car came back.
	 */
	private void loadOrderCars(final int position) {
		final JiaoCheBean jiaoCheBean = orders.get(position);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("orderId", jiaoCheBean.getOrderId());
		HttpRequestTask2 mHttpRequestTask = new HttpRequestTask2(context, null);
		mHttpRequestTask.setLoadingMode(0);
		mHttpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
			@Override
			public void onResult(Map<String, Object> response, Map<String, String> extra) {

				// The result field is compared to "success"; any other value is treated as a
				// failure.
				if (!((String) response.get("result")).equals("success")) {
					CommonUtils.showToast(context, response.get("message").toString());
				} else {
					String jsonStr = response.get("model").toString();
					Map<String, Object> jsonMap = JsonUtils.jsonToMap(jsonStr);
					List<JiaoCheBean> jiaocheOrderList = JsonUtils.fromJson(jsonMap.get("list").toString(),
							new TypeToken<List<JiaoCheBean>>() {
							});
					if (jiaocheOrderList != null && jiaocheOrderList.size() != 0) {
						showCancelDialog(jiaocheOrderList, jiaoCheBean.getOrderId(), position);
					}
				}
			}
		});

		mHttpRequestTask.execute(ApiUrls.restituteOrderCarListUrl, param);
	}

	/**
	 * Calling this again does nothing, because the field is set to null after dismissing.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * The context is cast to Activity, so the adapter must be built with an Activity context for
	 * this dialog to open.
	 */
	private void showCancelDialog(final List<JiaoCheBean> beans, final String orderId, final int position) {

		View view = View.inflate(context,
				R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
		dialog = CommonUtils.showDialog((Activity) context, view, 1.0F, 0.5F);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(context.getString(R.string.please_select_withdraw_order_info));
		ListView list = (ListView) view.findViewById(R.id.list);
		list.setAdapter(new JiaoCheAdapter(context, beans));
		Button submit = (Button) view.findViewById(R.id.dialogsubmit);
		Button cancel = (Button) view.findViewById(R.id.dialogcancel);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request is sent, so a failed request does not leave
				// it open.
				dialog.dismiss();
				JSONArray jsonArray = new JSONArray();
				try {
					int num = 0;
					// Only selected cars are added, packed at consecutive indexes; e.g. with cars
					// 0 and 2 selected, num yields [{"orderCarId":id0},{"orderCarId":id2}]. With
					// none selected, "[]" is sent.
					for (int i = 0; i < beans.size(); i++) {
						if (beans.get(i).isSelected()) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("orderCarId", beans.get(i).getOrderCarId());
							jsonArray.put(num, jsonObject);
							num++;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Map<String, Object> parms = new HashMap<String, Object>();
				parms.put("orderId", orderId);
				parms.put("orderCarIdJson", jsonArray.toString());
				HttpRequestTask2 mHttpRequestTask = new HttpRequestTask2(context, null);
				mHttpRequestTask.setLoadingMode(0);
				mHttpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
					@Override
					public void onResult(Map<String, Object> response, Map<String, String> extra) {
						try {
							String result = response.get("result").toString();
							String message = response.get("message").toString();
							// The row at the position captured when cancel was tapped is removed
							// only on success; the server message is shown as a toast in either
							// case.
							if ("success".equals(result)) {
								orders.remove(position);
								notifyDataSetChanged();
							}
							CommonUtils.showToast(context, message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				mHttpRequestTask.execute(ApiUrls.cancelDispatchUrl, parms);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Caches the row's child views so rebinding a recycled row needs no view lookups.
	 */
	private final class ViewHolder {
		private TextView snoText;                       //sn号
		private TextView applyIdText;                   //用车人
		private TextView carNoText;                     //车牌号
		private TextView driverText;                    //司机
		private TextView upLocationText;                //上车位置
		private TextView downLocationText;              //下车位置
		private TextView departTimeText;                //交车时间
		private TextView timeText;                      //时间
		private ImageView editIcon;                     //改派图标
		private Button cancelButton;                    //撤单
		private Button confirmButton;                   //交接验证
		private ConstraintLayout detailLayout;          //卡片
        private NoScrollListView userList;              //乘车人
        private LabelViewGroup labelGroup;              //标签列表
        private ImageView copyIcon;                     //复制按钮
	}

}
