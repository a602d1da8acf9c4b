/*
 * Collects a one-time code in a single input field, otpInput, and mirrors each of its characters
 * into six display boxes, one character per box. The expected code, uid, email and an
 * authenticate_email switch arrive as intent extras. The verify button compares the typed text
 * with the expected code and, on a match, opens either the email step or the set-password step,
 * passing uid and email_id on. Whenever a box gains focus, focus is handed back to otpInput.
 * onTextChanged rewrites the boxes after every change, and onKey handles backspace by clearing one
 * box and dropping one character.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;

/**
 * The activity is its own focus, key and text listener, so one set of callbacks can be attached to
 * the digit boxes and to the input field.
 */
public class InviteActivityMobileOtp extends AppCompatActivity implements View.OnFocusChangeListener,View.OnKeyListener,TextWatcher{
    /**
     * otpInput holds the real entered text. The six otpDigit boxes only display its characters and
     * are rewritten from it on every change.
     */
    EditText otpDigit1,otpDigit2,otpDigit3,otpDigit4,otpDigit5,otpDigit6,otpInput;
    TextView messageText,verifyButton;
    /**
     * These are read from intent extras at the end of onCreate. The click and editor listeners use
     * them only when triggered, which is after that assignment has run.
     */
    String uid,phoneExists,authenticateEmail,otp,emailId;
    /**
     * Posts the keyboard request onto otpInput's message queue to run 200 ms later, instead of
     * showing it directly from onCreate. Any exception while posting is only printed.
     */
    private void showKeyboardDelayed() {
        try {
            otpInput.postDelayed(new Runnable(){
                @Override
                public void run() {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(otpInput, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the field focusable by both key and touch before requesting focus. A null field is
     * ignored.
     */
    public static void focusEditText(EditText editText) {
        if (editText == null) return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
    /**
     * Asks the input method manager to show the soft keyboard for the given field with no flags. A
     * null field is ignored.
     */
    public void showKeyboard(EditText editText) {
        if (editText == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(PrimaryResourceIds.inviteActivityMobileOtp);
        Toolbar localToolbar = (Toolbar) findViewById(IdRes.toolbar);
        localToolbar.setTitle("");
        setSupportActionBar(localToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        otpDigit1 = findViewById(IdRes.otpDigit1);
        otpDigit2 = findViewById(IdRes.otpDigit2);
        otpDigit3 = findViewById(IdRes.otpDigit3);
        otpDigit4 = findViewById(IdRes.otpDigit4);
        otpDigit5 = findViewById(IdRes.otpDigit5);
        otpDigit6 = findViewById(IdRes.otpDigit6);
        otpInput = findViewById(IdRes.otpInput);
        messageText = findViewById(IdRes.otpMessage);
        verifyButton = findViewById(IdRes.submitButton);
        showKeyboardDelayed();
        verifyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // String.equalsIgnoreCase returns false for a null argument, so a missing OTP
                // extra always leads to the invalid-code alert.
                if(otpInput.getText().toString().equalsIgnoreCase(otp)) {
                    // An authenticate_email value of "1" goes to the email step and "0" goes to
                    // the set-password step. Any other value leaves the screen as it is, with no
                    // message.
                    if(authenticateEmail.equalsIgnoreCase("1")) {
                        Intent intent = new Intent(InviteActivityMobileOtp.this, InviteActivityEmail.class);
                        intent.putExtra("uid", uid);
                        intent.putExtra("email_id", emailId);
                        // NEW_TASK together with CLEAR_TASK removes this screen and the rest of
                        // the current task, so Back from the next screen does not return to code
                        // entry.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    else if(authenticateEmail.equalsIgnoreCase("0")) {
                        Intent intent = new Intent(InviteActivityMobileOtp.this, InviteActivitySetPassword.class);
                        intent.putExtra("uid", uid);
                        intent.putExtra("email_id", emailId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
                else {
                    AppUtils.showAlert(InviteActivityMobileOtp.this, getResources().getString(ResourceIds.invalidOtpTitle), getResources().getString(ResourceIds.invalidOtpMessage));
                }

            }
        });
        // Typing goes to otpInput, and this activity's onTextChanged copies it into the digit
        // boxes. Each box, on gaining focus, hands focus back to otpInput.
        otpInput.addTextChangedListener(this);
        otpDigit1.setOnFocusChangeListener(this);
        otpDigit2.setOnFocusChangeListener(this);
        otpDigit3.setOnFocusChangeListener(this);
        otpDigit4.setOnFocusChangeListener(this);
        otpDigit5.setOnFocusChangeListener(this);
        otpDigit6.setOnFocusChangeListener(this);
        String phone = getIntent().getStringExtra("user_phone");
        // The phone extra is inserted into HTML and shown in bold. If the extra is absent, string
        // concatenation makes the text read "null".
        messageText.setText(Html.fromHtml("We've sent a 6 digit code to <b>"+phone+"</b>"));
        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action with exactly six characters triggers verification; shorter
                // input is ignored here. Returning false lets the editor carry on with its own
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_GO){
                    if(otpInput.getText().toString().length() == 6){
                        verifyButton.performClick();
                    }
                }
                return false;
            }
        });
        Intent intent = getIntent();
        otp = intent.getStringExtra("OTP");
        authenticateEmail = intent.getStringExtra("authenticate_email");
        phoneExists = intent.getStringExtra("phone_exists");
        uid = intent.getStringExtra("uid");
        emailId = intent.getStringExtra("email_id");

    }


    /**
     * Every digit box behaves the same way: when it gains focus, focus moves to otpInput and the
     * keyboard is shown, so focus does not stay on a box. Losing focus, and views other than the
     * six boxes, are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

      if(v.getId() == IdRes.otpDigit1){
            if(hasFocus){
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }

        }
        else if(v.getId() == IdRes.otpDigit2){
            if(hasFocus){
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        }
        else if(v.getId() == IdRes.otpDigit3){
            if(hasFocus){
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        }
        else if(v.getId() == IdRes.otpDigit4){
            if(hasFocus){
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        }
        else if(v.getId() == IdRes.otpDigit5){
            if(hasFocus){
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        }
        else if(v.getId() == IdRes.otpDigit6){
            if(hasFocus){
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        } 
    }


    /**
     * Acts only on ACTION_DOWN of the delete key for otpInput. It clears the box that matches the
     * current length, then drops the last character. For example, with "1234" the fourth box is
     * cleared and the text becomes "123". Returning true consumes the event, so the default delete
     * does not remove a second character.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (v.getId() == IdRes.otpInput) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        //If all 6 digits are set and backspace is pressed then empty the 6th digit
                        if (otpInput.getText().length() == 6) {
                            otpDigit6.setText("");
                        }
                        //If all 5 digits are set and backspace is pressed then empty the 5th digit
                        else if (otpInput.getText().length() == 5) {
                            otpDigit5.setText("");
                        }
                        //If all 4 digits are set and backspace is pressed then empty the 4th digit
                        else if (otpInput.getText().length() == 4) {
                            otpDigit4.setText("");
                        }
                        //If all 3 digits are set and backspace is pressed then empty the 3rd digit
                        else if (otpInput.getText().length() == 3) {
                            otpDigit3.setText("");
                        }
                        //If all 2 digits are set and backspace is pressed then empty the 2nd digit
                        else if (otpInput.getText().length() == 2) {
                            otpDigit2.setText("");
                        }
                        //If only one digit is set and backspace is pressed then empty the 1st digit
                        else if (otpInput.getText().length() == 1) {
                            otpDigit1.setText("");
                        }

                        // The length guard prevents subSequence from being called with an end of
                        // -1 on an empty field. Setting the shorter text fires onTextChanged,
                        // which rewrites the boxes again.
                        if (otpInput.length() > 0)
                            otpInput.setText(otpInput.getText().subSequence(0, otpInput.length() - 1));

                        return true;
                    }

                }
                return false;
            }
            return false;
    }
 
    /**
     * The toolbar Up arrow is treated exactly like the Back key. Other items go to the default
     * handling.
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

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    /**
     * Runs on every change to otpInput, with s holding its full new text. The loop copies up to
     * the first six characters into the boxes. The length branches then blank every box past the
     * last character, which is how deletions clear boxes. For example, "123" fills boxes 1 to 3
     * and blanks boxes 4 to 6. Text longer than six characters matches no branch, so the boxes
     * show only the first six.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        EditText[] digits = {otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6};
        for (int i = 0; i < s.length() && i < digits.length; i++) {
            digits[i].setText(s.charAt(i) + "");
        }
        if(s.length() == 0){
            otpDigit1.setText("");
            otpDigit2.setText("");
            otpDigit3.setText("");
            otpDigit4.setText("");
            otpDigit5.setText("");
            otpDigit6.setText("");
        }
        else if(s.length() == 1){
            otpDigit1.setText(s.charAt(0)+"");
            otpDigit2.setText("");
            otpDigit3.setText("");
            otpDigit4.setText("");
            otpDigit5.setText("");
            otpDigit6.setText("");
        }
        else if(s.length() == 2){
            otpDigit2.setText(s.charAt(1)+"");
            otpDigit3.setText("");
            otpDigit4.setText("");
            otpDigit5.setText("");
            otpDigit6.setText("");
        }
        else if(s.length() == 3) {
            otpDigit3.setText(s.charAt(2) + "");
            otpDigit4.setText("");
            otpDigit5.setText("");
            otpDigit6.setText("");
        }
        else if(s.length() == 4) {
            otpDigit4.setText(s.charAt(3) + "");
            otpDigit5.setText("");
            otpDigit6.setText("");
        }
        else if(s.length() == 5){
            otpDigit5.setText(s.charAt(4) + "");
            otpDigit6.setText("");
        }
        else if(s.length() == 6){
            otpDigit6.setText(s.charAt(5) + "");
        }
    }
}
