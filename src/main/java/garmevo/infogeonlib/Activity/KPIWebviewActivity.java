/*
 * Shows a remote KPI dashboard in a WebView that reuses the app's login session. onCreate takes
 * the Cookie value from AppUtils.getSessionHeaders and clears the WebView's session cookies. It
 * stores the cookie for the dashboard host and also sends it as a request header. It then loads
 * the dashboard behind a blocking progress dialog. The anonymous WebViewClient records in
 * onPageStarted whether the page is the dashboard itself, and onPageFinished reads that flag after
 * dismissing the dialog and removing the page header by script. The back button, the toolbar home
 * button and the system back key all leave through onBackPressed with the same transition.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import base.BaseActivity;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class KPIWebviewActivity extends BaseActivity
{
	WebView webView;
	ProgressBar progressBar;
	ImageView backButton;
	/**
	 * Shown once in onCreate and dismissed in onPageFinished, which runs for every finished page,
	 * not only the first.
	 */
	ProgressDialog progressDialog;
	private SharedPreferences sharedPreferences;
	/**
	 * Set in onCreate and compared with each starting URL in onPageStarted; only an exact match
	 * marks the dashboard page.
	 */
	String dashboardUrl="";
	
    @Override
    public void onBackPressed() {
    	// super finishes the screen; the override only swaps in the app's animation, which is
    	// applied because it follows the finish.
    	super.onBackPressed();
    	overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
    }
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(PrimaryResourceIds.kpiWebviewLayout);
		webView=(WebView)findViewById(IdRes.webView);
		progressBar=(ProgressBar)findViewById(IdRes.progressBar); 
		backButton=(ImageView)findViewById(IdRes.backButton);
		Toolbar myToolbar = (Toolbar) findViewById(IdRes.toolbar);
    	myToolbar.setTitle(getResources().getString(ResourceIds.kpiTitle));
    	myToolbar.setTitleTextColor(getResources().getColor(ColorRes.titleTextColor));
    	setSupportActionBar(myToolbar);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	
   
   
    // Only the Cookie entry reaches the WebView: as an extra header on the first request and as a
    // stored cookie for later ones.
    HashMap<String,String> mSessionHeaders=AppUtils.getSessionHeaders(this);
    	
    	String cookie=mSessionHeaders.get("Cookie");
        String token=mSessionHeaders.get("token");
        
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Cookie", cookie);
        sharedPreferences=getSharedPreferences("garvezo", MODE_PRIVATE);
       
        CookieSyncManager.createInstance(this); 
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears session cookies left from earlier WebView use before the current login cookie is
        // set, so the dashboard receives this session's cookie.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie("https://apps.company.example", cookie);         
        // Flushes the cookie store so the cookie set above is in place before loadUrl runs below.
        CookieSyncManager.getInstance().sync();		         
    	dashboardUrl ="https://apps.company.example/garvezo_kpi/dashboard";
    	webView.requestFocus(View.FOCUS_DOWN);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setAllowContentAccess(true);
	    webView.getSettings().setAllowFileAccess(false);
	    webView.getSettings().setDatabaseEnabled(true);
	    // LOAD_NO_CACHE: the dashboard is always fetched from the network.
	    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webView.getSettings().setDomStorageEnabled(true);
	    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setLoadWithOverviewMode(true);
	    // A wide viewport with overview mode lets the page lay out at its own width and then be
	    // zoomed out to fit the screen.
	    webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	    webView.setScrollbarFadingEnabled(false);
	    // Mixed-content settings exist only from Lollipop; NEVER_ALLOW keeps an https page from
	    // loading http subresources.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
	        
	    }
	    
	    webView.loadUrl(dashboardUrl, extraHeaders);
		       	
		       	progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(ResourceIds.loadingMessage));
	    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setIndeterminate(true);
	        // Not cancelable, so the user cannot dismiss the spinner; only onPageFinished closes
	        // it.
	        progressDialog.setCancelable(false);
	        progressDialog.show();
		       	webView.setWebViewClient(new WebViewClient() {
		       		// pageType starts at 0 and is set to one of these two values in onPageStarted;
		       		// onPageFinished acts only on the dashboard value.
		       		private final int pageTypeDashboard=1, pageTypeOther=2;
				    private int pageType;
	
		       		
			         @Override
			         public void onPageFinished(WebView view, String url) {
			             super.onPageFinished(view, url);
			             progressDialog.dismiss();
			             // Hides the page header inside the embedded dashboard
			             webView.loadUrl("javascript:(function() { var element = document.getElementsByClassName('headerbant')[0];element.parentNode.removeChild(element);})()");
			             // Only the dashboard page turns on focusability for touch input; once
			             // set, it is never reset, so later pages keep it.
			             if(pageType==pageTypeDashboard) {
							 webView.setFocusable(true);
							 webView.setFocusableInTouchMode(true);
						 }
			            
			         } 
					  @Override
					  public void onPageStarted(WebView view, String url, Bitmap favicon) {
						  super.onPageStarted(view, url, favicon);
						  // contentEquals needs an exact match: the dashboard address with "?x=1"
						  // or a trailing slash appended gives pageTypeOther.
						  if (url.contentEquals(dashboardUrl)) {
							  pageType =pageTypeDashboard;

						  } else {

							  pageType = pageTypeOther;
						  }

					  }
					  @Override
					    public boolean shouldOverrideUrlLoading(WebView view, String url){
					          
					           System.out.println(url);
					           // Uri.parse yields a null scheme for a relative string; calling
					           // equalsIgnoreCase on the literal then simply returns false.
					           String scheme = Uri.parse(url).getScheme();
					           if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
					               webView.loadUrl(url);
					           }

					           // Returns true for every URL, so the WebView never navigates on its
					           // own: http and https links are reloaded here, and any other
					           // scheme, such as mailto or tel, is dropped.
					           return true;
					    }

			     });
		       	backButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
		        
					   onBackPressed();
						
					}
				});
	}
	
	
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    if (id == android.R.id.home) {
	    	onBackPressed();
		}
	    // True for every item, so no selection is passed on.
	    return true;
	}

}
