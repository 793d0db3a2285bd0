/*
 * Binds a list of driver task beans to recycled list rows, turning each task's order, car, fee and
 * mileage data into text, visibility and click actions. getView inflates the row layout only for a
 * new row and caches its views in a ViewHolder kept as the row's tag. On every bind it reads order
 * fields into locals with empty defaults and picks the one-key or normal layout from the order
 * entry. It then rebuilds up to two source labels in the shared labels list and re-wires the call,
 * detail, track and copy actions. Listeners capture the bean and order base of the row being
 * bound, so they are set again on each bind.
 */
package com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.VirtualPhoneDialer;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机任务列表适配器
 */
public class DriverTaskAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DriverTaskBean> tasks;//司机端任务列表数据

    private Context context;

    /**
     * Shared by all rows and cleared at the start of every bind, so labels from a previously bound
     * row are not carried over; it holds at most two items, the original-source label first.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than a copy of its items, so rows show whatever the
     * list holds when getView runs; getCount reads its size directly, so it must not be null.
     */
    public DriverTaskAdapter2(Context context, List<DriverTaskBean> tasks) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tasks = tasks;
    }


    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position still throws
        // from List.get.
        if (tasks != null) {
            return tasks.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a task.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows skip inflation and reuse the cached holder, so every view state below is
        // set on both branches of each check to avoid showing values left over from another task.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.drivermission_car_easy_driver_task_version_a_history_item_new, parent, false);
            holder.rootLayout = convertView.findViewById(R.id.root_ll);
            holder.labelView = convertView.findViewById(R.id.labelView);
            holder.orderNo = convertView.findViewById(R.id.order_no);
            holder.carImage = convertView.findViewById(R.id.img);
            holder.carNo = convertView.findViewById(R.id.car_no);
            holder.startTime = convertView.findViewById(R.id.task_start_time);
            holder.applyPerson = convertView.findViewById(R.id.apply_person);
            holder.applyPersonTel = convertView.findViewById(R.id.apply_person_tel);
            holder.userLayout = convertView.findViewById(R.id.user_linear);
            holder.useCarPerson = convertView.findViewById(R.id.use_car_person);
            holder.useCarPersonTel = convertView.findViewById(R.id.use_car_person_tel);
            holder.upAddress = convertView.findViewById(R.id.up_address);
            holder.downAddress = convertView.findViewById(R.id.down_address);
            holder.income = convertView.findViewById(R.id.income);
            holder.mileage = convertView.findViewById(R.id.mileage);
            holder.viewTrack = convertView.findViewById(R.id.view_track);
            holder.oneKeyLayout = convertView.findViewById(R.id.one_key_rl);
            holder.oneKeyCarNoName = convertView.findViewById(R.id.one_key_carno_name);
            holder.oneKeyApplyNames = convertView.findViewById(R.id.one_key_applynames);
            holder.normalLayout = convertView.findViewById(R.id.normal_ll);
            holder.normalLayout1 = convertView.findViewById(R.id.normal_ll_1);
            holder.durationLayout = convertView.findViewById(R.id.duration_ll);
            holder.overTimeTv = convertView.findViewById(R.id.over_time_tv);
            holder.copyIv = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DriverTaskBean bean = tasks.get(position);
        final DriverTaskBean.OrderBaseDTOBean orderBase = bean.getOrderBaseDTO();
        // Empty defaults mean a missing order base yields blank text or the placeholder string
        // below instead of null.
        String orderEntry = "";//订单来源
        String originOrderEntry = "";//原始订单来源
        String reason = "";
        String orderSn = "";
        String startTime = "";
        String applyName="";
        String applyPhone="";
        String upAddress="";
        String downAddress="";

        if (orderBase != null) {
            orderEntry = orderBase.getOrderEntry();
            originOrderEntry = orderBase.getOriginOrderEntry();
            reason = orderBase.getReason();
            orderSn = orderBase.getOrderSn();
            startTime = orderBase.getStartTime();
            // Only the first order user is shown; the user block is hidden when the list is null
            // or empty, its first item is null, or the name is empty or the literal "null".
            if (orderBase.getOrderUserList() != null && !orderBase.getOrderUserList().isEmpty()) {
                if (orderBase.getOrderUserList().get(0) != null) {
                    final DriverTaskBean.OrderUserBean orderUser = orderBase.getOrderUserList().get(0);
                    if (!TextUtils.isEmpty(orderUser.getUserRealName()) && !"null".equals(orderUser.getUserRealName())) {
                        holder.userLayout.setVisibility(View.VISIBLE);
                        holder.useCarPerson.setText(orderUser.getUserRealName());
                        if (!TextUtils.isEmpty(orderUser.getUserPhone()) && !"null".equals(orderUser.getUserPhone())) {
                            holder.useCarPersonTel.setVisibility(View.VISIBLE);
                            holder.useCarPersonTel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no product type or any type other than
                                    // "ONLINE_CAR_SERVICE", the phone is called directly;
                                    // "ONLINE_CAR_SERVICE" goes through VirtualPhoneDialer with
                                    // the root order id.
                                    String productType = orderBase.getProductType();
                                    if (JsonUtils.isNullOrEmpty(productType)) {
                                        CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUser.getUserPhone()), context);
                                    } else {
                                        if ("ONLINE_CAR_SERVICE".equals(productType)) {
                                            VirtualPhoneDialer.callDriver(orderBase.getRootOrderId(), orderUser.getUserPhone(), context);
                                        } else {
                                            CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUser.getUserPhone()), context);
                                        }
                                    }

                                }
                            });
                        } else {
                            holder.useCarPersonTel.setVisibility(View.GONE);
                        }

                    } else {
                        holder.userLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.userLayout.setVisibility(View.GONE);
                }
            } else {
                holder.userLayout.setVisibility(View.GONE);
            }
            // A null applicant name or phone becomes an empty string, so the dial action below
            // then builds a bare "tel:" URI.
            applyName=orderBase.getApplyUserRealName() != null ? orderBase.getApplyUserRealName() : "";
            applyPhone=orderBase.getApplyUserPhone() != null ? orderBase.getApplyUserPhone() : "";
            DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderAddressDTO = orderBase.getUpOrderAddressDTO();
            if (upOrderAddressDTO != null && upOrderAddressDTO.getAddress() != null) {
                upAddress = upOrderAddressDTO.getAddress();
            }
            DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downOrderAddressDTO = orderBase.getDownOrderAddressDTO();
            if (downOrderAddressDTO != null && downOrderAddressDTO.getAddress() != null) {
                downAddress = downOrderAddressDTO.getAddress();
            }
        } else {
            holder.userLayout.setVisibility(View.GONE);
        }

        // Copied into final locals so the anonymous listeners can capture them.
        final String address = upAddress;
        final String phone=applyPhone;
        final String noteNo=reason;

        // One-key orders ("ONEKEY_CAR" or "ONEKEY_LAW_CAR") show only the compact block with plate
        // and reason; the empty root listener replaces any detail-opening listener a recycled row
        // may still carry.
        if ("ONEKEY_CAR".equals(orderEntry) || "ONEKEY_LAW_CAR".equals(orderEntry)) {
            holder.oneKeyLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.normalLayout1.setVisibility(View.GONE);
            holder.oneKeyCarNoName.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));//车牌
            holder.oneKeyApplyNames.setText(context.getString(R.string.one_key_enforce_law_note, StringDisplayUtil.nullToDash(noteNo)));//执法记录仪
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            holder.oneKeyLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.normalLayout1.setVisibility(View.VISIBLE);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null orderBase is treated as a non-online-car order.
                    if (orderBase != null && "ONLINECAR".equals(orderBase.getOrderType())) {
                        OrderDetailActivity.start(context, bean, false, true, false, null, false);
                    } else {
                        OrderDetailActivity.start(context, bean, false, false,false, null,false);
                    }
                }
            });
        }


        //处理label
        labels.clear();

        // The current-source label is dropped when it is "GLOBAL_TRIP" or equals the original
        // source: entry "A" with origin "A" gives one label for "A", while entry "B" with origin
        // "A" gives labels for "A" then "B", as far as getTypeLabel maps them.
        if ("GLOBAL_TRIP".equals(orderEntry)){
            orderEntry = "";
        } else {
            if (!JsonUtils.isEmpty(orderEntry)) {
                if (orderEntry.equals(originOrderEntry)) {
                    orderEntry = "";
                }
            }
        }
        LabelViewGroup.LabelItem Firstlabel = DispatchLabels.getTypeLabel(context, originOrderEntry);
        if (Firstlabel != null) {
            labels.add(Firstlabel);
        }
        LabelViewGroup.LabelItem secondlabel = DispatchLabels.getTypeLabel(context, orderEntry);
        if (secondlabel != null) {
            labels.add(secondlabel);
        }
        // The label view is hidden when neither source maps to a label.
        if (labels.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }
        // Prefix string plus order number; with no order base this shows the prefix alone.
        holder.orderNo.setText(context.getString(R.string.snno) + orderSn);



        String car_img = "";
        DriverTaskBean.CarBaseDTOBean carBase = bean.getCarBaseDTO();
        if (carBase != null && carBase.getImgUrl() != null) {
            car_img = carBase.getImgUrl();
        }

        // A URL that is empty or the literal "null" counts as absent.
        if (!TextUtils.isEmpty(car_img) && !"null".equals(car_img)) {
            // The same car icon is used as both the placeholder and the error image.
            Glide.with(context).load(car_img).placeholder(R.drawable.car_easy_driver_caricon).error(R.drawable.car_easy_driver_caricon).into(holder.carImage);
        } else {
            // Clearing cancels any Glide load still pending from the row's previous task, so a
            // late image cannot replace the default icon.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        holder.carNo.setText(bean.getCarNo());

        // A missing or literal "null" start time shows the shared placeholder string, as the
        // addresses below do.
        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
            holder.startTime.setText(startTime);
        } else {
            holder.startTime.setText(context.getResources().getString(R.string.nullstr));
        }
        holder.applyPerson.setText(applyName);

        holder.applyPersonTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the applicant phone captured at bind time.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(address) && !"null".equals(address)) {
            holder.upAddress.setText(address);
        } else {
            holder.upAddress.setText(context.getResources().getString(R.string.nullstr));
        }
        if (!TextUtils.isEmpty(downAddress) && !"null".equals(downAddress)) {
            holder.downAddress.setText(downAddress);
        } else {
            holder.downAddress.setText(context.getResources().getString(R.string.nullstr));
        }
        String realMileage;
        // A missing mileage shows as "0" plus the kilometer unit; a value of "12.5" shows as
        // "12.5" followed by the unit.
        if (JsonUtils.isNullOrEmpty(bean.getTotalMile())) {
            realMileage = "0" + context.getString(R.string.kilometer);
        } else {
            realMileage = bean.getTotalMile() + context.getString(R.string.kilometer);
        }
        holder.mileage.setText(realMileage);
        String orderCarFree;
        // The fee follows the same rule, with the yuan unit.
        if (JsonUtils.isNullOrEmpty(bean.getOrderCarFee())) {
            orderCarFree = "0" + context.getString(R.string.yuan);
        } else {
            orderCarFree = bean.getOrderCarFee() + context.getString(R.string.yuan);
        }
        holder.income.setText(orderCarFree);
        holder.viewTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the task captured when this row was bound.
                ArrayList<String> carNos = new ArrayList<>();
                carNos.add(bean.getCarNo());
                // Opens the trace list for this order number (empty without an order base), the
                // order-car id and a one-element list holding this plate.
                RentCarTraceListActivity.launch(context, orderBase != null ? orderBase.getOrderSn() : "", bean.getOrderCarId(),
                        carNos, false,"NO");
            }
        });

        // Only "YES" marks an overtime task, which hides the track button and shows the overtime
        // text; any other value, null included, shows the track button.
        if ("YES".equals(bean.getIsOvertime())) {
            holder.viewTrack.setVisibility(View.GONE);
            holder.overTimeTv.setVisibility(View.VISIBLE);
        } else {
            holder.viewTrack.setVisibility(View.VISIBLE);
            holder.overTimeTv.setVisibility(View.GONE);
        }
        // The copy icon copies the order number, with null turned into an empty string.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyIv);

        return convertView;
    }

    /**
     * Holds the row's views once looked up, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    private static class ViewHolder {
        private LinearLayout rootLayout;
        private TextView orderNo;
        private ImageView carImage;
        private TextView carNo;
        private TextView startTime;
        private TextView applyPerson;
        private ImageView applyPersonTel;
        private TextView useCarPerson;
        private ImageView useCarPersonTel;
        private ConstraintLayout userLayout;
        private TextView upAddress;
        private TextView downAddress;
        private TextView income;
        private TextView mileage;
        private TextView viewTrack;
        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNoName;
        private TextView oneKeyApplyNames;
        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
        private LinearLayout durationLayout;
        private LabelViewGroup labelView;
        private TextView overTimeTv;
        private ImageView copyIv;
    }

}
