/*
 * Shows one establishment application held in a SuperviseBean and, when opened for checking, lets
 * the user approve or reject it. start packs the bean and two mode strings into the Intent, and
 * onCreate reads them back and binds the views. loadDetails then either renders the passed bean at
 * once or, when isCheck is "MSG", fetches a fresh bean from carCompileInfoUrl and renders that.
 * showDetails fills the item list, summed counts, pictures, times and status block, and picks the
 * visible panels from isCheck and fromPage. Approve and reject open a confirm dialog whose confirm
 * button posts the decision, notifies the static callback and closes the screen on success.
 */
package com.obvoto.careasy.establishmanage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.establishmanage.R;
import com.obvoto.careasy.establishmanage.adapter.EstablishDetailAdapter;
import com.obvoto.careasy.establishmanage.listener.OrganKeywordListener;
import com.obvoto.careasy.establishmanage.bean.CarAttrsBean;
import com.obvoto.careasy.establishmanage.bean.SuperviseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener for the approve and reject buttons, which onClick tells apart by
 * view id.
 */
public class EstablishMentDetailsActivity extends BaseActivity implements View.OnClickListener{

    private NoScrollListView listView;
    private TextView carNumsView,establishmentNumsView,applyNumsView,establishmentNoteView;
    private NoScrollGridView picGridView;
    private LinearLayout bottomLayout;
    private  MiddleButton rejectButton, approveButton;
    private TextView organNameView,timeView;
    /**
     * Starts as the bean from the Intent; in "MSG" mode it is replaced by the fetched bean, and
     * the confirm request reads its compile id.
     */
    private SuperviseBean superviseBean;
    /**
     * Mode strings compared by exact text: isCheck against "NO", "YES" and "MSG", fromPage against
     * "CHECK" and "MSG"; a null value simply matches none of them.
     */
    private String isCheck,fromPage;
    private LinearLayout establishMsgLayout;
    private TextView shenpiTimeNameView,shenpiTimeView,statusView;
    /**
     * Static, so one listener is shared by every instance and stays set after this screen closes
     * until setCallback replaces it.
     */
    private static OrganKeywordListener callback;
    public static void setCallback(OrganKeywordListener cb) { callback = cb; }
    private RelativeLayout checkMsgLayout;
    private LinearLayout noteLayout,picLayout;
    private TextView msgTimeView;

    /**
     * The extra keys here must match those read in initIntent; the bean travels as a Serializable
     * extra.
     */
    public static void start(Context mContext,SuperviseBean bean,String isCheck,String fromPage){
        Intent intent = new Intent(mContext, EstablishMentDetailsActivity.class);
        intent.putExtra("mSuperviseBean",bean);
        intent.putExtra("mIsCheck",isCheck);
        intent.putExtra("mfromPage",fromPage);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_5E9BEB;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.establishmanage_car_easy_establishment_details);

        initTitleBar();
        // initIntent must run before loadDetails, which reads isCheck and superviseBean, and
        // initViews must too, because the non-"MSG" path fills the views synchronously.
        initIntent();
        initViews();
        loadDetails();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.establishmanage_details));
        helper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        helper.setBackground(R.color.color_5E9BEB);
        helper.setBackIcon(this, R.drawable.car_easy_rent_arr_back);
    }

    private void initViews() {

        listView = findViewById(R.id.listView);
        carNumsView = findViewById(R.id.nowcarnums);
        establishmentNumsView = findViewById(R.id.nowestablismentnums);
        applyNumsView = findViewById(R.id.applyestablishmentnums);
        establishmentNoteView = findViewById(R.id.establishmentNote);
        picGridView = findViewById(R.id.no_scroll_grid_view);
        bottomLayout = findViewById(R.id.ll_bottom);
        rejectButton = (MiddleButton) findViewById(R.id.jujue);
        approveButton = (MiddleButton) findViewById(R.id.pifu);
        organNameView = findViewById(R.id.establishOrganName);
        timeView = findViewById(R.id.establishTime);
        noteLayout = findViewById(R.id.showestablishmentnote);
        picLayout = findViewById(R.id.showestablishmentpic);
        checkMsgLayout = findViewById(R.id.establishcheckmsg);
        msgTimeView = findViewById(R.id.establishmsgTime);

        approveButton.setSituation(2);
        // Both buttons point at this activity's onClick, which maps pifu to "CHECKED" and jujue to
        // "NON-APPROVAL".
        rejectButton.setOnClickListener(this);
        rejectButton.setSituation(4);
        approveButton.setOnClickListener(this);

        establishMsgLayout = (LinearLayout) findViewById(R.id.showEstablishMsg);
        shenpiTimeNameView = findViewById(R.id.establishment_shenpitimeName);
        shenpiTimeView = (TextView) findViewById(R.id.establishment_shenpitime);
        statusView = findViewById(R.id.establishment_status);

    }

    private void initIntent(){
        Intent intent = getIntent();
        superviseBean = (SuperviseBean)intent.getSerializableExtra("mSuperviseBean");
        isCheck = intent.getStringExtra("mIsCheck");
        fromPage = intent.getStringExtra("mfromPage");

    }

    private void loadDetails(){
        // Any isCheck other than "MSG", including null, uses the bean from the Intent without a
        // network call.
        if (!"MSG".equals(isCheck)){
            showDetails(superviseBean);
        }else {
            Map<String, String> allInfoMap = new HashMap<>();
            // This lookup sends the id under "compileId", while the confirm request sends the same
            // id under "superviseCompileId".
            allInfoMap.put("compileId", superviseBean.getSuperviseCompileId());
            HttpRequestTask2 huiyiTask_getorgan = new HttpRequestTask2(this, null);
            huiyiTask_getorgan.setMode(0);
            huiyiTask_getorgan.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> result, Map<String, String> headers) {
                    try {
                        if (result != null) {

                            String message = (String) result.get("result");
                            String str = (String) result.get("message");
                            // A reply without "model" throws here. The catch below toasts the server
                            // message, and nothing is rendered.
                            String model = result.get("model").toString();
                            // On any result other than "success" nothing is rendered and no toast
                            // appears, leaving the layout as inflated.
                            if ("success".equals(message)) {
                                superviseBean = JsonUtils.fromJson(model, SuperviseBean.class);
                                showDetails(superviseBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(EstablishMentDetailsActivity.this, result.get("message") + "");
                    }
                }
            });
            huiyiTask_getorgan.execute(ApiUrls.carCompileInfoUrl, allInfoMap);
        }

    }

    /**
     * The parameter shadows the field; the panel logic from the isCheck checks onward reads the
     * field, which holds the same bean on both load paths.
     */
    private void showDetails(SuperviseBean superviseBean) {
        // Totals are kept as text starting at "0" and re-summed per item; for items with carNums
        // "3", null and "5" the car total becomes "0" → "3" → "8".
        String total_cars = "0";
        String total_establishment = "0";
        String total_apply_establishment = "0";
        if (superviseBean != null) {
            List<CarAttrsBean> list = superviseBean.getOrganCheckList();
            // The adapter gets the raw list, so a null organCheckList is handed over as is while
            // the totals below stay "0".
            EstablishDetailAdapter checkAdapter = new EstablishDetailAdapter(this, list,"DETAILS");
            listView.setAdapter(checkAdapter);
            if (!TextUtils.isEmpty(superviseBean.getEstablishmentNote())){
                noteLayout.setVisibility(View.VISIBLE);
            }else {
                noteLayout.setVisibility(View.GONE);
            }
            establishmentNoteView.setText(StringDisplayUtil.nullToEmpty(superviseBean.getEstablishmentNote()));
            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    String establishment = list.get(i).getEstablishmentNums();
                    String cars = list.get(i).getCarNums();
                    String establishment_apply = list.get(i).getApplyEstablishmentNums();
                    // Empty values and the literal text "null" are skipped; any other value must
                    // be plain digits, since Integer.parseInt throws otherwise and nothing here
                    // catches it.
                    if (!TextUtils.isEmpty(cars) && !"null".equals(cars)) {
                        total_cars = (Integer.parseInt(total_cars) + Integer.parseInt(cars)) + "";
                    }
                    if (!TextUtils.isEmpty(establishment) && !"null".equals(establishment)) {
                        total_establishment = (Integer.parseInt(total_establishment) + Integer.parseInt(establishment)) + "";
                    }
                    if (!TextUtils.isEmpty(establishment_apply) && !"null".equals(establishment_apply)) {
                        total_apply_establishment = (Integer.parseInt(total_apply_establishment) + Integer.parseInt(establishment_apply)) + "";
                    }

                }
            }
            carNumsView.setText(StringDisplayUtil.nullToEmpty(total_cars));
            establishmentNumsView.setText(StringDisplayUtil.nullToEmpty(total_establishment));
            applyNumsView.setText(StringDisplayUtil.nullToEmpty(total_apply_establishment));

            List<ImageDetailBean> imgLists = superviseBean.getPicList();
            List<ImageDetailBean> list2 = new ArrayList<>();
            if (imgLists != null && imgLists.size() != 0) {
                for (int j = 0; j < imgLists.size(); j++) {
                    ImageDetailBean bean = imgLists.get(j);
                    // imgUrl is copied from attach_url on every entry before filtering, so beans
                    // later left out of the preview are still changed.
                    bean.setImgUrl(bean.getAttach_url());
                    String path = bean.getAttach_url();
                    // Only paths ending in jpg, png, jpeg, bmp or gif are previewed. The match is
                    // case-insensitive, so ".JPG" is shown. When no entry passes, the whole
                    // picture block is hidden.
                    if (!JsonUtils.isEmpty(path) &&
                            (path.toLowerCase(Locale.ROOT).endsWith("jpg") || path.toLowerCase(Locale.ROOT).endsWith("png") || path.toLowerCase(Locale.ROOT).endsWith("jpeg") || path.toLowerCase(Locale.ROOT).endsWith("bmp") || path.toLowerCase(Locale.ROOT).endsWith("gif"))) {
                        list2.add(bean);
                    }
                }
            }
            if (list2.size() != 0) {
                picLayout.setVisibility(View.VISIBLE);
                ImagePreviewAdapter imagePreviewAdapter2 = new ImagePreviewAdapter(this, list2, true);
                picGridView.setAdapter(imagePreviewAdapter2);
            } else {
                picLayout.setVisibility(View.GONE);
            }
            // An unchecked application shows its submit time; any other status shows the check
            // time.
            if ("UNCHECKED".equals(superviseBean.getCheckStatus())) {
                timeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(superviseBean.getTime())));
            }else {
                timeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(superviseBean.getCheckTime())));
            }

            organNameView.setText(StringDisplayUtil.nullToEmpty(superviseBean.getOrganName()));

        }
        // With isCheck "NO" and fromPage "CHECK" the approve and reject bar and the check message
        // block are shown, while the status block and message time are hidden.
        if ("NO".equals(isCheck)) {
            if ("CHECK".equals(fromPage)) {
                bottomLayout.setVisibility(View.VISIBLE);
                establishMsgLayout.setVisibility(View.GONE);
                checkMsgLayout.setVisibility(View.VISIBLE);
                msgTimeView.setVisibility(View.GONE);
            }else {
                bottomLayout.setVisibility(View.GONE);
                // Here isCheck is "NO" and fromPage is not "CHECK", so in practice only fromPage
                // "MSG" takes this branch and shows the status block.
                if ("MSG".equals(fromPage)||("CHECK".equals(fromPage)&&"YES".equals(isCheck))){
                    checkMsgLayout.setVisibility(View.GONE);
                    msgTimeView.setVisibility(View.VISIBLE);
                    establishMsgLayout.setVisibility(View.VISIBLE);
                    String status2 = superviseBean.getCheckStatus();
                    msgTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(superviseBean.getTime())));
                    // Unchecked items reuse the submit time and label it as such; checked or
                    // refused items use the shenpi label with the check time.
                    if ("UNCHECKED".equals(status2)) {
                        shenpiTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(superviseBean.getTime())));
                        statusView.setText(getString(R.string.nomaintanceshenhe));
                        shenpiTimeNameView.setText(R.string.establishmanage_submittime);
                        statusView.setTextColor(getColor(R.color.c4));
                    }else {
                        if ("CHECKED".equals(status2)) {
                            statusView.setText(getString(R.string.maintanceshenhe1));
                            shenpiTimeNameView.setText(R.string.establishmanage_shenpitime);
                            statusView.setTextColor(getColor(R.color.color_14C79D));
                        }else if ("NON-APPROVAL".equals(status2)) {
                            statusView.setText(getString(R.string.userverfieryfailed));
                            shenpiTimeNameView.setText(R.string.establishmanage_shenpitime);
                            statusView.setTextColor(getColor(R.color.exitLogin));
                        }
                        shenpiTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(superviseBean.getCheckTime())));
                    }
                } else{
                    // Any other fromPage hides the status block and shows the check message block,
                    // with no action buttons.
                    checkMsgLayout.setVisibility(View.VISIBLE);
                    msgTimeView.setVisibility(View.GONE);
                    establishMsgLayout.setVisibility(View.GONE);

                }
            }

        }else {
            // For isCheck "YES", "MSG" or null the action bar is always hidden; the status block
            // shows for fromPage "MSG" or for "CHECK" combined with isCheck "YES".
            bottomLayout.setVisibility(View.GONE);
            if ("MSG".equals(fromPage)||("CHECK".equals(fromPage)&&"YES".equals(isCheck))){
                checkMsgLayout.setVisibility(View.GONE);
                msgTimeView.setVisibility(View.VISIBLE);
                establishMsgLayout.setVisibility(View.VISIBLE);
                String status2 = superviseBean.getCheckStatus();
                msgTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(superviseBean.getTime())));
                if ("UNCHECKED".equals(status2)) {
                    shenpiTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(superviseBean.getTime())));
                    statusView.setText(getString(R.string.nomaintanceshenhe));
                    shenpiTimeNameView.setText(R.string.establishmanage_submittime);
                    statusView.setTextColor(getColor(R.color.c4));
                }else {
                    if ("CHECKED".equals(status2)) {
                        statusView.setText(getString(R.string.maintanceshenhe1));
                        shenpiTimeNameView.setText(R.string.establishmanage_shenpitime);
                        statusView.setTextColor(getColor(R.color.color_14C79D));
                    }else if ("NON-APPROVAL".equals(status2)) {
                        statusView.setText(getString(R.string.userverfieryfailed));
                        shenpiTimeNameView.setText(R.string.establishmanage_shenpitime);
                        statusView.setTextColor(getColor(R.color.exitLogin));
                    }
                    shenpiTimeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(superviseBean.getCheckTime())));
                }
            } else{
                // Same fallback as the "NO" branch: the check message block without status or
                // message time.
                checkMsgLayout.setVisibility(View.VISIBLE);
                msgTimeView.setVisibility(View.GONE);
                establishMsgLayout.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Kept as a field so onDestroy can dismiss a dialog still showing when the activity goes away;
     * each call to showConfirmDialog overwrites it with a new one.
     */
    private Dialog dialog;
    //弹出对话框
    private void showConfirmDialog(final String checkStatus) {
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.createDialog(this, view, 1, (float) 0.5);
        TextView tv_content = view.findViewById(R.id.tv_content);
        Button bt_cancle = view.findViewById(R.id.bt_cancle);
        Button bt_sure = view.findViewById(R.id.bt_sure);
        // Any value other than "CHECKED" gets the refusal prompt.
        if ("CHECKED".equals(checkStatus)){
            tv_content.setText(R.string.establishmanage_confirmalert);
        }else {
            tv_content.setText(R.string.establishmanage_confirmrefuse);
        }
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request starts, so a second tap cannot send the
                // decision twice from this dialog.
                dialog.dismiss();
                Map<String, String> allInfoMap = new HashMap<>();
                // The request needs superviseBean to be loaded; in "MSG" mode that is only true
                // after the detail fetch has succeeded.
                allInfoMap.put("superviseCompileId", superviseBean.getSuperviseCompileId());
                allInfoMap.put("checkStatus", checkStatus);
                HttpRequestTask2 huiyiTask_getorgan = new HttpRequestTask2(EstablishMentDetailsActivity.this, null);
                huiyiTask_getorgan.setMode(0);
                huiyiTask_getorgan.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> headers) {
                        String message = (String) result.get("result");
                        String str = (String) result.get("message");
                        // Only a "success" result notifies the listener with the compile id and
                        // closes the screen, so the list that opened it can refresh.
                        if ("success".equals(message)){
                            if (callback != null) {
                                callback.onKeywordChanged(superviseBean.getSuperviseCompileId());
                            }
                            finish();
                        }
                        // The server message is shown for success and failure alike; when it is
                        // absent the toast reads "null" because of the string concatenation.
                        CommonUtils.showToast(EstablishMentDetailsActivity.this,str+"");
                    }
                });
                huiyiTask_getorgan.execute(ApiUrls.appCheckCompileUrl, allInfoMap);
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through both checks and do nothing.
        int id = v.getId();
        if (id == R.id.pifu) {
            showConfirmDialog("CHECKED");
        } else if (id == R.id.jujue) {
            showConfirmDialog("NON-APPROVAL");
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids Android reporting a leaked window when the activity is destroyed
        // with the dialog open; clearing the field drops the reference.
        if(null != dialog){
            dialog.dismiss();
            dialog = null;
        }

        super.onDestroy();

    }
}
