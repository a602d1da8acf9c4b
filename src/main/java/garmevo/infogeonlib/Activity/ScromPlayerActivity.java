package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import base.BaseActivity;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

public class ScromPlayerActivity extends BaseActivity {

    WebView webView;
    String pathPrefix = "";
    String statusText = "";
    /**
     * Relative href taken from the manifest, and "" until the parse finds one.
     */
    String startPage = "";
    /**
     * Latches after the first match, so later .html entries in the manifest cannot replace the
     * start page.
     */
    boolean startPageFound = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_scrom_player);

        webView = (WebView) findViewById(IdRes.web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);

        webView.getSettings().setUseWideViewPort(true); //Set Wide Viewport
        // A scale of 1 together with the wide viewport and overview mode zooms out so that the
        // whole page width fits the screen.
        webView.setInitialScale(1);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.clearHistory();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Pages loaded from file URLs may read other file URLs, such as the course files the
        // viewer opens, but they are not given access to every origin.
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);

        ScromJsBridge jsBridge = new ScromJsBridge(ScromPlayerActivity.this);
        // Page scripts reach the bridge as the global AndroidFunction, for example
        // AndroidFunction.showToast("text").
        webView.addJavascriptInterface(jsBridge, "AndroidFunction");


        try {
            // make a file variable having the path to the manifest file
            File f = new File(getExternalFilesDir("ScoArt12_No_Quiz"), "/imsmanifest.xml");

            // use the File variable to make a FileInputStream
            FileInputStream fis = new FileInputStream(f);

            // create a new pull parser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // A null encoding lets the parser detect the encoding from the XML declaration.
            xpp.setInput(fis, null);
            int eventType = xpp.getEventType();


            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // when find an opening tag, test if it is the <file> tag
                    case XmlPullParser.START_TAG: {
                        String tag = xpp.getName();
                        if (tag.equals("file")) {
                            // if it is the <file> tag, extract its href attribute
                            String file = xpp.getAttributeValue("", "href");

                            if (file.contains(".html")) {
                                // Example: hrefs "a.css", "index.html" and "page2.html" in that
                                // order give a startPage of "index.html".
                                if (startPageFound == false) {
                                    startPage = file;
                                    startPageFound = true;
                                }
                            }
                        }
                        break;
                    }
                }
                eventType = xpp.next();
            }


            WebView.setWebContentsDebuggingEnabled(true);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    // Sends page console output to logcat with its source line and URL.
                    Log.d("MyApplication", cm.message() + " -- From line "
                            + cm.lineNumber() + " of "
                            + cm.sourceId());
                    // Returning true marks the console message as handled.
                    return true;
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    System.out.println("js body5555>>>" + url);
                    // Reveals the WebView that was hidden just before loadUrl.
                    webView.setVisibility(View.VISIBLE);

                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps every link navigation inside this WebView.
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    Toast.makeText(ScromPlayerActivity.this, "pre load", Toast.LENGTH_SHORT).show();
                }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("filename>>>>" + startPage);

        // Hidden so the user does not see the page being built; onPageFinished shows it again.
        webView.setVisibility(View.INVISIBLE);

        String mainPath = this.getExternalFilesDir("Sampleco/HTML5/8942_unZipped") + "/";
        System.out.println("mainPath>>>>" + mainPath);
        // Example: a startPage of "index.html" is appended directly after the directory path and
        // its trailing slash.
        String full_path = "file:///" + mainPath + startPage;
        System.out.println("full_path>>>>" + full_path);

        // full_path is appended as is, and the bundled viewer reads it from the query string.
        String filePath = "file:///android_asset/scorm/viewer_scorm.html"+"?file="+full_path;


        webView.loadUrl(filePath);

    }

    public class ScromJsBridge {
        Context mContext;

        /** Instantiate the interface and set the context */
        ScromJsBridge(Context c) {
            mContext = c;
        }


        @JavascriptInterface
        public void showToast(String toast) {
            // Shows the page's text as a short toast and echoes it to standard output.
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
            System.out.println(toast);
        }

    }
}
