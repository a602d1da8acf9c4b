/*
 * Tests pulse checks against the server ProfileTestData.start seeds and signs alice into, with
 * both groups stored as administered by her. One test creates a question on its screen and checks
 * the local row, the JSON sent to pulse_check/add_questions and that the screen finishes. Another
 * runs PulseCheckSync and checks the stored question and the saved question id. The last lets
 * Home's first sync pull two numeric answers and an overview, then checks the response screen's
 * rows, sum and totals.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.database.LocalDatabase;
import app.modules.PulseCheckSync;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.PulseCheckResponseViewBean;
import garmevo.infogeonlib.POJO.UserGroupBean;
import res.R;

/** Pulse check: a question is created for a group the user administers and sent; questions are pulled; numeric answers are listed and summed. */
@RunWith(RobolectricTestRunner.class)
public class PulseCheckTest {

    private AppServer server;
    /**
     * Shared with the screens under test; setUp stores the groups through it and the tests read
     * the stored questions back from it.
     */
    private LocalDatabase db;

    @Before
    public void setUp() throws Exception {
        server = ProfileTestData.start();
        db = new LocalDatabase(RuntimeEnvironment.getApplication());
        // Both groups are saved as administered, since group() sets group_admin to 1, alongside
        // the ids already stored from getUserGroupIds.
        db.saveUserGroups(Arrays.asList(group(1, "North Sales"), group(2, "South Sales")), db.getUserGroupIds());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void questionForAGroupIsStoredAndSent() throws Exception {
        PulseCheckQuestionCreateActivity screen = Robolectric.buildActivity(PulseCheckQuestionCreateActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.question_text)).setText("How many visits this week?");
        Spinner groups = screen.findViewById(R.id.group_spinner);
        // Spinner position 2 is sent as assigned_group "2", checked below.
        groups.setSelection(2);
        LaunchTestData.waitFor(() -> true);
        // The second type radio is sent as question_type 2.
        screen.findViewById(R.id.option_two_radio).performClick();
        screen.findViewById(R.id.submit_button).performClick();

        // The question is stored locally under "1" as soon as it is submitted, before the send
        // completes.
        assertEquals("How many visits this week?", db.getCreatedPulseCheckQuestions("1").get(0).getQuestionTitle());
        LaunchTestData.waitFor(() -> !server.received("pulse_check/add_questions").isEmpty());
        JSONObject sent = server.received("pulse_check/add_questions").get(0).getJSONArray("data").getJSONObject(0);
        assertEquals("How many visits this week?", sent.getString("question"));
        assertEquals("2", sent.getString("assigned_group"));
        assertEquals(2, sent.getInt("question_type"));
        // After the send, the test waits until getCreatedPulseCheckQuestions("0") returns none.
        LaunchTestData.waitFor(() -> db.getCreatedPulseCheckQuestions("0").isEmpty());
        assertTrue(db.getCreatedPulseCheckQuestions("0").isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pulledQuestionsAreStored() throws Exception {
        // A single question with id 7, returned by the server's pulse_questions route.
        server.put("pulse_questions", new JSONObject("{id:7,guid:'q-7',question:'Rate the launch',question_type:2,"
                + "created_time:'1700000000',created_by_name:'Bea',user_pic:''}"));
        Context app = RuntimeEnvironment.getApplication();
        new PulseCheckSync().syncPulseCheck(app, ProfileTest.cookie(app), ProfileTest.token(app));
        LaunchTestData.waitFor(() -> !db.getAssignedQuestions("-1").isEmpty());
        assertEquals("Rate the launch", db.getAssignedQuestions("-1").get(0).getQuestion());
        // The sync saves id 7 in the pulse_check_question preference, asynchronously, so the test
        // waits for it.
        LaunchTestData.waitFor(() -> app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).getInt("pulse_check_question", 0) == 7);
        assertEquals(7, app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).getInt("pulse_check_question", 0));
    }

    @Test
    public void numericAnswersAreListedAndSummed() throws Exception {
        // Two answers, 2 and 3.5, to question "q-1", and an overview saying 2 of 5 users have
        // responded.
        server.put("pulse_answers", answer("1", "Ann", "2")).put("pulse_answers", answer("2", "Ben", "3.5"))
                .put("pulse_overviews", new JSONObject("{guid:'q-1',responded_users:2,total_users:5}"));
        // Home's first sync after login pulls the answers
        Context app = RuntimeEnvironment.getApplication();
        // Home runs its first sync, which pulls the answers, only while is_first_time is true.
        app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putBoolean("is_first_time", true).commit();
        LaunchTestData.home();
        // pulse_check_response reaches 2, one for each pulled answer, once the sync has stored
        // them.
        LaunchTestData.waitFor(() -> app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).getInt("pulse_check_response", 0) == 2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PulseCheckNumberResponseActivity.class)
                .putExtra("guid", "q-1").putExtra("question", "How many visits?");
        PulseCheckNumberResponseActivity screen = Robolectric.buildActivity(PulseCheckNumberResponseActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.response_list);
        // The list has four rows for two answers; row 3 holds their sum, 2 + 3.5 = 5.5.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("5.5", ((PulseCheckResponseViewBean) list.getAdapter().getItem(3)).getUserResponse());
        assertEquals("How many visits?", ((TextView) screen.findViewById(R.id.question_text)).getText().toString());
        // The total comes from the overview's total_users and the response count from its
        // responded_users.
        assertTrue(((TextView) screen.findViewById(R.id.total_users_text)).getText().toString().endsWith(": 5"));
        assertTrue(((TextView) screen.findViewById(R.id.responses_count_text)).getText().toString().endsWith(": 2"));
    }

    /**
     * Builds a group that alice administers (group_admin 1), so the create screen can offer it.
     */
    private static UserGroupBean group(int gid, String name) {
        UserGroupBean group = new UserGroupBean();
        group.setGid(gid);
        group.setGroupName(name);
        group.setGroupAdmin(1);
        return group;
    }

    /**
     * Builds an answer to question "q-1" with a fixed submitted time; value is the numeric
     * response as text.
     */
    private static JSONObject answer(String id, String user, String value) throws Exception {
        return new JSONObject().put("answer_id", id).put("guid", "q-1").put("user_name", user).put("response", value)
                .put("submitted_time", "1700000000");
    }
}
