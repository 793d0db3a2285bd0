/*
 * Shows one complaint's details. onCreate takes complaint_id from the intent, sets up the views,
 * then requests complaintDetailUrl. On a "success" result, the model JSON is parsed into a
 * ComplaintBean, and bindComplaint fills the text fields, labels and photo grid and keeps the bean
 * in complaint. Tapping the right title text then opens DealProgressActivity with the bean's log
 * list as JSON and its status. Until a response has been bound, that tap does nothing.
 */
package com.obvoto.careasy.complaint.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.complaint.R;
import com.obvoto.careasy.complaint.adapter.ComplaintPicAdapter;
import com.obvoto.careasy.complaint.api.ApiUrls;
import com.obvoto.careasy.complaint.bean.ComplaintBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:投诉详情
 */

public class ComplaintDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private AlwaysMarqueeTextView titleText;
    private TextView rightTitleText;
    private RelativeLayout toolbar;

    private TextView snText;
    private TextView timeText;
    private TextView upLocationText;
    private TextView downLocationText;
    private LabelsView questionLabels;
    private TextView complaintTimeText;
    private TextView describeText;
    private NoScrollGridView picGridView;
    private TextView contactText;
    private TextView contactInformationText;

    /**
     * Read from the complaint_id extra that start puts in, and sent as the id request parameter.
     */
    private String complaintId;

    /**
     * Stays null until bindComplaint receives a parsed bean; onClick checks it before opening the
     * progress screen.
     */
    private ComplaintBean complaint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // Both this flag and the window feature are set before super.onCreate and setContentView;
        // Android requires window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.complaint_details_activity);

        complaintId = getIntent().getStringExtra("complaint_id");

        initViews();
        loadDetails();
    }

    private void initViews() {
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        //4.4以上修改状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            lp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            // The margin is changed on the params object, so the params must be set again for the
            // new margin to take effect.
            toolbar.setLayoutParams(lp);//把margin重新set回去
        }

        backButton = (Button) findViewById(R.id.btn_title_back);
        titleText = (AlwaysMarqueeTextView) findViewById(R.id.actionbar_title);
        titleText.setText(R.string.orderdetails);

        rightTitleText = (TextView) findViewById(R.id.acitionbar_right_title);
        rightTitleText.setText(R.string.complaint_deal_progress);
        rightTitleText.setTextColor(getResources().getColor(R.color.white));
        // This activity handles the right title tap in onClick, alongside the back button.
        rightTitleText.setOnClickListener(this);

        backButton = (Button) findViewById(R.id.btn_title_back);
        titleText = (AlwaysMarqueeTextView) findViewById(R.id.actionbar_title);

        snText = (TextView) findViewById(R.id.sn_num);
        timeText = (TextView) findViewById(R.id.time_tv);
        upLocationText = (TextView) findViewById(R.id.up_location_tv);
        downLocationText = (TextView) findViewById(R.id.down_location_tv);
        questionLabels = (LabelsView) findViewById(R.id.question_label_view);
        complaintTimeText = (TextView) findViewById(R.id.complaint_time_tv);
        describeText = (TextView) findViewById(R.id.describe_tv);
        picGridView = (NoScrollGridView) findViewById(R.id.pic_grid_view);
        contactText = (TextView) findViewById(R.id.contact_tv);
        contactInformationText = (TextView) findViewById(R.id.contact_information_tv);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_back) {//返回
            onBackPressed();
        }
        if (v.getId() == R.id.acitionbar_right_title){//查看投诉处理进度
            // complaint is null before a successful load, or when parsing produced no bean, so an
            // early tap is ignored.
            if (complaint!=null){
                // The log list is turned into a JSON string so it fits in a string intent extra;
                // the status is passed as-is.
                DealProgressActivity.start(this, new Gson().toJson(complaint.getLogList()),complaint.getStatus());
            }
        }
    }

    private void loadDetails(){
        Map<String, String> params = new HashMap<>();
        params.put("id", complaintId);
        params.put("isNeedInterceptUrl", "YES");

        HttpRequestTask requestTask = new HttpRequestTask(this, null);
        requestTask.setMode(0);
        requestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> mapData) {
                // If the response lacks a result, model or message key, the toString call throws.
                // That exception, like a parse failure, lands in the catch and shows the generic
                // data_exception toast.
                try {
                    if ("success".equals(mapData.get("result").toString())) {
                        // This local bean shadows the field; the field is set only inside
                        // bindComplaint, after the null check.
                        ComplaintBean complaint = JsonUtils.fromJson(mapData.get("model").toString(), ComplaintBean.class);
                       if (complaint!=null){
                           bindComplaint(complaint);
                       }
                    } else {
                        // On any result other than "success", the server's message is shown as a
                        // toast and no view is changed.
                        String message = mapData.get("message").toString();
                        CommonUtils.showToast(ComplaintDetailsActivity.this, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToastRes(ComplaintDetailsActivity.this, R.string.data_exception);
                }
            }
        });
        requestTask.execute(ApiUrls.complaintDetailUrl, params);
    }

    private void bindComplaint(ComplaintBean complaint){
        if (complaint==null){
            return;
        }
        this.complaint = complaint;
        // nullToDash turns missing values into a placeholder; the order number is then formatted
        // into the car_easy_refueling_order_sn string.
        String sn = StringDisplayUtil.nullToDash(complaint.getApplySn());
        snText.setText(getString(R.string.car_easy_refueling_order_sn,sn));

        // A date is formatted only when JsonUtils.isEmpty reports a value; otherwise the field
        // shows "--".
        if (!JsonUtils.isEmpty(complaint.getApplyDateCreated())) {
            String time = DateUtils.formatDate(complaint.getApplyDateCreated());
            timeText.setText(time);
        } else {
            timeText.setText("--");
        }

        upLocationText.setText(StringDisplayUtil.nullToDash(complaint.getUpAddress()));
        downLocationText.setText(StringDisplayUtil.nullToDash(complaint.getDownAddress()));
        // A null or empty tag list is replaced by a new empty list, so setLabels never receives
        // null.
        if (complaint.getTagNames()!=null&&!complaint.getTagNames().isEmpty()){
            questionLabels.setLabels(complaint.getTagNames());
        }else {
            questionLabels.setLabels(new ArrayList<String>());
        }

        if (!JsonUtils.isEmpty(complaint.getDateCreated())) {
            String time = DateUtils.formatDate(complaint.getDateCreated());
            complaintTimeText.setText(time);
        } else {
            complaintTimeText.setText("--");
        }

        describeText.setText(StringDisplayUtil.nullToDash(complaint.getContent()));

        // Only the exact value "YES" hides the name and phone behind "--"; any other value, null
        // included, shows them.
        if ("YES".equals(complaint.getAnonymous())){
            contactInformationText.setText("--");
            contactText.setText("--");
        }else {
            contactText.setText(StringDisplayUtil.nullToDash(complaint.getRealName()));
            contactInformationText.setText(StringDisplayUtil.nullToDash(complaint.getPhoneNo()));
        }

        // The grid gets an adapter only when there is at least one proof image URL; otherwise no
        // adapter is set on it.
        if (complaint.getProofImgUrlList()!=null&&!complaint.getProofImgUrlList().isEmpty()){
            ComplaintPicAdapter adapter = new ComplaintPicAdapter(this,complaint.getProofImgUrlList());
            picGridView.setAdapter(adapter);
        }
    }

    /**
     * Puts the id under complaint_id, the key onCreate reads back.
     */
    public static void start(Context mContext, String complaintId) {
        Intent intent = new Intent(mContext, ComplaintDetailsActivity.class);
        intent.putExtra("complaint_id", complaintId);
        mContext.startActivity(intent);
    }

}
