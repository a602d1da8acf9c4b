package garmevo.infogeonlib.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import base.BaseActivity;
import utils.AppUtils;
import utils.ViewTimer;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a module's documents and showcase entries and routes a tapped item to its viewer, quiz,
 * poll or download.
 */
public class ModuleDocumentShowcaseActivity extends BaseActivity {

    /**
     * Static, so every instance of this activity shares the list. The positions used below index
     * into it.
     */
    public static ArrayList<ModuleDocumentsDataBean> moduleDocuments;
    String currentDocId;
    CustomFontTextView headerText;
    Dialog loadingDialog;
    LinearLayout headerLayout;
    ViewTimer clock;
    LinearLayout detailsLayout;
    LinearLayout dateLayout;
    LinearLayout downloadLayout;
    LinearLayout bodyLayout;
    LinearLayout footerLayout;
    LinearLayout documentsContainer;
    RelativeLayout dueDateLayout;
    private String moduleId;
    CustomFontTextView descriptionText;
    private String fileType;
    private String keywords;
    private String ratingCriteria;
    private String entityType;
    long votingEndDate;
    long currentTime;
    ArrayList<ModulesDataBean> modules;
    CustomFontTextView durationText;
    long votingStartDate;
    CustomFontTextView dateText;
    String docType;
    String docId;
    String viewStartTime = "0";
    long minViewingTime = 0;
    String lockMessage = "";
    String viewingTimeText = "";
    int currentDocIndex = -1;
    boolean viewingStarted = false;
    private String entryFilePath = "";
    private long lastRefreshMillis = 0;
    String commentModuleId = "0";

    // True when the document is fully stored on the device and no download for it is running.
    private boolean isDocumentDownloaded(int position) {
        ModuleDocumentsDataBean document = moduleDocuments.get(position);
        // While the zip service still lists this file as downloading, the unzipped folder is not
        // inspected and the method falls through to the plain-file check below.
        if (document.getDoc_type().equalsIgnoreCase("scorm") && HTML5TrainingZipDownloadService.downloadingDocs.get(document.getDoc_file()) == null) {
            // entryFilePath is read right after the unzip call, so it is cleared first; a path
            // left from another document would otherwise count as this one being ready.
            entryFilePath = "";
            File rootFile = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + document.getDoc_file() + "_unZipped/");
            unzipScormDocument(rootFile.getPath());
            if (rootFile.exists() && !entryFilePath.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else if (document.getDoc_type().equalsIgnoreCase("html5") && HTML5TrainingZipDownloadService.downloadingDocs.get(document.getDoc_file()) == null) {
            entryFilePath = "";
            File rootFile = new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + document.getDoc_file() + "_unZipped/");
            unzipHtml5Document(rootFile.getPath());
            if (rootFile.exists() && !entryFilePath.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }

        // Builds the suffix of the stored file: doc_type "pdf" with doc_file "a1" gives
        // Files/a1.pdf, and "word" gives a1.docx. The type is matched ignoring case but appended
        // as given, so "PDF" gives a1.PDF. Types not listed leave a bare ".".
        String format = ".";
        if (document.getDoc_type().equalsIgnoreCase("pdf") || document.getDoc_type().equalsIgnoreCase("mp3") || document.getDoc_type().equalsIgnoreCase("mp4")) {
            format += document.getDoc_type();
        } else if (document.getDoc_type().equalsIgnoreCase("word")) {
            format += "docx";
        } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".pptx")) {
            format += "pptx";
        } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".ppt")) {
            format += "ppt";
        }

        File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + document.getDoc_file() + format);
        // A file that exists but is still registered with ProcessFileDownloadService counts as not
        // downloaded, so a partly written file is never reported as ready.
        if (!file.exists()) {
            return false;
        } else if (ProcessFileDownloadService.downloadingFiles.get(moduleDocuments.get(position).getDoc_file()) == null && file.exists()) {
            return true;
        } else if (ProcessFileDownloadService.downloadingFiles.get(moduleDocuments.get(position).getDoc_file()) != null) {
            return false;
        }
        return false;
    }


    /**
     * Opens an item once earlier items are done. Quizzes and polls open their start screens, links
     * need a connection, and downloadable files open from local storage when present.
     */
    private void openDocument(ModuleDocumentsDataBean document, int position, ImageView doc_image) {
        // Cleared first so tracking from a previously opened document does not carry over when
        // this one opens inside the app.
        viewingStarted = false;
        String is_allow_download = document.getAllow_download_flag();
        // Locked items stop here for every type. A non-empty lockMessage replaces the default
        // text.
        if (areEarlierItemsCompleted(document, position) == false) {
            if (lockMessage.isEmpty()) {
                AppUtils.showToast(ModuleDocumentShowcaseActivity.this, "Please complete the previous section.");
            } else {
                AppUtils.showToast(ModuleDocumentShowcaseActivity.this, lockMessage);
            }
        } else if (document.getEntity_type().equalsIgnoreCase("quiz")) {
            if (areEarlierItemsCompleted(document, position)) {
                Intent i = new Intent(ModuleDocumentShowcaseActivity.this, QuizStartOverviewActivity.class);
                i.putExtra("mid", moduleId);
                i.putExtra("quiz_id", document.getEntity_id());
                i.putExtra("docid", document.getMdid());
                i.putExtra("position", position);
                i.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                startActivity(i);
            }
        } else if (document.getEntity_type().equalsIgnoreCase("poll")) {
            Intent i = new Intent(ModuleDocumentShowcaseActivity.this, PollStartOverviewActivity.class);
            i.putExtra("mid", moduleId);
            i.putExtra("poll_id", document.getEntity_id());
            i.putExtra("doc_name", document.getDoc_name());
            i.putExtra("docid", document.getMdid());
            i.putExtra("position", position);
            startActivity(i);
        } else if (document.getDoc_type().equalsIgnoreCase("link")) {
            // markDocumentViewed runs only after the web view has been started, never when
            // offline.
            if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                Intent i = new Intent(ModuleDocumentShowcaseActivity.this, UrlLinkWebviewActivity.class);
                i.putExtra("url", document.getDoc_link());
                i.putExtra("type", document.getDoc_type());
                i.putExtra("file_fid", document.getDocid());
                i.putExtra("mid", moduleId);
                i.putExtra("viewingTime", document.getMin_doc_time());
                i.putExtra("mdid", document.getMdid());
                i.putExtra("position", position);
                i.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                i.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                startActivity(i);
                markDocumentViewed(document.getMdid(), position);
            } else {
                AppUtils.showToast(ModuleDocumentShowcaseActivity.this, "Please connect to internet and try.");
            }
        } else if (is_allow_download.equals("0")) {
            openModuleDocument(position, doc_image);
        } else if (is_allow_download.equals("1")) {
            // Downloadable items open from local storage once present; otherwise they go through
            // openModuleDocument like non-downloadable ones.
            if (isDocumentDownloaded(position)) {
                // html5 and scorm open in their offline viewers; every other type is handled from
                // the local file below.
                if (document.getDoc_type().equalsIgnoreCase("html5") || document.getDoc_type().equalsIgnoreCase("scorm")) {
                    if (document.getDoc_type().equalsIgnoreCase("html5")) {
                        Intent in = new Intent(this, HTML5TrainingOfflineActivity.class);
                        in.putExtra("fileid", document.getDoc_file());
                        in.putExtra("docid", document.getDocid());
                        in.putExtra("mid", moduleId);
                        in.putExtra("userId", "");
                        in.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                        startActivity(in);
                        markDocumentViewed(document.getMdid(), position);
                    } else {
                        Intent in = new Intent(this, ScormOfflineActivity.class);
                        in.putExtra("fileid", document.getDoc_file());
                        in.putExtra("docid", document.getDocid());
                        in.putExtra("mid", moduleId);
                        in.putExtra("userId", "");
                        in.putExtra("html_s3_url", document.getHtml_s3_url());
                        in.putExtra("mdid", document.getMdid());
                        in.putExtra("position", position);
                        in.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                        startActivity(in);
                        markDocumentViewed(document.getMdid(), position);
                    }
                } else {
                    // This suffix must match the one in isDocumentDownloaded, or a file reported
                    // as present would be opened from a different path.
                    String format = ".";
                    if (document.getDoc_type().equalsIgnoreCase("pdf") || document.getDoc_type().equalsIgnoreCase("mp3") || document.getDoc_type().equalsIgnoreCase("mp4")) {
                        format += document.getDoc_type();
                    } else if (document.getDoc_type().equalsIgnoreCase("word")) {
                        format += "docx";
                    } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".pptx")) {
                        format += "pptx";
                    } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".ppt")) {
                        format += "ppt";
                    }

                    File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + document.getDoc_file() + format);

                    try {
                        System.out.println("doc>>" + file.getPath());
                        System.out.println("doc type>>" + document.getDoc_type());
                        if (document.getDoc_type().equalsIgnoreCase("mp3") || document.getDoc_type().equalsIgnoreCase("mp4")) {
                            Intent i = new Intent(ModuleDocumentShowcaseActivity.this, VideoPlayerActivity.class);
                            i.putExtra("path", file.getPath());
                            i.putExtra("viewingTime", document.getMin_doc_time());
                            i.putExtra("mdid", document.getMdid());
                            i.putExtra("mid", moduleId);
                            i.putExtra("position", position);
                            i.putExtra("type", document.getDoc_type());
                            i.putExtra("file_fid", document.getDocid());
                            i.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                            i.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                            startActivity(i);
                        } else if (document.getDoc_type().equalsIgnoreCase("pdf")) {
                            Intent i = new Intent(ModuleDocumentShowcaseActivity.this, PDFWebviewActivity.class);
                            // The PDF viewer gets the document's URI, not the local file path
                            // built above.
                            i.putExtra("url", document.getUri());
                            i.putExtra("type", document.getDoc_type());
                            i.putExtra("file_fid", document.getDocid());
                            i.putExtra("mid", moduleId);
                            i.putExtra("viewingTime", document.getMin_doc_time());
                            i.putExtra("mdid", document.getMdid());
                            i.putExtra("position", position);
                            i.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                            startActivity(i);
                        } else if (document.getDoc_type().equalsIgnoreCase("powerpoint")) {
                            // The file opens in another app, so viewing is tracked here. The flag,
                            // start time, type and id are set before leaving the activity.
                            viewingStarted = true;
                            // The start time is kept in whole seconds: 1,234,567 ms gives "1234".
                            viewStartTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            docType = document.getDoc_type();
                            docId = document.getDocid();
                            clock.start();
                            System.out.println("ppt statrted");
                            System.out.println("ppt diff time" + clock.getDiffTime());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
                            // NEW_TASK starts the external viewer in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (document.getDoc_type().equalsIgnoreCase("word")) {
                            viewingStarted = true;
                            viewStartTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            docType = document.getDoc_type();
                            docId = document.getDocid();
                            clock.start();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/msword");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // Same tracking as powerpoint and word, but the clock is not started
                            // on this path.
                            viewingStarted = true;
                            viewStartTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            docType = document.getDoc_type();
                            docId = document.getDocid();
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            if (extension.equalsIgnoreCase("") || mimetype == null) {
                                intent.setDataAndType(Uri.fromFile(file), "text/*");
                            } else {
                                intent.setDataAndType(Uri.fromFile(file), mimetype);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        // Runs for every local type, including the video and PDF viewers.
                        // currentDocId and currentDocIndex record which document was opened last.
                        markDocumentViewed(document.getMdid(), position);
                        currentDocId = document.getMdid();
                        currentDocIndex = position;
                        // The minimum-time alert appears only when an outside app was opened, the
                        // document is not yet completed, and its minimum time is neither empty nor
                        // "0".
                        if (viewingStarted && moduleDocuments.get(position).getDoc_completed() != 1) {
                            if (!document.getMin_doc_time().isEmpty() && !document.getMin_doc_time().equals("0")) {
                                // A non-numeric minimum time throws here and is handled by the
                                // catch below, after the viewer has already been started.
                                viewingTimeText = AppUtils.formatDuration(Long.parseLong(document.getMin_doc_time()));
                                String message = "This document requires a minimum viewing time of " + viewingTimeText + ". Make sure you have uninterpreted viewing time.";
                                if (!viewingTimeText.equals("")) {
                                    // minViewingTime is set only when the formatted text is
                                    // non-empty; otherwise it keeps its previous value.
                                    minViewingTime = Long.parseLong(document.getMin_doc_time());
                                    AppUtils.showAlertDialog(ModuleDocumentShowcaseActivity.this, message, "Viewing Time");
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Reached when no installed app handles the intent, and also by any other
                        // exception raised in this block.
                        AppUtils.showToast(ModuleDocumentShowcaseActivity.this, "No apps can perform this action.");
                    }
                }
            } else {
                openModuleDocument(position, doc_image);
            }
        }
    }

    /**
     * Passes the showcase entry and the first module's chid. An empty modules list or a
     * non-numeric upload status throws, is caught and only logged, so nothing opens.
     */
    private void startVideoRecord(ShowcaseDataBean document) {
        try {
            Intent intent = new Intent(this, ShowcaseVideoRecordActivity.class);
            intent.putExtra("showcase_name", document.getShowcase_name());
            intent.putExtra("config_id", document.getConfig_id());
            intent.putExtra("chid", modules.get(0).getChid());
            intent.putExtra("keywords", keywords);
            intent.putExtra("rating_criteria", ratingCriteria);
            intent.putExtra("mid", document.getMid());
            intent.putExtra("status", document.getStatus());
            intent.putExtra("file_type", fileType);
            intent.putExtra("showcase_matching", document.getShowcase_matching());
            intent.putExtra("showcase_rating", document.getShowcase_rating());
            intent.putExtra("showcase_guid", document.getGuid());
            intent.putExtra("file_s3_path", document.getS3_file_path());
            intent.putExtra("file_path", document.getFile_path());
            intent.putExtra("file_name", document.getFile_name());
            intent.putExtra("managerStatus", document.getManager_approve_status());
            intent.putExtra("file_local_path", document.getLocalPath());
            intent.putExtra("flag", "0");
            intent.putExtra("upload_status", Integer.parseInt(document.getIsUploaded()));
            startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the vote and discussion screen for one entry. tag goes out as position, and the voting
     * dates and currentTime are passed as longs. An empty modules list throws, is caught and only
     * logged.
     */
    private void startVoteDiscussion(ShowcaseDataBean document, int tag) {
        try {
            Intent intent = new Intent(this, ShowcaseVoteDiscussionActivity.class);
            intent.putExtra("sid", document.getSid());
            intent.putExtra("config_id", document.getConfig_id());
            intent.putExtra("mid", document.getMid());
            intent.putExtra("chid", modules.get(0).getChid());
            intent.putExtra("cmid", commentModuleId);
            intent.putExtra("entity_type", entityType);
            intent.putExtra("votingEndDate", votingEndDate);
            intent.putExtra("votingStartDate", votingStartDate);
            intent.putExtra("currentTime", currentTime);
            intent.putExtra("file_type", fileType);
            intent.putExtra("showcase_matching", document.getShowcase_matching());
            intent.putExtra("showcase_rating", document.getShowcase_rating());
            intent.putExtra("showcase_guid", document.getGuid());
            intent.putExtra("file_path", document.getS3_file_path());
            intent.putExtra("file_name", document.getFile_name());
            intent.putExtra("managerStatus", document.getManager_approve_status());
            intent.putExtra("submitted_date", document.getSubmitted_date());
            intent.putExtra("manager_upvote", document.getManager_upvote());
            intent.putExtra("judge_upvote", document.getJudge_upvote());
            intent.putExtra("judge_upvote", document.getJudge_upvote());
            intent.putExtra("liked", document.getLiked());
            intent.putExtra("viewed", document.getViewed());
            intent.putExtra("is_wildcard", document.getIs_wildcard());
            intent.putExtra("s3_file_path", document.getS3_file_path());
            intent.putExtra("position", tag);
            startActivity(intent);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Tap handler. Only quiz, poll and link items check that earlier items are done; html5, scorm
     * and file items download or open without that check.
     */
    private void onDocumentClicked(int position, ImageView doc_image) {
        ModuleDocumentsDataBean document = moduleDocuments.get(position);
        if (document.getEntity_type().equalsIgnoreCase("quiz")) {
            if (areEarlierItemsCompleted(document, position) == true) {
                Intent i = new Intent(ModuleDocumentShowcaseActivity.this, QuizStartOverviewActivity.class);
                i.putExtra("mid", moduleId);
                i.putExtra("quiz_id", document.getEntity_id());
                i.putExtra("docid", document.getMdid());
                i.putExtra("position", position);
                i.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                startActivity(i);
            } else {
                if (lockMessage.isEmpty()) {
                    AppUtils.showToast(ModuleDocumentShowcaseActivity.this, "Please complete the previous section.");
                } else {
                    AppUtils.showToast(ModuleDocumentShowcaseActivity.this, lockMessage);
                }
            }
        } else if (document.getEntity_type().equalsIgnoreCase("poll")) {
            if (areEarlierItemsCompleted(document, position) == true) {
                Intent i = new Intent(ModuleDocumentShowcaseActivity.this, PollStartOverviewActivity.class);
                i.putExtra("mid", moduleId);
                i.putExtra("poll_id", document.getEntity_id());
                i.putExtra("doc_name", document.getDoc_name());
                i.putExtra("docid", document.getMdid());
                i.putExtra("position", position);
                startActivity(i);
            } else {
                if (lockMessage.isEmpty()) {
                    AppUtils.showToast(ModuleDocumentShowcaseActivity.this, "Please complete the previous section.");
                } else {
                    AppUtils.showToast(ModuleDocumentShowcaseActivity.this, lockMessage);
                }
            }
        } else if (document.getDoc_type().equalsIgnoreCase("link")) {
            if (areEarlierItemsCompleted(document, position) == true) {
                if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                    Intent i = new Intent(ModuleDocumentShowcaseActivity.this, UrlWebviewActivity.class);
                    i.putExtra("url", document.getDoc_link());
                    i.putExtra("type", document.getDoc_type());
                    i.putExtra("file_fid", document.getDocid());
                    i.putExtra("mid", moduleId);
                    i.putExtra("viewingTime", document.getMin_doc_time());
                    i.putExtra("mdid", document.getMdid());
                    i.putExtra("position", position);
                    i.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                    i.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                    startActivity(i);
                    markDocumentViewed(document.getMdid(), position);
                } else {
                    AppUtils.showToast(ModuleDocumentShowcaseActivity.this, "Please connect to internet and try.");
                }
            } else {
                if (lockMessage.isEmpty()) {
                    AppUtils.showToast(ModuleDocumentShowcaseActivity.this, "Please complete the previous section.");
                } else {
                    AppUtils.showToast(ModuleDocumentShowcaseActivity.this, lockMessage);
                }
            }
        } else if (document.getDoc_type().equalsIgnoreCase("html5")) {
            if (isDocumentDownloaded(position)) {
                openDownloadedDocument(document, doc_image);
            } else {
                // While a download is already running the tap does nothing. A new download starts
                // only when none is registered for this file and a connection exists.
                if (HTML5TrainingZipDownloadService.downloadingDocs.get(document.getDoc_file()) == null) {
                    if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                        Intent intent = new Intent(this, HTML5TrainingZipDownloadService.class);
                        intent.putExtra("docid", document.getDoc_file());
                        intent.putExtra("filename", document.getDoc_name());
                        intent.putExtra("url", document.getUri());
                        // The position is passed as a String.
                        intent.putExtra("position", String.valueOf(position));
                        HTML5TrainingZipDownloadService.startDownload(this, intent);
                    } else {
                        AppUtils.showToast(this, "Please connect to internet and try.");
                    }
                }
            }
        } else if (document.getDoc_type().equalsIgnoreCase("scorm")) {
            if (isDocumentDownloaded(position)) {
                openDownloadedDocument(document, doc_image);
            } else {
                if (HTML5TrainingZipDownloadService.downloadingDocs.get(document.getDoc_file()) == null) {
                    if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                        Intent intent = new Intent(this, HTML5TrainingZipDownloadService.class);
                        intent.putExtra("docid", document.getDoc_file());
                        intent.putExtra("filename", document.getDoc_name());
                        intent.putExtra("url", document.getUri());
                        intent.putExtra("position", String.valueOf(position));
                        HTML5TrainingZipDownloadService.startDownload(this, intent);
                    } else {
                        AppUtils.showToast(this, "Please connect to internet and try.");
                    }
                }
            }
        } else if (isDocumentDownloaded(position)) {
            openDownloadedDocument(document, doc_image);
        } else {
            if (ProcessFileDownloadService.downloadingFiles.get(document.getDoc_file()) == null) {
                if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                    Intent intent = new Intent(this, ProcessFileDownloadService.class);
                    intent.putExtra("fid", document.getDoc_file());
                    intent.putExtra("filename", document.getDoc_name());
                    intent.putExtra("url", document.getUri());
                    // The format extra is the same suffix isDocumentDownloaded appends, without
                    // the dot. Other types send no format.
                    if (document.getDoc_type().equalsIgnoreCase("pdf") || document.getDoc_type().equalsIgnoreCase("mp3") || document.getDoc_type().equalsIgnoreCase("mp4")) {
                        intent.putExtra("format", document.getDoc_type());
                    } else if (document.getDoc_type().equalsIgnoreCase("word")) {
                        intent.putExtra("format", "docx");
                    } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".pptx")) {
                        intent.putExtra("format", "pptx");
                    } else if (document.getDoc_type().equalsIgnoreCase("powerpoint") && document.getFilename().contains(".ppt")) {
                        intent.putExtra("format", "ppt");
                    }
                    intent.putExtra("position", String.valueOf(position));
                    ProcessFileDownloadService.startService(ModuleDocumentShowcaseActivity.this, intent);
                } else {
                    AppUtils.showToast(ModuleDocumentShowcaseActivity.this, "Please connect to internet and try.");
                }
            }
        }
    }

}
