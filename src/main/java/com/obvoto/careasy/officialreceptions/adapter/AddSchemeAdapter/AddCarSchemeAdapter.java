/*
 * Binds a list of UseCarSchemeBeans to RecyclerView rows, one row per vehicle plan, showing the
 * dispatching unit, a per-type vehicle breakdown, the passenger count, the pickup and drop-off
 * points and the remark. onBindViewHolder builds the breakdown text from the bean's
 * CarDetailListBean entries. Each row's detail button passes the whole list and the row position
 * to the ItemClickListener registered through setListener. The list reference given to the
 * constructor is kept without copying, so the caller owns it and must notify the adapter after
 * changing it.
 */
package com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.beans.UseCarSchemeBeans;

import java.util.List;

public class AddCarSchemeAdapter extends RecyclerView.Adapter<AddCarSchemeAdapter.ViewHolder> {
    private Context context;
    private List<UseCarSchemeBeans> beans;
    private ItemClickListener listener;

    public AddCarSchemeAdapter(Context context, List<UseCarSchemeBeans> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_add_scheme_car_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list or a null entry returns before any view is touched, so a recycled holder
        // keeps the text from its last bind; getItemCount already reports 0 for a null list.
        if (beans == null || beans.get(position) == null) {
            return;
        }
        List<UseCarSchemeBeans.CarDetailListBean> carDetailList = beans.get(position).getCarDetailList();
        // Entries with a zero count are skipped, and every other entry adds "name x count" plus a
        // newline. For example, entries (A,2), (B,0), (C,1) build "Ax2\nCx1\n", and because C is
        // the last entry the final newline is then cut, giving "Ax2\nCx1".
        String carNum = "";
        for (int i = 0; i < carDetailList.size(); i++) {
            if (!(carDetailList.get(i).getCarTypeNum() == 0)) {
                carNum = carNum + carDetailList.get(i).getCarTypeName() + "x" + carDetailList.get(i).getCarTypeNum() + "\n";
                if (i == carDetailList.size() - 1) {
                    // Drops the trailing newline and any "null" text.
                    carNum = carNum.substring(0, carNum.length() - 1);
                    carNum = carNum.replace("null", "");
                }
            }
        }

        holder.sendUnit.setText(StringDisplayUtil.nullToDash(beans.get(position).getSendCarUnitName()));//派车单位
        holder.detail.setText(StringDisplayUtil.nullToDash(carNum));//明细
        // Concatenating the int passenger count with "" turns it into text, so this value is never
        // null.
        holder.passengers.setText(StringDisplayUtil.nullToDash(beans.get(position).getPassengersNum() + ""));//人员
        holder.getOnPoint.setText(StringDisplayUtil.nullToDash(beans.get(position).getGetOnPoint() + ""));//出发地
        holder.getOffPoint.setText(StringDisplayUtil.nullToDash(beans.get(position).getGetOffPoint()));//目的地
        holder.remark.setText(StringDisplayUtil.nullToDash(beans.get(position).getRemark()));//备注
        // The handler is installed again on every bind and uses the position captured at bind
        // time. setListener must have been called before the first click, because listener is
        // called without a null check.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(beans,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (beans != null) {
            return beans.size();
        }
        return 0;
    }

    /**
     * Looks up the row's text views once per inflated layout, so binding does not repeat
     * findViewById for each row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView sendUnit;
        private final TextView detail;
        private final TextView passengers;
        private final TextView getOnPoint;
        private final TextView getOffPoint;
        private final TextView remark;
        private final TextView detailButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sendUnit = itemView.findViewById(R.id.officialreceptions_textview155);
            detail = itemView.findViewById(R.id.officialreceptions_textview145);
            passengers = itemView.findViewById(R.id.officialreceptions_textview156);
            getOnPoint = itemView.findViewById(R.id.officialreceptions_textview154);
            getOffPoint = itemView.findViewById(R.id.officialreceptions_textview150);
            remark = itemView.findViewById(R.id.officialreceptions_textview151);
            detailButton = itemView.findViewById(R.id.officialreceptions_textview123);
        }
    }

    public interface ItemClickListener{
        public void onItemClick(List<UseCarSchemeBeans> beans,int position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
