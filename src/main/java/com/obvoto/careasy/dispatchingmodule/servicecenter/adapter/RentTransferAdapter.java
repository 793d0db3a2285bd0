/*
 * Binds a list of rental dispatch orders to transfer list rows and opens the order detail screen
 * when a row's detail area is tapped. Each row shows labels, the order number, passengers, source
 * and target organisation names and a status text. The constructor registers a callback on the
 * owning fragment, and each status string it delivers is kept in a field that getView parses into
 * a map from order status code to display text. Rows bound before the first callback are parsed
 * against an empty string. Rows are recycled through a holder kept in each view's tag.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderBusinessDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderUserListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduSendingDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice.SCRentEnterpriseTransferFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RentTransferAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<RentPaicheListBean> rentList;

    /**
     * Reused for every row: it is cleared at the start of each getView and refilled, so it only
     * holds the current row's labels while that row is being bound.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    private SCRentEnterpriseTransferFragment transferFragment;

    /**
     * JSON text from the fragment callback that maps order status codes to display text; it starts
     * empty.
     */
    private String status = "";
    /**
     * 构造
     *
     * @param context    context
     * @param rentList   租车的排车的列表的数据
     * @param transferFragment 主类
     */
    public RentTransferAdapter(Context context, List<RentPaicheListBean> rentList, SCRentEnterpriseTransferFragment transferFragment) {
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        this.rentList=rentList;
        this.transferFragment = transferFragment;
        // The callback only stores the string, so rows already on screen keep their old status
        // text until they are bound again.
        transferFragment.setStatusCallback(new SCRentEnterpriseTransferFragment.OrderStatusListener() {
            @Override
            public void onOrderStatus(String orderStatus) {
                status = orderStatus;
            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and this keeps getView from being called, since getView
        // reads rentList without checking it.
        if (rentList!=null){
            return rentList.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (rentList!=null){
            return rentList.get(i);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each call rebuilds every field of the row, because a recycled view still shows the previous
     * row's values.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final RentTransferAdapter.TransferItemHolder holder;
        // A new view caches its child views in a holder stored as its tag; a recycled view gets
        // the holder back from that tag.
        if (view == null) {
            holder = new RentTransferAdapter.TransferItemHolder();

            view = inflater.inflate(R.layout.dispatching_diaodu_car_transfer_item, viewGroup, false);

            holder.snoText = (TextView) view.findViewById(R.id.sno);

            holder.detailLayout = (LinearLayout) view.findViewById(R.id.toDetail);
            holder.personInfoView = (PersonInfoView) view.findViewById(R.id.userPersonInfoView);
            holder.labelGroup = view.findViewById(R.id.labelView);
            holder.orderTypeText = (TextView) view.findViewById(R.id.tv_order_type);
            holder.deptText = (TextView) view.findViewById(R.id.tv_dept);
            holder.companyText = (TextView) view.findViewById(R.id.tv_company);
            holder.companyLayout = view.findViewById(R.id.ll_company);
            view.setTag(holder);
        } else {
            holder = (RentTransferAdapter.TransferItemHolder) view.getTag();
        }

        // Up to three labels are collected in order: the order type, the order entry and the
        // repair flag of the business data; a null label returned by getTypeLabel is skipped.
        labels.clear();
        LabelViewGroup.LabelItem itemLabel = DispatchLabels.getTypeLabel(context, rentList.get(i).getType());
        if (itemLabel != null) labels.add(itemLabel);

        // The entry label is skipped when the entry is empty, the literal text "null", or
        // "TRANSFER_IN".
        if (!TextUtils.isEmpty(rentList.get(i).getOrderEntry()) && !TextUtils.equals("null", rentList.get(i).getOrderEntry())
                && !TextUtils.equals(rentList.get(i).getOrderEntry(), "TRANSFER_IN")) {
            // 转运页面不显示转入的标签
            LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, rentList.get(i).getOrderEntry());
            if (labelItem != null) labels.add(labelItem);
        }
        if (rentList.get(i).getOrderBusinessDTO() != null) {
            LabelViewGroup.LabelItem itemLabel1 = DispatchLabels.getTypeLabel(context, rentList.get(i).getOrderBusinessDTO().getIsRepair());
            if (itemLabel1 != null) labels.add(itemLabel1);
        }
        // With no labels the group is hidden rather than given an empty list.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        //设置订单编号
        holder.snoText.setText(rentList.get(i).getOrderSn());
        String userType = rentList.get(i).getOrderType();
        // self is true only when the order type is exactly "OWNCOMPANYCAR"; it is passed to the
        // person view together with the passenger list.
        boolean self = false;
        if(!JsonUtils.isEmpty(userType)&&TextUtils.equals("OWNCOMPANYCAR", userType)){
            self = true;
        }
        // Each order user is copied into a PersonInfoBean, with duty as post and organisation as
        // company; with no user list the view still gets null, so a recycled row drops the earlier
        // passengers.
        if (rentList.get(i).getOrderUserList()!=null){
            List<PersonInfoBean> personInfoBeanList=new ArrayList<PersonInfoBean>();
            for (OrderUserListBean orderUserListBean : rentList.get(i).getOrderUserList()) {
                PersonInfoBean personInfoBean=new PersonInfoBean();
                personInfoBean.setName(orderUserListBean.getUserRealName());
                personInfoBean.setPhone(orderUserListBean.getUserPhone());
                personInfoBean.setPost(orderUserListBean.getUserDuty());
                personInfoBean.setCompany(orderUserListBean.getUserOrganName());
                personInfoBeanList.add(personInfoBean);
            }
            holder.personInfoView.setPersonInfos(personInfoBeanList, false, self);
        }else {
            holder.personInfoView.setPersonInfos(null, false, self);
        }

        // A missing name or the text "null" is shown as an empty string.
        String dept = "";
        if (!TextUtils.isEmpty(rentList.get(i).getFromOrganName())
                && !TextUtils.equals("null", rentList.get(i).getFromOrganName())) {
            dept = rentList.get(i).getFromOrganName();
        }
        holder.deptText.setText(dept);

        String company = "";
        // Unlike dept, the target organisation is also rejected when "null" appears anywhere in
        // it, and its whole line is then hidden; otherwise a name X is shown as X between the left
        // and right quotation mark strings.
        if (!TextUtils.isEmpty(rentList.get(i).getToOrganName()) &&
                !TextUtils.equals("null", rentList.get(i).getToOrganName()) && !rentList.get(i).getToOrganName().contains("null")) {
            company = context.getString(R.string.leftquotationmarks)
                    + rentList.get(i).getToOrganName()
                    + context.getString(R.string.rightquotationmarks);
            holder.companyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.companyLayout.setVisibility(View.GONE);
        }
        holder.companyText.setText(company);

        //订单状态文字
        Map<String, Object> orderTypeToMap1 = JsonUtils.parseMap(status);

        OrderBusinessDTO orderBusinessDTO = rentList.get(i).getOrderBusinessDTO();
        String orderType = "";
        // The text stays empty when the order has no business data, the map is null, or the status
        // code has no entry in the map.
        if (rentList.get(i).getOrderBusinessDTO() != null && orderBusinessDTO != null) {
            String orderStatus1 = orderBusinessDTO.getOrderStatus();
            if (orderTypeToMap1!=null) {
                orderType = (String) orderTypeToMap1.get(orderStatus1);
            }
        }
        holder.orderTypeText.setText(orderType);

        // The listener captures position i, so the detail screen receives whichever order is at
        // that position when the tap happens.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击进入详情
                SCNewRentDiaoduSendingDetailsActivity.start(context,rentList.get(i), false);
            }
        });

        return view;
    }

    /**
     * Holds the child views that are looked up once, when a row view is inflated.
     */
    private final class TransferItemHolder {

        private TextView snoText;

        private LinearLayout detailLayout;

        private PersonInfoView personInfoView;

        private LabelViewGroup labelGroup;

        private TextView orderTypeText;
        private TextView deptText;
        private TextView companyText;
        private LinearLayout companyLayout;
    }
}
