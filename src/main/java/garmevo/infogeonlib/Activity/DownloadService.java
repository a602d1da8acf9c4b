/*
 * Runs a background sync that, when the network is up, pulls the user's data from the server
 * through ApiService and stores it locally. onHandleWork loads the static cookie and token, the
 * preferences editor and the LocalDatabase, then calls the profile, field-point, report,
 * form-rule, alert and app-version syncs in a fixed order. Each sync reads
 * ApiService.lastStatusCode straight after its own call and catches its own exceptions, so one
 * failing step does not stop the ones after it. Report sync pulls webforms for new nodes through
 * downloadWebform and saveWebform. Results reach the rest of the app through SharedPreferences,
 * the database, broadcasts and further enqueued services.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.GarriLiaBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.POJO.WebformKeyValueBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import utils.AppUtils;
import utils.JsonUtils;
import network.ApiService;
import app.database.LocalDatabase;
import network.StreamUtils;
import network.TlsSocketFactory;
import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Performs long-running operations (syncing) in background.
 */
public class DownloadService extends JobIntentService {

    /**
     * Created in onHandleWork before any sync runs; syncUserProfile replaces it with a fresh
     * instance before it reads the groups back.
     */
    LocalDatabase database;

    /**
     * Static, so they are shared by every instance. Each onHandleWork run overwrites them from the
     * session headers before any ApiService call uses them.
     */
    private static String cookie = null, token = null;

    /**
     * Staged edits are written only where a method calls commit(). The pull timestamps are
     * committed only after a successful save.
     */
    SharedPreferences.Editor editor;
    /**
     * Set to this service in onHandleWork; the leaderboard enqueue in syncUserProfile uses it.
     */
    Context context;
    private SharedPreferences preferences;

    // all download service fn
    private void downloadImages(String strings) {
        // One try wraps the whole loop, so a bad element (missing "filemime", "fid" or "url")
        // stops all the items after it. Items already on disk stay.
        try {
            JSONArray arrImage = new JSONArray(strings);

            File dir_home_image = new File(this.getExternalFilesDir("Garmevo/") + "/Files/");
            if (!dir_home_image.exists()) {
                dir_home_image.mkdir();
            }

            for (int i = 0; i < arrImage.length(); i++) {
                // "video" is tested before "gif", and anything else falls back to .png. For
                // example "video/mp4" gives .mp4, "image/gif" gives .gif and "image/jpeg" gives
                // .png.
                String ext = ".png";
                if (arrImage.getJSONObject(i).getString("filemime").contains("video")) {
                    ext = ".mp4";
                } else if (arrImage.getJSONObject(i).getString("filemime").contains("gif")) {
                    ext = ".gif";
                }
                // The name depends only on fid and extension, so a fid already saved with that
                // extension is never fetched again, even if its url changes.
                String fname = arrImage.getJSONObject(i).getString("fid") + ext;
                File fileHomeImage = new File(dir_home_image, fname);
                System.out.println("Service home  Started!" + fileHomeImage.getPath());
                if (!fileHomeImage.exists()) {
                    downloadFile(arrImage.getJSONObject(i).getString("url"), fileHomeImage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void downloadFile(String downloadURL, File fileName) {
        try {
            // Every call builds a new TLS context with the default key and trust managers. It then
            // installs it, wrapped in TlsSocketFactory, as the process-wide default HTTPS socket
            // factory, with an accept-all CookieManager as the default cookie handler. These
            // defaults apply to every later HttpsURLConnection in the process, not only this
            // download.
            SSLContext sslcontext = SSLContext.getInstance("TLS");

            sslcontext.init(null, null, null);
            TlsSocketFactory NoSSLv3Factory = new TlsSocketFactory(sslcontext.getSocketFactory());
            CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);
            HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLv3Factory);

            HttpURLConnection urlConnection = null;
            URL url = new URL(downloadURL);

            urlConnection = (HttpURLConnection) url.openConnection();

            // Both the connect and the read limit are 16.5 seconds; exceeding either throws and
            // lands in the delete-and-rethrow path below.
            urlConnection.setConnectTimeout(16500);
            urlConnection.setReadTimeout(16500);
            urlConnection.setInstanceFollowRedirects(true);

            // getInputStream throws for an HTTP error status, before the output file is even
            // opened. A failure mid-copy deletes the partial file, so the exists() check in
            // downloadImages will try it again next run. The rethrow only reaches the outer catch,
            // which logs it.
            try (InputStream in = urlConnection.getInputStream();
                 // Open a FileOutputStream to save the file.
                 FileOutputStream out = new FileOutputStream(fileName)) {
                StreamUtils.copy(in, out);
            } catch (Exception e) {
                fileName.delete();
                throw e;
            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //sync instant alerts for the user
    private void syncInstantAlerts() {

        try {
            String response = ApiService.getGarriLiaManager(cookie, token);

            // lastStatusCode belongs to whichever ApiService call ran last, so it must be read
            // right after the call it describes.
            String statusCode = ApiService.lastStatusCode;

            List<GarriLiaBean> garriLiaBeanList = new ArrayList<GarriLiaBean>();
            // Any other status leaves the local alerts untouched.
            if (statusCode.equals("200")) {

                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each field is read with get() and cast to String. A missing key throws
                    // JSONException, and a non-string value such as a number or JSON null throws
                    // ClassCastException. Either one drops the whole batch, because nothing is
                    // saved until the loop finishes.
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    String alertid = (String) jsonObj.get("alertid");
                    String aid = (String) jsonObj.get("aid");
                    String nid = (String) jsonObj.get("nid");
                    String discussion_token = (String) jsonObj.get("discussion_token");
                    String status = (String) jsonObj.get("status");
                    String exception_time = (String) jsonObj.get("exception_time");
                    String title = (String) jsonObj.get("title");

                    GarriLiaBean garriLiaBean = new GarriLiaBean();
                    garriLiaBean.setAlertId(alertid);
                    garriLiaBean.setAid(aid);
                    garriLiaBean.setNid(nid);
                    garriLiaBean.setDiscussion_token(discussion_token);
                    garriLiaBean.setException_time(exception_time);
                    garriLiaBean.setStatus(status);
                    garriLiaBean.setTitle(title);

                    garriLiaBeanList.add(garriLiaBean);
                }
                // An empty array from the server saves nothing, so it never clears alerts that are
                // already stored.
                if(garriLiaBeanList.size() > 0){
                    database.saveInstantAlerts2(new ArrayList<GarriLiaBean>(garriLiaBeanList));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only JSONException is caught here. A NumberFormatException from parseInt, or an out-of-range
     * index on a malformed option line, goes up to downloadWebform's catch instead.
     */
    private void saveWebform(String html, Integer nid) {

        try {
            List<WebformBean> formdata = new ArrayList<WebformBean>();
            List<WebformKeyValueBean> keyvalue = new ArrayList<WebformKeyValueBean>();
            // A body whose top-level value is not an object, for example an array, is skipped
            // silently.
            Object json = new JSONTokener(html).nextValue();
            if (json instanceof JSONObject) {
                JSONObject fields = ((JSONObject) json).getJSONObject("webform");
                JSONObject component = fields.getJSONObject("components");
                Iterator<String> key = component.keys();
                String strKey = "";
                while (key.hasNext()) {
                    strKey = String.valueOf(key.next());
                    JSONObject component_property = component.getJSONObject(strKey);
                    WebformBean interfaceBean = new WebformBean();
                    interfaceBean.setNodeId(nid);
                    // Component keys must be integer text; the same key is reused as the field id
                    // for every option row of that component.
                    interfaceBean.setFieldId(Integer.parseInt(strKey));
                    interfaceBean.setFieldName(component_property.getString("name"));
                    interfaceBean.setFieldType(component_property.getString("type"));
                    interfaceBean.setDefaultValue(component_property.getString("value"));
                    // "required" and "weight" arrive as integer strings, e.g. "1" gives mandatory
                    // 1.
                    interfaceBean.setIsMandatory(Integer.parseInt(component_property.getString("required")));
                    interfaceBean.setWeight(Integer.parseInt(component_property.getString("weight")));

                    JSONObject extra_properties = component_property.getJSONObject("extra");

                    if (component_property.getString("type").equalsIgnoreCase("select")) {
                        // Boolean.valueOf is true only for "true" in any case. A server value of
                        // "1" therefore yields false.
                        interfaceBean.setIsMultipleSelect(Boolean.valueOf(extra_properties.getString("multiple")));
                        interfaceBean.setAsList(Boolean.valueOf(extra_properties.getString("aslist")));

                        // Items are newline-separated "key|value" lines. For example
                        // "a|Apple\nb|Banana" gives the rows (a, Apple) and (b, Banana). A line
                        // without "|" has no index 1 and throws.
                        String option_list = extra_properties.getString("items").trim();
                        String[] options = option_list.split("\n");

                        for (int l = 0; l < options.length; l++) {
                            String each_option = options[l];
                            String[] keyvalues = each_option.split("\\|");
                            WebformKeyValueBean keyValueBean = new WebformKeyValueBean();
                            keyValueBean.setNid(nid);
                            keyValueBean.setFieldId(Integer.parseInt(strKey));
                            keyValueBean.setKey(keyvalues[0]);
                            keyValueBean.setValue(keyvalues[1]);
                            keyvalue.add(keyValueBean);
                        }
                    } else {
                        // Every non-select field is stored with both flags true.
                        interfaceBean.setIsMultipleSelect(true);
                        interfaceBean.setAsList(true);
                    }

                    // Only "photo" components read extra.private as an int camera type; all others
                    // get 0.
                    if (component_property.getString("type").equalsIgnoreCase("photo")) {
                        interfaceBean.setCameraType(extra_properties.getInt("private"));
                    } else {
                        interfaceBean.setCameraType(0);
                    }
                    formdata.add(interfaceBean);
                }
                // Both lists are written only after every component parsed. A failure on any
                // component leaves that node with no fields or options saved.
                database.saveFormFields(formdata);
                database.insertFormFieldValues(keyvalue);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void syncReports() {

        List<ReportListBean> updatedReportList = new ArrayList<ReportListBean>();

        try {
            // "0" marks the first pull ever; the rest of the method branches on it.
            String last_pull_reports_time = preferences.getString("last_report_pulled_time", "0");
            System.out.println("last pulled report>>>>" + last_pull_reports_time);
            // edate is the start of today, used to drop overdue reports. pull_started_time is
            // taken before the request, and it is this value, not the finish time, that becomes
            // the next since-time.
            String edate = String.valueOf(AppUtils.getTodayStartTimestamp());
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String reportList = ApiService.getReportList(cookie, token, last_pull_reports_time);

            if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                // A body of 50 characters or fewer counts as no data and only broadcasts 0.
                if (reportList.length() > 50) {
                    List<ReportListBean> reportListBeanList = JsonUtils.parseReportList(reportList);
                    List<ReportListBean> dblist2 = database.getReportList();
                    List<ReportListBean> reportsToBeSaved = new ArrayList<ReportListBean>();
                    HashSet<String> ridList = new HashSet<String>();
                    //check if locally updated and then delete pending nids
                    if (!dblist2.isEmpty()) {
                        for (ReportListBean currentReport : dblist2) {
                            for (ReportListBean updatedReports : reportListBeanList) {
                                // Whenever a local report equals() a server report, the server rid
                                // is collected; those rids have their upcoming occurrences deleted
                                // below.
                                if (currentReport.equals(updatedReports)) {
                                    ridList.add(String.valueOf(updatedReports.getRid()));
                                }
                            }
                        }
                        for (ReportListBean reportId : reportListBeanList) {
                            // A report is dropped when its due date is before today's start,
                            // unless it is "0". With edate 1000, due "900" is dropped while "0"
                            // and "1500" are kept. A non-numeric due date throws, which ends the
                            // sync with no broadcast.
                            if (Long.parseLong(reportId.getDueDate()) < Long.parseLong(edate) && !reportId.getDueDate().equalsIgnoreCase("0")) {
                                continue;
                            } else {
                                reportsToBeSaved.add(reportId);
                            }
                        }
                    }
                    // The first pull saves here, before webforms are handled. If filtering removed
                    // every report, the whole unfiltered server list is saved instead.
                    if (last_pull_reports_time.equals("0")) {
                        if (reportsToBeSaved.isEmpty()) {
                            reportsToBeSaved = reportListBeanList;
                        }
                        long saved = database.saveReportList(reportsToBeSaved, last_pull_reports_time);
                        if (saved > 0 && reportsToBeSaved.size() > 0) {
                            // The pull time moves forward only when rows were saved, so a failed
                            // save repeats the same since-time next run.
                            editor.putString("last_report_pulled_time", pull_started_time).commit();
                        }
                    }

                    //Delete local reports present on server
                    if (!ridList.isEmpty()) {
                        database.deleteUpcomingReportOccurrences(ridList);
                    }
                    TreeSet<Integer> nidList = new TreeSet<Integer>();
                    TreeSet<Integer> nidListforServerDelete = new TreeSet<Integer>();

                    // is it new, if yes download webform
                    List<Integer> webformList = database.getWebformNids();
                    for (ReportListBean updatedReports : reportListBeanList) {
                        if (!webformList.contains(updatedReports.getNid())) {
                            downloadWebform(updatedReports.getNid());
                            nidList.add(updatedReports.getNid());
                        } else {
                            // A known nid whose status is 0 has its stored webform removed; a new
                            // nid with status 0 is still downloaded.
                            if (updatedReports.getStatus() == 0) {
                                nidListforServerDelete.add(updatedReports.getNid());
                            }
                        }
                    }
                    if (!nidListforServerDelete.isEmpty()) {
                        database.deleteWebformsByNid(nidListforServerDelete);
                    }

                    // Later pulls save only after webforms are processed. Success 1 is broadcast
                    // only on this path, so the first pull always broadcasts 0 even when its save
                    // worked.
                    if (!last_pull_reports_time.equals("0")) {
                        if (reportsToBeSaved.isEmpty()) {
                            reportsToBeSaved = reportListBeanList;
                        }
                        long saved = database.saveReportList(reportsToBeSaved, last_pull_reports_time);
                        if (saved > 0 && reportsToBeSaved.size() > 0) {
                            editor.putString("last_report_pulled_time", pull_started_time).commit();
                            //successful save
                            sendFormDataBroadcast(1);
                        } else {
                            sendFormDataBroadcast(0);
                        }
                    } else {
                        sendFormDataBroadcast(0);
                    }

                } else {
                    //not valid response from server
                    sendFormDataBroadcast(0);
                }
            } else {
                //response failure
                sendFormDataBroadcast(0);
            }
        } catch (Exception e) {
            // An exception here sends no broadcast at all.
            e.printStackTrace();
        }
        System.out.println("2stt");
        System.out.println("2stt");
    }


    private void syncFormRules() {

        List<ReportListBean> updatedReportList = new ArrayList<ReportListBean>();

        try {
            //hit the form rules api
            String formrulesiId = ApiService.getFormRules(cookie, token);
            // No status check is made; a body that is not a JSON array throws and is only logged.
            // A nid repeated in the array keeps its last info_rules value.
            JSONArray arrnode = new JSONArray(formrulesiId.trim());
            HashMap<String, String> formrules = new HashMap<String, String>();
            for (int i = 0; i < arrnode.length(); i++) {
                JSONObject obj = (JSONObject) arrnode.get(i);
                formrules.put(obj.getString("nid"), obj.getString("info_rules"));
            }
            long updateFormRules = database.updateReportRules(formrules);
            System.out.println("all form rules update>>>" + updateFormRules);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncUserProfile() {

        List<ReportListBean> updatedReportList = new ArrayList<ReportListBean>();
        String userProfile = "";
        try {
            // The method has two phases: preferences from the profile, then the group sync and
            // leaderboard enqueue. The second phase runs even when the first failed.
            userProfile = ApiService.getUserProfile(cookie, token);

            if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                // Values are only staged here; none of them are stored until the commit after
                // user_points.
                editor.putString("user_pic", JsonUtils.getValue(userProfile, "user_pic"));
                editor.putString("first_name", JsonUtils.getNestedString(userProfile, "user_attributes", "first_name"));
                editor.putString("last_name", JsonUtils.getNestedString(userProfile, "user_attributes", "last_name"));
                editor.putString("email_id", JsonUtils.getNestedString(userProfile, "user_attributes", "email_id"));
                editor.putString("attribute_name", JsonUtils.getNestedString(userProfile, "user_attributes", "attribute_name"));
                editor.putString("attribute_value", JsonUtils.getNestedString(userProfile, "user_attributes", "attribute_value"));
                editor.putString("attribute_option", JsonUtils.getNestedString(userProfile, "user_attributes", "attribute_option"));
                editor.putString("cmid", JsonUtils.getNestedString(userProfile, "user_attributes", "cmid"));
                editor.putString("cm_name", JsonUtils.getNestedString(userProfile, "user_attributes", "cm_name"));
                editor.putString("role", JsonUtils.getNestedString(userProfile, "user_attributes", "role"));
                editor.putString("content", JsonUtils.getNestedString(userProfile, "user_attributes", "content"));
                editor.putString("reporting", JsonUtils.getNestedString(userProfile, "user_attributes", "reporting"));
                editor.putString("leads", JsonUtils.getNestedString(userProfile, "user_attributes", "leads"));
                // "values" is plain concatenation of content, reporting and leads, so parts "a",
                // "b" and "c" become "abc".
                String contentReportingLeads = JsonUtils.getNestedString(userProfile, "user_attributes", "content") + JsonUtils.getNestedString(userProfile, "user_attributes", "reporting") + JsonUtils.getNestedString(userProfile, "user_attributes", "leads");
                editor.putString("values", contentReportingLeads);
                String home_image = JsonUtils.getValue(userProfile, "home_image");
                editor.putString("home_image", home_image);
                String home_images = JsonUtils.getValue(userProfile, "home_images");
                editor.putString("home_images", home_images);
                // Runs synchronously before the commit; any download error is caught inside
                // downloadImages and does not stop the profile save.
                downloadImages(home_images);
                String garmevo_insights = JsonUtils.getValue(userProfile, "garmevo_insights");
                String garmevo_insights_url = JsonUtils.getValue(userProfile, "garmevo_insights_url");
                // Integer.parseInt needs garmevo_insights, kpi_enabled, fx_enabled and lp_enabled
                // to be integer text. Empty text throws, which skips the commit and the group
                // sync.
                editor.putInt("garmevo_insights", Integer.parseInt(garmevo_insights));
                editor.putString("garmevo_insights_url", garmevo_insights_url);
                String kpi_enabled = JsonUtils.getValue(userProfile, "kpi_enabled");
                editor.putInt("kpi_enabled", Integer.parseInt(kpi_enabled));
                String fx_enabled = JsonUtils.getValue(userProfile, "fx_enabled");
                editor.putInt("fx_enabled", Integer.parseInt(fx_enabled));
                String lp_enabled = JsonUtils.getValue(userProfile, "lp_enabled");
                editor.putInt("lp_enabled", Integer.parseInt(lp_enabled));
                String top_themes = JsonUtils.getValue(userProfile, "top_themes");
                editor.putString("top_themes", top_themes);
                String user_points = JsonUtils.getValue(userProfile, "user_points");
                editor.putString("user_points", user_points);
                editor.commit();
                // a failure here keeps the profile for the group sync below
                try {
                    ArrayList<String> quizImages = new ArrayList<>();
                    // The list holds at most the single home_image, and the service is enqueued
                    // only when that value is non-empty.
                    if (!home_image.equals("")) {
                        quizImages.add(home_image);
                    }
                    if (quizImages.size() > 0) {
                        Intent downloadImageService = new Intent(this, DownloadImageService.class);
                        downloadImageService.putStringArrayListExtra("quizImages", quizImages);
                        DownloadImageService.enqueue(this, downloadImageService);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 401 and 403 are only logged; clearing userProfile makes the group sync below
                // skip.
                if (ApiService.lastStatusCode.equalsIgnoreCase("401") || ApiService.lastStatusCode.equalsIgnoreCase("403")) {
                    System.out.println("session expired..");
                    System.out.println("session expired");
                }
                userProfile = "";
            }
        } catch (Exception e) {
            userProfile = "";
            e.printStackTrace();
        }
        try {
            if (!userProfile.isEmpty()) {
                // Groups are saved against the currently stored gids, then every stored group
                // whose gid is absent from the server list is deleted. An empty server group list
                // deletes nothing locally.
                List<Integer> gidList = database.getUserGroupIds();
                List<UserGroupBean> userGroupList = JsonUtils.parseUserGroups(userProfile, "user_groups");
                database.saveUserGroups(JsonUtils.parseUserGroups(userProfile, "user_groups"), gidList);
                ArrayList<String> syncUserGroups = new ArrayList<>();
                for (UserGroupBean userGroupBean : userGroupList) {
                    syncUserGroups.add(String.valueOf(userGroupBean.getGid()));
                }
                List<UserGroupBean> grouplistfromDB = database.getUserGroups(-1);
                if (syncUserGroups.size() > 0) {
                    for (UserGroupBean userGroupBean : grouplistfromDB) {
                        if (!syncUserGroups.contains(String.valueOf(userGroupBean.getGid()))) {
                            database.deleteUserGroup(String.valueOf(userGroupBean.getGid()));
                        }
                    }
                }
            }
            //start downloading the leaderboard for the "All" group
            List<UserGroupBean> groupListFx = new ArrayList<>();
            List<UserGroupBean> userGroupBeans = new ArrayList<>();
            // A fresh LocalDatabase replaces the field before the groups are read back for the
            // leaderboard.
            database = new LocalDatabase(this);
            List<UserGroupBean> groupList = database.getUserGroups(-1);
            String groupId = "";
            for (int i = 0; i < groupList.size(); i++) {

                if (groupList.get(i).getGroupAdmin() == 0) {
                    groupListFx.add(groupList.get(i));
                }
                // Matching is case-insensitive and the last group named "All" wins. With no match,
                // an empty gid is still sent.
                if (groupList.get(i).getGroupName().equalsIgnoreCase("All")) {
                    groupId = "" + groupList.get(i).getGid();
                }
            }
            Intent mServiceIntent = new Intent(this, DownloadLeaderBoardService.class);
            mServiceIntent.putExtra("gid", groupId);
            // Enqueued whenever this block does not throw, including when the profile fetch
            // failed.
            DownloadLeaderBoardService.enqueue(context, mServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadWebform(Integer nid) {
        try {
            String node = ApiService.getNode(cookie, token, nid);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                // A trimmed body of 10 characters or fewer is treated as empty and not parsed.
                if (node.trim().length() > 10) {
                    saveWebform(node, nid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //app version
    private void checkAppVersion() {

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;

            String message = ApiService.getApkVersion(cookie, token, versionCode);
            String statusCode = ApiService.lastStatusCode;
            System.out.println("statusCode: " + statusCode);
            System.out.println("message: " + message);
            if (statusCode.equals("200")) {
                JSONObject jsonObjectAppVersion = new JSONObject(message);
                int apkVersionCode = jsonObjectAppVersion.getInt("version_code");
                // The broadcast carries no extras, so the server version reaches other code only
                // through the "server_app_ver" preference.
                editor.putInt("server_app_ver", apkVersionCode).commit();
                sendAppUpdateBroadcast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order is fixed: profile, field points, reports, form rules, alerts, app version. Every
     * step catches its own exceptions, so this catch only sees failures in the setup lines.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d("DownloadService", "Service Started!");
        System.out.println("Service Started!");
        System.out.println("Service Started!");
        System.out.println("Service Started!");
        try {
            context = DownloadService.this;
            // All the pull timestamps and profile values live in this private preferences file.
            preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
            editor = preferences.edit();
            database = new LocalDatabase(this);
            HashMap<String, String> credentials = AppUtils.getSessionHeaders(this);
            cookie = credentials.get("Cookie");
            token = credentials.get("token");
            // Without a network no sync runs and no broadcast is sent.
            if (AppUtils.isNetworkAvailable(this)) {
                syncUserProfile();
                syncFieldPoints();
                syncReports();
                syncFormRules();
                syncInstantAlerts();
                checkAppVersion();
            }
        } catch (Exception e) {
            Log.e("DownloadService", "Service setup failed", e);
        }
        Log.d("DownloadService", "Service Stopping!");
        stopSelf();

    }

    /**
     * Sent after every 200 version response, whether or not the version changed.
     */
    public void sendAppUpdateBroadcast() {
        System.out.println("all update downsss>>>");
        Intent broadcast = new Intent();
        broadcast.setAction("garmevo.garvezo.intent.action.APP_UPDATE_RESPONSE");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(broadcast);
    }


    /**
     * Success is 1 only when a non-first report pull saved rows, and 0 in every other broadcast
     * case.
     */
    public void sendFormDataBroadcast(int result) {
        System.out.println("all form data downsss>>>");
        Intent broadcast = new Intent();
        broadcast.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_FORM_RESPONSE");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("Success", result);
        sendBroadcast(broadcast);
    }

    /**
     * Mirrors the report pull: it asks for points changed since the stored time and advances that
     * time only after a successful insert.
     */
    public void syncFieldPoints() {
        try {
            String last_field_points_pull_time = preferences.getString("field_points_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String fieldpoints = ApiService.getFormPoints(cookie, token, last_field_points_pull_time);
            System.out.println("points pulled time" + last_field_points_pull_time);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                if (fieldpoints.length() > 50) {
                    JSONArray arr = new JSONArray(fieldpoints);
                    List<FormFieldPointsBean> listFieldPoints = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        FormFieldPointsBean formFieldPointsBean = new FormFieldPointsBean();
                        formFieldPointsBean.setPid(arr.getJSONObject(i).getInt("ptsid"));
                        formFieldPointsBean.setRid(arr.getJSONObject(i).getInt("rid"));
                        formFieldPointsBean.setNid(arr.getJSONObject(i).getInt("nid"));
                        formFieldPointsBean.setCid(arr.getJSONObject(i).getInt("cid"));
                        formFieldPointsBean.setForm_type(arr.getJSONObject(i).getString("type"));
                        formFieldPointsBean.setOption_id(arr.getJSONObject(i).getInt("option_id"));
                        formFieldPointsBean.setRules_id(arr.getJSONObject(i).getInt("rules_id"));
                        formFieldPointsBean.setRules_operator(arr.getJSONObject(i).getString("rules_operator"));
                        formFieldPointsBean.setRules_info(arr.getJSONObject(i).getString("rules_info"));
                        formFieldPointsBean.setRange_from(arr.getJSONObject(i).getString("range_from"));
                        formFieldPointsBean.setRange_to(arr.getJSONObject(i).getString("range_to"));
                        // An empty "points" becomes 0f and "2.5" becomes 2.5f. Non-numeric text
                        // throws, which aborts the batch and leaves the pull time where it was.
                        if (arr.getJSONObject(i).getString("points").equals("")) {
                            formFieldPointsBean.setPoints(0f);
                        } else {
                            formFieldPointsBean.setPoints(Float.parseFloat(arr.getJSONObject(i).getString("points")));
                        }
                        listFieldPoints.add(formFieldPointsBean);
                    }
                    if (listFieldPoints.size() > 0) {
                        long saved = database.insertFormFieldPoints(listFieldPoints);
                        System.out.println("form points inserted" + saved);
                        if (saved > 0) {
                            editor.putString("field_points_pulled_time", pull_started_time).commit();
                        }
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("points crash" + e.getMessage());
        }
    }

    /**
     * JobIntentService needs every enqueue for a class to use the same job id; 7 is the id used
     * for this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, DownloadService.class, 7, work);
    }
}
