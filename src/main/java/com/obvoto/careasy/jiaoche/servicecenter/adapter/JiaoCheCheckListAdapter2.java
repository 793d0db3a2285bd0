/*
 * Binds a list of JiaoCheBean records to rows built from the jiaoche_check_list_item layout, and
 * reuses row views through a ViewHolder stored in each view's tag. For each row, getView reads the
 * order's base data and discards empty or literal "null" strings. It then builds row labels from
 * DispatchLabels, plus a scope label whose text comes from a map parsed from the cacheKey string,
 * and fills the text fields, a nested user list and the click handlers. Tapping the applicant line
 * opens the dialer, and tapping the detail area starts CarStatusCompleteActivity with the row's
 * order identifiers.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List adapter for the check list, in which the confirm and cancel buttons of every row are set to
 * GONE on each bind.
 */
public class JiaoCheCheckListAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int selectedIndex = 0;
    private List<JiaoCheBean> jiaoCheList;

    /**
     * Scratch list shared by all rows: getView clears it, refills it for the row being bound, then
     * hands it to that row's LabelViewGroup.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Parsed by JsonUtils.jsonToMap on every getView call into a map from scope code to display
     * name; the empty default is overwritten by the constructor.
     */
    private String cacheKey = "";


    /**
     * Stores the caller's list reference as is, so later changes to that list show up the next
     * time the adapter is asked for counts or views.
     */
    public JiaoCheCheckListAdapter2(Context context, List<JiaoCheBean> jiaoCheList, String cacheKey) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.jiaoCheList = jiaoCheList;
        this.cacheKey = cacheKey;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list shows nothing instead of calling into
        // getView.
        if (jiaoCheList != null) {
            return jiaoCheList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (jiaoCheList != null) {
            return jiaoCheList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflate and look up child views only for a new row; a recycled row gets its holder back
        // from the tag set below.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.jiaoche_check_list_item, viewGroup, false);
            holder.snoText = (TextView) view.findViewById(R.id.sno);              // 审批号
            holder.applyIdText = (TextView) view.findViewById(R.id.applyid);            // 申请人
            holder.carNoText = (TextView) view.findViewById(R.id.carnos1);        // 车牌号
            holder.driverText = (TextView) view.findViewById(R.id.drivers);              // 司机
            holder.upLocationText = (TextView) view.findViewById(R.id.uplocation);    // 上车地点
            holder.downLocationText = (TextView) view.findViewById(R.id.downlocation);  // 下车地点
            holder.jiaocheTimeText = (TextView) view.findViewById(R.id.jiaochetime);   // 还车时间
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);               // 约车时间
            holder.regroupIcon = (ImageView) view.findViewById(R.id.iv_gaipai);       // 改派Icon

            holder.cancelButton = (Button) view.findViewById(R.id.chedan);              // 销单button
            holder.confirmButton = (Button) view.findViewById(R.id.confirm);            // 完成button

            holder.detailLayout = (ConstraintLayout) view.findViewById(R.id.rl_detail);     // 详情
            holder.userList = (NoScrollListView) view.findViewById(R.id.listview_useperson);
            holder.labelGroup = view.findViewById(R.id.labelView);
            holder.copyIcon = view.findViewById(R.id.iv_copy);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every field read from the order below is guarded by a null check on this object, so a
        // record without base data still renders with empty defaults.
        JiaoCheBean.OrderBaseVOBean orderBaseVOBean = jiaoCheList.get(i).getOrderBaseVO();
        // Empty defaults keep every later setText and string build working when the base data or
        // one of its fields is missing.
        String applicantName = "";
        String applicantPhone = "";
        String organName = "";
        String duty = "";
        String orderSn = "";
        String orderId = "";
        List<OrderUserBean> userBeanList = new ArrayList<>();//用车人信息
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upAddress = null;//上车地点信息
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downAddress = null;//下车地点信息
        String carType = "";
        String carTypeDesc = "";
        String scope = "";

        if (null != orderBaseVOBean) {
            orderSn = orderBaseVOBean.getOrderSn();
            orderId = orderBaseVOBean.getOrderId();
            upAddress = orderBaseVOBean.getUpOrderAddressDTO();
            downAddress = orderBaseVOBean.getDownOrderAddressDTO();
            // May be null; the conversion loop below checks for null and for an empty list before
            // iterating.
            userBeanList = orderBaseVOBean.getOrderUserList();
            // Each applicant field is taken only when it is non-empty and not the literal text
            // "null", which keeps that text off screen.
            if (!TextUtils.isEmpty(orderBaseVOBean.getApplyUserRealName()) && !TextUtils.equals("null", orderBaseVOBean.getApplyUserRealName())) {
                applicantName = orderBaseVOBean.getApplyUserRealName();
            }
            if (!TextUtils.isEmpty(orderBaseVOBean.getApplyUserPhone()) && !TextUtils.equals("null", orderBaseVOBean.getApplyUserPhone())) {
                applicantPhone = orderBaseVOBean.getApplyUserPhone();
            }
            if (!TextUtils.isEmpty(orderBaseVOBean.getApplyOrganName()) && !TextUtils.equals("null", orderBaseVOBean.getApplyOrganName())) {
                organName = orderBaseVOBean.getApplyOrganName();
            }
            if (!TextUtils.isEmpty(orderBaseVOBean.getApplyUserDuty()) && !TextUtils.equals("null", orderBaseVOBean.getApplyUserDuty())) {
                duty = orderBaseVOBean.getApplyUserDuty();
            }
            if (!TextUtils.isEmpty(orderBaseVOBean.getOrderEntry()) && !TextUtils.equals("null", orderBaseVOBean.getOrderEntry())) {
                carType = orderBaseVOBean.getOrderEntry();
            }
            if (!TextUtils.isEmpty(orderBaseVOBean.getType()) && !TextUtils.equals("null", orderBaseVOBean.getType())) {
                carTypeDesc = orderBaseVOBean.getType();
            }
            // Scope is not filtered here; the scope label code below checks it with
            // JsonUtils.isEmpty instead.
            scope = orderBaseVOBean.getScope();

        }

        LabelViewGroup.LabelItem stateItem;

        // Labels are rebuilt from scratch for each bind so a recycled row never keeps the previous
        // order's labels.
        labels.clear();
        // A null result means DispatchLabels has no label for that code, and the code is then
        // skipped.
        stateItem = DispatchLabels.getTypeLabel(context, carTypeDesc);
        if (stateItem != null) {
            labels.add(stateItem);
        }

        stateItem = DispatchLabels.getTypeLabel(context, carType);
        if (stateItem != null) {
            labels.add(stateItem);
        }

        // The repair flag is only looked up when present, so a missing value adds no label.
        if (jiaoCheList.get(i).getIsRepair() != null) {
            stateItem = DispatchLabels.getTypeLabel(context, jiaoCheList.get(i).getIsRepair());
            if (stateItem != null) {
                labels.add(stateItem);
            }
        }

        LabelViewGroup.LabelItem scopeLabel = null;
        // A scope label is prepared only for a non-empty scope other than "INCITY"; "INPROVICE"
        // gets colour c4 and any other scope gets c1.
        if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(scope) && !TextUtils.equals("INCITY", scope)) {
            scopeLabel = new LabelViewGroup.LabelItem();
            if (TextUtils.equals("INPROVICE", scope)) {
                scopeLabel.setColor(R.color.c4);
            } else {
                scopeLabel.setColor(R.color.c1);
            }
        }
        // Example: if the parsed map has an entry for the row's scope, that entry's toString()
        // becomes the label text; a null map or a missing entry leaves the name empty.
        Map<String, Object> scopeTypeMap = com.obvoto.careasy.baselib.library.cache.JsonUtils.jsonToMap(cacheKey);
        String scopeName = "";
        if (scopeTypeMap != null && scopeTypeMap.get(scope) != null) {
            scopeName = scopeTypeMap.get(scope).toString();
        }

        // The scope label is shown only when both a colour was chosen and a name was found, so
        // "INCITY" or an unmapped scope adds nothing.
        if (scopeLabel != null && !com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(scopeName)) {
            scopeLabel.setText(scopeName);
            labels.add(scopeLabel);
        }

        if (null != orderBaseVOBean) {
            // An allocateOrder of "YES" maps to the "ALLOCATEORDER" code; any other value passes
            // an empty code, and its null result is skipped.
            String allocateOrder = "YES".equals(orderBaseVOBean.getAllocateOrder()) ? "ALLOCATEORDER" : "";
            stateItem = DispatchLabels.getTypeLabel(context, allocateOrder);
            if (stateItem != null) {
                labels.add(stateItem);
            }
        }

        // With no labels the group is hidden rather than given an empty list.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }


        //审批序号
        holder.snoText.setText(orderSn);
        //申请人
        StringBuilder sb = new StringBuilder();
        // The applicant text is the name, followed by duty and organisation in bracket resources.
        // Both present gives name, left bracket, duty, the comma resource, organisation, right
        // bracket; only one present gives that one in brackets; neither gives the bare name.
        sb.append(applicantName);
        if (!TextUtils.isEmpty(duty) && !TextUtils.equals("null", duty)) {
            if (!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)) {
                sb.append(context.getString(R.string.leftbracket));
                sb.append(duty);
                sb.append(context.getString(R.string.douhao));
                sb.append(organName);
                sb.append(context.getString(R.string.rightbracket));
            } else {
                sb.append(context.getString(R.string.leftbracket));
                sb.append(duty);
                sb.append(context.getString(R.string.rightbracket));
            }
        } else {
            if (!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)) {
                sb.append(context.getString(R.string.leftbracket));
                sb.append(organName);
                sb.append(context.getString(R.string.rightbracket));
            }
        }
        Drawable callPhoneDrawable = ContextCompat.getDrawable(context, R.drawable.callphone);
        // Sets the text together with the call-phone drawable, which marks the line as tappable
        // for dialing.
        com.obvoto.careasy.baselib.library.utils.CommonUtils.setTextWithDrawable(sb.toString(), holder.applyIdText, callPhoneDrawable, false);
        // Copied into a final local so the anonymous click listener can capture this row's phone
        // number.
        final String phoneNumber = applicantPhone;
        holder.applyIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no phone number the tap does nothing.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    // NEW_TASK is needed because the stored context is not necessarily an
                    // Activity, and starting an activity from a non-Activity context requires it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        // 判断是否为本单位用车
        String orderType = jiaoCheList.get(i).getOrderType();
        // True only for the exact order type "OWNCOMPANYCAR"; the flag is passed to
        // ApplyUserAdapter to change how the users are shown.
        boolean isSelfDriveOwnCar = !com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(orderType)
                && TextUtils.equals("OWNCOMPANYCAR", orderType);
        // 用车人列表
        List<ApplyUserBean> applyUserBeanList = new ArrayList<>();
        if (userBeanList != null && userBeanList.size() != 0) {
            // Copies duty, phone, real name and organisation from each order user into the
            // ApplyUserBean type that ApplyUserAdapter takes.
            for (int j = 0; j < userBeanList.size(); j++) {
                OrderUserBean userBean = userBeanList.get(j);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(userBean.getUserDuty());
                applyUserBean.setUserPhone(userBean.getUserPhone());
                applyUserBean.setUserRealName(userBean.getUserRealName());
                applyUserBean.setUserOrganName(userBean.getUserOrganName());
                applyUserBeanList.add(applyUserBean);
            }
        }

        // 自定义一个适配器，对用车人进行列表展示
        ApplyUserAdapter applyUserAdapter = new ApplyUserAdapter(context, applyUserBeanList, isSelfDriveOwnCar);
        // A fresh nested adapter is set on every bind, so a recycled row always shows the current
        // order's users.
        holder.userList.setAdapter(applyUserAdapter);

        // 显示上车位置
        String upAddressName = "";
        if (upAddress != null) {
            upAddressName = upAddress.getAddress();
        }
        // An empty or "null" address falls back to the nullstr resource; the drop-off address and
        // return time below follow the same rule.
        if (!TextUtils.isEmpty(upAddressName) && !"null".equals(upAddressName)) {
            holder.upLocationText.setText(upAddressName);
        } else {
            holder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
        }

        // 显示下车位置
        String downAddressName = "";
        if (downAddress != null) {
            downAddressName = downAddress.getAddress();
        }
        if (!TextUtils.isEmpty(downAddressName) && !"null".equals(downAddressName)) {
            holder.downLocationText.setText(downAddressName);
        } else {
            holder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
        }

        // 显示还车时间
        String jiaoCheTime = jiaoCheList.get(i).getReturnCarTime();
        if (!TextUtils.isEmpty(jiaoCheTime) && !"null".equals(jiaoCheTime)) {
            holder.jiaocheTimeText.setText(jiaoCheTime);
        } else {
            holder.jiaocheTimeText.setText(context.getResources().getString(R.string.nullstr));
        }

        // 显示车牌号
        String carNo = jiaoCheList.get(i).getCarNo();
        // The plate number is shown as returned, without the "null" filtering used for the other
        // fields.
        holder.carNoText.setText(carNo);

        // 显示司机信息
        String driverName = StringDisplayUtil.nullToEmpty(jiaoCheList.get(i).getDriverUserRealName());
        String driverInfo = "";
        String driverPhone = StringDisplayUtil.nullToEmpty(jiaoCheList.get(i).getDriverUserPhone());
        // With a phone number the driver line reads name(phone); otherwise it is just the name,
        // which may be empty because both values pass through nullToEmpty.
        if (!TextUtils.isEmpty(driverPhone)) {
            driverInfo = driverName + "(" + driverPhone + ")";
        } else {
            driverInfo = driverName;
        }
        holder.driverText.setText(driverInfo);

        // 改派状态
        String switchNoticeStatus = TextUtils.isEmpty("0") ? "0" : "0";
        // 是否显示改派图标
        if (switchNoticeStatus.equals("1")) {
            holder.regroupIcon.setVisibility(View.VISIBLE);
        } else {
            holder.regroupIcon.setVisibility(View.GONE);
        }

        holder.confirmButton.setVisibility(View.GONE);

        // The row position is kept in the tag and read back on click, so a recycled view opens the
        // order it is currently bound to.
        holder.detailLayout.setTag(i);
        // The order number and id are captured at bind time and sent as idenNo and applyId.
        final String detailOrderSn = orderSn;
        final String detailOrderId = orderId;
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                String orderCarId = jiaoCheList.get(position).getOrderCarId();
                Intent intentCarManage = new Intent(context, CarStatusCompleteActivity.class);
                Bundle bundleCarManage = new Bundle();
                bundleCarManage.putString("orderCarId", orderCarId);
                bundleCarManage.putString("idenNo", detailOrderSn);
                bundleCarManage.putString("applyId", detailOrderId);
                // The remaining extras are fixed strings passed with the same values for every
                // row.
                bundleCarManage.putString("isFinished", "0");
                bundleCarManage.putString("isNeedFeiDan", "0");
                bundleCarManage.putString("feemoney", "0");
                bundleCarManage.putString("isNeedShowBottom", "1");
                intentCarManage.putExtras(bundleCarManage);
                context.startActivity(intentCarManage);
            }
        });

        holder.cancelButton.setVisibility(View.GONE);

        // 复制单号
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyIcon);

        return view;
    }


    /**
     * Holds the child views looked up once per inflated row, so rebinding a recycled view needs no
     * further findViewById calls.
     */
    private final class ViewHolder {
        private TextView snoText;
        private TextView applyIdText;
        private TextView carNoText;
        private TextView driverText;
        private TextView jiaocheTimeText;
        private TextView timeText;
        private TextView upLocationText;
        private TextView downLocationText;
        private Button confirmButton;
        private Button cancelButton;
        private ImageView regroupIcon;
        private ConstraintLayout detailLayout;
        private NoScrollListView userList;
        private LabelViewGroup labelGroup;

        private ImageView copyIcon;
    }

}
