/*
 * Lets the user attach a camera or gallery image and optional text to a chat message or reply,
 * then sends it. onCreate reads the chat extras and prepares the per-chat image folder and a file
 * name fixed for the activity. Once camera permission is held, it opens the image source dialog.
 * The dialog launches the camera (request 1) or gallery (request 2), and onActivityResult sets
 * photoUri and the preview. The send button calls sendMessage, which, depending on the network and
 * on whether an image is set, saves through addLocalMessage, uploads to Firebase Storage and then
 * calls pushMessageWithPhoto, or pushes text with pushNewMessage. replyKey decides whether
 * Firebase writes go to the replies or messages node.
 */
package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import app.database.LocalDatabase;
import imaging.BitmapSaver;
import permissions.PermissionHelper;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import app.res.Style;
import com.google.android.gms.tasks.OnSuccessListener;
import utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModuleChatImageSelectActivity extends BaseActivity {
    ImageView imagePreview, attachButton;
    CustomFontEditTextView messageInput;
    TextView sendButton, clearImageButton;
    Uri photoUri;
    /**
     * Per-chat folder <app external files>/Garmevo/ChatImages/<firebaseId>, set in onCreate and
     * again by the camera option.
     */
    File chatImageDir = null;
    ProgressDialog progressDialog;
    SharedPreferences.Editor prefsEditor;
    StorageReference storageRef;
    FirebaseStorage storage;
    DatabaseReference messagesRef, repliesRef;
    /**
     * photoFileName is userId_timestamp.jpg, chosen once in onCreate, so a second camera capture
     * in the same activity replaces the first file.
     */
    String firebaseId, photoPath,
            photoFileName = "";
    private SharedPreferences prefs;
    private String userId, userName;
    /**
     * Key of the message being replied to, from the chatReplyRef extra; empty means a top-level
     * message. It is cleared after a reply is pushed, so later pushes go to messages.
     */
    private String replyKey = "";
    private String chatType = "";
    LocalDatabase chatDb;


    /**
     * Waits 200 ms before hiding the soft keyboard; the runnable is posted on messageInput.
     */
    private void hideKeyboard() {
        try {
            messageInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stores the message in the local database and hands it to the chat room
    private void addLocalMessage(String photoURL, String timeStamp) {
        List<ModuleChatDataBean> localMessages = new ArrayList<>();
        ModuleChatDataBean chat = new ModuleChatDataBean();
        // Until Firebase assigns a key, the timestamp serves as the local key;
        // pushMessageWithPhoto later broadcasts it as oldKey.
        chat.setKeyId(timeStamp);
        chat.setTimestamp(timeStamp);
        chat.setText(messageInput.getText().toString());
        // An empty photoURL leaves the field unset for text-only messages.
        if (!photoURL.isEmpty())
            chat.setPhotoURL(photoURL);
        chat.setSenderName(userName);
        chat.setSenderId(userId);
        chat.setFirebaseId(firebaseId);
        chat.setStatus("1");
        // A reply is marked isReply "1" and carries the parent key in messageId.
        if (replyKey.isEmpty()) {
            chat.setIsLike("0");
            chat.setIsReply("0");
        } else {
            chat.setIsLike("0");
            chat.setIsReply("1");
            chat.setMessageId(replyKey);
        }
        localMessages.add(chat);
        chatDb.saveChatMessages(localMessages);
        // pendingKey gets the current replyKey, which is empty for a top-level message.
        ModuleChatRoomActivity.pendingRefresh = true;
        ModuleChatRoomActivity.pendingKey = replyKey;
        ModuleChatRoomActivity.messages.add(chat);
    }

    /**
     * Builds a full-width dialog docked at the bottom with camera, gallery and cancel options.
     * Cancel also finishes the activity, while dismissing with back leaves it open.
     */
    private void showImageSourceDialog() {

        final Dialog dialog = new Dialog(this, Style.fullWidthDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(PrimaryResourceIds.imageSourceDialog);
        dialog.setCancelable(true);
        dialog.setTitle("Chat Image");
        LinearLayout mPhotoLLayout = (LinearLayout) dialog.findViewById(IdRes.cameraOptionLayout);
        LinearLayout mGalleryLLayout = (LinearLayout) dialog.findViewById(IdRes.galleryOptionLayout);
        LinearLayout mCancelLLayout = (LinearLayout) dialog.findViewById(IdRes.cancelOptionLayout);
        View mSeperatorView = dialog.findViewById(IdRes.cancelDivider);
        mCancelLLayout.setVisibility(View.VISIBLE);
        mSeperatorView.setVisibility(View.VISIBLE);
        TextView mPhotoTextView = (TextView) dialog
                .findViewById(IdRes.cameraOptionText);
        TextView mGalleryTextView = (TextView) dialog
                .findViewById(IdRes.galleryOptionText);
        mPhotoTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.cameraIcon,
                0, 0, 0);
        mGalleryTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.galleryIcon,
                0, 0, 0);
        mPhotoLLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Recreates the folder if it was removed since onCreate, then replaces any earlier
                // file of the same name with an empty one for the camera to fill.
                chatImageDir = new File(getExternalFilesDir("Garmevo"),
                        "/ChatImages/" + firebaseId);
                if (!chatImageDir.exists()) {
                    chatImageDir.mkdirs();
                }
                File photo = new File(chatImageDir.getPath()
                        + File.separator + photoFileName);
                photoPath = photo.getAbsolutePath();
                try {

                    if (photo.exists()) {
                        photo.delete();
                    }
                    photo.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The camera app gets a content Uri from the FileProvider with authority
                // <package>.provider, plus read and write grants, so it can write into the app's
                // folder.
                Uri cameraUri = FileProvider.getUriForFile(ModuleChatImageSelectActivity.this, getApplicationContext().getPackageName() + ".provider", photo);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(takePictureIntent, 1);
                dialog.dismiss();
            }
        });
        mGalleryLLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gallery picks return with request code 2; the chosen image is read and copied in
                // onActivityResult.
                Intent getPictureIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                );
                startActivityForResult(getPictureIntent, 2);
                dialog.dismiss();
            }
        });
        mCancelLLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();


    }

    /**
     * Copies the bitmap into dir under bitmapFileName via BitmapSaver; any failure is only
     * printed.
     */
    private void saveBitmap(File dir, String bitmapFileName, Bitmap decodedByte) {
        try {
            new BitmapSaver().save(dir, bitmapFileName, decodedByte);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Offline messages are only kept locally; online ones are also pushed to Firebase
    private void sendMessage() {
        // One timestamp is shared by the local row and the later Firebase push, so the two can be
        // matched. With an image, the local row is saved first with the storage path
        // <firebaseId>/<photoFileName> as photoURL, and the upload runs only when online. The
        // activity finishes without waiting for the upload.
        final String timeStamp = AppUtils.getCurrentTimestamp();
        if (photoUri != null) {
            final String filePath = firebaseId + "/" + photoFileName;

            if (AppUtils.isNetworkAvailable(this)) {
                addLocalMessage(filePath, timeStamp);
                // On upload success, the storage reference's string form becomes the photo URL of
                // the Firebase message.
                storageRef.child(filePath).putFile(photoUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        System.out.println("file referenc  path>>>>" + taskSnapshot.getMetadata().getReference().toString());
                        String photoUrl = taskSnapshot.getMetadata().getReference().toString();
                        pushMessageWithPhoto(photoUrl, timeStamp);
                    }
                });
            } else {
                addLocalMessage(filePath, timeStamp);
            }
            finish();
        } else {
            // Online text-only messages go straight to Firebase with no local row; offline they
            // are saved only locally with an empty photo URL.
            if (AppUtils.isNetworkAvailable(this)) {
                pushNewMessage("");
            } else {
                addLocalMessage("", timeStamp);
            }
            finish();
        }
    }

    /**
     * Pushes a message with a fresh timestamp under a new push key. It goes to replies, with
     * messageId set, when replyKey is set, and to messages otherwise. sendMessage passes an empty
     * photoUrl, so no photo field is set.
     */
    private void pushNewMessage(String photoUrl) {
        ModuleChatDataBean chat = new ModuleChatDataBean();
        chat.setTimestamp(AppUtils.getCurrentTimestamp());
        chat.setText(messageInput.getText().toString());
        if (!photoUrl.isEmpty())
            chat.setPhotoURL(photoUrl);
        chat.setSenderName(userName);
        chat.setSenderId(userId);
        if (replyKey.isEmpty()) {
            messagesRef.getRef().push().setValue(chat);
        } else {
            chat.setMessageId(replyKey);
            repliesRef.getRef().push().setValue(chat);
            replyKey = "";
        }
    }

    /**
     * Reserves the push key first, so the same key can be given to chatDb.updateChatPhoto and
     * broadcast along with the timestamp that served as the local key.
     */
    private void pushMessageWithPhoto(String photoUrl, String timeStamp) {

        ModuleChatDataBean chat = new ModuleChatDataBean();
        chat.setTimestamp(timeStamp);
        chat.setText(messageInput.getText().toString());
        if (!photoUrl.isEmpty())
            chat.setPhotoURL(photoUrl);
        chat.setSenderName(userName);
        chat.setSenderId(userId);
        String key;
        if (replyKey.isEmpty()) {
            key = messagesRef.getRef().push().getKey();
            messagesRef.child(key).setValue(chat);
        } else {
            chat.setMessageId(replyKey);
            key = repliesRef.getRef().push().getKey();
            repliesRef.child(key).setValue(chat);
            replyKey = "";
        }
        chatDb.updateChatPhoto(timeStamp, key, photoUrl);
        broadcastResponse(timeStamp, key);
    }



    /**
     * Sends a system-wide broadcast with the DATA_PROCESS_MODULE_CHAT_RESPONSE action, pairing the
     * local timestamp key (oldKey) with the Firebase key (newKey).
     */
    public void broadcastResponse(String oldKey, String newKey) {
        Intent localIntent = new Intent();
        localIntent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_MODULE_CHAT_RESPONSE");
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.putExtra("oldKey", oldKey);
        localIntent.putExtra("newKey", newKey);
        // Broadcast the Intent.
        sendBroadcast(localIntent);
    }

    /**
     * Chooses the request set by API level. From 33 without READ_MEDIA_IMAGES, it asks for camera,
     * media images and both storage permissions. Below 33 without read storage, it asks for camera
     * and both storage permissions; otherwise it asks for camera alone. All requests use code 2
     * with CAMERA first, which onRequestPermissionsResult depends on.
     */
    public void requestCameraPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            // Request permission from the user
            PermissionHelper.requestPermissions(ModuleChatImageSelectActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request permission from the user
            PermissionHelper.requestPermissions(ModuleChatImageSelectActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            PermissionHelper.requestPermissions(ModuleChatImageSelectActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled camera or gallery leaves the activity open in its
     * previous state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1) {
                try {
                    File photoFile = chatImageDir;
                    for (File child : chatImageDir
                            .listFiles()) {
                        if (child.getName().equals(photoFileName)) {
                            photoFile = child;
                            break;
                        }
                    }
                    if (photoFile.exists()) {
                        photoUri = Uri.fromFile(photoFile);
                        clearImageButton.setVisibility(View.VISIBLE);
                        Bitmap decodedByte = BitmapFactory.decodeFile(photoFile
                                .getAbsolutePath());
                        imagePreview.setImageBitmap(decodedByte);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                try {
                    // The picked Uri itself is kept for upload; the decoded bitmap is also copied
                    // into chatImageDir under photoFileName.
                    photoUri = data.getData();
                    if (photoUri != null) {

                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                        imagePreview.setImageBitmap(bitmap);
                        clearImageButton.setVisibility(View.VISIBLE);
                        saveBitmap(chatImageDir, photoFileName, bitmap);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // Any other request code with RESULT_OK finishes the activity.
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.moduleChatImageSelect);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(ResourceIds.uploadProgressMessage));
        progressDialog.setCancelable(false);
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Replaces the process-wide StrictMode VM policy with one that detects nothing.
        StrictMode.setVmPolicy(builder.build());

        // chatReplyRef is the parent message key for a reply; firebaseId and chat_type form the
        // Firebase path <chat_type>/<firebaseId> that holds messages and replies.
        replyKey = getIntent().getStringExtra("chatReplyRef");
        firebaseId = getIntent().getStringExtra("firebaseId");
        chatType = getIntent().getStringExtra("chat_type");

        FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference mCDatabaseReference = mFirebaseDatabase.getReference()
                .child(chatType)
                .child(firebaseId);
        messagesRef = mCDatabaseReference.child("messages");
        repliesRef = mCDatabaseReference.child("replies");
        chatDb = new LocalDatabase(ModuleChatImageSelectActivity.this);

        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        userId = prefs.getString("uid", "");
        userName = prefs.getString("first_name", "") + " " + prefs.getString("last_name", "");


        chatImageDir = new File(getExternalFilesDir("Garmevo"),
                "/ChatImages/" + firebaseId);
        if (!chatImageDir.exists()) {
            chatImageDir.mkdirs();
        }
        photoFileName = userId + "_" + AppUtils.getCurrentTimestamp() + ".jpg";

        messageInput = (CustomFontEditTextView) findViewById(IdRes.messageText);
        sendButton = (TextView) findViewById(IdRes.sendButton);
        imagePreview = (ImageView) findViewById(IdRes.imagePreview);
        attachButton = (ImageView) findViewById(IdRes.attachButton);
        clearImageButton = (TextView) findViewById(IdRes.clearImageButton);

        // Text typed before opening this screen is carried over through the msgText extra.
        messageInput.setText(getIntent().getStringExtra("msgText"));
        // Without camera permission, the dialog waits for onRequestPermissionsResult; otherwise it
        // opens at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            showImageSourceDialog();
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Sending needs either text or an image; with neither, the tap only hides the
                // keyboard.
                if (!messageInput.getText().toString().isEmpty()
                        || photoUri != null) {
                    sendMessage();
                }
            }
        });
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageSourceDialog();
            }
        });
        clearImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the file at the Uri's path if one exists there, then clears the image
                // and finishes the activity, so clearing also drops the message.
                if (photoUri != null) {
                    File file = new File(photoUri.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    photoUri = null;
                }
                clearImageButton.setVisibility(View.GONE);
                imagePreview.setImageBitmap(null);
                finish();
            }
        });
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result, the CAMERA grant in every request this class makes, decides
        // whether the source dialog opens; a denial leaves the screen without a dialog.
        if (grantResults.length > 0 && requestCode == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showImageSourceDialog();
        }
    }
}
