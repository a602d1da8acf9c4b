package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import garmevo.infogeonlib.POJO.QuizOptionListBean;
import java.util.List;

/**
 * Data-access methods over the app's SQLite database. Each method reaches the database through the
 * static dbHelper, which has to be set before any call.
 */
public class LocalDatabase {
    /**
     * Shared by all LocalDatabase instances. While it is null, saveQuizOptions returns 0 and
     * setWebinarRegistered throws.
     */
    public static LocalDatabase.AppDatabaseHelper dbHelper;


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

    }
}
