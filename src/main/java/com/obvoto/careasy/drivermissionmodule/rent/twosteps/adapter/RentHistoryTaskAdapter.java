/*
 * Binds a list of DriverTaskBean history tasks to card rows through BaseAdapter. getView inflates
 * a row only when no recycled view is given, keeps its child views in a holder stored as the view
 * tag, and on every call rebinds that row's texts, labels and click listeners for the current task
 * so a reused row does not keep the last task's behaviour. Rows whose order entry is one of the
 * two one-key values use a compact layout. All other rows use the full layout with order number,
 * dispatch labels, mileage, car image, people, addresses and trip length. Taps open the order
 * detail, dial a passenger or the applicant, open the order group chat, or open the car trace
 * list.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.activity.RentCarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.VirtualPhoneDialer;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 历史任务适配器
 */
public class RentHistoryTaskAdapter extends BaseAdapter {

    /**
     * Used for inflating, reading strings, dialing and starting activities from row click
     * listeners.
     */
    private Context context;
    private List<DriverTaskBean> tasks;
    private LayoutInflater inflater;
    /**
     * Glide request manager created from the constructor's context and used for every car image
     * load.
     */
    private RequestManager imageLoader ;
    /**
     * When false the chat icon is hidden on every row, though its click listener is still set.
     */
    private boolean showChatButton ;
    /**
     * Scratch list shared by all rows; getView clears and refills it for the row being bound
     * before handing it to that row's label view.
     */
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();

    /**
     * Sends the order group chat request when a row's chat icon is tapped.
     */
    private OrderGroupHelper orderNavigator = new OrderGroupHelper();

    /**
     * The task list is kept by reference, so the caller's later changes to it appear after
     * notifyDataSetChanged.
     */
    public RentHistoryTaskAdapter(Context context, List<DriverTaskBean> tasks,final String assignCarType,String modelName, String enterrightName, String entranceLogType, String loginName,boolean showChatButton) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        imageLoader = Glide.with(context);
        this.showChatButton = showChatButton;
    }

    @Override
    public int getCount() {
        // A null task list counts as zero rows, so getView is not asked for any position.
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tasks != null ? tasks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order rather than the task.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RentHistoryTaskViewHolder holder;
        // First use of a row: look up each child view once and keep them in the holder so later
        // binds skip findViewById.
        if (convertView == null) {
            holder = new RentHistoryTaskViewHolder();
            // Inflated against the parent with attachToRoot false, so the parent's layout params
            // apply while the list itself adds the row.
            convertView = inflater.inflate(R.layout.drivermission_car_easy_rent_driver_history_task_item, parent, false);
            holder.cardRoot = (CardView) convertView.findViewById(R.id.item_root_ll);
            holder.snNameView = (TextView) convertView.findViewById(R.id.sn_name);
            holder.labelView = (LabelViewGroup)convertView.findViewById(R.id.labelView);
            holder.mileageView = (TextView) convertView.findViewById(R.id.gonglinum);
            holder.carImage = (ImageView) convertView.findViewById(R.id.carimg);
            holder.carNoView = (TextView) convertView.findViewById(R.id.carno_name);
            holder.useCarTimeView = (TextView) convertView.findViewById(R.id.usercartime);
            holder.userCarPersonView = (DrawableTextView) convertView.findViewById(R.id.usercarperson);
            holder.upPlaceView = (TextView) convertView.findViewById(R.id.upplace);
            holder.downPlaceView = (TextView) convertView.findViewById(R.id.downplace);
            holder.userPersonNameView = (DrawableTextView) convertView.findViewById(R.id.user_person_name);
            holder.userPersonNumView = (TextView) convertView.findViewById(R.id.userpersonnum);
            holder.useCarDayView = (TextView) convertView.findViewById(R.id.usercarday);
            holder.applyNamesView = (TextView) convertView.findViewById(R.id.applynames);
            holder.viewTrackView = (TextView) convertView.findViewById(R.id.viewTrack);

            holder.oneKeyLayout = (RelativeLayout) convertView.findViewById(R.id.one_key_rl);
            holder.oneKeyCarNoView = (TextView) convertView.findViewById(R.id.one_key_carno_name);
            holder.oneKeyApplyNamesView = (TextView)convertView.findViewById(R.id.one_key_applynames);

            holder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_ll);
            holder.normalLayout1 = (LinearLayout) convertView.findViewById(R.id.normal_ll_1);
            holder.chatIcon = convertView.findViewById(R.id.iv_chat);
            holder.overTimeView = (TextView)convertView.findViewById(R.id.over_time_tv);
            holder.copyIcon = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (RentHistoryTaskViewHolder) convertView.getTag();
        }

        // Reset on each bind because the one-key branch and the full layout share the recycled
        // row.
        holder.applyNamesView.setText(R.string.applyer);
        // Safe to read without a null check: getView is only called for positions below getCount,
        // which is zero when the list is null.
        final DriverTaskBean task = tasks.get(position);
        final DriverTaskBean.OrderBaseDTOBean orderBaseBean = task.getOrderBaseDTO();

        // Without an order base, order type, deploy sign and chat order number stay empty. They
        // are copied into final locals below so the chat listener can capture them.
        String orderType = orderBaseBean != null ? orderBaseBean.getOrderType(): "";
        String deploySign = "";
        String chatOrderSn = "";
        if(orderBaseBean != null) {
            chatOrderSn = orderBaseBean.getOrderSn();
            deploySign = orderBaseBean.getDeploySign();
        }

        if (showChatButton){
            holder.chatIcon.setVisibility(View.VISIBLE);
        }else {
            holder.chatIcon.setVisibility(View.GONE);
        }
        //跳转群聊
        final String finalOrderSn = chatOrderSn;
        final String finalDeploySign = deploySign;
        final String finalOrderType = orderType;
        // Chat routing: "ONLINECAR" orders pass the deploy sign as the second argument. Other
        // orders pass the current organ id in government mode and the current user id otherwise.
        holder.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("ONLINECAR".equals(finalOrderType)){
                    orderNavigator.sendOrderGroupRequest(context, finalDeploySign, finalOrderSn);
                }else {
                    if (CommonUtils.isGovMode()) {
                        orderNavigator.sendOrderGroupRequest(context, ApiUrls.currentOrganId, finalOrderSn);
                    } else {
                        orderNavigator.sendOrderGroupRequest(context, ApiUrls.currentUserId, finalOrderSn);
                    }
                }
            }
        });
        // Stays null when there is no order base, so neither one-key value matches and the row
        // takes the full layout.
        String orderEntry = null;
        String reason = null;
        String originOrderEntry = "";
        if (task.getOrderBaseDTO() != null){
            orderEntry = task.getOrderBaseDTO().getOrderEntry();
            reason = task.getOrderBaseDTO().getReason();

            // 用于判断调度角标用
            originOrderEntry = task.getOrderBaseDTO().getOriginOrderEntry();
        }

        // 一键随车或一键执法
        if ("ONEKEY_CAR".equals(orderEntry) || "ONEKEY_LAW_CAR".equals(orderEntry)) {
            // The compact card gets an empty click listener, replacing any detail-opening listener
            // left on the recycled card by a previous bind.
            holder.oneKeyLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.normalLayout1.setVisibility(View.GONE);
            holder.oneKeyCarNoView.setText(StringDisplayUtil.nullToDash(task.getCarNo()));
            holder.oneKeyApplyNamesView.setText(context.getString(R.string.one_key_enforce_law_note, StringDisplayUtil.nullToDash(reason)));
            holder.cardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            holder.oneKeyLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.normalLayout1.setVisibility(View.VISIBLE);

            holder.cardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // orderBaseBean is read at click time. This branch runs for every row whose
                    // orderEntry is neither one-key value, including rows with no order base.
                    if (orderBaseBean != null && "ONLINE_CAR_SERVICE".equals(orderBaseBean.getProductType())) { // 网约车判断
                        // The fourth argument is true only when the product type is online car
                        // service. The other arguments match the call below.
                        RentOrderDetailActivity.start(context, task, false, true, "",true);
                    } else {
                        RentOrderDetailActivity.start(context, task, false, false, "",true);
                    }
                }
            });
        }

        // 调度标识标签
        labelList.clear();
        //全球差旅情况下不用添加标签，调度订单不再显示调度标签
        if ("GLOBAL_TRIP".equals(orderEntry) || !JsonUtils.isEmpty(orderEntry) && orderEntry.equals(originOrderEntry)) {
            orderEntry = "";
        }
        // The origin label is added before the current entry's label, fixing their display order.
        LabelViewGroup.LabelItem originLabelItem = DispatchLabels.getTypeLabel(context, originOrderEntry);
        if (originLabelItem != null) {
            labelList.add(originLabelItem);
        }

        LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, orderEntry);
        if (labelItem != null) {
            labelList.add(labelItem);
        }
        // Hidden when neither lookup returned a label, for example when both entries are empty.
        if (labelList.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labelList);
        }

        String endTime = "";
        // Trip length is computed only when both times are non-empty and not the literal text
        // "null". Otherwise it stays empty and is shown as a dash.
        if (!TextUtils.isEmpty(task.getStartTime()) && !"null".equals(task.getStartTime()) && !TextUtils.isEmpty(task.getEndTime()) && !"null".equals(task.getEndTime())) {
            endTime = DateUtils.getUseCarDays(context, task.getStartTime(), task.getEndTime());
        }

        String startTime = task.getStartTime();
        String orderSn = "";
        String applyUserName = "";
        String applyUserPhone = "";
        String upOrderAddress = "";
        String downOrderAddress = "";
        String peopleCount = "";
        // Without an order base, the addresses, applicant and order number show as dashes and the
        // people count shows empty.
        if (orderBaseBean != null) {
            // Only the first order user is shown. A null or empty list shows a dash.
            if (orderBaseBean.getOrderUserList() != null && !orderBaseBean.getOrderUserList().isEmpty() && orderBaseBean.getOrderUserList().get(0) != null) {
                final DriverTaskBean.OrderBaseDTOBean.OrderUserBean userBean = orderBaseBean.getOrderUserList().get(0);
                holder.userPersonNameView.setText(StringDisplayUtil.nullToDash(userBean.getUserRealName()));
                holder.userPersonNameView.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                    @Override
                    public void onDrawableClicked(View view) {
                        // The product type is read when the icon is tapped, not when the row is
                        // bound.
                        String productType = orderBaseBean.getProductType();
                        if (JsonUtils.isNullOrEmpty(productType)) {
                            CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(userBean.getUserPhone()), context);
                        } else {
                            if ("ONLINE_CAR_SERVICE".equals(productType)) { // 网约车判断
                                // Online car service passengers are reached through the virtual
                                // dialer with the root order id. Every other product type dials
                                // the stored phone directly.
                                VirtualPhoneDialer.callDriver(orderBaseBean.getRootOrderId(), userBean.getUserPhone(),context);
                            } else {
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(userBean.getUserPhone()), context);
                            }
                        }
                    }
                });
            } else {
                // When there is no order user, the name's click listener is replaced by one that
                // does nothing, so a recycled row does not dial the previous passenger.
                holder.userPersonNameView.setText(StringDisplayUtil.nullToDash(""));
                holder.userPersonNameView.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                    @Override
                    public void onDrawableClicked(View view) {
                    }
                });
            }
            // Applicant name and phone default to empty so the dial listener below never captures
            // null.
            applyUserName = orderBaseBean.getApplyUserRealName() != null ? orderBaseBean.getApplyUserRealName() : "";
            applyUserPhone = orderBaseBean.getApplyUserPhone() != null ? orderBaseBean.getApplyUserPhone() : "";
            DriverTaskBean.OrderBaseDTOBean.UpOrderAddressDTOBean upOrderAddressDTOBean = orderBaseBean.getUpOrderAddressDTO();
            if (upOrderAddressDTOBean != null) {
                upOrderAddress = upOrderAddressDTOBean.getAddress() != null ? upOrderAddressDTOBean.getAddress() : "";
            } else {
                upOrderAddress = "";
            }
            DriverTaskBean.OrderBaseDTOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = orderBaseBean.getDownOrderAddressDTO();
            if (downOrderAddressDTOBean != null) {
                downOrderAddress = downOrderAddressDTOBean.getAddress() != null ? downOrderAddressDTOBean.getAddress() : "";
            } else {
                downOrderAddress = "";
            }
            // The count is turned into text by string concatenation.
            peopleCount = orderBaseBean.getNum() + "";
            if (orderBaseBean.getOrderSn() != null) {
                orderSn = orderBaseBean.getOrderSn();
            } else {
                orderSn = "";
            }
        }
        //设置订单号
        holder.snNameView.setText(StringDisplayUtil.nullToDash(orderSn));

        String totalMile = task.getTotalMile();
        // Mileage is parsed as a double and formatted to two decimals, with the unit appended. A
        // null value or non-numeric text makes Double.valueOf throw; the catch then shows the raw
        // text, or a dash for null, plus the unit, and logs the exception.
        try {
            holder.mileageView.setText(MapUtils.formatTwoDecimals(Double.valueOf(totalMile).doubleValue()) + context.getString(R.string.kilometer));
        } catch (Exception e) {
            holder.mileageView.setText(StringDisplayUtil.nullToDash(totalMile) + context.getString(R.string.kilometer));
            Log.e("RentHistoryTaskAdapter", "getView: ", e);
        }

        String carImgUrl = "";
        DriverTaskBean.CarBaseDTOBean carBaseDTO = task.getCarBaseDTO();
        if (carBaseDTO != null) {
            if (carBaseDTO.getImgUrl() != null) {
                carImgUrl = carBaseDTO.getImgUrl();
            } else {
                carImgUrl = "";
            }
        } else {
            carImgUrl = "";
        }

        // With no image URL, Glide.clear cancels any load still running for the recycled image
        // view. This stops a late image from the previous task from replacing the default car
        // icon.
        if(!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carImgUrl))) {
            imageLoader
                    .load(carImgUrl)
                    .into(holder.carImage);
        } else {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        holder.carNoView.setText(StringDisplayUtil.nullToDash(task.getCarNo()));

        holder.useCarTimeView.setText(StringDisplayUtil.nullToDash(startTime));

        holder.userCarPersonView.setText(StringDisplayUtil.nullToDash(applyUserName));
        // The phone is copied into a final local so the listener captures this row's applicant.
        final String userPhone = applyUserPhone;
        holder.userCarPersonView.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View view) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(userPhone), context);
            }
        });

        holder.upPlaceView.setText(StringDisplayUtil.nullToDash(upOrderAddress));
        holder.downPlaceView.setText(StringDisplayUtil.nullToDash(downOrderAddress));
        holder.userPersonNumView.setText(peopleCount);
        holder.useCarDayView.setText(StringDisplayUtil.nullToDash(endTime));

        // The listener reads tasks.get(position) when tapped, not at bind time. If the list
        // changed since binding, it uses whatever task is now at that position. It passes a
        // one-element car number list and "NO".
        holder.viewTrackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverTaskBean taskBean = (DriverTaskBean) tasks.get(position);
                ArrayList<String> carNoList = new ArrayList<>();
                carNoList.add(taskBean.getCarNo());
                String traceOrderSn = taskBean.getOrderBaseDTO() != null ? taskBean.getOrderBaseDTO().getOrderSn() : "";
                RentCarTraceListActivity.launch(context, traceOrderSn, taskBean.getOrderCarId(), carNoList, false, "NO");
            }
        });

        // Only "YES" marks the order as overtime; that swaps the track link for the overtime
        // notice. Null or any other value shows the link.
        if ("YES".equals(task.getIsOvertime())){//超时订单
            holder.viewTrackView.setVisibility(View.GONE);
            holder.overTimeView.setVisibility(View.VISIBLE);
        }else {
            holder.viewTrackView.setVisibility(View.VISIBLE);
            holder.overTimeView.setVisibility(View.GONE);
        }

        // 设置复制订单号所需的参数
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyIcon);

        return convertView;
    }


    /**
     * Holds the row's child views as the view tag so they are found once per inflated row and
     * reused on every later bind.
     */
    private static class RentHistoryTaskViewHolder {
        private CardView cardRoot;
        private TextView snNameView;
        private LabelViewGroup labelView;
        private TextView mileageView;
        private ImageView carImage;
        private TextView carNoView;
        private TextView useCarTimeView;
        private DrawableTextView userCarPersonView;
        private TextView upPlaceView;
        private TextView downPlaceView;
        private DrawableTextView userPersonNameView;
        private TextView userPersonNumView;
        private TextView useCarDayView;
        private TextView applyNamesView;
        private TextView viewTrackView;

        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNoView;
        private TextView oneKeyApplyNamesView;

        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
        private ImageView chatIcon;
        private TextView overTimeView;
        private ImageView copyIcon;
    }
}
