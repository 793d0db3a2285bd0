/*
 * A ListView adapter that shows one card per form detail entry: image, name, status, category,
 * model, expiration date and amount, plus a button that opens the equipment detail screen for the
 * entry's relateId. getView inflates a row only when no recycled view is given, caches its child
 * views in a holder stored as the view tag, and then bindItem fills them from the list entry at
 * that position. The status codes "1" and "2" also recolour the status label and replace its text.
 * A null list is treated as an empty one.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.activity.AssetsEquipmentDetailNewActivity;
import com.obvoto.assetsmodule.bean.FormDetailBean;
import com.obvoto.assetsmodule.utils.StringUtils;

import java.util.List;

public class FormDetailAdapter extends BaseAdapter {

    private Context context;

    /**
     * Stored as passed in; the adapter reads it on every call and never copies or changes it.
     */
    private List<FormDetailBean.AppGroupPageVOListBean> detailList;

    /**
     * Compared with the status enum's code in bindItem to pick the label style; a code that
     * matches neither keeps the enum's own text.
     */
    private String normalCode = "1";//正常
    private String expiredCode = "2";//过期

    public FormDetailAdapter(Context context, List<FormDetailBean.AppGroupPageVOListBean> detailList){
        this.context = context;
        this.detailList = detailList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView does not ask for any views.
        if (detailList != null){
            return detailList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (detailList != null){
            return detailList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FormDetailHolder holder ;
        // Child views are looked up only once per inflated row; recycled rows get them back from
        // the tag.
        if(convertView == null){
            holder = new FormDetailHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.assets_form_detail_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.img_form);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.categoryView = (TextView) convertView.findViewById(R.id.tv_category);
            holder.modelView = (TextView) convertView.findViewById(R.id.tv_model);
            holder.expirationView = (TextView) convertView.findViewById(R.id.tv_expiration_date);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.detailButton = (Button) convertView.findViewById(R.id.btn_see_detail);

            convertView.setTag(holder);
        } else {
            holder = (FormDetailHolder) convertView.getTag();
        }
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(FormDetailHolder holder, int position) {
        // With no data the holder is left untouched.
        if(detailList == null || detailList.size() == 0){
            return;
        }
        final FormDetailBean.AppGroupPageVOListBean organBean = detailList.get(position);

        loadImage(organBean.getImageUrl(), holder);
        holder.nameView.setText(StringUtils.valueOrDash(organBean.getEquipName()));
        // A missing status enum passes null to valueOrDash instead of dereferencing it.
        holder.statusView.setText(StringUtils.valueOrDash(organBean.getEfftiveEnum() != null ? organBean.getEfftiveEnum().getValue() : null));
        holder.categoryView.setText(StringUtils.valueOrDash(organBean.getCategoryName()));
        holder.modelView.setText(StringUtils.valueOrDash(organBean.getModel()));
        holder.expirationView.setText(StringUtils.valueOrDash(organBean.getEffectiveDate()));
        // Concatenating with "" makes this a String, so valueOrDash never receives null here; a
        // null number shows as the text "null".
        holder.amountView.setText(StringUtils.valueOrDash(organBean.getNum()+""));
        // A fresh listener on each bind captures this position's bean, so a recycled button opens
        // the entry it is currently showing.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            AssetsEquipmentDetailNewActivity.start(context, organBean.getRelateId());
            }
        });
        if (organBean.getEfftiveEnum() != null && organBean.getEfftiveEnum().getCode() != null){
            String code = organBean.getEfftiveEnum().getCode();
            // The background is cast to GradientDrawable, so the status view's background must be
            // a shape drawable. mutate() gives this view its own drawable state, so changing its
            // colour does not recolour other rows that share the same drawable.
            GradientDrawable drawable = (GradientDrawable) holder.statusView.getBackground().mutate();
            // Code "1" gives a green fill and text and the localized "normal" label, replacing the
            // text set from the enum value.
            if (code.equals(normalCode)){
                drawable.setColor(context.getResources().getColor(R.color.assets_color_E5F8EE));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.assets_color_00B954));
                holder.statusView.setText(context.getResources().getString(R.string.assets_normal));
            } else if (code.equals(expiredCode)){
                drawable.setColor(context.getResources().getColor(R.color.assets_color_FFECEC));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.assets_color_FF4141));
                holder.statusView.setText(context.getResources().getString(R.string.assets_expired));
            }
        }

    }

    private void loadImage(String url, FormDetailHolder holder) {
        // With no url the image view shows the placeholder.
        if(url == null){
            // Clearing cancels any request still running for a recycled ImageView, so an earlier
            // row's image cannot land on top of the placeholder.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.drawable.assets_picture_no);
            return;
        }
        // The image is centre-cropped and shows the placeholder while loading and on failure. The
        // transformed result is cached on disk and the memory cache is skipped.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.assets_picture_no)
                .error(R.drawable.assets_picture_no)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .into(holder.image);
    }

    /**
     * Holds the row's child views so that getView can rebind without any lookups.
     */
    private static class FormDetailHolder{
        private ImageView image;

        private TextView nameView;

        private TextView statusView;

        private TextView categoryView;

        private TextView modelView;

        private TextView expirationView;

        private TextView amountView;

        private Button detailButton;
    }
}
