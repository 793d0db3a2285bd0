/*
 * Fills each order row with the order number, applicant, car, driver, pickup and return addresses,
 * return time, passenger list and a strip of status labels. getView first copies the order's
 * OrderBaseVO fields into local strings, which stay empty when that object is missing. It then
 * rebuilds the shared labelItems list and binds every view, so a recycled row never keeps data
 * from its previous row. Taps can dial the applicant, open the mileage make-up screen or open the
 * completed car status screen. A copy icon copies the order number. cacheKey is parsed as a JSON
 * map from scope code to label text.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheBudanLiChengActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JiaocheOrderAdapter extends BaseAdapter {

    private Context context;
    private List<JiaoCheBean> orders;
    private LayoutInflater inflater;
    private int selectedIndex = 0;
    /**
     * One list shared by all rows. It is cleared and refilled at the start of each getView, so it
     * only ever holds the labels of the row being bound.
     */
    private List<LabelViewGroup.LabelItem> labelItems = new ArrayList<>();
    /**
     * Holds JSON text, not a lookup key. getView parses it into a map from scope code to scope
     * label text on every bind.
     */
    private String cacheKey = "";

    public JiaocheOrderAdapter(Context context, List<JiaoCheBean> orders, String cacheKey) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.cacheKey = cacheKey;

    }


    @Override
    public int getCount() {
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

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout is inflated against parent without being attached, so its layout params
            // apply. The findViewById lookups run once per created view, and the tag then carries
            // them for reuse.
            convertView = inflater.inflate(R.layout.jiaoche_rent_has_verify_item_new, parent,
                    false);
            viewHolder.orderSnText = convertView.findViewById(R.id.sno);
            viewHolder.applyText = convertView.findViewById(R.id.applyid);
            viewHolder.carNoText = convertView.findViewById(R.id.carnos1);
            viewHolder.driverText = convertView.findViewById(R.id.drivers);
            viewHolder.upLocationText = convertView.findViewById(R.id.uplocation);
            viewHolder.downLocationText = convertView.findViewById(R.id.downlocation);
            viewHolder.jiaocheTimeText = convertView.findViewById(R.id.jiaochetime);
            viewHolder.timeText = convertView.findViewById(R.id.tv_time);
            viewHolder.cancelButton = convertView.findViewById(R.id.cancelfeidan);
            viewHolder.feidanButton = convertView.findViewById(R.id.feidan);
            viewHolder.changeIcon = convertView.findViewById(R.id.iv_gaipai);
            viewHolder.detailLayout = convertView.findViewById(R.id.rl_detail);
            viewHolder.userList = convertView.findViewById(R.id.listview_useperson);
            viewHolder.labelGroup = convertView.findViewById(R.id.labelView);
            viewHolder.budanButton = convertView.findViewById(R.id.budanView);
            viewHolder.copyIcon = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Defaults are empty strings, so a row whose order has no OrderBaseVO binds blank text
        // instead of values left over in a recycled view.
        String organName = "";
        String applyPhone = "";
        String realName = "";
        String applyDuty = "";
        String orderType = "";
        String orderSn = "";
        String orderId = "";
        String orderEntry = "";
        String originOrderEntry = "";
        String scope = "";

        String useCarAddress;
        String returnCarAddress;
        String confirmReturnTime;

        String type = "";
        JiaoCheBean.OrderBaseVOBean orderBaseVO = orders.get(position).getOrderBaseVO();
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTO = null;
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTO = null;
        List<OrderUserBean> userBeans = new ArrayList<>();
        if (orderBaseVO != null){
            orderSn = orderBaseVO.getOrderSn();
            orderId = orderBaseVO.getOrderId();
            String startTime = orderBaseVO.getStartTime();
            String endTime = orderBaseVO.getEndTime();
            upOrderAddressDTO = orderBaseVO.getUpOrderAddressDTO();
            downOrderAddressDTO = orderBaseVO.getDownOrderAddressDTO();
            userBeans = orderBaseVO.getOrderUserList();
            originOrderEntry = orderBaseVO.getOriginOrderEntry();
            // Each applicant field becomes "" when it is empty or holds the literal text "null",
            // so later concatenation never shows the word "null".
            realName = (!TextUtils.isEmpty(orderBaseVO.getApplyUserRealName()) && !TextUtils.equals("null", orderBaseVO.getApplyUserRealName()) ) ? orderBaseVO.getApplyUserRealName() : "";
            applyPhone = (!TextUtils.isEmpty(orderBaseVO.getApplyUserPhone()) && !TextUtils.equals("null", orderBaseVO.getApplyUserPhone()) ) ? orderBaseVO.getApplyUserPhone() : "";
            organName = (!TextUtils.isEmpty(orderBaseVO.getApplyOrganName()) && !TextUtils.equals("null", orderBaseVO.getApplyOrganName()) ) ? orderBaseVO.getApplyOrganName() : "";
            applyDuty = (!TextUtils.isEmpty(orderBaseVO.getApplyUserDuty()) && !TextUtils.equals("null", orderBaseVO.getApplyUserDuty()) ) ? orderBaseVO.getApplyUserDuty() : "";
            orderEntry = (!TextUtils.isEmpty(orderBaseVO.getOrderEntry()) && !TextUtils.equals("null", orderBaseVO.getOrderEntry()) ) ? orderBaseVO.getOrderEntry() : "";
            type = (!TextUtils.isEmpty(orderBaseVO.getType()) && !TextUtils.equals("null", orderBaseVO.getType()) ) ? orderBaseVO.getType() : "";
            // scope is kept as received and may be null. The isBlank check at the scope label
            // guards it.
            scope = orderBaseVO.getScope();
        }

        // 处理状态标签
        labelItems.clear();
        // Labels are added in a fixed order: type, origin entry, entry, repair, scope, abnormal
        // confirmation, allocation. Each getTypeLabel result is added only when it is non-null, so
        // a code with no label adds nothing.
        LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, type);
        if (labelItem != null) {
            labelItems.add(labelItem);
        }

        // orderEntry is blanked when it is "GLOBAL_TRIP" or equals originOrderEntry, so one entry
        // code never yields two labels. For example, both fields set to "X" gives a single label,
        // taken from originOrderEntry.
        if ("GLOBAL_TRIP".equals(orderEntry)) {
            orderEntry = "";
        } else if (!JsonUtils.isEmpty(orderEntry) && orderEntry.equals(originOrderEntry)) {
            orderEntry = "";
        }

        LabelViewGroup.LabelItem originOrderEntryLabel = DispatchLabels.getTypeLabel(context, originOrderEntry);
        if (originOrderEntryLabel != null) {
            labelItems.add(originOrderEntryLabel);
        }

        LabelViewGroup.LabelItem orderEntryLabel = DispatchLabels.getTypeLabel(context, orderEntry);
        if (orderEntryLabel != null) {
            labelItems.add(orderEntryLabel);
        }

        if (orders.get(position).getIsRepair() != null) {
            // The isRepair value is passed straight through as a label code.
            LabelViewGroup.LabelItem isRepairLabel = DispatchLabels.getTypeLabel(context, orders.get(position).getIsRepair());
            if (isRepairLabel != null) {
                labelItems.add(isRepairLabel);
            }
        }

        LabelViewGroup.LabelItem scopeItem = null;
        // A blank scope or "INCITY" gives no scope label. "INPROVICE" gets color c4, and any other
        // scope gets c1.
        if (!JsonUtils.isBlank(scope) && !TextUtils.equals("INCITY", scope)) {
            scopeItem = new LabelViewGroup.LabelItem();
            if (TextUtils.equals("INPROVICE", scope)) {
                scopeItem.setColorRes(R.color.c4);
            } else {
                scopeItem.setColorRes(R.color.c1);
            }
        }
        // The scope label is added only when the parsed map has non-blank text for this scope. For
        // example, scope "INPROVICE" with cacheKey {"INPROVICE":"T"} adds a c4 label reading "T".
        // The same scope with the key missing adds no label, even though a color was chosen.
        Map scopeMap = JsonUtils.parseMap(cacheKey);
        String scopeDesc = "";
        if (scopeMap != null && scopeMap.get(scope) != null) {
            scopeDesc = scopeMap.get(scope).toString();
        }
        if (scopeItem != null && !JsonUtils.isBlank(scopeDesc)) {
            scopeItem.setText(scopeDesc);
            labelItems.add(scopeItem);
        }

        if (!JsonUtils.isBlank(orders.get(position).getApplyUserConfirmNormal())) {
            // Only an explicit "NO" adds the APPLYUSERCONFIRMFENORMAL label. Blank values and
            // every other value add nothing.
            if (TextUtils.equals(orders.get(position).getApplyUserConfirmNormal(), "NO")) {
                LabelViewGroup.LabelItem noCheckLabelItem = DispatchLabels.getTypeLabel(context, "APPLYUSERCONFIRMFENORMAL");
                if (noCheckLabelItem != null) {
                    labelItems.add(noCheckLabelItem);
                }
            }
        }

        if (orderBaseVO != null) {
            // "YES" maps to the code ALLOCATEORDER. Any other value passes "" to getTypeLabel, and
            // the result is added only if it is non-null.
            String allocateOrder = (TextUtils.equals("YES", orderBaseVO.getAllocateOrder())) ? "ALLOCATEORDER" : "";
            LabelViewGroup.LabelItem allocateOrderItem = DispatchLabels.getTypeLabel(context, allocateOrder);
            if (allocateOrderItem != null) {
                labelItems.add(allocateOrderItem);
            }
        }

        // An empty label list hides the group rather than calling setData, so a recycled row does
        // not keep showing the previous row's labels.
        if (labelItems.size() == 0) {
            viewHolder.labelGroup.setVisibility(View.GONE);
        } else {
            viewHolder.labelGroup.setVisibility(View.VISIBLE);
            viewHolder.labelGroup.setData(labelItems);
        }

        viewHolder.orderSnText.setText(orderSn);

        // The applicant text is the name followed by a bracketed suffix. With duty D and organ O
        // it becomes name + leftbracket + D + douhao + O + rightbracket. With only one of them,
        // that one alone goes in brackets. With neither, the name stands alone.
        if (!TextUtils.isEmpty(applyDuty) && !TextUtils.equals("null", applyDuty)) {
            if(!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)) {
                realName += context.getString(R.string.leftbracket) + applyDuty + context.getString(R.string.douhao) + organName+ context.getString(R.string.rightbracket);
            } else {
                realName += context.getString(R.string.leftbracket) + applyDuty + context.getString(R.string.rightbracket);
            }
        } else if(!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)) {
            realName += context.getString(R.string.leftbracket) + organName+ context.getString(R.string.rightbracket);
        }
        viewHolder.applyText.setText(realName);

        // The phone is captured as a final value for the listener. An empty phone makes the tap do
        // nothing.
        final String phone = applyPhone;
        viewHolder.applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // FLAG_ACTIVITY_NEW_TASK lets the dial screen start even when context is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        orderType = orders.get(position).getOrderType();
        // isOwnCarOrder is true only when orderType is exactly "OWNCOMPANYCAR". It is passed to
        // ApplyUserAdapter to shape the passenger rows.
        boolean isOwnCarOrder = (!JsonUtils.isBlank(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType));
        List<ApplyUserBean> applyUserBeans = new ArrayList<>();
        // Each OrderUserBean's duty, phone, real name and organ name are copied into a new
        // ApplyUserBean. A null or empty user list gives an empty adapter. A new adapter is set on
        // every bind.
        if (userBeans != null && userBeans.size() != 0) {
            ApplyUserBean userBean;
            for (int i = 0; i < userBeans.size(); i ++) {
                OrderUserBean user = userBeans.get(i);
                userBean = new ApplyUserBean();
                userBean.setUserDuty(user.getUserDuty());
                userBean.setUserPhone(user.getUserPhone());
                userBean.setUserRealName(user.getUserRealName());
                userBean.setUserOrganName(user.getUserOrganName());
                applyUserBeans.add(userBean);
            }
        }
        ApplyUserAdapter userAdapter = new ApplyUserAdapter(context, applyUserBeans, isOwnCarOrder);
        viewHolder.userList.setAdapter(userAdapter);

        // A missing address object, an empty address or the literal text "null" shows
        // R.string.nullstr. The return address and the confirmed return time follow the same rule.
        useCarAddress = upOrderAddressDTO != null ? upOrderAddressDTO.getAddress() : "";
        if (!TextUtils.isEmpty(useCarAddress) && !"null".equals(useCarAddress)) {
            viewHolder.upLocationText.setText(useCarAddress);
        } else {
            viewHolder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
        }

        returnCarAddress = downOrderAddressDTO != null ? downOrderAddressDTO.getAddress() : "";
        if (!TextUtils.isEmpty(returnCarAddress) && !"null".equals(returnCarAddress)) {
            viewHolder.downLocationText.setText(returnCarAddress);
        } else {
            viewHolder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
        }

        confirmReturnTime = orders.get(position).getConfirmReturnTime();
        if (!TextUtils.isEmpty(confirmReturnTime) && !"null".equals(confirmReturnTime)) {
            viewHolder.jiaocheTimeText.setText(confirmReturnTime);
        } else {
            viewHolder.jiaocheTimeText.setText(context.getResources().getString(R.string.nullstr));
        }

        String cn = orders.get(position).getCarNo();
        viewHolder.carNoText.setText(cn);

        // Driver phone is appended in brackets, e.g. "Wang(13800000000)"; a null name with a phone
        // gives "(...)".
        String dn = StringDisplayUtil.nullToEmpty(orders.get(position).getDriverUserRealName());
        String driverPhone = StringDisplayUtil.nullToEmpty(orders.get(position).getDriverUserPhone());
        if(!TextUtils.isEmpty(driverPhone)) {
            dn += "(" + driverPhone + ")";
        }

        viewHolder.driverText.setText(dn);
        String hasPayFloatFee = "0";
        if (TextUtils.isEmpty(hasPayFloatFee)) {
            hasPayFloatFee = "0";
        }
        // The change icon is hidden on every bind.
        viewHolder.changeIcon.setVisibility(View.GONE);
        LogUtils.logLongInfo("zkml", "type---->" + type + " orderEntry--->" + orderEntry);
        // The make-up button is hidden only when orderEntry is "TRANSFER_OUT" after the blanking
        // step above. If "TRANSFER_OUT" equals originOrderEntry, orderEntry was blanked and the
        // button shows.
        if ("TRANSFER_OUT".equals(orderEntry)) {
            viewHolder.budanButton.setVisibility(View.GONE);
        } else {
            viewHolder.budanButton.setVisibility(View.VISIBLE);
        }

        // The order number is captured at bind time. The launch call reads the car and order
        // fields from orders at click time, using the captured position.
        final String orderSnNew = orderSn;
        viewHolder.budanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts context to Activity, so this adapter must be built with an Activity when
                // the button is shown; a missing getOrderBaseVO passes an empty order number.
                SCJiaocheBudanLiChengActivity.launch((Activity) context, orders.get(position).getCarNo(), orders.get(position).getOrderCarId()
                        , orders.get(position).getOrderId(), orderSnNew, orders.get(position).getRidingNum(), orders.get(position).getFeeJson(), true);
            }
        });

        // The position travels in the view tag and is read back on click to fetch the order at
        // that index. The order number and order id come from values captured at bind time.
        viewHolder.detailLayout.setTag(position);
        final String orderIdNew = orderId;
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (int)view.getTag();
                String orderCarId = orders.get(index).getOrderCarId();
                CarStatusCompleteActivity.start(context, orderCarId, orderSnNew, orderIdNew, "0", "1", "0","1", orders.get(index), null, "", true);
            }
        });

        // Binds the copy icon to the order number, which is empty when the order has no
        // OrderBaseVO or its number is null.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), viewHolder.copyIcon);

        return convertView;
    }

    /**
     * Caches the row's view lookups. It is stored as the convertView tag and read back when that
     * view is recycled.
     */
    private final class ViewHolder {
        private TextView orderSnText;
        private TextView applyText;
        private TextView carNoText;
        private TextView driverText;
        private TextView jiaocheTimeText;
        private TextView timeText;

        private TextView upLocationText;
        private TextView downLocationText;
        private Button cancelButton;
        private Button feidanButton;
        private ImageView changeIcon;
        private ConstraintLayout detailLayout;
        private NoScrollListView userList;
        private LabelViewGroup labelGroup;
        private Button budanButton;
        private ImageView copyIcon;
    }

    /**
     * Messages 1 and 2 both redraw the list through notifyDataSetChanged, and all other codes are
     * ignored. The no-argument Handler runs on the looper of the thread that constructs the
     * adapter.
     */
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    notifyDataSetChanged();
                }
                break;
                case 2: {
                    notifyDataSetChanged();

                }
                break;

                default:
                    break;
            }
        }
    };
}
