/*
 * Supplies terminal warning records to a list view, filling each row from a GWTerminalExpBean with
 * dash-fallback text, a status label and a handle button. getView inflates or reuses a row, reads
 * the bean through getBeanAt and writes it into the holder's views. The bean is also stored as the
 * button's tag, so the click listener passes that same record to handleWarning, which subclasses
 * must provide. formatMsgStatus turns the raw status into the label that both the displayed text
 * and the button decision depend on.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.GWTerminalExpBean;

import java.util.List;

public abstract class GWTerminalWarnListAdapter extends BaseAdapter {

    private Context context;
    private List<GWTerminalExpBean> items;

    public GWTerminalWarnListAdapter(Context context, List<GWTerminalExpBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return items != null ? items.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        return getBeanAt(position);
    }

    public GWTerminalExpBean getBeanAt(int position) {
        // Returns null for a null or empty list; otherwise the position must be a valid index of
        // the list.
        return items != null && !items.isEmpty() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated, and its holder attached as the tag, only when the list view has
        // no view to reuse. The cast in the else branch therefore relies on every reused row
        // having come from this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(com.obvoto.careasy.R.layout.earlywarning_terminal_warn_list_item,
                            parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GWTerminalExpBean bean = getBeanAt(position);
        if (bean!=null){
            holder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarno()));
            holder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
            holder.mExpTypeShowTv.setText(StringDisplayUtil.nullToDash(bean.getAlarmtype()));
            holder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate(bean.getDaq_time())));
            holder.mTerminalNoShowTv.setText(StringDisplayUtil.nullToDash(bean.getTerminalId()));
            holder.mSitesShowTv.setText(StringDisplayUtil.nullToDash(bean.getAddress()));
            holder.mWanDescShowTv.setText(StringDisplayUtil.nullToDash(bean.getAlarmcontent()));
            holder.mUseShowTv.setText(StringDisplayUtil.nullToDash(bean.getCarAttrName()));
            // The button is hidden when the record is already handled (status "1") or when its
            // alarm content equals the match-button string resource; otherwise it is shown. For
            // example, status "0" with any other content leaves the button visible and the label
            // "未处理" in color c4.
            if ("已处理".equals(formatMsgStatus(bean.getMsg_status()))||context.getString(com.obvoto.careasy.R.string.earlywarning_warn_desc_match_btn).equals(bean.getAlarmcontent())){
                if (context.getString(com.obvoto.careasy.R.string.earlywarning_warn_desc_match_btn).equals(bean.getAlarmcontent())){
                    // Content equal to the match-button string gets the nullToDash form of an
                    // empty string in color c8. This check takes priority over the handled label
                    // and color c6.
                    holder.mStatusShowTv.setText(StringDisplayUtil.nullToDash(""));
                    holder.mStatusShowTv.setTextColor(context.getResources().getColor(com.obvoto.careasy.R.color.c8));
                }else{
                    holder.mStatusShowTv.setText(StringDisplayUtil.nullToDash(formatMsgStatus(bean.getMsg_status())));
                    holder.mStatusShowTv.setTextColor(context.getResources().getColor(com.obvoto.careasy.R.color.c6));
                }
                holder.mHandlerBtnTv.setVisibility(View.GONE);
            }else{
                holder.mHandlerBtnTv.setVisibility(View.VISIBLE);
                holder.mStatusShowTv.setText(StringDisplayUtil.nullToDash(formatMsgStatus(bean.getMsg_status())));
                holder.mStatusShowTv.setTextColor(context.getResources().getColor(com.obvoto.careasy.R.color.c4));
            }

            // The tag is reset on each bind because rows are reused. The listener reads the bean
            // from the clicked view, not from the position, so a recycled row hands over the
            // record it currently shows.
            holder.mHandlerBtnTv.setTag(bean);
            holder.mHandlerBtnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GWTerminalExpBean bean = (GWTerminalExpBean) v.getTag();
                    if (null != bean) {
                        handleWarning(bean);
                    }
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(com.obvoto.careasy.R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(com.obvoto.careasy.R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(com.obvoto.careasy.R.id.exp_type_show_tv)
        TextView mExpTypeShowTv;
        @BindView(com.obvoto.careasy.R.id.terminal_no_show_tv)
        TextView mTerminalNoShowTv;
        @BindView(com.obvoto.careasy.R.id.warning_time_show_tv)
        TextView mWarningTimeShowTv;
        @BindView(com.obvoto.careasy.R.id.sites_show_tv)
        TextView mSitesShowTv;
        @BindView(com.obvoto.careasy.R.id.status_show_tv)
        TextView mStatusShowTv;
        @BindView(com.obvoto.careasy.R.id.mHandlerBtnTv)
        TextView mHandlerBtnTv;
        @BindView(com.obvoto.careasy.R.id.warn_des_show_tv)
        TextView mWanDescShowTv;
        @BindView(com.obvoto.careasy.R.id.use_type_show_tv)
        TextView mUseShowTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 去处理异常
     */
    public abstract void handleWarning(GWTerminalExpBean bean);
    /**
     * 格式化处理状态
     */
    private String formatMsgStatus(String msg_status) {
        // Only the exact string "1" means handled ("已处理"). null and every other value give "未处理".
        return "1".equals(msg_status) ? "已处理" : "未处理";
    }

}
