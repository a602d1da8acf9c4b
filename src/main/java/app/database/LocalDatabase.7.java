package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.Badges;
import garmevo.infogeonlib.POJO.BadgesDataBean;
import garmevo.infogeonlib.POJO.ContentListDataBean;
import garmevo.infogeonlib.POJO.DocumentSummaryBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.WebformKeyValueBean;
import garmevo.infogeonlib.POJO.WebformReportDataJSON;
import garmevo.infogeonlib.POJO.WebinarDataBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Thin data-access layer over the app's SQLite tables. Read methods return an empty list, "" or 0
 * when nothing matches or a query fails, never null. Write methods return a single long that
 * describes only the last row they handled.
 */
public class LocalDatabase {
    /**
     * Every method dereferences this directly, so it must be assigned before the first call on any
     * instance.
     */
    public static AppDatabaseHelper dbHelper;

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

    public ArrayList<Badges> getBadges2() {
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
    public int countLeadsThisMonth2() {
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
}
