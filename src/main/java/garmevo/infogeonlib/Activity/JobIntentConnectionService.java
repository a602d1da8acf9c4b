/*
 * Pushes data queued in the local database to the server in a background job and then listens for
 * new instant alerts. When the network is up and a user id is stored, onHandleWork loads
 * preferences, session headers, the database helper and the S3 client. loginAndSync then checks
 * the session, logging in again on a 401 or 403, and calls syncPendingData. That sends webform
 * reports with their media, account changes, module content batches, showcase files, chat messages
 * and lead data in a fixed order. An accepted upload updates or removes the local rows. Session
 * values, in-progress form ids and alert listener state are static and outlive a single run.
 */
package garmevo.infogeonlib.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import network.ApiService;
import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

import app.res.DrawableRes;
import app.res.ResourceIds;

import utils.AppUtils;
import utils.JsonUtils;

import app.database.LocalDatabase;

import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.ContentPendingJsonBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.GarriLiaBean;
import garmevo.infogeonlib.POJO.GarriLiaDataBean;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.PeriodicDoneReportDetailsBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import garmevo.infogeonlib.POJO.WebformReportDataJSON;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Work arrives through start, which enqueues an intent. JobIntentService then calls onHandleWork
 * on a background thread, so the blocking HTTP and S3 calls in the sync methods run off the main
 * thread. Firebase work is posted back to the main looper through a Handler.
 */
public class JobIntentConnectionService extends JobIntentService {
    /**
     * Assigned in onHandleWork before loginAndSync, and read only by uploadChatPhoto to build the
     * storage reference for a chat image.
     */
    FirebaseStorage firebaseStorage;
    /**
     * Keyed and valued by webform sid. uploadWebformReport puts the sid in before its uploads and
     * removes it at the end, and uploadPendingForms skips any sid still present, so an overlapping
     * run in the same process does not send the same report twice. Being static, it is shared by
     * every instance and is not persisted.
     */
    public static HashMap<Integer, Integer> uploadingSids = new HashMap<>();
    /**
     * Used as the notification channel id on Android O and later. notificationId, below, is the id
     * passed to notify; it grows by one for each unmuted alert id that attachGarriLiaListeners
     * visits.
     */
    static String channelId = "22";
    static int notificationId = 22;
    /**
     * currentFirebaseId is set per id by attachGarriLiaListeners, set again by chatChildListener
     * from each event's path, and read by the notification intent.
     */
    static String currentFirebaseId = "", unusedText = "";
    /**
     * Set only by start and read by showGarriLiaNotification for its intent, PendingIntent and
     * builder; it stays set across runs in the same process.
     */
    static Context appContext;
    /**
     * Alert queries with the listener last attached to them, removed before the next attach.
     */
    static List<Query> attachedAlertQueries = new ArrayList<>();
    /**
     * The listener attached to every query in attachedAlertQueries. chatChildListener belongs to
     * one service instance, so keeping its reference statically lets a later instance remove
     * exactly the listener an earlier one registered.
     */
    static ChildEventListener attachedAlertListener;
    /**
     * Created in onHandleWork only when the network and user id checks pass; the sync and upload
     * methods read and write pending rows through it.
     */
    LocalDatabase dbHelper;
    /**
     * Opened from the private garvezo preferences file; prefsEditor commits the new token and
     * cookie in reauthenticate.
     */
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Both are loaded from AppUtils.getSessionHeaders at the start of each run and replaced after
     * a successful login. Every POST here sends them as the Cookie and X-CSRF-Token headers, and
     * the ApiService calls receive them as arguments.
     */
    private static String sessionCookie;
    private static String csrfToken;
    /**
     * Built by configureS3Client through initS3Client in onHandleWork; every putObject call for
     * report, poll, quiz and showcase media goes through this client.
     */
    AmazonS3 s3Client;
    /**
     * username and password come from preferences with empty defaults; loginAndSync only tries
     * reauthenticate when both are non-empty.
     */
    private String password;
    private String username, uid;
    /**
     * Read from the loginPath resource in onHandleWork and appended to the login base URL by
     * reauthenticate.
     */
    private String endpointPath = "";
    ErrorReporter errorReporter;
    List<String> syncedIds, skippedIds;

    /**
     * Checks the stored session with ApiService.validateSession, then reads the static
     * ApiService.lastStatusCode that the call leaves behind. A 200 goes straight to
     * syncPendingData. A 401 or 403 goes through reauthenticate, which calls syncPendingData
     * itself after a successful login. Any other code, or an exception, ends this step with
     * nothing uploaded, and onHandleWork still attaches the alert listeners afterwards.
     */
    private void loginAndSync() {
        try {

            ApiService.validateSession(sessionCookie, csrfToken, uid);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                // Session is OK to sync content.
                syncPendingData();
            } else if (ApiService.lastStatusCode.equalsIgnoreCase("401")
                    || ApiService.lastStatusCode.equalsIgnoreCase("403")) {

                // Session expired, reauthenticate.
                System.out.println("session expired..");
                System.out.println("session expired");
                // Both values come from preferences with empty defaults; with either missing, the
                // session stays expired and no pending data is sent this run.
                if (!username.isEmpty() && !password.isEmpty()) {
                    reauthenticate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The image is read from <external files>/Garmevo/ChatImages/<photo URL>. The message is saved
     * only from the success callback; a failed upload is logged, and the chat stays pending for
     * the next run.
     */
    private void uploadChatPhoto(final ModuleChatDataBean model) {

        // The photo URL doubles as the storage path, so a chat whose URL is a.jpg is written to
        // a.jpg under the storage root, the same name it has in the local folder.
        try {
            StorageReference fileRef = firebaseStorage.getReference().child(model.getPhotoURL());
            System.out.println("model photo url>>" + model.getPhotoURL());
            File mediaStorageDir = new File(getExternalFilesDir("Garmevo"), "/ChatImages");
            File daoFile = new File(mediaStorageDir, model.getPhotoURL());
            System.out.println("model photo path>>" + daoFile.getPath());
            Uri uri = Uri.fromFile(daoFile);

            // putFile and the listener registration run on the main looper after this method has
            // returned, so sendPendingChats moves on at once and the message is saved later, when
            // the upload completes. Task listeners added without an executor are also called on
            // the main thread.
            Handler mainHandler = new Handler(getMainLooper());

            Runnable uploadThread = new Runnable() {
                @Override
                public void run() {
                    fileRef.putFile(uri)
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {

                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    System.out.println("offline file referenc  path>>>>" + taskSnapshot.getMetadata().getReference().toString());
                                    // The saved URL is the string form of the uploaded object's
                                    // storage reference, taken from the upload metadata, and it
                                    // replaces the local file name in the chat row.
                                    String photoURL = taskSnapshot.getMetadata().getReference().toString();
                                    saveChatMessage(model, photoURL);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception exception) {
                                    System.out.println("offline error image upload>>>>");
                                    exception.printStackTrace();
                                }
                            });
                }
            };
            mainHandler.post(uploadThread);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one chat message to the Realtime Database under channels/<firebaseId>: in replies
     * when isReply is "1", in messages otherwise. It then points the local row and any listening
     * screen at the new key. A fresh bean is built, so only the fields copied here are written,
     * and the timestamp is the current time, not the time the chat was queued. The write is issued
     * with setValue and not awaited; the local update and the broadcast follow at once.
     */
    final void saveChatMessage(ModuleChatDataBean model, String url) {
        try {
            DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();

            if (model.getIsReply().equals("1")) {
                DatabaseReference messageRef = rootRef.child("channels").child(model.getFirebaseId()).child("replies");

                ModuleChatDataBean chatmodel = new ModuleChatDataBean();
                chatmodel.setTimestamp(AppUtils.getCurrentTimestamp());
                chatmodel.setText(model.getText());
                chatmodel.setSenderName(model.getSenderName());
                chatmodel.setSenderId(model.getSenderId());
                // Only replies copy messageId; top-level messages leave it unset.
                chatmodel.setMessageId(model.getMessageId());

                // An empty url, as passed by sendPendingChats for chats without a photo, leaves
                // the photo field unset.
                if (!url.isEmpty()) {
                    chatmodel.setPhotoURL(url);
                }
                // push generates a new unique child key on the client, so the key is known before
                // the write; that same key is then stored locally and broadcast.
                String key = messageRef.getRef().push().getKey();
                messageRef.child(key).setValue(chatmodel);

                System.out.println("new reply key >>>" + key);
                // updateChatPhoto receives the local keyId, the pushed key and the url.
                // broadcastChatKeyUpdate sends the same old and new keys so an open chat screen
                // can swap its entry.
                long rep = dbHelper.updateChatPhoto(model.getKeyId(), key, url);
                broadcastChatKeyUpdate(model.getKeyId(), key);
                System.out.println("old else keyyyy updated>>>" + rep);

            } else {
                DatabaseReference messageRef = rootRef.child("channels").child(model.getFirebaseId()).child("messages");
                ModuleChatDataBean chatmodel = new ModuleChatDataBean();
                chatmodel.setTimestamp(AppUtils.getCurrentTimestamp());
                chatmodel.setText(model.getText());
                chatmodel.setSenderName(model.getSenderName());
                chatmodel.setSenderId(model.getSenderId());


                if (!url.isEmpty()) {
                    chatmodel.setPhotoURL(url);
                }
                String key = messageRef.push().getKey();
                messageRef.child(key).setValue(chatmodel);

                System.out.println("new key >>>" + key);
                // Only the top-level branch updates ModuleChatRoomActivity.lastMessageKey; a reply
                // leaves it as it was.
                ModuleChatRoomActivity.lastMessageKey = key;
                long rep = dbHelper.updateChatPhoto(model.getKeyId(), key, url);
                broadcastChatKeyUpdate(model.getKeyId(), key);
                System.out.println("old keyyyy updated>>>" + rep);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every chat returned by getActiveChats. Chats with a null or empty photo URL are
     * written at once, in list order. Chats with a photo only start an upload, and their messages
     * are written from the upload callback, so they can reach the database after later text
     * messages.
     */
    private void sendPendingChats() {
        try {
            ArrayList<ModuleChatDataBean> chatlist = dbHelper.getActiveChats();
            System.out.println("all pending chat list size >>>" + chatlist.size());

            for (int i = 0; i < chatlist.size(); i++) {
                if (chatlist.get(i).getPhotoURL() == null || chatlist.get(i).getPhotoURL().isEmpty()) {
                    saveChatMessage(chatlist.get(i), "");
                } else {
                    uploadChatPhoto(chatlist.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives one pass over every kind of queued data in a fixed order. That order is webform
     * reports, then account creations, addresses, profile fields and deletions, then the feedback,
     * points, document metrics, quiz, poll and SCORM batches, then showcase files, chats, lead
     * info and lead actions. Each account group has its own try block, so a failure reading one
     * group does not skip the next. syncShowcaseFiles has no catch of its own, so an exception
     * there jumps to the outer catch and skips chats and lead data for this pass.
     */
    private void syncPendingData() {

        try {
            List<WebformReportDataJSON> listJSON = getWebformReports();
            System.out.println("JSON List size:" + listJSON.size());
            // uploadPendingForms handles each report synchronously, including its media uploads,
            // so all reports are finished before any account data is sent.
            if (listJSON.size() > 0) {
                uploadPendingForms(listJSON);
            }
            try {
                List<AccountPendingBean> acc = dbHelper.getAccountUploads();

                for (int i = 0; i < acc.size(); i++) {
                    // Rows with upload status "2" are skipped. uploadAccount writes that status
                    // when the server answers result 2, so such accounts are not sent again.
                    if (!acc.get(i).getUpload_status().equals("2"))
                        uploadAccount(acc.get(i).getJson(), acc.get(i).getId());
                }


            } catch (Exception e) {
            }
            try {
                List<AccountPendingBean> acc = dbHelper.getAccountAddressUploads();
                for (int i = 0; i < acc.size(); i++) {
                    uploadAccountAddress(acc.get(i).getJson(), acc.get(i).getId());
                }
            } catch (Exception e) {
            }
            try {
                List<AccountPendingBean> accfield = dbHelper.getProfileUploads();
                for (int i = 0; i < accfield.size(); i++) {

                    // Profile rows are identified by guid rather than id, and
                    // uploadAccountFieldData deletes the row by that guid on success.
                    uploadAccountFieldData(accfield.get(i).getJson(), accfield.get(i).getGuid());

                }
            } catch (Exception e) {
            }

            try {
                List<AccountPendingBean> accdel = dbHelper.getDeletedAccounts();
                for (int i = 0; i < accdel.size(); i++) {
                    // The numeric id is passed as uploadAccountDelete's guid argument, which
                    // deleteAccountDelete uses as the row key on success.
                    uploadAccountDelete(accdel.get(i).getJson(), String.valueOf(accdel.get(i).getId()));
                    System.out.println("deleted account");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each content step below reads one category of pending content and marks rows
            // uploaded only when its server reports success. All of them send a single request per
            // category except SCORM, which sends one request per row.
            syncModuleFeedback();
            syncModulePoints();
            syncDocumentMetrics();
            syncModuleQuizzes();
            syncModulePolls();
            syncModuleScorm();
            syncShowcaseFiles();
            sendPendingChats();
            syncLeadInfo();
            syncLeadActions();
        } catch (Exception e) {

        }
    }

    /**
     * Uploads the pending webform reports one after another. Each report's media fields are read
     * first. The report is then sent unless its sid is still in uploadingSids, which means another
     * run in this process is already uploading it. Each report has its own try block, so one
     * failing report does not stop the rest.
     */
    private void uploadPendingForms(List<WebformReportDataJSON> listJSON) {
        if (listJSON.size() > 0) {
            for (int i = 0; i < listJSON.size(); i++) {
                try {

                    List<PeriodicDoneReportDetailsBean> jsonDataList = getMediaReportDetails(listJSON.get(i).getSid());

                    if (uploadingSids.get(listJSON.get(i).getSid()) == null) {
                        uploadWebformReport(listJSON.get(i).getFullJson(), String.valueOf(listJSON.get(i).getNid()), jsonDataList, listJSON.get(i).getSid(), listJSON.get(i).getLatitude(), listJSON.get(i).getLongitude());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The context is kept statically; showGarriLiaNotification builds its intent and
     * notification from it.
     */
    public static void start(Context context) {
        appContext = context;
        Intent intent = new Intent(context, JobIntentConnectionService.class);
        // The enqueued intent carries no extras; onHandleWork ignores its content and reads
        // everything from preferences and the database.
        enqueueJobIntent(context, intent);
    }


    /**
     * Handles the quiz entries the server lists under dup_quiz in an accepted batch.
     * uploadModuleQuiz has already marked the whole batch uploaded, so each listed entry is then
     * marked failed with markUploadFailed. Its mid, quiz_id and taken_time from the header are
     * collected for updateHtmlScoreStatus. A response without dup_quiz throws JSONException at the
     * first line and is only logged, leaving every entry marked uploaded.
     */
    private void handleDuplicateQuizzes(JSONObject je, ArrayList<ContentPendingJsonBean> quizAnswers) {
        try {
            JSONArray arraydata = je.getJSONArray("dup_quiz");

            List<HTMLScoreInfoDataBean> listhtml = new ArrayList<HTMLScoreInfoDataBean>();


            for (int k = 0; k < arraydata.length(); k++) {
                // Matching is by exact string equality between the server's entry, reserialised by
                // JSONObject.toString, and the raw JSON stored in the pending row. Any difference
                // in key order, spacing or escaping means no match, and the entry stays marked
                // uploaded.
                String qusjson = arraydata.getJSONObject(k).toString();

                System.out.println("failed module quiz json>>>" + qusjson);

                for (int i = 0; i < quizAnswers.size(); i++) {
                    if (quizAnswers.get(i).getJson().equals(qusjson)) {

                        dbHelper.markUploadFailed(quizAnswers.get(i).getSid());

                        JSONObject jsondata = new JSONObject(qusjson);
                        HTMLScoreInfoDataBean model = new HTMLScoreInfoDataBean();
                        model.setMid(jsondata.getJSONObject("header").getString("mid"));
                        // The header's quiz_id is stored as docid and its taken_time as the taken
                        // date.
                        model.setDocid(jsondata.getJSONObject("header").getString("quiz_id"));
                        model.setTaken_date(jsondata.getJSONObject("header").getString("taken_time"));
                        listhtml.add(model);


                    }
                }
                System.out.println("failed module quiz json size>>>" + listhtml.size());
                // updateHtmlScoreStatus is only called once a match exists, so an unmatched entry
                // causes no database call.
                if(listhtml.size()>0)
                dbHelper.updateHtmlScoreStatus(listhtml);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one queued account as JSON to the add_accounts upload endpoint with the session
     * headers. returnValue stays "FALSE" unless the server answers 200 with a parsable result, and
     * only then is local state changed. Result 1 deletes the queued row and sets the account
     * status to "0". Result 2 marks the upload status "2", which syncPendingData skips from then
     * on, and sets the account status to "1". Any other result leaves the rows as they were but
     * still broadcasts.
     */
    private void uploadAccount(String json, int sid) {
        String returnValue = "FALSE";
        try {

            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/add_accounts/upload");
            StringEntity stringEntity = new StringEntity(json);

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);

            String responseText = EntityUtils.toString(response.getEntity()).trim();
            // The body is read into a string before the connection manager shuts down; after
            // shutdown there would be no connection left to read the entity from.
            httpclient.getConnectionManager().shutdown();
            System.out.println("Response message: " + responseText);

            int responseStatusCode = response.getStatusLine().getStatusCode();
            // The status code is compared as a string, so only exactly 200 counts; a 201 or 204
            // leaves returnValue at "FALSE".
            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {

                System.out.println("Response message: " + responseText);
                JSONObject je = new JSONObject(responseText);
                // Android's getString coerces a number to its string form, so a result of 1 or "1"
                // both compare equal to "1". A missing result key throws and is caught, which
                // keeps "FALSE".
                returnValue = je.getString("result").toString();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!returnValue.equalsIgnoreCase("FALSE")) {
                if (returnValue.equals("1")) {
                    dbHelper.deleteAccountUpload(String.valueOf(sid));
                    dbHelper.updateAccountStatus(String.valueOf(sid), "0");

                } else if (returnValue.equals("2")) {
                    dbHelper.updateAccountUploaded(String.valueOf(sid), "2");

                    dbHelper.updateAccountStatus(String.valueOf(sid), "1");
                }
                broadcastOutboxResult(1);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Sends one queued profile field record to the accounts_field_data endpoint. Only result 1
     * after a 200 removes the queued row, by guid. Any other outcome leaves the row for the next
     * run, and no outbox broadcast is sent either way.
     */
    private void uploadAccountFieldData(String json, String guid) {
        String returnValue = "FALSE";
        try {

            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/accounts_field_data/upload");
            StringEntity stringEntity = new StringEntity(json);

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);

            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            System.out.println("Response message: " + responseText);

            int responseStatusCode = response.getStatusLine().getStatusCode();
            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {

                System.out.println("Response message: " + responseText);
                JSONObject je = new JSONObject(responseText);
                returnValue = je.getString("result").toString();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!returnValue.equalsIgnoreCase("FALSE") && returnValue.equals("1")) {
                dbHelper.deleteAccountProfileUpload(guid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends one queued address to the add_accounts address endpoint. After a 200, result -1 marks
     * the account upload status "2" and the account status "1", and result 0 changes nothing. Any
     * other value is taken as the server's address id: the queued address row is deleted and that
     * value is saved with updateAccountAdid. For example, result 57 deletes the row for local_id
     * and stores "57". A failed request keeps "FALSE" and leaves the row queued.
     */
    private void uploadAccountAddress(String json, int local_id) {
        String returnValue = "FALSE";
        try {

            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/add_accounts/address");
            StringEntity stringEntity = new StringEntity(json);

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);


            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            System.out.println("Response message: " + responseText);

            int responseStatusCode = response.getStatusLine().getStatusCode();
            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {

                System.out.println("Response message: " + responseText);
                JSONObject je = new JSONObject(responseText);
                returnValue = je.getString("result").toString();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!returnValue.equalsIgnoreCase("FALSE")) {
                if (returnValue.equals("-1")) {

                    dbHelper.updateAccountUploaded(String.valueOf(local_id), "2");

                    dbHelper.updateAccountStatus(String.valueOf(local_id), "1");
                } else if (!returnValue.equals("0")) {

                    dbHelper.deleteAddressUpload(String.valueOf(local_id));


                    dbHelper.updateAccountAdid(String.valueOf(local_id), returnValue);

                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Sends one queued account deletion. Only result 1 after a 200 deletes the queued row, keyed
     * by the guid argument; anything else keeps it for the next run.
     */
    private void uploadAccountDelete(String json, String guid) {
        String returnValue = "FALSE";
        try {

            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/account_delete/upload");
            StringEntity stringEntity = new StringEntity(json);

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);

            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            System.out.println("Response message: " + responseText);

            int responseStatusCode = response.getStatusLine().getStatusCode();
            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {

                System.out.println("Response message: " + responseText);
                JSONObject je = new JSONObject(responseText);
                returnValue = je.getString("result").toString();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!returnValue.equalsIgnoreCase("FALSE")) {
                if (returnValue.equals("1")) {
                    dbHelper.deleteAccountDelete(guid);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Posts the whole document metrics batch built by syncDocumentMetrics in one request. The body
     * is parsed only after a 200, and only a status of "true" marks every row in qlist uploaded,
     * so the batch succeeds or stays pending as a whole. A non-JSON body or a missing status
     * throws and is logged, with nothing marked.
     */
    private void uploadDocumentMetrics(JSONObject jo, ArrayList<ContentPendingJsonBean> qlist) {


        try {
            int responseStatusCode = 0;
            String returnValue = "";
            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/document_metrics/upload");
            StringEntity stringEntity = new StringEntity(jo.toString());

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);
            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            responseStatusCode = response.getStatusLine().getStatusCode();
            System.out.println("module metrics >>>" + responseText);
            System.out.println("module metrics response code>>>" + responseStatusCode);
            // returnValue works only as a flag: "TRUE" after a 200, empty otherwise. Only that
            // flag decides whether the body is parsed.
            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {
                returnValue = "TRUE";
            } else {
                returnValue = "";
            }
            if (!returnValue.isEmpty()) {
                JSONObject je = new JSONObject(responseText);
                String rs = je.getString("status");
                if (rs.equals("true")) {
                    for (int i = 0; i < qlist.size(); i++) {
                        dbHelper.markContentUploaded(qlist.get(i).getSid());
                    }
                    broadcastOutboxResult(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Posts the lead action batch. A non-200 status blanks responseText so nothing is parsed.
     * Otherwise an output of "true" deletes each queued row by id. This upload sends no outbox
     * broadcast.
     */
    private void uploadLeadActionData(JSONObject jo, List<AccountPendingBean> acc) {


        try {
            int responseStatusCode = 0;
            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/leads_action_data/upload");
            StringEntity stringEntity = new StringEntity(jo.toString());

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);

            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            responseStatusCode = response.getStatusLine().getStatusCode();
            System.out.println("lead action data >>>" + responseText);
            System.out.println("lead action data response code>>>" + responseStatusCode);

            if (!String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {
                responseText = "";
            }

            if (!responseText.isEmpty()) {
                JSONObject je = new JSONObject(responseText);
                String returnValue = je.getString("output").toString();
                if (returnValue.equals("true")) {
                    for (int i = 0; i < acc.size(); i++) {
                        dbHelper.deleteLeadUploadJson(String.valueOf(acc.get(i).getId()));
                    }

                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Posts the pending leads batch. On a 200 whose status is "true", each queued row is deleted
     * by guid and the response's single cid and mid are applied to every lead in the batch,
     * followed by an outbox broadcast. Both cid and mid are read before the loop, so a missing one
     * throws before any row is touched.
     */
    private void uploadLeadInfo(JSONObject jo, List<AccountPendingBean> acc) {


        try {
            int responseStatusCode = 0;
            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/lead_info/upload");
            StringEntity stringEntity = new StringEntity(jo.toString());

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);


            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            responseStatusCode = response.getStatusLine().getStatusCode();
            System.out.println("lead data >>>" + responseText);
            System.out.println("lead data response code>>>" + responseStatusCode);

            if (!String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {
                responseText = "";
            }

            if (!responseText.isEmpty()) {
                JSONObject je = new JSONObject(responseText);
                String rs = je.getString("status").toString();
                if (rs.equals("true")) {
                    String cid = je.getString("cid").toString();
                    String mid = je.getString("mid").toString();
                    for (int i = 0; i < acc.size(); i++) {
                        dbHelper.deleteLeadUpload(acc.get(i).getGuid());
                        dbHelper.updateLeadModule(mid, cid, acc.get(i).getGuid());
                    }

                    broadcastOutboxResult(1);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Posts the module points batch. A 200 with status "true" marks every row uploaded and
     * broadcasts; any other answer leaves all rows pending.
     */
    private void uploadModulePoints(JSONObject jo, ArrayList<ContentPendingJsonBean> qlist) {


        try {
            int responseStatusCode = 0;
            String returnValue = "";
            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/module_points/upload");
            StringEntity stringEntity = new StringEntity(jo.toString());

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);
            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            responseStatusCode = response.getStatusLine().getStatusCode();
            System.out.println("module points >>>" + responseText);
            System.out.println("module points response code>>>" + responseStatusCode);
            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {
                returnValue = "TRUE";
            } else {
                returnValue = "";
            }
            if (!returnValue.isEmpty()) {
                JSONObject je = new JSONObject(responseText);
                String rs = je.getString("status");
                if (rs.equals("true")) {
                    for (int i = 0; i < qlist.size(); i++) {
                        dbHelper.markContentUploaded(qlist.get(i).getSid());
                    }
                    broadcastOutboxResult(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same flow as uploadModulePoints, against the module poll endpoint. On success it also sets
     * the static PollResultOverviewActivity.isCompleted to true before broadcasting.
     */
    private void uploadModulePoll(JSONObject jo, ArrayList<ContentPendingJsonBean> qlist) {


        try {
            int responseStatusCode = 0;
            String returnValue = "";
            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/module_poll/upload");
            StringEntity stringEntity = new StringEntity(jo.toString());

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);
            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            responseStatusCode = response.getStatusLine().getStatusCode();
            System.out.println("module poll >>>" + responseText);
            System.out.println("module poll response code>>>" + responseStatusCode);
            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {
                returnValue = "TRUE";
            } else {
                returnValue = "";
            }
            if (!returnValue.isEmpty()) {
                JSONObject je = new JSONObject(responseText);
                String rs = je.getString("status");
                if (rs.equals("true")) {
                    for (int i = 0; i < qlist.size(); i++) {
                        dbHelper.markContentUploaded(qlist.get(i).getSid());
                    }
                    PollResultOverviewActivity.isCompleted = true;
                    broadcastOutboxResult(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Posts the quiz batch. On a 200 with status "true", every row is marked uploaded first, then
     * handleDuplicateQuizzes marks the entries the server listed as duplicates as failed, and only
     * then is the broadcast sent.
     */
    private void uploadModuleQuiz(JSONObject jo, ArrayList<ContentPendingJsonBean> qlist) {


        try {
            int responseStatusCode = 0;
            String returnValue = "";
            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/module_quiz/upload");
            StringEntity stringEntity = new StringEntity(jo.toString());

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);
            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            responseStatusCode = response.getStatusLine().getStatusCode();
            System.out.println("module quiz >>>" + responseText);
            System.out.println("module quiz response code>>>" + responseStatusCode);
            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {
                returnValue = "TRUE";
            } else {
                returnValue = "";
            }
            if (!returnValue.isEmpty()) {
                JSONObject je = new JSONObject(responseText);
                String rs = je.getString("status");
                if (rs.equals("true")) {
                    for (int i = 0; i < qlist.size(); i++) {
                        dbHelper.markContentUploaded(qlist.get(i).getSid());
                    }

                    handleDuplicateQuizzes(je, qlist);
                    broadcastOutboxResult(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Posts the module feedback batch. A 200 with status "true" marks every row uploaded and
     * broadcasts.
     */
    private void uploadModuleFeedback(JSONObject jo, ArrayList<ContentPendingJsonBean> qlist) {


        try {
            int responseStatusCode = 0;
            String returnValue = "";
            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/module_feedback/upload");
            StringEntity stringEntity = new StringEntity(jo.toString());

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);
            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            responseStatusCode = response.getStatusLine().getStatusCode();
            System.out.println("module feedback >>>" + responseText);
            System.out.println("module feedback response code>>>" + responseStatusCode);
            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {
                returnValue = "TRUE";
            } else {
                returnValue = "";
            }
            if (!returnValue.isEmpty()) {
                JSONObject je = new JSONObject(responseText);
                String rs = je.getString("status");
                if (rs.equals("true")) {
                    for (int i = 0; i < qlist.size(); i++) {
                        dbHelper.markContentUploaded(qlist.get(i).getSid());
                    }
                    broadcastOutboxResult(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Posts one SCORM row at a time, as prepared by syncModuleScorm. Unlike the other content
     * uploads, it targets the trainings path and expects status "Success", compared
     * case-sensitively, so "success" or "true" leaves the row pending.
     */
    private void uploadModuleScorm(JSONObject jo, ArrayList<ContentPendingJsonBean> qlist) {


        try {
            System.out.println("scorm upload json data>>>" + jo.toString());

            int responseStatusCode = 0;
            String returnValue = "";
            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/trainings/store_sco_data/upload");
            StringEntity stringEntity = new StringEntity(jo.toString());

            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);
            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            responseStatusCode = response.getStatusLine().getStatusCode();
            System.out.println("module scorm >>>" + responseText);
            System.out.println("module scorm response code>>>" + responseStatusCode);
            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {
                returnValue = "TRUE";
            } else {
                returnValue = "";
            }
            if (!returnValue.isEmpty()) {
                JSONObject je = new JSONObject(responseText);
                String rs = je.getString("status");
                if (rs.equals("Success")) {
                    for (int i = 0; i < qlist.size(); i++) {
                        dbHelper.markContentUploaded(qlist.get(i).getSid());
                    }
                    broadcastOutboxResult(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Uploads one webform report. Every photo, video and voice field is first sent to S3 and
     * registered through ApiService.uploadFile, whose fid replaces the field's value in data.data.
     * Only if all of that worked is the report itself posted. Files already recorded by
     * getFormSubmitFiles are not sent to S3 again; only their fid is requested anew, so a retry
     * after a partial failure reuses earlier uploads.
     */
    private void uploadWebformReport(String fullJson, String nid, List<PeriodicDoneReportDetailsBean> jsonDataList,
                                     int sid, String latitude, String longitude) {

        try {
            // The stored JSON is cleaned and formatted before parsing. The media loop and the
            // final payload both work on oj3 from this parsed copy, so the queued row itself is
            // never changed here.
            String json = AppUtils.formatJson(AppUtils.cleanJson(fullJson));

            uploadingSids.put(sid, sid);

            String uid_ = prefs.getString("uid", "");
            String cmid = prefs.getString("cmid", "");
            // Set to 0 as soon as any media field fails; the report is only sent while it stays 1.
            int snow = 1;
            // Maps field id to the object name saved by an earlier run for this sid and nid. A
            // field present here goes to the else branches below and skips S3.
            HashMap<Integer, String> uploadedImages = dbHelper.getFormSubmitFiles(String.valueOf(sid), nid);

            JSONObject oj1 = (JSONObject) new JSONTokener(json).nextValue();
            JSONObject oj2 = oj1.getJSONObject("data");
            JSONObject oj3 = oj2.getJSONObject("data");

            for (PeriodicDoneReportDetailsBean key : jsonDataList) {
                if (key.getFieldType().equalsIgnoreCase("video")) {

                    String imageSDCardPath = "";

                    imageSDCardPath = key.getFieldValue();
                    if (uploadedImages.get(key.getFieldId()) == null) {

                        // The object name joins uid, the current timestamp, nid and field id. With
                        // uid 7, nid 12 and field 5 it reads report-7-<timestamp>-12_5.mp4, stored
                        // under <cmid>/checkin-files/ in the bucket.
                        String Name = nid + "_" + String.valueOf(key.getFieldId());

                        String mResult = "report-" + uid_ + "-" + AppUtils.getCurrentTimestamp() + "-" + Name + ".mp4";

                        // A null field value leaves this as a file with an empty path, which does
                        // not exist. The field is then skipped without changing snow and keeps its
                        // original value in the payload.
                        File objectFile = new File("");
                        if (key.getFieldValue() != null) {
                            objectFile = new File(key.getFieldValue());
                        }
                        if (objectFile.exists()) {

                            System.out.println("mResult videooo>>>>>>>" + mResult);
                            String s3path = "apps.company.example/" + cmid + "/checkin-files/" + mResult;
                            String r;
                            try {
                                PutObjectRequest por = new PutObjectRequest("company-test", s3path, new java.io.File(imageSDCardPath));
                                s3Client.putObject(por);

                                r = "success";
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                r = "";
                                snow = 0;
                            }

                            // Only a successful S3 put is recorded with insertFormSubmitFile, and
                            // that record is what lets a later run take the else branch for this
                            // field.
                            if (!r.equals("")) {
                                dbHelper.insertFormSubmitFile(nid, String.valueOf(sid), String.valueOf(key.getFieldId()), mResult);

                                // The file is registered by name with uploadFile. A missing, empty
                                // or 0 fid clears snow. A valid one replaces the field value with
                                // a one-element array such as ["345"].
                                String fullJSONText = ApiService.uploadFile(mResult, "mp4", sessionCookie, csrfToken);

                                String fidValue = JsonUtils.getValue(fullJSONText, "fid");

                                if (!fidValue.isEmpty() && !fidValue.equals("0")) {
                                    JSONArray jsonArray = new JSONArray();

                                    jsonArray.put(fidValue);
                                    oj3.put(String.valueOf(key.getFieldId()), jsonArray);

                                } else {
                                    snow = 0;
                                }
                            }

                        }
                    } else {
                        // An earlier run already stored this file in S3, so only the fid is
                        // requested again, using its stored name.
                        String fullJSONText = ApiService.uploadFile(uploadedImages.get(key.getFieldId()),
                                "mp4", sessionCookie, csrfToken);

                        String fidValue = JsonUtils.getValue(fullJSONText, "fid");

                        if (!fidValue.isEmpty() && !fidValue.equals("0")) {
                            JSONArray jsonArray = new JSONArray();

                            jsonArray.put(fidValue);
                            oj3.put(String.valueOf(key.getFieldId()), jsonArray);

                        } else {
                            snow = 0;
                        }
                    }

                } else if (key.getFieldType().equalsIgnoreCase("photo")) {

                    String imageSDCardPath = key.getFieldValue();
                    if (uploadedImages.get(key.getFieldId()) == null) {

                        String Name = nid + "_" + String.valueOf(key.getFieldId());

                        String mResult = "report-" + uid_ + "-" + AppUtils.getCurrentTimestamp() + "-" + Name + ".png";


                        File objectFile = new File(key.getFieldValue());
                        // A photo file that no longer exists is skipped without clearing snow, so
                        // the report can still be sent with the field's original value.
                        if (objectFile.exists()) {

                            String s3path = "apps.company.example/" + cmid + "/checkin-files/" + mResult;
                            String r;
                            try {
                                PutObjectRequest por = new PutObjectRequest("company-test", s3path, new java.io.File(imageSDCardPath));

                                ObjectMetadata om = new ObjectMetadata();

                                om.setContentType("image/jpeg");
                                por.setMetadata(om);


                                s3Client.putObject(por);

                                r = "success";
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                r = "";
                                snow = 0;
                            }
                            if (!r.equals("")) {
                                dbHelper.insertFormSubmitFile(nid, String.valueOf(sid), String.valueOf(key.getFieldId()), mResult);

                                String fullJSONText = ApiService.uploadFile(mResult, "png", sessionCookie, csrfToken);

                                String fidValue = JsonUtils.getValue(fullJSONText, "fid");

                                if (!fidValue.isEmpty() && !fidValue.equals("0")) {
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(fidValue);
                                    oj3.put(String.valueOf(key.getFieldId()), jsonArray);

                                } else {
                                    snow = 0;
                                }

                            }

                        }
                    } else {
                        String fullJSONText = ApiService.uploadFile(uploadedImages.get(key.getFieldId()),
                                "png", sessionCookie, csrfToken);

                        String fidValue = JsonUtils.getValue(fullJSONText, "fid");

                        if (!fidValue.isEmpty() && !fidValue.equals("0")) {
                            JSONArray jsonArray = new JSONArray();

                            jsonArray.put(fidValue);
                            oj3.put(String.valueOf(key.getFieldId()), jsonArray);

                        } else {
                            snow = 0;
                        }

                    }


                } else if (key.getFieldType().equalsIgnoreCase("voice")) {
                    // Voice fields hold only a base name, and the file is expected at <media
                    // folder>/<nid>/<name>.mp3. No existence check is made, so a missing file
                    // makes putObject throw, which clears snow and holds the report back.
                    if (uploadedImages.get(key.getFieldId()) == null) {
                        String voiceName = key.getFieldValue();
                        File objectFile = new File(getExternalFilesDir(AppUtils.MEDIA_FOLDER)
                                + File.separator + nid + File.separator + voiceName + ".mp3");
                        String Name = nid + "_" + String.valueOf(key.getFieldId());
                        String mResult = "report-" + uid_ + "-" + AppUtils.getCurrentTimestamp() + "-" + Name + ".mp3";
                        String s3path = "apps.company.example/" + cmid + "/checkin-files/" + mResult;
                        String r;
                        try {

                            PutObjectRequest por = new PutObjectRequest("company-test", s3path, objectFile);
                            s3Client.putObject(por);

                            r = "success";
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            r = "";
                            snow = 0;
                        }
                        if (!r.equals("")) {
                            dbHelper.insertFormSubmitFile(nid, String.valueOf(sid), String.valueOf(key.getFieldId()), mResult);
                            String fullJSONText = ApiService.uploadFile(mResult, "mp3", sessionCookie, csrfToken);
                            String fidValue = JsonUtils.getValue(fullJSONText, "fid");

                            if (!fidValue.isEmpty() && !fidValue.equals("0")) {
                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(fidValue);
                                oj3.put(String.valueOf(key.getFieldId()), jsonArray);

                            } else {
                                snow = 0;
                            }

                        }

                    } else {
                        String fullJSONText = ApiService.uploadFile(uploadedImages.get(key.getFieldId()),
                                "mp3", sessionCookie, csrfToken);

                        String fidValue = JsonUtils.getValue(fullJSONText, "fid");

                        if (!fidValue.isEmpty() && !fidValue.equals("0")) {
                            JSONArray jsonArray = new JSONArray();

                            jsonArray.put(fidValue);
                            oj3.put(String.valueOf(key.getFieldId()), jsonArray);

                        } else {
                            snow = 0;
                        }
                    }


                }
            }


            // Reached only when no media step cleared snow. The posted body wraps everything in
            // data: location with the given latitude and longitude, the updated field object, nid,
            // and guid, due_date and cust_guid copied from the stored data. code_data and
            // points_data arrays are added when present. A missing guid, due_date or cust_guid
            // throws and skips the post.
            if (snow == 1) {

                JSONObject locationJson = new JSONObject();
                locationJson.put("longitude", longitude);
                locationJson.put("latitude", latitude);

                JSONObject jb = new JSONObject();
                jb.put("location", locationJson);
                jb.put("data", oj3);
                jb.put("nid", nid);
                jb.put("guid", oj2.getString("guid"));
                jb.put("due_date", oj2.getString("due_date"));
                jb.put("cust_guid", oj2.getString("cust_guid"));


                if (oj2.has("code_data")) {
                    jb.put("code_data", oj2.getJSONArray("code_data"));
                }
                if (oj2.has("points_data")) {
                    jb.put("points_data", oj2.getJSONArray("points_data"));
                }

                JSONObject jbj = new JSONObject();
                jbj.put("data", jb);


                //passing parameters in post request
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(
                        "https://apps.company.example/infocapture/infoform_upload/retrieve");
                StringEntity stringEntity = new StringEntity(jbj.toString());
                stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(stringEntity);
                httppost.setHeader("X-CSRF-Token", csrfToken);
                httppost.setHeader("Cookie", sessionCookie);
                // Execute and get the response.
                HttpResponse response = httpclient.execute(httppost);

                String responseText = EntityUtils.toString(response.getEntity()).trim();
                httpclient.getConnectionManager().shutdown();
                System.out.println("Response message: " + responseText);

                int responseStatusCode = response.getStatusLine().getStatusCode();


                // These are the defaults used when parsing fails part way. Keys are read in the
                // order status, sid, data, so a body with status and sid but no data keeps the
                // first two and leaves dataId empty.
                String statusText = "";
                String infoId = "0";
                String dataId = "";
                try {
                    JSONObject jo = new JSONObject(responseText);
                    statusText = jo.getString("status");
                    infoId = jo.getString("sid");
                    dataId = jo.getString("data");

                } catch (Exception e) {
                    dataId = "";
                }


                // Three outcomes set the upload status. "true" with any sid other than -1 sets
                // "1"; "false" with sid -1 sets "-1" and stores the data field; "false" with sid
                // -2 sets "-2". Anything else, such as an unparsable body, leaves the upload
                // status alone. updateFormSubmission still receives infoId, "0" by default, and
                // the outbox broadcast is still sent.
                if (statusText.equalsIgnoreCase("true") && !infoId.equals("-1")) {
                    dbHelper.updateWebformUpload(String.valueOf(sid), "1", "");

                } else if (statusText.equalsIgnoreCase("false") && infoId.equals("-1")) {


                    dbHelper.updateWebformUpload(String.valueOf(sid), "-1", dataId);


                } else if (statusText.equalsIgnoreCase("false") && infoId.equals("-2")) {

                    dbHelper.updateWebformUpload(String.valueOf(sid), "-2", "");

                }

                dbHelper.updateFormSubmission(String.valueOf(sid), infoId);

                broadcastOutboxResult(1);
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions are logged and also sent to errorReporter as a non-fatal report that
            // includes the thread name.
            errorReporter.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build());
        }
        try {
            // Runs after the main try even when it threw, so the sid is eligible again on the next
            // pass. When snow was cleared, nothing was posted and the report's upload status is
            // left unchanged.
            uploadingSids.remove(sid);
        } catch (Exception e) {
        }
    }

    /**
     * Puts the showcase file from its local path into the bucket under
     * <cmid>/showcase-files/<file_path>, then posts its metadata. A failed put throws before
     * uploadShowcaseData is called, so metadata is only sent for files that reached S3.
     */
    private void uploadShowcaseFile(ShowcaseDataBean model) {

        try {

            String uid_ = prefs.getString("uid", "");
            String cmid = prefs.getString("cmid", "");
            String s3path = "apps.company.example/" + cmid + "/showcase-files/" + model.getFile_path();

            java.io.File file = new java.io.File(model.getLocalPath());
            PutObjectRequest por = new PutObjectRequest("company-test", s3path, file);
            s3Client.putObject(por);

            System.out.println("File uploaded Showcase: " + model.getFile_path());
            uploadShowcaseData(model);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one showcase record as a one-element data array, with showcase_matching empty and
     * status 1. Any 200 marks the record synced by guid and broadcasts, without looking at the
     * body.
     */
    private void uploadShowcaseData(ShowcaseDataBean model) {

        try {
            JSONObject jb = new JSONObject();
            jb.put("mid", model.getMid());
            jb.put("config_id", model.getConfig_id());
            jb.put("guid", model.getGuid());
            jb.put("file_name", model.getFile_name());
            jb.put("file_path", model.getFile_path());
            jb.put("showcase_matching", "");
            jb.put("submitted_date", model.getSubmitted_date());
            jb.put("status", 1);

            JSONArray ja = new JSONArray();
            ja.put(jb);

            JSONObject jbj = new JSONObject();
            jbj.put("data", ja);

            //passing parameters in post request
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(
                    "https://apps.company.example/infocapture/showcase_data/upload");
            StringEntity stringEntity = new StringEntity(jbj.toString());
            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httppost.setEntity(stringEntity);
            httppost.setHeader("X-CSRF-Token", csrfToken);
            httppost.setHeader("Cookie", sessionCookie);

            HttpResponse response = httpclient.execute(httppost);

            String responseText = EntityUtils.toString(response.getEntity()).trim();
            httpclient.getConnectionManager().shutdown();
            System.out.println("Response message Showcase: " + responseText);

            int responseStatusCode = response.getStatusLine().getStatusCode();

            if (String.valueOf(responseStatusCode).equalsIgnoreCase("200")) {

                System.out.println("Response message Showcase: " + responseText);
                dbHelper.markRecordSynced(model.getGuid());

                broadcastOutboxResult(1);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with the stored username and password at the base URL plus endpointPath. On a 200 it
     * builds the new session from the result: a session_name=sessid cookie and the token. The uid
     * is parsed before anything is saved, so a result without user.uid throws
     * NumberFormatException and nothing is stored. On success the token, cookie and login flag are
     * committed, the static session is replaced, push registration is renewed when a registration
     * id exists, and syncPendingData runs with the new session.
     */
    private void reauthenticate() {

        try {

            String loginUrl = "https://apps.company.example/infocapture/" + endpointPath;
            // Login.
            String result = ApiService.login(username, password, loginUrl);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {

                String session_name = "";

                session_name = JsonUtils.getValue(
                        result, "session_name");

                String sessid = "";

                sessid = JsonUtils.getValue(
                        result, "sessid");

                String token = "";

                token = JsonUtils.getValue(
                        result, "token");

                // This local sessionCookie shadows the static field, which is why the static one
                // is assigned through the class name below. With session_name S and sessid X the
                // cookie is S=X.
                String sessionCookie = session_name + "=" + sessid;
                Integer uid = Integer.parseInt(extractUserField(result, "uid"));
                prefsEditor.putString("token", token);
                prefsEditor.putString("Cookie", sessionCookie);
                prefsEditor.putBoolean("already_login", true);
                prefsEditor.commit();

                // The uploads below send the new session.
                JobIntentConnectionService.sessionCookie = sessionCookie;
                csrfToken = token;

                String tokenTemp = prefs.getString("registration_id", "");
                if (!tokenTemp.isEmpty()) {
                    System.out.println("I have registration Id");

                    // Push registration is sent with the freshly built cookie and token, not the
                    // values loaded at the start of the run.
                    ApiService.registerPushNotification(sessionCookie, token,
                            "https://apps.company.example/infocapture/", tokenTemp);

                } else {
                    System.out.println("I don't have registration Id");

                    System.out.println("I don't have registration Id");
                }

                syncPendingData();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-attaches instant alert listeners for every id from getGarriLiaFirebaseIds. The work is
     * posted to the main looper, apart from the worker thread. It first detaches the listener that
     * earlier runs left on their queries, so repeated runs do not stack listeners. Then, for each
     * unmuted id with at least one stored alert, it listens on InstantAlerts/<id>/<uid> from the
     * last stored key onwards.
     */
    private void attachGarriLiaListeners() {
        Handler mainHandler = new Handler(getMainLooper());
        Runnable uploadThread = new Runnable() {
            @Override
            public void run() {

                for (Query attached : attachedAlertQueries) {
                    attached.removeEventListener(attachedAlertListener);
                }
                attachedAlertQueries.clear();
                attachedAlertListener = chatChildListener;

                ArrayList<String> firebaseIds = dbHelper.getGarriLiaFirebaseIds();
                for (int i = 0; i < firebaseIds.size(); i++) {
                    // uid is read again from preferences for each id, with an empty default.
                    String uid = prefs.getString("uid", "");
                    String firebaseId = firebaseIds.get(i);
                    // The listener sets currentFirebaseId from each event's path when it arrives.
                    currentFirebaseId = firebaseId;
                    Query mDatabaseReference = FirebaseDatabase.getInstance().getReference()
                            .child("InstantAlerts").child(firebaseIds.get(i)).child(uid);

                    ArrayList<GarriLiaBean> instantalerts = dbHelper.getInstantAlerts(
                            firebaseId);

                    // The first row returned for the id supplies its settings. A mute status other
                    // than "0" skips the id entirely, with no listener and no notificationId
                    // change.
                    if (instantalerts.get(0).getMuteStatus().equals("0")) {
                        ArrayList<GarriLiaDataBean> instantalertsdata = dbHelper.getInstantAlerts(
                                firebaseId, "");
                        long timeStamp = 0;
                        int size = instantalertsdata.size();
                        if (instantalertsdata.size() > 0) {
                            // Listen from the last stored alert onwards.
                            timeStamp = size - 1;
                            // With three stored alerts, index 2 is used, so that alert's chat id
                            // is the start key. startAt is inclusive, so that alert is delivered
                            // again on attach. onChildAdded only acts when getInstantAlerts finds
                            // no row for that id and key.
                            String alertKey = instantalertsdata.get((int) timeStamp).getChatId();
                            Query alertQuery = mDatabaseReference.orderByKey().startAt(alertKey);
                            alertQuery.addChildEventListener(chatChildListener);
                            attachedAlertQueries.add(alertQuery);
                        }

                        // This is incremented once per unmuted id, whether or not a listener was
                        // attached. showGarriLiaNotification posts under the value current at
                        // that moment.
                        notificationId++;
                    }


                }
            }
        };
        mainHandler.post(uploadThread);


    }

    /**
     * Only onChildAdded acts; the other callbacks do nothing. Each new child is stored once, keyed by
     * currentFirebaseId and the child key, and the unread count may raise a notification.
     */
    ChildEventListener chatChildListener = new ChildEventListener() {
        // Reads message, time, type and uid from the new child. When getInstantAlerts finds no row
        // for this id and key, the alert is built with viewed time "0" and saved only if its type
        // is "exceptions". The unviewed count for the id then decides whether a notification is
        // shown with that count and the id's title, for example "3 notifications from <title>".
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            try {
                String keyValue = dataSnapshot.getKey();
                // The path is InstantAlerts/<id>/<uid>/<key>, so the id is two levels up.
                currentFirebaseId = dataSnapshot.getRef().getParent().getParent().getKey();

                // The child value is cast to a map; a child holding a plain value would throw
                // ClassCastException, which the catch below logs.
                Map<String, Object> msgMap = (Map<String, Object>) dataSnapshot.getValue();
                String messageText = "";
                String messageTime = "";
                String messageType = "";
                String uid_value = "";
                long timeStamp = 0;
                long uidNumber = 0;
                messageText = (String) msgMap.get("message");
                Object timestampObj = msgMap.get("time");
                // The time may be stored either as a number or as a string.
                if (timestampObj instanceof Long) {
                    timeStamp = (Long) timestampObj;
                    messageTime = "0";
                } else if (timestampObj instanceof String) {
                    messageTime = (String) timestampObj;
                }
                messageType = (String) msgMap.get("type");

                Object alertuid = msgMap.get("uid");
                // The uid may be stored either as a number or as a string.
                if (alertuid instanceof Long) {
                    uidNumber = (Long) alertuid;
                    uid_value = "0";

                } else if (alertuid instanceof String) {
                    uid_value = (String) alertuid;

                }

                ArrayList<GarriLiaDataBean> dbChats = dbHelper.getInstantAlerts(currentFirebaseId,
                        keyValue);

                if (dbChats.size() == 0) {

                    ArrayList<GarriLiaDataBean> instantalertsdata = new ArrayList<GarriLiaDataBean>();
                    GarriLiaDataBean model = new GarriLiaDataBean();
                    model.setFirebaseId(currentFirebaseId);
                    model.setChatId(keyValue);
                    model.setMessage(messageText);
                    if (timestampObj instanceof Long) {
                        model.setTime(String.valueOf(timeStamp));
                    } else if (timestampObj instanceof String) {
                        model.setTime(messageTime);
                    }
                    model.setType(messageType);

                    // As with time, a Long uid is saved in decimal and a String as is; any other
                    // type leaves the uid unset.
                    if (alertuid instanceof Long) {
                        model.setUid(String.valueOf(uidNumber));
                    } else if (alertuid instanceof String) {
                        model.setUid(uid_value);
                    }
                    model.setViewedTime("0");


                    // Only alerts of type exceptions are saved. For other types saveInstantAlerts
                    // receives an empty list, so the same child is again not found as stored the
                    // next time it is delivered.
                    if (messageType.equals("exceptions")) {
                        instantalertsdata.add(model);
                    }

                    dbHelper.saveInstantAlerts(instantalertsdata);
                    // The count covers every unviewed alert stored for this id, not just this one,
                    // so the message reports the running total.
                    int unreadCount = dbHelper.countUnviewedAlerts(currentFirebaseId);

                    if (unreadCount > 0) {

                        ArrayList<GarriLiaBean> instantalerts = dbHelper.getInstantAlerts(
                                currentFirebaseId);
                        showGarriLiaNotification(unreadCount + " notifications from " + instantalerts.get(0)
                                .getTitle(), instantalerts.get(0)
                                .getTitle());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(DatabaseError p1) {

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildMoved(DataSnapshot p1, String p2) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }
    };


    /**
     * Collects pending content of category "2" into one data array and sends it through
     * uploadDocumentMetrics. Any row whose JSON does not parse throws out of the loop, and the
     * silent catch means no row in the category is sent this run.
     */
    private void syncDocumentMetrics() {
        // module_docs
        try {
            ArrayList<ContentPendingJsonBean> qlist = dbHelper.getPendingContent("2", "");
            JSONArray jarray = new JSONArray();

            for (int i = 0; i < qlist.size(); i++) {
                JSONObject jo = new JSONObject(qlist.get(i).getJson());
                jarray.put(jo);
            }

            if (qlist.size() > 0) {
                JSONObject jo = new JSONObject();
                jo.put("data", jarray);
                uploadDocumentMetrics(jo, qlist);
            }
            System.out.println("module docs  metrics json size >>>" + qlist.size());
        } catch (Exception e) {
        }
    }

    /**
     * Sends every row from getPendingAccounts as one lead action batch. A row with invalid JSON
     * stops the whole batch, and the exception is logged.
     */
    private void syncLeadActions() {
        try {
            List<AccountPendingBean> qlist = dbHelper.getPendingAccounts();
            JSONArray jarray = new JSONArray();

            for (int i = 0; i < qlist.size(); i++) {
                JSONObject jo = new JSONObject(qlist.get(i).getJson());
                jarray.put(jo);
            }

            if (qlist.size() > 0) {
                JSONObject jo = new JSONObject();
                jo.put("data", jarray);
                uploadLeadActionData(jo, qlist);
            }
            System.out.println("lead data json size >>>" + qlist.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every row from getPendingLeads as one batch through uploadLeadInfo. As with lead
     * actions, one row with invalid JSON stops the whole batch.
     */
    private void syncLeadInfo() {
        try {
            List<AccountPendingBean> qlist = dbHelper.getPendingLeads();
            JSONArray jarray = new JSONArray();

            for (int i = 0; i < qlist.size(); i++) {
                JSONObject jo = new JSONObject(qlist.get(i).getJson());
                jarray.put(jo);
            }

            if (qlist.size() > 0) {
                JSONObject jo = new JSONObject();
                jo.put("data", jarray);
                uploadLeadInfo(jo, qlist);
            }
            System.out.println("lead data json size >>>" + qlist.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the feedback batch from category "0". A row that fails to parse stops the batch
     * silently.
     */
    private void syncModuleFeedback() {
        ///module_feedback
        try {
            ArrayList<ContentPendingJsonBean> qlist = dbHelper.getPendingContent("0", "");
            JSONArray jf = new JSONArray();

            for (int i = 0; i < qlist.size(); i++) {
                JSONObject jo = new JSONObject(qlist.get(i).getJson());
                jf.put(jo);
            }

            if (qlist.size() > 0) {
                JSONObject jo = new JSONObject();
                jo.put("data", jf);
                uploadModuleFeedback(jo, qlist);
            }
            System.out.println("module feedback json size >>>" + qlist.size());
        } catch (Exception e) {
        }
    }

    /**
     * Builds the points batch from category "1" the same way, one request for all rows.
     */
    private void syncModulePoints() {
        try {
            ArrayList<ContentPendingJsonBean> qlist = dbHelper.getPendingContent("1", "");
            JSONArray jf = new JSONArray();

            for (int i = 0; i < qlist.size(); i++) {
                JSONObject jo = new JSONObject(qlist.get(i).getJson());
                jf.put(jo);
            }

            if (qlist.size() > 0) {
                JSONObject jo = new JSONObject();
                jo.put("data", jf);
                uploadModulePoints(jo, qlist);
            }
            System.out.println("module points json size >>>" + qlist.size());
        } catch (Exception e) {
        }
    }

    /**
     * Prepares the poll batch from category "5". For each entry, the media answers of its
     * questions are put into S3, then the cleaned entry JSON is added to the batch, which
     * uploadModulePoll sends in one request. Media put failures are only logged, so an entry is
     * still sent even if its file did not reach S3. An entry without header, values or poll_id
     * throws to the outer catch and stops the whole batch for this run.
     */
    private void syncModulePolls() {

        //module poll
        try {

            ArrayList<ContentPendingJsonBean> pollpendingData = dbHelper.getPendingContent("5", "");
            JSONArray jf = new JSONArray();

            for (int i = 0; i < pollpendingData.size(); i++) {
                JSONObject obj = new JSONObject(pollpendingData.get(i).getJson());
                System.out.println("json response!!!!!" + pollpendingData.get(i).getJson());
                JSONObject pollheader = obj.getJSONObject("header");

                JSONArray pollValues = obj.getJSONArray("values");

                HashMap<String, String> pollMediahashmap = new HashMap<>();
                HashMap<String, String> pollMediahashmapname = new HashMap<>();

                // Maps question_id to option_path and option_text. A value lacking any of the
                // three keys is skipped by the inner catch, and a later value for the same
                // question replaces an earlier one.
                for (int u = 0; u < pollValues.length(); u++) {
                    try {

                        String pquestionId = pollValues.getJSONObject(u).getString("question_id");
                        String pOptionName = pollValues.getJSONObject(u).getString("option_text");

                        String pMediaPath = pollValues.getJSONObject(u).getString("option_path");

                        pollMediahashmap.put(pquestionId, pMediaPath);
                        pollMediahashmapname.put(pquestionId, pOptionName);

                    } catch (Exception ex) {
                    }
                }
                String pollId = pollheader.getString("poll_id");
                ArrayList<QuizPollQuestionListBean> pollquestionslist = dbHelper.getPollQuestions(pollId);
                for (int j = 0; j < pollquestionslist.size(); j++) {

                    String cmid;
                    // A file is uploaded only for a question whose media type is not Message,
                    // whose answer type is Request Media and whose request type is one of the
                    // three listed. All three branches do the same put, to
                    // <cmid>/polls/<option_text>.
                    if (!pollquestionslist.get(j).getPoll_media_type().equals("Message")) {
                        String pollquestionId = pollquestionslist.get(j).getPqid();
                        if (pollquestionslist.get(j).getPoll_answer_type().equals("Request Media")) {

                            if (pollquestionslist.get(j).getPoll_request_type().equals("Video(MP4)")) {

                                String pImageSDCardPath = "";


                                pImageSDCardPath = pollMediahashmap.get(pollquestionId);
                                cmid = prefs.getString("cmid", "");

                                String cloud_path = "apps.company.example/" + cmid + "/polls/" + pollMediahashmapname.get(pollquestionId);
                                // The literal string "null" is treated as no file, since getString
                                // turns a JSON null into that text.
                                if (pImageSDCardPath != null && !pImageSDCardPath.equals("") && !pImageSDCardPath.equals("null")) {
                                    try {
                                        PutObjectRequest por = new PutObjectRequest("company-test", cloud_path, new java.io.File(pImageSDCardPath));
                                        s3Client.putObject(por);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (pollquestionslist.get(j).getPoll_request_type().equals("Image(JPG)")) {
                                String pImageSDCardPath = "";

                                pImageSDCardPath = pollMediahashmap.get(pollquestionId);
                                cmid = prefs.getString("cmid", "");

                                String cloud_path = "apps.company.example/" + cmid + "/polls/" + pollMediahashmapname.get(pollquestionId);
                                if (pImageSDCardPath != null && !pImageSDCardPath.equals("") && !pImageSDCardPath.equals("null")) {
                                    try {
                                        PutObjectRequest por = new PutObjectRequest("company-test", cloud_path, new java.io.File(pImageSDCardPath));
                                        s3Client.putObject(por);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (pollquestionslist.get(j).getPoll_request_type().equals("Document(PDF)")) {
                                String pImageSDCardPath = "";

                                pImageSDCardPath = pollMediahashmap.get(pollquestionId);
                                cmid = prefs.getString("cmid", "");

                                String cloud_path = "apps.company.example/" + cmid + "/polls/" + pollMediahashmapname.get(pollquestionId);
                                if (pImageSDCardPath != null && !pImageSDCardPath.equals("") && !pImageSDCardPath.equals("null")) {
                                    try {
                                        PutObjectRequest por = new PutObjectRequest("company-test", cloud_path, new java.io.File(pImageSDCardPath));
                                        s3Client.putObject(por);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                }

                // The entry is sent in its cleaned and formatted form, while uploadModulePoll
                // marks rows through the original pollpendingData list.
                String finalString = AppUtils.formatJson(AppUtils.cleanJson(pollpendingData.get(i).getJson()));

                JSONObject jo = new JSONObject(finalString);


                jf.put(jo);
            }

            if (pollpendingData.size() > 0) {
                JSONObject jo = new JSONObject();
                jo.put("data", jf);
                uploadModulePoll(jo, pollpendingData);
            }
            System.out.println("module poll json size >>>" + pollpendingData.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the quiz batch from category "3" the same way as polls. Each question is mapped to
     * its answer's media path and option name, the media of Request Media questions is put into S3
     * under <cmid>/quiz/<option name>, and the cleaned entry is added to one batch for
     * uploadModuleQuiz.
     */
    private void syncModuleQuizzes() {
        //module_quiz
        try {
            ArrayList<ContentPendingJsonBean> quizAnswers = dbHelper.getPendingContent("3", "");
            JSONArray jarray = new JSONArray();
            // Shared by all entries: a value without option_text reuses the last option and path.
            String QOptionName = "";
            String QMediaPath = "";

            for (int i = 0; i < quizAnswers.size(); i++) {

                JSONObject jo = new JSONObject(quizAnswers.get(i).getJson());
                System.out.println("what is this!!!!!" + quizAnswers.get(i).getJson());
                JSONObject quizHeader = jo.getJSONObject("header");

                JSONArray quizValues = jo.getJSONArray("values");

                HashMap<String, String> quizMediahashmap = new HashMap<>();
                HashMap<String, String> quizMediahashmapname = new HashMap<>();

                for (int u = 0; u < quizValues.length(); u++) {
                    try {
                        String quesionId = quizValues.getJSONObject(u).getString("question_id");
                        if (quizValues.getJSONObject(u).has("option_text")) {
                            QOptionName = quizValues.getJSONObject(u).getString("option_text");
                            QMediaPath = quizValues.getJSONObject(u).getString("option_path");
                        }
                        // A value that throws before these puts, such as one without question_id,
                        // is skipped and adds nothing to either map.
                        quizMediahashmap.put(quesionId, QMediaPath);
                        quizMediahashmapname.put(quesionId, QOptionName);

                    } catch (Exception ex) {
                    }
                }

                // A failure here ends the media uploads of this entry; the entry is still sent.
                try {
                    String quizId = quizHeader.getString("quiz_id");
                    ArrayList<QuizQuestionListBean> questionslist = dbHelper.getQuizQuestions(quizId);


                    for (int j = 0; j < questionslist.size(); j++) {
                        String cmid;
                        String first_name, last_name;

                        if (!questionslist.get(j).getQues_type().equals("Message")) {
                            String quizquestionId = questionslist.get(j).getQues_id();
                            if (questionslist.get(j).getAnswer_type().equals("Request Media")) {

                                if (questionslist.get(j).getRequest_type().equals("Video(MP4)")) {

                                    QMediaPath = quizMediahashmap.get(quizquestionId);
                                    cmid = prefs.getString("cmid", "");
                                    first_name = prefs.getString("first_name", "");
                                    last_name = prefs.getString("last_name", "");


                                    String cloud_path = "apps.company.example/" + cmid + "/quiz/" + quizMediahashmapname.get(quizquestionId);

                                    // The same null, empty and "null" checks as in polls decide
                                    // whether a put is tried; a failed put is only logged.
                                    if (QMediaPath != null && !QMediaPath.equals("") && !QMediaPath.equals("null")) {
                                        try {
                                            PutObjectRequest por = new PutObjectRequest("company-test", cloud_path, new java.io.File(QMediaPath));
                                            s3Client.putObject(por);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (questionslist.get(j).getRequest_type().equals("Image(JPG)")) {

                                    QMediaPath = quizMediahashmap.get(quizquestionId);
                                    cmid = prefs.getString("cmid", "");
                                    first_name = prefs.getString("first_name", "");
                                    last_name = prefs.getString("last_name", "");


                                    String cloud_path = "apps.company.example/" + cmid + "/quiz/" + quizMediahashmapname.get(quizquestionId);
                                    if (QMediaPath != null && !QMediaPath.equals("") && !QMediaPath.equals("null")) {
                                        try {
                                            PutObjectRequest por = new PutObjectRequest("company-test", cloud_path, new java.io.File(QMediaPath));
                                            s3Client.putObject(por);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (questionslist.get(j).getRequest_type().equals("Document(PDF)")) {

                                    QMediaPath = quizMediahashmap.get(quizquestionId);
                                    cmid = prefs.getString("cmid", "");
                                    first_name = prefs.getString("first_name", "");
                                    last_name = prefs.getString("last_name", "");

                                    String cloud_path = "apps.company.example/" + cmid + "/quiz/" + quizMediahashmapname.get(quizquestionId);
                                    if (QMediaPath != null && !QMediaPath.equals("") && !QMediaPath.equals("null")) {
                                        try {
                                            PutObjectRequest por = new PutObjectRequest("company-test", cloud_path, new java.io.File(QMediaPath));
                                            s3Client.putObject(por);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }


                            }
                        }

                    }
                } catch (Exception e) {

                }

                // Each entry is read again from the stored JSON rather than from jo, so nothing
                // done above changes the payload.
                String finalString = AppUtils.formatJson(AppUtils.cleanJson(quizAnswers.get(i).getJson()));

                JSONObject jo_ = new JSONObject(finalString);


                jarray.put(jo_);
            }


            if (quizAnswers.size() > 0) {
                JSONObject jo = new JSONObject();
                jo.put("data", jarray);
                uploadModuleQuiz(jo, quizAnswers);
            }


            System.out.println("module quiz json size >>>" + quizAnswers.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends each pending SCORM row from category "4" in its own request. The stored JSON goes in
     * as a string value of data, not as a parsed object. The one-element sublist, for example
     * subList(2, 3) for the third row, makes uploadModuleScorm mark only that row.
     */
    private void syncModuleScorm() {
        try {
            ArrayList<ContentPendingJsonBean> qlist = dbHelper.getPendingContent("4", "");
            for (int i = 0; i < qlist.size(); i++) {
                JSONObject jo = new JSONObject();
                jo.put("data", qlist.get(i).getJson());
                uploadModuleScorm(jo, new ArrayList<ContentPendingJsonBean>(qlist.subList(i, i + 1)));
            }

            System.out.println("module scorm json size >>>" + qlist.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads pending showcases one at a time, file first and metadata second; each upload catches
     * its own errors.
     */
    private void syncShowcaseFiles() {
        ArrayList<ShowcaseDataBean> sdata = dbHelper.getPendingShowcases();

        System.out.println("pending showcase size>>>" + sdata.size());
        for (int i = 0; i < sdata.size(); i++) {
            uploadShowcaseFile(sdata.get(i));
        }
    }

    /**
     * Selects the photo, voice and video fields of a stored report, matching the type without
     * regard to case, and copies their id, value and type. Other field types are left out because
     * uploadWebformReport only processes these three. An empty result means the report is posted
     * without media steps.
     */
    private List<PeriodicDoneReportDetailsBean> getMediaReportDetails(int sid) {
        List<WebformReportDataBean> jsonData = dbHelper.getWebformReportData(String.valueOf(sid), "");
        List<PeriodicDoneReportDetailsBean> jsonLists = new ArrayList<PeriodicDoneReportDetailsBean>();

        for (WebformReportDataBean key : jsonData) {
            if (key.getFieldType().equalsIgnoreCase("photo") || key.getFieldType().equalsIgnoreCase("voice")
                    || key.getFieldType().equalsIgnoreCase("video")) {
                PeriodicDoneReportDetailsBean pdrdb = new PeriodicDoneReportDetailsBean();
                pdrdb.setFieldId(key.getFieldId());
                pdrdb.setFieldValue(key.getFieldValue());
                pdrdb.setFieldType(key.getFieldType());
                jsonLists.add(pdrdb);
            }
        }
        return jsonLists;
    }

    /**
     * Reads a field of the user object in a login response. For uid it returns user.uid as a
     * string. For roles it returns "true" when any role value equals the admin label below,
     * ignoring case, and "" otherwise. Any other field name, a response that is not a JSON object,
     * or a missing user key gives "". The tokener only checks the type; the object is then parsed
     * again from the raw text.
     */
    public String extractUserField(String responseFromServer, String extractingString) {
        String returnValue = "";

        try {
            JSONTokener tokener = new JSONTokener(responseFromServer);
            Object jsonObject = tokener.nextValue();

            if (jsonObject instanceof JSONObject) {

                JSONObject jobjj = new JSONObject(responseFromServer);
                JSONObject userJo = jobjj.getJSONObject("user");
                if (extractingString.equalsIgnoreCase("uid")) {
                    returnValue = userJo.getString(extractingString);
                } else if (extractingString.equalsIgnoreCase("roles")) {
                    JSONObject roleJo = userJo.getJSONObject(extractingString);
                    Iterator<String> keys1 = roleJo.keys();
                    while (keys1.hasNext()) {
                        String currentDynamicKey1 = keys1.next();
                        String currentDynamicValue1 = roleJo
                                .getString(currentDynamicKey1);

                        if (currentDynamicValue1.equalsIgnoreCase("Company Admin")) {
                            returnValue = "true";
                        }

                    }
                }


            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        return returnValue;
    }

    /**
     * Sends a broadcast with the chat response action and the default category, carrying the local
     * key as oldKey and the database key as newKey.
     */
    public void broadcastChatKeyUpdate(String oldKey, String Key) {

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_MODULE_CHAT_RESPONSE");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("oldKey", oldKey);
        broadcastIntent.putExtra("newKey", Key);
        sendBroadcast(broadcastIntent);

    }

    /**
     * Every call in this service passes 1, which is sent as the Success extra of the outbox
     * response broadcast after an accepted upload.
     */
    public void broadcastOutboxResult(int message) {

        System.out.println("all outbox data downsss>>>" + message);

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_OUTBOX_RESPONSE");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("Success", message);
        sendBroadcast(broadcastIntent);

    }

    /**
     * Posts a high importance notification titled Instant Alert, with messageBody as its text.
     * Tapping it opens the activity whose class name is read from the alertActivityClassName
     * string resource, passing currentFirebaseId as it stands at this moment. On Android O and
     * later the channel is created or refreshed each time, with name as its user-visible name.
     */
    void showGarriLiaNotification(String messageBody, String name) {

        NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The activity to open is named by a string resource.
        Intent intent = null;
        try {
            intent = new Intent(appContext,
                    Class
                            .forName(appContext
                                    .getString(ResourceIds.alertActivityClassName)));
            intent.putExtra("currentFirebaseId", currentFirebaseId);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Create a PendingIntent from the Intent created above.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext,
                0, intent, PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                appContext).setSmallIcon(DrawableRes.notificationIcon)
                .setContentTitle("Instant Alert")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody))
                .setContentText(messageBody).setSound(defaultSoundUri);

        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setContentIntent(pendingIntent);

        // Calling createNotificationChannel with an existing id does not change its importance,
        // lights or vibration after the first creation; only the name can be updated. Later alerts
        // therefore rename the shared channel to their own title.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with a wait:
            // wait 100, vibrate 0, wait 0, vibrate 100.
            notificationChannel.setVibrationPattern(
                    new long[]{100, 0, 0, 100});
            notificationBuilder.setChannelId(channelId);

            nm.createNotificationChannel(notificationChannel);
        }


        // The id is whatever attachGarriLiaListeners last set, and notifications posted with the
        // same id replace each other.
        nm.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Builds the S3 client used by every S3 put in this service. It allows up to three retries,
     * connect and socket timeouts of 501000 ms (8 minutes 21 seconds), HTTPS, the ap-southeast-1
     * region and transfer acceleration. With acceleration on, requests go to the accelerate
     * endpoint, which only serves buckets that have acceleration enabled.
     */
    public void configureS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(3);
        clientConfiguration.setConnectionTimeout(501000);
        clientConfiguration.setSocketTimeout(501000);
        clientConfiguration.setProtocol(Protocol.HTTPS);

        s3Client = new AmazonS3Client(credentialsProvider, clientConfiguration);
        s3Client.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));

        s3Client.setS3ClientOptions(S3ClientOptions.builder().setAccelerateModeEnabled(true).build());
    }

    /**
     * Runs once per enqueued intent on the job's worker thread. Preferences are read first because
     * the user id, credentials and session all come from them. Without a network or a stored uid
     * the run does nothing, not even the alert listeners. Otherwise it builds the database helper
     * and S3 client, runs loginAndSync to completion, and then posts the listener setup to the
     * main thread.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.v("SRV", "Internet Connection: Called");
        try {
            prefs = this.getSharedPreferences("garvezo", Context.MODE_PRIVATE);

            prefsEditor = prefs.edit();
            username = prefs.getString("username", "");
            password = prefs.getString("password", "");
            // uid defaults to "0" here for session validation. The check below reads uid again
            // with an empty default to decide whether to run at all.
            uid = prefs.getString("uid", "0");


        } catch (Exception e) {
        }
        String userId = prefs.getString("uid", "");
        endpointPath = this.getResources().getString(ResourceIds.loginPath);
        try {
            firebaseStorage = FirebaseStorage.getInstance();
            // An empty VmPolicy builder installs a VM policy with no checks, replacing any policy
            // set before, for the whole process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
        }
        if (AppUtils.isNetworkAvailable(this) && !userId.equals("")) {
            HashMap<String, String> headerMap = AppUtils.getSessionHeaders(this);
            // Session headers are reloaded at the start of every run and overwrite the static
            // values left by an earlier run.
            sessionCookie = headerMap.get("Cookie");
            csrfToken = headerMap.get("token");
            dbHelper = new LocalDatabase(this);
            syncedIds = new ArrayList<String>();
            skippedIds = new ArrayList<String>();
            // initS3Client must come before loginAndSync, since s3Client is only assigned there
            // and every S3 put uses it.
            initS3Client();

            loginAndSync();


            attachGarriLiaListeners();
        } else {
            Log.v("SR", "Internet Connection: From Wifi Not Present");
        }

    }

    /**
     * Creates a Cognito caching credentials provider for the identity pool in ap-southeast-1 and
     * hands it to configureS3Client, which replaces s3Client.
     */
    public void initS3Client() {

        // Initialize the Amazon Cognito credentials provider.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                // Identity Pool ID
                "ap-southeast-1:IDENTITY_POOL_ID",
                // Region
                Regions.AP_SOUTHEAST_1
        );

        configureS3Client(credentialsProvider);

    }

    private static void enqueueJobIntent(Context context, Intent intent) {
        // The job id 1000 is fixed; JobIntentService needs the same id for every enqueue of this
        // class.
        enqueueWork(context, JobIntentConnectionService.class, 1000,
                intent);
    }

    /**
     * Returns the webforms that getPendingWebforms gives for "0". uploadWebformReport later writes
     * "1", "-1" or "-2" through updateWebformUpload, or leaves the status unchanged when the
     * report was not sent.
     */
    private List<WebformReportDataJSON> getWebformReports() {
        return dbHelper.getPendingWebforms("0");
    }


}
