/*
 * Shows the page named by the "url" intent extra in a full-screen WebView that has JavaScript on
 * and file access off. The page loads only when the network is available; otherwise an alert is
 * shown. A nested client keeps every followed link inside the same view, and the up arrow acts as
 * back.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;
import utils.AppUtils;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

public class CertificateFullScreenActivity extends BaseActivity{

	private WebView webView;
	String url="";
	Intent intent;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(PrimaryResourceIds.certificateLayout);
	    
	    Toolbar toolbar = (Toolbar) findViewById(IdRes.certificateToolbar);
	    toolbar.setTitle(getResources().getString(ResourceIds.certificateTitle));
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		intent=getIntent();
		// getStringExtra returns null when the extra is absent.
		url=intent.getStringExtra("url");
		webView = (WebView) findViewById(IdRes.certificateWebView);
		webView.setWebViewClient(new SameViewWebClient());
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setPadding(0, 0, 0, 0);
		webView.getSettings().setBuiltInZoomControls(true);
		// Network is checked before loading; the alert uses the same no-network text for its title
		// and message.
		if(AppUtils.isNetworkAvailable(this)){
		    
		    webView.loadUrl(url);
		}
		else{
		    AppUtils.showAlert(this,
			    getResources().getString(ResourceIds.noNetworkMessage), getResources()
			    .getString(ResourceIds.noNetworkMessage));
		}
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Only the up arrow is handled here; other items go to the superclass.
	    case android.R.id.home:
	    	onBackPressed();
	    	return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	 // keeps every link inside this web view
	 private class SameViewWebClient extends WebViewClient {
	        
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Loading the link here and returning true stops the system from handing it to an
	            // outside browser.
	            view.loadUrl(url);
	            return true;
	        }
	 }

}
