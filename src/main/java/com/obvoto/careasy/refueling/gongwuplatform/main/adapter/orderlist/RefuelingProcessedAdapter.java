/*
 * Supplies rows for a list of processed refueling orders, binding each RefuelingCheckBean into a
 * recycled row view. getView inflates or reuses a row with its ProcessedViewHolder and tags the
 * row with its position for the IndexCallback. bindView fills the label, car, time, driver,
 * amount, status and oil type fields. It also picks the cancel button's role from the status:
 * FINISHED orders may get a modify action, CANCEL orders get no button, and all others get a
 * revoke action. A successful revoke reports the order sn to the StringCallback passed to the
 * constructor.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.UnComfirmOrderModifyActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingCheckBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusColors;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.CancelOrderDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RefuelingProcessedAdapter extends BaseAdapter {

    private List<RefuelingCheckBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Created once from the context, so every row's image load goes through the same Glide request
     * manager.
     */
    private RequestManager glideRequests;
    /**
     * May stay null, in which case row clicks do nothing.
     */
    private IndexCallback listener;

    /**
     * Always prints exactly two decimals, e.g. 7 becomes 7.00.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * One list shared by all rows, cleared and refilled at the start of each bindView.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Called only after a revoke succeeds; it may be null, and then the result is dropped.
     */
    private BaseListViewModel.StringCallback callback;

    /**
     * The list is kept by reference, so getCount and getView always read its current contents.
     */
    public RefuelingProcessedAdapter(Context context,List<RefuelingCheckBean> list, BaseListViewModel.StringCallback callback) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        glideRequests = Glide.with(this.context);
        this.callback = callback;
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public RefuelingCheckBean getOrder(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id belongs to whatever order sits at that index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcessedViewHolder holder;
        // A row is inflated only when no recycled view is offered; the tag holds the holder so
        // reused views skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.refueling_processed_list_item, parent, false);
            holder = new ProcessedViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProcessedViewHolder) convertView.getTag();
        }
        // The position is read back from the tag at click time, so a recycled row reports the
        // index it was last bound to.
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (int) view.getTag();
                if (listener != null) {
                    listener.onPageSelected(index);
                }
            }
        });
        bindView(holder, items.get(position));
        return convertView;
    }

    private void bindView(ProcessedViewHolder holder, final RefuelingCheckBean bean) {
        labels.clear();
        // When isHistory is YES, exactly one label is shown; otherwise the label view is hidden so
        // a recycled row does not show the previous order's label.
        if ("YES".equals(bean.getIsHistory())) {
            LabelViewGroup.LabelItem labelItem = new LabelViewGroup.LabelItem();
            labelItem.setText(context.getResources().getString(R.string.budan));
            labelItem.setColorRes(R.color.c4);
            labels.add(labelItem);

            holder.labelView.setData(labels);
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, bean.getSn()));
        // Without car data the default icon and an empty plate are shown; Glide.clear stops a
        // pending load on a reused image view from replacing the icon.
        if (bean.getOrderCarVO() != null) {
            String carImg = bean.getOrderCarVO() == null ? null : bean.getOrderCarVO().getCarImg();
            // An empty URL and the literal text null both count as having no image.
            if (!TextUtils.isEmpty(carImg) && !"null".equals(carImg)) {
                // The car icon is used both while loading and on error.
                glideRequests.load(carImg).placeholder(R.drawable.car_easy_driver_caricon)
                        .error(R.drawable.car_easy_driver_caricon).into(holder.carImage);
            } else {
                Glide.clear(holder.carImage);
                holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            }
            holder.carNoText.setText(bean.getOrderCarVO().getCarNo());
        } else {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            holder.carNoText.setText("");
        }
        // An empty oil time shows --; otherwise only the date part is shown in yyyy-MM-dd form.
        if (TextUtils.isEmpty(bean.getOilTime())) {
            holder.timeText.setText("--");
        } else {
            holder.timeText.setText(DateUtils.format("yyyy-MM-dd", DateUtils.parse(bean.getOilTime())));
        }
        // The phone is added through the name-and-phone format only when present.
        String driverName = StringDisplayUtil.toDisplayText(bean.getDriverRealName());
        if (!JsonUtils.isEmpty(bean.getDirverUserPhone())) {
            driverName = context.getString(R.string.refueling_name_and_phone,driverName,bean.getDirverUserPhone());
        }
        holder.personText.setText(driverName);

        // The external marker is shown only for YES, and is hidden otherwise so a reused row drops
        // it.
        if ("YES".equals(bean.getIsExternalDriver())) {
            holder.externalText.setVisibility(View.VISIBLE);
        } else {
            holder.externalText.setVisibility(View.GONE);
        }

        // Empty or null shows --, -1 shows the full-tank string, and any other value gets two
        // decimals, e.g. 45.5 becomes 45.50.
        if (!TextUtils.isEmpty(bean.getOilAmount()) && !"null".equals(bean.getOilAmount())) {
            if ("-1".equals(bean.getOilAmount())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String sumValue = bean.getOilAmount();
                // If parsing fails, the raw amount is shown unchanged after logging.
                try {
                    sumValue = decimalFormat.format(Double.valueOf(sumValue));
                } catch (Exception e) {
                    Log.e("CheckedAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, sumValue));
            }
        } else {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        }

        // Both the text and its colour come from the status, and the colour value is applied as
        // the text colour.
        holder.statusText.setText(StatusLookup.getInstance().getStatusText(context, bean.getStatus()));
        holder.statusText.setTextColor(StatusColors.getStatusBackgroundColor(context, bean.getStatus()));

        CommonUtils.bindCopyAction(context,bean.getSn(),holder.copyIcon);
        // A present volume is appended with L after a slash, e.g. name/30L; otherwise only the
        // type name shows.
        String oilTypeName = OilTypeStore.getInstance().getOilTypeName(bean.getOilType());
        if(!JsonUtils.isEmpty(bean.getOilVolume())){
            String oilVolume = bean.getOilVolume() + "L";
            holder.oilTypeText.setText(oilTypeName + "/" + oilVolume);
        }else{
            holder.oilTypeText.setText(oilTypeName);
        }
        //FINISHED是已确认状态，是否可修改订单由配置决定
        if("FINISHED".equals(bean.getStatus())){
            // The modify action depends on the global ApiUrls.selectedOilType flag being YES, and
            // uses the alpha background with colour c5.
            if("YES".equals(ApiUrls.selectedOilType)){
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setText(context.getString(R.string.refueling_modify));
                holder.cancelButton.setBackgroundResource(R.drawable.lib_car_easy_button_alpha);
                holder.cancelButton.setTextColor(context.getResources().getColor(R.color.c5));
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries the apply order id under order and finish_modify as
                        // true; the cast below needs the context to be an Activity, which then
                        // gets the result with request code 100.
                        Intent intent = new Intent(context, UnComfirmOrderModifyActivity.class);
                        intent.putExtra("order",bean.getApplyOrderId());
                        intent.putExtra("finish_modify",true);
                        ((Activity)context).startActivityForResult(intent,100);
                    }
                });
            }else{
                // Clearing the listener keeps a recycled button from firing an action bound for
                // another order.
                holder.cancelButton.setVisibility(View.GONE);
                holder.cancelButton.setOnClickListener(null);
            }
        }else{
            // Cancelled orders offer no action, and the button is hidden with its listener
            // removed.
            if("CANCEL".equals(bean.getStatus())){
                holder.cancelButton.setVisibility(View.GONE);
                holder.cancelButton.setOnClickListener(null);
            }else {
                // Every other status gets the revoke text, the beta background and colour c8.
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setText(context.getString(R.string.refueling_revoke));
                holder.cancelButton.setBackgroundResource(R.drawable.lib_car_easy_button_beta);
                holder.cancelButton.setTextColor(context.getResources().getColor(R.color.c8));
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog gets the apply order id; on success only the sn it reports is
                        // forwarded, and only when a callback exists.
                        CancelOrderDialog dialog = new CancelOrderDialog(context, bean.getApplyOrderId());
                        dialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                            @Override
                            public void onCancelSuccess(String sn) {
                                if (callback != null) {
                                    callback.onResult(sn);
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * Caches a row's child views once per inflated row, looked up in
     * refueling_processed_list_item; this row has no confirm button.
     */
    public static class ProcessedViewHolder {
        public View root;
        public TextView snText;
        public ImageView copyIcon;
        public TextView statusText;
        public LabelViewGroup labelView;
        public ImageView carImage;
        public TextView carNoText;
        public TextView timeText;
        public TextView personText;
        public TextView externalText;
        public TextView oilTypeText;
        public TextView moneyText;
        public Button cancelButton;
        public ConstraintLayout contentLayout;

        public ProcessedViewHolder(View root) {
            this.root = root;
            snText = root.findViewById(R.id.sn_num);
            copyIcon = root.findViewById(R.id.iv_copy);
            statusText = root.findViewById(R.id.status_tv);
            labelView = root.findViewById(R.id.label_view);
            carImage = root.findViewById(R.id.car_img);
            carNoText = root.findViewById(R.id.car_no_tv);
            timeText = root.findViewById(R.id.time_tv);
            personText = root.findViewById(R.id.person_tv);
            externalText = root.findViewById(R.id.external_tv);
            oilTypeText = root.findViewById(R.id.oil_type_tv);
            moneyText = root.findViewById(R.id.money_tv);
            cancelButton = root.findViewById(R.id.cancel_button);
            contentLayout = root.findViewById(R.id.content_cl);
        }
    }
}
