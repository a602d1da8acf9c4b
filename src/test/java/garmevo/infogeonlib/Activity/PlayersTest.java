/*
 * Runs the content players end to end under Robolectric. Each test stores module 41 with its
 * documents, walks from Home to the module page through PlayersTestData, taps a row and builds the
 * player that row starts. It then checks the address the player's WebView loaded and the cookies
 * it set. setUp starts an AppServer that knows user alice, signs in through ApiService.login, and
 * writes the cookie, token, uid and cmid into the garvezo preferences the players read. Package
 * tests pass base64 zips through the server's packages entry and wait for the download service's
 * final broadcast. tearDown clears the module page's static document list and stops the server.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.github.barteksc.pdfviewer.PDFView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.database.LocalDatabase;
import app.res.IdRes;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.R;
import network.ApiService;

/**
 * The content players and web dashboards: a downloaded PDF with its page counter, web and office
 * documents, HTML5 and SCORM trainings streamed and unzipped for offline use, and the web
 * dashboards (KPI, analytics, points, topics), each with the session cookie.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /** Two 200 x 300 pages: a plain PDF without an xref table, which readers rebuild. */
    static final String PDF = "%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
            + "2 0 obj <</Type /Pages /Kids [3 0 R 4 0 R] /Count 2>> endobj\n"
            + "3 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 200 300]>> endobj\n"
            + "4 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 200 300]>> endobj\n"
            + "trailer <</Root 1 0 R>>\n%%EOF\n";

    /**
     * A SCORM manifest whose only resource launches course/index_lms.html and also lists
     * course/lesson.js, so the launch page has to be taken from the manifest rather than from a
     * file named index.html.
     */
    static final String MANIFEST = "<?xml version=\"1.0\"?>\n<manifest identifier=\"course\" xmlns=\"http://www.imsglobal.org/xsd/imscp_v1p1\">"
            + "<organizations default=\"org\"><organization identifier=\"org\"><item identifier=\"i1\" identifierref=\"r1\"><title>Course</title></item></organization></organizations>"
            + "<resources><resource identifier=\"r1\" type=\"webcontent\" href=\"course/index_lms.html\">"
            + "<file href=\"course/index_lms.html\"/><file href=\"course/lesson.js\"/></resource></resources></manifest>";

    /**
     * pdfium, which PdfRenderer hands the document to, is a native library that does not load on
     * the JVM; this shadow of its bridge reads the page tree of the plain PDFs the tests make.
     */
    @Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
    public static class ShadowPdfProcessor {
        /**
         * The whole PDF as ISO-8859-1 text, one char per byte; it stays empty until create runs,
         * and every page query parses it again.
         */
        private String document = "";

        @Implementation
        protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads every byte behind the descriptor into memory before any check, so the header
            // test below sees the full file.
            new FileInputStream(input.getFileDescriptor()).transferTo(bytes);
            // ISO-8859-1 maps bytes 0 to 255 one to one onto chars, so the PDF constant survives
            // the round trip unchanged.
            document = bytes.toString(StandardCharsets.ISO_8859_1.name());
            // A file without the %PDF- header fails with an IOException, as a failed native load
            // would.
            if (!document.startsWith("%PDF-")) {
                throw new IOException("not a PDF");
            }
        }

        @Implementation
        protected int getNumPages() {
            // The page count is the number of page objects that carry a MediaBox; for the PDF
            // constant that is 2.
            return mediaBoxes().length;
        }

        private String[] mediaBoxes() {
            // Captures the text inside each page's MediaBox brackets. \b fails on /Pages because
            // an s follows, so the page tree node is skipped, and [^>]* cannot cross a closing >>,
            // which keeps each match inside one dictionary.
            Matcher page = Pattern.compile("/Type\\s*/Page\\b[^>]*/MediaBox\\s*\\[([^\\]]*)\\]").matcher(document);
            java.util.List<String> boxes = new java.util.ArrayList<>();
            while (page.find()) {
                // Boxes are kept in the order they appear in the text, so index i is the i-th page
                // object in the file.
                boxes.add(page.group(1).trim());
            }
            return boxes.toArray(new String[0]);
        }

        @Implementation
        protected int getPageWidth(int index) {
            // The box reads x0 y0 x1 y1, and field 2 is returned as the width; for [0 0 200 300]
            // that gives 200.
            return Integer.parseInt(mediaBoxes()[index].split("\\s+")[2]);
        }

        @Implementation
        protected int getPageHeight(int index) {
            // Field 3 of the same box, 300 for both test pages; the PDF test later checks that the
            // second page's bitmap is 300 high.
            return Integer.parseInt(mediaBoxes()[index].split("\\s+")[3]);
        }

        /**
         * Nothing is cached per page, so retaining a page does nothing.
         */
        @Implementation
        protected void retainPage(int index) {
        }

        @Implementation
        protected void releasePage(int index) {
        }

        /**
         * Fills the whole bitmap with light grey and ignores clip, transform and params; the tests
         * only look at the page bitmaps and their size.
         */
        @Implementation
        protected void renderPage(int index, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean isPrint) {
            bitmap.eraseColor(Color.LTGRAY);
        }

        /**
         * No native document is held, so there is nothing to destroy.
         */
        @Implementation
        protected void ensurePdfDestroyed() {
        }
    }

    /**
     * Answers the app's login, session, file and package requests during one test; it is started
     * in setUp and stopped in tearDown.
     */
    private AppServer server;
    private Context app;
    /**
     * The session cookie as name=id, built from the login reply; the tests compare WebView headers
     * and CookieManager values against it.
     */
    private String cookie;

    @Before
    public void setUp() throws Exception {
        BrowseTestData.fresh();
        // The server holds one user, uid 12, and the login below uses that user's credentials.
        server = new AppServer().put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}")).start();
        app = RuntimeEnvironment.getApplication();
        // A real sign-in request against the running server; the reply's session_name, sessid and
        // token feed the preferences below.
        JSONObject login = new JSONObject(ApiService.login("alice", "secret1", "https://apps.example/infocapture/user/login"));
        // For example, session_name SESSabc and sessid xyz give SESSabc=xyz.
        cookie = login.getString("session_name") + "=" + login.getString("sessid");
        // commit writes synchronously, so activities built right afterwards read these values. uid
        // 12 and cmid 3 reappear in the userid=904-12-41-3- and cmid=3 parts of the player
        // addresses.
        app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("Cookie", cookie)
                .putString("token", login.getString("token")).putString("uid", "12").putString("cmid", "3").commit();
    }

    @After
    public void tearDown() {
        // moduleDocuments is static on the module page, so it is cleared here or one test's
        // documents would leak into the next.
        ModuleDocumentShowcaseActivity.moduleDocuments = null;
        server.stop();
    }


    /**
     * Takes alternating entry names and texts and returns the zip base64 encoded, the form the
     * server's packages entry holds; an odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // The bytes are read only after the try block has closed the stream, which writes the
        // zip's central directory; bytes taken inside the block would not be a complete archive.
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** The zip service fetches a package and unzips it into HTML5/<docid>_unZipped; the broadcast it ends with. */
    private Intent downloadPackage(String docId, String name) throws Exception {
        // The intent is handed straight to onHandleWork instead of being enqueued. Position 0 and
        // the url naming the package are all the service receives; the final broadcast is polled
        // for below.
        Robolectric.buildService(HTML5TrainingZipDownloadService.class).create().get().onHandleWork(new Intent(app, HTML5TrainingZipDownloadService.class)
                .putExtra("docid", docId).putExtra("position", "0").putExtra("url", "https://content.company.example/content/packages/" + name));
        // A one-element array, so the lambda can store the intent it finds.
        Intent[] result = new Intent[1];
        LaunchTestData.waitFor(() -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                // Every broadcast sent so far is scanned, and the last one whose fileProgress is
                // -1 is kept as the finished result; progress broadcasts leave result unchanged.
                result[0] = sent.getIntExtra("fileProgress", 0) == -1 ? sent : result[0];
            }
            return result[0] != null;
        });
        return result[0];
    }

    /** The screen the activity started, which is of this class. */
    private static Intent next(android.app.Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // checked only once; a null result makes the next line throw.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static File unzipped(String docId) {
        // The folder the service unzips into, keyed by the docid extra. For example,
        // unzipped("704") is HTML5/704_unZipped, the folder filled by downloadPackage("704", ...),
        // and 704 is the file id the offline tests give the document.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Garmevo"), "/HTML5/" + docId + "_unZipped");
    }

    /** A document of module 41 with the given file and document ids and the address of its file. */
    private static ModuleDocumentsDataBean doc(String mdid, String type, String name, String download, String fileId, String docId, String uri) throws Exception {
        ModuleDocumentsDataBean doc = ModulePageTest.doc(mdid, type, name, download);
        doc.setDoc_file(fileId);
        doc.setDocid(docId);
        doc.setUri(uri);
        // Starts out empty; only the SCORM offline test sets a launch path.
        doc.setHtml_s3_url("");
        return doc;
    }

    /** Module 41, "Safe driving", of channel "Sales" with these documents, and its page as Home's Content tab opens it after LauncherActivity. */
    private static ModuleDocumentShowcaseActivity modulePage(ModuleDocumentsDataBean... docs) throws Exception {
        // The module and its documents are stored before the screens are walked, so the module
        // page lists them when it opens.
        PlayersTestData.store(PlayersTestData.module("41", "Safe driving"), docs);
        return PlayersTestData.modulePage("Safe driving");
    }

    /** The player the module page starts for the row with this title. */
    private static <T extends android.app.Activity> T player(Class<T> activity, ModuleDocumentShowcaseActivity page, String title) {
        Intent open = PlayersTestData.openDocument(page, title);
        // The intent is checked against the expected player before the activity is built, so a row
        // that opens another screen fails here with a clear message.
        assertEquals(activity.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(activity, open).setup().get();
    }

    @Test
    @Config(shadows = ShadowPdfProcessor.class)
    public void pdfDownloadsAndShowsItsPagesWithThePageCounter() throws Exception {
        // The server serves the PDF constant under the name guide.pdf, and the player downloads it
        // before showing it.
        server.put("files", new JSONObject().put("name", "guide.pdf").put("body", PDF));
        PDFWebviewActivity activity = player(PDFWebviewActivity.class, modulePage(doc("502", "pdf", "Guide", "0", "702", "902",
                "https://content.company.example/content/files/guide.pdf")), "Guide");
        // The first counter toast appears only after the download has finished and the file has
        // opened, so it is polled for.
        LaunchTestData.waitFor(() -> ShadowToast.showedToast("Page Number 1 / 2"));
        assertTrue(ShadowToast.showedToast("Page Number 1 / 2"));
        // The file is saved as PDF/acme.pdf under the Acme folder even though the served name is
        // guide.pdf, and its bytes match the served text exactly.
        assertEquals(PDF, new String(Files.readAllBytes(new File(activity.getExternalFilesDir("Acme/"), "PDF/acme.pdf").toPath()), StandardCharsets.ISO_8859_1));

        // both pages are drawn; scrolling to the second moves the counter
        PDFView view = activity.findViewById(R.id.pdfView);
        // Here PDFView holds a ScrollView whose single child holds one ImageView per page.
        ScrollView scroller = (ScrollView) view.getChildAt(0);
        ViewGroup pages = (ViewGroup) scroller.getChildAt(0);
        assertEquals(2, pages.getChildCount());
        // The second page's bitmap is 300 high, the MediaBox height the shadow reports.
        assertEquals(300, ((android.graphics.drawable.BitmapDrawable) ((ImageView) pages.getChildAt(1)).getDrawable()).getBitmap().getHeight());
        // Measuring and laying out at 400 x 500 gives the pages their positions; without it getTop
        // would be 0 and the scroll would not reach page 2.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 500);
        scroller.scrollTo(0, pages.getChildAt(1).getTop());
        // Scrolling to the top of the second page alone updates the counter, with no extra looper
        // step.
        assertEquals("Page Number 2 / 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webAndOfficeDocumentsOpenWithTheSessionCookie() throws Exception {
        String docx = "https://content.company.example/content/files/prices.docx";
        ModuleDocumentShowcaseActivity page = modulePage(doc("502", "word", "Prices", "0", "702", "902", docx),
                ModulePageTest.doc("503", "link", "Policy", "0"));
        UrlWebviewActivity office = player(UrlWebviewActivity.class, page, "Prices");
        WebView web = office.findViewById(IdRes.web_view);
        // Office files open in an embedded online viewer: the gview address carries the file's
        // URL-encoded address as its url parameter.
        assertEquals("http://docs.google.com/gview?embedded=true&overridemobile=true&url=" + URLEncoder.encode(docx, "UTF-8"),
                shadowOf(web).getLastLoadedUrl());
        // The session cookie is placed on the apps host so the viewer's requests there are signed
        // in.
        assertEquals(cookie, CookieManager.getInstance().getCookie("https://apps.company.example"));
        // a portal page the document links to is asked for with the cookie
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://apps.company.example/portal/price_list");
        // The client loads portal links in the same WebView itself, adding the session as an extra
        // Cookie header.
        assertEquals("https://apps.company.example/portal/price_list", shadowOf(web).getLastLoadedUrl());
        assertEquals(cookie, shadowOf(web).getLastAdditionalHttpHeaders().get("Cookie"));

        // the link document's address is https://apps.example/policy
        UrlLinkWebviewActivity link = player(UrlLinkWebviewActivity.class, page, "Policy");
        // A link document loads its own address directly, and the cookie is set for that host.
        assertEquals("https://apps.example/policy", shadowOf((WebView) link.findViewById(IdRes.webView)).getLastLoadedUrl());
        assertEquals(cookie, CookieManager.getInstance().getCookie("https://apps.example"));
    }

    @Test
    public void backBeforeALinksMinimumTimeAsksFirstAndLeavesOnYes() throws Exception {
        ModuleDocumentsDataBean policy = ModulePageTest.doc("503", "link", "Policy", "0");
        // A minimum time long enough that back is always pressed before it has passed.
        policy.setMin_doc_time("600000");
        UrlLinkWebviewActivity link = player(UrlLinkWebviewActivity.class, modulePage(policy), "Policy");
        link.onBackPressed();
        // Early back does not finish the activity but opens a quit dialog.
        assertFalse(link.isFinishing());
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the Yes click, after which the activity
        // is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(link.isFinishing());
    }

    @Test
    public void html5AndScormTrainingsStreamWithTheirSessions() throws Exception {
        // Each html_sessions entry ties an mdid to the policy, signature and key pair that become
        // cookies, and to the s3_path appended to the content address.
        server.put("html_sessions", new JSONObject().put("mdid", "504").put("CloudFront-Policy", "policy504")
                .put("CloudFront-Signature", "signature504").put("CloudFront-Key-Pair-Id", "pair504").put("s3_path", "drill/index.html"));
        server.put("html_sessions", new JSONObject().put("mdid", "505").put("CloudFront-Policy", "policy505")
                .put("CloudFront-Signature", "signature505").put("CloudFront-Key-Pair-Id", "pair505").put("s3_path", "course/index_lms.html"));

        ModuleDocumentShowcaseActivity page = modulePage(doc("504", "html5", "Drill", "0", "704", "904", ""),
                doc("505", "scorm", "Course", "0", "705", "905", ""));
        HTML5StreamingActivity html5 = player(HTML5StreamingActivity.class, page, "Drill");
        // The address loads only after the session request returns, so the test polls until an
        // https address appears; String.valueOf turns a null into text so startsWith never throws.
        LaunchTestData.waitFor(() -> String.valueOf(shadowOf(html5.webView).getLastLoadedUrl()).startsWith("https"));
        // userid is made of docid, uid, mid and cmid, here 904, 12, 41 and 3; only this prefix is
        // checked.
        assertTrue(shadowOf(html5.webView).getLastLoadedUrl(), shadowOf(html5.webView).getLastLoadedUrl().startsWith(
                "https://content.company.example/apps.company.example/3/modules-document-files/drill/index.html?userid=904-12-41-3-"));
        String cookies = CookieManager.getInstance().getCookie("https://apps.company.example");
        // The login cookie and the session's policy and key pair all end up in CookieManager for
        // the apps host.
        assertTrue(cookies, cookies.contains(cookie) && cookies.contains("CloudFront-Policy=policy504") && cookies.contains("CloudFront-Key-Pair-Id=pair504"));
        // once the page has loaded, its links carry the session on its own host only
        shadowOf(html5.webView).pushEntryToHistory(shadowOf(html5.webView).getLastLoadedUrl());
        // A link on the page's own host is loaded with the session cookie as a header.
        shadowOf(html5.webView).getWebViewClient().shouldOverrideUrlLoading(html5.webView, "https://content.company.example/apps.company.example/3/next.html");
        assertEquals(cookie, shadowOf(html5.webView).getLastAdditionalHttpHeaders().get("Cookie"));
        // Once the history shows another host, the next link loads with no extra headers, so the
        // session does not leave its host.
        shadowOf(html5.webView).getWebViewClient().shouldOverrideUrlLoading(html5.webView, "https://links.example/page");
        shadowOf(html5.webView).pushEntryToHistory("https://links.example/page");
        shadowOf(html5.webView).getWebViewClient().shouldOverrideUrlLoading(html5.webView, "https://links.example/next");
        assertEquals("https://links.example/next", shadowOf(html5.webView).getLastLoadedUrl());
        assertNull(shadowOf(html5.webView).getLastAdditionalHttpHeaders());

        ScormStreamingActivity scorm = player(ScormStreamingActivity.class, page, "Course");
        LaunchTestData.waitFor(() -> String.valueOf(shadowOf(scorm.webView).getLastLoadedUrl()).startsWith("https"));
        // SCORM opens through a viewer page whose file parameter is the launch address, followed
        // by uid, mid, docid and cmid.
        assertTrue(shadowOf(scorm.webView).getLastLoadedUrl(), shadowOf(scorm.webView).getLastLoadedUrl().startsWith(
                "https://content.learnhost.example/apps.learnhost.example/scorm_android/viewer_scorm.html?file="
                        + "https://content.learnhost.example/apps.learnhost.example/3/modules-document-files/course/index_lms.html&uid=12&mid=41&docid=905&cmid=3"));
        cookies = CookieManager.getInstance().getCookie("https://apps.learnhost.example");
        // The SCORM session's signature cookie is set for the learning host alongside the login
        // cookie.
        assertTrue(cookies, cookies.contains(cookie) && cookies.contains("CloudFront-Signature=signature505"));
    }

    @Test
    public void eachStreamedTrainingKeepsItsOwnTimeSpent() throws Exception {
        // Both mdids get a session entry, and they share one s3_path.
        for (String mdid : new String[]{"504", "506"}) {
            server.put("html_sessions", new JSONObject().put("mdid", mdid).put("CloudFront-Policy", "policy").put("CloudFront-Signature", "signature")
                    .put("CloudFront-Key-Pair-Id", "pair").put("s3_path", "drill/index.html"));
        }
        ModuleDocumentShowcaseActivity page = modulePage(doc("504", "html5", "Drill", "0", "704", "904", ""),
                doc("506", "html5", "Refresher", "0", "706", "906", ""));
        // each training is watched for over a second and left, one after the other
        for (String title : new String[]{"Drill", "Refresher"}) {
            // The controller is kept so the player can be paused and stopped afterwards, ending
            // that training's viewing time.
            org.robolectric.android.controller.ActivityController<HTML5StreamingActivity> player =
                    Robolectric.buildActivity(HTML5StreamingActivity.class, PlayersTestData.openDocument(page, title)).setup();
            LaunchTestData.waitFor(() -> String.valueOf(shadowOf(player.get().webView).getLastLoadedUrl()).startsWith("https"));
            // Lets more than a second pass between load and pause, as the test's scenario
            // requires.
            Thread.sleep(1100);
            player.pause().stop();
        }
        String saved = "";
        // Pending content rows of kind "2"; each row's JSON names its document by entity_id, 904
        // or 906, so both ids appear only if each player saved its own entry.
        for (garmevo.infogeonlib.POJO.ContentPendingJsonBean row : new LocalDatabase(app).getPendingContent("2", "")) {
            saved += new JSONObject(row.getJson()).getString("entity_id") + ",";
        }
        assertTrue(saved, saved.contains("904,") && saved.contains("906,"));
    }

    @Test
    public void scormWithAnExpiredSessionSignsInAgainAndLoads() throws Exception {
        server.put("html_sessions", new JSONObject().put("mdid", "505").put("CloudFront-Policy", "policy505")
                .put("CloudFront-Signature", "signature505").put("CloudFront-Key-Pair-Id", "pair505").put("s3_path", "course/index_lms.html"));
        ModuleDocumentShowcaseActivity page = modulePage(doc("505", "scorm", "Course", "0", "705", "905", ""));
        SharedPreferences prefs = app.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        // The stored cookie is replaced by an expired one, and the credentials are stored so the
        // player can sign in again by itself.
        prefs.edit().putString("Cookie", "SESSold=expired").putString("username", "alice").putString("password", "secret1").commit();

        ScormStreamingActivity scorm = player(ScormStreamingActivity.class, page, "Course");
        LaunchTestData.waitFor(() -> String.valueOf(shadowOf(scorm.webView).getLastLoadedUrl()).startsWith("https"));
        String signedIn = prefs.getString("Cookie", "");
        // The new cookie comes from a fresh login: it starts with SESS and differs from the
        // expired one.
        assertTrue(signedIn, signedIn.startsWith("SESS") && !signedIn.equals("SESSold=expired"));
        // The same fresh cookie is what the SCORM host receives.
        assertTrue(CookieManager.getInstance().getCookie("https://apps.learnhost.example").contains(signedIn));
    }

    @Test
    public void html5TrainingUnzipsAndOpensItsStartPageOffline() throws Exception {
        // A package whose start page is drill/index.html, plus a script beside it.
        server.put("packages", new JSONObject().put("name", "drill.zip")
                .put("zip", zip("drill/index.html", "<html>Drill</html>", "drill/media/app.js", "start();")));
        Intent done = downloadPackage("704", "drill.zip");
        // The finished broadcast reports the package as unzipped.
        assertTrue(done.getBooleanExtra("fileUnZiped", false));
        File index = new File(unzipped("704"), "drill/index.html");
        assertEquals("<html>Drill</html>", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));

        // the downloaded training opens from the module page
        HTML5TrainingOfflineActivity activity = player(HTML5TrainingOfflineActivity.class,
                modulePage(doc("504", "html5", "Drill", "1", "704", "904", "")), "Drill");
        // The offline player first shows a dialog, and its positive button must be pressed before
        // the page loads.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String loaded = shadowOf(activity.webView).getLastLoadedUrl();
        // The start page loads from the unzipped file with the same userid prefix as streaming and
        // the cookie as a header.
        assertTrue(loaded, loaded.startsWith("file:///" + index.getAbsolutePath() + "?userid=904-12-41-3-"));
        assertEquals(cookie, shadowOf(activity.webView).getLastAdditionalHttpHeaders().get("Cookie"));
    }

    @Test
    public void scormPackageOfflineOpensItsLaunchPageAndQueuesItsScore() throws Exception {
        server.put("packages", new JSONObject().put("name", "course.zip").put("zip", zip("imsmanifest.xml", MANIFEST,
                "course/index_lms.html", "<html>Course</html>", "course/lesson.js", "lesson();")));
        // the manifest is what makes the package whole: its launch page is no index.html
        assertTrue(downloadPackage("705", "course.zip").getBooleanExtra("fileUnZiped", false));
        File launch = new File(unzipped("705"), "course/index_lms.html");
        assertTrue(launch.exists());

        ModuleDocumentsDataBean course = doc("505", "scorm", "Course", "1", "705", "905", "");
        // The launch path the offline player is given: the file id first, then the page inside the
        // package.
        course.setHtml_s3_url("705/course/index_lms.html");
        ScormOfflineActivity activity = player(ScormOfflineActivity.class, modulePage(course), "Course");
        String loaded = shadowOf(activity.webView).getLastLoadedUrl();
        // The bundled viewer page opens the unzipped launch file; unlike the streaming address, no
        // cmid is checked.
        assertTrue(loaded, loaded.startsWith("file:///android_asset/scorm/viewer_scorm.html?file=file:///" + launch.getAbsolutePath() + "&uid=12&mid=41&docid=905"));

        // the package reports its result through the bridge: the score is kept and its data queued for store_sco_data
        String data = "{\"completion_status\":\"completed\",\"success_status\":\"passed\",\"score_raw\":\"80\","
                + "\"interactions\":[{\"result\":\"correct\",\"weighting\":\"2\"},{\"result\":\"wrong\",\"weighting\":\"1\"}]}";
        ((ScormOfflineActivity.ScormJsBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidFunction")).showToast(JSONObject.quote(data));
        // showToast receives the quoted JSON. The raw score 80 is stored for module 41 under docid
        // 905, and the document is marked completed in the page's list.
        LocalDatabase db = new LocalDatabase(app);
        assertEquals(80f, db.getHtmlScores("41").get("905"), 0f);
        assertEquals(1, ModuleDocumentShowcaseActivity.moduleDocuments.get(0).getDoc_completed());
        // The connection service uploads the queued item, and idling runs its posted work; after
        // that the server has one store_sco_data upload.
        Robolectric.buildService(JobIntentConnectionService.class).create().get().onHandleWork(new Intent(app, JobIntentConnectionService.class));
        ShadowLooper.idleMainLooper();
        // Both sides are parsed and printed again, so formatting differences in the uploaded data
        // do not matter.
        assertEquals(new JSONObject(data).toString(), new JSONObject(server.received("store_sco_data/upload").get(0).getString("data")).toString());
    }

    @Test
    public void scormPlayerTakesItsLaunchPageFromTheManifest() throws Exception {
        // the player reads the manifest and the pages from the fixed folders it names
        Files.write(new File(app.getExternalFilesDir("ScoArt12_No_Quiz"), "imsmanifest.xml").toPath(), MANIFEST.getBytes(StandardCharsets.UTF_8));
        // Built without an intent: this player reads the manifest from ScoArt12_No_Quiz and
        // resolves the launch page inside Sampleco/HTML5/8942_unZipped.
        ScromPlayerActivity activity = Robolectric.buildActivity(ScromPlayerActivity.class).setup().get();
        assertEquals("file:///android_asset/scorm/viewer_scorm.html?file=file:///" + app.getExternalFilesDir("Sampleco/HTML5/8942_unZipped") + "/course/index_lms.html",
                shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void packageWithoutManifestOrStartPageIsRejected() throws Exception {
        // A package with neither a manifest nor an index page.
        server.put("packages", new JSONObject().put("name", "notes.zip").put("zip", zip("notes/readme.txt", "no course here")));
        Intent done = downloadPackage("706", "notes.zip");
        // The final broadcast carries the not-found message.
        assertEquals(app.getString(R.string.indexNotFoundMessage), done.getStringExtra("message"));
        // The default true means this passes only if fileUnZiped is present and false.
        assertFalse(done.getBooleanExtra("fileUnZiped", true));
        // No unzipped folder is left behind for the rejected package.
        assertFalse(unzipped("706").exists());
    }

    @Test
    public void webDashboardsOpenWithTheSessionCookie() throws Exception {
        // the dashboards Home offers this user: KPI, insights and the field exchange
        app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putInt("kpi_enabled", 1).putInt("garmevo_insights", 1)
                .putInt("fx_enabled", 1).putInt("lp_enabled", 1).commit();
        // Home as LauncherActivity starts it for the stored session, with the dashboards switched
        // on above.
        HomePageActivity home = LaunchTestData.home();
        View tab = PlayersTestData.homeTab(home).getView();
        // The KPI tile starts the KPI screen, and next checks its class before the screen is
        // built.
        tab.findViewById(IdRes.kpi_layout).performClick();
        KPIWebviewActivity kpi = Robolectric.buildActivity(KPIWebviewActivity.class, next(home, KPIWebviewActivity.class)).setup().get();
        assertEquals("https://apps.company.example/garvezo_kpi/dashboard", shadowOf((WebView) kpi.findViewById(IdRes.webView)).getLastLoadedUrl());
        // The dashboard is asked for with the session cookie both as a header and in
        // CookieManager.
        assertEquals(cookie, shadowOf((WebView) kpi.findViewById(IdRes.webView)).getLastAdditionalHttpHeaders().get("Cookie"));
        assertEquals(cookie, CookieManager.getInstance().getCookie("https://apps.company.example"));

        // The insights address is a relative path that the screen joins to the portal host.
        app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("garmevo_insights_url", "insights/user/12").commit();
        tab.findViewById(IdRes.insights_layout).performClick();
        GarmevoAnalyticsActivity analytics = Robolectric.buildActivity(GarmevoAnalyticsActivity.class, next(home, GarmevoAnalyticsActivity.class)).setup().get();
        assertEquals("https://apps.portal.example/insights/user/12", shadowOf((WebView) analytics.findViewById(IdRes.webView)).getLastLoadedUrl());
        assertEquals(cookie, CookieManager.getInstance().getCookie("https://apps.portal.example"));
        // a link to another host opens outside the app
        WebView insights = analytics.findViewById(IdRes.webView);
        shadowOf(insights).getWebViewClient().shouldOverrideUrlLoading(insights, "https://links.example/page");
        assertEquals("https://apps.portal.example/insights/user/12", shadowOf(insights).getLastLoadedUrl());
        // A link to another host starts an activity with that address as its data, while the
        // WebView keeps its own page.
        assertEquals("https://links.example/page", shadowOf(analytics).getNextStartedActivity().getDataString());

        // the points, from the profile the home tab's profile card opens
        tab.findViewById(IdRes.profile_card_layout).performClick();
        ProfileActivityTab profile = Robolectric.buildActivity(ProfileActivityTab.class, next(home, ProfileActivityTab.class)).setup().get();
        profile.findViewById(IdRes.pointsText).performClick();
        LeaderBoardPointsActivity points = Robolectric.buildActivity(LeaderBoardPointsActivity.class, next(profile, LeaderBoardPointsActivity.class)).setup().get();
        // The points page address ends with the uid 12 stored in setUp.
        assertEquals("https://apps.company.example/info_user/points_details/12", shadowOf((WebView) points.findViewById(IdRes.webView)).getLastLoadedUrl());
        assertEquals(cookie, CookieManager.getInstance().getCookie("https://apps.company.example"));

        // the topics, from the home tab's field exchange tile
        Intent open = PlayersTestData.learningTile(home, home.getString(R.string.learning_field_xchange));
        assertEquals(FieldXchangeActivity.class.getName(), open.getComponent().getClassName());
        FieldXchangeActivity topics = Robolectric.buildActivity(FieldXchangeActivity.class, open).setup().get();
        // The topics screen looks up its WebView by a different id than the other dashboards.
        assertEquals("https://apps.example/field_xchange/mobile_topic_list", shadowOf((WebView) topics.findViewById(res.Ids.webViewId)).getLastLoadedUrl());
        assertEquals(cookie, CookieManager.getInstance().getCookie("https://apps.example"));
        // a topic opens inside, a link to another host outside the app
        WebView topicList = topics.findViewById(res.Ids.webViewId);
        shadowOf(topicList).getWebViewClient().shouldOverrideUrlLoading(topicList, "https://apps.example/field_xchange/topic/4");
        shadowOf(topicList).getWebViewClient().shouldOverrideUrlLoading(topicList, "https://links.example/page");
        // Both links go through the client, but only the same-host topic loads in the WebView; the
        // other opens outside the app.
        assertEquals("https://apps.example/field_xchange/topic/4", shadowOf(topicList).getLastLoadedUrl());
        assertEquals("https://links.example/page", shadowOf(topics).getNextStartedActivity().getDataString());

        // the learning pathway, from its tile: its page is asked for with the session cookie
        LearningPathwayActivity pathway = Robolectric.buildActivity(LearningPathwayActivity.class,
                PlayersTestData.learningTile(home, home.getString(R.string.learning_pathway))).setup().get();
        WebView pathwayView = pathway.findViewById(IdRes.webView);
        assertEquals("https://apps.company.example/get_user_learning_pathway", shadowOf(pathwayView).getLastLoadedUrl());
        // The pathway page gets the session as a request header.
        assertEquals(cookie, shadowOf(pathwayView).getLastAdditionalHttpHeaders().get("Cookie"));
    }
}
