package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.LeadActionBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.PollResultInfoDataBean;
import garmevo.infogeonlib.POJO.PulseCheckAssignedQuestionBean;
import garmevo.infogeonlib.POJO.PulseCheckOverviewResponseBean;
import garmevo.infogeonlib.POJO.RespondQuestionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every method uses the static dbHelper, so it must be assigned before any call. getLeads,
 * getActiveModules2 and countUnviewedAlerts open the database outside their try blocks, so a
 * missing helper throws to the caller there; the other methods catch it and return their empty or
 * zero default.
 */
public class LocalDatabase {

	public static AppDatabaseHelper dbHelper;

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
					if (cursor.getString(1).equals("0") || cursor.getLong(1) > AppUtils.getCurrentTime()) {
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
			values.put("created_on", AppUtils.getCreatedTimestamp());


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
	public ArrayList<ModulesDataBean> getActiveModules2() {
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
					if (cursor.getString(9).equals("0") || cursor.getLong(9) > AppUtils.getCurrentTime()) {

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

}
