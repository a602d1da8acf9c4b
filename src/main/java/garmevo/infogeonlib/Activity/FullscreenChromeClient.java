/*
 * Swaps a WebView's full-screen video in and out of the layout. onShowCustomView keeps the video
 * view and its callback and hides the normal content. onHideCustomView undoes each step and clears
 * both fields. Whether a video view is held decides whether handleBackPressed leaves full screen
 * or lets back go on.
 */
package garmevo.infogeonlib.Activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a web page's video full screen: the video's view replaces nonVideoLayout inside
 * videoLayout until the page or the back key leaves full screen. The listener hears each change.
 */
public class FullscreenChromeClient extends WebChromeClient {

    public interface FullscreenListener {
        void onFullscreenToggled(boolean enable);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    /**
     * Non-null only while a video is shown full screen; handleBackPressed and onHideCustomView
     * test it.
     */
    private View videoView;
    private CustomViewCallback videoCallback;
    private FullscreenListener listener;

    public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoCallback = callback;
        // INVISIBLE rather than GONE keeps the content's layout in place, so nothing re-lays out
        // when it returns.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onFullscreenToggled(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Ignores a hide with no video shown, so calling it twice or before any show touches no
        // views and sends no listener event.
        if (videoView == null) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoCallback != null) {
            // Tells the WebView that full screen has ended.
            videoCallback.onCustomViewHidden();
        }
        // Clearing both fields makes later back presses return false and later hides do nothing.
        videoView = null;
        videoCallback = null;
        if (listener != null) {
            listener.onFullscreenToggled(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // With no loading view given, the WebChromeClient default is used.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    // True when the back key left full screen, so the page itself stays.
    public boolean handleBackPressed() {
        if (videoView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
