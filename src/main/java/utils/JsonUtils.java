package utils;

import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;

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
}
