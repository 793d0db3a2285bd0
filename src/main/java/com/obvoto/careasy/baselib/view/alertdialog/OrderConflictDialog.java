/*
 * Tells the user about an order conflict and, when related order numbers are given, lists each of
 * them with a copy icon. The constructor inflates the layout into a dialog from
 * CommonUtils.createDialog and then fills in the message and the list. initViews must run before
 * showOrders, which reads the views it found. A private BaseAdapter reads orderNos directly and
 * hands row setup to bindViews and bindItem in the outer class. The confirm button is the only
 * control wired here, and it closes the dialog.
 */
package com.obvoto.careasy.baselib.view.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 *  冲突订单提示对话框
 *
 */
public class OrderConflictDialog extends Dialog {
    public Context context;
    private List<String> orderNos;
    private String orderNo;

    private TextView messageText;
    private Button confirmButton;
    private ListView orderList;

    /**
     * Holds the inflated views. It is set to null once the confirm button dismisses it, so a
     * second click does nothing.
     */
    private Dialog dialog;
    public OrderConflictDialog(Context context, String orderNo, List<String> orderNos) {
        super(context);
        this.context = context;
        this.orderNo = orderNo;
        this.orderNos = orderNos;
        
        initViews();
        showOrders();
    }
    
    private void initViews() {
        
        View view = View.inflate(context, R.layout.car_easy_disp_config_logout, null);
        dialog = CommonUtils.createDialog(context, view);
        
        confirmButton = (Button) dialog.findViewById(R.id.bt_confirm);
        messageText = (TextView) dialog.findViewById(R.id.tv_message);
        orderList = (ListView) dialog.findViewById(R.id.lv_1ist);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /**
     * 显示冲突订单信息
     */
    private void showOrders() {

        // The task_conflict_alert_order template gets orderNo, passed through nullToEmpty, as its
        // format argument. The result is used only in the non-empty branch.
        String orderMessage = String.format(context.getResources().getString(
                R.string.task_conflict_alert_order),StringDisplayUtil.nullToEmpty(orderNo));

        // A null or empty list hides the ListView and shows orderNo alone as the message. A list
        // of, for example, two numbers gives a two-row list under the formatted message.
        if (orderNos != null && orderNos.size() > 0) {
            OrderAdapter adapter = new OrderAdapter();
            orderList.setAdapter(adapter);

            orderList.setVisibility(View.VISIBLE);
            messageText.setText(StringDisplayUtil.nullToEmpty(orderMessage));
        } else {
            orderList.setVisibility(View.GONE);
            messageText.setText(StringDisplayUtil.nullToEmpty(orderNo));
        }
    }
    /**
     * Order数据适配器
     */
    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the outer list on every call. The adapter is only set when orderNos is
            // non-null and non-empty.
            return orderNos.size();
        }
        @Override
        public Object getItem(int i) {
            return orderNos.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null view means there is no row to recycle, so a new row is inflated and its
            // children are cached in a ViewHolder tag. Recycled rows reuse the tag and only get
            // new values.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.car_easy_disp_config_item, null);
                bindViews(view, holder);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            bindItem(holder, i);
            return view;
        }
        private class ViewHolder {
            public TextView orderNoText;
            public ImageView copyIcon;
        }
    }
    /**
     * 绑定item中的控件
     */
    private void bindViews(View view, OrderAdapter.ViewHolder holder) {
        holder.orderNoText = (TextView) view.findViewById(R.id.tv_order_no);
        holder.copyIcon = (ImageView) view.findViewById(R.id.iv_copy);
    }
    /**
     * 给item中的控件设值
     */
    private void bindItem(OrderAdapter.ViewHolder holder, final int i) {
        final String orderNoText = orderNos.get(i);
        holder.orderNoText.setText(StringDisplayUtil.nullToEmpty(orderNoText));
        CommonUtils.bindCopyAction(context,
                    StringDisplayUtil.nullToEmpty(orderNoText),
                    holder.copyIcon);
    }

}
