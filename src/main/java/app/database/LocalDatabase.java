package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import app.modules.ModuleItem;
import chat.ChatThread;
import garmevo.infogeonlib.Activity.QuizQuestionsActivity;
import garmevo.infogeonlib.POJO.AccounProfileFieldBean;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.POJO.AwardUploadBean;
import garmevo.infogeonlib.POJO.Badges;
import garmevo.infogeonlib.POJO.BadgesDataBean;
import garmevo.infogeonlib.POJO.CodeSearchHeaderBean;
import garmevo.infogeonlib.POJO.CodeSearchValuesBean;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.ContentPendingJsonBean;
import garmevo.infogeonlib.POJO.DocumentSummaryBean;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.GarriLiaBean;
import garmevo.infogeonlib.POJO.GarriLiaDataBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.LeadActionBean;
import garmevo.infogeonlib.POJO.LeadConfigBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.POJO.NotificationDataBean;
import garmevo.infogeonlib.POJO.OutboxListBean;
import garmevo.infogeonlib.POJO.PollResultInfoDataBean;
import garmevo.infogeonlib.POJO.PulseCheckAssignedQuestionBean;
import garmevo.infogeonlib.POJO.PulseCheckCreatedQuestionBean;
import garmevo.infogeonlib.POJO.PulseCheckOverviewResponseBean;
import garmevo.infogeonlib.POJO.PulseCheckResponseViewBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollOptionListBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.RespondQuestionBean;
import garmevo.infogeonlib.POJO.RewardsDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.TaxonomyTermBean;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.POJO.WebformKeyValueBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.POJO.WebformReportCodeBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import garmevo.infogeonlib.POJO.WebformReportDataJSON;
import garmevo.infogeonlib.POJO.WebinarDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;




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
                        "chid =? AND module_status =? AND module_channel_status =? AND (completed_date = ? OR pass_status !=?)",
                        new String[]{ChannelId, "0", "0","0","1"}, "mid", null, "module_weight");
            } else {
                cursor = db.query("module_data_table", coloumn_return_list,
                        "module_status =? AND module_channel_status =? AND (completed_date = ? OR pass_status !=?)",
                        new String[]{"0","0","0","1"}, "mid", null, "module_weight");
            }

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    // Keep modules without an end date ("0") or whose end date is still ahead
                    if (cursor.getString(9).equals("0") || cursor.getLong(9) > AppUtils.getCurrentTimeInSeconds()) {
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
    // The node ids of the webforms whose fields are stored.
    public List<Integer> getWebformNids() {
        List<Integer> nids = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(true, "formFieldTable", new String[]{"formNodeId"}, null, null,
                    null, null, null, null);
            while (cursor.moveToNext()) {
                nids.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nids;
    }

    // Deletes the stored fields and options of each given webform.
    public void deleteWebformsByNid(TreeSet<Integer> nids) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (Integer nid : nids) {
                db.delete("formFieldTable", "formNodeId=?", new String[]{String.valueOf(nid)});
                db.delete("formFieldKeyValueTable", "formNodeId=?", new String[]{String.valueOf(nid)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    /**
     * Upserts each field keyed on field id plus field guid, one row at a time with no transaction,
     * so rows written before an exception stay written. The returned value describes only the last
     * item: rows changed by its update, or its new row id from insert (-1 if that insert failed).
     * An empty list returns 0.
     */
    public long saveAccountProfileFields(List<AccountProfileFieldDataBean> profileFieldDataBeanList) {
        long resultSaveUpdate = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (AccountProfileFieldDataBean accountsDataBean : profileFieldDataBeanList) {

                ContentValues cv = new ContentValues();
                cv.put(AppDatabaseHelper.profileFieldId, accountsDataBean.getField_id());
                cv.put(AppDatabaseHelper.profileFieldAccountId, accountsDataBean.getAccount_id());
                cv.put(AppDatabaseHelper.profileFieldGuid, accountsDataBean.getField_guid());
                cv.put(AppDatabaseHelper.profileFieldStatus, accountsDataBean.getField_status());
                cv.put(AppDatabaseHelper.profileFieldValueId, accountsDataBean.getField_value_id());
                cv.put(AppDatabaseHelper.profileFieldValue, accountsDataBean.getField_value());

                resultSaveUpdate = db.update(AppDatabaseHelper.profileFieldTable, cv,
                        AppDatabaseHelper.profileFieldId + "=? AND " + AppDatabaseHelper.profileFieldGuid + "=?",
                        new String[]{accountsDataBean.getField_id(), accountsDataBean.getField_guid()});
                // Zero rows updated means no row has this id and guid pair yet, so the same values
                // are inserted as a new row.
                if (resultSaveUpdate == 0) {
                    resultSaveUpdate = db.insert(AppDatabaseHelper.profileFieldTable, null, cv);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

            return resultSaveUpdate;

    }

    /**
     * Upserts questions keyed on question_id alone. Each question has its own try, so one bad
     * question does not stop the rest. The result is 0 after a failed question and otherwise
     * reflects only the last one.
     */
    public long saveQuizQuestions(List<QuizQuestionListBean> questionListBeans) {
        long resultUpdate = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (QuizQuestionListBean questionListBean : questionListBeans) {
                try {
                    ContentValues cv = new ContentValues();

                    cv.put("question_id", questionListBean.getQues_id());
                    cv.put("quiz_id", questionListBean.getQuiz_id());
                    cv.put("question_type", questionListBean.getQues_type());
                    cv.put("question_text", questionListBean.getQues_text());
                    cv.put("question_image", questionListBean.getQues_image());
                    cv.put("question_weight", questionListBean.getQues_weight());
                    cv.put("question_tags", questionListBean.getQues_tags());
                    cv.put("question_created", questionListBean.getQues_date());
                    cv.put("question_status", questionListBean.getQues_status());
                    cv.put("question_time_limit", questionListBean.getQues_time_limit());
                    cv.put("answer_type", questionListBean.getAnswer_type());
                    cv.put("media_type", questionListBean.getMedia_type());
                    cv.put("total_points", questionListBean.getTotal_points());
                    cv.put("request_type", questionListBean.getRequest_type());
                    cv.put("ans_explanation", questionListBean.getAns_explanation());

                    resultUpdate = db.update("quiz_questions_table", cv, "question_id=?", new String[]{questionListBean.getQues_id()});

                    // Anything under one changed row falls through to insert. A failed insert
                    // leaves -1, or the earlier 0 if it threw.
                    if (resultUpdate < 1) {
                        try {
                            resultUpdate = db.insert("quiz_questions_table", null, cv);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                    resultUpdate = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUpdate;
    }

    /**
     * Both arguments must be non-null; a null throws inside the try and an empty list comes back.
     */
    public List<String> getCustomerIds(String guid, String customerId) {
        List<String> stringList = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] strings = {"customer_id"};
            // Three cases. Both empty returns every account. A non-empty guid excludes that guid
            // and ignores customerId. Otherwise customerId is matched against account_name, and
            // rows with an empty guid are excluded. SQL != gives NULL against a NULL guid, so such
            // rows never match the last two queries.
            if (customerId.equals("") && guid.equals("")) {
                cursor = db.query("accounts", strings, null, null, null, null, null, null);
            } else if (!guid.equals("")) {
                cursor = db.query("accounts", strings, "guid!=?", new String[]{guid}, null, null, null, null);
            } else{
                cursor = db.query("accounts", strings, "guid!=? AND account_name=?", new String[]{guid, customerId}, null, null, null, null);
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Empty customer_id values are dropped. A NULL customer_id throws here and
                    // ends the loop; ids gathered so far are still returned.
                    if(!cursor.getString(0).equals(""))
                        stringList.add(cursor.getString(0));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }

        return stringList;
    }

    /**
     * Returns a list of zero or one document. Columns are read by position, so the projection
     * array and the getters below must keep the same order.
     */
    public ArrayList<ModuleDocumentsDataBean> getModuleDocumentById(String docqid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModuleDocumentsDataBean> moduleDocumentsDataBeans = new ArrayList<>();
        ModuleDocumentsDataBean documentsDataBean;
        Cursor cursor = null;
        try {
            String[] moduleDocumentTable = {"mdid", "mid", "doc_entity_type", "doc_entity_id", "doc_weight", "docid",
                    "doc_name", "doc_type", "doc_image", "doc_desc", "doc_tags",
                    "doc_link", "doc_file", "doc_filename", "doc_uri", "doc_created_on",
                    "module_sec_id", "module_sec_name", "module_sec_image", "module_sec_desc", "module_sec_tags",
                    "module_sec_completed", "doc_status", "doc_file_status", "doc_sec_status", "module_doc_viewed",
                    "module_doc_min_time"};
            // Filtering on one mdid and grouping by mdid means at most one row comes back.
            cursor = db.query("module_documents_table", moduleDocumentTable, "mdid =?", new String[]{docqid},
                    "mdid", null, "doc_weight");


            // only the first matching document is read
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                documentsDataBean = new ModuleDocumentsDataBean();
                documentsDataBean.setMdid(cursor.getString(0));
                documentsDataBean.setMid(cursor.getString(1));
                documentsDataBean.setEntity_type(cursor.getString(2));
                documentsDataBean.setEntity_id(cursor.getString(3));
                documentsDataBean.setMd_weight(cursor.getString(4));
                documentsDataBean.setDocid(cursor.getString(5));
                documentsDataBean.setDoc_name(cursor.getString(6));
                documentsDataBean.setDoc_type(cursor.getString(7));
                documentsDataBean.setDoc_image(cursor.getString(8));
                documentsDataBean.setDoc_desc(cursor.getString(9));
                documentsDataBean.setDoc_tags(cursor.getString(10));
                documentsDataBean.setDoc_link(cursor.getString(11));
                documentsDataBean.setDoc_file(cursor.getString(12));
                documentsDataBean.setFilename(cursor.getString(13));
                documentsDataBean.setUri(cursor.getString(14));
                documentsDataBean.setCreated_on(cursor.getString(15));
                documentsDataBean.setSecid(cursor.getString(16));
                documentsDataBean.setSection_name(cursor.getString(17));
                documentsDataBean.setSection_image(cursor.getString(18));
                documentsDataBean.setSection_desc(cursor.getString(19));
                documentsDataBean.setSection_tags(cursor.getString(20));
                documentsDataBean.setIs_completed(cursor.getString(21));
                documentsDataBean.setStatus(cursor.getString(22));
                documentsDataBean.setDoc_status(cursor.getString(23));
                documentsDataBean.setSec_status(cursor.getString(24));
                documentsDataBean.setDoc_viewed(cursor.getInt(25));
                documentsDataBean.setMin_doc_time(cursor.getString(26));

                moduleDocumentsDataBeans.add(documentsDataBean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        return moduleDocumentsDataBeans;
    }

    /**
     * offset and limit go straight into SQLite's "LIMIT a,b" form. The first number is rows to
     * skip and the second the most rows returned. Both must be integer text, or the query fails
     * and an empty list is returned. There is no ORDER BY, so page contents follow SQLite's scan
     * order.
     */
    public ArrayList<LeadsBean> searchLeadsDueWeek(String offset, String limit, String search) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<LeadsBean> leadsBeans = new ArrayList<>();
        LeadsBean leadsBean;
        Cursor cursor = null;
        // lead_edc is multiplied by 1000 to compare with this millisecond clock, and the window is
        // 7*86400000 = 604,800,000 ms. Example: now = 1,700,000,000,000 and lead_edc =
        // 1,700,300,000 gives 300,000,000 ms ahead, which is inside the window. A lead_edc at or
        // before now is excluded.
        long presentDate = System.currentTimeMillis();

        try {

            // leads whose expected closing date lies within the next seven days, matching the search text
            String query = "select * from leads_table where (lead_edc*1000>" + presentDate + ") and ((lead_edc*1000-" + presentDate + ")<7*86400000) and ((leads_table.lead_name like ? ) or(leads_table.lead_mobile like ? ) or(leads_table.lead_email like ? )) " + " limit " + offset + "," + limit + ";";
            // The search text is wrapped for a contains match, so "ab" becomes "%ab%". An empty
            // search matches any row with a non-NULL name, mobile or email. A % or _ inside the
            // search text acts as a wildcard.
            String pattern = "%" + search + "%";
            cursor = db.rawQuery(query, new String[]{pattern, pattern, pattern});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    leadsBean = new LeadsBean();
                    // select * is read by position, so these indexes follow the table's column
                    // order. Positions 1, 14 to 16 and 18 to 20 are not read.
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
                    leadsBean.setLeadManager(cursor.getString(21));

                    leadsBeans.add(leadsBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) cursor.close();
        }
        return leadsBeans;
    }

    /**
     * Returns the texts of options with qz_answer "1" and status "0" for the given quiz and
     * question. No order is requested.
     */
    public ArrayList<String> getQuizOptionTexts(String quzid, String questionId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<String> answer= new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] qzoptables = {"op_text"};

            cursor = db.query("quiz_options_table", qzoptables, "quiz_id =? AND question_id =? AND " +
            "qz_answer =? AND status =? ", new String[]{ quzid, questionId, "1", "0"}, null, null, null);


            if(cursor.getCount() > 0){
                while (cursor.moveToNext()){
                    answer.add(cursor.getString(0));
                }
            }
        } catch (Exception sx) {
            sx.printStackTrace();
        } finally {
                if (cursor != null)
                    cursor.close();
        }
        return answer;
    }

    /**
     * The account guid is stored in the sid column and is the upsert key. Saving the same guid
     * again replaces its name, JSON and upload time.
     */
    public long saveAccountProfileUpload(AccountPendingBean accountPendingBean) {
        long resultSaveUpdate = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("sid", accountPendingBean.getGuid());
            cv.put("acc_name", accountPendingBean.getAcc_name());
            cv.put("json_data", accountPendingBean.getJson());
            cv.put("upload_time", accountPendingBean.getTime());

            resultSaveUpdate = db.update("account_profile_upload_table", cv,
                    "sid=?",
                    new String[]{accountPendingBean.getGuid()});
            if (resultSaveUpdate == 0) {
                resultSaveUpdate = db.insert("account_profile_upload_table", null, cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultSaveUpdate;
    }

    /**
     * With pullToRefresh "0" the table is emptied first; any other value appends. The delete runs
     * before and outside the transaction, so it stays done even if the inserts below roll back. A
     * failed delete is ignored.
     */
    public long saveReportList(List<ReportListBean> list,String pullToRefresh) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long resultsave=0;
        try {
            if(pullToRefresh.equals("0"))
                db.delete("report_list_table", null, null);
        } catch (Exception e) {
        }


            // All inserts share one transaction and one compiled statement. The batch commits only
            // if every row binds and inserts.
            db.beginTransaction();
            String sql = "insert into report_list_table (" +
                    "rid, " +
                    "rdid, " +
                    "nid, " +
                    "title, " +
                    "gid, " +
                    "occurrence_type, " +
                    "gps, " +
                    "status, " +
                    "details, " +
                    "start_date, " +
                    "duedate_type, " +
                    "duedate_details, " +
                    "occurrence_duedate, " +
                    "periodic_type, " +
                    "customer_form, " +
                    "code_form, " +
                    "volume, " +
                    "revenue, " +
                    "comment, " +
                    "discount, " +
                    "points_form, " +
                    "barcode, " +
                    "rules, " +
                    "gps_req, " +
                    "revenue_req, " +
                    "discount_req, " +
                    "comment_req, " +
                    "submission_lifetime, " +
                    "points_leaderboard) " +
                    "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?," +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? " +
                    ");";
            SQLiteStatement insertReportsSql = db.compileStatement(sql);

            try {
                // A parse error (for example "" or "1.5" for a Long field), a null trimmed date,
                // or a null passed to bindString jumps to the catch. In that case no row of the
                // list is kept.
                for (int i = 0; i < list.size(); i++) {
                    insertReportsSql.bindLong(1, list.get(i).getRid());
                    insertReportsSql.bindLong(2, list.get(i).getRdid());
                    insertReportsSql.bindLong(3, list.get(i).getNid());
                    insertReportsSql.bindString(4, list.get(i).getTitle());
                    insertReportsSql.bindString(5, list.get(i).getGid());
                    insertReportsSql.bindLong(6, Long.parseLong(list.get(i).getOccurrenceType()));
                    insertReportsSql.bindLong(7, list.get(i).getGps());
                    insertReportsSql.bindLong(8, list.get(i).getStatus());
                    insertReportsSql.bindString(9, list.get(i).getDetails());
                    insertReportsSql.bindString(10, list.get(i).getStartDate().trim());
                    insertReportsSql.bindString(11, list.get(i).getDueDateType());
                    insertReportsSql.bindString(12, list.get(i).getDueDateDetails());
                    insertReportsSql.bindString(13, list.get(i).getDueDate().trim());
                    insertReportsSql.bindString(14, list.get(i).getPeriodicType());
                    insertReportsSql.bindLong(15, Long.parseLong(list.get(i).getIs_customer_form()));
                    insertReportsSql.bindLong(16, Long.parseLong(list.get(i).getCode()));
                    insertReportsSql.bindDouble(17, Float.parseFloat(list.get(i).getVolume()));
                    insertReportsSql.bindLong(18, Long.parseLong(list.get(i).getRevenue()));
                    insertReportsSql.bindLong(19, Long.parseLong(list.get(i).getComment()));
                    insertReportsSql.bindDouble(20, Float.parseFloat(list.get(i).getDiscount()));
                    insertReportsSql.bindDouble(21, Float.parseFloat(list.get(i).getPoints_form()));
                    insertReportsSql.bindLong(22, Long.parseLong(list.get(i).getBarcode()));
                    insertReportsSql.bindString(23, list.get(i).getRules());
                    insertReportsSql.bindLong(24, list.get(i).getGpsMandatory());
                    insertReportsSql.bindLong(25, list.get(i).getRevenueMandatory());
                    insertReportsSql.bindLong(26, list.get(i).getDiscountMandatory());
                    insertReportsSql.bindLong(27, list.get(i).getCommentMandatory());
                    insertReportsSql.bindLong(28, list.get(i).getSubmission_lifetime());
                    insertReportsSql.bindLong(29, list.get(i).getPoints_leaderboard());
                    resultsave = insertReportsSql.executeInsert();
                    insertReportsSql.clearBindings();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        // Row id of the last insert executed, or 0 for an empty list.
        return resultsave;
    }

    /**
     * An empty guid lists all accounts whose status is "0". Any other guid returns the rows with
     * that guid whatever their status. A null guid throws inside the try and yields an empty list.
     */
    public List<AccountsDetailsBean> getAccountDetails(String guid){
        Cursor cursor=null;
        List<AccountsDetailsBean>detailsBeans=new ArrayList<>();
        try {
            SQLiteDatabase db=dbHelper.getReadableDatabase();
            String[] args = {"0"};

            String[] strings = {"id", "account_name", "customer_id", "master_name",
                    "website", "contact", "email", "address_one", "address_two", "city", "state",
                    "country", "fb_url", "linkedin_url", "twitter_url", "guid", "latlng", "logo_url",
                    "adid", "status"};
            if(guid.equals("")){
                cursor = db.query("accounts", strings, "status=?", args, null, null, null, null);
            }else{

                cursor = db.query("accounts", strings, "guid=?", new String[]{guid}, null, null, null, null);

            }

            if(cursor.getCount() >0){
                while (cursor.moveToNext()){
                    AccountsDetailsBean detailsBean=new AccountsDetailsBean();
                    // Columns are looked up by name, so the projection order can change without
                    // touching these reads. A name missing from the projection makes
                    // getColumnIndex return -1, and the read then throws.
                    detailsBean.setAccount_id(cursor.getString(cursor.getColumnIndex("id")));
                    detailsBean.setAccount_name(cursor.getString(cursor.getColumnIndex("account_name")));
                    detailsBean.setAccount_cust_id(cursor.getString(cursor.getColumnIndex("customer_id")));
                    detailsBean.setAccount_master_name(cursor.getString(cursor.getColumnIndex("master_name")));
                    detailsBean.setAccount_website(cursor.getString(cursor.getColumnIndex("website")));
                    detailsBean.setAccount_contact(cursor.getString(cursor.getColumnIndex("contact")));
                    detailsBean.setAccount_email(cursor.getString(cursor.getColumnIndex("email")));
                    detailsBean.setAccount_address_one(cursor.getString(cursor.getColumnIndex("address_one")));
                    detailsBean.setAccount_address_two(cursor.getString(cursor.getColumnIndex("address_two")));
                    detailsBean.setAccount_city(cursor.getString(cursor.getColumnIndex("city")));
                    detailsBean.setAccount_state(cursor.getString(cursor.getColumnIndex("state")));
                    detailsBean.setAccount_country(cursor.getString(cursor.getColumnIndex("country")));
                    detailsBean.setAccount_logo_url(cursor.getString(cursor.getColumnIndex("logo_url")));
                    detailsBean.setAccount_fb_url(cursor.getString(cursor.getColumnIndex("fb_url")));
                    detailsBean.setAccount_linkedin_url(cursor.getString(cursor.getColumnIndex("linkedin_url")));
                    detailsBean.setAccount_twitter_url(cursor.getString(cursor.getColumnIndex("twitter_url")));
                    detailsBean.setAccount_latLng(cursor.getString(cursor.getColumnIndex("latlng")));
                    detailsBean.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    detailsBean.setAccount_address_id(cursor.getString(cursor.getColumnIndex("adid")));
                    detailsBean.setAccount_status(cursor.getString(cursor.getColumnIndex("status")));
                    detailsBeans.add(detailsBean);
                }
            }
        }catch (Exception ignored){
            ignored.printStackTrace();
        }finally {
            if(cursor !=null)
                cursor.close();
        }
        return detailsBeans;
    }

    /**
     * Section ids are matched against the mid column (position 1), not module_sec_id; the SQL
     * itself keeps only module_sec_id "0". An empty list returns nothing.
     */
    public ArrayList<ModuleDocumentsDataBean> getModuleDocumentsForSections(ArrayList<String> again_section_ids) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModuleDocumentsDataBean> moduleDocumentsDataBeans = new ArrayList<>();
        ModuleDocumentsDataBean documentsDataBean;
        Cursor cursor = null;
        try {
            String[] moduleDocumentTable = {"mdid", "mid", "doc_entity_type", "doc_entity_id", "doc_weight", "docid",
                    "doc_name", "doc_type", "doc_image", "doc_desc", "doc_tags",
                    "doc_link", "doc_file", "doc_filename", "doc_uri", "doc_created_on",
                    "module_sec_id", "module_sec_name", "module_sec_image", "module_sec_desc", "module_sec_tags",
                    "module_sec_completed", "doc_status", "doc_file_status", "doc_sec_status", "module_doc_completed",
                    "module_doc_min_time", "module_doc_html_s3", "is_crosslink"};
            // Rows need doc_status "0" and download flag "1", and must not have doc_type "link" or
            // entity type "quiz". SQL != is NULL against a NULL column, so rows with a NULL
            // doc_type or doc_entity_type are dropped too. That keeps the getString(2) check below
            // from seeing null. Rows are grouped per mdid, highest mdid first.
            cursor = db.query("module_documents_table", moduleDocumentTable, "module_sec_id =? AND doc_status =? AND doc_type !=? AND module_doc_download_flag =? AND doc_entity_type !=?", new String[]{"0", "0","link", "1", "quiz"},
                    "mdid", null, "mdid DESC");


            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // "showcase" is excluded here ignoring case, while the SQL exclusions compare
                    // exact text.
                    if(again_section_ids.contains(cursor.getString(1)) && !cursor.getString(2).equalsIgnoreCase("showcase")) {
                        documentsDataBean = new ModuleDocumentsDataBean();
                        documentsDataBean.setMdid(cursor.getString(0));
                        documentsDataBean.setMid(cursor.getString(1));
                        documentsDataBean.setEntity_type(cursor.getString(2));
                        documentsDataBean.setEntity_id(cursor.getString(3));
                        documentsDataBean.setMd_weight(cursor.getString(4));
                        documentsDataBean.setDocid(cursor.getString(5));
                        documentsDataBean.setDoc_name(cursor.getString(6));
                        documentsDataBean.setDoc_type(cursor.getString(7));
                        documentsDataBean.setDoc_image(cursor.getString(8));
                        documentsDataBean.setDoc_desc(cursor.getString(9));
                        documentsDataBean.setDoc_tags(cursor.getString(10));
                        documentsDataBean.setDoc_link(cursor.getString(11));
                        documentsDataBean.setDoc_file(cursor.getString(12));
                        documentsDataBean.setFilename(cursor.getString(13));
                        documentsDataBean.setUri(cursor.getString(14));
                        documentsDataBean.setCreated_on(cursor.getString(15));
                        documentsDataBean.setSecid(cursor.getString(16));
                        documentsDataBean.setSection_name(cursor.getString(17));
                        documentsDataBean.setSection_image(cursor.getString(18));
                        documentsDataBean.setSection_desc(cursor.getString(19));
                        documentsDataBean.setSection_tags(cursor.getString(20));
                        documentsDataBean.setIs_completed(cursor.getString(21));
                        documentsDataBean.setStatus(cursor.getString(22));
                        documentsDataBean.setDoc_status(cursor.getString(23));
                        documentsDataBean.setSec_status(cursor.getString(24));
                        // Position 25 here is module_doc_completed, not the module_doc_viewed
                        // column read in getModuleDocumentById.
                        documentsDataBean.setDoc_completed(cursor.getInt(25));
                        documentsDataBean.setMin_doc_time(cursor.getString(26));
                        documentsDataBean.setHtml_s3_url(cursor.getString(27));
                        documentsDataBean.setIs_crosslink(cursor.getString(28));
                        moduleDocumentsDataBeans.add(documentsDataBean);
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        return moduleDocumentsDataBeans;
    }

	public ArrayList<LeadsBean> searchAllLeads(String start,String limit,String filter) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<LeadsBean> leadsDataBeanArrayList = new ArrayList<>();
		Cursor cursor = null;
		try {
			// start and limit go into the SQL text unbound, so they must be integer strings, e.g.
			// "20" and "10" to skip 20 rows and take the next 10. Anything else fails to parse,
			// and the catch returns an empty list.
			String query = "select * from leads_table where "+
					"((leads_table.lead_name like ? ) or("+
					"leads_table.lead_mobile like ? ) or("+
					"leads_table.lead_email like ? ))  limit "+start+","+limit+";";
			// filter is bound, not concatenated. Wrapping it in % matches it anywhere in name,
			// mobile or email, and any % or _ inside filter also acts as a wildcard. Rows whose
			// three columns are all NULL never match, even for an empty filter.
			String pattern = "%" + filter + "%";

			cursor = db.rawQuery(query,new String[]{pattern, pattern, pattern});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LeadsBean leadsDataBean = new LeadsBean();
					// select * is used, so these indices follow the column order of leads_table.
					// Adding or reordering a column there shifts every getter. Columns 1, 14, 16
					// and 18 to 20 are not read.
					leadsDataBean.setLeadId(cursor.getInt(0));
					leadsDataBean.setLeadMid(cursor.getInt(2));
					leadsDataBean.setLeadName(cursor.getString(3));
					leadsDataBean.setLeadMobile(cursor.getString(4));
					leadsDataBean.setLeadEmail(cursor.getString(5));
					leadsDataBean.setLeadCity(cursor.getString(6));
					leadsDataBean.setLeadPincode(cursor.getString(7));
					leadsDataBean.setLeadLat(cursor.getString(8));
					leadsDataBean.setLeadLng(cursor.getString(9));
					leadsDataBean.setLead_notes(cursor.getString(10));
					leadsDataBean.setLeadProgram(cursor.getInt(11));
					leadsDataBean.setLeadProduct(cursor.getInt(12));
					leadsDataBean.setLeadDealStage(cursor.getInt(13));
					leadsDataBean.setLead_created((cursor.getString(15)));
					leadsDataBean.setLeadCreatedBy(cursor.getString(17));
					leadsDataBean.setLeadManager(cursor.getString(21));
					leadsDataBeanArrayList.add(leadsDataBean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return leadsDataBeanArrayList;
	}

	public HashMap<String, String> getQuizOptions(String qid, String quesId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		HashMap<String, String> optionsMap = new HashMap<>();
		Cursor cursor=null;
		try {
			cursor = db.query("quiz_options_table", new String[]{"option_id",
							"op_text"},
					"quiz_id =? AND question_id =? AND status =? ",
					new String[]{qid, quesId, "0"}, null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
				    // Keyed by option_id, so a repeated id keeps the last row's text. HashMap
				    // gives no order, so callers must sort options themselves if order matters.
				    optionsMap.put(cursor.getString(0),cursor.getString(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return optionsMap;
	}

	/**
	 * existingGuids is read but never updated here. Two beans with the same new guid are both
	 * inserted, and it should come from getAccountGuids or a similar snapshot.
	 */
	public long saveAccounts(List<AccountsDetailsBean> accountsDetailsBeans, List<String> existingGuids) {
		// Only the last bean's result is returned: a row id or -1 after an insert, or a count of
		// changed rows after an update. An empty list returns 0.
		long row_result = 0;
		try{
			// There is no transaction, so an exception partway through leaves the earlier accounts
			// written.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for (AccountsDetailsBean accountsDetailsBean : accountsDetailsBeans) {
				ContentValues values = new ContentValues();
				values.put("account_name", accountsDetailsBean.getAccount_name());
				values.put("customer_id", accountsDetailsBean.getAccount_cust_id());
				values.put("master_name", accountsDetailsBean.getAccount_master_name());
				values.put("website", accountsDetailsBean.getAccount_website());
				values.put("contact", accountsDetailsBean.getAccount_contact());
				values.put("email", accountsDetailsBean.getAccount_email());
				values.put("address_one", accountsDetailsBean.getAccount_address_one());
				values.put("address_two", accountsDetailsBean.getAccount_address_two());
				values.put("city", accountsDetailsBean.getAccount_city());
				values.put("state", accountsDetailsBean.getAccount_state());
				values.put("country", accountsDetailsBean.getAccount_country());
				values.put("logo_url", accountsDetailsBean.getAccount_logo_url());
				values.put("fb_url", accountsDetailsBean.getAccount_fb_url());
				values.put("linkedin_url", accountsDetailsBean.getAccount_linkedin_url());
				values.put("twitter_url", accountsDetailsBean.getAccount_twitter_url());
				values.put("latlng", accountsDetailsBean.getAccount_latLng());
				values.put("guid", accountsDetailsBean.getGuid());
				values.put("status", accountsDetailsBean.getAccount_status());
				values.put("adid", accountsDetailsBean.getAccount_address_id());


				if(!existingGuids.contains(accountsDetailsBean.getGuid())){
					row_result  =  db.insert("accounts", null, values);
				}
				else {
					row_result = db.update("accounts",values,"guid=?",new String[]{accountsDetailsBean.getGuid()});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		return row_result;
	}

	public long saveRewards(ArrayList<RewardsDataBean> rewardsDataBeans) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long result = 0L;
		// If any bean throws, setTransactionSuccessful is skipped and endTransaction rolls back
		// every reward in this call.
		db.beginTransaction();
		try {

			for (RewardsDataBean bean : rewardsDataBeans) {
				ContentValues values = new ContentValues();
				values.put(AppDatabaseHelper.rewardRwdId, bean.getRwdid());
				values.put(AppDatabaseHelper.rewardCmid, bean.getCmid());
				values.put(AppDatabaseHelper.fromUser, bean.getFrom_user());
				values.put(AppDatabaseHelper.toUser, bean.getTo_user());
				values.put(AppDatabaseHelper.rewardTitle, bean.getTitle());
				values.put(AppDatabaseHelper.rewardDescription, bean.getDescription());
				values.put(AppDatabaseHelper.rewardChecked, bean.getReward_checked());
				values.put(AppDatabaseHelper.currencyOption, bean.getCurrency_option());
				values.put(AppDatabaseHelper.amount, bean.getAmount());
				values.put(AppDatabaseHelper.rewardCreatedOn, bean.getCreated_on());
				values.put(AppDatabaseHelper.rewardUpdatedOn, bean.getUpdated_on());
				values.put(AppDatabaseHelper.createdBy, bean.getCreated_by());
				values.put(AppDatabaseHelper.rewardStatus, bean.getStatus());
				values.put(AppDatabaseHelper.fromName, bean.getFrom_name());

				// Rows are keyed on rwdid. Updating first and inserting only on 0 changed rows
				// keeps one row per reward id.
				result = db.update(AppDatabaseHelper.rewardsTable, values, AppDatabaseHelper.rewardRwdId + " =?",
						new String[]{bean.getRwdid()});

				// no existing row was updated, so insert a new one
				if (result < 1)
					result = db.insert(AppDatabaseHelper.rewardsTable, null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			db.endTransaction();
		}
		// Reflects only the last bean. An empty list returns 0.
		return result;
	}

	public int countAccounts() {
		int count = 0;
		Cursor cursor=null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// An empty guid counts all accounts with status "0". Otherwise it counts rows with
			// that guid whatever their status. A null guid throws inside the try and the count
			// comes back as 0.
			cursor = QuizQuestionsActivity.guid.equals("") ? db.query("accounts", new String[]{"id", "account_name", "customer_id", "master_name", "website", "contact", "email", "address_one", "address_two", "city", "state", "country", "fb_url", "linkedin_url", "twitter_url", "guid", "latlng", "logo_url", "adid", "status"}, "status=?", new String[]{"0"}, null, null, null, null)
					: db.query("accounts", new String[]{"id", "account_name", "customer_id", "master_name", "website", "contact", "email", "address_one", "address_two", "city", "state", "country", "fb_url", "linkedin_url", "twitter_url", "guid", "latlng", "logo_url", "adid", "status"}, "guid=?", new String[]{QuizQuestionsActivity.guid}, null, null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) count++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return count;
	}

	public ArrayList<ModuleDocumentsDataBean> getModuleDocuments(String moduleId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<ModuleDocumentsDataBean> docsList = new ArrayList<>();
		Cursor cursor=null;
		try {
			// Grouped by mdid so each document appears once, and ordered by doc_weight. The getter
			// indices below are positions in this projection, not in the table.
			cursor = db.query("module_documents_table", new  String[]{"mdid", "mid", "doc_entity_type", "doc_entity_id", "doc_weight", "docid", "doc_name", "doc_type", "doc_image", "doc_desc", "doc_tags", "doc_link", "doc_file", "doc_filename", "doc_uri", "doc_created_on", "module_sec_id", "module_sec_name", "module_sec_image", "module_sec_desc", "module_sec_tags", "module_sec_completed", "doc_status", "doc_file_status", "doc_sec_status", "module_doc_viewed", "module_doc_min_time", "module_doc_html_pass", "module_doc_html_pass_perc", "module_doc_completed", "module_doc_html_pass","module_doc_html_pass_perc","module_doc_html_s3","module_doc_download_flag","liked", "allow_likes","allow_views", "allow_comments","doc_firebase_id","is_crosslink"}, "mid =? AND doc_status =?", new String[]{moduleId,"0"},  "mdid", null, "doc_weight");
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ModuleDocumentsDataBean moduleDocumentsDataBean = new ModuleDocumentsDataBean();
					moduleDocumentsDataBean.setMdid((cursor.getString(0)));
					moduleDocumentsDataBean.setMid(cursor.getString(1));
					moduleDocumentsDataBean.setEntity_type(cursor.getString(2));
					moduleDocumentsDataBean.setEntity_id(cursor.getString(3));
					moduleDocumentsDataBean.setMd_weight(cursor.getString(4));
					moduleDocumentsDataBean.setDocid(cursor.getString(5));
					moduleDocumentsDataBean.setDoc_name(cursor.getString(6));
					moduleDocumentsDataBean.setDoc_type(cursor.getString(7));
					moduleDocumentsDataBean.setDoc_image(cursor.getString(8));
					moduleDocumentsDataBean.setDoc_desc(cursor.getString(9));
					moduleDocumentsDataBean.setDoc_tags(cursor.getString(10));
					moduleDocumentsDataBean.setDoc_link(cursor.getString(11));
					moduleDocumentsDataBean.setDoc_file(cursor.getString(12));
					moduleDocumentsDataBean.setFilename(cursor.getString(13));
					moduleDocumentsDataBean.setUri(cursor.getString(14));
					moduleDocumentsDataBean.setCreated_on(cursor.getString(15));
					moduleDocumentsDataBean.setSecid(cursor.getString(16));
					moduleDocumentsDataBean.setSection_name(cursor.getString(17));
					moduleDocumentsDataBean.setSection_image(cursor.getString(18));
					moduleDocumentsDataBean.setSection_desc(cursor.getString(19));
					moduleDocumentsDataBean.setSection_tags(cursor.getString(20));
					moduleDocumentsDataBean.setIs_completed(cursor.getString(21));
					moduleDocumentsDataBean.setStatus(cursor.getString(22));
					moduleDocumentsDataBean.setDoc_status(cursor.getString(23));
					moduleDocumentsDataBean.setSec_status(cursor.getString(24));
					moduleDocumentsDataBean.setDoc_viewed(cursor.getInt(25));
					moduleDocumentsDataBean.setMin_doc_time(cursor.getString(26));
					moduleDocumentsDataBean.setHtml_is_pass(cursor.getString(27));
					moduleDocumentsDataBean.setHtml_pass_perc(cursor.getString(28));
					moduleDocumentsDataBean.setDoc_completed(cursor.getInt(29));
					// Indices 30 and 31 name the same columns as 27 and 28, so these calls set the
					// same values again.
					moduleDocumentsDataBean.setHtml_is_pass(cursor.getString(30));
					moduleDocumentsDataBean.setHtml_pass_perc(cursor.getString(31));
					moduleDocumentsDataBean.setHtml_s3_url(cursor.getString(32));
					moduleDocumentsDataBean.setAllow_download_flag(cursor.getString(33));
					moduleDocumentsDataBean.setDoc_liked(cursor.getInt(34));
					moduleDocumentsDataBean.setAllow_likes(cursor.getInt(35));
					moduleDocumentsDataBean.setAllow_views(cursor.getInt(36));
					moduleDocumentsDataBean.setAllow_comments(cursor.getInt(37));
					moduleDocumentsDataBean.setDoc_firebase_id(cursor.getString(38));
					moduleDocumentsDataBean.setIs_crosslink(cursor.getString(39));
					docsList.add(moduleDocumentsDataBean);
				}
			}
		} catch (Exception e) {
			// On error the documents read so far are returned.
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return docsList;
	}

	public ArrayList<LeadsBean> getRecentLeads(String start,String limit,String filter) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<LeadsBean> leadsDataBeanArrayList = new ArrayList<>();
		long time = System.currentTimeMillis();
		Cursor cursor = null;
		try {
			// leads created within the last three days that match the filter
			String query = "select * from leads_table where("+
					time+"-lead_created*1000)<3*86400000 and ("+
					"(leads_table.lead_name like ? ) or("+
					"leads_table.lead_mobile like ? ) or("+
					"leads_table.lead_email like ? ))"+
					" limit "+start+","+limit+";";
			String pattern = "%" + filter + "%";

			cursor = db.rawQuery(query,new String[]{pattern, pattern, pattern});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LeadsBean leadsDataBean = new LeadsBean();
					// Same select * column positions as searchAllLeads, but lead_created (15) is not
					// copied into the bean here.
					leadsDataBean.setLeadId(cursor.getInt(0));
					leadsDataBean.setLeadMid(cursor.getInt(2));
					leadsDataBean.setLeadName(cursor.getString(3));
					leadsDataBean.setLeadMobile(cursor.getString(4));
					leadsDataBean.setLeadEmail(cursor.getString(5));
					leadsDataBean.setLeadCity(cursor.getString(6));
					leadsDataBean.setLeadPincode(cursor.getString(7));
					leadsDataBean.setLeadLat(cursor.getString(8));
					leadsDataBean.setLeadLng(cursor.getString(9));
					leadsDataBean.setLead_notes(cursor.getString(10));
					leadsDataBean.setLeadProgram(cursor.getInt(11));
					leadsDataBean.setLeadProduct(cursor.getInt(12));
					leadsDataBean.setLeadDealStage(cursor.getInt(13));
					leadsDataBean.setLeadCreatedBy(cursor.getString(17));
					leadsDataBean.setLeadManager(cursor.getString(21));
					leadsDataBeanArrayList.add(leadsDataBean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return leadsDataBeanArrayList;
	}

	public QuizHeaderListBean getQuizHeader(String qid, String guid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Stays null when no active quiz matches qid or the query fails, so callers must check for
		// null. guid is not used in the query.
		QuizHeaderListBean bean = null;
		Cursor cursor = null;
		try{
			cursor = db.query("quiz_header_table", new String[]{"quiz_id", "quiz_name", "quiz_desc", "created_date", "quiz_endate", "quiz_time", "quiz_pass_perc", "quiz_attempts", "quiz_feedback", "quiz_questions", "quiz_answers", "quiz_status", "quiz_restrictions", "quiz_is_pool", "quiz_pool_data"}, "quiz_id =? AND quiz_status =?", new String[]{qid,"0"}, null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// If several rows match, each replaces the bean and the last one wins.
					bean = new QuizHeaderListBean();
					bean.setQuiz_id(cursor.getString(0));
					bean.setQuiz_title(cursor.getString(1));
					bean.setQuiz_desc(cursor.getString(2));
					bean.setQuiz_date(cursor.getString(3));
					bean.setQuiz_enddate(cursor.getString(4));
					bean.setQuiz_limit(cursor.getString(5));
					bean.setQuiz_pass_perc(cursor.getString(6));
					bean.setQuiz_attempts(cursor.getString(7));
					bean.setQuiz_feedback(cursor.getString(8));
					bean.setShuffle_ques(cursor.getString(9));
					bean.setShuffle_ans(cursor.getString(10));
					bean.setQuiz_status(cursor.getString(11));
					bean.setQuiz_restrictions(cursor.getString(12));
					bean.setQuiz_is_pool(cursor.getString(13));
					bean.setQuiz_pool_data(cursor.getString(14));
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return bean;
	}

	public long saveInstantAlerts(ArrayList<GarriLiaDataBean> dataBeans) {
		long result = 0L;
		try {
			// There is no transaction, so alerts saved before an exception stay written.
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			for (GarriLiaDataBean bean : dataBeans) {
				ContentValues values = new ContentValues();
				values.put(AppDatabaseHelper.firebaseId, bean.getFirebaseId());
				values.put(AppDatabaseHelper.chatId, bean.getChatId());
				values.put(AppDatabaseHelper.message, bean.getMessage());
				values.put(AppDatabaseHelper.timestamp, bean.getTime());
				values.put(AppDatabaseHelper.messageType, bean.getType());
				values.put(AppDatabaseHelper.uid, bean.getUid());
				values.put(AppDatabaseHelper.viewedTime, bean.getViewedTime());


				// Rows are keyed on chatId: update first, and insert only when no row changed.
				result = db.update(AppDatabaseHelper.alertDataTable, values, AppDatabaseHelper.chatId + "=?",
						new String[]{bean.getChatId()});

				// no existing row was updated, so insert a new one
				if (result < 1)
					result = db.insert(AppDatabaseHelper.alertDataTable, null, values);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reflects only the last alert. An empty list returns 0.
		return result;
	}

	public long insertRecord(String time) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long result = 0L;
		try {
			ContentValues values = new ContentValues();
			values.put(AppDatabaseHelper.rewardsUploadViewedTime, time);

			// SQLiteDatabase.insert reports failure as -1 rather than throwing, so callers must
			// check the result for -1 as well as 0.
			result = db.insert(AppDatabaseHelper.rewardsUploadTable, null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public List<String> getAccountGuids() {
		List<String> guids = new ArrayList<>();
		Cursor cursor = null;
		try {
			// Reads every account row regardless of status, so the list also covers rows that
			// countAccounts skips. A NULL guid is added as null.
			cursor = dbHelper.getReadableDatabase().query("accounts", new String[]{ "guid"}, null, null, null, null, null , null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					guids.add(cursor.getString(0));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return guids;
	}

	public ArrayList<ModulesDataBean> getAllModules(String channel_id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<ModulesDataBean> modulesList = new ArrayList<>();
		Cursor cursor=null;
		try {
			 // An empty channel_id lists modules from all channels. Both branches group by mid and
			 // order by module_weight. A null channel_id throws here, and the catch returns an
			 // empty list.
			 cursor = channel_id.isEmpty() ? db.query("module_data_table",new String[]{"mid", "chid","module_name",
							"module_desc",  "module_tags", "module_weight", "module_image", "module_created_on", "module_status", "module_enddate", "completed_date", "module_level_feedback", "firebase_id", "sub_channel_id", "sub_channel_name", "pass_status"}, "module_status =? AND module_channel_status =? ",
					new String[]{"0","0"}, "mid", null, "module_weight")
					: db.query("module_data_table", new String[]{"mid", "chid", "module_name", "module_desc", "module_tags", "module_weight", "module_image", "module_created_on", "module_status", "module_enddate", "completed_date", "module_level_feedback", "firebase_id", "sub_channel_id", "sub_channel_name","pass_status"}, "chid =? AND module_status =? AND module_channel_status =? ",
							new String[]{channel_id,"0","0"}, "mid", null, "module_weight");
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

							// skip modules whose end date is set and already reached
							if(!(cursor.getString(9).equals("0")) && cursor.getLong(9) <= AppUtils.getCurrentTimeInSeconds())
								continue;

					ModulesDataBean modulesDataBean = new ModulesDataBean();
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
					modulesDataBean.setSub_channel_id(cursor.getString(13));
					modulesDataBean.setSub_channel_name(cursor.getString(14));
					modulesDataBean.setPass_status(cursor.getString(15));

					modulesList.add(modulesDataBean);
				}
			}
		}
		catch (Exception e) {
			// On error the modules collected so far are returned.
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return modulesList;
	}

    /**
     * Returns leads that have no matching row in lead_action_table, a page at a time. marginFirst
     * is the LIMIT offset and count the page size. An empty _query lists all such leads, and a
     * null _query throws inside the try, so an empty list is returned.
     */
    public ArrayList<LeadsBean> searchLeadsWithoutAction(String marginFirst, String count, String _query) {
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
     * moduleId is matched against the mid column. Grouping by mid yields at most one row per
     * module.
     */
    public ArrayList<ModulesDataBean> getModuleById(String moduleId) {
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabaseObj = dbHelper.getReadableDatabase();
        ArrayList<ModulesDataBean> beanList = new ArrayList<>();
        try {
            cursor = sqLiteDatabaseObj.query("module_data_table", new String[]{"mid", "chid", "module_name", "module_desc", "module_tags",
                            "module_weight", "module_image", "module_created_on", "module_status", "module_enddate", "completed_date",
                            "pass_all_docs_viewed", "all_docs_viewed_points", "module_level_feedback", "certification", "user_points",
                            "quiz_avg_pass_percent", "pass_status", "firebase_id", "chat_name", "chat_status", "module_id", "author_name", "mod_reference",
                            "mod_score", "mod_critical", "badge_enable", "badge_time", "badge_image", "badge_id", "badge_title", "themes", "pre_req_module",
                            "equi_module", "completion_type"}, "mid =? AND module_status =? AND module_channel_status =?", new String[]{moduleId, "0", "0"},
                    "mid", null, null);
            if (cursor.getCount() > 0) {
                // A module_enddate of "0" means the module never expires. Any other value is read
                // as a timestamp, and a null value throws, which ends the loop and returns the
                // modules collected so far.
                while (cursor.moveToNext()) {
                    // skip modules whose end date has already passed
                    if (!cursor.getString(9).equals("0") && cursor.getLong(9) <= AppUtils.getCurrentTimeInSeconds()) {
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
                        "(themes LIKE ? OR themes LIKE ?) AND module_status =? AND module_channel_status =? ",
                        new String[]{"%" + theme + ",%", "%" + theme, "0", "0"}, "mid", null, "module_weight");
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // skip modules whose end date has already passed
                    if (!cursor.getString(9).equals("0") && cursor.getLong(9) <= AppUtils.getCurrentTimeInSeconds()) {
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
    public ArrayList<QuizOptionListBean> getQuizOptionList(String quiz_id, String ques_id) {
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
                String curDate = AppUtils.getCurrentTimestamp();
                mCursor = db.query(true, table, columns, "status =? AND occurrence_type = ? AND start_date <= ? AND occurrence_duedate <= ? ", new String[]{"1", occType, curDate, curDate}, "rid", null, "rid DESC", null);
            } else if ((occType.equalsIgnoreCase("1") || occType.equalsIgnoreCase("0")) && !id.isEmpty() && !reportIds.isEmpty() && redId.isEmpty()) {
                mCursor = db.query(true, table, columns, "status =? AND occurrence_type = ? AND rid = ?  ", new String[]{"1", occType, id}, "rid", null, null, null);
            } else if (((occType.equalsIgnoreCase("1")) && (!id.isEmpty() && ((reportIds.isEmpty()) && (!redId.isEmpty()))))) {
                String curDate = AppUtils.getCurrentTimestamp();
                mCursor = db.query("report_list_table", columns, "status =? AND occurrence_type =? AND start_date <=? AND occurrence_duedate <=? AND rid =? AND rdid > ? ", new String[]{"1", occType, curDate, curDate, id, redId}, null, null, "occurrence_duedate DESC", "3");
            } else {
                String curDate = AppUtils.getCurrentTimestamp();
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
            values.put("date", AppUtils.getCurrentTimestamp());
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
            values1.put("submitted_date", AppUtils.getCurrentTimestamp());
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
                    if (enddate.equals("0") || cursor.getLong(9) > AppUtils.getCurrentTimeInSeconds()) {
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
            long d = AppUtils.getCurrentTimeInSeconds() - 5184000L;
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
                    if (enddate.equals("0") || cursor.getLong(4) > AppUtils.getCurrentTimeInSeconds()) {
                        ModuleItem item = new ModuleItem();
                        item.setMid(cursor.getString(0));
                        item.setName(cursor.getString(1));
                        item.setCreatedOn(cursor.getString(2));
                        item.setCompletedDate(cursor.getString(3));
                        item.setImageUrl(cursor.getString(5));
                        item.setChannelName(cursor.getString(6));
                        item.setDescription(cursor.getString(7));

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
            initialValues.put("upload_time", AppUtils.getCurrentTimestamp());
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
                        if (enddate.equals("0") || cursor.getLong(1) > AppUtils.getCurrentTimeInSeconds())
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

    //Channel methods
    public long insertChannels(List<ContentListDataBean> channel_data) {
        long l_res = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement("insert into channel_data_table (chid, channel_name, channel_desc, channel_tags, channel_weight, channel_manager, " +
                    "channel_created_by, channel_image, channel_created_on, channel_status, channel_managers) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
            for (ContentListDataBean c : channel_data) {
                // Each row gets its own try, so a row with a non-numeric id, weight, manager,
                // creator, date or status, or a null string field, is skipped and the rest of the
                // batch still goes in. bindString throws on null.
                try{
                    stmt.bindLong(1, Long.parseLong(c.getChid()));
                    stmt.bindString(2, c.getChannel_name());
                    stmt.bindString(3, c.getChannel_desc());
                    stmt.bindString(4, c.getChannel_tags());
                    stmt.bindLong(5, Long.parseLong(c.getChannel_weight()));
                    stmt.bindLong(6, Long.parseLong(c.getChannel_manager()));
                    stmt.bindLong(7, Long.parseLong(c.getCreated_by()));
                    stmt.bindString(8, c.getChannel_image());
                    stmt.bindLong(9, Long.parseLong(c.getCreated_date()));
                    stmt.bindLong(10, Long.parseLong(c.getChannel_status()));
                    stmt.bindString(11, c.getChannel_managers());
                    l_res = stmt.executeInsert();
                }
                catch (Exception e)
                {

                }
                // Runs after failed rows too, so the next row starts with no values left over from
                // a partly bound one.
                stmt.clearBindings();
            }
            // Reached even when some rows were skipped. The rows that did insert are committed
            // together.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        return l_res;
    }

    /**
     * Replaces the stored key/value pairs of one form. The delete uses the nid of the first
     * element only, so every element is expected to carry that same nid. An empty list deletes
     * nothing, inserts nothing and returns 0.
     */
    public long insertFormFieldValues(List<WebformKeyValueBean> formFieldData) {
        long l_res = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            if (formFieldData.size() > 0) {
                // Runs before the insert transaction starts, so this delete is not rolled back if
                // the inserts that follow fail.
                db.delete("formFieldKeyValueTable", "formNodeId=?", new String[]{String.valueOf(formFieldData.get(0).getNid())});
            }
        } catch (Exception e) {

        }
        db.beginTransaction();
        SQLiteStatement stmt = db.compileStatement("insert into formFieldKeyValueTable (formFieldKVFieldId, formFieldKVKeyId, formNodeId, formFieldKVValue) values (?, ?, ?, ?);");
        // Unlike insertChannels there is no per-row try. One non-numeric key ends the loop, the
        // transaction is never marked successful, and every insert of this batch is rolled back.
        try {
            for (int i = 0; i < formFieldData.size(); i++) {
                stmt.bindLong(1, formFieldData.get(i).getFieldId());
                stmt.bindLong(2, Long.parseLong(formFieldData.get(i).getKey()));
                stmt.bindLong(3, formFieldData.get(i).getNid());
                stmt.bindString(4, formFieldData.get(i).getValue());
                l_res = stmt.executeInsert();
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        return l_res;
    }

    /**
     * Only badges whose viewed_time is the string "0" are returned, newest created_on first.
     */
    public ArrayList<BadgesDataBean> getBadgeDetails() {
        ArrayList<BadgesDataBean> badges_data = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(" select * from badge_detail_table where viewed_time = ? order by created_on desc", new String[]{"0"});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    BadgesDataBean bdge = new BadgesDataBean();
                    bdge.setBadge_title(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeTitle)));
                    bdge.setBadge_created_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeCreatedOn)));
                    bdge.setBadge_entity_type(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeEntityType)));
                    bdge.setBadge_entity_id(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeEntityId)));
                    bdge.setBadge_entity_name(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeEntityName)));
                    bdge.setBadge_icon(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeIcon)));
                    bdge.setViewed_time(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeViewedTime)));
                    badges_data.add(bdge);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return badges_data;
    }

    public List<AccountPendingBean> getDeletedAccounts() {
        List<AccountPendingBean> aprofile_data = new ArrayList<AccountPendingBean>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] projection = {"sid", "acc_name", "json_data", "upload_time"};
            // No selection, so every queued row is returned in table order.
            cursor = db.query("account_delete_table", projection, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AccountPendingBean apb = new AccountPendingBean();
                    // sid is read as an int into the id here. getProfileUploads reads the same
                    // column as a string into the guid.
                    apb.setId(cursor.getInt(cursor.getColumnIndex("sid")));
                    apb.setAcc_name(cursor.getString(cursor.getColumnIndex("acc_name")));
                    apb.setJson(cursor.getString(cursor.getColumnIndex("json_data")));
                    apb.setTime(cursor.getString(cursor.getColumnIndex("upload_time")));
                    aprofile_data.add(apb);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return aprofile_data;
    }

    /**
     * Returns the column at position 2 of the first leaderboard row whose gid equals key, or ""
     * when there is none.
     */
    public String getValueByKey(String key){
        String value="";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String[] selectionArgs={key};
            cursor = db.query(AppDatabaseHelper.leaderboardTable, null, AppDatabaseHelper.leaderboardGid  + "=?",selectionArgs,null,null,null,null);
            if(cursor.getCount()>0){
                if(cursor.moveToFirst()){
                    // Index 2 is positional over all columns because the projection is null.
                    // Reordering the table's columns changes what this returns.
                    value=cursor.getString(2);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    /**
     * get Quiz/Poll Questions
     */
    public ArrayList<QuizPollQuestionListBean> getQuizPollQuestions(String pid){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<QuizPollQuestionListBean> quiz_list=new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = db.query("quiz_poll_questions_table",new String[]{"pqid", "poll_media", "poll_question", "poll_answer_type", "poll_media_type", "poll_image_path",
                            "status", "created_date", "pid", "poll_request_type", "poll_others_enabled"},
                    "pid =? AND status =? AND poll_request_type !=?", new String[]{pid,"0", "Message"}, null, null, null);
            if(cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    QuizPollQuestionListBean qb=new QuizPollQuestionListBean();
                    // The indexes 0 to 10 follow the order of the projection above, so both must
                    // change together.
                    qb.setPqid(cursor.getString(0));
                    qb.setPoll_media(cursor.getString(1));
                    qb.setPoll_question(cursor.getString(2));
                    qb.setPoll_answer_type(cursor.getString(3));
                    qb.setPoll_media_type(cursor.getString(4));
                    qb.setPoll_image_path(cursor.getString(5));
                    qb.setStatus(cursor.getString(6));
                    qb.setCreated_date(cursor.getString(7));
                    qb.setPid(cursor.getString(8));
                    qb.setPoll_request_type(cursor.getString(9));
                    qb.setPoll_others_enabled(cursor.getString(10));
                    quiz_list.add(qb);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return quiz_list;
    }

    // Returns the result of the last update or insert (0 if that channel failed)
    public long upsertChannels(List<ContentListDataBean> channel_data) {
        long l_res = 0;
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for(ContentListDataBean nf :channel_data){
                long rows;
                try {
                    ContentValues cvalues = new ContentValues();
                    cvalues.put("chid",nf.getChid());
                    cvalues.put("channel_name",nf.getChannel_name());
                    cvalues.put("channel_desc",nf.getChannel_desc());
                    cvalues.put("channel_tags",nf.getChannel_tags());
                    cvalues.put("channel_weight",nf.getChannel_weight());
                    cvalues.put("channel_manager",nf.getChannel_manager());
                    cvalues.put("channel_image",nf.getChannel_image());
                    cvalues.put("channel_created_by",nf.getCreated_by());
                    cvalues.put("channel_created_on",nf.getCreated_date());
                    cvalues.put("channel_status",nf.getChannel_status());
                    cvalues.put("channel_managers",nf.getChannel_managers());
                    rows = db.update("channel_data_table",cvalues,"chid=?",new String[]{nf.getChid()});
                    if(rows<1) {
                        try {
                            // insert reports -1 rather than throwing when the row cannot be
                            // stored, so l_res can end as -1 as well as 0.
                            rows = db.insert("channel_data_table", null, cvalues);
                        }
                        catch(Exception e){
                        }
                    }
                }
                catch(Exception e){
                    rows = 0;
                }
                l_res = rows;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l_res;
    }

    /**
     * Plain inserts with no duplicate check. Calling this twice with the same reports stores them
     * twice. Returns the last row id, or -1 if that last insert failed.
     */
    public long insertWebformReports(List<WebformReportDataJSON> webform_reports) {
        long l_res =0;
        try {
            SQLiteDatabase db_admin_details = dbHelper.getWritableDatabase();
            for (WebformReportDataJSON report : webform_reports) {
                ContentValues cvalues = new ContentValues();
                cvalues.put("nid", report.getNid());
                cvalues.put("sid", report.getSid());
                cvalues.put("json_data", report.getFullJson());
                cvalues.put("latitude", report.getLatitude());
                cvalues.put("longitude", report.getLongitude());
                l_res = db_admin_details.insert("webform_upload_json_table", null, cvalues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l_res;
    }

    public ArrayList<Badges> getActiveBadges() {
        ArrayList<Badges> results = new ArrayList<Badges>();
        Cursor cursor=null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Badges not yet completed sort first (badge_completed ascending), and within each
            // group the newest created_on comes first.
            cursor = db.rawQuery(" select * from all_badges_detail_table where status = ? order by badge_completed asc, created_on desc", new String[]{"0"});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Badges badges = new Badges();
                    badges.setBmlid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesBmlid)));
                    badges.setBadge_title(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesTitle)));
                    badges.setBadge_category(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeCategory)));
                    badges.setDescription(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeDescription)));
                    badges.setBadge_img_fid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeImgFid)));
                    badges.setBadge_img(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeImg)));
                    badges.setValid_upto(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeValidUpto)));
                    badges.setBased_on_type(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnType)));
                    badges.setBased_on_point(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnPoint)));
                    badges.setBased_on_theme(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnTheme)));
                    badges.setBased_on_module(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnModule)));
                    badges.setPre_qualification_badges(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.preQualificationBadges)));
                    badges.setStatus(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesStatus)));
                    badges.setCreated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesCreatedOn)));
                    badges.setCertificate_id(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.certificateId)));
                    badges.setCertificate_path(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.certificatePath)));
                    badges.setBadge_completed(cursor.getInt(cursor.getColumnIndex(AppDatabaseHelper.badgeCompleted)));
                    badges.setBadge_got_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeGotOn)));
                    results.add(badges);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor!=null)
            cursor.close();
        }
        return results;
    }

    public List<AccountPendingBean> getProfileUploads() {
        List<AccountPendingBean> aprofile_data = new ArrayList<AccountPendingBean>();
        Cursor cursor=null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] projection = {"sid", "acc_name", "json_data", "upload_time"};
            cursor = db.query("account_profile_upload_table", projection, null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AccountPendingBean apb = new AccountPendingBean();
                    apb.setGuid(cursor.getString(cursor.getColumnIndex("sid")));
                    apb.setAcc_name(cursor.getString(cursor.getColumnIndex("acc_name")));
                    apb.setJson(cursor.getString(cursor.getColumnIndex("json_data")));
                    apb.setTime(cursor.getString(cursor.getColumnIndex("upload_time")));
                    aprofile_data.add(apb);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return aprofile_data;
    }

    // Counts leads created since the start of the current month
    public int countAllLeadsThisMonth() {
        int i = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String the_query = null;
        Cursor query_cursor=null;
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            long startTime = c.getTimeInMillis();

            // lead_created holds seconds and startTime holds milliseconds, hence the *1000. For
            // example, 1700000000 s becomes 1700000000000 ms before the comparison. startTime is a
            // long computed here, so concatenating it into the SQL puts no outside text into the
            // query.
            the_query = "select * from leads_table where leads_table.lead_created*1000 >= " + startTime;
            query_cursor = db.rawQuery(the_query, new String[]{});
            if (query_cursor.getCount() > 0) {
                // The count is the number of rows the cursor walks, which equals getCount().
                while (query_cursor.moveToNext()) {
                    i++;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if(query_cursor!=null)
                query_cursor.close();
        }

        return i;
    }

    /**
     * get Quiz Questions
     */
    public ArrayList<QuizQuestionListBean> getQuizQuestions(String quiz_id){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<QuizQuestionListBean> quiz_list=new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = db.query("quiz_questions_table",
                    new String[]{"question_id", "quiz_id", "question_type", "question_text", "question_image", "question_weight",
                            "question_tags", "question_created", "question_status", "question_time_limit", "answer_type",
                            "media_type", "total_points", "request_type", "ans_explanation" },
                    "quiz_id =? AND question_status =?", new String[]{quiz_id,"0"}, "question_id",null,"question_weight");

            if(cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    QuizQuestionListBean qb = new QuizQuestionListBean();
                    qb.setQues_id(cursor.getString(0));
                    qb.setQuiz_id(cursor.getString(1));
                    qb.setQues_type(cursor.getString(2));
                    qb.setQues_text(cursor.getString(3));
                    qb.setQues_image(cursor.getString(4));
                    qb.setQues_weight(cursor.getString(5));
                    qb.setQues_tags(cursor.getString(6));
                    qb.setQues_date(cursor.getString(7));
                    qb.setQues_status(cursor.getString(8));
                    qb.setQues_time_limit(cursor.getString(9));
                    qb.setAnswer_type(cursor.getString(10));
                    qb.setMedia_type(cursor.getString(11));
                    qb.setTotal_points(cursor.getString(12));
                    qb.setRequest_type(cursor.getString(13));
                    qb.setAns_explanation(cursor.getString(14));

                    quiz_list.add(qb);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return quiz_list;
    }

    /**
     * Matches documents on the pair of entity id and mid, not on the summary id, so a changed
     * summary id for the same pair overwrites the stored one. The whole list is written in one
     * transaction, and any exception rolls back every document in it.
     */
    public long upsertDocuments(ArrayList<DocumentSummaryBean> docsList)
    {
        long l_res = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try{
            db.beginTransaction();
            for(DocumentSummaryBean d :docsList)
            {
                ContentValues cvalues = new ContentValues();
                cvalues.put(AppDatabaseHelper.documentSummaryId,d.getId());
                cvalues.put(AppDatabaseHelper.documentCmid,d.getCmid());
                cvalues.put(AppDatabaseHelper.documentMid,d.getMid());
                cvalues.put(AppDatabaseHelper.docType,d.getDoc_type());
                cvalues.put(AppDatabaseHelper.entityType,d.getEntity_type());
                cvalues.put(AppDatabaseHelper.entityId,d.getEntity_id());
                cvalues.put(AppDatabaseHelper.totalCount,d.getTotal_count());
                cvalues.put(AppDatabaseHelper.totalTime,d.getTotal_time());
                cvalues.put(AppDatabaseHelper.totalLikes,d.getTotal_likes());
                cvalues.put(AppDatabaseHelper.createdOn,d.getCreated_on());
                cvalues.put(AppDatabaseHelper.updatedOn,d.getUpdated_on());
                cvalues.put(AppDatabaseHelper.documentStatus,d.getStatus());
                // update gives a count of changed rows and insert gives a new row id (-1 on
                // failure). The returned value is whichever of these the last document produced.
                l_res = db.update(AppDatabaseHelper.documentSummaryTable, cvalues, AppDatabaseHelper.entityId +" =? AND "+AppDatabaseHelper.documentMid+" =?", new String[]{d.getEntity_id(), d.getMid()});
                if(l_res<1) {
                    l_res = db.insert(AppDatabaseHelper.documentSummaryTable, null, cvalues);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        return l_res;
    }

    /**
     * Same update-then-insert pattern as upsertDocuments, matched on the webinar id alone, all in
     * one transaction.
     */
    public long upsertWebinars(ArrayList<WebinarDataBean> webinarDataList)
    {
        long l_res = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            for(WebinarDataBean w :webinarDataList)
            {
                ContentValues cvalues = new ContentValues();
                cvalues.put(AppDatabaseHelper.webinarId,w.getWebinar_id());
                cvalues.put(AppDatabaseHelper.webinarMid,w.getWebinar_mid());
                cvalues.put(AppDatabaseHelper.meetingTitle,w.getMeeting_title());
                cvalues.put(AppDatabaseHelper.meetingDesc,w.getMeeting_desc());
                cvalues.put(AppDatabaseHelper.meetingPresenters,w.getMeeting_presenters());
                cvalues.put(AppDatabaseHelper.meetingStartDate,w.getMeeting_start_date());
                cvalues.put(AppDatabaseHelper.meetingZone,w.getMeeting_zone());
                cvalues.put(AppDatabaseHelper.meetingEndDate,w.getMeeting_end_date());
                cvalues.put(AppDatabaseHelper.callDetails,w.getCall_details());
                cvalues.put(AppDatabaseHelper.participantsCount,w.getParticipants_count());
                cvalues.put(AppDatabaseHelper.regCloseDate,w.getReg_close_date());
                cvalues.put(AppDatabaseHelper.regZone,w.getReg_zone());
                cvalues.put(AppDatabaseHelper.webinarCreatedOn,w.getCreated_on());
                cvalues.put(AppDatabaseHelper.webinarUpdatedOn,w.getUpdated_on());
                cvalues.put(AppDatabaseHelper.webinarCreatedBy,w.getCreated_by());
                cvalues.put(AppDatabaseHelper.webinarStatus,w.getStatus());
                cvalues.put(AppDatabaseHelper.isRegistered,w.getIs_registered());
                l_res = db.update(AppDatabaseHelper.webinarDetailTable, cvalues, AppDatabaseHelper.webinarId +" =?", new String[]{w.getWebinar_id()});
                if(l_res<1) {
                    l_res = db.insert(AppDatabaseHelper.webinarDetailTable, null, cvalues);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        return l_res;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting active channels
     *******************************************************************************************/
    public ArrayList<ContentListDataBean> getChannels(String chid, String limit) {

        // This is opened outside the try, so a failure here reaches the caller rather than
        // yielding an empty list.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ContentListDataBean> channel_arr = new ArrayList<ContentListDataBean>();

        try {
            String[] query_KEYS = new String[]{
                    "chid",
                    "channel_name",
                    "channel_desc",
                    "channel_tags",
                    "channel_weight",
                    "channel_manager",
                    "channel_image",
                    "channel_created_by",
                    "channel_created_on",
                    "channel_status",
                    "channel_managers"
            };

            // A non-empty chid wins whatever limit holds, and its filter ignores limit. Both
            // strings must be non-null: a null makes isEmpty throw, the catch below swallows it,
            // and an empty list comes back. limit goes straight into the LIMIT clause, so "20"
            // keeps the 20 highest chid values.
            if (chid.isEmpty() && !limit.isEmpty()) {
                // all Ids, newest first, up to limit
                cursor = db.query(
                        "channel_data_table",
                        query_KEYS,
                        "channel_status =?",
                        new String[]{"0"},
                        "chid",
                        null,
                        "chid DESC",
                        limit);
            } else if (!chid.isEmpty()) {
                // single Id having chid
                cursor = db.query(
                        "channel_data_table",
                        query_KEYS,
                        "channel_status =? AND chid =?",
                        new String[]{"0", chid},
                        "chid",
                        null,
                        null);
            } else {
                // all Id
                cursor = db.query(
                        "channel_data_table",
                        query_KEYS,
                        "channel_status =?",
                        new String[]{"0"},
                        "chid",
                        null,
                        "channel_weight");
            }


            // The indices below follow the query_KEYS order. Grouping by chid gives at most one
            // bean per chid, even when the table holds duplicates.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // KEYS: chid,channel_name,channel_desc,channel_tags,channel_weight,channel_manager,channel_image,channel_created_by,channel_created_on,channel_status,channel_managers

                    ContentListDataBean contentBean = new ContentListDataBean();
                    contentBean.setChid(cursor.getString(0));
                    contentBean.setChannel_name(cursor.getString(1));
                    contentBean.setChannel_desc(cursor.getString(2));
                    contentBean.setChannel_tags(cursor.getString(3));
                    contentBean.setChannel_weight(cursor.getString(4));
                    contentBean.setChannel_manager(cursor.getString(5));
                    contentBean.setChannel_image(cursor.getString(6));
                    contentBean.setCreated_by(cursor.getString(7));
                    contentBean.setCreated_date(cursor.getString(8));
                    contentBean.setChannel_status(cursor.getString(9));
                    contentBean.setChannel_managers(cursor.getString(10));

                    channel_arr.add(contentBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return channel_arr;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting pending accounts
     *******************************************************************************************/
    public List<AccountPendingBean> getPendingAccounts() {
        List<AccountPendingBean> dataList = new ArrayList<>();
        Cursor leadCursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // CUSTOM QUERY
            String[] guid = new String[]{"0"};
            String[] col_keys = {"sid", "acc_name", "json_data", "upload_time", "uploaded", "guid"};
            // Only rows whose guid is exactly "0" are returned.
            leadCursor = db.query("lead_upload_json_table", col_keys, "guid =?", guid, null, null, null, null);

            if (leadCursor.getCount() > 0) {
                while (leadCursor.moveToNext()) {
                    AccountPendingBean pendingBean = new AccountPendingBean();
                    // Columns are looked up by name, so reordering col_keys does not shift these
                    // reads.
                    pendingBean.setId(leadCursor.getInt(leadCursor.getColumnIndex("sid")));
                    pendingBean.setAcc_name(leadCursor.getString(leadCursor.getColumnIndex("acc_name")));
                    pendingBean.setJson(leadCursor.getString(leadCursor.getColumnIndex("json_data")));
                    pendingBean.setTime(leadCursor.getString(leadCursor.getColumnIndex("upload_time")));
                    pendingBean.setUpload_status(leadCursor.getString(leadCursor.getColumnIndex("uploaded")));
                    pendingBean.setGuid(leadCursor.getString(leadCursor.getColumnIndex("guid")));
                    dataList.add(pendingBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (leadCursor != null)
                leadCursor.close();
        }
        return dataList;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting a chat message by sender and firebase id
     *******************************************************************************************/
    public ModuleChatDataBean getChatMessage(String firebaseId, String senderId) {

        Cursor cursor = null;
        ModuleChatDataBean chatModuleBean = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(
                    "chat_table",
                    new String[]{"sender_id", "sender_name", "sender_uid", "sender_text", "timestamp", "message_id",
                            "firebase_id", "is_reply", "is_like",
                            "photo_url"},
                    "sender_id =? AND firebase_id=?",
                    new String[]{senderId, firebaseId},
                    null,
                    null,
                    null);

            // Only the first matching row is read. The result stays null when nothing matches or
            // the query throws.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    chatModuleBean = new ModuleChatDataBean();
                    // Column sender_id fills keyId, and sender_uid fills senderId.
                    chatModuleBean.setKeyId(cursor.getString(0));
                    chatModuleBean.setSenderName(cursor.getString(1));
                    chatModuleBean.setSenderId(cursor.getString(2));
                    chatModuleBean.setText(cursor.getString(3));
                    chatModuleBean.setTimestamp(cursor.getString(4));
                    chatModuleBean.setMessageId(cursor.getString(5));
                    chatModuleBean.setFirebaseId(cursor.getString(6));
                    chatModuleBean.setIsReply(cursor.getString(7));
                    chatModuleBean.setIsLike(cursor.getString(8));
                    chatModuleBean.setPhotoURL(cursor.getString(9));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return chatModuleBean;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting quiz_id,question count
     *******************************************************************************************/
    public LinkedHashMap<String, String> getQuizQuestionCounts() {

        Cursor cursor = null;
        LinkedHashMap<String, String> quiz_arr = new LinkedHashMap<>();

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Questions of type "Message" and those with a status other than "0" are not counted.
            // A quiz with no remaining questions does not appear in the map at all.
            cursor = db.rawQuery(" SELECT quiz_id,count(question_id) FROM quiz_questions_table " +
                            "where  question_status =? AND question_type !=? " +
                            "GROUP BY  quiz_id",
                    new String[]{"0", "Message"});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // KEYS: quiz_id and question_count
                    quiz_arr.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return quiz_arr;
    }

    ///////////////////// FORM SUBMIT (Webform)/////////////////////////////////////

    /********************************************************************************************
     * SYNOPIS: Method is used for storing FormFieldPoints
     *******************************************************************************************/
    public long insertFormFieldPoints(List<FormFieldPointsBean> ffpList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = 0;
        // All rows go in one transaction, so the batch is kept whole or not at all.
        db.beginTransaction();
        try {
            SQLiteStatement stmt;
            String sql = "insert into " + "form_field_points_table"
                    + " (id, rid, nid,cid,type,option_id,rules_id," +
                    " rules_info,rules_op,range_from,range_to,points)" +
                    " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

            // The statement is compiled once and rebound for each row.
            stmt = db.compileStatement(sql);
            for (int k = 0; k < ffpList.size(); k++) {
                stmt.bindLong(1, ffpList.get(k).getPid());
                stmt.bindLong(2, ffpList.get(k).getRid());
                stmt.bindLong(3, ffpList.get(k).getNid());
                stmt.bindLong(4, ffpList.get(k).getCid());
                // bindString throws on a null value. A single bean with a null string field
                // therefore sends control to the catch, and the whole batch is rolled back.
                stmt.bindString(5, ffpList.get(k).getForm_type());

                stmt.bindLong(6, ffpList.get(k).getOption_id());

                stmt.bindLong(7, ffpList.get(k).getRules_id());
                stmt.bindString(8, ffpList.get(k).getRules_info());
                stmt.bindString(9, ffpList.get(k).getRules_operator());
                stmt.bindString(10, ffpList.get(k).getRange_from());
                stmt.bindString(11, ffpList.get(k).getRange_to());
                stmt.bindDouble(12, ffpList.get(k).getPoints());

                // This keeps only the id of the most recent insert.
                rowId = stmt.executeInsert();
                // Clears the previous row's values so none of them carry over to the next bind.
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Without setTransactionSuccessful having run, ending the transaction discards every
            // row inserted in it.
            db.endTransaction();
        }
        // An empty list returns 0.
        return rowId;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting submitted form ids
     *******************************************************************************************/
    public ArrayList<String> getSubmittedFormIds() {
        Cursor cursor = null;
        ArrayList<String> sid_arr = new ArrayList<>();

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] col_keys = new String[]{"sid"};
            String[] values = new String[]{"0", "1"};

            // Only submissions whose ser_sid is "0" or "1" are listed.
            cursor = db.query("form_submission_table", col_keys, "ser_sid =? OR ser_sid =?", values, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sid_arr.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sid_arr;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting mid-->channel_name (type 1) or mid-->"channel_name > module_name"
     *******************************************************************************************/
    public HashMap<String, String> getModuleChannelPaths(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HashMap<String, String> mid_arr = new HashMap<>();
        try {
            // The WHERE conditions on module_channel_status and module_status drop channels with
            // no matching module, because NULL never equals "0". Every row left therefore has a
            // mid.
            cursor = db.rawQuery(" SELECT DISTINCT MD.mid,MD.module_name,CH.chid,CH.channel_name " +
                    "FROM channel_data_table AS CH LEFT JOIN module_data_table as MD ON MD.chid =CH.chid " +
                    "WHERE CH.channel_status= ? AND module_channel_status=? AND module_status=?", new String[]{"0", "0", "0"});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // 0->mid,1->module_name,2->chid,3->channel_name
                    if (type == 1) {
                        // A repeated mid keeps the value from its last row. Any type other than 1
                        // builds the combined path.
                        mid_arr.put(cursor.getString(0), cursor.getString(3));
                    } else {
                        // For channel "Sales" and module "Leads" this gives "Sales > Leads".
                        mid_arr.put(cursor.getString(0), cursor.getString(3) + " > " + cursor.getString(1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return mid_arr;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getDraftForms
     *******************************************************************************************/
    public ArrayList<WebformDraftFormBean> getDraftForms(String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<WebformDraftFormBean> dataList = new ArrayList<>();

        try {
            String[] query_KEYS = new String[]{
                    "id",
                    "title",
                    "nid",
                    "full_json",
                    "date",
                    "type",
                    "due_date",
                    "account_name",
                    "account_guid"
            };

            // A non-empty id selects that one draft whatever its sid. An empty id returns every
            // draft whose sid is "0". A null id throws, the catch swallows it, and an empty list
            // comes back.
            if (!id.isEmpty()) {
                cursor = db.query(
                        "form_submit_draft_table",
                        query_KEYS,
                        "id =?",
                        new String[]{id},
                        null,
                        null,
                        null);
            } else {
                cursor = db.query(
                        "form_submit_draft_table",
                        query_KEYS,
                        "sid =?",
                        new String[]{"0"},
                        null,
                        null,
                        null);
            }


            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    WebformDraftFormBean fBean = new WebformDraftFormBean();
                    fBean.setPid(cursor.getInt(0));
                    fBean.setTitle(cursor.getString(1));
                    fBean.setNid(cursor.getString(2));
                    fBean.setFullJson(cursor.getString(3));
                    fBean.setDate(cursor.getString(4));
                    fBean.setForm_type(cursor.getInt(5));
                    fBean.setDue_date(cursor.getString(6));
                    fBean.setAccount_name(cursor.getString(7));
                    // The display text is derived from the same due_date column stored just above.
                    fBean.setDueDateText(AppUtils.formatDueDate(cursor.getString(6)));
                    fBean.setAccount_guid(cursor.getString(8));
                    dataList.add(fBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getReportList
     *******************************************************************************************/
    public List<ReportListBean> getReportList(String occType, String rId, String[] rdIds) {
        List<ReportListBean> reportBeanList = new ArrayList<ReportListBean>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String dueDate = AppUtils.getCurrentTimestamp();
            String startDate = AppUtils.getCurrentTimestamp();

            // The order must match the placeholders. start_date is compared with the current
            // date-time, and occurrence_duedate with the value from getDueDateLimit.
            String[] selectionArgs = new String[]{occType, rId, dueDate, startDate};

            // An empty array uses the query without the NOT IN clause. A null array throws here,
            // and the catch returns an empty list.
            if (rdIds.length <= 0) {
                cursor = db.rawQuery("select * from report_list_table where occurrence_type = ?" +
                        " AND rid = ? AND start_date < ? AND occurrence_duedate < ?" +
                        " order by occurrence_duedate DESC", selectionArgs);
            } else {
                // one placeholder per excluded rdid
                StringBuilder placeholders = new StringBuilder();
                for (int k = 0; k < rdIds.length; k++) {
                    // Three ids give "?, ?, ?", so the number of placeholders always equals
                    // rdIds.length.
                    placeholders.append(k == 0 ? "?" : ", ?");
                }
                // The four base args come first, then the ids. With three ids, allArgs holds 7
                // values in placeholder order.
                String[] allArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + rdIds.length);
                System.arraycopy(rdIds, 0, allArgs, selectionArgs.length, rdIds.length);

                cursor = db.rawQuery("select * from report_list_table where occurrence_type = ?" +
                        " AND rid = ? AND start_date < ? AND occurrence_duedate < ?" +
                        " AND rdid NOT IN (" + placeholders + ")" +
                        " order by occurrence_duedate DESC", allArgs);
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ReportListBean bean = new ReportListBean();
                    // Columns are read by name because the query selects *.
                    bean.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
                    bean.setRdid(cursor.getInt(cursor.getColumnIndex("rdid")));
                    bean.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
                    bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    bean.setGid(cursor.getString(cursor.getColumnIndex("gid")));
                    bean.setOccurrenceType(cursor.getString(cursor.getColumnIndex("occurrence_type")));
                    bean.setGps(cursor.getInt(cursor.getColumnIndex("gps")));
                    bean.setDetails(cursor.getString(cursor.getColumnIndex("details")));
                    bean.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    bean.setDueDateType(cursor.getString(cursor.getColumnIndex("duedate_type")));
                    bean.setDueDate(cursor.getString(cursor.getColumnIndex("occurrence_duedate")));
                    bean.setDueDateDetails(cursor.getString(cursor.getColumnIndex("duedate_details")));
                    bean.setPeriodicType(cursor.getString(cursor.getColumnIndex("periodic_type")));
                    reportBeanList.add(bean);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return reportBeanList;
    }

    /**
     * Returns the questions of one quiz, skipping "Message" questions and those whose status is
     * not "0". Grouping by question_id keeps one row per question id. No ORDER BY is given, so
     * this query does not fix the row order.
     */
    public ArrayList<QuizQuestionListBean> getQuizQuestionsWithoutMessages(String quizId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<QuizQuestionListBean> ques_arr = new ArrayList<>();

        try {
            cursor = db.query(
                    "quiz_questions_table",
                    new String[]{"question_id",
                            "quiz_id",
                            "question_type",
                            "question_text",
                            "question_image",
                            "question_weight",
                            "question_tags",
                            "question_created",
                            "question_status",
                            "question_time_limit",
                            "answer_type",
                            "media_type",
                            "total_points",
                            "request_type",
                            "ans_explanation"},
                    "quiz_id =? AND question_status =? AND question_type !=?",
                    new String[]{quizId, "0", "Message"},
                    "question_id",
                    null,
                    null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    QuizQuestionListBean queBean = new QuizQuestionListBean();
                    queBean.setQues_id(cursor.getString(0));
                    queBean.setQuiz_id(cursor.getString(1));
                    queBean.setQues_type(cursor.getString(2));
                    queBean.setQues_text(cursor.getString(3));
                    queBean.setQues_image(cursor.getString(4));
                    queBean.setQues_weight(cursor.getString(5));
                    queBean.setQues_tags(cursor.getString(6));
                    queBean.setQues_date(cursor.getString(7));
                    queBean.setQues_status(cursor.getString(8));
                    queBean.setQues_time_limit(cursor.getString(9));
                    queBean.setAnswer_type(cursor.getString(10));
                    queBean.setMedia_type(cursor.getString(11));
                    queBean.setTotal_points(cursor.getString(12));
                    queBean.setRequest_type(cursor.getString(13));
                    queBean.setAns_explanation(cursor.getString(14));

                    ques_arr.add(queBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ques_arr;
    }

    /**
     * Inserts one row per bean with no transaction. If an exception stops the loop partway, the
     * rows already inserted stay. created_date is taken separately for each row. An empty list
     * returns 0.
     */
    public long insertSubmittedFieldPoints(List<FormFieldPointsBean> pending_points) {

        long row_id = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            for (FormFieldPointsBean pointBean : pending_points) {
                ContentValues pointValue = new ContentValues();
                pointValue.put("sid", pointBean.getSid());
                pointValue.put("nid", pointBean.getNid());
                pointValue.put("cid", pointBean.getCid());
                pointValue.put("rules_id", pointBean.getRules_id());
                pointValue.put("points", pointBean.getPoints());
                pointValue.put("created_date", AppUtils.getCurrentTimestamp());

                // db.insert returns -1 on failure instead of throwing. row_id reflects only the
                // last bean, so it can be -1 even when earlier rows were stored.
                row_id = db.insert("form_submitted_field_points_table", null, pointValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row_id;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting the key/value pairs of a webform node
     *******************************************************************************************/

    public List<WebformKeyValueBean> getWebformKeyValues(String subform_nid) {
        List<WebformKeyValueBean> webformKeyValueBeanList = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursor = db.query(
                    "formFieldKeyValueTable", // a. table
                    new String[]{"formFieldKVFieldId", "formFieldKVKeyId", "formFieldKVValue", "formNodeId"}, // b. column names
                    "formNodeId =? ", // c. selections
                    new String[]{subform_nid}, // d. selections args
                    null, // e. group by
                    null, // f. having
                    null); // g. order by


            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WebformKeyValueBean webformKeyValueBean = new WebformKeyValueBean();
                    webformKeyValueBean.setFieldId(cursor.getInt(cursor.getColumnIndex("formFieldKVFieldId")));
                    // The key id is read as an int and turned into text, so a stored 7 becomes
                    // "7".
                    webformKeyValueBean.setKey(String.valueOf(cursor.getInt(cursor.getColumnIndex("formFieldKVKeyId"))));
                    webformKeyValueBean.setValue(cursor.getString(cursor.getColumnIndex("formFieldKVValue")));
                    webformKeyValueBeanList.add(webformKeyValueBean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return webformKeyValueBeanList;
    }

    /********************************************************************************************
     * SYNOPIS: Method is used for getting mid-->channel_name (type 1) or mid-->channel_name and module_name on two lines
     *******************************************************************************************/
    public HashMap<String, String> getModuleChannelLabels(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HashMap<String, String> mid_arr = new HashMap<>();
        try {
            // This is the same query as getModuleChannelPaths, so channels without a matching
            // module are excluded here too.
            cursor = db.rawQuery(" SELECT DISTINCT MD.mid,MD.module_name,CH.chid,CH.channel_name FROM channel_data_table AS CH LEFT JOIN module_data_table as MD ON MD.chid =CH.chid WHERE CH.channel_status= ? AND module_channel_status=? AND module_status=?", new String[]{"0", "0", "0"});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // 0->mid,1->module_name,2->chid,3->channel_name
                    if (type == 1) {
                        mid_arr.put(cursor.getString(0), cursor.getString(3));
                    } else {
                        // For channel "Sales" and module "Leads" this gives "Sales \nLeads", with
                        // a space before the line break.
                        mid_arr.put(cursor.getString(0), cursor.getString(3) + " \n" + cursor.getString(1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mid_arr;
    }

    private static final String FORM_SUBMIT_DRAFT_TABLE = "form_submit_draft_table";

    //Draft Table

    private static final String FORM_DRAFT_FULL_JSON="full_json";
    private static final String FORM_DRAFT_DATE="date";
    private static final String FORM_DRAFT_NID="nid";
    private static final String FORM_DRAFT_TITLE="title";
    private static final String FORM_DRAFT_ID="id";
    private static final String FORM_DRAFT_SHARED_TYPE="type";
    private static final String FORM_DRAFT_SHARED_DUE_DATE="due_date";
    private static final String FORM_DRAFT_SHARED_FROM="account_name";
    private static final String FORM_DRAFT_ACCOUNT_GUID="account_guid";

    private static final String CHAT_TABLE_NAME = "chat_table";

    private static final String SENDER_TEXT = "sender_text";
    private static final String TIME_STAMP = "timestamp";
    private static final String MESSAGE_ID = "message_id";
    private static final String SENDER_ID = "sender_id";
    private static final String SENDER_UID = "sender_uid";
    private static final String FIREBASE_ID = "firebase_id";
    private static final String SENDER_NAME = "sender_name";
    private static final String IS_REPLY = "is_reply";
    private static final String IS_LIKE = "is_like";
    private static final String PHOTO_URL = "photo_url";
    private static final String USER_CHAT_STATUS = "chat_status";

    /**
     * Both save methods treat docid, mid and taken_date together as the key of a row in this
     * table.
     */
    private static final String HTML_EVALUATION_TABLE_NAME = "html_score_info";
    private static final String DOCID = "docid";
    private static final String FORM_MID = "mid";
    private static final String FORM_SCORE = "points";
    private static final String FORM_TYPE = "doc_type";
    private static final String FORM_STATUS = "status";
    private static final String FORM_TAKEN_DATE = "taken_date";
    private static final String FORM_DATA = "quiz_info";
    private static final String FORM_PASS_PERC = "pass_perc";
    private static final String FORM_MAX_SCORE = "max_score";


    //Pending Full json table
    private static final String WEBFORM_SUBMIT_UPLOAD_PENDING_JSON_TABLE_NAME="webform_upload_json_table";

    private static final String WEBFORM_SUBMIT_DRAFT_SID="sid";

    private static final String WEBFORM_SUBMIT_LATITUDE="latitude";
    private static final String WEBFORM_SUBMIT_LONGITUDE="longitude";
    private static final String WEBFORM_SUBMIT_JSON="json_data";

    private static final String WEBFORM_SUBMIT_UPLOAD_PENDING_JSON_TABLE_STATUS ="status";
    private static final String WEBFORM_SUBMIT_NID ="nid";

    //Webform field definitions
    private static final String FORM_RULES_TABLE_NAME="formFieldTable";
    private static final String FORM_NODE_ID="formNodeId";
    private static final String FORM_FIELD_ID="formFieldId";
    private static final String FORM_FIELD_NAME="formFieldName";
    private static final String FORM_FIELD_TYPE="formFieldType";
    private static final String FORM_FIELD_DEFAULT_VALUE="formFieldDefaultValue";
    private static final String FORM_FIELD_IS_MANDATORY="formFieldIsManadatory";
    private static final String FORM_FIELD_WEIGHT="formFieldWeight";
    private static final String FORM_FIELD_CAMERA_TYPE="formFieldCameraType";
    private static final String FORM_FIELD_IS_MULTIPLE_SELECT="formFieldIsMultipleSelected";
    private static final String FORM_FIELD_AS_LIST="formFieldAsList";


    /**
     * Returns the drafts of one form, or every draft when nodeId is empty, in which case formid is
     * ignored. nodeId is matched against the sid column and formid against nid. A null nodeId
     * fails inside the try block and yields an empty list.
     */
    public ArrayList<WebformDraftFormBean> getFormDrafts(String nodeId, String formid)
    {

            SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
            ArrayList<WebformDraftFormBean> formDraftBeansArr = new ArrayList<WebformDraftFormBean>();
            Cursor cursor=null;
            try
            {
                // The loop reads columns by position, so this order must match indexes 0 to 8
                // below.
                String[] columnNames = new String[]{FORM_DRAFT_ID,FORM_DRAFT_TITLE,FORM_DRAFT_NID,FORM_DRAFT_FULL_JSON,FORM_DRAFT_DATE,FORM_DRAFT_SHARED_TYPE,FORM_DRAFT_SHARED_DUE_DATE,FORM_DRAFT_SHARED_FROM,FORM_DRAFT_ACCOUNT_GUID};

                if (!nodeId.isEmpty()) {
                    cursor = appSqLiteDatabase.query(FORM_SUBMIT_DRAFT_TABLE, columnNames, "sid =? AND " + FORM_DRAFT_NID + " =?", new String[]{nodeId, formid}, null, null, null);
                } else {
                    cursor = appSqLiteDatabase.query(FORM_SUBMIT_DRAFT_TABLE, columnNames, null, null, null, null, null);
                }

                int rows=cursor.getCount();
                if(rows>0)
                {
                    WebformDraftFormBean webformDraftFormBean;
                    while (cursor.moveToNext()) {
                        webformDraftFormBean = new WebformDraftFormBean();
                        webformDraftFormBean.setPid(cursor.getInt(0));
                        webformDraftFormBean.setTitle(cursor.getString(1));
                        webformDraftFormBean.setNid(cursor.getString(2));
                        webformDraftFormBean.setFullJson(cursor.getString(3));
                        webformDraftFormBean.setDate(cursor.getString(4));
                        webformDraftFormBean.setForm_type(cursor.getInt(5));
                        webformDraftFormBean.setDue_date(cursor.getString(6));

                        webformDraftFormBean.setAccount_name(cursor.getString(7));

                        // Column 6 is read twice: the raw due date is kept as stored, and a
                        // formatted copy is kept as text.
                        String dueDateCon= AppUtils.formatDueDate(cursor.getString(6));
                        webformDraftFormBean.setDueDateText(dueDateCon);

                        webformDraftFormBean.setAccount_guid(cursor.getString(8));

                        formDraftBeansArr.add(webformDraftFormBean);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor!=null) {
                    cursor.close();
                }
            }
            return formDraftBeansArr;
    }

    /**
     * Maps message_id to its number of likes (key 1) or replies (any other key) under one
     * firebase_id. Messages with none are absent from the map, so a missing id means zero.
     */
    public HashMap<String,Integer> getChatCounts(String firebaseId ,int key){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HashMap<String,Integer> countMap=new HashMap<>();
        try{

            if(key == 1)
                cursor = appSqLiteDatabase.rawQuery(" select message_id,count(*) from "+CHAT_TABLE_NAME+" where firebase_id =? AND is_like =? group by message_id",new String[] {firebaseId,"1"});
            else
                cursor = appSqLiteDatabase.rawQuery(" select message_id,count(*) from "+CHAT_TABLE_NAME+" where firebase_id =? AND is_reply =? group by message_id",new String[] {firebaseId,"1"});


            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    countMap.put(cursor.getString(0),cursor.getInt(1));
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return countMap;

    }

    /**
     * Maps quiz_id to its restriction value for module mid. If two rows share a quiz_id, the row
     * read later overwrites the earlier one.
     */
    public HashMap<Integer, Float> getQuizRestrictions(String mid) {
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        HashMap<Integer, Float> restrMap = new HashMap<>();
        Cursor cursor = null;
        try{

            // Table and column names here are literals rather than constants, so a schema rename
            // must also edit this call.
            cursor = appSqLiteDatabase.query("quiz_header_table", new String[]{"quiz_id" ,"quiz_restrictions"},  "quiz_mid =?",new String[] {mid}, null, null, null);

            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    restrMap.put(cursor.getInt(0),cursor.getFloat(1));
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return restrMap;

    }

    /**
     * Upserts each score row. pass_perc is always written as "0" here; saveHtmlScoresWithStatus
     * writes the real percentage and two status columns. The result reflects only the last bean:
     * the count of updated rows, or the new row id from insert (-1 if that insert failed), and 0
     * for an empty list. No transaction wraps the loop, so an exception part way leaves earlier
     * rows written.
     */
    public long saveHtmlScores(List<HTMLScoreInfoDataBean> scores){
        long numberOfRowsInserted = 0;
        try {
            SQLiteDatabase  appSqLiteDatabase = dbHelper.getWritableDatabase();

            for(HTMLScoreInfoDataBean body : scores){
                ContentValues values = new ContentValues();
                values.put(DOCID, body.getDocid());
                values.put(FORM_MID, body.getMid());
                values.put(FORM_SCORE, body.getScore());
                values.put(FORM_TAKEN_DATE, body.getTaken_date());
                values.put(FORM_TYPE, body.getDocType());
                values.put(FORM_STATUS, body.getDocStatus());
                values.put(FORM_DATA, body.getDocScoreData());

                values.put(FORM_PASS_PERC, "0");
                values.put(FORM_MAX_SCORE, body.getMaxScore());

                // Updating first means a repeat of the same docid, mid and taken_date replaces the
                // stored score instead of adding a second row.
                numberOfRowsInserted = appSqLiteDatabase.update(HTML_EVALUATION_TABLE_NAME, values, DOCID + "=? AND "+FORM_MID+"=? AND "+FORM_TAKEN_DATE+ " =?", new String[]{body.getDocid(),body.getMid(),body.getTaken_date()});

                // Nothing matched that triple, so the row is new.
                if(numberOfRowsInserted < 1){
                    numberOfRowsInserted = appSqLiteDatabase.insert(HTML_EVALUATION_TABLE_NAME, null, values);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return  numberOfRowsInserted ;
    }

    /**
     * An empty fieldId returns every field of the node; otherwise only the matching field. Rows
     * come back in ascending weight order, and the returned list keeps that order.
     */
    public List<WebformBean> getFormFields(String nodeId,String fieldId) {
        Cursor cursor=null;
        List<WebformBean> formFieldBeanArr = new ArrayList<>();
        try
        {
            SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
            String orderBY= FORM_FIELD_WEIGHT+" ASC";

            String[] columnNames = {
                    FORM_NODE_ID,
                    FORM_FIELD_ID,
                    FORM_FIELD_NAME,
                    FORM_FIELD_TYPE,
                    FORM_FIELD_DEFAULT_VALUE,
                    FORM_FIELD_IS_MANDATORY,
                    FORM_FIELD_WEIGHT,
                    FORM_FIELD_CAMERA_TYPE,
                    FORM_FIELD_IS_MULTIPLE_SELECT,
                    FORM_FIELD_AS_LIST};
            if(fieldId.isEmpty())
            cursor = appSqLiteDatabase.query(FORM_RULES_TABLE_NAME,columnNames,FORM_NODE_ID+"=?",new String[]{String.valueOf(nodeId)},null,null,orderBY,null);
            else
                cursor = appSqLiteDatabase.query(FORM_RULES_TABLE_NAME,columnNames,FORM_NODE_ID+"=? AND "+FORM_FIELD_ID+"= ? ",new String[]{nodeId,fieldId},null,null,orderBY,null);

            int rows=cursor.getCount();
            if(rows>0)
            {

                while (cursor.moveToNext()) {
                    WebformBean mFormFieldBean = new WebformBean();
                    // Boolean.valueOf yields true only for the text "true" in any letter case;
                    // "1", other text or NULL give false. Columns are looked up by name here, so
                    // the order of columnNames does not matter.
                    mFormFieldBean.setAsList(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(FORM_FIELD_AS_LIST))));
                    mFormFieldBean.setIsMultipleSelect(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(FORM_FIELD_IS_MULTIPLE_SELECT))));
                    mFormFieldBean.setWeight(cursor.getInt(cursor.getColumnIndex(FORM_FIELD_WEIGHT)));
                    mFormFieldBean.setIsMandatory(cursor.getInt(cursor.getColumnIndex(FORM_FIELD_IS_MANDATORY)));
                    mFormFieldBean.setDefaultValue(cursor.getString(cursor.getColumnIndex(FORM_FIELD_DEFAULT_VALUE)));
                    mFormFieldBean.setFieldType(cursor.getString(cursor.getColumnIndex(FORM_FIELD_TYPE)));
                    mFormFieldBean.setFieldName(cursor.getString(cursor.getColumnIndex(FORM_FIELD_NAME)));
                    mFormFieldBean.setFieldId(cursor.getInt(cursor.getColumnIndex(FORM_FIELD_ID)));
                    mFormFieldBean.setNodeId(cursor.getInt(cursor.getColumnIndex(FORM_NODE_ID)));
                    mFormFieldBean.setCameraType(cursor.getInt(cursor.getColumnIndex(FORM_FIELD_CAMERA_TYPE)));
                    formFieldBeanArr.add(mFormFieldBean);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return formFieldBeanArr;
    }

    /**
     * key 0 with a non-empty uid loads top-level messages (is_like 0, is_reply 0), key 1 loads
     * replies and key 2 loads likes, all under firebase_id uid. Any other combination leaves
     * cursor null; the resulting exception is caught and the list comes back empty.
     */
    public ArrayList<ModuleChatDataBean> getChatMessages(String uid,int key) {
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ModuleChatDataBean> chatDataBeans = new ArrayList<>();
        try{

            String[] column_names = new String[]{
                    SENDER_ID,
                    SENDER_NAME,
                    SENDER_UID,
                    SENDER_TEXT,
                    TIME_STAMP,
                    MESSAGE_ID,
                    FIREBASE_ID,
                    IS_REPLY,
                    IS_LIKE,
                    PHOTO_URL,
                    USER_CHAT_STATUS
            };

            // Grouping by sender_id yields at most one row per sender. The limit of 25 applies
            // after the newest-first sort, so it keeps the 25 most recent groups.
            if(!uid.isEmpty() && key == 0)
                cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"0","0",uid}, SENDER_ID, null, TIME_STAMP+" DESC","25");
            else if(key == 1)
                cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"0","1",uid}, SENDER_ID, null, TIME_STAMP+" DESC");
            else if(key == 2)
               cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"1","0",uid}, SENDER_ID, null, TIME_STAMP+" DESC");

            int rows=cursor.getCount();
            if(rows>0)
            {

                while (cursor.moveToNext()) {
                    ModuleChatDataBean mChatDataBean = new ModuleChatDataBean();
                    mChatDataBean.setKeyId(cursor.getString(0));
                    mChatDataBean.setSenderName(cursor.getString(1));
                    mChatDataBean.setSenderId(cursor.getString(2));
                    mChatDataBean.setText(cursor.getString(3));
                    mChatDataBean.setTimestamp(cursor.getString(4));
                    mChatDataBean.setMessageId(cursor.getString(5));
                    mChatDataBean.setFirebaseId(cursor.getString(6));
                    mChatDataBean.setIsReply(cursor.getString(7));
                    mChatDataBean.setIsLike(cursor.getString(8));
                    mChatDataBean.setPhotoURL(cursor.getString(9));
                    mChatDataBean.setStatus(cursor.getString(10));
                    // Inserting at the front reverses the cursor order, so the newest-first query
                    // becomes an oldest-first list.
                    chatDataBeans.add(0,mChatDataBean);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return chatDataBeans;
    }

    /**
     * Lists upload rows whose guid is not "0". Rows with a NULL guid are left out as well, since a
     * comparison with NULL never selects a row in SQL.
     */
    public List<AccountPendingBean> getPendingLeads(){
        Cursor cursor = null;
        List<AccountPendingBean> pendingAccounts = new ArrayList<>();
        try{
            SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
            String[] column_names = new String[] { "sid" , "acc_name" , "json_data", "upload_time","uploaded","guid"};
            String[] args = new String[]{"0"};

            cursor = appSqLiteDatabase.query("lead_upload_json_table", column_names, "guid!=?", args, null, null, null,null);

            int rows=cursor.getCount();
            if(rows>0){
                while (cursor.moveToNext()) {
                    AccountPendingBean apb = new AccountPendingBean();
                    apb.setId(cursor.getInt(cursor.getColumnIndex("sid")));
                    apb.setAcc_name(cursor.getString(cursor.getColumnIndex("acc_name")));
                    apb.setJson(cursor.getString(cursor.getColumnIndex("json_data")));
                    apb.setTime(cursor.getString(cursor.getColumnIndex("upload_time")));
                    apb.setUpload_status(cursor.getString(cursor.getColumnIndex("uploaded")));
                    apb.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    pendingAccounts.add(apb);
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
        }
        return pendingAccounts;
    }

    /**
     * Returns the message_id stored for uid in chat_keys_table, or "" when no row matches or the
     * query fails. If several rows match, the last one read wins.
     */
    public String getChatKey(String uid){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String key="";
        try{
            cursor = appSqLiteDatabase.query("chat_keys_table", new String[]{MESSAGE_ID}, FIREBASE_ID +"=?",new String[] {uid}, null, null, null);

            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    key=cursor.getString(0);
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return key;

    }

    /**
     * Counts, per docid, the rows with status "0" in module mid. count(points) skips rows whose
     * points is NULL, so those rows add nothing.
     */
    public HashMap<String,Integer> getHtmlScoreCounts(String mid){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HashMap<String,Integer> countMap=new HashMap<>();
        try{

            cursor = appSqLiteDatabase.rawQuery(" select docid,count(points) from "+HTML_EVALUATION_TABLE_NAME+" where mid =? and status =? group by docid",new String[] {mid,"0"});

            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    countMap.put(cursor.getString(0),cursor.getInt(1));
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return countMap;

    }

    /**
     * Same upsert and same return rule as saveHtmlScores, but it also stores the pass percentage,
     * completion_status and success_status.
     */
    public long saveHtmlScoresWithStatus(List<HTMLScoreInfoDataBean> scores){

        long numberOfRowsInserted = 0;
        try {
            SQLiteDatabase  appSqLiteDatabase = dbHelper.getWritableDatabase();
            for(HTMLScoreInfoDataBean body : scores){
                ContentValues values = new ContentValues();
                values.put(DOCID, body.getDocid());
                values.put(FORM_MID, body.getMid());
                values.put(FORM_SCORE, body.getScore());
                values.put(FORM_TAKEN_DATE, body.getTaken_date());
                values.put(FORM_TYPE, body.getDocType());
                values.put(FORM_STATUS, body.getDocStatus());
                values.put(FORM_DATA, body.getDocScoreData());
                values.put(FORM_PASS_PERC, body.getHtmlPercent());
                values.put(FORM_MAX_SCORE, body.getMaxScore());
                values.put("completion_status", body.getCompletion_status());
                values.put("success_status", body.getSuccess_status());
                numberOfRowsInserted = appSqLiteDatabase.update(HTML_EVALUATION_TABLE_NAME, values, DOCID + "=? AND "+FORM_MID+"=? AND "+FORM_TAKEN_DATE+ " =?", new String[]{body.getDocid(),body.getMid(),body.getTaken_date()});
                if(numberOfRowsInserted < 1){
                    numberOfRowsInserted = appSqLiteDatabase.insert(HTML_EVALUATION_TABLE_NAME, null, values);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  numberOfRowsInserted ;
    }

    /**
     * Rows whose status column equals status; nid and sid are read as ints, the json and
     * coordinates as text.
     */
    public List<WebformReportDataJSON> getPendingWebforms(String status) {

        List<WebformReportDataJSON> reportList=new ArrayList<>();
        Cursor cursor = null;
        try
        {
            SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
            cursor = appSqLiteDatabase.query(WEBFORM_SUBMIT_UPLOAD_PENDING_JSON_TABLE_NAME,new String[]{WEBFORM_SUBMIT_NID,WEBFORM_SUBMIT_DRAFT_SID,WEBFORM_SUBMIT_JSON,WEBFORM_SUBMIT_LATITUDE,WEBFORM_SUBMIT_LONGITUDE}, WEBFORM_SUBMIT_UPLOAD_PENDING_JSON_TABLE_STATUS +" =? " , new String[] { status}, null, null, null );

            int rows=cursor.getCount();
            if(rows>0)
            {

                WebformReportDataJSON reportDataJSON;
                while (cursor.moveToNext()) {
                    reportDataJSON=new WebformReportDataJSON();
                    reportDataJSON.setNid(cursor.getInt(cursor.getColumnIndex(WEBFORM_SUBMIT_NID)));
                    reportDataJSON.setSid(cursor.getInt(cursor.getColumnIndex(WEBFORM_SUBMIT_DRAFT_SID)));
                    reportDataJSON.setFullJson(cursor.getString(cursor.getColumnIndex(WEBFORM_SUBMIT_JSON)));
                    reportDataJSON.setLatitude(cursor.getString(cursor.getColumnIndex(WEBFORM_SUBMIT_LATITUDE)));
                    reportDataJSON.setLongitude(cursor.getString(cursor.getColumnIndex(WEBFORM_SUBMIT_LONGITUDE)));
                    reportList.add(reportDataJSON);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return reportList;
    }

    /**
     * Same selection as getChatMessages, but each row becomes a ChatThread. Key 0 with an empty
     * uid, or any key outside 0 to 2, gives an empty list.
     */
    public ArrayList<ChatThread> getChatThreads(String uid,int key) {
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ChatThread> chatThreads = new ArrayList<>();
        try{

            String[] column_names = new String[]{
                    SENDER_ID,
                    SENDER_NAME,
                    SENDER_UID,
                    SENDER_TEXT,
                    TIME_STAMP,
                    MESSAGE_ID,
                    FIREBASE_ID,
                    IS_REPLY,
                    IS_LIKE,
                    PHOTO_URL,
                    USER_CHAT_STATUS
            };

            if(!uid.isEmpty() && key == 0){
                cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"0","0",uid}, SENDER_ID, null, TIME_STAMP+" DESC","25");
            }else if(key == 1){
                // Keys 1 and 2 sort ascending here, and the insert at the front below turns that
                // into newest first; key 0 sorts descending and ends up oldest first.
                cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"0","1",uid}, SENDER_ID, null, TIME_STAMP);
            }else if(key == 2){
                cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"1","0",uid}, SENDER_ID, null, TIME_STAMP);
            }

            int rows=cursor.getCount();
            if(rows>0)
            {

                while (cursor.moveToNext()) {
                    ModuleChatDataBean mChatDataBean = new ModuleChatDataBean();
                    mChatDataBean.setKeyId(cursor.getString(0));
                    mChatDataBean.setSenderName(cursor.getString(1));
                    mChatDataBean.setSenderId(cursor.getString(2));
                    mChatDataBean.setText(cursor.getString(3));
                    mChatDataBean.setTimestamp(cursor.getString(4));
                    mChatDataBean.setMessageId(cursor.getString(5));
                    mChatDataBean.setFirebaseId(cursor.getString(6));
                    mChatDataBean.setIsReply(cursor.getString(7));
                    mChatDataBean.setIsLike(cursor.getString(8));
                    mChatDataBean.setPhotoURL(cursor.getString(9));
                    mChatDataBean.setStatus(cursor.getString(10));
                    // Each thread starts with an empty reply list; replies are not loaded here.
                    ChatThread chatThread = new ChatThread(mChatDataBean,new ArrayList<ModuleChatDataBean>());
                    chatThreads.add(0,chatThread);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return chatThreads;
    }

    /**
     * Returns at most one row per sender among messages with chat_status "1", sorted oldest first.
     * chat_status itself is not selected, so these beans carry no status.
     */
    public ArrayList<ModuleChatDataBean> getActiveChats(){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ModuleChatDataBean> chatDataBeans = new ArrayList<>();
        try{

            String[] column_names = new String[]{
                    SENDER_ID,
                    SENDER_NAME,
                    SENDER_UID,
                    SENDER_TEXT,
                    TIME_STAMP,
                    MESSAGE_ID,
                    FIREBASE_ID,
                    IS_REPLY,
                    IS_LIKE,
                    PHOTO_URL
            };


            cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, USER_CHAT_STATUS +" =?",new String[] {"1"}, SENDER_ID, null, TIME_STAMP);

            int rows=cursor.getCount();
            if(rows>0)
            {

                while (cursor.moveToNext()) {
                    ModuleChatDataBean mChatDataBean = new ModuleChatDataBean();
                    mChatDataBean.setKeyId(cursor.getString(0));
                    mChatDataBean.setSenderName(cursor.getString(1));
                    mChatDataBean.setSenderId(cursor.getString(2));
                    mChatDataBean.setText(cursor.getString(3));
                    mChatDataBean.setTimestamp(cursor.getString(4));
                    mChatDataBean.setMessageId(cursor.getString(5));
                    mChatDataBean.setFirebaseId(cursor.getString(6));
                    mChatDataBean.setIsReply(cursor.getString(7));
                    mChatDataBean.setIsLike(cursor.getString(8));
                    mChatDataBean.setPhotoURL(cursor.getString(9));
                    chatDataBeans.add(mChatDataBean);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return chatDataBeans;
    }

    /**
     * Message ids the given sender liked under chat key key. The group by makes each id appear
     * once even if it was liked more than once.
     */
    public ArrayList<String> getLikedMessageIds(String key,String senderId){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<String> messageIds=new ArrayList<>();
        try{

            cursor = appSqLiteDatabase.rawQuery(" select message_id from "+CHAT_TABLE_NAME+" where firebase_id =? AND is_like =? AND sender_uid = ? group by message_id",new String[] {key,"1",senderId});


            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    messageIds.add(cursor.getString(0));
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return messageIds;

    }


    /**
     * Returns the highest score per docid among status "0" rows of module mid. The CAST to REAL
     * makes the maximum numeric: stored "9" and "10" give 10.0, where a text comparison would pick
     * "9". Points that cannot be read as a number cast to 0.0.
     */
    public HashMap<String,Float> getMaxPoints(String mid){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HashMap<String,Float> countMap=new HashMap<>();
        try{

            cursor = appSqLiteDatabase.rawQuery(" select docid,MAX(CAST(points AS REAL)) from "+HTML_EVALUATION_TABLE_NAME+" where mid =? AND status =? group by docid",new String[] {mid,"0"});

            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    countMap.put(cursor.getString(0),cursor.getFloat(1));
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return countMap;

    }

     /** Saving Leads dump in local database
     *
     * @param leadsBeanArrayList : leads to save; existing rows are matched by guid
     */
    public long saveLeads(ArrayList<LeadsBean> leadsBeanArrayList) {
        long leadId = 0;
        // This call is outside the try, so a failure to open the database reaches the caller
        // rather than the catch below.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            for (LeadsBean bean : leadsBeanArrayList) {
                ContentValues values = new ContentValues();
                values.put("lead_cid", bean.getLeadId());
                values.put("lead_mid", bean.getLeadMid());
                values.put("lead_name", bean.getLeadName());
                values.put("lead_mobile", bean.getLeadMobile());
                values.put("lead_email", bean.getLeadEmail());
                values.put("lead_city", bean.getLeadCity());
                values.put("lead_pin", bean.getLeadPincode());
                values.put("lead_lat", bean.getLeadLat());
                values.put("lead_lng", bean.getLeadLng());
                values.put("lead_notes", bean.getLead_notes());
                values.put("lead_program", bean.getLeadProgram());
                values.put("lead_product", bean.getLeadProduct());
                values.put("lead_deal_stage", bean.getLeadDealStage());
                values.put("lead_deal_source", bean.getLeadSource());
                values.put("lead_created", bean.getLead_created());
                values.put("lead_updated", bean.getLead_updated());
                values.put("lead_created_by", bean.getLeadCreatedBy());
                values.put("lead_account", bean.getLead_account());
                values.put("lead_account_type", bean.getLead_assign_type());
                values.put("lead_guid", bean.getLead_guid());
                values.put("lead_manager", bean.getLeadManager());
                values.put("lead_edc", bean.getLeadEdc());
                values.put("lead_status", bean.getLead_status());
                values.put("lead_close_date", bean.getLeadClosed());
                // Matching on guid lets a re-sent lead overwrite its row instead of adding a
                // duplicate. A lead with no row for its guid falls through to the insert below.
                leadId = database.update("leads_table", values, "lead_guid=?", new String[]{bean.getLead_guid()});
                // The value kept is for the last bean only. It is an update count when a row
                // matched, or a new row id (-1 if the insert failed). An empty list returns 0.
                if(leadId < 1) {
                    leadId = database.insert("leads_table", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return leadId;
    }

    /** Getting offline webforms from local database which are in pending state
     *
     * @return list of offline saved webform
     */
    public List<WebformReportDataJSON> getPendingWebforms() {
        WebformReportDataJSON bean;
        List<WebformReportDataJSON> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            cursor  = sqLiteDatabase.query("webform_upload_json_table", new String[]{"nid", "sid", "json_data",
                            "latitude", "longitude", "status", "res_data"},
                    "status =? OR status =? OR status =? OR status =?",
                    new String[]{"0", "-1", "-2", "-3"}, null, null, null);
            if(cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    bean = new WebformReportDataJSON();
                    // Columns are looked up by name, so the order of the projection above does not
                    // matter here.
                    bean.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
                    bean.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
                    bean.setFullJson(cursor.getString(cursor.getColumnIndex("json_data")));
                    bean.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    bean.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    bean.setCodeJson(cursor.getString(cursor.getColumnIndex("res_data")));
                    list.add(bean);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();

        }
        return list;
    }


    /** Getting saved modules from local database.
     * Modules with an end date that is set and not after the current time are skipped.
     *
     * @return hashmap of saved modules, keyed by firebase id
     */
    public HashMap<String, ModulesDataBean> getModuleMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, ModulesDataBean> modulesMap = new HashMap<>();
        ModulesDataBean bean;
        Cursor cursor = null;
        try {
            cursor = db.query("module_data_table", new String[]{"mid", "chid", "module_name", "module_desc",
                    "module_tags", "module_weight", "module_image", "module_created_on", "module_status", "module_enddate",
                            "completed_date", "module_level_feedback", "firebase_id", "chat_name"},
                    "module_status =? AND module_channel_status =? AND chat_status =?",
                    new String[]{"0", "0", "1"}, "mid", null, "module_weight");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Column 9 is module_enddate. "0" means no end date; any other value must be
                    // later than AppUtils.getCurrentTimeInSeconds() for the module to be kept.
                    if(cursor.getString(9).equals("0") || cursor.getLong(9) > AppUtils.getCurrentTimeInSeconds()) {
                        bean = new ModulesDataBean();
                        // These indices follow the order of the projection array. Reordering or
                        // inserting a column there shifts every index below.
                        bean.setMid(cursor.getString(0));
                        bean.setChid(cursor.getString(1));
                        bean.setModule_name(cursor.getString(2));
                        bean.setModule_desc(cursor.getString(3));
                        bean.setModule_tags(cursor.getString(4));
                        bean.setModule_weight(cursor.getString(5));
                        bean.setModule_image(cursor.getString(6));
                        bean.setCreated_date(cursor.getString(7));
                        bean.setModule_m_status(cursor.getString(8));
                        bean.setCompleted_date(cursor.getString(10));
                        bean.setModuleFeedback(cursor.getString(11));
                        bean.setFirebaseId(cursor.getString(12));
                        bean.setChatName(cursor.getString(13));

                        // Keyed by firebase_id, not mid. Two modules sharing a firebase id leave
                        // only the later row in the map.
                        modulesMap.put(cursor.getString(12), bean);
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
        return modulesMap;
    }

    /** Getting webform drafts saved locally
      *
     * @return array list of webform drafts
     */
    public ArrayList<WebformDraftFormBean> getDraftForms() {
        WebformDraftFormBean draftFormBean = null;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<WebformDraftFormBean> arrayList = new ArrayList<>();
        try {
            cursor = db.query("form_submit_draft_table", new String[]{"id", "title", "nid", "full_json",
                    "date", "type", "due_date", "account_name", "account_guid"}, "type =?",
                    new String[]{"2"}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    draftFormBean = new WebformDraftFormBean();
                    draftFormBean.setPid(cursor.getInt(0));
                    draftFormBean.setTitle(cursor.getString(1));
                    draftFormBean.setNid(cursor.getString(2));
                    draftFormBean.setFullJson(cursor.getString(3));
                    draftFormBean.setDate(cursor.getString(4));
                    draftFormBean.setForm_type(cursor.getInt(5));
                    draftFormBean.setDue_date(cursor.getString(6));
                    draftFormBean.setAccount_name(cursor.getString(7));
                    // Column 6 is read twice: once as the raw due date above, and once here as
                    // formatted text.
                    draftFormBean.setDueDateText(AppUtils.formatDueDate(cursor.getString(6)));
                    draftFormBean.setAccount_guid(cursor.getString(8));
                    arrayList.add(draftFormBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return arrayList;
    }

    /** Counting chat messages with is_like = 0 for each firebase id that has chat keys
     *
     * @return hash map of firebase id to message count
     */
    public HashMap<String,Integer> getLikeCounts() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String,Integer> toReturn = new HashMap<>();
        Cursor cursor = null;
        try {
            // The inner join drops any firebase id with no row in chat_keys_table. If that table
            // holds several rows for one firebase id, each message is counted once per such row.
            cursor = db.rawQuery(" SELECT mo.firebase_id,count(*) FROM chat_table as mo" +
                            " inner join chat_keys_table as ch on ch.firebase_id" +
                            " = mo.firebase_id where mo.is_like = ? " +
                            "group by mo.firebase_id",
                    new String[]{"0"});
            if(cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    // Firebase ids with no qualifying messages get no entry. Callers see a missing
                    // key rather than 0.
                    toReturn.put(cursor.getString(0), cursor.getInt(1));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return toReturn;
    }

    /** Getting list of reports which are saved locally
     *
     * @return list of reports
     */
    public List<ReportListBean> getReportList() {
        ReportListBean bean;
        List<ReportListBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            cursor = sqLiteDatabase.query("report_list_table", new String[]{"rid","rdid", "nid",
                            "title","gid", "occurrence_type", "gps", "details", "periodic_type", "start_date",
                            "duedate_type", "occurrence_duedate", "duedate_details", "status", "customer_form",
                            "code_form","volume", "revenue", "comment", "discount", "points_form", "barcode", "gps_req",
                            "revenue_req", "discount_req", "comment_req", "rules"},
                    "status =? AND occurrence_type =?", new String[]{"1", "0"}, "nid", null, "rid DESC", "3");
            if(cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    bean = new ReportListBean();
                    // Columns are looked up by name, so the projection order above can change
                    // freely.
                    bean.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
                    bean.setRdid(cursor.getInt(cursor.getColumnIndex("rdid")));
                    bean.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
                    bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    bean.setGid(cursor.getString(cursor.getColumnIndex("gid")));
                    bean.setOccurrenceType(cursor.getString(cursor.getColumnIndex("occurrence_type")));
                    bean.setGps(cursor.getInt(cursor.getColumnIndex("gps")));
                    bean.setDetails(cursor.getString(cursor.getColumnIndex("details")));
                    bean.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    bean.setDueDateType(cursor.getString(cursor.getColumnIndex("duedate_type")));
                    bean.setDueDate(cursor.getString(cursor.getColumnIndex("occurrence_duedate")));
                    bean.setDueDateDetails(cursor.getString(cursor.getColumnIndex("duedate_details")));
                    bean.setPeriodicType(cursor.getString(cursor.getColumnIndex("periodic_type")));
                    bean.setIs_customer_form(cursor.getString(cursor.getColumnIndex("customer_form")));
                    bean.setCode(cursor.getString(cursor.getColumnIndex("code_form")));
                    bean.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
                    bean.setRevenue(cursor.getString(cursor.getColumnIndex("revenue")));
                    bean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    bean.setDiscount(cursor.getString(cursor.getColumnIndex("discount")));
                    bean.setPoints_form(cursor.getString(cursor.getColumnIndex("points_form")));
                    bean.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                    bean.setGpsMandatory(cursor.getInt(cursor.getColumnIndex("gps_req")));
                    bean.setRevenueMandatory(cursor.getInt(cursor.getColumnIndex("revenue_req")));
                    bean.setDiscountMandatory(cursor.getInt(cursor.getColumnIndex("discount_req")));
                    bean.setCommentMandatory(cursor.getInt(cursor.getColumnIndex("comment_req")));
                    bean.setRules(cursor.getString(cursor.getColumnIndex("rules")));
                    list.add(bean);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();

        }
        return list;
    }


    /** Saving lead actions in local database
     *
     * @param actionList : lead actions to insert
     */
    public long saveLeadActions(ArrayList<LeadActionBean> actionList) {
        // Returns the row id of the last insert, -1 if that insert failed, or 0 for an empty list.
        long actionId = 0;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            for (LeadActionBean bean : actionList) {
                ContentValues values = new ContentValues();
                values.put("action_name", bean.getLead_action_name());
                values.put("action_desc", bean.getLead_action_desc());
                values.put("action_type", bean.getLead_action_type());
                values.put("action_guid", bean.getLead_action_guid());
                values.put("action_value", bean.getLead_action_value());
                values.put("action_created", bean.getLead_action_created());
                // Every action starts with status 0 regardless of the bean's contents.
                values.put("action_status", 0);
                // This is a plain insert with no match on action_guid. Saving the same list twice
                // stores every action twice.
                actionId = database.insert("lead_action_table", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionId;
    }

    /**
     * Updating the stored value for the alert with the given id
     * @param bid   : alert id
     * @param value : value to store
     * @return number of rows updated, 0 on error
     */
    public long updateValue(String bid, String value) {
        long toReturn = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The id is written back with the value it is matched on, so the key column does not
            // change.
            values.put(AppDatabaseHelper.alertId, bid);
            values.put(AppDatabaseHelper.alertMuteStatus, value);
            // This only updates. An alert with no existing row is not created, and 0 is returned.
            toReturn = db.update(AppDatabaseHelper.instantAlertsTable, values, AppDatabaseHelper.alertId + "=?", new String[]{bid});
        }catch (Exception e){
            e.printStackTrace();
        }
        return toReturn;
    }

    /** Getting messages from local database
     *
     * @param firebaseId : firebase key for responses
     * @param messageId  : message id
     * @param type       : 1 for responses, 2 for likes
     * @return responses or likes list
     */
    public ArrayList<ModuleChatDataBean> getChatMessages(String firebaseId, String messageId, int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModuleChatDataBean> chatDataBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The indices read below follow this array's order.
            String[] COLS_ = {"sender_id", "sender_name", "sender_uid", "sender_text", "timestamp",
                    "message_id", "firebase_id", "is_reply", "is_like", "photo_url", "chat_status"};
            // Both queries group by sender_id, so each sender appears once, ordered by timestamp.
            // The value 1 in is_reply or is_like selects replies or likes respectively.
            if(type == 1) {
                cursor = db.query("chat_table", COLS_, "message_id =? AND is_reply=? AND firebase_id=?",
                        new String[]{messageId, "1", firebaseId}, "sender_id", null, "timestamp");
            }else if(type == 2) {
                cursor = db.query("chat_table", COLS_, "message_id =? AND is_like=? AND firebase_id=?",
                        new String[]{messageId, "1", firebaseId}, "sender_id", null, "timestamp");
            }
            // For any type other than 1 or 2, cursor is still null here. The resulting exception
            // is caught and an empty list is returned.
            if(cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    ModuleChatDataBean bean = new ModuleChatDataBean();
                    // Column 0, sender_id, is stored as the key id, and column 2, sender_uid, as
                    // the sender id.
                    bean.setKeyId(cursor.getString(0));
                    bean.setSenderName(cursor.getString(1));
                    bean.setSenderId(cursor.getString(2));
                    bean.setText(cursor.getString(3));
                    bean.setTimestamp(cursor.getString(4));
                    bean.setMessageId(cursor.getString(5));
                    bean.setFirebaseId(cursor.getString(6));
                    bean.setIsReply(cursor.getString(7));
                    bean.setIsLike(cursor.getString(8));
                    bean.setPhotoURL(cursor.getString(9));
                    bean.setStatus(cursor.getString(10));
                    chatDataBeanList.add(bean);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return chatDataBeanList;
    }

    public ArrayList<MyPinsDataBean> getMyPins(String limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<MyPinsDataBean> listData = new ArrayList<>();

        Cursor cursor = null;
        try {
            // An empty limit returns every pin; otherwise the text is appended verbatim after
            // "limit", so it must be a row count SQLite accepts. In both queries the eight arguments
            // pair up in order: channel type 0, module type 1, account type 2 with
            // status 0, report type 3 with status 1, lead type 4 with lead_status 0.
            if (!limit.isEmpty())
                cursor = db.rawQuery("SELECT DISTINCT MP.entity_id," +
                        "MP.entity_type," +
                        "CH.chid," +
                        "CH.channel_name," +
                        "MD.mid," +
                        "MD.module_name," +
                        "AC.guid," +
                        "AC.account_name," +
                        "RE.title," +
                        "MP.form_guid," +
                        "CH.channel_image," +
                        "MD.module_image," +
                        "LD.lead_name," +
                        "LD.lead_edc," +
                        "LD.lead_mobile, " +
                        "LD.lead_email, " +
                        "LD.lead_created_by, " +
                        "LD.lead_manager" +
                        " FROM my_pins_table AS MP " +
                        "LEFT JOIN channel_data_table AS CH ON CH.chid=MP.entity_id AND MP.entity_type = ?" +
                        "LEFT JOIN module_data_table as MD ON MD.mid =MP.entity_id AND MP.entity_type = ? " +
                        "LEFT JOIN accounts as AC ON AC.id = MP.entity_id AND MP.entity_type =?  AND AC.status= ? " +
                        " LEFT JOIN report_list_table as RE ON RE.nid = MP.entity_id AND MP.entity_type =? AND RE.status= ? " +
                        "LEFT JOIN leads_table as LD ON LD.lead_id = MP.entity_id AND MP.entity_type =? AND LD.lead_status= ? " +
                        "order by MP.id DESC limit " + limit, new String[]{"0", "1", "2", "0", "3", "1", "4", "0"});
            else
                cursor = db.rawQuery("SELECT DISTINCT MP.entity_id," +
                        "MP.entity_type," +
                        "CH.chid," +
                        "CH.channel_name," +
                        "MD.mid," +
                        "MD.module_name," +
                        "AC.guid," +
                        "AC.account_name," +
                        "RE.title," +
                        "MP.form_guid," +
                        "CH.channel_image," +
                        "MD.module_image," +
                        "LD.lead_name," +
                        "LD.lead_edc," +
                        "LD.lead_mobile, " +
                        "LD.lead_email, " +
                        "LD.lead_created_by, " +
                        "LD.lead_manager " +
                        " FROM my_pins_table AS MP " +
                        "LEFT JOIN channel_data_table AS CH ON CH.chid=MP.entity_id AND MP.entity_type = ?" +
                        "LEFT JOIN module_data_table as MD ON MD.mid =MP.entity_id AND MP.entity_type = ? " +
                        "LEFT JOIN accounts as AC ON AC.id = MP.entity_id AND MP.entity_type =?  AND AC.status= ? " +
                        "LEFT JOIN report_list_table as RE ON RE.nid = MP.entity_id AND MP.entity_type =? AND RE.status= ? " +
                        "LEFT JOIN leads_table as LD ON LD.lead_id = MP.entity_id AND MP.entity_type =? AND LD.lead_status= ? " +
                        "order by MP.id DESC", new String[]{"0", "1", "2", "0", "3", "1", "4", "0"});

            // Column positions follow the unlimited select list. For example 9 is form_guid, 10
            // channel_image, 11 module_image, 12 lead_name and 13 to 17 the remaining lead fields.
            // Reordering the select list means renumbering every getString below.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MyPinsDataBean bean = null;
                    // entity_type decides which LEFT JOIN produced columns. For any other type
                    // those columns are NULL, so each branch reads only its own join's columns.
                    if (cursor.getInt(1) == 0) {
                        bean = new MyPinsDataBean();
                        // For channel and module pins the pinned id itself (entity_id) becomes
                        // chid, even when the join found no row and the name is null.
                        bean.setChid(cursor.getString(0));
                        bean.setChannel_name(cursor.getString(3));
                        bean.setPin_type("0");

                        bean.setForm_guid("0");
                        bean.setChannel_image(cursor.getString(10));

                    } else if (cursor.getInt(1) == 1) {
                        bean = new MyPinsDataBean();
                        bean.setChid(cursor.getString(0));
                        bean.setChannel_name(cursor.getString(5));
                        bean.setPin_type("1");

                        bean.setForm_guid("0");
                        bean.setChannel_image(cursor.getString(11));

                    } else if (cursor.getInt(1) == 2) {
                        // Accounts join only when AC.status is 0, so an inactive account leaves
                        // account_name NULL and the pin is dropped. A literal "null" string is
                        // treated the same as NULL.
                        if (cursor.getString(7) != null && !cursor.getString(7).equals("null")) {
                            bean = new MyPinsDataBean();
                            bean.setChid(cursor.getString(0));
                            bean.setChannel_name(cursor.getString(7));
                            bean.setPin_type("2");

                            bean.setForm_guid("0");

                        }
                    } else if (cursor.getInt(1) == 3) {
                        // Reports join only when RE.status is 1; other reports give no title and
                        // the pin is dropped. Report pins are the only ones that carry their own
                        // form_guid.
                        if (cursor.getString(8) != null && !cursor.getString(8).equals("null")) {
                            bean = new MyPinsDataBean();
                            bean.setChid(cursor.getString(0));
                            bean.setChannel_name(cursor.getString(8));
                            bean.setPin_type("3");

                            bean.setForm_guid(cursor.getString(9));

                        }
                    } else if (cursor.getInt(1) == 4) {
                        // Lead pins are always added, but the lead columns stay null unless
                        // lead_status is 0.
                        bean = new MyPinsDataBean();
                        bean.setChid(cursor.getString(0));
                        bean.setChannel_name(cursor.getString(12));
                        bean.setPin_type("4");
                        bean.setLead_edc(cursor.getString(13));
                        bean.setLeadMobile(cursor.getString(14));
                        bean.setLeadEmail(cursor.getString(15));
                        bean.setLeadCreatedBy(cursor.getString(16));
                        bean.setLeadManager(cursor.getString(17));
                        bean.setForm_guid("0");
                    } else if (cursor.getInt(1) == 4) {
                        bean = new MyPinsDataBean();
                        bean.setChid(cursor.getString(0));
                        bean.setChannel_name(cursor.getString(12));
                        bean.setPin_type("4");
                        bean.setLead_edc(cursor.getString(13));
                        bean.setLeadMobile(cursor.getString(14));
                        bean.setLeadEmail(cursor.getString(15));
                        bean.setLeadCreatedBy(cursor.getString(16));
                        bean.setLeadManager(cursor.getString(17));
                        bean.setForm_guid("0");
                    }
                    // An unknown entity_type, or a dropped account or report pin, leaves bean null
                    // and adds nothing.
                    if (bean != null)
                        listData.add(bean);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    public int countPendingChats(String firebaseId) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts plain messages in one thread, meaning those that are neither likes nor
            // replies. count(*) always yields one row, so count stays 0 only when nothing matches
            // or the query fails.
            String query = " select count(*) from chat_table where firebase_id =? AND is_like =? AND is_reply =? ";
            cursor = db.rawQuery(query, new String[]{firebaseId, "0", "0"});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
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

    public List<ReportListBean> getReports(String type, String mid, String lastDateTime, String rdid) {
        List<ReportListBean> listData = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String cols[] = new String[]{"rid",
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
                    "customer_form", "code_form", "volume", "revenue", "comment", "discount", "points_form", "barcode",
                    "rules",
                    "gps_req",
                    "revenue_req",
                    "discount_req",
                    "comment_req"
            };

            // The branch is chosen from which arguments are empty. Active (status 1) non-customer
            // forms of type 0 are grouped by nid, one row per nid, newest rid first; mid is
            // ignored here.
            if (type.equalsIgnoreCase("0") && lastDateTime.isEmpty() && rdid.isEmpty()) {
                cursor = db.query("report_list_table", cols,
                        "customer_form =? AND status =? AND occurrence_type =?",
                        new String[]{"0", "1", type}, "nid", null, "rid DESC", null);

            } else if (type.equalsIgnoreCase("1") && mid.isEmpty() && lastDateTime.isEmpty() && rdid.isEmpty()) {
                // Dates are compared as stored values, so getCurrentDate must use the same format
                // as start_date and occurrence_duedate for <= to order correctly.
                String currendDate = AppUtils.getCurrentTimestamp();
                cursor = db.query(true, "report_list_table", cols,
                        "customer_form =? AND status =? AND occurrence_type = ? AND start_date <= ? AND occurrence_duedate <= ? ",
                        new String[]{"0", "1", type, currendDate, currendDate}, "rid", null, "rid DESC", null);
            } else if ((type.equalsIgnoreCase("1") || type.equalsIgnoreCase("0")) && !mid.isEmpty() && !lastDateTime.isEmpty() && rdid.isEmpty()) {

                // A single form looked up by rid. lastDateTime only selects this branch and is not
                // part of the filter.
                cursor = db.query(true, "report_list_table", cols,
                        "customer_form =? AND status =? AND occurrence_type = ? AND rid = ?  ",
                        new String[]{"0", "1", type, mid}, "rid", null, null, null);
            } else if (type.equalsIgnoreCase("1") && !mid.isEmpty() && lastDateTime.isEmpty() && !rdid.isEmpty()) {
                String currentDate = AppUtils.getCurrentTimestamp();
                // This branch alone drops the customer_form filter. It returns at most 3 rows of
                // form rid newer than rdid, latest due date first.
                cursor = db.query("report_list_table", cols,
                        "status =? AND occurrence_type =? AND start_date <=? AND occurrence_duedate <=? AND rid =? AND rdid > ? ",
                        new String[]{"1", type, currentDate, currentDate, mid, rdid}, null, null, "occurrence_duedate DESC", "3");
            } else {
                // Everything not matched above lands here, for example type "0" with mid set and
                // no lastDateTime. It returns at most 3 rows for rid = mid.
                String currendDate = AppUtils.getCurrentTimestamp();
                cursor = db.query("report_list_table", cols,
                        "customer_form =? AND status =? AND occurrence_type =? AND start_date <=? AND occurrence_duedate <=? AND rid =? ",
                        new String[]{"0", "1", type, currendDate, currendDate, mid}, null, null, "occurrence_duedate DESC", "3");
            }
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    ReportListBean entry = new ReportListBean();
                    // Columns are read by name, so the order of cols may change freely. Every name
                    // read here must appear in cols, since getColumnIndex returns -1 for a missing
                    // one and the read then fails.
                    entry.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
                    entry.setRdid(cursor.getInt(cursor.getColumnIndex("rdid")));
                    entry.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
                    entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entry.setGid(cursor.getString(cursor.getColumnIndex("gid")));
                    entry.setOccurrenceType(cursor.getString(cursor.getColumnIndex("occurrence_type")));
                    entry.setGps(cursor.getInt(cursor.getColumnIndex("gps")));
                    entry.setDetails(cursor.getString(cursor.getColumnIndex("details")));
                    entry.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    entry.setDueDateType(cursor.getString(cursor.getColumnIndex("duedate_type")));
                    entry.setDueDate(cursor.getString(cursor.getColumnIndex("occurrence_duedate")));
                    entry.setDueDateDetails(cursor.getString(cursor.getColumnIndex("duedate_details")));
                    entry.setPeriodicType(cursor.getString(cursor.getColumnIndex("periodic_type")));
                    entry.setIs_customer_form(cursor.getString(cursor.getColumnIndex("customer_form")));
                    entry.setCode(cursor.getString(cursor.getColumnIndex("code_form")));
                    entry.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
                    entry.setRevenue(cursor.getString(cursor.getColumnIndex("revenue")));
                    entry.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    entry.setDiscount(cursor.getString(cursor.getColumnIndex("discount")));
                    entry.setPoints_form(cursor.getString(cursor.getColumnIndex("points_form")));
                    entry.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                    entry.setRules(cursor.getString(cursor.getColumnIndex("rules")));
                    entry.setGpsMandatory(cursor.getInt(cursor.getColumnIndex("gps_req")));
                    entry.setRevenueMandatory(cursor.getInt(cursor.getColumnIndex("revenue_req")));
                    entry.setDiscountMandatory(cursor.getInt(cursor.getColumnIndex("discount_req")));
                    entry.setCommentMandatory(cursor.getInt(cursor.getColumnIndex("comment_req")));

                    listData.add(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    public long saveProfileFields(List<AccounProfileFieldBean> profileBean) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // An empty list leaves the existing rows in place. A non-empty list replaces the whole
            // table.
            if (profileBean.size() > 0) {
                db.delete("lead_attribute_field_table", null, null);
            }
        } catch (Exception e) {

        }
        long id = 0;
        db.beginTransaction();
        String sql = "insert into lead_attribute_field_table (profile_field_id, profile_field_name, profile_field_status," +
                "profile_field_weight,profile_field_option, profile_field_value_id,profile_field_value) values (?, ?, ?, ?, ?, ?,?);";
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < profileBean.size(); i++) {
                // Every numeric field must parse as a long and every text field must be non-null.
                // A failure on any row skips setTransactionSuccessful, so endTransaction rolls
                // back all inserts.
                statement.bindLong(1, Long.parseLong(profileBean.get(i).getProfile_field_id()));
                statement.bindString(2, profileBean.get(i).getProfile_field_name());
                statement.bindLong(3, Long.parseLong(profileBean.get(i).getProfile_status()));
                statement.bindLong(4, Long.parseLong(profileBean.get(i).getProfile_field_weight()));
                statement.bindLong(5, Long.parseLong(profileBean.get(i).getProfile_field_option()));
                statement.bindLong(6, Long.parseLong(profileBean.get(i).getProfile_value_id()));
                statement.bindString(7, profileBean.get(i).getProfile_value());
                id = statement.executeInsert();
                // One compiled statement is reused for all rows, so the bindings are cleared
                // between rows.
                statement.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Row id of the last executed insert; 0 when the list is empty.
        return id;
    }

    public long updateAccountAdid(String acid, String adid) {
        long count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues fvalues = new ContentValues();
            fvalues.put("adid", adid);
            // Returns the number of updated rows, 0 when no account has this id or the update
            // fails.
            count = db.update("accounts", fvalues, "id=?", new String[]{acid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public ArrayList<ModuleChatDataBean> getChatMessages(String firebaseId, String timestamp, int chatType, String userId) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModuleChatDataBean> listData = new ArrayList<>();

        Cursor cursor = null;
        try {
            String cols[] = new String[]{"sender_id",
                    "sender_name",
                    "sender_uid",
                    "sender_text",
                    "timestamp",
                    "message_id",
                    "firebase_id",
                    "is_reply",
                    "is_like",
                    "photo_url"
            };

            // Only chatType 1 (replies) and 2 (likes) produce results. The timestamp argument is
            // matched against message_id, and grouping by sender_id keeps one row per sender.
            if (chatType == 1) {
                cursor = db.query("chat_table", cols,
                        "message_id =? AND is_reply=? AND firebase_id=?",
                        new String[]{timestamp, "1", firebaseId}, "sender_id", null, null);
            } else if (chatType == 2 && !userId.isEmpty()) {
                cursor = db.query("chat_table", cols,
                        "sender_uid =? AND message_id =? AND is_like=? AND firebase_id=?",
                        new String[]{userId, timestamp, "1", firebaseId}, "sender_id", null, null);

            } else if (chatType == 2) {
                cursor = db.query("chat_table", cols,
                        "message_id =? AND is_like=? AND firebase_id=?",
                        new String[]{timestamp, "1", firebaseId}, "sender_id", null, null);
            }

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    ModuleChatDataBean data = new ModuleChatDataBean();
                    // sender_id is stored as the key and sender_uid as the sender id. The indices
                    // follow the order of cols.
                    data.setKeyId(cursor.getString(0));
                    data.setSenderName(cursor.getString(1));
                    data.setSenderId(cursor.getString(2));
                    data.setText(cursor.getString(3));
                    data.setTimestamp(cursor.getString(4));
                    data.setMessageId(cursor.getString(5));
                    data.setFirebaseId(cursor.getString(6));
                    data.setIsReply(cursor.getString(7));
                    data.setIsLike(cursor.getString(8));
                    data.setPhotoURL(cursor.getString(9));

                    listData.add(data);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    public ArrayList<ModuleChatDataBean> getChatHistory(String firebaseId, String timestamp) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModuleChatDataBean> listData = new ArrayList<>();
        Cursor cursor = null;
        try {
            String cols[] = new String[]{"sender_id",
                    "sender_name",
                    "sender_uid",
                    "sender_text",
                    "timestamp",
                    "message_id",
                    "firebase_id",
                    "is_reply",
                    "is_like",
                    "photo_url",
                    "chat_status"
            };
            // Both arguments are required. The query returns a page of at most 25 plain messages
            // older than timestamp, newest first, so passing the oldest timestamp of one page
            // fetches the next older page.
            if (!firebaseId.isEmpty() && !timestamp.isEmpty()) {
                cursor = db.query("chat_table", cols,
                        "is_like =? AND is_reply=? AND firebase_id=? AND timestamp < ?",
                        new String[]{"0", "0", firebaseId, timestamp}, "sender_id", null, "timestamp DESC", "25");
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ModuleChatDataBean data = new ModuleChatDataBean();
                    data.setKeyId(cursor.getString(0));
                    data.setSenderName(cursor.getString(1));
                    data.setSenderId(cursor.getString(2));
                    data.setText(cursor.getString(3));
                    data.setTimestamp(cursor.getString(4));
                    data.setMessageId(cursor.getString(5));
                    data.setFirebaseId(cursor.getString(6));
                    data.setIsReply(cursor.getString(7));
                    data.setIsLike(cursor.getString(8));
                    data.setPhotoURL(cursor.getString(9));
                    data.setStatus(cursor.getString(10));

                    listData.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    public HashMap<String, Integer> countChatsByFirebaseId(String firebaseid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, Integer> hashmap = new HashMap<>();
        Cursor cursor = null;
        try {
            // Counts non-like messages newer than the thread's timestamp in chat_keys_table. For
            // one id the aggregate has no GROUP BY, so it always returns one row; with no matches
            // that row has a NULL id, and the map then holds null mapped to 0.
            if (!firebaseid.isEmpty())
                cursor = db.rawQuery(" SELECT mo.firebase_id,count(*) FROM chat_table as mo " +
                                "inner join chat_keys_table as ch on ch.firebase_id = mo.firebase_id " +
                                "AND mo.timestamp > ch.timestamp where  mo.firebase_id =? AND mo.is_like = ?",
                        new String[]{firebaseid, "0"});
            else
                cursor = db.rawQuery(" SELECT mo.firebase_id,count(*) FROM chat_table as mo " +
                                "inner join chat_keys_table as ch on ch.firebase_id = mo.firebase_id " +
                                "AND mo.timestamp > ch.timestamp where mo.is_like = ? group by mo.firebase_id order by count(*) desc",
                        new String[]{"0"});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    hashmap.put(cursor.getString(0), cursor.getInt(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hashmap;
    }

    /**
     * Counts the active reports of the given occurrence type, one per node
     */
    public int countReports(String occurrences_type, String detail_id, String point_form,
                            String newCustomer) {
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

                String currentDate = AppUtils.getCurrentTimestamp();

                // Dates are compared as stored values, so start_date, occurrence_duedate and
                // AppUtils.getCurrentTimestamp() must share one format that sorts in date order. The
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

                String currentDate = AppUtils.getCurrentTimestamp();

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
                String currentDate = AppUtils.getCurrentTimestamp();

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


    public long saveLeadFieldData(List<AccountProfileFieldDataBean> details) {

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

    public ArrayList<ModulesDataBean> getModulesByIds(String mids) {

        // Returns the modules whose mid is in the comma-separated mids list, with module_status
        // and module_channel_status both "0" and an end date that is unset or still ahead.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModulesDataBean> modulesDataBean = new ArrayList<>();
        List<String> list = new ArrayList<>();
        // These two arguments fill module_status and module_channel_status in the selection, so
        // they must stay ahead of the mid values.
        list.add("0");
        list.add("0");
        String[] arr = mids.split(",");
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
                    if (cursor.getString(9).equals("0") || cursor.getLong(9) > AppUtils.getCurrentTimeInSeconds()) {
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

	public List<ReportListBean> getReportList2() {
		Cursor cursor = null;
		List<ReportListBean> taskList = new ArrayList<ReportListBean>();
		try

		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			cursor = db.query("report_list_table",
					new String[] { "rid", "rdid", "nid", "status" },
					"status =? AND occurrence_type =? ",
					new String[] { "1","1" },
					null,
					null,
					null,
					null);
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					ReportListBean reportListBean = new ReportListBean();
					reportListBean.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
					reportListBean.setRdid(cursor.getInt(cursor.getColumnIndex("rdid")));
					reportListBean.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
					taskList.add(reportListBean);
				}
			}

		}

		catch (Exception e)

		{

			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return taskList;

	}

	public OutboxListBean getReportByNid(String nid) {
		Cursor cursor = null;
		// Never returns null. When no row has this nid the bean is returned with nothing set.
		OutboxListBean outboxListBean = new OutboxListBean();
		try

		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			cursor = db.query("report_list_table",
					new String[] { "title", "occurrence_type" },
					"nid =?",
					new String[] { nid },
					null,
					null,
					null,
					null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					outboxListBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					outboxListBean.setType(cursor.getString(cursor.getColumnIndex("occurrence_type")));

				}
			}

		}

		catch (Exception e)

		{

			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return outboxListBean;

	}
	public long markUploadFailed(String sid) {
		long insertResult = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
             // -1 marks a failed upload and 1 a finished one, as set by markContentUploaded.
             values.put("upload_status","-1");
			String[] stringArray = new String[] { sid };
			insertResult = db.update("content_pending_table", values,
					"sid=?", stringArray);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return insertResult;
	}
	public long markContentUploaded(String sid) {
		long insertResult = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("upload_status","1");
			String[] stringArray = new String[] { sid };
			insertResult = db.update("content_pending_table", values,
					"sid=?", stringArray);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return insertResult;
	}
	public long deleteFormSubmission(int sid){
		long insertResult = sid;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String[] stringArray = new String[] { String.valueOf(sid)};

			// Rows in both tables share the sid. The returned count is only from the second
			// delete; if the database cannot be opened, sid itself is returned.
			insertResult = db.delete(
					"form_submission_table",
					"sid=?", stringArray);
			insertResult = db.delete(
					"form_submission_data_table",
					"sid=?", stringArray);

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return insertResult;
	}

	public long updateContentJson(String sid,String json) {
		long insertResult = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("json_data",json );
			// upload_time is refreshed with each change to the stored json.
			values.put(
					"upload_time",
					AppUtils.getCurrentTimestamp());

					String[] stringArray = new String[] { sid };
			insertResult = db.update("content_pending_table", values,
					"sid =?", stringArray);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return insertResult;
	}

	public long saveAccountPending(AccountPendingBean bean) {
		long insertResult = 0;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("acc_name", bean.getAcc_name());
			values.put("json_data", bean.getJson());
			values.put("upload_time", bean.getTime());
			values.put("uploaded", bean.getUpload_status());
			values.put("guid",bean.getGuid());
			String[] stringArray = new String[] { bean.getGuid() };

			// A guid of "0" skips the update, so such beans are always inserted as new rows.
			if(!bean.getGuid().equals("0")) {
				insertResult = db.update("lead_upload_json_table", values,
						"guid=?", stringArray);
			}
			// Reached when the update matched no row or was skipped. The result is then the new
			// row id, or -1 if the insert fails.
			if (insertResult == 0) {

				insertResult = db.insert("lead_upload_json_table", null, values);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}


		return insertResult;
	}

	public String findAccountName(String guid,String name,String customer_id) {

		Cursor cursor = null;
		String name_ex="";
		try

		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			// An empty guid checks every account in the customer. Otherwise the account with that
			// guid is left out, so a record does not match its own name.
			if(guid.equals("")) {
				cursor = db.query(
						"accounts",
						new String[]{"account_name"},
						"account_name=? AND customer_id =?",
						new String[]{name,
								customer_id}, null, null, null, null);
			}
			else
			{
				cursor = db.query(
						"accounts",
						new String[]{"account_name"},
						"guid!=? AND account_name=? AND customer_id =?",
						new String[]{guid,name,
								customer_id
						}, null, null, null, null);
			}
			if (cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {

					name_ex = cursor.getString(0);
				}
			}
		}

		catch (Exception e)

		{

			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Returns the matching name, or "" when no other account in the customer has it.
		return name_ex;


	}

	public LinkedHashMap<Integer, LinkedHashMap<String,String>> searchCodesPaged(int index,int limit,int pageNo,String key,String lastElement)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		LinkedHashMap<Integer, LinkedHashMap<String,String>> hashMap_groupCode_value = new LinkedHashMap<Integer, LinkedHashMap<String,String>>();
		Cursor cursor = null;

		LinkedHashMap<String,String> hashMap_cid_value = new LinkedHashMap<String, String>();
		try {
			if(key.equals("")) {
				// A lastElement of "0" means no lower bound. Any other value resumes after that
				// code_name.
				if(lastElement.equals("0")) {
					cursor = db
							.rawQuery(
									"SELECT RS.code_name,RS.value,HD.cid FROM code_search_header_table AS HD INNER JOIN (SELECT * from code_search_values_table ORDER BY code_name LIMIT "+((pageNo-1)*limit)+") AS RS ON HD.cid=RS.cid WHERE HD.status=0 AND RS.status=0 ORDER BY RS.code_name ASC",
									null);
				}
				else
				{
					cursor = db
							.rawQuery(
									"SELECT RS.code_name,RS.value,HD.cid FROM code_search_header_table AS HD INNER JOIN (SELECT * from code_search_values_table WHERE code_name > ? ORDER BY code_name LIMIT "+((pageNo-1)*limit)+") AS RS ON HD.cid=RS.cid WHERE HD.status=0 AND RS.status=0 ORDER BY RS.code_name ASC",
									new String[] { lastElement });
				}
				System.out.println("count: "+cursor.getCount());
				if (cursor.getCount() > 0) {

					// Groups are keyed from index*limit upward, so with index 2 and limit 10 this
					// page fills keys 20 to 29 and can be merged into a map holding earlier pages.
					int count_group=index*limit;
					boolean putgroup=true;
					String lastCodeName="";
					if(cursor.moveToNext()) {
						do {

							// Rows for one code_name must be adjacent for this grouping to work,
							// which the outer ORDER BY RS.code_name gives.
							if(lastCodeName.equals("")) {
								lastCodeName=cursor.getString(0);
								System.out.println(lastCodeName + "\n");
								hashMap_cid_value = new LinkedHashMap<String, String>();
								// Key "1" always holds the code name itself. The other keys are
								// header cids mapping to that code's value, matching the "1" ->
								// "Code" column that getCodeSearchHeaders puts first.
								hashMap_cid_value.put("1", cursor.getString(0));
							}
							else if(lastCodeName.equals(cursor.getString(0))){}
							else
							{

								hashMap_groupCode_value.put(count_group,hashMap_cid_value);

								putgroup=false;
								// The group just stored at index*limit+limit-1 is the last one
								// this page may hold. Clearing putgroup first keeps the put after
								// the loop from storing the half-read next group over it.
								if(count_group==index*limit+limit-1)
									break;

								lastCodeName=cursor.getString(0);
								hashMap_cid_value = new LinkedHashMap<String, String>();
								hashMap_cid_value.put("1", cursor.getString(0));
								System.out.println(lastCodeName + "\n");
								count_group++;
								putgroup=true;

							}
							hashMap_cid_value.put(cursor.getString(2),
									cursor.getString(1));
						} while (cursor.moveToNext());
						// The final group has no following name to trigger its put inside the
						// loop, so it is stored here unless the loop ended by the limit break.
						if(putgroup)
						{
							hashMap_groupCode_value.put(count_group,hashMap_cid_value);
						}
					}
				}
			}
			else
			{
				cursor = null;
				// quotes are doubled so the search text stays inside its SQL literal
				String escapedKey = key.replace("'", "''");
				if(lastElement.equals("0")) {
					cursor = db
							.rawQuery(
									"SELECT RS.code_name,RS.value,HD.cid FROM code_search_header_table AS HD INNER JOIN (SELECT * from code_search_values_table WHERE code_name LIKE '%"+escapedKey+"%' OR value LIKE '%"+escapedKey+"%'order by code_name limit "+((pageNo-1)*limit)+") AS RS ON HD.cid=RS.cid WHERE HD.status=0 AND RS.status=0 ORDER BY RS.code_name ASC",
									null);
				}
				else
				{
					cursor = db
							.rawQuery(
									"SELECT RS.code_name,RS.value,HD.cid FROM code_search_header_table AS HD INNER JOIN (SELECT * from code_search_values_table WHERE (code_name LIKE '%"+escapedKey+"%' OR value LIKE '%"+escapedKey+"%') AND code_name > ? order by code_name limit "+((pageNo-1)*limit)+") AS RS ON HD.cid=RS.cid WHERE HD.status=0 AND RS.status=0 ORDER BY RS.code_name ASC",
									new String[] { lastElement });
				}
				// With a search key this takes two passes. The first finds code names where the
				// name or any value matches. The second reloads every value row for those names,
				// so each group holds all of its attributes, not only the matching ones.
				List<String> codeName_list = new ArrayList<String>();
				System.out.println("count: "+cursor.getCount());
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {

						codeName_list.add(cursor.getString(0));
					}
				}

				// Two names A and B build "code_name='A' OR code_name='B' ", with any quote in a
				// name doubled.
				String condition_appender="";
				for(int i=0;i<codeName_list.size();i++){
					condition_appender +="code_name='"+String.valueOf(codeName_list.get(i)).replace("'", "''");

					if(i==codeName_list.size()-1)
						condition_appender +="' ";
					else
						condition_appender +="' OR ";
				}

				// No matching names would leave an empty WHERE clause, so the empty map is
				// returned before the second query.
				if(codeName_list.size()==0)
				{
					if(cursor!=null)
						cursor.close();
					return hashMap_groupCode_value;
				}

				cursor.close();
				cursor = db
						.rawQuery(
								"SELECT code_name, value, cid FROM code_search_values_table WHERE "+condition_appender,
								null);



				System.out.println("count: "+cursor.getCount());

				System.out.println("count: "+cursor.getCount());
				if (cursor.getCount() > 0) {

					int count_group=index*limit;
					boolean putgroup=true;
					String lastCodeName="";
					if(cursor.moveToNext()) {
						do {

							if(lastCodeName.equals("")) {
								lastCodeName=cursor.getString(0);
								System.out.println(lastCodeName + "\n");
								hashMap_cid_value = new LinkedHashMap<String, String>();
								hashMap_cid_value.put("1", cursor.getString(0));
							}
							else if(lastCodeName.equals(cursor.getString(0))){}
							else
							{

								hashMap_groupCode_value.put(count_group,hashMap_cid_value);

								putgroup=false;
								if(count_group==index*limit+limit-1)
									break;

								lastCodeName=cursor.getString(0);
								hashMap_cid_value = new LinkedHashMap<String, String>();
								hashMap_cid_value.put("1", cursor.getString(0));
								System.out.println(lastCodeName + "\n");
								count_group++;
								putgroup=true;

							}
							hashMap_cid_value.put(cursor.getString(2),
									cursor.getString(1));
						} while (cursor.moveToNext());
						if(putgroup)
						{
							hashMap_groupCode_value.put(count_group,hashMap_cid_value);
						}
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		finally {
			if(cursor!=null)
				cursor.close();
		}
		return hashMap_groupCode_value;
	}


	public ArrayList<String> getCodeNames(){

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<String> codeName_list = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Grouping by code_name returns each active name once.
			cursor = db.query( "code_search_values_table",
					new String[] {"code_name"}, "status=?",
					new String[] { "0" }, "code_name", null, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					codeName_list.add(cursor.getString(0));
				}}}
		catch (Exception e) {
		}

		finally {
			if(cursor!=null)
				cursor.close();
		}

		return codeName_list;
	}

	public LinkedHashMap<String, String> getCodeSearchHeaders() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		LinkedHashMap<String, String> hashMap_cid_value = new LinkedHashMap<String, String>();
		try {
			cursor = db
					.query("code_search_header_table",
							new String[] { "cid","att_name" },
							"status =?", new String[] {"0"},
							null, null, "weight ASC");
			// "Code" is added only when there are headers, so an empty table gives an empty map.
			// Otherwise "Code" comes first, followed by the headers in weight order.
			if(cursor.getCount() > 0){
				hashMap_cid_value.put("1", "Code");
				while (cursor.moveToNext()){
					hashMap_cid_value.put(cursor.getString(0), cursor.getString(1));
				}
			}


		}
		catch (Exception e)
		{
		}finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return  hashMap_cid_value;
	}

	public long markAccountsSynced(List<String> uploaded_accounts)
	{
		long insertResult = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			for(int i=0;i<uploaded_accounts.size();i++) {
				String[] stringArray = new String[]{uploaded_accounts.get(i)};
				ContentValues values = new ContentValues();
				values.put("status", "1");


				// Only the count from the last update is kept, and an empty list returns 0.
				insertResult = db.update("accounts", values,
						"guid=?", stringArray);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return insertResult;

	}

	public boolean saveChatMessages(List<ModuleChatDataBean> chatDataBeans){
		boolean isUpdated=false;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for(ModuleChatDataBean chat:chatDataBeans) {
				// Each message has its own try, so one failing message does not stop the rest from
				// being saved.
				try {
					ContentValues values = new ContentValues();
					values.put("sender_id", chat.getKeyId());
					values.put("sender_name",
							chat.getSenderName());
					values.put(
							"sender_uid",
							chat.getSenderId());
					values.put(
							"sender_text",
							chat.getText());
					values.put("photo_url", chat.getPhotoURL());
					values.put(
							"is_like",
							chat.getIsLike());
					values.put(
							"is_reply",
							chat.getIsReply());
					values.put(
							"timestamp",
							chat.getTimestamp());
					values.put(
							"message_id",
							chat.getMessageId());
					values.put(
							"chat_status",
							chat.getStatus());
            values.put(
                    "firebase_id",
                    chat.getFirebaseId());



					// only messages that were not already stored count as updated
					if(db.update("chat_table", values,
							"sender_id=?", new String[] { chat.getKeyId() })<1){
						try {
							db.insert("chat_table", null, values);
						}
						catch (Exception e){}
						isUpdated=true;
					}
				}
				catch (Exception ex){}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return isUpdated;
	}

	public long upsertKeyValue(String key,String json){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
	long value=0;
		try {
			ContentValues values = new ContentValues();
			values.put(AppDatabaseHelper.leaderboardJson,json);
			values.put(AppDatabaseHelper.leaderboardGid,key);
			// Any update count other than 1 leads to an insert. The result is 0 when exactly one
			// row was updated, otherwise the insert's row id.
			if(db.update(AppDatabaseHelper.leaderboardTable, values, AppDatabaseHelper.leaderboardGid+"=?",
					new String[] { key })!=1)
				value=db.insert(AppDatabaseHelper.leaderboardTable, null, values);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return value;


	}



	public int countModules(String mid)
	{
		int count=0;
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<String> params=new ArrayList<String>();
		// The two "0" parameters bind module_status and module_channel_status. Each mid follows in
		// order, so "4,7" gives params 0, 0, 4, 7 and "mid =?  OR mid =? ".
		params.add("0");
		params.add("0");
		String where="";
		String[] temp=mid.split(",");

		for(int i=0;i<temp.length;i++){
			where+="mid =? ";
			params.add(String.valueOf(temp[i]));
			if(i<temp.length - 1)
				where+=" OR ";
		}
		String[] parameters=params.toArray(new String[params.size()]);

		try {
			cursor = db
					.query("module_data_table",
							new String[] { "mid", "chid", "module_name",
									"module_desc", "module_tags",
									"module_weight", "module_image",
									"module_created_on", "module_status",
									"module_enddate", "completed_date",
									"module_level_feedback",
									"firebase_id", "module_id", "mod_reference", "mod_score", "mod_critical" },
							"module_status =? AND module_channel_status = ? AND (" + where + ")",
							parameters,
							"mid", null, "module_weight");

			if (cursor.getCount() > 0) {


				while (cursor.moveToNext()) {
					// Column 9 is module_enddate. "0" means the module has no end date; any other
					// value is compared as a timestamp against now, and one at or before now is
					// not counted.
					boolean expired=!cursor.getString(9).equals("0") && cursor.getLong(9)<=AppUtils.getCurrentTimeInSeconds();
					if(!expired){
						count++;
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


		return count;
	}
  public    LinkedHashMap<String, String> getPollDocumentCounts()
	{
		Cursor cursor = null;
		LinkedHashMap<String, String> hm_docs=new LinkedHashMap<String,String>();
		try {
			SQLiteDatabase sqliteDatabase = dbHelper.getReadableDatabase();

			cursor = sqliteDatabase
					.rawQuery(
							" SELECT mid,count(docid) FROM module_documents_table WHERE module_sec_id = ? AND doc_status = ? AND doc_entity_type = "
									+ " 'poll' "+" GROUP BY mid ", new String[] {"0","0"});


			// Mids with no matching poll documents are absent from the map, not mapped to zero.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					hm_docs.put(cursor.getString(0), cursor.getString(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null)
				cursor.close();
		}


		return hm_docs;


	}
	public    LinkedHashMap<String, Integer> getCompletedDocumentCounts()
	{
		Cursor cursor = null;
		LinkedHashMap<String, Integer> hm_docs=new LinkedHashMap<String, Integer>();
		try {
			SQLiteDatabase sqliteDatabase = dbHelper.getReadableDatabase();

			cursor = sqliteDatabase
					.rawQuery(
							" SELECT mid,count(docid) FROM module_documents_table WHERE module_sec_id = ? AND doc_status =? AND module_doc_completed =? GROUP BY mid ", new String[] {"0","0","1"});


			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					hm_docs.put(cursor.getString(0),cursor.getInt(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null)
				cursor.close();
		}


		return hm_docs;


	}


	public ArrayList<AwardUploadBean> getRewardUploads()
	{
		ArrayList<AwardUploadBean>  hm_docs=new ArrayList<AwardUploadBean>();
		Cursor cursor = null;
		try {
			SQLiteDatabase sqliteDatabase = dbHelper.getReadableDatabase();
			AwardUploadBean awardUploadBean;
			cursor = sqliteDatabase
					.rawQuery(
							" select * from rewards_upload_table", null);

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					awardUploadBean=new AwardUploadBean();
					// Relies on the column order of select *, with id in column 0 and viewed time
					// in column 1.
					awardUploadBean.setId(cursor.getString(0));
					awardUploadBean.setViewedTime(cursor.getString(1));

					hm_docs.add(awardUploadBean);
				}

			}
		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			if (cursor != null)
				cursor.close();
		}

		return hm_docs;

	}

    // Shared by every instance. Methods that open the database inside their try block swallow a


    //get module contents
    public ArrayList<ModuleDocumentsDataBean> getModuleDocuments(ArrayList<String> mids) {
        // dbHelper is a static field that must be assigned before any method here runs. This call
        // sits outside the try, so a null helper throws to the caller instead of returning an
        // empty list.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //arraylist to store contents
        ArrayList<ModuleDocumentsDataBean> docList = new ArrayList<>();

        Cursor cursor = null;
        try {
            //query to get data
            cursor = db.query("module_documents_table", new String[]{"mdid", "mid", "doc_entity_type", "doc_entity_id", "doc_weight"
                            , "docid", "doc_name", "doc_type", "doc_image", "doc_desc", "doc_tags", "doc_link", "doc_file"
                            , "doc_filename", "doc_uri", "doc_created_on", "module_sec_id", "module_sec_name"
                            , "module_sec_image", "module_sec_desc", "module_sec_tags"
                            , "module_sec_completed", "doc_status", "doc_file_status", "doc_sec_status",
                            "module_doc_completed", "module_doc_min_time", "module_doc_html_s3"},
                    "module_sec_id =? AND doc_status =? AND module_doc_customer_share =? AND doc_entity_type !=?",
                    new String[]{"0", "0", "1", "quiz"}, "mdid", null, "mdid DESC");

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The mids filter runs in Java on every returned row, so the query itself
                    // reads all shared, non-quiz documents with section id "0". A null mids list
                    // throws on the first row and an empty list is returned.
                    if (mids.contains(cursor.getString(1))) {
                        ModuleDocumentsDataBean bean = new ModuleDocumentsDataBean();
                        bean.setMdid(cursor.getString(0));
                        bean.setMid(cursor.getString(1));
                        bean.setEntity_type(cursor.getString(2));
                        bean.setEntity_id(cursor.getString(3));
                        bean.setMd_weight(cursor.getString(4));
                        bean.setDocid(cursor.getString(5));
                        bean.setDoc_name(cursor.getString(6));
                        bean.setDoc_type(cursor.getString(7));
                        bean.setDoc_image(cursor.getString(8));
                        bean.setDoc_desc(cursor.getString(9));
                        bean.setDoc_tags(cursor.getString(10));
                        bean.setDoc_link(cursor.getString(11));
                        bean.setDoc_file(cursor.getString(12));
                        bean.setFilename(cursor.getString(13));
                        bean.setUri(cursor.getString(14));
                        bean.setCreated_on(cursor.getString(15));
                        bean.setSecid(cursor.getString(16));
                        bean.setSection_name(cursor.getString(17));
                        bean.setSection_image(cursor.getString(18));
                        bean.setSection_desc(cursor.getString(19));
                        bean.setSection_tags(cursor.getString(20));
                        bean.setIs_completed(cursor.getString(21));
                        bean.setStatus(cursor.getString(22));
                        bean.setDoc_status(cursor.getString(23));
                        bean.setSec_status(cursor.getString(24));
                        bean.setDoc_completed(cursor.getInt(25));
                        bean.setMin_doc_time(cursor.getString(26));
                        bean.setHtml_s3_url(cursor.getString(27));

                        docList.add(bean);
                    }

                }
            }
        } catch (Exception e) {
            // Any exception ends the loop early, and the rows already collected are still
            // returned.
            e.printStackTrace();
        } finally {
            //close the query result
            if (cursor != null)
                cursor.close();
        }
        return docList;
    }

    //get module list
    public LinkedHashMap<String, String> getModuleNames() {
        LinkedHashMap<String, String> moduleDataBeans = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // GROUP BY mid keeps one row per module. The map keeps the cursor's row order, and a
            // repeated key would only overwrite its name.
            String query = " SELECT mid,module_name FROM module_data_table GROUP BY mid ";
            cursor = db.rawQuery(query, null);
            System.out.println("submiited module size>>" + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    moduleDataBeans.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return moduleDataBeans;
    }

    //get count of today's alerts
    public int countAlerts(String firebaseId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            //get alerts with todays timestamp ( after 12 am)
            cursor = db.rawQuery("select * from alert_data_table where timestamp >= " + AppUtils.getTodayStartTimestamp() + " and firebaseid = ? ", new String[]{String.valueOf(firebaseId)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    //count of todays alerts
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

    //save key value pair
    public long saveChatKey(String firebaseId, String messageId, String timeStamp) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Empty timestamp or message id is left out of the values, so an update keeps the
            // stored column instead of blanking it. An insert leaves that column at its default. A
            // null argument throws here and the method returns 0.
            if (!timeStamp.isEmpty())
                contentValues.put("timestamp", timeStamp);
            if (!messageId.isEmpty())
                contentValues.put("message_id", messageId);
            contentValues.put("firebase_id", firebaseId);

            //update if already exist
            result = db.update("chat_keys_table", contentValues, "firebase_id=?", new String[]{firebaseId});

            //insert if not
            if (result < 1) {
                result = db.insert("chat_keys_table", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long updateLeadStage(String stage, String date, String guid) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("lead_deal_stage", stage);
            contentValues.put("lead_close_date", date);

            //update if already exist
            result = db.update("leads_table", contentValues, "lead_guid=?", new String[]{guid});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long deletePendingContent(String entityId, String entityType) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Returns the number of rows deleted; both entity id and type must match.
            result = db.delete("content_pending_table", "entity_id=? AND entity_type =?", new String[]{entityId, entityType});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //get modules list
    public ArrayList<ModulesDataBean> getModules(boolean isCompleted) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("module_data_table inner join channel_data_table on module_data_table.chid = channel_data_table.chid");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //Full list to fill
        ArrayList<ModulesDataBean> moduleDataBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            //base on isCompleted list will fetch
            if (isCompleted)
                cursor = queryBuilder.query(db, null, "module_data_table.module_status =? and module_data_table.module_channel_status =? and module_data_table.completed_date !=? and module_data_table.pass_status =?", new String[]{"0", "0", "0", "1"}, "module_data_table.mid", null, "module_data_table.module_weight");
            else
                cursor = queryBuilder.query(db, null, "module_data_table.module_status =? and module_data_table.module_channel_status =? and (module_data_table.completed_date =? or module_data_table.pass_status !=?)", new String[]{"0", "0", "0", "1"}, "module_data_table.mid", null, "module_data_table.module_weight");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    //check for active modules
                    if (cursor.getString(7).equals("0") || cursor.getLong(7) > AppUtils.getCurrentTimeInSeconds()) {
                        ModulesDataBean bean = new ModulesDataBean();
                        //setting module details
                        bean.setMid(cursor.getString(1));
                        bean.setChid(cursor.getString(2));
                        bean.setModule_name(cursor.getString(3));
                        bean.setModule_desc(cursor.getString(4));
                        bean.setModule_tags(cursor.getString(5));
                        bean.setModule_weight(cursor.getString(6));
                        bean.setModule_image(cursor.getString(9));
                        bean.setCreated_date(cursor.getString(10));
                        bean.setModule_enddate(cursor.getString(7));
                        bean.setCompleted_date(cursor.getString(22));
                        bean.setUser_points(cursor.getString(21));
                        bean.setFirebaseId(cursor.getString(26));
                        bean.setChannelName(cursor.getString(34));

                        //add the module to list
                        moduleDataBeans.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                //close the result cursor
                cursor.close();
            }
        }

        return moduleDataBeans;

    }

    //get showcases
    public ArrayList<ShowcaseDataBean> getShowcases(String configId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ShowcaseDataBean> dataBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows are read by position, so the setter order below must match this column array.
            cursor = db.query(AppDatabaseHelper.voteDetailTable, new String[]{AppDatabaseHelper.voteSid, AppDatabaseHelper.voteMid, AppDatabaseHelper.voteConfigId, AppDatabaseHelper.voteGuid, AppDatabaseHelper.voteFileName, AppDatabaseHelper.voteFilePath, AppDatabaseHelper.voteShowcaseMatching, AppDatabaseHelper.voteStatus, AppDatabaseHelper.voteShowcaseRating, AppDatabaseHelper.voteSubmittedDate, AppDatabaseHelper.voteManagerUpvote, AppDatabaseHelper.voteJudgeUpvote, AppDatabaseHelper.voteManagerApproveStatus, AppDatabaseHelper.voteIsWildcard, AppDatabaseHelper.voteS3FilePath, AppDatabaseHelper.voteLiked, AppDatabaseHelper.voteViewed}, AppDatabaseHelper.voteConfigId + " =?", new String[]{configId}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ShowcaseDataBean bean = new ShowcaseDataBean();
                    bean.setSid(cursor.getString(0));
                    bean.setMid(cursor.getString(1));
                    bean.setConfig_id(cursor.getString(2));
                    bean.setGuid(cursor.getString(3));
                    bean.setFile_name(cursor.getString(4));
                    bean.setFile_path(cursor.getString(5));
                    bean.setShowcase_matching(cursor.getString(6));
                    bean.setStatus(cursor.getString(7));
                    bean.setShowcase_rating(cursor.getString(8));
                    bean.setSubmitted_date(cursor.getString(9));
                    bean.setManager_upvote(cursor.getString(10));
                    bean.setJudge_upvote(cursor.getString(11));
                    bean.setManager_approve_status(cursor.getString(12));
                    bean.setIs_wildcard(cursor.getString(13));
                    bean.setS3_file_path(cursor.getString(14));
                    bean.setLiked(cursor.getString(15));
                    bean.setViewed(cursor.getString(16));
                    dataBeans.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataBeans;
    }

    //get quiz names
    public LinkedHashMap<String, String> getQuizNames() {
        LinkedHashMap<String, String> lmsQuizHeaderBeans = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // One entry per quiz_id, in the cursor's row order. When several rows share an id,
            // SQLite picks which quiz_name is returned.
            String selectQuery = " SELECT quiz_id,quiz_name FROM quiz_header_table GROUP BY quiz_id ";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    lmsQuizHeaderBeans.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return lmsQuizHeaderBeans;
    }

    //unviewed rewards size
    public int countUnviewedRewards(String firebaseId) {
        int count = 0;
        Cursor rewardCursor = null;
        try {
            //all unviewed ( viewed time = 0) rewards
            String query = " select updated_on from rewards_table where viewed_time = '0'";
            rewardCursor = dbHelper.getReadableDatabase().rawQuery(query, null);
            count = rewardCursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rewardCursor != null)
                rewardCursor.close();
        }
        return count;
    }

    //save showcases
    public long saveShowcases(ArrayList<ShowcaseDataBean> showcaseList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long result = 0;
        // All rows are written in one transaction. An exception on any row skips
        // setTransactionSuccessful, so endTransaction rolls back every row in the list, not just
        // the failing one.
        db.beginTransaction();
        try {
            for (ShowcaseDataBean bean : showcaseList) {
                ContentValues values = new ContentValues();
                values.put(AppDatabaseHelper.submissionMid, bean.getMid());
                values.put(AppDatabaseHelper.submissionConfigId, bean.getConfig_id());
                values.put(AppDatabaseHelper.submissionGuid, bean.getGuid());
                values.put(AppDatabaseHelper.submissionFileName, bean.getFile_name());
                values.put(AppDatabaseHelper.submissionFilePath, bean.getFile_path());
                values.put(AppDatabaseHelper.submissionShowcaseMatching, bean.getShowcase_matching());
                values.put(AppDatabaseHelper.submissionStatus, bean.getStatus());
                values.put(AppDatabaseHelper.submissionShowcaseRating, bean.getShowcase_rating());
                values.put(AppDatabaseHelper.submittedDate, bean.getSubmitted_date());
                values.put(AppDatabaseHelper.managerUpvote, bean.getManager_upvote());
                values.put(AppDatabaseHelper.judgeUpvote, bean.getJudge_upvote());
                values.put(AppDatabaseHelper.managerApproveStatus, bean.getManager_approve_status());
                values.put(AppDatabaseHelper.isWildcard, bean.getIs_wildcard());
                values.put(AppDatabaseHelper.s3FilePath, bean.getS3_file_path());
                values.put(AppDatabaseHelper.localFilePath, bean.getLocalPath());
                values.put(AppDatabaseHelper.isUploaded, bean.getIsUploaded());
                //update if already exist
                result = db.update(AppDatabaseHelper.submissionDetailTable, values, AppDatabaseHelper.submissionGuid + " =?", new String[]{bean.getGuid()});
                //insert if not
                if (result < 1)
                    result = db.insert(AppDatabaseHelper.submissionDetailTable, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Only the last row's result is returned; an empty list returns 0 and leaves the table
        // untouched. These rows go to the submission table, not the vote table that getShowcases
        // reads.
        return result;
    }

    public long updateLeadModule(String mid, String cid, String guid) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("lead_cid", cid);
            contentValues.put("lead_mid", mid);

            //update if already exist
            result = db.update("leads_table", contentValues, "lead_guid=?", new String[]{guid});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //delete by 2 values
    public int deleteByKeys(String entityKey, String firebaseId) {
        int result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A row is deleted only when both the entity key and the firebase id match. Returns
            // the number of rows deleted.
            result = db.delete(AppDatabaseHelper.alertDataTable, AppDatabaseHelper.entityKey + " =? AND " + AppDatabaseHelper.firebaseId + " =? ", new String[]{entityKey, firebaseId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //get pending contents using by type and id
    public ArrayList<ContentPendingJsonBean> getPendingContent(String type, String id) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //full list to fill
        ArrayList<ContentPendingJsonBean> dataList = new ArrayList<>();
        try {
            // A non-empty id selects that entity's rows whatever their upload status. An empty id
            // returns every row of the type still at upload_status "0". A null id throws here and
            // the list comes back empty.
            if (!id.isEmpty()) {
                cursor = db.query("content_pending_table", new String[]{"sid", "entity_id", "entity_type", "json_data", "upload_time", "upload_status"}, "entity_type =? AND entity_id =?", new String[]{type, id}, null, null, null);
            } else {
                cursor = db.query("content_pending_table", new String[]{"sid", "entity_id", "entity_type", "json_data", "upload_time", "upload_status"}, "entity_type =? AND upload_status =?", new String[]{type, "0"}, null, null, null);
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ContentPendingJsonBean bean = new ContentPendingJsonBean();
                    bean.setSid(cursor.getString(0));
                    bean.setEntity_id(cursor.getString(1));
                    bean.setEntity_type(cursor.getString(2));
                    bean.setJson(cursor.getString(3));
                    bean.setUpdate_time(cursor.getString(4));
                    bean.setUploaded(cursor.getString(5));

                    dataList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                //close the result cursor
                cursor.close();
            }
        }

        return dataList;
    }

    //get active showcases
    public ArrayList<ShowcaseDataBean> getActiveShowcases() {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ShowcaseDataBean> showcaseBeanArrayList = new ArrayList<>();

        try {
            //active showcases using status
            cursor = db.query(AppDatabaseHelper.showcaseDetailTable, new String[]{AppDatabaseHelper.showcaseConfigId, AppDatabaseHelper.showcaseMid, AppDatabaseHelper.showcaseName, AppDatabaseHelper.showcaseDesc, AppDatabaseHelper.showcaseRules, AppDatabaseHelper.showcaseType, AppDatabaseHelper.submissionDueDate, AppDatabaseHelper.votingStartDate, AppDatabaseHelper.votingEndDate, AppDatabaseHelper.fileType, AppDatabaseHelper.showcaseStages, AppDatabaseHelper.showcaseKeywords, AppDatabaseHelper.ratingCriteria, AppDatabaseHelper.showcaseStatus}, AppDatabaseHelper.showcaseStatus + " =?", new String[]{"0"}, null, null, AppDatabaseHelper.showcaseConfigId + " DESC");

            if (cursor.getCount() > 0)
                while (cursor.moveToNext()) {
                    ShowcaseDataBean showcaseDataBean = new ShowcaseDataBean();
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
                    showcaseBeanArrayList.add(showcaseDataBean);
                }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return showcaseBeanArrayList;
    }


    //get scorm document names
    public LinkedHashMap<String, String> getScormDocNames() {
        LinkedHashMap<String, String> moduleDataBeans = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only documents of type "scorm" are read, keyed by doc_entity_id, one entry per
            // entity.
            String query = " SELECT doc_entity_id,doc_name FROM module_documents_table where doc_type =? GROUP BY doc_entity_id";
            cursor = db.rawQuery(query, new String[]{"scorm"});
            System.out.println("submiited module size>>" + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    moduleDataBeans.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return moduleDataBeans;
    }

    // rewards list updated on or after the given time, all rewards when empty
    public ArrayList<RewardsDataBean> getRewards(String rwdid) {
        ArrayList<RewardsDataBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            // The argument is compared against updated_on, not against a reward id.
            String query = " select * from rewards_table where updated_on >= ? order by updated_on desc ";
            String[] args = new String[]{rwdid};
            // An empty value drops the filter and returns every reward, newest update first. A
            // null value throws on equals and an empty list is returned.
            if (rwdid.equals("")) {
                query = " select * from rewards_table order by updated_on desc";
                args = null;
            }
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(query, args);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RewardsDataBean bean = new RewardsDataBean();
                    // Columns are looked up by name because the query selects *, so the column
                    // order of rewards_table does not matter here.
                    bean.setRwdid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardRwdId)));
                    bean.setCmid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardCmid)));
                    bean.setFrom_user(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.fromUser)));
                    bean.setTo_user(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.toUser)));
                    bean.setTitle(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardTitle)));
                    bean.setDescription(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardDescription)));
                    bean.setReward_checked(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardChecked)));
                    bean.setCurrency_option(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.currencyOption)));
                    bean.setAmount(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.amount)));
                    bean.setCreated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardCreatedOn)));
                    bean.setUpdated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardUpdatedOn)));
                    bean.setCreated_by(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.createdBy)));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardStatus)));
                    bean.setFrom_name(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.fromName)));
                    bean.setViewed_time(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardViewedTime)));

                    list.add(bean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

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
            j = db.update("chat_table", cValue, "sender_id=?", new String[]{senderId});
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
                        if (cursor.getLong(7) <= AppUtils.getCurrentTimeInSeconds()) {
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

    public long saveDownloadedSubmissions(ArrayList<ShowcaseDataBean> arrayList) {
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
                iStatus = db.update(AppDatabaseHelper.submissionDetailTable, cValue, AppDatabaseHelper.submissionGuid + " =?", new String[]{bean.getGuid()});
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

    public long saveDocumentProgress(String docId, String docMid, int totalLikes, String cmid, String docType) {
        long iStatus = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cValue = new ContentValues();
            // The full row is written only when totalLikes is exactly 1. Any other value writes
            // just the likes column. If no row then matches the update, the insert creates a row
            // carrying only that column.
            if (totalLikes != 1) {
                cValue.put(AppDatabaseHelper.totalLikes, Integer.valueOf(totalLikes));
            } else {
                cValue.put(AppDatabaseHelper.documentCmid, cmid);
                cValue.put(AppDatabaseHelper.documentMid, docMid);
                cValue.put(AppDatabaseHelper.docType, docType);
                cValue.put(AppDatabaseHelper.entityType, "doc");
                cValue.put(AppDatabaseHelper.entityId, docId);
                cValue.put(AppDatabaseHelper.totalCount, Integer.valueOf(0));
                cValue.put(AppDatabaseHelper.totalTime, Integer.valueOf(0));
                cValue.put(AppDatabaseHelper.totalLikes, Integer.valueOf(totalLikes));
                cValue.put(AppDatabaseHelper.createdOn, AppUtils.getCurrentTimestamp());
                cValue.put(AppDatabaseHelper.updatedOn, AppUtils.getCurrentTimestamp());
                cValue.put(AppDatabaseHelper.documentStatus, Integer.valueOf(0));
            }
            // Upsert keyed on the entity id plus the module id. update returns the number of rows
            // changed, and 0 triggers the insert. The result is either a row count or a rowid, and
            // -1 means the insert failed.
            iStatus = db.update(AppDatabaseHelper.documentSummaryTable, cValue, AppDatabaseHelper.entityId + " =? AND " + AppDatabaseHelper.documentMid + " =?", new String[]{docId, docMid});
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
            j = dbHelper.getWritableDatabase().delete("my_pins_table", "entity_id =? AND entity_type =? AND form_guid =?", new String[]{guid, deviceKey, nid});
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
                        if (cursor.getLong(7) <= AppUtils.getCurrentTimeInSeconds()) {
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
            String now = AppUtils.getCurrentTimestamp();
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
            // Same transactional upsert as saveDownloadedSubmissions, but keyed on sid in the vote table. The
            // return value is again from the last bean only, and 0 for an empty list.
            for (ShowcaseDataBean bean : arrayList) {
                ContentValues cValue = new ContentValues();
                cValue.put(AppDatabaseHelper.voteSid, bean.getSid());
                cValue.put(AppDatabaseHelper.voteMid, bean.getMid());
                cValue.put(AppDatabaseHelper.voteConfigId, bean.getConfig_id());
                cValue.put(AppDatabaseHelper.voteGuid, bean.getGuid());
                cValue.put(AppDatabaseHelper.voteFileName, bean.getFile_name());
                cValue.put(AppDatabaseHelper.voteFilePath, bean.getFile_path());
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
                iStatus = db.update(AppDatabaseHelper.voteDetailTable, cValue, AppDatabaseHelper.voteSid + " =?", new String[]{bean.getSid()});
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
            j = db.update("module_documents_table", cValue, "mdid =? ", new String[]{mdid});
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
            j = dbHelper.getWritableDatabase().delete("my_pins_table", "entity_id =? AND entity_type =?", new String[]{guid, deviceKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public ArrayList<ModuleDocumentsDataBean> getRelatedDocuments(String moduleId, String entityType, String entityId) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        ArrayList<ModuleDocumentsDataBean> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] columns = {"mid", "mdid"};
            String[] selectionArgs = {moduleId, entityType, entityId, "1", "0"};
            // entityType chooses which column pair is matched. For "quiz", the second and third
            // arguments bind to doc_entity_type and doc_entity_id. Otherwise they bind to doc_type
            // and docid. The bound values stay in the same positions either way. A null entityType
            // throws inside the try, and the method returns an empty list.
            if (entityType.equals("quiz")) {
                // Excludes rows whose mid equals moduleId, so only crosslinked (is_crosslink 1),
                // active (doc_status 0) documents from other modules are returned.
                cursor = readableDatabase.query("module_documents_table", columns, "mid !=? AND doc_entity_type =? AND doc_entity_id =? AND is_crosslink =? AND doc_status =?", selectionArgs, null, null, null);
            } else {
                cursor = readableDatabase.query("module_documents_table", columns, "mid !=? AND doc_type =? AND docid =? AND is_crosslink =? AND doc_status =?", selectionArgs, null, null, null);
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
                    moduleStatement.bindLong(24, Long.parseLong(moduleDataBean.getModules_status()));
                    moduleStatement.bindLong(25, Long.parseLong(moduleDataBean.getModule_m_status()));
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
                if (cursor.getString(9).equals("0") || cursor.getLong(9) > AppUtils.getCurrentTimeInSeconds())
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
    public ArrayList<ModuleDocumentsDataBean> getDownloadableDocuments(ArrayList<String> pauseAllModuleIds)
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
            values.put("completed_date", AppUtils.getCurrentTimestamp());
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
    public long saveShowcaseWinners(ArrayList<ShowcaseDataBean> showcaseDataBeans)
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

    public long upsertModules(List<ModulesDataBean> listRecord) {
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

    public HashMap<String, String> getPollOptionMap(String pid, String qid) {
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

    public List<PulseCheckAssignedQuestionBean> getAssignedQuestions(String assigneeName) {
        int question_type;
        List<PulseCheckAssignedQuestionBean> assignedQuesList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null assigneeName throws inside this try, so the caller gets an empty list rather
            // than an exception.
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            String[] selectColumn = {"pulse_check_question_assigned_download_guid", "pulse_check_question_assigned_download_question", "pulse_check_question_assigned_download_que_type", "pulse_check_question_assigned_download_time", "pulse_check_question_assigned_created_by_name", "pulse_check_question_assigned_download_pic", "pulse_check_question_assigned_download_is_upload"};
            // "-1" returns one row per question guid, newest first; an empty name returns one row
            // per creator name, so each creator appears once; any other name returns only that
            // creator's questions, oldest first. Only rows whose upload flag is "0" are read.
            if (assigneeName.equals("-1")) {
                cursor = sqLiteDatabase.query("pulse_check_question_assigned_download", selectColumn, "pulse_check_question_assigned_download_is_upload =? ", new String[]{"0"}, "pulse_check_question_assigned_download_guid", null, "pulse_check_question_assigned_download_time DESC");
            } else if (assigneeName.isEmpty()) {
                cursor = sqLiteDatabase.query("pulse_check_question_assigned_download", selectColumn, "pulse_check_question_assigned_download_is_upload =? ", new String[]{"0"}, "pulse_check_question_assigned_created_by_name", null, "pulse_check_question_assigned_download_time DESC");
            } else {
                cursor = sqLiteDatabase.query("pulse_check_question_assigned_download", selectColumn, "pulse_check_question_assigned_download_is_upload=? AND pulse_check_question_assigned_created_by_name =? ", new String[]{"0", assigneeName}, "pulse_check_question_assigned_download_guid", null, "pulse_check_question_assigned_download_time ASC");
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PulseCheckAssignedQuestionBean assignedQuestionBean = new PulseCheckAssignedQuestionBean();
                    question_type = cursor.getInt(cursor.getColumnIndex("pulse_check_question_assigned_download_que_type"));
                    assignedQuestionBean.setGuid(cursor.getString(cursor.getColumnIndex("pulse_check_question_assigned_download_guid")));
                    assignedQuestionBean.setQuestion(cursor.getString(cursor.getColumnIndex("pulse_check_question_assigned_download_question")));
                    assignedQuestionBean.setQuestionType(question_type);
                    assignedQuestionBean.setCreateTime(cursor.getString(cursor.getColumnIndex("pulse_check_question_assigned_download_time")));
                    assignedQuestionBean.setCreatedUserName(cursor.getString(cursor.getColumnIndex("pulse_check_question_assigned_created_by_name")));
                    assignedQuestionBean.setCreatedUserPic(cursor.getString(cursor.getColumnIndex("pulse_check_question_assigned_download_pic")));
                    assignedQuesList.add(assignedQuestionBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return assignedQuesList;
    }

    /**
     * Sets the upload flag to "1"; returns 0 when no row has that guid or the update fails.
     */
    public int markQuestionUploaded(String question_guid) {
        int affectedRows = 0;
        try {
            SQLiteDatabase sq = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("is_uploaded", "1");
            affectedRows = sq.update("pulse_check_question", cv, "guid =? ", new String[]{question_guid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return affectedRows;
    }

    /**
     * Sets the upload flag to "1" for each answer's guid in turn.
     */
    public int markRespondsUploaded(List<RespondQuestionBean> answers) {
        int affectedRows = 0;
        try {
            SQLiteDatabase sq = dbHelper.getWritableDatabase();
            for (RespondQuestionBean currentAnswer : answers) {
                ContentValues cv = new ContentValues();
                cv.put("is_uploaded", "1");
                // Each update overwrites the count, so the return value covers only the last
                // answer in the list; an empty list returns 0.
                affectedRows = sq.update("pulse_check_upload_respond", cv, "guid =? ", new String[]{currentAnswer.getGuid()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return affectedRows;
    }

    /**
     * Sets the assigned-question upload flag to "1" for each guid in turn.
     */
    public int markAssignedQuestionsUploaded(List<PulseCheckAssignedQuestionBean> answers) {
        int affectedRows = 0;
        try {
            SQLiteDatabase sq = dbHelper.getWritableDatabase();
            for (PulseCheckAssignedQuestionBean currentAnswer : answers) {
                ContentValues cv = new ContentValues();
                cv.put("pulse_check_question_assigned_download_is_upload", "1");
                // Like markRespondsUploaded, the return value is the row count of the last guid
                // only, and 0 for an empty list.
                affectedRows = sq.update("pulse_check_question_assigned_download", cv, "pulse_check_question_assigned_download_guid =? ", new String[]{currentAnswer.getGuid()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return affectedRows;
    }

    /**
     * Returns the guids of assigned questions whose upload flag is still "0", in no set order.
     */
    public List<String> getPendingQuestionGuids() {
        List<String> guidsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            // No grouping is applied here, so a guid stored in more than one pending row appears
            // more than once.
            cursor = sqLiteDatabase.query("pulse_check_question_assigned_download", new String[]{"pulse_check_question_assigned_download_guid"}, "pulse_check_question_assigned_download_is_upload =? ", new String[]{"0"}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    guidsList.add(cursor.getString(cursor.getColumnIndex("pulse_check_question_assigned_download_guid")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return guidsList;
    }

    /**
     * Inserts all showcases in one transaction and returns the row id of the last successful
     * insert, or 0 if none succeeded.
     */
    public long insertShowcases(List<ModuleDocumentsDataBean> listShowcaseData) {
        long rowId = 0;
        // This call sits outside the try, so a failure to open the database, or a null dbHelper,
        // reaches the caller here, unlike the other methods, which swallow it and return an empty
        // or zero result.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            String sql = "insert into " + AppDatabaseHelper.showcaseDetailTable + " (" + AppDatabaseHelper.showcaseConfigId + ", " + AppDatabaseHelper.showcaseMid + ", " + AppDatabaseHelper.showcaseName + ", " + AppDatabaseHelper.showcaseDesc + ", " + AppDatabaseHelper.showcaseRules + ", " + AppDatabaseHelper.showcaseType + ", " + AppDatabaseHelper.submissionDueDate + ", " + AppDatabaseHelper.votingStartDate + ", " + AppDatabaseHelper.votingEndDate + ", " + AppDatabaseHelper.fileType + ", " + AppDatabaseHelper.showcaseStages + ", " + AppDatabaseHelper.showcaseKeywords + ", " + AppDatabaseHelper.ratingCriteria + ", " + AppDatabaseHelper.showcaseStatus + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            SQLiteStatement statement = sqLiteDatabase.compileStatement(sql);
            for (ModuleDocumentsDataBean documentById : listShowcaseData) {
                ShowcaseDataBean current = documentById.getShowcaseDataBean();
                // A bind that throws, for example bindString given a null value, skips only that
                // showcase; the other rows still commit. A null entry in the list throws before
                // this try, reaches the outer catch, skips setTransactionSuccessful and so rolls
                // back every row inserted so far.
                try {
                    statement.bindString(1, current.getConfig_id());
                    statement.bindString(2, current.getMid());
                    statement.bindString(3, current.getShowcase_name());
                    statement.bindString(4, current.getShowcase_desc());
                    statement.bindString(5, current.getShowcase_rules());
                    statement.bindString(6, current.getShowcase_type());
                    statement.bindString(7, current.getSub_due_date());
                    statement.bindString(8, current.getVoting_start_date());
                    statement.bindString(9, current.getVoting_end_date());
                    statement.bindString(10, current.getFile_type());
                    statement.bindString(11, current.getShowcase_stages());
                    statement.bindString(12, current.getShowcase_keywords());
                    statement.bindString(13, current.getRating_criteria());
                    statement.bindString(14, current.getMod_status());
                    rowId = statement.executeInsert();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Bindings are cleared after every row, including a failed one, so values bound
                // before the failure cannot carry over into the next insert.
                statement.clearBindings();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return rowId;
    }

    /**
     * Adds a pin for the entity linked to a form, stamped with the current date and time.
     */
    public long insertPinWithForm(String entityId,String entityType, String formGuid) {
        long rowId = 0;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues=new ContentValues();
            contentValues.put("entity_id",entityId);
            contentValues.put("entity_type",entityType);
            contentValues.put("form_guid",formGuid);
            contentValues.put("created_on",AppUtils.getCurrentTimestamp());
            // insert returns -1 when the row cannot be written, while a thrown exception leaves 0,
            // so callers can see either value on failure.
            rowId=sqLiteDatabase.insert("my_pins_table", null, contentValues);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Same as insertPinWithForm but leaves form_guid unset, so the row takes that column's
     * default.
     */
    public long insertPinWithoutForm(String entityId, String entityType) {
        long rowId = 0;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues=new ContentValues();
            contentValues.put("entity_id",entityId);
            contentValues.put("entity_type",entityType);
            contentValues.put("created_on",AppUtils.getCurrentTimestamp());
            rowId=sqLiteDatabase.insert("my_pins_table", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Counts submissions per time bucket. The keys keep insertion order, and the rows arrive
     * newest first, so the newest bucket comes first. For example, three rows where the first two
     * fall in the same bucket give {first=2, second=1}.
     */
    public LinkedHashMap<String, Integer> groupSubmissionCounts(String formGuid, String nid, String selectedStartDate, String selectedEndDate, int timeGroupType) {
        LinkedHashMap<String, Integer> submissionCounts = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            String[] columnsToBeReturned = {"sid", "submitted_date"};
            String[] selectionArgs;
            String selection;
            if (formGuid.isEmpty()) {
                selectionArgs = new String[]{nid, selectedStartDate};
                // submitted_date is compared with the bound start value as stored, so
                // selectedStartDate must be written in the same format as the column for the lower
                // bound to hold. No upper bound is applied.
                selection = "nid =? AND submitted_date >=?";
                cursor = sqLiteDatabase.query("form_submission_table", columnsToBeReturned, selection, selectionArgs, null, null, "submitted_date DESC");
            } else {
                selectionArgs = new String[]{formGuid, nid, selectedStartDate};
                selection = "cust_guid =? AND nid =? AND submitted_date >=?";
                cursor = sqLiteDatabase.query("form_submission_table", columnsToBeReturned, selection, selectionArgs, null, null, "submitted_date DESC");
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String submittedDate = cursor.getString(1);
                    // The grouping key comes only from formatDateByGroup, so two rows share a
                    // bucket exactly when it returns the same string for both.
                    submittedDate = AppUtils.formatDateByGroup(submittedDate, timeGroupType);
                    if (submissionCounts.get(submittedDate) == null) {
                        submissionCounts.put(submittedDate, 1);
                    } else {
                        int val = submissionCounts.get(submittedDate);
                        submissionCounts.put(submittedDate, val + 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return submissionCounts;
    }

    /**
     * Returns the number of matching rows, 0 when there are none or the query fails.
     */
    public int countSubmissions(String formGuid, String nid, String selectedStartDate, String selectedEndDate, int timeGroupType) {
        LinkedHashMap<String, Integer> submissionCounts = new LinkedHashMap<>();
        Cursor cursor = null;
        int total_submissions = 0;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            String[] columnsToBeReturned = {"sid", "submitted_date"};
            String[] selectionArgs;
            String selection;
            // An empty or "0" formGuid counts every form's submissions for nid; any other value
            // counts only that form.
            if (formGuid.isEmpty()) {
                selectionArgs = new String[]{nid, selectedStartDate};
                selection = "nid =? AND submitted_date >=?";
                cursor = sqLiteDatabase.query("form_submission_table", columnsToBeReturned, selection, selectionArgs, null, null, "submitted_date DESC");
            } else if (formGuid.equals("0")) {
                selectionArgs = new String[]{nid, selectedStartDate};
                selection = "nid =? AND submitted_date >=?";
                cursor = sqLiteDatabase.query("form_submission_table", columnsToBeReturned, selection, selectionArgs, null, null, "submitted_date DESC");
            } else {
                selectionArgs = new String[]{formGuid, nid, selectedStartDate};
                selection = "cust_guid =? AND nid =? AND submitted_date >=?";
                cursor = sqLiteDatabase.query("form_submission_table", columnsToBeReturned, selection, selectionArgs, null, null, "submitted_date DESC");
            }

            if (cursor.getCount() > 0) {
                total_submissions = cursor.getCount();
                while (cursor.moveToNext()) {
                    String submittedDate = cursor.getString(1);
                    submittedDate = AppUtils.formatDateByGroup(submittedDate, timeGroupType);
                    if (submissionCounts.get(submittedDate) == null) {
                        submissionCounts.put(submittedDate, 1);
                    } else {
                        int val = submissionCounts.get(submittedDate);
                        submissionCounts.put(submittedDate, val + 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return total_submissions;
    }

    /**
     * Returns every badge for the given bmlid, or an empty list when there are none or the query
     * fails.
     */
    public ArrayList<Badges> getAllBadges(String bmlid) {
        ArrayList<Badges> badgesList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(" select * from all_badges_detail_table where bmlid = ? ", new String[]{bmlid});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Badges badges = new Badges();
                    badges.setBmlid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesBmlid)));
                    badges.setBadge_title(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesTitle)));
                    badges.setBadge_category(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeCategory)));
                    badges.setDescription(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeDescription)));
                    badges.setBadge_img_fid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeImgFid)));
                    badges.setBadge_img(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeImg)));
                    badges.setValid_upto(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeValidUpto)));
                    badges.setBased_on_type(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnType)));
                    badges.setBased_on_point(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnPoint)));
                    badges.setBased_on_theme(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnTheme)));
                    badges.setBased_on_module(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.basedOnModule)));
                    badges.setPre_qualification_badges(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.preQualificationBadges)));
                    badges.setStatus(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesStatus)));
                    badges.setCreated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.allBadgesCreatedOn)));
                    badges.setCertificate_id(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.certificateId)));
                    badges.setCertificate_path(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.certificatePath)));
                    badges.setBadge_completed(cursor.getInt(cursor.getColumnIndex(AppDatabaseHelper.badgeCompleted)));
                    badges.setBadge_got_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeGotOn)));
                    badgesList.add(badges);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            if (cursor != null) cursor.close();
        }
        return badgesList;
    }

    /**
     * A null filter throws inside the try and yields an empty list.
     */
    public List<AccounProfileFieldBean> getLeadAttributeFields(String special_filter) {
        List<AccounProfileFieldBean> profileFields = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] field_status_arr = {"0"};
            String[] cols = {"profile_field_id", "profile_field_name", "profile_field_option", "profile_field_value_id", "profile_field_value", "profile_field_weight"};
            // An empty filter returns one row per value id; any other filter returns one row per
            // field id. Both exclude rows whose status is not "0" and sort by weight.
            if (special_filter.equals("")) {
                cursor = db.query("lead_attribute_field_table", cols, "profile_field_status=?", field_status_arr, "profile_field_value_id", null, "profile_field_weight ASC", null);
            } else {
                cursor = db.query("lead_attribute_field_table", cols, "profile_field_status=?", field_status_arr, "profile_field_id", null, "profile_field_weight ASC", null);
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AccounProfileFieldBean accountProfileFieldBean = new AccounProfileFieldBean();
                    accountProfileFieldBean.setProfile_field_id(cursor.getString(cursor.getColumnIndex("profile_field_id")));
                    accountProfileFieldBean.setProfile_field_name(cursor.getString(cursor.getColumnIndex("profile_field_name")));
                    accountProfileFieldBean.setProfile_field_option(cursor.getString(cursor.getColumnIndex("profile_field_option")));
                    accountProfileFieldBean.setProfile_value_id(cursor.getString(cursor.getColumnIndex("profile_field_value_id")));
                    accountProfileFieldBean.setProfile_value(cursor.getString(cursor.getColumnIndex("profile_field_value")));
                    profileFields.add(accountProfileFieldBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return profileFields;
    }

    public List<AccountProfileFieldDataBean> getLeadFieldData(String formFieldGuid) {
        List<AccountProfileFieldDataBean> profileFieldDatas = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] field_status_arr = {"0"};
            String[] cols = {"profile_field_id", "profile_field_value_id", "profile_field_value", "profile_field_guid"};
            // An empty guid reads all active fields; otherwise only those for that guid. Grouping
            // by field id leaves one row per field.
            if (formFieldGuid.equals("")) {
                cursor = db.query("lead_field_data_table", cols, "profile_field_status=?", field_status_arr, "profile_field_id", null, "profile_field_id ASC", null);
            } else {
                cursor = db.query("lead_field_data_table", cols, "profile_field_status=? AND profile_field_guid=?", new String[]{"0", formFieldGuid}, "profile_field_id", null, "profile_field_id ASC", null);
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AccountProfileFieldDataBean accountProfileFieldBean = new AccountProfileFieldDataBean();
                    accountProfileFieldBean.setField_id(cursor.getString(cursor.getColumnIndex("profile_field_id")));
                    accountProfileFieldBean.setField_value_id(cursor.getString(cursor.getColumnIndex("profile_field_value_id")));
                    accountProfileFieldBean.setField_value(cursor.getString(cursor.getColumnIndex("profile_field_value")));
                    accountProfileFieldBean.setField_guid(cursor.getString(cursor.getColumnIndex("profile_field_guid")));
                    profileFieldDatas.add(accountProfileFieldBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return profileFieldDatas;
    }


    /**
     * Returns badges of the given entity type, newest created_on first.
     */
    public ArrayList<BadgesDataBean> getBadgesByEntityType(String entity_type) {
        ArrayList<BadgesDataBean> badgeList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(" select * from badge_detail_table where entity_type = ? order by created_on desc", new String[]{entity_type});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    BadgesDataBean bean = new BadgesDataBean();
                    bean.setBadge_title(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeTitle)));
                    bean.setBadge_created_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeCreatedOn)));
                    bean.setBadge_entity_type(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeEntityType)));
                    bean.setBadge_entity_id(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeEntityId)));
                    bean.setBadge_entity_name(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeEntityName)));
                    bean.setBadge_icon(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeIcon)));
                    bean.setViewed_time(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.badgeViewedTime)));
                    badgeList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return badgeList;
    }

    /**
     * Returns the number of rows deleted, and 0 if the delete throws.
     */
    public long deleteLeadUploadJson(String sid) {
        long deletedRows = 0;
        try {
            deletedRows = dbHelper.getWritableDatabase().delete("lead_upload_json_table", "sid=?", new String[]{sid});
        } catch (Exception e) {
        }
        return deletedRows;
    }

    /**
     * Sets status to "0" for every report row with each given nid.
     */
    public int resetReportStatus(TreeSet<Integer> reportNids) {
        int affectedRows = 0;
        try {
            SQLiteDatabase sq = dbHelper.getWritableDatabase();
            AppUtils.getCurrentTimestamp();
            // A TreeSet iterates in ascending order, so the returned count belongs to the highest
            // nid.
            for (Integer reportNid : reportNids) {
                String[] whereArgs = {String.valueOf(reportNid)};
                ContentValues cv = new ContentValues();
                // The status is written as the text "0".
                cv.put("status", "0");
                affectedRows = sq.update("report_list_table", cv, "nid =? ", whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return affectedRows;
    }

    // Deletes the occurrences of each report that fall due after the current date.
    public int deleteUpcomingReportOccurrences(HashSet<String> reportIds) {
        int affectedRows = 0;
        try {
            SQLiteDatabase sq = dbHelper.getWritableDatabase();
            String currentDate = AppUtils.getCurrentTimestamp();
            for (String reportId : reportIds) {
                // The comparison is strict, so occurrences due on the current date are kept. The
                // return value is the count deleted for the last report in iteration order, and
                // the HashSet gives no fixed order.
                affectedRows = sq.delete("report_list_table", "rid =? AND occurrence_duedate >? ", new String[]{reportId, currentDate});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return affectedRows;
    }

	public ArrayList<LeadsBean> getLeads() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<LeadsBean> leadsBeanArrayList = new ArrayList<>();

		String[] columns = {"lead_id", "lead_cid", "lead_mid", "lead_name",
				"lead_mobile", "lead_email", "lead_city", "lead_pin",
				"lead_lat", "lead_lng", "lead_notes", "lead_program",
				"lead_product", "lead_deal_stage", "lead_deal_source",
				"lead_created", "lead_updated", "lead_account_type",
				"lead_account", "lead_status", "lead_edc", "lead_created_by","lead_manager"};

		try {
			Cursor cursor = db.query("leads_table", columns, null, null, null, null, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					LeadsBean lb = new LeadsBean();
					// Indices are positions in the columns array above, so that array and these
					// reads must be reordered together.
					lb.setLeadId(cursor.getInt(0));
					lb.setLeadMid(cursor.getInt(2));
					lb.setLeadName(cursor.getString(3));
					lb.setLeadMobile(cursor.getString(4));
					lb.setLeadEmail(cursor.getString(5));
					lb.setLeadCity(cursor.getString(6));
					lb.setLeadPincode(cursor.getString(7));
					lb.setLeadLat(cursor.getString(8));
					lb.setLeadLng(cursor.getString(9));
					lb.setLead_notes(cursor.getString(10));
					lb.setLeadProgram(cursor.getInt(11));
					lb.setLeadProduct(cursor.getInt(12));
					lb.setLeadDealStage(cursor.getInt(13));
					lb.setLeadSource(cursor.getInt(14));
					lb.setLead_created(cursor.getString(15));
					lb.setLeadEdc(cursor.getString(20));
					lb.setLeadCreatedBy(cursor.getString(21));
					lb.setLeadManager(cursor.getString(22));

					leadsBeanArrayList.add(lb);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return leadsBeanArrayList;
	}

	/**
	 * Maps each chid to its number of active modules, as a string, in order of first appearance.
	 * For example, three qualifying rows with chid "12" give "12" -> "3".
	 */
	public LinkedHashMap<String, String> getActiveModuleCounts() {

		Cursor cursor = null;
		LinkedHashMap<String, String> abMap = new LinkedHashMap<>();

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			// The WHERE test on ch.channel_status fails for modules with no matching channel row
			// (NULL never equals "0"), so those modules are not counted despite the left join.
			cursor = db.rawQuery(" " +
							"SELECT mo.chid,mo.module_enddate FROM "
							+ "module_data_table"
							+ " as mo "
							+ "left join "
							+ "channel_data_table"
							+ " as ch "
							+ "on ch.chid = mo.chid where "
							+ " mo.module_status =? AND mo.module_channel_status =? "
							+ " AND ch.channel_status = ? ",

					new String[]{"0", "0", "0"});

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// Only modules without an end date or not yet ended are counted
					if (cursor.getString(1).equals("0") || cursor.getLong(1) > AppUtils.getCurrentTimeInSeconds()) {
						if (abMap.get(cursor.getString(0)) != null) {
							// Counts are stored as strings, so each step parses the stored count
							// and writes back the count plus one.
							int count = Integer.parseInt(abMap.get(cursor.getString(0))) + 1;
							abMap.put(cursor.getString(0), String.valueOf(count));
						} else abMap.put(cursor.getString(0), "1");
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

		return abMap;
	}

	public List<PulseCheckAssignedQuestionBean> getPulseCheckQuestions(String filter) {

		List<PulseCheckAssignedQuestionBean> pulseCheckQuestionBeanList = new ArrayList<>();
		Cursor cursor = null;

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String[] columns = {

					"pulse_check_question_assigned_download_guid",
					"pulse_check_question_assigned_download_question",
					"pulse_check_question_assigned_download_que_type",
					"pulse_check_question_assigned_download_time",
					"pulse_check_question_assigned_created_by_name",
					"pulse_check_question_assigned_download_pic",
					"pulse_check_question_assigned_download_is_upload"

			};

			// "-1" returns one row per question guid, newest first. An empty filter returns one
			// row per creator name, newest first. Any other value is a creator name and returns
			// that creator's questions, oldest first. Only rows with is_upload "1" are read.
			if(filter.equals("-1")){
				cursor = db.query("pulse_check_question_assigned_download",
						columns, "pulse_check_question_assigned_download_is_upload" + " =? ",
						new String[]{"1"}, "pulse_check_question_assigned_download_guid", null,
						"pulse_check_question_assigned_download_time" + " DESC");
			}else if(filter.isEmpty()){
				cursor = db.query("pulse_check_question_assigned_download",
						columns, "pulse_check_question_assigned_download_is_upload" + " =? ",
						new String[]{"1"}, "pulse_check_question_assigned_created_by_name",
						null, "pulse_check_question_assigned_download_time" + " DESC");
			}else {
				cursor = db.query("pulse_check_question_assigned_download",
						columns, "pulse_check_question_assigned_download_is_upload"
								+ "=? AND "+ "pulse_check_question_assigned_created_by_name" +" =? ",
						new String[]{"1", filter}, "pulse_check_question_assigned_download_guid", null,
						"pulse_check_question_assigned_download_time" + " ASC");
			}

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					PulseCheckAssignedQuestionBean pulseCheckAssignedQuestionBean =
							new PulseCheckAssignedQuestionBean();
					pulseCheckAssignedQuestionBean.setGuid(cursor.getString(cursor
							.getColumnIndex("pulse_check_question_assigned_download_guid")));
					pulseCheckAssignedQuestionBean.setQuestion(cursor.getString(cursor
							.getColumnIndex("pulse_check_question_assigned_download_question")));
					pulseCheckAssignedQuestionBean.setQuestionType(cursor.getInt(cursor
							.getColumnIndex("pulse_check_question_assigned_download_que_type")));
					pulseCheckAssignedQuestionBean.setCreateTime(cursor.getString(cursor
							.getColumnIndex("pulse_check_question_assigned_download_time")));
					pulseCheckAssignedQuestionBean.setCreatedUserName(cursor.getString(cursor
							.getColumnIndex("pulse_check_question_assigned_created_by_name")));
					pulseCheckAssignedQuestionBean.setCreatedUserPic(cursor.getString(cursor
							.getColumnIndex("pulse_check_question_assigned_download_pic")));
					pulseCheckQuestionBeanList.add(pulseCheckAssignedQuestionBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return pulseCheckQuestionBeanList;
	}

	/**
	 * An empty val matches every cust_guid. Results are keyed by sid in a HashMap, so the DESC
	 * order is not kept, and a repeated sid keeps the last date read.
	 */
	public HashMap<Integer,String> getFormSubmissions(String val,String nid,String startDate,String endDate) {
		Cursor cursor = null;
		HashMap<Integer, String> submissionListMap = new HashMap<>();

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String[] columns = {"sid", "submitted_date"};

			// Both bounds are inclusive. An empty startDate matches no branch, cursor stays null,
			// getCount throws, and an empty map is returned.
			if (val.isEmpty() && !endDate.isEmpty() && !startDate.isEmpty()) {
				cursor = db.query("form_submission_table",
						columns, "nid =? AND submitted_date >=? AND submitted_date <=? ",
						new String[]{nid, startDate, endDate}, null, null,
						"submitted_date DESC");
			} else if (val.isEmpty() && !startDate.isEmpty()) {
				cursor = db.query("form_submission_table",
						columns, "nid =? AND submitted_date >=? ",
						new String[]{nid, startDate}, null, null,
						"submitted_date DESC");
			} else if (!val.isEmpty() && !endDate.isEmpty() && !startDate.isEmpty()) {
				cursor = db.query("form_submission_table",
						columns, "cust_guid =? AND nid =? AND submitted_date >=? AND submitted_date <=? ",
						new String[]{val, nid, startDate, endDate}, null, null,
						"submitted_date DESC");
			} else if (!val.isEmpty() && !startDate.isEmpty()) {
				cursor = db.query("form_submission_table",
						columns, "cust_guid =? AND nid =? AND submitted_date >=?",
						new String[]{val, nid, startDate}, null, null,
						"submitted_date DESC");
			}

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					submissionListMap.put(cursor.getInt(0),cursor.getString(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return submissionListMap;
	}

	public long saveNotification(String entityId, String entityType, String msg) {

		long id = 0;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			//Deleting previous ids

			db.delete("my_notifications", "entity_id"+" =? AND "+
					"entity_type"+"=?", new String[] {entityId, entityType});

			ContentValues values = new ContentValues();
			values.put("entity_id", entityId);
			values.put("entity_type", entityType);
			values.put("noti_msg", msg);
			values.put("created_on", AppUtils.getCurrentTimestamp());


			// insert returns -1 on failure. 0 is returned only when an exception is caught before
			// it.
			id = db.insert("my_notifications", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	public long updateHtmlScoreStatus(List<HTMLScoreInfoDataBean> htmlScoreList) {
		long updateId = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			HTMLScoreInfoDataBean scoreInfoDataBean = null;
			// The returned count is from the last item's update only. An empty list returns 0.
			for (int k = 0; k < htmlScoreList.size(); k++) {
				scoreInfoDataBean = htmlScoreList.get(k);
				ContentValues cv = new ContentValues();
				cv.put("status", "1");
				String whereClause = "docid" + "=? AND "
						+ "mid" + "=? AND " +
						"taken_date" + " =?";
				updateId = db.update("html_score_info", cv, whereClause, new
						String[]{scoreInfoDataBean.getDocid(), scoreInfoDataBean.getMid(),
						scoreInfoDataBean.getTaken_date()});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updateId;
	}

	public long deleteFirstTableRow(String id) {
		long deleteId = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String whereClause = AppDatabaseHelper.rewardsUploadId + "=?";
			String whereArgs[] = new String[]{id};

			// Returns the number of rows deleted, or 0 when none matched or an exception was
			// caught.
			deleteId = db.delete(AppDatabaseHelper.rewardsUploadTable, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deleteId;
	}

	public ArrayList<LeadActionBean> getLeadActions(String leadGuid) {
		ArrayList<LeadActionBean> leadsActionBeanArrayList = new ArrayList<>();

		String[] columns = {"action_id", "action_name", "action_desc",
				"action_type", "action_guid", "action_value", "action_created"};
		Cursor cursor = null;

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Only actions with status "0" for this lead guid are read, newest first.
			cursor = db.query("lead_action_table",
					columns,
					"action_guid" +
							"=? AND " + "action_status" + "=?",
					new String[]{leadGuid, "0"},
					null,
					null,
					"action_created" + " DESC");

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					LeadActionBean lb = new LeadActionBean();
					lb.setLead_action_id(cursor.getInt(0));
					lb.setLead_action_name(cursor.getString(1));
					lb.setLead_action_desc(cursor.getString(2));
					lb.setLead_action_type(cursor.getInt(3));
					lb.setLead_action_guid(cursor.getString(4));
					lb.setLead_action_value(cursor.getString(5));
					lb.setLead_action_created(cursor.getString(6));

					leadsActionBeanArrayList.add(lb);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return leadsActionBeanArrayList;
	}

	public LinkedHashMap<String, String> getPinnedEntityIds(String entityType) {

		Cursor cursor = null;
		LinkedHashMap<String, String> abMap = new LinkedHashMap<>();

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			// entity_id is selected twice so key and value are the same; the map acts as an
			// ordered set, and duplicate ids collapse to one entry.
			cursor = db.rawQuery(
					" " +
							"SELECT " +
							"entity_id" +
							"," +
							"entity_id" +
							" FROM " +
							"my_pins_table" +
							" WHERE " +
							"entity_type" + " = ?",
					new String[]{entityType});

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					abMap.put(cursor.getString(0), cursor.getString(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return abMap;
	}

	public List<RespondQuestionBean> getUnuploadedPulseResponses() {
		List<RespondQuestionBean> data = new ArrayList<>();

		Cursor cursor = null;

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String[] columns = {"guid", "answered_value", "responded_time","is_uploaded"};

			// Rows whose is_uploaded is NULL fail the != test and are not returned.
			cursor = db.query("pulse_check_upload_respond",
					columns, "is_uploaded!=?", new String[]{"1"},
					null, null, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					RespondQuestionBean respondQuestionBean = new RespondQuestionBean();
					respondQuestionBean.setGuid(cursor.getString(cursor.getColumnIndex(
							"guid")));
					respondQuestionBean.setAnsweredValue(cursor.getString(cursor.getColumnIndex(
							"answered_value")));
					respondQuestionBean.setSubmittedTime(cursor.getString(cursor.getColumnIndex(
							"responded_time")));
					respondQuestionBean.setIsUploaded(cursor.getInt(cursor.getColumnIndex(
							"is_uploaded")));
					data.add(respondQuestionBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return data;
	}

	/**
	 * Rows are grouped by mid and capped at 7 in SQL, and only then are ended modules dropped in
	 * Java, so fewer than 7 beans can come back even when more active modules exist.
	 */
	public ArrayList<ModulesDataBean> getNewestModules() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		ArrayList<ModulesDataBean> modulesDataBeanArrayList = new ArrayList<>();

		Cursor cursor = null;

		try {
			// Modules created within the last 60 days (5184000 seconds), at most 7
			cursor = db.query("module_data_table", new String[]{"mid",
							"chid", "module_name",
							"module_desc", "module_tags",
							"module_weight", "module_image",
							"module_created_on", "module_status",
							"module_enddate", "completed_date",
							"module_level_feedback", "firebase_id"},
					"module_status" + " =? AND " +
							"module_channel_status" + " =? AND " +
							"module_created_on" + " >? ",
					new String[]{"0", "0", String.valueOf(AppUtils.getCurrentTimeInSeconds() - 5184000L)},
					"mid", null, "module_created_on" + " DESC", "7");

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					if (cursor.getString(9).equals("0") || cursor.getLong(9) > AppUtils.getCurrentTimeInSeconds()) {

						ModulesDataBean db2 = new ModulesDataBean();

						db2.setMid(cursor.getString(0));
						db2.setChid(cursor.getString(1));
						db2.setModule_name(cursor.getString(2));
						db2.setModule_desc(cursor.getString(3));
						db2.setModule_tags(cursor.getString(4));
						db2.setModule_weight(cursor.getString(5));
						db2.setModule_image(cursor.getString(6));
						db2.setCreated_date(cursor.getString(7));
						db2.setModule_m_status(cursor.getString(8));
						db2.setModule_enddate(cursor.getString(9));
						db2.setCompleted_date(cursor.getString(10));
						db2.setModuleFeedback(cursor.getString(11));
						db2.setFirebaseId(cursor.getString(12));

						modulesDataBeanArrayList.add(db2);
					}//End of if active
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return modulesDataBeanArrayList;
	}

	public long savePollResults(List<PollResultInfoDataBean> pollResultList) {
		long updateId = 0;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			PollResultInfoDataBean pollResultInfoDataBean = null;

			// Items are written one by one with no transaction, so an exception keeps the rows
			// already written and skips the rest.
			for (int k = 0; k < pollResultList.size(); k++) {
				pollResultInfoDataBean = pollResultList.get(k);
				ContentValues cv = new ContentValues();
				cv.put("poll_info", pollResultInfoDataBean.getPollResultData());
				cv.put("poll_id", pollResultInfoDataBean.getPoll_id());
				cv.put("mid", pollResultInfoDataBean.getMid());
				cv.put("taken_time", pollResultInfoDataBean.getTaken_time());
				cv.put("status", pollResultInfoDataBean.getStatus());

				String whereClause = "poll_id" + "=? AND " + "mid" +
						"=? AND " + "taken_time" + " =?";

				// update returns the number of rows matched on poll_id, mid and taken_time, so 0
				// means no such row yet. The return value is from the last item only: a row count
				// after an update, or a row id (or -1) after an insert.
				updateId = db.update("poll_result_info", cv, whereClause,
						new String[]{pollResultInfoDataBean.getPoll_id(),
								pollResultInfoDataBean.getMid(),
								pollResultInfoDataBean.getTaken_time()});


				// If update failed then insert
				if (updateId < 1)
					updateId = db.insert("poll_result_info", null, cv);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updateId;
	}

	/**
	 * Keys are nid values. HashMap iteration order is unspecified, so the returned count belongs
	 * to an arbitrary rule, and an empty map returns 0.
	 */
	public int updateReportRules(HashMap<String, String> existingRules) {
		int updateId = 0;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			Iterator<String> iterator = existingRules.keySet().iterator();

			while (iterator.hasNext()) {

				String ruleId = iterator.next();
				String rules = existingRules.get(ruleId);

				String critanswererialIds[] = new String[]{ruleId};

				ContentValues cv = new ContentValues();
				cv.put("rules", rules);

				updateId = db.update("report_list_table", cv, "nid"
						+ " =? ", critanswererialIds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updateId;
	}

	public long deleteSecondTableRow(String id) {
		long deleteId = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String whereClause = AppDatabaseHelper.submissionGuid + "=?";
			String whereArgs[] = new String[]{id};
			deleteId = db.delete(AppDatabaseHelper.submissionDetailTable, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deleteId;
	}

	public HashMap<String, String> getLeadAttributeValues(String fieldId) {
		Cursor cursor = null;
		HashMap<String, String> values = new HashMap<>();

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String[] args = new String[]{"0", fieldId};
			// Grouping by value id returns one row per id.
			cursor = db.query("lead_attribute_field_table", new String[]{"profile_field_value_id",
					"profile_field_value"},
					"profile_field_status=? AND profile_field_id=?", args,
					"profile_field_value_id", null,
					"profile_field_id" + " ASC", null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// The map is keyed by the value text and holds the value id, so two ids
					// sharing one text keep only the last id read.
					values.put(cursor.getString(1), cursor.getString(0));
				}
			}
		} catch (Exception e) {
			// Failures leave the map empty
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return values;
	}

	public int countLeadActionsInRange(Long start,Long end){
		int count=0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Both bounds are inclusive and only type 5 actions are counted. An action is counted
			// once for every leads_table row whose lead_guid equals its action_guid. A null bound
			// is written as null, so no row matches.
			String rawQuery="select lead_action_table.action_id from leads_table inner join lead_action_table on leads_table.lead_guid=lead_action_table.action_guid where (lead_action_table.action_value >="+start+")and (lead_action_table.action_value <="+end+") and lead_action_table.action_type=5;";
			cursor=db.rawQuery(rawQuery,null);
			if(cursor.getCount()>0) {
				while (cursor.moveToNext()){
					count++;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return count;
	}

	public List<PulseCheckOverviewResponseBean> getPulseCheckOverviews(String guid) {
		List<PulseCheckOverviewResponseBean> data = new ArrayList<>();

		Cursor cursor = null;

		try {

			SQLiteDatabase database = dbHelper.getReadableDatabase();

			String[] columns = {"pulse_check_response_overview_guid",
					"pulse_check_response_overview_total_responses",
					"pulse_check_response_overview_total_users"};

			// Query for items from the database and get a cursor back
			cursor = database.query("pulse_check_response_overview",
					columns, "pulse_check_response_overview_guid" + " =? ",
					new String[]{ guid },
					null, null, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					PulseCheckOverviewResponseBean bean = new PulseCheckOverviewResponseBean();

					// The total_responses column fills respondedUsers; the guid column is selected
					// but not read.
					bean.setTotalUsers(cursor.getInt(cursor.getColumnIndex(
							"pulse_check_response_overview_total_users")));
					bean.setRespondedUsers(cursor.getInt(cursor.getColumnIndex(
							"pulse_check_response_overview_total_responses")));
					data.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return data;
	}

	public int countUnviewedAlerts(String firebaseId) {
		// The database is opened outside the try, so a failure to open reaches the caller instead
		// of returning 0.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		int count = 0;

		try {
			// An empty firebaseId counts unviewed alerts for every firebase id. A null firebaseId
			// throws inside the try, so 0 is returned.
			cursor = firebaseId.equals("") ?
					db.rawQuery("select * from " +
							"alert_data_table" +
							" where " +
							"viewed_time" + " = '0'", null) :
					db.rawQuery("select * from " +
							"alert_data_table" +
							" where " +
							"viewed_time" + " = '0'" +
							" and " +
							"firebaseid" + " = ?",
							new String[]{firebaseId});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					count++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return count;
	}

    public long deleteFormSubmissionCode(int sid) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Returns the number of rows deleted, or 0 if none matched or the delete failed.
            result = db.delete("form_submission_code_table", "sid=?", new String[]{String.valueOf(sid)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public long markRewardViewed(String rwdId) {
        long result = 0;
        try {
            SQLiteDatabase updatedb = dbHelper.getWritableDatabase();
            ContentValues cvupdate = new ContentValues();
            // Stores milliseconds since the epoch from System.currentTimeMillis().
            cvupdate.put(AppDatabaseHelper.rewardViewedTime, System.currentTimeMillis());

            // Returns the number of rows updated. This is 0 when no reward has that rwdId or the
            // update failed.
            result = updatedb.update(AppDatabaseHelper.rewardsTable, cvupdate,
                    AppDatabaseHelper.rewardRwdId + " =?", new String[]{rwdId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList<Integer> getLeadConfigIds() {
        ArrayList<Integer> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Selects configs whose default type is 2 or 3. Index 0 in the loop is config_id, the
            // only projected column.
            cursor = db.query("lead_config_table", new String[]{"config_id"},
                    "config_default_type=? OR config_default_type=?", new String[]{"2", "3"}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getInt(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public long markAnswerSynced(String guid) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Sets voteLiked to 1 on every row whose voteSid equals guid. Returns the number of
            // rows changed, or 0 on failure.
            values.put(AppDatabaseHelper.voteLiked, 1);
            result = db.update(AppDatabaseHelper.voteDetailTable, values,
                    AppDatabaseHelper.voteSid + " =? ", new String[]{guid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // An empty id removes every draft of type 0 instead of a single draft.
    public long deleteFormSubmitDraft(String id) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null id throws here. The method then returns 0 and deletes nothing.
            if (!id.isEmpty())
                result = db.delete("form_submit_draft_table", "id =?", new String[]{id});
            else result = db.delete("form_submit_draft_table", "draft_type =?", new String[]{"0"});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long updateFormSubmitDraft(String report_id, String full_json) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("full_json", full_json);
            // Each update also refreshes the date from AppUtils.getCurrentTimestamp(). Returns the rows
            // updated, which is 0 when no draft has id equal to report_id.
            values.put("date", AppUtils.getCurrentTimestamp());
            result = db.update("form_submit_draft_table", values,
                    "id =?", new String[]{report_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the row id of the last insert only, or -1 if that insert failed. Returns 0 when the
     * list is empty or every guid is already in guidList. No transaction wraps the loop, so an
     * exception partway through leaves the earlier rows stored.
     */
    public long insertAssignedQuestions(List<PulseCheckAssignedQuestionBean> questionList, List<String> guidList) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (PulseCheckAssignedQuestionBean bean : questionList) {
                // guidList is not extended as rows go in, so two beans with the same guid in
                // questionList are both inserted. A null guidList throws on the first bean, and
                // the method returns 0 with nothing written.
                if (!guidList.contains(bean.getGuid())) {
                    ContentValues values = new ContentValues();
                    values.put("pulse_check_question_assigned_download_guid", bean.getGuid());
                    values.put("pulse_check_question_assigned_download_question", bean.getQuestion());
                    values.put("pulse_check_question_assigned_download_que_type", bean.getQuestionType());
                    values.put("pulse_check_question_assigned_download_time", bean.getCreateTime());
                    values.put("pulse_check_question_assigned_created_by_name", bean.getCreatedUserName());
                    values.put("pulse_check_question_assigned_download_pic", bean.getCreatedUserPic());
                    result = db.insert("pulse_check_question_assigned_download", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long updateHtmlScore(String id, String scored, String passPerc,
                                String quePartiallyCompleted, String queSuccess) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Parameters and columns are paired out of declaration order. passPerc goes to
            // pass_perc, quePartiallyCompleted to completion_status and queSuccess to
            // success_status, each stored as the string given.
            values.put("points", scored);
            values.put("completion_status", quePartiallyCompleted);
            values.put("success_status", queSuccess);
            values.put("pass_perc", passPerc);
            result = db.update("html_score_info", values,
                    "id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * On any query failure the map holds only the rows read before it, and nothing is logged.
     */
    public HashMap<Integer, String> getFormSubmitFiles(String w_gid, String fid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<Integer, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            // w_gid is matched against the sid column and fid against nid. If two rows share a
            // field_id, the fid read last is kept.
            cursor = db.query("form_submit_file_table", new String[]{"field_id", "fid"}, "sid =? AND nid =?", new String[]{w_gid, fid}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    map.put(cursor.getInt(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    public HashMap<String, Integer> getLeadConfigNameIdMap() {
        HashMap<String, Integer> map = new HashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("lead_config_table", new String[]{"config_name", "config_id"},
                    "config_status=?", new String[]{"0"}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Names are the keys, so two configs with the same name keep the id of the row
                    // read last. Only rows with config_status "0" are read.
                    map.put(cursor.getString(0), cursor.getInt(1));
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
     * Stores created pulse check questions whose guid is not in the given list.
     */
    public long insertPulseCheckQuestions(List<PulseCheckCreatedQuestionBean> questionList, List<String> guidList) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (PulseCheckCreatedQuestionBean bean : questionList) {
                // The skip rule is the same as for assigned questions. Guids repeated within
                // questionList are all inserted, and the result is the last insert's row id.
                if (!guidList.contains(bean.getGuid())) {
                    ContentValues values = new ContentValues();
                    values.put("guid", bean.getGuid());
                    values.put("question_title", bean.getQuestionTitle());
                    values.put("question_type", bean.getQuestionType());
                    values.put("assigned_group", bean.getAssignedGroup());
                    values.put("created_date", bean.getCreatedDate());
                    values.put("is_uploaded", bean.getIsUploaded());
                    result = db.insert("pulse_check_question", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns every stored created-question guid in no specified order, or an empty list on
     * failure.
     */
    public List<String> getPulseCheckGuids() {
        List<String> guidList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("pulse_check_question", new String[]{"guid"},
                    null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String guid = cursor.getString(cursor.getColumnIndex("guid"));
                    guidList.add(guid);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return guidList;
    }

    /**
     * Reads created pulse check questions; status "0" returns only those not yet uploaded,
     * any other status returns all of them, newest first.
     */
    public List<PulseCheckCreatedQuestionBean> getCreatedPulseCheckQuestions(String status) {
        List<PulseCheckCreatedQuestionBean> pulseCheckQuestionBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only "0" gets a filter, and that branch has no ORDER BY, so rows come in the order
            // SQLite returns them. A null status throws and the method returns an empty list.
            if (status.equalsIgnoreCase("0")) {
                cursor = db.query("pulse_check_question", new String[]{"guid", "question_title",
                                "question_type", "assigned_group", "created_date",
                                "is_uploaded"}, "is_uploaded =? ", new String[]{status}, null, null, null);
            } else {
                cursor = db.query("pulse_check_question", new String[]{"guid", "question_title",
                        "question_type", "assigned_group", "created_date",
                        "is_uploaded"}, null, null, null, null, "created_date DESC");
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PulseCheckCreatedQuestionBean pulseCheckCreatedQuestionBean = new PulseCheckCreatedQuestionBean();
                    String guid = cursor.getString(cursor.getColumnIndex("guid"));
                    pulseCheckCreatedQuestionBean.setGuid(guid);
                    String title = cursor.getString(cursor.getColumnIndex("question_title"));
                    pulseCheckCreatedQuestionBean.setQuestionTitle(title);
                    int queType = cursor.getInt(cursor.getColumnIndex("question_type"));
                    pulseCheckCreatedQuestionBean.setQuestionType(queType);
                    String queGroup = cursor.getString(cursor.getColumnIndex("assigned_group"));
                    pulseCheckCreatedQuestionBean.setAssignedGroup(queGroup);
                    String queDate = cursor.getString(cursor.getColumnIndex("created_date"));
                    pulseCheckCreatedQuestionBean.setCreatedDate(queDate);
                    int isUploaded = cursor.getInt(cursor.getColumnIndex("is_uploaded"));
                    pulseCheckCreatedQuestionBean.setIsUploaded(isUploaded);
                    pulseCheckQuestionBeanList.add(pulseCheckCreatedQuestionBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pulseCheckQuestionBeanList;
    }

    // An empty form_id lists all active customer forms grouped by nid; otherwise only that rid.
    public List<ReportListBean> getReportList(String form_id) {
        List<ReportListBean> formReportArrayList = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // A null form_id throws here, inside the try, and the method returns an empty list.
            if (form_id.isEmpty()) {
                cursor = db.query("report_list_table", new String[]{
                                "rid", "rdid", "nid", "title", "gid", "occurrence_type",
                                "gps", "details", "periodic_type", "start_date", "duedate_type", "occurrence_duedate",
                                "duedate_details", "status", "customer_form", "code_form", "volume", "revenue",
                                "comment", "discount", "points_form", "barcode", "rules"},
                        "customer_form =? AND status =?", new String[]{"1", "1"}, "nid", null, "rid DESC", null);
            } else if (!form_id.isEmpty()) {
                // DISTINCT plus grouping by rid returns at most one row, for the rid given in
                // form_id. That row must also have customer_form and status both "1".
                cursor = db.query(true, "report_list_table", new String[]{
                                "rid", "rdid", "nid", "title", "gid", "occurrence_type",
                                "gps", "details", "periodic_type", "start_date", "duedate_type", "occurrence_duedate",
                                "duedate_details", "status", "customer_form", "code_form", "volume", "revenue",
                                "comment", "discount", "points_form", "barcode", "rules"},
                        "customer_form =? AND status =? AND rid = ?  ", new String[]{"1", "1", form_id}, "rid", null, null, null);
            }

            // The cursor is set whenever form_id is non-null, because the two branches cover both
            // empty and non-empty.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ReportListBean bean = new ReportListBean();
                    bean.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
                    bean.setRdid(cursor.getInt(cursor.getColumnIndex("rdid")));
                    bean.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
                    bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    bean.setGid(cursor.getString(cursor.getColumnIndex("gid")));
                    bean.setOccurrenceType(cursor.getString(cursor.getColumnIndex("occurrence_type")));
                    bean.setGps(cursor.getInt(cursor.getColumnIndex("gps")));
                    bean.setDetails(cursor.getString(cursor.getColumnIndex("details")));
                    bean.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    bean.setDueDateType(cursor.getString(cursor.getColumnIndex("duedate_type")));
                    bean.setDueDate(cursor.getString(cursor.getColumnIndex("occurrence_duedate")));
                    bean.setDueDateDetails(cursor.getString(cursor.getColumnIndex("duedate_details")));
                    bean.setPeriodicType(cursor.getString(cursor.getColumnIndex("periodic_type")));
                    bean.setIs_customer_form(cursor.getString(cursor.getColumnIndex("customer_form")));
                    bean.setCode(cursor.getString(cursor.getColumnIndex("code_form")));
                    bean.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
                    bean.setRevenue(cursor.getString(cursor.getColumnIndex("revenue")));
                    bean.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    bean.setDiscount(cursor.getString(cursor.getColumnIndex("discount")));
                    bean.setPoints_form(cursor.getString(cursor.getColumnIndex("points_form")));
                    bean.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                    bean.setRules(cursor.getString(cursor.getColumnIndex("rules")));
                    formReportArrayList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return formReportArrayList;
    }

    /**
     * Returns the answers stored for one question guid, in no specified order. The list is empty
     * when none match or the query fails.
     */
    public List<PulseCheckResponseViewBean> getPulseCheckAnswers(String guid) {
        List<PulseCheckResponseViewBean> pulseCheckList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("pulse_check_answer_download", new String[]{"pulse_check_answer_guid", "pulse_check_answer_user_name",
                            "pulse_check_answer_response", "pulse_check_answer_submitted_time"}, "pulse_check_answer_guid =? ", new String[]{guid},
                    null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PulseCheckResponseViewBean pulseCheckResponseViewBean = new PulseCheckResponseViewBean();
                    String guid2 = cursor.getString(cursor.getColumnIndex("pulse_check_answer_guid"));
                    pulseCheckResponseViewBean.setGuid(guid2);
                    String user = cursor.getString(cursor.getColumnIndex("pulse_check_answer_user_name"));
                    pulseCheckResponseViewBean.setUserName(user);
                    String response = cursor.getString(cursor.getColumnIndex("pulse_check_answer_response"));
                    pulseCheckResponseViewBean.setUserResponse(response);
                    String date = cursor.getString(cursor.getColumnIndex("pulse_check_answer_submitted_time"));
                    pulseCheckResponseViewBean.setSubmittedTime(date);
                    pulseCheckList.add(pulseCheckResponseViewBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pulseCheckList;
    }


    /**
     * Nothing here checks for rows already stored, so the same list passed twice is inserted twice
     * unless the table rejects it. The result is the last insert's row id, or -1 if that insert
     * failed.
     */
    public long insertPulseCheckAnswers(List<PulseCheckResponseViewBean> answerList) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (PulseCheckResponseViewBean bean : answerList) {
                ContentValues values = new ContentValues();
                values.put("pulse_check_answer_id", bean.getAnswerId());
                values.put("pulse_check_answer_guid", bean.getGuid());
                values.put("pulse_check_answer_user_name", bean.getUserName());
                values.put("pulse_check_answer_response", bean.getUserResponse());
                values.put("pulse_check_answer_submitted_time", bean.getSubmittedTime());
                result = db.insert("pulse_check_answer_download", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * A null list returns 0 without opening the database. The result is otherwise the last
     * insert's row id.
     */
    public long insertPulseCheckOverviews(List<PulseCheckOverviewResponseBean> overviewList) {
        long result = 0;
        try {
            if (overviewList != null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                for (PulseCheckOverviewResponseBean bean : overviewList) {
                    ContentValues values = new ContentValues();
                    values.put("pulse_check_response_overview_guid", bean.getGuid());
                    values.put("pulse_check_response_overview_total_responses", bean.getRespondedUsers());
                    values.put("pulse_check_response_overview_total_users", bean.getTotalUsers());
                    result = db.insert("pulse_check_response_overview", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * read group list: 0 returns admin groups, a positive value the group with that gid,
     * a negative value all groups
     */
    public List<UserGroupBean> getUserGroups(Integer isAdmin) {
        List<UserGroupBean> groupBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // isAdmin is unboxed here, so a null argument throws inside the try and the method
            // returns an empty list.
            if (isAdmin == 0) {
                cursor = db.query("user_group", new String[]{"gid", "group_name", "group_admin"},
                        "group_admin =? ", new String[]{"1"}, null, null, null);
            } else if (isAdmin > 0) {
                cursor = db.query("user_group", new String[]{"gid", "group_name", "group_admin"},
                        "gid =? ", new String[]{isAdmin.toString()}, null, null, null);
            } else {
                cursor = db.query("user_group", new String[]{"gid", "group_name", "group_admin"},
                        null, null, null, null, null);
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    UserGroupBean bean = new UserGroupBean();
                    int gid = cursor.getInt(cursor.getColumnIndex("gid"));
                    bean.setGid(gid);
                    String title = cursor.getString(cursor.getColumnIndex("group_name"));
                    bean.setGroupName(title);
                    int admin = cursor.getInt(cursor.getColumnIndex("group_admin"));
                    bean.setGroupAdmin(admin);
                    groupBeanList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupBeanList;
    }

    public HashMap<Integer, String> getUserGroupNames() {
        HashMap<Integer, String> groupBeanList = new HashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("user_group", new String[]{"gid", "group_name"},
                    null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int gid = cursor.getInt(cursor.getColumnIndex("gid"));
                    String title = cursor.getString(cursor.getColumnIndex("group_name"));
                    // If a gid appears twice, the group name read last is kept.
                    groupBeanList.put(gid, title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupBeanList;
    }


    public long deleteUserGroup(String groupId) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Returns the number of groups deleted. This is 0 when the gid is not found or the
            // delete throws.
            result = db.delete("user_group", "gid=?", new String[]{groupId});
        } catch (Exception e) {
            result = 0;
            e.printStackTrace();
        }
        return result;
    }


    public ArrayList<LeadConfigBean> getLeadConfigs() {
        ArrayList<LeadConfigBean> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only rows with config_status "0" are read, ordered by type and then weight. The
            // positional indexes 0 to 2 below follow this projection order.
            cursor = db.query("lead_config_table", new String[]{"config_name", "config_id", "config_type"},
                    "config_status=?", new String[]{"0"}, null, null, "config_type ASC,config_weight ASC");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LeadConfigBean bean = new LeadConfigBean();
                    bean.setLead_config_name(cursor.getString(0));
                    bean.setLead_configid(cursor.getInt(1));
                    bean.setLead_config_type(cursor.getInt(2));
                    arrayList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    // lead_edc is stored in seconds; counts leads due within the next 24 hours.
    public int countUpcomingLeads() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        new ArrayList<>();
        String selectQuery;
        int count = 0;
        long time = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            // lead_edc holds seconds and time holds milliseconds, so lead_edc is scaled by 1000
            // before comparing. A lead counts only if it lies strictly after now and less than
            // 86,400,000 ms (24 hours) ahead. Example: with now at 1,000,000,000 ms and lead_edc
            // at 1,000,100 s, the lead is at 1,000,100,000 ms, which is 100,000 ms ahead, so it
            // counts. A NULL lead_edc makes both tests NULL and drops the row.
            selectQuery = "select * from leads_table where (lead_edc*1000>" + time + ") and ((lead_edc*1000-" + time + ")<86400000);";
            cursor = db.rawQuery(selectQuery, new String[]{});
            if (cursor.getCount() > 0) {
                // Stepping through the cursor gives the same count as cursor.getCount().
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

    // lead_edc is stored in seconds; counts leads due within the next 7 days.
    public int countLeadsDueWeek() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        new ArrayList<>();
        String selectQuery;
        int count = 0;
        long time = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            // This is the same test with a window of 7 * 86,400,000 = 604,800,000 ms, which SQLite
            // computes as a 64-bit integer. A lead due exactly now, or exactly seven days out, is
            // not counted.
            selectQuery = "select * from leads_table where (lead_edc*1000>" + time + ") and ((lead_edc*1000-" + time + ")<7*86400000);";
            cursor = db.rawQuery(selectQuery, new String[]{});
            if (cursor.getCount() > 0) {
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

	public long deleteWebformUpload(int sid) {
		synchronized (LocalDatabase.class) {
			long res = 0;
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// Returns the number of rows deleted, 0 when nothing matched or the delete failed.
				res = db.delete("webform_upload_json_table",
						"sid=?",
						new String[] { String.valueOf(sid) });
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
	}

	public HashMap<Integer, String> getLeadConfigIdNameMap() {
		HashMap<Integer, String> result = new HashMap<Integer, String>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("lead_config_table", new String[] {
							"config_name", "config_id" },
					"config_status=?", new String[] { "0" }, null,
					null, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// config_id is the key and config_name the value. If two active rows share an
					// id, the later one replaces the earlier.
					result.put(cursor.getInt(1), cursor.getString(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public LinkedHashMap<String, Integer> getDocumentLikes(String mid) {
		LinkedHashMap<String, Integer> myDocumentLikes = new LinkedHashMap<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Only rows with status 0 are returned. The LinkedHashMap keeps the cursor's row
			// order.
			cursor = db.rawQuery(" select entity_id, total_likes from document_summary_table where status = ? and mid = ?", new String[]{"0",mid});

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					myDocumentLikes.put(cursor.getString(0), cursor.getInt(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return myDocumentLikes;
	}

	public List<PulseCheckResponseViewBean> getPulseCheckResponses(String guid, String selectedQuestion) {
		List<PulseCheckResponseViewBean> resultList = new ArrayList<PulseCheckResponseViewBean>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("pulse_check_answer_download", new String[] {
							"pulse_check_answer_guid",
							"pulse_check_answer_user_name",
							"pulse_check_answer_response",
							"pulse_check_answer_submitted_time" },
					"pulse_check_answer_guid =? AND pulse_check_answer_response =?", new String[] { guid, selectedQuestion }, null,
					null, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					PulseCheckResponseViewBean response = new PulseCheckResponseViewBean();
					// getColumnIndex returns -1 for a column that is not in the projection, and
					// the read then throws. The catch below ends the loop, keeping only the rows
					// read so far.
					response.setGuid(cursor.getString(cursor.getColumnIndex("pulse_check_answer_guid")));
					response.setUserName(cursor.getString(cursor.getColumnIndex("pulse_check_answer_user_name")));
					response.setUserResponse(cursor.getString(cursor.getColumnIndex("pulse_check_answer_response")));
					response.setSubmittedTime(cursor.getString(cursor.getColumnIndex("pulse_check_answer_submitted_time")));
					resultList.add(response);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultList;
	}

	public ArrayList<WebinarDataBean> getAllWebinars() {
		ArrayList<WebinarDataBean> allWebinars = new ArrayList<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Rows arrive ordered by created_on as stored, newest first when the values sort that
			// way. getWebinarsByMid applies no ordering.
			cursor = db.rawQuery(" select * from webinar_detail_table order by created_on desc", null);

			if (cursor!=null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					WebinarDataBean newWebinar = new WebinarDataBean();
					newWebinar.setWebinar_id(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarId)));
					newWebinar.setWebinar_mid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarMid)));
					newWebinar.setMeeting_title(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingTitle)));
					newWebinar.setMeeting_desc(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingDesc)));
					newWebinar.setMeeting_presenters(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingPresenters)));
					newWebinar.setMeeting_start_date(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingStartDate)));
					newWebinar.setMeeting_zone(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingZone)));
					newWebinar.setMeeting_end_date(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingEndDate)));
					newWebinar.setCall_details(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.callDetails)));
					newWebinar.setParticipants_count(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.participantsCount)));
					newWebinar.setReg_close_date(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.regCloseDate)));
					newWebinar.setReg_zone(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.regZone)));
					newWebinar.setCreated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarCreatedOn)));
					newWebinar.setUpdated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarUpdatedOn)));
					newWebinar.setCreated_by(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarCreatedBy)));
					newWebinar.setStatus(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarStatus)));
					newWebinar.setIs_registered(cursor.getInt(cursor.getColumnIndex(AppDatabaseHelper.isRegistered)));

					allWebinars.add(newWebinar);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		} finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return allWebinars;
	}

	public long saveRespondQuestions(List<RespondQuestionBean> questionList) {
		synchronized (LocalDatabase.class) {
			long res = 0;
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				for (RespondQuestionBean event : questionList) {
					ContentValues values = new ContentValues();
					values.put("guid", event.getGuid());
					values.put("answered_value", event.getAnsweredValue());
					values.put("responded_time", event.getSubmittedTime());

					// Only the last insert's result is returned: its row id, or -1 if it failed.
					// Rows inserted before an exception are kept.
					res = db.insert("pulse_check_upload_respond", null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
	}

	public int updateWebformUpload(String id,String status,String data) {
		synchronized (LocalDatabase.class) {
			int res = 0;
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("status", status);
				values.put("res_data", data);

				// Both status and res_data are overwritten for the row whose sid equals id.
				// Returns the number of rows changed, 0 when none matched.
				res = db.update("webform_upload_json_table", values,
						"sid =? ", new String[] { id });

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
	}

	public LinkedHashMap<String,String> getMyPins(String entityType,String formGuid) {
		LinkedHashMap<String,String> myPins = new LinkedHashMap<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// entity_id is selected twice, so every map entry has equal key and value and the map
			// acts as an ordered set. Duplicate ids collapse into one entry.
			cursor = db.rawQuery(" SELECT entity_id,entity_id FROM my_pins_table WHERE entity_type = ? AND form_guid =?", new String[]{entityType,formGuid});

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					myPins.put(cursor.getString(0),cursor.getString(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return myPins;
	}

	public int countLeads(){
		// This runs outside the try block, so a failure to open the database reaches the caller
		// instead of returning 0.
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = sdb.query("leads_table", new String[] {"lead_id" }, null, null, null, null, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// Counting by iteration gives the same number as cursor.getCount().
					count = count + 1;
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

	public HashMap<String,Integer> getDocumentCounts(String documentTitle) {
		HashMap<String,Integer> myDocumentCounts = new HashMap<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// documentTitle is bound to the mid column, the same filter getDocumentLikes uses, but
			// total_count is read instead of total_likes.
			cursor = db.rawQuery(" select entity_id, total_count from document_summary_table where status = ? and mid = ?", new String[]{"0",documentTitle});

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					myDocumentCounts.put(cursor.getString(0), cursor.getInt(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return myDocumentCounts;
	}

	public List<RespondQuestionBean> getRespondQuestions(String guid) {
		List<RespondQuestionBean> resultList = new ArrayList<RespondQuestionBean>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// An empty guid selects every response that is not uploaded yet
			if (guid.isEmpty()) {
				cursor = db.query("pulse_check_upload_respond", new String[]{
								"guid",
								"answered_value",
								"responded_time",
								"is_uploaded"},
						"is_uploaded=?", new String[]{"0"}, null, null, null);
			} else {
				cursor = db.query("pulse_check_upload_respond", new String[]{
								"guid",
								"answered_value",
								"responded_time",
								"is_uploaded"},
						"guid=?", new String[]{guid}, null, null, null);
			}

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					RespondQuestionBean response = new RespondQuestionBean();
					response.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
					response.setAnsweredValue(cursor.getString(cursor.getColumnIndex("answered_value")));
					response.setSubmittedTime(cursor.getString(cursor.getColumnIndex("responded_time")));
					response.setIsUploaded(cursor.getInt(cursor.getColumnIndex("is_uploaded")));

					resultList.add(response);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultList;
	}

	public ArrayList<WebinarDataBean> getWebinarsByMid(String mid) {
		ArrayList<WebinarDataBean> myWebinars = new ArrayList<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(" select * from webinar_detail_table where mid = ? ", new String[]{mid});

			if (cursor!=null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					WebinarDataBean newWebinar = new WebinarDataBean();
					newWebinar.setWebinar_id(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarId)));
					newWebinar.setWebinar_mid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarMid)));
					newWebinar.setMeeting_title(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingTitle)));
					newWebinar.setMeeting_desc(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingDesc)));
					newWebinar.setMeeting_presenters(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingPresenters)));
					newWebinar.setMeeting_start_date(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingStartDate)));
					newWebinar.setMeeting_zone(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingZone)));
					newWebinar.setMeeting_end_date(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.meetingEndDate)));
					newWebinar.setCall_details(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.callDetails)));
					newWebinar.setParticipants_count(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.participantsCount)));
					newWebinar.setReg_close_date(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.regCloseDate)));
					newWebinar.setReg_zone(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.regZone)));
					newWebinar.setCreated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarCreatedOn)));
					newWebinar.setUpdated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarUpdatedOn)));
					newWebinar.setCreated_by(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarCreatedBy)));
					newWebinar.setStatus(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.webinarStatus)));
					newWebinar.setIs_registered(cursor.getInt(cursor.getColumnIndex(AppDatabaseHelper.isRegistered)));

					myWebinars.add(newWebinar);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		} finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return myWebinars;
	}

	public long saveQuizHeaders(List<QuizHeaderListBean> quizList) {
		synchronized (LocalDatabase.class) {
			long res = 0;
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				// Each header is saved on its own, so one failing row is recorded as 0 and the
				// loop goes on with the rest. No transaction wraps the loop, so rows already
				// written stay written.
				for (QuizHeaderListBean header : quizList) {
					long rowResult;
					try {
						ContentValues values = new ContentValues();
						values.put("quiz_id", header.getQuiz_id());
						values.put("quiz_mid", header.getQuiz_mid());
						values.put("quiz_name", header.getQuiz_title());
						values.put("quiz_desc", header.getQuiz_desc());
						values.put("created_date", header.getQuiz_date());
						values.put("quiz_endate", header.getQuiz_enddate());
						values.put("quiz_time", header.getQuiz_limit());
						values.put("quiz_pass_perc", header.getQuiz_pass_perc());
						values.put("quiz_attempts", header.getQuiz_attempts());
						values.put("quiz_feedback", header.getQuiz_feedback());
						values.put("quiz_questions", header.getShuffle_ques());
						values.put("quiz_answers", header.getShuffle_ans());
						values.put("quiz_status", header.getQuiz_status());
						values.put("quiz_restrictions", header.getQuiz_restrictions());
						values.put("quiz_is_pool", header.getQuiz_is_pool());
						values.put("quiz_pool_data", header.getQuiz_pool_data());

						// Update the existing header first; insert it when no row matched
						rowResult = db.update("quiz_header_table", values, "quiz_id=? AND quiz_mid =?",new String[]{header.getQuiz_id(),header.getQuiz_mid()});
						// update returns the number of rows changed, so less than 1 means this
						// quiz_id and quiz_mid pair is new.
						if(rowResult < 1){
							try {
								rowResult = db.insert("quiz_header_table", null, values);
							} catch (Exception e) {
							}
						}
					} catch (Exception e) {
						rowResult = 0;
					}
					// Only the last row's outcome is returned. For an update this is the
					// matched-row count, for an insert the new row id or -1. An empty list returns
					// 0.
					res = rowResult;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
	}

	public int updateFormSubmission(String id,String sid) {
		synchronized (LocalDatabase.class) {
			int res = 0;
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("ser_sid", sid);

				// Stores the server-side sid against the local row identified by id. A result of 0
				// means no local row had that sid.
				res = db.update("form_submission_table", values,
						"sid =? ", new String[] { id });

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
	}

	public ArrayList<LeadsBean> getLeadsByActionRange(Long from,Long to) {
		ArrayList<LeadsBean> skusList = new ArrayList<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db;
			db = dbHelper.getReadableDatabase();
			// The column indexes read below count across leads_table.* followed by
			// lead_action_table.* in table-definition order. Adding, removing or reordering a
			// column in either table shifts them, so they must be rechecked with any schema
			// change.
			cursor = db.rawQuery("select leads_table.*, lead_action_table.*"
					+ " from leads_table"
					+ " inner join lead_action_table"
					+ " on leads_table.lead_guid"
					+ "=lead_action_table.action_guid"
					+ " where "
					+"(lead_action_table.action_value >="+from +")"
					+ "and "
					+"(lead_action_table.action_value <="+to +")"
					+ " and "
					+ "lead_action_table.action_type=5;", null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LeadsBean newLead = new LeadsBean();

					// Only leads joined to an action of type 5 whose action_value lies in [from,
					// to], both ends included, are returned. A lead with several matching actions
					// appears once per match.
					newLead.setLeadId(cursor.getInt(0));
					newLead.setLeadName(cursor.getString(3));
					newLead.setLeadMobile(cursor.getString(4));
					newLead.setLeadEmail(cursor.getString(5));
					newLead.setLeadManager(cursor.getString(21));
					newLead.setLeadCreatedBy(cursor.getString(17));
					newLead.setLead_guid(cursor.getString(20));
					newLead.setLead_account(cursor.getString(27));

					skusList.add(newLead);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return skusList;
	}

	public ArrayList<String> getBadgeModuleIds() {

		ArrayList<String> result = new ArrayList<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Only entity_type "module" is selected. Ids are added to a list in cursor order, so
			// duplicates are kept.
			cursor = db.rawQuery(" select entity_id from badge_detail_table where entity_type = ? ", new String[]{"module"});

			if (cursor!=null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					result.add(cursor.getString(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public int getDraftId(String nid,String dueDate){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		int id=0;
		Cursor cursor=null;
		try{
			cursor=db.query("form_submit_draft_table", new String[]{"id"},"nid =? AND due_date =?", new String[]{nid,dueDate}, null, null, null);
			// Only the first matching row is read. A result of 0 covers both "no draft" and a
			// failed query.
			if(cursor.getCount()>0 && cursor.moveToNext()){
				id=cursor.getInt(0);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return id;
	}

	public HashMap<String,String> getCorrectQuizAnswers(String quizId) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		HashMap<String,String> correctAnswers = new HashMap<>();
		Cursor cursor = null;
		try {
			cursor = sdb.query("quiz_options_table",new String[] {"question_id","qz_answer_score"},"quiz_id =? AND status =? AND qz_answer =?",new String[]{quizId, "0","1"},null,null,null);

			if(cursor.getCount()>0){
				while (cursor.moveToNext()){

					// The map is keyed by question_id, so when a question has several options with
					// qz_answer 1, only the score of the last one read is kept.
					correctAnswers.put(cursor.getString(0),cursor.getString(1));

				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return correctAnswers;
	}

	public long saveAccountAddressUpload(AccountPendingBean pendingBean) {
		synchronized (LocalDatabase.class) {
			long res = 0;
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("sid", Integer.valueOf(pendingBean.getId()));
				values.put("acc_name", pendingBean.getAcc_name());
				values.put("json_data", pendingBean.getJson());
				values.put("upload_time",pendingBean.getTime());

				res = db.update("account_address_upload_table", values, "sid=?",
								new String[]{String.valueOf(pendingBean.getId())});
				// A return of 0 means no row with this sid exists yet, so the same values are
				// inserted. The result is then a row id or -1 rather than a count.
				if (res == 0) {
					res = db.insert("account_address_upload_table", null, values);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
	}

    /**
     * Upserts each option by option_id: it updates first and inserts the full row only when no row
     * matched. The return value describes only the last option in the list. For example, if the
     * first of three options updates one row, the second inserts at rowid 42 and the third throws,
     * the result is 0. An empty list, a null list, a null dbHelper or a failure to open the
     * database also gives 0. No transaction wraps the loop, so each update or insert commits on
     * its own and options written before a failure stay saved.
     */
    public long saveQuizOptions(List<QuizOptionListBean> optionListBeans){
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (QuizOptionListBean optionBean : optionListBeans) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("option_id", optionBean.getOption_id());
                    contentValues.put("question_id", optionBean.getOp_ques_id());
                    contentValues.put("quiz_id", optionBean.getOp_quiz_id());
                    contentValues.put("op_text", optionBean.getOp_text());
                    contentValues.put("qz_answer", optionBean.getOp_answer());
                    contentValues.put("qz_answer_score", optionBean.getOp_ans_score());
                    contentValues.put("qz_answer_score_dec", optionBean.getOp_ans_desc());
                    contentValues.put("created_date", optionBean.getOp_date());
                    contentValues.put("status", optionBean.getOp_status());
                    // Update the existing option row, insert it when none was updated
                    String whereID = "option_id=?";
                    // update returns the number of rows changed, so 1 or more means the option
                    // already existed and the insert is skipped. Only option_id is matched, so if
                    // one id is stored under several rows, all of them are overwritten.
                    result = db.update("quiz_options_table", contentValues, whereID, new String[]{optionBean.getOption_id()});
                    if(result < 1){
                        try {
                            // SQLiteDatabase.insert reports a failure by returning -1 rather than
                            // throwing, so -1 can reach the caller when this is the last option.
                            // An exception thrown here is swallowed and leaves result at the
                            // update count of 0.
                            result = db.insert("quiz_options_table", null, contentValues);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    // A failure while building or writing one option zeroes result, and the loop
                    // carries on with the next option.
                    result = 0;
                }
            }
        } catch (Exception e) {e.printStackTrace();}

        return result;
    }

    /**
     * Sets the registration flag on every webinar row with the given mid and returns how many rows
     * changed. It returns 0 when no row has that mid or the update threw. It never inserts a row.
     * The webinar table has no primary key, so several rows can share a mid, and all of them are
     * updated.
     */
    public long setWebinarRegistered(String mid, int isRegistered){
        long id = 0;
        // Opening the database sits outside the try. A null dbHelper or a failure to open
        // therefore propagates to the caller instead of returning 0.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AppDatabaseHelper.isRegistered,isRegistered);
            String where = AppDatabaseHelper.webinarMid + " =?";
            String[] args = {mid};
            id = sqLiteDatabase.update(AppDatabaseHelper.webinarDetailTable,contentValues,where,args);
        } catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }

    /**
     * SQLiteOpenHelper for the database file named by DATABASE_NAME. Opening is deferred until the
     * first getWritableDatabase or getReadableDatabase call, which is where the framework creates
     * or upgrades the schema.
     */
    static class AppDatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "garvezo";
        private Context context;
        private static Context appContext;
        /**
         * SQLiteOpenHelper compares this number with the version stored in the database file. A
         * higher value makes the framework call onUpgrade on existing installs. A lower one calls
         * onDowngrade, whose default implementation throws.
         */
        private static final int DATABASE_VERSION = 28;
        private static LocalDatabase.AppDatabaseHelper instance;

        /**
         * Column-name fields like these are not final, so they are not compile-time constants.
         * Each one must stay declared above the CREATE statement that reads it. Static fields
         * initialise in textual order, so a name declared later would still be null and would put
         * the text "null" into the SQL.
         */
        private static String profileFieldTable = "profile_field_data_table";
        private static String profileFieldPid = "profile_field_pid";
        private static String profileFieldAccountId = "profile_field_account_id";
        private static String profileFieldId = "profile_field_id";
        private static String profileFieldStatus = "profile_field_status";
        private static String profileFieldGuid = "profile_field_guid";
        private static String profileFieldValueId = "profile_field_value_id";
        private static String profileFieldValue = "profile_field_value";

        /**
         * Every CREATE here uses IF NOT EXISTS, so running it against a database that already has
         * the table changes nothing. A column added to one of these strings reaches only databases
         * created afresh, never tables already on a device.
         */
        private static final String createProfileFieldTable = "CREATE TABLE IF NOT EXISTS "
                + LocalDatabase.AppDatabaseHelper.profileFieldTable + "( "
                + LocalDatabase.AppDatabaseHelper.profileFieldPid + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LocalDatabase.AppDatabaseHelper.profileFieldAccountId + " INTEGER DEFAULT 0, "
                + LocalDatabase.AppDatabaseHelper.profileFieldGuid + " VARCHAR(255), "
                + LocalDatabase.AppDatabaseHelper.profileFieldId + " INTEGER , "
                + LocalDatabase.AppDatabaseHelper.profileFieldStatus + " INTEGER DEFAULT 0, "
                + LocalDatabase.AppDatabaseHelper.profileFieldValueId + " INTEGER DEFAULT 0, "
                + LocalDatabase.AppDatabaseHelper.profileFieldValue + " VARCHAR(255)); ";

        private static String leaderboardTable = "leaderboard_data_table";
        private static String leaderboardId = "leaderboard_id";
        private static String leaderboardGid = "leaderboard_gid";
        private static String leaderboardJson = "leaderboard_json";

        /**
         * The JSON column is declared VARCHAR(255), but SQLite gives it TEXT affinity and does not
         * enforce the length, so longer JSON is stored whole. The same holds for every
         * VARCHAR(255) column in this helper.
         */
        private static final String createLeaderboardTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.leaderboardTable + "( " + LocalDatabase.AppDatabaseHelper.leaderboardId + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LocalDatabase.AppDatabaseHelper.leaderboardGid + " INTEGER, " + LocalDatabase.AppDatabaseHelper.leaderboardJson + " VARCHAR(255)); ";

        private static String instantAlertsTable = "instant_alerts_table";
        private static String garriLiaId = "id";
        private static String alertTitle = "title";
        private static String alertId = "alertid";
        private static String alertAid = "aid";
        private static String alertNid = "nid";
        private static String discussionToken = "discussion_token";
        private static String alertStatus = "status";
        private static String alertMuteStatus = "mute_status";
        private static String alertExceptionTime = "exception_time";

        private static final String createInstantAlertsTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.instantAlertsTable + "( " +
                LocalDatabase.AppDatabaseHelper.garriLiaId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                LocalDatabase.AppDatabaseHelper.alertTitle + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.alertId + " INTEGER DEFAULT 0, " +
                LocalDatabase.AppDatabaseHelper.alertAid + " INTEGER DEFAULT 0, " +
                LocalDatabase.AppDatabaseHelper.alertNid + " INTEGER , " +
                LocalDatabase.AppDatabaseHelper.discussionToken + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.alertStatus + " INTEGER DEFAULT 0, " +
                LocalDatabase.AppDatabaseHelper.alertExceptionTime + " INTEGER DEFAULT 0, " +
                LocalDatabase.AppDatabaseHelper.alertMuteStatus + " INTEGER DEFAULT 0 ); ";

        private static String alertDataTable = "alert_data_table";
        private static String alertDataId = "id";
        private static String firebaseId = "firebaseid";
        private static String chatId = "chatid";
        private static String message = "message";
        private static String timestamp = "timestamp";
        private static String messageType = "type";
        private static String uid = "uid";
        private static String viewedTime = "viewed_time";

        /**
         * uid defaults to 1, not 0, when an insert leaves it out.
         */
        private static final String createAlertDataTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.alertDataTable + "( " +
                LocalDatabase.AppDatabaseHelper.alertDataId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                LocalDatabase.AppDatabaseHelper.firebaseId + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.chatId + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.message + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.timestamp + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.messageType + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.uid + " INTEGER DEFAULT 1, " +
                LocalDatabase.AppDatabaseHelper.viewedTime + " VARCHAR(255) ); ";

        private static  String documentSummaryTable = "document_summary_table";
        private static  String documentSummaryId = "id";
        private static  String documentCmid = "cmid";
        private static  String documentMid = "mid";
        private static  String docType = "doc_type";
        private static  String entityType = "entity_type";
        private static  String entityId = "entity_id";
        private static  String totalCount = "total_count";
        private static  String totalTime = "total_time";
        private static  String totalLikes = "total_likes";
        private static  String createdOn = "created_on";
        private static  String updatedOn = "updated_on";
        private static  String documentStatus = "status";

        private static final String createDocumentSummaryTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.documentSummaryTable + "( " +
                LocalDatabase.AppDatabaseHelper.documentSummaryId+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                LocalDatabase.AppDatabaseHelper.documentCmid + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.documentMid + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.docType + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.entityType + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.entityId + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.totalCount + " INTEGER, "  +
                LocalDatabase.AppDatabaseHelper.totalTime + " INTEGER, "  +
                LocalDatabase.AppDatabaseHelper.totalLikes + " INETGER, "  +
                LocalDatabase.AppDatabaseHelper.createdOn + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.updatedOn + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.documentStatus + " INTEGER DEFAULT 0 ); ";

        private static  String rewardsTable = "rewards_table";
        private static  String rewardId = "id";
        private static  String rewardRwdId = "rwdid";
        private static  String rewardCmid = "cmid";
        private static  String fromUser = "from_user";
        private static  String toUser = "to_user";
        private static  String rewardTitle = "title";
        private static  String rewardDescription = "description";
        private static  String rewardChecked = "reward_checked";
        private static  String currencyOption = "currency_option";
        private static  String amount = "amount";
        private static  String rewardCreatedOn = "created_on";
        private static  String rewardUpdatedOn = "updated_on";
        private static  String createdBy = "created_by";
        private static  String rewardStatus = "status";
        private static  String fromName = "from_name";
        private static  String rewardViewedTime = "viewed_time";


        /**
         * viewed_time defaults to the text '0', so rows inserted without it read back as "0"
         * rather than null. The badge and rewards-upload tables declare the same default.
         */
        private static final String createRewardsTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.rewardsTable + "( " +
                LocalDatabase.AppDatabaseHelper.rewardId+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                LocalDatabase.AppDatabaseHelper.rewardRwdId + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.rewardCmid + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.fromUser + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.toUser + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.rewardTitle + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.rewardDescription + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.rewardChecked + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.currencyOption + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.amount + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.rewardCreatedOn + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.rewardUpdatedOn + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.createdBy + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.rewardStatus + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.fromName + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.rewardViewedTime + " VARCHAR(255) DEFAULT '0' ); ";

        private static  String showcaseDetailTable = "module_document_showcase_detail_table";
        private static  String showcaseConfigId = "config_id";
        private static  String showcaseMid = "mid";
        private static  String showcaseName = "showcase_name";
        private static  String showcaseDesc = "showcase_desc";
        private static  String showcaseRules = "showcase_rules";
        private static  String showcaseType = "showcase_type";
        private static  String submissionDueDate = "sub_due_date";
        private static  String votingStartDate = "voting_start_date";
        private static  String votingEndDate = "voting_end_date";
        private static  String fileType = "file_type";
        private static  String showcaseStages = "showcase_stages";
        private static  String showcaseKeywords = "showcase_keywords";
        private static  String ratingCriteria = "rating_criteria";
        private static  String showcaseStatus = "status";

        private static final String createShowcaseDetailTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.showcaseDetailTable + "( " +
                LocalDatabase.AppDatabaseHelper.showcaseConfigId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                LocalDatabase.AppDatabaseHelper.showcaseMid + " INTEGER ," +
                LocalDatabase.AppDatabaseHelper.showcaseName + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.showcaseDesc + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.showcaseRules + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.showcaseType + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.submissionDueDate + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.votingStartDate + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.votingEndDate + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.fileType + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.showcaseStages + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.showcaseKeywords + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.ratingCriteria + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.showcaseStatus + " VARCHAR(255)); ";

        private static  String submissionDetailTable = "module_showcase_submission_detail_table";
        private static  String submissionMid = "mid";
        private static  String submissionConfigId = "config_id";
        private static  String submissionGuid = "guid";
        private static  String submissionFileName = "file_name";
        private static  String submissionFilePath = "file_path";
        private static  String submissionShowcaseMatching = "showcase_matching ";
        private static  String submissionStatus = "status";
        private static  String submissionShowcaseRating = "showcase_rating";
        private static  String submittedDate = "submitted_date";
        private static  String managerUpvote = "manager_upvote";
        private static  String judgeUpvote = "judge_upvote";
        private static  String managerApproveStatus = "manager_approve_status";
        private static  String isWildcard = "is_wildcard";
        private static  String s3FilePath = "s3_file_path";
        private static  String localFilePath = "local_file_path";
        private static  String isUploaded = "is_uploaded";


        /**
         * This table, like the winners, badge, webinar and all-badges tables, has no declared
         * primary key. Duplicate rows are accepted, and only the implicit rowid tells them apart.
         */
        private static final String createSubmissionDetailTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.submissionDetailTable + "( " +
                LocalDatabase.AppDatabaseHelper.submissionMid + " INTEGER , " +
                LocalDatabase.AppDatabaseHelper.submissionConfigId + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.submissionGuid + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.submissionFileName + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.submissionFilePath + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.submissionShowcaseMatching + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.submissionStatus + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.submissionShowcaseRating + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.submittedDate + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.managerUpvote + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.judgeUpvote + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.managerApproveStatus + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.isWildcard + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.localFilePath + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.isUploaded + " INTEGER DEFAULT 1, "  +
                LocalDatabase.AppDatabaseHelper.s3FilePath + " VARCHAR(255)); ";

        private static  String voteDetailTable = "module_showcase_vote_detail_table";
        private static  String voteSid = "sid";
        private static  String voteMid = "mid";
        private static  String voteConfigId = "config_id";
        private static  String voteGuid = "guid";
        private static  String voteFileName = "file_name";
        private static  String voteFilePath = "file_path";
        private static  String voteShowcaseMatching = "showcase_matching ";
        private static  String voteStatus = "status";
        private static  String voteShowcaseRating = "showcase_rating";
        private static  String voteSubmittedDate = "submitted_date";
        private static  String voteManagerUpvote = "manager_upvote";
        private static  String voteJudgeUpvote = "judge_upvote";
        private static  String voteManagerApproveStatus = "manager_approve_status";
        private static  String voteIsWildcard = "is_wildcard";
        private static  String voteS3FilePath = "s3_file_path";
        private static  String voteLiked = "liked";
        private static  String voteViewed = "viewed";


        private static final String createVoteDetailTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.voteDetailTable + "( " +
                LocalDatabase.AppDatabaseHelper.voteSid + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                LocalDatabase.AppDatabaseHelper.voteMid + " INTEGER , " +
                LocalDatabase.AppDatabaseHelper.voteConfigId + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.voteGuid + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.voteFileName + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.voteFilePath + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.voteShowcaseMatching + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.voteStatus + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.voteShowcaseRating + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.voteSubmittedDate + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.voteManagerUpvote + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.voteJudgeUpvote + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.voteManagerApproveStatus + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.voteIsWildcard + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.voteS3FilePath + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.voteLiked + " VARCHAR(255), "  +
                LocalDatabase.AppDatabaseHelper.voteViewed + " VARCHAR(255)); ";


        private static  String winnersDetailTable = "module_showcase_winners_detail_table";
        private static  String winnersMid = "mid";
        private static  String winnersConfigId = "config_id";
        private static  String winnersSid = "sid";
        private static  String winnerName = "name";
        private static  String winnerVote = "vote";
        private static  String winnerPicture = "picture";

        private static final String createWinnersDetailTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.winnersDetailTable + "( " +
                LocalDatabase.AppDatabaseHelper.winnersMid + " INTEGER , " +
                LocalDatabase.AppDatabaseHelper.winnersConfigId + " INTEGER , " +
                LocalDatabase.AppDatabaseHelper.winnersSid + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.winnerName + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.winnerVote + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.winnerPicture + " VARCHAR(255)); ";

        private static  String badgeDetailTable = "badge_detail_table";
        private static  String badgeTitle = "badge_title";
        private static  String badgeCreatedOn= "created_on";
        private static  String badgeEntityType = "entity_type";
        private static  String badgeEntityId = "entity_id";
        private static  String badgeEntityName = "entity_name";
        private static  String badgeIcon = "badge_icon";
        private static  String badgeUploaded = "badge_uploaded";
        private static  String badgeViewedTime= "viewed_time";

        /**
         * badge_uploaded defaults to 0, while is_uploaded in the submission table defaults to 1.
         * Code reading either flag must not assume they share a starting value.
         */
        private static final String createBadgeDetailTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.badgeDetailTable + "( " +
                LocalDatabase.AppDatabaseHelper.badgeTitle + " VARCHAR(255) , " +
                LocalDatabase.AppDatabaseHelper.badgeCreatedOn + " VARCHAR(255) , " +
                LocalDatabase.AppDatabaseHelper.badgeEntityType + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.badgeEntityId + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.badgeEntityName + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.badgeIcon + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.badgeUploaded + " INTEGER DEFAULT 0, " +
                LocalDatabase.AppDatabaseHelper.badgeViewedTime + " VARCHAR(255) DEFAULT '0' ); ";

        private static  String rewardsUploadTable = "rewards_upload_table";
        private static  String rewardsUploadId = "rewards_upload_id";
        private static  String rewardsUploadViewedTime = "viewed_time";

        private static final String createCountTableSql = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.rewardsUploadTable + "( " +
                LocalDatabase.AppDatabaseHelper.rewardsUploadId+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                LocalDatabase.AppDatabaseHelper.rewardsUploadViewedTime + " VARCHAR(255) DEFAULT '0' ); ";


        private static  String webinarDetailTable = "webinar_detail_table";
        private static  String webinarId = "id";
        private static  String webinarMid  = "mid";
        private static  String meetingTitle = "meeting_title";
        private static  String meetingDesc = "meeting_desc";
        private static  String meetingPresenters = "meeting_presenters";
        private static  String meetingStartDate = "meeting_start_date";
        private static  String meetingZone = "meeting_zone";
        private static  String meetingEndDate = "meeting_end_date";
        private static  String callDetails = "call_details";
        private static  String participantsCount = "participants_count";
        private static  String regCloseDate = "reg_close_date";
        private static  String regZone = "reg_zone";
        private static  String webinarCreatedOn = "created_on";
        private static  String webinarUpdatedOn= "updated_on";
        private static  String webinarCreatedBy = "created_by";
        private static  String webinarStatus = "status";
        private static  String isRegistered = "is_registered";

        /**
         * The webinar id and mid are plain INTEGER columns with no key. status is a VARCHAR with
         * DEFAULT 0, which SQLite stores as the text '0' under TEXT affinity. is_registered starts
         * at 0 until setWebinarRegistered changes it.
         */
        private static final String createWebinarDetailTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.webinarDetailTable + "( " +
                LocalDatabase.AppDatabaseHelper.webinarId + " INTEGER , " +
                LocalDatabase.AppDatabaseHelper.webinarMid + " INTEGER , " +
                LocalDatabase.AppDatabaseHelper.meetingTitle + " VARCHAR(255) , " +
                LocalDatabase.AppDatabaseHelper.meetingDesc + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.meetingPresenters + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.meetingStartDate + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.meetingZone + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.meetingEndDate + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.callDetails + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.participantsCount + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.regCloseDate + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.regZone + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.webinarCreatedOn + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.webinarUpdatedOn + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.webinarCreatedBy + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.webinarStatus + " VARCHAR(255) DEFAULT 0,"  +
                LocalDatabase.AppDatabaseHelper.isRegistered + " INTEGER DEFAULT 0 ); ";

        private static  String allBadgesDetailTable = "all_badges_detail_table";
        private static  String allBadgesBmlid = "bmlid";
        private static  String allBadgesTitle = "badge_title";
        private static  String badgeCategory = "badge_category";
        private static  String badgeDescription = "description";
        private static  String badgeImgFid = "badge_img_fid";
        private static  String badgeImg = "badge_img";
        private static  String badgeValidUpto = "valid_upto";
        private static  String basedOnType = "based_on_type";
        private static  String basedOnPoint = "based_on_point";
        private static  String basedOnTheme = "based_on_theme";
        private static  String basedOnModule = "based_on_module";
        private static  String preQualificationBadges = "pre_qualification_badges";
        private static  String allBadgesStatus = "status";
        private static  String allBadgesCreatedOn = "created_on";
        private static  String certificateId = "certificate_id";
        private static  String certificatePath = "certificate_path";
        private static  String badgeCompleted = "badge_completed";
        private static  String badgeGotOn = "badge_got_on";

        /**
         * based_on_point and badge_completed are INTEGER columns, while the other descriptive
         * fields here are text. badge_completed starts at 0 when an insert leaves it out.
         */
        private static final String createAllBadgesDetailTable = "CREATE TABLE IF NOT EXISTS " + LocalDatabase.AppDatabaseHelper.allBadgesDetailTable + "( " +
                LocalDatabase.AppDatabaseHelper.allBadgesBmlid + " INTEGER , " +
                LocalDatabase.AppDatabaseHelper.allBadgesTitle + " VARCHAR(255) , " +
                LocalDatabase.AppDatabaseHelper.badgeCategory + " VARCHAR(255) , " +
                LocalDatabase.AppDatabaseHelper.badgeDescription + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.badgeImgFid + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.badgeImg + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.badgeValidUpto + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.basedOnType + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.basedOnPoint + " INTEGER, " +
                LocalDatabase.AppDatabaseHelper.basedOnTheme + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.basedOnModule + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.preQualificationBadges + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.allBadgesStatus + " VARCHAR(255) DEFAULT 0," +
                LocalDatabase.AppDatabaseHelper.allBadgesCreatedOn + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.certificateId + " VARCHAR(255), " +
                LocalDatabase.AppDatabaseHelper.certificatePath + " VARCHAR(255)," +
                LocalDatabase.AppDatabaseHelper.badgeCompleted + " INTEGER DEFAULT 0, " +
                LocalDatabase.AppDatabaseHelper.badgeGotOn + " VARCHAR(255)); ";

        // Names that onCreate, onUpgrade and the queries use for the tables and columns above.
        private static final String createAccountsExtraTableSql = createProfileFieldTable;
        private static final String createAccountFieldDataTable = createProfileFieldTable;
        private static final String createAlertsTableSql = createInstantAlertsTable;
        private static final String createAlertDataTableSql = createAlertDataTable;
        private static final String createDocumentSummaryTableSql = createDocumentSummaryTable;
        private static final String createRewardsTableSql = createRewardsTable;
        private static final String createShowcaseTableSql = createShowcaseDetailTable;
        private static final String createSubmissionTableSql = createSubmissionDetailTable;
        private static final String createVoteTableSql = createVoteDetailTable;
        private static final String createWinnersTableSql = createWinnersDetailTable;
        private static final String createBadgeTableSql = createBadgeDetailTable;
        private static final String createWebinarTableSql = createWebinarDetailTable;
        private static final String createAllBadgesTableSql = createAllBadgesDetailTable;
        private static final String BADGE_ENTITY_ID = badgeEntityId;
        private static final String BADGE_CURRENT_TIMESTAMP = badgeViewedTime;
        private static final String entityKey = chatId;

        public AppDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Synchronized so that concurrent first calls still build only one helper. The helper
         * keeps the context passed on the first call, while appContext is replaced on every call,
         * so the two can differ after the first call.
         */
        public static synchronized LocalDatabase.AppDatabaseHelper getInstance(Context context) {

            LocalDatabase.AppDatabaseHelper.appContext = context;
            if (instance == null) {
                instance = new LocalDatabase.AppDatabaseHelper(context);
            }
            return instance;
        }


	/**
	 * Creates the full local schema in one pass. No statement declares a foreign key, so relations
	 * between tables, such as matching sid or nid values, are kept only by the code that writes
	 * the rows.
	 */

		/**
		 * Runs only when the database file does not exist yet, inside one transaction opened by
		 * SQLiteOpenHelper. If any statement throws, every table created here is rolled back and
		 * the method runs again on the next open. Because of that, editing a statement here
		 * reaches only devices that create the database from scratch.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// This table has no primary key, so repeated inserts of the same nid add rows instead
			// of replacing them. Here status defaults to 1, while most other status columns in
			// this method default to 0.
			db.execSQL("CREATE TABLE IF NOT EXISTS report_list_table(rid INTEGER, rdid INTEGER, nid INTEGER NOT NULL , title  VARCHAR(255), gid VARCHAR(255), occurrence_type " +
				"INTEGER, gps INTEGER, status INTEGER DEFAULT 1, details VARCHAR(255), start_date VARCHAR(255), duedate_type VARCHAR(255), duedate_details VARCHAR(255), occurrence_duedate VARCHAR(255), " +
				"periodic_type VARCHAR(255), customer_form INTEGER DEFAULT 0, code_form INTEGER DEFAULT 0, volume FLOAT DEFAULT 0, revenue INTEGER DEFAULT 0, comment INTEGER DEFAULT 0, " +
				"discount FLOAT DEFAULT 0, points_form FLOAT DEFAULT 0, barcode INTEGER DEFAULT 0, rules VARCHAR(255) ,gps_req INTEGER DEFAULT 0, revenue_req INTEGER DEFAULT 0, discount_req " +
				"INTEGER DEFAULT 0, comment_req INTEGER DEFAULT 0, submission_lifetime INTEGER DEFAULT 0, points_leaderboard INTEGER DEFAULT 0 );");

			// gid is NOT NULL UNIQUE, so a second insert with an existing gid fails unless a
			// conflict strategy is given.
			db.execSQL("CREATE TABLE IF NOT EXISTS user_group(gid INTEGER NOT NULL UNIQUE, group_name VARCHAR(255), group_admin INTEGER);");

			db.execSQL("CREATE TABLE IF NOT EXISTS pulse_check_question(guid VARCHAR(255) PRIMARY KEY, question_title VARCHAR(255), question_type INTEGER, assigned_group VARCHAR(255), " +
				"created_date VARCHAR(255), is_uploaded INTEGER);");

			db.execSQL("CREATE TABLE IF NOT EXISTS pulse_check_upload_respond(pcrid INTEGER PRIMARY KEY AUTOINCREMENT, guid VARCHAR(255), answered_value VARCHAR(255), " +
				"responded_time VARCHAR(255), is_uploaded INTEGER DEFAULT 0); ");

			// UNIQUE without NOT NULL still allows several rows whose id is NULL, because SQLite
			// treats each NULL as distinct.
			db.execSQL("CREATE TABLE IF NOT EXISTS pulse_check_answer_download(pulse_check_answer_id INTEGER UNIQUE , pulse_check_answer_guid VARCHAR(255) , " +
					"pulse_check_answer_user_name VARCHAR(255), pulse_check_answer_response VARCHAR(255), pulse_check_answer_submitted_time VARCHAR(255))  ; ");

			db.execSQL("CREATE TABLE IF NOT EXISTS pulse_check_response_overview(pulse_check_response_overview_guid VARCHAR(255) PRIMARY KEY, pulse_check_response_overview_total_responses INTEGER, " +
				"pulse_check_response_overview_total_users INTEGER); ");

			db.execSQL("CREATE TABLE IF NOT EXISTS pulse_check_question_assigned_download(pulse_check_question_assigned_download_guid VARCHAR(255) PRIMARY KEY, " +
				"pulse_check_question_assigned_download_question VARCHAR(255), pulse_check_question_assigned_download_que_type INTEGER, pulse_check_question_assigned_download_time VARCHAR(255), " +
				"pulse_check_question_assigned_created_by_name VARCHAR(255), pulse_check_question_assigned_download_pic VARCHAR(255), pulse_check_question_assigned_download_is_upload INTEGER DEFAULT 0);");

			// This table has no key, so each call that inserts a field adds a row even when
			// formNodeId and formFieldId already exist.
			db.execSQL("CREATE TABLE IF NOT EXISTS formFieldTable( formNodeId INTEGER , formFieldId INTEGER, formFieldName VARCHAR(255) , formFieldType  VARCHAR(255) , formFieldDefaultValue TEXT, " +
				"formFieldIsManadatory INTEGER, formFieldWeight INTEGER, formFieldCameraType INTEGER DEFAULT 0, formFieldIsMultipleSelected VARCHAR(255), formFieldAsList VARCHAR(255));");

			db.execSQL("CREATE TABLE IF NOT EXISTS formFieldKeyValueTable( formFieldKVFieldId INTEGER , formFieldKVKeyId INTEGER , formNodeId INTEGER, formFieldKVValue VARCHAR(255)); ");

			// VARCHAR gives these columns text affinity, so DEFAULT 0 is stored as the text '0',
			// not the integer 0. The same holds for every VARCHAR or TEXT column declared with
			// DEFAULT 0 in this method. The (255) length is never enforced by SQLite, so json_data
			// can hold longer strings.
			db.execSQL("CREATE TABLE IF NOT EXISTS webform_upload_json_table( nid INTEGER, sid INTEGER, status INTEGER DEFAULT 0, latitude VARCHAR(255), longitude VARCHAR(255), " +
				"json_data VARCHAR(255), res_data VARCHAR(255) DEFAULT 0); ");

			// AUTOINCREMENT keeps sid values from being reused after rows are deleted. Rows in
			// other tables that store this sid stay unique to one submission even across
			// deletions.
			db.execSQL("CREATE TABLE IF NOT EXISTS form_submission_table( sid INTEGER PRIMARY KEY AUTOINCREMENT, nid INTEGER, rid INTEGER, rdid INTEGER, ser_sid INTEGER DEFAULT 0, " +
				"submitted_date VARCHAR(255), due_date VARCHAR(255), cust_guid VARCHAR(255) DEFAULT 0); ");

			// There is no key and no foreign key. Deleting a submission leaves its data rows in
			// place unless they are removed separately.
			db.execSQL("CREATE TABLE IF NOT EXISTS form_submission_data_table( sid INTEGER, field_id INTEGER, field_type VARCHAR(255), field_data VARCHAR(255)); ");

			// The length limits such as VARCHAR(10) on city are not enforced by SQLite, so longer
			// values are stored unchanged.
			db.execSQL("CREATE TABLE IF NOT EXISTS accounts(id INTEGER PRIMARY KEY AUTOINCREMENT, adid INTEGER DEFAULT 0, account_name VARCHAR(255), customer_id VARCHAR(100), master_name VARCHAR(255), " +
				"website VARCHAR(255), contact VARCHAR(100), email VARCHAR(100), address_one VARCHAR(255), address_two VARCHAR(255), city VARCHAR(10), state VARCHAR(10), country VARCHAR(10), " +
				"logo_url VARCHAR(200), fb_url VARCHAR(200), linkedin_url VARCHAR(200), twitter_url VARCHAR(200), latlng VARCHAR(100), guid VARCHAR(255), status INTEGER DEFAULT 0);");

			db.execSQL(createAccountsExtraTableSql);
			db.execSQL("CREATE TABLE IF NOT EXISTS profile_field_table( profile_field_id INTEGER , profile_field_name VARCHAR(100) , profile_field_status INTEGER DEFAULT 0, " +
				"profile_field_weight INTEGER DEFAULT 0, profile_field_option INTEGER DEFAULT 0, profile_field_value_id INTEGER DEFAULT 0, profile_field_value VARCHAR(255)); ");

			db.execSQL("CREATE TABLE IF NOT EXISTS account_upload_json_table( sid INTEGER, guid VARCHAR(255), acc_name VARCHAR(100), json_data VARCHAR(255), upload_time VARCHAR(50), " +
				"uploaded TEXT DEFAULT 0);");

			db.execSQL("CREATE TABLE IF NOT EXISTS account_address_upload_table( sid INTEGER, acc_name VARCHAR(100), json_data VARCHAR(255), upload_time VARCHAR(50));");

			db.execSQL("CREATE TABLE IF NOT EXISTS taxonomy_table( tid INTEGER, pid INTEGER, vid INTEGER, name TEXT, voc_name TEXT );");

			db.execSQL("CREATE TABLE IF NOT EXISTS account_profile_upload_table( sid VARCHAR(255), acc_name VARCHAR(100), json_data VARCHAR(255), upload_time VARCHAR(50));");

			db.execSQL("CREATE TABLE IF NOT EXISTS account_delete_table( sid  INTEGER, acc_name VARCHAR(100), json_data VARCHAR(255), upload_time VARCHAR(50));");

			db.execSQL("CREATE TABLE IF NOT EXISTS code_search_header_table( cid  INTEGER, att_name VARCHAR(200), weight INTEGER, is_options INTEGER, status INTEGER, type VARCHAR(50));");

			db.execSQL("CREATE TABLE IF NOT EXISTS code_search_values_table( id  INTEGER PRIMARY KEY AUTOINCREMENT, pid  INTEGER, code_name VARCHAR(200), status INTEGER, cid INTEGER, " +
				"value VARCHAR(255));");

			db.execSQL("CREATE TABLE IF NOT EXISTS form_submission_code_table( id  INTEGER PRIMARY KEY AUTOINCREMENT, sid  INTEGER, nid INTEGER, code_name VARCHAR(200), volume FLOAT, " +
				"revenue VARCHAR(200), comment VARCHAR(255), discount FLOAT, final_revenue VARCHAR(200) DEFAULT 0, barcode VARCHAR(200));");

			db.execSQL("CREATE TABLE IF NOT EXISTS form_submit_file_table( id  INTEGER PRIMARY KEY AUTOINCREMENT, sid  INTEGER, nid INTEGER, field_id INTEGER, fid TEXT DEFAULT 0);");

			db.execSQL("CREATE TABLE IF NOT EXISTS form_submit_draft_table( id  INTEGER PRIMARY KEY AUTOINCREMENT, title  TEXT, nid INTEGER, type INTEGER, full_json VARCHAR(255), " +
				"account_name  TEXT, account_guid VARCHAR(255), due_date INTEGER, draft_type INTEGER DEFAULT 0, sid INTEGER DEFAULT 0, date TEXT DEFAULT 0);");

			db.execSQL("CREATE TABLE IF NOT EXISTS form_field_points_table( id INTEGER , rid INTEGER, nid INTEGER, cid INTEGER, type TEXT, option_id INTEGER, rules_id INTEGER, rules_info TEXT, " +
				"rules_op TEXT, range_from TEXT, range_to TEXT, points FLOAT DEFAULT 0);");

			db.execSQL("CREATE TABLE IF NOT EXISTS form_submitted_field_points_table( id INTEGER PRIMARY KEY AUTOINCREMENT, sid INTEGER, nid INTEGER, cid INTEGER, rules_id INTEGER, " +
				"points FLOAT DEFAULT 0, created_date VARCHAR(255) DEFAULT 0 );");

			// chid must be unique and non-null, while id is only a local row counter. Lookups by
			// channel should use chid.
			db.execSQL("CREATE TABLE IF NOT EXISTS channel_data_table( id INTEGER PRIMARY KEY AUTOINCREMENT, chid INTEGER NOT NULL UNIQUE, channel_name VARCHAR(255), channel_desc VARCHAR(255), channel_tags VARCHAR(255), " +
				"channel_weight INTEGER DEFAULT 0, channel_manager INTEGER DEFAULT 0, channel_created_by TEXT, channel_image VARCHAR(255), channel_created_on INTEGER, channel_status TEXT DEFAULT 0, " +
				"channel_managers VARCHAR(255));");

			// The key is the pair (mid, chid), so the same mid can appear once per chid. The id
			// column is a plain integer here and carries no uniqueness.
			db.execSQL("CREATE TABLE IF NOT EXISTS module_data_table( id INTEGER, mid INTEGER NOT NULL, chid INTEGER, module_name VARCHAR(255), module_desc VARCHAR(255), module_tags VARCHAR(255), " +
				"module_weight INTEGER DEFAULT 0, module_enddate INTEGER, nodule_created_by TEXT, module_image VARCHAR(255), module_created_on INTEGER, module_new_doc INTEGER DEFAULT 0, " +
				"module_user_reminder INTEGER DEFAULT 0, module_admin_reminder INTEGER DEFAULT 0, module_cons_status INTEGER DEFAULT 0, mgr_consumption_status INTEGER DEFAULT 0, " +
				"module_level_feedback INTEGER DEFAULT 0, pass_all_docs_viewed INTEGER DEFAULT 0, all_docs_viewed_points TEXT DEFAULT 0, quiz_avg_pass_percent TEXT DEFAULT 0, " +
				"pass_status INTEGER DEFAULT 0, user_points TEXT DEFAULT 0, completed_date INTEGER DEFAULT 0, certification INTEGER DEFAULT 0, module_channel_status TEXT DEFAULT 0, " +
				"module_status TEXT DEFAULT 0,firebase_id VARCHAR(255), chat_name VARCHAR(255), chat_status INTEGER DEFAULT 0," +
				"sub_channel_id INTEGER DEFAULT 0,sub_channel_name VARCHAR(255), sub_channel_chid INTEGER DEFAULT 0,module_id VARCHAR(255), " +
				"author_name VARCHAR(255), mod_reference VARCHAR(255), mod_score VARCHAR(255), mod_critical VARCHAR(255), badge_enable INTEGER DEFAULT 0, " +
				"badge_time VARCHAR(255), badge_image VARCHAR(255), badge_id INTEGER, badge_title VARCHAR(255), themes VARCHAR(255), pre_req_module INTEGER DEFAULT 0, " +
				"equi_module INTEGER DEFAULT 0, completion_type INTEGER DEFAULT 0,  PRIMARY KEY ( mid, chid) );");

			// mdid is NOT NULL UNIQUE. doc_firebase_id defaults to an empty string, while most
			// text defaults elsewhere are '0'. module_doc_download_flag defaults to 1.
			db.execSQL("CREATE TABLE IF NOT EXISTS module_documents_table( id INTEGER PRIMARY KEY AUTOINCREMENT, mdid INTEGER NOT NULL UNIQUE, mid INTEGER, doc_entity_type TEXT, " +
				"doc_entity_id INTEGER, doc_weight INTEGER, docid TEXT DEFAULT 0, doc_name VARCHAR(255), doc_type TEXT, doc_image VARCHAR(255), doc_desc VARCHAR(255), " +
				"doc_tags VARCHAR(255), doc_link VARCHAR(255), doc_file INTEGER DEFAULT 0, doc_uri VARCHAR(255), doc_filename VARCHAR(255), doc_created_on INTEGER, " +
				"doc_status INTEGER DEFAULT 0, doc_file_status INTEGER DEFAULT 0, doc_sec_status INTEGER DEFAULT 0, module_sec_id TEXT, module_sec_name VARCHAR(255), " +
				"module_sec_image VARCHAR(255), module_sec_desc VARCHAR(255), module_sec_tags VARCHAR(255), module_sec_completed INTEGER DEFAULT 0, " +
				"module_doc_viewed INTEGER DEFAULT 0, module_doc_min_time INTEGER DEFAULT 0, module_doc_html_pass INTEGER DEFAULT 0, " +
				"module_doc_html_pass_perc TEXT DEFAULT 0, module_doc_completed INTEGER DEFAULT 0, module_doc_html_s3 VARCHAR(255) DEFAULT 0, " +
				"module_doc_customer_share INTEGER DEFAULT 0, module_doc_download_flag INTEGER DEFAULT 1, allow_likes INTEGER DEFAULT 0, " +
				"allow_views INTEGER DEFAULT 0, allow_comments INTEGER DEFAULT 0, doc_firebase_id VARCHAR(255) DEFAULT '', " +
				"liked INTEGER DEFAULT 0, is_crosslink INTEGER DEFAULT 0 );");

			// form_guid defaults to the text '0', so rows inserted without a guid still hold a
			// non-null value.
			db.execSQL("CREATE TABLE IF NOT EXISTS my_pins_table( id INTEGER PRIMARY KEY AUTOINCREMENT, entity_id VARCHAR(255), entity_type INTEGER, form_guid VARCHAR(255) DEFAULT 0, created_on INTEGER);");

			db.execSQL("CREATE TABLE IF NOT EXISTS mod_rating_table( id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, chid INTEGER, rating VARCHAR(255));");

			db.execSQL("CREATE TABLE IF NOT EXISTS content_pending_table( sid  INTEGER PRIMARY KEY AUTOINCREMENT, entity_id INTEGER, entity_type INTEGER, " +
				"json_data VARCHAR(255), upload_time INTEGER, upload_status INTEGER DEFAULT 0);");

			db.execSQL("CREATE TABLE IF NOT EXISTS my_notifications( id INTEGER PRIMARY KEY AUTOINCREMENT, entity_id VARCHAR(255), entity_type INTEGER, " +
				"noti_msg VARCHAR(255), created_on INTEGER);");

			db.execSQL("CREATE TABLE IF NOT EXISTS html_score_info( id INTEGER PRIMARY KEY AUTOINCREMENT, docid INTEGER, doc_type INTEGER, "+
				"mid INTEGER, taken_date INTEGER, status INTEGER DEFAULT 0, points VARCHAR(255), pass_perc TEXT, completion_status TEXT, " +
				"success_status TEXT, quiz_info VARCHAR(255), max_score TEXT DEFAULT 0);");

			// One row per (quiz_id, quiz_mid) pair, and both parts are NOT NULL. Inserting the
			// same pair twice fails unless the caller picks a conflict strategy.
			db.execSQL("CREATE TABLE IF NOT EXISTS quiz_header_table( pid INTEGER, quiz_id INTEGER NOT NULL, quiz_mid INTEGER NOT NULL, quiz_name VARCHAR(255), " +
				"quiz_desc VARCHAR(255), created_date INTEGER, quiz_endate INTEGER DEFAULT 0, quiz_time INTEGER DEFAULT 0, quiz_pass_perc TEXT, " +
				"quiz_attempts INTEGER, quiz_feedback INTEGER, quiz_questions INTEGER, quiz_answers INTEGER, quiz_status TEXT DEFAULT 0," +
				"quiz_restrictions INTEGER DEFAULT 0, quiz_is_pool INTEGER DEFAULT 0,quiz_pool_data TEXT, PRIMARY KEY (quiz_id,quiz_mid) );");

			// question_id is unique across the whole table, so one question_id maps to a single
			// quiz_id. answer_type falls back to 'Single Select' when no value is given.
			db.execSQL("CREATE TABLE IF NOT EXISTS quiz_questions_table( pid INTEGER PRIMARY KEY AUTOINCREMENT, question_id INTEGER NOT NULL UNIQUE, quiz_id INTEGER, " +
				"question_type TEXT, question_text VARCHAR(255), question_image VARCHAR(255), question_weight INTEGER, question_tags VARCHAR(255), " +
				"question_created INTEGER, question_time_limit TEXT DEFAULT 0, question_status TEXT DEFAULT 0, answer_type VARCHAR(255) DEFAULT 'Single Select', " +
				"media_type VARCHAR(255), total_points VARCHAR(255) DEFAULT 0, request_type VARCHAR(255), ans_explanation VARCHAR(255) ); ");

			db.execSQL("CREATE TABLE IF NOT EXISTS quiz_options_table( pid INTEGER PRIMARY KEY AUTOINCREMENT, option_id INTEGER NOT NULL UNIQUE, question_id INTEGER, quiz_id INTEGER, " +
				"op_text VARCHAR(255), qz_answer INTEGER, qz_answer_score TEXT, qz_answer_score_dec VARCHAR(255), created_date INTEGER, status TEXT DEFAULT 0 );");

			// sender_id is NOT NULL UNIQUE, so the table holds at most one row per sender_id.
			db.execSQL("CREATE TABLE IF NOT EXISTS chat_table( id INTEGER PRIMARY KEY AUTOINCREMENT, sender_id VARCHAR(255) NOT NULL UNIQUE, sender_name TEXT, sender_uid TEXT, " +
				"sender_text VARCHAR(255), photo_url VARCHAR(255), message_id VARCHAR(255), firebase_id VARCHAR(255), is_reply INTEGER, is_like INTEGER, timestamp INTEGER, chat_status INTEGER DEFAULT 0 );");

			// One row per firebase_id. A repeated insert fails unless a conflict strategy is
			// given.
			db.execSQL("CREATE TABLE IF NOT EXISTS chat_keys_table( id INTEGER PRIMARY KEY AUTOINCREMENT, firebase_id VARCHAR(255) NOT NULL UNIQUE, message_id VARCHAR(255), timestamp INTEGER);");

			db.execSQL(createLeaderboardTable);

			db.execSQL("CREATE TABLE IF NOT EXISTS leads_table( lead_id INTEGER PRIMARY KEY AUTOINCREMENT, lead_cid INTEGER , lead_mid INTEGER , lead_name VARCHAR(255), lead_mobile VARCHAR(255), " +
				"lead_email VARCHAR(255), lead_city VARCHAR(255), lead_pin VARCHAR(255), lead_lat VARCHAR(255), " +
				"lead_lng VARCHAR(255), lead_notes VARCHAR(255), lead_program INTEGER , lead_product INTEGER , lead_deal_stage INTEGER , " +
				"lead_deal_source INTEGER , lead_created INTEGER , lead_updated INTEGER , lead_created_by INTEGER , lead_account_type INTEGER , " +
				"lead_account VARCHAR(255) , lead_guid VARCHAR(255) , lead_manager VARCHAR(150), lead_status INTEGER DEFAULT 0 , lead_edc INTEGER DEFAULT 0 , lead_close_date INTEGER DEFAULT 0);");

			// INTEGER PRIMARY KEY without AUTOINCREMENT makes config_id the rowid. An id passed in
			// is stored as given, and a duplicate fails.
			db.execSQL("CREATE TABLE IF NOT EXISTS lead_config_table( config_id INTEGER PRIMARY KEY , config_name VARCHAR(255) , config_desc VARCHAR(255) , " +
				"config_type INTEGER, config_default_type INTEGER, config_weight INTEGER, config_created INTEGER, config_upated INTEGER, config_status INTEGER DEFAULT 0);");

			// The columns are the same as profile_field_table, so code that fills one table can
			// fill the other with the same column names.
			db.execSQL("CREATE TABLE IF NOT EXISTS lead_attribute_field_table( profile_field_id INTEGER , profile_field_name VARCHAR(100) , profile_field_status INTEGER DEFAULT 0, " +
				"profile_field_weight INTEGER DEFAULT 0, profile_field_option INTEGER DEFAULT 0, profile_field_value_id INTEGER DEFAULT 0, " +
				"profile_field_value VARCHAR(255)); ");

			db.execSQL("CREATE TABLE IF NOT EXISTS lead_field_data_table( profile_field_pid INTEGER PRIMARY KEY AUTOINCREMENT, profile_field_account_id INTEGER DEFAULT 0, " +
				"profile_field_guid VARCHAR(255), profile_field_id INTEGER , profile_field_status INTEGER DEFAULT 0, profile_field_value_id INTEGER DEFAULT 0, " +
				"profile_field_value VARCHAR(255)); ");

			db.execSQL("CREATE TABLE IF NOT EXISTS lead_upload_json_table( sid INTEGER PRIMARY KEY AUTOINCREMENT, guid VARCHAR(255), acc_name VARCHAR(100), " +
				"json_data VARCHAR(255), upload_time VARCHAR(50), uploaded TEXT DEFAULT 0);");

			db.execSQL("CREATE TABLE IF NOT EXISTS lead_action_table( action_id INTEGER PRIMARY KEY AUTOINCREMENT, action_name VARCHAR(255) , action_desc VARCHAR(255) , " +
				"action_type INTEGER, action_guid VARCHAR(255), action_value INTEGER, action_created INTEGER, action_status INTEGER DEFAULT 0);");

			// These statements run in the same transaction as the ones above. A failure in any of
			// them undoes the whole schema.
			db.execSQL(createAlertsTableSql);
			db.execSQL(createAlertDataTableSql);
			db.execSQL(createDocumentSummaryTableSql);
			db.execSQL(createRewardsTableSql);
			db.execSQL(createShowcaseTableSql);
			db.execSQL(createSubmissionTableSql);
			db.execSQL(createVoteTableSql);
			db.execSQL(createWinnersTableSql);
			db.execSQL(createBadgeTableSql);
			// This creates the rewards upload table declared at the top of this class.
			db.execSQL(createCountTableSql);
			db.execSQL(createWebinarTableSql);
			db.execSQL(createAllBadgesTableSql);

			// pqid carries no UNIQUE constraint, so the same pqid can appear in several rows. pkid
			// is the only key.
			db.execSQL(
				"CREATE TABLE IF NOT EXISTS quiz_poll_questions_table( pkid INTEGER PRIMARY KEY AUTOINCREMENT, pqid INTEGER , poll_media VARCHAR(255), " +
					"poll_question VARCHAR(255), poll_answer_type VARCHAR(255), poll_media_type VARCHAR(255), poll_image_path VARCHAR(255), status INTEGER, " +
					"created_date VARCHAR(255), pid VARCHAR(255), poll_request_type VARCHAR(255), poll_others_enabled VARCHAR(255) DEFAULT 0); ");

			db.execSQL("CREATE TABLE IF NOT EXISTS quiz_poll_options_table( pkid INTEGER PRIMARY KEY AUTOINCREMENT, poid INTEGER , cmid VARCHAR(255), poll_option VARCHAR(255), " +
				"poll_qid VARCHAR(255), created_date VARCHAR(255), updated_date VARCHAR(255), created_by VARCHAR(255), status INTEGER, pid VARCHAR(255)); ");

			// There is no key, so several rows can share the same poll_id and mid.
			db.execSQL("CREATE TABLE IF NOT EXISTS poll_result_info( poll_id INTEGER, mid INTEGER, status INTEGER DEFAULT 0, taken_time INTEGER, poll_info VARCHAR(255));");
		}

        // SQLite helper that migrates the local schema from older versions.
        // Runs one ALTER ... ADD COLUMN of the upgrade. A step that creates a table already gives
        // it the newest columns, so a later step that adds one of them again is passed over.
        private static void addColumn(SQLiteDatabase db, String alterSql) {
            try {
                db.execSQL(alterSql);
            } catch (SQLException e) {
                if (e.getMessage() == null || !e.getMessage().contains("duplicate column name")) {
                    throw e;
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Each case falls through, so every later migration step runs too;
            // the first failing statement stops the whole upgrade and undoes it.
            try
            {

                // Only oldVersion picks the starting step; newVersion is never read. For example,
                // oldVersion 24 runs cases 24, 25, 26 and 27: the webinar table, the all-badges
                // table, three poll tables, two quiz question columns and three module columns. A
                // version with no matching case, such as 0 or 28, runs nothing.
                switch(oldVersion)
                {

                    case 1:

                        // SQLite does not enforce VARCHAR lengths. A city longer than 10
                        // characters is stored in full.
                        db.execSQL("CREATE TABLE IF NOT EXISTS accounts(id INTEGER PRIMARY KEY AUTOINCREMENT, adid INTEGER DEFAULT 0, account_name VARCHAR(255), customer_id VARCHAR(100), master_name VARCHAR(255), website VARCHAR(255), contact VARCHAR(100), email VARCHAR(100), address_one VARCHAR(255), address_two VARCHAR(255), city VARCHAR(10), state VARCHAR(10), country VARCHAR(10), logo_url VARCHAR(200), fb_url VARCHAR(200), linkedin_url VARCHAR(200), twitter_url VARCHAR(200), latlng VARCHAR(100), guid VARCHAR(255), status INTEGER DEFAULT 0);");
                        db.execSQL("CREATE TABLE IF NOT EXISTS profile_field_table( profile_field_id INTEGER , profile_field_name VARCHAR(100) , profile_field_status INTEGER DEFAULT 0, profile_field_weight INTEGER DEFAULT 0, profile_field_option INTEGER DEFAULT 0, profile_field_value_id INTEGER DEFAULT 0, profile_field_value VARCHAR(255)); ");
                        db.execSQL(createAccountFieldDataTable);
                        db.execSQL("CREATE TABLE IF NOT EXISTS account_upload_json_table( sid INTEGER, guid VARCHAR(255), acc_name VARCHAR(100), json_data VARCHAR(255), upload_time VARCHAR(50), uploaded TEXT DEFAULT 0);");
                        db.execSQL("CREATE TABLE IF NOT EXISTS account_address_upload_table( sid INTEGER, acc_name VARCHAR(100), json_data VARCHAR(255), upload_time VARCHAR(50));");
                        db.execSQL("CREATE TABLE IF NOT EXISTS taxonomy_table( tid INTEGER, pid INTEGER, vid INTEGER, name TEXT, voc_name TEXT );");
                        db.execSQL("CREATE TABLE IF NOT EXISTS account_profile_upload_table( sid VARCHAR(255), acc_name VARCHAR(100), json_data VARCHAR(255), upload_time VARCHAR(50));");
                        db.execSQL("CREATE TABLE IF NOT EXISTS account_delete_table( sid  INTEGER, acc_name VARCHAR(100), json_data VARCHAR(255), upload_time VARCHAR(50));");
                        // These three tables are not created in this method. They must already
                        // exist when upgrading from version 1, or the first ALTER throws and the
                        // outer catch undoes the upgrade.
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN customer_form INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE form_submission_table ADD COLUMN cust_guid VARCHAR(255) DEFAULT 0");
                        db.execSQL("ALTER TABLE formFieldTable ADD COLUMN formFieldCameraType INTEGER DEFAULT 0");

                    case 2:

                        db.execSQL("CREATE TABLE IF NOT EXISTS code_search_header_table( cid  INTEGER, att_name VARCHAR(200), weight INTEGER, is_options INTEGER, status INTEGER, type VARCHAR(50));");
                        db.execSQL("CREATE TABLE IF NOT EXISTS code_search_values_table( id  INTEGER PRIMARY KEY AUTOINCREMENT, pid  INTEGER, code_name VARCHAR(200), status INTEGER, cid INTEGER, value VARCHAR(255));");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN code_form INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN volume FLOAT DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN revenue INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN comment INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN discount FLOAT DEFAULT 0");
                        // final_revenue defaults to 0, while revenue has no default and stays NULL
                        // when omitted.
                        db.execSQL("CREATE TABLE IF NOT EXISTS form_submission_code_table( id  INTEGER PRIMARY KEY AUTOINCREMENT, sid  INTEGER, nid INTEGER, code_name VARCHAR(200), volume FLOAT, revenue VARCHAR(200), comment VARCHAR(255), discount FLOAT, final_revenue VARCHAR(200) DEFAULT 0, barcode VARCHAR(200));");
                        db.execSQL("CREATE TABLE IF NOT EXISTS form_submit_file_table( id  INTEGER PRIMARY KEY AUTOINCREMENT, sid  INTEGER, nid INTEGER, field_id INTEGER, fid TEXT DEFAULT 0);");

                    case 3:

                        db.execSQL("CREATE TABLE IF NOT EXISTS form_submit_draft_table( id  INTEGER PRIMARY KEY AUTOINCREMENT, title  TEXT, nid INTEGER, type INTEGER, full_json VARCHAR(255), account_name  TEXT, account_guid VARCHAR(255), due_date INTEGER, draft_type INTEGER DEFAULT 0, sid INTEGER DEFAULT 0, date TEXT DEFAULT 0);");

                    case 4:

                        // id is a plain INTEGER with no key, so duplicate rule rows are not
                        // rejected.
                        db.execSQL("CREATE TABLE IF NOT EXISTS form_field_points_table( id INTEGER , rid INTEGER, nid INTEGER, cid INTEGER, type TEXT, option_id INTEGER, rules_id INTEGER, rules_info TEXT, rules_op TEXT, range_from TEXT, range_to TEXT, points FLOAT DEFAULT 0);");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN points_form FLOAT DEFAULT 0");
                        db.execSQL("CREATE TABLE IF NOT EXISTS form_submitted_field_points_table( id INTEGER PRIMARY KEY AUTOINCREMENT, sid INTEGER, nid INTEGER, cid INTEGER, rules_id INTEGER, points FLOAT DEFAULT 0, created_date VARCHAR(255) DEFAULT 0 );");

                    case 5:

                        // chid is NOT NULL UNIQUE, so each channel has at most one row. The
                        // autoincrement id is separate from the server's chid.
                        db.execSQL("CREATE TABLE IF NOT EXISTS channel_data_table( id INTEGER PRIMARY KEY AUTOINCREMENT, chid INTEGER NOT NULL UNIQUE, channel_name VARCHAR(255), channel_desc VARCHAR(255), channel_tags VARCHAR(255), channel_weight INTEGER DEFAULT 0, channel_manager INTEGER DEFAULT 0, channel_created_by TEXT, channel_image VARCHAR(255), channel_created_on INTEGER, channel_status TEXT DEFAULT 0, channel_managers VARCHAR(255));");
                        // The key is the pair (mid, chid), so the same mid can be stored once per
                        // channel. A second row with the same pair is rejected.
                        db.execSQL("CREATE TABLE IF NOT EXISTS module_data_table( id INTEGER, mid INTEGER NOT NULL, chid INTEGER, module_name VARCHAR(255), module_desc VARCHAR(255), module_tags VARCHAR(255), module_weight INTEGER DEFAULT 0, module_enddate INTEGER, nodule_created_by TEXT, module_image VARCHAR(255), module_created_on INTEGER, module_new_doc INTEGER DEFAULT 0, module_user_reminder INTEGER DEFAULT 0, module_admin_reminder INTEGER DEFAULT 0, module_cons_status INTEGER DEFAULT 0, mgr_consumption_status INTEGER DEFAULT 0, module_level_feedback INTEGER DEFAULT 0, pass_all_docs_viewed INTEGER DEFAULT 0, all_docs_viewed_points TEXT DEFAULT 0, quiz_avg_pass_percent TEXT DEFAULT 0, pass_status INTEGER DEFAULT 0, user_points TEXT DEFAULT 0, completed_date INTEGER DEFAULT 0, certification INTEGER DEFAULT 0, module_channel_status TEXT DEFAULT 0, module_status TEXT DEFAULT 0,firebase_id VARCHAR(255), chat_name VARCHAR(255), chat_status INTEGER DEFAULT 0,sub_channel_id INTEGER DEFAULT 0,sub_channel_name VARCHAR(255), sub_channel_chid INTEGER DEFAULT 0,module_id VARCHAR(255), author_name VARCHAR(255), mod_reference VARCHAR(255), mod_score VARCHAR(255), mod_critical VARCHAR(255), badge_enable INTEGER DEFAULT 0, badge_time VARCHAR(255), badge_image VARCHAR(255), badge_id INTEGER, badge_title VARCHAR(255), themes VARCHAR(255), pre_req_module INTEGER DEFAULT 0, equi_module INTEGER DEFAULT 0, completion_type INTEGER DEFAULT 0,  PRIMARY KEY ( mid, chid) );");
                        // mdid is unique. module_doc_download_flag defaults to 1 here, while the
                        // other flags default to 0.
                        db.execSQL("CREATE TABLE IF NOT EXISTS module_documents_table( id INTEGER PRIMARY KEY AUTOINCREMENT, mdid INTEGER NOT NULL UNIQUE, mid INTEGER, doc_entity_type TEXT, doc_entity_id INTEGER, doc_weight INTEGER, docid TEXT DEFAULT 0, doc_name VARCHAR(255), doc_type TEXT, doc_image VARCHAR(255), doc_desc VARCHAR(255), doc_tags VARCHAR(255), doc_link VARCHAR(255), doc_file INTEGER DEFAULT 0, doc_uri VARCHAR(255), doc_filename VARCHAR(255), doc_created_on INTEGER, doc_status INTEGER DEFAULT 0, doc_file_status INTEGER DEFAULT 0, doc_sec_status INTEGER DEFAULT 0, module_sec_id TEXT, module_sec_name VARCHAR(255), module_sec_image VARCHAR(255), module_sec_desc VARCHAR(255), module_sec_tags VARCHAR(255), module_sec_completed INTEGER DEFAULT 0, module_doc_viewed INTEGER DEFAULT 0, module_doc_min_time INTEGER DEFAULT 0, module_doc_html_pass INTEGER DEFAULT 0, module_doc_html_pass_perc TEXT DEFAULT 0, module_doc_completed INTEGER DEFAULT 0, module_doc_html_s3 VARCHAR(255) DEFAULT 0, module_doc_customer_share INTEGER DEFAULT 0, module_doc_download_flag INTEGER DEFAULT 1, allow_likes INTEGER DEFAULT 0, allow_views INTEGER DEFAULT 0, allow_comments INTEGER DEFAULT 0, doc_firebase_id VARCHAR(255) DEFAULT '', liked INTEGER DEFAULT 0, is_crosslink INTEGER DEFAULT 0 );");
                        // form_guid defaults to 0 rather than NULL when a pin has no form.
                        db.execSQL("CREATE TABLE IF NOT EXISTS my_pins_table( id INTEGER PRIMARY KEY AUTOINCREMENT, entity_id VARCHAR(255), entity_type INTEGER, form_guid VARCHAR(255) DEFAULT 0, created_on INTEGER);");
                        db.execSQL("CREATE TABLE IF NOT EXISTS mod_rating_table( id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, chid INTEGER, rating VARCHAR(255));");
                        // sid is the autoincrement key here, unlike the other upload tables, where
                        // sid is a plain column.
                        db.execSQL("CREATE TABLE IF NOT EXISTS content_pending_table( sid  INTEGER PRIMARY KEY AUTOINCREMENT, entity_id INTEGER, entity_type INTEGER, json_data VARCHAR(255), upload_time INTEGER, upload_status INTEGER DEFAULT 0);");
                        db.execSQL("CREATE TABLE IF NOT EXISTS my_notifications( id INTEGER PRIMARY KEY AUTOINCREMENT, entity_id VARCHAR(255), entity_type INTEGER, noti_msg VARCHAR(255), created_on INTEGER);");
                        db.execSQL("CREATE TABLE IF NOT EXISTS html_score_info( id INTEGER PRIMARY KEY AUTOINCREMENT, docid INTEGER, doc_type INTEGER, mid INTEGER, taken_date INTEGER, status INTEGER DEFAULT 0, points VARCHAR(255), pass_perc TEXT, completion_status TEXT, success_status TEXT, quiz_info VARCHAR(255), max_score TEXT DEFAULT 0);");

                        // Keyed on the pair (quiz_id, quiz_mid), so one quiz id can appear under
                        // several modules but only once per module.
                        db.execSQL("CREATE TABLE IF NOT EXISTS quiz_header_table( pid INTEGER, quiz_id INTEGER NOT NULL, quiz_mid INTEGER NOT NULL, quiz_name VARCHAR(255), quiz_desc VARCHAR(255), created_date INTEGER, quiz_endate INTEGER DEFAULT 0, quiz_time INTEGER DEFAULT 0, quiz_pass_perc TEXT, quiz_attempts INTEGER, quiz_feedback INTEGER, quiz_questions INTEGER, quiz_answers INTEGER, quiz_status TEXT DEFAULT 0,quiz_restrictions INTEGER DEFAULT 0, quiz_is_pool INTEGER DEFAULT 0,quiz_pool_data TEXT, PRIMARY KEY (quiz_id,quiz_mid) );");
                        // question_id is UNIQUE across all quizzes, not per quiz. Inserting an
                        // existing question_id fails unless the insert uses a conflict clause.
                        db.execSQL("CREATE TABLE IF NOT EXISTS quiz_questions_table( pid INTEGER PRIMARY KEY AUTOINCREMENT, question_id INTEGER NOT NULL UNIQUE, quiz_id INTEGER, question_type TEXT, question_text VARCHAR(255), question_image VARCHAR(255), question_weight INTEGER, question_tags VARCHAR(255), question_created INTEGER, question_time_limit TEXT DEFAULT 0, question_status TEXT DEFAULT 0, answer_type VARCHAR(255) DEFAULT 'Single Select', media_type VARCHAR(255), total_points VARCHAR(255) DEFAULT 0, request_type VARCHAR(255), ans_explanation VARCHAR(255) ); ");
                        // option_id is likewise unique across every question and quiz.
                        db.execSQL("CREATE TABLE IF NOT EXISTS quiz_options_table( pid INTEGER PRIMARY KEY AUTOINCREMENT, option_id INTEGER NOT NULL UNIQUE, question_id INTEGER, quiz_id INTEGER, op_text VARCHAR(255), qz_answer INTEGER, qz_answer_score TEXT, qz_answer_score_dec VARCHAR(255), created_date INTEGER, status TEXT DEFAULT 0 );");

                    case 6:

                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN firebase_id VARCHAR(255) DEFAULT 0");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN chat_name VARCHAR(255)");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN chat_status INTEGER DEFAULT 0");

                        // sender_id is UNIQUE, so this table keeps at most one row per sender_id
                        // value. A second insert with the same sender_id fails unless it uses a
                        // conflict clause.
                        db.execSQL("CREATE TABLE IF NOT EXISTS chat_table( id INTEGER PRIMARY KEY AUTOINCREMENT, sender_id VARCHAR(255) NOT NULL UNIQUE, sender_name TEXT, sender_uid TEXT, sender_text VARCHAR(255), photo_url VARCHAR(255), message_id VARCHAR(255), firebase_id VARCHAR(255), is_reply INTEGER, is_like INTEGER, timestamp INTEGER, chat_status INTEGER DEFAULT 0 );");
                        // firebase_id is unique, so a key can be recorded only once.
                        db.execSQL("CREATE TABLE IF NOT EXISTS chat_keys_table( id INTEGER PRIMARY KEY AUTOINCREMENT, firebase_id VARCHAR(255) NOT NULL UNIQUE, message_id VARCHAR(255), timestamp INTEGER);");

                        addColumn(db, "ALTER TABLE channel_data_table ADD COLUMN channel_managers INTEGER DEFAULT 0");
                        addColumn(db, "ALTER TABLE quiz_header_table ADD COLUMN quiz_restrictions INTEGER DEFAULT 0");

                    case 7:

                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN module_doc_min_time INTEGER DEFAULT 0");
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN module_doc_html_pass INTEGER DEFAULT 0");
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN module_doc_html_pass_perc TEXT DEFAULT 0");
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN module_doc_completed INTEGER DEFAULT 0");
                        addColumn(db, "ALTER TABLE html_score_info ADD COLUMN max_score TEXT DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN barcode INTEGER DEFAULT 0");
                        addColumn(db, "ALTER TABLE form_submission_code_table ADD COLUMN barcode VARCHAR(200)");

                    case 8:

                        // The leaderboard table only appears from version 8 on, so a device
                        // upgrading from an earlier version gets it here.
                        db.execSQL(createLeaderboardTable);
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN module_doc_html_s3 VARCHAR(255) DEFAULT 0");

                    case 9:

                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN rules VARCHAR(255) DEFAULT 0");
                        // webform_upload_json_table is not created in this method, so it has to
                        // exist already for this ALTER to succeed.
                        db.execSQL("ALTER TABLE webform_upload_json_table ADD COLUMN res_data VARCHAR(255) DEFAULT 0");
                        db.execSQL("ALTER TABLE form_submission_table ADD COLUMN ser_sid INTEGER DEFAULT 0");
                        addColumn(db, "ALTER TABLE form_submit_draft_table ADD COLUMN draft_type INTEGER DEFAULT 0");
                        addColumn(db, "ALTER TABLE form_submit_draft_table ADD COLUMN sid INTEGER DEFAULT 0");

                    case 10:

                        db.execSQL("CREATE TABLE IF NOT EXISTS leads_table( lead_id INTEGER PRIMARY KEY AUTOINCREMENT, lead_cid INTEGER , lead_mid INTEGER , lead_name VARCHAR(255), lead_mobile VARCHAR(255), lead_email VARCHAR(255), lead_city VARCHAR(255), lead_pin VARCHAR(255), lead_lat VARCHAR(255), lead_lng VARCHAR(255), lead_notes VARCHAR(255), lead_program INTEGER , lead_product INTEGER , lead_deal_stage INTEGER , lead_deal_source INTEGER , lead_created INTEGER , lead_updated INTEGER , lead_created_by INTEGER , lead_account_type INTEGER , lead_account VARCHAR(255) , lead_guid VARCHAR(255) , lead_manager VARCHAR(150), lead_status INTEGER DEFAULT 0 , lead_edc INTEGER DEFAULT 0 , lead_close_date INTEGER DEFAULT 0);");
                        // config_id is INTEGER PRIMARY KEY without AUTOINCREMENT. It aliases the
                        // rowid, so ids given by the caller are stored as-is, and a freed highest
                        // id can be handed out again.
                        db.execSQL("CREATE TABLE IF NOT EXISTS lead_config_table( config_id INTEGER PRIMARY KEY , config_name VARCHAR(255) , config_desc VARCHAR(255) , config_type INTEGER, config_default_type INTEGER, config_weight INTEGER, config_created INTEGER, config_upated INTEGER, config_status INTEGER DEFAULT 0);");
                        db.execSQL("CREATE TABLE IF NOT EXISTS lead_attribute_field_table( profile_field_id INTEGER , profile_field_name VARCHAR(100) , profile_field_status INTEGER DEFAULT 0, profile_field_weight INTEGER DEFAULT 0, profile_field_option INTEGER DEFAULT 0, profile_field_value_id INTEGER DEFAULT 0, profile_field_value VARCHAR(255)); ");
                        db.execSQL("CREATE TABLE IF NOT EXISTS lead_field_data_table( profile_field_pid INTEGER PRIMARY KEY AUTOINCREMENT, profile_field_account_id INTEGER DEFAULT 0, profile_field_guid VARCHAR(255), profile_field_id INTEGER , profile_field_status INTEGER DEFAULT 0, profile_field_value_id INTEGER DEFAULT 0, profile_field_value VARCHAR(255)); ");
                        // sid autoincrements, so each queued lead upload gets a new id. The
                        // account upload table has the same columns but no key.
                        db.execSQL("CREATE TABLE IF NOT EXISTS lead_upload_json_table( sid INTEGER PRIMARY KEY AUTOINCREMENT, guid VARCHAR(255), acc_name VARCHAR(100), json_data VARCHAR(255), upload_time VARCHAR(50), uploaded TEXT DEFAULT 0);");
                        db.execSQL("CREATE TABLE IF NOT EXISTS lead_action_table( action_id INTEGER PRIMARY KEY AUTOINCREMENT, action_name VARCHAR(255) , action_desc VARCHAR(255) , action_type INTEGER, action_guid VARCHAR(255), action_value INTEGER, action_created INTEGER, action_status INTEGER DEFAULT 0);");
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN module_doc_customer_share INTEGER DEFAULT 0");

                    case 11:

                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN gps_req INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN revenue_req INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN discount_req INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN comment_req INTEGER DEFAULT 0");

                    case 12:

                        // DEFAULT 1 means document rows that existed before this step read as 1 in
                        // the new column.
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN module_doc_download_flag INTEGER DEFAULT 1");

                    case 13:

                        db.execSQL(createInstantAlertsTable);
                        db.execSQL(createAlertDataTable);
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN sub_channel_id INTEGER DEFAULT 0");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN sub_channel_name VARCHAR(255) ");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN sub_channel_chid INTEGER DEFAULT 0 ");
                        db.execSQL(createDocumentSummaryTable);
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN allow_likes INTEGER DEFAULT 0 ");
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN allow_views INTEGER DEFAULT 0 ");
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN allow_comments INTEGER DEFAULT 0 ");
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN doc_firebase_id INTEGER DEFAULT 0 ");
                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN liked INTEGER DEFAULT 0 ");

                    case 14:

                        db.execSQL(createRewardsTable);
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN submission_lifetime INTEGER DEFAULT 0 ");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN points_leaderboard INTEGER DEFAULT 0 ");

                    case 15:

                        addColumn(db, "ALTER TABLE html_score_info ADD COLUMN completion_status TEXT DEFAULT 0");
                        addColumn(db, "ALTER TABLE html_score_info ADD COLUMN success_status TEXT DEFAULT 0");

                    case 16:

                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN module_id VARCHAR(255) ");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN author_name VARCHAR(255) ");
                        // mod_reference defaults to an empty string, so existing modules read ''
                        // instead of NULL. The other new columns in this step stay NULL.
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN mod_reference VARCHAR(255) DEFAULT '' ");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN mod_score VARCHAR(255) ");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN mod_critical VARCHAR(255) ");

                    case 17:

                        addColumn(db, "ALTER TABLE quiz_questions_table ADD COLUMN question_time_limit INTEGER DEFAULT 0 ");

                    case 18:

                        addColumn(db, "ALTER TABLE module_documents_table ADD COLUMN is_crosslink INTEGER DEFAULT 0 ");

                    case 19:

                        db.execSQL(createShowcaseDetailTable);
                        db.execSQL(createSubmissionDetailTable);
                        db.execSQL(createVoteDetailTable);
                        db.execSQL(createWinnersDetailTable);

                    case 20:

                        // answer_type defaults to 'Single Select', so questions already stored
                        // read that value.
                        addColumn(db, " ALTER TABLE quiz_questions_table ADD COLUMN answer_type VARCHAR(255) DEFAULT 'Single Select'");
                        addColumn(db, " ALTER TABLE quiz_questions_table ADD COLUMN media_type VARCHAR(255) ");
                        addColumn(db, " ALTER TABLE quiz_questions_table ADD COLUMN total_points VARCHAR(255) DEFAULT 0 ");

                    case 21:

                        addColumn(db, "ALTER TABLE quiz_header_table ADD COLUMN quiz_is_pool INTEGER DEFAULT 0");
                        addColumn(db, "ALTER TABLE quiz_header_table ADD COLUMN quiz_pool_data TEXT");

                    case 22:

                        db.execSQL(createBadgeDetailTable);
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN badge_enable INTEGER DEFAULT 0 ");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN badge_time VARCHAR(255) ");
                        // badge_image also defaults to ''. The other badge columns added here have
                        // no default and read NULL for existing rows.
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN badge_image VARCHAR(255) DEFAULT '' ");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN badge_id INTEGER ");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN badge_title VARCHAR(255) ");
                        // The rewards-upload table is created at this step, so it exists only for
                        // devices that reach case 22 or start below it.
                        db.execSQL(createCountTableSql);

                    case 23:

                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN themes VARCHAR(255) ");

                    case 24:

                        db.execSQL(createWebinarDetailTable);

                    case 25:

                        db.execSQL(createAllBadgesDetailTable);

                    case 26:

                        db.execSQL("CREATE TABLE IF NOT EXISTS quiz_poll_questions_table( pkid INTEGER PRIMARY KEY AUTOINCREMENT, pqid INTEGER , poll_media VARCHAR(255), poll_question VARCHAR(255), poll_answer_type VARCHAR(255), poll_media_type VARCHAR(255), poll_image_path VARCHAR(255), status INTEGER, created_date VARCHAR(255), pid VARCHAR(255), poll_request_type VARCHAR(255), poll_others_enabled VARCHAR(255) DEFAULT 0); ");
                        db.execSQL("CREATE TABLE IF NOT EXISTS quiz_poll_options_table( pkid INTEGER PRIMARY KEY AUTOINCREMENT, poid INTEGER , cmid VARCHAR(255), poll_option VARCHAR(255), poll_qid VARCHAR(255), created_date VARCHAR(255), updated_date VARCHAR(255), created_by VARCHAR(255), status INTEGER, pid VARCHAR(255)); ");
                        // poll_result_info has no key, so repeated results for one poll_id and mid
                        // are all kept.
                        db.execSQL("CREATE TABLE IF NOT EXISTS poll_result_info( poll_id INTEGER, mid INTEGER, status INTEGER DEFAULT 0, taken_time INTEGER, poll_info VARCHAR(255));");

                        // Both ALTERs share one try, so if adding request_type throws,
                        // ans_explanation is not attempted either. Case 27 still runs.
                        try{

                            db.execSQL("ALTER TABLE quiz_questions_table ADD COLUMN request_type VARCHAR(255) ");
                            db.execSQL("ALTER TABLE quiz_questions_table ADD COLUMN ans_explanation VARCHAR(255) ");

                        }catch (SQLException ignored)
                        {
                            // failures adding these two columns do not stop the upgrade
                        }

                    // This is the last step. The next schema change needs a case 28 placed after
                    // it, with no break in between, so every older version falls through to it.
                    case 27:

                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN pre_req_module INTEGER DEFAULT 0 ");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN equi_module INTEGER DEFAULT 0 ");
                        addColumn(db, "ALTER TABLE module_data_table ADD COLUMN completion_type INTEGER DEFAULT 0 ");

                }
            }
            catch (SQLException e)
            {
                // The exception is thrown on, so SQLiteOpenHelper rolls the upgrade back and keeps
                // the old version; the next open runs every step again.
                e.printStackTrace();
                // appContext is static and shared by every helper instance, so the message goes to
                // whatever context it holds at the time.
                AppUtils.showMessage(appContext, "Database exception");
                throw e;
            }
        }
    }

    // The firebase ids (discussion tokens) of the stored instant alerts, each once, in alert id
    // order.
    public ArrayList<String> getGarriLiaFirebaseIds() {
        ArrayList<String> firebaseIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(AppDatabaseHelper.instantAlertsTable, new String[]{AppDatabaseHelper.discussionToken},
                    null, null, AppDatabaseHelper.discussionToken, null, "MIN(" + AppDatabaseHelper.alertId + ") ASC");
            while (cursor.moveToNext()) {
                firebaseIds.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return firebaseIds;
    }

    // The terms of one taxonomy vocabulary (vid), tid to name, in stored order.
    public LinkedHashMap<String, String> getCategoryMap(String vid) {
        LinkedHashMap<String, String> categories = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("taxonomy_table", new String[]{"tid", "name"}, "vid =?", new String[]{vid}, null, null, null);
            while (cursor.moveToNext()) {
                categories.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return categories;
    }

    // Each document type of the active module documents with its number of documents, as text.
    public LinkedHashMap<String, String> getDocTypeMap() {
        LinkedHashMap<String, String> docTypes = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT doc_type, COUNT(*) FROM module_documents_table WHERE doc_status =? GROUP BY doc_type", new String[]{"0"});
            while (cursor.moveToNext()) {
                docTypes.put(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return docTypes;
    }
}
