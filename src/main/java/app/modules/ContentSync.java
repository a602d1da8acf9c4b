/*
 * Pulls documents and their related doc metrics, showcase and webinar data from the server into
 * the local database. Each kind is pulled incrementally from its own timestamp in the "garvezo"
 * preferences. startSync must run first: it sets the preferences, database and credentials that
 * every other method reads, then runs the document pull on a background task. Only when that pull
 * parses at least one document does it run the metrics, submissions, votes, winners and webinar
 * syncs in that order on the same thread. Each step reads the shared ApiService.lastStatusCode
 * after its own request, so the steps must stay sequential.
 */
package app.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;
import app.database.LocalDatabase;
import network.ApiService;
import app.res.ResourceIds;
import utils.AppUtils;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentSync {
    /**
     * These fields are assigned only in startSync. Calling a sync method on a new instance first
     * hits a null field inside its try block, and that exception is caught and printed.
     */
    LocalDatabase dao;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private String accid;
    private String apikey;
    Context context;

    /**
     * Fetches webinars changed since "webinar_pulled_time", which defaults to "0" when nothing is
     * stored yet. The timestamp is taken before the request, so the next pull starts from the
     * moment this one began rather than from when it finished.
     */
    private void syncWebinars() {
        try {
            String webinar_last_pulled_time = prefs.getString("webinar_pulled_time", "0");
            final String pull_started_time = AppUtils.getCurrentTimestamp();
            final String res = ApiService.getWebinarList(accid, apikey, webinar_last_pulled_time);
            // lastStatusCode is shared by every ApiService call, so it is read right after
            // this request, before another one overwrites it.
            final String statusCode = ApiService.lastStatusCode;
            ArrayList<WebinarDataBean> webinarDataBeanList = new ArrayList<>();
            if (statusCode.equals("200")) {
                // Bodies of 10 characters or fewer are skipped, as in the other syncs. A longer
                // body must parse as a JSON array, or the exception ends the method with nothing
                // saved.
                if (res.length() > 10) {
                    JSONArray jsonArray = new JSONArray(res);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonSpaceObject = (JSONObject) jsonArray.get(i);
                        // Every field is cast straight to String, and is_registered to an Integer.
                        // A missing key, a JSON null or a value of another type throws, which
                        // drops the whole batch rather than just that element.
                        String webinar_id = (String) jsonSpaceObject.get("id");
                        String webinar_mid = (String) jsonSpaceObject.get("mid");
                        String meeting_title = (String) jsonSpaceObject.get("meeting_title");
                        String meeting_desc = (String) jsonSpaceObject.get("meeting_desc");
                        String meeting_presenters = (String) jsonSpaceObject.get("meeting_presenters");
                        String meeting_start_date = (String) jsonSpaceObject.get("meeting_start_date");
                        String meeting_zone = (String) jsonSpaceObject.get("meeting_zone");
                        String meeting_end_date = (String) jsonSpaceObject.get("meeting_end_date");
                        String call_details = (String) jsonSpaceObject.get("call_details");
                        String participants_count = (String) jsonSpaceObject.get("participants_count");
                        String reg_close_date = (String) jsonSpaceObject.get("reg_close_date");
                        String reg_zone = (String) jsonSpaceObject.get("reg_zone");
                        String created_on = (String) jsonSpaceObject.get("created_on");
                        String updated_on = (String) jsonSpaceObject.get("updated_on");
                        String created_by = (String) jsonSpaceObject.get("created_by");
                        String status = (String) jsonSpaceObject.get("status");
                        int is_registered = (int) jsonSpaceObject.get("is_registered");
                        WebinarDataBean webinarDataBean = new WebinarDataBean();
                        webinarDataBean.setWebinar_id(webinar_id);
                        webinarDataBean.setWebinar_mid(webinar_mid);
                        webinarDataBean.setMeeting_title(meeting_title);
                        webinarDataBean.setMeeting_desc(meeting_desc);
                        webinarDataBean.setMeeting_presenters(meeting_presenters);
                        webinarDataBean.setMeeting_start_date(meeting_start_date);
                        webinarDataBean.setMeeting_zone(meeting_zone);
                        webinarDataBean.setMeeting_end_date(meeting_end_date);
                        webinarDataBean.setCall_details(call_details);
                        webinarDataBean.setParticipants_count(participants_count);
                        webinarDataBean.setReg_close_date(reg_close_date);
                        webinarDataBean.setReg_zone(reg_zone);
                        webinarDataBean.setCreated_on(created_on);
                        webinarDataBean.setUpdated_on(updated_on);
                        webinarDataBean.setCreated_by(created_by);
                        webinarDataBean.setStatus(status);
                        webinarDataBean.setIs_registered(is_registered);
                        webinarDataBeanList.add(webinarDataBean);
                    }
                    if (webinarDataBeanList.size() > 0) {
                        // The cutoff moves only when the upsert reports more than zero rows. A
                        // pull that returns webinars but stores none is therefore asked for again
                        // from the same time on the next run.
                        long insertedCount = dao.upsertWebinars(webinarDataBeanList);
                        System.out.println("webinars list inserted" + insertedCount);
                        if (!res.equals("")) {
                            if (insertedCount > 0) {
                                SharedPreferences.Editor e = prefsEditor.putString("webinar_pulled_time", pull_started_time);
                                e.commit();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Document metrics follow the same pattern, keyed on "last_modules_doc_metrics_pulled_time".
     * Parsing is left to JsonUtils.parseModuleDocMetrics, and the result is stored with
     * saveDocumentStatuses.
     */
    public void syncModuleDocMetrics() {
        try {
            String last_modules_doc_metrics_pulled_time = prefs.getString("last_modules_doc_metrics_pulled_time", "0");
            final String pull_started_time = AppUtils.getCurrentTimestamp();
            final String res = ApiService.getDocMetrics(accid, apikey, last_modules_doc_metrics_pulled_time);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                if (res.length() > 10) {
                    final List<ModuleDocumentsDataBean> modulesDocMetrics = JsonUtils.parseModuleDocMetrics(res);
                    if (modulesDocMetrics.size() > 0) {
                        long insertedCount = dao.saveDocumentStatuses(modulesDocMetrics);
                        System.out.println("modules doc metrics list inserted" + insertedCount);
                        if (!res.equals("")) {
                            if (insertedCount > 0) {
                                SharedPreferences.Editor e = prefsEditor.putString("last_modules_doc_metrics_pulled_time", pull_started_time);
                                e.commit();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context, credentials, preferences and a new LocalDatabase are kept in fields before the
     * task starts, because the background thread and the chained sync methods read them from
     * there. The progress views are touched only in onPostExecute, which runs on the UI thread.
     */
    public void startSync(final Context context, final String accid, final String apikey, final ProgressBar progressBar, final TextView progressCount, final TextView statusTv) {
        prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dao = new LocalDatabase(context);
        this.accid = accid;
        this.apikey = apikey;
        this.context = context;
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected String doInBackground(Object[] objects) {
                try {
                    // Documents are pulled since "last_documents_pulled_time". The body must be
                    // longer than 50 characters. It is parsed twice: once into full documents for
                    // saveModuleDocuments, and once into summary beans for insertShowcases.
                    String last_pulled_time = prefs.getString("last_documents_pulled_time", "0");
                    final String pull_started_time = AppUtils.getCurrentTimestamp();
                    final String res = ApiService.pullDocuments(accid, apikey, last_pulled_time);
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        if (res.length() > 50) {
                            try {
                                // validates that the response is a JSON array
                                final JSONArray jsonArray = new JSONArray(res);
                                final List documents = JsonUtils.parseDocuments(res);
                                final List<ModuleDocumentsDataBean> summaryDocuments = JsonUtils.parseModuleDocs(res);
                                System.out.println("module documents list size" + documents.size());
                                if (documents.size() > 0) {
                                    // Both saves run before the cutoff is considered. The cutoff
                                    // is stored only if saveModuleDocuments reports rows, but the
                                    // chained syncs below run whenever documents were parsed, even
                                    // if none were stored.
                                    long insertedCount = dao.saveModuleDocuments(documents);
                                    dao.insertShowcases(summaryDocuments);
                                    System.out.println("module documents list inserted" + insertedCount);
                                    if (!res.equals("")) {
                                        if (insertedCount > 0) {
                                            SharedPreferences.Editor e = prefsEditor.putString("last_documents_pulled_time", pull_started_time);
                                            e.commit();
                                        }
                                    }
                                    // These calls run one after another on this background thread.
                                    // Each catches its own exceptions, so a failure in one does
                                    // not stop the next.
                                    syncModuleDocMetrics();
                                    syncShowcaseSubmissions();
                                    syncShowcaseVotes();
                                    syncShowcaseWinners();
                                    syncWebinars();
                                }
                                // onPostExecute does not look at the returned string. The UI
                                // update therefore happens the same way whether the pull
                                // succeeded, was skipped or failed.
                                return res;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return res;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Only progressBar is null-checked; when it is passed, progressCount and statusTv
                // are expected too. The secondary progress is set to a fixed 50% on every outcome.
                if (progressBar != null) {
                    progressBar.setSecondaryProgress(50);
                    progressCount.setText("50%");
                    statusTv.setText(ContentSync.this.context.getString(ResourceIds.content_sync_status));
                }
            }
        };
        asyncTask.execute(null, null, null);
    }


    /**
     * Showcase submissions use the same incremental pattern with
     * "last_showcase_submission_pulled_time". They are parsed by
     * JsonUtils.parseShowcaseSubmissions and stored through saveDownloadedSubmissions.
     */
    public void syncShowcaseSubmissions() {
        try {
            String showcaseSubPulledTime = prefs.getString("last_showcase_submission_pulled_time", "0");
            final String pull_started_time = AppUtils.getCurrentTimestamp();
            final String listjson = ApiService.getShowcaseList(accid, apikey, showcaseSubPulledTime);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                if (listjson.length() > 10) {
                    ArrayList<ShowcaseDataBean> showcaseDataBeanList = JsonUtils.parseShowcaseSubmissions(listjson);
                    if (showcaseDataBeanList.size() > 0) {
                        long insertedCount = dao.saveDownloadedSubmissions(showcaseDataBeanList);
                        System.out.println("showcase submission list inserted" + insertedCount);
                        if (!listjson.equals("")) {
                            if (insertedCount > 0) {
                                SharedPreferences.Editor e = prefsEditor.putString("last_showcase_submission_pulled_time", pull_started_time);
                                e.commit();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showcase votes use the same pattern with "last_modules_showcase_votes_pulled_time". The
     * parsed list is stored through saveSubmissions.
     */
    public void syncShowcaseVotes() {
        try {
            String last_modules_showcase_votes_pulled_time = prefs.getString("last_modules_showcase_votes_pulled_time", "0");
            final String pull_started_time = AppUtils.getCurrentTimestamp();
            final String votesjson = ApiService.getShowcaseUpvotes(accid, apikey, last_modules_showcase_votes_pulled_time);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                if (votesjson.length() > 10) {
                    final ArrayList<ShowcaseDataBean> showcaseVotesList = JsonUtils.parseShowcaseVotes(votesjson);
                    if (showcaseVotesList.size() > 0) {
                        long insertedCount = dao.saveSubmissions(showcaseVotesList);
                        System.out.println("showcase and votes list inserted" + insertedCount);
                        if (!votesjson.equals("")) {
                            if (insertedCount > 0) {
                                SharedPreferences.Editor e = prefsEditor.putString("last_modules_showcase_votes_pulled_time", pull_started_time);
                                e.commit();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other syncs, winners are always requested from "0" and no cutoff is ever stored.
     * Each run asks for the full winner list and hands it to saveShowcaseWinners.
     */
    public void syncShowcaseWinners() {
        try {
            String last_modules_showcase_winners_pulled_time = "0";
            String winnerjson = ApiService.getShowcaseWinners(accid, apikey, last_modules_showcase_winners_pulled_time);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                if (winnerjson.length() > 10) {
                    final ArrayList<ShowcaseDataBean> showcaseWinnersList = JsonUtils.parseShowcaseWinners(winnerjson);
                    if (showcaseWinnersList.size() > 0) {
                        long insertedCount = dao.saveShowcaseWinners(showcaseWinnersList);
                        System.out.println("showcase winners insert" + insertedCount);

                    }
                } else {
                    // Clearing winnerjson only affects the final log line, which prints an empty
                    // string for short bodies and for non-200 responses.
                    winnerjson = "";
                }
            } else {
                winnerjson = "";
            }
            System.out.println("showcase winners list" + winnerjson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
