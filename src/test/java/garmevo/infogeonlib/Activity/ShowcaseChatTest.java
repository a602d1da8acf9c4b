package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.LocalDatabase;
import app.res.IdRes;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

/** The showcase list of module 41, and the comment thread of a module in the Firebase stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseChatTest {

    @Before
    public void freshDatabase() throws Exception {
        Field instance = Class.forName("app.database.LocalDatabase$AppDatabaseHelper").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LocalDatabase.dbHelper = null;
    }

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

    @Test
    public void showcaseListShowsTheActiveShowcasesOfStoredModules() throws Exception {
        ModulePageTest.store();
        // the second showcase's module is not on this device, so it is left out
        ModulePageTest.db().saveShowcases(Arrays.asList(showcase("71", "Best pitch", "86400", "41"),
                showcase("72", "Best video", "86400", "99")));
        ShowcaseListActivity activity = Robolectric.buildActivity(ShowcaseListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(IdRes.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        assertEquals(1, list.getChildCount());
        assertEquals("Best pitch", ((TextView) list.getChildAt(0).findViewById(IdRes.showcaseNameText)).getText().toString());
        list.getChildAt(0).findViewById(IdRes.showcaseItemLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleDocumentShowcaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("41", started.getStringExtra("mid"));
    }

    private static List<Map<String, Object>> messagesIn(DatabaseReference ref) {
        final List<Map<String, Object>> messages = new ArrayList<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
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
        LinearLayout list = room.findViewById(IdRes.chatMessagesList);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i)).getText()).append("\n");
        }
        return text.toString();
    }

    @Test
    public void chatShowsTheThreadInOrderAndSendsText() {
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("uid", "12").putString("first_name", "Ann").putString("last_name", "Lee").commit();
        DatabaseReference thread = FirebaseDatabase.getInstance().getReference().child("channels").child("room41").child("messages");
        Map<String, Object> first = new HashMap<>();
        first.put("text", "Who has the slides?");
        first.put("senderName", "Bob Roy");
        first.put("senderId", "13");
        first.put("timestamp", "1700000000");
        thread.push().setValue(first);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleChatRoomActivity.class)
                .putExtra("firebaseId", "room41").putExtra("chat_type", "channels")
                .putExtra("chatName", "Safe driving").putExtra("mid", "41");
        ModuleChatRoomActivity room = Robolectric.buildActivity(ModuleChatRoomActivity.class, intent).setup().get();
        assertEquals("Bob Roy: Who has the slides?\n", rows(room));

        // an empty message is not sent
        room.findViewById(IdRes.sendButton).performClick();
        assertEquals(1, messagesIn(thread).size());

        ((CustomFontEditTextView) room.findViewById(IdRes.messageText)).setText("I do");
        room.findViewById(IdRes.sendButton).performClick();
        List<Map<String, Object>> sent = messagesIn(thread);
        assertEquals(2, sent.size());
        assertEquals("I do", sent.get(1).get("text"));
        assertEquals("Ann Lee", sent.get(1).get("senderName"));
        assertEquals("Bob Roy: Who has the slides?\nAnn Lee: I do\n", rows(room));
        assertEquals("", ((CustomFontEditTextView) room.findViewById(IdRes.messageText)).getText().toString());

        // the chat screens it leads to
        room.findViewById(IdRes.chatExportButton).performClick();
        Intent export = shadowOf(room).getNextStartedActivity();
        assertEquals(ModuleChatExportActivity.class.getName(), export.getComponent().getClassName());
        assertEquals("room41", export.getStringExtra("firebaseId"));
        room.findViewById(IdRes.reportButton).performClick();
        Intent report = shadowOf(room).getNextStartedActivity();
        assertEquals(ModuleChatReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue("41".equals(report.getStringExtra("mid")));
    }
}
