/*
 * Turns a list of refueling orders into rows of an Android list, one reused row view per visible
 * item, with each row's widgets cached in a ViewHolder stored as the view's tag. getView wires
 * per-row behaviour (history label, driver-only action button, item click, cancel dialog), then
 * bindViewHolder fills the display fields from the order. The signed-in user id is read once from
 * shared preferences when the adapter is built and compared with each order's driver id. Both the
 * execute-task screen and the cancel dialog report back through the same dataListener, so the list
 * owner can refresh after either action.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking;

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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.activity.RefuelingExecuteTaskActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.CancelOrderDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusColors;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order.RefuelingViewModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RefuelingOrderAdapter2 extends BaseAdapter {

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    private List<RefuelingMyOrderBean> orders;
    private Context context;
    private RefuelingViewModel.OrderActionListener callback;
    /**
     * Formats numeric amounts with exactly two decimals, e.g. "12.5" becomes "12.50" and "7"
     * becomes "7.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Receives the order's applyOrderId after the execute-task screen reports a status change, and
     * the modifyDate string after a successful cancel.
     */
    private BaseListViewModel.StringCallback dataListener;
    /**
     * Read from the "user_info_car" preferences under "userid", defaulting to an empty string, so
     * with no stored id no order matches and every action button stays hidden.
     */
    private String currentUserId;
    /**
     * Compared with "YES" to decide the action button's label; it is also passed on unchanged to
     * the execute-task screen.
     */
    private String finishFlag;
    private RequestManager imageLoader;
    /**
     * Optional; when it is null, tapping a row's content does nothing.
     */
    private IndexCallback itemClickListener;
    /**
     * One list instance shared by all rows; it is cleared and refilled on every getView call
     * before being handed to the label group.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        // Delegates to getOrder, so an out-of-range position throws just as List.get does.
        return getOrder(position);
    }

    public RefuelingOrderAdapter2(Context context,  String finish, List<RefuelingMyOrderBean> orders, RefuelingViewModel.OrderActionListener callback, BaseListViewModel.StringCallback dataListener) {
        this.orders = orders;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.finishFlag = finish;
        this.callback = callback;
        imageLoader = Glide.with(this.context);
        this.dataListener = dataListener;
        currentUserId = CommonUtils.getSharedPreferences(this.context, "user_info_car").getString("userid", "");
    }

    public void setItemClickListener(IndexCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    public RefuelingMyOrderBean getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is attached as the tag; otherwise the holder created for that recycled view is
        // reused.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.refueling_order_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RefuelingMyOrderBean order = orders.get(position);

        // The list is reset before each row so labels from the previously bound row do not carry
        // over.
        labels.clear();
        // Only orders whose isHistory is exactly "YES" show the single label; every other value,
        // including null, hides the label group.
        if ("YES".equals(order.getIsHistory())) {
            LabelViewGroup.LabelItem labelItem = new LabelViewGroup.LabelItem();
            labelItem.setText(context.getResources().getString(R.string.budan));
            labelItem.setColor(R.color.c4);
            labels.add(labelItem);

            holder.labelGroup.setData(labels);
            holder.labelGroup.setVisibility(View.VISIBLE);
        } else {
            holder.labelGroup.setVisibility(View.GONE);
        }

        // Only the order's own driver sees the action button; the comparison is on the stored user
        // id, which is never null because of the empty-string default.
        if (!currentUserId.equals(order.getDriverUserId())) {//不是司机
            holder.sureButton.setVisibility(View.GONE);
        } else {
            holder.sureButton.setVisibility(View.VISIBLE);
        }

        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == order) {
                    return;
                }

                // Opens the execute-task screen for this order; the flag tells that screen whether
                // the order comes from the finished list.
                RefuelingExecuteTaskActivity.start(context,
                        finishFlag, order, new RefuelingExecuteTaskActivity.StatusListener() {
                            @Override
                            public void onStatusChanged(String status) {
                                if (null != dataListener)
                                    dataListener.onResult(order.getApplyOrderId());
                            }
                        });
            }
        });
        // The position is stored on the view and read back at click time, so the callback gets the
        // index this row was last bound to.
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int index = (Integer) view.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onPageSelected(index);
                }
            }
        });

        holder.cancelButton.setText(R.string.refueling_revoke);

        // A fresh dialog is built on every tap, keyed by the order's applyOrderId.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog dialog = new CancelOrderDialog(context,
                        order.getApplyOrderId());
                dialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String modifyDate) {
                        if (null != dataListener) {
                            dataListener.onResult(modifyDate);
                        }
                    }
                });
                dialog.show();
            }
        });

        // Display fields are filled after the listeners, from the same order fetched at the top of
        // getView.
        bindViewHolder(holder, orders.get(position));

        return convertView;
    }

    /**
     * Fills the text and image widgets of one row from an order; the status value drives the
     * status text and colour here and the action button label further down.
     */
    private void bindViewHolder(ViewHolder holder, RefuelingMyOrderBean orderList) {
        final String status = orderList.getStatus();
        holder.statusText.setText(StatusLookup.getInstance().getStatusText(context, status));
        holder.statusText.setTextColor(StatusColors.getStatusBackgroundColor(context, status));

        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, orderList.getSn()));
        if (orderList.getOrderCarVO() != null) {
            String img = orderList.getOrderCarVO() == null ? null : orderList.getOrderCarVO().getCarImg();
            // A missing image URL, or the literal text "null", falls back to the default car icon.
            if (TextUtils.isEmpty(img) || "null".equals(img)) {
                // Clearing first cancels any Glide request still pending on this recycled
                // ImageView, which would otherwise replace the default icon once it finished.
                Glide.clear(holder.carImage);
                holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            } else {
                // The default car icon covers both the placeholder and the error case.
                imageLoader
                        .load(img)
                        .placeholder(R.drawable.car_easy_driver_caricon)
                        .error(R.drawable.car_easy_driver_caricon)
                        .into(holder.carImage);
            }
            holder.carNoText.setText(orderList.getOrderCarVO().getCarNo());
        } else {
            // Without a car object the row still has to be reset, or it would keep the image and
            // plate of the order it showed before.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            holder.carNoText.setText("");
        }

        // The apply time is parsed and redisplayed as a date only, e.g. a value that parses to a
        // moment on 5 March shows as its yyyy-MM-dd form.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd",DateUtils.parseDate(orderList.getApplyTime())));

        String oilTypeName = OilTypeStore.getInstance().getOilTypeName(orderList.getOilType());
        String oilVolume = orderList.getOilVolume();
        // With a volume of "40" the text becomes "<oil type name>/40L"; with no volume only the
        // type name is shown.
        if (!JsonUtils.isNullOrEmpty(oilVolume)) {
            holder.oilTypeText.setText(oilTypeName + "/" + oilVolume + "L");
        } else {
            holder.oilTypeText.setText(oilTypeName);
        }

        // Amounts are shown in three ways: empty or "null" gives the money string with "--", "-1"
        // gives the full-tank string, and anything else is formatted to two decimals.
        if (TextUtils.isEmpty(orderList.getOilAmount()) || "null".equals(orderList.getOilAmount())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if ("-1".equals(orderList.getOilAmount())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String amount = orderList.getOilAmount();
                try {
                    amount = decimalFormat.format(Double.valueOf(amount));
                } catch (Exception e) {
                    Log.e("RefuelingAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, amount));
            }
        }

        //按钮的显示控制，来源是已完成的那么直接是已完成
        if("YES".equals(finishFlag)){
            holder.sureButton.setText(context.getString(R.string.exe_refueling_task_finish));
        }else{
            // A null status is mapped to the empty string so the switch cannot throw; EXAMINED
            // leads to start off, SETOUT to arrive, ARRIVE to finish, and any other status falls
            // back to the start-off label.
            switch (status == null ? "" : status) {
                case "EXAMINED":
                    holder.sureButton.setText(R.string.exe_refueling_task_start_off);
                    break;
                case "SETOUT":
                    holder.sureButton.setText(R.string.exe_refueling_task_arrive);
                    break;
                case "ARRIVE":
                    holder.sureButton.setText(R.string.exe_refueling_task_finish);
                    break;
                default:
                    holder.sureButton.setText(R.string.exe_refueling_task_start_off);
                    break;

            }
        }
        // The name becomes a dash when missing, and a phone number, when present, is combined with
        // it through the name-and-phone string.
        String name = StringDisplayUtil.nullToDash(orderList.getDriverRealName());
        if (!JsonUtils.isNullOrEmpty(orderList.getDirverUserPhone())) {
            name = context.getString(R.string.refueling_name_and_phone, name, orderList.getDirverUserPhone());
        }
        holder.personText.setText(name);

        // Only an isExternalDriver value of exactly "YES" shows the external marker.
        if ("YES".equals(orderList.getIsExternalDriver())) {
            holder.externalText.setVisibility(View.VISIBLE);
        } else {
            holder.externalText.setVisibility(View.GONE);
        }
        // The copy icon is rebound on every bind so it acts on this row's order number.
        CommonUtils.bindCopyAction(context, orderList.getSn(), holder.copyIcon);
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so later binds skip
     * findViewById.
     */
    public static class ViewHolder {

        public View itemView;
        public TextView snText;
        public ImageView copyIcon;
        public TextView statusText;
        public LabelViewGroup labelGroup;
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

        public ViewHolder(View itemView) {
            this.itemView = itemView;

            snText = (TextView) itemView.findViewById(R.id.sn_num);
            copyIcon = (ImageView) itemView.findViewById(R.id.iv_copy);
            statusText = itemView.findViewById(R.id.status_tv);
            labelGroup = itemView.findViewById(R.id.label_view);
            carImage = itemView.findViewById(R.id.car_img);
            carNoText = itemView.findViewById(R.id.car_no_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            personText = itemView.findViewById(R.id.person_tv);
            externalText = itemView.findViewById(R.id.external_tv);
            oilTypeText = itemView.findViewById(R.id.oil_type_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
            cancelButton = itemView.findViewById(R.id.cancel_button);
            sureButton = itemView.findViewById(R.id.sure_button);
            contentLayout = itemView.findViewById(R.id.content_cl);
        }

    }
}
