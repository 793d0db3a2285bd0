/*
 * Shows the outcome of a scan-driven equipment bind or lookup, with text and image chosen in
 * initViews from the launching intent's extras. There are two modes. When the "isFromBind" extra
 * is "true", it shows bind success or failure for "qrCode", and the confirm button returns
 * RESULT_OK with "result"="success" only after a success. Otherwise the "code" extra picks an
 * exception view for "3" or "6" or a not-found view for "7". The confirm button finishes the
 * activity in every case.
 */
package com.obvoto.assetsmodule.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.assetsmodule.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

public class BindResultActivity extends BaseActivity {

    private TextView codeText;
    private TextView resultText;
    private TextView tipText;
    private Button sureButton;
    private String code;
    private String qrCode;
    /**
     * Holds the "result" extra. In bind mode it is compared with "success"; for codes 3 and 6 it
     * is HTML and is shown through Html.fromHtml.
     */
    private String result;
    private ImageView resultImage;
    /**
     * Only the exact string "true" selects bind mode. Null, empty or any other value falls through
     * to the code-driven display.
     */
    private String isFromBind;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_activity_bind_result);
        initTitleBar();
        initViews();
    }


    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(BindResultActivity.this,getString(R.string.assets_equipment_bind));
    }

    /**
     * Reads the extras and binds the views. The result field is assigned here before any click can
     * happen, because the confirm listener reads it later.
     */
    private void initViews() {
        Intent intent = getIntent();
        isFromBind = intent.getStringExtra("isFromBind");
        resultImage = (ImageView) findViewById(R.id.iv_result);
        codeText = (TextView) findViewById(R.id.tv_code);
        resultText = (TextView) findViewById(R.id.tv_result);
        tipText = (TextView) findViewById(R.id.tv_tip);
        sureButton = (Button) findViewById(R.id.bt_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any result other than "success", and every code-mode launch, finishes without
                // calling setResult. The caller then sees RESULT_CANCELED.
                if(!JsonUtils.isEmpty(isFromBind)) {
                    if ("true".equals(isFromBind)) {
                        if ("success".equals(result)){
                            Intent intent = new Intent();
                            intent.putExtra("result","success");
                            setResult(RESULT_OK,intent);
                        }
                    }
                }
                finish();
            }
        });
        // In bind mode, every result other than exactly "success", including a missing one, shows
        // the failure text and image.
        if (!JsonUtils.isEmpty(isFromBind) && "true".equals(isFromBind)){
                qrCode = intent.getStringExtra("qrCode");
                result = intent.getStringExtra("result");
                    if ("success".equals(result)){
                        codeText.setText(qrCode);
                        resultText.setText(getString(R.string.assets_bind_success));
                        tipText.setText(getString(R.string.assets_bind_success_tip));
                        resultImage.setImageDrawable(getResources().getDrawable(R.drawable.assets_bind_success));
                    }else {
                        codeText.setText(qrCode);
                        resultText.setText(getString(R.string.assets_bind_fail));
                        tipText.setText(getString(R.string.assets_bind_fail_tip));
                        resultImage.setImageDrawable(getResources().getDrawable(R.drawable.assets_bind_fail));
                    }

        }else {
            // In code mode the displayed code starts as the raw code and is replaced by qrCode
            // only for codes 3, 6 and 7 when qrCode is non-empty. For example, code "7" with an
            // empty qrCode just shows "7" and leaves the other views as laid out.
            code = intent.getStringExtra("code");
            qrCode = intent.getStringExtra("qrCode");
            result = intent.getStringExtra("result");
            if (!JsonUtils.isEmpty(code)) {
                codeText.setText(code);
            }
            if (!JsonUtils.isEmpty(code) && !JsonUtils.isEmpty(qrCode)) {
                if (code.equals("3") || code.equals("6")) {
                    codeText.setText(qrCode);
                    // The scanner sends this text with its bracketed part wrapped in a font color
                    // tag, so it is rendered as HTML rather than plain text.
                    resultText.setText(Html.fromHtml(result));
                    tipText.setText(getString(R.string.assets_bind_exception));
                    resultImage.setImageDrawable(getResources().getDrawable(R.drawable.assets_bind_exception));
                } else if (code.equals("7")) {
                    // Code "7" means the lookup found nothing, so the title set in initTitleBar is
                    // replaced by the search-result title.
                    ActionBarTitleHelper helper = new ActionBarTitleHelper();
                    helper.bindTitleBar(BindResultActivity.this, getString(R.string.assets_search_result_title));
                    codeText.setText(qrCode);
                    resultText.setText(getString(R.string.assets_search_fail));
                    tipText.setText(getString(R.string.assets_search_fail_tip));
                    resultImage.setImageDrawable(getResources().getDrawable(R.drawable.assets_search_fail));
                }
            }
        }
    }

}
