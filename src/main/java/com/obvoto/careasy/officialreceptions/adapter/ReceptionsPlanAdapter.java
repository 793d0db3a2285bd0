/*
 * Supplies the rows of an adapter view listing reception plans, each showing the title, visit date
 * range, guest count, reception level, applicant and a colored status badge. getView inflates
 * officialreceptions_plan_item only when no recycled view is passed in, keeps the looked-up views
 * in an ItemHolder tag, and then calls bindView to fill the row from the ListBean at that
 * position. auditMode is fixed at construction and chooses between showing the audit button with
 * its divider and showing the see-details label. It is also passed on when a tapped row makes
 * openDetail start ReceptionsDetailActivity.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.activity.ReceptionsDetailActivity;
import com.obvoto.careasy.officialreceptions.util.ValueFormatter;
import com.obvoto.careasy.officialreceptions.beans.ReceptionsPlanAuditModel;

import java.util.List;

/**
 * 接待计划适配器
 */
public class ReceptionsPlanAdapter extends BaseAdapter {

    private Context context;
    private List<ReceptionsPlanAuditModel.ListBean> items;
    /**
     * The value "0" selects the audit layout for every row, and any other value selects the
     * see-details layout. The constructor always replaces this default.
     */
    private String auditMode = "0";

    public ReceptionsPlanAdapter(Context context, List<ReceptionsPlanAuditModel.ListBean> items,String auditMode) {
        this.context = context;
        this.items = items;
        this.auditMode = auditMode;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are requested instead of the call failing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list. With a list, an out-of-range position throws, as List.get
        // does.
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder itemHolder;
        // A null view means there is nothing to recycle: the layout is inflated, its views are
        // looked up once and the holder is stored as the tag. Otherwise the holder on the recycled
        // view is reused, which requires every view passed back here to have been created by this
        // method.
        if(view == null){
            itemHolder = new ItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_plan_item, parent, false);
            itemHolder.layout = (LinearLayout)view.findViewById(R.id.layout_item);
            itemHolder.title = (TextView)view.findViewById(R.id.tv_title);
            itemHolder.status = (TextView)view.findViewById(R.id.tv_status);
            itemHolder.date = (TextView)view.findViewById(R.id.tv_date_of_visit);
            itemHolder.guests = (TextView)view.findViewById(R.id.tv_number_of_guests);
            itemHolder.level = (TextView)view.findViewById(R.id.tv_reception_level);
            itemHolder.applicant = (TextView)view.findViewById(R.id.tv_applicant);
            itemHolder.seeDetails = (TextView)view.findViewById(R.id.tv_see_details);
            itemHolder.line = view.findViewById(R.id.view_line);
            itemHolder.submit = (TextView)view.findViewById(R.id.tv_submit);
            view.setTag(itemHolder);
        }else{
            itemHolder = (ItemHolder)view.getTag();
        }
        bindView(itemHolder, position);

        return view;
    }

    private void bindView(ItemHolder holder, int position) {
        // Rows of a null or empty list are left unbound.
        if (items != null && items.size() != 0) {
            final ReceptionsPlanAuditModel.ListBean bean = items.get(position);
            holder.title.setText(ValueFormatter.valueOrDash(bean.getName()));
            // Only the text before the first space of each visit time is shown. For example, a
            // value "D T" shows "D", so the row reads "D1 至 D2".
            String startDate = bean.getVisitTimeStart().split(" ")[0];
            String endDate = bean.getVisitTimeEnd().split(" ")[0];
            holder.date.setText(ValueFormatter.valueOrDash(startDate) + " 至 " + ValueFormatter.valueOrDash(endDate));
            // The int guest count is turned into text, so the value passed here is never null.
            holder.guests.setText(ValueFormatter.valueOrDash(bean.getGuestPeopleCount() + ""));
            holder.level.setText(ValueFormatter.valueOrDash(bean.getReceptLevelName()));
            holder.applicant.setText(ValueFormatter.valueOrDash(bean.getApplyUserName()));
            // The submit label is set on every bind, even when a non-"0" auditMode hides the
            // submit view.
            holder.submit.setText(context.getResources().getString(R.string.officialreceptions_audit));
            // Both marks are read here and captured by the click lambda, so the detail screen
            // receives the values of the bean bound to this row.
            final int mealReminderMark = bean.getMealReminderMark();
            final int makeUpMark = bean.getMakeUpMark();
            // Visibility and the click handler are set on every bind; an empty state clears the
            // status label.
            // The listener is set again on every bind so a recycled row opens the item now
            // shown in it.
            holder.layout.setOnClickListener(view -> openDetail(bean, makeUpMark, mealReminderMark, view));
                 if (auditMode.equals("0")) {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.submit.setVisibility(View.VISIBLE);
                    holder.seeDetails.setVisibility(View.GONE);
                }else {
                    holder.line.setVisibility(View.GONE);
                    holder.submit.setVisibility(View.GONE);
                    holder.seeDetails.setVisibility(View.VISIBLE);
                }

            if (bean.getState() != null && !bean.getState().equals("")) {
                final String state = bean.getState();
                if (state != null && !state.equals("")) {
                    // 圆角颜色
                    GradientDrawable myGrad = (GradientDrawable) holder.status.getBackground().mutate();
                    // States "0", "1", "5" and "4" each set the background, text and text color
                    // from the not-submitted, in-review, returned and passed resources. The
                    // background was mutated just before this, so recoloring it does not change
                    // other views that share the same drawable. The cast requires the status
                    // view's background to be a GradientDrawable.
                    if (state.equals("0")) {
                        myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_FFF6E5));
                        holder.status.setText(context.getResources().getString(R.string.officialreceptions_not_submitted));
                        holder.status.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FDA800));
                    }else if (state.equals("1")) {
                        myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_FFECEC));
                        holder.status.setText(context.getResources().getString(R.string.officialreceptions_in_review));
                        holder.status.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FF4141));
                    }else if (state.equals("5")) {
                        myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_EEF0F2));
                        holder.status.setText(context.getResources().getString(R.string.officialreceptions_returned));
                        holder.status.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_9DA5AD));
                    }else if (state.equals("4")) {
                        myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_E5F8EE));
                        holder.status.setText(context.getResources().getString(R.string.officialreceptions_passed));
                        holder.status.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_00B954));
                    }
                }
            } else {
                // Only the text is cleared here; the badge background and the text color keep
                // their previous values.
                holder.status.setText("");
            }
        }
    }

    //打开接待详情页面
    private void  openDetail(ReceptionsPlanAuditModel.ListBean bean, int makeUpMark, int mealReminderMark, View v) {
        // 已读未读（传递计划id，是否已读）
        ReceptionsDetailActivity.startDetailWithRead(context, bean.getId(), bean.getPlanNo(), bean.getInstanceId(), "2", auditMode,
                bean.getCurrentState(), bean.getName(), bean.getSubmitContent(), bean.getInfoRemark(), bean.getHaveRead(), makeUpMark, mealReminderMark);
    }

    /**
     * Caches a row's views and is stored as the view tag. Its fields are filled only when getView
     * inflates a new row.
     */
    private static class ItemHolder {
        private LinearLayout layout;
        private TextView title;
        private TextView status;
        private TextView date;
        private TextView guests;
        private TextView level;
        private TextView applicant;
        private TextView seeDetails;
        private View line;
        private TextView submit;
    }
}
