/*
 * Lets the user type an asset code, looks it up at the scan endpoint, and opens a screen chosen by
 * the business code in the reply. A text watcher keeps the `code` field and the clear icon in step
 * with the input. search trims and checks the text, then sends the request with this activity as
 * callback. reqGetComplete parses the nested JSON in the reply and opens either
 * ScanCodeDetailActivity or BindResultActivity.
 */
package com.obvoto.assetsmodule.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener and as the callback for the lookup request, so replies arrive in
 * reqGetComplete.
 */
public class ManualInputActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask.RequestCallback {

    private EditText codeInput;
    private ImageView clearButton;
    private Button searchButton;
    /**
     * Last text read from the input: raw after every edit, trimmed once a search starts; the
     * failure branch of reqGetComplete sends it on as the qrCode.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_activity_manual_input);
        initTitleBar();
        bindViews();
        setupSearchInput();
    }

    /**
     * Starts the screen with no extras; nothing here reads the starting intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ManualInputActivity.class);
        context.startActivity(starter);
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(ManualInputActivity.this, getString(R.string.assets_manual_input));
    }

    private void bindViews() {
        codeInput = (EditText) findViewById(R.id.et_input_code);
        clearButton = (ImageView) findViewById(R.id.iv_clean);
        searchButton = (Button) findViewById(R.id.bt_search);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    private void setupSearchInput() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic clear in onClick, so clearing
                // the field also hides the clear icon and empties `code`.
                code = s.toString();
                if(TextUtils.isEmpty(code)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_clean) {
            codeInput.setText("");
            // Focus is enabled and requested so that the cursor returns to the emptied field.
            codeInput.setFocusable(true);
            codeInput.setFocusableInTouchMode(true);
            codeInput.requestFocus();
        } else if (viewId == R.id.bt_search) {
            search();
        }
    }

    /**
     * Only emptiness is checked, and the hint text is reused as the toast message. search passes
     * the trimmed text, so input made only of spaces fails here.
     */
    public boolean isInputValid(String input) {
        if (TextUtils.isEmpty(input)) {
            showToast(getString(R.string.assets_manual_input_hint));
            return false;
        } else {
            return true;
        }
    }

    private void search() {
        // Trimmed here so that surrounding spaces are neither sent nor counted as input.
        code = codeInput.getText().toString().trim();
        if (isInputValid(code)) {
            if (NetworkUtil2.isNetworkAvailable(this)) {

                HttpRequestTask requestTask = new HttpRequestTask(this, null);
                Map<String, String> map = new HashMap<>();
                map.put("code", code);
                // An empty equipment id is sent here, while ScanCodeDetailActivity.submitScan
                // sends the same endpoint a real one.
                map.put("equipId", "");
                map.put("isNeedInterceptUrl", "YES");
                requestTask.setRequestType(100);
                requestTask.setCallback(this);
                requestTask.execute(AssetsApi.scanCodeUrl, map);

            } else {
                showToast(getString(com.obvoto.careasy.R.string.net_exception_tip));
            }
        }
    }

    /**
     * Any exception thrown while reading the reply below shows an error toast and closes this
     * screen.
     */
    @Override
    public void reqGetComplete(Map<String, Object> maps) {
        try {
            String success = maps.get("success").toString();
            // A reply that is not success opens the result screen with business code 7 and the
            // typed text. Here `code` still means the field, because the local variable of the
            // same name is declared further down.
            if (JsonUtils.isEmpty(success) || !"true".equals(success)) {
                Intent intent = new Intent(ManualInputActivity.this, BindResultActivity.class);
                intent.putExtra("code","7");
                intent.putExtra("qrCode",code);
                startActivity(intent);
                return;
            }

            // The data value is itself a JSON string, and its codeBusinessEnum entry is a second
            // nested JSON string, so both are parsed separately.
            String dataJson = (String) maps.get("data");
            if (JsonUtils.isEmpty(dataJson)) {
                showToast(getString(R.string.system_error));
                return;
            }

            Map<String, Object> dataMap = JsonUtils.parseMap(dataJson);
            String node = (String) dataMap.get("node");
            String scanCode = (String) dataMap.get("scanCode");
            String codeBusinessEnum = (String) dataMap.get("codeBusinessEnum");
            // Without a business code there is no route to take, so the method returns without
            // telling the user.
            if (JsonUtils.isEmpty(codeBusinessEnum)) {
                return;
            }

            Map<String, Object> codeBusinessEnumMap = JsonUtils.parseMap(codeBusinessEnum);

            String code = (String) codeBusinessEnumMap.get("code");
            if (JsonUtils.isEmpty(code)) {
                return;
            }

            // Codes 1, 2, 4 and 5 open the detail screen with the whole data string. Codes 3 and 6
            // open a result with a highlighted message, and 7 opens a result without one. Any
            // other code does nothing.
            switch (code) {
                case "1":
                case "2":
                case "4":
                case "5":
                    Intent intent = new Intent(ManualInputActivity.this, ScanCodeDetailActivity.class);
                    intent.putExtra("data", dataJson);
                    startActivity(intent);
                    break;
                case "3":
                case "6":
                    // Highlight the text between the brackets
                    int startIndex = node.indexOf("【") + 1;
                    int endIndex = node.indexOf("】");

                    // For example, node "Code【ABC】bound" gives startIndex 5 and endIndex 8, so s1
                    // is "Code【", s2 is "ABC" and s3 is "】bound". Only ABC is wrapped in the
                    // colour tag, and both brackets are kept.
                    String s1 = node.substring(0, startIndex);
                    String s2 = node.substring(startIndex, endIndex);
                    String s3 = node.substring(endIndex);
                    s2 = "<font color='#00BA54'>" + s2 + "</font>";
                    String result = s1 + s2 + s3;
                    Intent intent2 = new Intent(ManualInputActivity.this, BindResultActivity.class);
                    // From here on `code` is the local business code, and qrCode carries the
                    // server's scanCode, not the typed text.
                    intent2.putExtra("code", code);
                    intent2.putExtra("qrCode", scanCode);
                    intent2.putExtra("result", result);
                    startActivity(intent2);
                    break;
                case "7":
                    Intent intent3 = new Intent(ManualInputActivity.this, BindResultActivity.class);
                    intent3.putExtra("code", code);
                    intent3.putExtra("qrCode", scanCode);
                    startActivity(intent3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            finish();
        }
    }
}
