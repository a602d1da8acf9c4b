/*
 * Exercises the profile screens against a local AppServer that ProfileTestData.start seeds with
 * alice, her two groups and the profile data and signs her in; tearDown stops it after each test.
 * The picture test goes from login to the picture screen, through the cropping library and on to
 * the upload, then checks the uploaded JSON, the stored image file and the saved picture URL. The
 * group test syncs the profile, then filters and picks a group; the language test picks Hindi and
 * checks that a new LauncherActivity applies it. The helpers reach each screen through the app's
 * own navigation and read the stored session from the app's shared preferences.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.database.LocalDatabase;
import app.modules.UserProfileSync;
import appserver.AppServer;
import garmevo.infogeonlib.R;

/** The profile: the picture is cropped, uploaded and kept; the profile and its groups are pulled and a group is chosen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Started fresh before each test and stopped after it, so each test sees only its own received
     * requests.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ProfileTestData.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An 80 by 60 PNG in the cache gives the gallery result a real file for the crop screen to
        // open.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProfilePictureUpdate screen = pictureUpdate();
        // the gallery answers with the picked file; the crop screen opens on it
        screen.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picture screen starts the crop screen for a result, so the intent is taken from the
        // for-result queue.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Left 10 to right 70 over the full height 0 to 60 selects a 60 by 60 square.
        cropper.getCropImageView().setCropRect(new Rect(10, 0, 70, 60));
        clickButton(cropper.getWindow().getDecorView(), "Crop");
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        // The crop screen's result intent and code are passed back under the library's request
        // code, as the system would deliver them.
        screen.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, cropped);
        // The upload runs off the main thread, so the test waits until the server has received it.
        LaunchTestData.waitFor(() -> !server.received("upload_profile_picture").isEmpty());
        JSONObject sent = server.received("upload_profile_picture").get(0);
        assertEquals("png", sent.getString("file_ext"));
        assertTrue(sent.getString("file").length() > 0);
        // The saved file is named after alice's uid, 12, under the User external files folder.
        LaunchTestData.waitFor(() -> new File(app.getExternalFilesDir("User"), "Image/12").exists());
        // user_pic holds the picture URL the server answered with.
        assertEquals("https://apps.example/portal/profile_picture/1",
                app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).getString("user_pic", ""));
        assertTrue(new File(app.getExternalFilesDir("User"), "Image/12").exists());
    }

    @Test
    public void allowingThePictureRequestOffersCameraAndGallery() {
        ProfileActivityTab profile = ProfileTestData.open(ProfileActivityTab.class, R.string.profile);
        profile.findViewById(R.id.userImage).performClick();
        // on the app's SDK the tap asks for four permissions; the user allows them all
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        // An int array of the requested length is all zeros, which is
        // PackageManager.PERMISSION_GRANTED, so every permission counts as allowed.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertTrue(choice.findViewById(R.id.cameraOptionLayout).isShown());
    }

    @Test
    public void pulledGroupsAreShownAndOneIsChosen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The sync is given the session's stored cookie and token; its results arrive
        // asynchronously, hence the wait for both seeded groups.
        new UserProfileSync().syncUserProfile(app, cookie(app), token(app));
        LocalDatabase db = new LocalDatabase(app);
        LaunchTestData.waitFor(() -> db.getUserGroups(-1).size() == 2);
        assertEquals("Alice", app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).getString("first_name", ""));

        // only the groups the user belongs to (not those they administer) can be chosen
        ProfileGroupSelectActivity screen = groupSelect();
        ((EditText) screen.findViewById(R.id.searchInputFGA)).setText("north");
        LaunchTestData.waitFor(() -> true);
        RecyclerView list = screen.findViewById(R.id.grouplistFGA);
        // The search "north" leaves one row, North Sales, gid 1, the group where alice's
        // group_admin is 0.
        assertEquals(1, list.getAdapter().getItemCount());
        // The RecyclerView creates view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a row sets ProfileActivityTab's static group id and name, then finishes the
        // screen.
        assertEquals("1", ProfileActivityTab.allGroupId);
        assertEquals("North Sales", ProfileActivityTab.groupFilterName);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chosenLanguageIsStoredAndTheNextStartAppliesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The controller is kept so the test can drive pause, which the screen needs before the
        // choice is read back.
        ActivityController<ChangeLanguageActivity> controller = language();
        RecyclerView list = controller.get().findViewById(R.id.rv_language);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("English", ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        // Position 2 is the Hindi row; clicking its rl_language view changes the title from
        // English to Hindi.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_language).performClick();
        assertEquals("Hindi", ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        // The code "hi" is checked only after pause.
        controller.pause();
        assertEquals("hi", app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).getString("app_language_code", ""));

        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // A new launcher's base context carries the stored language in its configuration.
        assertEquals("hi", launcher.getBaseContext().getResources().getConfiguration().locale.getLanguage());
        // the signed-in launcher routes on to Home; let it finish here rather than in a later test
        LaunchTestData.skipSplash();
        LaunchTestData.next(launcher);
    }

    /** The picture screen, as the first login of a user without a picture opens it (LauncherActivity, onboarding, login). */
    private static ProfilePictureUpdate pictureUpdate() throws Exception {
        // Logs in with the seeded username and password; alice has no picture yet, so the login
        // routes to the picture screen.
        LoginActivity login = ProfileTestData.login();
        ((TextView) login.findViewById(R.id.usernameField)).setText("alice");
        ((TextView) login.findViewById(R.id.passwordField)).setText("secret1");
        login.findViewById(R.id.loginButton).performClick();
        // LaunchTestData.next supplies the intent the login starts, which must name the picture
        // screen.
        Intent next = LaunchTestData.next(login);
        assertEquals(ProfilePictureUpdate.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProfilePictureUpdate.class, next).setup().get();
    }

    /** The group choice, opened by the profile's group filter; the profile from Home's drawer after LauncherActivity. */
    private static ProfileGroupSelectActivity groupSelect() {
        ProfileActivityTab profile = ProfileTestData.open(ProfileActivityTab.class, R.string.profile);
        // The profile's group filter starts the group choice.
        profile.findViewById(R.id.groupSelectLayout).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileGroupSelectActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileGroupSelectActivity.class, next).setup().get();
    }

    /** The language screen, opened from Home's drawer after LauncherActivity. */
    private static ActivityController<ChangeLanguageActivity> language() {
        // The drawer helper stores all three sections on before opening Home, so the language item
        // appears.
        return Robolectric.buildActivity(ChangeLanguageActivity.class, ProfileTestData.drawer(ChangeLanguageActivity.class, R.string.language)).setup();
    }

    /**
     * Returns the stored session cookie, or an empty string if none is stored; PulseCheckTest uses
     * it too.
     */
    static String cookie(Context app) {
        return app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).getString("Cookie", "");
    }

    /**
     * Returns the stored session token, or an empty string if none is stored.
     */
    static String token(Context app) {
        return app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).getString("token", "");
    }

    /**
     * Walks the view tree depth first and clicks every Button whose text equals the given label,
     * not only the first; a tree with no match is left untouched.
     */
    static void clickButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickButton(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
