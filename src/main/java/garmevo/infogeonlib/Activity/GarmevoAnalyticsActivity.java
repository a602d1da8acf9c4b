/*
 * Loads a web insights page in a WebView signed in with the app's session cookie. onCreate
 * replaces the WebView's session cookies with the app cookie and builds the address from a fixed
 * base plus a stored path. It configures the view, loads the page and shows a blocking progress
 * dialog. The anonymous client dismisses that dialog when a page finishes and removes the page
 * header with injected script. It keeps same-host https links inside the view and hands every
 * other link to an outside app. The back button and up arrow both run onBackPressed, which adds
 * the slide animation.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.graphics.Bitmap;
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

import base.BaseActivity;
import utils.AppUtils;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import java.util.HashMap;

public class GarmevoAnalyticsActivity extends BaseActivity{
	WebView webView;
	ProgressBar progressBar;
	String url = "";
	ImageView backButton;
	ProgressDialog progressDialog;
	private SharedPreferences prefs;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(AnimRes.animSlideIn, AnimRes.animSlideOut);
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(PrimaryResourceIds.analyticsLayout);
		webView = (WebView)findViewById(IdRes.webView);
		progressBar=(ProgressBar)findViewById(IdRes.progressBar);
		backButton=(ImageView)findViewById(IdRes.backButton);
		Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
		toolbar.setTitle(getResources().getString(ResourceIds.analyticsTitle));
		toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbarTextColor));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		HashMap<String, String> sessionData = AppUtils.getSessionHeaders(GarmevoAnalyticsActivity.this);
				String cookie = sessionData.get("Cookie");
				String token = sessionData.get("token");
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("Cookie", cookie);
				
				prefs = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				// Old session cookies are cleared before the app cookie is set, so only the
				// current session is sent to the host.
				cookieManager.removeSessionCookie();
				cookieManager.setCookie("https://apps.portal.example", cookie);
				// CookieSyncManager flushes the cookie store, which older platforms need before
				// the WebView request.
				CookieSyncManager.getInstance().sync();
		url = "https://apps.portal.example/";
		String insightsPath = prefs.getString("garmevo_insights_url", "");
		// With no stored path, the address is just the base.
		url = url + insightsPath;
		
	    webView.requestFocus(View.FOCUS_DOWN);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setAllowContentAccess(true);
	    webView.getSettings().setAllowFileAccess(true);
	    webView.getSettings().setDatabaseEnabled(true);
	    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webView.getSettings().setDomStorageEnabled(true);
	    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	    webView.setScrollbarFadingEnabled(false);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    	// On Lollipop and later, http resources inside the https page are blocked.
	    	webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	    webView.loadUrl(url);
	    progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage(getResources().getString(ResourceIds.loadingMessage));
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    progressDialog.setIndeterminate(true);
	    progressDialog.setCancelable(false);
	    // Not cancelable, so only onPageFinished can close it.
	    progressDialog.show();
	    webView.setWebViewClient(new WebViewClient() {
	    	// These constants record whether the page being loaded is the starting address.
	    	private final int mainPage = 1;
	        private final int otherPage = 2;
	        private int currentPage;	

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println(url);
			// Links that leave the insights host open outside the app.
			Uri target = Uri.parse(url);
			Uri base = Uri.parse(GarmevoAnalyticsActivity.this.url);
			// For example, an https link on the same host loads here, while an http link on that
			// host, a mailto link or another host opens outside. If no app can handle it, the
			// exception is printed and nothing happens.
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
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
	        super.onPageStarted(view, url, favicon);
	        // Exact string match, so an address that differs only by a trailing slash counts as
	        // another page.
	        if ( url.contentEquals( GarmevoAnalyticsActivity.this.url ) ) {
	            currentPage = mainPage;  //main page
	        } else {
	            currentPage = otherPage;  //other pages using within webView
	        }
	    }
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Runs after every finished page; dismissing an already dismissed dialog has no
			// effect.
			progressDialog.dismiss();
			// strip the page header
			webView.loadUrl("javascript:(function() { " +
                    "var element = document.getElementsByClassName('headerbant')[0];"+
                    "element.parentNode.removeChild(element);"+
                    "})()");
			
			
			    // Only the starting page gets focus enabled.
			    if( currentPage == mainPage ) {
			        //getting focus
			        webView.setFocusable(true);
			        webView.setFocusableInTouchMode(true);
			    }
			
		}
	
	});
	// The layout's own back button behaves the same as the system back.
	backButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onBackPressed();
			
		}
	});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The up arrow goes back, and every item is reported as handled.
	    if (item.getItemId() == android.R.id.home) {
	    	onBackPressed();
	    }
	    return true;
	}
}
