/*
 * Binds one cabinet slot per row. The slot's state string is mapped to a KeyCabinetStatus, which
 * sets the key icon, whether the open button responds, the text colours and where the status label
 * appears. Whether the open button shows is read once from KeyCabinetUtils at construction. Clicks
 * on that button go to the item-child click listener set on this adapter elsewhere.
 */
package com.obvoto.careasy.keycabinet.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.base.ui.button.SmallButton;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.bean.CabinetBean;
import com.obvoto.careasy.keycabinet.cabinetapi.KeyCabinetStatus;
import com.obvoto.careasy.keycabinet.status.KeyCabinetStatusHelper;
import com.obvoto.careasy.keycabinet.utils.KeyCabinetUtils;

public class CabinetContentAdapter extends BaseQuickAdapter<CabinetBean.CabinetContentBean, CabinetContentAdapter.VM> {

    private Context context;
    // true shows the open button, false hides it
    private boolean hideOpenButton =false;


    /**
     * hideOpenButton is only read here, so a later change to that setting needs a new adapter
     * before rows reflect it.
     */
    public CabinetContentAdapter( Context context) {
        super(R.layout.keycabinet_main_content_item);
        this.context = context;
        hideOpenButton = KeyCabinetUtils.isHideOpenButton(this.context);
    }


    @Override
    protected void convert(VM holder, CabinetBean.CabinetContentBean data) {
        bindContent(holder, data);
    }

    protected void bindContent(VM holder, CabinetBean.CabinetContentBean data) {
        holder.setText(R.id.mNameTv, StringDisplayUtil.nullToDash(data.getCabinetid()));
        KeyCabinetStatus status = KeyCabinetStatusHelper.getStatus(data.getState());
        SmallButton mOpenBtn = (SmallButton)holder.getView(R.id.mOpenBtn);
        // Only BIND_KEY_IN makes the key icon visible and the open button clickable, with the name
        // in c3. Every other state hides the icon, disables the button and dims the name to c9.
        if (status == KeyCabinetStatus.BIND_KEY_IN) {
            holder.setGone(R.id.mKeyIv, true);
            mOpenBtn.setThisClickable(true);
            holder.setTextColor(R.id.mNameTv, context.getResources().getColor(R.color.c3));
        } else {
            holder.setGone(R.id.mKeyIv, false);
            mOpenBtn.setThisClickable(false);
            holder.setTextColor(R.id.mNameTv, context.getResources().getColor(R.color.c9));
        }
        // For UNBIND_KEY there is no car number, so the status label goes in the car-number field.
        // The status view is made invisible but keeps its space.
        if (status == KeyCabinetStatus.UNBIND_KEY) {
            holder.setText(R.id.mCarNoTv, KeyCabinetStatusHelper.getStatusLabel(data.getState()));
            holder.setVisible(R.id.mStatusTv, false);
        } else {
            holder.setVisible(R.id.mStatusTv, true);
            holder.setText(R.id.mStatusTv, KeyCabinetStatusHelper.getStatusLabel(data.getState()));
            holder.setText(R.id.mCarNoTv, StringDisplayUtil.nullToDash(data.getCarno()));
        }
        holder.setTextColor(R.id.mStatusTv, getStatusColor(data.getState()));
        // The open button is visible only when hideOpenButton is true.
        mOpenBtn.setVisibility(hideOpenButton?View.VISIBLE:View.GONE);
        holder.addOnClickListener(R.id.mOpenBtn);
    }

    /**
     * BIND_KEY_OUT gives color_3DCC6D, BIND_KEY_IN gives C4, and any other state, including one
     * that maps to no known status, falls back to c3.
     */
    private int getStatusColor(String state) {
        KeyCabinetStatus status = KeyCabinetStatusHelper.getStatus(state);
        int color = context.getResources().getColor(R.color.c3);
        if (status == KeyCabinetStatus.BIND_KEY_OUT) {
            color = context.getResources().getColor(R.color.color_3DCC6D);
        } else if (status == KeyCabinetStatus.BIND_KEY_IN) {
            color = context.getResources().getColor(R.color.C4);
        } else {
            color = context.getResources().getColor(R.color.c3);
        }
        return color;
    }

    public static class VM extends BaseViewHolder {

        public VM(View itemView) {
            super(itemView);
        }
    }
}
