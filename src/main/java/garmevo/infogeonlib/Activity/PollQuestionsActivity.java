/*
 * Runs one poll session: the questions for the current poll id are read from the local database
 * into a static list and shown one page at a time. Each answer is checked, stored under its
 * question id in a map, and the last page, or a confirmed end, hands that map and the poll title
 * to the result overview activity. Media questions go from a permission request to a picker or
 * camera intent, and then to onActivityResult, which copies the file into app storage and keeps
 * its path as the answer. ExoPlayer previews videos, MediaPlayer plays question audio, and
 * lifecycle callbacks release these players or build them again.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.QuizPollOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.apache.commons.io.FileUtils;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import base.BaseActivity;
import app.database.LocalDatabase;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import helpers.PathUtils;
import permissions.PermissionHelper;
import utils.AppUtils;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;

/**
 * All session state lives in fields, so one set of answer widgets, upload paths and players serves
 * every page; showQuestion hides or resets the parts that belong to a single question before it
 * binds the next one, and submitCurrentAnswer reads those same fields back.
 */
public class PollQuestionsActivity extends BaseActivity {
    // Runtime state for rendering, saving, and navigating through the current
    // poll session.
    public static ArrayList<QuizPollQuestionListBean> quizQuestions = new ArrayList<QuizPollQuestionListBean>();
    /**
     * Set back to 0 each time the activity is created.
     */
    public static long pollStartTime = 0;
    /**
     * Filled from AppUtils.getDeviceKey in onCreate.
     */
    public static String deviceId = "";
    private static boolean hasLoaded = false;
    CustomFontTextView mediaUrlText, openUrlButton, endPollButton, noticeText, titleLabel, pollTitleText,
            questionNumberText, progressCounterText, nextButton, uploadButton, submitText, messageTitleText,
            messageBodyText, statusText;
    RadioGroup singleChoiceGroup;
    RelativeLayout questionContainer, messageContainer, unusedContainer, mediaContainer, audioContainer,
            extraContainer, textAnswerContainer, mediaRequestContainer, spareContainer;
    LinearLayout.LayoutParams checkboxParams;
    LinearLayout multiChoiceContainer, listContainer, progressContainer, urlContainer;
    ImageView imagePreview, videoThumbnail, photoPreview, clearMediaButton, audioPlayButton;
    EditText textAnswerInput, otherAnswerInput;
    Context appContext;
    ErrorReporter errorReporter;
    private SharedPreferences prefs;
    LocalDatabase pollDatabase;
    androidx.appcompat.app.AlertDialog activeDialog;
    /**
     * Maps a poll id to a count string; onCreate parses the entry for the current poll into
     * PollStartOverviewActivity.answeredCount, which is the right-hand number of the progress
     * counter.
     */
    LinkedHashMap<String, String> pollSettings = new LinkedHashMap<>();
    /**
     * Options of the question on screen, in database order. The radio ids (2 * position) and the
     * checkbox child positions built in showQuestion both lead back into this list, so it must not
     * change while a page is shown.
     */
    ArrayList<QuizPollOptionListBean> currentOptions = new ArrayList<>();
    private final long tickIntervalMs = 1000l;
    SharedPreferences.Editor prefsEditor;
    /**
     * Question id to answer text. The value is an option label, free or other text, a JSON array
     * of labels, a rating such as "4.0", or the path of a stored upload. A second answer for the
     * same id replaces the first.
     */
    HashMap<String, String> answers = new HashMap<>();
    /**
     * displayedQuestionCount counts the non-message pages shown so far and drives the numbering;
     * quizPosition is the index of the page on screen in quizQuestions.
     */
    private int displayedQuestionCount = 0, quizPosition = 0;
    /**
     * Read by the next button handler: the value "Next" moves on without checking the answer, and
     * any other value runs submitCurrentAnswer.
     */
    private String nextButtonLabel = "Submit";
    /**
     * Path of the question's own video, remote or local. onResume rebuilds the player from it, and
     * an empty value builds nothing.
     */
    private String currentVideoPath = "";
    /**
     * On the last page a true value makes the next button open the results without checking; the
     * handler clears it before it acts.
     */
    private boolean isSubmitPending = false;
    /**
     * The three upload paths hold the stored copies of an uploaded image, video and PDF.
     * submitCurrentAnswer takes the one that matches the request type, and an empty path keeps the
     * page.
     */
    String capturedImagePath = "";
    String videoPath = "";
    String pdfPath = "";
    private String pdfSourcePath = "";
    String lastUploadedPath;
    /**
     * Rebuilt by showQuestion for each media request from the name prefix, a timestamp and the
     * extension; it names both the camera output file and the background video copy.
     */
    String cameraFileName;
    /**
     * Set by createMediaFile to the file the camera writes; the camera result branch of
     * onActivityResult copies from this path.
     */
    private String cameraOutputPath = null;
    String pickedFilePath = "";
    String currentMediaType = "";
    /**
     * First and last name from preferences joined by an underscore. Both default to empty, so the
     * prefix can be a lone "_".
     */
    String userNamePrefix = "";
    String pollTitle;
    String courseModuleId;
    ProgressDialog loadingDialog;
    RatingBar ratingBar;
    PlayerView videoPlayerView, recordedVideoPlayerView;
    /**
     * Uris of the latest copies. imageUri feeds the photo preview, videoUri the uploaded-video
     * player and pdfUri the PDF viewer, so a change to saveMediaToAppStorage changes what those
     * previews show.
     */
    private Uri imageUri, videoUri, pdfUri;
    /**
     * exoPlayer plays the question's video and recordedExoPlayer plays an uploaded one. Each is
     * released and set to null before a new one takes its place, because the null checks decide
     * when to build another.
     */
    SimpleExoPlayer exoPlayer, recordedExoPlayer;

    /**
     * Launches the media picker for video, photo, or PDF upload.
     */
    private void launchMediaPicker(int mediaIndex) {
        // Show the picker that matches the poll's configured upload type.
        if (mediaIndex == 1) {
            // On Android 13 and later the check is READ_MEDIA_VIDEO; older versions check
            // READ_EXTERNAL_STORAGE. Request code 5 makes onRequestPermissionsResult open the
            // video gallery, but it looks only at grantResults[0], which here is CAMERA, the first
            // entry in the array.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED)) {
                PermissionHelper.requestPermissions(this, new String[]{
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
            } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                PermissionHelper.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
            } else {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                // setType clears the collection uri passed to the constructor, so the picker is
                // chosen by the mp4 type alone. The result arrives in onActivityResult under 400.
                galleryIntent.setType("video/mp4");
                startActivityForResult(galleryIntent, 400);
            }

        } else if (mediaIndex == 2) {
            // A photo needs only CAMERA. Code 100 is used both for this permission request and for
            // the capture intent; the two are told apart by which callback receives them.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 100);
            } else {
                try {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Create the File where the photo should go
                    File photoFile = createMediaFile(1, cameraFileName);
                    // createMediaFile also sets cameraOutputPath, which the 100 result reads. The
                    // authority is the package name plus ".provider" and must match a FileProvider
                    // the app declares, or getUriForFile throws IllegalArgumentException, which
                    // the catch below does not cover.
                    Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, 100);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
        } else if (mediaIndex == 3) {
            // Same version split as the video picker, but it checks READ_MEDIA_IMAGES on Android
            // 13 and later. Code 3 reopens the image gallery after the permission callback.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)) {
                PermissionHelper.requestPermissions(this, new String[]{
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                PermissionHelper.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            } else {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, 250);
            }

        } else if (mediaIndex == 4) {
            // Android 14 and later check READ_MEDIA_VISUAL_USER_SELECTED, Android 13 alone checks
            // READ_MEDIA_IMAGES, and older versions check READ_EXTERNAL_STORAGE. When the check
            // for the running version passes, control falls through to the document picker; code
            // 600 routes both the permission callback and the result.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED)) {
                PermissionHelper.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 600);
            } else if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)) {
                PermissionHelper.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 600);
            } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                PermissionHelper.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 600);
            } else {
                try {
                    // OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content uri. The 600 result
                    // branch turns it into a file path through PathUtils before making a copy.
                    Intent imageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    imageIntent.setType("application/pdf");
                    imageIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(imageIntent, "Select Pdf"), 600);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Wires audio playback controls and starts audio playback for the current question.
     */
    private void setupAudioControls(String mediaPath) {
        // Completion goes through stopAudio, which resets the player and clears isAudioPlaying, so
        // the next tap loads the file again through playAudio.
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
            }
        });

        audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false from onError makes MediaPlayer call the completion listener as
                // well, so an error also ends in stopAudio.
                return false;
            }
        });

        // Highlights the button while it is pressed. Returning false lets the click listener below
        // still receive the tap.
        audioPlayButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                if (me.getAction() == MotionEvent.ACTION_DOWN) {
                    audioPlayButton.setBackgroundColor(Color.parseColor("#20D5D2"));
                } else if (me.getAction() == MotionEvent.ACTION_UP) {
                    audioPlayButton.setBackgroundColor(Color.TRANSPARENT);
                }
                return false;
            }
        });
        audioPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases. If audio is playing, pause it and stop the progress ticks. If it is
                // paused after a start, with isAudioPlaying still true, resume from the same spot.
                // If it is stopped or was never started, load and play the file from the
                // beginning.
                if (audioPlayer.isPlaying()) {
                    progressHandler.removeCallbacks(progressUpdater);
                    audioPlayer.pause();
                    audioPlayButton.setImageResource(DrawableRes.playIcon);
                } else if (isAudioPlaying) {
                    audioPlayer.start();
                    audioPlayButton.setImageResource(android.R.drawable.ic_media_pause);
                    updateAudioProgress();
                } else {

                    audioPlayButton.setImageResource(android.R.drawable.ic_media_pause);
                    playAudio(mediaPath);
                }
            }
        });
    }


    /**
     * Every answer type follows the same steps: check the input, store it under the question's
     * pqid, then either open PollResultOverviewActivity on the last index or move quizPosition on
     * and call showQuestion. It returns false only when the check fails; an exception is printed
     * and the method still returns true.
     */
    @SuppressLint("RestrictedApi")
    /**
     * Validates the active question, persists the chosen response, and opens the next page or result summary.
     */

    private boolean submitCurrentAnswer() {

        try {
            System.out.println("quiz cur next button quizPosition>>>>" + quizPosition);
            // Answer types are matched as exact strings. A type that matches no branch stores
            // nothing, stays on the page and returns true.
            if (quizQuestions.get(quizPosition).getPoll_answer_type().equals("Single Select")) {
                if (quizQuestions.get(quizPosition).getPoll_others_enabled().equals("1")) {

                    String additionalAnswer = otherAnswerInput.getText().toString();
                    int selectedOptionId = singleChoiceGroup.getCheckedRadioButtonId();
                    // With the other box enabled, typed text wins over a checked radio button: the
                    // check is cleared and the text is stored. A page is blocked only when both
                    // are empty.
                    if (selectedOptionId == -1 && additionalAnswer.isEmpty()) {
                        AppUtils.showMessage(PollQuestionsActivity.this, "Please select one answer.");
                        return false;
                    } else if (!additionalAnswer.isEmpty()) {
                        singleChoiceGroup.clearCheck();
                        answers.put(quizQuestions.get(quizPosition).getPqid(), additionalAnswer);
                    } else {
                        // The j-th option, counting from 1, has radio id 2 * j. Dividing by 2
                        // gives j, and j - 1 is the list index; for the third option that is id 6,
                        // then 6 / 2 = 3, then index 2.
                        int optionPosition = selectedOptionId / 2;
                        AppCompatRadioButton selectedRadio = (AppCompatRadioButton) singleChoiceGroup.findViewById(selectedOptionId);
                        // Tints the chosen button and disables every button in the group, so the
                        // choice cannot change before the next page replaces them.
                        selectedRadio.setSupportButtonTintList(ContextCompat.getColorStateList(this, ColorRes.answeredTint));
                        for (int index = 0; index < singleChoiceGroup.getChildCount(); index++) {
                            singleChoiceGroup.getChildAt(index).setEnabled(false);
                        }
                        answers.put(quizQuestions.get(quizPosition).getPqid(), currentOptions.get(optionPosition - 1).getPoll_option());
                        // clearCheck calls the group's change listener with -1, which that
                        // listener ignores, so no background is swapped here.
                        singleChoiceGroup.clearCheck();
                    }

                } else {
                    int selectedOptionId2 = singleChoiceGroup.getCheckedRadioButtonId();
                    if (selectedOptionId2 == -1) {
                        AppUtils.showMessage(PollQuestionsActivity.this, "Please select one answer.");
                        return false;
                    } else {
                        int optionPosition = selectedOptionId2 / 2;
                        AppCompatRadioButton selectedRadio = (AppCompatRadioButton) singleChoiceGroup.findViewById(selectedOptionId2);
                        selectedRadio.setSupportButtonTintList(ContextCompat.getColorStateList(PollQuestionsActivity.this, ColorRes.answeredTint));
                        for (int index = 0; index < singleChoiceGroup.getChildCount(); index++) {
                            singleChoiceGroup.getChildAt(index).setEnabled(false);
                        }
                        answers.put(quizQuestions.get(quizPosition).getPqid(), currentOptions.get(optionPosition - 1).getPoll_option());
                        singleChoiceGroup.clearCheck();
                    }

                }
                // The last page is the one where size equals quizPosition + 1. With 5 questions,
                // index 4 opens the results and index 3 goes on to index 4.
                if (quizQuestions.size() == quizPosition + 1) {
                    releasePrimaryPlayer(); stopAudio();
                    // HashMap is Serializable, so the answers travel as an extra. finish removes
                    // this screen from the back stack once the results screen is started.
                    Intent intent = new Intent(PollQuestionsActivity.this, PollResultOverviewActivity.class);
                    intent.putExtra("qAnswers", answers);
                    intent.putExtra("poll_title", pollTitle);
                    startActivity(intent);
                    finish();

                } else {
                    nextButton.setText("Next");
                    // Players are stopped before showQuestion binds the next page's media, so no
                    // sound or video carries over.
                    releasePrimaryPlayer(); stopAudio();
                    nextButtonLabel = "Submit";
                    quizPosition++;
                    showQuestion(quizPosition);
                }
            } else if (quizQuestions.get(quizPosition).getPoll_answer_type().equals("Multi Select")) {
                // showQuestion adds one checkbox per option in list order, so child index i
                // matches currentOptions index i; the loops below depend on that order.
                int totalCheckboxes = multiChoiceContainer.getChildCount();
                ArrayList<String> selectedValues = new ArrayList<String>();
                ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
                if (totalCheckboxes > 0) {
                    if (quizQuestions.get(quizPosition).getPoll_others_enabled().equals("1")) {
                        String additionalAnswer = otherAnswerInput.getText().toString();
                        for (int index = 0; index < totalCheckboxes; index++) {
                            AppCompatCheckBox checkbox = (AppCompatCheckBox) multiChoiceContainer.getChildAt(index);
                            if (checkbox.isChecked()) {
                                selectedValues.add(currentOptions.get(index).getPoll_option());
                                selectedIndexes.add(index);
                            }
                        }
                        // As with a single choice, non-empty other text is stored in place of the
                        // checked labels. In that case the checkboxes are neither disabled nor
                        // tinted.
                        if (selectedValues.size() <= 0 && (additionalAnswer.isEmpty())) {
                            Toast.makeText(PollQuestionsActivity.this, "Please choose answer.", Toast.LENGTH_SHORT).show();
                            return false;
                        } else if (!additionalAnswer.isEmpty()) {
                            answers.put(quizQuestions.get(quizPosition).getPqid(), additionalAnswer);
                        } else {
                            for (int index = 0; index < totalCheckboxes; index++) {
                                AppCompatCheckBox checkbox = (AppCompatCheckBox) multiChoiceContainer.getChildAt(index);
                                checkbox.setEnabled(false);
                            }
                            // selectedIndexes holds the child position of each checked box, so
                            // only those boxes get the answered tint.
                            for (int index = 0; index < selectedValues.size(); index++) {
                                AppCompatCheckBox checkbox = (AppCompatCheckBox) multiChoiceContainer.getChildAt((int) selectedIndexes.get(index));
                                checkbox.setSupportButtonTintList(ContextCompat.getColorStateList(PollQuestionsActivity.this, ColorRes.answeredTint));
                            }
                            // A JSON array keeps the labels whole, in option order, so choosing
                            // the first and third options stores ["Red","Blue, dark"].
                            answers.put(quizQuestions.get(quizPosition).getPqid(), new JSONArray(selectedValues).toString());
                        }
                    } else {
                        for (int index = 0; index < totalCheckboxes; index++) {
                            AppCompatCheckBox checkbox = (AppCompatCheckBox) multiChoiceContainer.getChildAt(index);
                            if (checkbox.isChecked()) {
                                selectedValues.add(currentOptions.get(index).getPoll_option());
                                selectedIndexes.add(index);
                            }
                        }
                        if (selectedValues.size() <= 0) {
                            Toast.makeText(PollQuestionsActivity.this, "Please choose answer.", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            for (int index = 0; index < totalCheckboxes; index++) {
                                AppCompatCheckBox checkbox = (AppCompatCheckBox) multiChoiceContainer.getChildAt(index);
                                checkbox.setEnabled(false);
                            }
                            for (int index = 0; index < selectedValues.size(); index++) {
                                AppCompatCheckBox checkbox = (AppCompatCheckBox) multiChoiceContainer.getChildAt((int) selectedIndexes.get(index));
                                checkbox.setSupportButtonTintList(ContextCompat.getColorStateList(PollQuestionsActivity.this, ColorRes.answeredTint));
                            }
                            answers.put(quizQuestions.get(quizPosition).getPqid(), new JSONArray(selectedValues).toString());
                        }
                    }
                    // Without other text the rules match the branch above: at least one box must
                    // be checked, and the stored value is the JSON array of the checked labels.
                    System.out.println("all ques Size>>" + quizQuestions.size());
                    System.out.println("all ques pos>>" + quizPosition);
                    if (quizQuestions.size() == quizPosition + 1) {
                        releasePrimaryPlayer(); stopAudio();
                        Intent intent = new Intent(PollQuestionsActivity.this, PollResultOverviewActivity.class);
                        intent.putExtra("qAnswers", answers);
                        intent.putExtra("poll_title", pollTitle);
                        startActivity(intent);
                        finish();
                    } else {
                        nextButton.setText("Next");
                        releasePrimaryPlayer(); stopAudio();
                        nextButtonLabel = "Submit";
                        quizPosition++;
                        showQuestion(quizPosition);
                    }

                }
            } else if (quizQuestions.get(quizPosition).getPoll_answer_type().equals("Text")) {
                // An empty field shows a toast and keeps the page. Otherwise the text is stored as
                // typed and the flow moves on like the other types.
                String enteredText = textAnswerInput.getText().toString();
                if (!(enteredText.equals("null") || enteredText.isEmpty())) {
                    answers.put(quizQuestions.get(quizPosition).getPqid(), enteredText);
                }
                if (enteredText.isEmpty()) {
                    Toast.makeText(PollQuestionsActivity.this, "Please write the answer.", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    System.out.println("all ques Size>>" + quizQuestions.size());
                    System.out.println("all ques pos>>" + quizPosition);
                    if (quizQuestions.size() == quizPosition + 1) {
                        releasePrimaryPlayer(); stopAudio();
                        Intent intent = new Intent(PollQuestionsActivity.this, PollResultOverviewActivity.class);
                        intent.putExtra("qAnswers", answers);
                        intent.putExtra("poll_title", pollTitle);
                        startActivity(intent);
                        finish();
                    } else {
                        nextButton.setText("Next");
                        releasePrimaryPlayer(); stopAudio();
                        nextButtonLabel = "Submit";
                        quizPosition++;
                        showQuestion(quizPosition);
                    }
                }
            } else if (quizQuestions.get(quizPosition).getPoll_answer_type().equals("Request Media")) {
                // The answer is the path of the copy made in onActivityResult. showQuestion
                // empties all three paths on each media page, so an earlier upload cannot answer
                // this one, and a request type outside the three leaves enteredText empty and
                // keeps the page.
                String enteredText = "";
                if (quizQuestions.get(quizPosition).getPoll_request_type().equals("Video(MP4)")) {
                    enteredText = videoPath;
                    answers.put(quizQuestions.get(quizPosition).getPqid(), videoPath);
                } else if (quizQuestions.get(quizPosition).getPoll_request_type().equals("Image(JPG)")) {
                    enteredText = capturedImagePath;
                    answers.put(quizQuestions.get(quizPosition).getPqid(), capturedImagePath);
                } else if (quizQuestions.get(quizPosition).getPoll_request_type().equals("Document(PDF)")) {
                    enteredText = pdfPath;
                    answers.put(quizQuestions.get(quizPosition).getPqid(), pdfPath);
                }
                System.out.println("all ques Size>>" + quizQuestions.size());
                System.out.println("all ques pos>>" + quizPosition);
                if (enteredText.isEmpty()) {
                    Toast.makeText(PollQuestionsActivity.this, "Please upload the file.", Toast.LENGTH_SHORT).show();
                    return false;
                } else {

                    if (quizQuestions.size() == quizPosition + 1) {
                        releasePrimaryPlayer(); stopAudio();
                        Intent intent = new Intent(PollQuestionsActivity.this, PollResultOverviewActivity.class);
                        intent.putExtra("qAnswers", answers);
                        intent.putExtra("poll_title", pollTitle);
                        startActivity(intent);
                        finish();
                    } else {
                        nextButton.setText("Next");
                        releasePrimaryPlayer(); stopAudio();
                        nextButtonLabel = "Submit";
                        quizPosition++;
                        showQuestion(quizPosition);
                    }
                }
            } else if (quizQuestions.get(quizPosition).getPoll_answer_type().equals("Star Ratings")) {
                System.out.println("all ques Size>>" + quizQuestions.size());
                System.out.println("all ques pos>>" + quizPosition);
                // ratingAnswer holds RatingBar.getRating as text, for example "3.5". showQuestion
                // clears it for each star page, so if the bar was never touched the stored value
                // is empty and the toast keeps the page.
                answers.put(quizQuestions.get(quizPosition).getPqid(), ratingAnswer);
                if (ratingAnswer.isEmpty()) {
                    Toast.makeText(PollQuestionsActivity.this, "Please give rating..", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    if (quizQuestions.size() == quizPosition + 1) {
                        releasePrimaryPlayer(); stopAudio();
                        Intent intent = new Intent(PollQuestionsActivity.this, PollResultOverviewActivity.class);
                        intent.putExtra("qAnswers", answers);
                        intent.putExtra("poll_title", pollTitle);
                        startActivity(intent);
                        finish();
                    } else {
                        nextButton.setText("Next");
                        releasePrimaryPlayer(); stopAudio();
                        nextButtonLabel = "Submit";
                        quizPosition++;
                        showQuestion(quizPosition);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Set to null after release, because showQuestion and initVideoPlayer treat null as the cue to
     * build a new player.
     */
    private void releasePrimaryPlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }


    }

    /**
     * Copies sourcePath into Garmevo/Videos, Garmevo/Images or Garmevo/PDF under external app
     * storage. mediaType "1" means video, "2" image, and anything else PDF. The return value is
     * the destination path whenever the name was built, even when the source is missing and the
     * new file stays empty. It is "" only if an exception is thrown first.
     */
    private String saveMediaToAppStorage(String sourcePath, String mediaType) {
        File sourceFile, destinationFile;
        File mediaDirectory = null;
        String resultPath = "";
        try {
            sourceFile = new File(sourcePath);//get the input file
            if (mediaType.equals("1")) {// 1 = video, 2 = image, 3 = pdf
                mediaDirectory = new File(getExternalFilesDir("Garmevo"), "/Videos");
            } else if (mediaType.equals("2")) {
                mediaDirectory = new File(getExternalFilesDir("Garmevo"), "/Images");
            } else {
                mediaDirectory = new File(getExternalFilesDir("Garmevo"), "/PDF");
            }
            if (!mediaDirectory.exists()) {
                // mkdir creates only the last level. getExternalFilesDir("Garmevo") has already
                // created its parent.
                mediaDirectory.mkdir();
            }

            new SimpleDateFormat("dd-MM-yyyy_HH:mm_a").format(new Date(System.currentTimeMillis()));
            String fileName = "";
            if (mediaType.equals("1")) {
                // The name uses whole seconds since the epoch, so two saves of the same type
                // within one second get the same name, and the later save replaces the earlier
                // file.
                fileName = userNamePrefix + "_" + (System.currentTimeMillis() / 1000) + ".mp4";
            } else if (mediaType.equals("2")) {
                fileName = userNamePrefix + "_" + (System.currentTimeMillis() / 1000) + ".jpg";
            } else {
                fileName = userNamePrefix + "_" + (System.currentTimeMillis() / 1000) + ".pdf";
            }
            destinationFile = new File(mediaDirectory, fileName);
            resultPath = destinationFile.getAbsolutePath();
            try {
                // The destination is created again, empty, before the copy. That is why a missing
                // source still leaves a zero-length file at resultPath, which the camera result
                // branch then checks by size.
                if (destinationFile.exists()) {
                    destinationFile.delete();
                }
                destinationFile.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (sourceFile.exists()) {
                InputStream inputStream = new FileInputStream(sourceFile);
                OutputStream outputStream = new FileOutputStream(destinationFile);
                // Copies in 1024-byte chunks until read returns -1 at the end of the file.
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                outputStream.close();
                Log.v("vii", "File saved successfully.");
                resultPath = destinationFile.getAbsolutePath();
                // Only the type strings "1", "2" and "3" set a uri, even though any value other
                // than "1" or "2" writes to the PDF folder.
                if (mediaType.equals("1")) {
                    videoUri = Uri.fromFile(destinationFile);
                } else if (mediaType.equals("2")) {
                    imageUri = Uri.fromFile(destinationFile);
                } else if (mediaType.equals("3")) {
                    pdfUri = Uri.fromFile(destinationFile);
                }
            } else {
                Log.v("vii", "File saving failed. Source file missing.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultPath;
    }
    //---------------------     Audio functions     ----------------------

    public MediaPlayer audioPlayer;
    /**
     * Created during construction on the main thread, so progressUpdater runs on the UI thread and
     * may touch views.
     */
    private final Handler progressHandler = new Handler();
    /**
     * Length of the prepared audio in milliseconds; updateAudioProgress subtracts the position
     * from it to show the time left.
     */
    double audioDurationMs = 0;
    private final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateAudioProgress();
        }
    };
    /**
     * Prepares the player at once just to read the duration for the label. playAudio later stops,
     * resets and prepares the same file again before it starts.
     */
    private void loadAudioDuration(String mediaPath) {
        try {
            audioPlayer.setDataSource(mediaPath);
            audioPlayer.prepare();
            audioDurationMs = audioPlayer.getDuration();

            // Shows minutes and the seconds left over, without zero padding: 125000 ms gives 2
            // minutes and 125 - 120 = 5 seconds, shown as "2:5".
            audioDurationText.setText(String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes((long) audioDurationMs),
                    TimeUnit.MILLISECONDS.toSeconds((long) audioDurationMs) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) audioDurationMs)))
            );

        } catch ( IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    CustomFontTextView audioDurationText;
    ProgressBar loadingProgress;
    /**
     * True between a playAudio that succeeds and the next stopAudio. A pause leaves it true, so
     * the next tap resumes instead of loading again.
     */
    boolean isAudioPlaying;
    SeekBar audioSeekBar;
    /**
     * Binds the question at the given position to the UI, including media preview and answer controls.
     */
    private void showQuestion(int questionIndex) {
        // A null or empty list does nothing, which covers the zero-question case in onCreate. The
        // get calls that follow sit outside the try, so an index past the end throws
        // IndexOutOfBoundsException to the caller.
        if (!(quizQuestions == null || quizQuestions.isEmpty())) {
            String questionPageType = quizQuestions.get(questionIndex).getPoll_media_type();
            String mediaSourceName = quizQuestions.get(questionIndex).getPoll_media();
            String mediaAsset = quizQuestions.get(questionIndex).getPoll_image_path();
            currentMediaType = questionPageType;
            currentVideoPath = "";
            questionPageType = (questionPageType == null) ? "" : questionPageType;
            mediaSourceName = (mediaSourceName == null) ? "" : mediaSourceName;
            // The upload previews from the previous page are hidden and the PDF view recycled
            // before the new page is bound.
            recordedVideoPlayerView.setVisibility(View.GONE);
            photoPreview.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            clearMediaButton.setVisibility(View.GONE);
            pdfView.recycle();

            multiChoiceContainer.removeAllViews();
            try {
                // A Message page shows only text and gets no number. Its submitText button moves
                // on without storing an answer.
                if (questionPageType.equals("Message")) {
                    releasePrimaryPlayer();
                    stopAudio();
                    questionContainer.setVisibility(View.GONE);
                    messageContainer.setVisibility(View.VISIBLE);
                    // The title comes from PollStartOverviewActivity.docName, a static field of
                    // that activity.
                    messageTitleText.setText(PollStartOverviewActivity.docName);
                    messageBodyText.setText(quizQuestions.get(questionIndex).getPoll_question());
                    // Tests quizPosition rather than questionIndex. The callers pass quizPosition,
                    // except onCreate, which passes displayedQuestionCount; both are 0 at that
                    // point.
                    if (quizQuestions.size() == quizPosition + 1) {
                        submitText.setText("Submit");
                    }
                } else {
                    if (questionPageType.equals("Image Based List")) {
                        mediaContainer.setVisibility(View.VISIBLE);
                        // A null or empty image path skips all media binding for this page.
                        if (!(mediaAsset == null || mediaAsset.equals(""))) {
                            // A media kind of "image", the text "null" or an empty value all
                            // render the path as a picture through Glide.
                            if (mediaSourceName.equals("image") || (mediaSourceName.equals("null") || mediaSourceName.equals(""))) {
                                urlContainer.setVisibility(View.GONE);
                                videoThumbnail.setVisibility(View.GONE);
                                imagePreview.setVisibility(View.VISIBLE);
                                releasePrimaryPlayer();
                                stopAudio();
                                videoPlayerView.setVisibility(View.GONE);
                                audioContainer.setVisibility(View.GONE);
                                Glide.with(PollQuestionsActivity.this).load(mediaAsset).into(imagePreview);
                                currentVideoPath = "";
                            } else if (mediaSourceName.equals("audio")) {
                                urlContainer.setVisibility(View.GONE);
                                videoPlayerView.setVisibility(View.GONE);
                                releasePrimaryPlayer();
                                audioContainer.setVisibility(View.VISIBLE);
                                // Wires the buttons with this path and reads the duration for the
                                // label. Playback starts only when the play button is tapped.
                                setupAudioControls(mediaAsset);
                                loadAudioDuration(mediaAsset);

                                imagePreview.setVisibility(View.GONE);
                                videoThumbnail.setVisibility(View.GONE);
                            } else if (mediaSourceName.equals("video")) {
                                urlContainer.setVisibility(View.GONE);
                                videoPlayerView.setVisibility(View.VISIBLE);
                                imagePreview.setVisibility(View.GONE);
                                audioContainer.setVisibility(View.GONE);
                                stopAudio();
                                videoThumbnail.setVisibility(View.VISIBLE);
                                currentVideoPath = mediaAsset;
                                hideVideoPlayerUi();
                                // On API 23 and lower a new player is always built; on later
                                // versions one is built only when none exists. onResume also calls
                                // initVideoPlayer with currentVideoPath.
                                if ((Util.SDK_INT <= Build.VERSION_CODES.M || exoPlayer == null)) {
                                    initVideoPlayer(mediaAsset);
                                }

                                // The thumbnail opens the same path in a full-screen player
                                // activity.
                                videoThumbnail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(PollQuestionsActivity.this, QuizFullScreenVideoViewActivity.class);
                                        intent.putExtra("media_path", mediaAsset);
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                currentVideoPath = "";
                            }
                        }
                    } else if (questionPageType.equals("URL Based List")) {
                        imagePreview.setVisibility(View.GONE);
                        releasePrimaryPlayer();
                        videoPlayerView.setVisibility(View.GONE);
                        audioContainer.setVisibility(View.GONE);
                        stopAudio();
                        videoThumbnail.setVisibility(View.GONE);
                        mediaContainer.setVisibility(View.VISIBLE);
                        urlContainer.setVisibility(View.VISIBLE);
                        // The link is shown as text. Tapping the open button checks for a network
                        // first and shows an alert when there is none.
                        mediaUrlText.setText(mediaAsset);
                        openUrlButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppUtils.isNetworkAvailable(PollQuestionsActivity.this)) {
                                    Intent intent = new Intent(PollQuestionsActivity.this, QuizUrlWebViewActivity.class);
                                    intent.putExtra("media_path", mediaAsset);
                                    startActivity(intent);
                                } else {
                                    AppUtils.showAlert(PollQuestionsActivity.this, "No internet", "Please turn on your Wi-Fi or Mobile Data to continue.");
                                }
                            }
                        });
                    } else {
                        mediaContainer.setVisibility(View.GONE);
                        imagePreview.setVisibility(View.GONE);
                        videoPlayerView.setVisibility(View.GONE);
                        urlContainer.setVisibility(View.GONE);
                        videoThumbnail.setVisibility(View.GONE);
                        audioContainer.setVisibility(View.GONE);
                        releasePrimaryPlayer();
                        stopAudio();
                    }
                    questionContainer.setVisibility(View.VISIBLE);
                    messageContainer.setVisibility(View.GONE);
                    if (quizQuestions.size() == quizPosition + 1) {
                        nextButton.setText("Submit");
                    }

                    // Counts only non-message pages, so when a message comes first the first real
                    // question is still numbered 1.
                    displayedQuestionCount++;
                    singleChoiceGroup.removeAllViews();
                    singleChoiceGroup.clearCheck();
                    noticeText.setVisibility(View.GONE);
                    // Shown as the count over PollStartOverviewActivity.answeredCount, for example
                    // "2/5".
                    progressCounterText.setText(String.valueOf(displayedQuestionCount) + "/" + String.valueOf(PollStartOverviewActivity.answeredCount));
                    questionNumberText.setText(String.valueOf(displayedQuestionCount) + ". " + quizQuestions.get(questionIndex).getPoll_question());
                    // Options are fetched again for each page, by poll id and question id, and
                    // replace the previous page's list.
                    currentOptions = pollDatabase.getPollOptions(quizQuestions.get(questionIndex).getPid(), quizQuestions.get(questionIndex).getPqid());
                    if (quizQuestions.get(questionIndex).getPoll_answer_type().equals("Multi Select")) {
                        singleChoiceGroup.setVisibility(View.GONE);
                        multiChoiceContainer.setVisibility(View.VISIBLE);
                        textAnswerContainer.setVisibility(View.GONE);
                        mediaRequestContainer.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.GONE);
                        // Ids run 2, 4, 6 in option order. For checkboxes, submitCurrentAnswer
                        // reads the answer by child position, not by id.
                        for (int j = 1; j <= currentOptions.size(); j++) {
                            CheckBox checkBox = new AppCompatCheckBox(this);
                            checkBox.setText(currentOptions.get(j - 1).getPoll_option());
                            checkBox.setPadding(10, 10, 10, 10);
                            LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            optionParams.setMargins(10, 10, 10, 10);
                            optionParams.gravity = Gravity.NO_GRAVITY;
                            checkBox.setLayoutParams(optionParams);
                            // Found again by the same id that onCreate used for
                            // multiChoiceContainer, so the boxes go into that container, which was
                            // emptied above.
                            LinearLayout innerLayout = (LinearLayout) findViewById(IdRes.multiChoiceContainer);
                            checkBox.setId(2 * j); //Assign an ID

                            innerLayout.addView(checkBox);//Add checkBox to the top level layout
                        }

                        // The other-answer field is cleared, so text typed for an earlier question
                        // does not carry over.
                        if (quizQuestions.get(questionIndex).getPoll_others_enabled().equals("1")) {
                            otherAnswerInput.getText().clear();
                            otherAnswerInput.setVisibility(View.VISIBLE);
                        } else {
                            otherAnswerInput.setVisibility(View.GONE);
                        }
                    } else if (quizQuestions.get(questionIndex).getPoll_answer_type().equals("Single Select")) {
                        singleChoiceGroup.setVisibility(View.VISIBLE);
                        multiChoiceContainer.setVisibility(View.GONE);
                        textAnswerContainer.setVisibility(View.GONE);
                        mediaRequestContainer.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.GONE);

                        for (int j = 1; j <= currentOptions.size(); j++) {
                            System.out.println("option id>>>" + currentOptions.get(j - 1).getPoid());
                            AppCompatRadioButton radioButton = new AppCompatRadioButton(this);
                            // None of these ids is -1, the value RadioGroup uses for no selection,
                            // and submitCurrentAnswer divides them by 2 to find the option.
                            radioButton.setId(2 * j); //Assign an ID
                            radioButton.setBackgroundResource(DrawableRes.optionBackground); //Add custom background
                            RadioGroup.LayoutParams checkboxParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            checkboxParams.setMargins(10, 10, 10, 10);
                            radioButton.setLayoutParams(checkboxParams); //Set parent layout
                            radioButton.setText(currentOptions.get(j - 1).getPoll_option());
                            singleChoiceGroup.addView(radioButton);//Add radio button to the group
                        }


                        // Gives only the checked button the selected background. Each button is
                        // found by rebuilding its id as 2 * j.
                        singleChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            public void onCheckedChanged(RadioGroup group, int checkedId) {

                                if (checkedId != -1) {
                                    for (int j = 1; j <= currentOptions.size(); j++) {
                                        AppCompatRadioButton oneCompoundButton = (AppCompatRadioButton) singleChoiceGroup.findViewById(2 * j);
                                        if ((2 * j) == checkedId) {
                                            oneCompoundButton.setBackgroundResource(DrawableRes.optionSelectedBackground);
                                        } else {
                                            oneCompoundButton.setBackgroundResource(DrawableRes.optionBackground);
                                        }
                                    }
                                }

                            }
                        });
                        if (quizQuestions.get(questionIndex).getPoll_others_enabled().equals("1")) {
                            otherAnswerInput.getText().clear();
                            otherAnswerInput.setVisibility(View.VISIBLE);
                        } else {
                            otherAnswerInput.setVisibility(View.GONE);
                        }

                    } else if (quizQuestions.get(questionIndex).getPoll_answer_type().equals("Text")) {
                        singleChoiceGroup.setVisibility(View.GONE);
                        multiChoiceContainer.setVisibility(View.GONE);
                        otherAnswerInput.setVisibility(View.GONE);
                        textAnswerInput.getText().clear();
                        textAnswerContainer.setVisibility(View.VISIBLE);
                        textAnswerInput.setVisibility(View.VISIBLE);
                        mediaRequestContainer.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.GONE);

                    } else if (quizQuestions.get(questionIndex).getPoll_answer_type().equals("Request Media")) {
                        singleChoiceGroup.setVisibility(View.GONE);
                        multiChoiceContainer.setVisibility(View.GONE);
                        otherAnswerInput.setVisibility(View.GONE);
                        textAnswerContainer.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.GONE);
                        mediaRequestContainer.setVisibility(View.VISIBLE);
                        // All three upload paths are cleared, so a file sent for an earlier
                        // question cannot answer this one.
                        videoPath = "";
                        capturedImagePath = "";
                        pdfPath = "";
                        if (quizQuestions.get(questionIndex).getPoll_request_type().equals("Video(MP4)")) {
                            uploadButton.setVisibility(View.VISIBLE);
                            uploadButton.setText("Upload Video");
                            photoPreview.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            // The camera file name and the background video copy use this name;
                            // the stored answer uses the seconds-based name from
                            // saveMediaToAppStorage.
                            cameraFileName = userNamePrefix + "_" + (AppUtils.getCurrentTimestamp()) + ".mp4";
                            uploadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    launchMediaPicker(1);
                                }
                            });

                        } else if (quizQuestions.get(questionIndex).getPoll_request_type().equals("Image(JPG)")) {
                            uploadButton.setVisibility(View.VISIBLE);
                            uploadButton.setText("Upload Image");
                            recordedVideoPlayerView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                            cameraFileName = userNamePrefix + "_" + (AppUtils.getCurrentTimestamp()) + ".jpg";
                            uploadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Images offer a choice between camera and gallery; video and
                                    // PDF go straight to their pickers.
                                    showMediaChooserDialog();
                                }
                            });

                        } else if (quizQuestions.get(questionIndex).getPoll_request_type().equals("Document(PDF)")) {
                            pdfView.recycle();
                            uploadButton.setVisibility(View.VISIBLE);
                            uploadButton.setText("Upload PDF");
                            recordedVideoPlayerView.setVisibility(View.GONE);
                            photoPreview.setVisibility(View.GONE);
                            cameraFileName = userNamePrefix + "_" + (AppUtils.getCurrentTimestamp()) + ".pdf";
                            uploadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    launchMediaPicker(4);

                                }
                            });

                        }

                    } else if (quizQuestions.get(questionIndex).getPoll_answer_type().equals("Star Ratings")) {
                        singleChoiceGroup.setVisibility(View.GONE);
                        multiChoiceContainer.setVisibility(View.GONE);
                        otherAnswerInput.setVisibility(View.GONE);
                        textAnswerContainer.setVisibility(View.GONE);
                        mediaRequestContainer.setVisibility(View.GONE);
                        ratingBar.setVisibility(View.VISIBLE);
                        // The bar and the stored rating are reset together, so no rating from an
                        // earlier star page can pass the check.
                        ratingBar.setRating(0);
                        ratingAnswer = "";
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, final float rating, boolean b) {
                                // Kept as a field because submitCurrentAnswer reads it later. Each
                                // star question clears it when shown.
                                ratingAnswer = String.valueOf(ratingBar.getRating());
                            }
                        });

                    }
                }


            } catch (Exception q) {
                q.printStackTrace();
            }

        }



    }
    /**
     * Shows the UI chooser for capturing a new photo or selecting one from the gallery.
     */
    public void showMediaChooserDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Item 0 opens the camera (index 2), item 1 opens the image gallery (index 3), and
                // Cancel only closes the dialog.
                switch (item) {
                    case 0:
                        launchMediaPicker(2);
                        break;
                    case 1:
                        launchMediaPicker(3);
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }
    // Show the end-poll confirmation dialog.
    private void showEndPollDialog() {
        try {
            // Each builder call replaces the earlier one of its kind, so the dialog shows "End
            // Poll?" and can be cancelled.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setIcon(DrawableRes.dialogIcon)
                    .setCancelable(false)
                    .setTitle("Delete")
                    .setMessage("Should you end this poll you would have lost an attempt to complete it. ")
                    .setTitle("End Poll?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes sends the answers collected so far; questions not yet answered
                            // have no entry in the map.
                            Intent intent = new Intent(PollQuestionsActivity.this, PollResultOverviewActivity.class);
                            intent.putExtra("qAnswers", answers);
                            intent.putExtra("poll_title", pollTitle);
                            startActivity(intent);
                            finish();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            // Kept so that onStop can dismiss it.
            activeDialog = builder.show();
        } catch (Exception e) {
        }
    }

    // Play the audio file for the current question.
    private void playAudio(String audioPath) {

        Log.i("Selected: ", audioPath);
        // Stop and reset bring the player back to its idle state, where setDataSource is allowed,
        // even after loadAudioDuration prepared it.
        audioSeekBar.setProgress(0);
        audioPlayer.stop();
        audioPlayer.reset();

        boolean ready = false;
        try {
            audioPlayer.setDataSource(audioPath);
            audioPlayer.prepare();
            audioPlayer.start();
            audioDurationMs = audioPlayer.getDuration();
            ready = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If loading fails, the player is reset and the play icon shown again; isAudioPlaying
        // keeps its false value, so the next tap tries to load again.
        if (!ready) {
            audioPlayer.reset();
            audioPlayButton.setImageResource(DrawableRes.playIcon);
            return;
        }
        // The seek bar's maximum is the duration in milliseconds, matching the positions
        // updateAudioProgress sets.
        audioSeekBar.setMax(audioPlayer.getDuration());
        audioPlayButton.setImageResource(android.R.drawable.ic_media_pause);
        updateAudioProgress();
        isAudioPlaying = true;
    }

    // Stop the current audio player and reset its progress UI.
    private void stopAudio() {
        // Also removes any pending progress tick, so no tick reads the reset player, and it clears
        // isAudioPlaying so the next tap loads the file again.
        audioPlayer.stop();
        audioPlayer.reset();
        audioPlayButton.setImageResource(DrawableRes.playIcon);
        progressHandler.removeCallbacks(progressUpdater);
        audioSeekBar.setProgress(0);
        isAudioPlaying = false;
    }
    String ratingAnswer = "";
    // Shows the remaining audio time and schedules the next update.
    private void updateAudioProgress() {
        // Removing pending callbacks first keeps at most one tick queued, even when both the click
        // handler and the runnable call this.
        progressHandler.removeCallbacks(progressUpdater);
        audioSeekBar.setProgress(audioPlayer.getCurrentPosition());
        double cp = (audioPlayer.getCurrentPosition());
        // Time left is the duration minus the position: 125000 - 65000 = 60000 ms, which shows as
        // "1:0".
        audioDurationText.setText(String.format("%d:%d",
                TimeUnit.MILLISECONDS.toMinutes((long) (audioDurationMs - cp)),
                TimeUnit.MILLISECONDS.toSeconds((long) (audioDurationMs - cp)) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) (audioDurationMs - cp)))
        ));

        // Repeats every 500 ms until stopAudio or a pause removes the callback.
        progressHandler.postDelayed(progressUpdater, 500);

    }

    private MediaSource buildMediaSource(Uri uri) {
        // Used for paths that contain "http" and for local paths that do not exist. The string is
        // the HTTP user agent.
        return new ExtractorMediaSource.Factory(
                new DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityPollQuestions);
        appContext = this;
        // The tracker receives the non-fatal error reports sent from the result handlers and
        // createMediaFile.
        errorReporter = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        // The preferences supply cmid and the user's first and last name.
        prefs = PollQuestionsActivity.this.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        pollDatabase = new LocalDatabase(this);
        pollTitle = getIntent().getStringExtra("title");
        singleChoiceGroup = (RadioGroup) findViewById(IdRes.singleChoiceGroup);

        pollStartTime = 0;
        deviceId = AppUtils.getDeviceKey();
        courseModuleId = prefs.getString("cmid", "");
        pollTitleText = (CustomFontTextView) findViewById(IdRes.pollTitleText);
        questionNumberText = (CustomFontTextView) findViewById(IdRes.questionNumberText);
        progressCounterText = (CustomFontTextView) findViewById(IdRes.progressCounterText);
        nextButton = (CustomFontTextView) findViewById(IdRes.nextButton);
        mediaUrlText = (CustomFontTextView) findViewById(IdRes.mediaUrlText);
        openUrlButton = (CustomFontTextView) findViewById(IdRes.openUrlButton);
        titleLabel = (CustomFontTextView) findViewById(IdRes.titleLabel);
        uploadButton = (CustomFontTextView) findViewById(IdRes.uploadButton);
        statusText = (CustomFontTextView) findViewById(IdRes.statusText);
        textAnswerInput = (EditText) findViewById(IdRes.textAnswerInput);
        otherAnswerInput = (EditText) findViewById(IdRes.otherAnswerInput);
        questionContainer = (RelativeLayout) findViewById(IdRes.questionContainer);
        messageContainer = (RelativeLayout) findViewById(IdRes.messageContainer);
        unusedContainer = (RelativeLayout) findViewById(IdRes.unusedContainer);
        mediaContainer = (RelativeLayout) findViewById(IdRes.mediaContainer);
        audioContainer = (RelativeLayout) findViewById(IdRes.audioContainer);
        extraContainer = (RelativeLayout) findViewById(IdRes.extraContainer);
        textAnswerContainer = (RelativeLayout) findViewById(IdRes.textAnswerContainer);
        mediaRequestContainer = (RelativeLayout) findViewById(IdRes.mediaRequestContainer);
        spareContainer = (RelativeLayout) findViewById(IdRes.spareContainer);
        multiChoiceContainer = (LinearLayout) findViewById(IdRes.multiChoiceContainer);
        listContainer = (LinearLayout) findViewById(IdRes.listContainer);
        urlContainer = (LinearLayout) findViewById(IdRes.urlContainer);
        progressContainer = (LinearLayout) findViewById(IdRes.progressContainer);
        imagePreview = (ImageView) findViewById(IdRes.imagePreview);
        videoThumbnail = (ImageView) findViewById(IdRes.videoThumbnail);
        photoPreview = (ImageView) findViewById(IdRes.photoPreview);
        clearMediaButton = (ImageView) findViewById(IdRes.clearMediaButton);
        messageTitleText = (CustomFontTextView) findViewById(IdRes.messageTitleText);
        messageBodyText = (CustomFontTextView) findViewById(IdRes.messageBodyText);
        submitText = (CustomFontTextView) findViewById(IdRes.submitText);
        noticeText = (CustomFontTextView) findViewById(IdRes.noticeText);
        endPollButton = (CustomFontTextView) findViewById(IdRes.endPollButton);
        audioDurationText = (CustomFontTextView) findViewById(IdRes.audioDurationText);
        loadingProgress = (ProgressBar) findViewById(IdRes.loadingProgress);
        audioPlayButton = (ImageView) findViewById(IdRes.audioPlayButton);
        audioSeekBar = (SeekBar) findViewById(IdRes.audioSeekBar);
        ratingBar = (RatingBar) findViewById(IdRes.ratingBar);
        pdfView = (PDFView) findViewById(IdRes.pdfView);
        //---------- Audio -----------------
        audioPlayer = new MediaPlayer();
//---------- rating bar -------------
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Layers 2 and 1 of the bar's progress drawable get the same tint; layer 0 keeps its own
        // colour.
        stars.getDrawable(2).setColorFilter(Color.parseColor("#FBB040"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.parseColor("#FBB040"), PorterDuff.Mode.SRC_ATOP);
//-----------------    checkbox  ---------------------
        checkboxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkboxParams.setMargins(4, 10, 4, 10);
        //----------- video player --------------
        videoPlayerView = (PlayerView) findViewById(IdRes.videoPlayerView);
        recordedVideoPlayerView = (PlayerView) findViewById(IdRes.recordedVideoPlayerView);
        // The prefix for stored upload names, built once per activity.
        userNamePrefix = prefs.getString("first_name", "") + "_" + prefs.getString("last_name", "");
        pollSettings = pollDatabase.getPollQuestionCounts();
        // A missing entry leaves answeredCount as it was. A value that is not a number makes
        // parseInt throw NumberFormatException, which is not caught here.
        if (pollSettings.get(PollStartOverviewActivity.pollId) != null) {
            PollStartOverviewActivity.answeredCount = Integer.parseInt(pollSettings.get(PollStartOverviewActivity.pollId));
        }

        // The static list is replaced for this poll; every index used later refers to this list.
        quizQuestions = pollDatabase.getPollQuestions(PollStartOverviewActivity.pollId);
        System.out.println("quiz poll ques size>>>>" + quizQuestions.size());
        // Only a message is shown. The screen stays, and showQuestion does nothing for an empty
        // list.
        if (quizQuestions.size() == 0) {
            AppUtils.showMessage(this, "Poll details not found. Please refresh the data or contact your admin.");
        }
        // A single question starts with a Submit label; otherwise the label reads Next until
        // showQuestion reaches the last index.
        if (quizQuestions.size() == 1) {

            nextButton.setText("Submit");
        } else if (quizQuestions.size() > 1) {

            nextButton.setText("Next");
            releasePrimaryPlayer(); stopAudio();
        } else {

            nextButton.setText("Next");
        }

        // displayedQuestionCount is still 0 here, so the first page is index 0, the same as
        // quizPosition.
        showQuestion(displayedQuestionCount);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Media stops before any branch runs, so leaving a page never leaves sound or
                // video playing.
                releasePrimaryPlayer(); stopAudio();
                System.out.println("quiz cur quizPosition>>>>" + quizPosition);
                // On the last page, isSubmitPending skips the check and opens the results;
                // otherwise submitCurrentAnswer checks the input and finishes.
                if (quizQuestions.size() == quizPosition + 1) {
                    if (isSubmitPending) {
                        isSubmitPending = false;
                        releasePrimaryPlayer(); stopAudio();
                        Intent intent = new Intent(PollQuestionsActivity.this, PollResultOverviewActivity.class);
                        intent.putExtra("qAnswers", answers);
                        intent.putExtra("poll_title", pollTitle);
                        startActivity(intent);
                        finish();
                    } else {
                        PollQuestionsActivity.this.submitCurrentAnswer();
                    }
                } else {
                    System.out.println("quiz cur nextString>>>>" + nextButtonLabel);
                    // "Next" moves on without storing anything; any other label runs the checks in
                    // submitCurrentAnswer.
                    if (nextButtonLabel.equals("Next")) {
                        if (quizQuestions.size() == 1) {
                            nextButton.setText("Submit");
                        } else if (quizQuestions.size() > 1) {
                            nextButton.setText("Next");
                            releasePrimaryPlayer(); stopAudio();
                        } else {
                            nextButton.setText("Next");
                        }
                        nextButtonLabel = "Submit";
                        isSubmitPending = false;
                        quizPosition++;
                        showQuestion(quizPosition);
                    } else {
                        PollQuestionsActivity.this.submitCurrentAnswer();
                    }

                }
            }
        });
        // Used on message pages: it moves to the next index, or opens the results on the last one,
        // without checking or storing anything.
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quizQuestions.size() == quizPosition + 1) {
                    Intent intent = new Intent(PollQuestionsActivity.this, PollResultOverviewActivity.class);
                    intent.putExtra("qAnswers", answers);
                    intent.putExtra("poll_title", pollTitle);
                    startActivity(intent);
                    finish();
                } else {
                    quizPosition++;
                    showQuestion(quizPosition);
                }
            }
        });
        // The dialog is the only way out of the poll from this screen, because back is ignored.
        endPollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEndPollDialog();
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Media is released whenever the screen leaves the foreground. onResume rebuilds only the
        // question video, not the audio.
        releasePrimaryPlayer(); stopAudio();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, does nothing. Only
        // grantResults[0] is checked, and for codes 5, 3 and 600 that is the CAMERA result,
        // because CAMERA comes first in each array.
        if (grantResults.length > 0) {
            if (requestCode == 5 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // No mp4 type is set here, so the video collection uri alone picks the app, unlike
                // launchMediaPicker.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 400);
            } else if (requestCode == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 250);
            } else if (requestCode == 100 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Create the File where the photo should go
                    File photoFile = createMediaFile(1, cameraFileName);
                    Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, 100);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            } else if (requestCode == 600 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent imageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                imageIntent.setType("application/pdf");
                imageIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(imageIntent, "Select Pdf"), 600);
            }
        }
    }

    /**
     * The empty body ignores the back key; the end-poll dialog is the way to leave.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code here matches one picker in launchMediaPicker or
        // onRequestPermissionsResult: 400 video, 100 camera, 250 gallery image, 600 PDF.
        if (requestCode == 400) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    Uri selectedVideoUri = data.getData();
                    String selectedVidePath = getVideoPath(selectedVideoUri);
                    System.out.println("gallery video>>>" + selectedVidePath);
                    if (selectedVidePath != null) {
                        // Starts the background copy under cameraFileName, which then builds the
                        // preview player. The copy made next under a seconds-based name is the one
                        // stored as the answer.
                        copyVideoToStorage(selectedVidePath);
                        uploadButton.setVisibility(View.GONE);
                        recordedVideoPlayerView.setVisibility(View.VISIBLE);
                        clearMediaButton.setVisibility(View.VISIBLE);
                        videoPath = saveMediaToAppStorage(selectedVidePath, "1");
                        clearMediaButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Deletes the seconds-based copy at videoPath; the file copied by
                                // CopyVideoTask stays on disk.
                                deleteMediaFile(videoPath);
                                videoPath = "";
                                uploadButton.setVisibility(View.VISIBLE);
                                uploadButton.setText("Upload Video");
                                recordedVideoPlayerView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        AppUtils.showMessage(appContext, "Unable to load video from gallery. Please try again.");
                    }
                } catch (Exception te) {
                    te.printStackTrace();
                    // Reported as non-fatal, with the thread name and the exception.
                    errorReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), te)).setFatal(false).build());
                }
            } else {
                AppUtils.showMessage(appContext, "Unable to load video from gallery. Please try again.");
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                try {
                    // saveMediaToAppStorage returns an empty path or an empty file when the copy
                    // fails, so the size of the copy decides which branch runs.
                    String capturedFile = saveMediaToAppStorage(cameraOutputPath, "2");
                    if (capturedFile != null && new File(capturedFile).length() > 0) {
                        lastUploadedPath = capturedFile;
                        uploadButton.setVisibility(View.GONE);
                        photoPreview.setVisibility(View.VISIBLE);
                        clearMediaButton.setVisibility(View.VISIBLE);
                        capturedImagePath = capturedFile;
                        // imageUri was set by saveMediaToAppStorage to the copy in Images, so the
                        // preview shows the stored file.
                        Glide.with(PollQuestionsActivity.this).load(imageUri).placeholder(DrawableRes.imagePlaceholder).into(photoPreview);
                        clearMediaButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteMediaFile(capturedImagePath);
                                capturedImagePath = "";
                                uploadButton.setVisibility(View.VISIBLE);
                                uploadButton.setText("Upload Image");
                                photoPreview.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        AppUtils.showMessage(appContext, "Unable to load image from gallery. Please try again.");
                    }
                } catch (Exception te) {
                    te.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled capture leaves the upload button visible and the image path
                // unchanged.
                AppUtils.showMessage(appContext, "Unable to capture image from camera. Please try again.");
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to Capture Image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 250) {

            if (resultCode == RESULT_OK && data != null) {
                try {
                    Uri selectedImageUri = data.getData();
                    // Resolves the content uri to a file path through the DATA column; null means
                    // no path could be read.
                    pickedFilePath = getImagePath(selectedImageUri);
                    if (pickedFilePath != null) {
                        lastUploadedPath = pickedFilePath;
                        // imageUri starts as the picked content uri; saveMediaToAppStorage below
                        // replaces it with the copy's file uri when the copy succeeds.
                        imageUri = selectedImageUri;
                        uploadButton.setVisibility(View.GONE);
                        photoPreview.setVisibility(View.VISIBLE);
                        Glide.with(PollQuestionsActivity.this).load(pickedFilePath).placeholder(DrawableRes.imagePlaceholder).into(photoPreview);
                        capturedImagePath = saveMediaToAppStorage(pickedFilePath, "2");
                        clearMediaButton.setVisibility(View.VISIBLE);
                        clearMediaButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteMediaFile(capturedImagePath);
                                capturedImagePath = "";
                                uploadButton.setVisibility(View.VISIBLE);
                                uploadButton.setText("Upload Image");
                                photoPreview.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        AppUtils.showMessage(appContext, "Unable to load image from gallery. Please try again.");
                    }
                } catch (Exception te) {
                    te.printStackTrace();
                    AppUtils.showMessage(appContext, "Unable to load image from gallery. Please try again.");
                    pickedFilePath = "";
                    errorReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), te)).setFatal(false).build());
                }
            } else {
                AppUtils.showMessage(appContext, "Unable to load image from gallery. Please try again.");
                pickedFilePath = "";
            }
        } else if (requestCode == 600) {

            if (resultCode == RESULT_OK && data != null) {
                try {
                    pdfUri = data.getData();
                    // PathUtils turns the document's content uri into a file path; null shows the
                    // message and stores nothing.
                    String absolutePath = PathUtils.getPath(this, pdfUri);
                    if (absolutePath != null) {
                        lastUploadedPath = absolutePath;
                        // pdfSourcePath and pdfPath both get the copy's path.
                        // saveMediaToAppStorage also points pdfUri at the copy when the source
                        // exists, so the viewer below shows the copy then, and the picked content
                        // uri otherwise.
                        pdfSourcePath = pdfPath = saveMediaToAppStorage(absolutePath, "3");
                        uploadButton.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                        clearMediaButton.setVisibility(View.VISIBLE);
                        clearMediaButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteMediaFile(pdfPath);
                                pdfPath = "";
                                uploadButton.setVisibility(View.VISIBLE);
                                uploadButton.setText("Upload PDF");
                                pdfView.setVisibility(View.GONE);
                            }
                        });
                        // Opens on the first page with 10 dp between pages and swipe paging
                        // enabled.
                        pdfView.fromUri(pdfUri)
                                .defaultPage(0)
                                .spacing(10) // in dp
                                .enableSwipe(true)
                                .load();
                    } else {
                        AppUtils.showMessage(appContext, "Unable to load PDF from gallery. Please try again.");
                    }
                } catch (Exception te) {
                    AppUtils.showMessage(appContext, "Unable to load PDF from gallery. Please try again.");
                    te.printStackTrace();
                    errorReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), te)).setFatal(false).build());
                }
            } else {
                AppUtils.showMessage(appContext, "Unable to load PDF from gallery. Please try again.");
            }
        }
    }

    PDFView pdfView;

    /**
     * Reads the DATA column of the first row. A null cursor returns null, and the value itself can
     * be null when the row has no file path, which the caller checks.
     */
    public String getImagePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            return picturePath;
        }
        return null;
    }

    public String getVideoPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is missing,
            // and the caller catches it. The images DATA constant names the file path column
            // shared by all MediaStore tables, so it also works for video rows.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String videoFilePath = cursor.getString(column_index);
            cursor.close();
            return videoFilePath;
        } else
            return null;
    }

    /*********************       Functions for video capture and temp storage       **************************/
    private void deleteMediaFile(String filePath) {
        // The toast appears even when no file existed at the path.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        AppUtils.showMessage(this, "File deleted.");
    }


    /**
     * Returns true whenever no exception is thrown, including when the source is missing and
     * nothing was copied.
     */
    private boolean copyFile(String inputPath, String outputPath) {
        boolean status = false;
        try {
            File sourceFile = new File(inputPath);//get the input file
            File destinationFile = new File(outputPath);
            //save the file into local storage
            if (sourceFile.exists()) {
                InputStream inputStream = new FileInputStream(sourceFile);
                OutputStream outputStream = new FileOutputStream(destinationFile);
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                outputStream.close();
                System.out.println("Copy file successful.");
            } else {
                System.out.println("Copy file failed. Source file missing.");
            }
            status = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    private void copyVideoToStorage(String selectedVidePath) {
        // Uses the same Videos folder as saveMediaToAppStorage, but names the file with
        // cameraFileName from showQuestion; an existing file of that name is removed first.
        File mediaDirectory = new File(getExternalFilesDir("Garmevo"), "/Videos");
        if (!mediaDirectory.exists()) {
            mediaDirectory.mkdir();
        }

        File targetFile = new File(mediaDirectory.getPath(), cameraFileName);
        try {
            if (targetFile.exists()) {
                targetFile.delete();
            }
        } catch (Exception ex) {

        }

        // The copy runs in CopyVideoTask off the main thread, and that task then builds the
        // uploaded-video player.
        new CopyVideoTask().execute(selectedVidePath, targetFile.getPath());

    }

    private File createMediaFile(int type, String fileName) {
        // Uses the AppUtils.MEDIA_FOLDER directory, not the folder saveMediaToAppStorage writes
        // to. The camera writes here, and the 100 result copies the photo into Images.
        File mediaDirectory = new File(getExternalFilesDir(AppUtils.MEDIA_FOLDER).getPath());
        if (!mediaDirectory.exists()) {
            mediaDirectory.mkdir();
        }
        // Only type 1 creates a file; any other type returns null, which would make getUriForFile
        // fail in the callers.
        if (type == 1) {
            // Create the actual output file.
            File targetFile = new File(mediaDirectory.getPath() + File.separator + fileName);
            // Stored because the camera writes to EXTRA_OUTPUT, and onActivityResult finds the
            // photo through this path rather than through the returned intent.
            cameraOutputPath = targetFile.getAbsolutePath();
            System.out.println("output path>>>" + targetFile.getAbsolutePath());


            try {
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                targetFile.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            byte[] data;
            try {
                data = FileUtils.readFileToByteArray(targetFile);
                String b64 = Base64.encodeToString(data, Base64.DEFAULT);
                data = Base64.decode(b64, Base64.DEFAULT);

                FileOutputStream out = new FileOutputStream(targetFile, true);
                out.write(data);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                errorReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
            }
            return targetFile;
        }
        return null;
    }

    /**
     * As an AsyncTask, onPreExecute and onPostExecute run on the main thread and doInBackground on
     * a worker thread. The fields keep the two paths passed to execute.
     */
    class CopyVideoTask extends AsyncTask<String, Void, Boolean> {
        String outputPath = "";
        String inputPath = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog that cannot be cancelled blocks input until onPostExecute dismisses it.
            loadingDialog = new ProgressDialog(PollQuestionsActivity.this);
            loadingDialog.setMessage("Please wait..loading video..");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... parameters) {
            inputPath = parameters[0];
            outputPath = parameters[1];
            try {
                // copyFile's return value is not checked, so only an exception makes the result
                // false. The result is printed but does not change what onPostExecute does.
                copyFile(inputPath, outputPath);
                // videoUri is set here, and initRecordedVideoPlayer reads it after the task ends.
                videoUri = Uri.fromFile(new File(outputPath));
                lastUploadedPath = outputPath;
            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressContainer.setVisibility(View.GONE);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            System.out.println("compresseddd>>>" + result);
            hideRecordedVideoUi();
            // The old player is released and set to null first, so the check below always passes
            // and a new player is always built.
            if (recordedExoPlayer != null) {
                recordedExoPlayer.release();
                recordedExoPlayer = null;
            }
            if ((Util.SDK_INT <= Build.VERSION_CODES.M || recordedExoPlayer == null)) {
                initRecordedVideoPlayer();
            }

        }
    }

    @SuppressLint("InlinedApi")
    private void hideRecordedVideoUi() {
        // Immersive flags on the player view hide the status and navigation bars while it is
        // shown.
        recordedVideoPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @SuppressLint("InlinedApi")
    private void hideVideoPlayerUi() {
        // Same flags for the question video view, applied before its player is built.
        videoPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /*************************       Video Player       ****************************/
    private void initVideoPlayer(String mediaPath) {
        // An empty path, as onResume passes for pages without video, builds nothing.
        if (!mediaPath.isEmpty()) {
            releasePrimaryPlayer();
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(this), new DefaultLoadControl());
            videoPlayerView.setPlayer(exoPlayer);
            exoPlayer.setPlayWhenReady(false);
            // Window 0 at 1000 ms, so the preview opens one second in. With playWhenReady false,
            // playback waits for the user.
            exoPlayer.seekTo(0, 1000);
            Uri videoUri;
            System.out.println("Video Uri path" + mediaPath);
            videoUri = Uri.parse(mediaPath);
            // Any path containing "http" is streamed over HTTP.
            if (mediaPath.contains("http")) {
                MediaSource videoSource = buildMediaSource(videoUri);
                exoPlayer.prepare(videoSource, true, false);
            } else {
                // For a local file, the source is opened once to resolve its uri and then closed;
                // the factory gives that same FileDataSource instance to the extractor, which
                // opens it again.
                if (new File(mediaPath).exists()) {
                    DataSpec dataSpec = new DataSpec(videoUri);
                    final FileDataSource fileDataSource = new FileDataSource();
                    Uri fileUri;
                    try {
                        fileDataSource.open(dataSpec);
                        fileUri = fileDataSource.getUri();
                        fileDataSource.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // If opening fails, the method returns with the player created and
                        // attached but not prepared.
                        return;
                    }
                    DataSource.Factory factory = new DataSource.Factory() {
                        @Override
                        public DataSource createDataSource() {
                            return fileDataSource;
                        }
                    };

                    ExtractorMediaSource videoSource =
                            new ExtractorMediaSource(fileUri,
                                    factory,
                                    new DefaultExtractorsFactory(),
                                    null, null);
                    exoPlayer.setMediaSource(videoSource);
                    exoPlayer.prepare();
                } else {
                    // A local path that does not exist falls back to the HTTP source.
                    MediaSource videoSource = buildMediaSource(videoUri);
                    exoPlayer.prepare(videoSource, true, false);
                }


            }
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                }
            });
        }
    }

    private void initRecordedVideoPlayer() {
        // Reads videoUri, set by the background copy or by saveMediaToAppStorage. A file that
        // cannot be opened makes open throw, and the method returns with the player attached but
        // not prepared.
        recordedExoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(this), new DefaultLoadControl());
        recordedVideoPlayerView.setPlayer(recordedExoPlayer);
        // The resize mode is set twice; RESIZE_MODE_FIT, set last, is the one in effect.
        recordedVideoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        recordedExoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        recordedVideoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        recordedExoPlayer.setPlayWhenReady(false);
        recordedExoPlayer.seekTo(0, 1000);
        DataSpec dataSpec = new DataSpec(videoUri);
        final FileDataSource fileDataSource = new FileDataSource();
        Uri fileUri;
        try {
            fileDataSource.open(dataSpec);
            fileUri = fileDataSource.getUri();
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException ex) {
            ex.printStackTrace();
            return;
        }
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


        recordedExoPlayer.setMediaSource(videoSource);
        recordedExoPlayer.prepare();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only videoUri survives recreation. Answers, paths and position are plain fields and
        // start fresh in onCreate.
        outState.putParcelable("file_uri", videoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        videoUri = savedInstanceState
                .getParcelable("file_uri");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the question video released in onPause. initVideoPlayer releases any existing
        // player first, and an empty currentVideoPath builds nothing.
        initVideoPlayer(currentVideoPath);

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed while the window still exists, so the dialog does not outlive the screen.
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MediaPlayer is released only here; exoPlayer has already been released in onPause,
        // so only the uploaded-video player is checked.
        audioPlayer.release();
        if (recordedExoPlayer != null) {
            recordedExoPlayer.release();
            recordedExoPlayer = null;
        }

    }
}
