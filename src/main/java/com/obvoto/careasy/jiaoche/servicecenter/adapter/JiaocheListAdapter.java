/*
 * Renders each JiaoCheBean as a card showing order number, labels, applicant, passengers, pick-up
 * and drop-off addresses, return time, plate number and driver. getView pulls most details from
 * the record's nested order object, treating empty values and the literal string "null" as absent,
 * then fills the views cached in the ViewHolder. Tapping the applicant line opens the dialer with
 * the applicant's phone. The passenger list gets its own ApplyUserAdapter on each bind, and the
 * copy icon is bound to the order number. The edit icon and the confirm and cancel buttons are
 * hidden on every row.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交车列表适配器
 */
public class JiaocheListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list passed to the constructor is kept by reference, so the adapter reads the caller's
     * list directly rather than a copy.
     */
    private List<JiaoCheBean> jiaoCheList;
    /**
     * A shared scratch list reused by every bind. It is cleared at the start of each row's label
     * step and refilled with that row's labels.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    public JiaocheListAdapter(Context context,List<JiaoCheBean> attrs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        jiaoCheList = attrs;
    }

    @Override
    public int getCount() {
        return jiaoCheList != null ? jiaoCheList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return jiaoCheList != null ? jiaoCheList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent without attaching lets the item's layout parameters
            // apply, while the ListView adds the view itself.
            convertView = inflater.inflate(R.layout.jiaoche_check_list_item, parent, false);
            viewHolder.serialNoView = (TextView) convertView.findViewById(R.id.sno);
            viewHolder.applyView = (TextView) convertView.findViewById(R.id.applyid);
            viewHolder.carNoView = (TextView) convertView.findViewById(R.id.carnos1);
            viewHolder.driverView = (TextView) convertView.findViewById(R.id.drivers);
            viewHolder.upLocationView = convertView.findViewById(R.id.uplocation);
            viewHolder.downLocationView = convertView.findViewById(R.id.downlocation);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.jiaochetime);
            viewHolder.editIcon = (ImageView) convertView.findViewById(R.id.iv_gaipai);
            viewHolder.cancelButton = (Button) convertView.findViewById(R.id.chedan);
            viewHolder.confirmButton = (Button) convertView.findViewById(R.id.confirm);
            viewHolder.detailLayout = (ConstraintLayout) convertView.findViewById(R.id.rl_detail);
            viewHolder.userList = (NoScrollListView) convertView.findViewById(R.id.listview_useperson);
            viewHolder.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            viewHolder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JiaoCheBean.OrderBaseVOBean bean = jiaoCheList.get(position).getOrderBaseVO();
        String orderSn = "";
        String phone = "";
        String applyUser = "";
        String applyOrgan = "";
        String applyDuty = "";
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upAddress = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downAddress = null;
        // These defaults leave every field blank when the record has no order object, so the card
        // still renders. orderUsers can still become null from the bean, and it is checked before
        // use.
        List<OrderUserBean> orderUsers = new ArrayList<>();
        String orderEntry = "";
        String orderType = "";
        if (bean != null) {
            orderSn = bean.getOrderSn();
            bean.getOrderId();
            upAddress = bean.getUpOrderAddressDTO();
            downAddress = bean.getDownOrderAddressDTO();
            orderUsers = bean.getOrderUserList();
            // Each text field is taken only when it is non-empty and not the literal string
            // "null"; anything else is treated the same as a missing value.
            if (!TextUtils.isEmpty(bean.getApplyUserRealName()) && !TextUtils.equals("null", bean.getApplyUserRealName())) {
                applyUser = bean.getApplyUserRealName();
            }
            if (!TextUtils.isEmpty(bean.getApplyUserPhone()) && !TextUtils.equals("null", bean.getApplyUserPhone())) {
                phone = bean.getApplyUserPhone();
            }
            if (!TextUtils.isEmpty(bean.getApplyOrganName()) && !TextUtils.equals("null", bean.getApplyOrganName())) {
                applyOrgan = bean.getApplyOrganName();
            }
            if (!TextUtils.isEmpty(bean.getApplyUserDuty()) && !TextUtils.equals("null", bean.getApplyUserDuty())) {
                applyDuty = bean.getApplyUserDuty();
            }
            if (!TextUtils.isEmpty(bean.getOrderEntry()) && !TextUtils.equals("null", bean.getOrderEntry())) {
                orderEntry = bean.getOrderEntry();
            }
            if (!TextUtils.isEmpty(bean.getType()) && !TextUtils.equals("null", bean.getType())) {
                orderType = bean.getType();
            }
        }
        //设置订单标签
        labels.clear();
        // Up to three labels are looked up, from the order type, the order entry and the repair
        // flag, and any null result is skipped. When no label remains, the label group is hidden.
        LabelViewGroup.LabelItem typeLabel = DispatchLabels.getTypeLabel(context, orderType);
        LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, orderEntry);
        if (typeLabel != null) {
            labels.add(typeLabel);
        }
        if (labelItem != null) {
            labels.add(labelItem);
        }
        if (jiaoCheList.get(position).getIsRepair() != null) {
            LabelViewGroup.LabelItem repairLabel = DispatchLabels.getTypeLabel(context, jiaoCheList.get(position).getIsRepair());
            if (repairLabel != null) {
                labels.add(repairLabel);
            }
        }
        if (labels.size() == 0) {
            viewHolder.labelGroup.setVisibility(View.GONE);
        } else {
            viewHolder.labelGroup.setVisibility(View.VISIBLE);
            viewHolder.labelGroup.setData(labels);
        }
        //编号
        viewHolder.serialNoView.setText(orderSn);
        // Appends duty and organisation in brackets after the applicant name, joined by the douhao
        // string when both exist. For example, name N, duty D and organ O give N + leftbracket + D
        // + douhao + O + rightbracket. Only O gives N + leftbracket + O + rightbracket, and
        // neither leaves the name alone.
        if (!TextUtils.isEmpty(applyDuty) && !TextUtils.equals("null", applyDuty)) {
            if (!TextUtils.isEmpty(applyOrgan) && !TextUtils.equals("null", applyOrgan)) {
                applyUser = applyUser + context.getString(R.string.leftbracket) + applyDuty + context.getString(R.string.douhao) +
                        applyOrgan + context.getString(R.string.rightbracket);
            } else {
                applyUser = applyUser + context.getString(R.string.leftbracket) + applyDuty + context.getString(R.string.rightbracket);
            }
        } else {
            if (!TextUtils.isEmpty(applyOrgan) && !TextUtils.equals("null", applyOrgan)) {
                applyUser = applyUser + context.getString(R.string.leftbracket) + applyOrgan + context.getString(R.string.rightbracket);
            }

        }
        //申请人
        final String finalPhone1 = phone;
        Drawable callDrawable = ContextCompat.getDrawable(context, R.drawable.callphone);
        CommonUtils.setTextWithDrawable(applyUser, viewHolder.applyView, callDrawable, false);
        // The phone was copied into a final local for this listener, and an empty phone makes the
        // tap do nothing. ACTION_DIAL only opens the dialer with the number filled in, and
        // FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an activity.
        viewHolder.applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(finalPhone1)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalPhone1));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        String type = jiaoCheList.get(position).getOrderType();
        // useCompany is true only when the record's order type is exactly OWNCOMPANYCAR. It is
        // passed unchanged to ApplyUserAdapter.
        boolean useCompany = !JsonUtils.isNullOrEmpty(type)
                && TextUtils.equals("OWNCOMPANYCAR", type);
        List<ApplyUserBean> applyUserBeans = new ArrayList<>();
        // Copies duty, phone, real name and organisation from each order user into an
        // ApplyUserBean. A null or empty list yields an adapter over an empty list rather than
        // leaving the previous adapter in place.
        if (orderUsers != null && orderUsers.size() != 0) {
            for (int i = 0; i < orderUsers.size(); i++) {
                OrderUserBean orderUserBean = orderUsers.get(i);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(orderUserBean.getUserDuty());
                applyUserBean.setUserPhone(orderUserBean.getUserPhone());
                applyUserBean.setUserRealName(orderUserBean.getUserRealName());
                applyUserBean.setUserOrganName(orderUserBean.getUserOrganName());
                applyUserBeans.add(applyUserBean);
            }
        }
        // A new adapter is made on every bind, so a recycled row never shows the previous record's
        // passengers.
        ApplyUserAdapter adapter = new ApplyUserAdapter(context, applyUserBeans, useCompany);
        viewHolder.userList.setAdapter(adapter);
        //上车地点
        String upLocation = "";
        // A missing address or the literal "null" shows the nullstr string instead. The same rule
        // applies to the drop-off address and the return time below.
        if (upAddress != null) {
            upLocation = upAddress.getAddress();
        }
        if (!TextUtils.isEmpty(upLocation) && !"null".equals(upLocation)) {
            viewHolder.upLocationView.setText(upLocation);
        } else {
            viewHolder.upLocationView.setText(context.getResources().getString(R.string.nullstr));
        }
        //下车地点
        String downLocation = "";
        if (downAddress != null) {
            downLocation = downAddress.getAddress();
        }
        if (!TextUtils.isEmpty(downLocation) && !"null".equals(downLocation)) {
            viewHolder.downLocationView.setText(downLocation);
        } else {
            viewHolder.downLocationView.setText(context.getResources().getString(R.string.nullstr));
        }
        //时间
        String returnTime = jiaoCheList.get(position).getReturnCarTime();
        if (!TextUtils.isEmpty(returnTime) && !"null".equals(returnTime)) {
            viewHolder.timeView.setText(returnTime);
        } else {
            viewHolder.timeView.setText(context.getResources().getString(R.string.nullstr));
        }
        //车牌号
        String carNo = jiaoCheList.get(position).getCarNo();
        viewHolder.carNoView.setText(carNo);

        //驾驶员与电话
        String driverName = StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserRealName());
        String driverPhone = StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserPhone());
        if (!TextUtils.isEmpty(driverPhone)) {
            driverName = driverName + "(" + driverPhone + ")";
        }
        viewHolder.driverView.setText(driverName);

        String orderStatus = "0";
        if (TextUtils.isEmpty(orderStatus)) {
            return null;
        }

        // The edit icon and the confirm and cancel buttons are hidden on each bind, so none of
        // them appears on any row in this list.
        viewHolder.editIcon.setVisibility(View.GONE);
        viewHolder.confirmButton.setVisibility(View.GONE);
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        viewHolder.cancelButton.setVisibility(View.GONE);
        // Binds the copy action to the order number after passing it through nullToEmpty, so a
        // record without an order object copies the blank default.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), viewHolder.copyIcon);

        return convertView;
    }

    /**
     * 列表项视图
     */
    private final class ViewHolder {
        private TextView serialNoView;
        private TextView applyView;
        private TextView carNoView;
        private TextView driverView;
        private TextView upLocationView;
        private TextView downLocationView;
        private TextView timeView;
        private ImageView editIcon;
        private Button cancelButton;
        private Button confirmButton;
        private ConstraintLayout detailLayout;
        private NoScrollListView userList;
        private LabelViewGroup labelGroup; //标签
        private ImageView copyIcon;
    }

}
