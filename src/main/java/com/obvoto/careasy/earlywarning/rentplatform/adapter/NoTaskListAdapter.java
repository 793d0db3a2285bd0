/*
 * Fills the rows of a vehicle warning list from NoTaskBean items, using the holder pattern so that
 * recycled row views are bound again and not inflated anew. getView maps each item's raw appeal
 * status string to an internal code. That code chooses the status label, its colour and whether
 * the appeal and supplement buttons show. In gov or sc mode a second table then replaces the label
 * text. Finally snMode decides whether the row shows a warning-type line or an order-number line.
 * Clicks on the appeal button go to an OnAppealClickListener, and the other clicks open screens
 * directly.
 */
package com.obvoto.careasy.earlywarning.rentplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.TagTextView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.rentplatform.bean.NoTaskBean;

import java.util.List;

/**
 * -   无任务车辆检测adapter
 */
public class NoTaskListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Label tables loaded once from resources in the constructor. The first table must have at
     * least two entries, because it is read at indexes 0 and 1. The gov and sc tables must each
     * have six, because they are read at indexes 0 to 5.
     */
    private String[] appealStatusNames,appealStatusNamesGw,appealStatusNamesSc;
    /**
     * The caller's list itself, not a copy, so changes the caller makes show in the list once the
     * adapter is refreshed.
     */
    private List<NoTaskBean> beans;
    private NoTaskListAdapter.OnAppealClickListener listener;
    /**
     * True shows the order-number (SN) row, false shows the warning-type row. It can only be set
     * through the three-argument constructor.
     */
    private boolean snMode = true;

    public NoTaskListAdapter(Context context, List<NoTaskBean> beans) {
        this.context = context;
        appealStatusNames = context.getResources().getStringArray(R.array.appeal_status1);
        appealStatusNamesGw = context.getResources().getStringArray(R.array.appeal_status_gw);
        appealStatusNamesSc = context.getResources().getStringArray(R.array.appeal_status_sc);
        this.beans = beans;
    }

    /**
     * Delegates to the two-argument constructor first, so the label tables and the list are set up
     * before snMode replaces its default of true.
     */
    public NoTaskListAdapter(Context context, List<NoTaskBean> beans, boolean snMode) {
        this(context, beans);
        this.snMode = snMode;
    }

    /**
     * The listener is read when the click happens, not when the row is bound. Setting it after
     * rows are already on screen still takes effect, and while it is null, appeal clicks do
     * nothing.
     */
    public void setListener(NoTaskListAdapter.OnAppealClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    /**
     * Returns null for a null or empty list, which makes getView skip binding. Any other position
     * is passed straight to List.get, so it must be inside the list's range.
     */
    public NoTaskBean getBean(int position){
        if(beans == null || beans.isEmpty()) return null;
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable if items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view = convertView;
        // A fresh row is inflated and gets its holder stored as a tag. A recycled row gets its
        // holder back from that tag. For this reason every branch below must set each visibility
        // it cares about, since a recycled row keeps whatever an earlier item left on it.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earlywarning_notask_list_item, parent, false);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Captured as final, so the SN click listener made below opens the order of this item,
        // even after the row is recycled. When bean is null, the row is returned without being
        // bound.
        final NoTaskBean bean = getBean(position);
        if(bean != null) {
            vh.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
            vh.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
            vh.mUsageShowTv.setText(StringDisplayUtil.nullToDash(bean.getCarSign()));
            vh.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getBeginTime()));
            vh.mDurationShowTv.setText(StringDisplayUtil.nullToDash(bean.getTimes()));
            vh.mSitesShowTv.setText(StringDisplayUtil.nullToDash(bean.getBeginAddress()));
            vh.mUsageShowTv.setText(StringDisplayUtil.nullToDash(bean.getCarSign()));
            // Maps the raw status to an internal code by rotating it: "0" becomes 5, and "1" to
            // "5" become 0 to 4. Any other value keeps -1.
            int appealStatusCode=-1;//默认无效数据
            switch (bean.getAppealStatus()){
                case "0":
                    appealStatusCode = 5;
                    break;
                case "1":
                    appealStatusCode = 0;
                    break;
                case "2":
                    appealStatusCode = 1;
                    break;
                case "3":
                    appealStatusCode = 2;
                    break;
                case "4":
                    appealStatusCode = 3;
                    break;
                case "5":
                    appealStatusCode = 4;
                    break;
            }
            // Status "0" (code 5) shows both buttons with label 0 in colour c4. Statuses "1" to
            // "4" (codes 0 to 3) hide the buttons and share label 1 in green. Status "5" (code 4)
            // shows the server-sent status name in c4. Anything else shows a dash in c9. For
            // example, "3" becomes code 2 and shows the shared green label 1.
            switch (appealStatusCode) {
                case 5:
                    vh.mAppealBtn.setVisibility(View.VISIBLE);
                    vh.mCarSupplementBtn.setVisibility(View.VISIBLE);
                    vh.mStateShowTv.setText(appealStatusNames[0]);
                    vh.mStateShowTv.setTextColor(context.getResources().getColor(R.color.c4));
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                    vh.mAppealBtn.setVisibility(View.GONE);
                    vh.mCarSupplementBtn.setVisibility(View.GONE);
                    vh.mStateShowTv.setText(appealStatusNames[1]);
                    vh.mStateShowTv.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                    break;
                case 4:
                    vh.mAppealBtn.setVisibility(View.GONE);
                    vh.mCarSupplementBtn.setVisibility(View.GONE);
                    vh.mStateShowTv.setText(StringDisplayUtil.nullToDash(bean.getAppealStatusName()));
                    vh.mStateShowTv.setTextColor(context.getResources().getColor(R.color.c4));
                    break;
                default:
                    vh.mAppealBtn.setVisibility(View.GONE);
                    vh.mCarSupplementBtn.setVisibility(View.GONE);
                    vh.mStateShowTv.setText("--");
                    vh.mStateShowTv.setTextColor(context.getResources().getColor(R.color.c9));
                    break;

            }
            // Gov mode is checked before sc mode, so gov labels win if both are true. These
            // branches only replace the label text. The colour and button visibility chosen above
            // stay as they are.
            if (CommonUtils.isGovMode()) {
                if (bean != null) {
                    int appealStatusGwCode=-1;//默认无效数据
                    switch (bean.getAppealStatus()){
                        case "0":
                            appealStatusGwCode = 5;
                            break;
                        case "1":
                            appealStatusGwCode = 0;
                            break;
                        case "2":
                            appealStatusGwCode = 1;
                            break;
                        case "3":
                            appealStatusGwCode = 2;
                            break;
                        case "4":
                            appealStatusGwCode = 3;
                            break;
                        case "5":
                            appealStatusGwCode = 4;
                            break;
                    }
                    // Undoing the rotation makes the gov label index equal to the raw status
                    // number. For example, "0" becomes code 5 and shows Gw[0], and "3" becomes
                    // code 2 and shows Gw[3]. An unknown status matches no case and keeps the dash
                    // set earlier.
                    switch (appealStatusGwCode) {
                        case 5:
                            vh.mStateShowTv.setText(appealStatusNamesGw[0]);
                            break;

                        case 0:
                            vh.mStateShowTv.setText(appealStatusNamesGw[1]);
                            break;

                        case 1:
                            vh.mStateShowTv.setText(appealStatusNamesGw[2]);
                            break;

                        case 2:
                            vh.mStateShowTv.setText(appealStatusNamesGw[3]);
                            break;
                        case 3:
                            vh.mStateShowTv.setText(appealStatusNamesGw[4]);
                            break;
                        case 4:
                            vh.mStateShowTv.setText(appealStatusNamesGw[5]);
                            break;
                    }

                }
            } else if (CommonUtils.isScVersion()) {
                if (bean != null) {
                    int appealStatusScCode = -1;//默认无效数据
                    switch (bean.getAppealStatus()) {
                        case "0":
                            appealStatusScCode = 5;
                            break;
                        case "1":
                            appealStatusScCode = 0;
                            break;
                        case "2":
                            appealStatusScCode = 1;
                            break;
                        case "3":
                            appealStatusScCode = 2;
                            break;
                        case "4":
                            appealStatusScCode = 3;
                            break;
                        case "5":
                            appealStatusScCode = 4;
                            break;
                    }
                    // Same mapping as the gov table: the raw status "0" to "5" selects sc label 0
                    // to 5, and an unknown status keeps the dash.
                    switch (appealStatusScCode) {
                        case 5:
                            vh.mStateShowTv.setText(appealStatusNamesSc[0]);
                            break;

                        case 0:
                            vh.mStateShowTv.setText(appealStatusNamesSc[1]);
                            break;

                        case 1:
                            vh.mStateShowTv.setText(appealStatusNamesSc[2]);
                            break;

                        case 2:
                            vh.mStateShowTv.setText(appealStatusNamesSc[3]);
                            break;
                        case 3:
                            vh.mStateShowTv.setText(appealStatusNamesSc[4]);
                            break;
                        case 4:
                            vh.mStateShowTv.setText(appealStatusNamesSc[5]);
                            break;


                    }
                }
            }
            // The position is stored on the button and read back at click time, so a recycled
            // button reports the position it was most recently bound to.
            vh.mAppealBtn.setTag(position);
            vh.mAppealBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (listener != null) listener.onAppealClick(v, pos);
                }
            });
            vh.mCarSupplementBtn.setTag(position);
            vh.mCarSupplementBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is checked at click time, not bind time. Gov mode opens the
                    // supplement screen, and any other mode opens the registration screen with the
                    // argument 2.
                    if (CommonUtils.isGovMode()) {
                        ActivityNavigator.getInstance().openCarSupplement(context);
                    } else {
                        ActivityNavigator.getInstance().openCarRegistration(context, 2);
                    }
                }
            });
            vh.mSnShowTv.setTag(position);
            vh.mSnShowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty order id makes the click do nothing. Both paths pass the same
                    // values: no order-car id, the apply SN, the order id, the flags "0", "0",
                    // "0", and "1" for showing the bottom bar.
                    if(!JsonUtils.isEmpty(bean.getOrderId())){
                        if(CommonUtils.isGovMode()){
                            CarStatusCompleteActivity.start(context,null,bean.getApplySn()
                                    , bean.getOrderId(),"0","0","0","1", null,null,false);
                        }else {
                            Intent intent = new Intent(context, com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.CarStatusCompleteActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("orderCarId", null);
                            bundle.putString("idenNo", bean.getApplySn());
                            bundle.putString("applyId", bean.getOrderId());
                            bundle.putString("isFinished", "0");
                            bundle.putString("isNeedFeiDan", "0");
                            bundle.putString("feemoney", "0");
                            bundle.putString("isNeedShowBottom", "1");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            // This block runs last, so it overrides the button visibility chosen by the status
            // switch. Without snMode, both buttons are hidden whatever the status is.
            if(!snMode){
                vh.mAppealBtn.setVisibility(View.GONE);
                vh.mCarSupplementBtn.setVisibility(View.GONE);
                vh.mWarningModeTv.setVisibility(View.VISIBLE);
                vh.mWarningModeShowTv.setVisibility(View.VISIBLE);
                vh.mWarningModeShowTv.setText(StringDisplayUtil.nullToDash(bean.getWarnType()));
                vh.mSnShowTv.setVisibility(View.GONE);
                vh.mSnTv.setVisibility(View.GONE);
            }else {//订单号sn情况
                // In gov or sc mode the warning-type row is swapped for the SN row. A non-empty
                // apply SN is drawn with the fill-order tag through TagTextView.Builder, and an
                // empty one shows a dash.
                if (CommonUtils.isGovMode()) {
                    vh.mWarningModeShowTv.setVisibility(View.GONE);
                    vh.mWarningModeTv.setVisibility(View.GONE);
                    vh.mSnShowTv.setVisibility(View.VISIBLE);
                    vh.mSnTv.setVisibility(View.VISIBLE);
                    if (!JsonUtils.isEmpty(bean.getApplySn())) {
                        new TagTextView.Builder(context)
                                .setPrefix(bean.getApplySn())
                                .setText(context.getString(R.string.fill_order))
                                .setBackgroundResId(R.drawable.earlywarning_tag_bg_shape)
                                .setTextSize(8.0F)
                                .setTextColor(context.getResources().getColor(R.color.c4))
                                .setTextView(vh.mSnShowTv)
                                .build();
                    } else {
                        vh.mSnShowTv.setText("--");
                    }
                } else if (CommonUtils.isScVersion()) {
                    vh.mWarningModeShowTv.setVisibility(View.GONE);
                    vh.mWarningModeTv.setVisibility(View.GONE);
                    vh.mSnShowTv.setVisibility(View.VISIBLE);
                    vh.mSnTv.setVisibility(View.VISIBLE);
                    if (!JsonUtils.isEmpty(bean.getApplySn())) {
                        new TagTextView.Builder(context)
                                .setPrefix(bean.getApplySn())
                                .setText(context.getString(R.string.fill_order))
                                .setBackgroundResId(R.drawable.earlywarning_tag_bg_shape)
                                .setTextSize(8.0F)
                                .setTextColor(context.getResources().getColor(R.color.c4))
                                .setTextView(vh.mSnShowTv)
                                .build();
                    } else {
                        vh.mSnShowTv.setText("--");
                    }
                }else {
                    // In any other mode, snMode still falls back to the warning-type row and hides
                    // only the supplement button. The appeal button keeps the visibility chosen by
                    // the status switch.
                    vh.mCarSupplementBtn.setVisibility(View.GONE);
                    vh.mWarningModeShowTv.setVisibility(View.VISIBLE);
                    vh.mWarningModeTv.setVisibility(View.VISIBLE);
                    vh.mWarningModeShowTv.setText(StringDisplayUtil.nullToDash(bean.getWarnType()));
                    vh.mSnShowTv.setVisibility(View.GONE);
                    vh.mSnTv.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Holds the views of one row so that a recycled row is not searched again. The fields are
     * package-private so that the binding class in the same package can assign them.
     */
    static class ViewHolder {
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(R.id.trajectory_tv)
        TextView mTrajectoryTv;
        @BindView(R.id.usage_show_tv)
        TextView mUsageShowTv;
        @BindView(R.id.warning_mode_show_tv)
        TextView mWarningModeShowTv;
        @BindView(R.id.warning_time_show_tv)
        TextView mWarningTimeShowTv;
        @BindView(R.id.duration_show_tv)
        TextView mDurationShowTv;
        @BindView(R.id.sites_show_tv)
        TextView mSitesShowTv;
        @BindView(R.id.state_show_tv)
        TextView mStateShowTv;
        @BindView(R.id.appeal_btn)
        Button mAppealBtn;
        @BindView(R.id.sn_show_tv)
        TextView mSnShowTv;
        @BindView(R.id.sn_tv)
        TextView mSnTv;
        @BindView(R.id.warning_mode_tv)
        TextView mWarningModeTv;
        @BindView(R.id.car_supplement_btn)
        Button mCarSupplementBtn;

        ViewHolder(View view) {
            // Fills every annotated field from the row view. A row missing one of these ids fails
            // here, while it is being created.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the appeal button view and the list position it was last bound to. It is never
     * called while no listener is set.
     */
    public interface OnAppealClickListener {
        void onAppealClick(View view, int position);
    }
}
