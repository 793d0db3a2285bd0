/*
 * Shows organs as a checkable list in which tapping a row toggles that organ's selected flag, with
 * a cap checked before each new selection. The flag lives on each bean, so every bind redraws the
 * check image from the bean. Changes stay in the list passed in.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;

import java.util.List;

public class SCFromOrganAdapter extends BaseAdapter {

    private Context context;
    private List<SCFromOrganBean> organs;
    /**
     * Recounted from the beans on each attempt to select, so it reflects the count only as of the
     * last such tap.
     */
    private int selectedCount = 0;

    public SCFromOrganAdapter(Context context, List<SCFromOrganBean> organs) {
        this.context = context;
        this.organs = organs;
    }

    @Override
    public int getCount() {
        return organs.size();
    }

    @Override
    public Object getItem(int position) {
        return organs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrganViewHolder h;
        if (convertView == null) {
            h = new OrganViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_diaodu_supplementary_adapter, parent, false);
            h.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root);
            h.checkImage = (ImageView) convertView.findViewById(R.id.image);
            h.nameTv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.textView);
            convertView.setTag(h);
        } else {
            h = (OrganViewHolder) convertView.getTag();
        }
        // Drawn from the bean each time, since a recycled row may show another organ's check
        // state.
        if (organs.get(position).isSelected()) {
            h.checkImage.setImageResource(R.drawable.choose_checkbox_selected);
        } else {
            h.checkImage.setImageResource(R.drawable.choose_checkbox);
        }
        final OrganViewHolder finalH = h;
        // A fresh listener is set on every bind, so the captured position matches the organ this
        // row now shows.
        h.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (organs.get(position).isSelected()) {
                    // Deselecting is always allowed and needs no count.
                    finalH.checkImage.setImageResource(R.drawable.choose_checkbox);
                    organs.get(position).setSelected(false);
                } else {
                    // At most five organs may be selected at once
                    selectedCount = 0;
                    for (SCFromOrganBean myReturnCarBean : organs) {
                        if (myReturnCarBean.isSelected()) {
                            selectedCount++;
                        }
                    }
                    // With four organs already selected the count is 4, and the tap selects a
                    // fifth. With five selected the count is 5, so nothing changes and a toast
                    // explains the limit.
                    if (selectedCount < 5){
                        finalH.checkImage.setImageResource(R.drawable.choose_checkbox_selected);
                        organs.get(position).setSelected(true);
                    }else {
                        CommonUtils.showToast(context, context.getString(R.string.diaodu_filtrate_no_more_five));
                    }
                }
            }
        });


        // Set on every bind because a recycled row keeps the previous organ's name.
        h.nameTv.setText(organs.get(position).getFromOrganName());
        return convertView;
    }

    private static class OrganViewHolder {
        private RelativeLayout rootLayout;
        private ImageView checkImage;
        private AlwaysMarqueeTextView nameTv;
    }
}
