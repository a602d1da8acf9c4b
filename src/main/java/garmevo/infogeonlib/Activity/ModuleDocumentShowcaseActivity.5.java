package garmevo.infogeonlib.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import com.bumptech.glide.Glide;
import db.LocalDatabase;
import app.res.AnimRes;
import app.res.DrawableRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import utils.AppUtils;
import utils.ViewTimer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ModuleDocumentShowcaseActivity extends BaseActivity {
    ViewTimer clock;

    CustomFontTextView callDetailsText, statusText, emptyStateText, pageTitleText, infoLabel, passLabel,
            attemptLabel, failLabel, noteLabel, completedLabel, dateText, firstVoteText, durationView,
            codeLabel, speakerLabel, durationText, descriptionLabel, criteriaText, durationLabel;
    LocalDatabase database;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    View contentView;

    EditText searchInput;
    CardView certificateCard;
    LinearLayout bodyLayout, detailsLayout, completedLayout, ratingLayout, certificateLayout;
    RelativeLayout dueDateLayout;

    String commentModuleId = "0";

    ImageView checkIcon, coverImage, arrowIcon, closeIcon2;

    String pageTag, documentTag;
    String pageTitle, pageSubtitle, endTimeStamp, lastMessage = "", loadedDocumentKey;

    int currentDocIndex = -1;
    AlertDialog alertDialog2, alertDialog;
    ProgressDialog progressDialog;
    boolean isLoading = false;
    boolean prerequisitesMet = true;

    public static ArrayList<ShowcaseDataBean> showcaseItems2;
    public static ArrayList<ModuleDocumentsDataBean> moduleDocuments;
    private String documentKey;
    private static String authKey;
    private String keywords;
    private String moduleId;

    private String pendingTag = "";
    private long lastRefreshMillis2 = 0;
    private String certificationFlag = "2";

    HashMap<String, Float> moduleScores = new HashMap<>();

    private ArrayList<ShowcaseDataBean> displayedItems;

    ArrayList<ModulesDataBean> prerequisiteModules = new ArrayList<>();
    ArrayList<ModulesDataBean> completedModules = new ArrayList<>();
    ArrayList<ModulesDataBean> modules;

    /**
     * Works out certificationFlag ("1" passed, "2" not passed) by averaging per-document
     * percentages against the module's quiz_avg_pass_percent. For example, quizzes at 80 and 60
     * plus an unscored HTML5 document give 140 / 3 ≈ 46.7, which stays "2" against a threshold of
     * "50".
     */
    private void syncCompletionWithServer() {
        try {

            float quizScore = 0;
            float allPointsAssigned = 0;
            // number of documents counted into the average
            int scoredItemCount = 0;
            // Reset on every call so a pass from an earlier run cannot carry over.
            certificationFlag = "2";

            // A threshold of "0" means no average is required, so the module passes outright. An
            // empty modules list or an unparseable number throws before any submit or UI update
            // and is swallowed below.
            if (!modules.get(0).getQuiz_avg_pass_percent().equals("0")) {

                LinkedHashMap<String, String> totalquizPercent = database.getQuizTotalPoints();
                HashMap<String, Float> quizItems = database.getQuizScoredPoints(moduleId);
                HashMap<String, Float> htmlItems = database.getDocPassPercentages(moduleId);

                HashMap<String, String> scormItems = database.getScormStatus(moduleId);
                HashMap<String, String> scormItems2 = database.getScormCompletion(moduleId);
                HashMap<String, String> scormItems3 = database.getScormSuccess(moduleId);

                for (int i = 0; i < moduleDocuments.size(); i++) {
                    if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {

                        QuizHeaderListBean quizItem = database.getQuizHeader(moduleDocuments.get(i).getEntity_id(), moduleId);
                        if (quizItem != null && quizItem.getQuiz_is_pool().equals("1")) {
                            // Pool quizzes are scored against the summed points of the pool. For
                            // example, 15 of 20 points gives 75.
                            float quizMaxScore = sumQuizPoints(quizItem.getQuiz_pool_data());
                            if (quizMaxScore != 0) {
                                if (quizItems.get(moduleDocuments.get(i).getEntity_id()) != null) {
                                    quizScore = quizItems.get(moduleDocuments.get(i).getEntity_id()) * 100 / quizMaxScore;
                                    allPointsAssigned += quizScore;
                                }
                            }
                        } else {
                            if (totalquizPercent.get(moduleDocuments.get(i).getEntity_id()) != null) {
                                if (quizItems.get(moduleDocuments.get(i).getEntity_id()) != null) {
                                    // Non-pool quizzes use the stored total, which is held as a
                                    // string and parsed here. For example, 8 of "10" gives 80.
                                    float quizPercent = quizItems.get(moduleDocuments.get(i).getEntity_id()) * 100 / Float.parseFloat(totalquizPercent.get(moduleDocuments.get(i).getEntity_id()));
                                    allPointsAssigned += quizPercent;
                                }
                            }
                        }
                        // Every quiz counts toward the divisor, even one with no stored score or a
                        // zero pool maximum, so an unattempted quiz adds 0 percent and pulls the
                        // average down.
                        scoredItemCount++;

                    } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc") && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                        if (htmlItems.get(moduleDocuments.get(i).getEntity_id()) != null) {

                            System.out.println("html quiz pass perc>>" + htmlItems.get(moduleDocuments.get(i).getEntity_id()));

                            allPointsAssigned += htmlItems.get(moduleDocuments.get(i).getEntity_id());

                        }
                        // HTML5 documents always count, like quizzes. A missing pass percentage
                        // contributes 0.
                        scoredItemCount++;

                    } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc") && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("scorm")) {

                        if (
                                (scormItems.get(moduleDocuments.get(i).getDocid()) != null && scormItems3.get(moduleDocuments.get(i).getDocid()) != null)

                                        ||

                                        (
                                                scormItems.get(moduleDocuments.get(i).getDocid()) != null

                                                        && scormItems2.get(moduleDocuments.get(i).getDocid()) != null

                                                        && htmlItems.get(moduleDocuments.get(i).getEntity_id()) != null
                                                        && htmlItems.get(moduleDocuments.get(i).getEntity_id()) > 0
                                        )
                        ) {
                            if (htmlItems.get(moduleDocuments.get(i).getEntity_id()) != null) {

                                System.out.println("quiz pass perc>>" + htmlItems.get(moduleDocuments.get(i).getEntity_id()));

                                allPointsAssigned += htmlItems.get(moduleDocuments.get(i).getEntity_id());

                            }
                            // SCORM items count only when a status exists together with either a
                            // success record or a completion record plus a positive percentage.
                            // Otherwise they are left out of both the sum and the divisor.
                            scoredItemCount++;
                        }

                    }


                }

                // With nothing scorable in the module, it is treated as passed.
                if (scoredItemCount != 0) {
                    System.out.println("mod passed totalPointsAssigned>>" + scoredItemCount);
                    System.out.println("mod passed totalPointsScored>>" + allPointsAssigned);
                    float averagePoints = allPointsAssigned / scoredItemCount;

                    System.out.println("mod passed avg>>" + averagePoints);

                    // The comparison is inclusive: an average of exactly 70 against "70" passes.
                    if (averagePoints >= Float.parseFloat(modules.get(0).getQuiz_avg_pass_percent()))
                        certificationFlag = "1";
                } else {
                    certificationFlag = "1";
                }

            } else {
                certificationFlag = "1";
            }
            System.out.println("mod passed ui>>" + certificationFlag);
            System.out.println("mod passed total avg>>" + allPointsAssigned);
            // A result is submitted only when the stored completion is missing or its pass status
            // differs from the new flag. Once a module is completed and recorded with the same
            // status, repeated calls do not submit again.
            if (
                    modules.size() > 0
                            && (modules.get(0).getCompleted_date().equals("0")
                            || !certificationFlag.equals(modules.get(0).getPass_status()))
                            && (database.getModuleCompletionRecords("1", moduleId).size() == 0
                            || !certificationFlag.equals(modules.get(0).getPass_status()))) {

                submitModuleResult(modules.get(0).getAll_docs_viewed_points(), certificationFlag);
            }

            // View changes are posted to the main looper, so this method can run on any thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The certificate card shows whenever any pass rule applies: certification,
                    // all documents viewed, or an average threshold.
                    if (
                            (!modules.isEmpty() && modules.get(0).getCertification().equals("1"))
                                    ||
                                    modules.get(0).getPass_all_docs_viewed().equals("1")
                                    ||
                                    !modules.get(0).getQuiz_avg_pass_percent().equals("0")
                    ) {
                        certificateCard.setVisibility(View.VISIBLE);

                    } else {
                        certificateCard.setVisibility(View.GONE);

                    }

                    if (!modules.isEmpty() && modules.get(0).getCertification().equals("1") && certificationFlag.equals("1")) {
                        criteriaText.setText("You are certified");
                        criteriaText.setCompoundDrawablesWithIntrinsicBounds(
                                DrawableRes.certifiedIcon, 0,
                                DrawableRes.forwardArrow, 0
                        );
                        // The certificate page opens only with a network connection. Otherwise a
                        // message is shown instead.
                        certificateCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!modules.isEmpty()) {

                                    if (modules.get(0).getCertification().equals("1")) {
                                        if (AppUtils.isNetworkAvailable(ModuleDocumentShowcaseActivity.this)) {
                                            Intent intent2 = new Intent(ModuleDocumentShowcaseActivity.this, CertificateViewPageActivity.class);
                                            intent2.putExtra("mid", moduleId);
                                            startActivity(intent2);
                                        } else {
                                            AppUtils.showMessage(ModuleDocumentShowcaseActivity.this, getResources().getString(ResourceIds.noConnectionMessage));
                                        }
                                    }
                                }
                            }
                        });
                    } else if (!modules.isEmpty() && modules.get(0).getCertification().equals("1") && certificationFlag.equals("2")) {
                        criteriaText.setText("You have not met the passing criteria. Reattempt to score the desired results.");
                        criteriaText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.notPassedIcon, 0, 0, 0);
                        // Clearing the listener stops a certificate click set by an earlier
                        // passing run from staying active.
                        certificateCard.setOnClickListener(null);

                    } else if (!modules.isEmpty() && certificationFlag.equals("2")) {
                        certificateCard.setOnClickListener(null);
                        criteriaText.setText("You have not met the passing criteria. Reattempt to score the desired results.");
                        criteriaText.setCompoundDrawablesWithIntrinsicBounds(
                                DrawableRes.notPassedIcon, 0,
                                0, 0
                        );

                    } else {
                        certificateCard.setOnClickListener(null);
                        criteriaText.setText("You have passed");
                        criteriaText.setCompoundDrawablesWithIntrinsicBounds(
                                DrawableRes.passedIcon, 0,
                                0, 0
                        );
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showDeleteDownloadDialog(final ModuleDocumentsDataBean docItem, final ImageView optionsIcon) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setIcon(DrawableRes.dialogIcon)
                    .setCancelable(false)
                    .setTitle("Delete")
                    .setMessage("Delete download? ").setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteDownloadedFile(docItem, optionsIcon);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

            alertDialog = dialogBuilder.show();

        } catch (Exception ex) {
            // silent fail
        }
    }

    /**
     * Asks before leaving a document whose minimum viewing time is not yet reached. lastMessage
     * holds that minimum as text. The clock stays paused while the dialog is open.
     */
    private void showQuitConfirmation(long millis) {
        try {
            clock.pause();

            String formattedTime = AppUtils.formatDuration(millis);
            String confirmMessage = "Minimum viewing time: " + lastMessage + "\n";
            confirmMessage += "You completed: " + formattedTime + "\n\n";
            confirmMessage += "Quitting now, will require you to begin again. ";

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setIcon(DrawableRes.dialogIcon)
                    .setCancelable(false)
                    .setMessage(confirmMessage)
                    .setTitle("Are you sure you want to quit?").setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            clock.resume();
                            endDocumentViewSession();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // -1 means no document is open. For types other than PowerPoint and
                            // Word, "No" leaves the clock paused.
                            if (currentDocIndex != -1) {
                                ModuleDocumentsDataBean docBean = moduleDocuments.get(currentDocIndex);

                                if (docBean.getDoc_type().equalsIgnoreCase("powerpoint")) {
                                    clock.resume();
                                    String extension = "";
                                    // ".pptx" is checked first because a ".pptx" name also
                                    // contains ".ppt".
                                    if (docBean.getDoc_type().equalsIgnoreCase("powerpoint")
                                            && docBean.getFilename().contains(".pptx")) {
                                        extension = ".pptx";
                                    } else if (docBean.getDoc_type().equalsIgnoreCase("powerpoint")
                                            && docBean.getFilename().contains(".ppt")) {
                                        extension = ".ppt";
                                    }
                                    // Downloaded files live under the app's external files
                                    // directory in Garmevo/Files, named by doc_file plus the
                                    // extension.
                                    File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + docBean.getDoc_file() + extension);
                                    Uri uri = Uri.fromFile(file);
                                    // Set before launching the external viewer so this screen
                                    // knows a document is being shown when it regains focus.
                                    isLoading = true;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                } else if (docBean.getDoc_type().equalsIgnoreCase("word")) {
                                    clock.resume();
                                    isLoading = true;
                                    File file = new File(getExternalFilesDir("Garmevo/") + "/Files/" + docBean.getDoc_file() + ".docx");
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(file), "application/msword");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                }
                            }
                        }
                    });

            alertDialog2 = dialogBuilder.show();

        } catch (Exception ex) {
            // ignore
        }
    }

    private void showPopup(View anchor) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(PrimaryResourceIds.popupLayout, null);

        PopupWindow popupWindow = new PopupWindow(
                rootView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        // A non-null background lets the focusable popup close on outside touches. Tapping its
        // content closes it as well.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Keeps the database row and the in-memory list in step. index must be a valid position in
     * moduleDocuments.
     */
    private void applyItemUpdate(String entityId, int index) {
        database.updateDocCompleted(entityId, "1");
        moduleDocuments.get(index).setDoc_completed(1);

    }

    private void resetItemState(String entityId, int index) {
        database.updateDocCompleted(entityId, "0");
        moduleDocuments.get(index).setDoc_completed(0);

    }

    // ==========================================
    // Mark Equivalent Module Completed
    // ==========================================

    public void markEquivalentCompleted() {
        // Relies on bindModuleLinks having run: pageTitle is the equivalent module id ("0" means
        // none) and pageSubtitle its all_docs_viewed_points.
        if (!pageTitle.equals("0")) {
            if (completedModules.size() > 0) {

                database.updateModuleCompletion(pageSubtitle, "1", pageTitle, "1");
                completedLabel.setText("Completed");
                completedLabel.setTextColor(Color.parseColor("#12a89d"));
            }
        }
    }

    // ==========================================
    // Format Timestamp As Date
    // ==========================================
    public String formatDate(long timestamp) {
        // Uses the default locale and time zone. timestamp is in milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy");
        Date date = new Date(timestamp);
        return formatter.format(date);
    }

    // ==========================================
    // Bind Prerequisite & Equivalent Module Views
    // ==========================================

    public void bindModuleLinks() {

        // In both linked-module ids, "0" means no link.
        if (modules.size() > 0) {

            // Initialize prerequisite & equivalent module IDs
            pageTag = modules.get(0).getPre_req_module();
            pageTitle = modules.get(0).getEqui_module();

            // ---------- Prerequisite Module ----------
            if (!pageTag.equals("0")) {

                prerequisiteModules = database.getModules(pageTag);
                System.out.println("PreModuleList" + prerequisiteModules);

                if (prerequisiteModules.size() > 0) {

                    infoLabel.setText(prerequisiteModules.get(0).getModule_id());
                    attemptLabel.setText(prerequisiteModules.get(0).getModule_name());

                    if (!prerequisiteModules.get(0).getCompleted_date().equals("0")) {
                        emptyStateText.setText("Completed");
                        emptyStateText.setTextColor(Color.parseColor("#12a89d"));
                        prerequisitesMet = true;
                    } else {
                        // prerequisitesMet is only changed when the prerequisite module is found.
                        // Otherwise it keeps its previous value, which starts as true.
                        prerequisitesMet = false;
                    }

                    // Load prerequisite module image
                    if (!prerequisiteModules.get(0).getModule_image().equals("")) {
                        Glide.with(ModuleDocumentShowcaseActivity.this)
                                .load(prerequisiteModules.get(0).getModule_image())
                                .into(coverImage);
                    } else {
                        coverImage.setImageResource(DrawableRes.modulePlaceholder);
                    }

                    // Click → open prerequisite module
                    certificateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(
                                    ModuleDocumentShowcaseActivity.this,
                                    ModuleDocumentShowcaseActivity.class
                            );
                            // Opens this same screen for the linked module and passes the current
                            // id as current_mid. This screen then finishes, so back does not
                            // return to it.
                            intent.putExtra("mid", prerequisiteModules.get(0).getMid());
                            intent.putExtra("doc_name", prerequisiteModules.get(0).getModule_name());
                            intent.putExtra("doc_desc", prerequisiteModules.get(0).getModule_desc());
                            intent.putExtra("created_on", prerequisiteModules.get(0).getCreated_date());
                            intent.putExtra("current_mid", moduleId);
                            startActivity(intent);
                            finish();
                        }
                    });

                } else {
                    // Hide prerequisite layout if module not found
                    certificateLayout.setVisibility(View.GONE);
                }

            } else {
                // No prerequisite module
                certificateLayout.setVisibility(View.GONE);
            }

            // ---------- Equivalent Module ----------
            if (!pageTitle.equals("0")) {

                completedModules = database.getModules(pageTitle);
                System.out.println("EquiModuleList" + completedModules);

                if (completedModules.size() > 0) {

                    passLabel.setText(completedModules.get(0).getModule_id());
                    failLabel.setText(completedModules.get(0).getModule_name());
                    // Stored so markEquivalentCompleted can record the equivalent module with its
                    // own points.
                    pageSubtitle = completedModules.get(0).getAll_docs_viewed_points();
                    System.out.println("Equipoint" + pageSubtitle);

                    // Load equivalent module image
                    if (!completedModules.get(0).getModule_image().equals("")) {
                        Glide.with(ModuleDocumentShowcaseActivity.this)
                                .load(completedModules.get(0).getModule_image())
                                .into(closeIcon2);
                    } else {
                        closeIcon2.setImageResource(DrawableRes.modulePlaceholder);
                    }

                    // Click → open equivalent module
                    ratingLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent2 = new Intent(
                                    ModuleDocumentShowcaseActivity.this,
                                    ModuleDocumentShowcaseActivity.class
                            );
                            intent2.putExtra("mid", completedModules.get(0).getMid());
                            intent2.putExtra("doc_name", completedModules.get(0).getModule_name());
                            intent2.putExtra("doc_desc", completedModules.get(0).getModule_desc());
                            intent2.putExtra("created_on", completedModules.get(0).getCreated_date());
                            intent2.putExtra("current_mid", moduleId);
                            startActivity(intent2);
                            finish();
                        }
                    });

                } else {
                    // Hide equivalent module layout if module not found
                    ratingLayout.setVisibility(View.GONE);
                }

            } else {
                // No equivalent module
                ratingLayout.setVisibility(View.GONE);
            }

        }
    }



    // ==========================================
    // Get Path For HTML Source
    // ==========================================
    public void findHtmlEntry(String baseDir) {
        try {
            File currentDir = new File(baseDir);
            File[] children = currentDir.listFiles();

            if (children != null) {
                for (File entry : children) {
                    if (entry.isFile()) {
                        // endsWith also matches names like "myindex.html".
                        if (entry.getName().endsWith("index.html")) {
                            // Found main HTML file
                            pendingTag = entry.getAbsolutePath();
                        } else if (entry.getName().endsWith("story.html")) {
                            // Found story HTML file
                            pendingTag = entry.getAbsolutePath();
                        }
                    } else if (entry.isDirectory()) {
                        // Recursive search in subdirectory
                        findHtmlEntry(entry.getAbsolutePath());
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ==========================================
    // Get Path For Manifest
    // ==========================================
    public void findManifestEntry(String baseDir) {
        try {
            File currentDir = new File(baseDir);
            File[] children = currentDir.listFiles();

            if (children != null) {
                for (File entry : children) {
                    if (entry.isFile()) {
                        if (entry.getName().endsWith("imsmanifest.xml")) {
                            // Found SCORM manifest file
                            pendingTag = entry.getAbsolutePath();
                        }
                    } else if (entry.isDirectory()) {
                        // Recursive search inside subdirectory
                        findManifestEntry(entry.getAbsolutePath());
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // ==========================================
    // Back Button
    // ==========================================
    @Override
    public void onBackPressed() {
        // Pending local data is queued for upload on every back press, whichever way the screen is
        // left.
        Intent intent = new Intent(this, ConnectionPushDataToSever.class);
        ConnectionPushDataToSever.enqueueWork(this, intent);
        // When a module id was loaded here, back reopens this screen for that module instead of
        // returning to the previous one.
        if (loadedDocumentKey != null) {
            Intent i2 = new Intent(ModuleDocumentShowcaseActivity.this, ModuleDocumentShowcaseActivity.class);
            i2.putExtra("mid", loadedDocumentKey);
            startActivity(i2);
            finish();
        } else {
            super.onBackPressed();
            // Called after super so the custom animation applies to the finishing transition.
            overridePendingTransition(AnimRes.backEnter, AnimRes.backExit);
        }
    }

}
