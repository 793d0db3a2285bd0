/*
 * Turns a list of driver task beans into card rows for a list view. getView inflates one row
 * layout and keeps its child views in a ViewHolder stored as the row's tag. On every call it
 * rewrites the texts, visibility, car image and click listeners, so a recycled row keeps nothing
 * from its previous position. Row data comes from the task, its first apply user, its order base
 * DTO and its UP and DOWN addresses. Taps open the order detail screen, the car trace list, a
 * phone call or a copy action.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity.RentDiaoBoOrderDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.bean.DriverTaskBean;

import java.util.ArrayList;
import java.util.List;

public class DriverTaskAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<DriverTaskBean> tasks;
    /**
     * All rows share this one list rather than each row holding its own, so it is cleared at each
     * bind before the label view is set up.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    private RequestManager requestManager;//图片加载


    /**
     * The list is kept by reference, not copied, so later edits to it appear after
     * notifyDataSetChanged. A null list gives an empty adapter through getCount.
     */
    public DriverTaskAdapter2(Context context, List<DriverTaskBean> list, String isJinJi, String isGuo, String isYueJie, String isYueFanWei, String isNeedControlMsg) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tasks = list;
        // Glide.with ties image requests to the lifecycle of the given context.
        requestManager = Glide.with(this.context);
    }


    @Override
    public int getCount() {
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Only a null list is guarded here; a position outside the list still makes List.get
        // throw.
        return tasks != null ? tasks.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids do not stay stable when the list changes.
        return i;
    }

    /**
     * Holds a row's child views, found once at inflation, so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        private CardView cardRoot;

        //个别信息
        private TextView snName;
        private DrawableTextView userPersonName;
        private TextView mileage;
        private TextView applyNames;
        private TextView useCarTime;
        private DrawableTextView userCarPerson;
        private TextView upPlace;
        private TextView downPlace;
        private TextView userPersonNum;
        private TextView useCarDay;
        private TextView viewTrack;
        private TextView carNo;
        private ImageView copyIcon;
        //标签
        private LabelViewGroup labelView;
        //图片
        private ImageView carImage;

        //一键调派时使用
        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNo;
        private TextView oneKeyApplyNames;

        //普通调派
        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // and leaves attaching the row to the list view.
            convertView = inflater.inflate(R.layout.drivermission_car_easy_rent_driver_history_task_item, viewGroup, false);
            viewHolder.cardRoot = convertView.findViewById(R.id.item_root_ll);
            //个别信息
            viewHolder.snName = convertView.findViewById(R.id.sn_name);
            viewHolder.labelView = convertView.findViewById(R.id.labelView);
            viewHolder.mileage = convertView.findViewById(R.id.gonglinum);
            viewHolder.carImage = convertView.findViewById(R.id.carimg);
            viewHolder.carNo = convertView.findViewById(R.id.carno_name);
            viewHolder.useCarTime = convertView.findViewById(R.id.usercartime);
            viewHolder.userCarPerson = convertView.findViewById(R.id.usercarperson);
            viewHolder.upPlace = convertView.findViewById(R.id.upplace);
            viewHolder.downPlace = convertView.findViewById(R.id.downplace);
            //部分信息
            viewHolder.userPersonName = convertView.findViewById(R.id.user_person_name);
            viewHolder.userPersonNum = convertView.findViewById(R.id.userpersonnum);
            viewHolder.useCarDay = convertView.findViewById(R.id.usercarday);
            viewHolder.applyNames = convertView.findViewById(R.id.applynames);
            viewHolder.viewTrack = convertView.findViewById(R.id.viewTrack);
            //一键调派
            viewHolder.oneKeyLayout = convertView.findViewById(R.id.one_key_rl);
            viewHolder.oneKeyCarNo = convertView.findViewById(R.id.one_key_carno_name);
            viewHolder.oneKeyApplyNames = convertView.findViewById(R.id.one_key_applynames);
            //普通调派
            viewHolder.normalLayout = convertView.findViewById(R.id.normal_ll);
            viewHolder.normalLayout1 = convertView.findViewById(R.id.normal_ll_1);
            viewHolder.copyIcon = convertView.findViewById(R.id.iv_copy);
            // The holder is stored as the tag so the else branch can get it back from a recycled
            // view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.applyNames.setText(R.string.applyer);
        final DriverTaskBean task = tasks.get(position);

        DriverTaskBean.OrderBaseDTOBean orderBaseDTO = task.getOrderBaseDTO();
        // Every card is shown in normal mode: the one-key block is hidden and both normal blocks
        // are shown. This is set on each bind so a recycled row cannot keep another mode.
        viewHolder.oneKeyLayout.setVisibility(View.GONE);
        viewHolder.normalLayout.setVisibility(View.VISIBLE);
        viewHolder.normalLayout1.setVisibility(View.VISIBLE);
        // The final task captured here is the one bound to this position. It is passed to the
        // detail screen along with fixed mode arguments.
        viewHolder.cardRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentDiaoBoOrderDetailActivity.launch(context,task,false,false,
                        "DIAOBO",true);
            }
        });

        labels.clear();
        if (labels.size() == 0) {
            viewHolder.labelView.setVisibility(View.GONE);
        } else {
            viewHolder.labelView.setVisibility(View.VISIBLE);
            viewHolder.labelView.setData(labels);
        }
        // The duration is built only when both times are present and neither is the literal text
        // "null". For example, a missing end time leaves useTime empty.
        String useTime = (TextUtils.isEmpty(task.getStartTime()) || "null".equals(task.getStartTime()) ||
                TextUtils.isEmpty(task.getEndTime()) || "null".equals(task.getEndTime()))
                ? "" : DateUtils.formatDuration(context, task.getStartTime(), task.getEndTime());
        String startDate = task.getStartTime();

        // Only the first apply user is shown, and tapping the right-hand icon on that name dials
        // that user's phone.
        if (task.getUsecarApplyUserList() != null && !task.getUsecarApplyUserList().isEmpty()) {
            final DriverTaskBean.ApplyUserBean applyUser = task.getUsecarApplyUserList().get(0);
            if (applyUser != null) {
                viewHolder.userPersonName.setText(StringDisplayUtil.nullToDash(applyUser.getUserRealName()));
                viewHolder.userPersonName.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                    @Override
                    public void onDrawableClicked(View drawableView) {
                        CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUser.getUserPhone()), context);
                    }
                });
            }
        } else {
            // With no apply user, the name is set explicitly so a recycled row drops the previous
            // name.
            viewHolder.userPersonName.setText(StringDisplayUtil.nullToDash(""));
        }

        String applyUserRealName = "";
        String applyUserPhone = "";
        // A missing order base DTO leaves both applicant fields as empty strings rather than null.
        if (orderBaseDTO != null) {
            applyUserRealName = orderBaseDTO.getApplyUserRealName() != null ? orderBaseDTO.getApplyUserRealName() : "";
            applyUserPhone = orderBaseDTO.getApplyUserPhone() != null ? orderBaseDTO.getApplyUserPhone() : "";
        }

        OrderAddressBean orderAddressBean = null;
        OrderAddressBean orderAddressBeanDown = null;
        // When several entries share a type, the later one wins. For example, two UP entries leave
        // the second as the pickup address.
        if (task.getOrderAddressList() != null) {
            for (OrderAddressBean bean : task.getOrderAddressList()) {
                if ("UP".equals(bean.getType())) {
                    orderAddressBean = bean;
                }
                if ("DOWN".equals(bean.getType())) {
                    orderAddressBeanDown = bean;
                }
            }
        }
        String upAddress = orderAddressBean != null ? orderAddressBean.getAddress() : "";
        String downAddress = orderAddressBeanDown != null ? orderAddressBeanDown.getAddress() : "";
        // String concatenation turns the count into text, so a num of 3 shows as "3".
        String num = "" + task.getNum();
        String sn = "";
        if (task.getOrderSn() != null) {
            sn = task.getOrderSn();
        }

        viewHolder.snName.setText(StringDisplayUtil.nullToDash(sn));
        //公里数
        try {
            // Double.valueOf throws for a null or non-numeric mileage. The catch then shows the
            // raw value with the kilometre unit instead of the formatted number.
            viewHolder.mileage.setText(MapUtils.formatTwoDecimals(Double.valueOf(task.getTotalMile())) + context.getString(R.string.kilometer));
        } catch (Exception e) {
            viewHolder.mileage.setText(StringDisplayUtil.nullToDash(task.getTotalMile()) + context.getString(R.string.kilometer));
        }
        String carImageLink = "";
        if (task.getCarImg() != null) {
            carImageLink = task.getCarImg();
        }
        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carImageLink))) {
            // An empty or null link falls back to the bundled car icon, so a recycled row never keeps an
            // old image.
            requestManager.load(carImageLink).into(viewHolder.carImage);
        } else {
            // Clearing cancels any pending load for this reused view, so a late result cannot
            // replace the fallback icon.
            Glide.clear(viewHolder.carImage);
            viewHolder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }

        //车牌号码
        viewHolder.carNo.setText(StringDisplayUtil.nullToDash(task.getCarNo()));

        //用车时间
        if (!JsonUtils.isEmpty(startDate)) {
            String s1 = DateUtils.formatTime(startDate);
            viewHolder.useCarTime.setText(s1);
        } else {
            viewHolder.useCarTime.setText("");
        }

        //用车人
        viewHolder.userCarPerson.setText(StringDisplayUtil.nullToDash(applyUserRealName));

        // applyUserPhone is assigned more than once, so the anonymous listener needs a final copy
        // to capture it.
        final String phone = applyUserPhone;
        viewHolder.userCarPerson.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View drawableView) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phone), context);
            }
        });

        viewHolder.upPlace.setText(StringDisplayUtil.nullToDash(upAddress));
        viewHolder.downPlace.setText(StringDisplayUtil.nullToDash(downAddress));

        viewHolder.userPersonNum.setText(num);
        viewHolder.useCarDay.setText(StringDisplayUtil.nullToDash(useTime));

        // Unlike the card click, this listener fetches the task by position at click time, so it
        // uses whatever the list holds then. The trace screen receives a one-item car number list
        // plus the order number, the order car id and fixed status flags.
        viewHolder.viewTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DriverTaskBean bean = tasks.get(position);
                ArrayList<String> orderCarIds = new ArrayList<>();
                orderCarIds.add(bean.getCarNo());
                Intent intent = new Intent(context, RentCarTraceListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("carNoList", orderCarIds);
                bundle.putString("sn", bean.getOrderSn());
                bundle.putString("id", bean.getOrderCarId());
                bundle.putBoolean("isJiaoChe", false);
                bundle.putString("status", "DIAOBO");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // The copy icon is bound to the same order number text shown in snName.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToDash(sn), viewHolder.copyIcon);

        return convertView;
    }

}
