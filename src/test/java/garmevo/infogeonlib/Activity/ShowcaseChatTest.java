/*
 * Drives the showcase contest screens and the module chat screens under Robolectric. State lives
 * in the local database, in an AppServer that signIn starts, and in an in-process FirebaseDatabase
 * and StorageReference that hold the chat threads and uploaded files. Each test stores a module
 * with its documents and showcase config, opens the page through LauncherActivity, Home and the
 * channel, then taps through the screens and checks what they show, what they store and what
 * reaches the server. sync runs the upload service's work on the test thread, ahead of the server
 * checks. Chat messages are written and read through their Firebase thread paths, and rows(room)
 * flattens the chat list into "sender: text" lines for comparison.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.firebase.storage.StorageReference;

import app.res.IdRes;
import appserver.AppServer;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

/**
 * The showcase list of module 41, voting on and submitting showcase entries, and the chat of a
 * module in the Firebase stand-ins: text and images, the unread count, export and report.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseChatTest {

    @Before
    public void freshDatabase() throws Exception {
        BrowseTestData.fresh();
        // Every test starts signed in as user 12 with cmid 3; the first and last names set here
        // are the ones the chat shows as the sender.
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("uid", "12").putString("first_name", "Ann").putString("last_name", "Lee").putString("cmid", "3").commit();
    }

    /**
     * Null unless a test calls signIn, which is why stopServer checks it.
     */
    private AppServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The server stand-in with Ann signed in, as the upload service and the report screen need. */
    private void signIn() throws Exception {
        // The server knows one user, uid 12, matching the uid set in freshDatabase; the editor
        // that signIn returns also gets the username and password before the commit.
        server = new AppServer().put("users", new JSONObject("{uid:'12',username:'ann',password:'secret1'}")).start();
        LaunchTestData.signIn("ann", "secret1").putString("username", "ann").putString("password", "secret1").commit();
    }

    /**
     * The service is created but not started: onHandleWork runs on the test thread, and the tests
     * read server.received straight after it.
     */
    private static void sync() {
        Robolectric.buildService(ConnectionPushDataToSever.class).create().get()
                .onHandleWork(new Intent(RuntimeEnvironment.getApplication(), ConnectionPushDataToSever.class));
    }

    /** Runs the main thread until the condition holds, giving background threads time. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 50 ms sleep plus a main-looper idle, about ten seconds; unlike
        // the other helpers, this one fails the test if the condition never holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static File file(String name, String content) throws Exception {
        // Files go in the app's external "media" folder and hold short text, so the tests can
        // compare that text with what was uploaded or downloaded.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("media"), name);
        try (FileWriter out = new FileWriter(file)) {
            out.write(content);
        }
        return file;
    }

    /**
     * The four keys a chat message carries; the timestamp is kept as a string of epoch seconds.
     */
    private static Map<String, Object> message(String text, String sender, String senderId, String timestamp) {
        Map<String, Object> message = new HashMap<>();
        message.put("text", text);
        message.put("senderName", sender);
        message.put("senderId", senderId);
        message.put("timestamp", timestamp);
        return message;
    }

    /**
     * The config is wrapped in a document bean because saveShowcases takes document beans;
     * mod_status is "0" and the due date is passed through as given.
     */
    private static ModuleDocumentsDataBean showcase(String configId, String name, String dueDate, String mid) {
        ShowcaseDataBean bean = new ShowcaseDataBean();
        bean.setConfig_id(configId);
        bean.setMid(mid);
        bean.setShowcase_name(name);
        bean.setSub_due_date(dueDate);
        bean.setMod_status("0");
        ModuleDocumentsDataBean doc = new ModuleDocumentsDataBean();
        doc.setShowcaseDataBean(bean);
        return doc;
    }

    /** Module 41, "Safe driving", of channel "Sales", whose chat is this Firebase thread. */
    private static void storeChatModule(String firebaseId) throws Exception {
        // chatStatus "1" and the Firebase id make the page's chat button lead to the thread under
        // channels with that id; the module is stored with one pdf document, 502.
        ModulesDataBean module = PlayersTestData.module("41", "Safe driving");
        module.setFirebaseId(firebaseId);
        module.setChatName("Safe driving");
        module.setChatStatus("1");
        PlayersTestData.store(module, ModulePageTest.doc("502", "pdf", "Guide", "0"));
    }

    /** The chat the page's chat button opens. */
    private static Intent chatOf(ModuleDocumentShowcaseActivity page) {
        // certificateFrame is the view this page uses as its chat button; the started intent is
        // consumed and checked to be the chat room.
        page.findViewById(IdRes.certificateFrame).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ModuleChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        return chat;
    }

    /** The chat of module 41, opened from its page after LauncherActivity, Home's Content tab and the channel. */
    private static ModuleChatRoomActivity chatRoom() {
        // chatOf taps the button and reads the intent; setup then brings the room to resumed.
        return Robolectric.buildActivity(ModuleChatRoomActivity.class, chatOf(PlayersTestData.modulePage("Safe driving"))).setup().get();
    }

    /** The screen the chat room's button starts. */
    private static Intent started(ModuleChatRoomActivity room, int button, Class<?> screen) {
        // Taps the button and checks which screen it started, returning the intent for the caller
        // to build that screen.
        room.findViewById(button).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showcaseListShowsTheActiveShowcasesOfStoredModules() throws Exception {
        ModulePageTest.store();
        // the second showcase's module is not on this device, so it is left out
        ModulePageTest.db().saveShowcases(Arrays.asList(showcase("71", "Best pitch", "86400", "41"),
                showcase("72", "Best video", "86400", "99")));
        // the contest tile of the home tab, after LauncherActivity
        HomePageActivity home = LaunchTestData.home();
        // The contest tile is found by its label string on Home.
        Intent open = PlayersTestData.learningTile(home, home.getString(R.string.learning_contest));
        assertEquals(ShowcaseListActivity.class.getName(), open.getComponent().getClassName());
        ShowcaseListActivity activity = Robolectric.buildActivity(ShowcaseListActivity.class, open).setup().get();
        // Moves the main looper clock one second, so anything the list posts with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(IdRes.recycler_view);
        // A fixed 1000 × 4000 px layout makes the list build its rows, so getChildCount counts
        // what is shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // One row, because showcase 72 points at module 99, which is not stored.
        assertEquals(1, list.getChildCount());
        assertEquals("Best pitch", ((TextView) list.getChildAt(0).findViewById(IdRes.showcaseNameText)).getText().toString());
        // The tap goes to showcaseItemLayout inside the row, and the page it opens carries module
        // id 41.
        list.getChildAt(0).findViewById(IdRes.showcaseItemLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleDocumentShowcaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("41", started.getStringExtra("mid"));
    }

    private static List<Map<String, Object>> messagesIn(DatabaseReference ref) {
        // The list is filled by the listener; callers read it straight after the return, so they
        // count on onDataChange having run inside addListenerForSingleValueEvent, and a cancelled
        // read leaves it empty.
        final List<Map<String, Object>> messages = new ArrayList<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Each child of the thread is one pushed message, read as a map of its fields.
                    messages.add((Map<String, Object>) child.getValue());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return messages;
    }

    private static String rows(ModuleChatRoomActivity room) {
        // Every child of chatMessagesList is taken to be a TextView; each row's text is followed
        // by a newline, so two rows give "a\nb\n".
        LinearLayout list = room.findViewById(IdRes.chatMessagesList);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i)).getText()).append("\n");
        }
        return text.toString();
    }

    @Test
    public void chatShowsTheThreadInOrderAndSendsText() throws Exception {
        // Sets the same sender names as freshDatabase again, without cmid.
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("uid", "12").putString("first_name", "Ann").putString("last_name", "Lee").commit();
        // The thread path is channels/<firebase id>/messages, and room41 is the id that
        // storeChatModule gives module 41.
        DatabaseReference thread = FirebaseDatabase.getInstance().getReference().child("channels").child("room41").child("messages");
        Map<String, Object> first = new HashMap<>();
        first.put("text", "Who has the slides?");
        first.put("senderName", "Bob Roy");
        first.put("senderId", "13");
        first.put("timestamp", "1700000000");
        // One message is already in the thread before the room opens, so the room must show
        // existing history.
        thread.push().setValue(first);

        storeChatModule("room41");
        ModuleChatRoomActivity room = chatRoom();
        // A row reads the sender name, a colon and a space, then the text.
        assertEquals("Bob Roy: Who has the slides?\n", rows(room));

        // an empty message is not sent
        room.findViewById(IdRes.sendButton).performClick();
        // Still only the seeded message: sending with an empty text field adds nothing.
        assertEquals(1, messagesIn(thread).size());

        ((CustomFontEditTextView) room.findViewById(IdRes.messageText)).setText("I do");
        room.findViewById(IdRes.sendButton).performClick();
        // Lets the send's callbacks run before the thread is read back.
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<String, Object>> sent = messagesIn(thread);
        assertEquals(2, sent.size());
        // The new message is last, at index 1, and its sender name joins the first_name and
        // last_name preferences.
        assertEquals("I do", sent.get(1).get("text"));
        assertEquals("Ann Lee", sent.get(1).get("senderName"));
        assertEquals("Bob Roy: Who has the slides?\nAnn Lee: I do\n", rows(room));
        // The input is cleared after a send.
        assertEquals("", ((CustomFontEditTextView) room.findViewById(IdRes.messageText)).getText().toString());

        // the chat screens it leads to
        room.findViewById(IdRes.chatExportButton).performClick();
        Intent export = shadowOf(room).getNextStartedActivity();
        assertEquals(ModuleChatExportActivity.class.getName(), export.getComponent().getClassName());
        // The export screen gets the thread id, room41.
        assertEquals("room41", export.getStringExtra("firebaseId"));
        room.findViewById(IdRes.reportButton).performClick();
        Intent report = shadowOf(room).getNextStartedActivity();
        assertEquals(ModuleChatReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the module id, 41, rather than the thread id.
        assertTrue("41".equals(report.getStringExtra("mid")));
    }

    /**
     * Module 41, "Safe driving", of channel "Sales", whose page is showcase 71 "Best pitch" of images
     * (file type 3): entries are due in that many days and voting opened an hour ago and closes in a day
     * (epoch seconds, as the server sends them).
     */
    private static void storeShowcaseModule(int dueInDays) throws Exception {
        // Document 510 is a showcase entity pointing at config 71.
        ModuleDocumentsDataBean entry = ModulePageTest.doc("510", "showcase", "Best pitch", "0");
        entry.setEntity_type("showcase");
        entry.setEntity_id("71");
        PlayersTestData.store(PlayersTestData.module("41", "Safe driving"), entry);
        // The due date is now plus dueInDays × 86400 seconds: 1 gives a date one day ahead, and -1
        // gives one a day past.
        ModuleDocumentsDataBean config = showcase("71", "Best pitch", String.valueOf(System.currentTimeMillis() / 1000 + dueInDays * 86400L), "41");
        ShowcaseDataBean bean = config.getShowcaseDataBean();
        // Showcase type "2" and file type "3"; the keywords are what the submit screen shows.
        bean.setShowcase_type("2");
        bean.setFile_type("3");
        bean.setShowcase_keywords("clear, short");
        bean.setRating_criteria("Delivery");
        // Voting runs from 3600 seconds before now to 86400 seconds after, so it is open while the
        // test runs.
        bean.setVoting_start_date(String.valueOf(System.currentTimeMillis() / 1000 - 3600));
        bean.setVoting_end_date(String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        ModulePageTest.db().saveShowcases(Arrays.asList(config));
    }

    /** The showcase page of module 41, whose contest is due in that many days, opened from Home's Content tab and the channel after LauncherActivity. */
    private static ModuleDocumentShowcaseActivity showcasePage(int dueInDays) throws Exception {
        storeShowcaseModule(dueInDays);
        // The module is stored first, then its page is opened by module name.
        return PlayersTestData.modulePage("Safe driving");
    }

    /** An approved entry of showcase 71 as the server lists it with its votes. */
    private static JSONObject submission(String sid, String fileName) throws Exception {
        // manager_approve_status "1" marks the entry approved; the guid "g71" is later joined with
        // the sid to name the entry's comment thread.
        return new JSONObject().put("sid", sid).put("mid", "41").put("config_id", "71").put("guid", "g71").put("file_name", fileName)
                .put("manager_approve_status", "1").put("s3_file_path", "");
    }

    @Test
    public void voteAndCommentOnASubmissionAreStoredAndSent() throws Exception {
        signIn();
        // The server lists two entries under showcase_votes; the first adds a file type, a file
        // path and showcase_matching "1", which must come through to the stored rows.
        server.put("showcase_votes", submission("801", "Pitch by Bob").put("file_type", "1").put("file_path", "pitch-801.mp4").put("showcase_matching", "1"))
                .put("showcase_votes", submission("802", "Pitch by Cy"));
        // contentSync runs the content download until both entries of config 71 are stored, before
        // the page is opened.
        LaunchTestData.contentSync(() -> ModulePageTest.db().getShowcases("71").size() == 2);
        // the vote of the first entry listed on the showcase page
        ModuleDocumentShowcaseActivity page = showcasePage(1);
        RecyclerView votes = page.findViewById(IdRes.filterRecycler);
        votes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        votes.layout(0, 0, 1000, 4000);
        // The vote view sits inside the first row, and row 0 is entry 801.
        votes.getChildAt(0).findViewById(resources.AppResources.IdRes.voteLayout).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowcaseVoteDiscussionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("801", open.getStringExtra("sid"));
        ShowcaseVoteDiscussionActivity vote = Robolectric.buildActivity(ShowcaseVoteDiscussionActivity.class, open).setup().get();
        // Starts at "0 Vote"; one tap makes it "1 Vote" and stores the like locally as sid 801 → 1
        // under module 41.
        assertEquals("0 Vote", ((TextView) vote.findViewById(IdRes.votesText)).getText().toString());
        assertTrue(vote.findViewById(IdRes.voteLayout).isClickable());
        vote.findViewById(IdRes.voteLayout).performClick();
        assertEquals("1 Vote", ((TextView) vote.findViewById(IdRes.votesText)).getText().toString());
        assertEquals(Integer.valueOf(1), ModulePageTest.db().getDocumentLikes("41").get("801"));
        List<ShowcaseDataBean> submissions = ModulePageTest.db().getShowcases("71");
        // The stored entries come back as 801 then 802, liked 1 and 0.
        assertEquals("801:1 802:0", submissions.get(0).getSid() + ":" + submissions.get(0).getLiked() + " "
                + submissions.get(1).getSid() + ":" + submissions.get(1).getLiked());
        assertEquals("pitch-801.mp4 1", submissions.get(0).getFile_path() + " " + submissions.get(0).getShowcase_matching());
        // The like is also queued as pending content of type "2" for module 41, holding the entity
        // id and "1" as strings.
        JSONObject liked = new JSONObject(ModulePageTest.db().getPendingContent("2", "41").get(0).getJson());
        assertEquals("801", liked.getString("entity_id"));
        assertEquals("1", liked.getString("liked"));
        // The sync sends the queued like as the first item of the data array of the first
        // document_metrics upload.
        sync();
        JSONObject sent = server.received("document_metrics/upload").get(0).getJSONArray("data").getJSONObject(0);
        assertEquals("801", sent.getString("entity_id"));
        assertEquals("1", sent.getString("liked"));

        // the comment thread of the submission
        vote.findViewById(IdRes.commentLayout).performClick();
        // The comment view opens a chat room for the entry.
        Intent comment = shadowOf(vote).getNextStartedActivity();
        assertEquals(ModuleChatRoomActivity.class.getName(), comment.getComponent().getClassName());
        ModuleChatRoomActivity room = Robolectric.buildActivity(ModuleChatRoomActivity.class, comment).setup().get();
        ((CustomFontEditTextView) room.findViewById(IdRes.messageText)).setText("Great pitch");
        room.findViewById(IdRes.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The comment thread lives under showcase_upvotes at guid + sid: "g71" + "801" gives
        // "g71801".
        List<Map<String, Object>> comments = messagesIn(FirebaseDatabase.getInstance().getReference()
                .child("showcase_upvotes").child("g71801").child("messages"));
        assertEquals(1, comments.size());
        assertEquals("Great pitch", comments.get(0).get("text"));
        assertEquals("Ann Lee: Great pitch\n", rows(room));

        // back on the submission, its votes and comments are counted
        ShowcaseVoteDiscussionActivity again = Robolectric.buildActivity(ShowcaseVoteDiscussionActivity.class, open).setup().get();
        assertEquals("1 Vote", ((TextView) again.findViewById(IdRes.votesText)).getText().toString());
        assertEquals("1 Comment", ((TextView) again.findViewById(IdRes.commentsText)).getText().toString());
    }

    @Test
    public void contestWithTwoEntriesListsBoth() throws Exception {
        signIn();
        // The two entries under showcase_submissions get their own guids, g801 and g802, and
        // status "1".
        server.put("showcase_submissions", submission("801", "Pitch by Bob").put("guid", "g801").put("status", "1"))
                .put("showcase_submissions", submission("802", "Pitch by Cy").put("guid", "g802").put("status", "1"));
        // Waits until both entries are stored for config 71.
        LaunchTestData.contentSync(() -> ModulePageTest.db().getShowcasesByConfig("71").size() == 2);
        ModuleDocumentShowcaseActivity page = showcasePage(1);
        // texts joins the file name of each row with commas, in the order they are shown.
        assertEquals("Pitch by Bob,Pitch by Cy", BrowseTestData.texts(page.findViewById(IdRes.chatRecycler), IdRes.fileNameText));
    }

    @Test
    public void showcaseEntryWithAnImageIsSubmittedAndUploaded() throws Exception {
        signIn();
        // a new entry, from the showcase page's submit row
        ModuleDocumentShowcaseActivity page = showcasePage(1);
        // The submit row is shown because the due date is one day ahead.
        assertEquals(View.VISIBLE, page.findViewById(IdRes.dueDateLayout).getVisibility());
        page.findViewById(IdRes.dueDateLayout).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowcaseVideoRecordActivity.class.getName(), intent.getComponent().getClassName());
        ShowcaseVideoRecordActivity record = Robolectric.buildActivity(ShowcaseVideoRecordActivity.class, intent).setup().get();
        // The config's keywords are shown on the submit screen.
        assertEquals("clear, short", ((TextView) record.findViewById(IdRes.showcaseKeywordsText)).getText().toString());
        record.findViewById(IdRes.attachButton).performClick();
        // With file type 3, the attach button starts a pick for result.
        Intent pick = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick returns a file Uri; the file holds "pitch-photo", so the upload body can be
        // compared with it later.
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("pitch.png", "pitch-photo"))));
        String fileName = ((TextView) record.findViewById(IdRes.showcaseFileText)).getText().toString();
        // The entry's file name is "12_", a run of digits and ".jpg", starting with the signed-in
        // uid and not taken from the picked file's name.
        assertTrue(fileName, fileName.matches("12_\\d+\\.jpg"));
        record.findViewById(IdRes.submitButton).performClick();
        // Submitting finishes the screen and stores one entry for config 71 with status "1" and
        // the generated name.
        assertTrue(record.isFinishing());
        List<ShowcaseDataBean> stored = ModulePageTest.db().getShowcasesByConfig("71");
        assertEquals(1, stored.size());
        assertEquals(fileName, stored.get(0).getFile_name());
        assertEquals("1", stored.get(0).getStatus());

        // sync uploads the file with its generated name as key and the file's text as body, then
        // sends the entry with the stored row's guid; afterwards no showcase is pending.
        sync();
        JSONObject put = server.received("showcase-files").get(0);
        assertEquals(fileName, put.getString("key"));
        assertEquals("pitch-photo", put.getString("body"));
        JSONObject entry = server.received("showcase_data/upload").get(0).getJSONArray("data").getJSONObject(0);
        assertEquals("71", entry.getString("config_id"));
        assertEquals("41", entry.getString("mid"));
        assertEquals(fileName, entry.getString("file_path"));
        assertEquals(stored.get(0).getGuid(), entry.getString("guid"));
        assertTrue(ModulePageTest.db().getPendingShowcases().isEmpty());

        // a showcase of videos records one
        ShowcaseVideoRecordActivity video = Robolectric.buildActivity(ShowcaseVideoRecordActivity.class,
                new Intent(intent).putExtra("file_type", "1")).setup().get();
        // The same intent with file_type "1" makes attach start a video capture instead of a pick.
        video.findViewById(IdRes.attachButton).performClick();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(video).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void contestPastItsDueDateTakesNoEntries() throws Exception {
        signIn();
        // With dueInDays -1 the due date is a day past, so the submit row is hidden.
        assertEquals(View.GONE, showcasePage(-1).findViewById(IdRes.dueDateLayout).getVisibility());
    }

    private static String unread(String mid) throws InterruptedException {
        // Opens the module's page and reads its unread count after a 300 ms real wait and a looper
        // idle; an invisible count reads as "".
        final ModuleDocumentShowcaseActivity page = ModulePageTest.open(mid);
        final TextView count = page.findViewById(IdRes.firebaseCountView);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void imageSentInAModuleChatShowsInTheThreadAndInTheUnreadCount() throws Exception {
        // zeroed fills the bean first; module 43 gets its own chat thread, room43, set here field
        // by field.
        ModulesDataBean module = ModulePageTest.zeroed(new ModulesDataBean());
        module.setMid("43");
        module.setChid("1");
        module.setModule_name("Route planning");
        module.setModule_desc("Maps");
        module.setModule_image("");
        module.setCreated_date(ModulePageTest.NOW);
        module.setFirebaseId("room43");
        module.setChatName("Route planning chat");
        module.setChatStatus("1");
        ModuleDocumentsDataBean doc = ModulePageTest.doc("531", "pdf", "Map", "0");
        // The document is moved to module 43, so it is stored under this module.
        doc.setMid("43");
        PlayersTestData.store(module, doc);
        DatabaseReference thread = FirebaseDatabase.getInstance().getReference().child("channels").child("room43").child("messages");
        thread.push().setValue(message("Who has the slides?", "Bob Roy", "13", "1700000000"));

        // the module's chat, opened from the module page
        Intent chat = chatOf(PlayersTestData.modulePage("Route planning"));
        // The module page's chat button gives the room intent carrying the thread id.
        assertEquals("room43", chat.getStringExtra("firebaseId"));
        // The controller is kept so the room can be paused and stopped now and resumed later.
        ActivityController<ModuleChatRoomActivity> roomController = Robolectric.buildActivity(ModuleChatRoomActivity.class, chat).setup();
        ModuleChatRoomActivity room = roomController.get();
        assertEquals("Bob Roy: Who has the slides?\n", rows(room));
        // Right after the room has shown the thread, nothing is unread.
        assertEquals("", unread("43"));

        // an image with a caption, picked from the gallery
        room.findViewById(IdRes.attachButton).performClick();
        // The attach button starts the image select screen, which is built from this intent below.
        Intent attach = shadowOf(room).getNextStartedActivity();
        // The room is paused and stopped while the select screen is in front.
        roomController.pause().stop();
        // Camera permission is granted before the select screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ModuleChatImageSelectActivity select = Robolectric.buildActivity(ModuleChatImageSelectActivity.class, attach).setup().get();
        // The select screen opens a dialog of sources; the gallery option starts a pick for
        // result.
        ShadowDialog.getLatestDialog().findViewById(IdRes.galleryOptionLayout).performClick();
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        File photo = file("map.png", "map-photo");
        // The picked file holds "map-photo", the text checked after the download.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((CustomFontEditTextView) select.findViewById(IdRes.messageText)).setText("Route map");
        select.findViewById(IdRes.sendButton).performClick();
        // Sending the caption with the image finishes the select screen.
        assertTrue(select.isFinishing());
        // Bob answers while Ann is away from the thread
        thread.push().setValue(message("Thanks", "Bob Roy", "13", "1700000500"));
        // Runs the callbacks of the late reply pushed while the room is stopped.
        shadowOf(Looper.getMainLooper()).idle();

        List<Map<String, Object>> sent = messagesIn(thread);
        // Three messages: the seeded one, the image message at index 1 and the late reply. Only
        // the first had been shown when the room was stopped, so the count checked below is 3 − 1
        // = 2.
        assertEquals(3, sent.size());
        String photoUrl = (String) sent.get(1).get("photoURL");
        assertEquals("Route map", sent.get(1).get("text"));
        // The photo URL sits under the thread id, and its file name starts with the sender's uid,
        // 12.
        assertTrue(photoUrl, photoUrl.startsWith("gs://app/room43/12_"));
        // StorageReference.FILES maps each uploaded URL to the local Uri it came from.
        assertEquals(Uri.fromFile(photo), StorageReference.FILES.get(photoUrl));
        // the module counts what came in since Ann last looked
        assertEquals("2", unread("43"));

        // Once resumed, the room shows the reply before the image row, and the image row is its
        // caption followed by " [image]".
        roomController.start().resume();
        assertEquals("Bob Roy: Who has the slides?\nBob Roy: Thanks\nAnn Lee: Route map [image]\n", rows(room));
        ((LinearLayout) room.findViewById(IdRes.chatMessagesList)).getChildAt(2).performClick();
        // Tapping the image row opens the image view with the same photo URL.
        Intent view = shadowOf(room).getNextStartedActivity();
        assertEquals(ModuleChatImageViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(photoUrl, view.getStringExtra("chatPhotoUrl"));
        ModuleChatImageViewActivity shown = Robolectric.buildActivity(ModuleChatImageViewActivity.class, view).setup().get();
        assertEquals("Route map", ((TextView) shown.findViewById(app.res.AppResources.IdRes.chatMessageText)).getText().toString());
        // The viewer saves the image in its external files folder under ChatImages/<thread id>/,
        // named after the last path segment of the URL.
        File downloaded = new File(shown.getExternalFilesDir("Acme"), "ChatImages/room43/" + photoUrl.substring(photoUrl.lastIndexOf('/') + 1));
        assertEquals("map-photo", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        // Once the image view has been shown, nothing is unread.
        assertEquals("", unread("43"));
    }

    @Test
    public void chatIsExportedAsAnEmailAttachment() throws Exception {
        // Thread room44 holds two messages, the older one first by timestamp.
        DatabaseReference thread = FirebaseDatabase.getInstance().getReference().child("channels").child("room44").child("messages");
        thread.push().setValue(message("Who has the slides?", "Bob Roy", "13", "1700000000"));
        thread.push().setValue(message("I do", "Ann Lee", "12", "1700000300"));
        // Write permission is granted before the export screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storeChatModule("room44");
        Intent intent = started(chatRoom(), IdRes.chatExportButton, ModuleChatExportActivity.class);
        final ModuleChatExportActivity export = Robolectric.buildActivity(ModuleChatExportActivity.class, intent).setup().get();
        final Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the first non-null intent:
        // getNextStartedActivity removes the intent it returns, so polling again would lose it.
        waitFor(() -> started[0] != null || (started[0] = shadowOf(export).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // The chooser wraps a send intent of type message/rfc822 whose stream extra is the
        // exported log file.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        Uri attachment = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String log = new String(Files.readAllBytes(new File(attachment.getPath()).toPath()), StandardCharsets.UTF_8);
        // Each log line is the sender, a space, a colon and the text, and the first message must
        // come before the second.
        assertTrue(log, log.indexOf("Bob Roy :Who has the slides?") >= 0);
        assertTrue(log, log.indexOf("Bob Roy :Who has the slides?") < log.indexOf("Ann Lee :I do"));
        // The export screen finishes after handing off the share.
        assertTrue(export.isFinishing());
    }

    @Test
    public void reportedMessageIsSentToTheAdmin() throws Exception {
        signIn();
        storeChatModule("room41");
        Intent intent = started(chatRoom(), IdRes.reportButton, ModuleChatReportActivity.class);
        final ModuleChatReportActivity report = Robolectric.buildActivity(ModuleChatReportActivity.class, intent).setup().get();
        ((TextView) report.findViewById(app.res.AppResources.IdRes.commentInput)).setText("Spam in the thread");
        report.findViewById(IdRes.submitButton).performClick();
        // The success layout is waited for before the server's requests are read.
        waitFor(() -> report.findViewById(app.res.AppResources.IdRes.successLayout).getVisibility() == View.VISIBLE);
        JSONObject sent = server.received("info_issue/upload").get(0).getJSONObject("data");
        assertEquals("41", sent.getString("mid"));
        // The comment reaches the server form-encoded, with each space turned into "+".
        assertEquals("Spam+in+the+thread", sent.getString("comment"));
        // The form is hidden once the success layout shows.
        assertEquals(View.GONE, report.findViewById(app.res.AppResources.IdRes.formLayout).getVisibility());
    }
}
