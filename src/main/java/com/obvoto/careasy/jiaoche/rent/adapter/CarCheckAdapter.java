/*
 * Binds each JiaoCheBean in the delivery list to a recycled row whose views are cached in a
 * CarCheckViewHolder. getView reads order fields from the bean's OrderBaseVO and turns empty or
 * literal "null" strings into "". It then builds the row's label chips, joins the applicant's name
 * with duty and organisation, converts order users into rows for a nested ApplyUserAdapter, and
 * fills in addresses, delivery time, plate and driver. Tapping the applicant opens the phone
 * dialer, and tapping the detail area opens RentCompanyCarStatusCompleteActivity with the order
 * ids. A Handler refreshes the list when it receives message codes 1 to 3.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyCarStatusCompleteActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 承租－交车列表适配器
 */
public class CarCheckAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<JiaoCheBean> items;
    private int selectedCount = 0;
    /**
     * One buffer shared by all rows; getView clears it and refills it with the chips of the row it
     * is binding.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Despite its name, this value is parsed as JSON by JsonUtils.jsonToMap in getView, and the
     * resulting map is looked up by the order's scope to get the range chip's text.
     */
    private String cacheKey = "";

    /**
     * 初始化
     *
     * @param context 上下文
     * @param items   数据
     */
    public CarCheckAdapter(Context context, List<JiaoCheBean> items, String cacheKey) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.cacheKey = cacheKey;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CarCheckViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CarCheckViewHolder();
            convertView = inflater.inflate(R.layout.jiaoche_car_easy_jiaoche_check_list_item, parent, false);
            viewHolder.tvSno = (TextView) convertView.findViewById(R.id.sno);
            viewHolder.tvApplyId = (TextView) convertView.findViewById(R.id.applyid);
            viewHolder.tvCarNo = (TextView) convertView.findViewById(R.id.carnos1);
            viewHolder.tvDriver = (TextView) convertView.findViewById(R.id.drivers);
            viewHolder.tvUpLocation = (TextView) convertView.findViewById(R.id.uplocation);
            viewHolder.tvDownLocation = (TextView) convertView.findViewById(R.id.downlocation);
            viewHolder.tvJiaocheTime = (TextView) convertView.findViewById(R.id.jiaochetime);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.ivGaipai = (ImageView) convertView.findViewById(R.id.iv_gaipai);
            viewHolder.btnChedan = (Button) convertView.findViewById(R.id.chedan);
            viewHolder.btnConfirm = (Button) convertView.findViewById(R.id.confirm);
            viewHolder.layoutDetail = (ConstraintLayout) convertView.findViewById(R.id.rl_detail);
            viewHolder.listUsePerson = convertView.findViewById(R.id.listview_useperson);
            viewHolder.labelGroup = convertView.findViewById(R.id.labelView);
            viewHolder.ivCopy = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CarCheckViewHolder) convertView.getTag();
        }

        // orderBaseVO may be null. In that case all the string locals stay "" and both address
        // beans stay null, so the row shows blank text and nullstr placeholders.
        JiaoCheBean.OrderBaseVOBean orderBaseVO = items.get(position).getOrderBaseVO();

        String orderSn = "";
        String orderId = "";
        String applyUserRealName = "";
        String applyUserPhone = "";
        String applyUserDuty = "";
        String applyOrganName = "";
        String orderEntry = "";
        String type = "";
        String scope = "";

        List<OrderUserBean> orderUserList = new ArrayList<>();
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTOBean = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = null;
        if (orderBaseVO != null) {
            orderSn = orderBaseVO.getOrderSn();
            orderId = orderBaseVO.getOrderId();
            orderBaseVO.getStartTime();
            orderBaseVO.getEndTime();
            upOrderAddressDTOBean = orderBaseVO.getUpOrderAddressDTO();
            downOrderAddressDTOBean = orderBaseVO.getDownOrderAddressDTO();

            orderUserList = orderBaseVO.getOrderUserList();
            // Empty values and the literal text "null" both count as absent, so the word "null" is
            // never shown. Note that scope below is copied without this check.
            if (!TextUtils.isEmpty(orderBaseVO.getApplyUserRealName()) && !TextUtils.equals("null", orderBaseVO.getApplyUserRealName())) {
                applyUserRealName = orderBaseVO.getApplyUserRealName();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getApplyUserPhone()) && !TextUtils.equals("null", orderBaseVO.getApplyUserPhone())) {
                applyUserPhone = orderBaseVO.getApplyUserPhone();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getApplyOrganName()) && !TextUtils.equals("null", orderBaseVO.getApplyOrganName())) {
                applyOrganName = orderBaseVO.getApplyOrganName();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getApplyUserDuty()) && !TextUtils.equals("null", orderBaseVO.getApplyUserDuty())) {
                applyUserDuty = orderBaseVO.getApplyUserDuty();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getOrderEntry()) && !TextUtils.equals("null", orderBaseVO.getOrderEntry())) {
                orderEntry = orderBaseVO.getOrderEntry();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getType()) && !TextUtils.equals("null", orderBaseVO.getType())) {
                type = orderBaseVO.getType();
            }
            scope = orderBaseVO.getScope();
        }

        //初始化标签
        labels.clear();
        // The type and entry codes are both resolved through DispatchLabels.getTypeLabel; when it
        // returns null, no chip is added for that code.
        LabelViewGroup.LabelItem orderTypeLabel = DispatchLabels.getTypeLabel(context, type);
        if (orderTypeLabel != null) {
            labels.add(orderTypeLabel);
        }
        LabelViewGroup.LabelItem orderSourecLabel = DispatchLabels.getTypeLabel(context, orderEntry);
        if (orderSourecLabel != null) {
            labels.add(orderSourecLabel);
        }
        // The repair chip is only looked up when isRepair is non-null.
        if (items.get(position).getIsRepair() != null) {
            LabelViewGroup.LabelItem repairOrderLabel = DispatchLabels.getTypeLabel(context, items.get(position).getIsRepair());
            if (repairOrderLabel != null) {
                labels.add(repairOrderLabel);
            }
        }
        LabelViewGroup.LabelItem rangeLabel = null;
        // There is no range chip for an empty scope or for INCITY. INPROVICE uses colour c4 and
        // any other scope uses c1. For example, scope INPROVICE gives a c4 chip, but only if the
        // map parsed below has text for that key.
        if (JsonUtils.isEmpty(scope) || TextUtils.equals("INCITY", scope)) {
            rangeLabel = null;
        } else {
            rangeLabel = new LabelViewGroup.LabelItem();
            if (TextUtils.equals("INPROVICE", scope)) {
                rangeLabel.setColorRes(R.color.c4);
            } else {
                rangeLabel.setColorRes(R.color.c1);
            }
        }
        // When the parsed map is null or has no entry for scope, rangeName stays "" and the range
        // chip is dropped at the check below.
        Map gjson = JsonUtils.jsonToMap(cacheKey);
        String rangeName = "";
        if (gjson != null && gjson.get(scope) != null) {
            rangeName = gjson.get(scope).toString();
        }
        if (orderBaseVO != null) {

            String allocateValue = "";
            // Only an allocateOrder of "YES" is mapped to the ALLOCATEORDER label key. Any other
            // value passes an empty key, and a chip is added only if getTypeLabel returns one.
            if ("YES".equals(orderBaseVO.getAllocateOrder())) {
                allocateValue = "ALLOCATEORDER";
            }
            LabelViewGroup.LabelItem allocateOrderLabel = DispatchLabels.getTypeLabel(context, allocateValue);
            if (allocateOrderLabel != null) {
                labels.add(allocateOrderLabel);
            }
        }
        // The range chip is added last, so chips appear in the order type, entry, repair,
        // allocate, range.
        if (rangeLabel != null && !JsonUtils.isEmpty(rangeName)) {
            rangeLabel.setText(rangeName);
            labels.add(rangeLabel);
        }
        // Hiding the group when there are no chips keeps a recycled row from showing the previous
        // row's chips.
        if (labels.size() == 0) {
            viewHolder.labelGroup.setVisibility(View.GONE);
        } else {
            viewHolder.labelGroup.setVisibility(View.VISIBLE);
            viewHolder.labelGroup.setData(labels);
        }

        viewHolder.tvSno.setText(orderSn);
        // Builds the text as name(duty,organ), name(duty) or name(organ), taking the brackets and
        // comma from string resources. For example, duty D and organ O turn name N into N,
        // leftbracket, D, douhao, O, rightbracket.
        if (!TextUtils.isEmpty(applyUserDuty) && !TextUtils.equals("null", applyUserDuty)) {
            if (!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null", applyOrganName)) {
                applyUserRealName = applyUserRealName + context.getString(R.string.leftbracket) + applyUserDuty + context.getString(R.string.douhao) + applyOrganName + context.getString(R.string.rightbracket);
            } else {
                applyUserRealName = applyUserRealName + context.getString(R.string.leftbracket) + applyUserDuty + context.getString(R.string.rightbracket);
            }
        } else {
            if (!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null", applyOrganName)) {
                applyUserRealName = applyUserRealName + context.getString(R.string.leftbracket) + applyOrganName + context.getString(R.string.rightbracket);
            }
        }
        viewHolder.tvApplyId.setText(applyUserRealName);

        //点击拨打电话
        final String phone = applyUserPhone;
        viewHolder.tvApplyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phone)) {
                    Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(call);
                }
            }
        });


        // isOwnCarTemp is true only when orderType is exactly OWNCOMPANYCAR, and it is passed on
        // to ApplyUserAdapter.
        String orderTypeTemp = items.get(position).getOrderType();
        boolean isOwnCarTemp = false;
        if (!JsonUtils.isEmpty(orderTypeTemp) && TextUtils.equals
                ("OWNCOMPANYCAR", orderTypeTemp)) {
            isOwnCarTemp = true;
        }

        List<ApplyUserBean> applyUserBeen = new ArrayList<>();
        // Copies the duty, phone, name and organ of each OrderUserBean into an ApplyUserBean. A
        // null or empty user list gives the nested list an empty adapter.
        if (orderUserList != null && orderUserList.size() != 0) {
            for (int i = 0; i < orderUserList.size(); i++) {
                OrderUserBean bean = orderUserList.get(i);
                ApplyUserBean bean1 = new ApplyUserBean();
                bean1.setUserDuty(bean.getUserDuty());
                bean1.setUserPhone(bean.getUserPhone());
                bean1.setUserRealName(bean.getUserRealName());
                bean1.setUserOrganName(bean.getUserOrganName());
                applyUserBeen.add(bean1);
            }
        }
        //初始化用车人
        ApplyUserAdapter applyUserAdapter = new ApplyUserAdapter(context, applyUserBeen, isOwnCarTemp);
        viewHolder.listUsePerson.setAdapter(applyUserAdapter);

        String upAddress = "";
        if (upOrderAddressDTOBean != null) {
            upAddress = upOrderAddressDTOBean.getAddress();
        }
        // An empty or "null" address shows the nullstr placeholder. The down address and delivery
        // time below follow the same rule.
        if (!TextUtils.isEmpty(upAddress) && !"null".equals(upAddress)) {
            viewHolder.tvUpLocation.setText(upAddress);
        } else {
            viewHolder.tvUpLocation.setText(context.getResources().getString(R.string.nullstr));
        }

        String downAddress = "";
        if (downOrderAddressDTOBean != null) {
            downAddress = downOrderAddressDTOBean.getAddress();
        }
        if (!TextUtils.isEmpty(downAddress) && !"null".equals(downAddress)) {
            viewHolder.tvDownLocation.setText(downAddress);
        } else {
            viewHolder.tvDownLocation.setText(context.getResources().getString(R.string.nullstr));
        }

        //交车时间
        String jiaocheTime = items.get(position).getReturnCarTime();
        if (!TextUtils.isEmpty(jiaocheTime) && !"null".equals(jiaocheTime)) {
            viewHolder.tvJiaocheTime.setText(jiaocheTime);
        } else {
            viewHolder.tvJiaocheTime.setText(context.getResources().getString(R.string.nullstr));
        }

        String carNo = items.get(position).getCarNo();
        viewHolder.tvCarNo.setText(carNo);

        // Driver text is the name alone, or name(phone) when a phone is present. nullToEmpty keeps
        // a null name or phone from reaching the concatenation.
        String driver = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserRealName());
        String phone1 = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserPhone());
        if (!TextUtils.isEmpty(phone1)) {
            driver = driver + "(" + phone1 + ")";
        }
        viewHolder.tvDriver.setText(driver);

        TextUtils.isEmpty("0");
        // In this list the change-plate image and the confirm button are always hidden, and so is
        // the cancel button further down.
        viewHolder.ivGaipai.setVisibility(View.GONE);
        viewHolder.btnConfirm.setVisibility(View.GONE);
        // The click listener reads this tag when the tap happens to find the row's orderCarId,
        // while idenNo and applyId are captured from the current bind.
        viewHolder.layoutDetail.setTag(position);

        final String idenNo = orderSn;
        final String applyId = orderId;


        viewHolder.layoutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                String orderCarId = items.get(pos).getOrderCarId();
                Intent intent = new Intent(context, RentCompanyCarStatusCompleteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderCarId", orderCarId);
                bundle.putString("idenNo", idenNo);
                bundle.putString("applyId", applyId);
                // Fixed extras for this list: isFinished, isNeedFeiDan and feemoney are sent as
                // the string "0", and isNeedShowBottom as "1".
                bundle.putString("isFinished", "0");
                bundle.putString("isNeedFeiDan", "0");
                bundle.putString("feemoney", "0");
                //显示按钮
                bundle.putString("isNeedShowBottom", "1");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        viewHolder.btnChedan.setVisibility(View.GONE);

        //复制功能
        com.obvoto.careasy.baselib.library.utils.CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), viewHolder.ivCopy);

        return convertView;
    }

    // 刷新列表；列表为空时发出废单完成广播
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CarCheckAdapter.this.notifyDataSetChanged();
                    break;
                case 2:
                    CarCheckAdapter.this.notifyDataSetChanged();
                    break;
                case 3:
                    CarCheckAdapter.this.notifyDataSetChanged();
                    if (items.size() == 0) {
                        Intent intent = new Intent("com.zkml.careasyapp.feidanfinish");
                        context.sendBroadcast(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 列表项 ViewHolder，减少重复查找控件
     */
    private final class CarCheckViewHolder {
        private TextView tvSno;
        private TextView tvApplyId;
        private TextView tvCarNo;
        private TextView tvDriver;
        private TextView tvUpLocation;
        private TextView tvDownLocation;
        private TextView tvJiaocheTime;
        private TextView tvTime;
        private ImageView ivGaipai;
        private Button btnChedan;
        private Button btnConfirm;
        private ConstraintLayout layoutDetail;
        private NoScrollListView listUsePerson;
        private LabelViewGroup labelGroup;
        private ImageView ivCopy;
    }
}
