/*
 * Binds a list of apply records to rows in a centralized-dispatch list and wires each row's clicks
 * to the dispatch and detail screens. getView fills a recycled row from the record at that
 * position: labels, applicant, service organization, drivers, a car summary, pick-up and drop-off
 * places, and a status caption with its color. It also builds an OrderListBean that both click
 * handlers share. The dispatch click checks whether the start time has passed and may first show a
 * confirm dialog. That dialog is kept in a field so dismissDialog can close it later. The tags
 * from the constructor and the extras from setExtraParams are read only when a click fires, so
 * they are passed to StartDiaoduActivity and NewCarStatusDiaoDuCompleteActivity unchanged.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyExtendDTOBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyOrderBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.RefreshCallback;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.StartDiaoduActivity;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter backed directly by the caller's list; when that list changes, the owner must call
 * notifyDataSetChanged so getCount and the bound rows stay in step.
 */
public class CentralizedDispatchAdapter extends BaseAdapter {

    /**
     * The list is stored as given, and every row and every click handler reads it by position at
     * the time it runs.
     */
    private List<ApplyBaseBean> applyList;
    /**
     * Holds only the most recently shown start-time confirmation dialog; each new one overwrites
     * it, and dismissDialog clears it.
     */
    private Dialog confirmDialog;
    /**
     * Passed to both the dispatch launch and the detail launch so those screens can report back to
     * the list owner.
     */
    private RefreshCallback diaoduCallback;
    private Context context;
    /**
     * Stays null until setExtraParams is called; click handlers read it when they fire, not when
     * the row is bound.
     */
    private String extraOne;
    private String extraThree;
    private String extraTwo;
    private LayoutInflater inflater;
    /**
     * tagA, tagB and tagC are only forwarded, in this order, as three consecutive arguments to
     * StartDiaoduActivity.checkAndStart.
     */
    private String tagA;
    private String tagB;
    private String tagC;

    /**
     * The inflater is created once from the same context that later supplies strings and colors
     * and is cast to Activity for the dialog.
     */
    public CentralizedDispatchAdapter(Context context, List<ApplyBaseBean> applyList, RefreshCallback diaoduCallback, String tagA, String tagB, String tagC) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.applyList = applyList;
        this.diaoduCallback = diaoduCallback;
        this.tagA = tagA;
        this.tagB = tagB;
        this.tagC = tagC;
    }

    /**
     * Because listeners read these fields at click time, calling this after rows are bound still
     * affects clicks on rows already on screen.
     */
    public void setExtraParams(String extraOne, String extraTwo, String extraThree) {
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;
    }

    /**
     * A null list reads as empty, so the list shows no rows instead of throwing.
     */
    public int getCount() {
        if (this.applyList != null) {
            return this.applyList.size();
        }
        return 0;
    }

    /**
     * Returns null only when the list is null; a position outside the list throws from List.get.
     */
    public Object getItem(int i) {
        if (this.applyList != null) {
            return this.applyList.get(i);
        }
        return null;
    }

    /**
     * The id is the position itself, so ids are not stable across list changes.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * A single scratch list reused by every getView call; it is cleared at the start of each bind,
     * so it only ever holds the current row's labels.
     */
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();

    /**
     * The row is bound in a fixed order: reset the shared styling, then fill labels, text fields,
     * and car and place summaries, then derive the order id and status, then attach the click
     * handlers, and finally apply the status view.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag, so each field below must be set
        // on every bind or it keeps the previous row's value.
        if (view == null) {
            holder = new ViewHolder();
            view = this.inflater.inflate(R.layout.dispatching_gongwu_centralized_diaodu_car_item, viewGroup, false);
            holder.snoText =  view.findViewById(R.id.sno);
            holder.applyIdText = (TextView) view.findViewById(R.id.applyid);
            holder.paidDriverText = (TextView) view.findViewById(R.id.ispaidriver);
            holder.carTypeText = (TextView) view.findViewById(R.id.cartype);
            holder.startDateText = (TextView) view.findViewById(R.id.startDate);
            holder.endDateText = (TextView) view.findViewById(R.id.endDate);
            holder.assignCarText = (TextView) view.findViewById(R.id.paicar);
            holder.rejectText = (TextView) view.findViewById(R.id.jujue);
            holder.toDetailLayout = (LinearLayout) view.findViewById(R.id.toDetail);
            holder.labelView = (LabelViewGroup) view.findViewById(R.id.labelView);
            holder.copyIcon = (ImageView) view.findViewById(R.id.iv_copy);
            holder.upLocationText = (TextView) view.findViewById(R.id.uplocation);
            holder.downLocationText = (TextView) view.findViewById(R.id.downlocation);
            holder.statusText = (TextView) view.findViewById(R.id.tv_status);
            holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom);
            holder.organNameText = (TextView) view.findViewById(R.id.tv_organ_name);
            holder.organNameLabelText = (TextView) view.findViewById(R.id.tv_organ_name_str);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // This label and the two backgrounds below are reapplied on every bind, even for recycled
        // rows.
        holder.organNameLabelText.setText(context.getString(R.string.service_name));
        // Both buttons get a white fill with a 100dp corner radius and a 1dp stroke; only the
        // stroke color differs, c11 for reject and c1 for assign.
        GradientDrawable rejectBgDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.white),
                DensityUtils.dip2px(context, 100f),
                DensityUtils.dip2px(context, 1f),
                context.getResources().getColor(R.color.c11));
        GradientDrawable assignCarBgDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.white),
                DensityUtils.dip2px(context, 100f),
                DensityUtils.dip2px(context, 1f),
                context.getResources().getColor(R.color.c1));
        holder.rejectText.setBackgroundDrawable(rejectBgDrawable);
        holder.assignCarText.setBackgroundDrawable(assignCarBgDrawable);
        // The reject button is hidden on every bind, so it never appears in this list.
        holder.rejectText.setVisibility(View.GONE);

        labelList.clear();
        // Only the type label derived from the order entry can be added here; if there is none,
        // the list stays empty and the label view is hidden.
        LabelViewGroup.LabelItem carLabel = DispatchLabels.getTypeLabel(context, applyList.get(position).getOrderEntry());
        if (carLabel != null) {
            labelList.add(carLabel);
        }
        if (labelList.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labelList);
        }

        holder.snoText.setText(this.applyList.get(position).getApplySn());
        holder.startDateText.setText(this.applyList.get(position).getStartTime());
        holder.endDateText.setText(this.applyList.get(position).getEndTime());

        // The applicant name turns null into an empty string, so a record with only a department
        // still renders the bracketed department.
        String name = StringDisplayUtil.nullToEmpty(this.applyList.get(position).getApplyUserRealName());

        String deptName = StringDisplayUtil.nullToEmpty(this.applyList.get(position).getDeptName());

        // For example, a name "Wang" and a department "Ops" become "Wang" + leftbracket + "Ops" +
        // rightbracket; an empty department leaves just "Wang".
        if (!JsonUtils.isEmpty(deptName)) {
            name += context.getString(R.string.leftbracket) + deptName +
                    context.getString(R.string.rightbracket);
        }
        // The call-phone drawable marks the applicant text as tappable; the listener below dials
        // the applicant's phone.
        CommonUtils.setTextWithDrawable(name, holder.applyIdText, ContextCompat.getDrawable(context, R.drawable.callphone), false);
        // The handler captures position and reads the record again at click time, so it uses
        // whatever is at that index when tapped.
        holder.applyIdText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                CommonUtils.callPhone(applyList.get(position).getApplyUserPhone(), context);
            }
        });

        //服务单位名称显示
        holder.organNameText.setText(StringDisplayUtil.nullToDash(applyList.get(position).getServiceOrganName()));

        //司机姓名 多个用,隔开
        StringBuilder stringBuilder = new StringBuilder();
        // Driver names are joined with commas and no trailing comma, e.g. ["Li", "Zhao"] becomes
        // "Li,Zhao" and a single driver is just "Li".
        for (int i = 0; i < this.applyList.get(position).getApplyDriverInfoList().size(); i++) {
            stringBuilder.append(this.applyList.get(position).getApplyDriverInfoList().get(i).getDriverName());
            if (i != this.applyList.get(position).getApplyDriverInfoList().size() - 1) {
                stringBuilder.append(",");
            }
        }

        holder.paidDriverText.setText(StringDisplayUtil.nullToEmpty(stringBuilder.toString()));

        //车辆信息
        StringBuilder stringBuilderCarno = new StringBuilder();
        StringBuilder stringBuilderCartype = new StringBuilder();
        StringBuilder stringBuilderModelsnum = new StringBuilder();

        String selectCarType = this.applyList.get(position).getSelectCarType();
        List<ApplyCarinfoBean> list = this.applyList.get(position).getApplyCarinfoList();

        // Only three selection modes fill the car text; any other value clears it.
        if (!JsonUtils.isEmpty(selectCarType) && TextUtils.equals("CARNO", selectCarType)) {
            // CARNO lists plate numbers separated by ";" with no trailing separator; empty or
            // literal "null" plates become empty, so "A1", null, "B2" gives "A1;;B2".
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String carNo = list.get(i).getCarNo();
                    if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                        carNo = "";
                    }
                    if (i == list.size() - 1) {
                        stringBuilderCarno.append(carNo);
                    } else {
                        stringBuilderCarno.append(carNo).append(";");
                    }
                }
            } else {
                stringBuilderCarno = new StringBuilder();
            }
            holder.carTypeText.setText(stringBuilderCarno.toString());
        } else if (!JsonUtils.isEmpty(selectCarType) && TextUtils.equals("CARTYPE", selectCarType)) {
            if (list != null) {
                // CARTYPE lists each type name with its count, and a missing count defaults to 1;
                // e.g. ("Bus","2") and ("Van",null) give "Bus*2;Van*1".
                for (int i = 0; i < list.size(); i++) {
                    String cartype = list.get(i).getCartypeName();
                    String carNum = list.get(i).getCartypeNum();
                    if (TextUtils.isEmpty(cartype) || "null".equals(cartype)) {
                        cartype = "";
                    }
                    if (TextUtils.isEmpty(carNum) || "null".equals(carNum)) {
                        carNum = "1";
                    }
                    if (i == list.size() - 1) {
                        stringBuilderCartype.append(cartype).append("*").append(carNum);
                    } else {
                        stringBuilderCartype.append(cartype).append("*").append(carNum).append(";");
                    }
                }
            } else {
                stringBuilderCartype = new StringBuilder();
            }
            holder.carTypeText.setText(stringBuilderCartype.toString());
        } else if (!JsonUtils.isEmpty(selectCarType) && TextUtils.equals(selectCarType, "BRAND_MODEL")) {
            if (list != null) {
                // BRAND_MODEL joins brand and model with no separator before the count; e.g. brand
                // "X", model "Y", count "3" gives "XY*3", and a missing count gives "XY*1".
                for (int i = 0; i < list.size(); i++) {
                    String pinpai = list.get(i).getBrandName();
                    String chexing = list.get(i).getModelName();
                    String modelNum = list.get(i).getModelNum();
                    if (TextUtils.isEmpty(pinpai) || "null".equals(pinpai)) {
                        pinpai = "";
                    }
                    if (TextUtils.isEmpty(chexing) || "null".equals(chexing)) {
                        chexing = "";
                    }
                    if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                        modelNum = "1";
                    }
                    if (i == list.size() - 1) {
                        stringBuilderModelsnum.append(pinpai).append(chexing).append("*").append(modelNum);
                    } else {
                        stringBuilderModelsnum.append(pinpai).append(chexing).append("*").append(modelNum).append(";");
                    }
                }
            } else {
                stringBuilderModelsnum = new StringBuilder();
            }
            holder.carTypeText.setText(stringBuilderModelsnum.toString());
        } else {
            // An empty or unknown selection mode clears the text, so a recycled row never shows a
            // previous row's cars.
            holder.carTypeText.setText("");
        }

        // A missing address object, an empty address, or the literal string "null" all show the
        // nullstr resource instead; the drop-off place below follows the same rule.
        final ApplyAddressBean upAddressBean = this.applyList.get(position).getUpPlaceDTO();
        if (upAddressBean != null) {
            String upAddress = upAddressBean.getAddress();
            if (!TextUtils.isEmpty(upAddress) && !"null".equals(upAddress)) {
                holder.upLocationText.setText(upAddress);
            } else {
                holder.upLocationText.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.upLocationText.setText(context.getString(R.string.nullstr));
        }
        final ApplyAddressBean downAddressBean = this.applyList.get(position).getDownPlaceDTO();
        if (downAddressBean != null) {
            String downAddress = downAddressBean.getAddress();
            if (!TextUtils.isEmpty(downAddress) && !"null".equals(downAddress)) {
                holder.downLocationText.setText(downAddress);
            } else {
                holder.downLocationText.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.downLocationText.setText(context.getString(R.string.nullstr));
        }

        // Both fall back to "" when the item has no order DTO, and status also when the DTO has
        // none, so the status switch and the detail screen never see a null status.
        final String orderId;
        final String status;
        final ApplyOrderBean entity = this.applyList.get(position).getApplyOrderDTO();
        if(entity != null) {
            orderId = entity.getOrderId();
            status = entity.getOrderStatus() == null ? "" : entity.getOrderStatus();
        } else {
            orderId = "";
            status = "";
        }

        // Built fresh on every bind and captured by both the dispatch and the detail handlers, so
        // those screens get a snapshot of this record's sn, order id, start time, organ and entry.
        final OrderListBean orderListBean = new OrderListBean();
        orderListBean.setAttachmentsIsExist(this.applyList.get(position).getAttachmentsIsExist());
        orderListBean.setOrderSn(this.applyList.get(position).getApplySn());
        orderListBean.setOrderId(orderId);
        orderListBean.setStartTime(this.applyList.get(position).getStartTime());
        orderListBean.setOrganId(this.applyList.get(position).getServiceOrganId());
        orderListBean.setOrderEntry(this.applyList.get(position).getOrderEntry());

        // Dispatch click: it compares the start time with the current minute and either asks for
        // confirmation or launches dispatch directly.
        holder.assignCarText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    String startTime = applyList.get(position).getStartTime();
                    // The current time is formatted and parsed back with this pattern, which drops
                    // seconds, so the comparison works at minute resolution; a start of 10:05 at
                    // 10:05:40 is not "before" and dispatches without a dialog.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date startDate = DateUtils.parse(startTime, "yyyy-MM-dd HH:mm");
                    Date currenDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                    // A start time already in the past, or one that cannot be read, asks for
                    // confirmation before dispatching; otherwise dispatch starts at once with the
                    // same arguments.
                    if (startDate == null || startDate.before(currenDate)) {
                        // The cast needs the context to be an Activity; otherwise the
                        // ClassCastException goes to the catch below and nothing is shown or
                        // launched.
                        View confirmDialogView = View.inflate(context, R.layout.car_easy_common_dialog, null);
                        confirmDialog = CommonUtils.showCustomDialog((Activity) context, confirmDialogView, 1.0F, 0.5F);
                        TextView contentTv = (TextView) confirmDialogView.findViewById(R.id.tv_content);
                        Button cancelBt = (Button) confirmDialogView.findViewById(R.id.bt_cancle);
                        Button sureBt = (Button) confirmDialogView.findViewById(R.id.bt_sure);
                        contentTv.setText(R.string.goonsendcar);
                        cancelBt.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });

                        // Confirming dismisses the dialog first and then makes the same
                        // checkAndStart call as the direct path.
                        sureBt.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                StartDiaoduActivity.checkAndStart(context, orderListBean, diaoduCallback, false, tagA, tagB, tagC, extraOne, extraTwo, applyList.get(position).getServiceOrganId(), null, extraThree, true, true, status, applyList.get(position).getApplyType(), applyList.get(position).getApplyId());
                            }

                        });
                    } else {
                        StartDiaoduActivity.checkAndStart(context, orderListBean, diaoduCallback, false, tagA, tagB, tagC, extraOne, extraTwo, applyList.get(position).getServiceOrganId(), null, extraThree, true, true, status, applyList.get(position).getApplyType(), applyList.get(position).getApplyId());
                    }
                } catch (Exception e) {
                    // Any failure in parsing, dialog setup or launch is only printed; the click
                    // then has no visible effect.
                    e.printStackTrace();
                }
            }
        });

        // Opens the detail screen with this row's sn, the derived order id and status, the shared
        // OrderListBean and the extras, using the fixed literal arguments shown.
        holder.toDetailLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NewCarStatusDiaoDuCompleteActivity.startWithStatus(context,
                        applyList.get(position).getApplySn(), orderId, "0", "0", "1", "1", "1", true, null, diaoduCallback, applyList.get(position).getStartTime(), orderListBean, extraOne, extraTwo, true, extraThree, true, status, applyList.get(position).getApplyType(), applyList.get(position).getApplyId());
            }
        });
        // The status is never null here, so the switch on it cannot throw a NullPointerException.
        updateStatusView(position, holder, status);
        //复制申请单号
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(applyList.get(position).getApplySn()), holder.copyIcon);
        return view;
    }

    /**
     * Sets the status caption and color, and decides whether the bottom bar is shown; only the
     * CANCEL and REJECT cases can make the bar visible.
     */
    private void updateStatusView(int position, ViewHolder holder, String status) {
        // The bar is hidden first so a recycled row does not keep it visible from an earlier
        // CANCEL or REJECT row.
        holder.bottomLayout.setVisibility(View.GONE);
        ApplyExtendDTOBean applyExtendEntity = applyList.get(position).getApplyExtendDTO();
        // With no extend DTO, the access flag stays empty, so neither the CANCEL case nor the
        // REJECT case can show the bar.
        String hasAuthority = "";
        if (applyExtendEntity != null) {
            hasAuthority = applyExtendEntity.getCentralizeDispatchAccess();
        }
        //状态 CONSUMER_CANCEL：乘车人取消 CANCEL：调度员取消  REJECT：驳回   WASTE:废单   NEWORDER:新单-待调度  DISPACHED:已派车-已调度  USECARSTART:用车开始    USECARFINISH:用车结束
        switch (status) {
            // NEWORDER and CENTRALIZEDNOTDISPATCHING share the same no_car caption and c4 color.
            case "NEWORDER":
                holder.statusText.setText(context.getResources().getString(R.string.no_car));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c4));
                break;
            case "CENTRALIZEDNOTDISPATCHING":
                holder.statusText.setText(context.getResources().getString(R.string.no_car));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c4));
                break;
            case "DISPACHED":
                holder.statusText.setText(context.getResources().getString(R.string.haspaiche));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case "USECARSTART":
                holder.statusText.setText(context.getResources().getString(R.string.ordercarstatus_start));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case "USECARFINISH":
                holder.statusText.setText(context.getResources().getString(R.string.ordercarstatus_end));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c6));
                break;
            case "CONSUMER_CANCEL":
                holder.statusText.setText(context.getResources().getString(R.string.green_travel_cancle_car));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
                break;
            case "WASTE":
                holder.statusText.setText(context.getResources().getString(R.string.feidanstr));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
                break;
            case "CANCEL":
                holder.statusText.setText(context.getResources().getString(R.string.revoke_car));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
                // After a cancel, the bar shows only for OWNCOMPANYCAR applies when the
                // centralized dispatch access flag is "YES".
                if (JsonUtils.isEqual(applyList.get(position).getApplyType(), "OWNCOMPANYCAR")
                        && JsonUtils.isEqual(hasAuthority, "YES")) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "REJECT":
                //驳回
                holder.statusText.setText(context.getResources().getString(R.string.send_back_car));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
                // After a reject the apply type check is inverted: the bar shows only for applies
                // that are not OWNCOMPANYCAR, again only with access "YES".
                if (!JsonUtils.isEqual(applyList.get(position).getApplyType(), "OWNCOMPANYCAR")
                        && JsonUtils.isEqual(hasAuthority, "YES")) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Any other status, including the empty string used when there is no order DTO, gets a
            // blank caption in c7.
            default:
                holder.statusText.setText("");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c7));
                break;
        }
    }


    /**
     * Caches the row's child views so a recycled row is bound without repeated findViewById calls;
     * it is stored as the row view's tag.
     */
    private final class ViewHolder {
        private LabelViewGroup labelView;
        private LinearLayout toDetailLayout;

        //    业务单号
        private TextView snoText;

        /**
         * Shows the applicant name and department and dials the applicant's phone when tapped; it
         * does not show an id.
         */
        private TextView applyIdText;
        /**
         * Shows the comma-joined driver names.
         */
        private TextView paidDriverText;
        /**
         * Shows the car summary whose format depends on the selection mode.
         */
        private TextView carTypeText;

        //    开始时间
        private TextView startDateText;

        //    结束时间
        private TextView endDateText;

        //派车（安排车辆）
        private TextView assignCarText;


        //驳回
        private TextView rejectText;
        /**
         * Copies the apply sn when tapped, through CommonUtils.bindCopyAction.
         */
        private ImageView copyIcon;

        //服务单位
        private TextView organNameText;
        private TextView organNameLabelText;

        //用车上车地点
        private TextView upLocationText;

        //用车下车地点
        private TextView downLocationText;

        //状态
        private TextView statusText;
        /**
         * Hidden on every bind and shown only under the CANCEL and REJECT conditions in
         * updateStatusView.
         */
        private RelativeLayout bottomLayout;
    }

    /**
     * 统一关闭弹框
     */
    public void dismissDialog() {
        // Clearing the field after dismissing makes a second call do nothing; it closes only the
        // latest confirm dialog.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

}
