/*
 * Binds each JiaoCheBean in the list to one row of the vehicle-delivery list. A row shows the
 * order serial number, the applicant with duty and organization, a strip of type labels, the list
 * of car users, the pickup and drop-off addresses, the confirmed return time, the plate and the
 * driver. getView reuses row views through a ViewHolder stored in the view tag. Every row shares
 * the one labels field, which getView clears and rebuilds on each bind. mapKey is a JSON text,
 * given to the constructor and parsed on each bind, that supplies the display text for the scope
 * label. Tapping the applicant dials their phone, and tapping the detail area opens
 * CarStatusCompleteActivity for that row's order.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 交车列表适配器
 */
public class JiaocheCheckAdapter2 extends BaseAdapter {

    /**
     * Created once in the constructor from the given context, and used only to inflate new row
     * views.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to this list appear after the next refresh; a
     * null list counts as zero rows.
     */
    private List<JiaoCheBean> items;
    private Context context;

    /**
     *
     * @return 返回动态数组的条目个数
     */
    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     *
     * @return 返回动态数组指定项
     */
    @Override
    public Object getItem(int position) {
        // Position is not range-checked, so an index outside the list throws from List.get rather
        // than returning null.
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates once and caches its views in the tag, while a recycled row reuses
        // them; recycled rows keep the text, visibility and listeners of the last item they
        // showed, so everything below must be set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jiaoche_check_list_item, parent, false);
            holder.serialNoText = (TextView) convertView.findViewById(R.id.sno);//流水号
            holder.applyIdText = (TextView) convertView.findViewById(R.id.applyid);//申请人
            holder.carNoText = (TextView) convertView.findViewById(R.id.carnos1);//车牌号
            holder.driverText = (TextView) convertView.findViewById(R.id.drivers);//司机
            holder.upAddressText = (TextView) convertView.findViewById(R.id.uplocation);//上车地
            holder.downAddressText = (TextView) convertView.findViewById(R.id.downlocation);//下车地
            holder.departureTimeText = (TextView) convertView.findViewById(R.id.jiaochetime);//交车时间
            holder.returnTimeText = (TextView) convertView.findViewById(R.id.tv_time);//用车时间
            holder.reassignIcon = (ImageView) convertView.findViewById(R.id.iv_gaipai);//改派标识
            holder.cancelButton = (Button) convertView.findViewById(R.id.chedan);//撤单按钮
            holder.confirmButton = (Button) convertView.findViewById(R.id.confirm);//确定按钮
            holder.detailLayout = (ConstraintLayout) convertView.findViewById(R.id.rl_detail);//详情布局
            holder.userListView = (NoScrollListView) convertView.findViewById(R.id.listview_useperson);//多个用车人列表
            holder.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the order base is null, every string below stays "", both address beans stay null
        // and the user list stays empty, so the row renders placeholders.
        JiaoCheBean.OrderBaseVOBean orderBaseVOBean = items.get(position).getOrderBaseVO();
        //用车人的姓名和电话
        String applyUserRealName = "";
        String applyUserPhone = "";
        //用车人职务,单位
        String applyUserDuty = "";
        String applyOrganName = "";
        String applyUserScope = "";
        String applyOrderType = "";
        String applyOrderEntry = "";
        String applyId = "";
        String orderSn = "";
        //上下车地点地址实体信息
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTO = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = null;
        //多个用车人列表
        List<OrderUserBean> orderUserList = new ArrayList<>();
        if (orderBaseVOBean!=null){

            orderSn = orderBaseVOBean.getOrderSn();
            applyId = orderBaseVOBean.getOrderId();
            upOrderAddressDTO = orderBaseVOBean.getUpOrderAddressDTO();
            downOrderAddressDTOBean = orderBaseVOBean.getDownOrderAddressDTO();
            // May be null from the getter; the user-list loop further down checks for that.
            orderUserList = orderBaseVOBean.getOrderUserList();
            // The literal text "null" is treated like an empty value, so a name "null" becomes ""
            // and shows nothing.
            applyUserRealName = (TextUtils.isEmpty(orderBaseVOBean.getApplyUserRealName()) || TextUtils.equals("null", orderBaseVOBean.getApplyUserRealName())) ? "" : orderBaseVOBean.getApplyUserRealName();
            applyUserPhone = TextUtils.isEmpty(orderBaseVOBean.getApplyUserPhone()) || TextUtils.equals("null", orderBaseVOBean.getApplyUserPhone()) ? "" : orderBaseVOBean.getApplyUserPhone();
            applyOrganName = TextUtils.isEmpty(orderBaseVOBean.getApplyOrganName()) || TextUtils.equals("null", orderBaseVOBean.getApplyOrganName()) ? "" : orderBaseVOBean.getApplyOrganName();
            applyUserDuty = TextUtils.isEmpty(orderBaseVOBean.getApplyUserDuty()) || TextUtils.equals("null", orderBaseVOBean.getApplyUserDuty()) ? "" : orderBaseVOBean.getApplyUserDuty();
            applyOrderEntry = TextUtils.isEmpty(orderBaseVOBean.getOrderEntry()) || TextUtils.equals("null", orderBaseVOBean.getOrderEntry()) ? "" : orderBaseVOBean.getOrderEntry();
            applyOrderType = TextUtils.isEmpty(orderBaseVOBean.getType()) || TextUtils.equals("null", orderBaseVOBean.getType()) ? "" : orderBaseVOBean.getType();
            // Not normalized, so this may be null; JsonUtils.isBlank below covers that case.
            applyUserScope = orderBaseVOBean.getScope();

        }

        //===========================================================================================
        labels.clear();
        // labels is one field shared by every row; it is cleared first so labels from the
        // previously bound row do not pile up. A code that yields no label adds nothing.
        LabelViewGroup.LabelItem label= DispatchLabels.getTypeLabel(context,applyOrderType);
        if(label!=null){
            labels.add(label);
        }

        LabelViewGroup.LabelItem label2= DispatchLabels.getTypeLabel(context,applyOrderEntry);
        if(label2!=null){
            labels.add(label2);
        }

        // The repair flag is looked up only when present, so a null flag adds no label.
        if(items.get(position).getIsRepair()!=null){
            LabelViewGroup.LabelItem label3= DispatchLabels.getTypeLabel(context,items.get(position).getIsRepair());
            if(label3!=null){
                labels.add(label3);
            }
        }

        LabelViewGroup.LabelItem itemType2=null;
        // Scope picks the colour: blank or INCITY gives no scope label, INPROVICE uses c4, and any
        // other value uses c1.
        if (JsonUtils.isBlank(applyUserScope)||TextUtils.equals("INCITY", applyUserScope)) {
            // 市内:
            itemType2=null;
        }else{
            itemType2=new LabelViewGroup.LabelItem();
            if(TextUtils.equals("INPROVICE",applyUserScope)){
                itemType2.setColorRes(R.color.c4);
            }else{
                itemType2.setColorRes(R.color.c1);
            }
        }

        // The map is keyed by scope code. The label is added only if the scope is not in-city and
        // the map gives non-blank text for that code; for example, scope INPROVICE with map text
        // "Province" shows "Province" in c4, while a missing key drops the label even though its
        // colour was chosen.
        Map<String,Object> map=JsonUtils.parseMap(mapKey);
        String s="";
        if(map!=null&&map.get(applyUserScope)!=null){
            s=map.get(applyUserScope).toString();
        }

        if(itemType2!=null&& !JsonUtils.isBlank(s)){
            itemType2.setText(s);
            labels.add(itemType2);
        }
        if(orderBaseVOBean!=null){
            // Only allocateOrder equal to "YES" maps to the ALLOCATEORDER code; otherwise an empty
            // code is looked up, and a null result adds nothing.
            String orderType="";
            if(orderBaseVOBean.getAllocateOrder()!=null){
                if("YES".equals(orderBaseVOBean.getAllocateOrder())){
                    orderType="ALLOCATEORDER";
                }
            }
            LabelViewGroup.LabelItem label5= DispatchLabels.getTypeLabel(context,orderType);
            if(label5!=null){
                labels.add(label5);
            }

        }

        // An empty strip is hidden entirely rather than shown with no labels.
        if(labels.size()==0){
            holder.labelGroup.setVisibility(View.GONE);
        }else{
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

//===========================================================================================


        holder.serialNoText.setText(orderSn);//设置流水号


        // Builds the applicant text as name(duty + R.string.douhao + organ), name(duty),
        // name(organ) or the bare name, with the brackets taken from string resources; for
        // example, Wang with duty Manager and no organization becomes Wang(Manager).
        if (!TextUtils.isEmpty(applyUserDuty) && !TextUtils.equals("null", applyUserDuty)) {

            if (TextUtils.isEmpty(applyOrganName) || TextUtils.equals("null", applyOrganName)) {
                applyUserRealName = applyUserRealName + context.getString(R.string.leftbracket) + applyUserDuty + context.getString(R.string.rightbracket);

            } else {
                applyUserRealName = applyUserRealName + context.getString(R.string.leftbracket) +
                        applyUserDuty + context.getString(R.string.douhao) + applyOrganName + context.getString(R.string.rightbracket);
            }
        } else {
            if (!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null", applyOrganName)) {
                applyUserRealName = applyUserRealName + context.getString(R.string.leftbracket) + applyOrganName + context.getString(R.string.rightbracket);
            }



        }


        // The name is drawn with the call-phone drawable to signal that tapping it dials.
        CommonUtils.setTextWithDrawable(applyUserRealName, holder.applyIdText, ContextCompat.getDrawable(context, R.drawable.callphone), false);
        // Copied into a final local so the listener captures this row's number; because the
        // listener is replaced on every bind, a recycled row never dials the previous item's
        // phone.
        final String phone = applyUserPhone;
        holder.applyIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone makes the tap do nothing. ACTION_DIAL only opens the dialer with
                // the number filled in, and FLAG_ACTIVITY_NEW_TASK lets the launch work from a
                // context that is not an Activity.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });

        // Only an exact OWNCOMPANYCAR order type marks a company car; blank or other values leave
        // it false, and ApplyUserAdapter receives the flag.
        String orderType=items.get(position).getOrderType();
        boolean isCompanyCar=false;
        if(!JsonUtils.isBlank(orderType)){
            if(TextUtils.equals("OWNCOMPANYCAR",orderType)){
                isCompanyCar=true;
            }

        }

        List<ApplyUserBean> applyUserBeanList = new ArrayList<>();//用车人列表


        // Copies duty, phone, name and organization from each OrderUserBean into the ApplyUserBean
        // form that ApplyUserAdapter takes; a null or empty list gives an adapter with no rows.
        if (orderUserList != null && orderUserList.size() != 0) {
            for (int i = 0; i < orderUserList.size(); i++) {
                OrderUserBean orderUserBean = orderUserList.get(i);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(orderUserBean.getUserDuty());
                applyUserBean.setUserPhone(orderUserBean.getUserPhone());
                applyUserBean.setUserRealName(orderUserBean.getUserRealName());
                applyUserBean.setUserOrganName(orderUserBean.getUserOrganName());
                applyUserBeanList.add(applyUserBean);
            }


        }
        //设置用车人列表适配器
        ApplyUserAdapter userAdapter = new ApplyUserAdapter(context, applyUserBeanList,isCompanyCar);
        // A new adapter is built on every bind, so the nested list always reflects the current
        // item.
        holder.userListView.setAdapter(userAdapter);


        // A null address bean or a null, empty or "null" address falls back to the nullstr
        // resource.
        String locationUp = "";
        if (upOrderAddressDTO != null) {
            locationUp = upOrderAddressDTO.getAddress();
        }
        if (TextUtils.isEmpty(locationUp) || TextUtils.equals("null", locationUp)) {
            holder.upAddressText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.upAddressText.setText(locationUp);
        }
        String locationDown = "";
        if (downOrderAddressDTOBean != null) {
            locationDown = downOrderAddressDTOBean.getAddress();
        }
        if (TextUtils.isEmpty(locationDown) || TextUtils.equals("null", locationDown)) {
            holder.downAddressText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.downAddressText.setText(locationDown);
        }
        //确认还车时间
        String confirmReturnTime = items.get(position).getConfirmReturnTime();
        // The confirmed return time is shown in the departure-time field, with the same nullstr
        // fallback.
        if (TextUtils.isEmpty(confirmReturnTime) || TextUtils.equals("null", confirmReturnTime)) {
            holder.departureTimeText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.departureTimeText.setText(confirmReturnTime);
        }

        //车牌号
        String carNo = items.get(position).getCarNo();
        holder.carNoText.setText(carNo);


        //司机姓名和电话
        String driverName = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserRealName());
        String driverPhone = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserPhone());
        String driverText ;
        if (!TextUtils.isEmpty(driverPhone)) {
            // With a phone the driver shows as name(phone), for example Li(13800000000); a null
            // name here shows as an empty name.
            driverText =  driverName + "(" + driverPhone + ")";
        } else {
            driverText = driverName ;
        }
        holder.driverText.setText(driverText);

        String hasReserveCar = "0";
        if (TextUtils.isEmpty(hasReserveCar) || TextUtils.equals("0", hasReserveCar)) { // 无后随车
            holder.reassignIcon.setVisibility(View.GONE);
        } else {
            holder.reassignIcon.setVisibility(View.VISIBLE);
        }

        //确定按钮
        holder.confirmButton.setVisibility(View.GONE);
        //跳转到详情
        holder.detailLayout.setTag(position);
        // The order number and id are fixed when the row is bound. The row position travels in the
        // view tag and is read back on click, so orderCarId comes from whatever item occupies that
        // position in items at click time.
        final String idenNo = orderSn;
        final String orderId = applyId;
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                String orderCarID = items.get(position).getOrderCarId();

                // The extras carry the order identifiers plus fixed string flags: not finished, no
                // invalid-order step, zero fee and show the bottom area.
                Intent confirmIntent = new Intent(context, CarStatusCompleteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderCarId", orderCarID);
                bundle.putString("idenNo", idenNo);
                bundle.putString("applyId", orderId);
                bundle.putString("isFinished", "0");
                bundle.putString("isNeedFeiDan","0");

                bundle.putString("feemoney", "0");
                bundle.putString("isNeedShowBottom", "1");
                confirmIntent.putExtras(bundle);
                context.startActivity(confirmIntent);
            }
        });
        holder.cancelButton.setVisibility(View.GONE);

        // The copy icon copies the serial number, with null turned into "".
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyIcon);

        return convertView;
    }

    /**
     * 绑定值
     *
     * @param items   用车列表
     */
    public JiaocheCheckAdapter2(Context context, List<JiaoCheBean> items,String mapKey) {
        // Needs a Context able to inflate layouts and start activities. mapKey is the JSON text of
        // the scope-to-label map.
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.mapKey=mapKey;
    }

    /**
     * Holds the row's child views, which are looked up once when the row is inflated and then
     * reused for every item the row shows.
     */
    private final class ViewHolder {
        private TextView serialNoText;//流水号
        private TextView applyIdText;//申请人
        private TextView carNoText;//车牌号
        private TextView driverText;//司机
        private TextView departureTimeText;//交车时间
        private TextView returnTimeText;//用车时间
        private TextView upAddressText;//上车地点
        private TextView downAddressText;//下车地点
        private ImageView reassignIcon;//改派标识
        private Button confirmButton;//确定按钮
        private Button cancelButton;//撤单按钮
        private ConstraintLayout detailLayout;//详情布局
        private NoScrollListView userListView;
        private LabelViewGroup labelGroup;
        private ImageView copyIcon;
    }


    /**
     * One list shared by all rows; getView clears and refills it and then passes it to that row's
     * label group.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Stays "" unless the constructor is given another value; a blank value yields no scope label
     * text.
     */
    private String mapKey="";
}
