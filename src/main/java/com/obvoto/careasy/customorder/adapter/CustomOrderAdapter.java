/*
 * Feeds a list of custom orders, used both for the in-progress list and for the history list. Each
 * of the two constructors registers the adapter as the filter listener of its fragment, and the
 * filter callbacks store that fragment's current status and type, which openDetail later passes on
 * when a row's detail area is tapped. getView inflates or recycles a row and caches its views in a
 * CustomOrderViewHolder through findViews. bindItem then fills every field of the row from the
 * order at that position, and turns missing values into the nullstr placeholder. Only the
 * in-progress constructor supplies a cancel listener; the history one leaves it null.
 */
package com.obvoto.careasy.customorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.customorder.activity.CustomOrderDetailActivity;
import com.obvoto.careasy.customorder.bean.CustomOrderBean;
import com.obvoto.careasy.customorder.fragment.CustomDoingOrderFragment;
import com.obvoto.careasy.customorder.fragment.CustomHistoryOrderFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 定制订单列表(进行中/历史)
 */
public class CustomOrderAdapter extends BaseAdapter implements CustomDoingOrderFragment.FilterDataListener, CustomHistoryOrderFragment.FilterDataListener{

    private Context context;
    private View.OnClickListener cancelListener;
    private List<CustomOrderBean> orders;
    /**
     * Parsed from the JSON string handed to either filter callback.
     */
    private Map<String, Object> filterParams;
    /**
     * Set together with filterStatus by the filter callbacks and read only when a detail screen is
     * opened; both stay null until a callback has run.
     */
    private String filterType;
    private String filterStatus;
    //标签数据
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    //待处理添加撤销按钮
    private boolean canCancel = false;

    /**
     * Used for the in-progress list: registering with the fragment lets it push filter values into
     * this adapter, and the one cancel listener is shared by every row's cancel button.
     */
    public CustomOrderAdapter(Context context, View.OnClickListener cancelListener,
                              List<CustomOrderBean> orders, CustomDoingOrderFragment fragment) {
        this.context = context;
        this.cancelListener = cancelListener;
        this.orders = orders;
        fragment.setFilterListener(this);
    }

    /**
     * Used for the history list; cancelListener stays null, so bindItem sets a null click listener
     * on each cancel button.
     */
    public CustomOrderAdapter(Context context,
                              List<CustomOrderBean> orders, CustomHistoryOrderFragment fragment) {
        this.context = context;
        this.orders = orders;
        fragment.setFilterListener(this);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomOrderViewHolder holder;

        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored in its tag, which is why bindItem sets every field it touches again for each
        // order.
        if (convertView == null) {
            holder = new CustomOrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.customorder_doing_order_item, null);
            findViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CustomOrderViewHolder) convertView.getTag();
        }

        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(CustomOrderViewHolder holder, final int position) {
        // The tag carries the row position, so the listener shared by all rows can tell from the
        // clicked view which order the button belongs to.
        holder.cancelButton.setTag(position);
        holder.cancelButton.setOnClickListener(cancelListener);

        final CustomOrderBean dto = orders.get(position);
        // When the order at this position is null, nothing below runs and the row's views keep
        // their earlier content.
        if (dto != null) {
            String sNo = dto.getOrderSn();
            // The copy icon is bound again for each row with this order's number.
            CommonUtils.bindCopyAction(context, sNo, holder.copyIcon);
            holder.snoText.setText(StringDisplayUtil.nullToEmpty(sNo));

            String unitName = dto.getApplyOrganName();
            // Names that JsonUtils.isEmpty treats as empty fall back to the nullstr placeholder;
            // the same pattern repeats for the start time, addresses, car summary and fee.
            if (!JsonUtils.isEmpty(unitName)) {
                holder.unitNameText.setText(unitName);
            } else {
                holder.unitNameText.setText(context.getResources().getString(R.string.nullstr));
            }

            String startTime = dto.getStartTime();
            if (!JsonUtils.isEmpty(startTime)) {
                holder.startDateText.setText(startTime);
            } else {
                holder.startDateText.setText(context.getResources().getString(R.string.nullstr));
            }

            boolean isOwnCompany = false;
            List<CustomOrderBean.OrderUserListBean> userListBeans = dto.getOrderUserList();
            String orderType = dto.getOrderType();
            // Only the exact order type OWNCOMPANYCAR marks the order as own-company, and that
            // flag goes to the person view together with the users.
            if (!JsonUtils.isEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType)) {
                isOwnCompany = true;
            }

            // Each user becomes a PersonInfoBean with name, phone and department name; with no
            // user list the view gets null, still with the own-company flag.
            if (userListBeans != null) {
                //调度用车人
                List<PersonInfoBean> personInfoBeanList = new ArrayList<>();
                List<CustomOrderBean.OrderUserListBean> userBeans = orders.get(position).getOrderUserList();
                for (CustomOrderBean.OrderUserListBean bean : userBeans) {
                    PersonInfoBean personInfoBean = new PersonInfoBean();

                    personInfoBean.setName(bean.getUserRealName());
                    personInfoBean.setPhone(bean.getUserPhone());
                    personInfoBean.setCompany(bean.getUserDeptName());

                    personInfoBeanList.add(personInfoBean);
                }
                holder.personInfoView.setPersonInfos(personInfoBeanList,false,isOwnCompany);
            }else {
                holder.personInfoView.setPersonInfos(null,false,isOwnCompany);
            }

            //用车车型(汇总)
            StringBuilder carTypeLabels = new StringBuilder();
            // The requested-car summary depends on the order's selectCarType: CARNO uses the
            // plate, CARTYPE uses the type name with an optional count, and BRAND_MODEL uses brand
            // plus model with an optional count. For example, CARTYPE with name SUV and count 2
            // gives SUV*2, and BRAND_MODEL with brand X, model Y and no count gives XY.
            if (orders.get(position).getOrderCarinfoList() != null) {
                int carInfoSize = orders.get(position).getOrderCarinfoList().size();
                for (int i = 0; i < carInfoSize; i++) {
                    String carTypeLabel = "";
                    // An empty, literal "null" or unrecognised selectCarType matches no case, so
                    // every label stays empty and the summary ends as the placeholder.
                    if (!TextUtils.isEmpty(orders.get(position).getSelectCarType()) && !"null".equals(orders.get(position).getSelectCarType())) {
                        switch (orders.get(position).getSelectCarType()) {
                            case "CARNO":
                                if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getCarNo()) && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getCarNo())) {
                                    carTypeLabel = orders.get(position).getOrderCarinfoList().get(i).getCarNo();
                                }
                                break;
                            case "CARTYPE":
                                // A count is appended only when the type name is present; a count
                                // without a name gives no label for that car.
                                if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getCartypeName())
                                        && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getCartypeName())) {
                                    carTypeLabel = orders.get(position).getOrderCarinfoList().get(i).getCartypeName();
                                    if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getCartypeNum()) && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getCartypeNum())) {
                                        carTypeLabel = carTypeLabel + "*" + orders.get(position).getOrderCarinfoList().get(i).getCartypeNum();
                                    }
                                }
                                break;
                            case "BRAND_MODEL":
                                if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getModelName())
                                        && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getModelName())) {
                                    // When the brand is missing, the model name is used alone.
                                    if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getBrandName()) && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getBrandName())) {
                                        carTypeLabel = orders.get(position).getOrderCarinfoList().get(i).getBrandName() + orders.get(position).getOrderCarinfoList().get(i).getModelName();
                                    } else {
                                        carTypeLabel = orders.get(position).getOrderCarinfoList().get(i).getModelName();
                                    }
                                    if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getModelNum()) && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getModelNum())) {
                                        carTypeLabel = carTypeLabel + "*" + orders.get(position).getOrderCarinfoList().get(i).getModelNum();
                                    }
                                }
                                break;
                        }
                    }
                    // A separator is added only between non-empty labels: ["A", ""] gives "A".
                    if (!TextUtils.isEmpty(carTypeLabel) && !"null".equals(carTypeLabel)) {
                        if (carTypeLabels.length() > 0) {
                            carTypeLabels.append("，");
                        }
                        carTypeLabels.append(carTypeLabel);
                    }
                }
            }

            // If no car produced a label, the placeholder is shown instead of an empty line.
            if (!JsonUtils.isEmpty(carTypeLabels.toString())) {
                holder.carTypeText.setText(carTypeLabels.toString());
            } else {
                holder.carTypeText.setText(context.getResources().getString(R.string.nullstr));
            }

            //已调度车辆信息
            StringBuilder carNo = new StringBuilder();
            StringBuilder driverName = new StringBuilder();
            StringBuilder carType = new StringBuilder();

            // A non-null car list, even an empty one, switches the row from the requested-car line
            // to the dispatched car and driver lines; a null list shows only the requested-car
            // line.
            if (orders.get(position).getOrderCarList() != null) {
                for (int i = 0; i < orders.get(position).getOrderCarList().size(); i++) {
                    // Missing fields are appended as empty text. For example, a car with no
                    // plate and driver "Li" gives plate "" and driver "Li".
                    carNo.append(textOrEmpty(orders.get(position).getOrderCarList().get(i).getCarNo()));
                    driverName.append(textOrEmpty(orders.get(position).getOrderCarList().get(i).getDriverUserRealName()));
                    carType.append(textOrEmpty(orders.get(position).getOrderCarList().get(i).getCarTypeName()));

                    // Separators are placed by index, not by content, so the three strings stay
                    // aligned: two cars give one comma in each string, even when a field is blank.
                    if (i != orders.get(position).getOrderCarList().size() - 1) {
                        carNo.append(",");
                        driverName.append(",");
                        carType.append(",");
                    }
                }
                holder.applyCarLayout.setVisibility(View.GONE);
                holder.dispatchCarLayout.setVisibility(View.VISIBLE);
                holder.dispatchDriverLayout.setVisibility(View.VISIBLE);
            } else {
                holder.applyCarLayout.setVisibility(View.VISIBLE);
                holder.dispatchCarLayout.setVisibility(View.GONE);
                holder.dispatchDriverLayout.setVisibility(View.GONE);
            }
            String carNoStr = carNo.toString();
            String driverStr = driverName.toString();
            // A driver string made only of separators, such as "," from two cars with no driver,
            // is shown as blank.
            holder.dispatchDriverText.setText(TextUtils.isEmpty(driverStr.replace(",", "")) ? "" : driverStr);
            // Car types are shown when no car has a plate.
            if(!TextUtils.isEmpty(carNoStr.replace(",", ""))){
                holder.dispatchCarText.setText(carNoStr);
            }else {
                // Example: plates "" and "" with types A and B show "A,B".
                holder.dispatchCarText.setText(carType.toString());
            }


            //出发地
            if (orders.get(position).getUpOrderAddressDTO() != null) {
                String upLocationDes = orders.get(position).getUpOrderAddressDTO().getAddress();
                if (!JsonUtils.isEmpty(upLocationDes)) {
                    holder.upLocationText.setText(upLocationDes);
                } else {
                    holder.upLocationText.setText(context.getString(R.string.nullstr));
                }
            } else {
                holder.upLocationText.setText(context.getString(R.string.nullstr));
            }

            //目的地
            if (orders.get(position).getDownOrderAddressDTO() != null) {
                String downLocation = orders.get(position).getDownOrderAddressDTO().getAddress();
                if (!JsonUtils.isEmpty(downLocation)) {
                    holder.downLocationText.setText(downLocation);
                } else {
                    holder.downLocationText.setText(context.getString(R.string.nullstr));
                }
            } else {
                holder.downLocationText.setText(context.getString(R.string.nullstr));
            }

            //费用
            String budgetAmount = dto.getBuyoutPrice();
            // The buyout price is shown with the one_car_yuan string appended, so 300 becomes 300
            // followed by that suffix.
            if (!JsonUtils.isEmpty(budgetAmount)) {
                holder.feeText.setText(StringDisplayUtil.nullToEmpty(budgetAmount) +
                        context.getResources().getString(R.string.one_car_yuan));
            } else {
                holder.feeText.setText(context.getResources().getString(R.string.nullstr));
            }

            //订单状态
            String state = dto.getOrderStatusApp();
            // Each known status sets its text, colour and canCancel, and only NEWORDER allows
            // cancelling. Every branch assigns canCancel, so the shared field never carries a
            // value over from the previous row.
            if (!TextUtils.isEmpty(state) && !TextUtils.equals("null", state)) {
                //待分配
                if ("NEWORDER".equals(state)) {
                    holder.statusText.setText(context.getString(R.string.sending_car));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
                    canCancel = true;
                }//已分配
                else if ("DISPACHED".equals(state)) {
                    holder.statusText.setText(context.getString(R.string.sent_car));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
                    canCancel = false;
                }//待出发
                else if ("SERVICING".equals(state)
                        || "USECARSTART".equals(state)) {
                    holder.statusText.setText(context.getString(R.string.waitjiaocar));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                    canCancel = false;
                }//已完成
                else if ("FINISHED".equals(state)) {
                    holder.statusText.setText(context.getString(R.string.hascomplete));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c3));
                    canCancel = false;
                }//已退回
                else if ("REJECT".equals(state)) {
                    holder.statusText.setText(context.getString(R.string.send_back_car));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
                    canCancel = false;
                }//已撤销
                else if ("REVOKE".equals(state)) {
                    holder.statusText.setText(context.getString(R.string.yichexiao));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
                    canCancel = false;
                }//已取消
                else if ("CANCEL".equals(state)) {
                    holder.statusText.setText(context.getString(R.string.carstatusfordiaodu5));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
                    canCancel = false;
                } else {
                    holder.statusText.setText("");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
                    canCancel = false;
                }
            } else {
                holder.statusText.setText("");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
                canCancel = false;
            }

            //标签
            labels.clear();
            String tag = dto.getType();
            LabelViewGroup.LabelItem typeLabel = DispatchLabels.getTypeLabel(context, tag);
            String entry = dto.getOrderEntry();
            LabelViewGroup.LabelItem typeEntry = DispatchLabels.getTypeLabel(context, entry);
            if (typeLabel != null) {
                labels.add(typeLabel);
            }
            if (typeEntry != null) {
                labels.add(typeEntry);
            }
            if (labels.size() > 0) {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setData(labels);
            } else {
                holder.labelView.setVisibility(View.GONE);
            }

            //调拨订单没有撤销按钮
            if ("TRANSFER_IN".equals(entry) ||
                    "TRANSFER_OUT".equals(entry)){
                canCancel = false;
            }
            // The action bar with the cancel button shows only for a NEWORDER order whose entry is
            // not TRANSFER_IN or TRANSFER_OUT.
            if (canCancel) {
                holder.actionLayout.setVisibility(View.VISIBLE);
            } else {
                holder.actionLayout.setVisibility(View.GONE);
            }


            // A new listener is set on every bind and captures this row's order, so a recycled row
            // opens the order it currently shows.
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(dto);
                }
            });

        }
    }

    /**
     * Called once per inflated row; the ids belong to the customorder_doing_order_item layout.
     */
    private void findViews(CustomOrderViewHolder holder, View view) {
        holder.snoText = (TextView) view.findViewById(R.id.sno);
        holder.unitNameText = (TextView) view.findViewById(R.id.tv_unit_name);
        holder.startDateText = (TextView) view.findViewById(R.id.startDate);
        holder.personInfoView = (PersonInfoView) view.findViewById(R.id.listview_use_car);
        holder.carTypeText = (TextView) view.findViewById(R.id.tv_car_type);
        holder.feeText = (TextView) view.findViewById(R.id.tv_fee);
        holder.upLocationText = (TextView) view.findViewById(R.id.uplocation);
        holder.downLocationText = (TextView) view.findViewById(R.id.downlocation);

        holder.downLocationText = (TextView) view.findViewById(R.id.downlocation);
        holder.actionLayout = view.findViewById(R.id.rl_action);
        holder.cancelButton = (Button) view.findViewById(R.id.bt_cancle);
        holder.labelView = (LabelViewGroup) view.findViewById(R.id.labelView);
        holder.copyIcon = (ImageView) view.findViewById(R.id.iv_copy);

        holder.statusText = (TextView) view.findViewById(R.id.tv_status);
        holder.detailLayout = (LinearLayout) view.findViewById(R.id.ll_detail);

        holder.applyCarLayout = view.findViewById(R.id.rl_apply_car);

        holder.dispatchDriverLayout = view.findViewById(R.id.rl_dispatch_driver);
        holder.dispatchDriverText = (TextView) view.findViewById(R.id.tv_disp_driver);

        holder.dispatchCarLayout = view.findViewById(R.id.rl_dispatch_car);
        holder.dispatchCarText = (TextView) view.findViewById(R.id.tv_disp_car);
    }


    /**
     * Passes the order's id, number, status and entry, along with the filter status and type last
     * received from the fragment.
     */
    private void openDetail(CustomOrderBean order) {
        String id = order.getOrderId();
        String sn = order.getOrderSn();
        String state = order.getOrderStatusApp();
        String type = order.getOrderEntry();
        CustomOrderDetailActivity.start(context, id, sn, filterStatus,
                filterType, state, type);
    }

    /**
     * Treats null, empty and the literal text "null" as empty, so "null" gives "" and "A1" gives
     * "A1".
     */
    private static String textOrEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s) ? "" : s;
    }

    /**
     * Both filter callbacks do the same work, so whichever one a fragment calls, the next
     * openDetail uses the values stored here.
     */
    @Override
    public void onFilterDataLoaded(String data, String status, String type) {
        filterParams = JsonUtils.toMap(data);
        filterType = type;
        filterStatus = status;
    }

    @Override
    public void onFilterDataLoaded2(String data, String status, String type) {
        filterParams = JsonUtils.toMap(data);
        filterType = type;
        filterStatus = status;
    }

    /**
     * Holds the looked-up views of one row and is stored as that row's tag.
     */
    private static final class CustomOrderViewHolder {
        private TextView snoText;
        private TextView unitNameText;
        private TextView startDateText;
        private PersonInfoView personInfoView;
        private TextView carTypeText;
        private TextView feeText;
        private TextView upLocationText;
        private TextView downLocationText;

        private RelativeLayout actionLayout;
        private Button cancelButton;
        private LabelViewGroup labelView;
        private ImageView copyIcon;
        private TextView statusText;

        private RelativeLayout dispatchDriverLayout;
        private TextView dispatchDriverText;

        private RelativeLayout applyCarLayout;
        private RelativeLayout dispatchCarLayout;
        private TextView dispatchCarText;

        private LinearLayout detailLayout;
    }
}
