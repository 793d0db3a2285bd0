/*
 * Turns enterprise transfer orders into rows showing label chips, the order number, passengers,
 * the source department, the target company and a status text. Status codes are converted to
 * display text through a JSON map that the fragment sends back via a listener registered in the
 * constructor. Storing the map does not redraw the rows by itself, and rows drawn before it
 * arrives are looked up against the initial empty string. Tapping a row's detail area opens the
 * details screen for that order.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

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
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduSendingDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.RentEnterpriseTransferFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 企业用车 adapter
 */

public class RentTransferAdapter extends BaseAdapter {

    /**
     * Caches the row's child views; stored as the row view's tag so recycled rows skip the
     * lookups.
     */
    private final class ViewHolder {
        private LinearLayout detailLayout;
        private TextView serialNumber;
        private TextView orderType;
        private LabelViewGroup labelGroup;
        private TextView dept;
        private PersonInfoView personInfoView;

        private TextView company;
        private LinearLayout companyLayout;
    }

    private Context context;
    private LayoutInflater inflater;
    private List<RentPaicheListBean> items;

    private RentEnterpriseTransferFragment fragment;
    /**
     * JSON text mapping each order status code to its display text; replaced whenever the fragment
     * reports a map.
     */
    private String statusFilter = "";

    public RentTransferAdapter(Context context, List<RentPaicheListBean> items, RentEnterpriseTransferFragment fragment) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.fragment = fragment;
        // Requires a non-null fragment, since the status listener is registered on it right away.
        this.fragment.setStatusListener(new RentEnterpriseTransferFragment.OnStatusMapListener() {
            @Override
            public void onStatusMapReady(String statusMap) {
                statusFilter = statusMap;
            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows and getItem returns null, but getView itself does not
        // check for null.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (items != null) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * One list is reused for every row and cleared at the start of each bind.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.dispatching_diaodu_car_transfer_item, viewGroup, false);
            holder.serialNumber = view.findViewById(R.id.sno);
            holder.detailLayout = view.findViewById(R.id.toDetail);
            holder.personInfoView = view.findViewById(R.id.userPersonInfoView);
            holder.labelGroup = view.findViewById(R.id.labelView);
            holder.orderType = view.findViewById(R.id.tv_order_type);
            holder.dept = view.findViewById(R.id.tv_dept);
            holder.company = view.findViewById(R.id.tv_company);
            holder.companyLayout = view.findViewById(R.id.ll_company);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Clearing first keeps labels from earlier rows out of the current one.
        labels.clear();
        //加入类型标签
        LabelViewGroup.LabelItem item0 = DispatchLabels.getTypeLabel(context, items.get(position).getType());
        if(item0 != null){
            labels.add(item0);
        }
        //非空，且不是"转入"时加入来源标签
        if(!TextUtils.isEmpty(items.get(position).getOrderEntry()) && !TextUtils.equals("null",items.get(position).getOrderEntry()) &&
                !TextUtils.equals(items.get(position).getOrderEntry(),"TRANSFER_IN")){
            // Reached only when the entry source is non-empty, not the literal "null" and not
            // TRANSFER_IN.
            LabelViewGroup.LabelItem item1 = DispatchLabels.getTypeLabel(context, items.get(position).getOrderEntry());
            if(item1 != null){
                labels.add(item1);
            }
        }

        //非空
        if(items.get(position).getOrderBusinessDTO() != null){
            // Adds a label derived from the repair flag, but only when the business DTO exists.
            LabelViewGroup.LabelItem item2 = DispatchLabels.getTypeLabel(context, items.get(position).getOrderBusinessDTO().getIsRepair());
            if(item2 != null){
                labels.add(item2);
            }
        }

        // The label group is hidden when no label applies, so an empty group takes no space.
        if(labels.size() == 0){
            holder.labelGroup.setVisibility(View.GONE);
        }else{
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        holder.serialNumber.setText(items.get(position).getOrderSn());

        boolean isCarPool = false;
        String orderType = items.get(position).getOrderType();
        // The car-pool flag is true only for order type OWNCOMPANYCAR and is passed to the person
        // view.
        if(!JsonUtils.isNullOrEmpty(orderType)
                && TextUtils.equals("OWNCOMPANYCAR",orderType)){
            isCarPool = true;
        }
        //有人员信息
        if(items.get(position).getOrderUserList() != null){
            List<PersonInfoBean> ps = new ArrayList<>();
            // Each order user becomes a PersonInfoBean: real name, phone, duty as post, and
            // organisation name as company.
            for(OrderUserListBean u : items.get(position).getOrderUserList()){
                PersonInfoBean p = new PersonInfoBean();
                p.setName(u.getUserRealName());
                p.setPhone(u.getUserPhone());
                p.setPost(u.getUserDuty());
                p.setCompany(u.getUserOrganName());
                ps.add(p);
            }
            holder.personInfoView.setPersonInfos(ps, false,isCarPool);
        }else{
            // With no user list, null is passed so the person view still gets the car-pool flag.
            holder.personInfoView.setPersonInfos(null, false,isCarPool);
        }

        String deptContent = "";
        // The department shows empty text when the name is empty or the literal "null".
        if(!TextUtils.isEmpty(items.get(position).getFromOrganName()) && !TextUtils.equals("null",items.get(position).getFromOrganName())){
            deptContent = items.get(position).getFromOrganName();
        }
        holder.dept.setText(deptContent);

        String companyContent = "";
        // The company is shown in quotation marks only when its name is non-empty and contains no
        // "null" anywhere, so "null-branch" also hides the company row.
        if(!TextUtils.isEmpty(items.get(position).getToOrganName())
                && !TextUtils.equals("null",items.get(position).getToOrganName())
                && !items.get(position).getToOrganName().contains("null")
                ){
            companyContent = context.getString(R.string.leftquotationmarks) + items.get(position).getToOrganName()+ context.getString(R.string.rightquotationmarks);
            holder.companyLayout.setVisibility(View.VISIBLE);
        }else{
            holder.companyLayout.setVisibility(View.GONE);
        }

        holder.company.setText(companyContent);

        String orderStatus = "";
        // The status JSON is parsed on every bind. An unknown code, or a missing DTO, leaves the
        // status text null or empty.
        Map<String,Object> status = JsonUtils.jsonToMap(statusFilter);
        OrderBusinessDTO dto = items.get(position).getOrderBusinessDTO();
        if(items.get(position).getOrderBusinessDTO() != null) {
            if(dto != null){
                String orderStatusCode = dto.getOrderStatus();
                if(status != null){
                    orderStatus = (String) status.get(orderStatusCode);
                }
            }
        }
        holder.orderType.setText(orderStatus);

        //进入详情
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewRentDiaoduSendingDetailsActivity.startWithButton(context, items.get(position), false);
            }
        });

        return view;
    }
}
