/*
 * Turns a list of JiaoCheBean orders into list rows showing order number, applicant, passengers,
 * pickup and drop-off addresses, return time, car and driver. getView reuses rows through a
 * ViewHolder stored as the view's tag, then fills every field from the order's base record and
 * from the bean itself on each bind. Row labels come from the order type, entry and repair flag
 * via DispatchLabels, plus a scope label whose text is looked up in the dictKey JSON map. Clicks
 * open the mileage supplement screen, the order detail screen, or dial the applicant, and the copy
 * icon copies the order number.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.adapter;

import android.content.Context;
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

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheBudanLiChengActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JiaocheOrderAdapter3 extends BaseAdapter{

    /**
     * Used for inflating rows, resolving strings and drawables, and as the launch context for
     * every click target.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged; getCount reports 0 when it is null.
     */
    private List<JiaoCheBean> items;
    private int state = 0;
    /**
     * JSON text mapping a scope code to its display text; it is parsed again on every getView
     * call.
     */
    private String dictKey = "";
    /**
     * One list shared by all rows: it is cleared and refilled at the start of each bind, then
     * handed to that row's LabelViewGroup.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    public JiaocheOrderAdapter3(Context context, List<JiaoCheBean> items, String dictKey) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.dictKey = dictKey;
    }

    @Override
    public int getCount() {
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
        ViewHolder vh = null;
        // Only a freshly inflated row looks up its child views; a recycled row gets the same
        // holder back from its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(com.obvoto.careasy.baselib.R.layout.car_easy_jiaoche_gov_has_verify_item_new,parent,false);
            vh.snoText = convertView.findViewById(R.id.sno);
            vh.applyText = convertView.findViewById(R.id.applyid);
            vh.carNoText = convertView.findViewById(R.id.carnos1);
            vh.driverText = convertView.findViewById(R.id.drivers);
            vh.upLocationText = convertView.findViewById(R.id.uplocation);
            vh.downLocationText = convertView.findViewById(R.id.downlocation);
            vh.timeText = convertView.findViewById(R.id.jiaochetime);
            vh.cancelButton = convertView.findViewById(R.id.cancelfeidan);
            vh.feidanButton = convertView.findViewById(R.id.feidan);
            vh.gaipaiImage = convertView.findViewById(R.id.iv_gaipai);
            vh.detailLayout = convertView.findViewById(R.id.rl_detail);
            vh.userList = convertView.findViewById(R.id.listview_useperson);
            vh.labelGroup = convertView.findViewById(R.id.labelView);
            vh.budanButton = convertView.findViewById(R.id.budanView);
            vh.copyImage = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Defaults stay empty when the order has no base record, so the row still binds with blank
        // text.
        String orderSn = "";
        String orderId = "";
        String applyUserName = "";
        String applyDeptName = "";
        String applyUserPhone = "";
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTOBean = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = null;
        String orderType = "";
        String orderEntry = "";
        String orderScope = "";
        final JiaoCheBean.OrderBaseVOBean orderBaseVOBean = items.get(position).getOrderBaseVO();
        if (orderBaseVOBean != null) {
            orderSn = orderBaseVOBean.getOrderSn();
            orderId = orderBaseVOBean.getOrderId();
            applyUserName = StringDisplayUtil.nullToEmpty(orderBaseVOBean.getApplyUserRealName());
            applyDeptName = StringDisplayUtil.nullToEmpty(orderBaseVOBean.getApplyDeptName());
            applyUserPhone = StringDisplayUtil.nullToEmpty(orderBaseVOBean.getApplyUserPhone());
            upOrderAddressDTOBean = orderBaseVOBean.getUpOrderAddressDTO();
            downOrderAddressDTOBean = orderBaseVOBean.getDownOrderAddressDTO();

            // The server may send the literal text "null", so it is treated the same as an empty
            // value and leaves the default empty string.
            if (!TextUtils.isEmpty(orderBaseVOBean.getType()) && !TextUtils.equals("null",orderBaseVOBean.getType())){
                orderType = orderBaseVOBean.getType();
            }

            if (!TextUtils.isEmpty(orderBaseVOBean.getOrderEntry()) && !TextUtils.equals("null",orderBaseVOBean.getOrderEntry())){
                orderEntry = orderBaseVOBean.getOrderEntry();
            }
            orderScope = orderBaseVOBean.getScope();
        }

        labels.clear();
        // Type, entry and repair flag all go through the same label lookup; each label is added
        // only when the lookup returns one, so there can be zero to three labels at this point.
        LabelViewGroup.LabelItem typeItem = DispatchLabels.getTypeLabel(context,orderType);
        if (typeItem != null) {
            labels.add(typeItem);
        }
        LabelViewGroup.LabelItem entryItem = DispatchLabels.getTypeLabel(context,orderEntry);
        if (entryItem != null) {
            labels.add(entryItem);
        }

        if (orderBaseVOBean != null && orderBaseVOBean.getIsRepair() != null) {
            LabelViewGroup.LabelItem repairItem =  DispatchLabels.getTypeLabel(context,orderBaseVOBean.getIsRepair());
            if (repairItem != null) {
                labels.add(repairItem);
            }
        }

        // Scope label is shown only for orders outside the city
        LabelViewGroup.LabelItem item = null;
        // For example, scope "INPROVICE" gets colour c4 and any other scope apart from INCITY gets
        // c1; an empty scope or INCITY leaves item null.
        if (!JsonUtils.isEmpty(orderScope) && !TextUtils.equals("INCITY", orderScope)) {
            item = new LabelViewGroup.LabelItem();
            if (TextUtils.equals("INPROVICE", orderScope)) {
                item.setLabelRes(R.color.c4);
            } else {
                item.setLabelRes(R.color.c1);
            }
        }

        Map map = JsonUtils.parseMap(dictKey);
        String labelStr = "";
        // The label text is the dictKey map's entry for this scope. A missing entry leaves
        // labelStr empty, and then no scope label is added even when a colour was chosen.
        if (map != null && map.get(orderScope) != null){
            labelStr = map.get(orderScope).toString();
        }
        if (item != null && !JsonUtils.isEmpty(labelStr)) {
            item.setLabel(labelStr);
            labels.add(item);
        }

        // The label group is hidden when no label was produced, so a recycled row does not keep
        // showing the previous order's labels.
        if (labels.size() == 0){
            vh.labelGroup.setVisibility(View.GONE);
        } else {
            vh.labelGroup.setVisibility(View.VISIBLE);
            vh.labelGroup.setData(labels);
        }

        List<ApplyUserBean> applyUserBeans = new ArrayList<>();
        // Each order user is copied into an ApplyUserBean so ApplyUserAdapter can show it; the
        // user's department name goes into the organ-name field.
        if (orderBaseVOBean != null && orderBaseVOBean.getOrderUserList().size() !=0 ) {
            for (int i = 0; i < orderBaseVOBean.getOrderUserList().size(); i++) {
                OrderUserBean orderUserBean = (OrderUserBean) orderBaseVOBean.getOrderUserList().get(i);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(orderUserBean.getUserDuty());
                applyUserBean.setUserPhone(orderUserBean.getUserPhone());
                applyUserBean.setUserRealName(orderUserBean.getUserRealName());
                applyUserBean.setUserOrganName(orderUserBean.getUserDeptName());
                applyUserBeans.add(applyUserBean);
            }
        }
        // A new adapter is built on every bind, so the nested passenger list always matches the
        // current order.
        ApplyUserAdapter applyUserAdapter = new ApplyUserAdapter(context, applyUserBeans);
        vh.userList.setAdapter(applyUserAdapter);
        vh.snoText.setText(orderSn);

        // The department is appended in bracket strings only when it is non-empty. For example,
        // name "A" with department "B" gives A, left bracket, B, right bracket; with no department
        // the text is just "A".
        String applyUserText = !JsonUtils.isEmpty(applyDeptName) ? applyUserName + context.getString(com.obvoto.careasy.jiaoche.R.string.leftbracket) + applyDeptName + context.getString(com.obvoto.careasy.jiaoche.R.string.rightbracket) : applyUserName;
        CommonUtils.setTextWithDrawable(
                applyUserText,
                vh.applyText,
                ContextCompat.getDrawable(context,com.obvoto.careasy.jiaoche.R.drawable.callphone),
                false);
        // Copied into a final local so the click listener captures this row's phone number, not
        // whatever a later bind sets.
        final  String phone = applyUserPhone;
        vh.applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(phone,context);
            }
        });

        String upAddressStr = "";
        if(upOrderAddressDTOBean != null) {
            upAddressStr = upOrderAddressDTOBean.getAddress();
        }
        // A missing address object, an empty address and the text "null" all show the shared
        // placeholder string instead.
        if(TextUtils.isEmpty(upAddressStr) || "null".equals(upAddressStr)) {
            vh.upLocationText.setText(context.getResources().getString(com.obvoto.careasy.baselib.R.string.nullstr));
        } else {
            vh.upLocationText.setText(upAddressStr);
        }

        String endAddressStr = "";
        if(downOrderAddressDTOBean != null) {
            endAddressStr =  downOrderAddressDTOBean.getAddress();
        }
        if(TextUtils.isEmpty(endAddressStr) || "null".equals(endAddressStr)) {
            vh.downLocationText.setText(context.getResources().getString(com.obvoto.careasy.baselib.R.string.nullstr));
        } else {
            vh.downLocationText.setText(endAddressStr);
        }

        String timeStr = items.get(position).getConfirmReturnTime();
        // The return time comes from the bean itself, not the base record, and uses the same
        // placeholder rule as the addresses.
        if(TextUtils.isEmpty(timeStr) || "null".equals(timeStr)) {
            vh.timeText.setText(context.getResources().getString(com.obvoto.careasy.baselib.R.string.nullstr));
        } else {
            vh.timeText.setText(timeStr);
        }

        String carNoStr = items.get(position).getCarNo();
        vh.carNoText.setText(carNoStr);

        String driverStr = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserRealName());
        String driverPhone = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserPhone());
        // The phone is added in parentheses only when present. For example, "Li" with "139" gives
        // Li(139); with no phone the text is just "Li".
        if (!TextUtils.isEmpty(driverPhone)) {
            driverStr = driverStr + "(" + driverPhone + ")";
        }
        vh.driverText.setText(StringDisplayUtil.nullToEmpty(driverStr));

        // These three views are hidden on every bind, so none of them is shown for any row of this
        // adapter.
        vh.gaipaiImage.setVisibility(View.GONE);
        vh.feidanButton.setVisibility(View.GONE);
        vh.cancelButton.setVisibility(View.GONE);

        vh.budanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order fields are read again from items at click time, using the position
                // captured when this row was bound.
                String orderCarId = items.get(position).getOrderCarId();
                String carNo = items.get(position).getCarNo();
                String orderSn = "";
                String orderId = "";
                JiaoCheBean.OrderBaseVOBean orderBaseVOBean = items.get(position).getOrderBaseVO();
                if (orderBaseVOBean != null) {
                    orderSn = orderBaseVOBean.getOrderSn();
                    orderId = orderBaseVOBean.getOrderId();
                }
                JiaocheBudanLiChengActivity.launch(context,orderCarId,orderId,orderSn,carNo,true);
            }
        });

        // The position is kept as the tag so the click handler reads the row index from the view
        // rather than from a captured variable.
        vh.detailLayout.setTag(position);
        final String finalOrderSn = orderSn;
        final String finalOrderId = orderId;
        vh.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only orderCarId and the bean are read at click time; the order number and id
                // passed along are the ones captured at bind time.
                int index = (int) v.getTag();
                String orderCarId = items.get(index).getOrderCarId();
                CarStatusCompleteActivity.start(context, orderCarId, finalOrderSn, finalOrderId,"0","1","0","1",items.get(index),null,true);
            }
        });

        // Empty text is passed when the order number is missing, so the copy icon is still bound
        // for rows without a base record.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn),vh.copyImage);

        return convertView;
    }

    /**
     * Caches the row's child views after the first lookup so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        private TextView snoText;
        private TextView applyText;
        private TextView carNoText;
        private TextView driverText;
        private TextView timeText;
        private TextView upLocationText;
        private TextView downLocationText;
        private ImageView gaipaiImage;
        private Button cancelButton;
        private Button feidanButton;
        private ConstraintLayout detailLayout;
        private NoScrollListView userList;
        private LabelViewGroup labelGroup;
        private Button budanButton;
        private ImageView copyImage;
    }
}
