/*
 * Shows the outcome of a finished poll. On a worker thread it turns the intent's answer map into a
 * JSON array with one object per answered value, uploading picked media files to S3 along the way.
 * If the screen was not opened from the start screen, the array is wrapped with a header, the
 * answers are saved locally and the payload is stored as pending content. That content is then
 * pushed by ConnectionPushDataToSever when online; when offline, an alert points to the outbox.
 * The module document is marked viewed and completed, both in the database and in
 * ModuleDocumentShowcaseActivity's static list. Poll, module and document ids are read from
 * PollStartOverviewActivity's static fields, so that screen must have run first.
 */
package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import utils.AppUtils;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.PollResultInfoDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizPollOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import base.BaseActivity;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.LocalDatabase;

public class PollResultOverviewActivity extends BaseActivity {

    CustomFontTextView titleView, detailView, summaryView, headerView;
    CustomFontTextView backButton, summaryButton;
    LocalDatabase dataService;
    AmazonS3 s3Client;
    Context context;
    String pollTitle, moduleId;
    ArrayList<QuizPollOptionListBean> options = new ArrayList<>();
    public static boolean isCompleted;
    HashMap<String, String> answers = new HashMap<>();
    /**
     * The three media fields are shared by all the media branches and are overwritten for each
     * media question.
     */
    String mediaFileName = "";
    String remoteMediaKey = "";
    String localMediaPath = "";
    AlertDialog alertDialog;
    QuizHeaderListBean header = null;
    /**
     * True when PollStartOverviewActivity opened this screen to show answers already submitted. In
     * that case no progress dialog is shown and nothing is submitted.
     */
    private boolean fromStart = false;
    ProgressDialog progressDialog;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String userName = "";
    /**
     * Row id returned by savePollResults for the latest save.
     */
    public static long savedResultId;

    /**
     * Stores one result row with status "0" and the answer map as text. Any failure is swallowed,
     * leaving savedResultId unchanged.
     */
    private void saveResultLocally() {
        try {

            ArrayList<PollResultInfoDataBean> headers = new ArrayList<>();

            PollResultInfoDataBean dataBean = new PollResultInfoDataBean();
            dataBean.setPoll_id(PollStartOverviewActivity.pollId);
            dataBean.setMid(PollStartOverviewActivity.moduleId);
            dataBean.setTaken_time(AppUtils.getCurrentTimestamp());
            dataBean.setStatus("0");
            // HashMap.toString gives the "{qid=answer, qid2=answer2}" form.
            dataBean.setPollResultData(answers.toString());

            headers.add(dataBean);

            savedResultId = dataService.savePollResults(headers);

        } catch (Exception ex) {


        }

    }

    /**
     * Runs on the worker thread started in onCreate. Message questions and questions with no entry
     * in the answer map add nothing. Every added object carries question_id, option_text and
     * option_path.
     */
    private void uploadMediaAnswers() {

        JSONArray resultArr = new JSONArray();

        try {

            ArrayList<QuizPollQuestionListBean> questions = dataService.getPollQuestions(PollStartOverviewActivity.pollId);

            for (int i = 0; i < questions.size(); i++) {

                if (questions.get(i).getPoll_media_type().equals("Message")) {
                    continue;
                }

                JSONObject obj;

                String qid = questions.get(i).getPqid();
                String ansType = questions.get(i).getPoll_answer_type();


                // The returned options are not used here.
                dataService.getPollOptions(questions.get(i).getPid(), questions.get(i).getPqid());

                if (answers.get(qid) != null) {

                    if (ansType.equals("Single Select")) {

                        obj = new JSONObject();
                        obj.put("question_id", qid);
                        obj.put("option_text", answers.get(qid));
                        obj.put("option_path", "");

                        resultArr.put(obj);

                    } else if (ansType.equals("Multi Select")) {

                        // A multi-select answer is a JSON array of the chosen labels, for
                        // example ["a","b, c"], and each label becomes its own object. An
                        // "other" answer is plain text and stays one value.
                        String ans = answers.get(qid);

                        ArrayList<String> selectedItemsList = new ArrayList<String>();
                        try {
                            JSONArray chosen = new JSONArray(ans);
                            for (int k = 0; k < chosen.length(); k++) selectedItemsList.add(chosen.getString(k));
                        } catch (JSONException e) {
                            // A value that is not a JSON array, for example free text, is kept
                            // whole as a single value.
                            selectedItemsList.add(ans);
                        }

                        ArrayList<String> multiValues = new ArrayList<>();

                        for (int j = 0; j < selectedItemsList.size(); j++) {

                            // Each label is trimmed before it is stored.
                            String value = selectedItemsList.get(j).trim();
                            multiValues.add(value);

                            obj = new JSONObject();
                            obj.put("question_id", qid);
                            obj.put("option_text", value);
                            obj.put("option_path", "");

                            resultArr.put(obj);

                        }


                    } else if (ansType.equals("Text")) {

                        obj = new JSONObject();
                        obj.put("question_id", qid);
                        obj.put("option_text", answers.get(qid));
                        obj.put("option_path", "");

                        resultArr.put(obj);

                    } else if (ansType.equals("Request Media")) {

                        obj = new JSONObject();
                        obj.put("question_id", qid);

                        if (questions.get(i).getPoll_request_type().equals("Video(MP4)")) {

                            // The remote name is built from the user name, current time and
                            // question id. option_text carries that name and option_path carries
                            // the local file path.
                            mediaFileName = userName + "_" + AppUtils.getCurrentTimestamp() + "_" + qid + ".mp4";
                            localMediaPath = answers.get(qid);

                            remoteMediaKey = "media.example/" + moduleId + "/polls/" + mediaFileName;

                            obj.put("option_text", mediaFileName);
                            obj.put("option_path", localMediaPath);

                            if (AppUtils.isNetworkAvailable(context)) {
                                // The upload runs only when the network is up and the path is
                                // neither empty nor the text "null". The object is added either
                                // way, with the local path in option_path.
                                if (localMediaPath != null && !localMediaPath.equals("") && !localMediaPath.equals("null")) {
                                    try {

                                        PutObjectRequest putObjectRequest = new PutObjectRequest("poll-media-test", remoteMediaKey, new File(localMediaPath));
                                        s3Client.putObject(putObjectRequest);

                                    } catch (Exception e) {
                                        // A failed upload is only printed, and the answer object
                                        // is still recorded.
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else if (questions.get(i).getPoll_request_type().equals("Image(JPG)")) {

                            // Same naming and upload steps as the video branch, with a .jpg
                            // extension.
                            mediaFileName = userName + "_" + AppUtils.getCurrentTimestamp() + "_" + qid + ".jpg";
                            localMediaPath = answers.get(qid);

                            remoteMediaKey = "media.example/" + moduleId + "/polls/" + mediaFileName;

                            obj.put("option_text", mediaFileName);
                            obj.put("option_path", localMediaPath);

                            if (AppUtils.isNetworkAvailable(context)) {
                                if (localMediaPath != null && !localMediaPath.equals("") && !localMediaPath.equals("null")) {
                                    try {

                                        PutObjectRequest putObjectRequest = new PutObjectRequest("poll-media-test", remoteMediaKey, new File(localMediaPath));
                                        s3Client.putObject(putObjectRequest);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else if (questions.get(i).getPoll_request_type().equals("Document(PDF)")) {

                            // Same naming and upload steps as the video branch, with a .pdf
                            // extension.
                            mediaFileName = userName + "_" + AppUtils.getCurrentTimestamp() + "_" + qid + ".pdf";
                            localMediaPath = answers.get(qid);

                            remoteMediaKey = "media.example/" + moduleId + "/polls/" + mediaFileName;

                            obj.put("option_text", mediaFileName);
                            obj.put("option_path", localMediaPath);

                            if (AppUtils.isNetworkAvailable(context)) {
                                if (localMediaPath != null && !localMediaPath.equals("") && !localMediaPath.equals("null")) {
                                    try {

                                        PutObjectRequest putObjectRequest = new PutObjectRequest("poll-media-test", remoteMediaKey, new File(localMediaPath));
                                        s3Client.putObject(putObjectRequest);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        // For a request type other than the three above, the object holds only
                        // question_id.
                        resultArr.put(obj);

                    } else if (ansType.equals("Star Ratings")) {

                        obj = new JSONObject();
                        obj.put("question_id", qid);
                        obj.put("option_text", answers.get(qid));
                        obj.put("option_path", "");

                        resultArr.put(obj);

                    }
                }


            }


        } catch (Exception ex) {
            // An exception stops the loop. Objects built so far stay in resultArr and are still
            // submitted below.
            ex.printStackTrace();
        }

        // When opened from the start screen, only completion is recorded. The call after this
        // block means markDocCompleted runs in both cases.
        if (!fromStart) {
            markDocCompleted();
            submitResult(resultArr);
        }

        markDocCompleted();

    }

    /**
     * Wraps the values as {"header": {...}, "values": [...]} and saves the answers locally. The
     * JSON is then stored as pending content and, if the network is up, pushed by enqueuing
     * ConnectionPushDataToSever.
     */
    private void submitResult(JSONArray result) {
        try {

            JSONObject mainObj = new JSONObject();
            JSONObject headerObj = new JSONObject();
            headerObj.put("device_key", PollQuestionsActivity.deviceId);
            headerObj.put("device_type", "0");

            headerObj.put("mid", PollStartOverviewActivity.moduleId);
            headerObj.put("poll_id", PollStartOverviewActivity.pollId);
            headerObj.put("taken_time", AppUtils.getCurrentTimestamp());

            mainObj.put("header", headerObj);

            mainObj.put("values", result);

            //*********************** save result to local database **************************//

            saveResultLocally();

            //*********************** save push data to local database **************************//

            if (PollQuestionsActivity.pollStartTime == 0) {
                PollQuestionsActivity.pollStartTime = dataService.insertContentPending(PollStartOverviewActivity.pollId,
                        "5",
                        mainObj.toString());

            } else {
                dataService.updateContentJson(String.valueOf(PollQuestionsActivity.pollStartTime),
                        mainObj.toString());
            }

            //*********************** save result to server **************************//


            if (AppUtils.isNetworkAvailable(this)) {
                Intent mServiceIntent = new Intent(context, ConnectionPushDataToSever.class);
                ConnectionPushDataToSever.enqueueWork(context, mServiceIntent);
                // The progress dialog shown in onCreate is closed on both the online and offline
                // paths.
                progressDialog.dismiss();

            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // runs on a worker thread; the dialog has to be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOfflineAlert();
                    }
                });
                progressDialog.dismiss();


            }


            System.out.println("quiz result json" + mainObj.toString());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * "Go to outbox" opens OutBoxListActivity and closes this screen; "Ok" only closes the dialog.
     * Any exception while building or showing it is ignored.
     */
    private void showOfflineAlert() {

        try {
            String connStr = getString(ResourceIds.offline_notice) + " \n" + getResources().getString(ResourceIds.offline_saved) + getResources().getString(ResourceIds.offline_outbox_hint);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setTitle("Alert!").setMessage(connStr)
                    .setPositiveButton(getResources().getString(ResourceIds.go_to_outbox), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent intent = new Intent(PollResultOverviewActivity.this, OutBoxListActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("Ok", null);

            alertDialog = builder.show();

        } catch (Exception ex) {

        }
    }

    /**
     * Writes completion to the database first, then to the in-memory list. A missing list or an
     * out-of-range docPosition is ignored, so the database change still stands.
     */
    private void markDocCompleted() {
        dataService.updateModuleDocCompleted(PollStartOverviewActivity.docId, "1");
        try {
            ModuleDocumentShowcaseActivity.moduleDocuments.get(PollStartOverviewActivity.docPosition).setDoc_completed(1);
        } catch (NullPointerException | IndexOutOfBoundsException ex) {
        }
    }

    /**
     * A missing showcase list or a stale doc position is ignored so that it does not stop this
     * screen.
     */
    private void markDocViewed() {
        try {

            long status = dataService.updateModuleDocViewed(PollStartOverviewActivity.docId, "1");
            System.out.println("moduele quiz doc viewd>>" + PollStartOverviewActivity.docId + ">>>" + status);
            ModuleDocumentShowcaseActivity.moduleDocuments.get(PollStartOverviewActivity.docPosition).setDoc_viewed(1);
        } catch (NullPointerException | IndexOutOfBoundsException ex) {
        }
    }


    /**
     * Builds Cognito cached credentials and the S3 client from them. It must run before the upload
     * thread starts, because uploadMediaAnswers uses s3Client.
     */
    public void initCredentials() {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "ap-southeast-1:IDENTITY_POOL_ID_PLACEHOLDER",
                Regions.AP_SOUTHEAST_1
        );
        createS3Client(credentialsProvider);
    }

    public void createS3Client(CognitoCachingCredentialsProvider credentialsProvider) {


        // Create an S3 client
        s3Client = new AmazonS3Client(credentialsProvider);

        // Set the region of your S3 bucket
        s3Client.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_poll_result_overview);


        context = this;
        titleView = (CustomFontTextView) findViewById(IdRes.result_title);
        detailView = (CustomFontTextView) findViewById(IdRes.result_detail);
        summaryView = (CustomFontTextView) findViewById(IdRes.result_summary);
        headerView = (CustomFontTextView) findViewById(IdRes.result_header);
        backButton = (CustomFontTextView) findViewById(IdRes.result_back_button);
        summaryButton = (CustomFontTextView) findViewById(IdRes.result_summary_button);


        // Defaults to false, so an intent without the extra takes the submit path.
        fromStart = getIntent().getBooleanExtra("fromStart", false);
        // Replaces the field's initial empty map with the one passed by the previous screen.
        answers = (HashMap<String, String>) getIntent().getSerializableExtra("qAnswers");
        dataService = new LocalDatabase(this);
        prefs = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        pollTitle = getIntent().getStringExtra("poll_title");
        titleView.setText(pollTitle);

        // moduleId from preferences is used only in the remote media key. The JSON header takes
        // mid from PollStartOverviewActivity.moduleId.
        moduleId = prefs.getString("cmid", "");
        // Gives "first_last" from the stored names; this is used as the prefix of every media file
        // name.
        userName = prefs.getString("first_name", "")
                + "_" + prefs.getString("last_name", "");


        // The dialog is created before the worker thread starts because submitResult dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..Uploading files to server.");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        initCredentials();


        try {
            // The wait dialog and upload notice are shown only when a submission will follow.
            if (!fromStart) {
                progressDialog.show();
                AppUtils.showMessage(context, getResources().getString(ResourceIds.uploading_notice));
            }
        } catch (Exception ex) {
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        summaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PollSummaryListActivity.class);
                // The summary screen gets the same answer map, and this screen closes.
                i.putExtra("qAnswers", answers);
                startActivity(i);

                finish();
            }
        });

        // The document is marked viewed here, before the worker thread starts.
        markDocViewed();


        // JSON building, the S3 uploads and the database writes run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadMediaAnswers();
            }
        }).start();


    } // end of onCreate

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the offline alert when the screen stops.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

    }


}
