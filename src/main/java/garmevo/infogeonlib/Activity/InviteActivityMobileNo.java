/*
 * Takes a phone number and country code, asks the server whether the number belongs to an
 * invitable account, and routes the user by the reply. The next button is enabled only while the
 * field has non-blank text, and the keyboard's Go action goes through that button or flags an
 * empty field. ValidatePhoneTask posts the code and number as JSON on a background thread and
 * stores the account details from the reply in the activity's fields. onPostExecute then reads
 * those fields on the UI thread to open InviteActivityMobileOtp or show an alert matching the
 * account status. These fields are the handoff between the two threads.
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
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import res.StringRes;

import utils.AppUtils;
import utils.JsonUtils;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;

import base.BaseActivity;

import com.hbb20.CountryCodePicker;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class InviteActivityMobileNo extends BaseActivity {

    TextView nextButton;
    CustomFontEditTextView phoneField;
    ProgressBar progressBar ;
    /**
     * Apart from countryCode, which the click handler sets, these are filled from the server reply
     * by ValidatePhoneTask and passed on as intent extras.
     */
    String countryCode,uid, authenticateEmail, phoneExists, userPhone, emailId,status,otp, login;

    CountryCodePicker countryPicker;

    private void showKeyboard(){
        try{
            // The 200 ms delay lets the field be attached to the window before the keyboard is
            // requested.
            phoneField.postDelayed(new Runnable(){
                @Override
                public void run(){
                    InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(phoneField, 0);
                }
            } ,200);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_invite_mobile_no);
        Toolbar toolbar = (Toolbar) findViewById(IdRes.Id_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar=(ProgressBar) findViewById(IdRes.Id_ToolbarProgressBar);
        getSupportActionBar().setHomeAsUpIndicator(DrawableRes.back_arrow);
        phoneField=(CustomFontEditTextView)findViewById(IdRes.Id_PhoneNo);

        phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // An empty number on Go shows a field error instead of submitting; returning
                    // false leaves the event to default handling.
                    if(phoneField.getText().toString().length() > 0){
                        nextButton.performClick();
                    }else{
                        phoneField.setError(getString(StringRes.enter_phone_number));
                    }

                }
                return false;
            }
        });

        phoneField.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence passwordText, int start, int before,int count) {

                // Trimmed first, so text of only spaces counts as empty and disables the button.
                if(passwordText.toString().trim().equals("")){
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(getResources().getColor(ColorRes.colorPrimaryLight));

                }else{
                    nextButton.setEnabled(true);
                    nextButton.setTextColor(getResources().getColor(ColorRes.colorPrimary));
                }
            }
        });
        showKeyboard();
        countryPicker = (CountryCodePicker) findViewById(IdRes.Id_country_picker);
        countryPicker.setTextSize(23);

        // nextButton is assigned after the listeners that use it are registered; they only fire on
        // later input, so the order holds as long as nothing edits the field earlier in onCreate.
        nextButton = (TextView)findViewById(IdRes.Id_next);

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(InviteActivityMobileNo.this)) {

                    // The country code is read at click time, so a country changed after typing is
                    // respected. The body is the code and the number joined with no separator: for
                    // example "91" and "9876543210" give "919876543210".
                    countryCode = countryPicker.getSelectedCountryCode();
                    new ValidatePhoneTask().execute(countryCode + phoneField.getText().toString());
                } else {
                    AppUtils.showAlert(InviteActivityMobileNo.this,
                            InviteActivityMobileNo.this.getResources().getString(StringRes.no_internet_title),
                            getString(StringRes.no_internet_message));
                }

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class ValidatePhoneTask extends AsyncTask<String, Integer, String>{

        String responseCode="";
        String str="";
        @Override
        protected String doInBackground(String... params) {

            // A new client is built for each request.
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost1 = new HttpPost("https://apps.vendor.example/reset_password/validate_phone_number/upload");

            try {
                String url=params[0];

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

                // An OTP of "0" stands for an unknown number: the HTTP status is replaced by "1",
                // and the account fields are not read.
                if(otp.equalsIgnoreCase("0")){
                    responseCode = "1";
                }else{
                    // For any other OTP, every account field that onPostExecute and the next
                    // screen use is read from the same reply body.
                    uid = JsonUtils.getValue(str, "uid");
                    authenticateEmail = JsonUtils.getValue(str, "authenticate_email");
                    phoneExists = JsonUtils.getValue(str, "phone_exists");
                    userPhone = JsonUtils.getValue(str, "user_phone");
                    emailId = JsonUtils.getValue(str, "email_id");
                    status = JsonUtils.getValue(str, "status");
                    login = JsonUtils.getValue(str, "login");
                }


            }
            catch(Exception e){
                // After an exception responseCode keeps its last value. If the failure came before
                // the status line was read, that is the empty initial value, which leads to the
                // server-error alert.
                e.printStackTrace();
            }
            return responseCode;
        }

        @Override
        protected void onPostExecute(String responseCode) {
            progressBar.setVisibility(View.GONE);
            // A 200 reply is routed by status. Status "1" or "3" with login "0" opens the code
            // screen. Status "1" or "3" with any other login, and status "0", show the unavailable
            // alert. "8" shows the snoozed title and "7" the suspended title, both with the
            // blocked message. Any other status shows invite failed.
            if(responseCode.equalsIgnoreCase("200")) {
                if (status.equals("1") || status.equals("3")) {
                    if (login.equals("0")) {
                        // The extras keys are the names of the reply fields they were read from.
                        Intent mobileOtp = new Intent(InviteActivityMobileNo.this, InviteActivityMobileOtp.class);
                        mobileOtp.putExtra("OTP", otp);
                        mobileOtp.putExtra("authenticate_email", authenticateEmail);
                        mobileOtp.putExtra("phone_exists", phoneExists);
                        mobileOtp.putExtra("user_phone", userPhone);
                        mobileOtp.putExtra("uid", uid);
                        mobileOtp.putExtra("email_id", emailId);
                        startActivity(mobileOtp);
                    } else {
                        AppUtils.showAlert(InviteActivityMobileNo.this, getString(StringRes.account_unavailable_title), getString(StringRes.account_unavailable_message));
                    }
                }
                else if(status.equals("8")) {
                    AppUtils.showAlert(InviteActivityMobileNo.this, getString(StringRes.account_snoozed_title), getString(StringRes.account_blocked_message));
                }
                else if(status.equals("7")) {
                    AppUtils.showAlert(InviteActivityMobileNo.this, getString(StringRes.account_suspended_title), getString(StringRes.account_blocked_message));

                }
                else if(status.equals("0")) {
                    AppUtils.showAlert(InviteActivityMobileNo.this, getString(StringRes.account_unavailable_title), getString(StringRes.account_unavailable_message));

                }else{
                    AppUtils.showAlert(InviteActivityMobileNo.this, getString(StringRes.invite_failed_title), getString(StringRes.invite_failed_message));
                }
            }
            else if(responseCode.equalsIgnoreCase("1")) {
                AppUtils.showAlert(InviteActivityMobileNo.this, getString(StringRes.phone_not_found_title), getString(StringRes.invite_failed_message));
            }else{

                // Every other code reaches this alert, including non-200 HTTP statuses and the
                // empty value left by an early failure.
                AppUtils.showAlert(InviteActivityMobileNo.this, getResources().getString(StringRes.server_error_title), getString(StringRes.server_error_message));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request starts and hidden again at the start of
            // onPostExecute, whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
