/*
 * Mirrors a comment thread between the Firebase Realtime Database and the local chat table and
 * draws it as rows of text. onCreate builds the messages reference and draws what is already
 * stored. It then attaches a listener that saves each added or changed child and redraws.
 * showThread is the one place rows are rebuilt. It also refills the shared static messages list.
 * Only while inView is true, between onResume and onPause, it records the newest message as read.
 * The listener is detached in onDestroy.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;

import app.database.LocalDatabase;
import app.res.IdRes;
import res.LayoutRes;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import utils.AppUtils;

/**
 * The comment thread of a module, document or showcase entry ("firebaseId" under "chat_type"),
 * titled "chatName". Messages of "<chat_type>/<firebaseId>/messages" in the Firebase Realtime
 * Database are stored in the local chat table and listed oldest first; opening the thread marks
 * them read while it is in view. Text is sent from here, an image through ModuleChatImageSelectActivity; offline a
 * message is stored pending (status "1") for the upload service.
 */
public class ModuleChatRoomActivity extends BaseActivity {

    /** Key of the last message sent from this device; the upload service sets it. */
    public static String lastMessageKey;

    /** Set when ModuleChatImageSelectActivity stored a message this thread has to show. */
    public static boolean pendingRefresh;

    /** The key of the message that stored reply answers; empty for a top-level message. */
    public static String pendingKey = "";

    /** Messages stored on this device that this thread shows. */
    public static ArrayList<ModuleChatDataBean> messages = new ArrayList<>();

    private String firebaseId;
    private String chatType;
    private String userId, userName;
    private LocalDatabase chatDb;
    private DatabaseReference messagesRef;
    private CustomFontEditTextView messageInput;
    private LinearLayout messageRows;
    /**
     * True only between onResume and onPause. Messages that arrive before the first resume or
     * while paused are drawn but not marked read.
     */
    private boolean inView;

    // Every message of the thread, as it is now and as it arrives, is stored locally and shown.
    private final ChildEventListener messageListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            storeMessage(snapshot);
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            storeMessage(snapshot);
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityModuleChatRoom);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("chatName"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both extras form the Firebase path built below, so they must be set for the thread to
        // open.
        firebaseId = getIntent().getStringExtra("firebaseId");
        chatType = getIntent().getStringExtra("chat_type");
        SharedPreferences prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        userId = prefs.getString("uid", "");
        // The name sent with each message. With neither name stored, it is a single space.
        userName = prefs.getString("first_name", "") + " " + prefs.getString("last_name", "");
        chatDb = new LocalDatabase(this);

        messageRows = findViewById(IdRes.chatMessagesList);
        messageInput = findViewById(IdRes.messageText);
        findViewById(IdRes.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        findViewById(IdRes.attachButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ModuleChatRoomActivity.this, ModuleChatImageSelectActivity.class);
                intent.putExtra("firebaseId", firebaseId);
                intent.putExtra("chat_type", chatType);
                // An empty reply reference makes the picked image a top-level message rather than
                // a reply.
                intent.putExtra("chatReplyRef", "");
                intent.putExtra("msgText", messageInput.getText().toString());
                // Text typed so far travels with the image. It is cleared here so it isn't also
                // sent on the next tap of send.
                messageInput.setText("");
                startActivity(intent);
            }
        });
        findViewById(IdRes.chatExportButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ModuleChatRoomActivity.this, ModuleChatExportActivity.class);
                intent.putExtra("firebaseId", firebaseId);
                intent.putExtra("chat_type", chatType);
                startActivity(intent);
            }
        });
        findViewById(IdRes.reportButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ModuleChatRoomActivity.this, ModuleChatReportActivity.class);
                // The report screen gets the module id from this screen's own intent, not the
                // Firebase id.
                intent.putExtra("mid", getIntent().getStringExtra("mid"));
                startActivity(intent);
            }
        });

        messagesRef = FirebaseDatabase.getInstance().getReference().child(chatType).child(firebaseId).child("messages");
        // Stored messages are drawn before the listener is attached, so the screen fills without
        // waiting for the network. Firebase then fires onChildAdded for every existing child, and
        // each one is saved and triggers a full redraw.
        showThread();
        messagesRef.addChildEventListener(messageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing here picks up what ModuleChatImageSelectActivity stored while this screen was
        // hidden. inView must be set before showThread so that this draw marks the newest message
        // read.
        pendingRefresh = false;
        inView = true;
        showThread();
    }

    @Override
    protected void onPause() {
        // Cleared before super, so messages delivered while paused are saved and drawn but not
        // marked read.
        inView = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaching stops Firebase from calling storeMessage, and through it showThread, on a
        // destroyed screen.
        messagesRef.removeEventListener(messageListener);
        super.onDestroy();
    }

    private void storeMessage(DataSnapshot snapshot) {
        ModuleChatDataBean chat = snapshot.getValue(ModuleChatDataBean.class);
        // A child with no value maps to null and is skipped.
        if (chat == null) {
            return;
        }
        // The Firebase key and thread id tie the local row to its server message. Status "0" marks
        // a received message, unlike the "1" of an offline one, and the like and reply flags start
        // cleared.
        chat.setKeyId(snapshot.getKey());
        chat.setFirebaseId(firebaseId);
        chat.setIsLike("0");
        chat.setIsReply("0");
        chat.setStatus("0");
        ArrayList<ModuleChatDataBean> received = new ArrayList<>();
        received.add(chat);
        // saveChatMessages takes a list, so the single message is wrapped in one.
        chatDb.saveChatMessages(received);
        showThread();
    }

    // Online the text goes to the thread in Firebase and comes back through the listener; offline
    // it is stored pending, keyed by its timestamp, as ModuleChatImageSelectActivity does.
    private void sendMessage() {
        String text = messageInput.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        ModuleChatDataBean chat = new ModuleChatDataBean();
        String timeStamp = AppUtils.getCurrentTimestamp();
        chat.setTimestamp(timeStamp);
        chat.setText(text);
        chat.setSenderName(userName);
        chat.setSenderId(userId);
        messageInput.setText("");
        if (AppUtils.isNetworkAvailable(this)) {
            // push makes the child key on the device, so lastMessageKey is known before the write
            // reaches the server. The message reaches the local table only when the listener sees
            // it.
            DatabaseReference messageRef = messagesRef.push();
            lastMessageKey = messageRef.getKey();
            messageRef.setValue(chat);
        } else {
            chat.setKeyId(timeStamp);
            chat.setFirebaseId(firebaseId);
            // No listener event will come for this row, so it is drawn at once.
            chat.setStatus("1");
            chat.setIsLike("0");
            chat.setIsReply("0");
            ArrayList<ModuleChatDataBean> pending = new ArrayList<>();
            pending.add(chat);
            chatDb.saveChatMessages(pending);
            showThread();
        }
    }

    // Lists the stored messages oldest first and, while the thread is in view, marks the newest one
    // read.
    private void showThread() {
        ArrayList<ModuleChatDataBean> thread = chatDb.getChatHistory(firebaseId, String.valueOf(System.currentTimeMillis()));
        // After reversing, the last element is the newest message; both the row order and the read
        // mark below rely on this.
        Collections.reverse(thread);
        // The shared static list is cleared and refilled in place, so code holding a reference to
        // it sees the same messages as the rows.
        messages.clear();
        messages.addAll(thread);
        messageRows.removeAllViews();
        // An empty thread gets one placeholder row and returns before the read mark, so thread.get
        // below never sees an empty list.
        if (thread.isEmpty()) {
            CustomFontTextView row = new CustomFontTextView(this);
            row.setText("No comments yet.");
            messageRows.addView(row);
            return;
        }
        for (final ModuleChatDataBean message : thread) {
            CustomFontTextView row = new CustomFontTextView(this);
            // A photo counts only when its URL is non-null, non-empty and not the text "null". For
            // example, a message whose photoURL is "null" is drawn without the [image] tag and
            // without a click handler.
            boolean hasPhoto = message.getPhotoURL() != null && !message.getPhotoURL().isEmpty() && !message.getPhotoURL().equals("null");
            row.setText(message.getSenderName() + ": " + message.getText() + (hasPhoto ? " [image]" : ""));
            if (hasPhoto) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only rows with a photo open the image viewer, passing the photo URL, the
                        // thread id and the message text.
                        Intent intent = new Intent(ModuleChatRoomActivity.this, ModuleChatImageViewActivity.class);
                        intent.putExtra("chatPhotoUrl", message.getPhotoURL());
                        intent.putExtra("firebaseId", firebaseId);
                        intent.putExtra("msgText", message.getText());
                        startActivity(intent);
                    }
                });
            }
            messageRows.addView(row);
        }
        // Marks the thread read up to the newest message's key and timestamp, only while the
        // screen is in view.
        ModuleChatDataBean newest = thread.get(thread.size() - 1);
        if (inView)
            chatDb.saveChatKey(firebaseId, newest.getKeyId(), newest.getTimestamp());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
