package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import base.BaseActivity;
import res.Ids;
import res.Layouts;
import res.Strings;
import utils.AppUtils;

/**
 * Checks the one-time code from a password reset. All typing goes into otpInput; onTextChanged
 * copies its characters into the six single-character boxes digit1 to digit6, and onFocusChange
 * sends focus and the keyboard back to otpInput whenever a box is touched. Submitting compares the
 * trimmed input, ignoring case, with the OTP extra passed in by ForgotPassword. On a match the
 * screen opens InviteActivitySetPassword with uid and email_id, sets ForgotPassword.otpVerified to
 * 1 and finishes; otherwise it shows a mismatch alert.
 */
public class ForgotPasswordOtp extends BaseActivity implements View.OnFocusChangeListener,
        View.OnKeyListener, TextWatcher {

    EditText digit1, digit2, digit3, digit4, digit5, digit6, otpInput;
    TextView messageText, submitButton;
    /**
     * Filled from the launching intent's extras in onCreate. otp is the value the entry must
     * match.
     */
    String otp, email, uid;
    Handler handler = new Handler(android.os.Looper.myLooper());

    private void showKeyboardDelayed() {
        try {
            // Posted with a 200 ms delay on otpInput's message queue so the request runs after
            // onCreate has returned.
            otpInput.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(otpInput, 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the view focusable, including in touch mode, before requesting focus, so requestFocus
     * can succeed. A null view is ignored.
     */
    public static void focusEditText(EditText view) {

        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public void showKeyboard(EditText edittext) {
        if (edittext == null) {
            return;
        }
        InputMethodManager imeManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.showSoftInput(edittext, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activityForgotPasswordOtp);

        Toolbar toolbar = (Toolbar) findViewById(Ids.toolbarId);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        digit1 = (EditText) findViewById(Ids.digit1Id);
        digit2 = (EditText) findViewById(Ids.digit2Id);
        digit3 = (EditText) findViewById(Ids.digit3Id);
        digit4 = (EditText) findViewById(Ids.digit4Id);
        digit5 = (EditText) findViewById(Ids.digit5Id);
        digit6 = (EditText) findViewById(Ids.digit6Id);
        otpInput = (EditText) findViewById(Ids.otpInputId);
        messageText = (TextView) findViewById(Ids.messageTextId);
        submitButton = (TextView) findViewById(Ids.submitButtonId);

        showKeyboardDelayed();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equalsIgnoreCase returns false for a null argument, so a missing OTP extra
                // always ends in the mismatch alert.
                if (otpInput.getText().toString().trim().equalsIgnoreCase(otp)) {

                    Intent i = new Intent(ForgotPasswordOtp.this, InviteActivitySetPassword.class);
                    i.putExtra("email_id", email);
                    i.putExtra("uid", uid);
                    startActivity(i);
                    // The flag is set before finish(), so ForgotPassword can see it once this
                    // screen closes.
                    ForgotPassword.otpVerified = 1;
                    finish();
                } else {
                    AppUtils.showAlert(ForgotPasswordOtp.this, getResources().getString(Strings.otpErrorTitle), getResources().getString(Strings.otpMismatchMessage));
                }
            }
        });

        // This activity is itself the TextWatcher and focus listener. Only otpInput's text is
        // watched, while all six boxes report focus changes.
        otpInput.addTextChangedListener(this);
        digit1.setOnFocusChangeListener(this);
        digit2.setOnFocusChangeListener(this);
        digit3.setOnFocusChangeListener(this);
        digit4.setOnFocusChangeListener(this);
        digit5.setOnFocusChangeListener(this);
        digit6.setOnFocusChangeListener(this);

        Intent i = getIntent();

        email = i.getStringExtra("email");
        otp = i.getStringExtra("OTP");
        uid = i.getStringExtra("uid");

        messageText.setText(Html.fromHtml(getString(Strings.otpSentMessage)));

        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitButton.performClick();
                }
                return false;
            }
        });

    }

    // The digit boxes only display the code; input always goes to the hidden OTP field
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // All six branches do the same thing: gaining focus on any box sends focus and the
        // keyboard to otpInput, and losing focus does nothing.
        if (id == Ids.digit1Id) {
            if (hasFocus) {
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        } else if (id == Ids.digit2Id) {
            if (hasFocus) {
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        } else if (id == Ids.digit3Id) {
            if (hasFocus) {
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        } else if (id == Ids.digit4Id) {
            if (hasFocus) {
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        } else if (id == Ids.digit5Id) {
            if (hasFocus) {
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        } else if (id == Ids.digit6Id) {
            if (hasFocus) {
                focusEditText(otpInput);
                showKeyboard(otpInput);
            }
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // On a delete key press on otpInput, the box matching the current length (1 to 6) is
        // cleared and the last character is removed. That removal triggers onTextChanged again.
        // For example, "1234" clears digit4 and becomes "123", and onTextChanged then writes '3'
        // into digit3 and clears digits 4 to 6.
        if (event.getAction() == KeyEvent.ACTION_DOWN && v.getId() == Ids.otpInputId && keyCode == KeyEvent.KEYCODE_DEL) {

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

            if (otpInput.length() > 0) {
                otpInput.setText(otpInput.getText().subSequence(0, otpInput.length() - 1));
            }

            // Returning true consumes the delete key, so the EditText does not also delete a
            // character itself.
            return true;
        }
        return false;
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
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For lengths 2 to 5, only the newest position is written and later boxes are cleared;
        // earlier boxes keep what previous calls put there. Length 6 rewrites all six boxes. Any
        // length above 6 changes nothing.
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

            // At six characters every box is written from the text, so each box ends up matching
            // the full code.
            digit1.setText("" + s.charAt(0));
            digit2.setText("" + s.charAt(1));
            digit3.setText("" + s.charAt(2));
            digit4.setText("" + s.charAt(3));
            digit5.setText("" + s.charAt(4));
            digit6.setText("" + s.charAt(5));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
