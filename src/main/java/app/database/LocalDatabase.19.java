package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import garmevo.infogeonlib.POJO.GarriLiaBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class LocalDatabase {

    /**
     * This must be assigned before any method runs. Where the call sits inside a try, a null
     * helper ends in the catch and gives the empty default.
     */
    public static AppDatabaseHelper dbHelper;

    public List<WebformReportDataBean> getWebformSubmissionData(String sid, String fieldId, HashMap<Integer, String> submissions, boolean groupBySid) {
        List<WebformReportDataBean> reportDataBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] projection = new String[]{"sid", "field_id", "field_type", "field_data"};
            if (!sid.isEmpty()) {
                cursor = db.query("form_submission_data_table", projection, "sid =? ", new String[]{sid}, null, null, "field_id ASC");
            } else if (!fieldId.isEmpty() && !groupBySid) {
                cursor = db.query("form_submission_data_table", projection, "field_id =? ", new String[]{fieldId}, null, null, "field_id ASC");
            } else if (!fieldId.isEmpty() && groupBySid) {
                // Grouping by sid gives one row per submission for this field. In SQLite the other
                // columns come from one arbitrary row of each group.
                cursor = db.query("form_submission_data_table", projection, "field_id =? ", new String[]{fieldId}, "sid", null, "field_id ASC");
            }
            // If sid and fieldId are both empty, no branch runs and cursor stays null. The call
            // here then throws into the catch, and the method returns an empty list.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // only rows of submissions that the caller knows
                    if (submissions.containsKey(cursor.getInt(cursor.getColumnIndex("sid")))) {
                        WebformReportDataBean reportDataBean = new WebformReportDataBean();
                        // Submissions are matched by integer sid, so the map keys must be the int
                        // form of the stored sid.
                        reportDataBean.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
                        reportDataBean.setFieldId(cursor.getInt(cursor.getColumnIndex("field_id")));
                        reportDataBean.setFieldType(cursor.getString(cursor.getColumnIndex("field_type")));
                        reportDataBean.setFieldValue(cursor.getString(cursor.getColumnIndex("field_data")));
                        reportDataBeans.add(reportDataBean);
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
        return reportDataBeans;
    }

    public long saveModuleDocuments(List<ModuleDocumentsDataBean> modDocList, HashMap<String, String> moduleDocsDate) {
        long id = 0;
        try {
            getModuleDocumentCompletion();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (ModuleDocumentsDataBean moduleDocBean : modDocList) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("mdid", moduleDocBean.getMdid());
                    values.put("mid", moduleDocBean.getMid());
                    values.put("doc_entity_type", moduleDocBean.getEntity_type());
                    values.put("doc_entity_id", moduleDocBean.getEntity_id());
                    values.put("doc_weight", moduleDocBean.getMd_weight());
                    values.put("docid", moduleDocBean.getDocid());
                    values.put("doc_name", moduleDocBean.getDoc_name());
                    values.put("doc_type", moduleDocBean.getDoc_type());
                    values.put("doc_image", moduleDocBean.getDoc_image());
                    values.put("doc_desc", moduleDocBean.getDoc_desc());
                    values.put("doc_tags", moduleDocBean.getDoc_tags());
                    values.put("doc_link", moduleDocBean.getDoc_link());
                    values.put("doc_file", moduleDocBean.getDoc_file());
                    values.put("doc_filename", moduleDocBean.getFilename());
                    values.put("doc_uri", moduleDocBean.getUri());
                    values.put("doc_created_on", moduleDocBean.getCreated_on());
                    values.put("module_sec_id", moduleDocBean.getSecid());
                    values.put("module_sec_name", moduleDocBean.getSection_name());
                    values.put("module_sec_image", moduleDocBean.getSection_image());
                    values.put("module_sec_desc", moduleDocBean.getSection_desc());
                    values.put("module_sec_tags", moduleDocBean.getSection_tags());
                    values.put("module_sec_completed", moduleDocBean.getIs_completed());
                    values.put("doc_status", moduleDocBean.getStatus());
                    values.put("doc_file_status", moduleDocBean.getDoc_status());
                    values.put("doc_sec_status", moduleDocBean.getSec_status());
                    values.put("module_doc_min_time", moduleDocBean.getMin_doc_time());
                    values.put("module_doc_html_pass", moduleDocBean.getHtml_is_pass());
                    values.put("module_doc_html_pass_perc", moduleDocBean.getHtml_pass_perc());
                    values.put("module_doc_html_s3", moduleDocBean.getHtml_s3_url());
                    values.put("module_doc_customer_share", moduleDocBean.getCustomer_share_doc());
                    values.put("module_doc_download_flag", moduleDocBean.getAllow_download_flag());

                    // reset viewed/completed when the stored file or link of the document has changed
                    if (moduleDocBean.getEntity_type().equals("doc") && !moduleDocBean.getDoc_type().equals("link")) {
                        if (moduleDocsDate.get(moduleDocBean.getMdid()) != null &&
                                !moduleDocsDate.get(moduleDocBean.getMdid()).equals(moduleDocBean.getDoc_file())) {
                            values.put("module_doc_viewed", 0);
                            values.put("module_doc_completed", 0);
                        }
                    } else if (moduleDocBean.getDoc_type().equals("link") && moduleDocsDate.get(moduleDocBean.getMdid()) != null &&
                            !moduleDocsDate.get(moduleDocBean.getMdid()).equals(moduleDocBean.getDoc_link())) {
                        values.put("module_doc_viewed", 0);
                        values.put("module_doc_completed", 0);
                    }
                    values.put("allow_likes", moduleDocBean.getAllow_likes());
                    values.put("allow_views", moduleDocBean.getAllow_views());
                    values.put("allow_comments", moduleDocBean.getAllow_comments());
                    values.put("doc_firebase_id", moduleDocBean.getDoc_firebase_id());
                    values.put("is_crosslink", moduleDocBean.getIs_crosslink());

                    // This is an upsert keyed on mdid. update() returns the number of rows
                    // changed, so 0 means no row had this mdid and insert() adds it. The value
                    // kept is the last document's result only: a row count from update, the new
                    // row id from insert, -1 if insert fails, or 0 if building the values threw.
                    // An empty list returns 0.
                    id = db.update("module_documents_table", values, "mdid =? ", new String[]{moduleDocBean.getMdid()});
                    if (id < 1) {
                        try {
                            id = db.insert("module_documents_table", null, values);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    id = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public long updateModuleDocViewed(String mdId, String viewed){
        long id = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("module_doc_viewed", viewed);
            // The return value is the number of rows changed, so 0 means no row has this mdId.
            id = db.update("module_documents_table", values, "mdid =? ", new String[]{mdId});
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }


    public long deleteAccountDelete(String sid){
        long id = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The return value is the number of rows deleted. Any exception is swallowed and gives
            // 0.
            id = db.delete("account_delete_table", "sid=?", new String[]{sid});
        }catch (Exception e){

        }
        return id;
    }

    public ArrayList<String> getDistinctColumnValues() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<String> dates = new ArrayList<>();
        Cursor cursor = null;
        try{
            String[] ShowProjection = new String[]{AppDatabaseHelper.firebaseId};
            // The true flag makes this a DISTINCT query, so each firebaseId appears once, in
            // ascending order.
            cursor = db.query(true, AppDatabaseHelper.alertDataTable, ShowProjection, null, null, null, null, AppDatabaseHelper.firebaseId, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    dates.add(cursor.getString(0));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return dates;
    }

    public ArrayList<LeadsBean> getCurrentMonthLeads() {
        ArrayList<LeadsBean> leads = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Calendar dateObj = Calendar.getInstance();
            dateObj.setTimeInMillis(System.currentTimeMillis());
            // This moves the threshold back to local midnight on the first day of the current
            // month.
            dateObj.set(java.util.Calendar.DAY_OF_MONTH, 1);
            dateObj.set(java.util.Calendar.HOUR_OF_DAY, 0);
            dateObj.set(java.util.Calendar.MINUTE, 0);
            dateObj.set(java.util.Calendar.SECOND, 0);

            // The threshold is a long, so concatenating it into the SQL cannot change the query's
            // structure.
            String query = "select leads_table.lead_id, leads_table.lead_name, leads_table.lead_created, leads_table.lead_close_date, lead_config_table.config_default_type"
                + " from leads_table join lead_config_table on leads_table.lead_deal_stage = lead_config_table.config_id"
                + " where leads_table.lead_created*1000 >= " + dateObj.getTimeInMillis()
                + " and (lead_config_table.config_type = 3) and ((lead_config_table.config_default_type = 3) or (lead_config_table.config_default_type = 2));";

            cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LeadsBean leadsBean = new LeadsBean();
                    leadsBean.setLeadId(cursor.getInt(0));
                    leadsBean.setLeadName(cursor.getString(1));
                    leadsBean.setLead_created(cursor.getString(2));
                    leadsBean.setLeadEndDate(cursor.getString(3));
                    leads.add(leadsBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return leads;
    }


    public HashMap<String ,String> getPollTakenTimes(String mid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String ,String> pollTakenTimes = new HashMap<>();
        Cursor cursor = null;
        try {
            // Grouping by poll_id gives one entry per poll. Which taken_time is returned for a
            // poll with several rows is up to SQLite.
            String selectQuery = " select poll_id,taken_time from poll_result_info where mid =? AND status =? group by poll_id";
            cursor = db.rawQuery(selectQuery, new String[]{mid, "0"});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // A repeated poll_id would overwrite the earlier entry, so the map holds one
                    // time per poll.
                    pollTakenTimes.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return pollTakenTimes;
    }

    public List<WebformReportBean> getWebformSubmissions(String rid, String isDraft, String close_date, String guid) {
        List<WebformReportBean> reportBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] projection = new String[]{"sid", "rid", "rdid", "nid", "submitted_date", "due_date", "cust_guid", "ser_sid"};
            if (!guid.isEmpty() && rid.isEmpty()) {
                // Grouping by nid gives one row per nid. The ungrouped columns come from an
                // arbitrary row of each group, and sid DESC orders the groups, not the rows inside
                // them.
                cursor = db.query("form_submission_table", projection, "cust_guid =? AND ser_sid !=?", new String[]{guid, "-1"}, "nid", null, "sid DESC", null);
            } else if (!guid.isEmpty() && !rid.isEmpty()) {
                // Grouping by due_date keeps one row per distinct due date for this rid and
                // customer.
                cursor = db.query("form_submission_table", projection, "rid =? AND cust_guid =? AND ser_sid !=?", new String[]{rid, guid, "-1"}, "due_date", null, "sid DESC", null);
            } else if (rid.isEmpty() && isDraft.equalsIgnoreCase("1") && close_date.isEmpty()) {
                // DISTINCT together with GROUP BY rid gives one row per rid among rows whose rdid
                // is not 0.
                cursor = db.query(true, "form_submission_table", projection, "rdid !=? AND ser_sid !=?", new String[]{"0", "-1"}, "rid", null, "sid DESC", null);
            } else if (!rid.isEmpty() && isDraft.equalsIgnoreCase("1") && close_date.isEmpty()) {
                cursor = db.query("form_submission_table", projection, "rid =? AND ser_sid !=?", new String[]{rid, "-1"}, null, null, "sid DESC");
            } else if (!rid.isEmpty() && isDraft.equalsIgnoreCase("0") && close_date.isEmpty()) {
                cursor = db.query("form_submission_table", projection, "rid =? AND ser_sid !=?", new String[]{rid, "-1"}, null, null, "sid DESC");
            } else if (!rid.isEmpty() && isDraft.equalsIgnoreCase("1") && !close_date.isEmpty()) {
                // In this branch close_date goes into the LIMIT clause, so it caps the row count
                // rather than filtering rows.
                cursor = db.query("form_submission_table", projection, "rid =? AND ser_sid !=?", new String[]{rid, "-1"}, null, null, "rdid DESC", close_date);
            } else if (isDraft.equalsIgnoreCase("0") && close_date.equalsIgnoreCase("0")) {
                // This branch runs only when both isDraft and close_date are exactly "0". It
                // matches rows whose rdid and cust_guid are both stored as 0.
                cursor = db.query(true, "form_submission_table", projection, "rdid =? AND cust_guid =? AND ser_sid !=?", new String[]{"0", "0", "-1"}, "nid", null, "sid DESC", null);
            } else if (isDraft.equalsIgnoreCase("0") && !close_date.isEmpty()) {
                cursor = db.query("form_submission_table", projection, "rid =? AND ser_sid !=?", new String[]{close_date, "-1"}, null, null, "sid DESC", null);
            } else {
                cursor = db.query("form_submission_table", projection, "rdid =? AND cust_guid =? AND ser_sid !=?", new String[]{"0", "0", "-1"}, null, null, "sid DESC");
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The query already drops rows with ser_sid -1, and this check drops -2 and
                    // -3. None of the three reach the result.
                    if (cursor.getInt(cursor.getColumnIndex("ser_sid")) != -2 &&
                            cursor.getInt(cursor.getColumnIndex("ser_sid")) != -3) {
                        WebformReportBean reportBean = new WebformReportBean();
                        reportBean.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
                        reportBean.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
                        reportBean.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
                        reportBean.setRdid(cursor.getInt(cursor.getColumnIndex("rdid")));
                        reportBean.setSubmittedTime(cursor.getString(cursor.getColumnIndex("submitted_date")));
                        reportBean.setDueDateTime(cursor.getString(cursor.getColumnIndex("due_date")));
                        reportBean.setCust_guid(cursor.getString(cursor.getColumnIndex("cust_guid")));
                        reportBeans.add(reportBean);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return reportBeans;
    }

    public long saveDocumentStatuses(List<ModuleDocumentsDataBean> modDocList) {
        long id = 0;
        try {
            getModuleDocumentCompletion();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (ModuleDocumentsDataBean moduleDocBean : modDocList) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("mdid", moduleDocBean.getMdid());
                    values.put("module_doc_viewed", moduleDocBean.getDoc_completed());

                    values.put("module_doc_completed", moduleDocBean.getDoc_completed());
                    values.put("liked", moduleDocBean.getDoc_liked());

                    id = db.update("module_documents_table", values, "mdid =? ", new String[]{moduleDocBean.getMdid()});
                    // For an unknown mdid, this inserts a row that holds only these four columns.
                    if (id < 1) {
                        try {
                            id = db.insert("module_documents_table", null, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    id = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    public long updateAccountUploaded(String sid, String uploaded){
        long id = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("uploaded", uploaded);
            // The return value is the number of rows changed. 0 means no row has this sid or the
            // update threw.
            id = db.update("account_upload_json_table", values, "sid=?", new String[]{sid});
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }

    public long deleteAccountProfileUpload(String sid){
        long id = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The return value is the number of rows deleted. Any exception is swallowed and gives
            // 0.
            id = db.delete("account_profile_upload_table", "sid=?", new String[]{sid});
        }catch (Exception e){
        }
        return id;
    }

    public  ArrayList<GarriLiaBean> getInstantAlerts(String discussionToken){
        // This call sits outside the try, so a failure to open the database reaches the caller
        // instead of returning an empty list. The same holds in getDistinctColumnValues,
        // getPollTakenTimes and getCodeSearchValue.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<GarriLiaBean> garriLiaBeans = new ArrayList<>();
        String[] selArgs = {discussionToken};
        Cursor cursor = null;
        try{
            String[] ShowProjection = new String[]{AppDatabaseHelper.garriLiaId, AppDatabaseHelper.alertTitle, AppDatabaseHelper.alertId, AppDatabaseHelper.alertAid, AppDatabaseHelper.alertNid, AppDatabaseHelper.discussionToken, AppDatabaseHelper.alertStatus, AppDatabaseHelper.alertMuteStatus, AppDatabaseHelper.alertExceptionTime};
            // An empty token returns every alert, ordered by alertId.
            if(discussionToken.equals(""))
                cursor = db.query(AppDatabaseHelper.instantAlertsTable, ShowProjection, null, null, null, null, AppDatabaseHelper.alertId+ " ASC");
            else
                cursor = db.query(AppDatabaseHelper.instantAlertsTable, ShowProjection, AppDatabaseHelper.discussionToken+ " =?", selArgs, null, null, AppDatabaseHelper.alertId+ " ASC");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // These column indexes follow the order of ShowProjection. Reordering the
                    // projection requires changing the indexes as well.
                    GarriLiaBean garriLiaBean = new GarriLiaBean();
                    garriLiaBean.setId(cursor.getString(0));
                    garriLiaBean.setTitle(cursor.getString(1));
                    garriLiaBean.setAlertId(cursor.getString(2));
                    garriLiaBean.setAid(cursor.getString(3));
                    garriLiaBean.setNid(cursor.getString(4));
                    garriLiaBean.setDiscussion_token(cursor.getString(5));
                    garriLiaBean.setStatus(cursor.getString(6));
                    garriLiaBean.setMuteStatus(cursor.getString(7));
                    garriLiaBean.setException_time(cursor.getString(8));
                    garriLiaBeans.add(garriLiaBean);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return garriLiaBeans;
    }


    public int countUnviewedBadges(){
        int totalPoints = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String selectQuery = " select entity_id from badge_detail_table where viewed_time = ? ";
            // viewed_time is bound as the string "0". The result is the number of matching rows,
            // one per row returned.
            cursor = db.rawQuery(selectQuery, new String[]{"0"});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    totalPoints++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return totalPoints;
    }

    public String getCodeSearchValue(String code, String cid){
        String codeVal = "";
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String[] projection = new String[]{"value"};
            cursor = db.query("code_search_values_table", projection, "code_name =? AND cid =?", new String[]{code, cid}, null, null, null);
            if (cursor.getCount() > 0) {
                // Only the first matching row is read. No match, or any error, returns the empty
                // string.
                if (cursor.moveToNext()) {
                    codeVal = cursor.getString(0);
                }
            }
        } catch (Exception e) {

        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return codeVal;
    }

    public LinkedHashMap<String, Float> getFieldPointsByCategory(String sid, HashMap<Integer, String> fieldCategories, int level, String cid) {
        // Rows arrive newest first, so categories keep the order in which each first appears among
        // the newest rows.
        LinkedHashMap<String, Float> sortedPointsByCategory = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] projection = new String[]{"created_date", "sid", "points"};
            if (cid.isEmpty()) {
                // With an empty cid, rows for every cid are included.
                cursor = db.query("form_submitted_field_points_table", projection, "nid =?", new String[]{sid}, null, null, "created_date DESC");
            } else {
                cursor = db.query("form_submitted_field_points_table", projection, "nid =? AND cid =? ", new String[]{sid, cid}, null, null, "created_date DESC");
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Column 1 is the row's sid, used as the key into fieldCategories. Rows whose
                    // sid has no category are skipped.
                    if (fieldCategories.get(cursor.getInt(1)) != null) {
                        String fieldCategory = AppUtils.getCategoryAtLevel(fieldCategories.get(cursor.getInt(1)), level);
                        if (sortedPointsByCategory.get(fieldCategory) != null) {
                            // Points from the same category add up. For example, rows with 2.5 and
                            // 1.5 in one category give 4.0.
                            sortedPointsByCategory.put(fieldCategory, sortedPointsByCategory.get(fieldCategory) + cursor.getFloat(2));
                        } else {
                            sortedPointsByCategory.put(fieldCategory, cursor.getFloat(2));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return sortedPointsByCategory;
    }

}
