/*
 * Lists handled office applications, one row each with its order number, organization name,
 * applied area and a status label whose text and style ApplyStatusStyler picks from the numeric
 * status. Tapping a row opens GongfangSearchOfficeDetailActivity with that row's officeApplyId and
 * fromType "HANDLE". Rows use the holder pattern: views are found once when a row is inflated,
 * stored in its tag and reused when the list recycles the row. The adapter keeps the caller's list
 * and reads from it at bind time and again at click time.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.activities.GongfangSearchOfficeDetailActivity;
import com.obvoto.careasy.gongfang.beans.OfficeUnCheckBeans;
import com.obvoto.careasy.gongfang.util2.ApplyStatusStyler;

import java.util.List;

public class CheckHandledAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OfficeUnCheckBeans> list;

    /**
     * The inflater is created once here and reused for every new row; the list reference is kept
     * as given.
     */
    public CheckHandledAdapter(Context context, List<OfficeUnCheckBeans> listDatas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = listDatas;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        if(list!=null){
            return list.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (list != null){
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckHandledViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new CheckHandledViewHolder();
            convertView = inflater.inflate(R.layout.gongfang_check_handled_item, parent, false);
            // The whole row layout is the click target, not a single text view.
            viewHolder.itemLayout = (ConstraintLayout) convertView.findViewById(R.id.check_item_layout);
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.labelView);
            viewHolder.unitName = (TextView) convertView.findViewById(R.id.gongfang_unit_name);
            viewHolder.applyDept = (TextView) convertView.findViewById(R.id.gongfang_apply_dept);
            viewHolder.applyArea = (TextView) convertView.findViewById(R.id.gongfang_apply_area2);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (CheckHandledViewHolder) convertView.getTag();
        }
        // Binding runs on every getView, so a recycled row always shows its current item.
        bindItem(viewHolder, position);
        // The click listener is replaced on each bind because a recycled row still carries the
        // listener of the row it showed before.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                     Intent intent = new Intent(context, GongfangSearchOfficeDetailActivity.class);
                     // The list is read when the click happens, so the item at this index at that
                     // moment is the one opened.
                     intent.putExtra("officeApplyId",list.get(position).getOfficeApplyId());
                     intent.putExtra("fromType","HANDLE");
                     context.startActivity(intent);
            }
        });
        return convertView;
    }

    private void bindItem(CheckHandledViewHolder viewHolder, int position) {
        // The view named unitName shows the order number.
        viewHolder.unitName.setText(list.get(position).getOrderNo());
        // Appending "" turns whatever getApplyArea returns into a string before it reaches
        // setText.
        viewHolder.applyArea.setText(list.get(position).getApplyArea() + "" );
        viewHolder.applyDept.setText(list.get(position).getOrganName());
        int status = list.get(position).getStatus();
        // The status code alone picks the label's text and style.
        ApplyStatusStyler.applyStyleByCode(context,viewHolder.labelView,status);
    }

    private final class CheckHandledViewHolder{
        private TextView labelView;
        private ConstraintLayout itemLayout;
        private TextView unitName;
        private TextView applyDept;
        private TextView applyArea;
    }
}
