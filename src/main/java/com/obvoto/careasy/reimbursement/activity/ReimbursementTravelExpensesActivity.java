/*
 * Android screen for filling in and submitting a travel expense reimbursement application, either
 * a new one or an edit of a saved one when an apply id is passed in. On creation it reads the
 * intent extras, binds views and builds the start date picker. It then loads work reasons, plus
 * either the configurable fee items (new) or the saved application (edit), from the server. Fee
 * rows live in costItems and are shown through AddCostAdapter; consumption notes returned from the
 * records screen are added to or taken from rows with a matching fee type, and each NumChangeEvent
 * recomputes the total. Submit validates the form in a fixed order, rounds fees to two decimals
 * and posts one parameter map to the add or update address, depending on applyId.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.CustomDatePicker;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.AddCostAdapter;
import com.obvoto.careasy.reimbursement.bean.AddProjectBean;
import com.obvoto.careasy.reimbursement.bean.NoteEditBean;
import com.obvoto.careasy.reimbursement.bean.NoteFeeReason;
import com.obvoto.careasy.reimbursement.bean.NoteListBean;
import com.obvoto.careasy.reimbursement.bean.NumChangeEvent;
import com.obvoto.careasy.reimbursement.bean.RefreshDataEvent;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;
import com.obvoto.careasy.reimbursement.modle.ReimbursementCommonAddressModle;
import com.obvoto.careasy.reimbursement.util.DecimalUtil;
import com.obvoto.careasy.reimbursement.util.ReimbursementFeeDetailDialog;
import com.obvoto.careasy.reimbursement.util.StopoverUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 差旅费申请
 */
public class ReimbursementTravelExpensesActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private RelativeLayout workReasonLayout;
    private TextView reasonText;
    private RelativeLayout startTimeLayout;
    private TextView startTimeText;
    private RelativeLayout endTimeLayout;
    private TextView endTimeText;
    private ContainsEmojiEditText dayNumEdit;
    private TextView peopleText;
    //费用名称列表
    private RecyclerView feeRecyclerView;
    private ContainsEmojiEditText notesEdit;
    private TextView totalCostText;
    private RelativeLayout feeDetailLayout;
    private MiddleButton importRecordButton;
    private MiddleButton submitButton;
    private TextView commonDepartureButton;
    private TextView commonDestinationButton;

    // 图片选择
    private ImageSelector imageSelector;

    /**
     * Created anew each time the fee detail row is tapped, and kept so that opening the consume
     * records screen can dismiss it.
     */
    private ReimbursementFeeDetailDialog feeDetailDialog;

    // 工作事由
    private ArrayList<String> workReasons = new ArrayList<>();
    // 选中的工作事由
    private int selectedReasonIndex = 0;

    // 用车人
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();

    // 途径地
    private List<StopoverBean> stopovers = new ArrayList<>();
    /**
     * Helper that draws the stopover rows and handles their activity results; it works on the same
     * stopovers list that submit checks and sends.
     */
    private StopoverUtil stopoverHelper = new StopoverUtil();
    /**
     * Departure and destination fields, filled from location search, the common address picker or
     * a loaded application; submit requires both.
     */
    private ContainsEmojiEditText upLocationEdit, downLocationEdit;
    private ImageView upLocationButton, downLocationButton;

    // 开始结束日期
    private CustomDatePicker startDatePicker;
    /**
     * Built only once a start date exists (in the start picker callback or when a saved
     * application loads), because its minimum is fixed to the start date when it is built.
     */
    private CustomDatePicker endDatePicker;
    private String startDate; //开始时间
    private String endDate; //结束时间
    /**
     * Inclusive span between the chosen dates; 0 means the span is unknown and the typed day count
     * is not capped.
     */
    private int dayCount = 0; //天数

    // 已上传图片原始路径
    private List<String> uploadedImagePaths = new ArrayList<>();

    private AddCostAdapter costAdapter;

    // 总金额
    private String totalFee;
    /**
     * Both are reset and recomputed by computeFeeTotals before the fee dialog is shown and before
     * submit, so no earlier sum carries over.
     */
    private Double ticketFee = 0d; // 有发票费用合计
    private Double noTicketFee = 0d; // 无发票费用合计

    /**
     * Fee rows; the adapter is built on this list, and import merging, fee rounding and the
     * submitted JSON all read or change it in place.
     */
    private List<AddProjectBean> costItems = new ArrayList<>();// 费用
    private MiddleButton confirmButton; //费用自定义dialog确定
    private MiddleButton cancelButton; //费用自定义dialog取消

    private String applyId;      //申请id、不为空是为修改申请
    private String applyType;    //申请类型Code
    /**
     * Filled from a loaded application and sent back only when updating.
     */
    private String applySn = "";      //申请单号

    // 选中的费用单
    private List<NoteListBean> selectedNotes = new ArrayList<>();
    /**
     * Notes chosen in the last import, sent back to the records screen so its check boxes reopen
     * in the same state; mergeSelectedNotes replaces it after every import.
     */
    private List<NoteListBean> consumeNotes = new ArrayList<>();// 保存勾选框状态,使用永久参数
    private boolean fromList = false;  //是否为申请列表进入，如果为true,提交成功后刷新列表
    private TextView driverNameText; //申请人
    /**
     * Read by openLocationSearch, the location result and the common address picker to decide
     * which field to fill: true means destination, false means departure.
     */
    private boolean pickingDestination = false;    //标记是否正在获取目的地址
    // 上传图片List
    private List<ImageDetailBean> imageDetails = new ArrayList<>();
    /**
     * Address texts shown in the common address picker; rebuilt on each load and read back by the
     * picker's selection listener.
     */
    private ArrayList<String> commonAddressNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar flag and the no-title feature are set before super.onCreate and
        // setContentView, because Android requires window features to be requested before content
        // is added.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_take_note_activity);
        // The order of these calls matters: extras must be read before setupViews chooses between
        // new and edit mode, views must be bound before any setup touches them, and the start
        // picker must exist before a tap can show it. This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        readIntentExtras();
        bindViews();
        initImageSelector();
        initStartDatePicker();
        setupViews();
        bindListeners();
    }

    /**
     * Reads the extras that launch writes under the same keys; list may be null when no notes were
     * preselected, and a blank applyId means a new application.
     */
    private void readIntentExtras() {
        selectedNotes = (List<NoteListBean>) getIntent().getSerializableExtra("list");
        applyId = getIntent().getStringExtra("applyId");
        applyType = getIntent().getStringExtra("applyType");
        fromList = getIntent().getBooleanExtra("isFromList", false);
    }

    /**
     * Opens this screen; a non-empty applyId puts it in edit mode, feeType is sent as the fee type
     * when that application loads, and isFromList makes a successful submit post RefreshDataEvent.
     */
    public static void launch(Context context, List<NoteListBean> list, String applyId, String feeType, boolean isFromList) {
        Intent intent = new Intent(context, ReimbursementTravelExpensesActivity.class);
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("applyId", applyId);
        intent.putExtra("applyType", feeType);
        intent.putExtra("isFromList", isFromList);
        context.startActivity(intent);
    }

    //接收数字改变事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NumChangeEvent message) {
        // Sent when a fee or count changes in the list; the total is recomputed from the adapter's
        // current rows on the main thread.
        if (message != null) {
            updateTotalCost(costAdapter.getBeans());
        }
    }

    /**
     * @param datas
     * @Description 计算费用总合
     */
    public void updateTotalCost(List<AddProjectBean> datas) {
        // Starts from "0.00" and, for each row, runs the fee ("0" when empty) through multiply4
        // with "1", adds it with add4 and writes the running sum to the total label. Example: fees
        // "12.5", empty and "7.5" leave totalFee at a sum of 20. submit compares the result with
        // "0.00" to refuse an application that has no amount.
        totalFee = "0.00";
        int len = datas.size();
        for (int i = 0; i < len; i++) {
            AddProjectBean bean = datas.get(i);
            String fee = DecimalUtil.multiply4(!JsonUtils.isNullOrEmpty(bean.getFee()) ? String.valueOf(bean.getFee()) : "0", "1");
            totalFee = DecimalUtil.add4(totalFee, fee);
            totalCostText.setText(totalFee);
        }
    }

    private void setupViews() {
        //设置lv_addAttrs显示效果
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        feeRecyclerView.setLayoutManager(mLayoutManager);
        // Fixed size plus disabled nested scrolling lets the list sit inside the page's scrolling
        // layout, so the list itself does not scroll.
        feeRecyclerView.setHasFixedSize(true);
        feeRecyclerView.setNestedScrollingEnabled(false);

        // The applicant name comes from the cached user_info_car preferences and is only shown
        // here; submit reads the same preferences for the applicant id and name.
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        String applyUserRealName = sharedPreferences.getString("applyUserRealName", "");
        driverNameText.setText(applyUserRealName);
        //途径地
        stopoverHelper.bindStopover(this, null, null, stopovers, null, false);
        //用车人
        UseCarPersonUtil.newInstance().bindActivityWithDialog(this, true).setUserList(useCarPersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> userList, String userName) {
                // The selector hands back a new list, which replaces useCarPersons; submit turns
                // it into the name string and the user JSON.
                useCarPersons = userList;
                peopleText.setText(userName);
            }
        });
        // Work reasons load in both modes. A blank applyId loads the configurable fee items;
        // otherwise the saved application supplies both the fee rows and the form values.
        loadWorkReasons();
        if (JsonUtils.isBlank(applyId)) {
            loadTravelExpenseItems();
            return;
        }
        loadApplyDetail();

    }

    private void loadApplyDetail() {
        HttpRequestTask2 httpTask = new HttpRequestTask2(this, null);
        Map map = new HashMap();
        map.put("applyId", applyId);
        map.put("feeType", applyType);
        // deploySign is the organ id or the user id when a deploy mode is set, and otherwise
        // CommonUtils fills it; the fee item request and submit use the same rule.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganMode()) {
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(map, "deploySign");
        }
        httpTask.setDialogMode(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> params) {
                try {
                    String result = (String) data.get("result");
                    if ("success".equals(result)) {
                        // The model arrives as a JSON string whose nested fields are themselves
                        // JSON strings, so each one is parsed a second time.
                        Map<String, Object> modelMap = JsonUtils.toMap(data.get("model").toString());
                        Map<String, Object> reimburseApplyBaseDTO = JsonUtils.toMap((String) modelMap.get("reimburseApplyBaseDTO"));
                        // The form is filled before the images are read, so the form values, end
                        // picker and fee list are already set if image parsing fails later in this
                        // block.
                        fillApplyForm(reimburseApplyBaseDTO);
                        List<ImageDetailBean> applyImgDTOList = JsonUtils.fromJson((String) modelMap.get("applyImgDTOList"),
                                new TypeToken<List<ImageDetailBean>>() {
                                });
                        if (applyImgDTOList != null) {
                            imageDetails.addAll(applyImgDTOList);
                        }
                        ArrayList<SingleImage> imgInfo = new ArrayList<>();
                        for (ImageDetailBean item : imageDetails) {
                            // The display copy and the uploaded path keep the original address that is sent back on
                            // submit.
                            SingleImage image = new SingleImage(item.getImgUrl(), false);
                            image.setModify(true);
                            image.setUploadedPath(item.getImgUrl());
                            imgInfo.add(image);
                        }
                        // The selector's image list is replaced by the loaded images, which submit
                        // later reads back through their uploaded paths.
                        imageSelector.setImages(imgInfo);
                    } else {
                        // On a failed result the server message is shown and the form stays empty.
                        showToast(data.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        httpTask.execute(ApiUrls.obtApplyDetailUrl, map);
    }

    /**
     * 加载申请的信息并填充到输入框中
     *
     * @param reimburseApplyBaseDTO 返回的数据
     */
    private void fillApplyForm(Map<String, Object> reimburseApplyBaseDTO) {
        // startDate and endDate keep the server strings as received, while the labels show only
        // the yyyy-MM-dd form; submit reformats both the same way.
        applySn = (String) reimburseApplyBaseDTO.get("applySn");
        startDate = (String) reimburseApplyBaseDTO.get("startTime");
        startTimeText.setText(DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(startDate)));
        endDate = (String) reimburseApplyBaseDTO.get("endTime");
        endTimeText.setText(DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(endDate)));
        // The end picker is built here because its minimum must be the loaded start date.
        initEndDatePicker();
        // Inclusive count: the same start and end day give 1, and dates two days apart give 3;
        // this value caps later edits of the day field.
        dayCount = (int) DateUtils.daysBetween(DateUtils.parseDateTime(startDate), DateUtils.parseDateTime(endDate)) + 1;
        String reason = (String) reimburseApplyBaseDTO.get("reason");
        reasonText.setText(reason);
        String day = (String) reimburseApplyBaseDTO.get("day");
        // The saved day count is shown as stored, which can be lower than the date span.
        dayNumEdit.setText(day);
        String reimburseApplyAddressList = (String) reimburseApplyBaseDTO.get("reimburseApplyAddressList");
        List<CommonUsedRouteBean.OwnAddressListBean> addressListBeens = (List<CommonUsedRouteBean.OwnAddressListBean>) JsonUtils
                .fromJson(reimburseApplyAddressList, new TypeToken<List<CommonUsedRouteBean.OwnAddressListBean>>() {
                });
        // Each address row is sorted by its type: UP fills departure, DOWN fills destination and
        // VIA becomes a stopover; rows of any other type are ignored.
        for (int i = 0; i < addressListBeens.size(); i++) {
            if (addressListBeens.get(i).getType().equals("UP")) {
                upLocationEdit.setText(StringDisplayUtil.nullToEmpty(addressListBeens.get(i).getAddress()));
            } else if (addressListBeens.get(i).getType().equals("DOWN")) {
                downLocationEdit.setText(StringDisplayUtil.nullToEmpty(addressListBeens.get(i).getAddress()));
            } else if (addressListBeens.get(i).getType().equals("VIA")) {
                StopoverBean bean = new StopoverBean();
                bean.setPlace(addressListBeens.get(i).getAddress());
                // The sequence is the row's index in the whole address list, so rows UP, VIA, VIA,
                // DOWN give the two stopovers sequences 1 and 2.
                bean.setSequence(i);
                stopovers.add(bean);
            }
        }
        // The helper is reset with the rebuilt list before it draws the stopover rows.
        stopoverHelper.resetStopovers(stopovers);
        stopoverHelper.loadStopovers(this, null, stopovers, null, false);
        String userRealNameStr = (String) reimburseApplyBaseDTO.get("userRealNameStr");
        peopleText.setText(StringDisplayUtil.nullToEmpty(userRealNameStr));
        List<UseCarPersonBean> reimburseApplyUserList = JsonUtils.fromJson((String) reimburseApplyBaseDTO.get("reimburseApplyUserList"),
                new TypeToken<List<UseCarPersonBean>>() {
                });
        if (reimburseApplyUserList != null && reimburseApplyUserList.size() != 0) {
            int len = reimburseApplyUserList.size();
            StringBuilder users = new StringBuilder();
            for (int i = 0; i < len; i++) {
                UseCarPersonBean useCarPersonBean = reimburseApplyUserList.get(i);
                users.append(useCarPersonBean.getUserRealName());
                if (i != len - 1) {
                    users.append(getString(R.string.denghao));
                }
            }
        }
        // The loaded users replace any current selection; a null list leaves the selection empty.
        useCarPersons.clear();
        if (reimburseApplyUserList != null) {
            useCarPersons.addAll(reimburseApplyUserList);
        }
        String remark = (String) reimburseApplyBaseDTO.get("remark");
        notesEdit.setText(StringDisplayUtil.nullToEmpty(remark));
        List<NoteEditBean> itemFeeList = (List<NoteEditBean>) JsonUtils
                .fromJson((String) reimburseApplyBaseDTO.get("itemFeeList"), new TypeToken<List<NoteEditBean>>() {
                });
        // Each saved fee becomes an adapter row: fee and invoice count come from the entry, while
        // id, item code, type and name come from its nested custom item.
        if (itemFeeList != null && itemFeeList.size() > 0) {
            int len2 = itemFeeList.size();
            for (int i = 0; i < len2; i++) {
                AddProjectBean addProjectBean = new AddProjectBean();
                NoteEditBean noteEditBean = itemFeeList.get(i);
                addProjectBean.setFee(noteEditBean.getFee());
                addProjectBean.setNum(noteEditBean.getInvoiceNum());
                addProjectBean.setItemFeeDiyId(noteEditBean.getItemFeeDiyDTO().getItemFeeDiyId());
                addProjectBean.setFeeItem(noteEditBean.getItemFeeDiyDTO().getFeeItem());
                addProjectBean.setFeeType(noteEditBean.getItemFeeDiyDTO().getFeeType());
                addProjectBean.setFeeItemName(noteEditBean.getItemFeeDiyDTO().getFeeItemName());
                costItems.add(addProjectBean);
            }
        }
        // In edit mode the adapter is built only here, after costItems holds the saved rows; until
        // this callback runs, costAdapter is null.
        costAdapter = new AddCostAdapter(this, costItems, false, false);
        feeRecyclerView.setAdapter(costAdapter);
    }

    /**
     * 请求服务器加载自定义差旅费费用项
     */
    private void loadTravelExpenseItems() {
        // The organ id comes from the cached preferences, and feeEnum TRAVEL_EXPENSE selects the
        // fee items for this kind of application.
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        String organId = sharedPreferences.getString("organid", "");
        Map params = new HashMap();
        params.put("feeEnum", "TRAVEL_EXPENSE");
        params.put("organId", organId);
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganMode()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        HttpRequestTask2 httpTask = new HttpRequestTask2(this, null);
        httpTask.setDialogMode(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResult(Map<String, Object> data, Map<String, String> params) {
                try {
                    String result = data.get("result").toString();
                    String message = data.get("message").toString();

                    if ("success".equals(result)) {
                        String model = data.get("model").toString();
                        TypeToken<List<AddProjectBean>> typeToken = new TypeToken<List<AddProjectBean>>() {
                        };
                        // costItems now points to the server's list, so the adapter built next is
                        // given the new reference.
                        costItems = JsonUtils.fromJson(model, typeToken);
                        //费用项适配器初始化
                        costAdapter = new AddCostAdapter(ReimbursementTravelExpensesActivity.this, costItems, false, false);
                        //添加到列表中
                        feeRecyclerView.setAdapter(costAdapter);
                        // Notes preselected through launch are merged only once the rows exist,
                        // because merging matches each note to a row by fee type.
                        if (selectedNotes != null && selectedNotes.size() > 0) {
                            //获取服务器有数据且被选中的consumeNotes数据
                            mergeSelectedNotes();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure shows a generic data error; a result that is not success
                    // shows nothing and leaves the list empty.
                    showToast(R.string.data_exception);
                }
            }
        });
        httpTask.execute(ApiUrls.obtDriverItemFeeDiyUrl, params);
    }

    /**
     * 加载服务器的工作事由数据
     */
    private void loadWorkReasons() {
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        String organid = sharedPreferences.getString("organid", "");//机构id
        Map params = new HashMap();
        HttpRequestTask2 httpTask = new HttpRequestTask2(this, null);
        params.put("organId", organid);
        httpTask.setDialogMode(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResult(Map<String, Object> data, Map<String, String> params) {
                try {
                    String result = data.get("result").toString();
                    if ("success".equals(result)) {
                        String model = (String) data.get("model");
                        List<NoteFeeReason> reasonList = JsonUtils.fromJson(model, new TypeToken<List<NoteFeeReason>>() {
                        });
                        // Clearing first keeps the picker list equal to the latest response; only
                        // each reason's text is kept, so selectedReasonIndex is a position in this
                        // list.
                        workReasons.clear();
                        for (int i = 0; i < reasonList.size(); i++) {
                            workReasons.add(reasonList.get(i).getReason());
                        }
                    } else {
                        String message = data.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    LogUtils.logJson("travel_expense", "e--->" + e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        httpTask.execute(ApiUrls.obtReimburseSeasonUrl, params);
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        // Every clickable row and button goes to onClick, which dispatches by view id.
        workReasonLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        feeDetailLayout.setOnClickListener(this);
        importRecordButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        downLocationButton.setOnClickListener(this);
        upLocationButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        commonDepartureButton.setOnClickListener(this);
        commonDestinationButton.setOnClickListener(this);

        dayNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so the field can be cleared without a warning.
                if (!JsonUtils.isNullOrEmpty(s.toString())) {  //不能为空
                    Integer integer = Integer.valueOf(s.toString());
                    // The typed day count is capped at the date span once that span is known.
                    // With a span of 0, any number is accepted.
                    if (dayCount > 0) {
                        if (integer.intValue() > dayCount) {
                            showToast(getResources().getString(R.string.reimbursement_change_day_message));
                            // Clearing the text calls this watcher again with empty text, which
                            // the check above skips.
                            dayNumEdit.setText("");
                        }
                    }
                }
            }
        });

    }

    private void initImageSelector() {
        // The selector holds the chosen images and their upload state; submit reads both through
        // it.
        imageSelector = ImageSelector.create(this,
                (NoScrollGridView) findViewById(R.id.picgridview),
                5, R.drawable.car_easy_apply_uploadpic_big);

    }

    private void bindViews() {
        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // From KitKat on, the title bar gets a top margin equal to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            ll_title.setLayoutParams(layoutParams);
        }

        workReasonLayout = (RelativeLayout) findViewById(R.id.rl_work_reason);
        reasonText = (TextView) findViewById(R.id.tv_select_reason);
        startTimeLayout = (RelativeLayout) findViewById(R.id.rl_start_time);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_end_time);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        dayNumEdit = (ContainsEmojiEditText) findViewById(R.id.tv_day_num);
        peopleText = (TextView) findViewById(R.id.tv_people);
        feeRecyclerView = (RecyclerView) findViewById(R.id.lv_addAttrs);
        notesEdit = (ContainsEmojiEditText) findViewById(R.id.ed_notes);
        totalCostText = (TextView) findViewById(R.id.tv_total_cost);
        feeDetailLayout = (RelativeLayout) findViewById(R.id.rl_fee_detail);
        importRecordButton = (MiddleButton) findViewById(R.id.import_record);
        importRecordButton.setSituation(4);
        submitButton = (MiddleButton) findViewById(R.id.submit);

        driverNameText = (TextView) findViewById(R.id.tv_driver_name);
        backButton = (Button) findViewById(R.id.btn_title_back);
        downLocationButton = (ImageView) findViewById(R.id.down_location_dingwei);
        upLocationButton = (ImageView) findViewById(R.id.up_location_dingwei);
        upLocationEdit = (ContainsEmojiEditText) findViewById(R.id.up_location);
        downLocationEdit = (ContainsEmojiEditText) findViewById(R.id.down_location);

        // Shortcut buttons that open the common address picker for departure and for destination.
        commonDepartureButton = (TextView) findViewById(R.id.btn_common);
        commonDestinationButton = (TextView) findViewById(R.id.btn_common_down);

    }

    @Override
    public void onClick(View view) {
        // Dispatches by id. Import and submit each accept two ids, and the fee detail dialog's
        // import and submit buttons are registered with this same listener in showFeeDetailDialog.
        final int id = view.getId();
        if (id == R.id.rl_work_reason) {
            showWorkReasonPicker();
        } else if (id == R.id.rl_start_time) {
            showStartDatePicker();
        } else if (id == R.id.rl_end_time) {
            showEndDatePicker();
            //导入记录
        } else if (id == R.id.import_record
                || id == R.id.import_record_bt) {
            openConsumeRecords();
            //提交
        } else if (id == R.id.submit
                || id == R.id.submit_bt) {
            submit();
        } else {
            // The location and common address entries set pickingDestination before opening,
            // because the result handler and the picker read it to choose the field.
            if (id == R.id.up_location_dingwei) {
                //启程地
                pickingDestination = false;
                openLocationSearch();
            } else if (id == R.id.down_location_dingwei) { //目的地
                pickingDestination = true;
                openLocationSearch();
            } else if (id == R.id.rl_fee_detail) {
                showFeeDetailDialog();
            } else if (id == R.id.btn_title_back) {
                finish();
            } else if (id == R.id.btn_common) {
                pickingDestination = false;
                showCommonAddresses(pickingDestination, getString(R.string.common_departure_address));
            } else if (id == R.id.btn_common_down) {
                pickingDestination = true;
                showCommonAddresses(pickingDestination, getString(R.string.common_destination_address));
            }
        }
    }

    private void openLocationSearch() {
        Intent intent = new Intent(this, NewSearchLocationActivity.class);
        // The extra tells the search screen which kind of place is wanted; request code 9 is
        // matched in onActivityResult to fill the field chosen by pickingDestination.
        if (pickingDestination) {
            intent.putExtra("upOrDown", "destination");
        } else {
            intent.putExtra("upOrDown", "setoutplace");
        }
        startActivityForResult(intent, 9);
    }

    /**
     * 显示结束时间选择框
     */
    private void showEndDatePicker() {
        // The end picker's range starts at the start date, so it is not shown before a start date
        // exists.
        if (JsonUtils.isBlank(startDate)) {
            showToast(getResources().getString(R.string.reimbursement_select_start_time_first));
            return;
        }
        // Opens on the current end date when there is one, otherwise on the start date.
        if (JsonUtils.isNullOrEmpty(endDate)) {
            String start = new StringBuffer(startDate).append(" 00:00").toString();
            endDatePicker.show(start);
        } else {
            String start = new StringBuffer(endDate).append(" 00:00").toString();
            endDatePicker.show(start);
        }
        // dayCount is reset when the picker opens, so the day field has no cap until a new end
        // date is picked.
        dayCount = 0;

    }

    /**
     * 显示开始时间选择框
     */
    private void showStartDatePicker() {
        // Opens on today when no start date exists, otherwise on the current start date.
        if (JsonUtils.isNullOrEmpty(startDate)) {
            String day = DateUtils.getToday();
            String start = new StringBuffer(day).append(" 00:00").toString();
            startDatePicker.show(start);
        } else {
            String start = new StringBuffer(startDate).append(" 00:00").toString();
            startDatePicker.show(start);
        }
        // Opening the start picker clears the end date, the day field and the cap, since the old
        // end date may fall before the new start; because endDate is now empty, the start callback
        // does not recompute days.
        endTimeText.setText("");
        endDate = "";
        dayNumEdit.setText("");
        dayCount = 0;
    }

    /**
     * 显示选择工作事由选择框
     */
    private void showWorkReasonPicker() {
        // With no loaded reasons the picker is not opened, since the loaded reasons are its only
        // choices.
        if (workReasons.size() == 0) {
            showToast(getString(R.string.reimbursement_contact_administrator));
            return;
        }
        StringSelectView.createWithFlag(this, false).setSelectedIndex(selectedReasonIndex)
                .setTitle(getString(R.string.reimbursement_work_reason)).addItems(workReasons).setSelectListener(new StringSelectView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // The chosen text goes into the label that submit checks and sends, and the stored
                // index reopens the picker on the same item.
                reasonText.setText(item);
                selectedReasonIndex = position;
            }
        })
                .setBottomStyle(1).show();
    }

    /**
     * 费用详情自定义dialog
     * 显示
     */
    private void showFeeDetailDialog() {
        // A new dialog is made on every tap; its submit and import buttons are handled by onClick
        // like the page's own buttons.
        feeDetailDialog = new ReimbursementFeeDetailDialog(this);
        feeDetailDialog.show();
        confirmButton = feeDetailDialog.getSubmitButton();
        cancelButton = feeDetailDialog.getImportRecordButton();
        TextView ticketMoneyTextView = feeDetailDialog.getTicketMoneyView();
        TextView ordinaryMoneyTextView = feeDetailDialog.getMoneyView();

        // The split totals are recomputed from costItems before display, while the overall total
        // shown is whatever updateTotalCost last left in totalFee.
        computeFeeTotals();

        ticketMoneyTextView.setText(DecimalUtils.formatMoney(ticketFee));
        ordinaryMoneyTextView.setText(DecimalUtils.formatMoney(noTicketFee));
        feeDetailDialog.getTotalCostView().setText(DecimalUtils.formatMoney(Double.valueOf(totalFee)));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    // 计算有发票和无发票的费用合计，并保存
    private void computeFeeTotals() {
        //数据更新
        ticketFee = noTicketFee = 0d;
        // A row counts as invoiced when its count is non-blank and not zero; otherwise its fee
        // goes to the no-invoice sum. Example: fee 100 with count 2 and fee 30 with an empty count
        // give ticketFee 100 and noTicketFee 30; a count of "0" also counts as no invoice.
        for (int i = 0; i < costItems.size(); i++) {
            if (!JsonUtils.isBlank(costItems.get(i).getNum()) && Integer.valueOf(StringDisplayUtil.emptyToZero(costItems.get(i).getNum())) != 0) {
                //有发票
                if (!JsonUtils.isBlank(costItems.get(i).getFee())) {
                    ticketFee += Double.valueOf(costItems.get(i).getFee());
                }
            } else { //无发票
                if (!JsonUtils.isBlank(costItems.get(i).getFee())) {
                    noTicketFee += Double.valueOf(costItems.get(i).getFee());
                }
            }
        }
    }


    /**
     * 提交信息到服务器
     */
    private void submit() {
        // Checks run in a fixed order and stop at the first failure with a toast: every stopover
        // filled, reason, start date, end date, day count, departure, destination, uploads
        // finished, each fee row, then a non-zero total.
        String reason = reasonText.getText().toString().trim();
        String dayNum = dayNumEdit.getText().toString().trim();
        String upPlace = upLocationEdit.getText().toString().trim();
        String downPlace = downLocationEdit.getText().toString().trim();
        // Stopovers are checked through each row's own edit field, so one empty row blocks the
        // whole submit.
        for (StopoverBean stopover : stopovers) {
            if (TextUtils.isEmpty(stopover.getStopoverEditText().getText().toString().trim())) {
                showToast(R.string.stopover_completed);
                return;
            }
        }
        if (JsonUtils.isBlank(reason)) {
            showToast(getResources().getString(R.string.reimbursement_select_work_reason));
            return;
        }
        //判断开始时间柄结束时间
        if (JsonUtils.isBlank(startDate)) {
            showToast(getResources().getString(R.string.reimbursement_select_start_time));
            return;
        }
        if (JsonUtils.isBlank(endDate)) {
            showToast(getResources().getString(R.string.reimbursement_select_end_time));
            return;
        }
        //出差天数判断
        if (JsonUtils.isBlank(dayNum)) {
            showToast(getResources().getString(R.string.reimbursement_input_work_data));
            return;
        }
        if (JsonUtils.isBlank(upPlace)) {
            showToast(getResources().getString(R.string.reimbursement_select_start_city));
            return;
        }
        if (JsonUtils.isBlank(downPlace)) {
            showToast(getResources().getString(R.string.reimbursement_select_end_city));
            return;
        }
        // Paths are collected only when no upload is running, since each image's uploaded path is
        // read next.
        if (imageSelector.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
            return;
        }
        // The path list is rebuilt from the selector on every attempt, so it always matches the
        // images currently shown.
        List<SingleImage> listUrlList = imageSelector.getImages();
        uploadedImagePaths.clear();
        for (int i = 0, size = listUrlList.size(); i < size; i++) {
            uploadedImagePaths.add(listUrlList.get(i).getUploadedPath());
        }
        //费用项  费用和票据都必填  保持统一
        List<AddProjectBean> beans = costAdapter.getBeans();
        // A row must have both a fee and an invoice count, or neither: a count without a fee asks
        // for the fee, and a fee without a count asks for the number of bills.
        for (int i = 0, size = beans.size(); i < size; i++) {
            AddProjectBean addProjectBean = beans.get(i);
            if (JsonUtils.isNullOrEmpty(addProjectBean.getFee()) && !JsonUtils.isNullOrEmpty(addProjectBean.getNum())) {
                showToast(getString(R.string.inputplease) + addProjectBean.getFeeItemName());
                return;
            }
            if (!JsonUtils.isNullOrEmpty(addProjectBean.getFee()) && JsonUtils.isNullOrEmpty(addProjectBean.getNum())) {
                showToast(getString(R.string.inputplease) + addProjectBean.getFeeItemName() +
                        getResources().getString(R.string.reimbursement_number_of_bills));
                return;
            }
        }
        //判断是否输入金额
        updateTotalCost(beans);
        if ("0.00".equals(totalFee)) {
            showToast(getString(R.string.reimbursement_choice_one));
            return;
        }
        // A JSON error while building the fee array is only printed, and no request is sent.
        try {
            submitReimbursement();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 提交信息到服务器
     */
    private void submitReimbursement() throws JSONException {
        // Each non-blank fee is rewritten in place as a two-decimal money string and the list is
        // redrawn, so merged values such as "50.0" are shown and sent as "50.00".
        int size = costItems.size();
        for (int i = 0; i < size; i++) {
            AddProjectBean addProjectBean = costItems.get(i);
            String fee = addProjectBean.getFee();
            if (!JsonUtils.isBlank(fee)) {
                // 保留两位小数
                String newFee = DecimalUtils.formatMoney(Double.valueOf(fee));
                addProjectBean.setFee(newFee);
            }
            costItems.set(i, addProjectBean);
        }
        if (costAdapter != null) {
            costAdapter.notifyDataSetChanged();
        }

        // Applicant id, organ id and applicant name come from the cached user preferences, not
        // from the form.
        SharedPreferences sp_userinfo = CommonUtils.getPreferences(this, "user_info_car");
        String applyUserId = sp_userinfo.getString("applyUserId", "");   //申请人ID
        String organId = sp_userinfo.getString("organid", "");           //公务机构ID
        String realName = sp_userinfo.getString("applyUserRealName", ""); //申请人名

        // 图片street
        String imageStreet = com.obvoto.careasy.baselib.library.cache.JsonUtils.toJson(uploadedImagePaths);
        //途径地
        String viaPlace = CarJsonBuilder.stopoverEditAddressesJson(stopovers);
        // 用车人string
        StringBuilder userRealNameStr = new StringBuilder();
        // Names are joined with commas, so users A and B give "A,B", and no users give an empty
        // string.
        int userRealNameStrSize = useCarPersons.size();
        for (int i = 0; i < userRealNameStrSize; i++) {
            UseCarPersonBean useCarPersonBean = useCarPersons.get(i);
            userRealNameStr.append(useCarPersonBean.getUserRealName());
            if (i != useCarPersons.size() - 1) {
                userRealNameStr.append(",");
            }
        }
        //提交选中的费用单的feeNoteId
        StringBuilder feeNoteIdStr = new StringBuilder();
        // Only notes whose configFeeItem is YES add their id, each followed by a comma; the last
        // comma is then removed, so ids 11 and 12 give "11,12".
        if (selectedNotes != null && selectedNotes.size() > 0) {
            int len = selectedNotes.size();
            for (int i = 0; i < len; i++) {
                NoteListBean bean = selectedNotes.get(i);
                String configFeeItem = bean.getConfigFeeItem();
                if (!JsonUtils.isBlank(configFeeItem) && "YES".equals(configFeeItem)) {
                    feeNoteIdStr.append(bean.getFeeNoteId());
                    feeNoteIdStr.append(",");
                }
            }
        }
        // The blank check keeps deleteCharAt from running on an empty builder.
        if (!JsonUtils.isBlank(String.valueOf(feeNoteIdStr))) {
            feeNoteIdStr.deleteCharAt(feeNoteIdStr.length() - 1);
        }
        //用车人拼接
        String useCarPersonName = CarJsonBuilder.usePersonNamesJson(useCarPersons);
        //费用项拼串
        JSONArray jsonBJArray = new JSONArray();
        // One JSON object per row, with its item id, fee and invoice count, including rows left
        // empty.
        for (int i = 0, count = costItems.size(); i < count; i++) {
            JSONObject noteObj = new JSONObject();
            noteObj.put("itemFeeDiyId", costItems.get(i).getItemFeeDiyId());
            noteObj.put("fee", costItems.get(i).getFee());
            noteObj.put("invoiceNum", costItems.get(i).getNum());
            jsonBJArray.put(noteObj);
        }
        //将对象准换成string字符串
        String travelExpenseJson = jsonBJArray.toString();
        // 计算有无发票的费用总和，并保存
        computeFeeTotals();
        Map<String, String> map = new HashMap<>();

        map.put("travelExpenseJson", travelExpenseJson);
        // totalFee comes from the recompute in submit and is formatted again as money.
        map.put("totalFee", DecimalUtils.formatMoney(Double.valueOf(totalFee)));
        map.put("organId", organId);
        map.put("applyType", "TRAVEL_EXPENSE");
        map.put("startTime", DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(startDate)));
        map.put("endTime", DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(endDate)));
        map.put("driverUserId", applyUserId);
        map.put("driverRealName", realName);    //司机姓名
        map.put("day", dayNumEdit.getText().toString().trim());
        map.put("reason", reasonText.getText().toString().trim());
        map.put("userRealNameStr", userRealNameStr.toString());

        map.put("upPlace", upLocationEdit.getText().toString().trim());
        map.put("downPlace", downLocationEdit.getText().toString().trim());
        map.put("viaPlaceJson", viaPlace);

        map.put("userJson", useCarPersonName);
        map.put("feeNoteIdStr", feeNoteIdStr.toString());
        // 无发票合计
        map.put("noTicketFee", DecimalUtils.formatMoney(noTicketFee));
        // 有发票合计
        map.put("ticketFee", DecimalUtils.formatMoney(ticketFee));

        // imgArray is sent only when the JSON text is neither empty nor the literal text null.
        if (!TextUtils.isEmpty(imageStreet) && !TextUtils.equals("null", imageStreet)) {
            //图片路径
            map.put("imgArray", imageStreet);
        }
        // Edit mode adds the application number and id; the same applyId test picks the update
        // address below.
        if (!JsonUtils.isNullOrEmpty(applyId)) {
            map.put("applySn", applySn); //申请单号--修改专用
            map.put("applyId", applyId);
        }
        map.put("remark", notesEdit.getText().toString().trim());
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganMode()) {
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                map.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(map, "deploySign");
        }

        HttpRequestTask2 httpTask = new HttpRequestTask2(this, null);
        httpTask.setDialogMode(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> params) {
                try {
                    String result = data.get("result").toString();
                    String message = data.get("message").toString();
                    // On success the screen finishes first; then edit mode posts
                    // ReimbursementModifyStatusEvent and a screen opened from the list posts
                    // RefreshDataEvent. A failure keeps the screen open and shows the server
                    // message.
                    if ("success".equals(result)) {
                        showToast(message);
                        finish();
                        if (!JsonUtils.isNullOrEmpty(applyId)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                        }
                        if (fromList) {
                            EventBus.getDefault().post(new RefreshDataEvent());
                        }
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        if (!JsonUtils.isNullOrEmpty(applyId)) {
            httpTask.execute(ApiUrls.updateTravelExpenseApplyUrl, map);
        } else {
            httpTask.execute(ApiUrls.addTravelExpenseApplyUrl, map);
        }
    }

    /**
     * 查询消费记录
     */
    private void openConsumeRecords() {
        // Both dates are passed to the records screen, so both are required before it opens.
        if (JsonUtils.isBlank(startDate)) {
            showToast(getResources().getString(R.string.reimbursement_select_start_time));
            return;
        }
        if (JsonUtils.isBlank(endDate)) {
            showToast(getResources().getString(R.string.reimbursement_select_end_time));
            return;
        }
        // Fees are rounded to two decimals the same way submit rounds them before the screen is
        // left.
        int size = costItems.size();
        for (int i = 0; i < size; i++) {
            AddProjectBean addProjectBean = costItems.get(i);
            String fee = addProjectBean.getFee();
            if (!JsonUtils.isBlank(fee)) {
                // 保留两位小数
                String newFee = DecimalUtils.formatMoney(Double.valueOf(fee));
                addProjectBean.setFee(newFee);
            }
            costItems.set(i, addProjectBean);
        }
        if (costAdapter != null) {
            costAdapter.notifyDataSetChanged();
        }

        Intent intent = new Intent(this, ReimbursementConsumeRecordsActivity.class);
        // consumeNotes carries the previous selection to the records screen; request code 8 brings
        // the new selection back to onActivityResult.
        intent.putExtra("list", (Serializable) consumeNotes);
        intent.putExtra("startTime", startDate);
        intent.putExtra("endTime", endDate);
        startActivityForResult(intent, 8);
        // The import button also sits in the fee detail dialog, so that dialog is closed when the
        // records screen opens.
        if (feeDetailDialog != null) {
            feeDetailDialog.dismiss();
        }
    }

    /**
     * 结束时间初始化
     */
    private void initEndDatePicker() {
        // The range runs from the start date to today. The callback keeps the min it was built
        // with, so the start callback rebuilds this picker after each change to the start date.
        String now = DateUtils.getToday();
        String currentDate = new StringBuffer(now).append(" 00:00").toString();
        String min = new StringBuffer(startDate).append(" 00:00").toString();
        endDatePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String datetime) {
                // Only the first ten characters, the date part of the picked value, are kept.
                endDate = datetime.substring(0, 10);
                endTimeText.setText(endDate);
                // Inclusive count: a start and end on the same day give 1, and dates three days
                // apart give 4; the result fills the day field and sets the cap.
                int a = (int) DateUtils.daysBetween(DateUtils.parseDateTime(min), DateUtils.parseDateTime(datetime));
                int dayNum = a + 1;
                dayNumEdit.setText(dayNum + "");
                dayCount = dayNum;
            }
        }, min, currentDate, getResources().getString(R.string.choose_time), false, false);
        endDatePicker.setShowTime(false);
        endDatePicker.setLoop(true);
    }


    /**
     * 开始时间初始化
     */
    private void initStartDatePicker() {
        String now = DateUtils.getToday();
        String currentDate = new StringBuffer(now).append(" 00:00").toString();
        String nowDay = DateUtils.getCurrentYear();
        // The earliest start is January 1 two years before the current year and the latest is
        // today; with current year Y, minDate becomes (Y-2)-01-01 00:00.
        int minYear = Integer.valueOf(nowDay) - 2;
        String minDate = new StringBuffer(String.valueOf(minYear)).append("-0" + 1).append("-0" + 1).append(" 00:00").toString();
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String datetime) {
                startDate = datetime.substring(0, 10);
                startTimeText.setText(startDate);
                // When an end date remains, the span is recomputed from the new start to it; the
                // end picker is then rebuilt so its minimum moves to the new start.
                if (!JsonUtils.isNullOrEmpty(endDate)) {
                    int a = (int) DateUtils.daysBetween(DateUtils.parseDateTime(datetime), DateUtils.parseDateTime(new StringBuffer(endDate).append(" 00:00").toString()));
                    int dayNum = a + 1;
                    dayNumEdit.setText(dayNum + "");
                    dayCount = dayNum;
                }
                initEndDatePicker();
            }
        }, minDate,
                currentDate, getResources().getString(R.string.choose_time), false, false);
        startDatePicker.setShowTime(false);
        startDatePicker.setLoop(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stopover helper sees every result first and handles its own requests; after that,
        // code 8 applies an import and code 9 fills a location.
        stopoverHelper.onStopoverResult(requestCode, resultCode, data, stopovers);
        switch (requestCode) {
            case 8: {
                // A result without data leaves the fee rows and the selection unchanged.
                if (data == null) {
                    return;
                }
                List<NoteListBean> list = (List<NoteListBean>) data.getSerializableExtra("selectList");
                List<NoteListBean> unselectList = (List<NoteListBean>) data.getSerializableExtra("unselectList");
                // Unselected notes are taken off the rows before the new selection is merged, and
                // the merge also replaces consumeNotes with the new selection.
                selectedNotes = list;
                subtractUnselectedNotes(unselectList);
                mergeSelectedNotes();
                if (costAdapter != null) {
                    costAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 9: {
                if (data != null) {
                    String place = data.getStringExtra("location");
                    // pickingDestination, set before the search opened, decides which field
                    // receives the place.
                    if (pickingDestination) {
                        downLocationEdit.setText(place);
                    } else {
                        upLocationEdit.setText(place);
                    }
                }
                break;
            }
        }
    }

    /**
     * 减去未选择的费用单中的费用和数量
     *
     * @param unselectList 未勾选的费用单
     */
    private void subtractUnselectedNotes(List<NoteListBean> unselectList) {
        // For each unselected note and each row whose fee item equals the note's type, the note's
        // fee and invoice count are taken off the row. Example: a row with fee "120.00" and count
        // "3", minus a note of 50 and 1, ends with fee "70.0" and count "2". A null or empty list
        // changes nothing.
        if (unselectList == null || unselectList.size() == 0) {
            return;
        }
        //costItems数据===consumeNotes数据
        if (unselectList.size() > 0 && costItems.size() > 0) {
            for (int i = 0; i < unselectList.size(); i++) {
                String consumeType = unselectList.get(i).getFeeNoteType();
                for (int j = 0; j < costItems.size(); j++) {
                    if (consumeType.equals(costItems.get(j).getFeeItem())) {
                        unselectList.get(i).setSelect(false);
                        //金额相减
                        String fee = costItems.get(j).getFee();
                        String getFee = unselectList.get(i).getFee();
                        Double s = Double.valueOf(StringDisplayUtil.emptyToZero(fee)) - Double.valueOf(StringDisplayUtil.emptyToZero(getFee));
                        String charSequenceX = DecimalUtils.formatMoney(s);
                        // A difference that formats to 0.00, or one below zero, clears the fee
                        // instead of storing it.
                        if ("0.00".equals(charSequenceX)) {
                            costItems.get(j).setFee("");
                        } else if (s < 0) {
                            costItems.get(j).setFee("");
                        } else {
                            costItems.get(j).setFee(s + "");
                        }
                        //发票数量相减
                        String num = costItems.get(j).getNum();
                        String invoiceNum = unselectList.get(i).getInvoiceNum();
                        int s2 = Integer.valueOf(StringDisplayUtil.emptyToZero(num)) - Integer.valueOf(StringDisplayUtil.emptyToZero(invoiceNum));
                        // The count is cleared when the fee difference is exactly zero or the
                        // count would drop below zero; otherwise the new count is stored.
                        if (s == 0 || s2 < 0) {  //减为0  删除
                            costItems.get(j).setNum("");
                        } else {
                            costItems.get(j).setNum(Integer.valueOf(StringDisplayUtil.emptyToZero(num)) - Integer.valueOf(StringDisplayUtil.emptyToZero(invoiceNum)) + "");
                        }
                    }
                }
            }
            if (costAdapter != null) {
                costAdapter.notifyDataSetChanged();
            }
        }
    }

    //将被选中的consumeNotes数据并入到costItems中
    private void mergeSelectedNotes() {
        // A null selection is ignored; an empty one still replaces consumeNotes with an empty
        // list.
        if (selectedNotes == null) {
            return;
        }
        //费用项有数据且被选中的数据
        if (selectedNotes.size() > 0 && costItems.size() > 0) {
            //costItems数据===consumeNotes数据
            for (int i = 0; i < selectedNotes.size(); i++) {
                // This first pass clears every row that matches any selected note's type, so the
                // sums below replace typed-in values instead of adding to them.
                String consumeType = selectedNotes.get(i).getFeeNoteType();
                for (int j = 0; j < costItems.size(); j++) {
                    if (consumeType.equals(costItems.get(j).getFeeItem())) {
                        AddProjectBean addProjectBean = costItems.get(j);
                        addProjectBean.setFee("");
                        addProjectBean.setNum("");
                        costItems.set(j, addProjectBean);
                    }
                }
            }
            // The second pass adds each selected note's fee and invoice count to its row. Example:
            // two selected notes of one type with fees 30 and 20 and counts 1 and 2 leave that row
            // with fee "50.0" and count "3".
            for (int i = 0; i < selectedNotes.size(); i++) {
                String consumeType = selectedNotes.get(i).getFeeNoteType();
                for (int j = 0; j < costItems.size(); j++) {
                    if (consumeType.equals(costItems.get(j).getFeeItem())) {
                        //金额相加
                        String fee = costItems.get(j).getFee();
                        String getFee = selectedNotes.get(i).getFee();
                        Double s = Double.valueOf(StringDisplayUtil.emptyToZero(fee)) + Double.valueOf(StringDisplayUtil.emptyToZero(getFee));
                        costItems.get(j).setFee(s + "");
                        //发票数量相加
                        String num = costItems.get(j).getNum();
                        String invoiceNum = selectedNotes.get(i).getInvoiceNum();
                        costItems.get(j).setNum((Integer.valueOf(StringDisplayUtil.emptyToZero(invoiceNum)) + Integer.valueOf(StringDisplayUtil.emptyToZero(num))) + "");
                    }
                }
            }
        }
        //被选中的数据合并到 consumeNotes
        for (int i = 0; i < consumeNotes.size(); i++) {
            for (int j = 0; j < selectedNotes.size(); j++) {
                if (consumeNotes.get(i).getFeeNoteId().equals(selectedNotes.get(j).getFeeNoteId())) {
                    consumeNotes.get(i).setSelect(selectedNotes.get(j).isSelect());
                }
            }
        }
        //consumeNotes  重置
        consumeNotes.clear();
        // After the reset, consumeNotes holds exactly the selection just merged, which
        // openConsumeRecords sends back next time.
        consumeNotes.addAll(selectedNotes);
    }

    private void showCommonAddresses(final boolean destination, final String title) {
        // Loads the saved addresses through the model, then opens either the add-address screen or
        // a picker; destination decides which field the choice fills.
        final ReimbursementCommonAddressModle modle = new ReimbursementCommonAddressModle(this);
        modle.loadCommonAddresses(0);
        modle.setCallback(new ReimbursementCommonAddressModle.AddressListCallback() {
            @Override
            public void onAddressesLoaded(final List<ComonnUsedAddressBean> list) {
                // An empty or missing address list opens the add common address screen instead of
                // a picker.
                if (list == null || list.size() == 0) {
                    openActivity(ReimbursementAddCommonAddressActivity.class);
                } else {
                    if (list != null && list.size() != 0) {
                        commonAddressNames.clear();
                        for (int i = 0; i < list.size(); i++) {
                            // Entries without an address are left out of the picker's name list.
                            if (list.get(i).getAddress() != null) {
                                commonAddressNames.add(list.get(i).getAddress());
                            }
                        }
                        final StringSelectView selectView = StringSelectView.createWithFlag(ReimbursementTravelExpensesActivity.this, true);
                        selectView.setSelectedIndex(0).setTitle(title).addItems(commonAddressNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String item) {
                                // The field is filled only when the picked text equals the address
                                // at the same index in the picker's name list (an empty picker
                                // confirms position 0).
                                if (position < commonAddressNames.size() && item.equals(commonAddressNames.get(position))) {
                                    if (destination) {
                                        downLocationEdit.setText(item);
                                    } else {
                                        upLocationEdit.setText(item);
                                    }
                                }
                            }
                        }).setBottomStyle(1).show();

                        // The picker's add icon closes it and opens the add-address screen.
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectView.dismiss();
                                openActivity(ReimbursementAddCommonAddressActivity.class);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here undoes the registration in onCreate, so events are not delivered to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
