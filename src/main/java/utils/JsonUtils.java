package utils;

import garmevo.infogeonlib.POJO.CodeSearchHeaderBean;
import garmevo.infogeonlib.POJO.CodeSearchValuesBean;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.UserGroupBean;

import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.PollResultInfoDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads single values out of JSON text from the server.
 */
public class JsonUtils {

    // The value under key as text (an object or array as its JSON text); empty when the text is
    // not a JSON object or has no such key.
    public static String getValue(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    // The value under outerKey, then key, as text; empty when either is missing or the text is not
    // a JSON object.
    public static String getNestedString(String json, String outerKey, String key) {
        return getValue(getValue(json, outerKey), key);
    }

    // The score rows of a training_score, scorm_score or quiz_score reply: a JSON array of objects
    // with the keys of the html_score_info table; empty when the text is not such an array.
    public static List<HTMLScoreInfoDataBean> parseHtmlScores(String json) {
        return parseScores(json, "html5");
    }

    public static List<HTMLScoreInfoDataBean> parseScormScores(String json) {
        return parseScores(json, "scorm");
    }

    public static List<HTMLScoreInfoDataBean> parseQuizScores(String json) {
        return parseScores(json, "quiz");
    }

    private static List<HTMLScoreInfoDataBean> parseScores(String json, String docType) {
        List<HTMLScoreInfoDataBean> list = new ArrayList<HTMLScoreInfoDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                HTMLScoreInfoDataBean bean = new HTMLScoreInfoDataBean();
                bean.setDocid(row.optString("docid"));
                bean.setMid(row.optString("mid"));
                bean.setScore(row.optString("points", "0"));
                bean.setTaken_date(row.optString("taken_date"));
                bean.setDocType(row.optString("doc_type", docType));
                bean.setDocStatus(row.optString("status", "0"));
                bean.setDocScoreData(row.optString("quiz_info"));
                bean.setHtmlPercent(row.optString("pass_perc", "0"));
                bean.setCompletion_status(row.optString("completion_status"));
                bean.setSuccess_status(row.optString("success_status"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The channel rows of a pull_channels reply: a JSON array of objects with the keys of the
    // ContentListDataBean fields; empty when the text is not such an array.
    public static List<ContentListDataBean> parseContentList(String json) {
        List<ContentListDataBean> list = new ArrayList<ContentListDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ContentListDataBean bean = new ContentListDataBean();
                bean.setChid(o.optString("chid"));
                bean.setChannel_name(o.optString("channel_name"));
                bean.setChannel_desc(o.optString("channel_desc"));
                bean.setChannel_tags(o.optString("channel_tags"));
                bean.setChannel_weight(o.optString("channel_weight"));
                bean.setChannel_manager(o.optString("channel_manager"));
                bean.setChannel_managers(o.optString("channel_managers"));
                bean.setChannel_image(o.optString("channel_image"));
                bean.setChannel_status(o.optString("channel_status"));
                bean.setCreated_by(o.optString("created_by"));
                bean.setCreated_date(o.optString("created_date"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a report_list reply: a JSON array of objects with the column names of
    // report_list_table as keys; empty when the text is not such an array.
    public static List<ReportListBean> parseReportList(String json) {
        List<ReportListBean> list = new ArrayList<ReportListBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ReportListBean bean = new ReportListBean();
                bean.setRid(o.optInt("rid"));
                bean.setRdid(o.optInt("rdid"));
                bean.setNid(o.optInt("nid"));
                bean.setTitle(o.optString("title"));
                bean.setGid(o.optString("gid"));
                bean.setOccurrenceType(o.optString("occurrence_type", "0"));
                bean.setGps(o.optInt("gps"));
                bean.setStatus(o.optInt("status"));
                bean.setDetails(o.optString("details"));
                bean.setStartDate(o.optString("start_date"));
                bean.setDueDateType(o.optString("duedate_type"));
                bean.setDueDateDetails(o.optString("duedate_details"));
                bean.setDueDate(o.optString("occurrence_duedate", "0"));
                bean.setPeriodicType(o.optString("periodic_type"));
                bean.setIs_customer_form(o.optString("customer_form", "0"));
                bean.setCode(o.optString("code_form", "0"));
                bean.setVolume(o.optString("volume", "0"));
                bean.setRevenue(o.optString("revenue", "0"));
                bean.setComment(o.optString("comment", "0"));
                bean.setDiscount(o.optString("discount", "0"));
                bean.setPoints_form(o.optString("points_form", "0"));
                bean.setBarcode(o.optString("barcode", "0"));
                bean.setRules(o.optString("rules"));
                bean.setGpsMandatory(o.optInt("gps_req"));
                bean.setRevenueMandatory(o.optInt("revenue_req"));
                bean.setDiscountMandatory(o.optInt("discount_req"));
                bean.setCommentMandatory(o.optInt("comment_req"));
                bean.setSubmission_lifetime(o.optInt("submission_lifetime"));
                bean.setPoints_leaderboard(o.optInt("points_leaderboard"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The groups under key in a user profile reply: a JSON array of objects with the keys gid,
    // group_name and group_admin; empty when there is no such array.
    public static List<UserGroupBean> parseUserGroups(String json, String key) {
        List<UserGroupBean> list = new ArrayList<UserGroupBean>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                UserGroupBean bean = new UserGroupBean();
                bean.setGid(o.optInt("gid"));
                bean.setGroupName(o.optString("group_name"));
                bean.setGroupAdmin(o.optInt("group_admin"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The items of one list in a pull reply together with the highest id the reply reports for
    // it, which the caller stores as its pull cursor.
    public static class PulledItems<T> {
        private final List<T> items;
        private final Integer lastId;

        public PulledItems(List<T> items, Integer lastId) {
            this.items = items;
            this.lastId = lastId;
        }

        public List<T> getItems() {
            return items;
        }

        public Integer getLastId() {
            return lastId;
        }
    }

    // The questions assigned to this user in a pull_question reply: the array "questions" of
    // objects with guid, question, question_type, created_time, created_by_name and user_pic, and
    // the cursor "question_last_id"; null when the reply has no such array.
    public static PulledItems<garmevo.infogeonlib.POJO.PulseCheckAssignedQuestionBean> parseQuestions(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            JSONArray array = reply.getJSONArray("questions");
            List<garmevo.infogeonlib.POJO.PulseCheckAssignedQuestionBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                garmevo.infogeonlib.POJO.PulseCheckAssignedQuestionBean bean = new garmevo.infogeonlib.POJO.PulseCheckAssignedQuestionBean();
                bean.setGuid(o.optString("guid"));
                bean.setQuestion(o.optString("question"));
                bean.setQuestionType(o.optInt("question_type"));
                bean.setCreateTime(o.optString("created_time"));
                bean.setCreatedUserName(o.optString("created_by_name"));
                bean.setCreatedUserPic(o.optString("user_pic"));
                list.add(bean);
            }
            return new PulledItems<>(list, reply.optInt("question_last_id"));
        } catch (Exception e) {
            return null;
        }
    }

    // The questions this user created, as a pull_question reply returns them: the array
    // "responses" of objects with the keys add_questions takes (guid, assigned_group, question,
    // question_type, created_time), and the cursor "response_last_id"; they come back marked as
    // uploaded. Null when the reply has no such array.
    public static PulledItems<garmevo.infogeonlib.POJO.PulseCheckCreatedQuestionBean> parseResponses(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            JSONArray array = reply.getJSONArray("responses");
            List<garmevo.infogeonlib.POJO.PulseCheckCreatedQuestionBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                garmevo.infogeonlib.POJO.PulseCheckCreatedQuestionBean bean = new garmevo.infogeonlib.POJO.PulseCheckCreatedQuestionBean();
                bean.setGuid(o.optString("guid"));
                bean.setQuestionTitle(o.optString("question"));
                bean.setQuestionType(o.optInt("question_type"));
                bean.setAssignedGroup(o.optString("assigned_group"));
                bean.setCreatedDate(o.optString("created_time"));
                bean.setIsUploaded(1);
                list.add(bean);
            }
            return new PulledItems<>(list, reply.optInt("response_last_id"));
        } catch (Exception e) {
            return null;
        }
    }

    // The accounts of a pull_accounts reply: a JSON array of objects with the keys the app sends
    // when it adds an account (account_name, customer_id, master_account_name, email, contact_no,
    // website, guid, street, locality, city, state, country, lat_lng, account_fburl,
    // account_linkedurl, account_twitterurl) and logo_url, adid and status ("0" active); empty when
    // the text is not such an array.
    public static List<garmevo.infogeonlib.POJO.AccountsDetailsBean> parseAccounts(String json) {
        List<garmevo.infogeonlib.POJO.AccountsDetailsBean> list = new ArrayList<garmevo.infogeonlib.POJO.AccountsDetailsBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                garmevo.infogeonlib.POJO.AccountsDetailsBean bean = new garmevo.infogeonlib.POJO.AccountsDetailsBean();
                bean.setAccount_name(o.optString("account_name"));
                bean.setAccount_cust_id(o.optString("customer_id"));
                bean.setAccount_master_name(o.optString("master_account_name"));
                bean.setAccount_email(o.optString("email"));
                bean.setAccount_contact(o.optString("contact_no"));
                bean.setAccount_website(o.optString("website"));
                bean.setGuid(o.optString("guid"));
                bean.setAccount_address_one(o.optString("street"));
                bean.setAccount_address_two(o.optString("locality"));
                bean.setAccount_city(o.optString("city", "0"));
                bean.setAccount_state(o.optString("state", "0"));
                bean.setAccount_country(o.optString("country", "0"));
                bean.setAccount_latLng(o.optString("lat_lng"));
                bean.setAccount_fb_url(o.optString("account_fburl"));
                bean.setAccount_linkedin_url(o.optString("account_linkedurl"));
                bean.setAccount_twitter_url(o.optString("account_twitterurl"));
                bean.setAccount_logo_url(o.optString("logo_url"));
                bean.setAccount_address_id(o.optString("adid", "0"));
                bean.setAccount_status(o.optString("status", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.upsertModules: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static List<ModulesDataBean> parseModules(String json) {
        List<ModulesDataBean> list = new ArrayList<ModulesDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ModulesDataBean bean = new ModulesDataBean();
                bean.setMid(o.optString("mid", "0"));
                bean.setChid(o.optString("chid", "0"));
                bean.setModule_name(o.optString("module_name", "0"));
                bean.setModule_desc(o.optString("module_desc", "0"));
                bean.setModule_tags(o.optString("module_tags", "0"));
                bean.setModule_weight(o.optString("module_weight", "0"));
                bean.setModule_enddate(o.optString("module_enddate", "0"));
                bean.setModule_image(o.optString("module_image", "0"));
                bean.setCreated_by(o.optString("nodule_created_by", "0"));
                bean.setCreated_date(o.optString("module_created_on", "0"));
                bean.setModule_m_status(o.optString("module_status", "0"));
                bean.setModules_status(o.optString("module_channel_status", "0"));
                bean.setNew_doc(o.optString("module_new_doc", "0"));
                bean.setUser_remin(o.optString("module_user_reminder", "0"));
                bean.setAdmin_remin(o.optString("module_admin_reminder", "0"));
                bean.setConsum_status(o.optString("module_cons_status", "0"));
                bean.setMgr_consum_status(o.optString("mgr_consumption_status", "0"));
                bean.setModuleFeedback(o.optString("module_level_feedback", "0"));
                bean.setPass_all_docs_viewed(o.optString("pass_all_docs_viewed", "0"));
                bean.setAll_docs_viewed_points(o.optString("all_docs_viewed_points", "0"));
                bean.setQuiz_avg_pass_percent(o.optString("quiz_avg_pass_percent", "0"));
                bean.setPass_status(o.optString("pass_status", "0"));
                bean.setUser_points(o.optString("user_points", "0"));
                bean.setCompleted_date(o.optString("completed_date", "0"));
                bean.setCertification(o.optString("certification", "0"));
                bean.setFirebaseId(o.optString("firebase_id", "0"));
                bean.setChatName(o.optString("chat_name", "0"));
                bean.setChatStatus(o.optString("chat_status", "0"));
                bean.setSub_channel_id(o.optString("sub_channel_id", "0"));
                bean.setSub_channel_name(o.optString("sub_channel_name", "0"));
                bean.setSub_channel_chid(o.optString("sub_channel_chid", "0"));
                bean.setModule_id(o.optString("module_id", "0"));
                bean.setAuthor_name(o.optString("author_name", "0"));
                bean.setMod_reference(o.optString("mod_reference", "0"));
                bean.setMod_score(o.optString("mod_score", "0"));
                bean.setMod_critical(o.optString("mod_critical", "0"));
                bean.setMod_badge_enable(o.optString("badge_enable", "0"));
                bean.setMod_badge_time(o.optString("badge_time", "0"));
                bean.setMod_badge_image(o.optString("badge_image", "0"));
                bean.setMod_badge_id(o.optString("badge_id", "0"));
                bean.setMod_badge_title(o.optString("badge_title", "0"));
                bean.setThemes(o.optString("themes", "0"));
                bean.setPre_req_module(o.optString("pre_req_module", "0"));
                bean.setEqui_module(o.optString("equi_module", "0"));
                bean.setCompletion_type(o.optString("completion_type", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveDocumentStatuses: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static List<ModuleDocumentsDataBean> parseModuleDocMetrics(String json) {
        List<ModuleDocumentsDataBean> list = new ArrayList<ModuleDocumentsDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ModuleDocumentsDataBean bean = new ModuleDocumentsDataBean();
                bean.setMdid(o.optString("mdid", "0"));
                bean.setDoc_completed(o.optInt("module_doc_completed"));
                bean.setDoc_liked(o.optInt("liked"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveModuleDocuments: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static List<ModuleDocumentsDataBean> parseDocuments(String json) {
        List<ModuleDocumentsDataBean> list = new ArrayList<ModuleDocumentsDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ModuleDocumentsDataBean bean = new ModuleDocumentsDataBean();
                bean.setMdid(o.optString("mdid", "0"));
                bean.setMid(o.optString("mid", "0"));
                bean.setEntity_type(o.optString("doc_entity_type", "0"));
                bean.setEntity_id(o.optString("doc_entity_id", "0"));
                bean.setMd_weight(o.optString("doc_weight", "0"));
                bean.setDocid(o.optString("docid", "0"));
                bean.setDoc_name(o.optString("doc_name", "0"));
                bean.setDoc_type(o.optString("doc_type", "0"));
                bean.setDoc_image(o.optString("doc_image", "0"));
                bean.setDoc_desc(o.optString("doc_desc", "0"));
                bean.setDoc_tags(o.optString("doc_tags", "0"));
                bean.setDoc_link(o.optString("doc_link", "0"));
                bean.setDoc_file(o.optString("doc_file", "0"));
                bean.setFilename(o.optString("doc_filename", "0"));
                bean.setUri(o.optString("doc_uri", "0"));
                bean.setCreated_on(o.optString("doc_created_on", "0"));
                bean.setSecid(o.optString("module_sec_id", "0"));
                bean.setSection_name(o.optString("module_sec_name", "0"));
                bean.setSection_image(o.optString("module_sec_image", "0"));
                bean.setSection_desc(o.optString("module_sec_desc", "0"));
                bean.setSection_tags(o.optString("module_sec_tags", "0"));
                bean.setIs_completed(o.optString("module_sec_completed", "0"));
                bean.setStatus(o.optString("doc_status", "0"));
                bean.setDoc_status(o.optString("doc_file_status", "0"));
                bean.setSec_status(o.optString("doc_sec_status", "0"));
                bean.setMin_doc_time(o.optString("module_doc_min_time", "0"));
                bean.setHtml_is_pass(o.optString("module_doc_html_pass", "0"));
                bean.setHtml_pass_perc(o.optString("module_doc_html_pass_perc", "0"));
                bean.setHtml_s3_url(o.optString("module_doc_html_s3", "0"));
                bean.setCustomer_share_doc(o.optString("module_doc_customer_share", "0"));
                bean.setAllow_download_flag(o.optString("module_doc_download_flag", "0"));
                bean.setAllow_likes(o.optInt("allow_likes"));
                bean.setAllow_views(o.optInt("allow_views"));
                bean.setAllow_comments(o.optInt("allow_comments"));
                bean.setDoc_firebase_id(o.optString("doc_firebase_id", "0"));
                bean.setIs_crosslink(o.optString("is_crosslink", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The showcase rows of a pull_documents reply (doc_entity_type "showcase"), each holding its
    // showcase as stored by LocalDatabase.insertShowcases/saveShowcases: keys are the showcase
    // table's column names (a missing key reads "0"); empty when the text is not such an array.
    public static List<ModuleDocumentsDataBean> parseModuleDocs(String json) {
        List<ModuleDocumentsDataBean> list = new ArrayList<ModuleDocumentsDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                if (!o.optString("doc_entity_type").equals("showcase")) {
                    continue;
                }
                ShowcaseDataBean bean = new ShowcaseDataBean();
                bean.setConfig_id(o.optString("config_id", "0"));
                bean.setMid(o.optString("mid", "0"));
                bean.setShowcase_name(o.optString("showcase_name", "0"));
                bean.setShowcase_desc(o.optString("showcase_desc", "0"));
                bean.setShowcase_rules(o.optString("showcase_rules", "0"));
                bean.setShowcase_type(o.optString("showcase_type", "0"));
                bean.setSub_due_date(o.optString("sub_due_date", "0"));
                bean.setVoting_start_date(o.optString("voting_start_date", "0"));
                bean.setVoting_end_date(o.optString("voting_end_date", "0"));
                bean.setFile_type(o.optString("file_type", "0"));
                bean.setShowcase_stages(o.optString("showcase_stages", "0"));
                bean.setShowcase_keywords(o.optString("showcase_keywords", "0"));
                bean.setRating_criteria(o.optString("rating_criteria", "0"));
                bean.setMod_status(o.optString("status", "0"));
                ModuleDocumentsDataBean document = new ModuleDocumentsDataBean();
                document.setMid(o.optString("mid", "0"));
                document.setShowcaseDataBean(bean);
                list.add(document);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.savePollResults: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static List<PollResultInfoDataBean> parsePollResults(String json) {
        List<PollResultInfoDataBean> list = new ArrayList<PollResultInfoDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PollResultInfoDataBean bean = new PollResultInfoDataBean();
                bean.setPollResultData(o.optString("poll_info", "0"));
                bean.setPoll_id(o.optString("poll_id", "0"));
                bean.setMid(o.optString("mid", "0"));
                bean.setTaken_time(o.optString("taken_time", "0"));
                bean.setStatus(o.optString("status", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveModuleRatings: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static List<ModulesDataBean> parseModuleRatings(String json) {
        List<ModulesDataBean> list = new ArrayList<ModulesDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ModulesDataBean bean = new ModulesDataBean();
                bean.setMid(o.optString("mid", "0"));
                bean.setChid(o.optString("chid", "0"));
                bean.setRating(o.optString("rating", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveQuizHeaders: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static List<QuizHeaderListBean> parseQuizHeaders(String json) {
        List<QuizHeaderListBean> list = new ArrayList<QuizHeaderListBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                QuizHeaderListBean bean = new QuizHeaderListBean();
                bean.setQuiz_id(o.optString("quiz_id", "0"));
                bean.setQuiz_mid(o.optString("quiz_mid", "0"));
                bean.setQuiz_title(o.optString("quiz_name", "0"));
                bean.setQuiz_desc(o.optString("quiz_desc", "0"));
                bean.setQuiz_date(o.optString("created_date", "0"));
                bean.setQuiz_enddate(o.optString("quiz_endate", "0"));
                bean.setQuiz_limit(o.optString("quiz_time", "0"));
                bean.setQuiz_pass_perc(o.optString("quiz_pass_perc", "0"));
                bean.setQuiz_attempts(o.optString("quiz_attempts", "0"));
                bean.setQuiz_feedback(o.optString("quiz_feedback", "0"));
                bean.setShuffle_ques(o.optString("quiz_questions", "0"));
                bean.setShuffle_ans(o.optString("quiz_answers", "0"));
                bean.setQuiz_status(o.optString("quiz_status", "0"));
                bean.setQuiz_restrictions(o.optString("quiz_restrictions", "0"));
                bean.setQuiz_is_pool(o.optString("quiz_is_pool", "0"));
                bean.setQuiz_pool_data(o.optString("quiz_pool_data", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveQuizOptions: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static List<QuizOptionListBean> parseQuizAnswers(String json) {
        List<QuizOptionListBean> list = new ArrayList<QuizOptionListBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                QuizOptionListBean bean = new QuizOptionListBean();
                bean.setOption_id(o.optString("option_id", "0"));
                bean.setOp_ques_id(o.optString("question_id", "0"));
                bean.setOp_quiz_id(o.optString("quiz_id", "0"));
                bean.setOp_text(o.optString("op_text", "0"));
                bean.setOp_answer(o.optString("qz_answer", "0"));
                bean.setOp_ans_score(o.optString("qz_answer_score", "0"));
                bean.setOp_ans_desc(o.optString("qz_answer_score_dec", "0"));
                bean.setOp_date(o.optString("created_date", "0"));
                bean.setOp_status(o.optString("status", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveQuizPollOptions: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static List<QuizPollOptionListBean> parsePollAnswers(String json) {
        List<QuizPollOptionListBean> list = new ArrayList<QuizPollOptionListBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                QuizPollOptionListBean bean = new QuizPollOptionListBean();
                bean.setPoid(o.optString("poid", "0"));
                bean.setCmid(o.optString("cmid", "0"));
                bean.setPoll_option(o.optString("poll_option", "0"));
                bean.setPoll_qid(o.optString("poll_qid", "0"));
                bean.setCreated_date(o.optString("created_date", "0"));
                bean.setUpdated_date(o.optString("updated_date", "0"));
                bean.setCreated_by(o.optString("created_by", "0"));
                bean.setStatus(o.optString("status", "0"));
                bean.setPid(o.optString("pid", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveQuizPollQuestions: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static List<QuizPollQuestionListBean> parsePollQuestions(String json) {
        List<QuizPollQuestionListBean> list = new ArrayList<QuizPollQuestionListBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                QuizPollQuestionListBean bean = new QuizPollQuestionListBean();
                bean.setPqid(o.optString("pqid", "0"));
                bean.setPoll_media(o.optString("poll_media", "0"));
                bean.setPoll_question(o.optString("poll_question", "0"));
                bean.setPoll_answer_type(o.optString("poll_answer_type", "0"));
                bean.setPoll_media_type(o.optString("poll_media_type", "0"));
                bean.setPoll_image_path(o.optString("poll_image_path", "0"));
                bean.setStatus(o.optString("status", "0"));
                bean.setCreated_date(o.optString("created_date", "0"));
                bean.setPid(o.optString("pid", "0"));
                bean.setPoll_request_type(o.optString("poll_request_type", "0"));
                bean.setPoll_others_enabled(o.optString("poll_others_enabled", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveQuizQuestions: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static List<QuizQuestionListBean> parseQuizQuestions(String json) {
        List<QuizQuestionListBean> list = new ArrayList<QuizQuestionListBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                QuizQuestionListBean bean = new QuizQuestionListBean();
                bean.setQues_id(o.optString("question_id", "0"));
                bean.setQuiz_id(o.optString("quiz_id", "0"));
                bean.setQues_type(o.optString("question_type", "0"));
                bean.setQues_text(o.optString("question_text", "0"));
                bean.setQues_image(o.optString("question_image", "0"));
                bean.setQues_weight(o.optString("question_weight", "0"));
                bean.setQues_tags(o.optString("question_tags", "0"));
                bean.setQues_date(o.optString("question_created", "0"));
                bean.setQues_status(o.optString("question_status", "0"));
                bean.setQues_time_limit(o.optString("question_time_limit", "0"));
                bean.setAnswer_type(o.optString("answer_type", "0"));
                bean.setMedia_type(o.optString("media_type", "0"));
                bean.setTotal_points(o.optString("total_points", "0"));
                bean.setRequest_type(o.optString("request_type", "0"));
                bean.setAns_explanation(o.optString("ans_explanation", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveDownloadedSubmissions: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static ArrayList<ShowcaseDataBean> parseShowcaseSubmissions(String json) {
        ArrayList<ShowcaseDataBean> list = new ArrayList<ShowcaseDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ShowcaseDataBean bean = new ShowcaseDataBean();
                bean.setMid(o.optString("mid", "0"));
                bean.setConfig_id(o.optString("config_id", "0"));
                bean.setGuid(o.optString("guid", "0"));
                bean.setFile_name(o.optString("file_name", "0"));
                bean.setFile_path(o.optString("file_path", "0"));
                bean.setShowcase_matching(o.optString("showcase_matching", "0"));
                bean.setStatus(o.optString("status", "0"));
                bean.setShowcase_rating(o.optString("showcase_rating", "0"));
                bean.setSubmitted_date(o.optString("submitted_date", "0"));
                bean.setManager_upvote(o.optString("manager_upvote", "0"));
                bean.setJudge_upvote(o.optString("judge_upvote", "0"));
                bean.setManager_approve_status(o.optString("manager_approve_status", "0"));
                bean.setIs_wildcard(o.optString("is_wildcard", "0"));
                bean.setS3_file_path(o.optString("s3_file_path", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveSubmissions: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static ArrayList<ShowcaseDataBean> parseShowcaseVotes(String json) {
        ArrayList<ShowcaseDataBean> list = new ArrayList<ShowcaseDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ShowcaseDataBean bean = new ShowcaseDataBean();
                bean.setSid(o.optString("sid", "0"));
                bean.setMid(o.optString("mid", "0"));
                bean.setConfig_id(o.optString("config_id", "0"));
                bean.setGuid(o.optString("guid", "0"));
                bean.setFile_name(o.optString("file_name", "0"));
                bean.setFile_type(o.optString("file_type", "0"));
                bean.setFile_path(o.optString("file_path", "0"));
                bean.setShowcase_matching(o.optString("showcase_matching", "0"));
                bean.setStatus(o.optString("status", "0"));
                bean.setShowcase_rating(o.optString("showcase_rating", "0"));
                bean.setSubmitted_date(o.optString("submitted_date", "0"));
                bean.setManager_upvote(o.optString("manager_upvote", "0"));
                bean.setJudge_upvote(o.optString("judge_upvote", "0"));
                bean.setManager_approve_status(o.optString("manager_approve_status", "0"));
                bean.setIs_wildcard(o.optString("is_wildcard", "0"));
                bean.setS3_file_path(o.optString("s3_file_path", "0"));
                bean.setLiked(o.optString("liked", "0"));
                bean.setViewed(o.optString("viewed", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The rows of a reply stored by LocalDatabase.saveShowcaseWinners: a JSON array of objects with the table's
    // column names as keys (a missing key reads "0"); empty when the text is not such an array.
    public static ArrayList<ShowcaseDataBean> parseShowcaseWinners(String json) {
        ArrayList<ShowcaseDataBean> list = new ArrayList<ShowcaseDataBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ShowcaseDataBean bean = new ShowcaseDataBean();
                bean.setMid(o.optString("mid", "0"));
                bean.setConfig_id(o.optString("config_id", "0"));
                bean.setSid(o.optString("sid", "0"));
                bean.setName(o.optString("name", "0"));
                bean.setVote(o.optString("vote", "0"));
                bean.setPicture(o.optString("picture", "0"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The code attribute headers of a pull_code_attribute reply (a JSON array); empty on bad JSON. */
    public static List<CodeSearchHeaderBean> parseCodeHeaders(String json) {
        List<CodeSearchHeaderBean> list = new ArrayList<CodeSearchHeaderBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                CodeSearchHeaderBean bean = new CodeSearchHeaderBean();
                bean.setPid(o.optString("pid"));
                bean.setAtt_name(o.optString("att_name"));
                bean.setWeight(o.optString("weight", "0"));
                bean.setStatus(o.optString("status", "0"));
                bean.setIs_option(o.optString("is_option", "0"));
                bean.setType(o.optString("type"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The code attribute values of a pull_code_attribute_value reply (a JSON array); empty on bad JSON. */
    public static List<CodeSearchValuesBean> parseCodeValues(String json) {
        List<CodeSearchValuesBean> list = new ArrayList<CodeSearchValuesBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                CodeSearchValuesBean bean = new CodeSearchValuesBean();
                bean.setPid(o.optString("pid"));
                bean.setCode(o.optString("code"));
                bean.setStatus(o.optString("status", "0"));
                bean.setHead_id(o.optString("head_id"));
                bean.setValue(o.optString("value"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // The answers to this user's questions in a pull_answers reply: the array "answers" of objects
    // with answer_id, guid (of the question), user_name, response and submitted_time; empty when
    // the reply has no such array.
    public static List<garmevo.infogeonlib.POJO.PulseCheckResponseViewBean> parsePulseResponseAnswers(String json) {
        List<garmevo.infogeonlib.POJO.PulseCheckResponseViewBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("answers");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                garmevo.infogeonlib.POJO.PulseCheckResponseViewBean bean = new garmevo.infogeonlib.POJO.PulseCheckResponseViewBean();
                bean.setAnswerId(o.optString("answer_id"));
                bean.setGuid(o.optString("guid"));
                bean.setUserName(o.optString("user_name"));
                bean.setUserResponse(o.optString("response"));
                bean.setSubmittedTime(o.optString("submitted_time"));
                list.add(bean);
            }
        } catch (Exception e) {
            // what was read so far
        }
        return list;
    }

    // The per-question totals in a pull_answers reply: the array "overview" of objects with guid,
    // responded_users and total_users, and the cursor "answer_last_id"; null when the reply has
    // no such array.
    public static PulledItems<garmevo.infogeonlib.POJO.PulseCheckOverviewResponseBean> parsePulseResponseOverview(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            JSONArray array = reply.getJSONArray("overview");
            List<garmevo.infogeonlib.POJO.PulseCheckOverviewResponseBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                garmevo.infogeonlib.POJO.PulseCheckOverviewResponseBean bean = new garmevo.infogeonlib.POJO.PulseCheckOverviewResponseBean();
                bean.setGuid(o.optString("guid"));
                bean.setRespondedUsers(o.optInt("responded_users"));
                bean.setTotalUsers(o.optInt("total_users"));
                list.add(bean);
            }
            return new PulledItems<>(list, reply.optInt("answer_last_id"));
        } catch (Exception e) {
            return null;
        }
    }
}
