/*
 * Shows one module's ordered sections, documents and quizzes from the local database, held in the
 * static moduleDocuments list that DocumentsAdapter binds and the click handlers index by row
 * position. A row tap first passes canOpenDocument, which walks the earlier rows through
 * isSectionUnlocked. It then opens a local copy, a streaming viewer, a quiz or an external app,
 * while the download area fetches or deletes offline copies. Time spent in external apps runs from
 * startTime and the ViewTimer until onResume records it through saveTimeSpent. checkModuleDocs,
 * refreshPoints and updateQuizDocs recompute progress, points and pass status, mostly on worker
 * threads that post view changes through the main-thread handler.
 */
package garmevo.infogeonlib.Activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.CustomFonts.WrapContentLinearLayoutManager;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;

import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import androidx.core.app.ActivityOptionsCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import app.database.LocalDatabase;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import network.ApiService;
import app.modules.SpacingItemDecoration;
import res.Anims;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import utils.AppUtils;
import utils.JsonUtils;
import utils.ViewTimer;

public class ModuleDocumentsDetailsActivity extends BaseActivity {
    /**
     * Shared by the methods here and by DocumentsAdapter, which is built on this same list object,
     * so an adapter position is also an index into it. loadModuleInfo reloads it. markDocViewed,
     * markDocCompleted and syncScores change its rows in place, so progress shows without another
     * database read.
     */
    public static ArrayList<ModuleDocumentsDataBean> moduleDocuments;
    /**
     * Session cookie and token copied from AppUtils.getSessionHeaders in onCreate. ScoreSyncTask
     * sends them with each score request.
     */
    private static String cookie;
    private static String token;
    /**
     * Set to the module id in onCreate. Because the field is static, the value stays after the
     * activity is gone.
     */
    public static String lastModuleId = "";
    NestedScrollView scrollView;
    CustomFontTextView certifiedText;
    /**
     * Layout params for section header text. The header at position 0 gets no margin and every
     * later header a 20-pixel top margin (set in onCreate), which separates one section's card
     * from the previous one.
     */
    LinearLayout.LayoutParams firstItemParams;
    LinearLayout.LayoutParams otherItemParams;
    FrameLayout chatButtonContainer;
    FrameLayout relatedModulesContainer;
    LocalDatabase dataRepository;
    TextView chatCountBadge;
    RecyclerView documentsList;
    /**
     * Adapter position whose mdid equals the docFile extra. It is filled while binding and read by
     * the delayed scroll in onCreate's global layout listener.
     */
    int targetDocPosition;
    CustomFontTextView moduleNameView;
    Toolbar toolbar;
    CustomFontTextView moduleDescView;
    /**
     * Quiz rules for this module, keyed by the quiz entity id as an Integer. Only a value of
     * exactly 1.0 makes canOpenDocument and isSectionUnlocked demand a passing score before later
     * rows open.
     */
    HashMap<Integer, Float> quizRestrictions;
    CustomFontTextView createdDateView;
    EditText searchEditText;
    AlertDialog completionDialog;
    CardView searchCard;
    AppBarLayout appBarLayout;
    ImageView searchClearButton;
    /**
     * Measures how long an externally opened Word or PowerPoint file stays open. It starts when
     * the file is opened, pauses while the incomplete-viewing dialog is up, and is read by
     * isTimeSpentSufficient and sendModuleDocViewMetrics.
     */
    ViewTimer timer;
    ImageView moduleImage;
    TrainingResponseReceiver trainingReceiver;
    ImageView favoriteButton;
    IntentFilter trainingFilter;
    ImageView syncScoresButton;
    ImageView infoButton;
    CustomFontTextView totalDocsText;
    CustomFontTextView completionText;
    FileDownloadReceiver fileReceiver;
    private String moduleId;
    IntentFilter fileFilter;
    private String docFile;
    Html5DownloadReceiver html5Receiver;
    private String deviceKey;
    IntentFilter html5Filter;
    DocumentsAdapter adapter;
    NestedScrollView feedbackScreen;
    RatingBar ratingBar;
    CustomFontEditTextView feedbackText;
    CustomFontTextView submitFeedbackButton;
    ImageView feedbackBackButton;
    ArrayList<ModulesDataBean> moduleList;
    String endTime;
    String entityType;
    SharedPreferences prefs;
    String entityId;
    SharedPreferences.Editor prefsEditor;
    String year;
    String weekOfYear;
    /**
     * Mdid of the document last handed to a viewer from a local file. saveTimeSpent marks it
     * completed when the time was sufficient and then clears it.
     */
    String viewedDocMdid;
    ModuleInfoReceiver docsReceiver;
    CardView certificateLayout;
    CardView feedbackLayout;
    /**
     * Progress dialog shown by ScoreSyncTask between onPreExecute and onPostExecute.
     */
    ProgressDialog pd;
    ImageView arrowImage;
    LinearLayout pointsLayout;
    View pointsSeparator;
    CustomFontTextView totalPointsText;
    AlertDialog deleteDialog;
    /**
     * Document count per module id, stored as strings and filled from getDocumentCounts. This
     * module's entry is the denominator of the completion percentage and the total shown in the
     * header. A missing entry shows 0 documents and 0%.
     */
    LinkedHashMap<String, String> modDocsCounts = new LinkedHashMap<>();
    /**
     * Epoch seconds at which a timed external view began, or "0" when none is pending. onResume
     * treats any other value as its cue to close out the view, and saveTimeSpent sets it back to
     * "0".
     */
    String startTime = "0";
    /**
     * Minimum viewing time of the tracked document, parsed from its min_doc_time. A value of 0
     * means there is no minimum, which makes isTimeSpentSufficient pass.
     */
    long modOverallTime = 0L;
    /**
     * Maps a document's doc_file to its adapter position and is refreshed on every bind. The
     * download receivers use it to find the row whose progress bar to update.
     */
    HashMap<String, Integer> docPosition = new HashMap<>();
    /**
     * Set by canOpenDocument and isSectionUnlocked to the pass-required text plus the name of the
     * first row that blocks access. When it is empty, the generic locked message is shown instead.
     */
    String lockedMessage = "";
    /**
     * Main-thread handler. Worker threads post every view change through it, because views may
     * only be touched on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Formatted minimum viewing time of the tracked document, reused in the incomplete-viewing
     * dialog.
     */
    String requiredTimeText = "";
    /**
     * Index of the document currently handed to another app, or -1 when none is.
     * isTimeSpentSufficient and the dialog's reopen path read it.
     */
    int position = -1;
    /**
     * True while a document opened from a local file in another app is being timed. onResume saves
     * the time when it is set and shows the incomplete-viewing dialog when it is not.
     * onDocumentClicked clears it on every tap.
     */
    boolean isExternalVideoPlay = false;
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {}
    };
    /**
     * Like counts by docid, view counts by docid, and comment counts by the document's chat id.
     * DocumentsAdapter reads all three while binding.
     */
    HashMap<String, Integer> likeCounts = new HashMap<>();
    HashMap<String, Integer> viewCounts = new HashMap<>();
    HashMap<String, Integer> commentCounts = new HashMap<>();
    /**
     * Result slot for findHtmlIndex and findScormManifest, which only write it on a match. Callers
     * clear it before each search so that a hit from a previous document cannot be taken for one
     * in the current folder.
     */
    private String outPath = "";
    /**
     * Time of the last accepted feedback submit tap, taken from SystemClock.elapsedRealtime.
     */
    private long mLastClickTime = 0L;
    private String docTypeClicked = "";
    private long downloadID = -1L;
    private DownloadManager manager = null;
    private String docFileExtra = "";
    /**
     * Sum recomputed by refreshPoints from the module completion points and the stored points of
     * each scored row.
     */
    private float totalReceivedPoints = 0.0F;
    /**
     * Module pass status as sent with the score: "1" means passed and "2" not passed.
     * updateQuizDocs resets it to "2" before recomputing it, and the certificate click handlers
     * read it.
     */
    private String passPercentQuiz = "2";
    /**
     * Together with isScore, decides whether the feedback card opens by itself. While the card has
     * never been shown, each checkModuleDocs run sets isVisible. The first later run that shows
     * the card then clicks it once and clears isVisible. If the card is already shown on the first
     * run, it is not auto-opened.
     */
    private boolean isVisible = false;
    /**
     * Set by refreshPoints once any scored row has points on record, so a points panel with a
     * total of 0 still shows. Nothing resets it.
     */
    private boolean isScoreExists = false;
    private boolean isScore = false;
    /**
     * Read from shared preferences in onCreate and stored with each like count by
     * saveDocumentProgress.
     */
    String cmid = "0";
    /**
     * Set when a document's comment chat is opened from a row, so that the next onResume reloads
     * comment counts. refreshCommentCounts clears it.
     */
    private boolean isChatCloseClicked = false;

    /**
     * Reports whether a usable offline copy exists. An HTML5 or SCORM package counts when no zip
     * download for it is running and a search of its unzipped folder finds a story.html or
     * index.html page (HTML5) or an imsmanifest.xml (SCORM). Other types count when the file under
     * Files/ exists and no ProcessFileDownloadService download for it is running, so a partly
     * written file is not opened. While a zip download runs, the zip branches are skipped and the
     * generic file check below decides.
     */
    private boolean isDocDownloaded(int index) {
        ModuleDocumentsDataBean bean = moduleDocuments.get(index);
        boolean isScorm = bean.getDoc_type().equalsIgnoreCase("scorm");
        String extension = "";
        if (isScorm && HTML5TrainingZipDownloadService.downloadingDocs.get(bean.getDoc_file()) == null) {
            // Cleared first because the finders only write on a match. A stale path left from
            // another package would otherwise make this folder look complete.
            outPath = "";
            File file = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + bean.getDoc_file() + "_unZipped/");
            findScormManifest(file.getPath());
            return file.exists() && !outPath.isEmpty();
        }
        if (bean.getDoc_type().equalsIgnoreCase("html5")
                && HTML5TrainingZipDownloadService.downloadingDocs.get(bean.getDoc_file()) == null) {
            outPath = "";
            File file = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + bean.getDoc_file() + "_unZipped/");
            findHtmlIndex(file.getPath());
            return file.exists() && !outPath.isEmpty();
        }
        // Extension mapping shared with onDocumentClicked, handleDocClicked (as the download
        // format) and deleteDoc. All four must agree, or the saved file is not found again. PDF,
        // MP3 and MP4 use the type name itself and Word maps to docx. A type with no mapping
        // leaves the extension empty, which gives a file name ending in a dot.
        if (!bean.getDoc_type().equalsIgnoreCase("pdf") && !bean.getDoc_type().equalsIgnoreCase("mp3")
                && !bean.getDoc_type().equalsIgnoreCase("mp4")) {
            if (bean.getDoc_type().equalsIgnoreCase("word")) {
                extension = "docx";
            } else if (bean.getDoc_type().equalsIgnoreCase("powerpoint") && bean.getFilename().contains(".pptx")) {
                extension = "pptx";
            } else if (bean.getDoc_type().equalsIgnoreCase("powerpoint") && bean.getFilename().contains(".ppt")) {
                extension = "ppt";
            }
        } else {
            extension = bean.getDoc_type();
        }
        // Example: doc_file 123 of type PowerPoint with filename deck.pptx resolves to
        // Files/123.pptx inside the app's external files directory.
        File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + bean.getDoc_file() + "." + extension);
        if (!file.exists()) {
            return false;
        }
        // A file that exists but is still listed in downloadingFiles is a download in progress, so
        // it does not count as downloaded.
        if (ProcessFileDownloadService.downloadingFiles.get(moduleDocuments.get(index).getDoc_file()) == null && file.exists()) {
            return true;
        }
        ProcessFileDownloadService.downloadingFiles.get(moduleDocuments.get(index).getDoc_file());
        return false;
    }

    /**
     * Handles a tap on a document or quiz row. The lock check runs first, and a locked row shows
     * the message left by canOpenDocument. Quizzes open their overview screen, and links open a
     * web view when the network is up. For other types the download flag decides: "0" always
     * streams, "1" streams until an offline copy exists and then opens that copy, and any other
     * value does nothing. Every path that launches a viewer also records the row as viewed.
     */
    private void onDocumentClicked(ModuleDocumentsDataBean bean, int index, ImageView view) {
        isExternalVideoPlay = false;
        String allow_download_flag = bean.getAllow_download_flag();
        // canOpenDocument also fills lockedMessage, so the message shown below describes the row
        // blocking this particular tap.
        if (!canOpenDocument(bean, index)) {
            if (lockedMessage.isEmpty()) {
                AppUtils.showMessage(this, getString(Strings.documentLocked));
            } else {
                AppUtils.showMessage(this, lockedMessage);
            }
        } else if (bean.getEntity_type().equalsIgnoreCase("quiz")) {
            if (canOpenDocument(bean, index)) {
                Intent intent = new Intent(this, QuizStartOverviewActivity.class);
                intent.putExtra("mid", moduleId);
                intent.putExtra("quiz_id", bean.getEntity_id());
                intent.putExtra("docid", bean.getMdid());
                intent.putExtra("position", index);
                intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                startActivity(intent);
            }
        } else if (bean.getDoc_type().equalsIgnoreCase("link")) {
            // Links need a connection. Without one, only a message is shown and the row is not
            // marked viewed.
            if (AppUtils.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, UrlLinkWebviewActivity.class);
                intent.putExtra("url", bean.getDoc_link());
                intent.putExtra("type", bean.getDoc_type());
                intent.putExtra("file_fid", bean.getDocid());
                intent.putExtra("mid", moduleId);
                intent.putExtra("viewingTime", bean.getMin_doc_time());
                intent.putExtra("mdid", bean.getMdid());
                intent.putExtra("position", index);
                intent.putExtra("is_completed", moduleDocuments.get(index).getDoc_completed());
                intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                startActivity(intent);
                markDocViewed(bean.getMdid(), index);
            } else {
                AppUtils.showMessage(this, getResources().getString(Strings.noInternetConnection));
            }
        } else if (allow_download_flag.equals("0")) {
            openStreamingDocument(index, view);
        } else if (allow_download_flag.equals("1")) {
            // A download flag of "1" allows offline use but does not require it. Until
            // isDocDownloaded finds a finished copy, the document streams exactly as it would with
            // flag "0".
            if (!isDocDownloaded(index)) {
                openStreamingDocument(index, view);
            } else if (!bean.getDoc_type().equalsIgnoreCase("html5") && !bean.getDoc_type().equalsIgnoreCase("scorm")) {
                // Same type-to-extension mapping as isDocDownloaded, so the file opened here is
                // the one that check found.
                String extension = !bean.getDoc_type().equalsIgnoreCase("pdf") && !bean.getDoc_type().equalsIgnoreCase("mp3")
                        && !bean.getDoc_type().equalsIgnoreCase("mp4")
                        ? bean.getDoc_type().equalsIgnoreCase("word") ? "docx"
                        : bean.getDoc_type().equalsIgnoreCase("powerpoint") && bean.getFilename().contains(".pptx")
                        ? "pptx"
                        : bean.getDoc_type().equalsIgnoreCase("powerpoint") && bean.getFilename().contains(".ppt")
                        ? "ppt" : "" : bean.getDoc_type();
                File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + bean.getDoc_file() + "." + extension);
                try {
                    System.out.println("doc>>" + file.getPath());
                    System.out.println("doc type>>" + bean.getDoc_type());
                    // Non-media types split three ways below: PDFs stay inside the app, Word and
                    // PowerPoint go to an external app with the timer running, and anything else
                    // goes to an external app chosen by MIME type.
                    if (!bean.getDoc_type().equalsIgnoreCase("mp3") && !bean.getDoc_type().equalsIgnoreCase("mp4")) {
                        if (bean.getDoc_type().equalsIgnoreCase("pdf")) {
                            Intent intent = new Intent(this, PDFWebviewActivity.class);
                            intent.putExtra("url", file.getPath());
                            intent.putExtra("type", bean.getDoc_type());
                            intent.putExtra("file_fid", bean.getDocid());
                            intent.putExtra("mid", moduleId);
                            intent.putExtra("viewingTime", bean.getMin_doc_time());
                            intent.putExtra("mdid", bean.getMdid());
                            intent.putExtra("position", index);
                            intent.putExtra("is_completed", moduleDocuments.get(index).getDoc_completed());
                            intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                            startActivity(intent);
                        } else if (bean.getDoc_type().equalsIgnoreCase("powerpoint")) {
                            isExternalVideoPlay = true;
                            // Epoch seconds. A value other than "0" tells onResume that an
                            // external view must be closed out when the user returns. entityType
                            // and entityId name the document in the time-spent record.
                            startTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            entityType = bean.getDoc_type();
                            entityId = bean.getDocid();
                            timer.start();
                            System.out.println("ppt statrted");
                            System.out.println("ppt diff time" + timer.getElapsedTime());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The FileProvider authority is the package name plus ".provider",
                            // which must match the provider the app declares. The read-grant flag
                            // lets the external app open a file stored in the app's private
                            // storage.
                            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), "application/vnd.ms-powerpoint");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } else if (bean.getDoc_type().equalsIgnoreCase("word")) {
                            isExternalVideoPlay = true;
                            startTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            entityType = bean.getDoc_type();
                            entityId = bean.getDocid();
                            timer.start();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), "application/msword");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } else {
                            isExternalVideoPlay = true;
                            startTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            entityType = bean.getDoc_type();
                            entityId = bean.getDocid();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file)
                                    .toString());
                            String mimeTypeFromExtension = MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(fileExtensionFromUrl);
                            if (!fileExtensionFromUrl.equalsIgnoreCase("") && mimeTypeFromExtension != null) {
                                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), mimeTypeFromExtension);
                            } else {
                                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), "text/*");
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        }
                    } else {
                        // MP3 and MP4 both go to the in-app player with the local path, the
                        // minimum viewing time, and the row's position and completion flag.
                        Intent intent = new Intent(this, VideoPlayerActivity.class);
                        intent.putExtra("path", file.getPath());
                        intent.putExtra("viewingTime", bean.getMin_doc_time());
                        intent.putExtra("mdid", bean.getMdid());
                        intent.putExtra("mid", moduleId);
                        intent.putExtra("position", index);
                        intent.putExtra("type", bean.getDoc_type());
                        intent.putExtra("file_fid", bean.getDocid());
                        intent.putExtra("is_completed", moduleDocuments.get(index).getDoc_completed());
                        intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                        startActivity(intent);
                    }
                    // Bookkeeping shared by every local-file branch. The row is marked viewed in
                    // the database and in moduleDocuments, and its mdid and position are kept for
                    // saveTimeSpent and isTimeSpentSufficient.
                    markDocViewed(bean.getMdid(), index);
                    viewedDocMdid = bean.getMdid();
                    position = index;
                    // Only an external, not yet completed view with a positive minimum time
                    // announces that minimum. Example: min_doc_time "90" is formatted into
                    // requiredTimeText, modOverallTime becomes 90, and an alert states the
                    // required time. An empty or "0" time, or a completed row, skips all of this
                    // and leaves modOverallTime at 0, so isTimeSpentSufficient passes.
                    if (isExternalVideoPlay && moduleDocuments.get(index).getDoc_completed() != 1
                            && !bean.getMin_doc_time().isEmpty() && !bean.getMin_doc_time().equals("0")) {
                        requiredTimeText = AppUtils.formatDuration(Long.parseLong(bean.getMin_doc_time()));
                        String message = getString(Strings.minimumViewingTime) + requiredTimeText + ". "
                                + getString(Strings.viewingTimeNote);
                        if (!requiredTimeText.equals("")) {
                            modOverallTime = Long.parseLong(bean.getMin_doc_time());
                            AppUtils.showAlert(this, message, getResources().getString(Strings.viewingTimeTitle));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showMessage(this, getString(Strings.unableToOpenFile));
                }
            } else if (bean.getDoc_type().equalsIgnoreCase("html5")) {
                Intent intent = new Intent(this, HTML5TrainingOfflineActivity.class);
                intent.putExtra("fileid", bean.getDoc_file());
                intent.putExtra("docid", bean.getDocid());
                intent.putExtra("mid", moduleId);
                intent.putExtra("userId", "");
                intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                startActivity(intent);
                markDocViewed(bean.getMdid(), index);
            } else if (bean.getDoc_type().equalsIgnoreCase("scorm")) {
                Intent intent = new Intent(this, ScormOfflineActivity.class);
                intent.putExtra("fileid", bean.getDoc_file());
                intent.putExtra("docid", bean.getDocid());
                intent.putExtra("doc_type", bean.getDoc_type());
                intent.putExtra("mid", moduleId);
                intent.putExtra("userId", "");
                intent.putExtra("html_s3_url", bean.getHtml_s3_url());
                intent.putExtra("mdid", bean.getMdid());
                intent.putExtra("position", index);
                intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                startActivity(intent);
                markDocViewed(bean.getMdid(), index);
            }
        }
    }

    /**
     * Handles a tap on a row's download area. Quizzes and links have nothing to download, so they
     * open behind the lock check much as a row tap does, although links here use
     * UrlWebviewActivity. For HTML5, SCORM and other files, the tap toggles the offline copy: an
     * existing copy leads to the delete confirmation. Otherwise a download is queued, provided
     * none for the same file is already running and the network is up. Downloads themselves are
     * not gated by canOpenDocument.
     */
    private void handleDocClicked(int index, ImageView view) {
        ModuleDocumentsDataBean bean = moduleDocuments.get(index);
        if (bean.getEntity_type().equalsIgnoreCase("quiz")) {
            if (canOpenDocument(bean, index)) {
                Intent intent = new Intent(this, QuizStartOverviewActivity.class);
                intent.putExtra("mid", moduleId);
                intent.putExtra("quiz_id", bean.getEntity_id());
                intent.putExtra("docid", bean.getMdid());
                intent.putExtra("position", index);
                intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                startActivity(intent);
            } else if (lockedMessage.isEmpty()) {
                AppUtils.showMessage(this, getString(Strings.documentLocked));
            } else {
                AppUtils.showMessage(this, lockedMessage);
            }
        } else if (bean.getDoc_type().equalsIgnoreCase("link")) {
            if (canOpenDocument(bean, index)) {
                if (AppUtils.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, UrlWebviewActivity.class);
                    intent.putExtra("url", bean.getDoc_link());
                    intent.putExtra("type", bean.getDoc_type());
                    intent.putExtra("file_fid", bean.getDocid());
                    intent.putExtra("mid", moduleId);
                    intent.putExtra("viewingTime", bean.getMin_doc_time());
                    intent.putExtra("mdid", bean.getMdid());
                    intent.putExtra("position", index);
                    intent.putExtra("is_completed", moduleDocuments.get(index).getDoc_completed());
                    intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                    startActivity(intent);
                    markDocViewed(bean.getMdid(), index);
                } else {
                    AppUtils.showMessage(this, getResources().getString(Strings.noInternetConnection));
                }
            } else if (lockedMessage.isEmpty()) {
                AppUtils.showMessage(this, getString(Strings.documentLocked));
            } else {
                AppUtils.showMessage(this, lockedMessage);
            }
        } else if (bean.getDoc_type().equalsIgnoreCase("html5")) {
            if (isDocDownloaded(index)) {
                confirmDelete(bean, view);
            } else if (HTML5TrainingZipDownloadService.downloadingDocs.get(bean.getDoc_file()) == null) {
                if (AppUtils.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, HTML5TrainingZipDownloadService.class);
                    intent.putExtra("docid", bean.getDoc_file());
                    intent.putExtra("filename", bean.getDoc_name());
                    intent.putExtra("url", bean.getUri());
                    intent.putExtra("position", String.valueOf(index));
                    HTML5TrainingZipDownloadService.enqueue(this, intent);
                } else {
                    AppUtils.showMessage(this, getResources().getString(Strings.noInternetConnection));
                }
            }
        } else if (bean.getDoc_type().equalsIgnoreCase("scorm")) {
            if (isDocDownloaded(index)) {
                confirmDelete(bean, view);
            } else if (HTML5TrainingZipDownloadService.downloadingDocs.get(bean.getDoc_file()) == null) {
                if (AppUtils.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, HTML5TrainingZipDownloadService.class);
                    intent.putExtra("docid", bean.getDoc_file());
                    intent.putExtra("filename", bean.getDoc_name());
                    intent.putExtra("url", bean.getUri());
                    intent.putExtra("position", String.valueOf(index));
                    HTML5TrainingZipDownloadService.enqueue(this, intent);
                } else {
                    AppUtils.showMessage(this, getResources().getString(Strings.noInternetConnection));
                }
            }
        } else if (isDocDownloaded(index)) {
            confirmDelete(bean, view);
        } else if (ProcessFileDownloadService.downloadingFiles.get(bean.getDoc_file()) == null) {
            if (AppUtils.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, ProcessFileDownloadService.class);
                intent.putExtra("fid", bean.getDoc_file());
                intent.putExtra("filename", bean.getDoc_name());
                intent.putExtra("url", bean.getUri());
                // The format extra uses the same type-to-extension mapping as isDocDownloaded, so
                // the downloaded file lands where that check looks. A type with no mapping gets no
                // format extra at all.
                if (!bean.getDoc_type().equalsIgnoreCase("pdf") && !bean.getDoc_type().equalsIgnoreCase("mp3")
                        && !bean.getDoc_type().equalsIgnoreCase("mp4")) {
                    if (bean.getDoc_type().equalsIgnoreCase("word")) {
                        intent.putExtra("format", "docx");
                    } else if (bean.getDoc_type().equalsIgnoreCase("powerpoint") && bean.getFilename().contains(".pptx")) {
                        intent.putExtra("format", "pptx");
                    } else if (bean.getDoc_type().equalsIgnoreCase("powerpoint") && bean.getFilename().contains(".ppt")) {
                        intent.putExtra("format", "ppt");
                    }
                } else {
                    intent.putExtra("format", bean.getDoc_type());
                }
                intent.putExtra("position", String.valueOf(index));
                ProcessFileDownloadService.enqueue(this, intent);
            } else {
                AppUtils.showMessage(this, getResources().getString(Strings.noInternetConnection));
            }
        }
    }

    /**
     * Opens a row that has no local copy. HTML5 and SCORM go straight to their streaming players
     * without a network check. Other types need a connection and are skipped while a download of
     * the same file is running. MP3 and MP4 play the remote URI in the in-app player, and
     * everything else loads the URI in a web view. Quiz rows never reach a viewer here.
     */
    private void openStreamingDocument(int index, ImageView view) {
        ModuleDocumentsDataBean bean = moduleDocuments.get(index);
        if (!bean.getEntity_type().equalsIgnoreCase("quiz")) {
            if (bean.getDoc_type().equalsIgnoreCase("html5")) {
                Intent intent = new Intent(this, HTML5StreamingActivity.class);
                intent.putExtra("fileid", bean.getDoc_file());
                intent.putExtra("docid", bean.getDocid());
                intent.putExtra("mid", moduleId);
                intent.putExtra("userId", "");
                intent.putExtra("html_s3_url", bean.getHtml_s3_url());
                intent.putExtra("mdid", bean.getMdid());
                intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                startActivity(intent);
                markDocViewed(bean.getMdid(), index);
            } else if (bean.getDoc_type().equalsIgnoreCase("scorm")) {
                Intent intent = new Intent(this, ScormStreamingActivity.class);
                intent.putExtra("fileid", bean.getDoc_file());
                intent.putExtra("docid", bean.getDocid());
                intent.putExtra("mid", moduleId);
                intent.putExtra("userId", "");
                intent.putExtra("html_s3_url", bean.getHtml_s3_url());
                intent.putExtra("mdid", bean.getMdid());
                intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                startActivity(intent);
                markDocViewed(bean.getMdid(), index);
            } else if (ProcessFileDownloadService.downloadingFiles.get(bean.getDoc_file()) == null) {
                if (AppUtils.isNetworkAvailable(this)) {
                    bean.getUri();
                    bean.getDoc_name();
                    if (!bean.getDoc_type().equalsIgnoreCase("mp3") && !bean.getDoc_type().equalsIgnoreCase("mp4")) {
                        Intent intent = new Intent(this, UrlWebviewActivity.class);
                        intent.putExtra("url", bean.getUri());
                        intent.putExtra("type", bean.getDoc_type());
                        intent.putExtra("file_fid", bean.getDocid());
                        intent.putExtra("mid", moduleId);
                        intent.putExtra("viewingTime", bean.getMin_doc_time());
                        intent.putExtra("mdid", bean.getMdid());
                        intent.putExtra("position", index);
                        intent.putExtra("is_completed", moduleDocuments.get(index).getDoc_completed());
                        intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, VideoPlayerActivity.class);
                        intent.putExtra("path", bean.getUri());
                        intent.putExtra("viewingTime", bean.getMin_doc_time());
                        intent.putExtra("mdid", bean.getMdid());
                        intent.putExtra("position", index);
                        intent.putExtra("type", bean.getDoc_type());
                        intent.putExtra("file_fid", bean.getDocid());
                        intent.putExtra("mid", moduleId);
                        intent.putExtra("is_completed", moduleDocuments.get(index).getDoc_completed());
                        intent.putExtra("is_crosslink", moduleDocuments.get(index).getIs_crosslink());
                        startActivity(intent);
                    }
                    markDocViewed(bean.getMdid(), index);
                } else {
                    AppUtils.showMessage(this, getResources().getString(Strings.noInternetConnection));
                }
            }
        }
    }

    /**
     * Queues one like record for a document. A like carries no viewing time: time_spent is 0,
     * start and end time are both the capture second, user_attempts is "0" and liked is "1". The
     * record goes into the pending-content table under category "2", the same category as viewing
     * metrics. It waits there until ConnectionPushDataToSever is next enqueued, for example on
     * back navigation.
     */
    private void sendModuleDocLikeMetrics(String docType, String docId) {
        String now = String.valueOf(System.currentTimeMillis() / 1000L);
        String captureTime = String.valueOf(System.currentTimeMillis() / 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(captureTime) * 1000L);
        // The month is two digits, so March gives "03". year and weekOfYear are activity fields
        // that every metrics builder overwrites. The week value comes from Calendar.WEEK_OF_MONTH,
        // so it is the week number within the current month.
        String month = (String) DateFormat.format("MM", calendar.getTime());
        year = String.valueOf(calendar.get(Calendar.YEAR));
        weekOfYear = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
        Integer.valueOf(now).intValue();
        Integer.valueOf(startTime).intValue();
        JSONObject object = new JSONObject();
        try {
            object.put("device_key", AppUtils.getDeviceKey());
            object.put("entity_type", docType);
            object.put("entity_id", docId);
            object.put("mid", moduleId);
            object.put("capture_date", AppUtils.getCurrentTimestamp());
            object.put("user_attempts", "0");
            object.put("time_spent", 0);
            object.put("start_time", captureTime);
            object.put("end_time", captureTime);
            object.put("year", year);
            object.put("month", month);
            object.put("week", weekOfYear);
            object.put("device_type", "0");
            object.put("liked", "1");
            object.put("device_info", AppUtils.getDeviceInfo(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pending-content categories used in this class: "0" is feedback, "1" the module score and
        // "2" document metrics. checkModuleDocs and updateQuizDocs look up and delete rows by
        // these codes.
        dataRepository.insertContentPending(moduleId, "2", object.toString());
        System.out.println("module doc liked json" + object.toString());
    }

    /**
     * Reloads comment counts after the user returns from a document chat. It runs on a worker
     * thread started by onResume, so the database read stays off the UI thread and only the
     * adapter refresh is posted. The flag is cleared first so the reload happens once per chat
     * visit.
     */
    private void refreshCommentCounts() {
        isChatCloseClicked = false;
        commentCounts = dataRepository.getLikeCounts();
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.Adapter currentAdapter = ModuleDocumentsDetailsActivity.this.adapter;
                if (currentAdapter != null) {
                    currentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows completion as a percentage of the module's document count. An empty list shows 0%, and
     * a module with a completed date shows 100% whatever the count. Otherwise integer division
     * truncates: 2 of 3 gives 200 / 3 = 66, shown as "66%". A stored count of "0" makes the
     * division throw, and the catch in checkModuleDocs absorbs it, leaving the old text.
     */
    private void updateViewProgress(int viewedCount) {
        System.out.println("comple>>" + moduleList.get(0).getCompleted_date());
        if (moduleDocuments.isEmpty()) {
            completionText.setText("0%");
        } else if (!moduleList.get(0).getCompleted_date().equals("0")) {
            completionText.setText("100%");
        } else if (modDocsCounts.get(moduleId) != null) {
            int percent = viewedCount * 100 / Integer.parseInt(modDocsCounts.get(moduleId));
            completionText.setText(String.valueOf(percent) + "%");
        } else {
            completionText.setText("0%");
        }
    }

    /**
     * Recomputes the points panel and the module chat badge on a worker thread. The body is
     * synchronized on the activity because onResume and sendModuleScore can both start it, and
     * each run resets totalReceivedPoints to 0 before summing. The sum is the module's
     * all-docs-viewed points once the module has a completed date, plus getMaxPoints' value for
     * each quiz (by entity id) and each HTML5 or SCORM document (by docid).
     */
    private void refreshPoints() {
        synchronized (this) {
            totalReceivedPoints = 0.0F;
            try {
                int i = 0;
                // Chat counts keyed by the module's chat id from getFirebaseId. In the posted
                // update, a missing entry hides the badge and a present one shows its count.
                HashMap chatCounts = dataRepository.countChatsByFirebaseId(moduleList.get(0).getFirebaseId());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (chatCounts.get(ModuleDocumentsDetailsActivity.this.moduleList.get(0).getFirebaseId()) != null) {
                            ModuleDocumentsDetailsActivity.this.chatCountBadge.setVisibility(View.VISIBLE);
                            chatCountBadge.setText(String.valueOf(chatCounts.get(moduleList.get(0).getFirebaseId())));
                        } else {
                            ModuleDocumentsDetailsActivity.this.chatCountBadge.setVisibility(View.GONE);
                        }
                    }
                });
                // Module-level points only count once the module has a completed date. A completed
                // date of "0" means the module is not completed.
                if (!moduleList.get(0).getCompleted_date().equals("0")) {
                    totalReceivedPoints += Float.parseFloat(moduleList.get(0).getAll_docs_viewed_points());
                }
                HashMap<String, Float> maxPoints = dataRepository.getMaxPoints(moduleId);
                for (; i < moduleDocuments.size(); i++) {
                    if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                        if (maxPoints.get(moduleDocuments.get(i).getEntity_id()) != null) {
                            isScoreExists = true;
                            totalReceivedPoints += maxPoints.get(moduleDocuments.get(i).getEntity_id()).floatValue();
                        }
                    } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                        if (maxPoints.get(moduleDocuments.get(i).getDocid()) != null) {
                            isScoreExists = true;
                            totalReceivedPoints += maxPoints.get(moduleDocuments.get(i).getDocid()).floatValue();
                        }
                    } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("scorm")
                            && maxPoints.get(moduleDocuments.get(i).getDocid()) != null) {
                        isScoreExists = true;
                        totalReceivedPoints += maxPoints.get(moduleDocuments.get(i).getDocid()).floatValue();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The panel stays hidden only when the total is 0 and no scored row was found, so
            // scoring 0 on a recorded quiz still shows the panel.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!(ModuleDocumentsDetailsActivity.this.totalReceivedPoints > 0.0F)
                            && !ModuleDocumentsDetailsActivity.this.isScoreExists) {
                        ModuleDocumentsDetailsActivity.this.pointsSeparator.setVisibility(View.GONE);
                        ModuleDocumentsDetailsActivity.this.pointsLayout.setVisibility(View.GONE);
                    } else {
                        ModuleDocumentsDetailsActivity.this.pointsSeparator.setVisibility(View.VISIBLE);
                        ModuleDocumentsDetailsActivity.this.pointsLayout.setVisibility(View.VISIBLE);
                        // The "0.##" pattern drops trailing zeros: completion points "10" plus one
                        // quiz at 7.5 prints as 17.5, and a total of 20.0 prints as 20.
                        DecimalFormat format = new DecimalFormat("0.##");
                        totalPointsText.setText(format.format(totalReceivedPoints));
                    }
                }
            });
        }
    }

    /**
     * Reloads the document list and the module record, then fills the header. It is called from
     * onCreate and whenever a content-processing broadcast reports success. An unknown module
     * leaves moduleList empty and the header untouched, which onResume then answers with the
     * no-content dialog.
     */
    private void loadModuleInfo() {
        moduleDocuments = dataRepository.getModuleDocuments(moduleId);
        if ((moduleList = dataRepository.getModuleById(moduleId)).size() > 0) {
            moduleList.get(0).getMod_reference();
            moduleNameView.setText(moduleList.get(0).getModule_name());
            moduleDescView.setText(moduleList.get(0).getModule_desc());
            createdDateView.setText(AppUtils.formatDueDate(moduleList.get(0).getCreated_date()));
            if (!moduleList.get(0).getModule_image().equals("")) {
                Glide.with(this).load(moduleList.get(0).getModule_image()).into(moduleImage);
            } else {
                moduleImage.setImageResource(Drawables.moduleDefault);
            }
            // The header image is sized to a 16:9 frame of the screen width: a width of 1080
            // pixels gives 1080 / 1.77777778, which is 607 pixels high after the int cast.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            double width = metrics.widthPixels;
            moduleImage.requestLayout();
            moduleImage.getLayoutParams().height = (int) (width / 1.77777778);
        }
    }

    /**
     * Rebuilds the list. syncScores runs first, so completion flags implied by stored scores are
     * already in moduleDocuments when the new adapter binds. The adapter is created in a posted
     * runnable, so a caller on the main thread finishes its own work before the list is replaced.
     * Each call installs a fresh adapter over the same static list.
     */
    private void loadDocumentList() {
        syncScores();
        modDocsCounts = dataRepository.getDocumentCounts();
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter = new DocumentsAdapter(ModuleDocumentsDetailsActivity.this, Layouts.moduleDocumentItem,
                        ModuleDocumentsDetailsActivity.moduleDocuments);
                documentsList.setAdapter(adapter);
                if (modDocsCounts.get(moduleId) != null) {
                    totalDocsText.setText(modDocsCounts.get(moduleId));
                } else {
                    totalDocsText.setText("0");
                }
            }
        });
    }

    /**
     * Decides whether the module is passed, queues a module score when the result is new, and
     * updates the certificate card. It runs on a worker thread that checkModuleDocs starts once
     * every document is completed. A module whose quiz_avg_pass_percent is "0" has no score
     * requirement and passes. Otherwise the average percentage of its quiz and HTML5 rows must
     * reach that value. Every exception is printed and dropped, which leaves the card as it was.
     */
    private void updateQuizDocs() {
        try {
            passPercentQuiz = "2";
            float totalPercent = 0.0F;
            if (!moduleList.get(0).getQuiz_avg_pass_percent().equals("0")) {
                LinkedHashMap<String, String> quizScoreTotals = dataRepository.getQuizScoreTotals();
                HashMap<String, Float> maxPoints = dataRepository.getMaxPoints(moduleId);
                HashMap<String, Float> htmlScores = dataRepository.getHtmlScores(moduleId);
                int scoredCount = 0;
                // Each quiz contributes its points times 100 over its total points, and each HTML5
                // document its stored score as is. The counter rises for every quiz and HTML5 row,
                // scored or not, so an unscored one counts as 0. Example: a quiz at 8 of 10 gives
                // 80 and an unscored HTML5 row gives 0, an average of 40, so with "50" required
                // the status stays "2". With no quiz or HTML5 rows at all, the module passes.
                for (int i = 0; i < moduleDocuments.size(); i++) {
                    float score;
                    if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                        if (quizScoreTotals.get(moduleDocuments.get(i).getEntity_id()) != null
                                && maxPoints.get(moduleDocuments.get(i).getEntity_id()) != null) {
                            score = maxPoints.get(moduleDocuments.get(i).getEntity_id()).floatValue() * 100.0F
                                    / Float.parseFloat(quizScoreTotals.get(moduleDocuments.get(i).getEntity_id()));
                            totalPercent += score;
                        }
                    } else {
                        if (!moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                                || !moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                            continue;
                        }
                        if (htmlScores.get(moduleDocuments.get(i).getEntity_id()) != null) {
                            score = htmlScores.get(moduleDocuments.get(i).getEntity_id()).floatValue();
                            totalPercent += score;
                        }
                    }
                    scoredCount++;
                }
                if (scoredCount != 0) {
                    if (totalPercent / scoredCount >= Float.parseFloat(moduleList.get(0).getQuiz_avg_pass_percent())) {
                        passPercentQuiz = "1";
                    }
                } else {
                    passPercentQuiz = "1";
                }
            } else {
                passPercentQuiz = "1";
            }
            // A score is queued only when the module is not yet completed or its pass status
            // changed. Even then, it is queued only when no score is already pending, unless the
            // status changed. Example: completed_date "0", a score already pending and an
            // unchanged status queue nothing new, so returning to the screen does not pile up
            // duplicates.
            if (moduleList.size() > 0
                    && (moduleList.get(0).getCompleted_date().equals("0") || !passPercentQuiz.equals(moduleList.get(0).getPass_status()))
                    && (dataRepository.getPendingContent("1", moduleId).size() == 0
                    || !passPercentQuiz.equals(moduleList.get(0).getPass_status()))) {
                sendModuleScore(moduleList.get(0).getAll_docs_viewed_points(), passPercentQuiz);
            }
            // The card is hidden only when the module offers no certification, does not require
            // viewing every document, and sets no quiz average. Otherwise, certification plus a
            // pass makes the card open the certificate screen when online. Any other outcome shows
            // a passed or not-passed label with no click action.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!ModuleDocumentsDetailsActivity.this.moduleList.get(0).getCertification().equals("1")
                            && !ModuleDocumentsDetailsActivity.this.moduleList.get(0).getPass_all_docs_viewed().equals("1")
                            && ModuleDocumentsDetailsActivity.this.moduleList.get(0).getQuiz_avg_pass_percent().equals("0")) {
                        ModuleDocumentsDetailsActivity.this.certificateLayout.setVisibility(View.GONE);
                    } else {
                        ModuleDocumentsDetailsActivity.this.certificateLayout.setVisibility(View.VISIBLE);
                    }
                    if (ModuleDocumentsDetailsActivity.this.moduleList.get(0).getCertification().equals("1")
                            && ModuleDocumentsDetailsActivity.this.passPercentQuiz.equals("1")) {
                        ModuleDocumentsDetailsActivity.this.certifiedText.setText("You are certified");
                        ModuleDocumentsDetailsActivity.this.certifiedText.setCompoundDrawablesWithIntrinsicBounds(
                                Drawables.certified, 0, Drawables.arrowRight, 0);
                        ModuleDocumentsDetailsActivity.this.certificateLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ModuleDocumentsDetailsActivity.this.moduleList.get(0).getCertification().equals("1")) {
                                    if (AppUtils.isNetworkAvailable(ModuleDocumentsDetailsActivity.this)) {
                                        Intent intent = new Intent(ModuleDocumentsDetailsActivity.this,
                                                CertificateViewPageActivity.class);
                                        intent.putExtra("mid", ModuleDocumentsDetailsActivity.this.moduleId);
                                        ModuleDocumentsDetailsActivity.this.startActivity(intent);
                                    } else {
                                        AppUtils.showMessage(ModuleDocumentsDetailsActivity.this,
                                                getResources().getString(Strings.noInternetCertificate));
                                    }
                                }
                            }
                        });
                    } else if (ModuleDocumentsDetailsActivity.this.moduleList.get(0).getCertification().equals("1")
                            && ModuleDocumentsDetailsActivity.this.passPercentQuiz.equals("2")) {
                        ModuleDocumentsDetailsActivity.this.certifiedText.setText("You have not passed");
                        ModuleDocumentsDetailsActivity.this.certifiedText.setCompoundDrawablesWithIntrinsicBounds(
                                Drawables.notPassed, 0, 0, 0);
                        ModuleDocumentsDetailsActivity.this.certificateLayout.setOnClickListener(null);
                    } else if (ModuleDocumentsDetailsActivity.this.passPercentQuiz.equals("2")) {
                        ModuleDocumentsDetailsActivity.this.certificateLayout.setOnClickListener(null);
                        ModuleDocumentsDetailsActivity.this.certifiedText.setText("You have not passed");
                        ModuleDocumentsDetailsActivity.this.certifiedText.setCompoundDrawablesWithIntrinsicBounds(
                                Drawables.notPassed, 0, 0, 0);
                    } else {
                        ModuleDocumentsDetailsActivity.this.certificateLayout.setOnClickListener(null);
                        ModuleDocumentsDetailsActivity.this.certifiedText.setText("You are passed");
                        ModuleDocumentsDetailsActivity.this.certifiedText.setCompoundDrawablesWithIntrinsicBounds(
                                Drawables.passed, 0, 0, 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before deleting an offline copy, and only the positive button calls deleteDoc. The
     * dialog is kept in deleteDialog so that onStop can dismiss it. The builder is made
     * non-cancelable and then cancelable again, and the later call wins, so back or an outside tap
     * dismisses it. A failure while building or showing the dialog is ignored.
     */
    private void confirmDelete(ModuleDocumentsDataBean bean, ImageView view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(Drawables.appIcon).setCancelable(false).setTitle(getResources().getString(Strings.downloaded)).setMessage("Delete download? ").setCancelable(true)
                    .setPositiveButton(getResources().getString(Strings.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ModuleDocumentsDetailsActivity.this.deleteDoc(bean, view);
                }
            }).setNegativeButton(getResources().getString(Strings.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
            deleteDialog = builder.show();
        } catch (Exception e) {}
    }

    /**
     * Shown by onResume when a timed view is pending but no external document is flagged as open.
     * The timer is paused while the dialog is up. The positive button resumes the timer and
     * records the time through saveTimeSpent, which also ends tracking. The negative button
     * resumes the timer and reopens the tracked PowerPoint or Word file in an external app without
     * touching startTime, so the next onResume measures from the first start.
     */
    private void showTimeNotCompletedDialog(long elapsed) {
        try {
            timer.pause();
            String completed = AppUtils.formatDuration(elapsed);
            String required = getResources().getString(Strings.requiredTime) + ": " + requiredTimeText + "\n";
            String summary = required + "You completed: " + completed + "\n\n";
            String message = summary + getString(Strings.continueViewingPrompt);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(Drawables.appIcon).setCancelable(false).setMessage(message).setTitle(getResources().getString(Strings.incompleteViewing)).setCancelable(true)
                    .setPositiveButton(getResources().getString(Strings.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ModuleDocumentsDetailsActivity.this.timer.resume();
                    ModuleDocumentsDetailsActivity.this.saveTimeSpent();
                }
            }).setNegativeButton(getResources().getString(Strings.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int openedPosition = ModuleDocumentsDetailsActivity.this.position;
                    if (openedPosition != -1) {
                        ModuleDocumentsDataBean bean = ModuleDocumentsDetailsActivity.moduleDocuments.get(openedPosition);
                        if (bean.getDoc_type().equalsIgnoreCase("powerpoint")) {
                            ModuleDocumentsDetailsActivity.this.timer.resume();
                            boolean isPowerpoint = bean.getDoc_type().equalsIgnoreCase("powerpoint");
                            // The extension here includes the dot. It starts as ".ppt" and becomes
                            // ".pptx" for names containing ".pptx". Other names containing ".ppt"
                            // keep ".ppt", and anything else gets an empty extension. So deck.pptx
                            // opens Files/<doc_file>.pptx and deck.ppt opens Files/<doc_file>.ppt.
                            String extension = ".ppt";
                            if (isPowerpoint && bean.getFilename().contains(".pptx")) {
                                extension = ".pptx";
                            } else if (!bean.getDoc_type().equalsIgnoreCase("powerpoint")
                                    || !bean.getFilename().contains(".ppt")) {
                                extension = "";
                            }
                            File file = new File(ModuleDocumentsDetailsActivity.this.getExternalFilesDir("Garmevo/")
                                    + "/Files/" + bean.getDoc_file() + extension);
                            ModuleDocumentsDetailsActivity.this.isExternalVideoPlay = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(FileProvider.getUriForFile(ModuleDocumentsDetailsActivity.this, getPackageName() + ".provider", file), "application/vnd.ms-powerpoint");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            ModuleDocumentsDetailsActivity.this.startActivity(intent);
                        } else if (bean.getDoc_type().equalsIgnoreCase("word")) {
                            ModuleDocumentsDetailsActivity.this.timer.resume();
                            ModuleDocumentsDetailsActivity.this.isExternalVideoPlay = true;
                            File file = new File(ModuleDocumentsDetailsActivity.this.getExternalFilesDir("Garmevo/")
                                    + "/Files/" + bean.getDoc_file() + ".docx");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(FileProvider.getUriForFile(ModuleDocumentsDetailsActivity.this, getPackageName() + ".provider", file), "application/msword");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            ModuleDocumentsDetailsActivity.this.startActivity(intent);
                        }
                    }
                }
            });
            completionDialog = builder.show();
        } catch (Exception e) {}
    }

    /**
     * Writes completion to the database and mirrors it into moduleDocuments at the same index, so
     * the adapter and the progress count see it without a reload. The index must be a valid
     * position in moduleDocuments.
     */
    private void markDocCompleted(String mdid, int index) {
        dataRepository.updateModuleDocCompleted(mdid, "1");
        moduleDocuments.get(index).setDoc_completed(1);
    }

    /**
     * Same write-through pattern for the viewed flag, which is set whenever a viewer is launched
     * for the row.
     */
    private void markDocViewed(String mdid, int index) {
        dataRepository.updateModuleDocViewed(mdid, "1");
        moduleDocuments.get(index).setDoc_viewed(1);
    }

    /**
     * Queues one viewing record for every module row that getRelatedDocuments returns for the
     * viewed entity, each under that row's own module id. When viewed is 1, each of those rows is
     * also marked completed. Unlike saveTimeSpent, time_spent here is the ViewTimer's elapsed
     * time, not the end-minus-start difference. Any exception, including an unparsable endTime or
     * startTime, stops the loop silently: earlier rows stay queued and later ones are not written.
     */
    private void sendModuleDocViewMetrics(int viewed) {
        try {
            String now = String.valueOf(System.currentTimeMillis() / 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(now) * 1000L);
            String month = (String) DateFormat.format("MM", calendar.getTime());
            year = String.valueOf(calendar.get(Calendar.YEAR));
            weekOfYear = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
            Integer.valueOf(endTime).intValue();
            Integer.valueOf(startTime).intValue();
            long elapsed = timer.getElapsedTime();
            ArrayList<ModuleDocumentsDataBean> relatedDocuments = dataRepository.getRelatedDocuments(moduleId, entityType, entityId);
            for (int i = 0; i < relatedDocuments.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("device_key", AppUtils.getDeviceKey());
                object.put("entity_type", entityType);
                object.put("entity_id", entityId);
                object.put("mid", relatedDocuments.get(i).getMid());
                object.put("capture_date", AppUtils.getCurrentTimestamp());
                object.put("user_attempts", "1");
                object.put("time_spent", elapsed);
                object.put("start_time", startTime);
                object.put("end_time", endTime);
                object.put("year", year);
                object.put("month", month);
                object.put("week", weekOfYear);
                object.put("device_type", "0");
                object.put("device_info", AppUtils.getDeviceInfo(this));
                object.put("viewed", viewed);
                dataRepository.insertContentPending(relatedDocuments.get(i).getMid(), "2", object.toString());
                if (viewed == 1) {
                    dataRepository.updateModuleDocCompleted(relatedDocuments.get(i).getMdid(), "1");
                }
                System.out.println("module doc metrics json" + object.toString());
            }
        } catch (Exception e) {}
    }

    /**
     * Closes out a timed external view. The time spent is endTime minus startTime in seconds, so a
     * view started at 1000 and ended at 1075 gives 75. Only a positive value is recorded. The
     * record is queued as category "2" for this module, and sendModuleDocViewMetrics then writes
     * the related rows. All tracking fields are reset afterwards either way, so a later onResume
     * cannot record the same view twice. If parsing or building throws, only startTime is reset.
     */
    private void saveTimeSpent() {
        try {
            String now = String.valueOf(System.currentTimeMillis() / 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(now) * 1000L);
            String month = (String) DateFormat.format("MM", calendar.getTime());
            int viewed = 1;
            year = String.valueOf(calendar.get(Calendar.YEAR));
            weekOfYear = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
            int timeSpent = Integer.valueOf(endTime).intValue() - Integer.valueOf(startTime).intValue();
            if (timeSpent > 0) {
                JSONObject object = new JSONObject();
                object.put("device_key", AppUtils.getDeviceKey());
                object.put("entity_type", entityType);
                object.put("entity_id", entityId);
                object.put("mid", moduleId);
                object.put("capture_date", AppUtils.getCurrentTimestamp());
                object.put("user_attempts", "1");
                object.put("time_spent", timeSpent);
                object.put("start_time", startTime);
                object.put("end_time", endTime);
                object.put("year", year);
                object.put("month", month);
                object.put("week", weekOfYear);
                object.put("device_type", "0");
                object.put("device_info", AppUtils.getDeviceInfo(this));
                // The view counts as complete only for an external open that met the minimum time.
                // In that case the row is marked completed and the record carries viewed 1.
                // Otherwise this record has no viewed key and sendModuleDocViewMetrics receives 0.
                if (isExternalVideoPlay && isTimeSpentSufficient()) {
                    markDocCompleted(viewedDocMdid, position);
                    object.put("viewed", 1);
                } else {
                    viewed = 0;
                }
                dataRepository.insertContentPending(moduleId, "2", object.toString());
                sendModuleDocViewMetrics(viewed);
                System.out.println("module doc metrics json" + object.toString());
            }
            isExternalVideoPlay = false;
            position = -1;
            modOverallTime = 0L;
            requiredTimeText = "";
            viewedDocMdid = "";
            startTime = "0";
        } catch (Exception e) {
            startTime = "0";
        }
    }

    /**
     * Submits the module rating and text. Nothing happens while the rating is 0, so the feedback
     * screen stays open until a star is chosen. A valid rating is queued as category "0", and then
     * a push and a content download start. The feedback screen and card are hidden, and the
     * certificate click action that the feedback card removed is put back. If anything throws, the
     * feedback screen closes without a confirmation.
     */
    private void sendFeedback() {
        try {
            String feedback = feedbackText.getText().toString();
            float rating = ratingBar.getRating();
            if (rating > 0.0F) {
                JSONObject object = new JSONObject();
                object.put("device_key", deviceKey);
                object.put("entity_type", "module");
                object.put("entity_id", moduleId);
                object.put("feedback", feedback);
                object.put("rating", rating);
                object.put("feedback_date", AppUtils.getCurrentTimestamp());
                dataRepository.insertContentPending(moduleId, "0", object.toString());
                System.out.println("feedback json" + object.toString());
                ConnectionPushDataToSever.enqueueWork(this, new Intent(this, ConnectionPushDataToSever.class));
                DownloadContentService.startDownload(this, new Intent(this, DownloadContentService.class));
                feedbackScreen.setVisibility(View.GONE);
                documentsList.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.GONE);
                AppUtils.showMessage(this, "Thank you for submitting.");
                certificateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ModuleDocumentsDetailsActivity.this.moduleList.get(0).getCertification().equals("1")
                                && ModuleDocumentsDetailsActivity.this.passPercentQuiz.equals("1")) {
                            if (AppUtils.isNetworkAvailable(ModuleDocumentsDetailsActivity.this)) {
                                Intent intent = new Intent(ModuleDocumentsDetailsActivity.this,
                                        CertificateViewPageActivity.class);
                                intent.putExtra("mid", ModuleDocumentsDetailsActivity.this.moduleId);
                                ModuleDocumentsDetailsActivity.this.startActivity(intent);
                            } else {
                                AppUtils.showMessage(ModuleDocumentsDetailsActivity.this, getResources().getString(Strings.noInternetCertificate));
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            feedbackScreen.setVisibility(View.GONE);
            documentsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Queues the module score as category "1" and writes the same points and pass status into the
     * local module record. It then starts a push, reloads moduleList and recomputes points.
     * Because updateQuizDocs calls it on a worker thread, refreshPoints runs on that thread too.
     * Exceptions are ignored.
     */
    private void sendModuleScore(String points, String passStatus) {
        try {
            JSONObject object = new JSONObject();
            object.put("pass_status", passStatus);
            object.put("user_points", points);
            object.put("mid", moduleId);
            object.put("completed_date", AppUtils.getCurrentTimestamp());
            dataRepository.insertContentPending(moduleId, "1", object.toString());
            dataRepository.updateModuleProgress(points, passStatus, moduleId, "0");
            System.out.println("module points json" + object.toString());
            ConnectionPushDataToSever.enqueueWork(this, new Intent(this, ConnectionPushDataToSever.class));
            moduleList = dataRepository.getModuleById(moduleId);
            refreshPoints();
        } catch (Exception e) {}
    }

    // Checks every item before the given index: sections must be completed with all their
    // documents viewed and their required quiz/HTML5 scores reached.
    private boolean canOpenDocument(ModuleDocumentsDataBean bean, int index) {
        // lockedMessage is cleared on each call, so only a row blocking this target can fill it.
        // The score maps are read fresh from the database. htmlScores holds quiz scores under the
        // entity id as a string and HTML5 scores under the docid, while requiredScores is keyed by
        // the quiz entity id as an Integer. Every row before index needs a numeric entity_id,
        // because Integer.parseInt throws otherwise.
        lockedMessage = "";
        HashMap htmlScores = dataRepository.getHtmlScores(moduleId);
        HashMap<Integer, Float> requiredScores = dataRepository.getQuizPassPercentages(moduleId);
        int sectionCount = 0;
        for (int i = 0; i < index; i++) {
            // A section row before the target must itself be unlocked. isSectionUnlocked re-checks
            // every row before that section.
            if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("section") && !isSectionUnlocked(moduleDocuments.get(i), i)) {
                return false;
            }
            int itemEntityId = Integer.parseInt(moduleDocuments.get(i).getEntity_id());
            Float restriction = quizRestrictions.get(itemEntityId);
            // A completed section: its rows up to the next section must all be completed and,
            // where required, passed. If no later section starts before the target, the target
            // lies inside this section, and access is granted at once without checking the rows in
            // between.
            if (!moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && !moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")
                    && moduleDocuments.get(i).getIs_completed().equals("1")) {
                int j = i + 1;
                int nextSection = j;
                while (true) {
                    if (nextSection >= index) {
                        nextSection = 0;
                        break;
                    }
                    if (moduleDocuments.get(nextSection).getEntity_type().equalsIgnoreCase("section")) {
                        break;
                    }
                    nextSection++;
                }
                if (nextSection == 0) {
                    return true;
                }
                // Each checked row also advances i, so after the inner loop and the outer
                // increment, i rests on the next section. Example: sections at 0 and 3, documents
                // at 1 and 2, target 5. Rows 1 and 2 are checked, i ends at 2, and the outer loop
                // continues at row 3.
                for (; j < nextSection; j++) {
                    int docEntityId = Integer.parseInt(moduleDocuments.get(j).getEntity_id());
                    if ((moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc")
                            || moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz"))
                            && moduleDocuments.get(j).getDoc_completed() == 0) {
                        return false;
                    }
                    // A quiz with restriction 1.0 needs a recorded score at least as high as its
                    // required percentage, and a missing score also locks.
                    if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz")
                            && quizRestrictions.containsKey(docEntityId)
                            && quizRestrictions.get(Integer.valueOf(docEntityId)).floatValue() == 1.0F) {
                        Float actual = (Float) htmlScores.get("" + docEntityId);
                        Float required = requiredScores.get(docEntityId);
                        System.out.println("quiz sec pos actual>>" + actual);
                        System.out.println("quiz sec pos required>>" + required);
                        if (actual == null) {
                            if (lockedMessage.isEmpty()) {
                                lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(j).getDoc_name();
                            }
                            return false;
                        }
                        if (actual < required) {
                            if (lockedMessage.isEmpty()) {
                                lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(j).getDoc_name();
                            }
                            return false;
                        }
                    } else if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc")
                            && moduleDocuments.get(j).getDoc_type().equalsIgnoreCase("html5")
                            && moduleDocuments.get(j).getHtml_is_pass().equals("1")) {
                        // An HTML5 document flagged html_is_pass must reach html_pass_perc. A
                        // missing score locks only when that percentage is not 0, so a required
                        // "0" passes with no score at all.
                        Float actual = (Float) htmlScores.get(moduleDocuments.get(j).getDocid());
                        Float required = Float.parseFloat(moduleDocuments.get(j).getHtml_pass_perc());
                        if (actual == null && required.floatValue() != 0.0F) {
                            if (lockedMessage.isEmpty()) {
                                lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(j).getDoc_name();
                            }
                            return false;
                        }
                        if (actual != null && actual < required) {
                            if (lockedMessage.isEmpty()) {
                                lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(j).getDoc_name();
                            }
                            return false;
                        }
                    } else if (!moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc")
                            && !moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz")) {
                        sectionCount++;
                    }
                    i++;
                }
            } else if (restriction != null) {
                if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                    float restrictionValue = quizRestrictions.get(itemEntityId).floatValue();
                    int comparison = restrictionValue > 1.0F ? 1 : restrictionValue == 1.0F ? 0 : -1;
                }
            } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                moduleDocuments.get(i).getHtml_is_pass().equals("1");
            }
        }
        return true;
    }

    /**
     * Tells whether the section row at index may be entered, using the rows before it. Rows inside
     * earlier sections marked completed must be completed and, where required, passed. Restricted
     * quizzes and pass-flagged HTML5 documents outside such sections must also be passed. Document
     * completion is only required inside sections marked completed. The adapter also calls this
     * for every section header it binds, to pick the lock icon.
     */
    private boolean isSectionUnlocked(ModuleDocumentsDataBean bean, int index) {
        lockedMessage = "";
        HashMap htmlScores = dataRepository.getHtmlScores(moduleId);
        HashMap<Integer, Float> requiredScores = dataRepository.getQuizPassPercentages(moduleId);
        for (int i = 0; i < index; i++) {
            int itemEntityId = Integer.parseInt(moduleDocuments.get(i).getEntity_id());
            if (!moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && !moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")
                    && moduleDocuments.get(i).getIs_completed().equals("1")) {
                // Skips to the first row of the completed section. The walk below is bounded by
                // index + 1, so the section at index can end it, and a walk that reaches the end
                // of the list grants access.
                i++;
                int nextSection = i;
                while (true) {
                    if (nextSection >= index + 1) {
                        nextSection = 0;
                        break;
                    }
                    if (nextSection == moduleDocuments.size()) {
                        return true;
                    }
                    if (moduleDocuments.get(nextSection).getEntity_type().equalsIgnoreCase("section")) {
                        break;
                    }
                    nextSection++;
                }
                for (; i < nextSection; i++) {
                    int docEntityId = Integer.parseInt(moduleDocuments.get(i).getEntity_id());
                    if ((moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                            || moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz"))
                            && moduleDocuments.get(i).getDoc_completed() == 0) {
                        return false;
                    }
                    if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")
                            && quizRestrictions.containsKey(docEntityId)
                            && quizRestrictions.get(Integer.valueOf(docEntityId)).floatValue() == 1.0F) {
                        Float actual = (Float) htmlScores.get("" + docEntityId);
                        Float required = requiredScores.get(docEntityId);
                        System.out.println("quiz sec pos actual>>" + actual);
                        System.out.println("quiz sec pos required>>" + required);
                        if (actual == null) {
                            if (lockedMessage.isEmpty()) {
                                lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(i).getDoc_name();
                            }
                            return false;
                        }
                        if (actual < required) {
                            if (lockedMessage.isEmpty()) {
                                lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(i).getDoc_name();
                            }
                            return false;
                        }
                    } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                            && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")
                            && moduleDocuments.get(i).getHtml_is_pass().equals("1")) {
                        Float actual = (Float) htmlScores.get(moduleDocuments.get(i).getDocid());
                        Float required = Float.parseFloat(moduleDocuments.get(i).getHtml_pass_perc());
                        if (actual == null && required.floatValue() != 0.0F) {
                            if (lockedMessage.isEmpty()) {
                                lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(i).getDoc_name();
                            }
                            return false;
                        }
                        if (actual != null && actual < required) {
                            if (lockedMessage.isEmpty()) {
                                lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(i).getDoc_name();
                            }
                            return false;
                        }
                    }
                }
                // Steps back one so that the loop's increment lands on the section that ended this
                // block. Example: section 0 (completed), document 1, quiz 2, section 3, with
                // target 3. Rows 1 and 2 are checked, i becomes 2, and then 3 ends the loop.
                i = nextSection - 1;
            } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                // Quizzes outside a completed section still lock the section when they are
                // restricted and not passed.
                if (quizRestrictions.containsKey(itemEntityId)
                        && quizRestrictions.get(Integer.valueOf(itemEntityId)).floatValue() == 1.0F) {
                    Float actual = (Float) htmlScores.get("" + itemEntityId);
                    Float required = requiredScores.get(itemEntityId);
                    System.out.println("quiz sec pos actual>>" + actual);
                    System.out.println("quiz sec pos required>>" + required);
                    if (actual == null) {
                        if (lockedMessage.isEmpty()) {
                            lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(i).getDoc_name();
                        }
                        return false;
                    }
                    if (actual < required) {
                        if (lockedMessage.isEmpty()) {
                            lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(i).getDoc_name();
                        }
                        return false;
                    }
                }
            } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")
                    && moduleDocuments.get(i).getHtml_is_pass().equals("1")) {
                Float actual = (Float) htmlScores.get(moduleDocuments.get(i).getDocid());
                Float required = Float.parseFloat(moduleDocuments.get(i).getHtml_pass_perc());
                if (actual == null && required.floatValue() != 0.0F) {
                    if (lockedMessage.isEmpty()) {
                        lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(i).getDoc_name();
                    }
                    return false;
                }
                if (actual != null && actual < required) {
                    if (lockedMessage.isEmpty()) {
                        lockedMessage = getString(Strings.passRequired) + " - " + moduleDocuments.get(i).getDoc_name();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Marks rows viewed and completed when their result is already stored: quizzes and HTML5
     * documents with a score, and SCORM packages with a completion or pass record. Quizzes are
     * looked up by entity id and the others by docid. This runs before each list rebuild and after
     * score syncs, so scores pulled from the server turn into Seen rows and unlocked sections. An
     * exception stops the pass with a stack trace, leaving later rows unchanged.
     */
    private void syncScores() {
        try {
            HashMap<String, Float> htmlScores = dataRepository.getHtmlScores(moduleId);
            HashMap completedDocs = dataRepository.getCompletedDocs(moduleId);
            HashMap passedDocs = dataRepository.getPassedDocs(moduleId);
            for (int i = 0; i < moduleDocuments.size(); i++) {
                if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                    if (htmlScores.get(moduleDocuments.get(i).getEntity_id()) != null) {
                        markDocViewed(moduleDocuments.get(i).getMdid(), i);
                        markDocCompleted(moduleDocuments.get(i).getMdid(), i);
                    }
                } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                    if (htmlScores.get(moduleDocuments.get(i).getDocid()) != null) {
                        markDocViewed(moduleDocuments.get(i).getMdid(), i);
                        markDocCompleted(moduleDocuments.get(i).getMdid(), i);
                    }
                } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("scorm")
                        && (completedDocs.get(moduleDocuments.get(i).getDocid()) != null
                        || passedDocs.get(moduleDocuments.get(i).getDocid()) != null)) {
                    markDocViewed(moduleDocuments.get(i).getMdid(), i);
                    markDocCompleted(moduleDocuments.get(i).getMdid(), i);
                    System.out.println("asdasd>>>" + moduleDocuments.get(i).getDoc_name());
                    System.out.println("asdasd completed>>>" + (String) completedDocs.get(moduleDocuments.get(i).getDocid()));
                    System.out.println("asdasd success>>>" + (String) passedDocs.get(moduleDocuments.get(i).getDocid()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts completed document and quiz rows and updates the percentage. When every such row is
     * complete, it starts the pass and certificate logic in updateQuizDocs on its own thread. A
     * module that already has a completed date is treated as fully viewed. Example: three
     * documents with two completed give a count of 2, no pass logic, and 66% when the module count
     * is "3". Called on the main thread.
     */
    private void checkModuleDocs() {
        try {
            int viewedCount = 0;
            boolean allViewed = true;
            for (int i = 0; i < moduleDocuments.size(); i++) {
                System.out.println("user doc viewed " + moduleDocuments.get(i).getDoc_completed());
                if ((moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                        || moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz"))
                        && moduleDocuments.get(i).getDoc_completed() == 0) {
                    allViewed = false;
                }
                if ((moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                        || moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz"))
                        && moduleDocuments.get(i).getDoc_completed() == 1) {
                    viewedCount++;
                }
            }
            if (!moduleList.get(0).getCompleted_date().equals("0")) {
                allViewed = true;
            } else {
                // For a module not yet completed, pending score and feedback records are dropped
                // first. updateQuizDocs then finds no pending score and queues a fresh one if
                // everything is completed, and the feedback card can be offered again.
                dataRepository.deletePendingContent(moduleId, "1");
                dataRepository.deletePendingContent(moduleId, "0");
            }
            updateViewProgress(viewedCount);
            System.out.println("user passed " + allViewed);
            if (allViewed) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ModuleDocumentsDetailsActivity.this.updateQuizDocs();
                    }
                }).start();
                // The feedback card appears only when no feedback is pending, the module asks for
                // feedback, and a document count exists for the module.
                if (dataRepository.getPendingContent("0", moduleId).size() == 0
                        && moduleList.get(0).getModule_feedback().equals("1") && modDocsCounts.get(moduleId) != null) {
                    feedbackLayout.setVisibility(View.VISIBLE);
                    isScore = true;
                    if (isVisible) {
                        feedbackLayout.performClick();
                        isVisible = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isScore) {
            isVisible = true;
        }
    }

    /**
     * Hides the soft keyboard 200 ms later, after the search field has been cleared and its card
     * hidden.
     */
    private void hideKeyboard() {
        try {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) ModuleDocumentsDetailsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(ModuleDocumentsDetailsActivity.this.searchEditText.getWindowToken(), 0);
                }
            }, 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the offline copy: the whole unzipped folder for HTML5 and SCORM, otherwise the
     * single file under the same type-to-extension name that isDocDownloaded checks. Rebinding all
     * rows afterwards re-runs isDocDownloaded, so the row goes back to the plain download icon and
     * label.
     */
    private void deleteDoc(ModuleDocumentsDataBean bean, ImageView view) {
        if (bean.getDoc_type().equalsIgnoreCase("scorm")) {
            HTML5TrainingZipDownloadService.deleteRecursively(new File(getExternalFilesDir("Garmevo/") + "/HTML5/"
                    + bean.getDoc_file() + "_unZipped/"));
        } else if (bean.getDoc_type().equalsIgnoreCase("html5")) {
            HTML5TrainingZipDownloadService.deleteRecursively(new File(getExternalFilesDir("Garmevo/") + "/HTML5/"
                    + bean.getDoc_file() + "_unZipped/"));
        } else {
            String extension = !bean.getDoc_type().equalsIgnoreCase("pdf") && !bean.getDoc_type().equalsIgnoreCase("mp3")
                    && !bean.getDoc_type().equalsIgnoreCase("mp4")
                    ? bean.getDoc_type().equalsIgnoreCase("word") ? "docx"
                    : bean.getDoc_type().equalsIgnoreCase("powerpoint") && bean.getFilename().contains(".pptx") ? "pptx"
                    : bean.getDoc_type().equalsIgnoreCase("powerpoint") && bean.getFilename().contains(".ppt") ? "ppt"
                    : "" : bean.getDoc_type();
            File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + bean.getDoc_file() + "." + extension);
            if (file.exists()) {
                file.delete();
            }
        }
        AppUtils.showMessage(this, getResources().getString(Strings.downloadDeleted));
        view.setImageResource(Drawables.deleteDownload);
        RecyclerView.Adapter currentAdapter = adapter;
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fails only when a minimum time is set, a row is tracked, that row is not yet completed, and
     * the timer shows less than the minimum. Example: a minimum of 90 with 60 elapsed fails. The
     * same figures pass when the row is already completed, and any view with no minimum passes.
     */
    private boolean isTimeSpentSufficient() {
        long elapsed = timer.getElapsedTime();
        if (modOverallTime != 0L) {
            int openedPosition = position;
            if (openedPosition != -1 && moduleDocuments.get(openedPosition).getDoc_completed() == 0 && elapsed < modOverallTime) {
                return false;
            }
        }
        return true;
    }

    /**
     * Depth-first search of an unzipped package for its entry page. Any file whose name ends in
     * index.html or story.html matches, and later matches overwrite earlier ones, so the last
     * candidate visited wins. A missing folder lists as null and leaves outPath unchanged.
     */
    public void findHtmlIndex(String path) {
        try {
            File[] files = new File(path).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        if (file.getName().endsWith("index.html") || file.getName().endsWith("story.html")) {
                            outPath = file.getAbsolutePath();
                        }
                    } else if (file.isDirectory()) {
                        findHtmlIndex(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same search for a SCORM manifest. When there are several imsmanifest.xml files, the last
     * one visited is kept.
     */
    public void findScormManifest(String path) {
        try {
            File[] files = new File(path).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        if (file.getName().endsWith("imsmanifest.xml")) {
                            outPath = file.getAbsolutePath();
                        }
                    } else if (file.isDirectory()) {
                        findScormManifest(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each back navigation, including the toolbar's up button, enqueues ConnectionPushDataToSever
     * for the records queued on this screen and plays the back transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ConnectionPushDataToSever.enqueueWork(this, new Intent(this, ConnectionPushDataToSever.class));
        overridePendingTransition(Anims.backEnter, Anims.backExit);
    }

    /**
     * Sets up views, preferences, the timer and the broadcast receivers, reads the module id from
     * the "mid" extra, loads module data and wires every click. Order matters here.
     * quizRestrictions and the count maps load before loadModuleInfo and loadDocumentList, so the
     * first bind and lock checks see them. moduleList must also be loaded before the
     * related-modules check near the end.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(Layouts.activityModuleDocuments);
        (toolbar = (Toolbar) findViewById(Ids.toolbar)).setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dataRepository = new LocalDatabase(this);
        (firstItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).setMargins(0, 0, 0, 0);
        (otherItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).setMargins(0, 20, 0, 0);
        timer = new ViewTimer();
        // These preferences hold the last-pulled score timestamps used by ScoreSyncTask and the
        // cmid value.
        prefsEditor = (prefs = getSharedPreferences("garvezo", MODE_PRIVATE)).edit();
        cmid = prefs.getString("cmid", "");
        // Each receiver is registered with RECEIVER_EXPORTED on API 33 and up, where
        // registerReceiver takes an export flag; older releases use the two-argument form.
        // onDestroy undoes all five registrations.
        IntentFilter filter = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_DOCS_RESPONSE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ModuleInfoReceiver infoReceiver = new ModuleInfoReceiver();
        docsReceiver = infoReceiver;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(infoReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(infoReceiver, filter);
        }
        // Refreshes the shared favorites map from pinned entities of type "1". The favorite button
        // below reads and edits that map and the pin table together.
        ChannelDetailsActivity.favoriteModules = dataRepository.getPinnedEntityIds("1");
        // Installs a VM policy with no detections enabled in place of any stricter one, so
        // VM-level StrictMode checks do not fire in this process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        chatButtonContainer = (FrameLayout) findViewById(Ids.chatButton);
        relatedModulesContainer = (FrameLayout) findViewById(Ids.relatedModules);
        chatCountBadge = (TextView) findViewById(Ids.chatCountBadge);
        moduleNameView = (CustomFontTextView) findViewById(Ids.moduleName);
        moduleDescView = (CustomFontTextView) findViewById(Ids.moduleDesc);
        createdDateView = (CustomFontTextView) findViewById(Ids.createdDate);
        certifiedText = (CustomFontTextView) findViewById(Ids.certifiedText);
        scrollView = (NestedScrollView) findViewById(Ids.scrollView);
        pointsLayout = (LinearLayout) findViewById(Ids.pointsLayout);
        pointsSeparator = findViewById(Ids.pointsSeparator);
        totalPointsText = (CustomFontTextView) findViewById(Ids.totalPoints);
        totalDocsText = (CustomFontTextView) findViewById(Ids.totalDocs);
        completionText = (CustomFontTextView) findViewById(Ids.completion);
        certificateLayout = (CardView) findViewById(Ids.certificateCard);
        feedbackLayout = (CardView) findViewById(Ids.feedbackCard);
        (arrowImage = (ImageView) findViewById(Ids.feedbackArrow)).setImageResource(Drawables.feedbackArrow);
        appBarLayout = (AppBarLayout) findViewById(Ids.appBar);
        searchCard = (CardView) findViewById(Ids.searchCard);
        searchEditText = (EditText) findViewById(Ids.searchEdit);
        searchClearButton = (ImageView) findViewById(Ids.searchClear);
        moduleImage = (ImageView) findViewById(Ids.moduleImage);
        favoriteButton = (ImageView) findViewById(Ids.favoriteButton);
        // Session headers are copied into the static cookie and token fields that ScoreSyncTask
        // sends with each request.
        HashMap<String, String> headers = AppUtils.getSessionHeaders(this);
        cookie = headers.get("Cookie");
        token = headers.get("token");
        feedbackScreen = (NestedScrollView) findViewById(Ids.feedbackScreen);
        ratingBar = (RatingBar) findViewById(Ids.ratingBar);
        feedbackText = (CustomFontEditTextView) findViewById(Ids.feedbackText);
        submitFeedbackButton = (CustomFontTextView) findViewById(Ids.submitFeedback);
        feedbackBackButton = (ImageView) findViewById(Ids.feedbackBack);
        syncScoresButton = (ImageView) findViewById(Ids.syncScores);
        infoButton = (ImageView) findViewById(Ids.infoButton);
        // In the rating bar's layer list, layer 1 is the secondary progress and layer 2 the filled
        // stars. Tinting both with SRC_ATOP gives the stars one colour.
        LayerDrawable progressDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        progressDrawable.getDrawable(2).setColorFilter(Color.parseColor("#FBB040"), PorterDuff.Mode.SRC_ATOP);
        progressDrawable.getDrawable(1).setColorFilter(Color.parseColor("#FBB040"), PorterDuff.Mode.SRC_ATOP);
        syncScoresButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(ModuleDocumentsDetailsActivity.this)) {
                    new ScoreSyncTask().execute(new String[0]);
                } else {
                    Toast.makeText(ModuleDocumentsDetailsActivity.this, getString(Strings.noInternetSync), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Any rating change enables the submit button. sendFeedback still ignores a rating of 0.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                ModuleDocumentsDetailsActivity.this.submitFeedbackButton.setEnabled(true);
            }
        });
        manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), RECEIVER_EXPORTED);
        } else {
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        deviceKey = AppUtils.getDeviceKey();
        // The docFile extra is an mdid to scroll to. The adapter compares it with each row's mdid,
        // and the layout listener scrolls to that row once.
        moduleId = getIntent().getStringExtra("mid");
        docFile = getIntent().getStringExtra("docFile");
        System.out.println("module mid>>" + moduleId);
        docFileExtra = getIntent().getStringExtra("docFile");
        // Loaded before the list, so canOpenDocument and isSectionUnlocked have the restrictions
        // from the first bind.
        quizRestrictions = dataRepository.getQuizRestrictions(moduleId);
        String mid = lastModuleId = moduleId;
        likeCounts = dataRepository.getDocumentLikes(mid);
        viewCounts = dataRepository.getDocumentCounts(moduleId);
        commentCounts = dataRepository.getLikeCounts();
        // The feedback card swaps the list for the feedback screen and removes the certificate
        // click action. The feedback back button and sendFeedback restore that action.
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModuleDocumentsDetailsActivity.this.feedbackScreen.setVisibility(View.VISIBLE);
                ModuleDocumentsDetailsActivity.this.documentsList.setVisibility(View.GONE);
                ModuleDocumentsDetailsActivity.this.certificateLayout.setOnClickListener(null);
            }
        });
        (fileFilter = new IntentFilter("garmevo.garvezo.intent.action.FILE_SERVICE_DOWNLOAD_RESPONSE"))
                .addCategory(Intent.CATEGORY_DEFAULT);
        FileDownloadReceiver downloadReceiver = new FileDownloadReceiver();
        fileReceiver = downloadReceiver;
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, fileFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, fileFilter);
        }
        (html5Filter = new IntentFilter("garmevo.garvezo.intent.action.FILE_HTML5_DOWNLOAD_RESPONSE"))
                .addCategory(Intent.CATEGORY_DEFAULT);
        Html5DownloadReceiver zipReceiver = new Html5DownloadReceiver();
        html5Receiver = zipReceiver;
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(zipReceiver, html5Filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(zipReceiver, html5Filter);
        }
        (trainingFilter = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_TRAINING_RESPONSE"))
                .addCategory(Intent.CATEGORY_DEFAULT);
        TrainingResponseReceiver responseReceiver = new TrainingResponseReceiver();
        trainingReceiver = responseReceiver;
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(responseReceiver, trainingFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(responseReceiver, trainingFilter);
        }
        // The icon reflects whether this module id is a key in the favorites map.
        if (ChannelDetailsActivity.favoriteModules.get(moduleId) != null) {
            favoriteButton.setImageResource(Drawables.favoriteFilled);
        } else {
            favoriteButton.setImageResource(Drawables.favoriteOutline);
        }
        // Toggles the pin. The map, the pin table and the icon change together so they stay in
        // step.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChannelDetailsActivity.favoriteModules.get(ModuleDocumentsDetailsActivity.this.moduleId) != null) {
                    ChannelDetailsActivity.favoriteModules.remove(ModuleDocumentsDetailsActivity.this.moduleId);
                    dataRepository.deletePinsByEntity(moduleId, "1");
                    ModuleDocumentsDetailsActivity.this.favoriteButton.setImageResource(Drawables.favoriteOutline);
                } else {
                    ChannelDetailsActivity.favoriteModules.put(ModuleDocumentsDetailsActivity.this.moduleId,
                            ModuleDocumentsDetailsActivity.this.moduleId);
                    dataRepository.insertPinWithoutForm(moduleId, "1");
                    ModuleDocumentsDetailsActivity.this.favoriteButton.setImageResource(Drawables.favoriteFilled);
                }
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Module info opens with type 1 and a shared-element transition on the header
                // image, while document rows open it with type 2 and their mdid.
                Intent intent = new Intent(ModuleDocumentsDetailsActivity.this, ChannelModuleInfoActivity.class);
                intent.putExtra("chid", ModuleDocumentsDetailsActivity.this.moduleId);
                intent.putExtra("type", 1);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ModuleDocumentsDetailsActivity.this, moduleImage, "channelImageInfo");
                ModuleDocumentsDetailsActivity.this.startActivity(intent, options.toBundle());
            }
        });
        (documentsList = (RecyclerView) findViewById(Ids.documentsList)).setNestedScrollingEnabled(false);
        documentsList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        documentsList.setNestedScrollingEnabled(false);
        documentsList.setFocusable(false);
        documentsList.addItemDecoration(new SpacingItemDecoration(10));
        // After each layout pass, waits 500 ms and, if a target document was requested, animates
        // the outer scroll to the row's bottom plus the list's top minus the toolbar's bottom. For
        // example, 400 + 600 - 150 gives a scrollY of 850. docFile is then cleared so that later
        // layouts do not scroll again. A target row that is not laid out yet comes back as null,
        // and the resulting exception is only printed.
        documentsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ModuleDocumentsDetailsActivity.this.scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (ModuleDocumentsDetailsActivity.this.docFile != null
                                    && ModuleDocumentsDetailsActivity.this.docFile != "") {
                                View view = ModuleDocumentsDetailsActivity.this.documentsList.getLayoutManager()
                                        .findViewByPosition(ModuleDocumentsDetailsActivity.this.targetDocPosition);
                                ObjectAnimator.ofInt(ModuleDocumentsDetailsActivity.this.scrollView, "scrollY",
                                        new int[]{view.getBottom() + ModuleDocumentsDetailsActivity.this.documentsList.getTop()
                                        - ModuleDocumentsDetailsActivity.this.toolbar.getBottom()}).setDuration(1000L)
                                        .start();
                                ModuleDocumentsDetailsActivity.this.docFile = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500L);
            }
        });
        // Clearing the search empties the field, hides the keyboard and swaps the search card back
        // for the app bar.
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ModuleDocumentsDetailsActivity.this.searchEditText.setText("");
                    ModuleDocumentsDetailsActivity.this.hideKeyboard();
                    ModuleDocumentsDetailsActivity.this.searchCard.setVisibility(View.GONE);
                    ModuleDocumentsDetailsActivity.this.appBarLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {}
            }
        });
        submitFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1000 ms of the last accepted tap are ignored, so a double tap cannot
                // queue two feedback records.
                if (SystemClock.elapsedRealtime() - ModuleDocumentsDetailsActivity.this.mLastClickTime < 1000L) {
                    return;
                }
                ModuleDocumentsDetailsActivity.this.mLastClickTime = SystemClock.elapsedRealtime();
                ModuleDocumentsDetailsActivity.this.sendFeedback();
            }
        });
        feedbackBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModuleDocumentsDetailsActivity.this.feedbackScreen.setVisibility(View.GONE);
                ModuleDocumentsDetailsActivity.this.documentsList.setVisibility(View.VISIBLE);
                // Closing the feedback screen restores the certificate action. That action opens
                // the certificate only for a certified, passed module, and only when online.
                ModuleDocumentsDetailsActivity.this.certificateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ModuleDocumentsDetailsActivity.this.moduleList.get(0).getCertification().equals("1")
                                && ModuleDocumentsDetailsActivity.this.passPercentQuiz.equals("1")) {
                            if (AppUtils.isNetworkAvailable(ModuleDocumentsDetailsActivity.this)) {
                                Intent intent = new Intent(ModuleDocumentsDetailsActivity.this,
                                        CertificateViewPageActivity.class);
                                intent.putExtra("mid", ModuleDocumentsDetailsActivity.this.moduleId);
                                ModuleDocumentsDetailsActivity.this.startActivity(intent);
                            } else {
                                AppUtils.showMessage(ModuleDocumentsDetailsActivity.this, getResources().getString(Strings.noInternetCertificate));
                            }
                        }
                    }
                });
            }
        });
        documentsList.setHasFixedSize(true);
        documentsList.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // loadModuleInfo fills moduleList and moduleDocuments synchronously here, which the
        // related-modules check below and onResume rely on. The adapter itself is attached later,
        // in a posted runnable.
        loadModuleInfo();
        loadDocumentList();
        chatButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The module chat opens only when its chat status is "1". onResume hides the
                // button otherwise.
                if (ModuleDocumentsDetailsActivity.this.moduleList.get(0).getChatStatus().equals("1")) {
                    Intent intent = new Intent(ModuleDocumentsDetailsActivity.this, ModuleChatRoomActivity.class);
                    intent.putExtra("firebaseId", ModuleDocumentsDetailsActivity.this.moduleList.get(0).getFirebaseId());
                    intent.putExtra("chat_type", "channels");
                    intent.putExtra("chid", ModuleDocumentsDetailsActivity.this.moduleList.get(0).getChid());
                    intent.putExtra("chatName", ModuleDocumentsDetailsActivity.this.moduleList.get(0).getChatName());
                    intent.putExtra("mid", ModuleDocumentsDetailsActivity.this.moduleId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ModuleDocumentsDetailsActivity.this.startActivity(intent);
                }
            }
        });
        String mod_reference;
        if (moduleList.size() > 0) {
            mod_reference = moduleList.get(0).getMod_reference();
        } else {
            mod_reference = "";
        }
        // The container's visibility is set only when the reference string is empty, based on the
        // count returned for that empty reference. Otherwise it keeps the visibility its layout
        // gives it.
        if (mod_reference.equals("")) {
            if (dataRepository.countModules(mod_reference) == 0) {
                relatedModulesContainer.setVisibility(View.GONE);
            } else {
                relatedModulesContainer.setVisibility(View.VISIBLE);
            }
        }
        relatedModulesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any critical modules exist, a non-cancelable notice is shown and the screen
                // stays. Otherwise RelatedModulesActivity opens with this module's references, and
                // this activity finishes.
                if (ModuleDocumentsDetailsActivity.this.dataRepository.getCriticalModules().size() > 0) {
                    Dialog dialog = new Dialog(ModuleDocumentsDetailsActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(Layouts.dialogCriticalModules);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCancelable(false);
                    dialog.show();
                    ((CustomFontTextView) dialog.findViewById(Ids.criticalModulesClose)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View closeView) {
                            dialog.dismiss();
                        }
                    });
                } else if (ModuleDocumentsDetailsActivity.this.moduleList.size() > 0) {
                    String references = ModuleDocumentsDetailsActivity.this.moduleList.get(0).getMod_reference();
                    Intent intent = new Intent(ModuleDocumentsDetailsActivity.this, RelatedModulesActivity.class);
                    intent.putExtra("mids", references);
                    intent.putExtra("current_mid", ModuleDocumentsDetailsActivity.this.moduleId);
                    ModuleDocumentsDetailsActivity.this.startActivity(intent);
                    ModuleDocumentsDetailsActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the five receivers registered in onCreate. Any left registered would keep a
        // reference to the destroyed activity.
        unregisterReceiver(onComplete);
        unregisterReceiver(fileReceiver);
        unregisterReceiver(html5Receiver);
        unregisterReceiver(trainingReceiver);
        unregisterReceiver(docsReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button is handled here. It behaves exactly like back, including
        // the push and the transition.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The normal path needs both the module record and at least one document. Without them,
        // the no-content branch below runs.
        if (moduleList.size() > 0 && moduleDocuments.size() > 0) {
            // A start time other than "0" means the user is returning from a timed view. The end
            // time is taken now. A view flagged as external is recorded at once, and any other
            // pending view gets the incomplete-viewing dialog.
            if (!startTime.equals("0")) {
                endTime = String.valueOf(System.currentTimeMillis() / 1000L);
                if (isExternalVideoPlay) {
                    saveTimeSpent();
                } else {
                    showTimeNotCompletedDialog(timer.getElapsedTime());
                }
            }
            // Progress is checked in a posted runnable, so it runs after onResume returns. Points
            // and comment counts are read on worker threads, and each of them posts its own view
            // changes back.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ModuleDocumentsDetailsActivity.this.checkModuleDocs();
                }
            });
            if (moduleList.get(0).getChatStatus().equals("1")) {
                chatButtonContainer.setVisibility(View.VISIBLE);
            } else {
                chatButtonContainer.setVisibility(View.GONE);
            }
            RecyclerView.Adapter currentAdapter = adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ModuleDocumentsDetailsActivity.this.refreshPoints();
                }
            }).start();
            if (isChatCloseClicked) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ModuleDocumentsDetailsActivity.this.refreshCommentCounts();
                    }
                }).start();
            }
        } else {
            // The no-content dialog is non-cancelable, and its OK button finishes the activity. A
            // content download with module_docs set starts at the same time.
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(Layouts.dialogNoContent);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.show();
            ((CustomFontTextView) dialog.findViewById(Ids.noContentOk)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ModuleDocumentsDetailsActivity.this.finish();
                }
            });
            Intent intent = new Intent(this, DownloadContentService.class);
            intent.putExtra("module_docs", true);
            DownloadContentService.startDownload(this, intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both dialogs are dismissed when the activity stops, so their windows do not outlive it.
        // If a timed view is still pending, the next onResume shows the incomplete-viewing dialog
        // again.
        AlertDialog dialog = deleteDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog timeDialog = completionDialog;
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
    }

    /**
     * Pulls HTML5, SCORM and quiz scores from the server in turn, each only since its own
     * last-pulled timestamp in preferences ("0" on first use). A response is accepted only when
     * ApiService.lastStatusCode, which each request overwrites, reads "200" and the body is longer
     * than 10 characters. The timestamp advances only when at least one row was saved, so a failed
     * or empty pull is retried from the same point. Failure is reported only when an exception
     * escapes.
     */
    class ScoreSyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String htmlPulledTime = ModuleDocumentsDetailsActivity.this.prefs.getString("last_module_html_score_pulled_time",
                        "0");
                String htmlResponse = ApiService.getTrainingScore(ModuleDocumentsDetailsActivity.cookie,
                        ModuleDocumentsDetailsActivity.token, htmlPulledTime);
                if (ApiService.lastStatusCode.equalsIgnoreCase("200") && htmlResponse.length() > 10) {
                    List<HTMLScoreInfoDataBean> list = JsonUtils.parseHtmlScores(htmlResponse);
                    if (list.size() > 0) {
                        long inserted = ModuleDocumentsDetailsActivity.this.dataRepository.saveHtmlScoresWithStatus(list);
                        System.out.println("module html score list inserted" + inserted);
                        if (!htmlResponse.equals("") && inserted > 0L) {
                            ModuleDocumentsDetailsActivity.this.prefsEditor.putString("last_module_html_score_pulled_time",
                                    AppUtils.getCurrentTimestamp()).commit();
                        }
                    }
                }
                String scormPulledTime = ModuleDocumentsDetailsActivity.this.prefs.getString("last_modules_scorm_score_pulled_time",
                        "0");
                String scormResponse = ApiService.getScormScore(ModuleDocumentsDetailsActivity.cookie,
                        ModuleDocumentsDetailsActivity.token, scormPulledTime);
                if (ApiService.lastStatusCode.equalsIgnoreCase("200") && scormResponse.length() > 10) {
                    List<HTMLScoreInfoDataBean> list = JsonUtils.parseScormScores(scormResponse);
                    if (list.size() > 0) {
                        long inserted = ModuleDocumentsDetailsActivity.this.dataRepository.saveHtmlScoresWithStatus(list);
                        System.out.println("module scorm score list inserted" + inserted);
                        if (!scormResponse.equals("") && inserted > 0L) {
                            ModuleDocumentsDetailsActivity.this.prefsEditor.putString("last_modules_scorm_score_pulled_time",
                                    AppUtils.getCurrentTimestamp()).commit();
                        }
                    }
                }
                String quizPulledTime = ModuleDocumentsDetailsActivity.this.prefs.getString("last_modules_quiz_score_pulled_time",
                        "0");
                String quizResponse = ApiService.getQuizScore(ModuleDocumentsDetailsActivity.cookie,
                        ModuleDocumentsDetailsActivity.token, quizPulledTime);
                if (ApiService.lastStatusCode.equalsIgnoreCase("200") && quizResponse.length() > 10) {
                    List<HTMLScoreInfoDataBean> list = JsonUtils.parseQuizScores(quizResponse);
                    if (list.size() > 0) {
                        // Quiz scores are saved with saveHtmlScores, while HTML5 and SCORM scores
                        // go through saveHtmlScoresWithStatus.
                        long inserted = ModuleDocumentsDetailsActivity.this.dataRepository.saveHtmlScores(list);
                        System.out.println("module quiz score list inserted" + inserted);
                        if (!quizResponse.equals("") && inserted > 0L) {
                            ModuleDocumentsDetailsActivity.this.prefsEditor.putString("last_modules_quiz_score_pulled_time",
                                    AppUtils.getCurrentTimestamp()).commit();
                        }
                    }
                }
                return Boolean.TRUE;
            } catch (Exception e) {
                e.printStackTrace();
                return Boolean.FALSE;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try {
                ProgressDialog progressDialog = ModuleDocumentsDetailsActivity.this.pd;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (success) {
                    Toast.makeText(ModuleDocumentsDetailsActivity.this, getResources().getString(Strings.scoresSynced), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ModuleDocumentsDetailsActivity.this, getResources().getString(Strings.scoresSyncFailed), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {}
            try {
                if (ModuleDocumentsDetailsActivity.this.moduleList.size() > 0 && ModuleDocumentsDetailsActivity.moduleDocuments.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ModuleDocumentsDetailsActivity.this.syncScores();
                            ModuleDocumentsDetailsActivity.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ModuleDocumentsDetailsActivity.this.checkModuleDocs();
                                    RecyclerView.Adapter currentAdapter = ModuleDocumentsDetailsActivity.this.adapter;
                                    if (currentAdapter != null) {
                                        currentAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            } catch (Exception e) {}
        }

        @Override
        protected void onPreExecute() {
            // Shows a cancelable progress dialog. Cancelling it only hides the dialog; the task
            // keeps running.
            super.onPreExecute();
            ModuleDocumentsDetailsActivity.this.pd = new ProgressDialog(ModuleDocumentsDetailsActivity.this);
            pd.setMessage(getResources().getString(Strings.syncingScores));
            ModuleDocumentsDetailsActivity.this.pd.setCancelable(true);
            ModuleDocumentsDetailsActivity.this.pd.show();
        }
    }

    /**
     * Reacts to the docs-processing broadcast: a Success extra of 1 reloads the module and
     * rebuilds the list, and anything else is ignored. Receivers registered without a handler run
     * on the main thread, so these database reads do too.
     */
    public class ModuleInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("Success", 0) == 1) {
                ModuleDocumentsDetailsActivity.this.loadModuleInfo();
                ModuleDocumentsDetailsActivity.this.loadDocumentList();
            }
        }
    }

    /**
     * On a training-data broadcast, re-applies stored scores on a worker thread and then posts the
     * progress check and a rebind, provided the module and its documents are loaded.
     */
    public class TrainingResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (ModuleDocumentsDetailsActivity.this.moduleList.size() > 0 && ModuleDocumentsDetailsActivity.moduleDocuments.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ModuleDocumentsDetailsActivity.this.syncScores();
                            ModuleDocumentsDetailsActivity.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ModuleDocumentsDetailsActivity.this.checkModuleDocs();
                                    RecyclerView.Adapter currentAdapter = ModuleDocumentsDetailsActivity.this.adapter;
                                    if (currentAdapter != null) {
                                        currentAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Handles zip download updates. A non-empty message is shown as is, and a finished download
     * with a valid position rebinds the list. Progress goes to the bar of the row that docPosition
     * maps to the "position" extra, and only while "pos" is not -1. A missing string extra makes
     * the isEmpty or parse call throw, and the empty catch absorbs it, skipping the remaining
     * steps.
     */
    public class Html5DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!intent.getStringExtra("message").isEmpty()) {
                    AppUtils.showMessage(ModuleDocumentsDetailsActivity.this, intent.getStringExtra("message"));
                }
                if (ModuleDocumentsDetailsActivity.this.adapter != null && intent.getBooleanExtra("fileDownloaded", false)
                        && Integer.parseInt(intent.getStringExtra("position")) != -1) {
                    ModuleDocumentsDetailsActivity.this.adapter.notifyDataSetChanged();
                }
                if (ModuleDocumentsDetailsActivity.this.documentsList != null
                        && Integer.parseInt(intent.getStringExtra("pos")) != -1
                        && ModuleDocumentsDetailsActivity.this.docPosition.get(intent.getStringExtra("position")) != null) {
                    int childIndex = ModuleDocumentsDetailsActivity.this.docPosition.get(intent.getStringExtra("position"))
                            .intValue();
                    ProgressBar bar = (ProgressBar) ModuleDocumentsDetailsActivity.this.documentsList.getChildAt(childIndex)
                            .findViewById(Ids.fileProgress);
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(intent.getIntExtra("fileProgress", -1));
                }
                intent.getBooleanExtra("fileUnZiped", false);
            } catch (Exception e) {}
        }
    }

    /**
     * Handles file download updates. A failure that carries a message shows it and rebinds the
     * list, so the row's icon is recomputed. The row is found through docPosition by the "fid"
     * extra, which matches the doc_file key the adapter stores. Its bar shows dl_progress as
     * secondary progress, a value of 0 leaves the bar as it was, and a failure hides the bar. When
     * getChildAt returns null, the update is skipped.
     */
    public class FileDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean status = intent.getBooleanExtra("status", false);
                if (!status && ModuleDocumentsDetailsActivity.this.adapter != null
                        && !intent.getStringExtra("message").isEmpty()) {
                    AppUtils.showMessage(ModuleDocumentsDetailsActivity.this, intent.getStringExtra("message"));
                    ModuleDocumentsDetailsActivity.this.adapter.notifyDataSetChanged();
                }
                if (ModuleDocumentsDetailsActivity.this.docPosition.get(intent.getStringExtra("fid")) != null) {
                    int childIndex = ModuleDocumentsDetailsActivity.this.docPosition.get(intent.getStringExtra("fid")).intValue();
                    View childAt = ModuleDocumentsDetailsActivity.this.documentsList.getChildAt(childIndex);
                    if (childAt != null) {
                        ProgressBar bar = (ProgressBar) childAt.findViewById(Ids.fileProgress);
                        bar.setVisibility(View.VISIBLE);
                        if (intent.getIntExtra("dl_progress", 0) != 0) {
                            bar.setSecondaryProgress(intent.getIntExtra("dl_progress", 0));
                        }
                        if (!status) {
                            bar.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds section headers and document or quiz rows from one row layout, hiding whichever half a
     * row does not use. It is built on moduleDocuments itself, so a change made through either
     * reference shows on the next bind. Binding also records state the activity reads later: the
     * docPosition entry for each doc_file, and the targetDocPosition of the requested document.
     */
    public class DocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ModuleDocumentsDataBean> docsList;
        Context context;
        int layoutResID;

        public DocumentsAdapter(Context context, int layoutResID, List<ModuleDocumentsDataBean> docsList) {
            this.docsList = docsList;
            this.context = context;
            this.layoutResID = layoutResID;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            DocumentViewHolder holder = (DocumentViewHolder) viewHolder;
            ModuleDocumentsDataBean bean = docsList.get(index);
            if (docsList.get(index).getAllow_likes() == 0) {
                holder.likeButton.setVisibility(View.GONE);
            } else {
                holder.likeButton.setVisibility(View.VISIBLE);
            }
            if (docsList.get(index).getAllow_comments() == 0) {
                holder.commentButton.setVisibility(View.GONE);
            } else {
                holder.commentButton.setVisibility(View.VISIBLE);
            }
            // Counts of 0 and 1 take the singular label and anything higher the plural. A chat id
            // that is empty or the text "null" means the document has no chat, so the count shows
            // as 0.
            if (!docsList.get(index).getDoc_firebase_id().equals("") && !docsList.get(index).getDoc_firebase_id().equals("null")) {
                if (ModuleDocumentsDetailsActivity.this.commentCounts.get(docsList.get(index).getDoc_firebase_id()) != null) {
                    String comments = String.valueOf(ModuleDocumentsDetailsActivity.this.commentCounts.get(docsList.get(index).getDoc_firebase_id()));
                    if (!comments.equals("0") && !comments.equals("1")) {
                        holder.commentCountText.setText(comments + " " + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.comments));
                    } else {
                        holder.commentCountText.setText(comments + " " + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.comment));
                    }
                } else {
                    holder.commentCountText.setText("0 " + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.comment));
                }
            } else {
                holder.commentCountText.setText("0 " + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.comment));
            }
            // Listeners below capture the bind-time index. The chat opens only for a document with
            // a chat id, and opening it sets isChatCloseClicked so that onResume reloads the
            // comment counts.
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("module doc firebase id" + DocumentsAdapter.this.docsList.get(index).getDoc_firebase_id());
                    if (!DocumentsAdapter.this.docsList.get(index).getDoc_firebase_id().equals("")
                            && !DocumentsAdapter.this.docsList.get(index).getDoc_firebase_id().equals("null")) {
                        ModuleDocumentsDetailsActivity.this.isChatCloseClicked = true;
                        Intent intent = new Intent(ModuleDocumentsDetailsActivity.this, ModuleChatRoomActivity.class);
                        intent.putExtra("firebaseId", DocumentsAdapter.this.docsList.get(index).getDoc_firebase_id());
                        intent.putExtra("chat_type", "ModuleDocuments");
                        intent.putExtra("chid", ModuleDocumentsDetailsActivity.this.moduleList.get(0).getChid());
                        intent.putExtra("chatName", DocumentsAdapter.this.docsList.get(index).getDoc_name());
                        intent.putExtra("mid", ModuleDocumentsDetailsActivity.this.moduleId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ModuleDocumentsDetailsActivity.this.startActivity(intent);
                    }
                }
            });
            // Like and view counts follow the same singular-for-0-and-1 rule and are looked up by
            // docid.
            if (ModuleDocumentsDetailsActivity.this.likeCounts.get(docsList.get(index).getDocid()) != null) {
                String likes = String.valueOf(ModuleDocumentsDetailsActivity.this.likeCounts.get(docsList.get(index).getDocid()));
                if (!likes.equals("0") && !likes.equals("1")) {
                    holder.likeCountText.setText(likes + " " + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.likes));
                } else {
                    holder.likeCountText.setText(likes + " " + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.like));
                }
            } else {
                holder.likeCountText.setText("0 " + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.like));
            }
            if (ModuleDocumentsDetailsActivity.this.viewCounts.get(docsList.get(index).getDocid()) != null) {
                String views = String.valueOf(ModuleDocumentsDetailsActivity.this.viewCounts.get(docsList.get(index).getDocid()));
                if (!views.equals("0") && !views.equals("1")) {
                    holder.viewCountText.setText(views + " " + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.views));
                } else {
                    holder.viewCountText.setText(views + " " + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.view));
                }
            } else {
                holder.viewCountText.setText("0 " + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.view));
            }
            // An unliked row gets a click action that records the like. A liked row has its action
            // removed, so a document can be liked only once from this screen.
            if (docsList.get(index).getDoc_liked() == 0) {
                holder.likeIcon.setImageDrawable(ModuleDocumentsDetailsActivity.this.getResources().getDrawable(Drawables.likeOutline));
                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Order of a like: the database flag is set, the like record is queued,
                        // the in-memory count goes up, and that count is saved with cmid. Then the
                        // icon and both list entries change before the rebind. Example: a count of
                        // 4 becomes 5 and the label reads "5 Likes". A first like shows 1 with the
                        // singular string.
                        ModuleDocumentsDetailsActivity.this.dataRepository.markDocumentLiked(bean.getMdid());
                        ModuleDocumentsDetailsActivity.this.sendModuleDocLikeMetrics(
                                DocumentsAdapter.this.docsList.get(index).getDoc_type(),
                                DocumentsAdapter.this.docsList.get(index).getDocid());
                        HashMap<String, Integer> likeCounts = ModuleDocumentsDetailsActivity.this.likeCounts;
                        String docid = DocumentsAdapter.this.docsList.get(index).getDocid();
                        if (likeCounts.get(docid) != null) {
                            likeCounts.put(docid, likeCounts.get(docid).intValue() + 1);
                        } else {
                            likeCounts.put(docid, 1);
                        }
                        String likes = String.valueOf(likeCounts.get(docid));
                        if (!likes.equals("0") && !likes.equals("1")) {
                            holder.likeCountText.setText(likes + " Likes");
                        } else {
                            holder.likeCountText.setText(likes + " "
                                    + ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.like));
                        }
                        int likeCount = likeCounts.get(docid).intValue();
                        ModuleDocumentsDetailsActivity.this.dataRepository.saveDocumentProgress(docid,
                                ModuleDocumentsDetailsActivity.this.moduleId, likeCount,
                                ModuleDocumentsDetailsActivity.this.cmid,
                                DocumentsAdapter.this.docsList.get(index).getDoc_type());
                        holder.likeIcon.setImageDrawable(ModuleDocumentsDetailsActivity.this.getResources().getDrawable(Drawables.likeFilled));
                        holder.likeText.setTextColor(ModuleDocumentsDetailsActivity.this.getResources().getColor(Colors.liked));
                        DocumentsAdapter.this.docsList.get(index).setDoc_liked(1);
                        // docsList and moduleDocuments are the same list when the adapter comes
                        // from loadDocumentList. The size check keeps the second write within
                        // bounds.
                        int size = ModuleDocumentsDetailsActivity.moduleDocuments.size();
                        if (size > index) {
                            ModuleDocumentsDetailsActivity.moduleDocuments.get(index).setDoc_liked(1);
                        }
                        ModuleDocumentsDetailsActivity.this.adapter.notifyDataSetChanged();
                    }
                });
            } else {
                holder.likeButton.setOnClickListener(null);
                holder.likeIcon.setImageDrawable(ModuleDocumentsDetailsActivity.this.getResources().getDrawable(Drawables.likeFilled));
                holder.likeText.setTextColor(ModuleDocumentsDetailsActivity.this.getResources().getColor(Colors.liked));
            }
            // Refreshed on every bind, so the download receivers can find this row by doc_file.
            ModuleDocumentsDetailsActivity.this.docPosition.put(docsList.get(index).getDoc_file(), index);
            String mdid = docsList.get(index).getMdid();
            if (ModuleDocumentsDetailsActivity.this.docFile != null && ModuleDocumentsDetailsActivity.this.docFile != ""
                    && mdid.equalsIgnoreCase(ModuleDocumentsDetailsActivity.this.docFile)) {
                ModuleDocumentsDetailsActivity.this.targetDocPosition = index;
            }
            // The download area shows only for rows that are not quizzes or links and whose
            // download flag is not "0".
            if (!docsList.get(index).getDoc_type().equalsIgnoreCase("link") && !docsList.get(index).getEntity_type().equalsIgnoreCase("quiz")
                    && !docsList.get(index).getAllow_download_flag().equalsIgnoreCase("0")) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadText.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.downloadText.setVisibility(View.GONE);
            }
            // Any row that is neither a doc nor a quiz is drawn as a section header. Its lock icon
            // comes from isSectionUnlocked, which reads the database on every bind.
            if (!docsList.get(index).getEntity_type().equalsIgnoreCase("doc")
                    && !docsList.get(index).getEntity_type().equalsIgnoreCase("quiz")) {
                holder.mainLayout.setVisibility(View.GONE);
                holder.sectionNameText.setVisibility(View.VISIBLE);
                holder.sectionNameText.setText(docsList.get(index).getSection_name());
                if (index == 0) {
                    holder.sectionNameText.setLayoutParams(ModuleDocumentsDetailsActivity.this.firstItemParams);
                } else {
                    holder.sectionNameText.setLayoutParams(ModuleDocumentsDetailsActivity.this.otherItemParams);
                }
                if (ModuleDocumentsDetailsActivity.this.isSectionUnlocked(docsList.get(index), index)) {
                    holder.sectionNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    holder.sectionNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, Drawables.lock, 0);
                }
            } else {
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.sectionNameText.setVisibility(View.GONE);
                holder.titleText.setText(docsList.get(index).getDoc_name());
                // Card shape: the first row gets the top corners, the last row and any row
                // directly before a section get the bottom corners, and the rest get a plain white
                // background. Example: for rows section, doc, doc, section, doc, row 1 is white
                // while rows 2 and 4 get bottom corners.
                if (index == 0) {
                    holder.mainLayout.setBackgroundResource(Drawables.cardTop);
                } else if (index != docsList.size() - 1) {
                    int next = index + 1;
                    if (docsList.get(next) == null || !docsList.get(next).getEntity_type().equalsIgnoreCase("section")) {
                        holder.mainLayout.setBackgroundColor(Color.WHITE);
                    } else {
                        holder.mainLayout.setBackgroundResource(Drawables.cardBottom);
                    }
                } else {
                    holder.mainLayout.setBackgroundResource(Drawables.cardBottom);
                }
                holder.descText.setText(docsList.get(index).getDoc_desc());
                // The download area passes the bind-time index and this row's icon to
                // handleDocClicked; confirmDelete and deleteDoc update that icon.
                holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModuleDocumentsDetailsActivity.this.handleDocClicked(index, holder.downloadIcon);
                    }
                });
                // The icon and label follow isDocDownloaded on each bind. defaultDownloadText
                // brings back the layout's own label after a delete.
                if (ModuleDocumentsDetailsActivity.this.isDocDownloaded(index)) {
                    holder.downloadIcon.setImageResource(Drawables.deleteDownload);
                    holder.downloadText.setText(ModuleDocumentsDetailsActivity.this.getResources().getString(Strings.downloaded));
                } else {
                    holder.downloadIcon.setImageResource(Drawables.download);
                    holder.downloadText.setText(holder.defaultDownloadText);
                }
                // The Seen label follows doc_completed, not the viewed flag that is set when a
                // viewer opens.
                if (docsList.get(index).getDoc_completed() == 0) {
                    holder.statusIcon.setImageResource(Drawables.unseen);
                    holder.statusText.setText("Unseen");
                } else {
                    holder.statusIcon.setImageResource(Drawables.seen);
                    holder.statusText.setText("Seen");
                }
                holder.titleText.setTextColor(Color.parseColor("#475360"));
                if (docsList.get(index).getIs_crosslink().equals("1")) {
                    holder.crosslinkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.crosslinkIcon.setVisibility(View.GONE);
                }
                if (docsList.get(index).getDoc_type().equalsIgnoreCase("mp3")) {
                    holder.typeIcon.setImageResource(Drawables.typeAudio);
                } else if (docsList.get(index).getDoc_type().equalsIgnoreCase("mp4")) {
                    holder.typeIcon.setImageResource(Drawables.typeVideo);
                } else if (docsList.get(index).getDoc_type().equalsIgnoreCase("word")) {
                    holder.typeIcon.setImageResource(Drawables.typeWord);
                } else if (docsList.get(index).getDoc_type().equalsIgnoreCase("powerpoint")) {
                    holder.typeIcon.setImageResource(Drawables.typePowerpoint);
                } else if (docsList.get(index).getDoc_type().equalsIgnoreCase("link")) {
                    holder.typeIcon.setImageResource(Drawables.typeLink);
                } else if (docsList.get(index).getDoc_type().equalsIgnoreCase("pdf")) {
                    holder.typeIcon.setImageResource(Drawables.typePdf);
                } else if (docsList.get(index).getDoc_type().equalsIgnoreCase("html5")) {
                    holder.typeIcon.setImageResource(Drawables.typeHtml5);
                } else if (docsList.get(index).getDoc_type().equalsIgnoreCase("scorm")) {
                    holder.typeIcon.setImageResource(Drawables.typeScorm);
                } else {
                    holder.typeIcon.setImageResource(Drawables.typeOther);
                }
            }
            // Document info opens with type 2 and the row's mdid, read from moduleDocuments at the
            // bind-time index.
            holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModuleDocumentsDataBean clicked = ModuleDocumentsDetailsActivity.moduleDocuments.get(index);
                    Intent intent = new Intent(ModuleDocumentsDetailsActivity.this, ChannelModuleInfoActivity.class);
                    intent.putExtra("chid", clicked.getMdid());
                    intent.putExtra("type", 2);
                    ModuleDocumentsDetailsActivity.this.startActivity(intent);
                }
            });
            holder.bulletActionText.setVisibility(View.GONE);
            if (docsList.get(index).getAllow_likes() == 0) {
                holder.likesLayout.setVisibility(View.GONE);
            } else {
                holder.likesLayout.setVisibility(View.VISIBLE);
            }
            if (docsList.get(index).getAllow_views() == 0) {
                holder.viewsLayout.setVisibility(View.GONE);
            } else {
                holder.viewsLayout.setVisibility(View.VISIBLE);
            }
            if (docsList.get(index).getAllow_comments() == 0) {
                holder.commentsLayout.setVisibility(View.GONE);
            } else {
                holder.commentsLayout.setVisibility(View.VISIBLE);
            }
            // The stats divider hides only when likes, views and comments are all switched off.
            if (docsList.get(index).getAllow_likes() == 0 && docsList.get(index).getAllow_views() == 0
                    && docsList.get(index).getAllow_comments() == 0) {
                holder.statsDivider.setVisibility(View.GONE);
            } else {
                holder.statsDivider.setVisibility(View.VISIBLE);
            }
            // The action bar hides only when comments and likes are off and no download is
            // possible, that is, the download flag is "0" or the row is a link or a quiz.
            if (bean.getAllow_comments() == 0 && bean.getAllow_likes() == 0 && (bean.getAllow_download_flag()
                    .equals("0") || bean.getDoc_type().equals("link") || bean.getEntity_type().equalsIgnoreCase("quiz"))) {
                holder.actionsDivider.setVisibility(View.GONE);
                holder.actionsLayout.setVisibility(View.GONE);
            } else {
                holder.actionsDivider.setVisibility(View.VISIBLE);
                holder.actionsLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            // Every row, header or document, uses the same row layout, and onBindViewHolder
            // toggles its parts.
            View view = LayoutInflater.from(group.getContext()).inflate(Layouts.moduleDocumentRow, group, false);
            return new DocumentViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return docsList.size();
        }

        /**
         * Holds the row's views, looked up once per created row instead of on every bind.
         */
        private class DocumentViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView descText;
            TextView commentCountText;
            TextView viewCountText;
            TextView likeCountText;
            TextView statusText;
            TextView likeText;
            TextView bulletActionText;
            ImageView typeIcon;
            ImageView likeIcon;
            ImageView statsIcon;
            ImageView statusIcon;
            ImageView shareIcon;
            ImageView crosslinkIcon;
            LinearLayout mainLayout;
            LinearLayout downloadLayout;
            LinearLayout viewsLayout;
            LinearLayout likesLayout;
            LinearLayout actionsLayout;
            LinearLayout commentsLayout;
            RelativeLayout infoLayout;
            TextView sectionNameText;
            ImageView downloadIcon;
            ProgressBar fileProgress;
            LinearLayout openLayout;
            LinearLayout likeButton;
            LinearLayout commentButton;
            TextView downloadText;
            CharSequence defaultDownloadText;
            View statsDivider;
            View actionsDivider;

            public DocumentViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(Ids.docTitle);
                descText = (TextView) view.findViewById(Ids.docDesc);
                commentCountText = (TextView) view.findViewById(Ids.commentCount);
                viewCountText = (TextView) view.findViewById(Ids.viewCount);
                likeCountText = (TextView) view.findViewById(Ids.likeCount);
                statusText = (TextView) view.findViewById(Ids.docStatus);
                likeText = (TextView) view.findViewById(Ids.likeText);
                bulletActionText = (TextView) view.findViewById(Ids.bulletAction);
                typeIcon = (ImageView) view.findViewById(Ids.typeIcon);
                likeIcon = (ImageView) view.findViewById(Ids.likeIcon);
                statsIcon = (ImageView) view.findViewById(Ids.statsIcon);
                statusIcon = (ImageView) view.findViewById(Ids.statusIcon);
                shareIcon = (ImageView) view.findViewById(Ids.shareIcon);
                crosslinkIcon = (ImageView) view.findViewById(Ids.crosslinkIcon);
                mainLayout = (LinearLayout) view.findViewById(Ids.docLayout);
                downloadLayout = (LinearLayout) view.findViewById(Ids.downloadLayout);
                viewsLayout = (LinearLayout) view.findViewById(Ids.viewsLayout);
                likesLayout = (LinearLayout) view.findViewById(Ids.likesLayout);
                actionsLayout = (LinearLayout) view.findViewById(Ids.actionsLayout);
                commentsLayout = (LinearLayout) view.findViewById(Ids.commentsLayout);
                infoLayout = (RelativeLayout) view.findViewById(Ids.infoLayout);
                sectionNameText = (TextView) view.findViewById(Ids.sectionName);
                downloadIcon = (ImageView) view.findViewById(Ids.downloadIcon);
                fileProgress = (ProgressBar) view.findViewById(Ids.fileProgress);
                openLayout = (LinearLayout) view.findViewById(Ids.openLayout);
                likeButton = (LinearLayout) view.findViewById(Ids.likeButton);
                commentButton = (LinearLayout) view.findViewById(Ids.commentButton);
                downloadText = (TextView) view.findViewById(Ids.downloadText);
                // The label the layout defines, kept so that a rebind can restore it after the row
                // showed the downloaded label.
                defaultDownloadText = downloadText.getText();
                statsDivider = view.findViewById(Ids.statsDivider);
                actionsDivider = view.findViewById(Ids.actionsDivider);
                // Row taps read the position at click time with getAdapterPosition rather than
                // using a bind-time index. Only doc and quiz rows are passed to onDocumentClicked,
                // so section headers ignore taps.
                openLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DocumentsAdapter.this.docsList.get(DocumentViewHolder.this.getAdapterPosition()).getEntity_type()
                                .equalsIgnoreCase("doc") || DocumentsAdapter.this.docsList.get(DocumentViewHolder.this.getAdapterPosition())
                                .getEntity_type().equalsIgnoreCase("quiz")) {
                            ModuleDocumentsDetailsActivity.this.onDocumentClicked(
                                    DocumentsAdapter.this.docsList.get(DocumentViewHolder.this.getAdapterPosition()),
                                    DocumentViewHolder.this.getAdapterPosition(), DocumentViewHolder.this.downloadIcon);
                        }
                    }
                });
            }
        }
    }
}
