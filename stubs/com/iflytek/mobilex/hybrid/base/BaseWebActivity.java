// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.mobilex.hybrid.base.BaseWebActivity), a vendor
// class the tree names but does not hold: an Activity that shows web pages in a WebView placed in the container
// the subclass gives (createContainer). The Croods JS bridge and its plugins are not joined to it here.
package com.iflytek.mobilex.hybrid.base;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class BaseWebActivity extends Activity {

    protected WebView hybridView;

    /** The view group the web view goes into; called once the content view is set. */
    protected abstract ViewGroup createContainer();

    protected void loadUrl(String url) {
        if (hybridView == null) {
            hybridView = new WebView(this);
            WebSettings settings = hybridView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            hybridView.setWebViewClient(new WebViewClient());
            createContainer().addView(hybridView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        hybridView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (hybridView != null && hybridView.canGoBack()) {
            hybridView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (hybridView != null) {
            hybridView.destroy();
            hybridView = null;
        }
        super.onDestroy();
    }
}
