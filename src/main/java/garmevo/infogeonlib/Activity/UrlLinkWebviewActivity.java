/*
 * Shows one module document or media link in a WebView, measures how long it stays on screen, and
 * turns that time into a completion flag and a metrics record. onCreate reads the document's
 * identifiers and optional minimum viewing time from the launching intent, sets a session cookie
 * for COOKIE_ORIGIN, configures the WebView and installs clients that track page loads and
 * redirects. The ViewTimer starts when a page finishes loading, pauses in onPause and resumes in
 * onResume, and its elapsed time is what the minimum-time check compares against. Leaving by back
 * navigation is held behind a quit dialog until that minimum is met. onStop then marks the
 * document completed in the local database and in the showcase's shared list, and inserts or
 * updates a pending metrics row.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import utils.AppUtils;
import utils.ViewTimer;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import base.BaseActivity;
import app.database.LocalDatabase;

import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class UrlLinkWebviewActivity extends BaseActivity {

	/**
	 * Origin whose session cookie is set in onCreate; isSessionHost compares request hosts with
	 * its host so that the extra Cookie header goes only to that origin.
	 */
	private static final String COOKIE_ORIGIN = "https://apps.example";

	private VideoEnabledWebView webView;
	private FullscreenChromeClient chromeClient;
	private String url = "";
	/**
	 * Measures viewing time; started when a page finishes loading, and paused while the activity
	 * is paused or the quit dialog is open.
	 */
	ViewTimer viewTimer;
	
	ImageView backButton;
	TextView backLabel;
	RelativeLayout touchArea;
	RelativeLayout topBar;
	LocalDatabase store;
	ProgressDialog loadingDialog;

	Handler handler = new Handler();
	String fileId;
	String fileType;
	String moduleId;
	String moduleDocId;
	int position;
	/**
	 * Epoch seconds as a string; "0" means onCreate has not set it yet, and onStop skips metrics
	 * in that case.
	 */
	String startTime = "0";
	String endTime;
	String viewingTime;
	/**
	 * pageFinished is cleared when a load starts or a link is intercepted. redirecting is set when
	 * a network URL is intercepted before the current page finished, so the next onPageFinished
	 * counts as an intermediate step and keeps the loading dialog up.
	 */
	boolean pageFinished = true;
	boolean redirecting = false;
	/**
	 * Required viewing time, compared directly with viewTimer.getElapsedTime(); 0 means there is
	 * no requirement, so hasViewedMinimumTime always passes.
	 */
	long minViewTime = 0;
	/**
	 * Row id of the pending metrics record; it is 0 until the first insert, and later onStop calls
	 * update that row instead of adding another.
	 */
	long metricsId = 0;
	String minViewTimeText = "";
	private boolean backPressed = false;
	String year;
	String week;
	ModuleDocumentShowcaseActivity showcase = new ModuleDocumentShowcaseActivity();

	private static boolean isSessionHost(String url) {
		Uri target = Uri.parse(url);
		String originHost = Uri.parse(COOKIE_ORIGIN).getHost();
		return "https".equalsIgnoreCase(target.getScheme())
				&& originHost != null
				&& originHost.equalsIgnoreCase(target.getHost());
	}

	/**
	 * Passes when no minimum is set or the elapsed time has reached it; with minViewTime 300 and
	 * 120 elapsed it returns false, and with 300 elapsed it returns true.
	 */
	private boolean hasViewedMinimumTime() {
		long currentElapsed = viewTimer.getElapsedTime();
		System.out.println("min view time>>>" + currentElapsed);
		return minViewTime == 0 || currentElapsed >= minViewTime;
	}

	/**
	 * Hands the URL to whichever installed app resolves ACTION_VIEW for it; if none resolves, only
	 * a message is shown and startActivity is not called.
	 */
	private void openExternalUrl(String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if (i.resolveActivity(getPackageManager()) != null) {
				startActivity(i);
			} else {
				AppUtils.showMessage(this, "Please download zoom app to proceed.");
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Pauses the timer while asking whether to leave before the minimum time. Yes, No and cancel
	 * all resume it, and Yes finishes the activity, so onStop still records the partial time with
	 * viewed 0.
	 */
	private void showQuitDialog(long currentElapsed) {
		try {
			viewTimer.pause();
			String viewedTimeStr = AppUtils.formatDuration(currentElapsed);
			String minTimeStr = minViewTimeText;
			String message = "Minimum viewing time: " + minTimeStr + "\n";
			message += "You completed: " + viewedTimeStr + "\n\n";
			message += "Quitting now, will require you to begin again. ";

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon)
					.setCancelable(false)
					.setMessage(message)
					.setTitle("Are you sure you want to quit?")
					.setCancelable(true)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							viewTimer.resume();
						}
					})
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							viewTimer.resume();
							finish();
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							viewTimer.resume();
						}
					});

			// Kept in quitDialog so that onStop can dismiss it if the activity stops while it is
			// open.
			quitDialog = builder.show();

		} catch (Exception e) {
		}
	}

	/**
	 * Persists completion with the flag "1" and copies it into the showcase's static list at the
	 * same index; position must be a valid index in that list.
	 */
	private void markDocumentCompleted(String moduleDocId, int position) {
		long completedResult = store.updateModuleDocCompleted(moduleDocId, "1");
		System.out.println("moduele doc completed>>" + moduleDocId + ">>>" + completedResult);

		if (ModuleDocumentShowcaseActivity.moduleDocuments != null) {
			ModuleDocumentsDataBean doc = ModuleDocumentShowcaseActivity.moduleDocuments.get(position);
			doc.setDoc_completed(1);
		}
	}

	/**
	 * Writes metrics only when at least one whole second separates startTime and endTime.
	 * time_spent comes from the ViewTimer rather than that difference, while start_time and
	 * end_time carry the raw epoch seconds.
	 */
	private void recordMetrics(int viewed) {
		try{
			// Now truncated to whole seconds and turned back into milliseconds for the Calendar,
			// so year, month and week-of-month describe the moment of recording.
			String timestamp = String.valueOf((System.currentTimeMillis() / 1000L));
			String MONTH = "MM";
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long.parseLong(timestamp) * 1000);
			String monthString = (String) DateFormat.format(MONTH,
					calendar.getTime());

			year = String.valueOf(calendar.get(Calendar.YEAR));
			week = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));

			// Whole seconds between onCreate and this onStop; start 1000 and end 1042 give 42 and
			// the record is written, while a stop within the same second gives 0 and nothing is
			// stored.
			int timeSpentDiff = (Integer.valueOf(endTime)) - (Integer.valueOf(startTime));
			long viewTimer2 = viewTimer.getElapsedTime();

			if (timeSpentDiff > 0) {
				JSONObject json = new JSONObject();
				json.put("device_key", AppUtils.getDeviceKey());
				json.put("entity_type", fileType);
				json.put("entity_id", fileId);
				json.put("mid", moduleId);
				json.put("capture_date", AppUtils.getCurrentTimestamp());
				json.put("user_attempts", "1");
				json.put("time_spent", viewTimer2);
				json.put("start_time", startTime);
				json.put("end_time", endTime);
				json.put("year", year);
				json.put("month", monthString);
				json.put("week", week);
				json.put("device_type", "0");
				json.put("device_info", AppUtils.getDeviceInfo(this));
				json.put("viewed", viewed);

				if (metricsId == 0) {
					metricsId = store.insertContentPending(moduleId, "2", json.toString());
				} else {
					store.updateContentJson(String.valueOf(metricsId), json.toString());
				}
				System.out.println("module doc metrics json" + json.toString());
			}

		} catch (Exception exception) {
		}
	}

	/**
	 * Before the minimum time, shows the quit dialog and consumes the press. After it, marks the
	 * document completed when a list position was given, then lets the press leave fullscreen
	 * video first, step back in WebView history next, and only then close the activity.
	 */
	@Override
	public void onBackPressed() {
		backPressed = true;

		if (hasViewedMinimumTime()) {
			if (position != -1) {
				markDocumentCompleted(moduleDocId, position);
			}
		} else {
			long currentElapsed = viewTimer.getElapsedTime();
			showQuitDialog(currentElapsed);
			return;
		}

		if (!chromeClient.handleBackPressed()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * The cookie is set before the first loadUrl so the initial request carries the session;
	 * headers is captured by the WebViewClient for later loads to the session host.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(PrimaryResourceIds.urlLinkWebviewLayout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		touchArea = findViewById(IdRes.touchArea);
		topBar = findViewById(IdRes.topBar);
		backButton = findViewById(IdRes.backButton);
		backLabel = findViewById(IdRes.backLabel);
		
		HashMap<String, String>  headerMap  = AppUtils.getSessionHeaders(UrlLinkWebviewActivity.this);
		final String Cookie    =headerMap.get("Cookie");
		final String token    =headerMap.get("token");
		final HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", Cookie);

		viewTimer = new ViewTimer();

		CookieSyncManager.createInstance(UrlLinkWebviewActivity.this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes existing session cookies before setting the fresh one for COOKIE_ORIGIN, and
		// sync is called before the page is loaded.
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(COOKIE_ORIGIN, Cookie);
		CookieSyncManager.getInstance().sync();

		store = new LocalDatabase(this);

		startTime = String.valueOf((System.currentTimeMillis() / 1000L));
		url = getIntent().getStringExtra("url");
		fileType = getIntent().getStringExtra("type");
		fileId = getIntent().getStringExtra("file_fid");
		moduleId = getIntent().getStringExtra("mid");
		moduleDocId = getIntent().getStringExtra("mdid");
		// -1 means no list position was passed; completion is then never recorded for this
		// document.
		position = getIntent().getIntExtra("position", -1);
		viewingTime = getIntent().getStringExtra("viewingTime");
		int isCompleted = getIntent().getIntExtra("is_completed", 0);

		System.out.println("viw time >>" + viewingTime);

		// A minimum applies only to a non-empty, non-zero viewingTime on a document not yet
		// completed; the same value is formatted for the dialogs and parsed into minViewTime.
		if (!viewingTime.isEmpty() && !viewingTime.equals("0") && isCompleted == 0) {
			minViewTimeText = AppUtils.formatDuration(Long.parseLong(viewingTime));
			String dialogMsg = "This document requires a minimum viewing time of " + minViewTimeText + ". Make sure you have uninterpreted viewing time.";
			System.out.println("viw time >>" + viewingTime);
			if(!minViewTimeText.equals("")){
				minViewTime = Long.parseLong(viewingTime);
				AppUtils.showAlert(this, "Viewing Time", dialogMsg);
			}
		}

		final View nonVideoLayout = findViewById(IdRes.nonVideoLayout);
		final ViewGroup videoLayout = findViewById(IdRes.videoLayout);
		
		final View loadingLayout = getLayoutInflater().inflate(PrimaryResourceIds.videoLoadingLayout, null);

		webView =  findViewById(IdRes.webView);

		// Moves video between the normal and video layouts for fullscreen; progress updates are
		// ignored, and mp4 content gets VideoChromeClient's blank 10×10 poster instead of the
		// default.
		chromeClient = new FullscreenChromeClient(nonVideoLayout, videoLayout, loadingLayout, webView) {
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}

			@Override
			public Bitmap getDefaultVideoPoster() {
				return "mp4".equals(fileType) ? new VideoChromeClient().getDefaultVideoPoster() : super.getDefaultVideoPoster();
			}
		};
		 // Entering fullscreen sets the fullscreen and keep-screen-on window flags and dims the
		 // system bars; leaving clears both flags and makes the system UI visible again.
		 chromeClient.setFullscreenListener(new FullscreenChromeClient.FullscreenListener() {
			@Override
			public void onFullscreenToggled(boolean enable) {
				if(enable){
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; 
					getWindow().setAttributes(attrs); 
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				
				} else{
					WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN; 
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; 
					getWindow().setAttributes(attrs); 
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
			}
		});

		webView.setWebChromeClient(chromeClient);

		webView.requestFocus(View.FOCUS_DOWN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		

		// Zoom controls are enabled only for word, powerpoint and pdf, the same types whose
		// toolbar element is removed in onPageFinished.
		if(fileType.equals("word")||fileType.equals("powerpoint")|| fileType.equals("pdf")){
			webView.getSettings().setBuiltInZoomControls(true);
		}

		webView.loadUrl(url);

		// Non-cancelable spinner that stays up until a load finishes that is not a redirect.
		loadingDialog  = new ProgressDialog(this);
		loadingDialog.setMessage("Please wait...");
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		WebViewClient webViewClient = new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!redirecting){
					pageFinished = true;
				}
				if (pageFinished && !redirecting) {

					if(fileType.equals("mp4") || fileType.equals("mp3")){
						webView.loadUrl("javascript:(function() { " +
								"var list = document.getElementsByTagName(\"video\")[0];"
								+ "list.setAttribute(\"controlsList\", \"nodownload\");" +
								"})()");
					}

					loadingDialog.hide();
					webView.setVisibility(View.VISIBLE);
				} else {
					redirecting = false;
				}

				viewTimer.start();

				// Removes the first element with role toolbar from office and PDF pages after
				// every finish.
				if (fileType != null && (fileType.equals("word") || fileType.equals("powerpoint") || fileType.equals("pdf"))) {
					webView.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pageFinished = false;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("web urlllll>>>>>>>" + url);
				if (URLUtil.isNetworkUrl(url)) {
					// Flagging a redirect while the current page is still loading makes the next
					// onPageFinished keep the dialog up.
					if(!pageFinished){
						redirecting = true;
					}
					pageFinished = false;
					if (isSessionHost(url)) {
						view.loadUrl(url, headers);
					} else {
						view.loadUrl(url);
					}

					System.out.println("web net work  urlllll>>>>>>>" + url);
					return true;
				} else if (url.startsWith("zoomus://")) {
					openExternalUrl(url);
					return true;
				} else {
					AppUtils.showMessage(UrlLinkWebviewActivity.this, "No app to open this URL.");
					return true;
				}

			}

		};

		webView.setWebViewClient(webViewClient);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				}
		});
		
		backLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();				}
		});
				
		// Each touch shows the top bar and posts a hide 2 seconds later; returning false leaves
		// the event unconsumed.
		touchArea.setOnTouchListener(new View.OnTouchListener() {
		      @Override
		      public boolean onTouch(View v, MotionEvent event) {
		    	  System.out.println("Touch touch  top..");
		    	  topBar.setVisibility(View.VISIBLE);
		    	  
		    	  Runnable r = new Runnable() {
		    		    @Override
		    		    public void run() {
		    		    	 topBar.setVisibility(View.GONE);

		    		    }
		    	  };
		    	  handler.postDelayed(r, 2000);
		    	  	    	  
		    	  return false;
		      }
		    });

	}

    /**
     * Supplies the 10×10 ARGB_8888 bitmap that is returned as the video poster for mp4 content.
     */
    private class VideoChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster()
        {
        	return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }

	AlertDialog quitDialog;
	/**
	 * Destroys the WebView and dismisses a loading dialog that is still showing, so it does not
	 * outlive the activity window.
	 */
	@Override
	protected void onDestroy() {
		webView.destroy();

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		super.onDestroy();
	}

    /**
     * The toolbar's home item goes through onBackPressed, including the minimum-time check.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
    }

	/**
	 * Runs on every stop, not only on exit. It stamps endTime, marks completion and sets viewed to
	 * 1 once the minimum is met and a position exists, then writes the metrics; later stops update
	 * the same row with the current elapsed time.
	 */
	@Override
	protected void onStop() {
		endTime = String.valueOf((System.currentTimeMillis() / 1000L));

		int viewed = 0;
		if (hasViewedMinimumTime() && position != -1) {
			markDocumentCompleted(moduleDocId, position);
			viewed = 1;
		}

		if (!startTime.equals("0")) {
			recordMetrics(viewed);
		}
		super.onStop();

		if(quitDialog != null){
			quitDialog.dismiss();
		}
	}

	/**
	 * Pausing here and resuming in onResume keeps the timer from counting while the activity is
	 * out of the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		viewTimer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		viewTimer.resume();
	}
}
