/*
 * Renders a list of finished refueling orders as rows in an Android list view. Each order becomes
 * one row. getView reuses a row view through a ViewHolder and shows a supplement label when the
 * order's entry is "SUPPLEMENT". It then hands the row to one of four bind methods, chosen by the
 * order's status string. Each bind method fills the same set of views, but reads its time, oil
 * type, fee and reason from fields that differ by status. Tapping a row opens the order detail
 * screen with a status-specific code.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.RefuelingOrderDetailActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.ExtraDescStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusColors;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FinishOrderAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, not copied, so it must be non-null; after the caller
     * changes it, notifyDataSetChanged is needed for the list view to see the change.
     */
    private List<RefuelingMyOrderBean> orders;
    private LayoutInflater inflater;
    private Context context;
    /**
     * One Glide request manager, bound to the adapter's context, is shared by every row's car
     * image load.
     */
    private RequestManager imageLoader;
    /**
     * A single "0.00" pattern serves every fee and watch value, so "12.5" shows as "12.50" and "3"
     * as "3.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * A single list is shared by all rows: getView clears it and refills it for each row before
     * handing it to that row's label view.
     */
    private List<LabelViewGroup.LabelItem> labelItems = new ArrayList<>();

    /**
     * The inflater and image loader are both derived from the same context that is later used for
     * strings and for starting the detail screen.
     */
    public FinishOrderAdapter(Context context, List<RefuelingMyOrderBean> list) {
        this.orders = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        imageLoader = Glide.with(context);
    }

    @Override
    public int getCount() {
        // The count comes straight from the held list, so a null list would throw here.
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return getOrder(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position itself serves as the id, so ids are not stable if the list is
        // reordered.
        return i;
    }

    /**
     * This is a typed accessor used by getItem; an out-of-range position throws as List.get does.
     */
    public RefuelingMyOrderBean getOrder(int position) {
        return orders.get(position);
    }

    /**
     * The steps run in order: reuse or inflate the row, set the supplement label, attach the click
     * handler, bind by status, then wire the copy icon to the order number.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row looks up its child views; a recycled row takes them from the
        // ViewHolder stored in its tag, which saves repeated findViewById calls while scrolling.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing false inflates with the parent's layout params but leaves the attaching to
            // the list view.
            convertView = inflater.inflate(R.layout.refueling_finish_order_adapter, parent, false);
            holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.content_ll);
            holder.snText = (AlwaysMarqueeTextView)convertView.findViewById(R.id.sn_num);
            holder.statusText = (TextView)convertView.findViewById(R.id.statues_tv);
            holder.carImage = (ImageView)convertView.findViewById(R.id.car_img);
            holder.carNoText = (TextView)convertView.findViewById(R.id.car_no_tv);
            holder.timeText = (TextView)convertView.findViewById(R.id.time_tv);
            holder.typeText = (TextView)convertView.findViewById(R.id.refueling_type_tv);
            holder.moneyText = (TextView)convertView.findViewById(R.id.money_tv);
            holder.companyText = (TextView)convertView.findViewById(R.id.company_name_tv);
            holder.reasonText = (TextView)convertView.findViewById(R.id.reason_tv);
            holder.watchText = (TextView)convertView.findViewById(R.id.watch_tv);
            holder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.copyImage = (ImageView) convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Clearing is needed because the list is shared, so without it a second supplement row
        // would show two labels.
        labelItems.clear();
        LogUtils.logLongInfo("FinishAdapter","mRefuelingMyOrderBeanList.get(position).getOrderEntry()--->"+orders.get(position).getOrderEntry());
        // The constant comes first, so a null entry simply takes the else branch.
        if ("SUPPLEMENT".equals(orders.get(position).getOrderEntry())) {
            LabelViewGroup.LabelItem labelItem = new LabelViewGroup.LabelItem();
            labelItem.setLabel(context.getResources().getString(R.string.budan));
            labelItem.setColorRes(R.color.c3);
            labelItems.add(labelItem);
            holder.labelView.setData(labelItems);
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            // The label is hidden explicitly because a recycled row may still show the label from
            // an earlier supplement order.
            holder.labelView.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind, and it captures this call's position,
        // so a recycled row never opens the order it used to show.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("FinishAdapter","getView  mRefuelingMyOrderBeanList.get(position).getStatus(: "+ orders.get(position).getStatus());

                // The int passed to the detail screen differs per status: SUCCESS 5, REJECT 3,
                // TOBECONFIRMED 6, CANCEL 7. Any other status, null included, does nothing on click.
                switch (String.valueOf(orders.get(position).getStatus())) {
                    case "SUCCESS":
                        RefuelingOrderDetailActivity.start(context,orders.get(position).getOilId(),true,5);
                        break;
                    case "REJECT":
                        RefuelingOrderDetailActivity.start(context,orders.get(position).getOilId(),true,3);
                        break;
                    case "TOBECONFIRMED":
                        RefuelingOrderDetailActivity.start(context,orders.get(position).getOilId(),true,6);
                        break;
                    case "CANCEL":
                        RefuelingOrderDetailActivity.start(context,orders.get(position).getOilId(),true,7);
                        break;
                }
            }
        });

        // String.valueOf turns a null status into "null", which matches no case, so no bind method
        // runs and the row's text and image views are left as they were.
        switch (String.valueOf(orders.get(position).getStatus())) {
            case "SUCCESS":
                bindSuccess(holder, orders.get(position));
                break;
            case "REJECT":
                bindRejected(holder, orders.get(position));
                break;
            case "TOBECONFIRMED":
                bindToBeConfirmed(holder, orders.get(position));
                break;
            case "CANCEL":
                bindCancelled(holder, orders.get(position));
                break;
        }
        // The copy icon is wired for every row, whatever the status, using the order number shown
        // in the sn text.
        CommonUtils.bindCopyAction(context,orders.get(position).getOilNo(),holder.copyImage);
        return convertView;
    }

    /**
     * Fills a row for a TOBECONFIRMED order, taking its time and oil type from the actual
     * refueling fields and its reason from the applied reason.
     */
    private void bindToBeConfirmed(ViewHolder holder, RefuelingMyOrderBean order) {
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, order.getOilNo()));
        holder.statusText.setText(StatusLookup.getInstance().getStatusText(context, order.getStatus()));
        StatusColors.setStatusTextColorWithCancel(context, holder.statusText, order.getStatus());
        // A missing car DTO is treated the same as a missing image URL, and the check also catches
        // the literal text "null" that the data can carry.
        String imgUrl = order.getCarBaseDTO() == null ? null : order.getCarBaseDTO().getImg();
        if (TextUtils.isEmpty(imgUrl) || "null".equals(imgUrl)) {
            // Clearing cancels any Glide load still pending from the row's previous use, so an old
            // image cannot replace the default icon after it is set.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        } else {
            imageLoader.load(imgUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        }
        holder.carNoText.setText(order.getCarNo());
        Log.i("hahhahahahahah", "operateData: getOilTime -->" + order.getOilTime());
        Log.i("hahhahahahahah", "operateData: getApplyOilTime -->" + order.getApplyOilTime());
        // The oil time is reformatted to year-month-day, so a full timestamp is shown as its date
        // part only.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getOilTime())));
        holder.typeText.setText(context.getString(R.string.car_easy_refueling_order_type,
                OilTypeStore.getInstance().getOilTypeName(order.getOilType())));
        // The presence of the organ DTO decides the branch, but the shown text comes from the oil
        // company value; here a missing DTO shows an empty company.
        if (order.getManageOilOrganDTO() == null) {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company, ""));
        } else {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    ExtraDescStore.getInstance().getDesc(order.getOilCompany())));
        }

        // This text is always replaced by one of the three branches below, which handle the empty,
        // full-tank and numeric cases.
        holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, order.getOilFee()));
        if (TextUtils.isEmpty(order.getOilFee()) || "null".equals(order.getOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            // "-1" stands for a full tank
            if ("-1".equals(order.getOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String totalMoneyStr = order.getOilFee();
                try {
                    // When parsing succeeds the fee is rounded to two places, so "99.999" becomes
                    // "100.00"; when it throws, the raw string is kept and shown as it is.
                    totalMoneyStr = decimalFormat.format(Double.valueOf(totalMoneyStr));
                } catch (Exception e) {
                    Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, totalMoneyStr));
            }

        }

        holder.reasonText.setText(context.getString(R.string.car_easy_refueling_order_reason,
                OilReasonStore.getInstance().getReasonDesc(order.getApplyReason())));
        // The watch value follows the same rules as the fee: empty or "null" shows "--", a number
        // is formatted such as "1234.5" to "1234.50", and unparseable text is shown unchanged.
        String currrentWatch = order.getCurrentWatch();
        if (TextUtils.isEmpty(currrentWatch) || "null".equals(currrentWatch)) {
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch, "--"));
        } else {
            try {
                currrentWatch = decimalFormat.format(Double.valueOf(currrentWatch));
            } catch (Exception e) {
                Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
            }
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch, currrentWatch));
        }
    }

    /**
     * Fills a row for a SUCCESS order; its layout matches the TOBECONFIRMED one except for the
     * reason source and how an unparseable fee is shown.
     */
    private void bindSuccess(ViewHolder holder, RefuelingMyOrderBean order) {
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, order.getOilNo()));
        holder.statusText.setText(StatusLookup.getInstance().getStatusText(context, order.getStatus()));
        StatusColors.setStatusTextColorWithCancel(context, holder.statusText, order.getStatus());
        String imgUrl = order.getCarBaseDTO() == null ? null : order.getCarBaseDTO().getImg();
        if (TextUtils.isEmpty(imgUrl) || "null".equals(imgUrl)) {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        } else {
            imageLoader.load(imgUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        }
        holder.carNoText.setText(order.getCarNo());
        Log.i("hahhahahahahah", "operateData: getOilTime -->" + order.getOilTime());
        Log.i("hahhahahahahah", "operateData: getApplyOilTime -->" + order.getApplyOilTime());
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getOilTime())));
        holder.typeText.setText(context.getString(R.string.car_easy_refueling_order_type,
                OilTypeStore.getInstance().getOilTypeName(order.getOilType())));
        if (order.getManageOilOrganDTO() == null) {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company, ""));
        } else {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    ExtraDescStore.getInstance().getDesc(order.getOilCompany())));
        }

        holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, order.getOilFee()));
        if (TextUtils.isEmpty(order.getOilFee()) || "null".equals(order.getOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if ("-1".equals(order.getOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String totalMoneyStr = order.getOilFee();
                try {
                    totalMoneyStr = decimalFormat.format(Double.valueOf(totalMoneyStr));
                } catch (Exception e) {
                    Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
                    // Unlike the other bind methods, a fee that cannot be parsed is shown here as
                    // "0" instead of the raw string.
                    totalMoneyStr = "0";
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, totalMoneyStr));
            }

        }

        // The reason here comes from the oil reason, while the other three statuses use the
        // applied reason.
        holder.reasonText.setText(context.getString(R.string.car_easy_refueling_order_reason,
                OilReasonStore.getInstance().getReasonDesc(order.getOilReason())));
        String currrentWatch = order.getCurrentWatch();
        if (TextUtils.isEmpty(currrentWatch) || "null".equals(currrentWatch)) {
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch, "--"));
        } else {
            try {
                currrentWatch = decimalFormat.format(Double.valueOf(currrentWatch));
            } catch (Exception e) {
                Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
            }
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch, currrentWatch));
        }
    }

    /**
     * Fills a row for a REJECT order from the applied fields, since a rejected order has no actual
     * refueling values; its time is the order's creation date.
     */
    private void bindRejected(ViewHolder holder, RefuelingMyOrderBean order) {
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, order.getOilNo()));
        holder.statusText.setText(StatusLookup.getInstance().getStatusText(context, order.getStatus()));
        StatusColors.setStatusTextColorWithCancel(context, holder.statusText, order.getStatus());
        String imgUrl = order.getCarBaseDTO() == null ? null : order.getCarBaseDTO().getImg();
        if (TextUtils.isEmpty(imgUrl) || "null".equals(imgUrl)) {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        } else {
            imageLoader.load(imgUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        }
        holder.carNoText.setText(order.getCarNo());
        // The date shown is the creation date, formatted as year-month-day.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getDateCreated())));
        holder.typeText.setText(context.getString(R.string.car_easy_refueling_order_type,
                OilTypeStore.getInstance().getOilTypeName(order.getApplyOilType())));
        if (order.getManageOilOrganDTO() == null) {
            // For this status a missing organ DTO shows "--" as the company, where the SUCCESS and
            // TOBECONFIRMED rows show an empty value.
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company, "--"));
        } else {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    ExtraDescStore.getInstance().getDesc(order.getOilCompany())));
        }

        // The applied fee drives the whole money line, with "-1" shown as the full-tank text and
        // any other number formatted to two places.
        if (TextUtils.isEmpty(order.getApplyOilFee()) || "null".equals(order.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if ("-1".equals(order.getApplyOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String totalMoneyStr = order.getApplyOilFee();
                try {
                    totalMoneyStr = decimalFormat.format(Double.valueOf(totalMoneyStr));
                } catch (Exception e) {
                    Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, totalMoneyStr));
            }

        }

        holder.reasonText.setText(context.getString(R.string.car_easy_refueling_order_reason,
                OilReasonStore.getInstance().getReasonDesc(order.getApplyReason())));
        String currrentWatch = order.getCurrentWatch();
        if (TextUtils.isEmpty(currrentWatch) || "null".equals(currrentWatch)) {
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch, "--"));
        } else {
            try {
                currrentWatch = decimalFormat.format(Double.valueOf(currrentWatch));
            } catch (Exception e) {
                Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
            }
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch, currrentWatch));
        }
    }

    /**
     * Fills a row for a CANCEL order from the applied fields; it differs from the REJECT row only
     * in showing the applied oil time as its date.
     */
    private void bindCancelled(ViewHolder holder, RefuelingMyOrderBean order) {
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, order.getOilNo()));
        holder.statusText.setText(StatusLookup.getInstance().getStatusText(context, order.getStatus()));
        StatusColors.setStatusTextColorWithCancel(context, holder.statusText, order.getStatus());
        String imgUrl = order.getCarBaseDTO() == null ? null : order.getCarBaseDTO().getImg();
        if (TextUtils.isEmpty(imgUrl) || "null".equals(imgUrl)) {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        } else {
            imageLoader.load(imgUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        }
        holder.carNoText.setText(order.getCarNo());
        // The time shown is the requested refueling time, not the creation date used for rejected
        // orders.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getApplyOilTime())));
        holder.typeText.setText(context.getString(R.string.car_easy_refueling_order_type,
                OilTypeStore.getInstance().getOilTypeName(order.getApplyOilType())));
        if (order.getManageOilOrganDTO() == null) {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company, "--"));
        } else {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    ExtraDescStore.getInstance().getDesc(order.getOilCompany())));
        }

        // The fee rules are the same as in the other bind methods: empty or "null" shows "--", and
        // a failed parse keeps the raw text.
        if (TextUtils.isEmpty(order.getApplyOilFee()) || "null".equals(order.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if ("-1".equals(order.getApplyOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String totalMoneyStr = order.getApplyOilFee();
                try {
                    totalMoneyStr = decimalFormat.format(Double.valueOf(totalMoneyStr));
                } catch (Exception e) {
                    Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, totalMoneyStr));
            }

        }

        // The applied reason is looked up to its description, as for the REJECT and TOBECONFIRMED
        // statuses.
        holder.reasonText.setText(context.getString(R.string.car_easy_refueling_order_reason,
                OilReasonStore.getInstance().getReasonDesc(order.getApplyReason())));
        // A present watch value is formatted to two decimals, such as "800" to "800.00"; if
        // parsing throws, the original text is shown.
        String currrentWatch = order.getCurrentWatch();
        if (TextUtils.isEmpty(currrentWatch) || "null".equals(currrentWatch)) {
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch, "--"));
        } else {
            try {
                currrentWatch = decimalFormat.format(Double.valueOf(currrentWatch));
            } catch (Exception e) {
                Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
            }
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch, currrentWatch));
        }
    }

    /**
     * Caches one row's child views so that later binds to a recycled row skip the view lookups;
     * getView stores it as the row view's tag.
     */
    private static final class ViewHolder {
        private LinearLayout contentLayout;
        private AlwaysMarqueeTextView snText;
        private TextView statusText;
        private ImageView carImage;
        private TextView carNoText;
        private TextView timeText;
        private TextView typeText;
        private TextView companyText;
        private TextView moneyText;
        private TextView reasonText;
        private TextView watchText;
        private LabelViewGroup labelView;
        private ImageView copyImage;
    }
}
