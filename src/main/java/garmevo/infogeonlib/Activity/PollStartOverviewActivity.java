/*
 * Entry screen for a poll. It reads the module, poll and document ids from the intent into static
 * fields that the result screen reads, loads the poll's questions and a stored count for this
 * poll, and decides where the start button leads. If the database already holds a taken time for
 * the poll, it leaves at once. It either opens PollResultOverviewActivity with the last answers
 * parsed back into a map, or marks the document viewed and closes. Starting opens
 * PollQuestionsActivity: after a retake prompt when PollResultOverviewActivity.isCompleted is
 * false, and after a network check when any question uses a list media type.
 */
package garmevo.infogeonlib.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import utils.AppUtils;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.database.LocalDatabase;

public class PollStartOverviewActivity extends BaseActivity {

    CustomFontTextView titleView, headerView, answeredCountView, startButton;
    LocalDatabase dataService;
    /**
     * These static fields are read by PollResultOverviewActivity. Each onCreate overwrites them,
     * so the poll opened most recently wins.
     */
    public static String moduleId, pollId, docName, docId;
    ArrayList<QuizPollQuestionListBean> questions = new ArrayList<>();
    int questionIndex = 0;
    /**
     * answeredCount is reset in onCreate and then taken from the stored counts. A value of 0 keeps
     * the start button from opening the questions.
     */
    public static int docPosition, answeredCount;
    LinkedHashMap<String, String> savedAnswers = new LinkedHashMap<>();
    /**
     * Set when any question uses a list-based media type; the code then checks the network before
     * starting.
     */
    boolean hasListMedia = false;
    boolean started = false;
    AlertDialog alertDialog;


    /**
     * Acts only when a taken time exists for pollId. With stored answers, the result screen is
     * opened with fromStart set; without them, the document is marked viewed. Either way this
     * screen finishes.
     */
    private void checkAlreadySubmitted() {
        HashMap<String, String> submitted = dataService.getPollTakenTimes(moduleId);

        String lastAnswered = dataService.getPollInfo(moduleId, pollId);

        System.out.println("last poll>>>>>" + lastAnswered);

        try {
            if (submitted.get(pollId) != null) {

                if (lastAnswered != null && !lastAnswered.equals("")) {
                    Toast.makeText(this, "You have already submitted this poll.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, PollResultOverviewActivity.class);
                    HashMap<String, String> answers = parseAnswers(lastAnswered);
                    intent.putExtra("qAnswers", answers);
                    // fromStart makes the result screen skip uploading and submitting.
                    intent.putExtra("fromStart", true);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "You have already submitted this poll.", Toast.LENGTH_SHORT).show();
                    markDocViewed();
                    finish();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * "Proceed" checks the network again. If it is still down, the message is shown and the dialog
     * closes without opening the questions.
     */
    private void showConnectionPrompt() {
        try {
            String connStr = getString(ResourceIds.connection_required);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setTitle("Alert!").setMessage(connStr)
                    .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (AppUtils.isNetworkAvailable(PollStartOverviewActivity.this)) {

                                Intent i = new Intent(PollStartOverviewActivity.this, PollQuestionsActivity.class);
                                i.putExtra("title", docName);
                                startActivity(i);

                                finish();
                            } else {
                                AppUtils.showMessage(PollStartOverviewActivity.this, connStr);
                            }

                        }
                    })
                    .setNegativeButton("Cancel", null);

            alertDialog = builder.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Asks before starting the poll again. On "Proceed" it follows the same network rule as the
     * start button: list-based polls need a connection, and others open directly.
     */
    private void showProceedDialog() {
        try {
            String connStr = getString(ResourceIds.poll_retake_prompt);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setTitle("Alert!").setMessage(connStr)
                    .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            if (hasListMedia) {

                                if (AppUtils.isNetworkAvailable(PollStartOverviewActivity.this)) {
                                    Intent i = new Intent(PollStartOverviewActivity.this, PollQuestionsActivity.class);
                                    i.putExtra("title", docName);
                                    startActivity(i);

                                    finish();


                                } else {
                                    showConnectionPrompt();
                                }


                            } else {
                                Intent i = new Intent(PollStartOverviewActivity.this, PollQuestionsActivity.class);
                                i.putExtra("title", docName);
                                startActivity(i);

                                finish();
                            }

                        }
                    })
                    .setNegativeButton("Cancel", null);

            alertDialog = builder.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Marks the document viewed, and also completed when PollResultOverviewActivity.isCompleted is
     * true. Any exception, including a missing list or a bad position, is ignored.
     */
    private void markDocViewed() {
        try {

            long status = dataService.updateModuleDocViewed(docId, "1");
            System.out.println("moduele poll doc viewd>>" + docId + ">>>" + status);
            ModuleDocumentShowcaseActivity.moduleDocuments.get(docPosition).setDoc_viewed(1);

            if (PollResultOverviewActivity.isCompleted) {
                dataService.updateModuleDocCompleted(docId, "1");
                ModuleDocumentShowcaseActivity.moduleDocuments.get(docPosition).setDoc_completed(1);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reads the "{k=v, k2=[a, b]}" map text. For "{q1=yes, q2=[a, b]}", the comma inside the
     * brackets becomes " &&", giving "q1=yes, q2=[a && b]". Splitting on commas then yields
     * q1→"yes" and q2→"[a , b]".
     */
    public HashMap<String, String> parseAnswers(String answers) {
        // commas inside list values are masked so that only entry separators are split on
        String answersFixed = answers.replaceAll(",(?=[^\\[]*\\])", " &&");
        HashMap<String, String> resukt = new HashMap<>();

        try {
            String[] spareKeyValueList = answersFixed.substring(1, answersFixed.length() - 1).split(","); // removes curly brackets
            for (String item : spareKeyValueList) {
                // An entry without "=" throws; the catch then returns the entries read so far. A
                // value containing "=" is cut at that sign.
                String[] keyPair = item.split("=");
                String qid = keyPair[0].trim();
                String option = keyPair[1].replaceAll("&&", ",").trim();
                resukt.put(qid, option);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resukt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_poll_start_overview);

        dataService = new LocalDatabase(this);
        // Reset here because the static field still holds the count from the previous poll.
        answeredCount = 0;

        //views
        titleView = (CustomFontTextView) findViewById(IdRes.start_title);
        headerView = (CustomFontTextView) findViewById(IdRes.start_header);
        answeredCountView = (CustomFontTextView) findViewById(IdRes.start_answered_count);
        startButton = (CustomFontTextView) findViewById(IdRes.start_button);


        Intent intent = getIntent();
        moduleId = intent.getStringExtra("mid");
        pollId = intent.getStringExtra("poll_id");
        docName = intent.getStringExtra("doc_name");
        docId = intent.getStringExtra("docid");
        // Falls back to position 0 when the extra is missing.
        docPosition = intent.getIntExtra("position", 0);

        System.out.println("submiited quiz id>>" + pollId);

        titleView.setText(docName);

        // reset temp values
        if (PollQuestionsActivity.quizQuestions != null) {
            if (PollQuestionsActivity.quizQuestions.size() > 0) {
                PollQuestionsActivity.quizQuestions.clear();
            }

        }

        try {
            questions = dataService.getPollQuestions(pollId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        savedAnswers = dataService.getPollQuestionCounts();

        // The count is looked up by pollId and parsed as an int. With no entry, it stays 0 and the
        // label shows "0".
        if (savedAnswers.get(pollId) != null) {
            answeredCount = Integer.parseInt(savedAnswers.get(pollId));
            answeredCountView.setText(String.valueOf(savedAnswers.get(pollId)));
        } else {
            answeredCountView.setText("0");
        }


        // Stops at the first question with a list-based media type.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getPoll_media_type().equals("Image Based List") || questions.get(i).getPoll_media_type().equals("URL Based List")) {
                hasListMedia = true;
                break;
            }
        }

        // Runs after the questions and count are loaded. finish() does not end onCreate, so the
        // listener below is still attached.
        checkAlreadySubmitted();

        //listeners

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a count of 0, the questions are not opened and a notice is shown instead.
                if (answeredCount != 0) {

                    if (!PollResultOverviewActivity.isCompleted) {
                        showProceedDialog();
                    } else {

                        if (hasListMedia) {
                            if (AppUtils.isNetworkAvailable(PollStartOverviewActivity.this)) {

                                Intent i = new Intent(PollStartOverviewActivity.this, PollQuestionsActivity.class);
                                i.putExtra("title", docName);
                                startActivity(i);

                                finish();


                            } else {
                                showConnectionPrompt();
                            }

                        } else {
                            Intent i = new Intent(PollStartOverviewActivity.this, PollQuestionsActivity.class);
                            i.putExtra("title", docName);
                            startActivity(i);

                            finish();
                        }


                    }
                } else {
                    AppUtils.showMessage(PollStartOverviewActivity.this,
                            getResources().getString(ResourceIds.poll_unavailable));
                }


            }
        });

    } // end of onCreate

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any prompt still open when the screen stops.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

    }


}
