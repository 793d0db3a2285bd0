/*
 * Binds a list of JiaoCheBean records to rows that show the order number, the applicant, the
 * passengers, the up and down addresses, the confirmed return time, the car number, the driver and
 * a row of labels. getView inflates a row only when no recycled view is given, and keeps the
 * looked-up child views in a ViewHolder stored as the view's tag. Order fields come from the
 * record's orderBaseVO. Empty values and the literal text "null" are both treated as missing. The
 * adapter shares one label list across all rows and one dialog reference across all rows;
 * dismissDialog lets the owner close that dialog.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

import android.app.Activity;
import android.app.Dialog;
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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JiaoCheListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Assigned directly from the constructor argument rather than copied, so changes the caller
     * makes to the same list show up on the next notifyDataSetChanged.
     */
    private List<JiaoCheBean> data;

    private int selectedIndex = 0;
    /**
     * Holds the most recently shown confirmation dialog from whichever row opened it, so
     * dismissDialog can close it from outside the adapter.
     */
    private Dialog dialog;
    /**
     * One instance is refilled for every row and passed to that row's LabelViewGroup, so it has to
     * be cleared before each row's labels are gathered.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyDataSetChanged();
                    break;
                case 2:
                    notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * The context is used for inflating, for string resources and for starting the dialer. It is
     * also cast to Activity when a confirmation dialog is shown, so the adapter must be built with
     * an Activity context for those dialogs to open.
     */
    public JiaoCheListAdapter(Context context, List<JiaoCheBean> data){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position and never indexes
        // the null list.
        if (data != null){
            return data.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when the list is null; an index outside the list still throws from
        // List.get.
        return data != null ? data.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are recycled, so every text, visibility and listener below is set on every call,
        // including for values that are missing; otherwise a reused row would keep the previous
        // order's content.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jiaoche_car_easy_jiaoche_has_verify_item_new,parent,false);
            holder.orderSnView = (TextView)convertView.findViewById(R.id.sno);
            holder.applyIdView = (TextView)convertView.findViewById(R.id.applyid);
            holder.carNoView = (TextView)convertView.findViewById(R.id.carnos1);
            holder.driverView = (TextView)convertView.findViewById(R.id.drivers);
            holder.upLocationView = (TextView)convertView.findViewById(R.id.uplocation);
            holder.downLocationView = (TextView)convertView.findViewById(R.id.downlocation);
            holder.jiaocheTimeView = (TextView)convertView.findViewById(R.id.jiaochetime);
            holder.cancelFeidanButton = (Button)convertView.findViewById(R.id.cancelfeidan);
            holder.feidanButton = (Button)convertView.findViewById(R.id.feidan);
            holder.reassignImage = (ImageView) convertView.findViewById(R.id.iv_gaipai);
            holder.detailLayout = (ConstraintLayout)convertView.findViewById(R.id.rl_detail);
            holder.userListView = (NoScrollListView)convertView.findViewById(R.id.listview_useperson);
            holder.labelView = (LabelViewGroup)convertView.findViewById(R.id.labelView);
            holder.copyImage = (ImageView) convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Empty defaults mean a record without orderBaseVO still binds. In that case the text
        // fields are blank and the type lookups receive empty strings.
        String orderSn = "";
        String orderId = "";
        String applyUserName = "";
        String applyOrganName = "";
        String applyUserDuty = "";
        String applyUserPhone = "";
        String startTime = "";
        String endTime = "";
        String uplocation = "";
        String downlocation = "";
        String orderType = "";
        String orderEntry = "";
        List<OrderUserBean> orderUserList = new ArrayList<>();
        // When orderBaseVO is null, both address objects stay null and orderUserList stays an
        // empty list. A getter can still return null for the list, which the check before the copy
        // loop handles.
        JiaoCheBean.OrderBaseVOBean orderBaseVO = data.get(position).getOrderBaseVO();
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTO = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTO = null;
        if(orderBaseVO != null){
            orderSn = orderBaseVO.getOrderSn();
            orderId = orderBaseVO.getOrderId();
            startTime = orderBaseVO.getStartTime();
            endTime = orderBaseVO.getEndTime();
            upOrderAddressDTO = orderBaseVO.getUpOrderAddressDTO();
            downOrderAddressDTO = orderBaseVO.getDownOrderAddressDTO();
            orderUserList = orderBaseVO.getOrderUserList();
            //申请人姓名
            if(!TextUtils.isEmpty(orderBaseVO.getApplyUserRealName())
                    && !TextUtils.equals("null",orderBaseVO.getApplyUserRealName())){
                // Because both the empty case and the text "null" are skipped, a server value of
                // "null" leaves applyUserName as "" rather than showing the word.
                applyUserName = orderBaseVO.getApplyUserRealName();
            }
            //申请人电话
            if(!TextUtils.isEmpty(orderBaseVO.getApplyUserPhone())
                    && !TextUtils.equals("null",orderBaseVO.getApplyUserPhone())){
                applyUserPhone = orderBaseVO.getApplyUserPhone();
            }
            //申请单位
            if(!TextUtils.isEmpty(orderBaseVO.getApplyOrganName())
                    && !TextUtils.equals("null",orderBaseVO.getApplyOrganName())){
                applyOrganName = orderBaseVO.getApplyOrganName();
            }
            //申请人职务
            if(!TextUtils.isEmpty(orderBaseVO.getApplyUserDuty())
                    && !TextUtils.equals("null",orderBaseVO.getApplyUserDuty())){
                applyUserDuty = orderBaseVO.getApplyUserDuty();
            }
            //公务类型
            if(!TextUtils.isEmpty(orderBaseVO.getOrderEntry())
                    && !TextUtils.equals("null",orderBaseVO.getOrderEntry())){
                orderEntry = orderBaseVO.getOrderEntry();
            }
            //调度类型
            if(!TextUtils.isEmpty(orderBaseVO.getType())
                    && !TextUtils.equals("null",orderBaseVO.getType())){
                orderType = orderBaseVO.getType();
            }
        }
        // Cleared first because the list still holds the previous row's labels.
        labels.clear();
        // 调度类型标注
        LabelViewGroup.LabelItem orderTypeLabel = DispatchLabels.getTypeLabel(context, orderType);
        if (orderTypeLabel != null) {
            labels.add(orderTypeLabel);
        }
        // 【公务类型 】标注
        LabelViewGroup.LabelItem orderEntryLabel = DispatchLabels.getTypeLabel(context, orderEntry);
        if (orderEntryLabel != null) {
            labels.add(orderEntryLabel);
        }
        // 维修标注
        if(data.get(position).getIsRepair() != null) {
            LabelViewGroup.LabelItem repairLabel = DispatchLabels.getTypeLabel(context, data.get(position).getIsRepair());

            if (repairLabel != null) {
                labels.add(repairLabel);
            }
        }

        // With no labels the group is hidden instead of being given an empty list, so a recycled
        // row cannot show an earlier row's labels.
        if(labels.size()==0){
            holder.labelView.setVisibility(View.GONE);
        }else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }

        holder.orderSnView.setText(orderSn);
        // Builds "name (duty, organ)" from the leftbracket, douhao and rightbracket strings. For
        // example, name A with duty D and organ O gives A + leftbracket + D + douhao + O +
        // rightbracket. With only organ O it gives A + leftbracket + O + rightbracket, and with
        // neither it gives plain A.
        if(!TextUtils.isEmpty(applyUserDuty) && !TextUtils.equals("null",applyUserDuty)){
            if(!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null",applyOrganName)){
                applyUserName = applyUserName+context.getString(R.string.leftbracket)+applyUserDuty+context.getString(R.string.douhao)+applyOrganName+context.getString(R.string.rightbracket);
            }else {
                applyUserName = applyUserName+context.getString(R.string.leftbracket)+applyUserDuty+context.getString(R.string.rightbracket);
            }
        }else {
            if(!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null",applyOrganName)){
                applyUserName = applyUserName+context.getString(R.string.leftbracket)+applyOrganName+context.getString(R.string.rightbracket);
            }
        }
        holder.applyIdView.setText(applyUserName);
        // Captured as a final local so the click listener dials this row's phone, even though the
        // same view is later rebound to other rows.
        final String phone = applyUserPhone;
        holder.applyIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(phone)){
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. NEW_TASK lets the start succeed when the context is not an
                    // Activity. An empty phone makes the tap do nothing.
                    Intent mIntent =new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone));
                    mIntent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                }
            }
        });
        String orderType1 = data.get(position).getOrderType();
        boolean ownCar = false;
        // ownCar is true only for the exact text "OWNCOMPANYCAR". A missing or empty orderType
        // leaves it false, and the flag is passed to ApplyUserAdapter.
        if (!JsonUtils.isEmpty(orderType1)) {
            if (TextUtils.equals("OWNCOMPANYCAR", orderType1)) {
                ownCar = true;
            }
        }


        // Each OrderUserBean is copied into an ApplyUserBean because ApplyUserAdapter takes
        // that type. Only duty, phone, name and organ are carried over.
        List<ApplyUserBean> userBeanList = new ArrayList<>();
        // A null or empty passenger list produces an empty userBeanList, so the passenger list
        // view gets an adapter with no rows.
        if(orderUserList != null && orderUserList.size() != 0){
            for (int i=0;i<orderUserList.size();i++){
                OrderUserBean orderUserBean = orderUserList.get(i);
                ApplyUserBean userBean = new ApplyUserBean();

                userBean.setUserDuty(orderUserBean.getUserDuty());
                userBean.setUserPhone(orderUserBean.getUserPhone());
                userBean.setUserRealName(orderUserBean.getUserRealName());
                userBean.setUserOrganName(orderUserBean.getUserOrganName());

                userBeanList.add(userBean);
            }
        }
        // A new adapter is created on each bind, so the nested list always reflects the current
        // row's passengers.
        ApplyUserAdapter userListAdapter = new ApplyUserAdapter(context, userBeanList, ownCar);
        holder.userListView.setAdapter(userListAdapter);
        //用车地
        if(upOrderAddressDTO != null){
            uplocation = upOrderAddressDTO.getAddress();
        }
        // A missing address, or the text "null", is shown as the nullstr resource instead of
        // blank. The down address and the return time below follow the same rule.
        if(!TextUtils.isEmpty(uplocation) && !"null".equals(uplocation)){
            holder.upLocationView.setText(uplocation);
        }else {
            holder.upLocationView.setText(context.getResources().getString(R.string.nullstr));
        }
        if(downOrderAddressDTO != null){
            downlocation = downOrderAddressDTO.getAddress();
        }
        if(!TextUtils.isEmpty(downlocation) && !"null".equals(downlocation)){
            holder.downLocationView.setText(downlocation);
        }else {
            holder.downLocationView.setText(context.getResources().getString(R.string.nullstr));
        }
        //交车时间
        String jiaocheTime = data.get(position).getConfirmReturnTime();
        if(!TextUtils.isEmpty(jiaocheTime) && !"null".equals(jiaocheTime)){
            holder.jiaocheTimeView.setText(jiaocheTime);
        }else {
            holder.jiaocheTimeView.setText(context.getResources().getString(R.string.nullstr));
        }
        //派车信息
        String carNo="";
        String drivername="";
        String driverPhone = "";
        // The car number is set as returned, without the empty or "null" filtering used for the
        // other fields.
        carNo = data.get(position).getCarNo();
        holder.carNoView.setText(carNo);
        // Both driver values pass through nullToEmpty before use. The phone is appended in plain
        // parentheses only when non-empty, so driver Li with phone 138 shows as Li(138), and with
        // no phone it shows as Li.
        drivername = StringDisplayUtil.nullToEmpty(data.get(position).getDriverUserRealName());
        driverPhone = data.get(position).getDriverUserPhone();
        driverPhone = StringDisplayUtil.nullToEmpty(driverPhone);
        if(!TextUtils.isEmpty(driverPhone)){
            drivername = drivername+"("+driverPhone+")";
        }
        holder.driverView.setText(drivername);

        // Both branches hide the reassign image, so it is never visible in this list.
        String isSpot = "0";
        if(!TextUtils.isEmpty(isSpot)){
            holder.reassignImage.setVisibility(View.GONE);
        }else {
            holder.reassignImage.setVisibility(View.GONE);
        }
        //非单
        if(!TextUtils.isEmpty("1")){
            // Both action buttons are hidden here; the listener is still attached so a tap on the
            // button opens the confirmation dialog if the button is made visible.
            holder.feidanButton.setVisibility(View.GONE);
            holder.cancelFeidanButton.setVisibility(View.GONE);
            //非单
            holder.feidanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap inflates a fresh copy of the common dialog layout and shows it
                    // through CommonUtils.showDialog. The result is stored in the shared dialog
                    // field, replacing any earlier reference, and both dialog buttons dismiss
                    // whatever that field holds when tapped.
                    final View dialogView = View.inflate(context, R.layout.car_easy_common_dialog, null);
                    dialog = CommonUtils.showDialog((Activity) context, dialogView, 1.0F, 0.5F);
                    TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
                    final Button bt_cancle = (Button) dialogView.findViewById(R.id.bt_cancle);
                    final Button bt_sure = (Button) dialogView.findViewById(R.id.bt_sure);
                    tv_content.setText(R.string.feidanmsg);
                    bt_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    bt_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }else {
            holder.feidanButton.setVisibility(View.GONE);
            holder.cancelFeidanButton.setVisibility(View.VISIBLE);
            //取消非单
            holder.cancelFeidanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same dialog flow as the other button, but with the cancelfeidanmsg text.
                    final View dialogView = View.inflate(context, R.layout.car_easy_common_dialog, null);
                    dialog = CommonUtils.showDialog((Activity) context, dialogView, 1.0F, 0.5F);
                    TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
                    final Button bt_cancle = (Button) dialogView.findViewById(R.id.bt_cancle);
                    final Button bt_sure = (Button) dialogView.findViewById(R.id.bt_sure);
                    tv_content.setText(R.string.cancelfeidanmsg);
                    bt_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    bt_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            HashMap<String, Object> parms =new HashMap<String, Object>();
                        }
                    });
                }
            });
        }
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The copy button is bound to the order number. StringDisplayUtil.nullToEmpty is applied before
        // binding.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyImage);

        return convertView;
    }

    /**
     * The null check makes repeated calls harmless. Clearing the field drops the reference to a
     * dialog that has already been dismissed, so the next call does nothing.
     */
    public void dismissDialog(){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Caches the child views found in a freshly inflated row, so a recycled row skips the
     * findViewById lookups.
     */
    private final class ViewHolder{
        private TextView orderSnView;
        private TextView applyIdView;
        private TextView carNoView;
        private TextView driverView;
        private TextView upLocationView;
        private TextView downLocationView;
        private TextView jiaocheTimeView;
        private Button cancelFeidanButton;
        private Button feidanButton;
        private ImageView reassignImage;
        private ConstraintLayout detailLayout;
        private NoScrollListView userListView;
        private LabelViewGroup labelView;
        private ImageView copyImage;
    }
}
