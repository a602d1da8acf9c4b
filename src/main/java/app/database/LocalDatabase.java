package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import garmevo.infogeonlib.POJO.AccounProfileFieldBean;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.QuizPollOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Thin data-access layer over the app's SQLite tables. Every read returns an empty or partial
 * collection instead of throwing when a query or row fails.
 */
public class LocalDatabase {

    /**
     * Shared by every instance, so all LocalDatabase objects use the same helper and connection.
     */
    public static AppDatabaseHelper dbHelper;

    public LocalDatabase(Context context) {
        // Only the first non-null helper is kept; later contexts passed here are ignored.
        if (dbHelper == null)
            dbHelper = AppDatabaseHelper.getInstance(context);
    }

    /**
     * Replaces the whole profile field table with the given rows and returns the row id of the
     * last insert, or 0 when nothing was inserted.
     */
    public long replaceProfileFields(List<AccounProfileFieldBean> answers, List<Integer> allQuestionsId) {
        long profilefieldId = 0L;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The table is cleared only when new rows arrive, so an empty list leaves the stored
            // fields untouched.
            if (answers.size() > 0)
                db.delete("profile_field_table", null, null);
        } catch (Exception e) {
        }
        // The delete above runs before this transaction, so it is not undone if an insert below
        // fails.
        db.beginTransaction();
        SQLiteStatement stmt = db
                .compileStatement("insert into profile_field_table (profile_field_id, profile_field_name, profile_field_status," +
                        "profile_field_weight," +
                        "profile_field_option, profile_field_value_id," +
                        "profile_field_value) values (?, ?, ?, ?, ?, ?,?);");
        try {
            for (int i = 0; i < answers.size(); i++) {

                // Long.parseLong throws on a null or non-numeric id, status, weight, option or
                // value id; that skips setTransactionSuccessful, so every insert of this call is
                // rolled back.
                stmt.bindLong(1, Long.parseLong(answers.get(i).getProfile_field_id()));
                stmt.bindString(2, answers.get(i).getProfile_field_name());
                stmt.bindLong(3, Long.parseLong(answers.get(i).getProfile_status()));
                stmt.bindLong(4, Long.parseLong(answers.get(i).getProfile_field_weight()));
                stmt.bindLong(5, Long.parseLong(answers.get(i).getProfile_field_option()));
                stmt.bindLong(6, Long.parseLong(answers.get(i).getProfile_value_id()));
                stmt.bindString(7, answers.get(i).getProfile_value());
                profilefieldId = stmt.executeInsert();
                // Clearing lets the one compiled statement be reused for the next row without
                // values carried over.
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return profilefieldId;
    }

    /**
     * Only the emptiness of typetoget matters: empty groups by value id (one row per value),
     * anything else groups by field id (one row per field). A null argument throws inside the try
     * and yields an empty list.
     */
    public List<AccounProfileFieldBean> getProfileFields(String typetoget) {
        AccounProfileFieldBean accounProfileFieldBean;
        List<AccounProfileFieldBean> accounProfileFieldBeen = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] coloumn_return_list = {"profile_field_id", "profile_field_name", "profile_field_option",
                    "profile_field_value_id", "profile_field_value", "profile_field_weight"
            };
            String[] selectionArgs = {"0"};
            if (typetoget.equals("")) {
                cursor = db.query("profile_field_table", coloumn_return_list, "profile_field_status=?", selectionArgs, "profile_field_value_id",
                        null, "profile_field_weight ASC", null);
            } else {
                cursor = db.query("profile_field_table", coloumn_return_list, "profile_field_status=?", selectionArgs, "profile_field_id",
                        null, "profile_field_weight ASC", null);
            }


            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    accounProfileFieldBean = new AccounProfileFieldBean();
                    accounProfileFieldBean.setProfile_field_id(cursor.getString(cursor.getColumnIndex("profile_field_id")));
                    accounProfileFieldBean.setProfile_field_name(cursor.getString(cursor.getColumnIndex("profile_field_name")));
                    accounProfileFieldBean.setProfile_field_option(cursor.getString(cursor.getColumnIndex("profile_field_option")));
                    accounProfileFieldBean.setProfile_value_id(cursor.getString(cursor.getColumnIndex("profile_field_value_id")));
                    accounProfileFieldBean.setProfile_value(cursor.getString(cursor.getColumnIndex("profile_field_value")));
                    accounProfileFieldBeen.add(accounProfileFieldBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accounProfileFieldBeen;
    }


    /**
     * Keys are the stored value text and values are their value ids, so two values with the same
     * text collapse into one entry. Failures are swallowed silently.
     */
    public HashMap<String, String> getProfileFieldValues(String ProfileID) {
        HashMap<String, String> accountProfiles = new HashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] coloumn_return_list = {"profile_field_value_id", "profile_field_value"};
            String[] selectionArgs = {"0", ProfileID};
            cursor = db.query("profile_field_table", coloumn_return_list,
                    "profile_field_status=? AND profile_field_id=?",
                    selectionArgs, "profile_field_value_id", null, "profile_field_id ASC", null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Column 1 is profile_field_value and column 0 is profile_field_value_id,
                    // following coloumn_return_list.
                    accountProfiles.put(cursor.getString(1), cursor.getString(0));
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accountProfiles;
    }

    /**
     * An empty guid_type returns all active fields; any other value restricts to that guid.
     * Grouping by field id gives one row per field.
     */
    public List<AccountProfileFieldDataBean> getProfileFieldData(String guid_type) {
        AccountProfileFieldDataBean accountProfileFieldDataBean;
        List<AccountProfileFieldDataBean> accountProfileFieldDataBeans = new ArrayList<>();

        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();

            String[] coloumn_return_list = {AppDatabaseHelper.profileFieldId, AppDatabaseHelper.profileFieldValueId, AppDatabaseHelper.profileFieldValue, AppDatabaseHelper.profileFieldGuid};
            String[] selectionArgs = {"0"};
            if (guid_type.equals("")) {
                cursor = db.query(AppDatabaseHelper.profileFieldTable, coloumn_return_list, "profile_field_status=?", selectionArgs, AppDatabaseHelper.profileFieldId,
                        null, AppDatabaseHelper.profileFieldId + " ASC", null);
            } else {
                String[] selectionArg = {"0", guid_type};
                cursor = db.query(AppDatabaseHelper.profileFieldTable, coloumn_return_list, "profile_field_status=? AND " +
                                AppDatabaseHelper.profileFieldGuid + "=?", selectionArg, AppDatabaseHelper.profileFieldId,
                        null, AppDatabaseHelper.profileFieldId + " ASC", null);
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    accountProfileFieldDataBean = new AccountProfileFieldDataBean();
                    accountProfileFieldDataBean.setField_id(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.profileFieldId)));
                    accountProfileFieldDataBean.setField_value_id(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.profileFieldValueId)));
                    accountProfileFieldDataBean.setField_value(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.profileFieldValue)));
                    accountProfileFieldDataBean.setField_guid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.profileFieldGuid)));
                    accountProfileFieldDataBeans.add(accountProfileFieldDataBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return accountProfileFieldDataBeans;
    }


    /**
     * Update-then-insert keyed on guid. Returns the number of updated rows (for example 1) when a
     * row matched, otherwise the new row id, or -1 if the insert fails.
     */
    public long saveAccountUpload(AccountPendingBean value) {
        SQLiteDatabase db;
        long id = 0L;
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues values_module = new ContentValues();
            // Integer.valueOf throws on a non-numeric id, which is caught and makes the method
            // return 0 without writing.
            values_module.put("sid", Integer.valueOf(value.getId()));
            values_module.put("acc_name", value.getAcc_name());
            values_module.put("json_data", value.getJson());
            values_module.put("upload_time", value.getTime());
            values_module.put("uploaded", value.getUpload_status());
            values_module.put("guid", value.getGuid());
            id = db.update("account_upload_json_table", values_module, "guid=?", new String[]{value.getGuid()});
            if (id == 0) {
                id = db.insert("account_upload_json_table", null, values_module);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }



    /**
     * Upserts each option by poid outside any transaction, so every row commits on its own. The
     * return value reflects only the last item: an update count, a new row id, or 0 if that item
     * failed or the list was empty.
     */
    public long saveQuizPollOptions(List<QuizPollOptionListBean> quizPollOptionListBeanList) {

        SQLiteDatabase db;
        long id = 0L;
        try {
            db = dbHelper.getWritableDatabase();
            for (QuizPollOptionListBean module : quizPollOptionListBeanList) {
                // The per-item try keeps one bad option from stopping the rest of the list.
                try {
                    ContentValues values_module = new ContentValues();
                    values_module.put("poid", module.getPoid());
                    values_module.put("cmid", module.getCmid());
                    values_module.put("poll_option", module.getPoll_option());
                    values_module.put("poll_qid", module.getPoll_qid());
                    values_module.put("created_date", module.getCreated_date());
                    values_module.put("updated_date", module.getUpdated_date());
                    values_module.put("created_by", module.getCreated_by());
                    values_module.put("status", module.getStatus());
                    values_module.put("pid", module.getPid());
                    id = db.update("quiz_poll_options_table", values_module, "poid=?", new String[]{module.getPoid()});
                    if (id < 1) {
                        id = db.insert("quiz_poll_options_table", null, values_module);
                    }

                } catch (Exception ex) {
                    id = 0;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Same upsert pattern as saveQuizPollOptions, but a question matches only when both pqid and
     * pid are equal.
     */
    public long saveQuizPollQuestions(List<QuizPollQuestionListBean> quizPollQuestionListBeans) {

        SQLiteDatabase db;
        long id = 0L;
        try {
            db = dbHelper.getWritableDatabase();
            for (QuizPollQuestionListBean module : quizPollQuestionListBeans) {
                try {
                    ContentValues values_module = new ContentValues();
                    values_module.put("pqid", module.getPqid());
                    values_module.put("poll_media", module.getPoll_media());
                    values_module.put("poll_question", module.getPoll_question());
                    values_module.put("poll_answer_type", module.getPoll_answer_type());
                    values_module.put("poll_media_type", module.getPoll_media_type());
                    values_module.put("poll_image_path", module.getPoll_image_path());
                    values_module.put("status", module.getStatus());
                    values_module.put("created_date", module.getCreated_date());
                    values_module.put("pid", module.getPid());
                    values_module.put("poll_request_type", module.getPoll_request_type());
                    values_module.put("poll_others_enabled", module.getPoll_others_enabled());

                    id = db.update("quiz_poll_questions_table", values_module, "pqid=? AND pid=?",
                            new String[]{module.getPqid(), module.getPid()});
                    if (id < 1) {
                        id = db.insert("quiz_poll_questions_table", null, values_module);
                    }

                } catch (Exception ex) {
                    id = 0;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Indexes used below follow coloumn_return_list, so reordering that array changes which setter
     * gets which column.
     */
    public ArrayList<ModulesDataBean> getModules(String ChannelId) {
        // Obtained outside the try, so a failure to open the database propagates to the caller.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ModulesDataBean> modulesDataBeans = new ArrayList<>();
        ModulesDataBean modulesDataBean;
        try {
            String[] coloumn_return_list = {"mid", "chid", "module_name", "module_desc",
                    "module_tags", "module_weight", "module_image", "module_created_on", "module_status",
                    "module_enddate", "completed_date", "module_level_feedback", "firebase_id"};
            if (!ChannelId.isEmpty()) {
                cursor = db.query("module_data_table", coloumn_return_list,
                        "chid =? AND module_status =? AND module_channel_status =? AND completed_date = ? OR pass_status !=?",
                        new String[]{ChannelId, "0", "0","0","1"}, "mid", null, "module_weight");
            } else {
                cursor = db.query("module_data_table", coloumn_return_list,
                        "module_status =? AND module_channel_status =? AND completed_date = ? OR pass_status !=?",
                        new String[]{"0","0","0","1"}, "mid", null, "module_weight");
            }

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    // Keep modules without an end date ("0") or whose end date is still ahead
                    if (cursor.getString(9).equals("0") || cursor.getLong(9) > AppUtils.getCurrentTimestamp()) {
                        modulesDataBean = new ModulesDataBean();
                        modulesDataBean.setMid(cursor.getString(0));
                        modulesDataBean.setChid(cursor.getString(1));
                        modulesDataBean.setModule_name(cursor.getString(2));
                        modulesDataBean.setModule_desc(cursor.getString(3));
                        modulesDataBean.setModule_tags(cursor.getString(4));
                        modulesDataBean.setModule_weight(cursor.getString(5));
                        modulesDataBean.setModule_image(cursor.getString(6));
                        modulesDataBean.setCreated_date(cursor.getString(7));
                        modulesDataBean.setModule_m_status(cursor.getString(8));
                        modulesDataBean.setModule_enddate(cursor.getString(9));
                        modulesDataBean.setCompleted_date(cursor.getString(10));
                        modulesDataBean.setModuleFeedback(cursor.getString(11));
                        modulesDataBean.setFirebaseId(cursor.getString(12));
                        modulesDataBeans.add(modulesDataBean);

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

        return modulesDataBeans;
    }

    /**
     * Returns each correct, active option id for one question once, since rows are grouped by
     * option_id.
     */
    public ArrayList<String> getQuizOptionIds(String question_id) {


        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<String> OptionIdList = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = db.query("quiz_options_table", new String[]{"question_id",
                            "option_id"},
                    "question_id =? AND qz_answer =? AND status =? ", new String[]{question_id, "1", "0"}, "option_id", null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    System.out.println("qid>>>" + cursor.getString(0));
                    System.out.println("op id>>>" + cursor.getString(1));
                    OptionIdList.add(cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return OptionIdList;
    }



    /**
     * Keyed by question id, so a question with several correct options keeps only the option id of
     * the last row read.
     */
    public HashMap<String, String> getQuizOptionMap(String QuizId) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = db.query("quiz_options_table", new String[]{"question_id",
                            "option_id"},
                    "quiz_id =? AND qz_answer =? AND status =? ", new String[]{QuizId, "1", "0"}, null, null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    map.put(cursor.getString(0), cursor.getString(1));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }


    /**
     * Maps every active option of the question to its score text, whether or not the option is a
     * correct answer.
     */
    public HashMap<String, String> getQuizOptionScores(String QuizId, String QuestionId) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = db.query("quiz_options_table", new String[]{"option_id",
                            "qz_answer_score"},
                    "quiz_id =? AND question_id =? AND status =? ", new String[]{QuizId, QuestionId, "0"}, null, null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    map.put(cursor.getString(0), cursor.getString(1));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Maps each document id to its link for "link" documents and to its file otherwise.
     */
    public HashMap<String, String> getModuleDocumentLinks() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, String> linksMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = db.query("module_documents_table",
                    new String[]{"doc_file", "doc_type", "doc_link", "mdid"},
                    "doc_entity_type =?", new String[]{"doc"},
                    "mdid", null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // A null doc_type throws here and stops the loop, leaving a partial map.
                    if (cursor.getString(1).equals("link")) {
                        linksMap.put(cursor.getString(3), cursor.getString(2));
                    } else {

                        linksMap.put(cursor.getString(3), cursor.getString(0));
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
        return linksMap;
    }

    /**
     * Maps each document id to its completion flag, one entry per mdid.
     */
    public HashMap<String, Integer> getModuleDocumentCompletion() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, Integer> completionMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = db.query("module_documents_table",
                    new String[]{"mdid", "module_doc_completed"},
                    "doc_entity_type =?", new String[]{"doc"},
                    "mdid", null, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    completionMap.put(cursor.getString(0), cursor.getInt(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return completionMap;
    }

    /**
     * In SQLite's "limit ?,?" the first value is an offset and the second a count, so limit "20"
     * with rowcount "10" returns the 21st to 30th matching rows.
     */
    public ArrayList<LeadsBean> searchLeads(String limit, String rowcount,String search) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<LeadsBean> leadsBeans = new ArrayList<>();
        Cursor cursor = null;
        String fetchLeadsQuery;

        LeadsBean leadsBean;
        // lead_edc is multiplied by 1000 in the query, so it is compared as seconds against this
        // millisecond clock. Example: now 1,000,000,000,000 ms and lead_edc 1,000,050,000 s give a
        // gap of 50,000,000 ms, which is under 86,400,000, so the lead is included.
        long currentTimeStampPlus24 = System.currentTimeMillis();

        // Leads whose expected closing falls within the next 24 hours, filtered by name, mobile or e-mail
        fetchLeadsQuery = "select * from leads_table where (lead_edc*1000>" + currentTimeStampPlus24 + ") and ((lead_edc*1000-" +
                currentTimeStampPlus24 + ")<86400000) and ((leads_table.lead_name like ? ) or(leads_table" +
                ".lead_mobile like ? ) or(leads_table" +
                ".lead_email like ? ))  limit ?,?;";
        // Any % or _ inside search also acts as a LIKE wildcard.
        String searchPattern = "%" + search + "%";
        String[] queryArgs = {searchPattern, searchPattern, searchPattern, String.valueOf(limit), String.valueOf(rowcount)};

        try {
            cursor = db.rawQuery(fetchLeadsQuery, queryArgs);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    leadsBean = new LeadsBean();
                    // Indexes are positions in leads_table from select *, so adding or reordering
                    // table columns shifts these fields. Columns 1, 14, 16 and 18 to 20 are not
                    // read.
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
                    leadsBean.setLead_created(cursor.getString(15));
                    leadsBean.setLeadCreatedBy(cursor.getString(17));
                    leadsBean.setLeadManager(cursor.getString(21));
                    leadsBeans.add(leadsBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return leadsBeans;
    }

    /**
     * Returns every gid in user_group, or an empty list when the table is empty or the query
     * fails.
     */
    public List<Integer> getUserGroupIds() {
        List<Integer> userGrpIdList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("user_group", new String[]{"gid"}, null, null,null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    userGrpIdList.add(cursor.getInt(cursor.getColumnIndex("gid")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userGrpIdList;
    }

    /**
     * Returns every nid in report_list_table, or an empty list when the table is empty or the
     * query fails.
     */
    public ArrayList<Integer> getReportIds() {
        ArrayList<Integer> reportNids = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("report_list_table", new String[]{"nid"}, null, null,
                    null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    reportNids.add(cursor.getInt(cursor.getColumnIndex("nid")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return reportNids;
    }



}
