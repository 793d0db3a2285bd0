/*
 * Binds a list of rental dispatch orders to list rows and lets the user modify an order or
 * withdraw cars from it. getView inflates or reuses a row through a ViewHolder, then fills it from
 * the order at that position: labels, the applicant, dates, car plates or types, and addresses.
 * The update button opens the single dispatch start screen unless the order is a professional-car
 * order. The withdraw button opens a dialog that lists the order's cars, sizes the list to fit the
 * window, and posts the chosen car ids with a reason to the cancel-dispatch endpoint. A successful
 * cancel calls refreshListener so the host can reload, and dismissDialog lets the host close a
 * dialog that is still open.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.graphics.drawable.GradientDrawable;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.ViaOrderAddressDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCRentStartDiaoduSingleActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 租车调度列表适配器
 */

public class RentPaicheAdapter extends BaseAdapter {

    /**
     * Held by reference as given. getCount and getItem treat null as empty, but getView and the
     * click handlers index it directly.
     */
    private List<RentPaicheListBean> orders;
    private Context context;
    private SimpleCallback refreshListener;
    /**
     * Holds the most recent withdraw dialog. Each showCancelDialog call overwrites it, and only
     * dismissDialog sets it back to null.
     */
    private Dialog cancelDialog;
    /**
     * These three strings are not read here except to be passed unchanged to
     * SCRentStartDiaoduSingleActivity.start when an order is modified.
     */
    private String diaoduTag;
    private String diaoduType;
    private String diaoduSource;
    /**
     * Fixed at construction, so every row takes the same branch in getView. When it is false, the
     * action buttons are hidden and the bottom bar and divider are removed.
     */
    private boolean showActions = true;
    /**
     * One list shared by all rows. Each getView call clears and refills it before handing it to
     * the label group's setData.
     */
    List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    public RentPaicheAdapter(Context context, List<RentPaicheListBean> orders, SimpleCallback refreshListener, String diaoduTag, String diaoduType, String diaoduSource, boolean showActions) {
        super();
        this.context = context;
        this.orders = orders;
        this.refreshListener = refreshListener;
        this.diaoduTag = diaoduTag;
        this.diaoduType = diaoduType;
        this.diaoduSource = diaoduSource;
        this.showActions = showActions;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Inflate and look up child views only when there is no recycled row. The holder stored as
        // the tag lets reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dispatching_diaodu_car_complete_item_single, parent, false);
            holder.detailLayout = (LinearLayout) view.findViewById(R.id.toDetail);
            holder.snoText = (TextView) view.findViewById(R.id.sno);
            holder.driverText = (TextView) view.findViewById(R.id.ispaidriver);
            holder.carTypeText = (TextView) view.findViewById(R.id.cartype);
            holder.startDateText = (TextView) view.findViewById(R.id.startDate);
            holder.endDateText = (TextView) view.findViewById(R.id.endDate);
            holder.updateButton = (Button) view.findViewById(R.id.update);
            holder.upLocationText = (TextView) view.findViewById(R.id.uplocation);
            holder.stopoverText = (TextView) view.findViewById(R.id.stopoverlocation);
            holder.downLocationText = (TextView) view.findViewById(R.id.downlocation);
            holder.cancelOrderButton = (Button) view.findViewById(R.id.chedan);
            holder.printText = (TextView) view.findViewById(R.id.printOrder);
            holder.flightTrainLabel = (TextView) view.findViewById(R.id.flightTrainNumView);
            holder.flightTrainText = (TextView) view.findViewById(R.id.flightTrainNumber);
            holder.flightTrainLayout = (LinearLayout) view.findViewById(R.id.flightTrainAll);

            holder.labelGroup = (LabelViewGroup) view.findViewById(R.id.labelView);

            holder.applyPersonView = (PersonInfoView) view.findViewById(R.id.applyPersonInfoView);

            holder.bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
            holder.dividerView = view.findViewById(R.id.divide_bottom);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (!showActions) {
            holder.updateButton.setVisibility(View.INVISIBLE);
            holder.cancelOrderButton.setVisibility(View.INVISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Reset to visible first, because a recycled row may still be hidden from an earlier bind.
        holder.flightTrainLayout.setVisibility(View.VISIBLE);
        // Airport pickup or send types get one label string, station pickup or send types get
        // another, and any other type hides the flight/train row.
        if ("AIRPORTPICKUPUSECAR".equals(orders.get(position).getType()) || "AIRPORTSENDUSECAR".equals(orders.get(position).getType())) {
            holder.flightTrainLabel.setText(context.getString(R.string.xuantian5));
        } else if ("STATIONPICKUPUSECAR".equals(orders.get(position).getType()) || "STATIONSENDUSECAR".equals(orders.get(position).getType())) {
            holder.flightTrainLabel.setText(context.getString(R.string.xuantian4));
        } else {
            holder.flightTrainLayout.setVisibility(View.GONE);
        }

        // Up to three labels are collected: the order type, the order entry and, when a business
        // DTO exists, its repair flag. Each is added only when DispatchLabels returns a non-null
        // item, and an empty result hides the group.
        labels.clear();
        LabelViewGroup.LabelItem typeItem = DispatchLabels.getTypeLabel(context, orders.get(position).getType());
        if (typeItem != null) {
            labels.add(typeItem);
        }

        LabelViewGroup.LabelItem entryItem = DispatchLabels.getTypeLabel(context, orders.get(position).getOrderEntry());
        if (entryItem != null) {
            labels.add(entryItem);
        }
        if (orders.get(position).getOrderBusinessDTO() != null) {
            LabelViewGroup.LabelItem isRepairItem = DispatchLabels.getTypeLabel(context, orders.get(position).getOrderBusinessDTO().getIsRepair());
            if (isRepairItem != null) {
                labels.add(isRepairItem);
            }
        }
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        holder.snoText.setText(orders.get(position).getOrderSn());
        String orderType = orders.get(position).getOrderType();
        // True only when orderType is non-blank and exactly OWNCOMPANYCAR. It is passed to
        // PersonInfoView along with the single applicant entry built below.
        boolean isFirmCar = !JsonUtils.isBlank(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType);

        List<PersonInfoBean> personInfos = new ArrayList<>();
        PersonInfoBean personInfo = new PersonInfoBean();
        personInfo.setName(orders.get(position).getApplyUserRealName());
        personInfo.setPhone(orders.get(position).getApplyUserPhone());
        personInfo.setPost(orders.get(position).getApplyUserDuty());
        personInfo.setCompany(orders.get(position).getApplyOrganName());
        personInfos.add(personInfo);

        holder.applyPersonView.setPersonInfos(personInfos, true, isFirmCar);

        holder.startDateText.setText(orders.get(position).getStartTime());
        holder.endDateText.setText(orders.get(position).getEndTime());

        // Plates, driver names and car types are joined in list order, with commas only between
        // cars. For example, drivers "Li" and null give "Li,", because a null name is replaced
        // with an empty string. A null plate is appended by StringBuilder as the text "null", so a
        // single car with no plate yields "null".
        StringBuilder snoBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        StringBuilder typeBuilder = new StringBuilder();
        if (orders.get(position).getOrderCarList() != null) {
            for (int i = 0; i < orders.get(position).getOrderCarList().size(); i++) {
                snoBuilder.append(orders.get(position).getOrderCarList().get(i).getCarNo());
                nameBuilder.append(orders.get(position).getOrderCarList().get(i).getDriverUserRealName() != null ? orders.get(position).getOrderCarList().get(i).getDriverUserRealName() : "");
                typeBuilder.append(orders.get(position).getOrderCarList().get(i).getCarTypeName());
                if (i != orders.get(position).getOrderCarList().size() - 1) {
                    snoBuilder.append(",");
                    nameBuilder.append(",");
                    typeBuilder.append(",");
                }
            }
        }
        String noStr = snoBuilder.toString();
        holder.driverText.setText(nameBuilder.toString());

        // An empty or "null" plate string makes the row fall back to the car type names. For
        // example, one car with a null plate and type "SUV" shows "SUV".
        if (TextUtils.isEmpty(noStr) || "null".equals(noStr)) {
            holder.carTypeText.setText(typeBuilder.toString());
        } else {
            holder.carTypeText.setText(noStr);
        }
        // A missing address DTO and an empty or "null" address text both show the nullstr
        // resource. The drop-off address below follows the same rule.
        if (orders.get(position).getUpOrderAddressDTO() != null) {
            String startAddressStr = orders.get(position).getUpOrderAddressDTO().getAddress();
            if (TextUtils.isEmpty(startAddressStr) || "null".equals(startAddressStr)) {
                holder.upLocationText.setText(context.getString(R.string.nullstr));
            } else {
                holder.upLocationText.setText(startAddressStr);
            }
        } else {
            holder.upLocationText.setText(context.getString(R.string.nullstr));
        }
        // The stopover text is updated only when the order has a via-address list.
        List<ViaOrderAddressDTO> viaOrderAddressList = orders.get(position).getViaOrderAddressDTOList();
        if (viaOrderAddressList != null) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = viaOrderAddressList.size();
            // nothing is appended here, so the fallback text is shown
            for (int i = 0; i < size; i++) {
            }
            String stopoverStr = stringBuilder.toString();
            if (TextUtils.isEmpty(stopoverStr) || "null".endsWith(stopoverStr)) {
                holder.stopoverText.setText(context.getString(R.string.wu));
            } else {
                holder.stopoverText.setText(stopoverStr);
            }
        }
        if (orders.get(position).getDownOrderAddressDTO() != null) {
            String endAddressStr = orders.get(position).getDownOrderAddressDTO().getAddress();
            if (TextUtils.isEmpty(endAddressStr) || "null".equals(endAddressStr)) {
                holder.downLocationText.setText(context.getString(R.string.nullstr));
            } else {
                holder.downLocationText.setText(endAddressStr);
            }
        } else {
            holder.downLocationText.setText(context.getString(R.string.nullstr));
        }

        // The listeners are set again on every bind so they capture this row's position. The order
        // is fetched from orders at click time, not at bind time.
        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //专业用车,是不能修改的
                String orderEntry = orders.get(position).getOrderEntry();
                // Orders whose entry is PROFESSION_CAR only show a toast. Any other order opens
                // the start screen with this order, the refresh callback, true and the three
                // dispatch strings.
                if ("PROFESSION_CAR".equals(orderEntry)) {
                    CommonUtils.showToast(context, R.string.PROFESSION_CAR_CAN_NOT_MODIFY);
                } else {
                    SCRentStartDiaoduSingleActivity.start(context, orders.get(position), refreshListener, true, diaoduTag, diaoduType, diaoduSource);
                }
            }
        });
        holder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog(position);
            }
        });

        holder.printText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    /**
     * The field is nulled after dismissal, so a second call does nothing.
     */
    public void dismissDialog() {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            this.cancelDialog = null;
        }

    }

    /**
     * Builds the withdraw dialog for the order at position, lists its cars through
     * OrderCarListAdapter, fits the list height to the window, and wires submit and cancel.
     */
    private void showCancelDialog(final int position) {

        final RentPaicheListBean order = orders.get(position);
        final List<OrderCarListBean> list = order.getOrderCarList();
        View dialogView = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        // The context is cast to Activity, so the adapter must be created with an Activity for
        // this button to work. The 1.0 and 0.5 arguments are passed through to
        // CommonUtils.showDialog.
        cancelDialog = CommonUtils.showDialog((Activity) context, dialogView, 1.0F, 0.5f);
        TextView titleText = (TextView) dialogView.findViewById(R.id.title);
        LinearLayout top = (LinearLayout) dialogView.findViewById(R.id.top);
        LinearLayout bottom = (LinearLayout) dialogView.findViewById(R.id.bottom);
        LinearLayout middle = (LinearLayout) dialogView.findViewById(R.id.middle);

        final EditText et_reason = (EditText) dialogView.findViewById(R.id.et_reason);
        // Gives the reason field a rectangular stroked background in the bg colour, using 2dp and
        // 1dp values converted to pixels.
        et_reason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.bg), DensityUtils.dpToPx(context, 2.0F),
                DensityUtils.dpToPx(context, 1.0F), context.getResources().getColor(R.color.bg)));
        titleText.setText(context.getString(R.string.please_select_withdraw_order_info));
        ListView listView = (ListView) dialogView.findViewById(R.id.list);
        OrderCarListAdapter adapter = new OrderCarListAdapter(context, list);
        listView.setAdapter(adapter);
        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // measure(0, 0) means an unspecified size, so each section reports its natural height
        // before the list is sized.
        top.measure(0, 0);
        bottom.measure(0, 0);
        middle.measure(0, 0);
        int listHeight = CommonUtils.getListViewHeight(listView);
        WindowManager.LayoutParams params = cancelDialog.getWindow().getAttributes();

        int upAndDownHeight = params.height;
        int top_height = top.getMeasuredHeight();
        int bottom_height = bottom.getMeasuredHeight();
        int middle_height = middle.getMeasuredHeight();

        // The height left for the list once the three fixed sections are taken from the window
        // height. For example, a window of 800 with sections of 100, 120 and 80 leaves 500.
        int maxMeasuredHeight = upAndDownHeight - top_height - bottom_height - middle_height;
        // The list is capped at the space left. Continuing the example, a 300-pixel list stays
        // 300, while a 700-pixel list is cut to 500 and scrolls.
        if (listHeight >= maxMeasuredHeight) {
            listParams.height = maxMeasuredHeight;
        } else {
            listParams.height = listHeight;
        }

        // The window is then resized to fit its content. In the example it shrinks to 600 for a
        // 300-pixel list and stays 800 when the list is capped.
        params.height = listParams.height + top_height + bottom_height + middle_height;
        listView.setLayoutParams(listParams);
        cancelDialog.getWindow().setAttributes(params);
        Button submitButton = (Button) dialogView.findViewById(R.id.dialogsubmit);
        Button cancelButton = (Button) dialogView.findViewById(R.id.dialogcancel);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the ids of the selected cars into a JSON array in list order, with
                // count as the next free index. For example, if only the second and third cars are
                // selected, their ids land at indexes 0 and 1.
                boolean selectFlag = false;
                int count = 0;
                JSONArray array = new JSONArray();
                String json = "";
                try {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            array.put(count, list.get(i).getOrderCarId());
                            count++;
                            selectFlag = true;
                        }
                    }
                    json = array.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.system_error));
                }

                // With no car selected, a toast is shown and the dialog stays open, so no request
                // is sent.
                if (!selectFlag) {
                    CommonUtils.showToast(context, R.string.please_select_first);
                    return;
                }
                String reason = et_reason.getText().toString().trim();
                // The dialog closes before the request is made, so the response is handled after
                // it is gone.
                cancelDialog.dismiss();
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", order.getOrderId());
                params.put("orderCarIdJson", json);
                params.put("reason", reason);
                HttpRequestTask2 loadTask = new HttpRequestTask2(context, null);
                loadTask.setMode(0);
                loadTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> errorMap) {
                        try {
                            // A "success" result calls refreshListener, and the server message is
                            // shown as a toast either way. A missing result or message key throws
                            // on toString and is reported as a data exception instead.
                            String json = result.get("result").toString();
                            String message = result.get("message").toString();
                            if ("success".equals(json)) {
                                refreshListener.onDone();
                            }
                            CommonUtils.showToastMessage(context, message);

                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast(context, R.string.data_exception);
                        }


                    }
                });
                // Sends the order id, the JSON array of selected car ids and the trimmed reason,
                // which may be empty, to the cancel-dispatch endpoint.
                loadTask.execute(ApiUrls.mobileCancelDispatchUrl, params);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without sending anything. The field still refers to it until
                // dismissDialog is called.
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * Caches the child views of one row so that recycled rows are rebound without repeated
     * lookups.
     */
    private final class ViewHolder {

        private LinearLayout detailLayout;
        private TextView snoText;
        private TextView driverText;
        private TextView carTypeText;
        private TextView startDateText;
        private TextView endDateText;
        private Button updateButton;
        private TextView upLocationText;
        private TextView stopoverText;
        private TextView downLocationText;
        private Button cancelOrderButton;
        private TextView printText;

        private TextView flightTrainLabel;
        private TextView flightTrainText;
        private LinearLayout flightTrainLayout;
        private LabelViewGroup labelGroup;

        private PersonInfoView applyPersonView;
        private LinearLayout bottomLayout;
        private View dividerView;
    }

}
