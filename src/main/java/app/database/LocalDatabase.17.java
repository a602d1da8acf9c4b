package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import garmevo.infogeonlib.POJO.Badges;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.TaxonomyTermBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static data-access helpers over the app's SQLite tables. dbHelper must be assigned before any
 * method is called.
 */
public class LocalDatabase
{
    /**
     * Where getReadableDatabase or getWritableDatabase is called inside the try, an unset helper
     * makes the method return its default. Where it is called before the try, the exception
     * reaches the caller.
     */
    public static AppDatabaseHelper dbHelper;

    /**
     * Returns points_form from the first matching row. The result is "0" when no row matches or
     * the query fails, and null when the stored value is NULL.
     */
    public String getReportPointsForm(String rid)
    {
        String pointsForm = "0";

        Cursor cursor = null;

        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query("report_list_table", new String[] {"points_form"},
                    "nid =?", new String[] {rid}, null, null, null);

            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                    pointsForm = cursor.getString(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return pointsForm;
    }

    /**
     * Collects points for the given node and cid, but only for sids present as keys in sids. An
     * empty sids map always yields an empty result.
     */
    public HashMap<String,String> getFormFieldPoints(HashMap<Integer,String> sids, String nid, String cid)
    {
        HashMap<String,String> fieldPoints = new HashMap<>();

        Cursor cursor = null;

        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.rawQuery("select sid,cid,points from form_submitted_field_points_table where nid =? AND cid =?",
                    new String[] {nid, cid});

            if (cursor.getCount() > 0)
            while (cursor.moveToNext())
            {
                // The set is keyed by Integer, so the sid column is read with getInt to match.
                // Reading it as a string here would never match.
                if (sids.containsKey(cursor.getInt(0)))
                {
                    // Keys have the form "sid_cid". Repeated rows for the same key join their
                    // points with commas: rows (5, 3, "10") and (5, 3, "20") give "5_3" ->
                    // "10,20". Every key shares the cid passed in, since the query filters on it.
                    String key = cursor.getString(0) + "_" + cursor.getString(1);

                    if (fieldPoints.get(key) == null)
                        fieldPoints.put(key, cursor.getString(2));
                    else
                        fieldPoints.put(key, fieldPoints.get(key) + "," + cursor.getString(2));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return fieldPoints;
    }

    /**
     * Maps term name to tid for one vocabulary. When two terms share a name, the later row
     * overwrites the earlier one.
     */
    public HashMap<String, Integer> getTaxonomyIdsByVocabulary(String voc)
    {
        HashMap<String, Integer> result = new HashMap<>();

        Cursor cursor = null;

        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query("taxonomy_table", new String[] {"tid", "name"},
                    "voc_name=?", new String[] {voc}, null, null, null, null);

            if (cursor.getCount() > 0)
            while (cursor.moveToNext())
            {
                result.put(cursor.getString(1), cursor.getInt(0));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Bulk-inserts modules in one transaction. A row that cannot be bound is skipped instead of
     * aborting the batch.
     */
    public long saveModules(List<ModulesDataBean> details)
    {
        long returnValue = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        try
        {
            // Compiled once and reused for every bean. The 45 column names, the 45 placeholders
            // and the bind indexes 1 to 45 below must stay in the same order, or values land in
            // the wrong columns.
            SQLiteStatement moduleStatement = db.compileStatement("insert into module_data_table (mid, chid, module_name, module_desc, module_tags, module_weight, module_enddate, nodule_created_by, module_image, module_created_on, module_new_doc, module_user_reminder, module_admin_reminder, module_cons_status, mgr_consumption_status, module_level_feedback, pass_all_docs_viewed, all_docs_viewed_points, quiz_avg_pass_percent, pass_status, user_points, completed_date, certification, module_channel_status, module_status, firebase_id, chat_name, chat_status, sub_channel_id, sub_channel_name, sub_channel_chid, module_id, author_name, mod_reference, mod_score, mod_critical, badge_enable, badge_time, badge_image, badge_id, badge_title, themes,pre_req_module,equi_module,completion_type) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?);");

            for (ModulesDataBean moduleDataBean : details)
            {
                try
                {
                    // Any bean whose numeric field is null or not a whole number makes
                    // Long.parseLong throw, and a null text field makes bindString throw. The
                    // whole row is then skipped by the empty catch below, and the loop moves on.
                    moduleStatement.bindLong(1,  Long.parseLong(moduleDataBean.getMid()));
                    moduleStatement.bindLong(2, Long.parseLong(moduleDataBean.getChid()));
                    moduleStatement.bindString(3, moduleDataBean.getModule_name());
                    moduleStatement.bindString(4, moduleDataBean.getModule_desc());
                    moduleStatement.bindString(5, moduleDataBean.getModule_tags());
                    moduleStatement.bindLong(6, Long.parseLong(moduleDataBean.getModule_weight()));
                    moduleStatement.bindLong(7, Long.parseLong(moduleDataBean.getModule_enddate()));
                    moduleStatement.bindLong(8, Long.parseLong(moduleDataBean.getCreated_by()));
                    moduleStatement.bindString(9, moduleDataBean.getModule_image());
                    moduleStatement.bindLong(10, Long.parseLong(moduleDataBean.getCreated_date()));
                    moduleStatement.bindLong(11, Long.parseLong(moduleDataBean.getNew_doc()));
                    moduleStatement.bindLong(12, Long.parseLong(moduleDataBean.getUser_remin()));
                    moduleStatement.bindLong(13, Long.parseLong(moduleDataBean.getAdmin_remin()));
                    moduleStatement.bindLong(14, Long.parseLong(moduleDataBean.getConsum_status()));
                    moduleStatement.bindLong(15, Long.parseLong(moduleDataBean.getMgr_consum_status()));
                    moduleStatement.bindLong(16, Long.parseLong(moduleDataBean.getModuleFeedback()));
                    moduleStatement.bindLong(17, Long.parseLong(moduleDataBean.getPass_all_docs_viewed()));
                    moduleStatement.bindString(18, moduleDataBean.getAll_docs_viewed_points());
                    moduleStatement.bindString(19, moduleDataBean.getQuiz_avg_pass_percent());
                    moduleStatement.bindLong(20, Long.parseLong(moduleDataBean.getPass_status()));
                    moduleStatement.bindString(21, moduleDataBean.getUser_points());
                    moduleStatement.bindLong(22, Long.parseLong(moduleDataBean.getCompleted_date()));
                    moduleStatement.bindLong(23, Long.parseLong(moduleDataBean.getCertification()));
                    moduleStatement.bindLong(24, Long.parseLong(moduleDataBean.getModule_m_status()));
                    moduleStatement.bindLong(25, Long.parseLong(moduleDataBean.getModules_status()));
                    moduleStatement.bindString(26, moduleDataBean.getFirebaseId());
                    moduleStatement.bindString(27, moduleDataBean.getChatName());
                    moduleStatement.bindLong(28, Long.parseLong(moduleDataBean.getChatStatus()));
                    moduleStatement.bindLong(29, Long.parseLong(moduleDataBean.getSub_channel_id()));
                    moduleStatement.bindString(30, moduleDataBean.getSub_channel_name());
                    moduleStatement.bindLong(31, Long.parseLong(moduleDataBean.getSub_channel_chid()));
                    moduleStatement.bindString(32, moduleDataBean.getModule_id());
                    moduleStatement.bindString(33, moduleDataBean.getAuthor_name());
                    moduleStatement.bindString(34, moduleDataBean.getMod_reference());
                    moduleStatement.bindString(35, moduleDataBean.getMod_score());
                    moduleStatement.bindString(36, moduleDataBean.getMod_critical());
                    moduleStatement.bindLong(37, Long.parseLong(moduleDataBean.getMod_badge_enable()));
                    moduleStatement.bindString(38, moduleDataBean.getMod_badge_time());
                    moduleStatement.bindString(39, moduleDataBean.getMod_badge_image());
                    moduleStatement.bindLong(40, Long.parseLong(moduleDataBean.getMod_badge_id()));
                    moduleStatement.bindString(41, moduleDataBean.getMod_badge_title());
                    moduleStatement.bindString(42, moduleDataBean.getThemes());
                    moduleStatement.bindString(43, moduleDataBean.getPre_req_module());
                    moduleStatement.bindString(44, moduleDataBean.getEqui_module());
                    moduleStatement.bindString(45, moduleDataBean.getCompletion_type());

                    // Holds the row ID of the last insert that went through. It stays 0 if every
                    // row was skipped, so a caller cannot tell how many rows were saved.
                    returnValue = moduleStatement.executeInsert();
                }
                catch (Exception e)
                {}

                // This runs for failed rows too, so values bound before a failure are cleared and
                // never reach the next row.
                moduleStatement.clearBindings();
            }

            // Reached even when some rows were skipped, because per-row failures never escape the
            // inner catch. The rows that did insert are committed together.
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }

        return returnValue;
    }

    /**
     * Returns active modules (module_status and module_channel_status both "0") that list moduleId
     * as their equivalent module. Modules whose end date has passed are left out.
     */
    public ArrayList<ModulesDataBean> getModulesByEquiModule(String moduleId)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        ArrayList<ModulesDataBean> details = new ArrayList<>();

        Cursor cursor = null;
        try
        {
            // Values below are read by position. Inserting a column here shifts every index after
            // it, including index 9 used by the end-date check.
            String columns[] = new String[] {"mid", "chid", "module_name", "module_desc", "module_tags", "module_weight",
                    "module_image", "module_created_on", "module_status", "module_enddate", "completed_date",
                    "pass_all_docs_viewed", "all_docs_viewed_points", "module_level_feedback", "certification",
                    "user_points", "quiz_avg_pass_percent", "pass_status", "firebase_id", "chat_name",
                    "chat_status", "module_id", "author_name", "mod_reference", "mod_score", "mod_critical",
                    "badge_enable", "badge_time", "badge_image", "badge_id", "badge_title", "themes",
                    "pre_req_module", "equi_module", "completion_type"};

            String selection = "equi_module =? AND module_status =? AND module_channel_status =?";

            String[] selectionArgs = new String[] {moduleId, "0", "0"};

            cursor = db.query("module_data_table", columns, selection, selectionArgs,
                    "mid", null, null);

            if (cursor.getCount() > 0)
            while (cursor.moveToNext())
            {
                // Skip modules whose end date has already passed ("0" means no end date)
                if (cursor.getString(9).equals("0") || cursor.getLong(9) > AppUtils.getCurrentTime())
                {
                    ModulesDataBean moduleDataBean = new ModulesDataBean();

                    moduleDataBean.setMid(cursor.getString(0));
                    moduleDataBean.setChid(cursor.getString(1));
                    moduleDataBean.setModule_name(cursor.getString(2));
                    moduleDataBean.setModule_desc(cursor.getString(3));
                    moduleDataBean.setModule_tags(cursor.getString(4));
                    moduleDataBean.setModule_weight(cursor.getString(5));
                    moduleDataBean.setModule_image(cursor.getString(6));
                    moduleDataBean.setCreated_date(cursor.getString(7));
                    moduleDataBean.setModule_m_status(cursor.getString(8));
                    moduleDataBean.setModule_enddate(cursor.getString(9));
                    moduleDataBean.setCompleted_date(cursor.getString(10));
                    moduleDataBean.setPass_all_docs_viewed(cursor.getString(11));
                    moduleDataBean.setAll_docs_viewed_points(cursor.getString(12));
                    moduleDataBean.setModule_feedback(cursor.getString(13));
                    moduleDataBean.setCertification(cursor.getString(14));
                    moduleDataBean.setUser_points(cursor.getString(15));
                    moduleDataBean.setQuiz_avg_pass_percent(cursor.getString(16));
                    moduleDataBean.setPass_status(cursor.getString(17));
                    moduleDataBean.setFirebaseId(cursor.getString(18));
                    moduleDataBean.setChatName(cursor.getString(19));
                    moduleDataBean.setChatStatus(cursor.getString(20));
                    moduleDataBean.setModule_id(cursor.getString(21));
                    moduleDataBean.setAuthor_name(cursor.getString(22));
                    moduleDataBean.setMod_reference(cursor.getString(23));
                    moduleDataBean.setMod_score(cursor.getString(24));
                    moduleDataBean.setMod_critical(cursor.getString(25));
                    moduleDataBean.setMod_badge_enable(cursor.getString(26));
                    moduleDataBean.setMod_badge_time(cursor.getString(27));
                    moduleDataBean.setMod_badge_image(cursor.getString(28));
                    moduleDataBean.setMod_badge_id(cursor.getString(29));
                    moduleDataBean.setMod_badge_title(cursor.getString(30));
                    moduleDataBean.setThemes(cursor.getString(31));
                    moduleDataBean.setPre_req_module(cursor.getString(32));
                    moduleDataBean.setEqui_module(cursor.getString(33));
                    moduleDataBean.setCompletion_type(cursor.getString(34));

                    details.add(moduleDataBean);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return details;
    }

    public List<TaxonomyTermBean> getTaxonomyTerms(String vid, String voc_name) {

        List<TaxonomyTermBean> taxonomyList = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String[] cols = new String[]{"tid", "pid", "vid", "name", "voc_name"};
            String[] selectionArgs = new String[]{vid, voc_name};
            // The vid argument is matched against the pid column, not the vid column.
            cursor = db.query("taxonomy_table", cols, "pid=? AND voc_name=?", selectionArgs, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    TaxonomyTermBean taxonomyTermBean = new TaxonomyTermBean();
                    taxonomyTermBean.setTid(cursor.getString(cursor.getColumnIndex("tid")));
                    taxonomyTermBean.setPid(cursor.getString(cursor.getColumnIndex("pid")));
                    taxonomyTermBean.setVid(cursor.getString(cursor.getColumnIndex("vid")));
                    taxonomyTermBean.setTaxo_name(cursor.getString(cursor.getColumnIndex("name")));
                    taxonomyTermBean.setVoc_name(cursor.getString(cursor.getColumnIndex("voc_name")));
                    taxonomyList.add(taxonomyTermBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return taxonomyList;
    }

    /**
     * Returns standalone documents (section id "0") across all modules. The result does not depend
     * on the list passed in.
     */
    public ArrayList<ModuleDocumentsDataBean> getModuleDocuments2(ArrayList<String> pauseAllModuleIds)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        ArrayList<ModuleDocumentsDataBean> documents = new ArrayList<>();

        Cursor cursor = null;

        try
        {
            String columns[] = new String[] {"mdid", "mid", "doc_entity_type", "doc_entity_id", "doc_weight", "docid",
                    "doc_name", "doc_type", "doc_image", "doc_desc", "doc_tags", "doc_link", "doc_file",
                    "doc_filename", "doc_uri", "doc_created_on", "module_sec_id", "module_sec_name",
                    "module_sec_image", "module_sec_desc", "module_sec_tags", "module_sec_completed",
                    "doc_status", "doc_file_status", "doc_sec_status", "module_doc_completed",
                    "module_doc_min_time", "module_doc_html_s3", "is_crosslink"};

            String selection = "module_sec_id =? AND doc_status =? AND doc_type !=? AND doc_entity_type !=?";

            // Keeps only rows with module_sec_id "0" and doc_status "0", and drops rows whose
            // doc_type is "link" or whose doc_entity_type is "quiz".
            String[] selectionArgs = new String[] {"0", "0", "link", "quiz"};

            cursor = db.query("module_documents_table", columns, selection, selectionArgs,
                    "doc_file", null, "mdid DESC");

            if (cursor.getCount() > 0)
            while (cursor.moveToNext())
            {
                // Showcase entries are dropped here rather than in the query, and the match
                // ignores case.
                if (cursor.getString(2).equalsIgnoreCase("showcase"))
                    continue;

                ModuleDocumentsDataBean module = new ModuleDocumentsDataBean();

                module.setMdid(cursor.getString(0));
                module.setMid(cursor.getString(1));
                module.setEntity_type(cursor.getString(2));
                module.setEntity_id(cursor.getString(3));
                module.setMd_weight(cursor.getString(4));
                module.setDocid(cursor.getString(5));
                module.setDoc_name(cursor.getString(6));
                module.setDoc_type(cursor.getString(7));
                module.setDoc_image(cursor.getString(8));
                module.setDoc_desc(cursor.getString(9));
                module.setDoc_tags(cursor.getString(10));
                module.setDoc_link(cursor.getString(11));
                module.setDoc_file(cursor.getString(12));
                module.setFilename(cursor.getString(13));
                module.setUri(cursor.getString(14));
                module.setCreated_on(cursor.getString(15));
                module.setSecid(cursor.getString(16));
                module.setSection_name(cursor.getString(17));
                module.setSection_image(cursor.getString(18));
                module.setSection_desc(cursor.getString(19));
                module.setSection_tags(cursor.getString(20));
                module.setIs_completed(cursor.getString(21));
                module.setStatus(cursor.getString(22));
                module.setDoc_status(cursor.getString(23));
                module.setSec_status(cursor.getString(24));
                // Read as an int, unlike the other fields, which are copied as strings.
                module.setDoc_completed(cursor.getInt(25));
                module.setMin_doc_time(cursor.getString(26));
                module.setHtml_s3_url(cursor.getString(27));
                module.setIs_crosslink(cursor.getString(28));
                documents.add(module);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return documents;
    }

    /**
     * Returns the number of notifications deleted, or 0 if none matched or the delete failed.
     */
    public long deleteNotifications(String id, String type)
    {
        long returnValue = 0;

        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            returnValue = db.delete("my_notifications", "entity_id =? AND entity_type =? ",
                    new String[] {id, type});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Returns docid -> success_status for documents of module mid that have status "0" and were
     * passed.
     */
    public HashMap<String,String> getPassedDocs(String mid)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String,String> notPassDocs = new HashMap<>();
        Cursor cursor = null;
        try
        {
            // Only rows with success_status "passed" are selected, so every value in the map is
            // "passed". Grouping by docid gives one entry per document.
            cursor = db.rawQuery("select docid,success_status from html_score_info where mid =? AND status =? AND success_status =? group by docid",
                    new String[] {mid,"0","passed"});

            if (cursor.getCount()>0)
                while (cursor.moveToNext())
                {
                    notPassDocs.put(cursor.getString(0),cursor.getString(1));
                }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return notPassDocs;
    }

    /**
     * Returns badges with status "0" that are earned by points.
     */
    public ArrayList<Badges> getPendingBadges()
    {
        ArrayList<Badges> badges = new ArrayList<Badges>();
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();


            // Casting to a non-text type sorts points numerically, so "20" comes before "100".
            // Among equal points, completed badges come first.
            cursor = db.rawQuery(" select * from all_badges_detail_table where status = ? and based_on_type = ? order by cast(based_on_point as long) asc , badge_completed desc"
                ,new String[] {"0", "Points"});

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Badges badge = new Badges();

                    // Columns are looked up by name, so the select * column order does not matter
                    // here.
                    badge.setBmlid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesBmlid)));
                    badge.setBadge_title(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesTitle)));
                    badge.setBadge_category(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeCategory)));
                    badge.setDescription(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeDescription)));
                    badge.setBadge_img_fid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeImgFid)));
                    badge.setBadge_img(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeImg)));
                    badge.setValid_upto(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeValidUpto)));
                    badge.setBased_on_type(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnType)));
                    badge.setBased_on_point(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnPoint)));
                    badge.setBased_on_theme(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnTheme)));
                    badge.setBased_on_module(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnModule)));
                    badge.setPre_qualification_badges(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.preQualificationBadges)));
                    badge.setStatus(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesStatus)));
                    badge.setCreated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesCreatedOn)));
                    badge.setCertificate_id(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.certificateId)));
                    badge.setCertificate_path(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.certificatePath)));
                    badge.setBadge_completed(cursor.getInt(cursor.getColumnIndex(AppDatabaseHelper.badgeCompleted)));
                    badge.setBadge_got_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeGotOn)));
                    badges.add(badge);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return badges;
    }

    /**
     * Updates every row with this mid and returns the number of rows changed, or 0 on failure.
     * completed_date is always overwritten with the current date.
     */
    public long updateModuleProgress(String userPoints, String status, String mid, String completionType)
    {
        long returnValue = 0;

        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("user_points", userPoints);
            values.put("pass_status", status);
            values.put("completed_date", AppUtils.getCurrentDate());
            values.put("completion_type",completionType);
            returnValue = db.update("module_data_table", values, "mid=?", new String[] { mid });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Saves showcase winners in one transaction, replacing rows that already exist for the same
     * sid.
     */
    public long saveShowcases3(ArrayList<ShowcaseDataBean> showcaseDataBeans)
    {
        long returnValue = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            for (ShowcaseDataBean showcaseDataBean : showcaseDataBeans)
            {
                ContentValues values = new ContentValues();
                values.put(AppDatabaseHelper.winnersMid, showcaseDataBean.getMid());
                values.put(AppDatabaseHelper.winnersConfigId, showcaseDataBean.getConfig_id());
                values.put(AppDatabaseHelper.winnersSid, showcaseDataBean.getSid());
                values.put(AppDatabaseHelper.winnerName, showcaseDataBean.getName());
                values.put(AppDatabaseHelper.winnerVote, showcaseDataBean.getVote());
                values.put(AppDatabaseHelper.winnerPicture, showcaseDataBean.getPicture());
                // Upsert keyed on sid: update the existing row first, and insert only when no row
                // matched.
                returnValue = db.update(AppDatabaseHelper.winnersDetailTable, values, AppDatabaseHelper.winnersSid + " =?", new String[] {showcaseDataBean.getSid()});

                // After the last bean, returnValue holds either an updated-row count or a new row
                // ID (-1 if that insert failed). An empty list returns 0.
                if (returnValue < 1)
                    returnValue = db.insert(AppDatabaseHelper.winnersDetailTable, null, values);
            }

            // Any exception skips this line, so the whole batch is rolled back, not just the
            // failing bean.
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }

        return returnValue;
    }

    /**
     * Flags the submission with this guid as uploaded ("1"). Returns the number of rows changed,
     * which is 0 when the guid is unknown.
     */
    public long markRecordSynced(String guid)
    {
        long returnValue = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            values.put(AppDatabaseHelper.isUploaded, "1");
            returnValue = db.update(AppDatabaseHelper.submissionDetailTable, values, AppDatabaseHelper.submissionGuid + " =?", new String[] {guid});
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }

        return returnValue;
    }

    /**
     * Returns the number of rows deleted for sid. Errors are swallowed and give 0.
     */
    public long deleteAddressUpload(String sid) {

        long delRow = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            delRow = db.delete("account_address_upload_table", "sid=?", new String[]{sid});
        } catch (Exception e) {

        }
        return delRow;


    }

}
