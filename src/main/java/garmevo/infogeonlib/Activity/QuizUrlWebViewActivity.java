/*
 * Shows a web page for quiz media, taking the URL from the "media_path" intent extra. A WebView is
 * set up with JavaScript, file access, built-in zoom and a wide viewport, and the screen is kept
 * on while it is open. The inner client opens each tapped link in the same view, and the back
 * layout uses normal back navigation.
 */
package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import res.R;

public class QuizUrlWebViewActivity extends BaseActivity {
    private WebView webView;
    RelativeLayout contentLayout;
    RelativeLayout backLayout;
    ImageView backIcon;
    TextView titleText;
    private String mediaUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_media_webview);
        // Keeps the display awake while the media page is open, for example during video playback.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contentLayout = (RelativeLayout) findViewById(R.id.root_layout);
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        titleText = (TextView) findViewById(R.id.title_text);

        this.webView = (WebView) this.findViewById(R.id.module_webview);
        this.webView.setWebViewClient(new QuizUrlWebViewActivity.UrlWebViewClient());
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.setPadding(0, 0, 0, 0);
        this.webView.getSettings().setBuiltInZoomControls(true);

        mediaUrl = getIntent().getStringExtra("media_path");
        this.webView.loadUrl(this.mediaUrl);

        // Setting up back button.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Loads every requested URL into the same WebView and returns true to say it handled the
     * navigation, so links stay inside this activity instead of opening another app.
     */
    private class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
