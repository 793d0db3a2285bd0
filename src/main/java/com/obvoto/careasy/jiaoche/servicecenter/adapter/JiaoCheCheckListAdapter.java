/*
 * Binds a list of JiaoCheBean records to list rows, inflating one row layout per record and
 * reusing rows through a ViewHolder kept in each view's tag. getView reads the record's nested
 * order object and treats any optional text that is empty or the literal string "null" as missing.
 * It then fills the label strip, the applicant line with tap-to-dial, a nested passenger list,
 * pickup and drop-off addresses, return time, plate, driver, and a copy action for the order
 * number. The labels field is one list shared by every row, so each getView call clears and
 * refills it. The reassign icon and the cancel and confirm buttons are hidden on every bound row.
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

public class JiaoCheCheckListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read string and drawable resources, and start the dial activity from
     * the applicant click handler.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference, not copied; it may be null, in which case the
     * adapter reports no rows.
     */
    private List<JiaoCheBean> items;
    private int selectedIndex = 0;
    /**
     * Scratch buffer reused for every row's labels; only valid during the getView call that filled
     * it.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();


    public JiaoCheCheckListAdapter(Context context, List<JiaoCheBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never calls getView against it.
        if (null != items) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (null != items) {
            // An out-of-range position throws from List.get rather than returning null.
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a fresh row: inflate against the parent for layout params but
        // let the ListView attach it, then cache the child lookups once.
        if(convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jiaoche_check_list_item,parent,false);
            holder.serialNo = convertView.findViewById(R.id.sno);
            holder.applyId = convertView.findViewById(R.id.applyid);
            holder.carNo = convertView.findViewById(R.id.carnos1);
            holder.driverText = convertView.findViewById(R.id.drivers);
            holder.upLocation = convertView.findViewById(R.id.uplocation);
            holder.downLocation = convertView.findViewById(R.id.downlocation);
            holder.jiaocheTime = convertView.findViewById(R.id.jiaochetime);
            holder.reassignIcon = convertView.findViewById(R.id.iv_gaipai);
            holder.cancelButton = convertView.findViewById(R.id.chedan);
            holder.confirmButton = convertView.findViewById(R.id.confirm);
            holder.detailLayout = convertView.findViewById(R.id.rl_detail);
            holder.userList = convertView.findViewById(R.id.listview_useperson);
            holder.labelGroup = convertView.findViewById(R.id.labelView);
            holder.copyIcon = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);

        }else{

            // A recycled row still shows the old record's data and listeners, so every field below
            // must be reset, not only set when present.
            holder = (ViewHolder)convertView.getTag();

        }

        // If the order object is null, every value below keeps its default: empty strings, null
        // address objects and an empty passenger list.
        JiaoCheBean.OrderBaseVOBean orderBaseVO = items.get(position).getOrderBaseVO();
        String scheduleOrder = "";
        String phone = "";
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upDTO = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downDTO = null;
        List<OrderUserBean> userlist = new ArrayList<>();
        String realname = "";
        String duty = "";
        String organName = "";
        String orderEntry = "";
        String orderType = "";
        if (orderBaseVO != null) {
            scheduleOrder = orderBaseVO.getOrderSn();
            orderBaseVO.getOrderId();
            upDTO = orderBaseVO.getUpOrderAddressDTO();
            downDTO = orderBaseVO.getDownOrderAddressDTO();
            // The getter may return null here; the passenger conversion below checks for that.
            userlist = orderBaseVO.getOrderUserList();
            // Each optional field is copied only when it is non-empty and not the text "null", so
            // later display code can test for the empty string alone.
            if (!TextUtils.isEmpty(orderBaseVO.getApplyUserRealName()) && !TextUtils.equals("null", orderBaseVO.getApplyUserRealName())) {
                realname = orderBaseVO.getApplyUserRealName();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getApplyUserPhone()) && !TextUtils.equals("null", orderBaseVO.getApplyUserPhone())) {
                phone = orderBaseVO.getApplyUserPhone();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getApplyOrganName()) && !TextUtils.equals("null", orderBaseVO.getApplyOrganName())) {
                organName = orderBaseVO.getApplyOrganName();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getApplyUserDuty()) && !TextUtils.equals("null", orderBaseVO.getApplyUserDuty())) {
                duty = orderBaseVO.getApplyUserDuty();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getOrderEntry()) && !TextUtils.equals("null", orderBaseVO.getOrderEntry())) {
                orderEntry = orderBaseVO.getOrderEntry();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getType()) && !TextUtils.equals("null", orderBaseVO.getType())) {
                orderType = orderBaseVO.getType();
            }
        }
        // Without this clear, labels from earlier rows would pile up in the shared buffer.
        labels.clear();
        // The order type and the order entry are both mapped through getTypeLabel; a null result
        // means that value has no label and nothing is added.
        LabelViewGroup.LabelItem item1 = DispatchLabels.getTypeLabel(context, orderType);
        if (item1 != null) {
            labels.add(item1);
        }
        LabelViewGroup.LabelItem item2 = DispatchLabels.getTypeLabel(context, orderEntry);
        if (item2 != null) {
            labels.add(item2);
        }
        //是否故障车的标签
        if (items.get(position).getIsRepair() != null) {
            // The repair flag is looked up the same way, but only when the record carries one.
            LabelViewGroup.LabelItem item3 = DispatchLabels.getTypeLabel(context, items.get(position).getIsRepair());
            if (item3 != null) {
                labels.add(item3);
            }
        }
        // Example: a known type, an unmapped entry and no repair flag leave one label, so the
        // group is shown with that single item; zero labels hide it entirely.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        //申请单号
        holder.serialNo.setText(scheduleOrder);

        // Builds the applicant text as name, then duty and organisation inside the bracket
        // resources: both present gives name + left bracket + duty + comma + organisation + right
        // bracket, one present gives only that one inside the brackets, and neither leaves the
        // bare name.
        if (!TextUtils.isEmpty(duty) && !TextUtils.equals("null", duty)) {
            if (!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)) {
                realname = realname + context.getString(R.string.leftbracket) + duty + context.getString(R.string.douhao) + organName + context.getString(R.string.rightbracket);
            } else {
                realname = realname  + context.getString(R.string.leftbracket) + duty + context.getString(R.string.rightbracket);
            }
        } else if (!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)) {
            realname = realname + context.getString(R.string.leftbracket) + organName + context.getString(R.string.rightbracket);
        }
        CommonUtils.setTextWithDrawable(realname, holder.applyId, ContextCompat.getDrawable(context, R.drawable.callphone), false);
        // Copied into a final local because the anonymous listener cannot capture phone, which is
        // reassigned above.
        final String dialPhone = phone;
        holder.applyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no usable phone the click does nothing; the listener is replaced on every
                // bind, so a recycled row never dials the previous record's number.
                if (!TextUtils.isEmpty(dialPhone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + dialPhone));
                    // The new-task flag lets the dial screen start even when the context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        boolean b = false;
        // The flag is true only for an exact "OWNCOMPANYCAR" match on the record's own order type,
        // not the nested order's type field.
        if (!(JsonUtils.isNullOrEmpty(items.get(position).getOrderType())) &&  TextUtils.equals("OWNCOMPANYCAR", items.get(position).getOrderType())) {
            b = true;
        }
        List<ApplyUserBean> list = new ArrayList<>();
        // Each OrderUserBean becomes an ApplyUserBean carrying duty, phone, real name and
        // organisation; a null or empty source gives the nested adapter an empty list.
        if (userlist != null && userlist.size() != 0) {
            for (int i = 0; i < userlist.size(); i++) {
                OrderUserBean data = userlist.get(i);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(data.getUserDuty());
                applyUserBean.setUserPhone(data.getUserPhone());
                applyUserBean.setUserRealName(data.getUserRealName());
                applyUserBean.setUserOrganName(data.getUserOrganName());
                list.add(applyUserBean);
            }
        }
        // A new nested adapter is created on every bind, so a recycled row's passenger list always
        // reflects the current record.
        ApplyUserAdapter adapter = new ApplyUserAdapter(context, list, b);
        holder.userList.setAdapter(adapter);

        String upLocationStr = "";
        if (upDTO != null){
            upLocationStr = upDTO.getAddress();
        }
        // A missing address object, an empty address or the text "null" all show the nullstr
        // resource instead.
        if (TextUtils.isEmpty(upLocationStr) || "null".equals(upLocationStr)) {

            holder.upLocation.setText(context.getResources().getString(R.string.nullstr));

        } else {

            holder.upLocation.setText(upLocationStr);

        }

        String downLocationStr = "";
        if (downDTO != null){
            downLocationStr = downDTO.getAddress();
        }
        if (TextUtils.isEmpty(downLocationStr) || "null".equals(downLocationStr)) {

            holder.downLocation.setText(context.getResources().getString(R.string.nullstr));

        } else {

            holder.downLocation.setText(downLocationStr);

        }
        String returnCarTimeStr = items.get(position).getReturnCarTime();
        // The return time gets the same fallback to the nullstr resource.
        if (!TextUtils.isEmpty(returnCarTimeStr) && !"null".equals(returnCarTimeStr)) {
            holder.jiaocheTime.setText(returnCarTimeStr);
        } else {
            holder.jiaocheTime.setText(context.getResources().getString(R.string.nullstr));
        }
        //车牌号
        String carNo = items.get(position).getCarNo();

        holder.carNo.setText(carNo);

        // Null name and phone become empty strings; example: a name plus a non-empty phone gives
        // the name followed by the phone in plain parentheses, while an empty phone leaves the
        // bare name.
        String driverUserRealName = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserRealName());
        String driverUserPhone = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserPhone());
        if (!TextUtils.isEmpty(driverUserPhone)) {
            driverUserRealName = driverUserRealName + "(" + driverUserPhone + ")";
        }
        holder.driverText.setText(driverUserRealName);

        // Status is fixed at "0" here, and both branches below hide the confirm button, so it
        // stays hidden whatever status holds.
        String status = "0";

        if (TextUtils.isEmpty(status) || "null".equals(status)) {

            status = "0";
        }
        holder.reassignIcon.setVisibility(View.GONE);

        if ("1".equals(status)) {

            holder.confirmButton.setVisibility(View.GONE);
        } else {

            holder.confirmButton.setVisibility(View.GONE);

        }
        // Setting a listener makes the detail layout clickable; the empty body means taps on it do
        // nothing.
        holder.detailLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
        holder.cancelButton.setVisibility(View.GONE); //撤单

        /***
         * 订单号 用于复制
         */
        String oderNoStr = StringDisplayUtil.nullToEmpty(scheduleOrder);
        // The copy action is rebound on every call with the current order number, or an empty
        // string when it is null.
        CommonUtils.bindCopyAction(context, oderNoStr, holder.copyIcon);

        return convertView;
    }
    /**
     * Holds one row's child views so binding a recycled row skips repeated findViewById calls; one
     * instance lives in each inflated row's tag.
     */
    private final class ViewHolder{
        private TextView serialNo; //订单流水号
        private TextView applyId; //申请人
        private TextView carNo; //车牌号
        private TextView driverText; //驾驶员
        private TextView upLocation; //出发地
        private TextView downLocation; //目的地
        private TextView jiaocheTime; //交车时间
        private ImageView reassignIcon;//改派图标
        private Button cancelButton; //撤单
        private Button confirmButton; //确认
        private ConstraintLayout detailLayout;//详情布局
        private NoScrollListView userList;//乘车人布局列表
        private LabelViewGroup labelGroup; //标签
        /**
         * Icon beside the order number that triggers the copy action.
         */
        private ImageView copyIcon;
    }

}
