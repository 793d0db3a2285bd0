/*
 * Shows one short-rental self-drive order, looked up by the id passed in the intent, and offers
 * the actions its status allows. onCreate binds views and adapters, then loadOrderDetail calls the
 * presenter built in initPresenter to post the detail request. The response callback fills the
 * order info list and stores orderDetail and orderStatus. It also decides which cards and buttons
 * are visible. onClick reads those two fields to send each button to a cancel dialog or another
 * activity, and both a successful cancel and a matching UpdateOrderEvent reload the detail;
 * onDestroy disables the presenter so late responses are ignored.
 */
package com.obvoto.careasy.shortselfdriver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.adapter.CommonKeyAdapter;
import com.obvoto.careasy.shortselfdriver.bean.CommonKeyBean;
import com.obvoto.careasy.shortselfdriver.bean.OrderDetailBean;
import com.obvoto.careasy.shortselfdriver.bean.SelfOrderStatus;
import com.obvoto.careasy.shortselfdriver.bean.UpdateOrderEvent;
import com.obvoto.careasy.shortselfdriver.b.OrderRequest;
import com.obvoto.careasy.shortselfdriver.util.OrderTypeLabels;
import com.obvoto.careasy.shortselfdriver.view.CommonInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfOrderDetailActivity extends BaseInfoActivity implements View.OnClickListener {

  /** 订单信息 * */
  private CardView orderInfoCard;

  /** 车辆信息 * */
  private CardView carInfoCard;

  /** 结算信息 * */
  private CardView settlementCard;

  /** 订单信息 * */
  private RecyclerView rvOrderInfo;

  /** 车辆信息 * */
  private RecyclerView rvCarInfo;

  /** 费用信息 * */
  private RecyclerView rvFeeInfo;

  /**
   * Order number row; its text size and colours are set again on every successful detail load.
   */
  private CommonInputView orderSnView;

  /** 按钮 * */
  private BigButton leftButton, middleButton, rightButton;

  /**
   * Holds the three action buttons; it stays hidden for completed and unrecognised statuses.
   */
  private LinearLayout buttonLayout;

  /**
   * One adapter per card, each refilled with setNewData, so a reload replaces rows instead of
   * appending them.
   */
  private CommonKeyAdapter orderInfoAdapter, carInfoAdapter, feeAdapter;

  /** 常量 * */
  private static final String KEY_DATA = "orderId";

  /**
   * Row labels from string-array resources. Each label's position must match the index branches in
   * fetchDetail and showCarInfo, which choose the value by index alone.
   */
  private String[] infoKeys, carInfoKeys;

  /**
   * Launches the screen; the order id, stored under KEY_DATA, is its only input and is read back
   * in onCreate.
   */
  public static void start(Context context, String orderId) {
    Intent intent = new Intent(context, SelfOrderDetailActivity.class);
    intent.putExtra(KEY_DATA, orderId);
    context.startActivity(intent);
  }

  /**
   * Null if the activity was started without the extra; it is sent to the server unchanged.
   */
  private String orderId;

  /**
   * Status of the last loaded order, null until a load returns a status. Any status that matches
   * no known value is stored as COMPLE.
   */
  private SelfOrderStatus orderStatus;

  /**
   * Assigned only in createShortSelfModel, so that override must have run before onCreate reaches
   * loadOrderDetail, which dereferences it.
   */
  private OrderRequest presenter;

  /**
   * Last parsed detail; onClick ignores taps until it is set.
   */
  private OrderDetailBean orderDetail;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate; initTitleBar later offsets the title bar by the status bar height
    // itself.
    useStatusBarColor = false;
    // 去除标题栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // Comes after requestWindowFeature, because Android requires window features to be requested
    // before content is added.
    setContentView(R.layout.shortself_order_detail_activity);

    orderId = getIntent().getStringExtra(KEY_DATA);

    // Registered before the first load so status events are not missed; unregistered in onDestroy.
    EventBus.getDefault().register(this);
    initTitleBar();
    // bindViews and initAdapters must run before loadOrderDetail, because the detail callback
    // writes into the views and adapters and reads infoKeys.
    bindViews();
    initAdapters();
    loadOrderDetail();
  }

  /**
   * Each call builds a new OrderRequest and replaces the presenter field used by loadOrderDetail,
   * showCancelDialog and onDestroy.
   */
  @Override
  public OrderRequest createShortSelfModel(Activity activity) {
    initPresenter();
    return presenter;
  }

  /**
   * The anonymous OrderRequest overrides cancelOrder and fetchDetail. Each override calls super
   * first, then posts its own HttpRequestTask2 and handles the reply in the callback.
   */
  private void initPresenter() {
    presenter =
        new OrderRequest(this) {

          @Override
          public void cancelOrder(Map<String, String> parmas) {
            super.cancelOrder(parmas);

            HttpRequestTask2 task = new HttpRequestTask2(activity, null);
            task.setMode(0);
            task.setCallback(
                new HttpRequestTask2.RequestCallback() {

                  @Override
                  public void onResponse(Map<String, Object> result2, Map<String, String> errorMap) {
                    try {
                      // Drops replies that arrive after onDestroy has disabled the presenter, so
                      // views of a finished activity are never touched.
                      if (!presenter.isEnabled()) {
                        return;
                      }
                      String result = (String) result2.get("result");
                      String message = (String) result2.get("message");
                      // Only a result of "success" reloads the detail. Any other value, including
                      // a missing one, shows the server message. A non-String value in the map
                      // throws ClassCastException and is caught below.
                      if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                        loadOrderDetail();
                      } else {
                        showToast(message);
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                      showToast(getString(com.obvoto.careasy.baselib.R.string.system_error));
                    }
                  }
                });
            task.execute(ApiUrls.cancelShortRentOrderUrl, parmas);
          }

          @Override
          public void fetchDetail(Map<String, String> params) {
            super.fetchDetail(params);

            HttpRequestTask2 task = new HttpRequestTask2(SelfOrderDetailActivity.this.activity, null);
            task.setMode(0);
            task.setCallback(
                new HttpRequestTask2.RequestCallback() {

                  @Override
                  public void onResponse(Map<String, Object> result2, Map<String, String> errorMap) {
                    try {
                      // Same guard as in cancelOrder: no views are updated once the activity is
                      // destroyed.
                      if (!presenter.isEnabled()) {
                        return;
                      }
                      String result = (String) result2.get("result");
                      String message = (String) result2.get("message");
                      String model = (String) result2.get("model");
                      // On success the model JSON is parsed into OrderDetailBean. If parsing
                      // yields null, the method returns without a toast and the screen keeps its
                      // previous content.
                      if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                        OrderDetailBean item =
                            JsonUtils.fromJson(model, new TypeToken<OrderDetailBean>() {});
                        if (item == null) {
                          return;
                        }
                        orderDetail = item;
                        List<CommonKeyBean> datas = new ArrayList<>();
                        orderSnView.getmValueTv().setText(StringDisplayUtil.nullToDash(item.getOrderSn()));
                        orderSnView.getmNameTv().setTextSize(14);
                        orderSnView.getmValueTv().setTextSize(14);
                        orderSnView.getmNameTv().setTextColor(getResources().getColor(R.color.c8));
                        orderSnView.getmValueTv().setTextColor(getResources().getColor(R.color.c7));
                        // Rows are built by position. Index 0 joins renter name and phone with a
                        // space, 3 joins car type and brand with " | ", and 7 maps the pickup type
                        // name to a label. Indexes above 9 add nothing, and a shorter array gives
                        // fewer rows.
                        for (int i = 0; i < infoKeys.length; i++) {
                          if (i == 0) {
                            datas.add(
                                new CommonKeyBean(
                                    infoKeys[i],
                                    StringDisplayUtil.nullToDash(item.getRentUserRealName())
                                        + " "
                                        + StringDisplayUtil.nullToDash(item.getRentUserPhone())));
                          } else if (i == 1) {
                            datas.add(new CommonKeyBean(infoKeys[i], item.getUseOrganName()));
                          } else if (i == 2) {
                            datas.add(new CommonKeyBean(infoKeys[i], item.getContractNo()));
                          } else if (i == 3) {
                            datas.add(
                                new CommonKeyBean(
                                    infoKeys[i],
                                    StringDisplayUtil.nullToDash(item.getReserveCarTypeName())
                                        + " | "
                                        + StringDisplayUtil.nullToDash(item.getReserveCarBrand())));
                          } else if (i == 4) {
                            datas.add(new CommonKeyBean(infoKeys[i], item.getRentStartTime()));
                          } else if (i == 5) {
                            datas.add(new CommonKeyBean(infoKeys[i], item.getRentEndTime()));
                          } else if (i == 6) {
                            datas.add(new CommonKeyBean(infoKeys[i], item.getRentTimes()));
                          } else if (i == 7) {
                            // A null pickup type is shown as an empty value.
                            datas.add(
                                new CommonKeyBean(
                                    infoKeys[i],
                                    item.getPickupType() == null
                                        ? ""
                                        : OrderTypeLabels.labelOf(item.getPickupType().getName())));
                          } else if (i == 8) {
                            datas.add(new CommonKeyBean(infoKeys[i], item.getPickupAddress()));
                          } else if (i == 9) {
                            datas.add(new CommonKeyBean(infoKeys[i], item.getNote()));
                          }
                        }
                        // The info card is shown before the status check. A detail with a null
                        // status still shows its rows, but the buttons and other cards keep their
                        // previous state.
                        orderInfoAdapter.setNewData(datas);
                        orderInfoCard.setVisibility(View.VISIBLE);
                        if (item.getOrderStatus() == null) {
                          return;
                        }
                        String currentStatu = item.getOrderStatus().getName();
                        // The button row is hidden first and each branch reveals what it needs.
                        // All three listeners route to onClick, which decides by orderStatus and
                        // view id.
                        buttonLayout.setVisibility(View.GONE);
                        leftButton.setOnClickListener(SelfOrderDetailActivity.this);
                        middleButton.setOnClickListener(SelfOrderDetailActivity.this);
                        rightButton.setOnClickListener(SelfOrderDetailActivity.this);
                        // Waiting for a car: no car is assigned yet, so the car card is hidden;
                        // only cancel (left) and dispatch (right) are offered.
                        if (SelfOrderStatus.WAIT.getStatus().equals(currentStatu)) {
                          orderStatus = SelfOrderStatus.WAIT;
                          //待用车
                          settlementCard.setVisibility(View.GONE);
                          carInfoCard.setVisibility(View.GONE);
                          buttonLayout.setVisibility(View.VISIBLE);
                          middleButton.setVisibility(View.GONE);//不显示改派按钮
                          leftButton.setVisibility(View.VISIBLE);
                          rightButton.setVisibility(View.VISIBLE);
                          leftButton.setText(R.string.shortself_cancel);
                          rightButton.setText(R.string.shortself_diaopai);//取消和调派
                        } else if (SelfOrderStatus.WAITCAR.getStatus().equals(currentStatu)) {
                          orderStatus = SelfOrderStatus.WAITCAR;
                          settlementCard.setVisibility(View.GONE);
                          carInfoCard.setVisibility(View.VISIBLE);
                          buttonLayout.setVisibility(View.VISIBLE);
                          middleButton.setVisibility(View.VISIBLE);
                          leftButton.setVisibility(View.VISIBLE);
                          rightButton.setVisibility(View.VISIBLE);
                          leftButton.setText(R.string.shortself_cancel);
                          middleButton.setText(R.string.shortself_gaipai);
                          rightButton.setText(R.string.shortself_getcar);
                          showCarInfo(item);
                        } else if (SelfOrderStatus.SERVICE.getStatus().equals(currentStatu)) {
                          orderStatus = SelfOrderStatus.SERVICE;
                          settlementCard.setVisibility(View.GONE);
                          carInfoCard.setVisibility(View.VISIBLE);
                          buttonLayout.setVisibility(View.VISIBLE);
                          middleButton.setVisibility(View.GONE);//不显示改派按钮
                          leftButton.setVisibility(View.VISIBLE);
                          rightButton.setVisibility(View.VISIBLE);
                          leftButton.setText(R.string.shortself_backcar);
                          rightButton.setText(R.string.shortself_goonrent);//还车和续租
                          showCarInfo(item);
                        } else if (SelfOrderStatus.COMPLE.getStatus().equals(currentStatu)) {
                          orderStatus = SelfOrderStatus.COMPLE;
                          //出租完结
                          settlementCard.setVisibility(View.VISIBLE);
                          carInfoCard.setVisibility(View.VISIBLE);
                          buttonLayout.setVisibility(View.GONE);
                          showCarInfo(item);
                          showFeeInfo(item);
                        } else {
                          orderStatus = SelfOrderStatus.COMPLE;
                          settlementCard.setVisibility(View.GONE);
                          carInfoCard.setVisibility(View.GONE);
                        }
                      } else {
                        showToast(message);
                      }
                    } catch (Exception e) {
                      // Any exception while building rows, including from showCarInfo or
                      // showFeeInfo, ends here. Rows already set stay on screen.
                      e.printStackTrace();
                      showToast(getString(com.obvoto.careasy.baselib.R.string.system_error));
                    }
                  }
                });
            task.execute(ApiUrls.shortRentOrderDetailUrl, params);
          }
        };
  }

  /**
   * Runs on the main thread. It reloads only when the event status equals the current one. For
   * example, a screen in SERVICE reloads for a SERVICE event and ignores a WAIT event. Before the
   * first load, orderStatus is null and every event is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateOrderEvent(UpdateOrderEvent event) {
    if (event == null) {
      return;
    }
    if (orderStatus != null && event.getStatus().getStatus().equals(orderStatus.getStatus())) {
      loadOrderDetail();
    }
  }

  /**
   * card1/card2/card3 are order, car and settlement. mBtn1, mBtn2 and mBtn3 are left, middle and
   * right; onClick compares these ids directly, so the mapping must stay aligned.
   */
  private void bindViews() {
    orderInfoCard = findViewById(R.id.card1);
    carInfoCard = findViewById(R.id.card2);
    settlementCard = findViewById(R.id.card3);

    rvOrderInfo = findViewById(R.id.mRv1);
    rvCarInfo = findViewById(R.id.mRv2);
    rvFeeInfo = findViewById(R.id.mRv3);

    orderSnView = findViewById(R.id.mOrderSnView);

    leftButton = findViewById(R.id.mBtn1);
    middleButton = findViewById(R.id.mBtn2);
    rightButton = findViewById(R.id.mBtn3);

    buttonLayout = findViewById(R.id.mBtnLL);
  }

  /**
   * Builds the title bar from the shared helper with a transparent background and a white back
   * icon and title.
   */
  private void initTitleBar() {
    //头部
    ActionBarTitleHelper helper = new ActionBarTitleHelper();
    View titleLayout =
        helper.inflateTitleBar(
            SelfOrderDetailActivity.this, getString(R.string.shortself_orderdetail));
    LinearLayout titleRootLl = findViewById(R.id.mTitleLL);

    titleLayout.setBackgroundColor(getResources().getColor(com.obvoto.careasy.baselib.R.color.trans));
    helper.setBackIcon(this, com.obvoto.careasy.baselib.R.mipmap.car_easy_nav_back_white);
    helper
        .getTitleView()
        .setTextColor(getResources().getColor(com.obvoto.careasy.baselib.R.color.white));

    // Replaces any existing children of the container with the inflated bar.
    titleRootLl.removeAllViews();
    titleRootLl.addView(titleLayout);
    // On API 19 and above, gives the bar a fixed height and a top margin equal to the status bar
    // height, so it sits below the status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              (int) getResources().getDimension(com.obvoto.careasy.baselib.R.dimen.px144));
      params.setMargins(
          0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
      titleRootLl.setLayoutParams(params);
    }
  }

  private void initAdapters() {
    orderInfoAdapter = new CommonKeyAdapter();
    carInfoAdapter = new CommonKeyAdapter();
    feeAdapter = new CommonKeyAdapter();

    rvOrderInfo.setAdapter(orderInfoAdapter);
    rvCarInfo.setAdapter(carInfoAdapter);
    rvFeeInfo.setAdapter(feeAdapter);

    // These arrays give the labels; their order must match the index branches that fill the
    // values.
    infoKeys = getResources().getStringArray(R.array.infokeys);
    carInfoKeys = getResources().getStringArray(R.array.infoCarkeys);
  }

  /**
   * Sends only the order id. Every refresh path (onCreate, successful cancel, matching event) goes
   * through here.
   */
  private void loadOrderDetail() {
    Map<String, String> params = new HashMap<>();
    params.put("orderId", orderId);
    // The fetchDetail override posts to the order detail URL and rebuilds the whole screen from
    // the response. This is the only path that fills orderDetail and orderStatus.
    presenter.fetchDetail(params);
  }

  /**
   * Builds the car card: a title row first, then one row per carInfoKeys entry chosen by index.
   * Indexes above 6 add nothing.
   */
  private void showCarInfo(OrderDetailBean item) {
    if (item == null) {
      return;
    }
    OrderDetailBean.ShortRentPickupCarInfoBean pick = item.getShortRentPickupCarInfo();
    OrderDetailBean.ShortRentReturnCarInfoBean back = item.getShortRentReturnCarInfo();
    List<CommonKeyBean> datas = new ArrayList<>();
    CommonKeyBean titleKey = new CommonKeyBean();
    titleKey.setTitle(getString(R.string.shortself_detail_carinfo_title));
    titleKey.setTitle(true);
    datas.add(titleKey);
    for (int i = 0; i < carInfoKeys.length; i++) {
      if (i == 0) {
        // Only the type name goes through nullToDash; brand and car number are concatenated as
        // they are.
        datas.add(
            new CommonKeyBean(
                carInfoKeys[i],
                StringDisplayUtil.nullToDash(item.getDispatchCarTypeName())
                    + " | "
                    + item.getDispatchCarBrand()
                    + " "
                    + item.getCarNo()));
      } else if (i == 1) {
        String pickupTime = "";
        // When pickup or return info is missing, its rows show an empty value.
        if (pick != null) {
          pickupTime = pick.getPickupTime();
        }
        datas.add(new CommonKeyBean(carInfoKeys[i], pickupTime));
      } else if (i == 2) {
        String backTime = "";
        if (back != null) {
          backTime = back.getReturnTime();
        }
        datas.add(new CommonKeyBean(carInfoKeys[i], backTime));
      } else if (i == 3) {
        String pickupElect = "";
        if (pick != null) {
          // Units are appended to the raw value; for example, a quantity of 80 gives "80%" and a
          // mileage of 1200 gives "1200KM".
          pickupElect = pick.getPickupOilOrElectricQuantity() + "%";
        }
        datas.add(new CommonKeyBean(carInfoKeys[i], pickupElect));
      } else if (i == 4) {
        String backElect = "";
        if (back != null) {
          backElect = back.getReturnOilOrElectricQuantity() + "%";
        }
        datas.add(new CommonKeyBean(carInfoKeys[i], backElect));
      } else if (i == 5) {
        String pickupMile = "";
        if (pick != null) {
          pickupMile = pick.getPickupMile() + "KM";
        }
        datas.add(new CommonKeyBean(carInfoKeys[i], pickupMile));
      } else if (i == 6) {
        String backMile = "";
        if (back != null) {
          backMile = back.getReturnCarMile() + "KM";
        }
        datas.add(new CommonKeyBean(carInfoKeys[i], backMile));
      }
    }
    carInfoAdapter.setNewData(datas);
  }

  /**
   * Called only for finished orders inside the detail callback's try block, so an exception here,
   * such as a null fee item type, shows the generic error toast.
   */
  private void showFeeInfo(OrderDetailBean item) {
    //费用列表
    List<OrderDetailBean.FeeListBean> lists = item.getShortRentFeeManageList();
    //费用名称列表
    List<OrderDetailBean.FeeNameType> names = item.getShortRentFeeNameList();
    List<CommonKeyBean> datas = new ArrayList<>();
    CommonKeyBean titleKey = new CommonKeyBean();
    titleKey.setTitle(getString(R.string.shortself_fee_detail_title));
    titleKey.setTitle(true);
    datas.add(titleKey);
    // If either list is null or empty, the card shows the title plus a single order-amount row
    // holding the zero-amount string.
    if (names == null || lists == null ||lists.isEmpty() || names.isEmpty()) {
      CommonKeyBean amountKey = new CommonKeyBean();
      amountKey.setName(getString(R.string.shortself_order_amount));
      amountKey.setValue(StringDisplayUtil.nullToDash(getString(R.string.shortself_order_amount_zero)));
      datas.add(amountKey);
      feeAdapter.setNewData(datas);
      return;
    }
    // One row per fee entry, in list order. The value is the amount plus "元"; for example, an
    // amount of "150" gives "150元".
    for (int i = 0; i < lists.size(); i++) {
      CommonKeyBean key = new CommonKeyBean();
      key.setValue(StringDisplayUtil.nullToDash(lists.get(i).getAmount()) + "元");
      String type = lists.get(i).getFeeItemType().getName();
      // The lookup builds a FeeNameType from the type name and relies on that class's equals to
      // find the matching description. A type with no match is shown by its name.
      int index = names.indexOf(new OrderDetailBean.FeeNameType(type));
      String label = index >= 0 ? names.get(index).getDesc() : type;
      key.setName(label);
      datas.add(key);
    }
    feeAdapter.setNewData(datas);
  }

  /**
   * Asks for a cancel reason and posts the cancel request for the given order.
   */
  private void showCancelDialog(final OrderDetailBean orderBean) {
    showInputDialog(
        getString(R.string.shortself_cancelorder),
        getString(R.string.shortself_cancelreason),
        new InputListener() {
          @Override
          public void onInput(Dialog dialog, String reason) {
            // An empty or whitespace-only reason shows a toast and leaves the dialog open. A valid
            // reason is sent untrimmed.
            if (JsonUtils.isEmpty(reason) || JsonUtils.isEmpty(reason.trim())) {
              showToast(getString(R.string.shortself_input_cancel));
              return;
            }
            dialog.dismiss();
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderBean.getOrderId());
            params.put("cancelReason", reason);
            // The cancelOrder override posts to the cancel URL. On success it
            // calls loadOrderDetail so the screen shows the new state.
            presenter.cancelOrder(params);
          }
        });
  }

  /**
   * Ignores taps until a load has set both orderStatus and orderDetail, then routes by status and
   * button id. COMPLE has no branch, so taps do nothing.
   */
  @Override
  public void onClick(View view) {
    if (orderStatus == null) {
      return;
    }
    if (orderDetail == null) {
      return;
    }
    String statu = orderStatus.getStatus();
    //待用车
    if (JsonUtils.isEqual(statu, SelfOrderStatus.WAIT.getStatus())) {
      if (view.getId() == R.id.mBtn1) {
        //取消
        showCancelDialog(orderDetail);
      } else if (view.getId() == R.id.mBtn3) {
        //调派
        SelectCarActivity.start(activity, orderStatus, orderDetail.getOrderId(), "","");
      }
    } else if (JsonUtils.isEqual(statu, SelfOrderStatus.WAITCAR.getStatus())) {
      if (view.getId() == R.id.mBtn1) {
        //取消
        showCancelDialog(orderDetail);
      } else if (view.getId() == R.id.mBtn2) {
        //改派
        SelectCarActivity.start(activity, orderStatus, orderDetail.getOrderId(), orderDetail.getReserveCarTypeId(),orderDetail.getDispatchCarBrand());
      } else if (view.getId() == R.id.mBtn3) {
        //取车
        PickUpCarActivity.start(activity, orderDetail.getOrderId());
      }
    } else if (JsonUtils.isEqual(statu, SelfOrderStatus.SERVICE.getStatus())) {
      if (view.getId() == R.id.mBtn1) {
        //还车
        if (orderDetail.getShortRentPickupCarInfo() == null) {
          ReturnCarActivity.start(
              activity,
              orderDetail.getOrderId(),
              "");
        } else {
          ReturnCarActivity.start(
              activity,
              orderDetail.getOrderId(),
              orderDetail.getShortRentPickupCarInfo().getPickupTime());
        }
      } else if (view.getId() == R.id.mBtn3) {
        //续租
        SelfGoRentActivity.start(activity,orderDetail.getOrderId(),orderDetail.getRentEndTime(),orderDetail.getRentStartTime());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disabling the presenter makes pending HTTP callbacks return early. Unregistering balances
    // the register call in onCreate.
    presenter.setEnabled(false);
    EventBus.getDefault().unregister(this);
  }
}
