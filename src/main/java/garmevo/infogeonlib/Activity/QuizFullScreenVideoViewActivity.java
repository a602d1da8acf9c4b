package garmevo.infogeonlib.Activity;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import base.BaseActivity;

/**
 * Plays a question's video on the whole screen: the "media_path" extra, a URL or a local file
 * path. Playback starts at once and stops when the screen is left.
 */
public class QuizFullScreenVideoViewActivity extends BaseActivity {

    PlayerView playerView;
    SimpleExoPlayer player;
    String mediaPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_full_screen_video_view);

        playerView = (PlayerView) findViewById(R.id.full_screen_player_view);
        mediaPath = getIntent().getStringExtra("media_path");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player == null && mediaPath != null && !mediaPath.isEmpty()) {
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(this),
                    new DefaultLoadControl());
            playerView.setPlayer(player);
            // The data source reads URLs and local paths alike.
            player.prepare(new ExtractorMediaSource.Factory(new DefaultDataSource.Factory(this))
                    .createMediaSource(Uri.parse(mediaPath)));
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
