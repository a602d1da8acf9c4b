/*
 * Shows a read-only review of a finished quiz as a carousel with one page per question, comparing
 * the user's saved answers with the options stored in LocalDatabase. The question list is copied
 * from QuizQuestionsActivity's static list without "Message" questions, or read from the database
 * when that list is empty. Saved answers arrive as a map from question id to answer string in the
 * launching intent. viewListener builds each page and records it in pageViews, and the page-change
 * listener finds the selected page and sets up its question media: ExoPlayer video, MediaPlayer
 * audio, image or WebView. The audio fields and the player fields belong to whichever page was
 * selected or inflated last, so releasing the old objects must happen before new ones are bound.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import app.database.LocalDatabase;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class QuizSummaryListActivity extends AppCompatActivity {

    /**
     * Answer video view of the page inflated most recently. Every setViewForPosition call
     * reassigns it, so it can belong to a page other than the one on screen.
     */
    PlayerView pvExoPlayer;
    CarouselView carouselView;LocalDatabase database;

    /**
     * Backs the carousel: a carousel position is an index into this list. loadQuestions clears and
     * refills it on every resume.
     */
    ArrayList<QuizQuestionListBean> questions=new ArrayList<>();
    QuizHeaderListBean quizHeader=null;
    CustomFontTextView titleView;
    CustomFontTextView backButton;

    ImageView closeButton;
    CustomFontTextView shortAnswerView;
    CustomFontTextView longAnswerView;

    /**
     * Question id mapped to the saved answer string. Depending on the answer type this is one
     * option id, a bracketed comma list of option ids, typed text, or a media path or URL.
     */
    HashMap<String,String> savedAnswers;
    LinearLayout.LayoutParams layoutParams;


    /**
     * Runs progressUpdater. Each pending callback is removed before a new one is posted, so at
     * most one progress loop is queued.
     */
    private final Handler handler=new Handler();
    /**
     * Audio playback for the selected page only. setupAudioControls rebinds these four fields each
     * time an audio question is selected.
     */
    MediaPlayer mediaPlayer;
    ImageView playButton;
    SeekBar audioSeekBar;
    CustomFontTextView durationView;

    /**
     * Length in milliseconds of the current audio clip, set after prepare and used to work out the
     * remaining time.
     */
    double duration=0.0;

    /**
     * Answer video player for the page built last. Players it replaces go into
     * earlierPreviewPlayers, because pages built earlier still show them and they must be released
     * later.
     */
    SimpleExoPlayer previewPlayer;
    ArrayList<SimpleExoPlayer> earlierPreviewPlayers = new ArrayList<>();
    /**
     * Question video player for the selected page. It is released and rebuilt on every page
     * selection.
     */
    SimpleExoPlayer player;

    /**
     * Bound to the main looper so the background wait in loadQuestions can post work onto the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each run redraws the progress, and updateAudioProgress posts this runnable again, which
     * keeps the loop going until it is removed.
     */
    private final Runnable progressUpdater=new Runnable() {
        @Override
        public void run() {
            updateAudioProgress();
        }
    };

    /**
     * Builds a new answer player for a saved video. Strings that contain "http" are streamed
     * through buildMediaSource. Any other value is treated as a local path: a FileDataSource is
     * opened once to resolve the Uri, then closed, and the same instance is handed to the
     * extractor.
     */
    private void prepareVideoPlayer(String url){

        // The previous answer player is kept rather than released, because an earlier page may
        // still be showing it. releasePreviewPlayer frees it later.
        if (previewPlayer != null) {
            earlierPreviewPlayers.add(previewPlayer);
        }
        previewPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(this),
                new DefaultLoadControl());
        pvExoPlayer.setPlayer(previewPlayer);
        // A second call below sets the resize mode again, so the mode that takes effect is
        // RESIZE_MODE_FIT.
        pvExoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        previewPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        pvExoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        // The player is prepared paused, positioned 1000 ms into window 0, and repeats once the
        // user starts it.
        previewPlayer.setPlayWhenReady(false);
        previewPlayer.seekTo(0, 1000);
        Uri uri = Uri.parse(url);
        if (url.contains("http")){
            MediaSource videoSource = buildMediaSource(uri);
            previewPlayer.prepare(videoSource, true, false);
        }
        else{
            final DataSpec dataSpec = new DataSpec(uri);

            final FileDataSource fileDataSource = new FileDataSource();

            Uri fileUri;
            try {
                // Opening checks that the local file can be read and gives back the resolved Uri.
                // Closing it afterwards leaves the instance free for the extractor to open again.
                fileDataSource.open(dataSpec);
                fileUri = fileDataSource.getUri();
                fileDataSource.close();
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
                // If the file cannot be opened, the new player stays attached to the view but is
                // never prepared.
                return;
            }
            // The factory always hands back this single data source, rather than a new one.
            DataSource.Factory factory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return fileDataSource;
                }
            };
            // The handler and listener arguments are null, so no load events are reported.
            ExtractorMediaSource videoSource = new ExtractorMediaSource(fileUri, factory, new DefaultExtractorsFactory(), null, null);
            previewPlayer.prepare(videoSource);

        }


    }

    /**
     * Progressive HTTP media source, used both for answer videos and for question videos that are
     * not local files.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri);
    }
    /**
     * Builds the question video player for the selected page. It must run after onPageSelected has
     * assigned questionVideoView and released the old player. A non-http value whose file does not
     * exist falls back to the HTTP source.
     */
    private void prepareCarouselVideo(String url){

        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(this),
                new DefaultLoadControl());
        questionVideoView.setPlayer(player);
        questionVideoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        questionVideoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.setPlayWhenReady(false);
        player.seekTo(0, 1000);
        System.out.println("Video Uri path"+url);
        Uri uri = Uri.parse(url);
        if (url.contains("http")){
            MediaSource videoSource = buildMediaSource(uri);
            player.prepare(videoSource, true, false);
        }
        else{
            // A local path is opened directly only when the file exists. Otherwise the value is
            // handed to the HTTP source below.
            File f = new File(url);
            if(f.exists()){
                final DataSpec dataSpec = new DataSpec(uri);

                final FileDataSource fileDataSource = new FileDataSource();

                Uri fileUri;
                try {
                    fileDataSource.open(dataSpec);
                    fileUri = fileDataSource.getUri();
                    fileDataSource.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                DataSource.Factory factory = new DataSource.Factory() {
                    @Override
                    public DataSource createDataSource() {
                        return fileDataSource;
                    }
                };
                ExtractorMediaSource videoSource = new ExtractorMediaSource(fileUri, factory, new DefaultExtractorsFactory(), null, null);
                player.prepare(videoSource);
            }
            else{
                MediaSource videoSource = buildMediaSource(uri);
                player.prepare(videoSource, true, false);
            }


        }
        // The listener has an empty body, so it has no effect on playback.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            }
        });

    }
    /**
     * Releases the answer and question video players and stops audio when leaving. onResume
     * rebuilds the pages.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releasePreviewPlayer();
        releasePlayer();
        stopAudio();
    }
    /**
     * Also runs straight after onCreate, so the first load of the pages happens here as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadQuestions();
    }
    /**
     * Releases every answer player made since the last release, then the current one. Each one was
     * built while a page was inflated.
     */
    private void releasePreviewPlayer() {
        for (SimpleExoPlayer p : earlierPreviewPlayers) {
            p.release();
        }
        earlierPreviewPlayers.clear();
        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer =  null;
        }
    }
    /**
     * Only pauses playback, so the answer player stays prepared and its page can still play after
     * the user scrolls back.
     */
    private void pausePreviewPlayer() {
        if (previewPlayer != null) {
            previewPlayer.setPlayWhenReady(false);
        }
    }
    /**
     * Nulling the field lets callers check whether a question player exists.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
    /**
     * Keeps link navigation inside the WebView: each link is loaded in the same view, and
     * returning true stops the system from handling the URL.
     */
    private class UrlViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Applies fullscreen, hidden-navigation and sticky-immersive flags through the question video
     * view, so the system bars stay hidden until the user swipes them in.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        questionVideoView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Binds this page's audio controls to the shared fields. The first click on play calls
     * playAudio because mediaStarted is false; after that, clicks pause or resume. When the clip
     * completes, stopAudio resets everything, so the next click loads the clip again from the
     * start.
     */
    private void setupAudioControls(String pathToAudio, ImageView btnPlay, SeekBar audioSeekBar, MediaPlayer mediaPlayer, CustomFontTextView durationView) {

        this.mediaPlayer = mediaPlayer;
        this.playButton = btnPlay;
        this.audioSeekBar = audioSeekBar;
        this.durationView = durationView;
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
            }
        });
        // Returning false marks the error as not handled, so MediaPlayer then calls the completion
        // listener, which resets the controls through stopAudio.
        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        // Tints the button while it is pressed and clears the tint on release. Returning false
        // lets the click listener still receive the tap.
        playButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    playButton.setBackgroundColor(Color.parseColor("#20D5D2"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    playButton.setBackgroundColor(Color.TRANSPARENT);
                }

                return false;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (QuizSummaryListActivity.this.mediaPlayer.isPlaying()) {
                                                  // Removing the updater while paused freezes the
                                                  // remaining-time text and the seek bar where they
                                                  // are.
                                                  handler.removeCallbacks(progressUpdater);
                                                  QuizSummaryListActivity.this.mediaPlayer.pause();
                                                  playButton.setImageResource(DrawableRes.playIcon);
                                              } else {
                                                  // mediaStarted tells a resume after pause apart from
                                                  // a first play. Only a first play needs the data
                                                  // source loaded.
                                                  if (mediaStarted) {
                                                      QuizSummaryListActivity.this.mediaPlayer.start();
                                                      playButton.setImageResource(android.R.drawable.ic_media_pause);
                                                      updateAudioProgress();
                                                  } else {
                                                      playButton.setImageResource(android.R.drawable.ic_media_pause);
                                                      playAudio(pathToAudio);
                                                  }
                                              }
                                          }
                                      }
        );

    }
    /**
     * Prepares the bound player on the clip only to show its total length before playback. It
     * needs setupAudioControls to have run first. The format is "%d:%d" with no zero padding:
     * 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, shown as "2:5".
     */
    private void loadAudioDuration(String pathToAudio){
        if(mediaPlayer!=null){
            try {
                mediaPlayer.setDataSource(pathToAudio);;
                mediaPlayer.prepare();
                duration=(double) mediaPlayer.getDuration();
                // Seconds are the total seconds minus the whole minutes converted back to seconds,
                // which leaves the remainder from 0 to 59.
                durationView.setText(String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) duration), TimeUnit.MILLISECONDS.toSeconds((long) duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))));

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds the question list and the carousel pages, then selects the first page so its media
     * is set up. Setting the page count makes the carousel ask viewListener for page views.
     * Exceptions are logged, which can leave the carousel partly set up.
     */
    private void loadQuestions() {
        try{
            questions.clear();
            // The static list from QuizQuestionsActivity is read in place. Only questions whose
            // type is not "Message" get a review page.
            for(int i=0;i <QuizQuestionsActivity.quizQuestions .size();i++){
                if (!QuizQuestionsActivity.quizQuestions.get(i).getQues_type().equals("Message")){
                    questions.add(QuizQuestionsActivity.quizQuestions.get(i));
                }
            }
            // The database fallback is used only when the static list is empty, and the rows it
            // returns are not filtered for "Message".
            if(QuizQuestionsActivity.quizQuestions.size()==0){
                questions=database.getQuizQuestions(QuizStartOverviewActivity.quizId);
            }
            titleView.setText(QuizStartOverviewActivity.quizTitle);
            carouselView.setViewListener(viewListener);
            carouselView.setPageCount(questions.size());
            // After a short wait, re-select the first page so its media gets set up
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Waits about one second in 100 ms steps before selecting the page.
                        int waited = 0;
                        while (waited < 1000) {
                            sleep(100);
                            waited += 100;
                        }
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    } finally {

                        // The post sits in finally, so the page selection still happens if the
                        // wait is interrupted.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Selecting the page that is already current fires no listener, so
                                // the pager moves to page 1 and then back to 0, which produces a
                                // real selection of page 0.
                                carouselView.setCurrentItem(1);
                                carouselView.setCurrentItem(0);
                                // With a single page the selection cannot change, so the
                                // listener is called directly.
                                if (questions.size() == 1) {
                                    pageChangeListener.onPageSelected(0);
                                }
                            }
                        });
                    }
                }
            }.start();

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Declared as a pair of counters starting at zero.
     */
    private int pendingIndex=0,  pendingCount=0;
    /**
     * Views are appended in the order the carousel asks for them, each tagged with its position,
     * and setupPager takes the most recent one tagged with the page's position. This is never
     * cleared, so it grows with each rebuild.
     */
    ArrayList<View> pageViews=new ArrayList<>();
    /**
     * Stored in a field so loadQuestions can call onPageSelected itself when the pager cannot
     * change selection.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Scans from the newest entry backwards, so when a position was inflated more than once, the
     * latest view wins. Returns null when no stored view has that position as its tag.
     */
    private View findPageView(int position) {
        for (int k = pageViews.size() - 1; k >= 0; k--) {
            View v = pageViews.get(k);
            // The tag holds the boxed Integer from setTag(position), so comparing with a boxed
            // position uses value equality rather than identity.
            if (v != null && Integer.valueOf(position).equals(v.getTag())) {
                return v;
            }
        }
        return null;
    }

    /**
     * Builds one review page: inflates the layout, tags it with its position, fills in the
     * question text, then fills the answer area according to the question's answer type. It also
     * reassigns the shared fields shortAnswerView, longAnswerView, mediaLayout, pvExoPlayer,
     * imageView and pdfView to this page's views.
     */
    ViewListener viewListener =new ViewListener() {
        @SuppressLint({"ResourceAsColor","RestrictedApi"})
        @Override
        public View setViewForPosition(int position) {
            View customView = null;
            try {
                // Inflated with no parent. The carousel attaches the returned view itself.
                customView = getLayoutInflater().inflate(PrimaryResourceIds.quizSummaryPage, null);
                customView.setTag(position);
                RadioGroup radio_group = (RadioGroup) customView.findViewById(IdRes.optionsRadioGroup);
                LinearLayout checkbox_layout = (LinearLayout) customView.findViewById(IdRes.checkboxLayout);

                CustomFontTextView textquestion_id = (CustomFontTextView) customView.findViewById(IdRes.questionNumberText);
                CustomFontTextView textquestion = (CustomFontTextView) customView.findViewById(IdRes.questionText);
                shortAnswerView =  (CustomFontTextView) customView.findViewById(IdRes.shortAnswerText);
                longAnswerView =  (CustomFontTextView) customView.findViewById(IdRes.longAnswerText);

                mediaLayout=(RelativeLayout) customView.findViewById(IdRes.mediaLayout);
                pvExoPlayer = (PlayerView) customView.findViewById(IdRes.answerPlayerView);
                imageView = (ImageView) customView.findViewById(IdRes.answerImage);
                pdfView = (PDFView) customView.findViewById(IdRes.answerPdfView);

                // These local names are crossed: correctAnswerView holds the selectedAnswerText
                // view and shows the user's answer, while answerView holds correctAnswerText and
                // shows the correct answer.
                final TextView correctAnswerView = (CustomFontTextView) customView.findViewById(IdRes.selectedAnswerText);
                final TextView answerView = (CustomFontTextView) customView.findViewById(IdRes.correctAnswerText);
                final TextView correctAnswerDescView = (CustomFontTextView) customView.findViewById(IdRes.correctAnswerDescText);
                final TextView answerDescView = (CustomFontTextView) customView.findViewById(IdRes.selectedAnswerDescText);
                RelativeLayout rl_options=(RelativeLayout)customView.findViewById(IdRes.questionMediaLayout);

                // Positions start at 0, so position 0 is labelled "Question 1:".
                textquestion_id.setText("Question "+String.valueOf(position+1)+":");
                textquestion.setText(questions.get(position).getQues_text());

                // Both lists are looked up by quiz id and question id. listOptions drives the
                // choice buttons, and answers is the list of accepted texts for Short Text
                // questions.
                ArrayList<QuizOptionListBean> listOptions=database.getQuizOptionList(
                        questions.get(position).getQuiz_id(),
                        questions.get(position).getQues_id());
                ArrayList<String> answers=database.getQuizOptionTexts( questions.get(position).getQuiz_id(),
                        questions.get(position).getQues_id());


                System.out.println("position>>>>>>>"+position);

                System.out.println("position ans type>>>>>>>"+questions.get(position).getAnswer_type());
                // The question media area is shown only for the two list question types.
                // onPageSelected fills it in when the page is selected.
                if(questions.get(position).getQues_type().equals("Image Based List")||
                        questions.get(position).getQues_type().equals("URL Based List"))
                {
                    rl_options.setVisibility(View.VISIBLE);
                }
                else{
                    rl_options.setVisibility(View.GONE);
                }
                // Single choice: the saved answer is one option id. Each option becomes a disabled
                // radio button, so the page is read-only.
                if(questions.get(position).getAnswer_type().equals("Single Select")) {

                    radio_group.setVisibility(View.VISIBLE);
                    checkbox_layout.setVisibility(View.GONE);
                    shortAnswerView.setVisibility(View.GONE);
                    longAnswerView.setVisibility(View.GONE);
                    mediaLayout.setVisibility(View.GONE);

                    String correctAnswer="";
                    String correctAnswerDesc="";
                    String selectedAnswer="";
                    String selectedAnswerDesc="";

                    // The loop counts from 1, so each option is read at index i − 1.
                    for (int i = 1; i <= listOptions.size(); i++) {
                        final AppCompatRadioButton rbn = new AppCompatRadioButton(QuizSummaryListActivity.this);
                        rbn.setText(listOptions.get(i-1).getOp_text());

                        rbn.setBackgroundResource(DrawableRes.optionBackground);
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 10, 10, 10);
                        rbn.setLayoutParams(params);
                        rbn.setEnabled(false);
                        rbn.setPadding(0,5,0,5);
                        // The option that matches the saved id is checked and tinted with the
                        // correct colour or the wrong colour, depending on whether its op_answer
                        // is "1". Its text and description become the user's answer.
                        if(savedAnswers.get(questions.get(position).getQues_id())!=null) {

                            if (savedAnswers.get(questions.get(position).getQues_id()).equals(listOptions.get(i - 1).getOption_id())) {
                                rbn.setChecked(true);
                                if(listOptions.get(i - 1).getOp_answer().equals("1"))
                                    rbn.setSupportButtonTintList(ContextCompat.getColorStateList(QuizSummaryListActivity.this, ColorRes.correctAnswerTint));
                                else
                                    rbn.setSupportButtonTintList(ContextCompat.getColorStateList(QuizSummaryListActivity.this, ColorRes.wrongAnswerTint));
                                selectedAnswer=listOptions.get(i - 1).getOp_text();
                                selectedAnswerDesc=listOptions.get(i - 1).getOp_ans_desc();
                            }
                        }
                        // Every option whose op_answer is "1" is also checked and tinted as
                        // correct, and its text and description become the correct answer.
                        if(listOptions.get(i-1).getOp_answer().equals("1")) {
                            rbn.setChecked(true);
                            rbn.setSupportButtonTintList(ContextCompat.getColorStateList(QuizSummaryListActivity.this,ColorRes.correctAnswerTint));
                            correctAnswer=listOptions.get(i-1).getOp_text();
                            correctAnswerDesc=listOptions.get(i-1).getOp_ans_desc();
                        }

                        radio_group.addView(rbn);

                    }

                    // Grading compares option texts. For example, saved "Rome" against correct
                    // "Paris" shows both answers and both descriptions. When nothing was saved,
                    // selectedAnswer stays "", and the not-answered message is shown in place of
                    // the user's answer.
                    if(!selectedAnswer.equals(correctAnswer)){
                        answerView.setVisibility(View.VISIBLE);
                        correctAnswerDescView.setVisibility(View.VISIBLE);
                        answerDescView.setVisibility(View.VISIBLE);
                        answerView.setText(getString(ResourceIds.correctAnswerLabel)+": " +correctAnswer);
                        correctAnswerDescView.setText(correctAnswerDesc);
                        if(!selectedAnswer.equals("")) {
                            correctAnswerView.setVisibility(View.VISIBLE);
                            correctAnswerView.setText(getString(ResourceIds.yourAnswerLabel) + ": " + selectedAnswer);
                        }
                        else{
                            correctAnswerView.setVisibility(View.VISIBLE);

                            correctAnswerView.setText(getResources().getString(ResourceIds.notAnsweredMessage));
                        }
                        answerDescView.setText(selectedAnswerDesc);

                    }
                    else{
                        // The answer matched, so only the user's answer and its description stay
                        // on screen, and the correct-answer views are hidden.
                        correctAnswerView.setText(getString(ResourceIds.yourAnswerLabel)+": " +selectedAnswer);
                        answerDescView.setText(selectedAnswerDesc);
                        answerView.setVisibility(View.GONE);
                        correctAnswerDescView.setVisibility(View.GONE);

                    }
                }
                else if(questions.get(position).getAnswer_type().equals("Multi Select")) {

                    // Multiple choice: one disabled checkbox per option. The layout is emptied
                    // first so that building the view again does not add a second set of boxes.
                    radio_group.setVisibility(View.GONE);
                    checkbox_layout.removeAllViews();
                    checkbox_layout.setVisibility(View.VISIBLE);
                    shortAnswerView.setVisibility(View.GONE);
                    longAnswerView.setVisibility(View.GONE);
                    mediaLayout.setVisibility(View.GONE);

                    String selectedAnswerId="";
                    String correctAnswer="";
                    String correctAnswerDesc="";
                    String selectedAnswer="";
                    String selectedAnswerDesc="";
                    ArrayList<String> p_itemIn=new ArrayList<>();
                    // The saved value looks like a printed list. For example, "[3, 7]" loses its
                    // brackets to give "3, 7", is split on commas and trimmed to ["3", "7"], and
                    // these are compared with option ids.
                    if(savedAnswers.get(questions.get(position).getQues_id())!=null) {
                        selectedAnswerId = savedAnswers.get(questions.get(position).getQues_id());
                        selectedAnswerId=selectedAnswerId.replace("[","");
                        selectedAnswerId=selectedAnswerId.replace("]","");
                        ArrayList<String> arrToListString =new ArrayList<>( Arrays.asList(selectedAnswerId.split(",")));
                        for(int k=0; k<arrToListString.size(); k++){
                            p_itemIn.add((arrToListString.get(k)).trim());
                        }
                    }
                    for (int i = 1; i <= listOptions .size(); i++) {
                        final AppCompatCheckBox rbn = new AppCompatCheckBox(QuizSummaryListActivity.this);
                        rbn.setText(listOptions .get(i-1).getOp_text());
                        rbn.setPadding(0,5,0,5);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 10, 10, 10);
                        params.gravity=Gravity.NO_GRAVITY;
                        rbn.setLayoutParams(params);
                        rbn.setEnabled(false);

                        if(p_itemIn.contains(listOptions .get(i-1).getOption_id())){
                            rbn.isChecked();
                            rbn.setChecked(true);
                            // The chosen texts and the correct texts are both built in option
                            // order with a trailing comma. Options A (correct), B and C (correct)
                            // with A and C chosen give "A,C," both times, which counts as correct.
                            // Choosing only A gives "A," against "A,C,", which shows the
                            // correct-answer views.
                            selectedAnswer=selectedAnswer+listOptions .get(i-1).getOp_text()+",";
                            // A description is added only when it is not empty, so the lists of
                            // descriptions can be shorter than the lists of texts.
                            if(!listOptions .get(i-1).getOp_ans_desc().isEmpty())
                                selectedAnswerDesc=selectedAnswerDesc+listOptions .get(i-1).getOp_ans_desc()+",";
                            if(listOptions .get(i-1).getOp_answer().equals("1"))
                                rbn.setSupportButtonTintList(ContextCompat.getColorStateList(QuizSummaryListActivity.this, ColorRes.correctAnswerTint));
                            else
                                rbn.setSupportButtonTintList(ContextCompat.getColorStateList(QuizSummaryListActivity.this, ColorRes.wrongSelectionTint));


                        }
                        if(listOptions .get(i-1).getOp_answer().equals("1")) {
                            rbn.isChecked();
                            rbn.setChecked(true);
                            rbn.setSupportButtonTintList(ContextCompat.getColorStateList(QuizSummaryListActivity.this,ColorRes.correctAnswerTint));
                            correctAnswer=correctAnswer+listOptions .get(i-1).getOp_text()+",";
                            if(!listOptions .get(i-1).getOp_ans_desc().isEmpty())
                                correctAnswerDesc=correctAnswerDesc+listOptions .get(i-1).getOp_ans_desc()+",";
                        }

                        checkbox_layout.addView(rbn);

                    }
                    // Same display rules as the single-choice case, applied to the comma-joined
                    // strings.
                    if(!selectedAnswer.equals(correctAnswer)){
                        answerView.setVisibility(View.VISIBLE);
                        correctAnswerDescView.setVisibility(View.VISIBLE);
                        answerDescView.setVisibility(View.VISIBLE);
                        answerView.setText(getString(ResourceIds.correctAnswerLabel)+": " +correctAnswer);
                        correctAnswerDescView.setText(correctAnswerDesc);
                        if(!selectedAnswer.equals("")) {
                            correctAnswerView.setVisibility(View.VISIBLE);
                            correctAnswerView.setText(getString(ResourceIds.yourAnswerLabel) + ": " + selectedAnswer);
                        }
                        else{
                            correctAnswerView.setVisibility(View.VISIBLE);

                            correctAnswerView.setText(getResources().getString(ResourceIds.notAnsweredMessage));
                        }
                        answerDescView.setText(selectedAnswerDesc);
                    }
                    else{
                        correctAnswerView.setText(getString(ResourceIds.yourAnswerLabel)+": " +selectedAnswer);
                        answerDescView.setText(selectedAnswerDesc);
                        answerView.setVisibility(View.GONE);
                        correctAnswerDescView.setVisibility(View.GONE);

                    }
                }
                else if(questions.get(position).getAnswer_type().equals("Short Text")){
                    String selectedAnswerId="";
                    radio_group.setVisibility(View.GONE);
                    checkbox_layout.setVisibility(View.GONE);
                    shortAnswerView.setVisibility(View.VISIBLE);
                    longAnswerView.setVisibility(View.GONE);
                    mediaLayout.setVisibility(View.GONE);
                    if(savedAnswers.get(questions.get(position).getQues_id())!=null) {
                        shortAnswerView.setText(savedAnswers.get(questions.get(position).getQues_id()));
                        selectedAnswerId = savedAnswers.get(questions.get(position).getQues_id());

                    }
                    String correctAnswers="";
                    String answerExplanation="";
                    // Joins the accepted texts with trailing commas for display. For example,
                    // ["Paris", "paris"] is shown as "Paris,paris,".
                    if(answers.size()>0){
                        for(int i=0; i<answers.size(); i++){
                            correctAnswers=correctAnswers+answers.get(i)+",";
                        }
                    }
                    if(!questions.get(position).getAns_explanation().isEmpty()){
                        answerExplanation=questions.get(position).getAns_explanation();
                    }
                    // The answer counts as correct only when the accepted list contains exactly
                    // the saved string, because List.contains uses String.equals, which is
                    // case-sensitive and does not trim. A missing answer ("") is treated as wrong
                    // unless "" is itself accepted.
                    if(!answers.contains(selectedAnswerId)){
                        answerView.setVisibility(View.VISIBLE);
                        correctAnswerDescView.setVisibility(View.VISIBLE);

                        answerView.setText(getString(ResourceIds.correctAnswerLabel)+": " +correctAnswers);
                        // The explanation is set only when one exists. Otherwise the text view
                        // keeps whatever text the layout gave it.
                        if(!answerExplanation.isEmpty()){
                            correctAnswerDescView.setText(answerExplanation);
                        }

                        if(!selectedAnswerId.equals("")) {
                            correctAnswerView.setVisibility(View.VISIBLE);
                            correctAnswerView.setText(getString(ResourceIds.yourAnswerLabel) + ": " + selectedAnswerId);
                        }
                        else{
                            correctAnswerView.setVisibility(View.VISIBLE);

                            correctAnswerView.setText(getResources().getString(ResourceIds.notAnsweredMessage));
                        }

                        // Text answers have no per-option description, so this line is emptied.
                        answerDescView.setText("");

                    }
                    else{
                        correctAnswerView.setText(getString(ResourceIds.yourAnswerLabel)+": " +selectedAnswerId);
                        answerView.setVisibility(View.GONE);
                        correctAnswerDescView.setVisibility(View.GONE);

                    }
                }
                else if(questions.get(position).getAnswer_type().equals("Long Text")){

                    radio_group.setVisibility(View.GONE);
                    checkbox_layout.setVisibility(View.GONE);
                    shortAnswerView.setVisibility(View.GONE);
                    longAnswerView.setVisibility(View.VISIBLE);
                    mediaLayout.setVisibility(View.GONE);

                    correctAnswerView.setVisibility(View.GONE);
                    answerDescView.setVisibility(View.GONE);
                    answerView.setVisibility(View.GONE);
                    correctAnswerDescView.setVisibility(View.GONE);
                    if(savedAnswers.get(questions.get(position).getQues_id())!=null) {
                        longAnswerView.setText(savedAnswers.get(questions.get(position).getQues_id()));

                    }
                }
                else if(questions.get(position).getAnswer_type().equals("Request Media")){
                    String selectedAnswerId="";

                    radio_group.setVisibility(View.GONE);
                    checkbox_layout.setVisibility(View.GONE);
                    shortAnswerView.setVisibility(View.GONE);
                    longAnswerView.setVisibility(View.GONE);

                    correctAnswerView.setVisibility(View.GONE);
                    answerDescView.setVisibility(View.GONE);
                    answerView.setVisibility(View.GONE);
                    correctAnswerDescView.setVisibility(View.GONE);
                    mediaLayout.setVisibility(View.VISIBLE);
                    if(savedAnswers.get(questions.get(position).getQues_id())!=null) {
                        if(questions.get(position).getRequest_type().equals("Video(MP4)")) {
                            pvExoPlayer.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            selectedAnswerId  = savedAnswers.get(questions.get(position).getQues_id());
                            // Builds a fresh answer player for this page. The player it replaces
                            // is kept so it can be released later.
                            prepareVideoPlayer(selectedAnswerId);
                        }
                        else if(questions.get(position).getRequest_type().equals("Image(JPG)")) {
                            pvExoPlayer.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            pdfView.setVisibility(View.GONE);
                            selectedAnswerId  = savedAnswers.get(questions.get(position).getQues_id());
                            // Glide loads the saved path or URL into the answer image view of the
                            // page being built.
                            Glide.with(QuizSummaryListActivity.this).load(selectedAnswerId).into(imageView);
                        }
                        else if(questions.get(position).getRequest_type().equals("Document(PDF)")) {
                            pvExoPlayer.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.VISIBLE);
                            selectedAnswerId  = savedAnswers.get(questions.get(position).getQues_id());
                            try {
                                File yourFile = new File(selectedAnswerId);
                                // The PDF is shown only when the saved path is an existing local
                                // file. It opens at page 0 with 10 px between pages and swiping
                                // turned on.
                                if(yourFile.exists()){
                                    Uri myUri = Uri.fromFile(yourFile);
                                    pdfView.fromUri(myUri).defaultPage(0)
                                            .spacing(10)
                                            .enableSwipe(true)
                                            .load();
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // The view is recorded even when filling it in failed part-way. If inflation itself
            // threw, null is stored and returned, and findPageView skips null entries.
            pageViews.add(customView);
            return customView;
        }
    };
    /**
     * Question video view of the selected page, assigned in onPageSelected before
     * prepareCarouselVideo and hideSystemUi use it.
     */
    PlayerView questionVideoView;
    ImageView imageView;
    PDFView pdfView;
    RelativeLayout mediaLayout;
    VideoView videoView = null;
    /**
     * True once playAudio has loaded the clip, and false again after stopAudio. The play button
     * uses it to choose between resuming and loading.
     */
    boolean mediaStarted;
    /**
     * Loads and starts the clip from the beginning. stop and reset come first because
     * loadAudioDuration left the player prepared, and setDataSource needs a reset player. The seek
     * bar maximum is the clip length in milliseconds, so progress values are positions in
     * milliseconds.
     */
    private void playAudio(String pathToAudio){
        Log.i("Selected: ", pathToAudio);
        // With no bound controls, nothing plays, but mediaStarted is still set to true below.
        if(audioSeekBar!=null&&mediaPlayer!=null){
            audioSeekBar.setProgress(0);
            mediaPlayer.stop();
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(pathToAudio);;
                mediaPlayer.prepare();
                mediaPlayer.start();
                duration=(double) mediaPlayer.getDuration();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Runs even when loading threw, and then uses whatever duration the player reports in
            // that state.
            audioSeekBar.setMax(mediaPlayer.getDuration());
            playButton.setImageResource(android.R.drawable.ic_media_pause);

            updateAudioProgress();
        }
        mediaStarted=true;
    }
    /**
     * Returns the player to its reset state and restores the play icon, the stopped progress loop
     * and an empty seek bar. Clearing mediaStarted means the next click loads the source again
     * through playAudio.
     */
    private void stopAudio() {
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        // The controls are reset only when a page has bound them. Before the first audio page,
        // playButton is still null.
        if(playButton!=null){
            playButton.setImageResource(DrawableRes.playIcon);
            handler.removeCallbacks(progressUpdater);
            audioSeekBar.setProgress(0);

        }
        mediaStarted = false;
    }
    /**
     * Moves the seek bar to the current position and shows the time left. For example, a duration
     * of 90000 ms at position 30500 leaves 59500 ms, shown as "0:59".
     */
    private void updateAudioProgress(){
        if(audioSeekBar!=null){

            // Removing any pending run first stops a second loop from starting when the player is
            // resumed.
            handler.removeCallbacks(progressUpdater);
            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());

            double timeRemaining =(double)(mediaPlayer.getCurrentPosition());
            timeRemaining=duration-timeRemaining;


            durationView.setText(String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining), TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));

            // Loop back to update the SeekBar
            handler.postDelayed(progressUpdater, 500);
        }

    }
    /**
     * Sets up the views and the database, which loadQuestions needs when onResume follows. It
     * reads the saved answers before any page is built and registers the page listener through
     * setupPager. Back and close both just finish the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PrimaryResourceIds.activityQuizSummaryList);
        database=new LocalDatabase(this);
        titleView =  findViewById(IdRes.titleText);
        backButton=findViewById(IdRes.backButton);
        closeButton=findViewById(IdRes.closeButton);
        carouselView=findViewById(IdRes.carouselView);

        // Header loaded for the quiz and module chosen in QuizStartOverviewActivity.
        quizHeader=database.getQuizHeader(QuizStartOverviewActivity.quizId, QuizStartOverviewActivity.moduleId);

        layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(4,10,4,10);

        // Snap is turned off and automatic paging is paused, so pages change only when the user
        // swipes.
        carouselView.setSnap(false);
        carouselView.pauseCarousel();
        carouselView.setStrokeColor( new Color().parseColor("#FF777777"));
        carouselView.setPageColor(new Color().parseColor("#00000000"));
        carouselView.setFillColor(new Color().parseColor("#FF777777"));
        // Unchecked cast of the serialized extra. Every page reads answers from this map by
        // question id.
        savedAnswers= (HashMap<String,String>) getIntent().getSerializableExtra("qAnswers");
        setupPager();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * The action bar's home button closes the review, like the back and close buttons do.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Registers the listener that sets up question media whenever a page is selected.
     * loadQuestions also calls it directly for a single-page quiz.
     */
    private void setupPager(){
        carouselView.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are looked up in pageViews by the position they were tagged with.
                View view=findPageView(position);
                // Pausing keeps an answer video from the page being left from playing on in the
                // background.
                pausePreviewPlayer();
                questionVideoView=(PlayerView) view.findViewById(IdRes.questionPlayerView);
                final WebView url = (WebView) view.findViewById(IdRes.questionWebView);
                ImageView imageView = (ImageView) view.findViewById(IdRes.questionImage);
                // These two views are looked up in the activity layout, not in the page view.
                RelativeLayout externalRelativeLayout = (RelativeLayout) findViewById(IdRes.outerMediaLayout);
                RelativeLayout internalRelativeLayout =(RelativeLayout) view.findViewById(IdRes.questionMediaLayout);
                LinearLayout answerOptionLayout = (LinearLayout) findViewById(IdRes.checkboxLayout);
                RelativeLayout audioLayout=(RelativeLayout) view.findViewById(IdRes.audioLayout);

                // getMedia_type gives the media kind ("video", "audio" or "image"), and
                // getQues_image holds the path or URL for whichever kind it is.
                String mediaUrl = questions.get(position).getMedia_type();
                String quesImageUrl = questions.get(position).getQues_image();
                String quesType = questions.get(position).getQues_type();

                // A null media type becomes "", so the equals calls below cannot throw, and the
                // page falls into the image branch.
                if (mediaUrl==null)
                    mediaUrl="";
                ImageView btnPlay = (ImageView) view.findViewById(IdRes.playButton);
                SeekBar audioSeekBar=(SeekBar) view.findViewById(IdRes.audioSeekBar);
                // Each selection makes a new MediaPlayer. Only the audio branch binds it to the
                // shared fields.
                MediaPlayer mp=new MediaPlayer();
                // Frees the previous page's question video. Because player is now null, the check
                // further down always calls prepareCarouselVideo.
                releasePlayer();
                // Stops, resets and releases the previous page's audio through the old fields.
                // This must run before setupAudioControls rebinds those fields to this page's
                // controls and its fresh MediaPlayer.
                stopAudio();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                CustomFontTextView durationView=(CustomFontTextView) view.findViewById(IdRes.audioDurationText);
                // The nested media choices apply only to image-based list questions. URL-based
                // questions load the path in the WebView instead.
                if(quesType.equals("Image Based List")) {
                    internalRelativeLayout.setVisibility(View.VISIBLE);
                    if (mediaUrl.equals("video")) {
                        imageView.setVisibility(View.GONE);
                        url.setVisibility(View.GONE);
                        questionVideoView.setVisibility(View.VISIBLE);
                        internalRelativeLayout.setVisibility(View.VISIBLE);
                        audioLayout.setVisibility(View.GONE);
                        hideSystemUi();
                        // player was released just above, so this condition always holds on
                        // selection and a new question player is built for every video page.
                        if (Util.SDK_INT <= android.os.Build.VERSION_CODES.M || player == null) {
                            prepareCarouselVideo(quesImageUrl);
                        }
                    } else if (mediaUrl.equals("audio")) {
                        imageView.setVisibility(View.GONE);
                        url.setVisibility(View.GONE);
                        questionVideoView.setVisibility(View.GONE);
                        audioLayout.setVisibility(View.VISIBLE);
                        internalRelativeLayout.setVisibility(View.VISIBLE);
                        setupAudioControls(quesImageUrl,btnPlay,audioSeekBar,mp,durationView);
                        // Has to come after setupAudioControls, because it uses the mediaPlayer
                        // and durationView fields that call binds.
                        loadAudioDuration(quesImageUrl);
                    } else if (mediaUrl.equals("image")||mediaUrl.equals("null")||mediaUrl.equals("")) {
                        imageView.setVisibility(View.VISIBLE);
                        url.setVisibility(View.GONE);
                        questionVideoView.setVisibility(View.GONE);
                        audioLayout.setVisibility(View.GONE);
                        internalRelativeLayout.setVisibility(View.VISIBLE);
                        Glide.with(QuizSummaryListActivity.this).load(quesImageUrl).into(imageView);
                    }
                }
                else if(quesType.equals("URL Based List")){
                    internalRelativeLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    url.setVisibility(View.VISIBLE);
                    questionVideoView.setVisibility(View.GONE);
                    audioLayout.setVisibility(View.GONE);
                    // The WebView loads pages with JavaScript on, wide-viewport fitting and
                    // built-in zoom, and links stay inside it through UrlViewClient.
                    url.setWebViewClient(new UrlViewClient());
                    url.getSettings().setLoadsImagesAutomatically(true);
                    url.getSettings().setJavaScriptEnabled(true);
                    url.getSettings().setLoadWithOverviewMode(true);
                    url.getSettings().setUseWideViewPort(true);
                    url.setPadding(0, 0, 0, 0);
                    url.getSettings().setBuiltInZoomControls(true);
                    url.loadUrl(quesImageUrl);
                }else {
                    internalRelativeLayout.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    url.setVisibility(View.GONE);
                    questionVideoView.setVisibility(View.GONE);
                    audioLayout.setVisibility(View.GONE);
                }
                // The player made for this selection is released when it was not wired up.
                if (mp != mediaPlayer) {
                    mp.release();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

}
