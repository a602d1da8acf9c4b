/*
 * Lets the user send a report comment about one module, identified by the "mid" intent extra, to a
 * server endpoint. onCreate wires the views, reads the session cookie and CSRF token through
 * AppUtils.getSessionHeaders, and sets up a character counter against a 250-character limit.
 * Submit checks for a non-empty comment and a network connection, shows the progress views,
 * disables itself and starts a thread that calls postComment. postComment's AsyncTask sends the
 * JSON, returns the server's status string or "FALSE", and onPostExecute either swaps the form for
 * the success layout or restores the form for a retry.
 */
package garmevo.infogeonlib.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.AppResources.IdRes;
import app.res.AppResources.PrimaryResourceIds;
import base.BaseActivity;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import utils.AppUtils;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ModuleChatReportActivity extends BaseActivity {
    ErrorReporter analyticsTracker;
    /**
     * Cookie and token are captured once in onCreate and read later from the background task, so
     * they must be set before any submit.
     */
    private String cookie;
    private String csrfToken;
    TextView characterCountView,commentInput,progressLabel,submitButton,cancelButton;
    RelativeLayout successLayout;
    LinearLayout formLayout;
    ProgressBar progressBar;
    String moduleId;
    /**
     * Drives the counter and the limit alert; the "250/250" text and the alert message spell the
     * number out separately and must be kept in step with it.
     */
    int maxCommentLength=250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PrimaryResourceIds.moduleChatReportLayout);

        this.moduleId = getIntent().getStringExtra("mid");
        System.out.println("Module Id" + moduleId);
        this.characterCountView = (TextView) findViewById(IdRes.characterCount);
        this.commentInput = (TextView) findViewById(IdRes.commentInput);
        this.cancelButton = (TextView) findViewById(IdRes.cancelButton);
        this.submitButton = (TextView) findViewById(IdRes.submitButton);
        this.progressBar = (ProgressBar) findViewById(IdRes.progressBar);
        this.progressLabel = (TextView) findViewById(IdRes.progressLabel);

        findViewById(IdRes.crossImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ModuleChatReportActivity.this.finish();
            }
        });
        this.successLayout = (RelativeLayout) findViewById(IdRes.successLayout);
        this.formLayout = (LinearLayout) findViewById(IdRes.formLayout);
        this.analyticsTracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        HashMap<String, String> cookies = AppUtils.getSessionHeaders(ModuleChatReportActivity.this);
        this.cookie = cookies.get("Cookie");
        this.csrfToken = cookies.get("token");

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ModuleChatReportActivity.this.finish();
            }
        });

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only an empty string is rejected; text made only of spaces passes.
                if (ModuleChatReportActivity.this.commentInput.getText().toString().isEmpty()) {
                    AppUtils.showAlert(ModuleChatReportActivity.this, "Error", "Please Enter any Comment");
                    return;
                }
                if (AppUtils.isNetworkAvailable(ModuleChatReportActivity.this)) {
                    // The comment is normalized, then encoded, before it leaves the UI thread;
                    // final so the Runnable can capture it.
                    final String comment = AppUtils.encodeText(AppUtils.normalizeText(ModuleChatReportActivity.this.commentInput.getText().toString()));
                    ModuleChatReportActivity.this.progressBar.setVisibility(View.VISIBLE);
                    ModuleChatReportActivity.this.progressLabel.setVisibility(View.VISIBLE);
                    // Stays disabled while a post runs, so repeated taps cannot queue several
                    // reports; only the failure branch in onPostExecute enables it again.
                    ModuleChatReportActivity.this.submitButton.setEnabled(false);
                    final String moduleID = ModuleChatReportActivity.this.moduleId;
                    new Thread(new Runnable() {
                        public void run() {
                            ModuleChatReportActivity.this.postComment(comment, moduleID);
                        }
                    }).start();
                    return;
                }
                AppUtils.showAlert(ModuleChatReportActivity.this, "Error", "Please turn on your Wi-Fi or Mobile Data to continue.");
            }
        });

        // Starts as "250/250", but each edit replaces it with the bare remaining count.
        this.characterCountView.setText("250/250");

        this.commentInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (int i = 0; i <= ModuleChatReportActivity.this.maxCommentLength; i++) {
                    // Remaining count is the limit minus the current length, e.g. 40 typed
                    // characters show 210; every pass of the loop writes the same value.
                    int charsLeft = ModuleChatReportActivity.this.maxCommentLength - ModuleChatReportActivity.this.commentInput.getText().toString().length();
                    ModuleChatReportActivity.this.characterCountView.setText(charsLeft + "");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                // Fires on every edit while the text is at or past the limit, e.g. at exactly 250
                // characters.
                if (ModuleChatReportActivity.this.commentInput.getText().toString().length() >= ModuleChatReportActivity.this.maxCommentLength) {
                    AppUtils.showAlert(ModuleChatReportActivity.this, "Error", "Max Limit is 250 characters only");
                }
            }
        });
    }

    private void postComment(final String comment, final String moduleId) {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                // Defaults to "FALSE" so an exception, a non-200 reply or a missing status all end
                // in the failure branch.
                String status = "FALSE";
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    JSONObject commentToPost = new JSONObject();
                    commentToPost.put("comment", comment);
                    commentToPost.put("mid", moduleId);
                    JSONObject jsonBody = new JSONObject();
                    // Body sent is {"data":{"comment":...,"mid":...}}.
                    jsonBody.put("data", commentToPost);
                    System.out.println("comment value" + jsonBody.toString());
                    HttpPost httpPost = new HttpPost("https://service.example/infocapture/info_issue/upload");
                    AbstractHttpEntity se = new StringEntity(jsonBody.toString());
                    se.setContentType(new BasicHeader("Content-Type", "application/json"));
                    httpPost.setEntity(se);
                    // The server receives the CSRF token and session cookie taken from
                    // AppUtils.getSessionHeaders.
                    httpPost.setHeader("X-CSRF-Token", ModuleChatReportActivity.this.csrfToken);
                    httpPost.setHeader("Cookie", ModuleChatReportActivity.this.cookie);
                    HttpResponse response = httpClient.execute(httpPost);
                    String responseMessage = EntityUtils.toString(response.getEntity()).trim();
                    System.out.println("Response message: " + responseMessage);
                    // Only status code 200 is read; any other code, including other 2xx codes,
                    // leaves status as "FALSE".
                    if (String.valueOf(response.getStatusLine().getStatusCode()).equalsIgnoreCase("200")) {
                        System.out.println("Response message: " + responseMessage);
                        // A reply without a "status" key throws here and is caught below, so
                        // status stays "FALSE".
                        status = new JSONObject(responseMessage).getString("status").toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are reported to analytics as non-fatal exceptions; the user sees
                    // a failure alert.
                    ModuleChatReportActivity.this.analyticsTracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(ModuleChatReportActivity.this.getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                } finally {
                    // Runs after success or failure, releasing the client's connections before the
                    // result is returned.
                    httpClient.getConnectionManager().shutdown();
                }
                return status;
            }

            protected void onPostExecute(String result) {
                try {
                    // Any status other than "FALSE", compared ignoring case, counts as success,
                    // e.g. "true" or "FALSE " would differ only after trimming, which is not done
                    // here.
                    if (!result.equalsIgnoreCase("FALSE")) {
                        AppUtils.showAlert(ModuleChatReportActivity.this, "Status", "Your comment succesfully sent to Admin");
                        ModuleChatReportActivity.this.successLayout.setVisibility(View.VISIBLE);
                        ModuleChatReportActivity.this.formLayout.setVisibility(View.GONE);
                        ModuleChatReportActivity.this.progressBar.setVisibility(View.GONE);
                        ModuleChatReportActivity.this.progressLabel.setVisibility(View.GONE);
                    } else {
                        ModuleChatReportActivity.this.progressBar.setVisibility(View.GONE);
                        ModuleChatReportActivity.this.progressLabel.setVisibility(View.GONE);
                        // Re-enabled so the user can retry with the same text still in the form.
                        ModuleChatReportActivity.this.submitButton.setEnabled(true);
                        AppUtils.showAlert(ModuleChatReportActivity.this, "Error", "Unable to send your comment. Please try again.");
                    }
                } catch (Exception e) {
                }
            }
        }.execute(new Void[]{null, null, null});
    }
}
