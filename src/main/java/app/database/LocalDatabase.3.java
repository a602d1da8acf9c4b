package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import garmevo.infogeonlib.Activity.QuizQuestionsActivity;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.POJO.GarriLiaDataBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.RewardsDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Query and save methods for accounts, leads, quizzes, module documents, modules, rewards and instant alerts.
public class LocalDatabase {

	/**
	 * Must be assigned before any method here runs. Several methods call it outside their try
	 * block, so a null helper throws to the caller instead of giving an empty result.
	 */
	public static AppDatabaseHelper dbHelper;

	public ArrayList<LeadsBean> searchLeads3(String start,String limit,String filter) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<LeadsBean> leadsDataBeanArrayList = new ArrayList<>();
		long time = System.currentTimeMillis();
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
					// Same select * column positions as searchLeads3, but lead_created (15) is not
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

	public ArrayList<ModulesDataBean> getModules2(String channel_id) {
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
							if(!(cursor.getString(9).equals("0")) && cursor.getLong(9) <= AppUtils.getCurrentTimestamp())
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
}
