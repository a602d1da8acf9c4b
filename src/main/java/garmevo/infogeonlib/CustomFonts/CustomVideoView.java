/*
 * A video view that reports each start and pause call to one optional listener, after the
 * underlying VideoView has handled the call.
 */
package garmevo.infogeonlib.CustomFonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    /**
     * Holds a single slot, so setting a new listener replaces the old one. A null listener turns
     * the callbacks off.
     */
    private PlayPauseListener listener;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {
        // The listener is told only after the playback state has changed.
        super.pause();

        if(listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void start() {
        super.start();

        if(listener != null) {
            listener.onStart();
        }
    }

    public interface PlayPauseListener {
        void onStart();
        void onPause();
    }
}
