package app.database;

import a2.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import garmevo.infogeonlib.POJO.AccounProfileFieldBean;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.Badges;
import garmevo.infogeonlib.POJO.BadgesDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.PulseCheckAssignedQuestionBean;
import garmevo.infogeonlib.POJO.RespondQuestionBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

// Methods that insert, update, delete and query rows for showcases, badges, pulse checks,
// profile fields, form submissions, pins and reports.
public class LocalDatabase {

    /**
     * Shared by every instance and must be set before any method runs; in every method but
     * insertShowcases a null helper is caught and gives an empty or zero result.
     */
    public static AppDatabaseHelper dbHelper;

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
            contentValues.put("created_on",AppUtils.getCurrentDateTime());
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
            contentValues.put("created_on",AppUtils.getCurrentDateTime());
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
    public List<AccounProfileFieldBean> getProfileFields2(String special_filter) {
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

    public List<AccountProfileFieldDataBean> getProfileFieldData2(String formFieldGuid) {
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
            AppUtils.getCurrentDate();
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
            String currentDate = AppUtils.getCurrentDate();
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

}
