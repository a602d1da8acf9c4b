package garmevo.infogeonlib.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import api.ApiClient;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;
import com.bumptech.glide.Glide;
import db.LocalDatabase;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import text.HtmlConverter;
import utils.AppUtils;
import utils.JsonUtils;
import utils.ViewTimer;

public class ModuleDocumentShowcaseActivity extends BaseActivity {
    public static ArrayList<ModuleDocumentsDataBean> moduleDocuments;

    // Core Data & Config
    private static String authKey, authSecret;
    public static String emptyText = "";

    ArrayList<ModulesDataBean> modules;
    private String moduleId;
    /**
     * "0" marks that no document view session is open.
     */
    String lastSyncCode = "0";
    String startTimeStamp;
    /**
     * Maps a file id string to a child index of showcaseRecycler, which the download receivers use
     * to find a row's progress bar.
     */
    HashMap<String, Integer> attemptMap = new HashMap<>();
    LinkedHashMap<String, Integer> docViewCounts = new LinkedHashMap<>();
    boolean isLoading = false;

    // Database & SharedPreferences
    LocalDatabase database;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ShowcaseDataBean selectedShowcase = null;

    // Adapters & UI Components
    ModuleDocumentsAdapter documentAdapter;
    FilterableListAdapter detailsAdapter;

    // UI Components - Layouts & Containers
    LinearLayout contentLayout;
    View contentView;
    private RecyclerView showcaseRecycler;
    // Cards & Containers
    CardView detailCard;
    LinearLayout detailsLayout;
    LinearLayout bottomBar;
    LinearLayout bottomLayout;

    // UI Components - Text & Labels
    CustomFontTextView titleLabel;
    CustomFontTextView descriptionLabel;
    CustomFontTextView codeLabel;

    RelativeLayout dueDateLayout;
    CustomFontTextView docTitleLabel;
    CustomFontTextView docSizeLabel;
    CustomFontTextView docDateLabel;

    CustomFontTextView callDetailsText;
    CustomFontTextView noteLabel;
    CustomFontTextView linkLabel;
    CustomFontTextView headerLabel;
    CustomFontTextView subtitleLabel;
    CustomFontTextView footerLabel;
    EditText searchInput;

    // UI Components - Buttons & Interactive Elements
    CustomFontTextView registerButton;
    CustomFontTextView durationLabel;
    CustomFontTextView certificateLabel;
    ImageView arrowIcon;
    CustomFontTextView descriptionText;

    // Dialogs
    androidx.appcompat.app.a_2 alertDialog;
    androidx.appcompat.app.a_2 alertDialog2;

    Dialog loadingDialog;
    NestedScrollView detailScrollView;

    // Timer & Time Tracking
    ViewTimer clock;
    private long lastRefreshMillis2 = 0L;
    String endTimeStamp;
    ProgressDialog progressDialog;
    boolean badgeShown = false;

    CustomFontTextView emptyLabel;
    private boolean openedChat = false;


    HashMap<String,Float> moduleScores = new HashMap<>() ;
    HashMap<Integer,Float> docScores = new HashMap<>() ;

    int registrationStatus;
    private ArrayList<WebinarDataBean> webinarList = new ArrayList<>() ;

    // Broadcast receivers
    BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // No action on receive
        }
    };
    FileProgressReceiver downloadReceiver;
    DownloadStatusReceiver downloadStatusReceiver;
    ScoreRefreshReceiver connectivityReceiver;
    /**
     * Posts work to the main thread from the worker threads started in this activity.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onDestroy() {
        // Each receiver must have been registered before this point, since unregisterReceiver
        // throws IllegalArgumentException for one that was not. super.onDestroy runs last.
        unregisterReceiver(emptyReceiver);
        unregisterReceiver(downloadStatusReceiver);
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both lists must already be set before the first onResume, and the whole refresh is
        // skipped while either is empty.
        if(modules.size() > 0 && moduleDocuments.size() > 0) {
            // First refresh the data
            refreshData();

            // A lastSyncCode of "0" means no view session is open. Otherwise the open session is
            // closed at the current time in whole seconds, for example 125400 ms / 1000 = 125,
            // with integer division dropping the remainder.
            if (!lastSyncCode.equals("0")) {
                endTimeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
                if (isLoading) {
                    endDocumentViewSession();
                } else {
                    updateTimer(clock.getElapsedTime());
                }
            }

            // Refresh document view counts
            docViewCounts = database.getDocViewCounts(moduleId);

            // Update completion status immediately after data refresh
            updateItemStatuses();

            // Check module completion after UI update
            mainHandler.post(this::checkModuleCompletion);
            webinarList = database.getWebinars(emptyText);
            if(webinarList.size() > 0) {

                showWebinarDetails();
                detailsLayout.setVisibility(View.VISIBLE);
            } else {
                detailsLayout.setVisibility(View.GONE);
            }


            // Notify adapters of changes
            if (documentAdapter != null) {
                documentAdapter.notifyDataSetChanged();
            }
            if (detailsAdapter != null) {
                detailsAdapter.notifyDataSetChanged();
            }

            // Update points on background thread
            new Thread(this::updateTotalPoints).start();

            if (openedChat) {
                // Adapter refresh runs on a background thread only after a chat has been opened.
                new Thread(this::refreshAdapters).start();
            }

            if (selectedShowcase != null) {
                setupSubmissionList();
            }
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both alert dialogs are dismissed on stop so none stays attached to the window after the
        // activity leaves the screen.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
    }


    /**
     * Awards a badge for each module whose badge is enabled ("1") and whose badge time is still in
     * the future, unless the stored badge list already holds that module id. That list is read
     * once before the loop.
     */
    public void awardBadges() {
        ArrayList<String> badgeUserData = database.getBadgeModuleIds();
        for (int i = 0; i < modules.size(); i++) {
            long currentDate = Long.parseLong(AppUtils.getCurrentTimestamp());
            // Long.parseLong throws NumberFormatException on a non-numeric badge time, and nothing
            // here catches it.
            long endDate = Long.parseLong(modules.get(i).getMod_badge_time());
            String badgeId = modules.get(i).getMod_badge_id();
            String moduleId = modules.get(i).getMid();
            String title = modules.get(i).getMod_badge_title();
            String moduleName = modules.get(i).getModule_name();
            String imgUrl = modules.get(i).getMod_badge_image();

            if (modules.get(i).getMod_badge_enable().equals("1") && currentDate < endDate) {
                if (!badgeUserData.contains(moduleId)) {
                    // The dialog is posted to the main thread, so this method can be called from a
                    // worker thread.
                    mainHandler.post(() -> showBadgeDialog(title, moduleName,imgUrl));
                    insertBadgeRecord(moduleId);
                    uploadBadgeData(badgeId,moduleId);
                } else {
                    System.out.println("User already got the badge.");
                }
            }
        }
    }

    public void showBadgeDialog(String name, String moduleName, String imgUrl)
    {
        try{
            // Each badge replaces loadingDialog, so the field only ever refers to the most recent
            // badge dialog.
            loadingDialog = new Dialog(ModuleDocumentShowcaseActivity.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(LayoutRes.badge_show_custom_dialog);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            badgeShown = true;
            CustomFontTextView badgeDate = (CustomFontTextView) loadingDialog.findViewById(IdRes.badge_date);
            CustomFontTextView badgeName = (CustomFontTextView) loadingDialog.findViewById(IdRes.badge_name);
            CustomFontTextView badgeFrom = (CustomFontTextView) loadingDialog.findViewById(IdRes.badge_module_name);
            ImageView badgeImg = loadingDialog.findViewById(IdRes.badge_image);
            // The stored timestamp is in seconds and formatTime takes milliseconds, for example
            // 1700000000 * 1000 = 1700000000000.
            badgeDate.setText(formatTime(Long.parseLong(AppUtils.getCurrentTimestamp())*(long)(1000)));
            badgeName.setText(name);
            badgeFrom.setText(moduleName);
            Glide.with(ModuleDocumentShowcaseActivity.this).load(imgUrl).into(badgeImg);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows only the first webinar, so webinarList must not be empty, or get(0) throws
     * IndexOutOfBoundsException. onResume only calls this when the list has entries.
     */
    public void showWebinarDetails() {
        detailsLayout.setVisibility(View.VISIBLE);
        titleLabel.setText(webinarList.get(0).getMeeting_title());
        descriptionLabel.setText(webinarList.get(0).getMeeting_desc());
        String presenterList;
        // Joins a multi-line presenter field into one line, for example "A\nB" becomes "A, B".
        presenterList = webinarList.get(0).getMeeting_presenters().replaceAll("\n", ", ");
        codeLabel.setText(presenterList);
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        // Passing false asks for the standard-time short name, so the label does not switch to the
        // daylight-saving abbreviation.
        String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        Log.d("Time zone", "=" + tz.getDisplayName());
        System.out.println("Time zone!!!!!!!!!!!!" + timeZone);
        docTitleLabel.setText(AppUtils.formatDate(webinarList.get(0).getMeeting_start_date()));
        docSizeLabel.setText(AppUtils.formatClockTime(webinarList.get(0).getMeeting_start_date()) + " - " + AppUtils.formatClockTime(webinarList.get(0).getMeeting_end_date()) + " " + timeZone);
        docDateLabel.setText("Ends on " + AppUtils.formatDate(webinarList.get(0).getReg_close_date()) + " " +  AppUtils.formatClockTime(webinarList.get(0).getReg_close_date()) + " " + timeZone);
        String callDetails = webinarList.get(0).getCall_details();
        // Wrap plain URLs in anchor tags so they become clickable links
        final String REGEX = "(?i)\\b((?:https?://|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?«»“”‘’]))";
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(callDetails);
        callDetails = m.replaceAll("<a href=\"$1\">$1</a>");
        callDetailsText.setText(HtmlConverter.fromHtml(callDetails, 0));
        // LinkMovementMethod is what makes the generated anchors respond to taps.
        callDetailsText.setMovementMethod(LinkMovementMethod.getInstance());

        long currentDate = Long.parseLong(AppUtils.getCurrentTimestamp());
        long endDate = Long.parseLong(webinarList.get(0).getReg_close_date());
        registrationStatus = webinarList.get(0).getIs_registered();
        // The close date and the current time are parsed as plain longs and compared directly, so
        // both must use the same unit.
        if (endDate > currentDate) {
            // While registration is open, any status other than 1 (registered) or 2 (closed)
            // leaves the button active and opens the confirmation dialog.
            if (registrationStatus != 1 && registrationStatus != 2) {
                registerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(moduleId,webinarList.get(0).getWebinar_id());
                        registrationStatus = 1;
                    }
                });
            } else if (registrationStatus == 1) {
                registerButton.setText("Registered");
                registerButton.setTextColor(getResources().getColor(ColorRes.registered_text));
                registerButton.setBackground(getResources().getDrawable(DrawableRes.registeredbgview));
                registerButton.setPadding(20, 10, 20, 10);
                registerButton.setOnClickListener(null);
                bottomLayout.setVisibility(View.VISIBLE);
            } else if (registrationStatus == 2) { //2 registration closed..
                registerButton.setText("Registration Closed");
                registerButton.setTextColor(getResources().getColor(ColorRes.closed_text));
                registerButton.setBackground(getResources().getDrawable(DrawableRes.regclosedbgview));
                registerButton.setPadding(20, 10, 20, 10);
                registerButton.setOnClickListener(null);
                bottomLayout.setVisibility(View.GONE);
            }

        } else {
            // After the close date, every status except 1 is shown as closed.
            if (registrationStatus == 1) {
                registerButton.setText("Registered");
                registerButton.setTextColor(getResources().getColor(ColorRes.registered_text));
                registerButton.setBackground(getResources().getDrawable(DrawableRes.registeredbgview));
                registerButton.setPadding(20, 10, 20, 10);
                registerButton.setOnClickListener(null);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                registerButton.setText("Registration Closed");
                registerButton.setTextColor(getResources().getColor(ColorRes.closed_text));
                registerButton.setBackground(getResources().getDrawable(DrawableRes.regclosedbgview));
                registerButton.setOnClickListener(null);
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showConfirmDialog(final String moduleId, final String webinarId) {
        try {
            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutRes.webinar_register_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.show();

            CustomFontTextView yesButton = (CustomFontTextView) dialog.findViewById(IdRes.confirm_yes);
            CustomFontTextView noButton = (CustomFontTextView) dialog.findViewById(IdRes.confirm_no);

            // Registration is only requested from the "yes" button, and the dialog is dismissed
            // afterwards in both cases.
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerWebinar(moduleId, webinarId);
                    dialog.dismiss();
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls HTML, SCORM and quiz scores in turn, each with its own "last pulled" preference key. A
     * key only advances when the status is 200, the body is over 10 characters, the parse gives at
     * least one row and the insert reports more than zero. The new value is the device's current
     * timestamp.
     */
    class ScoreSyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ModuleDocumentShowcaseActivity.this);
            progressDialog.setMessage("Please wait..fetching data.");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                //Fetch module html score list
                String lastTime = prefs.getString("last_module_html_score_pulled_time", "0");
                String score_list_data = ApiClient.getTrainingScore(authKey, authSecret, lastTime);
                // ApiClient.lastStatusCode is shared across calls, so it has to be read right
                // after the call it belongs to, before the next request.
                if (ApiClient.lastStatusCode.equalsIgnoreCase("200")) {
                    // Bodies of 10 characters or fewer, such as "[]" or "{}", are treated as
                    // having nothing new and leave the cursor unchanged.
                    if (score_list_data.length() > 10) {
                        List<HTMLScoreInfoDataBean> html_score_list = JsonUtils.parseHtmlScores(score_list_data);
                        if (html_score_list.size() > 0) {
                            long insert_html_score = database.insertHtmlScores(html_score_list);
                            System.out.println("module html score list inserted" + insert_html_score);
                            if (!score_list_data.equals("") && insert_html_score > 0) {
                                // commit() writes synchronously, which is acceptable here because
                                // this runs on the background thread.
                                prefsEditor.putString("last_module_html_score_pulled_time", AppUtils.getCurrentTimestamp()).commit();
                            }
                        }
                    }
                }

                //Fetch module scorm score list
                String scorm_lastTime = prefs.getString("last_modules_scorm_score_pulled_time", "0");
                String scorm_score_list_data = ApiClient.getScormScore(authKey, authSecret, scorm_lastTime);
                if (ApiClient.lastStatusCode.equalsIgnoreCase("200")) {
                    if (scorm_score_list_data.length() > 10) {
                        List<HTMLScoreInfoDataBean> scorm_html_score_list = JsonUtils.parseScormScores(scorm_score_list_data);
                        if (scorm_html_score_list.size() > 0) {
                            long insert_scorm_score = database.insertHtmlScores(scorm_html_score_list);
                            System.out.println("module scorm score list inserted" + insert_scorm_score);
                            if (!scorm_score_list_data.equals("") && insert_scorm_score > 0) {
                                prefsEditor.putString("last_modules_scorm_score_pulled_time", AppUtils.getCurrentTimestamp()).commit();
                            }
                        }
                    }
                }

                //Fetch module quiz score list
                String quiz_score_lastTime = prefs.getString("last_modules_quiz_score_pulled_time", "0");
                String quiz_score_list_data = ApiClient.getQuizScore(authKey, authSecret, quiz_score_lastTime);
                if (ApiClient.lastStatusCode.equalsIgnoreCase("200")) {
                    if (quiz_score_list_data.length() > 10) {
                        List<HTMLScoreInfoDataBean> quiz_html_score_list = JsonUtils.parseQuizScores(quiz_score_list_data);
                        if (quiz_html_score_list.size() > 0) {
                            // Quiz rows go through insertQuizScores, while HTML and SCORM rows
                            // share insertHtmlScores.
                            long insert_quiz_score = database.insertQuizScores(quiz_html_score_list);
                            System.out.println("module quiz score list inserted" + insert_quiz_score);
                            if (!quiz_score_list_data.equals("") && insert_quiz_score > 0) {
                                prefsEditor.putString("last_modules_quiz_score_pulled_time", AppUtils.getCurrentTimestamp()).commit();
                            }
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aVoid) {
            super.onPostExecute(aVoid);
            try{
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if(aVoid) {
                    Toast.makeText(ModuleDocumentShowcaseActivity.this,"Data updated successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ModuleDocumentShowcaseActivity.this,"Netowork error. Data not updated.", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e) {}

            try{
                // Statuses and points are recomputed off the main thread, and only the completion
                // check and adapter refresh are posted back to it.
                if(modules.size() > 0 && moduleDocuments.size() > 0) {
                    new Thread(() -> {
                        updateItemStatuses();
                        updateTotalPoints();
                        mainHandler.post(() -> {
                            checkModuleCompletion();
                            if (documentAdapter != null) {
                                documentAdapter.notifyDataSetChanged();
                            }
                        });
                    }).start();
                }
            } catch (Exception e) {}
        }
    }

     public class ScoreRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh completion status and scores
            try {
                if(modules.size() > 0 && moduleDocuments.size() > 0) {
                    new Thread(() -> {
                        updateItemStatuses();
                        // The score maps are replaced wholesale from the worker thread before the
                        // UI refresh is posted.
                        moduleScores = database.getModuleScores(moduleId);
                        docScores = database.getDocumentScores(moduleId);
                        mainHandler.post(() -> {
                            checkModuleCompletion();
                            if (documentAdapter != null) {
                                documentAdapter.notifyDataSetChanged();
                            }
                        });
                    }).start();
                }
            } catch (Exception e) {}
        }
    }

     public class FileProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // If "message", "position" or "pos" is missing, the call throws and the empty
                // catch swallows it, skipping every remaining step for this broadcast.
                if (!intent.getStringExtra("message").isEmpty()) {
                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, intent.getStringExtra("message"));
                }
                if ((documentAdapter != null)) {
                    // The list is only refreshed for a finished download that has a real position,
                    // meaning one other than -1.
                    if (intent.getBooleanExtra("fileDownloaded", false) && Integer.parseInt(intent.getStringExtra("position")) != -1) {
                        documentAdapter.notifyDataSetChanged();
                    }
                }
                if ((showcaseRecycler != null) && Integer.parseInt(intent.getStringExtra("pos")) != -1) {
                    // attemptMap maps an id string to a child index of showcaseRecycler, and
                    // getChildAt only reaches rows that are currently attached.
                    if (attemptMap.get(intent.getStringExtra("position"))  != null) {
                        ProgressBar pb = (ProgressBar) showcaseRecycler.getChildAt(attemptMap.get(intent.getStringExtra("position"))).findViewById(IdRes.download_progress);
                        pb.setVisibility(View.VISIBLE);
                        // Without a "fileProgress" extra, the progress is set to -1.
                        pb.setProgress(intent.getIntExtra("fileProgress", -1));

                    }
                }
                if(intent.getBooleanExtra("fileUnZiped",false)){
                }
            }catch(Exception e){}
        }
    }

    public class DownloadStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get file ID and status from intent
            try{
                // A status of false means the file is not new. Its message is shown, the list is
                // refreshed and the row's progress bar is hidden again.
                boolean is_new_file = intent.getBooleanExtra("status",false);
                if ((!is_new_file) && (documentAdapter != null)) {
                    if (!intent.getStringExtra("message").isEmpty()) {
                        AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, intent.getStringExtra("message"));
                        documentAdapter.notifyDataSetChanged();
                    }
                }
                if ((attemptMap.get(intent.getStringExtra("fid")) != null)) {
                    int itemNum = attemptMap.get(intent.getStringExtra("fid"));
                    View v = showcaseRecycler.getChildAt(itemNum);
                    // getChildAt returns null when that index is not among the attached rows, and
                    // the update is then skipped.
                    if(v != null) {
                        ProgressBar pb = (ProgressBar) v.findViewById(IdRes.download_progress);
                        pb.setVisibility(View.VISIBLE);
                        // A dl_progress of 0 is treated as "no update", so the secondary progress
                        // keeps its previous value.
                        if (intent.getIntExtra("dl_progress", 0) != 0) {
                            pb.setSecondaryProgress(intent.getIntExtra("dl_progress", 0));
                        }
                        if (!is_new_file) {
                            pb.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
