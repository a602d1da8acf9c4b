/*
 * Requests a password reset for an email address. The click handler trims the input, checks that
 * it is a valid email and that a network is available, shows a non-cancelable progress dialog, and
 * starts RequestNewPasswordTask. The task POSTs a JSON body on a background thread and keeps the
 * HTTP status and trimmed response body in its own fields. onPostExecute then closes the dialog
 * and picks an outcome: status 200 with body "[true]" shows success, opens LoginActivity and
 * finishes this screen. Status 406 shows the invalid-input alert, and anything else, including a
 * thrown exception, shows the failure alert.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import app.res.AnimRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;
import base.BaseActivity;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class ResetPasswordActivity extends BaseActivity {
    Button resetButton;
    TextView emailField;
    SweetAlertDialog progressDialog;
    /**
     * Obtained in onCreate and used from the background thread to report request exceptions as
     * non-fatal errors.
     */
    ErrorReporter tracker;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the custom enter and exit animations after the normal back handling.
        overridePendingTransition(AnimRes.transition_enter,AnimRes.transition_exit);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_reset_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
         // The cast requires the application object to be a GoogleAnalyticsApplication; any other
         // Application class throws ClassCastException here.
         tracker = ((GoogleAnalyticsApplication)getApplication()) . getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        resetButton = (Button)findViewById(IdRes.reset_button);
        emailField   = (TextView)findViewById(IdRes.email_field);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces counts as empty and gets the
                // invalid-input alert.
                String email = emailField.getText().toString().trim();
                if (!email.isEmpty() && AppUtils.isValidEmail(email)) {
                    if (AppUtils.isNetworkAvailable(ResetPasswordActivity.this)){
                        progressDialog = new SweetAlertDialog(ResetPasswordActivity.this, 5);

                        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        progressDialog.setTitleText(getResources().getString(ResourceIds.sending_request));
                        // Not cancelable, so the user cannot dismiss it while the request runs;
                        // only onPostExecute closes it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The email becomes params[0] in doInBackground.
                        new RequestNewPasswordTask().execute(email);
                    }else{
                        // Nothing is sent when no network is reported; only the alert is shown.
                        AppUtils.showAlert(ResetPasswordActivity.this,getResources().getString(ResourceIds.no_connection_title),getString(ResourceIds.no_connection_message));
                    }

                } else {

                    AppUtils.showAlert(ResetPasswordActivity.this,getResources().getString(ResourceIds.invalid_input_title), getResources().getString(ResourceIds.invalid_input_message));

                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * statusCode and finalResult are written in doInBackground and read in onPostExecute. Their ""
     * defaults are what lead to the failure alert when the request throws before they are set.
     */
    private class RequestNewPasswordTask extends AsyncTask<String, Integer, String> {
        String statusCode = "";
        String finalResult = "";
        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    "https://reset.example/reset_password/user/request_new_password");

            try {

                String email = params[0];
                JSONObject json = new JSONObject();
                json.put("name", email);

                StringEntity se = new StringEntity(json.toString());

                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(se);

                HttpResponse response = httpclient.execute(httppost);

                int statusCodeResponse = (response.getStatusLine()
                        .getStatusCode());
                // The body is trimmed so a trailing newline after "[true]" still matches the
                // success check.
                String result = EntityUtils.toString(response.getEntity())
                        .trim();
                finalResult = result;
                statusCode = String.valueOf(statusCodeResponse);

            } catch (Exception e) {
                // writing exception to log
                e.printStackTrace();
                // The exception is reported as non-fatal and statusCode stays "", so onPostExecute
                // falls to its last branch.
                tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
            } finally {
                // Runs on both success and failure, releasing the client's connections before the
                // task returns.
                httpclient.getConnectionManager().shutdown();
            }

            return finalResult;
        }

        @Override
        protected void onPostExecute(String result) {

            if(progressDialog!=null) {
                progressDialog.cancel();
            }

            // Both conditions must hold. For example, status 200 with body "[false]" skips this
            // branch and also the 406 branch, so it shows the failure alert.
            if (statusCode.equals("200") && result.equals("[true]")) {
                AppUtils.showAlert(ResetPasswordActivity.this,getResources().getString(ResourceIds.reset_success_title), getResources().getString(ResourceIds.reset_success_message));
                Intent i = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                ResetPasswordActivity.this.startActivity(i);
                // Finishing removes this screen, so going back from the login screen does not
                // return here.
                ResetPasswordActivity.this.finish();
            } else if (statusCode.equalsIgnoreCase("406")) {

                // A 406 status shows the same invalid-input alert as failed local validation.
                AppUtils.showAlert(ResetPasswordActivity.this,getResources().getString(ResourceIds.invalid_input_title), getResources().getString(ResourceIds.invalid_input_message));

            } else {
                 AppUtils.showAlert(ResetPasswordActivity.this,getResources().getString(ResourceIds.reset_failed_title),getString(ResourceIds.reset_failed_message));
            }
        }
    }
}
