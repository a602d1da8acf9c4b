/*
 * Shows one chat message's text with its image, taking the image from a local cache file when
 * present and otherwise downloading it from Firebase Storage. onCreate reads the photo URL,
 * Firebase id and message text from the launching intent, reads the user's id and name from shared
 * preferences, then hands the URL to loadChatImage. The cache file's path is the storage path
 * resolved under the app's external "Acme" files directory in "ChatImages", and is checked to stay
 * inside that folder before it is read or written.
 */
package garmevo.infogeonlib.Activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import app.res.AppResources.IdRes;
import app.res.AppResources.PrimaryResourceIds;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import com.bumptech.glide.Glide;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;

public class ModuleChatImageViewActivity extends BaseActivity {
    /**
     * Names the per-chat subfolder created under ChatImages; the image file itself is placed by
     * storage path, not in this subfolder.
     */
    String firebaseId;
    CustomFontTextView messageText;
    ImageView photoView;
    private String photoUrl = "";
    private String userId;
    private String userName;
    private SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    StorageReference storageReference;
    FirebaseStorage firebaseStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PrimaryResourceIds.moduleChatImageViewLayout);
        this.firebaseStorage = FirebaseStorage.getInstance();
        this.storageReference = this.firebaseStorage.getReference();
        this.photoUrl = getIntent().getStringExtra("chatPhotoUrl");
        this.firebaseId = getIntent().getStringExtra("firebaseId");

        this.preferences = getSharedPreferences("garvezo", MODE_PRIVATE);
        this.preferencesEditor = this.preferences.edit();
        this.userId = this.preferences.getString("uid", "");
        // Joined with one space, so missing first and last names give a single space rather than
        // an empty string.
        this.userName = this.preferences.getString("first_name", "") + " " + this.preferences.getString("last_name", "");

        this.messageText = (CustomFontTextView) findViewById(IdRes.chatMessageText);
        this.photoView = (ImageView) findViewById(IdRes.chatImage);
        this.messageText.setText(getIntent().getStringExtra("msgText"));
        loadChatImage(this.photoUrl);
    }

    private void loadChatImage(String url) {
        try {
            // Only the per-id folder is created here; mkdirs also creates ChatImages as its
            // parent, which the download later writes into.
            File imageFolderForSingleModule = new File(getExternalFilesDir("Acme"), "/ChatImages/" + this.firebaseId);
            File imageFolder = new File(getExternalFilesDir("Acme"), "/ChatImages");
            if (!imageFolderForSingleModule.exists()) {
                imageFolderForSingleModule.mkdirs();
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("photo url>>>");
            stringBuilder.append(url);
            System.out.println(stringBuilder.toString());
            // For gs:// URLs keep only the last two path segments as the storage path
            if (url.startsWith("gs")) {
                String parentPath = url.substring(0, url.lastIndexOf('/'));
                stringBuilder = new StringBuilder();
                stringBuilder.append("temp url>>>");
                stringBuilder.append(parentPath);
                System.out.println(stringBuilder.toString());
                url = url.substring(parentPath.lastIndexOf('/') + 1, url.length());
                stringBuilder = new StringBuilder();
                stringBuilder.append("original url>>>");
                stringBuilder.append(url);
                System.out.println(stringBuilder.toString());
            }
            File imageFile = new File(imageFolder, url);
            // Canonical paths resolve ".." and links, so a path like "../x.jpg" falls outside
            // ChatImages and nothing is loaded; an IOException here ends in the outer catch.
            if (!isWithinFolder(imageFolder, imageFile)) {
                return;
            }
            // A cached copy skips the network; Glide decodes it with an override size of 500.
            if (imageFile.exists()) {
                Glide.with(ModuleChatImageViewActivity.this).load(imageFile).override(500).into(this.photoView);
                return;
            }
            StorageReference childRef = this.storageReference.child(url);
            childRef.getFile(imageFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Decodes the whole file at full size, unlike the Glide path; on failure the
                    // view keeps whatever it already shows.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    ModuleChatImageViewActivity.this.photoView.setImageBitmap(bitmap);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The trailing separator stops a sibling such as "ChatImagesX" from passing as inside
     * "ChatImages".
     */
    private static boolean isWithinFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Only the up button is handled here; it acts as back and returns true to mark the event
     * consumed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
