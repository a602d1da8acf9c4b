package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import garmevo.infogeonlib.POJO.LeadActionBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.POJO.WebformReportDataJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Reads and writes the lead, webform, module, chat, report and lead action tables
// through the database helper.
public class LocalDatabase {

    /**
     * Static, so every instance shares one helper. It must be assigned before any method here
     * runs.
     */
    public static AppDatabaseHelper dbHelper;

     /** Saving Leads dump in local database
     *
     * @param leadsBeanArrayList : leads to save; existing rows are matched by guid
     */
    public long saveLeads(ArrayList<LeadsBean> leadsBeanArrayList) {
        long leadId = 0;
        // This call is outside the try, so a failure to open the database reaches the caller
        // rather than the catch below.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            for (LeadsBean bean : leadsBeanArrayList) {
                ContentValues values = new ContentValues();
                values.put("lead_cid", bean.getLeadId());
                values.put("lead_mid", bean.getLeadMid());
                values.put("lead_name", bean.getLeadName());
                values.put("lead_mobile", bean.getLeadMobile());
                values.put("lead_email", bean.getLeadEmail());
                values.put("lead_city", bean.getLeadCity());
                values.put("lead_pin", bean.getLeadPincode());
                values.put("lead_lat", bean.getLeadLat());
                values.put("lead_lng", bean.getLeadLng());
                values.put("lead_notes", bean.getLead_notes());
                values.put("lead_program", bean.getLeadProgram());
                values.put("lead_product", bean.getLeadProduct());
                values.put("lead_deal_stage", bean.getLeadDealStage());
                values.put("lead_deal_source", bean.getLeadSource());
                values.put("lead_created", bean.getLead_created());
                values.put("lead_updated", bean.getLead_updated());
                values.put("lead_created_by", bean.getLeadCreatedBy());
                values.put("lead_account", bean.getLead_account());
                values.put("lead_account_type", bean.getLead_assign_type());
                values.put("lead_guid", bean.getLead_guid());
                values.put("lead_manager", bean.getLeadManager());
                values.put("lead_edc", bean.getLeadEdc());
                values.put("lead_status", bean.getLead_status());
                values.put("lead_close_date", bean.getLeadClosed());
                // Matching on guid lets a re-sent lead overwrite its row instead of adding a
                // duplicate. A lead with no row for its guid falls through to the insert below.
                leadId = database.update("leads_table", values, "lead_guid=?", new String[]{bean.getLead_guid()});
                // The value kept is for the last bean only. It is an update count when a row
                // matched, or a new row id (-1 if the insert failed). An empty list returns 0.
                if(leadId < 1) {
                    leadId = database.insert("leads_table", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return leadId;
    }

    /** Getting offline webforms from local database which are in pending state
     *
     * @return list of offline saved webform
     */
    public List<WebformReportDataJSON> getPendingWebforms() {
        WebformReportDataJSON bean;
        List<WebformReportDataJSON> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            cursor  = sqLiteDatabase.query("webform_upload_json_table", new String[]{"nid", "sid", "json_data",
                            "latitude", "longitude", "status", "res_data"},
                    "status =? OR status =? OR status =? OR status =?",
                    new String[]{"0", "-1", "-2", "-3"}, null, null, null);
            if(cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    bean = new WebformReportDataJSON();
                    // Columns are looked up by name, so the order of the projection above does not
                    // matter here.
                    bean.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
                    bean.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
                    bean.setFullJson(cursor.getString(cursor.getColumnIndex("json_data")));
                    bean.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    bean.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    bean.setCodeJson(cursor.getString(cursor.getColumnIndex("res_data")));
                    list.add(bean);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();

        }
        return list;
    }


    /** Getting saved modules from local database.
     * Modules with an end date that is set and not after the current time are skipped.
     *
     * @return hashmap of saved modules, keyed by firebase id
     */
    public HashMap<String, ModulesDataBean> getModuleMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, ModulesDataBean> modulesMap = new HashMap<>();
        ModulesDataBean bean;
        Cursor cursor = null;
        try {
            cursor = db.query("module_data_table", new String[]{"mid", "chid", "module_name", "module_desc",
                    "module_tags", "module_weight", "module_image", "module_created_on", "module_status", "module_enddate",
                            "completed_date", "module_level_feedback", "firebase_id", "chat_name"},
                    "module_status =? AND module_channel_status =? AND chat_status =?",
                    new String[]{"0", "0", "1"}, "mid", null, "module_weight");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Column 9 is module_enddate. "0" means no end date; any other value must be
                    // later than AppUtils.currentTime() for the module to be kept.
                    if(cursor.getString(9).equals("0") || cursor.getLong(9) > AppUtils.currentTime()) {
                        bean = new ModulesDataBean();
                        // These indices follow the order of the projection array. Reordering or
                        // inserting a column there shifts every index below.
                        bean.setMid(cursor.getString(0));
                        bean.setChid(cursor.getString(1));
                        bean.setModule_name(cursor.getString(2));
                        bean.setModule_desc(cursor.getString(3));
                        bean.setModule_tags(cursor.getString(4));
                        bean.setModule_weight(cursor.getString(5));
                        bean.setModule_image(cursor.getString(6));
                        bean.setCreated_date(cursor.getString(7));
                        bean.setModule_m_status(cursor.getString(8));
                        bean.setCompleted_date(cursor.getString(10));
                        bean.setModuleFeedback(cursor.getString(11));
                        bean.setFirebaseId(cursor.getString(12));
                        bean.setChatName(cursor.getString(13));

                        // Keyed by firebase_id, not mid. Two modules sharing a firebase id leave
                        // only the later row in the map.
                        modulesMap.put(cursor.getString(12), bean);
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
        return modulesMap;
    }

    /** Getting webform drafts saved locally
      *
     * @return array list of webform drafts
     */
    public ArrayList<WebformDraftFormBean> getDraftForms() {
        WebformDraftFormBean draftFormBean = null;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<WebformDraftFormBean> arrayList = new ArrayList<>();
        try {
            cursor = db.query("form_submit_draft_table", new String[]{"id", "title", "nid", "full_json",
                    "date", "type", "due_date", "account_name", "account_guid"}, "type =?",
                    new String[]{"2"}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    draftFormBean = new WebformDraftFormBean();
                    draftFormBean.setPid(cursor.getInt(0));
                    draftFormBean.setTitle(cursor.getString(1));
                    draftFormBean.setNid(cursor.getString(2));
                    draftFormBean.setFullJson(cursor.getString(3));
                    draftFormBean.setDate(cursor.getString(4));
                    draftFormBean.setForm_type(cursor.getInt(5));
                    draftFormBean.setDue_date(cursor.getString(6));
                    draftFormBean.setAccount_name(cursor.getString(7));
                    // Column 6 is read twice: once as the raw due date above, and once here as
                    // formatted text.
                    draftFormBean.setDueDateText(AppUtils.formatDueDate(cursor.getString(6)));
                    draftFormBean.setAccount_guid(cursor.getString(8));
                    arrayList.add(draftFormBean);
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

    /** Counting chat messages with is_like = 0 for each firebase id that has chat keys
     *
     * @return hash map of firebase id to message count
     */
    public HashMap<String,Integer> getLikeCounts() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String,Integer> toReturn = new HashMap<>();
        Cursor cursor = null;
        try {
            // The inner join drops any firebase id with no row in chat_keys_table. If that table
            // holds several rows for one firebase id, each message is counted once per such row.
            cursor = db.rawQuery(" SELECT mo.firebase_id,count(*) FROM chat_table as mo" +
                            " inner join chat_keys_table as ch on ch.firebase_id" +
                            " = mo.firebase_id where mo.is_like = ? " +
                            "group by mo.firebase_id",
                    new String[]{"0"});
            if(cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    // Firebase ids with no qualifying messages get no entry. Callers see a missing
                    // key rather than 0.
                    toReturn.put(cursor.getString(0), cursor.getInt(1));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return toReturn;
    }

    /** Getting list of reports which are saved locally
     *
     * @return list of reports
     */
    public List<ReportListBean> getReportList() {
        ReportListBean bean;
        List<ReportListBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            cursor = sqLiteDatabase.query("report_list_table", new String[]{"rid","rdid", "nid",
                            "title","gid", "occurrence_type", "gps", "details", "periodic_type", "start_date",
                            "duedate_type", "occurrence_duedate", "duedate_details", "status", "customer_form",
                            "code_form","volume", "revenue", "comment", "discount", "points_form", "barcode", "gps_req",
                            "revenue_req", "discount_req", "comment_req", "rules"},
                    "status =? AND occurrence_type =?", new String[]{"1", "0"}, "nid", null, "rid DESC", "3");
            if(cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    bean = new ReportListBean();
                    // Columns are looked up by name, so the projection order above can change
                    // freely.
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
                    bean.setGpsMandatory(cursor.getInt(cursor.getColumnIndex("gps_req")));
                    bean.setRevenueMandatory(cursor.getInt(cursor.getColumnIndex("revenue_req")));
                    bean.setDiscountMandatory(cursor.getInt(cursor.getColumnIndex("discount_req")));
                    bean.setCommentMandatory(cursor.getInt(cursor.getColumnIndex("comment_req")));
                    bean.setRules(cursor.getString(cursor.getColumnIndex("rules")));
                    list.add(bean);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();

        }
        return list;
    }


    /** Saving lead actions in local database
     *
     * @param actionList : lead actions to insert
     */
    public long saveLeadActions(ArrayList<LeadActionBean> actionList) {
        // Returns the row id of the last insert, -1 if that insert failed, or 0 for an empty list.
        long actionId = 0;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            for (LeadActionBean bean : actionList) {
                ContentValues values = new ContentValues();
                values.put("action_name", bean.getLead_action_name());
                values.put("action_desc", bean.getLead_action_desc());
                values.put("action_type", bean.getLead_action_type());
                values.put("action_guid", bean.getLead_action_guid());
                values.put("action_value", bean.getLead_action_value());
                values.put("action_created", bean.getLead_action_created());
                // Every action starts with status 0 regardless of the bean's contents.
                values.put("action_status", 0);
                // This is a plain insert with no match on action_guid. Saving the same list twice
                // stores every action twice.
                actionId = database.insert("lead_action_table", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionId;
    }

    /**
     * Updating the stored value for the alert with the given id
     * @param bid   : alert id
     * @param value : value to store
     * @return number of rows updated, 0 on error
     */
    public long updateValue(String bid, String value) {
        long toReturn = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The id is written back with the value it is matched on, so the key column does not
            // change.
            values.put(AppDatabaseHelper.alertId, bid);
            values.put(AppDatabaseHelper.alertMuteStatus, value);
            // This only updates. An alert with no existing row is not created, and 0 is returned.
            toReturn = db.update(AppDatabaseHelper.instantAlertsTable, values, AppDatabaseHelper.alertId + "=?", new String[]{bid});
        }catch (Exception e){
            e.printStackTrace();
        }
        return toReturn;
    }

    /** Getting messages from local database
     *
     * @param firebaseId : firebase key for responses
     * @param messageId  : message id
     * @param type       : 1 for responses, 2 for likes
     * @return responses or likes list
     */
    public ArrayList<ModuleChatDataBean> getChatMessages(String firebaseId, String messageId, int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModuleChatDataBean> chatDataBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The indices read below follow this array's order.
            String[] COLS_ = {"sender_id", "sender_name", "sender_uid", "sender_text", "timestamp",
                    "message_id", "firebase_id", "is_reply", "is_like", "photo_url", "chat_status"};
            // Both queries group by sender_id, so each sender appears once, ordered by timestamp.
            // The value 1 in is_reply or is_like selects replies or likes respectively.
            if(type == 1) {
                cursor = db.query("chat_table", COLS_, "message_id =? AND is_reply=? AND firebase_id=?",
                        new String[]{messageId, "1", firebaseId}, "sender_id", null, "timestamp");
            }else if(type == 2) {
                cursor = db.query("chat_table", COLS_, "message_id =? AND is_like=? AND firebase_id=?",
                        new String[]{messageId, "1", firebaseId}, "sender_id", null, "timestamp");
            }
            // For any type other than 1 or 2, cursor is still null here. The resulting exception
            // is caught and an empty list is returned.
            if(cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    ModuleChatDataBean bean = new ModuleChatDataBean();
                    // Column 0, sender_id, is stored as the key id, and column 2, sender_uid, as
                    // the sender id.
                    bean.setKeyId(cursor.getString(0));
                    bean.setSenderName(cursor.getString(1));
                    bean.setSenderId(cursor.getString(2));
                    bean.setText(cursor.getString(3));
                    bean.setTimestamp(cursor.getString(4));
                    bean.setMessageId(cursor.getString(5));
                    bean.setFirebaseId(cursor.getString(6));
                    bean.setIsReply(cursor.getString(7));
                    bean.setIsLike(cursor.getString(8));
                    bean.setPhotoURL(cursor.getString(9));
                    bean.setStatus(cursor.getString(10));
                    chatDataBeanList.add(bean);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return chatDataBeanList;
    }
}
