/*
 * Sends a non-empty trimmed value from the enter_pass_input field to the reset endpoint and
 * reports the result in SweetAlert dialogs. A tap on the image button checks only that the text is
 * not empty and that a network is available, shows a non-cancelable progress dialog, and starts
 * RequestNewPasswordTask. The task POSTs the value as the "name" property of a JSON body and keeps
 * the status code and trimmed body for onPostExecute. There it closes the progress dialog and
 * shows a success dialog for status 200 with body "[true]", an invalid-input dialog for 406, and a
 * failure dialog otherwise; this screen stays open in every case.
 */
package garmevo.infogeonlib.Activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import analytics.ErrorReportBuilder;
import analytics.ErrorInfo;
import analytics.ErrorReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class ResetPasswordEnterPassActivity extends BaseActivity {
    EditText passwordField;
    private ImageView submitButton;
    SweetAlertDialog progressDialog;
    /**
     * Set in onCreate and used inside the background task to send non-fatal reports of request
     * exceptions.
     */
    ErrorReporter tracker;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 as the enter animation means the screen being returned to appears without
        // animation, while this one uses the exit animation.
        overridePendingTransition(0, AnimRes.transition_exit);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_reset_password_enter_pass);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Fails with ClassCastException unless the application class is
        // GoogleAnalyticsApplication.
        tracker = ((GoogleAnalyticsApplication)getApplication()) . getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        passwordField   = (EditText)findViewById(IdRes.enter_pass_input);
        submitButton = (ImageView)findViewById(IdRes.submit_button);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here, with no format check, so any non-blank text is
                // sent after trimming.
                String email = passwordField.getText().toString().trim();
                if (!email.isEmpty()) {
                    if (AppUtils.isNetworkAvailable(ResetPasswordEnterPassActivity.this)){
                        progressDialog = new SweetAlertDialog(ResetPasswordEnterPassActivity.this, 5);

                        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        progressDialog.setTitleText(getResources().getString(ResourceIds.sending_request));
                        progressDialog.setCancelable(false);
                        // The dialog cannot be cancelled by the user and stays up until
                        // onPostExecute cancels it.
                        progressDialog.show();
                        new RequestNewPasswordTask().execute(email);
                    }else{
                        // Every error dialog on this screen uses the error heading plus "..." as
                        // its title; this one uses the no-connection title as its content.
                        new SweetAlertDialog(ResetPasswordEnterPassActivity.this,1).setTitleText(getString(ResourceIds.error_heading) + "...").setContentText(getResources().getString(ResourceIds.no_connection_title)).show();
                    }

                } else {
                    new SweetAlertDialog(ResetPasswordEnterPassActivity.this,1).setTitleText(getString(ResourceIds.error_heading) + "...").setContentText(getResources().getString(ResourceIds.invalid_input_title)).show();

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
     * The default "" values of statusCode and finalResult remain when the request throws, which
     * sends onPostExecute to its final branch.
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
                // Example: the field text "abc123" is sent as {"name":"abc123"}.
                json.put("name", email);

                StringEntity se = new StringEntity(json.toString());

                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(se);

                HttpResponse response = httpclient.execute(httppost);

                int statusCodeResponse = (response.getStatusLine()
                        .getStatusCode());
                // Trimming lets a body such as "[true]\n" still equal "[true]" in onPostExecute.
                String result = EntityUtils.toString(response.getEntity())
                        .trim();
                finalResult = result;
                statusCode = String.valueOf(statusCodeResponse);

            } catch (Exception e) {
                // writing exception to log
                e.printStackTrace();
                // The exception is reported but not rethrown, so the task still completes and
                // onPostExecute runs with an empty statusCode.
                tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
            } finally {
                // Always runs, so the client's connections are released whether or not the request
                // succeeded.
                httpclient.getConnectionManager().shutdown();
            }

            // Returns "" when the request failed, which never matches "[true]".
            return finalResult;
        }

        @Override
        protected void onPostExecute(String result) {

            if(progressDialog!=null) {
                progressDialog.cancel();
            }

            // Status 200 alone is not enough; for example, a body of "[false]" leads to the
            // failure dialog.
            if (statusCode.equals("200") && result.equals("[true]")) {
                // Only a dialog is shown on success; the activity is neither finished nor
                // replaced.
                new SweetAlertDialog(ResetPasswordEnterPassActivity.this,2).setTitleText(getResources().getString(ResourceIds.reset_success_message)).setContentText(getResources().getString(ResourceIds.reset_success_title)).show();
            } else if (statusCode.equalsIgnoreCase("406")) {
                // A 406 status reuses the same invalid-input text as the empty-field check.
                new SweetAlertDialog(ResetPasswordEnterPassActivity.this,1).setTitleText(getString(ResourceIds.error_heading) + "...").setContentText(getResources().getString(ResourceIds.invalid_input_title)).show();

            } else {
                new SweetAlertDialog(ResetPasswordEnterPassActivity.this,1).setTitleText(getString(ResourceIds.error_heading) + "...").setContentText(getResources().getString(ResourceIds.reset_failed_title)).show();
            }
        }
    }
}
