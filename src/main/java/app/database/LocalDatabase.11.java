package app.database;

import utils.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import garmevo.infogeonlib.POJO.AccounProfileFieldBean;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.MyPinsDataBean;
import garmevo.infogeonlib.POJO.ReportListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the app's local SQLite tables through the shared dbHelper. Read methods log any
 * failure and return what was collected so far, often an empty list, map or zero, rather than
 * throwing.
 */
public class LocalDatabase {
    /**
     * Must be assigned before any method here is called. getMyPins, countPendingChats,
     * saveProfileFields and the chat methods open the database outside their try block, so a null
     * helper throws straight to the caller.
     */
    public static AppDatabaseHelper dbHelper;

    public ArrayList<MyPinsDataBean> getMyPins(String limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<MyPinsDataBean> listData = new ArrayList<>();

        Cursor cursor = null;
        try {
            // An empty limit returns every pin; otherwise the text is appended verbatim after
            // "limit", so it must be a row count SQLite accepts. In the unlimited query the eight
            // arguments pair up in order: channel type 0, module type 1, account type 2 with
            // status 0, report type 3 with status 1, lead type 4 with lead_status 0.
            if (!limit.isEmpty())
                cursor = db.rawQuery("SELECT DISTINCT MP.entity_id," +
                        "MP.entity_type," +
                        "CH.chid," +
                        "CH.channel_name," +
                        "MD.mid," +
                        "MD.module_name," +
                        "AC.guid," +
                        "AC.account_name," +
                        "RE.title," +
                        "LD.lead_mobile, " +
                        "LD.lead_email, " +
                        "LD.lead_created_by, " +
                        "LD.lead_manager" +
                        " FROM my_pins_table AS MP " +
                        "LEFT JOIN channel_data_table AS CH ON CH.chid=MP.entity_id AND MP.entity_type = ?" +
                        "LEFT JOIN module_data_table as MD ON MD.mid =MP.entity_id AND MP.entity_type = ? " +
                        "LEFT JOIN accounts as AC ON AC.id = MP.entity_id AND MP.entity_type =? " +
                        " LEFT JOIN report_list_table as RE ON RE.nid = MP.entity_id AND MP.entity_type =? " +
                        "LEFT JOIN leads_table as LD ON LD.lead_id = MP.entity_id AND MP.entity_type =? AND LD.lead_status= ? " +
                        "order by MP.id DESC limit " + limit, new String[]{"0", "1", "2", "0", "3", "1", "4", "0"});
            else
                cursor = db.rawQuery("SELECT DISTINCT MP.entity_id," +
                        "MP.entity_type," +
                        "CH.chid," +
                        "CH.channel_name," +
                        "MD.mid," +
                        "MD.module_name," +
                        "AC.guid," +
                        "AC.account_name," +
                        "RE.title," +
                        "MP.form_guid," +
                        "CH.channel_image," +
                        "MD.module_image," +
                        "LD.lead_name," +
                        "LD.lead_edc," +
                        "LD.lead_mobile, " +
                        "LD.lead_email, " +
                        "LD.lead_created_by, " +
                        "LD.lead_manager " +
                        " FROM my_pins_table AS MP " +
                        "LEFT JOIN channel_data_table AS CH ON CH.chid=MP.entity_id AND MP.entity_type = ?" +
                        "LEFT JOIN module_data_table as MD ON MD.mid =MP.entity_id AND MP.entity_type = ? " +
                        "LEFT JOIN accounts as AC ON AC.id = MP.entity_id AND MP.entity_type =?  AND AC.status= ? " +
                        "LEFT JOIN report_list_table as RE ON RE.nid = MP.entity_id AND MP.entity_type =? AND RE.status= ? " +
                        "LEFT JOIN leads_table as LD ON LD.lead_id = MP.entity_id AND MP.entity_type =? AND LD.lead_status= ? " +
                        "order by MP.id DESC", new String[]{"0", "1", "2", "0", "3", "1", "4", "0"});

            // Column positions follow the unlimited select list. For example 9 is form_guid, 10
            // channel_image, 11 module_image, 12 lead_name and 13 to 17 the remaining lead fields.
            // Reordering the select list means renumbering every getString below.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MyPinsDataBean bean = null;
                    // entity_type decides which LEFT JOIN produced columns. For any other type
                    // those columns are NULL, so each branch reads only its own join's columns.
                    if (cursor.getInt(1) == 0) {
                        bean = new MyPinsDataBean();
                        // For channel and module pins the pinned id itself (entity_id) becomes
                        // chid, even when the join found no row and the name is null.
                        bean.setChid(cursor.getString(0));
                        bean.setChannel_name(cursor.getString(3));
                        bean.setPin_type("0");

                        bean.setForm_guid("0");
                        bean.setChannel_image(cursor.getString(10));

                    } else if (cursor.getInt(1) == 1) {
                        bean = new MyPinsDataBean();
                        bean.setChid(cursor.getString(0));
                        bean.setChannel_name(cursor.getString(5));
                        bean.setPin_type("1");

                        bean.setForm_guid("0");
                        bean.setChannel_image(cursor.getString(11));

                    } else if (cursor.getInt(1) == 2) {
                        // Accounts join only when AC.status is 0, so an inactive account leaves
                        // account_name NULL and the pin is dropped. A literal "null" string is
                        // treated the same as NULL.
                        if (cursor.getString(7) != null && !cursor.getString(7).equals("null")) {
                            bean = new MyPinsDataBean();
                            bean.setChid(cursor.getString(0));
                            bean.setChannel_name(cursor.getString(7));
                            bean.setPin_type("2");

                            bean.setForm_guid("0");

                        }
                    } else if (cursor.getInt(1) == 3) {
                        // Reports join only when RE.status is 1; other reports give no title and
                        // the pin is dropped. Report pins are the only ones that carry their own
                        // form_guid.
                        if (cursor.getString(8) != null && !cursor.getString(8).equals("null")) {
                            bean = new MyPinsDataBean();
                            bean.setChid(cursor.getString(0));
                            bean.setChannel_name(cursor.getString(8));
                            bean.setPin_type("3");

                            bean.setForm_guid(cursor.getString(9));

                        }
                    } else if (cursor.getInt(1) == 4) {
                        // Lead pins are always added, but the lead columns stay null unless
                        // lead_status is 0.
                        bean = new MyPinsDataBean();
                        bean.setChid(cursor.getString(0));
                        bean.setChannel_name(cursor.getString(12));
                        bean.setPin_type("4");
                        bean.setLead_edc(cursor.getString(13));
                        bean.setLeadMobile(cursor.getString(14));
                        bean.setLeadEmail(cursor.getString(15));
                        bean.setLeadCreatedBy(cursor.getString(16));
                        bean.setLeadManager(cursor.getString(17));
                        bean.setForm_guid("0");
                    } else if (cursor.getInt(1) == 4) {
                        bean = new MyPinsDataBean();
                        bean.setChid(cursor.getString(0));
                        bean.setChannel_name(cursor.getString(12));
                        bean.setPin_type("4");
                        bean.setLead_edc(cursor.getString(13));
                        bean.setLeadMobile(cursor.getString(14));
                        bean.setLeadEmail(cursor.getString(15));
                        bean.setLeadCreatedBy(cursor.getString(16));
                        bean.setLeadManager(cursor.getString(17));
                        bean.setForm_guid("0");
                    }
                    // An unknown entity_type, or a dropped account or report pin, leaves bean null
                    // and adds nothing.
                    if (bean != null)
                        listData.add(bean);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    public int countPendingChats(String firebaseId) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts plain messages in one thread, meaning those that are neither likes nor
            // replies. count(*) always yields one row, so count stays 0 only when nothing matches
            // or the query fails.
            String query = " select count(*) from chat_table where firebase_id =? AND is_like =? AND is_reply =? ";
            cursor = db.rawQuery(query, new String[]{firebaseId, "0", "0"});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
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

    public List<ReportListBean> getReports(String type, String mid, String lastDateTime, String rdid) {
        List<ReportListBean> listData = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String cols[] = new String[]{"rid",
                    "rdid",
                    "nid",
                    "title",
                    "gid",
                    "occurrence_type",
                    "gps",
                    "details",
                    "periodic_type",
                    "start_date",
                    "duedate_type",
                    "occurrence_duedate",
                    "duedate_details",
                    "status",
                    "customer_form", "code_form", "volume", "revenue", "comment", "discount", "points_form", "barcode",
                    "rules",
                    "gps_req",
                    "revenue_req",
                    "discount_req",
                    "comment_req"
            };

            // The branch is chosen from which arguments are empty. Active (status 1) non-customer
            // forms of type 0 are grouped by nid, one row per nid, newest rid first; mid is
            // ignored here.
            if (type.equalsIgnoreCase("0") && lastDateTime.isEmpty() && rdid.isEmpty()) {
                cursor = db.query("report_list_table", cols,
                        "customer_form =? AND status =? AND occurrence_type =?",
                        new String[]{"0", "1", type}, "nid", null, "rid DESC", null);

            } else if (type.equalsIgnoreCase("1") && mid.isEmpty() && lastDateTime.isEmpty() && rdid.isEmpty()) {
                // Dates are compared as stored values, so getCurrentDate must use the same format
                // as start_date and occurrence_duedate for <= to order correctly.
                String currendDate = AppUtils.getCurrentDate();
                cursor = db.query(true, "report_list_table", cols,
                        "customer_form =? AND status =? AND occurrence_type = ? AND start_date <= ? AND occurrence_duedate <= ? ",
                        new String[]{"0", "1", type, currendDate, currendDate}, "rid", null, "rid DESC", null);
            } else if ((type.equalsIgnoreCase("1") || type.equalsIgnoreCase("0")) && !mid.isEmpty() && !lastDateTime.isEmpty() && rdid.isEmpty()) {

                // A single form looked up by rid. lastDateTime only selects this branch and is not
                // part of the filter.
                cursor = db.query(true, "report_list_table", cols,
                        "customer_form =? AND status =? AND occurrence_type = ? AND rid = ?  ",
                        new String[]{"0", "1", type, mid}, "rid", null, null, null);
            } else if (type.equalsIgnoreCase("1") && !mid.isEmpty() && lastDateTime.isEmpty() && !rdid.isEmpty()) {
                String currentDate = AppUtils.getCurrentDate();
                // This branch alone drops the customer_form filter. It returns at most 3 rows of
                // form rid newer than rdid, latest due date first.
                cursor = db.query("report_list_table", cols,
                        "status =? AND occurrence_type =? AND start_date <=? AND occurrence_duedate <=? AND rid =? AND rdid > ? ",
                        new String[]{"1", type, currentDate, currentDate, mid, rdid}, null, null, "occurrence_duedate DESC", "3");
            } else {
                // Everything not matched above lands here, for example type "0" with mid set and
                // no lastDateTime. It returns at most 3 rows for rid = mid.
                String currendDate = AppUtils.getCurrentDate();
                cursor = db.query("report_list_table", cols,
                        "customer_form =? AND status =? AND occurrence_type =? AND start_date <=? AND occurrence_duedate <=? AND rid =? ",
                        new String[]{"0", "1", type, currendDate, currendDate, mid}, null, null, "occurrence_duedate DESC", "3");
            }
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    ReportListBean entry = new ReportListBean();
                    // Columns are read by name, so the order of cols may change freely. Every name
                    // read here must appear in cols, since getColumnIndex returns -1 for a missing
                    // one and the read then fails.
                    entry.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
                    entry.setRdid(cursor.getInt(cursor.getColumnIndex("rdid")));
                    entry.setNid(cursor.getInt(cursor.getColumnIndex("nid")));
                    entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entry.setGid(cursor.getString(cursor.getColumnIndex("gid")));
                    entry.setOccurrenceType(cursor.getString(cursor.getColumnIndex("occurrence_type")));
                    entry.setGps(cursor.getInt(cursor.getColumnIndex("gps")));
                    entry.setDetails(cursor.getString(cursor.getColumnIndex("details")));
                    entry.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    entry.setDueDateType(cursor.getString(cursor.getColumnIndex("duedate_type")));
                    entry.setDueDate(cursor.getString(cursor.getColumnIndex("occurrence_duedate")));
                    entry.setDueDateDetails(cursor.getString(cursor.getColumnIndex("duedate_details")));
                    entry.setPeriodicType(cursor.getString(cursor.getColumnIndex("periodic_type")));
                    entry.setIs_customer_form(cursor.getString(cursor.getColumnIndex("customer_form")));
                    entry.setCode(cursor.getString(cursor.getColumnIndex("code_form")));
                    entry.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
                    entry.setRevenue(cursor.getString(cursor.getColumnIndex("revenue")));
                    entry.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    entry.setDiscount(cursor.getString(cursor.getColumnIndex("discount")));
                    entry.setPoints_form(cursor.getString(cursor.getColumnIndex("points_form")));
                    entry.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                    entry.setRules(cursor.getString(cursor.getColumnIndex("rules")));
                    entry.setGpsMandatory(cursor.getInt(cursor.getColumnIndex("gps_req")));
                    entry.setRevenueMandatory(cursor.getInt(cursor.getColumnIndex("revenue_req")));
                    entry.setDiscountMandatory(cursor.getInt(cursor.getColumnIndex("discount_req")));
                    entry.setCommentMandatory(cursor.getInt(cursor.getColumnIndex("comment_req")));

                    listData.add(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    public long saveProfileFields(List<AccounProfileFieldBean> profileBean) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // An empty list leaves the existing rows in place. A non-empty list replaces the whole
            // table.
            if (profileBean.size() > 0) {
                db.delete("lead_attribute_field_table", null, null);
            }
        } catch (Exception e) {

        }
        long id = 0;
        db.beginTransaction();
        String sql = "insert into lead_attribute_field_table (profile_field_id, profile_field_name, profile_field_status," +
                "profile_field_weight,profile_field_option, profile_field_value_id,profile_field_value) values (?, ?, ?, ?, ?, ?,?);";
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < profileBean.size(); i++) {
                // Every numeric field must parse as a long and every text field must be non-null.
                // A failure on any row skips setTransactionSuccessful, so endTransaction rolls
                // back all inserts.
                statement.bindLong(1, Long.parseLong(profileBean.get(i).getProfile_field_id()));
                statement.bindString(2, profileBean.get(i).getProfile_field_name());
                statement.bindLong(3, Long.parseLong(profileBean.get(i).getProfile_status()));
                statement.bindLong(4, Long.parseLong(profileBean.get(i).getProfile_field_weight()));
                statement.bindLong(5, Long.parseLong(profileBean.get(i).getProfile_field_option()));
                statement.bindLong(6, Long.parseLong(profileBean.get(i).getProfile_value_id()));
                statement.bindString(7, profileBean.get(i).getProfile_value());
                id = statement.executeInsert();
                // One compiled statement is reused for all rows, so the bindings are cleared
                // between rows.
                statement.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Row id of the last executed insert; 0 when the list is empty.
        return id;
    }

    public long updateAccountAdid(String acid, String adid) {
        long count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues fvalues = new ContentValues();
            fvalues.put("adid", adid);
            // Returns the number of updated rows, 0 when no account has this id or the update
            // fails.
            count = db.update("accounts", fvalues, "id=?", new String[]{acid});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public ArrayList<ModuleChatDataBean> getChatMessages(String firebaseId, String timestamp, int chatType, String userId) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModuleChatDataBean> listData = new ArrayList<>();

        Cursor cursor = null;
        try {
            String cols[] = new String[]{"sender_id",
                    "sender_name",
                    "sender_uid",
                    "sender_text",
                    "timestamp",
                    "message_id",
                    "firebase_id",
                    "is_reply",
                    "is_like",
                    "photo_url"
            };

            // Only chatType 1 (replies) and 2 (likes) produce results. The timestamp argument is
            // matched against message_id, and grouping by sender_id keeps one row per sender.
            if (chatType == 1) {
                cursor = db.query("chat_table", cols,
                        "message_id =? AND is_reply=? AND firebase_id=?",
                        new String[]{timestamp, "1", firebaseId}, "sender_id", null, null);
            } else if (chatType == 2 && !userId.isEmpty()) {
                cursor = db.query("chat_table", cols,
                        "sender_uid =? AND message_id =? AND is_like=? AND firebase_id=?",
                        new String[]{userId, timestamp, "1", firebaseId}, "sender_id", null, null);

            } else if (chatType == 2) {
                cursor = db.query("chat_table", cols,
                        "message_id =? AND is_like=? AND firebase_id=?",
                        new String[]{timestamp, "1", firebaseId}, "sender_id", null, null);
            }

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    ModuleChatDataBean data = new ModuleChatDataBean();
                    // sender_id is stored as the key and sender_uid as the sender id. The indices
                    // follow the order of cols.
                    data.setKeyId(cursor.getString(0));
                    data.setSenderName(cursor.getString(1));
                    data.setSenderId(cursor.getString(2));
                    data.setText(cursor.getString(3));
                    data.setTimestamp(cursor.getString(4));
                    data.setMessageId(cursor.getString(5));
                    data.setFirebaseId(cursor.getString(6));
                    data.setIsReply(cursor.getString(7));
                    data.setIsLike(cursor.getString(8));
                    data.setPhotoURL(cursor.getString(9));

                    listData.add(data);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    public ArrayList<ModuleChatDataBean> getChatHistory(String firebaseId, String timestamp) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ModuleChatDataBean> listData = new ArrayList<>();
        Cursor cursor = null;
        try {
            String cols[] = new String[]{"sender_id",
                    "sender_name",
                    "sender_uid",
                    "sender_text",
                    "timestamp",
                    "message_id",
                    "firebase_id",
                    "is_reply",
                    "is_like",
                    "photo_url",
                    "chat_status"
            };
            // Both arguments are required. The query returns a page of at most 25 plain messages
            // older than timestamp, newest first, so passing the oldest timestamp of one page
            // fetches the next older page.
            if (!firebaseId.isEmpty() && !timestamp.isEmpty()) {
                cursor = db.query("chat_table", cols,
                        "is_like =? AND is_reply=? AND firebase_id=? AND timestamp < ?",
                        new String[]{"0", "0", firebaseId, timestamp}, "sender_id", null, "timestamp DESC", "25");
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ModuleChatDataBean data = new ModuleChatDataBean();
                    data.setKeyId(cursor.getString(0));
                    data.setSenderName(cursor.getString(1));
                    data.setSenderId(cursor.getString(2));
                    data.setText(cursor.getString(3));
                    data.setTimestamp(cursor.getString(4));
                    data.setMessageId(cursor.getString(5));
                    data.setFirebaseId(cursor.getString(6));
                    data.setIsReply(cursor.getString(7));
                    data.setIsLike(cursor.getString(8));
                    data.setPhotoURL(cursor.getString(9));
                    data.setStatus(cursor.getString(10));

                    listData.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listData;
    }

    public HashMap<String, Integer> countChatsByFirebaseId(String firebaseid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HashMap<String, Integer> hashmap = new HashMap<>();
        Cursor cursor = null;
        try {
            // Counts non-like messages newer than the thread's timestamp in chat_keys_table. For
            // one id the aggregate has no GROUP BY, so it always returns one row; with no matches
            // that row has a NULL id, and the map then holds null mapped to 0.
            if (!firebaseid.isEmpty())
                cursor = db.rawQuery(" SELECT mo.firebase_id,count(*) FROM chat_table as mo " +
                                "inner join chat_keys_table as ch on ch.firebase_id = mo.firebase_id " +
                                "AND mo.timestamp > ch.timestamp where  mo.firebase_id =? AND mo.is_like = ?",
                        new String[]{firebaseid, "0"});
            else
                cursor = db.rawQuery(" SELECT mo.firebase_id,count(*) FROM chat_table as mo " +
                                "inner join chat_keys_table as ch on ch.firebase_id = mo.firebase_id " +
                                "AND mo.timestamp > ch.timestamp where mo.is_like = ? group by mo.firebase_id order by count(*) desc",
                        new String[]{"0"});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    hashmap.put(cursor.getString(0), cursor.getInt(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hashmap;
    }
}
