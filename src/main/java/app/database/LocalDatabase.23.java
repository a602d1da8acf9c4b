package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.PulseCheckResponseViewBean;
import garmevo.infogeonlib.POJO.QuizHeaderListBean;
import garmevo.infogeonlib.POJO.RespondQuestionBean;
import garmevo.infogeonlib.POJO.WebinarDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Wraps SQLite access through the shared dbHelper. Every writing method locks on
 * LocalDatabase.class, so writes from all instances run one at a time. Reads take no lock. Errors
 * are printed and turned into 0, -1 or an empty collection instead of being thrown.
 */
public class LocalDatabase {

	/**
	 * Must be assigned before any method runs. Most methods catch the resulting exception and
	 * return an empty or zero result. countLeads, getDraftId and getCorrectQuizAnswers open the
	 * database outside their try blocks, so there it is thrown.
	 */
	public static AppDatabaseHelper dbHelper;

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

	public HashMap<Integer, String> getLeadConfigs2() {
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
		List<Integer> getLeads = new ArrayList<>();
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

	public long saveAccountPending2(AccountPendingBean pendingBean) {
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

}
