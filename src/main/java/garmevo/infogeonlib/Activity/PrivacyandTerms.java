package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.res.IdRes;
import app.res.LayoutRes;
import base.BaseActivity;

/**
 * Shows the terms and conditions or the privacy policy page whose address the login screen passes
 * in the "url" extra.
 */
public class PrivacyandTerms extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_privacy_and_terms);
        webView = (WebView) findViewById(IdRes.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
