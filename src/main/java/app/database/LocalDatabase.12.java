package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.LeadConfigBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformReportCodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class LocalDatabase {
    public static AppDatabaseHelper dbHelper;


    /**
     * Counts the active reports of the given occurrence type, one per node
     */
    public int countReports(String occurrences_type, String detail_id, String point_form,
                            String newCustomer) {
        ArrayList<ReportListBean> reportListBeans = new ArrayList<>();
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] columns = new String[]{
                    "rid",
                    "rdid",
                    "nid",
                    "title",
                    "gid",
                    "occurrence_type",
                    "gps",
                    "details",
                    "periodic_type",
                    "start_date",
                    "duedate_type",
                    "occurrence_duedate",
                    "duedate_details",
                    "status",
                    "customer_form",
                    "code_form",
                    "volume",
                    "revenue",
                    "comment",
                    "discount",
                    "points_form",
                    "barcode",
                    "rules"
            };
            String whereClause = null;
            String[] selectionArgs = null;

            String orderByClause = "nid";
            String sortByClause = "rid DESC";

            // Only this combination of arguments runs a query. Any other combination leaves the
            // count at 0, and all three strings must be non-null.
            if (occurrences_type.equalsIgnoreCase("0") && point_form.isEmpty() && newCustomer
                    .isEmpty()) {

                whereClause = "customer_form =? AND " +
                        "status =? AND " +
                        "occurrence_type =?";
                selectionArgs = new String[]{
                        "0",
                        "1",
                        occurrences_type
                };
                // The "nid" value sits in the groupBy slot, so SQLite returns one row per node and
                // the loop counts distinct nodes, not reports. Three matching reports spread over
                // two nodes give 2. "rid DESC" is the ORDER BY.
                cursor = db.query("report_list_table", columns,
                        whereClause, selectionArgs,
                        orderByClause, null, sortByClause, null);
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    count++;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }


    /**
     * Gets the barcodes of the code entries of a node whose submission id is in the given list
     */
    public ArrayList<String> getSubmissionBarcodes(String nid, ArrayList<String> sids) {

        ArrayList<String> barcodes = new ArrayList<>();

        Cursor cursor = null;

        try {

            String[] selectionArgs = new String[]{
                    nid
            };

            cursor = dbHelper.getReadableDatabase().query(
                    "form_submission_code_table",
                    new String[]{
                            "sid",
                            "nid",
                            "code_name",
                            "volume",
                            "revenue",
                            "comment",
                            "discount",
                            "final_revenue",
                            "barcode"
                    },
                    "nid=?",
                    selectionArgs,
                    null, null, null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The sid filter runs here rather than in SQL. Every code row of the node is
                    // read, and a row is kept only when its sid exactly equals one of the given
                    // strings. An empty sids list yields an empty result.
                    if (sids.contains(cursor.getString(cursor.getColumnIndex("sid")))) {
                        new WebformReportCodeBean();
                        String barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                        // skip missing barcodes, including ones stored as the text "null"
                        if (barcode != null && !barcode.isEmpty() && !barcode.equals("null")) {
                            // Duplicates are kept: the same barcode on two entries appears twice.
                            barcodes.add(barcode);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return barcodes;
    }


    /**
     * Builds the document pins for a search text. It keeps rows with doc_status "0",
     * module_doc_customer_share "1", doc_file_status "0" and doc_entity_type "doc" whose name or
     * tags contain str and whose mid is in formGuids. A header row with chid "0" comes before each
     * document type.
     */
    public ArrayList<MyPinsDataBean> getDocumentPins(String str,
                                                     HashMap<String, String> docs,
                                                     ArrayList<String> formGuids) {

        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<MyPinsDataBean> myPinsDataBeans = new ArrayList<>();
        try {
            String[] columns = new String[]{
                    "mdid",
                    "doc_name",
                    "mid",
                    "doc_entity_id",
                    "doc_type",
                    "doc_tags"
            };

            String whereClause =
                    "(doc_name LIKE ? OR doc_tags LIKE ?) AND " +
                            "doc_status =? AND " +
                            "module_doc_customer_share =? AND " +
                            "doc_file_status =? AND " +
                            "doc_entity_type =?";
            // The search text is wrapped in % on both sides and bound as a LIKE pattern, so any %
            // or _ inside str still acts as a wildcard.
            String[] selectionArgs = new String[]{
                    "%" + str + "%",
                    "%" + str + "%",
                    "0",
                    "1",
                    "0",
                    "doc"
            };
            // Sorting by doc_type keeps each type contiguous, and the header logic below depends
            // on that.
            String sortByClause = "doc_type ASC ";
            String orderByClause = null;
            String groupBy = null;

            // The leading true makes this SELECT DISTINCT over the six columns, so identical rows
            // collapse into one pin.
            cursor
                    = db.query(
                    true,
                    "module_documents_table",
                    columns,
                    whereClause,
                    selectionArgs,
                    groupBy,
                    orderByClause,
                    sortByClause,
                    null);

            // Holds the doc_type of the last header row. Because rows arrive sorted by type, each
            // run of one type among kept rows gets exactly one header.
            String refineString = "";
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    // The form filter runs here after the query. Rows outside formGuids are read
                    // but never produce a pin or a header.
                    if (formGuids.contains(cursor.getString(cursor
                            .getColumnIndex("mid")))) {
                        // The comparison is exact, so types differing only in case get separate
                        // headers even though both labels are upper-cased.
                        if (!refineString.equals(cursor.getString(cursor
                                .getColumnIndex("doc_type")))) {
                            // header row grouping the documents of one type
                            refineString = cursor.getString(cursor
                                    .getColumnIndex("doc_type"));
                            MyPinsDataBean headerBean = new MyPinsDataBean();
                            headerBean.setChid("0");
                            headerBean.setChannel_name(refineString.toUpperCase());
                            myPinsDataBeans.add(headerBean);
                        }


                        MyPinsDataBean myPinsDataBean = new MyPinsDataBean();
                        // An mdid of "0" means the id is taken from doc_entity_id instead.
                        if (!cursor.getString(cursor
                                .getColumnIndex("mdid")).equals("0")) {
                            myPinsDataBean.setChid(cursor.getString(cursor
                                    .getColumnIndex("mdid")));
                        } else {
                            myPinsDataBean.setChid(cursor.getString(cursor
                                    .getColumnIndex("doc_entity_id")));
                        }
                        myPinsDataBean.setChannel_name(cursor.getString(cursor
                                .getColumnIndex("doc_name")));
                        myPinsDataBean.setPin_type("4");

                        myPinsDataBean.setForm_guid(cursor.getString(cursor
                                .getColumnIndex("mid")));
                        myPinsDataBean.setDoc_type(cursor.getString(cursor
                                .getColumnIndex("doc_type")));
                        myPinsDataBean.setChannel_desc(cursor.getString(cursor
                                .getColumnIndex("doc_tags")));

                        myPinsDataBeans.add(myPinsDataBean);
                    }

                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return myPinsDataBeans;
    }

    /**
     * Gets the stored rating of each module
     *
     * @return module id mapped to its rating
     */
    public LinkedHashMap<String, String> getModuleRatings() {

        LinkedHashMap<String, String> documents_count = new LinkedHashMap<>();

        Cursor cursor = null;

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String sql = " SELECT "
                    + "mid" + ","
                    + "rating"
                    + " FROM " + "mod_rating_table";

            cursor = db.rawQuery(sql, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // With no ORDER BY, map order is whatever SQLite returns. A mid stored twice
                    // keeps the rating of the later row.
                    documents_count.put(
                            cursor.getString(0),
                            cursor.getString(1));

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return documents_count;
    }


    /**
     * Gets all reports of a node
     */
    public List<ReportListBean> getReportsByNode(String nid) {
        List<ReportListBean> reportListBeans = new ArrayList<>();

        Cursor cursor = null;
        try {

            String[] columns = new String[]{
                    "rid",
                    "rdid",
                    "nid",
                    "title",
                    "gid",
                    "occurrence_type",
                    "gps",
                    "details",
                    "periodic_type",
                    "start_date",
                    "duedate_type",
                    "occurrence_duedate",
                    "duedate_details",
                    "status",
                    "customer_form",
                    "code_form",
                    "volume",
                    "revenue",
                    "comment",
                    "discount",
                    "points_form",
                    "barcode",
                    "rules",
                    "gps_req",
                    "revenue_req",
                    "discount_req",
                    "comment_req"
            };

            // There is no status filter, so every report of the node is returned whatever its
            // status.
            cursor = dbHelper.getReadableDatabase().query(
                    "report_list_table",
                    columns,
                    "nid =?",
                    new String[]{nid},
                    null, null, null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ReportListBean reportListBean = new ReportListBean();
                    reportListBean.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
                    reportListBean.setRdid(cursor.getInt(cursor.getColumnIndex("rdid")));
                    reportListBean.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
                    reportListBean.setTitle(cursor
                            .getString(cursor.getColumnIndex("title")));
                    reportListBean
                            .setGid(cursor.getString(cursor.getColumnIndex("gid")));
                    reportListBean.setOccurrenceType(cursor
                            .getString(cursor.getColumnIndex("occurrence_type")));
                    reportListBean.setGps(cursor
                            .getInt(cursor.getColumnIndex("gps")));
                    reportListBean.setDetails(cursor.getString(cursor
                            .getColumnIndex("details")));
                    reportListBean.setStartDate(cursor
                            .getString(cursor.getColumnIndex("start_date")));
                    reportListBean.setDueDateType(cursor
                            .getString(cursor.getColumnIndex("duedate_type")));
                    reportListBean.setDueDate(cursor
                            .getString(cursor.getColumnIndex("occurrence_duedate")));
                    reportListBean.setDueDateDetails(cursor.getString(cursor
                            .getColumnIndex("duedate_details")));
                    reportListBean.setPeriodicType(cursor.getString(cursor
                            .getColumnIndex("periodic_type")));
                    reportListBean.setIs_customer_form(cursor
                            .getString(cursor.getColumnIndex("customer_form")));
                    reportListBean.setCode(cursor
                            .getString(cursor.getColumnIndex("code_form")));
                    reportListBean.setVolume(cursor
                            .getString(cursor.getColumnIndex("volume")));
                    reportListBean.setRevenue(cursor
                            .getString(cursor.getColumnIndex("revenue")));
                    reportListBean.setComment(cursor
                            .getString(cursor.getColumnIndex("comment")));
                    reportListBean.setDiscount(cursor
                            .getString(cursor.getColumnIndex("discount")));
                    reportListBean.setPoints_form(cursor
                            .getString(cursor.getColumnIndex("points_form")));
                    reportListBean.setBarcode(cursor
                            .getString(cursor.getColumnIndex("barcode")));
                    reportListBean.setRules(cursor
                            .getString(cursor.getColumnIndex("rules")));
                    reportListBean.setGpsMandatory(cursor
                            .getInt(cursor.getColumnIndex("gps_req")));
                    reportListBean.setRevenueMandatory(cursor
                            .getInt(cursor.getColumnIndex("revenue_req")));
                    reportListBean.setDiscountMandatory(cursor
                            .getInt(cursor.getColumnIndex("discount_req")));
                    reportListBean.setCommentMandatory(cursor
                            .getInt(cursor.getColumnIndex("comment_req")));
                    reportListBeans.add(reportListBean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return reportListBeans;
    }


    /**
     * Get multiple reports associated with a single detail record
     */
    public List<ReportListBean> getReports2(String occurrences_type,
                                            String detail_id,
                                            String point_form,
                                            String newCustomer) {
        // All four arguments must be non-null, since a null one ends the method with an empty
        // list. An empty string means "not given", and the branches below pick the filter from
        // which arguments are empty.
        List<ReportListBean> reportListBeans = new ArrayList<>();

        Cursor cursor = null;
        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] columns = new String[]{
                    "rid",
                    "rdid",
                    "nid",
                    "title",
                    "gid",
                    "occurrence_type",
                    "gps",
                    "details",
                    "periodic_type",
                    "start_date",
                    "duedate_type",
                    "occurrence_duedate",
                    "duedate_details",
                    "status",
                    "points_form"
            };
            String whereClause = null;
            String[] selectionArgs = null;

            String orderByClause = "nid";
            String sortByClause = "rid DESC";

            // Type "0" with nothing else given returns active reports of that type, one per node
            // (nid is the groupBy), newest rid first. detail_id is ignored here.
            if (occurrences_type.equalsIgnoreCase("0") && point_form.isEmpty() && newCustomer
                    .isEmpty()) {

                whereClause = "status =? AND " +
                        "occurrence_type =?";
                selectionArgs = new String[]{
                        "1",
                        occurrences_type
                };
                cursor = db.query(
                        "report_list_table",
                        columns,
                        whereClause,
                        selectionArgs,
                        orderByClause,
                        null,
                        sortByClause,
                        null);

            } else if (occurrences_type.equalsIgnoreCase("1") && detail_id.isEmpty()
                    && point_form.isEmpty() && newCustomer.isEmpty()) {

                String currentDate = AppUtils.getCurrentDate();

                // Dates are compared as stored values, so start_date, occurrence_duedate and
                // AppUtils.getCurrentDate() must share one format that sorts in date order. The
                // due-date test keeps only reports due today or earlier.
                whereClause =
                        "status =? AND " +
                                "occurrence_type = ? AND " +
                                "start_date <= ? AND " +
                                "occurrence_duedate <= ? ";
                selectionArgs = new String[]{
                        "1",
                        occurrences_type,
                        currentDate,
                        currentDate
                };
                // Distinct and grouped by rid, so there is one row per report id, newest first.
                cursor = db.query(
                        true,
                        "report_list_table",
                        columns,
                        whereClause,
                        selectionArgs,
                        "rid",
                        null,
                        sortByClause,
                        null);

            } else if ((occurrences_type.equalsIgnoreCase("1")
                    || occurrences_type.equalsIgnoreCase("0"))
                    && !detail_id.isEmpty() && !point_form.isEmpty() && newCustomer.isEmpty()) {
                // Lookup by report id alone. There is no status or date filter, so reports with
                // any status or start date come back.
                whereClause = "occurrence_type = ? AND " +
                        "rid = ?  ";
                selectionArgs = new String[]{

                        occurrences_type,
                        detail_id
                };
                cursor = db.query(
                        true,
                        "report_list_table",
                        columns,
                        whereClause,
                        selectionArgs,
                        "rid",
                        null,
                        null,
                        null);

            } else if (occurrences_type.equalsIgnoreCase("1")
                    && !detail_id.isEmpty() && point_form.isEmpty() && !newCustomer.isEmpty()) {

                String currentDate = AppUtils.getCurrentDate();

                // Here newCustomer is a lower bound for rdid, so only detail records above it are
                // returned. At most 3 come back, latest due date first.
                whereClause = "status =? AND " +
                        "occurrence_type =? AND " +
                        "start_date <=? AND " +
                        "occurrence_duedate <=? AND " +
                        "rid =? AND " +
                        "rdid > ? ";
                selectionArgs = new String[]{
                        "1",
                        occurrences_type,
                        currentDate,
                        currentDate,
                        detail_id,
                        newCustomer
                };

                cursor = db.query(
                        "report_list_table",
                        columns,
                        whereClause,
                        selectionArgs,
                        null,
                        null,
                        "occurrence_duedate DESC",
                        "3");
            }

            else {

                // Every other combination falls here, including a given point_form together with a
                // given newCustomer. It applies the same status and date filters to one rid,
                // capped at 3.
                String currentDate = AppUtils.getCurrentDate();

                whereClause = "status =? AND " +
                        "occurrence_type =? AND " +
                        "start_date <=? AND " +
                        "occurrence_duedate <=? AND " +
                        "rid =? ";
                selectionArgs = new String[]{
                        "1",
                        occurrences_type,
                        currentDate,
                        currentDate,
                        detail_id
                };
                cursor = db.query(
                        "report_list_table",
                        columns,
                        whereClause,
                        selectionArgs,
                        null,
                        null,
                        "occurrence_duedate DESC",
                        "3");
            }
            // Only the selected columns are mapped. customer_form, code_form and the other
            // unselected fields stay unset on these beans.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ReportListBean reportListBean = new ReportListBean();
                    reportListBean.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
                    reportListBean.setRdid(cursor.getInt(cursor.getColumnIndex("rdid")));

                    reportListBean.setNid(cursor.getInt(cursor.getColumnIndex("nid")));

                    reportListBean.setTitle(cursor
                            .getString(cursor.getColumnIndex("title")));
                    reportListBean
                            .setGid(cursor.getString(cursor.getColumnIndex("gid")));

                    reportListBean.setOccurrenceType(cursor
                            .getString(cursor.getColumnIndex("occurrence_type")));
                    reportListBean.setGps(cursor
                            .getInt(cursor.getColumnIndex("gps")));
                    reportListBean.setDetails(cursor.getString(cursor
                            .getColumnIndex("details")));

                    reportListBean.setStartDate(cursor
                            .getString(cursor.getColumnIndex("start_date")));

                    reportListBean.setDueDateType(cursor
                            .getString(cursor.getColumnIndex("duedate_type")));

                    reportListBean.setDueDate(cursor
                            .getString(cursor.getColumnIndex("occurrence_duedate")));
                    reportListBean.setDueDateDetails(cursor.getString(cursor
                            .getColumnIndex("duedate_details")));

                    reportListBean.setPeriodicType(cursor.getString(cursor
                            .getColumnIndex("periodic_type")));

                    reportListBean.setPoints_form(cursor
                            .getString(cursor.getColumnIndex("points_form")));

                    reportListBeans.add(reportListBean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return reportListBeans;
    }


    /**
     * save lead configuration fields
     */

    public long saveLeadConfigs(ArrayList<LeadConfigBean> configFields) {

        // Holds the result for the last config only: its updated-row count, or the new row id from
        // insert (-1 if the insert failed). An empty list returns 0.
        long account = 0;
        try {
            // Open database connection
            SQLiteDatabase db = dbHelper.getWritableDatabase();


            // Rows are written one by one outside a transaction. An exception part-way leaves
            // earlier configs saved and later ones unwritten, and the method returns the last
            // value reached.
            for (LeadConfigBean leadConfigBean : configFields) {
                // Add record
                ContentValues values = new ContentValues();

                values.put("config_id", leadConfigBean.getLead_configid());
                values.put("config_name", leadConfigBean.getLead_config_name());
                values.put("config_desc", leadConfigBean.getLead_config_desc());
                values.put("config_type", leadConfigBean.getLead_config_type());
                values.put("config_default_type", leadConfigBean.getLead_default_type());
                values.put("config_weight", leadConfigBean.getLead_config_weight());
                values.put("config_created", leadConfigBean.getLead_config_created_on());
                values.put("config_upated", leadConfigBean.getLead_config_updated_on());
                values.put("config_status", leadConfigBean.getLead_config_status());

                account = db.update(
                        "lead_config_table",
                        values, "config_id"
                                + "=?",
                        new String[]{String.valueOf(leadConfigBean.getLead_configid())});
                // insert when no existing row was updated
                if (account < 1) {

                    account = db
                            .insert("lead_config_table", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return account;

    }

    /**
     * Returns the number of badge rows changed, or 0 when no row has that entity id.
     */
    public long updateTimestamp(String timestamp) {

        long account = 0;

        try {
            // Open database connection
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            // The stored value is the current time in milliseconds. The argument is only used to
            // pick the row by BADGE_ENTITY_ID.
            values.put(AppDatabaseHelper.BADGE_CURRENT_TIMESTAMP, System.currentTimeMillis());

            account = db.update(AppDatabaseHelper.badgeDetailTable,
                    values,
                    AppDatabaseHelper.BADGE_ENTITY_ID + " =?",
                    new String[]{timestamp});

        } catch (Exception e) {
            e.printStackTrace();
        }

        return account;


    }


    /**
     * Returns every code entry of one submission of one node. The list is empty when nothing
     * matches or the query fails.
     */
    public List<WebformReportCodeBean> getWebformCodes(String sid, String nid) {

        List<WebformReportCodeBean> entries = new ArrayList<>();

        Cursor cursor = null;

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String[] columns = new String[]{
                    "sid",
                    "nid",
                    "code_name",
                    "volume",
                    "revenue",
                    "comment",
                    "discount",
                    "final_revenue",
                    "barcode"
            };

            String selection = "sid=? AND "
                    + "nid=?";
            String[] selectionArgs = new String[]{
                    sid,
                    nid
            };

            cursor = db.query(
                    "form_submission_code_table",
                    columns,
                    selection,
                    selectionArgs,
                    null, null, null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WebformReportCodeBean webformReportCodeBean = new WebformReportCodeBean();
                    webformReportCodeBean.setSid(cursor.getString(cursor
                            .getColumnIndex("sid")));
                    webformReportCodeBean.setNid(cursor.getString(cursor
                            .getColumnIndex("nid")));
                    webformReportCodeBean.setCode(cursor.getString(cursor
                            .getColumnIndex("code_name")));
                    webformReportCodeBean.setVolume(cursor.getString(cursor
                            .getColumnIndex("volume")));
                    webformReportCodeBean.setRevenue(cursor.getString(cursor
                            .getColumnIndex("revenue")));
                    webformReportCodeBean.setComment(cursor.getString(cursor
                            .getColumnIndex("comment")));
                    webformReportCodeBean.setDiscount(cursor.getString(cursor
                            .getColumnIndex("discount")));
                    webformReportCodeBean.setFinal_revenue(cursor.getString(cursor
                            .getColumnIndex("final_revenue")));
                    webformReportCodeBean.setBarcode(cursor.getString(cursor
                            .getColumnIndex("barcode")));
                    entries.add(webformReportCodeBean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return entries;

    }

    public long updateAccountStatus(String account_guid, String account_status) {

        long account = 0;
        try {
            // Open database connection
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("status", account_status);

            // This only updates. An unknown id changes nothing and returns 0, and no row is
            // inserted.
            account = db.update("accounts", values, "id" + "=?",
                    new String[]{account_guid});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return account;


    }


    public long saveProfileFields2(List<AccountProfileFieldDataBean> details) {

        // As with lead configs, this returns the result for the last field only and writes without
        // a transaction. An empty list returns 0.
        long lead = 0;
        try {
            // Open database connection
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            for (AccountProfileFieldDataBean accountProfileFieldDataBean : details) {
                // Add record
                ContentValues values = new ContentValues();

                values.put("profile_field_id", accountProfileFieldDataBean
                        .getField_id());
                values.put("profile_field_account_id",
                        accountProfileFieldDataBean.getAccount_id());
                values.put("profile_field_guid",
                        accountProfileFieldDataBean.getField_guid());
                values.put("profile_field_status",
                        accountProfileFieldDataBean.getField_status());
                values.put("profile_field_value_id",
                        accountProfileFieldDataBean.getField_value_id());
                values.put("profile_field_value",
                        accountProfileFieldDataBean.getField_value());
                // Keyed on the pair of field id and field guid. A row matching only one of them is
                // not updated, so a new row is inserted instead.
                lead = db.update(
                        "lead_field_data_table",
                        values, "profile_field_id" + "=? AND "
                                + "profile_field_guid" + "=?",
                        new String[]{accountProfileFieldDataBean.getField_id(),
                                accountProfileFieldDataBean.getField_guid()});
                if (lead < 1) {

                    lead = db.insert("lead_field_data_table", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lead;
    }


    /*
    New Modules
     */

    public ArrayList<ModulesDataBean> getModules4(String level) {

        // Returns the modules whose mid is in the comma-separated level list, with module_status
        // and module_channel_status both "0" and an end date that is unset or still ahead.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModulesDataBean> modulesDataBean = new ArrayList<>();
        List<String> list = new ArrayList<>();
        // These two arguments fill module_status and module_channel_status in the selection, so
        // they must stay ahead of the mid values.
        list.add("0");
        list.add("0");
        String[] arr = level.split(",");
        int size = arr.length;
        String selectQuery2 = "";

        // One "mid =?" placeholder is added per comma-separated item, joined with OR. For "12,15"
        // the filter becomes "(mid =?  OR mid =? )" and the arguments are ["0", "0", "12", "15"].
        for (int i = 0; i < size; i++) {
            selectQuery2 += "mid" + " =? ";
            list.add(String.valueOf(arr[i]));
            if (i < size - 1)
                selectQuery2 += " OR ";
        }
        String[] selectionArgs = list.toArray(new String[list.size()]);
        Cursor cursor = null;
        try {
            String colunm = "mid";
            // The getters below read by position (0 to 16), so this array's order must not change
            // unless they change with it.
            String[] columns = new String[]{
                    "mid",
                    "chid",
                    "module_name",
                    "module_desc",
                    "module_tags",
                    "module_weight",
                    "module_image",
                    "module_created_on",
                    "module_status",
                    "module_enddate",
                    "completed_date",
                    "module_level_feedback",
                    "firebase_id",
                    "module_id",
                    "mod_reference",
                    "mod_score",
                    "mod_critical"
            };
            String sql = selectQuery2;
            String selection = "module_status =? AND "
                    + "module_channel_status = ? AND "
                    + "(" + sql + ")";

            // Grouping by mid gives one row per module even when a mid is stored more than once.
            // Rows come out in module_weight order.
            cursor = db.query("module_data_table", columns, selection, selectionArgs, colunm, null,
                    "module_weight");

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    // Index 9 is module_enddate. The value "0" keeps the module with no end date.
                    // Any other value keeps it only while it is greater than
                    // AppUtils.getCurrentTimestamp(), so both must use the same unit.
                    if (cursor.getString(9).equals("0") || cursor.getLong(9) > AppUtils.getCurrentTimestamp()) {
                        ModulesDataBean mBean = new ModulesDataBean();
                        mBean.setMid(cursor.getString(0));
                        mBean.setChid(cursor.getString(1));
                        mBean.setModule_name(cursor.getString(2));
                        mBean.setModule_desc(cursor.getString(3));
                        mBean.setModule_tags(cursor.getString(4));
                        mBean.setModule_weight(cursor.getString(5));
                        mBean.setModule_image(cursor.getString(6));
                        mBean.setCreated_date(cursor.getString(7));
                        mBean.setModule_m_status(cursor.getString(8));
                        mBean.setModule_enddate(cursor.getString(9));
                        mBean.setCompleted_date(cursor.getString(10));
                        mBean.setModuleFeedback(cursor.getString(11));
                        mBean.setFirebaseId(cursor.getString(12));
                        mBean.setModule_id(cursor.getString(13));
                        mBean.setMod_reference(cursor.getString(14));
                        mBean.setMod_score(cursor.getString(15));
                        mBean.setMod_critical(cursor.getString(16));
                        modulesDataBean.add(mBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return modulesDataBean;
    }


    /**
     * Counts the active documents of each module
     *
     * @return module id mapped to its document count
     */
    public LinkedHashMap<String, String> getDocumentCounts() {

        LinkedHashMap<String, String> documents_count = new LinkedHashMap<>();

        Cursor cursor = null;

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Modules with no matching document are absent from the map rather than mapped to "0".
            // count(docid) skips rows whose docid is NULL.
            String sql = " SELECT "
                    + "mid"
                    + "," + "count(" + "docid" + ")"
                    + " FROM " + "module_documents_table"
                    + " WHERE " + "module_sec_id" + " = " + "0"
                    + "" + " AND " + "doc_status" + " =" + "0"
                    + " GROUP BY " + "mid" + " ";

            cursor = db.rawQuery(sql, null);

            System.out.println("submiited size>>" + cursor.getCount());

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Counts arrive as text through getString, e.g. "4".
                    documents_count.put(
                            cursor.getString(0),
                            cursor.getString(1));

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return documents_count;
    }
}
