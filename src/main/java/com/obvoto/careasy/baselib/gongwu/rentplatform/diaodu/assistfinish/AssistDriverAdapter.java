/*
 * List adapter for the drivers on an order. Each row shows the driver name, the car number and a
 * button that opens AssistFinishDialog to start or finish use of the car, depending on the order
 * car status. An overtime label on the row sends a return-the-car reminder to the server through
 * HttpRequestTask2, first asking for confirmation when a reminder was already sent. On success it
 * posts AssistDriverRemindEvent on EventBus and shows a success dialog. The dialog field is shared
 * between confirmRemind and the request callback, so the callback can close an open confirmation.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.AssistDriverFinishBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.alertdialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistDriverAdapter extends BaseAdapter {

    private Context context;
    private List<AssistDriverFinishBean> drivers;
    /**
     * Not read here; passed unchanged to AssistFinishDialog.show along with tag.
     */
    private Map<String,Object> params;
    private String tag;
    private boolean showButtons = true;//用于控制结束用车按钮显示消失

    /**
     * Keeps showButtons at its default of true.
     */
    public AssistDriverAdapter(Context context, List<AssistDriverFinishBean> drivers, Map<String,Object> params, String tag) {
        this.context = context;
        this.drivers = drivers;
        this.params = params;
        this.tag = tag;
    }

    /**
     * Lets the caller hide the buttons; with false the button is hidden and, for the WAITSTART and
     * START statuses, the action area is hidden too.
     */
    public AssistDriverAdapter(Context context, List<AssistDriverFinishBean> drivers,Map<String,Object> params,boolean showButtons, String tag) {
        this.context = context;
        this.drivers = drivers;
        this.params = params;
        this.showButtons = showButtons;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        if (drivers != null)
            return drivers.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (drivers != null)
            return drivers.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        // Recycles rows: the holder with all six views is created once per inflated row and kept
        // as the view's tag.
        ViewHolder holder = null;
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_assist_driver_finish_item, parent, false);
            holder.assistButton = itemView.findViewById(R.id.assist_button);
            holder.driverView = itemView.findViewById(R.id.driver);
            holder.carNoView = itemView.findViewById(R.id.car_no);
            holder.overTimeView = itemView.findViewById(R.id.over_time_tv);
            holder.lineView = itemView.findViewById(R.id.view_line);
            holder.actionLayout = itemView.findViewById(R.id.ll_action);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        bindView(holder,position);
        return itemView;
    }

    private void bindView(final ViewHolder holder, final int position) {
        if (drivers == null) {//数据为空，返回
            return ;
        }
        final AssistDriverFinishBean bean = drivers.get(position);
        // Returning early leaves a recycled row showing the previous driver's data.
        if (bean == null) {//为null，返回
            return;
        }
        // 赋值具体信息
        holder.driverView.setText(bean.getDriverName());
        holder.carNoView.setText(bean.getCarNO());
        // Status and start time are final so the click listeners below can capture them;
        // getOrderCarBean must not return null.
        final String s = drivers.get(position).getOrderCarBean().getOrderCarStatus();
        final String startTime = drivers.get(position).getOrderCarBean().getStartTime();

        String isTimeOut = drivers.get(position).getOrderCarBean().getIsTimeOut();
        String isOvertimeReminded = drivers.get(position).getOrderCarBean().getIsOvertimeReminded();

        // The overtime label appears only when isTimeOut is "YES", CarEasyApplication.userId
        // equals "YES", and the status is WAITSTART or START; in every other case it is hidden.
        if ("YES".equals(isTimeOut) && "YES".equals(CarEasyApplication.userId) && ("WAITSTART".equals(s) || "START".equals(s))) {
            holder.overTimeView.setVisibility(View.VISIBLE);
        } else {
            holder.overTimeView.setVisibility(View.GONE);
        }


        // Sets the default visibility; the status branches below override it.
        if(showButtons){//控制结束用车按钮
            holder.assistButton.setVisibility(View.VISIBLE);
        }else {
            holder.assistButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(s)) {//控制显示
            // WAITSTART rows get a green rounded start button whose dialog receives an empty start
            // time; START rows get a stop button with the drawable background and pass the
            // captured startTime.
            if ("WAITSTART".equals(s)) {//开始用车
                holder.assistButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap calls AssistFinishDialog.create() and passes this adapter and
                        // the whole driver list along with the row's order id, order car id and
                        // car number.
                        AssistFinishDialog finishDialog = AssistFinishDialog.create();
                        finishDialog.show(context, drivers, drivers.get(position).getOrderCarBean().getOrderId(), drivers.get(position).getOrderCarBean().getOrderCarId(), drivers.get(position).getCarNO(), params, AssistDriverAdapter.this,s,"",tag);
                    }
                });
                if (showButtons) {//设置按钮显示状态
                    holder.assistButton.setVisibility(View.VISIBLE);
                    holder.actionLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.actionLayout.setVisibility(View.GONE);
                }
                holder.assistButton.setText(R.string.diaodu_assist_start);
                GradientDrawable drawable = DrawableUtil.createSolidBackground(context.getResources().getColor(R.color.color_3DCC6D), 45.0F);
                holder.assistButton.setBackgroundDrawable(drawable);
            } else if ("START".equals(s)) {//结束用车
                holder.assistButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AssistFinishDialog finishDialog = AssistFinishDialog.create();
                        finishDialog.show(context, drivers, drivers.get(position).getOrderCarBean().getOrderId(), drivers.get(position).getOrderCarBean().getOrderCarId(), drivers.get(position).getCarNO(), params, AssistDriverAdapter.this,s,startTime,tag);
                    }
                });
                if (showButtons) {//设置按钮显示状态
                    holder.assistButton.setVisibility(View.VISIBLE);
                    holder.actionLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.actionLayout.setVisibility(View.GONE);
                }
                holder.assistButton.setText(R.string.diaodu_assist_stop);
                holder.assistButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.car_easy_diaodu_assist_driver_finish_button_bg));
            } else {
                // For other statuses the action area is hidden only when showButtons is true;
                // otherwise the button was already hidden above and the action layout keeps its
                // previous visibility.
                if (showButtons) {//设置按钮显示状态
                    holder.assistButton.setVisibility(View.GONE);
                    holder.actionLayout.setVisibility(View.GONE);
                }
            }

            // The overtime listener is attached only when the status is non-empty. A row that was
            // already reminded asks for confirmation first, and any other row sends the reminder
            // at once.
            holder.overTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("YES".equals(isOvertimeReminded)) {
                        confirmRemind(AssistDriverAdapter.this.drivers.get(position).getOrderCarBean().getOrderCarId());
                    } else {
                        submitRemind(AssistDriverAdapter.this.drivers.get(position).getOrderCarBean().getOrderCarId());
                    }

                }
            });

        } else {//不显示结束用车
            // An empty status hides both the button and the action area, whatever showButtons is.
            holder.assistButton.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.GONE);
        }


        // The divider is hidden below the last row only.
        if (position == drivers.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

    }

    private void submitRemind(String orderCarId) {
        // An empty id sends nothing.
        if (JsonUtils.isEmpty(orderCarId)) {
            return;
        }
        // "orderCarId" is the only parameter sent, and the callback reads "result" and "message"
        // from the parsed response.
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        Map<String, String> params = new HashMap<>(1);
        params.put("orderCarId", orderCarId);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> data, Map<String, String> header) {

                // Any exception, such as a missing "result" or "message" entry making toString
                // throw, is reported with the generic data-exception toast.
                try {

                    String result = data.get("result").toString();
                    String message = data.get("message").toString();

                    if ("success".equals(result)) {
                        EventBus.getDefault().post(new AssistDriverRemindEvent());
                        // After a successful reminder, any confirmation dialog still open from
                        // confirmRemind is closed and the field is cleared before the success
                        // dialog shows.
                        if (dialog != null) {
                            dialog.dismissDialog();
                            dialog.dismiss();
                            dialog = null;
                        }
                        showRemindSuccess();
                    } else {
                        CommonUtils.showErrorToast(context, StringDisplayUtil.nullToEmpty(message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showErrorToast(context, context.getResources().getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.remindToReturnCarUrl, params);

    }
    private void showRemindSuccess() {
        // context must be an Activity here, or the cast throws ClassCastException.
        CommonUtils.showSuccessMsgDialog((Activity) context, true, context.getResources().getString(R.string.have_remind_scuess), false);
    }

    /**
     * Set by confirmRemind and cleared when either path closes it; null means no confirmation is
     * open.
     */
    private ConfirmDialog dialog;

    /**
     * 再次提醒
     *
     * @param orderCarId
     */
    private void confirmRemind(final String orderCarId) {
        // Overwrites any earlier dialog reference. The button from getConfirmButton only closes
        // the dialog, while the one from getSwitchButton sends the reminder and leaves closing to
        // the success path in submitRemind.
        dialog = new ConfirmDialog(context, context.getResources().getString(R.string.remind_again), context.getResources().getString(R.string.dialog_ok), context.getResources().getString(R.string.cancel));
        TextView positiveButton = dialog.getConfirmButton();
        TextView negativeButton = dialog.getSwitchButton();

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismissDialog();
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRemind(orderCarId);
            }
        });
    }

    /**
     * Caches the row's views so getView looks them up only once per inflated row.
     */
    private static class ViewHolder {
        private TextView driverView;
        private TextView assistButton;
        private TextView carNoView;
        private TextView overTimeView;
        private View lineView;
        private LinearLayout actionLayout;

    }

}
