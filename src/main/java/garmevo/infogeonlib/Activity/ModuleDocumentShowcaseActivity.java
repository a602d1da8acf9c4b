/*
 * Displays one learning module from the local database: its documents grouped under sections, an
 * optional showcase with submission and voting lists, an optional webinar, and certificate and
 * feedback cards. onCreate loads the module and its document list, binds the prerequisite and
 * equivalent module links, sets up the showcase lists and then attaches the document adapter.
 * onResume reloads the same data, closes any open viewing session and rechecks completion. Opening
 * an item is gated on earlier sections and passed quizzes. Viewing, like, feedback and points
 * records are queued as pending content for a push service, and three app broadcasts refresh
 * download progress and scores while the screen is open.
 */
package garmevo.infogeonlib.Activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.BadgesDataBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

import app.database.LocalDatabase;
import app.modules.SpacingItemDecoration;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import base.BaseActivity;
import network.ApiService;
import res.LayoutRes;
import resources.AppResources;
import utils.AppUtils;
import utils.JsonUtils;
import utils.ViewTimer;

/**
 * Shows one module with its documents, showcases, webinar and feedback views. moduleDocuments,
 * showcasesData, authKey and authSecret are static, so every instance of this class shares
 * them.
 */
public class ModuleDocumentShowcaseActivity extends BaseActivity {
    /**
     * Shared list that every position-based method indexes into, from the adapter rows to
     * addViewData and the gating checks. loadModuleData replaces it with a fresh database read and
     * takes the showcase entry out, so positions refer to the list after that entry has been
     * removed.
     */
    public static ArrayList<ModuleDocumentsDataBean> moduleDocuments;
    public static ArrayList<ShowcaseDataBean> showcasesData;
    /**
     * Holds the module id once onCreate runs; onResume reads it to look up the module's webinars.
     */
    public static String emptyText = "";
    CustomFontTextView webinarTitleText;
    String moduleTitle;
    CustomFontTextView webinarDateText;
    String moduleCategory;
    CustomFontTextView webinarTimeText;
    String moduleDuration;
    CustomFontTextView webinarCapacityText;
    /**
     * Preferences store that supplies the comment module id in onCreate and the three last-pulled
     * score times used by ScoreSyncTask; prefsEditor commits those times after a successful pull.
     */
    SharedPreferences prefs;
    String moduleSummary;
    SharedPreferences.Editor prefsEditor;
    String moduleImagePath;
    AlertDialog toolbarCompat;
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
    CardView feedbackCard;
    LinearLayout documentsContainer;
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
    AlertDialog popupCompat;
    LinearLayout certificateLayout;
    CardView searchCard;
    LinearLayout documentsTabLayout;
    ImageView webinarImage;
    AppBarLayout appBar;
    LinearLayout showcaseTabLayout;
    ImageView certificateImage;
    ImageView backImage;
    LinearLayout webinarTabLayout;
    String webinarId;
    ImageView searchImage;
    LinearLayout feedbackTabLayout;
    /**
     * Registered in onCreate for the HTML5 zip download broadcast and unregistered in onDestroy.
     */
    FileProgressReceiver downloadReceiver;
    String webinarTitle;
    ImageView filterImage;
    LinearLayout detailsLayout;
    IntentFilter downloadFilter;
    String webinarUrl;
    ImageView closeImage;
    LinearLayout ratingLayout;
    ImageView moduleImage;
    LinearLayout webinarLayout;
    LinearLayout noWebinarLayout;
    ImageView badgeImage;
    CustomFontTextView documentsCountText;
    LinearLayout webinarDetailsLayout;
    LinearLayout badgesLayout;
    CustomFontTextView showcaseCountText;
    RelativeLayout mainLayout;
    private String moduleId;
    DownloadStatusReceiver contentUpdateReceiver;
    View dividerView;
    private String moduleName;
    String selectedShowcaseId;
    IntentFilter contentUpdateFilter;
    CustomFontTextView moduleTitleText;
    private String moduleType;
    ScoreRefreshReceiver syncStatusReceiver;
    private String userId;
    IntentFilter syncStatusFilter;
    CustomFontTextView summaryText;
    private String userRole;
    ShowcaseAdapter moduleListAdapter;
    CustomFontTextView categoryText;
    private String groupId;
    ModuleDocumentsAdapter documentAdapter;
    CustomFontTextView levelText;
    private String categoryId;
    ShowcaseAdapter showcaseAdapter;
    CustomFontTextView languageText;
    private String downloadUrl;
    CustomFontTextView publishedDateText;
    private String contentUrl;
    RatingBar ratingBar;
    CustomFontTextView documentsTabText;
    private String imageUrl;
    CustomFontTextView showcaseTabText;
    private String deviceKey;
    CustomFontTextView submitFeedbackText;
    CustomFontTextView webinarTabText;
    long downloadStartTime;
    ImageView clearSearchImage;
    CustomFontTextView feedbackTabText;
    long downloadedBytes;
    CustomFontTextView ratingText;
    long totalBytes;
    CustomFontTextView reviewsText;
    CustomFontTextView startTimeText;
    CustomFontTextView endTimeText;
    CustomFontTextView attendeesText;
    String entityType;
    CustomFontTextView capacityText;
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
     * Start of the current viewing session in whole epoch seconds, kept as a string. "0" means no
     * session is open, which is what onResume checks before closing one. openDocument sets it, and
     * saveModuleMetrics resets it to "0".
     */
    String startTime = "0";
    long documentOpenTime = 0L;
    HashMap<String, Integer> categoryCounts = new HashMap<>();
    String searchText = "";
    /**
     * Main-thread handler. saveModulePoints posts its UI changes through it because it can run on
     * the worker thread started by checkModuleCompletion.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    String currentDocumentName = "";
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
     * Starts at "2". The certificate listeners read certificationFlag, not this field.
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
     * Rows of the voting list built by setupVotingList. It holds all showcases while voting is
     * open, or only those present in docViewCounts once voting has closed. A vote tap in
     * FilterableListAdapter also marks the matching row here by position.
     */
    public static ArrayList<ShowcaseDataBean> showcaseItems2;

    CustomFontTextView descriptionLabel, firstVoteText, webinarDescLabel;
    CustomFontTextView tagLabel, durationLabel;
    CustomFontTextView codeLabel, docTitleLabel;
    RelativeLayout dueDateLayout;
    LinearLayout contentLayout, contentLayout2, downloadLayout;
    CardView detailCard;
    private String onlineUrl, fileType;
    EditText searchInput;
    ImageView closeIcon, deleteButton;
    View emptyView;

    /**
     * Showcase record looked up in onCreate from currentDocName. Null means the module has no
     * showcase, and the summary views are hidden. setupVotingList and setupSubmissionList read its
     * dates.
     */
    ShowcaseDataBean selectedShowcase = null;

    /**
     * Per-module totals from getDocumentCounts, keyed by module id. An entry here is the
     * denominator of the completion percentage and the number shown in countText. When this map
     * has no entry, fallbackPoints, loaded from the poll counts, is used instead.
     */
    LinkedHashMap<String, String> completionPoints = new LinkedHashMap<>();
    /**
     * Maps a row's quiz entity id, or otherwise its doc_file, to the adapter position it was last
     * bound at. The download receivers use it to find the row whose progress bar to update, so a
     * row has an entry only once it has been bound.
     */
    HashMap<String, Integer> attemptMap = new HashMap<>();
    /**
     * The database class object
     */
    LocalDatabase database;
    Dialog loadingDialog;
    String lastSearch = "";
    /**
     * Position in moduleDocuments of the document whose viewing session is open, or -1 when there
     * is none. isItemAccessible and the quit dialog skip their document work at -1.
     */
    int currentDocIndex = -1;
    /**
     * Like and vote counts keyed by document id or showcase sid, loaded from getDocumentLikes.
     * Like taps increment it in place. Once voting has closed, its key order decides which
     * showcases appear in the voting list and in what order.
     */
    LinkedHashMap<String, Integer> docViewCounts = new LinkedHashMap<>();
    /**
     * Result of getModuleById for this module. Nearly every method reads element 0, so an empty
     * list makes those calls throw or be skipped by their guards. onCreate finishes the activity
     * when it is empty.
     */
    ArrayList<ModulesDataBean> modules;
    /**
     * Both are set by setupVotingList: lastRefreshMillis holds the voting start and currentTime
     * the time of that call, both in epoch seconds. They decide whether votes can still be cast,
     * and they are passed on to the discussion screen.
     */
    long currentTime, lastRefreshMillis;
    /**
     * Pair used by checkModuleCompletion. feedbackShown records that the feedback card was made
     * visible. feedbackPrompted records that the next time the card becomes visible it should open
     * itself through a simulated tap.
     */
    private boolean feedbackPrompted = false, feedbackShown = false;
    /**
     * Scores keyed by string id, either a quiz entity id or a document docid, from getHtmlScores;
     * the gating checks compare them with pass marks.
     */
    HashMap<String, Float> moduleScores = new HashMap<>();
    /**
     * Quiz pass percentages keyed by integer entity id, from getQuizPassPercentages;
     * areEarlierItemsCompleted compares moduleScores against these.
     */
    HashMap<Integer, Float> docScores = new HashMap<>();
    /**
     * Restriction values keyed by integer quiz entity id, loaded once in onCreate. A value of 1
     * marks a quiz that must be passed before later items open.
     */
    HashMap<Integer, Float> quizScores;
    /**
     * The timer.
     */
    ViewTimer clock;
    /**
     * loadedDocumentKey is the current_mid extra, the module to return to on back. currentDocName
     * is the showcase entity id that loadModuleData takes out of the document list.
     */
    String loadedDocumentKey, currentDocName;
    /**
     * Voting end in epoch seconds, as parsed from the showcase record by setupVotingList.
     */
    long votingEndMillis;
    /**
     * Session cookie sent as the Cookie header. Together with authSecret, the token sent as
     * X-CSRF-Token, it is filled in onCreate from getSessionHeaders and read by every upload and
     * by ScoreSyncTask.
     */
    private static String authKey;
    private RecyclerView filterRecycler;
    private FilterableListAdapter documentAdapter2;
    private ShowcaseAdapter quizAdapter;
    private RecyclerView chatRecycler;

    ArrayList<ShowcaseDataBean> showcaseItems;


    String currentDocId;
    CustomFontTextView headerText;
    LinearLayout headerLayout;
    CustomFontTextView descriptionText;
    private String keywords;
    private String ratingCriteria;
    CustomFontTextView dateText;
    String docType;
    String docId;
    /**
     * Minimum viewing time of the open document, parsed from getMin_doc_time; 0 means no minimum.
     * openDocument sets it only for documents not yet completed.
     */
    long minViewingTime = 0;
    /**
     * Formatted minimum viewing time; the quit confirmation message reuses it.
     */
    String viewingTimeText = "";
    /**
     * True while a document opened in an outside viewer is being timed. onResume saves metrics
     * directly when it is set and asks for confirmation when it is not.
     */
    boolean viewingStarted = false;
    /**
     * Value of the "cmid" preference. It is saved with like progress and passed to the vote
     * discussion screen.
     */
    String commentModuleId = "0";


     CustomFontTextView countLabel;
     String fileName;
     String documentTag;
     ArrayList<ShowcaseDataBean> allShowcases;
     CustomFontTextView criteriaText;
     TextView firebaseCountView;
     CustomFontTextView completedLabel;
     CustomFontTextView titleText;
     ImageView arrowIcon;
     CustomFontTextView createdDateText;
     ImageView backButton;
     LinearLayout showcaseHeaderLayout;
     ImageView backIcon;
     LinearLayout showcaseDetailLayout;
     /**
      * ScoreRefreshReceiver registered for the training data response broadcast and unregistered
      * in onDestroy.
      */
     ScoreRefreshReceiver connectivityReceiver;
     LinearLayout showcaseFooterLayout;
     LinearLayout completedLayout;
     LinearLayout bottomBar;
     LinearLayout incompleteLayout;
     ImageView likeButton;
     CustomFontTextView countText;
     LinearLayout certificateLayout2;
     View contentView;
     CustomFontTextView durationView;
     private String showcaseName;
     CustomFontTextView certificateLabel;
     CustomFontTextView dueDateText;
     private String showcaseType;
     private String configId;
     CustomFontTextView authorLabel;
     CustomFontTextView dateLabel;
     CustomFontTextView transcriptLabel;
     CustomFontTextView emptyLabel;
     CustomFontTextView speakerLabel;
     String viewYear;
     String viewWeek;
     /**
      * Fallback totals from getPollDocumentCounts, used when completionPoints has no entry for the
      * module.
      */
     LinkedHashMap<String, String> fallbackPoints = new LinkedHashMap<>();
     /**
      * Main-thread handler used by the worker-thread methods to post their UI updates.
      */
     Handler mainHandler = new Handler(Looper.getMainLooper());
     /**
      * Comment counts from getLikeCounts. They are keyed by a document's chat id, a showcase guid,
      * or a guid followed by a sid for vote rows. refreshAdapters reloads them after a chat was
      * opened.
      */
     HashMap<String, Integer> commentCounts = new HashMap<>();
     /**
      * Holds the point total computed by updateTotalPoints; each run resets it to 0 before
      * summing.
      */
     private float downloadProgress = 0.0F;
     /**
      * Set once any quiz, HTML5 or SCORM item has a max-points entry. It makes the points view
      * visible even when the total is 0, and nothing in this class clears it.
      */
     private boolean hasScoredItems = false;
     /**
      * Set when any chat screen is opened from a row. onResume then reloads comment counts on a
      * worker thread, and refreshAdapters clears the flag.
      */
     private boolean openedChat = false;


    CustomFontTextView callDetailsText, statusText, infoLabel, passLabel,
            attemptLabel, failLabel;

    ImageView checkIcon, coverImage, closeIcon2;

    /**
     * pageTag is the prerequisite module id and pageTitle the equivalent module id, with "0"
     * meaning none. pageSubtitle holds the equivalent module's all-docs-viewed points.
     * bindModuleLinks sets all three, and markEquivalentCompleted reads the last two.
     */
    String pageTag;
    String pageTitle, pageSubtitle, endTime;
    AlertDialog alertDialog2, alertDialog;
    /**
     * False while the prerequisite module has no completed date. Every item tap in the document
     * list is then refused with a message.
     */
    boolean prerequisitesMet = true;
    /**
     * mdid from the docFile extra. The adapter records the position of the matching row in
     * selectedTab, and the layout listener scrolls to it once and then clears this field.
     */
    private String documentKey;

    /**
     * Output of findHtmlEntry and findManifestEntry: the absolute path of the last matching entry
     * file, or empty when nothing was found since the caller cleared it.
     */
    private String pendingTag = "";
    /**
     * elapsedRealtime of the last accepted feedback submit tap, used to drop repeated taps.
     */
    private long lastRefreshMillis2 = 0;
    /**
     * Result of syncCompletionWithServer: "1" when the quiz-average rule is met or not set, "2"
     * otherwise. It is stored as the module's pass status and gates the certificate card's click
     * action.
     */
    private String certificationFlag = "2";

    /**
     * Rows of the voting list: the copy made by the most recently constructed
     * FilterableListAdapter.
     */
    private ArrayList<ShowcaseDataBean> displayedItems;

    /**
     * Modules loaded by id for the prerequisite and equivalent links; the click listeners read
     * their element 0.
     */
    ArrayList<ModulesDataBean> prerequisiteModules = new ArrayList<>();
    ArrayList<ModulesDataBean> completedModules = new ArrayList<>();


    FrameLayout certificateFrame, ratingFrame;
    DownloadStatusReceiver downloadStatusReceiver;
    IntentFilter receiverFilter, uploadFilter;
    private static String authSecret;
    CustomFontTextView moduleDescriptionText, docSizeLabel,
            docDateLabel, registerButton,
            linkLabel;
    NestedScrollView detailScrollView;
    LinearLayout bottomLayout;
    LinearLayout infoLayout, actionLayout;
    String status;
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {

        }
    };
    private ArrayList<ShowcaseDataBean> filteredShowcases;
    /**
     * Layout params for section header rows. The first header gets firstSectionParams with no
     * margin, and later ones get buttonParams with a top margin.
     */
    LinearLayout.LayoutParams firstSectionParams, buttonParams;
    ImageView coverImage2, iconImage;
    NestedScrollView feedbackScrollView;
    CustomFontEditTextView feedbackEditText;
    CustomFontTextView actionButton;
    ImageView playIcon;
    ImageView shareImage;

    String status2;
    HashMap<String, Integer> viewCounts = new HashMap<>();
    CustomFontTextView durationText;


    // Core Data & Config
    String startTimeStamp;
    // Adapters & UI Components
    FilterableListAdapter detailsAdapter;

    // UI Components - Text & Labels
    CustomFontTextView titleLabel;
    CustomFontTextView headerLabel;
    CustomFontTextView subtitleLabel;
    CustomFontTextView footerLabel;
    // Timer & Time Tracking
    boolean badgeShown = false;

    /**
     * Registration state of the first webinar: 1 registered, 2 closed, anything else still open
     * for registration.
     */
    int registrationStatus;

    // Broadcast receivers
    BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // No action on receive
        }
    };


	private String packageName;
	LinkedHashMap<String, String> fallbackMap = new LinkedHashMap<>();
	String sectionKey;
	private ArrayList<ShowcaseDataBean> searchResults;
	ActionBar actionBar;
	int currentPosition;
	boolean isRefreshing = false;
	private String filterText = "";
	Dialog dialog;
	EditText searchEdit;
	CustomFontTextView crosslinkText;
	FilterableListAdapter sectionAdapter;


    private String guid;
    private long savedTimeMillis = 0L;
    /**
     * Together with status, fileName, documentTag and guid, these are overwritten by every row
     * bind in the showcase adapters, so they hold the values of the last row bound, not of a
     * selected one.
     */
    String filePath,managerApproveStatus,currentDocVersion;
    private RecyclerView showcasesRecycler;
    private RecyclerView resultsRecycler;
    CustomFontTextView titleTextView,dateTextView,countTextView,headerTextView,
            emptyTextView,moduleNameTextView,descriptionTextView;
    EditText searchEditText;
    AppBarLayout appBarLayout;
    ImageView headerImage;
    LinearLayout emptyLayout;


    // ------------------ ITEM FIELDS ------------------
    // ------------------ DATA ------------------
    LocalDatabase databaseHelper;

    /**
     * Marks one item viewed in two places that must stay in step: the database row named by the
     * first argument, which every caller passes as the item's mdid, and the in-memory bean at the
     * given position. The position must be a valid index into moduleDocuments.
     */
    private void addViewData(String type, int position) {
        database.updateModuleDocViewed(type, "1");
        moduleDocuments.get(position).setDoc_viewed(1);
    }

    /**
     * Sends one badge-viewed record to the server as {"data":[record]}, with the session cookie
     * and token set in onCreate, and waits for the response. Only a 200 status marks the module
     * flagged locally. Any other status or exception leaves it unflagged, and the error is only
     * printed.
     */
    private void uploadBadgeData(String badgeId, String badgeType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("badge_id", badgeId);
            // awardBadges passes the module id as the second argument, so entity_id carries the
            // module id alongside entity_type "module".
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
            httpPost.setHeader("X-CSRF-Token", authSecret);
            httpPost.setHeader("Cookie", authKey);
            final HttpResponse httpResponse = httpclient.execute(httpPost);
            String responseMessage1 = EntityUtils.toString(httpResponse.getEntity());
            responseMessage1 = responseMessage1.trim();
            System.out.println("Response message: " + responseMessage1);
            // The status code is compared as text, so only exactly 200 counts as success.
            final String statusCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());
            if (statusCode.equalsIgnoreCase("200")) {
                System.out.println("Response message: " + responseMessage1);
                database.markItemFlagged(moduleId);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // Stores a metrics record for every document of the current module
    private void saveDocumentMetrics(int viewed) {
        // Queues one viewing record per document related to the closed session. All records share
        // the entity type and id of the session, and each carries its own mid from
        // getRelatedDocuments. Any exception, such as a non-numeric start or end time, drops the
        // remaining records silently.
        try {
            // Converting milliseconds to seconds and back truncates to the whole second before the
            // calendar is read. Year, month and week-of-month all come from that single instant.
            String seconds = String.valueOf(System.currentTimeMillis() / 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(seconds) * 1000L);
            String month = (String) DateFormat.format("MM", calendar.getTime());
            yearText = String.valueOf(calendar.get(Calendar.YEAR));
            weekText = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
            // These parses only validate: a non-numeric endTime or startTime throws here, before
            // any record is built.
            Integer.valueOf(endTime).intValue();
            Integer.valueOf(startTime).intValue();
            // Every document record gets the same elapsed time from clock. The time is not
            // split between documents.
            long timeSpent = clock.getElapsedTime();
            ArrayList<ModuleDocumentsDataBean> documents = database.getRelatedDocuments(moduleId, docType, docId);
            for (int i = 0; i < documents.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("device_key", AppUtils.getDeviceKey());
                object.put("entity_type", docType);
                object.put("entity_id", docId);
                object.put("mid", documents.get(i).getMid());
                object.put("capture_date", AppUtils.getCurrentTimestamp());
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
                database.insertContentPending(documents.get(i).getMid(), "2", object.toString());
                // With viewed 1, each related document is also flagged viewed in the database by
                // its own mdid, not only the one that was opened.
                if (viewed == 1) {
                    database.updateModuleDocViewed(documents.get(i).getMdid(), "1");
                }
                System.out.println("module doc metrics json" + object.toString());
            }
        } catch (Exception e) {}
    }

    /**
     * Closes the open viewing session. It queues one module-level record of type "2", then the
     * per-document records through saveDocumentMetrics, and finally clears the session fields so
     * the next onResume sees no open session. It expects onResume to have set endTime just before.
     */
    private void saveModuleMetrics() {
        try {
            String seconds = String.valueOf(System.currentTimeMillis() / 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(seconds) * 1000L);
            String month = (String) DateFormat.format("MM", calendar.getTime());
            int viewed = 1;
            yearText = String.valueOf(calendar.get(Calendar.YEAR));
            weekText = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
            // Seconds between opening and returning: startTime "1000" and endTime "1075" give 75.
            // A zero or negative difference, such as returning within the same second, queues
            // nothing, but the session fields are still reset below.
            int timeSpent = Integer.valueOf(endTime).intValue() - Integer.valueOf(startTime).intValue();
            if (timeSpent > 0) {
                JSONObject object = new JSONObject();
                object.put("device_key", AppUtils.getDeviceKey());
                object.put("entity_type", docType);
                object.put("entity_id", docId);
                object.put("mid", moduleId);
                object.put("capture_date", AppUtils.getCurrentTimestamp());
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
                // isItemAccessible is false, the key is left out and the per-document records get
                // viewed = 0.
                if (viewingStarted && isItemAccessible()) {
                    // Relies on currentDocIndex having been set by openDocument for the document
                    // that started the session.
                    addViewData(currentDocId, currentDocIndex);
                    object.put("viewed", 1);
                } else {
                    viewed = 0;
                }
                database.insertContentPending(moduleId, "2", object.toString());
                // The per-document records reuse the same viewed value, so they carry 1 only when
                // the module record was marked viewed.
                saveDocumentMetrics(viewed);
                System.out.println("module doc metrics json" + object.toString());
            }
            // Reset the tracking state of the opened document
            viewingStarted = false;
            currentDocIndex = -1;
            documentOpenTime = 0L;
            currentDocumentName = "";
            currentDocId = "";
            startTime = "0";
        } catch (Exception e) {
            startTime = "0";
        }
    }

    /**
     * Handles the feedback form's submit button. Nothing is stored unless a star rating was
     * chosen, so a comment alone is ignored. The record is queued under type "0", the push job and
     * the content download service are started, and the form is replaced by the document list
     * again.
     */
    private void submitFeedback() {
        try {
            String feedback = feedbackEditText.getText().toString();
            float rating = ratingBar.getRating();
            if (rating > 0.0F) {
                JSONObject object = new JSONObject();
                object.put("device_key", deviceKey);
                object.put("entity_type", "module");
                object.put("entity_id", moduleId);
                object.put("feedback", feedback);
                object.put("rating", rating);
                object.put("feedback_date", AppUtils.getCurrentTimestamp());
                // Type "0" is the pending type that checkModuleCompletion looks for. Once this
                // record exists, the feedback card is no longer offered.
                database.insertContentPending(moduleId, "0", object.toString());
                System.out.println("feedback json" + object.toString());
                ConnectionPushDataToSever.enqueueWork(this, new Intent(this, ConnectionPushDataToSever.class));
                DownloadContentService.startDownload(this, new Intent(this, DownloadContentService.class));
                feedbackScrollView.setVisibility(View.GONE);
                showcaseRecycler.setVisibility(View.VISIBLE);
                feedbackCard.setVisibility(View.GONE);
                AppUtils.showMessage(this, "Thank you for submitting.");
                // The detail card's listener in onCreate clears the certificate card's action
                // while the form is open, so the action is installed again here.
                certificateCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This needs modules to be non-empty, certification to be "1" and
                        // certificationFlag to be "1". If any of these fails, the tap does nothing.
                        if (ModuleDocumentShowcaseActivity.this.modules.get(0).getCertification().equals("1")
                                && ModuleDocumentShowcaseActivity.this.certificationFlag.equals("1")) {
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
            // If anything above throws, the form is still closed and the list shown, but the
            // certificate card keeps no action.
            feedbackScrollView.setVisibility(View.GONE);
            showcaseRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the module result: a pending record of type "1" with the points and pass status, and
     * the same values written to the module row. UI changes go through handler because this can
     * run on the worker thread from checkModuleCompletion. Errors are swallowed.
     */
    private void saveModulePoints(String points, String resultStatus) {
        try {
            JSONObject object = new JSONObject();
            object.put("pass_status", resultStatus);
            object.put("user_points", points);
            object.put("mid", moduleId);
            object.put("completed_date", AppUtils.getCurrentTimestamp());
            database.insertContentPending(moduleId, "1", object.toString());
            database.updateModuleProgress(points, resultStatus, moduleId, "0");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Result "1" shows the module completed, marks the equivalent module and
                    // awards badges. Any other value shows it as not completed.
                    if (resultStatus.equals("1")) {
                        ModuleDocumentShowcaseActivity.this.completedLabel.setText("Completed");
                        ModuleDocumentShowcaseActivity.this.completedLabel.setTextColor(Color.parseColor("#12a89d"));
                        ModuleDocumentShowcaseActivity.this.completedLayout.setVisibility(View.VISIBLE);
                        ModuleDocumentShowcaseActivity.this.incompleteLayout.setVisibility(View.GONE);
                        // markEquivalentCompleted reads pageTitle and completedModules, which
                        // bindModuleLinks fills in onCreate before any completion check can run.
                        ModuleDocumentShowcaseActivity.this.markEquivalentCompleted();
                        ModuleDocumentShowcaseActivity.this.awardBadges();
                    } else {
                        ModuleDocumentShowcaseActivity.this.completedLayout.setVisibility(View.GONE);
                        ModuleDocumentShowcaseActivity.this.incompleteLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            System.out.println("module points json" + object.toString());
            ConnectionPushDataToSever.enqueueWork(this, new Intent(this, ConnectionPushDataToSever.class));
            // modules is reloaded after the update, so refreshModuleInfo reads the new
            // points and status.
            modules = database.getModuleById(moduleId);
            handler.post(this::bindModuleLinks);
            // Rebuilds the document list so statuses and the total count reflect the update; its
            // adapter swap is itself posted to the main thread.
            setupListing();
        } catch (Exception e) {}
    }

    /**
     * Registers the user for a webinar and updates the register button from the server's answer.
     * The request carries {"data":{"mid","webinar_id"}} with the session cookie and token. The
     * response must be JSON with an integer "status". A non-JSON body or a non-integer status
     * throws and is only printed, leaving the button as it was.
     */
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
            post.setHeader("X-CSRF-Token", authSecret);
            post.setHeader("Cookie", authKey);
            HttpResponse response = client.execute(post);
            String responseMessage = EntityUtils.toString(response.getEntity()).trim();
            System.out.println("Response message: " + responseMessage);
            response.getStatusLine().getStatusCode();
            // The cast requires the JSON value to be an Integer; a numeric string such as "1"
            // throws ClassCastException.
            int status = (Integer) new JSONObject(responseMessage).get("status");
            System.out.println(status);
            // 1: registered, 2: already registered, 3: registration closed
            if (status == 1) {
                registerButton.setText("Registered");
                registerButton.setTextColor(getResources().getColor(ColorRes.registeredColor));
                registerButton.setBackground(getResources().getDrawable(DrawableRes.registeredBackground));
                registerButton.setPadding(20, 10, 20, 10);
                bottomLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Registered Successfully", Toast.LENGTH_SHORT).show();
            } else if (status == 2) {
                registerButton.setText("Registered");
                registerButton.setTextColor(getResources().getColor(ColorRes.registeredColor));
                registerButton.setBackground(getResources().getDrawable(DrawableRes.registeredBackground));
                registerButton.setPadding(20, 10, 20, 10);
                bottomLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Already registered", Toast.LENGTH_SHORT).show();
            } else if (status == 3) {
                registerButton.setText("Registration Closed");
                registerButton.setTextColor(getResources().getColor(ColorRes.closedColor));
                registerButton.setBackground(getResources().getDrawable(DrawableRes.closedBackground));
                registerButton.setPadding(20, 10, 20, 10);
                bottomLayout.setVisibility(View.GONE);
                registerButton.setOnClickListener(null);
                database.setWebinarRegistered(mid, 2);
                Toast.makeText(this, "Registration closed. Max count reached", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Network issue. Please try again.", Toast.LENGTH_SHORT).show();
            }
            // Local registration state is 1 for registered or already registered; 2 for closed is
            // written above. Any other status changes nothing locally, so registration is offered
            // again the next time showWebinarDetails runs.
            if (status == 1 || status == 2) {
                database.setWebinarRegistered(mid, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if the required time has elapsed or the item has been completed
     */
    private boolean isItemAccessible() {
        // Returns false in one case only: a minimum viewing time is set, a session is open, that
        // document is not completed yet, and the timer has not reached the minimum. A minimum of
        // 120 with 90 elapsed gives false, while an already completed document passes regardless
        // of time. Both values are compared as they stand, so they must share a unit.
        long currentTime = clock.getElapsedTime();
        if (minViewingTime != 0 && currentDocIndex != -1)
            if (moduleDocuments.get(currentDocIndex).getDoc_completed() == 0
                    && currentTime < minViewingTime)
                return false;
        return true;
    }

    /**
     * Checks whether the items before the given position have been completed and passed.
     */
    private boolean areEarlierItemsCompleted(ModuleDocumentsDataBean docsBean, int docPination) {
        // Walks the items before the tapped position and returns false at the first unmet
        // requirement. When the failure is an unpassed quiz, its name is left in lastSearch. Every
        // section on the way is checked through arePrerequisitesPassed. Each item's entity id must
        // parse as an int, or NumberFormatException reaches the caller.
        boolean ret = true;

        // Cleared so a message left by an earlier check is not shown for this one; callers fall
        // back to a generic text while it is empty.
        lastSearch = "";

        for (int i = 0; i < docPination; i++) {
            if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("section")) {
                if (!arePrerequisitesPassed(moduleDocuments.get(i), i))
                    return false;
            }
            int entityId = Integer.parseInt(moduleDocuments.get(i).getEntity_id());
            Float currentScore = quizScores.get(entityId);

            // A completed item that is neither doc nor quiz opens a span: the items after it up to
            // the next section before the tapped position. Every doc and quiz in that span must be
            // completed, and restricted quizzes and must-pass HTML5 packages in it must be passed.
            if (!moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && !moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")
                    && moduleDocuments.get(i).getIs_completed().equals("1")) {
                // If an earlier module is completed, check if the documents of the following modules are completed
                int end = 0;
                for (int j = i + 1; j < docPination; j++) {
                    if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("section")) {
                        end = j;
                        break;
                    }
                }
                // With no section between this item and the tapped position, the tapped item lies
                // in this item's own span, and the method accepts it at once.
                if (end == 0)
                    return true;
                for (int j = i + 1; j < end; j++) {
                    entityId = Integer.parseInt(moduleDocuments.get(j).getEntity_id());
                    if ((moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc")
                            || moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz"))
                            && moduleDocuments.get(j).getDoc_completed() == 0) {
                        // Any unfinished document or quiz in the section fails the check
                        return false;
                    }
                    // Check if the secondary quizzes have been passed
                    if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz") && quizScores.containsKey(entityId) && quizScores.get(entityId) == 1) {
                        Float moduleScore = moduleScores.get("" + entityId);
                        Float passingMark = docScores.get(entityId);
                        if (moduleScore == null) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        } else if (moduleScore < passingMark) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        }
                    }
                    // Check if the secondary HTML5 packages have been passed
                    else if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc") &&
                            moduleDocuments.get(j).getDoc_type().equalsIgnoreCase("html5") &&
                            moduleDocuments.get(j).getHtml_is_pass().equals("1")) {
                        // Must-pass HTML5 packages compare the score stored under their docid with
                        // html_pass_perc. A pass mark of 0 lets a package with no score through,
                        // but a score that is present must still reach the mark.
                        Float docScore = moduleScores.get(moduleDocuments.get(j).getDocid());
                        Float passingMark = Float.parseFloat(moduleDocuments.get(j).getHtml_pass_perc());
                        if (docScore == null && passingMark != 0) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        } else if (docScore != null && docScore < passingMark) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        }
                    }
                }
                // Jumps past the span. The loop's increment lands on the closing section, which is
                // then checked in turn.
                i = end - 1;
            } else if (currentScore != null) {
                if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz") && quizScores.get(entityId) > 1) {
                }
            } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                if (moduleDocuments.get(i).getHtml_is_pass().equals("1")) ;
            }
        }
        return ret;
    }

    /**
     * Checks whether the earlier documents/modules have been passed
     *
     * @param docPagination The index of the current document
     */
    private boolean arePrerequisitesPassed(ModuleDocumentsDataBean docsBean, int docPagination) {
        // Applies the same span rules as areEarlierItemsCompleted, with two differences. Scores
        // and pass marks are read fresh from the database on every call. Restricted quizzes and
        // must-pass HTML5 packages outside any completed span are checked too. The adapter calls
        // this for each section row it binds to decide the lock icon.
        lastSearch = "";
        HashMap<String, Float> docScores = database.getHtmlScores(moduleId);
        HashMap<Integer, Float> passingScores = database.getQuizPassPercentages(moduleId);
        for (int i = 0; i < docPagination; i++) {
            int entityId = Integer.parseInt(moduleDocuments.get(i).getEntity_id());
            if (!moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && !moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")
                    && moduleDocuments.get(i).getIs_completed().equals("1")) {
                // If an earlier module is completed, check if the documents of the following modules are completed
                int end = 0;
                // The search includes the position itself, so when this is called for a section
                // row, that row closes the span. Reaching the end of the list returns true.
                for (int j = i + 1; j < docPagination + 1; j++) {
                    if (j == moduleDocuments.size()) {
                        // End of all modules
                        return true;
                    } else if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("section")) {
                        end = j;
                        break;
                    }
                }
                for (int j = i + 1; j < end; j++) {
                    entityId = Integer.parseInt(moduleDocuments.get(j).getEntity_id());
                    if ((moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc")
                            || moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz"))
                            && moduleDocuments.get(j).getDoc_completed() == 0)
                        // Any unfinished document or quiz in the section fails the check
                        return false;
                    // Check if the secondary quizzes have been passed
                    if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz") && quizScores.containsKey(entityId) && quizScores.get(entityId) == 1) {
                        Float moduleScore = docScores.get("" + entityId);
                        Float passingMark = passingScores.get(entityId);
                        if (moduleScore == null) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        } else if (moduleScore < passingMark) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        }
                    }
                    // Check if the secondary HTML5 packages have been passed
                    else if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc") &&
                            moduleDocuments.get(j).getDoc_type().equalsIgnoreCase("html5") &&
                            moduleDocuments.get(j).getHtml_is_pass().equals("1")) {
                        Float moduleScore = docScores.get(moduleDocuments.get(j).getDocid());
                        Float passingMark = Float.parseFloat(moduleDocuments.get(j).getHtml_pass_perc());
                        if (moduleScore == null && passingMark != 0) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        } else if (moduleScore != null && moduleScore < passingMark) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        }
                    }
                }
                // Continues from the section that closed the span.
                i = end - 1;
            } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                if (quizScores.containsKey(entityId) && quizScores.get(entityId) == 1) {
                    Float moduleScore = docScores.get("" + entityId);
                    Float passingMark = passingScores.get(entityId);
                    if (moduleScore == null) {
                        if (lastSearch.isEmpty())
                            lastSearch = "Please pass the quiz - " + moduleDocuments.get(i).getDoc_name();
                        return false;
                    } else if (moduleScore < passingMark) {
                        if (lastSearch.isEmpty())
                            lastSearch = "Please pass the quiz - " + moduleDocuments.get(i).getDoc_name();
                        return false;
                    }
                }
            } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                if (moduleDocuments.get(i).getHtml_is_pass().equals("1")) {
                    Float moduleScore = docScores.get(moduleDocuments.get(i).getDocid());
                    Float passingMark = Float.parseFloat(moduleDocuments.get(i).getHtml_pass_perc());
                    if (moduleScore == null && passingMark != 0) {
                        if (lastSearch.isEmpty())
                            lastSearch = "Please pass the quiz - " + moduleDocuments.get(i).getDoc_name();
                        return false;
                    } else if (moduleScore != null && moduleScore < passingMark) {
                        if (lastSearch.isEmpty())
                            lastSearch = "Please pass the quiz - " + moduleDocuments.get(i).getDoc_name();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Re-derives the completed flag of every quiz, HTML5, SCORM and poll item from the score
     * tables. Each such item is first reset to not completed, then set viewed and completed only
     * when its evidence exists, so an item whose score row is gone reverts to Unseen. Other
     * document types keep their flag. An exception stops the pass part way.
     */
    private void updateItemStatuses() {
        try {
            HashMap<String, Float> docScores = database.getHtmlScores(moduleId);
            HashMap<String, String> scormViewed = database.getCompletedDocs(moduleId);
            HashMap<String, String> html5Viewed = database.getPassedDocs(moduleId);
            HashMap pollViewed = database.getPollTakenTimes(moduleId);

            System.out.println("all poll sizEW>>>" + pollViewed.size());
            for (int i = 0; i < moduleDocuments.size(); i++) {
                // Evidence keys differ by type: quizzes and polls use the entity id, HTML5 and
                // SCORM the docid. The entity type is tested first, so a quiz is never judged by
                // its doc type.
                if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                    resetItemState(moduleDocuments.get(i).getMdid(), i);
                    if (docScores.get(moduleDocuments.get(i).getEntity_id()) != null) {
                        addViewData(moduleDocuments.get(i).getMdid(), i);
                        applyItemUpdate(moduleDocuments.get(i).getMdid(), i);
                    }
                } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                    resetItemState(moduleDocuments.get(i).getMdid(), i);
                    if (docScores.get(moduleDocuments.get(i).getDocid()) != null) {
                        addViewData(moduleDocuments.get(i).getMdid(), i);
                        applyItemUpdate(moduleDocuments.get(i).getMdid(), i);
                    }
                } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("scorm")) {
                    resetItemState(moduleDocuments.get(i).getMdid(), i);
                    // SCORM counts as done when it appears in either the completed map or the
                    // passed map.
                    if (scormViewed.get(moduleDocuments.get(i).getDocid()) != null || html5Viewed.get(moduleDocuments.get(i).getDocid()) != null) {
                        addViewData(moduleDocuments.get(i).getMdid(), i);
                        applyItemUpdate(moduleDocuments.get(i).getMdid(), i);
                    }
                } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("poll")) {
                    resetItemState(moduleDocuments.get(i).getMdid(), i);
                    if (pollViewed.get(moduleDocuments.get(i).getEntity_id()) != null) {
                        addViewData(moduleDocuments.get(i).getMdid(), i);
                        applyItemUpdate(moduleDocuments.get(i).getMdid(), i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the completion percentage and decides whether the module counts as finished. Only
     * doc and quiz items count, and one that is not completed keeps the module unfinished, unless
     * the module already has a completed date, which overrides the count. A finished module starts
     * syncCompletionWithServer on a worker thread and may offer the feedback card.
     */
    private void checkModuleCompletion() {
        try {
            boolean allCompleted = true;
            int documentsCompleted = 0;
            for (int i = 0; i < moduleDocuments.size(); i++) {
                System.out.println("user doc viewed " + moduleDocuments.get(i).getDoc_completed());
                if ((moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                        || moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) && moduleDocuments.get(i).getDoc_completed() == 0)
                    allCompleted = false;
                if ((moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                        || moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) && moduleDocuments.get(i).getDoc_completed() == 1) {
                    documentsCompleted++;

                }
            }
            // A completed date of "0" means the module has not been completed yet; any queued
            // result (type "1") and feedback (type "0") records for it are discarded.
            if (modules.get(0).getCompleted_date().equals("0")) {
                database.deletePendingContent(moduleId, "1");
                database.deletePendingContent(moduleId, "0");
            } else {
                allCompleted = true;
            }

            updateCompletionPercent(documentsCompleted);
            System.out.println("user passed " + allCompleted);
            if (allCompleted) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (modules.size() > 0)
                            syncCompletionWithServer();
                    }
                }).start();
                // The feedback card is offered only when feedback is enabled for the module, no
                // feedback record is queued, and completionPoints has a count for the module.
                if (database.getPendingContent("0", moduleId).size() == 0) {
                    if (modules.get(0).getModule_feedback().equals("1")) {
                        // 1-means feedback is Enabled
                        if (completionPoints.get(moduleId) != null) {
                            detailCard.setVisibility(View.VISIBLE);
                            feedbackShown = true;
                            // Set by an earlier check that ran before the card could be shown; the
                            // simulated tap opens the feedback form right away.
                            if (feedbackPrompted) {
                                detailCard.performClick();
                                feedbackPrompted = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While the feedback card has not been shown, the next check opens it directly
        if (!feedbackShown)
            feedbackPrompted = true;
    }

    /**
     * The hide request runs 200 ms later through searchInput's queue, and searchInput's window
     * token names the window whose keyboard is hidden.
     */
    private void hideKeyboard() {
        try {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a downloaded item from storage and updates the tapped row's icon. HTML5 and SCORM
     * packages lose their whole unzipped folder, and other types lose the single file named
     * doc_file plus an extension derived from the type. The adapter refresh lets every row
     * re-evaluate isDocumentDownloaded.
     */
    private void deleteDownloadedFile(final ModuleDocumentsDataBean module, ImageView downloadButton) {
        if (module.getEntity_type().equalsIgnoreCase("quiz"))
            new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + module.getDoc_file() + "_unZipped/");
        else if (module.getDoc_type().equalsIgnoreCase("scorm"))
            HTML5TrainingZipDownloadService.deleteRecursively(new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + module.getDoc_file() + "_unZipped/"));
        else if (module.getDoc_type().equalsIgnoreCase("html5"))
            HTML5TrainingZipDownloadService.deleteRecursively(new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + module.getDoc_file() + "_unZipped/"));
        else {
            String fileName = "";
            if (module.getDoc_type().equalsIgnoreCase("pdf"))
                fileName = module.getDoc_type();
            else if (module.getDoc_type().equalsIgnoreCase("word"))
                fileName = "docx";
            else if (module.getDoc_type().equalsIgnoreCase("mp3"))
                fileName = module.getDoc_type();
            else if (module.getDoc_type().equalsIgnoreCase("powerpoint") && module.getFilename().contains(".pptx"))
                fileName = "pptx";
            else if (module.getDoc_type().equalsIgnoreCase("powerpoint") && module.getFilename().contains(".ppt"))
                fileName = "ppt";
            else if (module.getDoc_type().equalsIgnoreCase("mp4"))
                fileName = module.getDoc_type();
            File f1 = new File(getExternalFilesDir("Garmevo/") + "/Files/" + module.getDoc_file() + "." + fileName);

            // A file that is already gone is skipped, but the deleted message and icon are still
            // shown.
            if (f1.exists())
                f1.delete();
        }
        AppUtils.showMessage(this, "File deleted.");
        downloadButton.setImageResource(DrawableRes.ic_deleted);
        if (documentAdapter != null) {
            documentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Retrieve 'count' number of random values from the specified array
     *
     * @param strArray The array that contains all available values
     */
    private ArrayList<QuizQuestionListBean> pickRandomQuestions(
            ArrayList<QuizQuestionListBean> strArray, int count) {
        // Draws count questions without repeats by removing each pick from strArray, so the
        // caller's list is left with the rest. For a list of 5 and a count of 3, the result holds
        // 3 distinct questions and the list keeps 2. A count larger than the list makes nextInt
        // throw once the list is empty, because its bound must be positive.
        Random rnd = new Random();
        ArrayList<QuizQuestionListBean> randomArray = new ArrayList<QuizQuestionListBean>();
        for (int i = 0; i < count; i++) {
            int index = rnd.nextInt(strArray.size());
            randomArray.add(strArray.get(index));
            strArray.remove(index);
        }
        return randomArray;
    }

    /**
     * Builds the voting list for the showcase. It needs selectedShowcase and its voting dates, and
     * it stores those dates and the time of this call in fields that the vote rows and the
     * discussion screen read. While voting is open every showcase is listed; once it has closed,
     * only showcases with an entry in docViewCounts are kept. Errors are printed and leave the
     * list unset.
     */
    private void setupVotingList() {
        try {


            ArrayList<ShowcaseDataBean> showcaseItems = database.getShowcases(currentDocName);
            if (showcaseItems.size()>0) {
                filterRecycler.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
            }

            // Reset on every call so rows from an earlier build are not kept.
            showcaseItems2 = new ArrayList<>();


             // The start, end and current times are compared in epoch seconds. A bad value or
             // a null selectedShowcase throws, and the list is not built.
             lastRefreshMillis = Long.parseLong(selectedShowcase.getVoting_start_date());
             votingEndMillis = Long.parseLong(selectedShowcase.getVoting_end_date());
             currentTime = AppUtils.getCurrentTimeInSeconds();

             if (votingEndMillis < currentTime) {
                 tagLabel.setVisibility(View.GONE);

                 // Order follows docViewCounts, a LinkedHashMap, so entries appear in the order
                 // the counts were loaded; a sid with no matching showcase adds nothing.
                 for (String obj : docViewCounts.keySet()) {
                     for (ShowcaseDataBean item : showcaseItems) {
                         if (item.getSid().equals(obj)) {
                             showcaseItems2.add(item);
                             break;
                         }
                     }
                 }

             } else {
                 // Shares the database list itself; the adapter below copies it into a list of its
                 // own.
                 showcaseItems2 = showcaseItems;
             }
            // The end date is formatted even when the label was hidden above.
            String votingEnd = AppUtils.formatDueDate(String.valueOf(votingEndMillis));
            tagLabel.setText(votingEnd);

            // Create linear layout manager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ModuleDocumentShowcaseActivity.this);
            filterRecycler.setLayoutManager(linearLayoutManager);
            // Constructing the adapter also repoints displayedItems, which every vote row reads.
            documentAdapter2 = new FilterableListAdapter(ModuleDocumentShowcaseActivity.this, PrimaryResourceIds.voteItemLayout, showcaseItems2);
            filterRecycler.setHasFixedSize(true);
            filterRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            filterRecycler.setNestedScrollingEnabled(false);
            filterRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            filterRecycler.setNestedScrollingEnabled(false);
            filterRecycler.setFocusable(false);
            filterRecycler.setAdapter(documentAdapter2);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the submission list for the showcase config. The due date is in epoch seconds, and
     * once it has passed, the due-date row and its label are hidden while the list itself still
     * shows. onResume calls this again, so each call replaces the adapter and the
     * filteredShowcases list it points to.
     */
    private void setupSubmissionList() {
        try {


            showcaseItems = database.getShowcasesByConfig(currentDocName);
            if (showcaseItems.size()>0){
                chatRecycler.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
            }
            long lastDueSubmission = Long.parseLong(selectedShowcase.getSub_due_date());
            if (lastDueSubmission <  AppUtils.getCurrentTimeInSeconds()){
                dueDateLayout.setVisibility(View.GONE);
                pageTitleText.setVisibility(View.GONE);
            }


            String totalCompletion = AppUtils.formatDueDate(String.valueOf(lastDueSubmission));
            pageTitleText.setText(totalCompletion);

            // Create linear layout manager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ModuleDocumentShowcaseActivity.this);
            chatRecycler.setLayoutManager(linearLayoutManager);

            // The constructor repoints filteredShowcases to this adapter's copy.
            quizAdapter = new ShowcaseAdapter(ModuleDocumentShowcaseActivity.this, PrimaryResourceIds.submissionItemLayout, showcaseItems);

            chatRecycler.setHasFixedSize(true);
            chatRecycler.setNestedScrollingEnabled(false);

            chatRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            chatRecycler.setNestedScrollingEnabled(false);
            chatRecycler.setFocusable(false);

            chatRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

            chatRecycler.setAdapter(quizAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // True when the document is fully stored on the device and no download for it is running.
    private boolean isDocumentDownloaded(int position) {
        ModuleDocumentsDataBean document = moduleDocuments.get(position);
        // HTML5 and SCORM packages count as stored only when their unzipped folder exists and
        // holds the entry file a player needs: imsmanifest.xml for SCORM, index.html or story.html
        // for HTML5. An entry in downloadingDocs means the zip service is still working on the
        // package.
        if (document.getDoc_type().equalsIgnoreCase("scorm") && HTML5TrainingZipDownloadService.downloadingDocs.get(document.getDoc_file()) == null) {
            // pendingTag is read right after the unzip call, so it is cleared first; a path
            // left from another document would otherwise count as this one being ready.
            pendingTag = "";
            File rootFile = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + document.getDoc_file() + "_unZipped/");
            findManifestEntry(rootFile.getPath());
            if (rootFile.exists() && !pendingTag.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else if (document.getDoc_type().equalsIgnoreCase("html5") && HTML5TrainingZipDownloadService.downloadingDocs.get(document.getDoc_file()) == null) {
            pendingTag = "";
            File rootFile = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + document.getDoc_file() + "_unZipped/");
            findHtmlEntry(rootFile.getPath());
            if (rootFile.exists() && !pendingTag.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }

        // Uses the same type-to-extension mapping as deleteDownloadedFile and openDocument; all
        // three must agree, or a stored file will not be found.
        String format = ".";
        if (document.getDoc_type().equalsIgnoreCase("pdf") || document.getDoc_type().equalsIgnoreCase("mp3") || document.getDoc_type().equalsIgnoreCase("mp4")) {
            format += document.getDoc_type();
        } else if (document.getDoc_type().equalsIgnoreCase("word")) {
            format += "docx";
        } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".pptx")) {
            format += "pptx";
        } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".ppt")) {
            format += "ppt";
        }

        // A file that exists but still has an entry in downloadingFiles is partial, so it does not
        // count as stored.
        File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + document.getDoc_file() + format);
        if (!file.exists()) {
            return false;
        } else if (ProcessFileDownloadService.downloadingFiles.get(moduleDocuments.get(position).getDoc_file()) == null && file.exists()) {
            return true;
        } else if (ProcessFileDownloadService.downloadingFiles.get(moduleDocuments.get(position).getDoc_file()) != null) {
            return false;
        }
        return false;
    }


    /**
     * Opens an item tapped on its title row. Every type first passes the earlier-items check.
     * Quizzes and polls then open their overview screens, links open in a web view when online,
     * and other documents either stream or open from local storage. Files handed to an outside
     * viewer begin a timed viewing session, which onResume closes.
     */
    private void openDocument(ModuleDocumentsDataBean document, int position, ImageView doc_image) {
        // Cleared first so a session flag from an earlier document does not carry over to this
        // one.
        viewingStarted = false;
        String is_allow_download = document.getAllow_download_flag();
        // Locked items stop here for every type. A non-empty lastSearch replaces the default
        // text.
        if (areEarlierItemsCompleted(document, position) == false) {
            if (lastSearch.isEmpty()) {
                AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "Please complete the previous section.");
            } else {
                AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, lastSearch);
            }
        } else if (document.getEntity_type().equalsIgnoreCase("quiz")) {
            // The check is repeated with the same inputs, so it returns the same result as the one
            // above.
            if (areEarlierItemsCompleted(document, position)) {
                Intent i = new Intent(ModuleDocumentShowcaseActivity.this, QuizStartOverviewActivity.class);
                i.putExtra("mid", moduleId);
                i.putExtra("quiz_id", document.getEntity_id());
                i.putExtra("docid", document.getMdid());
                i.putExtra("position", position);
                i.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                startActivity(i);
            }
        } else if (document.getEntity_type().equalsIgnoreCase("poll")) {
            Intent i = new Intent(ModuleDocumentShowcaseActivity.this, PollStartOverviewActivity.class);
            i.putExtra("mid", moduleId);
            i.putExtra("poll_id", document.getEntity_id());
            i.putExtra("doc_name", document.getDoc_name());
            i.putExtra("docid", document.getMdid());
            i.putExtra("position", position);
            startActivity(i);
        } else if (document.getDoc_type().equalsIgnoreCase("link")) {
            // addViewData runs only after the web view has been started, never when
            // offline.
            if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                Intent i = new Intent(ModuleDocumentShowcaseActivity.this, UrlLinkWebviewActivity.class);
                i.putExtra("url", document.getDoc_link());
                i.putExtra("type", document.getDoc_type());
                i.putExtra("file_fid", document.getDocid());
                i.putExtra("mid", moduleId);
                i.putExtra("viewingTime", document.getMin_doc_time());
                i.putExtra("mdid", document.getMdid());
                i.putExtra("position", position);
                i.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                i.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                startActivity(i);
                addViewData(document.getMdid(), position);
            } else {
                AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "Please connect to internet and try.");
            }
        } else if (is_allow_download.equals("0")) {
            openModuleDocument(position, doc_image);
        } else if (is_allow_download.equals("1")) {
            if (isDocumentDownloaded(position)) {
                // Stored packages open in offline players, which use doc_file to find the unzipped
                // folder.
                if (document.getDoc_type().equalsIgnoreCase("html5") || document.getDoc_type().equalsIgnoreCase("scorm")) {
                    if (document.getDoc_type().equalsIgnoreCase("html5")) {
                        Intent in = new Intent(this, HTML5TrainingOfflineActivity.class);
                        in.putExtra("fileid", document.getDoc_file());
                        in.putExtra("docid", document.getDocid());
                        in.putExtra("mid", moduleId);
                        in.putExtra("userId", "");
                        in.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                        startActivity(in);
                        addViewData(document.getMdid(), position);
                    } else {
                        Intent in = new Intent(this, ScormOfflineActivity.class);
                        in.putExtra("fileid", document.getDoc_file());
                        in.putExtra("docid", document.getDocid());
                        in.putExtra("mid", moduleId);
                        in.putExtra("userId", "");
                        in.putExtra("html_s3_url", document.getHtml_s3_url());
                        in.putExtra("mdid", document.getMdid());
                        in.putExtra("position", position);
                        in.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                        startActivity(in);
                        addViewData(document.getMdid(), position);
                    }
                } else {
                    String format = ".";
                    if (document.getDoc_type().equalsIgnoreCase("pdf") || document.getDoc_type().equalsIgnoreCase("mp3") || document.getDoc_type().equalsIgnoreCase("mp4")) {
                        format += document.getDoc_type();
                    } else if (document.getDoc_type().equalsIgnoreCase("word")) {
                        format += "docx";
                    } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".pptx")) {
                        format += "pptx";
                    } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".ppt")) {
                        format += "ppt";
                    }

                    File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + document.getDoc_file() + format);

                    try {
                        System.out.println("doc>>" + file.getPath());
                        System.out.println("doc type>>" + document.getDoc_type());
                        // Audio, video and PDF open in the app's own screens, which receive the
                        // minimum viewing time themselves; only the outside-viewer branches below
                        // start a session here.
                        if (document.getDoc_type().equalsIgnoreCase("mp3") || document.getDoc_type().equalsIgnoreCase("mp4")) {
                            Intent i = new Intent(ModuleDocumentShowcaseActivity.this, VideoPlayerActivity.class);
                            i.putExtra("path", file.getPath());
                            i.putExtra("viewingTime", document.getMin_doc_time());
                            i.putExtra("mdid", document.getMdid());
                            i.putExtra("mid", moduleId);
                            i.putExtra("position", position);
                            i.putExtra("type", document.getDoc_type());
                            i.putExtra("file_fid", document.getDocid());
                            i.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                            i.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                            startActivity(i);
                        } else if (document.getDoc_type().equalsIgnoreCase("pdf")) {
                            // Even when the file is stored, the PDF screen is given the remote uri
                            // rather than the local path.
                            Intent i = new Intent(ModuleDocumentShowcaseActivity.this, PDFWebviewActivity.class);
                            i.putExtra("url", document.getUri());
                            i.putExtra("type", document.getDoc_type());
                            i.putExtra("file_fid", document.getDocid());
                            i.putExtra("mid", moduleId);
                            i.putExtra("viewingTime", document.getMin_doc_time());
                            i.putExtra("mdid", document.getMdid());
                            i.putExtra("position", position);
                            i.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                            startActivity(i);
                        } else if (document.getDoc_type().equalsIgnoreCase("powerpoint")) {
                            // Session start: epoch seconds go into startTime, the entity type and
                            // id into the fields the metric records use, and the timer starts so
                            // isItemAccessible can compare elapsed time.
                            viewingStarted = true;
                            startTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            docType = document.getDoc_type();
                            docId = document.getDocid();
                            clock.start();
                            System.out.println("ppt statrted");
                            System.out.println("ppt diff time" + clock.getElapsedTime());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The file is shared through the app's FileProvider. The authority
                            // must match the provider declared as the package name plus .provider,
                            // or getUriForFile throws and the catch below shows the no-apps
                            // message.
                            intent.setDataAndType(FileProvider.getUriForFile(ModuleDocumentShowcaseActivity.this, getPackageName() + ".provider", file), "application/vnd.ms-powerpoint");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } else if (document.getDoc_type().equalsIgnoreCase("word")) {
                            viewingStarted = true;
                            startTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            docType = document.getDoc_type();
                            docId = document.getDocid();
                            clock.start();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(FileProvider.getUriForFile(ModuleDocumentShowcaseActivity.this, getPackageName() + ".provider", file), "application/msword");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } else {
                            viewingStarted = true;
                            startTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            docType = document.getDoc_type();
                            docId = document.getDocid();
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            if (extension.equalsIgnoreCase("") || mimetype == null) {
                                intent.setDataAndType(FileProvider.getUriForFile(ModuleDocumentShowcaseActivity.this, getPackageName() + ".provider", file), "text/*");
                            } else {
                                intent.setDataAndType(FileProvider.getUriForFile(ModuleDocumentShowcaseActivity.this, getPackageName() + ".provider", file), mimetype);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        }
                        // The item is marked viewed as soon as it is launched; completion is
                        // decided separately.
                        addViewData(document.getMdid(), position);
                        currentDocId = document.getMdid();
                        currentDocIndex = position;
                        // The minimum-time alert appears only for timed sessions of documents not
                        // yet completed whose minimum is neither empty nor "0". formatDuration
                        // turns the stored value into the text shown.
                        if (viewingStarted && moduleDocuments.get(position).getDoc_completed() != 1) {
                            if (!document.getMin_doc_time().isEmpty() && !document.getMin_doc_time().equals("0")) {
                                viewingTimeText = AppUtils.formatDuration(Long.parseLong(document.getMin_doc_time()));
                                String message = "This document requires a minimum viewing time of " + viewingTimeText + ". Make sure you have uninterpreted viewing time.";
                                if (!viewingTimeText.equals("")) {
                                    minViewingTime = Long.parseLong(document.getMin_doc_time());
                                    AppUtils.showAlert(ModuleDocumentShowcaseActivity.this, "Viewing Time", message);
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "No apps can perform this action.");
                    }
                }
            } else {
                openModuleDocument(position, doc_image);
            }
        }
    }

    /**
     * Opens the recording screen for an existing submission with flag "0". It passes the
     * showcase's stored fields plus the keywords, rating criteria and file type that
     * bindShowcaseDetails saved. A non-numeric upload status makes parseInt throw before
     * startActivity, so the tap only prints a trace.
     */
    private void startVideoRecord(ShowcaseDataBean document) {
        try {
            Intent intent = new Intent(this, ShowcaseVideoRecordActivity.class);
            intent.putExtra("showcase_name", document.getShowcase_name());
            intent.putExtra("config_id", document.getConfig_id());
            intent.putExtra("chid", modules.get(0).getChid());
            intent.putExtra("keywords", keywords);
            intent.putExtra("rating_criteria", ratingCriteria);
            intent.putExtra("mid", document.getMid());
            intent.putExtra("status", document.getStatus());
            intent.putExtra("file_type", fileType);
            intent.putExtra("showcase_matching", document.getShowcase_matching());
            intent.putExtra("showcase_rating", document.getShowcase_rating());
            intent.putExtra("showcase_guid", document.getGuid());
            intent.putExtra("file_s3_path", document.getS3_file_path());
            intent.putExtra("file_path", document.getFile_path());
            intent.putExtra("file_name", document.getFile_name());
            intent.putExtra("managerStatus", document.getManager_approve_status());
            intent.putExtra("file_local_path", document.getLocalPath());
            intent.putExtra("flag", "0");
            intent.putExtra("upload_status", Integer.parseInt(document.getIsUploaded()));
            startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the discussion for one showcase entry with the voting window computed by
     * setupVotingList, so that method must have run, or the window values are 0. The row position
     * is passed as position.
     */
    private void startVoteDiscussion(ShowcaseDataBean document, int tag) {
        try {
            Intent intent = new Intent(this, ShowcaseVoteDiscussionActivity.class);
            intent.putExtra("sid", document.getSid());
            intent.putExtra("config_id", document.getConfig_id());
            intent.putExtra("mid", document.getMid());
            intent.putExtra("chid", modules.get(0).getChid());
            intent.putExtra("cmid", commentModuleId);
            intent.putExtra("entity_type", entityType);
            intent.putExtra("votingEndDate", votingEndMillis);
            intent.putExtra("votingStartDate", lastRefreshMillis);
            intent.putExtra("currentTime", currentTime);
            intent.putExtra("file_type", fileType);
            intent.putExtra("showcase_matching", document.getShowcase_matching());
            intent.putExtra("showcase_rating", document.getShowcase_rating());
            intent.putExtra("showcase_guid", document.getGuid());
            intent.putExtra("file_path", document.getS3_file_path());
            intent.putExtra("file_name", document.getFile_name());
            intent.putExtra("managerStatus", document.getManager_approve_status());
            intent.putExtra("submitted_date", document.getSubmitted_date());
            intent.putExtra("manager_upvote", document.getManager_upvote());
            intent.putExtra("judge_upvote", document.getJudge_upvote());
            intent.putExtra("judge_upvote", document.getJudge_upvote());
            intent.putExtra("liked", document.getLiked());
            intent.putExtra("viewed", document.getViewed());
            intent.putExtra("is_wildcard", document.getIs_wildcard());
            intent.putExtra("s3_file_path", document.getS3_file_path());
            intent.putExtra("position", tag);
            startActivity(intent);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Handles a tap on a row's action area. Quizzes, polls and links open after the earlier-items
     * check, as in openDocument. For downloadable files the tap toggles storage: a stored item
     * offers deletion, and otherwise a download is queued, unless one is already running for the
     * same file or the device is offline.
     */
    private void onDocumentClicked(int position, ImageView doc_image) {
        ModuleDocumentsDataBean document = moduleDocuments.get(position);
        if (document.getEntity_type().equalsIgnoreCase("quiz")) {
            if (areEarlierItemsCompleted(document, position) == true) {
                Intent i = new Intent(ModuleDocumentShowcaseActivity.this, QuizStartOverviewActivity.class);
                i.putExtra("mid", moduleId);
                i.putExtra("quiz_id", document.getEntity_id());
                i.putExtra("docid", document.getMdid());
                i.putExtra("position", position);
                i.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                startActivity(i);
            } else {
                if (lastSearch.isEmpty()) {
                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "Please complete the previous section.");
                } else {
                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, lastSearch);
                }
            }
        } else if (document.getEntity_type().equalsIgnoreCase("poll")) {
            if (areEarlierItemsCompleted(document, position) == true) {
                Intent i = new Intent(ModuleDocumentShowcaseActivity.this, PollStartOverviewActivity.class);
                i.putExtra("mid", moduleId);
                i.putExtra("poll_id", document.getEntity_id());
                i.putExtra("doc_name", document.getDoc_name());
                i.putExtra("docid", document.getMdid());
                i.putExtra("position", position);
                startActivity(i);
            } else {
                if (lastSearch.isEmpty()) {
                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "Please complete the previous section.");
                } else {
                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, lastSearch);
                }
            }
        } else if (document.getDoc_type().equalsIgnoreCase("link")) {
            // Links open in UrlWebviewActivity here, while openDocument uses
            // UrlLinkWebviewActivity.
            if (areEarlierItemsCompleted(document, position) == true) {
                if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                    Intent i = new Intent(ModuleDocumentShowcaseActivity.this, UrlWebviewActivity.class);
                    i.putExtra("url", document.getDoc_link());
                    i.putExtra("type", document.getDoc_type());
                    i.putExtra("file_fid", document.getDocid());
                    i.putExtra("mid", moduleId);
                    i.putExtra("viewingTime", document.getMin_doc_time());
                    i.putExtra("mdid", document.getMdid());
                    i.putExtra("position", position);
                    i.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                    i.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                    startActivity(i);
                    addViewData(document.getMdid(), position);
                } else {
                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "Please connect to internet and try.");
                }
            } else {
                if (lastSearch.isEmpty()) {
                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "Please complete the previous section.");
                } else {
                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, lastSearch);
                }
            }
        } else if (document.getDoc_type().equalsIgnoreCase("html5")) {
            if (isDocumentDownloaded(position)) {
                showDeleteDownloadDialog(document, doc_image);
            } else {
                if (HTML5TrainingZipDownloadService.downloadingDocs.get(document.getDoc_file()) == null) {
                    if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                        Intent intent = new Intent(this, HTML5TrainingZipDownloadService.class);
                        intent.putExtra("docid", document.getDoc_file());
                        intent.putExtra("filename", document.getDoc_name());
                        intent.putExtra("url", document.getUri());
                        // The position is sent as a string; the download broadcasts return it, and
                        // the receivers compare it with -1.
                        intent.putExtra("position", String.valueOf(position));
                        HTML5TrainingZipDownloadService.enqueue(this, intent);
                    } else {
                        AppUtils.showMessage(this, "Please connect to internet and try.");
                    }
                }
            }
        } else if (document.getDoc_type().equalsIgnoreCase("scorm")) {
            if (isDocumentDownloaded(position)) {
                showDeleteDownloadDialog(document, doc_image);
            } else {
                if (HTML5TrainingZipDownloadService.downloadingDocs.get(document.getDoc_file()) == null) {
                    if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                        Intent intent = new Intent(this, HTML5TrainingZipDownloadService.class);
                        intent.putExtra("docid", document.getDoc_file());
                        intent.putExtra("filename", document.getDoc_name());
                        intent.putExtra("url", document.getUri());
                        intent.putExtra("position", String.valueOf(position));
                        HTML5TrainingZipDownloadService.enqueue(this, intent);
                    } else {
                        AppUtils.showMessage(this, "Please connect to internet and try.");
                    }
                }
            }
        } else if (isDocumentDownloaded(position)) {
            showDeleteDownloadDialog(document, doc_image);
        } else {
            if (ProcessFileDownloadService.downloadingFiles.get(document.getDoc_file()) == null) {
                if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                    Intent intent = new Intent(this, ProcessFileDownloadService.class);
                    intent.putExtra("fid", document.getDoc_file());
                    intent.putExtra("filename", document.getDoc_name());
                    intent.putExtra("url", document.getUri());
                    // The format extra follows the same mapping as isDocumentDownloaded, so the
                    // finished file is found under the expected name. A type outside the mapping
                    // sends no format.
                    if (document.getDoc_type().equalsIgnoreCase("pdf") || document.getDoc_type().equalsIgnoreCase("mp3") || document.getDoc_type().equalsIgnoreCase("mp4")) {
                        intent.putExtra("format", document.getDoc_type());
                    } else if (document.getDoc_type().equalsIgnoreCase("word")) {
                        intent.putExtra("format", "docx");
                    } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".pptx")) {
                        intent.putExtra("format", "pptx");
                    } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".ppt")) {
                        intent.putExtra("format", "ppt");
                    }
                    intent.putExtra("position", String.valueOf(position));
                    ProcessFileDownloadService.enqueue(ModuleDocumentShowcaseActivity.this, intent);
                } else {
                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "Please connect to internet and try.");
                }
            }
        }
    }

     /**
      * Streams an item without storing it. HTML5 and SCORM open their streaming players with the
      * remote package url. Other files open from their uri when online and not being downloaded:
      * PDF in the PDF screen, audio and video in the player, anything else in a web view. Quizzes
      * are ignored, and each launch marks the item viewed.
      */
     private void openModuleDocument(int position, ImageView stateIcon) {
          ModuleDocumentsDataBean item = moduleDocuments.get(position);
          Intent intent;
          // Quizzes are not opened from here
          if (!item.getEntity_type().equalsIgnoreCase("quiz")) {
               if ((item.getDoc_type().equalsIgnoreCase("html5"))) {
                    intent = new Intent(this, HTML5StreamingActivity.class);
                    intent.putExtra("fileid", item.getDoc_file());
                    intent.putExtra("docid", item.getDocid());
                    intent.putExtra("mid", moduleId);
                    intent.putExtra("userId", "");
                    intent.putExtra("html_s3_url", item.getHtml_s3_url());
                    intent.putExtra("mdid", item.getMdid());
                    intent.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                    startActivity(intent);

                    addViewData(item.getMdid(), position);
               } else if ((item.getDoc_type().equalsIgnoreCase("scorm"))) {
                    intent = new Intent(this, ScormStreamingActivity.class);
                    intent.putExtra("fileid", item.getDoc_file());
                    intent.putExtra("docid", item.getDocid());
                    intent.putExtra("mid", moduleId);
                    intent.putExtra("userId", "");
                    intent.putExtra("html_s3_url", item.getHtml_s3_url());
                    intent.putExtra("mdid", item.getMdid());
                    intent.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                    startActivity(intent);

                    addViewData(item.getMdid(), position);
               } else if (ProcessFileDownloadService.downloadingFiles.get(item.getDoc_file()) == null) {
                    // Only files that are not currently downloading are opened
                    if (AppUtils.isNetworkAvailable(this)) {
                         item.getUri();
                         item.getDoc_name();
                         if (!(item.getDoc_type().equalsIgnoreCase("mp3")) && !(item.getDoc_type().equalsIgnoreCase("mp4"))) {
                              if ((item.getDoc_type().equalsIgnoreCase("pdf"))) {
                                   intent = new Intent(this, PDFWebviewActivity.class);
                                   intent.putExtra("url", item.getUri());
                                   intent.putExtra("type", item.getDoc_type());
                                   intent.putExtra("file_fid", item.getDocid());
                                   intent.putExtra("mid", moduleId);
                                   intent.putExtra("viewingTime", item.getMin_doc_time());
                                   intent.putExtra("mdid", item.getMdid());
                                   intent.putExtra("position", position);
                                   intent.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                                   this.startActivity(intent);
                              } else {
                                   intent = new Intent(this, UrlWebviewActivity.class);
                                   intent.putExtra("url", item.getUri());
                                   intent.putExtra("type", item.getDoc_type());
                                   intent.putExtra("file_fid", item.getDocid());
                                   intent.putExtra("mid", moduleId);
                                   intent.putExtra("viewingTime", item.getMin_doc_time());
                                   intent.putExtra("mdid", item.getMdid());
                                   intent.putExtra("position", position);
                                   intent.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                                   intent.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                                   startActivity(intent);
                              }
                         } else {
                              intent = new Intent(this, VideoPlayerActivity.class);
                              intent.putExtra("path", item.getUri());
                              intent.putExtra("viewingTime", item.getMin_doc_time());
                              intent.putExtra("mdid", item.getMdid());
                              intent.putExtra("position", position);
                              intent.putExtra("type", item.getDoc_type());
                              intent.putExtra("file_fid", item.getDocid());
                              intent.putExtra("mid", moduleId);
                              intent.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                              intent.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                              startActivity(intent);
                         }

                         addViewData(item.getMdid(), position);
                    } else {
                         AppUtils.showMessage(this, "Please connect to internet and try.");
                    }
               }
          }
     }

    /**
     * Queues a like as a viewing record of type "2" with time_spent 0 and start and end both set
     * to the current epoch second. The two parses only validate: a non-numeric startTime throws
     * out of this method before anything is queued. A failure while filling the JSON still queues
     * whatever keys were already added.
     */
    private void postLikeEvent(String entityType,String entityId) {
        final String deviceTime = String.valueOf(System.currentTimeMillis() / 1000L);
        String endTime = String.valueOf(System.currentTimeMillis() / 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(endTime) * 1000L);
        String month = (String) DateFormat.format("MM", calendar.getTime());
        viewYear = String.valueOf(calendar.get(Calendar.YEAR));
        viewWeek = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
        Integer.valueOf(deviceTime).intValue();
        Integer.valueOf(startTime).intValue();
        int time = 0;
        JSONObject object = new JSONObject();
        try {
            object.put("device_key", AppUtils.getDeviceKey());
            object.put("entity_type", entityType);
            object.put("entity_id", entityId);
            object.put("mid", moduleId);
            object.put("capture_date", AppUtils.getCurrentTimestamp());
            object.put("user_attempts", "0");
            object.put("time_spent", time);
            object.put("start_time", endTime);
            object.put("end_time", endTime);
            object.put("year", viewYear);
            object.put("month", month);
            object.put("week", viewWeek);
            object.put("device_type", "0");
            object.put("liked", "1");
            object.put("device_info", AppUtils.getDeviceInfo(ModuleDocumentShowcaseActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.insertContentPending(moduleId, "2", object.toString());
        System.out.println("module doc liked json"+object.toString());
    }

     /**
      * Hides the showcase summary when the module has no showcase.
      */
     private void hideSummaryViews() {
          showcaseHeaderLayout.setVisibility(View.GONE);
          dueDateLayout.setVisibility(View.GONE);
          showcaseDetailLayout.setVisibility(View.GONE);
          showcaseFooterLayout.setVisibility(View.GONE);
     }

    /**
     * Stores one local badge record for the module, already marked uploaded, with the current
     * epoch seconds as its viewed time. awardBadges reads getBadgeModuleIds before deciding
     * whether to award.
     */
    private void insertBadgeRecord(String entityId) {
        ArrayList<BadgesDataBean> list = new ArrayList<>();
        try {
            long timeStamp = System.currentTimeMillis() / 1000L;
            BadgesDataBean badgesDataBean = new BadgesDataBean();
            badgesDataBean.setBadge_entity_id(entityId);
            badgesDataBean.setBadge_entity_type("module");
            badgesDataBean.setBadge_uploaded("1");
            badgesDataBean.setViewed_time(String.valueOf(timeStamp));
            list.add(badgesDataBean);

            if (list.size() > 0) {
                long insertedRecords = database.saveBadges(list);
                System.out.println("data inserted" + insertedRecords);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
      * Runs on a worker thread after a chat was opened. The flag is cleared first and the counts
      * are read off the main thread. The three list refreshes are posted to the main thread, and
      * any adapter that does not exist yet is skipped.
      */
     private void refreshAdapters() {
          ModuleDocumentShowcaseActivity.this.openedChat = false;
          commentCounts = database.getLikeCounts();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (documentAdapter != null) {
                        documentAdapter.notifyDataSetChanged();
                    }

                }
            });
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (quizAdapter != null) {
                        quizAdapter.notifyDataSetChanged();
                    }

                }
            });
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (documentAdapter2 != null) {
                        documentAdapter2.notifyDataSetChanged();
                    }

                }
            });
     }


    /**
     * Shows the completion percentage. An empty document list shows 0%. A completed module shows
     * 100%, plus a not-passed certificate message with no click action when its pass status is
     * "2". Otherwise the value is completed items times 100 divided by the module total in integer
     * arithmetic, so 3 of 8 gives 300 / 8 = 37%. A stored total of 0 throws ArithmeticException,
     * which the calling completion check catches.
     */
    private void updateCompletionPercent(int completedPoints) {
        System.out.println("comple>>"+modules.get(0).getCompleted_date());
        if(moduleDocuments.isEmpty()){
            durationText.setText("0%");
        }
        else {
            if (!modules.get(0).getCompleted_date().equals("0")) {
                durationText.setText("100%");
                if (modules.get(0).getPass_status().equals("2")){
                    certificateCard.setVisibility(View.VISIBLE);
                    certificateCard.setOnClickListener(null);
                    criteriaText.setText("You have not met the passing criteria. Reattempt to score the desired results.");
                    criteriaText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.notPassedIcon, 0, 0, 0);
                }
            } else {

                if (completionPoints.get(moduleId) != null) {
                    int percent = completedPoints * 100 / Integer.parseInt(completionPoints.get(moduleId));
                    durationText.setText(String.valueOf(percent) + "%");
                } else if (completionPoints.get(moduleId) == null && fallbackPoints.get(moduleId) != null) {
                    int percent = completedPoints * 100 / Integer.parseInt(fallbackPoints.get(moduleId));
                    durationText.setText(String.valueOf(percent) + "%");
                } else {
                    durationText.setText("0%");
                }
            }
        }
    }

    /**
     * Sums the points shown in the points view and refreshes the chat count badge; onResume and
     * ScoreSyncTask call it on worker threads. Locking on the activity keeps two runs from
     * interleaving their updates of downloadProgress. All UI work is posted to the main thread.
     */
    private void updateTotalPoints() {
        synchronized (this){
            this.downloadProgress = 0.0F;
            try {
                final HashMap scores = database.countChatsByFirebaseId(this.modules.get(0).getFirebaseId());
                mainHandler.post(new Runnable() {
                public void run() {
                    // The chat count is looked up by the module's chat id; a missing entry hides
                    // the badge.
                    if (scores.get(ModuleDocumentShowcaseActivity.this.modules.get(0).getFirebaseId()) != null) {
                        firebaseCountView.setVisibility(View.VISIBLE);
                        firebaseCountView.setText(String.valueOf(scores.get(ModuleDocumentShowcaseActivity.this.modules.get(0).getFirebaseId())));
                    } else {
                        firebaseCountView.setVisibility(View.GONE);
                    }
                }
            });

                // A completed module contributes its all-docs-viewed points to the total.
                if (!this.modules.get(0).getCompleted_date().equals("0")) {
                    this.downloadProgress += Float.parseFloat(this.modules.get(0).getAll_docs_viewed_points());
                }
           // Quizzes are looked up by entity id, HTML5 and SCORM items by docid. A completed
           // module worth 10, with one quiz at 8 and one HTML5 package at 4.5, totals 22.5.
           HashMap<String, Float> map1 = this.database.getMaxPoints(this.moduleId);
           for(int i = 0; i < moduleDocuments.size(); ++i) {
                if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                     if (map1.get(moduleDocuments.get(i).getEntity_id()) != null) {
                          this.hasScoredItems = true;
                          this.downloadProgress += map1.get(moduleDocuments.get(i).getEntity_id());
                     }
                } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                     if (map1.get(moduleDocuments.get(i).getDocid()) != null) {
                          this.hasScoredItems = true;
                          this.downloadProgress += map1.get(moduleDocuments.get(i).getDocid());
                     }
                } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("scorm")) {
                    if (map1.get(moduleDocuments.get(i).getDocid()) != null) {
                        this.hasScoredItems = true;
                        this.downloadProgress += map1.get(moduleDocuments.get(i).getDocid());
                    }
            }
          }
            } catch (Exception e) {
                e.printStackTrace();
            }
          mainHandler.post(new Runnable() {
                public void run() {
                    // The view is shown when points exist or any item has a score, even with a
                    // total of 0. The format keeps up to two decimals and drops trailing zeros, so
                    // 22.5 shows as 22.5 and 10.0 as 10.
                    if (downloadProgress > 0.0F || hasScoredItems) {
                        contentView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        DecimalFormat df = new DecimalFormat("0.##");
                        descriptionLabel.setText(df.format(downloadProgress));
                    } else {
                        contentView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            });

        }
     }

     private void uploadDocsPoints() {
          ArrayList<ModulesDataBean> module = this.database.getModuleById(this.moduleId);
          if (module.size() > 0) {
               String all_docs_viewed_points = module.get(0).getAll_docs_viewed_points();
               this.database.updateModuleProgress(all_docs_viewed_points, "1", module.get(0).getMid(), "1");
          }
     }

     /**
      * Computes the maximum points of a pooled quiz from its pool JSON, an object whose keys are
      * question-set ids, each with is_message and total_question. For each set whose is_message is
      * "0", total_question questions are drawn at random and their total_points added. A parse
      * error stops at that set and returns the sum of the sets before it.
      */
     private float sumQuizPoints(String str) {
          ArrayList<QuizQuestionListBean> quizData = new ArrayList<>();
          try {
               JSONObject quizObj = new JSONObject(str);
               Iterator<String> keys = quizObj.keys();
               while (keys.hasNext()) {
                    String qId = keys.next();
                    JSONObject qSet = quizObj.getJSONObject(qId);
                    if (qSet.getString("is_message").equals("0")) {
                         ArrayList<QuizQuestionListBean> data = this.database.getQuizQuestions(qId);
                         int drawCount = quizObj.getJSONObject(qId).getInt("total_question");
                         ArrayList<QuizQuestionListBean> randomSelected = pickRandomQuestions(data, drawCount);
                         quizData.addAll(randomSelected);
                    }
               }
          } catch (Exception e) {

          }

          // Because questions are drawn at random, the sum can change between calls when questions
          // in a set carry different points. A set drawing 2 questions of 5 points plus a set
          // drawing 1 of 10 gives 20.0.
          float totalPoints = 0.0F;
          for (int i = 0; i < quizData.size(); i++){
               totalPoints += Float.parseFloat(quizData.get(i).getTotal_points());
          }
          return totalPoints;
     }

     /**
      * Shows the showcase summary and copies its settings into fields read later by the
      * new-submission tap, the recording screen and the row icons. Type "1" is practice only and
      * hides the voting dates; other types show them. Any failure stops the binding part way and
      * is only printed.
      */
     private void bindShowcaseDetails() {
          try {
               showcaseHeaderLayout.setVisibility(View.VISIBLE);
               this.dueDateLayout.setVisibility(View.VISIBLE);
               showcaseDetailLayout.setVisibility(View.VISIBLE);
               showcaseFooterLayout.setVisibility(View.VISIBLE);
               descriptionText.setText(this.selectedShowcase.getShowcase_desc());
               this.configId = this.selectedShowcase.getConfig_id();
               this.showcaseName = this.selectedShowcase.getShowcase_name();
               this.fileType = this.selectedShowcase.getFile_type();
               this.keywords = this.selectedShowcase.getShowcase_keywords();
               this.ratingCriteria = this.selectedShowcase.getRating_criteria();
               this.showcaseType = this.selectedShowcase.getShowcase_type();
               if ((this.showcaseType).equals("1")) {
                    this.dateLabel.setText("Practice & Get Feedback Only");
                    this.authorLabel.setVisibility(View.GONE);
                    this.durationLabel.setVisibility(View.GONE);
                    this.certificateLabel.setVisibility(View.INVISIBLE);
                    this.durationView.setVisibility(View.INVISIBLE);
               } else {
                    this.durationLabel.setVisibility(View.VISIBLE);
                    this.authorLabel.setVisibility(View.VISIBLE);
                    this.certificateLabel.setVisibility(View.VISIBLE);
                    this.durationView.setVisibility(View.VISIBLE);
                    this.dateLabel.setText("Practice > Get Feedback > Showcase > Win");
               }

               // Dates are stored in epoch seconds and multiplied by 1000 for formatDate: a due
               // date of 86400 becomes 86400000 ms.
               Long i = Long.parseLong(this.selectedShowcase.getSub_due_date());
               dueDateText.setText(this.formatDate(i*1000));

               Long i2 = Long.valueOf(this.selectedShowcase.getVoting_end_date());
               authorLabel.setText(this.formatDate(i2*1000));

               Long i3 = Long.valueOf(this.selectedShowcase.getVoting_start_date());
               durationLabel.setText(this.formatDate(i3*1000));
          } catch (Exception ex) {
               ex.printStackTrace();
          }

     }
     /**
      * Fills a podium of up to three places from allShowcases in list order, each with a name, a
      * vote count and a picture. With fewer than three entries, the remaining places keep their
      * layout defaults.
      */
     private void bindWinners() {
          try {
               bottomBar.setVisibility(View.VISIBLE);
               dateText.setText(this.allShowcases.get(0).getName());
               firstVoteText.setText(this.allShowcases.get(0).getVote());
               Glide.with(this).load(this.allShowcases.get(0).getPicture()).into(this.closeIcon);

               if (this.allShowcases.size() > 1) {
                    emptyLabel.setText(this.allShowcases.get(1).getName());
                    attendeesText.setText(this.allShowcases.get(1).getVote());
                    Glide.with(this).load(this.allShowcases.get(1).getPicture()).into(this.deleteButton);
               }
               if (this.allShowcases.size() > 2) {
                    speakerLabel.setText(this.allShowcases.get(2).getName());
                    capacityText.setText(this.allShowcases.get(2).getVote());
                    Glide.with(this).load(this.allShowcases.get(2).getPicture()).into(this.arrowIcon);
               }

          } catch (Exception ex) {
               ex.printStackTrace();
          }

     }

     /**
      * Reloads the document list and module record from the database and binds the module header.
      * It runs in onCreate and again at each onResume, so every listener it sets is replaced on
      * each call. The first showcase entry found is taken out of the list, and its entity id is
      * kept in currentDocName for the showcase lookup in onCreate.
      */
     private void loadModuleData() {
          moduleDocuments = this.database.getModuleDocuments(this.moduleId);
          modules = this.database.getModuleById(this.moduleId);
          System.out.println("ModuleList"+modules);
          // The showcase entry is kept aside and removed from the document list
          for (int i = 0; i < moduleDocuments.size(); i++){
               if (moduleDocuments.get(i).getEntity_type().equals("showcase")){
                    entityType = moduleDocuments.get(i).getEntity_type();
                    currentDocName = moduleDocuments.get(i).getEntity_id();
                    // Removing inside the loop is sound only because the loop stops right after
                    // the removal.
                    moduleDocuments.remove(i);
                    break;
               }
          }

          if (modules.size() > 0) {
               modules.get(0).getMod_reference();
               titleText.setText(this.modules.get(0).getModule_name());
               moduleDescriptionText.setText(this.modules.get(0).getModule_desc());
               createdDateText.setText(AppUtils.formatDueDate(this.modules.get(0).getCreated_date()));

               // Pass status "0" shows not completed; any other value shows completed.
               if (this.modules.get(0).getPass_status().equals("0")) {
                    this.completedLayout.setVisibility(View.GONE);
                    this.incompleteLayout.setVisibility(View.VISIBLE);
               } else {
                    this.completedLabel.setText("Completed");
                    this.completedLabel.setTextColor(Color.parseColor("#12a89d"));
                    this.completedLayout.setVisibility(View.VISIBLE);
                    this.incompleteLayout.setVisibility(View.GONE);
               }
               // The certificate layout appears only for completion type "1" together with a
               // passed module.
               if(modules.get(0).getCompletion_type().equals("1") && modules.get(0).getPass_status().equals("1")){
                    certificateLayout2.setVisibility(View.VISIBLE);
               }
               else {
                    certificateLayout2.setVisibility(View.GONE);
               }
               likeButton = (ImageView) findViewById(IdRes.likeButton);
               likeButton.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             showPopup(v);
                         }
                    });
               // An empty image path shows the placeholder instead of asking Glide to load
               // nothing.
               if(!this.modules.get(0).getModule_image().equals("")) {
                    Glide.with(ModuleDocumentShowcaseActivity.this).load(modules.get(0).getModule_image()).into(backIcon);

               }
               else {
                    backIcon.setImageResource(DrawableRes.placeholderImage);
               }


               DisplayMetrics dMetrics = new DisplayMetrics();
               getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
               double screenWidth = dMetrics.widthPixels;
               // 16:9 image height for the screen width
               double aspectRatio = 1.77777778;
               // For a screen 1080 pixels wide, the height becomes 1080 / 1.77777778, about 607.5,
               // truncated to 607. The layout request was made first, and the new height is
               // applied on that pending pass.
               int calculatedHeight = (int) (screenWidth / aspectRatio);
               backIcon.requestLayout();
               backIcon.getLayoutParams().height = calculatedHeight;


          }

     }

     /**
      * Recomputes item statuses and loads the score maps and total counts. Then, on the main
      * thread, it attaches a new adapter over moduleDocuments and shows the total item count. The
      * adapter holds the shared list itself, so onResume repoints it after loadModuleData replaces
      * the list.
      */
     private void setupListing() {
          updateItemStatuses();
          moduleScores = this.database.getHtmlScores(this.moduleId);
          docScores = this.database.getQuizPassPercentages(this.moduleId);

          this.completionPoints = this.database.getDocumentCounts();
          this.fallbackPoints = this.database.getPollDocumentCounts();

          mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                         documentAdapter = new ModuleDocumentsAdapter(ModuleDocumentShowcaseActivity.this, PrimaryResourceIds.documentItemLayout, moduleDocuments);
                         showcaseRecycler.setAdapter(documentAdapter);


                          // The total comes from completionPoints, else fallbackPoints, else 0,
                          // the same order updateCompletionPercent uses.
                          if (completionPoints.get(moduleId) != null) {
                              countText.setText(completionPoints.get(moduleId));
                          } else if (completionPoints.get(moduleId) == null && fallbackPoints.get(moduleId) != null) {
                              countText.setText(fallbackPoints.get(moduleId));
                          } else {
                              countText.setText("0");
                          }

                    }
          });

     }

    /**
     * Decides whether the module is passed and records the result; it runs on a worker thread.
     * When the module sets a quiz-average pass percent, per-item scores are averaged and compared
     * with it; otherwise the module counts as passed. A new result is stored through
     * saveModulePoints, and the certificate card is updated on the main thread.
     */
    private void syncCompletionWithServer() {
        try {

            float quizScore = 0;
            float allPointsAssigned = 0;
            // number of documents counted into the average
            int scoredItemCount = 0;
            // Starts as not passed; the branches below may raise it to "1".
            certificationFlag = "2";

            if (!modules.get(0).getQuiz_avg_pass_percent().equals("0")) {

                LinkedHashMap<String, String> totalquizPercent = database.getQuizScoreTotals();
                HashMap<String, Float> quizItems = database.getMaxPoints(moduleId);
                HashMap<String, Float> htmlItems = database.getHtmlScores(moduleId);

                HashMap<String, String> scormItems = database.getCompletedDocs(moduleId);
                HashMap<String, String> scormItems2 = database.getCompletedDocs(moduleId);
                HashMap<String, String> scormItems3 = database.getPassedDocs(moduleId);

                for (int i = 0; i < moduleDocuments.size(); i++) {
                    if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {

                        QuizHeaderListBean quizItem = database.getQuizHeader(moduleDocuments.get(i).getEntity_id(), moduleId);
                        // Pooled quizzes are scored against the maximum from sumQuizPoints, other
                        // quizzes against their stored total. Both turn the stored score into a
                        // percentage, so 8 of 10 gives 80.
                        if (quizItem != null && quizItem.getQuiz_is_pool().equals("1")) {
                            float quizMaxScore = sumQuizPoints(quizItem.getQuiz_pool_data());
                            if (quizMaxScore != 0) {
                                if (quizItems.get(moduleDocuments.get(i).getEntity_id()) != null) {
                                    quizScore = quizItems.get(moduleDocuments.get(i).getEntity_id()) * 100 / quizMaxScore;
                                    allPointsAssigned += quizScore;
                                }
                            }
                        } else {
                            if (totalquizPercent.get(moduleDocuments.get(i).getEntity_id()) != null) {
                                if (quizItems.get(moduleDocuments.get(i).getEntity_id()) != null) {
                                    float quizPercent = quizItems.get(moduleDocuments.get(i).getEntity_id()) * 100 / Float.parseFloat(totalquizPercent.get(moduleDocuments.get(i).getEntity_id()));
                                    allPointsAssigned += quizPercent;
                                }
                            }
                        }
                        // Every quiz counts toward the average whether scored or not, so an
                        // unattempted quiz adds 0 to the sum but still raises the count.
                        scoredItemCount++;

                    } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc") && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                        if (htmlItems.get(moduleDocuments.get(i).getEntity_id()) != null) {

                            System.out.println("html quiz pass perc>>" + htmlItems.get(moduleDocuments.get(i).getEntity_id()));

                            // An HTML5 score is added as it stands, treated as a percentage, and
                            // the item counts even without a score.
                            allPointsAssigned += htmlItems.get(moduleDocuments.get(i).getEntity_id());

                        }
                        scoredItemCount++;

                    } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc") && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("scorm")) {

                        // A SCORM item counts only when it is completed and passed, or completed
                        // with a score above 0; otherwise it is left out of the average.
                        if (
                                (scormItems.get(moduleDocuments.get(i).getDocid()) != null && scormItems3.get(moduleDocuments.get(i).getDocid()) != null)

                                        ||

                                        (
                                                scormItems.get(moduleDocuments.get(i).getDocid()) != null

                                                        && scormItems2.get(moduleDocuments.get(i).getDocid()) != null

                                                        && htmlItems.get(moduleDocuments.get(i).getEntity_id()) != null
                                                        && htmlItems.get(moduleDocuments.get(i).getEntity_id()) > 0
                                        )
                        ) {
                            if (htmlItems.get(moduleDocuments.get(i).getEntity_id()) != null) {

                                System.out.println("quiz pass perc>>" + htmlItems.get(moduleDocuments.get(i).getEntity_id()));

                                allPointsAssigned += htmlItems.get(moduleDocuments.get(i).getEntity_id());

                            }
                            scoredItemCount++;
                        }

                    }


                }

                if (scoredItemCount != 0) {
                    System.out.println("mod passed totalPointsAssigned>>" + scoredItemCount);
                    System.out.println("mod passed totalPointsScored>>" + allPointsAssigned);
                    // Quiz 80 and HTML5 60 over 2 items average 70, and with a pass percent of 70
                    // the module passes, since equality is enough. With no counted items the
                    // module passes outright.
                    float averagePoints = allPointsAssigned / scoredItemCount;

                    System.out.println("mod passed avg>>" + averagePoints);

                    if (averagePoints >= Float.parseFloat(modules.get(0).getQuiz_avg_pass_percent()))
                        certificationFlag = "1";
                } else {
                    certificationFlag = "1";
                }

            } else {
                certificationFlag = "1";
            }
            System.out.println("mod passed ui>>" + certificationFlag);
            System.out.println("mod passed total avg>>" + allPointsAssigned);
            // The result is stored when the module has no completed date yet or the result differs
            // from the stored pass status, and in addition either no result record is queued or
            // the result differs.
            if (
                    modules.size() > 0
                            && (modules.get(0).getCompleted_date().equals("0")
                            || !certificationFlag.equals(modules.get(0).getPass_status()))
                            && (database.getPendingContent("1", moduleId).size() == 0
                            || !certificationFlag.equals(modules.get(0).getPass_status()))) {

                saveModulePoints(modules.get(0).getAll_docs_viewed_points(), certificationFlag);
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The card shows when certification is enabled, all-docs-viewed passing is on,
                    // or a quiz-average pass percent is set. Only a certified pass makes the card
                    // clickable, and a tap opens the certificate only while online.
                    if (
                            (!modules.isEmpty() && modules.get(0).getCertification().equals("1"))
                                    ||
                                    modules.get(0).getPass_all_docs_viewed().equals("1")
                                    ||
                                    !modules.get(0).getQuiz_avg_pass_percent().equals("0")
                    ) {
                        certificateCard.setVisibility(View.VISIBLE);

                    } else {
                        certificateCard.setVisibility(View.GONE);

                    }

                    if (!modules.isEmpty() && modules.get(0).getCertification().equals("1") && certificationFlag.equals("1")) {
                        criteriaText.setText("You are certified");
                        criteriaText.setCompoundDrawablesWithIntrinsicBounds(
                                DrawableRes.certifiedIcon, 0,
                                DrawableRes.forwardArrow, 0
                        );
                        certificateCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!modules.isEmpty()) {

                                    if (modules.get(0).getCertification().equals("1")) {
                                        if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                                            Intent intent2 = new Intent(ModuleDocumentShowcaseActivity.this, CertificateViewPageActivity.class);
                                            intent2.putExtra("mid", moduleId);
                                            startActivity(intent2);
                                        } else {
                                            AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, getResources().getString(ResourceIds.noConnectionMessage));
                                        }
                                    }
                                }
                            }
                        });
                    } else if (!modules.isEmpty() && modules.get(0).getCertification().equals("1") && certificationFlag.equals("2")) {
                        criteriaText.setText("You have not met the passing criteria. Reattempt to score the desired results.");
                        criteriaText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.notPassedIcon, 0, 0, 0);
                        certificateCard.setOnClickListener(null);

                    } else if (!modules.isEmpty() && certificationFlag.equals("2")) {
                        certificateCard.setOnClickListener(null);
                        criteriaText.setText("You have not met the passing criteria. Reattempt to score the desired results.");
                        criteriaText.setCompoundDrawablesWithIntrinsicBounds(
                                DrawableRes.notPassedIcon, 0,
                                0, 0
                        );

                    } else {
                        certificateCard.setOnClickListener(null);
                        criteriaText.setText("You have passed");
                        criteriaText.setCompoundDrawablesWithIntrinsicBounds(
                                DrawableRes.passedIcon, 0,
                                0, 0
                        );
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks before deleting a stored item. The later setCancelable(true) overrides the earlier
     * false, so back dismisses the dialog. The dialog is kept in alertDialog so onStop can dismiss
     * it.
     */
    private void showDeleteDownloadDialog(final ModuleDocumentsDataBean docItem, final ImageView optionsIcon) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setIcon(DrawableRes.dialogIcon)
                    .setCancelable(false)
                    .setTitle("Delete")
                    .setMessage("Delete download? ").setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteDownloadedFile(docItem, optionsIcon);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

            alertDialog = dialogBuilder.show();

        } catch (Exception ex) {
            // silent fail
        }
    }

    /**
     * Asks before leaving a document whose minimum viewing time is not yet reached. viewingTimeText
     * holds that minimum as text. The clock stays paused while the dialog is open.
     */
    private void showQuitConfirmation(long millis) {
        try {
            clock.pause();

            String formattedTime = AppUtils.formatDuration(millis);
            // The message states the minimum from viewingTimeText and the elapsed timer value
            // passed in, both formatted for display.
            String confirmMessage = "Minimum viewing time: " + viewingTimeText + "\n";
            confirmMessage += "You completed: " + formattedTime + "\n\n";
            confirmMessage += "Quitting now, will require you to begin again. ";

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setIcon(DrawableRes.dialogIcon)
                    .setCancelable(false)
                    .setMessage(confirmMessage)
                    .setTitle("Are you sure you want to quit?").setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Quitting resumes the timer and closes the session, recording the
                            // time from startTime to the endTime that onResume set.
                            clock.resume();
                            saveModuleMetrics();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Staying reopens a powerpoint or word document in the outside viewer
                            // and marks the session as timed. startTime is kept, so the time
                            // before the dialog still counts.
                            if (currentDocIndex != -1) {
                                ModuleDocumentsDataBean docBean = moduleDocuments.get(currentDocIndex);

                                if (docBean.getDoc_type().equalsIgnoreCase("powerpoint")) {
                                    clock.resume();
                                    String extension = "";
                                    if (docBean.getDoc_type().equalsIgnoreCase("powerpoint")
                                            && docBean.getFilename().contains(".pptx")) {
                                        extension = ".pptx";
                                    } else if (docBean.getDoc_type().equalsIgnoreCase("powerpoint")
                                            && docBean.getFilename().contains(".ppt")) {
                                        extension = ".ppt";
                                    }
                                    // Downloaded files live under the app's external files
                                    // directory in Garmevo/Files, named by doc_file plus the
                                    // extension.
                                    File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + docBean.getDoc_file() + extension);
                                    Uri uri = FileProvider.getUriForFile(ModuleDocumentShowcaseActivity.this, getPackageName() + ".provider", file);
                                    viewingStarted = true;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(intent);

                                } else if (docBean.getDoc_type().equalsIgnoreCase("word")) {
                                    clock.resume();
                                    viewingStarted = true;
                                    File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + docBean.getDoc_file() + ".docx");
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(FileProvider.getUriForFile(ModuleDocumentShowcaseActivity.this, getPackageName() + ".provider", file), "application/msword");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(intent);

                                }
                            }
                        }
                    });

            // Kept in alertDialog2 so onStop can dismiss it.
            alertDialog2 = dialogBuilder.show();

        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Shows the popup below the anchor. Passing true makes it focusable, and the transparent
     * background lets a touch outside dismiss it; a tap on its content dismisses it too.
     */
    private void showPopup(View anchor) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(PrimaryResourceIds.popupLayout, null);

        PopupWindow popupWindow = new PopupWindow(
                rootView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Marks one item completed in the database by its mdid and in the shared list at index,
     * keeping both in step; resetItemState does the reverse.
     */
    private void applyItemUpdate(String entityId, int index) {
        database.updateModuleDocCompleted(entityId, "1");
        moduleDocuments.get(index).setDoc_completed(1);

    }

    private void resetItemState(String entityId, int index) {
        database.updateModuleDocCompleted(entityId, "0");
        moduleDocuments.get(index).setDoc_completed(0);

    }

    // ==========================================
    // Mark Equivalent Module Completed
    // ==========================================

    public void markEquivalentCompleted() {
        // Gives the equivalent module the same completion by writing its progress with the points
        // in pageSubtitle and status "1". bindModuleLinks must have run first, because pageTitle
        // is null before that.
        if (!pageTitle.equals("0")) {
            if (completedModules.size() > 0) {

                database.updateModuleProgress(pageSubtitle, "1", pageTitle, "1");
                completedLabel.setText("Completed");
                completedLabel.setTextColor(Color.parseColor("#12a89d"));
            }
        }
    }

    // ==========================================
    // Format Timestamp As Date
    // ==========================================
    public String formatDate(long timestamp) {
        // Formats epoch milliseconds as month abbreviation, two-digit day and four-digit year in
        // the default time zone and locale; callers holding seconds multiply by 1000 first.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy");
        Date date = new Date(timestamp);
        return formatter.format(date);
    }

    // ==========================================
    // Bind Prerequisite & Equivalent Module Views
    // ==========================================

    public void bindModuleLinks() {

        // Binds the prerequisite and equivalent module cards from the module's ids, where "0"
        // means none. When the prerequisite id is set but no module is found, the card is hidden
        // and prerequisitesMet keeps its current value.
        if (modules.size() > 0) {

            // Initialize prerequisite & equivalent module IDs
            pageTag = modules.get(0).getPre_req_module();
            pageTitle = modules.get(0).getEqui_module();

            // ---------- Prerequisite Module ----------
            if (!pageTag.equals("0")) {

                prerequisiteModules = database.getModuleById(pageTag);
                System.out.println("PreModuleList" + prerequisiteModules);

                if (prerequisiteModules.size() > 0) {

                    infoLabel.setText(prerequisiteModules.get(0).getModule_id());
                    attemptLabel.setText(prerequisiteModules.get(0).getModule_name());

                    if (!prerequisiteModules.get(0).getCompleted_date().equals("0")) {
                        emptyStateText.setText("Completed");
                        emptyStateText.setTextColor(Color.parseColor("#12a89d"));
                        prerequisitesMet = true;
                    } else {
                        // An incomplete prerequisite blocks every item tap in the document list.
                        prerequisitesMet = false;
                    }

                    // Load prerequisite module image
                    if (!prerequisiteModules.get(0).getModule_image().equals("")) {
                        Glide.with(ModuleDocumentShowcaseActivity.this)
                                .load(prerequisiteModules.get(0).getModule_image())
                                .into(coverImage);
                    } else {
                        coverImage.setImageResource(DrawableRes.modulePlaceholder);
                    }

                    // Click → open prerequisite module
                    certificateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opening a linked module replaces this screen, and current_mid lets
                            // that module's back press reopen this one.
                            Intent intent = new Intent(
                                    ModuleDocumentShowcaseActivity.this,
                                    ModuleDocumentShowcaseActivity.class
                            );
                            intent.putExtra("mid", prerequisiteModules.get(0).getMid());
                            intent.putExtra("doc_name", prerequisiteModules.get(0).getModule_name());
                            intent.putExtra("doc_desc", prerequisiteModules.get(0).getModule_desc());
                            intent.putExtra("created_on", prerequisiteModules.get(0).getCreated_date());
                            intent.putExtra("current_mid", moduleId);
                            startActivity(intent);
                            finish();
                        }
                    });

                } else {
                    // Hide prerequisite layout if module not found
                    certificateLayout.setVisibility(View.GONE);
                }

            } else {
                // No prerequisite module
                certificateLayout.setVisibility(View.GONE);
            }

            // ---------- Equivalent Module ----------
            if (!pageTitle.equals("0")) {

                completedModules = database.getModuleById(pageTitle);
                System.out.println("EquiModuleList" + completedModules);

                if (completedModules.size() > 0) {

                    passLabel.setText(completedModules.get(0).getModule_id());
                    failLabel.setText(completedModules.get(0).getModule_name());
                    // pageSubtitle keeps the equivalent module's all-docs-viewed points for
                    // markEquivalentCompleted.
                    pageSubtitle = completedModules.get(0).getAll_docs_viewed_points();
                    System.out.println("Equipoint" + pageSubtitle);

                    // Load equivalent module image
                    if (!completedModules.get(0).getModule_image().equals("")) {
                        Glide.with(ModuleDocumentShowcaseActivity.this)
                                .load(completedModules.get(0).getModule_image())
                                .into(closeIcon2);
                    } else {
                        closeIcon2.setImageResource(DrawableRes.modulePlaceholder);
                    }

                    // Click → open equivalent module
                    ratingLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent2 = new Intent(
                                    ModuleDocumentShowcaseActivity.this,
                                    ModuleDocumentShowcaseActivity.class
                            );
                            intent2.putExtra("mid", completedModules.get(0).getMid());
                            intent2.putExtra("doc_name", completedModules.get(0).getModule_name());
                            intent2.putExtra("doc_desc", completedModules.get(0).getModule_desc());
                            intent2.putExtra("created_on", completedModules.get(0).getCreated_date());
                            intent2.putExtra("current_mid", moduleId);
                            startActivity(intent2);
                            finish();
                        }
                    });

                } else {
                    // Hide equivalent module layout if module not found
                    ratingLayout.setVisibility(View.GONE);
                }

            } else {
                // No equivalent module
                ratingLayout.setVisibility(View.GONE);
            }

        }
    }



    // ==========================================
    // Get Path For HTML Source
    // ==========================================
    public void findHtmlEntry(String baseDir) {
        // Searches the folder tree depth first for a file whose name ends in index.html or
        // story.html and leaves its absolute path in pendingTag. When several files match, the
        // last one visited wins, and listFiles gives no guaranteed order. pendingTag is not
        // cleared here, so callers clear it first. An unreadable folder lists as null and is
        // skipped.
        try {
            File currentDir = new File(baseDir);
            File[] children = currentDir.listFiles();

            if (children != null) {
                for (File entry : children) {
                    if (entry.isFile()) {
                        if (entry.getName().endsWith("index.html")) {
                            // Found main HTML file
                            pendingTag = entry.getAbsolutePath();
                        } else if (entry.getName().endsWith("story.html")) {
                            // Found story HTML file
                            pendingTag = entry.getAbsolutePath();
                        }
                    } else if (entry.isDirectory()) {
                        // Recursive search in subdirectory
                        findHtmlEntry(entry.getAbsolutePath());
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ==========================================
    // Get Path For Manifest
    // ==========================================
    public void findManifestEntry(String baseDir) {
        // Performs the same search as findHtmlEntry, for a file whose name ends in
        // imsmanifest.xml.
        try {
            File currentDir = new File(baseDir);
            File[] children = currentDir.listFiles();

            if (children != null) {
                for (File entry : children) {
                    if (entry.isFile()) {
                        if (entry.getName().endsWith("imsmanifest.xml")) {
                            // Found SCORM manifest file
                            pendingTag = entry.getAbsolutePath();
                        }
                    } else if (entry.isDirectory()) {
                        // Recursive search inside subdirectory
                        findManifestEntry(entry.getAbsolutePath());
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // ==========================================
    // Back Button
    // ==========================================
    @Override
    public void onBackPressed() {
        // Queues the push job so records stored during the visit are sent. When this module was
        // opened from another module's link, that module is started again in place of the usual
        // back navigation, and this screen finishes.
        Intent intent = new Intent(this, ConnectionPushDataToSever.class);
        ConnectionPushDataToSever.enqueueWork(this, intent);
        if (loadedDocumentKey != null) {
            Intent i2 = new Intent(ModuleDocumentShowcaseActivity.this, ModuleDocumentShowcaseActivity.class);
            i2.putExtra("mid", loadedDocumentKey);
            startActivity(i2);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(AnimRes.backEnter, AnimRes.backExit);
        }
    }

    /**
     * Sets up the screen in a fixed order. The database, views and listeners come first, then the
     * three app broadcast receivers, then the module data, links, showcase lists and document
     * list. The activity finishes early when the module record is missing or there is neither a
     * document nor a showcase.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activityModuleDocumentShowcase);
        toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = new LocalDatabase(ModuleDocumentShowcaseActivity.this);
        // The 20 on buttonParams is a top margin in raw pixels, not dp.
        firstSectionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        firstSectionParams.setMargins(0, 0, 0, 0);
        buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonParams.setMargins(0, 20, 0, 0);
        clock = new ViewTimer();
        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Falls back to an empty string when the preference is absent.
        commentModuleId = prefs.getString("cmid", "");
        // Shares the pinned-module map held by ChannelDetailsActivity, so toggling the favorite
        // here changes what that screen sees.
        ChannelDetailsActivity.favoriteModules = database.getPinnedEntityIds("1");

        // Installs a VM policy with no checks enabled, replacing any earlier one for the whole
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        certificateFrame = (FrameLayout) findViewById(IdRes.certificateFrame);
        ratingFrame = (FrameLayout) findViewById(IdRes.ratingFrame);
        firebaseCountView = findViewById(IdRes.firebaseCountView);
        titleText = (CustomFontTextView) findViewById(IdRes.titleText);
        moduleDescriptionText = (CustomFontTextView) findViewById(IdRes.moduleDescriptionText);
        createdDateText = (CustomFontTextView) findViewById(IdRes.createdDateText);
        criteriaText = (CustomFontTextView) findViewById(IdRes.criteriaText);
        descriptionText = (CustomFontTextView) findViewById(IdRes.descriptionText);
        dueDateText = (CustomFontTextView) findViewById(IdRes.dueDateText);
        durationLabel = (CustomFontTextView) findViewById(IdRes.durationLabel);
        authorLabel = (CustomFontTextView) findViewById(IdRes.authorLabel);
        durationView = (CustomFontTextView) findViewById(IdRes.durationView);
        certificateLabel = (CustomFontTextView) findViewById(IdRes.certificateLabel);
        dateLabel = (CustomFontTextView) findViewById(IdRes.dateLabel);
        countLabel = (CustomFontTextView) findViewById(IdRes.countLabel);
        tagLabel = findViewById(IdRes.tagLabel);
        pageTitleText = findViewById(IdRes.pageTitleText);
        dateText = findViewById(IdRes.dateText);
        attendeesText = (CustomFontTextView) findViewById(IdRes.attendeesText);
        speakerLabel = (CustomFontTextView) findViewById(IdRes.speakerLabel);
        capacityText = (CustomFontTextView) findViewById(IdRes.capacityText);
        firstVoteText = (CustomFontTextView) findViewById(IdRes.firstVoteText);
        emptyLabel = (CustomFontTextView) findViewById(IdRes.emptyLabel);
        linkLabel = findViewById(IdRes.linkLabel);
        titleLabel = (CustomFontTextView) findViewById(IdRes.titleLabel);
        callDetailsText = (CustomFontTextView) findViewById(IdRes.callDetailsText);
        codeLabel = (CustomFontTextView) findViewById(IdRes.codeLabel);
        docTitleLabel = (CustomFontTextView) findViewById(IdRes.docTitleLabel);
        docSizeLabel = (CustomFontTextView) findViewById(IdRes.docSizeLabel);
        docDateLabel = (CustomFontTextView) findViewById(IdRes.docDateLabel);
        registerButton = (CustomFontTextView) findViewById(IdRes.registerButton);
        detailScrollView = (NestedScrollView) findViewById(IdRes.detailScrollView);
        contentLayout = (LinearLayout) findViewById(IdRes.contentLayout);
        showcaseFooterLayout = (LinearLayout) findViewById(IdRes.showcaseFooterLayout);
        showcaseDetailLayout = (LinearLayout) findViewById(IdRes.showcaseDetailLayout);
        showcaseHeaderLayout = (LinearLayout) findViewById(IdRes.showcaseHeaderLayout);
        contentLayout2 = (LinearLayout) findViewById(IdRes.contentLayout2);
        downloadLayout = (LinearLayout) findViewById(IdRes.downloadLayout);
        documentsContainer = (LinearLayout) findViewById(IdRes.documentsContainer);
        bottomBar = (LinearLayout) findViewById(IdRes.bottomBar);
        detailsLayout = (LinearLayout) findViewById(IdRes.detailsLayout);
        bottomLayout = (LinearLayout) findViewById(IdRes.bottomLayout);
        dueDateLayout = (RelativeLayout) findViewById(IdRes.dueDateLayout);
        filterRecycler = (RecyclerView) findViewById(IdRes.filterRecycler);
        chatRecycler = (RecyclerView) findViewById(IdRes.chatRecycler);
        contentView = (View) findViewById(IdRes.contentView);

        descriptionLabel = (CustomFontTextView) findViewById(IdRes.descriptionLabel);
        webinarDescLabel = (CustomFontTextView) findViewById(IdRes.webinarDescLabel);
        countText = (CustomFontTextView) findViewById(IdRes.countText);
        durationText = (CustomFontTextView) findViewById(IdRes.durationText);
        certificateCard = (CardView) findViewById(IdRes.certificateCard);
        detailCard = (CardView) findViewById(IdRes.detailCard);
        checkIcon = (ImageView) findViewById(IdRes.checkIcon);
        closeIcon = (ImageView) findViewById(IdRes.closeIcon);
        deleteButton = (ImageView) findViewById(IdRes.deleteButton);
        arrowIcon = (ImageView) findViewById(IdRes.arrowIcon);
        checkIcon.setImageResource(DrawableRes.checkImage);

        appBar = (AppBarLayout) findViewById(IdRes.appBar);
        feedbackCard = (CardView) findViewById(IdRes.feedbackCard);
        searchInput = (EditText) findViewById(IdRes.searchInput);
        coverImage2 = (ImageView) findViewById(IdRes.coverImage2);
        backIcon = (ImageView) findViewById(IdRes.backIcon);
        iconImage = (ImageView) findViewById(IdRes.iconImage);
        // The session headers go into static fields that the uploads and ScoreSyncTask read later.
        HashMap<String, String> headersMap = AppUtils.getSessionHeaders(ModuleDocumentShowcaseActivity.this);
        authKey = headersMap.get("Cookie");
        authSecret = headersMap.get("token");

        feedbackScrollView = (NestedScrollView) findViewById(IdRes.feedbackScrollView);
        ratingBar = (RatingBar) findViewById(IdRes.ratingBar);
        feedbackEditText = (CustomFontEditTextView) findViewById(IdRes.feedbackEditText);
        actionButton = (CustomFontTextView) findViewById(IdRes.actionButton);
        playIcon = (ImageView) findViewById(IdRes.playIcon);

        badgeImage = (ImageView) findViewById(IdRes.badgeImage);
        shareImage = (ImageView) findViewById(IdRes.shareImage);

        infoLabel = (CustomFontTextView) findViewById(IdRes.infoLabel);
        attemptLabel = (CustomFontTextView) findViewById(IdRes.attemptLabel);
        emptyStateText = findViewById(IdRes.emptyStateText);
        passLabel = (CustomFontTextView) findViewById(IdRes.passLabel);
        failLabel = (CustomFontTextView) findViewById(IdRes.failLabel);
        completedLabel = (CustomFontTextView) findViewById(IdRes.completedLabel);
        certificateLayout = (LinearLayout) findViewById(IdRes.certificateLayout);
        ratingLayout = (LinearLayout) findViewById(IdRes.ratingLayout);
        coverImage = (ImageView) findViewById(IdRes.coverImage);
        closeIcon2 = (ImageView) findViewById(IdRes.closeIcon2);
        infoLayout = (LinearLayout) findViewById(IdRes.infoLayout);
        actionLayout = (LinearLayout) findViewById(IdRes.actionLayout);
        completedLayout = (LinearLayout) findViewById(IdRes.completedLayout);
        incompleteLayout = (LinearLayout) findViewById(IdRes.incompleteLayout);
        certificateLayout2 = (LinearLayout) findViewById(IdRes.certificateLayout2);

        // A RatingBar's progress drawable is a layer list in which layer 1 draws partly filled
        // stars and layer 2 filled ones; both are tinted the same colour.
        LayerDrawable stars2 = (LayerDrawable) ratingBar.getProgressDrawable();
        stars2.getDrawable(2).setColorFilter(Color.parseColor("#FBB040"), PorterDuff.Mode.SRC_ATOP); // Selected star color (Orange)
        stars2.getDrawable(1).setColorFilter(Color.parseColor("#FBB040"), PorterDuff.Mode.SRC_ATOP); // Half-selected star color

        badgeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                    // Pulls score updates from the server in the background and then refreshes
                    // statuses and points.
                    new ScoreSyncTask().execute();
                } else {
                    Toast.makeText(ModuleDocumentShowcaseActivity.this, "No internet", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Submit becomes available after any rating change, whether or not the user made
                // it; submitFeedback still ignores a rating of 0.
                actionButton.setEnabled(true);
            }
        });

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // The download-complete broadcast is sent by the system download provider from another
        // process; an exported registration lets it through on Android 13 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            registerReceiver(
                    downloadCompleteReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED
            );
        } else {
            // Android 12 and lower
            registerReceiver(
                    downloadCompleteReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            );
        }

        Intent intent = getIntent();
        // Set when this module was opened from another module's link; onBackPressed returns to
        // that module.
        loadedDocumentKey = intent.getStringExtra("current_mid");
        deviceKey = AppUtils.getDeviceKey();
        moduleId = getIntent().getStringExtra("mid");
        // mdid of a document to scroll to. The adapter records its row in selectedTab, and the
        // layout listener uses it once.
        documentKey = getIntent().getStringExtra("docFile");
        System.out.println("module mid>>" + moduleId);
        downloadPath = getIntent().getStringExtra("docFile");
        // Loaded once per screen, so a restriction changed while the screen is open is seen only
        // when the activity is created again.
        quizScores = database.getQuizRestrictions(moduleId);
        emptyText = moduleId;
        docViewCounts = database.getDocumentLikes(moduleId);
        viewCounts = database.getDocumentCounts(moduleId);
        commentCounts = database.getLikeCounts();


        // Opens the feedback form in place of the document list and detaches the certificate
        // card's action until the form is closed.
        detailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackScrollView.setVisibility(View.VISIBLE);
                showcaseRecycler.setVisibility(View.GONE);
                certificateCard.setOnClickListener(null);
            }
        });

        // The app's own download and processing broadcasts are registered as not exported, so on
        // Android 13 and later only broadcasts from this app reach them.
        receiverFilter = new IntentFilter("garmevo.garvezo.intent.action.FILE_SERVICE_DOWNLOAD_RESPONSE");
        receiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
        downloadStatusReceiver = new DownloadStatusReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadStatusReceiver, receiverFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadStatusReceiver, receiverFilter);
        }
        downloadFilter = new IntentFilter("garmevo.garvezo.intent.action.FILE_HTML5_DOWNLOAD_RESPONSE");
        downloadFilter.addCategory(Intent.CATEGORY_DEFAULT);
        downloadReceiver = new FileProgressReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, downloadFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, downloadFilter);
        }
        uploadFilter = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_TRAINING_RESPONSE");
        uploadFilter.addCategory(Intent.CATEGORY_DEFAULT);
        connectivityReceiver = new ScoreRefreshReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectivityReceiver, uploadFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectivityReceiver, uploadFilter);
        }

        // Favorite state is the presence of the module id in the shared map; a tap toggles both
        // the map and the stored pin.
        if (ChannelDetailsActivity.favoriteModules.get(moduleId) != null) {
            iconImage.setImageResource(DrawableRes.favoriteSelected);
        } else {
            iconImage.setImageResource(DrawableRes.favoriteUnselected);
        }

        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChannelDetailsActivity.favoriteModules.get(moduleId) != null) {
                    ChannelDetailsActivity.favoriteModules.remove(moduleId);
                    database.deletePinsByEntity(moduleId, "1");
                    iconImage.setImageResource(DrawableRes.favoriteUnselected);
                } else {
                    ChannelDetailsActivity.favoriteModules.put(moduleId, moduleId);
                    database.insertPinWithoutForm(moduleId, "1");
                    iconImage.setImageResource(DrawableRes.favoriteSelected);
                }
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, ChannelModuleInfoActivity.class);
                intent.putExtra("chid", moduleId);
                intent.putExtra("type", 1);
                // The module image is the shared element, and the target screen must use the same
                // transition name for the animation to connect.
                ActivityOptionsCompat sharedElementOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        ModuleDocumentShowcaseActivity.this,
                        backIcon,
                        "channelImageInfo"
                );
                startActivity(intent, sharedElementOptions.toBundle());
            }
        });

        showcaseRecycler = findViewById(IdRes.showcaseRecycler);
        showcaseRecycler.setNestedScrollingEnabled(false);
        showcaseRecycler.setItemAnimator(new DefaultItemAnimator());
        showcaseRecycler.setNestedScrollingEnabled(false);
        showcaseRecycler.setFocusable(false);
        showcaseRecycler.addItemDecoration(new SpacingItemDecoration(10));

        // Once laid out, scrolls to the document requested by the launching intent, a single time.
        showcaseRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                detailScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (documentKey != null && !documentKey.isEmpty()) {
                            // The scroll target is the bottom of the requested row plus the list's
                            // top, minus the toolbar's bottom: 600 + 400 - 150 gives 850. Clearing
                            // documentKey keeps later layout passes from scrolling again.
                            View itemView = showcaseRecycler.getLayoutManager().findViewByPosition(selectedTab);
                            int moveY = itemView.getBottom() + showcaseRecycler.getTop() - toolbar.getBottom();
                            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(detailScrollView, "scrollY", moveY).setDuration(1000);
                            objectAnimator.start();
                            documentKey = "";
                        }

                    }
                }, 500);
            }
        });

        coverImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    searchInput.setText("");
                    hideKeyboard();
                    feedbackCard.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }

            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within one second of the last accepted one are ignored: a second tap after
                // 700 ms does nothing, while one after 1200 ms submits again.
                if (SystemClock.elapsedRealtime() - lastRefreshMillis2 < 1000) {
                    return;
                }
                lastRefreshMillis2 = SystemClock.elapsedRealtime();
                submitFeedback();

            }
        });

        dueDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new submission with flag "1", no guid and upload status 0; status
                // carries whatever the last bound showcase row left in it.
                Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, ShowcaseVideoRecordActivity.class);
                intent.putExtra("showcase_name", showcaseName);
                intent.putExtra("file_type", fileType);
                intent.putExtra("config_id", configId);
                intent.putExtra("chid", modules.get(0).getChid());
                intent.putExtra("keywords", keywords);
                intent.putExtra("rating_criteria", ratingCriteria);
                intent.putExtra("mid", moduleId);
                intent.putExtra("status", status);
                intent.putExtra("flag", "1");
                intent.putExtra("showcase_guid", "");
                intent.putExtra("upload_status", 0);
                startActivity(intent);
            }
        });

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the feedback form and installs the same certificate action that
                // submitFeedback installs.
                feedbackScrollView.setVisibility(View.GONE);
                showcaseRecycler.setVisibility(View.VISIBLE);
                certificateCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (modules.get(0).getCertification().equals("1")) {
                            if (certificationFlag.equals("1")) {
                                boolean isNetworkConnected = AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this);
                                if (isNetworkConnected) {
                                    Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, CertificateViewPageActivity.class);
                                    intent.putExtra("mid", moduleId);
                                    startActivity(intent);
                                } else {
                                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "Please turn on your Wi-Fi or Mobile Data to continue.");
                                }
                            }
                        }
                    }
                });

            }
        });

        showcaseRecycler.setHasFixedSize(true);
        showcaseRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // loadModuleData must come first, because bindModuleLinks reads modules and the showcase
        // lookup below reads currentDocName.
        loadModuleData();
        bindModuleLinks();

        if (currentDocName != null) {
            selectedShowcase = database.getShowcaseById(currentDocName);
        }
        if (selectedShowcase != null) {
            bindShowcaseDetails();
            setupSubmissionList();
            // Type "2" adds a voting list. Winners are bound only when showcase entries exist and
            // votingEndMillis is earlier than currentTime.
            if (showcaseType.equals("2")) {
                setupVotingList();

                allShowcases = database.getShowcaseSummaries(currentDocName);
                if (allShowcases.size() > 0) {
                    if (votingEndMillis < currentTime) {
                        bindWinners();
                    }
                }
            }
        } else {
            hideSummaryViews();
        }
        setupListing();

        // Without a module record, or with neither documents nor a showcase, the screen has
        // nothing to show and closes.
        if (modules.size() > 0 && (moduleDocuments.size() > 0 || selectedShowcase != null)) {
            String chatStatus = modules.get(0).getChatStatus();
            if (chatStatus.equals("1")) {
                certificateFrame.setVisibility(View.VISIBLE);
            } else {
                certificateFrame.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showMessage(this, "Not able get the module information. Please refresh and try again.");
            finish();
        }

        certificateFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The module chat opens only while chat is enabled for the module.
                String chatStatus = modules.get(0).getChatStatus();
                if (chatStatus.equals("1")) {
                    Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, ModuleChatRoomActivity.class);
                    intent.putExtra("firebaseId", modules.get(0).getFirebaseId());
                    intent.putExtra("chat_type", "channels");
                    intent.putExtra("chid", modules.get(0).getChid());
                    intent.putExtra("chatName", modules.get(0).getChatName());
                    intent.putExtra("mid", moduleId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });
        String mids = "";
        if (modules.size() > 0) {
            mids = modules.get(0).getMod_reference();
        }
        if (mids.equals("")) {
            int count = database.countModules(mids);
            if (count == 0) {
                ratingFrame.setVisibility(View.GONE);
            } else {
                ratingFrame.setVisibility(View.VISIBLE);
            }
        }

        ratingFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When critical modules exist, a notice dialog replaces the related-modules
                // screen, and only its own button closes it.
                if (database.getCriticalModules().size() > 0) {
                    final Dialog dialog = new Dialog(ModuleDocumentShowcaseActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(PrimaryResourceIds.noticeDialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCancelable(false);
                    dialog.show();

                    CustomFontTextView button = (CustomFontTextView) dialog.findViewById(IdRes.dialogCloseButton);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {

                    String mids = "";
                    if (modules.size() > 0) {
                        mids = modules.get(0).getMod_reference();
                        Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, RelatedModulesActivity.class);
                        intent.putExtra("mids", mids);
                        intent.putExtra("current_mid", moduleId);
                        startActivity(intent);
                    }
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Each receiver after emptyReceiver must have been registered before this point, since
        // unregisterReceiver throws IllegalArgumentException for one that was not. super.onDestroy
        // runs last.
        try {
            unregisterReceiver(emptyReceiver);
        } catch (IllegalArgumentException e) {
        }
        unregisterReceiver(downloadStatusReceiver);
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(downloadCompleteReceiver);
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so the push job and the return to a
     * linking module apply to it too.
     */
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
        // Refreshes everything the user may have changed in another screen. The guard below skips
        // the refresh when onCreate found no module or no documents.
        super.onResume();

        if(modules.size() > 0 && moduleDocuments.size() > 0) {
            // First refresh the data
            loadModuleData();

            // A startTime of "0" means no view session is open. Otherwise the open session is
            // closed at the current time in whole seconds, for example 125400 ms / 1000 = 125,
            // with integer division dropping the remainder.
            if (!startTime.equals("0")) {
                endTime = String.valueOf(System.currentTimeMillis() / 1000L);
                if (viewingStarted) {
                    saveModuleMetrics();
                } else {
                    // A session that was not timed asks for confirmation first, passing the
                    // elapsed timer value for the message.
                    showQuitConfirmation(clock.getElapsedTime());
                }
            }

            // Refresh document view counts
            docViewCounts = database.getDocumentLikes(moduleId);

            // Update completion status immediately after data refresh
            updateItemStatuses();

            // Check module completion after UI update
            mainHandler.post(this::checkModuleCompletion);
            // emptyText holds this module's id, set in onCreate.
            webinarList = database.getWebinarsByMid(emptyText);
            if(webinarList.size() > 0) {

                showWebinarDetails();
                detailsLayout.setVisibility(View.VISIBLE);
            } else {
                detailsLayout.setVisibility(View.GONE);
            }


            // Notify adapters of changes
            if (documentAdapter != null) {
                // loadModuleData replaced moduleDocuments with a new list, so the adapter is
                // pointed at it; otherwise the adapter would keep showing the old list.
                documentAdapter.items = moduleDocuments;
                documentAdapter.notifyDataSetChanged();
            }
            if (detailsAdapter != null) {
                detailsAdapter.notifyDataSetChanged();
            }

            // Update points on background thread
            new Thread(this::updateTotalPoints).start();

            // Set by the chat taps in the row adapters.
            if (openedChat) {
                new Thread(this::refreshAdapters).start();
            }

            if (selectedShowcase != null) {
                // Rebuilds the submission list so uploads made in the recording screen show up.
                setupSubmissionList();
            }
        }


    }

    @Override
    protected void onStop() {
        // Dismisses any delete or quit dialog when the screen stops, so neither stays attached to
        // a window that is going away.
        super.onStop();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
    }


    /**
     * Awards each enabled module badge whose end time has not passed and that the module does not
     * have yet. For each award, the dialog is posted to the main thread, a local record is stored
     * and the award is uploaded. Times are compared as getCurrentTimestamp and the badge time give
     * them, so both must share a unit. The list of awarded modules is read once, before the loop.
     */
    public void awardBadges() {
        ArrayList<String> badgeUserData = database.getBadgeModuleIds();
        for (int i = 0; i < modules.size(); i++) {
            long currentDate = Long.parseLong(AppUtils.getCurrentTimestamp());
            long endDate = Long.parseLong(modules.get(i).getMod_badge_time());
            String badgeId = modules.get(i).getMod_badge_id();
            String moduleId = modules.get(i).getMid();
            String title = modules.get(i).getMod_badge_title();
            String moduleName = modules.get(i).getModule_name();
            String imgUrl = modules.get(i).getMod_badge_image();

            if (modules.get(i).getMod_badge_enable().equals("1") && currentDate < endDate) {
                if (!badgeUserData.contains(moduleId)) {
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
            // Shows the badge with the current date, the badge title, the module name and the
            // badge image. The timestamp is treated as seconds and multiplied by 1000 for
            // formatDate.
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
            badgeDate.setText(formatDate(Long.parseLong(AppUtils.getCurrentTimestamp())*(long)(1000)));
            badgeName.setText(name);
            badgeFrom.setText(moduleName);
            Glide.with(ModuleDocumentShowcaseActivity.this).load(imgUrl).into(badgeImg);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void showWebinarDetails() {
        // Shows the first webinar of the module: title, description, presenters joined by commas,
        // start and end times with the device's short time-zone name, and the registration close
        // time.
        detailsLayout.setVisibility(View.VISIBLE);
        titleLabel.setText(webinarList.get(0).getMeeting_title());
        webinarDescLabel.setText(webinarList.get(0).getMeeting_desc());
        String presenterList;
        presenterList = webinarList.get(0).getMeeting_presenters().replaceAll("\n", ", ");
        codeLabel.setText(presenterList);
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        Log.d("Time zone", "=" + tz.getDisplayName());
        System.out.println("Time zone!!!!!!!!!!!!" + timeZone);
        docTitleLabel.setText(AppUtils.formatDueDate(webinarList.get(0).getMeeting_start_date()));
        docSizeLabel.setText(AppUtils.formatClockTime(webinarList.get(0).getMeeting_start_date()) + " - " + AppUtils.formatClockTime(webinarList.get(0).getMeeting_end_date()) + " " + timeZone);
        docDateLabel.setText("Ends on " + AppUtils.formatDueDate(webinarList.get(0).getReg_close_date()) + " " +  AppUtils.formatClockTime(webinarList.get(0).getReg_close_date()) + " " + timeZone);
        String callDetails = webinarList.get(0).getCall_details();
        // Wrap plain URLs in anchor tags so they become clickable links
        final String REGEX = "(?i)\\b((?:https?://|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?«»“”‘’]))";
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(callDetails);
        // Each matched address becomes an anchor whose target and text are the match itself;
        // fromHtml then renders the anchors and LinkMovementMethod makes them tappable.
        callDetails = m.replaceAll("<a href=\"$1\">$1</a>");
        callDetailsText.setText(HtmlCompat.fromHtml(callDetails, 0));
        callDetailsText.setMovementMethod(LinkMovementMethod.getInstance());

        long currentDate = Long.parseLong(AppUtils.getCurrentTimestamp());
        long endDate = Long.parseLong(webinarList.get(0).getReg_close_date());
        registrationStatus = webinarList.get(0).getIs_registered();
        // Registration is offered only while the close time lies ahead and the user is neither
        // registered (1) nor closed out (2).
        if (endDate > currentDate) {
            if (registrationStatus != 1 && registrationStatus != 2) {
                registerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation dialog performs the registration, while
                        // registrationStatus is set to 1 on the tap itself.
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
            // After the close time, only a registered user sees Registered; everyone else sees
            // closed.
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
        // Registration runs only on Yes, while No or cancelling just closes the dialog. The
        // request runs on the thread that handles the tap.
        try {
            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutRes.webinar_register_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.show();

            CustomFontTextView yesButton = (CustomFontTextView) dialog.findViewById(IdRes.confirm_yes);
            CustomFontTextView noButton = (CustomFontTextView) dialog.findViewById(IdRes.confirm_no);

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
     * Pulls new HTML5, SCORM and quiz scores from the server and stores them, then refreshes
     * statuses, points and the completion check. A progress dialog covers the pull.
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
                String pull_started_time = AppUtils.getCurrentTimestamp();
                String score_list_data = ApiService.getTrainingScore(authKey, authSecret, lastTime);
                // ApiService.lastStatusCode is shared across calls, so it has to be read right
                // after the call it belongs to, before the next request.
                if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                    // Bodies of 10 characters or fewer are treated as carrying no scores.
                    if (score_list_data.length() > 10) {
                        List<HTMLScoreInfoDataBean> html_score_list = JsonUtils.parseHtmlScores(score_list_data);
                        if (html_score_list.size() > 0) {
                            long insert_html_score = database.saveHtmlScoresWithStatus(html_score_list);
                            System.out.println("module html score list inserted" + insert_html_score);
                            if (!score_list_data.equals("") && insert_html_score > 0) {
                                prefsEditor.putString("last_module_html_score_pulled_time", pull_started_time).commit();
                            }
                        }
                    }
                }

                //Fetch module scorm score list
                String scorm_lastTime = prefs.getString("last_modules_scorm_score_pulled_time", "0");
                String scorm_pull_started_time = AppUtils.getCurrentTimestamp();
                String scorm_score_list_data = ApiService.getScormScore(authKey, authSecret, scorm_lastTime);
                if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                    if (scorm_score_list_data.length() > 10) {
                        List<HTMLScoreInfoDataBean> scorm_html_score_list = JsonUtils.parseScormScores(scorm_score_list_data);
                        if (scorm_html_score_list.size() > 0) {
                            long insert_scorm_score = database.saveHtmlScoresWithStatus(scorm_html_score_list);
                            System.out.println("module scorm score list inserted" + insert_scorm_score);
                            if (!scorm_score_list_data.equals("") && insert_scorm_score > 0) {
                                prefsEditor.putString("last_modules_scorm_score_pulled_time", scorm_pull_started_time).commit();
                            }
                        }
                    }
                }

                //Fetch module quiz score list
                String quiz_score_lastTime = prefs.getString("last_modules_quiz_score_pulled_time", "0");
                String quiz_pull_started_time = AppUtils.getCurrentTimestamp();
                String quiz_score_list_data = ApiService.getQuizScore(authKey, authSecret, quiz_score_lastTime);
                if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                    if (quiz_score_list_data.length() > 10) {
                        List<HTMLScoreInfoDataBean> quiz_html_score_list = JsonUtils.parseQuizScores(quiz_score_list_data);
                        if (quiz_html_score_list.size() > 0) {
                            long insert_quiz_score = database.saveHtmlScores(quiz_html_score_list);
                            System.out.println("module quiz score list inserted" + insert_quiz_score);
                            if (!quiz_score_list_data.equals("") && insert_quiz_score > 0) {
                                prefsEditor.putString("last_modules_quiz_score_pulled_time", quiz_pull_started_time).commit();
                            }
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                // Any exception ends the pull and reports failure; lists already stored by earlier
                // steps stay stored.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aVoid) {
            super.onPostExecute(aVoid);
            try{
                // The dialog is dismissed and the result shown before the refresh starts.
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
                // Statuses are recomputed here on the main thread and points off it, and only the
                // completion check and adapter refresh are posted back to it.
                if(modules.size() > 0 && moduleDocuments.size() > 0) {
                    updateItemStatuses();
                    new Thread(() -> {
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

     /**
      * Refreshes scores and completion when the training data service reports processed results.
      */
     public class ScoreRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh completion status and scores
            try {
                if(modules.size() > 0 && moduleDocuments.size() > 0) {
                    // Everything runs on the main thread; the completion check is posted a second
                    // time so it follows the score reload.
                    mainHandler.post(() -> {
                        updateItemStatuses();
                        // The score maps are replaced wholesale on the main thread before the
                        // UI refresh is posted.
                        moduleScores = database.getHtmlScores(moduleId);
                        docScores = database.getQuizPassPercentages(moduleId);
                        mainHandler.post(() -> {
                            checkModuleCompletion();
                            if (documentAdapter != null) {
                                documentAdapter.notifyDataSetChanged();
                            }
                        });
                    });
                }
            } catch (Exception e) {}
        }
    }

     /**
      * Handles progress broadcasts from the HTML5 zip download service. The intent needs a
      * "message" extra and a "pos" extra that parses as an int; without them the handler stops at
      * that point.
      */
     public class FileProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (!intent.getStringExtra("message").isEmpty()) {
                    AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, intent.getStringExtra("message"));
                }
                if ((documentAdapter != null)) {
                    // A finished download refreshes every row so its icon switches to Delete.
                    if (intent.getBooleanExtra("fileDownloaded", false) && Integer.parseInt(intent.getStringExtra("position")) != -1) {
                        documentAdapter.notifyDataSetChanged();
                    }
                }
                if ((showcaseRecycler != null) && Integer.parseInt(intent.getStringExtra("pos")) != -1) {
                    // The progress bar is found by child index, using the attemptMap entry for the
                    // position extra.
                    if (attemptMap.get(intent.getStringExtra("position"))  != null) {
                        ProgressBar pb = (ProgressBar) showcaseRecycler.getChildAt(attemptMap.get(intent.getStringExtra("position"))).findViewById(IdRes.download_progress);
                        pb.setVisibility(View.VISIBLE);
                        pb.setProgress(intent.getIntExtra("fileProgress", -1));

                    }
                }
                if(intent.getBooleanExtra("fileUnZiped",false)){
                }
            }catch(Exception e){}
        }
    }

    /**
     * Handles broadcasts from the file download service. A false "status" means the download has
     * ended: the message is shown, rows are refreshed and the row's progress bar is hidden.
     * Otherwise the bar shows the reported progress as secondary progress.
     */
    public class DownloadStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get file ID and status from intent
            try{
                boolean is_new_file = intent.getBooleanExtra("status",false);
                if ((!is_new_file) && (documentAdapter != null)) {
                    if (!intent.getStringExtra("message").isEmpty()) {
                        AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, intent.getStringExtra("message"));
                        documentAdapter.notifyDataSetChanged();
                    }
                }
                // attemptMap maps the file id to its row; getChildAt returns null when there is no
                // child at that index, and then nothing is updated.
                if ((attemptMap.get(intent.getStringExtra("fid")) != null)) {
                    int itemNum = attemptMap.get(intent.getStringExtra("fid"));
                    View v = showcaseRecycler.getChildAt(itemNum);
                    if(v != null) {
                        ProgressBar pb = (ProgressBar) v.findViewById(IdRes.download_progress);
                        pb.setVisibility(View.VISIBLE);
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

	/**
	 * Adapter over the shared document list. Doc, quiz and poll rows render as cards, and every
	 * other entity type as a section header. Binding reads several activity fields, such as the
	 * counts, documentKey and the layout params, and writes attemptMap and selectedTab.
	 */
	public class ModuleDocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		Context context;
		private List<ModuleDocumentsDataBean> items;
		int layoutId;

		public ModuleDocumentsAdapter(Context context, int layoutId, List<ModuleDocumentsDataBean> items) {
			this.items = items;
			this.context = context;
			this.layoutId = layoutId;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.module_document, parent, false);
			return new DocumentViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

			final DocumentViewHolder holderObj = (DocumentViewHolder) holder;
			final ModuleDocumentsDataBean bean = items.get(position);
			// Likes, comments and views each have their own allow flag, and 0 hides the matching
			// control.
			if (items.get(position).getAllow_likes() == 0){

				holderObj.searchLayout.setVisibility(View.GONE);
			}
			else
				holderObj.searchLayout.setVisibility(View.VISIBLE);

			// comments

			if(items.get(position).getAllow_comments() == 0)
				holderObj.dividerLayout.setVisibility(View.GONE);
			else
				holderObj.dividerLayout.setVisibility(View.VISIBLE);

			// Comment counts are keyed by the document's chat id; an empty id or the text "null"
			// counts as none. Counts of 0 or 1 use the singular.
			if (!items.get(position).getDoc_firebase_id().equals("") && !items.get(position).getDoc_firebase_id().equals("null")){
				if(commentCounts.get(items.get(position).getDoc_firebase_id())!=null){
					final String smtUserCountStr = String.valueOf(commentCounts.get(items.get(position).getDoc_firebase_id()));
					if (smtUserCountStr.equals("0") || smtUserCountStr.equals("1"))
						holderObj.commentCountView.setText(smtUserCountStr + " Comment");
					else
						holderObj.commentCountView.setText(smtUserCountStr + " Comments");
				}
				else {

					holderObj.commentCountView.setText("0" + " Comment");
				}
			}
			else
				holderObj.commentCountView.setText("0" + " Comment");

			holderObj.dividerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("module doc firebase id" + items.get(position).getDoc_firebase_id());
					if(!items.get(position).getDoc_firebase_id().equals("") && !items.get(position).getDoc_firebase_id().equals("null")) {

						openedChat = true;
						Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, ModuleChatRoomActivity.class);
						intent.putExtra("firebaseId",items.get(position).getDoc_firebase_id());
						intent.putExtra("chat_type", "ModuleDocuments");
						intent.putExtra("chid", modules.get(0).getChid());
						intent.putExtra("chatName",items.get(position).getDoc_name());
						intent.putExtra("mid",moduleId);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			});
			if(docViewCounts.get(items.get(position).getDocid())!=null){
				final String smtUserCountStr = String.valueOf(docViewCounts.get(items.get(position).getDocid()));
				if (smtUserCountStr.equals("0") || smtUserCountStr.equals("1"))
					holderObj.likeCountView.setText(smtUserCountStr + " Like");
				else
					holderObj.likeCountView.setText(smtUserCountStr + " Likes");
			}
			else {

				holderObj.likeCountView.setText("0" + " Like");
			}

			if(viewCounts.get(items.get(position).getDocid())!=null){
				final String smtUserCountStr = String.valueOf(viewCounts.get(items.get(position).getDocid()));
				if (smtUserCountStr.equals("0") || smtUserCountStr.equals("1"))
					holderObj.viewCountView.setText(smtUserCountStr + " View");
				else
					holderObj.viewCountView.setText(smtUserCountStr + " Views");
			} else {

				holderObj.viewCountView.setText("0" + " View");
			}

			// An unliked document gets a one-time like action. The count goes up locally, starting
			// at 1 when absent, and is saved. Liked documents show the liked state with no action.
			if (items.get(position).getDoc_liked()==0){
				holderObj.likeIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_favourite_unselected));

				holderObj.searchLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						database.markDocumentLiked(bean.getMdid());
						postLikeEvent(items.get(position).getDoc_type(), items.get(position).getDocid());
						if(docViewCounts.get(items.get(position).getDocid())!=null)
							docViewCounts.put(items.get(position).getDocid(), docViewCounts.get(items.get(position).getDocid())+1);
						else
							docViewCounts.put(items.get(position).getDocid(), 1);


						final String smtUserCountStr = String.valueOf(docViewCounts.get(items.get(position).getDocid()));
						if (smtUserCountStr.equals("0") || smtUserCountStr.equals("1"))
							holderObj.likeCountView.setText(smtUserCountStr + " Like");
						else
							holderObj.likeCountView.setText(smtUserCountStr + " Likes");
						// The new count is saved with the module and comment-module ids and the
						// document type.
						database.saveDocumentProgress(items.get(position).getDocid(), moduleId, docViewCounts.get(items.get(position).getDocid()), commentModuleId, items.get(position).getDoc_type());

						holderObj.likeIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_favourite_selected));
						holderObj.likeLabelView.setTextColor(getResources().getColor(ColorRes.favourite_selected));
						items.get(position).setDoc_liked(1);
						if (moduleDocuments.size() > position)
							moduleDocuments.get(position).setDoc_liked(1);
						documentAdapter.notifyDataSetChanged();
					}
				});

			}else {
				holderObj.searchLayout.setOnClickListener(null);
				holderObj.likeIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_favourite_selected));
				holderObj.likeLabelView.setTextColor(getResources().getColor(ColorRes.favourite_selected));

			}

			// Records the row's position for the download receivers, keyed the same way they look
			// it up.
			if (items.get(position).getEntity_type().equalsIgnoreCase("quiz")) {
				String quizId=items.get(position).getEntity_id();
				attemptMap.put(quizId, position);
			}
			else
				attemptMap.put(items.get(position).getDoc_file(), position);
			String mdid = items.get(position).getMdid();
			// Remembers the position of the document requested by the launching intent for the
			// scroll set up in onCreate.
			if (documentKey != null && documentKey != "" && mdid.equalsIgnoreCase(documentKey)) {
				selectedTab = position;
			}
			if(items.get(position).getDoc_type().equalsIgnoreCase("link") || items.get(position).getAllow_download_flag().equalsIgnoreCase("0")) {
				holderObj.downloadButton.setVisibility(View.GONE);
				holderObj.downloadLabel.setVisibility(View.GONE);
			}
			else if(items.get(position).getEntity_type().equalsIgnoreCase("quiz")) {
				holderObj.downloadButton.setVisibility(View.GONE);
				holderObj.downloadLabel.setVisibility(View.GONE);
			}
			else if(items.get(position).getEntity_type().equalsIgnoreCase("poll")) {
				holderObj.downloadButton.setVisibility(View.GONE);
				holderObj.downloadLabel.setVisibility(View.GONE);
			}
			else {
				holderObj.downloadButton.setVisibility(View.VISIBLE);
				holderObj.downloadLabel.setVisibility(View.VISIBLE);
			}


			if(items.get(position).getEntity_type().equalsIgnoreCase("doc")
					|| items.get(position).getEntity_type().equalsIgnoreCase("quiz")
					|| items.get(position).getEntity_type().equalsIgnoreCase("poll")) {
				holderObj.cardLayout.setVisibility(View.VISIBLE);
				holderObj.sectionLabel.setVisibility(View.GONE);

				holderObj.titleView.setText(items.get(position).getDoc_name());

				// Card corners follow the grouping: the first item gets the top shape, an item
				// followed by a section or the last item gets the bottom shape, and others a plain
				// white background. The last-item test keeps position + 1 in range.
				if (position == 0) {
					holderObj.cardLayout.setBackgroundResource(DrawableRes.bg_card_top);
				} else if (!(position == items.size() - 1)) {
					if (items.get(position + 1) != null && items.get(position + 1).getEntity_type().equalsIgnoreCase("section")) {
						holderObj.cardLayout.setBackgroundResource(DrawableRes.bg_card_bottom);
					} else {
						holderObj.cardLayout.setBackgroundColor(Color.WHITE);
					}
				} else {
					holderObj.cardLayout.setBackgroundResource(DrawableRes.bg_card_bottom);
				}
				holderObj.descriptionView.setText(items.get(position).getDoc_desc());

				holderObj.commentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						onDocumentClicked(position, holderObj.downloadButton);

					}
				});

				// The row offers Delete when the item is stored and Download otherwise, so the
				// icon changes after a deletion or a finished download.
				if (isDocumentDownloaded(position)) {
					holderObj.downloadButton.setImageResource(DrawableRes.ic_delete);
					holderObj.downloadLabel.setText("Delete");
				} else {
					holderObj.downloadButton.setImageResource(DrawableRes.ic_download);
					holderObj.downloadLabel.setText("Download");
				}


				// set "Seen/Unseen" status
				if (items.get(position).getDoc_completed() == 0) {
					holderObj.completionIcon.setImageResource(DrawableRes.ic_unseen);
					holderObj.completionView.setText("Unseen");
				} else {
					holderObj.completionIcon.setImageResource(DrawableRes.ic_seen);
					holderObj.completionView.setText("Seen");
				}

				holderObj.titleView.setTextColor(Color.parseColor("#475360"));


				if (items.get(position).getIs_crosslink().equals("1"))
					holderObj.crosslinkIcon.setVisibility(View.VISIBLE);
				else
					holderObj.crosslinkIcon.setVisibility(View.GONE);

				if (items.get(position).getDoc_type().equalsIgnoreCase("mp3")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_audio);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("mp4")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_video);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("word")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_word);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("powerpoint")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_powerpoint);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("link")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_link);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("pdf")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_pdf);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("html5")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_html5);
				} else if (items.get(position).getDoc_type().equalsIgnoreCase("scorm")) {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_scorm);
				} else {
					holderObj.typeIcon.setImageResource(DrawableRes.ic_doc_other);
				}
			}

			else {

				holderObj.cardLayout.setVisibility(View.GONE);
				holderObj.sectionLabel.setVisibility(View.VISIBLE);
				holderObj.sectionLabel.setText(items.get(position).getSection_name());

				// The first header has no top margin; later ones get buttonParams.
				if (position == 0) {
					holderObj.sectionLabel.setLayoutParams(firstSectionParams);
				} else
					holderObj.sectionLabel.setLayoutParams(buttonParams);

				// A header shows a lock when its section's prerequisites are not met; the check
				// reads the database on each bind.
				boolean isLocked = !arePrerequisitesPassed(items.get(position), position);
				if (isLocked) {
					holderObj.sectionLabel.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, DrawableRes.ic_lock, 0);
				} else {
					holderObj.sectionLabel.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, 0, 0);
				}

			}

			// opens the document info screen
			holderObj.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ModuleDocumentsDataBean bean = moduleDocuments.get(position);
					Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, ChannelModuleInfoActivity.class);
					intent.putExtra("chid", bean.getMdid());
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			});

			holderObj.viewLabelView.setVisibility(View.GONE);

			if (items.get(position).getAllow_likes()==0){
				holderObj.likeLayout.setVisibility(View.GONE);}
			else
				holderObj.likeLayout.setVisibility(View.VISIBLE);


			if (items.get(position).getAllow_views()==0){
				holderObj.viewLayout.setVisibility(View.GONE);}
			else
				holderObj.viewLayout.setVisibility(View.VISIBLE);


			if (items.get(position).getAllow_comments()==0){
				holderObj.commentButtonLayout.setVisibility(View.GONE);}
			else
				holderObj.commentButtonLayout.setVisibility(View.VISIBLE);


			// The upper divider shows when any of likes, views or comments is allowed.
			if (items.get(position).getAllow_likes()!= 0 || items.get(position).getAllow_views()!= 0 || 	items.get(position).getAllow_comments()!=0)
				holderObj.topDivider.setVisibility(View.VISIBLE);
			else
				holderObj.topDivider.setVisibility(View.GONE);

			// The action bar hides when likes and comments are off and no download control
			// applies.
			if (bean.getAllow_comments()==0 && bean.getAllow_likes()==0 && (bean.getAllow_download_flag().equals("0")||bean.getDoc_type().equals("link")||bean.getEntity_type().equalsIgnoreCase("quiz")||bean.getEntity_type().equalsIgnoreCase("poll"))) {

				holderObj.bottomDivider.setVisibility(View.GONE);
				holderObj.actionLayout.setVisibility(View.GONE);
			}
			else {
				holderObj.bottomDivider.setVisibility(View.VISIBLE);
				holderObj.actionLayout.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public int getItemCount() {

			return items.size();
		}

		/**
		 * Holds one row's views. The title tap uses getAdapterPosition in place of a bound
		 * position, so it acts on the row's current place and does nothing while the row has no
		 * position.
		 */
		private class DocumentViewHolder extends RecyclerView.ViewHolder {
			TextView titleView, descriptionView, commentCountView, viewCountView, likeCountView, sectionLabel, sectionSubLabel,completionView,likeLabelView,viewLabelView,downloadLabel;
			ImageView typeIcon, crosslinkIcon, likeIcon, commentIcon, completionIcon, downloadIcon, downloadButton;
			RelativeLayout contentLayout;
			LinearLayout actionLayout,sectionClickLayout;
			LinearLayout commentButtonLayout, commentLayout, cardLayout;
			LinearLayout viewLayout, likeLayout, searchLayout,dividerLayout;
			ProgressBar progressBar;
			View topDivider,bottomDivider;

			public DocumentViewHolder(View view) {
				super(view);
				titleView = (TextView) view.findViewById(IdRes.documentTitle);
				descriptionView = (TextView) view.findViewById(IdRes.documentDescriptionLabel);
				commentCountView = (TextView) view.findViewById(IdRes.tv_module_doc_comment_count);
				viewCountView = (TextView) view.findViewById(IdRes.tv_module_doc_view_count);
				likeCountView = (TextView) view.findViewById(IdRes.tv_module_doc_like_count);
				completionView= (TextView) view.findViewById(IdRes.statusLabel);
				likeLabelView= (TextView) view.findViewById(IdRes.tv_favourite);
				viewLabelView= (TextView) view.findViewById(IdRes.tv_view_label);
				typeIcon = (ImageView) view.findViewById(IdRes.documentTypeIcon);
				crosslinkIcon = (ImageView) view.findViewById(IdRes.crossLinkIcon);
				likeIcon = (ImageView) view.findViewById(IdRes.iv_module_doc_favourite_ic);
				commentIcon = (ImageView) view.findViewById(IdRes.iv_module_doc_comments_ic);
				completionIcon= (ImageView) view.findViewById(IdRes.statusIcon);
				downloadIcon= (ImageView) view.findViewById(IdRes.downloadIcon);
				cardLayout = (LinearLayout) view.findViewById(IdRes.cardLayout);
				commentLayout = (LinearLayout) view.findViewById(IdRes.commentLayout);
				viewLayout = (LinearLayout) view.findViewById(IdRes.ll_module_doc_views);
				likeLayout = (LinearLayout) view.findViewById(IdRes.ll_module_doc_favourite);
				actionLayout = (LinearLayout) view.findViewById(IdRes.actionLayout);
				commentButtonLayout = (LinearLayout)view.findViewById(IdRes.commentButtonLayout);
				contentLayout = (RelativeLayout) view.findViewById(IdRes.contentLayout);
				/* section */
				sectionLabel= (TextView) view.findViewById(IdRes.sectionDocumentName);
				sectionSubLabel= (TextView) view.findViewById(IdRes.sectionDocumentSubModules);
				downloadButton = (ImageView)view.findViewById(IdRes.downloadButton);
				progressBar = (ProgressBar)view.findViewById(IdRes.progressBar);
				sectionClickLayout = (LinearLayout) view.findViewById(IdRes.sectionClickLayout);
				searchLayout = (LinearLayout) view.findViewById(IdRes.searchLayout);
				dividerLayout= (LinearLayout) view.findViewById(IdRes.dividerLayout);
				downloadLabel= (TextView) view.findViewById(IdRes.downloadLabel);
				topDivider = view.findViewById(IdRes.topDivider);
				bottomDivider = view.findViewById(IdRes.bottomDivider);


				sectionClickLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = getAdapterPosition();
						if (position == RecyclerView.NO_POSITION) {
							return;
						}

						// A pending prerequisite module blocks every item, whatever the item's own
						// checks would say.
						if (prerequisitesMet) {
							if (items.get(position).getEntity_type().equalsIgnoreCase("doc") || items.get(position).getEntity_type().equalsIgnoreCase("quiz")|| items.get(position).getEntity_type().equalsIgnoreCase("poll")) {
								openDocument(items.get(position), position, downloadButton);
							}
						} else {
							AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, "Finish the pre-requisite module to unlock this module.");
						}

					}
				});


			}
		}
	}

    /**
     * Adapter for the voting list. It copies the given rows into its own list and points
     * displayedItems at that copy, which binding and getItemCount read. Binding also writes the
     * shared row fields such as status and guid.
     */
    public class FilterableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        private ArrayList<ShowcaseDataBean> items = new ArrayList<>();
        int layoutId;
        Context context;
        public FilterableListAdapter(Context context, int layoutId, ArrayList<ShowcaseDataBean> items) {
            this.items.addAll(items);
            this.context = context;
            this.layoutId = layoutId;
            displayedItems = this.items;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            // Inflated without a parent, so the root's layout_ attributes are not applied and the
            // layout manager's defaults are used.
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.PrimaryResourceIds.showcaseItemLayout,null);
            return new FilterableViewHolder(view);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
            FilterableViewHolder holder1 = (FilterableViewHolder) holder;
            final ShowcaseDataBean item = displayedItems.get(position);
            holder1.fileNameText.setText(displayedItems.get(position).getFile_name());
            status = displayedItems.get(position).getStatus();
            filePath = displayedItems.get(position).getFile_path();
            fileName = displayedItems.get(position).getFile_name();
            managerApproveStatus = displayedItems.get(position).getManager_approve_status();
            currentDocVersion = displayedItems.get(position).getManager_upvote();
            documentTag = displayedItems.get(position).getJudge_upvote();
            guid = displayedItems.get(position).getGuid();
            // A row shows Upvoted when either the manager or the judge upvoted it.
            if(currentDocVersion.equals("1") || documentTag.equals("1")){
                holder1.statusIcon.setImageResource(AppResources.DrawableRes.upvotedIcon);
                holder1.statusText.setText("Upvoted");
            } else {
                holder1.statusIcon.setImageDrawable(null);
                holder1.statusText.setText("");
            }
            if(!managerApproveStatus.equals("0")){
                holder1.statusBadge.setVisibility(View.VISIBLE);
            } else {
                holder1.statusBadge.setVisibility(View.GONE);
            }

            if(item.getGuid().equals("") || item.getGuid().equals("null") || item.getSid().equals("") || item.getSid().equals("null")) {
                holder1.commentCountText.setText("0 Comment");
            }
            else {
                // Comment counts are keyed by guid followed by sid
                if(commentCounts.get(item.getGuid()+item.getSid())!=null) {
                    String commentCount = String.valueOf(commentCounts.get(item.getGuid()+item.getSid()));
                    if (commentCount.equals("0") || commentCount.equals("1"))
                        holder1.commentCountText.setText(commentCount + " Comment");
                    else
                        holder1.commentCountText.setText(commentCount + " Comments");
                }
                else
                    holder1.commentCountText.setText("0 Comment");
            }

            holder1.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("showcase sid"+displayedItems.get(position).getGuid());
                    if(!item.getGuid().equals("") && !item.getGuid().equals("null") && !item.getSid().equals("") && !item.getSid().equals("null")) {
                        openedChat = true;
                        Intent toChatIntent = new Intent(ModuleDocumentShowcaseActivity.this, ModuleChatRoomActivity.class);
                        toChatIntent.putExtra("firebaseId", displayedItems.get(position).getGuid() + displayedItems.get(position).getSid());
                        toChatIntent.putExtra("chat_type", "showcase_upvotes");
                        toChatIntent.putExtra("chid", modules.get(0).getChid());
                        toChatIntent.putExtra("chatName", displayedItems.get(position).getFile_name());
                        toChatIntent.putExtra("mid", displayedItems.get(position).getMid());
                        toChatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(toChatIntent);
                    }
                }
            });

            // Votes are the like counts keyed by the showcase sid, and views are keyed the same
            // way.
            if(docViewCounts.get(displayedItems.get(position).getSid())!=null) {
                String doc = String.valueOf(docViewCounts.get(displayedItems.get(position).getSid()));
                if(doc.equals("0") || doc.equals("1"))
                    holder1.voteCountText.setText(doc+" Vote");
                else
                    holder1.voteCountText.setText(doc + " Votes");
            }
            else {
                holder1.voteCountText.setText("0 Vote");
            }

            if(viewCounts.get(displayedItems.get(position).getSid())!=null) {
                String count = String.valueOf(viewCounts.get(displayedItems.get(position).getSid()));
                if(count.equals("0") || count.equals("1"))
                    holder1.viewCountText.setText(count+" View");
                else
                    holder1.viewCountText.setText(count + " Views");
            }
            else {
                holder1.viewCountText.setText("0 View");
            }

            // A vote is a like on the showcase: the first tap stores it, raises the count and
            // marks the row liked in both lists.
            if(displayedItems.get(position).getLiked().equals("0")){
                holder1.likeIcon.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.unlikedIcon));
                holder1.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        database.markAnswerSynced(item.getSid());
                        postLikeEvent(entityType, displayedItems.get(position).getSid());
                        if (docViewCounts.get(displayedItems.get(position).getSid()) != null) {
                            docViewCounts.put(displayedItems.get(position).getSid(), docViewCounts.get(displayedItems.get(position).getSid()) + 1);
                        } else
                            docViewCounts.put(displayedItems.get(position).getSid(), 1);
                        String doc = String.valueOf(docViewCounts.get(displayedItems.get(position).getSid()));
                        if (doc.equals("0") || doc.equals("1"))
                            holder1.voteCountText.setText(doc + " Vote");
                        else
                            holder1.voteCountText.setText(doc + " Votes");
                        database.saveDocumentProgress(displayedItems.get(position).getSid(), moduleId, docViewCounts.get(displayedItems.get(position).getSid()), commentModuleId, entityType);
                        holder1.likeIcon.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.likedIcon));
                        holder1.voteCountText.setTextColor(getResources().getColor(AppResources.ColorRes.accentColor));
                        displayedItems.get(position).setLiked(String.valueOf(1));
                        if (showcaseItems2.size() > position)
                            showcaseItems2.get(position).setLiked(String.valueOf(1));
                        documentAdapter2.notifyDataSetChanged();
                    }
                });
            }
            else {
                holder1.likeLayout.setOnClickListener(null);
                holder1.likeIcon.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.likedIcon));
                holder1.voteCountText.setTextColor(getResources().getColor(AppResources.ColorRes.accentColor));
            }

            // Liking is switched off when lastRefreshMillis is after currentTime, or currentTime
            // is after votingEndMillis. The listener stays attached, but the layout no longer
            // accepts taps.
            if(lastRefreshMillis>currentTime || currentTime>votingEndMillis){
                holder1.likeLayout.setClickable(false);
            }
            holder1.voteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startVoteDiscussion(displayedItems.get(position),position);
                }
            });

            // fileType is the showcase's single file type, so every row gets the same icon.
            if(fileType.equals("1"))
                holder1.typeIcon.setImageResource(AppResources.DrawableRes.fileTypeIconPrimary);
            else if(fileType.equals("2"))
                holder1.typeIcon.setImageResource(AppResources.DrawableRes.fileTypeIconSecondary);
            else if(fileType.equals("3"))
                holder1.typeIcon.setImageResource(AppResources.DrawableRes.fileTypeIconPrimary);
            else
                holder1.typeIcon.setImageResource(AppResources.DrawableRes.fileTypeIconDefault);
        }
        @Override
        public int getItemCount() {
            return displayedItems.size();
        }
        @Override
        public Filter getFilter() {
            return null;
        }

        private class FilterableViewHolder extends RecyclerView.ViewHolder {
            TextView fileNameText;
            ImageView statusIcon,likeIcon;
            TextView statusText,voteCountText,dateText,
                    commentCountText,viewCountText;
            ImageView typeIcon,thumbnail;
            LinearLayout containerLayout,voteLayout,commentLayout,likeLayout,chatLayout,statusBadge;

            public FilterableViewHolder(View itemView) {
                super(itemView);
                fileNameText = itemView.findViewById(AppResources.IdRes.fileNameText);
                dateText = itemView.findViewById(AppResources.IdRes.dateText);
                statusText = itemView.findViewById(AppResources.IdRes.statusText);
                commentCountText = itemView.findViewById(AppResources.IdRes.commentCountText);
                voteCountText = itemView.findViewById(AppResources.IdRes.voteCountText);
                viewCountText = itemView.findViewById(AppResources.IdRes.viewCountText);
                typeIcon = itemView.findViewById(AppResources.IdRes.typeIcon);
                likeIcon = itemView.findViewById(AppResources.IdRes.likeIcon);
                thumbnail = itemView.findViewById(AppResources.IdRes.thumbnail);
                statusIcon = itemView.findViewById(AppResources.IdRes.statusIcon);
                containerLayout = itemView.findViewById(AppResources.IdRes.containerLayout);
                commentLayout = itemView.findViewById(AppResources.IdRes.commentLayout);
                likeLayout = itemView.findViewById(AppResources.IdRes.likeLayout);
                chatLayout = itemView.findViewById(AppResources.IdRes.chatLayout);
                voteLayout = itemView.findViewById(AppResources.IdRes.voteLayout);
                statusBadge = itemView.findViewById(AppResources.IdRes.statusBadge);
            }
        }
    }

    // ================= SHOWCASE ADAPTER =================
    public class ShowcaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

        /**
         * Adapter for the submission list. Like FilterableListAdapter, it copies the rows and
         * points a shared field, filteredShowcases, at the copy, and binding reads that field.
         */
        Context context;
        int resource;
        private ArrayList<ShowcaseDataBean> arraylist = new ArrayList<>();

        public ShowcaseAdapter(Context context, int resource, ArrayList<ShowcaseDataBean> arrayList) {
            this.arraylist.addAll(arrayList);
            this.context = context;
            this.resource = resource;
            filteredShowcases = arraylist;
        }

        @Override
        public Filter getFilter() {
            return null;
        }

        @Override
        public int getItemCount() {

            int size = filteredShowcases.size();
            return size != 0 ? filteredShowcases.size() : 0;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            ShowcaseViewHolder viewHolder = ((ShowcaseViewHolder) holder);

            viewHolder.fileNameText.setText(filteredShowcases.get(position).getFile_name());
            status = filteredShowcases.get(position).getStatus();
            filePath = filteredShowcases.get(position).getFile_path();
            fileName = filteredShowcases.get(position).getFile_name();
            managerApproveStatus = filteredShowcases.get(position).getManager_approve_status();
            guid = filteredShowcases.get(position).getGuid();

            // Status, approval status and guid are dereferenced directly, so each
            // must be non-null for every row.
            if (status.equals("1")) {

                viewHolder.statusIcon.setImageResource(DrawableRes.iconSubmitted);
                viewHolder.statusText.setText("Submitted");
            } else if (status.equals("0")) {
                viewHolder.statusIcon.setImageResource(DrawableRes.iconNotSubmitted);
                viewHolder.statusText.setText("Not Submitted");
            }

            // fileType is one activity-wide value, so every row gets the same type icon; "3"
            // reuses the type-one icon.
            if (fileType.equals("1")) {
                viewHolder.typeIcon.setImageResource(DrawableRes.iconTypeOne);
            } else if (fileType.equals("2")) {
                viewHolder.typeIcon.setImageResource(DrawableRes.iconTypeTwo);
            } else if (fileType.equals("3")) {
                viewHolder.typeIcon.setImageResource(DrawableRes.iconTypeOne);
            } else {
                viewHolder.typeIcon.setImageResource(DrawableRes.iconTypeDefault);
            }

            // An approval status of 1 or 2 replaces the submission text set above.
            if (managerApproveStatus.equals("1") ) {
                viewHolder.statusIcon.setImageResource(DrawableRes.iconApproved);
                viewHolder.statusText.setText("Approved");
            }else if (managerApproveStatus.equals("2")) {
                viewHolder.statusIcon.setImageResource(DrawableRes.iconResubmit);
                viewHolder.statusText.setText("Re-Submit");
            }

            // The approval row shows for a submitted entry whose approval status is set and is not
            // 0.
            if(!managerApproveStatus.equals("0") && !status.equals("0") && !managerApproveStatus.equals("")){
                viewHolder.submitLayout.setVisibility(View.VISIBLE);

            }else{
                viewHolder.submitLayout.setVisibility(View.GONE);
            }

            // Comment counts here are keyed by the guid alone, while vote rows append the sid.
            if(!filteredShowcases.get(position).getGuid().equals("") && !filteredShowcases.get(position).getGuid().equals("null")){

                if (commentCounts.get(filteredShowcases.get(position).getGuid()) != null){

                    String commentCount = String.valueOf(commentCounts.get(filteredShowcases.get(position).getGuid()));

                    if(commentCount.equals("0") || commentCount.equals("1")){
                        viewHolder.commentCountText.setText(commentCount+" Comment");
                    }else{
                        viewHolder.commentCountText.setText(commentCount+" Comments");
                    }
                }else{
                    viewHolder.commentCountText.setText("0 Comment");
                }

            }else{
                viewHolder.commentCountText.setText("0 Comment");
            }

            viewHolder.chatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    System.out.println("showcase guid"+filteredShowcases.get(position).getGuid());

                    if(!filteredShowcases.get(position).getGuid().equals("") && !filteredShowcases.get(position).getGuid().equals("null")){
                        openedChat = true;
                        Intent intent = new Intent(ModuleDocumentShowcaseActivity.this,ModuleChatRoomActivity.class);
                        intent.putExtra("firebaseId",filteredShowcases.get(position).getGuid());
                        intent.putExtra("chat_type","showcase");
                        intent.putExtra("chid",modules.get(0).getChid());
                        intent.putExtra("chatName",filteredShowcases.get(position).getFile_name());
                        intent.putExtra("mid",filteredShowcases.get(position).getMid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }
            });

            // Tapping an entry opens it in the recording screen with its stored fields.
            viewHolder.viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startVideoRecord(filteredShowcases.get(position));

                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated without a parent, so the root's layout_ attributes are not applied and the
            // layout manager's defaults are used.
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.showcaseListItem, null);
            RecyclerView.ViewHolder viewHolder = new ShowcaseViewHolder(v);
            return viewHolder;
        }

        private class ShowcaseViewHolder extends RecyclerView.ViewHolder {

            LinearLayout containerLayout,chatLayout,viewLayout,submitLayout;
            TextView fileNameText, dateText, statusText,commentCountText;
            ImageView typeIcon,
                    thumbnail,
                    statusIcon;

            public ShowcaseViewHolder(View iv) {
                super(iv);
                fileNameText = iv.findViewById(IdRes.fileNameText);
                dateText = iv.findViewById(IdRes.dateText);
                statusText = iv.findViewById(IdRes.statusText);
                commentCountText = iv.findViewById(IdRes.commentCountText);
                typeIcon = iv.findViewById(IdRes.typeIcon);
                thumbnail = iv.findViewById(IdRes.thumbnail);
                statusIcon = iv.findViewById(IdRes.statusIcon);
                containerLayout = iv.findViewById(IdRes.containerLayout);
                chatLayout = iv.findViewById(IdRes.chatLayout);
                viewLayout = iv.findViewById(IdRes.viewLayout);
                submitLayout = iv.findViewById(IdRes.submitLayout);

            }
        }
    }
}
