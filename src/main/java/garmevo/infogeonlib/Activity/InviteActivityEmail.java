/*
 * Lets the user enter an email address during an invite flow, checks it against the address passed
 * in by the previous screen, and asks the server to send a one-time code to it. A text watcher
 * keeps the next button enabled only while the field holds a valid address, and the keyboard's Go
 * action goes through that same button. A click starts ValidateEmailTask, which posts the address
 * as JSON on a background thread. On an HTTP 200 reply it opens InviteActivityEmailOtp with the
 * returned code, the uid and the address. The fields otp, uid and email are shared by onCreate,
 * the click handler and the task.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import app.res.ColorRes;
import app.res.IdRes;
import res.LayoutRes;
import res.StringRes;

import utils.AppUtils;
import utils.JsonUtils;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;

import base.BaseActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class InviteActivityEmail extends BaseActivity {

    CustomFontEditTextView emailField;
    TextView nextButton;
    ProgressBar progressBar;
    /**
     * otp is written by the task on its worker thread and read in onPostExecute; uid and email
     * come from the launching intent, and email is replaced by the submitted text once the task
     * runs.
     */
    String otp,uid,email;
    private void showKeyboard(){
        try{
            // The 200 ms delay lets the field be attached to the window before the soft keyboard
            // is requested for it.
            emailField.postDelayed(new Runnable(){
                @Override
                public void run(){
                    InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(emailField, 0);
                }
            } ,200);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_invite_email);
        Toolbar toolbar = (Toolbar) findViewById(IdRes.Id_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        emailField =(CustomFontEditTextView)findViewById(IdRes.Id_EmailID);
        progressBar=(ProgressBar) findViewById(IdRes.Id_ToolbarProgressBar);
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {}

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}

            @Override
            public void onTextChanged(CharSequence emailText, int start, int before,int count) {
                // Runs on every edit, so the button state always follows the current text; an
                // empty field leaves the button disabled.
                if (AppUtils.isValidEmail(emailText.toString()) && emailText.toString().length() != 0) {
                    nextButton.setEnabled(true);
                    nextButton.setTextColor(getResources().getColor(ColorRes.colorPrimary));
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(getResources().getColor(ColorRes.colorPrimaryLight));
                }
            }
        });

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Go on the keyboard reuses the button's click path and its checks; returning
                // false leaves the event to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    nextButton.performClick();
                }
                return false;

            }
        });
        showKeyboard();

        // nextButton is assigned here, after the watcher and editor listener that use it are
        // registered; they only fire on later input, so nothing should change the field's text
        // before this line.
        nextButton = (TextView) findViewById(IdRes.Id_next);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks run in order: a non-empty invalid address shows a field error;
                // otherwise the trimmed text must equal the address from the intent, compared
                // case-sensitively, or a mismatch alert appears; only then, with a network, is the
                // task started.
                if (!(AppUtils.isValidEmail(emailField.getText().toString())) && !(emailField.getText().toString().length() == 0)) {
                    emailField.setError(getResources().getString(StringRes.invalid_email));
                } else if (!emailField.getText().toString().trim().equals(email)){
                    AppUtils.showAlert(InviteActivityEmail.this, getString(StringRes.email_mismatch_title), getString(StringRes.email_mismatch_message));
                } else {
                    if (AppUtils.isNetworkAvailable(InviteActivityEmail.this)) {
                        new ValidateEmailTask().execute(emailField.getText().toString() );
                    } else {
                        AppUtils.showAlert(InviteActivityEmail.this,
                                InviteActivityEmail.this.getResources().getString(StringRes.no_internet_title),
                                getString(StringRes.no_internet_message));
                    }

                }
            }
        });
        Intent intent = getIntent();
        // The expected address arrives under "email_id"; reading the extras last works because
        // they are only used once the button is clicked.
        email = intent.getStringExtra("email_id");
        uid = intent.getStringExtra("uid");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    private class ValidateEmailTask extends AsyncTask<String, Integer, String> {

        String responseCode="";
        String str="";
        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost1 = new HttpPost("https://apps.vendor.example/reset_password/validate_email_id/upload");

            try {
                String url=params[0];
                // The submitted text replaces email so the next screen receives exactly what was
                // sent to the server.
                email=url;

                JSONObject obj = new JSONObject();
                obj.put("data",url);

                StringEntity se = new StringEntity(obj.toString());
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost1.setEntity(se);

                HttpResponse response = httpclient.execute(httppost1);
                int rc = response.getStatusLine().getStatusCode();
                str = EntityUtils.toString(response.getEntity()).trim();
                responseCode = String.valueOf(rc);
                otp = JsonUtils.getValue(str,"OTP");
                // An OTP of "0" in the body overrides the HTTP status with "0", which
                // onPostExecute neither accepts nor reports; for example a 200 reply whose OTP is
                // "0" only hides the progress bar, with no navigation and no alert.
                if(otp.equalsIgnoreCase("0")){
                    responseCode = "0";
                }

            }
            catch(Exception e){
                e.printStackTrace();
                // Any exception, from building the JSON to reading the body, becomes "-1", which
                // onPostExecute shows as the no-internet alert.
                responseCode = "-1";
            }
            finally {
                // Runs in finally so the client's connections are released whether the request
                // succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return responseCode;
        }

        @Override
        protected void onPostExecute(String responseCode) {
            progressBar.setVisibility(View.GONE);
            // Only "200" moves on; the extras keys "OTP", "uid" and "email" are the ones
            // InviteActivityEmailOtp reads.
            if(responseCode.equalsIgnoreCase("200")){
                Intent intent = new Intent(InviteActivityEmail.this,InviteActivityEmailOtp.class);
                intent.putExtra("OTP", otp);
                intent.putExtra("uid", uid);
                intent.putExtra("email", email);
                startActivity(intent);
            } else if(responseCode.equals("-1")){
                AppUtils.showAlert(InviteActivityEmail.this,
                        getString(StringRes.no_internet_title),
                        getString(StringRes.no_internet_message));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the spinner stays
            // visible for the whole request and onPostExecute hides it again.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
