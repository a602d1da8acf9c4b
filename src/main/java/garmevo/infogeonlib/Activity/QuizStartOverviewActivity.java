/*
 * Shows the summary screen a learner sees before starting a quiz, and decides whether the quiz may
 * start. onCreate reads the quiz header and per-quiz question counts from LocalDatabase. For a
 * pooled quiz it builds a random question set and publishes it through
 * QuizQuestionsActivity.quizQuestions; otherwise the questions are read by quiz id. It then
 * computes the total points, checks the attempt limit and wires the start button. The start paths
 * may pass through a single-attempt confirmation and a network prompt before launching
 * QuizQuestionsActivity with the ids and totals as extras. Static fields carry the current quiz's
 * ids, totals and start time for other screens.
 */
package garmevo.infogeonlib.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import res.R;
import utils.AppUtils;
import base.BaseActivity;
import app.database.LocalDatabase;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Random;

import org.json.JSONObject;

public class QuizStartOverviewActivity extends BaseActivity {

    /**
     * Question count per quiz id, with the count stored as a string; onCreate replaces this empty
     * map with the database result.
     */
    LinkedHashMap<String, String>    questionCounts       = new LinkedHashMap<String, String>();
    QuizHeaderListBean               quizHeader           = null;
    ArrayList<QuizQuestionListBean>  questionList         = null;
    /**
     * These statics describe the quiz on screen and outlive the activity instance, so onCreate
     * overwrites the ids from the intent and resets the accumulated totals.
     */
    public static            String                           moduleId;
    public static            String                           quizId;
    public static            String                           docId;
    public static            String                           quizTitle;
    public static            int                              position;
    public static            float                            totalPoints;
    /**
     * Stays "0" until a start path stamps it; checkAttemptLimit passes whatever value it holds to
     * the result screen.
     */
    public static            String                           startTime            = "0";
    public static            int                              totalQuesCount;

    /**
     * loadPoolQuestions appends to this list, then hands the same list object to
     * QuizQuestionsActivity.quizQuestions.
     */
    public static            ArrayList<QuizQuestionListBean>  poolQuestions        = new ArrayList<>();

    LocalDatabase    database;
    CustomFontTextView                       titleText, descriptionText, questionCountText, totalPointsText, startButton;
    AlertDialog alertDialog;

    /**
     * Set when any question is of type "Image Based List" or "URL Based List"; every start path
     * then requires a network connection, going through promptConnectionAndStart when offline.
     */
    boolean hasListQuestions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_start_overview);

        // Reset is required because the statics survive from earlier instances, and totalPoints
        // and totalQuesCount are only ever increased with += below.
        quizTitle = "";
        totalPoints = 0.0f;
        totalQuesCount = 0;

        titleText = (CustomFontTextView) findViewById(R.id.quiz_header_title_txt);
        descriptionText = (CustomFontTextView) findViewById(R.id.quiz_header_desc_txt);
        questionCountText = (CustomFontTextView) findViewById(R.id.quiz_totalques_count_txt);
        totalPointsText = (CustomFontTextView) findViewById(R.id.quiz_totalpoints_txt);
        startButton = (CustomFontTextView) findViewById(R.id.quiz_start_btn);

        Intent ii = getIntent();
        moduleId = ii.getStringExtra("mid");
        quizId = ii.getStringExtra("quiz_id");
        docId = ii.getStringExtra("docid");
        position = ii.getIntExtra("position", 0);

        // Drops the previous quiz's questions so that calculateTotalPoints cannot count them for
        // this quiz.
        if (QuizQuestionsActivity.quizQuestions != null && QuizQuestionsActivity.quizQuestions.size() > 0) {
            QuizQuestionsActivity.quizQuestions.clear();
        }

        System.out.println("submiited quiz id>>" + quizId);

        database = new LocalDatabase(QuizStartOverviewActivity.this);
        questionCounts = database.getQuizQuestionCounts();
        quizHeader = database.getQuizHeader(quizId, moduleId);

        // A pool flag of "1" takes the count from the banks summed in loadPoolQuestions. Otherwise
        // the stored count string is parsed, and a quiz with no entry shows "0" and keeps
        // totalQuesCount at 0, which blocks starting.
        if (quizHeader != null && quizHeader.getQuiz_is_pool().equals("1")) {
            loadPoolQuestions(quizHeader.getQuiz_pool_data());
            questionCountText.setText(String.valueOf(totalQuesCount));
        } else {
            if (questionCounts.get(quizId) != null) {
                totalQuesCount = Integer.parseInt(questionCounts.get(quizId));
                questionCountText.setText(String.valueOf(questionCounts.get(quizId)));
            } else {
                questionCountText.setText("0");
            }
        }

        // Must run after loadPoolQuestions, because for pooled quizzes it reads the list that call
        // published. It also assigns questionList, which the loop below scans.
        calculateTotalPoints();

        for (int kk = 0; kk < questionList.size(); kk++) {
            if (questionList.get(kk).getQues_type().equals("Image Based List") || questionList.get(kk).getQues_type().equals("URL Based List")) {
                hasListQuestions = true;
                break;
            }
        }
        // Runs after the totals are known, because it may forward totalPoints and totalQuesCount
        // to the result screen and finish this activity.
        checkAttemptLimit();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting needs a header and at least one question. A max-attempt value of "1"
                // means a single attempt, so the learner confirms first.
                if (quizHeader != null && totalQuesCount != 0) {
                    if (quizHeader.getQuiz_attempts().equals("1")) {
                        confirmStartQuiz();
                    } else {
                        if (hasListQuestions && !AppUtils.isNetworkAvailable(QuizStartOverviewActivity.this)) {
                            promptConnectionAndStart();
                        } else {
                            // The timestamp is taken only at launch. finish removes this screen,
                            // so going back from the questions does not return here.
                            startTime = AppUtils.getCurrentTimestamp();

                            Intent i = new Intent(QuizStartOverviewActivity.this, QuizQuestionsActivity.class);
                            i.putExtra("quiz_id", quizId);
                            i.putExtra("mid", moduleId);
                            i.putExtra("startTime", startTime);
                            i.putExtra("docid", docId);
                            i.putExtra("position", position);
                            i.putExtra("totalPoints", totalPoints);
                            i.putExtra("totalQuesCount", totalQuesCount);
                            startActivity(i);
                            finish();
                        }
                    }
                } else {
                    AppUtils.showMessage(QuizStartOverviewActivity.this, getResources().getString(R.string.err_quiz_attend_quiz));
                }
            }
        });
    }

    /**
     * Shows a non-cancelable confirmation. Proceed repeats the list-question network check before
     * launching, and Cancel just closes the dialog. The dialog is kept in alertDialog so that
     * onStop can dismiss it. Exceptions are swallowed and leave the screen unchanged.
     */
    private void confirmStartQuiz() {
        try {
            final String message = getString(R.string.QuizStart_Alert_Msg);

            final AlertDialog.Builder builder = new AlertDialog.Builder(QuizStartOverviewActivity.this);
            builder.setCancelable(false).setTitle("Alert!").setMessage(message)

                    .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (hasListQuestions && !AppUtils.isNetworkAvailable(QuizStartOverviewActivity.this)) {
                                promptConnectionAndStart();
                            } else {
                                startTime = AppUtils.getCurrentTimestamp();

                                Intent i = new Intent(QuizStartOverviewActivity.this, QuizQuestionsActivity.class);
                                i.putExtra("quiz_id", quizId);
                                i.putExtra("mid", moduleId);
                                i.putExtra("startTime", startTime);
                                i.putExtra("docid", docId);
                                i.putExtra("position", position);
                                i.putExtra("totalPoints", totalPoints);
                                i.putExtra("totalQuesCount", totalQuesCount);
                                startActivity(i);
                                finish();
                            }

                        }

                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }

                    });
            alertDialog = builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Fills in the title and description, then compares the attempts recorded for this quiz with
     * the header's maximum. A maximum of "0" skips the check, as does a quiz with no recorded
     * attempts. Example: maximum "3" with 3 recorded gives 3 >= 3, so the limit is reached and the
     * activity finishes. Exceptions are only printed.
     */
    private void checkAttemptLimit() {
        try {

            HashMap<String, Integer> attemptCount = database.getHtmlScoreCounts(moduleId);

            String retAns = database.getQuizInfo(moduleId, quizId);

            if (quizHeader != null) {
                quizTitle = quizHeader.getQuiz_title();
                titleText.setText(quizHeader.getQuiz_title());
                descriptionText.setText(quizHeader.getQuiz_desc());
                System.out.println("quiz max attempts >>" + quizHeader.getQuiz_attempts());
                System.out.println("quiz attempted>>" + attemptCount.get(quizId));

                if (attemptCount.get(quizId) != null && !quizHeader.getQuiz_attempts().equals("0")) {
                    if (attemptCount.get(quizId) >= Integer.parseInt(quizHeader.getQuiz_attempts())) {

                        AppUtils.showMessage(QuizStartOverviewActivity.this, getResources().getString(R.string.err_quiz_reach_attemp_limit));

                        // Stored answers are shown on the result overview only for non-pool
                        // quizzes that have a non-empty answer string. Every other limit case goes
                        // straight to markDocumentCompleted.
                        if (retAns != null && !retAns.equals("") && quizHeader.getQuiz_is_pool().equals("0")) {

                            Intent i = new Intent(QuizStartOverviewActivity.this, QuizResultOverviewActivity.class);
                            // The answer string is turned back into a map before it is sent as the
                            // "qAnswers" extra.
                            i.putExtra("qAnswers", parseAnswers(retAns));
                            i.putExtra("fromStart", true);
                            i.putExtra("quiz_id", quizId);
                            i.putExtra("mid", moduleId);
                            i.putExtra("startTime", startTime);
                            i.putExtra("guid", AppUtils.generateGuid());
                            i.putExtra("docid", docId);
                            i.putExtra("position", position);
                            i.putExtra("totalPoints", totalPoints);
                            i.putExtra("totalQuesCount", totalQuesCount);
                            startActivity(i);
                            finish();
                        } else {
                            markDocumentCompleted();
                            finish();
                        }
                    }
                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Rebuilds a map from a string shaped like Map.toString output, braces included. On a parse
     * error the error is printed and the entries parsed so far are returned; an empty map means
     * nothing was parsed.
     */
    public HashMap<String, String> parseAnswers(String answers) {
        // Commas inside [...] are masked so the map string can be split on commas
        String ds = answers.replaceAll(",(?=[^\\[]*\\])", " &&");
        String[] quesAnswers = null;
        HashMap<String, String> qAnswers = new HashMap<String, String>();
        try {
            // Drops the first and last characters, the enclosing braces, then splits pairs on the
            // commas left unmasked.
            quesAnswers = ds.substring(1, ds.length() - 1).split(",");
            for (String keyValue : quesAnswers) {
                String[] keyValue1 = keyValue.split("=");
                // Example: "{q1=a, q2=[x, y]}" is masked to "{q1=a, q2=[x && y]}", giving q1 ->
                // "a" and q2 -> "[x , y]" once "&&" is turned back into commas.
                qAnswers.put(keyValue1[0].trim(), keyValue1[1].replaceAll("&&", ",").trim());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return qAnswers;
    }

    /**
     * Each key of the pool JSON is either a question bank, when is_message is "0", or a message
     * card. From a bank, total_question random questions are added, or all of them when the bank
     * holds fewer, and only those add to totalQuesCount. A message becomes a "Message" entry whose
     * question and quiz ids are the key.
     * Any JSON error stops processing of the remaining keys, but the list is still published.
     */
    private void loadPoolQuestions(String jsonData) {
        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // A key missing "is_message", "total_question" or "message" throws, which the
                // catch below absorbs.
                if (jsonObject.getJSONObject(key).getString("is_message").equals("0")) {
                    ArrayList<QuizQuestionListBean> s = database.getQuizQuestions(key);
                    // Caps the pick at the bank size. Example: total_question 5 with 3 questions
                    // in the bank gives qCount 3, and all 3 are taken in random order.
                    int qCount = Math.min(jsonObject.getJSONObject(key).getInt("total_question"), s.size());
                    totalQuesCount += qCount;
                    // pickRandomQuestions removes the chosen questions from s, so s is consumed
                    // here.
                    poolQuestions.addAll(pickRandomQuestions(s, qCount));
                } else {
                    QuizQuestionListBean tmvalue = new QuizQuestionListBean();
                    tmvalue.setQues_id(key);
                    tmvalue.setQuiz_id(key);
                    tmvalue.setQues_type("Message");
                    tmvalue.setQues_text(jsonObject.getJSONObject(key).getString("message"));
                    tmvalue.setQues_image("");
                    tmvalue.setQues_weight("0");
                    tmvalue.setQues_tags("");
                    tmvalue.setQues_date("");
                    tmvalue.setQues_status("0");
                    tmvalue.setQues_time_limit("");
                    tmvalue.setAnswer_type("");
                    tmvalue.setMedia_type("");
                    tmvalue.setTotal_points("");
                    poolQuestions.add(tmvalue);
                }

            }

        } catch (Exception ee) {
        }

        // Runs even after an exception, so QuizQuestionsActivity gets whatever was collected. Both
        // classes share this same list object.
        QuizQuestionsActivity.quizQuestions = poolQuestions;

    }

    /**
     * Draws without replacement: each pick is removed from s, so no question repeats within a call
     * and s shrinks by qCount. Example: with 4 questions and qCount 2, nextInt(4) picks one index,
     * then nextInt(3) picks from the rest. qCount must not exceed s.size(); qCount 0 returns an
     * empty list.
     */
    private ArrayList<QuizQuestionListBean> pickRandomQuestions(ArrayList<QuizQuestionListBean> s, int qCount) {
        Random random = new Random();
        ArrayList<QuizQuestionListBean> newQarry = new ArrayList<QuizQuestionListBean>();
        for (int iji = 0; iji < qCount; iji++) {
            int randomInt = random.nextInt(s.size());
            newQarry.add(s.get(randomInt));
            s.remove(randomInt);
        }

        return newQarry;
    }

    /**
     * Sums points over questionList, skipping "Message" entries. Pooled quizzes add each
     * total_points value. Otherwise "Single Select" takes the correct-answer map value for the
     * question id, when present, and the four other listed answer types take total_points. Any
     * other answer type adds nothing.
     */
    private void calculateTotalPoints() {

        if (quizHeader != null && quizHeader.getQuiz_is_pool().equals("1")) {
            questionList = QuizQuestionsActivity.quizQuestions;
        } else {
            questionList = database.getQuizQuestions(quizId);
        }

        HashMap<String, String> pointRule = database.getCorrectQuizAnswers(quizId);

        for (int ji = 0; ji < questionList.size(); ji++) {

            if (!questionList.get(ji).getQues_type().equals("Message")) {

                if(quizHeader != null && quizHeader.getQuiz_is_pool().equals("1")){
                    totalPoints += Float.parseFloat(questionList.get(ji).getTotal_points());
                }else {
                    if (questionList.get(ji).getAnswer_type().equals("Single Select")) {
                        if (pointRule.get(questionList.get(ji).getQues_id()) != null) {
                            System.out.println("point single>>>" + pointRule.get(questionList.get(ji).getQues_id()));
                            totalPoints += Float.parseFloat(pointRule.get(questionList.get(ji).getQues_id()));
                        }
                    } else if (questionList.get(ji).getAnswer_type().equals("Multi Select")) {
                        System.out.println("point multi>>>" + questionList.get(ji).getTotal_points());
                        totalPoints += Float.parseFloat(questionList.get(ji).getTotal_points());
                    } else if (questionList.get(ji).getAnswer_type().equals("Short Text")) {
                        System.out.println("short Text>>>" + questionList.get(ji).getTotal_points());
                        totalPoints += Float.parseFloat(questionList.get(ji).getTotal_points());
                    } else if (questionList.get(ji).getAnswer_type().equals("Long Text")) {
                        System.out.println("long text>>>" + questionList.get(ji).getTotal_points());
                        totalPoints += Float.parseFloat(questionList.get(ji).getTotal_points());
                    } else if (questionList.get(ji).getAnswer_type().equals("Request Media")) {
                        System.out.println("request media>>>" + questionList.get(ji).getTotal_points());
                        totalPoints += Float.parseFloat(questionList.get(ji).getTotal_points());
                    }
                }

            }
        }

        // "0.##" drops trailing zeros and rounds to two decimals. Example: 10.0 shows "10", 12.5
        // shows "12.5" and 3.456 shows "3.46".
        if (totalPoints != 0.0f) {
            DecimalFormat df = new DecimalFormat("0.##");
            String total_time = df.format(totalPoints);

            totalPointsText.setText(total_time);
        } else {
            totalPointsText.setText("0");
        }

    }

    /**
     * Marks the document viewed in the database and in
     * ModuleDocumentShowcaseActivity.moduleDocuments at position. It is also marked completed when
     * the pass percentage is "0", or when the recorded score reaches it. Example: pass "60" with
     * score 72.5 completes the document; a score of 55 leaves it only viewed. Any exception stops
     * the remaining steps silently.
     */
    private void markDocumentCompleted() {
        try {
            HashMap<String, Float> quizScore = database.getHtmlScores(moduleId);

            long res = database.updateModuleDocViewed(docId, "1");

            System.out.println("moduele quiz doc viewd>>"+docId+">>>" + res);

            ModuleDocumentShowcaseActivity.moduleDocuments.get(position).setDoc_viewed(1);
            if (quizHeader != null && !quizHeader.getQuiz_pass_perc().equals("0")) {
                if (quizScore.get(quizId) != null) {
                    if (quizScore.get(quizId) >= Float.parseFloat(quizHeader.getQuiz_pass_perc())) {
                        database.updateModuleDocCompleted(docId, "1");
                        ModuleDocumentShowcaseActivity.moduleDocuments.get(position).setDoc_completed(1);
                    }
                }
            } else if (quizHeader != null && quizHeader.getQuiz_pass_perc().equals("0")) {
                    database.updateModuleDocCompleted(docId, "1");
                    ModuleDocumentShowcaseActivity.moduleDocuments.get(position).setDoc_completed(1);
            }
        } catch (Exception ee) {
        }

    }

    /**
     * Dismisses a shown start dialog when the activity stops, because a dialog left open would
     * outlive its window.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Shown when list-type questions need a connection. Proceed checks the network again: if
     * connected, it launches the quiz; if not, it shows the same message, and the learner must tap
     * start again. Cancel does nothing.
     */
    private void promptConnectionAndStart() {
        try {
            final String message = getString(R.string.QuizStart_Alert_Msg2);

            final AlertDialog.Builder builder = new AlertDialog.Builder(QuizStartOverviewActivity.this);
            builder.setCancelable(false).setTitle("Alert!").setMessage(message)

                    .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AppUtils.isNetworkAvailable(QuizStartOverviewActivity.this)) {

                                startTime = AppUtils.getCurrentTimestamp();

                                Intent i = new Intent(QuizStartOverviewActivity.this, QuizQuestionsActivity.class);
                                i.putExtra("quiz_id", quizId);
                                i.putExtra("mid", moduleId);
                                i.putExtra("startTime", startTime);
                                i.putExtra("docid", docId);
                                i.putExtra("position", position);
                                i.putExtra("totalPoints", totalPoints);
                                i.putExtra("totalQuesCount", totalQuesCount);
                                startActivity(i);
                                finish();
                            } else {
                                AppUtils.showMessage(QuizStartOverviewActivity.this, message);
                            }
                        }

                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }

                    });
            alertDialog = builder.show();
        } catch (Exception e) {
        }
    }

}
