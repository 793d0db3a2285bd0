/*
 * Lists the branches of a self-drive rental company. Tapping a branch posts a
 * SelfDriverServicePointFinishEvent carrying the branch and company ids and names on the default
 * EventBus, then finishes the host when it is a SelfDriverApplyCarSelectCompanyActivity. Tapping
 * the phone area opens the dialer with the branch's contact phone, or shows the nophone message
 * when the phone is empty. Rows reuse a ViewHolder filled by bindViews, and the car info section
 * is hidden on every bind.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelfDriverApplyCarSelectCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelfDriverServicePointFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelfRentCompanyBean;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SelfRentBranchAdapter extends BaseAdapter {


    private Context context;
    /**
     * Held by reference. The click listeners read from it at tap time, so later changes to the
     * list affect what a tap sends.
     */
    private List<SelfRentCompanyBean.BranchListBean> branchList;


    public SelfRentBranchAdapter(Context context, List<SelfRentCompanyBean.BranchListBean> branchList) {
        this.branchList = branchList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return branchList.size();
    }

    @Override
    public Object getItem(int position) {
        return branchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    /**
     * position is final because both click listeners capture it. New listeners replace the old
     * ones on every bind, so a recycled row always acts on the branch it now shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.re_child_car_easy_my_leacompany_item, null);

            bindViews(convertView,holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The initial is the branch name's first char, so "East" gives "E".
        holder.initialText.setText(branchList.get(position).getBranchName().substring(0, 1));
        holder.nameText.setText(branchList.get(position).getBranchName());
        holder.companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfDriverServicePointFinishEvent businessEvent = new SelfDriverServicePointFinishEvent();
                // Fields are read from the list when the tap happens, not when the row was bound.
                businessEvent.setBranchId(branchList.get(position).getBranchId());
                businessEvent.setBranchName(branchList.get(position).getBranchName());
                businessEvent.setCompanyId(branchList.get(position).getCompanyId());
                businessEvent.setCompanyName(branchList.get(position).getCompanyName());
                EventBus.getDefault().post(businessEvent);

                // isInstance is false for any other host context, and then the screen stays open
                // after posting.
                if(SelfDriverApplyCarSelectCompanyActivity.class.isInstance(context)){
                    ((SelfDriverApplyCarSelectCompanyActivity)context).finish();
                }
            }
        });
        // The shared row layout has a car info section that this list never shows, so it is hidden
        // on every bind.
        holder.carInfoLayout.setVisibility(View.GONE);
        holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty phone shows a message and returns before any intent is built.
                if (TextUtils.isEmpty(branchList.get(position).getContactPhone())) {
                    CommonUtils.showMessage(context, context.getString(R.string.nophone));
                    return;
                }
                // ACTION_DIAL opens the dialer with the tel: number filled in but does not place
                // the call.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + branchList.get(position).getContactPhone()));
                // NEW_TASK lets startActivity succeed even when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        private TextView initialText;
        private TextView nameText;
        private RelativeLayout companyLayout;
        private LinearLayout phoneLayout;
        private LinearLayout carInfoLayout;
    }

    /**
     * Called only for newly inflated rows. The holder it fills is then stored as the view tag and
     * reused on recycle.
     */
    private void bindViews(View convertView, ViewHolder holder){
        holder.initialText = (TextView) convertView.findViewById(R.id.lastName);
        holder.nameText = (TextView) convertView.findViewById(R.id.leacompanyname);
        holder.companyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_leacompany);
        holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.ll_telphone);
        holder.carInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_carinfo);

    }
}
