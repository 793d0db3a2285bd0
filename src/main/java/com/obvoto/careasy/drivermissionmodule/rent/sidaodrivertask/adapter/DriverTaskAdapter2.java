/*
 * Binds a list of driver tasks to the rows of a list view, inflating each row once and reusing it
 * through a view holder kept as the row's tag. For each row, getView picks a compact layout or the
 * full layout from the order entry, then fills in the type label, order number, mileage, car
 * image, places, people and use-day text. It also sets the click actions that open order details,
 * dial phones, open the trace list and copy the order number. The task list is held by reference,
 * so changes to it show up on the next bind or click. The labels list is shared by all rows and is
 * rebuilt on every bind.
 */
package com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DriverTaskAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DriverTaskBean> tasks;
    /**
     * Shared buffer for the row being bound; getView clears it and refills it each time, so it
     * never holds data across rows.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Created once from the constructor's context and reused for every row's image load.
     */
    private RequestManager requestManager;
    public DriverTaskAdapter2(Context context, List<DriverTaskBean> tasks, String orderSnSidao, String startDateSidao, String endDateSidao, String carId, String orderState) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        // Glide requests made through this manager follow the lifecycle of the given context.
        requestManager = Glide.with(this.context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view makes no getView calls that would reach
        // tasks.get.
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position on a non-null
        // list still throws.
        return tasks != null ? tasks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up child views only for a fresh row; a recycled row takes its cached
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_rent_driver_history_task_item, parent, false);
            holder.itemRoot = convertView.findViewById(R.id.item_root_ll);
            holder.snName = (TextView) convertView.findViewById(R.id.sn_name);
            holder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.mileage = (TextView) convertView.findViewById(R.id.gonglinum);
            holder.carImage = (ImageView) convertView.findViewById(R.id.carimg);
            holder.carNo = (TextView) convertView.findViewById(R.id.carno_name);
            holder.useCarTime = (TextView) convertView.findViewById(R.id.usercartime);
            holder.userCarPerson = (DrawableTextView) convertView.findViewById(R.id.usercarperson);
            holder.upPlace = (TextView) convertView.findViewById(R.id.upplace);
            holder.downPlace = (TextView) convertView.findViewById(R.id.downplace);
            holder.userPersonName = (DrawableTextView) convertView.findViewById(R.id.user_person_name);
            holder.userPersonNum = (TextView) convertView.findViewById(R.id.userpersonnum);
            holder.useCarDay = (TextView) convertView.findViewById(R.id.usercarday);
            holder.applyNames = (TextView) convertView.findViewById(R.id.applynames);
            holder.viewTrack = (TextView) convertView.findViewById(R.id.viewTrack);
            holder.userLinear = (LinearLayout) convertView.findViewById(R.id.user_linear);
            holder.showUserCarNums = (LinearLayout) convertView.findViewById(R.id.showusercarnums);
            holder.oneKeyLayout = convertView.findViewById(R.id.one_key_rl);
            holder.oneKeyCarNo = (TextView) convertView.findViewById(R.id.one_key_carno_name);
            holder.oneKeyApplyNames = (TextView) convertView.findViewById(R.id.one_key_applynames);
            holder.normalLayout = convertView.findViewById(R.id.normal_ll);
            holder.normalLayout1 = convertView.findViewById(R.id.normal_ll_1);
            holder.copyIcon = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /*
         * 申请人
         */
        holder.applyNames.setText(R.string.applyer);
        final DriverTaskBean bean = tasks.get(position);
        // Both sections are hidden on every bind and nothing below shows them again.
        holder.userLinear.setVisibility(View.GONE);
        holder.showUserCarNums.setVisibility(View.GONE);
        String orderEntry = null;
        String remark = null;
        // Without an order base, orderEntry and remark stay null, and a null entry fails both
        // equals checks below, so the row takes the full layout.
        if(bean.getOrderBaseDTO()!=null){
            orderEntry = bean.getOrderBaseDTO().getOrderEntry();
            remark = bean.getOrderBaseDTO().getReason();
        }
        // Compact orders show only car number and reason note; the empty listener replaces any
        // detail listener left on a recycled row, so tapping does nothing.
        if("ONEKEY_CAR".equals(orderEntry)||"ONEKEY_LAW_CAR".equals(orderEntry)){
            holder.oneKeyLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.normalLayout1.setVisibility(View.GONE);
            holder.oneKeyCarNo.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
            holder.oneKeyApplyNames.setText(context.getString(R.string.one_key_enforce_law_note, StringDisplayUtil.nullToDash(remark)));
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else{
            holder.oneKeyLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.normalLayout1.setVisibility(View.VISIBLE);
            // Opens the detail screen with the bean captured at bind time, not re-read at click
            // time.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RentOrderDetailActivity.start(context,bean,false, false, "SIDAO", false);
                }
            });
        }
        labels.clear();
        // A null result means no label for this entry, and the label view is hidden below.
        LabelViewGroup.LabelItem label = DispatchLabels.getTypeLabel(context, orderEntry);
        if (label!=null) {
            labels.add(label);
        }
        if (labels.size()==0) {
            holder.labelView.setVisibility(View.GONE);
        }else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }
        // The use-day text is formatted only when both start and end times are non-empty and not
        // the literal text "null"; for example, an end time of "null" gives an empty string.
        String timeStr = TextUtils.isEmpty(bean.getStartTime())||"null".equals(bean.getStartTime())||TextUtils.isEmpty(bean.getEndTime())||"null".equals(bean.getEndTime())?
                "":DateUtils.formatUseDays(context,bean.getStartTime(),bean.getEndTime());
        /*
         * 订单号
         */
        String orderSn = "";
        /*
         * 车辆图片
         */
        String carImg = "";
        /*
         * 使用车辆时间
         */
        String carTime = bean.getStartTime();
        /*
         * 司机
         * 出车人
         */
        String driverName = "";
        // These all start empty and stay empty when the order base is missing, so the views below
        // fall back to nullToDash output.
        String driverPhone = "";
        String upPlaceStr = "";
        String downPlaceStr = "";
        // Unlike the other fields, this is set on the view as-is, without nullToDash.
        String num = "";
        DriverTaskBean.OrderBaseDTOBean dto  = bean.getOrderBaseDTO();
        // Resets the name and its phone action before the checks, so a recycled row never keeps
        // the previous order user's name or dial action.
        holder.userPersonName.setText(StringDisplayUtil.nullToDash(""));
        holder.userPersonName.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View drawableButton) {
            }
        });
        if(dto !=null){
            // Only the first order user is shown. An empty list or a null first entry shows a
            // dash, and the phone listener then does nothing.
            if(dto.getOrderUserList()!=null && !dto.getOrderUserList().isEmpty() && dto.getOrderUserList().get(0)!=null){
                // The cast narrows the list element to the order user type whose name and phone
                // are read here.
                final DriverTaskBean.OrderBaseDTOBean.OrderUserBean orderUser = (DriverTaskBean.OrderBaseDTOBean.OrderUserBean) dto.getOrderUserList().get(0);
                holder.userPersonName.setText(StringDisplayUtil.nullToDash(orderUser.getUserRealName()));
                holder.userPersonName.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                    @Override
                    public void onDrawableClicked(View drawableButton) {
                        CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUser.getUserPhone()),context);
                    }
                });
            }else{
                holder.userPersonName.setText(StringDisplayUtil.nullToDash(""));
            }

            /**
             * 出车人信息
             */
            if(dto.getApplyUserRealName() != null){
                // The applicant's name and phone fill the driver field shown further down.
                driverName = dto.getApplyUserRealName();
            }
            if(dto.getApplyUserPhone() != null){
                driverPhone = dto.getApplyUserPhone();
            }
            /*
             * 上车地点
             */
            DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean uodto = dto.getUpOrderAddressDTO();
            // Both the address object and its text must be present; otherwise the empty default
            // remains.
            if(uodto!=null && uodto.getAddress()!=null){
                upPlaceStr = uodto.getAddress();
            }
            /*
             * 下车地点
             */
            DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downOrderAddressDTO = dto.getDownOrderAddressDTO();
            if(downOrderAddressDTO!=null&&downOrderAddressDTO.getAddress()!=null){
                downPlaceStr = downOrderAddressDTO.getAddress();
            }
            /*
             * 使用人数
             */
            num = dto.getNum()+"";
            /*
             * 订单号
             */
            if(dto.getOrderSn()!=null){
                orderSn = dto.getOrderSn();
            }
        }
        // The number shown here is the same value later bound to the copy icon.
        holder.snName.setText(StringDisplayUtil.nullToDash(orderSn));
        /*
         * 总公里数
         */
        try{
            // Double.valueOf throws on null or non-numeric text, so the catch shows the raw value
            // instead. For example, "12.345" is parsed and passed to formatTwoDecimals, while
            // "abc" is shown as "abc" followed by the kilometer suffix.
            double val = Double.valueOf(bean.getTotalMile());
            holder.mileage.setText(MapUtils.formatTwoDecimals(val)+context.getString(R.string.kilometer));
        }catch (Exception e){
            holder.mileage.setText(StringDisplayUtil.nullToDash(bean.getTotalMile())+context.getString(R.string.kilometer));
        }
        /*
         * 车辆图片
         */
        DriverTaskBean.CarBaseDTOBean cdto = bean.getCarBaseDTO();
        if(cdto!=null &&cdto.getImgUrl()!=null){
            carImg  = cdto.getImgUrl();
        }
        // Loads the image only when the URL is non-empty. Otherwise, clearing Glide's pending
        // request on this recycled view stops an earlier row's image from arriving after the
        // default icon is set.
        if(!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carImg))) {
            requestManager.load(carImg).into(holder.carImage);
        } else{
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        /*
         * 用车车辆
         */
        holder.carNo.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
        // Shows the raw start time string, while the formatted range goes to the use-day field.
        holder.useCarTime.setText(StringDisplayUtil.nullToDash(carTime));
        //出车人
        holder.userCarPerson.setText(StringDisplayUtil.nullToDash(driverName));
        // Copied into a final local so the anonymous listener can capture it.
        final String phone = driverPhone;
        // Set on every bind, so a recycled row always dials this row's driver; with no phone
        // known, callPhone receives an empty string.
        holder.userCarPerson.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View drawableButton) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phone),context);
            }
        });
        holder.upPlace.setText(StringDisplayUtil.nullToDash(upPlaceStr));
        holder.downPlace.setText(StringDisplayUtil.nullToDash(downPlaceStr));
        holder.userPersonNum.setText(num);
        holder.useCarDay.setText(StringDisplayUtil.nullToDash(timeStr));

        holder.viewTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the task again when clicked, so it uses whatever the list holds at that
                // position then. A missing order base gives an empty order number.
                DriverTaskBean taskBean = tasks.get(position);
                // The trace screen takes a list of car numbers, and here it holds only this task's
                // car.
                ArrayList<String> carNumbers = new ArrayList<>();
                carNumbers.add(taskBean.getCarNo());
                String traceOrderSn = taskBean.getOrderBaseDTO() != null ? taskBean.getOrderBaseDTO().getOrderSn() : "";
                RentCarTraceListActivity.launch(context,traceOrderSn,taskBean.getOrderCarId(),carNumbers, false,"YES");
            }
        });
        // Binds the copy icon to the same text shown in the order number view, so a missing number
        // copies the dash form.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToDash(orderSn), holder.copyIcon);
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so getView avoids repeated findViewById calls
     * when a row is reused.
     */
    private static class ViewHolder {
        /**
         * Root card of the row; its click listener is replaced on each bind according to the
         * layout chosen.
         */
        private CardView itemRoot;
        /**
         * Shown only for the compact order entries; the two normal layouts below are hidden at the
         * same time, and the reverse holds for other entries.
         */
        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNo;
        private TextView oneKeyApplyNames;
        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
        private TextView snName;
        private TextView mileage;
        private ImageView carImage;
        private TextView carNo;
        private TextView useCarTime;
        private DrawableTextView userCarPerson;
        private TextView upPlace;
        private TextView downPlace;
        private TextView useCarDay;
        private TextView userPersonNum;
        private TextView applyNames;
        private TextView viewTrack;
        private DrawableTextView userPersonName;
        private LinearLayout userLinear;
        private LinearLayout showUserCarNums;
        private LabelViewGroup labelView;
        private ImageView copyIcon;
    }
}
