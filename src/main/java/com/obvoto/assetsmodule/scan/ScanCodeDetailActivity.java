/*
 * Shows the details of one scanned asset from the data JSON passed by the caller, and lets the
 * user bind the code to that equipment. bindViews finds the views and calls showDetail, which
 * fills the text, image and status badge and stores the ids and business code that the buttons use
 * later. Binding goes through a confirm dialog to bindEquipment. A successful bind opens
 * BindResultActivity for a result; when that comes back as success, submitScan repeats the scan
 * lookup with the equipment id and reqGetComplete redraws the screen through showDetail.
 */
package com.obvoto.assetsmodule.scan;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.activity.AssetsEquipmentMainDetailActivity;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.utils.StringUtils;
import com.obvoto.assetsmodule.view.AssetsTipDialog;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * reqGetComplete serves only the refresh after a bind; the bind request itself uses its own
 * anonymous callback.
 */
public class ScanCodeDetailActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask.RequestCallback {

    private TextView codeText;
    private TextView bindStatusText;
    private ImageView imageView;
    private TextView nameText;
    private TextView statusText;
    private TextView modelText;
    private TextView receiveTimeText;
    private TextView maintenanceText;
    private TextView invalidText;
    private TextView codeStatusText;
    private TextView countText;
    private Button seeDetailButton;
    private Button bindButton;
    private View dividerLine;
    /**
     * Built in bindViews and reused for every bind prompt; showBindDialog rebuilds it only if it
     * is null.
     */
    private AssetsTipDialog tipDialog;


    private String dataJson;
    /**
     * Set by showDetail and read by the dialog, the bind request and the refresh after binding;
     * showBindDialog does nothing while it is null.
     */
    private String scanCode;
    /**
     * equipId and relateId come from appGroupPageVO, so they stay null when the reply has no such
     * object, and they are passed on as they are.
     */
    private String equipId;
    private String relateId;
    /**
     * Business code that decides whether the bind button shows, and that the detail button
     * forwards.
     */
    private String codeBusinessCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_activity_scan_code_detail);
        initTitleBar();
        bindViews();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(ScanCodeDetailActivity.this, getString(R.string.assets_scan_code_detail));
    }

    /**
     * Order matters here: the views must be found before showDetail writes into them, and the
     * dialog exists before any click can reach showBindDialog.
     */
    private void bindViews() {
        LogUtils.logLongInfo("zzz1","data " + dataJson);
        codeText = (TextView) findViewById(R.id.tv_code);
        bindStatusText = (TextView) findViewById(R.id.tv_bind_status);
        imageView = (ImageView) findViewById(R.id.img_form);
        nameText = (TextView) findViewById(R.id.tv_name);
        statusText = (TextView) findViewById(R.id.tv_status);
        modelText = (TextView) findViewById(R.id.tv_model);
        receiveTimeText = (TextView) findViewById(R.id.tv_receive_time);
        maintenanceText = (TextView) findViewById(R.id.tv_maintenance_msg);
        invalidText = (TextView) findViewById(R.id.tv_invalid_msg);
        codeStatusText = (TextView) findViewById(R.id.tv_code_status);
        countText = (TextView) findViewById(R.id.tv_count);
        seeDetailButton = (Button) findViewById(R.id.bt_see_detail);
        bindButton = (Button) findViewById(R.id.bt_bind);
        dividerLine = findViewById(R.id.view_line);

        seeDetailButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        tipDialog = new AssetsTipDialog(this, true);
        tipDialog.setItemName(getString(R.string.assets_bind_dialog_tip));

        // The data extra is the raw JSON string sent by ManualInputActivity; without it showDetail
        // returns at once and the layout keeps its defaults.
        dataJson = getIntent().getStringExtra("data");
        showDetail(dataJson);
    }

    /**
     * scanCode, node and codeBusinessEnum sit at the top level of the reply, while appGroupPageVO
     * and the enums inside it are JSON strings that are parsed a second time. The method is called
     * again after a bind, so it overwrites what an earlier call set.
     */
    private void showDetail(String dataJson) {
        if (JsonUtils.isEmpty(dataJson)) {
            return;
        }

        Map<String, Object> dataMap = JsonUtils.parseMap(dataJson);

        scanCode = (String) dataMap.get("scanCode");
        codeText.setText(StringUtils.valueOrDash(scanCode));

        String node = (String) dataMap.get("node");
        bindStatusText.setText(StringUtils.valueOrDash(node));

        String appGroupPageVo = (String) dataMap.get("appGroupPageVO");
        // Without appGroupPageVO, the image, the equipment fields and the badge are left alone,
        // and equipId and relateId keep their earlier values.
        if (!JsonUtils.isEmpty(appGroupPageVo)) {
            Map<String, Object> appGroupPageMap = JsonUtils.parseMap(appGroupPageVo);

            String imageUrl = (String) appGroupPageMap.get("imageUrl");
            if (!JsonUtils.isEmpty(imageUrl)) {
                // The image URL is loaded as given, with the same placeholder for loading and
                // error.
                Glide.with(ScanCodeDetailActivity.this).load(imageUrl)
                        .placeholder(R.drawable.assets_picture_no)
                        .error(R.drawable.assets_picture_no)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .skipMemoryCache(true)
                        .into(imageView);
            }

            equipId = (String) appGroupPageMap.get("equipId");
            String equipName = (String) appGroupPageMap.get("equipName");
            relateId = (String) appGroupPageMap.get("relateId");
            nameText.setText(StringUtils.valueOrDash(equipName));

            String model = (String) appGroupPageMap.get("model");
            modelText.setText(StringUtils.valueOrDash(model));

            String useDateTime = (String) appGroupPageMap.get("useDateTime");
            receiveTimeText.setText(StringUtils.valueOrDash(useDateTime));

            String code = (String) appGroupPageMap.get("code");
            codeStatusText.setText(StringUtils.valueOrDash(code));

            String num = (String) appGroupPageMap.get("num");
            countText.setText(StringUtils.valueOrDash(num));

            String invalidDays = (String) appGroupPageMap.get("invalidDays");
            // Invalid days are written only when present, so a missing value leaves whatever the
            // layout or an earlier call showed.
            if (!JsonUtils.isEmpty(invalidDays)) {
                invalidText.setText(StringUtils.valueOrDash(invalidDays));
            }

            String maintainDays = (String) appGroupPageMap.get("maintainDays");
            String efftiveEnum = (String) appGroupPageMap.get("efftiveEnum");
            Map<String, Object> efftiveEnumMap = JsonUtils.parseMap(efftiveEnum);
            String efftiveEnumCode = (String) efftiveEnumMap.get("code");
            // Status 5 shows a dash for maintenance days instead of the server value, alongside
            // the overdue badge set below.
            if (!JsonUtils.isEmpty(efftiveEnumCode) && efftiveEnumCode.equals("5")) {
                maintenanceText.setText("--");
            } else {
                maintenanceText.setText(StringUtils.valueOrDash(maintainDays));
            }

            // mutate() gives this view its own drawable state, so recolouring it does not change
            // other views that share the same background. The cast requires the layout background
            // to be a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) statusText.getBackground().mutate();
            // Statuses 1 to 5 each set the background colour, text colour and label, and 2 and 4
            // share the same colours. Any other value leaves the badge as it was.
            if (!JsonUtils.isEmpty(efftiveEnumCode)) {
                if (efftiveEnumCode.equals("1")) {
                    drawable.setColor(getResources().getColor(R.color.assets_color_E5F8EE));
                    statusText.setTextColor(getResources().getColor(R.color.assets_color_00B954));
                    statusText.setText(getResources().getString(R.string.assets_normal));
                } else if (efftiveEnumCode.equals("2")) {
                    drawable.setColor(getResources().getColor(R.color.assets_color_FFECEC));
                    statusText.setTextColor(getResources().getColor(R.color.assets_color_FF4141));
                    statusText.setText(getResources().getString(R.string.assets_expired));
                } else if (efftiveEnumCode.equals("3")) {
                    drawable.setColor(getResources().getColor(R.color.assets_color_FDE6EF));
                    statusText.setTextColor(getResources().getColor(R.color.assets_color_D80051));
                    statusText.setText(getResources().getString((R.string.assets_maintenance_warning)));
                } else if (efftiveEnumCode.equals("4")) {
                    drawable.setColor(getResources().getColor(R.color.assets_color_FFECEC));
                    statusText.setTextColor(getResources().getColor(R.color.assets_color_FF4141));
                    statusText.setText(getResources().getString(R.string.assets_failure_warning));
                } else if (efftiveEnumCode.equals("5")) {
                    drawable.setColor(getResources().getColor(R.color.assets_color_FFF6E5));
                    statusText.setTextColor(getResources().getColor(R.color.assets_color_FDA800));
                    statusText.setText(getResources().getString(R.string.assets_maintenance_overdue));
                }
            }
        }

        String codeBusinessEnum = (String) dataMap.get("codeBusinessEnum");
        if (!JsonUtils.isEmpty(codeBusinessEnum)) {
            Map<String, Object> codeBusinessEnumMap = JsonUtils.parseMap(codeBusinessEnum);
            // Overwritten only when codeBusinessEnum is present, so a reply without it keeps the
            // previous code and button state.
            codeBusinessCode = (String) codeBusinessEnumMap.get("code");
            if (!JsonUtils.isEmpty(codeBusinessCode)) {
                updateButtons(codeBusinessCode);
            }
        }
    }

    /**
     * Code 4 shows the bind button and divider, while 1, 2 and 5 hide them. Any other code leaves
     * their visibility unchanged, either as in the layout or as set by an earlier call.
     */
    private void updateButtons(String codeBusinessCode) {
        switch (codeBusinessCode) {
            case "1":
            case "2":
            case "5":
                dividerLine.setVisibility(View.GONE);
                bindButton.setVisibility(View.GONE);
                break;
            case "4":
                dividerLine.setVisibility(View.VISIBLE);
                bindButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_see_detail) {
            // The detail screen gets both ids, the business code and the literal string "true".
            AssetsEquipmentMainDetailActivity.startWithStatus(this, relateId, equipId,codeBusinessCode,"true");
        } else if (viewId == R.id.bt_bind) {
            showBindDialog();
        }
    }

    private void showBindDialog() {
        // An open dialog is closed first, so the code text and listener below are set before it
        // shows again.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        if (tipDialog == null) {
            tipDialog = new AssetsTipDialog(this, true);
        }

        // Without a scan code there is nothing to bind, so no dialog is shown.
        if (scanCode == null) {
            return;
        }

        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCodeText(scanCode);
        tipDialog.setOnActionListener(new AssetsTipDialog.TipActionListener() {
            @Override
            public void onConfirmClick() {
                // The bind request starts only after the user confirms, and the prompt is closed
                // first.
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    bindEquipment();
                }
            }

            @Override
            public void onCancelClick() {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
            }
        });

        tipDialog.show();
    }

    private void bindEquipment() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("equipId", equipId);
            map.put("code", scanCode);
            HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
            requestTask.setRequestType(100);
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> maps, Map<String, String> headers) {
                    try {
                        // A null reply map is reported as a system error and not read.
                        if (maps == null) {
                            showToast(getString(com.obvoto.careasy.R.string.system_error));
                            return;
                        }

                        String success = (String) maps.get("success");
                        String message = (String) maps.get("message");
                        // On success the result screen opens for request code 1, which
                        // onActivityResult uses to start the refresh.
                        if (!JsonUtils.isEmpty(success) && "true".equals(success)) {
                            if (tipDialog != null) {
                                tipDialog.dismiss();
                            }
                            Intent intent = new Intent(ScanCodeDetailActivity.this, BindResultActivity.class);
                            intent.putExtra("isFromBind", "true");
                            intent.putExtra("qrCode", scanCode);
                            intent.putExtra("result", "success");
                            startActivityForResult(intent, 1);
                        } else {
                            // A failure that carries a server message opens the result screen
                            // marked fail, without asking for a result, and the message text
                            // itself is not passed on. A failure without a message only shows a
                            // toast.
                            if (!JsonUtils.isEmpty(message)) {
                                Intent intent = new Intent(ScanCodeDetailActivity.this, BindResultActivity.class);
                                intent.putExtra("isFromBind", "true");
                                intent.putExtra("qrCode", scanCode);
                                intent.putExtra("result", "fail");
                                startActivity(intent);
                            } else {
                                showToast(getString(com.obvoto.careasy.R.string.system_error));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(com.obvoto.careasy.R.string.system_error));
                    }
                }
            });
            requestTask.execute(AssetsApi.bindEquipUrl, map);

        } else {
            showToast(getString(com.obvoto.careasy.R.string.net_exception_tip));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from a successful bind, is handled, and only when the result screen
        // hands back "success"; the scan is then looked up again with the equipment id.
        if (requestCode == 1 && data != null) {
            String result = data.getStringExtra("result");
            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                submitScan(scanCode,equipId);
            }
        }
    }

    /**
     * Same scanCode request as ManualInputActivity.search, but with equipId filled in; the reply
     * comes back through reqGetComplete.
     */
    private void submitScan(String code, String equipId) {
        if (NetworkUtil2.isNetworkAvailable(this)) {

            HttpRequestTask requestTask = new HttpRequestTask(this, null);
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            map.put("equipId", equipId);
            map.put("isNeedInterceptUrl", "YES");
            requestTask.setRequestType(100);
            requestTask.setCallback(this);
            requestTask.execute(AssetsApi.scanCodeUrl, map);

        } else {
            showToast(getString(com.obvoto.careasy.R.string.net_exception_tip));
        }
    }

    /**
     * Unlike ManualInputActivity, a reply that is not success only shows a toast and keeps this
     * screen open, while a good reply redraws it through showDetail. An exception thrown while
     * reading the reply shows a toast and closes the screen.
     */
    @Override
    public void reqGetComplete(Map<String, Object> maps) {
        try {
            String success = maps.get("success").toString();
            if (JsonUtils.isEmpty(success) || !"true".equals(success)) {
                showToast(getString(R.string.system_error));
                return;
            }

            String dataJson = (String) maps.get("data");
            if (JsonUtils.isEmpty(dataJson)) {
                showToast(getString(R.string.system_error));
                return;
            }

            showDetail(dataJson);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            finish();
        }
    }
}
