package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.POJO.WebformKeyValueBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Local data storage for webform, channel, quiz, chat and report data
 */


public class LocalDatabase {

    /**
     * Every method reads this static helper, so it must be assigned before any of them runs.
     * Methods that open the database outside their try block pass a failure on to the caller
     * instead of returning an empty result.
     */
    public static AppDatabaseHelper dbHelper;


    /********************************************************************************************
     * SYNOPIS: Method is used for getting active channels
     *******************************************************************************************/
    public ArrayList<ContentListDataBean> getChannels(String chid, String limit) {

        // This is opened outside the try, so a failure here reaches the caller rather than
        // yielding an empty list.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ContentListDataBean> channel_arr = new ArrayList<ContentListDataBean>();

        try {
            String[] query_KEYS = new String[]{
                    "chid",
                    "channel_name",
                    "channel_desc",
                    "channel_tags",
                    "channel_weight",
                    "channel_manager",
                    "channel_image",
                    "channel_created_by",
                    "channel_created_on",
                    "channel_status",
                    "channel_managers"
            };

            // A non-empty chid wins whatever limit holds, and its filter ignores limit. Both
            // strings must be non-null: a null makes isEmpty throw, the catch below swallows it,
            // and an empty list comes back. limit goes straight into the LIMIT clause, so "20"
            // keeps the 20 highest chid values.
            if (chid.isEmpty() && !limit.isEmpty()) {
                // all Ids, newest first, up to limit
                cursor = db.query(
                        "channel_data_table",
                        query_KEYS,
                        "channel_status =?",
                        new String[]{"0"},
                        "chid",
                        null,
                        "chid DESC",
                        limit);
            } else if (!chid.isEmpty()) {
                // single Id having chid
                cursor = db.query(
                        "channel_data_table",
                        query_KEYS,
                        "channel_status =? AND chid =?",
                        new String[]{"0", chid},
                        "chid",
                        null,
                        null);
            } else {
                // all Id
                cursor = db.query(
                        "channel_data_table",
                        query_KEYS,
                        "channel_status =?",
                        new String[]{"0"},
                        "chid",
                        null,
                        "channel_weight");
            }


            // The indices below follow the query_KEYS order. Grouping by chid gives at most one
            // bean per chid, even when the table holds duplicates.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // KEYS: chid,channel_name,channel_desc,channel_tags,channel_weight,channel_manager,channel_image,channel_created_by,channel_created_on,channel_status,channel_managers

                    ContentListDataBean contentBean = new ContentListDataBean();
                    contentBean.setChid(cursor.getString(0));
                    contentBean.setChannel_name(cursor.getString(1));
                    contentBean.setChannel_desc(cursor.getString(2));
                    contentBean.setChannel_tags(cursor.getString(3));
                    contentBean.setChannel_weight(cursor.getString(4));
                    contentBean.setChannel_manager(cursor.getString(5));
                    contentBean.setChannel_image(cursor.getString(6));
                    contentBean.setCreated_by(cursor.getString(7));
                    contentBean.setCreated_date(cursor.getString(8));
                    contentBean.setChannel_status(cursor.getString(9));
                    contentBean.setChannel_managers(cursor.getString(10));

                    channel_arr.add(contentBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return channel_arr;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting pending accounts
     *******************************************************************************************/
    public List<AccountPendingBean> getPendingAccounts() {
        List<AccountPendingBean> dataList = new ArrayList<>();
        Cursor leadCursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // CUSTOM QUERY
            String[] guid = new String[]{"0"};
            String[] col_keys = {"sid", "acc_name", "json_data", "upload_time", "uploaded", "guid"};
            // Only rows whose guid is exactly "0" are returned.
            leadCursor = db.query("lead_upload_json_table", col_keys, "guid =?", guid, null, null, null, null);

            if (leadCursor.getCount() > 0) {
                while (leadCursor.moveToNext()) {
                    AccountPendingBean pendingBean = new AccountPendingBean();
                    // Columns are looked up by name, so reordering col_keys does not shift these
                    // reads.
                    pendingBean.setId(leadCursor.getInt(leadCursor.getColumnIndex("sid")));
                    pendingBean.setAcc_name(leadCursor.getString(leadCursor.getColumnIndex("acc_name")));
                    pendingBean.setJson(leadCursor.getString(leadCursor.getColumnIndex("json_data")));
                    pendingBean.setTime(leadCursor.getString(leadCursor.getColumnIndex("upload_time")));
                    pendingBean.setUpload_status(leadCursor.getString(leadCursor.getColumnIndex("uploaded")));
                    pendingBean.setGuid(leadCursor.getString(leadCursor.getColumnIndex("guid")));
                    dataList.add(pendingBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (leadCursor != null)
                leadCursor.close();
        }
        return dataList;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting a chat message by sender and firebase id
     *******************************************************************************************/
    public ModuleChatDataBean getChatMessage(String firebaseId, String senderId) {

        Cursor cursor = null;
        ModuleChatDataBean chatModuleBean = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(
                    "chat_table",
                    new String[]{"sender_id", "sender_name", "sender_uid", "sender_text", "timestamp", "message_id",
                            "firebase_id", "is_reply", "is_like",
                            "photo_url"},
                    "sender_id =? AND firebase_id=?",
                    new String[]{senderId, firebaseId},
                    null,
                    null,
                    null);

            // Only the first matching row is read. The result stays null when nothing matches or
            // the query throws.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    chatModuleBean = new ModuleChatDataBean();
                    // Column sender_id fills keyId, and sender_uid fills senderId.
                    chatModuleBean.setKeyId(cursor.getString(0));
                    chatModuleBean.setSenderName(cursor.getString(1));
                    chatModuleBean.setSenderId(cursor.getString(2));
                    chatModuleBean.setText(cursor.getString(3));
                    chatModuleBean.setTimestamp(cursor.getString(4));
                    chatModuleBean.setMessageId(cursor.getString(5));
                    chatModuleBean.setFirebaseId(cursor.getString(6));
                    chatModuleBean.setIsReply(cursor.getString(7));
                    chatModuleBean.setIsLike(cursor.getString(8));
                    chatModuleBean.setPhotoURL(cursor.getString(9));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return chatModuleBean;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting quiz_id,question count
     *******************************************************************************************/
    public LinkedHashMap<String, String> getQuizQuestionCounts() {

        Cursor cursor = null;
        LinkedHashMap<String, String> quiz_arr = new LinkedHashMap<>();

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Questions of type "Message" and those with a status other than "0" are not counted.
            // A quiz with no remaining questions does not appear in the map at all.
            cursor = db.rawQuery(" SELECT quiz_id,count(question_id) FROM quiz_questions_table " +
                            "where  question_status =? AND question_type !=? " +
                            "GROUP BY  quiz_id",
                    new String[]{"0", "Message"});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // KEYS: quiz_id and question_count
                    quiz_arr.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return quiz_arr;
    }

    ///////////////////// FORM SUBMIT (Webform)/////////////////////////////////////

    /********************************************************************************************
     * SYNOPIS: Method is used for storing FormFieldPoints
     *******************************************************************************************/
    public long insertFormFieldPoints(List<FormFieldPointsBean> ffpList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = 0;
        // All rows go in one transaction, so the batch is kept whole or not at all.
        db.beginTransaction();
        try {
            SQLiteStatement stmt;
            String sql = "insert into " + "form_field_points_table"
                    + " (id, rid, nid,cid,type,option_id,rules_id," +
                    " rules_info,rules_op,range_from,range_to,points)" +
                    " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

            // The statement is compiled once and rebound for each row.
            stmt = db.compileStatement(sql);
            for (int k = 0; k < ffpList.size(); k++) {
                stmt.bindLong(1, ffpList.get(k).getPid());
                stmt.bindLong(2, ffpList.get(k).getRid());
                stmt.bindLong(3, ffpList.get(k).getNid());
                stmt.bindLong(4, ffpList.get(k).getCid());
                // bindString throws on a null value. A single bean with a null string field
                // therefore sends control to the catch, and the whole batch is rolled back.
                stmt.bindString(5, ffpList.get(k).getForm_type());

                stmt.bindLong(6, ffpList.get(k).getOption_id());

                stmt.bindLong(7, ffpList.get(k).getRules_id());
                stmt.bindString(8, ffpList.get(k).getRules_info());
                stmt.bindString(9, ffpList.get(k).getRules_operator());
                stmt.bindString(10, ffpList.get(k).getRange_from());
                stmt.bindString(11, ffpList.get(k).getRange_to());
                stmt.bindDouble(12, ffpList.get(k).getPoints());

                // This keeps only the id of the most recent insert.
                rowId = stmt.executeInsert();
                // Clears the previous row's values so none of them carry over to the next bind.
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Without setTransactionSuccessful having run, ending the transaction discards every
            // row inserted in it.
            db.endTransaction();
        }
        // An empty list returns 0.
        return rowId;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting submitted form ids
     *******************************************************************************************/
    public ArrayList<String> getSubmittedFormIds() {
        Cursor cursor = null;
        ArrayList<String> sid_arr = new ArrayList<>();

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] col_keys = new String[]{"sid"};
            String[] values = new String[]{"0", "1"};

            // Only submissions whose ser_sid is "0" or "1" are listed.
            cursor = db.query("form_submission_table", col_keys, "ser_sid =? OR ser_sid =?", values, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sid_arr.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sid_arr;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting mid-->channel_name (type 1) or mid-->"channel_name > module_name"
     *******************************************************************************************/
    public HashMap<String, String> getModuleChannelPaths(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HashMap<String, String> mid_arr = new HashMap<>();
        try {
            // The WHERE conditions on module_channel_status and module_status drop channels with
            // no matching module, because NULL never equals "0". Every row left therefore has a
            // mid.
            cursor = db.rawQuery(" SELECT DISTINCT MD.mid,MD.module_name,CH.chid,CH.channel_name " +
                    "FROM channel_data_table AS CH LEFT JOIN module_data_table as MD ON MD.chid =CH.chid " +
                    "WHERE CH.channel_status= ? AND module_channel_status=? AND module_status=?", new String[]{"0", "0", "0"});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // 0->mid,1->module_name,2->chid,3->channel_name
                    if (type == 1) {
                        // A repeated mid keeps the value from its last row. Any type other than 1
                        // builds the combined path.
                        mid_arr.put(cursor.getString(0), cursor.getString(3));
                    } else {
                        // For channel "Sales" and module "Leads" this gives "Sales > Leads".
                        mid_arr.put(cursor.getString(0), cursor.getString(3) + " > " + cursor.getString(1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return mid_arr;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getDraftForms
     *******************************************************************************************/
    public ArrayList<WebformDraftFormBean> getDraftForms(String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<WebformDraftFormBean> dataList = new ArrayList<>();

        try {
            String[] query_KEYS = new String[]{
                    "id",
                    "title",
                    "nid",
                    "full_json",
                    "date",
                    "type",
                    "due_date",
                    "account_name",
                    "account_guid"
            };

            // A non-empty id selects that one draft whatever its sid. An empty id returns every
            // draft whose sid is "0". A null id throws, the catch swallows it, and an empty list
            // comes back.
            if (!id.isEmpty()) {
                cursor = db.query(
                        "form_submit_draft_table",
                        query_KEYS,
                        "id =?",
                        new String[]{id},
                        null,
                        null,
                        null);
            } else {
                cursor = db.query(
                        "form_submit_draft_table",
                        query_KEYS,
                        "sid =?",
                        new String[]{"0"},
                        null,
                        null,
                        null);
            }


            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    WebformDraftFormBean fBean = new WebformDraftFormBean();
                    fBean.setPid(cursor.getInt(0));
                    fBean.setTitle(cursor.getString(1));
                    fBean.setNid(cursor.getString(2));
                    fBean.setFullJson(cursor.getString(3));
                    fBean.setDate(cursor.getString(4));
                    fBean.setForm_type(cursor.getInt(5));
                    fBean.setDue_date(cursor.getString(6));
                    fBean.setAccount_name(cursor.getString(7));
                    // The display text is derived from the same due_date column stored just above.
                    fBean.setDueDateText(AppUtils.getDueDateText(cursor.getString(6)));
                    fBean.setAccount_guid(cursor.getString(8));
                    dataList.add(fBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getReportList
     *******************************************************************************************/
    public List<ReportListBean> getReportList(String occType, String rId, String[] rdIds) {
        List<ReportListBean> reportBeanList = new ArrayList<ReportListBean>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String dueDate = AppUtils.getCurrentDateTime();
            String startDate = AppUtils.getDueDateLimit();

            // The order must match the placeholders. start_date is compared with the current
            // date-time, and occurrence_duedate with the value from getDueDateLimit.
            String[] selectionArgs = new String[]{occType, rId, dueDate, startDate};

            // An empty array uses the query without the NOT IN clause. A null array throws here,
            // and the catch returns an empty list.
            if (rdIds.length <= 0) {
                cursor = db.rawQuery("select * from report_list_table where occurrence_type = ?" +
                        " AND rid = ? AND start_date < ? AND occurrence_duedate < ?" +
                        " order by occurrence_duedate DESC", selectionArgs);
            } else {
                // one placeholder per excluded rdid
                StringBuilder placeholders = new StringBuilder();
                for (int k = 0; k < rdIds.length; k++) {
                    // Three ids give "?, ?, ?", so the number of placeholders always equals
                    // rdIds.length.
                    placeholders.append(k == 0 ? "?" : ", ?");
                }
                // The four base args come first, then the ids. With three ids, allArgs holds 7
                // values in placeholder order.
                String[] allArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + rdIds.length);
                System.arraycopy(rdIds, 0, allArgs, selectionArgs.length, rdIds.length);

                cursor = db.rawQuery("select * from report_list_table where occurrence_type = ?" +
                        " AND rid = ? AND start_date < ? AND occurrence_duedate < ?" +
                        " AND rdid NOT IN (" + placeholders + ")" +
                        " order by occurrence_duedate DESC", allArgs);
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ReportListBean bean = new ReportListBean();
                    // Columns are read by name because the query selects *.
                    bean.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
                    bean.setRdid(cursor.getInt(cursor.getColumnIndex("rdid")));
                    bean.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
                    bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    bean.setGid(cursor.getString(cursor.getColumnIndex("gid")));
                    bean.setOccurrenceType(cursor.getString(cursor.getColumnIndex("occurrence_type")));
                    bean.setGps(cursor.getInt(cursor.getColumnIndex("gps")));
                    bean.setDetails(cursor.getString(cursor.getColumnIndex("details")));
                    bean.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    bean.setDueDateType(cursor.getString(cursor.getColumnIndex("duedate_type")));
                    bean.setDueDate(cursor.getString(cursor.getColumnIndex("occurrence_duedate")));
                    bean.setDueDateDetails(cursor.getString(cursor.getColumnIndex("duedate_details")));
                    bean.setPeriodicType(cursor.getString(cursor.getColumnIndex("periodic_type")));
                    reportBeanList.add(bean);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return reportBeanList;
    }

    /**
     * Returns the questions of one quiz, skipping "Message" questions and those whose status is
     * not "0". Grouping by question_id keeps one row per question id. No ORDER BY is given, so
     * this query does not fix the row order.
     */
    public ArrayList<QuizQuestionListBean> getQuizQuestions2(String quizId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<QuizQuestionListBean> ques_arr = new ArrayList<>();

        try {
            cursor = db.query(
                    "quiz_questions_table",
                    new String[]{"question_id",
                            "quiz_id",
                            "question_type",
                            "question_text",
                            "question_image",
                            "question_weight",
                            "question_tags",
                            "question_created",
                            "question_status",
                            "question_time_limit",
                            "answer_type",
                            "media_type",
                            "total_points",
                            "request_type",
                            "ans_explanation"},
                    "quiz_id =? AND question_status =? AND question_type !=?",
                    new String[]{quizId, "0", "Message"},
                    "question_id",
                    null,
                    null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    QuizQuestionListBean queBean = new QuizQuestionListBean();
                    queBean.setQues_id(cursor.getString(0));
                    queBean.setQuiz_id(cursor.getString(1));
                    queBean.setQues_type(cursor.getString(2));
                    queBean.setQues_text(cursor.getString(3));
                    queBean.setQues_image(cursor.getString(4));
                    queBean.setQues_weight(cursor.getString(5));
                    queBean.setQues_tags(cursor.getString(6));
                    queBean.setQues_date(cursor.getString(7));
                    queBean.setQues_status(cursor.getString(8));
                    queBean.setQues_time_limit(cursor.getString(9));
                    queBean.setAnswer_type(cursor.getString(10));
                    queBean.setMedia_type(cursor.getString(11));
                    queBean.setTotal_points(cursor.getString(12));
                    queBean.setRequest_type(cursor.getString(13));
                    queBean.setAns_explanation(cursor.getString(14));

                    ques_arr.add(queBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ques_arr;
    }

    /**
     * Inserts one row per bean with no transaction. If an exception stops the loop partway, the
     * rows already inserted stay. created_date is taken separately for each row. An empty list
     * returns 0.
     */
    public long insertSubmittedFieldPoints(List<FormFieldPointsBean> pending_points) {

        long row_id = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            for (FormFieldPointsBean pointBean : pending_points) {
                ContentValues pointValue = new ContentValues();
                pointValue.put("sid", pointBean.getSid());
                pointValue.put("nid", pointBean.getNid());
                pointValue.put("cid", pointBean.getCid());
                pointValue.put("rules_id", pointBean.getRules_id());
                pointValue.put("points", pointBean.getPoints());
                pointValue.put("created_date", AppUtils.getCurrentDateTime());

                // db.insert returns -1 on failure instead of throwing. row_id reflects only the
                // last bean, so it can be -1 even when earlier rows were stored.
                row_id = db.insert("form_submitted_field_points_table", null, pointValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row_id;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting the key/value pairs of a webform node
     *******************************************************************************************/

    public List<WebformKeyValueBean> getWebformKeyValues(String subform_nid) {
        List<WebformKeyValueBean> webformKeyValueBeanList = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(
                    "formFieldKeyValueTable", // a. table
                    new String[]{"formFieldKVFieldId", "formFieldKVKeyId", "formFieldKVValue", "formNodeId"}, // b. column names
                    "formNodeId =? ", // c. selections
                    new String[]{subform_nid}, // d. selections args
                    null, // e. group by
                    null, // f. having
                    null); // g. order by


            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WebformKeyValueBean webformKeyValueBean = new WebformKeyValueBean();
                    webformKeyValueBean.setFieldId(cursor.getInt(cursor.getColumnIndex("formFieldKVFieldId")));
                    // The key id is read as an int and turned into text, so a stored 7 becomes
                    // "7".
                    webformKeyValueBean.setKey(String.valueOf(cursor.getInt(cursor.getColumnIndex("formFieldKVKeyId"))));
                    webformKeyValueBean.setValue(cursor.getString(cursor.getColumnIndex("formFieldKVValue")));
                    webformKeyValueBeanList.add(webformKeyValueBean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return webformKeyValueBeanList;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting mid-->channel_name (type 1) or mid-->channel_name and module_name on two lines
     *******************************************************************************************/
    public HashMap<String, String> getModuleChannelLabels(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HashMap<String, String> mid_arr = new HashMap<>();
        try {
            // This is the same query as getModuleChannelPaths, so channels without a matching
            // module are excluded here too.
            cursor = db.rawQuery(" SELECT DISTINCT MD.mid,MD.module_name,CH.chid,CH.channel_name FROM channel_data_table AS CH LEFT JOIN module_data_table as MD ON MD.chid =CH.chid WHERE CH.channel_status= ? AND module_channel_status=? AND module_status=?", new String[]{"0", "0", "0"});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // 0->mid,1->module_name,2->chid,3->channel_name
                    if (type == 1) {
                        mid_arr.put(cursor.getString(0), cursor.getString(3));
                    } else {
                        // For channel "Sales" and module "Leads" this gives "Sales \nLeads", with
                        // a space before the line break.
                        mid_arr.put(cursor.getString(0), cursor.getString(3) + " \n" + cursor.getString(1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mid_arr;
    }
}
