/*
 * Binds repair and maintenance application orders into list rows, one order per row. Each row
 * shows the application number, type labels, vehicle picture, plate and brand, creation date,
 * applicant and bidding companies. getView reuses a recycled row's OrderHolder and then calls
 * bindOrder, which fills the views and attaches click listeners. The row body opens the review
 * detail screen with the id of the winning company's apply order, and the bid button fetches the
 * bid list from the server before opening the bid screen. isSearch switches the button text and
 * the status string passed to the detail screen, and the shared labels list is refilled on every
 * bind.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.activity.WeiBaoBidActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoShenHeDetailActivity;
import com.obvoto.careasy.weibao.bean.ApplyCarDTOBean;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoBidBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyOrderAdapter extends BaseAdapter {

    private Context context;

    private List<WeiBaoApplyOrderBean> orders;

    private LayoutInflater inflater;

    /**
     * Scratch list shared by every row: bindOrder clears and refills it before passing it to that
     * row's label view.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * True when the list shows searched, historical orders; it changes the bid button text and
     * sends "FINISH" instead of "NOTFINISH" to the detail screen.
     */
    private boolean isSearch;

    public ApplyOrderAdapter(Context context, List<WeiBaoApplyOrderBean> orders, boolean isSearch){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.isSearch = isSearch;
    }


    @Override
    public int getCount() {
        // A null order list is treated as empty, so the list shows no rows.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (orders != null) {
            return orders.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as a tag, so views are looked up only when a
        // row is first inflated.
        OrderHolder holder = null;
        if(convertView == null){
            holder = new OrderHolder();
            convertView = inflater.inflate(R.layout.weibao_car_easy_re_weibao_bid_item,null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (OrderHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so every view state a row can show must be reset
        // inside bindOrder.
        bindOrder(position, holder);
        return convertView;
    }

    private void initHolder(OrderHolder holder, View itemView) {
        holder.applyNo = (TextView) itemView.findViewById(R.id.idNo);
        holder.detailLayout = (LinearLayout) itemView.findViewById(R.id.detailes);
        holder.labelView = (LabelViewGroup) itemView.findViewById(R.id.labelView);
        holder.carImage = (ImageView) itemView.findViewById(R.id.carimg);
        holder.carNoText = (TextView) itemView.findViewById(R.id.tv_carno);
        holder.brandText = (TextView) itemView.findViewById(R.id.tv_brand);
        holder.timeText = (TextView) itemView.findViewById(R.id.tv_time);
        holder.applyerText = (TextView) itemView.findViewById(R.id.tv_applyer);
        holder.companyList = (NoScrollListView) itemView.findViewById(R.id.listview_company_name);
        holder.bidButton = (TextView) itemView.findViewById(R.id.sure);
        holder.statusText = (TextView) itemView.findViewById(R.id.tv_status);
        holder.copyIcon = (ImageView) itemView.findViewById(R.id.iv_copy);
        itemView.setTag(holder);
    }

    /**
     * Every branch below sets each view explicitly, because a recycled row still holds the
     * previous order's text, visibility and listeners.
     */
    private void bindOrder(final int position, OrderHolder holder) {

        // The drawable is rebuilt on every bind from white fill and the c1 stroke colour, with
        // sizes converted from dp to pixels for the current screen density.
        GradientDrawable background = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white), DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 1),
                context.getResources().getColor(R.color.c1));
        holder.bidButton.setBackgroundDrawable(background);

        // Clears any status text a recycled row kept from an earlier order.
        holder.statusText.setText("");
        holder.statusText.setVisibility(View.VISIBLE);

        holder.applyNo.setText(orders.get(position).getApplySn());
        // True when the order has no sign status; only orders that have one get their company list
        // filtered to winners below.
        boolean noBid = JsonUtils.isEmpty(orders.get(position).getSignStatus());
        //搜索历史单子
        if (isSearch) {
            holder.bidButton.setText(context.getString(R.string.search_bid_detail));
        }else {
            holder.bidButton.setText(context.getString(R.string.bid_confirm));
        }

        String type = "";
        // The server can send the literal text "null", which is treated like a missing type.
        if (TextUtils.isEmpty(orders.get(position).getType()) || TextUtils.equals("null", orders.get(position).getType())) {
            type = "";
        } else {
            type = orders.get(position).getType();
        }
        labels.clear();
        // The combined type REPAIRANDMAINTAIN expands to two labels, REPAIR then MAINTAIN; any
        // other type, including the empty string, yields at most one label.
        if (!JsonUtils.isEmpty(type) && TextUtils.equals("REPAIRANDMAINTAIN", type)) {
            LabelViewGroup.LabelItem label1 = DispatchLabels.getTypeLabel(context, "REPAIR");
            if (label1 != null) {
                labels.add(label1);
            }
            LabelViewGroup.LabelItem label2 = DispatchLabels.getTypeLabel(context, "MAINTAIN");
            if (label2 != null) {
                labels.add(label2);
            }
        } else {
            LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, type);
            if (labelItem != null) {
                labels.add(labelItem);
            }
        }

        // With no matching label the label row is hidden rather than left empty.
        if (labels.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }

        ApplyCarDTOBean applyCarDTOBean = orders.get(position).getApplyCarDTO();
        String carPicture = "";
        String cartype = "";
        String brand = "";
        // Without a car object, the picture, plate and brand all stay empty strings, so the
        // default icon and blank texts are shown.
        if (applyCarDTOBean != null) {
            carPicture = applyCarDTOBean.getCarImg();
            cartype = applyCarDTOBean.getCarNo();
            brand = applyCarDTOBean.getBrand();
        }

        // An empty or "null" image string shows the default car icon, which is also used while
        // loading and on failure.
        if (!TextUtils.isEmpty(carPicture) && !"null".equals(carPicture)) {
            com.bumptech.glide.Glide.with(context).load(carPicture)
                    .placeholder(R.mipmap.car_easy_driver_caricon_long)
                    .error(R.mipmap.car_easy_driver_caricon_long)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.carImage);
        } else {
            holder.carImage.setImageResource(R.mipmap.car_easy_driver_caricon_long);
        }

        holder.carNoText.setText(StringDisplayUtil.nullToEmpty(cartype));
        holder.brandText.setText(StringDisplayUtil.nullToEmpty(brand));

        String time = orders.get(position).getDateCreated();
        // The creation time is parsed and reformatted to a date only, e.g. yyyy-MM-dd; nullToEmpty
        // covers a null result.
        holder.timeText.setText(StringDisplayUtil.nullToEmpty(DateUtils.format("yyyy-MM-dd",DateUtils.parse(time))));

        final String name = orders.get(position).getApplyRealName();

        holder.applyerText.setText(StringDisplayUtil.nullToEmpty(name));
        // Captured as final so the click listener can dial it; tapping the applicant's name calls
        // this number.
        final String phone = orders.get(position).getApplyUserPhone();
        holder.applyerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phone), context);
            }
        });

        List<WeiBaoApplyOrderBean.ApplyOrderListBean> orderBeans = orders.get(position).getApplyOrderList();
        final String key;
        if (orderBeans != null && orderBeans.size() != 0) {
            // When the order has a sign status, non-winning companies are removed in place from
            // the order's own list, so later binds of this row see only winners.
            if (!noBid) {
                for (int i = 0; i < orderBeans.size(); i++) {
                    //筛选出中标的人员信息
                    if (JsonUtils.isEmpty(orderBeans.get(i).getWin()) || !TextUtils.equals("YES", orderBeans.get(i).getWin())) {
                        // Removing shifts later items left, so i is stepped back to recheck the
                        // same index; e.g. wins [NO, YES]: i=0 removes NO, i goes to -1 then 0,
                        // and YES is kept.
                        orderBeans.remove(i);
                        i--;
                    }
                }
            }

            BidCompanyAdapter adapter = new BidCompanyAdapter(context, orderBeans, false);
            holder.companyList.setAdapter(adapter);
            holder.companyList.setVisibility(View.VISIBLE);

            // key becomes the apply order id of the first company marked YES, or stays "" if none
            // won; the detail screen receives it.
            String applyOrderId = "";
            for (int i = 0; i < orderBeans.size(); i++) {
                if (!JsonUtils.isEmpty(orderBeans.get(i).getWin()) && TextUtils.equals("YES", orderBeans.get(i).getWin())) {
                    applyOrderId = orderBeans.get(i).getApplyOrderId();
                    break;
                }
            }
            key = applyOrderId;
        }else {
            // A null or empty company list hides the list and leaves the key empty.
            holder.companyList.setVisibility(View.GONE);
            key = "";
        }

        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches pass the same arguments except the final status string.
                if (isSearch) {
                    WeiBaoShenHeDetailActivity.start(context, orders.get(position).getApplyId(), orders.get(position).getTaskId(), false, false, false, key, false, orders.get(position).getAreaId(), "FINISH");
                } else {
                    WeiBaoShenHeDetailActivity.start(context, orders.get(position).getApplyId(), orders.get(position).getTaskId(), false, false, false, key, false, orders.get(position).getAreaId(), "NOTFINISH");
                }
            }
        });

        //竞价
        holder.bidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new request; the response callback reads position and orders
                // when it runs, so it uses whatever order is at that index at that time.
                HttpRequestTask httpRequestTask = new HttpRequestTask(context, null);
                Map<String, String> params = new HashMap<>();
                params.put("isNeedInterceptUrl", "YES");
                params.put("applyId", orders.get(position).getApplyId());
                params.put("areaId", orders.get(position).getAreaId());
                httpRequestTask.setMode(0);
                httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                    @Override
                    public void reqGetComplete(Map<String, Object> resultMap) {
                        try {
                            // A missing or non-string result, or a missing model, throws inside
                            // the try and ends in the generic system error toast.
                            String result = (String) resultMap.get("result");
                            String resultDetail = (String) resultMap.get("message");
                            if(result.equals("success")){
                                String model = (String) resultMap.get("model");
                                Map<String, Object> map = JsonUtils.parseMap(model);
                                // The model is itself a JSON object whose "list" field holds a
                                // JSON string, which is parsed a second time into bid beans.
                                String list = (String) map.get("list");
                                TypeToken<List<WeiBaoBidBean>> typeToken = new TypeToken<List<WeiBaoBidBean>>() {};
                                List<WeiBaoBidBean> beanList = new ArrayList<>();
                                beanList = JsonUtils.fromJson(list, typeToken);
                                //有竞价信息，那么进入竞价列表
                                if (beanList != null && beanList.size() != 0) {
                                    WeiBaoBidActivity.start(context, orders.get(position).getApplySn(), isSearch, beanList, orders.get(position).getAreaId());
                                }else { //无竞价信息
                                    ToastHelper.getInstance().showToast(context, context.getString(R.string.no_bid_message));
                                }

                            }else{
                                // When the result is anything other than "success", the server's
                                // message is shown as is.
                                ToastHelper.getInstance().showToast(context, resultDetail);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            ToastHelper.getInstance().showToast(context, context.getString(R.string.system_error));
                        }
                    }
                });
                httpRequestTask.execute(ApiUrls.repairJoinBidListUrl, params);
            }
        });

        // The copy icon copies the application number, or an empty string if it is missing.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getApplySn()), holder.copyIcon);

    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    private class OrderHolder{
        private TextView applyNo;
        private LinearLayout detailLayout;
        private LabelViewGroup labelView;
        private ImageView carImage;
        private TextView carNoText;
        private TextView brandText;
        private TextView timeText;
        private TextView applyerText;
        private NoScrollListView companyList;
        private TextView bidButton;
        private TextView statusText;
        private ImageView copyIcon;
    }





}
