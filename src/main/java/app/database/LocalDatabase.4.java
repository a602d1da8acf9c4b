package app.database;

import a2.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import garmevo.infogeonlib.POJO.BadgesDataBean;
import garmevo.infogeonlib.POJO.GarriLiaBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.TaxonomyTermBean;
import garmevo.infogeonlib.POJO.UserGroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every method catches its own exceptions and returns what it has at that point: a partial or
 * empty result, or the last id. No failure is reported to the caller.
 */
public class LocalDatabase {

    /**
     * Must be assigned before any method runs. Several methods call it outside their try block, so
     * a null helper throws to the caller there.
     */
    public static AppDatabaseHelper dbHelper;

    /**
     * Returns leads that have no matching row in lead_action_table, a page at a time. marginFirst
     * is the LIMIT offset and count the page size. An empty _query lists all such leads, and a
     * null _query throws inside the try, so an empty list is returned.
     */
    public ArrayList<LeadsBean> searchLeads4(String marginFirst, String count, String _query) {
        Cursor cursor = null;
        ArrayList<LeadsBean> arrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabaseObj = dbHelper.getReadableDatabase();
            String query = "";
            String[] args = null;
            if (!_query.isEmpty()) {
                query = "select * from leads_table left join lead_action_table on leads_table.lead_guid=lead_action_table.action_guid where lead_action_table.action_guid is NULL and ((leads_table.lead_name like ? ) or(leads_table.lead_mobile like ? ) or(leads_table.lead_email like ? ) and lead_action_table.action_guid is NULL) limit ?,?;";
                // The term is wrapped in % for a substring match. Any % or _ inside _query also
                // act as LIKE wildcards.
                String pattern = "%" + _query + "%";
                args = new String[]{pattern, pattern, pattern, marginFirst, count};
            } else {
                query = "select * from leads_table left join lead_action_table on leads_table.lead_guid=lead_action_table.action_guid where lead_action_table.action_guid is NULL limit ?,?;";
                args = new String[]{marginFirst, count};
            }
            cursor = sqLiteDatabaseObj.rawQuery(query, args);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LeadsBean leadsBean = new LeadsBean();
                    // Columns are read by position from select *, so the indexes follow the
                    // table's column order and shift if columns are added before them.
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
                    leadsBean.setLeadCreatedBy(cursor.getString(17));
                    leadsBean.setLead_guid(cursor.getString(20));
                    leadsBean.setLeadManager(cursor.getString(21));
                    arrayList.add(leadsBean);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * passPercentage is matched against the docid column. Returns quiz_info of the active (status
     * 0) row with the highest pass_perc, or an empty string when none exists or on error. LIMIT 1
     * makes the loop run at most once.
     */
    public String getQuizInfo(String quizId, String passPercentage) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String quizInfo = "";
        try {
            // The CAST orders pass_perc numerically, so "10" ranks above "9", which a text sort
            // would not do.
            cursor = db.query("html_score_info", new String[]{"quiz_info"},
                    "mid =? AND docid =? AND status =?", new String[]{quizId, passPercentage, "0"}, null, null, "CAST(pass_perc AS REAL) DESC", "1");

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    quizInfo = cursor.getString(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor) cursor.close();
        }
        return quizInfo;
    }

    /**
     * Upserts each alert keyed by alertId: it updates first and inserts only when no row changed.
     * There is no transaction, so an exception keeps the alerts already written. Returns the last
     * item's update count or rowid, -1 if that insert failed, or 0 for an empty list.
     */
    public long saveInstantAlerts2(ArrayList<GarriLiaBean> list) {
        long id = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (GarriLiaBean bean : list) {
                ContentValues cv = new ContentValues();
                cv.put(AppDatabaseHelper.alertId, bean.getAlertId());
                cv.put(AppDatabaseHelper.alertAid, bean.getAid());
                cv.put(AppDatabaseHelper.alertNid, bean.getNid());
                cv.put(AppDatabaseHelper.discussionToken, bean.getDiscussion_token());
                cv.put(AppDatabaseHelper.alertStatus, bean.getStatus());
                cv.put(AppDatabaseHelper.alertTitle, bean.getTitle());
                cv.put(AppDatabaseHelper.alertExceptionTime, bean.getException_time());

                String _sql = AppDatabaseHelper.alertId + "=?";
                id = db.update(AppDatabaseHelper.instantAlertsTable, cv, _sql, new String[]{bean.getAlertId()});
                // update returns the number of affected rows, and 0 means the alert is not stored
                // yet.
                if (id < 1) {
                    id = db.insert(AppDatabaseHelper.instantAlertsTable, null, cv);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;
    }

    /**
     * Replaces the whole taxonomy_table with the given terms. An empty list deletes nothing, so
     * the old terms stay. Returns the rowid of the last insert, or 0 for an empty list.
     */
    public long replaceTaxonomyTerms(List<TaxonomyTermBean> bean) {
        long res = 0;
        SQLiteDatabase sqLiteDatabaseObj = dbHelper.getWritableDatabase();
        try {
            if (bean.size() > 0) {
                // This delete runs before and outside the transaction, so rolling back the inserts
                // does not restore the deleted rows.
                sqLiteDatabaseObj.delete("taxonomy_table", null, null);
            }
        } catch (Exception ignored) {
        }
        sqLiteDatabaseObj.beginTransaction();
        SQLiteStatement stmt = sqLiteDatabaseObj.compileStatement("insert into taxonomy_table (tid, pid, vid, name,voc_name) values (?, ?, ?, ?,?);");
        try {
            for (int i = 0; i < bean.size(); i++) {
                // tid, pid and vid must parse as long. A NumberFormatException leaves the loop
                // before setTransactionSuccessful, so endTransaction rolls back every insert of
                // this call.
                stmt.bindLong(1, Long.parseLong(bean.get(i).getTid()));
                stmt.bindLong(2, Long.parseLong(bean.get(i).getPid()));
                stmt.bindLong(3, Long.parseLong(bean.get(i).getVid()));
                stmt.bindString(4, bean.get(i).getTaxo_name());
                stmt.bindString(5, bean.get(i).getVoc_name());
                res = stmt.executeInsert();
                // Cleared so the compiled statement can be reused for the next term.
                stmt.clearBindings();
            }
            sqLiteDatabaseObj.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabaseObj.endTransaction();
        }
        return res;
    }

    /**
     * Maps guid to account_name for active accounts. LinkedHashMap keeps cursor order, and a
     * repeated guid keeps the last name read.
     */
    public LinkedHashMap<String, String> getAccountNames() {
        Cursor cursor = null;
        LinkedHashMap<String, String> bean = new LinkedHashMap<>();
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.query("accounts", new String[]{"guid", "account_name"}, "status =?", new String[]{"0"}, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    bean.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return bean;
    }

    /**
     * channelId is matched against the mid column, not chid. Grouping by mid yields at most one
     * row per module.
     */
    public ArrayList<ModulesDataBean> getModules3(String channelId) {
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabaseObj = dbHelper.getReadableDatabase();
        ArrayList<ModulesDataBean> beanList = new ArrayList<>();
        try {
            cursor = sqLiteDatabaseObj.query("module_data_table", new String[]{"mid", "chid", "module_name", "module_desc", "module_tags",
                            "module_weight", "module_image", "module_created_on", "module_status", "module_enddate", "completed_date",
                            "pass_all_docs_viewed", "all_docs_viewed_points", "module_level_feedback", "certification", "user_points",
                            "quiz_avg_pass_percent", "pass_status", "firebase_id", "chat_name", "chat_status", "module_id", "author_name", "mod_reference",
                            "mod_score", "mod_critical", "badge_enable", "badge_time", "badge_image", "badge_id", "badge_title", "themes", "pre_req_module",
                            "equi_module", "completion_type"}, "mid =? AND module_status =? AND module_channel_status =?", new String[]{channelId, "0", "0"},
                    "mid", null, null);
            if (cursor.getCount() > 0) {
                // A module_enddate of "0" means the module never expires. Any other value is read
                // as a timestamp, and a null value throws, which ends the loop and returns the
                // modules collected so far.
                while (cursor.moveToNext()) {
                    // skip modules whose end date has already passed
                    if (!cursor.getString(9).equals("0") && cursor.getLong(9) <= AppUtils.getCurrentTimestamp()) {
                        continue;
                    }
                    ModulesDataBean bean = new ModulesDataBean();
                    bean.setMid(cursor.getString(0));
                    bean.setChid(cursor.getString(1));
                    bean.setModule_name(cursor.getString(2));
                    bean.setModule_desc(cursor.getString(3));
                    bean.setModule_tags(cursor.getString(4));
                    bean.setModule_weight(cursor.getString(5));
                    bean.setModule_image(cursor.getString(6));
                    bean.setCreated_date(cursor.getString(7));
                    bean.setModule_m_status(cursor.getString(8));
                    bean.setModule_enddate(cursor.getString(9));
                    bean.setCompleted_date(cursor.getString(10));
                    bean.setPass_all_docs_viewed(cursor.getString(11));
                    bean.setAll_docs_viewed_points(cursor.getString(12));
                    bean.setModule_feedback(cursor.getString(13));
                    bean.setCertification(cursor.getString(14));
                    bean.setUser_points(cursor.getString(15));
                    bean.setQuiz_avg_pass_percent(cursor.getString(16));
                    bean.setPass_status(cursor.getString(17));
                    bean.setFirebaseId(cursor.getString(18));
                    bean.setChatName(cursor.getString(19));
                    bean.setChatStatus(cursor.getString(20));
                    bean.setModule_id(cursor.getString(21));
                    bean.setAuthor_name(cursor.getString(22));
                    bean.setMod_reference(cursor.getString(23));
                    bean.setMod_score(cursor.getString(24));
                    bean.setMod_critical(cursor.getString(25));
                    bean.setMod_badge_enable(cursor.getString(26));
                    bean.setMod_badge_time(cursor.getString(27));
                    bean.setMod_badge_image(cursor.getString(28));
                    bean.setMod_badge_id(cursor.getString(29));
                    bean.setMod_badge_title(cursor.getString(30));
                    bean.setThemes(cursor.getString(31));
                    bean.setPre_req_module(cursor.getString(32));
                    bean.setEqui_module(cursor.getString(33));
                    bean.setCompletion_type(cursor.getString(34));
                    beanList.add(bean);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor) cursor.close();
        }


        return beanList;
    }

    /**
     * Sums form field points for node mid, or only for field interactionId when that is non-empty.
     * Multi-select "select" fields add every option row, and other fields add only their highest
     * row. Example: cid A single-answer with rows 5 and 3 gives 5, and cid B multi-select with 4
     * and 2 gives 6, for a total of 11. Returns 0 when nothing matches or on error.
     */
    public double calculateQuizScore(String mid, String interactionId) {
        Cursor htmlCursor = null;
        double finalScore = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String query = "";
            String[] args;
            if (interactionId.isEmpty()) {
                query = " SELECT HD.cid,HD.points,RS.formFieldType,RS.formFieldIsMultipleSelected" +
                        " FROM form_field_points_table AS HD " +
                        "INNER JOIN formFieldTable AS RS ON " +
                        "HD.nid=RS.formNodeId " +
                        "AND HD.cid=RS.formFieldId " +
                        "WHERE HD.nid = ?" +
                        " GROUP BY HD.id ORDER BY HD.cid asc,HD.points desc";
                args = new String[]{mid};
            } else {
                query = " SELECT HD.cid,HD.points,RS.formFieldType,RS.formFieldIsMultipleSelected" +
                        " FROM form_field_points_table AS HD " +
                        "INNER JOIN formFieldTable AS RS ON " +
                        "HD.nid=RS.formNodeId " +
                        "AND HD.cid=RS.formFieldId " +
                        "WHERE HD.nid = ?" +
                        " AND HD.cid = ?" +
                        " GROUP BY HD.id ORDER BY HD.cid asc,HD.points desc";
                args = new String[]{mid, interactionId};
            }
            htmlCursor = db.rawQuery(query, args);
            if (htmlCursor.getCount() > 0) {
                String cidLog = "";
                if (htmlCursor.moveToFirst()) {
                    do {
                        // Boolean.valueOf is true only for the text "true" in any case, so any
                        // other value, null included, counts as a single-answer field. A null
                        // field type throws here, and the catch then returns the score summed so
                        // far.
                        if (htmlCursor.getString(2).equalsIgnoreCase("select") && Boolean.valueOf(htmlCursor.getString(3))) {
                            finalScore += htmlCursor.getFloat(1);
                        } else {
                            // Rows are sorted by cid and then by points descending, so each cid's
                            // rows sit together with the best first. Only that first row is added
                            // for single-answer fields, and every later row of the same cid is
                            // skipped.
                            if (!cidLog.equals(htmlCursor.getString(0))) {
                                finalScore += htmlCursor.getFloat(1);
                            }
                        }
                        cidLog = htmlCursor.getString(0);
                    } while (htmlCursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != htmlCursor) htmlCursor.close();
        }
        return finalScore;
    }

    /**
     * Maps each docid of the module to its highest active pass_perc, compared as numbers through
     * the CAST. Grouping by docid keeps the keys unique.
     */
    public HashMap<String, Float> getHtmlScores(String mId) {
        Cursor htmlCursor = null;
        HashMap<String, Float> scoreObj = new HashMap<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String query = " select docid,MAX(CAST(pass_perc AS REAL)) from html_score_info where mid =? AND status =? group by docid";
            htmlCursor = db.rawQuery(query, new String[]{mId, "0"});
            if (htmlCursor.getCount() > 0) {
                while (htmlCursor.moveToNext()) {
                    scoreObj.put(htmlCursor.getString(0), htmlCursor.getFloat(1));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != htmlCursor) htmlCursor.close();
        }
        return scoreObj;
    }

    /**
     * Same update-then-insert upsert keyed by badge_entity_id, but inside one transaction, so any
     * exception rolls back every badge of this call. The return value follows the same rule as
     * saveInstantAlerts2.
     */
    public long saveBadges(ArrayList<BadgesDataBean> list) {
        long id = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BadgesDataBean bean : list) {
                ContentValues cv = new ContentValues();
                cv.put(AppDatabaseHelper.badgeUploaded, bean.getBadge_uploaded());
                cv.put(AppDatabaseHelper.badgeEntityId, bean.getBadge_entity_id());
                cv.put(AppDatabaseHelper.badgeEntityName, bean.getBadge_entity_name());

                String _sql = AppDatabaseHelper.badgeEntityId + " =?";

                id = db.update(AppDatabaseHelper.badgeDetailTable, cv, _sql, new String[]{bean.getBadge_entity_id()});
                if (id < 1) {
                    id = db.insert(AppDatabaseHelper.badgeDetailTable, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return id;
    }

    /**
     * ids must hold the gids already in user_group, because insert versus update is decided from
     * it without querying. Returns the last rowid or update count, or 0 for an empty list.
     */
    public long saveUserGroups(List<UserGroupBean> bean, List<Integer> ids) {
        long id = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (UserGroupBean _bean : bean) {
                ContentValues cv = new ContentValues();
                cv.put("gid", _bean.getGid());
                cv.put("group_name", _bean.getGroupName());
                cv.put("group_admin", _bean.getGroupAdmin());

                if (!ids.contains(_bean.getGid()))
                    id = db.insert("user_group", null, cv);
                else
                    id = db.update("user_group", cv, "gid=?", new String[]{String.valueOf(_bean.getGid())});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;
    }

    /**
     * Maps id to guid for active accounts, in cursor order.
     */
    public LinkedHashMap<String, String> getAccountIds() {
        Cursor cursor = null;
        LinkedHashMap<String, String> bean = new LinkedHashMap<>();
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.query("accounts", new String[]{"id", "guid"}, "status =?", new String[]{"0"}, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    bean.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return bean;
    }

    /**
     * themes holds comma-separated values, and the two patterns match the theme followed by a
     * comma or at the end of the text. With a null theme the cursor stays null, getCount throws,
     * and an empty list is returned.
     */
    public ArrayList<ModulesDataBean> getModulesByTheme(String theme) {
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabaseObj = dbHelper.getReadableDatabase();
        ArrayList<ModulesDataBean> beanList = new ArrayList<>();
        try {
            String[] cols = new String[]{"mid", "chid", "module_name", "module_desc", "module_tags",
                    "module_weight", "module_image", "module_created_on", "module_status", "module_enddate",
                    "completed_date", "module_level_feedback", "firebase_id", "sub_channel_id", "sub_channel_name", "pass_status"};

            if (theme != null) {
                cursor = sqLiteDatabaseObj.query("module_data_table", cols,
                        "themes LIKE ? OR themes LIKE ? AND module_status =? AND module_channel_status =? ",
                        new String[]{"%" + theme + ",%", "%" + theme, "0", "0"}, "mid", null, "module_weight");
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // skip modules whose end date has already passed
                    if (!cursor.getString(9).equals("0") && cursor.getLong(9) <= AppUtils.getCurrentTimestamp()) {
                        continue;
                    }
                    ModulesDataBean bean = new ModulesDataBean();
                    bean.setMid(cursor.getString(0));
                    bean.setChid(cursor.getString(1));
                    bean.setModule_name(cursor.getString(2));
                    bean.setModule_desc(cursor.getString(3));
                    bean.setModule_tags(cursor.getString(4));
                    bean.setModule_weight(cursor.getString(5));
                    bean.setModule_image(cursor.getString(6));
                    bean.setCreated_date(cursor.getString(7));
                    bean.setModule_m_status(cursor.getString(8));
                    bean.setModule_enddate(cursor.getString(9));
                    bean.setCompleted_date(cursor.getString(10));
                    bean.setModuleFeedback(cursor.getString(11));
                    bean.setFirebaseId(cursor.getString(12));
                    bean.setSub_channel_id(cursor.getString(13));
                    bean.setSub_channel_name(cursor.getString(14));
                    bean.setPass_status(cursor.getString(15));
                    beanList.add(bean);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor) cursor.close();
        }


        return beanList;
    }

    /**
     * Columns are looked up by name, so the table's column order does not matter here. Newest
     * badges come first by created_on.
     */
    public ArrayList<BadgesDataBean> getBadges() {
        ArrayList<BadgesDataBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String query = " select * from badge_detail_table order by created_on desc";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        BadgesDataBean bean = new BadgesDataBean();
                        bean.setBadge_title(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeTitle)));
                        bean.setBadge_created_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeCreatedOn)));
                        bean.setBadge_entity_type(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeEntityType)));
                        bean.setBadge_entity_id(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeEntityId)));
                        bean.setBadge_entity_name(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeEntityName)));
                        bean.setBadge_icon(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeIcon)));
                        bean.setViewed_time(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeViewedTime)));
                        list.add(bean);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the active options of one question. Grouping by option_id yields one row per option.
     */
    public ArrayList<QuizOptionListBean> getQuizOptions2(String quiz_id, String ques_id) {
        SQLiteDatabase sqLiteDatabaseObj = dbHelper.getReadableDatabase();
        ArrayList<QuizOptionListBean> beanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] cols = new String[]{"option_id", "question_id", "quiz_id", "op_text", "qz_answer", "qz_answer_score", "qz_answer_score_dec", "created_date", "status"};
            cursor = sqLiteDatabaseObj.query("quiz_options_table", cols, "quiz_id =? AND question_id =? AND status =?", new String[]{quiz_id, ques_id, "0"}, "option_id", null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    QuizOptionListBean bean = new QuizOptionListBean();
                    bean.setOption_id(cursor.getString(0));
                    bean.setOp_ques_id(cursor.getString(1));
                    bean.setOp_quiz_id(cursor.getString(2));
                    bean.setOp_text(cursor.getString(3));
                    bean.setOp_answer(cursor.getString(4));
                    bean.setOp_ans_score(cursor.getString(5));
                    bean.setOp_ans_desc(cursor.getString(6));
                    bean.setOp_date(cursor.getString(7));
                    bean.setOp_status(cursor.getString(8));
                    beanList.add(bean);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor) cursor.close();
        }
        return beanList;
    }

}
