/*
 * Streams a SCORM package in a web view and records how long the learner spends on it. onCreate
 * reads the session and user fields from preferences and the intent, sets up the web view, and,
 * when a network is present, calls fetchSessionPolicy to get signed CloudFront fields and the
 * package path. A 401 or 403 there runs relogin, which stores a fresh session and calls
 * fetchSessionPolicy again. Success leads to loadCloudFrontContent, which sets the cookies and
 * opens the viewer page. onStop writes the visit to a local pending table, and back navigation
 * pulls SCORM scores before the activity finishes.
 */
package garmevo.infogeonlib.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import network.ApiService;
import app.res.ResourceIds;
import utils.AppUtils;
import utils.JsonUtils;
import utils.ViewTimer;
import app.modules.AppWebView;
import app.database.LocalDatabase;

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

public class ScormStreamingActivity extends Activity {
	LocalDatabase database;
	SharedPreferences.Editor prefsEditor;
	String deviceInfo = "";
	String contentPath = "";
	String s3Path = "";
	/**
	 * These three CloudFront fields stay empty until fetchSessionPolicy parses a session response,
	 * and loadCloudFrontContent turns each into a cookie.
	 */
	String cloudFrontPolicy = "";
	String cloudFrontSignature = "";
	String cloudFrontKeyPairId = "";
	String mid;
	String uid;
	String cmid;
	private String password;
	/**
	 * cookie and token are static, so the AsyncTasks and every instance of this activity share
	 * them; onCreate reloads both from the stored session headers.
	 */
	private static String cookie;
	private static String token;
	String deviceKey;
	/**
	 * Row id of this visit's pending metrics record; 0 means no row has been inserted yet, so the
	 * next onStop inserts instead of updating.
	 */
	private static long metricsId;
	AppWebView webView;

	Intent i;
	Activity activity;
	ProgressDialog progressDialog;
	private String pendingUrl = "";
	private String pendingTitle = "";
	private SharedPreferences prefs;
	/**
	 * Filled with the session cookie and token in loadCloudFrontContent, then sent with each
	 * in-domain navigation in shouldOverrideUrlLoading.
	 */
	HashMap<String, String> requestheaders = new HashMap<String, String>();
	private FrameLayout frameLayout;
	Handler handler = new Handler();
	ImageView webImageView;
	RelativeLayout webRelativeLayout;
	private String username;
	String mdid = "";
	private String infoCapturePath = "";
	ViewTimer viewTimer;
	private static int presetTime;
	/**
	 * startTime holds epoch seconds as a string; it stays null until content starts loading.
	 */
	String startTime, entityType, entityId, year, week, isCrosslink;
	String fileId, docId;
	TextView webTextView;
	private String firstName;
	ProgressDialog scoreProgressDialog;

	private void relogin() {
		// Logs in again with the stored username and password off the main thread, then either
		// retries fetchSessionPolicy or sends the user back to the login screen.
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				String login_url = "https://apps.learnhost.example/infocapture/" + infoCapturePath;
				String res = ApiService.login(username, password, login_url);
				String status_code = ApiService.lastStatusCode;
				String session = "";
				String sessid = "";
				// This local token hides the static field, which is why the assignment below names
				// the class explicitly.
				String token = "";
				if (status_code.equalsIgnoreCase("200")) {
					session = JsonUtils.getValue(res, "session_name");
					sessid = JsonUtils.getValue(res, "sessid");
					token = JsonUtils.getValue(res, "token");
					// The cookie value is built as session_name=sessid, the same form the stored
					// "Cookie" preference holds.
					String sessionid = session + "=" + sessid;
					String login_uid = getUserField(res, "uid");
					try {
						// the login only counts when a numeric uid came back
						Integer.parseInt(login_uid);
						// fetchSessionPolicy sends the fields, so the new session goes there too
						cookie = sessionid;
						ScormStreamingActivity.token = token;
						prefsEditor.putString("token", token);
						prefsEditor.putString("Cookie", sessionid);
						prefsEditor.putBoolean("already_login", true);
						prefsEditor.commit();
					} catch (Exception e) {
						e.printStackTrace();
						// Blanking the status makes onPostExecute do nothing but dismiss the
						// dialog, so a 200 without a numeric uid counts neither as success nor as
						// a login failure.
						status_code = "";
					}
				}
				return status_code;
			}

			@Override
			protected void onPostExecute(String status_code) {
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (status_code.equalsIgnoreCase("200")) {
						System.out.println("login success after session");
						System.out.println("login success after session");
						fetchSessionPolicy();

					} else if (status_code.equalsIgnoreCase("401") || status_code.equalsIgnoreCase("403") || status_code.equalsIgnoreCase("203")) {
						prefsEditor.remove("token").commit();
						prefsEditor.remove("uid").commit();
						prefsEditor.remove("Cookie").commit();
						prefsEditor.remove("already_login").commit();
						prefsEditor.remove("username").commit();
						prefsEditor.remove("password").commit();
						prefsEditor.remove("is_company_admin").commit();
						// The alert and navigation are skipped when the activity is already
						// finishing, since the dialog would need a live window.
						if (!activity.isFinishing()) {
							AppUtils.showAlert(activity, activity.getResources().getString(ResourceIds.loginFailedTitle), getResources().getString(ResourceIds.loginFailedMessage));
							Intent i = new Intent(ScormStreamingActivity.this, LoginActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.execute(null, null, null);

	}

	private void fetchSessionPolicy() {
		// Asks the server for the signed session that matches mdid. The return value tells
		// onPostExecute what to do: a body over 50 characters on 200 means load, "expire" means
		// relogin has taken over, and an empty string means error.
		new AsyncTask<Void, Integer, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String res = "";
				try {
					res = ApiService.retrieveHtmlSession(cookie, token, mdid);
					System.out.println("html session  res.." + res);

					// A 200 with a body of 50 characters or fewer falls through to the final else
					// and returns "", which onPostExecute shows as a content error.
					if (ApiService.lastStatusCode.equalsIgnoreCase("200") && res.length() > 50) {


						try {
							JSONObject sessObject = new JSONObject(res);
							cloudFrontPolicy = sessObject.getString("CloudFront-Policy");
							cloudFrontSignature = sessObject.getString("CloudFront-Signature");
							cloudFrontKeyPairId = sessObject.getString("CloudFront-Key-Pair-Id");
							s3Path = sessObject.getString("s3_path");
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (ApiService.lastStatusCode.equalsIgnoreCase("401") || ApiService.lastStatusCode.equalsIgnoreCase("403")) {

						System.out.println("session expired..");
						System.out.println("session expired");
						// relogin calls fetchSessionPolicy again on success, so this task stops
						// here and returns "expire".
						relogin();
						return "expire";

					} else {
						return "";
					}
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}


				return res;
			}

			@Override
			protected void onPostExecute(String res) {
				try {
					// s3Path starts as the intent's html_s3_url and is replaced by the parsed
					// s3_path, so the error alert shows only when both are empty.
					if (s3Path.equals("")) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						AppUtils.showAlert(activity, activity.getString(ResourceIds.contentErrorTitle), getString(ResourceIds.contentErrorMessage));

					} else if (!res.equals("expire")) {
						if (!res.isEmpty()) {

							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							loadCloudFrontContent(cloudFrontPolicy, cloudFrontSignature, cloudFrontKeyPairId);

						} else {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							AppUtils.showAlert(activity, activity.getString(ResourceIds.contentErrorTitle), getString(ResourceIds.contentErrorMessage));

						}
					}
					System.out.println("1stt");
					System.out.println("1stt");
					System.out.println("1stt");

				} catch (Exception e) {
					e.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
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
	 * Starts the visit clock, sets the session and signed CloudFront cookies for the content host,
	 * and opens the SCORM viewer page with the package path and learner details as query
	 * parameters.
	 */
	private void loadCloudFrontContent(String policy, String signature, String keyPairId) {
		try {
			viewTimer.start();
			//save visit start time
			startTime = String.valueOf(System.currentTimeMillis() / 1000);
			String signedPolicy = "CloudFront-Policy=" + policy + "; path=/; domain=.learnhost.example; secure; httpOnly";
			String signedSignature = "CloudFront-Signature=" + signature + "; path=/; domain=.learnhost.example; secure; httpOnly";
			String signedKeyPairId = "CloudFront-Key-Pair-Id=" + keyPairId + "; path=/; domain=.learnhost.example; secure; httpOnly";

			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			// Session cookies from an earlier visit are removed first, so only the cookies set
			// below go with the viewer's requests.
			cookieManager.removeSessionCookie();
			cookieManager.setCookie("https://apps.learnhost.example", cookie);
			cookieManager.setCookie("https://apps.learnhost.example", signedPolicy);
			cookieManager.setCookie("https://apps.learnhost.example", signedSignature);
			cookieManager.setCookie("https://apps.learnhost.example", signedKeyPairId);
			// sync pushes the cookies to the web view's cookie store before loadUrl, so the first
			// request already carries them.
			CookieSyncManager.getInstance().sync();

			contentPath = "https://content.learnhost.example/apps.learnhost.example/" + cmid + "/modules-document-files/" + s3Path;

			if (!contentPath.equals("")) {
				System.out.println("original path>>>" + contentPath);
				requestheaders.put("Cookie", cookie);
				requestheaders.put("token", token);
				// The guid parameter is the per-visit deviceKey from onCreate; device_info and
				// learner_name are URI-encoded, while the other values are added as they are.
				String url = "https://content.learnhost.example/apps.learnhost.example/scorm_android/viewer_scorm.html?file=" + contentPath + "&uid=" + uid + "&mid=" + mid + "&docid=" + docId + "&cmid=" + cmid + "&guid=" + deviceKey + "&device_info=" + Uri.encode(deviceInfo) + "&learner_name=" + Uri.encode(firstName) + "&learner_id=" + uid;
				webView.loadUrl(url);
				// The activity's content view becomes the web view's wrapper layout, which also
				// holds the back overlay wired up in onCreate.
				setContentView(webView.getLayout());

			} else {
				System.out.println("Empty path");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes one pending metrics row of type "2" for each document that the database lists as
	 * related to this module and entity. Each row uses the related document's mid, the shared
	 * start and end seconds, and the timer's elapsed time. Any exception skips the remaining rows
	 * without a log.
	 */
	private void sendDocumentMetrics() {
		try {
			String endTime = String.valueOf(System.currentTimeMillis() / 1000);
			String currentTimeStamp = String.valueOf(System.currentTimeMillis() / 1000);

			Calendar calendar = Calendar.getInstance(); // creates calendar
			calendar.setTimeInMillis(Long.parseLong(currentTimeStamp) * 1000);// sets calendar time/date
			String month = (String) DateFormat.format("MM", calendar.getTime());// MM 01-12
			year = String.valueOf(calendar.get(Calendar.YEAR));// YEAR
			week = String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));// WEEK

			int timeSpent = (int) (Integer.valueOf(endTime) - Integer.valueOf(startTime));
			long time = viewTimer.getElapsedTime();

			// An empty list writes no rows.
			ArrayList<ModuleDocumentsDataBean> list = database.getRelatedDocuments(mid, entityType, entityId);

			for (int i = 0; i < list.size(); i++) {

				JSONObject json_obj = new JSONObject();
				json_obj.put("device_key", AppUtils.getDeviceKey());
				json_obj.put("entity_type", entityType);
				json_obj.put("entity_id", entityId);
				json_obj.put("mid", list.get(i).getMid());
				json_obj.put("capture_date", AppUtils.getCurrentTimestamp());
				json_obj.put("user_attempts", "1");
				json_obj.put("time_spent", time);
				json_obj.put("start_time", startTime);
				json_obj.put("end_time", endTime);
				json_obj.put("year", year);
				json_obj.put("month", month);
				json_obj.put("week", week);
				json_obj.put("device_type", "0");
				json_obj.put("device_info", AppUtils.getDeviceInfo(this));
				database.insertContentPending(list.get(i).getMid(), "2", json_obj.toString());
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Records the current visit when the activity stops. The first stop inserts a pending row and
	 * keeps its id in metricsId, and later stops overwrite that row with updated end time and
	 * elapsed time. For example, a start of 1000 and an end of 1090 give timeSpent 90, so the row
	 * is written.
	 */
	private void sendMetricsOnStop() {
		try {
			String endTime = String.valueOf(System.currentTimeMillis() / 1000);
			String currentTimeStamp = String.valueOf(System.currentTimeMillis() / 1000);

			Calendar calendar = Calendar.getInstance(); // creates calendar
			calendar.setTimeInMillis(Long.parseLong(currentTimeStamp) * 1000);// sets calendar time/date
			String month = (String) DateFormat.format("MM", calendar.getTime());// MM 01-12
			year = String.valueOf(calendar.get(Calendar.YEAR));// YEAR
			week = String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));// WEEK

			int timeSpent = Integer.valueOf(endTime) - Integer.valueOf(startTime);
			long time = viewTimer.getElapsedTime();

			// Stopping within the same second as startTime gives 0, and nothing is written. If
			// content never loaded, startTime is null, Integer.valueOf throws, and the catch skips
			// the write.
			if (timeSpent > 0) {

				JSONObject json_obj = new JSONObject();
				json_obj.put("device_key", deviceKey);
				json_obj.put("entity_type", entityType);
				json_obj.put("entity_id", entityId);
				json_obj.put("mid", mid);
				json_obj.put("capture_date", AppUtils.getCurrentTimestamp());
				json_obj.put("user_attempts", "1");
				// time_spent comes from viewTimer, which onPause and onResume pause and resume,
				// not from the end minus start difference.
				json_obj.put("time_spent", time);
				json_obj.put("start_time", startTime);
				json_obj.put("end_time", endTime);
				json_obj.put("year", year);
				json_obj.put("month", month);
				json_obj.put("week", week);
				json_obj.put("device_type", "0");
				json_obj.put("device_info", AppUtils.getDeviceInfo(this));

				// Crosslink document rows are written only together with the first insert, not on
				// later updates.
				if (metricsId == 0) {
					metricsId = database.insertContentPending(mid, "2", json_obj.toString());
					if (isCrosslink.equals("1")) {
						sendDocumentMetrics();
					}
				} else {
					database.updateContentJson(String.valueOf(metricsId), json_obj.toString());
				}
				System.out.println("module doc metrics json" + json_obj.toString());
			}


		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * Builds a 32-character string by drawing each character from a 62-character alphanumeric
	 * alphabet. nextFloat is in [0, 1), so the index runs from 0 to 61 and never goes past the
	 * end. If anything throws, the fixed 36-character fallback in AB is returned.
	 */
	protected String generateRandomString() {
		String AB = "1234567890abcdefghijklmnopqrstuvwxyz";
		try {
			String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890abcdefghijklmnopqrstuvwxyz";
			StringBuilder sb = new StringBuilder();
			Random rnd = new Random();
			while (sb.length() < 32) { // length of the random string.
				int index = (int) (rnd.nextFloat() * chars.length());
				sb.append(chars.charAt(index));

			}
			AB = sb.toString();
			return AB;
		} catch (Exception e) {
			return AB;
		}
	}

	/**
	 * Accepts only https URLs whose host is the content domain itself or one of its subdomains.
	 * For example, an http URL fails, and so does a host that ends with the domain text without
	 * the dot in front of it.
	 */
	private static boolean isLearnHostUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null) {
			return false;
		}
		// Locale.ROOT keeps the lowercase mapping the same on every device locale before the
		// suffix test.
		host = host.toLowerCase(java.util.Locale.ROOT);
		return host.equals("learnhost.example") || host.endsWith(".learnhost.example");
	}

	/**
	 * Reads a field from the login response's "user" object. For "uid" it returns the string
	 * value. For "roles" it returns "true" when any role value equals "Company Admin" ignoring
	 * case, and "" otherwise. A non-object response, a missing key or any JSON error gives "".
	 */
	public String getUserField(String jsonString, String key) {
		String value = "";
		try {
			JSONTokener tokener = new JSONTokener(jsonString);
			Object tmp = tokener.nextValue();
			if (tmp instanceof JSONObject) {
				JSONObject user = ((JSONObject) tmp).getJSONObject("user");

				if (key.equalsIgnoreCase("uid")) {
					value = user.getString(key);
				} else if (key.equalsIgnoreCase("roles")) {
					JSONObject roles = user.getJSONObject(key);
					Iterator<String> iter = roles.keys();
					while (iter.hasNext()) {
						String key1 = iter.next();
						String value1 = roles.getString(key1);
						if (value1.equalsIgnoreCase("Company Admin"))
							value = "true";
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public void onBackPressed() {
		System.out.println("on back");
		if(!AppUtils.isNetworkAvailable(this)){
            if (webView != null) {
                webView.stopLoading();
            }
            super.onBackPressed();
			activity.finish();
        }else{
            new ScoreSyncTask().execute();
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		i = getIntent();
		// metricsId is static and would outlive the previous instance, so it is reset here to make
		// this visit's first onStop insert a new row.
		metricsId = 0;
		// viewTimer is created before the try so onPause, onResume and onStop can use it even if
		// setup below throws.
		viewTimer = new ViewTimer();

		try {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			infoCapturePath = getResources().getString(ResourceIds.infoCaptureLoginPath);
			database = new LocalDatabase(this);
			prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
			HashMap<String, String> hCookie = AppUtils.getSessionHeaders(this);
			cookie = hCookie.get("Cookie");
			token = hCookie.get("token");
			prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
			prefsEditor = prefs.edit();
			username = prefs.getString("username", "");
			password = prefs.getString("password", "");
			uid = prefs.getString("uid", "0");
			cmid = prefs.getString("cmid", "0");
			firstName = prefs.getString("first_name", "LEAP");
			System.out.println("uid>>>>>" + uid);
			System.out.println("cmid>>>>>" + cmid);
			mid = i.getStringExtra("mid");
			fileId = i.getStringExtra("fileid");
			docId = i.getStringExtra("docid");
			mdid = i.getStringExtra("mdid");
			isCrosslink = i.getStringExtra("is_crosslink");
			s3Path = i.getStringExtra("html_s3_url");
			System.out.println("html s3 url>>>>>" + s3Path);
			deviceInfo = AppUtils.getDeviceInfo(this);
			// The 32 random characters make the key unique per visit, and the doc, module and user
			// ids are appended after them.
			deviceKey = generateRandomString() + docId + mid + uid;
			entityType = "scorm";
			entityId = docId;
			webView = new AppWebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.setInitialScale(1);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowContentAccess(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setSupportMultipleWindows(true);
			// shouldOverrideUrlLoading always returns true and loads the page itself, so in-domain
			// URLs get requestheaders, file URLs are dropped, and any other URL loads without
			// extra headers.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Clearing the cache after each page makes the next load fetch again with the
					// current cookies.
					view.clearCache(true);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					System.out.println(url);
					if (isLearnHostUrl(url)) {
						System.out.println(requestheaders.keySet());
						view.loadUrl(url, requestheaders);
					} else if (!"file".equalsIgnoreCase(Uri.parse(url).getScheme())) {
						view.loadUrl(url);
					}
					return true;
				}

			});

			frameLayout = webView.getFrameLayout();
			webRelativeLayout = webView.getWebRelativelayout();
			webImageView = webView.getWebImageView();
			webTextView = webView.getWebTextView();
			if (AppUtils.isNetworkAvailable(this)) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMax(100);
				progressDialog.setMessage(getString(ResourceIds.loadingMessage));
				progressDialog.show();
				progressDialog.setCancelable(true);
				fetchSessionPolicy();
				
			} else {
				AppUtils.showAlert(this, getResources().getString(ResourceIds.noNetworkTitle), getString(ResourceIds.noNetworkMessage));
				finish();
			}
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			}

			webView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// show the back overlay briefly on every touch
					webRelativeLayout.setVisibility(View.VISIBLE);
					// Each touch schedules its own hide after 1000 ms, so the overlay disappears
					// one second after the first of several quick touches.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							webRelativeLayout.setVisibility(View.GONE);
						}
					}, 1000);
					// Returning false leaves the touch unconsumed, so the web view still scrolls
					// and handles taps.
					return false;
				}
			});
			// The overlay's image and text both go through onBackPressed, so they follow the same
			// score-sync-then-finish path as the back key.
			webImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			webTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("on destroy");
		if (webView != null) {

			// Make sure you remove the WebView from its parent view before doing anything.
			ViewGroup webViewContainer = (ViewGroup) webView.getParent();
			if (webViewContainer != null) {
				webViewContainer.removeView(webView);
			}

			// Child views are removed before destroy so the web view releases them along with its
			// own resources.
			webView.removeAllViews();
			webView.destroy();

		}

		System.out.println("preSetTime Destroy: " + presetTime);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and routed to onBackPressed, so the score sync runs
		// instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("on pause");
		viewTimer.pause();
		if (webView != null) {
			webView.stopLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("on resume");
		viewTimer.resume();
	}

	/**
	 * Pulls SCORM scores changed since the last successful pull, saves them locally, and then
	 * always finishes the activity with a success or failure toast.
	 */
	class ScoreSyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				String response = "";
				String last_pulled_time = prefs.getString("last_modules_scorm_score_pulled_time", "0");
				// The timestamp is taken before the request, so scores that change while the
				// request is in flight are picked up by the next pull.
				String pull_started_time = AppUtils.getCurrentTimestamp();
				response = ApiService.getScormScore(cookie, token, last_pulled_time);
				if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
					if (response.length() > 10) {

						List<HTMLScoreInfoDataBean> mew_score_list = JsonUtils.parseHtmlScores(response);
						if (mew_score_list.size() > 0) {
							long scorelistInserted = database.saveHtmlScoresWithStatus(mew_score_list);
							System.out.println("module scorm score list inserted" + scorelistInserted);
							if (!response.equals("") && scorelistInserted > 0) {
								// The pull time moves forward only when at least one score was
								// parsed and saved; otherwise the next pull asks from the old time
								// again.
								prefsEditor.putString("last_modules_scorm_score_pulled_time", pull_started_time).commit();
							}
						}
					}
				}
				// A 200 with any non-empty body counts as success even when no score was parsed or
				// saved.
				return ApiService.lastStatusCode.equalsIgnoreCase("200") && !response.isEmpty();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean s) {
			super.onPostExecute(s);
			try {
				if (scoreProgressDialog != null) {
					scoreProgressDialog.dismiss();
				}
				if (s) {
					Toast.makeText(activity, getString(ResourceIds.scoreSyncSuccessMessage), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, getString(ResourceIds.scoreSyncFailedMessage), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {

			}
			// Finishing here, after the toast and outside the try, means a back press online
			// always closes the activity once the sync ends, whatever the outcome.
			activity.finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			scoreProgressDialog = new ProgressDialog(ScormStreamingActivity.this);
			scoreProgressDialog.setMessage(getResources().getString(ResourceIds.scoreSyncProgressMessage));
			scoreProgressDialog.setCancelable(true);
			scoreProgressDialog.show();

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		sendMetricsOnStop();
		if (scoreProgressDialog != null) {
			scoreProgressDialog.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	

}
