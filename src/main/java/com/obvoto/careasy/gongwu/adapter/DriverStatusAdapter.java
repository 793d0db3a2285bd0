/*
 * Binds a list of NewDriverTaskDetailBean driver records into recycled Android list rows. getView
 * inflates a row once, caches its child views in a DriverStatusViewHolder stored as the row's tag,
 * then fills it from the bean at that position: task count, score, a status label, an avatar or
 * name initial, a department header and a reject-order note. Click listeners on the row's parts
 * dial the driver, open the driver's task detail or open the driver record screen, each acting on
 * the bean bound at that moment. What shows depends on the constructor flags and on the platform
 * and dispatch modes read from CommonUtils on every bind.
 */
package com.obvoto.careasy.gongwu.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.driverstatus.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.gongwu.activity.DriverRecordActivity;
import com.obvoto.careasy.gongwu.activity.NewDriverTaskDetailActivity;
import com.obvoto.careasy.gongwu.bean.NewDriverTaskDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DriverStatusAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference as passed in; getView and bindDeptHeader index straight into it, so its
     * order decides which rows share a department header.
     */
    private List<NewDriverTaskDetailBean> items;
    /**
     * Reported by getCount only when items is null; nothing in this class assigns it, so it keeps
     * its default of 0.
     */
    private int emptyCount;

    private View.OnClickListener clickListener;
    /**
     * When true each row shows the task-count block and a click on it opens the driver's task
     * detail; when false the block is GONE.
     */
    private boolean showTaskButton;

    private String keyword;
    private String userType;

    /**
     * One list shared by every row bind: getView clears it and refills it for the current row
     * before handing it to that row's LabelViewGroup.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    /**
     * Delegates to getItemAt, so it has the same bounds as the items list.
     */
    public Object getItem(int position){
        return this.getItemAt(position);
    }

    /** 是否隐藏处室分组头 */
    private boolean hideDeptHeader = false;

    public DriverStatusAdapter(Context context, List<NewDriverTaskDetailBean> items, View.OnClickListener clickListener, boolean showTaskButton, boolean hideDeptHeader) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.clickListener = clickListener;
        this.showTaskButton = showTaskButton;
        this.hideDeptHeader = hideDeptHeader;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;

    }
    /** The platform the list is shown for ("user" or "rent"); only stored. */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Returns the backing list's size, falling back to emptyCount when there is no list.
     */
    public int getCount() {
        if(items != null) return items.size();
        return emptyCount;
    }

    /**
     * Indexes items directly, so a position outside 0..size-1 throws IndexOutOfBoundsException;
     * bindDeptHeader calls it for the previous row.
     */
    public NewDriverTaskDetailBean getItemAt(int position) {
        if(items != null) return items.get(position);
        return items.get(position);
    }

    /**
     * Ids are just positions, so they are not stable when the list changes.
     */
    public long getItemId(int position){
        return position;
    }
    /**
     * View-holder pattern: a null convertView means a new row is inflated and its children looked
     * up once, while a recycled row takes its holder from the tag. Because rows are recycled, each
     * part below sets both visibility and text so values from an earlier bean do not linger.
     */
    public View getView(final int position, View convertView, ViewGroup parent){
        final DriverStatusViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new DriverStatusViewHolder();
            // Inflated with a null parent, so the inflater does not apply the root's layout_*
            // attributes from the XML.
            convertView = inflater.inflate(R.layout.driverstatus_car_easy_public_new_driver_status_item, null);
            viewHolder.callButton = (LinearLayout) convertView.findViewById(R.id.iv_call);
            viewHolder.carImage = (ImageView) convertView.findViewById(R.id.iv_car_image);
            viewHolder.driverName = (TextView) convertView.findViewById(R.id.drivername);
            viewHolder.lastName = (TextView) convertView.findViewById(R.id.lastName);
            viewHolder.deptLayout = (LinearLayout) convertView.findViewById(R.id.item_ll_deptName);
            viewHolder.deptName = (TextView) convertView.findViewById(R.id.item_tv_deptName);
            viewHolder.messageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_message);
            viewHolder.star = (TextView) convertView.findViewById(R.id.showStar);
            viewHolder.taskLayout = (LinearLayout) convertView.findViewById(R.id.ll_driver_task);
            viewHolder.taskNum = (TextView) convertView.findViewById(R.id.tv_all_driver_num);
            viewHolder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            viewHolder.refuseOrder = (TextView) convertView.findViewById(R.id.refuse_order_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =  (DriverStatusViewHolder)convertView.getTag();
        }
        // The click listeners below capture this bean and are replaced on every bind, so a click
        // acts on the driver currently shown in the row.
        final NewDriverTaskDetailBean bean = items.get(position);

        if (showTaskButton){
            viewHolder.taskLayout.setVisibility(View.VISIBLE);
            String driverTask =  bean.getDriverTask();
            // A missing count or the literal string "null" shows as 0, so a count of 3 appears as
            // the left and right bracket strings around 3 and a missing one as brackets around 0.
            if(!TextUtils.isEmpty(driverTask) && !"null".equals(driverTask)){
                viewHolder.taskNum.setText(context.getString(com.obvoto.careasy.baselib.R.string.leftbracket)+ driverTask +context.getString(com.obvoto.careasy.baselib.R.string.rightbracket));
            }else{
                String num = "0";
                viewHolder.taskNum.setText(context.getString(com.obvoto.careasy.baselib.R.string.leftbracket)+ num +context.getString(com.obvoto.careasy.baselib.R.string.rightbracket));
            }
            viewHolder.taskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewDriverTaskDetailActivity.start(context, bean.getAuthId(), bean.getDriverUserRealName());
                }
            });
        } else {
            viewHolder.taskLayout.setVisibility(View.GONE);
        }

        // The score view is hidden in platform mode, but its text is still set below.
        if (CommonUtils.isPlatformMode()){
            viewHolder.star.setVisibility(View.GONE);
        }else {
            viewHolder.star.setVisibility(View.VISIBLE);
        }

        String star = bean.getScore();
        // An empty or "null" score displays as 0.0.
        if(!TextUtils.isEmpty(star) && !"null".equals(star)){
            viewHolder.star.setText(star);
        } else {
            viewHolder.star.setText("0.0");
        }


        String orderEntry = bean.getCollectStatus();
        LogUtils.logJson("zkml", "orderEntry -->"+orderEntry);
        labels.clear();
        // DispatchLabels maps collectStatus to at most one label; a null result leaves labels
        // empty, which hides the label view.
        LabelViewGroup.LabelItem statusLabel = DispatchLabels.getStatusLabel(context, orderEntry);
        if (statusLabel != null){
            labels.add(statusLabel);
        }
        if(labels.size() == 0){
            viewHolder.labelView.setVisibility(View.GONE);
        }else{
            viewHolder.labelView.setVisibility(View.VISIBLE);
            viewHolder.labelView.setData(labels);
        }


        // Department header, avatar, name and click handlers are bound only when the bean is
        // non-null.
        if (bean != null) {
            bindDeptHeader(position, viewHolder, bean);
            String carImageUrl = bean.getDriverPicUrl();

            // With a usable URL the picture shows and the initial is INVISIBLE, keeping its space;
            // otherwise the reverse. Glide centre-crops, rounds the image with CircleTransform,
            // shows the same mipmap while loading and on error, and caches the transformed result
            // on disk.
            if (!TextUtils.isEmpty(carImageUrl) && !"null".equals(carImageUrl)) {
                viewHolder.carImage.setVisibility(View.VISIBLE);
                viewHolder.lastName.setVisibility(View.INVISIBLE);
                Glide.with(context)
                        .load(carImageUrl)
                        .placeholder(com.obvoto.careasy.baselib.R.mipmap.car_easy_menu_img_about_normal)
                        .error(com.obvoto.careasy.baselib.R.mipmap.car_easy_menu_img_about_normal)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .transform(new CircleTransform(context))
                        .into(viewHolder.carImage);
            }else{
                viewHolder.carImage.setVisibility(View.INVISIBLE);
                viewHolder.lastName.setVisibility(View.VISIBLE);
                // Shows the first character of the real name; an empty name shows nothing.
                viewHolder.lastName.setText(TextUtils.isEmpty(bean.getDriverUserRealName()) ? "" : bean.getDriverUserRealName().substring(0, 1));
            }
            viewHolder.driverName.setText(bean.getDriverUserRealName());


            // Three outcomes: an empty phone shows the emptyphne toast, a number
            // JsonUtils.isPhoneNumber rejects shows the phone_11 toast, otherwise ACTION_DIAL
            // opens the dialer prefilled with the number and no call is placed.
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
            viewHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(bean.getDriverUserPhone())){
                        if(JsonUtils.isPhoneNumber(bean.getDriverUserPhone())){
                            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"  + bean.getDriverUserPhone()));
                            call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(call);
                        }else{
                            ToastHelper.getInstance().showToast(context, context.getResources().getString(com.obvoto.careasy.baselib.R.string.phone_11));
                        }
                    }else{
                        ToastHelper.getInstance().showToast(context, context.getResources().getString(com.obvoto.careasy.baselib.R.string.emptyphne));
                    }
                }
            });

            // 点击进入司机记录页面
            viewHolder.messageLayout.setTag(R.id.rl_message, position);
            // The position is kept as a keyed tag on the view, while the click itself uses the
            // captured bean's real name and user id.
            viewHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DriverRecordActivity.start(context, bean.getDriverUserRealName(), bean.getUserId());
                }
            });

        }

        // The reject-order note appears only in dispatch mode outside platform mode. ALWAYS shows
        // the fixed text; YES shows the start and end times formatted into
        // driverststus_refuse_order_custom when both exist, otherwise the generic text; an empty
        // or any other value hides the note.
        if (!CommonUtils.isPlatformMode() && CommonUtils.isDispatchMode()){
            if (JsonUtils.isNullOrEmpty(bean.getRejectOrder())){
                viewHolder.refuseOrder.setVisibility(View.GONE);
            }else {
                if ("ALWAYS".equals(bean.getRejectOrder())){
                    viewHolder.refuseOrder.setVisibility(View.VISIBLE);
                    viewHolder.refuseOrder.setText(R.string.driverststus_refuse_order_always);
                }else if ("YES".equals(bean.getRejectOrder())){
                    viewHolder.refuseOrder.setVisibility(View.VISIBLE);
                    if (JsonUtils.isNullOrEmpty(bean.getStartTime()) || JsonUtils.isNullOrEmpty(bean.getEndTime())){
                        viewHolder.refuseOrder.setText(R.string.driverststus_refuse_order);
                    }else {
                        viewHolder.refuseOrder.setText(context.getString(R.string.driverststus_refuse_order_custom, bean.getStartTime(), bean.getEndTime()));
                    }
                }else {
                    viewHolder.refuseOrder.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.refuseOrder.setVisibility(View.GONE);
        }

        return convertView;
    }

    // 处室与上一条相同或为空时不显示分组头
    private void bindDeptHeader(int position, DriverStatusViewHolder holder, NewDriverTaskDetailBean current){
        // Returns before touching deptLayout, so its visibility stays as the layout or an earlier
        // bind left it.
        if (hideDeptHeader) {
            return;
        }
        String deptName = current.getDeptName();

        // After row 0 a header shows only when the department is non-empty and differs from the
        // previous row's; departments A, A, B give headers on rows 0 and 2 only. Grouping
        // therefore relies on items with the same department being adjacent.
        if (position != 0) {
            if (!JsonUtils.isNullOrEmpty(deptName) && deptName.equals(getItemAt(position - 1).getDeptName())) {
                holder.deptLayout.setVisibility(View.GONE);
            } else {
                if (JsonUtils.isNullOrEmpty(deptName)){
                    holder.deptLayout.setVisibility(View.GONE);
                }else {
                    holder.deptLayout.setVisibility(View.VISIBLE);
                    holder.deptName.setText(deptName);
                }
            }
        } else {
            // Row 0 has no predecessor, so it shows a header whenever its department is non-empty.
            if (JsonUtils.isNullOrEmpty(deptName)){
                holder.deptLayout.setVisibility(View.GONE);
            }else {
                holder.deptLayout.setVisibility(View.VISIBLE);
                holder.deptName.setText(deptName);
            }
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private final class DriverStatusViewHolder{
        private LinearLayout  callButton;
        private ImageView carImage;
        private LinearLayout deptLayout;
        private TextView driverName;
        private TextView lastName;
        private TextView deptName;
        private RelativeLayout messageLayout;
        private TextView star;
        private TextView taskNum;
        private LinearLayout taskLayout;
        private LabelViewGroup labelView;
        private TextView refuseOrder;
    }
}
