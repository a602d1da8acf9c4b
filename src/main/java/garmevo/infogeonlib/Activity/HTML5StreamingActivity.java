/*
 * Streams an HTML5 document in a web view and records how long it was viewed. onCreate reads the
 * user ids from shared preferences and the document ids from the launching intent. When the
 * network is up, loadCloudFrontPolicy fetches signed cookie values and the s3 path in the
 * background, then openHtmlContent sets the cookies and loads the page. On a 401 or 403 it calls
 * refreshSession once, which logs in again and calls loadCloudFrontPolicy again. Back navigation
 * runs HtmlScorePullTask before finishing, and onStop queues time-spent metrics in the local
 * database.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import garmevo.infogeonlib.POJO.HTMLScoreInfoDataBean;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import network.ApiService;
import app.database.LocalDatabase;
import app.res.ResourceIds;
import utils.AppUtils;
import utils.JsonUtils;
import utils.ViewTimer;
import app.modules.AppWebView;

@SuppressLint("SetJavaScriptEnabled")
public class HTML5StreamingActivity extends Activity {
	private static int preSetTime;
	RelativeLayout overlayLayout;
	ImageView backImage;
	TextView backText;
	Intent intent;
	Activity activity;
	String userId, cmId;
	// Local database
	LocalDatabase dbHelper;
	private SharedPreferences prefs;
	/**
	 * These are static, so the values set by onCreate or refreshSession are shared by every
	 * instance of this activity; loadCloudFrontPolicy, openHtmlContent and HtmlScorePullTask all
	 * read them.
	 */
	private static String sessionCookie, sessionToken;
	SharedPreferences.Editor prefsEditor;
	private String username;
	private String password;

	ProgressDialog loadingDialog;
	ViewTimer timeTracker;

	ProgressDialog scoreDialog;
	AppWebView webView;
	String deviceKey;
	String startTime;
	String entityType;
	String entityId;
	String year;
	String week;
	String isCrosslink;

	// Web view
	String loadedUrl="";
	String fileId;
	String docId, moduleId;
	/**
	 * Starts as the intent's html_s3_url but is replaced by the server's s3_path in
	 * loadCloudFrontPolicy; an empty value there makes onPostExecute show the load error.
	 */
	String s3Path = "";
	private String spareString1 = "", spareString2 = "";
	/**
	 * Filled in openHtmlContent and reused by every reload in onResume.
	 */
	HashMap<String, String> requestHeaders = new HashMap<String, String>();
	Handler handler=new Handler();

	/**
	 * Written on the background thread of loadCloudFrontPolicy and handed to openHtmlContent in
	 * its onPostExecute.
	 */
	String cloudFrontPolicy = "", cloudFrontSignature = "",cloudFrontKeyPairId = "";

	String moduleDocId = "";
	private String infoCaptureId = "";
	/**
	 * Set before the first refreshSession call, so a second 401 or 403 falls through to the
	 * empty-result branch instead of starting another login.
	 */
	private boolean sessionRefreshed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		intent = getIntent();

		try {
			// set screen on
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			infoCaptureId = getResources().getString(ResourceIds.infocapture_id);
			dbHelper = new LocalDatabase(this);
			prefs = getSharedPreferences("garvezo", Context.MODE_PRIVATE);

			// The session is read once here; refreshSession may later overwrite both static
			// values.
			HashMap<String, String> sessionData=AppUtils.getSessionHeaders(this);
			sessionCookie=sessionData.get("Cookie");
			sessionToken=sessionData.get("token");

			timeTracker = new ViewTimer();
			prefsEditor = prefs.edit();
			prefs = getSharedPreferences("garvezo", Context.MODE_PRIVATE);

			username =prefs.getString("username", "");
			password =prefs.getString("password", "");
			userId =prefs.getString("uid", "0");
			cmId = prefs.getString("cmid", "0");
			System.out.println("uid>>>>>" + userId);
			System.out.println("cmid>>>>>" + cmId);

			// ////////////////////Receiving html content s3 link
			// url////////////////////////////
			moduleId = intent.getStringExtra("mid");
			fileId = intent.getStringExtra("fileid");
			docId = intent.getStringExtra("docid");
			moduleDocId = intent.getStringExtra("mdid");
			isCrosslink=getIntent().getStringExtra("is_crosslink");

			s3Path = intent.getStringExtra("html_s3_url");
			///////////////////Device key for html score metrics///////////////////
			deviceKey = generateRandomId() + docId + moduleId + userId;

			// For metrics
			entityType = "html5";
			entityId = docId;

			webView = new AppWebView(this);

			webView.getSettings().setJavaScriptEnabled(true);

			// finish() does not return early, so the rest of onCreate still runs after the
			// no-network alert.
			if (AppUtils.isNetworkAvailable(HTML5StreamingActivity.this)) {
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setMax(100);
				loadingDialog.setMessage(getResources().getString(ResourceIds.loading_message));
				loadingDialog.show();
				loadingDialog.setCancelable(true);
				loadCloudFrontPolicy();
			} else {
				AppUtils.showAlert(HTML5StreamingActivity.this, getString(ResourceIds.no_network_title),
						getString(ResourceIds.no_network_message));
				finish();
			}

			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			}

			overlayLayout=webView.getWebRelativelayout();
			backImage=webView.getWebImageView();
			backText=webView.getWebTextView();

			// Each touch shows the overlay with the back controls and posts a hide 1000 ms later.
			// Returning false lets the web view still receive the touch.
			webView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					overlayLayout.setVisibility(View.VISIBLE);

					int DELAY=1000;
					handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							overlayLayout.setVisibility(View.GONE);
						}
					}, DELAY);

					return false;
				}
			});

			// Both back controls go through onBackPressed, so a tap still triggers the score pull
			// before the activity closes.
			backImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			backText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Function to get new session id/////////////////////////////

	private void refreshSession() {

		// Logs in again in the background and returns the HTTP status as a string. A "200" is
		// turned into "" when the returned uid is not an integer, so onPostExecute only dismisses
		// the dialog.
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				String infocapture_url = "https://apps.company.example/infocapture/" + infoCaptureId;
				String response = ApiService.login(username, password, infocapture_url);
				// lastStatusCode is a static on ApiService, so it must be read right after the
				// login call, before any other request changes it.
				String code = ApiService.lastStatusCode;

				String sessionIdKey = "", sessionIdValue = "", cookieString = "";
				String uid = "";
				if (code.equalsIgnoreCase("200")) {

					sessionIdKey = JsonUtils.getValue(response, "session_name");
					sessionIdValue = JsonUtils.getValue(response, "sessid");
					// For session_name "SESSa" and sessid "b" the cookie becomes "SESSa=b".
					cookieString = sessionIdKey + "=" + sessionIdValue;

					// token
					String token = JsonUtils.getValue(response, "token");

					uid = getUserField(response, "uid");

					// The static session values are replaced before the uid check, so they change
					// even when that check fails.
					sessionCookie = cookieString;
					sessionToken = token;

					try {
						// The parsed value is discarded; this line only serves as a check, and a
						// NumberFormatException lands in the catch below.
						Integer.parseInt(uid);
						// save values

						prefsEditor.putString("token", sessionToken);
						prefsEditor.putString("Cookie", sessionCookie);
						prefsEditor.putBoolean("already_login", true);
						prefsEditor.commit();

					} catch (Exception e) {
						e.printStackTrace();
						code = "";
					}
				}

				return code;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					if (result.equalsIgnoreCase("200")) {
						System.out.println("login success after session");
						System.out.println("login success after session");
						// The loading dialog has already been dismissed above, so this second
						// policy load runs without it.
						loadCloudFrontPolicy();
					} else if (result.equalsIgnoreCase("401")||
							result.equalsIgnoreCase("403")|| result.equalsIgnoreCase("203")) {

						// A rejected login clears the stored credentials and role flag before the
						// user is sent to LoginActivity with the task cleared.
						prefsEditor.remove("token").commit();
						prefsEditor.remove("uid").commit();
						prefsEditor.remove("Cookie").commit();
						prefsEditor.remove("already_login").commit();
						prefsEditor.remove("username").commit();
						prefsEditor.remove("password").commit();
						prefsEditor.remove("is_company_admin").commit();

						// Skips the alert and navigation when the activity is already closing.
						if (!activity.isFinishing()) {
							AppUtils.showAlert(activity, activity.getResources().getString(ResourceIds.session_expired_title),
									getResources().getString(ResourceIds.session_expired_message));
							Intent inn = new Intent(HTML5StreamingActivity.this, LoginActivity.class);
							inn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(inn);
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * The background step returns the raw JSON on success, "expire" when it has started
	 * refreshSession, and "" on any other failure.
	 */
	private void loadCloudFrontPolicy() {

		new AsyncTask<Void, Integer, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String res = "";
				try {

					res = ApiService.retrieveHtmlSession(sessionCookie, sessionToken, moduleDocId);
					System.out.println("html session  res.."+ApiService.lastStatusCode);
					if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
						// A body of 50 characters or fewer counts as having no policy.
						if (res.length() > 50) {
							try {

								JSONObject jObject = new JSONObject(res);

								cloudFrontPolicy = jObject.getString("CloudFront-Policy");

								cloudFrontSignature = jObject.getString("CloudFront-Signature");

								cloudFrontKeyPairId = jObject.getString("CloudFront-Key-Pair-Id");

								// If a later key is missing, the fields read before it keep their
								// new values while res becomes "".
								s3Path = jObject.getString("s3_path");

							} catch (Exception e) {
								e.printStackTrace();
								res = "";
							}
						} else {
							res = "";
						}
					} else if ((ApiService.lastStatusCode.equalsIgnoreCase("401")||
							ApiService.lastStatusCode.equalsIgnoreCase("403")) && !sessionRefreshed) {
						sessionRefreshed = true;
						System.out.println("session expired..");
						System.out.println("session expired");
						refreshSession();
						// "expire" makes onPostExecute neither open the content nor show an error;
						// refreshSession calls back into this method once it succeeds.
						res="expire";
					} else {
						res = "";
					}

				} catch (Exception e) {
					e.printStackTrace();
					res = "";
				}
				return res;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// An empty s3Path shows the error whatever the result is; otherwise an
					// "expire" result skips both branches below.
					if(s3Path.equals("")){
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						AppUtils.showAlert(HTML5StreamingActivity.this, getString(ResourceIds.error_title),
								getString(ResourceIds.content_load_error));
					}else
					if(!result.equals("expire")){
					if (!result.isEmpty()) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						openHtmlContent(cloudFrontPolicy,cloudFrontSignature ,cloudFrontKeyPairId);
					} else {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						AppUtils.showAlert(HTML5StreamingActivity.this, getString(ResourceIds.error_title),
								getString(ResourceIds.content_load_error));
					}
					}
					System.out.println("1stt");
					System.out.println("1stt");
					System.out.println("1stt");
				} catch (Exception e) {
					e.printStackTrace();
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute(null, null, null);

	}

	/**
	 * Starts the view timer and records startTime in epoch seconds, then installs the session and
	 * CloudFront cookies for the app host and loads the document. sendTimeSpentMetrics needs
	 * startTime; if this never ran, parsing it there throws inside its try, and no metrics row is
	 * written.
	 */
	private void openHtmlContent(String cloudFrontPolicy, String cloudFrontSignature,String cloudFrontKeyPairId) {

		try {
			// timeTracker
			timeTracker.start();
			// startTime
			startTime = String.valueOf(System.currentTimeMillis() / 1000);

			String policy = "CloudFront-Policy="+ cloudFrontPolicy +"; path=/; domain=.company.example; secure; httpOnly";
			String key = "CloudFront-Signature="+cloudFrontSignature+"; path=/; domain=.company.example; secure; httpOnly";
			String id = "CloudFront-Key-Pair-Id="+cloudFrontKeyPairId+"; path=/; domain=.company.example; secure; httpOnly";

			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();

			// Clears existing session cookies so only the fresh session and signed values are
			// sent.
			cookieManager.removeSessionCookie();

			cookieManager.setCookie("https://apps.company.example", sessionCookie);
			cookieManager.setCookie("https://apps.company.example", policy);
			cookieManager.setCookie("https://apps.company.example", key);
			cookieManager.setCookie("https://apps.company.example", id);

			// Flushes the cookies to the store before the page request goes out.
			CookieSyncManager.getInstance().sync();

			loadedUrl = "https://content.company.example/apps.company.example/" + cmId + "/modules-document-files/" + s3Path;
			if(!loadedUrl.equals("")){
				// With docId 12, userId 5, moduleId 7 and cmId 3 the query is "?userid=12-5-7-3-"
				// followed by deviceKey.
				loadedUrl=loadedUrl+ "?userid=" +docId +"-"+ userId +"-"+ moduleId +"-"+cmId+"-"+ deviceKey;
				System.out.println("original path>>>"+loadedUrl);
				// The headers are only stored here; this first load does not pass them, and
				// onResume does.
				requestHeaders.put("Cookie",sessionCookie);
				requestHeaders.put("token",sessionToken);
				webView.loadUrl(loadedUrl);

				// The web view layout replaces the content only after loading has started.
				setContentView(webView.getLayout());
			}else{
				System.out.println("Empty path");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues one pending metrics row, type "2", for each related document from the local database,
	 * using that document's mid. Its device_key comes from AppUtils.getDeviceKey rather than
	 * deviceKey. Any exception is swallowed.
	 */
	private void sendModuleDocMetrics() {
		try {
			// timeEnd
			String timeEnd = String.valueOf(System.currentTimeMillis() / 1000);

			String dateMilliSeconds = String.valueOf(System.currentTimeMillis() / 1000);
			Calendar calendar = Calendar.getInstance();
			// Dividing by 1000 and multiplying back drops the milliseconds; month is two digits,
			// such as "03".
			calendar.setTimeInMillis(Long.parseLong(dateMilliSeconds) * 1000);
			String month = (String) DateFormat.format("MM", calendar.getTime());
			year = String.valueOf(calendar.get(Calendar.YEAR));
			week = String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));


			// time spent
			int endTime = Integer.valueOf(timeEnd).intValue();
			int startTimeInteger = Integer.valueOf(startTime).intValue();
			int timeSpent = endTime - startTimeInteger;

			// time spent using timetracker
			long timeSpenttracker = timeTracker.getElapsedTime();

/////////////////////////////////////////////////Send time spent metrics json for all docs//////////////////////////////
			ArrayList<ModuleDocumentsDataBean> moduledocArrayList=dbHelper.getRelatedDocuments(moduleId, entityType, entityId);
			for(int i=0;i<moduledocArrayList.size();i++){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("device_key", AppUtils.getDeviceKey());
				jsonObject.put("entity_type", entityType);
				jsonObject.put("entity_id", entityId);
				jsonObject.put("mid", moduledocArrayList.get(i).getMid());
				jsonObject.put("capture_date", AppUtils.getCurrentTimestamp());
				jsonObject.put("user_attempts", "1");
				jsonObject.put("time_spent", timeSpenttracker);
				jsonObject.put("start_time", startTime);
				jsonObject.put("end_time", timeEnd);
				jsonObject.put("year", year);
				jsonObject.put("month", month);
				jsonObject.put("week", week);
				jsonObject.put("device_type", "0");
				jsonObject.put("device_info", AppUtils.getDeviceInfo(HTML5StreamingActivity.this));

				dbHelper.insertContentPending(moduledocArrayList.get(i).getMid(), "2", jsonObject.toString());
				System.out.println("module doc metrics json" + jsonObject.toString());
			}  } catch (Exception e) {

		}
	}

	/**
	 * Zero means no metrics row exists yet; the first save stores the new row id and every later
	 * save from this instance updates that row instead of inserting.
	 */
	private long metricsRecordId;

	/**
	 * Runs on every onStop. The wall-clock difference only decides whether to write, and
	 * time_spent comes from timeTracker.
	 */
	private void sendTimeSpentMetrics() {
		try {
			// timeEnd
			String timeEnd = String.valueOf(System.currentTimeMillis() / 1000);

			String dateMilliSeconds = String.valueOf(System.currentTimeMillis() / 1000);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long.parseLong(dateMilliSeconds) * 1000);
			String month = (String) DateFormat.format("MM", calendar.getTime());
			year = String.valueOf(calendar.get(Calendar.YEAR));
			week = String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));


			// time spent
			int endTime = Integer.valueOf(timeEnd).intValue();
			int startTimeInteger = Integer.valueOf(startTime).intValue();
			int timeSpent = endTime - startTimeInteger;

			// time spent using timetracker
			long timeSpenttracker = timeTracker.getElapsedTime();

			System.out.println("time11111 >>>>>>>>>>" + timeSpent);
			System.out.println("time222222 >>>>>>>>>>" + timeSpenttracker);

			// A start and end in the same second, for example 1000 and 1000, gives 0, and nothing
			// is written.
			if (timeSpent > 0) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("device_key", deviceKey);
				jsonObject.put("entity_type", entityType);
				jsonObject.put("entity_id", entityId);
				jsonObject.put("mid", moduleId);
				jsonObject.put("capture_date", AppUtils.getCurrentTimestamp());
				jsonObject.put("user_attempts", "1");
				jsonObject.put("time_spent", timeSpenttracker);
				jsonObject.put("start_time", startTime);
				jsonObject.put("end_time", timeEnd);
				jsonObject.put("year", year);
				jsonObject.put("month", month);
				jsonObject.put("week", week);
				jsonObject.put("device_type", "0");
				jsonObject.put("device_info", AppUtils.getDeviceInfo(HTML5StreamingActivity.this));
				if (metricsRecordId == 0) {
					metricsRecordId = dbHelper.insertContentPending(moduleId, "2", jsonObject.toString());

					/** for html on crossLink only***/
					if (isCrosslink.equals("1")) {
						sendModuleDocMetrics();
					}
				} else
					dbHelper.updateContentJson(String.valueOf(metricsRecordId), jsonObject.toString());


				System.out.println("module doc metrics json" + jsonObject.toString());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds 32 characters from a 62-character alphabet. nextFloat() is below 1, so the index
	 * stays within 0 to 61. The fixed fallback is returned only if the loop throws.
	 */
	protected String generateRandomId() {
		String id = "1234567890abcdefghijklmnopqrstuvwxyz";
		try {
			String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890abcdefghijklmnopqrstuvwxyz";
			StringBuilder builder = new StringBuilder();
			Random rnd = new Random();
			while (builder.length() < 32) { // length of the random string.
				int index = (int) (rnd.nextFloat() * chars.length());
				builder.append(chars.charAt(index));
			}
			id = builder.toString();
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Parses the top-level object and reads its "user" object. For "uid" it returns that field as
	 * a string. For "roles" it returns "true" if any role value equals "Company Admin", ignoring
	 * case. Any other case, or a JSONException, gives "".
	 */
	public String getUserField(String json, String type) {
		String res = "";
		try {
			JSONTokener tokener = new JSONTokener(json);
			Object finalResult = tokener.nextValue();
			if (finalResult instanceof JSONObject) {
				JSONObject helloObject = (JSONObject) finalResult;
				JSONObject subObject = helloObject.getJSONObject("user");
				if (type.equalsIgnoreCase("uid")) {
					res = subObject.getString(type);
				} else if (type.equalsIgnoreCase("roles")) {

					JSONObject roles = subObject.getJSONObject(type);

					Iterator<String> keys = roles.keys();
					while (keys.hasNext()) {
						// loop to get the dynamic key
						String currentKey = keys.next();

						if (roles.getString(currentKey).equalsIgnoreCase("Company Admin")) {
							res = "true";
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * With a network connection, closing waits for HtmlScorePullTask's onPostExecute. Without one,
	 * the page stops loading and the activity closes at once.
	 */
	@Override
	public void onBackPressed() {

		// For back button
		if (AppUtils.isNetworkAvailable(HTML5StreamingActivity.this)) {
			new HtmlScorePullTask().execute();

		} else {

			if(webView!=null){
				webView.stopLoading();
			}
			super.onBackPressed();
			activity.finish();
		}

	}

	/**
	 * Pulls scores changed since the stored pull time, which is "0" on the first run, and saves
	 * them. The marker moves to the time this pull started, and only when rows were saved, so
	 * scores changed during the pull are fetched next time.
	 */
	class HtmlScorePullTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String response = "";
				long res = 0;

				String dateTracker = prefs.getString("last_module_html_score_pulled_time", "0");
				String pull_started_time = AppUtils.getCurrentTimestamp();
				response = ApiService.getTrainingScore(sessionCookie,sessionToken,dateTracker);

				if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
					// Responses of 10 characters or fewer are treated as holding no scores.
					if (response.length() > 10) {
						List<HTMLScoreInfoDataBean> moduleHtmlScoreInfoList = JsonUtils.parseHtmlScores(response);
						if (moduleHtmlScoreInfoList.size() > 0) {

							res = dbHelper.saveHtmlScoresWithStatus(moduleHtmlScoreInfoList);
							System.out.println("module html score list inserted" + res);

							if (!response.equals("") && res > 0) {
								prefsEditor.putString("last_module_html_score_pulled_time",
										pull_started_time).commit();

							}

						}
					}
				}
				// True for any non-empty 200 response, even when no rows were saved.
				return ApiService.lastStatusCode.equalsIgnoreCase("200") && !response.isEmpty();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (null != scoreDialog) {
					scoreDialog.dismiss();
				}

				if (result) {
					Toast.makeText(HTML5StreamingActivity.this, getString(ResourceIds.score_sync_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(HTML5StreamingActivity.this, getString(ResourceIds.score_sync_failed),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}

			// Runs whether or not the sync succeeded, ending the back navigation begun in
			// onBackPressed.
			activity.finish();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			scoreDialog = new ProgressDialog(HTML5StreamingActivity.this);
			scoreDialog.setMessage(getResources().getString(ResourceIds.score_sync_message));
			scoreDialog.setCancelable(true);
			scoreDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The web view is detached from its parent before destroy() is called.
		if(webView!=null){
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null)
				parent.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}

		System.out.println("preSetTime Destroy: " + preSetTime);

		finish();
	}

	/**
	 * Back-key presses are consumed and routed through onBackPressed so the score pull runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// For back button
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// For back arrow button
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// onPause blanks the page while onResume reloads loadedUrl with the stored headers, so the
		// document starts again after each pause.
		timeTracker.pause();
		if(webView!=null){
			webView.stopLoading();
			webView.loadData("", "text/html", "utf-8");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		timeTracker.resume();
		try {
			if (webView != null) {
				System.out.println("resume");
				webView.loadUrl(loadedUrl,requestHeaders);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		//save data to database
		sendTimeSpentMetrics();

		if (null != scoreDialog) {
			scoreDialog.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
