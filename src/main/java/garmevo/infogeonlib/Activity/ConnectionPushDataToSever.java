/*
 * Background job that pushes data queued on the device to the server. onHandleWork runs only when
 * a network is available and a uid is stored. It loads the saved session cookie and CSRF token,
 * builds an S3 client and validates the session, logging in again with the stored username and
 * password when the check returns 401 or 403. uploadAllPending then runs the sync steps in a fixed
 * order: webform reports, account records, content batches, showcase files, chats, leads and
 * awards. Each step reads pending rows from LocalDatabase, posts JSON with the shared cookie and
 * token, and updates or deletes those rows when the reply is positive. Media goes to S3 or
 * Firebase Storage before the record that points to it is posted, and progress is announced
 * through outbox and chat broadcasts.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AwardUploadBean;
import garmevo.infogeonlib.POJO.ContentPendingJsonBean;
import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;
import garmevo.infogeonlib.POJO.PeriodicDoneReportDetailsBean;
import garmevo.infogeonlib.POJO.QuizPollQuestionListBean;
import garmevo.infogeonlib.POJO.QuizQuestionListBean;
import garmevo.infogeonlib.POJO.ShowcaseDataBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import garmevo.infogeonlib.POJO.WebformReportDataJSON;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

import network.ApiService;
import app.res.ResourceIds;
import utils.AppUtils;
import utils.JsonUtils;
import app.database.LocalDatabase;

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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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
 * JobIntentService runs onHandleWork on a worker thread, so the blocking HTTP, S3 and database
 * calls in this class stay off the main thread.
 */
public class ConnectionPushDataToSever extends JobIntentService {
	/**
	 * The cookie and token are static, so every instance shares them. onHandleWork loads them from
	 * the stored session headers, loginAndSync replaces them after a fresh login, and each upload
	 * method reads them when it sets its request headers.
	 */
	private static String cookie;
	private static String token;
	/**
	 * Holds the sids of webform submissions whose upload is running, each mapped to itself.
	 * uploadPeriodicReport adds a sid when it starts and removes it when it ends, and
	 * uploadWebformReports skips any sid still present. Because the map is public and static, it
	 * lives beyond a single job.
	 */
	public static HashMap<Integer,Integer> inProgress = new HashMap<Integer,Integer>();

	private SharedPreferences prefs;
	private String username;
	private String password;
	/**
	 * Filled from a resource in onHandleWork and appended to the base login URL in loginAndSync.
	 */
	private String loginPath = "";
	/**
	 * Defaults to "0" and is passed to session validation.
	 */
	private String uid;

	/**
	 * Created in onHandleWork only when a network and a uid are present; every sync method below
	 * depends on it.
	 */
	LocalDatabase db;
	SharedPreferences.Editor editor;
	ErrorReporter tracker;

	/**
	 * Set by initS3Client. Every putObject call in this class sits inside a try block, so a failed
	 * put is caught where it happens.
	 */
	AmazonS3 s3;

	List<String> pendingKeys;
	List<String> pendingFiles;
	/**
	 * Set in onHandleWork and used only by uploadChatPhoto to build storage references.
	 */
	FirebaseStorage storage;

	/**
	 * Builds the local file for a chat photo under the app's external Garmevo/ChatImages folder
	 * and a Firebase Storage reference with the same relative name, then posts a PhotoUploadTask
	 * to the main looper. The upload and the sendChatMessage call that follows happen
	 * asynchronously through the task's listeners, so this method returns before the message is
	 * sent.
	 */
	private void uploadChatPhoto(final ModuleChatDataBean model){
		try{
			StorageReference photoRef = storage.getReference().child(model.getPhotoURL());
			System.out.println("model photo url>>"+model.getPhotoURL());

			// The bean's photo URL holds a relative name at this stage. It serves as both the
			// storage child path and the local file name.
			File f = new File(getExternalFilesDir("Garmevo"), "/ChatImages");
			File path = new File(f, model.getPhotoURL());
			System.out.println("model photo path>>"+path.getPath());

			Uri filePath = Uri.fromFile(path);

			//Upload chat photo
			Handler uiHandler = new Handler(getMainLooper());
			// The task runs on the main thread's Handler, and putFile is started from there. Its
			// success listener later calls sendChatMessage with the uploaded reference.
			PhotoUploadTask uploadTask = new PhotoUploadTask(this,photoRef,filePath,model);
			uiHandler.post(uploadTask);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Writes one chat entry to the Realtime Database under channels/<firebaseId>. When isReply is
	 * "1" the entry goes to "replies" and carries the message id; otherwise it goes to "messages".
	 * A new push key names the node, the local row keyed by keyId is updated with that key and the
	 * photo URL, and a broadcast maps the old local key to the new one. photoUrl must not be null;
	 * an empty string means there is no photo. Any failure, including a null isReply, is caught
	 * and only printed.
	 */
	final void sendChatMessage(ModuleChatDataBean model,String photoUrl){
		try {
			DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference();
			if(model.getIsReply().equals("1")) {
				//SEND IF IT IS A REPLY !
                DatabaseReference replyRef = databaseRef.child("channels").child(model.getFirebaseId()).child("replies");
				// Builds a new bean with a fresh timestamp and only the fields set below, rather
				// than writing the local model itself.
				ModuleChatDataBean data = new ModuleChatDataBean();
				data.setTimestamp(AppUtils.getCurrentTimestamp());
				data.setText(model.getText());
				data.setSenderName(model.getSenderName());
				data.setSenderId(model.getSenderId());
				data.setMessageId(model.getMessageId());
				// An empty photoUrl, as passed for text-only chats, leaves the photo field unset.
				if (!photoUrl.isEmpty()) data.setPhotoURL(photoUrl);
				// push() creates a unique child key on the client, so the key is known before
				// setValue writes the node.
				String key = replyRef.getRef().push().getKey();
				replyRef.child(key).setValue(data);
				System.out.println("new reply key >>>"+key);

				// Stores the Firebase key and the photo URL on the local chat row identified by
				// keyId.
				long updated = db.updateChatPhoto(model.getKeyId(),key,photoUrl);
				broadcastChatResponse(model.getKeyId(),key);
				System.out.println("old else keyyyy updated>>>"+updated);
			}
			else{
				DatabaseReference messageRef = databaseRef.child("channels").child(model.getFirebaseId()).child("messages");
				ModuleChatDataBean data = new ModuleChatDataBean();
				data.setTimestamp(AppUtils.getCurrentTimestamp());
				data.setText(model.getText());
				data.setSenderName(model.getSenderName());
				data.setSenderId(model.getSenderId());
				if(!photoUrl.isEmpty()) data.setPhotoURL(photoUrl);
				String key = messageRef.push().getKey();
				messageRef.child(key).setValue(data);
				System.out.println("new key >>>"+key);
				// Publishes the newest message key through a static field of the chat room screen;
				// the reply branch does not change it.
				ModuleChatRoomActivity.lastMessageKey = key;

				long updated = db.updateChatPhoto(model.getKeyId(),key,photoUrl);
				broadcastChatResponse(model.getKeyId(),key);
				System.out.println("old keyyyy updated>>>"+updated);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Walks the rows returned by getActiveChats. A row with a non-empty photo URL goes through
	 * uploadChatPhoto, which sends the message only after the photo upload succeeds. Any other row
	 * is sent at once with an empty photo URL.
	 */
	private void uploadPendingChats(){
		try{
			ArrayList<ModuleChatDataBean> models = db.getActiveChats();
			System.out.println("all pending chat list size >>>"+models.size());
			for (int i = 0; i < models.size(); i++) {
				if (models.get(i).getPhotoURL()!=null && !models.get(i).getPhotoURL().isEmpty()){
					//Try to Upload photo
					uploadChatPhoto(models.get(i));
				}else {
					//Send Data Directly !
					sendChatMessage(models.get(i), "");
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs the sync steps in order once the session is known to be valid. Each account block has
	 * its own try, so a failure in one list does not stop the next. An exception from
	 * getPendingWebformReports, syncShowcase or uploadAwards reaches the outer catch, which stops
	 * the steps that follow without any log.
	 */
	private void uploadAllPending() {
		try {

			List<WebformReportDataJSON> list = getPendingWebformReports();
			System.out.println("JSON List size:"+list.size());
			if (list.size() > 0) {
				uploadWebformReports(list);
			}
			
			try {
				List<AccountPendingBean> acclist = db.getAccountUploads();
				for (AccountPendingBean bean : acclist) {
					// Rows with upload status "2" are skipped; uploadAccount sets that status when
					// the server replies "2".
					if(!bean.getUpload_status().equals("2"))
					{
						uploadAccount(bean.getJson(),bean.getId());
					}					
				}
			} catch (Exception ex) {
			}
			
			try {
				List<AccountPendingBean> accfieldlist = db.getAccountAddressUploads();
				for (AccountPendingBean bean : accfieldlist) {
					// Address uploads are matched by numeric id; the profile uploads below are
					// matched by guid.
					uploadAccountAddress(bean.getJson(),bean.getId());
				}
			} catch (Exception ex) {
			}
			
			try {
				List<AccountPendingBean> accfieldlist = db.getProfileUploads();
				for (AccountPendingBean bean : accfieldlist) {
					uploadAccountFieldData(bean.getJson(),bean.getGuid());					
				}
			} catch (Exception ex) {
			}
			
			try {
				List<AccountPendingBean> accdeletelist = db.getDeletedAccounts();
				for (AccountPendingBean bean : accdeletelist) {
					deleteAccount(bean.getJson(), String.valueOf(bean.getId()));
					System.out.println("deleted account");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			syncModuleFeedback();
			syncModulePoints();
			syncDocumentMetrics();
			syncModuleQuizzes();
			syncModulePolls();
			syncScormData();
			syncShowcase();
			uploadPendingChats();
			syncLeadInfo();
			syncLeadActions();
			uploadAwards();
		}catch (Exception e){
		}
	}
	
	
	
	/**
	 * For each pending report, collects its media fields with getReportDetails and uploads the
	 * report with uploadPeriodicReport, unless its sid is still in inProgress. The reports are
	 * handled one after another on this thread, and a failure in one is caught so the next one
	 * still runs.
	 */
	private void uploadWebformReports(List<WebformReportDataJSON> lst) {

		if (lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
				try {
					List<PeriodicDoneReportDetailsBean> uploadDetailList = getReportDetails(lst.get(i).getSid());
					if(inProgress.get(lst.get(i).getSid())==null)
					{
						uploadPeriodicReport(lst.get(i).getFullJson(), String.valueOf(lst.get(i).getNid()), uploadDetailList,
								lst.get(i).getSid(),lst.get(i).getLatitude(),lst.get(i).getLongitude());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Handles the "dup_quiz" array in a quiz upload reply. The text of each entry is compared with
	 * the stored JSON of every quiz row just sent. A match is marked as failed and turned into an
	 * HTMLScoreInfoDataBean holding the mid, quiz id and taken time from its header. The
	 * comparison is an exact string match, so an entry matches only when its serialised text is
	 * identical to the stored text. A reply without "dup_quiz" throws, the exception is caught,
	 * and nothing changes.
	 */
	private void markDuplicateQuizzes(JSONObject json,ArrayList<ContentPendingJsonBean> models){
		try{
			JSONArray array = json.getJSONArray("dup_quiz");
			List<HTMLScoreInfoDataBean> pendingList = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsObj = array.getJSONObject(i);
				String failedModule = jsObj.toString();
				System.out.println("failed module quiz json>>>"+failedModule);
				for(int j=0;j<models.size();j++){
					if(models.get(j).getJson().equals(failedModule)){
						db.markUploadFailed(models.get(j).getSid());
						JSONObject obj = new JSONObject(failedModule);
						HTMLScoreInfoDataBean quizModel = new HTMLScoreInfoDataBean();
						quizModel.setMid(obj.getJSONObject("header").getString("mid"));
						quizModel.setDocid(obj.getJSONObject("header").getString("quiz_id"));
						quizModel.setTaken_date(obj.getJSONObject("header").getString("taken_time"));
						pendingList.add(quizModel);
					}
				}
				System.out.println("failed module quiz json size>>>"+pendingList.size());
				// pendingList is not cleared between entries, so each call receives every match
				// found so far. For example, with two matching entries, the second call passes
				// both beans.
				if(pendingList.size()>0){
					db.updateHtmlScoreStatus(pendingList);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts one account JSON and acts on the "result" string in the reply. result stays "FALSE"
	 * when the request throws, when the status is not 200, or when the body has no "result"; the
	 * row is then left for the next run, and a server value of "false" in any letter case counts
	 * the same. "1" deletes the pending upload and sets account status "0". "2" marks the row
	 * uploaded as "2" with status "1", which uploadAllPending then skips. Every value other than
	 * "FALSE" sends an outbox broadcast.
	 */
	private void uploadAccount(String values,int id) {

		String result = "FALSE";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			
			HttpPost httppost = new HttpPost("https://apps.example/infocapture/add_accounts/upload");
					
			StringEntity entity = new StringEntity(values);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);
			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity())
					.trim();
			System.out.println("Response message: " + responseMessage);
			String stringStatusCode = String.valueOf(response.getStatusLine()
					.getStatusCode());
			// The status code is compared as a string, so only an exact 200 leads to the body
			// being parsed as JSON.
			if (stringStatusCode.equalsIgnoreCase("200")) {
				System.out.println("Response message: " + responseMessage);
				JSONObject json = new JSONObject(responseMessage);
				// A body without "result" makes getString throw. The exception is caught, and
				// result keeps "FALSE".
				result = json.getString("result").toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if(result.equalsIgnoreCase("FALSE"))
			{
				//DO NOTHING	
			}
			else {
				
				if(result.equals("1"))
				{					
					db.deleteAccountUpload(String.valueOf(id));	
					db.updateAccountStatus(String.valueOf(id), "0");
				}
				else if(result.equals("2"))
				{
					db.updateAccountUploaded(String.valueOf(id), "2");
					db.updateAccountStatus(String.valueOf(id), "1");
				}				
				broadcastOutboxResponse(1);				
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * Posts one profile field JSON. Only a result of "1" deletes the pending row by guid; any
	 * other reply or a failure keeps the row for the next run. No broadcast is sent.
	 */
	private void uploadAccountFieldData(String values,String guid) {

		String result = "FALSE";
		try {
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost("https://apps.example/infocapture/accounts_field_data/upload");

			StringEntity entity = new StringEntity(values);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);
			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity())
					.trim();
			System.out.println("Response message: " + responseMessage);
			String stringStatusCode = String.valueOf(response.getStatusLine()
					.getStatusCode());
			if (stringStatusCode.equalsIgnoreCase("200")) {
				System.out.println("Response message: " + responseMessage);
				JSONObject json = new JSONObject(responseMessage);
				result = json.getString("result").toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if(result.equalsIgnoreCase("FALSE"))
			{
				//DO NOTHING	
			}
			else if(result.equals("1")){
					db.deleteAccountProfileUpload(guid);
			}
		} catch (Exception e) {
		}

	}	
	
	/**
	 * Posts one account address. A result of "-1" marks the account as uploaded "2" with status
	 * "1", while "0" and a failed request change nothing. Any other value is kept as returned: the
	 * pending address row is deleted and the value is stored through updateAccountAdid. For
	 * example, a result of "57" deletes the address row for this id and saves "57" on the account.
	 */
	private void uploadAccountAddress(String values,int id) {

		String result = "FALSE";
		try {
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost("https://apps.example/infocapture/add_accounts/address");

			StringEntity entity = new StringEntity(values);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);
			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity())
					.trim();
			System.out.println("Response message: " + responseMessage);
			String stringStatusCode = String.valueOf(response.getStatusLine()
					.getStatusCode());
			if (stringStatusCode.equalsIgnoreCase("200")) {
				System.out.println("Response message: " + responseMessage);
				JSONObject json = new JSONObject(responseMessage);
				result = json.getString("result").toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if(result.equalsIgnoreCase("FALSE"))
			{
				//DO NOTHING	
			}
			else {
				
				if(result.equals("-1"))
				{					
					db.updateAccountUploaded(String.valueOf(id), "2");
					db.updateAccountStatus(String.valueOf(id), "1");
				}
				else if(!result.equals("0")){
					db.deleteAddressUpload(String.valueOf(id));
					db.updateAccountAdid(String.valueOf(id), result);
				}				
				
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Sends each pending reward as its own request with the body
	 * {"data":[{"type":"award","viewed_time":...}]}. Only the viewed time is sent, not the row id.
	 * Any 200 reply deletes that row by id through deleteFirstTableRow, without reading the body.
	 * Each reward has its own try, so one failure does not stop the rest.
	 */
	private void uploadAwards(){
		ArrayList<AwardUploadBean> beans = db.getRewardUploads();
		for (int i=0;i<beans.size();i++){
			try {
                String id = beans.get(i).getId();
				String time = beans.get(i).getViewedTime();
				JSONObject obj = new JSONObject();
				obj.put("type","award");
				obj.put("viewed_time",time);
				JSONArray dataArray = new JSONArray();
				dataArray.put(obj);
				JSONObject alldata = new JSONObject();
				alldata.put("data",dataArray);

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://apps.example/infocapture/badge_data/upload");

				StringEntity entity = new StringEntity(alldata.toString());
				entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				httppost.setEntity(entity);
				httppost.setHeader("X-CSRF-Token", token);
				httppost.setHeader("Cookie", cookie);

				HttpResponse response = httpclient.execute(httppost);
				String responseMessage = EntityUtils.toString(response.getEntity())
						.trim();
				System.out.println("Response message: " + responseMessage);
				String stringStatusCode = String.valueOf(response.getStatusLine()
						.getStatusCode());
				if (stringStatusCode.equalsIgnoreCase("200")) {
					System.out.println("Response message: " + responseMessage);
					db.deleteFirstTableRow(String.valueOf(id));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Posts one account deletion. Only a result of "1" removes the pending deletion row; any other
	 * outcome keeps the row for the next run.
	 */
	private void deleteAccount(String values,String id) {

		String result = "FALSE";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			
			HttpPost httppost = new HttpPost("https://apps.example/infocapture/account_delete/upload");
					
			StringEntity entity = new StringEntity(values);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);
			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity())
					.trim();
			System.out.println("Response message: " + responseMessage);
			String stringStatusCode = String.valueOf(response.getStatusLine()
					.getStatusCode());
			if (stringStatusCode.equalsIgnoreCase("200")) {
				System.out.println("Response message: " + responseMessage);
				JSONObject json = new JSONObject(responseMessage);
				result = json.getString("result").toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if(result.equalsIgnoreCase("FALSE"))
			{
				//DO NOTHING	
			}
			else {
				
				if(result.equals("1"))
				{
					db.deleteAccountDelete(id);					
				}
				
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Posts the metrics batch built by syncDocumentMetrics. A 200 reply is parsed for "status",
	 * and only the value "true" marks every row of the batch as uploaded and sends a broadcast, so
	 * the whole batch succeeds or stays pending together. A reply other than 200 leaves result
	 * empty, and the body is not parsed.
	 */
	private void uploadDocumentMetrics(JSONObject jsonData,ArrayList<ContentPendingJsonBean> models){
		try{
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://apps.example/infocapture/document_metrics/upload");

			StringEntity entity = new StringEntity(jsonData.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);

			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity()).trim();
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("module metrics >>>" + responseMessage);
			System.out.println("module metrics response code>>>" + statusCode);
            String stringStatusCode = String.valueOf(statusCode);
            if (stringStatusCode.equalsIgnoreCase("200")) {
                result = "TRUE";
            }
			if(!result.isEmpty()){
				JSONObject jsonObject = new JSONObject(responseMessage);
				String status = jsonObject.getString("status");
				if(status.equals("true")){
					for(int i=0;i<models.size();i++){
						db.markContentUploaded(models.get(i).getSid());
					}
					broadcastOutboxResponse(1);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Posts the lead action batch from syncLeadActions. Success is read from the "output" key, not
	 * "status". On "true", each row is deleted by id through deleteLeadUploadJson, and no
	 * broadcast is sent.
	 */
	private void uploadLeadActions(JSONObject jsonData,List<AccountPendingBean> models){
		try{
			String values = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://apps.example/infocapture/leads_action_data/upload");

			StringEntity entity = new StringEntity(jsonData.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);

			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity()).trim();
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("lead action data >>>" + responseMessage);
			System.out.println("lead action data response code>>>" + statusCode);
			String stringStatusCode = String.valueOf(statusCode);
			if (stringStatusCode.equalsIgnoreCase("200")) {
				values = responseMessage;
			}
			if(!values.isEmpty()){
				JSONObject jsonObject = new JSONObject(responseMessage);

				String output = jsonObject.getString("output").toString();
				if(output.equals("true")){
					for(int i = 0;i<models.size();i++){
						db.deleteLeadUploadJson(String.valueOf(models.get(i).getId()));
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Posts the lead batch from syncLeadInfo. On status "true", the cid and mid are read from the
	 * reply once and applied to every lead in the batch: its pending row is deleted by guid and
	 * its module is updated. If the reply lacks cid or mid, getString throws before the loop, so
	 * no row is deleted.
	 */
	private void uploadLeadInfo(JSONObject jsonData,List<AccountPendingBean> models){
		try{
			String values = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://apps.example/infocapture/lead_info/upload");

			StringEntity entity = new StringEntity(jsonData.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);

			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity()).trim();
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("lead data >>>" + responseMessage);
			System.out.println("lead data response code>>>" + statusCode);
			String stringStatusCode = String.valueOf(statusCode);
			if (stringStatusCode.equalsIgnoreCase("200")) {
				values = responseMessage;
			}
			if(!values.isEmpty()){
				JSONObject jsonObject = new JSONObject(responseMessage);
				String status = jsonObject.getString("status").toString();
				if(status.equals("true")){
					// A single cid and mid pair from the reply is shared by all leads in this
					// batch.
					String cid = jsonObject.getString("cid").toString();
					String mid = jsonObject.getString("mid").toString();
					for(int i=0;i<models.size();i++){
						db.deleteLeadUpload(models.get(i).getGuid());
						db.updateLeadModule(mid,cid,models.get(i).getGuid());
					}
					broadcastOutboxResponse(1);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same batch and reply handling as uploadDocumentMetrics, applied to the points rows
	 * from syncModulePoints.
	 */
	private void uploadModulePoints(JSONObject jsonData,ArrayList<ContentPendingJsonBean> models){
		try{
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://apps.example/infocapture/module_points/upload");

			StringEntity entity = new StringEntity(jsonData.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);

			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity()).trim();
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("module points >>>" + responseMessage);
			System.out.println("module points response code>>>" + statusCode);
			String stringStatusCode = String.valueOf(statusCode);
			if (stringStatusCode.equalsIgnoreCase("200")) {
				result = "TRUE";
			}
			if(!result.isEmpty()){
				JSONObject jsonObject = new JSONObject(responseMessage);
				String status = jsonObject.getString("status");
				if(status.equals("true")){
					for(int i=0;i<models.size();i++){
						db.markContentUploaded(models.get(i).getSid());
					}
					broadcastOutboxResponse(1);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same handling as uploadDocumentMetrics for the poll batch. On success it also sets
	 * the static isCompleted flag of the poll result screen before the broadcast.
	 */
	private void uploadModulePoll(JSONObject jsonData,ArrayList<ContentPendingJsonBean> models){
		try{
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://apps.example/infocapture/module_poll/upload");

			StringEntity entity = new StringEntity(jsonData.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);

			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity()).trim();
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("module poll >>>" + responseMessage);
			System.out.println("module poll response code>>>" + statusCode);
			String stringStatusCode = String.valueOf(statusCode);
			if (stringStatusCode.equalsIgnoreCase("200")) {
				result = "TRUE";
			}
			if(!result.isEmpty()){
				JSONObject jsonObject = new JSONObject(responseMessage);
				String status = jsonObject.getString("status");
				if(status.equals("true")){
					for(int i=0;i<models.size();i++){
						db.markContentUploaded(models.get(i).getSid());
					}
					PollResultOverviewActivity.isCompleted = true;
					broadcastOutboxResponse(1);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same handling as uploadDocumentMetrics for the quiz batch, followed by a duplicate
	 * check.
	 */
	private void uploadModuleQuiz(JSONObject jsonData,ArrayList<ContentPendingJsonBean> models){
		try{
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://apps.example/infocapture/module_quiz/upload");

			StringEntity entity = new StringEntity(jsonData.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);

			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity()).trim();
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("module quiz >>>" + responseMessage);
			System.out.println("module quiz response code>>>" + statusCode);

			String stringStatusCode = String.valueOf(statusCode);
			if (stringStatusCode.equalsIgnoreCase("200")) {
				result = "TRUE";
			}
			if(!result.isEmpty()){
				JSONObject jsonObject = new JSONObject(responseMessage);
				String status = jsonObject.getString("status");
				if(status.equals("true")){
					for(int i=0;i<models.size();i++){
						db.markContentUploaded(models.get(i).getSid());
					}
					// Runs after every row has been marked uploaded, so any row the server lists
					// as a duplicate is then marked failed instead.
					markDuplicateQuizzes(jsonObject,models);

					broadcastOutboxResponse(1);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same handling as uploadDocumentMetrics for the feedback batch from
	 * syncModuleFeedback.
	 */
	private void uploadModuleFeedback(JSONObject jsonData,ArrayList<ContentPendingJsonBean> models){
		try{
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://apps.example/infocapture/module_feedback/upload");

			StringEntity entity = new StringEntity(jsonData.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);

			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity()).trim();
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("module feedback >>>" + responseMessage);
			System.out.println("module feedback response code>>>" + statusCode);
			String stringStatusCode = String.valueOf(statusCode);
			if (stringStatusCode.equalsIgnoreCase("200")) {
				result = "TRUE";
			}
			if(!result.isEmpty()){
				JSONObject jsonObject = new JSONObject(responseMessage);
				String status = jsonObject.getString("status");
				if(status.equals("true")){
					for(int i=0;i<models.size();i++){
						db.markContentUploaded(models.get(i).getSid());
					}
					broadcastOutboxResponse(1);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Posts a single SCORM row built by syncScormData to the trainings endpoint. Success requires
	 * the status to be exactly "Success", with a capital S, unlike the "true" checked by the other
	 * content uploads.
	 */
	private void uploadScormData(JSONObject jsonData,ArrayList<ContentPendingJsonBean> models){
		try{
			System.out.println("scorm upload json data>>>"+jsonData.toString());
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://apps.example/trainings/store_sco_data/upload");

			StringEntity entity = new StringEntity(jsonData.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);

			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity()).trim();
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("module scorm >>>" + responseMessage);
			System.out.println("module scorm response code>>>" + statusCode);
			String stringStatusCode = String.valueOf(statusCode);
			if (stringStatusCode.equalsIgnoreCase("200")) {
				result = "TRUE";
			}
			if(!result.isEmpty()){
				JSONObject jsonObject = new JSONObject(responseMessage);
				String status = jsonObject.getString("status");
				if(status.equals("Success")){
					for(int i=0;i<models.size();i++){
						db.markContentUploaded(models.get(i).getSid());
					}
					broadcastOutboxResponse(1);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
		
	/**
	 * Uploads one webform submission. The stored JSON is normalised and parsed, and for each media
	 * field its data.data object receives a one-element array holding the file id the server
	 * returns. A new file is put to S3, its name is recorded with insertFormSubmitFile, and it is
	 * then registered through ApiService.uploadFile. A field with a recorded name skips S3 and
	 * only registers that name again. Any failed step sets hasError, which skips the final post
	 * and leaves the submission's upload status unchanged.
	 */
	private void uploadPeriodicReport(String json, String nid,
			List<PeriodicDoneReportDetailsBean> details,int sid,String latitude,String longitude)
    {
	
		try {
			json = AppUtils.cleanJson(AppUtils.formatJson(json));

            // The sid is registered before any work, so uploadWebformReports skips it while this
            // call runs. It is removed after the catch below, so an exception still clears it.
            inProgress.put(sid,sid);
			String uid = this.prefs.getString("uid", "");
			String cmid = this.prefs.getString("cmid", "");
			// Maps field ids to the names of files put to S3 for this submission in an earlier
			// attempt. A hit means the S3 put is not repeated.
			HashMap<Integer,String> upload_images = db.getFormSubmitFiles(String.valueOf(sid), nid);
			JSONArray posibleValues;

			boolean hasError = false;
			JSONTokener tokener = new JSONTokener(json);
			JSONObject finalResult = (JSONObject) tokener.nextValue();

			JSONObject detailsData = finalResult.getJSONObject("data");
			// The nested data.data object holds the field values and is edited in place; media
			// fields are overwritten with arrays of file ids.
			JSONObject details_new = detailsData.getJSONObject("data");

			for (PeriodicDoneReportDetailsBean bean : details) {
				if (bean.getFieldType().equalsIgnoreCase("video")) {
					posibleValues = new JSONArray();
                    String file = bean.getFieldValue();
                    if(upload_images.get(bean.getFieldId())==null) {
                        // For example, nid "12", field id 5, uid "7" and timestamp T give
                        // report-7-T-12_5.mp4.
                        String filenameNew = nid + "_" + String.valueOf(bean.getFieldId());
                        String uploadPath = "report-" + uid + "-" + AppUtils.getCurrentTimestamp() + "-" + filenameNew + ".mp4";
                        File tmpFile = new File(bean.getFieldValue());
                        String mResult = "";
                        // A missing local file skips the field without setting hasError, so the
                        // report is posted with that field's original value.
                        if (tmpFile.exists()) {
                            System.out.println("mResult videooo>>>>>>>" + uploadPath);
                            // The S3 key puts a host prefix and the cmid's checkin-files folder in
                            // front of the name; the database and uploadFile receive only the bare
                            // name.
                            String imagePath = "apps.example" + "/" + cmid + "/checkin-files" + "/" + uploadPath;
                            try {
                                PutObjectRequest por = new PutObjectRequest("example-bucket", imagePath, new File(file));
                                s3.putObject(por);
                                mResult = "success";
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                hasError = true;
                            }
                            // mResult is set only after putObject returns, so only files that
                            // reached S3 are recorded and registered.
                            if (!mResult.equals("")) {
                                db.insertFormSubmitFile(nid, String.valueOf(sid), String.valueOf(bean.getFieldId()), uploadPath);
                                String result = ApiService.uploadFile(uploadPath, "mp4", cookie, token);
                                String fid = JsonUtils.getValue(result, "fid");
                                // An empty fid or a fid of "0" counts as a failed registration and
                                // blocks the final post.
                                if (!fid.isEmpty() && !fid.equals("0")) {
                                    posibleValues.put(fid);
                                    details_new.put(String.valueOf(bean.getFieldId()), posibleValues);
                                } else {
                                    hasError = true;
                                }
                            }
                        }
                    }else{
                        // Retry path: the file is already on S3 from an earlier attempt, so only
                        // the recorded name is registered again.
                        String result = ApiService.uploadFile(upload_images.get(bean.getFieldId()),"mp4",cookie,token);
                        String fid = JsonUtils.getValue(result, "fid");
                        if (!fid.isEmpty() && !fid.equals("0")) {
                            posibleValues.put(fid);
                            details_new.put(String.valueOf(bean.getFieldId()), posibleValues);
                        }else{
                            hasError = true;
                        }
                    }
				}
                else if (bean.getFieldType().equalsIgnoreCase("photo")) {
					posibleValues = new JSONArray();

					String file = bean.getFieldValue();
                    if(upload_images.get(bean.getFieldId())==null) {
                        String filenameNew = nid + "_" + String.valueOf(bean.getFieldId());
                        String uploadPath = "report-" + uid + "-" + AppUtils.getCurrentTimestamp() + "-" + filenameNew + ".png";
                        File tmpFile = new File(bean.getFieldValue());
                        String mResult = "";
                        if (tmpFile.exists()) {
                            String imagePath = "apps.example" + "/" + cmid + "/checkin-files" + "/" + uploadPath;
                            try {
                                PutObjectRequest por = new PutObjectRequest("example-bucket", imagePath, new File(file));
                                ObjectMetadata metadata = new ObjectMetadata();
                                metadata.setContentType("image/jpeg");
                                por.setMetadata(metadata);
                                s3.putObject(por);
                                mResult = "success";
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                hasError = true;
                            }
                            if (!mResult.equals("")) {
                                db.insertFormSubmitFile(nid, String.valueOf(sid), String.valueOf(bean.getFieldId()), uploadPath);
                                String result = ApiService.uploadFile(uploadPath, "png", cookie, token);
                                String fid = JsonUtils.getValue(result, "fid");
                                if (!fid.isEmpty() && !fid.equals("0")) {
                                    posibleValues.put(fid);
                                    details_new.put(String.valueOf(bean.getFieldId()), posibleValues);
                                } else {
                                    hasError = true;
                                }
                            }
                        }
                    }else{
                        String result = ApiService.uploadFile(upload_images.get(bean.getFieldId()),"png",cookie,token);
                        String fid = JsonUtils.getValue(result, "fid");
                        if (!fid.isEmpty() && !fid.equals("0")) {
                            posibleValues.put(fid);
                            details_new.put(String.valueOf(bean.getFieldId()), posibleValues);
                        }else{
                            hasError = true;
                        }
                    }
				} else if (bean.getFieldType().equalsIgnoreCase("voice")) {
					posibleValues = new JSONArray();

					if(upload_images.get(bean.getFieldId())==null){
						String voiceName = bean.getFieldValue();
						// A voice field holds a base name, and the file is read from a subfolder
						// named by nid in the media folder, for example <media>/12/<name>.mp3.
						// Unlike the photo and video branches, there is no existence check before
						// the S3 put.
						File audioUploadFile = new File(getExternalFilesDir(AppUtils.MEDIA_FOLDER) + File.separator +nid + File.separator + voiceName + ".mp3");

						String filenameNew = nid + "_" + String.valueOf(bean.getFieldId());
						String uploadPath = "report-" + uid + "-" + AppUtils.getCurrentTimestamp() + "-" + filenameNew
								+ ".mp3";
						String imagePath = "apps.example" + "/" + cmid + "/checkin-files" + "/" + uploadPath;
						String mResult = "";
						try {
							PutObjectRequest por = new PutObjectRequest("example-bucket", imagePath , audioUploadFile);
							s3.putObject(por);
							mResult = "success";
						} catch (Exception ex) {
							ex.printStackTrace();
							hasError = true;
						}
						if(!mResult.equals("")) {
							db.insertFormSubmitFile(nid, String.valueOf(sid), String.valueOf(bean.getFieldId()), uploadPath);
							String result = ApiService.uploadFile(uploadPath,"mp3",cookie,token);
							String fid = JsonUtils.getValue(result, "fid");
							if (!fid.isEmpty() && !fid.equals("0")) {
								posibleValues.put(fid);
								details_new.put(String.valueOf(bean.getFieldId()), posibleValues);
							} else {
								hasError = true;
							}
						}
					}else{
						String result = ApiService.uploadFile(upload_images.get(bean.getFieldId()),"mp3",cookie,token);
						String fid = JsonUtils.getValue(result, "fid");
						if (!fid.isEmpty() && !fid.equals("0")) {
							posibleValues.put(fid);
							details_new.put(String.valueOf(bean.getFieldId()), posibleValues);
						} else {
							hasError = true;
						}
					}

				}
			}


			// The final post happens only when every media step succeeded. Its body is
			// {"data":{location, data, nid, guid, due_date, cust_guid, code_data, and points_data
			// when present}}.
			if(!hasError) {
				JSONObject newFinalData = new JSONObject();
				JSONObject loc = new JSONObject();
				loc.put("longitude",longitude);
				loc.put("latitude",latitude);
				newFinalData.put("location",loc);
				newFinalData.put("data", details_new);
				newFinalData.put("nid", nid);
				newFinalData.put("guid", detailsData.getString("guid"));
				newFinalData.put("due_date", detailsData.getString("due_date"));
				newFinalData.put("cust_guid", detailsData.getString("cust_guid"));
				if (detailsData.has("code_data")) {
					newFinalData.put("code_data", detailsData.getJSONArray("code_data"));
				}
				if (detailsData.has("points_data")) {
					newFinalData.put("points_data", detailsData.getJSONArray("points_data"));
				}
				// code_data is sent as 0 when the submission has none.
				if (detailsData.has("code_data")) {
					newFinalData.put("code_data", detailsData.getJSONArray("code_data"));
				} else {
					newFinalData.put("code_data", 0);
				}

				JSONObject postData = new JSONObject();
				postData.put("data", newFinalData);
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://" + "apps.example" + "/infocapture/infoform_upload/retrieve");
				StringEntity entity = new StringEntity(postData.toString());
				entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

				httppost.setEntity(entity);
				httppost.setHeader("X-CSRF-Token", token);
				httppost.setHeader("Cookie", cookie);

				HttpResponse httpresponse = httpclient.execute(httppost);
				String responseMessage = EntityUtils.toString(httpresponse.getEntity()).trim();
				System.out.println("Response message: " + responseMessage);
				String stringStatusCode = String.valueOf(httpresponse.getStatusLine().getStatusCode());
				// These defaults remain when the body is not JSON or lacks a key. Because the keys
				// are read in order, a missing "data" still keeps the status and sid already read.
				String status = "FALSE";
				String is_processed = "0";
				String message = "";
				try {
					JSONObject jsonObject = new JSONObject(responseMessage);
					status = jsonObject.getString("status");
					// The reply's "sid" is read as a string; org.json's getString also turns a
					// number into its text.
					is_processed = jsonObject.getString("sid");
					message = jsonObject.getString("data");
				} catch (Exception ex) {
					message = "";
				}
				// The outcome depends on the status and the reply's sid. Status true with any sid
				// other than "-1" marks the row "1". False with "-1" marks it "-1" and stores the
				// server's data message. False with "-2" marks it "-2". Any other combination
				// leaves the upload status as it was, while updateFormSubmission below still
				// stores the sid.
				if (status.equalsIgnoreCase("true") && !is_processed.equals("-1")) {
					db.updateWebformUpload(String.valueOf(sid), "1", "");
				} else if (status.equalsIgnoreCase("false") && is_processed.equals("-1")) {
					db.updateWebformUpload(String.valueOf(sid), "-1", message);
				} else if (status.equalsIgnoreCase("false") && is_processed.equals("-2")) {
					db.updateWebformUpload(String.valueOf(sid), "-2", "");
				}
				db.updateFormSubmission(String.valueOf(sid), is_processed);
				broadcastOutboxResponse(1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// An unexpected failure is reported through the analytics tracker as non-fatal, with a
			// description that includes the thread name.
			tracker.send(new ErrorReportBuilder()
					.setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),ex))
					.setFatal(false).build());
		}
		try{
            inProgress.remove(sid);
        }catch (Exception e){

        }
	}
	
	private List<WebformReportDataJSON> getPendingWebformReports() {
		return db.getPendingWebforms("0");
	}

	/**
	 * Puts the showcase file from its local path to S3 under the cmid's showcase-files folder,
	 * named by the bean's file_path. The record is posted only after the put returns, so a failed
	 * put leaves the record unsent.
	 */
	private void uploadShowcaseFile(final ShowcaseDataBean bean){
		try {
			String uid = prefs.getString("uid", "");
			String cmid = prefs.getString("cmid", "");
			String imagePath = "apps.example" + "/" + cmid + "/showcase-files" + "/" + bean.getFile_path();
			PutObjectRequest por = new PutObjectRequest("example-bucket", imagePath,new File(bean.getLocalPath()));
			s3.putObject(por);
			System.out.println("File uploaded Showcase: " + bean.getFile_path());

			uploadShowcaseData(bean);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Posts one showcase record as a one-element data array with status 1 and an empty
	 * showcase_matching. Any 200 reply marks the guid as synced and sends a broadcast without
	 * reading the body.
	 */
	private void uploadShowcaseData(final ShowcaseDataBean bean){
		try {
			JSONObject model = new JSONObject();
			model.put("mid",bean.getMid());
			model.put("config_id",bean.getConfig_id());
			model.put("guid",bean.getGuid());
			model.put("file_name",bean.getFile_name());
			model.put("file_path",bean.getFile_path());
			model.put("showcase_matching", "");
			model.put("submitted_date", bean.getSubmitted_date());
			model.put("status", 1);

			JSONArray dataArray = new JSONArray();
			dataArray.put(model);
			JSONObject alldata = new JSONObject();
			alldata.put("data",dataArray);

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://apps.example/infocapture/showcase_data/upload");

			StringEntity entity = new StringEntity(alldata.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httppost.setEntity(entity);
			httppost.setHeader("X-CSRF-Token", token);
			httppost.setHeader("Cookie", cookie);

			HttpResponse response = httpclient.execute(httppost);
			String responseMessage = EntityUtils.toString(response.getEntity()).trim();
			System.out.println("Response message Showcase: " + responseMessage);
			String stringStatusCode = String.valueOf(response.getStatusLine().getStatusCode());
			if (stringStatusCode.equalsIgnoreCase("200")) {
				System.out.println("Response message Showcase: " + responseMessage);
				db.markRecordSynced(bean.getGuid());
				broadcastOutboxResponse(1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Logs in with the stored credentials at the base path plus loginPath. On a 200 reply, the
	 * token and cookie are saved to preferences and copied into the static fields, so the uploads
	 * that follow use the new session. If a registration id is stored, push notifications are
	 * registered with the new session before uploadAllPending runs.
	 */
	private void loginAndSync(){
		try{
			String url = "https://apps.example/infocapture/" + this.loginPath;
			String response = ApiService.login(username,password,url);
			// The login status comes from ApiService's shared lastStatusCode, so no other
			// ApiService call may run between the login and this check.
			if(ApiService.lastStatusCode.equalsIgnoreCase("200"))
			{
				String sessionName = JsonUtils.getValue(response, "session_name");
				String sessionId = JsonUtils.getValue(response, "sessid");
				String tokenStr = JsonUtils.getValue(response, "token");
				// For example, session_name "SESS" and sessid "abc" give the cookie "SESS=abc".
				String cookieStr = sessionName + "=" + sessionId;
				String uidStr = getUserField(response, "uid");
				// parseInt throws when the reply has no numeric user uid, for example when
				// getUserField returns "". The catch then ends the method before anything is
				// stored or uploaded.
				Integer.parseInt(uidStr);
				this.editor.putString("token", tokenStr);
				this.editor.putString("Cookie", cookieStr);
				this.editor.putBoolean("already_login", true);
				this.editor.commit();
				// Uploads below use the new session
				cookie = cookieStr;
				token = tokenStr;

				String right_id = this.prefs.getString("registration_id", "");
				if (!right_id.isEmpty()) {
					System.out.println("I have registration Id");
					ApiService.registerPushNotification(cookieStr,tokenStr,"https://apps.example/infocapture/",right_id);
				} else {
					System.out.println("I don't have registration Id");
					System.out.println("I don't have registration Id");
				}

				uploadAllPending();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Collects every pending content row for key "2", parses each stored JSON and sends them all
	 * as one {"data":[...]} batch; nothing is sent when there are none. A row whose JSON does not
	 * parse throws, and the empty catch drops the whole batch for this run.
	 */
	private void syncDocumentMetrics(){
		try {
			ArrayList<ContentPendingJsonBean> beans = db.getPendingContent("2","");
			JSONArray jsonArray = new JSONArray();

			for (int i=0;i<beans.size();i++){
				String values = (beans.get(i).getJson());
				JSONObject jsonObject = new JSONObject(values);
				jsonArray.put(jsonObject);
			}
			if(beans.size()>0){
				JSONObject mainObject = new JSONObject();
				mainObject.put("data",jsonArray);
				uploadDocumentMetrics(mainObject,beans);
			}

			System.out.println("module docs  metrics json size >>>" + beans.size());
		}catch (Exception e){

		}
	}

	/**
	 * Same batching as syncDocumentMetrics, applied to the rows from getPendingAccounts and sent
	 * through uploadLeadActions.
	 */
	private void syncLeadActions(){
		try{
			List<AccountPendingBean> beans = db.getPendingAccounts();
			JSONArray jsonArray = new JSONArray();
			for (int i=0;i<beans.size();i++){
				String values = (beans.get(i).getJson());
				JSONObject jsonObject = new JSONObject(values);
				jsonArray.put(jsonObject);
			}
			if(beans.size()>0){
				JSONObject mainObject = new JSONObject();
				mainObject.put("data",jsonArray);
				uploadLeadActions(mainObject,beans);
			}
			System.out.println("lead data json size >>>" + beans.size());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same batching, applied to the rows from getPendingLeads and sent through uploadLeadInfo.
	 */
	private void syncLeadInfo(){
		try{
			List<AccountPendingBean> beans = db.getPendingLeads();
			JSONArray jsonArray = new JSONArray();
			for (int i=0;i<beans.size();i++){
				String values = (beans.get(i).getJson());
				JSONObject jsonObject = new JSONObject(values);
				jsonArray.put(jsonObject);
			}
			if(beans.size()>0){
				JSONObject mainObject = new JSONObject();
				mainObject.put("data",jsonArray);
				uploadLeadInfo(mainObject,beans);
			}
			System.out.println("lead data json size >>>" + beans.size());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same batching as syncDocumentMetrics for content key "0", sent through uploadModuleFeedback.
	 */
	private void syncModuleFeedback(){
		try {
			ArrayList<ContentPendingJsonBean> beans = db.getPendingContent("0","");
			JSONArray jsonArray = new JSONArray();
			for (int i=0;i<beans.size();i++){
				String values = (beans.get(i).getJson());
				JSONObject jsonObject = new JSONObject(values);
				jsonArray.put(jsonObject);
			}
			if(beans.size()>0){
				JSONObject mainObject = new JSONObject();
				mainObject.put("data",jsonArray);
				uploadModuleFeedback(mainObject,beans);
			}
			System.out.println("module feedback json size >>>" + beans.size());
		}catch (Exception e){

		}
	}

	/**
	 * Same batching for content key "1", sent through uploadModulePoints.
	 */
	private void syncModulePoints(){
		try {
			ArrayList<ContentPendingJsonBean> beans = db.getPendingContent("1","");
			JSONArray jsonArray = new JSONArray();
			for (int i=0;i<beans.size();i++){
				String values = (beans.get(i).getJson());
				JSONObject jsonObject = new JSONObject(values);
				jsonArray.put(jsonObject);
			}
			if(beans.size()>0){
				JSONObject mainObject = new JSONObject();
				mainObject.put("data",jsonArray);
				uploadModulePoints(mainObject,beans);
			}
			System.out.println("module points json size >>>" + beans.size());
		}catch (Exception e){

		}
	}

	/**
	 * For each pending poll response (key "5"), the media answers are first put to S3, then the
	 * normalised response JSON is added to the batch sent by uploadModulePoll. Media is found by
	 * mapping each answer's question_id to its option_path and option_text. A question qualifies
	 * when its media type is not "Message" and its answer type is "Request Media"; its file at
	 * option_path is then put under the cmid's polls folder, named by option_text. A failed put is
	 * only printed, so the response is sent even if its media did not reach S3.
	 */
	private void syncModulePolls(){
		try{
			ArrayList<ContentPendingJsonBean> beans = db.getPendingContent("5","");
			JSONArray jsonArray = new JSONArray();
			for (int i=0;i<beans.size();i++){
					// A response whose JSON or header cannot be read throws to the outer catch, so
					// no poll batch is sent in this run.
					JSONObject jsRoot = new JSONObject(beans.get(i).getJson());
					System.out.println("json response!!!!!"+beans.get(i).getJson());
					JSONObject header = jsRoot.getJSONObject("header");
					JSONArray valuesArray = jsRoot.getJSONArray("values");

					HashMap<String, String> optionPaths = new HashMap<>();
					HashMap<String, String> optionTexts = new HashMap<>();

					// An answer lacking any of the three keys throws and is skipped, so it gets no
					// map entry and the lookup for its question returns null.
					for (int k = 0; k < valuesArray.length(); k++) {
						try {
							String qid = valuesArray.getJSONObject(k).getString("question_id");
							String option_text = valuesArray.getJSONObject(k).getString("option_text");
							String option_path = valuesArray.getJSONObject(k).getString("option_path");

							optionPaths.put(qid, option_path);
							optionTexts.put(qid, option_text);
						} catch (Exception e) {
							// answers without media are skipped
						}
					}

					String poll_id = header.getString("poll_id");
					ArrayList<QuizPollQuestionListBean> questionListBeans = db.getPollQuestions(poll_id);

					for (int j = 0; j < questionListBeans.size(); j++) {
						String cmid = this.prefs.getString("cmid", "");

						if (!questionListBeans.get(j).getPoll_media_type().equals("Message")) {
							String quesId = questionListBeans.get(j).getPqid();
							if (questionListBeans.get(j).getPoll_answer_type().equals("Request Media")) {
								// Video(MP4), Image(JPG) and Document(PDF) are handled
								// identically; other request types are not uploaded.
								if (questionListBeans.get(j).getPoll_request_type().equals("Video(MP4)")) {
									String optionPath = optionPaths.get(quesId);
									String filenameNew = optionTexts.get(quesId);

									String imagePath = "apps.example" + "/" + cmid + "/polls" + "/" + filenameNew;
									// A path that is null, empty or the literal text "null" means
									// there is no file. For example, a question with no answer
									// entry gets null from the map and is skipped.
									if (optionPath != null && (!optionPath.equals("") && !optionPath.equals("null"))) {
										try {
											PutObjectRequest por = new PutObjectRequest("example-bucket", imagePath, new File(optionPath));
											s3.putObject(por);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								} else if (questionListBeans.get(j).getPoll_request_type().equals("Image(JPG)")) {
									String optionPath = optionPaths.get(quesId);

									String filenameNew = optionTexts.get(quesId);

									String imagePath = "apps.example" + "/" + cmid + "/polls" + "/" + filenameNew;
									if (optionPath != null && (!optionPath.equals("") && !optionPath.equals("null"))) {
										try {
											PutObjectRequest por = new PutObjectRequest("example-bucket", imagePath, new File(optionPath));
											s3.putObject(por);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								} else if (questionListBeans.get(j).getPoll_request_type().equals("Document(PDF)")) {
									String optionPath = optionPaths.get(quesId);
									String filenameNew = optionTexts.get(quesId);

									String imagePath = "apps.example" + "/" + cmid + "/polls" + "/" + filenameNew;
									if (optionPath != null && (!optionPath.equals("") && !optionPath.equals("null"))) {
										try {
											PutObjectRequest por = new PutObjectRequest("example-bucket", imagePath, new File(optionPath));
											s3.putObject(por);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								}
							}
						}
					}

					String values = (beans.get(i).getJson());
					values = AppUtils.cleanJson(AppUtils.formatJson(values));
					JSONObject jsonObject = new JSONObject(values);
					jsonArray.put(jsonObject);
			}
			if(beans.size()>0){
				JSONObject mainObject = new JSONObject();
				mainObject.put("data",jsonArray);
				uploadModulePoll(mainObject,beans);
			}
			System.out.println("module poll json size >>>" + beans.size());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Does for quiz responses (key "3") what syncModulePolls does for polls, putting media under
	 * the cmid's quiz folder and sending the batch through uploadModuleQuiz. The question type is
	 * read with getQues_type, and a failure while uploading one quiz's media is caught there, so
	 * that quiz's answers are still sent.
	 */
	private void syncModuleQuizzes(){
		try {
			ArrayList<ContentPendingJsonBean> beans = db.getPendingContent("3","");
			JSONArray jsonArray = new JSONArray();
			// Answers without an option text keep the last option text and path seen
			String option_text = "";
			// Declared outside the loop over responses, so a value can carry over from one quiz
			// response into the next.
			String option_path = "";

			for (int i=0;i<beans.size();i++){
					JSONObject jsRoot = new JSONObject(beans.get(i).getJson());
					System.out.println("what is this!!!!!" + beans.get(i).getJson());
					JSONObject header = jsRoot.getJSONObject("header");
					JSONArray valuesArray = jsRoot.getJSONArray("values");

					HashMap<String, String> optionPaths = new HashMap<>();
					HashMap<String, String> optionTexts = new HashMap<>();

					for (int k = 0; k < valuesArray.length(); k++) {
						try {
							String qid = valuesArray.getJSONObject(k).getString("question_id");
							// An answer with option_text but no option_path throws after
							// option_text has already been replaced, so that answer gets no map
							// entry while later answers carry the new text.
							if(valuesArray.getJSONObject(k).has("option_text")){
								option_text = valuesArray.getJSONObject(k).getString("option_text");
								option_path = valuesArray.getJSONObject(k).getString("option_path");
							}

							optionPaths.put(qid, option_path);
							optionTexts.put(qid, option_text);
						} catch (Exception e) {
							// answers that cannot be read are skipped
						}
					}

					try {
						String quiz_id = header.getString("quiz_id");
						ArrayList<QuizQuestionListBean> questionListBeans = db.getQuizQuestions(quiz_id);

						for (int j = 0; j < questionListBeans.size(); j++) {
							String cmid = this.prefs.getString("cmid", "");
							String fname = this.prefs.getString("first_name", "");
							String lname = this.prefs.getString("last_name", "");

							if (!questionListBeans.get(j).getQues_type().equals("Message")) {
								String quesId = questionListBeans.get(j).getQues_id();
								if (questionListBeans.get(j).getAnswer_type().equals("Request Media")) {
									if (questionListBeans.get(j).getRequest_type().equals("Video(MP4)")) {
										// option_path is overwritten by this lookup, and the new
										// value is what the next answers without option_text
										// inherit.
										option_path = optionPaths.get(quesId);
										String filenameNew = optionTexts.get(quesId);

										String imagePath = "apps.example" + "/" + cmid + "/quiz" + "/" + filenameNew;
										if (option_path != null && (!option_path.equals("") && !option_path.equals("null"))) {
											try {
												PutObjectRequest por = new PutObjectRequest("example-bucket", imagePath, new File(option_path));
												s3.putObject(por);
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									} else if (questionListBeans.get(j).getRequest_type().equals("Image(JPG)")) {
										option_path = optionPaths.get(quesId);

										String filenameNew = optionTexts.get(quesId);

										String imagePath = "apps.example" + "/" + cmid + "/quiz" + "/" + filenameNew;
										if (option_path != null && (!option_path.equals("") && !option_path.equals("null"))) {
											try {
												PutObjectRequest por = new PutObjectRequest("example-bucket", imagePath, new File(option_path));
												s3.putObject(por);
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									} else if (questionListBeans.get(j).getRequest_type().equals("Document(PDF)")) {
										option_path = optionPaths.get(quesId);
										String filenameNew = optionTexts.get(quesId);

										String imagePath = "apps.example" + "/" + cmid + "/quiz" + "/" + filenameNew;
										if (option_path != null && (!option_path.equals("") && !option_path.equals("null"))) {
											try {
												PutObjectRequest por = new PutObjectRequest("example-bucket", imagePath, new File(option_path));
												s3.putObject(por);
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// media uploads stop for this quiz; its answers are still sent
					}


					String values = (beans.get(i).getJson());
					values = AppUtils.cleanJson(AppUtils.formatJson(values));
					JSONObject jsonObject = new JSONObject(values);
					jsonArray.put(jsonObject);
			}
			if(beans.size()>0){
				JSONObject mainObject = new JSONObject();
				mainObject.put("data",jsonArray);
				uploadModuleQuiz(mainObject,beans);
			}
			System.out.println("module quiz json size >>>"+beans.size());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Rows for key "4" are sent one at a time. Each row's stored JSON text is placed under "data"
	 * as a string value rather than parsed, so a failed upload of one row does not hold back the
	 * others.
	 */
	private void syncScormData(){
		try{
			ArrayList<ContentPendingJsonBean> beans = db.getPendingContent("4","");
			for (int i=0;i<beans.size();i++){
					String values = (beans.get(i).getJson());
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("data",values);
					ArrayList<ContentPendingJsonBean> single = new ArrayList<ContentPendingJsonBean>();
					single.add(beans.get(i));
					uploadScormData(jsonObject,single);
			}

			System.out.println("module scorm json size >>>" + beans.size());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Not wrapped in a try, so a database error here reaches uploadAllPending's catch and skips
	 * the chat, lead and award steps.
	 */
	private void syncShowcase(){
		ArrayList<ShowcaseDataBean> models = db.getPendingShowcases();
		System.out.println("pending showcase size>>>"+models.size());
		for(int i=0;i<models.size();i++){
			uploadShowcaseFile(models.get(i));
		}
	}
	
	
	/**
	 * Reduces a submission's stored field rows to its photo, voice and video fields, matched
	 * without regard to case; these are the only fields uploadPeriodicReport has to process. Other
	 * field types stay in the report JSON as they are.
	 */
	private List<PeriodicDoneReportDetailsBean> getReportDetails(int sid) {

		List<WebformReportDataBean> others = db.getWebformReportData(String.valueOf(sid), "");
		List<PeriodicDoneReportDetailsBean> reportdetaillist = new ArrayList<PeriodicDoneReportDetailsBean>();

		for (WebformReportDataBean bean : others) {
			if (bean.getFieldType().equalsIgnoreCase("photo")
					|| bean.getFieldType().equalsIgnoreCase("voice") || bean.getFieldType().equalsIgnoreCase("video")) {
				PeriodicDoneReportDetailsBean reportbean = new PeriodicDoneReportDetailsBean();
				reportbean.setFieldId(bean.getFieldId());
				reportbean.setFieldValue(bean.getFieldValue());
				reportbean.setFieldType(bean.getFieldType());
				reportdetaillist.add(reportbean);
			}
		}

		return reportdetaillist;

	}

	/**
	 * Validates the static session against the server and reads the result from
	 * ApiService.lastStatusCode. A 200 starts uploadAllPending directly. A 401 or 403 triggers a
	 * fresh login, but only when both a username and a password are stored. Any other status ends
	 * the job without uploading.
	 */
	private void checkSessionAndSync(){
		try {
			ApiService.validateSession(cookie,token,uid);
			if(ApiService.lastStatusCode.equalsIgnoreCase("200"))
			{
				uploadAllPending();
			}
			else if(ApiService.lastStatusCode.equalsIgnoreCase("401") || ApiService.lastStatusCode.equalsIgnoreCase("403"))
			{
				//If the session is no longer valid, log in again with the stored username and password
				System.out.println("session expired..");
				System.out.println("session expired");

				if(!username.isEmpty() && !password.isEmpty()) {
					loginAndSync();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Tells receivers that the local chat keyed oldKey is now stored under the Firebase key
	 * newKey; a receiver must match this action and the default category.
	 */
	public void broadcastChatResponse(String oldKey,String newKey) {
		Intent intent = new Intent();
		intent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_MODULE_CHAT_RESPONSE");
		intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
		intent.putExtra("oldKey",oldKey);
		intent.putExtra("newKey", newKey);
		sendBroadcast(intent);
	}	
	
	/**
	 * Signals that outbox data changed; every call in this class passes 1 as the Success extra.
	 */
	public void broadcastOutboxResponse(int success) {
		System.out.println("all outbox data downsss>>>"+success);
		Intent intent = new Intent();
		intent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_OUTBOX_RESPONSE");
		intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
		intent.putExtra("Success", success);
		sendBroadcast(intent);
	}
	
	/**
	 * Builds the S3 client used by every media upload. It retries up to 3 times on error, uses
	 * HTTPS with connection and socket timeouts of 501000 ms (just over 8 minutes), targets the
	 * AP_SOUTHEAST_1 region and enables transfer acceleration. A failure is only printed.
	 */
	public void initS3Client(CognitoCachingCredentialsProvider provider){
		try {
			ClientConfiguration clientConfiguration = new ClientConfiguration();
			clientConfiguration.setMaxErrorRetry(3);
			clientConfiguration.setConnectionTimeout(501000);
			clientConfiguration.setSocketTimeout(501000);
			clientConfiguration.setProtocol(Protocol.HTTPS);
			s3 = new AmazonS3Client(provider,clientConfiguration);
			s3.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));
			S3ClientOptions options = S3ClientOptions.builder().setAccelerateModeEnabled(true).build();
			s3.setS3ClientOptions(options);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Entry point for each queued job. It reads the credentials and uid from the "garvezo"
	 * preferences and gets the analytics tracker. Only when the network is available and a uid is
	 * stored does it load the cookie and token from AppUtils.getSessionHeaders, open the database,
	 * set up S3 and run checkSessionAndSync. Otherwise the job ends with a log line only.
	 */
	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		try{
			Log.v("SRV", "Internet Connection: Called");
			this.prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
			this.editor = this.prefs.edit();
			this.username = this.prefs.getString("username", "");
			this.password = this.prefs.getString("password", "");

			tracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		}catch (Exception e){
			//
		}
		this.uid = this.prefs.getString("uid", "0");
		// The field defaults to "0" for session validation, while this local copy defaults to "",
		// so a missing uid fails the check below.
		String uid = this.prefs.getString("uid","");
		this.loginPath = this.getResources().getString(ResourceIds.login_path);

		try{
			storage = FirebaseStorage.getInstance();
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
		catch (Exception e){}
		if (AppUtils.isNetworkAvailable(this) && !uid.equals("")) {
			HashMap<String, String> tokenInfo = AppUtils.getSessionHeaders(this);
			cookie = tokenInfo.get("Cookie");
			token = tokenInfo.get("token");

			db = new LocalDatabase(this);
			pendingKeys = new ArrayList<String>();
			pendingFiles = new ArrayList<String>();
			initCognito();
			checkSessionAndSync();

		}else {
			Log.v("SR", "Internet Connection: From Wifi Not Present");
		}
	}


	/**
	 * Creates a caching Cognito credentials provider for the identity pool, in the same region as
	 * the S3 client, and hands it to initS3Client. The client then gets its credentials from this
	 * provider.
	 */
	public void initCognito(){
		try{
			// Initialize the Amazon Cognito credentials provider
			CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
					getApplicationContext(),
					"IDENTITY_POOL_ID", // Identity Pool ID
					Regions.AP_SOUTHEAST_1 // Region
			);

			initS3Client(credentialsProvider);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a field from the "user" object of a login reply. For "uid" it returns the string
	 * value. For "roles" it returns "true" when any role value equals Company Admin, ignoring
	 * case, and "" otherwise. Other field names, a reply that is not an object, and JSON errors
	 * all give "". For example, {"user":{"uid":"42"}} with "uid" gives "42".
	 */
	public String getUserField(String response, String field) {
		String value = "";

		try {
			JSONTokener tokener = new JSONTokener(response);
			Object finalResult = tokener.nextValue();
			if (finalResult instanceof JSONObject) {
				JSONObject jsonResult = (JSONObject) finalResult;
				JSONObject jsonUser = jsonResult.getJSONObject("user");
				if (field.equalsIgnoreCase("uid")) {
					value = jsonUser.getString(field);
				} else if (field.equalsIgnoreCase("roles")) {
					JSONObject jsonRoles = jsonUser.getJSONObject(field);
					Iterator<String> keys = jsonRoles.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						if (jsonRoles.getString(key).equalsIgnoreCase("Company Admin")) {
							value = "true";
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * JobIntentService expects one fixed job id per service class, so callers enqueue through this
	 * helper instead of choosing an id.
	 */
	public static void enqueueWork(Context context, Intent work) {
		// 2 is the job id of this service
		enqueueWork(context, ConnectionPushDataToSever.class, 2, work);
	}	
	
}
