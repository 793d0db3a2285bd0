/*
 * Fills an order detail screen from one OnlineOrderBean and picks which layouts to show from the
 * order's business status string. The constructor only stores the activity, the order and an outer
 * layout. bindViews must run next to look up every view, and refreshByStatus after it, because
 * each binder writes into the fields bindViews fills. refreshByStatus sets visibility and where
 * the message block sits, then hands off to one status binder. That binder writes addresses,
 * times, car and driver details and attaches the call, share and chat click handlers. Pickup and
 * drop-off entries found by a binder are kept for the two getters.
 */
package com.obvoto.careasy.personaltravel.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.VirtualPhoneDialer;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.OrderGroupHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineSendCarBean;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.RadiusImageView;
import com.obvoto.careasy.personaltravel.order.payment.ShareDialog;

import java.util.List;

/**
 * Binds the order detail views according to the status of the order.
 */
public class OrderDetailPanel {
    /**
     * Serves as the Context for preferences, Glide and the dialers, and as the root for every
     * findViewById lookup in bindViews.
     */
    private final Activity activity;
    /**
     * Re-read from the "user_info_car" preferences on every updateChatVisibility call; nothing
     * else in this class reads it.
     */
    private SharedPreferences userInfoPrefs;
    /**
     * Null until bindViews runs, except parentLayout, which comes from the constructor and which
     * updateChatVisibility shows or hides opposite to the chat row.
     */
    private RelativeLayout parentLayout, orderMsgLayout, callDriverLayout, callCustomLayout, callCustomCancelLayout, callCustomWaitLayout, changeDownAddressLayout,
            shareLayout, shareTravelLayout, shareSendLayout, moreFunctionLayout,moreFunction, chatLayout;
    private LinearLayout sendCarNowLayout, serviceLayout, waitContainer, orderDetailLayout, cancelLayout;
    private TextView timeText, upText, downText, timeWaitText, upWaitText, downWaitText;
    /**
     * Every binder reads it when it runs, and the click handlers read it again when tapped, so
     * customer-service numbers and chat order data come from this object at click time.
     */
    private OnlineOrderBean order;
    private RadiusImageView carImage;
    private ImageView driverImage;
    private TextView carInfoText, carColorText, driverText, driverScoreText;
    /**
     * Stay null until a binder finds an entry typed "UP" or "DOWN". If a list holds two entries of
     * one type, the last one is kept. A later refresh whose list lacks a type leaves the earlier
     * value in place.
     */
    private OnlineApplyOrderAddressBean upAddress, downAddress;
    private View serviceView, serviceNowView;
    /**
     * Checked in updateChatVisibility to decide whether driver-passenger chat is enabled, and used
     * to send the chat group request when the chat row is tapped.
     */
    private OrderGroupHelper chatHelper = new OrderGroupHelper();


    /**
     * Only stores references; no view is touched until bindViews and refreshByStatus are called,
     * in that order.
     */
    public OrderDetailPanel(Activity activity,OnlineOrderBean order,RelativeLayout parentLayout) {
        this.activity = activity;
        this.order = order;
        this.parentLayout = parentLayout;
    }

    /**
     * Null until refreshByStatus has run a binder on an order whose address list holds a "UP"
     * entry; the same holds for the drop-off getter with "DOWN".
     */
    public OnlineApplyOrderAddressBean getUpAddress() {
        return upAddress;
    }

    public OnlineApplyOrderAddressBean getDownAddress() {
        return downAddress;
    }

    /**
     * Must be called once the activity's content holds these ids and before refreshByStatus.
     * Otherwise every view field stays null and the binders fail on their first setText or
     * setVisibility.
     */
    public void bindViews() {
        carInfoText = activity.findViewById(R.id.tv_car_info);
        carColorText = activity.findViewById(R.id.tv_car_color);
        driverText = activity.findViewById(R.id.tv_driver);
        driverScoreText = activity.findViewById(R.id.tv_start);
        carImage = activity.findViewById(R.id.iv_car);
        driverImage = activity.findViewById(R.id.iv_driver);
        callDriverLayout = activity.findViewById(R.id.rl_call_driver);
        callCustomLayout = activity.findViewById(R.id.rl_call_custom);
        chatLayout = activity.findViewById(R.id.rl_chat);
        waitContainer = activity.findViewById(R.id.order_detail_main_ll_wait);
        orderDetailLayout = activity.findViewById(R.id.order_detail_main_ll);
        cancelLayout = activity.findViewById(R.id.order_detail_main_ll_cancle);
        timeText = activity.findViewById(R.id.tv_time);
        upText = activity.findViewById(R.id.tv_up);
        downText = activity.findViewById(R.id.tv_down);
        callCustomCancelLayout = activity.findViewById(R.id.rl_call_custom_cancle);
        timeWaitText = activity.findViewById(R.id.tv_time_wait);
        upWaitText = activity.findViewById(R.id.tv_up_wait);
        downWaitText = activity.findViewById(R.id.tv_down_wait);
        callCustomWaitLayout = activity.findViewById(R.id.rl_call_custom_wait);
        orderMsgLayout = activity.findViewById(R.id.rl_order_msg);
        changeDownAddressLayout = activity.findViewById(R.id.rl_change_down_address);
        shareLayout = activity.findViewById(R.id.rl_share);
        moreFunctionLayout = activity.findViewById(R.id.rl_more_function);
        shareSendLayout = activity.findViewById(R.id.rl_share_send);
        serviceLayout = activity.findViewById(R.id.ll_service);
        serviceView = activity.findViewById(R.id.view_service);
        sendCarNowLayout = activity.findViewById(R.id.ll_send_car_now);
        shareTravelLayout = activity.findViewById(R.id.rl_share_travel);
        serviceNowView = activity.findViewById(R.id.view_service_now);
        moreFunction = activity.findViewById(R.id.more_function);

        // empty listeners keep clicks from reaching the views below
        orderMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // This view (R.id.more_function) is separate from moreFunctionLayout; tapping it shows the
        // R.string.developing text through CommonUtils.showMessage.
        moreFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showMessage(activity, activity.getResources().getString(R.string.developing));
            }
        });
        orderDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        waitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Does nothing when order is null or its status matches none of "NEWORDER", "DISPACH",
     * "RUNNING" or "CANCEL", so views keep whatever an earlier call left. Each equals call is made
     * on the literal, so a null status falls through every branch without throwing;
     * getOrderBusinessDTO itself must return non-null.
     */
    public void refreshByStatus() {
        if (order != null) {
            // Order still waiting for a car: only the wait container and the message block show,
            // and the message block is anchored above the wait container.
            if ("NEWORDER".equals(order.getOrderBusinessDTO().getOrderStatus())) {
                // A fresh LayoutParams replaces the whole set, so only this one ABOVE rule applies
                // and the message block sits directly on top of the container shown in this
                // branch, with zero margins.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ABOVE, R.id.order_detail_main_ll_wait);
                lp.setMargins(0, 0, 0, 0);
                orderMsgLayout.setLayoutParams(lp);

                orderDetailLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                waitContainer.setVisibility(View.VISIBLE);
                orderMsgLayout.setVisibility(View.VISIBLE);
                bindWaitingInfo();
            } else if ("DISPACH".equals(order.getOrderBusinessDTO().getOrderStatus())) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ABOVE, R.id.order_detail_main_ll);
                lp.setMargins(0, 0, 0, 0);
                orderMsgLayout.setLayoutParams(lp);

                orderDetailLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.GONE);
                waitContainer.setVisibility(View.GONE);
                orderMsgLayout.setVisibility(View.VISIBLE);
                // Service and more-function rows are hidden while the order is dispatched. The
                // RUNNING branch shows them again.
                serviceLayout.setVisibility(View.GONE);
                moreFunctionLayout.setVisibility(View.GONE);
                serviceView.setVisibility(View.GONE);
                // bindDispatchedInfo runs first, then updateChatVisibility sets the chat,
                // send-car, outer-layout and share-send visibility from the preference check.
                // Those rows therefore follow the chat setting, not the binder.
                bindDispatchedInfo();
                updateChatVisibility();
            } else if ("RUNNING".equals(order.getOrderBusinessDTO().getOrderStatus())) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ABOVE, R.id.order_detail_main_ll);
                lp.setMargins(0, 0, 0, 0);
                orderMsgLayout.setLayoutParams(lp);

                orderDetailLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.GONE);
                waitContainer.setVisibility(View.GONE);
                orderMsgLayout.setVisibility(View.VISIBLE);
                shareSendLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.VISIBLE);
                moreFunctionLayout.setVisibility(View.VISIBLE);
                serviceView.setVisibility(View.VISIBLE);
                bindRunningInfo();
            } else if ("CANCEL".equals(order.getOrderBusinessDTO().getOrderStatus())) {
                cancelLayout.setVisibility(View.VISIBLE);
                orderDetailLayout.setVisibility(View.GONE);
                waitContainer.setVisibility(View.GONE);
                orderMsgLayout.setVisibility(View.GONE);
                bindCancelledInfo();
            }
        }
    }

    /**
     * When the helper reports driver-passenger auth enabled, the chat row, the send-car row and
     * its divider show while the outer layout and the share-send row hide. Otherwise each of those
     * five views flips the other way. Only the dispatched branch calls this.
     */
    private void updateChatVisibility() {
        userInfoPrefs = CommonUtils.getPreferences(activity, "user_info_car");
        if (chatHelper.isDriverPassengerAuthEnabled(userInfoPrefs)) {
            chatLayout.setVisibility(View.VISIBLE);
            sendCarNowLayout.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
            serviceNowView.setVisibility(View.VISIBLE);
            shareSendLayout.setVisibility(View.GONE);
        } else {
            chatLayout.setVisibility(View.GONE);
            sendCarNowLayout.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);
            serviceNowView.setVisibility(View.GONE);
            shareSendLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the same tv_up, tv_down and tv_time views the dispatched and running binders use. With
     * a null order, all three get the placeholder and the customer-service button dials an empty
     * number.
     */
    private void bindCancelledInfo() {
        if (order != null) {
            List<OnlineApplyOrderAddressBean> orderAddressList = order.getOrderAddressList();
            if (orderAddressList != null) {
                for (OnlineApplyOrderAddressBean address : orderAddressList) {
                    // Computed for every entry but used only for "UP" or "DOWN" types; other types
                    // are skipped, and their views keep earlier text.
                    String addr = StringDisplayUtil.nullToDash(address.getAddress());
                    if ("UP".equals(address.getType())) {
                        upAddress = address;
                        upText.setText(addr);
                    } else if ("DOWN".equals(address.getType())) {
                        downAddress = address;
                        downText.setText(addr);
                    }
                }
            } else {
                // A null list gives both addresses the placeholder nullToDash returns for an empty
                // string. An empty but non-null list writes nothing, so earlier text stays.
                upText.setText(StringDisplayUtil.nullToDash(""));
                downText.setText(StringDisplayUtil.nullToDash(""));
            }

            String startTime = order.getStartTime();
            // Only a non-empty start time goes through DateUtils.formatTime; a null or empty one
            // skips formatting, and nullToDash turns it into the placeholder.
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) {
                startTime = DateUtils.formatTime(startTime);
            }
            timeText.setText(StringDisplayUtil.nullToDash(startTime));

            callCustomCancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from order at tap time; a null customer-service phone
                    // becomes an empty string before dialing.
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(order.getCustomerServicePhone()), (Context) activity);
                }
            });
        } else {
            upText.setText(StringDisplayUtil.nullToDash(""));
            downText.setText(StringDisplayUtil.nullToDash(""));
            timeText.setText(StringDisplayUtil.nullToDash(""));
            callCustomCancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone("", (Context) activity);
                }
            });
        }
    }

    /**
     * Follows the same steps as bindCancelledInfo but writes into the wait-layout views
     * (tv_up_wait, tv_down_wait, tv_time_wait) and the wait call button.
     */
    private void bindWaitingInfo() {
        if (order != null) {
            List<OnlineApplyOrderAddressBean> orderAddressList = order.getOrderAddressList();
            if (orderAddressList != null) {
                for (OnlineApplyOrderAddressBean address : orderAddressList) {
                    String addr = StringDisplayUtil.nullToDash(address.getAddress());
                    if ("UP".equals(address.getType())) {
                        upAddress = address;
                        upWaitText.setText(addr);
                    } else if ("DOWN".equals(address.getType())) {
                        downAddress = address;
                        downWaitText.setText(addr);
                    }
                }
            } else {
                upWaitText.setText(StringDisplayUtil.nullToDash(""));
                downWaitText.setText(StringDisplayUtil.nullToDash(""));
            }

            String startTime = order.getStartTime();
            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTime))) {
                startTime = DateUtils.formatTime(startTime);
            }
            // A null start time skips formatTime and shows the placeholder; a non-empty one shows
            // whatever formatTime returns.
            timeWaitText.setText(StringDisplayUtil.nullToDash(startTime));

            callCustomWaitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(order.getCustomerServicePhone()), (Context) activity);
                }
            });
        } else {
            upWaitText.setText(StringDisplayUtil.nullToDash(""));
            downWaitText.setText(StringDisplayUtil.nullToDash(""));
            timeWaitText.setText(StringDisplayUtil.nullToDash(""));
            callCustomWaitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone("", (Context) activity);
                }
            });
        }
    }

    /**
     * The caller has already checked that order is non-null. Only the first car in the order's car
     * list is shown. If the list is null or empty, every car and driver field shows its
     * placeholder, and both call buttons dial an empty number.
     */
    private void bindDispatchedInfo() {
        // Null and empty lists both take the final else branch, so get(0) is reached only when at
        // least one element exists.
        if (order.getOrderCarList() != null && !order.getOrderCarList().isEmpty()) {
            final OnlineSendCarBean sendCar = order.getOrderCarList().get(0);
            if (sendCar != null) {
                String carImg = sendCar.getCarImg();
                String driverImg = sendCar.getDriverImg();
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carImg))) {
                    // With an image URL, Glide shows the fast-car drawable while loading and if
                    // loading fails. Without one, the same drawable is set directly.
                    Glide.with(activity).load(carImg).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(carImage);
                } else {
                    carImage.setImageResource(R.drawable.car_easy_fast_car);
                }
                if (!JsonUtils.isEmpty(driverImg)) {
                    // The driver photo is center-cropped, then made round by CircleTransform;
                    // DiskCacheStrategy.RESULT has Glide cache the transformed bitmap.
                    Glide.with(activity).load(driverImg).placeholder(R.drawable.car_easy_driving_driver_photo).error(R.drawable.car_easy_driving_driver_photo).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new BitmapTransformation[]{new CircleTransform(activity)}).into(driverImage);
                } else {
                    // The default driver photo is also loaded through Glide by resource id, so it
                    // gets the same crop and circle as a downloaded photo, which setImageResource
                    // would skip.
                    Glide.with(activity).load(Integer.valueOf(R.drawable.car_easy_driving_driver_photo)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new BitmapTransformation[]{new CircleTransform(activity)}).into(driverImage);
                }
                carInfoText.setText(StringDisplayUtil.nullToDash(sendCar.getCarNo()));
                String carColor = sendCar.getCarColor();
                String carBrand = sendCar.getCarBrand();
                String carModel = sendCar.getCarModel();
                // When JsonUtils.isEmpty is false for the color and for brand or model, the text
                // is color, then R.string.dot, then brand and model joined. Example: color
                // "White", brand "Alpha", model null gives "White" + dot + "Alpha". Otherwise the
                // parts join with no separator, so brand "Alpha" and model "Nine" with no color
                // give "AlphaNine".
                if (!JsonUtils.isEmpty(carColor) && (!JsonUtils.isEmpty(carBrand) || !JsonUtils.isEmpty(carModel))) {
                    carColorText.setText(carColor + activity.getString(R.string.dot) + StringDisplayUtil.nullToEmpty(carBrand) + StringDisplayUtil.nullToEmpty(carModel));
                } else {
                    carColorText.setText(StringDisplayUtil.nullToEmpty(carColor) + StringDisplayUtil.nullToEmpty(carBrand) + StringDisplayUtil.nullToEmpty(carModel));
                }
                driverText.setText(StringDisplayUtil.nullToDash(sendCar.getDriverUserRealName()));
                driverScoreText.setText(StringDisplayUtil.nullToDash(sendCar.getDriverUserScore()));
            } else {
                // A null first element still reaches the listener setup below; here every car and
                // driver field shows its placeholder.
                carImage.setImageResource(R.drawable.car_easy_fast_car);
                Glide.with(activity).load(Integer.valueOf(R.drawable.car_easy_driving_driver_photo)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new BitmapTransformation[]{new CircleTransform(activity)}).into(driverImage);
                carInfoText.setText(StringDisplayUtil.nullToDash(""));
                carColorText.setText(StringDisplayUtil.nullToDash(""));
                driverText.setText(StringDisplayUtil.nullToDash(""));
                driverScoreText.setText(StringDisplayUtil.nullToDash(""));
            }
            // sendCar is captured as final, so the handler uses the car from binding time. With a
            // car, VirtualPhoneDialer.callDriver gets its order id and driver phone; with a null
            // car, an empty number is dialed.
            callDriverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(sendCar!=null){
                        VirtualPhoneDialer.callDriver(sendCar.getOrderId(), sendCar.getDriverUserPhone(), activity);
                    }else {
                        CommonUtils.callPhone("", (Context) activity);
                    }
                }
            });
            callCustomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(order.getCustomerServicePhone()), (Context) activity);
                }
            });
            // Both share rows open the same ShareDialog with plate, driver name, car type name and
            // order id, and a tap with a null car does nothing. Plate and name pass through
            // nullToDash; car type name and order id are passed as they are.
            shareSendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendCar == null) return;
                    ShareDialog shareDialog = new ShareDialog(activity, StringDisplayUtil.nullToDash(sendCar.getCarNo())
                            , StringDisplayUtil.nullToDash(sendCar.getDriverUserRealName()), sendCar.getCarTypeName(), sendCar.getOrderId());
                    shareDialog.show();
                }
            });
            shareTravelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendCar == null) return;
                    ShareDialog shareDialog = new ShareDialog(activity, StringDisplayUtil.nullToDash(sendCar.getCarNo())
                            , StringDisplayUtil.nullToDash(sendCar.getDriverUserRealName()), sendCar.getCarTypeName(), sendCar.getOrderId());
                    shareDialog.show();
                }
            });
        } else {
            // No car at all: every field shows its placeholder, and both call buttons dial an
            // empty number. The customer-service button here ignores the order's service phone.
            // Neither share row gets a new listener, so each keeps any handler set earlier.
            carImage.setImageResource(R.drawable.car_easy_fast_car);
            Glide.with(activity).load(Integer.valueOf(R.drawable.car_easy_driving_driver_photo)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new BitmapTransformation[]{new CircleTransform(activity)}).into(driverImage);
            carInfoText.setText(StringDisplayUtil.nullToDash(""));
            carColorText.setText(StringDisplayUtil.nullToDash(""));
            driverText.setText(StringDisplayUtil.nullToDash(""));
            driverScoreText.setText(StringDisplayUtil.nullToDash(""));
            callDriverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone("", (Context) activity);
                }
            });
            callCustomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone("", (Context) activity);
                }
            });
        }

        // Addresses are bound after the car part, so they are filled whether or not a car exists;
        // order is assumed non-null, as refreshByStatus checks.
        List<OnlineApplyOrderAddressBean> orderAddressList = order.getOrderAddressList();
        if (orderAddressList != null) {
            for (OnlineApplyOrderAddressBean address : orderAddressList) {
                String addr = StringDisplayUtil.nullToDash(address.getAddress());
                if ("UP".equals(address.getType())) {
                    upAddress = address;
                    upText.setText(addr);
                } else if ("DOWN".equals(address.getType())) {
                    downAddress = address;
                    downText.setText(addr);
                }
            }
        } else {
            upText.setText(StringDisplayUtil.nullToDash(""));
            downText.setText(StringDisplayUtil.nullToDash(""));
        }

        // Reads the deploy sign and order number at tap time and sends them as the city code and
        // order number; the null check falls back to empty strings.
        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cityCode = "";
                String orderSn = "";
                if (order != null) {
                    cityCode = order.getDeploySign();
                    orderSn = order.getOrderSn();
                }
                chatHelper.sendOrderGroupRequest(activity, cityCode, orderSn);
            }
        });
    }

    /**
     * Mirrors bindDispatchedInfo with these differences: the car image's loading and error
     * drawable is the long car icon, sharing goes to shareLayout only, moreFunctionLayout gets a
     * handler, and no chat handler is set.
     */
    private void bindRunningInfo() {
        if (order.getOrderCarList() != null && !order.getOrderCarList().isEmpty()) {
            final OnlineSendCarBean sendCar = order.getOrderCarList().get(0);
            if (sendCar != null) {
                String carImg = sendCar.getCarImg();
                // A URL that fails to load shows car_easy_driver_caricon_long, while a null or
                // empty URL shows car_easy_fast_car.
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carImg)))
                    Glide.with(activity).load(carImg).placeholder(R.drawable.car_easy_driver_caricon_long).error(R.drawable.car_easy_driver_caricon_long).into(carImage);
                else
                    carImage.setImageResource(R.drawable.car_easy_fast_car);
                String driverImg = sendCar.getDriverImg();
                if (!JsonUtils.isEmpty(driverImg)) {
                    Glide.with(activity).load(driverImg).placeholder(R.drawable.car_easy_driving_driver_photo).error(R.drawable.car_easy_driving_driver_photo).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new BitmapTransformation[]{new CircleTransform(activity)}).into(driverImage);
                } else {
                    Glide.with(activity).load(Integer.valueOf(R.drawable.car_easy_driving_driver_photo)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new BitmapTransformation[]{new CircleTransform(activity)}).into(driverImage);
                }
                carInfoText.setText(StringDisplayUtil.nullToDash(sendCar.getCarNo()));
                String carColor = sendCar.getCarColor();
                String carBrand = sendCar.getCarBrand();
                String carModel = sendCar.getCarModel();
                // Same color, brand and model joining rule as in bindDispatchedInfo, including the
                // dot separator only when a color and at least a brand or model are present.
                if (!JsonUtils.isEmpty(carColor) && (!JsonUtils.isEmpty(carBrand) || !JsonUtils.isEmpty(carModel))) {
                    carColorText.setText(carColor + activity.getString(R.string.dot) + StringDisplayUtil.nullToEmpty(carBrand) + StringDisplayUtil.nullToEmpty(carModel));
                } else {
                    carColorText.setText(StringDisplayUtil.nullToEmpty(carColor) + StringDisplayUtil.nullToEmpty(carBrand) + StringDisplayUtil.nullToEmpty(carModel));
                }
                driverText.setText(StringDisplayUtil.nullToDash(sendCar.getDriverUserRealName()));
                driverScoreText.setText(StringDisplayUtil.nullToDash(sendCar.getDriverUserScore()));

            } else {
                carImage.setImageResource(R.drawable.car_easy_fast_car);
                Glide.with(activity).load(Integer.valueOf(R.drawable.car_easy_driving_driver_photo)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new BitmapTransformation[]{new CircleTransform(activity)}).into(driverImage);
                carInfoText.setText(StringDisplayUtil.nullToDash(""));
                carColorText.setText(StringDisplayUtil.nullToDash(""));
                driverText.setText(StringDisplayUtil.nullToDash(""));
                driverScoreText.setText(StringDisplayUtil.nullToDash(""));

            }
            // Captures sendCar from binding time; a null car dials an empty number instead of
            // going through VirtualPhoneDialer.
            callDriverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(sendCar!=null)
                        VirtualPhoneDialer.callDriver(sendCar.getOrderId(), sendCar.getDriverUserPhone(), activity);
                    else
                        CommonUtils.callPhone("", (Context) activity);
                }
            });
            callCustomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(order.getCustomerServicePhone()), (Context) activity);
                }
            });
            // Only shareLayout is wired in this state; with a null car the tap does nothing.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendCar == null) return;
                    ShareDialog shareDialog = new ShareDialog(activity, StringDisplayUtil.nullToDash(sendCar.getCarNo())
                            , StringDisplayUtil.nullToDash(sendCar.getDriverUserRealName()), sendCar.getCarTypeName(), sendCar.getOrderId());
                    shareDialog.show();
                }
            });
        } else {
            // No car: placeholders everywhere and empty-number dialing for both call rows, while
            // shareLayout keeps any earlier listener.
            carImage.setImageResource(R.drawable.car_easy_fast_car);
            Glide.with(activity).load(Integer.valueOf(R.drawable.car_easy_driving_driver_photo)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new BitmapTransformation[]{new CircleTransform(activity)}).into(driverImage);
            carInfoText.setText(StringDisplayUtil.nullToDash(""));
            carColorText.setText(StringDisplayUtil.nullToDash(""));
            driverText.setText(StringDisplayUtil.nullToDash(""));
            driverScoreText.setText(StringDisplayUtil.nullToDash(""));
            callDriverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone("", (Context) activity);
                }
            });
            callCustomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone("", (Context) activity);
                }
            });
        }
        // Same last-wins address scan as the other binders, run whether or not a car was found.
        List<OnlineApplyOrderAddressBean> orderAddressList = order.getOrderAddressList();
        if (orderAddressList != null) {
            for (OnlineApplyOrderAddressBean address : orderAddressList) {
                String addr = StringDisplayUtil.nullToDash(address.getAddress());
                if ("UP".equals(address.getType())) {
                    upAddress = address;
                    upText.setText(addr);
                } else if ("DOWN".equals(address.getType())) {
                    downAddress = address;
                    downText.setText(addr);
                }
            }
        } else {
            upText.setText(StringDisplayUtil.nullToDash(""));
            downText.setText(StringDisplayUtil.nullToDash(""));
        }
        // The row made visible in the running branch gets the same R.string.developing message as
        // the moreFunction view wired in bindViews.
        moreFunctionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showMessage(activity, activity.getResources().getString(R.string.developing));
            }
        });
    }
}
