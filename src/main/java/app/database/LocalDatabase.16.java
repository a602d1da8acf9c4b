package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data access over AppDatabaseHelper. dbHelper is static and must be assigned before any call.
 * Methods that open the database outside their try block throw if it is null. The others catch the
 * failure and return 0 or an empty result.
 */
public class LocalDatabase {
    public static AppDatabaseHelper dbHelper;

    /**
     * Moves rows from senderId to senderId2, sets photo_url, and resets chat_status to "0".
     * Returns the number of rows changed, or 0 if an exception is caught.
     */
    public long updateChatPhoto(String senderId, String senderId2, String photoUrl) {
        long j = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cValue = new ContentValues();
            cValue.put("sender_id", senderId2);
            cValue.put("chat_status", "0");
            cValue.put("photo_url", photoUrl);
            j = (long) db.update("chat_table", cValue, "sender_id=?", new String[]{senderId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * The delete runs against both keys together, so a row is removed only when firebase_id and
     * sender_id both match.
     */
    public long deleteChat(String firebaseId, String senderId) {
        long j = 0;
        try {
            dbHelper.getWritableDatabase().delete("chat_table", "firebase_id=? AND sender_id=?", new String[]{firebaseId, senderId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public int countPendingCriticalModules() {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("module_data_table inner join channel_data_table on module_data_table.chid = channel_data_table.chid");
        Cursor cursor = null;
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        ArrayList<ModulesDataBean> arrayList = new ArrayList<>();
        int i = 0;
        try {
            // Projection is null, so every column of the join comes back and the loop reads column
            // 7 by position. Adding or reordering columns in either table shifts that index.
            // Grouping by mid keeps one row per module even if the join matches several channel
            // rows. Results are ordered by module_weight.
            cursor = builder.query(readableDatabase, null, "module_data_table.module_status =? and module_data_table.module_channel_status =? and module_data_table.completed_date =? and module_data_table.mod_critical =?", new String[]{"0", "0", "0", "1"}, "module_data_table.mid", null, "module_data_table.module_weight");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Skip modules whose end date has already passed
                    if (!cursor.getString(7).equals("0")) {
                        if (cursor.getLong(7) <= AppUtils.getCurrentTimestamp()) {
                            continue;
                        }
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor == null) {
            return i;
        }
        cursor.close();
        return i;
    }

    public ArrayList<ShowcaseDataBean> getShowcasesByConfig(String configId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ShowcaseDataBean> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The "!=" filter also drops rows whose status is NULL, because a NULL comparison in
            // SQL is never true. Column order in the projection fixes the indexes read below.
            cursor = db.query(AppDatabaseHelper.submissionDetailTable, new String[]{AppDatabaseHelper.submissionMid, AppDatabaseHelper.submissionConfigId, AppDatabaseHelper.submissionGuid, AppDatabaseHelper.submissionFileName, AppDatabaseHelper.submissionFilePath, AppDatabaseHelper.submissionShowcaseMatching, AppDatabaseHelper.submissionStatus, AppDatabaseHelper.submissionShowcaseRating, AppDatabaseHelper.submittedDate, AppDatabaseHelper.managerUpvote, AppDatabaseHelper.judgeUpvote, AppDatabaseHelper.managerApproveStatus, AppDatabaseHelper.isWildcard, AppDatabaseHelper.s3FilePath, AppDatabaseHelper.localFilePath, AppDatabaseHelper.isUploaded}, AppDatabaseHelper.submissionConfigId + " =? AND " + AppDatabaseHelper.submissionStatus + " !=?", new String[]{configId, "2"}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ShowcaseDataBean bean = new ShowcaseDataBean();
                    bean.setMid(cursor.getString(0));
                    bean.setConfig_id(cursor.getString(1));
                    bean.setGuid(cursor.getString(2));
                    bean.setFile_name(cursor.getString(3));
                    bean.setFile_path(cursor.getString(4));
                    bean.setShowcase_matching(cursor.getString(5));
                    bean.setStatus(cursor.getString(6));
                    bean.setShowcase_rating(cursor.getString(7));
                    bean.setSubmitted_date(cursor.getString(8));
                    bean.setManager_upvote(cursor.getString(9));
                    bean.setJudge_upvote(cursor.getString(10));
                    bean.setManager_approve_status(cursor.getString(11));
                    bean.setIs_wildcard(cursor.getString(12));
                    bean.setS3_file_path(cursor.getString(13));
                    bean.setLocalPath(cursor.getString(14));
                    bean.setIsUploaded(cursor.getString(15));
                    arrayList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor == null) {
            return arrayList;
        }
        cursor.close();
        return arrayList;
    }

    public int countPendingWebforms() {
        Cursor cursor = null;
        int i = 0;
        try {
            // Counts every row whose status is not "1". Rows with a NULL status are not counted,
            // because SQL "!=" never matches NULL. The loop only counts rows, so the selected
            // columns do not affect the result.
            cursor = dbHelper.getReadableDatabase().query("webform_upload_json_table", new String[]{"nid", "sid", "json_data", "latitude", "longitude", "status", "res_data"}, "status !=? ", new String[]{"1"}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor == null) {
            return i;
        }
        cursor.close();
        return i;
    }

    public HashMap<String, String> getCompletedDocs(String moduleId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, String> hashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Grouping by docid leaves one row per document. Each map key is therefore unique, and
            // every value is "completed".
            sb.append(" select docid,completion_status from html_score_info where mid =? AND status =? AND completion_status =? group by docid");
            cursor = db.rawQuery(sb.toString(), new String[]{moduleId, "0", "completed"});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    hashMap.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor == null) {
            return hashMap;
        }
        cursor.close();
        return hashMap;
    }

    public long saveShowcases2(ArrayList<ShowcaseDataBean> arrayList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        long iStatus = 0;
        try {
            // Upsert per bean, keyed on guid. All rows commit or roll back together, because an
            // exception skips setTransactionSuccessful and endTransaction rolls back. The returned
            // value reflects only the last bean. An empty list returns 0.
            for (ShowcaseDataBean bean : arrayList) {
                ContentValues cValue = new ContentValues();
                cValue.put(AppDatabaseHelper.submissionMid, bean.getMid());
                cValue.put(AppDatabaseHelper.submissionConfigId, bean.getConfig_id());
                cValue.put(AppDatabaseHelper.submissionGuid, bean.getGuid());
                cValue.put(AppDatabaseHelper.submissionFileName, bean.getFile_name());
                cValue.put(AppDatabaseHelper.submissionFilePath, bean.getFile_path());
                cValue.put(AppDatabaseHelper.submissionShowcaseMatching, bean.getShowcase_matching());
                cValue.put(AppDatabaseHelper.submissionStatus, bean.getStatus());
                cValue.put(AppDatabaseHelper.submissionShowcaseRating, bean.getShowcase_rating());
                cValue.put(AppDatabaseHelper.submittedDate, bean.getSubmitted_date());
                cValue.put(AppDatabaseHelper.managerUpvote, bean.getManager_upvote());
                cValue.put(AppDatabaseHelper.judgeUpvote, bean.getJudge_upvote());
                cValue.put(AppDatabaseHelper.managerApproveStatus, bean.getManager_approve_status());
                cValue.put(AppDatabaseHelper.isWildcard, bean.getIs_wildcard());
                cValue.put(AppDatabaseHelper.s3FilePath, bean.getS3_file_path());
                // A count of 0 means no row has this guid yet. A null guid never matches "=?", so
                // such beans are always inserted.
                iStatus = (long) db.update(AppDatabaseHelper.submissionDetailTable, cValue, AppDatabaseHelper.submissionGuid + " =?", new String[]{bean.getGuid()});
                if (iStatus < 1) {
                    iStatus = db.insert(AppDatabaseHelper.submissionDetailTable, null, cValue);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return iStatus;
    }

    public long saveDocumentProgress(String docId, String docMid, int totalLikes2, String cmid, String docType2) {
        long iStatus = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cValue = new ContentValues();
            // The full row is written only when totalLikes2 is exactly 1. Any other value writes
            // just the likes column. If no row then matches the update, the insert creates a row
            // carrying only that column.
            if (totalLikes2 != 1) {
                cValue.put(AppDatabaseHelper.totalLikes, Integer.valueOf(totalLikes2));
            } else {
                cValue.put(AppDatabaseHelper.documentCmid, cmid);
                cValue.put(AppDatabaseHelper.documentMid, docMid);
                cValue.put(AppDatabaseHelper.docType, docType2);
                cValue.put(AppDatabaseHelper.entityType, "doc");
                cValue.put(AppDatabaseHelper.entityId, docId);
                cValue.put(AppDatabaseHelper.totalCount, Integer.valueOf(0));
                cValue.put(AppDatabaseHelper.totalTime, Integer.valueOf(0));
                cValue.put(AppDatabaseHelper.totalLikes, Integer.valueOf(totalLikes2));
                cValue.put(AppDatabaseHelper.createdOn, AppUtils.getCurrentDateTime());
                cValue.put(AppDatabaseHelper.updatedOn, AppUtils.getCurrentDateTime());
                cValue.put(AppDatabaseHelper.documentStatus, Integer.valueOf(0));
            }
            // Upsert keyed on the entity id plus the module id. update returns the number of rows
            // changed, and 0 triggers the insert. The result is either a row count or a rowid, and
            // -1 means the insert failed.
            iStatus = (long) db.update(AppDatabaseHelper.documentSummaryTable, cValue, AppDatabaseHelper.entityId + " =? AND " + AppDatabaseHelper.documentMid + " =?", new String[]{docId, docMid});
            if (iStatus < 1) {
                iStatus = db.insert(AppDatabaseHelper.documentSummaryTable, null, cValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iStatus;
    }

    /**
     * Arguments bind in order to entity_id, entity_type and form_guid. Returns the number of rows
     * deleted, or 0 on error.
     */
    public long deletePin(String guid, String deviceKey, String nid) {
        long j = 0;
        try {
            j = (long) dbHelper.getWritableDatabase().delete("my_pins_table", "entity_id =? AND entity_type =? AND form_guid =?", new String[]{guid, deviceKey, nid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public ArrayList<ModulesDataBean> getCriticalModules() {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("module_data_table inner join channel_data_table on module_data_table.chid = channel_data_table.chid");
        Cursor cursor = null;
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        ArrayList<ModulesDataBean> arrayList = new ArrayList<>();
        try {
            cursor = builder.query(readableDatabase, null, "module_data_table.module_status =? and module_data_table.module_channel_status =? and module_data_table.completed_date =? and module_data_table.mod_critical =?", new String[]{"0", "0", "0", "1"}, "module_data_table.mid", null, "module_data_table.module_weight");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Skip modules whose end date has already passed
                    if (!cursor.getString(7).equals("0")) {
                        if (cursor.getLong(7) <= AppUtils.getCurrentTimestamp()) {
                            continue;
                        }
                    }
                    ModulesDataBean bean = new ModulesDataBean();
                    // The indexes below follow the column order of module_data_table followed by
                    // channel_data_table. Index 34 is therefore a channel column, and its position
                    // depends on the width of module_data_table.
                    bean.setMid(cursor.getString(1));
                    bean.setChid(cursor.getString(2));
                    bean.setModule_name(cursor.getString(3));
                    bean.setModule_desc(cursor.getString(4));
                    bean.setModule_tags(cursor.getString(5));
                    bean.setModule_weight(cursor.getString(6));
                    bean.setModule_image(cursor.getString(9));
                    bean.setCreated_date(cursor.getString(10));
                    bean.setModule_enddate(cursor.getString(7));
                    bean.setModule_feedback(cursor.getString(18));
                    bean.setCompleted_date(cursor.getString(22));
                    bean.setUser_points(cursor.getString(21));
                    bean.setFirebaseId(cursor.getString(26));
                    bean.setChannelName(cursor.getString(34));
                    arrayList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor == null) {
            return arrayList;
        }
        cursor.close();
        return arrayList;
    }

    public ArrayList<ShowcaseDataBean> getPendingShowcases() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ShowcaseDataBean> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only rows with isUploaded "0" are returned. The isUploaded column is not selected,
            // so beans from here leave that field unset.
            cursor = db.query(AppDatabaseHelper.submissionDetailTable, new String[]{AppDatabaseHelper.submissionMid, AppDatabaseHelper.submissionConfigId, AppDatabaseHelper.submissionGuid, AppDatabaseHelper.submissionFileName, AppDatabaseHelper.submissionFilePath, AppDatabaseHelper.submissionShowcaseMatching, AppDatabaseHelper.submissionStatus, AppDatabaseHelper.submissionShowcaseRating, AppDatabaseHelper.submittedDate, AppDatabaseHelper.managerUpvote, AppDatabaseHelper.judgeUpvote, AppDatabaseHelper.managerApproveStatus, AppDatabaseHelper.isWildcard, AppDatabaseHelper.s3FilePath, AppDatabaseHelper.localFilePath}, AppDatabaseHelper.isUploaded + " =?", new String[]{"0"}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ShowcaseDataBean bean = new ShowcaseDataBean();
                    bean.setMid(cursor.getString(0));
                    bean.setConfig_id(cursor.getString(1));
                    bean.setGuid(cursor.getString(2));
                    bean.setFile_name(cursor.getString(3));
                    bean.setFile_path(cursor.getString(4));
                    bean.setShowcase_matching(cursor.getString(5));
                    bean.setStatus(cursor.getString(6));
                    bean.setShowcase_rating(cursor.getString(7));
                    bean.setSubmitted_date(cursor.getString(8));
                    bean.setManager_upvote(cursor.getString(9));
                    bean.setJudge_upvote(cursor.getString(10));
                    bean.setManager_approve_status(cursor.getString(11));
                    bean.setIs_wildcard(cursor.getString(12));
                    bean.setS3_file_path(cursor.getString(13));
                    bean.setLocalPath(cursor.getString(14));
                    arrayList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor == null) {
            return arrayList;
        }
        cursor.close();
        return arrayList;
    }

    public List<String> getReportDueDates(String nid) {
        List<String> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String now = AppUtils.getCurrentDateTime();
            // Returns at most three due dates, newest first. Dates are compared as text against
            // the current date-time, so stored values must use the same sortable format. Any
            // exception is swallowed, and whatever was collected so far is returned.
            cursor = readableDatabase.query("report_list_table", new String[]{"occurrence_duedate"}, "customer_form =? AND status =? AND occurrence_type =? AND start_date <=? AND occurrence_duedate <=? AND nid =? ", new String[]{"0", "1", "1", now, now, nid}, null, null, "occurrence_duedate DESC", "3");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    arrayList.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor == null) {
            return arrayList;
        }
        cursor.close();
        return arrayList;
    }

    public HashMap<String, String> getFailedDocs(String moduleId) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        HashMap<String, String> hashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            // One entry per docid, each with the value "failed". This mirrors getCompletedDocs but
            // filters on success_status.
            sb.append(" select docid,success_status from html_score_info where mid =? AND status =? AND success_status =? group by docid");
            cursor = readableDatabase.rawQuery(sb.toString(), new String[]{moduleId, "0", "failed"});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    hashMap.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor == null) {
            return hashMap;
        }
        cursor.close();
        return hashMap;
    }

    public long saveSubmissions(ArrayList<ShowcaseDataBean> arrayList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        long iStatus = 0;
        try {
            // Same transactional upsert as saveShowcases2, but keyed on sid in the vote table. The
            // return value is again from the last bean only, and 0 for an empty list.
            for (ShowcaseDataBean bean : arrayList) {
                ContentValues cValue = new ContentValues();
                cValue.put(AppDatabaseHelper.voteSid, bean.getSid());
                cValue.put(AppDatabaseHelper.voteMid, bean.getMid());
                cValue.put(AppDatabaseHelper.voteConfigId, bean.getConfig_id());
                cValue.put(AppDatabaseHelper.voteGuid, bean.getGuid());
                cValue.put(AppDatabaseHelper.voteFileName, bean.getFile_name());
                cValue.put(AppDatabaseHelper.voteFilePath, bean.getFile_type());
                cValue.put(AppDatabaseHelper.voteShowcaseMatching, bean.getShowcase_matching());
                cValue.put(AppDatabaseHelper.voteStatus, bean.getStatus());
                cValue.put(AppDatabaseHelper.voteShowcaseRating, bean.getShowcase_rating());
                cValue.put(AppDatabaseHelper.voteSubmittedDate, bean.getSubmitted_date());
                cValue.put(AppDatabaseHelper.voteManagerUpvote, bean.getManager_upvote());
                cValue.put(AppDatabaseHelper.voteJudgeUpvote, bean.getJudge_upvote());
                cValue.put(AppDatabaseHelper.voteManagerApproveStatus, bean.getManager_approve_status());
                cValue.put(AppDatabaseHelper.voteIsWildcard, bean.getIs_wildcard());
                cValue.put(AppDatabaseHelper.voteS3FilePath, bean.getS3_file_path());
                cValue.put(AppDatabaseHelper.voteLiked, bean.getLiked());
                cValue.put(AppDatabaseHelper.voteViewed, bean.getViewed());
                iStatus = (long) db.update(AppDatabaseHelper.voteDetailTable, cValue, AppDatabaseHelper.voteSid + " =?", new String[]{bean.getSid()});
                if (iStatus < 1) {
                    iStatus = db.insert(AppDatabaseHelper.voteDetailTable, null, cValue);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return iStatus;
    }

    /**
     * Sets liked to 1 on the matching document. Calling it again changes nothing further. Returns
     * the number of rows updated.
     */
    public long markDocumentLiked(String mdid) {
        long j = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cValue = new ContentValues();
            cValue.put("liked", Integer.valueOf(1));
            j = (long) db.update("module_documents_table", cValue, "mdid =? ", new String[]{mdid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Deletes every pin for the entity, whatever its form_guid. Returns the number of rows
     * deleted.
     */
    public long deletePinsByEntity(String guid, String deviceKey) {
        long j = 0;
        try {
            j = (long) dbHelper.getWritableDatabase().delete("my_pins_table", "entity_id =? AND entity_type =?", new String[]{guid, deviceKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public ArrayList<ModuleDocumentsDataBean> getRelatedDocuments(String docId, String docId2, String entityType) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        ArrayList<ModuleDocumentsDataBean> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] strArr = {"mid", "mdid"};
            String[] strArr2 = {docId, docId2, entityType, "1", "0"};
            // docId2 chooses which column pair is matched. For "quiz", the second and third
            // arguments bind to doc_entity_type and doc_entity_id. Otherwise they bind to doc_type
            // and docid. The bound values stay in the same positions either way. A null docId2
            // throws inside the try, and the method returns an empty list.
            if (docId2.equals("quiz")) {
                // Excludes rows whose mid equals docId, so only crosslinked (is_crosslink 1),
                // active (doc_status 0) documents from other modules are returned.
                cursor = readableDatabase.query("module_documents_table", strArr, "mid !=? AND doc_entity_type =? AND doc_entity_id =? AND is_crosslink =? AND doc_status =?", strArr2, null, null, null);
            } else {
                cursor = readableDatabase.query("module_documents_table", strArr, "mid !=? AND doc_type =? AND docid =? AND is_crosslink =? AND doc_status =?", strArr2, null, null, null);
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ModuleDocumentsDataBean bean = new ModuleDocumentsDataBean();
                    bean.setMid(cursor.getString(0));
                    bean.setMdid(cursor.getString(1));
                    arrayList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor == null) {
            return arrayList;
        }
        cursor.close();
        return arrayList;
    }

    public ArrayList<ShowcaseDataBean> getShowcaseSummaries(String configId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ShowcaseDataBean> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads the winners table rather than submissions. Only mid, config id, sid, name,
            // vote and picture are filled in.
            cursor = db.query(AppDatabaseHelper.winnersDetailTable, new String[]{AppDatabaseHelper.winnersMid, AppDatabaseHelper.winnersConfigId, AppDatabaseHelper.winnersSid, AppDatabaseHelper.winnerName, AppDatabaseHelper.winnerVote, AppDatabaseHelper.winnerPicture}, AppDatabaseHelper.winnersConfigId + " =?", new String[]{configId}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ShowcaseDataBean bean = new ShowcaseDataBean();
                    bean.setMid(cursor.getString(0));
                    bean.setConfig_id(cursor.getString(1));
                    bean.setSid(cursor.getString(2));
                    bean.setName(cursor.getString(3));
                    bean.setVote(cursor.getString(4));
                    bean.setPicture(cursor.getString(5));
                    arrayList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor == null) {
            return arrayList;
        }
        cursor.close();
        return arrayList;
    }

}
