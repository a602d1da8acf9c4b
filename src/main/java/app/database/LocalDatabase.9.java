package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.POJO.WebformReportDataJSON;
import chat.ChatThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method catches and prints its own exceptions, so callers get an empty or partly filled
 * result instead of an error. dbHelper must be set before any call; methods that open the database
 * before their try block will throw if it is still null.
 */
public class LocalDatabase {

    // Shared open helper used by every query below
    public static AppDatabaseHelper dbHelper;

    private static final String FORM_SUBMIT_DRAFT_TABLE = "form_submit_draft_table";

    //Draft Table

    private static final String FORM_DRAFT_FULL_JSON="full_json";
    private static final String FORM_DRAFT_DATE="date";
    private static final String FORM_DRAFT_NID="nid";
    private static final String FORM_DRAFT_TITLE="title";
    private static final String FORM_DRAFT_ID="id";
    private static final String FORM_DRAFT_SHARED_TYPE="type";
    private static final String FORM_DRAFT_SHARED_DUE_DATE="due_date";
    private static final String FORM_DRAFT_SHARED_FROM="account_name";
    private static final String FORM_DRAFT_ACCOUNT_GUID="account_guid";

    private static final String CHAT_TABLE_NAME = "chat_table";

    private static final String SENDER_TEXT = "sender_text";
    private static final String TIME_STAMP = "timestamp";
    private static final String MESSAGE_ID = "message_id";
    private static final String SENDER_ID = "sender_id";
    private static final String SENDER_UID = "sender_uid";
    private static final String FIREBASE_ID = "firebase_id";
    private static final String SENDER_NAME = "sender_name";
    private static final String IS_REPLY = "is_reply";
    private static final String IS_LIKE = "is_like";
    private static final String PHOTO_URL = "photo_url";
    private static final String USER_CHAT_STATUS = "chat_status";

    /**
     * Both save methods treat docid, mid and taken_date together as the key of a row in this
     * table.
     */
    private static final String HTML_EVALUATION_TABLE_NAME = "html_score_info";
    private static final String DOCID = "docid";
    private static final String FORM_MID = "mid";
    private static final String FORM_SCORE = "points";
    private static final String FORM_TYPE = "doc_type";
    private static final String FORM_STATUS = "status";
    private static final String FORM_TAKEN_DATE = "taken_date";
    private static final String FORM_DATA = "quiz_info";
    private static final String FORM_PASS_PERC = "pass_perc";
    private static final String FORM_MAX_SCORE = "max_score";


    //Pending Full json table
    private static final String WEBFORM_SUBMIT_UPLOAD_PENDING_JSON_TABLE_NAME="webform_upload_json_table";

    private static final String WEBFORM_SUBMIT_DRAFT_SID="sid";

    private static final String WEBFORM_SUBMIT_LATITUDE="latitude";
    private static final String WEBFORM_SUBMIT_LONGITUDE="longitude";
    private static final String WEBFORM_SUBMIT_JSON="json_data";

    private static final String WEBFORM_SUBMIT_UPLOAD_PENDING_JSON_TABLE_STATUS ="status";
    private static final String WEBFORM_SUBMIT_NID ="nid";

    //Webform field definitions
    private static final String FORM_RULES_TABLE_NAME="formFieldTable";
    private static final String FORM_NODE_ID="formNodeId";
    private static final String FORM_FIELD_ID="formFieldId";
    private static final String FORM_FIELD_NAME="formFieldName";
    private static final String FORM_FIELD_TYPE="formFieldType";
    private static final String FORM_FIELD_DEFAULT_VALUE="formFieldDefaultValue";
    private static final String FORM_FIELD_IS_MANDATORY="formFieldIsManadatory";
    private static final String FORM_FIELD_WEIGHT="formFieldWeight";
    private static final String FORM_FIELD_CAMERA_TYPE="formFieldCameraType";
    private static final String FORM_FIELD_IS_MULTIPLE_SELECT="formFieldIsMultipleSelected";
    private static final String FORM_FIELD_AS_LIST="formFieldAsList";


    /**
     * Returns the drafts of one form, or every draft when nodeId is empty, in which case formid is
     * ignored. nodeId is matched against the sid column and formid against nid. A null nodeId
     * fails inside the try block and yields an empty list.
     */
    public ArrayList<WebformDraftFormBean> getFormDrafts(String nodeId, String formid)
    {

            SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
            ArrayList<WebformDraftFormBean> formDraftBeansArr = new ArrayList<WebformDraftFormBean>();
            Cursor cursor=null;
            try
            {
                // The loop reads columns by position, so this order must match indexes 0 to 8
                // below.
                String[] columnNames = new String[]{FORM_DRAFT_ID,FORM_DRAFT_TITLE,FORM_DRAFT_NID,FORM_DRAFT_FULL_JSON,FORM_DRAFT_DATE,FORM_DRAFT_SHARED_TYPE,FORM_DRAFT_SHARED_DUE_DATE,FORM_DRAFT_SHARED_FROM,FORM_DRAFT_ACCOUNT_GUID};

                if (!nodeId.isEmpty()) {
                    cursor = appSqLiteDatabase.query(FORM_SUBMIT_DRAFT_TABLE, columnNames, "sid =? AND " + FORM_DRAFT_NID + " =?", new String[]{nodeId, formid}, null, null, null);
                } else {
                    cursor = appSqLiteDatabase.query(FORM_SUBMIT_DRAFT_TABLE, columnNames, null, null, null, null, null);
                }

                int rows=cursor.getCount();
                if(rows>0)
                {
                    WebformDraftFormBean webformDraftFormBean;
                    while (cursor.moveToNext()) {
                        webformDraftFormBean = new WebformDraftFormBean();
                        webformDraftFormBean.setPid(cursor.getInt(0));
                        webformDraftFormBean.setTitle(cursor.getString(1));
                        webformDraftFormBean.setNid(cursor.getString(2));
                        webformDraftFormBean.setFullJson(cursor.getString(3));
                        webformDraftFormBean.setDate(cursor.getString(4));
                        webformDraftFormBean.setForm_type(cursor.getInt(5));
                        webformDraftFormBean.setDue_date(cursor.getString(6));

                        webformDraftFormBean.setAccount_name(cursor.getString(7));

                        // Column 6 is read twice: the raw due date is kept as stored, and a
                        // formatted copy is kept as text.
                        String dueDateCon= AppUtils.formatDueDate(cursor.getString(6));
                        webformDraftFormBean.setDueDateText(dueDateCon);

                        webformDraftFormBean.setAccount_guid(cursor.getString(8));

                        formDraftBeansArr.add(webformDraftFormBean);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor!=null) {
                    cursor.close();
                }
            }
            return formDraftBeansArr;
    }

    /**
     * Maps message_id to its number of likes (key 1) or replies (any other key) under one
     * firebase_id. Messages with none are absent from the map, so a missing id means zero.
     */
    public HashMap<String,Integer> getChatCounts(String firebaseId ,int key){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HashMap<String,Integer> countMap=new HashMap<>();
        try{

            if(key == 1)
                cursor = appSqLiteDatabase.rawQuery(" select message_id,count(*) from "+CHAT_TABLE_NAME+" where firebase_id =? AND is_like =? group by message_id",new String[] {firebaseId,"1"});
            else
                cursor = appSqLiteDatabase.rawQuery(" select message_id,count(*) from "+CHAT_TABLE_NAME+" where firebase_id =? AND is_reply =? group by message_id",new String[] {firebaseId,"1"});


            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    countMap.put(cursor.getString(0),cursor.getInt(1));
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return countMap;

    }

    /**
     * Maps quiz_id to its restriction value for module mid. If two rows share a quiz_id, the row
     * read later overwrites the earlier one.
     */
    public HashMap<Integer, Float> getQuizRestrictions(String mid) {
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        HashMap<Integer, Float> restrMap = new HashMap<>();
        Cursor cursor = null;
        try{

            // Table and column names here are literals rather than constants, so a schema rename
            // must also edit this call.
            cursor = appSqLiteDatabase.query("quiz_header_table", new String[]{"quiz_id" ,"quiz_restrictions"},  "quiz_mid =?",new String[] {mid}, null, null, null);

            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    restrMap.put(cursor.getInt(0),cursor.getFloat(1));
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return restrMap;

    }

    /**
     * Upserts each score row. pass_perc is always written as "0" here; saveHtmlScoresWithStatus
     * writes the real percentage and two status columns. The result reflects only the last bean:
     * the count of updated rows, or the new row id from insert (-1 if that insert failed), and 0
     * for an empty list. No transaction wraps the loop, so an exception part way leaves earlier
     * rows written.
     */
    public long saveHtmlScores(List<HTMLScoreInfoDataBean> scores){
        long numberOfRowsInserted = 0;
        try {
            SQLiteDatabase  appSqLiteDatabase = dbHelper.getWritableDatabase();

            for(HTMLScoreInfoDataBean body : scores){
                ContentValues values = new ContentValues();
                values.put(DOCID, body.getDocid());
                values.put(FORM_MID, body.getMid());
                values.put(FORM_SCORE, body.getScore());
                values.put(FORM_TAKEN_DATE, body.getTaken_date());
                values.put(FORM_TYPE, body.getDocType());
                values.put(FORM_STATUS, body.getDocStatus());
                values.put(FORM_DATA, body.getDocScoreData());

                values.put(FORM_PASS_PERC, "0");
                values.put(FORM_MAX_SCORE, body.getMaxScore());

                // Updating first means a repeat of the same docid, mid and taken_date replaces the
                // stored score instead of adding a second row.
                numberOfRowsInserted = appSqLiteDatabase.update(HTML_EVALUATION_TABLE_NAME, values, DOCID + "=? AND "+FORM_MID+"=? AND "+FORM_TAKEN_DATE+ " =?", new String[]{body.getDocid(),body.getMid(),body.getTaken_date()});

                // Nothing matched that triple, so the row is new.
                if(numberOfRowsInserted < 1){
                    numberOfRowsInserted = appSqLiteDatabase.insert(HTML_EVALUATION_TABLE_NAME, null, values);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return  numberOfRowsInserted ;
    }

    /**
     * An empty fieldId returns every field of the node; otherwise only the matching field. Rows
     * come back in ascending weight order, and the returned list keeps that order.
     */
    public List<WebformBean> getFormFields(String nodeId,String fieldId) {
        Cursor cursor=null;
        List<WebformBean> formFieldBeanArr = new ArrayList<>();
        try
        {
            SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
            String orderBY= FORM_FIELD_WEIGHT+" ASC";

            String[] columnNames = {
                    FORM_NODE_ID,
                    FORM_FIELD_ID,
                    FORM_FIELD_NAME,
                    FORM_FIELD_TYPE,
                    FORM_FIELD_DEFAULT_VALUE,
                    FORM_FIELD_IS_MANDATORY,
                    FORM_FIELD_WEIGHT,
                    FORM_FIELD_CAMERA_TYPE,
                    FORM_FIELD_IS_MULTIPLE_SELECT,
                    FORM_FIELD_AS_LIST};
            if(fieldId.isEmpty())
            cursor = appSqLiteDatabase.query(FORM_RULES_TABLE_NAME,columnNames,FORM_NODE_ID+"=?",new String[]{String.valueOf(nodeId)},null,null,orderBY,null);
            else
                cursor = appSqLiteDatabase.query(FORM_RULES_TABLE_NAME,columnNames,FORM_NODE_ID+"=? AND "+FORM_FIELD_ID+"= ? ",new String[]{nodeId,fieldId},null,null,orderBY,null);

            int rows=cursor.getCount();
            if(rows>0)
            {

                while (cursor.moveToNext()) {
                    WebformBean mFormFieldBean = new WebformBean();
                    // Boolean.valueOf yields true only for the text "true" in any letter case;
                    // "1", other text or NULL give false. Columns are looked up by name here, so
                    // the order of columnNames does not matter.
                    mFormFieldBean.setAsList(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(FORM_FIELD_AS_LIST))));
                    mFormFieldBean.setIsMultipleSelect(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(FORM_FIELD_IS_MULTIPLE_SELECT))));
                    mFormFieldBean.setWeight(cursor.getInt(cursor.getColumnIndex(FORM_FIELD_WEIGHT)));
                    mFormFieldBean.setIsMandatory(cursor.getInt(cursor.getColumnIndex(FORM_FIELD_IS_MANDATORY)));
                    mFormFieldBean.setDefaultValue(cursor.getString(cursor.getColumnIndex(FORM_FIELD_DEFAULT_VALUE)));
                    mFormFieldBean.setFieldType(cursor.getString(cursor.getColumnIndex(FORM_FIELD_TYPE)));
                    mFormFieldBean.setFieldName(cursor.getString(cursor.getColumnIndex(FORM_FIELD_NAME)));
                    mFormFieldBean.setFieldId(cursor.getInt(cursor.getColumnIndex(FORM_FIELD_ID)));
                    mFormFieldBean.setNodeId(cursor.getInt(cursor.getColumnIndex(FORM_NODE_ID)));
                    mFormFieldBean.setCameraType(cursor.getInt(cursor.getColumnIndex(FORM_FIELD_CAMERA_TYPE)));
                    formFieldBeanArr.add(mFormFieldBean);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return formFieldBeanArr;
    }

    /**
     * key 0 with a non-empty uid loads top-level messages (is_like 0, is_reply 0), key 1 loads
     * replies and key 2 loads likes, all under firebase_id uid. Any other combination leaves
     * cursor null; the resulting exception is caught and the list comes back empty.
     */
    public ArrayList<ModuleChatDataBean> getChatMessages(String uid,int key) {
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ModuleChatDataBean> chatDataBeans = new ArrayList<>();
        try{

            String[] column_names = new String[]{
                    SENDER_ID,
                    SENDER_NAME,
                    SENDER_UID,
                    SENDER_TEXT,
                    TIME_STAMP,
                    MESSAGE_ID,
                    FIREBASE_ID,
                    IS_REPLY,
                    IS_LIKE,
                    PHOTO_URL,
                    USER_CHAT_STATUS
            };

            // Grouping by sender_id yields at most one row per sender. The limit of 25 applies
            // after the newest-first sort, so it keeps the 25 most recent groups.
            if(!uid.isEmpty() && key == 0)
                cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"0","0",uid}, SENDER_ID, null, TIME_STAMP+" DESC","25");
            else if(key == 1)
                cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"0","1",uid}, SENDER_ID, null, TIME_STAMP+" DESC");
            else if(key == 2)
               cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"1","0",uid}, SENDER_ID, null, TIME_STAMP+" DESC");

            int rows=cursor.getCount();
            if(rows>0)
            {

                while (cursor.moveToNext()) {
                    ModuleChatDataBean mChatDataBean = new ModuleChatDataBean();
                    mChatDataBean.setKeyId(cursor.getString(0));
                    mChatDataBean.setSenderName(cursor.getString(1));
                    mChatDataBean.setSenderId(cursor.getString(2));
                    mChatDataBean.setText(cursor.getString(3));
                    mChatDataBean.setTimestamp(cursor.getString(4));
                    mChatDataBean.setMessageId(cursor.getString(5));
                    mChatDataBean.setFirebaseId(cursor.getString(6));
                    mChatDataBean.setIsReply(cursor.getString(7));
                    mChatDataBean.setIsLike(cursor.getString(8));
                    mChatDataBean.setPhotoURL(cursor.getString(9));
                    mChatDataBean.setStatus(cursor.getString(10));
                    // Inserting at the front reverses the cursor order, so the newest-first query
                    // becomes an oldest-first list.
                    chatDataBeans.add(0,mChatDataBean);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return chatDataBeans;
    }

    /**
     * Lists upload rows whose guid is not "0". Rows with a NULL guid are left out as well, since a
     * comparison with NULL never selects a row in SQL.
     */
    public List<AccountPendingBean> getPendingAccounts2(){
        Cursor cursor = null;
        List<AccountPendingBean> pendingAccounts = new ArrayList<>();
        try{
            SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
            String[] column_names = new String[] { "sid" , "acc_name" , "json_data", "upload_time","uploaded","guid"};
            String[] args = new String[]{"0"};

            cursor = appSqLiteDatabase.query("lead_upload_json_table", column_names, "guid!=?", args, null, null, null,null);

            int rows=cursor.getCount();
            if(rows>0){
                while (cursor.moveToNext()) {
                    AccountPendingBean apb = new AccountPendingBean();
                    apb.setId(cursor.getInt(cursor.getColumnIndex("sid")));
                    apb.setAcc_name(cursor.getString(cursor.getColumnIndex("acc_name")));
                    apb.setJson(cursor.getString(cursor.getColumnIndex("json_data")));
                    apb.setTime(cursor.getString(cursor.getColumnIndex("upload_time")));
                    apb.setUpload_status(cursor.getString(cursor.getColumnIndex("uploaded")));
                    apb.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    pendingAccounts.add(apb);
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
        }
        return pendingAccounts;
    }

    /**
     * Returns the message_id stored for uid in chat_keys_table, or "" when no row matches or the
     * query fails. If several rows match, the last one read wins.
     */
    public String getChatKey(String uid){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String key="";
        try{
            cursor = appSqLiteDatabase.query("chat_keys_table", new String[]{MESSAGE_ID}, FIREBASE_ID +"=?",new String[] {uid}, null, null, null);

            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    key=cursor.getString(0);
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return key;

    }

    /**
     * Counts, per docid, the rows with status "0" in module mid. count(points) skips rows whose
     * points is NULL, so those rows add nothing.
     */
    public HashMap<String,Integer> getHtmlScoreCounts(String mid){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HashMap<String,Integer> countMap=new HashMap<>();
        try{

            cursor = appSqLiteDatabase.rawQuery(" select docid,count(points) from "+HTML_EVALUATION_TABLE_NAME+" where mid =? and status =? group by docid",new String[] {mid,"0"});

            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    countMap.put(cursor.getString(0),cursor.getInt(1));
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return countMap;

    }

    /**
     * Same upsert and same return rule as saveHtmlScores, but it also stores the pass percentage,
     * completion_status and success_status.
     */
    public long saveHtmlScoresWithStatus(List<HTMLScoreInfoDataBean> scores){

        long numberOfRowsInserted = 0;
        try {
            SQLiteDatabase  appSqLiteDatabase = dbHelper.getWritableDatabase();
            for(HTMLScoreInfoDataBean body : scores){
                ContentValues values = new ContentValues();
                values.put(DOCID, body.getDocid());
                values.put(FORM_MID, body.getMid());
                values.put(FORM_SCORE, body.getScore());
                values.put(FORM_TAKEN_DATE, body.getTaken_date());
                values.put(FORM_TYPE, body.getDocType());
                values.put(FORM_STATUS, body.getDocStatus());
                values.put(FORM_DATA, body.getDocScoreData());
                values.put(FORM_PASS_PERC, body.getHtmlPercent());
                values.put(FORM_MAX_SCORE, body.getMaxScore());
                values.put("completion_status", body.getCompletion_status());
                values.put("success_status", body.getSuccess_status());
                numberOfRowsInserted = appSqLiteDatabase.update(HTML_EVALUATION_TABLE_NAME, values, DOCID + "=? AND "+FORM_MID+"=? AND "+FORM_TAKEN_DATE+ " =?", new String[]{body.getDocid(),body.getMid(),body.getTaken_date()});
                if(numberOfRowsInserted < 1){
                    numberOfRowsInserted = appSqLiteDatabase.insert(HTML_EVALUATION_TABLE_NAME, null, values);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  numberOfRowsInserted ;
    }

    /**
     * Rows whose status column equals status; nid and sid are read as ints, the json and
     * coordinates as text.
     */
    public List<WebformReportDataJSON> getPendingWebforms(String status) {

        List<WebformReportDataJSON> reportList=new ArrayList<>();
        Cursor cursor = null;
        try
        {
            SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
            cursor = appSqLiteDatabase.query(WEBFORM_SUBMIT_UPLOAD_PENDING_JSON_TABLE_NAME,new String[]{WEBFORM_SUBMIT_NID,WEBFORM_SUBMIT_DRAFT_SID,WEBFORM_SUBMIT_JSON,WEBFORM_SUBMIT_LATITUDE,WEBFORM_SUBMIT_LONGITUDE}, WEBFORM_SUBMIT_UPLOAD_PENDING_JSON_TABLE_STATUS +" =? " , new String[] { status}, null, null, null );

            int rows=cursor.getCount();
            if(rows>0)
            {

                WebformReportDataJSON reportDataJSON;
                while (cursor.moveToNext()) {
                    reportDataJSON=new WebformReportDataJSON();
                    reportDataJSON.setNid(cursor.getInt(cursor.getColumnIndex(WEBFORM_SUBMIT_NID)));
                    reportDataJSON.setSid(cursor.getInt(cursor.getColumnIndex(WEBFORM_SUBMIT_DRAFT_SID)));
                    reportDataJSON.setFullJson(cursor.getString(cursor.getColumnIndex(WEBFORM_SUBMIT_JSON)));
                    reportDataJSON.setLatitude(cursor.getString(cursor.getColumnIndex(WEBFORM_SUBMIT_LATITUDE)));
                    reportDataJSON.setLongitude(cursor.getString(cursor.getColumnIndex(WEBFORM_SUBMIT_LONGITUDE)));
                    reportList.add(reportDataJSON);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return reportList;
    }

    /**
     * Same selection as getChatMessages, but each row becomes a ChatThread. Key 0 with an empty
     * uid, or any key outside 0 to 2, gives an empty list.
     */
    public ArrayList<ChatThread> getChatThreads(String uid,int key) {
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ChatThread> chatThreads = new ArrayList<>();
        try{

            String[] column_names = new String[]{
                    SENDER_ID,
                    SENDER_NAME,
                    SENDER_UID,
                    SENDER_TEXT,
                    TIME_STAMP,
                    MESSAGE_ID,
                    FIREBASE_ID,
                    IS_REPLY,
                    IS_LIKE,
                    PHOTO_URL,
                    USER_CHAT_STATUS
            };

            if(!uid.isEmpty() && key == 0){
                cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"0","0",uid}, SENDER_ID, null, TIME_STAMP+" DESC","25");
            }else if(key == 1){
                // Keys 1 and 2 sort ascending here, and the insert at the front below turns that
                // into newest first; key 0 sorts descending and ends up oldest first.
                cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"0","1",uid}, SENDER_ID, null, TIME_STAMP);
            }else if(key == 2){
                cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, IS_LIKE +" =? AND "+IS_REPLY+"=? AND "+FIREBASE_ID +"=?",new String[] {"1","0",uid}, SENDER_ID, null, TIME_STAMP);
            }

            int rows=cursor.getCount();
            if(rows>0)
            {

                while (cursor.moveToNext()) {
                    ModuleChatDataBean mChatDataBean = new ModuleChatDataBean();
                    mChatDataBean.setKeyId(cursor.getString(0));
                    mChatDataBean.setSenderName(cursor.getString(1));
                    mChatDataBean.setSenderId(cursor.getString(2));
                    mChatDataBean.setText(cursor.getString(3));
                    mChatDataBean.setTimestamp(cursor.getString(4));
                    mChatDataBean.setMessageId(cursor.getString(5));
                    mChatDataBean.setFirebaseId(cursor.getString(6));
                    mChatDataBean.setIsReply(cursor.getString(7));
                    mChatDataBean.setIsLike(cursor.getString(8));
                    mChatDataBean.setPhotoURL(cursor.getString(9));
                    mChatDataBean.setStatus(cursor.getString(10));
                    // Each thread starts with an empty reply list; replies are not loaded here.
                    ChatThread chatThread = new ChatThread(mChatDataBean,new ArrayList<ModuleChatDataBean>());
                    chatThreads.add(0,chatThread);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return chatThreads;
    }

    /**
     * Returns at most one row per sender among messages with chat_status "1", sorted oldest first.
     * chat_status itself is not selected, so these beans carry no status.
     */
    public ArrayList<ModuleChatDataBean> getActiveChats(){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ModuleChatDataBean> chatDataBeans = new ArrayList<>();
        try{

            String[] column_names = new String[]{
                    SENDER_ID,
                    SENDER_NAME,
                    SENDER_UID,
                    SENDER_TEXT,
                    TIME_STAMP,
                    MESSAGE_ID,
                    FIREBASE_ID,
                    IS_REPLY,
                    IS_LIKE,
                    PHOTO_URL
            };


            cursor = appSqLiteDatabase.query(CHAT_TABLE_NAME, column_names, USER_CHAT_STATUS +" =?",new String[] {"1"}, SENDER_ID, null, TIME_STAMP);

            int rows=cursor.getCount();
            if(rows>0)
            {

                while (cursor.moveToNext()) {
                    ModuleChatDataBean mChatDataBean = new ModuleChatDataBean();
                    mChatDataBean.setKeyId(cursor.getString(0));
                    mChatDataBean.setSenderName(cursor.getString(1));
                    mChatDataBean.setSenderId(cursor.getString(2));
                    mChatDataBean.setText(cursor.getString(3));
                    mChatDataBean.setTimestamp(cursor.getString(4));
                    mChatDataBean.setMessageId(cursor.getString(5));
                    mChatDataBean.setFirebaseId(cursor.getString(6));
                    mChatDataBean.setIsReply(cursor.getString(7));
                    mChatDataBean.setIsLike(cursor.getString(8));
                    mChatDataBean.setPhotoURL(cursor.getString(9));
                    chatDataBeans.add(mChatDataBean);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return chatDataBeans;
    }

    /**
     * Message ids the given sender liked under chat key key. The group by makes each id appear
     * once even if it was liked more than once.
     */
    public ArrayList<String> getLikedMessageIds(String key,String senderId){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<String> messageIds=new ArrayList<>();
        try{

            cursor = appSqLiteDatabase.rawQuery(" select message_id from "+CHAT_TABLE_NAME+" where firebase_id =? AND is_like =? AND sender_uid = ? group by message_id",new String[] {key,"1",senderId});


            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    messageIds.add(cursor.getString(0));
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return messageIds;

    }


    /**
     * Returns the highest score per docid among status "0" rows of module mid. The CAST to REAL
     * makes the maximum numeric: stored "9" and "10" give 10.0, where a text comparison would pick
     * "9". Points that cannot be read as a number cast to 0.0.
     */
    public HashMap<String,Float> getMaxPoints(String mid){
        SQLiteDatabase appSqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HashMap<String,Float> countMap=new HashMap<>();
        try{

            cursor = appSqLiteDatabase.rawQuery(" select docid,MAX(CAST(points AS REAL)) from "+HTML_EVALUATION_TABLE_NAME+" where mid =? AND status =? group by docid",new String[] {mid,"0"});

            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    countMap.put(cursor.getString(0),cursor.getFloat(1));
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return countMap;

    }


}
