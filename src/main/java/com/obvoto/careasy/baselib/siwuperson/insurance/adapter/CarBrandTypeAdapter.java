/*
 * Feeds a ListView with car type rows, each showing one TypeListBean's description in a single
 * TextView from the shared city item layout. The type list is given at construction and read by
 * getCount and getView, and a null list turns into one placeholder row. A selected-type list and a
 * keyword are kept beside it for callers to set and read; drawing rows does not use them.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.CarBrandBean.CarBrandAndTypeDTOListBean.TypeListBean;

import java.util.List;

public class CarBrandTypeAdapter extends BaseAdapter {

    private List<TypeListBean> selectedTypes;

    private String keyword;

    private LayoutInflater inflater;

    private List<TypeListBean> typeList;

    public CarBrandTypeAdapter(Context context , List<TypeListBean> typeList) {
        inflater = LayoutInflater.from(context);
        this.typeList = typeList;
    }

    @Override
    public int getCount() {
        // With no list it reports one row, so getView has a position at which to draw the 暂无数据
        // placeholder.
        return typeList == null ? 1 : typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarBrandViewHolder cHolder;
        // The layout is inflated and the label looked up only for a fresh row; recycled rows reuse
        // the holder stored in their tag.
        if (convertView == null) {
            cHolder = new CarBrandViewHolder();
            convertView = inflater.inflate(com.obvoto.careasy.R.layout.car_easy_rent_city_item_adapter, parent, false);
            cHolder.labelView = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(cHolder);
        } else {
            cHolder = (CarBrandViewHolder) convertView.getTag();
        }
        cHolder.labelView.setText(typeList == null ? "暂无数据" : typeList.get(position).getDescription());
        return convertView;
    }

    public void setSelectedTypes(List<TypeListBean> selectedTypes) {
        this.selectedTypes = selectedTypes;
    }

    public List<TypeListBean> getSelectedTypes() {
        return selectedTypes;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    static class CarBrandViewHolder {
        TextView labelView;
    }

}
