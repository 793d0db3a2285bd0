/*
 * Binds a list of driver history tasks to ListView rows and wires each row's click actions.
 * getView inflates a row once and caches its views in a ViewHolder stored as the view tag, so
 * recycled rows skip the lookups. Every bind resets each visibility, text and listener a recycled
 * row may still carry. Rows whose applicant entry type is one of three one-key kinds show a
 * compact layout; all others show the full layout and open the detail screen on tap. The shared
 * label list and group helper are reused across every row.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarTraceListActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.DrawableTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.gongwu.activity.DriverTaskOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机历史任务的列表适配器
 */
public class DriverHistoryTaskAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<DriverTaskBean> tasks;
    private RequestManager imageLoader;
    private String extraD;
    private String extraE;
    private String extraF;
    private String extraG;
    private String extraH;
    /**
     * Scratch list reused by every getView call; it is cleared before each row's labels are
     * collected, so it never holds more than the current row's type label.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Shared by all rows; the chat icon's click handler uses it to send the order-group request.
     */
    private OrderGroupHelper helper = new OrderGroupHelper();
    /**
     * Fixed at construction; decides whether every row's chat icon is shown or removed with GONE.
     */
    private boolean showChatButton;

    public DriverHistoryTaskAdapter(Context context, List<DriverTaskBean> tasks, String extraD, String extraE, String extraF, String extraG, String extraH, boolean showChatButton) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        this.extraD = extraD;
        this.extraE = extraE;
        this.extraF = extraF;
        this.extraG = extraG;
        this.extraH = extraH;
        // The Glide request manager is tied to the given context, so car images load within that
        // context's lifecycle.
        imageLoader = Glide.with(context);
        this.showChatButton = showChatButton;
    }

    @Override
    public int getCount() {
        // A null task list is treated as empty, so the ListView shows no rows instead of failing.
        if (tasks != null) {
            return tasks.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position still throws
        // from List.get.
        if (tasks != null) {
            return tasks.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup group) {
        ViewHolder holder;
        // The view is inflated only when there is no recycled one. The holder is built once per
        // inflated view and then reused through the tag.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.drivermission_car_easy_gov_driver_history_task_item, group, false);
            holder.rootLayout = (LinearLayout)contentView.findViewById(R.id.item_root_ll);
            holder.snText = (TextView) contentView.findViewById(R.id.sn_name);
            holder.carImage = (ImageView) contentView.findViewById(R.id.carimg);
            holder.carNoText = (TextView) contentView.findViewById(R.id.carno_name);
            holder.useTimeText = (TextView) contentView.findViewById(R.id.usercartime);
            holder.userCarPersonView = (DrawableTextView) contentView.findViewById(R.id.usercarperson);
            holder.upPlaceText = (TextView) contentView.findViewById(R.id.upplace);
            holder.downPlaceText = (TextView) contentView.findViewById(R.id.downplace);
            holder.userPersonNameView = (DrawableTextView) contentView.findViewById(R.id.user_person_name);
            holder.useDayText = (TextView) contentView.findViewById(R.id.usercarday);
            holder.personNumText = (TextView) contentView.findViewById(R.id.userpersonnum);
            holder.applyNamesText = (TextView) contentView.findViewById(R.id.applynames);
            holder.viewTrackText = (TextView) contentView.findViewById(R.id.viewTrack);
            holder.labelView = (LabelViewGroup) contentView.findViewById(R.id.labelView);
            holder.mileageText = (TextView) contentView.findViewById(R.id.gonglinum);
            holder.oneKeyLayout = (RelativeLayout) contentView.findViewById(R.id.one_key_rl);
            holder.oneKeyCarNoText = (TextView) contentView.findViewById(R.id.one_key_carno_name);
            holder.oneKeyApplyNamesText = (TextView) contentView.findViewById(R.id.one_key_applynames);

            holder.normalLayout = (LinearLayout) contentView.findViewById(R.id.normal_ll);
            holder.normalLayout1 = (LinearLayout) contentView.findViewById(R.id.normal_ll_1);
            holder.chatIcon = (ImageView) contentView.findViewById(R.id.iv_chat);
            holder.copyIcon = (ImageView) contentView.findViewById(R.id.iv_copy);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Reset on every bind so a recycled row always starts with the applicant caption.
        holder.applyNamesText.setText(R.string.applyer);
        // No null check on tasks here, because the ListView calls getView only for positions below
        // getCount, which is 0 for a null list.
        final DriverTaskBean task = tasks.get(position);

        if (showChatButton) {
            holder.chatIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chatIcon.setVisibility(View.GONE);
        }

        // The chat click reads the order number and deploy sign from the task captured at bind
        // time. A recycled row gets a new listener on each bind, so it never fires for an older
        // task.
        holder.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderSn = task.getOrderSn();
                String deploySign = task.getDeploySign();
                helper.sendOrderGroupRequest(context, deploySign, orderSn);
            }
        });

        String dateStr = task.getStartTime();
        String realName = "";
        String phone = "";
        String upAddress = "";
        String downAddress = "";
        String passengerNum = "";
        String taskType = "";
        String reason = "";
        // Without apply info, every applicant-derived field stays an empty string and later shows
        // as a dash. With apply info, getNum() is turned into text by string concatenation.
        DriverTaskBean.ApplyInfoVOBean applyInfoVOBean = task.getApplyInfoVO();
        if (applyInfoVOBean != null) {
            realName = applyInfoVOBean.getApplyUserRealName();
            phone = applyInfoVOBean.getApplyUserPhone();
            upAddress = applyInfoVOBean.getUpAddress();
            downAddress = applyInfoVOBean.getDownAddress();
            passengerNum = applyInfoVOBean.getNum() + "";
            taskType = applyInfoVOBean.getOrderEntry();
            reason = applyInfoVOBean.getReason();
        }

        String endTime = task.getEndTime();
        final String orderSn = task.getOrderSn();

        // 按特殊任务的展示方式
        if ("ONEKEY_CAR".equals(taskType) || "ONEKEY_LAW_CAR".equals(taskType) || "ONEKEY_SEND_CAR".equals(taskType)) {
            holder.oneKeyLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.normalLayout1.setVisibility(View.GONE);

            holder.oneKeyCarNoText.setText(StringDisplayUtil.nullToDash(task.getCarNo()));
            holder.oneKeyApplyNamesText.setText(context.getString(R.string.one_key_enforce_law_note, StringDisplayUtil.nullToDash(reason)));
            // An empty listener is set deliberately. Without it, a recycled row that last showed a
            // normal task would still open that task's detail screen.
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
                    // Passes the captured task with both flags false.
                    DriverTaskOrderDetailActivity.launch(context, task, false, false);
                }
            });
        }

        // The label list is rebuilt for each row. If the type has no label, the label view is
        // hidden instead of keeping the previous row's labels.
        labels.clear();

        LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, taskType);
        if (labelItem != null) {
            labels.add(labelItem);
        }

        if (labels.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }

        holder.snText.setText(StringDisplayUtil.nullToDash(orderSn));
        try {
            // Double.valueOf throws for a null or non-numeric mileage. For example, "abc" falls
            // into the catch, which shows the raw value (or a dash) followed by the kilometre
            // unit.
            String mile = MapUtils.formatTwoDecimals(Double.valueOf(task.getTotalMile()));
            holder.mileageText.setText(mile + context.getString(R.string.kilometer));
        } catch (Exception e) {
            holder.mileageText.setText(StringDisplayUtil.nullToDash(task.getTotalMile()) + context.getString(R.string.kilometer));
            Log.e("HistoryTaskAdapter", "getView: ", e);
        }

        String url = StringDisplayUtil.nullToEmpty(task.getImg());
        // With an empty image URL, the default car icon is loaded through Glide and also set
        // directly. The direct set keeps a recycled row from showing the previous car's picture.
        if (!TextUtils.isEmpty(url)) {
            imageLoader.load(task.getImg()).into(holder.carImage);
        } else {
            imageLoader.load(R.drawable.car_easy_driver_caricon).into(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }

        holder.carNoText.setText(StringDisplayUtil.nullToDash(task.getCarNo()));

        holder.useTimeText.setText(StringDisplayUtil.nullToDash(dateStr));

        holder.userCarPersonView.setText(StringDisplayUtil.nullToDash(realName));
        // phone is reassigned above, so it is copied into a final local that the anonymous
        // listener can capture.
        final String applyUserPhone = phone;
        holder.userCarPersonView.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View drawableClickView) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), context);
            }
        });


        // Only the first order user is shown. The list must be non-null and non-empty, and its
        // first entry non-null, before its name and phone are used.
        if (task.getOrderUserList() != null && task.getOrderUserList().size() != 0 && task.getOrderUserList().get(0) != null) {
            final DriverTaskBean.OrderUserBean orderUserBean = task.getOrderUserList().get(0);
            holder.userPersonNameView.setText(StringDisplayUtil.nullToDash(orderUserBean.getUserRealName()));
            holder.userPersonNameView.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                @Override
                public void onDrawableClicked(View drawableClickView) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUserBean.getUserPhone()), context);
                }
            });
        } else {
            holder.userPersonNameView.setText(StringDisplayUtil.nullToDash(""));
            // A no-op listener replaces any call action left on a recycled row, so tapping the
            // icon on a row without a passenger does nothing.
            holder.userPersonNameView.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                @Override
                public void onDrawableClicked(View drawableClickView) {
                }
            });
        }

        holder.upPlaceText.setText(StringDisplayUtil.nullToDash(upAddress));
        holder.downPlaceText.setText(StringDisplayUtil.nullToDash(downAddress));

        holder.personNumText.setText(StringDisplayUtil.nullToDash(passengerNum));

        String useDays = "";
        // Use days are computed only when both start and end times are non-empty and neither is
        // the literal text "null". Otherwise the field shows a dash.
        if (!TextUtils.isEmpty(dateStr) && !"null".equals(dateStr) && !TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
            useDays = DateUtils.getUseDays(context, dateStr, endTime);
        }
        holder.useDayText.setText(StringDisplayUtil.nullToDash(useDays));

        // The track link is visible only when the official car code is "GONGWU". INVISIBLE keeps
        // its layout space, so the row layout does not shift between builds.
        if (TextUtils.equals(ApiUrls.officialCarCode, "GONGWU")) {
            holder.viewTrackText.setVisibility(View.VISIBLE);
        } else {
            holder.viewTrackText.setVisibility(View.INVISIBLE);
        }
        holder.viewTrackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is looked up again by position at click time rather than taken from the
                // bound task. So the click uses whatever the list holds at that position when
                // tapped.
                DriverTaskBean driverTaskBean = tasks.get(position);
                // The order type comes from the apply info, so the trace screen is not opened when
                // that info is missing. The car number list always holds exactly the row's single
                // car number.
                if (driverTaskBean == null || driverTaskBean.getApplyInfoVO() == null) {
                    return;
                }
                ArrayList<String> carNos = new ArrayList<String>();
                carNos.add(driverTaskBean.getCarNo());
                CarTraceListActivity.start(context, driverTaskBean.getOrderSn(), driverTaskBean.getOrderId(), driverTaskBean.getApplyInfoVO().getOrderType(), carNos, false);
            }
        });

        // The copy icon is bound to the row's order number, with null turned into an empty string.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyIcon);
        return contentView;
    }

    /**
     * Caches the row's child views, found once when the row is inflated and kept as the view tag.
     * The one-key layout and the two normal layouts are toggled as a group on each bind.
     */
    private static class ViewHolder {
        private LinearLayout rootLayout;
        private TextView snText;
        private ImageView carImage;
        private TextView carNoText;
        private TextView useTimeText;
        private DrawableTextView userCarPersonView;
        private TextView upPlaceText;
        private TextView downPlaceText;
        private DrawableTextView userPersonNameView;
        private TextView useDayText;
        private TextView personNumText;
        private TextView applyNamesText;
        private TextView viewTrackText;
        private LabelViewGroup labelView;
        private TextView mileageText;
        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNoText;
        private TextView oneKeyApplyNamesText;
        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
        private ImageView chatIcon;
        private ImageView copyIcon;
    }
}
