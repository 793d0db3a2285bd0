/*
 * Binds a list of JiaoCheBean records to list rows, one row per record, showing the order number,
 * labels, applicant, riders, pickup and return addresses, return time, car number and driver.
 * getView reuses row views through a ViewHolder kept in each view's tag and refills every field on
 * each bind, so a recycled row takes all its content from the new record. The adapter holds the
 * caller's list by reference, so changes to that list appear after a refresh. The handler does
 * that refresh on messages 1 to 3, and on message 3 it also sends a broadcast once the list is
 * empty.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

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
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

public class JiaoCheCheckAdapter4 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference. getCount reports 0 when it is null, so the list view
     * never asks getView for a row in that case.
     */
    private List<JiaoCheBean> items;
    private int checkedCount = 0;
    /**
     * Scratch list shared by every getView call. It is cleared at the start of each bind so labels
     * from one record do not carry into the next row.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * A Handler built with no looper uses the looper of the thread that created the adapter. What
     * values 1 and 2 only refresh the list; 3 refreshes and then checks whether the list is empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == 1) {
                notifyDataSetChanged();
            } else if (what == 2) {
                notifyDataSetChanged();
            } else if (what == 3) {
                notifyDataSetChanged();
                // 列表为空时通知结束
                if (items.size() == 0) {
                    // The broadcast goes out only after a message 3 refresh that finds no records
                    // left. Messages 1 and 2 never send it.
                    Intent intent = new Intent("com.zkml.careasyapp.feidanfinish");
                    context.sendBroadcast(intent);
                }
            }
        }
    };

    /**
     * The inflater is taken from the context once and reused for every new row.
     */
    public JiaoCheCheckAdapter4(Context context, List<JiaoCheBean> items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

    }


    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the record at the position, or null when no list was given. An out-of-range position
     * throws from List.get.
     */
    @Override
    public Object getItem(int arg0) {
        if (this.items != null) {
            return items.get(arg0);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 for every position, so row ids do not tell records apart.
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }


    @Override
    public View getView(final int arg0, View convertView, ViewGroup arg2) {
        ViewHolder vh;
        View ret;
        // A null convertView means no recycled row is available. A layout is inflated using the
        // parent for layout params but not attached to it, and its child views are looked up once
        // into a holder stored in the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            ret = inflater.inflate(R.layout.jiaoche_car_easy_jiaoche_check_list_item, arg2, false);

            vh.serialText = (TextView) ret.findViewById(R.id.sno);
            vh.applyIdText = (TextView) ret.findViewById(R.id.applyid);
            vh.carNoText = (TextView) ret.findViewById(R.id.carnos1);
            vh.driverText = (TextView) ret.findViewById(R.id.drivers);
            vh.upLocationText = (TextView) ret.findViewById(R.id.uplocation);
            vh.downLocationText = (TextView) ret.findViewById(R.id.downlocation);
            vh.jiaocheTimeText = (TextView) ret.findViewById(R.id.jiaochetime);
            vh.reassignImage = (ImageView) ret.findViewById(R.id.iv_gaipai);
            vh.cancelOrderButton = (Button) ret.findViewById(R.id.chedan);
            vh.confirmButton = (Button) ret.findViewById(R.id.confirm);
            vh.detailLayout = (ConstraintLayout) ret.findViewById(R.id.rl_detail);
            vh.usePersonList = (NoScrollListView) ret.findViewById(R.id.listview_useperson);
            vh.labelGroup = (LabelViewGroup) ret.findViewById(R.id.labelView);
            vh.copyImage = (ImageView) ret.findViewById(R.id.iv_copy);

            ret.setTag(vh);
        } else {
            // A recycled row already carries its holder, so no findViewById lookup is repeated.
            vh = (ViewHolder) convertView.getTag();
            ret = convertView;
        }
        // orderBaseVO may be null. In that case the applicant fields become empty strings, and the
        // order number, entry, type, addresses and riders keep their defaults.
        JiaoCheBean.OrderBaseVOBean orderBaseVO = items.get(arg0).getOrderBaseVO();

        List<OrderUserBean> orderUserList = new ArrayList<>();
        // Final locals that are each assigned exactly once on every path below.
        final String workNo;
        final String applyPerson;
        final String phone;
        final String orgName;
        final String postName;

        String orderEntry = "";
        String orderSn = "";
        String type = "";
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTOBean = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = null;
        if (orderBaseVO != null) {
            orderSn = orderBaseVO.getOrderSn();
            orderBaseVO.getOrderId();
            orderBaseVO.getStartTime();
            orderBaseVO.getEndTime();
            upOrderAddressDTOBean = orderBaseVO.getUpOrderAddressDTO();
            downOrderAddressDTOBean = orderBaseVO.getDownOrderAddressDTO();
            orderUserList = orderBaseVO.getOrderUserList();
            // Each field counts as absent when it is empty or equal to the text "null". It is then
            // stored as an empty string, so later code only has to test for empty.
            applyPerson = TextUtils.isEmpty(orderBaseVO.getApplyUserRealName()) || TextUtils.equals("null", orderBaseVO.getApplyUserRealName()) ? "" : orderBaseVO.getApplyUserRealName();
            phone = TextUtils.isEmpty(orderBaseVO.getApplyUserPhone()) || TextUtils.equals("null", orderBaseVO.getApplyUserPhone()) ? "" : orderBaseVO.getApplyUserPhone();
            orgName = TextUtils.isEmpty(orderBaseVO.getApplyOrganName()) || TextUtils.equals("null", orderBaseVO.getApplyOrganName()) ? "" : orderBaseVO.getApplyOrganName();
            postName = TextUtils.isEmpty(orderBaseVO.getApplyUserDuty()) || TextUtils.equals("null", orderBaseVO.getApplyUserDuty()) ? "" : orderBaseVO.getApplyUserDuty();
            orderEntry = TextUtils.isEmpty(orderBaseVO.getOrderEntry()) || TextUtils.equals("null", orderBaseVO.getOrderEntry()) ? "" : orderBaseVO.getOrderEntry();
            type = TextUtils.isEmpty(orderBaseVO.getType()) || TextUtils.equals("null", orderBaseVO.getType()) ? "" : orderBaseVO.getType();
        } else {
            applyPerson = "";
            phone = "";
            orgName = "";
            postName = "";

        }
        labels.clear();
        // Up to three labels are gathered in order: type, then order entry, then the repair flag.
        // Each one is added only when DispatchLabels returns a label for the value.
        LabelViewGroup.LabelItem typeItem = DispatchLabels.getTypeLabel(context, type);
        if (typeItem != null) {
            labels.add(typeItem);
        }
        LabelViewGroup.LabelItem typeItem2 = DispatchLabels.getTypeLabel(context, orderEntry);
        if (typeItem2 != null) {
            labels.add(typeItem2);
        }
        //如果是维修用车，增加维修用车标签
        if (items.get(arg0).getIsRepair() != null) {
            LabelViewGroup.LabelItem typeItem3 = DispatchLabels.getTypeLabel(context, items.get(arg0).getIsRepair());
            if (typeItem3 != null) {
                labels.add(typeItem3);
            }
        }
        // When nothing matched, the label group is hidden so an empty group takes no space.
        if (labels.size() == 0) {
            vh.labelGroup.setVisibility(View.GONE);
        } else {
            vh.labelGroup.setVisibility(View.VISIBLE);
            vh.labelGroup.setData(labels);
        }
        vh.serialText.setText(orderSn);
        //申请人信息
        if (!TextUtils.isEmpty(postName) && !TextUtils.equals("null", postName)) {
            if (!TextUtils.isEmpty(orgName) && !TextUtils.equals("null", orgName)) {
                workNo = applyPerson + context.getString(R.string.leftbracket)
                        + postName + context.getString(R.string.douhao)
                        + orgName + context.getString(R.string.rightbracket);
            } else {
                workNo = applyPerson + context.getString(R.string.leftbracket) + postName + context.getString(R.string.rightbracket);
            }
        } else {
            if (!TextUtils.isEmpty(orgName) && !TextUtils.equals("null", orgName)) {
                workNo = applyPerson + context.getString(R.string.leftbracket) + orgName + context.getString(R.string.rightbracket);
            } else {
                workNo = applyPerson;
            }
        }
        vh.applyIdText.setText(workNo);
        // This copy is captured by the click listener. Tapping the applicant opens the dialer only
        // when a phone number exists; otherwise the tap does nothing.
        final String phoneStr = phone;
        vh.applyIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phoneStr)) {
                    Intent sendIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr));
                    // NEW_TASK is set because the adapter's context need not be an Activity, and
                    // starting an activity from a non-Activity context requires this flag.
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sendIntent);
                }
            }
        });

        String orderType = items.get(arg0).getOrderType();
        // needOrder is true only for an orderType of exactly OWNCOMPANYCAR; any other value, null
        // included, gives false.
        boolean needOrder = !JsonUtils.isNullOrEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType);

        List<ApplyUserBean> list = new ArrayList<>();
        // Each rider is copied into an ApplyUserBean with duty, phone, real name and organisation.
        // A null or empty rider list gives an empty list, and a new ApplyUserAdapter is set on
        // every bind.
        if (orderUserList != null && orderUserList.size() != 0) {
            for (int i = 0; i < orderUserList.size(); i++) {
                OrderUserBean userBean = orderUserList.get(i);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(userBean.getUserDuty());
                applyUserBean.setUserPhone(userBean.getUserPhone());
                applyUserBean.setUserRealName(userBean.getUserRealName());
                applyUserBean.setUserOrganName(userBean.getUserOrganName());
                list.add(applyUserBean);
            }
        }
        //用车人
        ApplyUserAdapter userAdapter = new ApplyUserAdapter(context, list, needOrder);
        vh.usePersonList.setAdapter(userAdapter);

        String upLocation = "";
        // A missing address object, an empty address or the text "null" all show the nullstr
        // resource. The return address and return time below follow the same rule.
        if (upOrderAddressDTOBean != null) {
            upLocation = upOrderAddressDTOBean.getAddress();
        }

        if (!TextUtils.isEmpty(upLocation) && !"null".equals(upLocation)) {
            vh.upLocationText.setText(upLocation);
        } else {
            vh.upLocationText.setText(context.getResources().getString(R.string.nullstr));
        }
        //还车定位
        String downLocation = "";
        if (downOrderAddressDTOBean != null) {
            downLocation = downOrderAddressDTOBean.getAddress();
        }
        if (!TextUtils.isEmpty(downLocation) && !"null".equals(downLocation)) {
            vh.downLocationText.setText(downLocation);
        } else {
            vh.downLocationText.setText(context.getResources().getString(R.string.nullstr));
        }
        //交车时间
        String returnCarTime = items.get(arg0).getReturnCarTime();
        if (!TextUtils.isEmpty(returnCarTime) && !"null".equals(returnCarTime)) {
            vh.jiaocheTimeText.setText(returnCarTime);
        } else {
            vh.jiaocheTimeText.setText(context.getResources().getString(R.string.nullstr));
        }

        String carNo = items.get(arg0).getCarNo();
        vh.carNoText.setText(carNo);

        //司机
        String driverName = StringDisplayUtil.nullToEmpty(items.get(arg0).getDriverUserRealName());
        // The phone goes through nullToEmpty before the isEmpty test. With name Zhang and phone
        // 138 the text is Zhang(138); with no phone it is just the name. A null name shows as
        // empty.
        String driverPhone = StringDisplayUtil.nullToEmpty(items.get(arg0).getDriverUserPhone());
        String driverInfo = driverName;
        if (!TextUtils.isEmpty(driverPhone)) {
            driverInfo = driverName + "(" + driverPhone + ")";
        }
        vh.driverText.setText(driverInfo);

        TextUtils.isEmpty("0");
        //隐藏改派按钮
        vh.reassignImage.setVisibility(View.GONE);
        // The reassign icon, confirm button and cancel button are hidden on every bind, recycled
        // rows included, so none of these actions shows in this list.
        vh.confirmButton.setVisibility(View.GONE);
        /*
          详情
         */
        vh.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        vh.cancelOrderButton.setVisibility(View.GONE);
        // The copy icon is given the order number, with nullToEmpty applied in case the order
        // number is null.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), vh.copyImage);
        return ret;
    }

    /**
     * Holds the row's child views. They are looked up once when the row is inflated and kept in
     * the row's tag, and getView sets each of them again on every bind.
     */
    private final class ViewHolder {
        private TextView serialText;//序列号
        private TextView applyIdText;//申请人
        private TextView carNoText;//车牌号
        private TextView driverText;//司机
        private TextView upLocationText;//用车地点
        private TextView downLocationText;//还车地点
        private TextView jiaocheTimeText;//交车时间
        private ImageView reassignImage;//改派
        private Button cancelOrderButton;//撤单
        private Button confirmButton;
        private ConstraintLayout detailLayout;
        private NoScrollListView usePersonList;
        private LabelViewGroup labelGroup;
        private ImageView copyImage;
    }
}
