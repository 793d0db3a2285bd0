/*
 * Binds branch rows for a quick-adapter list: convert hands each branch to bindPlat, which fills
 * the name, address, formatted distance and initial, and wires a call button that dials the
 * branch's link phone from the icon's tag.
 */
package com.obvoto.careasy.personaltravel.personapply.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.base.baseadapter.TravelCommonListAdapter;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.personapply.bean.CompanyPlatBean;

/**
 * Lists branches; the holder type argument makes the library build PlatViewHolder rows.
 */
public class SelfDriverSelectPlatAdapter extends BaseQuickAdapter<CompanyPlatBean.CarPlatBean, SelfDriverSelectPlatAdapter.PlatViewHolder> {

    public SelfDriverSelectPlatAdapter() {
        super(R.layout.personal_travel_select_company_list_item);
    }

    @Override
    protected void convert(PlatViewHolder helper, CompanyPlatBean.CarPlatBean item) {
        // convert only delegates, so overriding bindPlat changes every row.
        bindPlat(helper, item);
    }

    /**
     * Assumes a non-null bean; mContext is the base adapter's context, used for the string
     * resource and for dialling.
     */
    protected void bindPlat(PlatViewHolder holder, CompanyPlatBean.CarPlatBean bean) {
        holder.platNameText.setText(StringDisplayUtil.nullToEmpty(bean.getBranchName()));
        holder.addressText.setText(StringDisplayUtil.nullToEmpty(bean.getAddress()));

        // A missing or non-numeric distance clears the text of a reused view instead of
        // failing the bind.
        try {
            // The parsed distance is formatted by DecimalUtils and inserted into the
            // personal_travel_self_distance_str resource.
            holder.distanceText.setText(mContext.getString(R.string.personal_travel_self_distance_str
                    , StringDisplayUtil.nullToEmpty(DecimalUtils.format(Double.parseDouble(bean.getDistance())))));
        } catch (Exception e) {
            holder.distanceText.setText("");
        }

        // The avatar letter is the first character of the branch name; an empty name clears the
        // old text.
        if(null != bean.getBranchName() && bean.getBranchName().length()>0){
            holder.lastNameText.setText(bean.getBranchName().substring(0,1));
        } else {
            holder.lastNameText.setText("");
        }

        // The number travels on the tag, so a recycled icon dials the branch it now shows; a null
        // tag dials an empty string, and any exception from dialling is swallowed.
        holder.callPhoneIcon.setTag(bean.getLinkPhone());
        holder.callPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(null== view.getTag())
                        CommonUtils.callPhone("",mContext);
                    else
                        CommonUtils.callPhone((String) view.getTag(),mContext);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Looks up the row's views once per inflated row, so bindPlat only has to set values.
     */
    public static class PlatViewHolder extends TravelCommonListAdapter.ViewHolder {

        TextView headerText, lastNameText, platNameText, addressText,  distanceText;
        LinearLayout parentTitleLayout;
        ImageView callPhoneIcon;

        PlatViewHolder(View view) {
            super(view);

            headerText = (TextView) view.findViewById(R.id.header);
            parentTitleLayout=(LinearLayout)view.findViewById(R.id.mParentTitleLL);
            lastNameText = (TextView) view.findViewById(R.id.lastName);
            platNameText = (TextView)view.findViewById(R.id.platNameTv);
            addressText = (TextView)view.findViewById(R.id.addressTv);
            callPhoneIcon = (ImageView)view.findViewById(R.id.mCallPhoneIv);
            distanceText = (TextView)view.findViewById(R.id.mLocDistanceTv);
        }

    }
}
