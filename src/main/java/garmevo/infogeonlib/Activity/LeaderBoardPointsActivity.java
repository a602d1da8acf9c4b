/*
 * Shows the current user's points page from the web app inside a WebView, signed in with the
 * session cookie the app already holds. onCreate takes the Cookie value from
 * AppUtils.getSessionHeaders and stores it in the WebView cookie store for the site's origin. It
 * also sends that value as a header on the first load, whose URL ends with the uid from shared
 * preferences. A spinner dialog that cannot be cancelled blocks the screen until a page finishes.
 * The WebViewClient then removes the page's first navbar element, records whether the current page
 * is the points URL, and keeps https links on the same host inside the WebView while passing every
 * other link to an outside viewer.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;

public class LeaderBoardPointsActivity extends base.BaseActivity {

    WebView webView;
    ProgressBar progressBar;
    /**
     * Holds only the base path until onCreate appends the uid; from then on onPageStarted compares
     * against the full value. For example, uid "42" makes the field end in
     * ".../points_details/42".
     */
    String pointsUrl = "https://apps.company.example/info_user/points_details/";
    ImageView backButton;
    ProgressDialog progressDialog;
    private SharedPreferences prefs;
    String uid;



    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Runs after super.onBackPressed(), so the enter/exit pair replaces the default animation
        // of the transition that super starts. The toolbar up button and the on-screen back button
        // both route through here.
        overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PrimaryResourceIds.leaderBoardPointsLayout);

        webView = (WebView)findViewById(IdRes.webView);
        progressBar = (ProgressBar)findViewById(IdRes.progressBar);
        backButton = (ImageView) findViewById(IdRes.backButton);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(getResources().getString(ResourceIds.pageTitle));
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbarTitleColor));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        HashMap<String, String> headers = AppUtils.getSessionHeaders(this);
        String cookie = headers.get("Cookie");
        String token = headers.get("token");


        Map<String, String> extraHeaders = new HashMap<String, String>();
        // This header goes only with the first loadUrl call; later navigations inside the WebView
        // depend on the cookie store filled below.
        extraHeaders.put("Cookie", cookie);


        prefs = getSharedPreferences("garvezo",MODE_PRIVATE);

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears any leftover session cookies first, so a session from an earlier sign-in is not
        // sent alongside the new one.
        cookieManager.removeSessionCookie();

        String domain = "https://apps.company.example";
        cookieManager.setCookie(domain, cookie);
        CookieSyncManager.getInstance().sync();
        // With no stored uid the default "" is appended, so the load uses the bare base path.
        uid = prefs.getString("uid","");
        pointsUrl = pointsUrl+uid;


        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl(pointsUrl, extraHeaders);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(ResourceIds.loadingMessage));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so it stays up until onPageFinished dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        webView.setWebViewClient(new WebViewClient() {
            private final int pageMatch = 1;
            private final int pageOther = 2;
            // Starts at 0, which matches neither constant, until the first onPageStarted sets it.
            private int pageState;


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs for every finished page, including links that load inside the WebView, and
                // not only the first load.
                progressDialog.dismiss();
                // Remove the page's navigation bar
                webView.loadUrl("javascript:(function() { " +
                        "var element = document.getElementsByClassName('navbar')[0];" +
                        "element.parentNode.removeChild(element);" +
                        "})()");



                // The WebView takes touch and key focus only when the finished page was the exact
                // points URL.
                if (pageState == pageMatch){
                    webView.setFocusable(true);
                    webView.setFocusableInTouchMode(true);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


                // Exact string comparison: a redirect or an added query string counts as
                // pageOther.
                if (url.contentEquals(pointsUrl)){
                    pageState = pageMatch;
                }else{
                    pageState = pageOther;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println(url);
                Uri target = Uri.parse(url);
                Uri base = Uri.parse(domain);
                // Only https URLs whose host equals the origin's host, ignoring case, stay in the
                // WebView. For example, http on the same host, or https on any other host, goes to
                // ACTION_VIEW. Returning true in both cases stops the WebView's default handling.
                if ("https".equalsIgnoreCase(target.getScheme())
                        && base.getHost() != null
                        && base.getHost().equalsIgnoreCase(target.getHost())) {
                    webView.loadUrl(url);
                } else {
                    try {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true;
    }

}
