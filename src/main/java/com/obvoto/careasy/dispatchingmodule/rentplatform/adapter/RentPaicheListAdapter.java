/*
 * Turns a list of rental dispatch orders into list rows and drives the actions each row offers.
 * getView binds one order into a recycled row: type labels, action buttons chosen by the editable
 * flag and the order entry, applicant and user cards, joined car and driver text, addresses, and
 * click handlers that open the edit, detail and car location screens. The cancel button opens a
 * dialog built by showCancelDialog, where the user ticks cars and types a reason. The adapter then
 * posts them to ApiUrls.mobileCancelDispatchUrl and calls refreshListener.onAction on success. The
 * orders list, the reused labels list and the current dialog are state shared by getView and the
 * dialog code.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderUserListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduSendingDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduSentDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentDiaoDuCarLocationActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentStartDiaoduActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RentPaicheListAdapter extends BaseAdapter {

    private Context context;
    private List<RentPaicheListBean> orders;
    /**
     * Holds the most recent cancel dialog so dismissDialog can close it from outside. Each call to
     * showCancelDialog replaces it, so only the latest dialog is tracked.
     */
    private Dialog dialog;
    /**
     * Passed on to the edit and detail screens, and called after a successful cancel so the owner
     * can reload the list.
     */
    private ActionCallback refreshListener;
    private String tabType;
    private String dispatchType;
    private String fromPage;
    /**
     * When false, rows hide their edit and cancel buttons, car position entry and bottom bar, and
     * the detail screen gets the same flag.
     */
    private boolean editable = true;


    /**
     * orders is kept by reference. Changes made by the caller show after notifyDataSetChanged.
     */
    public RentPaicheListAdapter(Context context, List<RentPaicheListBean> orders, ActionCallback refreshListener, String tabType, String dispatchType, String fromPage, boolean editable) {
        this.context = context;
        this.orders = orders;
        this.refreshListener = refreshListener;
        this.tabType = tabType;
        this.dispatchType = dispatchType;
        this.fromPage = fromPage;
        this.editable = editable;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (orders != null) {
            return orders.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Matches getCount: with a null list there are no items to ask for.
        if (orders != null) {
            return orders.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable when orders are added, removed
        // or reordered.
        return position;
    }

    /**
     * One list shared by every getView call. It is cleared and refilled for each row before it
     * goes to that row's LabelViewGroup.
     */
    List<LabelViewGroup.LabelItem> labels = new ArrayList<LabelViewGroup.LabelItem>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse. Its child views are
        // looked up once and kept in the tag, and later binds read them back from there.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_diaodu_car_complete_item, parent, false);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.toDetail);
            holder.orderSnText = (TextView) convertView.findViewById(R.id.sno);
            holder.driverText = (TextView) convertView.findViewById(R.id.ispaidriver);
            holder.carTypeText = (TextView) convertView.findViewById(R.id.cartype);
            holder.startDateText = (TextView) convertView.findViewById(R.id.startDate);
            holder.updateButton = (Button) convertView.findViewById(R.id.update);
            holder.upLocationText = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocationText = (TextView) convertView.findViewById(R.id.downlocation);
            holder.cancelButton = (Button) convertView.findViewById(R.id.chedan);
            holder.printText= (TextView) convertView.findViewById(R.id.printOrder);

            holder.applyPersonView = (PersonInfoView) convertView.findViewById(R.id.applyPersonInfoView);
            holder.userPersonView = (PersonInfoView) convertView.findViewById(R.id.userPersonInfoView);

            holder.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.qianpiLayout = (RelativeLayout) convertView.findViewById(R.id.qianpi_ll);
            holder.qianpiPersonText = (TextView) convertView.findViewById(R.id.qianpiPerson);

            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.dividerBottom = convertView.findViewById(R.id.divide_bottom);
            holder.carPositionLayout = (LinearLayout) convertView.findViewById(R.id.ll_car_position);
            holder.buttonLine = convertView.findViewById(R.id.showbtnline);
            holder.copyImage = (ImageView) convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clearing first stops labels from the previous row from carrying over into this one.
        labels.clear();
        // Labels are gathered in a fixed order: order type, origin entry, entry, repair flag, then
        // allocation. Any lookup that returns null adds nothing.
        LabelViewGroup.LabelItem typeLabel = DispatchLabels.getTypeLabel(context, orders.get(position).getType());
        if (typeLabel != null) {
            labels.add(typeLabel);
        }
        String entry = orders.get(position).getOrderEntry();
        String originEntry = orders.get(position).getOriginOrderEntry();
        // A "GLOBAL_TRIP" entry, or one equal to the origin entry, is cleared to "" in this local
        // copy only. This keeps the same label from appearing twice, while the bean keeps its entry
        // for the button rules below, the click handlers and the screens they open.
        if ("GLOBAL_TRIP".equals(entry)) {
           entry = "";
        } else if (!JsonUtils.isEmpty(entry) && entry.equals(originEntry)) {
            entry = "";
        }

        // Example: entry "TRANSFER_IN" and origin entry "TRANSFER_IN" give a label from the origin
        // only, because the local entry was cleared above.
        LabelViewGroup.LabelItem typeLabel2 = DispatchLabels.getTypeLabel(context, orders.get(position).getOriginOrderEntry());
        if (typeLabel2 != null) {
            labels.add(typeLabel2);
        }
        LabelViewGroup.LabelItem typeLabel3 = DispatchLabels.getTypeLabel(context, entry);
        if (typeLabel3 != null) {
            labels.add(typeLabel3);
        }

        // The repair label is read only when the business DTO exists, so an order without one
        // skips it rather than failing.
        if (orders.get(position).getOrderBusinessDTO() != null) {
            LabelViewGroup.LabelItem typeLabel4 = DispatchLabels.getTypeLabel(context, orders.get(position).getOrderBusinessDTO().getIsRepair());
            if (typeLabel4 != null) {
                labels.add(typeLabel4);
            }
        }
        // Only an allocateOrder of exactly "YES" maps to the "ALLOCATEORDER" key. Any other value,
        // null included, becomes "" before the lookup.
        String allocateOrder = "YES".equals(orders.get(position).getAllocateOrder()) ? "ALLOCATEORDER" : "";
        LabelViewGroup.LabelItem typeLabel5 = DispatchLabels.getTypeLabel(context, allocateOrder);
        if (typeLabel5 != null) {
            labels.add(typeLabel5);
        }
        // With no labels the whole group is hidden, so the row leaves no empty strip.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }
        // An entry that is null, empty or the literal text "null" becomes "", so the button rules
        // and the detail handler only compare real values.
        String orderEntry = "";
        if (!TextUtils.isEmpty(orders.get(position).getOrderEntry()) && !TextUtils.equals("null", orders.get(position).getOrderEntry())) {
            orderEntry=orders.get(position).getOrderEntry();
        }
        // INVISIBLE on the two buttons keeps their space in the layout, while the other parts use
        // GONE and collapse.
        if (!editable) {
            holder.updateButton.setVisibility(View.INVISIBLE);
            holder.cancelButton.setVisibility(View.INVISIBLE);
            holder.carPositionLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.dividerBottom.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.dividerBottom.setVisibility(View.GONE);
            holder.carPositionLayout.setVisibility(View.VISIBLE);
            // For TRANSFER_IN the edit button always shows, and cancel shows only when
            // CarEasyApplication.token equals "YES".
            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry)
                    && TextUtils.equals(orderEntry, "TRANSFER_IN")) {
                    if ("YES".equals(CarEasyApplication.token)) {
                        holder.cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.cancelButton.setVisibility(View.GONE);
                    }
                    holder.updateButton.setVisibility(View.VISIBLE);
                    holder.buttonLine.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry)
                    && TextUtils.equals(orderEntry, "TRANSFER_OUT")) {
                    // For TRANSFER_OUT only cancel is offered; the edit button is removed.
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.updateButton.setVisibility(View.GONE);
                    holder.buttonLine.setVisibility(View.GONE);
            } else {
                // Any other entry, including none, shows both edit and cancel.
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.updateButton.setVisibility(View.VISIBLE);
                holder.buttonLine.setVisibility(View.GONE);
            }
        }

        holder.orderSnText.setText(orders.get(position).getOrderSn());
        holder.startDateText.setText(orders.get(position).getStartTime());

        String orderType = orders.get(position).getOrderType();
        boolean isOwn = false;
        // isOwn is true only for an orderType of exactly "OWNCOMPANYCAR". Both person views
        // receive it.
        if (!JsonUtils.isBlank(orderType) && TextUtils.equals("OWNCOMPANYCAR",orderType)) {
            isOwn = true;
        }

        // The applicant fields are copied into a one-item list so the same PersonInfoView call
        // works for one person or many.
        List<PersonInfoBean> applyPersons = new ArrayList<>();
        PersonInfoBean applyPerson = new PersonInfoBean();
        applyPerson.setName(orders.get(position).getApplyUserRealName());
        applyPerson.setPhone(orders.get(position).getApplyUserPhone());
        applyPerson.setPost(orders.get(position).getApplyUserDuty());
        applyPerson.setCompany(orders.get(position).getApplyOrganName());
        applyPersons.add(applyPerson);
        holder.applyPersonView.setPersonInfos(applyPersons, true,isOwn);

        // Each order user becomes one card, in list order. A null user list is passed on as null
        // rather than as an empty list.
        if (orders.get(position).getOrderUserList() != null) {
            List<PersonInfoBean> userPersons = new ArrayList<>();
            for (OrderUserListBean user : orders.get(position).getOrderUserList()) {
                PersonInfoBean userPerson = new PersonInfoBean();
                userPerson.setName(user.getUserRealName());
                userPerson.setPhone(user.getUserPhone());
                userPerson.setPost(user.getUserDuty());
                userPerson.setCompany(user.getUserOrganName());
                userPersons.add(userPerson);
            }
            holder.userPersonView.setPersonInfos(userPersons, false,isOwn);
        } else {
            holder.userPersonView.setPersonInfos(null, false,isOwn);
        }

        // The row for the check user shows only when CarEasyApplication.pushEnabled is set and the
        // name is neither empty nor the text "null". Every other case hides it, so a recycled row
        // does not keep an old name.
        if (CarEasyApplication.pushEnabled) {
            if (!TextUtils.isEmpty(orders.get(position).getCheckUserRealName()) && !"null".equals(orders.get(position).getCheckUserRealName())) {
                holder.qianpiLayout.setVisibility(View.VISIBLE);
                holder.qianpiPersonText.setText(orders.get(position).getCheckUserRealName());
            } else {
                holder.qianpiLayout.setVisibility(View.GONE);
            }
        } else {
            holder.qianpiLayout.setVisibility(View.GONE);
        }

        // Car numbers, driver names and car type names are joined with commas, position by
        // position. Example: two cars "A1" and "B2" give "A1,B2", with no comma after the last
        // one.
        StringBuilder carNoS = new StringBuilder();
        StringBuilder driverNameS = new StringBuilder();
        StringBuilder carTypeS = new StringBuilder();
        if (orders.get(position).getOrderCarList() != null) {
            for (int i = 0; i < orders.get(position).getOrderCarList().size(); i++) {
                carNoS.append(orders.get(position).getOrderCarList().get(i).getCarNo());
                driverNameS.append(orders.get(position).getOrderCarList().get(i).getDriverUserRealName());
                carTypeS.append(orders.get(position).getOrderCarList().get(i).getCarTypeName());
                if (i != (orders.get(position).getOrderCarList().size() - 1)) {
                    carNoS.append(",");
                    driverNameS.append(",");
                    carTypeS.append(",");
                }
            }
        }

        String nullChe = carNoS.toString();
        holder.driverText.setText(StringDisplayUtil.nullToEmpty(driverNameS.toString()));
        // The car numbers are shown in the car type field when present. Otherwise the joined car
        // type names fill it, so a car without a number still shows what kind it is.
        if (!TextUtils.isEmpty(nullChe) && !"null".equals(nullChe)) {
            holder.carTypeText.setText(nullChe);
        } else {
            holder.carTypeText.setText(carTypeS.toString());
        }

        // A missing address DTO, an empty address and the text "null" all show the
        // R.string.nullstr text, and so do the drop-off fields below.
        if (orders.get(position).getUpOrderAddressDTO() != null) {
            String start = orders.get(position).getUpOrderAddressDTO().getAddress();
            if (!TextUtils.isEmpty(start) && !"null".equals(start)) {
                holder.upLocationText.setText(start);
            } else {
                holder.upLocationText.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.upLocationText.setText(context.getString(R.string.nullstr));
        }

        if (orders.get(position).getDownOrderAddressDTO() != null) {
            String end = orders.get(position).getDownOrderAddressDTO().getAddress();
            if (!TextUtils.isEmpty(end) && !"null".equals(end)) {
                holder.downLocationText.setText(end);
            } else {
                holder.downLocationText.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.downLocationText.setText(context.getString(R.string.nullstr));
        }
        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the entry at click time, so it sees the current bean state.
                if("PROFESSION_CAR".equals(orders.get(position).getOrderEntry())){
                    CommonUtils.showToastRes(context, R.string.PROFESSION_CAR_CAN_NOT_MODIFY);
                } else {
                    RentStartDiaoduActivity.start(context, orders.get(position), refreshListener, true, tabType, dispatchType, fromPage,false);
                }
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed; the dialog reads the order and its car list from
                // orders when it opens.
                showCancelDialog(position);
            }
        });

        holder.printText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Unlike the edit button, the detail click uses the entry as it was when the row was
        // bound. It opens the sending screen for TRANSFER_OUT and the sent-details screen for
        // everything else.
        final String finalOrderEntry = orderEntry;
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(finalOrderEntry) && !TextUtils.equals("null", finalOrderEntry)
                        && TextUtils.equals(finalOrderEntry, "TRANSFER_OUT")) {
                    NewRentDiaoduSendingDetailsActivity.startWithButton(context, orders.get(position), false);
                } else {
                    NewRentDiaoduSentDetailsActivity.start(context, orders.get(position), tabType, dispatchType, fromPage, refreshListener, editable);
                }
            }
        });

        holder.carPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location screen gets the order id together with that order's whole car list.
                RentDiaoDuCarLocationActivity.startWithOrder(context, orders.get(position).getOrderId(), orders.get(position).getOrderCarList());
            }
        });

        // The copy icon copies the order number, run through nullToEmpty.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getOrderSn()), holder.copyImage);

        return convertView;
    }

    /**
     * Sets the field to null after dismissing, so a second call does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Builds a dialog listing the order's cars for selection, sizes it to its content, and posts
     * the chosen car ids and reason when submitted. The context must be an Activity, because it is
     * cast for dialog creation.
     */
    private void showCancelDialog(int position) {
        final RentPaicheListBean bean = orders.get(position);
        final List<OrderCarListBean> cars = bean.getOrderCarList();
        View content = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        dialog = CommonUtils.createDialog((Activity) context, content, 1.0f, 0.5f);
        TextView title = (TextView) content.findViewById(R.id.title);
        LinearLayout topLayout = (LinearLayout) content.findViewById(R.id.top);
        LinearLayout bottomLayout = (LinearLayout) content.findViewById(R.id.bottom);
        LinearLayout middleLayout = (LinearLayout) content.findViewById(R.id.middle);
        final EditText etReason = (EditText) content.findViewById(R.id.et_reason);
        etReason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(
                GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.bg)
                , DensityUtils.dpToPx(context, 2.0f)
                , DensityUtils.dpToPx(context, 1.0f)
                , context.getResources().getColor(R.color.bg)));
        title.setText(context.getString(R.string.please_select_withdraw_order_info));
        ListView list = (ListView) content.findViewById(R.id.list);
        // The submit handler reads the selected flag from these same car beans, so what is ticked
        // in this list decides which ids are sent.
        RentDiaoduChedanAdapter adapter = new RentDiaoduChedanAdapter(context, cars);
        list.setAdapter(adapter);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list.getLayoutParams();
        // Measuring with 0 for both specs uses UNSPECIFIED mode, so each section reports its
        // natural height before the dialog is resized.
        topLayout.measure(0, 0);
        bottomLayout.measure(0, 0);
        middleLayout.measure(0, 0);
        int listHeight = CommonUtils.getListViewHeight(list);
        // Cap the list height so the dialog stays within its initial height, then shrink the dialog to fit
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        int dialogHeight = layoutParams.height;
        // Example: a dialog height of 1000 with top 100, bottom 150 and middle 200 leaves h = 550.
        // A list needing 300 keeps 300 and the dialog shrinks to 750. A list needing 800 is capped
        // at 550, the dialog stays at 1000 and the list scrolls.
        int h = (dialogHeight - topLayout.getMeasuredHeight() - bottomLayout.getMeasuredHeight() - middleLayout.getMeasuredHeight());
        params.height = listHeight < h ? listHeight : h;
        layoutParams.height = (topLayout.getMeasuredHeight() + bottomLayout.getMeasuredHeight() + params.height + middleLayout.getMeasuredHeight());
        list.setLayoutParams(params);
        dialog.getWindow().setAttributes(layoutParams);
        Button submit = (Button) content.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) content.findViewById(R.id.dialogcancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isHasSelected records whether any car was ticked, and orderCarIdJson carries the
                // ticked ids as a JSON array string.
                boolean isHasSelected = false;
                String orderCarIdJson = "";
                try {
                    JSONArray carId = new JSONArray();
                    int j = 0;
                    for (int i = 0; i < cars.size(); i++) {
                        if (cars.get(i).isSelected()) {
                            // j counts only the ticked cars, so the array has no gaps. Ticking
                            // cars 0 and 2 gives ids at positions 0 and 1.
                            carId.put(j, cars.get(i).getOrderCarId());
                            j++;
                            isHasSelected = true;
                        }
                    }
                    orderCarIdJson = carId.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.system_error));
                }

                // With nothing ticked the dialog stays open and no request is sent.
                if (!isHasSelected) {
                    CommonUtils.showToastRes(context, R.string.please_select_first);
                    return;
                }
                String reason = etReason.getText().toString().trim();
                // The dialog closes before the request starts, so a repeated tap cannot send a
                // second request from it.
                dialog.dismiss();

                Map<String, Object> params = new HashMap<>();
                params.put("orderId", bean.getOrderId());
                params.put("orderCarIdJson", orderCarIdJson);
                params.put("reason", reason);
                // The callback runs with the response map; loading type 0 and the null second
                // argument are passed as they stand.
                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                task.setLoadingType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> result, Map<String, String> errorMessage) {
                        try {
                            // A missing "result" or "message" key throws, the catch swallows it,
                            // and neither the refresh nor the toast happens. With both keys
                            // present, the server message is shown on success and on failure, but
                            // only "success" triggers the refresh.
                            String type = result.get("result").toString();
                            String message = result.get("message").toString();
                            if ("success".equals(type)) {
                                refreshListener.onAction();
                            }
                            CommonUtils.showToast(context, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                task.execute(ApiUrls.mobileCancelDispatchUrl, params);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without sending anything, and the car selection flags stay set
                // on the beans.
                dialog.dismiss();
            }
        });
    }

    /**
     * Keeps the looked-up child views of one row so binding avoids repeated findViewById calls.
     * Every field is reassigned on each bind, because rows are reused for other orders.
     */
    private final class ViewHolder {
        private LinearLayout detailLayout;
        private TextView orderSnText;
        private TextView driverText;
        private TextView carTypeText;
        private TextView startDateText;
        private TextView upLocationText;
        private TextView downLocationText;

        private Button updateButton;
        private Button cancelButton;
        private View buttonLine;

        private TextView printText;

        private PersonInfoView applyPersonView;
        private PersonInfoView userPersonView;
        private LabelViewGroup labelGroup;

        private RelativeLayout qianpiLayout;
        private TextView qianpiPersonText;

        private LinearLayout bottomLayout;
        private LinearLayout carPositionLayout;

        private View dividerBottom;

        private ImageView copyImage;
    }
}
