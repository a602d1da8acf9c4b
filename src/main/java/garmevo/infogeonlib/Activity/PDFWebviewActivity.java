/*
 * Shows one module document, tracks how long it stays on screen, and records completion and
 * viewing metrics. onCreate reads the intent extras, puts the session cookie into the WebView
 * cookie store and starts a ViewTimer. It also arms a minimum viewing time when one applies. A
 * local path is rendered straight into the PDFView. An http(s) URL is first downloaded by
 * DownloadPdfTask, and onPostExecute then renders the saved copy the same way. Back navigation
 * completes the document only once the minimum is met, and onStop writes a metrics JSON row to
 * LocalDatabase through the static metricsId.
 */
package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.R;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import app.database.LocalDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import utils.AppUtils;
import utils.ViewTimer;

public class PDFWebviewActivity extends AppCompatActivity implements OnPageChangeListener{

    /**
     * Only the host of this URL matters: isCookieHost compares against it, and onCreate stores the
     * session cookie under it.
     */
    private static final String COOKIE_URL = "https://apps.acme.example";
    private String url = "";
    private WebView webView;
    ProgressDialog progressDialog;
    Handler handler = new Handler();
    /**
     * startTime and endTime are epoch seconds kept as strings. startTime stays "0" until onCreate
     * runs, and onStop skips metrics while it is still "0".
     */
    String startTime="0",endTime,entityType,fileId,viewingTime,year,week,moduleId,moduleDocumentId;
    /**
     * These flags follow the WebView navigation chain, so the progress dialog hides only after the
     * last page of a redirect sequence finishes.
     */
    boolean pageFinished = true,redirecting=false;
    RelativeLayout touchArea,toolbar;
    ImageView backButton;
    TextView backText;
    ViewTimer viewTimer;
    /**
     * Static id of this viewing's pending metrics row. 0 means no row exists yet; onCreate resets
     * it, so each opening inserts one row and later onStop calls update that row.
     */
    private static long  metricsId;
    /**
     * Same units as the viewingTime extra and ViewTimer.getElapsedTime(); 0 means no minimum.
     */
    long minViewingTime=0;
    String minViewingTimeText="";
    /**
     * Index into the showcase's static document list. It is -1 when the extra is absent, which
     * turns off completion marking.
     */
    int position;
    private boolean exiting=false;
    AlertDialog quitDialog;
    LocalDatabase metricsStore;
    PDFView pdfView;
    File pdfFile = null;
    private boolean remoteUrl = false;
    ModuleDocumentShowcaseActivity showcaseActivity = new ModuleDocumentShowcaseActivity();
    /**
     * True only for https URLs whose host equals COOKIE_URL's host, ignoring case. The same host
     * over plain http gives false, and so does a string with no parseable host.
     */
    private static boolean isCookieHost(String target) {
        Uri uri = Uri.parse(target);
        String host = Uri.parse(COOKIE_URL).getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null && host.equalsIgnoreCase(uri.getHost());
    }
    private boolean hasMetMinimumTime(){

        long currentViewTime = viewTimer.getElapsedTime();

        // With a minimum of 120 and an elapsed time of 90, this returns false; at 120 or more, or
        // with no minimum set, it returns true.
        if(minViewingTime == 0 || currentViewTime >= minViewingTime){
            return true;
        }else{
            return false;
        }
    }
    /**
     * The timer is paused while the dialog is up, so deciding time is not counted. Cancel, Yes and
     * No all resume it, and only Yes finishes the activity. Any exception while building the
     * dialog is swallowed.
     */
    private void showQuitDialog(long view_time){


        try {
            viewTimer.pause();
            String seconds = AppUtils.formatDuration(view_time);

            String messageContent = "";
            messageContent = "Minimum viewing time: " + minViewingTimeText + "\n";
            messageContent += "You completed: " + seconds + "\n\n";

            messageContent += "Quitting now, will require you to begin again. ";
             AlertDialog.Builder builder = new AlertDialog.Builder(PDFWebviewActivity.this);
            // The later setCancelable(true) replaces the earlier false, so back or an outside tap
            // cancels the dialog and onCancel resumes the timer.
            quitDialog= builder
                    .setIcon(R.drawable.info)
                    .setCancelable(false)
                    .setMessage(messageContent)
                    .setTitle("Are you sure you want to quit?")
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            viewTimer.resume();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            viewTimer.resume();
                            finish();

                        }
                    })

                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            viewTimer.resume();

                        }
                    })

                    .show();
        }catch (Exception e){

        }
    }

    /**
     * Sets the local completed flag to "1" for doc_id, then flips doc_completed in the showcase's
     * static list so the list reflects it on return. Callers filter out position -1 before
     * calling.
     */
    private void markDocumentCompleted(String doc_id,int position){

        //update local records
        long primeId = metricsStore.updateModuleDocCompleted(doc_id, "1");


        System.out.println("moduele doc completed>>"+doc_id+">>>"+primeId);


        //update the showcase list
        ArrayList<ModuleDocumentsDataBean> moduleDatas = ModuleDocumentShowcaseActivity.moduleDocuments;
        if (moduleDatas != null) {
            int docCount = moduleDatas.size();
            // The bounds check skips the in-memory update when the list is empty or shorter than
            // position.
            if (docCount > 0 && position < docCount) {
                ModuleDocumentShowcaseActivity.moduleDocuments.get(position).setDoc_completed(1);
            }
        }

    }


    /**
     * exiting is set before the check. If the minimum is met, the document is marked and the
     * activity closes; otherwise the quit dialog shows the current elapsed time and the activity
     * stays.
     */
    @Override
    public void onBackPressed() {


        exiting = true;
        boolean hasPassed = hasMetMinimumTime();
        if(hasPassed) {

            if(position!=-1) {
                markDocumentCompleted(moduleDocumentId, position);
            }
            super.onBackPressed();
        }else{

             long current_view_time = viewTimer.getElapsedTime();
            showQuitDialog(current_view_time);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_webview);
        // Resetting the static id makes this opening insert a fresh metrics row instead of
        // overwriting the previous document's row.
        metricsId = 0;
        // Keeps the screen from turning off. Screen-off would trigger onPause, which pauses the
        // viewing timer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        touchArea = findViewById(R.id.rl);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back_button);
        backText = findViewById(R.id.back_text);
        pdfView=(PDFView)findViewById(R.id.pdfView);

        HashMap<String,String> headerInfo = AppUtils.getSessionHeaders(this);
        String cookie = headerInfo.get("Cookie");
        String token = headerInfo.get("token");
        // Only the Cookie header is forwarded. shouldOverrideUrlLoading attaches it to navigations
        // to the cookie host.
        final HashMap<String,String> headers = new HashMap<String, String>();
        headers.put("Cookie",cookie);


        CookieSyncManager.createInstance(this) ;
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears stale session cookies, stores the current one under COOKIE_URL, then syncs, so
        // WebView requests to that host carry the session.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(COOKIE_URL, cookie);
        CookieSyncManager.getInstance().sync();

        metricsStore = new LocalDatabase(this);

        //initializing start date time
        Long ms = System.currentTimeMillis();
        startTime = String.valueOf(ms / 1000);

        url = getIntent().getStringExtra("url");
        entityType = getIntent().getStringExtra("type");
        fileId = getIntent().getStringExtra("file_fid");
        moduleId = getIntent().getStringExtra("mid");
        moduleDocumentId = getIntent().getStringExtra("mdid");
        // -1 when the caller passes no position, which disables completion marking later.
        position = getIntent().getIntExtra("position", -1);
        viewingTime = getIntent().getStringExtra("viewingTime");
        int is_completed = getIntent().getIntExtra("is_completed",0);


        viewTimer = new ViewTimer();
        viewTimer.start();
        // viewingTime must be present, because isEmpty() on a missing extra throws. The minimum
        // applies only when the value is non-empty, not "0", and the document is not already
        // completed. For example, "300" with is_completed 0 sets minViewingTime to 300 and shows
        // the alert.
        if(!viewingTime.isEmpty()&& !viewingTime.equals("0") && is_completed!=1){
            minViewingTimeText = AppUtils.formatDuration(Long.parseLong(viewingTime));
            String message = "This document requires a minimum viewing time of " + minViewingTimeText + ". Make sure you have uninterpreted viewing time.";


            System.out.println("viw time >>"+viewingTime);

            if (!minViewingTimeText.equals("")) {
                minViewingTime = Long.parseLong(viewingTime);
                AppUtils.showAlert(this, "Viewing Time", message);
            }

        }

        // Any URL starting with "http" counts as remote, including https; everything else is
        // treated as a local file path.
        if (url.startsWith("http")) {
            remoteUrl = true;
        } else {
            remoteUrl = false;
        }
        if(!remoteUrl) {

            // A local file is rendered immediately, and this activity receives page-change
            // callbacks.
            pdfView.fromFile(new File(url))
                    .spacing(0)
                    .autoSpacing(false)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                        }
                    })
                    .onPageChange(this)
                    .load();
            // url now points at the bundled pdf.js viewer, with the local path as its file
            // parameter, for the WebView load below.
            url = "file:///android_asset/pdfjs/web/viewer.html?file="+url+"#zoom=page-width";
        }

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Pages loaded from file URLs may read other file URLs, which the pdf.js viewer needs to
        // open the local PDF; universal cross-origin access stays off.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setBuiltInZoomControls(true);


        webView.setWebChromeClient(new WebChromeClient());
        // Local files load into the WebView now; remote files load only after the download
        // completes in onPostExecute.
        if(!remoteUrl) {
            webView.loadUrl(url);
            AppUtils.showMessage(this,"Please wait. File is getting loaded.");
        }


        progressDialog = new ProgressDialog(PDFWebviewActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // The spinner cannot be dismissed by the user. It goes away in onPageFinished, on a failed
        // download, or in onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.show();

        if(remoteUrl) {
            // Every download goes to the same fixed file name, so each one replaces the previous
            // copy.
            new DownloadPdfTask().execute(url, "acme.pdf");
        }

        // The WebView stays hidden; the PDFView is what the user sees.
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If shouldOverrideUrlLoading fired while a page was still loading, redirecting is
                // true. That finish takes the else branch and clears the flag, and the following
                // finish hides the dialog.
                if (!redirecting)
                    pageFinished = true;

                if (pageFinished && !redirecting) {
                    if(entityType.equals("mp4") || entityType.equals("mp3")) {
                        // For audio and video entries, the script sets controlsList to
                        // "nodownload" on the first video element of the page.
                        webView.loadUrl("javascript:(function() { var list = document.getElementsByTagName(\"video\")[0];" +
                                "list.setAttribute(\"controlsList\", \"nodownload\");})()");
                    }


                    progressDialog.hide();
                } else {
                    redirecting = false;
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFinished = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!pageFinished) {
                    redirecting = true;
                }
                // Every navigation is reloaded here. Cookie-host URLs get the Cookie header, and
                // returning true tells the WebView the load was handled.
                pageFinished=false;

                if (isCookieHost(url)) {
                    view.loadUrl(url,headers);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // For mp4 this replaces the plain chrome client set earlier, supplying a blank video
        // poster.
        if(entityType.equals("mp4")) {
            webView.setWebChromeClient(new PDFWebviewActivity.VideoChromeClient());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                System.out.println("Touch touch  top..");


               // Each touch shows the toolbar and posts another hide callback one second later.
               // Returning false lets the touch continue to the views underneath.
               toolbar.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        toolbar.setVisibility(View.GONE);


                    }
                }, 1000);

                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        webView.destroy();

        // The dialog is dismissed before super.onDestroy so it is not left attached to a destroyed
        // window.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so time spent in the background is excluded from the elapsed
        // viewing time.
        viewTimer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewTimer.resume();
    }
    /**
     * Builds the metrics JSON and stores it as a pending local record, inserting the first time
     * and updating afterwards. Nothing is stored unless endTime is later than startTime, and any
     * parse or database exception is swallowed.
     */
    private void sendViewingMetrics(int viewed) {

        try {

            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(timeStamp) * 1000);
            // Month comes out as two digits, for example "03"; week is the week within the month,
            // not within the year.
            String month = (String) DateFormat.format("MM", calendar.getTime());
            year = String.valueOf(calendar.get(Calendar.YEAR));
            week = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
            // Wall-clock seconds between onCreate and this stop: start 1000 and end 1045 give 45.
            // The value only gates the write, while time_spent uses the timer.
            int duration = Integer.valueOf(endTime) - Integer.valueOf(startTime);

            long timeSpentMs = viewTimer.getElapsedTime();

            if (duration > 0) {
                final JSONObject json = new JSONObject();
                json.put("device_key", AppUtils.getDeviceKey());
                json.put("entity_type", entityType);
                json.put("entity_id", fileId);
                json.put("mid", moduleId);
                json.put("capture_date", AppUtils.getCurrentTimestamp());
                json.put("user_attempts", "1");
                // Elapsed time from ViewTimer, which excludes the paused periods.
                json.put("time_spent", timeSpentMs);
                json.put("start_time", startTime);
                json.put("end_time", endTime);
                json.put("year", year);
                json.put("month", month);
                json.put("week", week);
                json.put("device_type", "0");
                json.put("device_info", AppUtils.getDeviceInfo(this));
                json.put("viewed", viewed);

                if (metricsId == 0) {

                    // The returned row id is kept, so later stops in this opening update the same
                    // record.
                    metricsId = metricsStore.insertContentPending(moduleId, "2", json.toString());

                } else {


                    metricsStore.updateContentJson(String.valueOf(metricsId), json.toString());
                }


                System.out.println("module doc metrics json"+json.toString());

            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        Long ms = System.currentTimeMillis();
        // endTime is refreshed on every stop, so each later stop overwrites the stored metrics
        // with the longer interval.
        endTime = String.valueOf(ms / 1000);
        boolean hasPassed = hasMetMinimumTime();
        int viewed = 0;
        // viewed becomes 1 only when the minimum is met and a valid position was supplied.
        if(hasPassed){

            if (position != -1) {

                markDocumentCompleted(moduleDocumentId, position);
                viewed = 1;
            }
        }

        if(!startTime.equals("0"))
            sendViewingMetrics(viewed);

        super.onStop();

        // Dismissing here keeps an open quit dialog from outliving the visible activity.
        if(quitDialog!=null)
            quitDialog.dismiss();

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // PDFView pages are zero-based, so page 0 of 12 shows "Page Number 1 / 12".
        Toast.makeText(this, String.format("%s %s / %s", "Page Number",page + 1, pageCount),
                Toast.LENGTH_SHORT)
                .show();
    }
    /**
     * params[0] is the remote URL and params[1] the file name. The task returns the saved file's
     * absolute path, or null on any failure.
     */
    private class DownloadPdfTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {
            String fileUrl = params[0];
            String fileName = params[1];

            // create a new directory to save the file
            File pdfDir = new File(getExternalFilesDir("Acme/") + "/PDF/");
            // getExternalFilesDir creates the app-specific base folder; mkdir adds only the PDF
            // subfolder beneath it.
            pdfDir.mkdir();
            // create a new file to save the PDF file
            File pdfFile1 = new File(pdfDir, fileName);
            try {
                // An earlier file with the same name is removed and an empty one created, so a
                // failed download never leaves the old content in place.
                if (pdfFile1.exists()) {
                    pdfFile1.delete();
                }
                pdfFile1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // create an HTTP connection to download the PDF file
                HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                try {
                connection.connect();

                // read the data from the connection and save it to the output stream
                try (InputStream input = connection.getInputStream();
                     FileOutputStream output = new FileOutputStream(pdfFile1)) {
                connection.getContentLength();
                // Copies in 1 MiB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024 * 1024];
                int count;
                while ((count = input.read(buffer)) > 0) {
                    output.write(buffer, 0, count);
                }

                // close the output stream
                output.close();
                // Returning inside the resource block still closes both streams, and the finally
                // block disconnects before the path reaches onPostExecute.
                return pdfFile1.getAbsolutePath();
                }
                } finally {
                    connection.disconnect();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when an exception was caught; null tells onPostExecute to report
            // failure.
            return null;
        }

        @Override
        protected void onPostExecute(String pdfFilePath) {
            // Runs on the UI thread. On success it renders the saved file and points the hidden
            // WebView at pdf.js, whose onPageFinished hides the spinner. On failure the spinner is
            // dismissed here.
            try {
                if (pdfFilePath != null) {
                    // load the downloaded PDF file
                    System.out.println("pdf url>>>>>>>" + pdfFilePath);

                    pdfView.fromFile(new File(pdfFilePath))
                            .spacing(0)
                            .autoSpacing(false)
                            .onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int nbPages) {
                                }
                            })
                            .onPageChange(PDFWebviewActivity.this)
                            .load();
                    url = "file:///android_asset/pdfjs/web/viewer.html?file=" + pdfFilePath + "#zoom=page-width";

                    webView.loadUrl(url);
                    webView.setVisibility(View.GONE);

                    AppUtils.showMessage(PDFWebviewActivity.this, "Please wait. File is getting loaded.");
                } else {

                    AppUtils.showMessage(PDFWebviewActivity.this, "Unable load the PDF file. Please try again later.");


                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }catch (Exception e){

            }
        }
    }
    private class VideoChromeClient extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Supplies a blank 10x10 bitmap as the video poster.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }
}
