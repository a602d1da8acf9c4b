/*
 * Shows the signed-in user's profile and handles logout. onCreate binds the views and reads the
 * session cookie and token, then loadUserInfo fills the name, email, phone and group fields from
 * shared preferences and the local database and wires the change-password and logout buttons. A
 * logout tap first checks the local database for pending outbox items: if any exist, a dialog
 * offers the outbox; otherwise a confirm dialog's yes button runs logout. Logout signs out of
 * Firebase and, when online, unregisters the push device in the background. It then deletes the
 * app's private and external files, wipes the preferences and opens the login screen as a fresh
 * task.
 */
package garmevo.infogeonlib.Activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import network.ApiService;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import utils.AppUtils;
import app.database.LocalDatabase;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.util.HashMap;

public class BasicInformationActivity extends BaseActivity{
	LocalDatabase database;
	CustomFontTextView firstNameView,lastNameView,emailView,phoneView,groupsView,adminGroupsView,changePasswordView,logoutView,actionView;
	private SharedPreferences preferences;
	String title="";
	ImageView imageView;
	ErrorReporter tracker;
	/**
	 * Holds whichever dialog was shown last, so onStop can dismiss it.
	 */
	AlertDialog dialog;
	LinearLayout containerLayout;
	/**
	 * Static, written in onCreate and read by the background task in unregisterDevice.
	 */
	private static String cookie,token;
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    // Called after super so this slide animation replaces the default transition.
	    overridePendingTransition(AnimRes.animSlideIn,
		    AnimRes.animSlideOut);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The up arrow enabled in onCreate goes through onBackPressed to get the same animation;
	    // every item is reported as handled.
	    if (item.getItemId() == android.R.id.home) {
	    	onBackPressed();
	    }
	    return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(PrimaryResourceIds.basicInformationLayout);
	    
	    Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
		toolbar.setTitle(getResources().getString(ResourceIds.toolbarTitle));
		toolbar.setTitleTextColor(getResources().getColor(ColorRes.toolbarTextColor));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		title=getResources().getString(ResourceIds.screenTitle);

	    // This is the same preferences file that logout wipes.
	    preferences=getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
	    database = new LocalDatabase(getApplication());
		HashMap<String, String> sessionData = AppUtils.getSessionHeaders(getApplication());
		cookie = sessionData.get("Cookie");
		token = sessionData.get("token");
		
		tracker=((GoogleAnalyticsApplication) this.getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		
		containerLayout=(LinearLayout)findViewById(IdRes.containerLayout);
		firstNameView=(CustomFontTextView)findViewById(IdRes.firstNameText);
		lastNameView=(CustomFontTextView)findViewById(IdRes.lastNameText);
		groupsView=(CustomFontTextView)findViewById(IdRes.groupsText);
		adminGroupsView=(CustomFontTextView)findViewById(IdRes.adminGroupsText);
		phoneView=(CustomFontTextView)findViewById(IdRes.phoneText);
		emailView=(CustomFontTextView)findViewById(IdRes.emailText);
		changePasswordView=(CustomFontTextView)findViewById(IdRes.changePasswordButton);
		logoutView=(CustomFontTextView)findViewById(IdRes.logoutButton);
		actionView=(CustomFontTextView)findViewById(IdRes.actionText);
		imageView=(ImageView)findViewById(IdRes.profileImage);
	    
	    // Must run last, because it reads the preferences, the database and the views assigned
	    // above.
	    loadUserInfo();
	}
	
	/**
	 * Deletes depth-first, ignoring whether each child was deleted, and returns only the result of
	 * deleting the root. Null gives false; a missing path falls through to delete, which returns
	 * false.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory == null) return false;
	    if (fileOrDirectory.exists()) {
		File[] flist = fileOrDirectory.listFiles();
		// listFiles is null for a plain file or an I/O error, and then only the path itself is
		// deleted.
		if (flist != null) {
		    for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
			    deleteRecursive(flist[i]);
			} else {

			    flist[i].delete();
			}
		    }
		}
	    }
	    return (fileOrDirectory.delete());
	}
	
	/**
	 * Returns true only if every entry and the directory itself were deleted. For example, a
	 * folder with two files where the second fails ends the loop with flag false; the folder is
	 * then not empty, its delete fails, and the result is false. Null returns true.
	 */
	public static boolean deleteFileTree(File f) {
	    boolean flag = true;
	    if(f != null){
	        if (f.isDirectory()){
	
	            String[] children = f.list();
	            // A directory that cannot be listed is still given one delete attempt.
	            if (children == null) {
	                return f.delete();
	            }
	
	            for (int i = 0; i < children.length; i++) {
	                // The recursive call is the left operand, so every child is still attempted
	                // after an earlier failure.
	                if(deleteFileTree(new File(f, children[i])) && flag){
	                    flag = true;
	                }else{
	                    flag = false;
	                }
	            }
	            // delete is called first so the directory is attempted even when flag is already
	            // false.
	            flag = f.delete() && flag;
	        }else{
	            flag = f.delete();
	
	
	        }
	    }
	    return flag;
	}
	private void unregisterDevice(){
		new AsyncTask<Void, Void, String>() {

		    @Override
		    protected String doInBackground(Void... params) {
		    	String responseString="";
		    	try {
		    		// Sends the stored registration id (empty string if none) together with the
		    		// session cookie and token.
		    		responseString=ApiService.deletePushNotification(cookie,token,preferences.getString("registration_id", ""));
		    		// Success is judged by the status code the API service records after the call;
		    		// any other code yields an empty result.
		    		if(ApiService.lastStatusCode.equalsIgnoreCase("200")){
		    			System.out.println("Successs>>>"+responseString);
		    		}else{
		    			return "";
		    		}
				} catch (Exception e) {
					responseString="";
					e.printStackTrace();
					 // Network or parsing failures are reported as non-fatal errors instead of
					 // crashing the background thread.
					 tracker.send(new ErrorReportBuilder()
		    				.setDescription(new ErrorInfo(getApplication(), null)
		    						.getDescription(Thread.currentThread().getName(), e))
		    								.setFatal(false).build());	
				}
		    	return responseString;
		    }

		}.execute(null, null, null);	
	}
	private void logout(){
		try{
			// Sign-out errors are swallowed so the local cleanup below always proceeds.
			FirebaseAuth.getInstance().signOut();
		}catch(Exception e){
			
		}
		if(AppUtils.isNetworkAvailable(BasicInformationActivity.this)){
			// Runs asynchronously, so the cleanup below does not wait for the server call.
			unregisterDevice();
		}
		clearCache();
		clearAppData();
		
		// The named keys are removed one by one, then clear() drops every other key in the file.
		SharedPreferences sessionPrefs = getSharedPreferences("garvezo", MODE_PRIVATE);
		sessionPrefs.edit().remove("token").commit();
		sessionPrefs.edit().remove("uid").commit();
		sessionPrefs.edit().remove("Cookie").commit();
		sessionPrefs.edit().remove("already_login").commit();
		sessionPrefs.edit().remove("username").commit();
		sessionPrefs.edit().remove("is_company_admin").commit();
		sessionPrefs.edit().clear().commit();
		
		Intent login = new Intent(BasicInformationActivity.this,LoginActivity.class);
		// Clearing the task means back from the login screen cannot return to this profile.
		login.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(login);
		finish();
	}
	/**
	 * Errors from the platform call are only printed, and its boolean result is not checked.
	 */
	private void clearAppData() {
        try {
            // clearing app data
            ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Not cancelable, so the user must pick yes (logout) or cancel; build or show failures go to
	 * the tracker when it exists.
	 */
	private void showLogoutConfirmDialog(){
		
		try{
			
			String message = getResources().getString(ResourceIds.logoutMessage);
			
			AlertDialog.Builder builder =null; 
				
				
		    	builder=new AlertDialog.Builder(this);
				builder.setCancelable(false)
		        .setTitle(getResources().getString(ResourceIds.logoutTitle))
		        .setMessage(message)
		        .setPositiveButton(getResources().getString(ResourceIds.yesButton), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) { 
		            	logout();
		            }
		         })
		        .setNegativeButton(getResources().getString(ResourceIds.cancelButton), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) { 
		                // do nothing
		            }
		         });
			dialog = builder.show();

		}catch(Exception e){
			
			if(tracker!=null){
				tracker.send(new ErrorReportBuilder()
				.setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
				.setFatal(false).build());
			}
			
		}

	}
	/**
	 * The positive button opens the outbox on top of this screen without finishing it.
	 */
	private void showOutboxErrorDialog(){
		
		try{
			
			String message = getResources().getString(ResourceIds.outboxErrorMessage);
			
			AlertDialog.Builder builder =null; 
				builder=new  AlertDialog.Builder(this);
				builder.setCancelable(false)
		        .setTitle("Error!")
		        .setMessage(message)
		        .setPositiveButton(getResources().getString(ResourceIds.goToOutbox), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) { 
		            	Intent outbox = new Intent(BasicInformationActivity.this,OutBoxListActivity.class);
		            	startActivity(outbox);
		            }
		         })
		        .setNegativeButton(getResources().getString(ResourceIds.dismissButton), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) { 
		                // do nothing
		            }
		         });
			dialog = builder.show();
		}catch(Exception e){
			
			if(tracker!=null){
				tracker.send(new ErrorReportBuilder()
				.setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
				.setFatal(false).build());
			}
			
		}

		
	}
	/**
	 * A fresh database instance is used here. For example, a single pending lead is enough to show
	 * the outbox error instead of the logout prompt.
	 */
	private void confirmLogout(){
		
		LocalDatabase database=new LocalDatabase(BasicInformationActivity.this);
		// anything still waiting in the outbox blocks the logout
		if(database.getPendingWebforms("0").size()>0||database.getAccountUploads().size()>0||database.getPendingContent("0", "").size()>0||database.getPendingContent("1", "").size()>0||database.getPendingContent("2", "").size()>0||database.getPendingContent("3", "").size()>0||database.getPendingLeads().size()>0){
			showOutboxErrorDialog();
		}else{
			showLogoutConfirmDialog();
		}
	}
	/**
	 * The parent of the cache directory is the app's private data directory. Every entry there
	 * except lib is deleted, then four external folders; a null external folder is ignored by
	 * deleteRecursive.
	 */
	public void clearCache() {
		File appDir = null;
		File cacheDir = getCacheDir();
		appDir = new File(cacheDir.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();

			// A directory that cannot be listed is treated as empty.
			for (String s : children == null ? new String[0] : children) {

				// the native library folder is kept
				if (!s.equals("lib")) {
					deleteFileTree(new File(appDir, s));
				}
			}
		}
		deleteRecursive(getExternalFilesDir("Garmevo"));
		deleteRecursive(getExternalFilesDir("Image"));
		deleteRecursive(getExternalFilesDir("User"));
		deleteRecursive(getExternalFilesDir("Voice"));
	}
	/**
	 * Missing preference values show as empty text. A group with admin flag 0 goes to the groups
	 * field and any other flag to the admin field. Each name is followed by ", ", so groups A and
	 * B give "A, B, " with a trailing separator.
	 */
	public void loadUserInfo(){
		String groups="",adminGroups="";
		
		String firstName = preferences.getString("first_name", "");
		String lastName = preferences.getString("last_name", "");
		String email = preferences.getString("email_id", "");
		String phone = preferences.getString("user_phone", "");
		for(UserGroupBean group: database.getUserGroups(-1)){
			if(group.getGroupAdmin()==0){
				groups=groups+group.getGroupName()+", ";
			}else{
				adminGroups=adminGroups+group.getGroupName()+", ";
			}
		}
		firstNameView.setText(firstName);
		lastNameView.setText(lastName);
		emailView.setText(email);
		phoneView.setText(phone);
		groupsView.setText(groups);
		adminGroupsView.setText(adminGroups);
		
		changePasswordView.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				
				// Starts the password screen from the application context.
				Intent intent = new Intent(getApplication(),ForgotPassword.class);
					startActivity(intent);
			}
		});
		logoutView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmLogout();
				
			}
		});

	}
	@Override
	protected void onStop() {
	    super.onStop();
	    try{
	    	// Dismissing here keeps a dialog from outliving the visible activity; any error while
	    	// dismissing is ignored.
	    	if(dialog!=null){
	    		dialog.dismiss();
	    	}
	    }catch(Exception e){}
	}
}
