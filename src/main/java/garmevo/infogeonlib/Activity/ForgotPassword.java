package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import base.BaseActivity;
import res.Anims;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import utils.AppUtils;
import utils.JsonUtils;

/**
 * Lets the user request a password reset by username. Submitting sends a JSON body {"username":
 * ...} as a POST request from ResetPasswordTask. The task's doInBackground stores the response
 * fields (otp, uid, userStatus, infoStatus) in the activity's fields, and onPostExecute reads them
 * on the UI thread to decide the next step. When the account state allows it, ForgotPasswordOtp is
 * opened with the OTP and uid as extras; every other outcome ends in an alert. otpVerified is
 * static and is set to 1 from ForgotPasswordOtp once the code matches.
 */
public class ForgotPassword extends BaseActivity {

    CustomFontEditTextView usernameInput;
    TextView submitButton;
    String otp;
    String username;
    String uid;
    String status;
    String userStatus;
    String resultJson;
    String infoStatus;
    ProgressBar progressBar;
    Handler handler = new Handler(android.os.Looper.myLooper());
    /**
     * Static, so it is shared across instances and lasts as long as the process. ForgotPasswordOtp
     * writes 1 here once the entered code matches.
     */
    static int otpVerified;

    private void showKeyboardDelayed() {
        try {
            // The keyboard request is posted to the field's message queue with a 200 ms delay
            // instead of being made right away while onCreate is still running.
            usernameInput.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(usernameInput, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(Anims.enterAnim, Anims.exitAnim);
        setContentView(Layouts.activityForgotPassword);

        Toolbar toolbar = (Toolbar) findViewById(Ids.toolbarId);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(Drawables.homeIndicator);

        progressBar = (ProgressBar) findViewById(Ids.resetProgressBarId);

        usernameInput = (CustomFontEditTextView) findViewById(Ids.emailFieldId);

        // Enables the submit button only while the field holds something other than whitespace.
        // submitButton is assigned further down in onCreate; this listener depends on text changes
        // arriving only after that assignment.
        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() == 0) {
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(Colors.inactiveTextColor));
                } else {
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(Colors.activeTextColor));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        usernameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action reuses the submit click handler. Returning false lets
                // the default editor-action handling run as well.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitButton.performClick();
                }
                return false;
            }
        });

        showKeyboardDelayed();

        submitButton = (TextView) findViewById(Ids.submitButtonId);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed input of 4 characters or fewer is rejected. For example, "abcd" shows
                // the error, while "abcde" goes on to the network check.
                if (usernameInput.getText().toString().trim().length() <= 4) {

                    usernameInput.setError(getResources().getString(Strings.emailRequiredError));

                } else {

                    if (AppUtils.isNetworkAvailable(ForgotPassword.this)) {
                        // The untrimmed text is what gets sent, so any leading or trailing spaces
                        // reach the server.
                        username = usernameInput.getText().toString();

                        new ResetPasswordTask().execute(username);
                    } else {
                        AppUtils.showAlert(ForgotPassword.this, getResources().getString(Strings.networkErrorMessage), getResources().getString(Strings.networkErrorMessage));
                    }

                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class ResetPasswordTask extends AsyncTask<String, Integer, String> {

        /**
         * resultCode holds the value that doInBackground returns. It starts as the HTTP status,
         * and the branches below override it based on the JSON "status" field.
         */
        String resultCode = "", responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show the progress bar
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Create HttpClient and execute
            HttpClient client = new DefaultHttpClient();

            HttpPost request = new HttpPost("https://apps.example/reset_password/info_resetpass/retrieve");

            try {
                String email = params[0];
                // Writes the outer activity's username field from the background thread.
                username = email;

                JSONObject obj = new JSONObject();
                obj.put("username", email);

                StringEntity s = new StringEntity(obj.toString());
                s.setContentType(new BasicHeader("Content-Type", "application/json"));
                request.setEntity(s);

                // Execute HTTP Post Request
                HttpResponse response = client.execute(request);

                // determine if the request was served correctly
                int responseCode = response.getStatusLine().getStatusCode();

                // Get the response string.
                responseBody = EntityUtils.toString(response.getEntity());
                responseBody = responseBody.trim();
                // Set first to the HTTP status, e.g. "200". The status "1" branch keeps this
                // value; the other branches replace it.
                resultCode = String.valueOf(responseCode);

                status = JsonUtils.getValue(responseBody, "status");

                // status "0" turns the result into "0", and any status other than "0" or "1" turns
                // it into "". Only status "1" with HTTP 200 leads to "200" and the account checks
                // in onPostExecute.
                if (status.equals("0")) {

                    resultCode = "0";
                } else if (status.equals("1")) {

                    // The "result" value is itself a JSON string, and the four account fields are
                    // read from it.
                    resultJson = JsonUtils.getValue(responseBody, "result");
                    otp = JsonUtils.getValue(resultJson, "OTP");
                    uid = JsonUtils.getValue(resultJson, "uid");
                    userStatus = JsonUtils.getValue(resultJson, "user_status");
                    infoStatus = JsonUtils.getValue(resultJson, "info_status");
                } else {
                    resultCode = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
                resultCode = "";
            } finally {
                // Runs on both success and failure, so the connection manager is always shut down
                // before returning.
                client.getConnectionManager().shutdown();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(String result) {

            progressBar.setVisibility(View.GONE);

            // Reaching this branch means the status "1" branch ran, so infoStatus, userStatus, otp
            // and uid were all assigned by this task.
            if (result.equalsIgnoreCase("200")) {

                // Checked in this order: info_status "8" and "7" each get their own message; "0",
                // "1" and "3" go on to the user_status check; any other value gets the generic
                // account error.
                if (infoStatus.equalsIgnoreCase("8")) {

                    AppUtils.showAlert(ForgotPassword.this, getString(Strings.errorTitle), "Please contact your admin for approval");
                } else if (infoStatus.equalsIgnoreCase("7")) {

                    AppUtils.showAlert(ForgotPassword.this, getString(Strings.errorTitle), "It seems you are blocked by admin");
                } else {

                    if ((infoStatus.equalsIgnoreCase("0")) || (infoStatus.equalsIgnoreCase("1")) || (infoStatus.equalsIgnoreCase("3"))) {

                        if (userStatus.equalsIgnoreCase("1")) {

                            // The OTP and uid travel as extras, and ForgotPasswordOtp compares the
                            // user's entry against this OTP itself.
                            Intent i = new Intent(ForgotPassword.this, ForgotPasswordOtp.class);
                            i.putExtra("OTP", otp);
                            i.putExtra("uid", uid);
                            startActivity(i);

                            // The alert is shown on this activity, which stays underneath the OTP
                            // screen that was just started.
                            AppUtils.showAlert(ForgotPassword.this, getString(Strings.otpSentTitle), getString(Strings.otpSentMessage));
                        } else {
                            AppUtils.showAlert(ForgotPassword.this, getString(Strings.errorTitle), getString(Strings.accountNotActiveMessage));
                        }
                    } else {
                        AppUtils.showAlert(ForgotPassword.this, getString(Strings.errorTitle), getString(Strings.accountErrorMessage));
                    }

                }

            } else {
                // Covers HTTP codes other than 200, status "0", any other status, and failures.
                AppUtils.showAlert(ForgotPassword.this, getString(Strings.errorTitle), "Invalid username.");
            }
        }
    }
}
