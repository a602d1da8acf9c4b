/*
 * Shows one showcase item from a voting list (media in a player, a document in a WebView, or an
 * image) along with its comment, vote and view counts read from the local database. onCreate reads
 * the intent extras, sets up the views and the WebView, and picks which media view is visible.
 * onResume calls updateUi, which loads the media and wires up the comment and vote taps. A vote
 * writes a pending like record and a progress row, raises the in-memory count and marks the item
 * in ModuleDocumentShowcaseActivity.showcaseItems2. onStop inserts or updates one pending
 * view-metrics record, and the player is released on both pause and stop.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import app.database.LocalDatabase;
import utils.AppUtils;
import utils.ViewTimer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import base.BaseActivity;

import org.json.JSONObject;

public class ShowcaseVoteDiscussionActivity extends BaseActivity {
    /**
     * Values come from intent extras. fileType is a string code: "1" and "4" go to the player, "2"
     * to the WebView and "3" to the image view. likedFlag "0" means the user has not voted yet.
     */
    String configId, moduleId, showcaseId,showcaseRating, channelId, contentModuleId, entityType,
            managerStatus ,fileName, filePath, fileType, showcaseGuid, showcaseMatching, s3FilePath, likedFlag, viewedFlag;
    Toolbar toolbar;
    LinearLayout actionLayout, commentLayout, voteLayout, infoLayout;
    TextView titleLabel, commentsText, votesText,viewsText;
    ImageView voteIcon, mediaImage;
    AppBarLayout appBar;
    WebView webView;
    PlayerView playerView;
    /**
     * Vote and view counts are keyed by showcaseId, while comment counts are keyed by showcaseGuid
     * + showcaseId. All three maps are replaced from the database in onCreate.
     */
    HashMap<String,Integer> voteCounts = new HashMap<>();
    HashMap<String,Integer> viewCounts = new HashMap<>();
    HashMap<String,Integer> commentCounts = new HashMap<>();
    LocalDatabase dataManager;
    /**
     * All three are compared directly in updateUi to decide whether voting is open. Both date
     * extras default to 0.
     */
    long captureDate,votingStartDate,votingEndDate;
    /**
     * startTime and endTime hold epoch seconds as strings. viewerUrl stays empty unless fileType
     * is "2".
     */
    String startTime= "0", endTime, viewerUrl = "", year, week;
    ViewTimer viewTimer;
    /**
     * Both fields are static, so every instance shares them, and each onCreate resets them to 0.
     * metricsRecordId 0 means no pending metrics row has been inserted yet.
     */
    private static long metricsRecordId;
    private static int pageLoadCount;
    SimpleExoPlayer player;
    private int position = 0;
    /**
     * These flags let the WebViewClient tell the first load and its redirects apart from links the
     * user follows.
     */
    boolean firstLoadPending = true;
    boolean loadingRedirect = false;
    boolean userNavigated = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the back transition after the activity finishes.
        overridePendingTransition(AnimRes.backEnter,AnimRes.backExit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.showcaseVoteDiscussion);

        // Resetting here makes a newly opened screen insert its own metrics row instead of
        // updating the row written by a previous screen.
        metricsRecordId = 0;
        pageLoadCount = 0;

        Intent intent = getIntent();
        configId = intent.getStringExtra("config_id");
        moduleId = intent.getStringExtra("mid");
        showcaseId = intent.getStringExtra("sid");
        contentModuleId = intent.getStringExtra("cmid");
        channelId = intent.getStringExtra("chid");
        entityType = intent.getStringExtra("entity_type");
        managerStatus = intent.getStringExtra("managerStatus");
        filePath = intent.getStringExtra("file_path");
        fileName = intent.getStringExtra("file_name");
        showcaseGuid = intent.getStringExtra("showcase_guid");
        showcaseMatching = intent.getStringExtra("showcase_matching");
        fileType = intent.getStringExtra("file_type");
        showcaseRating = intent.getStringExtra("showcase_rating");
        likedFlag = intent.getStringExtra("liked");
        viewedFlag = intent.getStringExtra("viewed");
        s3FilePath = intent.getStringExtra("s3_file_path");

        votingEndDate = intent.getLongExtra("votingEndDate",0);
        votingStartDate = intent.getLongExtra("votingStartDate",0);
        // This is the item's index in ModuleDocumentShowcaseActivity.showcaseItems2, used to mark
        // it liked after a vote.
        position = intent.getIntExtra("position",0);

        // captureDate is fixed when the screen opens, so the voting window is judged against that
        // moment, not the moment of the tap.
        captureDate = AppUtils.getCurrentTimeInSeconds();
        startTime =    String.valueOf(System.currentTimeMillis() / 1000);
        // The timer is paused in onPause and resumed in onResume and by player state changes. Its
        // elapsed time becomes time_spent in the view metrics.
        viewTimer = new ViewTimer();
        viewTimer.start();

        toolbar  = findViewById(IdRes.toolbar);
        toolbar.setTitle(fileName);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbarTitleColor));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBar = findViewById(IdRes.appBar);
        playerView = findViewById(IdRes.playerView);
        infoLayout = findViewById(IdRes.infoLayout);
        titleLabel = findViewById(IdRes.titleLabel);
        commentLayout = findViewById(IdRes.commentLayout);
        voteLayout = findViewById(IdRes.voteLayout);
        actionLayout = findViewById(IdRes.actionLayout);
        voteIcon = findViewById(IdRes.voteIcon);
        mediaImage = findViewById(IdRes.mediaImage);
        webView = findViewById(IdRes.webView);
        commentsText = findViewById(IdRes.commentsText);
        votesText = findViewById(IdRes.votesText);
        viewsText = findViewById(IdRes.viewsText);

        // Only the session cookie goes into the header map, which shouldOverrideUrlLoading sends
        // only to the document's own host.
        HashMap<String, String> sessionData = AppUtils.getSessionHeaders(this);
        String cookie = sessionData.get("Cookie");
        String token = sessionData.get("token");
        final HashMap<String, String> header = new HashMap();
        header.put("Cookie", cookie);

        dataManager = new LocalDatabase(this);
        // Counts are loaded once. A vote then changes voteCounts in memory, so later updateUi
        // calls show the new value without reading the database again.
        voteCounts = dataManager.getDocumentLikes(moduleId);
        viewCounts = dataManager.getDocumentCounts(moduleId);
        commentCounts = dataManager.getLikeCounts();

        // The path is encoded so it can sit inside the viewer's url parameter; for example "a b/c"
        // becomes "a+b%2Fc". If s3FilePath is null or encoding fails, the parameter stays empty.
        String URLfilePath = "";
        try {
            if (s3FilePath != null) {
                URLfilePath = URLEncoder.encode(s3FilePath, "UTF-8");
                System.out.println("after encoding"+URLfilePath);
            }
        }catch (UnsupportedEncodingException e){
            System.out.println("Issue while encoding" +e.getMessage());
        }
        // The viewer URL is built only for documents. Note that fileType must be present in the
        // intent, because the code below calls equals on it without a null check.
        if(fileType != null && fileType.equals("2")) {
            viewerUrl = "http://docs.google.com/gview?embedded=true&overridemobile=true&url="+URLfilePath;
        }
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // This replaces the software layer type set above, so the view ends up with a hardware
        // layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(true);

        // Only one media view is shown. Any code other than "2" or "3", including "4", falls
        // through to the player.
        if(fileType.equals("1")) {
            playerView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            mediaImage.setVisibility(View.GONE);
        }else if(fileType.equals("2")) {
            playerView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            mediaImage.setVisibility(View.GONE);
        }else if(fileType.equals("3")) {
            playerView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            mediaImage.setVisibility(View.VISIBLE);
        }else{
            playerView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            mediaImage.setVisibility(View.GONE);
        }

        //Add client: WebViewClient callback object to WebView method
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished load, including loads of redirects, raises the static counter.
                pageLoadCount ++;
                if (!userNavigated) {
                    firstLoadPending = true;
                }
                // The finished URL is reloaded only when at least two pages have finished and no
                // page start has set loadingRedirect.
                if (pageLoadCount >= 2 && !loadingRedirect) {
                    userNavigated = false;
                    firstLoadPending = true;
                    webView.loadUrl(url);
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The first page start after a pending initial load is marked as a redirect load.
                // Clearing firstLoadPending means later starts are not marked.
                if ( firstLoadPending ) {
                    loadingRedirect= true;
                }
                firstLoadPending = false;
            }
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Every load error, for any URL, shows the same short toast.
                Toast.makeText(getApplicationContext(),"Error occured, please check newtwork connectivity", Toast.LENGTH_SHORT ).show();
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link followed after the initial load has started counts as user navigation.
                if (!firstLoadPending) {
                    userNavigated = true;
                }
                firstLoadPending = false;
                // The cookie header is attached only when the link's host matches the document's
                // host; other hosts load without it. Returning true means the WebView does not
                // load the URL on its own, because it has already been loaded here.
                if (isDocumentHost(url)) {
                    view.loadUrl(url, header);
                } else {
                    view.loadUrl(url);
                }
                return true;
			}
        });
    }

    /**
     * Hosts are compared ignoring case, so "Files.Host" matches "files.host". The result is false
     * when either URL is null or s3FilePath has no host.
     */
    private boolean isDocumentHost(String url) {
        if (s3FilePath == null || url == null) {
            return false;
        }
        String documentHost = Uri.parse(s3FilePath).getHost();
        String host = Uri.parse(url).getHost();
        return documentHost != null && documentHost.equalsIgnoreCase(host);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView here frees its resources once the activity is gone.
        webView.destroy();
    }

    /**
     * Builds a progressive HTTP source, which initPlayer uses for any URI that contains "http".
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ExtractorMediaSource.Factory(
                new DefaultHttpDataSourceFactory("exoplayer-codelab")).
                createMediaSource(uri);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Queues a like record. time_spent is fixed at 0, and start_time and end_time both hold the
     * current second. The method also overwrites the shared year and week fields.
     */
    private void recordLike(String documentType, String docId){
        String endTime = String.valueOf(System.currentTimeMillis() / 1000);
        String currentTimestamp =    String.valueOf(System.currentTimeMillis() / 1000);
        Calendar mCalendar = Calendar.getInstance();
        // DateFormat "MM" gives a two-digit month such as "03". WEEK_OF_YEAR follows the device
        // locale's week rules.
        mCalendar.setTimeInMillis(Long.parseLong(currentTimestamp) * 1000L);
        String month = (String) DateFormat.format("MM", mCalendar.getTime());
        year = String.valueOf(mCalendar.get(Calendar.YEAR));
        week = String.valueOf(mCalendar.get(Calendar.WEEK_OF_YEAR));

        int timeSpentMilli = (Integer.valueOf(endTime)) - (Integer.valueOf(startTime));
        final JSONObject joEntityMetrics = new JSONObject();
        try {
            joEntityMetrics.put("device_key", AppUtils.getDeviceKey());
            joEntityMetrics.put("entity_type", documentType);
            joEntityMetrics.put("entity_id", docId);
            joEntityMetrics.put("mid",moduleId);
            joEntityMetrics.put("capture_date",AppUtils.getCurrentTimestamp());
            joEntityMetrics.put("user_attempts","0");
            joEntityMetrics.put("time_spent", 0);
            joEntityMetrics.put("start_time", currentTimestamp);
            joEntityMetrics.put("end_time", currentTimestamp);
            joEntityMetrics.put("year", year);
            joEntityMetrics.put("month", month);
            joEntityMetrics.put("week", week);
            joEntityMetrics.put("device_type", "0");
            joEntityMetrics.put("liked", "1");
            joEntityMetrics.put("device_info", AppUtils.getDeviceInfo(this));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Unlike recordViewMetrics, this inserts a new pending row every time and does not keep
        // the returned id.
        dataManager.insertContentPending(moduleId, "2", joEntityMetrics.toString());
        System.out.println("module doc liked json"+joEntityMetrics.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here means each onResume builds a fresh player through updateUi, which
        // restarts playback at the beginning, paused.
        releasePlayer();
        viewTimer.pause();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUi();
        viewTimer.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Metrics are written on every stop, so returning to the screen and leaving again updates
        // the same row. The second releasePlayer does nothing if onPause already cleared the
        // player.
        recordViewMetrics();
        releasePlayer();
    }

    /**
     * Runs on every resume, so the media is reloaded and the click listeners are set again each
     * time.
     */
    private void updateUi(){
        // With a null or empty path no media is loaded, but the counts and vote state are still
        // shown.
        if(s3FilePath != null && !s3FilePath.equals("")) {
            if (fileType.equals("1") || fileType.equals("4")) {
                initPlayer(s3FilePath);
            }else if (fileType.equals("2")) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(viewerUrl);
            } else if (fileType.equals("3")) {
                com.bumptech.glide.Glide.with(this).load(s3FilePath).placeholder(DrawableRes.imagePlaceholder).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mediaImage);
            }
        }

        // The literal string "null" counts as missing, just like an empty string. Both
        // showcaseGuid and showcaseId must be non-null, because equals is called on them directly.
        if(showcaseGuid.equals("") || showcaseGuid.equals("null") || showcaseId.equals("") || showcaseId.equals("null")){
            commentsText.setText("0 Comment");
        }else{
            //chat document id = showcaseGuid + showcaseId, same as taken in comments
            if(commentCounts.get(showcaseGuid + showcaseId) != null){
                String commentsCount = String.valueOf(commentCounts.get(showcaseGuid + showcaseId));
                // 0 and 1 take the singular form: "0 Comment", "1 Comment", "2 Comments".
                if(commentsCount.equals("0") || commentsCount.equals("1"))
                    commentsText.setText(commentsCount +" Comment");
                else
                    commentsText.setText(commentsCount +" Comments");
            }else{
                commentsText.setText("0 Comment");
            }
        }

        // Opens the chat room keyed by the same combined id used for the comment count. Nothing
        // happens when either id is missing.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("showcase sid" + showcaseGuid);

                if(!showcaseGuid.equals("") && !showcaseGuid.equals("null") && !showcaseId.equals("") && !showcaseId.equals("null")){
                    Intent comment = new Intent(ShowcaseVoteDiscussionActivity.this, ModuleChatRoomActivity.class);

                    comment.putExtra("firebaseId", showcaseGuid + showcaseId);
                    comment.putExtra("chat_type", "showcase_upvotes");
                    comment.putExtra("chid", channelId);
                    comment.putExtra("chatName", fileName);
                    comment.putExtra("mid", moduleId);
                    comment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(comment);
                }
            }
        });

        if(voteCounts.get(showcaseId) != null){
            String votes  = String.valueOf(voteCounts.get(showcaseId));
            if(votes.equals("0") || votes.equals("1"))
                votesText.setText(votes +" Vote");
            else
                votesText.setText(votes +" Votes");
        }else{
            votesText.setText("0 Vote");
        }

        if(viewCounts.get(showcaseId) != null){
            String views  = String.valueOf(viewCounts.get(showcaseId));
            if(views.equals("0") || views.equals("1"))
                viewsText.setText(views +" View");
            else
                viewsText.setText(views +" Views");
        }else{
            viewsText.setText("0 View");
        }


        // Only likedFlag "0" enables voting; any other value shows the voted state with no
        // listener.
        if(likedFlag.equals("0")) {
            voteIcon.setImageDrawable(getResources().getDrawable(DrawableRes.unvotedIcon));
            voteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                    // The database is updated and the like record queued before the in-memory
                    // count changes.
                    dataManager.markAnswerSynced(showcaseId);
                    recordLike(entityType, showcaseId);
                    if (voteCounts.get(showcaseId) != null) {
                        // For example, a stored count of 4 becomes 5 and shows "5 Votes". A
                        // missing count starts at 1.
                        voteCounts.put(showcaseId, (voteCounts.get(showcaseId)) + 1);
                    } else {
                        voteCounts.put(showcaseId, 1);
                    }
                    String votes = String.valueOf(voteCounts.get(showcaseId));

                    if (votes.equals("0") || votes.equals("1"))
                        votesText.setText(votes + " Vote");
                    else
                        votesText.setText(votes + " Votes");

                    // The progress row stores the new total, not the increment.
                    dataManager.saveDocumentProgress(showcaseId, moduleId, voteCounts.get(showcaseId), contentModuleId, entityType);
                    // The size check keeps the write inside the other activity's static list. When
                    // the list is shorter, only this screen reflects the vote.
                    if(ModuleDocumentShowcaseActivity.showcaseItems2.size() > position) {
                        ModuleDocumentShowcaseActivity.showcaseItems2.get(position).setLiked(String.valueOf(1));
                    }
                voteIcon.setImageDrawable(getResources().getDrawable(DrawableRes.votedIcon));
                votesText.setTextColor(getResources().getColor(ColorRes.votedTextColor));
                    // Removing the listener and setting likedFlag to "1" allows only one vote per
                    // screen, and makes the next updateUi show the voted state.
                    voteLayout.setOnClickListener(null);
                    likedFlag = "1";
                }
            });
        }else{
            voteLayout.setOnClickListener(null);
            voteIcon.setImageDrawable(getResources().getDrawable(DrawableRes.votedIcon));
            votesText.setTextColor(getResources().getColor(ColorRes.votedTextColor));
        }

        // This runs after the listener is set, so it overrides the clickable state that setting a
        // listener turns on. The bounds are inclusive: with start 100 and end 200, a captureDate
        // of 200 stays clickable and 250 does not. Because missing date extras default to 0, any
        // positive captureDate closes voting in that case.
        if(votingStartDate > captureDate || captureDate > votingEndDate) {
            voteLayout.setClickable(false);
        }
    }

    /**
     * A new player is created on every call and is bound to playerView. It starts paused, seeked
     * to 1000 ms in window 0.
     */
    private void initPlayer(String mediaUri) {
        // Create an ExoPlayer
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(this), new DefaultLoadControl());
        // Bind the player to the view.
        playerView.setPlayer(player);
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // resize mode: fill
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        player.setPlayWhenReady(false);
        player.seekTo(0, 1000);

        Uri uri1 = Uri.parse(mediaUri);
        // Any URI containing "http" is streamed. Anything else is treated as a local file.
        if(mediaUri.contains("http")) {
            MediaSource mediaSource = buildMediaSource(uri1);
            player.prepare(mediaSource, true, false);

        }else {
            final DataSpec dataSpec = new DataSpec(uri1);
            final FileDataSource fileDataSource = new FileDataSource();
            Uri fileUri;
            try {
                // The file is opened once only to resolve its URI. If this fails, the method
                // returns with the player attached to the view but unprepared, and no listener is
                // added.
                fileDataSource.open(dataSpec);
                fileUri = fileDataSource.getUri();
                fileDataSource.close();
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
                return;
            }

            // The factory returns the same FileDataSource instance on every call.
            DataSource.Factory factory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return fileDataSource;
                }
            };
            ExtractorMediaSource videoSource = new ExtractorMediaSource(fileUri,
                    factory,
                    new DefaultExtractorsFactory(),
                    null,
                    null);
            player.setMediaSource(videoSource);
            player.prepare();
        }

        // Play and pause drive the ViewTimer, so time_spent follows playback. Being ready while
        // paused pauses the timer, and buffering while playing changes nothing.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // playback state 3: ready
                if(playWhenReady && playbackState == 3){
                    viewTimer.resume();
                }else if(!playWhenReady){
                    viewTimer.pause();
                }
            }
        });
    }

    /**
     * timeSpentMilli is the whole number of seconds since startTime and only decides whether to
     * write. The stored time_spent comes from the ViewTimer. A stop in the same second as onCreate
     * writes nothing, and any exception skips the write.
     */
    private void recordViewMetrics(){
        try {
            String currentTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(Long.parseLong(currentTimestamp) * 1000L);
            String month = (String) DateFormat.format("MM", mCalendar.getTime());
            endTime = String.valueOf(System.currentTimeMillis() / 1000);
            year = String.valueOf(mCalendar.get(Calendar.YEAR));
            week = String.valueOf(mCalendar.get(Calendar.WEEK_OF_YEAR));

            int timeSpentMilli = (Integer.valueOf(endTime)) - (Integer.valueOf(startTime));
            long timeElapsed = viewTimer.getElapsedTime();
            System.out.println("total time 111>>>"+timeSpentMilli);
            System.out.println("total time 222>>>"+timeElapsed);

            if (timeSpentMilli > 0) {
                final JSONObject joEntityMetrics = new JSONObject();
                joEntityMetrics.put("device_key", AppUtils.getDeviceKey());
                joEntityMetrics.put("entity_type", "showcase");
                joEntityMetrics.put("entity_id", showcaseId);
                joEntityMetrics.put("mid", moduleId);
                joEntityMetrics.put("capture_date", AppUtils.getCurrentTimestamp());
                joEntityMetrics.put("user_attempts", "1");
                joEntityMetrics.put("time_spent", timeElapsed);
                joEntityMetrics.put("start_time", startTime);
                joEntityMetrics.put("end_time", endTime);
                joEntityMetrics.put("year", year);
                joEntityMetrics.put("month", month);
                joEntityMetrics.put("week", week);
                joEntityMetrics.put("device_type", "0");
                joEntityMetrics.put("device_info", AppUtils.getDeviceInfo(this));
                joEntityMetrics.put("viewed", 1);

                // The first qualifying stop inserts a row and keeps its id, for example 17. Later
                // stops overwrite row 17's JSON until onCreate resets the id to 0.
                if (metricsRecordId == 0) {
                    metricsRecordId = dataManager.insertContentPending(moduleId, "2", joEntityMetrics.toString());
                } else {
                    dataManager.updateContentJson(String.valueOf(metricsRecordId), joEntityMetrics.toString());
                }
                System.out.println("module doc metrics json" + joEntityMetrics.toString());
            }
        }catch (Exception me){

        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Defers entirely to the superclass.
        super.onConfigurationChanged(newConfig);
    }
}
