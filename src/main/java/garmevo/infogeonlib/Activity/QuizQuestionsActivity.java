package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import app.database.LocalDatabase;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Quiz question screen: shows the questions one at a time with their options, keeps each answer
 * by question id and, after the last one, hands the answers to QuizResultOverviewActivity, which
 * scores them. Answers are kept as QuizResultOverviewActivity and QuizSummaryListActivity read
 * them: an option id for "Single Select", a list of option ids such as "[12, 15]" for "Multi
 * Select", the typed text for "Short Text" and "Long Text". A question left unanswered has no
 * entry.
 */
public class QuizQuestionsActivity extends BaseActivity {

    // guid of the account the quiz is taken for; empty when none is chosen
    public static String guid = "";

    /**
     * The questions being taken. QuizStartOverviewActivity puts a pool quiz's random pick here;
     * otherwise onCreate loads the quiz's stored questions. The result and summary screens read it.
     */
    public static ArrayList<QuizQuestionListBean> quizQuestions = new ArrayList<>();

    /**
     * Time spent on the questions of the last finished quiz, in milliseconds; 0 while a quiz runs.
     */
    public static long elapsedTimeMs = 0;

    LocalDatabase database;
    CustomFontTextView titleText, questionNumberText, questionText, nextButton;
    RadioGroup optionsRadioGroup;
    LinearLayout checkboxLayout;
    EditText answerInput;

    HashMap<String, String> answers = new HashMap<>();
    ArrayList<QuizOptionListBean> currentOptions = new ArrayList<>();
    int questionIndex = 0;
    long startedAt;

    String quizId, moduleId, startTime, docId;
    int position, totalQuesCount;
    float totalPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_questions);

        titleText = (CustomFontTextView) findViewById(R.id.quiz_title_txt);
        questionNumberText = (CustomFontTextView) findViewById(R.id.quiz_question_number_txt);
        questionText = (CustomFontTextView) findViewById(R.id.quiz_question_txt);
        nextButton = (CustomFontTextView) findViewById(R.id.quiz_next_btn);
        optionsRadioGroup = (RadioGroup) findViewById(R.id.quiz_options_radio_group);
        checkboxLayout = (LinearLayout) findViewById(R.id.quiz_options_checkbox_layout);
        answerInput = (EditText) findViewById(R.id.quiz_answer_input);

        Intent intent = getIntent();
        quizId = intent.getStringExtra("quiz_id");
        moduleId = intent.getStringExtra("mid");
        startTime = intent.getStringExtra("startTime");
        docId = intent.getStringExtra("docid");
        position = intent.getIntExtra("position", 0);
        totalPoints = intent.getFloatExtra("totalPoints", 0);
        totalQuesCount = intent.getIntExtra("totalQuesCount", 0);

        database = new LocalDatabase(this);
        // A pool quiz arrives with its pick in quizQuestions; QuizStartOverviewActivity empties
        // the list for any other quiz.
        if (quizQuestions == null || quizQuestions.isEmpty()) {
            quizQuestions = database.getQuizQuestions(quizId);
        }
        titleText.setText(QuizStartOverviewActivity.quizTitle);

        elapsedTimeMs = 0;
        startedAt = SystemClock.elapsedRealtime();
        showQuestion();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keepAnswer();
                if (questionIndex + 1 >= quizQuestions.size()) {
                    finishQuiz();
                } else {
                    questionIndex++;
                    showQuestion();
                }
            }
        });
    }

    /**
     * Shows the question at questionIndex with the inputs of its answer type. A "Message" entry
     * shows only its text.
     */
    private void showQuestion() {
        optionsRadioGroup.removeAllViews();
        optionsRadioGroup.clearCheck();
        checkboxLayout.removeAllViews();
        answerInput.getText().clear();
        optionsRadioGroup.setVisibility(View.GONE);
        checkboxLayout.setVisibility(View.GONE);
        answerInput.setVisibility(View.GONE);
        nextButton.setText(questionIndex + 1 >= quizQuestions.size() ? "Submit" : "Next");
        if (quizQuestions.isEmpty()) {
            return;
        }

        QuizQuestionListBean question = quizQuestions.get(questionIndex);
        questionNumberText.setText((questionIndex + 1) + "/" + quizQuestions.size());
        questionText.setText(question.getQues_text());
        if (question.getQues_type().equals("Message")) {
            return;
        }

        currentOptions = database.getQuizOptionList(question.getQuiz_id(), question.getQues_id());
        if (question.getAnswer_type().equals("Single Select")) {
            optionsRadioGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < currentOptions.size(); i++) {
                AppCompatRadioButton radioButton = new AppCompatRadioButton(this);
                // The id is the option's index plus one, so the checked id gives the option back.
                radioButton.setId(i + 1);
                radioButton.setText(currentOptions.get(i).getOp_text());
                optionsRadioGroup.addView(radioButton);
            }
        } else if (question.getAnswer_type().equals("Multi Select")) {
            checkboxLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < currentOptions.size(); i++) {
                AppCompatCheckBox checkBox = new AppCompatCheckBox(this);
                checkBox.setText(currentOptions.get(i).getOp_text());
                checkboxLayout.addView(checkBox);
            }
        } else if (question.getAnswer_type().equals("Short Text") || question.getAnswer_type().equals("Long Text")) {
            answerInput.setVisibility(View.VISIBLE);
            answerInput.setSingleLine(question.getAnswer_type().equals("Short Text"));
        }
    }

    /**
     * Keeps the answer given to the question on screen; nothing is kept for one left unanswered.
     */
    private void keepAnswer() {
        if (quizQuestions.isEmpty()) {
            return;
        }
        QuizQuestionListBean question = quizQuestions.get(questionIndex);
        if (question.getQues_type().equals("Message")) {
            return;
        }
        String quesId = question.getQues_id();
        if (question.getAnswer_type().equals("Single Select")) {
            int checkedId = optionsRadioGroup.getCheckedRadioButtonId();
            if (checkedId != -1) {
                answers.put(quesId, currentOptions.get(checkedId - 1).getOption_id());
            }
        } else if (question.getAnswer_type().equals("Multi Select")) {
            ArrayList<String> chosen = new ArrayList<>();
            for (int i = 0; i < checkboxLayout.getChildCount(); i++) {
                if (((AppCompatCheckBox) checkboxLayout.getChildAt(i)).isChecked()) {
                    chosen.add(currentOptions.get(i).getOption_id());
                }
            }
            if (!chosen.isEmpty()) {
                answers.put(quesId, chosen.toString());
            }
        } else if (question.getAnswer_type().equals("Short Text") || question.getAnswer_type().equals("Long Text")) {
            String text = answerInput.getText().toString().trim();
            if (!text.isEmpty()) {
                answers.put(quesId, text);
            }
        }
    }

    /**
     * Opens the result screen with the answers and the figures QuizStartOverviewActivity passed.
     */
    private void finishQuiz() {
        elapsedTimeMs = SystemClock.elapsedRealtime() - startedAt;

        Intent i = new Intent(QuizQuestionsActivity.this, QuizResultOverviewActivity.class);
        i.putExtra("qAnswers", answers);
        i.putExtra("quiz_id", quizId);
        i.putExtra("mid", moduleId);
        i.putExtra("startTime", startTime);
        i.putExtra("guid", AppUtils.getDeviceKey());
        i.putExtra("docid", docId);
        i.putExtra("position", position);
        i.putExtra("totalPoints", totalPoints);
        i.putExtra("totalQuesCount", totalQuesCount);
        startActivity(i);
        finish();
    }
}
