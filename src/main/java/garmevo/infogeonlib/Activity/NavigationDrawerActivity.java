/*
 * Base activity that places a subclass's layout inside a navigation drawer, fills the drawer from
 * a menu key and a role stored in preferences, sends taps on its entries to other screens, and
 * runs the logout flow. A subclass calls setContentView, which wraps its layout in the drawer
 * root, and then initDrawer, which binds the header and footer views, reads preferences and
 * session headers, builds menuItems and installs the adapter, click listener and toggle. A tap
 * stores its position, and 300 ms later navigateTo maps that position back to a screen using the
 * same key and role, so the two switches must list entries in the same order. Logout first checks
 * the local pending lists, then asks for confirmation, unregisters push, deletes files, empties
 * preferences and restarts at LoginActivity. The adapter and both positions are static, so every
 * drawer activity in the process shares them.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import app.database.LocalDatabase;
import app.modules.DrawerMenuItem;
import app.modules.OptionArrayAdapter;
import network.ApiService;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import base.BaseActivity;
import utils.AppUtils;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationDrawerActivity extends BaseActivity {
    /**
     * setContentView assigns this to the inflated drawer root, and initDrawer later replaces it
     * with the view found by id in the content view. The click listener and the toggle use
     * whichever value initDrawer left here.
     */
    protected DrawerLayout drawerLayout;
    protected ListView listView;
    LinearLayout footerLayout;
    protected ActionBarDrawerToggle drawerToggle;
    /**
     * Static, so it holds the adapter built by the most recent initDrawer in any drawer activity,
     * and every updateSelection call goes to that one. onDestroy clears it only while it is still
     * attached to the destroyed activity's list.
     */
    protected static OptionArrayAdapter menuAdapter;
    /**
     * The last value given to updateSelection. It is static, so it carries across activities, and
     * the click listener prints it beside the tapped position.
     */
    protected static int selectedPosition;
    /**
     * Position of the most recent drawer tap. It is static, so the next activity's initDrawer
     * hands it to its new adapter as the starting highlight. It starts at 0, which is always the
     * Home entry.
     */
    static int clickedPosition;
    // Entries of the navigation drawer.
    protected List<DrawerMenuItem> menuItems;
    CharSequence drawerTitle; // Application's Title
    CharSequence titleText; // To store current title
    /**
     * Set to this in initDrawer. navigateTo and logout use it for connectivity checks, toasts and
     * the isFinishing test, so it stays null until initDrawer has run.
     */
    protected Activity activity;
    /**
     * Session cookie and token copied from AppUtils.getSessionHeaders in initDrawer. They are
     * static so the background unregister task can read them, and each call to initDrawer
     * overwrites them.
     */
    private static String cookie;
    private static String token;
    /**
     * Error reporter taken from the application in initDrawer. An exception earlier in that method
     * leaves it null, which is why the two dialog methods test it before sending.
     */
    ErrorReporter tracker;
    /**
     * Opened in initDrawer on the same preference file that logout empties. onResume reads it
     * without a null test, so initDrawer must run before the first onResume.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    boolean isCompanyAdmin;
    boolean isGroupAdmin;
    private CustomFontTextView nameText;
    private CustomFontTextView emailText, supportText;
    private CircleImageView profileImage;
    private CustomFontTextView versionText;
    String languageCode;
    /**
     * Replaced in initDrawer by the stored "role" preference, or "" when absent. The values "4"
     * and "8" add the User search entry, which moves every later entry down one place in both the
     * menu and navigateTo.
     */
    String role = "0";
    /**
     * Read from the "values" preference. From the two switches: a leading 1 adds Document Manager
     * and Profile, a middle 1 adds Accounts, Drafts, Outbox and Sales code search, and a trailing
     * 1 adds Accounts. Any other string adds nothing between Home and the four fixed entries.
     */
    String menuKey = ""; // three-digit flags selecting which menu sections are shown
    private RelativeLayout profileLayout;

    /**
     * Holds the dialog most recently shown by showLogoutDialog or showOutboxWarningDialog so that
     * onStop can dismiss it. Showing a second dialog overwrites the reference to the first.
     */
    AlertDialog alertDialog;
    /**
     * Filled from preferences in initDrawer and again in every onResume. The support click
     * listeners read this field at tap time, so they use the value from the latest onResume, not
     * the one used to build the label.
     */
    String supportEmail = "";

    /**
     * Asks the system to erase this app's data. The returned boolean is discarded and any
     * exception is only printed, so logout carries on either way.
     */
    private void clearAppData() {
        try {
            // clearing app data
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.clearApplicationUserData(); // note: it has a return value!
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Deletes a file or a directory tree depth first. Each subdirectory is emptied and then
     * deleted by the recursive call, and path itself is deleted last. The result says only whether
     * path itself was removed, because child deletions are not checked. A path that does not exist
     * skips the loop, and the final delete returns false.
     */
    public static boolean deleteRecursively(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            // listFiles returns null when path is a plain file or cannot be listed. Nothing is
            // recursed in that case, and the final delete removes a plain file directly.
            if (files == null) {
            } else {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        return path.delete();
    }

    // Deletes the contents of a directory (the directory itself stays) or a single file.
    public static boolean clearDirectory(File dir) {
        // Starts as true, so a null dir or an empty directory reports success.
        boolean success = true;
        if (dir != null) {
            if (dir.isDirectory()) {
                // list() returns names only, so each child is rebuilt as a File under dir before
                // the recursive call.
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call sits to the left of &&, so every child is visited even
                    // after a failure. With success on the left, short-circuiting would skip the
                    // remaining children. Example: child a fails and child b succeeds. First
                    // success = false && true = false, then b is still cleared and false is kept.
                    success = clearDirectory(new File(dir, children[i])) && success;
                }
            } else {
                // Only plain files are deleted. Subdirectories are emptied but left in place, and
                // a single failed delete makes the whole call return false.
                success = dir.delete();
            }
        }
        return success;
    }

    /**
     * Tells the server to drop this device's push registration, off the UI thread. The
     * registration id is read from preferences before the task starts, and that matters because
     * logout clears those preferences right after calling this method.
     */
    private void unregisterDevice() {
        // A missing id becomes an empty string, and the request is sent with it anyway.
        final String registrationId = prefs.getString("registration_id", "");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Remove this device's push registration on the server
                String jsonStringPref = "";
                try {
                    // Uses the static cookie and token set by initDrawer, so initDrawer must have
                    // run in some drawer activity first.
                    String responseMsg = ApiService.deletePushNotification(cookie, token, registrationId);
                    // The status comes from ApiService's shared lastStatusCode field, read after
                    // the call returns. The response text is kept only when that status equals
                    // "200", compared without regard to case.
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        System.out.println("Successs>>>" + responseMsg);
                        jsonStringPref = responseMsg;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are reported as non-fatal through tracker. The description includes
                    // the worker thread's name and the exception.
                    tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                }
                return jsonStringPref;
            }
        }.execute(null, null, null);

    }

    /**
     * Fills the drawer header from preferences: the first and last names joined by one space, the
     * email, and the profile picture. Missing values become empty strings, so with neither name
     * stored the header shows a single space. Any exception, such as views not yet bound, is
     * printed, and the rest of the header keeps its earlier content.
     */
    private void refreshProfileHeader() {
        try {

            // set data for navigation drawer
            nameText.setText(prefs.getString("first_name", "") + " " + prefs.getString("last_name", ""));
            emailText.setText(prefs.getString("email_id", ""));
            // Glide loads the stored picture address in the background and resizes it to 90 by 90
            // pixels before placing it in the circular image view. The load is tied to this
            // activity's lifecycle through with(this).
            Glide.with(this).load(prefs.getString("user_pic", "")).override(90).into(profileImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the user out: unregisters push when online, deletes cached and external files, asks the
     * system to erase app data, empties the "garvezo" preferences and starts LoginActivity in a
     * fresh task. It does nothing when the activity is already finishing, so a dialog callback
     * that arrives after finish() starts nothing.
     */
    private void logout() {
        if (!activity.isFinishing()) {
            // The last-pulled time is read only for the console line below, and it is read before
            // the preferences are wiped.
            String lastPulledTime = ((prefs.getString("last_contents_pulled_time", "0")));
            System.out.println("home last pulled channel logout>>>>" + lastPulledTime);
            try {
                // Sign-out errors are swallowed so the local cleanup below still runs.
                FirebaseAuth.getInstance().signOut();
            } catch (Exception ignored) {

            }
            // When offline, no unregister request is attempted, and the local wipe goes ahead
            // anyway.
            if (AppUtils.isNetworkAvailable(this)) {
                // Must come before the preferences are cleared, because the registration id is
                // read at call time. The network request itself finishes later on a background
                // thread.
                unregisterDevice();
            }
            // Files are deleted before the system data wipe, so they are removed even when
            // clearApplicationUserData fails or throws.
            clearCache();
            // clearing app data
            clearAppData();
            // Same preference file as prefs. Each removal is committed synchronously, and the
            // final clear() then empties every key, including the ones removed just before.
            SharedPreferences settings = getSharedPreferences("garvezo", MODE_PRIVATE);
            settings.edit().remove("token").commit();
            settings.edit().remove("uid").commit();
            settings.edit().remove("Cookie").commit();
            settings.edit().remove("already_login").commit();
            settings.edit().remove("username").commit();
            settings.edit().remove("is_company_admin").commit();
            settings.edit().clear().commit();
            Intent intent = new Intent(NavigationDrawerActivity.this, LoginActivity.class);
            // clearing all the previous activities //
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // finish() makes isFinishing() return true, and the guard at the top uses that to
            // ignore a repeated call.
            finish();
        }
    }

    /**
     * Maps a drawer position back to a screen. The outer switch chooses the entry layout by
     * menuKey and the inner switch chooses by position, so each case must match the order in which
     * initDrawer adds entries for the same key and role. Example for key "111" with a role other
     * than "4" or "8": Home 0, Accounts 1, Drafts 2, Outbox 3, Sales code search 4, Document
     * Manager 5, Language 6, Profile 7, external app 8, Digital Id 9, privacy policy 10, logout
     * 11. Positions with no case fall to default and do nothing.
     */
    private void navigateTo(int position) {
        Intent intent;
        switch (menuKey) {
            //case for 111
            case "111":
                switch (position) {
                    case 0://Home
                        intent = new Intent(NavigationDrawerActivity.this, HomePageActivity.class);
                        // HomePageActivity receives the extras "one" = true and "bottom_pos" = 0.
                        // Every key sends the same extras for Home.
                        intent.putExtra("one", true);
                        intent.putExtra("bottom_pos", 0);
                        startActivity(intent);
                        break;
                    case 1://Accounts
                        intent = new Intent(NavigationDrawerActivity.this, AccountsNewActivity.class);
                        startActivity(intent);
                        break;
                    case 2://Drafts
                        intent = new Intent(NavigationDrawerActivity.this, DraftFormListActivity.class);
                        startActivity(intent);
                        break;
                    case 3://Outbox
                        intent = new Intent(NavigationDrawerActivity.this, OutBoxListActivity.class);
                        startActivity(intent);
                        break;
                    case 4://Sales code search
                        intent = new Intent(NavigationDrawerActivity.this, SalesCodeSearchActivity.class);
                        startActivity(intent);
                        break;
                    case 5://Document Manager
                        intent = new Intent(NavigationDrawerActivity.this, DocumentDownloadManagerActivity.class);
                        startActivity(intent);
                        break;
                    case 6://Language
                        intent = new Intent(NavigationDrawerActivity.this, ChangeLanguageActivity.class);
                        startActivity(intent);
                        break;
                    case 7://Profile or user search
                        // For role "4" or "8", initDrawer put User search here. It needs the
                        // network, so when offline the no-connection alert appears and nothing
                        // starts.
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                startActivity(new Intent(this, UserSearchActivity.class));
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, ProfileActivityTab.class);
                            startActivity(intent);
                        }
                        break;
                    // For roles "4" and "8", Profile sits here one slot later. Other roles reach
                    // the external app entry, which is launched through the package manager's
                    // launch intent for its package. A null intent means that package is not
                    // installed, and a short toast says so.
                    case 8://Erac or profile
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, ProfileActivityTab.class);
                            startActivity(intent);
                        } else {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 9://Digital Id or Erac
                        if (role.equals("4") || role.equals("8")) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        }
                        break;
                    // The privacy entry opens PrivacyandTerms with the policy address in the "url"
                    // extra, but only when connected. Otherwise the no-connection alert appears.
                    case 10://privacy policy or Digital Id
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        } else {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        }
                        break;
                    // For other roles this position is Logout. It goes through handleLogoutClick,
                    // so pending outbox items are checked before any data is removed.
                    case 11://logout or privacy policy
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            handleLogoutClick();
                        }
                        break;
                    // Only roles "4" and "8" have a thirteenth entry under this key. For other
                    // roles the list ends at 11, so the test leaves the case empty.
                    case 12://logout
                        if (role.equals("4") || role.equals("8")) {
                            handleLogoutClick();
                        }
                        break;
                    default:
                        break;
                }
                break;
            //case for 110
            case "110":
                // Key "110" builds exactly the same list as "111", so its positions match case for
                // case.
                switch (position) {
                    case 0://Home
                        intent = new Intent(NavigationDrawerActivity.this, HomePageActivity.class);
                        intent.putExtra("one", true);
                        intent.putExtra("bottom_pos", 0);
                        startActivity(intent);
                        break;
                    case 1://Accounts
                        intent = new Intent(NavigationDrawerActivity.this, AccountsNewActivity.class);
                        startActivity(intent);
                        break;
                    case 2://Drafts
                        intent = new Intent(NavigationDrawerActivity.this, DraftFormListActivity.class);
                        startActivity(intent);
                        break;
                    case 3://Outbox
                        intent = new Intent(NavigationDrawerActivity.this, OutBoxListActivity.class);
                        startActivity(intent);
                        break;
                    case 4://Sales code search
                        intent = new Intent(NavigationDrawerActivity.this, SalesCodeSearchActivity.class);
                        startActivity(intent);
                        break;
                    case 5://Document Manager
                        intent = new Intent(NavigationDrawerActivity.this, DocumentDownloadManagerActivity.class);
                        startActivity(intent);
                        break;
                    case 6://Language
                        intent = new Intent(NavigationDrawerActivity.this, ChangeLanguageActivity.class);
                        startActivity(intent);
                        break;
                    case 7://Profile or user search
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                startActivity(new Intent(this, UserSearchActivity.class));
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, ProfileActivityTab.class);
                            startActivity(intent);
                        }
                        break;
                    case 8://Erac or profile
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, ProfileActivityTab.class);
                            startActivity(intent);
                        } else {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 9://Digital Id or Erac
                        if (role.equals("4") || role.equals("8")) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 10://privacy policy or Digital Id
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        } else {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        }
                        break;
                    case 11://logout or privacy policy
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            handleLogoutClick();
                        }
                        break;
                    case 12://logout
                        if (role.equals("4") || role.equals("8")) {
                            handleLogoutClick();

                        }
                        break;
                    default:
                        break;
                }
                break;
            // Key "101" drops Drafts, Outbox and Sales code search. Document Manager moves to 2,
            // and every later entry sits three places earlier than under "111".
            case "101":
                switch (position) {
                    case 0://Home
                        intent = new Intent(NavigationDrawerActivity.this, HomePageActivity.class);
                        intent.putExtra("one", true);
                        intent.putExtra("bottom_pos", 0);
                        startActivity(intent);
                        break;
                    case 1://Accounts
                        intent = new Intent(NavigationDrawerActivity.this, AccountsNewActivity.class);
                        startActivity(intent);
                        break;
                    case 2://Document Manager
                        intent = new Intent(NavigationDrawerActivity.this, DocumentDownloadManagerActivity.class);
                        startActivity(intent);
                        break;
                    case 3://Language
                        intent = new Intent(NavigationDrawerActivity.this, ChangeLanguageActivity.class);
                        startActivity(intent);
                        break;
                    case 4://Profile or user search
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                startActivity(new Intent(this, UserSearchActivity.class));
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, ProfileActivityTab.class);
                            startActivity(intent);
                        }
                        break;
                    case 5://Erac or profile
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, ProfileActivityTab.class);
                            startActivity(intent);
                        } else {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();

                            }
                        }
                        break;
                    case 6://Digital Id or Erac
                        if (role.equals("4") || role.equals("8")) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 7://privacy policy or Digital Id
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        } else {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        }
                        break;
                    case 8://logout or privacy policy

                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            handleLogoutClick();
                        }
                        break;
                    case 9://logout
                        if (role.equals("4") || role.equals("8")) {
                            handleLogoutClick();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Key "100" also drops Accounts, so Home is followed directly by Document Manager,
            // Language and Profile. Example: logout is at 7, or at 8 with role "4" or "8",
            // matching the nine-entry list initDrawer builds for that role.
            case "100":
                switch (position) {
                    case 0://Home
                        intent = new Intent(NavigationDrawerActivity.this, HomePageActivity.class);
                        intent.putExtra("one", true);
                        intent.putExtra("bottom_pos", 0);
                        startActivity(intent);
                        break;
                    case 1://Document Manager
                        intent = new Intent(NavigationDrawerActivity.this, DocumentDownloadManagerActivity.class);
                        startActivity(intent);
                        break;
                    case 2://Language
                        intent = new Intent(NavigationDrawerActivity.this, ChangeLanguageActivity.class);
                        startActivity(intent);
                        break;
                    case 3://Profile or user search
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                startActivity(new Intent(this, UserSearchActivity.class));
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }

                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, ProfileActivityTab.class);
                            startActivity(intent);
                        }
                        break;
                    case 4://Erac or profile
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, ProfileActivityTab.class);
                            startActivity(intent);
                        } else {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();

                            }
                        }
                        break;
                    case 5://Digital Id or Erac
                        if (role.equals("4") || role.equals("8")) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 6://privacy policy or Digital Id
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        } else {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        }
                        break;
                    case 7://logout or privacy policy
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }

                        } else {
                            handleLogoutClick();
                        }
                        break;
                    case 8://logout
                        if (role.equals("4") || role.equals("8")) {
                            handleLogoutClick();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Keys "011" and "010" have no Document Manager or Profile. After Language, the next
            // slot holds User search for roles "4" and "8" and the external app for everyone else.
            case "011":
                switch (position) {
                    case 0://Home
                        intent = new Intent(NavigationDrawerActivity.this, HomePageActivity.class);
                        intent.putExtra("one", true);
                        intent.putExtra("bottom_pos", 0);
                        startActivity(intent);
                        break;
                    case 1://Accounts
                        intent = new Intent(NavigationDrawerActivity.this, AccountsNewActivity.class);
                        startActivity(intent);
                        break;
                    case 2://Drafts
                        intent = new Intent(NavigationDrawerActivity.this, DraftFormListActivity.class);
                        startActivity(intent);
                        break;
                    case 3://Outbox
                        intent = new Intent(NavigationDrawerActivity.this, OutBoxListActivity.class);
                        startActivity(intent);
                        break;
                    case 4://Sales code search
                        intent = new Intent(NavigationDrawerActivity.this, SalesCodeSearchActivity.class);
                        startActivity(intent);
                        break;
                    case 5://Language
                        intent = new Intent(NavigationDrawerActivity.this, ChangeLanguageActivity.class);
                        startActivity(intent);
                        break;
                    case 6://Erac or user search
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                startActivity(new Intent(this, UserSearchActivity.class));
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 7://Digital Id or Erac
                        if (role.equals("4") || role.equals("8")) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 8://privacy policy or Digital Id
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        } else {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        }
                        break;
                    case 9://logout or privacy policy
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            handleLogoutClick();
                        }
                        break;
                    case 10://logout
                        if (role.equals("4") || role.equals("8")) {
                            handleLogoutClick();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Key "010" builds the same list as "011", so the positions here are identical.
            case "010":
                switch (position) {
                    case 0://Home
                        intent = new Intent(NavigationDrawerActivity.this, HomePageActivity.class);
                        intent.putExtra("one", true);
                        intent.putExtra("bottom_pos", 0);
                        startActivity(intent);
                        break;
                    case 1://Accounts
                        intent = new Intent(NavigationDrawerActivity.this, AccountsNewActivity.class);
                        startActivity(intent);
                        break;
                    case 2://Drafts
                        intent = new Intent(NavigationDrawerActivity.this, DraftFormListActivity.class);
                        startActivity(intent);
                        break;
                    case 3://Outbox
                        intent = new Intent(NavigationDrawerActivity.this, OutBoxListActivity.class);
                        startActivity(intent);
                        break;
                    case 4://Sales code search
                        intent = new Intent(NavigationDrawerActivity.this, SalesCodeSearchActivity.class);
                        startActivity(intent);
                        break;
                    case 5://Language
                        intent = new Intent(NavigationDrawerActivity.this, ChangeLanguageActivity.class);
                        startActivity(intent);
                        break;
                    case 6://Erac or user search
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                startActivity(new Intent(this, UserSearchActivity.class));
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 7://Digital Id or Erac
                        if (role.equals("4") || role.equals("8")) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 8://privacy policy or Digital Id
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        } else {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        }
                        break;
                    case 9://logout or privacy policy
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            handleLogoutClick();

                        }
                        break;
                    case 10://logout
                        if (role.equals("4") || role.equals("8")) {
                            handleLogoutClick();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Key "001" keeps only Accounts and Language between Home and the fixed entries.
            // Logout lands at 7 with role "4" or "8" and at 6 otherwise.
            case "001":
                switch (position) {
                    case 0://Home
                        intent = new Intent(NavigationDrawerActivity.this, HomePageActivity.class);
                        intent.putExtra("one", true);
                        intent.putExtra("bottom_pos", 0);
                        startActivity(intent);
                        break;
                    case 1://Accounts
                        intent = new Intent(NavigationDrawerActivity.this, AccountsNewActivity.class);
                        startActivity(intent);
                        break;
                    case 2://Language
                        intent = new Intent(NavigationDrawerActivity.this, ChangeLanguageActivity.class);
                        startActivity(intent);
                        break;
                    case 3://Erac or user search
                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                startActivity(new Intent(this, UserSearchActivity.class));
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 4://Digital Id or Erac
                        if (role.equals("4") || role.equals("8")) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.pddemo");
                            if (launchIntent != null) {
                                startActivity(launchIntent);//null pointer check in case package name was not found
                            } else {
                                Toast.makeText(activity, "Erac app is not installed.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 5://privacy policy or Digital Id
                        if (role.equals("4") || role.equals("8")) {
                            intent = new Intent(NavigationDrawerActivity.this, DigitalIdActivity.class);
                            startActivity(intent);
                        } else {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        }
                        break;
                    case 6://logout or privacy policy

                        if (role.equals("4") || role.equals("8")) {
                            if (AppUtils.isNetworkAvailable(activity)) {
                                intent = new Intent(NavigationDrawerActivity.this, PrivacyandTerms.class);
                                intent.putExtra("url", "https://apps.company.example/privacy_policy");
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(this, getResources().getString(ResourceIds.noConnectionTitle), getResources().getString(ResourceIds.noConnectionMessage));
                            }
                        } else {
                            handleLogoutClick();
                        }
                        break;
                    case 7://logout
                        if (role.equals("4") || role.equals("8")) {
                            handleLogoutClick();
                        }
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows a confirmation that back or outside taps cannot cancel. Only the Logout button calls
     * logout, and Cancel just dismisses. The dialog is stored in alertDialog so onStop can dismiss
     * it, and failures while building or showing it become non-fatal reports when tracker exists.
     */
    private void showLogoutDialog() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setTitle("Alert!")
                    .setMessage("Are you sure you want to log-out? Logging out will result in loss of all the downloaded data.")
                    .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            logout();
                        }

                    })
                    .setNegativeButton(getResources().getString(ResourceIds.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // make it empty //
                        }
                    });
            // Creating the Alert dialog
            alertDialog = builder.show();
        } catch (Exception e) {
            if (tracker != null) {
                tracker.send(new ErrorReportBuilder()
                        .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                        .setFatal(false)
                        .build());
            }
        }
    }
    /**
     * Shown instead of the logout confirmation while anything is still pending. Its positive
     * button opens the outbox list and Close only dismisses. It cannot be cancelled, so one of the
     * two buttons must be pressed.
     */
    private void showOutboxWarningDialog() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setTitle(getResources().getString(ResourceIds.outboxAlertTitle))
                    .setMessage("Looks like you have one or more item(s) in the Outbox. " +
                            "Unless your Outbox is empty you will not be allowed to log out. " +
                            "Uninstalling the app or any other method to logout might result in the data loss.")
                    .setPositiveButton(getResources().getString(ResourceIds.outbox), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(NavigationDrawerActivity.this, OutBoxListActivity.class);
                            startActivity(intent);
                        }

                    })
                    .setNegativeButton(getResources().getString(ResourceIds.close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // make it empty //
                        }
                    });
            // Creating the Alert dialog
            alertDialog = builder.show();
        } catch (Exception e) {
            if (tracker != null) {
                tracker.send(new ErrorReportBuilder()
                        .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                        .setFatal(false)
                        .build());
            }
        }
    }
    /**
     * Gate in front of logout. The pending lists are read from the local database every time the
     * logout entry is tapped, so items sent since the last tap are taken into account.
     */
    private void handleLogoutClick() {
        LocalDatabase dbObj = new LocalDatabase(NavigationDrawerActivity.this);
        // Logout is offered only when every pending list is empty: forms for "0", account uploads,
        // submissions for each of "0", "1", "2" and "3", and lead uploads. A single pending item in any
        // of them shows the outbox warning instead of the logout dialog.
        boolean allOutboxListEmpty =
                dbObj.getPendingWebforms("0").size() <= 0
                        && dbObj.getAccountUploads().size() <= 0
                        && dbObj.getPendingContent("0", "").size() <= 0 && dbObj.getPendingContent("1", "").size() <= 0
                        && dbObj.getPendingContent("2", "").size() <= 0 && dbObj.getPendingContent("3", "").size() <= 0
                        && dbObj.getPendingLeads().size() <= 0;
        if (allOutboxListEmpty) {
            showLogoutDialog();
        } else {
            showOutboxWarningDialog();
        }
    }

    /**
     * Empties app-private storage and deletes four named external folders.
     * getCacheDir().getParent() is the app's data directory, and every entry there, including
     * cache itself, is emptied by clearDirectory while the folders themselves stay.
     */
    public void clearCache() {
        File cacheDirectory = new File(getCacheDir().getParent());
        if (cacheDirectory.exists()) {
            String[] fileNames = cacheDirectory.list();
            for (String fileName : fileNames) {
                // The "lib" entry is skipped, so nothing under it is deleted.
                if (!fileName.equals("lib")) {
                    clearDirectory(new File(cacheDirectory, fileName));
                }
            }
        }
        // Each external folder is removed along with its contents. deleteRecursively's result is
        // not checked, so a folder that does not exist causes no error.
        deleteRecursively(getExternalFilesDir("Garmevo"));
        deleteRecursively(getExternalFilesDir("Image"));
        deleteRecursively(getExternalFilesDir("User"));
        deleteRecursively(getExternalFilesDir("Voice"));
    }

    /**
     * Sets up the drawer for the subclass and must run after setContentView so the view ids
     * resolve. The drawerLayout and listView arguments are overwritten by views found by id, so
     * those ids decide which views are used. The whole body runs in one try, so an exception at
     * any step leaves the later steps undone and is only printed.
     */
    protected void initDrawer(DrawerLayout drawerLayout, ListView listView, int iconOpen) {
        try {
            activity = this;
            // Enabling action bar app icon and behaving it as toggle button
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                // below line is used for setting drawer icon
                getSupportActionBar().setHomeAsUpIndicator(DrawableRes.icDrawer);
            }
            prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
            prefsEditor = prefs.edit();
            // An absent menu key becomes "", and an absent language code becomes "en". Both are
            // read before any view is touched.
            menuKey = prefs.getString("values", "");
            languageCode = prefs.getString("app_language_code", "en");
            // Both titles start as the activity's current title.
            drawerTitle = titleText = getTitle();
            drawerLayout = findViewById(IdRes.drawerLayout);
            listView = findViewById(IdRes.drawerList);
            this.drawerLayout = drawerLayout;
            this.listView = listView;

            // The header, footer, version and support views must all exist in the current layout.
            // If one is missing, the listener setup below throws and the rest of initDrawer is
            // skipped.
            nameText = findViewById(IdRes.userName);
            emailText = findViewById(IdRes.userEmail);
            profileImage = findViewById(IdRes.userImage);
            footerLayout = findViewById(IdRes.drawerFooter);
            versionText = findViewById(IdRes.appVersion);
            profileLayout = findViewById(IdRes.profileHeader);
            supportText = findViewById(IdRes.supportEmail);


            // Tapping the header opens the profile screen whatever menuKey is, even for keys whose
            // menu has no Profile entry.
            profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NavigationDrawerActivity.this, ProfileActivityTab.class);
                    startActivity(intent);
                }
            });
            footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // consumes the click so it does not reach the list behind
                }
            });
            prefs = this.getSharedPreferences("garvezo", android.content.Context.MODE_PRIVATE);
            // An absent role becomes "", which is neither "4" nor "8", so the shorter menu is
            // built.
            role = prefs.getString("role", "");
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            // Shown as "App Ver:" followed directly by versionName with no space, for example "App
            // Ver:2.3".
            versionText.setText("App Ver:" + versionName);
            supportEmail = prefs.getString("user_support_email", "");

            // A null value, an empty string and the literal text "null" all count as absent, and
            // in each case the support line is hidden.
            if (supportEmail != null && !supportEmail.isEmpty() && !supportEmail.equals("null")) {
                // Only "ja" gets a translated sentence. "en" and every other language code use the
                // English text, with the address on its own line.
                if (languageCode.equals("en")) {
                    supportText.setText("For support write to: \n" + supportEmail);

                } else if (languageCode.equals("ja")) {
                    supportText.setText("サポートについては、\n" + supportEmail + "\n にお問い合わせください。");
                } else {
                    supportText.setText("For support write to: \n" + supportEmail);
                }
                supportText.setVisibility(View.VISIBLE);
                supportText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            // The address is read from the field at tap time and opened as a
                            // mailto URI. If starting the activity throws, for example because no
                            // mail app handles it, the exception is swallowed and nothing happens.
                            intent.setData(Uri.parse("mailto:" + supportEmail));
                            startActivity(intent);
                        } catch (Exception ignore) {

                        }

                    }
                });
                supportText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        // A long press copies the address to the clipboard as plain text labelled
                        // "key". It returns true so the long click is consumed and no ordinary
                        // click follows it.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("key", supportEmail);

                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

            } else {
                supportText.setVisibility(View.GONE);
            }

            // Fills the static cookie and token that unregisterDevice later sends with its
            // request.
            HashMap<String, String> map = AppUtils.getSessionHeaders(this);
            cookie = map.get("Cookie");
            token = map.get("token");

            // Get tracker.
            tracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
            prefs = this.getSharedPreferences("garvezo", android.content.Context.MODE_PRIVATE);

            // Drawer shadow on the start edge
            drawerLayout.setDrawerShadow(DrawableRes.icDrawer, Gravity.START);
            // The list is rebuilt from scratch on every call. Home is always first, the key adds
            // the middle entries, and four fixed entries end the list. Example: key "100" with
            // role "4" gives Home, Document Manager, Language, User search, Profile, external app,
            // Digital Id, Privacy policy and Logout, nine entries in all.
            menuItems = new ArrayList<>();
            menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.home), DrawableRes.icHome, DrawableRes.icHomeActive));
            switch (menuKey) {
                case "111":
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.accounts), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.drafts), DrawableRes.icDrafts, DrawableRes.icDraftsActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.outbox), DrawableRes.icOutbox, DrawableRes.icOutboxActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.salesCodeSearch), DrawableRes.icSalesCode, DrawableRes.icSalesCodeActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.documentManager), DrawableRes.icDocuments, DrawableRes.icLanguageActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.language), DrawableRes.icLanguage, DrawableRes.icLanguageActive));
                    // User search goes just before Profile, so every entry after it moves one
                    // place down. navigateTo applies the same shift for roles "4" and "8".
                    if (role.equals("4") || role.equals("8")) {
                        menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.userSearch), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    }
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.profile), DrawableRes.icProfile, DrawableRes.icDraftsActive));
                    break;
                case "110":
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.accounts), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.drafts), DrawableRes.icDrafts, DrawableRes.icDraftsActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.outbox), DrawableRes.icOutbox, DrawableRes.icOutboxActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.salesCodeSearch), DrawableRes.icSalesCode, DrawableRes.icSalesCodeActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.documentManager), DrawableRes.icDocuments, DrawableRes.icLanguageActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.language), DrawableRes.icLanguage, DrawableRes.icLanguageActive));
                    if (role.equals("4") || role.equals("8")) {
                        menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.userSearch), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    }
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.profile), DrawableRes.icProfile, DrawableRes.icDraftsActive));
                    break;
                case "101":
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.accounts), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.documentManager), DrawableRes.icDocuments, DrawableRes.icLanguageActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.language), DrawableRes.icLanguage, DrawableRes.icLanguageActive));
                    if (role.equals("4") || role.equals("8")) {
                        menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.userSearch), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    }
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.profile), DrawableRes.icProfile, DrawableRes.icDraftsActive));
                    break;
                case "100":
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.documentManager), DrawableRes.icDocuments, DrawableRes.icLanguageActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.language), DrawableRes.icLanguage, DrawableRes.icLanguageActive));
                    if (role.equals("4") || role.equals("8")) {
                        menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.userSearch), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    }
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.profile), DrawableRes.icProfile, DrawableRes.icDraftsActive));
                    break;
                case "011":
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.accounts), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.drafts), DrawableRes.icDrafts, DrawableRes.icDraftsActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.outbox), DrawableRes.icOutbox, DrawableRes.icOutboxActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.salesCodeSearch), DrawableRes.icSalesCode, DrawableRes.icSalesCodeActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.language), DrawableRes.icLanguage, DrawableRes.icLanguageActive));
                    if (role.equals("4") || role.equals("8")) {
                        menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.userSearch), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    }
                    break;
                case "010":
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.accounts), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.drafts), DrawableRes.icDrafts, DrawableRes.icDraftsActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.outbox), DrawableRes.icOutbox, DrawableRes.icOutboxActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.salesCodeSearch), DrawableRes.icSalesCode, DrawableRes.icSalesCodeActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.language), DrawableRes.icLanguage, DrawableRes.icLanguageActive));
                    if (role.equals("4") || role.equals("8")) {
                        menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.userSearch), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    }
                    break;
                case "001":
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.accounts), DrawableRes.icAccounts, DrawableRes.icAccountsActive));
                    menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.language), DrawableRes.icLanguage, DrawableRes.icLanguageActive));
                    if (role.equals("4") || role.equals("8")) {
                        menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.userSearch), DrawableRes.icAccounts, DrawableRes.icAccountsActive));

                    }
                    break;
                // Any other key, including the empty default, adds nothing, and the list becomes
                // Home followed by the four fixed entries.
                default:
                    break;
            }

            // These four are appended for every key, after the key-dependent entries, so they are
            // always the last four positions.
            menuItems.add(new DrawerMenuItem("Erac", DrawableRes.icDocuments, DrawableRes.icHomeActive));
            menuItems.add(new DrawerMenuItem("Digital Id", DrawableRes.icDigitalId, DrawableRes.icHomeActive));
            menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.privacyPolicy), DrawableRes.icPrivacy, DrawableRes.icHomeActive));
            menuItems.add(new DrawerMenuItem(getResources().getString(ResourceIds.logout), DrawableRes.icLogout, DrawableRes.icLogoutActive));
            // The adapter goes into the static field and starts with clickedPosition highlighted,
            // which is the position tapped most recently in any drawer activity.
            menuAdapter = new OptionArrayAdapter(this, PrimaryResourceIds.drawerListItem, menuItems, clickedPosition);
            listView.setAdapter(menuAdapter);
            // The header is filled here once the views are bound, and again on every onResume.
            refreshProfileHeader();

            // position item onClick
            listView.setOnItemClickListener(new NavigationItemClickListener());

            // enable action bar app icon and behave it as toggle button
            drawerToggle = new ActionBarDrawerToggle(
                    this,
                    drawerLayout,
                    ResourceIds.drawerOpen,
                    ResourceIds.drawerClose) {
                @Override
                public void onDrawerOpened(View view) {
                    super.onDrawerOpened(view);
                    // calling onPrepareOptionsMenu() to show action bar icons//

                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // calling onPrepareOptionsMenu() to hide action bar icons//
                    invalidateOptionsMenu();
                }

                // Only forwards to the base toggle, which moves the indicator as the drawer
                // slides.
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                }
            };
            // Registering the toggle as the drawer's listener is what makes the open, close and
            // slide callbacks above run.
            drawerLayout.setDrawerListener(drawerToggle);
            // syncState is posted so it runs after the current layout pass, when the drawer's open
            // or closed state is settled. onPostCreate also syncs if the toggle already exists by
            // then.
            drawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    drawerToggle.syncState();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the highlight to position in the shared adapter and records it in selectedPosition.
     * With no adapter, for example before initDrawer or after onDestroy cleared it, nothing
     * changes, not even selectedPosition.
     */
    protected void updateSelection(int position) {
        try {
            if (menuAdapter != null) {
                selectedPosition = position;
                menuAdapter.setSelectedPosition(position);
                menuAdapter.notifyDataSetChanged();
            }
        } catch (Exception ignore) {
        }
    }

    // Creating a ListView Click Event Listener//
    public class NavigationItemClickListener implements ListView.OnItemClickListener {
        /**
         * Closes the drawer, stores the tapped position in the static clickedPosition, and runs
         * navigateTo 300 ms later on the UI thread through the drawer's message queue. Each
         * Runnable captures its own position, so a later tap does not change which screen an
         * earlier one opens.
         */
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            // closeDrawer is given footerLayout, so the drawer that contains that view is the one
            // that closes.
            drawerLayout.closeDrawer(footerLayout);
            clickedPosition = position;
            // Console output only. selectedPosition can differ from the tapped position, because
            // it changes only when updateSelection is called.
            System.out.println("selec pos>>>" + selectedPosition);
            System.out.println("final pos>>>" + position);
            // postpone to avoid lag and avoid calling at same for multi click
            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateTo(position);
                }
            }, 300);

        }
    }

    /**
     * Forwarded so the toggle can update itself for the new configuration. drawerToggle is created
     * in initDrawer, so that method must have succeeded before any configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle //
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Runs after onCreate has finished, so it follows an initDrawer call made there. The null test
     * covers activities whose toggle was never created.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync state of toggle. This will display the icon.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }

    }

    /**
     * Each time the activity comes back to the front, it refreshes the header and re-reads the two
     * flag preferences and the support address, so changes made on other screens show up. prefs
     * comes from initDrawer, which must have run first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshProfileHeader();
        isCompanyAdmin = prefs.getBoolean("is_company_admin", false);
        isGroupAdmin = prefs.getBoolean("is_group_admin", false);
        supportEmail = prefs.getString("user_support_email", "");
    }

    /**
     * Dismisses the last dialog shown here when the activity leaves the screen, so it does not
     * stay attached to a window that is no longer visible. Errors from a dialog that was already
     * dismissed or detached are ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (alertDialog != null)
                alertDialog.dismiss();
        } catch (Exception ignore) {
        }
    }

    /**
     * Clears the static adapter only while it is still the one attached to this activity's list.
     * If another drawer activity has already built a newer adapter, that one is kept.
     */
    @Override
    protected void onDestroy() {
        if (listView != null && menuAdapter == listView.getAdapter()) {
            menuAdapter = null;
        }
        super.onDestroy();
    }


    // Child layouts are inflated into the content frame of the drawer layout.
    protected FrameLayout contentFrame;
    /**
     * Wraps every layout a subclass sets. The drawer root is inflated without a parent, the
     * subclass layout is inflated into its content frame, and then the root becomes the window
     * content. Because this replaces drawerLayout and provides the ids initDrawer looks up,
     * subclasses must call initDrawer after this method, not before.
     */
    @SuppressLint("InflateParams")
    @Override
    public void setContentView(int layoutResID) {
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(PrimaryResourceIds.drawerRoot, null);
        contentFrame = drawerLayout.findViewById(IdRes.contentFrame);
        // Passing true for attachToRoot adds the subclass views as children of the content frame
        // instead of returning them detached.
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
        super.setContentView(drawerLayout);
    }

    /**
     * The toggle handles the home button by opening or closing the drawer. Any other item also
     * returns true, so this base class reports every menu selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            // Handle your other action bar items...
            return true;
        }
        return true;
    }
}
