/*
 * Binds HasPaiCarModel rows into a ListView, each showing a 1-based "n/total" serial, the car
 * number with its type in brackets when known, the driver name and a note. Tapping a row's delete
 * image removes that row from the list passed to the constructor, hands the shortened list to the
 * HasPaiCarListCallback and redraws. When the adapter was built with showDelete true, the removed
 * row's orderCarId is also added to a growing id list that is reported to the
 * OnCarIdsSelectedListener. The adapter keeps the caller's list reference, so removals change the
 * caller's data as well.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.HasPaiCarListCallback;

import java.util.ArrayList;
import java.util.List;

public class HasPaiCarAdapter extends BaseAdapter {

    /**
     * Same list object the caller passed in; the delete handler removes from it directly.
     */
    private List<HasPaiCarModel> cars;

    private LayoutInflater inflater;

    private HasPaiCarListCallback callback;

    private OnCarIdsSelectedListener selectListener;

    /**
     * Only decides whether deleted ids are recorded and reported; the row itself is removed
     * whether this is true or false.
     */
    private boolean showDelete;

    /**
     * Grows with each recorded delete and is never cleared here, so each report carries every id
     * removed so far: deleting rows with ids "a" and then "b" reports ["a"] and then ["a","b"].
     */
    private List<String> selectedCarIds = new ArrayList<>();

    public HasPaiCarAdapter(boolean show, Context context, List<HasPaiCarModel> data, HasPaiCarListCallback callback){
        this.showDelete = show;
        inflater = LayoutInflater.from(context);
        cars = data;

        this.callback = callback;
    }

    /**
     * Optional; with no listener set, ids still accumulate but nobody is notified.
     */
    public void setSelectListener(OnCarIdsSelectedListener listener){
        this.selectListener = listener;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int i) {
        return cars.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        HasPaiCarViewHolder hasPaiCarViewHolder;
        // A new row inflates the layout and looks its views up once; a recycled row reuses the
        // holder stored in its tag.
        if(convertView == null){
            hasPaiCarViewHolder = new HasPaiCarViewHolder();
            convertView = inflater.inflate(R.layout.dispatching_start_par_car_list_item, null);
            hasPaiCarViewHolder.carNoText = (TextView)convertView.findViewById(R.id.listcarno);
            hasPaiCarViewHolder.driverText = (TextView)convertView.findViewById(R.id.sijiselect);
            hasPaiCarViewHolder.noteText = (TextView)convertView.findViewById(R.id.note);
            hasPaiCarViewHolder.deleteImage = (ImageView)convertView.findViewById(R.id.delete);
            hasPaiCarViewHolder.serialNumberText = (TextView)convertView.findViewById(R.id.tv_serial_number);
            convertView.setTag(hasPaiCarViewHolder);
        } else {
            hasPaiCarViewHolder = (HasPaiCarViewHolder) convertView.getTag();
        }

        HasPaiCarViewHolder viewHolder = hasPaiCarViewHolder;
        viewHolder.serialNumberText.setVisibility(View.VISIBLE);
        // For the third row of five this reads "3/5".
        viewHolder.serialNumberText.setText((position + 1) + "/" + cars.size());
        String cartypeName = cars.get(position).getCartypeName();
        // The type is appended only when it is non-empty and not the literal text "null"; car "X1"
        // with type "Van" shows "X1(Van)", and without a type it shows just "X1".
        if(!TextUtils.isEmpty(cartypeName) && !"null".equals(cartypeName)){
            viewHolder.carNoText.setText(cars.get(position).getCarNo() +"(" +cartypeName + ")");
        } else {
            viewHolder.carNoText.setText(cars.get(position).getCarNo());
        }

        viewHolder.driverText.setText(cars.get(position).getDriverUserRealName());
        viewHolder.noteText.setText(cars.get(position).getNote());
        // Rebound on every bind, so the handler captures the position this view currently shows.
        viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(showDelete){
                    String orderCarId = cars.get(position).getOrderCarId();
                    // An empty orderCarId is not recorded, but the row is still removed below.
                    if(!JsonUtils.isEmpty(orderCarId)){
                        selectedCarIds.add(orderCarId);
                    }
                    // The listener receives the live selectedCarIds list, not a copy.
                    if(selectListener != null && selectedCarIds.size() > 0){
                        selectListener.onCarIdsSelected(selectedCarIds);
                    }
                }
                // notifyDataSetChanged rebinds the visible rows, so later clicks capture their new
                // positions.
                cars.remove(position);
                callback.onResult(cars);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private final class HasPaiCarViewHolder{
        private TextView carNoText;
        private TextView driverText;
        private TextView noteText;
        private ImageView deleteImage;
        private TextView serialNumberText;
    }

    /**
     * Called after a delete with showDelete on, once at least one id has been recorded.
     */
    public interface OnCarIdsSelectedListener {
        void onCarIdsSelected(List<String> orderCarIds);
    }
}
