/*
 * onCreate fills the texts from the extras and wires the attach and submit buttons. Attaching
 * starts the camera or the image picker with request code 1. onActivityResult copies the returned
 * content into app storage and sets localPath and fileName. submit turns these into one
 * ShowcaseDataBean saved locally, then starts the upload work. localPath is the gate: submit
 * refuses until a copy has succeeded, and a later successful attach replaces the earlier one.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.database.LocalDatabase;
import app.res.IdRes;
import res.LayoutRes;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import utils.AppUtils;

/**
 * The submission screen of a module's showcase: shows the showcase ("showcase_name") with the
 * keywords and rating criteria a submission is judged by, and the file name of an earlier
 * submission ("file_name") when one is opened. A video is recorded (file type "1" or "4") or an
 * image picked, kept on the device, and the submission is stored pending ("showcase_guid" again
 * for a resubmission, else a new guid) for the upload service, which puts the file in the
 * "showcase-files" folder and sends the entry to showcase_data.
 */
public class ShowcaseVideoRecordActivity extends BaseActivity {

    /**
     * localPath and fileName stay null until a copy succeeds.
     */
    private String fileType, localPath, fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityShowcaseVideoRecord);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("showcase_name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((CustomFontTextView) findViewById(IdRes.showcaseKeywordsText)).setText(getIntent().getStringExtra("keywords"));
        ((CustomFontTextView) findViewById(IdRes.showcaseCriteriaText)).setText(getIntent().getStringExtra("rating_criteria"));
        ((CustomFontTextView) findViewById(IdRes.showcaseFileText)).setText(getIntent().getStringExtra("file_name"));

        // String.valueOf turns a missing extra into the text "null", so the equals checks below
        // never see null; any value but "1" or "4" means an image.
        fileType = String.valueOf(getIntent().getStringExtra("file_type"));
        findViewById(IdRes.attachButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types "1" and "4" record a video with the camera; any other type picks an
                // existing image.
                if (fileType.equals("1") || fileType.equals("4")) {
                    startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                }
            }
        });
        findViewById(IdRes.submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    // Keeps a copy of the recorded or picked file, named after the user and the time.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is started here; a cancelled or empty result leaves any earlier
        // attachment in place.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        // For example, uid "42" gives "42_<timestamp>.mp4" for a video, and a missing uid gives
        // "_<timestamp>.jpg".
        String name = prefs.getString("uid", "") + "_" + AppUtils.getCurrentTimestamp()
                + (fileType.equals("1") || fileType.equals("4") ? ".mp4" : ".jpg");
        // The Garmevo/Showcase folder under the app's external files; if mkdirs fails, opening the
        // output stream throws and the catch shows the message.
        File dir = new File(getExternalFilesDir("Garmevo"), "Showcase");
        dir.mkdirs();
        File file = new File(dir, name);
        // Both streams are closed by try-with-resources whether or not the copy completes.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Set only after the whole copy, so a failed copy keeps the earlier attachment's
            // values.
            localPath = file.getAbsolutePath();
            fileName = name;
            ((CustomFontTextView) findViewById(IdRes.showcaseFileText)).setText(name);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessage(this, "Not able to read the file.");
        }
    }

    private void submit() {
        if (localPath == null) {
            AppUtils.showMessage(this, "Please add a file to submit.");
            return;
        }
        // A null or empty guid gets a new one; otherwise the entry reuses the guid it was opened
        // with.
        String guid = getIntent().getStringExtra("showcase_guid");
        ShowcaseDataBean entry = new ShowcaseDataBean();
        entry.setMid(getIntent().getStringExtra("mid"));
        entry.setConfig_id(getIntent().getStringExtra("config_id"));
        entry.setGuid(guid == null || guid.isEmpty() ? AppUtils.generateGuid() : guid);
        entry.setFile_name(fileName);
        // file_path holds only the name; the absolute device path goes in localPath.
        entry.setFile_path(fileName);
        entry.setShowcase_matching("");
        // The entry starts unrated and unapproved, with no S3 path and isUploaded "0".
        entry.setStatus("1");
        entry.setShowcase_rating("0");
        entry.setSubmitted_date(AppUtils.getCurrentTimestamp());
        entry.setManager_upvote("0");
        entry.setJudge_upvote("0");
        entry.setManager_approve_status("0");
        entry.setIs_wildcard("0");
        entry.setS3_file_path("");
        entry.setLocalPath(localPath);
        entry.setIsUploaded("0");
        ArrayList<ShowcaseDataBean> entries = new ArrayList<>();
        entries.add(entry);
        // saveShowcases takes a list, so the one entry is wrapped in one.
        new LocalDatabase(this).saveShowcases(entries);
        // Enqueued after saving, so the entry is already stored when the work runs.
        ConnectionPushDataToSever.enqueueWork(this, new Intent(this, ConnectionPushDataToSever.class));
        AppUtils.showMessage(this, "Your entry is submitted.");
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
