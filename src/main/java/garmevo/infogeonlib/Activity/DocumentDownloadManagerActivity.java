/*
 * Lists every document of the modules in the user's active channels and lets the user download,
 * open or delete each one, with a search box that narrows the list by name. Regular files are
 * fetched by ProcessFileDownloadService, and HTML5 and SCORM zips by
 * HTML5TrainingZipDownloadService; both report back through broadcasts that FileDownloadReceiver
 * and Html5DownloadReceiver turn into row progress, toasts and a recount. Opening a document first
 * passes canOpenDocument, which walks the module's earlier sections, quizzes and HTML5 items
 * against stored scores; when that fails the module dialog is shown instead. The activity-wide
 * lock guards entryPath, which the recursive folder searches fill and the download checks read,
 * while positionByFileId, filled during binding, lets broadcasts find a row. onCreate loads the
 * lists and registers both receivers before building the adapter, and onDestroy unregisters them.
 */
package garmevo.infogeonlib.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.FileProvider;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

import app.database.LocalDatabase;
import utils.AppUtils;
import utils.ViewTimer;
import res.Anims;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Menus;
import res.Strings;
import swipe.ItemClickListener;
import swipe.ItemTouchCallback;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.RecyclerViewEmptySupport;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DocumentDownloadManagerActivity extends NavigationDrawerActivity
{
    /**
     * Built in setupSwipeAndClick and used twice there: as the ItemTouchHelper callback and as the
     * overlay drawn by the list's item decoration.
     */
    ItemTouchCallback swipeCallback;
    /**
     * Created in onCreate before any list is loaded; the listing queries, the viewed flag and all
     * gating checks read or write through it.
     */
    LocalDatabase dbHelper;
    ErrorReporter analyticsTracker;
    RecyclerViewEmptySupport recyclerView;
    RelativeLayout emptyLayout;
    CustomFontTextView emptyView;
    DocumentAdapter adapter;
    /**
     * Recounted from zero by updateDownloadedCount on a worker thread; a posted runnable copies it
     * into downloadedCountView, which download-all compares with the total.
     */
    private int downloadedCount;
    /**
     * Result slot for findHtml5Entry and findScormManifest. Callers set it to "" before a search
     * and treat a non-empty value as proof that a package was unpacked, so reads and writes stay
     * under the activity lock.
     */
    private String entryPath = "";
    /**
     * The list the adapter shows. Filtering clears and refills it in place, so markDocumentViewed
     * and the swipe click index the currently shown rows, not the full set.
     */
    ArrayList<ModuleDocumentsDataBean> documents = new ArrayList<>();
    /**
     * A second, separate result of the same query as documents; it is never filtered, so it is the
     * search source and the set that the downloaded count covers.
     */
    ArrayList<ModuleDocumentsDataBean> allDocuments = new ArrayList<>();
    /**
     * Documents the database returns as downloadable; download-all walks this list and not the
     * shown one.
     */
    ArrayList<ModuleDocumentsDataBean> pendingDocuments = new ArrayList<>();
    EditText searchEditText;
    CardView searchCard;
    ImageView clearSearchButton;
    AlertDialog downloadDialog;
    AlertDialog modulesDialog;
    /**
     * Bound to the main looper so code on worker threads (download-all, the recount thread) can
     * post toasts and view updates to the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps doc_file to the adapter position recorded at bind time. Only rows that have been bound
     * have an entry, and a later bind of the same file overwrites it; the receivers use it to find
     * the row whose progress bar to update.
     */
    HashMap<String, Integer> positionByFileId = new HashMap<>();
    CustomFontTextView totalCountView;
    CustomFontTextView downloadedCountView;
    CustomFontTextView downloadAllButton;
    FileDownloadReceiver fileReceiver;
    Html5DownloadReceiver html5Receiver;
    IntentFilter downloadFilter;
    IntentFilter html5Filter;
    ActionBar actionBar;
    Handler handler = new Handler();
    String lastDocType;
    String lastDocId;
    ViewTimer viewTimer;
    /**
     * Set only when a local file is handed to an outside viewer, and reset at the start of each
     * openDocument, so it decides whether the minimum viewing time alert can show for this open.
     */
    boolean trackingViewing = false;
    String viewingTimeText = "";
    /**
     * Epoch seconds, as a string, of the latest hand-off to an outside viewer; "0" until the first
     * one.
     */
    String startTime = "0";
    String lastModuleDocId;
    /**
     * Filled by canOpenDocument and checkSectionCompletion with "pass required - <name>" for the
     * first item that blocks; each check starts by clearing it.
     */
    private String blockingMessage = "";
    /**
     * Minimum viewing time in seconds, copied from min_doc_time at the moment the viewing time
     * alert is shown.
     */
    long minViewingTime = 0;

    /**
     * Called from the download-all worker thread for documents that isFileAvailable reported
     * missing. The lock is reentrant, so the nested synchronized blocks in isDocumentDownloaded
     * and startDownload do not block this thread.
     */
    private void openOrDownload(final ModuleDocumentsDataBean document, final int position, final boolean downloadAllClick)
    {
        synchronized (this)
        {
            // Only a document with no complete local copy goes on to startDownload.
            if (isDocumentDownloaded(position, document))
            {

            } else
            {
                startDownload(position, downloadAllClick, document);
            }

        }
    }

    /**
     * Routes a tapped row. Quiz entities go to the quiz overview, link documents to a web view,
     * documents without a local copy are streamed, and downloaded ones open from disk. Each path
     * first calls canOpenDocument, and when it returns false showModuleDialog offers the module
     * instead.
     */
    private void openDocument(final ModuleDocumentsDataBean document, final int position)
    {
        // Cleared first so that only a hand-off made by this call turns on the viewing time alert
        // below.
        trackingViewing = false;
        // entity_type is tested before doc_type, so a quiz row never reaches the file branches
        // whatever its doc_type.
        if (document.getEntity_type().equalsIgnoreCase("quiz"))
        {
            if (canOpenDocument(document, position))
            {
                // The quiz screen receives entity_id as quiz_id and the module-document id mdid as
                // docid, plus the row position and crosslink flag.
                Intent quizActivityIntent = new Intent(DocumentDownloadManagerActivity.this, QuizStartOverviewActivity.class);
                quizActivityIntent.putExtra("mid", document.getMid());
                quizActivityIntent.putExtra("quiz_id", document.getEntity_id());
                quizActivityIntent.putExtra("docid", document.getMdid());
                quizActivityIntent.putExtra("position", position);
                quizActivityIntent.putExtra("is_crosslink", document.getIs_crosslink());
                startActivity(quizActivityIntent);

            } else
            {
                if (blockingMessage.isEmpty())
                {
                    showModuleDialog(document.getMid());
                } else
                {
                    showModuleDialog(document.getMid());
                }
            }
        } else if (document.getDoc_type().equalsIgnoreCase("link"))
        {
            if (canOpenDocument(document, position))
            {
                // Links need a connection; offline, only a toast is shown and the document is not
                // marked viewed.
                if (AppUtils.isNetworkAvailable(DocumentDownloadManagerActivity.this))
                {
                    Intent urlIntent = new Intent(DocumentDownloadManagerActivity.this, UrlLinkWebviewActivity.class);
                    urlIntent.putExtra("url", document.getDoc_link());
                    urlIntent.putExtra("type", document.getDoc_type());
                    urlIntent.putExtra("file_fid", document.getDocid());
                    urlIntent.putExtra("mid", document.getMid());
                    urlIntent.putExtra("viewingTime", document.getMin_doc_time());
                    urlIntent.putExtra("mdid", document.getMdid());
                    urlIntent.putExtra("position", position);
                    urlIntent.putExtra("is_completed", document.getDoc_completed());
                    urlIntent.putExtra("is_crosslink", document.getIs_crosslink());
                    startActivity(urlIntent);
                    // Marked viewed right after the web view starts, both in the database and in
                    // the shown list.
                    markDocumentViewed(document.getMdid(), position);
                } else
                {
                    AppUtils.showMessage(DocumentDownloadManagerActivity.this, getResources().getString(Strings.no_internet_connection));
                }

            } else
            {
                if (blockingMessage.isEmpty())
                {
                    showModuleDialog(document.getMid());
                } else
                {
                    showModuleDialog(document.getMid());
                }
            }
        } else
        {
            // With no complete local copy, including a regular file that is still listed in the
            // service's in-progress map, the document is streamed instead of opened from disk.
            if (!isDocumentDownloaded(position, document))
            {
                if (canOpenDocument(document, position))
                {
                    openOnlineDocument(position, document);
                } else
                {
                    if (blockingMessage.isEmpty())
                    {
                        showModuleDialog(document.getMid());
                    } else
                    {
                        showModuleDialog(document.getMid());
                    }
                }
            } else
            {
                // Downloaded documents pass the same gating check as the streamed ones before
                // anything opens.
                if (canOpenDocument(document, position))
                {
                    // HTML5 is handled by the else-if below because its local content is an
                    // unzipped folder, not a single file.
                    if (!document.getDoc_type().equalsIgnoreCase("html5"))
                    {
                        // Maps the document type to the file extension. pdf, mp3 and mp4 keep
                        // their own name, word becomes "docx", and powerpoint becomes "pptx",
                        // the extension it is downloaded under, when the filename contains
                        // ".pptx" or ".ppt". Any other type gives "",
                        // which leaves the path ending in a dot.
                        String type = document.getDoc_type().equalsIgnoreCase("pdf") || document.getDoc_type().equalsIgnoreCase("mp3") ||
                                document.getDoc_type().equalsIgnoreCase("mp4") ? document.getDoc_type() : document.getDoc_type().equalsIgnoreCase("word") ?
                                "docx" : document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".pptx") ?
                                "pptx" : document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".ppt") ? "pptx" : "";

                        // Files live at <external files>/Garmevo/Files/<doc_file>.<ext>; for
                        // example doc_file "42" of type word resolves to Files/42.docx.
                        // isDocumentDownloaded, isFileAvailable and deleteDocumentFile build the
                        // same path.
                        File docFile = new File(getExternalFilesDir("Garmevo/") + "/Files/" + document.getDoc_file() + "." + type);
                        // Any exception inside this block, such as no installed app handling
                        // ACTION_VIEW or the provider rejecting the path, ends in the cannot-open
                        // toast; the viewed mark below is then skipped.
                        try
                        {
                            System.out.println("doc>>" + docFile.getPath());
                            System.out.println("doc type>>" + document.getDoc_type());
                            // Audio and video play in the app's own player, which gets the local
                            // path plus the minimum time and completion flag for its own tracking.
                            if (document.getDoc_type().equalsIgnoreCase("mp3") || document.getDoc_type().equalsIgnoreCase("mp4"))
                            {
                                Intent intent = new Intent(DocumentDownloadManagerActivity.this, VideoPlayerActivity.class);
                                intent.putExtra("path", docFile.getPath());
                                intent.putExtra("viewingTime", document.getMin_doc_time());
                                intent.putExtra("mdid", document.getMdid());
                                intent.putExtra("mid", document.getMid());
                                intent.putExtra("position", position);
                                intent.putExtra("type", document.getDoc_type());
                                intent.putExtra("file_fid", document.getDocid());
                                intent.putExtra("is_completed", document.getDoc_completed());
                                intent.putExtra("is_crosslink", document.getIs_crosslink());
                                startActivity(intent);
                            } else if (document.getDoc_type().equalsIgnoreCase("pdf"))
                            {
                                // PDFs open in the in-app PDF web view, with the local file path
                                // sent under the "url" extra.
                                Intent urlIntent = new Intent(DocumentDownloadManagerActivity.this, PDFWebviewActivity.class);
                                urlIntent.putExtra("url", docFile.getPath());
                                urlIntent.putExtra("type", document.getDoc_type());
                                urlIntent.putExtra("file_fid", document.getDocid());
                                urlIntent.putExtra("mid", document.getMid());
                                urlIntent.putExtra("viewingTime", document.getMin_doc_time());
                                urlIntent.putExtra("mdid", document.getMdid());
                                urlIntent.putExtra("position", position);
                                urlIntent.putExtra("is_completed", document.getDoc_completed());
                                urlIntent.putExtra("is_crosslink", document.getIs_crosslink());
                                startActivity(urlIntent);
                            } else if (document.getDoc_type().equalsIgnoreCase("powerpoint"))
                            {
                                // PowerPoint, Word and other files open in an outside app, so the
                                // app can't time the viewing itself. It records the start in epoch
                                // seconds and starts viewTimer, when there is one, before handing off.
                                trackingViewing = true;
                                startTime = String.valueOf(System.currentTimeMillis() / 1000);
                                lastDocType = document.getDoc_type();
                                lastDocId = document.getDocid();
                                if (viewTimer != null)
                                    viewTimer.start();
                                System.out.println("ppt statrted");
                                if (viewTimer != null)
                                    System.out.println("ppt diff time" + viewTimer.getElapsedTime());

                                // An outside app gets the file as a content URI, because a plain
                                // file path cannot be shared with another app on recent Android
                                // versions.
                                Intent pptIntent = new Intent(Intent.ACTION_VIEW);
                                // The authority is the package name plus ".provider"; a provider
                                // with that authority must cover this folder, or getUriForFile
                                // throws IllegalArgumentException, which the catch turns into the
                                // cannot-open toast.
                                pptIntent.setDataAndType(FileProvider.getUriForFile(DocumentDownloadManagerActivity.this, getPackageName() + ".provider", docFile), "application/vnd.ms-powerpoint");
                                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
                                // content URI; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                                pptIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(pptIntent);
                            } else if (document.getDoc_type().equalsIgnoreCase("word"))
                            {
                                // Word files get the same start time and timer bookkeeping as
                                // PowerPoint before the hand-off.
                                trackingViewing = true;
                                startTime = String.valueOf(System.currentTimeMillis() / 1000);
                                lastDocType = document.getDoc_type();
                                lastDocId = document.getDocid();
                                if (viewTimer != null)
                                    viewTimer.start();
                                Intent pptIntent = new Intent(Intent.ACTION_VIEW);
                                // The intent carries the application/msword MIME type, although
                                // the file on disk has the docx extension.
                                pptIntent.setDataAndType(FileProvider.getUriForFile(DocumentDownloadManagerActivity.this, getPackageName() + ".provider", docFile), "application/msword");
                                pptIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(pptIntent);
                            } else
                            {
                                // Any other type is also handed to an outside app and timed the
                                // same way, but without starting viewTimer.
                                trackingViewing = true;
                                startTime = String.valueOf(System.currentTimeMillis() / 1000);
                                lastDocType = document.getDoc_type();
                                lastDocId = document.getDocid();
                                Intent textIntent = new Intent(Intent.ACTION_VIEW);
                                String extension1 = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(docFile).toString());
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension1);

                                if (extension1.equalsIgnoreCase("") || mimeType == null)
                                {
                                    // if there is no extension or there is no definite mimetype, still try to open the file
                                    textIntent.setDataAndType(FileProvider.getUriForFile(DocumentDownloadManagerActivity.this, getPackageName() + ".provider", docFile), "text/*");
                                } else
                                {
                                    textIntent.setDataAndType(FileProvider.getUriForFile(DocumentDownloadManagerActivity.this, getPackageName() + ".provider", docFile), mimeType);
                                }
                                textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(textIntent);
                            }
                            // Runs after any local viewer has started: the document is marked
                            // viewed and its mdid is kept for later use.
                            markDocumentViewed(document.getMdid(), position);
                            lastModuleDocId = document.getMdid();
                            // The alert appears only for hand-offs to outside apps, for documents
                            // not yet completed, with a minimum time other than "" or "0". A
                            // non-numeric value makes Long.parseLong throw, and the catch shows
                            // the cannot-open toast even though the viewer has already started.
                            if (trackingViewing && document.getDoc_completed() != 1 && !document.getMin_doc_time().isEmpty() && !document.getMin_doc_time().equals("0"))
                            {
                                // For example, min_doc_time "90" is parsed to 90 seconds and
                                // formatted by AppUtils.formatDuration; that text is placed
                                // between the prefix and suffix strings of the message.
                                viewingTimeText = AppUtils.formatDuration(Long.parseLong(document.getMin_doc_time()));
                                String msg = getString(Strings.min_viewing_time_prefix) + viewingTimeText + ". " + getString(Strings.min_viewing_time_suffix);
                                // An empty formatted duration skips the alert and leaves
                                // minViewingTime at its previous value.
                                if (!viewingTimeText.equals(""))
                                {
                                    minViewingTime = Long.parseLong(document.getMin_doc_time());
                                    AppUtils.showAlert(DocumentDownloadManagerActivity.this, getResources().getString(Strings.viewing_time_title), msg);
                                }
                            }

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            AppUtils.showMessage(DocumentDownloadManagerActivity.this, getString(Strings.cannot_open_file));
                        }

                    } else if (document.getDoc_type().equalsIgnoreCase("html5"))
                    {
                        // Downloaded HTML5 content opens in the offline player, which gets
                        // doc_file as "fileid" to find the unzipped folder, together with docid
                        // and mid.
                        Intent scormActivityIntent = new Intent(DocumentDownloadManagerActivity.this, HTML5TrainingOfflineActivity.class);

                        scormActivityIntent.putExtra("fileid", document.getDoc_file());
                        scormActivityIntent.putExtra("docid", document.getDocid());
                        scormActivityIntent.putExtra("mid", document.getMid());
                        scormActivityIntent.putExtra("userId", "");
                        scormActivityIntent.putExtra("is_crosslink", document.getIs_crosslink());
                        startActivity(scormActivityIntent);
                        markDocumentViewed(document.getMdid(), position);
                    }


                } else
                {
                    if (blockingMessage.isEmpty())
                    {
                        showModuleDialog(document.getMid());
                    } else
                    {
                        showModuleDialog(document.getMid());
                    }

                }
            }
        }

    }

    /**
     * Focuses the search field, then asks for the soft keyboard 200 ms later through a runnable
     * posted on the field, after the search card shown by the menu handler has had time to appear.
     */
    private void showKeyboard()
    {
        try
        {
            searchEditText.requestFocus();
            searchEditText.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEditText, 0);
                }
            }, 200);


        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the download service by type: HTML5 and SCORM zips go to
     * HTML5TrainingZipDownloadService, everything else to ProcessFileDownloadService. A document
     * that is already complete gets the delete dialog instead, so the row's button toggles between
     * download and delete. It runs on the UI thread from the row button and on a worker thread
     * from download-all, which is why toasts go through mainHandler.
     */
    private void startDownload(final int position, final boolean downloadAllClick, final ModuleDocumentsDataBean documentsDataBean)
    {
        synchronized (this)
        {

            // Links have nothing to download, so nothing happens for them.
            if (documentsDataBean.getDoc_type().equals("link"))
            {

            } else
            {
                //HTML5 file if condition
                if (documentsDataBean.getDoc_type().equals("html5"))
                {
                    // A complete HTML5 package needs both its unzipped folder and an index.html or
                    // story.html found inside it.
                    if (isDocumentDownloaded(position, documentsDataBean))
                    {
                        showDownloadDialog(documentsDataBean);

                    } else if (HTML5TrainingZipDownloadService.downloadingDocs.get(documentsDataBean.getDoc_file()) == null)
                    {

                        // This point is reached only when the zip service has no entry for this
                        // doc_file in downloadingDocs, so a package already downloading is not
                        // queued twice.
                        if (AppUtils.isNetworkAvailable(this))
                        {
                            Intent intent = new Intent(this, HTML5TrainingZipDownloadService.class);

                            // The zip service receives doc_file under "docid" and the position as
                            // a String; Html5DownloadReceiver parses string extras back with
                            // Integer.parseInt.
                            intent.putExtra("docid", documentsDataBean.getDoc_file());
                            intent.putExtra("filename", documentsDataBean.getDoc_name());
                            intent.putExtra("url", documentsDataBean.getUri());
                            intent.putExtra("position", String.valueOf(position));
                            // The downloadAll flag comes back in the response broadcast, where it
                            // stops the per-file toast during a bulk download.
                            intent.putExtra("downloadAll", downloadAllClick);

                            HTML5TrainingZipDownloadService.enqueue(this, intent);
                        } else
                        {
                            // Posted to the main thread because this method also runs on the
                            // download-all worker thread, which has no Looper for a toast.
                            mainHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AppUtils.showMessage(DocumentDownloadManagerActivity.this, getResources().getString(Strings.no_internet_connection));
                                }
                            });
                        }

                    }

                } else
                {
                    //SCORM File if condition
                    if (documentsDataBean.getDoc_type().equals("scorm"))
                    {
                        // SCORM packages use the same zip service and the same extras as HTML5;
                        // they count as complete only when an imsmanifest.xml is found in the
                        // unzipped folder.
                        if (isDocumentDownloaded(position, documentsDataBean))
                        {
                            showDownloadDialog(documentsDataBean);

                        } else if (HTML5TrainingZipDownloadService.downloadingDocs.get(documentsDataBean.getDoc_file()) == null)
                        {

                            if (AppUtils.isNetworkAvailable(this))
                            {
                                Intent intent = new Intent(this, HTML5TrainingZipDownloadService.class);

                                intent.putExtra("docid", documentsDataBean.getDoc_file());
                                intent.putExtra("filename", documentsDataBean.getDoc_name());
                                intent.putExtra("url", documentsDataBean.getUri());
                                intent.putExtra("position", String.valueOf(position));
                                intent.putExtra("downloadAll", downloadAllClick);

                                HTML5TrainingZipDownloadService.enqueue(this, intent);
                            } else
                            {
                                mainHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        AppUtils.showMessage(DocumentDownloadManagerActivity.this, getResources().getString(Strings.no_internet_connection));
                                    }
                                });
                            }

                        }
                    }
                    // Regular files
                    else
                    {
                        // For regular files, "complete" means the file exists at the expected path
                        // and the file service is not still downloading it.
                        if (isDocumentDownloaded(position, documentsDataBean))
                        {
                            showDownloadDialog(documentsDataBean);

                        } else if (ProcessFileDownloadService.downloadingFiles.get(documentsDataBean.getDoc_file()) == null)
                        {

                            if (AppUtils.isNetworkAvailable(this))
                            {
                                Intent intent = new Intent(this, ProcessFileDownloadService.class);

                                // The file service receives doc_file under "fid", the key
                                // FileDownloadReceiver later uses to find the row.
                                intent.putExtra("fid", documentsDataBean.getDoc_file());
                                intent.putExtra("filename", documentsDataBean.getDoc_name());
                                intent.putExtra("url", documentsDataBean.getUri());

                                // The format extra follows the same mapping that
                                // isDocumentDownloaded uses for the extension: pdf, mp3 and mp4
                                // keep their name, word becomes docx and powerpoint pptx; other
                                // types send no format.
                                if (documentsDataBean.getDoc_type().equals("pdf") || documentsDataBean.getDoc_type().equals("mp3") || documentsDataBean.getDoc_type().equals("mp4"))
                                {
                                    intent.putExtra("format", documentsDataBean.getDoc_type());
                                } else if (documentsDataBean.getDoc_type().equals("word"))
                                {
                                    intent.putExtra("format", "docx");
                                } else if (documentsDataBean.getDoc_type().equals("powerpoint"))
                                {
                                    intent.putExtra("format", "pptx");
                                }

                                // Position is sent as a String here as well; the file receiver
                                // finds rows through positionByFileId and not through this value.
                                intent.putExtra("position", String.valueOf(position));
                                intent.putExtra("downloadAll", downloadAllClick);
                                // enqueue hands the work to the service, so the download continues
                                // on the service side after this call returns.
                                ProcessFileDownloadService.enqueue(this, intent);
                            } else
                            {
                                mainHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        AppUtils.showMessage(DocumentDownloadManagerActivity.this, getResources().getString(Strings.no_internet_connection));
                                    }
                                });
                            }

                        }
                    }
                }
            }

        }
    }

    /**
     * Opens a document that has no local copy. HTML5 streams from html_s3_url; otherwise a
     * document found complete gets the delete dialog, and one not in the file service's
     * in-progress map is opened from its remote URI, given a connection. Quiz entities skip all of
     * this.
     */
    private void openOnlineDocument(final int position, final ModuleDocumentsDataBean document)
    {
        // Quiz entities are sent to the quiz screen by openDocument before this method could be
        // reached.
        if (!document.getEntity_type().equalsIgnoreCase("quiz"))
        {
            // HTML5 streaming is checked first and needs no connectivity check or download state.
            if (document.getDoc_type().equalsIgnoreCase("html5"))   //For HTML-5//
            {
                Intent scormActivityIntent = new Intent(DocumentDownloadManagerActivity.this, HTML5StreamingActivity.class);

                scormActivityIntent.putExtra("fileid", document.getDoc_file());
                scormActivityIntent.putExtra("docid", document.getDocid());
                scormActivityIntent.putExtra("mid", document.getMid());
                scormActivityIntent.putExtra("userId", "");
                // The streaming activity loads from html_s3_url rather than from the download uri
                // used by the zip service.
                scormActivityIntent.putExtra("html_s3_url", document.getHtml_s3_url());
                scormActivityIntent.putExtra("mdid", document.getMdid());
                scormActivityIntent.putExtra("is_crosslink", document.getIs_crosslink());
                startActivity(scormActivityIntent);
                markDocumentViewed(document.getMdid(), position);
            } else if (isDocumentDownloaded(position, document))
            {
                // When the copy is complete by now, the tap offers deletion instead of streaming.
                showDownloadDialog(document);

            } else if (ProcessFileDownloadService.downloadingFiles.get(document.getDoc_file()) == null)
            {

                // This point is reached only when ProcessFileDownloadService has no entry for this
                // doc_file.
                if (AppUtils.isNetworkAvailable(this))
                {
                    String url = document.getUri();
                    String docName = document.getDoc_name();
                    if (document.getDoc_type().equalsIgnoreCase("mp3") || document.getDoc_type().equalsIgnoreCase("mp4"))
                    {
                        Intent intent = new Intent(DocumentDownloadManagerActivity.this, VideoPlayerActivity.class);
                        // The remote URI goes under "path", the extra that carries a local file
                        // path when downloaded media is played.
                        intent.putExtra("path", url);
                        intent.putExtra("viewingTime", document.getMin_doc_time());
                        intent.putExtra("mdid", document.getMdid());
                        intent.putExtra("position", position);
                        intent.putExtra("type", document.getDoc_type());
                        intent.putExtra("file_fid", document.getDocid());
                        intent.putExtra("mid", document.getMid());
                        intent.putExtra("is_completed", document.getDoc_completed());
                        intent.putExtra("is_crosslink", document.getIs_crosslink());
                        startActivity(intent);
                    } else
                    {
                        // Every other type is shown in the URL web view from its remote URI, with
                        // the same tracking extras the local viewers receive.
                        Intent urlIntent = new Intent(DocumentDownloadManagerActivity.this, UrlWebviewActivity.class);
                        urlIntent.putExtra("url", url);
                        urlIntent.putExtra("type", document.getDoc_type());
                        urlIntent.putExtra("file_fid", document.getDocid());
                        urlIntent.putExtra("mid", document.getMid());
                        urlIntent.putExtra("viewingTime", document.getMin_doc_time());
                        urlIntent.putExtra("mdid", document.getMdid());
                        urlIntent.putExtra("position", position);
                        urlIntent.putExtra("is_completed", document.getDoc_completed());
                        urlIntent.putExtra("is_crosslink", document.getIs_crosslink());
                        startActivity(urlIntent);
                    }
                    // Marked viewed once the online viewer has started, for both the media and web
                    // view cases.
                    markDocumentViewed(document.getMdid(), position);
                } else
                {
                    AppUtils.showMessage(DocumentDownloadManagerActivity.this, getResources().getString(Strings.no_internet_connection));
                }

            }
        }
    }

    /**
     * Counts the entries of allDocuments that isFileAvailable reports complete. For HTML5 and
     * SCORM that walks folders on disk, so it runs on a worker thread. The lock is held because
     * isFileAvailable rewrites the shared entryPath. For example, 10 documents with 3 complete
     * copies set downloadedCount to 3, and the posted runnable then shows "3".
     */
    private void updateDownloadedCount() {
        try {
            synchronized (this) {
                // Reset inside the lock so that a pass never adds to a count left by another
                // thread.
                downloadedCount = 0;
                for (int i = 0; i < allDocuments.size(); i++)
                {
                    boolean isFileAvailable = isFileAvailable(allDocuments.get(i));
                    if (isFileAvailable)
                    {
                        downloadedCount += 1;
                    }
                }
                // The runnable reads the field when it runs on the main thread, since only that
                // thread may set the text of the view.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadedCountView.setText(String.valueOf(downloadedCount));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new thread for each call; several runs can be queued at once, and the lock inside
     * updateDownloadedCount lets them count one at a time.
     */
    private void refreshDownloadedCount() {
        // Zeroed right away on the calling thread, before the worker has counted anything.
        downloadedCount = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateDownloadedCount();
            }
        }).start();
    }

    /**
     * Asks whether to delete the local copy; Yes calls deleteDocumentFile, No only closes the
     * dialog. The dialog is kept in downloadDialog so that onStop can dismiss it.
     */
    private void showDownloadDialog(final ModuleDocumentsDataBean documentsDataBean)
    {
        try
        {
            String msg = getString(Strings.delete_download_message);
            AlertDialog.Builder builder = new AlertDialog.Builder(DocumentDownloadManagerActivity.this);
            // The later setCancelable(true) replaces the earlier false, so back and touches
            // outside the dialog close it.
            builder.setIcon(Drawables.dialog_icon)
                    .setCancelable(false)
                    .setTitle(getResources().getString(Strings.delete_download_title))
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(Strings.yes), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            deleteDocumentFile(documentsDataBean);
                        }
                    })
                    .setNegativeButton(getResources().getString(Strings.no), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            }

                    );

            // Any exception while building or showing the dialog is swallowed, so the tap then has
            // no visible effect.
            downloadDialog = builder.show();
        } catch (Exception e)
        {
        }
    }

    /**
     * Shown when gating refuses a document: it loads the module by mid and offers to open its
     * showcase. When the module is not in the local database, nothing is shown.
     */
    private void showModuleDialog(final String mid_)
    {
        try
        {
            // getModuleById returns a list; only its first entry is used.
            final ArrayList<ModulesDataBean> modules = dbHelper.getModuleById(mid_);
            if (modules.size() > 0)
            {
                String msg = getString(Strings.module_locked_message);
                AlertDialog.Builder builder = new AlertDialog.Builder(DocumentDownloadManagerActivity.this);
                builder.setIcon(Drawables.dialog_icon)
                        .setCancelable(false)
                        .setMessage(msg)
                        .setTitle(getString(Strings.module_locked_title)+"!")
                        .setCancelable(true)
                        .setPositiveButton(getString(Strings.go_to_module), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                try
                                {
                                    Intent go_to_module_details = new Intent(DocumentDownloadManagerActivity.this, ModuleDocumentShowcaseActivity.class);
                                    // The showcase screen receives the module's id, name,
                                    // description and creation date under the doc_* extra names.
                                    go_to_module_details.putExtra("mid", modules.get(0).getMid());
                                    go_to_module_details.putExtra("doc_name", modules.get(0).getModule_name());
                                    go_to_module_details.putExtra("doc_desc", modules.get(0).getModule_desc());
                                    go_to_module_details.putExtra("created_on", modules.get(0).getCreated_date());
                                    startActivity(go_to_module_details);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .setNegativeButton(getResources().getString(Strings.cancel), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                    }
                                }

                        );

                // Kept in modulesDialog so that onStop can dismiss it.
                modulesDialog = builder.show();
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Receives the file service's broadcasts on the FILE_SERVICE_DOWNLOAD_RESPONSE action. A
     * non-empty message marks a finished or failed download: the count is refreshed, a toast is
     * shown unless the download was part of download-all, and the list is rebound. Progress
     * reaches the row found through positionByFileId under "fid".
     */
    public class FileDownloadReceiver extends BroadcastReceiver
    {
        public FileDownloadReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                // status false hides the row's progress bar after the progress value has been
                // applied.
                boolean state = intent.getBooleanExtra("status", false);

                // getStringExtra returns null when "message" is missing, and isEmpty then throws;
                // the catch below ends the whole update, progress included.
                if (adapter != null && !intent.getStringExtra("message").isEmpty())
                {
                    // Recount on every message, success or failure, so the downloaded figure
                    // follows the disk.
                    refreshDownloadedCount();
                    if (!intent.getBooleanExtra("downloadAll", false))
                    {
                        AppUtils.showMessage(DocumentDownloadManagerActivity.this, intent.getStringExtra("message"));
                    }
                    adapter.notifyDataSetChanged();
                }

                // Only a fid that a bound row registered can be placed; broadcasts for other files
                // skip the progress step.
                if (positionByFileId.get(intent.getStringExtra("fid")) != null)
                {
                    int position = positionByFileId.get(intent.getStringExtra("fid"));

                    // The view holder is looked up by adapter position, so a row that is not
                    // attached gives null and its progress update is skipped.
                    RecyclerView.ViewHolder rowHolder = recyclerView.findViewHolderForAdapterPosition(position);
                    View view = rowHolder != null ? rowHolder.itemView : null;
                    if (view != null)
                    {
                        ProgressBar mProgress = ((ProgressBar) view.findViewById(Ids.progress_bar));
                        mProgress.setVisibility(View.VISIBLE);

                        // A progress of 0 leaves the bar as it was; any other value is shown as
                        // the secondary progress.
                        if (intent.getIntExtra("dl_progress", 0) != 0)
                        {
                            mProgress.setSecondaryProgress(intent.getIntExtra("dl_progress", 0));
                        }

                        // A finished or failed download (status false) hides the bar; a bar that
                        // stays visible is hidden again at the next bind.
                        if (!state)
                            mProgress.setVisibility(View.GONE);

                    }
                }


            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Receives the zip service's broadcasts on the FILE_HTML5_DOWNLOAD_RESPONSE action. A message
     * triggers a recount and, outside download-all, a toast; fileDownloaded with a position other
     * than -1 rebinds the list; progress updates the primary progress of the matching row. Any
     * exception ends the update silently.
     */
    public class Html5DownloadReceiver extends BroadcastReceiver
    {
        public Html5DownloadReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                // Unlike the file receiver, this check is not guarded by adapter, because the
                // recount and toast do not need the list.
                if (!intent.getStringExtra("message").isEmpty())
                {
                    refreshDownloadedCount();
                    if (!intent.getBooleanExtra("downloadAll", false))
                    {
                        AppUtils.showMessage(DocumentDownloadManagerActivity.this, intent.getStringExtra("message"));
                    }
                }
                if (adapter != null)
                {
                    // The list is rebound only for a finished download that carries a real
                    // position; -1 skips the rebind.
                    if (intent.getBooleanExtra("fileDownloaded", false))
                    {
                        // "position" comes as a String, matching how startDownload sent it; a
                        // missing or non-numeric value throws and the catch ends the update.
                        if (Integer.parseInt(intent.getStringExtra("position")) != -1)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }

                }

                if (recyclerView != null)
                {
                    // Progress is applied only when "pos" is not -1; the row itself is found by
                    // using the "position" extra as the key into positionByFileId.
                    if (Integer.parseInt(intent.getStringExtra("pos")) != -1)
                    {
                        if (positionByFileId.get(intent.getStringExtra("position")) != null)
                        {
                            int position = positionByFileId.get(intent.getStringExtra("position"));
                            RecyclerView.ViewHolder rowHolder = recyclerView.findViewHolderForAdapterPosition(position);
                            View view = rowHolder != null ? rowHolder.itemView : null;
                            ProgressBar mProgress = ((ProgressBar) view.findViewById(Ids.progress_bar));
                            mProgress.setVisibility(View.VISIBLE);
                            // Zip progress is set as the primary progress, while regular files use
                            // the secondary one; -1 is the fallback when fileProgress is missing.
                            mProgress.setProgress(intent.getIntExtra("fileProgress", -1));
                        }
                    }
                }

                if (intent.getBooleanExtra("fileUnZiped", false))
                {

                }


            } catch (Exception e)
            {

            }

        }
    }

    /**
     * Binds rows from items, which is the activity's documents list itself. Filtering clears and
     * refills that list in place, so the activity and the adapter keep sharing the same rows.
     */
    public class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Holds the caller's list by reference, so changes made by publishResults also show up in
         * the activity's documents field.
         */
        private ArrayList<ModuleDocumentsDataBean> items;
        private ArrayList<ModuleDocumentsDataBean> docsCopy = new ArrayList<>();
        Context context;
        int layoutResId;
        private DocumentFilter filter;

        /**
         * Only docsCopy receives a copy of the entries; items stays the list that was passed in.
         */
        public DocumentAdapter(Context context, int layoutResId, ArrayList<ModuleDocumentsDataBean> items)
        {
            super();
            docsCopy.addAll(items);
            this.context = context;
            this.layoutResId = layoutResId;
            this.items = items;
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        /**
         * Created on first use and then reused, so the filtering goes through a single Filter
         * instance.
         */
        public Filter getFilter()
        {
            if (filter == null)
            {
                filter = new DocumentFilter();
            }
            return filter;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // layoutResId is stored but not used here; every row inflates item_download_document.
            View item = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_download_document, parent, false);
            return new DocumentViewHolder(item);
        }


        /**
         * Each bind records the row's position for its doc_file, hides any progress bar left by a
         * recycled row, and sets the button and icon from the document type and disk state.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            final DocumentViewHolder viewHolder = (DocumentViewHolder) holder;

            // Hidden at each bind so a recycled row does not show another file's progress; the
            // next broadcast for this file makes it visible again.
            viewHolder.progressBar.setVisibility(View.GONE);
            // Registering here lets download broadcasts locate the row; if two rows share a
            // doc_file, the later bind wins.
            positionByFileId.put(items.get(position).getDoc_file(), position);
            try
            {
                // Links have nothing to download, so their row has no button.
                if (items.get(position).getDoc_type().equals("link"))
                {
                    viewHolder.actionButton.setVisibility(View.GONE);
                } else
                {
                    viewHolder.actionButton.setVisibility(View.VISIBLE);
                }

                viewHolder.itemLayout.setVisibility(View.VISIBLE);
                viewHolder.badgeView.setVisibility(View.GONE);
                viewHolder.titleView.setText(items.get(position).getDoc_name());
                viewHolder.descView.setText(items.get(position).getDoc_desc());

                viewHolder.extraView.setVisibility(View.GONE);

                // The listener keeps the position from bind time and reads items at that index
                // when tapped.
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Passing false means this is a single download, so its result toast is
                        // shown.
                        startDownload(position, false, items.get(position));
                    }
                });


                // The icon follows the disk state at each bind; for HTML5 and SCORM that means a
                // folder search on the UI thread.
                if (isDocumentDownloaded(position, items.get(position)))
                    viewHolder.actionButton.setImageResource(Drawables.ic_downloaded);
                else
                    viewHolder.actionButton.setImageResource(Drawables.ic_download);

                // The types up to pdf are compared case-sensitively, html5 and scorm ignoring
                // case; any other type gets the generic file icon.
                if (items.get(position).getDoc_type().equals("mp3"))
                {
                    viewHolder.iconView.setImageResource(Drawables.ic_audio);
                } else if (items.get(position).getDoc_type().equals("mp4"))
                {
                    viewHolder.iconView.setImageResource(Drawables.ic_video);
                } else if (items.get(position).getDoc_type().equals("word"))
                {
                    viewHolder.iconView.setImageResource(Drawables.ic_word);
                }else if (items.get(position).getDoc_type().equals("powerpoint"))
                {
                    viewHolder.iconView.setImageResource(Drawables.ic_powerpoint);
                }else if (items.get(position).getDoc_type().equals("link"))
                {
                    viewHolder.iconView.setImageResource(Drawables.ic_link);
                }else if (items.get(position).getDoc_type().equals("pdf"))
                {
                    viewHolder.iconView.setImageResource(Drawables.ic_pdf);
                } else if (items.get(position).getDoc_type().equalsIgnoreCase("html5"))
                {
                    viewHolder.iconView.setImageResource(Drawables.ic_html5);
                } else if (items.get(position).getDoc_type().equalsIgnoreCase("scorm"))
                {
                    viewHolder.iconView.setImageResource(Drawables.ic_scorm);
                }else
                {
                    viewHolder.iconView.setImageResource(Drawables.ic_file);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // Bind failures are reported to the analytics tracker as non-fatal, together with
                // the thread name, and the row stays partly bound.
                analyticsTracker.send(new ErrorReportBuilder()
                        .setDescription(new ErrorInfo(getApplicationContext(), null)
                                .getDescription(Thread.currentThread().getName(), e))
                        .setFatal(false)
                        .build());
            }

        }

        /**
         * Filters by document name. Matching runs on the Filter's worker thread against
         * allDocuments, and the results replace the shown list on the UI thread.
         */
        private class DocumentFilter extends Filter
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                // Filter runs performFiltering on a worker thread, so the matches are collected in
                // a separate list and copied into the shown list in publishResults.
                ArrayList<ModuleDocumentsDataBean> filtered = new ArrayList<>();
                // Both the check below and the split use the raw constraint, so a query of only
                // spaces is not empty and is still split into terms.
                String charText = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                int len = allDocuments.size();
                // An empty query brings back every document in allDocuments.
                if (constraint.length() == 0)
                {
                    filtered.addAll(allDocuments);
                } else
                {
                    // Example: "  Fire  safety" becomes "fire  safety" after lowercasing and
                    // trimming, which splits into ["fire", "", "safety"]; the empty term is found
                    // in every name, so the double space excludes nothing.
                    String[] queryTerms = constraint.toString().toLowerCase().trim().split(" ");
                    for (int i = 0; i < allDocuments.size(); i++)
                    {
                        String courseInDB = allDocuments.get(i).getDoc_name();
                        boolean found = true;
                        for (int j = 0; j < queryTerms.length; j++)
                        {
                            // Every term must appear in the lowercased name: "Fire Safety Intro"
                            // matches both terms, "Safety Basics" lacks "fire" and is dropped.
                            if (!courseInDB.toLowerCase().contains(queryTerms[j]))
                            {
                                found = false;
                                break;
                            }
                        }
                        if (found)
                        {
                            filtered.add(allDocuments.get(i));
                        }
                    }
                }
                results.values = filtered;
                results.count = filtered.size();

                return results;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // Runs on the UI thread and replaces the contents of items (the activity's
                // documents list) in place.
                items.clear();
                items.addAll((ArrayList<ModuleDocumentsDataBean>) results.values);
                notifyDataSetChanged();
            }
        }

        /**
         * Holds the views of one row; a tap on the row opens the document, and the download button
         * has its own listener set at bind time.
         */
        private class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            TextView titleView;
            TextView descView;
            TextView extraView;
            TextView badgeView;
            ProgressBar progressBar;

            ImageView iconView;
            RelativeLayout itemLayout;
            ImageView actionButton;


            public DocumentViewHolder(View view)
            {

                super(view);
                titleView = (TextView) view.findViewById(Ids.doc_title);
                descView = (TextView) view.findViewById(Ids.doc_desc);
                extraView = (TextView) view.findViewById(Ids.doc_extra);
                iconView = (ImageView) view.findViewById(Ids.doc_icon);
                itemLayout = (RelativeLayout) view.findViewById(Ids.item_layout);
                badgeView = (TextView) view.findViewById(Ids.doc_badge);
                actionButton = (ImageView) view.findViewById(Ids.download_button);

                progressBar = (ProgressBar) view.findViewById(Ids.progress_bar);

                // The holder is the click listener for the whole row.
                view.setOnClickListener(this);
            }

            /**
             * Uses the holder's current adapter position rather than the one from bind time, and
             * passes it on as the position extra and as the index for markDocumentViewed.
             */
            public void onClick(View v)
            {
                System.out.println("docid listview<><<>>" + items.get(getAdapterPosition()).getDoc_file());
                openDocument(items.get(getAdapterPosition()), getAdapterPosition());


            }
        }
    }

    /**
     * Writes the viewed flag "1" for mdid to the database, then sets doc_viewed on the shown
     * list's entry at position.
     */
    private void markDocumentViewed(String mdid, int position)
    {
        // rows is the database's update count and is only printed.
        long rows = dbHelper.updateModuleDocViewed(mdid, "1");
        System.out.println("moduele doc viewd>>" + mdid + ">>>" + rows);
        // position indexes documents, the shown and possibly filtered list, so it must be the
        // row's current index.
        documents.get(position).setDoc_viewed(1);
    }

    /**
     * Decides whether a document may open. It loads the module's ordered items and finds the
     * target by mdid, then walks every item before it: an earlier section that fails
     * checkSectionCompletion blocks, and inside a completed section each doc and quiz up to the
     * next section must be completed and, where a pass is required, scored at least at the pass
     * mark. Example: [S1 completed, D1 done, Q1 done with restriction 1, pass 60 and score 50, S2,
     * target] stops at Q1 with "pass required - Q1".
     */
    private boolean canOpenDocument(ModuleDocumentsDataBean itemDoc, int position)
    {
        // Cleared so that the message belongs to this check; later failures do not overwrite the
        // first one recorded.
        blockingMessage = "";
        HashMap<Integer, Float> quizScores = dbHelper.getQuizRestrictions(itemDoc.getMid());
        ArrayList<ModuleDocumentsDataBean> moduleDocs = dbHelper.getModuleDocuments(itemDoc.getMid());
        HashMap<String, Float> docScores = dbHelper.getHtmlScores(itemDoc.getMid());
        HashMap<Integer, Float> quizMaxScores = dbHelper.getQuizPassPercentages(itemDoc.getMid());
        // When mdid is not in the list this stays 0, so no earlier item is checked and the method
        // returns true.
        int found_position = 0;
        for (int i = 0; i < moduleDocs.size(); i++)
        {
            if (itemDoc.getMdid().equals(moduleDocs.get(i).getMdid()))
            {
                found_position = i;
                break;
            }
        }

        int otherEntityCount = 0;
        for (int i = 0; i < found_position; i++)
        {
            // Each earlier section is checked by checkSectionCompletion, which clears
            // blockingMessage itself.
            if (moduleDocs.get(i).getEntity_type().equalsIgnoreCase("section"))
            {
                boolean isSectionPass = checkSectionCompletion(moduleDocs.get(i), i);
                if (!isSectionPass)
                {
                    return false;
                }
            }

            // entity_id is parsed for every item, sections included, so a value that is not
            // numeric throws NumberFormatException out of this method.
            int quizid = Integer.parseInt(moduleDocs.get(i).getEntity_id());
            Float occurence = quizScores.get(quizid);
            // A completed item that is neither doc nor quiz is treated as a section whose contents
            // are checked below.
            if (!moduleDocs.get(i).getEntity_type().equalsIgnoreCase("doc") && !moduleDocs.get(i).getEntity_type().equalsIgnoreCase("quiz")
                    && moduleDocs.get(i).getIs_completed().equals("1"))
            {
                // Completed section: every item up to the next section has to be done and passed
                int nextSection = 0;
                for (int j = i + 1; j < found_position; j++)
                {
                    if (moduleDocs.get(j).getEntity_type().equalsIgnoreCase("section"))
                    {
                        nextSection = j;
                        break;
                    }
                }
                // With no further section before the target, the target belongs to this section
                // and may open with no more checks.
                if (nextSection == 0)
                {
                    return true;
                }
                for (int j = i + 1; j < nextSection; j++)
                {
                    int quizidquiz = Integer.parseInt(moduleDocs.get(j).getEntity_id());
                    if ((moduleDocs.get(j).getEntity_type().equalsIgnoreCase("doc") || moduleDocs.get(j).getEntity_type().equalsIgnoreCase("quiz"))
                            && moduleDocs.get(j).getDoc_completed() == 0)
                    {
                        return false;
                    }
                    // A quiz that has no quizScores entry has no pass requirement to check.
                    if (moduleDocs.get(j).getEntity_type().equalsIgnoreCase("quiz") && quizScores.get(quizidquiz) != null && quizScores.get(quizidquiz) == 1)
                    {
                        // A quiz's score is read from the HTML score map under its quiz id as a
                        // string and compared with the pass percentage from quizMaxScores; a quiz
                        // with no score at all also blocks.
                        Float check = docScores.get("" + quizidquiz);
                        Float pass = quizMaxScores.get(quizidquiz);
                        if (check != null)
                        {
                            if (check < pass)
                            {
                                if (blockingMessage.isEmpty())
                                {
                                    blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(j).getDoc_name();
                                }

                                return false;
                            }
                        } else
                        {
                            if (blockingMessage.isEmpty())
                            {
                                blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(j).getDoc_name();
                            }
                            return false;
                        }
                    } else if (moduleDocs.get(j).getEntity_type().equalsIgnoreCase("doc")
                            && moduleDocs.get(j).getDoc_type().equalsIgnoreCase("html5")
                            && moduleDocs.get(j).getHtml_is_pass().equals("1"))
                    {
                        //For html5
                        Float check = docScores.get(moduleDocs.get(j).getDocid());
                        // html_pass_perc is parsed as a float; a value that is not a number throws
                        // NumberFormatException out of this method.
                        Float pass = Float.parseFloat(moduleDocs.get(j).getHtml_pass_perc());
                        if (check != null)
                        {
                            if (check < pass)
                            {
                                if (blockingMessage.isEmpty())
                                {
                                    blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(j).getDoc_name();
                                }

                                return false;
                            }
                        } else
                        {
                            // No score yet: only blocks when a pass mark is set
                            if (pass != 0)
                            {
                                if (blockingMessage.isEmpty())
                                {
                                    blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(j).getDoc_name();
                                }
                                return false;
                            }
                        }
                    } else if (!moduleDocs.get(j).getEntity_type().equalsIgnoreCase("doc")
                            && !moduleDocs.get(j).getEntity_type().equalsIgnoreCase("quiz"))
                    {
                        otherEntityCount++;
                    }
                }
                // Jumps the outer loop so that its i++ continues at the next section, leaving the
                // items just checked unvisited.
                i = nextSection - 1;
            } else if (occurence != null)
            {
                if (moduleDocs.get(i).getEntity_type().equalsIgnoreCase("quiz"))
                {
                    float score = quizScores.get(quizid);
                }
            } else if (moduleDocs.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && moduleDocs.get(i).getDoc_type().equalsIgnoreCase("html5"))
            {
                boolean isCompleted = moduleDocs.get(i).getHtml_is_pass().equals("1");
            }
        }

        return true;
    }

    /**
     * Decides whether a section is unlocked by walking the items before it. Completed sections
     * before it need their docs and quizzes done and passed, and restricted quizzes or
     * pass-required HTML5 docs outside such sections must meet their pass marks. It returns true
     * as soon as the section search runs past the end of the list. The sectionPosition parameter
     * is not read.
     */
    private boolean checkSectionCompletion(ModuleDocumentsDataBean docModule, int sectionPosition)
    {
        // Clearing here also wipes any message from the canOpenDocument run that called this
        // method.
        blockingMessage = "";
        ArrayList<ModuleDocumentsDataBean> moduleDocs = dbHelper.getModuleDocuments(docModule.getMid());
        int found_position = 0;
        for (int i = 0; i < moduleDocs.size(); i++)
        {
            if (docModule.getMdid().equals(moduleDocs.get(i).getMdid()))
            {
                found_position = i;
                break;
            }
        }
        HashMap<Integer, Float> quizScores = dbHelper.getQuizRestrictions(docModule.getMid());
        HashMap<String, Float> docScores = dbHelper.getHtmlScores(docModule.getMid());
        HashMap<Integer, Float> quizMaxScores = dbHelper.getQuizPassPercentages(docModule.getMid());

        for (int i = 0; i < found_position; i++)
        {
            int quizid = Integer.parseInt(moduleDocs.get(i).getEntity_id());
            if (!moduleDocs.get(i).getEntity_type().equalsIgnoreCase("doc") && !moduleDocs.get(i).getEntity_type().equalsIgnoreCase("quiz")
                    && moduleDocs.get(i).getIs_completed().equals("1"))
            {
                // Completed section: every item up to the next section has to be done and passed
                int nextSection = 0;
                // The search runs up to found_position inclusive, so the checked section itself
                // serves as the end. Example: [S1 completed, D1, S2] checked for S2 gives
                // nextSection 2, and only D1 is checked.
                for (int j = i + 1; j < found_position + 1; j++)
                {
                    if (j == moduleDocs.size())
                    {
                        return true;
                    }
                    if (moduleDocs.get(j).getEntity_type().equalsIgnoreCase("section"))
                    {
                        nextSection = j;
                        break;
                    }
                }
                // Items strictly between the completed section and the next section, in order; the
                // first that is not done or below its pass mark ends the check.
                for (int j = i + 1; j < nextSection; j++)
                {
                    int quizidquiz = Integer.parseInt(moduleDocs.get(j).getEntity_id());
                    if ((moduleDocs.get(j).getEntity_type().equalsIgnoreCase("doc") || moduleDocs.get(j).getEntity_type().equalsIgnoreCase("quiz"))
                            && moduleDocs.get(j).getDoc_completed() == 0)
                    {
                        return false;
                    }
                    // Only quizzes whose restriction value equals 1 are held to a pass mark; other
                    // quizzes only need to be completed.
                    if (moduleDocs.get(j).getEntity_type().equalsIgnoreCase("quiz") && quizScores.get(quizidquiz) != null && quizScores.get(quizidquiz) == 1)
                    {
                        Float check = docScores.get("" + quizidquiz);
                        Float pass = quizMaxScores.get(quizidquiz);
                        if (check != null)
                        {
                            if (check < pass)
                            {
                                if (blockingMessage.isEmpty())
                                {
                                    blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(j).getDoc_name();
                                }

                                return false;
                            }
                        } else
                        {
                            if (blockingMessage.isEmpty())
                            {
                                blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(j).getDoc_name();
                            }

                            return false;
                        }
                    } else if (moduleDocs.get(j).getEntity_type().equalsIgnoreCase("doc")
                            && moduleDocs.get(j).getDoc_type().equalsIgnoreCase("html5")
                            && moduleDocs.get(j).getHtml_is_pass().equals("1"))
                    {
                        //For html5
                        Float check = docScores.get(moduleDocs.get(j).getDocid());
                        Float pass = Float.parseFloat(moduleDocs.get(j).getHtml_pass_perc());
                        if (check != null)
                        {
                            if (check < pass)
                            {
                                if (blockingMessage.isEmpty())
                                {
                                    blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(j).getDoc_name();
                                }
                                return false;
                            }
                        } else
                        {
                            // No score yet: only blocks when a pass mark is set
                            if (pass != 0)
                            {
                                if (blockingMessage.isEmpty())
                                {
                                    blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(j).getDoc_name();
                                }

                                return false;
                            }
                        }
                    }
                }
                // The outer loop's i++ moves on to the next section, skipping the items just
                // checked.
                i = nextSection - 1;
            } else if (moduleDocs.get(i).getEntity_type().equalsIgnoreCase("quiz") && quizScores.get(quizid) != null && quizScores.get(quizid) == 1)
            {
                // Outside completed sections, a restricted quiz before this section blocks it
                // until its score in the HTML score map reaches the pass percentage; a missing
                // score blocks too.
                Float check = docScores.get("" + quizid);
                Float pass = quizMaxScores.get(quizid);
                if (check != null)
                {
                    if (check < pass)
                    {
                        if (blockingMessage.isEmpty())
                        {
                            blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(i).getDoc_name();
                        }
                        return false;
                    }
                } else
                {
                    if (blockingMessage.isEmpty())
                    {
                        blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(i).getDoc_name();
                    }
                    return false;
                }
            } else if (moduleDocs.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && moduleDocs.get(i).getDoc_type().equalsIgnoreCase("html5")
                    && moduleDocs.get(i).getHtml_is_pass().equals("1"))
            {
                //For html5
                Float check = docScores.get(moduleDocs.get(i).getDocid());
                // A standalone HTML5 doc that requires a pass is held to html_pass_perc; without
                // any score it blocks only when that mark is not 0.
                Float pass = Float.parseFloat(moduleDocs.get(i).getHtml_pass_perc());
                if (check != null)
                {
                    if (check < pass)
                    {
                        if (blockingMessage.isEmpty())
                        {
                            blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(i).getDoc_name();
                        }
                        return false;
                    }
                } else
                {
                    // No score yet: only blocks when a pass mark is set
                    if (pass != 0)
                    {
                        if (blockingMessage.isEmpty())
                        {
                            blockingMessage = getString(Strings.pass_required) + " - " + moduleDocs.get(i).getDoc_name();
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Hides the soft keyboard 200 ms later through a runnable posted on the search field, using
     * the field's window token.
     */
    private void hideKeyboard()
    {
        try
        {
            // postDelayed on the view runs the hide on the UI thread once the view is attached.
            searchEditText.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }, 200);


        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes the local copy. HTML5 and SCORM packages are stored as <external
     * files>/Garmevo/HTML5/<doc_file>_unZipped/ and are deleted recursively. Other files are
     * deleted at the same Files/<doc_file>.<ext> path that isDocumentDownloaded checks. The toast
     * is shown whether or not anything was on disk.
     */
    private void deleteDocumentFile(ModuleDocumentsDataBean documentsDataBean)
    {

        // HTML5 and SCORM packages are stored unzipped
        if (documentsDataBean.getDoc_type().equals("scorm"))
        {
            File zippedOutputFile = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + documentsDataBean.getDoc_file() + "_unZipped/");
            if (zippedOutputFile.exists()) ;
            HTML5TrainingZipDownloadService.deleteRecursively(zippedOutputFile);
        } else if (documentsDataBean.getDoc_type().equals("html5"))
        {
            File zippedOutputFile = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + documentsDataBean.getDoc_file() + "_unZipped/");
            if (zippedOutputFile.exists()) ;
            HTML5TrainingZipDownloadService.deleteRecursively(zippedOutputFile);
        } else
        {

            // Same extension mapping as isDocumentDownloaded, so a powerpoint document is deleted
            // as <doc_file>.pptx.
            String type = (documentsDataBean.getDoc_type().equals("pdf") || documentsDataBean.getDoc_type().equals("mp3") || documentsDataBean.getDoc_type().equals("mp4") ? documentsDataBean.getDoc_type() : (documentsDataBean.getDoc_type().equals("word") ? "docx" : (documentsDataBean.getDoc_type().equals("powerpoint") ? "pptx" : "")));

            File fileToDelete = new File(getExternalFilesDir("Garmevo/") + "/Files/" + documentsDataBean.getDoc_file() + "." + type);
            if (fileToDelete.exists())
            {

                fileToDelete.delete();
            }


        }
        // Posted through mainHandler like the other toasts, although this call comes from the
        // dialog's click on the UI thread.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                AppUtils.showMessage(DocumentDownloadManagerActivity.this, getResources().getString(Strings.file_deleted));
            }
        });


        // The recount and rebind turn the row's icon back to download and lower the downloaded
        // figure.
        refreshDownloadedCount();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches the swipe helper and its overlay to the list. Its click callback opens
     * ChannelModuleInfoActivity for the row, sending the mdid under "chid" and type 2.
     */
    private void setupSwipeAndClick()
    {
        swipeCallback = new ItemTouchCallback(new ItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // The position indexes documents, the shown list, so it matches the row after
                // filtering.
                ModuleDocumentsDataBean doc = documents.get(position);
                Intent intent = new Intent(DocumentDownloadManagerActivity.this, ChannelModuleInfoActivity.class);
                intent.putExtra("chid", doc.getMdid());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // onDraw runs each time the list is drawn, so the swipe overlay is redrawn with every
        // frame of the list.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
            {
                swipeCallback.drawOverlay(canvas, DocumentDownloadManagerActivity.this);
            }
        });
    }

    /**
     * Same checks as isDocumentDownloaded, without the position parameter and without its own
     * lock; each caller shown here holds the activity lock, which protects entryPath.
     */
    private boolean isFileAvailable(ModuleDocumentsDataBean documentsDataBean)
    {
        if (documentsDataBean.getDoc_type().equals("scorm"))
        {
            // Cleared because findScormManifest only writes entryPath when it finds a manifest.
            entryPath = "";
            File zippedOutputFile = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + documentsDataBean.getDoc_file() + "_unZipped/");
            findScormManifest(zippedOutputFile.getPath());

            if (zippedOutputFile.exists() && !entryPath.isEmpty())
            {
                return true;
            }
            return false;

        } else if (documentsDataBean.getDoc_type().equals("html5"))
        {
            entryPath = "";
            File zippedOutputFile = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + documentsDataBean.getDoc_file() + "_unZipped/");
            findHtml5Entry(zippedOutputFile.getPath());

            if (zippedOutputFile.exists() && !entryPath.isEmpty())
            {
                return true;
            }
            return false;

        } else
        {
            String type = (documentsDataBean.getDoc_type().equals("pdf") || documentsDataBean.getDoc_type().equals("mp3") || documentsDataBean.getDoc_type().equals("mp4") ? documentsDataBean.getDoc_type() : (documentsDataBean.getDoc_type().equals("word") ? "docx" : (documentsDataBean.getDoc_type().equals("powerpoint") ? "pptx" : "")));

            File fileGet = new File(getExternalFilesDir("Garmevo/") + "/Files/" + documentsDataBean.getDoc_file() + "." + type);
            // A regular file counts as available only when it exists and the file service is not
            // still downloading it, so a partly written file counts as missing.
            if (fileGet.exists())
            {

                // The repeated exists() is checked again because the file may vanish between the
                // two calls.
                if ((ProcessFileDownloadService.downloadingFiles.get(documentsDataBean.getDoc_file()) == null) && fileGet.exists())
                {
                    return true;
                } else
                {
                    if (ProcessFileDownloadService.downloadingFiles.get(documentsDataBean.getDoc_file()) != null)
                    {
                        return false;
                    }
                }
            } else
            {
                return false;
            }

        }

        return false;
    }

    /**
     * Tells whether a complete local copy exists. The lock is needed because it is called from
     * binds on the UI thread and from the download-all worker, and it rewrites entryPath; the lock
     * is reentrant, so calls from startDownload and openOrDownload nest without blocking. position
     * is not read.
     */
    private boolean isDocumentDownloaded(int position, ModuleDocumentsDataBean documentsDataBean)
    {
        // The lock is the activity itself, the same one used by updateDownloadedCount,
        // openOrDownload and startDownload.
        synchronized (this)
        {
            if (documentsDataBean.getDoc_type().equals("scorm"))
            {
                entryPath = "";
                File zippedOutputFile = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + documentsDataBean.getDoc_file() + "_unZipped/");
                findScormManifest(zippedOutputFile.getPath());

                if (zippedOutputFile.exists() && !entryPath.isEmpty())
                {
                    return true;
                }
                return false;

            } else if (documentsDataBean.getDoc_type().equals("html5"))
            {
                entryPath = "";
                File zippedOutputFile = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + documentsDataBean.getDoc_file() + "_unZipped/");
                findHtml5Entry(zippedOutputFile.getPath());

                if (zippedOutputFile.exists() && !entryPath.isEmpty())
                {
                    return true;
                }
                return false;

            } else
            {
                String type = (documentsDataBean.getDoc_type().equals("pdf") || documentsDataBean.getDoc_type().equals("mp3") || documentsDataBean.getDoc_type().equals("mp4") ? documentsDataBean.getDoc_type() : (documentsDataBean.getDoc_type().equals("word") ? "docx" : (documentsDataBean.getDoc_type().equals("powerpoint") ? "pptx" : "")));

                File fileGet = new File(getExternalFilesDir("Garmevo/") + "/Files/" + documentsDataBean.getDoc_file() + "." + type);
                if (fileGet.exists())
                {

                    if ((ProcessFileDownloadService.downloadingFiles.get(documentsDataBean.getDoc_file()) == null) && fileGet.exists())
                    {
                        return true;
                    } else
                    {
                        if (ProcessFileDownloadService.downloadingFiles.get(documentsDataBean.getDoc_file()) != null)
                        {
                            return false;
                        }
                    }
                } else
                {
                    return false;
                }

            }
            return false;
        }
    }

    /**
     * Searches filePath depth first for a file whose name ends in index.html or story.html and
     * stores its absolute path in entryPath. It never clears entryPath, so callers do that first,
     * and the last match in listing order wins.
     */
    public void findHtml5Entry(String filePath)
    {
        try
        {
            File mainFolder = new File(filePath);
            // listFiles returns null for a missing path or a path that is not a folder, leaving
            // entryPath untouched.
            File[] files = mainFolder.listFiles();
            if (files != null)
            {
                for (File file : files)
                {
                    if (file.isFile())
                    {
                        // endsWith also accepts names such as "myindex.html", not only an exact
                        // index.html.
                        if (file.getName().endsWith("index.html") || file.getName().endsWith("story.html"))
                        {
                            entryPath = file.getAbsolutePath();
                        }
                    } else if (file.isDirectory())
                    {
                        // Subfolders are searched recursively, so an entry file at any depth in
                        // the unzipped package counts.
                        findHtml5Entry(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same depth-first walk as findHtml5Entry, but looking for a name ending in imsmanifest.xml,
     * which marks a complete SCORM package.
     */
    public void findScormManifest(String filePath)
    {
        try
        {
            File mainFolder = new File(filePath);
            File[] files = mainFolder.listFiles();
            if (files != null)
            {
                for (File file : files)
                {
                    if (file.isFile())
                    {
                        // The last manifest found in listing order is kept, at whatever depth.
                        if (file.getName().endsWith("imsmanifest.xml"))
                        {
                            entryPath = file.getAbsolutePath();
                        }
                    } else if (file.isDirectory())
                    {
                        findScormManifest(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen with the app's back transition instead of the default animation.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // overridePendingTransition must follow the finish done by super.onBackPressed to take
        // effect.
        overridePendingTransition(Anims.back_enter, Anims.back_exit);

    }

    /**
     * Builds the screen: custom title, list and search views, the document lists for the active
     * channels, both download receivers, the adapter, swipe handling, search and download-all
     * listeners, and a first background recount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_document_download_manager);
        super.initDrawer((DrawerLayout) findViewById(Ids.drawer_layout),
                (ListView) findViewById(Ids.drawer_list),
                3);
        actionBar = getSupportActionBar();

        // A bold, 20 sp custom text view in the title color replaces the action bar's own title,
        // keeping the up button.
        ActionBar helper = getSupportActionBar();
        CustomFontTextView titleText = new CustomFontTextView(getApplicationContext());
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(lparams);
        titleText.setText(helper.getTitle());
        titleText.setTextColor(getResources().getColor(Colors.title_text));
        titleText.setTextSize(20);
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        helper.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        helper.setCustomView(titleText);
        dbHelper = new LocalDatabase(this);
        recyclerView = (RecyclerViewEmptySupport) findViewById(Ids.recycler_view);
        emptyLayout = (RelativeLayout) findViewById(Ids.empty_layout);
        emptyView = (CustomFontTextView) findViewById(android.R.id.empty);
        searchCard = findViewById(Ids.search_card);
        searchEditText = (EditText) findViewById(Ids.search_edit_text);
        clearSearchButton = (ImageView) findViewById(Ids.clear_search);
        totalCountView = (CustomFontTextView) findViewById(Ids.total_count);
        downloadedCountView = (CustomFontTextView) findViewById(Ids.downloaded_count);
        downloadAllButton = (CustomFontTextView) findViewById(Ids.download_all);
        analyticsTracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(
                GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setEmptyView(emptyLayout);
        // Only channels that appear in the active module count map are kept; their ids are then
        // replaced by the ids of their modules.
        ArrayList<ContentListDataBean> content = dbHelper.getChannels("", "");
        LinkedHashMap<String, String> selectedContents = dbHelper.getActiveModuleCounts();
        ArrayList<String> chids = new ArrayList<>();
        for (int i = 0; i < content.size(); i++)
        {
            if (selectedContents.get(content.get(i).getChid()) != null)
            {
                chids.add(content.get(i).getChid());
            }
        }
        chids = dbHelper.getModuleIdsForChannel("", chids);
        // Queried twice so documents, which filtering changes, and allDocuments, the untouched
        // source, are different list objects.
        documents = dbHelper.getModuleDocumentsForSections(chids);
        allDocuments = dbHelper.getModuleDocumentsForSections(chids);
        // pendingDocuments comes from its own query and is what download-all walks.
        pendingDocuments = dbHelper.getDownloadableDocuments(chids);
        // The total is the unfiltered number of documents; download-all compares its text with the
        // downloaded count.
        totalCountView.setText(String.valueOf(documents.size()));
        if (documents.size() > 0)
        {
            emptyView.setText(getResources().getString(Strings.no_documents_found));
        }

        // The receivers are registered before the adapter exists; FileDownloadReceiver checks
        // adapter for null for early broadcasts.
        downloadFilter = new IntentFilter("garmevo.garvezo.intent.action.FILE_SERVICE_DOWNLOAD_RESPONSE");
        downloadFilter.addCategory(Intent.CATEGORY_DEFAULT);
        fileReceiver = new FileDownloadReceiver();


        // On Android 13 and later the registration passes RECEIVER_NOT_EXPORTED, so broadcasts
        // sent by other apps do not reach these receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(fileReceiver, downloadFilter, RECEIVER_NOT_EXPORTED);
        } else
        {
            registerReceiver(fileReceiver, downloadFilter);
        }
        html5Filter = new IntentFilter("garmevo.garvezo.intent.action.FILE_HTML5_DOWNLOAD_RESPONSE");
        html5Filter.addCategory(Intent.CATEGORY_DEFAULT);
        html5Receiver = new Html5DownloadReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(html5Receiver, html5Filter, RECEIVER_NOT_EXPORTED);
        } else
        {
            registerReceiver(html5Receiver, html5Filter);
        }
        // The adapter gets documents itself, so filtering inside the adapter changes this
        // activity's list.
        adapter = new DocumentAdapter(this, Layouts.item_download_document, documents);
        recyclerView.setAdapter(adapter);

        // Must run after setAdapter and after recyclerView is found, since it attaches the touch
        // helper and decoration to that list.
        setupSwipeAndClick();
        // The search watcher is attached only when there are documents; with an empty list, typing
        // filters nothing.
        if (documents.size() > 0)
        {
            searchEditText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int befor, int count)
                {
                    try
                    {
                        // Each text change starts a filter pass; Filter runs them off the UI
                        // thread and publishes each result on it.
                        adapter.getFilter().filter(s);
                    } catch (Exception e)
                    {

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }
            });
        }


        if (documents.isEmpty())
        {
            emptyLayout.setVisibility(View.VISIBLE);
        } else
        {
            emptyLayout.setVisibility(View.GONE);
        }
        clearSearchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {

                    // Clearing the text triggers one more filter pass with an empty query, which
                    // brings back every document.
                    searchEditText.setText("");
                    hideKeyboard();
                    searchCard.setVisibility(View.GONE);
                    actionBar.show();
                } catch (Exception e)
                {

                }
            }
        });
        // The first count runs on a worker thread, so the downloaded figure appears a moment after
        // the screen.
        refreshDownloadedCount();
        // Starts downloads for everything not yet on disk. It compares the total and downloaded
        // count as text, then walks pendingDocuments on a worker thread, checking each document
        // under the activity lock and calling openOrDownload for those missing. The loop index is
        // sent as the position, so these downloads use positions in pendingDocuments, not in the
        // shown list.
        downloadAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (AppUtils.isNetworkAvailable(DocumentDownloadManagerActivity.this))
                {
                    // Equal texts mean everything counted is on disk, so only the all-downloaded
                    // toast is shown.
                    if (!totalCountView.getText().toString().equals(downloadedCountView.getText().toString()))
                    {
                        AppUtils.showMessage(DocumentDownloadManagerActivity.this, getResources().getString(Strings.download_started));
                        synchronized (this)
                        {
                            // A worker thread keeps the folder checks and service enqueues off the
                            // UI thread.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    for (int i = 0; i < pendingDocuments.size(); i++)
                                    {
                                        try
                                        {

                                            // A 50 ms pause before each document spaces out the
                                            // enqueues; 20 pending documents take at least one
                                            // second to queue.
                                            Thread.sleep(50);
                                            ModuleDocumentsDataBean documentsDataBean = pendingDocuments.get(i);
                                            boolean isFileAvailable;
                                            // isFileAvailable rewrites entryPath, so it runs under
                                            // the same lock as binds and recounts.
                                            synchronized (DocumentDownloadManagerActivity.this)
                                            {
                                                isFileAvailable = isFileAvailable(documentsDataBean);
                                            }
                                            if (!isFileAvailable)
                                            {
                                                // downloadAll true makes both receivers skip the
                                                // per-file toast for these downloads.
                                                openOrDownload(documentsDataBean, i, true);
                                                System.out.println("docid <><<>>" + pendingDocuments.get(i).getDoc_file());
                                            }
                                        } catch (InterruptedException e)
                                        {
                                        }
                                    }

                                }
                            }).start();
                        }
                    } else
                    {
                        AppUtils.showMessage(DocumentDownloadManagerActivity.this, getResources().getString(Strings.all_files_downloaded));
                    }
                } else
                {
                    AppUtils.showMessage(DocumentDownloadManagerActivity.this, getResources().getString(Strings.no_internet_connection));
                }
            }
        });
    }

    /**
     * Unregisters both receivers registered in onCreate before the activity goes away.
     */
    @Override
    protected void onDestroy()
    {
        unregisterReceiver(fileReceiver);
        unregisterReceiver(html5Receiver);
        super.onDestroy();
    }


    /**
     * The search item hides the action bar and shows the search card with the keyboard, but only
     * when there are documents; the item is consumed either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == Ids.action_search)
        {
            if (documents.size() > 0)
            {
                searchEditText.requestFocus();
                actionBar.hide();
                searchCard.setVisibility(View.VISIBLE);
                showKeyboard();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses any delete or module dialog still open when the screen stops, so neither stays
     * tied to a stopped activity.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        if (downloadDialog != null)
            downloadDialog.dismiss();

        if (modulesDialog != null)
        {
            modulesDialog.dismiss();
        }
    }

    /**
     * Inflates the search menu whose item onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(Menus.search_menu, menu);
        return true;
    }
}
