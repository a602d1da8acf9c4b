/*
 * Tests the user search, user details and invite screens against an AppServer that is started
 * before each test and stopped after it. Screens open through ProfileTestData.open, and background
 * work is awaited with LaunchTestData.waitFor. What a screen sent is read back from
 * server.received by endpoint path, taking the data object of the first request. found,
 * openInvite, send and fill are shared steps: openInvite leaves the invite screen's controller in
 * inviteScreen, send takes the form through its three steps, and found returns the intent that a
 * single search result starts.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.res.ResourceIds;
import appserver.AppServer;
import garmevo.infogeonlib.R;

/** User admin (role 4): search users and change one's status; invite a user through the three steps. */
@RunWith(RobolectricTestRunner.class)
public class UserAdminTest {

    /**
     * Assigned anew in every setUp, so each test reads only the requests made during that test.
     */
    private AppServer server;
    /**
     * Set by each openInvite call to the controller of the screen it built, so a test can pause,
     * stop and restart that screen after sending.
     */
    private ActivityController<InviteUserActivity> inviteScreen;

    @Before
    public void setUp() throws Exception {
        server = ProfileTestData.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchedUserIsOpenedAndDisabled() throws Exception {
        UserSearchActivity search = ProfileTestData.open(UserSearchActivity.class, R.string.userSearch);
        RecyclerView list = search.findViewById(R.id.userList);
        // The list is ready once the adapter is set and holds the three users the start data give,
        // so the wait checks both conditions.
        LaunchTestData.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        // Searching "ada" must narrow the list to one user, and tapping it starts the details
        // screen with uid "21" as an extra.
        Intent opened = found(search, "ada");
        assertEquals("21", opened.getStringExtra("uid"));

        // Robolectric records started intents but does not launch them, so the details screen is
        // built from the intent by hand.
        UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class, opened).setup().get();
        TextView action = details.findViewById(R.id.action_button);
        // The action button has no text until the user's details load, so waiting for any text
        // waits for the load.
        LaunchTestData.waitFor(() -> action.getText().length() > 0);
        assertEquals(details.getString(ResourceIds.disable_user), action.getText().toString());
        // The click first asks for confirmation; the positive button of the latest dialog confirms
        // it.
        action.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status change is sent in the background, so the test waits until the endpoint
        // records it before reading the body.
        LaunchTestData.waitFor(() -> !server.received("change_user_status/upload").isEmpty());
        JSONObject sent = server.received("change_user_status/upload").get(0).getJSONObject("data");
        assertEquals("21", sent.getString("uid"));
        assertEquals("7", sent.getString("status"));
        // Once the server answers, the button switches to the enable label, which shows the screen
        // took the new status.
        LaunchTestData.waitFor(() -> action.getText().toString().equals(details.getString(ResourceIds.enable_user)));
        assertEquals(details.getString(ResourceIds.enable_user), action.getText().toString());
    }

    @Test
    public void aUserWithNoGroupIsListedWithTheOthers() throws Exception {
        // Adds a fourth user whose group_name is empty; the search must still list this user, so
        // the count grows from three to four.
        server.put("user_search", new JSONObject().put("uid", "24").put("name", "Edsger Dijkstra").put("mobile", "555024")
                .put("emailId", "edsger@example.com").put("group_name", "").put("role", "User").put("status", "0"));
        UserSearchActivity search = ProfileTestData.open(UserSearchActivity.class, R.string.userSearch);
        RecyclerView list = search.findViewById(R.id.userList);
        LaunchTestData.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void invitedUserReachesTheServerIsFoundAndCannotBeInvitedTwice() throws Exception {
        InviteUserActivity invite = openInvite(ProfileTestData.open(UserSearchActivity.class, R.string.userSearch));
        send(invite);
        LaunchTestData.waitFor(() -> !server.received("add_new_user/upload").isEmpty());

        // Group holds "1" under key "1"; North Sales is the only group that send checks.
        JSONObject sent = server.received("add_new_user/upload").get(0).getJSONObject("data");
        assertEquals("Bob", sent.getString("first_name"));
        assertEquals("Builder", sent.getString("last_name"));
        assertEquals("bob@example.com", sent.getString("email"));
        assertEquals("5551234", sent.getString("mobile_no"));
        assertEquals("12", sent.getString("invited_by"));
        assertEquals("1", sent.getJSONObject("Group").getString("1"));
        // The server's answer moves the invite screen to its last step, the one with
        // individualLayout.
        LaunchTestData.waitFor(() -> invite.findViewById(R.id.individualLayout) != null);
        assertTrue(invite.findViewById(R.id.individualLayout) != null);

        // the last step's button returns to the user search, which lists the invited user; found, it opens with its details
        invite.findViewById(R.id.titleText).performClick();
        // getNextStartedActivity returns the recorded intent and also removes it, so the intent is
        // read once and built into the search screen.
        UserSearchActivity search = Robolectric.buildActivity(UserSearchActivity.class, shadowOf(invite).getNextStartedActivity()).setup().get();
        RecyclerView users = search.findViewById(R.id.userList);
        // Four users now: the three from the start data plus Bob.
        LaunchTestData.waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 4);
        assertEquals(4, users.getAdapter().getItemCount());
        UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class, found(search, "bob")).setup().get();
        TextView mail = details.findViewById(R.id.email);
        // The email view shows a label, then ": " and the mail, so endsWith checks the value
        // whatever the label says.
        LaunchTestData.waitFor(() -> mail.getText().length() > 0);
        assertTrue(mail.getText().toString().endsWith(": bob@example.com"));

        // inviting the same mail again: the summary shows the duplicate dialog
        InviteUserActivity again = openInvite(search);
        send(again);
        // A duplicate is reported in an AlertDialog rather than as a next step, so the test waits
        // for the latest dialog to be one.
        LaunchTestData.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The dialog's text is read from the platform's android.R.id.message view.
        assertEquals(again.getString(ResourceIds.messageDuplicate),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anInvitationAnsweredWhileTheScreenIsStoppedShowsTheNextStepOnReturn() throws Exception {
        InviteUserActivity invite = openInvite(ProfileTestData.open(UserSearchActivity.class, R.string.userSearch));
        send(invite);
        // Stops the screen while the upload may still be pending, saving its state first, as the
        // system does before a stop.
        inviteScreen.pause().saveInstanceState(new Bundle()).stop();
        // With the screen stopped, waits until the upload has reached the server and the last
        // step's layout has been put in place.
        LaunchTestData.waitFor(() -> !server.received("add_new_user/upload").isEmpty() && invite.findViewById(R.id.individualLayout) != null);
        // After the restart, the last step must still be shown rather than an earlier one.
        inviteScreen.start().resume();
        assertTrue(invite.findViewById(R.id.individualLayout) != null);
    }

    @Test
    public void invalidEmailIsRefused() throws Exception {
        InviteUserActivity invite = openInvite(ProfileTestData.open(UserSearchActivity.class, R.string.userSearch));
        // A mail with no @; clicking titleText, the next-step control, must set an error on the
        // mail field and stay on step one.
        EditText email = fill(invite, "bob-at-example");
        invite.findViewById(R.id.titleText).performClick();
        // getError is a CharSequence and may be null; String.valueOf turns null into the text
        // "null", so the comparison fails instead of throwing.
        assertEquals(invite.getString(ResourceIds.invalidEmailError), String.valueOf(email.getError()));
        // idUserList belongs to step two, so its absence shows the form did not advance, and
        // nothing was uploaded.
        assertTrue(invite.findViewById(R.id.idUserList) == null);
        assertTrue(server.received("add_new_user/upload").isEmpty());
    }

    /** The details screen a search for the key opens from its one result. */
    private static Intent found(UserSearchActivity search, String key) throws Exception {
        RecyclerView list = search.findViewById(R.id.userList);
        EditText searchText = search.findViewById(R.id.searchEdit);
        searchText.setText(key);
        // The search is started the way the keyboard's done key starts it.
        searchText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        LaunchTestData.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView binds no view holders until it has been measured and laid out, so the
        // list is given a size before position 0 is looked up.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent the tap started is taken from the search screen's record, not launched.
        return shadowOf(search).getNextStartedActivity();
    }

    /** The user search's invite button fetches the form's attributes, groups and roles, then opens the invite screen. */
    private InviteUserActivity openInvite(UserSearchActivity search) throws Exception {
        // The invite button must be visible for this role before the test clicks it.
        assertEquals(View.VISIBLE, search.findViewById(R.id.inviteButton).getVisibility());
        search.findViewById(R.id.inviteButton).performClick();
        // The invite screen starts only after the attributes, groups and roles are fetched, so the
        // test waits for a recorded start.
        LaunchTestData.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(InviteUserActivity.class.getName(), opened.getComponent().getClassName());
        // setup drives the new screen through create, start and resume so its views exist.
        inviteScreen = Robolectric.buildActivity(InviteUserActivity.class, opened).setup();
        InviteUserActivity invite = inviteScreen.get();
        LaunchTestData.waitFor(() -> true);
        return invite;
    }

    /** Bob with his mail in step one, North Sales in step two; step three, the summary, sends the invitation. */
    private void send(InviteUserActivity invite) throws Exception {
        // Step one: the form with a valid mail; the click moves it to step two.
        fill(invite, "bob@example.com");
        invite.findViewById(R.id.titleText).performClick();
        LaunchTestData.waitFor(() -> invite.findViewById(R.id.idUserList) != null);
        assertTrue(invite.findViewById(R.id.givenNameFieldId) == null); // step two replaces step one
        ListView groups = invite.findViewById(R.id.idUserList);
        // Checks only the row whose text is North Sales and unchecks every other row, so the
        // upload names one group whatever the list's order.
        for (int i = 0; i < groups.getCount(); i++) {
            groups.setItemChecked(i, groups.getItemAtPosition(i).toString().equals("North Sales"));
        }
        // Moves to step three; the summary it shows must include the mail typed in step one.
        invite.findViewById(R.id.titleText).performClick();
        LaunchTestData.waitFor(() -> invite.findViewById(R.id.idSummaryText) != null);
        assertTrue(((TextView) invite.findViewById(R.id.idSummaryText)).getText().toString().contains("bob@example.com"));
        // The third click, on the summary, sends the invitation.
        invite.findViewById(R.id.titleText).performClick();
    }

    /**
     * Types Bob's name and phone, the given mail and the first entry of the dropdown spinner into
     * step one. It returns the mail field so a test can read its error.
     */
    private EditText fill(InviteUserActivity invite, String emailText) {
        ((EditText) invite.findViewById(R.id.givenNameFieldId)).setText("Bob");
        ((EditText) invite.findViewById(R.id.familyNameFieldId)).setText("Builder");
        ((EditText) invite.findViewById(R.id.phoneFieldId)).setText("5551234");
        EditText email = invite.findViewById(R.id.emailFieldId);
        email.setText(emailText);
        ((Spinner) invite.findViewById(R.id.dropdownSpinnerId)).setSelection(0);
        return email;
    }
}
