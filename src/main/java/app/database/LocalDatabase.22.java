package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import garmevo.infogeonlib.POJO.LeadConfigBean;
import garmevo.infogeonlib.POJO.PulseCheckAssignedQuestionBean;
import garmevo.infogeonlib.POJO.PulseCheckCreatedQuestionBean;
import garmevo.infogeonlib.POJO.PulseCheckOverviewResponseBean;
import garmevo.infogeonlib.POJO.PulseCheckResponseViewBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.UserGroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Query, insert, update and delete helpers for pulse check, lead config, report list,
// form submission and user group data.
public class LocalDatabase {

    /**
     * Must be assigned before any method here runs. Where the database is opened inside a try, a
     * null helper ends in a caught exception and a 0 or empty result. getFormSubmitFiles,
     * countUpcomingLeads and countLeadsDueWeek open it outside the try, so there the exception
     * reaches the caller.
     */
    public static AppDatabaseHelper dbHelper;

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


    public long updateTimestamp2(String rwdId) {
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
            // Each update also refreshes the date from AppUtils.getCurrentDate(). Returns the rows
            // updated, which is 0 when no draft has id equal to report_id.
            values.put("date", AppUtils.getCurrentDate());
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
    public List<PulseCheckCreatedQuestionBean> getPulseCheckQuestions2(String status) {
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


}
