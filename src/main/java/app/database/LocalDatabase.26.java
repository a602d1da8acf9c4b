package app.database;

import util.AppUtils;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDatabase {

    // SQLite helper that migrates the local schema from older versions.
    static class AppDatabaseHelper extends SQLiteOpenHelper
    {
        /**
         * The JSON column is declared VARCHAR(255), but SQLite keeps longer strings intact. The id
         * autoincrements, so ids of deleted rows are not reused.
         */
        private static final String createLeaderboardTable =
                "CREATE TABLE IF NOT EXISTS "+leaderboardTable+"( " + leaderboardId +
                        " INTEGER PRIMARY KEY AUTOINCREMENT, " + leaderboardGid + " INTEGER, " +
                        leaderboardJson + " VARCHAR(255)); ";
        private static String managerUpvote = "manager_upvote";
        private static Context appContext = null;

        private static String participantsCount = "participants_count";

        /**
         * The viewed-time column defaults to the text '0', so rows inserted without it hold "0"
         * rather than NULL.
         */
        private static final String createCountTableSql = "CREATE TABLE IF NOT EXISTS "+rewardsUploadTable+"( " + rewardsUploadId + " INTEGER PRIMARY KEY AUTOINCREMENT, " + rewardsUploadViewedTime + " VARCHAR(255) DEFAULT '0' ); ";

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Each case falls through, so every later migration step runs too;
            // the first failing statement stops the whole upgrade.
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
                        // outer catch skips everything after it.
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

                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN firebase_id VARCHAR(255) DEFAULT 0");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN chat_name VARCHAR(255)");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN chat_status INTEGER DEFAULT 0");

                        // sender_id is UNIQUE, so this table keeps at most one row per sender_id
                        // value. A second insert with the same sender_id fails unless it uses a
                        // conflict clause.
                        db.execSQL("CREATE TABLE IF NOT EXISTS chat_table( id INTEGER PRIMARY KEY AUTOINCREMENT, sender_id VARCHAR(255) NOT NULL UNIQUE, sender_name TEXT, sender_uid TEXT, sender_text VARCHAR(255), photo_url VARCHAR(255), message_id VARCHAR(255), firebase_id VARCHAR(255), is_reply INTEGER, is_like INTEGER, timestamp INTEGER, chat_status INTEGER DEFAULT 0 );");
                        // firebase_id is unique, so a key can be recorded only once.
                        db.execSQL("CREATE TABLE IF NOT EXISTS chat_keys_table( id INTEGER PRIMARY KEY AUTOINCREMENT, firebase_id VARCHAR(255) NOT NULL UNIQUE, message_id VARCHAR(255), timestamp INTEGER);");

                        db.execSQL("ALTER TABLE channel_data_table ADD COLUMN channel_managers INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE quiz_header_table ADD COLUMN quiz_restrictions INTEGER DEFAULT 0");

                    case 7:

                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN module_doc_min_time INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN module_doc_html_pass INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN module_doc_html_pass_perc TEXT DEFAULT 0");
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN module_doc_completed INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE html_score_info ADD COLUMN max_score TEXT DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN barcode INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE form_submission_code_table ADD COLUMN barcode VARCHAR(200)");

                    case 8:

                        // The leaderboard table only appears from version 8 on, so a device
                        // upgrading from an earlier version gets it here.
                        db.execSQL(createLeaderboardTable);
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN module_doc_html_s3 VARCHAR(255) DEFAULT 0");

                    case 9:

                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN rules VARCHAR(255) DEFAULT 0");
                        // webform_upload_json_table is not created in this method, so it has to
                        // exist already for this ALTER to succeed.
                        db.execSQL("ALTER TABLE webform_upload_json_table ADD COLUMN res_data VARCHAR(255) DEFAULT 0");
                        db.execSQL("ALTER TABLE form_submission_table ADD COLUMN ser_sid INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE form_submit_draft_table ADD COLUMN draft_type INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE form_submit_draft_table ADD COLUMN sid INTEGER DEFAULT 0");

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
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN module_doc_customer_share INTEGER DEFAULT 0");

                    case 11:

                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN gps_req INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN revenue_req INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN discount_req INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN comment_req INTEGER DEFAULT 0");

                    case 12:

                        // DEFAULT 1 means document rows that existed before this step read as 1 in
                        // the new column.
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN module_doc_download_flag INTEGER DEFAULT 1");

                    case 13:

                        db.execSQL(createInstantAlertsTable);
                        db.execSQL(createAlertDataTable);
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN sub_channel_id INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN sub_channel_name VARCHAR(255) ");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN sub_channel_chid INTEGER DEFAULT 0 ");
                        db.execSQL(createDocumentSummaryTable);
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN allow_likes INTEGER DEFAULT 0 ");
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN allow_views INTEGER DEFAULT 0 ");
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN allow_comments INTEGER DEFAULT 0 ");
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN doc_firebase_id INTEGER DEFAULT 0 ");
                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN liked INTEGER DEFAULT 0 ");

                    case 14:

                        db.execSQL(createRewardsTable);
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN submission_lifetime INTEGER DEFAULT 0 ");
                        db.execSQL("ALTER TABLE report_list_table ADD COLUMN points_leaderboard INTEGER DEFAULT 0 ");

                    case 15:

                        db.execSQL("ALTER TABLE html_score_info ADD COLUMN completion_status TEXT DEFAULT 0");
                        db.execSQL("ALTER TABLE html_score_info ADD COLUMN success_status TEXT DEFAULT 0");

                    case 16:

                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN module_id VARCHAR(255) ");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN author_name VARCHAR(255) ");
                        // mod_reference defaults to an empty string, so existing modules read ''
                        // instead of NULL. The other new columns in this step stay NULL.
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN mod_reference VARCHAR(255) DEFAULT '' ");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN mod_score VARCHAR(255) ");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN mod_critical VARCHAR(255) ");

                    case 17:

                        db.execSQL("ALTER TABLE quiz_questions_table ADD COLUMN question_time_limit INTEGER DEFAULT 0 ");

                    case 18:

                        db.execSQL("ALTER TABLE module_documents_table ADD COLUMN is_crosslink INTEGER DEFAULT 0 ");

                    case 19:

                        db.execSQL(createShowcaseDetailTable);
                        db.execSQL(createSubmissionDetailTable);
                        db.execSQL(createVoteDetailTable);
                        db.execSQL(createWinnersDetailTable);

                    case 20:

                        // answer_type defaults to 'Single Select', so questions already stored
                        // read that value.
                        db.execSQL(" ALTER TABLE quiz_questions_table ADD COLUMN answer_type VARCHAR(255) DEFAULT 'Single Select'");
                        db.execSQL(" ALTER TABLE quiz_questions_table ADD COLUMN media_type VARCHAR(255) ");
                        db.execSQL(" ALTER TABLE quiz_questions_table ADD COLUMN total_points VARCHAR(255) DEFAULT 0 ");

                    case 21:

                        db.execSQL("ALTER TABLE quiz_header_table ADD COLUMN quiz_is_pool INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE quiz_header_table ADD COLUMN quiz_pool_data TEXT");

                    case 22:

                        db.execSQL(createBadgeDetailTable);
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN badge_enable INTEGER DEFAULT 0 ");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN badge_time VARCHAR(255) ");
                        // badge_image also defaults to ''. The other badge columns added here have
                        // no default and read NULL for existing rows.
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN badge_image VARCHAR(255) DEFAULT '' ");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN badge_id INTEGER ");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN badge_title VARCHAR(255) ");
                        // The rewards-upload table is created at this step, so it exists only for
                        // devices that reach case 22 or start below it.
                        db.execSQL(createCountTableSql);

                    case 23:

                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN themes VARCHAR(255) ");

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

                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN pre_req_module INTEGER DEFAULT 0 ");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN equi_module INTEGER DEFAULT 0 ");
                        db.execSQL("ALTER TABLE module_data_table ADD COLUMN completion_type INTEGER DEFAULT 0 ");

                }
            }
            catch (SQLException e)
            {
                // The exception is swallowed, so onUpgrade returns normally. SQLiteOpenHelper then
                // commits the statements that already ran and records the new version. Steps after
                // the failing one are not retried on later opens, because oldVersion will no
                // longer point at them.
                e.printStackTrace();
                // appContext is static and shared by every helper instance, so the message goes to
                // whatever context it holds at the time.
                AppUtils.showMessage(appContext, "Database exception");
            }
        }
    }

}
