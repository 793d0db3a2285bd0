/*
 * Binds a list of JiaoCheBean records to list rows, one row per record. Each row shows the order
 * number, the applicant with duty and organisation, car number, driver with phone, pick-up and
 * drop-off addresses, return time, type labels and a nested list of car users. getView reuses rows
 * through a ViewHolder kept in the view tag, reads the record's base order object, and treats
 * empty strings and the literal text "null" as missing before filling the widgets. The void-order
 * confirmation dialog is kept in a shared field so dismissDialog can close it from outside.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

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
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.jiaoche.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plain BaseAdapter, so the host ListView calls getCount, then getView for each visible position.
 */
public class JiaoCheListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied: the host changes rows by editing this list and then calling
     * notifyDataSetChanged.
     */
    private List<JiaoCheBean> jiaoCheList;
    private LayoutInflater inflater;
    /**
     * Refers to the most recently opened confirmation dialog; opening another one replaces the
     * reference, so only the latest can be closed through it.
     */
    private Dialog dialog;
    private int selectedPosition = 0;
    /**
     * One scratch list shared by every row bind, which is why getView clears it before refilling.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Created without a Looper argument, so it runs on the thread that built the adapter; message
     * codes 1 and 2 both refresh the list, and any other code is ignored.
     */
    private Handler handler = new Handler() {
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
     * Caches the child views of one row so a recycled row skips the findViewById lookups.
     */
    private final class ViewHolder {
        private TextView snoText;//编号
        private TextView applyIdText;//申请人
        private TextView carNoText;//车牌号
        private TextView driverText;//司机
        private TextView upLocationText;//上车地点
        private TextView downLocationText;//下车地点
        private ImageView copyImage;//复制订单号
        private TextView jiaoCheTimeText;//还车时间
        private Button cancelFeidanButton;//撤销废单
        private Button feidanButton;//废单
        private ImageView reassignImage;//改派
        private ConstraintLayout detailLayout;//详情
        //车辆使用人员
        private NoScrollListView usePersonList;
        private LabelViewGroup labelGroup;//标签
    }

    /**
     * The context is also used to start the dialer and is cast to Activity when building dialogs,
     * so the void buttons need an Activity here.
     */
    public JiaoCheListAdapter(Context context, List<JiaoCheBean> jiaoCheList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.jiaoCheList = jiaoCheList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        if (jiaoCheList != null) {
            return jiaoCheList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (jiaoCheList != null) {
            // No range check: an index past the list end throws from List.get.
            return jiaoCheList.get(position);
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
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated with attachToRoot false, because the ListView attaches it; a
        // recycled row gets its holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.jiaoche_has_verify_item_new, parent, false);
            holder.snoText = view.findViewById(R.id.sno);
            holder.applyIdText = view.findViewById(R.id.applyid);
            holder.carNoText = view.findViewById(R.id.carnos1);
            holder.driverText = view.findViewById(R.id.drivers);
            holder.upLocationText = view.findViewById(R.id.uplocation);
            holder.downLocationText = view.findViewById(R.id.downlocation);
            holder.jiaoCheTimeText = view.findViewById(R.id.jiaochetime);
            holder.cancelFeidanButton = view.findViewById(R.id.cancelfeidan);
            holder.feidanButton = view.findViewById(R.id.feidan);
            holder.reassignImage = view.findViewById(R.id.iv_gaipai);
            holder.detailLayout = view.findViewById(R.id.rl_detail);
            holder.usePersonList = view.findViewById(R.id.listview_useperson);
            holder.labelGroup = view.findViewById(R.id.labelView);
            holder.copyImage = view.findViewById(R.id.iv_copy);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // When the base order object is null, every field below keeps its default: empty strings,
        // null addresses and an empty user list.
        JiaoCheBean.OrderBaseVOBean orderBaseVOBean = jiaoCheList.get(position).getOrderBaseVO();
        //申请单号
        String orderSn = "";
        //订单编号
        String orderId = "";
        //订单开始时间
        String startTime = "";
        //订单结束时间
        String endTime = "";
        //上车地点
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTO = null;
        //下车地点
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTO = null;
        //用车人员
        List<OrderUserBean> orderUserList = new ArrayList<>();
        //申请人
        String applyUserRealName = "";
        String applyUserPhone = "";
        String applyOrganName = "";
        String applyUserDuty = "";
        String orderEntry = "";
        //订单类型
        String type = "";
        if (orderBaseVOBean != null) {
            orderSn = orderBaseVOBean.getOrderSn();
            orderId = orderBaseVOBean.getOrderId();
            startTime = orderBaseVOBean.getStartTime();
            endTime = orderBaseVOBean.getEndTime();
            upOrderAddressDTO = orderBaseVOBean.getUpOrderAddressDTO();
            downOrderAddressDTO = orderBaseVOBean.getDownOrderAddressDTO();
            // May be null; the conversion loop below checks for that.
            orderUserList = orderBaseVOBean.getOrderUserList();
            // The literal text "null" counts as missing, the same as an empty value, so it never
            // reaches the screen.
            if (!TextUtils.isEmpty(orderBaseVOBean.getApplyUserRealName()) && !TextUtils.equals("null", orderBaseVOBean.getApplyUserRealName())) {
                applyUserRealName = orderBaseVOBean.getApplyUserRealName();
            }
            if (!TextUtils.isEmpty(orderBaseVOBean.getApplyUserPhone()) && !TextUtils.equals("null", orderBaseVOBean.getApplyUserPhone())) {
                applyUserPhone = orderBaseVOBean.getApplyUserPhone();
            }
            if (!TextUtils.isEmpty(orderBaseVOBean.getApplyOrganName()) && !TextUtils.equals("null", orderBaseVOBean.getApplyOrganName())) {
                applyOrganName = orderBaseVOBean.getApplyOrganName();
            }
            if (!TextUtils.isEmpty(orderBaseVOBean.getApplyUserDuty()) && !TextUtils.equals("null", orderBaseVOBean.getApplyUserDuty())) {
                applyUserDuty = orderBaseVOBean.getApplyUserDuty();
            }
            if (!TextUtils.isEmpty(orderBaseVOBean.getOrderEntry()) && !TextUtils.equals("null", orderBaseVOBean.getOrderEntry())) {
                orderEntry = orderBaseVOBean.getOrderEntry();
            }
            if (!TextUtils.isEmpty(orderBaseVOBean.getType()) && !TextUtils.equals("null", orderBaseVOBean.getType())) {
                type = orderBaseVOBean.getType();
            }
        }

        // Without this clear, labels from earlier rows would pile up on each new bind, because the
        // list is shared.
        labels.clear();
        // Labels are added in a fixed order: order type, then order entry, then the repair flag. A
        // null lookup result adds nothing.
        LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, type);
        if (labelItem != null) {
            labels.add(labelItem);
        }

        LabelViewGroup.LabelItem labelItem1 = DispatchLabels.getTypeLabel(context, orderEntry);
        if (labelItem1 != null) {
            labels.add(labelItem1);
        }
        if (jiaoCheList.get(position).getIsRepair() != null) {
            LabelViewGroup.LabelItem labelItem2 = DispatchLabels.getTypeLabel(context, jiaoCheList.get(position).getIsRepair());
            if (labelItem2 != null) {
                labels.add(labelItem2);
            }
        }

        // The group is hidden when there are no labels, so an empty group takes no space.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        holder.snoText.setText(orderSn);
        // Builds the applicant text from duty and organisation, e.g. name "A", duty "B", organ "C"
        // gives A + leftbracket + "B" + douhao + "C" + rightbracket; with only the organ it gives
        // A + leftbracket + "C" + rightbracket; with neither, just A.
        if (!TextUtils.isEmpty(applyUserDuty) && !TextUtils.equals("null", applyUserDuty)) {
            if (!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null", applyOrganName)) {
                applyUserRealName += context.getString(R.string.leftbracket) + applyUserDuty + context.getString(R.string.douhao
                ) + applyOrganName + context.getString(R.string.rightbracket);
            } else {
                applyUserRealName += context.getString(R.string.leftbracket) + applyUserDuty + context.getString(R.string.rightbracket);
            }
        } else {
            if (!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null", applyOrganName)) {
                applyUserRealName += context.getString(R.string.leftbracket) + applyOrganName + context.getString(R.string.rightbracket);
            }
        }
        holder.applyIdText.setText(applyUserRealName);
        // Copied into a final local so the listener can capture it. Setting the listener on every
        // bind makes a recycled row dial its current record's number.
        final String phone = applyUserPhone;
        holder.applyIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL opens the dialer with the number filled in without placing the
                    // call. NEW_TASK lets the start succeed even when the context is not an
                    // Activity. An empty phone does nothing.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(phoneIntent);
                }
            }
        });
        String orderType = jiaoCheList.get(position).getOrderType();
        boolean isOwnCar = false;
        // isOwnCar is true only when the order type is exactly "OWNCOMPANYCAR"; it is passed to
        // ApplyUserAdapter for the nested user rows.
        if (!JsonUtils.isNullOrEmpty(orderType)) {
            isOwnCar = TextUtils.equals("OWNCOMPANYCAR", orderType);
        }
        List<ApplyUserBean> applyUserList = new ArrayList<>();
        // Copies duty, phone, real name and organ name from each OrderUserBean into an
        // ApplyUserBean, the type ApplyUserAdapter takes.
        if (orderUserList != null && orderUserList.size() != 0) {
            for (int i = 0; i < orderUserList.size(); i++) {
                OrderUserBean orderUserBean = orderUserList.get(i);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(orderUserBean.getUserDuty());
                applyUserBean.setUserPhone(orderUserBean.getUserPhone());
                applyUserBean.setUserRealName(orderUserBean.getUserRealName());
                applyUserBean.setUserOrganName(orderUserBean.getUserOrganName());
                applyUserList.add(applyUserBean);
            }
        }
        // A new nested adapter is set on every bind; with no users it gets an empty list,
        // replacing what a recycled row showed before.
        ApplyUserAdapter applyUserAdapter = new ApplyUserAdapter(context, applyUserList, isOwnCar);
        holder.usePersonList.setAdapter(applyUserAdapter);

        //上车地点
        String upAddress = "";
        if (upOrderAddressDTO != null) {
            upAddress = upOrderAddressDTO.getAddress();
        }
        // A missing or "null" address shows the nullstr placeholder, and so does a null address
        // object.
        if (!TextUtils.isEmpty(upAddress) && !"null".equals(upAddress)) {
            holder.upLocationText.setText(upAddress);
        } else {
            holder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
        }
        //下车地点
        String downAddress = "";
        if (downOrderAddressDTO != null) {
            downAddress = downOrderAddressDTO.getAddress();
        }
        // Same fallback as the pick-up address.
        if (!TextUtils.isEmpty(downAddress) && !"null".equals(downAddress)) {
            holder.downLocationText.setText(downAddress);
        } else {
            holder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
        }
        //还车时间
        String jiaoCheTime = jiaoCheList.get(position).getConfirmReturnTime();
        // The confirmed return time falls back to the same placeholder when it is empty or "null".
        if (!TextUtils.isEmpty(jiaoCheTime) && !"null".equals(jiaoCheTime)) {
            holder.jiaoCheTimeText.setText(jiaoCheTime);
        } else {
            holder.jiaoCheTimeText.setText(context.getResources().getString(R.string.nullstr));
        }
        //车牌号
        String carNo = jiaoCheList.get(position).getCarNo();
        holder.carNoText.setText(carNo);
        //司机
        String driver = StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserRealName());
        String driverPhone = StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserPhone());
        if (!TextUtils.isEmpty(driverPhone)) {
            driver += "(" + driverPhone + ")";
        }
        holder.driverText.setText(driver);
        //改派
        String canChange = "0";
        if (TextUtils.isEmpty(canChange)) {
            holder.reassignImage.setVisibility(View.GONE);
        } else {
            holder.reassignImage.setVisibility(View.GONE);
        }
        //废单
        String isCancel = "1";
        if (!TextUtils.isEmpty(isCancel)) {
            holder.feidanButton.setVisibility(View.GONE);
            holder.cancelFeidanButton.setVisibility(View.GONE);
            holder.feidanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On click, inflates the shared dialog layout, shows the void message and
                    // wires both buttons to close the dialog.
                    View view1 = View.inflate(context, R.layout.car_easy_common_dialog, null);
                    // The cast requires an Activity context; storing the dialog in the field lets
                    // dismissDialog and the button handlers reach it.
                    dialog = CommonUtils.createDialog((Activity) context, view1, 1f, 0.5f);
                    TextView contentTextView = view1.findViewById(R.id.tv_content);
                    Button cancelButton = view1.findViewById(R.id.bt_cancle);
                    Button sureButton = view1.findViewById(R.id.bt_sure);
                    contentTextView.setText(R.string.feidanmsg);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismisses through the field, which points at the most recently
                            // created dialog.
                            dialog.dismiss();
                        }
                    });
                    sureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            holder.feidanButton.setVisibility(View.GONE);
            holder.cancelFeidanButton.setVisibility(View.VISIBLE);
            holder.cancelFeidanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same dialog flow as the void button, but with the cancel-void message.
                    View view1 = View.inflate(context, R.layout.car_easy_common_dialog, null);
                    dialog = CommonUtils.createDialog((Activity) context, view1, 1f, 0.5f);
                    TextView contentTextView = view1.findViewById(R.id.tv_content);
                    Button cancelButton = view1.findViewById(R.id.bt_cancle);
                    Button sureButton = view1.findViewById(R.id.bt_sure);
                    contentTextView.setText(R.string.cancelfeidanmsg);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    sureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            new HashMap<>();
                        }
                    });
                }
            });
        }

        //详情
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The order number passes through nullToEmpty before being bound to the copy icon, so a
        // missing number is bound as text rather than as null.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyImage);
        return view;
    }

    /**
     * Dismisses the latest dialog and clears the reference, so a second call finds null and does
     * nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
