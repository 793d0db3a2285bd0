/*
 * Feeds a list view with one row per room type, showing its checked area and its user area rounded
 * to at most two decimals. Rows are filled only when the type string given to the constructor is
 * "AreaCertification"; with any other type, rows are inflated but left unbound. Each bind also
 * sums both areas over the whole list into two fields and reports them through
 * OnAreaTotalListener. setListener must therefore be called before the list draws its first row.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.beans.AreaCertificationBeans;

import java.text.DecimalFormat;
import java.util.List;

public class AreaCertificationAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        if (areaList != null) {
            return areaList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (areaList != null) {
            return areaList.get(position);
        }
        return null;
    }

    private Context context;
    private List<AreaCertificationBeans> areaList;
    /**
     * Only the exact value "AreaCertification" makes bindRow fill a row.
     */
    private String type;
    private int count = 0;
    /**
     * Rebuilt from scratch by each bindRow, these fields hold the sums last passed to the
     * listener.
     */
    private double roomUserAreaTotal ;
    private double checkAreaTotal;
    private OnAreaTotalListener listener;

    /**
     * The caller's list is kept, not copied, so later changes to it show once the view is told to
     * refresh.
     */
    public AreaCertificationAdapter(Context context, List<AreaCertificationBeans> areaList,String type){
        this.context = context;
        this.areaList = areaList;
        this.type = type;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AreaViewHolder viewHolder;
        // Views are looked up once on inflation and cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null){
            viewHolder = new AreaViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gongfang_unit_area_certification_item_adapter,parent,false);
            viewHolder.personName = (TextView) convertView.findViewById(R.id.gongfang_person_name);
            viewHolder.dutyCheckNum = (TextView) convertView.findViewById(R.id.gongfang_dutyCheckNum);
            viewHolder.dutyRealNum = (TextView) convertView.findViewById(R.id.gongfang_dutyRealNum);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AreaViewHolder) convertView.getTag();
        }

        bindRow(viewHolder, position);

        return convertView;
    }

    private void bindRow(AreaViewHolder viewHolder, int position) {
        if("AreaCertification".equals(type)) {
            // "#.##" keeps up to two decimals and drops trailing zeros, for example 3.456 gives
            // "3.46", 12.50 gives "12.5" and 4.0 gives "4".
            DecimalFormat df = new DecimalFormat("#.##");
            AreaCertificationBeans areaCertification = areaList.get(position);
            viewHolder.personName.setText(areaCertification.getRoomTypeName());
            viewHolder.dutyCheckNum.setText(df.format(areaCertification.getCheckAreaSum())+"");
            viewHolder.dutyRealNum.setText(df.format(areaCertification.getRoomUserAreaSum())+"");
            // Totals are recomputed over the whole list on every bind, so each row counts once.
            checkAreaTotal = 0;
            roomUserAreaTotal = 0;
            for (AreaCertificationBeans bean : areaList) {
                checkAreaTotal += bean.getCheckAreaSum();
                roomUserAreaTotal += bean.getRoomUserAreaSum();
            }
            // The listener fires on every row bind, so it receives the same totals many times
            // while the list scrolls.
            listener.onTotalChanged(checkAreaTotal,roomUserAreaTotal);
        }
    }

    public void setListener(OnAreaTotalListener listener){
        this.listener = listener;
    }

    private class AreaViewHolder{
        private TextView personName;
        private TextView dutyCheckNum;
        private TextView dutyRealNum;
    }

    /**
     * Receives the checked-area total first and the user-area total second.
     */
    public interface OnAreaTotalListener{
        void onTotalChanged(double checkAreaTotal,double roomUserAreaTotal);
    }



}
