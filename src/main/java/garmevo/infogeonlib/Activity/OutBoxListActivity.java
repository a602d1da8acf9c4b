/*
 * Gathers every item still waiting to upload from many local database tables into one list screen,
 * and lets the user retry, edit or delete webform submissions. Both onResume and a result
 * broadcast call loadOutbox, which rebuilds the shared outboxItems list and gives it to a new
 * OutboxListAdapter. The adapter maps each item's type code to a label, a status line, a date
 * format and a click action. Webform rows open showFormDialog: its edit action starts a form
 * screen with the stored draft, and its delete action removes the stored submission rows and
 * reloads. Uploads are queued through ConnectionPushDataToSever when the screen is created and
 * when the sync icon is tapped; the receiver reloads the list when the broadcast carries Success
 * 1.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

import app.res.AppResources;

import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.ContentPendingJsonBean;
import garmevo.infogeonlib.POJO.OutboxListBean;
import garmevo.infogeonlib.POJO.PulseCheckCreatedQuestionBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.RespondQuestionBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.POJO.WebformReportDataJSON;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.google.android.material.appbar.AppBarLayout;

import app.database.LocalDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import utils.AppUtils;

/**
 * Outbox screen built on the navigation drawer base activity; the drawer is set up in onCreate
 * before any list work happens.
 */
public class OutBoxListActivity extends NavigationDrawerActivity {

    /**
     * Single database helper created in onCreate and shared by loadOutbox, the dialog handlers and
     * logIds; onCreate always runs before onResume, so it is set before the first loadOutbox.
     */
    LocalDatabase dataSource;
    ListView listView2;
    RelativeLayout emptyLayout;
    CardView cardView;
    ImageView syncImage;
    ProgressBar syncProgress;
    OutboxResultReceiver receiver;
    /**
     * Rebuilt in place by loadOutbox and passed by reference to each new adapter, so the adapter
     * reads this same list instance.
     */
    List<OutboxListBean> outboxItems = new ArrayList<>();

    /**
     * Obtained from the application in onCreate; every catch block in this class sends a non-fatal
     * error report through it.
     */
    ErrorReporter tracker2;
    AppBarLayout appBarLayout;

    /**
     * Deletes, for one submission id, the submission row, its submitted field points, its code row
     * and its upload row in that order, and prints each returned value. An exception stops the
     * remaining deletes here but is swallowed, so the caller's reload still runs.
     */
    private void logIds(int submission_id) {
        try {
            long id1 = dataSource.deleteFormSubmission(submission_id);
            long id2 = dataSource.deleteFormSubmittedFieldPoints(submission_id);
            long id3 = dataSource.deleteFormSubmissionCode(submission_id);
            long id4 = dataSource.deleteWebformUpload(submission_id);

            System.out.println("id1>>>" + id1);
            System.out.println("id2>>>" + id2);
            System.out.println("id3>>>" + id3);
            System.out.println("id4>>>" + id4);
        } catch (Exception e) {

        }
    }


    /**
     * Load the outbox list items from the local database.
     */
    private void loadOutbox() {

        // Clearing first makes every call a full rebuild, so repeated calls from onResume and the
        // receiver never duplicate rows.
        outboxItems.clear();

        List<WebformReportDataJSON> formBeanList = fetchWebformReports();

        // For each pending webform, the row bean is looked up by nid and then filled with the due
        // date from the stored JSON, plus status, code JSON, sid and nid from the webform record.
        // The try sits inside the loop, so a bad entry is reported and skipped while the loop
        // continues.
        for (int x = 0; x < formBeanList.size(); x++) {
            try {
                // A missing report for the nid, unparsable JSON, or an absent "data" object or
                // "due_date" key all throw into the catch, which drops only this webform.
                OutboxListBean list0 = dataSource.getReportByNid(String.valueOf(formBeanList.get(x).getNid()));
                // The stored JSON must parse to an object; any other top-level value fails the
                // cast and lands in the catch.
                JSONObject requestJsonObject = (JSONObject) new JSONTokener(formBeanList.get(x).getFullJson()).nextValue();
                JSONObject jsonObject = requestJsonObject.getJSONObject("data");
                list0.setDate(jsonObject.getString("due_date"));
                list0.setStatus(formBeanList.get(x).getStatus());
                list0.setCodeJson(formBeanList.get(x).getCodeJson());
                list0.setSid(String.valueOf(formBeanList.get(x).getSid()));
                list0.setNid(String.valueOf(formBeanList.get(x).getNid()));
                outboxItems.add(list0);
            } catch (Exception e) {
                e.printStackTrace();

                tracker2.send(
                        new ErrorReportBuilder().setDescription(
                                new ErrorInfo(getApplicationContext(), null)
                                        .getDescription(Thread.currentThread().getName(), e))
                                .setFatal(false)
                                .build());
            }
        }

        // All remaining sources share one try, so an exception in any of them stops the sources
        // after it. Rows already added stay, and the adapter is still set below.
        try {
            // This query uses a separate LocalDatabase instance; every other query in the method
            // goes through dataSource.
            LocalDatabase pulsecheckGetCreatedQuestion = new LocalDatabase(this);
            /***Get Created Question from Local Database**/
            ArrayList<PulseCheckCreatedQuestionBean> allQuestion0 = (ArrayList<PulseCheckCreatedQuestionBean>) pulsecheckGetCreatedQuestion.getCreatedPulseCheckQuestions("0");

            // Each row gets a type code string, which getView later maps to a label, status
            // handling and click action.
            for (PulseCheckCreatedQuestionBean con : allQuestion0) {

                OutboxListBean listb1 = new OutboxListBean();
                listb1.setTitle(con.getQuestionTitle());
                listb1.setType("2");
                listb1.setDate(con.getCreatedDate());

                outboxItems.add(listb1);

            }


            // Every pulse response gets the same fixed title, so rows differ only by their
            // submitted time.
            ArrayList<RespondQuestionBean> allRespondQuestion = (ArrayList<RespondQuestionBean>) dataSource.getUnuploadedPulseResponses();
            for (RespondQuestionBean respond : allRespondQuestion) {
                OutboxListBean listb1 = new OutboxListBean();
                listb1.setTitle("Pulse Check Answer");
                listb1.setType("3");
                listb1.setDate(respond.getSubmittedTime());

                outboxItems.add(listb1);


            }

            // Account uploads are the only account rows that carry status and guid. getView reads
            // status "2" on type "5" to show a duplicate-account row that links to the account by
            // guid.
            ArrayList<AccountPendingBean> accountPendingBeanArrayList;
            accountPendingBeanArrayList = (ArrayList<AccountPendingBean>) dataSource.getAccountUploads();
            for (AccountPendingBean accountPendingBean : accountPendingBeanArrayList) {

                OutboxListBean listb1 = new OutboxListBean();
                listb1.setTitle(accountPendingBean.getAcc_name());
                listb1.setType("5");
                listb1.setDate(accountPendingBean.getTime());
                listb1.setStatus(accountPendingBean.getUpload_status());
                listb1.setGuid(accountPendingBean.getGuid());

                outboxItems.add(listb1);
            }

            // Types "6", "7" and "8" set only title and date. Status stays unset, and getView
            // accepts that because it reads status only for types "0", "10" and "5".
            ArrayList<AccountPendingBean> accountPendingBeanArrayList1;
            accountPendingBeanArrayList1 = (ArrayList<AccountPendingBean>) dataSource.getAccountAddressUploads();
            for (AccountPendingBean accountPendingBean : accountPendingBeanArrayList1) {

                OutboxListBean listb1 = new OutboxListBean();
                listb1.setTitle(accountPendingBean.getAcc_name());
                listb1.setType("6");
                listb1.setDate(accountPendingBean.getTime());

                outboxItems.add(listb1);
            }

            ArrayList<AccountPendingBean> accountProfAddress = (ArrayList<AccountPendingBean>) dataSource.getProfileUploads();
            for (AccountPendingBean accountPendingBean : accountProfAddress) {
                OutboxListBean listb1 = new OutboxListBean();
                listb1.setTitle(accountPendingBean.getAcc_name());
                listb1.setType("7");
                listb1.setDate(accountPendingBean.getTime());
                outboxItems.add(listb1);
            }

            ArrayList<AccountPendingBean> accountPendingBeanArrayList2;
            accountPendingBeanArrayList2 = (ArrayList<AccountPendingBean>) dataSource.getDeletedAccounts();
            for (AccountPendingBean accountPendingBean : accountPendingBeanArrayList2) {

                OutboxListBean listb1 = new OutboxListBean();
                listb1.setTitle(accountPendingBean.getAcc_name());
                listb1.setType("8");
                listb1.setDate(accountPendingBean.getTime());

                outboxItems.add(listb1);
            }

            // Module names keyed by entity id. They title both feedback rows (content kind "0")
            // and completion rows (kind "1"), with a fixed fallback title when the id is not in
            // the map.
            LinkedHashMap<String, String> module_name_map = dataSource.getModuleNames();


            ArrayList<ContentPendingJsonBean> user_feedback_map = dataSource.getPendingContent("0", "");
            for (ContentPendingJsonBean pendingBean : user_feedback_map) {

                OutboxListBean listb1 = new OutboxListBean();
                // Example: an entity id of "42" that is present in the map takes its module name
                // as the title; an unmapped "42" shows "Module Feedback".
                if (module_name_map.get(pendingBean.getEntity_id()) != null) {
                    listb1.setTitle(module_name_map.get(pendingBean.getEntity_id()));
                } else {
                    listb1.setTitle("Module Feedback");
                }
                listb1.setType("9");
                listb1.setDate(pendingBean.getUpdate_time());

                outboxItems.add(listb1);
            }

            ArrayList<ContentPendingJsonBean> module_completion = dataSource.getPendingContent("1", "");
            for (ContentPendingJsonBean pendingBean : module_completion) {
                OutboxListBean listb1 = new OutboxListBean();
                if (module_name_map.get(pendingBean.getEntity_id()) != null) {
                    listb1.setTitle(module_name_map.get(pendingBean.getEntity_id()));
                } else {
                    listb1.setTitle("Module Completion");
                }
                listb1.setType("11");
                listb1.setDate(pendingBean.getUpdate_time());
                outboxItems.add(listb1);
            }


            // Quiz rows take titles from the quiz name map. They are the only content rows that
            // copy the uploaded flag into status, which getView checks for "-1".
            LinkedHashMap<String, String> quiz_module_name_map = dataSource.getQuizNames();

            ArrayList<ContentPendingJsonBean> quiz_content = dataSource.getPendingContent("3", "");
            for (ContentPendingJsonBean pendingBean : quiz_content) {
                OutboxListBean listb1 = new OutboxListBean();
                if (quiz_module_name_map.get(pendingBean.getEntity_id()) != null) {
                    listb1.setTitle(quiz_module_name_map.get(pendingBean.getEntity_id()));
                } else {
                    listb1.setTitle("Quiz Result");
                }
                listb1.setType("10");
                listb1.setDate(pendingBean.getUpdate_time());
                listb1.setStatus(pendingBean.getUploaded());

                outboxItems.add(listb1);
            }

            // Scorm results follow the same lookup-with-fallback pattern, keyed into the scorm
            // document name map.
            LinkedHashMap<String, String> scorm_module_name_map = dataSource.getScormDocNames();

            ArrayList<ContentPendingJsonBean> scorm_result_content = dataSource.getPendingContent("4", "");
            for (ContentPendingJsonBean pendingBean : scorm_result_content) {
                OutboxListBean listb1 = new OutboxListBean();
                if (scorm_module_name_map.get(pendingBean.getEntity_id()) != null) {
                    listb1.setTitle(scorm_module_name_map.get(pendingBean.getEntity_id()));
                } else {
                    listb1.setTitle("Scorm Result");
                }
                listb1.setType("12");
                listb1.setDate(pendingBean.getUpdate_time());
                outboxItems.add(listb1);
            }


            // Pending leads use type "2", which getView labels "Lead". They carry a guid but no
            // status.
            ArrayList<AccountPendingBean> leadPendingBeanArrayList;
            leadPendingBeanArrayList = (ArrayList<AccountPendingBean>) dataSource.getPendingLeads();
            for (AccountPendingBean leadPendingBean : leadPendingBeanArrayList) {

                OutboxListBean listb1 = new OutboxListBean();
                listb1.setTitle(leadPendingBean.getAcc_name());
                listb1.setType("2");
                listb1.setDate(leadPendingBean.getTime());
                listb1.setGuid(leadPendingBean.getGuid());
                outboxItems.add(listb1);
            }


            // Document reads are summarized. However many are pending, at most one "Document
            // Completion" row is added, dated by the first entry returned; five pending reads
            // still give one row.
            ArrayList<ContentPendingJsonBean> document_read_result_content = dataSource.getPendingContent("2", "");

            if (document_read_result_content.size() > 0) {
                OutboxListBean listb1 = new OutboxListBean();
                listb1.setTitle("Document Completion");
                listb1.setType("13");
                listb1.setDate(document_read_result_content.get(0).getUpdate_time());
                outboxItems.add(listb1);
            }


            // Each pending showcase gets its own row, titled by its file name and dated by its
            // submission date.
            ArrayList<ShowcaseDataBean> showcase_content = dataSource.getPendingShowcases();
            for (ShowcaseDataBean pendingBean : showcase_content) {
                OutboxListBean listb1 = new OutboxListBean();
                listb1.setTitle(pendingBean.getFile_name());
                listb1.setType("14");

                listb1.setDate(pendingBean.getSubmitted_date());
                outboxItems.add(listb1);
            }


            // Like documents, polls collapse into a single row dated by the first pending result,
            // and only when at least one exists.
            ArrayList<ContentPendingJsonBean> poll_result_content = dataSource.getPendingContent("5", "");

            if (poll_result_content.size() > 0) {
                OutboxListBean listb1 = new OutboxListBean();
                listb1.setTitle("Poll Result");
                listb1.setType("15");
                listb1.setDate(poll_result_content.get(0).getUpdate_time());
                outboxItems.add(listb1);
            }

        } catch (Exception e) {
            e.printStackTrace();

            tracker2.send(
                    new ErrorReportBuilder().setDescription(
                            new ErrorInfo(getApplicationContext(), null)
                                    .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build());
        }


        // A fresh adapter is set on every reload, so the list shows the rebuilt items without a
        // separate change notification.
        listView2.setAdapter(new OutboxListAdapter(OutBoxListActivity.this, AppResources.PrimaryResourceIds.outboxListItem, outboxItems));
        // The list's own empty view covers an empty adapter. The visibility toggles below handle
        // the surrounding card, sync icon and empty layout.
        listView2.setEmptyView(findViewById(android.R.id.empty));

        // With no items, the card, sync icon and progress bar are hidden and the empty layout is
        // shown. The non-empty branch shows the card and icon but leaves the progress bar's
        // visibility as it was.
        if (outboxItems.isEmpty()) {
            cardView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            syncImage.setVisibility(View.GONE);
            syncProgress.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            syncImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows an options sheet for one webform submission. Status "0" hides the edit option, leaving
     * delete and cancel; any other value labels it "Edit and Resubmit". getView passes "1" for
     * status "-1" rows and "0" for "-2" and "-3" rows. The delete action parses sid as an int.
     */
    private void showFormDialog(final String sid, final String nid, final String code_json, String status) {

        final Dialog dialog = new Dialog(this, AppResources.Style.formDialogTheme);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        // A full-size window with bottom gravity makes the dialog fill the screen from the bottom
        // edge; its final look comes from the form dialog theme.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        dialog.setContentView(AppResources.PrimaryResourceIds.formOptionsDialog);
        dialog.setCancelable(true);
        dialog.setTitle("Form");

        LinearLayout editLayout = (LinearLayout) dialog.findViewById(AppResources.IdRes.editLayout);
        LinearLayout deleteLayout = (LinearLayout) dialog.findViewById(AppResources.IdRes.deleteLayout);
        LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(AppResources.IdRes.cancelLayout);

        View firstLine = (View) dialog.findViewById(AppResources.IdRes.firstLine);

        View secondLine = (View) dialog.findViewById(AppResources.IdRes.secondLine);

        cancelLayout.setVisibility(View.VISIBLE);
        secondLine.setVisibility(View.VISIBLE);

        TextView txtEdit = (TextView) dialog.findViewById(AppResources.IdRes.editLabel);
        TextView txtDelete = (TextView) dialog.findViewById(AppResources.IdRes.deleteLabel);
        // Hiding firstLine together with the edit row also removes the separator above it.
        if (status.equals("0")) {
            editLayout.setVisibility(View.GONE);
            firstLine.setVisibility(View.GONE);
        } else {
            txtEdit.setText("Edit and Resubmit");
        }
        txtDelete.setText("Delete");

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("nid>>" + nid);
                System.out.println("sid>>" + sid);
                // Both the report definition for nid and the draft for sid and nid must exist. If
                // either query returns nothing, the user gets a message instead of a form screen.
                List<ReportListBean> list = dataSource.getReportsByNode(nid);
                ArrayList<WebformDraftFormBean> draftBeanList = dataSource.getFormDrafts(sid, nid);

                System.out.println("form size>>" + list.size());
                System.out.println("draft size>>" + draftBeanList.size());

                if (list.size() > 0 && draftBeanList.size() > 0) {

                    Intent intent = null;

                    // Only the code decides the target: "0" opens OnDemandFromBranchActivity and
                    // any other code opens SalesCaptureFormActivity, whether or not the rules
                    // mention branching. Example: code "1" with rules containing "branching" takes
                    // the third branch and opens SalesCaptureFormActivity.
                    if (list.get(0).getCode().equals("0") && list.get(0).getRules().contains("branching")) {
                        // branching
                        intent = new Intent(OutBoxListActivity.this, OnDemandFromBranchActivity.class);
                    } else if (list.get(0).getCode().equals("0")) {
                        // non branching
                        intent = new Intent(OutBoxListActivity.this, OnDemandFromBranchActivity.class);
                    } else if (list.get(0).getCode().equals("1") && list.get(0).getRules().contains("branching")) {
                        // branching
                        intent = new Intent(OutBoxListActivity.this, SalesCaptureFormActivity.class);
                    } else {
                        // non branching
                        intent = new Intent(OutBoxListActivity.this, SalesCaptureFormActivity.class);
                    }

                    // Only the first report and the first draft returned are used to build the
                    // extras.
                    intent.putExtra("nid", String.valueOf(list.get(0).getNid()));
                    intent.putExtra("rid", String.valueOf(list.get(0).getRid()));
                    intent.putExtra("rdid", String.valueOf(list.get(0).getRdid()));
                    intent.putExtra("title", String.valueOf(list.get(0).getTitle()));
                    intent.putExtra("gps", String.valueOf(list.get(0).getGps()));
                    intent.putExtra("duedate", draftBeanList.get(0).getDue_date());
                    intent.putExtra("cust_guid", draftBeanList.get(0).getAccount_guid());

                    /**Proper Report Format**/
                    intent.putExtra("code", Integer.parseInt(list.get(0).getCode()));
                    // The code, volume, revenue, comment, discount, barcode and sid values are
                    // parsed without a local try. A stored value that is not a number throws out
                    // of this click handler.
                    intent.putExtra("volume", Float.parseFloat(list.get(0).getVolume()));
                    intent.putExtra("revenue", Integer.parseInt(list.get(0).getRevenue()));
                    intent.putExtra("comment", Integer.parseInt(list.get(0).getComment()));
                    intent.putExtra("discount", Float.parseFloat(list.get(0).getDiscount()));
                    intent.putExtra("draft_id", draftBeanList.get(0).getPid());
                    // occurrence_type is fixed at 1 for every edit started from the outbox.
                    intent.putExtra("occurrence_type", 1);
                    intent.putExtra("account_name", draftBeanList.get(0).getAccount_name());
                    intent.putExtra("barcode", Integer.parseInt(list.get(0).getBarcode()));
                    intent.putExtra("submission_id", Integer.parseInt(sid));

                    intent.putExtra("code_json", code_json);
                    startActivity(intent);
                } else {
                    AppUtils.showMessage(OutBoxListActivity.this, "Unable to load the form. Please try again later.");
                }
                // The dialog closes after either outcome, whether a form screen was started or the
                // message was shown.
                dialog.dismiss();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete removes the draft only when one exists with a nonzero pid. It then
                // deletes the upload row, removes the remaining submission rows through logIds,
                // and reloads so the row disappears.
                ArrayList<WebformDraftFormBean> draftBeanList = dataSource.getFormDrafts(sid, nid);
                if (draftBeanList.size() > 0 && draftBeanList.get(0).getPid() != 0) {
                    dataSource.deleteFormSubmitDraft(String.valueOf(draftBeanList.get(0).getPid()));
                }
                dataSource.deleteWebformUpload(Integer.parseInt(sid));
                logIds(Integer.parseInt(sid));
                // The list is rebuilt while the dialog is still showing; dismissal comes after.
                loadOutbox();
                dialog.dismiss();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.PrimaryResourceIds.activityOutboxList);
        DrawerLayout mDrawerLayout = findViewById(AppResources.IdRes.drawerLayout);
        // Blocking descendant focus keeps the drawer layout's children from taking focus.
        mDrawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        super.initDrawer(mDrawerLayout, (ListView) findViewById(AppResources.IdRes.drawerList), 1);

        // The database helper and view references must be assigned here, before onResume calls
        // loadOutbox.
        dataSource = new LocalDatabase(this);
        listView2 = (ListView) findViewById(AppResources.IdRes.outboxList);
        emptyLayout = (RelativeLayout) findViewById(AppResources.IdRes.emptyLayout);
        cardView = (CardView) findViewById(AppResources.IdRes.outboxCard);
        appBarLayout = (AppBarLayout) findViewById(AppResources.IdRes.appBar);
        syncImage = (ImageView) findViewById(AppResources.IdRes.syncImage);
        syncProgress = (ProgressBar) findViewById(AppResources.IdRes.syncProgress);

        // Obtain the shared Tracker instance.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker2 = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        // The receiver listens for the outbox response action in the default category; its
        // onReceive reloads only when Success is 1.
        IntentFilter i = new IntentFilter("garmevo.garvezo.intent.action.DATA_PROCESS_OUTBOX_RESPONSE");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new OutboxResultReceiver();
        // From API 33, registration takes an export flag, and RECEIVER_EXPORTED lets broadcasts
        // from outside the app reach the receiver too. Earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, i, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, i);
        }

        // An upload pass is queued on every creation when a network is available. Without a
        // network, nothing is queued and no message is shown here.
        if (AppUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ConnectionPushDataToSever.class);
            ConnectionPushDataToSever.enqueueWork(this, intent);
        }

        // Manual sync queues the same work and shows the progress bar, or shows an alert when
        // offline.
        syncImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(OutBoxListActivity.this)) {
                    Intent intent = new Intent(OutBoxListActivity.this,
                            ConnectionPushDataToSever.class);

                    ConnectionPushDataToSever.enqueueWork(OutBoxListActivity.this, intent);
                    syncProgress.setVisibility(View.VISIBLE);
                }else {
                    AppUtils.showAlert(OutBoxListActivity.this,
                            "No internet", "Please turn on your Wi-Fi or Mobile Data to continue.");
                }

            }
        });

        /** Styled Custom Toolbar**/
        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes.toolbar);

        // The title is set on the toolbar before it becomes the support action bar below.
        toolbar.setTitle("Outbox");

        toolbar.setTitleTextColor(getResources().getColor(AppResources.ColorRes.toolbarTitle));

        //For displaying toolbar in Activity
        appBarLayout = (AppBarLayout) findViewById(AppResources.IdRes.appBar);
        // setSupportActionBar must run before getSupportActionBar, which otherwise would not
        // return the action bar built from this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate. The receiver stays active
        // while the activity is stopped, so broadcasts that arrive in the background still reload
        // the list.
        unregisterReceiver(receiver);
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The refresh action is consumed and does nothing else; every other item goes to the
        // drawer base class.
        if (id == AppResources.IdRes.actionRefresh) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Activity 与用户互动时
    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes rows that changed while another screen was in front,
        // and provides the first load after onCreate.
        loadOutbox();
    }

    /**
     * Supplies the pending webform records that fill the first section of loadOutbox.
     */
    private List<WebformReportDataJSON> fetchWebformReports() {
        return dataSource.getPendingWebforms();
    }

    /**
     * Turns each OutboxListBean into a row: the title, a type label, an optional status line with
     * a click action, and a formatted date.
     */
    public class OutboxListAdapter extends ArrayAdapter<OutboxListBean> {
        private List<OutboxListBean> items;

        int layoutId;

        Context context;

        /*****
         * @param context      The activity hosting the list.
         * @param listLayoutId The id of the layout defining UI elements for a single row.
         * @param items        Data model containing data to be displayed for the list view.
         */
        public OutboxListAdapter(Context context, int listLayoutId, List<OutboxListBean> items) {

            super(context, listLayoutId, items);

            this.items = items;
            this.context = context;
            this.layoutId = listLayoutId;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            OutboxListViewHolder viewHolder;

            // Rows are recycled through the view holder tag. Every branch below therefore sets the
            // click listener and status visibility again, or a recycled row would keep the
            // previous item's values.
            if (view == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(AppResources.PrimaryResourceIds.outboxListItem, parent, false);

                viewHolder = new OutboxListViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (OutboxListViewHolder) view.getTag();
            }

            /** Fill the view *****/
            try {
                viewHolder.titleView.setText(items.get(position).getTitle());

                // Only type "0" rows with status "-1", "-2" or "-3" open the form dialog. Status
                // "-1" restores the status text the layout started with, because a recycled row
                // may carry text set by another branch.
                if (items.get(position).getType().equals("0") && items.get(position).getStatus() != null && items.get(position).getStatus().equals("-1")) {
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText(viewHolder.defaultStatusText);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // show dialog
                            showFormDialog(
                                    items.get(position).getSid(),
                                    items.get(position).getNid(),
                                    items.get(position).getCodeJson(),
                                     "1"
                                    );
                        }
                    });
                } else if (items.get(position).getType().equals("0") && items.get(position).getStatus() != null && items.get(position).getStatus().equals("-2")) {

                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText("You have already submitted this form.");

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // show dialog
                            showFormDialog(
                                    items.get(position).getSid(),
                                    items.get(position).getNid(),
                                    items.get(position).getCodeJson(),
                                     "0");
                        }
                    });

                } else if (items.get(position).getType().equals("0") && items.get(position).getStatus() != null && items.get(position).getStatus().equals("-3")) {
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText("This form is already closed.");
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // show dialog
                            showFormDialog(
                                    items.get(position).getSid(),
                                    items.get(position).getNid(),
                                    items.get(position).getCodeJson(),
                                     "0");
                        }
                    });
                } else if (items.get(position).getType().equals("10") && items.get(position).getStatus() != null && items.get(position).getStatus().equals("-1")) {
                    // Quiz rows marked "-1" show a note and get no click action.
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText("You have already attempted this quiz.");
                    view.setOnClickListener(null);
                } else {
                    // Every other row clears the listener and hides the status line, resetting
                    // whatever a recycled view carried.
                    view.setOnClickListener(null);
                    viewHolder.statusView.setVisibility(View.GONE);
                }


                // Maps type codes to labels. Codes not listed here, such as "1" or "4", fall
                // through to "Periodic", while "3" and "13" show an empty label.
                if (items.get(position).getType().equals("0")) {
                    viewHolder.typeView.setText("onDemand");
                } else if (items.get(position).getType().equals("2")) {
                    viewHolder.typeView.setText("Lead");
                } else if (items.get(position).getType().equals("3")) {
                    viewHolder.typeView.setText("");
                } else if (items.get(position).getType().equals("5")) {
                    viewHolder.typeView.setText("Account");
                } else if (items.get(position).getType().equals("6")) {
                    viewHolder.typeView.setText("Account Address");
                } else if (items.get(position).getType().equals("7")) {
                    viewHolder.typeView.setText("Account Profile");
                } else if (items.get(position).getType().equals("8")) {
                    viewHolder.typeView.setText("Deleted Account");

                } else if (items.get(position).getType().equals("9")) {
                    // 9:user feedback
                    viewHolder.typeView.setText("Module Feedback");
                } else if (items.get(position).getType().equals("10")) {
                    // 10:quiz result
                    viewHolder.typeView.setText("Quiz");
                } else if (items.get(position).getType().equals("11")) {
                    // 11:module completion
                    viewHolder.typeView.setText("Module Completion");
                } else if (items.get(position).getType().equals("12")) {
                    // 12:scorm result
                    viewHolder.typeView.setText("Scorm");
                } else if (items.get(position).getType().equals("13")) {
                    // 13:document read result
                    viewHolder.typeView.setText("");
                } else if (items.get(position).getType().equals("14")) {
                    // 14:showcase result
                    viewHolder.typeView.setText("Showcase");
                } else if (items.get(position).getType().equals("15")) {
                    // 15:poll result
                    viewHolder.typeView.setText("Poll");
                } else {
                    // periodic
                    viewHolder.typeView.setText("Periodic");
                }

                viewHolder.dateView.setVisibility(View.VISIBLE);

                // Account rows (type "5") are the only rows whose status is read here without a
                // null check. Status "2" replaces the date with "Duplicate Account" and makes the
                // row open AccountInformationActivity for its guid. Other account rows format
                // their date with formatDueDate, and every other type uses formatTimestamp.
                if (items.get(position).getType().equals("5")) {
                    if (items.get(position).getStatus().equals("2")) {
                        viewHolder.dateView.setText("Duplicate Account");

                        view.setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(OutBoxListActivity.this, AccountInformationActivity.class);
                                        intent.putExtra("guid", items.get(position).getGuid());
                                        startActivity(intent);
                                        // Finishing closes the outbox, so onDestroy then
                                        // unregisters the receiver.
                                        finish();

                                    }
                                });
                    } else {
                        viewHolder.dateView.setText(AppUtils.formatDueDate(items.get(position).getDate()));
                    }
                } else {
                    viewHolder.dateView.setText(AppUtils.formatTimestamp(items.get(position).getDate()));
                }
            } catch (Exception e) {
                // Any failure while filling a row is reported as non-fatal, and the view is
                // returned as far as it was filled.
                e.printStackTrace();

                tracker2.send(
                        new ErrorReportBuilder().setDescription(
                                new ErrorInfo(getApplicationContext(), null)
                                        .getDescription(Thread.currentThread().getName(), e))
                                .setFatal(false)
                                .build());
            }
            return view;
        }

        /**
         * Caches the four text views of a row, so getView avoids repeated findViewById calls on
         * recycled views.
         */
        private class OutboxListViewHolder {

            TextView titleView;
            TextView typeView;

            TextView dateView;
            TextView statusView;
            CharSequence defaultStatusText;

            OutboxListViewHolder(View view) {

                titleView = (TextView) view.findViewById(AppResources.IdRes.titleText);
                typeView = (TextView) view.findViewById(AppResources.IdRes.typeText);
                dateView = (TextView) view.findViewById(AppResources.IdRes.dateText);
                statusView = (TextView) view.findViewById(AppResources.IdRes.statusText);
                // Keeps the layout's original status text, which getView shows again for status
                // "-1" form rows.
                defaultStatusText = statusView.getText();

            }
        }
    }

    /**
     * Handles the outbox response broadcast registered in onCreate.
     */
    public class OutboxResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {

            // A missing Success extra counts as 0, so only an explicit 1 triggers a reload.
            int result = arg1.getIntExtra("Success", 0);
            if (result == 1) {
                loadOutbox();
            }

        }
    }

    /**
     * Only delegates to the base class. The receiver is not unregistered here, so loadOutbox can
     * still run from a broadcast after the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }


}
