/*
 * Plays an HTML5 training package that was unpacked earlier into the app's external files
 * directory, entirely from local files, and records how long it was viewed. onCreate reads session
 * headers and ids, builds a random device key and searches the unpacked folder for the entry page.
 * It then shows a blocking notice whose button calls loadLocalPage, which loads that page with
 * query parameters and headers. A ViewTimer started there is paused and resumed with the activity
 * and read in onStop, where saveSessionMetrics writes a pending metrics row, plus one per related
 * module for cross-linked content. Leaving with a network runs HtmlScorePullTask before finishing;
 * offline the activity finishes at once.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import network.ApiService;
import app.modules.AppWebView;
import app.database.LocalDatabase;
import app.res.DrawableRes;
import app.res.ResourceIds;
import utils.AppUtils;
import utils.JsonUtils;
import utils.ViewTimer;

public class HTML5TrainingOfflineActivity extends Activity {

    String userId, courseModuleId, moduleId, deviceKey, isCrosslink, entityType, entityId, docId, fileId,
            week, year;
    String startTime, baseUrl;
    TextView webTextView;
    RelativeLayout webRelativeLayout;
    ImageView webImageView;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Static, so each onCreate overwrites the session cookie and token for every instance.
     */
    private static String cookie, token;
    HashMap<String, String> requestHeaders = new HashMap<>();
    ViewTimer vt;
    ProgressDialog progressDialog;
    LocalDatabase dbHelper;
    /**
     * Row id of this session's pending metrics record; 0 means none has been written. It is static
     * but reset to 0 in each onCreate, so each opening inserts one new row and later stops update
     * it.
     */
    private static long metricsId;
    private static int preSetTime;
    /**
     * Absolute path of the entry page set by findIndexFile; empty means none was found and
     * loadLocalPage loads nothing. After the first load it also carries the query string, which
     * onResume reloads as is.
     */
    String indexPath = "";
    private String pendingValue = "";
    private String pendingText = "";
    AppWebView webView;
    Activity activity;
    Handler handler = new Handler();
    AlertDialog alertDialog;
    /**
     * Lets onResume skip the reload that would follow creation, since the first load waits for the
     * dialog button.
     */
    private boolean firstResume = true;
    Intent intent;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        intent = getIntent();
        metricsId = 0;
        try {
            vt = new ViewTimer();

            // to keep screen always on when training html5 is running
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            dbHelper = new LocalDatabase(this);
            preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
            HashMap<String, String> headerMap = AppUtils.getSessionHeaders(this);
            cookie = headerMap.get("Cookie");

            token = headerMap.get("token");
            editor = preferences.edit();
            userId = preferences.getString("uid", "0");
            courseModuleId = preferences.getString("cmid", "0");
            System.out.println("uid>>>>>" + userId);
            System.out.println("cmid>>>>>" + courseModuleId);

            // Gets the Intent that was used to send us here
            moduleId = intent.getStringExtra("mid");
            fileId = intent.getStringExtra("fileid");
            docId = intent.getStringExtra("docid");
            isCrosslink = getIntent().getStringExtra("is_crosslink");

            // Concatenates 32 random characters with the document, module and user ids. This key
            // goes into the page's query string and the session row, while per-module rows use
            // AppUtils.getDeviceKey() instead.
            deviceKey = randomToken() + docId
                    + moduleId + userId;
            entityType = "html5";
            entityId = docId;
            // For Offline, pointing to installed File Directory!
            File f = new File(getExternalFilesDir("Garmevo"), "/HTML5");
            String fileName = fileId + "_unZipped/";
            String unzippedDir = f.getPath() + "/" + fileName;

            webView = new AppWebView(HTML5TrainingOfflineActivity.this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            // Must run before the dialog button is pressed, because loadLocalPage reads indexPath.
            findIndexFile(unzippedDir);

            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            }

            showOnlineWarning();

            webRelativeLayout = webView.getWebRelativelayout();
            webImageView = webView.getWebImageView();
            webTextView = webView.getWebTextView();

            // Each touch shows the overlay bar for one second and returns false so the page still
            // receives the touch. Earlier hide posts are not cancelled, so the bar hides one
            // second after the oldest pending touch.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    webRelativeLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webRelativeLayout.setVisibility(View.GONE);
                        }
                    }, 1000);
                    return false;
                }
            });

            // Both overlay controls go through onBackPressed, so they sync scores exactly as the
            // back key does.
            webImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            webTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog cannot be cancelled, so the page loads only after the positive button is pressed;
     * if building or showing it throws, the exception is swallowed and no page is loaded.
     */
    private void showOnlineWarning() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setIcon(DrawableRes.alertIcon)
                    .setCancelable(false)
                    .setMessage("Please ensure to be online while submitting the quiz.")
                    .setTitle("Important!")
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(ResourceIds.positiveButtonText), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            loadLocalPage();
                        }
                    });
            alertDialog = dialog.show();
        } catch (Exception e) {
        }
    }

    private void loadLocalPage() {
        try {
            // Epoch seconds kept as text for the metrics rows and parsed back into an int by the
            // save methods.
            startTime = String.valueOf(System.currentTimeMillis() / 1000L);
            vt.start();
            if (!indexPath.equals("")) {
                // For an "index.html" entry this is its folder; a "story.html" entry has nothing
                // to strip and stays the full path.
                baseUrl = indexPath.replace("index.html", "");
                System.out.println("base url>>>>>>><<<" + baseUrl);
                // Example: docId "7", userId "3", moduleId "5" and courseModuleId "0" give
                // "...index.html?userid=7-3-5-0-<deviceKey>"; deviceKey itself ends with "753".
                indexPath += "?userid=" + docId + "-" + userId + "-" + moduleId + "-" + courseModuleId + "-" + deviceKey;

                System.out.println("original path>>>" + indexPath);
                requestHeaders.put("Cookie", cookie);
                requestHeaders.put("token", token);
                webView.loadUrl("file:///" + indexPath, requestHeaders);
                // The activity's content view is set only here, so nothing of the web view is
                // shown until the button is pressed.
                setContentView(webView.getLayout());
            } else {
                System.out.println("Empty path");
            }
        } catch (Exception e) {
        }

    }

    /**
     * Writes one pending row of type "2" for each document related to this module and entity, each
     * with that document's mid and the same timings. Called only on the first save of a
     * cross-linked session. An exception stops the loop silently, and rows already written remain.
     */
    private void saveModuleDocMetrics() {
        try {
            String end_time = String.valueOf(System.currentTimeMillis() /
                    1000L); //divide by 1000 because time returns Epoch time in milliseconds and end time is expected in seconds
            String epochTime = String.valueOf(System.currentTimeMillis() /
                    1000L);
            Calendar cal = Calendar.getInstance();
            // Truncates the current time to whole seconds and reads the zero-padded month, the
            // year and the week of the month in the default calendar.
            cal.setTimeInMillis(Long.parseLong(epochTime) * 1000L);
            String month = (String) DateFormat.format("MM", cal.getTime());
            year = String.valueOf(cal.get(Calendar.YEAR));
            week = String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));
            int endTime = Integer.valueOf(end_time);
            int sTime = Integer.valueOf(startTime);
            // time_spent comes from the ViewTimer rather than from the difference between start
            // and end.
            long timeSpentDuration = vt.getElapsedTime();


            ArrayList<ModuleDocumentsDataBean> modulesDocListData = new ArrayList<ModuleDocumentsDataBean>();
            modulesDocListData = dbHelper.getRelatedDocuments(moduleId, entityType, entityId);
            for (int i = 0; i < modulesDocListData.size(); i++) {

                JSONObject jsonMetricsObj = new JSONObject();
                jsonMetricsObj.put("device_key", AppUtils.getDeviceKey());
                jsonMetricsObj.put("entity_type", entityType);
                jsonMetricsObj.put("entity_id", entityId);
                jsonMetricsObj.put("mid", modulesDocListData.get(i).getMid());
                jsonMetricsObj.put("capture_date", AppUtils.getCurrentTimestamp());
                jsonMetricsObj.put("user_attempts", "1");
                jsonMetricsObj.put("time_spent", timeSpentDuration);
                jsonMetricsObj.put("start_time", startTime);
                jsonMetricsObj.put("end_time", end_time);
                jsonMetricsObj.put("year", year);
                jsonMetricsObj.put("month", month);
                jsonMetricsObj.put("week", week);
                jsonMetricsObj.put("device_type", "0");
                jsonMetricsObj.put("device_info", AppUtils.getDeviceInfo(this));

                dbHelper.insertContentPending(modulesDocListData.get(i).getMid(), "2", jsonMetricsObj.toString());
                System.out.println("module doc metrics json" + jsonMetricsObj.toString());
            }
        } catch (Exception e) {

        }

    }

    /**
     * Runs from onStop, so every stop saves. The first save with a positive duration inserts a row
     * and keeps its id, and later stops overwrite that row's JSON with the newer end time and
     * timer total.
     */
    private void saveSessionMetrics() {
        try {
            String end_time = String.valueOf(System.currentTimeMillis() /
                    1000L); //divide by 1000 because time returns Epoch time in milliseconds and end time is expected in seconds
            String epochTime = String.valueOf(System.currentTimeMillis() /
                    1000L);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(epochTime) * 1000L);
            String month = (String) DateFormat.format("MM", cal.getTime());
            year = String.valueOf(cal.get(Calendar.YEAR));
            week = String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));
            int endTime = Integer.valueOf(end_time);
            // If loadLocalPage never ran, startTime is null, this parse throws and nothing is
            // saved.
            int sTime = Integer.valueOf(startTime);
            // Wall-clock seconds since loadLocalPage, used only as a gate, e.g. start 1000 and end
            // 1000 give 0 and no row; the stored time_spent is the ViewTimer value.
            int timeSpentDuration = endTime - sTime;
            long timeSpent = vt.getElapsedTime();

            if (timeSpentDuration > 0) {// To Avoid time_spent=0 metrics, we check if greater than 0
                JSONObject jsonMetricsObj = new JSONObject();
                jsonMetricsObj.put("device_key", deviceKey);
                jsonMetricsObj.put("entity_type", entityType);
                jsonMetricsObj.put("entity_id", entityId);
                jsonMetricsObj.put("mid", moduleId);
                jsonMetricsObj.put("capture_date", AppUtils.getCurrentTimestamp());
                jsonMetricsObj.put("user_attempts", "1");
                jsonMetricsObj.put("time_spent", timeSpent);
                jsonMetricsObj.put("start_time", startTime);
                jsonMetricsObj.put("end_time", end_time);
                jsonMetricsObj.put("year", year);
                jsonMetricsObj.put("month", month);
                jsonMetricsObj.put("week", week);
                jsonMetricsObj.put("device_type", "0");
                jsonMetricsObj.put("device_info", AppUtils.getDeviceInfo(this));

                if (metricsId == 0) {
                    metricsId = dbHelper.insertContentPending(moduleId, "2", jsonMetricsObj.toString());
                    // isCrosslink comes from the intent; if the extra is absent this call throws
                    // after the session row is inserted, so metricsId is set and the module rows
                    // are skipped.
                    if (isCrosslink.equals("1"))
                        saveModuleDocMetrics();
                } else {
                    dbHelper.updateContentJson(String.valueOf(metricsId), jsonMetricsObj.toString());
                }

                System.out.println("module doc metrics json" + jsonMetricsObj.toString());
            }

        } catch (Exception e) {

        }

    }

    protected String randomToken() {
        // Builds a random 32-character alphanumeric string
        try {
            String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890abcdefghijklmnopqrstuvwxyz";
            String pw = "";
            for (int i = 0; i < 32; i++) {
                // nextFloat is below 1, so the index lies in 0..61; e.g. 0.5 gives 31, which picks
                // '6'.
                int index = (int) (new Random().nextFloat() * letters.length());
                pw += letters.substring(index, index + 1);
            }
            return pw;
        } catch (Exception e) {
            return "1234567890abcdefghijklmnopqrstuvwxyz";
        }
    }

    /**
     * Walks the tree depth-first in listFiles order. Every file whose name ends with "index.html"
     * or "story.html" overwrites indexPath, so the last match visited wins, and a name such as
     * "myindex.html" also matches. If the folder is missing, listFiles returns null, the loop
     * throws, and indexPath keeps its value.
     */
    public void findIndexFile(String f) {
        try {
            File file = new File(f);
            for (File child : file.listFiles()) {
                if (child.isFile()) {
                    if (child.getName().endsWith("index.html") || child.getName().endsWith("story.html")) {
                        System.out.println(child.getAbsolutePath());
                        indexPath = child.getAbsolutePath();
                    }
                } else if (child.isDirectory()) {
                    findIndexFile(child.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a network, finishing is left to HtmlScorePullTask.onPostExecute, so the activity stays
     * open under a cancelable dialog until the pull ends; each press while online starts another
     * task. Offline, loading stops and the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isNetworkAvailable(this)) {
            new HtmlScorePullTask().execute();
        } else {
            if (webView != null) {
                webView.stopLoading();
            }
            super.onBackPressed();
            activity.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onBackPressed and returns true so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
        vt.pause();

        if (webView != null) {
            webView.stopLoading();
            // Blanks the page while the activity is hidden; onResume loads the entry page again
            // instead of continuing the blanked one.
            webView.loadData("", "text/html", "utf-8");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        vt.resume();
        try {
            if (webView != null) {
                // The first onResume arrives right after onCreate, before the dialog button loads
                // the page, so the reload is skipped then; firstResume is cleared even when
                // webView is null.
                if (!firstResume) {
                    System.out.println("resume");
                    webView.loadUrl("file:///" + indexPath, requestHeaders);
                }
            }
            firstResume = false;
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Detaches the web view from its parent before destroying it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        System.out.println("preSetTime Destroy: " + preSetTime);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so leaving for another app and coming back saves again as an update
        // of the same row.
        saveSessionMetrics();

        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Pulls training scores newer than the last stored pull time and saves them locally.
     * onPostExecute finishes the activity whether or not the pull worked.
     */
    class HtmlScorePullTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HTML5TrainingOfflineActivity.this);
            progressDialog.setMessage(getResources().getString(ResourceIds.syncProgressMessage));
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... param) {
            try {

                // Defaults to "0" when no pull has been recorded.
                String lastPulled = preferences.getString("last_module_html_score_pulled_time", "0");

                // Taken before the request, so the stored mark does not pass anything changed
                // while the request was in flight.
                String pull_started_time = AppUtils.getCurrentTimestamp();
                String response = ApiService.getTrainingScore(cookie, token, lastPulled);
                // A 200 whose body is 10 characters or fewer is not parsed, yet the task still
                // reports success when that body is non-empty.
                if (ApiService.lastStatusCode.equalsIgnoreCase("200") && response.length() > 10) {

                    List<HTMLScoreInfoDataBean> dataList = JsonUtils.parseHtmlScores(response);
                    if (dataList.size() > 0) {
                        long inserted = dbHelper.saveHtmlScoresWithStatus(dataList);
                        System.out.println("module html score list inserted" + inserted);

                        // Update the last updated time
                        if (!response.equals("") && inserted > 0) {
                            // The mark advances only when at least one row was inserted; commit
                            // writes synchronously, on this background thread.
                            editor.putString("last_module_html_score_pulled_time", pull_started_time).commit();
                        }
                    }
                }
                return ApiService.lastStatusCode.equalsIgnoreCase("200") && !response.isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();

                if (result) {
                    Toast.makeText(HTML5TrainingOfflineActivity.this, getString(ResourceIds.syncSuccessMessage), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(HTML5TrainingOfflineActivity.this, getString(ResourceIds.syncFailedMessage), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
            activity.finish();
        }
    }


}
