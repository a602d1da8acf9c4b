/*
 * Robolectric tests that walk one stored quiz through the screens a user goes through: Home, the
 * module page, the quiz overview, the questions, the result and the summary. Before each test,
 * storeQuiz writes module 3 with the quiz as its first item, then the quiz header, three questions
 * and six options. takeQuiz answers the three questions in order with three clicks on the next
 * button. It then builds the result screen from the intent the questions screen started, and waits
 * until scoring has queued a pending-content row for module 3. The tests then check the shown
 * points, the question count, the pass or fail toast, the quiz document's completed flag and the
 * queued JSON.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.database.LocalDatabase;
import garmevo.infogeonlib.POJO.ContentPendingJsonBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;

/**
 * A three-question quiz (10 points each, pass at 60%): q1 single select, q2 multi select, q3
 * short text, as the downloader stores it from the quiz settings/questions/options endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Opened after the module is stored; seeds the quiz tables and is read again by takeQuiz and
     * the tests for the queued result.
     */
    private LocalDatabase database;

    /**
     * Runs before every test, so each one starts with the same module, quiz, questions and
     * options.
     */
    @Before
    public void storeQuiz() throws Exception {
        // a fresh database for each test, with module 3 whose first item is the quiz (document 90)
        QuizPollTestData.storeModule("3", "90", "quiz", "7", "Safety quiz");
        database = new LocalDatabase(RuntimeEnvironment.getApplication());
        QuizHeaderListBean header = new QuizHeaderListBean();
        header.setQuiz_id("7");
        header.setQuiz_mid("3");
        header.setQuiz_title("Safety quiz");
        header.setQuiz_desc("Three questions");
        // 60% of the 30 total points is 18, which lies between the 10 points of the failing test
        // and the 30 of the passing one.
        header.setQuiz_pass_perc("60");
        header.setQuiz_attempts("0");
        header.setQuiz_feedback("1");
        header.setQuiz_status("0");
        header.setQuiz_is_pool("0");
        database.saveQuizHeaders(Arrays.asList(header));
        // Each question is worth 10 points, which gives the overview's count of 3 and total of 30.
        database.saveQuizQuestions(Arrays.asList(question("71", "Single Select"), question("72", "Multi Select"),
                question("73", "Short Text")));
        // An option with correct "1" is a right answer worth its score; q2's two right options
        // give 5 + 5 = 10, and q3's single option is the short-text answer expected.
        database.saveQuizOptions(Arrays.asList(option("711", "71", "Helmet", "1", "10"), option("712", "71", "Cap", "0", "0"),
                option("721", "72", "Gloves", "1", "5"), option("722", "72", "Boots", "1", "5"), option("723", "72", "Tie", "0", "0"),
                option("731", "73", "exit", "1", "10")));
    }

    /**
     * Every question belongs to quiz 7 and is worth 10 points; answerType decides whether it shows
     * radio buttons, checkboxes or a text input, and takeQuiz expects those in the order single,
     * multi, text.
     */
    private static QuizQuestionListBean question(String id, String answerType) {
        QuizQuestionListBean q = new QuizQuestionListBean();
        q.setQues_id(id);
        q.setQuiz_id("7");
        q.setQues_type("Text");
        q.setQues_text("Question " + id);
        q.setQues_status("0");
        q.setAnswer_type(answerType);
        q.setTotal_points("10");
        q.setAns_explanation("");
        return q;
    }

    /**
     * correct is "1" for a right option and "0" otherwise; score is the points that option adds.
     */
    private static QuizOptionListBean option(String id, String questionId, String text, String correct, String score) {
        QuizOptionListBean o = new QuizOptionListBean();
        o.setOption_id(id);
        o.setOp_ques_id(questionId);
        o.setOp_quiz_id("7");
        o.setOp_text(text);
        o.setOp_answer(correct);
        o.setOp_ans_score(score);
        o.setOp_ans_desc("");
        o.setOp_status("0");
        return o;
    }

    /** The overview, as the quiz row of module 3's page opens it (the page reached from Home's newest modules). */
    private QuizStartOverviewActivity openOverview() throws Exception {
        // The module page's first row must start the quiz overview, since the quiz was stored as
        // its top item.
        Intent intent = QuizPollTestData.openFirstItem("3");
        assertEquals(QuizStartOverviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QuizStartOverviewActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text by id; it throws ClassCastException if the id names another kind of
     * view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the quiz from its overview, answers q1..q3 as given (null skips) and opens the result. */
    private QuizResultOverviewActivity takeQuiz(String single, String[] multi, String shortText) throws Exception {
        QuizStartOverviewActivity overview = openOverview();
        // Robolectric records the started intent instead of launching the activity, so the
        // questions screen is built from that intent by hand.
        overview.findViewById(R.id.quiz_start_btn).performClick();
        Intent started = shadowOf(overview).getNextStartedActivity();
        QuizQuestionsActivity questions = Robolectric.buildActivity(QuizQuestionsActivity.class, started).setup().get();

        // Checks the radio option whose label equals single; if single is null or matches no
        // label, nothing is checked and q1 stays unanswered.
        RadioGroup group = questions.findViewById(R.id.quiz_options_radio_group);
        for (int i = 0; single != null && i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(single)) {
                group.check(group.getChildAt(i).getId());
            }
        }
        // Next turns the same activity to q2, so the checkbox layout is looked up only after the
        // click.
        questions.findViewById(R.id.quiz_next_btn).performClick();
        LinearLayout boxes = questions.findViewById(R.id.quiz_options_checkbox_layout);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) boxes.getChildAt(i);
            // Every box is set explicitly, checked only when its label is in multi; multi must not
            // be null, and an empty array leaves all boxes unchecked.
            box.setChecked(Arrays.asList(multi).contains(box.getText().toString()));
        }
        questions.findViewById(R.id.quiz_next_btn).performClick();
        // A null shortText leaves the input empty, which the summary later shows as "Not
        // answered".
        if (shortText != null) {
            ((EditText) questions.findViewById(R.id.quiz_answer_input)).setText(shortText);
        }
        // The third click, on the last question, finishes the quiz and starts the result screen.
        questions.findViewById(R.id.quiz_next_btn).performClick();

        QuizResultOverviewActivity result = Robolectric.buildActivity(QuizResultOverviewActivity.class,
                shadowOf(questions).getNextStartedActivity()).setup().get();
        // scoring runs on its own thread and then shows the result on the main thread
        for (int i = 0; i < 500 && database.getPendingContent("3", "").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void theOverviewShowsTheQuizQuestionCountAndTotalPoints() throws Exception {
        QuizStartOverviewActivity overview = openOverview();
        assertEquals("Safety quiz", text(overview, R.id.quiz_header_title_txt));
        assertEquals("Three questions", text(overview, R.id.quiz_header_desc_txt));
        assertEquals("3", text(overview, R.id.quiz_totalques_count_txt));
        assertEquals("30", text(overview, R.id.quiz_totalpoints_txt));
    }

    @Test
    public void allAnswersRightPassesAndQueuesTheResult() throws Exception {
        // Helmet 10, Gloves and Boots 5 + 5, and exit 10 make 30 points with all 3 questions
        // right, which passes at 60%.
        QuizResultOverviewActivity result = takeQuiz("Helmet", new String[]{"Gloves", "Boots"}, "exit");
        assertEquals("30", text(result, R.id.points));
        assertEquals("3/3", text(result, R.id.question_count));
        assertEquals(result.getString(R.string.quiz_passed), ShadowToast.getTextOfLatestToast());
        // moduleDocuments is the static list filled by the module page that openFirstItem opened;
        // the pass marks its first document, the quiz, as completed.
        assertEquals(1, ModuleDocumentShowcaseActivity.moduleDocuments.get(0).getDoc_completed());

        ContentPendingJsonBean queued = database.getPendingContent("3", "").get(0);
        JSONObject sent = new JSONObject(queued.getJson());
        assertEquals("7", sent.getJSONObject("header").getString("quiz_id"));
        assertEquals("30", sent.getJSONObject("header").getString("score"));
        // Four values, the same count as the answers given: Helmet, Gloves, Boots and the text
        // exit.
        assertEquals(4, sent.getJSONArray("values").length());
    }

    @Test
    public void oneAnswerRightFailsByThePassPercentage() throws Exception {
        // Helmet scores 10, Tie 0 and "door" does not match exit, so the total is 10 of 30 (33%),
        // below 60%: the quiz fails and the document stays not completed.
        QuizResultOverviewActivity result = takeQuiz("Helmet", new String[]{"Tie"}, "door");
        assertEquals("10", text(result, R.id.points));
        assertEquals("1/3", text(result, R.id.question_count));
        assertEquals(result.getString(R.string.quiz_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ModuleDocumentShowcaseActivity.moduleDocuments.get(0).getDoc_completed());
    }

    @Test
    public void theSummaryShowsChosenAndRightAnswersAndAnUnansweredQuestion() throws Exception {
        // Cap scores 0, Gloves and Boots 10, and q3 is left empty, so the total is 10.
        QuizResultOverviewActivity result = takeQuiz("Cap", new String[]{"Gloves", "Boots"}, null);
        assertEquals("10", text(result, R.id.points));
        result.findViewById(R.id.summary).performClick();
        QuizSummaryListActivity summary = Robolectric.buildActivity(QuizSummaryListActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();

        // setViewForPosition builds one summary page per question index, called directly here in
        // place of swiping.
        View first = summary.viewListener.setViewForPosition(0);
        assertEquals("Your answer: Cap",
                ((TextView) first.findViewById(R.id.selectedAnswerText)).getText().toString());
        assertEquals("Correct answer: Helmet",
                ((TextView) first.findViewById(R.id.correctAnswerText)).getText().toString());
        View second = summary.viewListener.setViewForPosition(1);
        // q2 was answered right, so its correct-answer line is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.correctAnswerText).getVisibility());
        View third = summary.viewListener.setViewForPosition(2);
        assertEquals("Not answered",
                ((TextView) third.findViewById(R.id.selectedAnswerText)).getText().toString());
        // Only the end of the line is checked: the right option's text followed by a comma.
        assertTrue(((TextView) third.findViewById(R.id.correctAnswerText)).getText().toString().endsWith(": exit,"));
    }
}
