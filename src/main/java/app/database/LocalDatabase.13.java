package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AwardUploadBean;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.OutboxListBean;
import garmevo.infogeonlib.POJO.ReportListBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LocalDatabase {
	public static AppDatabaseHelper dbHelper;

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
					AppUtils.getCurrentDateTime());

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
					boolean expired=!cursor.getString(9).equals("0") && cursor.getLong(9)<=AppUtils.getCurrentTimestamp();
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

}
