/*
 * Shows an order's attachments as a list grouped under sticky headers by operation type. Each row
 * shows the file name and an icon chosen from the end of the URL; tapping it opens the URL in
 * TBSActivity with the file name. getHeaderView turns an item's operation type into a section
 * label, and getHeaderId gives every item of the same type the same id, so the sticky list groups
 * those items under one header.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.useinstruction.TBSActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoFuJianBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachAdapter extends BaseAdapter implements StickyHeaderAdapter {

    private Context context;

    private List<WeiBaoFuJianBean> items;

    private LayoutInflater inflater;

    public AttachAdapter(Context context, List<WeiBaoFuJianBean> items){
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null item list is treated as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachHolder holder = null;
        if(convertView == null){
            holder = new AttachHolder();
            convertView = inflater.inflate(R.layout.car_easy_attach_item,null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (AttachHolder) convertView.getTag();
        }
        bindAttach(position, holder);
        return convertView;
    }

    private void initHolder(AttachHolder holder, View itemView) {
        holder.container = (LinearLayout) itemView.findViewById(R.id.ll_detail);
        holder.name = (TextView) itemView.findViewById(R.id.tv_name);
        holder.icon = (ImageView) itemView.findViewById(R.id.iv_type);
        itemView.setTag(holder);
    }

    private void bindAttach(int position, AttachHolder holder) {
        final WeiBaoFuJianBean bean = items.get(position);
        holder.name.setText(StringDisplayUtil.nullToEmpty(bean.getFileName()));

        final String url = bean.getUrl();
        // The suffix test is case sensitive and checks no dot, so "a.PDF" gets the blank icon and
        // any URL ending in the letters "pdf" gets the PDF icon.
        if (!JsonUtils.isEmpty(url)) {
            if(url.endsWith("pdf")){
                holder.icon.setImageResource(R.mipmap.car_easy_orderdetai_files_pdfl);
            }else if(url.endsWith("pptx") || url.endsWith("ppt")){
                holder.icon.setImageResource(R.mipmap.car_easy_orderdetai_files_ppt);
            }else if(url.endsWith("xlsx") || url.endsWith("xls")){
                holder.icon.setImageResource(R.mipmap.car_easy_orderdetai_files_excel);
            } else if (url.endsWith("docx") || url.endsWith("doc")) {
                holder.icon.setImageResource(R.mipmap.car_easy_orderdetai_files_word);
            }else {
                holder.icon.setImageResource(R.mipmap.car_easy_orderdetai_files_blankpic);
            }
        }else {
            holder.icon.setImageResource(R.mipmap.car_easy_orderdetai_files_blankpic);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty URL leaves the row tappable but does nothing.
                if (!JsonUtils.isEmpty(url)) {
                    TBSActivity.start(context,url, bean.getFileName());
                }
            }
        });

    }

    private static class AttachHolder{
        private LinearLayout container;
        private ImageView icon;
        private TextView name;
    }




    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {

        OperationHolder holder = null;
        if(convertView == null){
            holder = new OperationHolder();
            // The header is inflated against its parent without attaching, so the layout's own
            // layout parameters apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter,viewGroup,false);
            holder.label = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        }
        else {
            holder = (OperationHolder) convertView.getTag();
        }

        String type = items.get(position).getOperationType();
        // An empty type, or any type not listed here, falls back to the generic other-attachments
        // label.
        if(!JsonUtils.isEmpty(type)){
            if(JsonUtils.isEqual(type, "APPLY")){
                holder.label.setText(context.getString(R.string.apply_attach));
            }
            else if(JsonUtils.isEqual(type, "CHECK")){
                holder.label.setText(context.getString(R.string.check_attach));
            }   else if(JsonUtils.isEqual(type, "SIGN")){
                holder.label.setText(context.getString(R.string.qianpiupload));
            }   else if(JsonUtils.isEqual(type, "QUOTE")){
                holder.label.setText(context.getString(R.string.weibao_baojia_attach));
            }   else if(JsonUtils.isEqual(type, "ACCEPT")){
                holder.label.setText(context.getString(R.string.yanshouupload));
            }   else if(JsonUtils.isEqual(type, "BILL")){
                holder.label.setText(context.getString(R.string.bill_upload));
            }   else if(JsonUtils.isEqual(type, "ACCEPTFILE")){
                holder.label.setText(context.getString(R.string.accpet_file_upload));
            }   else if(JsonUtils.isEqual(type, "CONTRACT")){
                holder.label.setText(context.getString(R.string.contract_upload));
            }else {
                holder.label.setText(context.getString(R.string.other_attach));
            }
        }
        else{
            holder.label.setText(context.getString(R.string.other_attach));
        }
        // The background is set on every bind, so a recycled header always gets the same colour.
        holder.label.setBackgroundColor(context.getResources().getColor(R.color.bg));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Keys and values are both the operation type, so the map works as a set of distinct
        // types; a null type is kept as a null key.
        Map<String, String> mapOne= new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            mapOne.put(items.get(i).getOperationType(), items.get(i).getOperationType());
        }
        List<String> listTwo = new ArrayList();
        // The order of the distinct types follows HashMap iteration, not list order, so the
        // numeric ids do not follow the order in which types first appear.
        for(String key:mapOne.keySet()){  //hashSet的遍历方式
            listTwo.add(mapOne.get(key));
        }
        for (int i = 0; i < listTwo.size(); i++) {
            String type = items.get(position).getOperationType();
            // The check handles null, so items with a null type share one header id.
            if (type == null ? listTwo.get(i) == null : type.equals(listTwo.get(i))) {
                return i;
            }
        }
        // Reached only if the item's type is not among the collected types; the item then gets
        // header id 0.
        return 0;
    }

    private static class OperationHolder{
        TextView label;
    }

}
