/*
 * Binds a list of driver task records to recycled Android list rows, showing order number, car,
 * times, addresses, people, mileage and a type label for each row. getCount and getItem read the
 * task list passed to the constructor. getView inflates a row once, keeps its child views in a
 * ViewHolder stored as the view tag, and on every call rewrites each field and listener, so a
 * recycled row keeps no state from an earlier task. Taps open the detail, track, modify and
 * phone-call screens, and the chat icon sends an order group request through one helper that every
 * row shares.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.drivermissionmodule.gongwu.activity.DriverModifyTaskActivity;
import com.obvoto.careasy.drivermissionmodule.gongwu.activity.DriverTaskOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Row views are recycled, so getView must set every visibility, text and listener in both branches
 * of each condition; any branch that skipped one would show a previous task's value.
 */
public class DriverTaskAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Glide request manager created from the adapter's context, used for every row's car image.
     */
    private RequestManager imageLoader;
    /**
     * The caller's list is kept as is and read again at click time by the track and modify
     * listeners, so changes to it show up in those clicks.
     */
    private List<DriverTaskBean> tasks;
    /**
     * Fixed at construction; decides whether the chat icon is shown on every row.
     */
    private boolean chatEnabled;
    /**
     * One list shared by all rows and refilled on each getView call.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Shared by the chat listeners of all rows.
     */
    private OrderGroupHelper helper = new OrderGroupHelper();

    public DriverTaskAdapter2(Context context, List<DriverTaskBean> tasks, boolean chatEnabled) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        this.imageLoader = Glide.with(this.context);
        this.chatEnabled = chatEnabled;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which indexes tasks without a null check, is
        // never asked for a row.
        if (tasks != null) {
            return tasks.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (tasks != null) {
            return tasks.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not tied to a task and change if the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // First use of this row: inflate the layout and look up each child once; later calls reuse
        // them through the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.drivermission_car_easy_gov_driver_return_back_task_item, viewGroup, false);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.item_root_ll);
            holder.snNameText = (TextView) view.findViewById(R.id.sn_name);
            holder.carImage = (ImageView) view.findViewById(R.id.carimg);
            holder.carNoText = (TextView) view.findViewById(R.id.carno_name);
            holder.startTimeText = (TextView) view.findViewById(R.id.usercartime);
            holder.applicantText = (DrawableTextView) view.findViewById(R.id.usercarperson);
            holder.upPlaceText = (TextView) view.findViewById(R.id.upplace);
            holder.downPlaceText = (TextView) view.findViewById(R.id.downplace);
            holder.userPersonText = (DrawableTextView) view.findViewById(R.id.user_person_name);
            holder.useDayText = (TextView) view.findViewById(R.id.usercarday);
            holder.personNumText = (TextView) view.findViewById(R.id.userpersonnum);
            holder.applyNamesText = (TextView) view.findViewById(R.id.applynames);
            holder.viewTrackText = (TextView) view.findViewById(R.id.viewTrack);
            holder.modifyText = (TextView) view.findViewById(R.id.tv_modify);
            holder.labelView = (LabelViewGroup) view.findViewById(R.id.labelView);
            holder.mileageText = (TextView) view.findViewById(R.id.gonglinum);
            holder.oneKeyLayout = (RelativeLayout) view.findViewById(R.id.one_key_rl);
            holder.oneKeyCarNoText = (TextView) view.findViewById(R.id.one_key_carno_name);
            holder.oneKeyApplyNamesText = (TextView) view.findViewById(R.id.one_key_applynames);
            holder.normalLayout = (LinearLayout) view.findViewById(R.id.normal_ll);
            holder.normalLayout1 = (LinearLayout) view.findViewById(R.id.normal_ll_1);
            holder.chatIcon = (ImageView) view.findViewById(R.id.iv_chat);
            holder.copyIcon = (ImageView) view.findViewById(R.id.iv_copy);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reset on every bind so a recycled row always shows the applicant caption.
        holder.applyNamesText.setText(R.string.applyer);
        final DriverTaskBean task = tasks.get(position);
        // Set in both branches so a recycled row cannot keep another adapter's visibility.
        if (chatEnabled) {
            holder.chatIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chatIcon.setVisibility(View.GONE);
        }
        // The listener captures this row's task, so the group request uses the order number and
        // deploy sign of the task bound now.
        holder.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderSn = task.getOrderSn();
                String deploySign = task.getDeploySign();
                helper.sendOrderGroupRequest(context, deploySign, orderSn);
            }
        });
        final String orderSn = task.getOrderSn();
        final String startTime = task.getStartTime();
        // These default to empty strings and stay empty when the task has no apply info. They are
        // then passed through the null-to-dash helper for display.
        String upAddress = "";
        String downAddress = "";
        String phone_user = "";
        String phone_add = "";
        String personNum = "";
        String entryName = "";
        String reason = "";
        DriverTaskBean.ApplyInfoVOBean infoVO = task.getApplyInfoVO();
        if (infoVO != null) {
            phone_user = infoVO.getApplyUserRealName();
            phone_add = infoVO.getApplyUserPhone();
            upAddress = infoVO.getUpAddress();
            downAddress = infoVO.getDownAddress();
            // Appending an empty string turns the numeric count into text.
            personNum = infoVO.getNum() + "";
            entryName = infoVO.getOrderEntry();
            reason = infoVO.getReason();
        }
        final String endTime = task.getEndTime();
        // one-key orders show a compact layout and are not clickable
        if ("ONEKEY_CAR".equals(entryName) || "ONEKEY_LAW_CAR".equals(entryName) || "ONEKEY_SEND_CAR".equals(entryName)) {
            // The one-key layout replaces both normal sections, so all three visibilities are set
            // together.
            holder.oneKeyLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.normalLayout1.setVisibility(View.GONE);
            holder.oneKeyCarNoText.setText(StringDisplayUtil.nullToDash(task.getCarNo()));
            holder.oneKeyApplyNamesText.setText(context.getString(R.string.one_key_enforce_law_note, StringDisplayUtil.nullToDash(reason)));
            // An empty listener is installed instead of none, so a recycled row cannot keep the
            // detail-opening listener from a normal order.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            holder.oneKeyLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.normalLayout1.setVisibility(View.VISIBLE);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DriverTaskOrderDetailActivity.launch(context, task, false, false);
                }
            });
        }
        // Cleared first because the list is shared. It holds at most one label, the one for the
        // entry type, and the label view is hidden when none matches.
        labels.clear();
        LabelViewGroup.LabelItem label = DispatchLabels.getTypeLabel(context, entryName);
        if (label != null) {
            labels.add(label);
        }
        if (labels.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }
        holder.snNameText.setText(StringDisplayUtil.nullToDash(orderSn));
        // Double.valueOf throws on null or on text that is not a number. For example "abc" falls
        // to the catch branch, which shows the raw text with the kilometre suffix instead of a
        // formatted value.
        try {
            Double doubleMile = Double.valueOf(task.getTotalMile());
            holder.mileageText.setText(MapUtils.formatTwoDecimals(doubleMile) + context.getString(R.string.kilometer));
        } catch (Exception e) {
            holder.mileageText.setText(StringDisplayUtil.nullToDash(task.getTotalMile()) + context.getString(R.string.kilometer));
        }

        if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(task.getImg()))) {
            imageLoader.load(task.getImg()).into(holder.carImage);
        } else {
            // Clearing cancels any Glide load still pending on this recycled ImageView, so an
            // earlier row's image cannot arrive after the placeholder is set.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }


        holder.carNoText.setText(StringDisplayUtil.nullToDash(task.getCarNo()));
        holder.startTimeText.setText(StringDisplayUtil.nullToDash(startTime));
        holder.applicantText.setText(StringDisplayUtil.nullToDash(phone_user));

        // phone_add is reassigned above, so a final copy is needed for the anonymous listener to
        // capture it.
        final String phoneForCall = phone_add;
        holder.applicantText.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onDrawableClicked(View v) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phoneForCall), context);
            }
        });
        // Only the first order user is shown and callable. The list must be non-null, non-empty
        // and have a non-null first entry.
        if (task.getOrderUserList() != null && task.getOrderUserList().size() != 0 && task.getOrderUserList().get(0) != null) {
            final DriverTaskBean.OrderUserBean orderUser = task.getOrderUserList().get(0);
            holder.userPersonText.setText(StringDisplayUtil.nullToDash(orderUser.getUserRealName()));
            holder.userPersonText.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                @Override
                public void onDrawableClicked(View view) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(orderUser.getUserPhone()), context);
                }
            });
        } else {
            // Without an order user the name is reset to a dash and the call listener dials an
            // empty number.
            holder.userPersonText.setText(StringDisplayUtil.nullToDash(""));
            holder.userPersonText.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                @Override
                public void onDrawableClicked(View view) {
                    CommonUtils.callPhone("", context);
                }
            });
        }
        holder.upPlaceText.setText(StringDisplayUtil.nullToDash(upAddress));
        holder.downPlaceText.setText(StringDisplayUtil.nullToDash(downAddress));
        holder.personNumText.setText(StringDisplayUtil.nullToDash(personNum));
        String days = "";
        // Both times must be non-empty and not the literal text "null" before the day count is
        // formatted; otherwise days stays empty and goes through nullToDash.
        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime) && !TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
            days = DateUtils.formatDayCount(context, startTime, endTime);
        }
        holder.useDayText.setText(StringDisplayUtil.nullToDash(days));
        // Forced visible on every bind.
        holder.viewTrackText.setVisibility(View.VISIBLE);
        holder.viewTrackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the task at this position at click time, not the task captured at bind
                // time. The apply info is checked because the order type comes from it, and the
                // click does nothing without it.
                DriverTaskBean bean = tasks.get(position);
                if (bean == null || bean.getApplyInfoVO() == null) {
                    return;
                }
                // A single-car list holding only this task's car number.
                ArrayList<String> carList = new ArrayList<>();
                carList.add(bean.getCarNo());
                CarTraceListActivity.start(context, bean.getOrderSn(), bean.getOrderId(), bean.getApplyInfoVO().getOrderType(), carList, false);
            }
        });
        holder.modifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also reads tasks at click time, calling get(position) three times for the order
                // car id, order id and order number.
                DriverModifyTaskActivity.start(context, tasks.get(position).getOrderCarId(), tasks.get(position).getOrderId(), tasks.get(position).getOrderSn());
            }
        });
        // The copy action is rebound on every call so the icon copies the order number of the task
        // bound now.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyIcon);

        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        private LinearLayout rootLayout;
        private TextView snNameText;
        private ImageView carImage;
        private TextView carNoText;
        private TextView startTimeText;
        private DrawableTextView applicantText;
        private TextView upPlaceText;
        private TextView downPlaceText;
        private DrawableTextView userPersonText;
        private TextView useDayText;
        private TextView personNumText;
        private TextView applyNamesText;
        private TextView viewTrackText;

        private TextView modifyText;

        private LabelViewGroup labelView;

        private TextView mileageText;

        /**
         * Views shown only for one-key entry types.
         */
        private RelativeLayout oneKeyLayout;
        private TextView oneKeyCarNoText;
        private TextView oneKeyApplyNamesText;

        /**
         * Both normal sections are hidden together for one-key orders and shown together
         * otherwise.
         */
        private LinearLayout normalLayout;
        private LinearLayout normalLayout1;
        private ImageView chatIcon;
        private ImageView copyIcon;
    }
}
