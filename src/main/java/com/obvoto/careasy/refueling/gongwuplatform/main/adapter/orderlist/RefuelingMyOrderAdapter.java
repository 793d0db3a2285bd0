/*
 * Supplies rows for a list of refueling orders awaiting confirmation, turning each
 * RefuelingMyOrderBean into a recycled row view. getView inflates or reuses a row with its
 * MyOrderViewHolder and sets the optional label and the row click. bindView then fills the text
 * and image fields, and bindActions wires the confirm button. A row click reports its position to
 * the IndexCallback set through setListener, while the confirm button opens
 * RefuelingConfirmDetailsActivity and hands it the StringCallback given to the constructor.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist;

import android.content.Context;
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
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.RefuelingConfirmDetailsActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusColors;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RefuelingMyOrderAdapter extends BaseAdapter {

    private List<RefuelingMyOrderBean> items;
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
     * Always prints exactly two decimals, e.g. 12.5 becomes 12.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * One list shared by all rows: getView clears and refills it before handing it to a row's
     * label view.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    /**
     * Only passed on to the confirm details screen; this adapter never calls it.
     */
    private BaseListViewModel.StringCallback callback;

    /**
     * The list is kept by reference, so getCount and getView always read its current contents.
     */
    public RefuelingMyOrderAdapter(Context context, List<RefuelingMyOrderBean> list, BaseListViewModel.StringCallback callback) {
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
        glideRequests = Glide.with(this.context);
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

    public RefuelingMyOrderBean getOrder(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id belongs to whatever order sits at that index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderViewHolder holder;
        // A row is inflated only when no recycled view is offered; storing the holder as the tag
        // lets a reused view skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.refueling_unconfirm_list_item, parent, false);
            holder = new MyOrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyOrderViewHolder) convertView.getTag();
        }
        // When isHistory is YES, exactly one label is shown; otherwise the label view is hidden so
        // a recycled row does not keep the previous order's label.
        labels.clear();
        if ("YES".equals(items.get(position).getIsHistory())) {
            LabelViewGroup.LabelItem labelItem = new LabelViewGroup.LabelItem();
            labelItem.setText(context.getResources().getString(R.string.budan));
            labelItem.setColorRes(R.color.c4);
            labels.add(labelItem);

            holder.labelView.setData(labels);
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }
        // The position is read back from the tag at click time, so a recycled row reports the
        // position it was last bound to.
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
        bindActions(holder, items.get(position), position);
        return convertView;
    }

    private void bindView(MyOrderViewHolder holder, RefuelingMyOrderBean bean) {

        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, bean.getSn()));

        holder.statusText.setText(StatusLookup.getInstance().getStatusText(context, bean.getStatus()));
        holder.statusText.setTextColor(StatusColors.getStatusBackgroundColor(context, bean.getStatus()));

        // Without car data the default icon and an empty plate are shown; Glide.clear stops a
        // pending load on a recycled image view from replacing the icon later.
        if (bean.getOrderCarVO() != null) {
            String carImg = bean.getOrderCarVO() == null ? null : bean.getOrderCarVO().getCarImg();
            // An empty URL and the literal text null both count as having no image.
            if (!TextUtils.isEmpty(carImg) && !"null".equals(carImg)) {
                // The car icon is shown while loading and when the load fails.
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

        // When a volume is present it is appended with an L unit, e.g. a volume of 40 gives
        // name/40L; otherwise only the type name shows.
        String oilTypeName = OilTypeStore.getInstance().getOilTypeName(bean.getOilType());
        String oilVolume = bean.getOilVolume();
        if (!JsonUtils.isEmpty(oilVolume)) {
            oilVolume = oilVolume + "L";
            holder.oilTypeText.setText(oilTypeName + "/" + oilVolume);
        } else {
            holder.oilTypeText.setText(oilTypeName);
        }

        String sumValue = bean.getOilAmount();
        // Empty or null text shows --, -1 shows the full-tank string, and any other value is
        // reformatted, e.g. 300 becomes 300.00.
        if (!TextUtils.isEmpty(sumValue) && !"null".equals(sumValue)) {
            if ("-1".equals(sumValue)) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                // If parsing fails, the raw text is shown unchanged after logging.
                try {
                    sumValue = decimalFormat.format(Double.valueOf(sumValue));
                } catch (Exception e) {
                    Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, sumValue));
            }
        } else {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        }

        // The name-and-phone format is used only when a phone is present; otherwise just the
        // display form of the name is shown.
        String driverName = StringDisplayUtil.toDisplayText(bean.getDriverRealName());
        if(!JsonUtils.isEmpty(bean.getDirverUserPhone())){
            driverName = context.getString(R.string.refueling_name_and_phone,driverName,bean.getDirverUserPhone());
        }
        holder.personText.setText(driverName);

        if ("YES".equals(bean.getIsExternalDriver())) {
            holder.externalText.setVisibility(View.VISIBLE);
        } else {
            holder.externalText.setVisibility(View.GONE);
        }

        // The copy icon is tied to this order's sn each time the row is bound.
        CommonUtils.bindCopyAction(context,bean.getSn(),holder.copyIcon);
    }

    /**
     * Each bind resets the confirm button to enabled with colour c5, so a reused row never keeps
     * another state; the cancel button is always hidden in this list.
     */
    private void bindActions(MyOrderViewHolder holder, final RefuelingMyOrderBean bean, int position) {
        holder.sureButton.setEnabled(true);
        holder.sureButton.setTextColor(context.getResources().getColor(R.color.c5));
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the apply order id, task id and the adapter's callback to the detail
                // screen.
                RefuelingConfirmDetailsActivity.start(context,bean.getApplyOrderId(),bean.getTaskId(),callback);
            }
        });
        holder.cancelButton.setVisibility(View.GONE);
    }

    /**
     * Caches a row's child views once per inflated row, all looked up in
     * refueling_unconfirm_list_item.
     */
    public static class MyOrderViewHolder {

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
        public Button sureButton;
        public ConstraintLayout contentLayout;

        public MyOrderViewHolder(View root) {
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
            sureButton = root.findViewById(R.id.sure_button);
            contentLayout = root.findViewById(R.id.content_cl);
        }
    }
}
