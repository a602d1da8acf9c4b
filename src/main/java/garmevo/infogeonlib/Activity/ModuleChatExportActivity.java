/*
 * Exports one chat's messages to a text file on external storage and offers that file through a
 * share chooser. onCreate reads the firebaseId and chat_type extras and loads like and reply
 * counts from LocalDatabase. When a network is available, it reaches addChatListener through
 * checkStoragePermission or onRequestPermissionsResult. That makes one read of the chat's messages
 * node. messageListener turns the children into ModuleChatDataBean objects on a worker thread, and
 * shareExport writes them with writeChatLog and then starts the ACTION_SEND chooser on the UI
 * thread. The messages list, the count maps and exportFile are shared across these steps.
 */
package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import app.database.LocalDatabase;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import permissions.PermissionHelper;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class ModuleChatExportActivity extends BaseActivity {

    /**
     * Hidden in onCreate; no text is set on it here.
     */
    CustomFontTextView statusText;
    ImageView logoView;
    SharedPreferences.Editor prefsEditor;
    String firebaseId, chatType;
    LocalDatabase chatDb;
    ProgressDialog progressDialog;
    DatabaseReference chatRef;
    /**
     * Tag for every Log call in this class except the IOException log in writeChatLog, which uses
     * "Exception".
     */
    String logTag = "filewrite";
    /**
     * Set by writeChatLog to the file it creates; shareExport attaches it to the share intent.
     */
    File exportFile = null;
    /* Default Shared Preferences */
    private SharedPreferences prefs;
    private String userId, userName;
    private String defaultText = "";
    /**
     * Filled by messageListener on its worker thread and read by writeChatLog on that same thread;
     * starts empty for each activity instance.
     */
    private ArrayList<ModuleChatDataBean> messages = new ArrayList<>();
    /**
     * Filled from getChatCounts with type 2 and keyed by message key; a key with no entry adds no
     * replies part to the line.
     */
    private HashMap<String, Integer> replyCounts = new HashMap<>();
    /**
     * Filled from getChatCounts with type 1. A key with no entry adds no "Likes" part.
     */
    private HashMap<String, Integer> likeCounts = new HashMap<>();
    // Collects all chat messages off the main thread, then writes and shares the export
    ValueEventListener messageListener = new ValueEventListener() {
        @Override
        public void onDataChange(final DataSnapshot dataSnapshot) {
            // Parsing and file writing run on a new thread so the main thread, where Firebase
            // delivers this callback, stays free; shareExport posts its UI work back with
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ModuleChatDataBean> newMessages = new ArrayList<>();
                    for (DataSnapshot row : dataSnapshot.getChildren()) {
                        ModuleChatDataBean chat = row.getValue(ModuleChatDataBean.class);
                        // Each exported message is reset to not liked, not a reply and status "0",
                        // and tagged with its snapshot key, which writeChatLog uses to look up
                        // counts and replies, and with the current chat id.
                        chat.setIsLike("0");
                        chat.setIsReply("0");
                        chat.setStatus("0");
                        chat.setKeyId(row.getKey());
                        chat.setFirebaseId(firebaseId);
                        messages.add(chat);
                    }
                    // Called once after all children are added, so the file holds the whole
                    // snapshot.
                    shareExport();
                }
            }).start();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A cancelled read ends the export: the progress dialog closes, the failure message
            // shows and the activity finishes.
            Log.e(logTag, "Chat read cancelled: " + databaseError.getMessage());
            progressDialog.dismiss();
            AppUtils.showMessage(ModuleChatExportActivity.this, getString(ResourceIds.chatExportFailed));
            finish();
        }
    };

    /**
     * Writes the file on the calling worker thread, then switches to the UI thread to dismiss the
     * dialog and either share the file or report failure; an exception thrown on the way is
     * ignored.
     */
    private void shareExport() {
        try {
            boolean exported = writeChatLog(firebaseId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    if (exported) {
                        AppUtils.showMessage(ModuleChatExportActivity.this, getString(ResourceIds.chatExportSuccess));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // message/rfc822 narrows the chooser to mail-type apps; the subject and
                        // body come from resources and the attachment from exportFile.
                        shareIntent.setType("message/rfc822");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(ResourceIds.chatExportSubject));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(ResourceIds.chatExportText));
                        if (exportFile == null) {
                            Toast.makeText(ModuleChatExportActivity.this, "Attachment Error", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(exportFile));
                        // The activity finishes right after starting the chooser, so the chooser
                        // outlives it.
                        startActivity(Intent.createChooser(shareIntent, getString(ResourceIds.shareChooserTitle)));
                        finish();
                    } else {
                        AppUtils.showMessage(ModuleChatExportActivity.this, getString(ResourceIds.chatExportFailed));
                        finish();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts the Firebase read at once when WRITE_EXTERNAL_STORAGE is held or the SDK is below 23.
     * Otherwise it closes the progress dialog and requests the permission with code 1, and the
     * read resumes in onRequestPermissionsResult. onCreate ignores the returned flag.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(logTag, "Permission is granted");
                addChatListener();
                return true;
            } else {
                Log.v(logTag, "Permission is revoked");
                progressDialog.dismiss();
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(logTag, "Permission is granted");
            addChatListener();
            return true;
        }
    }

    /**
     * Writes one line per message, each followed by its replies, into a new file
     * LOGS/<chatRef>_<epoch seconds>.txt under the external storage root; for example, chatRef abc
     * gives abc_1234567890.txt. Returns false when the folder cannot be made, when the file
     * already exists (a second export of the same chat within one second), or on an IOException.
     * Returns true once all lines are written.
     */
    public boolean writeChatLog(String chatRef) {

        // Find the directory for the SD Card using the API
        String dir = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "LOGS" + File.separator;
        Log.d(logTag, "Dumping " + chatRef + " At : " + dir);

        File folder = new File(dir);
        boolean createFolder;
        if (!folder.exists()) {
            createFolder = folder.mkdirs();
            if (!createFolder) {
                Log.e(logTag, "Error: Failed to Create Log Directory");
                return false;
            } else {
                Log.i(logTag, "Log Directory Created Trying to Dump Logs");
            }
        } else {
            Log.i(logTag, "Log Directory Exist Trying to Dump Logs");
        }

        try {
            boolean success;
            long timeStampA = System.currentTimeMillis() / 1000;
            String ts = String.valueOf(timeStampA);
            String logName = chatRef + "_" + ts + ".txt";
            exportFile = new File(dir, logName);
            success = exportFile.createNewFile();
            if (success) {

                FileOutputStream fout = new FileOutputStream(exportFile);
                OutputStreamWriter writer = new OutputStreamWriter(fout);

                for (int i = 0; i < messages.size(); i++) {
                    String mainMessage, replyHeader, mediaMsgWithText = "";
                    // Line format is "<formatted time>, <sender> :<text>". For example, a message
                    // with a photo, likeCounts {k1=3} and no reply count becomes "<time>, Ann :hi
                    // <Image Omitted>, Likes:3".
                    mainMessage = AppUtils.formatTimestamp(messages.get(i).getTimestamp()) + ", " + messages.get(i).getSenderName() + " :" + messages.get(i).getText();
                    // A photo counts only when the URL is non-null, non-empty and not the literal
                    // text "null"; the marker is also kept in mediaMsgWithText for the reply
                    // header.
                    if (messages.get(i).getPhotoURL() != null && !messages.get(i).getPhotoURL().isEmpty()
                            && !messages.get(i).getPhotoURL().equals("null")) {
                        mainMessage = mainMessage + " <Image Omitted>";
                        mediaMsgWithText = " <Image Omitted>";
                    }
                    if (likeCounts.get(messages.get(i).getKeyId()) != null)
                        mainMessage = mainMessage + ", Likes:" + String.valueOf(likeCounts.get(messages.get(i).getKeyId()));
                    if (replyCounts.get(messages.get(i).getKeyId()) != null)
                        mainMessage = mainMessage + ", " + getString(ResourceIds.repliesLabel) + ":" + String.valueOf(replyCounts.get(messages.get(i).getKeyId()));
                    writer.append(mainMessage);
                    // Each entry ends with the two characters \n and \r in that order.
                    writer.append("\n\r");
                    // Replies are written indented below the message they answer
                    replyHeader = getString(ResourceIds.replyToLabel) + " : " + messages.get(i).getSenderName()
                            + " :" + messages.get(i).getText() + mediaMsgWithText;
                    // Replies come from the local database, not the Firebase snapshot, looked up
                    // by the parent's key with type 1. Each reply line starts with nine spaces and
                    // repeats the parent's sender, text and image marker.
                    ArrayList<ModuleChatDataBean> replyMessages = chatDb.getChatMessages(firebaseId,
                            messages.get(i).getKeyId(), 1);
                    for (int j = 0; j < replyMessages.size(); j++) {
                        String replyMessage = "         " + AppUtils.formatTimestamp(replyMessages.get(j).getTimestamp())
                                + ", " + replyHeader + ", "
                                + replyMessages.get(j).getSenderName() + " : "
                                + replyMessages.get(j).getText();
                        if (replyMessages.get(j).getPhotoURL() != null && !replyMessages.get(j).getPhotoURL().isEmpty()
                                && !replyMessages.get(j).getPhotoURL().equals("null")) {
                            replyMessage = replyMessage + " <Image Omitted>";
                        }
                        writer.append(replyMessage);
                        writer.append("\n\r");
                    }
                }
                // Closing the writer flushes its buffered characters to fout before the method
                // returns true.
                writer.close();
                fout.flush();
                fout.close();
                return true;
            } else {
                Log.e(logTag, "Error: Failed to Create Log File");
                return false;
            }
        } catch (IOException e) {
            Log.e("Exception", "Error: File write failed: " + e.toString());
            e.fillInStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.moduleChatExport);
        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(ResourceIds.exportProgressMessage));
        progressDialog.show();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        firebaseId = getIntent().getStringExtra("firebaseId");
        chatType = getIntent().getStringExtra("chat_type");


        // Messages are read from <chat_type>/<firebaseId>/messages, with both extras used directly
        // as path segments.
        chatRef = FirebaseDatabase.getInstance().getReference()
                .child(chatType)
                .child(firebaseId)
                .child("messages");
        chatDb = new LocalDatabase(this);
        // Counts are loaded before the read starts, so writeChatLog sees the local database as it
        // was at launch.
        likeCounts = chatDb.getChatCounts(firebaseId, 1);
        replyCounts = chatDb.getChatCounts(firebaseId, 2);
        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        userId = prefs.getString("uid", "");
        userName = prefs.getString("first_name", "") + " " + prefs.getString("last_name", "");

        statusText = (CustomFontTextView) findViewById(IdRes.messageText);
        logoView = (ImageView) findViewById(IdRes.imagePreview);
        statusText.setVisibility(View.GONE);

        // Without a network, the activity ends before any permission check or read.
        if (AppUtils.isNetworkAvailable(ModuleChatExportActivity.this)) {
            checkStoragePermission();
        } else {
            AppUtils.showMessage(ModuleChatExportActivity.this, getResources().getString(ResourceIds.noInternetMessage));
            progressDialog.dismiss();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, leaves the activity open with
        // no read started. Only the first permission and result are checked, and a denial finishes
        // the activity.
        if ((grantResults.length > 0)) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v(logTag, "Permission: " + permissions[0] + " was " + grantResults[0]);
                //resume tasks needing this permission
                addChatListener();
            } else {
                this.finish();
            }
        }
    }

    /**
     * Single-value read: the listener fires once with the whole messages node and is not kept
     * registered.
     */
    public void addChatListener() {
        chatRef.addListenerForSingleValueEvent(messageListener);
    }
}
