/*
 * Shows the field exchange topic list in a WebView that is signed in with the app session. The
 * Cookie value from AppUtils.getSessionHeaders is written into the WebView cookie store and is
 * also sent as a header on the first load. A progress dialog that cannot be cancelled covers the
 * screen until a page finishes loading. The chrome client stores the WebView's file-chooser
 * callback in filePathCallback and starts the chooser with request code 100; onActivityResult
 * later hands back the picked files and clears the callback. The view client keeps https links on
 * the topic list's host inside the WebView, sends all other links to an external app, and strips a
 * header element after each load.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import base.BaseActivity;
import res.Anims;
import res.Colors;
import res.Ids;
import res.Layouts;
import res.Strings;
import utils.AppUtils;

public class FieldXchangeActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    String topicListUrl = "";
    private SharedPreferences preferences;
    Button backButton;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending chooser callback, shared by the chrome client (which sets it when a chooser opens)
     * and onActivityResult (which answers it and then nulls it).
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On API 21 and up, only request code 100 is answered here, and results for other codes
        // are ignored. Below 21, code 1 feeds uploadMessage and any other code shows the failure
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 100) {
                if (null == filePathCallback) {
                    return;
                }
                // parseResult turns the result code and intent into the picked URIs, or null when
                // the chooser was cancelled. The WebView is therefore always answered, even on
                // cancel.
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                // The callback is cleared after use, so a later result with code 100 returns early
                // instead of answering the same callback a second time.
                filePathCallback = null;
            }
        } else {
            if (requestCode == 1) {
                if (null == uploadMessage) {
                    return;
                }
                // A missing intent or any result other than RESULT_OK delivers null, which the
                // page treats as "no file chosen".
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            } else {
                Toast.makeText(getApplicationContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() has started finishing the activity, so the back
        // animation replaces the default exit transition.
        this.overridePendingTransition(Anims.backEnterAnim, Anims.backExitAnim);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(Layouts.activityFieldXchange);

        webView = (WebView) findViewById(Ids.webViewId);
        progressBar = (ProgressBar) findViewById(Ids.progressBarId);
        backButton = (Button) findViewById(Ids.backButtonId);

        Toolbar toolbar = (Toolbar) findViewById(Ids.toolbarId);
        toolbar.setTitle(getResources().getString(Strings.fieldXchangeTitle));
        toolbar.setTitleTextColor(this.getResources().getColor(Colors.activeTextColor));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The session's Cookie entry is used in two places: as the cookie for the site's origin
        // and as an extra header on the first request. Later navigations get no extra headers and
        // depend on the cookie store alone.
        HashMap<String, String> auth_headers = AppUtils.getSessionHeaders(this);
        String cookie = auth_headers.get("Cookie");
        String accessToken = auth_headers.get("token");

        HashMap<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Cookie", cookie);

        preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);

        android.webkit.CookieSyncManager.createInstance(this);

        // Hand the session cookie over to the web view
        final android.webkit.CookieManager cookieManager_new = CookieManager.getInstance();
        // Session cookies are dropped before the current one is set, so a cookie left over from an
        // earlier session is not sent alongside it.
        cookieManager_new.removeSessionCookie();
        cookieManager_new.setCookie("https://apps.example", cookie);
        // Flushes the cookie store before loadUrl below, so the first request already carries the
        // session cookie.
        android.webkit.CookieSyncManager.getInstance().sync();

        // onPageStarted compares page URLs against this exact string, and shouldOverrideUrlLoading
        // takes its host from it.
        topicListUrl = "https://apps.example/field_xchange/mobile_topic_list";

        webView.requestFocus(View.FOCUS_DOWN);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        // With caching off, each visit fetches the pages again from the server.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // Handles the file inputs of the page on API 21 and up by launching the system chooser
        // that fileChooserParams describes.
        webView.setWebChromeClient(new WebChromeClient()
        {

            // For Android >= 5.0
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Cancel a pending callback
                if (null != FieldXchangeActivity.this.filePathCallback) {
                    // An earlier chooser that never got a result is answered with null first, so
                    // the WebView is not left waiting on it.
                    FieldXchangeActivity.this.filePathCallback.onReceiveValue(null);
                    FieldXchangeActivity.this.filePathCallback = null;
                }

                // Set the callback
                FieldXchangeActivity.this.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();

                try {
                    // The result comes back through onActivityResult with this request code 100.
                    startActivityForResult(intent, 100);

                } catch (ActivityNotFoundException e) {
                    // No app can handle the chooser intent. The stored callback is dropped, and
                    // returning false tells the WebView that no chooser was opened.
                    FieldXchangeActivity.this.filePathCallback = null;
                    Toast.makeText(FieldXchangeActivity.this, "Cannot Open File Chooser", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // Returning true means the callback is now owned here and will be answered from
                // onActivityResult.
                return true;
            }

        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is never allowed: an https page cannot load http subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Loading is asynchronous and its callbacks arrive on the UI thread after onCreate
        // returns. The dialog and view client set up below are therefore in place before
        // onPageStarted or onPageFinished run.
        webView.loadUrl(topicListUrl, extraHeaders);

        progressDialog = new ProgressDialog(FieldXchangeActivity.this);
        progressDialog.setMessage(getResources().getString(Strings.loadingMessage));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Not cancellable, so only onPageFinished removes it. Every later page finish calls
        // dismiss again, which does nothing on a dialog that is already closed.
        progressDialog.setCancelable(false);
        progressDialog.show();

        webView.setWebViewClient(new WebViewClient() {

            private final int mainPage = 1;
            private final int otherPage = 2;
            // Set in onPageStarted for each navigation and read in onPageFinished for the same
            // page.
            private int pageType;

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
                // Remove the page header from the loaded page
                webView.loadUrl("javascript:(function() { " +
                        "var element = document.getElementsByClassName('headerbant')[0];" +
                        "element.parentNode.removeChild(element);" +
                        "})()");
                // Only the topic list page is made focusable, including in touch mode.
                if (pageType == mainPage) {
                    webView.setFocusable(true);
                    webView.setFocusableInTouchMode(true);
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Exact string match: the topic list URL with any query string or fragment added
                // counts as otherPage.
                if (url.contentEquals(topicListUrl)) {
                    pageType = mainPage;
                } else {
                    pageType = otherPage;
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println(url);
                // Links that leave the topic list's host open outside the app.
                Uri target = Uri.parse(url);
                Uri base = Uri.parse(topicListUrl);
                // Stays in the app only for an https URL whose host equals the topic list's host,
                // ignoring case. For example, an http link to the same host, or an https link to
                // another host, goes to the else branch.
                if ("https".equalsIgnoreCase(target.getScheme())
                        && base.getHost() != null
                        && base.getHost().equalsIgnoreCase(target.getHost())) {
                    // Same-host pages are loaded here explicitly, because returning true below
                    // stops the WebView from loading the URL by itself.
                    webView.loadUrl(url);
                } else {
                    try {
                        // Other links open in whichever app handles ACTION_VIEW. If no app can,
                        // the exception is printed and the WebView stays on the current page.
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The back key walks back through the WebView history first and finishes only when there
        // is no history left. Because the key is consumed here, onBackPressed and its transition
        // do not run for this key.
        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN && keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so only the home item has an effect and other items are
        // never passed to the superclass.
        return true;
    }
}
