/*
 * Shows one office-space application for review, loaded from the server by id, and lets the
 * reviewer reject or pass it. onCreate reads officeApplyId and fromType from the intent, binds
 * views and listeners, and starts the detail request. Its callback stores the parsed
 * CheckDetailBeans in detailBeans, which the rendering methods and the submit dialog read later,
 * so they rely on a successful load having happened first. fromType and the application status
 * decide which sections are visible. Scrolling fades a header bar in over headerThreshold pixels,
 * and either an AssistFinishEvent or a successful submission closes the screen.
 */
package com.obvoto.careasy.gongfang.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish.AssistFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.CommentHistoryAdapter;
import com.obvoto.careasy.gongfang.beans.CheckDetailBeans;
import com.obvoto.careasy.gongfang.beans.CheckListDetailBeans;
import com.obvoto.careasy.gongfang.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索办公用房查看评审页面
 */

public class GongfangSearchOfficeDetailActivity extends BaseActivity implements View.OnClickListener,
        ObservableScrollView.OnScrollListener{
    private ImageView headImage;
    private TextView headerTitle;
    /**
     * Scroll distance in pixels over which the header goes from transparent to opaque. It stays 0
     * until the first global layout measures it.
     */
    private int headerThreshold;
    private LinearLayout headerContent;
    private ConstraintLayout attachmentLayout;
    private NoScrollGridView picGridView;
    private ConstraintLayout applyActionLayout;
    private TextView rejectText;
    private TextView passText;

    private ObservableScrollView scrollView;
    private TextView nameText;
    private ConstraintLayout titleLayout;
    private TextView actionBarTitle;


    private ConstraintLayout allocatePlanLayout;
    private ExtendedListView historyList;

    private ImageView backIcon;

    private String officeApplyId;//申请单id

    //详情内的数据
    private CheckDetailBeans detailBeans;
    /**
     * Compared in showDetail against "UNHANDLE" and "HANDLE". Any other value, including null,
     * leaves the plan and action sections as the layout defines them.
     */
    private String fromType;

    //园区位置
    private TextView projectNameText;//项目名称
    private TextView propertyValueText;//机构类型
    private TextView officeSiteText;//项目地址

    private TextView projectBudgetText;//已有办公面积
    private TextView appliedAreaText;//申请面积
    private TextView applyReasonText;//申请理由
    private ImageView applyPersonIcon;
    private TextView checkAreaText;//核定使用面积
    private TextView planTypeText;//方案类型
    private TextView remarkText;//备注

    private ImageView roomListArrow;
    /**
     * First room of the first plan detail, set only by showAllocatePlan. It is sent to the
     * plan-detail screen when the arrow is tapped and stays null if no plan was shown.
     */
    private CheckListDetailBeans.AllocatePlanBean.AllocatePlanDetailResponseListBean.AllocateRangeGroupByRoomListBean allocateRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // Window features must be requested before content is added, so this call comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_check_detail_activity);
        // Paired with the unregister in onDestroy; onReceiveEvent only fires while this
        // registration is active.
        EventBus.getDefault().register(this);//注册事件
        findViews();
        // Must run before loadDetail, because the request sends officeApplyId as its only
        // parameter.
        readIntentExtras();
        bindClickListeners();
        loadDetail();
        // The header size is only known after layout, so the threshold is measured in a listener
        // rather than read here.
        measureHeaderThreshold();
        scrollView.setOnObservableScrollViewListener(this);
    }
    private void measureHeaderThreshold(){
        headImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the threshold is computed once. Example: a 600 px head
                // image and a 150 px header give a threshold of 450.
                headImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerThreshold = headImage.getHeight() - headerContent.getHeight();
            }
        });
    }

    /**
     * 获取审核详情
     */
    private void loadDetail() {
        HttpRequestTask2 detailRequestTask = new HttpRequestTask2(GongfangSearchOfficeDetailActivity.this, null);
        Map<String, String> params = new HashMap<>();
        params.put("officeApplyId", officeApplyId);
        detailRequestTask.setRequestType(0);
        detailRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                try{
                    String s = (String)map.get("result");
                    // Only a "success" result parses the data; any other result shows the server's
                    // message instead.
                    if ("success".equals(s)) {
                        String json = map.get("data").toString();
                        JsonUtils.logJson(json);
                        TypeToken<CheckDetailBeans> typeToken = new TypeToken<CheckDetailBeans>(){};
                        // detailBeans is assigned before the render calls, which read the field
                        // rather than a parameter.
                        detailBeans = (CheckDetailBeans) JsonUtils.fromJson(json, typeToken);

                        if(detailBeans.getApplyOrderDetail() != null){
                            showDetail(detailBeans);//渲染数据
                        }

                        if(detailBeans.getCommontHis() != null){
                            showHistory();//渲染评论
                        }

                        showAttachments();
                    } else {
                        showToast(map.get("message").toString());
                    }
                }catch (Exception e){
                    // Any exception while parsing or rendering is caught here. This includes a
                    // missing field hit by showAttachments, which runs even when the apply order
                    // detail is absent. The user then sees the data_exception toast.
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        detailRequestTask.execute(GongFangApi.officeApplyDetailUrl, params);
    }
    private void showAttachments(){
        List<ImageDetailBean> listImageList = new ArrayList<>();
        //显示图片
        List<CheckDetailBeans.ApplyOrderDetailBean.FileResponseBean> fileResponses = detailBeans.getApplyOrderDetail().getFileResponse();
        // A null file list leaves attachmentLayout as laid out, and an empty list hides it.
        // Otherwise each file URL becomes one ImageDetailBean in the same order for the grid
        // adapter.
        if(fileResponses != null){
            if(fileResponses.size() > 0){
                attachmentLayout.setVisibility(View.VISIBLE);
                for (int i= 0, size=fileResponses.size(); i < size; i++) {
                    ImageDetailBean imageBean = new ImageDetailBean();
                    imageBean.setImgUrl(fileResponses.get(i).getUrl());
                    listImageList.add(imageBean);
                }
                ImagePreviewAdapter picGridAdapter = new ImagePreviewAdapter(GongfangSearchOfficeDetailActivity.this,
                        listImageList, true);
                picGridView.setAdapter(picGridAdapter);
                picGridAdapter.notifyDataSetChanged();
            } else {
                attachmentLayout.setVisibility(View.GONE);
            }
        }
    }
    //渲染评论
    private void showHistory() {
        // Builds a new adapter from the comment history on each load instead of updating an
        // existing one.
        CommentHistoryAdapter commentHistoryAdapter = new CommentHistoryAdapter(this, detailBeans.getCommontHis());
        historyList.setAdapter(commentHistoryAdapter);
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            officeApplyId = intent.getStringExtra("officeApplyId");
            fromType = intent.getStringExtra("fromType");
        }
    }

    private void bindClickListeners() {
        rejectText.setOnClickListener(this);
        passText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        applyPersonIcon.setOnClickListener(this);
        roomListArrow.setOnClickListener(this);
    }

    private void findViews() {
        headImage = findViewById(R.id.head_image);
        headerTitle = findViewById(R.id.tv_header_title);
        headerContent = findViewById(R.id.ll_header_content);

        attachmentLayout = findViewById(R.id.layout_attachment);

        picGridView = findViewById(R.id.picgridview);

        applyActionLayout = findViewById(R.id.gongfang_office_apply_linearlayout4);
        rejectText = findViewById(R.id.gongfang_textview_bohui);
        passText = findViewById(R.id.gongfang_textview_pass);

        scrollView = findViewById(R.id.gongfang_scrollview);
        nameText = findViewById(R.id.tv_name);
        titleLayout = findViewById(R.id.gongfang_office_apply_linearlayout_title);
        actionBarTitle = findViewById(R.id.actionbar_title);

        allocatePlanLayout = findViewById(R.id.gongfang_office_apply_allocatePlan);
        historyList = findViewById(R.id.history_listview);
        backIcon = findViewById(R.id.iv_header_left);

        projectNameText = (TextView) findViewById(R.id.gongfang_project_name2_text);
        propertyValueText = (TextView) findViewById(R.id.gongfang_property_value);
        officeSiteText = (TextView) findViewById(R.id.gongfang_office_site_value2);

        projectBudgetText = (TextView) findViewById(R.id.gongfang_gongfang_project_budget2_tv);
        appliedAreaText = (TextView) findViewById(R.id.gongfang_applied_area_value);
        applyReasonText = (TextView) findViewById(R.id.gongfang_applied_office_reason);
        applyPersonIcon = (ImageView) findViewById(R.id.gongfang_project_site2_tv);

        checkAreaText = (TextView) findViewById(R.id.gongfang_officeCheckArea_value);
        planTypeText = (TextView) findViewById(R.id.gongfang_planType_value);
        remarkText = (TextView) findViewById(R.id.gongfang_remark_value);

        roomListArrow = (ImageView) findViewById(R.id.gongfang_allocateRangeRoomList_arrow);
    }
    //渲染数据
    private void showDetail(CheckDetailBeans detail) {
        // Example: "HANDLE" with status 3 shows the plan and hides the reject/pass bar. Status 1
        // hides both. Any other status hides only the plan, so the bar stays usable. "UNHANDLE"
        // hides the plan and keeps the bar as laid out.
        if ("UNHANDLE".equals(fromType)) {
            allocatePlanLayout.setVisibility(View.GONE);
        } else if ("HANDLE".equals(fromType)) {
            if (detail.getApplyOrderDetail().getStatus() == 3) {
                allocatePlanLayout.setVisibility(View.VISIBLE);
                applyActionLayout.setVisibility(View.GONE);
                showAllocatePlan();
            } else if (detail.getApplyOrderDetail().getStatus() == 1) {
                allocatePlanLayout.setVisibility(View.GONE);
                applyActionLayout.setVisibility(View.GONE);
            } else {
                allocatePlanLayout.setVisibility(View.GONE);
            }
        }
        //园区位置
        projectNameText.setText(detail.getApplyOrderDetail().getOrganName());
        propertyValueText.setText(detail.getApplyOrderDetail().getOrganCategoryName());
        officeSiteText.setText(detail.getApplyOrderDetail().getOrganAddress());
        // Concatenation turns the numeric value into text, so setText receives a CharSequence
        // rather than an int that would be taken as a resource id.
        projectBudgetText.setText(detail.getApplyOrderDetail().getHasOfficeArea() + "");
        appliedAreaText.setText(detail.getApplyOrderDetail().getApplyArea() + "");
        applyReasonText.setText(detail.getApplyOrderDetail().getApplyReason());
    }
    private void showAllocatePlan() {
        // Takes the first room of the first plan detail; when either list is empty, allocateRoom
        // stays null.
        if(detailBeans.getAllocatePlan() != null){
            checkAreaText.setText(detailBeans.getAllocatePlan().getOfficeCheckArea() + "");
            // All three plan fields come from the top-level allocate plan; the room-level data is
            // only kept in allocateRoom for the next screen.
            planTypeText.setText(detailBeans.getAllocatePlan().getPlanType());
            remarkText.setText(detailBeans.getAllocatePlan().getRemark());
            remarkText.setText(detailBeans.getAllocatePlan().getRemark());
            List<?> planDetails = detailBeans.getAllocatePlan().getAllocatePlanDetailResponseList();
            if (!planDetails.isEmpty()) {
                List<?> rooms = ((CheckListDetailBeans.AllocatePlanBean.AllocatePlanDetailResponseListBean) planDetails.get(0))
                        .getAllocateRangeGroupByRoomList();
                if (!rooms.isEmpty()) {
                    allocateRoom = (CheckListDetailBeans.AllocatePlanBean.AllocatePlanDetailResponseListBean.AllocateRangeGroupByRoomListBean)
                            rooms.get(0);
                }
            }
        }
    }
    //收到事件后关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AssistFinishEvent event) {
        // Delivered on the main thread, so finishing from here is allowed regardless of which
        // thread posted the event.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both back ids simply end the screen without any result.
        if (id == R.id.btn_title_back || id == R.id.iv_header_left) {
            finish();
        } else if (id == R.id.gongfang_allocateRangeRoomList_arrow) {
            // Uses the same extras key that GongfangCheckPlanDetailActivity reads. When
            // allocateRoom is null, that screen receives no room.
            Intent intent = new Intent(this, GongfangCheckPlanDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("allocateRangeGroupByRoomList",allocateRoom);
            intent.putExtras(extras);
            startActivity(intent);
        } else if (id == R.id.gongfang_project_site2_tv) {
            // Opens the applicant summary screen without passing any extras.
            Intent intent = new Intent(this, GongFangApplyPersonSumActivity.class);
            startActivity(intent);
        } else if (id == R.id.gongfang_textview_bohui) {
            // Reject and pass open the same dialog; the id passed in decides its title and the
            // submitType it sends.
            showReviewDialog(id);
        } else if (id == R.id.gongfang_textview_pass) {
            showReviewDialog(id);
        }
    }
    /**
     * Builds the reason dialog from a layout. On submit it posts the workflow completion request
     * using ids from detailBeans, so the detail must already be loaded.
     */
    private void showReviewDialog(final int id) {
        View deleteOrderContent = View.inflate(GongfangSearchOfficeDetailActivity.this,
                R.layout.gongfang_cancel_unchek_dialog_reconfiguration, null);
        final Dialog deleteDialog = CommonUtils.createDialog(GongfangSearchOfficeDetailActivity.this,
                deleteOrderContent, 1.0f, 0.5f);
        TextView dialogTitle = (TextView) deleteOrderContent.findViewById(R.id.title);
        final EditText reasonEdit = (EditText) deleteOrderContent.findViewById(R.id.et_reason);
        // Gives the reason box a rectangular background in the bg colour, with its sizes converted
        // from dp to pixels for the device density.
        reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg),
                DensityUtils.dip2px(GongfangSearchOfficeDetailActivity.this, 2.0f), DensityUtils.dip2px(GongfangSearchOfficeDetailActivity.this, 1.0f),
                getResources().getColor(R.color.bg)));
        if (R.id.gongfang_textview_bohui == id) {
            dialogTitle.setText(getString(R.string.gongfang_office_apply_revert_reason));
        } else if (R.id.gongfang_textview_pass == id) {
            dialogTitle.setText(getString(R.string.gongfang_office_check_confirm_handle));
        }
        Button dialogsubmit = (Button) deleteOrderContent.findViewById(R.id.dialogsubmit);
        Button dialogcancel = (Button) deleteOrderContent.findViewById(R.id.dialogcancel);
        dialogsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read before the dialog is dismissed. An empty reason is still sent
                // as the message.
                final String reason = reasonEdit.getText().toString().trim();
                deleteDialog.dismiss();
                Map<String, String> submitParams = new HashMap<>();
                submitParams.put("platForm","userSystem");
                submitParams.put("businessCode","APPLY_HOUSE");
                // Application, process-instance, task and form ids all come from the loaded detail
                // and identify the workflow step being completed.
                submitParams.put("officeApplyId", detailBeans.getApplyOrderDetail().getOfficeApplyId());
                // Example: tapping the reject text sends "NO", and tapping pass sends "YES".
                submitParams.put("submitType", R.id.gongfang_textview_bohui == id ? "NO" : "YES");
                submitParams.put("procInstId", detailBeans.getApplyOrderDetail().getProcInstId());
                submitParams.put("taskId", detailBeans.getApplyOrderDetail().getTaskId());
                submitParams.put("formKey", detailBeans.getApplyOrderDetail().getFormKey());
                submitParams.put("message",reason);
                HttpRequestTask2 submitRequestTask = new HttpRequestTask2(GongfangSearchOfficeDetailActivity.this, null);
                submitRequestTask.setRequestType(0);
                submitRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> map, Map<String, String> map1) {
                        try{
                            String s = map.get("result").toString();
                            String message = map.get("message").toString();
                            // The screen closes only on "success", but the server message is
                            // toasted in both cases.
                            if ("success".equals(s)) {
                                finish();
                            }
                            CommonUtils.showToast(GongfangSearchOfficeDetailActivity.this, message);
                        }catch (Exception e){
                            // Failures while reading the response are only logged; the dialog is
                            // already gone and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
                submitRequestTask.execute(GongFangApi.completeTaskUrl, submitParams);
            }

        });
        dialogcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is sent.
                deleteDialog.dismiss();
            }
        });
    }
    @Override
    public void onScrolled(int l, int scrollY, int oldl, int oldScrollY) {
        // Three bands: at the top the header is hidden and reset to transparent. Inside the
        // threshold its alpha grows linearly. Past it the header is fully opaque. While
        // headerThreshold is still 0, any positive scroll falls into the opaque band.
        if (scrollY <= 0) {
            headerTitle.setVisibility(View.VISIBLE);
            headerContent.setVisibility(View.GONE);
            headerContent.setBackgroundColor(Color.argb(0, 48, 63, 159));
        } else if (scrollY > 0 && scrollY < headerThreshold) {
            headerContent.setVisibility(View.VISIBLE);
            // Example: threshold 450 and scrollY 225 give 127.5, which the int cast truncates to
            // 127.
            float alpha = (float) scrollY / headerThreshold * 255;
            int alpha2 = (int) alpha;
            headerContent.setBackgroundColor(Color.argb(alpha2, 48, 63, 159));
        } else {
            headerContent.setVisibility(View.VISIBLE);
            headerContent.setBackgroundColor(Color.argb(255, 48, 63, 159));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from holding this activity or delivering events to it
        // after destruction.
        EventBus.getDefault().unregister(this);
    }
}
