package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import garmevo.infogeonlib.POJO.Badges;
import garmevo.infogeonlib.POJO.BadgesDataBean;
import garmevo.infogeonlib.POJO.CodeSearchHeaderBean;
import garmevo.infogeonlib.POJO.NotificationDataBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.POJO.WebformReportCodeBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * All methods go through the static dbHelper, so it must be assigned before the first call. Every
 * method catches and prints its own exceptions, so callers get a partial list, a default value or
 * the last result instead of an exception. Where the database is opened outside the try block, a
 * failure there still reaches the caller.
 */
public class LocalDatabase {
    public static AppDatabaseHelper dbHelper;

    /**
     * Updates each badge matched on badgeEntityId, or inserts it when no row matched. All rows
     * share one transaction. The return value reflects only the last element: its update count,
     * its new row id, or -1 if that insert failed. An empty list returns 0.
     */
    public long upsertBadgeDataList(ArrayList<BadgesDataBean> badgeDataList) {
        SQLiteDatabase mDatabase = dbHelper.getWritableDatabase();
        mDatabase.beginTransaction();
        long result = 0;
        try {
            for (BadgesDataBean badgedatalist : badgeDataList) {
                ContentValues mContentValues = new ContentValues();
                mContentValues.put(AppDatabaseHelper.badgeTitle, badgedatalist.getBadge_title());
                mContentValues.put(AppDatabaseHelper.badgeCreatedOn, badgedatalist.getBadge_created_on());
                mContentValues.put(AppDatabaseHelper.badgeEntityType, badgedatalist.getBadge_entity_type());
                mContentValues.put(AppDatabaseHelper.badgeEntityId, badgedatalist.getBadge_entity_id());
                mContentValues.put(AppDatabaseHelper.badgeEntityName, badgedatalist.getBadge_entity_name());
                mContentValues.put(AppDatabaseHelper.badgeIcon, badgedatalist.getBadge_icon());
                mContentValues.put(AppDatabaseHelper.badgeViewedTime, badgedatalist.getViewed_time());
                String query = AppDatabaseHelper.badgeEntityId + " =?";// where condition.
                String[] args = new String[]{badgedatalist.getBadge_entity_id()};

                result = mDatabase.update(AppDatabaseHelper.badgeDetailTable, mContentValues, query, args);

                // update() returns the number of rows changed, never a negative value, so anything
                // below 1 means the entity id is not stored yet.
                if (result < 1) {
                    result = mDatabase.insert(AppDatabaseHelper.badgeDetailTable, null, mContentValues);
                }
            }
            // Reached only if every row went through. Any exception skips this line, and
            // endTransaction then rolls back all rows of this call.
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
        return result;
    }

    /**
     * Rows are inserted one by one without a transaction, so rows written before an exception
     * stay. The result is the row id of the last insert (-1 if it failed), or 0 for an empty list.
     */
    public long insertReportCodes(List<WebformReportCodeBean> reportCodeBeanList) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (WebformReportCodeBean reportCodeBean : reportCodeBeanList) {
                ContentValues values = new ContentValues();
                values.put("sid", reportCodeBean.getSid());
                values.put("nid", reportCodeBean.getNid());
                values.put("code_name", reportCodeBean.getCode());
                values.put("volume", reportCodeBean.getVolume());
                values.put("revenue", reportCodeBean.getRevenue());
                values.put("comment", reportCodeBean.getComment());
                values.put("discount", reportCodeBean.getDiscount());
                values.put("final_revenue", reportCodeBean.getFinal_revenue());
                values.put("barcode", reportCodeBean.getBarcode());

                result = db.insert("form_submission_code_table", null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An empty guid lists every account; otherwise the account with that guid is left out. Names
     * come back lower-cased. A null guid or a null name ends in the catch, returning the names
     * read so far.
     */
    public List<String> getAccountNames(String guid) {
        List<String> lables = new ArrayList<String>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String selectQuery = null;
            String[] selectArgs = {"account_name"};
            if (guid.equals("")) {
                cursor = db.query("accounts", selectArgs, null, null, null, null, null, null);
            } else {
                String where = "guid!=?";
                selectQuery = guid;
                String[] whereargs = {selectQuery};
                cursor = db.query("accounts", selectArgs, where, whereargs, null, null, null, null);
            }
            if (cursor.getCount() > 0) {

                // looping through all rows and adding to list
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    lables.add(name.toLowerCase());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lables;
    }

    /**
     * Returns notifications whose created_on is at or after cDate. cDate is bound as a string,
     * like every selection argument here.
     */
    public ArrayList<NotificationDataBean> getNotificationsSince(long cDate) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<NotificationDataBean> nList = new ArrayList<NotificationDataBean>();
        Cursor cursor = null;
        try {
            String table = "my_notifications";
            String[] columns = {"id", "entity_id", "entity_type", "noti_msg", "created_on"};
            String selection = "created_on >=?";
            cursor = db.query(table, columns, selection, new String[]{String.valueOf(cDate)}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    NotificationDataBean nmodel = new NotificationDataBean();
                    nmodel.setNid(cursor.getString(0));
                    nmodel.setEntity_id(cursor.getString(1));
                    nmodel.setEntity_type(cursor.getString(2));
                    nmodel.setMessage(cursor.getString(3));
                    nmodel.setCreated_date(cursor.getString(4));
                    nList.add(nmodel);
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nList;
    }

    /**
     * Every branch requires status "1" and filters on occurrence_type = occType. The branch is
     * picked from which of id, reportIds and redId are empty. A null argument ends in the catch
     * and returns an empty list.
     */
    public ArrayList<ReportListBean> getReportList(String occType, String id, String reportIds, String redId) {
        ArrayList<ReportListBean> mList = new ArrayList<>();
        Cursor mCursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String table = "report_list_table";
            String[] columns = new String[]{"rid", "rdid", "nid",
                    "title", "gid", "occurrence_type",
                    "gps", "details", "periodic_type",
                    "start_date", "duedate_type", "occurrence_duedate",
                    "duedate_details", "status", "customer_form",
                    "code_form", "volume", "revenue",
                    "comment", "discount", "points_form",
                    "barcode", "rules", "gps_req",
                    "revenue_req", "discount_req", "comment_req"};
            // Type "0" with no report or redId filter: one row per nid, highest rid first.
            if ((occType.equalsIgnoreCase("0")) && (reportIds.isEmpty() && (redId.isEmpty()))) {
                mCursor = db.query(table, columns, "status =? AND occurrence_type =?", new String[]{"1", occType}, "nid", null, "rid DESC", null);
            } else if ((occType.equalsIgnoreCase("1")) && (id.isEmpty() && (reportIds.isEmpty() && (redId.isEmpty())))) {
                String curDate = AppUtils.getCurrentDate();
                mCursor = db.query(true, table, columns, "status =? AND occurrence_type = ? AND start_date <= ? AND occurrence_duedate <= ? ", new String[]{"1", occType, curDate, curDate}, "rid", null, "rid DESC", null);
            } else if ((occType.equalsIgnoreCase("1") || occType.equalsIgnoreCase("0")) && !id.isEmpty() && !reportIds.isEmpty() && redId.isEmpty()) {
                mCursor = db.query(true, table, columns, "status =? AND occurrence_type = ? AND rid = ?  ", new String[]{"1", occType, id}, "rid", null, null, null);
            } else if (((occType.equalsIgnoreCase("1")) && (!id.isEmpty() && ((reportIds.isEmpty()) && (!redId.isEmpty()))))) {
                String curDate = AppUtils.getCurrentDate();
                mCursor = db.query("report_list_table", columns, "status =? AND occurrence_type =? AND start_date <=? AND occurrence_duedate <=? AND rid =? AND rdid > ? ", new String[]{"1", occType, curDate, curDate, id, redId}, null, null, "occurrence_duedate DESC", "3");
            } else {
                String curDate = AppUtils.getCurrentDate();
                mCursor = db.query("report_list_table", columns, "status =? AND occurrence_type =? AND start_date <=? AND occurrence_duedate <=? AND rid =? ", new String[]{"1", occType, curDate, curDate, id}, null, null, "occurrence_duedate DESC", "3");
            }
            if (mCursor.getCount() > 0) {

                while (mCursor.moveToNext()) {
                    ReportListBean mList2 = new ReportListBean();
                    // Columns are looked up by name, so every name read below must also be in the
                    // columns array. A missing one gives index -1, and the read then fails into
                    // the catch.
                    mList2.setRid(mCursor.getInt(mCursor.getColumnIndex("rid")));
                    mList2.setRdid(mCursor.getInt(mCursor.getColumnIndex("rdid")));
                    mList2.setNid(mCursor.getInt(mCursor.getColumnIndex("nid")));
                    mList2.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
                    mList2.setGid(mCursor.getString(mCursor.getColumnIndex("gid")));
                    mList2.setOccurrenceType(mCursor.getString(mCursor.getColumnIndex("occurrence_type")));
                    mList2.setGps(mCursor.getInt(mCursor.getColumnIndex("gps")));
                    mList2.setDetails(mCursor.getString(mCursor.getColumnIndex("details")));

                    mList2.setStartDate(mCursor.getString(mCursor.getColumnIndex("start_date")));
                    mList2.setDueDateType(mCursor.getString(mCursor.getColumnIndex("duedate_type")));
                    mList2.setDueDate(mCursor.getString(mCursor.getColumnIndex("occurrence_duedate")));

                    mList2.setDueDateDetails(mCursor.getString(mCursor.getColumnIndex("duedate_details")));
                    mList2.setPeriodicType(mCursor.getString(mCursor.getColumnIndex("periodic_type")));

                    mList2.setIs_customer_form(mCursor.getString(mCursor.getColumnIndex("customer_form")));
                    mList2.setCode(mCursor.getString(mCursor.getColumnIndex("code_form")));
                    mList2.setVolume(mCursor.getString(mCursor.getColumnIndex("volume")));
                    mList2.setRevenue(mCursor.getString(mCursor.getColumnIndex("revenue")));
                    mList2.setComment(mCursor.getString(mCursor.getColumnIndex("comment")));
                    mList2.setDiscount(mCursor.getString(mCursor.getColumnIndex("discount")));
                    mList2.setPoints_form(mCursor.getString(mCursor.getColumnIndex("points_form")));
                    mList2.setBarcode(mCursor.getString(mCursor.getColumnIndex("barcode")));
                    mList2.setRules(mCursor.getString(mCursor.getColumnIndex("rules")));

                    mList2.setGpsMandatory(mCursor.getInt(mCursor.getColumnIndex("gps_req")));
                    mList2.setRevenueMandatory(mCursor.getInt(mCursor.getColumnIndex("revenue_req")));
                    mList2.setDiscountMandatory(mCursor.getInt(mCursor.getColumnIndex("discount_req")));
                    mList2.setCommentMandatory(mCursor.getInt(mCursor.getColumnIndex("comment_req")));

                    mList.add(mList2);
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return mList;
    }


    /**
     * Maps quiz_id to its pass percentage for one quiz_mid. If two rows share a quiz_id, the later
     * row's value replaces the earlier one.
     */
    public HashMap<Integer, Float> getQuizPassPercentages(String qzid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<Integer, Float> quizDataList = new HashMap<>();
        Cursor cursor = null;
        try {
            String qTable = "quiz_header_table";
            String[] columns = {"quiz_id", "quiz_pass_perc"};
            String selection = "quiz_mid =?";
            cursor = db.query(qTable, columns, selection, new String[]{qzid}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    quizDataList.put(cursor.getInt(0), cursor.getFloat(1));
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return quizDataList;
    }

    /**
     * Same update-then-insert pattern as upsertBadgeDataList, keyed on allBadgesBmlid. It runs in
     * one transaction and returns the last element's result, or 0 for an empty list.
     */
    public long upsertBadges(ArrayList<Badges> badges) {
        SQLiteDatabase mDatabase = dbHelper.getWritableDatabase();
        mDatabase.beginTransaction();
        long result = 0;
        try {
            for (Badges badge : badges) {
                ContentValues mContentValues = new ContentValues();
                mContentValues.put(AppDatabaseHelper.allBadgesBmlid, badge.getBmlid());
                mContentValues.put(AppDatabaseHelper.allBadgesTitle, badge.getBadge_title());
                mContentValues.put(AppDatabaseHelper.badgeCategory, badge.getBadge_category());
                mContentValues.put(AppDatabaseHelper.badgeDescription, badge.getDescription());
                mContentValues.put(AppDatabaseHelper.badgeImgFid, badge.getBadge_img_fid());
                mContentValues.put(AppDatabaseHelper.badgeImg, badge.getBadge_img());
                mContentValues.put(AppDatabaseHelper.badgeValidUpto, badge.getValid_upto());
                mContentValues.put(AppDatabaseHelper.basedOnType, badge.getBased_on_type());
                mContentValues.put(AppDatabaseHelper.basedOnPoint, badge.getBased_on_point());
                mContentValues.put(AppDatabaseHelper.basedOnTheme, badge.getBased_on_theme());
                mContentValues.put(AppDatabaseHelper.basedOnModule, badge.getBased_on_module());
                mContentValues.put(AppDatabaseHelper.preQualificationBadges, badge.getPre_qualification_badges());
                mContentValues.put(AppDatabaseHelper.allBadgesStatus, badge.getStatus());
                mContentValues.put(AppDatabaseHelper.allBadgesCreatedOn, badge.getCreated_on());
                mContentValues.put(AppDatabaseHelper.certificateId, badge.getCertificate_id());
                mContentValues.put(AppDatabaseHelper.certificatePath, badge.getCertificate_path());
                mContentValues.put(AppDatabaseHelper.badgeCompleted, badge.getBadge_completed());
                mContentValues.put(AppDatabaseHelper.badgeGotOn, badge.getBadge_got_on());
                String query = AppDatabaseHelper.allBadgesBmlid + " =?";// where condition.
                String[] args = new String[]{badge.getBmlid()};

                result = mDatabase.update(AppDatabaseHelper.allBadgesDetailTable, mContentValues, query, args);

                if (result < 1) {
                    result = mDatabase.insert(AppDatabaseHelper.allBadgesDetailTable, null, mContentValues);
                }
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
        }
        return result;
    }

    /**
     * The date column is stamped when the draft is saved, independent of due_date. Returns the new
     * row id, -1 if the insert fails, or 0 if an exception is thrown.
     */
    public long insertFormDraft(String nid, String title,
                                String occType, String jsonString,
                                String due_date, String accName, String accGuid, String bareCodeType, int sid) {
        SQLiteDatabase db;
        long res = 0;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("nid", nid);
            values.put("title", title);
            values.put("type", occType);
            values.put("full_json", jsonString);//Full Json String
            values.put("due_date", due_date);//report Due date
            values.put("account_name", accName);
            values.put("account_guid", accGuid);
            values.put("date", AppUtils.getCurrentDate());
            values.put("draft_type", bareCodeType);
            values.put("sid", sid);
            res = db.insert("form_submit_draft_table", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * When the query succeeds, "-Select-" is always entry 0, ahead of the names of accounts with
     * status "0". A caller that maps positions back to accounts must subtract one.
     */
    public ArrayList<String> getActiveAccountNames() {
        ArrayList<String> actNames = new ArrayList<String>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] selectArgs = {"account_name"};
            String where = "status =?";
            String[] whereargs = {"0"};
            cursor = db.query("accounts", selectArgs, where, whereargs, null, null, null, null);
            // Adding the Selectstatement first to the list
            actNames.add("-Select-");
            if (cursor.getCount() > 0) {

                // looping through all rows and adding to list
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    actNames.add(name);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return actNames;
    }

    public ArrayList<NotificationDataBean> getNotificationsNewestFirst(String x) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<NotificationDataBean> nList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String table = "my_notifications";
            String[] columns = {"id", "entity_id", "entity_type", "noti_msg", "created_on"};
            String where = null;
            String[] whereargs = null;
            String having = null;

            // No filter is applied, so every stored notification is returned, newest created_on
            // first.
            cursor = db.query(table, columns, where,
                    whereargs, null, having, "created_on DESC");

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    NotificationDataBean nmodel = new NotificationDataBean();
                    nmodel.setNid(cursor.getString(0));
                    nmodel.setEntity_id(cursor.getString(1));
                    nmodel.setEntity_type(cursor.getString(2));
                    nmodel.setMessage(cursor.getString(3));
                    nmodel.setCreated_date(cursor.getString(4));
                    nList.add(nmodel);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return nList;
    }

    /**
     * Returns action_created for a pending (status "0") action, or "0" if there is none. If
     * several rows match, the last one read wins.
     */
    public String getLeadActionCreated(String action_guid) {
        Cursor cursor = null;
        String leadNid = "0";
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] selectArgs = {"action_created"};
            String where = "action_guid=? AND action_status=?";
            String[] whereargs = new String[]{action_guid, "0"};
            cursor = db.query("lead_action_table", selectArgs, where, whereargs, null, null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    leadNid = cursor.getString(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return leadNid;
    }

    public LinkedHashMap<String, String> getQuizScoreTotals() {

        LinkedHashMap<String, String> qoList = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // For each quiz_id, adds up qz_answer_score over options with qz_answer "1" and status
            // "0". The sum is returned as a string. There is no ORDER BY, so the map's order is
            // whatever order SQLite returns the groups in.
            String selectQuery = " SELECT quiz_id,sum(qz_answer_score) FROM quiz_options_table where  qz_answer =? AND status =?  GROUP BY  quiz_id";

            cursor = db.rawQuery(selectQuery, new String[]{"1", "0"});

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    qoList.put(cursor.getString(0), cursor.getString(1));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return qoList;
    }

    /**
     * The row key cid is filled from getPid(). Rows are not wrapped in a transaction, so headers
     * written before an exception stay.
     */
    public long upsertCodeSearchHeaders(List<CodeSearchHeaderBean> headerBeans) {
        long result = 0;
        try {
            SQLiteDatabase mDatabase = dbHelper.getWritableDatabase();

            for (CodeSearchHeaderBean codeSearchAttBean : headerBeans) {
                ContentValues mContentValues = new ContentValues();

                mContentValues.put("cid", codeSearchAttBean.getPid());
                mContentValues.put("att_name", codeSearchAttBean.getAtt_name());
                mContentValues.put("weight", codeSearchAttBean.getWeight());
                mContentValues.put("status", codeSearchAttBean.getStatus());
                mContentValues.put("is_options", codeSearchAttBean.getIs_option());
                mContentValues.put("type", codeSearchAttBean.getType());

                String query = "cid=?";

                result = mDatabase.update("code_search_header_table", mContentValues, query, new String[]{codeSearchAttBean.getPid()});

                // Zero rows updated means this cid is new, so the same values are inserted
                // instead.
                if (result == 0) {
                    result = mDatabase.insert("code_search_header_table", null, mContentValues);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The header row goes in first because its new row id becomes the sid of every data row.
     * insert() returns -1 on failure, so "result > 0" keeps data rows from being written without a
     * header.
     */
    public long saveWebformSubmission(List<WebformReportDataBean> reportDataBeanList, WebformReportBean reportBean) {
        long result = 0;
        try {
            SQLiteDatabase mDatabase = dbHelper.getWritableDatabase();
            SQLiteDatabase mDatabase2 = dbHelper.getWritableDatabase();
            ContentValues values1 = new ContentValues();
            values1.put("nid", reportBean.getNid());
            values1.put("rid", reportBean.getRid());
            values1.put("rdid", reportBean.getRdid());
            values1.put("submitted_date", AppUtils.getCurrentDate());
            values1.put("due_date", reportBean.getDueDateTime());
            values1.put("cust_guid", reportBean.getCust_guid());

            result = mDatabase.insert("form_submission_table", null, values1);
            if (result > 0) {
                for (WebformReportDataBean reportDataBean : reportDataBeanList) {
                    ContentValues values = new ContentValues();
                    values.put("sid", result);
                    values.put("field_id", reportDataBean.getFieldId());
                    values.put("field_type", reportDataBean.getFieldType());
                    values.put("field_data", reportDataBean.getFieldValue());
                    // Data-row insert results are not checked. The method returns the header row
                    // id even if some field rows fail.
                    mDatabase2.insert("form_submission_data_table", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * Keyed by account name, with the guid as the value, for active (status "0") accounts. If two
     * accounts share a name, the later guid replaces the earlier one. The entry keeps the position
     * where that name first appeared, because LinkedHashMap does not reorder a re-put key.
     */
    public LinkedHashMap<String, String> getAccountGuidsByName() {

        LinkedHashMap<String, String> accList = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] selectArgs = {"guid", "account_name"};
            String where = "status =?";
            String[] whereargs = {"0"};
            cursor = db.query("accounts", selectArgs, where, whereargs, null, null, null, null);

            if (cursor.getCount() > 0) {

                // looping through all rows and adding to list
                while (cursor.moveToNext()) {
                    accList.put(cursor.getString(1), cursor.getString(0));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accList;
    }
}
