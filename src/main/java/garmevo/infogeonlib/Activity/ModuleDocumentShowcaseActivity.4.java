package garmevo.infogeonlib.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import utils.AppUtils;
import base.BaseActivity;
import database.LocalDatabase;
import imaging.ImageLoader;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.BadgesDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import org.json.JSONObject;

public class ModuleDocumentShowcaseActivity extends BaseActivity {
     public static ArrayList<ModuleDocumentsDataBean> moduleDocuments;
     CustomFontTextView countLabel;
     String currentDocName;
     SharedPreferences.Editor prefsEditor;
     String fileName;
     String documentTag;
     ArrayList<ShowcaseDataBean> allShowcases;
     CustomFontTextView criteriaText;
     CardView certificateCard;
     LocalDatabase database;
     CardView detailCard;
     private RecyclerView showcaseRecycler;
     TextView firebaseCountView;
     CustomFontTextView completedLabel;
     CustomFontTextView titleText;
     CustomFontTextView moduleDescriptionText;
     ImageView arrowIcon;
     CustomFontTextView createdDateText;
     ImageView deleteButton;
     ImageView closeIcon;
     LinearLayout contentLayout;
     ImageView backButton;
     LinearLayout showcaseHeaderLayout;
     ImageView backIcon;
     LinearLayout showcaseDetailLayout;
     ScoreRefreshReceiver connectivityReceiver;
     LinearLayout showcaseFooterLayout;
     LinearLayout completedLayout;
     LinearLayout bottomBar;
     LinearLayout incompleteLayout;
     LinearLayout contentLayout2;
     ImageView likeButton;
     CustomFontTextView countText;
     LinearLayout dateLayout;
     LinearLayout certificateLayout2;
     CustomFontTextView durationText;
     RelativeLayout dueDateLayout;
     private String moduleId;
     View contentView;
     CustomFontTextView durationView;
     private String showcaseName;
     CustomFontTextView certificateLabel;
     private String fileType;
     CustomFontTextView descriptionLabel;
     private String keywords;
     CustomFontTextView descriptionText;
     private String ratingCriteria;
     ModuleDocumentsAdapter documentAdapter;
     CustomFontTextView dueDateText;
     private String showcaseType;
     ShowcaseAdapter quizAdapter;
     CustomFontTextView durationLabel;
     private String configId;
     FilterableListAdapter documentAdapter2;
     CustomFontTextView authorLabel;
     CustomFontTextView dateLabel;
     private String entityType;
     CustomFontTextView transcriptLabel;
     ArrayList<ModulesDataBean> modules;
     CustomFontTextView dateText;
     CustomFontTextView firstVoteText;
     CustomFontTextView emptyLabel;
     CustomFontTextView attendeesText;
     CustomFontTextView speakerLabel;
     CustomFontTextView capacityText;
     String viewYear;
     String viewWeek;
     ShowcaseDataBean selectedShowcase = null;
     LinkedHashMap<String, String> completionPoints = new LinkedHashMap<>();
     LinkedHashMap<String, String> fallbackPoints = new LinkedHashMap<>();
     /**
      * Parsed as an integer in postLikeEvent, so it must stay a numeric string.
      */
     String lastSyncCode = "0";
     /**
      * UI updates from the loading methods are posted here so they run on the main thread.
      */
     Handler mainHandler = new Handler(Looper.getMainLooper());
     boolean isLoading = false;
     BroadcastReceiver noOpReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {}
     };
     HashMap<String, Integer> commentCounts = new HashMap<>();
     private long lastRefreshMillis = 0L;
     /**
      * Holds the summed points shown in descriptionLabel.
      */
     private float downloadProgress = 0.0F;
     private boolean hasScoredItems = false;
     private boolean openedChat = false;
     HashMap<String, Float> moduleScores = new HashMap<>();
     HashMap<Integer, Float> docScores = new HashMap<>();
     private ArrayList<WebinarDataBean> webinarList = new ArrayList<>();

     /**
      * Routes a tapped entry to the viewer for its type. Quizzes are ignored. html5 and scorm open
      * without a network or download check. All other types need no active download for their file
      * and a connection.
      */
     private void openModuleDocument(int position, ImageView stateIcon) {
          ModuleDocumentsDataBean item = moduleDocuments.get(position);
          Intent intent;
          // Quizzes are not opened from here
          if (!item.getEntity_type().equalsIgnoreCase("quiz")) {
               if ((item.getDoc_type().equalsIgnoreCase("html5"))) {
                    intent = new Intent(this, HTML5StreamingActivity.class);
                    intent.putExtra("fileid", item.getDoc_file());
                    intent.putExtra("docid", item.getDocid());
                    intent.putExtra("mid", moduleId);
                    intent.putExtra("userId", "");
                    intent.putExtra("html_s3_url", item.getHtml_s3_url());
                    intent.putExtra("mdid", item.getMdid());
                    intent.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                    startActivity(intent);

                    markDocumentViewed(item.getMdid(), position);
               } else if ((item.getDoc_type().equalsIgnoreCase("scorm"))) {
                    intent = new Intent(this, ScormStreamingActivity.class);
                    intent.putExtra("fileid", item.getDoc_file());
                    intent.putExtra("docid", item.getDocid());
                    intent.putExtra("mid", moduleId);
                    intent.putExtra("userId", "");
                    intent.putExtra("html_s3_url", item.getHtml_s3_url());
                    intent.putExtra("mdid", item.getMdid());
                    intent.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                    startActivity(intent);

                    markDocumentViewed(item.getMdid(), position);
               } else if (ProcessFileDownloadService.activeDownloads.get(item.getDoc_file()) == null) {
                    // Only files that are not currently downloading are opened
                    if (AppUtils.isNetworkAvailable(this)) {
                         item.getUri();
                         item.getDoc_name();
                         // mp3 and mp4 both use the video player. pdf has its own viewer, and any
                         // other type falls back to the URL webview.
                         if (!(item.getDoc_type().equalsIgnoreCase("mp3")) && !(item.getDoc_type().equalsIgnoreCase("mp4"))) {
                              if ((item.getDoc_type().equalsIgnoreCase("pdf"))) {
                                   intent = new Intent(this, PDFWebviewActivity.class);
                                   intent.putExtra("url", item.getUri());
                                   intent.putExtra("type", item.getDoc_type());
                                   intent.putExtra("file_fid", item.getDocid());
                                   intent.putExtra("mid", moduleId);
                                   intent.putExtra("viewingTime", item.getMin_doc_time());
                                   intent.putExtra("mdid", item.getMdid());
                                   intent.putExtra("position", position);
                                   intent.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                                   this.startActivity(intent);
                              } else {
                                   intent = new Intent(this, UrlWebviewActivity.class);
                                   intent.putExtra("url", item.getUri());
                                   intent.putExtra("type", item.getDoc_type());
                                   intent.putExtra("file_fid", item.getDocid());
                                   intent.putExtra("mid", moduleId);
                                   intent.putExtra("viewingTime", item.getMin_doc_time());
                                   intent.putExtra("mdid", item.getMdid());
                                   intent.putExtra("position", position);
                                   intent.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                                   intent.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                                   startActivity(intent);
                              }
                         } else {
                              intent = new Intent(this, VideoPlayerActivity.class);
                              intent.putExtra("path", item.getUri());
                              intent.putExtra("viewingTime", item.getMin_doc_time());
                              intent.putExtra("mdid", item.getMdid());
                              intent.putExtra("position", position);
                              intent.putExtra("type", item.getDoc_type());
                              intent.putExtra("file_fid", item.getDocid());
                              intent.putExtra("mid", moduleId);
                              intent.putExtra("is_completed", moduleDocuments.get(position).getDoc_completed());
                              intent.putExtra("is_crosslink", moduleDocuments.get(position).getIs_crosslink());
                              startActivity(intent);
                         }

                         // Marks the entry viewed only after a viewer was started while online.
                         markDocumentViewed(item.getMdid(), position);
                    } else {
                         AppUtils.showMessage(this, "Please connect to internet and try.");
                    }
               }
          }
     }

    /**
     * Builds a like event and stores it in the local entity log under type "2". Start and end are
     * the same epoch second and time_spent is 0. Year, month and week (WEEK_OF_MONTH) come from
     * the current time, and viewYear and viewWeek are overwritten.
     */
    private void postLikeEvent(String entityType,String entityId) {
        final String deviceTime = String.valueOf(System.currentTimeMillis() / 1000L);
        String endTime = String.valueOf(System.currentTimeMillis() / 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(endTime) * 1000L);
        String month = (String) DateFormat.format("MM", calendar.getTime());
        viewYear = String.valueOf(calendar.get(Calendar.YEAR));
        viewWeek = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
        Integer.valueOf(deviceTime).intValue();
        Integer.valueOf(lastSyncCode).intValue();
        int time = 0;
        JSONObject object = new JSONObject();
        try {
            object.put("device_key", AppUtils.getDeviceKey());
            object.put("entity_type", entityType);
            object.put("entity_id", entityId);
            object.put("mid", moduleId);
            object.put("capture_date", AppUtils.getCaptureDate());
            object.put("user_attempts", "0");
            object.put("time_spent", time);
            object.put("start_time", endTime);
            object.put("end_time", endTime);
            object.put("year", viewYear);
            object.put("month", month);
            object.put("week", viewWeek);
            object.put("device_type", "0");
            object.put("liked", "1");
            object.put("device_info", AppUtils.getDeviceInfo(ModuleDocumentShowcaseActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when a put failed, so a partially filled object can be stored.
        database.saveEntityLog(moduleId, "2", object.toString());
        System.out.println("module doc liked json"+object.toString());
    }

     /**
      * Hides the same four sections that bindShowcaseDetails makes visible.
      */
     private void hideSummaryViews() {
          showcaseHeaderLayout.setVisibility(View.GONE);
          dueDateLayout.setVisibility(View.GONE);
          showcaseDetailLayout.setVisibility(View.GONE);
          showcaseFooterLayout.setVisibility(View.GONE);
     }

    /**
     * Stores one badge record per call, always of type "module", uploaded "1", with the viewed
     * time in epoch seconds. Failures are only printed.
     */
    private void insertBadgeRecord(String entityId) {
        ArrayList<BadgesDataBean> list = new ArrayList<>();
        try {
            long timeStamp = System.currentTimeMillis() / 1000L;
            BadgesDataBean badgesDataBean = new BadgesDataBean();
            String entity_id = entityId;
            badgesDataBean.setBadge_entity_id(entity_id);
            badgesDataBean.setBadge_entity_type("module");
            badgesDataBean.setBadge_uploaded("1");
            badgesDataBean.setViewed_time(String.valueOf(timeStamp));
            list.add(badgesDataBean);

            if (list.size() > 0) {
                long insertedRecords = database.insertBadges(list);
                System.out.println("data inserted" + insertedRecords);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
      * Reloads comment counts before posting refreshes. Each adapter is checked for null because
      * documentAdapter is created only inside the runnable that setupListing posts.
      */
     private void refreshAdapters() {
          ModuleDocumentShowcaseActivity.this.openedChat = false;
          commentCounts = database.getCommentCounts();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (documentAdapter != null) {
                        documentAdapter.notifyDataSetChanged();
                    }

                }
            });
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (quizAdapter != null) {
                        quizAdapter.notifyDataSetChanged();
                    }

                }
            });
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (documentAdapter2 != null) {
                        documentAdapter2.notifyDataSetChanged();
                    }

                }
            });
     }


    /**
     * Shows the module's completion percentage. modules must hold at least one entry, because
     * get(0) runs before any other check. An empty document list shows 0%. A completion date other
     * than "0" shows 100%. Otherwise completionPoints takes precedence over fallbackPoints as the
     * divisor.
     */
    private void updateCompletionPercent(int completedPoints) {
        System.out.println("comple>>"+modules.get(0).getCompleted_date());
        if(moduleDocuments.isEmpty()){
            durationText.setText("0%");
        }
        else {
            if (!modules.get(0).getCompleted_date().equals("0")) {
                durationText.setText("100%");
                // Pass status "2" shows the certificate card with the not-passed message, and the
                // card's click listener is cleared.
                if (modules.get(0).getPass_status().equals("2")){
                    certificateCard.setVisibility(View.VISIBLE);
                    certificateCard.setOnClickListener(null);
                    criteriaText.setText("You have not met the passing criteria. Reattempt to score the desired results.");
                    criteriaText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.notPassedIcon, 0, 0, 0);
                }
            } else {

                if (completionPoints.get(moduleId) != null) {
                    // Integer division truncates the percentage: 7 completed points out of a
                    // stored total of "9" gives 700 / 9 = 77%. The stored total must parse to a
                    // non-zero integer, or parseInt or the division throws.
                    int percent = completedPoints * 100 / Integer.parseInt(completionPoints.get(moduleId));
                    durationText.setText(String.valueOf(percent) + "%");
                } else if (completionPoints.get(moduleId) == null && fallbackPoints.get(moduleId) != null) {
                    int percent = completedPoints * 100 / Integer.parseInt(fallbackPoints.get(moduleId));
                    durationText.setText(String.valueOf(percent) + "%");
                } else {
                    durationText.setText("0%");
                }
            }
        }
    }

    /**
     * Recomputes the points total shown in descriptionLabel. It locks on the activity so that two
     * runs cannot interleave their resets and sums of downloadProgress.
     */
    private void updateTotalPoints() {
        synchronized (this){
            this.downloadProgress = 0.0F;
            try {
                LocalDatabase db = database;
                ArrayList<ModulesDataBean> moduleList = this.modules;
                final HashMap scores = db.getFirebaseCounts(moduleList.get(0).getFirebaseId());
                mainHandler.post(new Runnable() {
                public void run() {
                    if (scores.get(ModuleDocumentShowcaseActivity.this.modules.get(0).getFirebaseId()) != null) {
                        firebaseCountView.setVisibility(View.VISIBLE);
                        firebaseCountView.setText(String.valueOf(scores.get(ModuleDocumentShowcaseActivity.this.modules.get(0).getFirebaseId())));
                    } else {
                        firebaseCountView.setVisibility(View.GONE);
                    }
                }
            });

                // The module-level points count only once the module has a completion date.
                if (!this.modules.get(0).getCompleted_date().equals("0")) {
                    this.downloadProgress += Float.parseFloat(this.modules.get(0).getAll_docs_viewed_points());
                }
           HashMap<String, Float> map1 = this.database.getEntityPoints(this.moduleId);
           // Only quiz entries (keyed by entity_id) and html5 or scorm documents (keyed by docid)
           // add entity points. Other document types add nothing.
           for(int i = 0; i < moduleDocuments.size(); ++i) {
                if (moduleDocuments.get(i).getEntity_type().equalsIgnoreCase("quiz")) {
                     if (map1.get(moduleDocuments.get(i).getEntity_id()) != null) {
                          // hasScoredItems is never cleared here. After any scored item is found,
                          // the points row stays visible even when the total is 0.
                          this.hasScoredItems = true;
                          this.downloadProgress += map1.get(moduleDocuments.get(i).getEntity_id());
                     }
                } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("html5")) {
                     if (map1.get(moduleDocuments.get(i).getDocid()) != null) {
                          this.hasScoredItems = true;
                          this.downloadProgress += map1.get(moduleDocuments.get(i).getDocid());
                     }
                } else if (moduleDocuments.get(i).getDoc_type().equalsIgnoreCase("scorm")) {
                    if (map1.get(moduleDocuments.get(i).getDocid()) != null) {
                        this.hasScoredItems = true;
                        this.downloadProgress += map1.get(moduleDocuments.get(i).getDocid());
                    }
            }
          }
            } catch (Exception e) {
                e.printStackTrace();
            }
          mainHandler.post(new Runnable() {
                public void run() {
                    if (downloadProgress > 0.0F || hasScoredItems) {
                        contentView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        // "0.##" drops trailing zeros and keeps at most two decimals: 10.0 shows
                        // "10", 12.5 shows "12.5", 3.456 shows "3.46".
                        DecimalFormat df = new DecimalFormat("0.##");
                        descriptionLabel.setText(df.format(downloadProgress));
                    } else {
                        contentView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            });

        }
     }

     /**
      * Saves the first module's all-documents-viewed points with both flags set to "1". It does
      * nothing when no module row exists.
      */
     private void uploadDocsPoints() {
          ArrayList<ModulesDataBean> module = this.database.getModuleList(this.moduleId);
          if (module.size() > 0) {
               String all_docs_viewed_points = module.get(0).getAll_docs_viewed_points();
               this.database.updateModulePoints(all_docs_viewed_points, "1", module.get(0).getMid(), "1");
          }
     }

     /**
      * Sums total_points over a random draw of questions. str must be a JSON object keyed by
      * question-set id, each value carrying is_message and total_question. Only sets with
      * is_message "0" count. Empty or unparsable input yields 0.
      */
     private float sumQuizPoints(String str) {
          ArrayList<QuizQuestionListBean> quizData = new ArrayList<>();
          try {
               JSONObject quizObj = new JSONObject(str);
               Iterator<String> keys = quizObj.keys();
               while (keys.hasNext()) {
                    String qId = keys.next();
                    JSONObject qSet = quizObj.getJSONObject(qId);
                    if (qSet.getString("is_message").equals("0")) {
                         ArrayList<QuizQuestionListBean> data = this.database.getQuizQuestions(qId);
                         int drawCount = quizObj.getJSONObject(qId).getInt("total_question");
                         // Each set draws total_question questions through pickRandomQuestions.
                         // The sum therefore depends on which questions are drawn when their
                         // points differ.
                         ArrayList<QuizQuestionListBean> randomSelected = pickRandomQuestions(data, drawCount);
                         quizData.addAll(randomSelected);
                    }
               }
          } catch (Exception e) {

          }

          float totalPoints = 0.0F;
          for (int i = 0; i < quizData.size(); i++){
               // This runs outside the try, so a non-numeric total_points throws out of the
               // method.
               totalPoints += Float.parseFloat(quizData.get(i).getTotal_points());
          }
          return totalPoints;
     }

     /**
      * Shows the four showcase sections and caches the selected showcase's fields. Those sections
      * become visible before any field is read, so a null selectedShowcase leaves them shown but
      * empty.
      */
     private void bindShowcaseDetails() {
          try {
               showcaseHeaderLayout.setVisibility(View.VISIBLE);
               this.dueDateLayout.setVisibility(View.VISIBLE);
               showcaseDetailLayout.setVisibility(View.VISIBLE);
               showcaseFooterLayout.setVisibility(View.VISIBLE);
               descriptionText.setText(this.selectedShowcase.getShowcase_desc());
               this.configId = this.selectedShowcase.getConfig_id();
               this.showcaseName = this.selectedShowcase.getShowcase_name();
               this.fileType = this.selectedShowcase.getFile_type();
               this.keywords = this.selectedShowcase.getShowcase_keywords();
               this.ratingCriteria = this.selectedShowcase.getRating_criteria();
               this.showcaseType = this.selectedShowcase.getShowcase_type();
               // Type "1" is practice-only, so voting dates and the certificate label are hidden.
               if ((this.showcaseType).equals("1")) {
                    this.dateLabel.setText("Practice & Get Feedback Only");
                    this.authorLabel.setVisibility(View.GONE);
                    this.durationLabel.setVisibility(View.GONE);
                    this.certificateLabel.setVisibility(View.INVISIBLE);
                    this.durationView.setVisibility(View.INVISIBLE);
               } else {
                    this.durationLabel.setVisibility(View.VISIBLE);
                    this.authorLabel.setVisibility(View.VISIBLE);
                    this.certificateLabel.setVisibility(View.VISIBLE);
                    this.durationView.setVisibility(View.VISIBLE);
                    this.dateLabel.setText("Practice > Get Feedback > Showcase > Win");
               }

               // The stored dates are epoch seconds, and formatDate receives milliseconds.
               Long i = Long.parseLong(this.selectedShowcase.getSub_due_date());
               dueDateText.setText(this.formatDate(i*1000));

               Long i2 = Long.valueOf(this.selectedShowcase.getVoting_end_date());
               authorLabel.setText(this.formatDate(i2*1000));

               Long i3 = Long.valueOf(this.selectedShowcase.getVoting_start_date());
               durationLabel.setText(this.formatDate(i3*1000));
          } catch (Exception ex) {
               ex.printStackTrace();
          }

     }
     /**
      * Fills up to three winner slots in list order. The first entry is required. With an empty
      * list the bar is shown and the exception is printed. Slots beyond the list size keep their
      * previous content.
      */
     private void bindWinners() {
          try {
               bottomBar.setVisibility(View.VISIBLE);
               dateText.setText(this.allShowcases.get(0).getName());
               firstVoteText.setText(this.allShowcases.get(0).getVote());
               Glide.with(this).load(this.allShowcases.get(0).getPicture()).into(this.closeIcon);

               if (this.allShowcases.size() > 1) {
                    emptyLabel.setText(this.allShowcases.get(1).getName());
                    attendeesText.setText(this.allShowcases.get(1).getVote());
                    Glide.with(this).load(this.allShowcases.get(1).getPicture()).into(this.deleteButton);
               }
               if (this.allShowcases.size() > 2) {
                    speakerLabel.setText(this.allShowcases.get(2).getName());
                    capacityText.setText(this.allShowcases.get(2).getVote());
                    Glide.with(this).load(this.allShowcases.get(2).getPicture()).into(this.arrowIcon);
               }

          } catch (Exception ex) {
               ex.printStackTrace();
          }

     }

     /**
      * Replaces the shared static document list and the module details from the local database. It
      * must run before setupListing, which hands that list to the adapter.
      */
     private void loadModuleData() {
          moduleDocuments = this.database.getModuleDocuments(this.moduleId);
          modules = this.database.getModuleDetails(this.moduleId);
          System.out.println("ModuleList"+modules);
          // The showcase entry is kept aside and removed from the document list
          for (int i = 0; i < moduleDocuments.size(); i++){
               if (moduleDocuments.get(i).getEntity_type().equals("showcase")){
                    entityType = moduleDocuments.get(i).getEntity_type();
                    currentDocName = moduleDocuments.get(i).getEntity_id();
                    moduleDocuments.remove(i);
                    break;
               }
          }

          if (modules.size() > 0) {
               modules.get(0).getMod_reference();
               titleText.setText(this.modules.get(0).getModule_name());
               moduleDescriptionText.setText(this.modules.get(0).getModule_desc());
               createdDateText.setText(AppUtils.formatCreatedDate(this.modules.get(0).getCreated_date()));

               // Only "0" counts as incomplete. Any other status, "2" included, shows Completed.
               if (this.modules.get(0).getPass_status().equals("0")) {
                    this.completedLayout.setVisibility(View.GONE);
                    this.incompleteLayout.setVisibility(View.VISIBLE);
               } else {
                    this.completedLabel.setText("Completed");
                    this.completedLabel.setTextColor(Color.parseColor("#12a89d"));
                    this.completedLayout.setVisibility(View.VISIBLE);
                    this.incompleteLayout.setVisibility(View.GONE);
               }
               // The certificate row needs both completion type "1" and pass status "1".
               if(modules.get(0).getCompletion_type().equals("1") && modules.get(0).getPass_status().equals("1")){
                    certificateLayout2.setVisibility(View.VISIBLE);
               }
               else {
                    certificateLayout2.setVisibility(View.GONE);
               }
               likeButton = (ImageView) findViewById(IdRes.likeButton);
               likeButton.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             onLikeButtonClick(v);
                         }
                    });
               // An empty image string shows the placeholder.
               if(!this.modules.get(0).getModule_image().equals("")) {
                    ImageLoader imgLoader = new ImageLoader(ModuleDocumentShowcaseActivity.this, true);
                    imgLoader.displayImage(modules.get(0).getModule_image(), backIcon, 200, null);

               }
               else {
                    backIcon.setImageResource(DrawableRes.placeholderImage);
               }


               DisplayMetrics dMetrics = new DisplayMetrics();
               getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
               double screenWidth = dMetrics.widthPixels;
               // 16:9 image height for the screen width
               double aspectRatio = 1.77777778;
               // 1080 px wide gives 1080 / 1.77777778 ≈ 607.49, truncated to 607 px.
               int calculatedHeight = (int) (screenWidth / aspectRatio);
               // requestLayout only schedules a pass, so the height set right after it is still
               // applied.
               backIcon.requestLayout();
               backIcon.getLayoutParams().height = calculatedHeight;


          }

     }

     /**
      * Loads statuses, scores and point totals first, then builds the adapter on the main thread.
      * countText shows the module's total points, preferring completionPoints, then
      * fallbackPoints, else "0".
      */
     private void setupListing() {
          updateItemStatuses();
          moduleScores = this.database.getModuleScores(this.moduleId);
          docScores = this.database.getDocScores(this.moduleId);

          this.completionPoints = this.database.getCompletionPoints();
          this.fallbackPoints = this.database.getFallbackPoints();

          mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                         documentAdapter = new ModuleDocumentsAdapter(ModuleDocumentShowcaseActivity.this, PrimaryResourceIds.documentItemLayout, moduleDocuments);
                         showcaseRecycler.setAdapter(documentAdapter);


                          if (completionPoints.get(moduleId) != null) {
                              countText.setText(completionPoints.get(moduleId));
                          } else if (completionPoints.get(moduleId) == null && fallbackPoints.get(moduleId) != null) {
                              countText.setText(fallbackPoints.get(moduleId));
                          } else {
                              countText.setText("0");
                          }

                    }
          });

     }
}
