package garmevo.infogeonlib.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.res.DrawableRes;
import app.res.PrimaryResourceIds;
import utils.AppUtils;
import utils.ViewTimer;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import base.BaseActivity;
import storage.LocalDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

public class ModuleDocumentShowcaseActivity extends BaseActivity {

    /** The module documents data bean. */
    public static ArrayList<ModuleDocumentsDataBean> moduleDocuments;
    /**
     * Static, so the list outlives this activity instance and is replaced on each setupVotingList
     * call.
     */
    public static ArrayList<ShowcaseDataBean> showcaseItems2;

    CustomFontTextView descriptionLabel, noteLabel, firstVoteText, pageTitleText;
    CustomFontTextView tagLabel, durationLabel, durationText;
    CustomFontTextView codeLabel, docTitleLabel;
    RelativeLayout dueDateLayout;
    LinearLayout contentLayout, documentsContainer, contentLayout2, downloadLayout;
    CardView detailCard, certificateCard;
    private String moduleId, onlineUrl, fileType;
    EditText searchInput;
    ImageView closeIcon, deleteButton;
    View emptyView;

    ShowcaseDataBean selectedShowcase = null;

    LinkedHashMap<String, String> completionPoints = new LinkedHashMap<>();
    /**
     * Minimum time spent in the item before the completion status can be checked
     */
    long lastCheckTime = 0;
    /**
     * Keyed by String id.
     */
    HashMap<String, Integer> attemptMap = new HashMap<>();
    /**
     * The database class object
     */
    LocalDatabase database;

    /**
     * Progress dialog
     */
    ProgressDialog progressDialog;
    Dialog loadingDialog;
    String lastSearch = "";
    /**
     * -1 means no document is selected. isItemAccessible then allows access.
     */
    int currentDocIndex = -1;
    LinkedHashMap<String, Integer> docViewCounts = new LinkedHashMap<>();
    ArrayList<ModulesDataBean> modules;
    long currentTime, lastRefreshMillis;
    private boolean feedbackPrompted = false, feedbackShown = false;
    HashMap<String, Float> moduleScores = new HashMap<>();
    /**
     * Pass marks keyed by integer entity id, read in areEarlierItemsCompleted.
     */
    HashMap<Integer, Float> docScores = new HashMap<>();
    HashMap<Integer, Float> quizScores;
    /**
     * The timer.
     */
    ViewTimer clock;
    String loadedDocumentKey, currentDocName;
    long votingEndMillis;
    private static String authKey;
    private RecyclerView filterRecycler;

    private DocumentAdapter documentAdapter;
    private SectionAdapter documentAdapter2;
    private ModuleListAdapter quizAdapter;
    private RecyclerView chatRecycler;

    ArrayList<ShowcaseDataBean> showcaseItems;

    /**
     * Check if the required time has elapsed or the item has been completed
     */
    private boolean isItemAccessible() {
        long currentTime = clock.getElapsed();
        if (lastCheckTime != 0 && currentDocIndex != -1)
            if (moduleDocuments.get(currentDocIndex).getDoc_completed() == 0
                    && currentTime < lastCheckTime)
                return false;
        return true;
    }

    /**
     * Checks whether the items before the given position have been completed and passed.
     */
    private boolean areEarlierItemsCompleted(ModuleDocumentsDataBean docsBean, int docPination) {
        // Returns false at the first earlier item that blocks access and puts that item's prompt
        // in lastSearch. lastSearch is cleared on entry, so after a pass it stays empty unless a
        // nested check filled it.
        boolean ret = true;

        lastSearch = "";

        for (int i = 0; i < docPination; i++) {
            if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("section")) {
                if (!arePrerequisitesPassed(moduleDocuments.get(i), i))
                    return false;
            }
            int entityId = Integer.parseInt(moduleDocuments.get(i).getEntity_id());
            Float currentScore = quizScores.get(entityId);

            if (!moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && !moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")
                    && moduleDocuments.get(i).getIs_completed().equals("1")) {
                // If an earlier module is completed, check if the documents of the following modules are completed
                int end = 0;
                for (int j = i + 1; j < docPination; j++) {
                    if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("section")) {
                        end = j;
                        break;
                    }
                }
                // If no later section starts before docPination, the method returns true here
                // without checking the items after this section header.
                if (end == 0)
                    return true;
                for (int j = i + 1; j < end; j++) {
                    entityId = Integer.parseInt(moduleDocuments.get(j).getEntity_id());
                    if ((moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc")
                            || moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz"))
                            && moduleDocuments.get(j).getDoc_completed() == 0) {
                        // Any unfinished document or quiz in the section fails the check
                        return false;
                    }
                    // Check if the secondary quizzes have been passed
                    if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz") && quizScores.get(entityId) == 1) {
                        Float moduleScore = moduleScores.get("" + entityId);
                        Float passingMark = docScores.get(entityId);
                        if (moduleScore == null) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        } else if (moduleScore < passingMark) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        }
                    }
                    // Check if the secondary HTML5 packages have been passed
                    else if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc") &&
                            moduleDocuments.get(j).getDoc_type().equalsIgnoreCase("html5") &&
                            moduleDocuments.get(j).getHtml_is_pass().equals("1")) {
                        Float docScore = moduleScores.get(moduleDocuments.get(j).getDocid());
                        Float passingMark = Float.parseFloat(moduleDocuments.get(j).getHtml_pass_perc());
                        // An HTML5 package with no recorded score fails only when its pass
                        // percentage is non-zero. A pass percentage of 0 lets an unattempted
                        // package through. getHtml_pass_perc must parse as a float.
                        if (docScore == null && passingMark != 0) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        } else if (docScore != null && docScore < passingMark) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        }
                    }
                }
                // Setting i to end - 1 lets the loop's i++ land on the next section header, so the
                // items already checked in this section are skipped. Example: section at 2 and
                // next section at 6 give end = 6, and the next pass starts at i = 6.
                i = end - 1;
            } else if (currentScore != null) {
                if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz") && quizScores.get(entityId) > 1) {
                }
            } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                if (moduleDocuments.get(i).getHtml_is_pass().equals("1")) ;
            }
        }
        return ret;
    }

    /**
     * Checks whether the earlier documents/modules have been passed
     *
     * @param docPagination The index of the current document
     */
    private boolean arePrerequisitesPassed(ModuleDocumentsDataBean docsBean, int docPagination) {
        lastSearch = "";
        // This local docScores hides the field of the same name. Here it holds recorded scores
        // keyed by String id, and passingScores holds the pass marks. The field's values are not
        // used in this method.
        HashMap<String, Float> docScores = database.getDocumentScores(moduleId);
        HashMap<Integer, Float> passingScores = database.getPassingScores(moduleId);
        for (int i = 0; i < docPagination; i++) {
            int entityId = Integer.parseInt(moduleDocuments.get(i).getEntity_id());
            if (!moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && !moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")
                    && moduleDocuments.get(i).getIs_completed().equals("1")) {
                // If an earlier module is completed, check if the documents of the following modules are completed
                int end = 0;
                // The scan runs one past docPagination so that a section starting right at
                // docPagination bounds the current one. Reaching the end of the list ends the
                // whole check as passed.
                for (int j = i + 1; j < docPagination + 1; j++) {
                    if (j == moduleDocuments.size()) {
                        // End of all modules
                        return true;
                    } else if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("section")) {
                        end = j;
                        break;
                    }
                }
                for (int j = i + 1; j < end; j++) {
                    entityId = Integer.parseInt(moduleDocuments.get(j).getEntity_id());
                    if ((moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc")
                            || moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz"))
                            && moduleDocuments.get(j).getDoc_completed() == 0)
                        // Any unfinished document or quiz in the section fails the check
                        return false;
                    // Check if the secondary quizzes have been passed
                    if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("quiz") && quizScores.get(entityId) == 1) {
                        Float moduleScore = docScores.get("" + entityId);
                        Float passingMark = passingScores.get(entityId);
                        if (moduleScore == null) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        } else if (moduleScore < passingMark) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        }
                    }
                    // Check if the secondary HTML5 packages have been passed
                    else if (moduleDocuments.get(j).getEntity_type().equalsIgnoreCase("doc") &&
                            moduleDocuments.get(j).getDoc_type().equalsIgnoreCase("html5") &&
                            moduleDocuments.get(j).getHtml_is_pass().equals("1")) {
                        Float moduleScore = docScores.get(moduleDocuments.get(j).getDocid());
                        Float passingMark = Float.parseFloat(moduleDocuments.get(j).getHtml_pass_perc());
                        if (moduleScore == null && passingMark != 0) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        } else if (moduleScore != null && moduleScore < passingMark) {
                            if (lastSearch.isEmpty())
                                lastSearch = "Please pass the quiz - " + moduleDocuments.get(j).getDoc_name();
                            return false;
                        }
                    }
                }
                i = end - 1;
            } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                // Unlike the nested check, a quiz with no entry in quizScores is skipped here
                // instead of being looked up.
                if (quizScores.containsKey(entityId) && quizScores.get(entityId) == 1) {
                    Float moduleScore = docScores.get("" + entityId);
                    Float passingMark = passingScores.get(entityId);
                    if (moduleScore == null) {
                        if (lastSearch.isEmpty())
                            lastSearch = "Please pass the quiz - " + moduleDocuments.get(i).getDoc_name();
                        return false;
                    } else if (moduleScore < passingMark) {
                        if (lastSearch.isEmpty())
                            lastSearch = "Please pass the quiz - " + moduleDocuments.get(i).getDoc_name();
                        return false;
                    }
                }
            } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                    && moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                if (moduleDocuments.get(i).getHtml_is_pass().equals("1")) {
                    Float moduleScore = docScores.get(moduleDocuments.get(i).getDocid());
                    Float passingMark = Float.parseFloat(moduleDocuments.get(i).getHtml_pass_perc());
                    if (moduleScore == null && passingMark != 0) {
                        if (lastSearch.isEmpty())
                            lastSearch = "Please pass the quiz - " + moduleDocuments.get(i).getDoc_name();
                        return false;
                    } else if (moduleScore != null && moduleScore < passingMark) {
                        if (lastSearch.isEmpty())
                            lastSearch = "Please pass the quiz - " + moduleDocuments.get(i).getDoc_name();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Re-derives the viewed state of quiz, HTML5, SCORM and poll items from stored records. Other
     * document types keep their current state.
     */
    private void updateItemStatuses() {
        try {
            HashMap<String, Float> docScores = database.getDocumentScores(moduleId);
            HashMap<String, String> scormViewed = database.getScormProgress(moduleId);
            HashMap<String, String> html5Viewed = database.getScormSessions(moduleId);
            HashMap pollViewed = database.getPollResponses(moduleId);

            System.out.println("all poll sizEW>>>" + pollViewed.size());
            for (int i = 0; i < moduleDocuments.size(); i++) {
                // Entity type "quiz" is tested before doc_type, so a quiz is matched by entity id
                // even if its doc_type is "html5" or "scorm".
                if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                    // Each item is reset before it is marked, so an item with no stored record
                    // ends up unviewed instead of keeping an earlier mark.
                    resetItemState(moduleDocuments.get(i).getMdid(), i);
                    if (docScores.get(moduleDocuments.get(i).getEntity_id()) != null) {
                        markDocumentViewed(moduleDocuments.get(i).getMdid(), i);
                        applyItemUpdate(moduleDocuments.get(i).getMdid(), i);
                    }
                } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                    resetItemState(moduleDocuments.get(i).getMdid(), i);
                    if (docScores.get(moduleDocuments.get(i).getDocid()) != null) {
                        markDocumentViewed(moduleDocuments.get(i).getMdid(), i);
                        applyItemUpdate(moduleDocuments.get(i).getMdid(), i);
                    }
                } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("scorm")) {
                    resetItemState(moduleDocuments.get(i).getMdid(), i);
                    // A SCORM item counts as viewed if it has either a progress record or a
                    // session record for its docid.
                    if (scormViewed.get(moduleDocuments.get(i).getDocid()) != null || html5Viewed.get(moduleDocuments.get(i).getDocid()) != null) {
                        markDocumentViewed(moduleDocuments.get(i).getMdid(), i);
                        applyItemUpdate(moduleDocuments.get(i).getMdid(), i);
                    }
                } else if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("poll")) {
                    resetItemState(moduleDocuments.get(i).getMdid(), i);
                    if (pollViewed.get(moduleDocuments.get(i).getEntity_id()) != null) {
                        markDocumentViewed(moduleDocuments.get(i).getMdid(), i);
                        applyItemUpdate(moduleDocuments.get(i).getMdid(), i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkModuleCompletion() {
        try {
            boolean allCompleted = true;
            int documentsCompleted = 0;
            for (int i = 0; i < moduleDocuments.size(); i++) {
                System.out.println("user doc viewed " + moduleDocuments.get(i).getDoc_completed());
                // Only "doc" and "quiz" items count toward completion, so sections and polls never
                // block it. An item whose doc_completed is neither 0 nor 1 blocks completion
                // without being counted as done.
                if ((moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                        || moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) && moduleDocuments.get(i).getDoc_completed() == 0)
                    allCompleted = false;
                if ((moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("doc")
                        || moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) && moduleDocuments.get(i).getDoc_completed() == 1) {
                    documentsCompleted++;

                }
            }
            // A module that already has a completion date counts as completed whatever the state
            // of its documents.
            if (modules.get(0).getCompleted_date().equals("0")) {
                database.updateModuleStatus(moduleId, "1");
                database.updateModuleStatus(moduleId, "0");
            } else {
                allCompleted = true;
            }

            updateCompletionPercent(documentsCompleted);
            System.out.println("user passed " + allCompleted);
            if (allCompleted) {
                // The server sync runs off the UI thread. It is skipped when no module is loaded.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (modules.size() > 0)
                            syncCompletionWithServer();
                    }
                }).start();
                // Feedback is offered only when no item for this module has status "0", module
                // feedback is "1", and completionPoints has an entry for this module.
                if (database.getItemsByStatus("0", moduleId).size() == 0) {
                    if (modules.get(0).getModule_feedback().equals("1")) {
                        // 1-means feedback is Enabled
                        if (completionPoints.get(moduleId) != null) {
                            detailCard.setVisibility(View.VISIBLE);
                            feedbackShown = true;
                            // The card opens itself only if an earlier check ran without showing
                            // it. If the card is visible on the very first check, it appears but
                            // is not clicked.
                            if (feedbackPrompted) {
                                detailCard.performClick();
                                feedbackPrompted = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While the feedback card has not been shown, the next check opens it directly
        if (!feedbackShown)
            feedbackPrompted = true;
    }

    private void hideKeyboard() {
        try {
            // Hiding is delayed 200 ms and posted to the view's UI thread. The catch covers only
            // the scheduling, not the hide itself.
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteDownloadedFile(final ModuleDocumentsDataBean module, ImageView downloadButton) {
        if (module.getEntity_type().equalsIgnoreCase("quiz"))
            new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + module.getDoc_file() + "_unZipped/");
        else if (module.getDoc_type().equalsIgnoreCase("scorm"))
            HTML5TrainingZipDownloadService.deleteRecursively(new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + module.getDoc_file() + "_unZipped/"));
        else if (module.getDoc_type().equalsIgnoreCase("html5"))
            HTML5TrainingZipDownloadService.deleteRecursively(new File(getExternalFilesDir("Garmevo/") + "/HTML5/" + module.getDoc_file() + "_unZipped/"));
        else {
            // A document type not listed below keeps an empty extension, so the path ends in "."
            // and usually matches no file.
            String fileName = "";
            if (module.getDoc_type().equalsIgnoreCase("pdf"))
                fileName = module.getDoc_type();
            else if (module.getDoc_type().equalsIgnoreCase("word"))
                fileName = "docx";
            else if (module.getDoc_type().equalsIgnoreCase("mp3"))
                fileName = module.getDoc_type();
            else if (module.getDoc_type().equalsIgnoreCase("powerpoint") && module.getFilename().contains(".pptx"))
                fileName = "pptx";
            else if (module.getDoc_type().equalsIgnoreCase("powerpoint") && module.getFilename().contains(".ppt"))
                fileName = "ppt";
            else if (module.getDoc_type().equalsIgnoreCase("mp4"))
                fileName = module.getDoc_type();
            // Downloaded plain files live under Files/ and are named doc_file plus the extension.
            // HTML5 and SCORM content lives under HTML5/ as an unzipped folder.
            File f1 = new File(getExternalFilesDir("Garmevo/") + "/Files/" + module.getDoc_file() + "." + fileName);

            if (f1.exists())
                f1.delete();
        }
        // The toast and the deleted icon appear even when no file existed to delete.
        AppUtils.showToast(this, "File deleted.");
        downloadButton.setImageResource(DrawableRes.ic_deleted);
        if (documentAdapter != null) {
            documentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Retrieve 'count' number of random values from the specified array
     *
     * @param strArray The array that contains all available values
     */
    private ArrayList<QuizQuestionListBean> pickRandomQuestions(
            ArrayList<QuizQuestionListBean> strArray, int count) {
        Random rnd = new Random();
        ArrayList<QuizQuestionListBean> randomArray = new ArrayList<QuizQuestionListBean>();
        // Each pick is removed from strArray, so the result holds no duplicates and the caller's
        // list shrinks by count. Example: 10 questions with count 3 return 3 distinct questions
        // and leave 7. If count exceeds the list size, nextInt throws once the list is empty.
        for (int i = 0; i < count; i++) {
            int index = rnd.nextInt(strArray.size());
            randomArray.add(strArray.get(index));
            strArray.remove(index);
        }
        return randomArray;
    }

    private void setupVotingList() {
        try {


            // This local hides the showcaseItems field, which setupSubmissionList fills instead.
            ArrayList<ShowcaseDataBean> showcaseItems = database.getVotes(currentDocName);
            // The list is only ever made visible here, never hidden, so a view shown earlier stays
            // visible when the new list is empty.
            if (showcaseItems.size()>0) {
                filterRecycler.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
            }

            showcaseItems2 = new ArrayList<>();


             // The start, end and current times are parsed as millisecond strings. A bad value or
             // a null selectedShowcase throws, and the list is not built.
             lastRefreshMillis = Long.parseLong(selectedShowcase.getVoting_start_date());
             votingEndMillis = Long.parseLong(selectedShowcase.getVoting_end_date());
             currentTime = Long.parseLong(AppUtils.getCurrentTimeMillis());

             // Once voting has closed, only entries whose sid is a key of docViewCounts are
             // listed, in that map's order. While voting is open, every vote is listed.
             if (votingEndMillis < currentTime) {
                 tagLabel.setVisibility(View.GONE);

                 for (String obj : docViewCounts.keySet()) {
                     for (ShowcaseDataBean item : showcaseItems) {
                         if (item.getSid().equals(obj)) {
                             showcaseItems2.add(item);
                             break;
                         }
                     }
                 }

             } else {
                 showcaseItems2 = showcaseItems;
             }
            String votingEnd = AppUtils.formatDate(String.valueOf(votingEndMillis));
            tagLabel.setText(votingEnd);

            // Create linear layout manager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ModuleDocumentShowcaseActivity.this);
            filterRecycler.setLayoutManager(linearLayoutManager);
            documentAdapter2 = new SectionAdapter(ModuleDocumentShowcaseActivity.this, PrimaryResourceIds.voteItemLayout, showcaseItems2);
            filterRecycler.setHasFixedSize(true);
            filterRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            filterRecycler.setNestedScrollingEnabled(false);
            filterRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            filterRecycler.setNestedScrollingEnabled(false);
            filterRecycler.setFocusable(false);
            filterRecycler.setAdapter(documentAdapter2);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSubmissionList() {
        try {


            // This replaces the field, so the adapter built below shows the submissions of
            // currentDocName.
            showcaseItems = database.getSubmissions(currentDocName);
            if (showcaseItems.size()>0){
                chatRecycler.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
            }
            long lastDueSubmission = Long.parseLong(selectedShowcase.getSub_due_date());
            // A past due date hides the due-date row and its text. The formatted date is still set
            // on the hidden view.
            if (lastDueSubmission <  Long.parseLong(AppUtils.getCurrentTimeMillis())){
                dueDateLayout.setVisibility(View.GONE);
                pageTitleText.setVisibility(View.GONE);
            }


            String totalCompletion = AppUtils.formatDate(String.valueOf(lastDueSubmission));
            pageTitleText.setText(totalCompletion);

            // Create linear layout manager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ModuleDocumentShowcaseActivity.this);
            chatRecycler.setLayoutManager(linearLayoutManager);

            quizAdapter = new ModuleListAdapter(ModuleDocumentShowcaseActivity.this, PrimaryResourceIds.submissionItemLayout, showcaseItems);

            chatRecycler.setHasFixedSize(true);
            chatRecycler.setNestedScrollingEnabled(false);

            chatRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            chatRecycler.setNestedScrollingEnabled(false);
            chatRecycler.setFocusable(false);

            chatRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

            chatRecycler.setAdapter(quizAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
