/*
 * Renders pending refueling approval requests as list rows and lets the user reject or approve
 * each one from its row. getView binds a row click that reports the position through
 * IndexCallback, a reject button that collects a reason in a dialog and posts a REJECT result to
 * the check endpoint, and an approve button that hands the bean to RefuelingApproveDialog. A
 * successful reject response and the approve callback both pass the request's id to the
 * StringCallback given in the constructor, which the caller uses to refresh the list. bindInfo
 * fills the text and image fields, using placeholders and dashes where bean fields are empty.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingCheckBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.RefuelingApproveDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnCheckedAdapter extends BaseAdapter {

    private Context context;
    private List<RefuelingCheckBean> items;
    /**
     * Optional row-click receiver; it stays null until setListener is called, and clicks are
     * ignored while it is null.
     */
    private IndexCallback listener;
    private LayoutInflater inflater;

    /**
     * Formats amounts with exactly two decimals, e.g. 12.5 becomes 12.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    //加载图片用Glide
    private RequestManager imageLoader;

    // 刷新界面listener(审批不通过或同意)
    private BaseListViewModel.StringCallback refreshListener;

    public UnCheckedAdapter(Context context, List<RefuelingCheckBean> items, BaseListViewModel.StringCallback refreshListener) {
        this.context = context;
        this.items = items;
        this.refreshListener = refreshListener;
        inflater = LayoutInflater.from(this.context);
        //加载图片用Glide
        imageLoader = Glide.with(this.context);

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
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RefuelingCheckBean getBean(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // A row is inflated only when no recycled view is offered; the ViewHolder is kept as the
        // view's tag so reused rows skip the lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.refueling_uncheck_list_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The position is stored on the view and read back on click, so a recycled row reports the
        // position it was last bound to.
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                if (listener != null) {
                    listener.onPageSelected(index);
                }
            }
        });

        // Both buttons get new listeners on each bind because their closures capture this row's
        // bean.
        bindRejectButton(holder,items.get(position));
        bindConfirmButton(holder,items.get(position));

        bindInfo(holder, items.get(position));

        return view;
    }

    private void bindInfo(ViewHolder holder, final RefuelingCheckBean bean) {
        holder.statusText.setText(StatusLookup.getInstance().getStatusText(context, bean.getStatus()));
        final String sn = bean.getSn();
        // The same sn is bound to the copy icon further down.
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, sn));
        // 加载car信息
        if (bean.getOrderCarVO() != null) {
            String img = bean.getOrderCarVO().getCarImg();
            // An empty string or the literal text "null" counts as no image; both show the default
            // car icon.
            if (TextUtils.isEmpty(img) || "null".equals(img)) {
                holder.carImage.setImageResource(R.mipmap.car_easy_driver_caricon);
            } else {
                imageLoader.load(img)
                        .placeholder(R.mipmap.car_easy_driver_caricon)
                        .error(R.mipmap.car_easy_driver_caricon)
                        .into(holder.carImage);
            }
            holder.carNoText.setText(bean.getOrderCarVO().getCarNo());
        } else {
            // Without car data the image and plate text are reset, so a recycled row does not keep
            // the previous item's values.
            holder.carImage.setImageResource(R.mipmap.car_easy_driver_caricon);
            holder.carNoText.setText("");
        }
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(bean.getApplyTime())));
        String person = StringDisplayUtil.nullToDash(bean.getDriverRealName());
        // The phone is joined to the name through a format string only when present; otherwise
        // only the name as returned by StringDisplayUtil.nullToDash is shown.
        if (!JsonUtils.isEmpty(bean.getDirverUserPhone())) {
            String phone = bean.getDirverUserPhone();
            person = context.getString(R.string.refueling_name_and_phone, person, phone);
        }
        // The external-driver marker shows only for the exact value YES; any other value, null
        // included, hides it.
        if ("YES".equals(bean.getIsExternalDriver())) {
            holder.externalText.setVisibility(View.VISIBLE);
        } else {
            holder.externalText.setVisibility(View.GONE);
        }
        holder.personText.setText(person);
        // Amount cases: empty or "null" shows "--", "-1" shows the oil_money_full string, and
        // anything else is formatted to two decimals, e.g. "30" is shown as 30.00.
        if (TextUtils.isEmpty(bean.getOilAmount()) || "null".equals(bean.getOilAmount())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if ("-1".equals(bean.getOilAmount())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String money = bean.getOilAmount();
                // If the amount does not parse as a number, the error is logged and the raw string
                // is shown unchanged.
                try {
                    money = priceFormat.format(Double.valueOf(money));
                } catch (Exception e) {
                    Log.e("UnCheckedAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, money));
            }
        }

        // Tapping the copy icon acts on this order's sn through CommonUtils.bindCopyAction.
        CommonUtils.bindCopyAction(context, sn, holder.copyIcon);

        String oilTypeName = OilTypeStore.getInstance().getOilTypeName(bean.getOilType());
        // Volume is added with an L suffix when present, e.g. volume 20 gives the type name
        // followed by /20L; otherwise only the type name is shown.
        if (!JsonUtils.isEmpty(bean.getOilVolume())) {
            String out = bean.getOilVolume() + "L";
            holder.oilTypeText.setText(oilTypeName + "/" + out);
        } else {
            holder.oilTypeText.setText(oilTypeName);
        }

    }

    private void bindRejectButton(final ViewHolder holder,final RefuelingCheckBean bean){
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog view is inflated anew on each tap, so each rejection starts with an
                // empty reason field.
                View view = View.inflate(context, R.layout.refueling_uncheck_send_back_dialog, null);
                final Dialog dialog = CommonUtils.createDialog((Context) context, view, 1, 0);
                TextView title = (TextView) view.findViewById(R.id.title);
                // The title is made bold through the paint's fake-bold flag rather than a bold
                // typeface.
                title.getPaint().setFakeBoldText(true);

                final ContainsEmojiEditText text = (ContainsEmojiEditText) view.findViewById(R.id.input_reason_et);
                TextView cancel = (TextView) view.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView ok = (TextView) view.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The operator's organ id, user id and real name come from the
                        // user_info_car preferences; any missing key is sent as an empty string.
                        SharedPreferences customerSharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
                        String organ = customerSharedPreferences.getString("organid", "");
                        String id = customerSharedPreferences.getString("userid", "");
                        String name = customerSharedPreferences.getString("applyUserRealName", "");
                        // Leading and trailing spaces are trimmed from the reason before it is
                        // sent as the note.
                        String reason = text.getText().toString().trim();
                        Map<String, String> params = new HashMap<>();
                        params.put("organId", organ);
                        params.put("addUserId", id);
                        params.put("addRealName", name);
                        // The bean's apply order id and task id tie this rejection to the pending
                        // approval step.
                        params.put("applyId", bean.getApplyOrderId());
                        params.put("taskId", bean.getTaskId());
                        params.put("resultType", "REJECT");
                        params.put("note", reason);
                        params.put("isNeedInterceptUrl", "YES");
                        HttpRequestTask task = new HttpRequestTask(context, null);
                        task.setRequestType(0);
                        task.setCallback(new HttpRequestTask.RequestCallback() {
                            @Override
                            public void reqGetComplete(Map<String, Object> map) {

                                // Any missing "result" or "message" key throws here and shows the
                                // data-exception toast; the list is not refreshed.
                                try {
                                    String result = map.get("result").toString();
                                    String resultMessage = map.get("message").toString();
                                    CommonUtils.showToast(context, resultMessage);
                                    // Only a result of success triggers the refresh; the message
                                    // toast is shown in either case.
                                    if ("success".equals(result)) {
                                        if (refreshListener != null) {
                                            refreshListener.onResult(bean.getApplyOrderId());
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("UnCheckedAdapter", "postFormComplete: ", e);
                                    CommonUtils.showToastRes(context, R.string.data_exception);
                                }
                            }
                        });
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the response; the outcome is reported only by toast and by the refresh
                        // callback.
                        task.execute(ApiUrls.oilCheckDoCheckUrl, params);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void bindConfirmButton(final ViewHolder holder,final RefuelingCheckBean bean){

        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null bean leaves the tap without effect, so no dialog is built.
                if (null == bean) {
                    return;
                }
                RefuelingApproveDialog dialog = new RefuelingApproveDialog(context, bean);
                dialog.setCallback(new RefuelingApproveDialog.ApproveCallback() {
                    @Override
                    public void onApproved(String applyId) {
                        if (refreshListener != null) {
                            refreshListener.onResult(applyId);
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Holds every view of one row, looked up once when the row is inflated and reused for each
     * later bind of that view.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView snText;
        public ImageView copyIcon;

        public TextView statusText;
        public LabelViewGroup labelView;
        public ImageView carImage;
        public TextView carNoText;
        public TextView timeText;
        public TextView externalText;
        public TextView personText;
        public TextView moneyText;
        public TextView oilTypeText;
        public Button cancelButton;
        public Button sureButton;
        public ConstraintLayout contentLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            snText = (TextView) rootView.findViewById(R.id.sn_num);
            copyIcon = (ImageView) rootView.findViewById(R.id.iv_copy);
            statusText = (TextView) rootView.findViewById(R.id.status_tv);
            labelView = (LabelViewGroup) rootView.findViewById(R.id.label_view);
            carImage = (ImageView) rootView.findViewById(R.id.car_img);
            carNoText = (TextView) rootView.findViewById(R.id.car_no_tv);
            timeText = (TextView) rootView.findViewById(R.id.time_tv);
            personText = (TextView) rootView.findViewById(R.id.person_tv);
            externalText = (TextView) rootView.findViewById(R.id.external_tv);
            oilTypeText = (TextView) rootView.findViewById(R.id.oil_type_tv);
            moneyText = (TextView) rootView.findViewById(R.id.money_tv);
            cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
            sureButton = (Button) rootView.findViewById(R.id.sure_button);
            contentLayout = (ConstraintLayout) rootView.findViewById(R.id.content_cl);
        }
    }
}
