/*
 * Drives a two-question poll through Robolectric from the module page's first item to the
 * overview, the question screens, the result screen and the per-question summary, checking what
 * each screen shows and what is queued for sending. Before each test, storePoll stores question 81
 * (single select with a video, options Drill then Saw) and question 82 (text) under poll 8, and
 * resets the statics that PollResultOverviewActivity and PollQuestionsActivity keep between
 * screens. Screens are chained by taking the next started intent from the previous activity's
 * shadow and building the next activity from it, so each step depends on the click before it.
 * Answers reach the pending queue asynchronously, so tests poll getPendingContent("5", "") while
 * idling the main looper before reading the queued JSON.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import app.database.LocalDatabase;
import garmevo.infogeonlib.POJO.PollResultInfoDataBean;
import garmevo.infogeonlib.POJO.QuizPollOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;

/**
 * A two-question poll, as the downloader stores it from the poll questions/options endpoints:
 * q1 a single select under a video, q2 a text answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PollTest {

    /**
     * Opened in storePoll; tests use it to add or replace questions, options and stored results
     * before a screen is built, and to read the queued answers afterwards.
     */
    private LocalDatabase database;

    @Before
    public void storePoll() throws Exception {
        // a fresh database for each test, with module 3 whose first item is the poll (document 91)
        QuizPollTestData.storeModule("3", "91", "poll", "8", "Tools poll");
        database = new LocalDatabase(RuntimeEnvironment.getApplication());
        // Every question and option row carries pid "8", the poll id given to storeModule, which
        // ties them to the poll that module 3's first item opens.
        database.saveQuizPollQuestions(Arrays.asList(
                question("81", "Which tool?", "Single Select", "Image Based List", "video", "https://media.example/polls/tools.mp4"),
                question("82", "Why?", "Text", "Text", "", "")));
        // Drill is stored before Saw, so child 1 of the single-choice radio group is "Saw" in the
        // tests below; question 82 has no options because its answer is typed.
        database.saveQuizPollOptions(Arrays.asList(option("811", "81", "Drill"), option("812", "81", "Saw")));
        // These statics outlive a single activity, so they are reset here to keep one test's
        // finished poll or start time from carrying into the next.
        PollResultOverviewActivity.isCompleted = false;
        PollQuestionsActivity.pollStartTime = 0;
    }

    /**
     * Builds a question row for poll 8 with no request type, "others" off and status "0";
     * theSummaryOfAOneQuestionPollSetsUpItsVideo sets status "1" on one to leave a one-question
     * poll.
     */
    private static QuizPollQuestionListBean question(String id, String text, String answerType, String mediaType, String media, String path) {
        QuizPollQuestionListBean q = new QuizPollQuestionListBean();
        q.setPqid(id);
        q.setPid("8");
        q.setPoll_question(text);
        q.setPoll_answer_type(answerType);
        q.setPoll_media_type(mediaType);
        q.setPoll_media(media);
        q.setPoll_image_path(path);
        q.setPoll_request_type("");
        q.setPoll_others_enabled("0");
        q.setStatus("0");
        return q;
    }

    /**
     * Builds an option row linked to its question by poll_qid and to poll 8 by pid.
     */
    private static QuizPollOptionListBean option(String id, String questionId, String text) {
        QuizPollOptionListBean o = new QuizPollOptionListBean();
        o.setPoid(id);
        o.setPoll_qid(questionId);
        o.setPid("8");
        o.setPoll_option(text);
        o.setStatus("0");
        return o;
    }

    /** The overview, as the poll row of module 3's page opens it (the page reached from Home's newest modules). */
    private PollStartOverviewActivity openOverview() throws Exception {
        Intent intent = QuizPollTestData.openFirstItem("3");
        // With no stored result for the poll, the first item routes to the start overview;
        // aPollTheServerHasAResultForOpensThatResult covers the other route.
        assertEquals(PollStartOverviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PollStartOverviewActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        // Casts the found view to TextView, so an id that is missing or not a TextView fails the
        // test with an exception rather than an assertion.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the poll from its overview (through the retake prompt) and opens the questions. */
    private PollQuestionsActivity startPoll() throws Exception {
        PollStartOverviewActivity overview = openOverview();
        overview.findViewById(R.id.start_button).performClick();
        // The start button shows a retake prompt; only its positive button goes on to the
        // questions.
        overview.alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the confirmation, so the questions intent has
        // been started before getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(PollQuestionsActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theOverviewShowsThePollAndItsQuestionCount() throws Exception {
        PollStartOverviewActivity overview = openOverview();
        assertEquals("Tools poll", text(overview, R.id.start_title));
        // start_answered_count shows the number of stored questions for poll 8, here 81 and 82.
        assertEquals("2", text(overview, R.id.start_answered_count));
    }

    @Test
    public void aMultiSelectOptionWithACommaIsSentAndShownWhole() throws Exception {
        // Adds question 83 beside 81 and 82, making three; its first option contains a comma, and
        // the test checks that both the queued value and the summary keep "Yes, daily" whole.
        database.saveQuizPollQuestions(Arrays.asList(question("83", "When?", "Multi Select", "Text", "", "")));
        database.saveQuizPollOptions(Arrays.asList(option("831", "83", "Yes, daily"), option("832", "83", "No")));
        PollQuestionsActivity questions = startPoll();
        RadioGroup group = questions.findViewById(R.id.singleChoiceGroup);
        // Child 1 is "Saw", as for the two-question test.
        group.check(group.getChildAt(1).getId());
        questions.findViewById(R.id.nextButton).performClick();
        ((EditText) questions.findViewById(R.id.textAnswerInput)).setText("Sharp");
        questions.findViewById(R.id.nextButton).performClick();
        // Two Next clicks answer questions 81 and 82, so the third question is numbered "3.".
        assertEquals("3. When?", text(questions, R.id.questionNumberText));
        android.widget.LinearLayout boxes = questions.findViewById(R.id.multiChoiceContainer);
        ((CompoundButton) boxes.getChildAt(0)).setChecked(true);
        questions.findViewById(R.id.nextButton).performClick();

        PollResultOverviewActivity result = Robolectric.buildActivity(PollResultOverviewActivity.class,
                shadowOf(questions).getNextStartedActivity()).setup().get();
        // Up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round so posted
        // callbacks run; if nothing is queued by then, get(0) below throws.
        for (int i = 0; i < 500 && database.getPendingContent("5", "").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONArray values = new JSONObject(database.getPendingContent("5", "").get(0).getJson()).getJSONArray("values");
        // One value per question in question order, so index 2 holds question 83's answer.
        assertEquals(3, values.length());
        assertEquals("Yes, daily", values.getJSONObject(2).getString("option_text"));
        result.findViewById(R.id.result_summary_button).performClick();
        PollSummaryListActivity summary = Robolectric.buildActivity(PollSummaryListActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // The summary builds each page on demand; position 2 is question 83, whose boxes sit in
        // ll_options, and the first box (the one checked above) shows as checked.
        android.view.ViewGroup shown = summary.pageViewListener.setViewForPosition(2).findViewById(R.id.ll_options);
        assertEquals(true, ((CompoundButton) shown.getChildAt(0)).isChecked());
    }

    @Test
    public void answeringBothQuestionsQueuesTheAnswersAndTheSummaryListsThem() throws Exception {
        PollQuestionsActivity questions = startPoll();
        assertEquals("1. Which tool?", text(questions, R.id.questionNumberText));
        // Question 81 has media type "video", so its player view is visible and an ExoPlayer has
        // been created.
        assertEquals(View.VISIBLE, questions.findViewById(R.id.videoPlayerView).getVisibility());
        assertTrue(questions.exoPlayer != null);
        questions.findViewById(R.id.videoThumbnail).performClick();
        // Tapping the thumbnail starts an activity whose media_path extra is the question's
        // poll_image_path.
        assertEquals("https://media.example/polls/tools.mp4",
                shadowOf(questions).getNextStartedActivity().getStringExtra("media_path"));

        RadioGroup group = questions.findViewById(R.id.singleChoiceGroup);
        group.check(group.getChildAt(1).getId());
        questions.findViewById(R.id.nextButton).performClick();
        assertEquals("2. Why?", text(questions, R.id.questionNumberText));
        ((EditText) questions.findViewById(R.id.textAnswerInput)).setText("Sharp");
        questions.findViewById(R.id.nextButton).performClick();

        // The last Next starts the result screen; the answers are queued asynchronously, so the
        // wait loop follows building it.
        Intent toResult = shadowOf(questions).getNextStartedActivity();
        PollResultOverviewActivity result = Robolectric.buildActivity(PollResultOverviewActivity.class, toResult).setup().get();
        for (int i = 0; i < 500 && database.getPendingContent("5", "").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Tools poll", text(result, R.id.result_title));
        JSONObject sent = new JSONObject(database.getPendingContent("5", "").get(0).getJson());
        // The header's poll_id is the pid stored on the questions.
        assertEquals("8", sent.getJSONObject("header").getString("poll_id"));
        JSONArray values = sent.getJSONArray("values");
        assertEquals("Saw", values.getJSONObject(0).getString("option_text"));
        assertEquals("Sharp", values.getJSONObject(1).getString("option_text"));
        // Finishing the poll marks the module's first document, the poll, as completed in the
        // static list ModuleDocumentShowcaseActivity holds.
        assertEquals(1, ModuleDocumentShowcaseActivity.moduleDocuments.get(0).getDoc_completed());

        result.findViewById(R.id.result_summary_button).performClick();
        PollSummaryListActivity summary = Robolectric.buildActivity(PollSummaryListActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // Position 0 is question 81: of its options, only child 1, "Saw", is checked.
        View first = summary.pageViewListener.setViewForPosition(0);
        RadioGroup options = first.findViewById(R.id.optionsRadioGroup);
        assertEquals(false, ((CompoundButton) options.getChildAt(0)).isChecked());
        assertEquals(true, ((CompoundButton) options.getChildAt(1)).isChecked());
        assertEquals("Saw", ((CompoundButton) options.getChildAt(1)).getText().toString());
        View second = summary.pageViewListener.setViewForPosition(1);
        assertEquals("Sharp", ((TextView) second.findViewById(R.id.textAnswer)).getText().toString());
    }

    @Test
    public void aPollTheServerHasAResultForOpensThatResult() throws Exception {
        // A stored result for poll 8 in module 3; its answers are a map in text form, question id
        // to answer.
        PollResultInfoDataBean stored = new PollResultInfoDataBean();
        stored.setPoll_id("8");
        stored.setMid("3");
        stored.setTaken_time("1700000000");
        stored.setStatus("0");
        stored.setPollResultData("{81=Drill, 82=Sharp}");
        database.savePollResults(Arrays.asList(stored));

        PollStartOverviewActivity overview = openOverview();
        Intent started = shadowOf(overview).getNextStartedActivity();
        assertEquals(PollResultOverviewActivity.class.getName(), started.getComponent().getClassName());
        // With a stored result, the overview forwards straight to the result screen, marked
        // fromStart, with the stored answers as a HashMap keyed by question id, so "81" maps to
        // "Drill".
        assertTrue(started.getBooleanExtra("fromStart", false));
        HashMap<?, ?> answers = (HashMap<?, ?>) started.getSerializableExtra("qAnswers");
        assertEquals("Drill", answers.get("81"));
    }

    @Test
    public void aSecondStarQuestionIsNotAnsweredWithTheFirstRating() throws Exception {
        // Saved with the same ids 81 and 82, these star-rating questions take the place of the
        // stored ones, as the "2. How clear?" numbering shows.
        database.saveQuizPollQuestions(Arrays.asList(
                question("81", "How useful?", "Star Ratings", "Text", "", ""),
                question("82", "How clear?", "Star Ratings", "Text", "", "")));
        PollQuestionsActivity questions = startPoll();
        ((RatingBar) questions.findViewById(R.id.ratingBar)).setRating(4);
        questions.findViewById(R.id.nextButton).performClick();
        assertEquals("2. How clear?", text(questions, R.id.questionNumberText));
        // Next on question 82 without a rating must show the rating message and stay, so the 4
        // given to question 81 must not count for it.
        questions.findViewById(R.id.nextButton).performClick();
        assertEquals("Please give rating..", ShadowToast.getTextOfLatestToast());
        assertEquals(false, questions.isFinishing());
    }

    @Test
    public void theSummaryOfAOneQuestionPollSetsUpItsVideo() throws Exception {
        // Question 82 is stored again with status "1", and the stored result holds only question
        // 81, so the summary has a single page: the video question.
        QuizPollQuestionListBean dropped = question("82", "Why?", "Text", "Text", "", "");
        dropped.setStatus("1");
        database.saveQuizPollQuestions(Arrays.asList(dropped));
        PollResultInfoDataBean stored = new PollResultInfoDataBean();
        stored.setPoll_id("8");
        stored.setMid("3");
        stored.setTaken_time("1700000000");
        stored.setStatus("0");
        stored.setPollResultData("{81=Drill}");
        database.savePollResults(Arrays.asList(stored));

        PollResultOverviewActivity result = Robolectric.buildActivity(PollResultOverviewActivity.class,
                shadowOf(openOverview()).getNextStartedActivity()).setup().get();
        result.findViewById(R.id.result_summary_button).performClick();
        PollSummaryListActivity summary = Robolectric.buildActivity(PollSummaryListActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // The summary's video player is set up asynchronously, so the test waits until it exists.
        LaunchTestData.waitFor(() -> summary.videoPlayer != null);
        assertTrue(summary.videoPlayer != null);
    }

    @Test
    public void submittingWithoutChoosingShowsTheMessageAndStays() throws Exception {
        PollQuestionsActivity questions = startPoll();
        // Next with no option chosen shows the message and leaves question 1 on screen.
        questions.findViewById(R.id.nextButton).performClick();
        assertEquals("Please select one answer.", ShadowToast.getTextOfLatestToast());
        assertEquals("1. Which tool?", text(questions, R.id.questionNumberText));
    }
}
