package utils;

import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.UserGroupBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads single values out of JSON text from the server.
 */
public class JsonUtils {

    // The value under key as text (an object or array as its JSON text); empty when the text is
    // not a JSON object or has no such key. Callers also write getString, getStringField,
    // getJsonString, getJsonValue, extractString and extractField.
    public static String getValue(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    // The value under outerKey, then key, as text; empty when either is missing or the text is not
    // a JSON object. Callers also write extractNestedString and extractAttValue.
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
}
