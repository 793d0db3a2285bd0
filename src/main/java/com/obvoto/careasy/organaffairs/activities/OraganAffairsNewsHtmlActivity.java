/*
 * Shows the HTML string passed in the "content" extra. onCreate inflates the layout, initViews
 * binds the TextView and reads the extra, then renderHtml passes both to d_2.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.R;
import com.zzhoujay.richtext.d_2;

public class OraganAffairsNewsHtmlActivity extends BaseActivity {


    TextView detailView;

    String htmlContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_news_html_activity);
        initViews();
        renderHtml();
    }

    private void initViews() {

        detailView = (TextView) findViewById(R.id.news_detail);
        if (getIntent() != null) {
            // A missing extra returns null and replaces the empty default.
            htmlContent = getIntent().getStringExtra("content");
        }
    }

    private void renderHtml() {
        d_2.b(htmlContent).a(detailView);
    }


}
