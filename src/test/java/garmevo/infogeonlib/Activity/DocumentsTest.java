/*
 * Runs DownloadContentService and ProcessFileDownloadService by calling onHandleWork directly
 * against a local AppServer, then checks what DocumentDownloadManagerActivity and
 * DocumentShareActivity make of the stored rows and files. setUp starts the server with a user,
 * three documents of module 5 and files for only two of them, then signs in and stores module 5 in
 * channel 1. Some tests add documents to the running server before their sync. Files land under
 * the app's external files folder at Garmevo/Files/<doc_file>.<format>, the path the file helper
 * rebuilds.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.R;

/**
 * A module's documents come from the server, are fetched into the files folder, and the
 * document manager lists, opens and deletes them; sharing documents offers the server's links.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Started in setUp for each test and stopped in tearDown.
     */
    private AppServer server;
    private LocalDatabase db;
    private Context app;

    /** A shared, downloadable pdf of module 5, kept at the given url. */
    private static JSONObject document(String mdid, String name, String file, String url) throws Exception {
        // mid is fixed at 5 so every document belongs to the one stored module, and doc_weight and
        // doc_entity_id reuse the mdid. Customer share and download flags are 1 unless a test
        // overrides them, and doc_file is the id a downloaded file is named after.
        return new JSONObject().put("mdid", mdid).put("mid", "5").put("doc_entity_type", "doc").put("doc_entity_id", mdid)
                .put("doc_weight", mdid).put("docid", file).put("doc_name", name).put("doc_type", "pdf").put("doc_image", "")
                .put("doc_desc", name + " notes").put("doc_tags", "").put("doc_link", "").put("doc_file", file)
                .put("doc_filename", name + ".pdf").put("doc_uri", url).put("doc_created_on", "1700000000")
                .put("module_sec_id", "0").put("doc_status", "0").put("doc_file_status", "0").put("doc_sec_status", "0")
                .put("module_sec_completed", "0").put("module_doc_min_time", "0").put("module_doc_html_pass", "0")
                .put("module_doc_html_pass_perc", "0").put("module_doc_html_s3", "").put("module_doc_customer_share", "1")
                .put("module_doc_download_flag", "1").put("allow_likes", 1).put("allow_views", 1).put("allow_comments", 1)
                .put("doc_firebase_id", "").put("is_crosslink", "0");
    }

    @Before
    public void setUp() throws Exception {
        String files = "https://content.company.example/content/files/";
        // The files entries name only safety.pdf and prices.pdf, so the brochure's url has no body
        // on the server.
        server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("documents", document("1", "Safety guide", "101", files + "safety.pdf"))
                .put("documents", document("2", "Price list", "102", files + "prices.pdf"))
                .put("documents", document("3", "Old brochure", "103", files + "brochure.pdf"))
                .put("files", new JSONObject().put("name", "safety.pdf").put("body", "safety-bytes"))
                .put("files", new JSONObject().put("name", "prices.pdf").put("body", "price-bytes"))
                .start();
        app = RuntimeEnvironment.getApplication();
        LaunchTestData.forgetSharedFolders();
        LaunchTestData.signIn("alice", "secret1").putString("uid", "12").commit();
        db = new LocalDatabase(app);
        // store resets the database, inserts the two channels and saves module 5 as Safety basics
        // in channel 1.
        BrowseTestData.store(BrowseTestData.module("5", "1", "Safety basics"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<ModuleDocumentsDataBean> storedDocuments() {
        // The list holds id 5, the mid of every document that document() builds.
        return db.getModuleDocumentsForSections(new ArrayList<>(Collections.singletonList("5")));
    }

    /** The content sync pulls the module's documents; each file is then fetched as the manager asks. */
    private void pullAndDownload() throws Exception {
        // The module_docs extra selects the document pull. The loop then polls for up to 10 s (100
        // × 100 ms) until all three rows are stored.
        Robolectric.buildService(DownloadContentService.class).create().get()
                .onHandleWork(new Intent(app, DownloadContentService.class).putExtra("module_docs", true));
        for (int i = 0; i < 100 && storedDocuments().size() < 3; i++) {
            Thread.sleep(100);
        }
        // All three are stored even though the server holds only two files, because the rows come
        // from the documents list.
        assertEquals(3, storedDocuments().size());
        for (ModuleDocumentsDataBean document : storedDocuments()) {
            // There is one download per document, with fid as the file id and format pdf; for 103
            // nothing is fetched.
            Robolectric.buildService(ProcessFileDownloadService.class).create().get()
                    .onHandleWork(new Intent(app, ProcessFileDownloadService.class).putExtra("fid", document.getDoc_file())
                            .putExtra("url", document.getUri()).putExtra("format", "pdf"));
        }
    }

    private static File file(Context context, String docFile) {
        // For example, doc_file 101 resolves to the Garmevo external folder plus /Files/101.pdf.
        return new File(context.getExternalFilesDir("Garmevo/") + "/Files/" + docFile + ".pdf");
    }

    private static void layout(RecyclerView list) {
        // Zero specs are UNSPECIFIED, and the 4000-pixel height gives the few rows here room to
        // bind, so findViewHolderForAdapterPosition returns them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    /** The document manager, opened from Home's drawer with content, reporting and leads on, its list laid out. */
    private DocumentDownloadManagerActivity openManager() throws Exception {
        // Written before home() so the drawer Home builds includes the document manager.
        app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("values", "111").commit();
        HomePageActivity home = BrowseTestData.home();
        DocumentDownloadManagerActivity manager = Robolectric.buildActivity(DocumentDownloadManagerActivity.class,
                LaunchTestData.drawer(home, home.getString(R.string.documentManager))).setup().get();
        layout(manager.findViewById(R.id.recycler_view));
        return manager;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void managerListsOpensAndDeletesDocuments() throws Exception {
        pullAndDownload();
        // The saved bytes equal the body the server holds for safety.pdf.
        assertEquals("safety-bytes", new String(java.nio.file.Files.readAllBytes(file(app, "101").toPath())));
        assertTrue(file(app, "102").exists());
        // the brochure the server does not hold stays pending
        assertFalse(file(app, "103").exists());

        // the session's flags: content, reporting and leads, so the drawer lists the document manager
        app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("values", "111").commit();
        HomePageActivity home = BrowseTestData.home();
        Intent open = LaunchTestData.drawer(home, home.getString(R.string.documentManager));
        // The drawer entry must target the manager before it is built from the intent.
        assertEquals(DocumentDownloadManagerActivity.class.getName(), open.getComponent().getClassName());
        DocumentDownloadManagerActivity manager = Robolectric.buildActivity(DocumentDownloadManagerActivity.class, open).setup().get();
        // Polls up to 50 rounds until the downloaded count reaches 2, because the manager fills
        // its counts after setup.
        for (int i = 0; i < 50 && !text(manager, R.id.downloaded_count).equals("2"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // The total counts every stored document; the downloaded count only those whose file is on
        // disk.
        assertEquals("3", text(manager, R.id.total_count));
        assertEquals("2", text(manager, R.id.downloaded_count));
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        layout(list);
        assertEquals(3, list.getAdapter().getItemCount());

        // rows come newest first: the brochure, the price list, the safety guide
        RecyclerView.ViewHolder prices = list.findViewHolderForAdapterPosition(1);
        assertEquals("Price list", ((TextView) prices.itemView.findViewById(R.id.doc_title)).getText().toString());
        prices.itemView.performClick();
        Intent opened = shadowOf(manager).getNextStartedActivity();
        assertEquals(PDFWebviewActivity.class.getName(), opened.getComponent().getClassName());
        // A downloaded pdf opens in PDFWebviewActivity with the local file path as its url extra.
        assertEquals(file(app, "102").getPath(), opened.getStringExtra("url"));

        // the download button of a file on disk offers to delete it
        prices.itemView.findViewById(R.id.download_button).performClick();
        // The confirmation of the delete; its positive button deletes.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the count drops to 1 after the delete.
        for (int i = 0; i < 50 && !text(manager, R.id.downloaded_count).equals("1"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // Only 102 is removed and 101 stays.
        assertFalse(file(app, "102").exists());
        assertTrue(file(app, "101").exists());
        assertEquals("1", text(manager, R.id.downloaded_count));
    }

    @Test
    public void managerOpensADownloadedPptDeckInAViewer() throws Exception {
        // Adds a fourth document of type powerpoint whose url ends in .ppt, and the matching
        // deck.ppt body.
        server.put("documents", document("4", "Sales deck", "104", "https://content.company.example/content/files/deck.ppt")
                .put("doc_type", "powerpoint").put("doc_filename", "Sales deck.ppt"))
                .put("files", new JSONObject().put("name", "deck.ppt").put("body", "deck-bytes"));
        // Unlike pullAndDownload there is no wait here, and the download below gets its fid and
        // url given literally.
        Robolectric.buildService(DownloadContentService.class).create().get()
                .onHandleWork(new Intent(app, DownloadContentService.class).putExtra("module_docs", true));
        // fetched as the manager asks for a powerpoint
        Robolectric.buildService(ProcessFileDownloadService.class).create().get()
                .onHandleWork(new Intent(app, ProcessFileDownloadService.class).putExtra("fid", "104")
                        .putExtra("url", "https://content.company.example/content/files/deck.ppt").putExtra("format", "pptx"));
        File deck = new File(app.getExternalFilesDir("Garmevo/") + "/Files/104.pptx");
        assertTrue(deck.exists());

        // openManager signs Home in with the flags the drawer needs and lays out the list.
        DocumentDownloadManagerActivity manager = openManager();
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        // the deck is the newest row
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Sales deck", ((TextView) row.itemView.findViewById(R.id.doc_title)).getText().toString());
        row.itemView.performClick();
        Intent opened = shadowOf(manager).getNextStartedActivity();
        // The deck is handed to an outside viewer with ACTION_VIEW instead of an in-app screen.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // a content URI that the viewer may read, which opens the downloaded deck
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reading the data URI through the content resolver returns the downloaded bytes, so it
        // points at 104.pptx.
        assertEquals("deck-bytes", org.apache.commons.io.IOUtils.toString(app.getContentResolver().openInputStream(opened.getData()), "UTF-8"));
    }

    @Test
    public void managerOpensADocumentAfterACompletedSectionWithAQuiz() throws Exception {
        // section 4 (completed) holds quiz 5, which has no restriction; section 6 then the Sales pitch
        String files = "https://content.company.example/content/files/";
        // Documents 4 to 6 have no url and download flag 0. Section 4 is marked completed, quiz 5
        // follows it, and the pitch comes after section 6.
        server.put("documents", document("4", "Basics", "104", "").put("doc_entity_type", "section").put("module_sec_completed", "1").put("module_doc_download_flag", "0"))
                .put("documents", document("5", "Basics quiz", "105", "").put("doc_entity_type", "quiz").put("module_doc_download_flag", "0"))
                .put("documents", document("6", "Selling", "106", "").put("doc_entity_type", "section").put("module_doc_download_flag", "0"))
                .put("documents", document("7", "Sales pitch", "107", files + "pitch.pdf"));
        Robolectric.buildService(DownloadContentService.class).create().get()
                .onHandleWork(new Intent(app, DownloadContentService.class).putExtra("module_docs", true));
        // Marks the quiz, with arguments 5 and 1, after the pull and before the manager opens.
        db.updateModuleDocCompleted("5", "1");

        DocumentDownloadManagerActivity manager = openManager();
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        // Every row is scanned for the pitch by title instead of relying on its position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.doc_title)).getText().toString().equals("Sales pitch")) {
                row.performClick();
            }
        }
        // The pitch was never downloaded, so it opens in UrlWebviewActivity.
        assertEquals(UrlWebviewActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingPostsTheLinksAndOffersThem() throws Exception {
        pullAndDownload();
        // pullAndDownload ran first, so the share screen lists three stored documents.
        Intent open = BrowseTestData.tile(R.string.learning_share);
        assertEquals(DocumentShareActivity.class.getName(), open.getComponent().getClassName());
        DocumentShareActivity share = Robolectric.buildActivity(DocumentShareActivity.class, open).setup().get();
        RecyclerView list = share.findViewById(R.id.recycler_view);
        layout(list);
        assertEquals(3, list.getAdapter().getItemCount());

        // pick the brochure and the safety guide, then share
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_layout).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.select_layout).performClick();
        // The counter reads 2/5 after two picks.
        assertEquals("2/5", text(share, R.id.counter_text));
        share.findViewById(R.id.share_button).performClick();
        Intent chooser = null;
        // Polls up to 100 rounds for the chooser, since sharing first waits on server calls.
        for (int i = 0; i < 100 && chooser == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            chooser = shadowOf(share).getNextStartedActivity();
        }

        // the link service got both long urls, the server the shared documents
        JSONArray longUrls = server.received("prod").get(0).getJSONArray("url_long");
        assertEquals(2, longUrls.length());
        assertTrue(longUrls.getString(0).contains("brochure.pdf"));
        // The upload lists doc ids in pick order: 103, then 101.
        JSONArray shared = server.received("share_doc/upload").get(0).getJSONArray("data");
        assertEquals("103", shared.getJSONObject(0).getString("doc_id"));
        assertEquals("101", shared.getJSONObject(1).getString("doc_id"));
        // the share intent carries the returned links
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Each title is paired with a returned short link, in pick order.
        assertTrue(text.contains("Old brochure - https://links.example/s/1-1"));
        assertTrue(text.contains("Safety guide - https://links.example/s/1-2"));
    }
}
