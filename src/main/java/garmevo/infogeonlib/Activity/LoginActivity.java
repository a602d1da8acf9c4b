/*
 * Runs the sign-in screen. It checks the typed username and password, logs in over the network on
 * background tasks and, on success, saves the session, token and role flags to shared preferences
 * before opening the next screen. A login tap, or the Go key on the password field, calls
 * validateInput and then starts one of two flows: when the loginType resource is "yes", AuthTask
 * runs first and hands off to SessionTask; otherwise SessionTask runs alone. Both tasks read the
 * username and password fields that validateInput fills. Each request is judged by
 * ApiService.lastStatusCode, read right after the call. SessionTask parses the reply with
 * extractUserField and checkGroupAdmin and picks the profile-picture screen or the home screen.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import utils.AppUtils;
import utils.JsonUtils;
import network.ApiService;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import base.BaseActivity;
import app.res.AnimRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Only the login button is routed to this class's onClick; the other clickable views get their own
 * anonymous listeners in onCreate.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEditText;
    private EditText passwordEditText;
    private TextView loginButton;
    private TextView forgotPasswordTextView;
    TextView privacyTextView;
    TextView termsTextView;
    /**
     * HTTP status of the AuthTask request as text. It is written in doInBackground and read back
     * in onPostExecute.
     */
    private String statusCode;
    /**
     * Same APP_TRACKER as exceptionTracker. AuthTask reports through this field; every other error
     * report uses exceptionTracker.
     */
    ErrorReporter analyticsTracker;
    private SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    ErrorReporter exceptionTracker;
    ProgressBar progressBar;
    int retryCount = 0;
    /**
     * Trimmed field text captured by validateInput. The tasks read these fields, not the
     * EditTexts, so validateInput must run before either task starts.
     */
    private String username = "";
    private String password = "";
    /**
     * Relative paths from string resources. SessionTask prefixes them with its host before calling
     * the server.
     */
    private String loginPath = "";
    /**
     * The text "yes" selects the two-step AuthTask-then-SessionTask flow and the username-only
     * session call.
     */
    private String loginType;
    private String altLoginPath = "";
    /**
     * Written by SessionTask on its background thread and read when choosing the next screen. A
     * JSON null picture arrives as the text "null".
     */
    private String profilePicture = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsTracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        overridePendingTransition(AnimRes.enterAnimation, AnimRes.exitAnimation);
        setContentView(PrimaryResourceIds.loginLayout);

        exceptionTracker = ((GoogleAnalyticsApplication) getApplication()).
                getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        usernameEditText = (EditText) findViewById(IdRes.usernameField);
        passwordEditText = (EditText) findViewById(IdRes.passwordField);
        forgotPasswordTextView = (TextView) findViewById(IdRes.forgotPassword);
        termsTextView = (CustomFontTextView) findViewById(IdRes.termsLink);
        privacyTextView = (CustomFontTextView) findViewById(IdRes.privacyLink);

        loginPath = getResources().getString(ResourceIds.loginPath);
        altLoginPath = getResources().getString(ResourceIds.usernameLoginPath);
        loginType = getResources().getString(ResourceIds.loginType);
        progressBar = (ProgressBar) findViewById(IdRes.progressBar);
        // Holds the login state that SessionTask writes. The single prefsEditor created here is
        // reused for every write, so puts from different steps share one pending edit.
        preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();

        loginButton = (TextView) findViewById(IdRes.loginButton);
        loginButton.setOnClickListener(this);

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Routes the keyboard's Go action through the login button, so the network check
                // and validation also apply to keyboard submits.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    loginButton.performClick();
                    return true;
                }
                return false;
            }
        });

        // Defaults to "0" when no report time has been saved; the value is only printed.
        String lastReportPulledTime = preferences.getString("last_report_pulled_time", "0");

        System.out.println("home last pulled report>>>>" + lastReportPulledTime);

        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(LoginActivity.this, ForgotPassword.class);
                startActivity(home);
            }
        });

        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms and privacy pages open only when a network is available. Each passes
                // its page address as the "url" extra.
                if (AppUtils.isNetworkAvailable(LoginActivity.this)) {
                    Intent terms = new Intent(LoginActivity.this, PrivacyandTerms.class);
                    String url="https://apps.company.example/terms_and_conditions";
                    terms.putExtra("url", url);
                    startActivity(terms);
                } else {
                    AppUtils.showMessage(LoginActivity.this, getResources().getString(ResourceIds.checkInternetConnection));
                }
            }
        });
        privacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(LoginActivity.this)) {
                    Intent privacy = new Intent(LoginActivity.this, PrivacyandTerms.class);
                    String url = "https://apps.company.example/privacy_policy";
                    privacy.putExtra("url", url);
                    startActivity(privacy);
                } else {
                    AppUtils.showMessage(LoginActivity.this, getResources().getString(ResourceIds.checkInternetConnection));
                }
            }
        });
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Hides the spinner each time the screen returns to the front, for example after coming
        // back from the forgot-password or terms screen.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Rules are checked in order and only the first failing one is flagged, except when both
     * fields are empty and both get an error. For example, username "abcd" with an empty password
     * shows only the invalid-username error.
     */
    private Boolean validateInput() {

        Boolean validationStatus = true;
        username = usernameEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();

        if (username.isEmpty() && password.isEmpty()) {

            usernameEditText.setError(getResources().getString(ResourceIds.enterUsername));
            passwordEditText.setError(getResources().getString(ResourceIds.enterPassword));
            usernameEditText.requestFocus();
            validationStatus = false;

        } else if (username.isEmpty()) {
            validationStatus = false;
            usernameEditText.setError(getResources().getString(ResourceIds.enterUsername));
            usernameEditText.requestFocus();

        } else if (username.length() <= 4) {

            validationStatus = false;
            usernameEditText.setError(getResources().getString(ResourceIds.invalidUsername));
            usernameEditText.requestFocus();

        } else if (password.isEmpty()) {

            validationStatus = false;
            passwordEditText.setError(getResources().getString(ResourceIds.enterPassword));
            passwordEditText.requestFocus();

        }
        return validationStatus;
    }

    // MD5 hex digest of the input, with the hex string reversed
    private static final String hashPassword(String raw) {
        try {
            MessageDigest md = MessageDigest
                    .getInstance("MD5");
            md.update(raw.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0–255, and the padding keeps two
                // digits per byte. For example, byte 0x0A gives "a", padded to "0a". The result is
                // always 32 hex characters.
                String h = Integer.toHexString(0xFF & digest[i]);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }

            // Reverses character by character, not byte by byte, so a leading "0a" ends up as a
            // trailing "a0".
            return new StringBuffer(hexString.toString()).reverse().toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable. The caller then sends an empty hash.
        return "";
    }

    /**
     * Parses the reply and looks inside its "user" object. For "uid" and "picture" it returns that
     * string. For "roles" it returns "true" if any role value equals "Company Admin", ignoring
     * case, and "" otherwise. Any other field name, or a reply that is not a JSON object, yields
     * "". A JSON error is reported as non-fatal and also yields "".
     */
    public String extractUserField(String result, String field) {
        String fieldValue = "";
        try {
            Object json = new JSONTokener(result).nextValue();
            if (json instanceof JSONObject) {
                JSONObject obj = ((JSONObject) json).getJSONObject("user");
                if (field.equalsIgnoreCase("uid")) {
                    fieldValue = obj.getString(field);
                } else if (field.equalsIgnoreCase("picture")) {
                    fieldValue = obj.getString(field);
                } else if (field.equalsIgnoreCase("roles")) {
                    JSONObject rolesObject = obj.getJSONObject(field);
                    Iterator<String> keys = rolesObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Role names are matched on the values, not the keys. For example,
                        // {"3":"company admin"} sets "true".
                        if (rolesObject.getString(key).equalsIgnoreCase("Company Admin")) {
                            fieldValue = "true";
                        }


                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exceptionTracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
        return fieldValue;
    }

    /**
     * Same scan as the roles branch of extractUserField, but it looks for "Group Admin". For
     * example, roles {"2":"authenticated","5":"Group Admin"} give "true", and a roles object with
     * no such value gives "".
     */
    public String checkGroupAdmin(String result, String field) {
        String fieldValue = "";
        try {
            Object json = new JSONTokener(result).nextValue();
            if (json instanceof JSONObject) {
                JSONObject obj = ((JSONObject) json).getJSONObject("user");
                JSONObject rolesObject = obj.getJSONObject(field);
                Iterator<String> keys = rolesObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (rolesObject.getString(key).equalsIgnoreCase("Group Admin")) {
                        fieldValue = "true";
                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            exceptionTracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
        return fieldValue;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.loginButton) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // Skips hiding the keyboard when no view has focus, since the window token comes from
            // the focused view.
            if (inputManager != null && getCurrentFocus() != null) {

                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            if (AppUtils.isNetworkAvailable(LoginActivity.this)) {
                if (validateInput()) {
                    // Disabling the button blocks a second concurrent login. Every failure path in
                    // both tasks re-enables it; on success the activity finishes instead.
                    loginButton.setEnabled(false);
                    if(loginType.equals("yes")) {
                        new AuthTask().execute();
                    }
                    else {
                        new SessionTask().execute();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                AppUtils.showAlert(LoginActivity.this, getResources().getString(ResourceIds.noInternetTitle), getString(ResourceIds.noInternetMessage));
            }

        }
    }

    // Authenticates against the external auth service before the session login
    private class AuthTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            try {
                String hashedPassword = hashPassword(password);
                result = ApiService.login(username, hashedPassword, "https://auth.partner.example/api/auth-api");

                statusCode = ApiService.lastStatusCode;

                System.out.println("kre login>>>" +result);

                if (statusCode.equalsIgnoreCase("200")) {
                    return result;
                }
            }
            catch (Exception e) {
                result = e.getMessage();
                e.printStackTrace();
                analyticsTracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            System.out.println(statusCode);
            try {
                if (statusCode.equalsIgnoreCase("200")) {

                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    if (status.equals("1")) {
                        new SessionTask().execute();
                    }
                    else {
                        progressBar.setVisibility(View.GONE);
                        loginButton.setEnabled(true);
                        AppUtils.showAlert(LoginActivity.this, getResources().getString(ResourceIds.loginFailedTitle), message);
                    }
                }
                else {
                    progressBar.setVisibility(View.GONE);
                    loginButton.setEnabled(true);
                    AppUtils.showAlert(LoginActivity.this, getResources().getString(ResourceIds.loginFailedTitle), getString(ResourceIds.loginFailedMessage));

                }
            }

            catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                loginButton.setEnabled(true);
                AppUtils.showAlert(LoginActivity.this, getResources().getString(ResourceIds.loginFailedTitle), getString(ResourceIds.loginFailedMessage));

            }
        }
    }

    /**
     * Performs the session login and saves the results. doInBackground returns the status text, or
     * "" when saving fails, and onPostExecute maps that value to navigation or an alert.
     */
    private class SessionTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            final String HOST = "https://apps.company.example/infocapture/";

            String loginPath = HOST + LoginActivity.this.loginPath;

            String altLoginPath = HOST + LoginActivity.this.altLoginPath;

            String result;

                // In the "yes" flow only the username is posted, to the alternate path, because
                // AuthTask has already checked the password. Otherwise the username and the
                // unhashed password go to the main login path.
                if(loginType.equals("yes")) {
                    result = ApiService.postUsername(username, altLoginPath);
                }
                else{
                    result = ApiService.login(username, password, loginPath);
                }

                String siteName = ApiService.lastStatusCode;

                System.out.println("login status" + siteName);

                if (siteName.equalsIgnoreCase("200")) {
                    System.out.println("login success");
                    String session = JsonUtils.getValue(result, "session_name");
                    String sessId = JsonUtils.getValue(result, "sessid");
                    String accessToken = JsonUtils.getValue(result, "token");
                    // Builds the cookie value used on later requests. For example, session_name
                    // "SESS1" and sessid "abc" give "SESS1=abc".
                    String SESSION_ID = session + "=" + sessId;
                    String userId = extractUserField(result, "uid");
                    profilePicture = extractUserField(result,"picture");
                    // A non-empty result means a matching role was found, so each flag is true
                    // only for that role.
                    Boolean isCompanyAdmin = !extractUserField(result,"roles").isEmpty();
                    Boolean isGroupAdmin = !checkGroupAdmin(result,"roles").isEmpty();
                    System.out.println("Group admin>>"+isGroupAdmin);
                    System.out.println("compamy admin>>"+isCompanyAdmin);
                    // These two flags are committed at once, so they stay saved even if the steps
                    // below fail.
                    prefsEditor.putBoolean("is_company_admin", isCompanyAdmin).commit();
                    prefsEditor.putBoolean("is_group_admin", isGroupAdmin).commit();

                    try {
                        // Acts only as a check: a non-numeric uid throws here, skips every write
                        // below and sets the returned status to "", so the login is reported as
                        // failed.
                        Integer.parseInt(userId);

                        String regID= preferences.getString("registration_id","");

                        // Registers for push notifications only when a registration id was saved
                        // earlier. Without one, registration is skipped and login goes on.
                        if(!regID.isEmpty()) {
                            System.out.println("I have registration Id");
                            ApiService.registerPushNotification(SESSION_ID, accessToken, "https://apps.company.example/infocapture/",regID);
                        }
                        else{
                            System.out.println("I don't have registration Id");
                            System.out.println("I don't have registration Id");
                        }
                        String tokens = ApiService.getFirebaseToken(SESSION_ID, accessToken, "https://apps.company.example/infocapture/get_firebase_token/", userId);
                        String tokenStatus = ApiService.lastStatusCode;

                        // Only on HTTP 200 is the reply parsed as an array, and its first element
                        // saved. An empty array throws and fails the whole login.
                        if(tokenStatus.equalsIgnoreCase("200")) {
                            JSONArray tokenArray = new JSONArray(tokens);
                            prefsEditor.putString("firebase_token", tokenArray.getString(0));
                        }

                        prefsEditor.putString("token",accessToken);
                        prefsEditor.putString("uid", userId);
                        prefsEditor.putString("Cookie", SESSION_ID);
                        prefsEditor.putBoolean("already_login", true);
                        prefsEditor.putString("username",username);
                        prefsEditor.putString("password",password);
                        // Commits every pending put together, including firebase_token when it was
                        // set, and marks the user as logged in.
                        prefsEditor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        exceptionTracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                        // An empty status is neither "200" nor an invalid-credentials code, so
                        // onPostExecute shows the generic failure.
                        siteName = "";
                    }
                }

            return siteName;
        }

        @Override
        protected void onPostExecute(String result) {

            // Hides the spinner on every outcome.
            progressBar.setVisibility(View.GONE);

            if (result.equalsIgnoreCase("200")) {

               preferences.getBoolean("is_company_admin",false);
               preferences.getBoolean("is_group_admin",false);

                new Thread(new Runnable() {
                @Override
                public void run() {

                        try {
                            getResources().getString(ResourceIds.newProfilePicture);
                            Boolean first_login = preferences.getBoolean("is_first_time",true);
                            // The profile-picture screen is chosen when is_first_time is unset or
                            // true and the user has no picture. Otherwise the home screen opens.
                            // Both branches finish this activity, so Back does not return to the
                            // login screen.
                            if (first_login && profilePicture.equalsIgnoreCase("null")) {
                                Intent profilePic = new Intent(LoginActivity.this, ProfilePictureUpdate.class);
                                startActivity(profilePic);
                                finish();
                            }
                            else {
                                Intent home = new Intent(LoginActivity.this, HomePageActivity.class);
                                startActivity(home);
                                finish();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            exceptionTracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                        }
                    }
                }).start();

            } else if (result.equalsIgnoreCase("401") || result.equalsIgnoreCase("203")) {
                loginButton.setEnabled(true);
                AppUtils.showAlert(LoginActivity.this, getResources().getString(ResourceIds.invalidCredentialsTitle), getResources().getString(ResourceIds.invalidCredentialsMessage));

            } else {

                loginButton.setEnabled(true);
                AppUtils.showAlert(LoginActivity.this, getResources().getString(ResourceIds.loginFailedTitle), getString(ResourceIds.loginFailedMessage));

            }

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return true;
    }

}
