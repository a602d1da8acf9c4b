/*
 * Hosts a web page or document inside a WebView, records how long it was viewed, and can mark the
 * document as completed. onCreate copies the session cookie into the WebView and loads the intent
 * URL; office and PDF files go through an embedded viewer. A WebViewClient tracks page starts,
 * finishes and redirects to decide when to dismiss the spinner, reveal the page and start the view
 * timer. Leaving through back or onStop checks the elapsed view time against any minimum. onStop
 * also saves a metrics JSON record, inserting it the first time and updating the same row on later
 * stops.
 */
package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import utils.AppUtils;
import utils.ViewTimer;
import base.BaseActivity;
import app.database.LocalDatabase;

import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

public class UrlWebviewActivity extends BaseActivity
{
    /**
     * Only https URLs whose host matches this origin's host receive the session Cookie header, and
     * the CookieManager cookie is set for this origin.
     */
    private static final String SESSION_ORIGIN = "https://apps.company.example";
    private WebView webView;
    private String url = "";
    ProgressDialog loadingDialog;
    Handler handler = new Handler();
    RelativeLayout rootLayout;
    RelativeLayout toolbarLayout;
    ImageView backButton;
    TextView closeText;
    LocalDatabase database;
    String startTime = "0";
    String endTime;
    String fileType;
    String fileId;
    String moduleId;
    /**
     * pageReady and redirecting are shared between shouldOverrideUrlLoading, onPageStarted and
     * onPageFinished; pageReady starts true so the first page start dismisses the loading dialog.
     */
    boolean pageReady = true;
    boolean redirecting = false;
    /**
     * Each page start subtracts one and each finish adds one, so the value reflects finished loads
     * minus started loads since the class was first used.
     */
    private static int pendingPageLoads = 0;
    ViewTimer viewTimer;
    /**
     * Zero means no metrics row exists yet for this screen; onCreate resets it, and the first
     * saved record stores the database id here.
     */
    private static long metricsRecordId;
    /**
     * Zero disables the minimum-time check; otherwise it holds the parsed viewingTime extra.
     */
    long minimumViewingTime = 0;
    String minimumTimeText = "";
    String viewingTimeText;
    int position;
    String documentId;
    private boolean backPressed = false;
    ModuleDocumentShowcaseActivity showcaseActivity = new ModuleDocumentShowcaseActivity();
    String year;
    String week;
    AlertDialog alertDialog;

    /**
     * The scheme must be https and the host must match case-insensitively, so an http URL on the
     * same host returns false and gets no Cookie header.
     */
    private static boolean isSessionHost(String target) {
        if (target == null) {
            return false;
        }
        Uri uri = Uri.parse(target);
        String host = Uri.parse(SESSION_ORIGIN).getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null && host.equalsIgnoreCase(uri.getHost());
    }

    /**
     * With no minimum set this returns true at once; otherwise the timer's elapsed time must reach
     * the parsed viewingTime value.
     */
    private boolean hasMetMinimumTime() {
        long viewTime  = viewTimer.getElapsedTime();
        System.out.println("min view time>>>"+viewTime);
        return (minimumViewingTime == 0 || viewTime >= minimumViewingTime);
    }


    /**
     * The timer is paused while the dialog is up, so time spent deciding is not counted; cancel,
     * Yes and No each resume it.
     */
    private void showQuitDialog(long viewingTime) {

        try {
            viewTimer.pause();
            String viewingTimeText = AppUtils.formatDuration(viewingTime);
            String message  = "Minimum viewing time: " + minimumTimeText + "\n";
            message += "You completed: " + viewingTimeText + "\n\n";
            message += "Quitting now, will require you to begin again. ";

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // The later setCancelable(true) is the one that takes effect, so the dialog can be
            // cancelled, which runs the cancel listener.
            alertDialog = alertDialogBuilder
                    .setIcon(DrawableRes.dialog_icon)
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
                        public void onClick(DialogInterface dialog,int id) {
                            viewTimer.resume();
                            // Finishing here skips markDocumentCompleted, so the document stays
                            // incomplete and the next view starts again.
                            finish();
                        }
                    })
                    .setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewTimer.resume();
                        }
                    }).show();

        } catch (Exception e) {

        }
    }

    /**
     * Writes the completed flag to the local database, then mirrors it into the shared in-memory
     * list so the showcase screen shows it without reloading.
     */
    private void markDocumentCompleted(String documentId,int docPosition)
    {
        long r = database.updateModuleDocCompleted(documentId,"1");
        System.out.println("moduele doc completed>>"+documentId+">>>"+r);
        if(ModuleDocumentShowcaseActivity.moduleDocuments !=null)
        {
            int totalSizeOfDocument = ModuleDocumentShowcaseActivity.moduleDocuments.size();
            if(totalSizeOfDocument > 0)
            {
                // Only the upper bound is checked here; callers skip the call when position is -1.
                if(docPosition < totalSizeOfDocument)
                {
                    ModuleDocumentShowcaseActivity.moduleDocuments.get(docPosition).setDoc_completed(1);
                }
            }
        }
    }

    /**
     * subModuleCompleted becomes the "viewed" field, 1 when the minimum time was met and the
     * position is known, otherwise 0.
     */
    private void sendViewMetrics(int subModuleCompleted)
    {
        try {
            String timeSt = String.valueOf(System.currentTimeMillis()/1000);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(timeSt)*1000L);
            String month = (String) DateFormat.format("MM",   calendar.getTime());
            year = String.valueOf(calendar.get(Calendar.YEAR));
            week = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
            long viewTime =  viewTimer.getElapsedTime();
            // Both values are Unix seconds, so a start of 1000 and an end of 1045 give 45 and the
            // record is saved; stopping within the same second gives 0 and nothing is written.
            int st = Integer.valueOf(endTime) - Integer.valueOf(startTime);
            if (st >0 ) {
                JSONObject json = new JSONObject();
                json.put("device_key", AppUtils.getDeviceKey());
                json.put("entity_type",fileType);
                json.put("entity_id", fileId);
                json.put("mid",moduleId);
                json.put("capture_date", AppUtils.getCurrentTimestamp());
                json.put("user_attempts", "1");
                json.put("time_spent", viewTime);
                json.put("start_time", startTime);
                json.put("end_time", endTime);
                json.put("year",  year);
                json.put("month", month);
                json.put("week", week);
                json.put("device_type", "0");
                json.put("device_info", AppUtils.getDeviceInfo(this));
                json.put("viewed",subModuleCompleted);
                // The first stop inserts a pending row and keeps its id; later stops in the same
                // screen overwrite that row's JSON, so one viewing session yields one record.
                if(metricsRecordId == 0L) {
                    long result = database.insertContentPending(moduleId, "2", json.toString());
                    metricsRecordId = result;
                } else {
                    database.updateContentJson(String.valueOf(metricsRecordId), json.toString());
                }

                System.out.println("module doc metrics json" +json.toString());
            }

        } catch (Exception e) {
            System.out.println("Issue while saving view metrics"+e.getMessage());
        }
    }

    @Override
    public void onBackPressed()
    {
        backPressed = true;
        // Meeting the minimum marks the document completed before leaving; otherwise the user is
        // asked to confirm leaving early.
        if(hasMetMinimumTime()) {
            if(position != -1)
            {
                markDocumentCompleted(documentId,position);
            }

            super.onBackPressed();
        } else {
            showQuitDialog(viewTimer.getElapsedTime());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_url_webview);
        // Reset so a new screen instance starts a new metrics row instead of updating the previous
        // screen's record.
        metricsRecordId = 0L;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootLayout = (RelativeLayout) findViewById(IdRes.root_layout);
        toolbarLayout = (RelativeLayout) findViewById(IdRes.toolbar_layout);
        backButton =  (ImageView) findViewById(IdRes.back_button);
        closeText =  (TextView) findViewById(IdRes.close_text);
        HashMap<String, String> headers1 = AppUtils.getSessionHeaders(UrlWebviewActivity.this);
        String checkStr = headers1.get("Cookie");
        String tokenStr = headers1.get("token");
        // Only the Cookie value is kept; this map is sent with in-page navigations to the session
        // host.
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie",checkStr);
        viewTimer = new ViewTimer();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are cleared first, then the current session cookie is set for the origin
        // and synced, so the first load already carries it.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(SESSION_ORIGIN, checkStr);
        CookieSyncManager.getInstance().sync();
        database = new LocalDatabase(this);
        // Stored in whole seconds to match endTime, which onStop sets the same way.
        startTime = String.valueOf(System.currentTimeMillis()/1000);
        url = getIntent().getStringExtra("url");
        fileType = getIntent().getStringExtra("type");
        fileId = getIntent().getStringExtra("file_fid");
        moduleId = getIntent().getStringExtra("mid");
        documentId = getIntent().getStringExtra("mdid");
        position = getIntent().getIntExtra("position",-1);
        viewingTimeText = getIntent().getStringExtra("viewingTime");
        System.out.println("viw time >>" + viewingTimeText);
        int isCompleted = getIntent().getIntExtra("is_completed", 0);
        String encodedUrl =  "";
        try {
            // The URL is percent-encoded because it becomes the value of the viewer's url query
            // parameter; a space becomes "+", for example.
            encodedUrl = URLEncoder.encode(url, "UTF-8");
            System.out.println("after encoding"+encodedUrl);
        } catch (UnsupportedEncodingException e) {
            System.out.println("Issue while encoding"+e.getMessage());
        }
        // A minimum time is applied only when the viewingTime extra is non-empty, not "0", and the
        // document is not already completed; the extra must be present and numeric for these
        // calls.
        if(!viewingTimeText.isEmpty() && !viewingTimeText.equals("0") && isCompleted == 0) {
            minimumTimeText = AppUtils.formatDuration(Long.parseLong(viewingTimeText));
            String alertVal = "This document requires a minimum viewing time of " + minimumTimeText + ". Make sure you have uninterpreted viewing time.";
            System.out.println("viw time >>" + viewingTimeText);
            if (!minimumTimeText.equals("")) {
                minimumViewingTime = Long.parseLong(viewingTimeText);
                AppUtils.showAlert(UrlWebviewActivity.this, "Viewing Time", alertVal);
            }
        }

        // office and pdf files are shown through the Google Docs viewer
        if(fileType != null) {
            if (fileType.equals("word") || fileType.equals("powerpoint") || fileType.equals("pdf")) {
                url = "http://docs.google.com/gview?embedded=true&overridemobile=true&url=" + encodedUrl;
            }
        }

        webView = (WebView)findViewById(IdRes.web_view);
        webView.requestFocus(View.FOCUS_DOWN);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // This later call replaces the software layer type set above, so the view renders with a
        // hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Zoom controls are turned on only for the viewer-rendered document types.
        if("word".equals(fileType) || "powerpoint".equals(fileType) || "pdf".equals(fileType)) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setDisplayZoomControls(true);
        }
        webView.loadUrl(url);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Please wait...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        // The spinner cannot be dismissed by the user; onPageStarted or onDestroy dismisses it.
        loadingDialog.show();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pendingPageLoads++;
                if (!redirecting) {
                    pageReady = true;
                }
                // reload when the page finished while the loading dialog is still shown
                if (pendingPageLoads >= 2 && (loadingDialog!=null && loadingDialog.isShowing() ) ) {
                    redirecting = false;
                    pageReady = true;
                    webView.loadUrl(url);
                    return;
                }
                else {
                    // The page is revealed only when no redirect is pending; after a redirect
                    // finishes, the flag is just cleared and the next finish reveals it.
                    if (pageReady && !redirecting) {
                        if("mp4".equals(fileType) || "mp3".equals(fileType)) {
                            // For media files the first video element gets controlsList
                            // "nodownload", hiding the download option in its controls.
                            webView.loadUrl("javascript:(function() { " +
                                    "var list = document.getElementsByTagName(\"video\")[0];" +
                                    "list.setAttribute(\"controlsList\", \"nodownload\");" +
                                    "})()");
                        }
                        webView.setVisibility(WebView.VISIBLE);
                    } else {
                        redirecting = false;
                    }
                }
                // Called on every page finish, including redirects and reloads.
                viewTimer.start();
            }
            @Override
            public void onPageStarted(WebView view, String urlg, Bitmap favicon)
            {
                super.onPageStarted(view, urlg, favicon);
                pendingPageLoads  = pendingPageLoads -1;
                if (pageReady) {
                    // Dismissed only when the previous load had finished or nothing had loaded
                    // yet, then pageReady goes false until the next finish.
                    loadingDialog.dismiss();
                }
                pageReady = false;

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), "Error occured, please check newtwork connectivity", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // A navigation requested before the current page finished counts as a redirect,
                // which keeps onPageFinished from revealing an intermediate page.
                if(!pageReady){
                    redirecting = true;
                }
                pageReady = false;
                if (isSessionHost(url)) {
                    view.loadUrl(url,headers);
                } else {
                    view.loadUrl(url);
                }

                // Returning true stops the WebView loading the URL itself, since it was already
                // loaded above with or without headers.
                return true;
            }
        });

        if("mp4".equals(fileType)) {
            webView.setWebChromeClient(new PosterChromeClient());
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each touch shows the toolbar and posts a hide one second later; returning false lets the
        // touch reach the views below.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            System.out.println("Touch touch  top..");
            toolbarLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                public void run() {
                    toolbarLayout.setVisibility(View.GONE);
                }
            }, 1000);
            return false;
        }
    });
    }


    @Override
    protected void onDestroy()
    {

        // The loading dialog is dismissed before the activity goes away so its window is not left
        // attached.
        webView.destroy();
        if(loadingDialog!=null && loadingDialog.isShowing() ) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Used only for mp4 files; it supplies a 10 by 10 fully transparent bitmap in place of the
     * default video poster.
     */
    private class PosterChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {

            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume keeps background time out of the elapsed view
        // time.
        viewTimer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewTimer.resume();
    }

    @Override
    protected void onStop() {
        endTime = String.valueOf(System.currentTimeMillis()/1000);
        int docViewStatus = 0;
        if(hasMetMinimumTime())
        {
            if(position != -1)
            {
                // The viewed flag is 1 only when the minimum time is met and the document has a
                // list position.
                docViewStatus = 1;
                markDocumentCompleted(documentId,position);
            }
        }
        // Metrics are sent only after onCreate has replaced the initial "0" start time.
        if(!startTime.equals("0")){
            sendViewMetrics(docViewStatus);
        }
        super.onStop();
        // Dismissed after the metrics are saved, so a quit dialog left open does not stay attached
        // while stopped.
        if(alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
