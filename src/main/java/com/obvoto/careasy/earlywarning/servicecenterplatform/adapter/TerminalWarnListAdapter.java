/*
 * Abstract ListView adapter for terminal warning records; a subclass decides what a tap on a
 * warning's handle button does. getView reuses or inflates a row and copies one TerminalWarnBean
 * into the holder's TextViews. It then picks the status text, the status colour and whether the
 * handle button is shown, based on msg_status and alarmcontent. Each bind puts the bean in the
 * button's tag and attaches a listener that reads that tag and passes it to handleWarn, so a
 * recycled row reports the record last bound to it.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.TerminalWarnBean;

import java.util.List;

/**
 *  预警列表适配器
 *
 */
public abstract class TerminalWarnListAdapter extends BaseAdapter {
    private Context context;
    private List<TerminalWarnBean> beans;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public TerminalWarnListAdapter(Context context, List<TerminalWarnBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is asked for no position.
        return beans == null ? 0 : beans.size();
    }

    public TerminalWarnBean getBean(int position) {
        // Null for a null or empty list; other out-of-range positions throw from List.get.
        if (beans != null && !beans.isEmpty()) return beans.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A holder is made only with a newly inflated row and kept in its tag, which lets
            // recycled rows skip the id lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.earlywarning_terminal_warn_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TerminalWarnBean bean = getBean(position);
        if (bean != null) {
            holder.mCarNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarno()));
            holder.mUnitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
            holder.mExpTypeShowTv.setText(StringDisplayUtil.nullToDash(bean.getAlarmtype()));
            // The alarm time uses DateUtils.formatDateTime, whereas the alarm-list adapters use
            // formatTime.
            holder.mWarningTimeShowTv.setText(StringDisplayUtil.nullToDash(DateUtils.formatDateTime(bean.getDaq_time())));
            holder.mTerminalNoShowTv.setText(StringDisplayUtil.nullToDash(bean.getTerminalId()));
            // Description and car sign go through nullToEmpty instead of the nullToDash used for
            // the other views.
            holder.mWanDescShowTv.setText(StringDisplayUtil.nullToEmpty(bean.getAlarmcontent()));
            holder.mUseShowTv.setText(StringDisplayUtil.nullToEmpty(bean.getCarSign()));
            holder.mSitesShowTv.setText(StringDisplayUtil.nullToDash(bean.getAddress()));
            // The handle button is hidden for records that are handled and for records whose
            // alarmcontent equals the earlywarning_warn_desc_match_btn string. The content check
            // comes first, so a record that matches both shows nullToDash("") in colour c8 rather
            // than the status label. For example, msg_status "1" with other content shows the
            // label for "1" in c6, while msg_status "0" or null shows the other label in c4 with
            // the button visible.
            if ("已处理".equals(statusText(bean.getMsg_status())) || context.getString(R.string.earlywarning_warn_desc_match_btn).equals(bean.getAlarmcontent())) {
                if (context.getString(R.string.earlywarning_warn_desc_match_btn).equals(bean.getAlarmcontent())) {
                    holder.mStatusShowTv.setText(StringDisplayUtil.nullToDash(""));
                    holder.mStatusShowTv.setTextColor(context.getResources().getColor(R.color.c8));
                } else {
                    holder.mStatusShowTv.setText(StringDisplayUtil.nullToDash(statusText(bean.getMsg_status())));
                    holder.mStatusShowTv.setTextColor(context.getResources().getColor(R.color.c6));
                }
                holder.mHandlerBtnTv.setVisibility(View.GONE);
            } else {
                holder.mHandlerBtnTv.setVisibility(View.VISIBLE);
                holder.mStatusShowTv.setText(StringDisplayUtil.nullToDash(statusText(bean.getMsg_status())));
                holder.mStatusShowTv.setTextColor(context.getResources().getColor(R.color.c4));
            }
            //处理事件
            holder.mHandlerBtnTv.setTag(bean);
            // The listener is replaced on every bind. It reads the bean from the clicked view's
            // tag at click time instead of capturing a variable, so it follows whatever record the
            // row currently shows.
            holder.mHandlerBtnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TerminalWarnBean tag = (TerminalWarnBean) view.getTag();
                    // Taps with no bean in the tag are ignored.
                    if (tag != null) {
                        handleWarn(tag);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Only the exact string "1" maps to the first label; null, "0" and any other value map to the
     * second.
     */
    private String statusText(String msgStatus) {
        if ("1".equals(msgStatus)) {
            return "已处理";
        }
        return "未处理";
    }

    /**
     * 处理预警事件
     *
     * @param bean 点击的事件信息
     */
    public abstract void handleWarn(TerminalWarnBean bean);

    /**
     * Holds the row's TextViews, including the handle button, so rebinding a recycled row skips
     * the id lookups.
     */
    static class ViewHolder {
        @BindView(R.id.car_no_tv)
        TextView mCarNoTv;
        @BindView(R.id.unit_show_tv)
        TextView mUnitShowTv;
        @BindView(R.id.exp_type_show_tv)
        TextView mExpTypeShowTv;
        @BindView(R.id.terminal_no_show_tv)
        TextView mTerminalNoShowTv;
        @BindView(R.id.warning_time_show_tv)
        TextView mWarningTimeShowTv;
        @BindView(R.id.sites_show_tv)
        TextView mSitesShowTv;
        @BindView(R.id.status_show_tv)
        TextView mStatusShowTv;
        @BindView(R.id.mHandlerBtnTv)
        TextView mHandlerBtnTv;
        @BindView(R.id.warn_des_show_tv)
        TextView mWanDescShowTv;
        @BindView(R.id.use_type_show_tv)
        TextView mUseShowTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
