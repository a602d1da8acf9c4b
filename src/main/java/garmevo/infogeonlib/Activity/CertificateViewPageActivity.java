/*
 * Shows the certificate for a completed module, or for a badge when the launching intent has a
 * "badge_certificate" extra. It reads the item from the local database, asks the server for the
 * certificate path and loads that path into a web view. The download and share buttons run
 * saveCertificateImage on a worker thread. That method decodes the image from certificateUrl,
 * writes a PNG named after the URL's hash, and posts its result message back through mainHandler.
 * Sharing then posts a send chooser for the file in dir. A download-complete receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.Badges;
import garmevo.infogeonlib.POJO.ModulesDataBean;

import base.BaseActivity;
import res.R;
import utils.AppUtils;
import network.ApiService;
import app.database.LocalDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

// Activity that shows the certificate of a completed module or badge.

public class CertificateViewPageActivity extends BaseActivity {

    /**
     * Carries UI work from the worker threads that save and share the image back onto the main
     * thread, where the progress dialog has to be hidden.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the fetch tasks, the button handlers and the permission callback. Each button
     * press replaces it with a new "Downloading..." dialog, so later hide and dismiss calls act on
     * the most recent one.
     */
    ProgressDialog progressDialog;
    Intent intent;
    /**
     * HTTP status copied from ApiService.lastStatusCode right after the module request.
     * onPostExecute accepts the response only when this equals "200", so the empty default fails
     * that check when no request was made.
     */
    private String moduleResponseCode = "";
    /**
     * Same role as moduleResponseCode, but for the badge request.
     */
    private String badgeResponseCode = "";
    /**
     * Set in onCreate before fetching, and cleared when a fetch fails or when the receiver handles
     * a completion. The download-complete receiver does nothing while it is false.
     */
    private boolean forDownloading = false;
    private WebView certificateWebview;
    LocalDatabase repository;
    private long downloadId = -1L;
    private DownloadManager downloadManager = null;
    /**
     * The "Cookie" entry of the session headers; it is sent with every certificate request.
     */
    private static String sessionId;
    /**
     * The "token" entry of the session headers; it is sent along with sessionId.
     */
    private static String accessToken;
    ArrayList<ModulesDataBean> moduleList;
    ArrayList<Badges> badgeList;
    /**
     * Set by the share button so that the receiver also opens the share chooser after a download
     * it reports.
     */
    private boolean forSharing = false;
    /**
     * Certificate image path from the server's "path" field, empty until a fetch succeeds. Its
     * hashCode names the saved PNG, so the same URL always gives the same file name; for example,
     * a hash of 12345 gives "12345.png".
     */
    private String certificateUrl = "";
    /**
     * Matched in onRequestPermissionsResult; a grant for this code leads to a save only.
     */
    private final int storagePermissionRequestCode = 11111;
    /**
     * Matched in onRequestPermissionsResult; a grant for this code leads to a save followed by a
     * share.
     */
    private final int storageShareRequestCode = 11112;

    CustomFontTextView download_btn, share_btn;
    TextView title, date;
    ImageView certificate;
    // Members
    private String completedModuleId,completedBadgeId;
    /**
     * Target of the pre-Q save and of the share button's existence check. shareCertificate builds
     * its URI from it, so it must point at the PNG before sharing.
     */
    File dir;

    // Initialisation of views
    private void initializeVariables(){
        // Must run after setContentView, because findViewById searches the inflated layout.
        download_btn = findViewById(R.id.btn_download);
        share_btn = findViewById(R.id.btn_share);
        title = findViewById(R.id.module_title);
        date = findViewById(R.id.completed_date);
        certificate = findViewById(R.id.certificate_image);
    }

    // Downloads certificate image from server and saves it to the pictures folder.
    private void saveCertificateImage(){
        // Runs on a worker thread because it opens a network connection and blocks until the whole
        // image has been read.
        try {
            OutputStream fos;
            // decodeStream returns null for bytes that are not an image; the compress call below
            // then throws, and control reaches the catch.
            Bitmap image = BitmapFactory.decodeStream(new URL(certificateUrl).openConnection().getInputStream());
            // From Android 10 (Q) on, the file goes through MediaStore into Pictures by relative
            // path; older versions write straight to the public Pictures directory.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, (certificateUrl.hashCode() + ".png"));
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                fos = getContentResolver().openOutputStream(imageUri);
            } else {
                String imagesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                dir = new File(imagesFolder, (certificateUrl.hashCode() + ".png"));
                fos = new FileOutputStream(dir);
            }
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            finally {
                // Closed in finally so the stream is released even if compression throws; the
                // outer catch then reports the failure.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure path hides the dialog and shows its message on the main thread. The
            // return stops the success message from being posted as well.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.hide();
                    AppUtils.showMessage(CertificateViewPageActivity.this,"Unable to save image. Please try again.");
                }
            });
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.hide();
                AppUtils.showMessage(CertificateViewPageActivity.this,"Certificate downloaded successfully.");
            }
        });
    }
    // Passes certificate path to webview.
    private void loadCertificateUrl(){
        try {
            // Called from onPostExecute on the main thread, as WebView methods require.
            certificateWebview.loadUrl(certificateUrl);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps link navigation inside the web view.
    private class CertificateWebViewClient extends WebViewClient {

        /**
         * Returning true tells the WebView the app has handled every link. http and https links
         * are loaded into this same view, while other schemes and a null URL are dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_view_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Back");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        intent = getIntent();
        repository = new LocalDatabase(this);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // registering download broadcast receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 (Tiramisu) and later require an export flag when a receiver is registered
            // at runtime; RECEIVER_EXPORTED lets the system's download broadcast reach it.
            registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),RECEIVER_EXPORTED);
        }else {
            registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // Runs after setContentView so the lookups find the layout's views, and before any
        // listener is attached below.
        initializeVariables();
        // Reads the module id ("mid") and badge id ("bmid"). The task chosen below uses one of
        // them; a missing extra gives null.
        completedModuleId = getIntent().getStringExtra("mid");
        completedBadgeId = getIntent().getStringExtra("bmid");
        // Resets the VM policy so file URIs can be shared with other apps.
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        // The session headers are read once here, and the static fields set from them are what
        // both background tasks send.
        HashMap user = AppUtils.getSessionHeaders(CertificateViewPageActivity.this);
        sessionId = (String) user.get("Cookie");
        accessToken = (String) user.get("token");
        certificateWebview = findViewById(R.id.certificate_webview);
        certificateWebview.setWebViewClient(new CertificateWebViewClient());
        certificateWebview.getSettings().setLoadsImagesAutomatically(true);
        certificateWebview.getSettings().setJavaScriptEnabled(true);
        certificateWebview.getSettings().setAllowFileAccess(false);
        certificateWebview.getSettings().setLoadWithOverviewMode(true);
        certificateWebview.getSettings().setUseWideViewPort(true);
        certificateWebview.setPadding(0,0,0,0);
        // This first dialog spins until the fetch task's onPostExecute dismisses it.
        progressDialog = new ProgressDialog(CertificateViewPageActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.progress_loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        forDownloading = true;
        // The presence of the "badge_certificate" extra alone selects the badge path; its value is
        // never read.
        if(intent.hasExtra("badge_certificate")){
            new BadgeCertificateTask().execute();
        }
        else{
            new ModuleCertificateTask().execute();
        }

        // When clicked on download button certificate image will get downloaded to storage.
        download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(CertificateViewPageActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Downloading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                // Saving runs off the main thread because saveCertificateImage opens a network
                // connection; it hides the dialog itself when it finishes.
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        saveCertificateImage();
                    }
                }).start();
            }
        });

        // When clicked on share button certificate image will open in sharing mode.
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forSharing = true;
                // The check looks in the public Pictures directory, where the pre-Q save writes,
                // so a file already saved there is shared without fetching it again.
                String imagesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                dir = new File(imagesFolder, (certificateUrl.hashCode() + ".png"));
                if(dir.exists()){
                    shareCertificate();
                }
                else{
                    progressDialog = new ProgressDialog(CertificateViewPageActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Downloading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            // Save and share run in order on the same thread, so the chooser is
                            // posted only after saveCertificateImage returns.
                            saveCertificateImage();
                            shareCertificate();
                        }
                    }).start();
                }
            }
        });

        // When clicked on certificate it opens in full screen.
        certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen screen is given certificateUrl to load, so it is opened only
                // when a network is available.
                if(AppUtils.isNetworkAvailable(CertificateViewPageActivity.this)) {
                    Intent intent = new Intent(CertificateViewPageActivity.this, CertificateFullScreenActivity.class);
                    intent.putExtra("url", certificateUrl);
                    startActivity(intent);
                }else {
                    AppUtils.showMessage(CertificateViewPageActivity.this,getResources().getString(R.string.no_internet_connection_short));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; the receiver must not outlive the
        // activity.
        unregisterReceiver(onDownloadComplete);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // when clicked on back button.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        // Returns true for every item, so every menu event is consumed here.
        return true;
    }

    // Fetch certificate url from server.
    @SuppressLint("StaticFieldLeak")
    private class ModuleCertificateTask extends AsyncTask<String, String, String> {
        /**
         * Looks up the module locally and, if it is found, sends its completion date to the
         * server. It returns the raw response, or "" when the module is missing or a call throws.
         */
        @Override
        protected String doInBackground(String... strings) {
            String certificate_url = "";
            try {
                moduleList = repository.getModuleById(completedModuleId);
                if(moduleList.size() > 0) {
                    certificate_url = ApiService.getModuleCertificate(sessionId, accessToken, completedModuleId, moduleList.get(0).getCompleted_date());
                    // lastStatusCode is a static field of ApiService, read straight after this
                    // request.
                    moduleResponseCode = ApiService.lastStatusCode;
                }
            } catch (Exception e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            // An empty result makes new JSONObject("") throw in onPostExecute, which shows the
            // network error message.
            return certificate_url;
        }

        @Override
        protected void onPostExecute(String s) {
            try{
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // get(0) throws when the lookup found nothing, which sends control to the catch
                // and its error message.
                title.setText(moduleList.get(0).getModule_name());
                // The completion date is stored in Unix seconds; multiplying by 1000 gives the
                // milliseconds Date expects, for example 86400 becomes 86400000.
                Date date1 = new Date(Long.parseLong(moduleList.get(0).getCompleted_date()) * 1000L);
                SimpleDateFormat df2 = new SimpleDateFormat("dd - MMM - yyyy");
                // Formatting in UTC keeps the day shown the same whatever the device's time zone.
                df2.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateText = df2.format(date1);
                date.setText(dateText);
                JSONObject jobj = new JSONObject(s);
                // Both the HTTP status and the body's "status" string must match before the path
                // is used; either mismatch shows an error and clears forDownloading.
                if(moduleResponseCode.equalsIgnoreCase("200")) {
                    if (jobj.getString("status").equals("true")) {
                        System.out.println("Before URL PAth:>>>"+jobj.getString("path"));
                        certificateUrl = jobj.getString("path");
                        loadCertificateUrl();
                    } else {
                        AppUtils.showMessage(CertificateViewPageActivity.this,"Network error. Certificate not generated.");
                        forDownloading = false;
                    }
                }else {
                    AppUtils.showMessage(CertificateViewPageActivity.this,"Network error. Certificate not generated");
                    forDownloading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                AppUtils.showMessage(CertificateViewPageActivity.this,"Network error.Certificate not generated.");
                forDownloading = false;
            }
        }
    }

    // Fetch certificate url from server when badge certificate is clicked.
    @SuppressLint("StaticFieldLeak")
    private class BadgeCertificateTask extends AsyncTask<String, String, String> {
        /**
         * Same flow as the module task, keyed by the badge id and the value returned by
         * getBadge_got_on.
         */
        @Override
        protected String doInBackground(String... strings) {
            String certificate_url = "";
            try {
                badgeList = repository.getAllBadges(completedBadgeId);
                if(badgeList.size() > 0) {
                    certificate_url = ApiService.getBadgeCertificate(sessionId, accessToken, completedBadgeId,badgeList.get(0).getBadge_got_on());
                    System.out.println("result badge!!!!!!!"+certificate_url);
                    badgeResponseCode = ApiService.lastStatusCode;
                }
            } catch (Exception e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return certificate_url;
        }

        @Override
        protected void onPostExecute(String s) {
            try{
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // An empty badgeList makes get(0) throw into the catch below.
                title.setText(badgeList.get(0).getBadge_title());
                Date date1 = new Date(Long.parseLong(badgeList.get(0).getBadge_got_on()) * 1000L);
                SimpleDateFormat df2 = new SimpleDateFormat("dd - MMM - yyyy");
                df2.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateText = df2.format(date1);
                date.setText(dateText);
                JSONObject jobj = new JSONObject(s);
                // Uses badgeResponseCode, the status saved straight after the badge request.
                if(badgeResponseCode.equalsIgnoreCase("200")) {
                    if (jobj.getString("status").equals("true")) {
                        System.out.println("Before URL PAth:>>>"+jobj.getString("path"));
                        certificateUrl = jobj.getString("path");
                        loadCertificateUrl();
                    } else {
                        AppUtils.showMessage(CertificateViewPageActivity.this,"Network error. Certificate not generated.");
                        forDownloading = false;
                    }
                }else {
                    AppUtils.showMessage(CertificateViewPageActivity.this,"Network error. Certificate not generated");
                    forDownloading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                AppUtils.showMessage(CertificateViewPageActivity.this,"Network error.Certificate not generated.");
                forDownloading = false;
            }
        }
    }

    /**
     * Runs on the main thread for each download-complete broadcast. It reports success, and shares
     * when sharing was requested, only if a PNG named after certificateUrl's hash exists at the
     * path it checks.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (forDownloading) {
                    if(new File(Environment.getExternalStorageDirectory() + "/ExampleCorp/" + String.valueOf(certificateUrl.hashCode()) + ".png").exists()){
                        AppUtils.showMessage(CertificateViewPageActivity.this,"Certificate downloaded successfully.");
                        if(forSharing)
                        {
                            shareCertificate();
                        }
                    }

                    // Cleared whether or not the file was found, so later broadcasts are ignored
                    // until forDownloading is set again.
                    forDownloading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismisses the dialog on every broadcast, whatever the flags say.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays true when grantResults is empty, so an empty array counts as all granted.
        boolean isAllGranted = true;

        // check whether every requested permission was granted
        for(int i = 0; i<grantResults.length; i++){
            if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                isAllGranted = false;
                break;
            }
        }

        if(requestCode == storagePermissionRequestCode)
        {
            if(isAllGranted){
                // Shows the current dialog again; saveCertificateImage hides it when it finishes.
                progressDialog.show();
                try{
                    Thread thread = new Thread(new Runnable(){
                        @Override
                        public void run() {
                            saveCertificateImage();
                        }
                    });
                    thread.start();
                }catch(Exception p)
                {
                    System.out.println(p);
                }
            }else{
                //If permissions are not allowed
                AppUtils.showAlert(CertificateViewPageActivity.this, "Unable to save image. Please try again.", "Permission denied");
            }
        }
        else if(requestCode == storageShareRequestCode)
        {
            if(isAllGranted){
                progressDialog.show();
                try{
                    Thread thread = new Thread(new Runnable(){
                        @Override
                        public void run() {
                            // Runs save then share in sequence on one thread, so dir is set before
                            // the share intent is built.
                            saveCertificateImage();
                            shareCertificate();
                        }
                    });
                    thread.start();
                }catch(Exception p)
                {
                    System.out.println(p);
                }
            }else{
                //If permissions are not allowed
                AppUtils.showAlert(CertificateViewPageActivity.this, "Unable to save image. Please try again.", "Permission denied");
            }
        }
    }

    // To share certificate image through other apps.
    private void shareCertificate(){
        try {
            // Posts to mainHandler so that callers on worker threads can use this method.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent share_intent = new Intent(Intent.ACTION_SEND);
                    share_intent.setType("image/png");
                    // dir must already point at the saved PNG; the chooser receives it as a file
                    // URI in EXTRA_STREAM.
                    Uri uri = Uri.fromFile(dir);
                    share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share_intent, "Share Certificate"));
                }
            });
        }catch (Exception ee)
        {}
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the superclass; the toolbar's up button reaches here through
        // onOptionsItemSelected.
        super.onBackPressed();
    }
}
