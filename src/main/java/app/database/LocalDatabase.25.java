package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * LocalDatabase
 * Handles the local database of the application
 *
 */
public class LocalDatabase
{
	/**
	 * Creates the full local schema in one pass. No statement declares a foreign key, so relations
	 * between tables, such as matching sid or nid values, are kept only by the code that writes
	 * the rows.
	 */
	static class AppDatabaseHelper extends SQLiteOpenHelper
	{
		/**
		 * The table and column names come from constants, so renaming a constant changes the
		 * schema created on new installs. The leaderboard json column is VARCHAR, and its length
		 * is not enforced.
		 */
		private static final String createLeaderboardTable = "CREATE TABLE IF NOT EXISTS "+leaderboardTable+"( "+leaderboardId+" INTEGER PRIMARY KEY AUTOINCREMENT, "+leaderboardGid+" INTEGER, "+leaderboardJson+" " +
				"VARCHAR(255)); ";
		/**
		 * The default is written as the text '0'. Code that reads this column as a number has to
		 * parse it.
		 */
		private static final String createCountTableSql = "CREATE TABLE IF NOT EXISTS "+rewardsUploadTable+"( "+rewardsUploadId+" INTEGER PRIMARY KEY AUTOINCREMENT, "+rewardsUploadViewedTime+" VARCHAR(255) DEFAULT '0' ); ";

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
	}
}
