/*
 * Builds and submits a PAY_FOR_ANOTHER_FEE reimbursement request made of a list of cars, each
 * holding its own fee items. The start extras give the date text, driver name, start and end dates
 * and an optional applyId. When applyId is non-empty, the existing request is loaded from the
 * server and the void button is shown; otherwise the list starts empty. Cars are added or edited
 * in AddCushionReimburseActivity, which reports back through an AddCarEvent on EventBus, and the
 * list, total and submit button are then refreshed. Submitting flattens each car's fee items into
 * comma-joined strings inside a JSON array and posts them to the add or update URL.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.CarListAdapter2;
import com.obvoto.careasy.reimbursement.bean.AddCarBean;
import com.obvoto.careasy.reimbursement.bean.AddCarEvent;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;
import com.obvoto.careasy.view.swipemenu.SwipeMenu;
import com.obvoto.careasy.view.swipemenu.SwipeMenuItem;
import com.obvoto.careasy.view.swipemenu.SwipeMenuListView;
import com.obvoto.careasy.view.swipemenu.SwipeMenuCreator;
import com.obvoto.careasy.view.swipemenu.SwipeMenuItemWrapper;
import com.obvoto.careasy.view.swipemenu.SwipeMenuTouchListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list has a header row holding the add button and a footer row holding the remark box, so
 * list positions are always one ahead of indexes into carList.
 */
public class CushionReimburseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button backButton;
    private TextView totalCostText;
    private MiddleButton voidButton;
    private MiddleButton submitButton;
    private SwipeMenuListView listView;
    private View headerView;
    private View footerView;
    private LinearLayout addNewLayout;
    private ContainsEmojiEditText remarkEditText;
    /**
     * Car last tapped in the list; onReceiveEvent removes this exact object when an edited car
     * comes back, so it must still be the instance held in carList.
     */
    private AddCarBean selectedCar;
    /**
     * A non-empty value means an existing request is being edited; it switches the load, void,
     * submit URL and the extra update parameters.
     */
    private String applyId;
    /**
     * Read from the loaded request and sent back only when updating.
     */
    private String applySn;
    private TextView dateText;
    private TextView driverNameText;
    private Dialog confirmDialog;
    private SharedPreferences userInfoPrefs;
    /**
     * Backs the adapter; loadApplyInfo replaces it with a new list and builds a new adapter on
     * that list, so later edits go to the loaded list.
     */
    private List<AddCarBean> carList = new ArrayList<>();
    private Dialog voidDialog;
    /**
     * Sum of every car's carTotalFee; it is recomputed only by updateTotal, and submitReimburse
     * formats whatever value it holds.
     */
    private Double totalFee = 0.00d;
    /**
     * Date range as display text; it is passed on to the add/edit screen and is rebuilt from the
     * loaded dates in edit mode.
     */
    private String dataValue;
    private String driverName;
    /**
     * Both dates go through DateUtils.parseDate and are re-formatted for display on load and as
     * yyyy-MM-dd on submit.
     */
    private String startDate;
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_cushion_activity);
        // Registered before any data loads so that an AddCarEvent is received as soon as the
        // editor posts one; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Extras are read before initData, which depends on applyId to choose between loading and
        // starting empty.
        readIntentExtras();
        initViews();
        setListeners();
        initData();
    }
    @Override
    protected void onDestroy() {
        // Dismissing both dialogs avoids leaking their windows once the activity is gone; only the
        // most recent confirmDialog is held, because the delete and discard dialogs share that
        // field.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (voidDialog != null) {
            voidDialog.dismiss();
            voidDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
    /**
     * Runs on the main thread because it changes the adapter's list and the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddCarEvent event) {
        if (event != null) {
            AddCarBean bean = event.getBean();
            int position = event.getPosition();
            boolean isEdit = event.isEdit();//对象是否被修改过

            // At position 0 without the edit flag the returned car is inserted at the front; with
            // the flag, selectedCar is removed first. At any other position selectedCar is always
            // replaced. Example: list [A, B, C] with selectedCar B and position 1 becomes [A, C],
            // then [A, bean, C]. If selectedCar is not in the list, nothing is removed and the
            // bean is just inserted.
            if (position == 0) {
                if (isEdit) {//编辑原始
                    carList.remove(selectedCar);
                    carList.add(position, bean);
                } else {
                    carList.add(position, bean);
                }
            } else {
                carList.remove(selectedCar);
                carList.add(position, bean);
            }
            // adapter must already exist here; in edit mode it exists only after the load has
            // succeeded.
            adapter.notifyDataSetChanged();
            updateTotal();
        }
    }
    /**
     * The footer holds the remark box and is hidden while there are no cars.
     */
    private void updateFooterVisibility() {
        if (carList != null && carList.size() > 0) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }
    /**
     * Refreshes the footer and submit button first, then rebuilds the sum from scratch. Each
     * carTotalFee must parse as a number, since Double.valueOf throws on null or non-numeric text.
     * DecimalFormat "#.00" keeps two decimals and drops a leading zero: 12.5 + 3.25 gives "15.75",
     * 0.5 gives ".50", and an empty list gives ".00".
     */
    private void updateTotal() {
        updateSubmitState();
        totalFee = 0.00;
        for (int i = 0; i < carList.size(); i++) {
            totalFee = totalFee + Double.valueOf(carList.get(i).getCarTotalFee());
        }
        BigDecimal totalFeeNew = new BigDecimal(totalFee);
        DecimalFormat df = new DecimalFormat("#.00");
        String totalFeeNew2 = df.format(totalFeeNew);
        totalCostText.setText(totalFeeNew2);
    }

    /**
     * Copy of the cars as loaded from the server, filled in loadApplyInfo.
     */
    private List<AddCarBean> originalCarList = new ArrayList<>();//源数据
    private CarListAdapter2 adapter;

    /**
     * In edit mode the adapter, header and footer are attached later, inside the load callback;
     * until then adapter stays null, which the swipe-menu click handler checks for.
     */
    private void initData() {
        dateText.setText(dataValue);
        driverNameText.setText(driverName);
        initSwipeMenu();
        // The void button is INVISIBLE rather than GONE for new requests, so it keeps its space in
        // the layout and takes no clicks.
        if (!JsonUtils.isEmpty(applyId)) {
            voidButton.setVisibility(View.VISIBLE);
            loadApplyInfo();
        } else {
            voidButton.setVisibility(View.INVISIBLE);
            adapter = new CarListAdapter2(this, carList);
            listView.setAdapter(adapter);
            listView.addHeaderView(headerView);
            listView.addFooterView(footerView);
        }
    }

    private void loadApplyInfo() {
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        // Tells the server which kind of reimbursement is being fetched.
        params.put("driverFeeType", "PAY_FOR_ANOTHER_FEE");//申请类型
        // deploySign carries the organ id in organ deployment and the user id otherwise; when no
        // deploy mode is set, CommonUtils.putDeploySign fills it. The same choice is repeated for
        // the void and submit requests.
        if (CommonUtils.isDeployModeSet()){
            if(CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            }else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        requestTask2.setLoadingType(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> data, Map<String, String> headers) {
                try {
                    // The response map holds "result", "message" and, on success, a "model" whose
                    // text is parsed again as JSON.
                    String result = (String) data.get("result");
                    if ("success".equals(result)) {
                        String resultString = data.get("model").toString();
                        Map<String, Object> applyDetail = JsonUtils.parseToMap(resultString);

                        // reimburseCarList arrives as a JSON string and is read into AddCarBean
                        // objects through the TypeToken.
                        String carListStr = (String) applyDetail.get("reimburseCarList");
                        String remark = (String) applyDetail.get("remark");//备注
                        TypeToken<List<AddCarBean>> tt4 = new TypeToken<List<AddCarBean>>() {
                        };
                        carList = JsonUtils.fromJson(carListStr, tt4);
                        originalCarList.clear();
                        originalCarList.addAll(carList);
                        // A new adapter is built because carList now refers to a different list
                        // object.
                        adapter = new CarListAdapter2(CushionReimburseActivity.this, carList);
                        listView.setAdapter(adapter);
                        listView.addHeaderView(headerView);
                        listView.addFooterView(footerView);
                        updateSubmitState();
                        // This local shadows the totalFee field, which keeps its old value until
                        // updateTotal runs. Float.valueOf drops trailing zeros, so "15.50" is
                        // shown as "15.5".
                        String totalFee = (String) applyDetail.get("totalFee");
                        applySn = (String) applyDetail.get("applySn");
                        totalCostText.setText("" + Float.valueOf(totalFee));
                        startDate = (String) applyDetail.get("startTime");
                        endDate = (String) applyDetail.get("endTime");
                        // Both dates are shown as yyyy/MM/dd joined by "-"; the same text is
                        // stored in dataValue so that the editor receives it.
                        dateText.setText(StringDisplayUtil.toDisplayDate(DateUtils.format("yyyy/MM/dd", DateUtils.parseDate(startDate))) + "-" + StringDisplayUtil.toDisplayDate(DateUtils.format("yyyy/MM/dd", DateUtils.parseDate(endDate))));
                        dataValue = dateText.getText().toString().trim();

                        driverName = (String) applyDetail.get("driverRealName");
                        driverNameText.setText(driverName);
                        remarkEditText.setText(StringDisplayUtil.toDisplayText(remark));

                    } else {
                        showToast(data.get("message").toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }

            }
        });
        requestTask2.execute(ApiUrls.updateApplyUrl, params);
    }

    private void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0 get a swipe action, a single delete item 60 dp wide.
                if (menu.getViewType() == 0) {
                    // add delete item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            CushionReimburseActivity.this);
                    // set item background
                    deleteItem.setBackground(R.drawable.car_easy_meaasge_delete_bg);
                    // set item width
                    deleteItem.setWidth(DensityUtils.dp2px(CushionReimburseActivity.this, 60));
                    // set item title
                    deleteItem.setTitle(R.string.bankCardDelete);
                    deleteItem.setTitleColor(getResources().getColor(R.color.white));
                    deleteItem.setTitleSize(16);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            }

            // The touch listener and wrapper are built from the list's own open and close
            // interpolators.
            @Override
            public SwipeMenuTouchListener createTouchListener(SwipeMenuListView listView, View itemView, SwipeMenuItemWrapper itemWrapper) {
                return new SwipeMenuTouchListener(itemView, itemWrapper, listView.getCloseInterpolator(),
                        listView.getOpenInterpolator());
            }

            @Override
            public SwipeMenuItemWrapper createItemWrapper(SwipeMenu menu, SwipeMenuListView listView) {
                return new SwipeMenuItemWrapper(menu, listView);
            }
        };

        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // adapter is null while an existing request is still loading, so no delete is
                // offered before data arrives.
                if (adapter == null) {
                    return false;
                }
                // the list has a header view, so list positions are one ahead of the data
                showDeleteDialog(position - 1);
                return false;
            }
        });
    }

    /**
     * position is an index into carList, already corrected for the header. bt_confirm performs the
     * delete even though its variable is named dialogCancel, and bt_switch is relabelled to the
     * cancel text and only closes the dialog.
     */
    private void showDeleteDialog(final int position) {
        View dontUseView = View.inflate(this, R.layout.car_easy_logout, null);
        confirmDialog = CommonUtils.createDialog(this, dontUseView);
        TextView tvShow = (TextView) confirmDialog.findViewById(R.id.tv_show);
        tvShow.setText(getResources().getString(R.string.reimbursement_is_delete));
        final Button dialogCancel = (Button) confirmDialog.findViewById(R.id.bt_confirm);
        final Button dialogSure = (Button) confirmDialog.findViewById(R.id.bt_switch);
        dialogSure.setText(getResources().getString(R.string.reimbursement_cancle));
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Removal is by index, then the adapter and the total are refreshed so that the
                // sum and submit state follow the shorter list.
                carList.remove(position);
                adapter.notifyDataSetChanged();
                updateTotal();
            }
        });
        dialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * The keys match those written by start; applyId is null for a new request.
     */
    private void readIntentExtras() {
        dataValue = getIntent().getStringExtra("data");
        driverName = getIntent().getStringExtra("name");
        startDate = getIntent().getStringExtra("beforeDate");
        endDate = getIntent().getStringExtra("afterDate");
        applyId = getIntent().getStringExtra("applyId");
    }

    /**
     * Entry point for other screens; pass a null or empty applyId to create a new request, or an
     * existing id to edit one.
     */
    public static void start(Context context, String dateValue, String driverName, String beforeDate, String afterDate, String applyId) {
        Intent intent = new Intent(context, CushionReimburseActivity.class);
        intent.putExtra("data", dateValue);
        intent.putExtra("name", driverName);
        intent.putExtra("beforeDate", beforeDate);
        intent.putExtra("afterDate", afterDate);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        addNewLayout.setOnClickListener(this);
        voidButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        RelativeLayout titleView = (RelativeLayout) findViewById(R.id.ll_title);

        // From KitKat on, the title bar is pushed down by the status-bar height, so the content
        // laid out under a translucent status bar is not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            titleView.setLayoutParams(layoutParams);
        }

        backButton = (Button) findViewById(R.id.btn_title_back);
        dateText = (TextView) findViewById(R.id.tv_data);
        driverNameText = (TextView) findViewById(R.id.tv_driver_name);
        totalCostText = (TextView) findViewById(R.id.tv_total_cost);
        voidButton = (MiddleButton) findViewById(R.id.feidan);
        voidButton.setSituation(4);
        submitButton = (MiddleButton) findViewById(R.id.submit);

        listView = (SwipeMenuListView) findViewById(R.id.extended_list_view);
        // Header and footer are inflated without a parent and are attached to the list later in
        // initData or in the load callback.
        headerView = LayoutInflater.from(this).inflate(R.layout.reimbursement_add_new_project, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.reimbursement_audit_bottom_view, null);
        remarkEditText = (ContainsEmojiEditText) footerView.findViewById(R.id.ed_notes);
        addNewLayout = (LinearLayout) headerView.findViewById(R.id.ll_add_new);
        TextView textAdd = (TextView) headerView.findViewById(R.id.tv_name);
        textAdd.setText(getResources().getString(R.string.reimbursement_add_car));
        // carList is still empty at this point, so the footer starts hidden and submit starts
        // disabled.
        updateSubmitState();
    }

    /**
     * Submit is clickable only when at least one car exists; the two situation codes pick the
     * button's look for each state.
     */
    private void updateSubmitState() {
        updateFooterVisibility();
        if (carList.size() == 0) {
            submitButton.setClickable(false);
            submitButton.setSituation(8);
        } else {
            submitButton.setClickable(true);
            submitButton.setSituation(1);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_title_back) {
            handleBack();

        } else if (i == R.id.ll_add_new) {
            // Adding a new car passes no bean, the edit flag false and the current car count.
            isEdit = false;
            AddCushionReimburseActivity.start(this, dataValue, driverName, null, false, carList.size(), isEdit, 0, carList);

        } else if (i == R.id.feidan) {
            showVoidDialog();

        } else if (i == R.id.submit) {
            // updateTotal runs first so the totalFee field is current before submitReimburse
            // formats it.
            updateTotal();
            try {
                if (carList.size() == 0) {
                    return;
                }
                submitReimburse();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The user is asked for confirmation only when there is something to lose, that is, at least
     * one car.
     */
    private void handleBack() {
        if (carList.size() > 0) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    /**
     * bt_confirm discards the changes and closes the screen; bt_switch is relabelled to cancel and
     * only closes the dialog.
     */
    private void showDiscardDialog() {
        View dontUseView = View.inflate(this, R.layout.car_easy_logout, null);
        confirmDialog = CommonUtils.createDialog(this, dontUseView);
        TextView tvShow = (TextView) confirmDialog.findViewById(R.id.tv_show);
        tvShow.setText(getResources().getString(R.string.reimbursement_filling_in_records_will_not_be_saved));
        final Button dialogCancel = (Button) confirmDialog.findViewById(R.id.bt_confirm);
        final Button dialogSure = (Button) confirmDialog.findViewById(R.id.bt_switch);
        dialogSure.setText(getResources().getString(R.string.reimbursement_cancle));
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finish();
            }
        });
        dialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    private void showVoidDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        // The dialog is shown immediately; its buttons are wired on the same inflated view
        // afterwards.
        voidDialog = CommonUtils.showSizedDialog(this, view, 1, (float) 0.5);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnVerify = (Button) view.findViewById(R.id.bt_cancle);
        Button btnSure = (Button) view.findViewById(R.id.bt_sure);

        tvTitle.setText(R.string.reimbursement_cancle_delete_order);
        tvContent.setText(R.string.reimbursement_cancle_delete_order_tip);
        btnVerify.setText(R.string.reimbursement_return);
        btnSure.setText(R.string.reimbursement_certain);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voidDialog.dismiss();

            }
        });

        // Confirming voids the request identified by applyId through wasteApplyUrl.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voidDialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);

                if (CommonUtils.isDeployModeSet()){
                    if(CommonUtils.isOrganDeploy()) {
                        params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
                    }else {
                        params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
                    }
                } else {
                    CommonUtils.putDeploySign(params, "deploySign");
                }
                HttpRequestTask2 requestTask2 = new HttpRequestTask2(CushionReimburseActivity.this, null);
                requestTask2.setLoadingType(0);
                requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> data, Map<String, String> headers) {
                        String result = (String) data.get("result");
                        String message = (String) data.get("message");
                        // On success, listeners are told the request status changed and the screen
                        // closes; on failure a toast appears only when the server sent a message.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                            finish();
                        } else {//执行失败
                            if (!JsonUtils.isEmpty(message)) {
                                CommonUtils.showToast(CushionReimburseActivity.this, "" + message);
                            }
                        }
                    }
                });
                requestTask2.execute(ApiUrls.wasteApplyUrl, params);
            }
        });

    }

    /**
     * Each car must have at least one fee item: with none, the buffers stay empty and
     * deleteCharAt(-1) throws StringIndexOutOfBoundsException, which the declared JSONException
     * does not cover.
     */
    @SuppressWarnings("unchecked")
    private void submitReimburse() throws JSONException {
        userInfoPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        List itemFeeDiyId = new ArrayList();
        List fee = new ArrayList();//多于单车的报销费用
        List invoiceNum = new ArrayList();//多于单车的发票个数
        String applyUserId = userInfoPrefs.getString("applyUserId", "");
        String organId = userInfoPrefs.getString("organid", "");
        // Builds three parallel comma-joined strings per car. Example: items (id 11, fee "20", num
        // "1") and (id 12, fee "", num "") give "11,12", "20,NO" and "1,NO". Empty fee and num
        // fields are overwritten with "NO" on the beans themselves, so the change stays in
        // carList.
        for (int i = 0; i < carList.size(); i++) {
            StringBuffer itemFeeDiyIds = new StringBuffer();
            StringBuffer fees = new StringBuffer();
            StringBuffer invoiceNums = new StringBuffer();

            for (int j = 0; j < carList.get(i).getDriverItemFeeAndDiyList().size(); j++) {
                if (JsonUtils.isEmpty(carList.get(i).getDriverItemFeeAndDiyList().get(j).getFee())) {
                    carList.get(i).getDriverItemFeeAndDiyList().get(j).setFee("NO");
                }
                if (JsonUtils.isEmpty(carList.get(i).getDriverItemFeeAndDiyList().get(j).getNum())) {
                    carList.get(i).getDriverItemFeeAndDiyList().get(j).setNum("NO");
                }

                itemFeeDiyIds.append(carList.get(i).getDriverItemFeeAndDiyList().get(j).getItemFeeDiyId());

                itemFeeDiyIds.append(",");

                fees.append(carList.get(i).getDriverItemFeeAndDiyList().get(j).getFee());

                fees.append(",");

                invoiceNums.append(carList.get(i).getDriverItemFeeAndDiyList().get(j).getNum());

                invoiceNums.append(",");
            }
            // Drops the comma left after the last item.
            itemFeeDiyIds.deleteCharAt(itemFeeDiyIds.length() - 1);
            fees.deleteCharAt(fees.length() - 1);
            invoiceNums.deleteCharAt(invoiceNums.length() - 1);

            itemFeeDiyId.add(String.valueOf(itemFeeDiyIds));
            fee.add(String.valueOf(fees));
            invoiceNum.add(String.valueOf(invoiceNums));
        }
        JSONArray jsonArrays = new JSONArray();//json数组
        // The i-th entry of each parallel list belongs to the i-th car, since both loops walk
        // carList in the same order.
        for (int i = 0; i < carList.size(); i++) {
            JSONObject json = new JSONObject();
            json.put("itemFeeDiyId", itemFeeDiyId.get(i));
            json.put("fee", fee.get(i));
            json.put("invoiceNum", invoiceNum.get(i));
            json.put("carTotalFee", carList.get(i).getCarTotalFee());
            json.put("carNo", carList.get(i).getCarNo());
            json.put("carId", carList.get(i).getCarId());
            json.put("carframeNo", carList.get(i).getCarframeNo());
            jsonArrays.put(json);
        }

        String jsonArray = jsonArrays.toString();
        Map<String, String> params = new HashMap<>();
        params.put("payForAnotherItemFeeJson", jsonArray);
        // Same two-decimal "#.00" formatting as the on-screen total.
        BigDecimal totalFeeNew = new BigDecimal(totalFee);
        DecimalFormat df = new DecimalFormat("#.00");
        String totalFeeNew2 = df.format(totalFeeNew);
        params.put("totalFee", totalFeeNew2);//总报销费用
        params.put("organId", organId);//机构ID
        params.put("applyType", "PAY_FOR_ANOTHER_FEE");
        // The server takes dates as yyyy-MM-dd, so the stored dates are parsed and re-formatted.
        params.put("startTime", DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(startDate)));
        params.put("endTime", DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(endDate)));
        params.put("driverUserId", applyUserId);
        params.put("driverRealName", driverName);
        // applySn and applyId are sent only when updating an existing request.
        if (!JsonUtils.isEmpty(applyId)) {
            params.put("applySn", applySn);
            params.put("applyId", applyId);
        }
        params.put("remark", remarkEditText.getText().toString().trim());
        if (CommonUtils.isDeployModeSet()) {
            if(CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            }else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setLoadingType(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> data, Map<String, String> headers) {
                // A response missing result or message throws on toString and falls through to the
                // data-exception toast.
                try {
                    String result = data.get("result").toString();
                    String message = data.get("message").toString();
                    if ("success".equals(result)) {
                        showToast(message);
                        // Only an update tells the listeners that a request's status changed; a
                        // new request just closes the screen.
                        if (!JsonUtils.isEmpty(applyId)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                        }
                        finish();
                    } else {
                        showToast(message);
                    }

                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }

            }
        });
        // applyId decides between updating the existing request and creating a new one.
        if (!JsonUtils.isEmpty(applyId)) {
            requestTask2.execute(ApiUrls.updatePayForAnotherApplyUrl, params);
        } else {
            requestTask2.execute(ApiUrls.addPayForAnotherApplyUrl, params);
        }
    }

    /**
     * Passed to the editor as its edit flag; it is true only when an existing row was tapped.
     */
    private boolean isEdit = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Subtracts one for the header row; a tap on the header (index -1) or the footer
            // (index equal to the size) throws IndexOutOfBoundsException, which is caught below,
            // so nothing opens.
            selectedCar = carList.get(position - 1);

            isEdit = true;
            AddCushionReimburseActivity.start(this, dataValue, driverName, selectedCar, true, carList.size(), isEdit, position - 1, carList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
