/*
 * Lets the user write a question of up to 140 characters, pick one of three answer types with
 * radio buttons, and choose a user group from a spinner. The question is then saved locally and,
 * when the network is available, posted to the server in the background. onCreate reads the
 * session cookie and CSRF token, makes a new guid, and fills the spinner and a name-to-id map from
 * the stored groups. onClick checks the input, stores the question with an uploaded flag of 0, and
 * either starts submitQuestions or goes straight to the offline message; submitQuestions marks the
 * stored question uploaded after a 200 reply. The question type, guid, cookie and token are static
 * fields shared across instances.
 */
package garmevo.infogeonlib.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.database.LocalDatabase;
import res.R;

import garmevo.infogeonlib.POJO.PulseCheckCreatedQuestionBean;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import utils.AppUtils;

import base.BaseActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

/**
 * Screen for creating pulse-check questions.
 */

public class PulseCheckQuestionCreateActivity extends BaseActivity implements View.OnClickListener {

    EditText questionInput;
    RadioButton optionOneRadio, optionTwoRadio, optionThreeRadio;

    Button submitButton;

    String selectedGroup;
    JSONObject requestJson;
    /**
     * Static, so these values are shared by all instances; each onCreate replaces the guid and
     * resets the type to option one.
     */
    private static String questionType, questionGuid;
    /**
     * Numeric form of the selected type, which is both stored locally and sent in the upload body.
     */
    private int questionTypeId;
    /**
     * Session values from AppUtils.getSessionHeaders, sent as the Cookie and X-CSRF-Token headers
     * on upload.
     */
    private static String cookie, csrfToken;
    CardView snackbarAnchor;

    Spinner groupSpinner;
    /**
     * Maps each spinner label to a group id, in spinner order, with the placeholder mapped to 0.
     * If two groups share a name, the later put keeps only the second id, while the spinner still
     * lists both.
     */
    private LinkedHashMap<String, Integer> groupIds;

    LocalDatabase dataService;
    TextView charCountView;
    /**
     * Limits input through the length filter and is the base for the remaining-characters count.
     */
    private final static Integer MAX_LENGTH = 140;
    private TextWatcher textWatcher = null;

    ErrorReporter tracker;

    // Set once a new pulse-check question has been created.
    public static boolean isUploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pulse_check_question_create);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Request");

        dataService = new LocalDatabase(this);

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication)this.getApplication();
        tracker = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        snackbarAnchor = (CardView) findViewById(R.id.snackbar_anchor);

        // Read once here; the background upload task uses these values later.
        HashMap parameters = AppUtils.getSessionHeaders(this);
        cookie = (String) parameters.get("Cookie");
        csrfToken = (String) parameters.get("token");

        optionOneRadio = (RadioButton)findViewById(R.id.option_one_radio);
        optionTwoRadio = findViewById(R.id.option_two_radio);
        optionThreeRadio = (RadioButton)findViewById(R.id.option_three_radio);
        questionInput = (EditText)findViewById(R.id.question_text);
        charCountView = (TextView)findViewById(R.id.char_count_text);
        submitButton = (Button)findViewById(R.id.submit_button);

        optionOneRadio.setOnClickListener(this);
        optionTwoRadio.setOnClickListener(this);
        optionThreeRadio.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Create a new GUID string for the pulse-check question to be created.
        questionGuid = AppUtils.generateGuid();
        // Set default question type
        questionType = getResources().getString(R.string.question_type_option_one);

        // Get all user groups for spinner
        groupIds = new LinkedHashMap<String, Integer>();
        groupSpinner = findViewById(R.id.group_spinner);
        ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(this, R.layout
                .item_group_spinner, loadGroupNames());
        groupSpinner.setAdapter(groupAdapter);
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                parent.getItemAtPosition(pos);
                // Keeps the chosen label so onClick can look up its group id at submit time.
                selectedGroup = groupSpinner.getSelectedItem().toString();
                groupIds.get(selectedGroup);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters left; for example, 25 characters typed shows 115. The
                // length filter stops input at 140, so the count never drops below 0.
                charCountView.setText(String.valueOf(MAX_LENGTH - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // LengthFilter cuts typed or pasted text at 140 characters before the watcher sees it.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(MAX_LENGTH);
        questionInput.setFilters(filterArray);
        questionInput.addTextChangedListener(textWatcher);
    }


    /**
     * Builds the spinner labels with the placeholder first and then each stored group's name,
     * filling groupIds in the same loop.
     */
    private List<String> loadGroupNames() {
        // Retrieve all locally stored user groups
        int description = 0;
        List<String> groups = new ArrayList<String>();
        String allOption = "- Select group -";
        groups.add(allOption);
        // Placeholder id 0 is what onClick checks to detect that no real group was chosen.
        groupIds.put(allOption, 0);

        List<UserGroupBean> userGroups = dataService.getUserGroups(description);
        for(UserGroupBean group : userGroups){
            groups.add(group.getGroupName());
            groupIds.put(group.getGroupName(), group.getGid());
        }

        return groups;
    }

    @Override
    public void onClick(View v) {

        // Change selected radio button and variable pulse-check question type.
        if(v.getId() == R.id.option_one_radio) {
            if(optionOneRadio.isChecked()) {
                optionTwoRadio.setChecked(false);
                optionThreeRadio.setChecked(false);
                questionType = getResources().getString(R.string.question_type_option_one);
            }
        }
        else if(v.getId() == R.id.option_two_radio) {
            if(optionTwoRadio.isChecked()) {
                optionOneRadio.setChecked(false);
                optionThreeRadio.setChecked(false);
                questionType = getResources().getString(R.string.question_type_option_two);
            }
        }
        else if (v.getId() == R.id.option_three_radio) {
            if (optionThreeRadio.isChecked()) {
                optionOneRadio.setChecked(false);
                optionTwoRadio.setChecked(false);
                questionType = getResources().getString(R.string.question_type_option_three);
            }
        }
        // A separate if, since a submit click never matches any radio id.
        if(v.getId() == R.id.submit_button) {
            // Ensure all input fields are valid before proceeding
            if(questionInput.getText().toString().trim().isEmpty()) {
                Snackbar.make(snackbarAnchor, getResources().getString(R
                        .string.error_empty_question), 0).show();
            }
            else if(groupIds.get(selectedGroup).equals(0)) {
                Snackbar.make(snackbarAnchor, getResources().getString(R
                        .string.error_select_group), 0).show();
            }
            else {
                List<PulseCheckCreatedQuestionBean> questions;
                // Get the integer representation of the question type
                questionTypeId = AppUtils.getQuestionTypeId(this, questionType);
                questions = new ArrayList<PulseCheckCreatedQuestionBean>();
                String question = questionInput.getText().toString().trim();
                String createdDate = AppUtils.getCurrentTimestamp();
                PulseCheckCreatedQuestionBean newQuestion = new PulseCheckCreatedQuestionBean();
                newQuestion.setQuestionTitle(question);
                newQuestion.setQuestionType(questionTypeId);
                // Stored as not uploaded (0); markQuestionUploaded changes this after a successful
                // post.
                newQuestion.setIsUploaded(0);
                newQuestion.setCreatedDate(createdDate);
                newQuestion.setGuid(questionGuid);
                newQuestion.setAssignedGroup(groupIds.get(selectedGroup).toString());
                questions.add(newQuestion);
                // Save pulse-check question to local database
                dataService.insertPulseCheckQuestions(questions, new ArrayList<>());

                try {
                    // Indicate that a new pulse-check question has been created
                    isUploading = true;
                    if(AppUtils.isNetworkAvailable(this)) {
                        // Builds a body of the form {"data":[{"guid":…, "assigned_group":"5",
                        // "question":…, "question_type":…, "created_time":…}]}, where the group id
                        // is sent as a string.
                        JSONArray jsonArray = new JSONArray();
                        JSONObject questionDataJson = new JSONObject();
                        questionDataJson.put("guid", questionGuid);
                        questionDataJson.put("assigned_group", groupIds.get
                                (selectedGroup).toString());
                        questionDataJson.put("question", question);
                        questionDataJson.put("question_type", questionTypeId);
                        questionDataJson.put("created_time", createdDate);
                        jsonArray.put(questionDataJson);
                        requestJson = new JSONObject();
                        requestJson.put("data", jsonArray);
                        // requestJson must be assigned first, because the task reads it. The task
                        // runs in the background, so the success message and finish happen without
                        // waiting for the server's reply.
                        submitQuestions();
                        AppUtils.showMessage(this,getResources().getString(R.string.question_submitted));
                        resetForm();
                        finish();
                    }
                    else {
                        AppUtils.showMessage(this, getString(R.string.question_saved_offline));
                        resetForm();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.send(new ErrorReportBuilder()
                                            .setDescription(new ErrorInfo(this.getApplicationContext(),null).getDescription(Thread.currentThread().getName(), e))
                                            .setFatal(false).build());
                }
            }
        }
    }

    /**
     * Reset all input fields and variables to default values.
     */
    private void resetForm() {
        try {
            // Puts the radios, type, group and text back to their starting state.
            optionOneRadio.setChecked(true);
            optionTwoRadio.setChecked(false);
            optionThreeRadio.setChecked(false);
            questionType = getResources().getString(R.string.question_type_option_one);
            // Matches the placeholder label, so validation fails again until a real group is
            // chosen.
            selectedGroup = "- Select group -";
            groupSpinner.setSelection(0);
            questionInput.setText("");
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Make a HTTP request to upload a pulse-check question to the API endpoint.
     */
     private void submitQuestions() {

        // Captured now, so onPostExecute marks this question even if another instance replaces the
        // static guid before the reply arrives.
        final String uploadGuid = questionGuid;
        AsyncTask<Void, Void, String> questionSubmitTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // An empty string means failure; only a 200 status sets "TRUE".
                String responseString = "";

                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost("https://server.example/app/pulse_check/add_questions");
                    StringEntity reqEntity = new StringEntity(requestJson.toString());
                    reqEntity.setContentType(new BasicHeader("Content-Type","application/json"));
                    post.setEntity(reqEntity);
                    post.setHeader("X-CSRF-Token", csrfToken);
                    post.setHeader("Cookie", cookie);

                    HttpResponse response = httpClient.execute(post);
                    HttpEntity resEntity = response.getEntity();
                    // The response body is read in full, but only the status code decides success.
                    EntityUtils.toString(resEntity).trim();
                    String status = String.valueOf(response.getStatusLine().getStatusCode());
                    // Any other status, such as 201, counts as failure and leaves the stored flag
                    // at 0.
                    if(status.equalsIgnoreCase("200")) {
                        responseString = "TRUE";
                        System.out.println("pulse json>>" + requestJson.toString());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    tracker.send(new ErrorReportBuilder()
                                            .setDescription(new ErrorInfo(getApplicationContext(),null).getDescription(Thread.currentThread().getName(), exception))
                                            .setFatal(false).build());
                } finally {
                    // Shuts down the connection manager whether the request succeeded or threw.
                    httpClient.getConnectionManager().shutdown();
                }

                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the UI thread; the result is non-empty only after a 200 reply.
                if(!result.isEmpty()) {
                    // Update the uploaded flag for the question
                    dataService.markQuestionUploaded(uploadGuid);
                }
            }
        };
        // Starts the task; the three nulls fill the varargs parameter, which doInBackground does
        // not read.
        questionSubmitTask.execute(null, null, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No enter animation; the screen slides out to the right.
        overridePendingTransition(0, R.anim.push_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up button behaves like Back, with the same exit animation.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu has no entries.
        return true;
    }

}
