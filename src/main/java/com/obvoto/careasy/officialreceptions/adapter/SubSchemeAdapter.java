/*
 * Lists the sub-schemes of a reception as cards, each showing a title built from the type and
 * number, two detail lines and a coloured status badge. Tapping a card or its details link opens
 * the matching detail screen. getView recycles rows through SubSchemeHolder, and bindView fills
 * them and sets or clears the click handlers depending on whether the row has a state. Both
 * handlers go through openDetail, which picks the detail activity from the sub-scheme's plan type
 * and passes its id.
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

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.activity.CarSubSchemeDetailActivity;
import com.obvoto.careasy.officialreceptions.activity.DinningSubSchemeDetailActivity;
import com.obvoto.careasy.officialreceptions.activity.HotelSubSchemeDetailActivity;
import com.obvoto.careasy.officialreceptions.activity.MeetingSubSchemeDetailActivity;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeans;
import com.obvoto.careasy.officialreceptions.util.ReceptionLabels;

import java.util.List;

public class SubSchemeAdapter extends BaseAdapter {

    private Context context;
    private List<SubSchemeListBeans> subSchemes;

    public SubSchemeAdapter(Context context, List<SubSchemeListBeans> subSchemes) {
        this.context = context;
        this.subSchemes = subSchemes;
    }

    @Override
    public int getCount() {
        return this.subSchemes != null ? this.subSchemes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.subSchemes != null ? this.subSchemes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SubSchemeHolder holder;

        if (convertView == null) {

            holder = new SubSchemeHolder();

            // Rows use officialreceptions_sub_plan_item_new, which must provide every id looked up
            // below, since bindView writes to the holder fields directly.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.officialreceptions_sub_plan_item_new, parent, false);

            holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.visitDateText = (TextView) convertView.findViewById(R.id.tv_date_of_visit);
            holder.visitTypeText = (TextView) convertView.findViewById(R.id.tv_type_of_visit);
            holder.detailsText = (TextView) convertView.findViewById(R.id.tv_see_details);


            convertView.setTag(holder);

        } else {
            holder = (SubSchemeHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;

    }
    /**
     * Binding happens only for a non-empty list. The status branch below both shows and hides the
     * badge because rows are recycled.
     */
    private void bindView(SubSchemeHolder holder, final int position){
        if (this.subSchemes != null && this.subSchemes.size() != 0) {
            final SubSchemeListBeans subScheme = subSchemes.get(position);
            // The title is ReceptionLabels.schemeTitle for the plan type followed directly by the
            // formatted sub-plan number; no separator is added here.
            holder.titleText.setText(ReceptionLabels.schemeTitle(subScheme.getPlanType(), context) + StringDisplayUtil.formatText(subScheme.getSubPlanNo()));
            // The view with id tv_date_of_visit is filled from getReceivePlatName, and
            // tv_type_of_visit from getApplyUserName.
            holder.visitDateText.setText(StringDisplayUtil.formatText(subScheme.getReceivePlatName()));
            holder.visitTypeText.setText(StringDisplayUtil.formatText(subScheme.getApplyUserName()));

            // Only rows with a non-null, non-empty state get a visible badge and tap handlers. An
            // empty state hides the badge and removes both listeners, so such a card cannot be
            // opened.
            if(subScheme.getState()!=null&&!subScheme.getState().equals("")){
                // The background of tv_status must be a GradientDrawable so its fill colour can
                // change per state. It is mutated first so that setColor affects only this row.
                holder.statusText.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable= (GradientDrawable) holder.statusText.getBackground().mutate();
                // Each handled state sets a background colour, a label string and a text colour:
                // "1" uses officialreceptions_pending, "0" officialreceptions_draft, "3"
                // officialreceptions_processed and "2" officialreceptions_idled.
                if(subScheme.getState().equals("1")){
                    gradientDrawable.setColor(context.getResources().getColor(R.color.officialreceptions_color_FFF6E5));
                    holder.statusText.setText(StringDisplayUtil.formatText(context.getResources().getString(R.string.officialreceptions_pending)));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FDA800));
                }else if(subScheme.getState().equals("0")){
                    gradientDrawable.setColor(context.getResources().getColor(R.color.officialreceptions_color_EFEFEF));
                    holder.statusText.setText(StringDisplayUtil.formatText(context.getResources().getString(R.string.officialreceptions_draft)));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c8));
                }else if(subScheme.getState().equals("3")){
                    gradientDrawable.setColor(context.getResources().getColor(R.color.officialreceptions_color_E5F8EE));
                    holder.statusText.setText(StringDisplayUtil.formatText(context.getResources().getString(R.string.officialreceptions_processed)));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_00B954));
                }else if(subScheme.getState().equals("2")){
                    gradientDrawable.setColor(context.getResources().getColor(R.color.officialreceptions_color_EEF0F2));
                    holder.statusText.setText(StringDisplayUtil.formatText(context.getResources().getString(R.string.officialreceptions_idled)));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_9DA5AD));
                }


                // The card and the details link both go to openDetail, so both taps lead to the
                // same screen; the lambdas capture this row's position at bind time.
                holder.layoutItem.setOnClickListener((v) -> onCardClick(position, v));
                holder.detailsText.setOnClickListener((v) -> onDetailClick(position, v));

            } else {
                holder.statusText.setText("");
                holder.statusText.setVisibility(View.GONE);
                // The listeners are cleared explicitly because a recycled view may still carry the
                // handlers set for an earlier row that had a state.
                holder.layoutItem.setOnClickListener(null);
                holder.detailsText.setOnClickListener(null);
            }

        }
    }

    /**
     * The tapped view is not used; the card tap is routed by position alone.
     */
    private void onCardClick(int position, View view) {
        openDetail(position);
    }


    private void onDetailClick(int position, View view) {
        openDetail(position);
    }

    /**
     * Chooses by plan type: "0" opens CarSubSchemeDetailActivity, "1"
     * HotelSubSchemeDetailActivity, "3" MeetingSubSchemeDetailActivity and "2"
     * DinningSubSchemeDetailActivity, each given the sub-scheme id. A null or any other plan type
     * opens nothing.
     */
    private void openDetail(int position) {

        if(subSchemes.get(position).getPlanType()!=null) {
            if ("0".equals(subSchemes.get(position).getPlanType())){
                //用车方案
                CarSubSchemeDetailActivity.start(context, subSchemes.get(position).getId());
            }else if("1".equals(subSchemes.get(position).getPlanType())){
                //住宿
                HotelSubSchemeDetailActivity.start(context, subSchemes.get(position).getId());
            }else if("3".equals(subSchemes.get(position).getPlanType())){
                //会议
                MeetingSubSchemeDetailActivity.start(context, subSchemes.get(position).getId());
            }else if("2".equals(subSchemes.get(position).getPlanType())){
                //用餐
                DinningSubSchemeDetailActivity.start(context, subSchemes.get(position).getId());
            }
        }

    }

    /**
     * Caches the six views looked up once per inflated row, and is stored as the row view's tag.
     */
    private static class SubSchemeHolder {
        private LinearLayout layoutItem;
        private TextView statusText;
        private TextView titleText;
        private TextView visitDateText;
        private TextView visitTypeText;
        private TextView detailsText;
    }

}
