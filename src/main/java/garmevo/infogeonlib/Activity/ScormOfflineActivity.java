/*
 * Shows an unzipped SCORM package offline in a WebView and records progress locally. onCreate
 * reads the session, user and document values, then buildFilePath turns the intent's HTML URL into
 * a local file URL, and loadScormPage opens the bundled viewer page with that file and the user's
 * identifiers as query parameters. The page's JavaScript calls ScormJsBridge.showToast with SCORM
 * state, which is saved as a score row and a raw pending-content row. onStop saves viewing
 * metrics. Leaving with a network connection first pulls server scores through ScoreSyncTask and
 * then finishes.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;

import app.database.LocalDatabase;
import network.ApiService;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import utils.AppUtils;
import utils.JsonUtils;
import utils.ViewTimer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScormOfflineActivity extends Activity {
    String deviceInfo = "";
    WebView webView;
    Activity activity;
    Intent intent;
    LocalDatabase dbHelper;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    RelativeLayout backLayout;
    String userId, courseModuleId, guid, startTime, docId;
    String entityType, entityId, fileId;
    /**
     * These are shared by every instance and reset to 0 in onCreate; 0 means no row exists yet, so
     * the first save inserts and later saves in the same session update that row.
     */
    private static long scormRecordId, scoreRecordId, metricsRecordId;
    private static String cookie, authToken;
    private static int presetTime;
    int position = 0;
    String moduleId, moduleDocId, year, week;
    ViewTimer timeTracker;

    private String placeholderText = "";
    private String extraHeaders = "";

    HashMap<String, String> handlerHeaders = new HashMap<>();
    ProgressDialog progressDialog;
    String filePath = "";
    Handler handler = new Handler();
    String htmlS3Url;
    /**
     * The first onResume follows onCreate, which has already loaded the page, so only later
     * resumes reload it.
     */
    private boolean isFirstResume = true;

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history. Otherwise, when online, the page is closed by
        // ScoreSyncTask.onPostExecute after the pull, and when offline it is closed at once.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else if (AppUtils.isNetworkAvailable(this)) {
            new ScoreSyncTask().execute();

        } else {
            if (webView!=null){
                webView.stopLoading();
                webView.destroy();
            }
            super.onBackPressed();
            activity.finish();
        }
    }

    /**
     * Pulls SCORM scores changed since the stored pull time, saves them locally, and finishes the
     * activity when done, whether or not the pull succeeded.
     */
    class ScoreSyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // "0" is sent when no earlier pull has been stored.
                String lastDate = prefs.getString("last_modules_scorm_score_pulled_time", "0");
                // The time is captured before the request, so the next pull starts from when this
                // one began rather than when it ended.
                String pull_started_time = AppUtils.getCurrentTimestamp();
                String activityJson = ApiService.getScormScore(cookie, authToken, lastDate);
                // Bodies of ten characters or fewer, such as "[]" or "{}", are not parsed.
                if ((ApiService.lastStatusCode.equalsIgnoreCase("200")) && (activityJson.length() > 10)) {
                    List<HTMLScoreInfoDataBean> documentBeans = JsonUtils.parseScormScores(activityJson);
                    if (documentBeans.size() > 0) {
                        long listSize = dbHelper.saveHtmlScoresWithStatus(documentBeans);
                        System.out.println("module scorm score list inserted" + listSize);
                        if (!activityJson.equals("") && listSize > 0) {
                            // The pull time advances only when at least one row was saved, so an
                            // empty or failed save repeats the same window next time.
                            prefsEditor.putString("last_modules_scorm_score_pulled_time", pull_started_time).commit();
                        }
                    }

                }
                // Success means only status 200 and a non-empty body; a body of "[]" gives true
                // and the success toast even though nothing was saved.
                return ApiService.lastStatusCode.equalsIgnoreCase("200") && !activityJson.isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (result) {
                    Toast.makeText(ScormOfflineActivity.this, "Training points updated successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ScormOfflineActivity.this, "Training points not updated.", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
            }
            // The WebView is destroyed and the activity finished on both outcomes, after the toast
            // is shown.
            if (webView != null) {
                webView.stopLoading();
                webView.destroy();
            }
            activity.finish();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ScormOfflineActivity.this);
            progressDialog.setMessage("Please wait..fetching points.");
            // Cancelling the dialog only hides it; the task still runs and finishes the activity
            // in onPostExecute.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.scormOfflineLayout);
        scormRecordId = 0L;
        scoreRecordId = 0L;
        metricsRecordId = 0L;
        // The timer runs from creation, is paused in onPause and resumed in onResume, and its
        // elapsed value becomes time_spent in saveMetrics.
        timeTracker = new ViewTimer();
        timeTracker.start();

        webView = (WebView) findViewById(IdRes.scormWebView);
        activity = this;
        intent = getIntent();
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            dbHelper = new LocalDatabase(this);
            prefs = this.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
            HashMap<String, String> auth = AppUtils.getSessionHeaders(this);
            cookie = auth.get("Cookie");
            authToken = auth.get("token");
            prefsEditor = prefs.edit();
            // Both identifiers fall back to "0" when absent from preferences.
            userId = prefs.getString("uid", "0");
            courseModuleId = prefs.getString("cmid", "0");
            // Epoch seconds; saveMetrics compares this with an end time in the same unit.
            startTime = String.valueOf(System.currentTimeMillis() / 1000);
            deviceInfo = AppUtils.getDeviceInfo(this);
            backLayout = (RelativeLayout) findViewById(IdRes.backLayout);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            System.out.println("uid>>>>>" + userId);
            System.out.println("cmid>>>>>" + courseModuleId);
            moduleId = intent.getStringExtra("mid");
            fileId = intent.getStringExtra("fileid");
            docId = intent.getStringExtra("docid");
            moduleDocId = intent.getStringExtra("mdid");
            position = intent.getIntExtra("position", 0);
            htmlS3Url = intent.getStringExtra("html_s3_url");
            System.out.println("html s3 url>>>>>"+htmlS3Url);
            // Thirty-two random characters followed by docId, moduleId and userId; it is passed to
            // the viewer and stored as device_key in metrics.
            guid = generateRandomString()+docId+moduleId+userId;
            entityType = "scorm";
            entityId = docId;
            File baseDir = new File(getExternalFilesDir("Garmevo"), "/HTML5");
            // Directory for this file's unzipped content with a trailing slash, so buildFilePath
            // can append relative segments directly.
            String filepath = getExternalFilesDir("Garmevo/HTML5/" + fileId +"_unZipped/")+"/";

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(1);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

            // The viewer is itself a file URL under android_asset, so it needs file-URL access to
            // read the package from the external files directory.
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);


            webView.getSettings().setAllowContentAccess(true);

            // Must run before loadScormPage, which loads nothing while filePath is still empty.
            buildFilePath(filepath,htmlS3Url);

            // set javascript interface for communication
            webView.addJavascriptInterface(new ScormJsBridge(this), "AndroidFunction");
            // Returning false keeps every navigation inside this WebView instead of handing it to
            // another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

            });

            loadScormPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadScormPage() {
        try {
            // filePath stays empty when buildFilePath threw, for example on a null URL or one with
            // no '/'.
            if (!filePath.equals("")) {

                System.out.println("original path>>>" + filePath);

                handlerHeaders.put("Cookie",cookie);
                handlerHeaders.put("token", authToken);

                // The viewer reads the package location, user, module, document, course module,
                // guid, device details and start time from these query parameters.
                String path = "file:///android_asset/scorm/viewer_scorm.html?file=" + filePath + "&uid=" + userId + "&mid=" + moduleId + "&docid=" + docId + "&cmid=" + courseModuleId + "&guid=" + guid+"&device_info="+deviceInfo+"&started="+startTime;

                webView.loadUrl(path);


            } else {

                System.out.println("Empty path");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Updates both the database row and the in-memory list entry at the intent's position, so the
     * showcase list shows completion without reloading.
     */
    private void markDocCompleted() {
        dbHelper.updateModuleDocCompleted(moduleDocId, "1");
        ModuleDocumentShowcaseActivity.moduleDocuments.get(position).setDoc_completed(1);
    }

    /**
     * Builds one metrics JSON for this session and stores it as pending content of type "2",
     * inserting once and then overwriting.
     */
    private void saveMetrics() {
        try {
            String endTime = String.valueOf(System.currentTimeMillis() / 1000);
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            Calendar c = Calendar.getInstance();
            // Month, year and week of month are taken from the current moment; the week is
            // Calendar.WEEK_OF_MONTH, not week of year.
            c.setTimeInMillis(Long.parseLong(currentTime) * 1000);

            String month = (String) DateFormat.format("MM", c.getTime());
            year = String.valueOf(c.get(Calendar.YEAR));
            week = String.valueOf(c.get(Calendar.WEEK_OF_MONTH));
            JSONObject json = null;
            // Metrics are saved only once at least one second has passed since onCreate; a start
            // of 1000 and an end of 1000 save nothing.
            long diff = Integer.valueOf(endTime) - Integer.valueOf(startTime);
            // time_spent comes from the timer, while start_time and end_time give the wall-clock
            // bounds.
            long attemptedTime = timeTracker.getElapsedTime();
            if (diff > 0) {
                json = new JSONObject();
                json.put("device_key", guid);
                json.put("entity_type", entityType);
                json.put("entity_id", entityId);
                json.put("mid", moduleId);
                json.put("capture_date", AppUtils.getCurrentTimestamp());
                json.put("user_attempts", "1");
                json.put("time_spent", attemptedTime);
                json.put("start_time", startTime);
                json.put("end_time", endTime);
                json.put("year", year);
                json.put("month", month);
                json.put("week", week);
                json.put("device_type", "0");
                json.put("device_info", AppUtils.getDeviceInfo(this));

                // Each later onStop in the same session rewrites the same row with freshly
                // computed values.
                if (metricsRecordId == 0) {
                    metricsRecordId = dbHelper.insertContentPending(moduleId, "2", json.toString());
                } else {
                    dbHelper.updateContentJson(String.valueOf(metricsRecordId), json.toString());
                }

                System.out.println("module doc metrics json" + json.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        System.out.println("preSetTime Destroy: " + presetTime);
        finish();
    }

    /**
     * Draws 32 characters from a 62-character alphabet; nextFloat is in [0, 1), so the index
     * always falls between 0 and 61. The initial string is returned only if building fails.
     */
    protected String generateRandomString() {
        String guid = "1234567890abcdefghijklmnopqrstuvwxyz";

        try {
            char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890abcdefghijklmnopqrstuvwxyz".toCharArray();
            StringBuilder sb = new StringBuilder();
            Random random = new Random();
            while (sb.length() < 32) {
                sb.append(chars[(int) (random.nextFloat() * chars.length)]);
            }
            guid = sb.toString();
        } catch (Exception e) {
        }
        return guid;
    }

    public void buildFilePath(String unZipPath, String htmlPath) {
        String path = unZipPath;
        try {
            // remove all whitespace and parentheses from the path
            htmlPath = htmlPath.replaceAll("\\s+", "");
            htmlPath = htmlPath.replaceAll("\\(", "");
            htmlPath = htmlPath.replaceAll("\\)", "");
            String[] arr = htmlPath.split("/");
            System.out.println("lenhth" + arr.length);
            System.out.println("lenhth one" + arr[0]);
            System.out.println("lenhth two" + arr[1]);
            filePath = "file:///" + path;
            for (int i = 0; i < arr.length; i++) {
                if (i > 0) {
                    filePath = filePath + arr[i];
                    if (i + 1 < arr.length) {
                        filePath = filePath + "/";
                    }
                }
            }

            System.out.println("file ful path" + filePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops any load and then goes through onBackPressed; returning true consumes
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                webView.stopLoading();
            }
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //Javascript communication

    public class ScormJsBridge {

        Context context;

        /**
         * Registered as "AndroidFunction"; its annotated methods are called from page JavaScript
         * on a WebView thread, not the main thread.
         */
        ScormJsBridge(Context c) {
            context = c;
        }

        /**
         * Receives SCORM state as a quoted, escaped JSON string.
         */
        @JavascriptInterface
        public void showToast(String msg) {
            JSONObject json;
            System.out.println(msg);
            // Removing every backslash and then the first and last characters turns input like
            // "{\"a\":\"b\"}" (with its outer quotes) into {"a":"b"}. Backslashes inside values
            // are removed as well.
            msg = msg.replaceAll("\\\\", "");

            msg = msg.substring(1, msg.length() - 1);
            try {
                json = new JSONObject(msg);

                // getString throws when a key is missing, which drops the whole message into the
                // catch below.
                String completion_status = json.getString("completion_status");
                String success_status = json.getString("success_status");
                String score_raw = json.getString("score_raw");
                System.out.println(completion_status);
                System.out.println(success_status);
                System.out.println(score_raw);
                // The score is the sum of weighting over interactions whose result is "correct":
                // weights 1, 2 and 0.5 with the first and third correct give 1.5. score_raw is
                // kept separately as the HTML percent.
                float score = 0f;
                // calculate score
                if (json.has("interactions")) {
                    JSONArray array = json.getJSONArray("interactions");
                    for (int i = 0; i < array.length(); i++) {

                        if (array.getJSONObject(i).getString("result")
                                .equals("correct")) {
                            score += Float.parseFloat(array.getJSONObject(i).getString("weighting"));
                        }
                    }
                }
                System.out.println(score);

                // The first message of a session inserts a score row of type "2" with status "0";
                // later messages update that row's score, percent and statuses.
                if (scoreRecordId == 0) {

                    List<HTMLScoreInfoDataBean> scoreInfoDataBeans = new ArrayList<>();

                    HTMLScoreInfoDataBean dataBean = new HTMLScoreInfoDataBean();

                    dataBean.setDocid(docId);
                    dataBean.setMid(moduleId);
                    dataBean.setScore(String.valueOf(score));
                    dataBean.setTaken_date(startTime);
                    dataBean.setDocType("2");
                    dataBean.setDocStatus("0");
                    dataBean.setHtmlPercent(score_raw);
                    dataBean.setDocScoreData("");
                    dataBean.setCompletion_status(completion_status);
                    dataBean.setSuccess_status(success_status);
                    scoreInfoDataBeans.add(dataBean);
                    scoreRecordId = dbHelper.saveHtmlScoresWithStatus(scoreInfoDataBeans);
                } else {
                    dbHelper.updateHtmlScore(String.valueOf(scoreRecordId), String.valueOf(score), score_raw,
                            completion_status, success_status);
                }

                if (scormRecordId == 0) {
                    // The unmodified SCORM JSON is queued as pending content of type "4", keyed by
                    // docId.
                    scormRecordId = dbHelper.insertContentPending(docId, "4", msg);
                } else {
                    dbHelper.updateContentJson(String.valueOf(scormRecordId), msg);
                }
                // Either a completed or a passed status marks the document done, and each
                // qualifying message repeats the update.
                if (completion_status.equalsIgnoreCase("completed") || success_status.equalsIgnoreCase("passed")) {
                    markDocCompleted();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button leaves the same way as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        timeTracker.pause();
        // Loading is stopped while paused, which is why onResume reloads the viewer on later
        // resumes.
        if (webView != null) {

            webView.stopLoading();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        timeTracker.resume();
        try {

            if (!isFirstResume&&webView!=null) {

                System.out.println("resume");

                // Uses the same URL as loadScormPage, so the viewer restarts with the original
                // guid and start time.
                String path = "file:///android_asset/scorm/viewer_scorm.html?file=" + filePath + "&uid=" + userId + "&mid=" + moduleId + "&docid=" + docId + "&cmid=" + courseModuleId + "&guid=" + guid+"&device_info="+deviceInfo+"&started="+startTime;

                webView.loadUrl(path);

            }


            isFirstResume = false;
        } catch (Exception e) {
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.stopLoading();
        }
        // Runs on every stop, so metrics are saved even when the activity is left without the back
        // button.
        saveMetrics();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }
}
