/*
 * Checks the one-time code the user types against the code handed over by the email screen and, on
 * a match, opens InviteActivitySetPassword. All typing goes into otpInput. The six digit boxes
 * only mirror its characters through onTextChanged, and any digit box that gains focus hands focus
 * and the keyboard back to otpInput. The activity registers itself as the text watcher and focus
 * listener, so those callbacks are methods of this class. The code is compared on the device
 * against the OTP extra; this screen sends no request.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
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

import androidx.appcompat.widget.Toolbar;

import app.res.IdRes;
import res.LayoutRes;
import res.StringRes;

import utils.AppUtils;

import base.BaseActivity;

public class InviteActivityEmailOtp extends BaseActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher{

    /**
     * otpInput holds the real text; digit1 to digit6 are display boxes kept in step with its first
     * six characters.
     */
    EditText digit1, digit2, digit3, digit4, digit5, digit6, otpInput;
    TextView verifyButton, messageText;
    /**
     * Filled from the intent extras "OTP", "email" and "uid", the keys InviteActivityEmail sends.
     */
    String expectedOtp,email,uid;

    private void showKeyboard(){
        try{
            // Delayed by 200 ms so the field is attached to the window before the keyboard is
            // requested.
            otpInput.postDelayed(new Runnable(){
                @Override
                public void run(){
                    InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(otpInput, 0);
                }
            } ,200);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static and null-tolerant. The view is made focusable in both modes first, because
     * requestFocus does nothing for a view that cannot take focus.
     */
    public static void requestFocusOn(EditText e) {
        if (e == null)
            return;
        e.setFocusable(true);
        e.setFocusableInTouchMode(true);
        e.requestFocus();
    }
    /**
     * Unlike showKeyboard this asks at once, which suits focus changes made after the layout is
     * already on screen.
     */
    public void showKeyboardFor(EditText e) {
        if (e == null)
            return;
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(e, 0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_invite_email_otp);
        Toolbar toolbar = (Toolbar) findViewById(IdRes.Id_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        digit1 = (EditText) findViewById(IdRes.Id_Digit1);
        digit2 = (EditText) findViewById(IdRes.Id_Digit2);
        digit3 = (EditText) findViewById(IdRes.Id_Digit3);
        digit4 = (EditText) findViewById(IdRes.Id_Digit4);
        digit5 = (EditText) findViewById(IdRes.Id_Digit5);
        digit6 = (EditText) findViewById(IdRes.Id_Digit6);
        otpInput = (EditText) findViewById(IdRes.Id_OtpInput);

        messageText = (TextView) findViewById(IdRes.Id_Message);

        verifyButton = (TextView) findViewById(IdRes.Id_next);

        showKeyboard();
        verifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The typed code is trimmed and compared ignoring case. If the OTP extra was
                // absent, expectedOtp is null, equalsIgnoreCase returns false and the wrong-code
                // alert is shown.
                if (otpInput.getText().toString().trim().equalsIgnoreCase(expectedOtp)) {
                    Intent resetIntent = new Intent(InviteActivityEmailOtp.this, InviteActivitySetPassword.class);
                    resetIntent.putExtra("email_id",email);
                    resetIntent.putExtra("uid",uid);
                    startActivity(resetIntent);
                    // finish removes this screen, so backing out of the password screen does not
                    // return to code entry.
                    finish();
                } else {
                    AppUtils.showAlert(InviteActivityEmailOtp.this, getResources().getString(StringRes.wrong_otp_title), getString(StringRes.wrong_otp_message));
                }
            }
        });

        // otpInput edits go to this activity's onTextChanged, and focus on each digit box goes to
        // its onFocusChange.
        otpInput.addTextChangedListener(this);
        digit1.setOnFocusChangeListener(this);
        digit2.setOnFocusChangeListener(this);
        digit3.setOnFocusChangeListener(this);
        digit4.setOnFocusChangeListener(this);
        digit5.setOnFocusChangeListener(this);
        digit6.setOnFocusChangeListener(this);

        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        uid = intent.getStringExtra("uid");
        expectedOtp = intent.getStringExtra("OTP");

        // Html.fromHtml renders the b tags, so the address appears in bold inside the message.
        messageText.setText(Html.fromHtml("We've sent a 6 digit code to <b>" + email + "</b>"));

        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Go on the keyboard submits through the verify button, so it follows the same
                // comparison.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    verifyButton.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The digit boxes only display the code; typing always goes to the OTP field.
        int id = v.getId();
        // All six branches do the same thing; only gaining focus acts, and losing focus is
        // ignored.
        if (id == IdRes.Id_Digit1) {
            if (hasFocus) {
                requestFocusOn(otpInput);
                showKeyboardFor(otpInput);
            }
        } else if (id == IdRes.Id_Digit2) {
            if (hasFocus) {
                requestFocusOn(otpInput);
                showKeyboardFor(otpInput);
            }
        } else if (id == IdRes.Id_Digit3) {
            if (hasFocus) {
                requestFocusOn(otpInput);
                showKeyboardFor(otpInput);
            }
        } else if (id == IdRes.Id_Digit4) {
            if (hasFocus) {
                requestFocusOn(otpInput);
                showKeyboardFor(otpInput);
            }
        } else if (id == IdRes.Id_Digit5) {
            if (hasFocus) {
                requestFocusOn(otpInput);
                showKeyboardFor(otpInput);
            }
        } else if (id == IdRes.Id_Digit6) {
            if (hasFocus) {
                requestFocusOn(otpInput);
                showKeyboardFor(otpInput);
            }
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if (v.getId() == IdRes.Id_OtpInput) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (otpInput.getText().length() == 6) {
                        digit6.setText("");
                    } else if (otpInput.getText().length() == 5) {
                        digit5.setText("");
                    } else if (otpInput.getText().length() == 4) {
                        digit4.setText("");
                    } else if (otpInput.getText().length() == 3) {
                        digit3.setText("");
                    } else if (otpInput.getText().length() == 2) {
                        digit2.setText("");
                    } else if (otpInput.getText().length() == 1) {
                        digit1.setText("");
                    }
                    if (otpInput.length() > 0)
                        otpInput.setText(otpInput.getText().subSequence(0, otpInput.length() - 1));
                    return true;

                }
            }
        }
        return false;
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

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Each length writes only the newest character and clears the boxes after it, relying on
        // the earlier boxes having been filled by previous edits. For example, typing 4, 7, 1
        // gives lengths 1, 2, 3: digit1 becomes 4 and the rest are cleared, then digit2 becomes 7,
        // then digit3 becomes 1. Deleting back to length 2 rewrites digit2 and clears digit3.
        if (s.length() == 0) {
            digit1.setText("");
            digit2.setText("");
            digit3.setText("");
            digit4.setText("");
            digit5.setText("");
            digit6.setText("");
        } else if (s.length() == 1) {
            digit1.setText("" + s.charAt(0));
            digit2.setText("");
            digit3.setText("");
            digit4.setText("");
            digit5.setText("");
            digit6.setText("");
        } else if (s.length() == 2) {
            digit2.setText("" + s.charAt(1));
            digit3.setText("");
            digit4.setText("");
            digit5.setText("");
            digit6.setText("");
        } else if (s.length() == 3) {
            digit3.setText("" + s.charAt(2));
            digit4.setText("");
            digit5.setText("");
            digit6.setText("");
        } else if (s.length() == 4) {
            digit4.setText("" + s.charAt(3));
            digit5.setText("");
            digit6.setText("");
        } else if (s.length() == 5) {
            digit5.setText("" + s.charAt(4));
            digit6.setText("");
        } else if (s.length() == 6) {
            digit1.setText("" + s.charAt(0));
            digit2.setText("" + s.charAt(1));
            digit3.setText("" + s.charAt(2));
            digit4.setText("" + s.charAt(3));
            digit5.setText("" + s.charAt(4));
            digit6.setText("" + s.charAt(5));
        }
    }
}
