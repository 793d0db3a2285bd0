/*
 * Shows the outcome of scanning a ride code, parsed from the JSON "result" extra into a
 * ScanResult. showResult sets the message, a success or failure image and text, and shows a back
 * button only on failure. loadServicePhone then asks the server for the customer-service number
 * and replaces the hotline text set in initViews. If parsing or any setup step throws, the page
 * simply finishes.
 */
package com.obvoto.careasy.scheduledbus.busnew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.bean.ScanResult;

import java.util.Map;

/**
 * 扫码乘车码乘车结果确认页面
 */
public class CodeScanResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw JSON from the "result" extra, kept as received.
     */
    private String resultJson;
    private ScanResult scanResult;
    private ImageView resultImage;
    private TextView infoTv;
    private TextView scanResultTv;
    private BigButton refreshBtn;
    private TextView serviceTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_code_scan_result_activity);
        resultJson = getIntent().getStringExtra("result");
        // One try covers parsing and all view setup, so any exception closes the page instead of
        // leaving it half built. Errors inside the later network callback are handled there
        // instead.
        try{
            scanResult = JsonUtils.getGson().fromJson(resultJson,ScanResult.class);
            initTitleBar();
            initViews();
            showResult();
            loadServicePhone();
        }catch (Exception e){
            finish();
        }
    }

    private void initTitleBar(){
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.bus_line_scan_code_result));
    }

    private void initViews() {
        resultImage = findViewById(R.id.scan_result_image);
        infoTv = findViewById(R.id.info_tv);
        scanResultTv = findViewById(R.id.scan_result_tv);
        refreshBtn = findViewById(R.id.refresh_btn);
        serviceTv = findViewById(R.id.service_tv);

        // Initial hotline text, shown until loadServicePhone replaces it with the server's number.
        serviceTv.setText(getString(R.string.bus_line_hot_line,"400-000-0000"));

        refreshBtn.setOnClickListener(this);
    }

    private void showResult(){
        // Gson yields null for a null or empty string without throwing, so the page stays with its
        // default views in that case.
        if(scanResult == null){
            return;
        }
        infoTv.setText(scanResult.getMessage());
        // Only the exact value "success" counts; any other value, null included, shows the failure
        // state. Calling equals on the literal avoids a NullPointerException.
        if("success".equals(scanResult.getResult())){
            resultImage.setImageResource(R.mipmap.car_easy_bus_scancode_success);
            refreshBtn.setVisibility(View.GONE);
            scanResultTv.setText(R.string.bus_line_scan_succes);
        }else{
            resultImage.setImageResource(R.mipmap.car_easy_bus_scancode_fail);
            refreshBtn.setVisibility(View.VISIBLE);
            scanResultTv.setText(R.string.bus_line_scan_fail);
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.refresh_btn){
            // The refresh button does not reload anything; it just goes back through
            // onBackPressed.
            onBackPressed();
        }
    }

    private void loadServicePhone(){
        HttpRequestTask2 reqTask = new HttpRequestTask2(this,null);
        reqTask.setMode(0);
        reqTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> returnMap, Map<String, String> header) {
                try{
                    String result = (String)returnMap.get("result");
                    String requestCode = (String)returnMap.get("code");
                    // Both result "success" and code "200" are required. A missing result throws
                    // on equals and ends in the system-error toast below.
                    if(result.equals("success") && "200".equals(requestCode)){
                        String model = returnMap.get("model").toString();
                        // An empty model leaves the initial hotline text. A missing
                        // customerServicePhone is formatted into the text as "null".
                        if (!JsonUtils.isEmpty(model)) {
                            Map<String, Object> map = JsonUtils.toMap(model);
                            String hotlinePhone = (String) map.get("customerServicePhone");
                            serviceTv.setText(getString(R.string.bus_line_hot_line,hotlinePhone));
                        }
                    }else{
                        showToast(returnMap.get("message").toString());
                    }
                }catch (Exception e){
                    showToast(getString(com.obvoto.careasy.baselib.R.string.system_error));
                }
            }
        });
        reqTask.execute(ApiUrls.servicePhoneUrl,null);
    }
}
