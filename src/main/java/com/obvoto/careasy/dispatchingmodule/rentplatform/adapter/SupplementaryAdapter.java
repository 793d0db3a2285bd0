/*
 * Shows a list of organisations with a checkbox per row and lets the user tick at most five of
 * them. The selected state lives in each bean, so getView draws the checkbox from it and the row's
 * click listener changes both the bean and the icon directly. Before a new tick is allowed, the
 * whole list is scanned to count current selections; at five, a message is shown instead.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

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
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.List;

public class SupplementaryAdapter extends BaseAdapter {
    private Context context;
    private List<FromOrganBean> organs;

    public SupplementaryAdapter(Context context, List<FromOrganBean> organs) {
        this.context = context;
        this.organs = organs;
    }

    @Override
    public int getCount() {
        return organs.size();
    }

    @Override
    public Object getItem(int i) {
        return organs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only a scratch counter: it is reset and recounted from the beans on each selecting click,
     * not kept in step with them.
     */
    private int selectedCount = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_diaodu_supplementary_adapter, parent, false);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.image);
            holder.nameText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A final copy of the holder so the click listener can change this row's checkbox icon.
        final ViewHolder holderRef = holder;

        // The icon is set from the bean on every call so a recycled row does not keep another
        // item's tick.
        if (organs.get(position).isSelected()){
            holder.checkImage.setImageResource(R.drawable.choose_checkbox_selected);
        } else {
            holder.checkImage.setImageResource(R.drawable.choose_checkbox);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking is always allowed; ticking first counts selected beans, so with four
                // already selected the fifth is accepted and with five the limit message appears
                // and nothing changes.
                if (organs.get(position).isSelected()){
                    holderRef.checkImage.setImageResource(R.drawable.choose_checkbox);
                    organs.get(position).setSelected(false);
                } else {
                    selectedCount = 0;
                    for (FromOrganBean bean : organs){
                        if (bean.isSelected()){
                            selectedCount++;
                        }
                    }
                    if (selectedCount < 5 ){
                        holderRef.checkImage.setImageResource(R.drawable.choose_checkbox_selected);
                        organs.get(position).setSelected(true);
                    } else {
                        CommonUtils.showMessage(context, context.getString(R.string.diaodu_filtrate_no_more_five));
                    }
                }
            }
        });
        // The row's text is the organisation name of the bean at this position.
        holder.nameText.setText(organs.get(position).getFromOrganName());
        return convertView;
    }

    private static class ViewHolder{
        private RelativeLayout rootLayout;
        private ImageView checkImage;
        private AlwaysMarqueeTextView nameText;
    }
}
