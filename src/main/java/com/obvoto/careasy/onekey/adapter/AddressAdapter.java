/*
 * Binds a list of AddressBean rows into a ListView, each row showing the address text and a
 * checkbox icon drawn from the bean's select flag. Selection state lives on the beans in the
 * caller's list, and this adapter changes them in place on each row tap before calling
 * notifyDataSetChanged to redraw. selectMode sets the tap rule: 0 keeps a single selection, 1 and
 * 2 toggle each row on its own, and any other value changes nothing.
 */
package com.obvoto.careasy.onekey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekey.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter{

    private Context context;
    private List<AddressBean> addresses;
    private int selectMode;

    public AddressAdapter(Context context, List<AddressBean> addresses,int selectMode){
        this.context = context;
        this.addresses = addresses;
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids shift if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its child views are cached in a ViewHolder on the tag; later calls reuse that holder.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_one_key_address_adapter,viewGroup,false);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            viewHolder.choiceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_choice_address);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AddressBean bean = addresses.get(position);
        if (bean!= null){

            viewHolder.addressText.setText(StringDisplayUtil.nullToEmpty(bean.getAddress()));

            // Captured at bind time; toggling from it stays correct because notifyDataSetChanged
            // rebinds the row with the fresh value after each tap.
            final boolean selectFlag = bean.isSelect();
            if (selectFlag){
                viewHolder.selectIcon.setBackgroundResource(R.drawable.choose_checkbox_selected);
            }else {
                viewHolder.selectIcon.setBackgroundResource(R.drawable.choose_checkbox);
            }

            // A new listener is set on every bind so a recycled row acts on its current position,
            // not the one it first showed.
            viewHolder.choiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectMode == 0){
                        //开始地点 必须单选 把所有的都置为false，只选中当前项
                        int len=addresses.size();
                        // Clears every non-null bean, then marks the tapped one; for a tap on
                        // position 1 of three rows the flags end as false, true, false.
                        for(int i=0; i<len; i++){
                            if (addresses.get(i) != null){
                                addresses.get(i).setSelect(false);
                            }
                            addresses.get(position).setSelect(true);
                        }
                    }else if (selectMode == 1 || selectMode == 2){
                        //目的地和原因可多选，切换当前项的选中状态

                        addresses.get(position).setSelect(!selectFlag);
                    }

                    notifyDataSetChanged();
                }
            });



        }else {
            // Removes any listener left from a recycled row so a row with a null bean can't change
            // selection.
            viewHolder.choiceLayout.setOnClickListener(null);
        }


        return convertView;
    }

    private class ViewHolder {
        private TextView addressText;
        private ImageView selectIcon;
        private RelativeLayout choiceLayout;
    }

}
