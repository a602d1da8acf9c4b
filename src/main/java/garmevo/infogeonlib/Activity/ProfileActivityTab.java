/*
 * Shows the signed-in user's profile screen: a collapsing header with name, email, picture,
 * points, rank and group label, above a three-tab pager of leaderboard, certificates and rewards.
 * Changing the picture runs as a chain: a tap on the picture checks media permissions, then a
 * source dialog starts the camera or gallery, onActivityResult sends either image to the cropper,
 * and the cropped bitmap is uploaded on a background task. After the upload the new picture is
 * downloaded to local storage and the header reloads it from there. Several header views are
 * static and have static setters, so onCreate must have run before they are called.
 */
package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import network.ApiService;
import app.modules.RewardsFragment;
import app.modules.TabPagerAdapter;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import app.res.Style;

import utils.AppUtils;
import utils.JsonUtils;
import base.BaseActivity;
import app.database.LocalDatabase;
import imaging.BitmapSaver;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import permissions.PermissionHelper;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bumptech.glide.Glide;
import de.hdodenhof.circleimageview.CircleImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that holds the profile header and tab pager, and runs the pick, crop and upload chain
 * for the profile picture; onCreate fills every view field before any listener or setter uses
 * them.
 */
public class ProfileActivityTab extends BaseActivity {

    ViewPager viewPager;
    Handler handler = new Handler(Looper.myLooper());
    CircleImageView userImage;
    CircleImageView profileImageButton;
    CustomFontTextView nameText, emailText;
    /**
     * Static so the static setters below can reach them without an instance; they point at the
     * views of the most recently created instance.
     */
    static CustomFontTextView headerNameText, headerEmailText, pointsText, rankText,groupLabelText,statusText;
	Toolbar toolbar;
	static ImageView rankBadge,editInfoButton,tabIcon;
	LinearLayout cardLayout, groupSelectLayout;
 	RelativeLayout listLayout, pointsLayout;
    String fullName;
    String email;
	private SharedPreferences prefs;
	LocalDatabase localDatabase;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Public and static so other code can reach the header's app bar; it is set in onCreate.
	 */
	public static AppBarLayout appBarLayout;
    private static String cookie;
    private static String authToken;
    private CollapsingToolbarLayout collapsingToolbar;
	/**
	 * Set near the end of onCreate; updateRankBadge loads its badge drawables through it.
	 */
	public static Context activityContext;
	ProgressDialog progressDialog;
    /**
     * Request code for an older pick path; 1 (camera), 2 (gallery) and 203 (crop) are also handled
     * in onActivityResult, so this must stay different from them.
     */
    private static int pickRequestCode = 3;
	/**
	 * Absolute path of the camera output file, written by createImageFile and read back when the
	 * camera result (request code 1) arrives.
	 */
	String imagePath;
	Uri imageUri;
	Intent launchIntent;
	/**
	 * Static group filter shared across instances; onCreate sets allGroupId from the local group
	 * named "All", and onDestroy resets both values.
	 */
	static String allGroupId="", groupFilterName="All";
	/**
	 * Filled in onCreate with each local group whose admin flag is 0.
	 */
	private List<UserGroupBean> adminGroups = new ArrayList<UserGroupBean>();
	private List<UserGroupBean> allGroups = new ArrayList<UserGroupBean>();

	ErrorReporter errorReporter;

	/*Method to Create Image File*/
	private File createImageFile(int imagetype, String filename) {
		// Concatenating with "" turns the File into its path string; the media folder under the
		// app's external files directory is created if missing.
		String imagePath = "" + getExternalFilesDir(AppUtils.MEDIA_FOLDER);
		File storageFile = new File(imagePath);
		if (!storageFile.exists()) {
			storageFile.mkdirs();
		}
		File ret = null;
		// Only type 1 makes a file; any other type returns null, which the FileProvider call in
		// the camera listener would not accept.
		if (imagetype == 1) {
			File image = new File(storageFile.getPath() + File.separator + filename);
			// The local variable shadows the field, so this. is needed to record the path for
			// onActivityResult.
			this.imagePath = image.getAbsolutePath();
			try {

				// Deleting and recreating gives the camera an empty file at the same path on each
				// capture; a failure is only printed, and the File is still returned.
				if (image.exists()) {
					image.delete();
				}
				image.createNewFile();

			} catch (Exception e) {
				e.printStackTrace();
			}
			ret = image;
		}

		return ret;
	}



    private void startCrop(Uri imageUri) {
        try {
				// The cropper library starts its own activity; its result comes back to
				// onActivityResult with request code 203.
				CropImage.activity(imageUri).start(this);
        } catch (android.content.ActivityNotFoundException e) {
            AppUtils.showAlert(this, "Failed", "This device doesn't support the crop action!");
        }
    }



	private void showImageSourceDialog(){
        // Full-screen dialog anchored to the bottom without dimming, offering camera, gallery and
        // cancel options.
        final Dialog dialog = new Dialog(this, Style.imageSourceDialog);
        Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		lp.gravity = Gravity.BOTTOM;
		lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

		dialogWindow.setAttributes(lp);
		dialog.setContentView(PrimaryResourceIds.imageSourceDialog);
		dialog.setCancelable(true);
		dialog.setTitle(getResources().getString(ResourceIds.imageSourceDialogTitle));
		LinearLayout camera = (LinearLayout) dialog.findViewById(IdRes.cameraOptionLayout);
		LinearLayout gallery= (LinearLayout) dialog.findViewById(IdRes.galleryOptionLayout);
		LinearLayout cancel = (LinearLayout) dialog.findViewById(IdRes.cancelOptionLayout);
		View cancelLine = (View) dialog.findViewById(IdRes.cancelDivider);

		cancel.setVisibility(View.VISIBLE);
		cancelLine.setVisibility(View.VISIBLE);

		TextView camText = (TextView) dialog.findViewById(IdRes.cameraOptionText);
		TextView galText = (TextView) dialog.findViewById(IdRes.galleryOptionText);
		camText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.cameraIcon, 0, 0, 0);
		galText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.galleryIcon, 0, 0, 0);

		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes into this file through a content URI; the authority is the
					// package name plus ".provider", which must match a FileProvider declared with
					// that authority.
					File photoFile = createImageFile(1, "temp.jpg");
					imageUri = FileProvider.getUriForFile(
                            ProfileActivityTab.this, getPackageName() + ".provider", photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					// Request code 1 routes the result to the branch that crops the file at
					// imagePath.
					startActivityForResult(takePictureIntent, 1);
				} catch (ActivityNotFoundException | SecurityException e) {
					e.printStackTrace();
				}
				dialog.dismiss();

			}
		});
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 2 routes the picked image URI straight to the cropper.
				startActivityForResult(intent, 2);

				dialog.dismiss();

			}
		});


		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
    }

	public static void setGroupLabel(String groupName){
		// Does nothing if onCreate has not yet assigned the view.
		if(groupLabelText!=null){
			groupLabelText.setText(groupName);
		}

	}

	/**
	 * Needs onCreate to have run, since both static views are used without a null check.
	 */
	public static void setHeaderNames(String name) {
		headerNameText.setText(name);
        headerEmailText.setText(name);
    }

	private void loadUserImage() {
		try {
			// Local copy of the profile picture at User/Image/<uid> under the external files
			// directory; downloadProfileImage saves into the same User/Image directory with the
			// user id as the name.
			File imagePath = new File(getExternalFilesDir("User")
					+ File.separator + "Image"
					+ File.separator + prefs.getString("uid", ""));
			if (imagePath.exists()) {
				String loc = imagePath.getPath();
				System.out.println("path>>" + loc);
				System.gc();
				Bitmap bitmap = (BitmapFactory.decodeFile(loc));
				// A file that cannot be decoded gives a null bitmap, and the current image is left
				// as it is.
				if (bitmap != null) {
					userImage.setImageBitmap(bitmap);
				} else {
					System.out.println("user bitmap null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateRankBadge(String rank) {
		// "NA" shows as text; any other value must parse as an integer or parseInt throws. For
		// example "2" hides the text and shows the second-place badge, while "15" hides the badge
		// and shows "15".
		if (rank.equals("NA")) {
			rankText.setVisibility(View.VISIBLE);
			rankText.setText("NA");
			rankBadge.setVisibility(View.GONE);
		} else {
			if (Integer.parseInt(rank) == 1) {
				rankText.setVisibility(View.GONE);
				rankBadge.setVisibility(View.VISIBLE);
				rankBadge.setImageDrawable(activityContext.getResources().getDrawable(
						DrawableRes.rankFirst));
			} else if (Integer.parseInt(rank) == 2) {
				rankText.setVisibility(View.GONE);
				rankBadge.setVisibility(View.VISIBLE);
				rankBadge.setImageDrawable(activityContext.getResources().getDrawable(
						DrawableRes.rankSecond));
			} else if (Integer.parseInt(rank) == 3) {
				rankText.setVisibility(View.GONE);
				rankBadge.setVisibility(View.VISIBLE);
				rankBadge.setImageDrawable(activityContext.getResources().getDrawable(
						DrawableRes.rankThird));
			} else {
				rankText.setVisibility(View.VISIBLE);
				rankText.setText(rank);
				rankBadge.setVisibility(View.GONE);
			}
		}
	}

    /*==============================================================
	Method to upload to server
	=============================================================*/

	private void uploadProfileImage(final Bitmap bitmap) {

		// Network and file work run in doInBackground, away from the main thread; onPostExecute
		// runs back on the main thread to update views.
		AsyncTask<Void, Void, String> uploadDocumentTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String result = "FALSE";

				try {
					// The bitmap is encoded and sent as png with the session cookie and token read
					// in onCreate.
					String profileResponse = ApiService.uploadProfilePicture(
							AppUtils.encodeBitmap(bitmap), "png", cookie, authToken);
					// Counts as success only when the last status code was "200" and the body is
					// longer than 7 characters; every other path returns "FALSE".
					if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
						if(profileResponse.length()>7){
							result="TRUE";
							System.out.println("Profile Response>>"+profileResponse);
							String userPic = JsonUtils.getValue(profileResponse, "user_pic");
							// commit() writes the new picture URL synchronously before the
							// download reads it back from prefs.
							prefsEditor.putString("user_pic",userPic).commit();
							// Runs inside doInBackground, which the blocking Glide get() in
							// downloadProfileImage needs.
							downloadProfileImage(prefs.getString("uid",""),prefs.getString("user_pic",""));
						}

					}
				}catch(Exception e){
					e.printStackTrace();

					// Any failure is reported as a non-fatal error with the thread name, and the
					// task still returns "FALSE".
					errorReporter.send(new ErrorReportBuilder()
							.setDescription(new ErrorInfo(getApplicationContext(),null)
									.getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
				}
				return result;
			}

			protected void onPostExecute(String response) {
				if (!response.equalsIgnoreCase("FALSE")) {
					System.out.println("IMAGE UPLOADED SUCCESSFULLY");
					// Flags in prefs that the picture changed; loadUserImage then reloads the
					// header from the downloaded file.
					prefsEditor.putBoolean("is_profile_changed", true).commit();
					final Thread t = new Thread() {
						@Override
						public void run() {
							int total = 4000, count = 0;

							while (count < total) {
								try {
									Thread.sleep(100);
									count = count + 100;
								} catch (InterruptedException e) {
									e.printStackTrace();
									return;
								}
							}
						}
					};
					t.start();
					loadUserImage();

				} else {
					// On failure the user is told to try again.
					AppUtils.showAlert(ProfileActivityTab.this,
							"Failed","Failed to upload image. Try again.");
				}

				// Closes the progress dialog that onActivityResult showed before starting the
				// upload.
				if(progressDialog.isShowing()&& progressDialog!=null){progressDialog.hide();}

			}
		};
		// The three null arguments are ignored, since doInBackground reads no params.
		uploadDocumentTask.execute((Void) null, (Void) null, (Void) null);
	}


	/*==============================================================
	Method to Download Profile Image
	=============================================================*/
	public void downloadProfileImage(String userId,String imageURL){
		try {
			if(imageURL!=null && !imageURL.equals("") ){
				// submit().get() blocks until Glide has loaded the bitmap, so this method must not
				// run on the main thread.
				Bitmap bitmap = Glide.with(getApplicationContext()).asBitmap().load(imageURL).submit().get();
				if(bitmap!=null){
					File dir = new File(getExternalFilesDir("User"),
							"/Image");
					// Saves the bitmap into the User/Image directory with the user id as the name,
					// the directory loadUserImage reads from.
					new BitmapSaver().save(dir,userId,bitmap);
				}
			}
		}
		catch(Exception e){
			// Any failure is only logged, so the header keeps its previous image.
			Log.e("PR_LE",	"Error While downloading  Profile Image");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; canceled picks, captures and crops are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {

				try {
					// Reads the path recorded by createImageFile; Uri.fromFile gives a file URI
					// for the cropper.
					File file = new File(imagePath);
					if (file.exists()) {
						startCrop(Uri.fromFile(file));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 2) {
				try {

					// For a gallery pick, getData() carries the content URI of the chosen image.
					startCrop(data.getData());

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == 203) {
				Bitmap selectedImage = null;
				// Request code 203 is the cropper's result; its URI points at the cropped image.
				CropImageView.CropResult result = CropImage.getActivityResult(data);
				if (resultCode == RESULT_OK) {
					Uri resultUri = result.getUri();

					if (resultUri != null) {
						try {
							selectedImage = (Bitmap) MediaStore.Images.Media.getBitmap(
									this.getContentResolver(), resultUri);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (selectedImage != null) {
						// The upload starts only when online; the progress dialog shown here is
						// closed in onPostExecute.
						if (AppUtils.isNetworkAvailable(this)) {
							if(progressDialog!=null){progressDialog.show();}
							uploadProfileImage(selectedImage);
						} else {
							AppUtils.showAlert(this, getString(ResourceIds.offlineTitle), getResources().getString(
									ResourceIds.offlineMessage));
						}
					}

				} else if (resultCode == 204) {
					result.getError();
				}

			} else if (requestCode == pickRequestCode) {
				// This older path shows its alert first, then treats the result like a crop
				// result.
				AppUtils.showAlert(this, getString(ResourceIds.pickResultTitle), getResources().getString(
						ResourceIds.pickResultMessage));
				try {
					Bundle extras = data.getExtras();
					Bitmap selectedImage = null;
					if (extras != null) {
						// A small bitmap in the "data" extra is taken first, and replaced by the
						// full image when the intent also carries a URI.
						selectedImage = (Bitmap) extras.getParcelable("data");
					}

					Uri selectedImageUri = data.getData();
					if (selectedImageUri != null) {
						try {
							selectedImage = (Bitmap) MediaStore.Images.Media.getBitmap(
									this.getContentResolver(), selectedImageUri);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (selectedImage != null) {
						if (AppUtils.isNetworkAvailable(this)) {
							if(progressDialog!=null){progressDialog.show();}
							uploadProfileImage(selectedImage);
						} else {
							AppUtils.showAlert(this, getString(ResourceIds.offlineTitle), getResources().getString(
									ResourceIds.offlineMessage));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
			final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// The image dialog opens when the first two results (the camera and the images) are
				// granted. The requests below send four, three or two permissions depending on API
				// level.
				if (grantResults.length < 2) {

					break;
				} else {
					// If the camera or images permission is denied nothing happens and the dialog
					// stays closed; the user must tap the picture again.
					if(grantResults[0]== PackageManager.PERMISSION_DENIED || grantResults[1]== PackageManager.PERMISSION_DENIED ){

					} else{
						showImageSourceDialog();
					}

				}
			}
		}
	}

    public static void setStatusText(String statusTxt){
		// Needs onCreate to have run, since the static view is used without a null check.
		statusText.setText(statusTxt);
	}

	public static void setPointsText(String pointText) {
		pointsText.setText(pointText);
	}

    @Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;  
	}
	
//	Is Called When Activity resumes
	@Override
	protected void onResume() {
		super.onResume();
	}





  	@Override
	protected void onDestroy() {
  		super.onDestroy();
		// Reset so the next instance starts from the "All" filter with no group id.
		groupFilterName = "All";
		allGroupId = "";
		if(progressDialog!=null){progressDialog.dismiss();}
    }

//	Is Called When Main Activity Creates
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PrimaryResourceIds.profileActivityTab);
		toolbar = (Toolbar) findViewById(IdRes.toolbar);
		localDatabase = new LocalDatabase(this);
		launchIntent = getIntent();
		// Private preferences holding uid, names, email and user_pic; the editor made from it is
		// used by the upload task.
		prefs = getSharedPreferences(
				"garvezo", Context.MODE_PRIVATE);
		prefsEditor=prefs.edit();

		// Reporter used by the upload task to send non-fatal errors.
		errorReporter = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

    /*
    Session headers for the upload request
     */
		HashMap<String, String> headers = AppUtils.getSessionHeaders(ProfileActivityTab.this);
		// Session values kept in static fields so the background upload can send them.
		cookie = headers.get("Cookie");
		authToken = headers.get("token");
		/*PAGER INITIALIZATION*/
		viewPager = (ViewPager) findViewById(IdRes.viewPager);
		//Initialize main header view
		userImage = (CircleImageView) findViewById(IdRes.userImage);
		nameText = (CustomFontTextView) findViewById(IdRes.nameText);
		emailText = (CustomFontTextView) findViewById(IdRes.emailText);
		pointsText = (CustomFontTextView) findViewById(IdRes.pointsText);
		rankText = (CustomFontTextView) findViewById(IdRes.rankText);

		//Initialize header card view
		headerNameText = (CustomFontTextView) findViewById(IdRes.headerNameText);
		headerEmailText = (CustomFontTextView) findViewById(IdRes.headerEmailText);
        groupLabelText = (CustomFontTextView) findViewById(IdRes.groupLabelText);
        statusText = (CustomFontTextView) findViewById(IdRes.statusText);
		rankBadge = (ImageView) findViewById(IdRes.rankBadge);
		editInfoButton = (ImageView) findViewById(IdRes.editInfoButton);
		tabIcon = (ImageView) findViewById(IdRes.tabIcon);
		cardLayout = (LinearLayout) findViewById(IdRes.cardLayout);
		groupSelectLayout = (LinearLayout) findViewById(IdRes.groupSelectLayout);
		listLayout = (RelativeLayout) findViewById(IdRes.listLayout);
		pointsLayout = (RelativeLayout) findViewById(IdRes.pointsLayout);
 		collapsingToolbar = (CollapsingToolbarLayout) findViewById(IdRes.collapsingToolbar);
		appBarLayout = (AppBarLayout) findViewById(IdRes.appBarLayout);
		// Same view id as userImage, so both fields refer to the one picture view; the tap
		// listener is attached through this field.
		profileImageButton = (CircleImageView) findViewById(IdRes.userImage);
		
    // With both names missing this yields a single space.
    fullName=prefs.getString("first_name","")+" "+prefs.getString("last_name","");
        email = prefs.getString("email_id", "");

		collapsingToolbar.setExpandedTitleColor(getResources().getColor(ColorRes.expandedTitle));
		collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(ColorRes.collapsedTitle));
		collapsingToolbar.setTitle("");
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set the Name in Main header view
        nameText.setText(fullName);

        // Set the Email in Main header view
        emailText.setText(email);
		loadUserImage();
		// Passing -1 fetches the groups; if several are named "All" in any case, the last one sets
		// allGroupId.
		allGroups = localDatabase.getUserGroups(-1);
		for (int i = 0; i < allGroups.size(); i++) {
			if (allGroups.get(i).getGroupAdmin() == 0) {
				adminGroups.add(allGroups.get(i));
			}
			if (allGroups.get(i).getGroupName().equalsIgnoreCase("All")) {
				allGroupId = allGroups.get(i).getGid() + "";
			}
		}

		//Scroll listener
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

				// The offset is zero when expanded and reaches minus the total scroll range when
				// fully collapsed. For a range of 300, an offset of -300 shows fullName in the
				// toolbar, while -120 clears the title.
				if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
					//Collapsed
					toolbar.setTitle(fullName);
				} else {
					//Expanded
					toolbar.setTitle("");
				}
			}
		});

		/*POINTS VIEW CLICK LISTENER*/
		pointsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The leaderboard points screen opens only when online; otherwise a message is
				// shown.
				if (AppUtils.isNetworkAvailable(ProfileActivityTab.this)) {
					Intent i = new Intent(ProfileActivityTab.this,
							LeaderBoardPointsActivity.class);
					ProfileActivityTab.this.startActivity(i);
				} else {
					AppUtils.showMessage(ProfileActivityTab.this,
							getResources().getString(ResourceIds.offlineMessage));
				}
			}
		});

		/*USER IMAGE CLICK LISTENER*/
		profileImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// One read permission is checked per API level: the user-selected media permission
				// from API 34, READ_MEDIA_IMAGES on 33 and READ_EXTERNAL_STORAGE below it. When it
				// is missing the set is requested with code 1; otherwise the source dialog opens
				// at once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.checkSelfPermission(ProfileActivityTab.this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED) {
					PermissionHelper.requestPermissions(ProfileActivityTab.this,
							new String[] { Manifest.permission.CAMERA,
							Manifest.permission.READ_MEDIA_IMAGES,
							Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
							Manifest.permission.READ_EXTERNAL_STORAGE },
							1);
				} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(ProfileActivityTab.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
					PermissionHelper.requestPermissions(ProfileActivityTab.this,
							new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
							Manifest.permission.READ_EXTERNAL_STORAGE },
							1);
				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(ProfileActivityTab.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					PermissionHelper.requestPermissions(ProfileActivityTab.this,
							new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE },
							1);
				} else {
					showImageSourceDialog();
				}
			}
		});


    	cardLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
              
            }
        }); 
		
       groupSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivityTab.this, ProfileGroupSelectActivity.class);
                startActivity(intent);
            }
        });
		// Set only after all views are found, so updateRankBadge can load drawables through it.
		activityContext = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(ResourceIds.progressMessage));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog
		.setIndeterminate(true);
		// Not cancelable, so it stays up until onPostExecute hides it or onDestroy dismisses it.
		progressDialog.setCancelable(false);
		editInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileActivityTab.this, BasicInformationActivity.class);
				startActivity(intent);
			}
		});		
		// Initialize pager runnable object	with data 
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Built in a runnable posted to the main looper, so the pager is set up after
				// onCreate returns; tab order is leaderboard (0), certificates (1), rewards (2).
				TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

				adapter.addFragment(LeaderboardFragment.newInstance(), getResources().
						getString(ResourceIds.leaderboardTabTitle));
				adapter.addFragment(CertificateListFragment.newInstance(), getResources().
						getString(ResourceIds.certificatesTabTitle));
				adapter.addFragment(RewardsFragment.newInstance(), getResources().
						getString(ResourceIds.rewardsTabTitle));

				// A limit of 3 keeps all three tab fragments alive, so switching tabs does not
				// rebuild them.
				viewPager.setOffscreenPageLimit(3);
				viewPager.setAdapter(adapter);
				
				TabLayout tabLayout = (TabLayout) findViewById(IdRes.tabLayout);
				tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
				tabLayout.setupWithViewPager(viewPager);
				tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
					@Override
					public void onTabUnselected(TabLayout.Tab tab) {

					}

					@Override
					public void onTabReselected(TabLayout.Tab tab) {

					}
					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						final int position = tab.getPosition();
						ProfileActivityTab.this.handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The rewards tab at position 2 swaps in the points layout and
								// hides the list and group selector; the other tabs restore them.
								// The 100 ms delay lets the tab change start before the header
								// layout changes.
								if (position == 2) {
									listLayout.setVisibility(View.GONE);
									pointsLayout.setVisibility(View.VISIBLE);
									groupSelectLayout.setVisibility(View.GONE);
									tabIcon.setImageDrawable(getResources().getDrawable(DrawableRes.pointsTabIcon));
								} else {
									tabIcon.setImageDrawable(getResources().getDrawable(DrawableRes.defaultTabIcon));
									listLayout.setVisibility(View.VISIBLE);
									pointsLayout.setVisibility(View.GONE);
									groupSelectLayout.setVisibility(View.VISIBLE);
								}
							}
						}, 100);
					}
				});
				
				tabLayout.requestDisallowInterceptTouchEvent(false);
				// A launch with the "fromHome" extra opens straight on the rewards tab, moving
				// both the tab indicator and the pager.
				if(launchIntent.hasExtra("fromHome")){
					tabLayout.setScrollPosition(2, 0, true);
					viewPager.setCurrentItem(2);
				}

			}
		});

	}



}
