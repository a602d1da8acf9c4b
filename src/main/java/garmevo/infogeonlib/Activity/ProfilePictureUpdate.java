/*
 * Lets the user replace their profile picture. A tap on the change button first makes sure the
 * media permission for the device's Android level is held, then offers camera or gallery, passes
 * the chosen image through a crop screen and uploads the cropped bitmap. Results come back through
 * onActivityResult by request code: 1 for camera, 2 for gallery, the crop library's code for the
 * cropped image, and fallbackRequestCode for an image uploaded as delivered. uploadImage posts the
 * image with the session cookie and token read in onCreate, stores the returned picture URL under
 * user_pic and downloads that picture into app storage; loadLocalImage then shows the saved file.
 * The "garvezo" preferences, the static session values and photoPath are the state these steps
 * share.
 */
package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import network.ApiService;
import base.BaseActivity;
import garmevo.infogeonlib.R;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import utils.AppUtils;
import utils.JsonUtils;
import imaging.BitmapSaver;
import permissions.PermissionHelper;

import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.HashMap;

/**
 * Profile Picture Update Activity
 *
 * 1. Allow user to upload his profile image
 * For this user should take the photo from camera or from gallery
 *
 * 2. Image Crop will be done  after selected from camera/gallery
 * On Success: crop activity result will send the cropped image URI
 * that will upload the image and display it on this page
 */

public class ProfilePictureUpdate extends BaseActivity {

    /**
     * Request code whose result is uploaded without cropping
     */
    private static int fallbackRequestCode = 3;

    ImageView homeButton;
    TextView nameText, changeButton;
    ProgressDialog progressDialog;
    Uri photoUri;     // Camera Capture Url URI

    ImageView profileImage;

    String photoPath; // Camera Path
    // Shared Preference
    private SharedPreferences prefs;
    /**
     * Editor over prefs, created once in onCreate and reused; each write through it is committed
     * at once.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Static, so shared by every instance. They are set from the session headers in each onCreate
     * and sent with the upload.
     */
    private static String cookie, token;

    /**
     * Receives a non-fatal report when the upload request throws.
     */
    ErrorReporter tracker;

    /**
     * Creates Empty Image file for camera capture
     */
    private File createImageFile(int aR, String name) {
        // Builds the folder from the app's external files directory for AppUtils.MEDIA_FOLDER and
        // creates it when absent. Only aR 1 yields a file: any existing file with that name is
        // deleted, an empty one is created, and its path is kept in photoPath for the camera
        // result. Any other aR returns null.
        final File cDir = new File("" + this.getExternalFilesDir(AppUtils.MEDIA_FOLDER));
        if (!cDir.exists()) {
            cDir.mkdirs();
        }
        /* Created new Dir on sdcard to Keep Image */
        File image;
        switch (aR) {
            case 1:
                image = new File(cDir.getPath() + File.separator
                        + name);

                photoPath = image.getAbsolutePath();
                try {
                    if (image.exists())
                        image.delete();
                    image.createNewFile();
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
                return image;
            default:
                return null;
        }
    }

    /**
     * After image selected call this method
     *
     * Starts the crop screen for the selected image; its result
     * arrives in onActivityResult
     *
     */
    private void startCrop(Uri sourceUri) {
        try {
            // If no activity can be started for the crop, the image picker error alert is shown
            // and nothing further happens.
            CropImage.activity(sourceUri).start(this);
        } catch (ActivityNotFoundException aE) {
            AppUtils.showAlert(ProfilePictureUpdate.this,
                    getResources().getString(R.string.image_picker_error), getString(R.string.image_picker_error_detail));
        }
    }

    /**
     * Image selection dialog
     */
    private void showImageSourceDialog(){

        /** Chooser Dialog with camera and gallery options */
        final Dialog imageSourceChooser = new Dialog(this,R.style.AlertDialogCustom);
        // Stretches the dialog window to full width and height, anchors it to the bottom and
        // clears the dim flag, so the screen behind is not darkened.
        Window window = imageSourceChooser.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        imageSourceChooser.setContentView(R.layout.image_source_dialog);
        imageSourceChooser.setCancelable(true);
        imageSourceChooser.setTitle(getResources().getString(R.string.image_source_title));

        LinearLayout cameraButton = (LinearLayout)imageSourceChooser.findViewById(R.id.cameraOptionLayout);
        LinearLayout galleryButton = (LinearLayout)imageSourceChooser.findViewById(R.id.galleryOptionLayout);
        LinearLayout cancelMainLayout = (LinearLayout)imageSourceChooser.findViewById(R.id.cancelOptionLayout);
        View separatorCancelView = (View)imageSourceChooser.findViewById(R.id.cancelDivider);

        // Make Cancel button visible
        cancelMainLayout.setVisibility(View.VISIBLE);
        separatorCancelView.setVisibility(View.VISIBLE);

        TextView cameraButtonText = (TextView)imageSourceChooser.findViewById(R.id.cameraOptionText);
        TextView galleryButtonText = (TextView)imageSourceChooser.findViewById(R.id.galleryOptionText);

        cameraButtonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.CAMERApng, 0, 0, 0);
        galleryButtonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.GALLERYIcon, 0, 0, 0);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    /** CAMERA IMAGE
                     * The capture is written to the file behind photoUri
                     * */
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Every capture reuses the name temp.jpg, so a new capture wipes the previous
                    // file before the camera writes. The URI authority is the package name plus
                    // ".provider" and must match a declared FileProvider.
                    File photoFile = createImageFile(1, "temp.jpg");
                    photoUri = FileProvider.getUriForFile(ProfilePictureUpdate.this,
                            ProfilePictureUpdate.this.getPackageName() + ".provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(takePictureIntent, 1);
                } catch (ActivityNotFoundException | SecurityException aE) {
                    aE.printStackTrace();
                }
                // Dismissed whether or not the camera could be started; when starting fails, only
                // a stack trace is printed.
                imageSourceChooser.dismiss();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gallery = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 2 routes the picked image's URI to the gallery branch of
                // onActivityResult.
                startActivityForResult(gallery, 2);
                imageSourceChooser.dismiss();

            }
        });

        cancelMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSourceChooser.dismiss();
            }
        });

        imageSourceChooser.show();


    }

    /**
     *  Load Local stored image into  profileimage
     */
    private void loadLocalImage(){
        try{
            // Reads the file named by the stored uid under the User/Image folder of external app
            // storage, the same folder and name that userProfileImageSave passes to BitmapSaver.
            // If the file is absent or cannot be decoded, the current image stays.
            File cDir = new File(getExternalFilesDir("User") + File.separator+"Image"+File.separator + prefs.getString("uid",""));
            if(cDir.exists()){
                String photoPath = cDir.getPath();
                System.out.println("path>>"+photoPath);
                System.gc();
                Bitmap userBitmap =BitmapFactory.decodeFile(photoPath);
                if(userBitmap!=null){
                    profileImage.setImageBitmap(userBitmap);
                }else{
                    System.out.println("user bitmap null");
                }
            }
        }catch (Exception aE){
            aE.printStackTrace();
        }
    }

    /**
     *  Upload Image
     *  Param
     *  bitmap - selected image bitmap
     */
    private void uploadImage(final Bitmap bitmap){
        // The request and the follow-up download run in doInBackground, off the main thread;
        // onPostExecute runs on the main thread and updates the image and the dialog.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                String resultString = "FALSE";
                try {
                    String response =  ApiService.uploadProfilePicture(AppUtils.encodeBitmap(bitmap),
                            "png",cookie,token);
                    // Success needs both status code "200" and a response longer than 7
                    // characters. Once resultString is TRUE, a later exception while parsing or
                    // storing still leaves TRUE to be returned, after the error report is sent.
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200") && response.length() > 7) {
                        resultString = "TRUE";
                        System.out.println("Profile Response>>" + response);
                        String user_pic = JsonUtils.getValue(response,"user_pic");
                        prefsEditor.putString("user_pic",user_pic).commit();

                        // Downloads the URL just stored and saves it under the uid, blocking this
                        // worker thread until done. A failed download is only logged, so the
                        // upload still counts as a success.
                        userProfileImageSave(prefs.getString("uid",""),prefs.getString("user_pic",""));

                    }
                } catch (Exception aE) {
                    aE.printStackTrace();

                    // The report is built from the current thread name and the exception and is
                    // marked non-fatal.
                    tracker.send(
                            new ErrorReportBuilder()
                                    .setDescription(new ErrorInfo(getApplicationContext(), null)
                                            .getDescription(Thread.currentThread().getName(), aE)).setFatal(false).build());
                }
                return resultString;
            }

            @Override
            protected void onPostExecute(String result) {
                if(!result.equalsIgnoreCase("FALSE")){
                    System.out.println("IMAGE UPLOADED SUCCESSFULLY");
                    // Records that the picture changed, for readers of the "garvezo" preferences.
                    prefsEditor.putBoolean("is_profile_changed",true).commit();
                    // Delay 4 Seconds
                    new Thread() {
                        // Runs on its own thread, so it does not hold back the code after start();
                        // it sleeps in 100 ms steps until 4000 ms have passed or it is
                        // interrupted.
                        public void run() {
                            for (int iI = 0; iI < 4000;) {
                                try {
                                    Thread.sleep(100);
                                    iI += 100;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                    }.start();

                    // Shows the file that userProfileImageSave wrote during doInBackground, which
                    // has finished by the time onPostExecute runs.
                    loadLocalImage();

                }else{
                    AppUtils.showAlert(ProfilePictureUpdate.this,"Failed","Failed to upload image. Try again.");
                }

                // Hides the spinner shown before uploadImage was called, on both success and
                // failure.
                if (progressDialog.isShowing()) {
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                }
            }
        }.execute(null, null, null);
    }

    /* User Profile Image Stored in local folder for future use */
    public void userProfileImageSave(final String aUserName,final String aUserImage) {
        try {

            // There is nothing to download when no picture URL has been stored.
            if (aUserImage == null || aUserImage.equals(""))
                return;

            // Glide's submit().get() blocks until the bitmap is loaded, so this method has to run
            // off the main thread, as it does from doInBackground. Any failure here is logged and
            // goes no further.
            final Bitmap cUserPic = Glide.with(getApplicationContext()).asBitmap().load(aUserImage).submit().get();
            if (cUserPic != null) {
                final File cDir = new File(getExternalFilesDir("User"), "/Image");
                final BitmapSaver cBitmapSaver = new BitmapSaver();
                cBitmapSaver.save(cDir, aUserName, cUserPic);
            }
        } catch (Exception aE) {

            Log.e("PR_LE", "Error While downloading  Profile Image");
        }
    }

    /**
     * Acts only on RESULT_OK. Camera and gallery results both lead to startCrop, whose outcome
     * comes back here under the crop request code. That branch and the fallback branch end in the
     * same check: with a bitmap and a network connection the spinner is shown and uploadImage
     * runs, and without a network a message is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                /** Camera Selected Image */
                try{
                    // photoPath was set by createImageFile before the camera started; if the file
                    // is missing, nothing is cropped.
                    File imgFile = new File(photoPath);
                    if (imgFile.exists()) {
                        startCrop(Uri.fromFile(imgFile));
                    }
                }catch (Exception aE){
                    aE.printStackTrace();
                }
            } else if (requestCode == 2){
                /** Gallery Selected Image */
                try{
                    // The picked image's content URI goes straight to the crop screen.
                    Uri galleryImageUri = data.getData();
                    startCrop(galleryImageUri);
                }catch (Exception aE){
                    aE.printStackTrace();
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                /** Image Crop Result */
                Uri croppedImageUri = null;
                Bitmap croppedImageBitmap = null;
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    croppedImageUri =  result.getUri();
                    try{
                        if(croppedImageUri!=null){
                            // Decodes the cropped image through the content resolver; on failure
                            // the bitmap stays null and no upload happens.
                            croppedImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedImageUri);
                        }
                    }catch (Exception aE){
                        aE.printStackTrace();
                    }

                    if (croppedImageBitmap != null) {
                        if (AppUtils.isNetworkAvailable(this)) {
                            if (progressDialog != null)
                                progressDialog.show();
                            uploadImage(croppedImageBitmap);
                        }else
                            AppUtils.showMessage(ProfilePictureUpdate.this, getResources().getString(R.string.no_network_message));
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }else if(requestCode == fallbackRequestCode){
                /** Result delivered without cropping */

                AppUtils.showAlert(ProfilePictureUpdate.this,
                        getResources().getString(R.string.image_picker_error), getString(R.string.image_picker_error_detail));

                // The alert appears before any decoding. A bitmap in the "data" extra is used
                // unless the intent also carries a URI that decodes, in which case the URI's
                // bitmap replaces it.
                try {
                    Bundle extras = data.getExtras();
                    Bitmap croppedImageBitmap = null;
                    if (extras != null) {
                        croppedImageBitmap = extras.getParcelable("data");
                    }
                    Uri croppedImageUri = data.getData();
                    if (croppedImageUri != null) {
                        try {
                            croppedImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedImageUri);
                        } catch (Exception aE) {
                            aE.printStackTrace();
                        }
                    }

                    if (croppedImageBitmap != null) {
                        if (AppUtils.isNetworkAvailable(this)) {
                            if (progressDialog != null)
                                progressDialog.show();
                            uploadImage(croppedImageBitmap);
                        }else
                            AppUtils.showMessage(ProfilePictureUpdate.this, getResources().getString(R.string.no_network_message));
                    }
                }catch (Exception aE){
                    aE.printStackTrace();
                }
            }
        }

    }

    /**
     * Sets up the views, preferences, error tracker, progress dialog and session values before any
     * listener can fire, since uploadImage and onActivityResult use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_picture_update);

        profileImage = (ImageView) findViewById(R.id.profilePictureImageAPIB);
        homeButton = (ImageView) findViewById(R.id.homeIconButtonAPIB);
        nameText = (TextView) findViewById(R.id.usernameTextViewAPIB);
        changeButton = (TextView) findViewById(R.id.rightChangeButtonM4);
        // The same file holds uid and user_pic, which this screen reads and writes.
        prefs = getSharedPreferences("garvezo",MODE_PRIVATE);
        prefsEditor =  prefs.edit();

        tracker = ((GoogleAnalyticsApplication) getApplication())
                .getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);


        //Progress Dialog
        progressDialog = new ProgressDialog(this);
        // Indeterminate and not cancelable, so once shown it stays until onPostExecute hides it.
        progressDialog.setMessage(getResources().getString(R.string.progress_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // Session values are read once here into the static fields, and a later upload from this
        // screen sends them as read now.
        HashMap<String, String> headers = AppUtils.getSessionHeaders(this);
        cookie = headers.get("Cookie");
        token = headers.get("token");

        // Replaces the process-wide VM policy with one built with no detections, so it turns on no
        // checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to HomePageActivity and closes this screen instead of going back.
                Intent i = new Intent(ProfilePictureUpdate.this,HomePageActivity.class);
                startActivity(i);
                finish();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the media permission for the device's level decides whether to ask:
                // READ_MEDIA_VISUAL_USER_SELECTED from API 34, READ_MEDIA_IMAGES on API 33 alone,
                // and READ_EXTERNAL_STORAGE below 33. CAMERA is requested alongside but not
                // checked, so when the media permission is held the chooser opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.checkSelfPermission(ProfilePictureUpdate.this,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED) {

                    PermissionHelper.requestPermissions(ProfilePictureUpdate.this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                            }, 1);

                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(ProfilePictureUpdate.this,
                        Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {

                    PermissionHelper.requestPermissions(ProfilePictureUpdate.this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                            }, 1);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(ProfilePictureUpdate.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    PermissionHelper.requestPermissions(ProfilePictureUpdate.this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                            }, 1);
                } else {
                    showImageSourceDialog();
                }
            }
        });
    }

    /**
     * Example on API 34: the user grants CAMERA and picks some photos, so grantResults has four
     * entries with the first granted. The live check of READ_MEDIA_VISUAL_USER_SELECTED then
     * passes, and the chooser opens even though READ_MEDIA_IMAGES was denied. An empty result, as
     * when the request is cancelled, opens nothing, and other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // The chooser opens after a grant when exactly two results come back and neither is
            // denied, as for the request made below API 33. After the three- or four-permission
            // requests, it opens when CAMERA and the media permission for the device's level are
            // granted.
            if ((grantResults.length == ( 2) &&
                    (grantResults[0] != PackageManager.PERMISSION_DENIED) &&
                    (grantResults[1] != PackageManager.PERMISSION_DENIED))
                    || (grantResults.length > 2 &&
                    (grantResults[0] != PackageManager.PERMISSION_DENIED) &&
                    ContextCompat.checkSelfPermission(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                            ? Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                            : Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {

                showImageSourceDialog();

            }
        }
    }
}
