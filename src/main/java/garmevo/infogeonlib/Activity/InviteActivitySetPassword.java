/*
 * Lets an invited user choose a password, checks it locally, sends it with the uid to the server,
 * and then either logs in or returns to the login screen. Two text watchers recompute the trimmed
 * password and confirmation on every edit, and they enable the submit button only when the two
 * match and meet the strength rule. Submit runs SetPasswordTask. On HTTP 200 it chains into
 * LoginTask when ForgotPassword.otpVerified is 0, and otherwise opens LoginActivity. LoginTask
 * stores the session cookie, token, admin flags, username and password in the "garvezo" shared
 * preferences before opening the home page.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import network.ApiService;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InviteActivitySetPassword extends AppCompatActivity{
    CustomFontEditTextView newPasswordField;
    CustomFontEditTextView confirmPasswordField;
    ImageView toggleNewPassword;
    ImageView toggleConfirmPassword;
    TextView requirementsLabel,submitButton;
    /**
     * Set by the toggle handlers. True means the password-hiding transformation was last applied
     * to that field; false means the plain one was.
     */
    boolean newPasswordVisible,confirmPasswordVisible;
    /**
     * password and confirmPassword are the trimmed field texts as of the last edit. Both tasks
     * send and log in with password, not the raw field text. uid and email come from the intent.
     */
    String password,confirmPassword,uid,email;
    ProgressBar progressBar;
    ErrorReporter tracker;
    /**
     * Created from prefs once in onCreate and reused by LoginTask for every write.
     */
    SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * Path appended to the base address to form the login URL. It is filled from resources in
     * onCreate.
     */
    private String  endpointSuffix="";
    /**
     * Parses the response and looks inside its "user" object. With key "uid" it returns that value
     * as a string. With key "roles" it walks every role value and returns "true" if any equals
     * "Company Admin", ignoring case. For example, roles {"3":"member","7":"company admin"} give
     * "true". Any other key, a non-object top level, or no matching role gives "". On a
     * JSONException the error is reported and whatever was found so far is returned.
     */
    public String getCompanyAdminFlag(String jsonResponse, String key)
    {
        String is_company_admin_flag = "";
        try {

            Object json = new JSONTokener(jsonResponse).nextValue();
            if (json instanceof JSONObject)
            {
                JSONObject obj = ((JSONObject) json).getJSONObject("user");
                if (key.equalsIgnoreCase("uid")) {
                    is_company_admin_flag = obj.getString(key);
                }
                else if(key.equalsIgnoreCase("roles")) {
                    JSONObject obj1 = obj.getJSONObject(key);
                    for(Iterator iterator = obj1.keys(); iterator.hasNext();) {
                        String key1 = (String)iterator.next();
                        String value = obj1.getString(key1);
                        if(value.equalsIgnoreCase("Company Admin"))
                            is_company_admin_flag = "true";
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String description = new ErrorInfo(
                    getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e);
            tracker.send(new ErrorReportBuilder().setDescription(description).setFatal(false).build());

        }
        return is_company_admin_flag;
    }

    /**
     * The lookaheads require at least one uppercase letter, one digit and one lowercase letter,
     * and .{8,} requires eight or more characters other than line breaks. For example, "Passw0rd"
     * passes, while "password1" fails for lack of an uppercase letter.
     */
    boolean isValidPassword(CharSequence s)  {
        Pattern PASSWORD_PATTERN = Pattern.compile("(?=.*[A-Z])(?=.*[0-9])(?=.*[a-z]).{8,}");
        CharSequence inputStr = s;

        Matcher matcher = PASSWORD_PATTERN.matcher(inputStr);

        return matcher.find();

    }

    /**
     * Follows the same walk as the roles branch of getCompanyAdminFlag, but matches "Group Admin".
     * It treats whatever key is given as the name of the role object inside "user". It returns
     * "true" on a match and "" otherwise, including after a reported JSONException thrown before
     * any match.
     */
    public String getGroupAdminFlag(String jsonResponse, String key)
    {
        String is_group_admin_flag = "";
        try {

            Object json = new JSONTokener(jsonResponse).nextValue();
            if (json instanceof JSONObject)
            {
                JSONObject obj = ((JSONObject) json).getJSONObject("user");
                JSONObject obj1 = obj.getJSONObject(key);
                for(Iterator iterator = obj1.keys(); iterator.hasNext();) {
                    String key1 = (String)iterator.next();
                    String value = obj1.getString(key1);
                    if(value.equalsIgnoreCase("Group Admin"))
                        is_group_admin_flag = "true";
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            String description = new ErrorInfo(
                    getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e);
            tracker.send(new ErrorReportBuilder().setDescription(description).setFatal(false).build());

        }
        return is_group_admin_flag;
    }
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(PrimaryResourceIds.inviteActivitySetPassword);
        // tracker must be set before either JSON helper or task reports an error, because each of
        // them calls tracker.send.
        tracker = ((GoogleAnalyticsApplication) getApplication())
                .getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        // LoginTask writes session data into this preferences file and later reads the admin flags
        // back from it.
        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        editor = prefs.edit();
        endpointSuffix = getResources().getString(ResourceIds.loginPath);
        Toolbar localToolbar = (Toolbar) findViewById(IdRes.toolbar);
        localToolbar.setTitle("");
        setSupportActionBar(localToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(DrawableRes.homeAsUpIcon);
        newPasswordField   = findViewById(IdRes.newPassword);
        confirmPasswordField = findViewById(IdRes.confirmPassword);
        toggleNewPassword   = findViewById(IdRes.newPasswordToggle);
        toggleConfirmPassword   = findViewById(IdRes.confirmPasswordToggle);
        requirementsLabel = findViewById(IdRes.passwordRequirements);
        progressBar = findViewById(IdRes.progressBar);
        // These extras are forwarded by the previous step. email is both the login username and
        // the argument passed to SetPasswordTask.
        Intent intent = getIntent();
        email = intent.getStringExtra("email_id");
        uid = intent.getStringExtra("uid");
        // Recomputes both trimmed values on each edit of the confirmation. The strength check uses
        // s, the raw confirmation text, while the match uses the trimmed texts. When both pass,
        // the label and submit button switch to their enabled look; otherwise submit is disabled.
        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = newPasswordField.getText().toString().trim();
                confirmPassword = confirmPasswordField.getText().toString().trim();
                boolean is_valid_password = isValidPassword(s);
                if(password.equals(confirmPassword) && is_valid_password) {
                    requirementsLabel.setTextColor(Color.parseColor("#2bb673"));
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(ColorRes.enabledText));
                }
                else {
                    requirementsLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(ColorRes.disabledText));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirrors the confirmation watcher, but here s is the raw new-password text. An edit to
        // either field re-evaluates the same two conditions.
        newPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = newPasswordField.getText().toString().trim();
                confirmPassword = confirmPasswordField.getText().toString().trim();
                boolean is_valid_password = isValidPassword(s);
                if(password.equals(confirmPassword) && is_valid_password) {
                    requirementsLabel.setTextColor(Color.parseColor("#2bb673"));
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(ColorRes.enabledText));
                }
                else {
                    requirementsLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(ColorRes.disabledText));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each tap flips between the hiding transformation and the plain one and swaps the icon.
        // Because newPasswordVisible starts false, the first tap applies the hiding
        // transformation.
        toggleNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!newPasswordVisible) {
                    newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordVisible = true;
                    toggleNewPassword.setImageResource(DrawableRes.passwordHiddenIcon);
                }else {
                    newPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordVisible = false;
                    toggleNewPassword.setImageResource(DrawableRes.passwordShownIcon);
                }
            }
        });
        // Performs the same toggle for the confirmation field, tracked by confirmPasswordVisible.
        toggleConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!confirmPasswordVisible) {
                    confirmPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordVisible = true;
                    toggleConfirmPassword.setImageResource(DrawableRes.passwordHiddenIcon);
                }else {
                    confirmPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordVisible = false;
                    toggleConfirmPassword.setImageResource(DrawableRes.passwordShownIcon);
                }
            }
        });
        // Assigned after the watchers that use it are registered, so it has to be set before any
        // text change reaches them.
        submitButton = (TextView)findViewById(IdRes.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task does not read the email argument; it posts the uid and password fields.
                new SetPasswordTask().execute(email);
            }
        });

    }


    /**
     * Logs in with email and the new password after the password change succeeds. It returns the
     * status code, or "" when any step after a 200 fails.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            String result = "";

            String username = email;
            Boolean is_company_admin ;
            Boolean is_group_admin ;

            String base = "https://apps.service.example/infocapture/";
            base = base + endpointSuffix;
            // The status is read from ApiService.lastStatusCode after the call rather than from
            // the return value, so it reflects whichever ApiService request ran most recently.
            String response = ApiService.login(username, password, base);
            result = ApiService.lastStatusCode;
            System.out.println("login status"+result);
            if (result.equalsIgnoreCase("200")) {
                System.out.println("login success");
                String session_name = JsonUtils.getValue(response, "session_name");
                String sessid = JsonUtils.getValue(response, "sessid");
                String token = JsonUtils.getValue(response, "token");
                // The cookie is built as session_name=sessid. For example, session_name "S1" and
                // sessid "42" give "S1=42".
                String Cookie = session_name + "=" + sessid;
                // A non-empty flag string means the matching role was found. Both flags are
                // committed here, before the try, so they persist even if later steps fail.
                is_company_admin = !getCompanyAdminFlag(response, "roles").isEmpty();
                is_group_admin = !getGroupAdminFlag(response, "roles").isEmpty();
                System.out.println("Group admin>>"+is_group_admin);
                System.out.println("compamy admin>>"+is_company_admin);
                editor.putBoolean("is_company_admin", is_company_admin).commit();
                editor.putBoolean("is_group_admin", is_group_admin).commit();
                try {
                    String end_point = "https://apps.service.example/infocapture/";
                    // throws if the uid is not numeric
                    Integer.parseInt(uid);
                    // Push registration runs only when a registration_id was saved earlier. An
                    // empty value skips it without error.
                    String registration_id =  prefs.getString("registration_id","");
                    if(!registration_id.isEmpty()){
                        System.out.println("I have registration Id"+registration_id);
                        ApiService.registerPushNotification(Cookie,token,end_point+"",registration_id);
                    }
                    else{
                        System.out.println("I don't have registration Id");
                        System.out.println("I don't have registration Id");
                    }
                    String response1 = ApiService.getFirebaseToken(Cookie,token,end_point+"get_firebase_token/",uid);
                    // lastStatusCode now refers to the token request. On 200 the body must be a
                    // JSON array whose first element is stored; otherwise a JSONException lands in
                    // the catch.
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        JSONArray array2 = new JSONArray(response1);
                        String token1 = array2.getString(0);
                        editor.putString("firebase_token", token1);
                    }
                    // These puts and the firebase_token put above are written in one commit at the
                    // end. An exception earlier in the try therefore leaves them uncommitted by
                    // this task.
                    editor.putString("token", token);
                    editor.putString("uid", uid);
                    editor.putString("Cookie", Cookie);
                    editor.putBoolean("already_login", true);
                    editor.putString("username", email);
                    editor.putString("password", password);
                    editor.commit();
                }
                catch (Exception ex) {

                    ex.printStackTrace();
                    String description = new ErrorInfo(
                            getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex);
                    tracker.send(new ErrorReportBuilder().setDescription(description).setFatal(false).build());
                    // Clearing the result makes onPostExecute show the generic login error, even
                    // though the login itself answered 200.
                    result = "";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(final String statusCode) {
            progressBar.setVisibility(View.GONE);
            if (statusCode.equalsIgnoreCase("200")) {
                Boolean is_company_admin = prefs.getBoolean("is_company_admin",false);
                Boolean is_group_admin = prefs.getBoolean("is_group_admin",false);
                Thread t = new Thread() {
                    public void run() {
                        try {
                            Intent intent = new Intent(InviteActivitySetPassword.this, HomePageActivity.class);
                            startActivity(intent);
                            finish();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            String description = new ErrorInfo(
                                    getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex);

                            tracker.send(new ErrorReportBuilder().setDescription(description)
                                    .setFatal(false).build());

                        }
                    }
                };
                t.start();
            }else if (statusCode.equalsIgnoreCase("401") || statusCode.equalsIgnoreCase("203")) {
                AppUtils.showAlert(
                        InviteActivitySetPassword.this,
                        getResources().getString(ResourceIds.authErrorTitle),
                        getResources().getString(ResourceIds.requestFailedMessage));
            } else{
                AppUtils.showAlert(
                        InviteActivitySetPassword.this,
                        getResources().getString(ResourceIds.loginErrorTitle),
                        getString(ResourceIds.loginErrorMessage));
            }
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Posts {"data":{"UID":uid,"Password":password}} as JSON and returns the HTTP status as text.
     * statusCode is set only after the body has been read, so any earlier failure leaves it "" and
     * sends onPostExecute down the error path.
     */
    private class SetPasswordTask extends AsyncTask<String,Integer,String> {
        String statusCode = "";
        String responseBody = "";

        @Override
        protected String doInBackground(String... arg0) {
            HttpClient client = new DefaultHttpClient();
            String postURL = "https://apps.service.example/reset_password/set_new_password/upload";
            HttpPost post = new HttpPost(postURL);
            try {
                JSONObject jsonDataObjectList = new JSONObject();
                ArrayList arr = new ArrayList<JSONObject>();
                JSONObject dataListObject = new JSONObject();
                dataListObject.put("UID", uid);
                dataListObject.put("Password", password);
                jsonDataObjectList.put("data", dataListObject);
                StringEntity se = new StringEntity(jsonDataObjectList.toString());
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                int responseCode = response.getStatusLine().getStatusCode();
                responseBody = EntityUtils.toString(response.getEntity());
                responseBody = responseBody.trim();
                statusCode = String.valueOf(responseCode);
            } catch (Exception e) {
                e.printStackTrace();
                String description = new ErrorInfo(
                        getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e);
                tracker.send(new ErrorReportBuilder().setDescription(description).setFatal(false).build());
            } finally {
                // Runs on success and failure alike, shutting down the client's connections after
                // the single request.
                client.getConnectionManager().shutdown();
            }
            return statusCode;
        }

        @Override
        protected void onPostExecute(String result) {
            // ForgotPassword.otpVerified chooses the follow-up. A value of 0 logs in straight away
            // through LoginTask, which hides the progress bar when it finishes; any other value
            // goes to LoginActivity. The success alert is shown in both cases.
            if(result.equalsIgnoreCase("200")) {
                if(ForgotPassword.otpVerified==0) {
                    new LoginTask().execute();
                }
                else {
                    Intent intent = new Intent(InviteActivitySetPassword.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                AppUtils.showAlert(
                        InviteActivitySetPassword.this,
                        getString(ResourceIds.successTitle),
                        "Password changed");
            }else {
                progressBar.setVisibility(View.GONE);
                AppUtils.showAlert(
                        InviteActivitySetPassword.this,
                        getString(ResourceIds.passwordErrorTitle),
                        getResources().getString(ResourceIds.requestFailedMessage));
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

    }
 
    /**
     * The Up arrow in the toolbar behaves like Back; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        int i = paramMenuItem.getItemId();
        boolean result ;
        if (i == android.R.id.home) {
            onBackPressed();
            result = true;
        }
        else{
            result = super.onOptionsItemSelected(paramMenuItem);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }

}
