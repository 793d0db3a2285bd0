/*
 * Turns a list of JiaoCheBean records into list rows that show the order number, applicant, pickup
 * and destination addresses, return time, plate number, driver, type labels and a nested passenger
 * list. getView reuses inflated rows through ViewHolder. It reads each record and its order base
 * object, and treats an empty string or the literal text "null" as a missing value. Tapping the
 * applicant text opens the phone dialer. A Handler refreshes the list on request, and one message
 * code also sends a broadcast once the list is empty. The labels field is one list that each
 * getView call clears and refills.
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

public class JiaocheCheckAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the caller's list by reference, so changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    private List<JiaoCheBean> beans;
    private int lastPosition = 0;
    /**
     * Shared scratch list that each getView call rebuilds for the row being bound.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    public JiaocheCheckAdapter(Context context, List<JiaoCheBean> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        beans = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of failing.
        if (beans != null) {
            return beans.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        if (beans != null) {
            return beans.get(position);
        } else {
            return null;
        }

    }


    /**
     * Created with no Looper argument, so it runs on the thread that built the adapter. Codes 1
     * and 2 only refresh the list. Code 3 also checks whether the list is now empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                notifyDataSetChanged();
            } else if (msg.what == 2) {
                notifyDataSetChanged();
            } else if (msg.what == 3) {
                notifyDataSetChanged();
                if (beans.size() == 0) {
                    // An empty list after code 3 sends this broadcast action to any registered
                    // receiver.
                    Intent it = new Intent("com.zkml.careasyapp.feidanfinish");
                    context.sendBroadcast(it);

                }
            }
        }

    };

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so stable ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated with attachToRoot false, because the ListView attaches it
        // itself; its views are found once and cached in the holder tag.
        if (convertView == null) {
            // 获得ViewHolder对象
            holder = new ViewHolder();
            // 导入布局并赋值给convertview
            convertView = inflater.inflate(R.layout.jiaoche_car_easy_jiaoche_check_list_item, parent, false);
            holder.snoText = (TextView) convertView.findViewById(R.id.sno);
            holder.applyIdText = (TextView) convertView.findViewById(R.id.applyid);
            holder.carNoText = (TextView) convertView.findViewById(R.id.carnos1);
            holder.driverText = (TextView) convertView.findViewById(R.id.drivers);
            holder.upAddressText = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downAddressText = (TextView) convertView.findViewById(R.id.downlocation);
            holder.timeText = (TextView) convertView.findViewById(R.id.jiaochetime);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.iv_gaipai);
            holder.cancelButton = (Button) convertView.findViewById(R.id.chedan);
            holder.confirmButton = (Button) convertView.findViewById(R.id.confirm);
            holder.detailLayout = (ConstraintLayout) convertView.findViewById(R.id.rl_detail);
            holder.userList = (NoScrollListView) convertView.findViewById(R.id.listview_useperson);
            holder.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.copyImage = (ImageView) convertView.findViewById(R.id.iv_copy);

            // 设置Tag
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The order base object can be null. In that case the text fields below stay empty
        // strings, the address objects stay null and the passenger list stays empty.
        JiaoCheBean.OrderBaseVOBean bean = beans.get(position).getOrderBaseVO();

        String orderNumber = "";
        String userName = "";
        String applyUserPhone = "";
        String easyStatrtSite = "";
        String easyEndSite = "";
        String applyCarCompanyName = "";
        String orderStatus = ""; //订单入口
        String carType = ""; //类型

        String applyUserDuty = "";
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTOBean = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = null;
        List<OrderUserBean> orderUserBeans = new ArrayList<>();
        if (bean != null) {
            orderNumber = bean.getOrderSn(); // 编号
            bean.getOrderId(); // ID
            bean.getStartTime(); // 用车开始时间
            bean.getEndTime(); // 用车结束时间
            upOrderAddressDTOBean = bean.getUpOrderAddressDTO(); // 用车地点
            downOrderAddressDTOBean = bean.getDownOrderAddressDTO(); // 目的地点
            orderUserBeans = bean.getOrderUserList(); // 乘车人

            // Each applicant field is copied only when it is non-empty and not the literal "null",
            // so server placeholders never reach the screen.
            if (!TextUtils.isEmpty(bean.getApplyUserRealName()) && !TextUtils.equals("null", bean.getApplyUserRealName())) {
                userName = bean.getApplyUserRealName();
            }
            if (!TextUtils.isEmpty(bean.getApplyUserPhone()) && !TextUtils.equals("null", bean.getApplyUserPhone())) {
                applyUserPhone = bean.getApplyUserPhone();
            }
            if (!TextUtils.isEmpty(bean.getApplyOrganName()) && !TextUtils.equals("null", bean.getApplyOrganName())) {
                applyCarCompanyName = bean.getApplyOrganName();
            }
            if (!TextUtils.isEmpty(bean.getApplyUserDuty()) && !TextUtils.equals("null", bean.getApplyUserDuty())) {
                applyUserDuty = bean.getApplyUserDuty();
            }
            if (!TextUtils.isEmpty(bean.getOrderEntry()) && !TextUtils.equals("null", bean.getOrderEntry())) {
                orderStatus = bean.getOrderEntry();
            }
            if (!TextUtils.isEmpty(bean.getType()) && !TextUtils.equals("null", bean.getType())) {
                carType = bean.getType();
            }

        }

        // Clearing first keeps labels from the previously bound row from carrying over into this
        // one.
        labels.clear();
        // 类型
        LabelViewGroup.LabelItem carTypeItem = DispatchLabels.getTypeLabel(context, carType);
        if (carTypeItem != null) labels.add(carTypeItem);

        // 订单入口
        LabelViewGroup.LabelItem orderEntryItem = DispatchLabels.getTypeLabel(context, orderStatus);
        if (orderEntryItem != null) labels.add(orderEntryItem);

        // 是否维修
        if (beans.get(position).getIsRepair() != null){
            LabelViewGroup.LabelItem isRepairItem = DispatchLabels.getTypeLabel(context, beans.get(position).getIsRepair());
            if (isRepairItem != null) labels.add(isRepairItem);
        }

        // With no labels the whole group is hidden rather than left as an empty gap.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        holder.snoText.setText(orderNumber);
        // 用车人信息
        if (!TextUtils.isEmpty(applyUserDuty) && !TextUtils.equals("null", applyUserDuty)) {
            if (!TextUtils.isEmpty(applyCarCompanyName) && !TextUtils.equals("null", applyCarCompanyName)) {
                userName += context.getString(R.string.leftbracket)
                        + applyUserDuty + context.getString(R.string.douhao)
                        + applyCarCompanyName
                        + context.getString(R.string.rightbracket);
            } else {
                userName += context.getString(R.string.leftbracket)
                        + applyUserDuty
                        + context.getString(R.string.rightbracket);
            }
        } else {
            if (!TextUtils.isEmpty(applyCarCompanyName) && !TextUtils.equals("null", applyCarCompanyName)) {
                userName += context.getString(R.string.leftbracket) + applyCarCompanyName + context.getString(R.string.rightbracket);
            }
        }
        holder.applyIdText.setText(userName);

        // Copied into a final local so the anonymous listener can capture this row's phone. The
        // listener is set again on every bind, so a recycled row never dials the previous row's
        // number.
        final String phone = applyUserPhone;
        holder.applyIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone makes the tap do nothing.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + phone));
                    // NEW_TASK lets the dial activity start even when the context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });


        String orderUseType = beans.get(position).getOrderType();
        boolean isOwn;
        // isOwn is true only when the order type equals exactly OWNCOMPANYCAR. A missing type
        // gives false. The flag is passed to the passenger adapter.
        if (JsonUtils.isNullOrEmpty(orderUseType)){
            isOwn = false;
        }else{
            isOwn = TextUtils.equals("OWNCOMPANYCAR", orderUseType)?true:false; //是不是自备车 OWNCOMPANYCAR
        }

        // 乘车人信息
        final List<ApplyUserBean> userList = new ArrayList<>();
        // Each passenger's duty, phone, name and organisation are copied into an ApplyUserBean. A
        // null or empty list leaves the nested adapter with no rows.
        if (orderUserBeans != null && orderUserBeans.size() != 0){
            for (int i = 0; i < orderUserBeans.size(); i++){
                OrderUserBean bean1 = orderUserBeans.get(i);
                ApplyUserBean userBean = new ApplyUserBean();
                userBean.setUserDuty(bean1.getUserDuty());
                userBean.setUserPhone(bean1.getUserPhone());
                userBean.setUserRealName(bean1.getUserRealName());
                userBean.setUserOrganName(bean1.getUserOrganName());
                userList.add(userBean);
            }
        }
        // A new nested adapter is built on every bind, so recycled rows show only the current
        // order's passengers.
        ApplyUserAdapter adapter = new ApplyUserAdapter(context, userList, isOwn);
        holder.userList.setAdapter(adapter);




        // 用车地点
        if (upOrderAddressDTOBean != null) {
            easyStatrtSite = upOrderAddressDTOBean.getAddress();
        }
        if (!TextUtils.isEmpty(easyStatrtSite) && !"null".equals(easyStatrtSite)) {
            holder.upAddressText.setText(easyStatrtSite);
        } else {
            holder.upAddressText.setText(context.getResources().getString(R.string.nullstr));
        }

        //目的地点
        if (downOrderAddressDTOBean != null) {
            easyEndSite = downOrderAddressDTOBean.getAddress();
        }
        if (!TextUtils.isEmpty(easyEndSite) && !"null".equals(easyEndSite)) {
            holder.downAddressText.setText(easyEndSite);
        } else {
            holder.downAddressText.setText(context.getResources().getString(R.string.nullstr));
        }


        // 交车时间
        String returnCarTime = beans.get(position).getReturnCarTime();
        // The return time follows the same placeholder rule as the addresses.
        if (!TextUtils.isEmpty(returnCarTime) && !"null".equals(returnCarTime)) {
            holder.timeText.setText(returnCarTime);
        } else {
            holder.timeText.setText(context.getResources().getString(R.string.nullstr));
        }

        // 车牌号
        String chepaihao = beans.get(position).getCarNo();
        // The plate number is set as returned, without the "null" filtering the other fields use.
        holder.carNoText.setText(chepaihao);

        // 司机信息
        String realName = beans.get(position).getDriverUserRealName();
        String driverPhone = beans.get(position).getDriverUserPhone();
        String driverPhoneNum = StringDisplayUtil.nullToEmpty(driverPhone);
        // If the phone is empty, the driver name is shown alone. For example, name "D" with phone
        // "1" renders as D(1). A null name is shown as empty, so a null name with a phone becomes
        // "(1)".
        String driverString = StringDisplayUtil.nullToEmpty(realName);
        if (!TextUtils.isEmpty(driverPhoneNum)) {
            driverString += "(" + driverPhoneNum + ")";
        }
        holder.driverText.setText(driverString);

        // Every row hides the flag image, the confirm button and the cancel button, whatever the
        // record holds.
        holder.flagImage.setVisibility(View.GONE);

        // 隐藏确认按钮
        holder.confirmButton.setVisibility(View.GONE);
        // A listener that does nothing still makes the detail area clickable, so taps on it are
        // consumed here.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 隐藏撤单按钮
        holder.cancelButton.setVisibility(View.GONE);

        // The copy icon copies the order number, with null turned into an empty string.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderNumber), holder.copyImage);

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups. It is
     * stored as the row view's tag.
     */
    private final class ViewHolder {
        private TextView snoText;
        private TextView applyIdText;
        private TextView carNoText;
        private TextView driverText;
        private TextView timeText;
        private TextView upAddressText;
        private TextView downAddressText;
        private Button confirmButton;
        private Button cancelButton;
        private ImageView flagImage;
        private ConstraintLayout detailLayout;
        private NoScrollListView userList;
        private LabelViewGroup labelGroup;
        private ImageView copyImage;
    }
}
