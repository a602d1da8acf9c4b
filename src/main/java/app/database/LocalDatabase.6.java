package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.CodeSearchValuesBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.QuizPollOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import garmevo.infogeonlib.POJO.WebformBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import app.modules.ModuleItem;

/**
 * Static access point to the app's SQLite tables. dbHelper must be assigned before any method
 * runs; where getReadableDatabase or getWritableDatabase is called outside the try block, a null
 * dbHelper throws to the caller instead of giving an empty result.
 */
public class LocalDatabase {
    public static AppDatabaseHelper dbHelper;

    public ArrayList<ModulesDataBean> getActiveModules() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ModulesDataBean> md = new ArrayList<>();
        try {
            // Only rows with completed_date not "0", module_status "0" and pass_status "1"
            // qualify. Grouping by mid gives one row per module; SQLite takes the other columns
            // from any one row of a duplicated mid. The column order here fixes the indexes read
            // below.
            cursor = db.query("module_data_table", new String[]{"mid", "chid", "module_name", "module_desc", "module_tags", "module_weight", "module_image", "module_created_on", "module_status", "module_enddate", "completed_date", "pass_all_docs_viewed", "all_docs_viewed_points", "module_level_feedback", "certification", "user_points", "quiz_avg_pass_percent", "pass_status", "firebase_id", "chat_name", "chat_status"}, "completed_date !=? AND module_status =? AND pass_status =?", new String[]{"0", "0", "1"}, "mid", null, null);
            if (cursor.getCount() > 0) {
                String enddate;
                while (cursor.moveToNext()) {
                    // A null module_enddate makes equals throw; the catch then returns only the
                    // modules collected before that row.
                    enddate = cursor.getString(9);
                    // Skip modules whose end date has already passed ("0" means no end date)
                    if (enddate.equals("0") || cursor.getLong(9) > AppUtils.getCurrentTimestamp()) {
                        ModulesDataBean m = new ModulesDataBean();
                        m.setMid(cursor.getString(0));
                        m.setChid(cursor.getString(1));
                        m.setModule_name(cursor.getString(2));
                        m.setModule_desc(cursor.getString(3));
                        m.setModule_tags(cursor.getString(4));
                        m.setModule_weight(cursor.getString(5));
                        m.setModule_image(cursor.getString(6));
                        m.setCreated_date(cursor.getString(7));
                        m.setModule_m_status(cursor.getString(8));
                        m.setModule_enddate(cursor.getString(9));
                        m.setCompleted_date(cursor.getString(10));
                        m.setPass_all_docs_viewed(cursor.getString(11));
                        m.setAll_docs_viewed_points(cursor.getString(12));
                        m.setModule_feedback(cursor.getString(13));
                        m.setCertification(cursor.getString(14));
                        m.setUser_points(cursor.getString(15));
                        m.setQuiz_avg_pass_percent(cursor.getString(16));
                        m.setPass_status(cursor.getString(17));
                        m.setFirebaseId(cursor.getString(18));
                        m.setChatName(cursor.getString(19));
                        m.setChatStatus(cursor.getString(20));
                        md.add(m);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return md;

    }

    public ArrayList<ModuleItem> getRecentModules() {
        Cursor cursor = null;
        ArrayList<ModuleItem> recentModuleList = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            AppUtils.getCurrentTimestamp();

            // 5184000 seconds = 60 days
            long d = AppUtils.getTimestampSixtyDaysAgo() - 5184000L;
            // At most 7 modules, newest module_created_on first, one per mid. The left join is
            // effectively inner, because ch.channel_status must equal "0" and a missing channel
            // gives NULL.
            String sq = " SELECT mo.mid, mo.module_name ,mo.module_created_on, mo.completed_date , mo.module_enddate, mo.module_image, ch.channel_name,"
                    + " mo.module_desc"
                    + " FROM module_data_table as mo left join channel_data_table as ch on ch.chid = mo.chid where"
                    + "  mo.module_status =? AND mo.module_channel_status =? AND ch.channel_status =? AND mo.module_created_on >=?"
                    + " group by mo.mid order by mo.module_created_on DESC limit 7";

            // Bind order matches the placeholders: module_status, module_channel_status,
            // channel_status, then the created-on lower bound d.
            cursor = db.rawQuery(sq, new String[]{"0", "0", "0", String.valueOf(d)});
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    String enddate = cursor.getString(4);
                    // Same end-date rule as getActiveModules: "0" means no end date; otherwise the
                    // stored value must be later than AppUtils.getCurrentTimestamp().
                    if (enddate.equals("0") || cursor.getLong(4) > AppUtils.getCurrentTimestamp()) {
                        ModuleItem item = new ModuleItem();
                        item.setType(cursor.getString(0));
                        item.setSubtitle(cursor.getString(1));
                        item.setStatus(cursor.getString(2));
                        item.setTitle(cursor.getString(3));
                        item.setThumbnailUrl(cursor.getString(5));
                        item.setDate(cursor.getString(6));
                        item.setUrl(cursor.getString(7));
                        recentModuleList.add(item);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recentModuleList;

    }

    public ArrayList<QuizPollOptionListBean> getPollOptions(String pid, String qid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<QuizPollOptionListBean> md = new ArrayList<>();
        try {
            // Only active options (status "0") for this poll and question. Grouping by poid drops
            // duplicate option ids.
            cursor = db.query("quiz_poll_options_table", new String[]{"poid", "cmid", "poll_option", "poll_qid", "created_date", "updated_date", "created_by", "status", "pid"}, "pid =? AND poll_qid =? AND status =?", new String[]{pid, qid, "0"}, "poid", null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    QuizPollOptionListBean m = new QuizPollOptionListBean();
                    m.setPoid(cursor.getString(0));
                    m.setCmid(cursor.getString(1));
                    m.setPoll_option(cursor.getString(2));
                    m.setPoll_qid(cursor.getString(3));
                    m.setCreated_date(cursor.getString(4));
                    m.setUpdated_date(cursor.getString(5));
                    m.setCreated_by(cursor.getString(6));
                    m.setStatus(cursor.getString(7));
                    m.setPid(cursor.getString(8));
                    md.add(m);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return md;

    }

    /**
     * Replaces the whole code_search_values_table with values. An empty list skips the delete and
     * inserts nothing, so existing rows stay and 0 is returned.
     */
    public long saveCodeSearchValues(List<CodeSearchValuesBean> values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowid = 0;
        try {
            if (values.size() > 0) {
                // A failing delete is ignored and the inserts still run.
                db.delete("code_search_values_table", null, null);
            }
        } catch (Exception e) {
        }
        db.beginTransaction();
        // One compiled statement is reused for every row. clearBindings resets it between rows.
        SQLiteStatement stmt = db.compileStatement("insert into code_search_values_table (pid,code_name, status,cid,value) values (?, ?, ?, ?, ?);");
        try {
            for (int i = 0; i < values.size(); i++) {
                // pid, status and head id must be numeric strings. A NumberFormatException skips
                // setTransactionSuccessful, so every insert made in this call is rolled back.
                stmt.bindLong(1, Long.parseLong(values.get(i).getPid()));
                stmt.bindString(2, values.get(i).getCode());
                stmt.bindLong(3, Long.parseLong(values.get(i).getStatus()));
                stmt.bindLong(4, Long.parseLong(values.get(i).getHead_id()));
                stmt.bindString(5, values.get(i).getValue());
                rowid = stmt.executeInsert();
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Row id of the last insert that ran, or 0 if no insert ran.
        return rowid;

    }

    /**
     * Returns the new row id, -1 when SQLiteDatabase.insert reports an error, or 0 when an
     * exception is thrown first.
     */
    public long insertFormSubmitFile(String nid, String sid, String field_id, String fid) {
        long response = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues initialValues = new ContentValues();
            initialValues.put("nid", nid);
            initialValues.put("sid", sid);
            initialValues.put("field_id", field_id);
            initialValues.put("fid", fid);
            response = db.insert("form_submit_file_table", null, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public List<Integer> getProfileFieldIds() {
        List<Integer> fieldsVisiblity = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Every profile_field_id in the table, in SQLite's default row order, with no filter.
            cursor = db.query("profile_field_table", new String[]{"profile_field_id"}, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    fieldsVisiblity.add(cursor.getInt(0));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fieldsVisiblity;

    }

    public List<AccountPendingBean> getAccountUploads() {
        Cursor cursor = null;
        List<AccountPendingBean> accountPendingBeanList = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("account_upload_json_table", new String[]{"sid", "acc_name", "json_data", "upload_time", "uploaded", "guid"}, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AccountPendingBean apb = new AccountPendingBean();
                    // Columns are looked up by name, so the order of the projection above does not
                    // matter here.
                    apb.setId(cursor.getInt(cursor.getColumnIndex("sid")));
                    apb.setAcc_name(cursor.getString(cursor.getColumnIndex("acc_name")));
                    apb.setJson(cursor.getString(cursor.getColumnIndex("json_data")));
                    apb.setTime(cursor.getString(cursor.getColumnIndex("upload_time")));
                    apb.setUpload_status(cursor.getString(cursor.getColumnIndex("uploaded")));
                    apb.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    accountPendingBeanList.add(apb);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accountPendingBeanList;
    }

    /**
     * Returns the first row matching leadId, or null when none matches or the query fails.
     */
    public LeadsBean getLeadById(String leadId) {
        Cursor cursor = null;
        List<LeadsBean> leadBeans = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query("leads_table", new String[]{"lead_id", "lead_cid", "lead_mid", "lead_name", "lead_mobile", "lead_email", "lead_city", "lead_pin", "lead_lat", "lead_lng", "lead_notes", "lead_program", "lead_product", "lead_deal_stage", "lead_deal_source", "lead_created", "lead_updated", "lead_account_type", "lead_account", "lead_status", "lead_edc", "lead_guid", "lead_manager", "lead_created_by", "lead_close_date"}, "lead_id =?", new String[]{leadId}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LeadsBean leadsBean = new LeadsBean();
                    // Indexes follow the projection order above. A change to that array needs the
                    // same change here.
                    leadsBean.setLeadId(cursor.getInt(0));
                    leadsBean.setLeadMid(cursor.getInt(2));
                    leadsBean.setLeadName(cursor.getString(3));
                    leadsBean.setLeadMobile(cursor.getString(4));
                    leadsBean.setLeadEmail(cursor.getString(5));
                    leadsBean.setLeadCity(cursor.getString(6));
                    leadsBean.setLeadPincode(cursor.getString(7));
                    leadsBean.setLeadLat(cursor.getString(8));
                    leadsBean.setLeadLng(cursor.getString(9));
                    leadsBean.setLead_notes(cursor.getString(10));
                    leadsBean.setLeadProgram(cursor.getInt(11));
                    leadsBean.setLeadProduct(cursor.getInt(12));
                    leadsBean.setLeadDealStage(cursor.getInt(13));
                    leadsBean.setLeadSource(cursor.getInt(14));
                    leadsBean.setLead_created(cursor.getString(15));
                    leadsBean.setLead_updated(cursor.getString(16));
                    leadsBean.setLead_assign_type(cursor.getInt(17));
                    leadsBean.setLead_account(cursor.getString(18));
                    leadsBean.setLeadEdc(cursor.getString(20));
                    leadsBean.setLead_guid(cursor.getString(21));
                    leadsBean.setLeadManager(cursor.getString(22));
                    leadsBean.setLeadCreatedBy(cursor.getString(23));
                    leadsBean.setLeadClosed(cursor.getString(24));
                    leadBeans.add(leadsBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (leadBeans.size() > 0) {
            return leadBeans.get(0);
        }
        return null;
    }

    public ArrayList<QuizPollQuestionListBean> getPollQuestions(String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<QuizPollQuestionListBean> md = new ArrayList<>();
        try {
            // Active questions (status "0") of one poll, ordered by pqid ascending.
            cursor = db.query("quiz_poll_questions_table", new String[]{"pqid", "poll_media", "poll_question", "poll_answer_type", "poll_media_type", "poll_image_path", "status", "created_date", "pid", "poll_request_type", "poll_others_enabled"}, "pid =? AND status =?", new String[]{id, "0"}, null, null, "pqid ASC");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    QuizPollQuestionListBean m = new QuizPollQuestionListBean();
                    m.setPqid(cursor.getString(0));
                    m.setPoll_media(cursor.getString(1));
                    m.setPoll_question(cursor.getString(2));
                    m.setPoll_answer_type(cursor.getString(3));
                    m.setPoll_media_type(cursor.getString(4));
                    m.setPoll_image_path(cursor.getString(5));
                    m.setStatus(cursor.getString(6));
                    m.setCreated_date(cursor.getString(7));
                    m.setPid(cursor.getString(8));
                    m.setPoll_request_type(cursor.getString(9));
                    m.setPoll_others_enabled(cursor.getString(10));
                    md.add(m);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return md;

    }

    /**
     * Queues one entity's JSON with the current upload timestamp. The return value follows the
     * same rule as insertFormSubmitFile.
     */
    public long insertContentPending(String archive_id, String archive_type, String archive_json) {
        long response = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues initialValues = new ContentValues();
            initialValues.put("entity_id", archive_id);
            initialValues.put("entity_type", archive_type);
            initialValues.put("json_data", archive_json);
            initialValues.put("upload_time", AppUtils.getUploadTimestamp());
            response = db.insert("content_pending_table", null, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Replaces the stored fields of one form. The node id is taken from the first bean only, so
     * every bean in the list should carry the same node id; rows of other nodes are left
     * untouched.
     */
    public long saveFormFields(List<WebformBean> webformBeanList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowid = 0;
        try {
            if (webformBeanList.size() > 0) {
                // An empty list deletes nothing, and a delete failure is ignored.
                db.delete("formFieldTable", "formNodeId=?", new String[]{String.valueOf(webformBeanList.get(0).getNodeId())});
            }
        } catch (Exception e) {
        }
        db.beginTransaction();
        SQLiteStatement stmt = db.compileStatement("insert into formFieldTable (formNodeId, formFieldId, formFieldName, formFieldType, formFieldDefaultValue, formFieldIsManadatory, formFieldWeight, formFieldCameraType, formFieldIsMultipleSelected, formFieldAsList) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        try {
            for (int i = 0; i < webformBeanList.size(); i++) {
                stmt.bindLong(1, webformBeanList.get(i).getNodeId());
                stmt.bindLong(2, webformBeanList.get(i).getFieldId());
                // bindString throws IllegalArgumentException on null, so a null name, type or
                // default value rolls back all inserts of this call.
                stmt.bindString(3, webformBeanList.get(i).getFieldName());
                stmt.bindString(4, webformBeanList.get(i).getFieldType());
                stmt.bindString(5, webformBeanList.get(i).getDefaultValue());
                stmt.bindLong(6, webformBeanList.get(i).getIsMandatory());
                stmt.bindLong(7, webformBeanList.get(i).getWeight());
                stmt.bindLong(8, webformBeanList.get(i).getCameraType());
                stmt.bindString(9, webformBeanList.get(i).getIsMultipleSelect().toString());
                stmt.bindString(10, webformBeanList.get(i).getAsList().toString());
                rowid = stmt.executeInsert();
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return rowid;

    }

    /**
     * An empty chid selects modules of every channel. Either way, a row is kept only when its chid
     * is in chid_array and its end date is "0" or still in the future. Results are ordered by
     * module_weight, one per mid.
     */
    public ArrayList<String> getModuleIdsForChannel(String chid, ArrayList<String> chid_array) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<String> mIds = new ArrayList<>();
        try {
            String[] columns = new String[]{"mid", "module_enddate", "chid"};
            // A null chid throws here; the catch then returns an empty list.
            cursor = (!chid.isEmpty()) ? db.query("module_data_table", columns, "chid =? AND module_status =? AND module_channel_status =? ", new String[]{chid, "0", "0"}, "mid", null, "module_weight") : db.query("module_data_table", columns, "module_status =? AND module_channel_status =? ", new String[]{"0", "0"}, "mid", null, "module_weight");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (chid_array.contains(cursor.getString(2))) {
                        String enddate = cursor.getString(1);
                        if (enddate.equals("0") || cursor.getLong(1) > AppUtils.getCurrentTimestamp())
                            mIds.add(cursor.getString(0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mIds;

    }

    /**
     * Same mapping as getAccountUploads, but this table has no uploaded or guid column, so those
     * fields stay unset.
     */
    public List<AccountPendingBean> getAccountAddressUploads() {
        Cursor cursor = null;
        List<AccountPendingBean> accountPendingBeanList = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("account_address_upload_table", new String[]{"sid", "acc_name",
                    "json_data", "upload_time"}, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AccountPendingBean apb = new AccountPendingBean();
                    apb.setId(cursor.getInt(cursor.getColumnIndex("sid")));
                    apb.setAcc_name(cursor.getString(cursor.getColumnIndex("acc_name")));
                    apb.setJson(cursor.getString(cursor.getColumnIndex("json_data")));
                    apb.setTime(cursor.getString(cursor.getColumnIndex("upload_time")));
                    accountPendingBeanList.add(apb);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accountPendingBeanList;
    }

    /**
     * Counts leads created since local midnight on the first day of the current month, using the
     * device's default time zone via Calendar.getInstance.
     */
    public int countLeadsThisMonth() {
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Start of the current month
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // MILLISECOND is not reset, so start keeps the millisecond part of the current time.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            long start = cal.getTimeInMillis();
            // lead_created is compared after multiplying by 1000, because start is in
            // milliseconds. For example, lead_created 1700000000 becomes 1700000000000. The inner
            // join drops leads whose deal stage has no row in lead_config_table.
            String sq = "select leads_table.lead_id from leads_table join lead_config_table on leads_table.lead_deal_stage = lead_config_table.config_id where leads_table.lead_created*1000 >= " + start + " and (lead_config_table.config_type = 3)and (lead_config_table.config_default_type = 3);";
            cursor = db.rawQuery(sq, null);
            if (cursor.getCount() > 0) {
                // Loops over every row to count; the result equals cursor.getCount().
                while (cursor.moveToNext()) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;

    }

    /**
     * Maps each poll id to its number of active questions, leaving out questions whose
     * poll_request_type is "Message". Counts are kept as strings, and the map keeps the cursor's
     * row order.
     */
    public LinkedHashMap<String, String> getPollQuestionCounts() {
        Cursor cursor = null;
        LinkedHashMap<String, String> md = new LinkedHashMap<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
           cursor = db.rawQuery( " SELECT pid,count(pqid) FROM quiz_poll_questions_table where  status =? AND poll_request_type !=?" +
                   " GROUP BY  pid" , new String[]{"0","Message"});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    md.put(cursor.getString(0),cursor.getString(1));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return md;

    }

}
