/*
 * Main screen after login: it builds the bottom tabs and the pager of feature pages from a
 * three-digit flag string kept in preferences, and when the network is up on creation it starts a
 * large set of background syncs and services. On the first launch after login (preference
 * is_first_time still true) it runs the full download set and shows a progress region.
 * fetchUserProfile moves that region to 25% and fetchPulseCheckQuestions to 100% before clearing
 * the flag; later launches build the tabs at once and run a shorter sync. Shared state is the one
 * preference editor, the static cookie and token sent with every request, the local database and
 * the static bottomPosition. Two receivers registered in onCreate and released in onDestroy react
 * to app-update and data-processing broadcasts, while a Play in-app update check, a Firebase
 * custom-token sign-in and a re-login on 401 or 403 run alongside.
 */
package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import network.ApiService;
import app.database.LocalDatabase;
import cn.pedant.SweetAlert.SweetAlertDialog;
import app.modules.AccountFieldsLoader;
import app.modules.AccountSyncer;
import app.modules.AppUpdateActivity;
import app.modules.CodeLoader;
import app.modules.ContentListLoader;
import app.modules.ContentSync;
import app.modules.FormPointsSync;
import app.modules.ModulesSync;
import app.modules.ProfileFieldSyncer;
import app.modules.TaxonomySync;

import garmevo.infogeonlib.R;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.POJO.UserListItemBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import analytics.ErrorReporter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.bumptech.glide.Glide;

import imaging.BitmapSaver;
import network.StreamUtils;
import network.TlsSocketFactory;
import utils.AppUtils;
import utils.JsonUtils;

public class HomePageActivity extends NavigationDrawerActivity implements View.OnClickListener {
    /**
     * Request codes that route the notification permission result and the Play update result back
     * to onRequestPermissionsResult and onActivityResult.
     */
    private static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 123;
    private static final int REQUEST_CODE_APP_UPDATE_ACTIVITY = 124;
    SweetAlertDialog messageDialog;

    /**
     * One editor from prefs is shared by every method and background task here, so values put on
     * it stay pending until whichever method next calls commit or apply.
     */
    SharedPreferences.Editor editor;
    LocalDatabase database;

    AlarmManager alarmManager;
    ErrorReporter tracker;
    Activity activity;
    AHBottomNavigation bottomNavigation;
    DrawerLayout drawerLayout;
    ListView drawerList;
    /**
     * Progress views for the first-launch sync; fetchUserProfile and fetchPulseCheckQuestions
     * update them, and onCreate also hands them to ContentSync and CodeLoader on that launch.
     */
    RelativeLayout progressRegion;
    ProgressBar progressBar;
    CustomFontTextView progressText;
    CustomFontTextView waitingText;
    Intent launchIntent;

    HomePagerAdapter pagerAdapter;
    AlertDialog newUpdateDialog, outboxDialog, updateDialog;

    String homeTitle;
    AppUpdateResponseReceiver appUpdateReceiver;

    /**
     * Session cookie and token passed to every ApiService call in this class. They are static, so
     * they outlive this instance, and refreshSession replaces both after a successful re-login.
     */
    private static String cookie, token;
    private String username, password;
    private SharedPreferences prefs;
    private Handler handler;
    private HashMap<Integer, Fragment> fragmentMap;
    private AHBottomNavigationViewPager viewPager;
    private FirebaseAuth firebaseAuth;
    private String checkUpdate;
    private AppUpdateManager appUpdateManager;


    Dialog criticalModulesDialog;
    DataProcessResponseReceiver dataProcessReceiver;
    /**
     * Selected tab index. It is static so it survives the tab rebuilds in setupBottomNavigation,
     * and it is also set from the bottom_pos extra of a launching intent.
     */
    public static int bottomPosition;
    /**
     * onCreate replaces each of these view and value lists with a new empty list.
     */
    public static ArrayList<View> firstViews, secondViews, thirdViews, fourthViews;
    public static ArrayList<String> firstValues, secondValues, thirdValues, fourthValues;
    public static ArrayList<LeadsBean> leadsList = new ArrayList<>();
    static ArrayList<UserListItemBean> userListItems = new ArrayList<>(), otherUserListItems = new ArrayList<>();

    private BroadcastReceiver broadcastReceiver = null;

    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Set when onCreate starts the first-launch sync and cleared after the pulse-check questions
     * arrive, or in onResume.
     */
    private boolean firstTimeSync = false;

    private ArrayList<AHBottomNavigationItem> navigationItems = new ArrayList<>();
    private String loginPath = "";

    /**
     * Three-character flag string read in setupBottomNavigation. HomePagerAdapter switches on the
     * same field, so tabs and pages line up only while both see the same value.
     */
    String features = "";
    /**
     * Snapshot of the groups stored locally before a sync. It is taken on the background thread of
     * fetchUserProfile and used in its onPostExecute to save new groups and delete stale ones.
     */
    List<Integer> userGroupIds = new ArrayList<>();
    List<UserGroupBean> userGroups = new ArrayList<>();

    /**
     * Handler on the main looper. Background threads here post dialog and view work through it,
     * because dialogs and views must be touched on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds a non-cancelable dialog offering a store update. "Update now" clears the
     * app_new_update preference and then opens the store page for this package name; a failure to
     * start that intent is swallowed. "Later" only closes the dialog.
     */
    private Runnable newUpdateDialogRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomePageActivity.this);
                builder.setIcon(R.drawable.ic_dialog).setCancelable(false)
                        .setTitle(getString(R.string.update_available_title))
                        .setMessage(getResources().getString(R.string.update_available_message))
                        .setPositiveButton(getResources().getString(R.string.update_now), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // commit writes synchronously, so the flag is cleared before
                                    // the store intent starts.
                                    editor.putBoolean("app_new_update", false).commit();
                                    String appPackageName = activity.getApplicationInfo().packageName;
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                    startActivity(intent);
                                } catch (Exception ex) {
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                newUpdateDialog = builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on the worker thread started in onCreate, because it makes seven database queries:
     * pending webforms, account uploads, four pending-content queries and pending leads. If any of
     * them returns a row, the outbox warning is posted to the main thread; when all are empty
     * nothing is shown.
     */
    private void checkLocalDataEmpty(){
        boolean isDataEmpty = database.getPendingWebforms("0").size() <= 0
                && database.getAccountUploads().size() <= 0
                && database.getPendingContent("0", "").size() <= 0
                && database.getPendingContent("1", "").size() <= 0
                && database.getPendingContent("2", "").size() <= 0
                && database.getPendingContent("3", "").size() <= 0
                && database.getPendingLeads().size() <= 0;

        if(!isDataEmpty){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showOutboxWarningDialog();
                }
            });
        }
    }

    /**
     * Both checks must pass. POST_NOTIFICATIONS exists only from Android 13 (TIRAMISU), and no
     * request is made while notifications are already enabled. onCreate skips this call once a
     * denial has been recorded.
     */
    private void requestNotificationPermission() {
        // Request notification permission if notifications are not enabled
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] notProvidedPermissions =
                    {Manifest.permission.POST_NOTIFICATIONS};
            ActivityCompat.requestPermissions(HomePageActivity.this, notProvidedPermissions, REQUEST_CODE_NOTIFICATION_PERMISSION);
        }
    }

    /**
     * Asynchronous: the Play update info arrives in the success listener. An available update that
     * allows the IMMEDIATE type starts the full-screen flow, and a developer-triggered update
     * already in progress is resumed with the same flow. Needs appUpdateManager, which onCreate
     * creates just before the first call; onActivityResult calls it again after a failed update.
     */
    private void checkAppUpdateState() {
        final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        try {
            appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            startAppUpdateFlow(appUpdateInfo);
                        } catch (Exception e) {
                        }
                    } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        startAppUpdateFlow(appUpdateInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a JSON array string of file objects, each with filemime, fid and url, and downloads
     * every missing one synchronously on the calling thread, so it must run off the main thread.
     * fetchUserProfile calls it from doInBackground on launches after the first. A parse error
     * stops the loop and is only printed.
     */
    private void downloadMediaFiles(final String fileids) {
        try {
            JSONArray filesJson = new JSONArray(fileids);
            // Downloaded files go to Garmevo/Files inside the app's external files directory.
            File docsDir = new File(getExternalFilesDir("Garmevo/") + "/Files/");
            if (!docsDir.exists()) {
                // mkdir creates only the last directory level, Files.
                docsDir.mkdir();
            }

            for (int i = 0; i < filesJson.length(); i++) {
                String ext = ".png";
                // The extension comes from the mime type: a mime containing "video" gives .mp4,
                // one containing "gif" gives .gif, and anything else gives .png. For example fid
                // 42 with mime image/gif is saved as 42.gif in the Files directory.
                if (filesJson.getJSONObject(i).getString("filemime").contains("video")) {
                    ext = ".mp4";
                } else if (filesJson.getJSONObject(i).getString("filemime").contains("gif")) {
                    ext = ".gif";
                }

                String filename = filesJson.getJSONObject(i).getString("fid") + ext;
                final File docFile = new File(docsDir, filename);

                System.out.println("Service home  Started!" + docFile.getPath());
                // Existing files are skipped, so repeated syncs fetch only what is missing.
                // downloadFile deletes a file whose download failed, which lets it be retried on a
                // later sync.
                if (!docFile.exists()) {
                    String url = filesJson.getJSONObject(i).getString("url");
                    downloadFile(url, docFile);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams one URL into docFile. Before connecting it installs a process-wide default
     * CookieHandler and a default HTTPS socket factory, so these settings also apply to any later
     * HttpsURLConnection in the process. Any exception prints the trace and deletes docFile,
     * leaving no partial file for the exists check in downloadMediaFiles.
     */
    private void downloadFile(String url, File docFile) {
        try {
            // TLS socket factory used as default for HTTPS connections
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context use the
            // platform defaults.
            sslcontext.init(null, null, null);
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(sslcontext.getSocketFactory());

            // Prepare custom cookie store
            CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);
            HttpsURLConnection.setDefaultSSLSocketFactory(tlsSocketFactory);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read timeouts are in milliseconds, 16.5 seconds each. A stalled read
            // throws, and the catch below deletes the file.
            conn.setConnectTimeout(16500);
            conn.setReadTimeout(16500);
            conn.setInstanceFollowRedirects(true);
            // For HTTP error statuses such as 404, getInputStream throws instead of returning the
            // error body, so no error page is written to the file.
            InputStream is = conn.getInputStream();
            OutputStream os = null;
            // The nested finally closes the input first and still closes the output if closing the
            // input throws.
            try {
                os = new FileOutputStream(docFile);
                StreamUtils.copy(is, os);
            } finally {
                try {
                    is.close();
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            docFile.delete();
        }
    }

    /**
     * Runs the filter request on an AsyncTask thread and stores the response under prod_filter. An
     * empty response leaves any earlier stored filter in place. Both the first-launch and the
     * later-launch branches of onCreate call it.
     */
    private void fetchProductFilter(){
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                try {
                    String filterResult = ApiService.getProdFilters(cookie, token);
                    if (!filterResult.isEmpty()) {
                        editor.putString("prod_filter", filterResult);
                        editor.apply();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {

            }
        }.execute();
    }

    /**
     * Requests pulse-check questions newer than the id stored under pulse_check_question (0 on the
     * first run) and keeps the body only on status 200. onPostExecute sets the first-launch
     * progress to 100%, stores both questions and responses parsed from the same body, advances
     * the stored id, rebuilds the tabs, clears is_first_time and hides the progress region about a
     * second later.
     */
    private void fetchPulseCheckQuestions() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {

                String result = "";
                try {
                    System.out.println("Entity id??" + prefs.getInt("pulse_check_question", 0));
                    String response = ApiService.pullQuestion(cookie, token, prefs.getInt("pulse_check_question", 0));
                    // lastStatusCode is a static on ApiService; it is read right after the call to
                    // get that call's status.
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        result = response;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
                    );
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {

                try {
                    progressBar.setSecondaryProgress(100);
                    progressText.setText("100%");
                    waitingText.setText(getResources().getString(R.string.progress_complete));

                    if (!result.isEmpty()) {
                        if (JsonUtils.parseQuestions(result) != null) {

                            List<String> guids = database.getPendingQuestionGuids();
                            database.insertAssignedQuestions(JsonUtils.parseQuestions(result).getItems(), guids);

                            // The questions' last id is stored first, and the responses block
                            // below only raises it. For example a question last id of 10 and a
                            // response last id of 15 leave 15 stored, while a response last id of
                            // 8 leaves 10.
                            if (JsonUtils.parseQuestions(result).getLastId() > 0)
                                editor.putInt("pulse_check_question", JsonUtils.parseQuestions(result).getLastId()).commit();
                        }
                        if (JsonUtils.parseResponses(result) != null) {

                            List<String> guids = database.getPulseCheckGuids();
                            database.insertPulseCheckQuestions(JsonUtils.parseResponses(result).getItems(), guids);

                            if (JsonUtils.parseResponses(result).getLastId() > 0) {
                                if (JsonUtils.parseResponses(result).getLastId() > prefs.getInt("pulse_check_question", 0))
                                    editor.putInt("pulse_check_question", JsonUtils.parseResponses(result).getLastId()).commit();
                            }
                        }
                        // Rebuilds the tabs after the first sync, so the feature flags that
                        // fetchUserProfile stored meanwhile take effect.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                editor.putBoolean("is_first_time", false).commit();
                                setupBottomNavigation();
                                if (firstTimeSync) {
                                    firstTimeSync = false;
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
                    );
                }
                // Cleared even when the body was empty or parsing failed, so the next onCreate
                // takes the later-launch path instead of repeating the full first-launch sync.
                editor.putBoolean("is_first_time", false).commit();
                SweetAlertDialog dialog = messageDialog;
                // Two 500 ms sleeps (i = 0 and i = 500) delay hiding the progress region by about
                // one second. The hide sits in finally, so it still runs if the sleep is
                // interrupted, and it is sent back to the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            for (int i = 0; i < 1000; i += 500) {
                                Thread.sleep(500);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressRegion.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }.start();
            }
        }.execute(null, null, null);
    }

    /**
     * Requests pulse-check answers newer than the id stored under pulse_check_response and keeps
     * the body only on status 200. onPostExecute stores the answers and overviews and then
     * advances that id.
     */
    private void fetchPulseCheckResponses() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {

                String result = "";
                try {
                    String response = ApiService.pullAnswers(cookie, token, prefs.getInt("pulse_check_response", 0));
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        result = response;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
                    );
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {

                try {

                    // Bodies that are empty, the literal text null, or 20 characters or shorter
                    // are skipped, so an empty list such as "[]" (2 characters) writes nothing.
                    if (!result.isEmpty() && !result.trim().equalsIgnoreCase("null") && result.length() > 20) {
                        database.insertPulseCheckAnswers(JsonUtils.parsePulseResponseAnswers(result));
                        database.insertPulseCheckOverviews(JsonUtils.parsePulseResponseOverview(result).getItems());

                        // getLastId returns an Integer that may be null; only a positive id
                        // replaces the stored one.
                        Integer pulseCheckResponse = JsonUtils.parsePulseResponseOverview(result).getLastId();
                        if (pulseCheckResponse != null && pulseCheckResponse > 0)
                            editor.putInt("pulse_check_response", pulseCheckResponse).commit();
                    }
                    System.out.println("3rd");


                    System.out.println("3rd");

                } catch (Exception e) {
                    tracker.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
                    );
                }
            }
        }.execute(null, null, null);

    }

    /**
     * Downloads the user profile on an AsyncTask thread and copies its fields into preferences,
     * including the three feature digits joined under values, the home images, several numeric
     * feature switches and the Firebase token. It then queues image downloads, saves the profile
     * picture and snapshots the stored groups; onPostExecute saves the profile's groups and
     * removes stale ones. It runs from onCreate whenever the network is up, and from onResume once
     * is_first_time is false.
     */
    private void fetchUserProfile() {
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                String result;
                String home_image;
                String home_images;
                try {

                    result = ApiService.getUserProfile(cookie, token);
                    // A non-200 status or a body of 50 characters or fewer counts as no profile.
                    // The task returns an empty result, which onPostExecute treats as nothing to
                    // save, and a 401 or 403 also starts refreshSession.
                    if (!ApiService.lastStatusCode.equalsIgnoreCase("200") || result.length() <= 50) {
                        if (ApiService.lastStatusCode.equalsIgnoreCase("401") || ApiService.lastStatusCode.equalsIgnoreCase("403")) {
                            System.out.println("session expired..");
                            System.out.println("session expired");
                            refreshSession();
                        }
                        return "";
                    }

                    editor.putString("user_pic", JsonUtils.getValue(result, "user_pic"));
                    editor.putString("first_name", JsonUtils.getNestedString(result, "user_attributes", "first_name"));
                    editor.putString("last_name", JsonUtils.getNestedString(result, "user_attributes", "last_name"));
                    editor.putString("email_id", JsonUtils.getNestedString(result, "user_attributes", "email_id"));
                    editor.putString("attribute_name", JsonUtils.getNestedString(result, "user_attributes", "attribute_name"));
                    editor.putString("attribute_value", JsonUtils.getNestedString(result, "user_attributes", "attribute_value"));
                    editor.putString("attribute_option", JsonUtils.getNestedString(result, "user_attributes", "attribute_option"));
                    editor.putString("cmid", JsonUtils.getNestedString(result, "user_attributes", "cmid"));
                    editor.putString("cm_name", JsonUtils.getNestedString(result, "user_attributes", "cm_name"));
                    editor.putString("role", JsonUtils.getNestedString(result, "user_attributes", "role"));
                    editor.putString("content", JsonUtils.getNestedString(result, "user_attributes", "content"));
                    editor.putString("reporting", JsonUtils.getNestedString(result, "user_attributes", "reporting"));
                    editor.putString("leads", JsonUtils.getNestedString(result, "user_attributes", "leads"));
                    editor.putString("user_support_email", JsonUtils.getNestedString(result, "user_attributes", "support_email"));

                    try {
                        // Optional attribute values. A failure here is caught locally, so the rest
                        // of the profile is still stored.
                        editor.putString("Employee Id", JsonUtils.getNestedString(result, "att_values", "Employee Id"));
                        editor.putString("Country", JsonUtils.getNestedString(result, "att_values", "Country"));
                        editor.putString("Primary Vendor Name", JsonUtils.getNestedString(result, "att_values", "Primary Vendor Name"));
                        editor.putString("Tech ID", JsonUtils.getNestedString(result, "att_values", "Tech ID"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The joined digits decide the tabs. For example content "1", reporting "0"
                    // and leads "1" give "101", which shows Home, content and leads. A joined
                    // string matching none of the switch cases in setupBottomNavigation leaves
                    // only Home.
                    String featureString = JsonUtils.getNestedString(result, "user_attributes", "content") + JsonUtils.getNestedString(result, "user_attributes", "reporting") + JsonUtils.getNestedString(result, "user_attributes", "leads");
                    editor.putString("values", featureString);

                    // home_image is a single image value. home_images is the JSON array string
                    // that downloadMediaFiles parses and that DownloadImageService receives on the
                    // first launch.
                    home_image = JsonUtils.getValue(result, "home_image");
                    editor.putString("home_image", home_image);

                    home_images = JsonUtils.getValue(result, "home_images");
                    editor.putString("home_images", home_images);

                    // On launches after the first, the home images are downloaded directly here.
                    // On the first launch they go to DownloadImageService below instead.
                    if (!prefs.getBoolean("is_first_time", true)) {
                        downloadMediaFiles(home_images);
                    }

                    String insights = JsonUtils.getValue(result, "garmevo_insights");
                    String insights_url = JsonUtils.getValue(result, "garmevo_insights_url");

                    // Integer.parseInt throws on a missing or non-numeric value. The catch then
                    // returns an empty result and skips the commit and every later step, although
                    // the puts already made stay pending on the shared editor.
                    editor.putInt("garmevo_insights", Integer.parseInt(insights));
                    editor.putString("garmevo_insights_url", insights_url);

                    // kpi_enabled
                    String kpi_enabled = JsonUtils.getValue(result, "kpi_enabled");
                    editor.putInt("kpi_enabled", Integer.parseInt(kpi_enabled));

                    // fx_enabled
                    String fx_enabled = JsonUtils.getValue(result, "fx_enabled");
                    editor.putInt("fx_enabled", Integer.parseInt(fx_enabled));

                    // lp_enabled
                    String lp_enabled = JsonUtils.getValue(result, "lp_enabled");
                    editor.putInt("lp_enabled", Integer.parseInt(lp_enabled));

                    String top_themes = JsonUtils.getValue(result, "top_themes");
                    editor.putString("top_themes", top_themes);

                    String user_points = JsonUtils.getValue(result, "user_points");
                    editor.putString("user_points", user_points);

                    // commit writes synchronously on this background thread, before the image,
                    // picture and group steps below read prefs.
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
                    );
                    return "";
                }

                try {
                    ArrayList<String> images = new ArrayList<>();

                    if (!home_image.equals(""))
                        images.add(home_image);

                    // When a home image exists, one service intent carries it as quizImages, plus
                    // the home_images string on the first launch only. Without one, an intent is
                    // queued only if home_images is non-empty, and on later launches that intent
                    // carries no extras.
                    if (images.size() > 0) {
                        Intent intent = new Intent(HomePageActivity.this, DownloadImageService.class);
                        intent.putStringArrayListExtra("quizImages", images);
                        if (prefs.getBoolean("is_first_time", true))
                            intent.putExtra("homeImages", home_images);   // Extract only if first login
                        DownloadImageService.enqueue(HomePageActivity.this, intent);
                    } else {
                        if (!home_images.equals("")) {
                            Intent intent = new Intent(HomePageActivity.this, DownloadImageService.class);
                            if (prefs.getBoolean("is_first_time", true))
                                intent.putExtra("homeImages", home_images);   // Extract only if first login
                            DownloadImageService.enqueue(HomePageActivity.this, intent);
                        }
                    }

                    // Runs here on the background thread because saveProfileImage blocks while
                    // Glide loads the picture.
                    saveProfileImage(prefs.getString("uid", ""), prefs.getString("user_pic", ""));

                    // Fetched only when no token is stored yet. A 200 response is a JSON array
                    // whose first element becomes the token that signInWithFirebaseToken uses.
                    if (prefs.getString("firebase_token", "").isEmpty()) {
                        // Fetch Firebase token
                        String firebaseTokenResponse = ApiService.getFirebaseToken(cookie, token, "https://service.example/portal/get_firebase_token/", prefs.getString("uid", ""));

                        if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                            JSONArray jsonToken = new JSONArray(firebaseTokenResponse);
                            editor.putString("firebase_token", jsonToken.getString(0));
                        }
                    }

                    // Group ids stored locally before this sync
                    userGroupIds = database.getUserGroupIds();
                    // Groups stored locally before this sync
                    userGroups = database.getUserGroups(-1);
                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
                    );
                }
                // Returns the raw profile body even if this second block failed, so group saving
                // in onPostExecute still runs.
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Progress moves to 25% on every call, including calls from onResume when the
                // region is already hidden.
                progressBar.setSecondaryProgress(25);
                progressText.setText("25%");
                waitingText.setText(getString(R.string.progress_profile_loaded));

                SweetAlertDialog dialog = messageDialog;
                try {
                    if (!result.isEmpty()) {
                        // Save groups from user profile to db
                        List<UserGroupBean> groups = JsonUtils.parseUserGroups(result, "user_groups");
                        // Groups from the profile are saved along with the previous id list. Any
                        // locally stored group whose gid is missing from the new list is then
                        // deleted: local gids 1, 2 and 3 with profile gids 1 and 3 delete group 2.
                        // An empty profile list skips the deletion, so a missing or unparsed group
                        // list removes nothing.
                        database.saveUserGroups(groups, userGroupIds);

                        // Delete invalid groups from db if any
                        ArrayList<String> updatedGroups = new ArrayList<>();
                        for (UserGroupBean group : groups) {
                            updatedGroups.add(String.valueOf(group.getGid()));
                        }
                        if (updatedGroups.size() > 0) {
                            for (UserGroupBean group : userGroups) {
                                if (!updatedGroups.contains(String.valueOf(group.getGid()))) {
                                    database.deleteUserGroup(String.valueOf(group.getGid()));
                                }
                            }
                        }
                    }

                    System.out.println("1stt");
                    System.out.println("1stt");
                    System.out.println("1stt");
                } catch (Exception e) {
                    tracker.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
                    );
                }
                prefs.getBoolean("is_first_time", true);
            }
        }.execute(null, null, null);
    }

    /**
     * Schedules job id 0 for NetworkSchedulerService on Android 7.0 and later. The job requires
     * charging and any network, has a 1 s minimum delay and a 2 s deadline, and persists across
     * reboots. Scheduling again with the same id replaces the pending job, so repeated onCreate
     * calls do not stack jobs.
     */
    private void scheduleNetworkJob() {
        JobInfo jobInfo = null;
        // Schedule a job at Android 7.0 and above
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final int JOB_ID = 0;
            final ComponentName serviceName = new ComponentName(this, NetworkSchedulerService.class);
            jobInfo = new JobInfo.Builder(JOB_ID, serviceName)
                    .setRequiresCharging(true)
                    .setMinimumLatency(1000)
                    .setOverrideDeadline(2000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
                    .build();
        }

        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobInfo != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            jobScheduler.schedule(jobInfo);
    }

    /**
     * Empty hook called near the end of setupBottomNavigation.
     */
    public void onDrawerReady() {
    }

    /**
     * Looks up the drawer views and hands them to the parent class with selection 0. Its catch
     * reports through tracker, which onCreate sets before calling this.
     */
    private void setupNavigationDrawer() {
        try {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
            drawerList = (ListView) findViewById(R.id.drawerList);

            super.initDrawer(drawerLayout, drawerList, 0);
            super.updateSelection(0);

        } catch (Exception e) {

            // Handle exception
            System.out.println("Exception in navigation");
            e.printStackTrace();
            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                            .getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build()
            );
        }
    }

    /**
     * Rebuilds the bottom tabs and a new pager adapter from features. Home always comes first,
     * followed by content, reporting and leads for each digit that is 1, in that order. This
     * matches the page order in HomePagerAdapter, so a tab index equals a page index. With nothing
     * stored the default "111" shows all four tabs; a string matching no case shows only Home.
     * Called from onCreate, onResume and after the first-launch sync, and each call replaces the
     * items, the listener and the adapter.
     */
    private void setupBottomNavigation() {
        // Feature flags select which bottom menu items are shown
        features = prefs.getString("values", "111");
        System.out.println("frature>>>>" + features);

        fragmentMap = new HashMap<Integer, Fragment>();

        try {

            bottomNavigation.removeAllItems();

            // Create items
            AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.tab_home, R.drawable.ic_tab_home, R.color.tab_color);
            AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.tab_content, R.drawable.ic_tab_content, R.color.tab_color);
            AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.tab_reporting, R.drawable.ic_tab_reporting, R.color.tab_color);
            AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.tab_leads, R.drawable.ic_tab_leads, R.color.tab_color);

            bottomNavigation.addItem(item1);

            // Add items
            switch (features) {
                case "111":
                    bottomNavigation.addItem(item2);
                    bottomNavigation.addItem(item3);
                    bottomNavigation.addItem(item4);
                    break;
                case "110":
                    bottomNavigation.addItem(item2);
                    bottomNavigation.addItem(item3);
                    break;
                case "011":
                    bottomNavigation.addItem(item3);
                    bottomNavigation.addItem(item4);
                    break;
                case "101":
                    bottomNavigation.addItem(item2);
                    bottomNavigation.addItem(item4);
                    break;

                case "100":
                    bottomNavigation.addItem(item2);
                    break;

                case "010":
                    bottomNavigation.addItem(item3);
                    break;

                case "001":
                    bottomNavigation.addItem(item4);
                    break;
                case "000":
                    break;
            }

            // Set current item programmatically
            bottomNavigation.setCurrentItem(bottomPosition);

            // Set bottom navigation behaviors
            bottomNavigation.setBehaviorTranslationEnabled(false);

            // Change colors
            bottomNavigation.setAccentColor(Color.parseColor(getResources().getString(R.string.accent_color)));
            bottomNavigation.setInactiveColor(Color.parseColor("#FF737373"));

            bottomNavigation.setForceTint(true);

            // Manage titles
            bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

            bottomNavigation.setColored(false);

            // Customize notification background
            bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));

            // The position is saved for later rebuilds. The pager moves only when a different tab
            // is tapped, and it moves without animation.
            bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                @Override
                public boolean onTabSelected(int position, boolean wasSelected) {

                    bottomPosition = position;
                    if (!wasSelected) {
                        updateSelection(0);
                        viewPager.setCurrentItem(position, false);
                    }
                    return true;
                }
            });


            // Set limit for image buttons
            viewPager.setOffscreenPageLimit(3);

            // Add adapter
            pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
            // A new adapter on every rebuild makes getCount and getItem read the current features
            // value. The offscreen limit of 3 set above keeps three pages on each side alive, so
            // with four tabs every page stays in memory once created.
            viewPager.setAdapter(pagerAdapter);
            // Restores the static bottomPosition, which the tab listener or a bottom_pos extra
            // set.
            viewPager.setCurrentItem(bottomPosition);


            onDrawerReady();
            super.updateSelection(0);

        } catch (Exception e) {

            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                            .getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build()
            );
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handle permission request result
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Remember a denied notification permission so it is not requested again
        if (requestCode == REQUEST_CODE_NOTIFICATION_PERMISSION
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            editor.putBoolean("notification_permission_requested", true);
            editor.apply();
        }
    }

    public void setBottomNavVisible(boolean bottomNavVisible) {
        if (bottomNavVisible) {
            bottomNavigation.restoreBottomNavigation();
        } else {
            bottomNavigation.hideBottomNavigation();
        }

    }

    /**
     * Non-cancelable dialog whose "update now" opens AppUpdateActivity with the update extra set
     * to true; "later" only closes it. checkServerAppVersion calls it, and the shown dialog is
     * kept in updateDialog.
     */
    private void showUpdateDialog() {
        try {

            String dialog_msg = getString(R.string.update_available_message);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_dialog).setCancelable(false)
                    .setTitle("Update")
                    .setMessage(dialog_msg)
                    .setPositiveButton(getResources().getString(R.string.update_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent mIntent = new Intent(HomePageActivity.this, AppUpdateActivity.class);
                            mIntent.putExtra("update", true);
                            startActivity(mIntent);

                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            updateDialog = builder.show();
        } catch (Exception e) {
            if (tracker != null) {
                tracker.send(new HitBuilders.ExceptionBuilder()
                        .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                .getDescription(Thread.currentThread().getName(), e))
                        .setFatal(false)
                        .build()
                );
            }
        }
    }

    /**
     * Shows the non-cancelable critical-modules dialog only when the database counts pending
     * critical modules and no such dialog is showing, so repeated onResume calls do not stack
     * dialogs. A dismissed earlier dialog is replaced with a new one.
     */
    private void showCriticalModulesDialog() {
        if (database.countPendingCriticalModules() > 0 && (criticalModulesDialog == null || !criticalModulesDialog.isShowing())) {
            criticalModulesDialog = new Dialog(this);
            criticalModulesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            criticalModulesDialog.setContentView(R.layout.dialog_critical_modules);
            criticalModulesDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            criticalModulesDialog.setCancelable(false);
            criticalModulesDialog.show();
            CustomFontTextView ctv = (CustomFontTextView) criticalModulesDialog.findViewById(R.id.open_critical_modules);
            ctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomePageActivity.this, CriticalModulesList.class);
                    startActivity(intent);
                    // The dismissal is posted 500 ms after CriticalModulesList is started, not
                    // done at once.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            criticalModulesDialog.dismiss();
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Starts an IMMEDIATE Play update with this activity. The outcome comes back to
     * onActivityResult under REQUEST_CODE_APP_UPDATE_ACTIVITY, and a failure to send the intent is
     * only printed.
     */
    private void startAppUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQUEST_CODE_APP_UPDATE_ACTIVITY);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel and success only show a toast. Any other result code counts as a failure and
        // re-checks the update state, which may start the immediate flow again.
        if (requestCode == REQUEST_CODE_APP_UPDATE_ACTIVITY) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Update canceled by user! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Update success! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else {
                // Update failed, check again
                Toast.makeText(getApplicationContext(), "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                checkAppUpdateState();
            }
        }
    }

    /**
     * Signs in to Firebase with the stored custom token only when nobody is signed in and a token
     * exists. fetchUserProfile fetches that token in the background, so on the first launch
     * onStart may run before the token is stored, and sign-in then waits for a later onStart.
     * Failure is only logged.
     */
    private void signInWithFirebaseToken(FirebaseUser currentUser) {
        if (currentUser == null && !prefs.getString("firebase_token", "").isEmpty()) {
            firebaseAuth.signInWithCustomToken(prefs.getString("firebase_token", ""))
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success
                                Log.d("FireBase", "signInWithCustomToken:success");
                                firebaseAuth.getCurrentUser();
                            } else {
                                // Sign in failed
                                Log.w("FireBase", "signInWithCustomToken:failure", task.getException());
                            }
                        }
                    });
        }
    }

    /**
     * Non-cancelable warning with a button that opens OutBoxListActivity. checkLocalDataEmpty
     * posts the call, and the dialog is kept in outboxDialog so onStop can dismiss it.
     */
    private void showOutboxWarningDialog() {

        try {

            String dialog_msg = getString(R.string.outbox_pending_message);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_dialog).setCancelable(false)
                    .setTitle("Alert!")
                    .setMessage(dialog_msg)
                    .setPositiveButton(getResources().getString(R.string.open_outbox), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(HomePageActivity.this, OutBoxListActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.outbox_later), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            outboxDialog = builder.show();
        } catch (Exception e) {
            if (tracker != null) {
                tracker.send(new HitBuilders.ExceptionBuilder()
                        .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                .getDescription(Thread.currentThread().getName(), e))
                        .setFatal(false)
                        .build()
                );
            }
        }
    }

    // Logs in again with the stored credentials after the session expired
    private void refreshSession() {
        // Logs in on an AsyncTask thread with the username and password read in onCreate and the
        // login path resource. doInBackground returns the status code, or an empty string if
        // storing a 200 response failed.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String loginUrl = "https://service.example/portal/" + loginPath;
                // ApiService.login leaves its status in the static lastStatusCode, which the next
                // statement reads.
                String response = ApiService.login(username, password, loginUrl);
                String statusCode = ApiService.lastStatusCode;
                if (statusCode.equalsIgnoreCase("200")) {
                    String sessionName = JsonUtils.getValue(response, "session_name");
                    String sessionId = JsonUtils.getValue(response, "sessid");
                    String newToken = JsonUtils.getValue(response, "token");
                    // The cookie is the session name, an equals sign and the session id; for
                    // example name SESS and id abc give "SESS=abc".
                    String newCookie = sessionName + "=" + sessionId;
                    String uid = extractJsonField(response, "uid");
                    try {
                        // Push registration is repeated with the new session only when a
                        // registration id was stored earlier.
                        String registrationId = prefs.getString("registration_id", "");
                        if (!registrationId.isEmpty()) {
                            System.out.println("I have registration Id");
                            ApiService.registerPushNotification(newCookie, newToken, "https://service.example/portal/", registrationId);
                        } else {
                            System.out.println("I don't have registration Id");
                            System.out.println("I don't have registration Id");
                        }
                        // parseInt throws for a non-numeric uid. That lands in the catch and turns
                        // the status into an empty string, so onPostExecute neither reports
                        // success nor logs out.
                        Integer.parseInt(uid);
                        // The stored preferences and the static cookie and token fields read in
                        // onCreate are both updated here.
                        editor.putString("token", newToken);
                        editor.putString("Cookie", newCookie);
                        editor.putBoolean("already_login", true);
                        editor.commit();
                        cookie = newCookie;
                        token = newToken;
                    } catch (Exception e) {
                        e.printStackTrace();
                        tracker.send(new HitBuilders.ExceptionBuilder()
                                .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                        .getDescription(Thread.currentThread().getName(), e))
                                .setFatal(false)
                                .build()
                        );
                        statusCode = "";
                    }
                }
                return statusCode;
            }

            @Override
            protected void onPostExecute(String statusCode) {
                try {
                    // The push-data job is enqueued on every outcome, before the status is
                    // checked.
                    Intent pushIntent = new Intent(HomePageActivity.this, ConnectionPushDataToSever.class);
                    ConnectionPushDataToSever.enqueueWork(HomePageActivity.this, pushIntent);
                    if (statusCode.equalsIgnoreCase("200")) {
                        System.out.println("login success after session");
                        System.out.println("login success after session");
                    } else if (statusCode.equalsIgnoreCase("401") || statusCode.equalsIgnoreCase("403") || statusCode.equalsIgnoreCase("203")) {
                        // Statuses 401, 403 and 203 clear the stored session and credentials,
                        // committing each removal separately. Then, unless the activity is
                        // finishing, an expiry alert is shown and LoginActivity is started in a
                        // cleared task before this activity finishes. Any other status, including
                        // an empty one, changes nothing.
                        editor.remove("token").commit();
                        editor.remove("uid").commit();
                        editor.remove("Cookie").commit();
                        editor.remove("already_login").commit();
                        editor.remove("username").commit();
                        editor.remove("password").commit();
                        editor.remove("is_company_admin").commit();
                        if (!activity.isFinishing()) {
                            AppUtils.showAlert(HomePageActivity.this, getResources().getString(R.string.session_expired_title),
                                    getResources().getString(R.string.session_expired_message));
                            Intent loginIntent = new Intent(HomePageActivity.this, LoginActivity.class);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
                    );
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Order matters in several places. tracker is set before setupNavigationDrawer because its
     * catch reports through it, and prefs and editor exist before any network task starts.
     * checkUpdate is read before the update receiver is registered, and appUpdateManager is
     * created just before checkAppUpdateState uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // init array lists
        firstViews = new ArrayList<>();
        secondViews = new ArrayList<>();
        thirdViews = new ArrayList<>();
        fourthViews = new ArrayList<>();

        homeTitle = getResources().getString(R.string.home_title);

        firstValues = new ArrayList<>();
        secondValues = new ArrayList<>();
        thirdValues = new ArrayList<>();
        fourthValues = new ArrayList<>();

        handler = new Handler();

        launchIntent = getIntent();

        // The bottom_pos extra of the launching intent picks the first tab, defaulting to 0.
        bottomPosition = launchIntent.getIntExtra("bottom_pos", 0);

        tracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        setupNavigationDrawer();

        loginPath = getResources().getString(R.string.login_path);
        firebaseAuth = FirebaseAuth.getInstance();
        viewPager = (AHBottomNavigationViewPager) findViewById(R.id.view_pager);
        activity = this;

        progressRegion = (RelativeLayout) findViewById(R.id.progressbarregion);
        progressBar = (ProgressBar) findViewById(R.id.progressBar3);
        progressText = (CustomFontTextView) findViewById(R.id.progressText);
        waitingText = (CustomFontTextView) findViewById(R.id.waitingText);

        // Session headers from AppUtils fill the static cookie and token that every request
        // started below uses.
        HashMap<String, String> x = AppUtils.getSessionHeaders(this);
        cookie = x.get("Cookie");
        token = x.get("token");

        // Every preference read and written in this class goes through this one preferences file.
        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);

        editor = prefs.edit();


        // Stored credentials, used only by refreshSession when the profile request returns 401 or
        // 403.
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");

        // Skipped once onRequestPermissionsResult has recorded a denial.
        if (!prefs.getBoolean("notification_permission_requested", false))
            requestNotificationPermission();

        database = new LocalDatabase(this);

        // Get the bottom navigation View
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        // Read by AppUpdateResponseReceiver; only the value yes enables its version check.
        checkUpdate = getResources().getString(R.string.check_app_update);

        // Both receivers are registered here and unregistered in onDestroy, so each onCreate must
        // be paired with one onDestroy. On Android 13 and later the registration passes
        // RECEIVER_EXPORTED; the two branches differ only in that argument.
        IntentFilter responseFilter = new IntentFilter("garmevo.garvezo.intent.action.APP_UPDATE_RESPONSE");
        responseFilter.addCategory(Intent.CATEGORY_DEFAULT);
        appUpdateReceiver = new AppUpdateResponseReceiver();
        // Check the Android SDK version to register the receiver accordingly
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android 13 and above, specify the flag RECEIVER_EXPORTED
            registerReceiver(appUpdateReceiver, responseFilter, Context.RECEIVER_EXPORTED);
        } else {
            // For lower versions, use the old method
            registerReceiver(appUpdateReceiver, responseFilter);
        }

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        IntentFilter responseFilter3 = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_MODULE_RESPONSE");
        responseFilter3.addCategory(Intent.CATEGORY_DEFAULT);
        dataProcessReceiver = new DataProcessResponseReceiver();
        // Check the Android SDK version to register the receiver accordingly
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android 13 and above, specify the flag RECEIVER_EXPORTED
            registerReceiver(dataProcessReceiver, responseFilter3, Context.RECEIVER_EXPORTED);
        } else {
            // For lower versions, use the old method
            registerReceiver(dataProcessReceiver, responseFilter3);
        }

        // Offline launches skip every sync. The tabs are then built below only if is_first_time is
        // already false, and otherwise in onResume.
        if (AppUtils.isNetworkAvailable(this)) {
            // Download Profile from server
            fetchUserProfile();

            // Is it first time after login call API
            if (prefs.getBoolean("is_first_time", true)) {
                // First launch after login: the full set of loaders and services runs, including
                // quiz, HTML, poll and quiz-score content, leads and both pulse-check fetches, and
                // the progress views go to ContentSync and CodeLoader. is_first_time is cleared
                // when fetchPulseCheckQuestions finishes.
                firstTimeSync = true;

                final Intent intent = new Intent(this, DownloadService.class);
                DownloadService.enqueueWork(this, intent);

                new ContentListLoader().downloadContents(this, cookie, token);
                new ModulesSync().syncModules(this, cookie, token);

                new ContentSync().startSync(this, cookie, token, progressBar, progressText, waitingText);

                // Download production filter response
                fetchProductFilter();

                // Downloading Quizzes
                Intent intent1 = new Intent(this, DownloadContentService.class);
                intent1.putExtra("Quiz", true);
                intent1.putExtra("HTML", true);
                intent1.putExtra("Poll", true);
                intent1.putExtra("QuizScore", true);
                DownloadContentService.startDownload(this, intent1);

                new AccountSyncer().syncAccounts(this, cookie, token);
                // Download profile fields from server
                new ProfileFieldSyncer().syncProfileFields(HomePageActivity.this, cookie, token);

                // Download Account profile fields from server
                new AccountFieldsLoader().loadAccountProfileFields(HomePageActivity.this, cookie, token, null);

                new CodeLoader().start(this, cookie, token, progressBar, progressText, waitingText);
                new TaxonomySync().syncTaxonomy(this, cookie, token);

                // Download Leads from server
                final Intent intent7 = new Intent(this, DownloadLeadService.class);
                DownloadLeadService.enqueue(this, intent7);

                // Get Previous responses from server if available
                fetchPulseCheckResponses();

                // Get assigned Questions from server if available
                fetchPulseCheckQuestions();

            } else {
                // Later launches: a lighter content download (channel, module, module_docs and
                // HTML extras) plus the other syncs, including FormPointsSync, which the
                // first-launch path does not run. CodeLoader gets no progress views here. An
                // IllegalStateException from building or starting the download is ignored.
                try {

                    // Download Channels from server
                    final Intent intent = new Intent(this, DownloadContentService.class);
                    intent.putExtra("channel", true);
                    intent.putExtra("module", true);
                    intent.putExtra("module_docs", true);
                    intent.putExtra("HTML", true);

                    // Download production filter response
                    fetchProductFilter();

                    DownloadContentService.startDownload(this, intent);


                } catch (IllegalStateException ex) {

                }

                new AccountSyncer().syncAccounts(this, cookie, token);

                // Download profile fields from server
                new ProfileFieldSyncer().syncProfileFields(HomePageActivity.this, cookie, token);

                // Download Account profile fields from server
                new AccountFieldsLoader().loadAccountProfileFields(HomePageActivity.this, cookie, token, null);

                new CodeLoader().start(this, cookie, token, null, null, null);

                new TaxonomySync().syncTaxonomy(this, cookie, token);
                new FormPointsSync().syncFormPoints(this, cookie, token);
            }
        }


        // On later launches the progress region is hidden at once and the tabs are built. On the
        // first launch the region stays until fetchPulseCheckQuestions hides it.
        if (!prefs.getBoolean("is_first_time", true)) {
            progressRegion.setVisibility(View.GONE);
            setupBottomNavigation();
        }

        // The outbox check queries the database, so it runs on a new thread and posts its dialog
        // back through mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkLocalDataEmpty();
            }
        }).start();

        // Start job at Android 7.0 and above
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            scheduleNetworkJob();

        // Created last, right before the first checkAppUpdateState call, which needs it.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        checkAppUpdateState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this activity for a new launch intent. Its bottom_pos extra, defaulting to 0,
        // selects the page and the tab, and the drawer is set up again.
        launchIntent = intent;

        bottomPosition = intent.getIntExtra("bottom_pos", 0);
        viewPager.setCurrentItem(bottomPosition);

        // Set current item programmatically
        bottomNavigation.setCurrentItem(bottomPosition);
        setupNavigationDrawer();

        // Clear previous selection & update new selection
        if (bottomPosition == 0) {

            // Every branch passes 0, so the drawer selection is reset to 0 whatever the tab
            // position.
            super.updateSelection(0);
        } else if (bottomPosition == 1) {
            super.updateSelection(0);
        } else if (bottomPosition == 2) {
            super.updateSelection(0);
        } else if (bottomPosition == 3) {
            super.updateSelection(0);
        } else if (bottomPosition == 4) {
            super.updateSelection(0);
        } else {
            super.updateSelection(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes menu clicks to the parent's drawerToggle and reports every item as handled.
        drawerToggle.onOptionsItemSelected(item);
        return true;
    }


    @Override
    public void onBackPressed() {
        // Resets the static HomeFragment.searchText to empty after the default back handling,
        // which may already have finished this activity.
        super.onBackPressed();
        HomeFragment.searchText = "";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Forwards the configuration change to the parent's drawerToggle after the default
        // handling.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Loads the picture at image_url as a bitmap with Glide, blocking on submit().get(), so it
     * must be called off the main thread; fetchUserProfile calls it from doInBackground. The
     * bitmap goes to BitmapSaver with the User/Image directory and the uid. A null or empty URL
     * does nothing, and any error is only logged.
     */
    public void saveProfileImage(String uid, String image_url) {
        try {
            File dir = new File(getExternalFilesDir("User") + File.separator + "Image" + File.separator + prefs.getString("uid", ""));

            if (image_url != null && !image_url.equals("")) {

                Bitmap bmp = Glide.with(getApplicationContext()).asBitmap().load(image_url).submit().get();
                File dir1 = new File(getExternalFilesDir("User"), "/Image");
                new BitmapSaver().save(dir1, uid, bmp);
            }

        } catch (Exception e) {
            Log.e("PR_LE", "Error While downloading  Profile Image");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the two receivers registered in onCreate. unregisterReceiver throws for a
        // receiver that is not registered, so registrations and these calls must stay paired.
        super.onDestroy();
        unregisterReceiver(appUpdateReceiver);
        unregisterReceiver(dataProcessReceiver);
    }

    /**
     * Parses a login response whose top-level object holds a user object. For "uid" it returns
     * user.uid as a string. For "roles" it returns "true" when any role value equals Company Admin
     * ignoring case, for example roles {"3":"Company Admin"}, and otherwise an empty string. Any
     * other field, a non-object body or a JSON error gives an empty string.
     */
    public String extractJsonField(String json, String field) {
        String role = "";
        try {
            JSONTokener tokens = new JSONTokener(json);
            Object token = tokens.nextValue();
            if (token instanceof JSONObject) {
                JSONObject obj = ((JSONObject) token).getJSONObject("user");
                if (field.equalsIgnoreCase("uid")) {
                    role = obj.getString(field);
                } else if (field.equalsIgnoreCase("roles")) {
                    JSONObject roles = obj.getJSONObject(field);
                    Iterator iterator = roles.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String val = roles.getString(key);
                        if (val.equalsIgnoreCase("Company Admin")) {
                            role = "true";
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(new StandardExceptionParser(getApplicationContext(), null) // can be null
                            .getDescription(Thread.currentThread().getName(), ex))
                    .setFatal(false)
                    .build()
            );
        }
        return role;
    }

    /**
     * Reacts to the APP_UPDATE_RESPONSE action registered in onCreate, and compares versions only
     * when the check_app_update resource reads yes.
     */
    public class AppUpdateResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (checkUpdate.equals("yes")) {
                checkServerAppVersion();
            }
        }
    }

    /**
     * Compares server_app_ver from preferences with the installed versionCode. For example a
     * stored 57 against an installed 55 shows a toast and the update dialog; the default of 0
     * never does. Lookup errors are ignored.
     */
    public void checkServerAppVersion() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            int version = info.versionCode;

            if (prefs.getInt("server_app_ver", 0) > version) {
                Toast.makeText(this, getString(R.string.update_available_title), Toast.LENGTH_LONG).show();
                showUpdateDialog();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles the DATA_PROCESS_MODULE_RESPONSE action. Only a Success extra of 1 counts, and a
     * missing extra reads as 0. The critical-module query runs on a new thread; if it returns
     * rows, the dialog is created once, reused afterwards and shown through mainHandler.
     */
    public class DataProcessResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int success = intent.getIntExtra("Success", 0);

            if (success == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (database.getCriticalModules().size() > 0) {
                                mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                try {
                                if (criticalModulesDialog == null) {
                                    criticalModulesDialog = new Dialog(HomePageActivity.this);
                                    criticalModulesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    criticalModulesDialog.setContentView(R.layout.dialog_critical_modules);
                                    criticalModulesDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    criticalModulesDialog.setCancelable(false);
                                    // show is posted rather than called directly, so it runs after
                                    // the current runnable has finished wiring the click listener.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                criticalModulesDialog.show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    CustomFontTextView ctv = (CustomFontTextView) criticalModulesDialog.findViewById(R.id.open_critical_modules);
                                    ctv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent listIntent = new Intent(HomePageActivity.this, CriticalModulesList.class);
                                            startActivity(listIntent);
                                            mainHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    criticalModulesDialog.dismiss();
                                                }
                                            }, 500);
                                        }
                                    });
                                } else {
                                    // An existing dialog is shown again, whether or not it is
                                    // already showing. Unlike showCriticalModulesDialog, this path
                                    // has no isShowing check.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                criticalModulesDialog.show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * On every resume the stored app_language_code, default en, is applied to the base context's
     * resources. The critical-modules check is then queued, the tabs are rebuilt, and on later
     * launches with a network the profile is refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String languageCode = prefs.getString("app_language_code", "en");
        Locale locale = new Locale(languageCode);
        Configuration config = getBaseContext().getResources()
                .getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showCriticalModulesDialog();
            }
        });
        // Rebuilt on every resume, so feature flags stored by an earlier profile fetch take
        // effect.
        setupBottomNavigation();

        // On a later launch this repeats the fetchUserProfile call that onCreate already made. The
        // posted step only writes is_first_time as false again and clears firstTimeSync.
        if (AppUtils.isNetworkAvailable(this) && !prefs.getBoolean("is_first_time", true)) {
            System.out.println("user profile fetch>>");
            fetchUserProfile();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    editor.putBoolean("is_first_time", false).commit();
                    if (firstTimeSync) {
                        firstTimeSync = false;
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        try {
            // NetworkSchedulerService runs while the activity is started and is stopped in onStop.
            // An IllegalStateException, which startService throws when the platform does not allow
            // the start, is ignored.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent startServiceIntent = new Intent(this, NetworkSchedulerService.class);
                startService(startServiceIntent);
            }
        } catch (IllegalStateException ex) {

        }
        super.onStart();
        // Sign in with the stored token if no user is signed in
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        signInWithFirebaseToken(currentUser);
    }

    @Override
    protected void onStop() {
        // Stops the service started in onStart, then dismisses the store-update and outbox dialogs
        // if they were shown; errors while dismissing are ignored. updateDialog and the
        // critical-modules dialog are not dismissed here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent startServiceIntent = new Intent(this, NetworkSchedulerService.class);
            stopService(startServiceIntent);
        }
        super.onStop();
        try {
            if (newUpdateDialog != null) {
                newUpdateDialog.dismiss();
            }
            if (outboxDialog != null) {
                outboxDialog.dismiss();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Pager adapter whose page set follows features: Home first, then the channel list, forms and
     * leads dashboard for each digit that is 1. It also records the page the pager currently
     * shows.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        private Fragment currentFragment;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.clear();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Keeps the fragment the pager makes primary, which getPrimaryFragment returns.
            if (getPrimaryFragment() != object) {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions follow the tab order from setupBottomNavigation; for example "011" gives
            // Home, Forms and LeadsDashboard under the Home, reporting and leads tabs. For "111"
            // the inner switch has no return after case 3, so a larger position falls into
            // default, which maps the same positions and returns null. "000" and any unknown
            // string take default, where getCount allows only position 0, which is Home.
            switch (features) {

                case "100":
                    switch (position) {
                        case 0:
                            return new HomeFragment();
                        case 1:
                            return new ChannelListFragment();
                    }
                    return null;
                case "010":
                    switch (position) {
                        case 0:
                            return new HomeFragment();
                        case 1:
                            return new FormsFragment();
                    }
                    return null;
                case "001":
                    switch (position) {
                        case 0:
                            return new HomeFragment();
                        case 1:
                            return new LeadsDashboardFragment();
                    }
                    return null;
                case "110":
                    switch (position) {
                        case 0:
                            return new HomeFragment();
                        case 1:
                            return new ChannelListFragment();
                        case 2:
                            return new FormsFragment();
                    }
                    return null;
                case "011":
                    switch (position) {
                        case 0:
                            return new HomeFragment();
                        case 1:
                            return new FormsFragment();
                        case 2:
                            return new LeadsDashboardFragment();
                    }
                    return null;
                case "101":
                    switch (position) {
                        case 0:
                            return new HomeFragment();
                        case 1:
                            return new ChannelListFragment();
                        case 2:
                            return new LeadsDashboardFragment();
                    }
                    return null;
                case "111":
                    switch (position) {
                        case 0:
                            return new HomeFragment();
                        case 1:
                            return new ChannelListFragment();
                        case 2:
                            return new FormsFragment();
                        case 3:
                            return new LeadsDashboardFragment();
                    }
                default:
                    switch (position) {
                        case 0:
                            return new HomeFragment();
                        case 1:
                            return new ChannelListFragment();
                        case 2:
                            return new FormsFragment();
                        case 3:
                            return new LeadsDashboardFragment();
                    }
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Home counts as one page, plus one per digit that is 1: "101" gives 3 and "111" gives
            // 4. "000" and any unknown string give 1, matching the Home-only tab bar.
            switch (features) {

                case "001":
                case "010":
                case "100":
                    return 2;
                case "011":
                case "101":
                case "110":
                    return 3;
                case "111":
                    return 4;
            }

            return 1;

        }

        /**
         * Null until the pager first makes a page primary.
         */
        public Fragment getPrimaryFragment() {
            return currentFragment;
        }

        /**
         * A page is found by its kind, so after a rebuild for other flags a position does not get
         * the page an earlier adapter kept there.
         */
        @Override
        public long getItemId(int position) {
            // The fragment that getItem builds here is used only for its class name and is not
            // kept.
            return getItem(position).getClass().getName().hashCode();
        }
    }
}
