package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.GarriLiaDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Read and write helpers over the offline SQLite tables. Read methods return 0, "" or an empty
 * collection when nothing matches or an exception is caught, so callers cannot tell a missing row
 * from a failed query.
 */
public class LocalDatabase {

    //Offline Database Helper
    public static AppDatabaseHelper dbHelper;

    public int getReportPoints(int nid, boolean isSubmission) {

        int points = 0;
        String table;

        // The flag only chooses the column. Both queries look up the row by nid.
        if (isSubmission) {
            table = " select submission_lifetime from report_list_table where nid = ?";
        } else {
            table = " select points_leaderboard from report_list_table where nid = ?";
        }
        String[] parts = {String.valueOf(nid)};
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(table, parts);

            // If several rows share the nid, the last one read wins. If there are none, 0 is
            // returned.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    points = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return points;
    }

    public HashMap<Integer, String> getSectionPoints(String nid) {
        HashMap<Integer, String> points = new HashMap<>();
        String table;
        // Gives one entry per sid, holding the total of its points. A nid with no rows yields an
        // empty map, not a zero total.
        table = "select sid,sum(points) from form_submitted_field_points_table WHERE nid = ? GROUP BY sid ";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(table, new String[]{nid});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The sum is kept as the string SQLite returns, for example "12" or "7.5" when
                    // the points are fractional.
                    points.put(cursor.getInt(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return points;
    }

    public long saveModules2(List<ModulesDataBean> listRecord) {
        long count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // There is no transaction here, so each record is committed on its own. A failure
            // partway leaves the earlier records saved.
            for (ModulesDataBean info : listRecord) {
                try {
                    ContentValues statement = new ContentValues();
                    statement.put("mid", info.getMid());
                    statement.put("chid", info.getChid());
                    statement.put("module_name", info.getModule_name());
                    statement.put("module_desc", info.getModule_desc());
                    statement.put("module_tags", info.getModule_tags());
                    statement.put("module_weight", info.getModule_weight());
                    statement.put("module_enddate", info.getModule_enddate());
                    statement.put("module_image", info.getModule_image());
                    statement.put("nodule_created_by", info.getCreated_by());
                    statement.put("module_created_on", info.getCreated_date());
                    statement.put("module_status", info.getModule_m_status());
                    statement.put("module_channel_status", info.getModules_status());
                    statement.put("module_new_doc", info.getNew_doc());
                    statement.put("module_user_reminder", info.getUser_remin());
                    statement.put("module_admin_reminder", info.getAdmin_remin());
                    statement.put("module_cons_status", info.getConsum_status());
                    statement.put("mgr_consumption_status", info.getMgr_consum_status());
                    statement.put("module_level_feedback", info.getModuleFeedback());
                    statement.put("pass_all_docs_viewed", info.getPass_all_docs_viewed());
                    statement.put("all_docs_viewed_points", info.getAll_docs_viewed_points());
                    statement.put("quiz_avg_pass_percent", info.getQuiz_avg_pass_percent());
                    statement.put("pass_status", info.getPass_status());
                    statement.put("user_points", info.getUser_points());
                    statement.put("completed_date", info.getCompleted_date());
                    statement.put("certification", info.getCertification());
                    statement.put("firebase_id", info.getFirebaseId());
                    statement.put("chat_name", info.getChatName());
                    statement.put("chat_status", info.getChatStatus());
                    statement.put("sub_channel_id", info.getSub_channel_id());
                    statement.put("sub_channel_name", info.getSub_channel_name());
                    statement.put("sub_channel_chid", info.getSub_channel_chid());
                    statement.put("module_id", info.getModule_id());
                    statement.put("author_name", info.getAuthor_name());
                    statement.put("mod_reference", info.getMod_reference());
                    statement.put("mod_score", info.getMod_score());
                    statement.put("mod_critical", info.getMod_critical());
                    statement.put("badge_enable", info.getMod_badge_enable());
                    statement.put("badge_time", info.getMod_badge_time());
                    statement.put("badge_image", info.getMod_badge_image());
                    statement.put("badge_id", info.getMod_badge_id());
                    statement.put("badge_title", info.getMod_badge_title());
                    statement.put("themes", info.getThemes());
                    statement.put("pre_req_module", info.getPre_req_module());
                    statement.put("equi_module", info.getEqui_module());
                    statement.put("completion_type", info.getCompletion_type());
                    // This is an upsert keyed on mid and chid. The update runs first, and a new
                    // row is inserted only when no existing row matched.
                    count = db.update(
                            "module_data_table",
                            statement, "mid=? AND chid =?", new String[]{info.getMid(), info.getChid()}
                    );

                    // Insert the row when no existing row was updated
                    if (count < 1)
                        try {
                            count = db.insert("module_data_table", null, statement);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                } catch (Exception e) {
                    count = 0;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Holds only the outcome for the last record: the rows updated, the new row id, or 0 if
        // that record threw.
        return count;

    }
    public long updateReportField(String guid, String result) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long count = 0;
        db.beginTransaction();
        try {

            try {
                ContentValues values = new ContentValues();
                values.put(AppDatabaseHelper.submissionShowcaseMatching, result);
                String selection = AppDatabaseHelper.submissionGuid + " =?";
                String[] selectionArgs = {guid};

                count = db.update(AppDatabaseHelper.submissionDetailTable,
                        values,
                        selection,
                        selectionArgs);

                // Marked successful only if the update did not throw. endTransaction then commits;
                // otherwise it rolls back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            //End the current transaction
            db.endTransaction();
        }
        // The number of submission rows whose guid matched, which is 0 when nothing matched or the
        // update failed.
        return count;
    }
    public long deleteAccountUpload(String sid) {
        long count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            String selection = "sid=?";
            String[] selectionArgs = new String[]{sid};
            // Any exception is swallowed, and count stays 0.
            count = db.delete("account_upload_json_table", selection, selectionArgs);

        } catch (Exception e) {

        }

        return count;


    }
    public LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>> getFormFieldPoints(String nid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>> formFieldPoints = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            String[] projection = {
                    "id",
                    "cid",
                    "rules_id",
                    "rules_op",
                    "option_id",
                    "range_from",
                    "range_to",
                    "rules_info",
                    "points"
            };
            String selection = "nid =?";
            String[] selectionArgs = {nid};

            String sortOrder =
                    "id";
            cursor = db.query(
                    "form_field_points_table",   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    sortOrder,              // group the rows by id
                    null,               // don't filter by row groups
                    null               // no sort order
            );

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FormFieldPointsBean bean = new FormFieldPointsBean();
                    bean.setPid(cursor.getInt(0));
                    bean.setCid(cursor.getInt(1));
                    bean.setRules_id(cursor.getInt(2));
                    bean.setRules_operator(cursor.getString(3));
                    bean.setOption_id(cursor.getInt(4));
                    bean.setRange_from(cursor.getString(5));
                    bean.setRange_to(cursor.getString(6));
                    bean.setRules_info(cursor.getString(7));
                    bean.setPoints(cursor.getFloat(8));
                    // Beans are grouped by cid and appended in cursor order. Because the map is a
                    // LinkedHashMap, cids keep the order in which they first appear.
                    if (formFieldPoints.get(cursor.getInt(1)) == null) {
                        ArrayList<FormFieldPointsBean> dataBeans = new ArrayList<FormFieldPointsBean>();
                        dataBeans.add(bean);
                        formFieldPoints.put(cursor.getInt(1), dataBeans);
                    } else {
                        formFieldPoints.get(cursor.getInt(1)).add(bean);
                        formFieldPoints.put(cursor.getInt(1), formFieldPoints.get(cursor.getInt(1)));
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
        return formFieldPoints;

    }
    /**
     * Maps tid to term name for one vocabulary. If a tid repeats, the later row overwrites the
     * earlier one.
     */
    public HashMap<Integer, String> getTaxonomyTerms(String vocName) {
        HashMap<Integer, String> terms_id = new HashMap<>();
        Cursor cursor = null;
        try{
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] projection = {
                    "tid",
                    "name"
            };
            String selection = "voc_name=?";
            String[] selectionArgs = {vocName};

            String sortOrder =
                    null;
            cursor = db.query(
                    "taxonomy_table",   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,               // don't group the rows
                    null,               // don't filter by row groups
                    sortOrder               // The sort order
            );

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    terms_id.put(cursor.getInt(0), cursor.getString(1));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return terms_id;
    }

    public HashMap<String, String> getPollOptions2(String pid, String qid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, String> terms_id = new HashMap<>();
        Cursor cursor = null;
        try {
            String[] projection = {
                    "poid",
                    "poll_option"
            };
            // Only options whose status is "0" are returned, keyed by poid.
            String selection = "pid =? AND poll_qid =? AND status =? ";
            String[] selectionArgs = {pid, qid, "0"};

            String sortOrder =
                    null;
            cursor = db.query(
                    "quiz_poll_options_table",   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,               // don't group the rows
                    null,               // don't filter by row groups
                    sortOrder               // The sort order
            );

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    terms_id.put(cursor.getString(0), cursor.getString(1));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return terms_id;
    }
    public List<WebformReportDataBean> getWebformReportData(String sid, String field_id) {
        List<WebformReportDataBean> dataBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] projection = {
                    "sid",
                    "field_id",
                    "field_type",
                    "field_data"

            };
            String selection = null;
            String[] selectionArgs = new String[0];
            // sid takes precedence over field_id. If both are empty, no query runs, and the method
            // returns an empty list.
            if (!sid.isEmpty()) {
                selection = "sid =? ";
                selectionArgs = new String[]{sid};
            } else if (!field_id.isEmpty()) {
                selection = "field_id =? ";
                selectionArgs = new String[]{field_id};
            }

            String sortOrder =
                    "field_id ASC";

            // Without a sid or field_id nothing is queried
            if (selection != null) {
                cursor = db.query(
                        "form_submission_data_table",   // The table to query
                        projection,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,               // don't group the rows
                        null,               // don't filter by row groups
                        sortOrder               // The sort order
                );
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WebformReportDataBean manager = new WebformReportDataBean();
                    // Columns are looked up by name, so this mapping does not depend on the order
                    // of the projection.
                    manager.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
                    manager.setFieldId(cursor.getInt(cursor.getColumnIndex("field_id")));
                    manager.setFieldType(cursor.getString(cursor.getColumnIndex("field_type")));
                    manager.setFieldValue(cursor.getString(cursor.getColumnIndex("field_data")));
                    dataBeans.add(manager);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataBeans;
    }
    public long saveModuleDocuments(final List<ModuleDocumentsDataBean> listRecord) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long count = 0;
        db.beginTransaction();
        try {

            try {
                //Equivalent to INSERT SQL query
                SQLiteStatement statement = db.compileStatement("insert into module_documents_table (mdid, mid, doc_entity_type, doc_entity_id, doc_weight, " +
                        "docid, doc_name, doc_type, doc_image, doc_desc, " +
                        "doc_tags, doc_link, doc_file, doc_uri, doc_filename, " +
                        "doc_created_on, doc_status, doc_file_status, doc_sec_status, module_sec_id, " +
                        "module_sec_name, module_sec_image, module_sec_desc, module_sec_tags, module_sec_completed, " +
                        "module_doc_viewed, module_doc_min_time, module_doc_html_pass, module_doc_html_pass_perc, module_doc_html_s3, " +
                        "module_doc_customer_share, module_doc_download_flag,  allow_likes,  allow_views,  allow_comments," +
                        "  doc_firebase_id, is_crosslink) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"+
                        " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"+
                        " ?, ?, ?, ?, ?, ?);");
                // One compiled insert is reused for every record, so bind positions 1 to 37 must
                // follow the column order in the statement above. Adding a column means adding
                // both a placeholder and a bind at the same position.
                for (ModuleDocumentsDataBean info : listRecord) {
                    // A record that fails is skipped and the loop goes on. This happens when a
                    // numeric field fails Long.parseLong or Float.parseFloat, or when a string
                    // field is null, because bindString rejects null. The other inserts still
                    // commit with the transaction.
                    try {
                        statement.bindLong(1, Long.parseLong(info.getMdid()));
                        statement.bindLong(2, Long.parseLong(info.getMid()));
                        statement.bindString(3, info.getEntity_type());
                        statement.bindLong(4, Long.parseLong(info.getEntity_id()));
                        statement.bindLong(5, Long.parseLong(info.getMd_weight()));
                        statement.bindLong(6, Long.parseLong(info.getDocid()));
                        statement.bindString(7, info.getDoc_name());
                        statement.bindString(8, info.getDoc_type());
                        statement.bindString(9, info.getDoc_image());
                        statement.bindString(10, info.getDoc_desc());
                        statement.bindString(11, info.getDoc_tags());
                        statement.bindString(12, info.getDoc_link());
                        statement.bindLong(13, Long.parseLong(info.getDoc_file()));
                        statement.bindString(14, info.getUri());
                        statement.bindString(15, info.getFilename());
                        statement.bindLong(16, Long.parseLong(info.getCreated_on()));
                        statement.bindLong(17, Long.parseLong(info.getStatus()));
                        statement.bindLong(18, Long.parseLong(info.getDoc_status()));
                        statement.bindLong(19, Long.parseLong(info.getSec_status()));
                        statement.bindString(20, info.getSecid());
                        statement.bindString(21, info.getSection_name());
                        statement.bindString(22, info.getSection_image());
                        statement.bindString(23, info.getSection_desc());
                        statement.bindString(24, info.getSection_tags());
                        statement.bindLong(25, Long.parseLong(info.getIs_completed()));
                        statement.bindLong(26, info.getDoc_completed());
                        statement.bindLong(27, Long.parseLong(info.getMin_doc_time()));
                        statement.bindLong(28, Long.parseLong(info.getHtml_is_pass()));
                        statement.bindDouble(29, Float.parseFloat(info.getHtml_pass_perc()));
                        statement.bindString(30, info.getHtml_s3_url());
                        statement.bindLong(31, Long.parseLong(info.getCustomer_share_doc()));
                        statement.bindLong(32, Long.parseLong(info.getAllow_download_flag()));
                        statement.bindLong(33, info.getAllow_likes());
                        statement.bindLong(34, info.getAllow_views());
                        statement.bindLong(35, info.getAllow_comments());

                        statement.bindString(36, info.getDoc_firebase_id());
                        statement.bindString(37, info.getIs_crosslink());
                        // executeInsert returns the new row id, or -1 if the insert fails, so the
                        // returned count is the row id of the last record that reached this line.
                        count = statement.executeInsert();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clears the bound values so that one record's values are never carried into
                    // the next record's insert.
                    statement.clearBindings();
                }
                // Reached even when single records failed, so every successful insert in the batch
                // commits together.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            //End the current transaction
            db.endTransaction();
        }
        return count;

    }

    public long updateModuleDocCompleted(String mdid, String doc_completed) {
        long id = 0;
        try {

            // Gets the data repository in write mode
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("module_doc_completed", doc_completed);

            // Which row to update, based on the mdid
            String selection = "mdid =? ";
            String[] selectionArgs = {mdid};
            // Returns the number of rows updated, not a row id. That is 0 when no document has
            // this mdid.
            id = db.update(
                    "module_documents_table",
                    values,
                    selection,
                    selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    public long deleteLeadUpload(String guid) {
        long count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            String selection = "guid=?";
            String[] selectionArgs = new String[]{guid};
            // Any exception is swallowed, and count stays 0.
            count = db.delete("lead_upload_json_table", selection, selectionArgs);

        } catch (Exception e) {

        }

        return count;


    }
    public ArrayList<GarriLiaDataBean> getInstantAlerts(String receiverId, String emailTypes) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<GarriLiaDataBean> instantAlerts = new ArrayList<>();
        Cursor cursor = null;
        String[] selectionArgs = {receiverId};
        String query = AppDatabaseHelper.firebaseId + " =?";
        String[] emailTypeArgs = {receiverId, emailTypes};
        String query1 = AppDatabaseHelper.firebaseId + " =? AND " + AppDatabaseHelper.chatId + " =?";
        try {
            String[] projection = {
                    AppDatabaseHelper.alertDataId,
                    AppDatabaseHelper.firebaseId,
                    AppDatabaseHelper.chatId,
                    AppDatabaseHelper.message,
                    AppDatabaseHelper.timestamp,
                    AppDatabaseHelper.messageType,
                    AppDatabaseHelper.uid,
                    AppDatabaseHelper.viewedTime
            };
            // An empty receiverId removes the filter, so alerts for every firebase id are read.
            if (receiverId.equals("")) {
                query = null;
                selectionArgs = null;
            }
            String sortOrder =
                    AppDatabaseHelper.timestamp + " ASC";
            cursor = db.query(
                    AppDatabaseHelper.alertDataTable,   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    query,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,               // don't group the rows
                    null,               // don't filter by row groups
                    sortOrder               // The sort order
            );
            // A non-empty emailTypes replaces the first result with one that also requires the
            // chatId column to equal emailTypes. With an empty receiverId, that query matches a
            // firebase id of "".
            if (!emailTypes.equals("")) {
                cursor = db.query(
                        AppDatabaseHelper.alertDataTable,   // The table to query
                        projection,             // The array of columns to return (pass null to get all)
                        query1,              // The columns for the WHERE clause
                        emailTypeArgs,          // The values for the WHERE clause
                        null,               // don't group the rows
                        null,               // don't filter by row groups
                        sortOrder               // The sort order
                );
            }
            // Rows come back oldest first, because both queries sort by timestamp ascending.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GarriLiaDataBean dataBean = new GarriLiaDataBean();
                    dataBean.setId(cursor.getString(0));
                    dataBean.setFirebaseId(cursor.getString(1));
                    dataBean.setChatId(cursor.getString(2));
                    dataBean.setMessage(cursor.getString(3));
                    dataBean.setTime(cursor.getString(4));
                    dataBean.setType(cursor.getString(5));
                    dataBean.setUid(cursor.getString(6));
                    dataBean.setViewedTime(cursor.getString(7));
                    instantAlerts.add(dataBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return instantAlerts;
    }

    public int countLeadsWithoutAction() {
        new ArrayList<>();
        Cursor cursor = null;
        int count = 0;
        try{
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // The left join keeps every lead, and the IS NULL test keeps only leads that have no
            // row in lead_action_table with a matching guid.
            String projection = "select * from leads_table left join lead_action_table" +
                    " on leads_table.lead_guid=lead_action_table.action_guid " +
                    "where lead_action_table.action_guid is NULL ;";

            cursor =db.rawQuery(projection,null);

            // The count is made by stepping through the rows, so it equals the number of leads
            // with no action.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    count++;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
    public String getPollInfo(String mid, String poll_id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String pollInfo = "";
        Cursor cursor = null;
        try {
            String[] projection = {
                    "poll_info"
            };
            // Only rows whose status is "0" count. If several match, the last poll_info read is
            // returned; if none match, "" is returned.
            String selection = "mid =? AND poll_id =? AND status =?";
            String[] selectionArgs = {mid, poll_id, "0"};

            String sortOrder =
                    null;
            cursor = db.query(
                    "poll_result_info",   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,               // don't group the rows
                    null,               // don't filter by row groups
                    sortOrder               // The sort order
            );

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    pollInfo = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pollInfo;
    }

}
