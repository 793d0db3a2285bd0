/*
 * Binds a list of JiaoCheBean handover orders to list rows. getView reuses a row's cached view
 * holder and reads order fields from the bean's OrderBaseVO, treating empty or literal "null"
 * strings as absent. It then rebuilds the label chips, fills in the applicant, users, addresses,
 * handover time, car and driver, and wires the taps. Tapping the applicant name opens the dialer,
 * the supplement button starts RentCompanyJiaocheBudanLiChengActivity, and the detail area starts
 * RentCompanyCarStatusCompleteActivity. One labels list is shared by every getView call, so it is
 * cleared and refilled for each row.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyCarStatusCompleteActivity;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaocheBudanLiChengActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JiaocheAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing data; getCount reports 0 while it is null, so getView is only reached when it is
     * set.
     */
    private List<JiaoCheBean> jiaocheList;
    private LayoutInflater inflater;

    private int position = 0;
    /**
     * Reused for every row: getView clears it before adding that row's labels, then hands it to
     * the row's LabelViewGroup.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * JSON object text, parsed on every getView call into a map from scope code to the text shown
     * on the scope label.
     */
    private String mapKey = "";
    /**
     * Messages with what 1 or 2 both refresh the list; any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                notifyDataSetChanged();
            } else if (what == 2) {
                notifyDataSetChanged();
            }
        }
    };

    public JiaocheAdapter(Context context, List<JiaoCheBean> list, String mapKey) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.jiaocheList = list;
        this.mapKey = mapKey;

    }

    @Override
    public int getCount() {
        if (jiaocheList != null) {
            return jiaocheList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (jiaocheList != null) {
            return jiaocheList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        JiaocheViewHolder jiaocheItem = null;

        // Standard holder reuse: a fresh row is inflated and its child views are looked up once,
        // then later calls fetch them back from the tag.
        if (convertView == null) {
            jiaocheItem = new JiaocheViewHolder();

            convertView = inflater.inflate(R.layout.jiaoche_car_easy_jiaoche_rent_has_verify_item_new, parent, false);


            jiaocheItem.snoView = convertView.findViewById(R.id.sno);
            jiaocheItem.applicantView = convertView.findViewById(R.id.applyid);

            jiaocheItem.carNoView = convertView.findViewById(R.id.carnos1);
            jiaocheItem.driverView = convertView.findViewById(R.id.drivers);
            jiaocheItem.upAddressView = convertView.findViewById(R.id.uplocation);
            jiaocheItem.downAddressView = convertView.findViewById(R.id.downlocation);
            jiaocheItem.jiaocheTimeView = convertView.findViewById(R.id.jiaochetime);
            jiaocheItem.timeView = convertView.findViewById(R.id.tv_time);
            jiaocheItem.cancelButton = convertView.findViewById(R.id.cancelfeidan);
            jiaocheItem.feidanButton = convertView.findViewById(R.id.feidan);
            jiaocheItem.editPlanImage = convertView.findViewById(R.id.iv_gaipai);
            jiaocheItem.detailLayout = convertView.findViewById(R.id.rl_detail);
            jiaocheItem.userList = convertView.findViewById(R.id.listview_useperson);
            jiaocheItem.labelGroup = convertView.findViewById(R.id.labelView);
            jiaocheItem.budanButton = convertView.findViewById(R.id.budanView);
            jiaocheItem.copyImage = convertView.findViewById(R.id.iv_copy);

            convertView.setTag(jiaocheItem);

        } else {
            jiaocheItem = (JiaocheViewHolder) convertView.getTag();
        }
        // Every display value starts empty and stays empty when the order base is null; only
        // orderSn and orderId, which the click listeners capture, need an explicit value in both
        // branches.
        final JiaoCheBean.OrderBaseVOBean orderBaseVOBean = jiaocheList.get(position).getOrderBaseVO();
        final String orderSn;
        final String orderId;
        String type = "";
        String orderEntry = "";
        String originOrderEntry = "";
        String scope = "";
        String phone = "";
        String organName = "";
        String duty = "";
        String userName = "";

        List<OrderUserBean> orderUserList = new ArrayList<>();

        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTO = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTO = null;


        if (null != orderBaseVOBean) {

            orderSn = orderBaseVOBean.getOrderSn();
            orderId = orderBaseVOBean.getOrderId();

            orderBaseVOBean.getStartTime();
            orderBaseVOBean.getEndTime();

            upOrderAddressDTO = orderBaseVOBean.getUpOrderAddressDTO();
            downOrderAddressDTO = orderBaseVOBean.getDownOrderAddressDTO();

            orderUserList = orderBaseVOBean.getOrderUserList();

            originOrderEntry = orderBaseVOBean.getOriginOrderEntry();

            userName = orderBaseVOBean.getApplyUserRealName();
            // The applicant name, phone, organisation, duty, entry and type are each kept only
            // when non-empty and not the literal string "null"; otherwise they become "". Scope is
            // taken as is.
            if (!TextUtils.isEmpty(userName) && !TextUtils.equals("null", userName)) {
                userName = orderBaseVOBean.getApplyUserRealName();
            }else {
                userName = "";
            }

            phone = orderBaseVOBean.getApplyUserPhone();
            if(TextUtils.isEmpty(phone) || TextUtils.equals("null", phone)){
                phone = "";
            }

            organName = orderBaseVOBean.getApplyOrganName();
            if (!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)) {
                organName = orderBaseVOBean.getApplyOrganName();
            }else{
                organName ="";
            }

            duty = orderBaseVOBean.getApplyUserDuty();
            if (!TextUtils.isEmpty(duty) && !TextUtils.equals("null", duty)) {
                duty = orderBaseVOBean.getApplyUserDuty();
            }else{
                duty ="";
            }

            if (TextUtils.isEmpty(orderBaseVOBean.getOrderEntry()) || TextUtils.equals("null", orderBaseVOBean.getOrderEntry())) {
                orderEntry = "";
            } else {
                orderEntry = orderBaseVOBean.getOrderEntry();
            }

            if (TextUtils.isEmpty(orderBaseVOBean.getType()) || TextUtils.equals("null", orderBaseVOBean.getType())) {
                type = "";
            } else {
                type = orderBaseVOBean.getType();
            }

            scope = orderBaseVOBean.getScope();
        } else {
            orderSn = "";
            orderId = "";
        }
        // Labels are added in a fixed order: type, origin entry, entry, repair, scope, fee
        // confirmation, allocation.
        labels.clear();
        LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, type);
        if (null != labelItem)
            labels.add(labelItem);

        // This is worked out before orderEntry may be cleared below, so a transfer-out order whose
        // entry equals its origin entry still counts as transfer-out.
        final boolean isTransferOut = "TRANSFER_OUT".equals(orderEntry);
        // Parsed as GLOBAL_TRIP || (non-empty && equal to origin). So a GLOBAL_TRIP entry, or one
        // that repeats the origin entry, is blanked and not looked up a second time below.
        // Example: entry and origin both TRANSFER_OUT add the origin label once, and the entry
        // lookup then gets "".
        if ("GLOBAL_TRIP".equals(orderEntry) || (!JsonUtils.isEmpty(orderEntry)) && orderEntry.equals(originOrderEntry))
            orderEntry = "";

        LabelViewGroup.LabelItem originLabelItem = DispatchLabels.getTypeLabel(context, originOrderEntry);
        if (null != originLabelItem)
            labels.add(originLabelItem);

        labelItem = DispatchLabels.getTypeLabel(context, orderEntry);
        if (null != labelItem)
            labels.add(labelItem);

        // The repair flag value is passed straight to getTypeLabel as a label code.
        if (null != jiaocheList.get(position).getIsRepair()) {
            labelItem = DispatchLabels.getTypeLabel(context, jiaocheList.get(position).getIsRepair());
            if (null != labelItem)
                labels.add(labelItem);
        }

        labelItem = null;
        // A scope chip is only prepared for a non-blank scope other than INCITY. INPROVICE gets
        // colour c4 and any other scope gets c1.
        if (!JsonUtils.isBlank(scope) && !TextUtils.equals("INCITY", scope)) {
            labelItem = new LabelViewGroup.LabelItem();
            if(TextUtils.equals("INPROVICE", scope)){
                labelItem.setColor(R.color.c4);
            }else{
                labelItem.setColor(R.color.c1);
            }
        }

        // The chip shows only when the mapKey JSON has a non-blank entry for this scope. Example:
        // scope INPROVICE with a matching map entry gives a c4 chip with that text. A scope
        // missing from the map gives no chip, and INCITY never gets one even if mapped.
        String value = "";
        Map<String, Object> scopeMap = JsonUtils.parseMap(mapKey);
        if (null != scopeMap && null != scopeMap.get(scope))
            value = scopeMap.get(scope).toString();

        if (null != labelItem && !JsonUtils.isBlank(value)) {
            labelItem.setText(value);
            labels.add(labelItem);
        }

        // Only an explicit "NO" adds the APPLYUSERCONFIRMFENORMAL label; a blank value or any
        // other value adds nothing.
        if (!JsonUtils.isBlank(jiaocheList.get(position).getApplyUserConfirmNormal())) {
            boolean hasFee = TextUtils.equals(jiaocheList.get(position).getApplyUserConfirmNormal(), "NO");
            if (hasFee) {
                labelItem = DispatchLabels.getTypeLabel(context, "APPLYUSERCONFIRMFENORMAL");
                if (null != labelItem)
                    labels.add(labelItem);
            }
        }

        if (null != orderBaseVOBean) {
            String isAllocateOrder = "";
            // Only "YES" maps to the ALLOCATEORDER code; every other value looks up "".
            if ("YES".equals(orderBaseVOBean.getAllocateOrder()))
                isAllocateOrder = "ALLOCATEORDER";
            labelItem = DispatchLabels.getTypeLabel(context, isAllocateOrder);
            if (null != labelItem)
                labels.add(labelItem);
        }

        // The group is hidden when no lookup produced a label, so a recycled row does not keep the
        // previous row's chips.
        if (labels.size() == 0) {
            jiaocheItem.labelGroup.setVisibility(View.GONE);
        } else {
            jiaocheItem.labelGroup.setVisibility(View.VISIBLE);
            jiaocheItem.labelGroup.setData(labels);
        }
        jiaocheItem.snoView.setText(orderSn);
        // Appends duty and organisation after the name, separated by the douhao string and wrapped
        // in the leftbracket/rightbracket strings, or just whichever of the two is present. When
        // both are empty the name is left unchanged.
        if(!TextUtils.isEmpty(duty) && !TextUtils.equals("null", duty)){
            if (!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)) {
                userName += (context.getString(R.string.leftbracket) + duty + context.getString(R.string.douhao) + organName + context.getString(R.string.rightbracket));
            }else {
                userName += (context.getString(R.string.leftbracket) + duty  + context.getString(R.string.rightbracket));
            }
        }else if (!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)){
            userName += (context.getString(R.string.leftbracket) + organName  + context.getString(R.string.rightbracket));
        }
        jiaocheItem.applicantView.setText(userName);
        // A final copy for the listener. The dialer opens only when a phone exists. NEW_TASK lets
        // the start succeed even when context is not an Activity.
        final String phoneNumber = phone;
        jiaocheItem.applicantView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        String allowDIYOrganizeApply = jiaocheList.get(position).getOrderType();
        // True only when the order type is exactly OWNCOMPANYCAR; it is passed on to the user-list
        // adapter.
        boolean isOwnCompanyCar = !JsonUtils.isBlank(allowDIYOrganizeApply) && TextUtils.equals("OWNCOMPANYCAR", allowDIYOrganizeApply);

        // Copies duty, phone, real name and organisation name from each order user into an
        // ApplyUserBean. A new ApplyUserAdapter is set on every getView call, and an empty or null
        // user list yields an empty adapter.
        List<ApplyUserBean> userList = new ArrayList<>();
        if (null != orderUserList && orderUserList.size() != 0) {
            for (int i = 0; i < orderUserList.size(); i++) {
                OrderUserBean userPersonBean = orderUserList.get(i);
                ApplyUserBean bean = new ApplyUserBean();
                bean.setUserDuty(userPersonBean.getUserDuty());
                bean.setUserPhone(userPersonBean.getUserPhone());
                bean.setUserRealName(userPersonBean.getUserRealName());
                bean.setUserOrganName(userPersonBean.getUserOrganName());
                userList.add(bean);
            }
        }

        ApplyUserAdapter adapter = new ApplyUserAdapter(context, userList, isOwnCompanyCar);
        jiaocheItem.userList.setAdapter(adapter);


        // Both addresses fall back to the nullstr resource when the address object is missing or
        // the address is empty or "null".
        String upAddress = "";
        if (upOrderAddressDTO != null) {
            upAddress = upOrderAddressDTO.getAddress();
        }
        if (!TextUtils.isEmpty(upAddress) && !"null".equals(upAddress)) {
            jiaocheItem.upAddressView.setText(upAddress);
        } else {
            jiaocheItem.upAddressView.setText(context.getResources().getString(R.string.nullstr));
        }

        String downAddress = "";
        if (downOrderAddressDTO != null) {
            downAddress = downOrderAddressDTO.getAddress();
        }
        if (!TextUtils.isEmpty(downAddress) && !"null".equals(downAddress)) {
            jiaocheItem.downAddressView.setText(downAddress);
        } else {
            jiaocheItem.downAddressView.setText(context.getResources().getString(R.string.nullstr));
        }

        // The confirmed return time is what the handover-time field shows, with the same nullstr
        // fallback.
        String time = jiaocheList.get(position).getConfirmReturnTime();
        if (!TextUtils.isEmpty(time) && !"null".equals(time)) {
            jiaocheItem.jiaocheTimeView.setText(time);
        } else {
            jiaocheItem.jiaocheTimeView.setText(context.getResources().getString(R.string.nullstr));
        }

        String carNo = jiaocheList.get(position).getCarNo();
        jiaocheItem.carNoView.setText(carNo);

        // Example: name A with phone 123 gives "A(123)". With no phone only the name is shown, and
        // both missing gives "".
        String driverName = StringDisplayUtil.nullToEmpty(jiaocheList.get(position).getDriverUserRealName());
        String driverPhone = StringDisplayUtil.nullToEmpty(jiaocheList.get(position).getDriverUserPhone());
        if (!TextUtils.isEmpty(driverPhone)) {
            driverName = driverName + "(" + driverPhone + ")";
        }
        jiaocheItem.driverView.setText(driverName);
        // The reassign icon is hidden on every row.
        jiaocheItem.editPlanImage.setVisibility(View.GONE);

        LogUtils.logLongInfo("zkml","type---->"+type+" orderEntry--->"+orderEntry);

        // Both branches set visibility because a recycled row would otherwise keep the previous
        // order's state.
        if (isTransferOut) {//转出订单没有补单里程按钮
            jiaocheItem.budanButton.setVisibility(View.GONE);
        } else {
            jiaocheItem.budanButton.setVisibility(View.VISIBLE);
        }

        // The listener reads the bean at click time using the captured position. context must be
        // an Activity here, otherwise the cast throws.
        jiaocheItem.budanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentCompanyJiaocheBudanLiChengActivity.start((Activity) context, jiaocheList.get(position).getCarNo(),
                        jiaocheList.get(position).getOrderCarId(),
                        jiaocheList.get(position).getOrderId(),
                        orderSn,
                        jiaocheList.get(position).getRidingNum(), jiaocheList.get(position).getFeeJson(), true);
            }
        });

        // The position is stored on the view and read back from the tag in the listener, so the
        // click resolves against the list as it is when tapped.
        jiaocheItem.detailLayout.setTag(position);
        jiaocheItem.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                String id = jiaocheList.get(position).getOrderCarId();

                RentCompanyCarStatusCompleteActivity.launch(context, id, orderSn, orderId, "0", "1", "0", "1", jiaocheList.get(position), null, "", true);

            }
        });

        //复制单号
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), jiaocheItem.copyImage);

        return convertView;
    }

    private final class JiaocheViewHolder {

        private TextView snoView;//订单编号
        private TextView applicantView;//申请人
        private TextView carNoView;//车牌号
        private TextView driverView;//司机姓名
        private TextView upAddressView;//取车地点
        private TextView downAddressView;//还车地点
        private TextView timeView;
        private TextView jiaocheTimeView;//交车时间
        private Button cancelButton;//取消废单按钮
        private Button feidanButton;//废单按钮
        private ImageView editPlanImage;//改派
        private ConstraintLayout detailLayout;//派车详情
        private NoScrollListView userList;//用车人列表
        private LabelViewGroup labelGroup;
        private Button budanButton;
        private ImageView copyImage;

    }
}
