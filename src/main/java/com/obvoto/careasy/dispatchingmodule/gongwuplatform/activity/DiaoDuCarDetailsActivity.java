/*
 * Shows a read-only detail page for one dispatch order that arrives through the launching intent's
 * extras. onCreate reads the order and a flag saying whether cars were already dispatched, uses a
 * blank order when none arrives, then fills every view once in bindViews and sets the title bar.
 * Fields that hold several values (passengers, requested drivers, requested cars, stopovers and,
 * when dispatched, assigned cars and drivers) are each joined into one comma-separated line.
 * Tapping the applicant's phone number opens the dialer with that number filled in.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderDriverInfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderUserListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start.ViaOrderAddressDTO;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.dispatchingmodule.R;

import java.util.List;

/**
 * 调度车辆详情类
 */
public class DiaoDuCarDetailsActivity extends BaseActivity {

    /**
     * Read from the "isHadDiaodued" extra; when false, the assigned-car and assigned-driver rows
     * are hidden instead of filled.
     */
    private boolean hadDiaodued;
    /**
     * Order shown on this page; it is never null after onCreate, because a blank instance replaces
     * a missing extra.
     */
    private OrderListBean orderListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_diao_du_car_details);


        // Both extras are optional; with no extras bundle the flag stays false and the order falls
        // back to the blank bean below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderListBean = bundle.getParcelable("orderListBean");
            hadDiaodued = bundle.getBoolean("isHadDiaodued");
        }

        // A blank bean lets bindViews call getters on the order without checking it for null; the
        // views then show whatever the empty bean's getters return.
        if (orderListBean == null) {
            orderListBean = new OrderListBean();
        }

        // Must run only after orderListBean is resolved, since it reads the order at once.
        bindViews();

        initTitleBar();
    }

    private void initTitleBar() {

        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.orderdetails));

    }

    /**
     * Finds every detail view in the layout set in onCreate, so it must run after setContentView;
     * each value is written once here and nothing updates it later.
     */
    private void bindViews() {

        TextView orderNo = (TextView) findViewById(R.id.orderNo);
        TextView startDate = (TextView) findViewById(R.id.startDate);
        TextView endDate = (TextView) findViewById(R.id.endDate);
        TextView applyName = (TextView) findViewById(R.id.applyName);
        TextView userName = (TextView) findViewById(R.id.userName);
        TextView num = (TextView) findViewById(R.id.num);
        TextView duration = (TextView) findViewById(R.id.duration);
        TextView scope = (TextView) findViewById(R.id.scope);
        TextView useCarType = (TextView) findViewById(R.id.useCarType);
        TextView useCarReason = (TextView) findViewById(R.id.useCarReason);
        TextView note = (TextView) findViewById(R.id.note);
        TextView applyDriverName = (TextView) findViewById(R.id.applyDriverName);
        TextView applyCars = (TextView) findViewById(R.id.applyCars);
        //调度中的详情不需要看到
        TextView hadCars = (TextView) findViewById(R.id.hadCars);
        TextView hadDriver = (TextView) findViewById(R.id.hadDriver);
        TextView upLocation = (TextView) findViewById(R.id.upLocation);
        TextView downLocation = (TextView) findViewById(R.id.downLocation);
        TextView stopoverNames = (TextView) findViewById(R.id.stopoverNames);
        TextView applyPhone = (TextView) findViewById(R.id.applyPhone);

        orderNo.setText(orderListBean.getOrderSn());
        startDate.setText(orderListBean.getStartTime());
        endDate.setText(orderListBean.getEndTime());
        applyName.setText(orderListBean.getApplyUserRealName());

        // The displayed number is framed by the leftbracket and rightbracket string resources,
        // while the click handler below dials the raw number without them.
        applyPhone.setText(getString(R.string.leftbracket) + orderListBean.getApplyUserPhone() + getString(R.string.rightbracket));
        applyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read when the user taps, so the dial uses the number held by orderListBean at
                // that moment.
                String phone = orderListBean.getApplyUserPhone();

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // ACTION_DIAL only fills the number into the dialer and does not place the call;
                // the activity is started in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        // Assigned car numbers and driver names come from the same list, so entry i of each line
        // belongs to the same dispatched car.
        if (hadDiaodued) {
            StringBuilder hadCarsStringBuilder = new StringBuilder();
            StringBuilder hadDriverStringBuilder = new StringBuilder();
            List<OrderCarListBean> orderCarListBeens = orderListBean.getOrderCarList();

            if (orderCarListBeens != null) {
                // A comma follows every entry but the last. For example, cars A, B and C give
                // "A,B,C", and a null or empty list leaves an empty string.
                for (int i = 0; i < orderCarListBeens.size(); i++) {
                    hadCarsStringBuilder.append(orderCarListBeens.get(i).getCarNo());
                    hadDriverStringBuilder.append(orderCarListBeens.get(i).getDispatchUserRealName());
                    if (i != orderCarListBeens.size() - 1) {
                        hadCarsStringBuilder.append(",");
                        hadDriverStringBuilder.append(",");
                    }
                }
            }

            hadCars.setText(hadCarsStringBuilder.toString());
            hadDriver.setText(hadDriverStringBuilder.toString());
        } else {
            //第一个TextView
            TextView hadCarsTextView = (TextView) findViewById(R.id.textView30);
            //第二个TextView
            TextView hadDriverTextView = (TextView) findViewById(R.id.textView32);

            // Hiding the two extra views together with hadCars and hadDriver removes both the
            // assigned-car row and the assigned-driver row when nothing has been dispatched.
            hadCarsTextView.setVisibility(View.GONE);
            hadCars.setVisibility(View.GONE);
            hadDriverTextView.setVisibility(View.GONE);
            hadDriver.setVisibility(View.GONE);
        }


        // Passenger real names are joined with commas in list order, the same way as the assigned
        // cars above.
        StringBuilder userNameStringBuilder = new StringBuilder();
        List<OrderUserListBean> orderUserListBeens = orderListBean.getOrderUserList();

        if (orderUserListBeens != null) {
            for (int i = 0; i < orderUserListBeens.size(); i++) {
                userNameStringBuilder.append(orderUserListBeens.get(i).getUserRealName());
                if (i != orderUserListBeens.size() - 1) {
                    userNameStringBuilder.append(",");
                }
            }
        }

        userName.setText(userNameStringBuilder.toString());

        num.setText(orderListBean.getNum());
        duration.setText(orderListBean.getTimes());
        scope.setText(orderListBean.getScope());
        useCarType.setText(orderListBean.getSelectCarType());
        useCarReason.setText(orderListBean.getReason());
        note.setText(orderListBean.getNote());


        // Requested driver names are joined the same way; a null list shows an empty line.
        StringBuilder applyDriverNameStringBuilder = new StringBuilder();
        List<OrderDriverInfoListBean> orderDriverInfoListBeans = orderListBean.getOrderDriverInfoList();
        if (orderDriverInfoListBeans != null) {
            for (int i = 0; i < orderDriverInfoListBeans.size(); i++) {
                applyDriverNameStringBuilder.append(orderDriverInfoListBeans.get(i).getDriverName());
                if (i != orderDriverInfoListBeans.size() - 1) {
                    applyDriverNameStringBuilder.append(",");
                }
            }
        }

        applyDriverName.setText(applyDriverNameStringBuilder.toString());

        StringBuilder applyCarStringBuilder = new StringBuilder();
        // Requested car numbers come from getOrderCarinfoList, which is a different list from the
        // dispatched cars in getOrderCarList above.
        List<OrderCarinfoListBean> orderCarinfoListBeans = orderListBean.getOrderCarinfoList();
        if (orderCarinfoListBeans != null) {
            for (int i = 0; i < orderCarinfoListBeans.size(); i++) {
                applyCarStringBuilder.append(orderCarinfoListBeans.get(i).getCarNo());
                if (i != orderCarinfoListBeans.size() - 1) {
                    applyCarStringBuilder.append(",");
                }
            }
        }

        applyCars.setText(applyCarStringBuilder.toString());


        // Pickup and drop-off addresses are optional; when one is missing, its view keeps whatever
        // text the layout gives it.
        if (orderListBean.getUpOrderAddressDTO() != null) {
            upLocation.setText(orderListBean.getUpOrderAddressDTO().getAddress());
        }

        if (orderListBean.getDownOrderAddressDTO() != null) {
            downLocation.setText(orderListBean.getDownOrderAddressDTO().getAddress());
        }

        // Stopover addresses are joined in list order. For example, stops X and Y give "X,Y".
        List<ViaOrderAddressDTO> stopList = orderListBean.getViaOrderAddressDTOList();
        StringBuilder stringBuilder = new StringBuilder();
        if (stopList != null) {
            for (int i = 0; i < stopList.size(); i++) {
                stringBuilder.append(stopList.get(i).getAddress());
                if (i != stopList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        }

        stopoverNames.setText(stringBuilder.toString());


    }


}
