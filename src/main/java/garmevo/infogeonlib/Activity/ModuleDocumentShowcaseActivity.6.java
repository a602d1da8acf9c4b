package garmevo.infogeonlib.Activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

import com.google.android.material.appbar.AppBarLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import db.LocalDatabase;
import app.modules.SpacingItemDecoration;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import utils.AppUtils;
import utils.ViewTimer;

// Shows a module's showcase entries and documents, with rating, chat and related-module shortcuts.
public class ModuleDocumentShowcaseActivity extends AppCompatActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public static ArrayList<ModuleDocumentsDataBean> moduleDocuments;
    FrameLayout certificateFrame, ratingFrame;
    CustomFontTextView emptyStateText;
    CustomFontTextView infoLabel, attemptLabel;
    CustomFontTextView passLabel, failLabel, completedLabel;
    CustomFontTextView certificateLabel;
    public static String emptyText = "";
    DownloadStatusReceiver downloadStatusReceiver;
    FileProgressReceiver downloadReceiver;
    ScoreRefreshReceiver connectivityReceiver;
    IntentFilter receiverFilter, downloadFilter, uploadFilter;
    private static String authKey, authSecret;
    private String configId;
    private String downloadPath = "";
    private String moduleId;
    private String showcaseName;
    private String fileType;
    private String keywords;
    private String ratingCriteria;
    TextView firebaseCountView;
    CustomFontTextView titleText, subtitleText, createdDateText,
            criteriaText, descriptionText, dueDateText, durationLabel, authorLabel, durationView,
            dateLabel, countLabel, callDetailsText, codeLabel, docTitleLabel, docSizeLabel,
            docDateLabel, registerButton, tagLabel, pageTitleText, dateText,
            linkLabel, noteLabel, emptyLabel, attendeesText, speakerLabel, capacityText, spotLeftText;
    NestedScrollView detailScrollView;
    LinearLayout contentLayout, footerLayout, bodyLayout, dateLayout, contentLayout2,
            downloadLayout, documentsContainer, detailsLayout, bottomLayout, bottomBar;
    LinearLayout certificateLayout, ratingLayout, infoLayout, actionLayout;
    RelativeLayout dueDateLayout;
    long sessionStartMillis, currentTime;
    ImageView checkIcon, closeIcon, deleteButton;
    ImageView coverImage, closeIcon2;
    CardView detailCard, certificateCard;
    ImageView arrowIcon;
    LocalDatabase database;
    Toolbar toolbar;
    int selectedTab;
    String status;
    ArrayList<ModulesDataBean> modules;
    ShowcaseDataBean selectedShowcase = null;
    String viewYear;
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {

        }
    };
    AppBarLayout appBar;
    CardView feedbackCard;
    EditText searchInput;
    private RecyclerView showcaseRecycler;
    ArrayList<ShowcaseDataBean> allShowcases;
    private ArrayList<ShowcaseDataBean> filteredShowcases;
    private ArrayList<ShowcaseDataBean> displayedItems;
    LinkedHashMap<String, String> completionPoints = new LinkedHashMap<>();
    String lastSearch = "";
    boolean isLoading = false;
    LinearLayout.LayoutParams firstSectionParams, buttonParams;
    ImageView coverImage2, backIcon, iconImage;
    String currentDocName;
    private String currentDocId;
    NestedScrollView feedbackScrollView;
    RatingBar ratingBar;
    CustomFontEditTextView feedbackEditText;
    CustomFontTextView actionButton;
    ViewTimer clock;
    ImageView playIcon;
    ImageView badgeImage, shareImage;
    private RecyclerView filterRecycler;

    private RecyclerView chatRecycler;
    LinearLayout completedLayout, incompleteLayout, certificateLayout2;

    String loadedDocumentKey, status2;
    HashMap<Integer, Float> quizScores;
    LinkedHashMap<String, Integer> docViewCounts = new LinkedHashMap<>();
    HashMap<String, Integer> viewCounts = new HashMap<>(), commentCounts = new HashMap<>();
    private long lastRefreshMillis2 = 0;
    String commentModuleId = "0";
    View contentView;
    private String documentKey;
    CustomFontTextView durationText2;
    CustomFontTextView descriptionLabel2;
    CustomFontTextView countText2;
    private String showcaseType;
    private DownloadManager downloadManager = null;

    private String certificationFlag = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activityModuleDocumentShowcase);
        toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = new LocalDatabase(ModuleDocumentShowcaseActivity.this);
        // -1 is MATCH_PARENT for both width and height. The 20 on buttonParams is a top margin in
        // raw pixels, not dp.
        firstSectionParams = new LinearLayout.LayoutParams(-1, -1);
        firstSectionParams.setMargins(0, 0, 0, 0);
        buttonParams = new LinearLayout.LayoutParams(-1, -1);
        buttonParams.setMargins(0, 20, 0, 0);
        clock = new ViewTimer();
        // Mode 0 is MODE_PRIVATE.
        prefs = getSharedPreferences("garvezo", 0);
        prefsEditor = prefs.edit();
        // An absent "cmid" gives "", which replaces the field's initial "0".
        commentModuleId = prefs.getString("cmid", "");
        // This static map in ChannelDetailsActivity is reloaded here, and the favorite toggle
        // below edits it in place.
        ChannelDetailsActivity.favoriteModules = database.loadFavoriteModules("1");

        // A builder with nothing enabled installs a VM policy with no checks. This replaces any VM
        // policy set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        certificateFrame = (FrameLayout) findViewById(IdRes.certificateFrame);
        ratingFrame = (FrameLayout) findViewById(IdRes.ratingFrame);
        firebaseCountView = findViewById(IdRes.firebaseCountView);
        titleText = (CustomFontTextView) findViewById(IdRes.titleText);
        subtitleText = (CustomFontTextView) findViewById(IdRes.subtitleText);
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
        spotLeftText = (CustomFontTextView) findViewById(IdRes.spotLeftText);
        emptyLabel = (CustomFontTextView) findViewById(IdRes.emptyLabel);
        linkLabel = findViewById(IdRes.linkLabel);
        noteLabel = (CustomFontTextView) findViewById(IdRes.noteLabel);
        callDetailsText = (CustomFontTextView) findViewById(IdRes.callDetailsText);
        codeLabel = (CustomFontTextView) findViewById(IdRes.codeLabel);
        docTitleLabel = (CustomFontTextView) findViewById(IdRes.docTitleLabel);
        docSizeLabel = (CustomFontTextView) findViewById(IdRes.docSizeLabel);
        docDateLabel = (CustomFontTextView) findViewById(IdRes.docDateLabel);
        registerButton = (CustomFontTextView) findViewById(IdRes.registerButton);
        detailScrollView = (NestedScrollView) findViewById(IdRes.detailScrollView);
        contentLayout = (LinearLayout) findViewById(IdRes.contentLayout);
        footerLayout = (LinearLayout) findViewById(IdRes.footerLayout);
        bodyLayout = (LinearLayout) findViewById(IdRes.bodyLayout);
        dateLayout = (LinearLayout) findViewById(IdRes.dateLayout);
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

        descriptionLabel2 = (CustomFontTextView) findViewById(IdRes.descriptionLabel2);
        countText2 = (CustomFontTextView) findViewById(IdRes.countText2);
        durationText2 = (CustomFontTextView) findViewById(IdRes.durationText2);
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
        HashMap<String, String> headersMap = AppUtils.getSessionHeaders(ModuleDocumentShowcaseActivity.this);
        // These fields are static, so every new instance of this screen overwrites them for all
        // instances.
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

        LayerDrawable stars2 = (LayerDrawable) ratingBar.getProgressDrawable();
        stars2.getDrawable(2).setColorFilter(Color.parseColor("#FBB040"), PorterDuff.Mode.SRC_ATOP); // Selected star color (Orange)
        stars2.getDrawable(1).setColorFilter(Color.parseColor("#FBB040"), PorterDuff.Mode.SRC_ATOP); // Half-selected star color

        badgeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score sync starts only with a network connection; otherwise a short toast is
                // shown.
                if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                    new ScoreSyncTask().execute();
                } else {
                    Toast.makeText(ModuleDocumentShowcaseActivity.this, "No internet", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating change enables the submit button. This includes programmatic changes,
                // since fromUser is not checked.
                actionButton.setEnabled(true);
            }
        });

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // From API 33 every receiver must say whether other apps may reach it. Download-complete
        // broadcasts come from outside this app, so this one is exported, unlike the app-action
        // receivers below.
        if (Build.VERSION.SDK_INT >= 33) {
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
        // "current_mid" and "mid" are separate extras. The first fills loadedDocumentKey, and the
        // second is the module all data below is loaded for.
        loadedDocumentKey = intent.getStringExtra("current_mid");
        currentDocId = AppUtils.getDeviceId();
        moduleId = getIntent().getStringExtra("mid");
        documentKey = getIntent().getStringExtra("docFile");
        System.out.println("module mid>>" + moduleId);
        // downloadPath and documentKey both come from "docFile". documentKey is cleared after the
        // first scroll, but downloadPath keeps the value.
        downloadPath = getIntent().getStringExtra("docFile");
        quizScores = database.loadQuizScores(moduleId);
        // emptyText is static and exposes the current module id to code outside this instance.
        emptyText = moduleId;
        docViewCounts = database.loadDocViewCounts(moduleId);
        viewCounts = database.loadViewCounts(moduleId);
        commentCounts = database.loadCommentCounts();


        // This tap swaps to the feedback view and drops the certificate click handler. The play
        // icon below restores both.
        detailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackScrollView.setVisibility(View.VISIBLE);
                showcaseRecycler.setVisibility(View.GONE);
                certificateCard.setOnClickListener(null);
            }
        });

        receiverFilter = new IntentFilter("garmevo.garvezo.intent.action.FILE_SERVICE_DOWNLOAD_RESPONSE");
        // The filter lists the default category, so response intents that carry that category
        // still match.
        receiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
        downloadStatusReceiver = new DownloadStatusReceiver();
        // These three receivers listen for the app's own response actions and are registered as
        // not exported on API 33 and later.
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

        // The favorite icon starts in the state given by whether moduleId is a key in the shared
        // favorites map.
        if (ChannelDetailsActivity.favoriteModules.get(moduleId) != null) {
            iconImage.setImageResource(DrawableRes.favoriteSelected);
        } else {
            iconImage.setImageResource(DrawableRes.favoriteUnselected);
        }

        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared favorites map and the database are updated together so that other
                // screens reading the map stay in step with storage.
                if (ChannelDetailsActivity.favoriteModules.get(moduleId) != null) {
                    ChannelDetailsActivity.favoriteModules.remove(moduleId);
                    database.removeFavorite(moduleId, "1");
                    iconImage.setImageResource(DrawableRes.favoriteUnselected);
                } else {
                    ChannelDetailsActivity.favoriteModules.put(moduleId, moduleId);
                    database.addFavorite(moduleId, "1");
                    iconImage.setImageResource(DrawableRes.favoriteSelected);
                }
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, ChannelModuleInfoActivity.class);
                intent.putExtra("chid", moduleId);
                // type 1 is passed so the info screen treats the id under "chid" as a module id.
                intent.putExtra("type", 1);
                // The transition name "channelImageInfo" must match the transitionName of the
                // shared view in the target layout, or the image will not animate across.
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
        // 10 is passed to SpacingItemDecoration as the gap applied between list items.
        showcaseRecycler.addItemDecoration(new SpacingItemDecoration(10));

        // Once laid out, scrolls to the document requested by the launching intent, a single time.
        showcaseRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The 500 ms delay lets the list finish binding before the scroll target is
                // measured. The scroll itself then animates over 1000 ms.
                detailScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (documentKey != null && !documentKey.isEmpty()) {
                            // selectedTab is used as the adapter position of the item to reveal,
                            // so it must name a position that is laid out when this runs.
                            View itemView = showcaseRecycler.getLayoutManager().findViewByPosition(selectedTab);
                            // moveY puts the target item's bottom edge just under the toolbar: its
                            // bottom inside the list, plus the list's top inside the scroll
                            // content, minus the toolbar's bottom. For example, 300 + 800 - 150
                            // scrolls to 950.
                            int moveY = itemView.getBottom() + showcaseRecycler.getTop() - toolbar.getBottom();
                            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(detailScrollView, "scrollY", moveY).setDuration(1000);
                            objectAnimator.start();
                            // Clearing documentKey makes later layout passes skip the scroll, so
                            // the jump happens once even though the listener stays attached.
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
                    // This closes the search card and shows the app bar again, after clearing the
                    // query and the keyboard.
                    feedbackCard.setVisibility(View.GONE);
                    appBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }

            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1000 ms of the last accepted one are ignored. This stops a double
                // tap from submitting the same feedback twice.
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
                Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, ShowcaseVideoRecordActivity.class);
                intent.putExtra("showcase_name", showcaseName);
                intent.putExtra("file_type", fileType);
                intent.putExtra("config_id", configId);
                // This reads the first module, so it needs modules to hold at least one entry.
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
                feedbackScrollView.setVisibility(View.GONE);
                showcaseRecycler.setVisibility(View.VISIBLE);
                // This handler is attached only when the list is shown again. The detail-card tap
                // clears it, so the certificate cannot be opened while the feedback view is up.
                certificateCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The certificate opens only when the module's certification is "1" and
                        // certificationFlag is "1". certificationFlag starts at "2", so this tap
                        // does nothing until that field is set to "1".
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

        // Fixed size tells the list that adapter changes do not alter its own dimensions, so it
        // skips re-measuring itself.
        showcaseRecycler.setHasFixedSize(true);
        showcaseRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // This must stay before the checks below, which read modules, moduleDocuments and
        // currentDocName.
        loadModuleData();

        if (currentDocName != null) {
            selectedShowcase = database.loadShowcase(currentDocName);
        }
        if (selectedShowcase != null) {
            bindShowcaseDetails();
            setupSubmissionList();
            // Type "2" adds a voting list. Winners are bound only when showcase entries exist and
            // sessionStartMillis is earlier than currentTime.
            if (showcaseType.equals("2")) {
                setupVotingList();

                allShowcases = database.loadShowcases(currentDocName);
                if (allShowcases.size() > 0) {
                    if (sessionStartMillis < currentTime) {
                        bindWinners();
                    }
                }
            }
        } else {
            hideSummaryViews();
        }
        setupListing();

        // The screen needs at least one module, plus either documents or a loaded showcase.
        // Otherwise it shows a message and closes. finish() does not end onCreate, so the
        // listeners after this block are still attached.
        if (modules.size() > 0 && (moduleDocuments.size() > 0 || selectedShowcase != null)) {
            String chatStatus = modules.get(0).getChatStatus();
            // certificateFrame serves as the chat entry point and is shown only when the module's
            // chat status is "1".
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
                // Chat status is read again at tap time, and the chat room opens only for "1".
                String chatStatus = modules.get(0).getChatStatus();
                if (chatStatus.equals("1")) {
                    Intent intent = new Intent(ModuleDocumentShowcaseActivity.this, ModuleChatRoomActivity.class);
                    intent.putExtra("firebaseId", modules.get(0).getFirebaseId());
                    intent.putExtra("chat_type", "channels");
                    intent.putExtra("chid", modules.get(0).getChid());
                    intent.putExtra("chatName", modules.get(0).getChatName());
                    intent.putExtra("mid", moduleId);
                    // FLAG_ACTIVITY_NEW_TASK starts the chat room as the root of a task rather
                    // than stacking it onto this one, when no task with its affinity is running.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });
        String mids = "";
        if (modules.size() > 0) {
            mids = modules.get(0).getMod_reference();
        }
        // Visibility of ratingFrame changes only when mids is empty. Otherwise it keeps whatever
        // the layout declares.
        if (mids.equals("")) {
            int count = database.countModuleReferences(mids);
            if (count == 0) {
                ratingFrame.setVisibility(View.GONE);
            } else {
                ratingFrame.setVisibility(View.VISIBLE);
            }
        }

        ratingFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If related modules are already stored locally, a notice dialog opens instead of
                // the list. With no related modules stored, the related-modules screen opens,
                // provided at least one module exists.
                if (database.loadRelatedModules().size() > 0) {
                    final Dialog dialog = new Dialog(ModuleDocumentShowcaseActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(PrimaryResourceIds.noticeDialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The dialog cannot be cancelled by back or an outside tap, so the close
                    // button is the only way to dismiss it.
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
}
