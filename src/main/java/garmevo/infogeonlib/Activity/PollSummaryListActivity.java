/*
 * Shows the answers given to a poll as a carousel of read-only pages, one per question, with every
 * option control disabled and pre-filled from the answer map passed in the intent. onResume builds
 * the question list and page count, and the carousel asks pageViewListener for each page; each
 * built page is kept in pageViews so onPageSelected can find it by its position tag. Selecting a
 * page then attaches that question's own media: an ExoPlayer video, a MediaPlayer audio track with
 * a seek bar and remaining-time label, an image, or a web page. Recorded answer media for "Request
 * Media" questions uses separate request players, which, like the question video and audio, are
 * released or stopped in onPause.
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.QuizPollOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import app.database.LocalDatabase;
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

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

public class PollSummaryListActivity extends BaseActivity 
{
	CarouselView carousel;
	LocalDatabase dataHelper;
	/**
	 * Answer strings keyed by question pqid, read from the "qAnswers" intent extra and looked up
	 * for every page as it is built.
	 */
	HashMap<String, String> answers;
	CustomFontTextView titleView,backButton, textAnswerView;

	RelativeLayout mediaRequestLayout;
	LinearLayout.LayoutParams layoutParams;

	ImageView closeButton;
	/**
	 * True once startAudio has run for the current track, so the play button resumes instead of
	 * restarting; stopAudio sets it back to false.
	 */
	boolean audioPrepared;

	ImageView playButton;
	SeekBar progressBar;
	MediaPlayer audioPlayer;

	PlayerView videoPlayerView;
	ImageView imagePreview;
	PDFView pdfView;
	RatingBar ratingBar;

	/**
	 * Filtered question list whose order matches carousel positions: page n shows
	 * questions.get(n).
	 */
	ArrayList<QuizPollQuestionListBean> questions = new ArrayList<>();
	/**
	 * Lets the delay thread in loadQuestionPages hand the carousel selection back to the UI
	 * thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	SimpleExoPlayer videoPlayer, requestVideoPlayer;
	/**
	 * Request players replaced by a later page's player; they are kept here so
	 * releaseRequestPlayer can free them together with the current one.
	 */
	ArrayList<SimpleExoPlayer> earlierRequestPlayers = new ArrayList<>();

	/**
	 * Drives the audio progress loop: updateAudioProgress re-posts progressUpdater every 500 ms
	 * until pausing or stopAudio removes it.
	 */
	private final Handler seekHandler = new Handler();
	CustomFontTextView timeLabel;

	private final Runnable progressUpdater = new Runnable()
	{
		@Override
		public void run()
		{
			updateAudioProgress();
		}
	};
	/**
	 * Track length in milliseconds, written by loadAudioDuration and startAudio and read by
	 * updateAudioProgress to work out the remaining time.
	 */
	double durationMs = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		setContentView(PrimaryResourceIds.activityPollSummaryList);

		dataHelper = new LocalDatabase(this);

		titleView = findViewById(IdRes.title);
		backButton = findViewById(IdRes.backButton);
		closeButton = findViewById(IdRes.closeButton);

		carousel = findViewById(IdRes.carouselView);
		layoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(4, 10, 4, 10);

		carousel.setSnap(false);
		carousel.pauseCarousel();
		carousel.setStrokeColor(new Color().parseColor("#FF777777"));
		carousel.setPageColor(new Color().parseColor("#00000000"));
		carousel.setFillColor(new Color().parseColor("#FF777777"));

		answers = (HashMap<String, String>) getIntent().getSerializableExtra("qAnswers");

		// Registered once, before any page exists; it first fires after loadQuestionPages has set
		// the page count and nudged the selection.
		setupPageChangeListener();


		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
		// The action-bar home item closes the screen, as the back and close buttons do.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Leaving the screen releases the request-media and question videos and stops the
		// question audio. onResume rebuilds the pages.
		releaseRequestPlayer();
		releaseVideoPlayer();
		stopAudio();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so pages and their players are rebuilt after onPause released
		// them; pageViews keeps growing across resumes, which is why lookups take the newest
		// entry.
		this.loadQuestionPages();
	}

	/**
	 * Builds one page per position: it shows the part of the layout that fits the question's
	 * answer type and fills it from answers. Media for the question itself is left for
	 * onPageSelected.
	 */
	ViewListener pageViewListener = new ViewListener()
	{
		@Override
		@SuppressLint({"ResourceAsColor", "RestrictedApi"})
		public View setViewForPosition(int position) 
        {
			View view = null;
			try
			{
				view = getLayoutInflater().inflate(PrimaryResourceIds.pollSummaryItem, null);
				// The position tag is what findPageView matches when the page is later selected.
				view.setTag(position);
				final RadioGroup rg = view.findViewById(IdRes.optionsRadioGroup);
				final LinearLayout cg = view.findViewById(IdRes.ll_options);
				final LinearLayout otherContainer = view.findViewById(IdRes.otherAnswerLayout);

				final RelativeLayout answerLayout = view.findViewById(IdRes.answerLayout);
				final TextView questNo = view.findViewById(IdRes.questionNumberText);
				final TextView otherano = view.findViewById(IdRes.otherAnswerText);
				final TextView questTxt = view.findViewById(IdRes.questionText);

				// These fields are overwritten each time a page is built, so they point at the
				// most recently built page, which is not always the selected one; playRequestVideo
				// below relies on videoPlayerView being this page's view.
				textAnswerView = view.findViewById(IdRes.textAnswer);
				mediaRequestLayout = view.findViewById(IdRes.mediaAnswerLayout);
				videoPlayerView = view.findViewById(IdRes.answerPlayerView);
				imagePreview = view.findViewById(IdRes.answerImage);
				pdfView = view.findViewById(IdRes.answerPdfView);
				ratingBar = view.findViewById(IdRes.answerRatingBar);

				final RelativeLayout rl_quest_image = view.findViewById(IdRes.rl_quest_image);


				// Numbering is one-based, so position 0 shows "Question 1:".
				questNo.setText("Question "+String.valueOf(position + 1)+":");
				questTxt.setText(questions.get(position).getPoll_question());


				// Options come from the local database by poll id and question id; their text is
				// what the stored answers are compared against.
				ArrayList<QuizPollOptionListBean> options = dataHelper.getPollOptions(questions.get(position).getPid(), questions.get(position).getPqid());
				System.out.println("position>>>>>>>"+position);
				// The question-media area is shown only for the two list types; onPageSelected
				// decides what goes in it.
				if(questions.get(position).getPoll_media_type().equals("Image Based List") || questions.get(position).getPoll_media_type().equals("URL Based List"))
				{
					rl_quest_image.setVisibility(View.VISIBLE);
				}
				else
				{
					rl_quest_image.setVisibility(View.GONE);
				}

				// The answer type picks which answer part is visible; a type matching none of
				// these leaves the visibility the layout was inflated with.
				if (questions.get(position).getPoll_answer_type().equals("Single Select"))
				{
					rg.setVisibility(View.VISIBLE);
					cg.setVisibility(View.GONE);
					textAnswerView.setVisibility(View.GONE);
					mediaRequestLayout.setVisibility(View.GONE);
					ratingBar.setVisibility(View.GONE);


					// Adds one disabled radio button per option, indexing with i - 1 because the
					// loop counts from 1; a button is checked only when the stored answer equals
					// its text exactly.
					for (int i = 1; i <= options.size(); i++)
					{
						AppCompatRadioButton rbn = new AppCompatRadioButton(PollSummaryListActivity.this);
						rbn.setText(options.get(i - 1).getPoll_option());
						rbn.setBackgroundResource(DrawableRes.optionBackground);

						RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
						rprms.setMargins(10, 10, 10, 10);

						rbn.setLayoutParams(rprms);
						rbn.setEnabled(false);
						rbn.setPadding(0, 5, 0, 5);
						if(answers.get(questions.get(position).getPqid()) != null) {
							if (answers.get(questions.get(position).getPqid()).equals(options.get(i - 1).getPoll_option())) {
								rbn.setChecked(true);
								rbn.setSupportButtonTintList(ContextCompat.getColorStateList(PollSummaryListActivity.this, ColorRes.checkedTint));
							}
						}
						rg.addView(rbn);

					}

					// Shows the stored answer as free "other" text unless it equals some option.
					// For options A and B with answer "C", both passes show "C"; with answer "B"
					// the first pass shows it and the second hides it and stops. With no options
					// the text keeps its inflated visibility.
					for (int i = 1; i <= options.size(); i++) {
						String opt = options.get(i - 1).getPoll_option();
						if(opt.equals(answers.get(questions.get(position).getPqid()))){
							otherano.setVisibility(View.GONE);
							break;
						} else {
							otherano.setVisibility(View.VISIBLE);
							otherano.setText(answers.get(questions.get(position).getPqid()));
						}
					}


				}
				else if (questions.get(position).getPoll_answer_type().equals("Multi Select"))
				{
					rg.setVisibility(View.GONE);
					cg.removeAllViews();
					cg.setVisibility(View.VISIBLE);
					textAnswerView.setVisibility(View.GONE);
					mediaRequestLayout.setVisibility(View.GONE);
					ratingBar.setVisibility(View.GONE);

					// Holds the chosen labels for this question; it stays empty when there is no
					// stored answer, so no box gets checked.
					ArrayList<String> additions = new ArrayList<String>();
					if(answers.get(questions.get(position).getPqid()) != null)
					{
						// A multi-select answer is a JSON array of the chosen labels, for example
						// ["Red","Blue, dark"], which are then matched exactly against option
						// text. An "other" answer is plain text and stays one value.
						try {
							JSONArray chosen = new JSONArray(answers.get(questions.get(position).getPqid()));
							for(int l=0;l<chosen.length();l++){
								additions.add(chosen.getString(l));
							}
						} catch (JSONException e) {
							additions.add(answers.get(questions.get(position).getPqid()));
						}
					}

					for (int i = 1; i <= options.size(); i++)
					{
						AppCompatCheckBox cb = new AppCompatCheckBox(PollSummaryListActivity.this);
						cb.setText(options.get(i - 1).getPoll_option());
						cb.setPadding(0, 5, 0, 5);

						LinearLayout.LayoutParams cbprms = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
						cbprms.setMargins(10, 10, 10, 10);
						cbprms.gravity = 0;

						cb.setLayoutParams(cbprms);
						cb.setEnabled(false);

						// A box is checked when its exact text appears in additions, so ["Red"]
						// checks "Red" but not "Red, dark".
						if(additions.contains(options.get(i - 1).getPoll_option()))
						{
							cb.isChecked();
							cb.setChecked(true);
							cb.setSupportButtonTintList(ContextCompat.getColorStateList(PollSummaryListActivity.this, ColorRes.checkedTint));
						}

						cg.addView(cb);
					}

					// The "other" text is hidden as soon as any option is among the chosen labels;
					// otherwise it shows the raw stored answer string.
					for (int i = 1; i <= options.size(); i++) {
						String opt = options.get(i - 1).getPoll_option();
						if(additions.contains(opt)){
							otherano.setVisibility(View.GONE);
							break;
						}
						otherano.setVisibility(View.VISIBLE);
						otherano.setText(answers.get(questions.get(position).getPqid()));
					}

				}
				else if (questions.get(position).getPoll_answer_type().equals("Text")) {
					rg.setVisibility(View.GONE);
					cg.setVisibility(View.GONE);
					otherano.setVisibility(View.GONE);
					textAnswerView.setVisibility(View.VISIBLE);
					mediaRequestLayout.setVisibility(View.GONE);
					ratingBar.setVisibility(View.GONE);

					// Without a stored answer the text view keeps its inflated text.
					if (answers.get(questions.get(position).getPqid()) != null)
					{
						textAnswerView.setText(answers.get(questions.get(position).getPqid()));
					}

				} else if (questions.get(position).getPoll_answer_type().equals("Request Media")) {
					rg.setVisibility(View.GONE);
					cg.setVisibility(View.GONE);
					otherano.setVisibility(View.GONE);
					textAnswerView.setVisibility(View.GONE);
					mediaRequestLayout.setVisibility(View.VISIBLE);
					ratingBar.setVisibility(View.GONE);

					// The stored answer is the location of the submitted file; the request type
					// picks the viewer, and a PDF is shown only when the path exists as a local
					// file, otherwise the PDF view stays empty.
					if (answers.get(questions.get(position).getPqid()) != null)
					{
						if (questions.get(position).getPoll_request_type().equals("Video(MP4)")) {
							videoPlayerView.setVisibility(View.VISIBLE);
							imagePreview.setVisibility(View.GONE);
							pdfView.setVisibility(View.GONE);
							String uriString = answers.get(questions.get(position).getPqid());
							playRequestVideo(uriString);
						} else if (questions.get(position).getPoll_request_type().equals("Image(JPG)")) {
							videoPlayerView.setVisibility(View.GONE);
							imagePreview.setVisibility(View.VISIBLE);
							pdfView.setVisibility(View.GONE);
							String uriString = answers.get(questions.get(position).getPqid());
							Glide.with(PollSummaryListActivity.this).load(uriString).into(imagePreview);
						} else if (questions.get(position).getPoll_request_type().equals("Document(PDF)")) {
							videoPlayerView.setVisibility(View.GONE);
							imagePreview.setVisibility(View.GONE);
							pdfView.setVisibility(View.VISIBLE);
							String uriString = answers.get(questions.get(position).getPqid());

							try
							{
								File f = new File(uriString);
								if (f.exists())
								{
									Uri uri = Uri.fromFile(f);
									pdfView.fromUri(uri)
											.defaultPage(0)
											.spacing(10)
											.enableSwipe(true)
											.load();
								}
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}

				} else if (questions.get(position).getPoll_answer_type().equals("Star Ratings")) {
					rg.setVisibility(View.GONE);
					cg.setVisibility(View.GONE);
					otherano.setVisibility(View.GONE);
					textAnswerView.setVisibility(View.GONE);
					mediaRequestLayout.setVisibility(View.GONE);
					ratingBar.setVisibility(View.VISIBLE);

					// The stored answer must parse as a float, e.g. "3.5" gives three and a half
					// stars; a missing or non-numeric answer makes parseFloat throw, which the
					// catch below logs, leaving the bar as inflated.
					ratingBar.setRating(Float.parseFloat(answers.get(questions.get(position).getPqid())));

				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The view is added even when filling it threw, so the list keeps one entry per
			// created page. onPageSelected takes the most recent entry tagged with the page
			// index. If inflation itself failed, the entry is null.
			pageViews.add(view);
			return view;
		}
	};

	private int pageIndex = 0;
	private int lastPageIndex = 0;
	ArrayList<View> pageViews = new ArrayList<>();
	VideoView videoView = null;
	ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * Searches from the end so that, when a position was built more than once, the newest view
	 * wins; returns null when no view carries that position.
	 */
	private View findPageView(int position)
	{
		for (int k = pageViews.size() - 1; k >= 0; k--)
		{
			View v = pageViews.get(k);
			if (v != null && Integer.valueOf(position).equals(v.getTag()))
			{
				return v;
			}
		}
		return null;
	}

	/**
	 * Streams the URI over HTTP with a fixed user-agent string; used for every location that is
	 * not opened as a local file.
	 */
	private MediaSource buildMediaSource(Uri uri)
	{
		return new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri);
	}
	/**
	 * Plays a recorded answer video in the current videoPlayerView with a new player. Any previous
	 * request player is parked in earlierRequestPlayers rather than released here, so a page built
	 * off screen does not cut another page's video.
	 */
	private void playRequestVideo(String uriStr) {
		if (requestVideoPlayer != null) {
			earlierRequestPlayers.add(requestVideoPlayer);
		}
		requestVideoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(this), new DefaultLoadControl());
		videoPlayerView.setPlayer(requestVideoPlayer);
		videoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

		requestVideoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
		// Set after FILL, so the view ends up in FIT mode.
		videoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
		// The player is prepared but does not start on its own, and it is positioned one second
		// into the first window.
		requestVideoPlayer.setPlayWhenReady(false);
		requestVideoPlayer.seekTo(0, 1000L);

		Uri uri = Uri.parse(uriStr);

		// Any string containing "http" anywhere is streamed; everything else is opened as a file
		// through FileDataSource.
		if (uriStr.contains("http")) {
			MediaSource mediaSource = buildMediaSource(uri);
			requestVideoPlayer.prepare(mediaSource, true, false);
		} else {
			DataSpec dataSpec = new DataSpec(uri);
			final FileDataSource fileDataSource = new FileDataSource();
			// If opening fails, the error is logged and the player is left unprepared. The
			// handle opened here is closed again once its URI is read.
			Uri fileUri;
			try {
				fileDataSource.open(dataSpec);
				fileUri = fileDataSource.getUri();
				fileDataSource.close();
			} catch (FileDataSource.FileDataSourceException e) {
				e.printStackTrace();
				return;
			}

			// Hands back this one data source on every call rather than creating a new
			// one.
			DataSource.Factory factory = new DataSource.Factory() {
				@Override
				public DataSource createDataSource() {
					return fileDataSource;
				}
			};

			ExtractorMediaSource mediaSource = new ExtractorMediaSource(fileUri,
					factory, new DefaultExtractorsFactory(), null, null);

			requestVideoPlayer.prepare(mediaSource);
		}

	}
	/**
	 * Creates the question video in the videoPlayer field, replacing the reference; onPageSelected
	 * calls releaseVideoPlayer first so the old player is freed. Non-http locations play from a
	 * local file when it exists and fall back to an HTTP source otherwise.
	 */
	private void playVideo(String uriStr, SimpleExoPlayer player, PlayerView finalPlayerView)
	 {
		videoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(this), new DefaultLoadControl());
		finalPlayerView.setPlayer(videoPlayer);
		finalPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

		videoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
		finalPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
		videoPlayer.setPlayWhenReady(false);
		videoPlayer.seekTo(0, 1000L);

		System.out.println("Video Uri path"+uriStr);
		Uri uri = Uri.parse(uriStr);

		if (uriStr.contains("http"))
		{
			MediaSource mediaSource = buildMediaSource(uri);
			videoPlayer.prepare(mediaSource, true, false);
		}
		else
		{
			File f = new File(uriStr);
			if (f.exists())
			{
				DataSpec dataSpec = new DataSpec(uri);
				final FileDataSource fileDataSource = new FileDataSource();
				Uri fileUri;
				try
				{
					fileDataSource.open(dataSpec);
					fileUri = fileDataSource.getUri();
					fileDataSource.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}

				DataSource.Factory factory = new DataSource.Factory()
				{
					@Override
					public DataSource createDataSource()
					{
						return fileDataSource;
					}
				};

				ExtractorMediaSource mediaSource = new ExtractorMediaSource(fileUri,
						factory, new DefaultExtractorsFactory(), null, null);

				videoPlayer.prepare(mediaSource);
			}
			else
			{
				MediaSource mediaSource = buildMediaSource(uri);
				videoPlayer.prepare(mediaSource, true, false);
			}


		}

		videoPlayer.addListener(new Player.Listener()
		{
			@Override
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			}
		});

	}

	/**
	 * Wires a page's audio widgets into the shared fields that startAudio, stopAudio and
	 * updateAudioProgress use, so only the selected page's audio is controlled at any time.
	 */
	private void setupAudioControls(String uriShow, final ImageView playBtn,
			SeekBar pBar, MediaPlayer aPlayer, CustomFontTextView audioTime)
	{
		this.audioPlayer = aPlayer;
		this.playButton = playBtn;
		this.progressBar = pBar;
		this.timeLabel = audioTime;

		this.audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mp)
			{
				stopAudio();
			}
		});
		// Returning false makes MediaPlayer call the completion listener as well, so a playback
		// error also ends in stopAudio.
		this.audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				return false;
			}
		});

		// Tints the button while pressed and returns false so the click listener still receives
		// the tap.
		playButton.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					playButton.setBackgroundColor(Color.parseColor("#20D5D2"));
				}

				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					playButton.setBackgroundColor(Color.TRANSPARENT);

				}

				return false;
			}
		});
		// Pausing stops the progress loop; after that, resuming reuses the prepared track, and
		// only the first tap or a tap after stopAudio loads the track again through startAudio.
		playButton.setOnClickListener(new View.OnClickListener() 
        {

			@Override
			public void onClick(View v)
			{

				if (audioPlayer.isPlaying())
				{

					seekHandler.removeCallbacks(progressUpdater);
					audioPlayer.pause();
					playButton.setImageResource(DrawableRes.playIcon);
				}
				else
				{
					if (audioPrepared)
					{
						// Resume
						audioPlayer.start();
						playButton.setImageResource(android.R.drawable.ic_media_pause);
						updateAudioProgress();
					}
					else
					{
						// New playback
						playButton.setImageResource(android.R.drawable.ic_media_pause);
						startAudio(uriShow);
					}
				}
			}
		});
	}

	/**
	 * Releases the parked earlier request players and the current one, leaving none alive; called
	 * from onPause.
	 */
	private void releaseRequestPlayer() {
		for (SimpleExoPlayer p : earlierRequestPlayers) {
			p.release();
		}
		earlierRequestPlayers.clear();
		if (requestVideoPlayer != null) {
			requestVideoPlayer.release();
			requestVideoPlayer = null;
		}
	}

	private void releaseVideoPlayer()
	{
		if (videoPlayer != null)
		{
			videoPlayer.release();
			videoPlayer = null;
		}
	}

	/**
	 * Only stops the newest request player from advancing; parked earlier players are untouched.
	 */
	private void pauseRequestPlayer() {
		if (requestVideoPlayer != null) {
			requestVideoPlayer.setPlayWhenReady(false);
		}
	}

	/**
	 * Prepares the new player just to show the total length before playback, e.g. 125000 ms gives
	 * 2 minutes and 125 - 120 = 5 seconds, shown as "2:5" with no zero padding. The first tap
	 * still goes through startAudio, which resets this player.
	 */
	private void loadAudioDuration(String uriShow)
	{

		if (this.audioPlayer != null)
		{

			try
			{

				this.audioPlayer.setDataSource(uriShow);

				this.audioPlayer.prepare();

				durationMs = audioPlayer.getDuration();

				this.timeLabel.setText(String.format("%d:%d",

						TimeUnit.MILLISECONDS.toMinutes((long) durationMs),

						TimeUnit.MILLISECONDS.toSeconds((long) durationMs) -

								TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) durationMs))

				));


			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();

			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();

			}
			catch (IOException e)
			{
				e.printStackTrace();

			}

		}

	}

	/**
	 * Copies every question except those of media type "Message" from PollQuestionsActivity, and
	 * falls back to the database for the current poll only when that source list is empty; a
	 * source made only of "Message" items leaves the carousel with no pages.
	 */
	private void loadQuestionPages()
	{
		try
		{
			questions.clear();
			for(int i=0;i<PollQuestionsActivity.quizQuestions.size();i++)
			{
				if (!PollQuestionsActivity.quizQuestions.get(i).getPoll_media_type().equals("Message"))
				{
					questions.add(PollQuestionsActivity.quizQuestions.get(i));
				}
			}
			if(PollQuestionsActivity.quizQuestions.size()==0){
				questions = dataHelper.getPollQuestions(PollStartOverviewActivity.pollId);
			}


			titleView.setText(PollStartOverviewActivity.docName);
			carousel.setViewListener(pageViewListener);
			carousel.setPageCount(questions.size());

			// Waits about a second, then nudges the carousel so the first page gets selected
			Thread th = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// Ten sleeps of 100 ms; an interrupt ends the wait early, but the finally
						// block still posts the selection.
						int e = 0;
						while (e < 1000)
						{
							sleep(100);
							e += 100;
						}
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
					finally
					{
						mainHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								// Moving to page 1 and back makes the selection change, so the
								// listener runs onPageSelected(0) for the first page.
								carousel.setCurrentItem(1);
								carousel.setCurrentItem(0);
								// With a single page the selection cannot change, so the
								// listener is called directly.
								if (questions.size() == 1)
								{
									pageChangeListener.onPageSelected(0);
								}
							}
						});
					}
				}
			};
			th.start();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * Restarts the current track from scratch and begins the progress loop. Only the play button
	 * calls it, and only while audioPrepared is false.
	 */
	private void startAudio(final String uriShow)
	{

		Log.i("Selected: ", uriShow);

		if (progressBar != null && audioPlayer != null)
		{
			// Clear old
			progressBar.setProgress(0);
			audioPlayer.stop();
			audioPlayer.reset();

			// Stays false when setting the source, preparing or starting throws, and the player is
			// then reset so a later tap can try again.
			boolean ready = false;
			try
			{
				audioPlayer.setDataSource(uriShow);

				audioPlayer.prepare();

				audioPlayer.start();

				durationMs = audioPlayer.getDuration();
				ready = true;
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// On failure audioPrepared stays false, so the next tap calls startAudio again.
			if (!ready)
			{
				audioPlayer.reset();
				playButton.setImageResource(DrawableRes.playIcon);
				return;
			}

			// The seek bar works in milliseconds so that updateAudioProgress can pass the current
			// position straight to it.
			progressBar.setMax(audioPlayer.getDuration());

			playButton.setImageResource(android.R.drawable.ic_media_pause);

			updateAudioProgress();
		}
		// Also reached when the bar or player is null, in which case nothing was started.
		audioPrepared = true;
	}

	/**
	 * Brings the audio back to its unloaded state: player reset, play icon shown, progress loop
	 * stopped and bar at zero, so the next tap calls startAudio.
	 */
	private void stopAudio()
	{

		if (audioPlayer != null)
		{
			audioPlayer.stop();

			audioPlayer.reset();
		}

		// playButton and progressBar are only assigned together in setupAudioControls, so checking
		// one covers the other.
		if (playButton != null)
		{
			playButton.setImageResource(DrawableRes.playIcon);

			seekHandler.removeCallbacks(progressUpdater);

			progressBar.setProgress(0);
		}
			audioPrepared = false;
	}

	/**
	 * Moves the bar to the current position and shows the remaining time, e.g. duration 125000 ms
	 * at position 65000 ms leaves 60000 ms, shown as "1:0". Any pending run is removed first so
	 * that only one loop is ever scheduled.
	 */
	private void updateAudioProgress()
	{
		if (progressBar != null)
		{
			seekHandler.removeCallbacks(progressUpdater);

			progressBar.setProgress(audioPlayer.getCurrentPosition());

			// Remaining time of the track
			double popper = audioPlayer.getCurrentPosition();
			double finded = 0;
			finded=durationMs-popper;

			this.timeLabel.setText(String.format("%d:%d",

					TimeUnit.MILLISECONDS.toMinutes((long) finded),

					TimeUnit.MILLISECONDS.toSeconds((long) finded) -

							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finded))

			));

			seekHandler.postDelayed(progressUpdater, 500);

		}

	}
	
	/**
	 * Keeps every link followed inside the question's web view; returning true stops the system
	 * from handing the URL to another app.
	 */
	private class SameViewWebClient extends WebViewClient 
    {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;
		}

	}

	/**
	 * Attaches the selected question's media to its page. The listener is also stored in
	 * pageChangeListener so loadQuestionPages can call onPageSelected directly when there is only
	 * one page.
	 */
	private void setupPageChangeListener()
	{
		carousel.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// Pauses the recorded answer video left playing by another page before this page's
				// media is set up.
				pauseRequestPlayer();
				View view = findPageView(i);
				PlayerView finalPlayerView = view.findViewById(IdRes.simpleExoPlayerView);
				WebView urlView = view.findViewById(IdRes.questionWebView);
				ImageView imagLayout = view.findViewById(IdRes.questionImage);
				RelativeLayout rl = PollSummaryListActivity.this.findViewById(IdRes.rl_videoContainer);
				RelativeLayout qRlayout = view.findViewById(IdRes.rl_quest_image);
				LinearLayout rg = PollSummaryListActivity.this.findViewById(IdRes.ll_options);
				RelativeLayout voi_r_mas = view.findViewById(IdRes.titleLayout);

				// For image lists poll_media acts as a kind selector ("video", "audio", "image"),
				// while poll_image_path holds the location that is played, shown or loaded.
				String uriShow = questions.get(i).getPoll_media();
				String uriShow1 = questions.get(i).getPoll_image_path();
				String qaType = questions.get(i).getPoll_media_type();

				// A null kind is treated like an empty one, which the image branch accepts.
				if(uriShow == null) uriShow = "";

				ImageView play = view.findViewById(IdRes.audioPlayButton);
				SeekBar busyBar = view.findViewById(IdRes.audioSeekBar);
				// A fresh player for this selection; it becomes the shared audioPlayer only in the
				// audio branch and is released at the end otherwise.
				MediaPlayer paudio = new MediaPlayer();

				// Tears down the previous page's video and audio before anything new starts, so at
				// most one question video and one audio player are alive.
				releaseVideoPlayer();
				stopAudio();
				if (audioPlayer != null)
				{
					audioPlayer.release();
					audioPlayer = null;
				}
				CustomFontTextView itm_voice_time = view.findViewById(IdRes.tv_PlayerDuration);

				// For image lists the kind string picks video, audio or image; any other kind
				// shows the media area with its contents left as they were.
				if (qaType.equals("Image Based List")) {
					qRlayout.setVisibility(View.VISIBLE);

					if (uriShow.equals("video")) {
						imagLayout.setVisibility(View.GONE);
						urlView.setVisibility(View.GONE);
						finalPlayerView.setVisibility(View.VISIBLE);

						qRlayout.setVisibility(View.VISIBLE);
						voi_r_mas.setVisibility(View.GONE);

						playVideo(uriShow1, null, finalPlayerView);

					} else if (uriShow.equals("audio")) {
						imagLayout.setVisibility(View.GONE);
						urlView.setVisibility(View.GONE);
						finalPlayerView.setVisibility(View.GONE);

						voi_r_mas.setVisibility(View.VISIBLE);
						qRlayout.setVisibility(View.VISIBLE);

						setupAudioControls(uriShow1, play, busyBar, paudio, itm_voice_time);
						loadAudioDuration(uriShow1);
					} else if(uriShow.equals("image") || uriShow.equals("null") || uriShow.equals("")) {
						imagLayout.setVisibility(View.VISIBLE);
						urlView.setVisibility(View.GONE);
						finalPlayerView.setVisibility(View.GONE);

						voi_r_mas.setVisibility(View.GONE);
						qRlayout.setVisibility(View.VISIBLE);

						Glide.with(PollSummaryListActivity.this).load(uriShow1).into(imagLayout);
					}

				} else if(qaType.equals("URL Based List"))
				{
					qRlayout.setVisibility(View.VISIBLE);
					imagLayout.setVisibility(View.GONE);
					urlView.setVisibility(View.VISIBLE);
					finalPlayerView.setVisibility(View.GONE);

					voi_r_mas.setVisibility(View.GONE);

					// Links open inside this view, with JavaScript, zoom controls and
					// wide-viewport fitting turned on.
					urlView.setWebViewClient(new SameViewWebClient());
					urlView.getSettings().setLoadsImagesAutomatically(true);
					urlView.getSettings().setJavaScriptEnabled(true);
					urlView.getSettings().setLoadWithOverviewMode(true);
					urlView.getSettings().setUseWideViewPort(true);
					urlView.setPadding(0, 0, 0, 0);
					urlView.getSettings().setBuiltInZoomControls(true);
					urlView.loadUrl(uriShow1);

				} else
				{
					// Other media types hide the whole question-media area.
					qRlayout.setVisibility(View.GONE);
					imagLayout.setVisibility(View.GONE);
					urlView.setVisibility(View.GONE);
					finalPlayerView.setVisibility(View.GONE);

					voi_r_mas.setVisibility(View.GONE);
				}

				// The player made for this selection is released when it was not wired up.
				if (paudio != audioPlayer)
				{
					paudio.release();
				}

			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}

		});
	}

};
