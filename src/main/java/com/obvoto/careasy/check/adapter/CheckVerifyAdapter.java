/*
 * Shows one list row per order waiting for an approve or reject decision. Each row is filled from
 * an OrderBaseBean with text fields, a passenger sublist, a label strip and action buttons.
 * getView inflates a row or reuses a recycled one, and keeps its child views in a ViewHolder
 * stored as the view's tag. bindViewHolder then fills every part of the row from
 * orders.get(position). The adapter holds the caller's list by reference, and it parses cacheKey
 * as a JSON map on every bind to turn an order's type code into display text.
 */
package com.obvoto.careasy.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.check.activity.RentNewDispatchCheckActivity;
import com.obvoto.careasy.check.activity.RentNewDispatchCheckCheckActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckVerifyAdapter extends BaseAdapter

{



  private Context context;

  private LayoutInflater inflater;

  private List<OrderBaseBean> orders;

  /**
   * Despite its name this holds JSON text, not a key to look up. bindViewHolder parses it into a
   * map from type codes to display names. The constructor always replaces the empty default with
   * whatever the caller passes.
   */
  private String cacheKey = "";

  /**
   * A scratch list shared by every row. bindViewHolder clears and refills it, so it only ever
   * holds the labels of the most recently bound row.
   */
  private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();



  public CheckVerifyAdapter(Context context, List<OrderBaseBean> orders, String cacheKey) {

    this.context = context;

    this.inflater = LayoutInflater.from(context);

    this.orders = orders;

    this.cacheKey = cacheKey;

  }



  @Override

  public int getCount() {

    // A null list counts as empty, so the ListView shows no rows instead of failing.
    if(orders != null) {

      return orders.size();

    }



    return 0;

  }



  @Override

  public Object getItem(int position) {

    // The position is not range-checked here, so an index outside the list throws from List.get.
    return orders != null ? orders.get(position) : null;

  }



  @Override

  public long getItemId(int position) {

    // The position doubles as the id, so an id follows the slot rather than the order when the
    // list changes.
    return position;

  }



  @Override

  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder = null;

    // A null convertView means there is no recycled row, so a new one is inflated and its children
    // are looked up once. Otherwise the holder saved in the tag is reused, which avoids calling
    // findViewById while scrolling.
    if (convertView == null) {

      holder = new ViewHolder();

      convertView = inflater.inflate(R.layout.check_car_easy_usecar_verify_item, parent, false);

      holder.snoText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);

      holder.startDate = (TextView) convertView.findViewById(R.id.startDate);

      holder.usePerson = (TextView) convertView.findViewById(R.id.useperson);

      holder.upLocation = (TextView) convertView.findViewById(R.id.uplocation);

      holder.downLocation = (TextView) convertView.findViewById(R.id.downlocation);

      holder.carNameText = (TextView) convertView.findViewById(R.id.carselectname);

      holder.approveText = (TextView) convertView.findViewById(R.id.pifu);

      holder.rejectText = (TextView) convertView.findViewById(R.id.jujue);

      holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.rl_detail);

      holder.carTypeText = (TextView) convertView.findViewById(R.id.selectCarType);

      holder.userList= (NoScrollListView) convertView.findViewById(R.id.listview_useperson);

      holder.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);

      holder.detailIcon = (ImageView) convertView.findViewById(R.id.iv_detail);

      holder.fromOrganLayout = (LinearLayout) convertView.findViewById(R.id.ll_fromOrganName);

      holder.fromOrganText = (TextView) convertView.findViewById(R.id.tv_fromOrganName);

      holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);

      // The tag must be set here, or the else branch would read back no holder for a recycled row.
      convertView.setTag(holder);

    } else {

      holder = (ViewHolder) convertView.getTag();

    }



    // Runs for both new and recycled rows, so binding must overwrite every field, or a recycled
    // row keeps data from an earlier order.
    bindViewHolder(holder,position);

    return convertView;

  }



  /**
   * Fills one row in a fixed order: button backgrounds, serial number and time, passengers,
   * applicant, addresses, type text, car summary, labels, click handlers, and finally the owning
   * organisation and copy icon. Click handlers capture position and read orders.get(position) only
   * when clicked.
   */
  private void bindViewHolder(ViewHolder holder,final int position){

    // Both buttons get a newly built drawable on every bind: a white fill, dp values of 100 and 1,
    // and a stroke colour. The only difference between them is that colour resource.
    int rejectStrokeColor = context.getResources().getColor(R.color.c11);

    GradientDrawable rejectDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.white),

            DensityUtils.dip2px(context,100.0F),

            DensityUtils.dip2px(context,1.0F),

            rejectStrokeColor);

    int approveStrokeColor = context.getResources().getColor(R.color.c1);

    GradientDrawable approveDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.white),

            DensityUtils.dip2px(context,100.0F),

            DensityUtils.dip2px(context,1.0F),

            approveStrokeColor);

    holder.rejectText.setBackgroundDrawable(rejectDrawable);

    holder.approveText.setBackgroundDrawable(approveDrawable);



    holder.snoText.setText(orders.get(position).getOrderSn());

    holder.startDate.setText(orders.get(position).getStartTime());



    List<OrderUserBean> orderUserBeanList = orders.get(position).getOrderUserList();

    List<ApplyUserBean> useList = new ArrayList<>();

    // A null or empty passenger list leaves useList empty. It is still passed on rather than
    // skipped, so the row's list view is updated either way.
    if (orderUserBeanList != null && orderUserBeanList.size()!=0) {

      for (int k = 0; k < orderUserBeanList.size(); k++) {

        OrderUserBean bean=orderUserBeanList.get(k);

        ApplyUserBean applyUserBean = new ApplyUserBean();

        applyUserBean.setUserDuty(bean.getUserDuty());

        applyUserBean.setUserPhone(bean.getUserPhone());

        applyUserBean.setUserRealName(bean.getUserRealName());

        applyUserBean.setUserOrganName(bean.getUserOrganName());

        useList.add(applyUserBean);

      }

    }

    ActivityNavigator.getInstance().showApplyUserList(context, useList, holder.userList);



    // Each applicant field falls back to an empty string when the bean's value is empty or is the
    // literal text "null".
    String userRealName="";

    String userDuty="";

    String organName="";

    String phoneNum = "";

    if(!TextUtils.isEmpty(orders.get(position).getApplyUserRealName())&&!TextUtils.equals("null",orders.get(position).getApplyUserRealName())){

      userRealName = orders.get(position).getApplyUserRealName();

    }

    if(!TextUtils.isEmpty(orders.get(position).getApplyUserDuty())&&!TextUtils.equals("null",orders.get(position).getApplyUserDuty())){

      userDuty = orders.get(position).getApplyUserDuty();

    }



    if(!TextUtils.isEmpty(orders.get(position).getApplyUserPhone())&&!TextUtils.equals("null",orders.get(position).getApplyUserPhone())){

      phoneNum = orders.get(position).getApplyUserPhone();

    }

    if(!TextUtils.isEmpty(orders.get(position).getApplyDeptName())&&!TextUtils.equals("null",orders.get(position).getApplyDeptName())){

      organName = orders.get(position).getApplyDeptName();

    }



    // Adds the duty and department in brackets after the name. With name A, duty D and department
    // O, the result is A, then leftbracket, D, douhao, O, rightbracket. With no duty it is just A,
    // leftbracket, O, rightbracket. With neither, the name is left as it is.
    if(!TextUtils.isEmpty(userDuty)&&!TextUtils.equals("null",userDuty)){

      if(!TextUtils.isEmpty(organName)&&!TextUtils.equals("null",organName)){

        userRealName =userRealName + context.getString(R.string.leftbracket)+userDuty+context.getString(R.string.douhao)+

                organName + context.getString(R.string.rightbracket);

      }else{

        userRealName =userRealName + context.getString(R.string.leftbracket)+userDuty+context.getString(R.string.rightbracket);

      }

    }else{

      if(!TextUtils.isEmpty(organName)&&!TextUtils.equals("null",organName)){

        userRealName =userRealName + context.getString(R.string.leftbracket)+organName + context.getString(R.string.rightbracket);

      }

    }



    // The call-phone drawable goes with the name, which shows the whole text view acts as a dial
    // button.
    CommonUtils.setTextWithDrawable(userRealName, holder.usePerson, ContextCompat.getDrawable(context, R.drawable.callphone),false);

    // Copied into a final local so the anonymous listener can capture it. It is empty when the
    // order has no usable phone.
    final String phone = phoneNum;

    holder.usePerson.setOnClickListener(new View.OnClickListener() {

      @Override

      public void onClick(View view) {

        CommonUtils.callPhone(phone, context);

      }

    });



    // A missing address bean, an empty address or the text "null" all show the nullstr resource
    // instead.
    String up_address = "";

    OrderAddressBean upOrderAddressBean = orders.get(position).getUpOrderAddressDTO();

    if(upOrderAddressBean != null) {

      up_address = upOrderAddressBean.getAddress();

    }

    if(!TextUtils.isEmpty(up_address) && !"null".equals(up_address))

      holder.upLocation.setText(up_address);

    else

      holder.upLocation.setText(context.getResources().getString(R.string.nullstr));



    String down_address = "";

    OrderAddressBean downOrderAddressBean = orders.get(position).getDownOrderAddressDTO();

    if(downOrderAddressBean != null) {

      down_address = downOrderAddressBean.getAddress();

    }

    if(!TextUtils.isEmpty(down_address) && !"null".equals(down_address))

      holder.downLocation.setText(down_address);

    else

      holder.downLocation.setText(context.getResources().getString(R.string.nullstr));



    // The order's type code is the map key. For example, if cacheKey parses to a map with key K
    // and value V, an order of type K shows V. A missing key or a null parse result shows empty
    // text.
    String selectCarKey = orders.get(position).getType();

    Map map = JsonUtils.parseMap(cacheKey);

    String selectCarType = "";

    if(map != null && map.get(selectCarKey) != null){

      selectCarType = map.get(selectCarKey).toString();

    }

    holder.carTypeText.setText(selectCarType);



    List<OrderCarinfoListBean> orderCarinfoList = orders.get(position).getOrderCarinfoList();

    String carInfoString = orders.get(position).getSelectCarType();

    // Cleared first so that a selection mode matching none of the three codes below does not keep
    // a recycled row's old summary.
    holder.carNameText.setText("");

    if(!TextUtils.isEmpty(carInfoString) && !TextUtils.equals("null",carInfoString)){

      // Joins plate numbers with ";" and adds no trailing separator. A missing plate leaves an
      // empty piece, so plates P, missing, Q give "P;;Q".
      if(TextUtils.equals(carInfoString,"CARNO")){ //车牌

        String childString = "";

        if(orderCarinfoList!=null){

          for (int i = 0; i <orderCarinfoList.size() ; i++) {

            String carNo = orderCarinfoList.get(i).getCarNo();

            if(TextUtils.isEmpty(carNo) || "null".equals(carNo))

              carNo = "";

            if(i == orderCarinfoList.size()-1)

              childString = childString +  carNo;

            else

              childString = childString + carNo + ";";

          }

        }

        holder.carNameText.setText(childString);



      }else if(TextUtils.equals(carInfoString,"CARTYPE")){ //车型

        // Each entry becomes name*count. Entries X with no count and Y with count 2 give
        // "X*1;Y*2".
        String childString = "";

        if(orderCarinfoList!=null){

          for (int i = 0; i <orderCarinfoList.size() ; i++) {

            String cartypeName = orderCarinfoList.get(i).getCartypeName();

            String cartypeNum = orderCarinfoList.get(i).getCartypeNum();

            if(TextUtils.isEmpty(cartypeName) || "null".equals(cartypeName))

              cartypeName = "";

            // A missing or "null" count is shown as 1.
            if(TextUtils.isEmpty(cartypeNum) || "null".equals(cartypeNum))

              cartypeNum = "1";

            if(i == orderCarinfoList.size()-1)

              childString = childString + cartypeName +"*"+cartypeNum ;

            else

              childString = childString + cartypeName +"*"+cartypeNum + ";";

          }

        }

        holder.carNameText.setText(childString);

      }else if(TextUtils.equals(carInfoString,"BRAND_MODEL")){ //品牌

        // Brand and model are joined with no space, then the count follows. Brand B, model M and
        // count 3 give "BM*3", and a missing count becomes 1.
        String childString = "";

        if(orderCarinfoList!=null){

          for (int i = 0; i <orderCarinfoList.size() ; i++) {

            String brandName = orderCarinfoList.get(i).getBrandName();

            String modelName = orderCarinfoList.get(i).getModelName();

            String modelNum=orderCarinfoList.get(i).getModelNum();

            if(TextUtils.isEmpty(brandName) || "null".equals(brandName))

              brandName = "";

            if(TextUtils.isEmpty(modelName) || "null".equals(modelName))

              modelName = "";



            if(TextUtils.isEmpty(modelNum) || "null".equals(modelNum))

              modelNum = "1";

            if(i == orderCarinfoList.size()-1)

              childString = childString + brandName+modelName +"*"+modelNum ;

            else

              childString = childString +  brandName+modelName +"*"+modelNum + ";";

          }

        }

        holder.carNameText.setText(childString);

      }

    }



    String orderType = "";

    if(!TextUtils.isEmpty(orders.get(position).getOrderType())&&!TextUtils.equals("null",orders.get(position).getOrderType()))

      orderType = orders.get(position).getOrderType();

    // Only the exact code OWNCOMPANYCAR keeps that value. Anything else, including empty, becomes
    // NOTOWNCOMPANYCAR, so an ownership code is always passed to the lookup.
    String carOwnership = TextUtils.isEmpty(orderType)||!"OWNCOMPANYCAR".equals(orderType) ? "NOTOWNCOMPANYCAR" : "OWNCOMPANYCAR";



    String entry = "";

    if(!TextUtils.isEmpty(orders.get(position).getOrderEntry())&&!TextUtils.equals("null", orders.get(position).getOrderEntry()))

      entry = orders.get(position).getOrderEntry();



    String taskType="";

    if(!TextUtils.isEmpty(orders.get(position).getType())&&!TextUtils.equals("null", orders.get(position).getType()))

      taskType = orders.get(position).getType();



    // Must be cleared before refilling, since the list is shared by all rows and still holds the
    // previous row's labels.
    labels.clear();



    // Up to three labels are added in a fixed order: task type, entry, ownership. All three go
    // through the same getTypeLabel lookup, and a code it returns null for is left out.
    LabelViewGroup.LabelItem typeLabel = DispatchLabels.getTypeLabel(context,taskType);

    if(typeLabel!=null){

      labels.add(typeLabel);

    }





    LabelViewGroup.LabelItem entryLabel = DispatchLabels.getTypeLabel(context,entry);

    if(entryLabel!=null){

      labels.add(entryLabel);

    }





    LabelViewGroup.LabelItem orderTypeLabel = DispatchLabels.getTypeLabel(context,carOwnership);

    if(orderTypeLabel!=null){

      labels.add(orderTypeLabel);

    }



    // With no labels the group is hidden, so a recycled row does not show old labels.
    if(labels.size() == 0){

      holder.labelGroup.setVisibility(View.GONE);

    }else{

      holder.labelGroup.setVisibility(View.VISIBLE);

      holder.labelGroup.setData(labels);

    }



    // Approve and reject open the same screen with the same URL and ids. Only the "type" extra
    // differs: 2 here, 1 for reject.
    holder.approveText.setOnClickListener(new View.OnClickListener(){



      @Override

      public void onClick(View v) {

        Intent intent = new Intent(context, RentNewDispatchCheckCheckActivity.class);

        intent.putExtra("url", ApiUrls.checkOrderUrl);

        intent.putExtra("type", 2);

        intent.putExtra("fromOrganId", orders.get(position).getFromOrganId());

        intent.putExtra("orderId", orders.get(position).getOrderId());

        intent.putExtra("branchId",orders.get(position).getBranchId());

        context.startActivity(intent);

      }

    });



    holder.rejectText.setOnClickListener(new View.OnClickListener(){

      @Override

      public void onClick(View v) {

        Intent intent = new Intent(context, RentNewDispatchCheckCheckActivity.class);

        intent.putExtra("url", ApiUrls.checkOrderUrl);

        intent.putExtra("type", 1);

        intent.putExtra("fromOrganId", orders.get(position).getFromOrganId());

        intent.putExtra("orderId", orders.get(position).getOrderId());

        intent.putExtra("branchId",orders.get(position).getBranchId());

        context.startActivity(intent);

      }

    });





    // The detail area and the detail icon do the same thing: they open the detail screen with the
    // order's serial number and id.
    holder.detailLayout.setOnClickListener(new View.OnClickListener() {

      @Override

      public void onClick(View v) {

        OrderBaseBean orderBaseBean = orders.get(position);

        RentNewDispatchCheckActivity.start(context,orderBaseBean.getOrderSn(),orderBaseBean.getOrderId());

      }

    });



    holder.detailIcon.setOnClickListener(new View.OnClickListener() {

      @Override

      public void onClick(View v) {

        OrderBaseBean orderBaseBean = orders.get(position);

        RentNewDispatchCheckActivity.start(context,orderBaseBean.getOrderSn(),orderBaseBean.getOrderId());

      }

    });



    // 调车申请——车辆所属单位

    holder.fromOrganLayout.setVisibility(View.VISIBLE);

    // Always made visible, because a recycled row may have had it hidden elsewhere. A missing
    // organisation name goes through nullToDash.
    holder.fromOrganText.setText(StringDisplayUtil.nullToDash(orders.get(position).getFromOrganName()));

    // The copy icon is bound to the order's serial number, and a null serial number is passed as
    // empty through nullToEmpty.
    CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getOrderSn()),holder.copyIcon);

  }



  /**
   * Caches a row's child views so a recycled row can be bound without looking them up again. It is
   * created once per inflated row and stored in that row's tag.
   */
  private static class ViewHolder {

    private AlwaysMarqueeTextView snoText;//用车流水号

    private TextView startDate;//预计用车时间

    private TextView carTypeText;

    private TextView carNameText;//所属车型

    private TextView usePerson;//用车人

    private NoScrollListView userList;//乘车人列表

    private TextView upLocation,downLocation;//出发地、目的地



    private TextView approveText,rejectText;//右侧操作

    private LabelViewGroup labelGroup;

    private LinearLayout detailLayout;

    private ImageView detailIcon;

    private LinearLayout fromOrganLayout;

    private TextView fromOrganText;

    private ImageView copyIcon;

  }



}
