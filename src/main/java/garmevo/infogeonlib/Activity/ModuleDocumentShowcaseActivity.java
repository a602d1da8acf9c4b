package garmevo.infogeonlib.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;

import com.google.android.material.appbar.AppBarLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import database.DatabaseHelper;
import app.res.ColorRes;
import app.res.DrawableRes;
import utils.AppUtils;
import utils.StopWatch;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one module with its documents, showcases, webinar and feedback views. moduleDocuments,
 * showcasesData, cookieValue and csrfTokenValue are static, so every instance of this class shares
 * them.
 */
public class ModuleDocumentShowcaseActivity extends c.c_2 {
    public static ArrayList<ModuleDocumentsDataBean> moduleDocuments;
    public static ArrayList<ShowcaseDataBean> showcasesData;
    private static String cookieValue;
    private static String csrfTokenValue;
    public static String emptyText = "";
    String viewedDocumentKey;
    CustomFontTextView webinarTitleText;
    String moduleTitle;
    CustomFontTextView webinarDateText;
    String moduleCategory;
    CustomFontTextView webinarTimeText;
    String moduleDuration;
    CustomFontTextView webinarCapacityText;
    SharedPreferences prefs;
    String moduleSummary;
    CustomFontTextView webinarRegisterText;
    SharedPreferences.Editor prefsEditor;
    String moduleImagePath;
    androidx.appcompat.app.a_2 toolbarCompat;
    String moduleLevel;
    NestedScrollView detailsScroll;
    ArrayList<ShowcaseDataBean> showcaseList;
    String moduleLanguage;
    Dialog filterDialog;
    ArrayList<ShowcaseDataBean> filteredShowcaseList;
    String moduleDescription;
    private ArrayList<ShowcaseDataBean> referencesData;
    CustomFontTextView dialogTitleText;
    private ArrayList<ShowcaseDataBean> filteredReferences;
    int selectedTab;
    LinearLayout.LayoutParams tabSelectedParams;
    CustomFontTextView pointsText;
    CardView certificateCard;
    LinearLayout.LayoutParams tabNormalParams;
    CustomFontTextView scoreText;
    DatabaseHelper appUtils;
    CardView feedbackCard;
    FrameLayout documentsContainer;
    CustomFontTextView attemptsText;
    private RecyclerView showcaseRecycler;
    FrameLayout webinarContainer;
    CustomFontTextView passMarkText;
    private RecyclerView documentsRecycler;
    TextView badgeCountText;
    CustomFontTextView certificateText;
    private RecyclerView webinarRecycler;
    ProgressDialog progressDialog;
    int screenWidth;
    CustomFontTextView moduleStatusText;
    CustomFontTextView pageTitleText;
    ImageView documentsTabIcon;
    Toolbar toolbar;
    LinearLayout pointsLayout;
    CustomFontTextView emptyStateText;
    ImageView showcaseTabIcon;
    HashMap<Integer, Float> ratingsByPosition;
    LinearLayout attemptsLayout;
    CustomFontTextView searchHintText;
    ImageView webinarTabIcon;
    LinearLayout scoreLayout;
    EditText queryInput;
    ImageView feedbackTabIcon;
    androidx.appcompat.app.a_2 popupCompat;
    LinearLayout certificateLayout;
    CardView searchCard;
    LinearLayout documentsTabLayout;
    ImageView webinarImage;
    AppBarLayout appBar;
    LinearLayout showcaseTabLayout;
    ImageView certificateImage;
    ImageView backImage;
    LinearLayout webinarTabLayout;
    StopWatch documentTimer;
    String webinarId;
    ImageView searchImage;
    LinearLayout feedbackTabLayout;
    DownloadReceiver downloadReceiver;
    String webinarTitle;
    ImageView filterImage;
    LinearLayout detailsLayout;
    IntentFilter downloadFilter;
    String webinarUrl;
    ImageView closeImage;
    LinearLayout ratingLayout;
    ImageView moduleImage;
    LinearLayout webinarLayout;
    LinearLayout passedLayout;
    LinearLayout noWebinarLayout;
    LinearLayout failedLayout;
    LinearLayout joinWebinarLayout;
    ImageView badgeImage;
    CustomFontTextView documentsCountText;
    LinearLayout webinarDetailsLayout;
    LinearLayout badgesLayout;
    CustomFontTextView showcaseCountText;
    RelativeLayout mainLayout;
    private String moduleId;
    ContentUpdateReceiver contentUpdateReceiver;
    View dividerView;
    private String moduleName;
    String selectedShowcaseId;
    IntentFilter contentUpdateFilter;
    CustomFontTextView moduleTitleText;
    private String moduleType;
    SyncStatusReceiver syncStatusReceiver;
    CustomFontTextView durationText;
    private String userId;
    IntentFilter syncStatusFilter;
    CustomFontTextView summaryText;
    private String userRole;
    ModuleListAdapter moduleListAdapter;
    CustomFontTextView categoryText;
    private String groupId;
    DocumentAdapter documentAdapter;
    CustomFontTextView levelText;
    private String categoryId;
    ShowcaseAdapter showcaseAdapter;
    CustomFontTextView languageText;
    private String downloadUrl;
    NestedScrollView feedbackNestedScroll;
    CustomFontTextView publishedDateText;
    private String contentUrl;
    RatingBar ratingBar;
    CustomFontTextView documentsTabText;
    private String imageUrl;
    CustomFontEditTextView commentsTxt;
    CustomFontTextView showcaseTabText;
    private String deviceKey;
    CustomFontTextView submitFeedbackText;
    CustomFontTextView webinarTabText;
    long downloadStartTime;
    ImageView clearSearchImage;
    CustomFontTextView feedbackTabText;
    long downloadedBytes;
    ArrayList<ModulesDataBean> moduleDetails;
    CustomFontTextView ratingText;
    long totalBytes;
    CustomFontTextView reviewsText;
    CustomFontTextView startTimeText;
    CustomFontTextView endTimeText;
    String endTime;
    CustomFontTextView attendeesText;
    String entityType;
    CustomFontTextView capacityText;
    String entityId;
    CustomFontTextView venueText;
    String yearText;
    CustomFontTextView hostText;
    String weekText;
    CustomFontTextView webinarStatusText;
    ShowcaseDataBean currentShowcaseData = null;
    LinkedHashMap<String, String> documentTypes = new LinkedHashMap<>();
    LinkedHashMap<String, String> showcaseTypes = new LinkedHashMap<>();
    ArrayList<ModulesDataBean> allModules = new ArrayList<>();
    ArrayList<ModulesDataBean> filteredModules = new ArrayList<>();
    /**
     * Kept as an integer string because the metrics methods parse it. It is set back to "0" after
     * each metrics save, including a failed one.
     */
    String startTime = "0";
    long documentOpenTime = 0L;
    HashMap<String, Integer> categoryCounts = new HashMap<>();
    String searchText = "";
    Handler handler = new Handler(Looper.getMainLooper());
    String currentDocumentName = "";
    /**
     * Stays -1 while no document is being tracked. saveModuleMetrics sets it back to -1 after
     * every successful pass.
     */
    int viewedDocumentPosition = -1;
    boolean isDocumentOpened = false;
    /**
     * Receives broadcasts and ignores all of them.
     */
    BroadcastReceiver noOpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {}
    };
    LinkedHashMap<String, Integer> filterOptions = new LinkedHashMap<>();
    HashMap<String, Integer> commentCountMap = new HashMap<>();
    HashMap<String, Integer> documentViewCountMap = new HashMap<>();
    private String filterCategory = "";
    private long lastClickTime = 0L;
    private String downloadFileName = "";
    private long downloadId = -1L;
    private DownloadManager downloadManager = null;
    private String downloadPath = "";
    private float userRating = 0.0F;
    /**
     * Starts at "2". The certificate listener opens the certificate only once this becomes "1".
     */
    private String passStatus = "2";
    private boolean isDownloading = false;
    private boolean isDownloadComplete = false;
    private boolean isReceiverRegistered = false;
    boolean isFeedbackSubmitted = false;
    String badgeStatus = "0";
    private boolean isCertificateShown = false;
    HashMap<String, Float> ratingsById = new HashMap<>();
    HashMap<Integer, Float> progressByPosition = new HashMap<>();
    private ArrayList<WebinarDataBean> webinarList = new ArrayList<>();
    boolean isFirstLoad = true;
    boolean isSearchActive = false;

    /**
     * Writes the viewed flag to the database first and then to the shared list. If position is
     * outside moduleDocuments, the database row is already updated when get throws.
     */
    private void addViewData(String type, int position) {
        appUtils.updateDocViewed(type, "1");
        moduleDocuments.get(position).setDoc_viewed(1);
    }

    /**
     * badgeType is sent under the "entity_id" key, and entity_type is always "module". The session
     * cookie and CSRF token come from the static fields.
     */
    private void uploadBadgeData(String badgeId, String badgeType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("badge_id", badgeId);
            jsonObject.put("entity_id", badgeType);
            jsonObject.put("entity_type", "module");
            jsonObject.put("viewed_time", System.currentTimeMillis());
            jsonObject.put("mid", moduleId);
            final JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            final JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("data", jsonArray);

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://apps.server.example/infocapture/badge_data/upload");
            StringEntity se = new StringEntity(jsonObject1.toString());
            se.setContentType(new BasicHeader("Content-Type", "application/json"));
            httpPost.setEntity(se);
            httpPost.setHeader("X-CSRF-Token", csrfTokenValue);
            httpPost.setHeader("Cookie", cookieValue);
            final HttpResponse httpResponse = httpclient.execute(httpPost);
            String responseMessage1 = EntityUtils.toString(httpResponse.getEntity());
            responseMessage1 = responseMessage1.trim();
            System.out.println("Response message: " + responseMessage1);
            final String statusCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());
            // The badge is marked uploaded only on HTTP 200. Any other status, or any exception,
            // leaves it unmarked and gives no message.
            if (statusCode.equalsIgnoreCase("200")) {
                System.out.println("Response message: " + responseMessage1);
                appUtils.markBadgeUploaded(moduleId);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // Stores a metrics record for every document of the current module
    private void saveDocumentMetrics(int viewed) {
        // Dividing by 1000 and multiplying back drops the milliseconds. For example, 1234567 ms
        // becomes 1234 s, and the calendar is then set to 1234000 ms.
        try {
            String seconds = String.valueOf(System.currentTimeMillis() / 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(seconds) * 1000L);
            String month = (String) DateFormat.format("MM", calendar.getTime());
            yearText = String.valueOf(calendar.get(Calendar.YEAR));
            // WEEK_OF_MONTH depends on the locale's first day of the week, so the same date can
            // give a different week on another device.
            weekText = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
            // Both results are thrown away. A startTime or endTime that is not an integer string
            // throws here, and the empty catch then stores no records at all.
            Integer.valueOf(endTime).intValue();
            Integer.valueOf(startTime).intValue();
            // Every document record gets the same elapsed time from documentTimer. The time is not
            // split between documents.
            long timeSpent = documentTimer.getElapsedTime();
            ArrayList<ModuleDocumentsDataBean> documents = appUtils.getModuleDocuments(moduleId, entityType, entityId);
            for (int i = 0; i < documents.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("device_key", AppUtils.getDeviceKey());
                object.put("entity_type", entityType);
                object.put("entity_id", entityId);
                object.put("mid", documents.get(i).getMid());
                object.put("capture_date", AppUtils.getCurrentDate());
                object.put("user_attempts", "1");
                object.put("time_spent", timeSpent);
                object.put("start_time", startTime);
                object.put("end_time", endTime);
                object.put("year", yearText);
                object.put("month", month);
                object.put("week", weekText);
                object.put("device_type", "0");
                object.put("device_info", AppUtils.getDeviceInfo(this));
                object.put("viewed", viewed);
                // Document records use sync type "2", the same type as the module record in
                // saveModuleMetrics.
                appUtils.insertSyncData(documents.get(i).getMid(), "2", object.toString());
                // A document is flagged as viewed only when the caller passes 1.
                if (viewed == 1) {
                    appUtils.updateModuleDocViewed(documents.get(i).getMdid(), "1");
                }
                System.out.println("module doc metrics json" + object.toString());
            }
        } catch (Exception e) {}
    }

    private void saveModuleMetrics() {
        try {
            String seconds = String.valueOf(System.currentTimeMillis() / 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(seconds) * 1000L);
            String month = (String) DateFormat.format("MM", calendar.getTime());
            int viewed = 1;
            yearText = String.valueOf(calendar.get(Calendar.YEAR));
            weekText = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
            // Time spent is endTime minus startTime, both parsed as integers. For example, start
            // "100" and end "160" give 60. With the default start of "0", the result is endTime
            // itself.
            int timeSpent = Integer.valueOf(endTime).intValue() - Integer.valueOf(startTime).intValue();
            // A difference of zero or less skips the module record and the per-document records.
            // The tracking state below is still reset.
            if (timeSpent > 0) {
                JSONObject object = new JSONObject();
                object.put("device_key", AppUtils.getDeviceKey());
                object.put("entity_type", entityType);
                object.put("entity_id", entityId);
                object.put("mid", moduleId);
                object.put("capture_date", AppUtils.getCurrentDate());
                object.put("user_attempts", "1");
                object.put("time_spent", timeSpent);
                object.put("start_time", startTime);
                object.put("end_time", endTime);
                object.put("year", yearText);
                object.put("month", month);
                object.put("week", weekText);
                object.put("device_type", "0");
                object.put("device_info", AppUtils.getDeviceInfo(this));
                // The "viewed" key is written only on this branch. When no document was opened, or
                // canMarkViewed is false, the key is left out and the per-document records get
                // viewed = 0.
                if (isDocumentOpened && canMarkViewed()) {
                    markDocumentViewed(viewedDocumentKey, viewedDocumentPosition);
                    object.put("viewed", 1);
                } else {
                    viewed = 0;
                }
                appUtils.insertSyncData(moduleId, "2", object.toString());
                // This runs after the module record is inserted. The per-document records use the
                // same startTime and endTime, which the reset below clears.
                saveDocumentMetrics(viewed);
                System.out.println("module doc metrics json" + object.toString());
            }
            // Reset the tracking state of the opened document
            isDocumentOpened = false;
            viewedDocumentPosition = -1;
            documentOpenTime = 0L;
            currentDocumentName = "";
            viewedDocumentKey = "";
            startTime = "0";
        } catch (Exception e) {
            // Only startTime is cleared on failure. The opened-document fields keep their values.
            startTime = "0";
        }
    }

    private void submitFeedback() {
        try {
            String feedback = commentsTxt.getText().toString();
            float rating = ratingBar.getRating();
            // A rating of 0 means nothing is stored and no message is shown. The comment text
            // alone is never submitted.
            if (rating > 0.0F) {
                JSONObject object = new JSONObject();
                object.put("device_key", deviceKey);
                object.put("entity_type", "module");
                object.put("entity_id", moduleId);
                object.put("feedback", feedback);
                object.put("rating", rating);
                object.put("feedback_date", AppUtils.getCurrentDate());
                appUtils.insertSyncData(moduleId, "0", object.toString());
                System.out.println("feedback json" + object.toString());
                // Both background jobs are queued after the local insert, so the feedback is
                // already stored even if the push fails.
                ConnectionPushDataToSever.enqueueWork(this, new Intent(this, ConnectionPushDataToSever.class));
                DownloadContentService.enqueueWork(this, new Intent(this, DownloadContentService.class));
                feedbackNestedScroll.setVisibility(View.GONE);
                showcaseRecycler.setVisibility(View.VISIBLE);
                feedbackCard.setVisibility(View.GONE);
                AppUtils.showMessage(this, "Thank you for submitting.");
                // The certificate card gets its listener only after a successful submit.
                certificateCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This needs moduleDetails to be non-empty, certification to be "1" and
                        // passStatus to be "1". If any of these fails, the tap does nothing.
                        if (ModuleDocumentShowcaseActivity.this.moduleDetails.get(0).getCertification().equals("1")
                                && ModuleDocumentShowcaseActivity.this.passStatus.equals("1")) {
                            if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                                Intent intent = new Intent(ModuleDocumentShowcaseActivity.this,
                                        CertificateViewPageActivity.class);
                                intent.putExtra("mid", ModuleDocumentShowcaseActivity.this.moduleId);
                                ModuleDocumentShowcaseActivity.this.startActivity(intent);
                            } else {
                                AppUtils.showMessage(ModuleDocumentShowcaseActivity.this,
                                        "Please turn on your Wi-Fi or Mobile Data to continue.");
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // On failure the feedback view is hidden, but feedbackCard stays visible and no
            // message is shown.
            feedbackNestedScroll.setVisibility(View.GONE);
            showcaseRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void saveModulePoints(String points, String resultStatus) {
        try {
            JSONObject object = new JSONObject();
            object.put("pass_status", resultStatus);
            object.put("user_points", points);
            object.put("mid", moduleId);
            object.put("completed_date", AppUtils.getCurrentDate());
            // Points are stored twice: first as a sync record with type "1", then as the local
            // module row with the flag "0".
            appUtils.insertSyncData(moduleId, "1", object.toString());
            appUtils.updateModulePoints(points, resultStatus, moduleId, "0");
            // The view changes are posted to the main looper, so this method can be called from
            // any thread. When it is called on the main thread, the runnable runs after this
            // method returns, which is after the reload and refresh below.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultStatus.equals("1")) {
                        ModuleDocumentShowcaseActivity.this.moduleStatusText.setText("Completed");
                        ModuleDocumentShowcaseActivity.this.moduleStatusText.setTextColor(Color.parseColor("#12a89d"));
                        ModuleDocumentShowcaseActivity.this.passedLayout.setVisibility(View.VISIBLE);
                        ModuleDocumentShowcaseActivity.this.failedLayout.setVisibility(View.GONE);
                        ModuleDocumentShowcaseActivity.this.updateCompletionStatus();
                        // Completion handling runs only for pass status "1". Any other value shows
                        // the failed layout.
                        ModuleDocumentShowcaseActivity.this.onModuleCompleted();
                    } else {
                        ModuleDocumentShowcaseActivity.this.passedLayout.setVisibility(View.GONE);
                        ModuleDocumentShowcaseActivity.this.failedLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            System.out.println("module points json" + object.toString());
            ConnectionPushDataToSever.enqueueWork(this, new Intent(this, ConnectionPushDataToSever.class));
            // moduleDetails is reloaded after the update, so refreshModuleInfo reads the new
            // points and status.
            moduleDetails = appUtils.getModuleDetails(moduleId);
            refreshModuleInfo();
            refreshContent();
        } catch (Exception e) {}
    }

    private void registerWebinar(String mid, String registeredWebinarId) {
        try {
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("mid", mid);
            data.put("webinar_id", registeredWebinarId);
            object.put("data", data);
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost("https://apps.server.example/infocapture/webinar_reg/upload");
            AbstractHttpEntity entity = new StringEntity(object.toString());
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            post.setEntity(entity);
            post.setHeader("X-CSRF-Token", csrfTokenValue);
            post.setHeader("Cookie", cookieValue);
            HttpResponse response = client.execute(post);
            String responseMessage = EntityUtils.toString(response.getEntity()).trim();
            System.out.println("Response message: " + responseMessage);
            response.getStatusLine().getStatusCode();
            // The "status" value is cast to Integer. A missing, string or decimal value throws,
            // and the catch only prints the stack trace, so no toast is shown and nothing is
            // stored.
            int status = (Integer) new JSONObject(responseMessage).get("status");
            System.out.println(status);
            // 1: registered, 2: already registered, 3: registration closed
            if (status == 1) {
                webinarRegisterText.setText("Registered");
                webinarRegisterText.setTextColor(getResources().getColor(ColorRes.registeredColor));
                webinarRegisterText.setBackground(getResources().getDrawable(DrawableRes.registeredBackground));
                // setPadding takes pixels, so this padding does not scale with screen density.
                webinarRegisterText.setPadding(20, 10, 20, 10);
                joinWebinarLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Registered Successfully", Toast.LENGTH_SHORT).show();
            } else if (status == 2) {
                webinarRegisterText.setText("Registered");
                webinarRegisterText.setTextColor(getResources().getColor(ColorRes.registeredColor));
                webinarRegisterText.setBackground(getResources().getDrawable(DrawableRes.registeredBackground));
                webinarRegisterText.setPadding(20, 10, 20, 10);
                joinWebinarLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Already registered", Toast.LENGTH_SHORT).show();
            } else if (status == 3) {
                webinarRegisterText.setText("Registration Closed");
                webinarRegisterText.setTextColor(getResources().getColor(ColorRes.closedColor));
                webinarRegisterText.setBackground(getResources().getDrawable(DrawableRes.closedBackground));
                webinarRegisterText.setPadding(20, 10, 20, 10);
                joinWebinarLayout.setVisibility(View.GONE);
                // Removing the listener stops further taps from sending requests after
                // registration has closed.
                webinarRegisterText.setOnClickListener(null);
                // Closed registration is stored with the value 2. Statuses 1 and 2 both store the
                // value 1 below.
                appUtils.updateWebinarRegistration(mid, 2);
                Toast.makeText(this, "Registration closed. Max count reached", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Network issue. Please try again.", Toast.LENGTH_SHORT).show();
            }
            if (status == 1 || status == 2) {
                appUtils.updateWebinarRegistration(mid, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
