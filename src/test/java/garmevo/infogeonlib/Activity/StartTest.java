/*
 * Robolectric tests that drive the start screens (onboarding, login, forgot password and invite
 * self-activation) through their views against an AppServer started before each test with one
 * user, alice. Each flow types into fields, clicks, and then polls with waitForNext or
 * waitForDialog. Each poll sleeps briefly and idles the main looper until background work starts
 * the next screen or shows a dialog. The started intent is then used to build the following
 * activity, so screens are chained by hand. Success is checked through the "garvezo" preferences,
 * dialog texts and a direct ApiService.login with the new password.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;


import appserver.AppServer;
import com.hbb20.CountryCodePicker;
import garmevo.infogeonlib.R;
import network.ApiService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Start jobs: onboarding, login, forgot password and self-activation, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // The static code-verified flag survives across tests in the same JVM, so it is reset
        // before each one.
        ForgotPassword.otpVerified = 0;
        BrowseTestData.fresh();
        // Users added here, or later with put(), exist on the server for this test only, since it
        // is stopped after each test.
        server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',mail:'alice@example.com',password:'secret1',picture:'alice.png',roles:{'5':'Company Admin'}}"))
                .start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void onboardingShowsItsPagesAndOpensLogin() {
        OnBoardAppInfoActivity onboarding = ProfileTestData.onboarding();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Learn on the go", text(onboarding, R.id.page_title));

        onboarding.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void loginOpensHomeAndStoresTheSession() {
        LoginActivity login = login("alice", "secret1");
        // The first assertion also waits for the asynchronous login to finish, so the preference
        // checks below see the stored session.
        assertEquals(HomePageActivity.class.getName(), waitForNext(login).getComponent().getClassName());
        SharedPreferences prefs = login.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("already_login", false));
        assertEquals("12", prefs.getString("uid", ""));
        assertTrue(prefs.getString("Cookie", "").startsWith("SESS"));
        // Matches the 'Company Admin' role in alice's server record.
        assertTrue(prefs.getBoolean("is_company_admin", false));
        // The token ends with ":" and the uid, 12, from the server record.
        assertTrue(prefs.getString("firebase_token", "").endsWith(":12"));
    }

    @Test
    public void wrongCredentialsShowTheInvalidCredentialsDialog() {
        LoginActivity login = login("alice", "wrong");
        waitForDialog();
        assertEquals("Login failed", dialogTitle());
        assertEquals("Wrong user name or password.", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        // getBoolean returns the default false when the flag was never written.
        assertFalse(login.getSharedPreferences("garvezo", Context.MODE_PRIVATE).getBoolean("already_login", false));
    }

    @Test
    public void emptyUsernameIsRefusedWithItsMessage() {
        LoginActivity login = login("", "secret1");
        assertEquals("Enter your user name.", ((TextView) login.findViewById(R.id.usernameField)).getError().toString());
        // No dialog appears; the message is shown only as the field's error.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotPasswordSetsTheNewPasswordWithTheIssuedCode() {
        ForgotPassword forgot = forgotPassword();
        type(forgot, R.id.emailFieldId, "alice");
        forgot.findViewById(R.id.submitButtonId).performClick();
        Intent otpIntent = waitForNext(forgot);

        ForgotPasswordOtp otp = Robolectric.buildActivity(ForgotPasswordOtp.class, otpIntent).setup().get();
        // Picks a code that cannot equal the issued one: an issued "000000" gets "111111", any
        // other gets "000000".
        type(otp, R.id.otpInputId, otpIntent.getStringExtra("OTP").equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.submitButtonId).performClick();
        // Checked right after the click without polling, so the mismatch dialog must appear
        // synchronously.
        assertEquals("Wrong code", dialogTitle());
        assertEquals("The code does not match.", dialogMessage());
        assertNull(shadowOf(otp).getNextStartedActivity());
        type(otp, R.id.otpInputId, otpIntent.getStringExtra("OTP"));
        otp.findViewById(R.id.submitButtonId).performClick();

        setPassword(waitForNext(otp), "Newpass12");
        assertEquals(LoginActivity.class.getName(), waitForNext(setPasswordScreen).getComponent().getClassName());
        // Logging in with the new password and getting status "200" shows the server stored it.
        ApiService.login("alice", "Newpass12", "https://apps.company.example/infocapture/user/login");
        assertEquals("200", ApiService.lastStatusCode);
    }

    @Test
    public void selfActivationActivatesTheInvitedUser() throws Exception {
        InviteActivityMobileNo mobile = selfActivation();
        // The stored phone is the picker's default country code followed by the typed digits, so
        // with code 44 the record holds 449876543210 and the lookup matches.
        String code = ((CountryCodePicker) mobile.findViewById(R.id.Id_country_picker)).getSelectedCountryCode();
        server.put("users", new JSONObject("{uid:'20',username:'bob',mail:'bob@example.com',phone:'" + code
                + "9876543210',status:'1',login:'0',authenticate_email:'1',roles:{'2':'authenticated user'}}"));
        type(mobile, R.id.Id_PhoneNo, "9876543210");
        mobile.findViewById(R.id.Id_next).performClick();
        Intent mobileOtpIntent = waitForNext(mobile);

        InviteActivityMobileOtp mobileOtp = Robolectric.buildActivity(InviteActivityMobileOtp.class, mobileOtpIntent).setup().get();
        type(mobileOtp, R.id.otpInput, mobileOtpIntent.getStringExtra("OTP"));
        mobileOtp.findViewById(R.id.submitButton).performClick();

        InviteActivityEmail email = Robolectric.buildActivity(InviteActivityEmail.class, waitForNext(mobileOtp)).setup().get();
        type(email, R.id.Id_EmailID, "bob@example.com");
        email.findViewById(R.id.Id_next).performClick();
        Intent emailOtpIntent = waitForNext(email);

        InviteActivityEmailOtp emailOtp = Robolectric.buildActivity(InviteActivityEmailOtp.class, emailOtpIntent).setup().get();
        type(emailOtp, R.id.Id_OtpInput, emailOtpIntent.getStringExtra("OTP"));
        emailOtp.findViewById(R.id.Id_next).performClick();

        setPassword(waitForNext(emailOtp), "Bobpass12");
        assertEquals(HomePageActivity.class.getName(), waitForNext(setPasswordScreen).getComponent().getClassName());
        ApiService.login("bob@example.com", "Bobpass12", "https://apps.company.example/infocapture/user/login");
        assertEquals("200", ApiService.lastStatusCode);
    }

    /**
     * Set by setPassword and read afterwards by the calling test to wait for the screen after
     * submission.
     */
    private InviteActivitySetPassword setPasswordScreen;

    /**
     * Checks that the intent targets the set-password screen, builds it, and submits the same
     * password in both fields.
     */
    private void setPassword(Intent intent, String password) {
        assertEquals(InviteActivitySetPassword.class.getName(), intent.getComponent().getClassName());
        setPasswordScreen = Robolectric.buildActivity(InviteActivitySetPassword.class, intent).setup().get();
        type(setPasswordScreen, R.id.newPassword, password);
        type(setPasswordScreen, R.id.confirmPassword, password);
        setPasswordScreen.findViewById(R.id.submitButton).performClick();
    }

    /**
     * Returns right after the click, so the caller must wait for the outcome.
     */
    private LoginActivity login(String username, String password) {
        LoginActivity login = ProfileTestData.login();
        type(login, R.id.usernameField, username);
        type(login, R.id.passwordField, password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /** The forgot-password screen, opened by the login screen's link after LauncherActivity and onboarding. */
    private static ForgotPassword forgotPassword() {
        LoginActivity login = ProfileTestData.login();
        login.findViewById(R.id.forgotPassword).performClick();
        // The link starts the next screen synchronously, so no polling is needed.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForgotPassword.class, next).setup().get();
    }

    /** Self-activation's first step, opened by onboarding's invite button after LauncherActivity. */
    private static InviteActivityMobileNo selfActivation() {
        OnBoardAppInfoActivity onboarding = ProfileTestData.onboarding();
        onboarding.findViewById(R.id.invite_button).performClick();
        Intent next = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(InviteActivityMobileNo.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InviteActivityMobileNo.class, next).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the screen's background work until it starts the next screen. */
    private static Intent waitForNext(Activity activity) {
        // Polls at most 200 times, about 25 ms each, roughly 5 seconds. peekNextStartedActivity
        // leaves the intent in place for the get below. If nothing starts, null is returned and
        // callers then fail on getComponent().
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            idle();
        }
        // getNextStartedActivity consumes the intent, so a later wait on the same activity only
        // sees screens started afterwards.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void waitForDialog() {
        // Returns silently after the last try; dialogTitle then fails if no dialog was shown.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
    }

    private static void idle() {
        try {
            // The real sleep gives background threads time to post their results before the looper
            // is idled.
            Thread.sleep(25);
        } catch (InterruptedException e) {
            // Wraps the checked exception so the helpers need no throws clause.
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the title view of the AppCompat alert layout, so it only works for dialogs built
        // with that layout.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
