/*
 * Shows the outcome of a finished quiz, scores the stored answers and queues the result for
 * sending. onCreate reads the quiz context from the Intent and shared preferences, loads the quiz
 * header from LocalDatabase and sets up an S3 client. It then starts a worker thread that runs
 * calculateScore, which walks the questions, builds one JSON entry per answered option, may upload
 * media files, and hands the score, correct count and JSON array to showResult on the UI thread.
 * showResult fills the views and checks pass or fail; unless the fromStart extra is true it calls
 * submitResult, which saves the score, writes a pending record and either enqueues the push work
 * or shows an outbox alert. Several values are shared through static fields of other activities:
 * the question pool, the elapsed time, the start time and the module document list indexed by
 * position.
 */
package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import base.BaseActivity;
import app.database.LocalDatabase;
import res.R;
import utils.AppUtils;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizResultOverviewActivity extends BaseActivity {

    CustomFontTextView titleText, descText, questionCountText, pointsText;
    CustomFontTextView closeButton, summaryButton;
    private SharedPreferences prefs;//garvezo
    SharedPreferences.Editor prefsEditor;
    /**
     * Read from preferences and used as the folder segment of every upload key built in
     * calculateScore.
     */
    String cmid;

    ProgressDialog progressDialog;
    Context context;

    /**
     * Overwritten on the worker thread for each media question, so after scoring they hold the
     * values of the last media question handled.
     */
    String fileName, fileUrl, filePath;

    AmazonS3 s3Client;

    /**
     * All taken from Intent extras in onCreate; docId is the module document row that recordViewed
     * and markCompleted update.
     */
    private String quizId, deviceKey, mid, startTime, docId;
    LinkedHashMap<String, String> answerMap = new LinkedHashMap<>();
    ArrayList<QuizOptionListBean> optionList = new ArrayList<>();
    /**
     * Question id to answer string; calculateScore parses Multi Select answers as a bracketed
     * comma list and uses Request Media answers as a local file path.
     */
    HashMap<String, String> answers = new HashMap<>();
    /**
     * Stays null if loadQuizHeader finds nothing, and then showResult computes no percentage and
     * skips the pass check.
     */
    QuizHeaderListBean quizHeader = null;
    /**
     * Static index into ModuleDocumentShowcaseActivity.moduleDocuments, used by markCompleted and
     * recordViewed to flag the matching in-memory entry.
     */
    public static int position;
    private boolean fromStart = false;
    String userName = "";

    /**
     * When zero, showResult shows the raw score and takes the percentage from the question count
     * instead of the points.
     */
    public float totalPoints = 0;
    public int totalQuestionCount = 0;
    /**
     * Row id returned by saveHtmlScoresWithStatus for the last saved score.
     */
    public long insertedId = 0;

    /**
     * Zero until the first submitResult inserts a pending row; later submits update that same row
     * instead of adding another.
     */
    public long recordId = 0;

    /**
     * Kept so onStop can dismiss the offline alert.
     */
    androidx.appcompat.app.AlertDialog resultDialog;
    LocalDatabase database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result_overview);

        context = this;
        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        cmid = prefs.getString("cmid", "");
        // Joined with an underscore, for example "A_B", and used as the prefix of uploaded file
        // names.
        userName = prefs.getString("first_name", "")+"_"+prefs.getString("last_name", "");

        titleText = (CustomFontTextView) findViewById(R.id.quiz_title);
        descText = (CustomFontTextView) findViewById(R.id.quiz_desc);
        questionCountText = (CustomFontTextView) findViewById(R.id.question_count);
        pointsText = (CustomFontTextView) findViewById(R.id.points);
        closeButton = (CustomFontTextView) findViewById(R.id.close);
        summaryButton = (CustomFontTextView) findViewById(R.id.summary);

        // When true, the screen only displays a result: no progress dialog, no duration metrics,
        // no pass message and no submitted record.
        fromStart = getIntent().getBooleanExtra("fromStart", false);

        quizId = getIntent().getStringExtra("quiz_id");
        mid = getIntent().getStringExtra("mid");
        deviceKey = getIntent().getStringExtra("guid");
        startTime = getIntent().getStringExtra("startTime");
        docId = getIntent().getStringExtra("docid");
        position = getIntent().getIntExtra("position", 0);

        totalPoints = getIntent().getFloatExtra("totalPoints", 0);
        totalQuestionCount = getIntent().getIntExtra("totalQuesCount", 0);
        answers = (HashMap<String, String>) getIntent().getSerializableExtra("qAnswers");

        database = new LocalDatabase(this);
        answerMap = database.getQuizScoreTotals();

        progressDialog = new ProgressDialog(QuizResultOverviewActivity.this);
        progressDialog.setMessage("Please wait..Uploading files to server.");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // Must run before the worker thread below starts, because calculateScore uses s3Client for
        // media uploads.
        initCredentials();

        // Only for a fresh submission; the dialog shown here is dismissed in submitResult once the
        // record is stored.
        if(!fromStart){
            progressDialog.show();
            AppUtils.showMessage(QuizResultOverviewActivity.this,
                    getResources().getString(R.string.quiz_submitted));
            recordDuration();
        }

        // Runs synchronously before the scoring thread starts, so calculateScore and showResult
        // see the loaded header for the pool and pass checks.
        loadQuizHeader();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        summaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuizResultOverviewActivity.this, QuizSummaryListActivity.class);
                // Passes the same answer map on so the summary screen works from the answers that
                // were scored here.
                intent.putExtra("qAnswers", answers);
                startActivity(intent);
                finish();
            }
        });

        // Runs on every open, including fromStart, so the document is flagged as viewed either
        // way.
        recordViewed();

        // Scoring queries the database and may make blocking S3 uploads, so it runs off the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                calculateScore();
            }
        }).start();



    }

    /**
     * Adds up the score and correct count over all non-Message questions and collects the answer
     * rows that submitResult sends under "values".
     */
    private void calculateScore() {

        float score = 0;
        int correctQuesCount = 0;

        JSONArray jsonArray = new JSONArray();

        try{

            ArrayList<QuizQuestionListBean> questionList = new ArrayList<>();
            if (quizHeader != null) {
                // A pool quiz ("1") scores the questions held in
                // QuizQuestionsActivity.quizQuestions instead of reading the full set from the
                // database.
                if (quizHeader.getQuiz_is_pool().equals("1")) {
                    questionList = QuizQuestionsActivity.quizQuestions;
                } else {
                    questionList = database.getQuizQuestions(quizId);
                }
            } else {
                questionList = database.getQuizQuestions(quizId);
            }

            for (int i = 0; i < questionList.size(); i++) {

                // Message entries add nothing to the score, the count or the JSON array.
                if (!questionList.get(i).getQues_type().equals("Message")) {

                    // Maps question id to the correct option id; only Single Select compares
                    // against it.
                    HashMap<String, String> correctAnswer = database.getQuizOptionMap(
                            questionList.get(i).getQuiz_id());

                    ArrayList<String> correctOptions = database.getQuizOptionTexts(questionList.get(i).getQuiz_id(),
                            questionList.get(i).getQues_id());

                    String quesId = questionList.get(i).getQues_id();
                    String ansType = questionList.get(i).getAnswer_type();
                    String quesPoints = questionList.get(i).getTotal_points();
                    HashMap<String, String> options = database.getQuizOptionScores(questionList.get(i).getQuiz_id(),
                            questionList.get(i).getQues_id());
                    HashMap<String, String> optionsTexts = database.getQuizOptions(questionList.get(i).getQuiz_id(),
                            questionList.get(i).getQues_id());

                    JSONObject jsonObject;

                    // A question with no entry in answers gets no JSON row and no points.
                    if (answers.get(quesId) != null) {

                        // Single Select: one row whose option_score falls back to "0" when the
                        // option has no score; full question points only when the chosen id equals
                        // the correct id, e.g. quesPoints "2" adds 2.0.
                        if (ansType.equals("Single Select")) {

                            jsonObject = new JSONObject();

                            jsonObject.put("question_id", quesId);
                            jsonObject.put("option_id", answers.get(quesId));
                            if(optionsTexts.get(answers.get(quesId)) != null){
                                jsonObject.put("option_text", optionsTexts.get(answers.get(quesId)));
                            }
                            jsonObject.put("option_path", "");
                            if (options.get(answers.get(quesId)) != null) {
                                jsonObject.put("option_score", options.get(answers.get(quesId)));
                            } else {
                                jsonObject.put("option_score", "0");
                            }

                            jsonArray.put(jsonObject);

                            if (correctAnswer.get(quesId).equals(answers.get(quesId))) {
                                correctQuesCount++;
                                score += Float.parseFloat(quesPoints);
                            }
                        } else if (ansType.equals("Multi Select")) {

                            // Example: "[12, 15]" becomes "12" and " 15"; the spaces are trimmed
                            // when each option is used below.
                            String[] optionsArray = answers.get(quesId).replace("[", "").replace("]", "").toString().split(",");

                            ArrayList<String> correctOptions1 = database.getQuizOptionIds(
                                    quesId);
                            ArrayList<String> chosenOptions = new ArrayList<>(Arrays.asList(optionsArray));
                            ArrayList<String> options1 = new ArrayList<>();
                            float points = 0;

                            // Each chosen option gets its own JSON row; option_score is written
                            // and added to points only when the option has a stored score.
                            for (int m = 0; m < chosenOptions.size(); m++) {
                                options1.add(chosenOptions.get(m).trim());
                                jsonObject = new JSONObject();

                                jsonObject.put("question_id", quesId);
                                jsonObject.put("option_id", chosenOptions.get(m).trim());
                                if(optionsTexts.get(chosenOptions.get(m).trim()) != null){
                                    jsonObject.put("option_text", optionsTexts.get(chosenOptions.get(m).trim()));
                                }
                                jsonObject.put("option_path", "");
                                if (options.get(chosenOptions.get(m).trim()) != null) {
                                    jsonObject.put("option_score", options.get(chosenOptions.get(m).trim()));
                                    points = points + Float.parseFloat(options.get(chosenOptions.get(m).trim()));
                                }

                                jsonArray.put(jsonObject);
                            }

                            // Stays true only if every id in correctOptions1 was chosen; extra
                            // choices do not clear it, and an empty correct list leaves it true.
                            boolean flag = true;

                            for (int k = 0; k < correctOptions1.size(); k++) {
                                if (!options1.contains(correctOptions1.get(k).trim())) {
                                    flag = false;
                                }
                            }

                            // Example: correct {12, 15}, quesPoints "3", option 12 scored "1".
                            // Choosing only 12 adds 1.0 and does not count as correct; choosing 12
                            // and 15 adds 3.0 and counts.
                            if (flag) {
                                score = score + Float.parseFloat(quesPoints);
                                correctQuesCount++;
                            } else {
                                score = score + points;
                            }
                        } else if (ansType.equals("Short Text")) {

                            // Short Text: option_id is "0" and option_score is looked up with the
                            // typed text as the key.
                            jsonObject = new JSONObject();
                            jsonObject.put("question_id", quesId);
                            jsonObject.put("option_id", "0");
                            jsonObject.put("option_text", answers.get(quesId));
                            jsonObject.put("option_path", "");

                            if (options.get(answers.get(quesId)) != null) {
                                jsonObject.put("option_score", options.get(answers.get(quesId)));
                            } else {
                                jsonObject.put("option_score", "0");
                            }

                            jsonArray.put(jsonObject);

                            // Counted correct only when the text equals one stored option text
                            // exactly, since List.contains compares with equals, so case and
                            // spaces matter.
                            if (correctOptions.contains(answers.get(quesId))) {
                                correctQuesCount++;
                                score += Float.parseFloat(quesPoints);
                            }
                        }else if(ansType.equals("Request Media")){

                            // Request Media: the three request types below differ only in the file
                            // extension; any other request type gets no option_text, no path and
                            // no upload.
                            jsonObject = new JSONObject();
                            jsonObject.put("question_id", quesId);
                            jsonObject.put("option_id", "0");

                            if(questionList.get(i).getRequest_type().equals("Video(MP4)")){

                                // The name has the form first_last_timestamp_questionid plus an
                                // extension. The same name is used as option_text and as the last
                                // part of the upload key.
                                fileName = userName+"_"+AppUtils.getCurrentTimestamp()+"_"+quesId+".mp4";
                                filePath = answers.get(quesId);

                                // The upload key is the fixed prefix, then cmid, then "quiz", then
                                // fileName, e.g. cmid "42" and question "7" end in
                                // "42/quiz/A_B_<timestamp>_7.mp4".
                                fileUrl = "uploads.example/"+cmid+"/quiz/"+fileName;

                                jsonObject.put("option_text", fileName);
                                jsonObject.put("option_path", filePath);
                                // Uploads only with a network and a real path, treating the
                                // literal string "null" as no file; a failed upload is printed and
                                // scoring carries on, and nothing here retries it.
                                if(AppUtils.isNetworkAvailable(QuizResultOverviewActivity.this)
                                ){
                                    if(filePath != null && !filePath.equals("")
                                            && !filePath.equals("null")){
                                        try{
                                            PutObjectRequest putObjectRequest = new PutObjectRequest("example-bucket",
                                                    fileUrl, new File(filePath));
                                            s3Client.putObject(putObjectRequest);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }else if(questionList.get(i).getRequest_type().equals("Image(JPG)")){

                                fileName = userName+"_"+AppUtils.getCurrentTimestamp()+"_"+quesId+".jpg";
                                filePath = answers.get(quesId);

                                fileUrl = "uploads.example/"+cmid+"/quiz/"+fileName;

                                jsonObject.put("option_text", fileName);
                                jsonObject.put("option_path", filePath);
                                if(AppUtils.isNetworkAvailable(QuizResultOverviewActivity.this)){
                                    if(filePath != null && !filePath.equals("")
                                        && !filePath.equals("null")){
                                        try{
                                            PutObjectRequest putObjectRequest = new PutObjectRequest("example-bucket",
                                                    fileUrl, new File(filePath));
                                            s3Client.putObject(putObjectRequest);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }else if(questionList.get(i).getRequest_type().equals("Document(PDF)")){

                                fileName = userName+"_"+AppUtils.getCurrentTimestamp()+"_"+quesId+".pdf";
                                filePath = answers.get(quesId);

                                fileUrl = "uploads.example/"+cmid+"/quiz/"+fileName;

                                jsonObject.put("option_text", fileName);
                                jsonObject.put("option_path", filePath);
                                if(AppUtils.isNetworkAvailable(QuizResultOverviewActivity.this)){
                                    if(filePath != null && !filePath.equals("")
                                            && !filePath.equals("null")){
                                        try{
                                            PutObjectRequest putObjectRequest = new PutObjectRequest("example-bucket",
                                                    fileUrl, new File(filePath));
                                            s3Client.putObject(putObjectRequest);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            // Any non-empty media answer counts as correct with full points
                            // whether or not the upload ran; when no score is stored for the path,
                            // put with a null value leaves option_score out.
                            if(answers.get(quesId).isEmpty() || answers.get(quesId).equals("")){
                                jsonObject.put("option_score", "0");
                            }else{
                                jsonObject.put("option_score", options.get(answers.get(quesId)));
                                correctQuesCount++;
                                score += Float.parseFloat(quesPoints);
                            }

                            jsonArray.put(jsonObject);
                        }else if(ansType.equals("Long Text")){
                            jsonObject = new JSONObject();
                            jsonObject.put("question_id", quesId);
                            jsonObject.put("option_id", "0");
                            jsonObject.put("option_text", answers.get(quesId));
                            jsonObject.put("option_path", "");

                            // Long Text follows the same rule as media: any non-empty text counts
                            // as correct and earns the full question points.
                            if(answers.get(quesId).isEmpty() || answers.get(quesId).equals("")){
                                jsonObject.put("option_score", "0");
                            }else{
                                jsonObject.put("option_score", options.get(answers.get(quesId)));
                                correctQuesCount++;
                                score += Float.parseFloat(quesPoints);
                            }

                            jsonArray.put(jsonObject);
                        }


                    }

                }

            }

        }catch (Exception e){
            // An exception ends the whole loop, not just one question, and the score and rows
            // gathered so far are still passed to showResult.
            e.printStackTrace();
        }

        // The views, toasts and dialogs belong to the UI thread, so the result is shown and
        // submitted there.
        final float finalScore = score;
        // The Runnable can capture only effectively final locals, and score and correctQuesCount
        // were reassigned in the loop, so they are copied first.
        final int finalCorrectQuesCount = correctQuesCount;
        final JSONArray finalJsonArray = jsonArray;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResult(finalScore, finalCorrectQuesCount, finalJsonArray);
            }
        });
    }

    /**
     * Fills the views, works out the percentage, shows pass or fail and marks completion, then
     * submits unless fromStart is set.
     */
    private void showResult(float score, int correctQuesCount, JSONArray jsonArray) {
        // Rounds to at most two decimals and drops trailing zeros: 7.5 gives "7.5", 7.456 gives
        // "7.46", 8.0 gives "8".
        DecimalFormat df1 = new DecimalFormat("0.##");

        float percentageScored = 0;
        boolean scorePercent = false;

        try {
            // Percentage by points needs a header and a fresh submission, e.g. 7.5 of totalPoints
            // 10 gives 75.0.
            if(totalPoints != 0){
                pointsText.setText(df1.format(score));
                if(quizHeader != null){
                    if(!fromStart){
                        percentageScored = (100 * score) / totalPoints;
                        scorePercent = true;
                    }
                }
            }else{
                pointsText.setText(df1.format(score));
            }

            // Question count and pass check only run once the points could be shown
            try{
                if(totalQuestionCount != 0){
                    questionCountText.setText(correctQuesCount + "/" + String.valueOf(totalQuestionCount));

                    if(quizHeader != null){
                        if(!fromStart){
                            if(!scorePercent){
                                // Integer division: 2 correct of 3 gives 200 / 3 = 66, stored as
                                // 66.0.
                                percentageScored = (correctQuesCount * 100) / totalQuestionCount;
                            }
                        }
                    }
                }else{
                    questionCountText.setText(correctQuesCount + "/" + "0");
                }

                if(quizHeader != null){
                    // A pass percentage of "0" marks the document completed with no check, even
                    // when fromStart is set. Otherwise, e.g. "70" against 66.0 shows the failed
                    // message and leaves it not completed.
                    if(!quizHeader.getQuiz_pass_perc().equals("0")){
                        if(!fromStart){
                            if(percentageScored >= Float.parseFloat(quizHeader.getQuiz_pass_perc())){
                                AppUtils.showMessage(QuizResultOverviewActivity.this, getResources().getString(R.string.quiz_passed));
                                markCompleted();
                            }else{
                                AppUtils.showMessage(QuizResultOverviewActivity.this, getResources().getString(R.string.quiz_failed));
                            }
                        }
                    }else{
                        markCompleted();
                    }
                }
            }catch (Exception e){}
        }catch (Exception e){
            // A failure while setting the points view resets the percentage to 0, and the result
            // is still submitted with it.
            percentageScored = 0;
        }

        // Only a fresh submission creates a record; reopening via fromStart shows the result
        // without storing it again.
        if (!fromStart)
            submitResult(score, jsonArray, percentageScored);

    }

    /**
     * Sets title and description from the stored header and shows the summary button only for
     * feedback "1" or "3"; exceptions are ignored, so the views keep their layout defaults.
     */
    private void loadQuizHeader() {
        try {
            quizHeader = database.getQuizHeader(quizId, mid);
            if (quizHeader != null) {
                titleText.setText(quizHeader.getQuiz_title());
                descText.setText(quizHeader.getQuiz_desc());

                if (quizHeader.getQuiz_feedback().equals("3")
                        || quizHeader.getQuiz_feedback().equals("1")) {
                    summaryButton.setVisibility(View.VISIBLE);
                } else {
                    summaryButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Wraps the per-option rows in a header object, stores it as pending content of type "3" and
     * then sends it or tells the user it waits in the outbox.
     */
    private void submitResult(float score, JSONArray responseArray, float percentageScored) {

        try {

            DecimalFormat df1 = new DecimalFormat("#.##");

            JSONObject mainObject = new JSONObject();
            JSONObject headerObject = new JSONObject();
            headerObject.put("device_key", deviceKey);
            headerObject.put("device_type", "0");
            headerObject.put("mid", mid);
            headerObject.put("quiz_id", quizId);
            // The score is rounded to at most two decimals before it goes into the header.
            headerObject.put("score", String.valueOf(df1.format(score)));

            headerObject.put("taken_time", AppUtils.getCurrentTimestamp());
            mainObject.put("header", headerObject);
            mainObject.put("values", responseArray);

            // Saved before the pending row is written, so a failure later in this method still
            // leaves the local score stored.
            saveScore(score, percentageScored);

            if(recordId == 0){
                recordId = database.insertContentPending(quizId, "3", mainObject.toString());
            }else{
                database.updateContentJson(String.valueOf(recordId), mainObject.toString());
            }

            // With a network the pending record is handed to ConnectionPushDataToSever as queued
            // work; without one it stays stored and the alert offers the outbox. The progress
            // dialog is dismissed on both paths.
            if (AppUtils.isNetworkAvailable(this)) {
                ConnectionPushDataToSever.enqueueWork(this, new Intent(this, ConnectionPushDataToSever.class));
                progressDialog.dismiss();
            } else {
                if (progressDialog != null)
                    progressDialog.dismiss();
                showAlert();
                progressDialog.dismiss();
            }

            System.out.println("quiz result json"+mainObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Not cancelable: the positive button opens OutBoxListActivity and closes this screen, while
     * "Ok" only closes the dialog; failures while building it are ignored.
     */
    private void showAlert() {
        try {
            String message = getString(R.string.no_connection) + " \n" + getResources().getString(R.string.saved_to_outbox)
                    + getResources().getString(R.string.sync_when_online);

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(QuizResultOverviewActivity.this);
            builder.setCancelable(false).setTitle("Alert!")
                    .setMessage(message).setPositiveButton(getResources().getString(R.string.go_to_outbox),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent intent = new Intent(QuizResultOverviewActivity.this, OutBoxListActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    })
                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            resultDialog = builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Updates both the stored document flag and the shared in-memory list entry at position, so
     * the two stay in step.
     */
    private void markCompleted() {
        database.updateModuleDocCompleted(docId, "1");
        ModuleDocumentShowcaseActivity.moduleDocuments.get(position).setDoc_completed(1);
    }

    /**
     * Stores a single score row with docType "1" and status "0", keeping the percentage and the
     * raw answer map as text; errors are ignored and insertedId is left unchanged.
     */
    private void saveScore(float score, float percentageScored) {
        try {
            ArrayList<HTMLScoreInfoDataBean> scoreList = new ArrayList<HTMLScoreInfoDataBean>();

            HTMLScoreInfoDataBean scoreBean = new HTMLScoreInfoDataBean();
            scoreBean.setDocid(quizId);
            scoreBean.setMid(mid);
            scoreBean.setScore(String.valueOf(score));
            scoreBean.setTaken_date(AppUtils.getCurrentTimestamp());
            scoreBean.setDocType("1");
            scoreBean.setDocStatus("0");
            scoreBean.setHtmlPercent(String.valueOf(percentageScored));
            // HashMap.toString gives a form like {5=12, 6=[3, 7]}.
            scoreBean.setDocScoreData(answers.toString());

            scoreList.add(scoreBean);

            insertedId = database.saveHtmlScoresWithStatus(scoreList);
        }catch (Exception e){}
    }

    /**
     * Flags the document as viewed in the database and in the shared list; a NullPointerException
     * from either step is swallowed.
     */
    private void recordViewed() {

        try {
            long id = database.updateModuleDocViewed(docId, "1");
            System.out.println("moduele quiz doc viewd>>"+docId+">>>"+id);
            ModuleDocumentShowcaseActivity.moduleDocuments.get(position).setDoc_viewed(1);
        }catch (NullPointerException e){}

    }

    /**
     * Stores time-spent metrics for this attempt as pending content of type "2", keyed by mid
     * rather than quizId.
     */
    private void recordDuration() {

        try{
            // Current time in whole seconds, turned back into milliseconds, so the month ("MM",
            // e.g. "03"), year and week of month describe the moment of submission.
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(timeStamp)*1000);
            String startMonth = (String) DateFormat.format("MM", cal.getTime());
            String startYear = String.valueOf(cal.get(Calendar.YEAR));
            String startWeek = String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));

            String endTime = AppUtils.getCurrentTimestamp();
            // Integer.valueOf throws for a null or non-numeric startTime; the catch below still
            // resets the shared start time.
            int total = Integer.valueOf(endTime) - Integer.valueOf(startTime);

            System.out.println("module doc total time >>>" +total);

            // Metrics are stored only when the end is after the start and a start time was
            // actually set.
            if (total > 0) {
                if (Integer.valueOf(startTime) > 0) {

                    JSONObject json = new JSONObject();
                    json.put("device_key", deviceKey);
                    json.put("entity_type", "quiz");
                    json.put("entity_id", quizId);
                    json.put("mid", mid);
                    json.put("capture_date", AppUtils.getCurrentTimestamp());
                    json.put("user_attempts", "1");
                    // The elapsed milliseconds from the quiz screen are preferred when non-zero,
                    // e.g. 95500 ms becomes 95; otherwise the timestamp difference is used.
                    if(QuizQuestionsActivity.elapsedTimeMs == 0){
                        json.put("time_spent", total);
                    }else{
                        json.put("time_spent", (QuizQuestionsActivity.elapsedTimeMs)/1000);
                    }
                    json.put("start_time", startTime);
                    json.put("end_time", endTime);
                    json.put("year", startYear);
                    json.put("month", startMonth);
                    json.put("week", startWeek);
                    json.put("device_type", "0");
                    json.put("device_info", AppUtils.getDeviceInfo(this));

                    database.insertContentPending(mid, "2", json.toString());
                    System.out.println("module doc metrics json"+json.toString());
                }
            }

            // Reset on both paths, so the next attempt is not measured from this attempt's start.
            QuizStartOverviewActivity.startTime = "0";
        }catch (Exception e){
            e.printStackTrace();
            QuizStartOverviewActivity.startTime = "0";
        }

    }

    /**
     * Builds a Cognito credentials provider for the fixed identity pool and region, then the S3
     * client that calculateScore uploads through.
     */
    public void initCredentials() {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                this.getApplicationContext(),
                "ap-southeast-1:YOUR_IDENTITY_POOL_ID",
                Regions.AP_SOUTHEAST_1
        );
        initS3Client(credentialsProvider);
    }

    public void initS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        s3Client = new AmazonS3Client(credentialsProvider);
        s3Client.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));
    }

    @Override
    protected void onStop() {
        // A dialog still showing is dismissed so it does not stay attached to the window of an
        // activity that has left the screen.
        super.onStop();
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
    }

}
