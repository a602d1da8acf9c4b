/*
 * onCreate starts a ViewTimer together with the player. onPause and onResume pause and resume the
 * timer, so only time with the screen in front counts. onBackPressed compares the timer with
 * minimumViewingTime to choose between marking the document completed and asking first. A
 * completion is written to the database and copied into
 * ModuleDocumentShowcaseActivity.moduleDocuments at position.
 */
package garmevo.infogeonlib.Activity;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import app.database.LocalDatabase;
import app.res.IdRes;
import res.LayoutRes;
import base.BaseActivity;
import utils.AppUtils;
import utils.ViewTimer;

/**
 * Plays a module's mp3 or mp4 document from "path" (a local file or a URL). A document with a
 * minimum viewing time ("viewingTime", milliseconds) is marked completed when the user leaves
 * after that time; leaving earlier asks first, like the other document viewers.
 */
public class VideoPlayerActivity extends BaseActivity {

    ExoPlayer player;
    ViewTimer viewTimer;
    /**
     * Stays 0 when there is no viewing time or the document is already completed, so any back
     * press passes.
     */
    long minimumViewingTime = 0;
    int position;
    String documentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityVideoPlayer);
        viewTimer = new ViewTimer();
        viewTimer.start();
        documentId = getIntent().getStringExtra("mdid");
        position = getIntent().getIntExtra("position", -1);
        String viewingTime = getIntent().getStringExtra("viewingTime");
        // For example, "60000" means one minute.
        if (viewingTime != null && !viewingTime.isEmpty() && getIntent().getIntExtra("is_completed", 0) == 0) {
            minimumViewingTime = Long.parseLong(viewingTime);
        }
        String path = getIntent().getStringExtra("path");
        player = new ExoPlayer.Builder(this).build();
        StyledPlayerView playerView = findViewById(IdRes.playerView);
        playerView.setPlayer(player);
        // A path starting with "/" is opened as a local file; anything else is parsed as a URI
        // such as a web URL.
        player.setMediaItem(MediaItem.fromUri(path.startsWith("/") ? Uri.fromFile(new java.io.File(path)) : Uri.parse(path)));
        player.prepare();
        player.play();
    }

    @Override
    public void onBackPressed() {
        // With a minimum of 60000, leaving after 75000 ms marks the document completed, while
        // leaving after 30000 ms opens the dialog.
        if (viewTimer.getElapsedTime() >= minimumViewingTime) {
            // Without a "position" extra nothing is recorded, but the screen still closes.
            if (position != -1) {
                new LocalDatabase(this).updateModuleDocCompleted(documentId, "1");
                // Checked because the static list may be null or shorter than position.
                if (ModuleDocumentShowcaseActivity.moduleDocuments != null && position < ModuleDocumentShowcaseActivity.moduleDocuments.size()) {
                    ModuleDocumentShowcaseActivity.moduleDocuments.get(position).setDoc_completed(1);
                }
            }
            super.onBackPressed();
        } else {
            // The timer is stopped while the dialog is up; "Yes" calls finish() directly, so
            // leaving early records no completion.
            viewTimer.pause();
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("Are you sure you want to quit?")
                    .setMessage("Minimum viewing time: " + AppUtils.formatDuration(minimumViewingTime) + "\n"
                            + "You completed: " + AppUtils.formatDuration(viewTimer.getElapsedTime()) + "\n\n"
                            + "Quitting now, will require you to begin again. ")
                    .setPositiveButton("Yes", (dialog, which) -> finish())
                    .setNegativeButton("No", (dialog, which) -> viewTimer.resume())
                    .setOnCancelListener(dialog -> viewTimer.resume())
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused here, and onResume does not restart it.
        viewTimer.pause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewTimer.resume();
    }

    @Override
    protected void onDestroy() {
        // The player is built once in onCreate and released once here.
        player.release();
        super.onDestroy();
    }
}
