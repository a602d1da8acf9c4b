package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.POJO.LeadsBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.ReportListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method uses the shared static helper, so dbHelper must be assigned before any call. Most
 * errors are printed and swallowed, so callers get 0, an empty list or a partial list instead of
 * an exception. Methods that open the database before their try block let a failure there through.
 */
public class LocalDatabase {
    public static AppDatabaseHelper dbHelper;

    /**
     * Upserts each field keyed on field id plus field guid, one row at a time with no transaction,
     * so rows written before an exception stay written. The returned value describes only the last
     * item: rows changed by its update, or its new row id from insert (-1 if that insert failed).
     * An empty list returns 0.
     */
    public long saveAccountProfileFields(List<AccountProfileFieldDataBean> profileFieldDataBeanList) {
        long resultSaveUpdate = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (AccountProfileFieldDataBean accountsDataBean : profileFieldDataBeanList) {

                ContentValues cv = new ContentValues();
                cv.put(AppDatabaseHelper.profileFieldId, accountsDataBean.getField_id());
                cv.put(AppDatabaseHelper.profileFieldAccountId, accountsDataBean.getAccount_id());
                cv.put(AppDatabaseHelper.profileFieldGuid, accountsDataBean.getField_guid());
                cv.put(AppDatabaseHelper.profileFieldStatus, accountsDataBean.getField_status());
                cv.put(AppDatabaseHelper.profileFieldValueId, accountsDataBean.getField_value_id());
                cv.put(AppDatabaseHelper.profileFieldValue, accountsDataBean.getField_value());

                resultSaveUpdate = db.update(AppDatabaseHelper.profileFieldTable, cv,
                        AppDatabaseHelper.profileFieldId + "=? AND " + AppDatabaseHelper.profileFieldGuid + "=?",
                        new String[]{accountsDataBean.getField_id(), accountsDataBean.getField_guid()});
                // Zero rows updated means no row has this id and guid pair yet, so the same values
                // are inserted as a new row.
                if (resultSaveUpdate == 0) {
                    resultSaveUpdate = db.insert(AppDatabaseHelper.profileFieldTable, null, cv);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

            return resultSaveUpdate;

    }

    /**
     * Upserts questions keyed on question_id alone. Each question has its own try, so one bad
     * question does not stop the rest. The result is 0 after a failed question and otherwise
     * reflects only the last one.
     */
    public long saveQuizQuestions(List<QuizQuestionListBean> questionListBeans) {
        long resultUpdate = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (QuizQuestionListBean questionListBean : questionListBeans) {
                try {
                    ContentValues cv = new ContentValues();

                    cv.put("question_id", questionListBean.getQues_id());
                    cv.put("quiz_id", questionListBean.getQuiz_id());
                    cv.put("question_type", questionListBean.getQues_type());
                    cv.put("question_text", questionListBean.getQues_text());
                    cv.put("question_image", questionListBean.getQues_image());
                    cv.put("question_weight", questionListBean.getQues_weight());
                    cv.put("question_tags", questionListBean.getQues_tags());
                    cv.put("question_created", questionListBean.getQues_date());
                    cv.put("question_status", questionListBean.getQues_status());
                    cv.put("question_time_limit", questionListBean.getQues_time_limit());
                    cv.put("answer_type", questionListBean.getAnswer_type());
                    cv.put("media_type", questionListBean.getMedia_type());
                    cv.put("total_points", questionListBean.getTotal_points());
                    cv.put("request_type", questionListBean.getRequest_type());
                    cv.put("ans_explanation", questionListBean.getAns_explanation());

                    resultUpdate = db.update("quiz_questions_table", cv, "question_id=?", new String[]{questionListBean.getQues_id()});

                    // Anything under one changed row falls through to insert. A failed insert
                    // leaves -1, or the earlier 0 if it threw.
                    if (resultUpdate < 1) {
                        try {
                            resultUpdate = db.insert("quiz_questions_table", null, cv);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                    resultUpdate = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUpdate;
    }

    /**
     * Both arguments must be non-null; a null throws inside the try and an empty list comes back.
     */
    public List<String> getCustomerIds(String guid, String customerId) {
        List<String> stringList = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] strings = {"customer_id"};
            // Three cases. Both empty returns every account. A non-empty guid excludes that guid
            // and ignores customerId. Otherwise customerId is matched against account_name, and
            // rows with an empty guid are excluded. SQL != gives NULL against a NULL guid, so such
            // rows never match the last two queries.
            if (customerId.equals("") && guid.equals("")) {
                cursor = db.query("accounts", strings, null, null, null, null, null, null);
            } else if (!guid.equals("")) {
                cursor = db.query("accounts", strings, "guid!=?", new String[]{guid}, null, null, null, null);
            } else{
                cursor = db.query("accounts", strings, "guid!=? AND account_name=?", new String[]{guid, customerId}, null, null, null, null);
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Empty customer_id values are dropped. A NULL customer_id throws here and
                    // ends the loop; ids gathered so far are still returned.
                    if(!cursor.getString(0).equals(""))
                        stringList.add(cursor.getString(0));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }

        return stringList;
    }

    /**
     * Returns a list of zero or one document. Columns are read by position, so the projection
     * array and the getters below must keep the same order.
     */
    public ArrayList<ModuleDocumentsDataBean> getModuleDocumentById(String docqid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModuleDocumentsDataBean> moduleDocumentsDataBeans = new ArrayList<>();
        ModuleDocumentsDataBean documentsDataBean;
        Cursor cursor = null;
        try {
            String[] moduleDocumentTable = {"mdid", "mid", "doc_entity_type", "doc_entity_id", "doc_weight", "docid",
                    "doc_name", "doc_type", "doc_image", "doc_desc", "doc_tags",
                    "doc_link", "doc_file", "doc_filename", "doc_uri", "doc_created_on",
                    "module_sec_id", "module_sec_name", "module_sec_image", "module_sec_desc", "module_sec_tags",
                    "module_sec_completed", "doc_status", "doc_file_status", "doc_sec_status", "module_doc_viewed",
                    "module_doc_min_time"};
            // Filtering on one mdid and grouping by mdid means at most one row comes back.
            cursor = db.query("module_documents_table", moduleDocumentTable, "mdid =?", new String[]{docqid},
                    "mdid", null, "doc_weight");


            // only the first matching document is read
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                documentsDataBean = new ModuleDocumentsDataBean();
                documentsDataBean.setMdid(cursor.getString(0));
                documentsDataBean.setMid(cursor.getString(1));
                documentsDataBean.setEntity_type(cursor.getString(2));
                documentsDataBean.setEntity_id(cursor.getString(3));
                documentsDataBean.setMd_weight(cursor.getString(4));
                documentsDataBean.setDocid(cursor.getString(5));
                documentsDataBean.setDoc_name(cursor.getString(6));
                documentsDataBean.setDoc_type(cursor.getString(7));
                documentsDataBean.setDoc_image(cursor.getString(8));
                documentsDataBean.setDoc_desc(cursor.getString(9));
                documentsDataBean.setDoc_tags(cursor.getString(10));
                documentsDataBean.setDoc_link(cursor.getString(11));
                documentsDataBean.setDoc_file(cursor.getString(12));
                documentsDataBean.setFilename(cursor.getString(13));
                documentsDataBean.setUri(cursor.getString(14));
                documentsDataBean.setCreated_on(cursor.getString(15));
                documentsDataBean.setSecid(cursor.getString(16));
                documentsDataBean.setSection_name(cursor.getString(17));
                documentsDataBean.setSection_image(cursor.getString(18));
                documentsDataBean.setSection_desc(cursor.getString(19));
                documentsDataBean.setSection_tags(cursor.getString(20));
                documentsDataBean.setIs_completed(cursor.getString(21));
                documentsDataBean.setStatus(cursor.getString(22));
                documentsDataBean.setDoc_status(cursor.getString(23));
                documentsDataBean.setSec_status(cursor.getString(24));
                documentsDataBean.setDoc_viewed(cursor.getInt(25));
                documentsDataBean.setMin_doc_time(cursor.getString(26));

                moduleDocumentsDataBeans.add(documentsDataBean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        return moduleDocumentsDataBeans;
    }

    /**
     * offset and limit go straight into SQLite's "LIMIT a,b" form. The first number is rows to
     * skip and the second the most rows returned. Both must be integer text, or the query fails
     * and an empty list is returned. There is no ORDER BY, so page contents follow SQLite's scan
     * order.
     */
    public ArrayList<LeadsBean> searchLeads2(String offset, String limit, String search) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<LeadsBean> leadsBeans = new ArrayList<>();
        LeadsBean leadsBean;
        Cursor cursor = null;
        // lead_edc is multiplied by 1000 to compare with this millisecond clock, and the window is
        // 7*86400000 = 604,800,000 ms. Example: now = 1,700,000,000,000 and lead_edc =
        // 1,700,300,000 gives 300,000,000 ms ahead, which is inside the window. A lead_edc at or
        // before now is excluded.
        long presentDate = System.currentTimeMillis();

        try {

            // leads whose expected closing date lies within the next seven days, matching the search text
            String query = "select * from leads_table where (lead_edc*1000>" + presentDate + ") and ((lead_edc*1000-" + presentDate + ")<7*86400000) and ((leads_table.lead_name like ? ) or(leads_table.lead_mobile like ? ) or(leads_table.lead_email like ? )) " + " limit " + offset + "," + limit + ";";
            // The search text is wrapped for a contains match, so "ab" becomes "%ab%". An empty
            // search matches any row with a non-NULL name, mobile or email. A % or _ inside the
            // search text acts as a wildcard.
            String pattern = "%" + search + "%";
            cursor = db.rawQuery(query, new String[]{pattern, pattern, pattern});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    leadsBean = new LeadsBean();
                    // select * is read by position, so these indexes follow the table's column
                    // order. Positions 1, 14 to 16 and 18 to 20 are not read.
                    leadsBean.setLeadId(cursor.getInt(0));
                    leadsBean.setLeadMid(cursor.getInt(2));
                    leadsBean.setLeadName(cursor.getString(3));
                    leadsBean.setLeadMobile(cursor.getString(4));
                    leadsBean.setLeadEmail(cursor.getString(5));
                    leadsBean.setLeadCity(cursor.getString(6));
                    leadsBean.setLeadPincode(cursor.getString(7));
                    leadsBean.setLeadLat(cursor.getString(8));
                    leadsBean.setLeadLng(cursor.getString(9));
                    leadsBean.setLead_notes(cursor.getString(10));
                    leadsBean.setLeadProgram(cursor.getInt(11));
                    leadsBean.setLeadProduct(cursor.getInt(12));
                    leadsBean.setLeadDealStage(cursor.getInt(13));
                    leadsBean.setLeadCreatedBy(cursor.getString(17));
                    leadsBean.setLeadManager(cursor.getString(21));

                    leadsBeans.add(leadsBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) cursor.close();
        }
        return leadsBeans;
    }

    /**
     * Returns the texts of options with qz_answer "1" and status "0" for the given quiz and
     * question. No order is requested.
     */
    public ArrayList<String> getQuizOptionTexts(String quzid, String questionId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<String> answer= new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] qzoptables = {"op_text"};

            cursor = db.query("quiz_options_table", qzoptables, "quiz_id =? AND question_id =? AND " +
            "qz_answer =? AND status =? ", new String[]{ quzid, questionId, "1", "0"}, null, null, null);


            if(cursor.getCount() > 0){
                while (cursor.moveToNext()){
                    answer.add(cursor.getString(0));
                }
            }
        } catch (Exception sx) {
            sx.printStackTrace();
        } finally {
                if (cursor != null)
                    cursor.close();
        }
        return answer;
    }

    /**
     * The account guid is stored in the sid column and is the upsert key. Saving the same guid
     * again replaces its name, JSON and upload time.
     */
    public long saveAccountUpload2(AccountPendingBean accountPendingBean) {
        long resultSaveUpdate = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("sid", accountPendingBean.getGuid());
            cv.put("acc_name", accountPendingBean.getAcc_name());
            cv.put("json_data", accountPendingBean.getJson());
            cv.put("upload_time", accountPendingBean.getTime());

            resultSaveUpdate = db.update("account_profile_upload_table", cv,
                    "sid=?",
                    new String[]{accountPendingBean.getGuid()});
            if (resultSaveUpdate == 0) {
                resultSaveUpdate = db.insert("account_profile_upload_table", null, cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultSaveUpdate;
    }

    /**
     * With pullToRefresh "0" the table is emptied first; any other value appends. The delete runs
     * before and outside the transaction, so it stays done even if the inserts below roll back. A
     * failed delete is ignored.
     */
    public long saveReportList(List<ReportListBean> list,String pullToRefresh) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long resultsave=0;
        try {
            if(pullToRefresh.equals("0"))
                db.delete("report_list_table", null, null);
        } catch (Exception e) {
        }


            // All inserts share one transaction and one compiled statement. The batch commits only
            // if every row binds and inserts.
            db.beginTransaction();
            String sql = "insert into report_list_table (" +
                    "rid, " +
                    "rdid, " +
                    "nid, " +
                    "title, " +
                    "gid, " +
                    "occurrence_type, " +
                    "gps, " +
                    "status, " +
                    "details, " +
                    "start_date, " +
                    "duedate_type, " +
                    "duedate_details, " +
                    "occurrence_duedate, " +
                    "periodic_type, " +
                    "customer_form, " +
                    "code_form, " +
                    "volume, " +
                    "revenue, " +
                    "comment, " +
                    "discount, " +
                    "points_form, " +
                    "barcode, " +
                    "rules, " +
                    "gps_req, " +
                    "revenue_req, " +
                    "discount_req, " +
                    "comment_req, " +
                    "submission_lifetime, " +
                    "points_leaderboard) " +
                    "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?," +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? " +
                    ");";
            SQLiteStatement insertReportsSql = db.compileStatement(sql);

            try {
                // A parse error (for example "" or "1.5" for a Long field), a null trimmed date,
                // or a null passed to bindString jumps to the catch. In that case no row of the
                // list is kept.
                for (int i = 0; i < list.size(); i++) {
                    insertReportsSql.bindLong(1, list.get(i).getRid());
                    insertReportsSql.bindLong(2, list.get(i).getRdid());
                    insertReportsSql.bindLong(3, list.get(i).getNid());
                    insertReportsSql.bindString(4, list.get(i).getTitle());
                    insertReportsSql.bindString(5, list.get(i).getGid());
                    insertReportsSql.bindLong(6, Long.parseLong(list.get(i).getOccurrenceType()));
                    insertReportsSql.bindLong(7, list.get(i).getGps());
                    insertReportsSql.bindLong(8, list.get(i).getStatus());
                    insertReportsSql.bindString(9, list.get(i).getDetails());
                    insertReportsSql.bindString(10, list.get(i).getStartDate().trim());
                    insertReportsSql.bindString(11, list.get(i).getDueDateType());
                    insertReportsSql.bindString(12, list.get(i).getDueDateDetails());
                    insertReportsSql.bindString(13, list.get(i).getDueDate().trim());
                    insertReportsSql.bindString(14, list.get(i).getPeriodicType());
                    insertReportsSql.bindLong(15, Long.parseLong(list.get(i).getIs_customer_form()));
                    insertReportsSql.bindLong(16, Long.parseLong(list.get(i).getCode()));
                    insertReportsSql.bindDouble(17, Float.parseFloat(list.get(i).getVolume()));
                    insertReportsSql.bindLong(18, Long.parseLong(list.get(i).getRevenue()));
                    insertReportsSql.bindLong(19, Long.parseLong(list.get(i).getComment()));
                    insertReportsSql.bindDouble(20, Float.parseFloat(list.get(i).getDiscount()));
                    insertReportsSql.bindDouble(21, Float.parseFloat(list.get(i).getPoints_form()));
                    insertReportsSql.bindLong(22, Long.parseLong(list.get(i).getBarcode()));
                    insertReportsSql.bindString(23, list.get(i).getRules());
                    insertReportsSql.bindLong(24, list.get(i).getGpsMandatory());
                    insertReportsSql.bindLong(25, list.get(i).getRevenueMandatory());
                    insertReportsSql.bindLong(26, list.get(i).getDiscountMandatory());
                    insertReportsSql.bindLong(27, list.get(i).getCommentMandatory());
                    insertReportsSql.bindLong(28, list.get(i).getSubmission_lifetime());
                    insertReportsSql.bindLong(29, list.get(i).getPoints_leaderboard());
                    resultsave = insertReportsSql.executeInsert();
                    insertReportsSql.clearBindings();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        // Row id of the last insert executed, or 0 for an empty list.
        return resultsave;
    }

    /**
     * An empty guid lists all accounts whose status is "0". Any other guid returns the rows with
     * that guid whatever their status. A null guid throws inside the try and yields an empty list.
     */
    public List<AccountsDetailsBean> getAccountDetails(String guid){
        Cursor cursor=null;
        List<AccountsDetailsBean>detailsBeans=new ArrayList<>();
        try {
            SQLiteDatabase db=dbHelper.getReadableDatabase();
            String[] args = {"0"};

            String[] strings = {"id", "account_name", "customer_id", "master_name",
                    "website", "contact", "email", "address_one", "address_two", "city", "state",
                    "country", "fb_url", "linkedin_url", "twitter_url", "guid", "latlng", "logo_url",
                    "adid", "status"};
            if(guid.equals("")){
                cursor = db.query("accounts", strings, "status=?", args, null, null, null, null);
            }else{

                cursor = db.query("accounts", strings, "guid=?", new String[]{guid}, null, null, null, null);

            }

            if(cursor.getCount() >0){
                while (cursor.moveToNext()){
                    AccountsDetailsBean detailsBean=new AccountsDetailsBean();
                    // Columns are looked up by name, so the projection order can change without
                    // touching these reads. A name missing from the projection makes
                    // getColumnIndex return -1, and the read then throws.
                    detailsBean.setAccount_id(cursor.getString(cursor.getColumnIndex("id")));
                    detailsBean.setAccount_name(cursor.getString(cursor.getColumnIndex("account_name")));
                    detailsBean.setAccount_cust_id(cursor.getString(cursor.getColumnIndex("customer_id")));
                    detailsBean.setAccount_master_name(cursor.getString(cursor.getColumnIndex("master_name")));
                    detailsBean.setAccount_website(cursor.getString(cursor.getColumnIndex("website")));
                    detailsBean.setAccount_contact(cursor.getString(cursor.getColumnIndex("contact")));
                    detailsBean.setAccount_email(cursor.getString(cursor.getColumnIndex("email")));
                    detailsBean.setAccount_address_one(cursor.getString(cursor.getColumnIndex("address_one")));
                    detailsBean.setAccount_address_two(cursor.getString(cursor.getColumnIndex("address_two")));
                    detailsBean.setAccount_city(cursor.getString(cursor.getColumnIndex("city")));
                    detailsBean.setAccount_state(cursor.getString(cursor.getColumnIndex("state")));
                    detailsBean.setAccount_country(cursor.getString(cursor.getColumnIndex("country")));
                    detailsBean.setAccount_logo_url(cursor.getString(cursor.getColumnIndex("logo_url")));
                    detailsBean.setAccount_fb_url(cursor.getString(cursor.getColumnIndex("fb_url")));
                    detailsBean.setAccount_linkedin_url(cursor.getString(cursor.getColumnIndex("linkedin_url")));
                    detailsBean.setAccount_twitter_url(cursor.getString(cursor.getColumnIndex("twitter_url")));
                    detailsBean.setAccount_latLng(cursor.getString(cursor.getColumnIndex("latlng")));
                    detailsBean.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    detailsBean.setAccount_address_id(cursor.getString(cursor.getColumnIndex("adid")));
                    detailsBean.setAccount_status(cursor.getString(cursor.getColumnIndex("status")));
                    detailsBeans.add(detailsBean);
                }
            }
        }catch (Exception ignored){
            ignored.printStackTrace();
        }finally {
            if(cursor !=null)
                cursor.close();
        }
        return detailsBeans;
    }

    /**
     * Section ids are matched against the mid column (position 1), not module_sec_id; the SQL
     * itself keeps only module_sec_id "0". An empty list returns nothing.
     */
    public ArrayList<ModuleDocumentsDataBean> getModuleDocumentsForSections(ArrayList<String> again_section_ids) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModuleDocumentsDataBean> moduleDocumentsDataBeans = new ArrayList<>();
        ModuleDocumentsDataBean documentsDataBean;
        Cursor cursor = null;
        try {
            String[] moduleDocumentTable = {"mdid", "mid", "doc_entity_type", "doc_entity_id", "doc_weight", "docid",
                    "doc_name", "doc_type", "doc_image", "doc_desc", "doc_tags",
                    "doc_link", "doc_file", "doc_filename", "doc_uri", "doc_created_on",
                    "module_sec_id", "module_sec_name", "module_sec_image", "module_sec_desc", "module_sec_tags",
                    "module_sec_completed", "doc_status", "doc_file_status", "doc_sec_status", "module_doc_completed",
                    "module_doc_min_time", "module_doc_html_s3", "is_crosslink"};
            // Rows need doc_status "0" and download flag "1", and must not have doc_type "link" or
            // entity type "quiz". SQL != is NULL against a NULL column, so rows with a NULL
            // doc_type or doc_entity_type are dropped too. That keeps the getString(2) check below
            // from seeing null. Rows are grouped per mdid, highest mdid first.
            cursor = db.query("module_documents_table", moduleDocumentTable, "module_sec_id =? AND doc_status =? AND doc_type !=? AND module_doc_download_flag =? AND doc_entity_type !=?", new String[]{"0", "0","link", "1", "quiz"},
                    "mdid", null, "mdid DESC");


            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // "showcase" is excluded here ignoring case, while the SQL exclusions compare
                    // exact text.
                    if(again_section_ids.contains(cursor.getString(1)) && !cursor.getString(2).equalsIgnoreCase("showcase")) {
                        documentsDataBean = new ModuleDocumentsDataBean();
                        documentsDataBean.setMdid(cursor.getString(0));
                        documentsDataBean.setMid(cursor.getString(1));
                        documentsDataBean.setEntity_type(cursor.getString(2));
                        documentsDataBean.setEntity_id(cursor.getString(3));
                        documentsDataBean.setMd_weight(cursor.getString(4));
                        documentsDataBean.setDocid(cursor.getString(5));
                        documentsDataBean.setDoc_name(cursor.getString(6));
                        documentsDataBean.setDoc_type(cursor.getString(7));
                        documentsDataBean.setDoc_image(cursor.getString(8));
                        documentsDataBean.setDoc_desc(cursor.getString(9));
                        documentsDataBean.setDoc_tags(cursor.getString(10));
                        documentsDataBean.setDoc_link(cursor.getString(11));
                        documentsDataBean.setDoc_file(cursor.getString(12));
                        documentsDataBean.setFilename(cursor.getString(13));
                        documentsDataBean.setUri(cursor.getString(14));
                        documentsDataBean.setCreated_on(cursor.getString(15));
                        documentsDataBean.setSecid(cursor.getString(16));
                        documentsDataBean.setSection_name(cursor.getString(17));
                        documentsDataBean.setSection_image(cursor.getString(18));
                        documentsDataBean.setSection_desc(cursor.getString(19));
                        documentsDataBean.setSection_tags(cursor.getString(20));
                        documentsDataBean.setIs_completed(cursor.getString(21));
                        documentsDataBean.setStatus(cursor.getString(22));
                        documentsDataBean.setDoc_status(cursor.getString(23));
                        documentsDataBean.setSec_status(cursor.getString(24));
                        // Position 25 here is module_doc_completed, not the module_doc_viewed
                        // column read in getModuleDocumentById.
                        documentsDataBean.setDoc_completed(cursor.getInt(25));
                        documentsDataBean.setMin_doc_time(cursor.getString(26));
                        documentsDataBean.setHtml_s3_url(cursor.getString(27));
                        documentsDataBean.setIs_crosslink(cursor.getString(28));
                        moduleDocumentsDataBeans.add(documentsDataBean);
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }
        return moduleDocumentsDataBeans;
    }

}
