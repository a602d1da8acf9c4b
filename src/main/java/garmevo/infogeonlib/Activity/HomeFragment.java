/*
 * Builds and runs the home screen. onCreateView inflates the layout, binds the views, reads
 * feature flags and cached JSON from the "garvezo" preferences and wires the search bar, tiles and
 * swipe refresh; onActivityCreated then calls refreshHome. refreshHome shows or hides sections and
 * starts background threads that read LocalDatabase and post view updates back through the
 * main-thread handler. Each change to the search text runs runSearch on a new thread, and tapped
 * results go through openPin and openForm. Broadcast receivers, registered after a delay and
 * removed in onDestroyView, rebuild parts of the screen when the sync services report back.
 * Several of these threads write shared fields such as subscribedChannels, accessibleChannelIds
 * and linkedCount.
 */
package garmevo.infogeonlib.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.modules.AccountFieldsLoader;
import app.modules.AccountSyncer;
import app.modules.AchievementAdapter;
import app.modules.BadgeAdapter2;
import app.modules.CodeLoader;
import app.modules.DashboardFragment;
import app.modules.DashboardFragment2;
import app.modules.HomeStatsFragment;
import modules.LearningAdapter;
import app.modules.ModuleItem;
import app.modules.ModuleSliderAdapter;
import app.modules.ProfileFieldSyncer;
import app.modules.ReportListAdapter;
import app.modules.TaxonomySync;
import app.database.LocalDatabase;
import utils.AppUtils;
import utils.JsonUtils;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.AchievementsBean;
import garmevo.infogeonlib.POJO.BadgesDataBean;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.LearningBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.POJO.RecentAchievementBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.RewardsDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import analytics.ErrorReporter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.io.File;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the item-selected listener of the product filter list built in onCreateView;
 * onItemSelected turns the tapped position into the id stored at that index of productFamilyIds.
 */
public class HomeFragment extends Fragment implements SingleChoiceAdapter.OnItemSelectedListener{

    /** basic Ui elements */
    AppBarLayout appBarLayout;
    /**
     * Section containers and dividers are looked up once in onCreateView. refreshHome and the load
     * methods only toggle their visibility, so every one must be bound before refreshHome first
     * runs from onActivityCreated.
     */
    LinearLayout salesCodeLayout;
    LinearLayout insightsLayout;
    LinearLayout accountsLayout;
    LinearLayout profileCardLayout;
    LinearLayout profileSummaryLayout;
    LinearLayout channelSection;
    LinearLayout reportSection;
    LinearLayout statsLayout;
    LinearLayout alertsLayout;
    LinearLayout learningSection;
    LinearLayout achievementSection;
    LinearLayout headerLayout;
    LinearLayout kpiLayout;
    LinearLayout themesSection;
    LinearLayout learningLayout;
    SwipeRefreshLayout swipeRefresh;
    ImageView clearSearchButton;
    ImageView notificationButton;
    ImageView notificationDot;
    ImageView openSearchButton;
    ImageView headerImageView;
    ImageView homeImageView;
    EditText searchInput;
    CardView searchCard;
    CardView newItemsCard;
    NestedScrollView homeScrollView;
    RelativeLayout emptySearchView;
    CustomFontTextView clearNotificationsButton,greetingText;
    /**
     * Dividers are switched in the same branches that switch the sections next to them, so a
     * section and its divider share visibility after each load.
     */
    View channelDivider;
    View learningDivider;
    View themesDivider;
    View reportDivider;
    View accountsDivider;
    View kpiDivider;
    View achievementDivider;
    View contentDivider;
    /** view pager */
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RecyclerView productFilterList;
    /**
     * Static, so the last query outlives this view and even this fragment instance. onTextChanged
     * writes it, the clear button empties it, and loadHomeImages puts a non-empty value back into
     * the search field and reopens the search bar.
     */
    public static String searchText="";
    /**
     * Static flag that openForm sets to true just before it opens AccountSelectActivity for a
     * customer form that has no account yet.
     */
    static boolean accountSelectPending;

    /** feature flags read from the preferences */
    String contentEnabled = "";
    /**
     * Each flag keeps the raw preference string. Pages and search types need exactly "1", while
     * sections are hidden only on "0". A missing preference reads as "" and is neither: it adds no
     * pager page and lets no results of that kind through, yet sections stay visible when they
     * have data.
     */
    String reportingEnabled = "";
    String leadsEnabled = "";
    /** a handler to post back to main thread */
    Handler handler = new Handler(Looper.getMainLooper());
    /** a reference to the hosting home activity */
    HomePageActivity homeActivity = null;
    /** a search adapter */
    SearchResultsAdapter searchAdapter = null;
    /** handle to the search results list */
    RecyclerViewEmptySupport searchResultsList;
    /** a list of pins from search */
    ArrayList<MyPinsDataBean> myPins = null;
    /** receiver to receive leaderboard response from service */
    LeaderboardReceiver leaderboardReceiver;
    /**
     * Each receiver stays null until the delayed registration in onCreateView has run;
     * onDestroyView unregisters only the ones that are non-null.
     */
    HomeImageReceiver homeImageReceiver;
    RewardListReceiver rewardListReceiver;
    ChannelsReceiver badgesAllReceiver;
    HomeRefreshReceiver homeRefreshReceiver;
    BadgesReceiver badgesReceiver;
    /** tool bar */
    Toolbar toolbar;
    /** instance of data store handler */
    LocalDatabase dataStore;
    /** instance of preferences */
    private SharedPreferences preferences;
    /** instance of preferences editor */
    SharedPreferences.Editor preferencesEditor;
    /** instance of google analytics tracker */
    ErrorReporter analyticsTracker;
    /** support action bar of the home activity */
    ActionBar drawerHelper;
    /** user session details */
    private static String sessionCookie;
    /**
     * Both static; filled from AppUtils.getSessionHeaders in onCreateView and handed to the sync
     * helpers that swipe-to-refresh starts.
     */
    private static String authToken;
    /** search title */
    private CustomFontTextView searchTitle;
    /** images of home screen */
    JSONArray homeImagesJson = null;
    /** carousel view */
    CarouselView carouselView;
    /** carousel view that already holds the page-change listener */
    private CarouselView pageListenerTarget;
    /**
     * variable for keeping current video view reference
     */
    VideoView currentVideo=null;
    /**
     * list of current page views for managing video playing on scroll
     */
    ArrayList<View> pageViews = new ArrayList<>();
    /**
     * flag for checking whether reward dialog is open or not
     */
    boolean rewardDialogShowing=false;
    /**
     * flag for checking whether badge dialog is open or not
     */
    boolean badgeDialogShowing=false;
    /** object of base activity  */
    AppCompatActivity toolbarActivity;
    private Paint separatorPaint = new Paint();
    /**
     * currentPage is the carousel page whose video gets paused when the user swipes away; lastPage
     * drops repeated callbacks for the page already handled. Both start at 0, so selecting page 0
     * before any other page changes nothing.
     */
    private int currentPage = 0;
    private int lastPage = 0;
    private RecyclerView channelsRecyclerView;
    private BadgeAdapter2 channelsAdapter;
    private List<ModuleItem> channelItems = new ArrayList();
    private RecyclerView reportsRecyclerView;
    private ReportListAdapter reportsAdapter;
    private List<ReportListBean> reportList = new ArrayList();
    /**
     * Number of channels from getChannels whose chid is a key of subscribedChannels.
     * loadLearningItems and runSearch each reset it to 0 and recount it.
     */
    int linkedCount=0;
    String selectedFilter="";
    /**
     * Gid of the user group whose name equals "All" in any letter case. If several groups match,
     * the last one in the list wins; if none matches it stays "".
     */
    String allGroupId="";
    /**
     * Module ids that getModuleIdsForChannel returns for the subscribed channel ids.
     * loadLearningItems uses it to fetch module documents, and runSearch passes it to
     * searchMyPins.
     */
    ArrayList<String> accessibleChannelIds=new ArrayList<>();
    /** maps of name of document module, forms and accounts to their respective guids */
    HashMap<String,String> moduleNameMap;
    /**
     * Filled by runSearch. openPin uses it to turn an account result's chid into the guid the
     * account screen receives, and ignores taps on accounts with no entry.
     */
    LinkedHashMap<String,String> accountGuidMap=new LinkedHashMap<>();
    /**
     * Loaded in runSearch and read by SearchResultsAdapter for the subtitles of non-module rows,
     * so it is set before the adapter that reads it is created.
     */
    HashMap<String,String> formNameMap;
    /**
     * runSearch looks up form_guid here to decide whether a form result whose form_guid is "0" is
     * kept.
     */
    LinkedHashMap<String,String> formGuidMap=new LinkedHashMap<>();
    /** repos */
    LinkedHashMap<String,String> subscribedChannels = new LinkedHashMap<>();
    /** rewards and achievements of the user */
    ArrayList<RewardsDataBean> rewardItems= new ArrayList<>();
    ArrayList<BadgesDataBean> badgeItems = new ArrayList<>();
    ArrayList<RecentAchievementBean> recentAchievements = new ArrayList<>();
    ArrayList<RecentAchievementBean> recentAchievementsBackup = new ArrayList<>();
    ArrayList<ModulesDataBean> modulesData= new ArrayList<>();
    /**
     * Filled in place by parseCertificates, which clears this same list and returns it.
     * loadAchievements parses only while the list is empty, so later calls reuse the certificates
     * from the first successful parse.
     */
    ArrayList<AchievementsBean> certificates= new ArrayList<>();
    private List<UserGroupBean> userGroups = new ArrayList<>();
    /** morning and evening time */
    long morningStart;
    /**
     * The four boundaries are set once in onCreateView from AppUtils.getTodayAt, so they stay tied
     * to the day the view was created. updateGreeting and updateNewItemsBadge compare them with
     * AppUtils.getCurrentTimeInSeconds.
     */
    long morningEnd;
    long afternoonEnd;
    long eveningEnd;
    private ModuleSliderAdapter topModulesAdapter;
    private LearningAdapter learningAdapter;
    private AchievementAdapter achievementsAdapter;
    private RecyclerView learningRecyclerView;
    private CustomFontTextView topModulesSeeAll;
    private CustomFontTextView reportsSeeAll;
    private CustomFontTextView achievementsSeeAll;
    private ArrayList<ShowcaseDataBean> showcaseItems= new ArrayList();
    private List<ModuleItem> moduleSummaries = new ArrayList<>();
    private List<ContentListDataBean> contentItems= new ArrayList<>();
    ArrayList<ModuleDocumentsDataBean> moduleDocuments = new ArrayList<>();
    ArrayList<LearningBean> learningItems= new ArrayList();
    ArrayList<WebinarDataBean> webinars = new ArrayList<>();
    /**
     * Built from topThemesText by loadLearningItems; any non-empty list adds the themes tile to
     * the learning row.
     */
    private List<String> topThemes = new ArrayList<>();
    /**
     * Read once in onCreateView from the "top_themes" preference as a comma-separated string.
     */
    String topThemesText ="";
    private RecyclerView topModulesRecyclerView;
    private RecyclerView achievementsRecyclerView;
    /**
     * Ids parallel to the labels of the product filter list. Index 0 holds "0" for the "All" entry
     * whenever the filter object has any key, and onItemSelected reads the id at the tapped index.
     */
    ArrayList<String> productFamilyIds = new ArrayList<>();

    /** builds the pages of the home carousel */
    ViewListener carouselViewListener = new ViewListener() {
        @Override
        public View setViewForPosition(int position) {
            // Builds one page per call from the homeImagesJson entry at that position. A filemime
            // containing "video" makes a video page, one containing "gif" a GIF page, and anything
            // else a still image. With no host activity, null is appended to pageViews and
            // returned.
            View v = null;
            if(getActivity()!=null)
            {
                v = getActivity().getLayoutInflater().inflate(PrimaryResourceIds.home_carousel_item, null);
                try
                {
                    final ImageView carouselImage = (ImageView) v.findViewById(IdRes.carousel_image);
                    final ImageView carouselGifImage = (ImageView) v.findViewById(IdRes.carousel_gif_image);
                    final VideoView carouselVideo = (VideoView) v.findViewById(IdRes.carousel_video);
                    final ImageButton carouselPlay = (ImageButton) v.findViewById(IdRes.carousel_play);
                    final ImageButton carouselVideoPlay = (ImageButton) v.findViewById(IdRes.carousel_fullscreen);
                    final RelativeLayout carouselImgLayout = (RelativeLayout) v.findViewById(IdRes.carousel_image_layout);
                    final FrameLayout videoLayout = (FrameLayout) v.findViewById(IdRes.carousel_video_layout);
                    // Media files are looked up by the entry's fid inside a Files folder under the
                    // app's external files directory, with ".mp4", ".gif" or ".png" appended by
                    // kind. Nothing is downloaded here: a missing file only changes what the page
                    // shows.
                    final File videoDir1 = new File(getActivity().getExternalFilesDir("Garmevo/") + "/Files/");
                    // An entity_id of "0" means the page has no tap target; otherwise entity_type
                    // "module" or "form" decides what a tap opens. A missing key throws
                    // JSONException, which the outer catch swallows, so the page is still added
                    // even if only partly set up.
                    final String entityId = homeImagesJson.getJSONObject(position).getString("entity_id");
                    final String entityType = homeImagesJson.getJSONObject(position).getString("entity_type");
                    if(homeImagesJson.getJSONObject(position).getString("filemime").contains("video"))
                    {
                        carouselImage.setVisibility(View.GONE);
                        carouselGifImage.setVisibility(View.GONE);
                        carouselVideo.setVisibility(View.VISIBLE);
                        carouselPlay.setVisibility(View.VISIBLE);
                        carouselVideoPlay.setVisibility(View.VISIBLE);
                        carouselImgLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.VISIBLE);
                        File myVideoFile1 = new File(videoDir1, homeImagesJson.getJSONObject(position).getString("fid")+".mp4");
                        // The length in bytes divided by 1024 gives whole kibibytes, so any file
                        // under 1024 bytes counts as 0. For example, a 900-byte file gives 0, and
                        // the page keeps an empty video area with no listeners attached.
                        int finalFileSize1 = Integer.parseInt(String.valueOf(myVideoFile1.length()/1024));
                        if(myVideoFile1.exists() && finalFileSize1>0)
                        {
                            carouselVideo.setVideoPath(myVideoFile1.getPath());
                            // Each video page built with a usable file becomes currentVideo in
                            // turn, so after several pages are built it holds the last one, until
                            // onPageSelected replaces it. onPause and setMenuVisibility pause
                            // whatever it holds.
                            currentVideo=carouselVideo;
                            carouselVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    carouselPlay.setVisibility(View.VISIBLE);
                                    // When playback ends, the play button comes back and the
                                    // carousel resumes the automatic sliding that the play button
                                    // paused.
                                    carouselView.playCarousel();
                                }
                            });
                            carouselVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {

                                    Log.d("video","setOnErrorListener ");

                                    // Returning true tells VideoView the error is handled, so it
                                    // shows no default error dialog; the page just keeps its play
                                    // button.
                                    return true;
                                }
                            });
                            videoLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    System.out.println("file mid>>>>>>>"+entityId);
                                    // Taps on the video area route by entity type in the same way
                                    // as taps on GIF and still-image pages.
                                    if(!entityId.equals("0"))
                                    {
                                        if(entityType.equals("module"))
                                        {
                                            // Only a module that exists in the local database
                                            // opens; an id with no local module does nothing on
                                            // tap.
                                            ArrayList<ModulesDataBean> moduleData=dataStore.getModuleById(entityId);
                                            if(moduleData.size()>0)
                                            {
                                                Intent intent = new Intent(getActivity(),ModuleDocumentShowcaseActivity.class);
                                                intent.putExtra("mid",moduleData.get(0).getMid());
                                                intent.putExtra("doc_name",moduleData.get(0).getModule_name());
                                                intent.putExtra("doc_desc",moduleData.get(0).getModule_desc());
                                                intent.putExtra("created_on",moduleData.get(0).getCreated_date());
                                                startActivity(intent);
                                            }
                                        }
                                        else if(entityType.equals("form"))
                                        {
                                            List<ReportListBean> rBeanData = dataStore.getReportsByNode(entityId);
                                            if(rBeanData.size()>0)
                                            {
                                                /** create data in formEventsDataBean */
                                                Calendar calendar = Calendar.getInstance();
                                                Date date = calendar.getTime();
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                String dateString = dateFormat.format(date);
                                                // The form's submissions since the start of today
                                                // are counted on every tap. When the form's
                                                // submit state is 1, the event id picks the dialog:
                                                // a positive id shows the submitted notice with only
                                                // a close action, and any other id offers to open
                                                // the form again. When the state is not 1, the form
                                                // opens directly.
                                                String dayStart = String.valueOf(AppUtils.parseDate(dateString));
                                                int formEventId = dataStore.countSubmissions("0",String.valueOf(rBeanData.get(0).getNid()), dayStart, "" + System.currentTimeMillis(),0);
                                                int complete = dataStore.getReportPoints(rBeanData.get(0).getNid(), true);
                                                if (complete == 1) {
                                                    if (formEventId > 0) {
                                                        final Dialog dialog = new Dialog(HomeFragment.this.getActivity());
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(PrimaryResourceIds.dialog_form_submitted);
                                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                        dialog.setCancelable(true);
                                                        dialog.show();
                                                        TextView dialogOk = (TextView) dialog.findViewById(IdRes.dialog_close);
                                                        dialogOk.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                    } else {
                                                        final Dialog dialog = new Dialog(HomeFragment.this.getActivity());
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(PrimaryResourceIds.dialog_form_submit_again);
                                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                        dialog.setCancelable(true);
                                                        dialog.show();
                                                        TextView dialogOk = (TextView) dialog.findViewById(IdRes.dialog_confirm);
                                                        TextView dialogCancel = (TextView) dialog.findViewById(IdRes.dialog_close);
                                                        dialogOk.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                dialog.dismiss();
                                                                openForm(String.valueOf(rBeanData.get(0).getNid()), "0", false);
                                                            }
                                                        });
                                                        dialogCancel.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    openForm(String.valueOf(rBeanData.get(0).getNid()), "0", false);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                            carouselVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                public void onPrepared(MediaPlayer mp) {
                                }
                            });
                            // Moves the video to the 1 ms position without starting playback;
                            // onResume does the same for currentVideo.
                            carouselVideo.seekTo(1);
                            carouselVideo.clearFocus();
                            carouselVideo.setFocusable(false);

                            carouselPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Auto-sliding is paused before playback starts, so the
                                    // carousel does not move away from a playing video; playback
                                    // end or the full-screen button restarts it.
                                    carouselView.pauseCarousel();
                                    carouselVideo.start();
                                    carouselPlay.setVisibility(View.GONE);
                                }
                            });
                            carouselVideoPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Going full screen resumes sliding and shows the inline play
                                    // button again, then gives VideoPlayerActivity the local file
                                    // path with form_flag true. The inline video is not paused
                                    // here.
                                    carouselView.playCarousel();
                                    carouselPlay.setVisibility(View.VISIBLE);
                                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                                    intent.putExtra("form_flag",true);
                                    intent.putExtra("path",myVideoFile1.getPath());
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    else if(homeImagesJson.getJSONObject(position).getString("filemime").contains("gif"))
                    {
                        carouselImage.setVisibility(View.GONE);
                        // GIF pages show only the GIF view inside the image layout. If the .gif
                        // file is missing, the view stays blank and gets no tap handler.
                        carouselGifImage.setVisibility(View.VISIBLE);
                        carouselVideo.setVisibility(View.GONE);
                        carouselImgLayout.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        File myVideoFile1 = new File(videoDir1, homeImagesJson.getJSONObject(position).getString("fid")+".gif");
                        if(myVideoFile1.exists())
                        {
                            // DiskCacheStrategy.NONE stops Glide from writing a disk-cache copy of
                            // a file that is already on local storage.
                            Glide.with(getActivity()).load(Uri.fromFile(myVideoFile1)).diskCacheStrategy(DiskCacheStrategy.NONE).into(carouselGifImage);
                            carouselGifImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(!entityId.equals("0"))
                                    {
                                        if(entityType.equals("module"))
                                        {
                                            ArrayList<ModulesDataBean> moduleData=dataStore.getModuleById(entityId);
                                            if(moduleData.size()>0)
                                            {
                                                Intent intent = new Intent(getActivity(),ModuleDocumentShowcaseActivity.class);
                                                intent.putExtra("mid",moduleData.get(0).getMid());
                                                intent.putExtra("doc_name",moduleData.get(0).getModule_name());
                                                intent.putExtra("doc_desc",moduleData.get(0).getModule_desc());
                                                intent.putExtra("created_on",moduleData.get(0).getCreated_date());
                                                startActivity(intent);
                                            }
                                        }
                                        else if(entityType.equals("form"))
                                        {
                                            List<ReportListBean> rBeanData = dataStore.getReportsByNode(entityId);
                                            if(rBeanData.size()>0)
                                            {
                                                /** create data in formEventsDataBean */
                                                Calendar calendar = Calendar.getInstance();
                                                Date date = calendar.getTime();
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                String dateString = dateFormat.format(date);
                                                String dayStart = String.valueOf(AppUtils.parseDate(dateString));
                                                int formEventId = dataStore.countSubmissions("0",String.valueOf(rBeanData.get(0).getNid()), dayStart, "" + System.currentTimeMillis(),0);
                                                int complete = dataStore.getReportPoints(rBeanData.get(0).getNid(), true);
                                                if (complete == 1) {
                                                    if (formEventId > 0) {
                                                        final Dialog dialog = new Dialog(HomeFragment.this.getActivity());
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(PrimaryResourceIds.dialog_form_submitted);
                                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                        dialog.setCancelable(true);
                                                        dialog.show();
                                                        TextView dialogOk = (TextView) dialog.findViewById(IdRes.dialog_close);
                                                        dialogOk.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                    } else {
                                                        final Dialog dialog = new Dialog(HomeFragment.this.getActivity());
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(PrimaryResourceIds.dialog_form_submit_again);
                                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                        dialog.setCancelable(true);
                                                        dialog.show();
                                                        TextView dialogOk = (TextView) dialog.findViewById(IdRes.dialog_confirm);
                                                        TextView dialogCancel = (TextView) dialog.findViewById(IdRes.dialog_close);
                                                        dialogOk.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                dialog.dismiss();
                                                                openForm(String.valueOf(rBeanData.get(0).getNid()), "0", false);
                                                            }
                                                        });
                                                        dialogCancel.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    openForm(String.valueOf(rBeanData.get(0).getNid()), "0", false);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                    else
                    {
                        // Still-image pages are the fallback for any filemime that is neither
                        // video nor gif.
                        carouselImgLayout.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        carouselImage.setVisibility(View.VISIBLE);
                        carouselGifImage.setVisibility(View.GONE);
                        carouselVideo.setVisibility(View.GONE);

                        File myFile = new File(videoDir1, homeImagesJson.getJSONObject(position).getString("fid")+".png");
                        // A missing .png falls back to the bundled placeholder drawable. The tap
                        // handler below is attached in both cases.
                        if(myFile.exists())
                        {
                            Glide.with(getActivity()).load(Uri.fromFile(myFile)).into(carouselImage);
                        }
                        else
                        {
                            Glide.with(getActivity()).load(DrawableRes.home_placeholder).into(carouselImage);
                        }

                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int width = displaymetrics.widthPixels;
                        // Dividing the screen width by 1.77777778 gives a 16:9 height. For
                        // example, a 1080 px wide screen gives about 607.4999, which the cast cuts
                        // to 607 px.
                        double de = (double)width/1.77777778;
                        carouselImage.requestLayout();
                        carouselImage.getLayoutParams().height = (int) de;

                        carouselImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(!entityId.equals("0"))
                                {
                                    if(entityType.equals("module"))
                                    {
                                        ArrayList<ModulesDataBean> moduleData=dataStore.getModuleById(entityId);
                                        if(moduleData.size()>0)
                                        {
                                            Intent intent = new Intent(getActivity(),ModuleDocumentShowcaseActivity.class);
                                            intent.putExtra("mid",moduleData.get(0).getMid());
                                            intent.putExtra("doc_name",moduleData.get(0).getModule_name());
                                            intent.putExtra("doc_desc",moduleData.get(0).getModule_desc());
                                            intent.putExtra("created_on",moduleData.get(0).getCreated_date());
                                            startActivity(intent);
                                        }
                                    }
                                    else if(entityType.equals("form"))
                                    {
                                        List<ReportListBean> rBeanData = dataStore.getReportsByNode(entityId);
                                        if(rBeanData.size()>0)
                                        {
                                            /** create data in formEventsDataBean */
                                            Calendar calendar = Calendar.getInstance();
                                            Date date = calendar.getTime();
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                            String dateString = dateFormat.format(date);
                                            String dayStart = String.valueOf(AppUtils.parseDate(dateString));
                                            int formEventId = dataStore.countSubmissions("0",String.valueOf(rBeanData.get(0).getNid()), dayStart, "" + System.currentTimeMillis(),0);
                                            int complete = dataStore.getReportPoints(rBeanData.get(0).getNid(), true);
                                            if (complete == 1) {
                                                if (formEventId > 0) {
                                                    final Dialog dialog = new Dialog(HomeFragment.this.getActivity());
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog.setContentView(PrimaryResourceIds.dialog_form_submitted);
                                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                    dialog.setCancelable(true);
                                                    dialog.show();
                                                    TextView dialogOk = (TextView) dialog.findViewById(IdRes.dialog_close);
                                                    dialogOk.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                                } else {
                                                    final Dialog dialog = new Dialog(HomeFragment.this.getActivity());
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog.setContentView(PrimaryResourceIds.dialog_form_submit_again);
                                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                    dialog.setCancelable(true);
                                                    dialog.show();
                                                    TextView dialogOk = (TextView) dialog.findViewById(IdRes.dialog_confirm);
                                                    TextView dialogCancel = (TextView) dialog.findViewById(IdRes.dialog_close);
                                                    dialogOk.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            dialog.dismiss();
                                                            openForm(String.valueOf(rBeanData.get(0).getNid()), "0", false);
                                                        }
                                                    });
                                                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                }
                                            } else {
                                                openForm(String.valueOf(rBeanData.get(0).getNid()), "0", false);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    }

                }
                catch (Exception e)
                {
                }
            }
            // Pages are appended in build order, and onPageSelected looks them up by position. It
            // therefore relies on each page being built once, in position order, after
            // loadHomeImages has cleared the list.
            pageViews.add(v);
            return v;
        }
    };

    /**
     * Refreshes the greeting, then decides whether the new-items card shows, based on the
     * home_image_clear_timestamp that the clear button stores in seconds. A stored 0 means the
     * card was never cleared and shows it. Otherwise it checks whether the clear fell in a morning
     * or afternoon window that has since ended, or before today's morningStart once the local hour
     * is past 5. A clear inside an ended evening window leaves the card as it is.
     */
    private void updateNewItemsBadge() {
        updateGreeting();
        long time_stamp = preferences.getLong("home_image_clear_timestamp",0);
        long mod_time_stamp = preferences.getLong("new_message_clear_timestamp",0);
        System.out.println("home clear>>>"+time_stamp);
        System.out.println("new mod clear>>>"+mod_time_stamp);
        Date today = new Date();
        if(time_stamp==0)
        {
            newItemsCard.setVisibility(View.VISIBLE);
        }
        else
        {
            // All bounds are strict. A clear time exactly on a boundary fits none of the three
            // windows. For example, time_stamp == morningEnd fails all three, fails morningStart >
            // time_stamp, and hides the card. The boundaries come from AppUtils and must share
            // units with AppUtils.getCurrentTimeInSeconds().
            if(morningStart<time_stamp && morningEnd>time_stamp && morningEnd<AppUtils.getCurrentTimeInSeconds())
            {
                // Example: the card was cleared between morningStart and morningEnd, and
                // morningEnd has now passed, so it shows again. Before morningEnd this test fails,
                // and because the clear time is after morningStart the chain ends in the branch
                // that hides the card.
                newItemsCard.setVisibility(View.VISIBLE);
            }
            else if(morningEnd<time_stamp && afternoonEnd>time_stamp && afternoonEnd<AppUtils.getCurrentTimeInSeconds())
            {
                newItemsCard.setVisibility(View.VISIBLE);
            }
            else if(afternoonEnd<time_stamp && eveningEnd>time_stamp && eveningEnd<AppUtils.getCurrentTimeInSeconds())
            {
                // the card keeps its current visibility
            }
            else if(morningStart>time_stamp && today.getHours()>5)
            {
                // Example: the card was cleared the day before and it is now 07:00 local, so
                // getHours() gives 7 > 5 and the card shows. At 04:00 the same clear time reaches
                // the final branch and hides the card.
                newItemsCard.setVisibility(View.VISIBLE);
            }
            else
            {
                newItemsCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called on every change of the search text, so several runSearch threads can overlap; each
     * one posts its own results to the main thread when it finishes.
     */
    private void startSearchThread()
    {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                runSearch();
            }
        });
        thread.start();
    }
    /**
     * Runs on refreshHome's second background thread. It reads the notifications newer than the
     * noti_timestamp preference and posts the dot's visibility: shown for any non-empty list,
     * hidden otherwise. The click listener is attached on the calling thread, and any exception
     * leaves the dot and button as they were.
     */
    private void loadNotifications() {
        try {
            ArrayList notifications = dataStore.getNotificationsSince(preferences.getLong("noti_timestamp",0));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Evaluated on the main thread, after the list was read on the background
                    // thread.
                    if(notifications.size()>0) {
                        notificationDot.setVisibility(View.VISIBLE);
                    }
                    else {
                        notificationDot.setVisibility(View.GONE);
                    }
                }
            });

            // Every refresh sets the listener again; a tap always opens the notification list,
            // with no extras.
            notificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),NotificationListActivity.class);
                    startActivity(intent);
                }
            });
        }
        catch (Exception e){}

    }
    /**
     * Chooses the greeting line. The first call after install, when the app_installed_view flag is
     * still at its true default, shows the welcome line; every later call picks a line by the
     * current time: one between morningStart and morningEnd, another between morningEnd and
     * afternoonEnd, and a third for every other time. The bounds are strict, so a time exactly on
     * a boundary gets the last line.
     */
    private void updateGreeting() {
        System.out.println("morning start>>>"+morningStart);
        System.out.println("morning end>>>"+morningEnd);
        System.out.println("afternoon end>>>"+afternoonEnd);
        if(preferences.getBoolean("app_installed_view",true))
        {
            greetingText.setText("Hi "+preferences.getString("first_name","")+", glad you're here.");
            // commit writes the flag synchronously, so the welcome line is shown only once even if
            // another refresh follows at once.
            preferencesEditor.putBoolean("app_installed_view",false).commit();
        }
        else {
            // getCurrentTimeInSeconds is called again for each comparison, so the window is tested
            // against the time at each check.
            if(morningStart<AppUtils.getCurrentTimeInSeconds() && morningEnd>AppUtils.getCurrentTimeInSeconds())
                greetingText.setText("Hello "+preferences.getString("first_name", "")+", let's get things done.");
            else if(morningEnd<AppUtils.getCurrentTimeInSeconds() && afternoonEnd>AppUtils.getCurrentTimeInSeconds())
                greetingText.setText("Hi "+preferences.getString("first_name", "")+", what's next?");
            else
                greetingText.setText("Hello "+preferences.getString("first_name","")+", glad you're back.");
        }
    }
    /**
     * Builds a new child-fragment adapter on each refresh, with one page for each flag equal to
     * "1", in the order content, reporting, leads. Example: content "1", reporting "0" and leads
     * "1" give two pages and visible tabs.
     */
    private void setupPager()
    {
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        int total =0;
        if(contentEnabled.equals("1"))
        {
            Fragment homeStats = new HomeStatsFragment();
            adapter.addFragment(homeStats,"");
            total = total + 1;
        }
        if(reportingEnabled.equals("1"))
        {
            Fragment homeStats = new DashboardFragment2();
            adapter.addFragment(homeStats,"");
            total = total + 1;
        }
        if(leadsEnabled.equals("1"))
        {
            Fragment homeStats = new DashboardFragment();
            adapter.addFragment(homeStats,"");
            total = total + 1;
        }
        // Only a count of exactly one hides the tab strip; zero pages leave it visible, and
        // nothing here shows it again once hidden.
        if(total==1) {
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
    }
    /**
     * Pager adapter holding fragments and titles in two parallel lists. addFragment keeps them the
     * same length, getCount() returns the count, and getPageTitle() and getItem() index both by position.
     */
    class HomePagerAdapter extends FragmentPagerAdapter{

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment,String title)
        {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
    /**
     * Hides the soft keyboard 200 ms after the call, posted through the search field. By then the
     * fragment may be detached, hence the null check on getActivity() inside the runnable.
     */
    private void hideKeyboard()
    {
        try
        {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Without a host activity there is no input method service to ask, so the
                    // runnable just returns.
                    if(getActivity()==null){
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }, 200);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Called on background threads, from refreshHome's second thread and from setMenuVisibility.
     * The database reads run on the caller's thread, and a new adapter and layout manager are
     * posted to the main thread on every call.
     */
    private void loadReports()
    {
        int reportCount = dataStore.countReports("0","","","");
        reportList = dataStore.getReportList();
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                reportsRecyclerView.setLayoutManager(llm);
                reportsAdapter = new ReportListAdapter(reportList, getActivity());
                reportsRecyclerView.setHasFixedSize(true);
                reportsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                reportsRecyclerView.setAdapter(reportsAdapter);
                // The "see all" link appears only when countReports gives more than 3: 3 reports
                // hide it, 4 show it.
                if(reportCount<=3)
                    reportsSeeAll.setVisibility(View.GONE);
                else
                    reportsSeeAll.setVisibility(View.VISIBLE);
                reportsSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),FormFullListActivity.class);
                        startActivity(intent);
                    }
                });
                // The section is hidden when reporting is "0" or the report list is empty; any
                // other flag value, including "", shows it when there are reports.
                if(reportingEnabled.equals("0"))
                {
                    reportSection.setVisibility(View.GONE);
                    reportDivider.setVisibility(View.GONE);
                }
                else {
                    if(reportList.size()==0)
                    {
                        reportSection.setVisibility(View.GONE);
                        reportDivider.setVisibility(View.GONE);
                    }
                    else
                    {
                        reportSection.setVisibility(View.VISIBLE);
                        reportDivider.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }
    /**
     * Runs on a background thread. It reads every source, rebuilds learningItems with at most one
     * tile per kind, and posts a new horizontal adapter. The tile order is fixed: channel, module,
     * fieldXchange, learningPathway, share, contest, themes, live_learning. Each tile is added
     * only when its source has data or its preference equals 1.
     */
    private void loadLearningItems()
    {
        contentItems = dataStore.getChannels("","");
        moduleSummaries = dataStore.getRecentModules();
        showcaseItems = dataStore.getActiveShowcases();
        webinars = dataStore.getAllWebinars();
        // The text is split on commas together with any spaces around them. The -1 limit keeps
        // trailing empty parts, so "a, b," gives three entries and "a" gives one. An empty text
        // leaves the previous topThemes list in place.
        if(topThemesText != null && !topThemesText.isEmpty()) {
            topThemes = Arrays.asList(topThemesText.split("\\s*,\\s*", -1));
        }
        /** update the number of repos of the user */
        ArrayList<ContentListDataBean> repositories = dataStore.getChannels("", "");
        subscribedChannels = dataStore.getActiveModuleCounts();
        ArrayList<String> channelIds = new ArrayList<>();
        linkedCount = 0;
        // Example: channels 10, 11 and 12, with keys 10 and 12 in subscribedChannels, give a
        // linkedCount of 2 and channelIds [10, 12].
        for (int i = 0; i < repositories.size(); i++) {
            if (subscribedChannels.get(repositories.get(i).getChid()) != null) {
                linkedCount = linkedCount + 1;
                channelIds.add(repositories.get(i).getChid());
            }
        }
        accessibleChannelIds = dataStore.getModuleIdsForChannel("", channelIds);
        moduleDocuments = dataStore.getModuleDocuments(accessibleChannelIds);
        // The list is cleared and refilled in place, and the posted block passes the same list
        // object to a new LearningAdapter.
        learningItems.clear();
        System.out.println("LP"+preferences.getInt("lp_enabled",0));
        /** add the available items to the learning list */
        if(contentItems.size()>0)
        {
            if(contentItems.size()>0)
            {
                LearningBean bean = new LearningBean();
                // The channel tile takes the image and created date of the first channel that
                // getChannels returns, so it depends on the order of that query.
                bean.setLearning_image(contentItems.get(0).getChannel_image());
                bean.setCreated_on(contentItems.get(0).getCreated_date());
                bean.setType("channel");
                learningItems.add(bean);
            }
        }
        if(moduleSummaries.size()>0)
        {
            if(moduleSummaries.size()>0)
            {
                LearningBean bean = new LearningBean();
                bean.setLearning_image(moduleSummaries.get(0).getImageUrl());
                bean.setCreated_on(moduleSummaries.get(0).getCreatedOn());
                bean.setType("module");
                learningItems.add(bean);
            }
        }
        // fx_enabled and lp_enabled must be exactly 1; a missing key reads as 0 and adds no tile.
        if(preferences.getInt("fx_enabled",0)==1)
        {
            LearningBean bean = new LearningBean();
            bean.setType("fieldXchange");
            learningItems.add(bean);
        }
        if(preferences.getInt("lp_enabled",0)==1)
        {
            LearningBean bean = new LearningBean();
            bean.setType("learningPathway");
            learningItems.add(bean);
        }
        if(moduleDocuments.size()>0)
        {
            if(moduleDocuments.size()>0)
            {
                LearningBean bean = new LearningBean();
                bean.setCreated_on(moduleDocuments.get(0).getCreated_on());
                bean.setType("share");
                learningItems.add(bean);
            }
        }
        if(showcaseItems.size()>0)
        {
            // The contest tile is added only if at least one showcase's mid resolves to a module
            // in the local database; the loop stops at the first match.
            boolean forward = false;
            for(int i=0;i<showcaseItems.size();i++)
            {
                String mid = showcaseItems.get(i).getMid();
                ArrayList<ModulesDataBean> moduleData=dataStore.getModuleById(mid);
                if(moduleData.size()>0)
                {
                    forward = true;
                    break;

                }
            }
            if(forward)
            {
                LearningBean bean = new LearningBean();
                bean.setType("contest");
                learningItems.add(bean);
            }
        }
        if(topThemes.size()>0)
        {
            LearningBean bean = new LearningBean();
            bean.setType("themes");
            learningItems.add(bean);
        }
        if(webinars.size()>0)
        {
            LearningBean bean = new LearningBean();
            bean.setType("live_learning");
            learningItems.add(bean);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                learningRecyclerView.setLayoutManager(llm);
                learningAdapter = new LearningAdapter(learningItems, getActivity());
                learningRecyclerView.setHasFixedSize(true);
                learningRecyclerView.setItemAnimator(new DefaultItemAnimator());
                learningRecyclerView.setAdapter(learningAdapter);
                // Only content "0" hides the section; an empty learningItems list still shows it.
                if(contentEnabled.equals("0"))
                {
                    learningSection.setVisibility(View.GONE);
                    learningDivider.setVisibility(View.GONE);
                }
                else
                {
                    learningSection.setVisibility(View.VISIBLE);
                    learningDivider.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Runs on its own thread for each text change. It reloads the lookup maps that the results
     * adapter and openPin use, queries searchMyPins with the first word of the trimmed query, and
     * keeps the pins whose type the flags allow. The posted block checks the field's text when it
     * runs, not the text searched, so a field emptied in the meantime shows home content. Any
     * exception is printed, and nothing is posted.
     */
    private void runSearch()
    {
        try
        {
            /** update the number of repos of the user */
            ArrayList<ContentListDataBean> repositories = dataStore.getChannels("", "");
            formNameMap = dataStore.getModuleChannelPaths(2);
            subscribedChannels = dataStore.getActiveModuleCounts();
            ArrayList<String> channelIds = new ArrayList<>();
            linkedCount = 0;
            for (int i = 0; i < repositories.size(); i++) {
                if (subscribedChannels.get(repositories.get(i).getChid()) != null) {
                    linkedCount = linkedCount + 1;
                    channelIds.add(repositories.get(i).getChid());
                }
            }
            accessibleChannelIds = dataStore.getModuleIdsForChannel("", channelIds);
            accountGuidMap = dataStore.getAccountIds();
            formGuidMap = dataStore.getAccountGuidsByName();
            int index = 0;
            // Split on single spaces after trimming, so "red  shoe" gives "red", "" and "shoe".
            String[] words = searchInput.getText().toString().trim().split(" ");
            ArrayList<MyPinsDataBean> arrayList1 = new ArrayList<>();
            ArrayList<MyPinsDataBean> myPins = null;
            for(int pos=0;pos<words.length;pos++)
            {
                // Only the first word goes to the database; the type filter below applies to the
                // pins it returns.
                if(index==0)
                {
                    myPins = dataStore.searchMyPins(words[pos],subscribedChannels,accessibleChannelIds);
                    for (int i = 0; i < myPins.size(); i++) {
                        String itemType = myPins.get(i).getPin_type();
                        // Pins with no type are kept whatever the flags say. Types "0", "1" and
                        // "5" need content, "4" needs leads, "3" needs reporting, "2" is always
                        // kept, and any other type is dropped.
                        if (itemType == null) {
                            arrayList1.add(myPins.get(i));
                        } else if (itemType.equals("0") || itemType.equals("1")  || itemType.equals("5")) {
                            if(contentEnabled.equals("1"))
                                arrayList1.add(myPins.get(i));
                        } else if (itemType.equals("4")) {
                            if(leadsEnabled.equals("1"))
                                arrayList1.add(myPins.get(i));
                        } else if (itemType.equals("3")) {
                            if(reportingEnabled.equals("1"))
                            {
                                // A form pin is dropped only when its form_guid is "0" and
                                // formGuidMap has no "0" key; a pin with any other form_guid is
                                // kept without a lookup.
                                if (myPins.get(i).getForm_guid().equals("0") && formGuidMap.get(myPins.get(i).getForm_guid()) == null ) {
                                } else {
                                    arrayList1.add(myPins.get(i));
                                }
                            }
                        } else if (itemType.equals("2")) {
                            arrayList1.add(myPins.get(i));
                        }
                    }
                }
                else if(index>0)
                {
                    // For each later word, myPins is refilled with those kept pins whose
                    // lowercased channel_name contains the word as typed.
                    myPins.clear();
                    for(int p=0;p<arrayList1.size();p++)
                    {
                        if(arrayList1.get(p).getChannel_name().toLowerCase().contains(words[pos])) {
                            myPins.add(arrayList1.get(p));
                        }
                    }
                }
                index += 1;
            }
            // ArrayList.clone is shallow, so the main thread binds a new list that shares the same
            // MyPinsDataBean objects.
            ArrayList<MyPinsDataBean> results = (ArrayList<MyPinsDataBean>) arrayList1.clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A non-empty field shows the list with a new adapter. An empty one returns to
                    // the home scroll view and hides both the list and the empty-search view.
                    if(!searchInput.getText().toString().equals("")) {
                        homeScrollView.setVisibility(View.GONE);
                        searchResultsList.setVisibility(View.VISIBLE);
                        searchAdapter = new SearchResultsAdapter(getActivity(), PrimaryResourceIds.search_list_item, results);
                        searchResultsList.setAdapter(searchAdapter);
                        searchAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        homeScrollView.setVisibility(View.VISIBLE);
                        searchResultsList.setVisibility(View.GONE);
                        emptySearchView.setVisibility(View.GONE);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Runs on refreshHome's fourth thread. It merges certificates with the badges from the
     * database into recentAchievements, newest first by created_on, and posts a new horizontal
     * adapter. Collections.sort is stable and certificates are added first, so a certificate and a
     * badge with the same time keep the certificate first.
     */
    private void loadAchievements()
    {
        badgeItems = dataStore.getBadges();
        // The cert_templates_data preference is parsed only while no certificates are held, so a
        // certificate added to the preference later is picked up only if the earlier parse found
        // none.
        if(certificates.size()==0)
        {
            certificates = parseCertificates(preferences.getString("cert_templates_data",""));
        }
        recentAchievements.clear();
        if(certificates.size()>0)
        {
            for(int i=0; i<certificates.size(); i++)
            {
                RecentAchievementBean bean = new RecentAchievementBean();
                bean.setMid(certificates.get(i).getMid());
                bean.setAchievement_image(certificates.get(i).getUrl());
                bean.setModuleName(certificates.get(i).getModuleName());
                bean.setCreated_on(certificates.get(i).getCertificate_created_on());
                bean.setAchievement_type("certificate");
                recentAchievements.add(bean);
            }
        }
        if(badgeItems.size()>0)
        {
            for(int i=0;i<badgeItems.size();i++)
            {
                RecentAchievementBean bean = new RecentAchievementBean();
                bean.setAchievement_image(badgeItems.get(i).getBadge_icon());
                bean.setBadge_title(badgeItems.get(i).getBadge_title());
                bean.setCreated_on(badgeItems.get(i).getBadge_created_on());
                bean.setBadge_entity_type(badgeItems.get(i).getBadge_entity_type());
                bean.setBadge_entity_id(badgeItems.get(i).getBadge_entity_id());
                bean.setBadge_entity_name(badgeItems.get(i).getBadge_entity_name());
                bean.setAchievement_type("badges");
                recentAchievements.add(bean);
            }
        }
        // created_on is parsed as a long on every comparison; for example, "200" sorts before
        // "150". A value that does not parse throws NumberFormatException out of the sort, and the
        // section is not rebuilt on that run.
        Collections.sort(recentAchievements, new Comparator<RecentAchievementBean>() {
            public int compare(RecentAchievementBean o1, RecentAchievementBean o2) {
                if (Long.parseLong(o1.getCreated_on())>Long.parseLong(o2.getCreated_on())) {
                    return -1;
                } else if (Long.parseLong(o1.getCreated_on())<Long.parseLong(o2.getCreated_on())) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A horizontal list; unlike the other rows, fixed size is not set here.
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                achievementsRecyclerView.setLayoutManager(llm);
                achievementsAdapter = new AchievementAdapter(recentAchievements, getActivity());
                achievementsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                achievementsRecyclerView.setAdapter(achievementsAdapter);
                achievementsSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),ProfileActivityTab.class);
                        intent.putExtra("fromHome",true);
                        startActivity(intent);
                    }
                });
                // The section shows whenever content is not "0", even with no achievements to
                // list.
                if(contentEnabled.equals("0"))
                {
                    achievementSection.setVisibility(View.GONE);
                    achievementDivider.setVisibility(View.GONE);
                }
                else
                {
                    achievementSection.setVisibility(View.VISIBLE);
                    achievementDivider.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    /**
     * Reads the recent modules on the calling background thread and posts the list setup to the
     * main thread. Both posted blocks bind the same final list.
     */
    private void loadTopModules()
    {
        final ArrayList<ModuleItem> topModules=dataStore.getRecentModules();
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                topModulesRecyclerView.setLayoutManager(llm);
                topModulesAdapter = new ModuleSliderAdapter(topModules, getActivity());
                topModulesRecyclerView.setHasFixedSize(true);
                topModulesRecyclerView.setItemAnimator(new DefaultItemAnimator());
                topModulesRecyclerView.setAdapter(topModulesAdapter);
            }
        });
        // This block also sets the "see all" link, shown only for more than 3 modules: 3 hide it
        // and 4 show it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                topModulesRecyclerView.setLayoutManager(llm);
                topModulesAdapter = new ModuleSliderAdapter(topModules, getActivity());
                topModulesRecyclerView.setHasFixedSize(true);
                topModulesRecyclerView.setItemAnimator(new DefaultItemAnimator());
                topModulesRecyclerView.setAdapter(topModulesAdapter);
                int size = topModules.size();
                if(size<=3) {
                    topModulesSeeAll.setVisibility(View.GONE);
                }
                else {
                    topModulesSeeAll.setVisibility(View.VISIBLE);
                }
                topModulesSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),ModuleTopListActivity.class);
                        startActivity(intent);
                    }
                });
                // The themes section and its divider are hidden when content is "0" or no modules
                // came back.
                if(contentEnabled.equals("0") || size==0)
                {
                    themesSection.setVisibility(View.GONE);
                    themesDivider.setVisibility(View.GONE);
                }
                else
                {
                    themesSection.setVisibility(View.VISIBLE);
                    themesDivider.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    /**
     * Must run on the main thread, because it touches views directly; it is called from
     * onActivityCreated and, through the handler, from HomeRefreshReceiver. It re-reads the three
     * flags, rebuilds the pager, posts the badge and carousel update, then starts four background
     * threads. The views set before the threads start may be switched again by the loaders when
     * their posted blocks run.
     */
    private void refreshHome()
    {
        contentEnabled = preferences.getString("content","");
        reportingEnabled = preferences.getString("reporting","");
        leadsEnabled = preferences.getString("leads","");

        // All three flags "0" hide every section, and no flag equal to "0" shows them all. Any
        // other mix changes nothing here and leaves each section to its loader.
        if (contentEnabled.equals("0") && reportingEnabled.equals("0") && leadsEnabled.equals("0")) {
            headerLayout.setVisibility(View.GONE);
            contentDivider.setVisibility(View.GONE);
            learningSection.setVisibility(View.GONE);
            channelSection.setVisibility(View.GONE);
            channelDivider.setVisibility(View.GONE);
            learningDivider.setVisibility(View.GONE);
            themesSection.setVisibility(View.GONE);
            themesDivider.setVisibility(View.GONE);
            reportSection.setVisibility(View.GONE);
            reportDivider.setVisibility(View.GONE);
            statsLayout.setVisibility(View.GONE);
            kpiDivider.setVisibility(View.GONE);
            achievementSection.setVisibility(View.GONE);
            achievementDivider.setVisibility(View.GONE);
            alertsLayout.setVisibility(View.GONE);
            accountsDivider.setVisibility(View.GONE);
            learningLayout.setVisibility(View.GONE);
        } else if(!contentEnabled.equals("0") && !reportingEnabled.equals("0") && !leadsEnabled.equals("0")) {
            headerLayout.setVisibility(View.VISIBLE);
            contentDivider.setVisibility(View.VISIBLE);
            learningSection.setVisibility(View.VISIBLE);
            learningDivider.setVisibility(View.VISIBLE);
            channelDivider.setVisibility(View.VISIBLE);
            themesSection.setVisibility(View.VISIBLE);
            themesDivider.setVisibility(View.VISIBLE);
            reportSection.setVisibility(View.VISIBLE);
            reportDivider.setVisibility(View.VISIBLE);
            statsLayout.setVisibility(View.VISIBLE);
            kpiDivider.setVisibility(View.VISIBLE);
            achievementSection.setVisibility(View.VISIBLE);
            achievementDivider.setVisibility(View.VISIBLE);
            alertsLayout.setVisibility(View.VISIBLE);
            accountsDivider.setVisibility(View.VISIBLE);
            learningLayout.setVisibility(View.VISIBLE);
            channelSection.setVisibility(View.VISIBLE);
        }
        // setupPager runs before setupWithViewPager, so the tabs are built from the new adapter's
        // pages.
        setupPager();
        tabLayout.setupWithViewPager(viewPager);
        // Posted rather than called directly, so updateNewItemsBadge and loadHomeImages run after
        // the current main-thread work has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateNewItemsBadge();
                loadHomeImages();
            }
        });
        /** load all list items from the local data store */
        Thread thread = new Thread(new Runnable() {
            public void run() {
                loadLearningItems();
            }
        });
        thread.start();
        // loadChannels runs on its own thread; the third thread runs notifications, top modules
        // and reports one after another in that order.
        Thread thread1 = new Thread(new Runnable() {
            public void run() {
                loadChannels();
            }
        });
        thread1.start();
        Thread thread2 = new Thread(new Runnable() {
            public void run() {
                loadNotifications();
                loadTopModules();
                loadReports();
            }
        });
        thread2.start();
        Thread thread3 = new Thread(new Runnable() {
            public void run() {
                loadAchievements();
            }
        });
        thread3.start();
        // These toggles run on the main thread right after the threads start and do not wait for
        // any loaded data.
        if(contentEnabled.equals("0"))
            profileCardLayout.setVisibility(View.GONE);
        else
            profileCardLayout.setVisibility(View.VISIBLE);
        // garmevo_insights and kpi_enabled must be exactly 1 to show their tiles; a missing key
        // reads as 0.
        if(preferences.getInt("garmevo_insights",0)==1)
        {
            insightsLayout.setVisibility(View.VISIBLE);
        }
        else {
            insightsLayout.setVisibility(View.GONE);
        }
        if(preferences.getInt("kpi_enabled",0)==1)
        {
            kpiLayout.setVisibility(View.VISIBLE);
        }
        else {
            kpiLayout.setVisibility(View.GONE);
        }
        // Instant alerts are read synchronously on the main thread. The alerts tile shows only
        // when at least one alert exists, and this overrides the all-visible branch above.
        ArrayList garriLiaBeans = dataStore.getInstantAlerts("");
        if(garriLiaBeans.size()==0)
        {
            alertsLayout.setVisibility(View.GONE);
        }
        else {
            alertsLayout.setVisibility(View.VISIBLE);
        }


    }

    /** opens the form with the given nid, asking for an account first for customer forms */
    private void openForm(String nid, String customerGuid, boolean flag)
    {
        try
        {
            // Only the first report for the nid is used; a nid with no report opens nothing. A
            // customer form, is_customer_form "1", with customerGuid "0" goes to account selection
            // first, and the nid travels in the intent.
            List<ReportListBean> reports = dataStore.getReportsByNode(nid);
            if(reports.size()>0)
            {
                ReportListBean bean = reports.get(0);
                if(bean.getIs_customer_form().equals("1") && customerGuid.equals("0"))
                {
                    accountSelectPending = true;
                    Intent intent = new Intent(getActivity(), AccountSelectActivity.class);
                    intent.putExtra("nid", nid);
                    getActivity().startActivity(intent);
                }
                else
                {
                    Intent intent;
                    // The screen depends on code alone: "0" opens OnDemandFromBranchActivity, and
                    // any other value opens SalesCaptureFormActivity, whatever the rules say about
                    // branching.
                    if(bean.getCode().equals("0") && bean.getRules().contains("branching"))
                    {
                        intent = new Intent(getActivity(), OnDemandFromBranchActivity.class);
                    }
                    else if(bean.getCode().equals("0"))
                    {
                        intent = new Intent(getActivity(), OnDemandFromBranchActivity.class);
                    }
                    else if(bean.getCode().equals("1") && bean.getRules().contains("branching"))
                    {
                        intent = new Intent(getActivity(), SalesCaptureFormActivity.class);
                    }
                    else
                    {
                        intent = new Intent(getActivity(), SalesCaptureFormActivity.class);
                    }
                    intent.putExtra("nid", String.valueOf(bean.getNid()));
                    intent.putExtra("rid", String.valueOf(bean.getRid()));
                    intent.putExtra("rdid", String.valueOf(bean.getRdid()));
                    intent.putExtra("title", String.valueOf(bean.getTitle()));
                    intent.putExtra("gps", String.valueOf(bean.getGps()));
                    intent.putExtra("duedate", AppUtils.getDueDate());
                    intent.putExtra("cust_guid", customerGuid);
                    // code, revenue, comment and barcode go through Integer.parseInt, and volume
                    // and discount through Float.parseFloat. A non-numeric value throws, the empty
                    // catch swallows it, and no screen opens; a volume of "" stops here.
                    intent.putExtra("code", Integer.parseInt(bean.getCode()));
                    intent.putExtra("volume", Float.parseFloat(bean.getVolume()));
                    intent.putExtra("revenue", Integer.parseInt(bean.getRevenue()));
                    intent.putExtra("comment", Integer.parseInt(bean.getComment()));
                    intent.putExtra("discount", Float.parseFloat(bean.getDiscount()));
                    intent.putExtra("occurrence_type", 1);
                    intent.putExtra("account_name", "");
                    intent.putExtra("barcode", Integer.parseInt(bean.getBarcode()));
                    intent.putExtra("gps_mandatory", bean.getGpsMandatory());
                    intent.putExtra("revenue_mandatory", bean.getRevenueMandatory());
                    intent.putExtra("discount_mandatory", bean.getDiscountMandatory());
                    intent.putExtra("comment_mandatory", bean.getCommentMandatory());
                    startActivity(intent);
                }
            }
        }
        catch (Exception e){}
    }
    /**
     * Asks the input method to show the keyboard for the search field, posted 200 ms later through
     * the field itself.
     */
    private void showKeyboard()
    {
        try
        {
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchInput, 0);
                }
            }, 200);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /** opens the screen that belongs to the type of the clicked search result */
    private void openPin(MyPinsDataBean pin, int position)
    {
        // Hides the keyboard first, then routes by pin type: "0" opens channel details by chid,
        // "1" the module showcase with the chid as mid, "2" account details when accountGuidMap
        // knows the chid, "3" the form flow, "4" lead details, and "5" a document whose module id
        // is stored in form_guid.
        hideKeyboard();
        if(pin.getPin_type().equals("0"))
        {
            Intent intent = new Intent(getActivity(), ChannelDetailsActivity.class);
            intent.putExtra("chid", pin.getChid());
            startActivity(intent);
        }
        else if(pin.getPin_type().equals("1"))
        {
            Intent intent = new Intent(getActivity(), ModuleDocumentShowcaseActivity.class);
            intent.putExtra("mid", pin.getChid());
            startActivity(intent);
        }
        else if(pin.getPin_type().equals("2"))
        {
            // An account result whose chid has no guid in the map does nothing on tap.
            if(accountGuidMap.get(pin.getChid())!=null)
            {
                Intent intent = new Intent(getActivity(), AccountDetailsActivityParallaxView.class);
                intent.putExtra("guid", accountGuidMap.get(pin.getChid()));
                startActivity(intent);
            }
        }
        else if(pin.getPin_type().equals("3"))
        {
            /** create data in formEventsDataBean */
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String dateString = dateFormat.format(date);
            // Submissions are counted from the start of today, today's formatted date through
            // AppUtils.parseDate, as the carousel taps count them.
            String seconds = String.valueOf(AppUtils.parseDate(dateString));
            int formEventId = dataStore.countSubmissions("0", pin.getChid(), seconds, seconds, 0);
            // The same three-way choice as the carousel's form taps, with the pin's chid as the
            // form nid and parsed as an int for the state lookup.
            if(dataStore.getReportPoints(Integer.parseInt(pin.getChid()), true)==1)
            {
                if(formEventId>0)
                {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(PrimaryResourceIds.dialog_form_submitted);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCancelable(true);
                    dialog.show();
                    TextView dialogOk = (TextView) dialog.findViewById(IdRes.dialog_close);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                else
                {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(PrimaryResourceIds.dialog_form_submit_again);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCancelable(true);
                    dialog.show();
                    TextView dialogOk = (TextView) dialog.findViewById(IdRes.dialog_confirm);
                    TextView dialogCancel = (TextView) dialog.findViewById(IdRes.dialog_close);
                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            openForm(pin.getChid(), "0", false);
                        }
                    });
                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            else
            {
                openForm(pin.getChid(), "0", false);
            }
        }
        else if(pin.getPin_type().equals("4"))
        {
            Intent intent = new Intent(getActivity(), LeadDetailsActivity.class);
            intent.putExtra("leadId", pin.getChid());
            startActivity(intent);
        }
        else if(pin.getPin_type().equals("5"))
        {
            // Document pins carry the document id in chid and the owning module id in form_guid,
            // so both extras are needed to open it.
            Intent intent = new Intent(getActivity(), ModuleDocumentShowcaseActivity.class);
            intent.putExtra("docFile", pin.getChid());
            intent.putExtra("mid", pin.getForm_guid());
            startActivity(intent);
        }
    }
    /** shows either the single home image or the carousel of home images */
    private void loadHomeImages()
    {
        try
        {
            // A searchText left over from earlier reopens the search bar with its text. setText
            // fires the text watcher, which starts the search again.
            if(!searchText.equals(""))
            {
                searchInput.setText(searchText);
                searchInput.requestFocus();
                appBarLayout.setVisibility(View.GONE);
                searchCard.setVisibility(View.VISIBLE);
            }
            String homeImage = preferences.getString("home_image", "");
            String homeImages = preferences.getString("home_images", "");
            boolean hasImages;
            // The "" default is not valid JSON, so the JSONArray constructor throws and hasImages
            // becomes false. A failed parse also leaves homeImagesJson holding whatever it held
            // before.
            if(homeImages != null)
            {
                try
                {
                    homeImagesJson = new JSONArray(homeImages);
                    hasImages = homeImagesJson.length() > 0;
                }
                catch (Exception e)
                {
                    hasImages = false;
                }
            }
            else
            {
                hasImages = false;
            }
            if(!hasImages)
            {
                homeImageView.setVisibility(View.VISIBLE);
                carouselView.setVisibility(View.GONE);
                System.out.println("home image>>>" + String.valueOf(homeImage.hashCode()));
                System.out.println("home image hash>>>" + homeImage.hashCode());
                // An empty home_image URL loads nothing, so the view keeps its previous drawable;
                // it is still sized to 16:9 below.
                if(!homeImage.equals(""))
                {
                    Glide.with(getActivity()).load(homeImage).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).into(homeImageView);
                }
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                double de = (double)width/1.77777778;
                homeImageView.requestLayout();
                homeImageView.getLayoutParams().height = (int) de;
                return;
            }
            if(homeImagesJson.length() <= 0)
            {
                homeImageView.setVisibility(View.VISIBLE);
                carouselView.setVisibility(View.GONE);
                return;
            }
            // pageViews is emptied before the carousel gets its page count, so the pages appended
            // by setViewForPosition start again at index 0.
            pageViews.clear();
            homeImageView.setVisibility(View.GONE);
            carouselView.setVisibility(View.VISIBLE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            double de = (double)width/1.77777778;
            carouselView.requestLayout();
            carouselView.getLayoutParams().height = (int) de;
            carouselView.setViewListener(carouselViewListener);
            carouselView.setPageCount(homeImagesJson.length());
            // pageListenerTarget remembers the CarouselView that already has the page listener, so
            // repeated calls on the same view add the listener once; a new view after recreation
            // gets its own.
            if(pageListenerTarget == carouselView)
                return;
            pageListenerTarget = carouselView;
            carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Example: moving from page 0 to page 2 pauses page 0's video if it is a video
                    // page, shows page 2's play button and makes its VideoView currentVideo, then
                    // sets currentPage to 2.
                    if(lastPage != position)
                    {
                        lastPage = position;
                        try
                        {
                            /** pause the video of the page that is left */
                            if(homeImagesJson.getJSONObject(currentPage).getString("filemime").contains("video"))
                            {
                                // pageViews.get throws when fewer pages were built than the
                                // position needs; the catch prints it, and currentPage still
                                // advances below.
                                View page = pageViews.get(currentPage);
                                ((ImageButton) page.findViewById(IdRes.carousel_play)).setVisibility(View.VISIBLE);
                                ((VideoView) page.findViewById(IdRes.carousel_video)).pause();
                            }
                            if(homeImagesJson.getJSONObject(position).getString("filemime").contains("video"))
                            {
                                View page = pageViews.get(position);
                                ((ImageButton) page.findViewById(IdRes.carousel_play)).setVisibility(View.VISIBLE);
                                VideoView pageVideo = (VideoView) page.findViewById(IdRes.carousel_video);
                                currentVideo = pageVideo;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        if(currentPage != position)
                        {
                            currentPage = position;
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /** broadcast receiver that reloads the home screen once the home refresh is done */
    public class HomeRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("new file reached");
            // onReceive already runs on the main thread for a receiver registered without a
            // handler. The refresh is posted anyway, so it runs after this method returns and
            // after the spinner has been reset.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshHome();
                }
            });
            // Stops the swipe spinner that onRefresh left running while the sync jobs worked.
            if(swipeRefresh!=null)
            {
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
            }
        }
    }
    /** broadcast receiver that reloads the channel list when all badges are synced */
    public class ChannelsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a Success extra of 1 reloads; a missing extra reads as 0 and is ignored.
            // loadChannels does its database read here, on the main thread.
            int state = intent.getIntExtra("Success", 0);
            if(state==1) {
                loadChannels();
            }
        }
    }

    /** broadcast receiver that checks for new rewards when the badges list is synced */
    public class BadgesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("Success", 0);
            if(state==1)
            {
                // While the badge dialog is open, badge broadcasts are ignored; the dialog's
                // dismiss listener clears the flag.
                if(!badgeDialogShowing)
                {
                    // loadRewards is called directly on the main thread here, while
                    // RewardListReceiver starts a thread for it.
                    loadRewards();
                }
            }
        }
    }
    /** broadcast receiver that reloads the home images */
    public class HomeImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("new file reached");
            // Re-reads the home image preferences and rebuilds the carousel or the single image on
            // the main thread; any broadcast matching the filter triggers it, with no extras
            // checked.
            loadHomeImages();
        }
    }
    /** broadcast receiver that checks for new rewards when the reward list is synced */
    public class RewardListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("Success", 0);
            if(state==1)
            {
                // Reward broadcasts are skipped while the reward dialog is up, and a reload starts
                // only on Success 1.
                if(!rewardDialogShowing)
                {
                    Thread thread1 = new Thread(new Runnable() {
                        public void run() {
                            loadRewards();
                        }
                    });
                    thread1.start();
                }
            }
        }
    }
    /** broadcast receiver for the leaderboard response; the result is not acted on */
    public class LeaderboardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("Success", 0);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Moves the tracked carousel video back to 1 ms, then rechecks rewards on a new thread,
        // which may open the reward or the badge dialog.
        if(currentVideo!=null)
            currentVideo.seekTo(1);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                loadRewards();
            }
        });
        thread.start();
    }
    @Override
    public void onPause() {
        super.onPause();
        if(currentVideo!=null) {
            currentVideo.pause();
        }
    }
    /**
     * Public and callable from any thread: it reads the active badges on the caller's thread and
     * posts the list setup to the main thread.
     */
    public void loadChannels()
    {
        ArrayList arrayList = dataStore.getActiveBadges();
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                channelsRecyclerView.setLayoutManager(llm);
                channelsAdapter = new BadgeAdapter2(arrayList, getActivity());
                channelsRecyclerView.setHasFixedSize(true);
                channelsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                channelsRecyclerView.setAdapter(channelsAdapter);
                // The section is hidden when content is "0" or no badges came back.
                if(contentEnabled.equals("0") || arrayList.size()==0)
                {
                    channelSection.setVisibility(View.GONE);
                    channelDivider.setVisibility(View.GONE);
                }
                else
                {
                    channelSection.setVisibility(View.VISIBLE);
                    channelDivider.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Counts the rewards newer than rewards_last_seen_time and the unviewed badges, then opens at
     * most one dialog on the main thread. Exactly one new reward shows the reward dialog. Zero new
     * rewards, with badges present and exactly one unviewed badge, shows the badge dialog. Any
     * other count opens nothing; 2 new rewards, for example, show no dialog.
     */
    public void loadRewards() {
        try {
            final ArrayList<BadgesDataBean> arrayList=dataStore.getBadges();
            long timestamp = preferences.getLong("rewards_last_seen_time", 0);
            int ranking=dataStore.countUnviewedRewards(String.valueOf(timestamp));
            int badgeState=dataStore.countUnviewedBadges();
            final ArrayList<RewardsDataBean> items = dataStore.getRewards("");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // ranking and badgeState are final after the read, so the posted block sees
                    // the values from this call.
                    if(ranking==1)
                    {
                        final Dialog dialog = new Dialog(getActivity());
                        RewardsDataBean rewardsDataBean = items.get(0);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(PrimaryResourceIds.dialog_reward);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(true);
                        dialog.show();
                        // Set right after show() and cleared by the dismiss listener, so
                        // RewardListReceiver skips reloading while the dialog is up.
                        rewardDialogShowing=true;
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                rewardDialogShowing=false;
                            }
                        });
                        ImageView closeDialog = (ImageView) dialog.findViewById(IdRes.reward_close);
                        ImageView trophyImage = (ImageView) dialog.findViewById(IdRes.reward_trophy);
                        TextView visitProfile = (CustomFontTextView) dialog.findViewById(IdRes.reward_visit_profile);
                        closeDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        visitProfile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), ProfileActivityTab.class);
                                intent.putExtra("fromHome",true);
                                startActivity(intent);
                                dialog.dismiss();
                                rewardDialogShowing=false;
                            }
                        });
                    }
                    else if(ranking==0)
                    {
                        // Badges are checked only when no reward dialog opens, so the two dialogs
                        // are never opened by the same call.
                        if(arrayList.size()>0 && badgeState==1)
                        {
                            showBadgeDialog();
                        }
                    }

                }
            });


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Shows the first badge returned by getBadges. An empty list throws before the dialog is
     * created, and the catch prints it.
     */
    public void showBadgeDialog()
    {
        try {
            ArrayList<BadgesDataBean> badgesDataBeen = new ArrayList<>();
            BadgesDataBean badgesDataBean = (BadgesDataBean) dataStore.getBadges().get(0);
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(PrimaryResourceIds.dialog_badge);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.show();
            badgeDialogShowing=true;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    badgeDialogShowing=false;
                }
            });
            TextView dateVal = (CustomFontTextView) dialog.findViewById(IdRes.badge_date);
            TextView badgeTitle = (CustomFontTextView) dialog.findViewById(IdRes.badge_title);
            TextView moduleName = (CustomFontTextView) dialog.findViewById(IdRes.badge_message);
            ImageView badgeImage = (ImageView) dialog.findViewById(IdRes.badge_image);
            // Module badges get the welcome message and all other badges the fastest-finisher
            // message; both branches set the same title, date and icon.
            if(badgesDataBean.getBadge_entity_type().equals("module"))
            {

                badgeTitle.setText(badgesDataBean.getBadge_title());
                moduleName.setText("Welcome to the world of learning and engagement. Good luck for the journey ahead.");
                // badge_created_on is in seconds; multiplying by 1000 gives the milliseconds that
                // formatDate passes to Date.
                dateVal.setText(formatDate(Long.parseLong(badgesDataBean.getBadge_created_on())*1000));
                Glide.with(this).load(badgesDataBean.getBadge_icon()).into(badgeImage);
            }
            else {

                badgeTitle.setText(badgesDataBean.getBadge_title());
                moduleName.setText("You were among the fastest finishers of the module.");
                dateVal.setText(formatDate(Long.parseLong(badgesDataBean.getBadge_created_on())*1000));
                Glide.with(this).load(badgesDataBean.getBadge_icon()).into(badgeImage);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // refreshHome runs here, after onCreateView has bound the views and created dataStore and
        // preferences, all of which it uses.
        refreshHome();
    }
    @Override
    public void onItemSelected(int position) {
        // Example: a filter object with keys "12" and "15" gives ids ["0", "12", "15"], so tapping
        // position 2 opens the module list with ItemId "15" and position 2.
        String itemId = productFamilyIds.get(position);
        Intent intent = new Intent(getActivity(), ModuleAllListActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("ItemId",itemId);
        startActivity(intent);
    }
    /** fragment's lifecycle callbacks */
    /**
     * onCreateView(LayoutInflater,ViewGroup,Bundle)
     *
     * is called by the android FW when the
     * fragment creates the view
     *
     * parameters passed by the android fw.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle instance) {
        super.onCreate(instance);
        /** inflate the layout */
        View fragmentView = layoutInflater.inflate(PrimaryResourceIds.fragment_home, viewGroup, false);
        headerImageView = (ImageView) fragmentView.findViewById(IdRes.header_image);
        /** setup tool bar */
        toolbar = (Toolbar) fragmentView.findViewById(IdRes.toolbar);
        toolbar.setTitle(requireContext().getString(ResourceIds.home_title));
        toolbar.setTitleTextColor(requireContext().getColor(ColorRes.toolbar_title));
        // The host must be a HomePageActivity; this cast and the one below throw
        // ClassCastException for any other activity.
        drawerHelper = ((HomePageActivity)getActivity()).getSupportActionBar();

        /** instantiate a reference to the home activity */
        homeActivity = (HomePageActivity)getActivity();
        toolbarActivity = (AppCompatActivity)getActivity();
        /** setup toolbar for this fragment */
        toolbarActivity.setSupportActionBar(toolbar);
        toolbarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarActivity.getSupportActionBar().setHomeAsUpIndicator(DrawableRes.ic_menu);
        morningStart = AppUtils.getTodayAt(6);
        morningEnd = AppUtils.getTodayAt(12);
        afternoonEnd = AppUtils.getTodayAt(17);
        eveningEnd = AppUtils.getTodayAt(24);
        homeImageView = (ImageView) fragmentView.findViewById(IdRes.home_image);

        searchInput = (EditText) fragmentView.findViewById(IdRes.search_input);
        clearSearchButton = (ImageView) fragmentView.findViewById(IdRes.clear_search);
        openSearchButton = (ImageView) fragmentView.findViewById(IdRes.open_search);
        notificationButton = (ImageView) fragmentView.findViewById(IdRes.notification_button);
        notificationDot = (ImageView) fragmentView.findViewById(IdRes.notification_dot);
        appBarLayout = (AppBarLayout) fragmentView.findViewById(IdRes.app_bar);
        homeScrollView = (NestedScrollView) fragmentView.findViewById(IdRes.home_scroll);
        searchResultsList = (RecyclerViewEmptySupport) fragmentView.findViewById(IdRes.search_results);
        emptySearchView = (RelativeLayout) fragmentView.findViewById(IdRes.empty_search);
        searchTitle = (CustomFontTextView) fragmentView.findViewById(IdRes.search_title);
        carouselView = (CarouselView) fragmentView.findViewById(IdRes.carousel);
        swipeRefresh = (SwipeRefreshLayout) fragmentView.findViewById(IdRes.swipe_refresh);
        swipeRefresh.setColorSchemeResources(ColorRes.refresh_first,
                ColorRes.refresh_second,
                ColorRes.refresh_third);

        // RecyclerViewEmptySupport shows emptySearchView when the list has no items; the text
        // watcher and the clear button also hide it when the query is cleared.
        searchResultsList.setEmptyView(emptySearchView);
        searchResultsList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The drawer and its list belong to the host activity's layout, not to this fragment's
        // view, so they are looked up through getActivity().
        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(IdRes.drawerLayout);
        ListView drawerListView = (ListView) getActivity().findViewById(IdRes.drawerList);
        /** set up the navigation drawer */
        homeActivity.initDrawer(drawerLayout, drawerListView, HomePageActivity.bottomPosition);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        // Created before anything that reads the database: refreshHome, the search thread and the
        // moduleNameMap load below.
        dataStore = new LocalDatabase(getActivity());

        /**attach listener to menu button to toggle drawer */
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        /** get reference to google analytics tracker */
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getActivity()
                .getApplication();
        // The tracker comes from the application object, so the application class must be
        // GoogleAnalyticsApplication or the cast throws.
        analyticsTracker = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        /** receive instance of saved preferences */
        preferences = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        /** instantiate a editor to preferences */
        preferencesEditor = preferences.edit();
        /** get user session headers */
        HashMap<String, String> session = AppUtils.getSessionHeaders(getActivity());
        /** get the session cookie */
        sessionCookie = session.get("Cookie");
        /** get the auth token */
        authToken = session.get("token");
        // The remaining views are bound before the listeners below use them and before refreshHome
        // runs.
        searchCard = (CardView) fragmentView.findViewById(IdRes.search_card);
        alertsLayout = (LinearLayout) fragmentView.findViewById(IdRes.alerts_layout);
        statsLayout = (LinearLayout) fragmentView.findViewById(IdRes.stats_layout);
        learningSection = (LinearLayout) fragmentView.findViewById(IdRes.learning_section);
        channelSection = (LinearLayout) fragmentView.findViewById(IdRes.channel_section);
        learningLayout = (LinearLayout) fragmentView.findViewById(IdRes.learning_layout);
        achievementSection = (LinearLayout) fragmentView.findViewById(IdRes.achievement_section);
        themesSection = (LinearLayout) fragmentView.findViewById(IdRes.themes_section);
        reportSection = (LinearLayout) fragmentView.findViewById(IdRes.report_section);
        insightsLayout = (LinearLayout) fragmentView.findViewById(IdRes.insights_layout);
        kpiLayout = (LinearLayout) fragmentView.findViewById(IdRes.kpi_layout);
        accountsLayout = (LinearLayout) fragmentView.findViewById(IdRes.accounts_layout);
        profileCardLayout = (LinearLayout) fragmentView.findViewById(IdRes.profile_card_layout);
        profileSummaryLayout = (LinearLayout) fragmentView.findViewById(IdRes.profile_summary_layout);
        salesCodeLayout = (LinearLayout) fragmentView.findViewById(IdRes.sales_code_layout);
        learningRecyclerView = (RecyclerView) fragmentView.findViewById(IdRes.learning_list);
        channelsRecyclerView = (RecyclerView) fragmentView.findViewById(IdRes.channels_list);
        topModulesRecyclerView = (RecyclerView) fragmentView.findViewById(IdRes.top_modules_list);
        reportsRecyclerView = (RecyclerView) fragmentView.findViewById(IdRes.reports_list);
        achievementsRecyclerView = (RecyclerView) fragmentView.findViewById(IdRes.achievements_list);
        topModulesSeeAll = (CustomFontTextView) fragmentView.findViewById(IdRes.top_modules_see_all);
        reportsSeeAll = (CustomFontTextView) fragmentView.findViewById(IdRes.reports_see_all);
        achievementsSeeAll = (CustomFontTextView) fragmentView.findViewById(IdRes.achievements_see_all);
        contentDivider = fragmentView.findViewById(IdRes.content_divider);
        learningDivider = fragmentView.findViewById(IdRes.learning_divider);
        channelDivider = fragmentView.findViewById(IdRes.channel_divider);
        themesDivider = fragmentView.findViewById(IdRes.themes_divider);
        reportDivider = fragmentView.findViewById(IdRes.report_divider);
        kpiDivider = fragmentView.findViewById(IdRes.kpi_divider);
        accountsDivider = fragmentView.findViewById(IdRes.accounts_divider);
        achievementDivider = fragmentView.findViewById(IdRes.achievement_divider);
        headerLayout = (LinearLayout) fragmentView.findViewById(IdRes.header_layout);
        appBarLayout = (AppBarLayout) fragmentView.findViewById(IdRes.app_bar);
        clearNotificationsButton = (CustomFontTextView) fragmentView.findViewById(IdRes.clear_notifications);
        greetingText = (CustomFontTextView) fragmentView.findViewById(IdRes.greeting_text);
        newItemsCard = (CardView) fragmentView.findViewById(IdRes.new_items_card);
        productFilterList = (RecyclerView) fragmentView.findViewById(IdRes.product_filter_list);
        // The flags are read here as well, so they have values before refreshHome reads them
        // again.
        contentEnabled = preferences.getString("content","");
        reportingEnabled = preferences.getString("reporting","");
        leadsEnabled = preferences.getString("leads","");
        topThemesText = preferences.getString("top_themes","");

        // The carousel advances every 6000 ms unless a playing video has paused it.
        carouselView.setSlideInterval(6000);
        String prodFilterData = preferences.getString("prod_filter", "");

        System.out.println("prod filters>>>" + prodFilterData);
        // prod_filter must be a JSON object whose product_family_data object maps ids to labels. A
        // JSONException stops parsing, but the list is still shown with whatever was added before
        // the failure.
        if (!prodFilterData.isEmpty()) {
            List<String> valuesList = null;

            try {

                JSONObject jsonObject = new JSONObject(prodFilterData);

                jsonObject = jsonObject.getJSONObject("product_family_data");

                String key;
                valuesList = new ArrayList<>();

                // Iterate through the keys and retrieve the values
                Iterator<String> keys = jsonObject.keys();

                // The "All" entry with id "0" is added only when there is at least one family. Ids
                // and labels grow together, so positions line up for onItemSelected.
                if (jsonObject.length() > 0) {
                    productFamilyIds.add("0");
                    valuesList.add("All");
                }

                while (keys.hasNext()) {
                    key = keys.next();
                    productFamilyIds.add(key);
                    valuesList.add(jsonObject.getString(key));
                }

                // Print the values for verification
                for (String value : valuesList) {
                    Log.d("Value", value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            productFilterList.setVisibility(View.VISIBLE);
            SingleChoiceAdapter productfilterAdapter = new SingleChoiceAdapter(valuesList);
            productFilterList.setAdapter(productfilterAdapter);
            productFilterList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            productfilterAdapter.setOnItemSelectedListener(HomeFragment.this);
        } else {
            productFilterList.setVisibility(View.GONE);
        }

        clearNotificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the clear time in seconds, the unit updateNewItemsBadge compares against,
                // then hides the card and the home image at once.
                preferencesEditor.putLong("home_image_clear_timestamp", AppUtils.getCurrentTimeInSeconds()).commit();
                newItemsCard.setVisibility(View.GONE);
                homeImageView.setVisibility(View.GONE);
            }
        });
        searchTitle.requestFocus();
        // moduleNameMap supplies the subtitles of module results; setUserVisibleHint reloads it
        // while no search is active.
        moduleNameMap = dataStore.getModuleChannelPaths(1);
        userGroups = dataStore.getUserGroups(-1);
        // Every group is checked, with no early exit, so the last group named "All" decides
        // allGroupId.
        for (int i = 0; i < userGroups.size(); i++) {
            if (userGroups.get(i).getGroupName().equalsIgnoreCase("All")) {
                allGroupId = "" + userGroups.get(i).getGid();
            }
        }
        /** clear the search and go back to the home content */
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The static query is reset before the field is emptied, so loadHomeImages
                    // will not reopen the search later.
                    searchText="";
                    homeScrollView.setVisibility(View.VISIBLE);
                    searchResultsList.setVisibility(View.GONE);
                    emptySearchView.setVisibility(View.GONE);
                    searchInput.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        openSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // Swaps the app bar for the search card and asks for the keyboard; the search
                    // itself starts only when text changes.
                    searchInput.requestFocus();
                    appBarLayout.setVisibility(View.GONE);
                    searchCard.setVisibility(View.VISIBLE);
                    showKeyboard();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        /** add text watcher to search edit text */
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit and repeats its visibility choice.
                if (s.toString().isEmpty())
                {
                    /** handle the case when the search input is empty */
                    homeScrollView.setVisibility(View.VISIBLE);
                    searchResultsList.setVisibility(View.GONE);
                    emptySearchView.setVisibility(View.GONE);
                }
                else
                {
                    homeScrollView.setVisibility(View.GONE);
                    searchResultsList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    /** start the search */
                    searchText=s.toString();
                    // The static searchText is updated before this check, so loadHomeImages can
                    // restore the query later. Every non-empty change starts a new search thread.
                    if (s.toString().isEmpty())
                    {
                        /** handle the case when the search input is empty */
                        homeScrollView.setVisibility(View.VISIBLE);
                        searchResultsList.setVisibility(View.GONE);
                        emptySearchView.setVisibility(View.GONE);
                    }
                    else
                    {
                        if(s.length()>=1)
                        {
                            startSearchThread();
                        }
                        /** show results */
                        homeScrollView.setVisibility(View.GONE);
                        searchResultsList.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e)
                {

                }
            }
        });
        // The pager and tabs are used only by refreshHome, which runs after onCreateView returns,
        // so binding them here is early enough.
        viewPager = (ViewPager) fragmentView.findViewById(IdRes.view_pager);
        tabLayout = (TabLayout) fragmentView.findViewById(IdRes.tab_layout);
        /** attach click listener to profile card layout */
        profileCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProfileActivityTab.class);
                startActivity(intent);
            }
        });
        /** attach click listener to alerts layout */
        alertsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The alerts, insights, KPI, sales code and accounts tiles each open their screen
                // with no extras; their visibility is decided elsewhere.
                Intent intent = new Intent(getActivity(), InstantAlertsActivity.class);
                getActivity().startActivity(intent);
            }
        });
        /** attach click listener to insights layout */
        insightsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GarmevoAnalyticsActivity.class);
                getActivity().startActivity(intent);
            }
        });
        /** attach click listener to kpi layout */
        kpiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KPIWebviewActivity.class);
                getActivity().startActivity(intent);
            }
        });
        /** attach click listener to sales code layout */
        salesCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SalesCodeSearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        /** attach click listener to accounts layout */
        accountsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AccountsNewActivity.class);
                getActivity().startActivity(intent);
            }
        });
        /** attach click listener to profile summary layout */
        profileSummaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProfileActivityTab.class);
                intent.putExtra("fromHome",true);
                startActivity(intent);
            }
        });
        // Receivers are registered 1500 ms after view creation, and only if the host and this
        // view are still present then; broadcasts sent before that are not received. The three-argument
        // registerReceiver overload with an export flag exists from API 33, and these calls pass
        // RECEIVER_EXPORTED there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    // Checked when the delayed block runs: if the fragment has lost its activity
                    // or its view by then, no receiver is created, and the fields stay null.
                    if(getActivity()!=null && getView()!=null) {
                        /**  instantiate receiver, set intent filter and register */
                    leaderboardReceiver = new LeaderboardReceiver();
                    final IntentFilter leaderboardIntentFilter = new IntentFilter(
                            "garmevo.garvezo.intent.action.DATA_PROCESS_LEADERBBOARD_RESPONSE");
                    leaderboardIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                    int version = Build.VERSION.SDK_INT;
                    if (version >= 33)
                        getActivity().registerReceiver(leaderboardReceiver, leaderboardIntentFilter, Context.RECEIVER_EXPORTED);
                    else
                        getActivity().registerReceiver(leaderboardReceiver, leaderboardIntentFilter);
                        homeImageReceiver = new HomeImageReceiver();
                        /**  instantiate receiver, set intent filter and register */
                        final IntentFilter intentFilter = new IntentFilter(
                                "garmevo.garvezo.intent.action.DATA_PROCESS_HOME_IMAGE_RESPONSE");
                        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                        if (version >= 33)
                            getActivity().registerReceiver(homeImageReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                        else
                            getActivity().registerReceiver(homeImageReceiver, intentFilter);

                        rewardListReceiver = new RewardListReceiver();
                        /**  instantiate receiver, set intent filter and register */
                        final IntentFilter rewardListIntentFilter = new IntentFilter(
                                "garmevo.garvezo.intent.action.DATA_PROCESS_REWARD_LIST");
                        rewardListIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                        if (version >= 33)
                            getActivity().registerReceiver(rewardListReceiver, rewardListIntentFilter, Context.RECEIVER_EXPORTED);
                        else
                            getActivity().registerReceiver(rewardListReceiver, rewardListIntentFilter);
                        badgesReceiver = new BadgesReceiver();
                        final IntentFilter badgesIntentFilter = new IntentFilter(
                                "garmevo.garvezo.intent.action.DATA_PROCESS_BADGES_LIST");
                        badgesIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                        if (version >= 33)
                            getActivity().registerReceiver(badgesReceiver, badgesIntentFilter, Context.RECEIVER_EXPORTED);
                        else
                            getActivity().registerReceiver(badgesReceiver, badgesIntentFilter);
                        badgesAllReceiver = new ChannelsReceiver();
                        final IntentFilter badgesAllIntentListFilter = new IntentFilter(
                                "garmevo.garvezo.intent.action.DATA_PROCESS_BADGES_ALL_LIST");
                        badgesIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                        if (version >= 33)
                            getActivity().registerReceiver(badgesAllReceiver, badgesAllIntentListFilter, Context.RECEIVER_EXPORTED);
                        else
                            getActivity().registerReceiver(badgesAllReceiver, badgesAllIntentListFilter);
                        // The home refresh receiver is what stops the swipe spinner once the sync
                        // services report completion.
                        homeRefreshReceiver = new HomeRefreshReceiver();
                        /**  instantiate receiver, set intent filter and register */
                        final IntentFilter homeImageIntentFilter = new IntentFilter(
                                "garmevo.garvezo.intent.action.DATA_PROCESS_HOME_REFRESH_RESPONSE");
                        homeImageIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                        if (version >= 33)
                            getActivity().registerReceiver(homeRefreshReceiver, homeImageIntentFilter, Context.RECEIVER_EXPORTED);
                        else
                            getActivity().registerReceiver(homeRefreshReceiver, homeImageIntentFilter);

                    }

            }
        }, 1500);
        // With a network, the refresh starts the upload job, the download jobs and the account,
        // profile field, code and taxonomy syncs, all with the static session cookie and token.
        // The spinner keeps running until HomeRefreshReceiver turns it off. Without a network it
        // stops at once and shows a message.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("Swipe", "Refreshing Number");
                /** start the sync services when a network is available */
                if(AppUtils.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(HomeFragment.this.getActivity(), ConnectionPushDataToSever.class);
                    ConnectionPushDataToSever.enqueueWork(HomeFragment.this.getActivity(), intent);
                    Intent downloadService = new Intent(HomeFragment.this.getActivity(), DownloadService.class);
                    DownloadService.enqueueWork(HomeFragment.this.getActivity(), downloadService);
                    Intent service = new Intent(getActivity(), DownloadContentService.class);
                    service.putExtra("channel", true);
                    service.putExtra("module", true);
                    service.putExtra("module_docs", true);
                    service.putExtra("HTML", true);
                    // Every content part is requested: the channel, module, module_docs and HTML
                    // extras are all true.
                    DownloadContentService.startDownload(getActivity(), service);
                    Intent downloadServiceLead = new Intent(HomeFragment.this.getActivity(), DownloadLeadService.class);
                    DownloadLeadService.enqueue(HomeFragment.this.getActivity(), downloadServiceLead);
                    AccountSyncer accountSyncer =  new AccountSyncer();
                    accountSyncer.syncAccounts(HomeFragment.this.getActivity(),sessionCookie, authToken);
                    ProfileFieldSyncer profileFieldSyncer = new ProfileFieldSyncer();
                    profileFieldSyncer.syncProfileFields(HomeFragment.this.getActivity(),sessionCookie, authToken);
                    AccountFieldsLoader accountFieldsLoader = new AccountFieldsLoader();
                    accountFieldsLoader.loadAccountProfileFields(HomeFragment.this.getActivity(),sessionCookie, authToken,null);
                    CodeLoader codeLoader = new CodeLoader();
                    codeLoader.start(HomeFragment.this.getActivity(),sessionCookie, authToken,null,null,null);
                    TaxonomySync taxonomySync = new TaxonomySync();
                    taxonomySync.syncTaxonomy(HomeFragment.this.getActivity(),sessionCookie, authToken);
                }
                else
                {
                    // The refresh ends here, so the spinner is stopped directly instead of waiting
                    // for a broadcast.
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    AppUtils.showMessage(getActivity(),"Please turn on your Wi-Fi or Mobile Data to continue.");
                }


            }
        });
        return fragmentView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Unregisters each receiver that was created. An exception from any call is swallowed and
        // skips the receivers after it.
        try {
            if (leaderboardReceiver != null
                    ) {
                getActivity().unregisterReceiver(leaderboardReceiver);
            }
            if (homeImageReceiver != null
                    ) {
                getActivity().unregisterReceiver(homeImageReceiver);
            }
            if (rewardListReceiver != null
                    ) {
                getActivity().unregisterReceiver(rewardListReceiver);
            }
            if (badgesReceiver != null
                    ) {
                getActivity().unregisterReceiver(badgesReceiver);
            }
            if (badgesAllReceiver != null
                    ) {
                getActivity().unregisterReceiver(badgesAllReceiver);
            }
            if (homeRefreshReceiver != null
                    ) {
                getActivity().unregisterReceiver(homeRefreshReceiver);
            }
        }
        catch (Exception e){}
    }
    public String formatDate(long milliSeconds)
    {
        // The "dd MMMM yyyy" pattern gives a two-digit day, the full month name and a four-digit
        // year, in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        Date resultdate = new Date(milliSeconds);
        return sdf.format(resultdate);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /** visibility code goes here */
        if(isVisibleToUser) {
            // dataStore is null until onCreateView runs, so a hint that arrives earlier does
            // nothing.
            if ( dataStore != null) {
                try {
                    Thread thread1 = new Thread(new Runnable() {
                        public void run() {
                            // moduleNameMap is reloaded only while searchText is empty.
                            if(searchText.equals(""))
                                moduleNameMap = dataStore.getModuleChannelPaths(1);
                        }
                    });
                    thread1.start();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        // Used as a visibility hook: when the menu becomes visible, reports are reloaded on a new
        // thread; when it is hidden, the tracked carousel video is paused. Before onCreateView,
        // dataStore is null and the reload is skipped.
        if(isVisibleToUser) {
            if(dataStore!=null)
            {
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        loadReports();
                    }
                });
                thread.start();
            }
        }
        else {

            if(currentVideo!=null) {
                currentVideo.pause();
            }
        }
    }


    /**
     * Returns name with each accent-insensitive, case-insensitive occurrence of each query word
     * colored with ColorRes.search_highlight. Matching runs on a copy that is NFD-normalized,
     * stripped of combining marks and lowercased. The spans go at the same indexes in the original
     * name, clamped to its length, and any exception returns the plain name.
     */
    public CharSequence highlightMatches(String queryString, String name) {
        String data = name;
        /* accent-free lower case copy used for matching */
        String inDiacritics = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        // Example: "Café" normalizes to "Cafe" plus a combining accent, loses the accent and
        // becomes "cafe", so the query "cafe" matches it.
        data = inDiacritics.toLowerCase();
        String[] objectName = queryString.split(" ");

        CharSequence dataName = name;
        try {


            for (int position = 0; position < objectName.length; position++) {
                String query=objectName[position];
                // Empty words come from runs of spaces in the query and are skipped.
                if (query.isEmpty()) {
                    continue;
                }
                // Every lookup lowercases the query word.
                int startPos = data.indexOf(query.toLowerCase());
                if(startPos < 0) {
                    // a word without a match drops the highlights made so far
                    dataName = name;
                    continue;
                }
                int endPos = -1;
                // Create a new span that highlights the query string.
                Spannable spannable = new SpannableString(dataName);

                // Example: the query "ab" on the name "Abcab" matches at 0 and colors [0, 2). The
                // next search starts at 2, finds 3 and colors [3, 5). endPos then equals the
                // length, so the loop stops.
                while (startPos >= 0) {
                    // Find the start and end positions.
                    startPos = Math.min(startPos, dataName.length());
                    // Both ends are clamped to the name's length, so an index from the normalized
                    // copy never runs past the original text.
                    endPos = Math.min(startPos + query.length(), dataName.length());

                    // Set highlight span on the range.
                    CharacterStyle charSpan = new StyleSpan(Typeface.BOLD);
                    // Spans are exclusive at both ends, so text added next to a highlight is not
                    // colored. requireContext throws if the fragment is detached, and the catch
                    // then returns the plain name.
                    spannable.setSpan(new ForegroundColorSpan(requireContext().getColor(ColorRes.search_highlight)), startPos, endPos,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Get new starting point in the search string.

                    startPos = endPos < dataName.length() ? data.indexOf(query.toLowerCase(), endPos) : -1;
                }
                // Update the current name with the spannable.
                dataName = spannable;
            }

            // Each word's spans are built on top of the previous word's spannable, so highlights
            // from several words add up.
            return dataName;
        }
        catch (Exception e)
        {

        }
        return name;
    }

    /**
     * Binds the MyPinsDataBean search results. Rows with chid "0" show only a plain name line and
     * ignore taps. Other rows show a highlighted title, a type label, an optional subtitle and a
     * thumbnail or an initial, chosen by pin type.
     */
    public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleView;
            TextView typeView;
            TextView subtitleView;
            ImageView thumbnailView;
            TextView initialView;
            TextView nameView;
            RelativeLayout iconContainer;
            View itemDivider;
            public SearchResultViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(IdRes.result_title);
                typeView = (TextView) itemView.findViewById(IdRes.result_type);
                subtitleView = (TextView) itemView.findViewById(IdRes.result_subtitle);
                thumbnailView = (ImageView) itemView.findViewById(IdRes.result_thumbnail);
                initialView = (TextView) itemView.findViewById(IdRes.result_initial);
                nameView = (TextView) itemView.findViewById(IdRes.result_name);
                iconContainer = (RelativeLayout) itemView.findViewById(IdRes.result_icon_container);
                itemDivider = itemView.findViewById(IdRes.result_divider);
                itemView.setOnClickListener(SearchResultViewHolder.this);
            }

            /**
             * A row whose chid is "0" has no target, so taps on it are ignored.
             */
            @Override
            public void onClick(View v) {
                /** open the clicked item */
                if(!items.get(getAdapterPosition()).getChid().equals("0"))
                {
                    openPin(items.get(getAdapterPosition()),getAdapterPosition());
                }
            }
        }

        Context context;
        private List<MyPinsDataBean> items;
        /**
         * Holds the items present at construction, in the same order. Document icons other than
         * mp3 are looked up here by position.
         */
        private List<MyPinsDataBean> itemsCopy = new ArrayList<MyPinsDataBean>();
        int itemLayout;

        /**
         * The copy is taken before the list reference is stored, so itemsCopy starts with the same
         * elements as items.
         */
        public SearchResultsAdapter(Context context, int itemLayout, List<MyPinsDataBean> items) {
            itemsCopy.addAll(items);
            this.items = items;
            this.context = context;
            this.itemLayout = itemLayout;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchResultViewHolder resultTitleViewHolder = (SearchResultViewHolder) holder;
            // A chid of "0" gives a plain row: only the name view shows, with no icon, divider or
            // highlighting.
            if (items.get(position).getChid().equals("0")) {
                resultTitleViewHolder.iconContainer.setVisibility(View.GONE);
                resultTitleViewHolder.itemDivider.setVisibility(View.GONE);
                resultTitleViewHolder.nameView.setVisibility(View.VISIBLE);
                resultTitleViewHolder.nameView.setText(items.get(position).getChannel_name());
            } else {
                resultTitleViewHolder.iconContainer.setVisibility(View.VISIBLE);
                resultTitleViewHolder.itemDivider.setVisibility(View.VISIBLE);
                resultTitleViewHolder.nameView.setVisibility(View.GONE);
                // The title is highlighted with the field's current trimmed text, read at bind
                // time, not with the query that produced these results.
                String queryStringMain = searchInput.getText().toString().trim();
                String dataNameMain = items.get(position).getChannel_name();
                CharSequence resultMain = highlightMatches(queryStringMain, dataNameMain);
                resultTitleViewHolder.titleView.setText(resultMain);
                if(items.get(position).getPin_type().equals("0"))
                {
                    resultTitleViewHolder.typeView.setText("Channel");
                }
                else if(items.get(position).getPin_type().equals("2"))
                {
                    resultTitleViewHolder.typeView.setText("Account");
                }
                else if(items.get(position).getPin_type().equals("5"))
                {
                    resultTitleViewHolder.typeView.setText("Document");
                }
                else if(items.get(position).getPin_type().equals("1"))
                {
                    resultTitleViewHolder.typeView.setText("Module");
                }
                else if(items.get(position).getPin_type().equals("4"))
                {
                    resultTitleViewHolder.typeView.setText("Leads");
                }
                else {
                    // Any type not listed above, including "3", is labelled as a form:
                    // isCustomerForm "0" gives a plain form label and any other value an account
                    // form label.
                    if(items.get(position).getIsCustomerForm().equals("0"))
                    {
                        resultTitleViewHolder.typeView.setText("Form");
                    }
                    else {
                        resultTitleViewHolder.typeView.setText("Account - Form");
                    }

                }
                // Only modules and documents show a subtitle; for every other type the view is
                // hidden, although its text is still set below.
                if (items.get(position).getPin_type().equals("1")  || items.get(position).getPin_type().equals("5")) {
                    resultTitleViewHolder.subtitleView.setVisibility(View.VISIBLE);
                }
                else {
                    resultTitleViewHolder.subtitleView.setVisibility(View.GONE);
                }
                // Module subtitles come from moduleNameMap by chid; a missing entry gives an empty
                // subtitle rather than keeping the previous row's text.
                if (items.get(position).getPin_type().equals("1")) {
                    if (moduleNameMap.get(items.get(position).getChid()) != null) {
                        resultTitleViewHolder.subtitleView.setText(moduleNameMap.get(items.get(position).getChid()));
                    }else {
                        resultTitleViewHolder.subtitleView.setText("");
                    }
                }
                else {
                    // Every non-module row, documents included, takes its subtitle from
                    // formNameMap by form_guid, which runSearch filled.
                    if (formNameMap.get(items.get(position).getForm_guid()) != null) {
                        resultTitleViewHolder.subtitleView.setText(formNameMap.get(items.get(position).getForm_guid()));
                    }else {
                        resultTitleViewHolder.subtitleView.setText("");
                    }
                }
                // Document rows show a fixed icon chosen by doc_type; an unlisted type falls back
                // to the generic document icon.
                if(items.get(position).getPin_type().equals("5")) {
                    resultTitleViewHolder.thumbnailView.setVisibility(View.VISIBLE);
                    resultTitleViewHolder.initialView.setVisibility(View.GONE);
                    if(items.get(position).getDoc_type().equals("mp3")) {
                        resultTitleViewHolder.thumbnailView.setImageResource(DrawableRes.ic_audio);

                    } else if(itemsCopy.get(position).getDoc_type().equals("mp4")) {
                        resultTitleViewHolder.thumbnailView.setImageResource(DrawableRes.ic_video);

                    } else if(itemsCopy.get(position).getDoc_type().equals("word")) {
                        resultTitleViewHolder.thumbnailView.setImageResource(DrawableRes.ic_word);

                    } else if(itemsCopy.get(position).getDoc_type().equals("powerpoint")) {
                        resultTitleViewHolder.thumbnailView.setImageResource(DrawableRes.ic_powerpoint);
                    }
                    else if(itemsCopy.get(position).getDoc_type().equals("link")) {
                        resultTitleViewHolder.thumbnailView.setImageResource(DrawableRes.ic_link);

                    } else if(itemsCopy.get(position).getDoc_type().equals("pdf")) {
                        resultTitleViewHolder.thumbnailView.setImageResource(DrawableRes.ic_pdf);

                    } else if(itemsCopy.get(position).getDoc_type().equals("html5")) {
                        resultTitleViewHolder.thumbnailView.setImageResource(DrawableRes.ic_html5);

                    }
                    else if(itemsCopy.get(position).getDoc_type().equals("scorm")) {
                        resultTitleViewHolder.thumbnailView.setImageResource(DrawableRes.ic_scorm);

                    }
                    else {
                        resultTitleViewHolder.thumbnailView.setImageResource(DrawableRes.ic_document);

                    }
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    HomeFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int width = displaymetrics.widthPixels;
                    // Document thumbnails take a quarter-ish width and a 16:9 height. A 1080 px
                    // screen gives 1080/4.2 = 257.14, cut to 257, and 257/1.77777778 gives about
                    // 144.56, cut to 144.
                    double de = (double)width/4.2;
                    int finalWidth = (int) de;
                    de = (double) finalWidth/1.77777778;
                    resultTitleViewHolder.thumbnailView.requestLayout();
                    resultTitleViewHolder.thumbnailView.getLayoutParams().width = finalWidth;
                    resultTitleViewHolder.thumbnailView.getLayoutParams().height = (int)de;
                }
                else if(items.get(position).getPin_type().equals("0") || items.get(position).getPin_type().equals("1")) {
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    HomeFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int width = displaymetrics.widthPixels;
                    // width/3 is integer division done before the result becomes a double. A 1080
                    // px screen gives 360, and a height of 360/1.77777778, about 202.49, cut to
                    // 202; a 1081 px screen also gives 360.
                    double de = width/3;
                    resultTitleViewHolder.thumbnailView.requestLayout();
                    resultTitleViewHolder.thumbnailView.getLayoutParams().width = (int)de;
                    resultTitleViewHolder.thumbnailView.getLayoutParams().height = (int) (de/1.77777778);
                    resultTitleViewHolder.thumbnailView.setVisibility(View.VISIBLE);
                    resultTitleViewHolder.initialView.setVisibility(View.GONE);
                    Glide.with(context).load(items.get(position).getChannel_image()).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).into(resultTitleViewHolder.thumbnailView);
                }
                else if(items.get(position).getPin_type().equals("2")) {
                    resultTitleViewHolder.thumbnailView.setVisibility(View.GONE);
                    resultTitleViewHolder.initialView.setVisibility(View.VISIBLE);
                    // Accounts and leads show the upper-cased first letter of the name instead of
                    // an image; substring(0, 1) needs a name of at least one character.
                    resultTitleViewHolder.initialView.setText(items.get(position).getChannel_name().substring(0, 1).toUpperCase());
                }
                else if(items.get(position).getPin_type().equals("4")) {
                    resultTitleViewHolder.thumbnailView.setVisibility(View.GONE);
                    resultTitleViewHolder.initialView.setVisibility(View.VISIBLE);
                    resultTitleViewHolder.initialView.setText(items.get(position).getChannel_name().substring(0, 1).toUpperCase());
                }
                else {
                    // Any remaining type, forms included, hides both the image and the initial, so
                    // the letter set on the hidden initial view is never seen.
                    resultTitleViewHolder.thumbnailView.setVisibility(View.GONE);
                    resultTitleViewHolder.initialView.setVisibility(View.GONE);
                    resultTitleViewHolder.initialView.setText(items.get(position).getChannel_name().substring(0, 1).toUpperCase());
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's layout_width and layout_height
            // attributes are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(PrimaryResourceIds.search_result_item, null);
            return new SearchResultViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Counts items, the list passed in, not itemsCopy.
            return items.size();
        }

    }

    /**
     * Parses the "certificates" value of the given JSON and keeps only the certificates whose mid
     * matches an active module from the database. The module's name and completion date are copied
     * into each kept entry. The result is the certificates field itself, cleared first and
     * refilled.
     */
    public ArrayList<AchievementsBean> parseCertificates(String data) {

        try
        {
            // Clearing first means a failed parse returns only the entries found before the
            // failure, not the entries from an earlier call.
            certificates.clear();
            String certificateJsonValue = JsonUtils.getValue(data, "certificates");
            JSONArray certificateJson = new JSONArray(certificateJsonValue);

            // Active modules are read once per call. Example: certificates for mids "5" and "9",
            // with only module "9" active, give one entry named and dated from module "9".
            modulesData=dataStore.getActiveModules();

            for (int i =0; i < certificateJson.length(); i++)
            {
                JSONObject imgObject = (JSONObject) certificateJson.get(i);
                boolean presentInCompletedModules=false;

                AchievementsBean achievementsBean= new AchievementsBean();


                // url and mid are cast to String, so a JSON number in either field throws
                // ClassCastException and ends parsing at that certificate.
                String certificateUrl=(String) imgObject.get("url");
                String mid=(String) imgObject.get("mid");
                /** Create Bean object
                 * check if mid is present in completed modules
                 * if yes then take the module details and keep the certificate
                 */

                achievementsBean.setUrl(certificateUrl);
                achievementsBean.setMid(mid);
                for(int j=0;j<modulesData.size();j++)
                {
                    if(modulesData.get(j).getMid().equals(mid))
                    {
                        presentInCompletedModules=true;
                        achievementsBean.setModuleName(modulesData.get(j).getModule_name());
                        achievementsBean.setCertificate_created_on(modulesData.get(j).getCompleted_date());
                        break;
                    }
                }
                // The first matching module wins, because the inner loop breaks on the first equal
                // mid.
                if(presentInCompletedModules)
                {
                    certificates.add(achievementsBean);
                }


            }
        }catch (Exception e){
            /* return the certificates collected so far */
        }
        // The same list object is returned that loadAchievements then assigns back to
        // certificates.
        return certificates;
    }
}
