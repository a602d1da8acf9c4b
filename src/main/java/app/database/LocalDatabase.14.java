package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import garmevo.infogeonlib.POJO.ContentPendingJsonBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.RewardsDataBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressWarnings({"StringEquality", "StaticFieldLeak", "TryFinallyCanBeTryWithResources"})
public class LocalDatabase {

    // Shared by every instance. Methods that open the database inside their try block swallow a
    // null helper and return an empty or zero result.
    public static AppDatabaseHelper dbHelper;


    //get module contents
    public ArrayList<ModuleDocumentsDataBean> getModuleDocuments(ArrayList<String> mids) {
        // dbHelper is a static field that must be assigned before any method here runs. This call
        // sits outside the try, so a null helper throws to the caller instead of returning an
        // empty list.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //arraylist to store contents
        ArrayList<ModuleDocumentsDataBean> docList = new ArrayList<>();

        Cursor cursor = null;
        try {
            //query to get data
            cursor = db.query("module_documents_table", new String[]{"mdid", "mid", "doc_entity_type", "doc_entity_id", "doc_weight"
                            , "docid", "doc_name", "doc_type", "doc_image", "doc_desc", "doc_tags", "doc_link", "doc_file"
                            , "doc_filename", "doc_uri", "doc_created_on", "module_sec_id", "module_sec_name"
                            , "module_sec_image", "module_sec_desc", "module_sec_tags"
                            , "module_sec_completed", "doc_status", "doc_file_status", "doc_sec_status",
                            "module_doc_completed", "module_doc_min_time", "module_doc_html_s3"},
                    "module_sec_id =? AND doc_status =? AND module_doc_customer_share =? AND doc_entity_type !=?",
                    new String[]{"0", "0", "1", "quiz"}, "mdid", null, "mdid DESC");

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The mids filter runs in Java on every returned row, so the query itself
                    // reads all shared, non-quiz documents with section id "0". A null mids list
                    // throws on the first row and an empty list is returned.
                    if (mids.contains(cursor.getString(1))) {
                        ModuleDocumentsDataBean bean = new ModuleDocumentsDataBean();
                        bean.setMdid(cursor.getString(0));
                        bean.setMid(cursor.getString(1));
                        bean.setEntity_type(cursor.getString(2));
                        bean.setEntity_id(cursor.getString(3));
                        bean.setMd_weight(cursor.getString(4));
                        bean.setDocid(cursor.getString(5));
                        bean.setDoc_name(cursor.getString(6));
                        bean.setDoc_type(cursor.getString(7));
                        bean.setDoc_image(cursor.getString(8));
                        bean.setDoc_desc(cursor.getString(9));
                        bean.setDoc_tags(cursor.getString(10));
                        bean.setDoc_link(cursor.getString(11));
                        bean.setDoc_file(cursor.getString(12));
                        bean.setFilename(cursor.getString(13));
                        bean.setUri(cursor.getString(14));
                        bean.setCreated_on(cursor.getString(15));
                        bean.setSecid(cursor.getString(16));
                        bean.setSection_name(cursor.getString(17));
                        bean.setSection_image(cursor.getString(18));
                        bean.setSection_desc(cursor.getString(19));
                        bean.setSection_tags(cursor.getString(20));
                        bean.setIs_completed(cursor.getString(21));
                        bean.setStatus(cursor.getString(22));
                        bean.setDoc_status(cursor.getString(23));
                        bean.setSec_status(cursor.getString(24));
                        bean.setDoc_completed(cursor.getInt(25));
                        bean.setMin_doc_time(cursor.getString(26));
                        bean.setHtml_s3_url(cursor.getString(27));

                        docList.add(bean);
                    }

                }
            }
        } catch (Exception e) {
            // Any exception ends the loop early, and the rows already collected are still
            // returned.
            e.printStackTrace();
        } finally {
            //close the query result
            if (cursor != null)
                cursor.close();
        }
        return docList;
    }

    //get module list
    public LinkedHashMap<String, String> getModuleNames() {
        LinkedHashMap<String, String> moduleDataBeans = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // GROUP BY mid keeps one row per module. The map keeps the cursor's row order, and a
            // repeated key would only overwrite its name.
            String query = " SELECT mid,module_name FROM module_data_table GROUP BY mid ";
            cursor = db.rawQuery(query, null);
            System.out.println("submiited module size>>" + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    moduleDataBeans.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return moduleDataBeans;
    }

    //get count of today's alerts
    public int countAlerts(String firebaseId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String firebaseIdColumn = AppDatabaseHelper.firebaseId;
        int count = 0;
        Cursor cursor = null;
        try {
            //get alerts with todays timestamp ( after 12 am)
            cursor = db.rawQuery("select * from alert_data_table where timestamp >= " + AppUtils.getTodayStartTimestamp() + " and firebaseid = ? ", new String[]{String.valueOf(firebaseId)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    //count of todays alerts
                    count++;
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

    //save key value pair
    public long saveChatKey(String firebaseId, String messageId, String timeStamp) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Empty timestamp or message id is left out of the values, so an update keeps the
            // stored column instead of blanking it. An insert leaves that column at its default. A
            // null argument throws here and the method returns 0.
            if (!timeStamp.isEmpty())
                contentValues.put("timestamp", timeStamp);
            if (!messageId.isEmpty())
                contentValues.put("message_id", messageId);
            contentValues.put("firebase_id", firebaseId);

            //update if already exist
            result = db.update("chat_keys_table", contentValues, "firebase_id=?", new String[]{firebaseId});

            //insert if not
            if (result < 1) {
                result = db.insert("chat_keys_table", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long updateLeadStage(String stage, String date, String guid) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("lead_deal_stage", stage);
            contentValues.put("lead_close_date", date);

            //update if already exist
            result = db.update("leads_table", contentValues, "lead_guid=?", new String[]{guid});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long deletePendingContent(String entityId, String entityType) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Returns the number of rows deleted; both entity id and type must match.
            result = db.delete("content_pending_table", "entity_id=? AND entity_type =?", new String[]{entityId, entityType});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //get modules list
    public ArrayList<ModulesDataBean> getModules(boolean isCompleted) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("module_data_table inner join channel_data_table on module_data_table.chid = channel_data_table.chid");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //Full list to fill
        ArrayList<ModulesDataBean> moduleDataBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            //base on isCompleted list will fetch
            if (isCompleted)
                cursor = queryBuilder.query(db, null, "module_data_table.module_status =? and module_data_table.module_channel_status =? and module_data_table.completed_date !=? and module_data_table.pass_status =?", new String[]{"0", "0", "0", "1"}, "module_data_table.mid", null, "module_data_table.module_weight");
            else
                cursor = queryBuilder.query(db, null, "module_data_table.module_status =? and module_data_table.module_channel_status =? and module_data_table.completed_date =? or module_data_table.pass_status !=?", new String[]{"0", "0", "0", "1"}, "module_data_table.mid", null, "module_data_table.module_weight");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    //check for active modules
                    if (cursor.getString(7).equals("0") || cursor.getLong(7) > AppUtils.getCurrentTimestamp()) {
                        ModulesDataBean bean = new ModulesDataBean();
                        //setting module details
                        bean.setMid(cursor.getString(1));
                        bean.setChid(cursor.getString(2));
                        bean.setModule_name(cursor.getString(3));
                        bean.setModule_desc(cursor.getString(4));
                        bean.setModule_tags(cursor.getString(5));
                        bean.setModule_weight(cursor.getString(6));
                        bean.setModule_image(cursor.getString(9));
                        bean.setCreated_date(cursor.getString(10));
                        bean.setModule_enddate(cursor.getString(7));
                        bean.setCompleted_date(cursor.getString(22));
                        bean.setUser_points(cursor.getString(21));
                        bean.setFirebaseId(cursor.getString(26));
                        bean.setChannelName(cursor.getString(34));

                        //add the module to list
                        moduleDataBeans.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                //close the result cursor
                cursor.close();
            }
        }

        return moduleDataBeans;

    }

    //get showcases
    public ArrayList<ShowcaseDataBean> getShowcases(String configId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ShowcaseDataBean> dataBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows are read by position, so the setter order below must match this column array.
            cursor = db.query(AppDatabaseHelper.voteDetailTable, new String[]{AppDatabaseHelper.voteSid, AppDatabaseHelper.voteMid, AppDatabaseHelper.voteConfigId, AppDatabaseHelper.voteGuid, AppDatabaseHelper.voteFileName, AppDatabaseHelper.voteFilePath, AppDatabaseHelper.voteShowcaseMatching, AppDatabaseHelper.voteStatus, AppDatabaseHelper.voteShowcaseRating, AppDatabaseHelper.voteSubmittedDate, AppDatabaseHelper.voteManagerUpvote, AppDatabaseHelper.voteJudgeUpvote, AppDatabaseHelper.voteManagerApproveStatus, AppDatabaseHelper.voteIsWildcard, AppDatabaseHelper.voteS3FilePath, AppDatabaseHelper.voteLiked, AppDatabaseHelper.voteViewed}, AppDatabaseHelper.voteConfigId + " =?", new String[]{configId}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ShowcaseDataBean bean = new ShowcaseDataBean();
                    bean.setSid(cursor.getString(0));
                    bean.setMid(cursor.getString(1));
                    bean.setConfig_id(cursor.getString(2));
                    bean.setGuid(cursor.getString(3));
                    bean.setFile_name(cursor.getString(4));
                    bean.setFile_path(cursor.getString(5));
                    bean.setShowcase_matching(cursor.getString(6));
                    bean.setStatus(cursor.getString(7));
                    bean.setShowcase_rating(cursor.getString(8));
                    bean.setSubmitted_date(cursor.getString(9));
                    bean.setManager_upvote(cursor.getString(10));
                    bean.setJudge_upvote(cursor.getString(11));
                    bean.setManager_approve_status(cursor.getString(12));
                    bean.setIs_wildcard(cursor.getString(13));
                    bean.setS3_file_path(cursor.getString(14));
                    bean.setLiked(cursor.getString(15));
                    bean.setViewed(cursor.getString(16));
                    dataBeans.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataBeans;
    }

    //get quiz names
    public LinkedHashMap<String, String> getQuizNames() {
        LinkedHashMap<String, String> lmsQuizHeaderBeans = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // One entry per quiz_id, in the cursor's row order. When several rows share an id,
            // SQLite picks which quiz_name is returned.
            String selectQuery = " SELECT quiz_id,quiz_name FROM quiz_header_table GROUP BY quiz_id ";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    lmsQuizHeaderBeans.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return lmsQuizHeaderBeans;
    }

    //unviewed rewards size
    public int countUnviewedRewards(String firebaseId) {
        int count = 0;
        Cursor rewardCursor = null;
        try {
            //all unviewed ( viewed time = 0) rewards
            String query = " select updated_on from rewards_table where viewed_time = '0'";
            rewardCursor = dbHelper.getReadableDatabase().rawQuery(query, null);
            count = rewardCursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rewardCursor != null)
                rewardCursor.close();
        }
        return count;
    }

    //save showcases
    public long saveShowcases(ArrayList<ShowcaseDataBean> showcaseList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long result = 0;
        // All rows are written in one transaction. An exception on any row skips
        // setTransactionSuccessful, so endTransaction rolls back every row in the list, not just
        // the failing one.
        db.beginTransaction();
        try {
            for (ShowcaseDataBean bean : showcaseList) {
                ContentValues values = new ContentValues();
                values.put(AppDatabaseHelper.submissionMid, bean.getMid());
                values.put(AppDatabaseHelper.submissionConfigId, bean.getConfig_id());
                values.put(AppDatabaseHelper.submissionGuid, bean.getGuid());
                values.put(AppDatabaseHelper.submissionFileName, bean.getFile_name());
                values.put(AppDatabaseHelper.submissionFilePath, bean.getFile_path());
                values.put(AppDatabaseHelper.submissionShowcaseMatching, bean.getShowcase_matching());
                values.put(AppDatabaseHelper.submissionStatus, bean.getStatus());
                values.put(AppDatabaseHelper.submissionShowcaseRating, bean.getShowcase_rating());
                values.put(AppDatabaseHelper.submittedDate, bean.getSubmitted_date());
                values.put(AppDatabaseHelper.managerUpvote, bean.getManager_upvote());
                values.put(AppDatabaseHelper.judgeUpvote, bean.getJudge_upvote());
                values.put(AppDatabaseHelper.managerApproveStatus, bean.getManager_approve_status());
                values.put(AppDatabaseHelper.isWildcard, bean.getIs_wildcard());
                values.put(AppDatabaseHelper.s3FilePath, bean.getS3_file_path());
                values.put(AppDatabaseHelper.localFilePath, bean.getLocalPath());
                values.put(AppDatabaseHelper.isUploaded, bean.getIsUploaded());
                //update if already exist
                result = db.update(AppDatabaseHelper.submissionDetailTable, values, AppDatabaseHelper.submissionGuid + " =?", new String[]{bean.getGuid()});
                //insert if not
                if (result < 1)
                    result = db.insert(AppDatabaseHelper.submissionDetailTable, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Only the last row's result is returned; an empty list returns 0 and leaves the table
        // untouched. These rows go to the submission table, not the vote table that getShowcases
        // reads.
        return result;
    }

    public long updateLeadModule(String mid, String cid, String guid) {
        long result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("lead_cid", cid);
            contentValues.put("lead_mid", mid);

            //update if already exist
            result = db.update("leads_table", contentValues, "lead_guid=?", new String[]{guid});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //delete by 2 values
    public int deleteByKeys(String entityKey, String firebaseId) {
        int result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A row is deleted only when both the entity key and the firebase id match. Returns
            // the number of rows deleted.
            result = db.delete(AppDatabaseHelper.alertDataTable, AppDatabaseHelper.entityKey + " =? AND " + AppDatabaseHelper.firebaseId + " =? ", new String[]{entityKey, firebaseId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //get pending contents using by type and id
    public ArrayList<ContentPendingJsonBean> getPendingContent(String type, String id) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //full list to fill
        ArrayList<ContentPendingJsonBean> dataList = new ArrayList<>();
        try {
            // A non-empty id selects that entity's rows whatever their upload status. An empty id
            // returns every row of the type still at upload_status "0". A null id throws here and
            // the list comes back empty.
            if (!id.isEmpty()) {
                cursor = db.query("content_pending_table", new String[]{"sid", "entity_id", "entity_type", "json_data", "upload_time", "upload_status"}, "entity_type =? AND entity_id =?", new String[]{type, id}, null, null, null);
            } else {
                cursor = db.query("content_pending_table", new String[]{"sid", "entity_id", "entity_type", "json_data", "upload_time", "upload_status"}, "entity_type =? AND upload_status =?", new String[]{type, "0"}, null, null, null);
            }

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ContentPendingJsonBean bean = new ContentPendingJsonBean();
                    bean.setSid(cursor.getString(0));
                    bean.setEntity_id(cursor.getString(1));
                    bean.setEntity_type(cursor.getString(2));
                    bean.setJson(cursor.getString(3));
                    bean.setUpdate_time(cursor.getString(4));
                    bean.setUploaded(cursor.getString(5));

                    dataList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                //close the result cursor
                cursor.close();
            }
        }

        return dataList;
    }

    //get active showcases
    public ArrayList<ShowcaseDataBean> getActiveShowcases() {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ShowcaseDataBean> showcaseBeanArrayList = new ArrayList<>();

        try {
            //active showcases using status
            cursor = db.query(AppDatabaseHelper.showcaseDetailTable, new String[]{AppDatabaseHelper.showcaseConfigId, AppDatabaseHelper.showcaseMid, AppDatabaseHelper.showcaseName, AppDatabaseHelper.showcaseDesc, AppDatabaseHelper.showcaseRules, AppDatabaseHelper.showcaseType, AppDatabaseHelper.submissionDueDate, AppDatabaseHelper.votingStartDate, AppDatabaseHelper.votingEndDate, AppDatabaseHelper.fileType, AppDatabaseHelper.showcaseStages, AppDatabaseHelper.showcaseKeywords, AppDatabaseHelper.ratingCriteria, AppDatabaseHelper.showcaseStatus}, AppDatabaseHelper.showcaseStatus + " =?", new String[]{"0"}, null, null, AppDatabaseHelper.showcaseConfigId + " DESC");

            if (cursor.getCount() > 0)
                while (cursor.moveToNext()) {
                    ShowcaseDataBean showcaseDataBean = new ShowcaseDataBean();
                    showcaseDataBean.setConfig_id(cursor.getString(0));
                    showcaseDataBean.setMid(cursor.getString(1));
                    showcaseDataBean.setShowcase_name(cursor.getString(2));
                    showcaseDataBean.setShowcase_desc(cursor.getString(3));
                    showcaseDataBean.setShowcase_rules(cursor.getString(4));
                    showcaseDataBean.setShowcase_type(cursor.getString(5));
                    showcaseDataBean.setSub_due_date(cursor.getString(6));
                    showcaseDataBean.setVoting_start_date(cursor.getString(7));
                    showcaseDataBean.setVoting_end_date(cursor.getString(8));
                    showcaseDataBean.setFile_type(cursor.getString(9));
                    showcaseDataBean.setShowcase_stages(cursor.getString(10));
                    showcaseDataBean.setShowcase_keywords(cursor.getString(11));
                    showcaseDataBean.setRating_criteria(cursor.getString(12));
                    showcaseBeanArrayList.add(showcaseDataBean);
                }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return showcaseBeanArrayList;
    }


    //get scorm document names
    public LinkedHashMap<String, String> getScormDocNames() {
        LinkedHashMap<String, String> moduleDataBeans = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only documents of type "scorm" are read, keyed by doc_entity_id, one entry per
            // entity.
            String query = " SELECT doc_entity_id,doc_name FROM module_documents_table where doc_type =? GROUP BY doc_entity_id";
            cursor = db.rawQuery(query, new String[]{"scorm"});
            System.out.println("submiited module size>>" + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    moduleDataBeans.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return moduleDataBeans;
    }

    // rewards list updated on or after the given time, all rewards when empty
    public ArrayList<RewardsDataBean> getRewards(String rwdid) {
        ArrayList<RewardsDataBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            // The argument is compared against updated_on, not against a reward id.
            String query = " select * from rewards_table where updated_on >= ? order by updated_on desc ";
            String[] args = new String[]{rwdid};
            // An empty value drops the filter and returns every reward, newest update first. A
            // null value throws on equals and an empty list is returned.
            if (rwdid.equals("")) {
                query = " select * from rewards_table order by updated_on desc";
                args = null;
            }
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(query, args);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RewardsDataBean bean = new RewardsDataBean();
                    // Columns are looked up by name because the query selects *, so the column
                    // order of rewards_table does not matter here.
                    bean.setRwdid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardRwdId)));
                    bean.setCmid(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardCmid)));
                    bean.setFrom_user(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.fromUser)));
                    bean.setTo_user(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.toUser)));
                    bean.setTitle(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardTitle)));
                    bean.setDescription(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardDescription)));
                    bean.setReward_checked(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardChecked)));
                    bean.setCurrency_option(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.currencyOption)));
                    bean.setAmount(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.amount)));
                    bean.setCreated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardCreatedOn)));
                    bean.setUpdated_on(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardUpdatedOn)));
                    bean.setCreated_by(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.createdBy)));
                    bean.setStatus(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardStatus)));
                    bean.setFrom_name(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.fromName)));
                    bean.setViewed_time(cursor.getString(cursor.getColumnIndex(AppDatabaseHelper.rewardViewedTime)));

                    list.add(bean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }
}
