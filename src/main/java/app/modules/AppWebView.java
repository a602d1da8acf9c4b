/*
 * Shows a WebView inside an inflated layout and sends the stored session cookie on navigations to
 * the host of its first loaded page. It also handles fullscreen video, popup windows, geolocation
 * prompts and render crashes. init runs once from the constructor: it reads the session headers,
 * inflates the root layout into a wrapper frame, configures settings and clients, and finally adds
 * this view to the web container, so callers place getLayout() in their own hierarchy. The chrome
 * client swaps visibility between this view and either the custom-view container or a popup
 * WebView in the same container, and restores it when the video or popup closes.
 */
package app.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.AppUtils;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import java.util.HashMap;

public class AppWebView extends WebView {
    /**
     * Set to this instance by init; the chrome client hides and shows the main page through it
     * around popups.
     */
    private WebView mainWebView;
    private Activity hostActivity;
    private Context context;

    private SharedPreferences prefs;

    RelativeLayout webRelativeLayout;
    ImageView webImageView;
    TextView webTextView;


    /**
     * Holds this view and any popup WebView as full-size children, so a popup covers the page
     * while it is shown.
     */
    private FrameLayout webContainer;

    /**
     * Outer frame returned by getLayout(); it gives the parentless inflated root layout a parent
     * that callers can attach.
     */
    private FrameLayout wrapper;
    private RelativeLayout rootLayout;
    private View customView;
    /**
     * Receives the fullscreen view the page asks for, such as video, while this WebView is hidden.
     */
    private FrameLayout customViewContainer;
    /**
     * Kept so onHideCustomView can tell WebView that the custom view was dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private AppWebChromeClient chromeClient;

    /**
     * One shared params object that fills the parent in both directions; it is used to put the
     * root layout into the wrapper.
     */
    static final FrameLayout.LayoutParams fullLayoutParams =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

    /**
     * Static, so each new AppWebView overwrites the values read by the one before it.
     */
    private static String cookie;
    private static String token;
    /**
     * Extra request headers for home-host navigations; it holds only the Cookie entry, whose value
     * is null if the session map has none.
     */
    final HashMap<String, String> headers = new HashMap<>();

    public AppWebView(Context context) {
        super(context);
        mainWebView = null;
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        this.context = context;
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        this.hostActivity = (Activity) context;
        mainWebView = this;

        this.prefs = hostActivity.getSharedPreferences(
                "garvezo",
                Context.MODE_PRIVATE);

        HashMap<String, String> headerMap = AppUtils.getSessionHeaders(context);
        cookie = headerMap.get("Cookie");
        token = headerMap.get("token");
        headers.put("Cookie", cookie);

        wrapper = new FrameLayout(context);
        // Inflated without a parent so it can go into the wrapper with full-size params; the
        // container lookups that follow must come before addView(this) at the end of init.
        rootLayout = (RelativeLayout) LayoutInflater.from(hostActivity).inflate(PrimaryResourceIds.webViewLayout, null);
        webContainer = (FrameLayout) rootLayout.findViewById(IdRes.webContainer);
        customViewContainer = (FrameLayout) rootLayout.findViewById(IdRes.customViewContainer);

        wrapper.addView(rootLayout, fullLayoutParams);
        webRelativeLayout = rootLayout.findViewById(IdRes.webRelativeLayout);
        webImageView = rootLayout.findViewById(IdRes.webImageView);
        webTextView = rootLayout.findViewById(IdRes.webTextView);

        WebSettings settings = getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport plus overview mode makes pages fit the screen width when they first
        // load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        // Together with multiple-window support, this lets window.open calls reach onCreateWindow
        // in the chrome client.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        chromeClient = new AppWebChromeClient();
        setWebChromeClient(chromeClient);

        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the cache, disk files included, after every finished page, so each load
                // fetches its resources again.
                view.clearCache(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println(url);
                if (isHomeHost(url)) {
                    view.loadUrl(url,headers);
                } else {
                    view.loadUrl(url);
                }
                return true;

            }
            // Returning true tells the system the app has handled the renderer's death, so the app
            // process keeps running; the dead view is detached and destroyed because it can no
            // longer be used.
            public boolean  onRenderProcessGone (WebView view, RenderProcessGoneDetail detail) {
                System.out.println("crashing on webview render called>>>>>");
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
                return true;
            }
        });

        settings.setDomStorageEnabled(true);
        // Puts this view inside the inflated layout, so it already has a parent and is shown on
        // screen through getLayout().
        webContainer.addView(this);
    }

    // The session headers go only to the host of the first page that this view loaded.
    private boolean isHomeHost(String url) {
        // Index 0 of the copied history is the oldest entry, the first page loaded. An empty
        // history gives null and so false, so no headers are sent before any page has loaded. A
        // URL with no host, such as about:blank, also gives false. Popups call this too and still
        // compare against this main view's history.
        WebBackForwardList history = copyBackForwardList();
        String home = history.getSize() > 0 ? Uri.parse(history.getItemAtIndex(0).getUrl()).getHost() : null;
        return home != null && home.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Returns the inner container that holds this view, not the outer wrapper.
     */
    public FrameLayout getFrameLayout() {
        return webContainer;
    }

    public FrameLayout getLayout() {
        return wrapper;
    }

    public ImageView getWebImageView() {
        return webImageView;
    }

    public RelativeLayout getWebRelativelayout() {
        return webRelativeLayout;
    }

    public TextView getWebTextView() {
        return webTextView;
    }

    public boolean onKeyDown(int keyCode,KeyEvent event){
        return super.onKeyDown(keyCode, event);

    }

    // Custom Chrome Client to show progress bar
    private class AppWebChromeClient extends WebChromeClient {
        /**
         * Inflated on the first request and reused for every later video.
         */
        private View loadingView;
        /**
         * Only the most recently created popup; onCloseWindow hides this one.
         */
        private WebView popupWebView;

        @Override
        public View getVideoLoadingProgressView() {
            if (loadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                loadingView = inflater.inflate(PrimaryResourceIds.videoLoadingView, null);
            }
            return loadingView;
        }

        /**
         * WebView reports progress from 0 to 100, but the window progress feature expects 0 to
         * 10000, hence the factor; for example, 45 becomes 4500 and 100 becomes 10000, the
         * finished value.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity)AppWebView.this.context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ((Activity)AppWebView.this.context).setTitle(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback){
            // The page is hidden first; a second request while a custom view is already shown is
            // refused at once through its callback.
            setVisibility(View.GONE);

            if(customView != null){
                callback.onCustomViewHidden();
                return;
            }

            customViewContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            customViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView(){

            // A hide with no custom view showing does nothing.
            if(customView == null) return;
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customView = null;
            customViewContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();

            setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The main page is hidden while the popup fills the same container.
            mainWebView.setVisibility(View.GONE);
            popupWebView = new WebView(AppWebView.this.hostActivity);
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.getSettings().setUseWideViewPort(true);
            popupWebView.setInitialScale(1);
            popupWebView.getSettings().setAllowFileAccess(true);
            popupWebView.getSettings().setDomStorageEnabled(true);
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            popupWebView.getSettings().setLoadWithOverviewMode(true);
            popupWebView.getSettings().setUseWideViewPort(true);
            popupWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            popupWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            popupWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            popupWebView.getSettings().setAllowContentAccess(true);
            popupWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            popupWebView.getSettings().setSupportMultipleWindows(true);
            popupWebView.setWebChromeClient(this);

            popupWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    view.clearCache(true);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println(url);
                    if (isHomeHost(url)) {
                        view.loadUrl(url,headers);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            popupWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            popupWebView.setWebChromeClient(this);
            webContainer.addView(popupWebView);
            // WebView passes the new window's transport in the message; setting the popup on it
            // and sending the message hands the popup back to WebView, which loads the opened
            // window's content into it.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Reverses onCreateWindow: the page is shown again, and the closed window is removed
            // from the container and destroyed.
            popupWebView.setVisibility(View.GONE);
            mainWebView.setVisibility(View.VISIBLE);
            webContainer.removeView(window);
            window.destroy();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // The dialog cannot be cancelled, so one of the two buttons always answers the
            // callback; the final false means the choice is not retained, so the origin is asked
            // again next time.
            new AlertDialog.Builder(hostActivity)
                    .setMessage("Allow " + origin + " to access your location?")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                    .show();
        }
    }
}
