/*
 * Splash screen that prepares device settings and then routes the user after a delay. onCreate
 * stores a generated device id on first run and applies the saved language. It takes a document id
 * from a deep-link path containing "users_documents" and checks Play Services and any stored GCM
 * registration. It then opens the local database and starts a background thread. After about 3 s
 * that thread calls routeToNextScreen. For a logged-in user, that method enqueues three services
 * when online and opens either the linked document or the home page; for anyone else, it waits
 * about 1 s more and opens onboarding. Login status, device id, language and GCM data all share
 * the "garvezo" preferences file.
 */
package garmevo.infogeonlib.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import garmevo.infogeonlib.POJO.ModulesDataBean;
import app.database.LocalDatabase;
import gcm.GcmClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import app.res.AnimRes;
import app.res.PrimaryResourceIds;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class LauncherActivity extends Activity
{
	/**
	 * Set to this at the start of onCreate; registerDeviceId and the routing threads rely on it
	 * being non-null.
	 */
	Activity activity;
    Handler mainHandler=new Handler(Looper.getMainLooper());
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	String senderId = "YOUR_GCM_SENDER_ID";
	GcmClient gcmInstance;
	String registrationId;
	LocalDatabase moduleRepository;
	/**
	 * Empty unless a deep link supplies a document id; routeToNextScreen looks the id up only when
	 * it is non-empty.
	 */
	String documentPath = "";

	private boolean checkPlayServices()
	{
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		// Any result other than SUCCESS returns false. A resolvable error shows the Play Services
		// dialog with request code 9000 and keeps the screen open, while an unresolvable one
		// finishes this screen.
		if(resultCode != ConnectionResult.SUCCESS)
		{
			if(apiAvailability.isUserResolvableError(resultCode))
			{
				apiAvailability.getErrorDialog(this, resultCode, 9000).show();
			}
			else
			{
				Log.i("GCMDemo", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}
	private static int getAppVersion(Context context)
	{
		try
		{
			// versionCode of the installed app, compared with the version stored alongside a GCM
			// registration.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{

			// A lookup of the app's own package is rethrown as an unchecked exception instead of
			// returning a version.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	private Boolean isLoggedIn()
	{
		preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
		// A missing key counts as not logged in.
		Boolean loginStatus = preferences.getBoolean("already_login", false);
		return loginStatus;
	}

	private void routeToNextScreen() {
		if(isLoggedIn())
		{
			// When offline, the three background jobs are skipped, but routing still goes on
			// below.
			if(AppUtils.isNetworkAvailable(LauncherActivity.this))
			{
				Intent intentConnection = new Intent(LauncherActivity.this, ConnectionPushDataToSever.class);
				ConnectionPushDataToSever.enqueueWork(this, intentConnection);
				Intent intentDownload = new Intent(LauncherActivity.this, DownloadService.class);
				DownloadService.enqueueWork(this, intentDownload);
				Intent intentLeadDownload = new Intent(this, DownloadLeadService.class);
				DownloadLeadService.enqueue(this, intentLeadDownload);
			}

			ArrayList<ModulesDataBean> moduleItems = null;
			// moduleRepository is created in onCreate before the splash thread starts, so it is
			// normally set by the time this runs.
			if(!documentPath.isEmpty() && moduleRepository!= null)
			{
				moduleItems = moduleRepository.getModuleById(documentPath);
			}
			// No id or an empty result falls through to the home page; only the first match is
			// used.
			if(moduleItems != null && moduleItems.size() > 0)
			{
				try
				{
					Intent intent = new Intent(LauncherActivity.this, ModuleDocumentShowcaseActivity.class);
					intent.putExtra("mid", moduleItems.get(0).getMid());
					intent.putExtra("doc_name", moduleItems.get(0).getModule_name());
					intent.putExtra("doc_desc", moduleItems.get(0).getModule_desc());
					intent.putExtra("created_on", moduleItems.get(0).getCreated_date());
					startActivity(intent);
					finish();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				Intent mainIntent = new Intent(LauncherActivity.this, HomePageActivity.class);
				System.out.println("launch oncreate pos>>"+getIntent().getIntExtra("bottom_pos",0));
				// Passes on the tab position from the launching intent, or 0 when it has none.
				mainIntent.putExtra("bottom_pos", getIntent().getIntExtra("bottom_pos",0));
				startActivity(mainIntent);
				finish();
			}



		}
		else
		{
			// The extra wait runs on a new thread, so the UI thread posted to here is never
			// blocked by the sleeps.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Thread background = new Thread()
					{
						@Override
						public void run()
						{
							try
							{
								// Two 500 ms sleeps add about 1 s before onboarding. An
								// interruption still reaches the finally block and routes, unless
								// this screen has been finished or destroyed in the meantime.
								for (int i = 0; i < 1000; i = i + 500)
								{
									sleep(500);
								}
							}
							catch(InterruptedException e)
							{
								e.printStackTrace();
							}
							finally
							{
								if (!isFinishing() && !isDestroyed())
								{
									Intent mainIntent = new Intent(activity, OnBoardAppInfoActivity.class);
									startActivity(mainIntent);
									finish();
								}
							}
						}
					};
					background.start();
				}
			});
		}
		// Runs on the calling thread right after a branch is taken; in the new-user branch,
		// onboarding starts later on its own thread.
		overridePendingTransition(AnimRes.launchEnterAnim, AnimRes.launchExitAnim);
	}

	private void registerDeviceId(){
		preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
		String deviceId = preferences.getString("unique_device_id", "");
		// The id is generated only once; later launches keep the stored value.
		if(deviceId.isEmpty()) {
			editor = preferences.edit();
			// commit writes synchronously, so the printout below reads the new id.
			editor.putString("unique_device_id", AppUtils.generateDeviceId(activity)).commit();
		}
		System.out.println("UNIQUE DEVICE ID: "+preferences.getString("unique_device_id", ""));

	}

	public String getRegistrationId(Context context) {
		SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.isEmpty()) {
			Log.i("GCMDemo", "Registration not found.");
			return "";
		}
		// A registration stored by another app version is treated as missing.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		// Example: a registration stored under versionCode 5 while the app now runs 6 returns "",
		// so the caller treats the device as unregistered; the MIN_VALUE default also forces a
		// mismatch when no version was stored.
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("GCMDemo", "App version changed.");
			return "";
		}
		return registrationId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(PrimaryResourceIds.launcherLayout);
		activity=this;
		/***Register unique device id ******/
        registerDeviceId();

		// Read through the field that registerDeviceId has just set, so that call must stay above
		// this line; defaults to "en".
		String languageToLoad = preferences.getString("app_language_code", "en");
		Locale locale = new Locale(languageToLoad);
		Configuration config = getBaseContext().getResources().getConfiguration();
		// Sets the locale on the base context's resources so strings loaded afterwards use the
		// saved language.
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		Intent intent = getIntent();
		// Example: the path "/users_documents/42/" loses every slash, giving "users_documents42",
		// and removing the marker leaves "42".
		if(intent != null && intent.getData() != null && intent.getData().getPath().contains("users_documents"))
		{
			documentPath = intent.getData().getPath();
			documentPath = documentPath.replaceAll("/", "");
			documentPath = documentPath.replace("users_documents", "");
		}


		try
		{
			// Exceptions here are caught so startup reaches the splash thread; if
			// checkPlayServices finishes the screen, that thread later sees isFinishing and does
			// not route.
			if (checkPlayServices())
			{
				gcmInstance = GcmClient.getInstance(this);
				registrationId = getRegistrationId(getApplicationContext());
				Log.d("GCMDemo", registrationId.isEmpty() ? "Registration ID empty" : "Registration ID present");
				if (registrationId.isEmpty()) {

					System.out.println("RegistrationId is Empty");
				} else {
					System.out.println("RegistrationId present");

				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Opened before the splash thread starts, so routeToNextScreen can query it.
		moduleRepository= new LocalDatabase(this);
		// Splash delay before routing to the next screen
		Thread background = new Thread() {
			@Override
			public void run() {

				try {

					// 30 sleeps of 100 ms give about a 3 s splash. An interruption still routes
					// through the finally block, unless this screen has been finished (as a new
					// intent does) or destroyed (as a rotation does) in the meantime.
					for (int i = 0; i < 3000; i = i + 100) {

						sleep(100);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					if (!isFinishing() && !isDestroyed()) {
						routeToNextScreen();
					}
				}
			}
		};
		background.start();
	}

	@Override
	protected void onNewIntent(Intent newIntent)
	{
		super.onNewIntent(newIntent);
		// A new intent arriving while the splash runs goes straight to the home page with its tab
		// position, or 0 if it has none; finishing here also stops the splash thread from routing.
		int tab_pos = newIntent.getIntExtra("bottom_pos", 0);
		Intent mainIntent= new Intent(LauncherActivity.this, HomePageActivity.class);
		mainIntent.putExtra("bottom_pos", tab_pos);
		startActivity(mainIntent);
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on every resume, so the resolution dialog can reappear when the user comes
		// back from it.
		checkPlayServices();
	}

	/**
	 * GCM data lives in the same "garvezo" preferences file. This call also reassigns the
	 * preferences field.
	 */
	private SharedPreferences getGcmPreferences(Context context) {
		preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
		return preferences;
	}
}
