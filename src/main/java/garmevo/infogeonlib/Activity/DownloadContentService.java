/*
 * Pulls changed data from the server through ApiService, stores it in LocalDatabase, and sends
 * broadcast intents so listeners can refresh. onHandleWork first sets up prefs, the editor, the
 * database and the static auth values, then reads boolean extras from the job intent. When the
 * network is up, it calls the download methods one after another on the same thread. Most download
 * methods keep their own pull-time key in the "garvezo" preferences, send it with the request,
 * parse the JSON reply into beans, and commit a new time only after the database call returns a
 * positive count. Because each method reads ApiService.lastStatusCode straight after its own
 * request, these calls must not run at the same time.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import utils.AppUtils;
import utils.JsonUtils;
import app.database.LocalDatabase;
import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import network.ApiService;

import garmevo.infogeonlib.POJO.Badges;
import garmevo.infogeonlib.POJO.BadgesDataBean;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.DocumentSummaryBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.POJO.PollResultInfoDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.RewardsDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the whole sync on the work thread that calls g. Every download method follows the same
 * pattern: read a pull time from prefs (default "0"), request the items changed since then, store
 * the rows, and advance the time only when rows were stored.
 */
public class DownloadContentService extends JobIntentService {
    /**
     * Static, so every instance shares them. They are set in g before the downloads start,
     * and each request sends them.
     */
    private static String cookie, authToken;
    Context context;
    /**
     * Opened fresh in every onHandleWork call. Each download method and processMyPins writes
     * through it, so it must be assigned before the first download runs.
     */
    LocalDatabase dbHelper;
    /**
     * Holds every pull-time key and the cached chat profile. A key that is missing reads as "0",
     * which the download methods treat as a first, full pull.
     */
    private SharedPreferences prefs;
    /**
     * Every write through this editor ends with commit(), which saves the value before the next
     * step. A pull time is therefore stored before the following download reads its own key.
     */
    SharedPreferences.Editor editor;
    /**
     * Each sync flag comes from a boolean extra of the job intent and defaults to false. Rewards,
     * both badge lists, document summaries, the chat profile and module ratings are downloaded
     * whatever the flags say.
     */
    private boolean syncChannel;
    private boolean syncModules;
    private boolean syncModuleDocs;
    private boolean syncQuiz;
    private boolean syncPoll;
    private boolean syncHtmlScores;
    private boolean syncQuizScore;
    private boolean syncFirebase;
    private boolean syncDocMetrics;
    /**
     * Fetches the user's badges changed since badges_last_pulled_time and upserts them. A first
     * pull that starts with a "welcome" badge is broadcast to listeners instead of advancing the
     * time.
     */
    private void downloadBadges() {

        try {
            String last_pulled_time = prefs.getString("badges_last_pulled_time", "0");
            // The timestamp is taken before the request. The stored time is therefore no later
            // than the moment this request started.
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getBadgesList(cookie, authToken, last_pulled_time);
            // The status is a static value shared by every ApiService call. It must be read right
            // after getBadgesList, before any other request replaces it.
            String lastStatusCode = ApiService.lastStatusCode;
            ArrayList<BadgesDataBean> badgesList = new ArrayList<BadgesDataBean>();
            // The length check turns away short bodies. For example, "[]" has length 2, so nothing
            // is parsed and the pull time stays as it was.
            if (lastStatusCode.equals("200") && result.length() > 10) {
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    // Each field is cast to String. A value of another JSON type, such as
                    // JSONObject.NULL or a number, throws ClassCastException. The catch below then
                    // drops the whole batch, and no pull time is saved.
                    JSONObject jobject = (JSONObject) jArray.get(i);
                    String badge_title = (String) jobject.get("badge_title");
                    String badge_created_on = (String) jobject.get("created_on");
                    String badge_entity_type = (String) jobject.get("entity_type");
                    final String badge_entity_id = (String) jobject.get("entity_id");
                    String badge_entity_name = (String) jobject.get("entity_name");
                    String badge_icon = (String) jobject.get("badge_icon");
                    String viewed_time = (String) jobject.get("viewed");

                    BadgesDataBean badgesData = new BadgesDataBean();
                    badgesData.setBadge_title(badge_title);
                    badgesData.setBadge_created_on(badge_created_on);
                    badgesData.setBadge_entity_type(badge_entity_type);
                    badgesData.setBadge_entity_id(badge_entity_id);
                    badgesData.setBadge_entity_name(badge_entity_name);
                    badgesData.setBadge_icon(badge_icon);
                    badgesData.setViewed_time(viewed_time);

                    badgesList.add(badgesData);
                }
                if (badgesList.size() > 0) {
                    // The returned count gates the pull-time update below. A count of 0 leaves the
                    // old time, so the same window is requested again next run.
                    long badges = dbHelper.upsertBadgeDataList(badgesList);
                    System.out.println("modules scorm score list inserted" + badges);
                    // Nothing in this method writes the key between the first read and this one,
                    // so this value matches last_pulled_time.
                    String last_pulled_time1 = prefs.getString("badges_last_pulled_time", "0");
                    // Example: on a first run the time is "0". If entry 0 has entity_type
                    // "welcome", the DATA_PROCESS_BADGES_LIST broadcast is sent and the time stays
                    // "0", so the next run requests the full list again. Any other first entry, or
                    // a time other than "0", takes the else branch.
                    if (last_pulled_time1.equalsIgnoreCase("0") && badgesList.get(0).getBadge_entity_type().equals("welcome")) {
                        Intent in = new Intent();
                        in.putExtra("Success",1);
                        in.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_BADGES_LIST");
                        in.addCategory(Intent.CATEGORY_DEFAULT);
                        sendBroadcast(in);

                    } else {
                        // The result is already known to be longer than 10 characters, so the real
                        // gate is badges > 0.
                        if (!result.equals("") && badges > 0) {
                            editor.putString("badges_last_pulled_time", pull_started_time).commit();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Caches the raw chat-profile reply under "chat_profile". The value is replaced only when the
     * status is 200 and the body is longer than 50 characters; otherwise the earlier value stays.
     * No pull time is kept for this call.
     */
    private void downloadChatProfile() {

        try {
            String result = ApiService.getChatProfile(cookie, authToken);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                    editor.putString("chat_profile", result).commit();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests document summaries with "0" as the time on every run and upserts whatever arrives.
     * No pull time is committed and nothing is broadcast.
     */
    private void downloadDocumentSummaries() {

        try {
            String last_pulled_time = prefs.getString("field_points_pulled_time", "0");
            String result = ApiService.pullDocSummary(cookie, authToken, "0");
            String lastStatusCode = ApiService.lastStatusCode;
            ArrayList<DocumentSummaryBean> sumaryList = new ArrayList<DocumentSummaryBean>();
            if (lastStatusCode.equals("200")) {
                // Unlike most other methods, there is no length check here. An empty or non-array
                // body throws JSONException, which the catch at the end handles, and nothing is
                // stored.
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jobject = (JSONObject) jArray.get(i);
                    String id = (String) jobject.get("id");
                    String cmid = (String) jobject.get("cmid");
                    String mid = (String) jobject.get("mid");
                    String doc_type = (String) jobject.get("doc_type");
                    final String entity_type = (String) jobject.get("entity_type");
                    String entity_id = (String) jobject.get("entity_id");
                    String total_count = (String) jobject.get("total_count");
                    String total_time = (String) jobject.get("total_time");
                    String total_likes = (String) jobject.get("total_likes");
                    String created_on = (String) jobject.get("created_on");
                    String updated_on = (String) jobject.get("updated_on");
                    String status = (String) jobject.get("status");

                    DocumentSummaryBean summarybean = new DocumentSummaryBean();
                    summarybean.setId(id);
                    summarybean.setCmid(cmid);
                    summarybean.setMid(mid);
                    summarybean.setDoc_type(doc_type);
                    summarybean.setEntity_type(entity_type);
                    summarybean.setEntity_id(entity_id);
                    summarybean.setTotal_count(total_count);
                    summarybean.setTotal_time(total_time);
                    summarybean.setTotal_likes(total_likes);
                    summarybean.setCreated_on(created_on);
                    summarybean.setUpdated_on(updated_on);
                    summarybean.setStatus(status);
                    sumaryList.add(summarybean);
                }
                if (sumaryList.size() > 0) {
                    // The returned count is not used. A failed or partial upsert is not reported
                    // from here.
                    dbHelper.upsertDocuments(sumaryList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes pins whose target channel or module is no longer active. It runs only from
     * broadcastModuleResult(1), after a module download that stored at least one row. Any
     * exception stops it silently, and pins not yet reached keep their state.
     */
    private void processMyPins() {

        try
        {
            // An empty-string filter is passed to both queries, and all pins of every type are
            // scanned below.
            List<MyPinsDataBean> mypinList = dbHelper.getMyPins("");
            ArrayList<ContentListDataBean> contentList = dbHelper.getChannels("", "");
            // The map's keys are channel ids with active modules. A channel with no entry counts
            // as inactive for pin type "0".
            LinkedHashMap<String, String> channelList = dbHelper.getActiveModuleCounts();
            ArrayList<String> cIds = new ArrayList<>();
            // cIds keeps only the channels that appear in both the channel table and the
            // active-module map. Example: channels A and B with only A in the map gives cIds =
            // [A].
            for (int c = 0; c < contentList.size(); c++) {
                if (channelList.get(contentList.get(c).getChid()) != null) {
                    cIds.add(contentList.get(c).getChid());
                }
            }
            // pagesGuids holds the module ids under the active channels. It decides whether a type
            // "1" pin still points at something.
            ArrayList<String> pagesGuids = dbHelper.getModuleIdsForChannel("", cIds);
            // Type "0" pins are kept when their channel is active, and type "1" pins when their
            // module id is in pagesGuids. Types "2" and "3" are always kept. A type "0" or "1" pin
            // with a missing target, and any pin of another type, goes to the delete branch.
            for (int i = 0; i < mypinList.size(); i++) {
                // pins of types 0 to 3 whose target is still present are left as they are
                if (mypinList.get(i).getPin_type().equals("0") && channelList.get(mypinList.get(i).getChid()) != null) {
                }
                else if (mypinList.get(i).getPin_type().equals("1") && pagesGuids.contains(mypinList.get(i).getChid())) {
                }
                else if (mypinList.get(i).getPin_type().equals("2")) {
                }
                else if (mypinList.get(i).getPin_type().equals("3")) {
                } else {
                    // A form_guid of "0" deletes every pin with this chid and type. Any other
                    // value deletes only the pin for that form. Example: type "1", chid "m5" not
                    // in pagesGuids, form_guid "0" calls deletePinsByEntity("m5", "1").
                    if (mypinList.get(i).getForm_guid().equals("0")) {
                        dbHelper.deletePinsByEntity(mypinList.get(i).getChid(), mypinList.get(i).getPin_type());
                    }else{
                        dbHelper.deletePin(mypinList.get(i).getChid(), mypinList.get(i).getPin_type(),mypinList.get(i).getForm_guid());
                    }
                }
            }

        } catch (Exception e){}
    }
    /**
     * Fetches rewards for the time in field_points_pulled_time, saves them, and broadcasts
     * DATA_PROCESS_REWARD_LIST when at least one reward was parsed. There is no length check, so a
     * non-array body throws and is caught. This method commits no pull time.
     */
    private void downloadRewards() {

        try {
            String last_pulled_time = prefs.getString("field_points_pulled_time", "0");
            String result = ApiService.pullRewards(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            ArrayList<RewardsDataBean> rewardList = new ArrayList<RewardsDataBean>();
            if (lastStatusCode.equals("200")) {
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jobject = (JSONObject) jArray.get(i);
                    String rwdid = (String) jobject.get("rwdid");
                    String cmid = (String) jobject.get("cmid");
                    String from_user = (String) jobject.get("from_user");
                    String to_user = (String) jobject.get("to_user");
                    String title = (String) jobject.get("title");
                    final String description = (String) jobject.get("description");
                    String reward_checked = (String) jobject.get("reward_checked");
                    String currency_option = (String) jobject.get("currency_option");
                    String amount = (String) jobject.get("amount");
                    String created_on = (String) jobject.get("created_on");
                    String updated_on = (String) jobject.get("updated_on");
                    String created_by = (String) jobject.get("created_by");
                    String status = (String) jobject.get("status");
                    String from_name = (String) jobject.get("from_name");
                    // The int cast needs the parsed "viewed" value to be an Integer. A string,
                    // long or null there throws, and the catch drops every reward in the reply.
                    int viewed_timeInt = (int) jobject.get("viewed");
                    String viewed_time = String.valueOf(viewed_timeInt);

                    RewardsDataBean rewardsdatabean = new RewardsDataBean();
                    rewardsdatabean.setRwdid(rwdid);
                    rewardsdatabean.setCmid(cmid);
                    rewardsdatabean.setFrom_user(from_user);
                    rewardsdatabean.setTo_user(to_user);
                    rewardsdatabean.setTitle(title);
                    rewardsdatabean.setDescription(description);
                    rewardsdatabean.setReward_checked(reward_checked);
                    rewardsdatabean.setCurrency_option(currency_option);
                    rewardsdatabean.setAmount(amount);
                    rewardsdatabean.setCreated_on(created_on);
                    rewardsdatabean.setUpdated_on(updated_on);
                    rewardsdatabean.setCreated_by(created_by);
                    rewardsdatabean.setStatus(status);
                    rewardsdatabean.setFrom_name(from_name);
                    rewardsdatabean.setViewed_time(viewed_time);

                    rewardList.add(rewardsdatabean);
                }
                // The broadcast follows any non-empty list, whatever count saveRewards returns.
                if (rewardList.size() > 0) {
                    dbHelper.saveRewards(rewardList);

                    Intent in = new Intent();
                    in.putExtra("Success",1);
                    in.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_REWARD_LIST");
                    in.addCategory(Intent.CATEGORY_DEFAULT);

                    sendBroadcast(in);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches webinars changed since webinar_pulled_time and upserts them. The time is advanced
     * only when the upsert count is positive. Nothing is broadcast.
     */
    private void downloadWebinars() {

        try {
            String last_pulled_time = prefs.getString("webinar_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getWebinarList(cookie, authToken, last_pulled_time);

            String lastStatusCode = ApiService.lastStatusCode;
            ArrayList<WebinarDataBean> webinarList = new ArrayList<WebinarDataBean>();
            if (lastStatusCode.equals("200") && result.length() > 10) {
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jobject = (JSONObject) jArray.get(i);
                    String web_id = (String) jobject.get("id");
                    String web_mid = (String) jobject.get("mid");
                    String web_meeting_title = (String) jobject.get("meeting_title");
                    String web_meeting_desc = (String) jobject.get("meeting_desc");
                    String web_meeting_presenters = (String) jobject.get("meeting_presenters");
                    String web_meeting_start_date_time = (String) jobject.get("meeting_start_date");
                    String web_meeting_zone = (String) jobject.get("meeting_zone");
                    String web_meeting_end_date_time = (String) jobject.get("meeting_end_date");
                    String web_meeting_call_details = (String) jobject.get("call_details");
                    String web_meeting_participants_count = (String) jobject.get("participants_count");
                    String web_meeting_reg_close_date = (String) jobject.get("reg_close_date");
                    String web_meeting_reg_zone = (String) jobject.get("reg_zone");
                    String web_meeting_created_on = (String) jobject.get("created_on");
                    String web_meeting_updated_on = (String) jobject.get("updated_on");
                    String web_meeting_created_by = (String) jobject.get("created_by");
                    String web_meeting_status = (String) jobject.get("status");
                    // is_registered must parse as an Integer. Any other JSON type throws, and the
                    // whole webinar batch is dropped.
                    int is_user_registered = (int) jobject.get("is_registered");

                    WebinarDataBean webinarDataBean = new WebinarDataBean();

                    webinarDataBean.setWebinar_id(web_id);
                    webinarDataBean.setWebinar_mid(web_mid);
                    webinarDataBean.setMeeting_title(web_meeting_title);
                    webinarDataBean.setMeeting_desc(web_meeting_desc);
                    webinarDataBean.setMeeting_presenters(web_meeting_presenters);
                    webinarDataBean.setMeeting_start_date(web_meeting_start_date_time);
                    webinarDataBean.setMeeting_zone(web_meeting_zone);
                    webinarDataBean.setMeeting_end_date(web_meeting_end_date_time);
                    webinarDataBean.setCall_details(web_meeting_call_details);
                    webinarDataBean.setParticipants_count(web_meeting_participants_count);
                    webinarDataBean.setReg_close_date(web_meeting_reg_close_date);
                    webinarDataBean.setReg_zone(web_meeting_reg_zone);
                    webinarDataBean.setCreated_on(web_meeting_created_on);
                    webinarDataBean.setUpdated_on(web_meeting_updated_on);
                    webinarDataBean.setCreated_by(web_meeting_created_by);
                    webinarDataBean.setStatus(web_meeting_status);
                    webinarDataBean.setIs_registered(is_user_registered);

                    webinarList.add(webinarDataBean);
                }
                if (webinarList.size() > 0) {
                    // The count is the gate for advancing webinar_pulled_time. A count of 0 keeps
                    // the old window for the next run.
                    long webinar = dbHelper.upsertWebinars(webinarList);
                    System.out.println("webinars list inserted" + webinar);
                    if (!result.equals("") && webinar > 0) {
                        editor.putString("webinar_pulled_time", pull_started_time).commit();

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches module badges for the time in modules_badges_pulled_time, upserts them, and
     * broadcasts DATA_PROCESS_BADGES_ALL_LIST when any were parsed. This method commits no pull
     * time.
     */
    private void downloadModuleBadges() {

        try {
            String last_pulled_time = prefs.getString("modules_badges_pulled_time", "0");
            String result = ApiService.getBadgeModules(cookie, authToken, last_pulled_time);

            String lastStatusCode = ApiService.lastStatusCode;
            ArrayList<Badges> badgesList = new ArrayList<Badges>();
            if (lastStatusCode.equals("200") && result.length() > 10) {
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jobject = (JSONObject) jArray.get(i);
                    String bmlid = (String) jobject.get("bmlid");
                    String badge_title = (String) jobject.get("badge_title");
                    String badge_category = (String) jobject.get("badge_category");
                    String description = (String) jobject.get("description");
                    String badge_img_fid = (String) jobject.get("badge_img_fid");
                    String badge_img = (String) jobject.get("badge_img");
                    String valid_upto = (String) jobject.get("valid_upto");
                    String based_on_type = (String) jobject.get("based_on_type");
                    String based_on_point = (String) jobject.get("based_on_point");
                    String based_on_theme = (String) jobject.get("based_on_theme");
                    String based_on_module = (String) jobject.get("based_on_module");
                    String pre_qualification_badges = (String) jobject.get("pre_qualification_badges");
                    String status = (String) jobject.get("status");
                    String created_on = (String) jobject.get("created_on");
                    String certificate_id = (String) jobject.get("certificate_id");
                    String certificate_path = (String) jobject.get("certificate_path");
                    // badge_completed must parse as an Integer. Any other type throws, and no
                    // module badge from this reply is stored.
                    int badge_completed = (int) jobject.get("badge_completed");
                    String badge_got_on = (String) jobject.get("badge_got_on");
                    Badges bgdgesData = new Badges();

                    bgdgesData.setBmlid(bmlid);
                    bgdgesData.setBadge_title(badge_title);
                    bgdgesData.setBadge_category(badge_category);
                    bgdgesData.setDescription(description);
                    bgdgesData.setBadge_img_fid(badge_img_fid);
                    bgdgesData.setBadge_img(badge_img);
                    bgdgesData.setValid_upto(valid_upto);
                    bgdgesData.setBased_on_type(based_on_type);
                    bgdgesData.setBased_on_point(based_on_point);
                    bgdgesData.setBased_on_theme(based_on_theme);
                    bgdgesData.setBased_on_module(based_on_module);
                    bgdgesData.setPre_qualification_badges(pre_qualification_badges);
                    bgdgesData.setStatus(status);
                    bgdgesData.setCreated_on(created_on);
                    bgdgesData.setCertificate_id(certificate_id);
                    bgdgesData.setCertificate_path(certificate_path);
                    bgdgesData.setBadge_completed(badge_completed);
                    bgdgesData.setBadge_got_on(badge_got_on);


                    badgesList.add(bgdgesData);
                }
                if (badgesList.size() > 0) {
                    dbHelper.upsertBadges(badgesList);
                    Intent in = new Intent();
                    in.putExtra("Success",1);
                    in.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_BADGES_ALL_LIST");
                    in.addCategory(Intent.CATEGORY_DEFAULT);

                    sendBroadcast(in);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Downloads channels and always reports the outcome through broadcastChannelResult. It sends 1
     * only when rows were stored, and 0 for a bad status, a body of 50 characters or less, an
     * empty parse, or a zero count. An exception skips the broadcast entirely.
     */
    public void downloadContents() {
        try {
            String last_pulled_time = prefs.getString("last_contents_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.pullChannels(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            List<ContentListDataBean> contentsList = new ArrayList<ContentListDataBean>();
            // Example: a 40-character body fails the length check, and listeners receive Success 0
            // without the database being touched.
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                contentsList = JsonUtils.parseContentList(result);
                if (contentsList.size() > 0) {
                    long contents;
                    // A time of "0" means no channel has been stored yet, so a plain insert is
                    // used. Later pulls upsert to replace changed rows.
                    if (last_pulled_time.equals("0")) {
                        contents = dbHelper.insertChannels(contentsList);
                    } else {
                        contents = dbHelper.upsertChannels(contentsList);
                    }
                    System.out.println("content list inserted" + contents);
                    // The time is committed before the success broadcast, so a receiver that
                    // starts another sync sees the new window.
                    if (!result.equals("") && contents > 0) {
                        editor.putString("last_contents_pulled_time", pull_started_time).commit();
                        broadcastChannelResult(1);
                    } else {
                        broadcastChannelResult(0);
                    }
                } else {
                    broadcastChannelResult(0);
                }
            } else {
                broadcastChannelResult(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads modules, inserting them on the first pull and upserting them later. On success it
     * commits the time and broadcasts a channel result of 1 and then a module result of 1. The
     * module broadcast runs processMyPins first. Every failure path sends only a module result of
     * 0.
     */
    public void downloadModules() {
        try {
            String last_modules_pulled_time = prefs.getString("last_modules_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.pullModules(cookie, authToken, last_modules_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            List<ModulesDataBean> module_list = new ArrayList<ModulesDataBean>();
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                System.out.println("modules list json result" + result);
                module_list = JsonUtils.parseModules(result);
                System.out.println("modules list json inserted" + module_list.size());
                if (module_list.size() > 0) {
                    long modules;
                    // When last_modules_pulled_time is "0", saveModules is used; otherwise
                    // upsertModules.
                    if (last_modules_pulled_time.equals("0"))
                        modules = dbHelper.saveModules(module_list);
                    else
                        modules = dbHelper.upsertModules(module_list);

                    System.out.println("modules list inserted" + modules);
                    if (!result.equals("") && modules > 0) {
                        editor.putString("last_modules_pulled_time", pull_started_time).commit();
                        // A successful module pull also reports channel success, even when
                        // downloadContents did not run or sent 0 earlier in the same sync.
                        broadcastChannelResult(1);
                        //when modules downloaded completed then broadcast as success result
                        broadcastModuleResult(1);

                    } else {
                        broadcastModuleResult(0);
                    }

                } else {
                    broadcastModuleResult(0);
                }
            } else {
                broadcastModuleResult(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches document metrics changed since its own time key and saves them as document statuses.
     * It can run twice in one sync: once from downloadDocuments and once from the doc_metrics
     * flag. The second call sends whatever time the first committed.
     */
    public void downloadModuleDocMetrics() {
        try {
            String last_pulled_time = prefs.getString("last_modules_doc_metrics_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getDocMetrics(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 10) {
                List<ModuleDocumentsDataBean> modulesDocsList;
                modulesDocsList= JsonUtils.parseModuleDocMetrics(result);
                if (modulesDocsList.size() > 0) {
                    // The count is the only gate for advancing
                    // last_modules_doc_metrics_pulled_time.
                    long docs = dbHelper.saveDocumentStatuses(modulesDocsList);
                    System.out.println("modules doc metrics list inserted" + docs);
                    if (!result.equals("") && docs > 0) {
                        editor.putString("last_modules_doc_metrics_pulled_time", pull_started_time).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the same documents reply twice: once into module documents and once into showcase
     * rows. Both are stored. After the document step, whatever its outcome, it runs the metrics,
     * showcase submission, vote and winner downloads. An exception before that point skips them.
     */
    public void downloadDocuments() {
        try {

            String last_pulled_time = prefs.getString("last_documents_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.pullDocuments(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            // The list is raw-typed because parseDocuments' element type is not fixed here. It is
            // passed straight to saveModuleDocuments.
            List documentsList = new ArrayList();
            List<ModuleDocumentsDataBean> moduleDocumentsList = new ArrayList<ModuleDocumentsDataBean>();
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                // Both parsers read the same string. Showcase rows are saved only when
                // parseDocuments returns at least one item.
                documentsList = JsonUtils.parseDocuments(result);
                moduleDocumentsList = JsonUtils.parseModuleDocs(result);
                System.out.println("module documents list size" + documentsList.size());
                if (documentsList.size() > 0) {
                    // The links map is read before any save, so it reflects the stored documents
                    // as they were before this pull. Only the upsert path uses it.
                    HashMap<String, String> docsMap1 = dbHelper.getModuleDocumentLinks();
                    long docs;
                    // On the first pull, documents and showcases are inserted. Later pulls save
                    // documents against the existing links and save showcases through the update
                    // path.
                    if (last_pulled_time.equals("0")) {
                        docs = dbHelper.saveModuleDocuments(documentsList);
                        dbHelper.insertShowcases(moduleDocumentsList);
                    } else {
                        docs = dbHelper.saveModuleDocuments(documentsList, docsMap1);
                        dbHelper.saveShowcases(moduleDocumentsList);
                    }
                    System.out.println("module documents list inserted" + docs);
                    // Only the module-document count gates the time. A showcase save that stores
                    // nothing does not hold it back.
                    if (!result.equals("") && docs > 0) {
                        editor.putString("last_documents_pulled_time", pull_started_time).commit();
                    }


                }

            }
            // These calls sit outside the status check, so a rejected documents reply still
            // triggers the four follow-up downloads, each with its own time key.
            downloadModuleDocMetrics();
            downloadShowcaseSubmissions();

            //download Showcase votes

            downloadShowcaseVotes();
            //download showcase winners
            downloadShowcaseWinners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches HTML training scores and saves them with status. It broadcasts
     * DATA_PROCESS_TRAINING_RESPONSE whenever at least one score was parsed, even when the save
     * count is 0 and the time stays the same.
     */
    public void downloadHtmlScores() {

        try {
            String last_pulled_time = prefs.getString("last_module_html_score_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getTrainingScore(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 10) {
                List<HTMLScoreInfoDataBean> scorm_html_list = JsonUtils.parseHtmlScores(result);
                if (scorm_html_list.size() > 0) {
                    long htmls = dbHelper.saveHtmlScoresWithStatus(scorm_html_list);
                    System.out.println("modules html score list inserted" + htmls);
                    if (!result.equals("") && htmls > 0) {
                        editor.putString("last_module_html_score_pulled_time", pull_started_time).commit();

                    }
                    broadcastTrainingResponse();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches poll results changed since its time key and saves them. The time moves only on a
     * positive save count, and nothing is broadcast.
     */
    public void downloadPollResults() {
        try {
            String last_pulled_time = prefs.getString("last_modules_poll_result_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getPollResult(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 10) {
                List<PollResultInfoDataBean> quizScoreList = JsonUtils.parsePollResults(result);
                if (quizScoreList.size() > 0) {
                    long quizzes = dbHelper.savePollResults(quizScoreList);
                    System.out.println("modules poll result list inserted" + quizzes);
                    if (!result.equals("") && quizzes > 0) {
                        editor.putString("last_modules_poll_result_pulled_time", pull_started_time).commit();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses quiz scores into the same bean type as HTML scores but stores them with
     * saveHtmlScores, not the with-status variant used for HTML and SCORM scores.
     */
    public void downloadQuizScores() {

        try {
            String last_pulled_time = prefs.getString("last_modules_quiz_score_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getQuizScore(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 10) {
                List<HTMLScoreInfoDataBean> quizScoreList = JsonUtils.parseQuizScores(result);
                if (quizScoreList.size() > 0) {
                    long quizzes = dbHelper.saveHtmlScores(quizScoreList);
                    System.out.println("modules quiz score list inserted" + quizzes);
                    if (!result.equals("") && quizzes > 0) {
                        editor.putString("last_modules_quiz_score_pulled_time", pull_started_time).commit();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches module ratings changed since its time key and saves them through the module-rating
     * call. It runs on every sync, whatever the flags say.
     */
    public void downloadModuleRatings() {

        try {
            String last_pulled_time = prefs.getString("last_modules_rating_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getModuleRating(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 10) {
                List<ModulesDataBean> ratingList = JsonUtils.parseModuleRatings(result);
                if (ratingList.size() > 0) {
                    long ratings = dbHelper.saveModuleRatings(ratingList);
                    System.out.println("modules rating list inserted" + ratings);
                    if (!result.equals("") && ratings > 0) {
                        editor.putString("last_modules_rating_pulled_time", pull_started_time).commit();

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors downloadHtmlScores, but calls the SCORM endpoint and parser and keeps its own time
     * key. It also sends the training broadcast after any non-empty parse.
     */
    public void downloadScormScores() {

        try {
            String last_pulled_time = prefs.getString("last_modules_scorm_score_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getScormScore(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 10) {
                List<HTMLScoreInfoDataBean> scorm_html_list = JsonUtils.parseScormScores(result);
                if (scorm_html_list.size() > 0) {
                    long scorms = dbHelper.saveHtmlScoresWithStatus(scorm_html_list);
                    System.out.println("modules scorm score list inserted" + scorms);
                    if (!result.equals("") && scorms > 0) {
                        editor.putString("last_modules_scorm_score_pulled_time", pull_started_time).commit();

                    }
                    broadcastTrainingResponse();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quiz header replies must be longer than 50 characters; shorter bodies are treated as empty.
     * The time advances only when saveQuizHeaders reports rows.
     */
    public void downloadQuizHeaders() {

        try {
            String last_pulled_time = prefs.getString("last_quiz_header_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getQuizSettingsList(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                List<QuizHeaderListBean> quizHeaderList = JsonUtils.parseQuizHeaders(result);

                if (quizHeaderList.size() > 0) {
                    long headers = dbHelper.saveQuizHeaders(quizHeaderList);
                    System.out.println("quiz header list inserted" + headers);
                    if (!result.equals("") && headers > 0) {
                        editor.putString("last_quiz_header_pulled_time", pull_started_time).commit();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches quiz answer options changed since its time key and saves them. It runs under both
     * the module_docs and Quiz flags, so it can run twice in one sync.
     */
    public void downloadQuizAnswers() {

        try {
            String last_pulled_time = prefs.getString("last_quiz_answers_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getQuizOptionsList(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                List<QuizOptionListBean> quizOptionList = JsonUtils.parseQuizAnswers(result);

                if (quizOptionList.size() > 0) {
                    long options = dbHelper.saveQuizOptions(quizOptionList);
                    System.out.println("quiz options list inserted" + options);
                    if (!result.equals("") && options > 0) {
                        editor.putString("last_quiz_answers_pulled_time", pull_started_time).commit();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches poll answer options and saves them. It then sends DATA_PROCESS_DOCS_RESPONSE with 1
     * after the status check, so the broadcast follows even a rejected or short reply. Only an
     * exception suppresses it.
     */
    public void downloadPollAnswers() {

        try {
            String last_pulled_time = prefs.getString("last_quiz_poll_answers_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getPollOptionsList(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                List<QuizPollOptionListBean> quizPollOptionList = JsonUtils.parsePollAnswers(result);

                if (quizPollOptionList.size() > 0) {
                    long options = dbHelper.saveQuizPollOptions(quizPollOptionList);
                    System.out.println("quiz poll options list inserted" + options);
                    if (!result.equals("") && options > 0) {
                        editor.putString("last_quiz_poll_answers_pulled_time", pull_started_time).commit();
                    }
                }

            }
            // Under module_docs this is the only docs broadcast, and it fires before the poll
            // questions and showcase downloads that follow it in onHandleWork.
            broadcastDocsResult(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches poll questions changed since its time key and saves them. The time is committed only
     * on a positive count. Replies of 50 characters or less are ignored.
     */
    public void downloadPollQuestions() {

        try {
            String last_pulled_time = prefs.getString("last_quiz_poll_questions_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getPollQuestionsList(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                List<QuizPollQuestionListBean> quizPollQuestionList = JsonUtils.parsePollQuestions(result);
                if (quizPollQuestionList.size() > 0) {
                    long questions = dbHelper.saveQuizPollQuestions(quizPollQuestionList);
                    System.out.println("quiz poll question list inserted" + questions);
                    if (!result.equals("") && questions > 0) {
                        editor.putString("last_quiz_poll_questions_pulled_time", pull_started_time).commit();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches quiz questions changed since its time key, logs the raw reply, and saves the parsed
     * questions. The time moves only when the save count is positive.
     */
    public void downloadQuizQuestions() {

        try {
            String last_pulled_time = prefs.getString("last_quiz_questions_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getQuizQuestionsList(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                System.out.println("quiz question list result" + result);
                List<QuizQuestionListBean> quizQuestionList = JsonUtils.parseQuizQuestions(result);
                if (quizQuestionList.size() > 0) {
                    long questions = dbHelper.saveQuizQuestions(quizQuestionList);
                    System.out.println("quiz question list inserted" + questions);
                    if (!result.equals("") && questions > 0) {
                        editor.putString("last_quiz_questions_pulled_time", pull_started_time).commit();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches showcase submissions newer than its time key and stores them with
     * saveDownloadedSubmissions. Under module_docs it runs twice per sync, and the second run uses
     * the time committed by the first.
     */
    public void downloadShowcaseSubmissions() {
        try {
            String last_pulled_time = prefs.getString("last_showcase_submission_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getShowcaseList(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;

            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 10) {
                ArrayList<ShowcaseDataBean> showcaseSubmissionList = JsonUtils.parseShowcaseSubmissions(result);
                if (showcaseSubmissionList.size() > 0) {
                    long submissions = dbHelper.saveDownloadedSubmissions(showcaseSubmissionList);
                    System.out.println("showcase submission list inserted" + submissions);
                    if (!result.equals("") && submissions > 0) {
                        editor.putString("last_showcase_submission_pulled_time", pull_started_time).commit();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches showcase votes as submission beans and stores them with saveSubmissions, not
     * saveDownloadedSubmissions. It has its own time key.
     */
    public void downloadShowcaseVotes() {

        try {
            String last_pulled_time = prefs.getString("last_modules_showcase_votes_pulled_time", "0");
            String pull_started_time = AppUtils.getCurrentTimestamp();
            String result = ApiService.getShowcaseUpvotes(cookie, authToken, last_pulled_time);
            String lastStatusCode = ApiService.lastStatusCode;

            ArrayList<ShowcaseDataBean> showcaseSubmissionList = new ArrayList<ShowcaseDataBean>();
            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 10) {
                showcaseSubmissionList = JsonUtils.parseShowcaseVotes(result);

                if (showcaseSubmissionList.size() > 0) {
                    long submissions = dbHelper.saveSubmissions(showcaseSubmissionList);
                    System.out.println("showcase and votes list inserted" + submissions);
                    if (!result.equals("") && submissions > 0) {
                        editor.putString("last_modules_showcase_votes_pulled_time", pull_started_time).commit();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests all showcase winners with "0" as the time on every call, so each run reloads the
     * full list. No pull time is kept.
     */
    public void downloadShowcaseWinners() {

        try {
            String result = ApiService.getShowcaseWinners(cookie, authToken, "0");
            String lastStatusCode = ApiService.lastStatusCode;

            if (lastStatusCode.equalsIgnoreCase("200") && result.length() > 10) {
                ArrayList<ShowcaseDataBean>showcaseWinnerList = JsonUtils.parseShowcaseWinners(result);
                if (showcaseWinnerList.size() > 0) {
                    long winners = dbHelper.saveShowcaseWinners(showcaseWinnerList);
                    System.out.println("showcase winners insert" + winners);
                }
            } else {
                // A rejected reply is cleared before the log line below, so only accepted bodies
                // are printed.
                result = "";
            }
            System.out.println("showcase winners list" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the sync flags from the intent and runs the downloads in order. When the device is
     * offline, nothing is fetched and the method returns at once.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        Log.d("DownloadService", "Service Content Started!");
        System.out.println("Service Content Started!");
        System.out.println("Service Content Started!");
        System.out.println("Service  Content Started!");
        try {
            // Prefs, editor, database and auth headers must be set before the downloads start,
            // because every download method reads them.
            context = this;
            // Every time key and the chat profile live in this one private preferences file.
            // Clearing it makes the next sync a full pull for every time key.
            prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
            editor = prefs.edit();
            dbHelper = new LocalDatabase(this);
            // The cookie and token are copied into the static fields. Every ApiService request in
            // this run sends them.
            HashMap<String, String> headersMap = AppUtils.getSessionHeaders(this);
            cookie = headersMap.get("Cookie");
            authToken = headersMap.get("token");
            // Each extra is read once per job. A flag not present in the intent stays false, and
            // its downloads are skipped.
            syncChannel = intent.getBooleanExtra("channel", false);
            syncModules = intent.getBooleanExtra("module", false);
            syncModuleDocs = intent.getBooleanExtra("module_docs", false);
            syncQuiz = intent.getBooleanExtra("Quiz", false);
            syncPoll = intent.getBooleanExtra("Poll", false);
            syncHtmlScores = intent.getBooleanExtra("HTML", false);
            syncQuizScore = intent.getBooleanExtra("QuizScore", false);
            syncFirebase = intent.getBooleanExtra("firebase", false);
            syncDocMetrics = intent.getBooleanExtra("doc_metrics", false);
            // Offline, nothing is fetched and no result broadcast is sent, but execution still
            // reaches stopSelf below.
            if (AppUtils.isNetworkAvailable(this)) {
                // The downloads run one after another on this work thread. Each
                // ApiService.lastStatusCode read therefore comes straight after its own request.
                new Runnable() {

                    @Override
                    public void run() {
                        // Rewards and both badge lists are fetched on every sync, before any flag
                        // is checked.
                        downloadRewards();
                        downloadBadges();

                        downloadModuleBadges();

                        // Channels are downloaded before modules, so the channel table is already
                        // updated when processMyPins runs after a module success.
                        if (syncChannel) {
                            downloadContents();
                        }

                        if(syncDocMetrics) {
                            downloadModuleDocMetrics();
                        }
                        // downloadDocuments already runs the metrics and three showcase downloads.
                        // With this flag they therefore run twice in a row, the second time with
                        // any pull time just committed.
                        if (syncModuleDocs) {
                            downloadDocuments();
                            downloadQuizAnswers();
                            downloadQuizQuestions();
                            downloadQuizHeaders();
                            downloadPollAnswers();
                            downloadPollQuestions();
                            //download Showcase Submissions
                            downloadShowcaseSubmissions();
                            //download submitted showcase votes
                            downloadShowcaseVotes();
                            //download all showcase winners
                            downloadShowcaseWinners();
                            downloadWebinars();
                        }


                        // processMyPins is reached only here, through downloadModules' success
                        // broadcast.
                        if (syncModules) {
                            downloadModules();
                        }

                        // If module_docs is also set, these three quiz downloads run a second
                        // time. By then their time keys may already have moved forward.
                        if (syncQuiz) {
                            downloadQuizAnswers();
                            downloadQuizQuestions();
                            downloadQuizHeaders();
                        }

                        // The poll pair runs here in the reverse order of the module_docs group.
                        // The docs broadcast inside downloadPollAnswers therefore comes last in
                        // this group.
                        if (syncPoll) {
                            downloadPollQuestions();
                            downloadPollAnswers();
                        }
                        // Document summaries, the chat profile and ratings run on every sync, in
                        // this order.
                        downloadDocumentSummaries();
                        /** Get Chat Profile**/
                        downloadChatProfile();
                        downloadModuleRatings();
                        // The four score downloads run only when the "HTML" extra is true. Two of
                        // them can each send a training broadcast.
                        if (syncHtmlScores) {
                            downloadHtmlScores();
                            downloadQuizScores();
                            downloadScormScores();
                            downloadPollResults();

                        }
                    }
                }.run();
            }
        } catch (Exception e) {

        }
        // This runs after the downloads have finished.
        Log.d("DownloadService", "Service Content Stopping!");
        // onHandleWork has finished all downloads by this point, since they ran on this thread.
        this.stopSelf();
    }

    /**
     * Sends DATA_PROCESS_CHANNEL_RESPONSE with the given value as "Success": 1 after stored
     * channels or modules, 0 otherwise.
     */
    public void broadcastChannelResult(int success) {
        System.out.println("all channel data downsss>>>" + success);
        Intent in = new Intent();
        in.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_CHANNEL_RESPONSE");
        in.addCategory(Intent.CATEGORY_DEFAULT);
        in.putExtra("Success", success);
        sendBroadcast(in);
    }

    /**
     * Sends DATA_PROCESS_DOCS_RESPONSE. Its only caller, downloadPollAnswers, always passes 1.
     */
    public void broadcastDocsResult(int success) {
        Intent in = new Intent();
        in.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_DOCS_RESPONSE");
        in.addCategory(Intent.CATEGORY_DEFAULT);
        in.putExtra("Success", success);
        sendBroadcast(in);
    }

    /**
     * On success, pins are pruned before the broadcast, so receivers of
     * DATA_PROCESS_MODULE_RESPONSE with 1 see the updated pin table. A value of 0 skips pruning.
     */
    public void broadcastModuleResult(int success) {
        System.out.println("all module data downsss>>>" + success);
        if (success == 1)
            processMyPins();
        Intent in = new Intent();
        in.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_MODULE_RESPONSE");
        in.addCategory(Intent.CATEGORY_DEFAULT);
        in.putExtra("Success", success);
        sendBroadcast(in);
    }

    /**
     * Carries no "Success" extra. Receivers learn only that some score list was parsed.
     */
    public void broadcastTrainingResponse() {
        Intent inBroadcast = new Intent();
        inBroadcast.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_TRAINING_RESPONSE");
        inBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(inBroadcast);
    }

    /**
     * Queues the intent for onHandleWork on JobIntentService's background thread under job id 4.
     * JobIntentService expects the same id on every enqueue for this class.
     */
    public static void startDownload(Context context, Intent in) {
        enqueueWork(context, DownloadContentService.class, 4, in);
    }
}
