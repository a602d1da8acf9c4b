package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Saves and queries ratings, pins, showcases, reports and leads in the local SQLite store.
public class LocalDatabase {

    /**
     * Must be assigned before any method here is called. Every method dereferences it without a
     * null check.
     */
    public static AppDatabaseHelper dbHelper;

    /**
     * Upserts each rating keyed by mid and chid: update first, insert only when no row matched.
     * There is no transaction, so items saved before an exception stay saved. The return value
     * reflects only the last item: its update count, or the new row id (-1 if the insert failed).
     * An empty list returns 0.
     */
    public long saveModuleRatings(List<ModulesDataBean> list) {

        long success = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (ModulesDataBean moduleRatingDataBean : list) {
                ContentValues values = new ContentValues();
                values.put("mid", moduleRatingDataBean.getMid());
                values.put("chid", moduleRatingDataBean.getChid());
                values.put("rating", moduleRatingDataBean.getRating());
                success = db.update("mod_rating_table", values, "mid=? AND chid =?", new String[]{moduleRatingDataBean.getMid(), moduleRatingDataBean.getChid()});
                if (success < 1)
                    success = db.insert("mod_rating_table", null, values);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return success;
    }


    /**
     * Sets the uploaded flag to "1" on every badge row whose entity id matches. Returns the number
     * of rows updated, or 0 on error. The database is opened outside the try, so a failure to open
     * it propagates to the caller.
     */
    public long markItemFlagged(String documentGuid) {
        long status = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(AppDatabaseHelper.badgeUploaded, "1");
            status = db.update(AppDatabaseHelper.badgeDetailTable, values, AppDatabaseHelper.badgeEntityId + " =?", new String[]{documentGuid});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ends the transaction on every path. Without setTransactionSuccessful, the update is
            // rolled back.
            db.endTransaction();
        }
        return status;
    }

    /**
     * Returns the number of rows deleted for the sid, or 0 on error.
     */
    public long deleteFormSubmittedFieldPoints(int sid) {
        long status = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            status = db.delete("form_submitted_field_points_table", "sid=?",
                    new String[]{String.valueOf(sid)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Builds one flat list of header rows, each followed by its matches, in the order Channels,
     * Modules, Accounts, Forms, Documents, Leads. Pin types are 0, 1, 2, 3, 5 and 4 respectively,
     * so list order does not follow pin type. If the search throws partway through, the partly
     * built list is returned, and it may end with a header that has no rows.
     */
    public ArrayList<MyPinsDataBean> searchMyPins(String searchKeyword, HashMap<String, String> accountIds, ArrayList<String> moduleIds) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        ArrayList<MyPinsDataBean> pinList = new ArrayList<>();
        Cursor channelCursor = null;
        Cursor accountCursor = null;
        Cursor reportCursor = null;
        Cursor leadCursor = null;
        Cursor document = null;
        Cursor module = null;
        try {
            boolean isChannelNotFound = true, isModuleNotFound = true,
                    isAccountNotFound = true, isReportNotFound = true,
                    isLeadNotFound = true, isDocumentNotFound = true;
            String whereArgs[];
            // An empty keyword gives the pattern "%%", which matches any non-null text. A null
            // keyword throws here, and the method returns an empty list.
            if (searchKeyword.isEmpty())
                whereArgs = new String[]{"%" + "" + "%", "%" + "" + "%", "0"};
            else
                whereArgs = new String[]{"%" + searchKeyword + "%", "%" + searchKeyword + "%", "0"};

            // Distinct rows grouped by chid, so each channel appears at most once.
            channelCursor = database.query(true, "channel_data_table", new String[]{"chid", "channel_name", "channel_image"},
                    "(channel_name LIKE ? OR channel_tags LIKE ?) AND channel_status =?", whereArgs, "chid", null, null, null);
            MyPinsDataBean myPinsDataBean = new MyPinsDataBean();
            myPinsDataBean.setChid("0");
            myPinsDataBean.setForm_guid("0");
            myPinsDataBean.setPin_type("0");
            myPinsDataBean.setChannel_name("Channels");
            pinList.add(myPinsDataBean);
            if (channelCursor.getCount() > 0) {
                while (channelCursor.moveToNext()) {
                    if (accountIds.get(channelCursor.getString(0)) != null) {
                        myPinsDataBean = new MyPinsDataBean();
                        myPinsDataBean.setChid(channelCursor.getString(0));
                        myPinsDataBean.setChannel_name(channelCursor.getString(1));
                        myPinsDataBean.setPin_type("0");
                        myPinsDataBean.setForm_guid("0");
                        myPinsDataBean.setChannel_image(channelCursor.getString(2));
                        pinList.add(myPinsDataBean);
                        isChannelNotFound = false;
                    }
                }
            }

            if (isChannelNotFound) {
                // myPinsDataBean still points at the Channels header when no channel row was
                // added, so this drops the empty section's header. The same pattern repeats for
                // every section below.
                pinList.remove(myPinsDataBean);
            }

            myPinsDataBean = new MyPinsDataBean();
            myPinsDataBean.setChid("0");
            myPinsDataBean.setForm_guid("0");
            myPinsDataBean.setPin_type("1");
            myPinsDataBean.setChannel_name("Modules");
            pinList.add(myPinsDataBean);
            module = database.query(true, "module_data_table", new String[]{"mid", "module_name", "module_image"},
                    "(module_name LIKE ? OR module_tags LIKE ?) AND module_status =? AND module_channel_status =?",
                    new String[]{"%" + searchKeyword + "%", "%" + searchKeyword + "%", "0", "0"}, null, null, null, null);
            if (module.getCount() > 0) {
                while (module.moveToNext()) {
                    if (moduleIds.contains(module.getString(0))) {
                        myPinsDataBean = new MyPinsDataBean();
                        myPinsDataBean.setChid(module.getString(0));
                        myPinsDataBean.setChannel_name(module.getString(1));
                        myPinsDataBean.setPin_type("1");
                        myPinsDataBean.setForm_guid("0");
                        myPinsDataBean.setChannel_image(module.getString(2));
                        pinList.add(myPinsDataBean);
                        isModuleNotFound = false;
                    }
                }
            }

            if (isModuleNotFound) {
                pinList.remove(myPinsDataBean);
            }


            myPinsDataBean = new MyPinsDataBean();
            myPinsDataBean.setChid("0");
            myPinsDataBean.setPin_type("2");
            myPinsDataBean.setForm_guid("0");
            myPinsDataBean.setChannel_name("Accounts");
            pinList.add(myPinsDataBean);

            accountCursor = database.query(true, "accounts", new String[]{"id", "account_name"}, "account_name LIKE ? AND status =? ",
                    new String[]{"%" + searchKeyword + "%",
                            "0"}, null, null, null, null);
            if (accountCursor.getCount() > 0) {
                while (accountCursor.moveToNext()) {
                    myPinsDataBean = new MyPinsDataBean();
                    myPinsDataBean.setChid(accountCursor.getString(0));
                    myPinsDataBean.setChannel_name(accountCursor.getString(1));
                    myPinsDataBean.setPin_type("2");
                    myPinsDataBean.setForm_guid("0");
                    pinList.add(myPinsDataBean);
                    isAccountNotFound = false;
                }
            }

            if (isAccountNotFound) {
                pinList.remove(myPinsDataBean);
            }


            myPinsDataBean = new MyPinsDataBean();
            myPinsDataBean.setChid("0");
            myPinsDataBean.setPin_type("3");
            myPinsDataBean.setForm_guid("3");
            myPinsDataBean.setChannel_name("Forms");
            pinList.add(myPinsDataBean);

            // Forms match on status "1", while every other section filters on status "0".
            reportCursor = database.query(true, "report_list_table", new String[]{"nid", "title", "customer_form"}, "title LIKE ? AND status =? ",
                    new String[]{"%" + searchKeyword + "%",
                            "1"}, null, null, null, null);

            if (reportCursor.getCount() > 0) {
                while (reportCursor.moveToNext()) {
                    myPinsDataBean = new MyPinsDataBean();
                    myPinsDataBean.setChid(reportCursor.getString(0));
                    myPinsDataBean.setChannel_name(reportCursor.getString(1));
                    myPinsDataBean.setPin_type("3");
                    myPinsDataBean.setForm_guid("3");
                    myPinsDataBean.setIsCustomerForm(reportCursor.getString(2));
                    pinList.add(myPinsDataBean);
                    isReportNotFound = false;
                }
            }

            if (isReportNotFound) {
                pinList.remove(myPinsDataBean);
            }


            myPinsDataBean = new MyPinsDataBean();
            myPinsDataBean.setChid("0");
            myPinsDataBean.setPin_type("5");
            myPinsDataBean.setForm_guid("0");
            myPinsDataBean.setChannel_name("Documents");
            pinList.add(myPinsDataBean);
            document = database.query(true, "module_documents_table", new String[]{"mdid", "doc_name", "mid", "doc_entity_id", "doc_type"},
                    "(doc_name LIKE ? OR doc_tags LIKE ?) AND doc_status =? AND doc_file_status =? AND (doc_entity_type =? OR doc_entity_type =?)",
                    new String[]{"%" + searchKeyword + "%", "%" + searchKeyword + "%", "0", "0", "doc", "quiz"}, null, null, null, null);
            if (document.getCount() > 0) {
                while (document.moveToNext()) {
                    // Documents are kept only when their mid belongs to an allowed module. The mid
                    // is carried in form_guid so the pin can be traced back to its module.
                    if (moduleIds.contains(document.getString(2))) {
                        myPinsDataBean = new MyPinsDataBean();
                        // A non-zero mdid is used as the pin id. Otherwise doc_entity_id stands in
                        // for it.
                        if (!document.getString(0).equals("0")) {
                            myPinsDataBean.setChid(document.getString(0));
                        } else {
                            myPinsDataBean.setChid(document.getString(3));
                        }
                        myPinsDataBean.setChannel_name(document.getString(1));
                        myPinsDataBean.setPin_type("5");
                        myPinsDataBean.setForm_guid(document.getString(2));
                        myPinsDataBean.setDoc_type(document.getString(4));
                        pinList.add(myPinsDataBean);
                        isDocumentNotFound = false;
                    }
                }
            }

            if (isDocumentNotFound) {
                pinList.remove(myPinsDataBean);
            }

            myPinsDataBean = new MyPinsDataBean();
            myPinsDataBean.setChid("0");
            myPinsDataBean.setPin_type("4");
            myPinsDataBean.setForm_guid("0");
            myPinsDataBean.setChannel_name("Leads");
            pinList.add(myPinsDataBean);
            isLeadNotFound = true;

            leadCursor = database.query(true, "leads_table", new String[]{"lead_id", "lead_name"}, "lead_name LIKE ? AND lead_status =? ",
                    new String[]{"%" + searchKeyword + "%",
                            "0"}, null, null, null, null);
            if (leadCursor.getCount() > 0) {
                while (leadCursor.moveToNext()) {
                    myPinsDataBean = new MyPinsDataBean();
                    myPinsDataBean.setChid(leadCursor.getString(0));
                    myPinsDataBean.setChannel_name(leadCursor.getString(1));
                    myPinsDataBean.setPin_type("4");
                    myPinsDataBean.setForm_guid("0");
                    pinList.add(myPinsDataBean);
                    isLeadNotFound = false;
                }
            }

            if (isLeadNotFound) {
                pinList.remove(myPinsDataBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each cursor is closed independently, so cursors opened before an exception are still
            // released.
            if (channelCursor != null) {
                channelCursor.close();
            }
            if (module != null) {
                module.close();
            }
            if (accountCursor != null) {
                accountCursor.close();
            }
            if (reportCursor != null) {
                reportCursor.close();
            }
            if (document != null) {
                document.close();
            }
            if (leadCursor != null) {
                leadCursor.close();
            }
        }
        return pinList;
    }

    /**
     * Returns the showcase with the given config id. If several rows match, the last one read
     * wins. Returns null when nothing matches or the query fails.
     */
    public ShowcaseDataBean getShowcaseById(String id) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ShowcaseDataBean showcaseDataBean = null;
        try {
            cursor = database.query(AppDatabaseHelper.showcaseDetailTable, new String[]{AppDatabaseHelper.showcaseConfigId, AppDatabaseHelper.showcaseMid, AppDatabaseHelper.showcaseName, AppDatabaseHelper.showcaseDesc, AppDatabaseHelper.showcaseRules,
                            AppDatabaseHelper.showcaseType, AppDatabaseHelper.submissionDueDate, AppDatabaseHelper.votingStartDate, AppDatabaseHelper.votingEndDate, AppDatabaseHelper.fileType, AppDatabaseHelper.showcaseStages, AppDatabaseHelper.showcaseKeywords, AppDatabaseHelper.ratingCriteria},
                    AppDatabaseHelper.showcaseConfigId + " =?", new String[]{id}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    showcaseDataBean = new ShowcaseDataBean();
                    showcaseDataBean.setConfig_id(cursor.getString(0));
                    showcaseDataBean.setMid(cursor.getString(1));
                    showcaseDataBean.setShowcase_name(cursor.getString(2));
                    showcaseDataBean.setShowcase_desc(cursor.getString(3));
                    showcaseDataBean.setShowcase_rules(cursor.getString(4));
                    showcaseDataBean.setShowcase_type(cursor.getString(5));
                    showcaseDataBean.setSub_due_date(cursor.getString(6));
                    showcaseDataBean.setVoting_start_date(cursor.getString(7));
                    showcaseDataBean.setVoting_end_date(cursor.getString(8));
                    showcaseDataBean.setFile_type(cursor.getString(9));
                    showcaseDataBean.setShowcase_stages(cursor.getString(10));
                    showcaseDataBean.setShowcase_keywords(cursor.getString(11));
                    showcaseDataBean.setRating_criteria(cursor.getString(12));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return showcaseDataBean;
    }

    /**
     * Counts by stepping through every matching row, so the cost grows with the number of recent
     * leads.
     */
    public int countRecentLeads() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        new ArrayList<>();
        // Leads created within the last three days
        String getQuery = "select * from leads_table where(" + System.currentTimeMillis() + "-lead_created*1000)<3*86400000;";
        int getCount = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(getQuery, new String[]{});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    getCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return getCount;
    }


    /**
     * Returns the rules column for the report nid: "" when there is no row or an error occurs, and
     * null when the stored value is NULL. If several rows match, the last one read wins.
     */
    public String getReportRules(String nid) {
        String reportRules = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.query("report_list_table", new String[]{"nid", "rules"},
                    "nid=?", new String[]{nid}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    reportRules = cursor.getString(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return reportRules;
    }

    /**
     * Upserts each showcase keyed by config id inside one transaction. Any exception, including a
     * null showcase bean, skips setTransactionSuccessful and so rolls back every item in the
     * batch. The return value is the last item's update count or insert row id. An empty list
     * returns 0.
     */
    public long saveShowcases(List<ModuleDocumentsDataBean> moduleDocumentsDataBeens) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowInserted = 0;
        db.beginTransaction();
        try {
            for (ModuleDocumentsDataBean dataBean: moduleDocumentsDataBeens) {
                ShowcaseDataBean showcaseDataBean = dataBean.getShowcaseDataBean();
                ContentValues contentValues = new ContentValues();
                contentValues.put(AppDatabaseHelper.showcaseConfigId, showcaseDataBean.getConfig_id());
                contentValues.put(AppDatabaseHelper.showcaseMid, showcaseDataBean.getMid());
                contentValues.put(AppDatabaseHelper.showcaseName, showcaseDataBean.getShowcase_name());
                contentValues.put(AppDatabaseHelper.showcaseDesc, showcaseDataBean.getShowcase_desc());
                contentValues.put(AppDatabaseHelper.showcaseRules, showcaseDataBean.getShowcase_rules());
                contentValues.put(AppDatabaseHelper.showcaseType, showcaseDataBean.getShowcase_type());
                contentValues.put(AppDatabaseHelper.submissionDueDate, showcaseDataBean.getSub_due_date());
                contentValues.put(AppDatabaseHelper.votingStartDate, showcaseDataBean.getVoting_start_date());
                contentValues.put(AppDatabaseHelper.votingEndDate, showcaseDataBean.getVoting_end_date());
                contentValues.put(AppDatabaseHelper.fileType, showcaseDataBean.getFile_type());
                contentValues.put(AppDatabaseHelper.showcaseStages, showcaseDataBean.getShowcase_stages());
                contentValues.put(AppDatabaseHelper.showcaseKeywords, showcaseDataBean.getShowcase_keywords());
                contentValues.put(AppDatabaseHelper.ratingCriteria, showcaseDataBean.getRating_criteria());
                contentValues.put(AppDatabaseHelper.showcaseStatus, showcaseDataBean.getMod_status());
                rowInserted = db.update(AppDatabaseHelper.showcaseDetailTable, contentValues, AppDatabaseHelper.showcaseConfigId + " =?", new String[]{showcaseDataBean.getConfig_id()});
                if (rowInserted < 1)
                    rowInserted = db.insert(AppDatabaseHelper.showcaseDetailTable, null, contentValues);
            }
            // Must come after the loop so that the batch commits only if every item got through.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return rowInserted;
    }

}
